/*
 * Builds a full-screen contact-GM mail form with a question-type row, a scrollable text box and a
 * send button, each child placed absolutely on a 320-unit grid scaled by screen width. The form
 * sends nothing itself: its buttons report action codes through notifyLayoutAction (2 to close,
 * ACTION_QUESTION_TYPE to pick a type, ACTION_SEND_MAIL to send), and the receiver reads the
 * public title and msg fields. setQuestionType fills the type label from an index, and clearData
 * resets both inputs and those fields. The background, close and type-row handlers hide the soft
 * keyboard before acting.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;

public class MailContactGMView extends MMO2LayOut {
	// 邮件功能
	public static final int ACTION_QUESTION_TYPE = 12;
	public static final int ACTION_SEND_MAIL = 13;

	/**
	 * Ten labels resolved once when the class loads; setQuestionType indexes this array directly,
	 * so valid types are 0 through 9.
	 */
	public static final String[] MENU_CONTACT_CS = {
		Common.getText(RClassReader.string.PAY_QUESTION),
		Common.getText(RClassReader.string.ACCOUNT_QUESTION),
		Common.getText(RClassReader.string.PASSWORD_QUESTION),
		Common.getText(RClassReader.string.LOSE_ITEM),
		Common.getText(RClassReader.string.ACCOUNT_RESUME),
		Common.getText(RClassReader.string.GAME_REPORT),
		Common.getText(RClassReader.string.NETWORK_QUESTION),
		Common.getText(RClassReader.string.GAME_SUGGEST),
		Common.getText(RClassReader.string.OTHERS_PROBLEM),
		Common.getText(RClassReader.string.RECHAGE_ERROR_REPORT)
	};

	private TextView tvQuestionType = null;
	private EditText edtContent = null;
	/**
	 * Set to -1 when nothing is chosen, and to the array index after setQuestionType.
	 */
	private int questionType = -1;
	/**
	 * Filled from the trimmed type label and the trimmed content when the send button passes its
	 * check; reset to empty by clearData.
	 */
	public String title = "";
	public String msg = "";

	public MailContactGMView(Context context, short actionID) {
		super(context, actionID);
		init(context);
	}

	/**
	 * Children are drawn in the order they are added, so the full-screen background goes first and
	 * stays beneath every later view.
	 */
	private void init(Context context) {
		Paint paint = new Paint();
		// 是背景圖片
		ImageView bgLayer = new ImageView(context);
		bgLayer.setImageResource(androidx.core.R.dimen.notification_right_side_padding_top);
		// Tapping any empty area of the form dismisses the keyboard.
		bgLayer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hideKeyBoard();
			}
		});

		this.addView(bgLayer, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, 0));
		ViewDraw.initBG(context, this);

		// 是關閉按鈕
		StateListDrawable oLittleAgreeListDrawable = new StateListDrawable();
		oLittleAgreeListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
		oLittleAgreeListDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));
		ImageView closeLayer = new ImageView(context);
		closeLayer.setImageDrawable(oLittleAgreeListDrawable);
		closeLayer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 關閉View
				hideKeyBoard();
				// The keyboard is hidden first, while the text box can still hold focus; after
				// close is reported, the inputs are wiped so the next opening starts blank.
				notifyLayoutAction(2);
				clearData();
			}
		});
		// Sizes are written as n/320 of the screen width, multiplied before dividing to limit
		// truncation: at a width of 640 this button is 88 px square at y = 6.
		this.addView(closeLayer, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320, ViewDraw.SCREEN_WIDTH * 44 / 320, 0, ViewDraw.SCREEN_WIDTH * 3 / 320));

		// 標題
		paint.setTextSize(Common.PAINT_TEXT_SIZE_20);
		/* 聯絡GM */
		int temp_length = ViewDraw.getTextWidth(AndroidText.TEXT_CONTACT_GM, paint);
		BorderTextView tvPlayInfoPanelTitle = new BorderTextView(context, 4, 0, 0xffffff);
		/* 聯絡GM */
		tvPlayInfoPanelTitle.setText(AndroidText.TEXT_CONTACT_GM);
		tvPlayInfoPanelTitle.setTextSize(Common.PAINT_TEXT_SIZE_20);
		// Centred by hand: the text width is measured with the paint at the same size 20, and half
		// of it is taken from the screen's half width.
		this.addView(tvPlayInfoPanelTitle, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - temp_length / 2, ViewDraw.SCREEN_WIDTH * 13 / 320));

		ImageView ivMailhead = new ImageView(context);
		ivMailhead.setImageResource(R.drawable.mailhead);
		this.addView(ivMailhead, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 31 / 320, ViewDraw.SCREEN_WIDTH * 31 / 320, ViewDraw.SCREEN_WIDTH * 11 / 320, ViewDraw.SCREEN_WIDTH * 54 / 320));

		ImageView ivWindowContentL = new ImageView(context);
		ivWindowContentL.setBackgroundResource(R.drawable.window_contents_1);
		// The three strips join into one bar: the left cap spans x 50–52, the middle spans 52–311
		// and the right cap starts at 311, all in 320ths.
		this.addView(ivWindowContentL, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 31 / 320, ViewDraw.SCREEN_WIDTH * 50 / 320, ViewDraw.SCREEN_WIDTH * 55 / 320));

		ImageView ivWindowContentM = new ImageView(context);
		ivWindowContentM.setBackgroundResource(R.drawable.window_contents_2);
		this.addView(ivWindowContentM, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 259 / 320, ViewDraw.SCREEN_WIDTH * 31 / 320, ViewDraw.SCREEN_WIDTH * 52 / 320, ViewDraw.SCREEN_WIDTH * 55 / 320));

		ImageView ivWindowContentR = new ImageView(context);
		ivWindowContentR.setBackgroundResource(R.drawable.window_contents_3);
		this.addView(ivWindowContentR, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 31 / 320, ViewDraw.SCREEN_WIDTH * 311 / 320, ViewDraw.SCREEN_WIDTH * 55 / 320));

		ImageView ivWp3 = new ImageView(context);
		ivWp3.setBackgroundResource(R.drawable.wp3);
		this.addView(ivWp3, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 17 / 320, ViewDraw.SCREEN_WIDTH * 290 / 320, ViewDraw.SCREEN_WIDTH * 57 / 320));

		// 問題類型選擇
		ImageView ivBtnQuestionType = new ImageView(context);
		// A transparent hit area over the whole bar, so a tap anywhere on the row requests the
		// type picker.
		ivBtnQuestionType.setBackgroundColor(0x0);
		ivBtnQuestionType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideKeyBoard();
				notifyLayoutAction(ACTION_QUESTION_TYPE);
			}
		});
		this.addView(ivBtnQuestionType, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 261 / 320, ViewDraw.SCREEN_WIDTH * 29 / 320, ViewDraw.SCREEN_WIDTH * 51 / 320, ViewDraw.SCREEN_WIDTH * 56 / 320));
		tvQuestionType = new TextView(context);
		tvQuestionType.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		tvQuestionType.setTextColor(0xff000000);
		/* 請選問題類型 */
		tvQuestionType.setHint("<" + AndroidText.TEXT_SELECT_QUESTION_TYPE + ">");
		// The hint is only displayed, never returned by getText, so the title stays empty until
		// setQuestionType puts real text here.
		AbsoluteLayout.LayoutParams btnLayoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 60 / 320, ViewDraw.SCREEN_WIDTH * 60 / 320);
		this.addView(tvQuestionType, btnLayoutParams);
		TextView tvAdd = new TextView(context);
		tvAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		tvAdd.setText("+");
		this.addView(tvAdd, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 295 / 320, ViewDraw.SCREEN_WIDTH * 60 / 320));

		// 資料顯示
		ImageView ivBtnContent1 = new ImageView(context);
		ivBtnContent1.setBackgroundResource(R.drawable.window_mailcontent_1);
		this.addView(ivBtnContent1, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 306 / 320, ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 7 / 320, ViewDraw.SCREEN_WIDTH * 91 / 320));
		ImageView ivBtnContent2 = new ImageView(context);
		ivBtnContent2.setBackgroundResource(R.drawable.window_mailcontent_2);
		// The top edge sits at y 91, the body spans 93 to 295, and the bottom edge sits at 295,
		// which frames the scroll box at y 92.
		this.addView(ivBtnContent2, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 306 / 320, ViewDraw.SCREEN_WIDTH * 202 / 320, ViewDraw.SCREEN_WIDTH * 7 / 320, ViewDraw.SCREEN_WIDTH * 93 / 320));
		ImageView ivBtnContent3 = new ImageView(context);
		ivBtnContent3.setBackgroundResource(R.drawable.window_mailcontent_3);
		this.addView(ivBtnContent3, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 306 / 320, ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 7 / 320, ViewDraw.SCREEN_WIDTH * 295 / 320));

		ScrollView scrContent = new ScrollView(context);
		edtContent = new EditText(context);
		edtContent.setBackgroundColor(0x0);
		edtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		// The minimum height matches the scroll view's height, so the whole framed area takes
		// taps, and the box scrolls once the text grows past it.
		edtContent.setMinHeight(ViewDraw.SCREEN_WIDTH * 195 / 320);
		edtContent.setGravity(Gravity.LEFT | Gravity.TOP);
		/* 請輸入聯絡內容... */
		edtContent.setHint(AndroidText.TEXT_CONTENT_HINT);
		// The keyboard shows a Done key instead of adding new lines.
		edtContent.setImeOptions(EditorInfo.IME_ACTION_DONE);
		scrContent.addView(edtContent);
		this.addView(scrContent, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 304 / 320, ViewDraw.SCREEN_WIDTH * 195 / 320, ViewDraw.SCREEN_WIDTH * 8 / 320, ViewDraw.SCREEN_WIDTH * 92 / 320));

		// 服務時間
		BorderTextView tvGmServiceHoursTips = new BorderTextView(context, 4, 0x3e2118, 0xffffff);
		/* 聯絡GM服務時間 */
		tvGmServiceHoursTips.setText(AndroidText.TEXT_GM_SERVICE_HOURS_TIPS); 
		tvGmServiceHoursTips.setTextSize(Common.PAINT_TEXT_SIZE_14);
		// Integer division happens before the multiply: a height of 481 gives 481/3 = 160, then
		// 320.
		this.addView(tvGmServiceHoursTips, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 50 / 320, ViewDraw.SCREEN_HEIGHT / 3 * 2));

		BorderTextView sendMailTextView = new BorderTextView(context, 4, 0x3e2118, 0xffffff);
		sendMailTextView.setText(AndroidText.TEXT_SEND_MAIL);
		sendMailTextView.setTextSize(Common.PAINT_TEXT_SIZE_14);
		// This and the OK button are measured up from the bottom edge, unlike the rows above: at
		// 320×480, this text sits at y = 438 and the button at y = 423.
		final int send_mail_toast_y = ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 42 / 320;
		this.addView(sendMailTextView, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 206 / 320, send_mail_toast_y));

		// 送出按鈕
		StateListDrawable slickListDrawable = new StateListDrawable();
		slickListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.ok_4_2));
		slickListDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.ok_4_1));
		ImageView okButtonLayer = new ImageView(context);
		okButtonLayer.setImageDrawable(slickListDrawable);
		okButtonLayer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both inputs are trimmed, so text made only of spaces counts as empty.
				title = tvQuestionType.getText().toString().trim();
				msg = edtContent.getText().toString().trim();
				// An empty type label or empty content shows an alert and reports nothing.
				if (title == null || title.equals("") || msg == null || msg.equals("")) {
					MainView.alertLayer(Common.getText(RClassReader.string.TIPS), AndroidText.TEXT_MAIL_CONTACT_GM_ERROR, false);
				} else {
					notifyLayoutAction(ACTION_SEND_MAIL);
				}
			}
		});
		this.addView(okButtonLayer, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 45 / 320, ViewDraw.SCREEN_WIDTH * 39 / 320, ViewDraw.SCREEN_WIDTH * 268 / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 57 / 320));
	}

	public String getActionText() {
		return null;
	}

	/**
	 * Nothing is painted here; every visual is a child view added in init.
	 */
	public void drawLayout(Canvas canvas, int offX, int offY, Paint paint) {

	}

	public void handleKey(int gameAction, int keyCode) {

	}

	public void logic() {

	}

	public void clean() {

	}

	/**
	 * The index is not range-checked, so a value outside 0–9 throws.
	 */
	public void setQuestionType(int type) {
		questionType = type;
		tvQuestionType.setText(MENU_CONTACT_CS[type]);
	}
	
	/**
	 * Also removes the type label's text, which brings the hint back.
	 */
	public void clearData(){
		questionType = -1;
		title = "";
		msg = "";
		tvQuestionType.setText("");
		edtContent.setText("");
	}

	/**
	 * The keyboard is hidden only when a view has focus and that view is attached to a window;
	 * otherwise there is nothing to target and the call does nothing.
	 */
	private void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) MainActivity.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if ( MainActivity.mainActivity.getCurrentFocus() != null && MainActivity.mainActivity.getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(MainActivity.mainActivity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
