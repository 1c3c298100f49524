package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.alteto.quick.R;
import java.util.List;
import java.util.Timer;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.ActivityData;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MessageView extends MMO2LayOut {
	private final byte TYPE_ALREADY_GET = 0; // 已经领取
	private final byte TYPE_CAN_GET = 1; // 可领取
	private final byte TYPE_NO_GET = 2; // 不可领取
	public String inputText = "";
	public String inputText2 = "";
	public EditText_MMO2 inputEditText = null;
	public EditText_MMO2 inputEditText2 = null;
	int style = 1;
	private ScrollView mScrollView = null;
	private ImageView listMore = null;
	public boolean isRight = true;
	public ImageView scrollButton = null;
	private Tab_MMO2 tabTitle = null;
	private int curTitle = 1;
	private int Login_day = 0;
	private AbsoluteLayout.LayoutParams params = null;
	final int BTN_HEIGHT = ViewDraw.SCREEN_WIDTH * 38 / 320;
	Bitmap playerMap = null;
	GameSprite previewSprite = null;
	private boolean isGuideViewCanOnClick = false;
	private Object[] objList = null;
	private ActivityData[] mAdList = null;
	LinearLayout centerLayout = null;
	TextView message_title = null;
	TextView message_dateInfo = null;
	ImageView cancelbtn = null;

	private class TouchListenerImpl implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (v.getScrollY() + v.getHeight() >= mScrollView.getChildAt(0)
						.getMeasuredHeight() - 5) {
					listMore.setVisibility(View.INVISIBLE);
				} else {
					listMore.setVisibility(View.VISIBLE);
				}
			}
			return false;
		}

	}

	/**
	 * 
	 * @param context
	 * @param level
	 * @param title
	 * @param content
	 * @param dateInfo
	 * @param style
	 * @param mailId
	 * @param send
	 * @param idInfo
	 * @param actionActive 活动按钮是否高亮
	 * @param dailyActive 每日按钮是否高亮
	 * @param ad
	 */
	public MessageView(Context context, short level, String title,
			String content, String dateInfo, int style, int mailId,
			boolean send, int idInfo, boolean actionActive, boolean dailyActive,
			ActivityData[] ad) {
		super(context, level);
		setId(mailId);
		this.style = style;

		final int TOP_BAR_HEIGHT = ViewDraw.SCREEN_WIDTH * 34 / 320;
		final int TOP_BAR_GAP = ViewDraw.SCREEN_WIDTH * 10 / 320;
		final int TEXT_PADDING = ViewDraw.SCREEN_WIDTH * 6 / 320;
		final int iDialogMarginLeft = ViewDraw.SCREEN_WIDTH * 11 / 320;
		final int iDialogMarginRight = ViewDraw.SCREEN_WIDTH * 41 / 320;
		final int iDialogMarginTop = ViewDraw.SCREEN_WIDTH * 5 / 320;
		final int iDialogMarginBottom = ViewDraw.SCREEN_WIDTH * 6 / 320;

		buttonCancelbg = new StateListDrawable();
		// 初始化背景
		initBackground(context);
		instance = this;

		final int mSubViewWidth = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 26 / 320;
		final int mLeft = ViewDraw.SCREEN_WIDTH * 6 / 320;
		final int mContentMargin = ViewDraw.SCREEN_WIDTH * 8 / 320;
		final int mSubViewMaxHeight = ViewDraw.SCREEN_HALF_HEIGHT / 5 * 6;

		// 内容区
		// 得到文本所需要占用的高度。
		mPaint = new Paint();
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int Content_Text_size = Common.TEXT_SIZE_16;
		contentText1 = new TextView_MMO2(context);
		contentText1.setTextSize(Common.TEXT_SIZE_16);
		contentText1.setTextColor(Color.BLACK);
		String content1 = TextView_MMO2.returnColorString(content);
		contentText1.setText(Html.fromHtml(content1));
		int lineCount = ViewDraw.getTextWidth(contentText1.getText().toString(), mPaint)
				/ (ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 70 / 320) + 1;
		int newLineCount = Common.getNum(content1, "\n");
		int extraLines = (newLineCount > 3 ? newLineCount - 1 : newLineCount) - 1;
		int totalLines = (extraLines > 0 ? lineCount + extraLines : lineCount) + 1;
		int mSubViewHeight = (totalLines < 2 ? 2 : totalLines) * contentText1.getLineHeight()
				+ TEXT_PADDING * 2 + mContentMargin * 2;
		if (mSubViewHeight > mSubViewMaxHeight) {
			mSubViewHeight = mSubViewMaxHeight;
		}
		int titleHeight = iDialogMarginTop + Content_Text_size + iDialogMarginBottom;
		// 子面板的左边
		final int mSubViewLeft = ViewDraw.SCREEN_HALF_WIDTH - mSubViewWidth / 2;
		short centerY = ViewDraw.SCREEN_HALF_HEIGHT;
		// 子面板的上边
		final int mSubViewTop = (mSubViewHeight + TOP_BAR_HEIGHT + 0 + TOP_BAR_GAP) / 2;

		// 子面板
		LinearLayout mSubView = new LinearLayout(context);
		mSubView.setBackgroundResource(R.drawable.bg_daily_11);
		mSubView.setOrientation(1);
		this.addView(mSubView, params = new AbsoluteLayout.LayoutParams(
				mSubViewWidth, ViewDraw.SCREEN_HEIGHT * 430 / 480,
				mSubViewLeft, ViewDraw.SCREEN_HEIGHT * 35 / 480));

		// 滚动面板
		ScrollView sv = new ScrollView(context);
		sv.setHorizontalScrollBarEnabled(false);
		sv.setVerticalScrollBarEnabled(false);
		mScrollView = sv;

		sv.setOnTouchListener(new TouchListenerImpl());

		listMore = new ImageView(context);
		listMore.setBackgroundResource(R.drawable.list_more1);
		addView(listMore, params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 18 / 320,
				ViewDraw.SCREEN_HEIGHT * 20 / 480, ViewDraw.SCREEN_WIDTH * 265 / 320,
				ViewDraw.SCREEN_HEIGHT * 435 / 480));

		new LinearLayout.LayoutParams(-1, mSubViewMaxHeight);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 250 / 320, ViewDraw.SCREEN_HEIGHT * 350 / 480);
		if (mailId == 5001) {
			int marginX = mLeft * 0;
			ll.setMargins(marginX, ViewDraw.SCREEN_HEIGHT * 45 / 480, marginX, ViewDraw.SCREEN_HEIGHT * 0 / 480);
		} else if (mailId == 5002) {
			int marginX = mLeft * 0;
			ll.setMargins(marginX, ViewDraw.SCREEN_HEIGHT * 45 / 480, marginX, ViewDraw.SCREEN_HEIGHT * 0 / 480);
		}
		mSubView.addView(sv, ll);

		this.Login_day = World.loginTimes;
		initSubItemInfoView(context, sv, mailId, content1, ad);

		// 每日按钮
		String str = Common.getText(R.string.DENGLU) + Common.getText(R.string.REWARD);
		Paint paint = new Paint();
		buttonDaily = new Button_MMO2(context);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int strWidth = ViewDraw.getTextWidth(str, paint);
		int strHeight = ViewDraw.getTextHeight(str, paint);
		BitmapFactory.decodeResource(getResources(), R.drawable.button_02).getHeight();
		int strx = (ViewDraw.SCREEN_WIDTH * 90 / 320 - strWidth) / 2;
		int stry = (ViewDraw.SCREEN_WIDTH * 35 / 320 + strHeight) / 2;
		this.buttonDailybg = new StateListDrawable();
		if (dailyActive) {
			buttonDailybg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.lable2));
			buttonDaily.addViewText(strx, stry, str, 1, 2, 0, 16777215,
					ViewDraw.SCREEN_WIDTH * 16 / 320, true);
		} else {
			buttonDailybg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.lable1));
			buttonDaily.addViewText(strx, stry, str, 1, 2, 0, 16755544,
					ViewDraw.SCREEN_WIDTH * 16 / 320, true);
		}
		buttonDailybg.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.lable2));
		buttonDaily.setId(5002);
		buttonDaily.setOnClickListener(messageViewOnClickListener);
		buttonDaily.setBackgroundDrawable(buttonDailybg);
		int topOffset = TOP_BAR_HEIGHT * 3;
		addView(buttonDaily, params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 90 / 320, ViewDraw.SCREEN_WIDTH * 35 / 320,
				ViewDraw.SCREEN_WIDTH * 108 / 320 + mSubViewLeft,
				ViewDraw.SCREEN_HALF_HEIGHT / 2 - topOffset + ViewDraw.SCREEN_WIDTH * 39 / 320));

		// 活动按钮
		String str1 = Common.getText(R.string.AFFICHE);
		Paint paint1 = new Paint();
		buttonAction = new Button_MMO2(context);
		paint1.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int strWidth1 = ViewDraw.getTextWidth(str1, paint1);
		int strHeight1 = ViewDraw.getTextHeight(str1, paint1);
		BitmapFactory.decodeResource(getResources(), R.drawable.button_02).getHeight();
		int strx1 = (ViewDraw.SCREEN_WIDTH * 90 / 320 - strWidth1) / 2;
		int stry1 = (ViewDraw.SCREEN_WIDTH * 35 / 320 + strHeight1) / 2;
		this.buttonActionbg = new StateListDrawable();
		if (actionActive) {
			buttonActionbg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.lable2));
			buttonAction.addViewText(strx1, stry1, str1, 1, 2, 0, 16777215,
					ViewDraw.SCREEN_WIDTH * 16 / 320, true);
		} else {
			buttonActionbg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.lable1));
			buttonAction.addViewText(strx1, stry1, str1, 1, 2, 0, 16755544,
					ViewDraw.SCREEN_WIDTH * 16 / 320, true);
		}
		buttonActionbg.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.lable2));
		buttonAction.setId(5001);
		buttonAction.setOnClickListener(messageViewOnClickListener);
		buttonAction.setBackgroundDrawable(buttonActionbg);
		addView(buttonAction, params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 90 / 320, ViewDraw.SCREEN_WIDTH * 35 / 320,
				ViewDraw.SCREEN_WIDTH * 20 / 320 + mSubViewLeft,
				ViewDraw.SCREEN_HALF_HEIGHT / 2 - topOffset + ViewDraw.SCREEN_WIDTH * 39 / 320));

		// 关闭按钮
		new Paint();
		String str2 = Common.getText(R.string.CLOSE);
		btnCancel = new Button_MMO2(context);
		btnCancel.addViewText(0, 0, str2, 1, 2, 0, 16777215, 18, true);
		btnCancel.setId(4001);
		btnCancel.setOnClickListener(messageViewOnClickListener);
		buttonCancelbg.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_del_10_2));
		buttonCancelbg.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_del_10_1));
		btnCancel.setBackgroundDrawable(buttonCancelbg);
		this.addView(btnCancel, params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 64 / 320, ViewDraw.SCREEN_WIDTH * 39 / 320,
				mSubViewLeft + mSubViewWidth - ViewDraw.SCREEN_WIDTH * 64 / 320,
				ViewDraw.SCREEN_HALF_HEIGHT / 2 - topOffset));

		// 创建确认按钮（只设置布局参数，不加入视图）
		int okButtonLeft;
		{
			// 按钮背景
			this.buttonOKbg = new StateListDrawable();
			Paint paint_button = new Paint();
			btnOK = new Button_MMO2(context);
			paint_button.setTextSize(Common.PAINT_TEXT_SIZE_18);
			// 字符串内容
			String str_button = Common.getText(R.string.VIEW) + AndroidText.TEXT_ACTION;

			// 得到文字的宽
			int strWidth_button = ViewDraw.getTextWidth(str_button, paint_button);
			int strHeight_button = ViewDraw.getTextHeight(str_button, paint_button);

			Bitmap bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.button_02);
			bm.getWidth();
			bm.getHeight();
			// 字符串显示的起始坐标点。
			int strx_button = (ViewDraw.SCREEN_WIDTH * 265 / 320 - strWidth_button) / 2;
			int stry_button = (ViewDraw.SCREEN_WIDTH * 36 / 320 + strHeight_button) / 2;
			btnOK
					.addViewText(strx_button, stry_button - 2, " "
							+ str_button, 1, 2, 0, 0xffffff, ViewDraw.SCREEN_WIDTH * 18 / 320, true);

			btnOK.setId(4002);
			btnOK.setOnClickListener(messageViewOnClickListener);

			buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.button_daily_2));
			buttonOKbg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.button_daily_1));
			btnOK.setBackgroundDrawable(buttonOKbg);
			this.params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 265 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320,
					okButtonLeft = mSubViewWidth / 11 * 1,
					ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 97 / 320);
		}

		{
			// 按钮背景
			this.buttonOKbg = new StateListDrawable();
			Paint paint_button = new Paint();
			btnOK = new Button_MMO2(context);
			paint_button.setTextSize(Common.PAINT_TEXT_SIZE_18);
			// 字符串内容
			String str_button = Common.getText(R.string.GET_ACHIEVEMENT_REWARD);
			// 得到文字的宽
			int strWidth_button = ViewDraw.getTextWidth(str_button, paint_button);
			int strHeight_button = ViewDraw.getTextHeight(str_button, paint_button);

			Bitmap bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.button_02);
			bm.getWidth();
			bm.getHeight();
			// 字符串显示的起始坐标点。
			int strx_button = (ViewDraw.SCREEN_WIDTH * 265 / 320 - strWidth_button) / 2;
			int stry_button = (ViewDraw.SCREEN_WIDTH * 36 / 320 + strHeight_button) / 2;
			btnOK
					.addViewText(strx_button, stry_button - 2,
							str_button, 1, 2, 0, 0xffffff, ViewDraw.SCREEN_WIDTH * 18 / 320, true);

			btnOK.setId(5003);
			btnOK.setOnClickListener(messageViewOnClickListener);

			buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.button_daily_2));
			buttonOKbg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.button_daily_1));
			btnOK.setBackgroundDrawable(buttonOKbg);
			this.params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 265 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320,
					okButtonLeft, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 97 / 320);
		}
	}

	public Button_MMO2 buttonDaily;
	StateListDrawable buttonDailybg;
	public Button_MMO2 buttonAction;
	StateListDrawable buttonActionbg;
	Button_MMO2 btnCancel;
	StateListDrawable buttonCancelbg;
	Button_MMO2 btnOK;
	StateListDrawable buttonOKbg;
	int TOP_BAR_VIEW_HEIGHT = ViewDraw.SCREEN_WIDTH * 44 / 320;
	Timer timer = new Timer();
	MessageViewOnClickListener messageViewOnClickListener = new MessageViewOnClickListener();
	private List<BorderTextView> borderTextList = null;
	ViewGroup.LayoutParams groParams = null;
	LinearLayout.LayoutParams linParams = null;
	MessageView instance;
	Paint mPaint;
	TextView_MMO2 contentText1;
}
