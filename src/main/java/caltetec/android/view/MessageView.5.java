package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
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
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.ViewDraw;

public class MessageView extends MMO2LayOut {
	public final static int WINDOW_STYLE_TITLE_HIEGHT = ViewDraw.SCREEN_WIDTH
			* 42 / 320;
	private AbsoluteLayout.LayoutParams params = null;
	String ActionText = null;
	private final byte TYPE_ALREADY_GET = 0;// 已領取
	private final byte TYPE_CAN_GET = 1;// 可領取
	private final byte TYPE_NO_GET = 2;// 不可領取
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

	final int BTN_HEIGHT = ViewDraw.SCREEN_WIDTH * 38 / 320;
	Bitmap playerMap = null;
	GameSprite previewSprite = null;
	private boolean isGuideViewCanOnClick = false;

	private Object[] objList = null;
	private ActivityData mAdList[] = null;  //活動

	LinearLayout centerLayout = null;
	TextView message_title = null;
	TextView message_dateInfo = null;
	ImageView cancelbtn = null;
	int TOP_BAR_VIEW_HEIGHT = ViewDraw.SCREEN_WIDTH * 44 / 320;
	private List<BorderTextView> borderTextList = null;
	ViewGroup.LayoutParams groParams = null;
	LinearLayout.LayoutParams linParams = null;
	Timer timer =new Timer();
	MessageViewOnClickListener messageViewOnClickListener = new MessageViewOnClickListener();
	StateListDrawable buttonCancelbg;
	Paint mPaint;
	TextView_MMO2 contentText;
	TextView contentText2link;
	BorderTextView titleTextNew;

	public MessageView(final Context context, final short h, final String title,
			final String str, final String btnString,
			final boolean useThickBack, final boolean useCenterButton,
			final boolean useRightButton, final int type,
			final GameSprite gameSprite, final Item item, final int position,
			boolean isHtml) {
		super(context, h);
		setId(99999);
		style = type;
		buttonCancelbg = new StateListDrawable();
		int LAYOUT_PADDINIG_LEFT = ViewDraw.SCREEN_WIDTH * 34 / 320;
		int LAYOUT_PADDINIG_BTN = ViewDraw.SCREEN_WIDTH * 10 / 320;

		int CONTENT_PADDING_LEFR = ViewDraw.SCREEN_WIDTH * 6 / 320;

		final int DIVIDER_HEIGHT = ViewDraw.SCREEN_WIDTH * 11 / 320;// 分隔線

		final int BTN_HEIGHT = ViewDraw.SCREEN_WIDTH * 41 / 320;// 按鈕高度

		int CONTENT_PADDING_TOP = ViewDraw.SCREEN_WIDTH * 5 / 320;
		int CONTENT_PADDING_BTM = ViewDraw.SCREEN_WIDTH * 6 / 320;
		int CONTENT_HEIGHT;

		int CONTENT_WIDTH = ViewDraw.SCREEN_WIDTH
				- ViewDraw.SCREEN_WIDTH * 26 / 320;// 內容內寬

		int headUp = ViewDraw.SCREEN_WIDTH * 6 / 320;
		int headLf = ViewDraw.SCREEN_WIDTH * 8 / 320;
		int contentRound = ViewDraw.SCREEN_WIDTH * 7 / 320;

		int CONTENT_PADDING_BTMS = ViewDraw.SCREEN_HALF_HEIGHT;
		float contentLetter = 1.5f;
		
		mPaint = new Paint();
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int CONTENT_TEXT_SIZE = Common.TEXT_SIZE_16;
		String c = str;

		if (isHtml) {
			contentText2link = new TextView(context);
			contentText2link.setText(Html.fromHtml(c));
			contentText2link.setTextSize(0, Common.TEXT_SIZE_16);
			contentText2link.setAutoLinkMask(Linkify.WEB_URLS);
			contentText2link
					.setMovementMethod(LinkMovementMethod.getInstance());
			contentText2link.setTextColor(Color.BLACK);

		} else {
			contentText = new TextView_MMO2(context);
			c = TextView_MMO2.returnColorString(str + " ");
			contentText.setTextColor(Color.BLACK);
		    contentText.setTextSize(Common.TEXT_SIZE_16);
		    contentText.setText(c);
		}
		final int DIVIDER_LINES = 3;

		if (isHtml) {
			int contentLines = (ViewDraw.getTextWidth(contentText2link.getText()
					.toString(), mPaint))
					/ (ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 70
							/ 320) + 1;// 計算該說明有幾行
			int dividerLines = 0;
			int divier = Common.getNum(c, "\n");
			if (divier > DIVIDER_LINES) {
				dividerLines = divier - 1;
			} else {
				dividerLines = divier;
			}

			dividerLines -= 1;

			if (dividerLines > 0) {
				contentLines += dividerLines;
			}
			contentLines += 1;
			CONTENT_PADDING_BTMS = (int) ((contentText2link.getLineHeight()) * contentLetter);
			CONTENT_HEIGHT = ViewDraw.SCREEN_HALF_HEIGHT/5*6;
		} else {
			int contentLines = (ViewDraw.getTextWidth(contentText.getText()
					.toString(), mPaint))
					/ (ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 70
							/ 320) + 1;// 計算該說明有幾行
			int dividerLines = 0;
			int divier = Common.getNum(c, "\n");
			if (divier > DIVIDER_LINES) {
				dividerLines = divier - 1;
			} else {
				dividerLines = divier;
			}

			dividerLines -= 1;

			if (dividerLines > 0) {
				contentLines += dividerLines;
			}
			contentLines += 1;
			CONTENT_PADDING_BTMS = (int) (contentText.getLineHeight() * contentLetter);
			CONTENT_HEIGHT = ViewDraw.SCREEN_HALF_HEIGHT/5*6;
		}

		int paddingSize = CONTENT_PADDING_TOP + CONTENT_TEXT_SIZE
				+ CONTENT_PADDING_BTM;

		int titleValue = (paddingSize < BTN_HEIGHT) ? BTN_HEIGHT : paddingSize;// 選較大值

		// extra height taken by the button rows
		int InfoBGHeight = 0;

		if (true == useThickBack || true == useCenterButton) {
			InfoBGHeight += titleValue;
		}
		if (true == useRightButton) {
			InfoBGHeight += titleValue * 2;
		}

		int dividerViewHeight = (InfoBGHeight != 0) ? DIVIDER_HEIGHT : 0;

		initBackground(context);

		int LAYOUT_WIDTH = CONTENT_WIDTH;

		int posX = ViewDraw.SCREEN_HALF_WIDTH - LAYOUT_WIDTH / 2;

		int winHeight = LAYOUT_PADDINIG_LEFT + CONTENT_HEIGHT
				+ dividerViewHeight + InfoBGHeight + LAYOUT_PADDINIG_BTN;

		final int winY = ViewDraw.SCREEN_HALF_HEIGHT - winHeight / 2
				+ WINDOW_STYLE_TITLE_HIEGHT;

		LinearLayout infoLayout = new LinearLayout(context);
		infoLayout.setBackgroundResource(R.drawable.bg_daily_11);
		infoLayout.setId(4006);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		params = new AbsoluteLayout.LayoutParams(
				LAYOUT_WIDTH, ViewDraw.SCREEN_HEIGHT- LAYOUT_PADDINIG_LEFT * 2, posX,
				ViewDraw.SCREEN_HALF_HEIGHT/2-LAYOUT_PADDINIG_LEFT*3);
		addView(infoLayout, params);

		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		titleTextNew = new BorderTextView(context, 3, 0, 16777215);
		titleTextNew.setTextSize(Common.PAINT_TEXT_SIZE_18);
		String val = (title == null) ? "" : title;
		int contentWidth = ViewDraw.getTextWidth(val, mPaint);
		int contentHeight = ViewDraw.getTextHeight(val, mPaint);
		titleTextNew.setText(val);

		if (null != gameSprite) {
			int height = 0;
			int width = 0;
			ImageView previewSprite = new ImageView(context);
			Bitmap spriteMap = ViewDraw.createSpriteBitmap2(gameSprite);
			if (spriteMap != null) {
				previewSprite.setImageBitmap(spriteMap);
				
				width= spriteMap.getWidth() * ViewDraw.SCREEN_WIDTH / 320;
				height = spriteMap.getHeight() * ViewDraw.SCREEN_WIDTH / 320 ;
				if(width > 100 || height > 100){
					width = width /10*8;
					height = height /10*8;
				}
				addView(previewSprite, params = new AbsoluteLayout.LayoutParams(
						width,
						height, posX
								+ ViewDraw.SCREEN_WIDTH * 26 / 320,
						winY - ViewDraw.SCREEN_WIDTH * 27 / 320 - height));
			}
		}

		LinearLayout linearLayout = new LinearLayout(context);
		if (null != gameSprite) {
			
			linearLayout.setBackgroundResource(R.drawable.nine_description_box);
		} else {
			linearLayout.setBackgroundResource(R.drawable.money_banner);
		}
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (CONTENT_HEIGHT));
		linParams.setMargins(CONTENT_PADDING_LEFR * 0, headLf * 4,
				CONTENT_PADDING_LEFR * 0,  headLf);
		infoLayout.addView(linearLayout, linParams);

		linParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ViewDraw.SCREEN_WIDTH * 30	/ 320);
		linParams.setMargins(
				(LAYOUT_WIDTH - contentWidth * ViewDraw.SCREEN_WIDTH / 320) / 2
						- ViewDraw.SCREEN_WIDTH * 20 / 320, -(CONTENT_HEIGHT+CONTENT_PADDING_LEFR),
				CONTENT_PADDING_LEFR * 0, 0);
		infoLayout.addView(titleTextNew, linParams);
		
		initContentTextView(context, linearLayout, item, position, isHtml);

		int B_DUTON_WIDTH = ViewDraw.SCREEN_WIDTH * 255 / 320;
		
		int py2 = CONTENT_HEIGHT -ViewDraw.SCREEN_WIDTH * 15 / 320;
		int py3 = CONTENT_HEIGHT -ViewDraw.SCREEN_WIDTH * 20 / 320;
		if (useThickBack) {
			StateListDrawable sld = new StateListDrawable();
			sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.button_daily_2));
			sld.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.button_daily_1));
			Button_MMO2 postiveButton = new Button_MMO2(context);
			this.ActionText = btnString;
			Paint paint = new Paint();
			if (!useRightButton && useCenterButton) {
				paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
				int textWidth = ViewDraw.getTextWidth(btnString, paint);
				int textHeight = ViewDraw.getTextHeight(btnString, paint);
				int res = R.drawable.button_daily_2;
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), res);
				int bmpWidth = bmp.getWidth();
				int bmpHeight = bmp.getHeight();
				int x = (B_DUTON_WIDTH - textWidth) / 2;
				int y = ((ViewDraw.SCREEN_WIDTH * 36 / 320 + textHeight) / 2) - 2;
				postiveButton.addViewText(x, y, btnString, 1, 2, 0,
											0xffffff, ViewDraw.SCREEN_WIDTH * 16 / 320, true);
				postiveButton.setId(4002);
				postiveButton.setBackgroundDrawable(sld);
				postiveButton.setOnClickListener(messageViewOnClickListener);
				
				linParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) (ViewDraw.SCREEN_WIDTH * 36 / 320));
				linParams.setMargins(
						(CONTENT_PADDING_LEFR * 0 / 320),
						py2,
						CONTENT_PADDING_LEFR * 0 / 320, 0);
				infoLayout.addView(postiveButton, linParams);
			} else {
				paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
				int textWidth = ViewDraw.getTextWidth(btnString, paint);
				int textHeight = ViewDraw.getTextHeight(btnString, paint);
				int res = R.drawable.button_02;
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), res);
				int bmpHeight = bmp.getHeight();
				int x = (B_DUTON_WIDTH - textWidth) / 2;
				int y = ((ViewDraw.SCREEN_WIDTH * 36 / 320 + textHeight) / 2) - 2;
				postiveButton.addViewText(x, y, btnString, 1, 2, 0,
											0xffffff, ViewDraw.SCREEN_WIDTH * 16 / 320, true);
				postiveButton.setId(4002);
				postiveButton.setBackgroundDrawable(sld);
				postiveButton.setOnClickListener(messageViewOnClickListener);
				
				linParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) (ViewDraw.SCREEN_WIDTH * 36 / 320));
				linParams.setMargins(
						(CONTENT_PADDING_LEFR * 0 / 320),
						py3,
						CONTENT_PADDING_LEFR * 0 / 320, 0);
				infoLayout.addView(postiveButton, linParams);
			}
		}

		if (useRightButton) {
			StateListDrawable sld = new StateListDrawable();
			sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.button_daily_2));
			sld.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.button_daily_1));
			Button_MMO2 centerButton = new Button_MMO2(context);
			String centerBtnText = Common.getText(R.string.CMD_OK);
			Paint paint = new Paint();
			paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
			int textWidth = ViewDraw.getTextWidth(centerBtnText, paint);
			int textHeight = ViewDraw.getTextHeight(centerBtnText, paint);
			int res = R.drawable.button_02;
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), res);
			int bmpHeight = bmp.getHeight();
			int x = (B_DUTON_WIDTH - textWidth) / 2;
			int y1 = ((ViewDraw.SCREEN_WIDTH * 36 / 320 + textHeight) / 2) - 2;
			centerButton.addViewText(x, y1, centerBtnText, 1, 2, 0, 0xffffff, ViewDraw.SCREEN_WIDTH * 16 / 320,
										true);
			centerButton.setId(4003);
			centerButton.setBackgroundDrawable(sld);
			centerButton.setOnClickListener(messageViewOnClickListener);
			
			linParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int) (ViewDraw.SCREEN_WIDTH * 36 / 320));
			linParams.setMargins(
					(CONTENT_PADDING_LEFR * 0 / 320),
					py3,
					CONTENT_PADDING_LEFR * 0 / 320, 0);
			infoLayout.addView(centerButton, linParams);
		}

		if (useRightButton) {
			StateListDrawable sld = new StateListDrawable();
			sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.but_del_10_2));
			sld.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.but_del_10_1));
			String centerBtnText = Common.getText(R.string.CMD_CANCEL);
			Paint paint = new Paint();
			Button_MMO2 rightButton = new Button_MMO2(context);
			rightButton.setId(4004);
			rightButton.setBackgroundDrawable(sld);
			rightButton.setOnClickListener(messageViewOnClickListener);
			addView(rightButton, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*64/320,
					ViewDraw.SCREEN_WIDTH*39/320, posX + LAYOUT_WIDTH
							- ViewDraw.SCREEN_WIDTH * 64 / 320,  ViewDraw.SCREEN_HALF_HEIGHT/2-LAYOUT_PADDINIG_LEFT*3));
		}

		if (!useRightButton && useCenterButton) {
			final Button_MMO2 centerButton = new Button_MMO2(context);
			String centerBtnText = Common.getText(R.string.CMD_OK);
			if (useThickBack) {
				centerBtnText = Common.getText(R.string.CLOSE);
			}
			Paint paint = new Paint();
			paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
			int textWidth = ViewDraw.getTextWidth(centerBtnText, paint);
			int textHeight = ViewDraw.getTextHeight(centerBtnText, paint);
			int res = R.drawable.button_02;
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), res);
			int bmpHeight = bmp.getHeight();
			int x2 = (B_DUTON_WIDTH - textWidth) / 2;
			int y = (ViewDraw.SCREEN_WIDTH * 36 / 320 + textHeight) / 2;
			if (!useThickBack) {
				centerButton.addViewText(x2, y - 2, centerBtnText, 1, 2, 0, 0xffffff,
						ViewDraw.SCREEN_WIDTH * 16 / 320, true);
			}
			StateListDrawable sld = new StateListDrawable();
			if (useThickBack) {
				sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.but_del_10_2));
				sld.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.but_del_10_1));
			} else {
				sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.button_daily_2));
				sld.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.button_daily_1));
			}
			centerButton.setId(4001);
			centerButton.setBackgroundDrawable(sld);
			centerButton.setOnClickListener(messageViewOnClickListener);

			if (useThickBack) {
				addView(centerButton, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*64/320,
						ViewDraw.SCREEN_WIDTH*39/320, posX + LAYOUT_WIDTH
								- ViewDraw.SCREEN_WIDTH * 64 / 320,  ViewDraw.SCREEN_HALF_HEIGHT/2-LAYOUT_PADDINIG_LEFT*3));
			} else {
				linParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) (ViewDraw.SCREEN_WIDTH * 36 / 320));
				linParams.setMargins(
						(CONTENT_PADDING_LEFR * 0 / 320),
						py3,
						CONTENT_PADDING_LEFR * 0 / 320, 0);
				infoLayout.addView(centerButton, linParams);
			}
		}
	}
}
