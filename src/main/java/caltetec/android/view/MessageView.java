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
import android.widget.TabHost;
import com.lantenor.empire.utility.RClassReader;
import android.text.method.DigitsKeyListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.util.TypedValue;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import caltetec.android.main.Item;
import java.util.Vector;
import caltetec.android.main.Mission;
import caltetec.android.main.MainView;
import caltetec.android.main.Skill;
import static caltetec.android.main.Common.PAINT_TEXT_SIZE_14;
import static caltetec.android.main.Common.TEXT_SIZE_14;
import static caltetec.android.main.Common.returnColorString;
import static caltetec.android.main.Common.returnItemIamgeID;
import static caltetec.android.main.ViewDraw.SCREEN_WIDTH;
import static caltetec.android.main.ViewDraw.getTextHeight;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import caltetec.android.main.Event;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import com.alteto.quick.MainActivity;
import java.util.ArrayList;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import java.util.HashMap;
import caltetec.android.main.Mail;
import android.os.Message;
import java.util.TimerTask;

/**
 * 消息显示控件
 */
public class MessageView extends MMO2LayOut {
	/**
	 * 领取状态 0：已领取 1:可领取 2：未领取
	 * */
	private final byte TYPE_ALREADY_GET = 0; // 已经领取
	// 可前往购买
	private final byte TYPE_CAN_GET = 1; // 可领取
	// 前往购买的方式---标题(不显示按钮)
	private final byte TYPE_NO_GET = 2; // 不可领取
	// 输入文字
	public String inputText = "";  //第一个输入框
	/**
	 * Written only by the confirm handlers, and only when a second field exists. Otherwise it
	 * keeps its earlier value, which starts empty.
	 */
	public String inputText2 = ""; //第二个输入框
	// 输入文本框1
	public EditText_MMO2 inputEditText = null; //第一个输入框
	// 输入文本框2
	public EditText_MMO2 inputEditText2 = null; //第二个输入框
	// 样式
	int style = 1;
	/**
	 * Scroll panel of the notice or login list. TouchListenerImpl measures its first child to
	 * decide whether the more-arrow is shown.
	 */
	private ScrollView mScrollView = null;
	/**
	 * More-arrow shown below the list while content remains below the visible part. It is a
	 * sibling of the panel, so it does not scroll with the list.
	 */
	private ImageView listMore = null;
	// 是否在右侧
	public boolean isRight = true;
	// 滑动按钮
	public ImageView scrollButton = null;
	/**
	 * Created only by the tab constructor. The scroll arrow built in the same constructor is what
	 * scrolls it.
	 */
	private Tab_MMO2 tabTitle = null;
	/**
	 * 当前显示的为第几个Tab
	 * */
	private int curTitle = 1;
	/**
	 * Day number of the login reward last picked. It starts at World.loginTimes in the list
	 * constructors, and the 5111, 5006-5012 and SetLoginData paths replace it with the tapped
	 * row's day; the 5003 handler checks it.
	 */
	private int Login_day = 0;
	/**
	 * Scratch layout parameters reused by almost every addView call. addView keeps the object it
	 * receives, so assigning a new object here later does not move views that are already added.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	/**
	 * Tab按钮高度
	 * **/
	final int BTN_HEIGHT = ViewDraw.SCREEN_WIDTH * 38 / 320;
	// 玩家模型
	Bitmap playerMap = null;
	// 预览窗
	GameSprite previewSprite = null;
	/**
	 * Copied from the guide constructor's multiple flag and exposed through
	 * isGuideViewCanOnClick().
	 */
	private boolean isGuideViewCanOnClick = false;
	private Object[] objList = null;
	//活動
	private ActivityData[] mAdList = null;
	/**
	 * Each inflated notice or login row overwrites this field, so after construction it refers to
	 * the last row built.
	 */
	LinearLayout centerLayout = null;
	//消息主标题
	TextView message_title = null;
	//消息主要内容
	TextView message_dateInfo = null;
	/**
	 * Close icon of the item-detail panel. closeItemInfoView removes it and sets the field back to
	 * null.
	 */
	ImageView cancelbtn = null;

	/**
	 * 滚动到底部时隐藏“更多”提示
	 * */
	private class TouchListenerImpl implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only finger drags update the arrow. A fling that keeps scrolling after the finger
			// lifts leaves the arrow as it was at the last move.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// Hides the arrow once the visible bottom edge is within 5 px of the content's
				// measured height. For example, with 800 px of content in a 300 px view, the arrow
				// hides from scrollY 495 onward.
				if (v.getScrollY() + v.getHeight() >= mScrollView.getChildAt(0)
						.getMeasuredHeight() - 5) {
					listMore.setVisibility(View.INVISIBLE);
				} else {
					listMore.setVisibility(View.VISIBLE);
				}
			}
			// Returning false lets the ScrollView receive the same event and scroll as usual.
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
		// The mail id doubles as this view's id and chooses the list content: 5001 fills the
		// activity notices and 5002 the daily login rewards.
		setId(mailId);
		this.style = style;

		// All sizes come from a 320-px-wide design and are scaled by the real screen width with
		// truncating integer division. For example, 34/320 on a 480-px-wide screen gives 51 px.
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
		// closeItemInfoView returns at once while instance is null, so the item-detail panel can
		// be closed only in constructors that set it.
		instance = this;

		// The panel leaves 26/320 of the width as side space, which is 294 px on a 320-px screen,
		// and mSubViewLeft below centres it.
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
		// Estimates wrapped lines from the rendered text width over a 250-px line on a 320-px
		// screen. For example, 500 px of text gives 500/250 + 1 = 3 lines.
		int lineCount = ViewDraw.getTextWidth(contentText1.getText().toString(), mPaint)
				/ (ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 70 / 320) + 1;
		// With n newlines, (n > 3 ? n - 1 : n) - 1 extra lines are added when positive, and one
		// more line is always added. With n = 5 and 3 wrapped lines the total is 3 + 3 + 1 = 7.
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
		// The panel's height and top are fixed fractions of the screen height, 430/480 and 35/480,
		// which is 430 px and 35 px on a 480-px-high screen.
		this.addView(mSubView, params = new AbsoluteLayout.LayoutParams(
				mSubViewWidth, ViewDraw.SCREEN_HEIGHT * 430 / 480,
				mSubViewLeft, ViewDraw.SCREEN_HEIGHT * 35 / 480));

		// 滚动面板
		ScrollView sv = new ScrollView(context);
		// Scroll bars are hidden, which leaves the more-arrow as the scroll cue.
		sv.setHorizontalScrollBarEnabled(false);
		sv.setVerticalScrollBarEnabled(false);
		mScrollView = sv;

		sv.setOnTouchListener(new TouchListenerImpl());

		listMore = new ImageView(context);
		listMore.setBackgroundResource(R.drawable.list_more1);
		// Pinned near the panel's lower right at 265/320 across and 435/480 down, outside the
		// scroll view, so it stays put while the list moves.
		addView(listMore, params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 18 / 320,
				ViewDraw.SCREEN_HEIGHT * 20 / 480, ViewDraw.SCREEN_WIDTH * 265 / 320,
				ViewDraw.SCREEN_HEIGHT * 435 / 480));

		new LinearLayout.LayoutParams(-1, mSubViewMaxHeight);
		// The list area measures 250 by 350 on the design grid, inside the panel's vertical
		// layout.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 250 / 320, ViewDraw.SCREEN_HEIGHT * 350 / 480);
		// Both list ids push the list 45/480 of the screen height down from the panel top. Any
		// other id keeps zero margins.
		if (mailId == 5001) {
			int marginX = mLeft * 0;
			ll.setMargins(marginX, ViewDraw.SCREEN_HEIGHT * 45 / 480, marginX, ViewDraw.SCREEN_HEIGHT * 0 / 480);
		} else if (mailId == 5002) {
			int marginX = mLeft * 0;
			ll.setMargins(marginX, ViewDraw.SCREEN_HEIGHT * 45 / 480, marginX, ViewDraw.SCREEN_HEIGHT * 0 / 480);
		}
		mSubView.addView(sv, ll);

		// Starts at the server's login count. A tap on a login row or SetLoginData replaces it
		// later.
		this.Login_day = World.loginTimes;
		// Fills the scroll view with one row per activity notice or per login day, depending on
		// mailId.
		initSubItemInfoView(context, sv, mailId, content1, ad);

		// 每日按钮
		String str = Common.getText(R.string.DENGLU) + Common.getText(R.string.REWARD);
		Paint paint = new Paint();
		buttonDaily = new Button_MMO2(context);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int strWidth = ViewDraw.getTextWidth(str, paint);
		int strHeight = ViewDraw.getTextHeight(str, paint);
		BitmapFactory.decodeResource(getResources(), R.drawable.button_02).getHeight();
		// Centres the label in a 90 by 35 design button. x is half the leftover width, and y puts
		// the baseline midway between button height and text height. For example, a 60-px label in
		// a 90-px button gives x = 15.
		int strx = (ViewDraw.SCREEN_WIDTH * 90 / 320 - strWidth) / 2;
		int stry = (ViewDraw.SCREEN_WIDTH * 35 / 320 + strHeight) / 2;
		this.buttonDailybg = new StateListDrawable();
		// The active flag chooses the highlighted background and the label colour. The pressed
		// image is added in both cases.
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
		// Id 5002 makes the shared listener report action 9, the same action the login tab
		// reports.
		buttonDaily.setId(5002);
		buttonDaily.setOnClickListener(messageViewOnClickListener);
		buttonDaily.setBackgroundDrawable(buttonDailybg);
		// The buttons sit three top-bar heights above a quarter of the screen height, then 39/320
		// lower. On a 320 by 480 screen that is 120 - 102 + 39 = 57 px.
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
		// Id 5001 makes the shared listener report action 10, the same action as the notice tab.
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
		// Id 4001 closes the layer through action 2. The same handler may then open the mailbox or
		// a shop when the player has a pending flag.
		btnCancel.setId(4001);
		btnCancel.setOnClickListener(messageViewOnClickListener);
		buttonCancelbg.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_del_10_2));
		buttonCancelbg.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_del_10_1));
		btnCancel.setBackgroundDrawable(buttonCancelbg);
		// Its right edge meets the panel's right edge: the left is mSubViewLeft + mSubViewWidth
		// minus the 64/320 button width.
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

	/**
	 * Public so callers can reach the daily-reward switch button after construction.
	 */
	public Button_MMO2 buttonDaily;
	StateListDrawable buttonDailybg;
	public Button_MMO2 buttonAction;
	StateListDrawable buttonActionbg;
	Button_MMO2 btnCancel;
	StateListDrawable buttonCancelbg;
	Button_MMO2 btnOK;
	StateListDrawable buttonOKbg;
	/**
	 * Places the item-detail close icon: 44/320 of the width plus another 40/320 from the top.
	 */
	int TOP_BAR_VIEW_HEIGHT = ViewDraw.SCREEN_WIDTH * 44 / 320;
	/**
	 * A fresh Timer replaces this one on every item tap, because a Timer that has been cancelled
	 * cannot schedule again.
	 */
	Timer timer = new Timer();
	/**
	 * Field initialisers run right after the superclass constructor returns, so this listener
	 * exists before any constructor body attaches it to views.
	 */
	MessageViewOnClickListener messageViewOnClickListener = new MessageViewOnClickListener();
	/**
	 * 儲存TextView的集合,方便设置background
	 */
	private List<BorderTextView> borderTextList = null;
	/**
	 * Holds an inflated child's own layout parameters. Setting width and height on that object
	 * resizes the child at its next layout.
	 */
	ViewGroup.LayoutParams groParams = null;
	LinearLayout.LayoutParams linParams = null;
	/**
	 * Points at this view once a constructor sets it. closeItemInfoView removes the detail panel's
	 * views through it.
	 */
	MessageView instance;
	/**
	 * Shared measuring paint. Constructors switch it between sizes 16 and 18 before measuring, so
	 * a measurement depends on the last setTextSize call.
	 */
	Paint mPaint;
	TextView_MMO2 contentText1;

	
	/**
	 *以子条目的方式显示
	 * */
	public MessageView(Context context,short w,String title,String txt,String dateInfo,int type_bak,/**消息类型**/
			int typechild,boolean isNew,int rewordType,boolean isTitle,boolean isContainTitle,ActivityData [] ads,int day){
		super(context, w);
		// The child type doubles as the view id and chooses the list content and the first tab.
		this.setId(typechild);
		style = type_bak;
		
		buttonCancelbg = new StateListDrawable();
		
		// Tab ids are the array positions. The change listener below acts on ids 0 and 1.
		String [] titles = new String[3];
		titles[0] = Common.getText(R.string.AFFICHE);
		titles[1] = Common.getText(R.string.DENGLU)+Common.getText(R.string.REWARD);   //登录奖励
		titles[2] = "首次充值";
		
		initBackground(context);
		
		instance = this;
		int lyout_left_right_distance = ViewDraw.SCREEN_WIDTH*6/320;
		int lyout_top_bottom_distance = ViewDraw.SCREEN_HALF_HEIGHT/5;
		// 把所有界面元素 放到 centerLayout里面,方便管理,不然太多了 有点乱
		LinearLayout centerLayout = new LinearLayout(context);
		centerLayout.setBackgroundResource(RClassReader.drawable.bg_daily_11);
		centerLayout.setOrientation(1);
		//添加背景
		params= new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*26/320,ViewDraw.SCREEN_HEIGHT*430/480,ViewDraw.SCREEN_WIDTH*10/320,ViewDraw.SCREEN_HEIGHT*(35)/480);
		addView(centerLayout,params);
		
		mScrollView = new ScrollView(context);
		mScrollView.setHorizontalScrollBarEnabled(false);
		mScrollView.setVerticalScrollBarEnabled(false);
		
		mScrollView.setOnTouchListener(new TouchListenerImpl());
		
		listMore = new ImageView(context);
		listMore.setBackgroundResource(RClassReader.drawable.list_more1);
		
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*18/320, ViewDraw.SCREEN_HEIGHT*20/480, ViewDraw.SCREEN_WIDTH*265/320, ViewDraw.SCREEN_HEIGHT*435/480);//垂直橫看  高宽
        addView(listMore, params);
        
		LinearLayout.LayoutParams contentParams = null;
		contentParams = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*250/320,ViewDraw.SCREEN_HEIGHT*350/480);
			
		// curTitle chooses the tab shown first: 0 for the notice list (5001), 1 for login rewards
		// (5002), and the field default of 1 for any other id.
		if(typechild==5001)
		{
			curTitle = 0;
			contentParams.setMargins(0*lyout_left_right_distance, ViewDraw.SCREEN_HEIGHT*45/480, 0*lyout_left_right_distance, ViewDraw.SCREEN_HEIGHT*0/480);
		}else if(typechild==5002)
		{
			curTitle = 1;
			contentParams.setMargins(0*lyout_left_right_distance, ViewDraw.SCREEN_HEIGHT*45/480, 0*lyout_left_right_distance, ViewDraw.SCREEN_HEIGHT*0/480);
		}
		centerLayout.addView(mScrollView,contentParams);
		
		Login_day = World.loginTimes;
		
		// Builds the list rows before the tab strip and the buttons, so those are drawn above the
		// panel.
		initSubItemInfoView(context, mScrollView, typechild, txt, ads);
		
		 //滚动按钮
        scrollButton = new ImageView(context);
        scrollButtonRightbg = new StateListDrawable();
        scrollButtonLeftbg = new StateListDrawable();
        scrollButtonRightbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_right_4));
        scrollButtonRightbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_right_3));
        scrollButtonLeftbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_left_4));
        scrollButtonLeftbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_left_3));
       
        if (isRight)
        {
        	scrollButton.setBackgroundDrawable(scrollButtonRightbg);
		}
        else 
		{	
        	scrollButton.setBackgroundDrawable(scrollButtonLeftbg);
		}
        
        // tabTitle is assigned further down, but this handler reads it only on a tap, after the
        // constructor has finished.
        scrollButton.setOnClickListener(new  OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Common.play(1, 0);
				// Each tap flips the direction and jumps the tab strip fully to that side.
				isRight = !isRight;
				if(isRight)   //   >> ||  << ||
				{
					tabTitle.fullScroll(View.FOCUS_RIGHT);
					((ImageView)v).setBackgroundDrawable(scrollButtonLeftbg);
				}
				else
				{
					tabTitle.fullScroll(View.FOCUS_LEFT);
					((ImageView)v).setBackgroundDrawable(scrollButtonRightbg);			
				}
			}
		});
        
        params= new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*38/320,ViewDraw.SCREEN_WIDTH*33/320,ViewDraw.SCREEN_WIDTH*230/320,ViewDraw.SCREEN_HEIGHT*68/480);//垂直橫看  高宽
        addView(scrollButton, params);
        
        
		tabTitle = new Tab_MMO2(context);
		tabTitle.setTabs(titles, -1);
		tabTitle.setCurrentTab(curTitle);
		// Each tab id arrives as the string form of its position and is parsed back to an int.
		tabTitle.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{
			@Override
			public void onTabChanged(String tabId)   {	
				Common.hideKeyboard();
				// While World.isSpannedArena is set, a tab change hides the keyboard and does
				// nothing else.
				if(World.isSpannedArena)
				{
					return;
				}
				// Tab 0 reports action 10 (notices) and tab 1 action 9 (login rewards), the same
				// actions as the 5001 and 5002 buttons.
				switch (Integer.parseInt(tabId)) {
				case 0:   //公告				
					notifyLayoutAction(10); 
					break;
				case 1:     //登陆奖励				
					notifyLayoutAction(9);
					break;		

				default:
					break;
				}
				
			}
		});
		
		addView(tabTitle,params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*200/320,ViewDraw.SCREEN_HEIGHT*28/480,ViewDraw.SCREEN_WIDTH*30/320,ViewDraw.SCREEN_HEIGHT*70/480));  //滑动列表
		
		btnCancel = new Button_MMO2(context);
		// The close button has no label; its look comes from the two state images below.
		btnCancel.addViewText(0, 0, "", 1, 2, 0, 0xffffff, 18,true);
		btnCancel.setId(4001);
		btnCancel.setOnClickListener(messageViewOnClickListener);
		buttonCancelbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_del_10_2));
		buttonCancelbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_del_10_1));
		btnCancel.setBackgroundDrawable(buttonCancelbg);
		// Close icon at 240/320 across and 35/480 down, level with the panel's top.
		params= new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*64/320,ViewDraw.SCREEN_HEIGHT*34/480,ViewDraw.SCREEN_WIDTH*240/320,ViewDraw.SCREEN_HEIGHT*35/480);//垂直橫看  高宽
		addView(btnCancel,params);
	}
	
	public StateListDrawable scrollButtonRightbg;
	public StateListDrawable scrollButtonLeftbg;

	
	//小标题高度
	public static final int WINDOW_STYLE_TITLE_HIEGHT = ViewDraw.SCREEN_WIDTH*42/320;
	public static final int WINDOW_STYLE_WIDTH = ViewDraw.SCREEN_WIDTH*294/320;
	
	TextView_MMO2 contentText;
	
	TextView titleText;
	
	public MessageView(Context c, short viewType, String title, final String contentStr, String btnString1, String inputHint, String contentStr2,
			String inputHint2, boolean showConfirm, boolean showCancel, int inputCount, int inputType, GameSprite aniSp)
	{
		super(c, viewType);
		
		Common.log3("3.7", "MessageView 326");
		messageViewOnClickListener = new MessageViewOnClickListener();
		
		buttonCancelbg = new StateListDrawable();
		
    	//title
		final int messageTitleBar = ViewDraw.SCREEN_WIDTH*34/320;
		final int messageBottom = ViewDraw.SCREEN_WIDTH*10/320;
		final int messagetoTopMargin = ViewDraw.SCREEN_WIDTH*11/320;
		final int layoutTopMargin = ViewDraw.SCREEN_WIDTH*6/320;
		final int messageLeftMargin = ViewDraw.SCREEN_WIDTH*41/320;
		final int inputTopMarin = ViewDraw.SCREEN_WIDTH*5/320;
		final int inputBottomMarin = ViewDraw.SCREEN_WIDTH*6/320;
		final int textViewLeft = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH*26/320;
		final int edittextHeight = ViewDraw.SCREEN_WIDTH*27/320;
		final int txtViewWidth = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH*105/320;
		final int contentMargin = ViewDraw.SCREEN_WIDTH*6/320;
		final int annoucementMargin = ViewDraw.SCREEN_WIDTH*7/320;
		final int textvoffset = ViewDraw.SCREEN_WIDTH*30/320;
		final int buttonLeftMargin = ViewDraw.SCREEN_WIDTH*13/320;
		
		mPaint = new Paint();
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int     messageTextSize = Common.TEXT_SIZE_16;
		contentText = new TextView_MMO2(c);
		contentText.setTextSize(Common.TEXT_SIZE_16);
		contentText.setTextColor(Color.BLACK);
		String transStr = TextView_MMO2.returnColorString(contentStr);
		contentText.setText(transStr);
		// Estimates wrapped lines over a 260-px line on a 320-px screen. For example, 600 px of
		// text gives 600/260 + 1 = 3 lines.
		int hhh = ViewDraw.getTextWidth(contentText.getText().toString(), mPaint)/(ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH*60/320) + 1;
	
		// Each newline adds a line, more than three are counted one short, and one is always taken
		// off. Five newlines give 3 extra lines, so 3 wrapped lines become 6, and with the +1
		// below, 7.
		int realLine = Common.getNum(transStr, "\n");
		if(realLine > 3)
			realLine --;
		realLine --;
		if(realLine > 0)
			hhh += realLine;
		
		hhh += 1;
			
		// Each input field reserves 30/320 of the width. With 20-px lines, 7 lines and one field
		// on a 320-px screen this is 140 + 30 + 14 + 12 = 196 px, capped below at half the screen
		// height.
		int contentHeight = contentText.getLineHeight()*hhh + textvoffset*inputCount + annoucementMargin*2 + layoutTopMargin*2;
		if(contentHeight > ViewDraw.SCREEN_HALF_HEIGHT)
		{		
			contentHeight = ViewDraw.SCREEN_HALF_HEIGHT;
		}
		// A button row is the text size plus padding, but never less than 41/320 of the width.
		int btnViewHeight = inputTopMarin + messageTextSize + inputBottomMarin;
		if(btnViewHeight < messageLeftMargin)
			btnViewHeight = messageLeftMargin;
		int contentTopMargin = messageTitleBar;
		int heightAll = 0;
		// A close button adds one row and a confirm button two. Any button at all adds an 11/320
		// gap above the rows.
		if(showCancel)
		{
			heightAll += btnViewHeight;
		}
		
		if(showConfirm)
		{
			heightAll += btnViewHeight*2;
		}
		// 有按钮时内容框下方留出间距
		int contentButtomMargin = 0;
		if(heightAll != 0)
			contentButtomMargin = messagetoTopMargin;
		this.initBackground(c);
			
		int height = contentTopMargin + contentHeight + contentButtomMargin + heightAll + messageBottom;
		
		int x = ViewDraw.SCREEN_HALF_WIDTH - textViewLeft/2;
		// y is the top of a dialog of the computed height centred vertically and then moved down
		// by the title-bar height. The sprite is the only view placed from it.
		int y = ViewDraw.SCREEN_HALF_HEIGHT - height/2 + WINDOW_STYLE_TITLE_HIEGHT;
		
	
		LinearLayout layout = new LinearLayout(c);
		layout.setBackgroundResource(R.drawable.bg_daily_11);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The panel itself is fixed at half the screen height and starts a quarter of the way
		// down. The computed height decides the scroll area inside it, not the panel.
		addView(layout, (this.params = new AbsoluteLayout.LayoutParams(textViewLeft, ViewDraw.SCREEN_HALF_HEIGHT, x, ViewDraw.SCREEN_HALF_HEIGHT/2)));
		ImageView textViewBackG = new ImageView(c);
		textViewBackG.setBackgroundResource(R.drawable.money_banner_top);
		int titleTopOffset = annoucementMargin*3;
		params = new AbsoluteLayout.LayoutParams(textViewLeft - contentMargin*4, messageTitleBar, x + contentMargin*2, ViewDraw.SCREEN_HALF_HEIGHT/2 + titleTopOffset);
		
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		titleText = new TextView(c);
		titleText.setTextSize(0, Common.TEXT_SIZE_18);
		titleText.setSingleLine(true);
		titleText.setTextColor(ViewDraw.getARGB(0x291408));
		String titleStr;
		if(title == null)
			titleStr = "";
		else
			titleStr = title;
		int textWidth = ViewDraw.getTextWidth(titleStr, mPaint);
		int textHeight = ViewDraw.getTextHeight(titleStr, mPaint);
		// Bold comes both from the <b> markup and from fake-bold on the text paint.
		String boldTitle = "<b>" + titleStr + "</b>";
		titleText.getPaint().setFakeBoldText(true);
		titleText.setText(Html.fromHtml(boldTitle));
		// Centres the title on its measured width. The top adds titleTopOffset twice, plus half
		// the gap between a 32/320 bar and the text height.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - textWidth/2,
				ViewDraw.SCREEN_HALF_HEIGHT/2 + titleTopOffset + (ViewDraw.SCREEN_WIDTH*32/320 - textHeight)/2 + titleTopOffset);
		this.addView(titleText, params);
		
		final int sprite_offset = ViewDraw.SCREEN_WIDTH*16/320;
		if(aniSp != null)
		{
			ImageView spriteView = new ImageView(c);
			Bitmap bm = ViewDraw.createSpriteBitmap2(aniSp);
			if(bm != null)
			{
				spriteView.setImageBitmap(bm);
				int w = bm.getWidth()*ViewDraw.SCREEN_WIDTH/320;
				int h = bm.getHeight()*ViewDraw.SCREEN_WIDTH/320;
				// Sprites wider or taller than 100 px after scaling shrink to 80% in integer
				// steps. For example, 125 becomes 125/10*8 = 96.
				if(w > 100 || h > 100)
				{
					w = w/10*8;
					h = h/10*8;
				}
				// The sprite's bottom sits 10/320 above y, measured with the unscaled bitmap
				// height.
				addView(spriteView, (params = new AbsoluteLayout.LayoutParams(w, h, sprite_offset + x, y - ViewDraw.SCREEN_WIDTH*10/320 - bm.getHeight())));
			}
		}
		
		ScrollView scrView = new ScrollView(c);
		scrView.setHorizontalScrollBarEnabled(false);
		scrView.setVerticalScrollBarEnabled(false);
		scrView.setBackgroundResource(R.drawable.money_banner);
		// A top padding of one title-bar height keeps the first content row clear of the top band
		// of the background.
		scrView.setPadding(0, messageTitleBar, 0, 0);
		AbsoluteLayout contentAL = new AbsoluteLayout(c);
		scrView.addView(contentAL);
		// The scroll area's height is contentHeight, so text taller than that scrolls inside it.
		LinearLayout.LayoutParams myParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, contentHeight);
		int offsetLeft = 0;
		int offsetRight = 0;
		
		myParams.setMargins(offsetLeft, titleTopOffset, offsetRight, annoucementMargin);

		layout.addView(scrView, myParams);
		
		inputEditText = new EditText_MMO2(c);
		inputEditText.setBackgroundResource(R.drawable.input_pw);
		inputEditText.setSingleLine();
		inputEditText.setFocusable(true);
		inputEditText.setPadding(ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320);
		inputEditText.setTextSize(0,Common.TEXT_SIZE_16);
		inputEditText.setHint("<" + inputHint + ">");
		inputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Input type 2 installs a key listener that accepts digits and a decimal point but no
		// sign. Other values keep normal text input.
		if(inputType == 2)
			inputEditText.setKeyListener(new DigitsKeyListener(false, true));
		// Rows are laid out in 30/320 steps below a 7/320 top gap: the first field at step 0, the
		// first text at step 1.
		params = new AbsoluteLayout.LayoutParams(txtViewWidth, edittextHeight, buttonLeftMargin, annoucementMargin + contentMargin*0);
		contentAL.addView(inputEditText, params);
		
		params = new AbsoluteLayout.LayoutParams(txtViewWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, buttonLeftMargin, annoucementMargin + textvoffset*(0+1));
		contentAL.addView(contentText, params);
		
		// A second field and its own text are added only when inputCount is 2, at steps 2 and 3.
		if(inputCount == 2)
		{
			inputEditText2 = new EditText_MMO2(c);
			inputEditText2.setBackgroundResource(R.drawable.input_pw);
			inputEditText2.setSingleLine();
			inputEditText2.setFocusable(true);
			inputEditText2.setPadding(ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320);
			inputEditText2.setTextSize(0,Common.TEXT_SIZE_16);
			inputEditText2.setHint("<" + inputHint2 + ">");
			inputEditText2.setImeOptions(EditorInfo.IME_ACTION_DONE);
			params = new AbsoluteLayout.LayoutParams(txtViewWidth, edittextHeight, buttonLeftMargin, annoucementMargin + textvoffset*2);
			contentAL.addView(inputEditText2, params);
			
			// contentText now refers to the second text. The first text stays in the layout but
			// can no longer be reached through the field.
			contentText = new TextView_MMO2(c);
			contentText.setTextSize(Common.TEXT_SIZE_16);
			contentText.setTextColor(Color.BLACK);
			transStr = TextView_MMO2.returnColorString(contentStr2);
			contentText.setText(transStr);
			params = new AbsoluteLayout.LayoutParams(txtViewWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, buttonLeftMargin, annoucementMargin + textvoffset*(1+2));
			contentAL.addView(contentText, params);
		}

		if (showConfirm)
		{
			StateListDrawable buttonOkBg = new StateListDrawable();
			//选中按钮状态
			buttonOkBg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			//未选中按钮状态
			buttonOkBg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			
			Button confirmbtn = new Button(c);
			confirmbtn.setText(Common.getText(R.string.CMD_OK));
			confirmbtn.setTextColor(Color.BLACK);
			confirmbtn.setTextSize(0,messageTextSize);
			confirmbtn.setBackgroundDrawable(buttonOkBg);
			confirmbtn.setOnClickListener(new Button.OnClickListener()
			{

				public void onClick(View v) {
					
					// The typed text is copied before action 1 is reported, so a listener reacting
					// to that action reads it through getInputText and getInputText2.
					inputText = inputEditText.getText().toString();
					if(inputEditText2 != null)
						inputText2 = inputEditText2.getText().toString();
					MessageView.this.notifyLayoutAction(1);
					
				}
			});
			LinearLayout.LayoutParams myParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			myParams2.setMargins(ViewDraw.SCREEN_WIDTH*12/320, ViewDraw.SCREEN_WIDTH*8/320 + titleTopOffset, ViewDraw.SCREEN_WIDTH*12/320, 0);
			layout.addView(confirmbtn, myParams2);
		}
			
		// 显示确认按钮时也显示关闭按钮
		if (showConfirm || showCancel)
		{
			// This local hides the buttonCancelbg field. The pressed image is added before the
			// normal one because a StateListDrawable shows the first entry whose states match.
			StateListDrawable buttonCancelbg = new StateListDrawable();
			//选中按钮状态
			buttonCancelbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_2));
			//未选中按钮状态
			buttonCancelbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_1));
			Button cancelBtn = new Button(c);
			cancelBtn.setBackgroundDrawable(buttonCancelbg);
			cancelBtn.setOnClickListener(new Button.OnClickListener()
			{

				public void onClick(View v) {
					MessageView.this.notifyLayoutAction(2);
					
				}
			});
			// The close icon's right edge meets the panel's right edge on the panel's top line, a
			// quarter of the way down the screen.
			addView(cancelBtn, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*64/320, ViewDraw.SCREEN_WIDTH*39/320, 
					x + textViewLeft - ViewDraw.SCREEN_WIDTH*64/320, ViewDraw.SCREEN_HALF_HEIGHT/2));
		}
	}

	/**
	 * Horizontal shift taken off the second text of this input layout. It is 0 until the leftShow
	 * input factory first runs and 115 from then on, for every later dialog built by this
	 * constructor.
	 */
	private static int offSet=0;
	public  MessageView( Context context,
						   short layoutIndex,
						   String title,
						   String minTitle,
						   String content,String sliptContext1,String slipText2,boolean showBothButtons,boolean showCancelButton,int slip,int inputType,GameSprite gameSprite,boolean showOkButton )
	{
		super( context, layoutIndex );
		Common.log3("3.7", "MessageView 791");
		messageViewOnClickListener=new MessageViewOnClickListener();
		//背景图片
		buttonCancelbg = new StateListDrawable();
			//内容距离左右边距
			final int MARGIN_RIGHT 	= ViewDraw.SCREEN_WIDTH*13/320;
			final int MARGIN_LEFT 	= MARGIN_RIGHT;
			final int WIDTH 		= ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*26/320;
			int HEIGHT 		= ViewDraw.SCREEN_HALF_HEIGHT;
			final int HEIGHT_TOP 	= ViewDraw.SCREEN_WIDTH*34/320;
			int paddingVertical=ViewDraw.SCREEN_WIDTH*10/320;
			int paddingContent=ViewDraw.SCREEN_WIDTH*6/320;
			int HEIGHT_MIN 			= ViewDraw.SCREEN_WIDTH*11/320;
			final int WIDTH_TEXT 	= ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*105/320;
			//按钮高度
			int BUTTON_HEIGHT = ViewDraw.SCREEN_WIDTH*41/320;
			final int BUTTON_TOP = ViewDraw.SCREEN_WIDTH*5/320;
			final int BUTTON_BOTTOM = ViewDraw.SCREEN_WIDTH*6/320;
			//输入框高度
			final int INPUT_HEIGHT = ViewDraw.SCREEN_WIDTH*27/320;
			//每段文字之间的间距
			int PAGE=ViewDraw.SCREEN_WIDTH*7/320;
			int height2=ViewDraw.SCREEN_WIDTH*30/320;
			//初始化
			mPaint=new Paint();
			mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
			int textHeight_small 	= Common.TEXT_SIZE_16;
			//设置内容排列内容字体
			contentText = new TextView_MMO2(context);
			contentText.setTextSize(Common.TEXT_SIZE_16);
			contentText.setTextColor( Color.BLACK );
			String sliptContent=TextView_MMO2.returnColorString(content);
			contentText.setText(sliptContent);
			//文字的宽度
			int _width 	= ViewDraw.getTextWidth(contentText.getText().toString(), mPaint);//调用API作计算。
			int vv=ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*60/320;
			//按宽度计算行数
			int count=_width/vv+1;//非空行数。
			int sliptCount=Common.getNum(sliptContent,"\n");
			int sliptlineCount;//记录多余的\n
			if(sliptCount>3)sliptlineCount=sliptCount-1;
			else sliptlineCount=sliptCount;
			int empty_line=sliptlineCount-1;
			if(empty_line>0) count=count+empty_line;
			//纪录总高度。
			int contentHeight=(count+1)*contentText.getLineHeight()+slip*height2+2*PAGE+paddingContent*2;
			//内容较少时缩小高度
			if(contentHeight<=HEIGHT)HEIGHT=contentHeight;
			int H_BTN=BUTTON_TOP+textHeight_small+BUTTON_BOTTOM;
			// Buttons keep at least the 41/320 design height and grow when the text plus padding
			// is taller.
			if(H_BTN>=BUTTON_HEIGHT)BUTTON_HEIGHT=H_BTN;
			//计算出显示按钮的总高度
			int BUTTON_ALL_HEIGHT=0;//按钮总高度
			if(showCancelButton)BUTTON_ALL_HEIGHT+=BUTTON_HEIGHT;
			if(showBothButtons)BUTTON_ALL_HEIGHT+=BUTTON_HEIGHT*2;
			//计算出是否有按钮。
			int switchBtn=0;
			if(BUTTON_ALL_HEIGHT==0)switchBtn=0;
			else switchBtn=HEIGHT_MIN;
			
			initBackground(context);
			AbsoluteLayout.LayoutParams absParams;
			//计算总的界面高度的位置
			int Cent_Y=HEIGHT_TOP+HEIGHT+switchBtn+BUTTON_ALL_HEIGHT+paddingVertical;
			int CENTER_LEFT=ViewDraw.SCREEN_HALF_WIDTH-WIDTH/2;
			
			// TOP is where a dialog of height Cent_Y would start when centred and moved down by
			// the title-bar height. The sprite is placed from it.
			int TOP=ViewDraw.SCREEN_HALF_HEIGHT-(Cent_Y/2)+WINDOW_STYLE_TITLE_HIEGHT;
			
			LinearLayout topLayout=new LinearLayout(context);
			topLayout.setBackgroundResource(RClassReader.drawable.bg_daily_11);
			
			topLayout.setOrientation(LinearLayout.VERTICAL);
			absParams=new AbsoluteLayout.LayoutParams(WIDTH,ViewDraw.SCREEN_HALF_HEIGHT,CENTER_LEFT,ViewDraw.SCREEN_HALF_HEIGHT/2);
			params=absParams;
			addView(topLayout,params);
			
			//标题
			mPaint.setTextSize(Common.PAINT_TEXT_SIZE_18);
			titleText = new TextView(context);
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_18);
			titleText.setSingleLine(true);
			titleText.setTextColor(ViewDraw.getARGB(2692104));//使用颜色
			if(title==null) title="";
			ViewDraw.getTextWidth(title, mPaint);
			ViewDraw.getTextHeight(title, mPaint);
			String to="<b>"+title+"</b>";
			titleText.getPaint().setFakeBoldText(true);//使用字体的效果，加粗
			titleText.setText(Html.fromHtml(to));//使用字体的效果，加粗
			//精灵图片
			if(gameSprite!=null)
			{
				ImageView imageArean=new ImageView(context);
				Bitmap spriteMap=ViewDraw.createSpriteBitmap2(gameSprite);
				
				if(spriteMap!=null)
				{
					imageArean.setImageBitmap(spriteMap);
					int L=spriteMap.getWidth()*ViewDraw.SCREEN_WIDTH/320;
					int H=spriteMap.getHeight()*ViewDraw.SCREEN_WIDTH/320;
					if(L>100||H>100){L=L/10*8;H=H/10*8;}
					int left=ViewDraw.SCREEN_WIDTH*16/320;
					int height_=ViewDraw.SCREEN_WIDTH*10/320;
					absParams = new AbsoluteLayout.LayoutParams(L,H,CENTER_LEFT+left,TOP-height_-spriteMap.getHeight());
					params=absParams;
					addView(imageArean,params);
				}
			}
			ScrollView scrollView=new ScrollView(context);
			scrollView.setHorizontalScrollBarEnabled(false);
			scrollView.setVerticalScrollBarEnabled(false);
			scrollView.setBackgroundResource(RClassReader.drawable.money_banner);
			AbsoluteLayout absoluteLayout=new AbsoluteLayout(context);
			scrollView.addView(absoluteLayout);
			int text_top=ViewDraw.SCREEN_WIDTH*17/320;
			int height123=text_top+HEIGHT;
			
			LinearLayout.LayoutParams  linLayParams=new LinearLayout.LayoutParams(-1,height123);
			int m_left=0*PAGE;
			int m_top=3*PAGE;
			int m_right=0*PAGE;
			int m_bottom=1*PAGE;
			linLayParams.setMargins(m_left, m_top, m_right, m_bottom);
			topLayout.addView(scrollView,linLayParams);
			LinearLayout.LayoutParams  lay=new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*100/320,ViewDraw.SCREEN_WIDTH*30/320);
			int me=(ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*100/320)/2;
			// The title comes after the scroll area in the vertical layout, so a negative top
			// margin of 2 × 13/320 + HEIGHT pulls it back up over the panel. Its left margin
			// centres a 100/320-wide box.
			int oooo=MARGIN_LEFT*2+HEIGHT;
			lay.setMargins(me, -oooo, PAGE*0, 0);
			topLayout.addView(titleText,lay);
			
			
			absParams = new AbsoluteLayout.LayoutParams(WIDTH_TEXT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,MARGIN_LEFT,PAGE);
			params=absParams;
			absoluteLayout.addView( contentText, params );
			
			//输入实际内容
			inputEditText = new EditText_MMO2(context);
			inputEditText.setBackgroundResource( RClassReader.drawable.input_pw );
			inputEditText.setSingleLine();
			inputEditText.setFocusable(true);
			inputEditText.setPadding(ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320);
			inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			// The input hint is built from minTitle. The leftShow factory passes its message
			// argument here.
			inputEditText.setHint("<"+minTitle+">");
			inputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			if(inputType==2)
			{
				//输入内容只能为数字
				DigitsKeyListener digitsKeyListener=new DigitsKeyListener(false,true);
				inputEditText.setKeyListener(digitsKeyListener);
			}
			// The field sits one 30/320 step under the first text. The second text follows at two
			// steps.
			absParams= new AbsoluteLayout.LayoutParams(WIDTH_TEXT, INPUT_HEIGHT,MARGIN_LEFT, PAGE+height2);
			params=absParams;
			absoluteLayout.addView( inputEditText, params );
			
			//textView2
			contentText = new TextView_MMO2(context);
			contentText.setTextSize(Common.TEXT_SIZE_16);
			contentText.setTextColor( Color.BLACK );
			mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
			_width = ViewDraw.getTextWidth(contentText.getText().toString(), mPaint);//调用API作计算。
			//计算出实际的布局
			slipText2=TextView_MMO2.returnColorString(slipText2);
			contentText.setText(slipText2);
			// The second text's left edge also subtracts the static offSet, so it moves 115 px
			// left once the leftShow factory has run.
			absParams= new AbsoluteLayout.LayoutParams(WIDTH_TEXT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,MARGIN_LEFT+(WIDTH_TEXT/2)-(_width/2)-offSet, height2*2+PAGE );
			params=absParams;
			absoluteLayout.addView( contentText, params );
			//只有确认按钮
			if(showOkButton)
			{
				////确认按钮
				StateListDrawable buttonConfirmBG = new StateListDrawable();
				buttonConfirmBG.addState(android.view.View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
				buttonConfirmBG.addState(android.view.View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
				Button  button=new Button(context);
				button.setText(Common.getText(RClassReader.string.CMD_OK));//确定
				button.setTextColor(Color.BLACK);
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight_small);
				button.setBackgroundDrawable(buttonConfirmBG);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						inputText = inputEditText.getText().toString();
						if(inputEditText2 != null){
							inputText2 = inputEditText2.getText().toString();
						}
						notifyLayoutAction(1);
					}
				});
				linLayParams=new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*231/320,ViewDraw.SCREEN_WIDTH*36/320);
				int c_left=ViewDraw.SCREEN_WIDTH*12/320;
				//距离上面距离
				int c_top=ViewDraw.SCREEN_WIDTH*0/320+PAGE;
				int c_right=ViewDraw.SCREEN_WIDTH*12/320;
				int c_bottom=0;
				linLayParams.setMargins(c_left, c_top, c_right, c_bottom);
				topLayout.addView(button, linLayParams);
			}
			if(showBothButtons)//添加按钮
				{
				////确认按钮
					StateListDrawable buttonConfirmBG = new StateListDrawable();
					buttonConfirmBG.addState(android.view.View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
					buttonConfirmBG.addState(android.view.View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
					Button  button=new Button(context);
					
					button.setText(Common.getText(RClassReader.string.CMD_OK));//确定
					button.setTextColor(Color.BLACK);
					button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight_small);
					button.setBackgroundDrawable(buttonConfirmBG);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							inputText = inputEditText.getText().toString();
							if(inputEditText2 != null){
								inputText2 = inputEditText2.getText().toString();
							}
							notifyLayoutAction(1);
						}
					});
					linLayParams=new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*231/320,ViewDraw.SCREEN_WIDTH*36/320);
					int c_left=ViewDraw.SCREEN_WIDTH*12/320;
					//距离上面距离
					int c_top=HEIGHT+ViewDraw.SCREEN_WIDTH*0/320+PAGE;
					int c_right=ViewDraw.SCREEN_WIDTH*12/320;
					int c_bottom=0;
					linLayParams.setMargins(c_left, c_top, c_right, c_bottom);
					topLayout.addView(button, linLayParams);
			////取消按钮
					StateListDrawable buttonCancelBG = new StateListDrawable();
					buttonCancelBG.addState(android.view.View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_2));
					buttonCancelBG.addState(android.view.View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_1));
					Button  button1=new Button(context);
					button1.setBackgroundDrawable(buttonCancelBG);
					button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							notifyLayoutAction(2);
						}
					});
					// The close icon's right edge meets the panel's right edge, on the panel's top
					// line.
					absParams=new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*64/320,ViewDraw.SCREEN_WIDTH*39/320,CENTER_LEFT+WIDTH-ViewDraw.SCREEN_WIDTH*64/320,ViewDraw.SCREEN_HALF_HEIGHT/2);
					addView(button1,absParams);
			}
			//只有取消按钮
			if(showBothButtons==false&&showCancelButton)
			{
			////取消按钮
				StateListDrawable buttonCancelBG = new StateListDrawable();
				buttonCancelBG.addState(android.view.View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_2));
				buttonCancelBG.addState(android.view.View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_1));
				Button  button1=new Button(context);
				button1.setBackgroundDrawable(buttonCancelBG);
				button1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						notifyLayoutAction(2);
					}
				});
				absParams=new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*64/320,ViewDraw.SCREEN_WIDTH*39/320,CENTER_LEFT+WIDTH-ViewDraw.SCREEN_WIDTH*64/320,ViewDraw.SCREEN_HALF_HEIGHT/2);
				addView(button1,absParams);
			}
	}

	String ActionText = null;
	TextView contentText2link;
	BorderTextView titleTextNew;

	public MessageView(final Context context, final short h, final String title,
			final String str, final String btnString,
			final boolean useThickBack, final boolean useCenterButton,
			final boolean useRightButton, final int type,
			final GameSprite gameSprite, final Item item, final int position,
			boolean isHtml) {
		super(context, h);
		// Fixed view id 99999, the same id the mission panels use.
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

		// HTML content becomes a plain TextView that renders the markup, turns web addresses into
		// links and follows them on tap. Exactly one of contentText2link and contentText is
		// created, and initContentTextView picks the same one through the same flag.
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
			// Plain content gets a trailing space before its colour markup is converted.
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
			// The content box height is fixed at six fifths of half the screen, computed as
			// half/5*6 with truncation, which is 288 px for a 240-px half height.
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

		// A button row is the text size plus padding, but at least 41/320 of the width.
		int titleValue = (paddingSize < BTN_HEIGHT) ? BTN_HEIGHT : paddingSize;// 選較大值

		// extra height taken by the button rows
		int InfoBGHeight = 0;

		// One button row is counted for the action or centre button and two for the OK and cancel
		// pair. Any row adds an 11/320 divider.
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

		// winY is where a window of winHeight would start when centred and moved down by the title
		// height. The sprite is placed from it.
		final int winY = ViewDraw.SCREEN_HALF_HEIGHT - winHeight / 2
				+ WINDOW_STYLE_TITLE_HIEGHT;

		LinearLayout infoLayout = new LinearLayout(context);
		infoLayout.setBackgroundResource(R.drawable.bg_daily_11);
		infoLayout.setId(4006);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		// Panel: content width, the screen height less two 34/320 strips, left at posX, top three
		// strips above a quarter of the screen. On a 320 by 480 screen that is 294 by 412 at (13,
		// 18).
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
				// The sprite sits 26/320 in from the panel's left, with its scaled bottom 27/320
				// above winY.
				addView(previewSprite, params = new AbsoluteLayout.LayoutParams(
						width,
						height, posX
								+ ViewDraw.SCREEN_WIDTH * 26 / 320,
						winY - ViewDraw.SCREEN_WIDTH * 27 / 320 - height));
			}
		}

		LinearLayout linearLayout = new LinearLayout(context);
		// A description-box background is used when a sprite is shown, the plain banner otherwise.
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
		// A negative top margin of CONTENT_HEIGHT + 34/320 lifts the title above the content box
		// that precedes it. The left margin roughly centres the measured title, less 20/320.
		linParams.setMargins(
				(LAYOUT_WIDTH - contentWidth * ViewDraw.SCREEN_WIDTH / 320) / 2
						- ViewDraw.SCREEN_WIDTH * 20 / 320, -(CONTENT_HEIGHT+LAYOUT_PADDINIG_LEFT),
				CONTENT_PADDING_LEFR * 0, 0);
		infoLayout.addView(titleTextNew, linParams);
		
		// Puts the content text and an optional item icon into the box. position becomes the count
		// shown after the item name.
		initContentTextView(context, linearLayout, item, position, isHtml);

		int B_DUTON_WIDTH = ViewDraw.SCREEN_WIDTH * 255 / 320;
		
		int py2 = CONTENT_HEIGHT -ViewDraw.SCREEN_WIDTH * 15 / 320;
		// Button top margins are measured from the title, which was pulled up over the content
		// box, so both sit close to CONTENT_HEIGHT. py2 serves the lone action-with-centre case,
		// py3 the others.
		int py3 = CONTENT_HEIGHT -ViewDraw.SCREEN_WIDTH * 20 / 320;
		if (useThickBack) {
			StateListDrawable sld = new StateListDrawable();
			sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.button_daily_2));
			sld.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.button_daily_1));
			Button_MMO2 postiveButton = new Button_MMO2(context);
			// The action label is kept so getActionText can hand it to whoever handles the action.
			this.ActionText = btnString;
			Paint paint = new Paint();
			// With a centre button and no OK/cancel pair, the action button uses the slightly
			// higher offset py2. The label is centred on a 255/320-wide button in both branches.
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
				// Id 4002 reports action 500 first when the layer's type is 500, then action 1.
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

		// The OK/cancel pair: a full-width OK (id 4003, action 1) in the panel and a corner cancel
		// icon (id 4004, action 2).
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

		// The cancel icon sits on the panel's top-right corner at the same height as the panel's
		// top.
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

		// The centre button appears only without the OK/cancel pair. With useThickBack it becomes
		// the corner close icon labelled only by its image; otherwise it is a full-width OK
		// button.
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
			// Only the full-width variant draws a label. The corner icon keeps its image alone.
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
			// Both variants use id 4001, so either one closes the layer through action 2.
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

	/**
	 * Static, so shared by every panel. initMissionInformation sets it from its line count, and
	 * the mission branches read it right afterwards to decide on the scroll hint.
	 */
	public static boolean isneedshowtips;

	ImageView title;

	public MessageView(Context context, short ID, Vector<Item> itemsVector,
			byte type, String title, String name, Mission m) {
		super(context, ID);
		// Same fixed id 99999 as the content dialogs.
		this.setId(99999);

		messageViewOnClickListener = new MessageViewOnClickListener();

		// 背景
		this.initBackground(context);

		this.instance = this;

		// The panel is 280 by 348 on the design grid.
		int width = ViewDraw.SCREEN_WIDTH * 280 / 320;

		int height = ViewDraw.SCREEN_WIDTH * 348 / 320;

		Paint mPaint = new Paint();

		// 底部高度
		int h = 0;

		// The bottom area holds one button row plus 5/320 for type 1, two rows plus 10/320 for
		// type 2, and nothing for any other type. On a 320 screen that is 43 or 86 px.
		switch (type) {
		case 1:
			h = BTN_HEIGHT + ViewDraw.SCREEN_WIDTH * 5 / 320;
			break;

		case 2:
			h = BTN_HEIGHT * 2 + ViewDraw.SCREEN_WIDTH * 5 / 320 * 2;
			break;
		}

		LinearLayout layoutTitle = new LinearLayout(context);

		layoutTitle.setOrientation(LinearLayout.VERTICAL);

		// Equipment, bag and mission-info panels (288, 289, 9) sit against the right screen edge;
		// the others are centred.
		if (ID == 288 || ID == 289 || ID == 9) {
			// 袭在右边
			params = new AbsoluteLayout.LayoutParams(width, height,
					(ViewDraw.SCREEN_WIDTH - width), (ViewDraw.SCREEN_HEIGHT - height) / 2);
		} else {
			params = new AbsoluteLayout.LayoutParams(width, height,
					(ViewDraw.SCREEN_WIDTH - width) / 2, (ViewDraw.SCREEN_HEIGHT - height) / 2);
		}

		this.addView(layoutTitle, params);

		// 標題
		LinearLayout messageViewLinear = new LinearLayout(context);

		messageViewLinear.setBackgroundResource(R.drawable.bg_36);

		LinearLayout.LayoutParams linerLayout = new LinearLayout.LayoutParams(
				width, ViewDraw.SCREEN_WIDTH * 34 / 320);

		linerLayout.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

		layoutTitle.addView(messageViewLinear, linerLayout);
		
		// 內容區
		LinearLayout layoutContent = new LinearLayout(context);

		layoutContent.setBackgroundResource(R.drawable.ipad_bg_21);

		// The content strip shrinks by the bottom area, so the five stacked strips add up to 34 +
		// 292 + 11 + 6 = 343/320 of the width, inside the 348/320 panel.
		LinearLayout.LayoutParams linerLayout1 = new LinearLayout.LayoutParams(
				width, ViewDraw.SCREEN_WIDTH * 292 / 320 - h);

		linerLayout1.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

		layoutTitle.addView(layoutContent, linerLayout1);

		//分割線
		LinearLayout bannerLinear = new LinearLayout(context);

		bannerLinear.setBackgroundResource(R.drawable.ipad_bg_22);

		LinearLayout.LayoutParams linerLayoutBanner = new LinearLayout.LayoutParams(
				width, ViewDraw.SCREEN_WIDTH * 11 / 320);

		linerLayoutBanner.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

		layoutTitle.addView(bannerLinear, linerLayoutBanner);

		//底部按钮区
		LinearLayout bottomButton = new LinearLayout(context);

		bottomButton.setBackgroundResource(R.drawable.ipad_bg_23);

		LinearLayout.LayoutParams linerLayoutBottom = new LinearLayout.LayoutParams(
				width, h);

		linerLayoutBottom.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

		layoutTitle.addView(bottomButton, linerLayoutBottom);

		//Banner
		LinearLayout bannerShape = new LinearLayout(context);

		bannerShape.setBackgroundResource(R.drawable.ipad_bg_24);

		LinearLayout.LayoutParams linerLayoutBannerShape = new LinearLayout.LayoutParams(
				width, ViewDraw.SCREEN_WIDTH * 6 / 320);

		linerLayoutBannerShape.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

		layoutTitle.addView(bannerShape, linerLayoutBannerShape);

		// 內容的布局
		LinearLayout layoutContainer = new LinearLayout(context);

		LinearLayout.LayoutParams container_param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		// Content inside the strip is inset 10/320 on the left, top and right.
		container_param.setMargins(ViewDraw.SCREEN_WIDTH * 10 / 320,
				ViewDraw.SCREEN_WIDTH * 10 / 320,
				ViewDraw.SCREEN_WIDTH * 10 / 320, 0);

		layoutContent.addView(layoutContainer, container_param);

		final int buttonHeight = BTN_HEIGHT;

		// 底部布局按钮
		LinearLayout layout_button = new LinearLayout(context);

		layout_button.setOrientation(LinearLayout.VERTICAL);		

		// The layer id chooses the body: 288/289 equipment, 9 plain text, 291 mission details with
		// back and go-to buttons, 292-294 mission rewards. Other ids get only the frame and the
		// close icon.
		switch (ID) {
		case 288:
		case 289:
			ImageView weaponTitleBg = new ImageView(context);

			weaponTitleBg.setBackgroundResource(R.drawable.bg_19);

			this.addView(weaponTitleBg,

					this.params = new AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 245 / 320, ViewDraw.SCREEN_WIDTH * 25 / 320,(ViewDraw.SCREEN_WIDTH - width),
							 (ViewDraw.SCREEN_HEIGHT - height) / 2+ViewDraw.SCREEN_WIDTH * 30 / 320));
			
			BorderTextView borderTextView = new BorderTextView(context, 3, 0,
					0xffff00);
			borderTextView.setText(Common.getText(R.string.GET_WEAPON));
			borderTextView.setTextSize(Common.PAINT_TEXT_SIZE_14);
			this.addView(
					borderTextView,
					this.params = new AbsoluteLayout.LayoutParams(
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							(ViewDraw.SCREEN_WIDTH- width)
									+ ViewDraw.SCREEN_WIDTH * 15 / 320, 
							(ViewDraw.SCREEN_HEIGHT - height) / 2 + ViewDraw.SCREEN_WIDTH * 30 / 320));
			
			
			// Needs a non-null item vector; each item becomes an icon, its name and its stats.
			this.initEquipTextView(context, layoutContainer,
					itemsVector);
			
		    // Both ids add a wide button under the panel: 288 reports action 5007 with the equip
		    // label, 289 action 5008 with the bag label.
		    if (ID == 288) {
			
			ImageView imageView = new ImageView(context);
			
			StateListDrawable buttonOKbg = new StateListDrawable();
			
			buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.btn_1_2_new));
			buttonOKbg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.btn_1_1_new));
			imageView.setBackgroundDrawable(buttonOKbg);
			
			imageView
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// While the tutorial does not allow this view to be used, the tap does
							// nothing.
							if(!World.isCanGuideDoNext(view, null)) {
								return;
							}
							notifyLayoutAction(5007);
						}
					});
			
			
			this.addView(
					imageView,
					this.params = new AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 276 / 320,
							ViewDraw.SCREEN_WIDTH * 38 / 320,							
							(ViewDraw.SCREEN_WIDTH - width)
									+ ViewDraw.SCREEN_WIDTH * 2 / 320,
							 (ViewDraw.SCREEN_HEIGHT - height) / 2-ViewDraw.SCREEN_WIDTH * 50/ 320+height));
			
			
			BorderTextView borderTextViewDown = new BorderTextView(context, 3, 0,
					0xffff00);
			borderTextViewDown.setText(Common.getText(R.string.NOW_EQUIP));
			borderTextViewDown.setTextSize(Common.PAINT_TEXT_SIZE_16);
			// Centres the label on its width measured with a default-size paint. The vertical
			// offset multiplies half the text height by SCREEN_WIDTH/320.
			this.addView(
					borderTextViewDown,
					this.params = new AbsoluteLayout.LayoutParams(
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,														
							(ViewDraw.SCREEN_WIDTH- width)
									+ (width-ViewDraw.getTextWidth(Common.getText(R.string.NOW_EQUIP),
											mPaint))/2- ViewDraw.SCREEN_WIDTH * 5 / 320,									
							 (ViewDraw.SCREEN_HEIGHT - height) / 2-ViewDraw.SCREEN_WIDTH * 45/ 320+height+ViewDraw.getTextHeight(Common.getText(R.string.NOW_EQUIP),
										mPaint)/2*ViewDraw.SCREEN_WIDTH/320));       
           
		    }
		    else if (ID == 289)
			{
		    	
		    	ImageView imageView = new ImageView(context);
				
				StateListDrawable buttonOKbg = new StateListDrawable();
				
				buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.btn_1_2_new));
				buttonOKbg.addState(View.ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.btn_1_1_new));
				imageView.setBackgroundDrawable(buttonOKbg);
				
				imageView
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if(!World.isCanGuideDoNext(view, null)) {
									return;
								}
								notifyLayoutAction(5008);
							}
						});
				
				
				this.addView(
						imageView,
						this.params = new AbsoluteLayout.LayoutParams(
								ViewDraw.SCREEN_WIDTH * 276 / 320,
								ViewDraw.SCREEN_WIDTH * 38 / 320,							
								(ViewDraw.SCREEN_WIDTH - width)
										+ ViewDraw.SCREEN_WIDTH * 2 / 320,
								 (ViewDraw.SCREEN_HEIGHT - height) / 2-ViewDraw.SCREEN_WIDTH * 50/ 320+height));
				
				
				BorderTextView borderTextViewDown = new BorderTextView(context, 3, 0,
						0xffff00);
				borderTextViewDown.setText(Common.getText(R.string.OPEN_BAG  ));
				borderTextViewDown.setTextSize(Common.PAINT_TEXT_SIZE_16);
				this.addView(
						borderTextViewDown,
						this.params = new AbsoluteLayout.LayoutParams(
								AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								AbsoluteLayout.LayoutParams.WRAP_CONTENT,														
								(ViewDraw.SCREEN_WIDTH- width)
										+ (width-ViewDraw.getTextWidth(Common.getText(R.string.OPEN_BAG),
												mPaint))/2- ViewDraw.SCREEN_WIDTH * 5 / 320,									
								 (ViewDraw.SCREEN_HEIGHT - height) / 2-ViewDraw.SCREEN_WIDTH * 45/ 320
								 +height+ViewDraw.getTextHeight(Common.getText(R.string.OPEN_BAG),
											mPaint)/2*ViewDraw.SCREEN_WIDTH/320));       
	           
			    }
		    

			break;
		// Id 9 shows the name argument as white text in a scroll area, with a continue button
		// under the panel.
		case 9:{
			ImageView infoTitleBg = new ImageView(context);

			infoTitleBg.setBackgroundResource(R.drawable.bg_19);

			this.addView(infoTitleBg,

					this.params = new AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 245 / 320, ViewDraw.SCREEN_WIDTH * 25 / 320,(ViewDraw.SCREEN_WIDTH - width),
							 (ViewDraw.SCREEN_HEIGHT - height) / 2+ViewDraw.SCREEN_WIDTH * 30 / 320));
			
			BorderTextView BTTitle = new BorderTextView(context, 3, 0,
					0xffff00);
			BTTitle.setText(Common.getText(R.string.MISSION_INFO_1));
			BTTitle.setTextSize(Common.PAINT_TEXT_SIZE_14);
			this.addView(
					BTTitle,
					this.params = new AbsoluteLayout.LayoutParams(
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							(ViewDraw.SCREEN_WIDTH- width)
									+ ViewDraw.SCREEN_WIDTH * 15 / 320, 
							(ViewDraw.SCREEN_HEIGHT - height) / 2 + ViewDraw.SCREEN_WIDTH * 30 / 320));
			
			
			ScrollView nameInfoScroll = new ScrollView(context);
			
			nameInfoScroll.setHorizontalScrollBarEnabled(false);
			
			nameInfoScroll.setVerticalScrollBarEnabled(false);
						
			LinearLayout flowLayout = new LinearLayout(context);
			
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			
			layoutTitle.setOrientation(LinearLayout.VERTICAL);
			
			nameInfoScroll.addView(flowLayout);
	
			TextView textView = new TextView(context);

			textView.setTextColor(Color.WHITE);

			textView.setText(name);

			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.PAINT_TEXT_SIZE_14);
			
			flowLayout.addView(textView, linearLayoutParams);
			
			// The same parameter object was given to the text view, so these margins apply to the
			// text and to the scroll view alike.
			linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 5 / 320,
					ViewDraw.SCREEN_WIDTH * 15 / 320,
					ViewDraw.SCREEN_WIDTH * 5 / 320, 10);
			
			layoutContainer.addView(nameInfoScroll, linearLayoutParams);			
			
			ImageView continueButton = new ImageView(context);

			StateListDrawable continueBg = new StateListDrawable();

			continueBg.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.btn_1_2_new));
			continueBg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.btn_1_1_new));
			continueButton.setBackgroundDrawable(continueBg);

			// Id 4002 sends the tap through the shared listener, which reports action 1.
			continueButton.setId(4002);

			continueButton.setBackgroundDrawable(continueBg);

			continueButton.setOnClickListener(messageViewOnClickListener);

			this.addView(continueButton, this.params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 276 / 320, ViewDraw.SCREEN_WIDTH * 38 / 320,
					(ViewDraw.SCREEN_WIDTH - width) + ViewDraw.SCREEN_WIDTH * 2 / 320,
					(ViewDraw.SCREEN_HEIGHT - height) / 2 - ViewDraw.SCREEN_WIDTH * 50 / 320 + height));

			BorderTextView continueText = new BorderTextView(context, 3, 0, 0xffff00);

			continueText.setText(AndroidText.TEXT_CLICK_CONTINUE);

			continueText.setTextSize(Common.PAINT_TEXT_SIZE_16);

			int textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_CLICK_CONTINUE, mPaint);

			int textHeight = ViewDraw.getTextHeight(AndroidText.TEXT_CLICK_CONTINUE, mPaint);

			this.addView(continueText, this.params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					(ViewDraw.SCREEN_WIDTH - width) + (width - textWidth) / 2 - ViewDraw.SCREEN_WIDTH * 5 / 320,
					(ViewDraw.SCREEN_HEIGHT - height) / 2 - ViewDraw.SCREEN_WIDTH * 45 / 320
							+ height + textHeight / 2 * ViewDraw.SCREEN_WIDTH / 320));
			
			break;
		}
		case 291 : {

			String btnText = null;

			String missionTitle = m.title;

			// Needs a non-null mission. Titles longer than 7 characters scroll as a marquee laid
			// over the bg_24 strip by a -25/320 top margin; shorter ones are centred as static
			// text.
			if (missionTitle.length() > 7) {

				LinearLayout flowLayout = new LinearLayout(context);

				flowLayout.setOrientation(LinearLayout.VERTICAL);

				ImageView topImg = new ImageView(context);

				topImg.setBackgroundResource(R.drawable.bg_24);

				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 189 / 320,
						ViewDraw.SCREEN_WIDTH * 35 / 320);

				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

				flowLayout.addView(topImg, linearLayoutParams);

				AutoScrollTextView autoScrollTextView = new AutoScrollTextView(
						context);

				autoScrollTextView
						.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								Common.TEXT_SIZE_16);

				autoScrollTextView.setTextColor(Color.YELLOW);

				autoScrollTextView.setSingleLine();

				autoScrollTextView.setFocusable(true);

				autoScrollTextView.setText(missionTitle);

				autoScrollTextView.setSpeed(0.5f);

				autoScrollTextView.init(ViewDraw.SCREEN_WIDTH * 20 / 320);

				autoScrollTextView.startScroll();

				linearLayoutParams = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 140 / 320,
						ViewDraw.SCREEN_WIDTH * 35 / 320);
				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 22 / 320,
						ViewDraw.SCREEN_WIDTH * -25 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

				flowLayout.addView(autoScrollTextView, linearLayoutParams);

				linearLayoutParams = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 189 / 320,
						ViewDraw.SCREEN_WIDTH * 35 / 320);

				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 50 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				
				messageViewLinear.addView(flowLayout, linearLayoutParams);
			} else {

				Paint floatPaint = new Paint();

				Button_MMO2 topButton = new Button_MMO2(context);
				
				floatPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);

				int textWidth = ViewDraw.getTextWidth(missionTitle, floatPaint);

				int textHeight = ViewDraw.getTextHeight(missionTitle, floatPaint);

				int heightToTop = (ViewDraw.SCREEN_WIDTH * 35 / 320 + textHeight) / 2;

				// x centres the measured title in the 189/320-wide strip. y puts the baseline
				// midway between strip height and text height.
				topButton.addViewText((ViewDraw.SCREEN_WIDTH * 189 / 320 - textWidth) / 2,

				heightToTop, " " + Html.fromHtml(missionTitle), 1,

				2, 0, 0xffff00, ViewDraw.SCREEN_WIDTH * 16 / 320,
						true);

				topButton.setBackgroundResource(R.drawable.bg_24);

				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 189 / 320,
						ViewDraw.SCREEN_WIDTH * 35 / 320);

				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 50 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

				messageViewLinear.addView(topButton, linearLayoutParams);
			}
			
			
			ScrollView scroll = new ScrollView(context);
			
			scroll.setHorizontalScrollBarEnabled(false);
			
			scroll.setVerticalScrollBarEnabled(false);			

						
			LinearLayout flowLayout = new LinearLayout(context);

			flowLayout.setOrientation(LinearLayout.VERTICAL);

			scroll.addView(flowLayout);
			
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
	
			// Must run before the isneedshowtips check below, because it resets and then sets that
			// static flag.
			initMissionInformation(context, flowLayout, ID, m, itemsVector, null);			
			final ImageView pullTips = new ImageView(context);
			pullTips.setBackgroundResource(R.drawable.ipad_icon_bg_17_2);
			this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 22 / 320,
					ViewDraw.SCREEN_WIDTH * 27  / 320, (ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 46 / 320),
					(ViewDraw.SCREEN_HEIGHT - height) / 2+ViewDraw.SCREEN_WIDTH * 292 / 320-h);
			if(isneedshowtips) {
			  addView(pullTips,this.params);
			}
			scroll.setOnTouchListener(new View.OnTouchListener() {				
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_MOVE) {
						// Hides the hint once the content's bottom is in view, with no slack,
						// unlike the 5-px margin in TouchListenerImpl.
						if(((ScrollView)view).getChildAt(0).getMeasuredHeight()<=view.getScrollY()+view.getHeight()) {
							pullTips.setVisibility(View.INVISIBLE);
						}else {
							pullTips.setVisibility(View.VISIBLE);
						}
					}					
					return false;
				}
			});
			
			
			linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320,
					ViewDraw.SCREEN_WIDTH * 10 / 320,
					ViewDraw.SCREEN_WIDTH * 30 / 320, 10);
			
			layoutContainer.addView(scroll, linearLayoutParams);

			Paint backPaint = new Paint();

			Button_MMO2 backBtn = new Button_MMO2(context);

			backPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);

			btnText = Common.returnColorString(AndroidText.TEXT_BACK_TO_MISSION_NPC);

			int textWidth = ViewDraw.getTextWidth(btnText, backPaint);

			int textHeight = ViewDraw.getTextHeight(btnText, backPaint);

			// Puts the label's baseline midway between button height and text height, then 2/320
			// higher below.
			int heightToTop = (textHeight + buttonHeight) / 2;

			backBtn.addViewText((ViewDraw.SCREEN_WIDTH * 276 / 320 - textWidth) / 2,

					heightToTop - ViewDraw.SCREEN_WIDTH * 2 / 320, " "
							+ Html.fromHtml(btnText), 1

					, 2, 0, 0xffff00,
					ViewDraw.SCREEN_WIDTH * 16 / 320, true);

			// The back button reports action 5009 once the tutorial allows the tap.
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!World.isCanGuideDoNext(view, null)) {
						return;
					}
					notifyLayoutAction(5009);
				}
			});

			buttonOKbg = new StateListDrawable();
			
			buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.btn_1_2_new));
			buttonOKbg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.btn_1_1_new));
			backBtn.setBackgroundDrawable(buttonOKbg);

			linearLayoutParams = new LinearLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 276 / 320, buttonHeight);
			linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320,
					ViewDraw.SCREEN_WIDTH * 5 / 320,
					ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

			layout_button.addView(backBtn,
					linearLayoutParams);
			

				Paint okPaint = new Paint();

				// The go-to-target button exists only when the mission has a target map
				// (targetMapID not -1). MissionView asks for two button rows in exactly that case.
				if(m.targetMapID!=-1) {

				Button_MMO2 okBtn = new Button_MMO2(context);

				okPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);

				btnText = Common
						.returnColorString(AndroidText.TEXT_GO_TO_MISSION_TARGET);

				textWidth = ViewDraw.getTextWidth(btnText, okPaint);

				textHeight = ViewDraw.getTextHeight(btnText, okPaint);

				heightToTop = (textHeight + buttonHeight) / 2;

				okBtn.addViewText(
						(ViewDraw.SCREEN_WIDTH * 276 / 320 - textWidth) / 2,

						heightToTop - ViewDraw.SCREEN_WIDTH * 2 / 320, " "

						+ Html.fromHtml(btnText), 1,

						2, 0, 0xffff00,
						ViewDraw.SCREEN_WIDTH * 16 / 320, true);

				okBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(!World.isCanGuideDoNext(view, null)) {
							return;
						}
						notifyLayoutAction(5010);
					}
				});

				buttonOKbg = new StateListDrawable();
				
				buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.btn_1_2_new));
				buttonOKbg.addState(View.ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.btn_1_1_new));
				okBtn.setBackgroundDrawable(buttonOKbg);
					
				linearLayoutParams = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 276 / 320, buttonHeight);

				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320,
						ViewDraw.SCREEN_WIDTH * 5 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

				layout_button.addView(okBtn,
						linearLayoutParams);
				
				}

			// Both buttons go into a vertical holder inside the bottom strip, so the second
			// appears under the first.
			bottomButton.addView(layout_button);

			break;
		}
		case 292 :
		case 293 :
		case 294 : 
			{

			// Needs a non-null title; the same long-title rule as the 291 branch applies.
			if (title.length() > 7) {

				LinearLayout flowLayout = new LinearLayout(context);

				flowLayout.setOrientation(LinearLayout.VERTICAL);

				ImageView topImg = new ImageView(context);

				topImg.setBackgroundResource(R.drawable.bg_24);

				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 189 / 320,
						ViewDraw.SCREEN_WIDTH * 35 / 320);

				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

				flowLayout.addView(topImg, linearLayoutParams);

				AutoScrollTextView autoScrollTextView = new AutoScrollTextView(
						context);

				autoScrollTextView
						.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								Common.TEXT_SIZE_16);

				autoScrollTextView.setTextColor(Color.YELLOW);

				autoScrollTextView.setSingleLine();

				autoScrollTextView.setFocusable(true);

				autoScrollTextView.setText(title);

				autoScrollTextView.setSpeed(0.5f);

				autoScrollTextView.init(ViewDraw.SCREEN_WIDTH * 20 / 320);

				autoScrollTextView.startScroll();

				linearLayoutParams = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 140 / 320,
						ViewDraw.SCREEN_WIDTH * 35 / 320);
				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 22 / 320,
						ViewDraw.SCREEN_WIDTH * -25 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

				flowLayout.addView(autoScrollTextView, linearLayoutParams);

				linearLayoutParams = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 189 / 320,
						ViewDraw.SCREEN_WIDTH * 35 / 320);

				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 50 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				
				messageViewLinear.addView(flowLayout, linearLayoutParams);
			} else {

				Paint floatPaint = new Paint();

				Button_MMO2 topButton = new Button_MMO2(context);

				floatPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);

				int textWidth = ViewDraw.getTextWidth(title, floatPaint);

				int textHeight = ViewDraw.getTextHeight(title, floatPaint);

				int heightToTop = (ViewDraw.SCREEN_WIDTH * 35 / 320 + textHeight) / 2;

				topButton.addViewText((ViewDraw.SCREEN_WIDTH * 189 / 320 - textWidth) / 2,

				heightToTop, " " + Html.fromHtml(title), 1,

				2, 0, 0xffff00, ViewDraw.SCREEN_WIDTH * 16 / 320,
						true);

				topButton.setBackgroundResource(R.drawable.bg_24);

				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 189 / 320,
						ViewDraw.SCREEN_WIDTH * 35 / 320);

				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 50 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

				messageViewLinear.addView(topButton, linearLayoutParams);
			}

			ScrollView scroll = new ScrollView(context);
			
			scroll.setHorizontalScrollBarEnabled(false);
			
			scroll.setVerticalScrollBarEnabled(false);

			LinearLayout flowLayout = new LinearLayout(context);

			flowLayout.setOrientation(LinearLayout.VERTICAL);

			scroll.addView(flowLayout);
			
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
	
			// The name argument is passed as the mission description shown under the rewards.
			initMissionInformation(context, flowLayout, ID, m, itemsVector, name);			
			
			final ImageView pullTips = new ImageView(context);

			pullTips.setBackgroundResource(R.drawable.ipad_icon_bg_17_2);
			
			this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 22 / 320,
					ViewDraw.SCREEN_WIDTH * 27  / 320, (ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 46 / 320),
					(ViewDraw.SCREEN_HEIGHT - height) / 2+ViewDraw.SCREEN_WIDTH * 292 / 320-h);
			if(isneedshowtips) {
			   addView(pullTips,this.params);
			}
			scroll.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_MOVE) {
						if(((ScrollView)view).getChildAt(0).getMeasuredHeight()<=view.getScrollY()+view.getHeight()) {
							pullTips.setVisibility(View.INVISIBLE);
						}else {
							pullTips.setVisibility(View.VISIBLE);
						}
					}
					return false;
				}
			});
			
			
			linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320,
					ViewDraw.SCREEN_WIDTH * 10 / 320,
					ViewDraw.SCREEN_WIDTH * 30 / 320, 10);
			
			layoutContainer.addView(scroll, linearLayoutParams);
			
			
			ImageView okButton = new ImageView(context);

			StateListDrawable buttonOKbg = new StateListDrawable();
			
			buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.btn_1_2_new));
			buttonOKbg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.btn_1_1_new));
			okButton.setBackgroundDrawable(buttonOKbg);
			
			okButton.setId(5011);

			// This button has its own listener that reports 5011 directly. Its id is set, but the
			// shared listener is not attached.
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!World.isCanGuideDoNext(view, null)) {
						return;
					}
					notifyLayoutAction(5011);
				}
			});


			// The button spans 276/320 of the width under a centred panel, 50/320 above the
			// panel's bottom.
			this.addView(okButton, this.params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 276 / 320, ViewDraw.SCREEN_WIDTH * 38 / 320,
					((ViewDraw.SCREEN_WIDTH - width) / 2 + ViewDraw.SCREEN_WIDTH * 2 / 320),
					((ViewDraw.SCREEN_HEIGHT - height) / 2) - ViewDraw.SCREEN_WIDTH * 50/ 320 + height));


			BorderTextView botomPromptText = new BorderTextView(context, 3,					

			0, 0xffff00);

			botomPromptText.setText(Common.getText(R.string.MISSION_TO_NPC));

			botomPromptText.setTextSize(Common.PAINT_TEXT_SIZE_16);

			int textWidth = ViewDraw.getTextWidth(Common.getText(R.string.MISSION_TO_NPC),
					mPaint);

			int textHeight = ViewDraw.getTextHeight(Common.getText(R.string.MISSION_TO_NPC),
					mPaint);

			this.addView( botomPromptText, this.params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					((ViewDraw.SCREEN_WIDTH - textWidth) / 2) 

					- ViewDraw.SCREEN_WIDTH * 5/ 320,
					((ViewDraw.SCREEN_HEIGHT - height) / 2) - ViewDraw.SCREEN_WIDTH * 45/ 320
							+ height + (textHeight / 2)*ViewDraw.SCREEN_WIDTH/320));

			break;
		}
		}
		
		// Every layer id gets this close icon, which reports action 2 once the tutorial allows the
		// tap.
		ImageView cancelButton = new ImageView(context);

		StateListDrawable buttonOKbg = new StateListDrawable();
		
		buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.ipad_icon_bg_26_2));
		buttonOKbg.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.ipad_icon_bg_26_1));
		cancelButton.setBackgroundDrawable(buttonOKbg);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!World.isCanGuideDoNext(view, null)) {
					return;
				}
				notifyLayoutAction(2);
			}
		});

		// 装备列表/包裹/任务信息 在右侧
		if (ID == 288 || ID == 289 || ID == 9) {
			// For right-aligned panels the left edge simplifies to SCREEN_WIDTH - 28/320, which is
			// 292 px on a 320-px screen.
			params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 28 / 320, 
				ViewDraw.SCREEN_WIDTH * 28 / 320, 
				(ViewDraw.SCREEN_WIDTH - width) - ViewDraw.SCREEN_WIDTH * 28 / 320 + width,
				(ViewDraw.SCREEN_HEIGHT - height) / 2);
		} else {
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28 / 320,
					ViewDraw.SCREEN_WIDTH * 28 / 320, 
					((ViewDraw.SCREEN_WIDTH - width) / 2) - ViewDraw.SCREEN_WIDTH * 28 / 320 + width,
					((ViewDraw.SCREEN_HEIGHT - height) / 2));
		}
		
		this.addView(cancelButton, params);
	}


	/**
	 * Static, so shared by all instances. It holds the status of the login reward last picked, in
	 * the 0/1/2 codes of the TYPE_ constants, and -1 until a row sets it.
	 */
	public static int Login_Status=-1;

	Item item;

	/**
	 * Guide target. initBackgroundFadeIn may replace it with the transparent tap area it creates.
	 */
	public View targetView;

	public MessageView(Context context,short layer, boolean overlay)
	{
		super(context, layer);
		
		// An undimmed backdrop whose tap closes the layer, so tapping anywhere dismisses the tips
		// image too.
		initCancloseBackground(context);
		ImageView guildImg=new ImageView(context);
		guildImg.setBackgroundResource(R.drawable.guild_tips);
		params=new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*240/320, ViewDraw.SCREEN_WIDTH*300/320,(ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*240/320)/2, ViewDraw.SCREEN_WIDTH*100/320);
		guildImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyLayoutAction(2);
			}
		});
		this.addView(guildImg, params);
		// targetView is still null here, so the finger uses the plain centre placement. For the
		// 84,82,104,262 design box on a 320 screen, the finger's corner lands at (130, 197).
		addFingerView(context, targetView,ViewDraw.SCREEN_WIDTH*84/320, ViewDraw.SCREEN_WIDTH*82/320, ViewDraw.SCREEN_WIDTH*104/320, ViewDraw.SCREEN_WIDTH*262/320,false);
	}

	public void SetLoginData(int Login_Num,byte _Login_Status){

		// Login_Status is static, so this call also changes what every other instance sees.
		Login_day=Login_Num;

		Login_Status=_Login_Status;

	}

	/**
	 * @return 取得弹出layout图层
	 */
	public static MessageView getShowTextLayer(final String title,final String message,short layerIndex , boolean isAmendment)
	{
		//消息为null直接返回null;
		if (message==null)
		{
			// A null message builds no layer at all, and the caller receives null.
			return null;
		}
		MessageView popUpTextView=null;
		Common.log3("3.7","MessageView 210");
		// Uses the content-dialog constructor with one full-width OK button (id 4001, which
		// closes) and type 2. isAmendment switches on HTML rendering with tappable links.
		popUpTextView=new MessageView(MainView.mainContext,layerIndex,title,message,null,false,true,false,2,null,null,0,isAmendment);
		return popUpTextView; 
	}

	public static MessageView actionMessage(Context context,short layerIndex,String title,ActivityData[] mBlg,String rowText,int parentType,int listType,boolean canGo,int type_json,boolean showClose, boolean isAmendment)
	{
		MessageView popUpTextView=null; 
		// Maps onto the activity-list constructor: rowText becomes its dateInfo, listType its mail
		// id (5001 notices, 5002 login rewards), and showClose and isAmendment highlight the
		// notice and login buttons.
		popUpTextView = new MessageView(context,layerIndex,title,null, rowText, parentType, listType,canGo,type_json, showClose, isAmendment,mBlg);
		return popUpTextView;
	}

	public static MessageView actionMessage(Context context,short layerIndex,String MissionName, String rowText,String message,int parentType,int listType,boolean canGo,int type_json,boolean showClose, boolean isAmendment)
	{
		MessageView popUpTextView=null; 
		// Same constructor, but rowText becomes the content, message the dateInfo, and no activity
		// array is passed.
		popUpTextView = new MessageView(context,layerIndex,MissionName,rowText, message,parentType, listType,canGo,type_json, showClose, isAmendment,null);
		return popUpTextView;
	}

	public static MessageView equipMessage(Context context,short layerIndex,Vector<Item> item)
	{
		MessageView popUpTextView=null; 
		// layerIndex doubles as the panel id that chooses the layout branch (288, 289, 9,
		// 291-294). Type 1 reserves one button row.
		popUpTextView=new MessageView(context,layerIndex,item,(byte)1,null,null,null);
		return popUpTextView;
	}

	public static MessageView MissionView(Context context,short layerIndex,Mission mission,Vector<Item> item)
	{
		MessageView popUpTextView=null; 
		// Missions without a target map (-1) get one button row; others get two, for the back and
		// go-to-target buttons.
		byte missionType=(byte)((mission.targetMapID==-1)?1:2);
		popUpTextView=new MessageView(context,layerIndex,item,missionType,null,null,mission);
		return popUpTextView;
	}

	public static MessageView MissionGroupView(Context context,short layerIndex,Vector<Item> item,String missionTitle,String missionText,Mission _mission)
	{
		MessageView popUpTextView=null; 
		// The mission text is passed as the name argument, which the 292-294 branches show as the
		// description.
		popUpTextView=new MessageView(context,layerIndex,item,(byte)1,missionTitle,missionText,_mission);
		return popUpTextView;
	}

	public static MessageView TalktoNPCView(Context context,short layerIndex,String text)
	{
		MessageView popUpTextView=null; 
		// Passes no items and no mission. The id-9 branch shows the text as the panel body.
		popUpTextView=new MessageView(context,layerIndex,null,(byte)1,null,text,null);
		return popUpTextView;
	}

	public static MessageView getDialogMessage(Context context,short layerIndex,String title,String message,String btnCancleText,boolean showCloseImage,boolean showCancelImage)
	{
		MessageView dialogView=null;
		Common.log3("3.7","MessageView 229");
		// showCloseImage becomes useThickBack (an action button labelled btnCancleText, id 4002)
		// and showCancelImage useCenterButton. With both set, the centre button becomes the corner
		// close icon.
		dialogView=new MessageView(context,layerIndex,title,message,btnCancleText,showCloseImage,showCancelImage,false,1,null,null,0,false);


		return dialogView; 
	}

	public static MessageView getDialogMessage(Context context,short layerIndex,String title,String message,String btnCancleText,boolean showCloseImage,boolean showCancelImage, GameSprite preview)
	{
		MessageView dialogView=null;
		Common.log3("3.7","MessageView 248");
		dialogView=new MessageView(context,layerIndex,title,message,btnCancleText,showCloseImage,showCancelImage,false,1,preview,null,0, false);
		return dialogView; 
	}

	public static MessageView getConfirmMessage(Context context,short layerIndex,String title,String message,boolean isGuild,Item item,int gemId)
	{
		MessageView confirmView=null;
		Common.log3("3.7","MessageView 257");
		// isGuild switches on the OK button (4003) and the corner cancel (4004). gemId is shown
		// after "X" as the item's count, and with isGuild false no button is built.
		confirmView=new MessageView(context,layerIndex,title,message,"",false,false,isGuild,2,null,item,gemId, false);
		return confirmView; 
	}

	public static MessageView getConfirmMessage(Context context,short layerIndex,String title,String message,String btnCancleText)
	{
		MessageView confirmView=null;
		Common.log3("3.7","MessageView 264");
		// Builds the action button labelled btnCancleText plus the corner close icon.
		confirmView=new MessageView(context,layerIndex,title,message,btnCancleText,true,true,false,2,null,null,0, false);
		return confirmView; 
	}

	/**
	 * 
	 * @param layerIndex
	 * @param title 标题文本
	 * @param tabTitle1 输入框标题文本
	 * @param tabTitle2 输入框标题文本
	 * @param message 提示文本
	 * @param leftLabel 左边按钮标题文本
	 * @param rightLabel 右边按钮标题文本
	 * @return
	 */
	public static MessageView getInputDialogMessage(Context context,short layerIndex,String title,String message,String tabTitle1,String tabTitle2,String leftLabel,String rightLabel)
	{
		Common.log3("3.7","MessageView 273");
		// Two-field dialog: tabTitle1 fills the unused button-text slot, tabTitle2 the first hint,
		// leftLabel the second text and rightLabel the second hint, with confirm and close
		// buttons.
		MessageView inputView=new MessageView(context,layerIndex,title,message,tabTitle1,tabTitle2,leftLabel,rightLabel,true,true,2,1,null);
		return inputView; 
	}

	/**
	 * 
	 * @param layerIndex
	 * @param title 标题文本
	 * @param tabTitle1 输入框标题文本
	 * @param tabTitle2 输入框标题文本
	 * @param message 提示文本
	 * @return
	 */
	public static MessageView getInputDialogMessage(Context context,short layerIndex,String title,String message,String tabTitle1,String tabTitle2,int inputType)
	{
		Common.log3("3.7","MessageView 281");
		// One-field dialog with confirm and close. inputType 2 limits the field to digits.
		MessageView inputView=new MessageView(context,layerIndex,title,message,tabTitle1,tabTitle2,null,null,true,true,1,inputType,null);
		return inputView; 
	}

	/**
	 * 
	 * @param layerIndex
	 * @param title 标题文本
	 * @param tabTitle1 输入框标题文本
	 * @param tabTitle2 输入框标题文本
	 * @param message 提示文本
	 * @return
	 */
	public static MessageView getInputDialogMessage(Context context,short layerIndex,String title,String message,String tabTitle1,String tabTitle2)
	{
		Common.log3("3.7","MessageView 289");
		// One-field dialog with confirm and close, and normal text input.
		MessageView inputView=new MessageView(context,layerIndex,title,message,tabTitle1,tabTitle2,null,null,true,true,1,1,null);
		return inputView; 
	}
	
	public static MessageView getInputDialogMessage(Context context,short layerIndex,String title,String message,String tabTitle1,String _inputText,String btnClearText, boolean isOne,boolean leftShow){
		// Sets the static shift for this and all later dialogs of this layout.
		offSet=115;
		Common.log3("3.7","MessageView 297");
		// Maps onto the second input layout: message becomes the hint, tabTitle1 the text above
		// the field, btnClearText the text below it, and isOne both adds the lower confirm and the
		// corner close; leftShow adds the upper confirm.
		MessageView inputView=new MessageView(context,layerIndex,title,message,tabTitle1,_inputText,btnClearText,isOne,false,2,1,null,leftShow);
		return inputView; 
	}

	public static MessageView getInputDialogMessage(Context context,short layerIndex,String title,String message,String tabTitle1,String tabTitle2,int numberCharMode,int maxLength)
	{
		// Builds the same one-field dialog as the six-argument form.
		MessageView inputView=new MessageView(context,layerIndex,title,message,tabTitle1,tabTitle2,null,null,true,true,1,1,null);
		return inputView; 
	}

	/**
	 * @return the inputText
	 */
	public String getInputText() {
		// Holds the first field's text as of the last confirm tap, not the live contents of the
		// field.
		return inputText;
	}

	/**
	 * @return the inputText2
	 */
	public String getInputText2() {
		return inputText2;
	}

	/**
	 * @param style the style to set
	 */
	public void setStyle(int style) {
		this.style = style;
	}

	void initContentTextView(Context context,ScrollView selfLayout,Item item,int iCount)
	{
		LinearLayout layout=new LinearLayout(context);
		layout.setBackgroundResource(R.drawable.bg_daily_2);
		layout.setOrientation(1);
		LinearLayout.LayoutParams linearParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		linearParams.setMargins(4, 4, 4, 4);
		selfLayout.addView(layout);
		LinearLayout.LayoutParams linear=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
		linear.setMargins(ViewDraw.SCREEN_WIDTH*4/320,ViewDraw.SCREEN_WIDTH*10/320,ViewDraw.SCREEN_WIDTH*0/320,ViewDraw.SCREEN_WIDTH*4/320);
		// Adds the shared contentText, so it must exist and must not already have a parent; adding
		// a view that has a parent throws.
		layout.addView(contentText,linear);
		// With an item, an icon and an "name X count" line follow the text. The count is iCount,
		// not the item's own quantity.
		if(item!=null){
			IconImageView_MMO2 iconImg = new IconImageView_MMO2(context, iCount, true, false);
			iconImg.setBackgroundResource(Common.returnItemIamgeID(item.bagIcon, item.grade));
			LinearLayout.LayoutParams linearLP=new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(short)32/320,ViewDraw.SCREEN_WIDTH*(short)32/320);
			linearLP.setMargins(ViewDraw.SCREEN_WIDTH*30/320, ViewDraw.SCREEN_WIDTH*20/320, 0, 0);
			layout.addView(iconImg,linearLP);
			StringBuffer itemName=new StringBuffer();
			itemName.append(item.name).append("X").append(iCount);
			TextView_MMO2 itemNameText=new TextView_MMO2(context);
			itemNameText.setTextColor(ViewDraw.getARGB(0xffc308));
			itemNameText.setText(itemName.toString());
			itemNameText.setTextSize(Common.TEXT_SIZE_16);
			LinearLayout.LayoutParams linearLP1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			// A -20/320 top margin lifts the name up beside the icon.
			linearLP1.setMargins(ViewDraw.SCREEN_WIDTH*70/320,ViewDraw.SCREEN_WIDTH*(short)-20/320, 0, 0);
			layout.addView(itemNameText,linearLP1);
		}
	}

	void initEquipTextView(Context context,LinearLayout layout,Vector<Item> item)
	{
		ScrollView selfLayout=new ScrollView(context);
		selfLayout.setHorizontalScrollBarEnabled(false);
		selfLayout.setVerticalScrollBarEnabled(false);
		// The scroll view fills the container handed in, so a long item list scrolls.
		layout.addView(selfLayout,new LinearLayout.LayoutParams(-1,-1));
		LinearLayout linearLayout=new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		selfLayout.addView(linearLayout);
		// An empty vector adds nothing. The one-item and many-item branches build the same rows:
		// icon, then name, then stats.
		if(item.size()>0){
			if(item.size()==1){
				Item itemEquip=item.get(0);
				IconImageView_MMO2 iconImg = new IconImageView_MMO2(context, 1, true, false);
				iconImg.setBackgroundResource(Common.returnItemIamgeID(itemEquip.bagIcon, itemEquip.grade));
				LinearLayout.LayoutParams linearLP0=new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(short)32/320,ViewDraw.SCREEN_WIDTH*(short)32/320);
				linearLP0.setMargins(ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*30/320, 0, 0);
				linearLayout.addView(iconImg,linearLP0);
				StringBuffer equipName=new StringBuffer();
				equipName.append(itemEquip.name);
				TextView_MMO2 equipNameText=new TextView_MMO2(context);
				equipNameText.setTextColor(ViewDraw.getARGB(0x0096ff));
				equipNameText.setText(equipName.toString());
				equipNameText.setTextSize(Common.TEXT_SIZE_16);
				LinearLayout.LayoutParams linearLP1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				// A -30/320 top margin lifts the name up beside the icon, 70/320 from the left.
				linearLP1.setMargins(ViewDraw.SCREEN_WIDTH*70/320,ViewDraw.SCREEN_WIDTH*(short)-30/320, 0, 0);
				linearLayout.addView(equipNameText,linearLP1);
				StringBuffer equipStats=new StringBuffer();
				// Power slots are listed only when positive and not 106 or 99; bind powers and the
				// set bonus only when positive. Each entry is wrapped in blank lines.
				if(itemEquip.power1>0&&itemEquip.power1!=106&&itemEquip.power1!=99){
					equipStats.append("\n");
					equipStats.append(Common.getText(R.string.TARGT_AFFECT));
					equipStats.append("\uff1a").append(Skill.getPowerDesc(itemEquip.power1, itemEquip.powerValue1));
					equipStats.append("\n");
				}
				if(itemEquip.power2>0&&itemEquip.power2!=106&&itemEquip.power2!=99){
					equipStats.append("\n");
					equipStats.append(Common.getText(R.string.TARGT_AFFECT));
					equipStats.append("\uff1a").append(Skill.getPowerDesc(itemEquip.power2, itemEquip.powerValue2));
					equipStats.append("\n");
				}
				if(itemEquip.bindPower1>0){
					equipStats.append("\n");
					equipStats.append(Common.getText(R.string.BIND_EFFECT));
					equipStats.append(":").append(Skill.getPowerDesc(itemEquip.bindPower1, itemEquip.bindPowerValue1));
					equipStats.append("\n");
				}
				if(itemEquip.bindPower2>0){
					equipStats.append("\n");
					equipStats.append(Common.getText(R.string.BIND_EFFECT));
					equipStats.append(":").append(Skill.getPowerDesc(itemEquip.bindPower2, itemEquip.bindPowerValue2));
					equipStats.append("\n");
				}
				if(itemEquip.itemSet>0){
					equipStats.append("\n");
					equipStats.append(Common.getText(R.string.ITEM_SET));
					equipStats.append(":").append(Skill.getPowerDesc(itemEquip.itemSetPower, itemEquip.itemSetPowerValue));
					equipStats.append("\n");
				}
				// When either power slot holds 99, the text gathered so far is dropped. It is
				// replaced by six requirement lines, plus a base attack range line when both
				// attack bounds are positive.
				if(itemEquip.power1==99||itemEquip.power2==99){
					// 属性需求替换之前的描述
					equipStats.setLength(0);
					equipStats.append("\n");
					equipStats.append(Common.getAttrStr((short)4)).append(":").append(itemEquip.reqStr);
					equipStats.append("\n");
					equipStats.append(Common.getAttrStr((short)5)).append(":").append(itemEquip.reqCon);
					equipStats.append("\n");
					equipStats.append(Common.getAttrStr((short)9)).append(":").append(itemEquip.reqDex);
					equipStats.append("\n");
					equipStats.append(Common.getAttrStr((short)8)).append(":").append(itemEquip.reqAgi);
					equipStats.append("\n");
					equipStats.append(Common.getAttrStr((short)7)).append(":").append(itemEquip.reqWil);
					equipStats.append("\n");
					equipStats.append(Common.getAttrStr((short)6)).append(":").append(itemEquip.reqIlt);
					equipStats.append("\n");
					if(itemEquip.atkMin>0&&itemEquip.atkMax>0){
						equipStats.append(Common.getText(R.string.BASE));
						equipStats.append(Common.getText(R.string.ATTACK_POWER)).append(":").append(itemEquip.atkMin);
						equipStats.append("-").append(itemEquip.atkMax);
					}
				}
				TextView_MMO2 equipStatsText=new TextView_MMO2(context);
				equipStatsText.setTextColor(ViewDraw.getARGB(0xffc308));
				equipStatsText.setText(equipStats.toString());
				equipStatsText.setTextSize(Common.TEXT_SIZE_16);
				LinearLayout.LayoutParams linearLP2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				linearLP2.setMargins(ViewDraw.SCREEN_WIDTH*18/320,ViewDraw.SCREEN_WIDTH*(short)0/320, 0, 0);
				linearLayout.addView(equipStatsText,linearLP2);
			}
			else{
				int size=item.size();
				// Each item repeats the single-item layout below the one before it.
				for (int i = 0; i < size; i++) {
					Item itemEquip=item.get(i);
					IconImageView_MMO2 iconImg = new IconImageView_MMO2(context, 1, true, false);
					iconImg.setBackgroundResource(Common.returnItemIamgeID(itemEquip.bagIcon, itemEquip.grade));
					LinearLayout.LayoutParams linearLP0=new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(short)32/320,ViewDraw.SCREEN_WIDTH*(short)32/320);
					linearLP0.setMargins(ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*30/320, 0, 0);
					linearLayout.addView(iconImg,linearLP0);
					StringBuffer equipName=new StringBuffer();
					equipName.append(itemEquip.name);
					TextView_MMO2 equipNameText=new TextView_MMO2(context);
					equipNameText.setTextColor(ViewDraw.getARGB(0x0096ff));
					equipNameText.setText(equipName.toString());
					equipNameText.setTextSize(Common.TEXT_SIZE_16);
					LinearLayout.LayoutParams linearLP1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					linearLP1.setMargins(ViewDraw.SCREEN_WIDTH*70/320,ViewDraw.SCREEN_WIDTH*(short)-30/320, 0, 0);
					linearLayout.addView(equipNameText,linearLP1);
					StringBuffer equipStats=new StringBuffer();
					if(itemEquip.power1>0&&itemEquip.power1!=106&&itemEquip.power1!=99){
						equipStats.append("\n");
						equipStats.append(Common.getText(R.string.TARGT_AFFECT));
						equipStats.append("\uff1a").append(Skill.getPowerDesc(itemEquip.power1, itemEquip.powerValue1));
						equipStats.append("\n");
					}
					if(itemEquip.power2>0&&itemEquip.power2!=106&&itemEquip.power2!=99){
						equipStats.append("\n");
						equipStats.append(Common.getText(R.string.TARGT_AFFECT));
						equipStats.append("\uff1a").append(Skill.getPowerDesc(itemEquip.power2, itemEquip.powerValue2));
						equipStats.append("\n");
					}
					if(itemEquip.bindPower1>0){
						equipStats.append("\n");
						equipStats.append(Common.getText(R.string.BIND_EFFECT));
						equipStats.append(":").append(Skill.getPowerDesc(itemEquip.bindPower1, itemEquip.bindPowerValue1));
						equipStats.append("\n");
					}
					if(itemEquip.bindPower2>0){
						equipStats.append("\n");
						equipStats.append(Common.getText(R.string.BIND_EFFECT));
						equipStats.append(":").append(Skill.getPowerDesc(itemEquip.bindPower2, itemEquip.bindPowerValue2));
						equipStats.append("\n");
					}
					if(itemEquip.itemSet>0){
						equipStats.append("\n");
						equipStats.append(Common.getText(R.string.ITEM_SET));
						equipStats.append(":").append(Skill.getPowerDesc(itemEquip.itemSetPower, itemEquip.itemSetPowerValue));
						equipStats.append("\n");
					}
					if(itemEquip.power1==99||itemEquip.power2==99){
						// 属性需求替换之前的描述
						equipStats.setLength(0);
						equipStats.append("\n");
						equipStats.append(Common.getAttrStr((short)4)).append(":").append(itemEquip.reqStr);
						equipStats.append("\n");
						equipStats.append(Common.getAttrStr((short)5)).append(":").append(itemEquip.reqCon);
						equipStats.append("\n");
						equipStats.append(Common.getAttrStr((short)9)).append(":").append(itemEquip.reqDex);
						equipStats.append("\n");
						equipStats.append(Common.getAttrStr((short)8)).append(":").append(itemEquip.reqAgi);
						equipStats.append("\n");
						equipStats.append(Common.getAttrStr((short)7)).append(":").append(itemEquip.reqWil);
						equipStats.append("\n");
						equipStats.append(Common.getAttrStr((short)6)).append(":").append(itemEquip.reqIlt);
						equipStats.append("\n");
						if(itemEquip.atkMin>0&&itemEquip.atkMax>0){
							equipStats.append(Common.getText(R.string.BASE));
							equipStats.append(Common.getText(R.string.ATTACK_POWER)).append(":").append(itemEquip.atkMin);
							equipStats.append("-").append(itemEquip.atkMax);
						}
					}
					TextView_MMO2 equipStatsText=new TextView_MMO2(context);
					equipStatsText.setTextColor(ViewDraw.getARGB(0xffc308));
					equipStatsText.setText(equipStats.toString());
					equipStatsText.setTextSize(Common.TEXT_SIZE_16);
					LinearLayout.LayoutParams linearLP2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					linearLP2.setMargins(ViewDraw.SCREEN_WIDTH*18/320,ViewDraw.SCREEN_WIDTH*(short)0/320, 0, 0);
					linearLayout.addView(equipStatsText,linearLP2);
				}
			}
		}
	}

	void initContentTextView(Context context,LinearLayout selfLayout,Item item,int iCount,boolean link)
	{
		ScrollView ScrollLayout=new ScrollView(context);
		ScrollLayout.setHorizontalScrollBarEnabled(false);
		ScrollLayout.setVerticalScrollBarEnabled(false);
		ScrollLayout.setBackgroundResource(R.drawable.bg_daily_2);
		selfLayout.addView(ScrollLayout,new LinearLayout.LayoutParams(-1,-1));
		LinearLayout layout=new LinearLayout(context);
		layout.setOrientation(1);
		ScrollLayout.addView(layout);
		LinearLayout.LayoutParams linear=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		linear.setMargins(ViewDraw.SCREEN_WIDTH*4/320,ViewDraw.SCREEN_WIDTH*10/320,ViewDraw.SCREEN_WIDTH*0/320,ViewDraw.SCREEN_WIDTH*4/320);
		// Picks the same text view the constructor created for the chosen mode; the other
		// reference is null.
		if(link)
			layout.addView(this.contentText2link,linear);
		else
			layout.addView(this.contentText,linear);
		if(item!=null){
			IconImageView_MMO2 iconImg = new IconImageView_MMO2(context, iCount, true, false);
			iconImg.setBackgroundResource(Common.returnItemIamgeID(item.bagIcon, item.grade));
			LinearLayout.LayoutParams linearLP=new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(short)32/320,ViewDraw.SCREEN_WIDTH*(short)32/320);
			linearLP.setMargins(ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*20/320, 0, 0);
			layout.addView(iconImg,linearLP);
			StringBuffer itemName=new StringBuffer();
			itemName.append(item.name).append("X").append(iCount);
			TextView_MMO2 itemNameText=new TextView_MMO2(context);
			itemNameText.setTextColor(ViewDraw.getARGB(0xffc308));
			itemNameText.setText(itemName.toString());
			itemNameText.setTextSize(Common.TEXT_SIZE_16);
			LinearLayout.LayoutParams linearLP1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			// A -30/320 top margin lifts the "name X count" line beside the icon, 55/320 from the
			// left.
			linearLP1.setMargins(ViewDraw.SCREEN_WIDTH*55/320,ViewDraw.SCREEN_WIDTH*(short)-30/320, 0, 0);
			layout.addView(itemNameText,linearLP1);
		}
	}


	public void initMissionInformation(final Context context, final LinearLayout l1,final short button_type,final Mission m_defind_mission_demo,Vector<Item> awardNotSelected,String missionDesc) {
		Paint p = null;
		int linecount  = 0;
		// Reset first, because the flag is static and the caller reads it right after this method
		// returns.
		isneedshowtips = false;
		
		String html ="";
		
		// The branch chooses the description: 291 uses the mission's desc or, when empty, its
		// start dialog; 292-294 use missionDesc; 9 uses none.
		switch (button_type) 
		{
		case 291: 
			///任務信息
			if (m_defind_mission_demo.desc != null && !m_defind_mission_demo.desc.equals(""))
				html = m_defind_mission_demo.desc;
			else
				html = m_defind_mission_demo.dialogStartNotFinish;
			break;
			
		case 292: 
		case 293: 
		case 294: 
			{
				// More than two award items count as two lines toward the scroll hint, otherwise
				// one.
				if (awardNotSelected.size() > 2){
					linecount += 2;	
				}else{
					linecount += 1;		
				}
			
				Button_MMO2 btn_title_10 = new Button_MMO2(context);
				p = new Paint();
				p.setTextSize(Common.PAINT_TEXT_SIZE_16);
				String str = Common.getText(R.string.MISSION_REWARD);
				int height = getTextHeight(str, p);
				
				btn_title_10.addViewText(SCREEN_WIDTH * 18 / 320,(SCREEN_WIDTH * 30 / 320 + height) / 2 - SCREEN_WIDTH * 2 / 320," " + Html.fromHtml(str), 1,2,0,0xffff00,SCREEN_WIDTH * 16 / 320,true);
				btn_title_10.setBackgroundResource(R.drawable.bg_19);
				LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(SCREEN_WIDTH * 276 / 320,SCREEN_WIDTH * 30 / 320);   
				p1.setMargins(SCREEN_WIDTH * 2 / 320, SCREEN_WIDTH * 5 / 320, SCREEN_WIDTH * 0 / 320, 0); 
				l1.addView(btn_title_10,p1);
				// Null entries are skipped; each other award gets an icon row with its own name
				// and quantity.
				for (int ii = 0; ii < awardNotSelected.size(); ii++) {
					Item item = awardNotSelected.get(ii);
					if (item != null) {
						initItemUi(context, l1, item, item.name, item.quantity, (byte) ii);
					}
				}
			html = missionDesc;
			break;
			}
			
		case 9: 
			{
			///任務信息
			p = new Paint();
			Button_MMO2 btn_title_13 = new Button_MMO2(context);
			p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			String str = Common.getText(R.string.MISSION_INFO_1);
			int height = getTextHeight(str, p);
			
			btn_title_13.addViewText(SCREEN_WIDTH * 18 / 320,(SCREEN_WIDTH * 30 / 320 + height) / 2 - SCREEN_WIDTH * 2 / 320," " + Html.fromHtml(str), 1,2,0,0xffff00,SCREEN_WIDTH * 16 / 320,true);
			btn_title_13.setBackgroundResource(R.drawable.bg_19);
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(SCREEN_WIDTH * 276 / 320,SCREEN_WIDTH * 30 / 320);   
			p1.setMargins(SCREEN_WIDTH * 2 / 320, SCREEN_WIDTH * 5 / 320, SCREEN_WIDTH * 0 / 320, 0); 
			l1.addView(btn_title_13,p1);
			// An empty description skips the description section further down.
			html = "";
		
			
			TextView tv3 = new TextView(context);
			tv3.setText(Html.fromHtml(returnColorString("")));
			tv3.setTextColor(Color.WHITE);
			tv3.setTextSize(PAINT_TEXT_SIZE_14);
			l1.addView(tv3);
			
			break;
			}
			default:
			break;
		}
		
		// A null mission stops here, after the branch header. Only the case-9 header and the
		// 292-294 award list can be shown without one.
		if (m_defind_mission_demo == null) {
			return;
		}
		Common.log3("mission_t","mission:"+m_defind_mission_demo.toString());
		
		///指引
		if (m_defind_mission_demo.hasTarget()) {
			// Lists up to three targets, one per target id above 0, built by Mission.getTargetDesc
			// for the current player.
			String str = Common.getText(R.string.TARGET);
			
			Button_MMO2 btn_title_11 = new Button_MMO2(context);
			p = new Paint();
			p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			int height = getTextHeight(str, p);
			
			btn_title_11.addViewText(SCREEN_WIDTH * 28 / 320,(SCREEN_WIDTH * 30 / 320 + height) / 2 - SCREEN_WIDTH * 2 / 320," " + Html.fromHtml(str), 1,2,0,0xffff00,SCREEN_WIDTH * 16 / 320,true);
			btn_title_11.setBackgroundResource(R.drawable.bg_19);
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(SCREEN_WIDTH * 276 / 320,SCREEN_WIDTH * 30 / 320);   
			p1.setMargins(SCREEN_WIDTH * 2 / 320, SCREEN_WIDTH * 5 / 320, SCREEN_WIDTH * 0 / 320, 0); 
			l1.addView(btn_title_11,p1);
			
			StringBuilder sb = new StringBuilder();
			if (m_defind_mission_demo.targetID1 > 0) {
				sb.append(Mission.getTargetDesc(
						m_defind_mission_demo.targetID1,
						m_defind_mission_demo.targetName1,
						m_defind_mission_demo.targetNow1,
						m_defind_mission_demo.targetCount1,
						World.myPlayer));
			}
			if (m_defind_mission_demo.targetID2 > 0) {
				sb.append(Mission.getTargetDesc(
						m_defind_mission_demo.targetID2,
						m_defind_mission_demo.targetName2,
						m_defind_mission_demo.targetNow2,
						m_defind_mission_demo.targetCount2,
						World.myPlayer));
			}
			if (m_defind_mission_demo.targetID3 > 0) {
				sb.append(Mission.getTargetDesc(
						m_defind_mission_demo.targetID3,
						m_defind_mission_demo.targetName3,
						m_defind_mission_demo.targetNow3,
						m_defind_mission_demo.targetCount3,
						World.myPlayer));
			}
			TextView tv1 = new TextView(context);
			tv1.setText(Html.fromHtml(returnColorString(sb.toString())));
			tv1.setTextSize(0, TEXT_SIZE_14);
			tv1.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams la = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			la.setMargins(SCREEN_WIDTH * 8 / 320, 0, 0, 0);
			l1.addView(tv1, la);
			linecount++;
		}
		
		// 獎勵
		int[][] rewardItemList = Event.getRewardItemList(m_defind_mission_demo);
		int rewardlength = 0;
		if (rewardItemList != null) {
			rewardlength = rewardItemList.length;
		}
		
		int itemAwardCount = (awardNotSelected != null && !awardNotSelected.isEmpty() ? awardNotSelected.size() : 0);
		
		
		boolean showGetItem = false;
		boolean showSelectItem = false;
		// Reward rows and awardNotSelected entries are paired by index. A positive count marks a
		// fixed reward and zero or less a choice; rows without a reward name are skipped.
		if (awardNotSelected != null) {
			for (int i = 0; i < rewardItemList.length; i++) {
				int rewardID = rewardItemList[i][0];
				int awardCount = rewardItemList[i][1];

				String awardName = Mission.getRewardName(m_defind_mission_demo,rewardID);
				if (awardName == null) {
					continue;
				}
				Item awardItem = awardNotSelected.elementAt(i);
				if (awardItem != null) {
					if (awardCount > 0 ) {
						showGetItem = true;
					}
					else {
						showSelectItem = true;
					}
				}
			}
		}
		
		// The fixed-reward section appears when there is experience, either money kind or at least
		// one fixed item.
		if (m_defind_mission_demo.rewardExp > 0 || m_defind_mission_demo.rewardMoney2 > 0 || m_defind_mission_demo.rewardMoney3 > 0 || showGetItem) {
			Button_MMO2 btn_title_10 = new Button_MMO2(context);
			p = new Paint();
			p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			String str1 = Common.getText(R.string.FAST_AWARD);
			int height123 = getTextHeight(str1, p);
			
			btn_title_10.addViewText(SCREEN_WIDTH * 18 / 320,(SCREEN_WIDTH * 30 / 320 + height123) / 2 - SCREEN_WIDTH * 2 / 320," " + Html.fromHtml(str1), 1,2,0,0xffff00,SCREEN_WIDTH * 16 / 320,true);
			btn_title_10.setBackgroundResource(R.drawable.bg_19);
			LinearLayout.LayoutParams p12 = new LinearLayout.LayoutParams(SCREEN_WIDTH * 276 / 320,SCREEN_WIDTH * 30 / 320);   
			p12.setMargins(SCREEN_WIDTH * 2 / 320, SCREEN_WIDTH * 5 / 320, SCREEN_WIDTH * 0 / 320, 0); 
			l1.addView(btn_title_10,p12);
			
			if (m_defind_mission_demo.rewardExp > 0) {
				
				String expStr = Common.getText(R.string.ATTRIBUTE_741);
				str1 = "+" + m_defind_mission_demo.rewardExp;


				// The five-character placeholder [pic] is shown as the icon through an ImageSpan,
				// and the amount after it is coloured white. For rewardExp 150 the string is
				// [pic]+150, image over 0-5 and colour over 5-9.
				String sourceString = "[pic]"+str1;
			  
				// 獲取要顯示的Drawable
				Drawable drawable= getResources().getDrawable(R.drawable.icon_exp);
				// ImageSpan draws the drawable within its bounds, so they are set to its intrinsic
				// size; without bounds the icon would have no size.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
				SpannableString spannable = new SpannableString(sourceString);
				ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
			
				int start = sourceString.indexOf(str1);
				int end = start + str1.length();
				spannable.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE); 
				start = sourceString.indexOf("[pic]");
				end = start + 5;
				spannable.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				TextView tv0 = new TextView(context);
				tv0.setText(spannable);
			    tv0.setTextColor(Color.BLACK);
				tv0.setTextSize(0, TEXT_SIZE_14);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(SCREEN_WIDTH * 8 / 320, 0, 0, 0);
				l1.addView(tv0, params);
			}
			if (m_defind_mission_demo.rewardMoney2 > 0) {
				
				String str2 = Common.getText(R.string.MONEY2);
				str1 = "+" + (int) m_defind_mission_demo.rewardMoney2;
				
				String sourceString = "[pic]"+str1;
				  
				// 獲取要顯示的Drawable
				Drawable drawable= getResources().getDrawable(R.drawable.icon_money_silver);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
				SpannableString spannable = new SpannableString(sourceString);
				ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
			
				int start = sourceString.indexOf(str1);
				int end = start + str1.length();
				spannable.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE); 
				start = sourceString.indexOf("[pic]");
				end = start + 5;
				spannable.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				TextView tv1 = new TextView(context);
				tv1.setText(spannable);
			    tv1.setTextColor(Color.BLACK);
				tv1.setTextSize(0, TEXT_SIZE_14);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params1.setMargins(SCREEN_WIDTH * 8 / 320, 0, 0, 0);
				l1.addView(tv1, params1);
			}
			if (m_defind_mission_demo.rewardMoney3 > 0) {
				
				String str3 = Common.getText(R.string.MONEY3);
				str1 = "+" + (int) m_defind_mission_demo.rewardMoney3;

				String sourceString = "[pic]"+str1;
				  
				// 獲取要顯示的Drawable
				Drawable drawable= getResources().getDrawable(R.drawable.icon_money_copper);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
				SpannableString spannable = new SpannableString(sourceString);
				ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
			
				int start = sourceString.indexOf(str1);
				int end = start + str1.length();
				spannable.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE); 
				start = sourceString.indexOf("[pic]");
				end = start + 5;
				spannable.setSpan(imageSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				
				TextView tv2 = new TextView(context);
				tv2.setText(spannable);
			    tv2.setTextColor(Color.BLACK);
				tv2.setTextSize(0, TEXT_SIZE_14);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params2.setMargins(SCREEN_WIDTH * 8 / 320, 0, 0, 0);
				l1.addView(tv2, params2);
			}
			
			
			// Negative counts belong to the choice list. A zero count passes here and is also
			// picked up by the choice loop below.
			if (showGetItem) {
				for (int i = 0; i < rewardItemList.length; i++) {
					int rewardID = rewardItemList[i][0];
					int awardCount = rewardItemList[i][1];

					String awardName = Mission.getRewardName(m_defind_mission_demo,rewardID);
					if (awardCount < 0 || awardName == null) {
						continue;
					}
					Item awardItem = awardNotSelected.elementAt(i);
					if (awardItem != null) {
						initItemUi(context,l1,awardItem, awardName,awardCount, (byte) i);
					}
				}
			}
		
			linecount += 1;
		}
		
		
	
		// 可選獎勵
		if (showSelectItem) {
			Button_MMO2 btn_title_10 = new Button_MMO2(context);
			p = new Paint();
			p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			String str1 = Common.getText(R.string.AWARD_SELECT);
			int height123 = getTextHeight(str1, p);
			
			btn_title_10.addViewText(SCREEN_WIDTH * 18 / 320,(SCREEN_WIDTH * 30 / 320 + height123) / 2 - SCREEN_WIDTH * 2 / 320," " + Html.fromHtml(str1), 1,2,0,0xffff00,SCREEN_WIDTH * 16 / 320,true);
			btn_title_10.setBackgroundResource(R.drawable.bg_19);
			LinearLayout.LayoutParams p12 = new LinearLayout.LayoutParams(SCREEN_WIDTH * 276 / 320,SCREEN_WIDTH * 30 / 320);   
			p12.setMargins(SCREEN_WIDTH * 2 / 320, SCREEN_WIDTH * 5 / 320, SCREEN_WIDTH * 0 / 320, 0); 
			l1.addView(btn_title_10,p12);
			
			
			int selectItemAwardCount = 0;
			for (int i = 0; i < rewardItemList.length; i++) {
				int rewardID = rewardItemList[i][0];
				int awardCount = rewardItemList[i][1];

				String awardName = Mission.getRewardName(m_defind_mission_demo,rewardID);
				if (awardCount > 0 || awardName == null) {
					continue;
				}
				Item awardItem = awardNotSelected.elementAt(i);
				if (awardItem != null) {
					// An "or" line goes before every choice after the first. For example, counts
					// -1 and -2 give A x1, or, B x2.
					if (selectItemAwardCount > 0 ) {
						TextView btn_xuanxiangfuwu1 = new TextView(context);
						String str456 = Common.getText(R.string.OR);
						btn_xuanxiangfuwu1.setText(Html.fromHtml(Common.htmlColorString(str456,-1)));
						btn_xuanxiangfuwu1.setTextSize(0, Common.TEXT_SIZE_14);
						btn_xuanxiangfuwu1.setTextColor(Color.WHITE);	
						btn_xuanxiangfuwu1.getPaint();
						btn_xuanxiangfuwu1.getPaint().setFakeBoldText(true);
						LinearLayout.LayoutParams parama111 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT); 
						parama111.setMargins(SCREEN_WIDTH * 8 / 320, 0, 0, 0); 
						l1.addView(btn_xuanxiangfuwu1, parama111);
					}
					// The count is negated so choices show a positive number.
					initItemUi(context,l1,awardItem, awardName,-awardCount, (byte) i);
					selectItemAwardCount ++;
					linecount += 1;
				}
			}
		}
		
		// The description section counts two lines toward the scroll hint when longer than 90
		// characters, otherwise one.
		if (html != null && !"".equals(html)) {
			Button_MMO2 btn_title_11 = new Button_MMO2(context);
			p = new Paint();
			p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			String str = Common.getText(R.string.MISSION_INFO_1);
			int height = getTextHeight(str, p);
			
			btn_title_11.addViewText(SCREEN_WIDTH * 18 / 320,(SCREEN_WIDTH * 30 / 320 + height) / 2 - SCREEN_WIDTH * 2 / 320," " + Html.fromHtml(str), 1,2,0,0xffff00,SCREEN_WIDTH * 16 / 320,true);
			btn_title_11.setBackgroundResource(R.drawable.bg_19);
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(SCREEN_WIDTH * 276 / 320,SCREEN_WIDTH * 30 / 320);   
			p1.setMargins(SCREEN_WIDTH * 2 / 320, SCREEN_WIDTH * 5 / 320, SCREEN_WIDTH * 0 / 320, 0); 
			l1.addView(btn_title_11,p1);
			
			String descHtml = returnColorString(html);
			TextView tv3 = new TextView(context);
			tv3.setTextColor(Color.WHITE);																	 
			tv3.setText(Html.fromHtml(descHtml));
			tv3.setTextSize(PAINT_TEXT_SIZE_14);
			l1.addView(tv3);
			
			if (html.length() > 90) {
				linecount += 2;
			}else{
				linecount += 1;
			}
		}
		
		if (m_defind_mission_demo.missionNPCName!= null&&!m_defind_mission_demo.missionNPCName.equals("")) {
			String targetStr = returnColorString(html);
			Button_MMO2 btn_title_14 = new Button_MMO2(context);
			p = new Paint();
			p.setTextSize(Common.PAINT_TEXT_SIZE_16);
			String str = Common.getText(R.string.REQUEST_INFORMATION);
			int height = getTextHeight(str, p);
			
			btn_title_14.addViewText(SCREEN_WIDTH * 18 / 320,(SCREEN_WIDTH * 30 / 320 + height) / 2 - SCREEN_WIDTH * 2 / 320," " + Html.fromHtml(str), 1,2,0,0xffff00,SCREEN_WIDTH * 16 / 320,true);
			btn_title_14.setBackgroundResource(R.drawable.bg_19);
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(SCREEN_WIDTH * 276 / 320,SCREEN_WIDTH * 30 / 320);   
			p1.setMargins(SCREEN_WIDTH * 2 / 320, SCREEN_WIDTH * 5 / 320, SCREEN_WIDTH * 0 / 320, 0); 
			l1.addView(btn_title_14,p1);
			
			// Shows the NPC and map name with grid coordinates cast to int, for example Npc
			// Town(12,34).
			targetStr = m_defind_mission_demo.missionNPCName+" " +m_defind_mission_demo.missionMapName+ "(" + (int) m_defind_mission_demo.missionMapGx + "," + (int) m_defind_mission_demo.missionMapGy + ")" ;
			TextView tv0 = new TextView(context);
			tv0.setTextColor(Color.WHITE);																	 
			tv0.setText(Html.fromHtml(targetStr));
			tv0.setTextSize(PAINT_TEXT_SIZE_14);
			l1.addView(tv0);
			
			linecount += 1;
		}

		// More than two counted lines turn on the scroll hint. For example, two awards (1), a
		// target (1) and a long description (2) give 4.
		if (linecount > 2) {
			isneedshowtips = true;
		}
	}
	private void initItemUi(Context context, LinearLayout l1, Item item, String awardName, int awardCount, byte i) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(SCREEN_WIDTH * 8 / 320, 0, 0, 0);
		l1.addView(linearLayout, params);
		IconImageView_MMO2 iconImageView = new IconImageView_MMO2(
				context, awardCount, false, false);
		iconImageView
				.setBackgroundResource(returnItemIamgeID(
						item.bagIcon,
						item.grade));
		// Tagging the icon and the label with the Item sends their taps down the shared listener's
		// item branch, which fetches details and opens the detail panel.
		iconImageView.setTag(item);
		iconImageView.setOnClickListener(messageViewOnClickListener);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		param.setMargins(SCREEN_WIDTH * 10 / 320, SCREEN_WIDTH * 15 / 320, 0, 0);
		linearLayout.addView(iconImageView, param);
		
		TextView tv2 = new TextView(context);
		// A zero count shows the name alone; any other count is appended after "x".
		if (awardCount != 0) {
			tv2.setText(awardName + "x" + awardCount);
		} else {
			tv2.setText(awardName);
		}
		tv2.setTextColor(Color.WHITE);
		tv2.setTextSize(0, TEXT_SIZE_14);
		tv2.getPaint();
		// Bottom gravity lines the label up with the lower part of the icon beside it.
		tv2.setGravity(Gravity.BOTTOM);
		tv2.setTag(item);
		tv2.setOnClickListener(messageViewOnClickListener);
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		param2.setMargins(SCREEN_WIDTH * 10 / 320, SCREEN_WIDTH * 15/ 320, 0, 0);
		linearLayout.addView(tv2, param2);
		
	}

	public MessageView(Context context, short viewType, String Title, int x,
			int y, int topheight, int topHeight, int left, boolean floating, View baseView,
			PointerData pointerData,  int SetbuttonType, int titleRightAlign, int titleAlign, int titleWidth, boolean multiple, boolean needshow) {
		// The same guide layer without the drag animation and with the finger in its default
		// orientation.
		this(context, viewType, Title, x, y, topheight, topHeight, left, floating, baseView, pointerData, SetbuttonType, titleRightAlign, titleAlign, titleWidth, multiple,false,false, needshow);
	}

	/**
	 * The tutorial guide layer (type 537, handled by World.processGuidanceLayer). The target is
	 * x, y, topheight wide and topHeight high. needshow: the screen fades to dark but for the
	 * target, which takes the tap (id 9999, tag baseView); with no baseView and no pointerData any
	 * tap goes on (id 4005). Title stands in a box at left, titleAlign (-1 centres it), titleWidth
	 * wide and up to titleRightAlign high; SetbuttonType 2 gives the bg_2_1 box. floating: the box
	 * itself is tapped to go on (finger on its corner), not the target. drag: a finger drags from
	 * the target to pointerData's region; else a finger points at the target (mirrored if up).
	 * multiple: isGuideViewCanOnClick.
	 */
	public MessageView(Context context, short viewType, String Title, int x,
			int y, int topheight, int topHeight, int left, boolean floating, View baseView,
			PointerData pointerData, int SetbuttonType, int titleRightAlign, int titleAlign, int titleWidth, boolean multiple, boolean drag, boolean up, boolean needshow) {
		super(context, viewType);
		// Both targets must be set before initBackgroundFadeIn, which decides from them whether
		// the backdrop itself takes the tap.
		targetView = baseView;
		targetPointerData = pointerData;
		isGuideViewCanOnClick = multiple;
		if (needshow)
			initBackgroundFadeIn(context, !floating, x, y, topheight, topHeight);
		if (SetbuttonType == 2)
			initContentViewBG2(context, Title, floating, left, titleAlign, titleWidth, titleRightAlign);
		else
			initContentView(context, Title, floating, left, titleAlign, titleWidth, titleRightAlign);
		// The target rectangle and pointerData's region go in as left, top, right and bottom, the
		// form addDragFingerAni expects.
		if (drag && pointerData != null)
			addDragFingerAni(context, new int[]{x, y, x + topheight, y + topHeight}, new int[]{pointerData.x, pointerData.y, pointerData.x + pointerData.width, pointerData.y + pointerData.height});
		else if (!floating)
			addFingerView(context, baseView, x, y, topheight, topHeight, up);
	}

	ScrollView contentView;
	/**
	 * The most recent backdrop. Each background initialiser replaces the reference, while the
	 * earlier view stays in the layout.
	 */
	ImageView background;
	/**
	 * Read by initBackgroundFadeIn: with neither a target view nor pointer data, the whole
	 * backdrop advances the guide.
	 */
	public PointerData targetPointerData;
	Object obj;
	
	public void setObj(Object obj) {this.obj = obj;}
	public Object getObj() {return obj;}
	
	public Object[] getObjList() {return objList;}
	public void setObjList(Object[] objList) {this.objList = objList;}
	private void initContentView(Context context, String content,
						boolean hasCloseBut, int x, int y, int width, int height){
		// Empty or null content adds no box, and then no finger either.
		if(content==null || "".equals(content))return;
		LinearLayout vBoxMessage = new LinearLayout(context);
		R.drawable drawableReader = RClassReader.drawable;
		vBoxMessage.setBackgroundResource(R.drawable.ui_001_9);
		vBoxMessage.setOrientation(LinearLayout.VERTICAL);

		contentView = new ScrollView(context);
		contentView.setHorizontalScrollBarEnabled(false);
		contentView.setVerticalScrollBarEnabled(false);
		// Stretches the content to the box height even when the text is shorter.
		contentView.setFillViewport(true);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		vBoxMessage.addView(contentView,params);
		
		LinearLayout vBoxContent = new LinearLayout(context);
		vBoxContent.setOrientation(LinearLayout.VERTICAL);
		contentView.addView(vBoxContent);
		
		contentText = new TextView_MMO2(context);
		content = TextView_MMO2.returnColorString(content);
		contentText.setText(content);
		contentText.setTextSize(Common.TEXT_SIZE_16);
		// When the box itself is the tap target, the text gets id 9999, so the shared listener
		// reports action 1.
		if(hasCloseBut){
			contentText.setOnClickListener(messageViewOnClickListener);
			contentText.setId(9999);
		}
		contentText.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params_tv.setMargins(4, 2, 4, 2);
		vBoxContent.addView(contentText,params_tv);
		
		int mWidth = ViewDraw.getTextWidth(contentText.getText().toString(), contentText.getPaint());
		int mLineHeight = contentText.getLineHeight();
		int setColumn = Math.max(1, (mWidth/width+(mWidth%width!=0?2:0)));
		// For a 200-wide, 100-high box, 500 px of text and 20-px lines: setColumn is 2 + 2 = 4 and
		// setLine is 5, so the height drops to 80 before the padding below. A zero width or line
		// height would divide by zero.
		int setLine = Math.max(1, (height/mLineHeight+(height%mLineHeight!=0?1:0)));
		// shrink the box when the text needs fewer lines than the given height
		if(setColumn<setLine){
			height = setColumn*mLineHeight;
		}
		// Adds 24 px across and 20 px down for the background's border.
		width = width+24;
		height = height+20;
		
		// -1 centres the box on that axis, and y of -2 puts it against the bottom edge.
		if (x==-1) {
			x = (ViewDraw.SCREEN_WIDTH-width)/2;
		}
		if (y==-1) {
			y = (ViewDraw.SCREEN_HEIGHT-height)/2;
		}else if(y==-2){
			y = ViewDraw.SCREEN_HEIGHT-height;
		}
		// A box that would touch or pass the bottom or right edge is pulled back to leave 4 px.
		// For example, a 120-high box at y 400 on a 480 screen moves to 356.
		if (y+height>=ViewDraw.SCREEN_HEIGHT) {
			y = ViewDraw.SCREEN_HEIGHT-height-4;
		}
		if (x+width>=ViewDraw.SCREEN_WIDTH) {
			x = ViewDraw.SCREEN_WIDTH-width-4;
		}
		this.params = new AbsoluteLayout.LayoutParams(width,height,x,y);
		addView(vBoxMessage,this.params);
		
		if(hasCloseBut){
			// The finger sits on the box's lower-right corner to show where to tap.
			addFingerView(context, x+width-32, y+height-26, 64, 52);
		}
	}
	
	private void initContentViewBG2(Context context, String content,
						boolean hasCloseBut, int x, int y, int width, int height){
		if(content==null || "".equals(content))return;
		Resources res = MainActivity.res;
		R.drawable drawableReader = RClassReader.drawable;
		Bitmap bg2 = BitmapFactory.decodeResource(res, R.drawable.bg_2_1);
		// borderImage margin
		int bgMargin = 16*ViewDraw.SCREEN_WIDTH/320;
		int bgWidth = bg2.getWidth()*ViewDraw.SCREEN_WIDTH/320;
		int bgHeight = bg2.getHeight()*ViewDraw.SCREEN_WIDTH/320;
		int bgMinWidth = bgWidth + bgMargin;
		// The width is at least the bg_2_1 image plus a 16/320 margin and at most the screen less
		// 10/320. The height ignores the caller's value and is the image height plus the margin,
		// capped the same way.
		width = Math.max(width, bgMinWidth);
		width = Math.min(width,ViewDraw.SCREEN_WIDTH - 10*ViewDraw.SCREEN_WIDTH/320);
		height = bgHeight + bgMargin;
		height = Math.min(height,ViewDraw.SCREEN_HEIGHT - 10*ViewDraw.SCREEN_WIDTH/320);
		
		LinearLayout vBoxMessage = new LinearLayout(context);
		vBoxMessage.setBackgroundResource(R.drawable.ui_001_9);
		vBoxMessage.setOrientation(LinearLayout.VERTICAL);

		// Only -1 centres here; there is no -2 bottom placement in this variant.
		if(x == -1){
			x = (ViewDraw.SCREEN_WIDTH - width)/2;
		}
		if(y == -1){
			y = (ViewDraw.SCREEN_HEIGHT - height)/2;
		}
		// Edge clamping leaves 4/320 of the width, scaled unlike the 4 raw pixels of
		// initContentView.
		if(y + height >= ViewDraw.SCREEN_HEIGHT){
			y = ViewDraw.SCREEN_HEIGHT - height - 4*ViewDraw.SCREEN_WIDTH/320;
		}
		if(x + width >= ViewDraw.SCREEN_WIDTH){
			x = ViewDraw.SCREEN_WIDTH - width - 4*ViewDraw.SCREEN_WIDTH/320;
		}
		params = new AbsoluteLayout.LayoutParams(width, height, x, y);
		addView(vBoxMessage,params);
		
		if(hasCloseBut){
			addFingerView(context, x+width-32, y+height-26, 32, 26);
		}
		
		contentView = new ScrollView(context);
		contentView.setHorizontalScrollBarEnabled(false);
		contentView.setVerticalScrollBarEnabled(false);
		// The image also fills the scroll view, so it shows behind the text.
		contentView.setBackgroundResource(R.drawable.bg_2_1);
		contentView.setFillViewport(true);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		vBoxMessage.addView(contentView,params);
		
		LinearLayout vBoxContent = new LinearLayout(context);
		vBoxContent.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params_sc = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		contentView.addView(vBoxContent, params_sc);
		
		contentText = new TextView_MMO2(context);
		content = TextView_MMO2.returnColorString(content);
		contentText.setText(content);
		contentText.setTextSize(Common.TEXT_SIZE_16);
		if(hasCloseBut){
			contentText.setOnClickListener(messageViewOnClickListener);
			contentText.setId(9999);
		}
		contentText.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params_tv.setMargins(4*ViewDraw.SCREEN_WIDTH/320, 2*ViewDraw.SCREEN_WIDTH/320, 4*ViewDraw.SCREEN_WIDTH/320, 2*ViewDraw.SCREEN_WIDTH/320);
		vBoxContent.addView(contentText,params_tv);
	}
	
	private void addFingerView(Context context, View v, int x, int y, int w, int h, boolean up){
		// The finger's corner is set so its tip lands near the rectangle's centre: 6/320 left and
		// 16/320 up. For (100, 200, 40, 40) on a 320 screen that gives (114, 204).
		int fingerX = x + w/2 - ViewDraw.SCREEN_WIDTH*6/320;
		int fingerY = y + h/2 - ViewDraw.SCREEN_WIDTH*16/320;
		// A target with id 55555 moves the finger to 10 px inside the rectangle's left edge.
		if (v!=null && v.getId()==55555) {
			fingerX = x + 10;
		}
		int fingerimg[] = {R.drawable.finger01,
				R.drawable.finger02,
				R.drawable.finger01,
				R.drawable.finger02,
				R.drawable.finger01,
				R.drawable.finger02,
				R.drawable.finger03,
				R.drawable.finger04,
				R.drawable.finger05};
		// Six alternating 200 ms frames, two 50 ms frames and a 2000 ms hold make a 3300 ms cycle.
		int fingerimgTime[] = {200, 200, 200, 200, 200, 200, 50, 50, 2000};
		Bitmap fingerimgBM[] = new Bitmap[9];
		fingerimgBM[0]=Common.convert(ViewDraw.readBitMap(context, R.drawable.finger01));
		fingerimgBM[1]=Common.convert(ViewDraw.readBitMap(context, R.drawable.finger02));
		fingerimgBM[2]=Common.convert(ViewDraw.readBitMap(context, R.drawable.finger01));
		fingerimgBM[3]=Common.convert(ViewDraw.readBitMap(context, R.drawable.finger02));
		fingerimgBM[4]=Common.convert(ViewDraw.readBitMap(context, R.drawable.finger01));
		fingerimgBM[5]=Common.convert(ViewDraw.readBitMap(context, R.drawable.finger02));
		fingerimgBM[6]=Common.convert(ViewDraw.readBitMap(context, R.drawable.finger03));
		fingerimgBM[7]=Common.convert(ViewDraw.readBitMap(context, R.drawable.finger04));
		fingerimgBM[8]=Common.convert(ViewDraw.readBitMap(context, R.drawable.finger05));
		AnimationDrawable anim;
		// The upward finger starts 50 px left of the rectangle and uses the converted bitmaps
		// instead of the resource ids.
		if (up) {
			fingerX = x - 50;
			anim = GifView_MMO2.makeAnimation(context, fingerimgBM, fingerimgTime, true);
		}else
			anim = GifView_MMO2.makeAnimation(context, fingerimg, fingerimgTime, true);
		View click = new View(context);
		click.setBackgroundDrawable(anim);
		final AnimationDrawable currentAnim = anim;
		// The animation starts once layout has run, because an AnimationDrawable started before
		// its view is attached may not play. Later calls to start() find it already running.
		click.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		    	if(currentAnim!=null)
		    		currentAnim.start();
		    }
		});
		
		// The finger is 64 by 52 raw pixels, not scaled.
		params = new AbsoluteLayout.LayoutParams(64,52,fingerX,fingerY);
		addView(click,params);
	}
	public boolean isGuideViewCanOnClick() {
		return isGuideViewCanOnClick;
	}
	private void addFingerView(Context context, int x, int y, int w, int h){
		int fingerimg[] = {R.drawable.finger01,
				R.drawable.finger02,
				R.drawable.finger01};
		int fingerimgTime[] = {200, 200, 500};
		final AnimationDrawable anim = GifView_MMO2.makeAnimation(context, fingerimg, fingerimgTime, true);
		View click = new View(context);
		click.setBackgroundDrawable(anim);
		final AnimationDrawable currentAnim = anim;
		click.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		    	if(currentAnim!=null)
		    		currentAnim.start();
		    }
		});
		
		params = new AbsoluteLayout.LayoutParams(w,h,x,y);
		addView(click,params);
	}
	private void addDragFingerAni(Context context,int[] curXY,int[] movePoint){
		int[] fingerimg = { R.drawable.finger01, R.drawable.finger02, R.drawable.finger02 };
		int[] fingerTime = { 500, 500, 1000 };
		
		int Fingerwidth = 64;
		int Fingerheight = 52;
		
		int curX = ViewDraw.SCREEN_HALF_WIDTH;
		int curY = ViewDraw.SCREEN_HALF_HEIGHT;
		
		int toX = 0;
		int toY = 0;
		
		// With either array missing or not four long, the finger stays at the screen centre and
		// does not travel.
		if(curXY != null && movePoint != null){
			if(curXY.length == 4 && movePoint.length == 4){
				curX = curXY[0] + (curXY[2] - curXY[0])/2 - 6;
				curY = curXY[1] + (curXY[3] - curXY[1])/2 - 16;
				
				toX = movePoint[0] + (movePoint[2] - movePoint[0])/2 - 6;
				toY = movePoint[1] + (movePoint[3] - movePoint[1])/2 - 16;
				toX = toX - curX;
				toY = toY - curY;
			}
		}
		View click = new View(context);
		final AnimationDrawable currentAnim = GifView_MMO2.makeAnimation(context, fingerimg, fingerTime, true);
		click.setBackgroundDrawable(currentAnim);
		
		// anim
		AnimationSet set = new AnimationSet(true);
		// The four-value constructor takes absolute pixel deltas: from 1 to toX and from 1 to toY.
		// For a target (100,200,140,240) and a goal (300,200,340,260) the finger starts at (114,
		// 204) and travels 200 right and 10 down.
		TranslateAnimation moveAnim = new TranslateAnimation(1, toX, 1, toY);
		// Each cycle waits 1 s, then slides for 1 s. The fade to half opacity starts at 1.5 s and
		// lasts the final 0.5 s.
		moveAnim.setStartOffset(1000);
		moveAnim.setDuration(1000);
		moveAnim.setRepeatCount(Animation.INFINITE);
		set.addAnimation(moveAnim);
		AlphaAnimation alphAnim = new AlphaAnimation(1, 0.5f);
		alphAnim.setStartOffset(1500);
		alphAnim.setDuration(500);
		alphAnim.setRepeatCount(Animation.INFINITE);
		set.addAnimation(alphAnim);
		click.startAnimation(set);
		
		click.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		    	if(currentAnim!=null)
		    		currentAnim.start();
		    }
		});
		
		params = new AbsoluteLayout.LayoutParams(Fingerwidth,Fingerheight,curX,curY);
		addView(click,params);
		
	}
	
	public void initCancloseBackground(Context context){
		background = new ImageView(context);
		R.drawable drawable = RClassReader.drawable;
		background.setImageResource(androidx.core.R.dimen.notification_right_side_padding_top);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH*380/320, 
				ViewDraw.SCREEN_WIDTH*570/320, 0, ViewDraw.SCREEN_WIDTH*0/320);
		background.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyLayoutAction(2);
			}
		});
		addView(background,params);
	}
	
	public void initBackground(Context context){
		background = new ImageView(context);
		R.drawable drawable = RClassReader.drawable;
		background.setImageResource(androidx.core.R.dimen.notification_right_side_padding_top);
		// Alpha 0xa0 out of 255 leaves the backdrop about 63% opaque.
		background.setAlpha(0xa0);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH*380/320, 
				ViewDraw.SCREEN_WIDTH*570/320, 0, ViewDraw.SCREEN_WIDTH*0/320);
		// The empty handler makes the backdrop clickable, so taps that miss the dialog stop here
		// instead of reaching views behind it.
		background.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		addView(background,params);
	}
	
	public void initBackgroundFadeIn(Context context,boolean hasCloseBut,int x, int y,int w,int h){
		ViewDraw.setBitmapAlphaBG(Color.BLACK, x, y, x + w, y + h);
		background = new ImageView(context);
		BitmapDrawable bgd = new BitmapDrawable(ViewDraw.bitmapAlphaBG);
		background.setBackgroundDrawable(bgd);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_HEIGHT, 0, 0);
		addView(background,params);
		// Fades from clear to half opacity over 300 ms, and setFillAfter keeps the final value.
		final Animation ani = new AlphaAnimation(0.0f, 0.5f);
		ani.setDuration(300);
		ani.setFillAfter(true);
		background.setAnimation(ani);
		// Started after layout, so the fade plays once the backdrop is on screen.
		background.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		    	if(ani!=null)
		    		ani.start();
		    }
		});
		
		// With no target of any kind, the whole backdrop gets id 4005 and a tap on it advances the
		// guide through action 1.
		if(targetView==null && targetPointerData == null){
			background.setId(4005);
			background.setOnClickListener(messageViewOnClickListener);
		}
		
		// The transparent tap area is added only when the target is not floating and its rectangle
		// is non-negative with a positive size.
		if(hasCloseBut && x>=0 && y>=0 && w>0 && h >0){
			ImageView img = new ImageView(context);
			img.setBackgroundColor(0x00000000);
			img.setOnClickListener(messageViewOnClickListener);
			img.setId(9999);
			if(targetView!=null){
				// The original target view rides along as the tag. Because the tag is a View, not
				// an Item, the shared listener takes its id branch.
				img.setTag(targetView);
			}
			params = new AbsoluteLayout.LayoutParams(w,h,x,y);
			addView(img, params);
			// From here on targetView refers to the tap area, not to the view passed in.
			targetView = img;
		}
	}
	private void initSubItemInfoView(Context context,ScrollView scrollview,
						int msg_id,String msg,ActivityData[] ad){
		LinearLayout vBoxItems = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(ViewDraw.SCREEN_WIDTH*18/320, ViewDraw.SCREEN_HEIGHT*8/320, ViewDraw.SCREEN_WIDTH*18/320, ViewDraw.SCREEN_HEIGHT*8/320);
		vBoxItems.setOrientation(LinearLayout.VERTICAL);
		scrollview.addView(vBoxItems);
		int i = 0;
		// Login rewards come from World.tempMail, one row per mail that carries an item; the
		// status list is created before the rows fill it.
		if(msg_id==5002){
				if(World.tempMail.length>0){
					borderTextList = new ArrayList<BorderTextView>();
					for(i=0;i<World.tempMail.length;i++){
						Item item = World.tempMail[i].newItem;
						if (item!=null) {
							// Remembers the status of today's row, the mail at index loginTimes -
							// 1.
							if(i==World.loginTimes-1)
								Login_Status = World.tempMail[i].status;
							// The day number is the mail's position plus one, so days 1 to n
							// follow the array order.
							initLoginrRewardItemUi(context,vBoxItems,World.tempMail[i],item,item.name,item.quantity,World.tempMail[i].status,i+1);
						}
					}
					
				}
		}else if(msg_id==5001){
			ActivityData[] ActionNoticeAbList = MainView.actionNoticeAbList;
			// wait until the activity list has been loaded, 3 seconds at most
			if(ActionNoticeAbList ==null){
				long waitEnd = System.currentTimeMillis() + 3000;
				while(ActionNoticeAbList == null && System.currentTimeMillis() < waitEnd){
					ActionNoticeAbList = MainView.actionNoticeAbList;
				}
			}
			// Kept for the row click handler, which looks up the tapped notice by index in this
			// array.
			mAdList = ActionNoticeAbList;
			if(ActionNoticeAbList!=null && ActionNoticeAbList.length>0)
			{
				for(i=0;i<ActionNoticeAbList.length;i++){
					initAbUi(context, vBoxItems, ActionNoticeAbList[i], i);
				}
			}
			
		}
	}

	public static ActivityData activityItem = null;

	private void initAbUi(Context context, LinearLayout listLayout, ActivityData activityItem, int index){
		LayoutInflater inflater = LayoutInflater.from(context);

		View view = inflater.inflate(R.layout.message_notice_list_item, null);
		// The row's position becomes its view id, which the click handler uses as the index into
		// mAdList.
		view.setId(index);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		LinearLayout.LayoutParams srcParams = new LinearLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH*100/320,
				ViewDraw.SCREEN_WIDTH*35/320);		
		
		

		centerLayout = (LinearLayout)view.findViewById(R.id.centerLayout);
		centerLayout.setPadding(ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_HEIGHT * 0 / 480, ViewDraw.SCREEN_WIDTH * 20
						/ 320, ViewDraw.SCREEN_HEIGHT * 0 / 480);

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.window_2_2);

		// The row background repeats window_2_2 down to 44 px.
		centerLayout.setBackgroundDrawable(new BitmapDrawable(
				MessageView.createRepeater(
						44,
						bitmap)));
		

		
		
		if (activityItem.dateInfo != null) {
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 210 / 320, 
					ViewDraw.SCREEN_HEIGHT * 18 / 480);
			
			lp.leftMargin = ViewDraw.SCREEN_WIDTH * 30/ 320;  
			
			// Date texts longer than 25 characters scroll as a marquee; shorter ones are centred.
			if (activityItem.dateInfo.length() > 25) {
				AutoScrollTextView mAutoScrollTextView = new AutoScrollTextView(
						context);
				
				mAutoScrollTextView.setTextSize(0,Common.TEXT_SIZE_15);
				mAutoScrollTextView.setTextColor(Color.BLACK);
				mAutoScrollTextView.setSingleLine();
				mAutoScrollTextView.setClickable(false);
				mAutoScrollTextView.setText(activityItem.dateInfo);

				mAutoScrollTextView.setSpeed(0.8f);
				mAutoScrollTextView.init(ViewDraw.SCREEN_WIDTH * 20 / 320);
				mAutoScrollTextView.startScroll();
				
				centerLayout.addView(mAutoScrollTextView,lp);

			} else {
				TextView mTextView = new TextView(context);
				mTextView.setTextSize(0,Common.TEXT_SIZE_15);
				mTextView.setTextColor(Color.BLACK);
				mTextView.setText(activityItem.dateInfo);
				mTextView.setGravity(Gravity.CENTER);
				centerLayout.addView(mTextView,lp);
			}
		}
		
		if (activityItem.title != null) {
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 210 / 320, 
					ViewDraw.SCREEN_HEIGHT * 18 / 480);
			
			lp.leftMargin = ViewDraw.SCREEN_WIDTH * 30/ 320;  
			
			// Titles longer than 16 characters scroll; shorter ones are centred. Both are red.
			if (activityItem.title.length() > 16) {
				AutoScrollTextView mAutoScrollTextView = new AutoScrollTextView(
						context);
				
				mAutoScrollTextView.setTextSize(0,Common.TEXT_SIZE_16);
				mAutoScrollTextView.setTextColor(Color.RED);
				mAutoScrollTextView.setSingleLine();
				mAutoScrollTextView.setClickable(false);
				mAutoScrollTextView.setText(activityItem.title);

				mAutoScrollTextView.setSpeed(0.8f);
				mAutoScrollTextView.init(ViewDraw.SCREEN_WIDTH * 20 / 320);
				mAutoScrollTextView.startScroll();
				
				centerLayout.addView(mAutoScrollTextView,lp);

			} else {
				TextView mTextView = new TextView(context);
				mTextView.setTextSize(0,Common.TEXT_SIZE_16);
				mTextView.setTextColor(Color.RED);
				mTextView.setText(activityItem.title);
				mTextView.setGravity(Gravity.CENTER);
				centerLayout.addView(mTextView,lp);
			}
		}

		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				int index = v.getId();
				if (mAdList == null)
				{
					mAdList = MainView.actionNoticeAbList;
				}
				// Falls back to MainView.actionNoticeAbList when the layer's own array is null.
				ActivityData item = mAdList[index];
				// The static choice is replaced when empty or when the tapped notice has a
				// different id. With a matching id, the stored object stays.
				if (MessageView.activityItem == null)
				{
					MessageView.activityItem = item;
				}else if (item.id != MessageView.activityItem.id)
				{
					MessageView.activityItem = item;
				}
				// Opens the notice details through the main view with the stored notice and mode
				// 1.
				MainActivity.mainView.processActivityListView(MessageView.activityItem, 1);
			}
		});
		listLayout.addView(view);
	}

	/**
	 * Tiles bitmap downward into a new bitmap targetHeight tall. The copy count is the ceiling of
	 * targetHeight over the tile height; for a 20-px tile and 44 px that is 63/20 = 3, the last
	 * copy clipped. A height of 0 makes createBitmap throw.
	 */
	public static Bitmap createRepeater(int targetHeight, Bitmap bitmap) {
		// 需要多少图片
		int repeats = (bitmap.getHeight() + targetHeight - 1) / bitmap.getHeight();
		Bitmap tempBitmap = Bitmap.createBitmap(bitmap.getWidth(), targetHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(tempBitmap);
		for (int i=0; i<repeats; ++i) {
			c.drawBitmap(bitmap, 0, bitmap.getHeight()*i, null);
		}
		return tempBitmap;
	}
	
	LinearLayout linearLayoutItemInfo = null;
	/**
	 * Preview bitmaps keyed by item id. The shared listener replaces the whole map on each fetch,
	 * so it holds at most the last fetched item.
	 */
	public HashMap<Integer, Bitmap> itemMap = new HashMap<Integer, Bitmap>();
	ImageView itembackground;

	public void initItemBackground(Context context) {
		
		itembackground = new ImageView(context);
		itembackground.setImageResource(androidx.core.R.dimen.notification_right_side_padding_top);
		
		// Alpha 160 out of 255 dims what lies behind the detail panel.
		itembackground.setAlpha(160);
		
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH*380/320,
				ViewDraw.SCREEN_WIDTH*570/320,
				0,
				ViewDraw.SCREEN_WIDTH*0/320);
		
		// The empty handler keeps taps around the detail panel from reaching the layer underneath.
		itembackground.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		this.addView(itembackground, params);
	}
	
	public void onClick4ShowItemInfoView(View view, Item item) {
		// A null item opens nothing: no backdrop, panel or close icon is added.
		if (item == null) {
			return;
		}
		
		//初始化父控件

		initItemBackground(MainView.mainContext);
		
		linearLayoutItemInfo = new LinearLayout(
				MainView.mainContext);
		linearLayoutItemInfo.setOrientation(LinearLayout.VERTICAL);
		
		int i = ViewDraw.SCREEN_WIDTH * 274 / 320;
		
		linearLayoutItemInfo.setBackgroundResource(R.drawable.ipad_bg_38);
		
		// The panel is 269 by 274 on the design grid, 27/320 from the left and 84/320 from the
		// top.
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 269 / 320,
				i, ViewDraw.SCREEN_WIDTH
						- ViewDraw.SCREEN_WIDTH * 293 / 320,
				ViewDraw.SCREEN_WIDTH * 84 / 320);
		
		// Id 5005 falls to the shared listener's default case, so taps on the panel do nothing
		// beyond the guide check.
		linearLayoutItemInfo.setOnClickListener(messageViewOnClickListener);
		linearLayoutItemInfo.setId(5005);
		
		this.addView(linearLayoutItemInfo, params);
		
		//取消按框
		cancelbtn = new ImageView(MainActivity.mainContext);
		// The pressed entry is added before the plain enabled one, because a StateListDrawable
		// uses the first entry whose states match.
		StateListDrawable backGroundDrawable = new StateListDrawable();
		int[] back_checked1 = new int[]{
	        	android.R.attr.state_pressed,
	        	android.R.attr.state_enabled
	        };
		backGroundDrawable.addState(back_checked1
				, getResources().getDrawable(R.drawable.icon_bg_30_2));
		int[] back_checked2 = new int[]{
	        	android.R.attr.state_enabled
	        };
		backGroundDrawable.addState(back_checked2
				, getResources().getDrawable(R.drawable.icon_bg_30_1));
		
		cancelbtn.setBackgroundDrawable(backGroundDrawable);
		
		// Closing removes the panel, its backdrop and this icon, and leaves the layer underneath
		// in place.
		cancelbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				closeItemInfoView();
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH*28/320,
				ViewDraw.SCREEN_WIDTH*28/320,
				ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH*54/320,
				TOP_BAR_VIEW_HEIGHT + ViewDraw.SCREEN_WIDTH*40/320);

		this.addView(cancelbtn, params);
		
		LinearLayout rollLayout = new LinearLayout(
				MainView.mainContext);
		rollLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		//判断物品是否为装备
		if (item.isEquipItem() || item.isPetItem()) 
		{
			// For equipment and pets the header row is built only when itemMap already holds a
			// bitmap for the item's id. Without one, the panel shows just the separator and the
			// description.
			if (!itemMap.isEmpty() && itemMap.containsKey(item.id)) 
			{
				playerMap = itemMap.get(item.id);
				if (playerMap != null) {
					ImageView imageSupplyDrop = new ImageView(
							MainActivity.mainContext);
					imageSupplyDrop.setImageDrawable(new BitmapDrawable(playerMap));
					int w = playerMap.getWidth() * ViewDraw.SCREEN_WIDTH / 320;
					int h = playerMap.getHeight() * ViewDraw.SCREEN_WIDTH / 320;
					
					// The 125 by 125 preview overlaps its left neighbour by 20/320 of the width.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 125 / 320,
							ViewDraw.SCREEN_WIDTH * 125 / 320);
					params.setMargins(
							ViewDraw.SCREEN_WIDTH * -20 / 320,
							ViewDraw.SCREEN_WIDTH * 0 / 320, 0, 0);
					
					rollLayout.addView(imageSupplyDrop, params);
				}
			
				LinearLayout image_bg = new LinearLayout(
						MainView.mainContext);
				image_bg.setOrientation(LinearLayout.VERTICAL);
				image_bg.setBackgroundResource(R.drawable.bg_31);
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 125 / 320,
						ViewDraw.SCREEN_WIDTH * 96 / 320);
				// A -40/320 left margin pulls the icon and name box over the preview.
				lp.setMargins(
						ViewDraw.SCREEN_WIDTH * -40 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0, 0);
				
				rollLayout.addView(image_bg, lp);
				
				IconImageView_MMO2 imageItemInfoView = new IconImageView_MMO2(
						MainActivity.mainContext, item.quantity, false,
						false);
				
				imageItemInfoView.setBackgroundResource(Common
						.returnItemIamgeID(item.bagIcon,
								item.grade));
				lp = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320);
				lp.setMargins(
						ViewDraw.SCREEN_WIDTH * 65 / 320,
						ViewDraw.SCREEN_WIDTH * 10 / 320, 0, 0);
				
				image_bg.addView(imageItemInfoView, lp);
				
				AutoScrollTextView	torView = new AutoScrollTextView(
						MainActivity.mainContext);
				torView.setTextSize(0,Common.TEXT_SIZE_16);
				torView.setTextColor(Color.RED);
				torView.setSingleLine();
				torView.setFocusable(true);
				torView.setText(item.name
						+ "x" + (int) item.quantity);
				
				torView.setSpeed(0.8f);
				torView.init(ViewDraw.SCREEN_WIDTH * 20 / 320);
				torView.startScroll();
				
				lp = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 100 / 320,
						ViewDraw.SCREEN_WIDTH * 35 / 320);
				lp.setMargins(
						ViewDraw.SCREEN_WIDTH * 40 / 320,
						ViewDraw.SCREEN_WIDTH * 10 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				
				image_bg.addView(torView, lp);
				
				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						ViewDraw.SCREEN_WIDTH * 100 / 320);
				lp.setMargins(
						ViewDraw.SCREEN_WIDTH * 20 / 320,
						ViewDraw.SCREEN_WIDTH * 15 / 320,
						ViewDraw.SCREEN_WIDTH * 20 / 320, 0);
				
				linearLayoutItemInfo.addView(rollLayout, lp);
			}
		}
		else
		{
			// Other items show their icon and a scrolling "name x quantity" line with no preview.
			LinearLayout image_bg = new LinearLayout(
					MainView.mainContext);
			image_bg.setOrientation(LinearLayout.HORIZONTAL);
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH*250/320,
					ViewDraw.SCREEN_WIDTH*96/320);
			
			lp.setMargins(
					ViewDraw.SCREEN_WIDTH*0/320,
					ViewDraw.SCREEN_WIDTH*0/320,0, 0);
			
			rollLayout.addView(image_bg, lp);
			
			IconImageView_MMO2 it = new IconImageView_MMO2(
					MainActivity.mainContext, item.quantity, false,
					false);
			
			it.setBackgroundResource(Common
					.returnItemIamgeID(item.bagIcon,
							item.grade));
			
			lp = new LinearLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH*32/320,
					ViewDraw.SCREEN_WIDTH*32/320);
			lp.setMargins(
					ViewDraw.SCREEN_WIDTH*20/320,
					ViewDraw.SCREEN_WIDTH*10/320, 0, 0);
			
			image_bg.addView(it, lp);
			
			AutoScrollTextView	torView = new AutoScrollTextView(
					MainActivity.mainContext);
			torView.setTextSize(0,Common.TEXT_SIZE_16);
			torView.setTextColor(Color.RED);
			torView.setSingleLine();
			torView.setFocusable(true);
			torView.setText(item.name
					+ "x" + (int) item.quantity);
			
			torView.setSpeed(0.8f);
			torView.init(ViewDraw.SCREEN_WIDTH * 60 / 320);
			torView.startScroll();
			
			lp = new LinearLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH*160/320,
					ViewDraw.SCREEN_WIDTH*35/320);
			
			lp.setMargins(
					ViewDraw.SCREEN_WIDTH*10/320,
					ViewDraw.SCREEN_WIDTH*12/320,
					ViewDraw.SCREEN_WIDTH*0/320, 
					0);			
			
			image_bg.addView(torView, lp);
			
			lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					ViewDraw.SCREEN_WIDTH*50/320);
			
			lp.setMargins(
					ViewDraw.SCREEN_WIDTH*20/320, 
					ViewDraw.SCREEN_WIDTH*15/320, 
					ViewDraw.SCREEN_WIDTH*20/320, 0);
			
			linearLayoutItemInfo.addView(rollLayout, lp);
		}
		ImageView imageView = new ImageView(
				MainActivity.mainContext);
		// A thin separator goes between the header row and the description.
		imageView.setBackgroundResource(R.drawable.nine_separator_2);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				ViewDraw.SCREEN_WIDTH*5/320);
		lp.setMargins(
				ViewDraw.SCREEN_WIDTH*20/320, 
				ViewDraw.SCREEN_WIDTH*1/320, 
				ViewDraw.SCREEN_WIDTH*20/320, 0);
		
		linearLayoutItemInfo.addView(imageView, lp);
		
		// The description scrolls inside the rest of the panel, 20/320 in from each side and the
		// bottom.
		ScrollView broScrollView = new ScrollView(
				MainActivity.mainContext);
		broScrollView.setVerticalScrollBarEnabled(false);
		broScrollView.setHorizontalScrollBarEnabled(false);
		
		lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		lp.setMargins(
				ViewDraw.SCREEN_WIDTH*20/320,
				0,
				ViewDraw.SCREEN_WIDTH*20/320,
				ViewDraw.SCREEN_WIDTH*20/320);
		
		linearLayoutItemInfo.addView(broScrollView, lp);
		
		TextView torViewDesc = new TextView(
				MainActivity.mainContext);
		
		EventMissionView.isitemPreview = true;
		torViewDesc.setText(Html.fromHtml(Common
				.returnColorString(item.getDesc())));
		torViewDesc.setTextColor(Color.BLACK);
		torViewDesc.setTextSize(0,Common.TEXT_SIZE_14);
		broScrollView.addView(torViewDesc);
	}
	
	public static void addScaleAnimation(View view, float fromX, float toX,
			float fromY, float toY, int pivotXType, float pivotXValue,
			int pivotYType, float pivotYValue, long durationMillis) {
		// The pivot types and values follow ScaleAnimation; the animation runs once for
		// durationMillis and is not kept after it ends.
		Animation anim = new ScaleAnimation(fromX, toX, fromY, toY,
				pivotXType, pivotXValue, pivotYType, pivotYValue);
		anim.setDuration(durationMillis);
		view.startAnimation(anim);
	}

	/**
	 * Views of the most recently inflated login row. Each row overwrites these fields.
	 */
	private ImageView log_top_btn;
	private ImageView oneIcon;
	private ImageView twoIcon;
	private ImageView threeIcon;
	private ImageView fourIcon;
	
	private LinearLayout oneItem;
	private LinearLayout twoItem;
	private LinearLayout threeItem;
	private LinearLayout fourItem;
	
	private LinearLayout oneQuan;
	private LinearLayout twoQuan;
	private LinearLayout threeQuan;
	private LinearLayout fourQuan;
	
	private RelativeLayout log_titel;
	
	
	/**
	 * Opens the item-detail panel straight from the tapped slot's Item tag, without fetching
	 * details first. An equipment or pet item shows a preview only if the shared listener fetched
	 * it earlier.
	 */
	class ItemShowViewOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			System.out.println("点击查看每个item信息");
			if (null == v) return;
			Object obj = v.getTag();
			if (null != obj){
				if (obj instanceof Item){
					onClick4ShowItemInfoView(v, (Item)obj);
				}
			}
		}
		
	}
	/**
	 * Snapshot of a login row's day and status, stored as the tag of its button so the 5111
	 * handler knows which row was tapped.
	 */
	class DayStatus{
		public int day;
		public int status;
		public DayStatus(int day,int status){
			this.day = day;
			this.status = status;
		}
	}
	
	private void initLoginrRewardItemUi(Context c ,LinearLayout layout , Mail mail , Item item , String prize , int imageRid , byte status , int day){
		LayoutInflater inflater=LayoutInflater.from(c);
		
		View view=inflater.inflate(R.layout.login_reward_list_item, null);
		// Points at the current row. The field is overwritten for every row built.
		centerLayout = (LinearLayout) view.findViewById(R.id.log_centerLayout);
		// Each getLayoutParams result is edited in place, which resizes that child of the inflated
		// row.
		groParams = centerLayout.getLayoutParams();
		centerLayout.setPadding(20*ViewDraw.SCREEN_WIDTH/320, 20*ViewDraw.SCREEN_HEIGHT/480, 20*ViewDraw.SCREEN_WIDTH/320, 0*ViewDraw.SCREEN_HEIGHT/480);
		
		
		log_titel = (RelativeLayout) view.findViewById(R.id.log_titel);
		groParams = log_titel.getLayoutParams();
		// The title strip becomes 240/320 wide and 25/480 high.
		groParams.width = 240*ViewDraw.SCREEN_WIDTH/320;
		groParams.height = 25*ViewDraw.SCREEN_HEIGHT/480;
		
		log_top_btn = (ImageView) view.findViewById(R.id.log_top_btn);
		groParams = log_top_btn.getLayoutParams();
		groParams.width = 70*ViewDraw.SCREEN_WIDTH/320;
		groParams.height = 25*ViewDraw.SCREEN_HEIGHT/480;
		
		BorderTextView right_top_txt = new BorderTextView(c ,3 ,Color.TRANSPARENT ,0x00FFFFFF );
		// Shows "day N" for this row.
		right_top_txt.setText(Common.getText(R.string.WITCH_DAY,day));
		right_top_txt.setTextSize(Common.PAINT_TEXT_SIZE_14);
		RelativeLayout.LayoutParams top_title_txtpar = new RelativeLayout.LayoutParams(105*ViewDraw.SCREEN_WIDTH/320, 18*ViewDraw.SCREEN_HEIGHT/480);
		top_title_txtpar.leftMargin = 30*ViewDraw.SCREEN_WIDTH/320;
		top_title_txtpar.topMargin = 3*ViewDraw.SCREEN_HEIGHT/480;
		
		this.log_titel.addView(right_top_txt	,top_title_txtpar);
		
		String str = "";
		DayStatus dayStatus = new DayStatus( day , status);
		// Every status gets id 5111, the row's DayStatus tag and the shared listener. The image
		// and status text follow the TYPE_ codes 0, 1 and 2.
		switch (status){
			case 0:
				log_top_btn.setBackgroundResource(R.drawable.but_25_1);
				log_top_btn.setId(5111);
				log_top_btn.setTag(dayStatus);
				log_top_btn.setOnClickListener(messageViewOnClickListener);
				str = Common.getText(R.string.DAILY_MISSION_READ_REWARD_ALREADY_GET);
				
				break;
			case 1:
				log_top_btn.setBackgroundResource(R.drawable.but_26_1);
				log_top_btn.setId(5111);
				log_top_btn.setTag(dayStatus);
				log_top_btn.setOnClickListener(messageViewOnClickListener);
				str = Common.getText(R.string.DAILY_MISSION_REWARD_GET);
				break;
			case 2:
				log_top_btn.setBackgroundResource(R.drawable.but_27_1);
				log_top_btn.setId(5111);
				log_top_btn.setTag(dayStatus);
				log_top_btn.setOnClickListener(messageViewOnClickListener);
				str = Common.getText(R.string.DAILY_MISSION_READ_REWARD_WILL_GET);
				break;
		}
		BorderTextView top_status_txt = new BorderTextView(c ,3 ,Color.TRANSPARENT ,0x00FFFFFF );
		top_status_txt.setText(str);
		top_status_txt.setTextSize(Common.PAINT_TEXT_SIZE_14);
		RelativeLayout.LayoutParams status_txtpar = new RelativeLayout.LayoutParams(40*ViewDraw.SCREEN_WIDTH/320, 11*ViewDraw.SCREEN_HEIGHT/320);
		status_txtpar.rightMargin = 15*ViewDraw.SCREEN_WIDTH/320;
		status_txtpar.topMargin = 3*ViewDraw.SCREEN_WIDTH/320;
		status_txtpar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		this.log_titel.addView(top_status_txt	,status_txtpar);
		
		// One label per row, in build order, so the 5111 handler can rewrite the label of day N at
		// index N - 1.
		this.borderTextList.add(top_status_txt);
		
		oneItem = (LinearLayout) view.findViewById(R.id.log_itemOne); 
		oneIcon = (ImageView) view.findViewById(R.id.log_itemOne_img);
		groParams = oneIcon.getLayoutParams();
		groParams.width = 35*ViewDraw.SCREEN_WIDTH/320;
		groParams.height = 30*ViewDraw.SCREEN_HEIGHT/480;
		twoItem = (LinearLayout) view.findViewById(R.id.log_itemTwo);
		threeItem = (LinearLayout) view.findViewById(R.id.log_itemThree);
		fourItem = (LinearLayout) view.findViewById(R.id.log_itemFour);
		// Slots two to four start hidden and become visible only when something fills them.
		twoItem.setVisibility(View.INVISIBLE);
		threeItem.setVisibility(View.INVISIBLE);
		fourItem.setVisibility(View.INVISIBLE);
		
		ItemShowViewOnClickListener itemShowViewOnClickListener = new ItemShowViewOnClickListener();
		// One parameter object serves every quantity label in the row.
		LinearLayout.LayoutParams quantityLayoutParams = new LinearLayout.LayoutParams(20*ViewDraw.SCREEN_WIDTH/320, 12*ViewDraw.SCREEN_HEIGHT/480);
		quantityLayoutParams.setMargins(18*ViewDraw.SCREEN_WIDTH/320, 1*ViewDraw.SCREEN_HEIGHT/480, 0, 0);
		// Without money, the mail's up to three items fill slots one to three.
		if (mail.attachMoney1 <= 0 && mail.attachMoney2 <= 0 && mail.attachMoney3 <= 0){
			// The first slot stays visible even without an item.
			if (null != mail.newItem){//first
				oneItem.setOnClickListener(itemShowViewOnClickListener);
				oneItem.setTag(mail.newItem);
				oneQuan = (LinearLayout) view.findViewById(R.id.log_itemOne_quantity);
				BorderTextView borderQuantityTextOne = new BorderTextView(c, 3, Color.WHITE, Color.RED);
				borderQuantityTextOne.setTextSize(Common.TEXT_SIZE_12);
				borderQuantityTextOne.setText("X"+(int)mail.newItemNum);
				oneQuan.addView(borderQuantityTextOne, quantityLayoutParams);
				int oneBagIcon = Common. returnItemIamgeID(mail.newItem.bagIcon, mail.newItem.grade);
				oneIcon.setBackgroundResource(oneBagIcon);
				addAutoScrollTextView(c, mail.newItem.name,oneItem);
			}
			if (null != mail.newItem2){//second
				twoItem.setVisibility(View.VISIBLE);
				twoItem.setTag(mail.newItem2);
				twoItem.setOnClickListener(itemShowViewOnClickListener);
				
				twoIcon = (ImageView) view.findViewById(R.id.log_itemTwo_img);
				groParams = twoIcon.getLayoutParams();
				groParams.width = 35*ViewDraw.SCREEN_WIDTH/320;
				groParams.height = 30*ViewDraw.SCREEN_HEIGHT/480;
				
				twoQuan = (LinearLayout) view.findViewById(R.id.log_itemTwo_quantity);
				BorderTextView borderQuantityTextTwo = new BorderTextView(c, 3, Color.WHITE, Color.RED);
				borderQuantityTextTwo.setTextSize(Common.TEXT_SIZE_12);
				borderQuantityTextTwo.setText("X"+(int)mail.newItem2Num);
				twoQuan.addView(borderQuantityTextTwo, quantityLayoutParams);
				int twoBagIcon = Common. returnItemIamgeID(mail.newItem2.bagIcon, mail.newItem2.grade);
				twoIcon.setBackgroundResource(twoBagIcon);
				addAutoScrollTextView(c, mail.newItem2.name,twoItem);
			}
			
			if (null != mail.newItem3){//third
				threeItem.setVisibility(View.VISIBLE);
				threeItem.setTag(mail.newItem3);
				threeItem.setOnClickListener(itemShowViewOnClickListener);
				
				threeIcon = (ImageView) view.findViewById(R.id.log_itemThree_img);
				groParams = threeIcon.getLayoutParams();
				groParams.width = 35*ViewDraw.SCREEN_WIDTH/320;
				groParams.height = 30*ViewDraw.SCREEN_HEIGHT/480;
				
				threeQuan = (LinearLayout) view.findViewById(R.id.log_itemThree_quantity);
				BorderTextView borderQuantityTextThree = new BorderTextView(c, 3, Color.WHITE, Color.RED);
				borderQuantityTextThree.setTextSize(Common.TEXT_SIZE_12);
				borderQuantityTextThree.setText("X"+(int)mail.newItem3Num);
				threeQuan.addView(borderQuantityTextThree, quantityLayoutParams);
				int threeBagIcon = Common. returnItemIamgeID(mail.newItem3.bagIcon, mail.newItem3.grade);
				threeIcon.setBackgroundResource(threeBagIcon);
				addAutoScrollTextView(c, mail.newItem3.name,threeItem);
			}
		}else{
			// money takes the first slot, items shift one slot right
			if (mail.attachMoney1 > 0){
				// Only one money kind is shown, chosen in the order attachMoney1, attachMoney2,
				// attachMoney3. The last branch runs when only attachMoney3 is positive.
				String strMoney = "";
				int moneyType = R.drawable.icon_copper_kr;;
				strMoney = mail.attachMoney1 + Common.getText(R.string.DAILY_MISSION_M1);
				moneyType = R.drawable.icon_gold_kr;
				
				addAutoScrollTextView(c, strMoney,oneItem);
				oneIcon.setBackgroundResource(moneyType);
			}else if (mail.attachMoney2 > 0){
				String strMoney = "";
				int moneyType = R.drawable.icon_copper_kr;;
				strMoney = mail.attachMoney2 + Common.getText(R.string.DAILY_MISSION_M2);
				moneyType = R.drawable.icon_silver_kr;
				
				addAutoScrollTextView(c, strMoney,oneItem);
				oneIcon.setBackgroundResource(moneyType);
			}else{
				String strMoney = "";
				int moneyType = R.drawable.icon_copper_kr;;
				strMoney = mail.attachMoney3 + Common.getText(R.string.DAILY_MISSION_M3);
				moneyType = R.drawable.icon_copper_kr;
				
				addAutoScrollTextView(c, strMoney,oneItem);
				oneIcon.setBackgroundResource(moneyType);
			}
			
			// Items move one slot right: item one into slot two, item two into slot three, item
			// three into slot four.
			if (null != mail.newItem){//first
				twoItem.setVisibility(View.VISIBLE);
				twoItem.setTag(mail.newItem);
				twoItem.setOnClickListener(itemShowViewOnClickListener);
				
				twoIcon = (ImageView) view.findViewById(R.id.log_itemTwo_img);
				groParams = twoIcon.getLayoutParams();
				groParams.width = 35*ViewDraw.SCREEN_WIDTH/320;
				groParams.height = 30*ViewDraw.SCREEN_HEIGHT/480;
				
				twoQuan = (LinearLayout) view.findViewById(R.id.log_itemTwo_quantity);
				BorderTextView borderQuantityTextTwo = new BorderTextView(c, 3, Color.WHITE, Color.RED);
				borderQuantityTextTwo.setTextSize(Common.TEXT_SIZE_12);
				borderQuantityTextTwo.setText("X"+(int)mail.newItemNum);
				twoQuan.addView(borderQuantityTextTwo, quantityLayoutParams);
				int twoBagIcon = Common. returnItemIamgeID(mail.newItem.bagIcon, mail.newItem.grade);
				twoIcon.setBackgroundResource(twoBagIcon);
				addAutoScrollTextView(c, mail.newItem.name,twoItem);
			}
			
			if (null != mail.newItem2){//second
				threeItem.setVisibility(View.VISIBLE);
				threeItem.setTag(mail.newItem2);
				threeItem.setOnClickListener(itemShowViewOnClickListener);
				
				threeIcon = (ImageView) view.findViewById(R.id.log_itemThree_img);
				groParams = threeIcon.getLayoutParams();
				groParams.width = 35*ViewDraw.SCREEN_WIDTH/320;
				groParams.height = 30*ViewDraw.SCREEN_HEIGHT/480;
				
				threeQuan = (LinearLayout) view.findViewById(R.id.log_itemThree_quantity);
				BorderTextView borderQuantityTextThree = new BorderTextView(c, 3, Color.WHITE, Color.RED);
				borderQuantityTextThree.setTextSize(Common.TEXT_SIZE_12);
				Common.debug(""+(int)mail.newItem2.quantity);
				borderQuantityTextThree.setText("X"+(int)mail.newItem2Num);
				threeQuan.addView(borderQuantityTextThree, quantityLayoutParams);
				
				int threeBagIcon = Common. returnItemIamgeID(mail.newItem2.bagIcon, mail.newItem2.grade);
				threeIcon.setBackgroundResource(threeBagIcon);
				addAutoScrollTextView(c, mail.newItem2.name,threeItem);
			}
			
			if (null != mail.newItem3){//third
				fourItem.setVisibility(View.VISIBLE);
				fourItem.setTag(mail.newItem3);
				fourItem.setOnClickListener(itemShowViewOnClickListener);
				
				fourIcon = (ImageView) view.findViewById(R.id.log_itemFour_img);
				groParams = fourIcon.getLayoutParams();
				groParams.width = 35*ViewDraw.SCREEN_WIDTH/320;
				groParams.height = 30*ViewDraw.SCREEN_HEIGHT/480;
				
				fourQuan = (LinearLayout) view.findViewById(R.id.log_itemFour_quantity);
				BorderTextView borderQuantityTextFour = new BorderTextView(c, 3, Color.WHITE, Color.RED);
				borderQuantityTextFour.setTextSize(Common.TEXT_SIZE_12);
				borderQuantityTextFour.setText("X"+(int)mail.newItem3Num);
				fourQuan.addView(borderQuantityTextFour, quantityLayoutParams);
				int fourBagIcon = Common. returnItemIamgeID(mail.newItem3.bagIcon, mail.newItem3.grade);
				fourIcon.setBackgroundResource(fourBagIcon);
				addAutoScrollTextView(c, mail.newItem3.name,fourItem);
			}
		}
		
		Bitmap message = BitmapFactory.decodeResource(this.getResources(),R.drawable.window_2_2);
		// The row background repeats to 88/320 of half the screen height, for example 66 px for a
		// 240-px half height.
		centerLayout.setBackgroundDrawable(new BitmapDrawable(MessageView.createRepeater(88*ViewDraw.SCREEN_HALF_HEIGHT/320,message)));
		
		layout.addView(view);	
		 
		
	}
	private void addAutoScrollTextView(Context c, String strMoney , LinearLayout layout) {
		// A null text adds nothing. Texts longer than 8 characters scroll in the 50 by 22 design
		// box.
		if(null != strMoney) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(50*ViewDraw.SCREEN_WIDTH/320, 22*ViewDraw.SCREEN_HEIGHT/480);
			TextView tv = null;
			// long texts scroll, short ones are shown as plain text
			if (strMoney.length() > 8){
				AutoScrollTextView autoScrollTextView = new AutoScrollTextView(c);
				tv = autoScrollTextView;
				autoScrollTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_10);
				autoScrollTextView.setTextColor(Color.BLACK);
				autoScrollTextView.setSingleLine();
				autoScrollTextView.setFocusable(true);
				autoScrollTextView.setText(strMoney);
				autoScrollTextView.setSpeed(0.8f);
				autoScrollTextView.init(2*ViewDraw.SCREEN_WIDTH/320);
				autoScrollTextView.startScroll();
				layout.addView(tv ,params);
			}else{
				tv = new TextView(c);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_10);
				tv.setTextColor(Color.BLACK);
				tv.setText(strMoney);
				layout.addView(tv ,params);
			}
		}
	}

	
	/**
	 * Set to 1 by getShowTextLayout.
	 */
	public byte messageType = 0;
	/**
	 * While set, the shared listener skips the World.isCanGuideDoNext check. The 5100 tap sets it.
	 */
	public static boolean isonclose = false;

	String message;
	/**
	 * Seven slots, one per day, so days run 1 to 7 and indexes 0 to 6.
	 */
	LinearLayout[] linearLayoutHorizontal = new LinearLayout[7];
	BorderTextView[] textViewText2 = new BorderTextView[7];
	/**
	 * getShowTextLayout sets it to the text length divided by 15, for example 3 for 47 characters.
	 */
	public static int contentNum = 0;
	public static int Login_day_Record = 0;

	/**
	 * volatile because the Timer thread writes it while the tap handler reads it in a loop;
	 * without it the handler might never see the change.
	 */
	public static volatile boolean isbreak = true;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (linearLayoutItemInfo != null) {
			if (action == MotionEvent.ACTION_DOWN) {
				int x, y, w, h, location[] = new int[2], size[] = new int[2];
				location[0] = location[1] = 0;
				size[0] = size[1] = 0;
				linearLayoutItemInfo.getLocationOnScreen(location);
				size[0] = linearLayoutItemInfo.getWidth();
				size[1] = linearLayoutItemInfo.getHeight();
				x = (int) event.getRawX();
				y = (int) event.getRawY();
				w = size[0];
				h = size[1];
				if ((x < location[0]) || (x > location[0] + w)
						|| (y < location[1] + h)) {
				} else if ((x < location[0]) || (x > location[0] + w)
						|| (y < location[1])) {
				}
			}
		}
		// The interception decision is always left to the superclass.
		return super.onInterceptTouchEvent(event);
	}

	public void init(String head, String text, String cmd, int option1, int option2, int option3, int option4) {
	}
	
	private void initItemUi(Context c,LinearLayout linearLayout,Mail mail, Item item,String attachItemIdName2,int attachItemId, byte state,int i) {
		// Day i fills slot i - 1, so i must lie between 1 and 7.
		linearLayoutHorizontal[i-1] = new LinearLayout(c);
		linearLayoutHorizontal[i-1].setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams horizontalParam = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*245/320,ViewDraw.SCREEN_WIDTH*94/320);
		horizontalParam.setMargins(ViewDraw.SCREEN_WIDTH*4/320, ViewDraw.SCREEN_WIDTH*8/320, ViewDraw.SCREEN_WIDTH*4/320, 0);
		// The row background follows the status: 0, 1 and 2 each have their own banner.
		if(state == 0){
			linearLayoutHorizontal[i-1].setBackgroundResource(R.drawable.banner_1);
		} else if(state == 1){
			linearLayoutHorizontal[i-1].setBackgroundResource(R.drawable.banner_2);
		} else if(state == 2){
			linearLayoutHorizontal[i-1].setBackgroundResource(R.drawable.banner_3);
		}
		
		// Day 1 gets id 5006 and day 7 gets 5012, the range the shared listener handles together.
		linearLayoutHorizontal[i-1].setId(5006+i-1);
		linearLayoutHorizontal[i-1].setOnClickListener(messageViewOnClickListener);
		linearLayout.dispatchSetSelected(true);
		linearLayout.addView(linearLayoutHorizontal[i-1], horizontalParam);
		
		//竖线最左边
		AbsoluteLayout layout = new AbsoluteLayout(c);
		linearLayoutHorizontal[i-1].addView(layout);
		BorderTextView dayView = new BorderTextView(c, 3, 0x00000000,0xffffff);
		dayView.setText(Common.getText(R.string.WITCH_DAY , i));
		dayView.setTextSize(Common.PAINT_TEXT_SIZE_14);
		dayView.setTag(item);
		layout.addView(dayView, this.params = new AbsoluteLayout.LayoutParams(
				-2, -2, ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320));
		
		ImageView lineImg = new  ImageView(c);
		if(state == 0){
			lineImg.setBackgroundResource(R.drawable.reward_1);
		} else if(state == 1){
			lineImg.setBackgroundResource(R.drawable.reward_2);
		} else if(state == 2){
			lineImg.setBackgroundResource(R.drawable.reward_3);
		}
		layout.addView(lineImg, this.params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 53 / 320, ViewDraw.SCREEN_WIDTH * 21 / 320, ViewDraw.SCREEN_WIDTH * 180 / 320,
				ViewDraw.SCREEN_WIDTH * 10 / 320));
		
		IconImageView_MMO2 attachImage = new IconImageView_MMO2(c, attachItemId, true, false);
		attachImage.setBackgroundResource(Common.returnItemIamgeID(item.bagIcon, item.grade));
		attachImage.setTag(item);
		layout.addView(attachImage, this.params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 42 / 320));
		
		// The label reads "name X quantity", with each positive money amount appended after a
		// space.
		String attachItemIdName = attachItemIdName2+"X"+item.quantity;
		if(mail.attachMoney1>0||mail.attachMoney2>0||mail.attachMoney3>0){
			if(mail.attachMoney1>0){
				attachItemIdName+= " " + mail.attachMoney1+ Common.getText(R.string.MONEY1);
			}
			if(mail.attachMoney2>0){
				attachItemIdName+= " " + mail.attachMoney2+Common.getText(R.string.MONEY2);
			}
			if(mail.attachMoney3>0){
				attachItemIdName+= " " + mail.attachMoney3+Common.getText(R.string.MONEY3);
			}
		}
		
		BorderTextView attachItemIdView = new BorderTextView(c, 3,0x00000000, 0xFFC300);
		attachItemIdView.setText(attachItemIdName);
		attachItemIdView.setTextSize(Common.PAINT_TEXT_SIZE_15);
		layout.addView(attachItemIdView, this.params = new AbsoluteLayout.LayoutParams(
				-2, -2, ViewDraw.SCREEN_WIDTH * 60 / 320, ViewDraw.SCREEN_WIDTH * 46 / 320));
		
		String text = Common.getText(R.string.SELECT);
		textViewText2[ i -1] = new BorderTextView(c, 3,0x00000000, 0xff0000);
		textViewText2[ i -1].setText(text);
		textViewText2[ i -1].setTextSize(Common.PAINT_TEXT_SIZE_14);
		// The "select" label stays hidden until the row is chosen in the 5006-5012 handler.
		textViewText2[ i -1].setVisibility(View.INVISIBLE);
		this.params = new AbsoluteLayout.LayoutParams(
				-2, -2, ViewDraw.SCREEN_WIDTH * 200 / 320, ViewDraw.SCREEN_WIDTH * 65 / 320);
		layout.addView(textViewText2[ i -1], this.params);
	}
	
	public static MessageView getShowTextLayout(String head, String text,
			String cmd, MessageView msgv) {
		if (text == null) {
			return null;
		}
		if (msgv == null) {
			return null;
		}
		msgv.messageType = 1;
  		
		// A blank head is turned into null before init is called.
		if (head != null) {
			if (!head.trim().equals("")) {
			} else {
				head = null;
			}
		}
		// For example, 47 characters give 3.
		contentNum = text.length()/15 ;
		msgv.init(head, text, cmd, 0, 0, 0, 0);
		return msgv;
	}

	public void clean() {
		params = null;
		mPaint = null;
	}

	public void drawLayout(Canvas c, int _x, int _y, Paint pt) {

	}

	public boolean onTouchEvent(MotionEvent e) {
		return false;
	}

	public void logic() {
	}

	public void handleKey(int keyCode, int keyAction) {
	}

	@Override
	public String getActionText() {
		// Returns the action button's label stored by the content-dialog constructor, or null when
		// none was stored.
		return ActionText;
	}
	
	private void closeItemInfoView(){
		if(instance==null)
			return;
		if(linearLayoutItemInfo==null)
			return;
		if (instance instanceof ViewGroup) {
			// The panel, its backdrop and its close icon are removed, and the fields cleared, so
			// the panel can be opened again.
			instance.removeView(linearLayoutItemInfo);
			linearLayoutItemInfo = null;
			instance.removeView(itembackground);
			itembackground = null;
			instance.removeView(cancelbtn);
			cancelbtn = null;
		}

	}
	
	class MessageViewOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == null) {
				return;
			}

			// Views tagged with an Item take this branch before any guide check runs.
			Object obj = v.getTag();
			if (obj != null && obj instanceof Item)// item
			{
				// Cleared before the request. The timer below sets it back after 3 s to end the
				// wait.
				isbreak = false;
				int itemid[] = new int[1];
				Item itemtmp = (Item) obj;
				itemid[0] = itemtmp.id;
				
				// The list is emptied before the request, so an entry found afterwards answers
				// this request.
				MainView.Getitemlist.clear();
	    		MainActivity.mainView.getItemInfo(itemid);
				
				// stop waiting for the item info after 3 seconds
				TimerTask task = new TimerTask() {
					public void run() {
						 isbreak = true;
					}
				};
				
				timer = new Timer();
				// A fresh Timer is needed here, because the previous one was cancelled when its
				// wait ended.
				timer.schedule(task, 3000);
				
				while(!isbreak){
					byte[] receiveObject = World.getResponse();
					if(receiveObject == null)
						continue;
					byte[] msg = receiveObject;
					if (msg != null) {
						MainActivity.mainView.handleResponse(msg);
					}
						
					// A message whose first byte is 81, at least 3 bytes long, ends the wait once
					// Getitemlist holds an item. Other messages are just passed to handleResponse.
					if (msg.length >= 3 && msg[0] == 81) {
		    			if(MainView.Getitemlist!= null &&MainView.Getitemlist.size()>0) {
		    				Item receiveItem = MainView.Getitemlist.get(0);
		       			 	itemMap = new HashMap<Integer, Bitmap>();
		       			// Equipment previews show the player's sprite with the item applied, drawn
		       			// at 125 by 168 on the design grid.
		       			if (receiveItem.isEquipItem()) {
							previewSprite = World.refreshReviewSprite(
									World.myPlayer,previewSprite, receiveItem);
							playerMap = ViewDraw.createSpriteBitmap_with_width_height(previewSprite,ViewDraw.SCREEN_WIDTH * 125 / 320,ViewDraw.SCREEN_WIDTH * 168 / 320);
							itemMap.put(receiveItem.id, playerMap);
		       			} else if (receiveItem.isPetItem()) {
							// The icon value packs two bytes: the low byte gives the action id and
							// the next byte the attack flag. For example, 0x0102 gives 2 and 1.
							final byte actionID = (byte)(receiveItem.icon & 0xff);
		    				final byte isAttack = (byte)((receiveItem.icon >> 8) & 0xff);
							previewSprite = GameSprite.createPetSpriteByID(actionID,isAttack,false);
							playerMap = ViewDraw.createSpriteBitmap_with_width_height(previewSprite,ViewDraw.SCREEN_WIDTH * 125 / 320,ViewDraw.SCREEN_WIDTH * 168 / 320);
							itemMap.put(receiveItem.id, playerMap);
		       		 	}
		       			onClick4ShowItemInfoView(v,receiveItem);
						MainView.Getitemlist.clear();
						// Cancelling stops the pending 3-second timeout, because the answer has
						// arrived.
						timer.cancel();
						break;

		    			}
		    		}
				}
				
			} else {
				
				final int id = v.getId();
				// Id 5100 skips the guide check. Other taps, apart from 4001, must pass
				// World.isCanGuideDoNext while isonclose is clear, and a refused tap does nothing.
				if(id==5100){
				} else {
					if(!isonclose){
						if(id==4001){
							Common.debug("id==4001"+(id==4001));
						}else{
							if(!World.isCanGuideDoNext(v, null)){
								return;
							}
						}
						
					}
					
				}
				
				switch (id) {
				// Claims a login reward after three checks: not a future day still waiting, not
				// already taken, and at least one free bag slot.
				case 5111://每日登陆领取奖励
					Common.debug("每日登录领取奖励");
					DayStatus dayStatus = (DayStatus)v.getTag();
					Login_day = dayStatus.day;
					Login_Status = dayStatus.status;
					// A day after the current login count with status 2 has not arrived yet.
					if (Login_day > World.loginTimes
							&& Login_Status == 2)
					{
						MainView.alertLayer(
		    					Common.getText(R.string.TIPS),
		    					Common.getText(R.string.GET_PRISE_ERROR), false);
						return;
					}
					// A day already reached with status 0 has been claimed already.
					if (Login_day <= World.loginTimes
							&& Login_Status == 0)
					{
						MainView.alertLayer(
		    					Common.getText(R.string.TIPS),
		    					Common.getText(R.string.GET_PRISE_ERROR1), false);
						return;
					}
					// A claim needs at least one free bag slot.
					if(World.myPlayer.bag.countFreePos()<=0){//剩余容量为0
						MainView.alertLayer(
		    					Common.getText(R.string.TIPS),
		    					Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_START)
								+1
								+Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_END), false);
						return;
					}
						// The row is marked as taken at once, through its image, its label and
						// World.tempMail, and then the claim for that day is sent.
						v.setBackgroundResource(R.drawable.but_25_1);
						Login_day_Record = Login_day;
						BorderTextView borderTextView = borderTextList.get(Login_day-1);
						borderTextView.setText(Common.getText(R.string.DAILY_MISSION_READ_REWARD_ALREADY_GET));
						World.doSend(World.requestSNSShare(10, Login_day_Record));
						MainView.setLoadingConnState(122);
						World.tempMail[Login_day_Record - 1].status = 0;
					break;
				case 5100:
					//关闭框
					isonclose = true;
					// Asks for confirmation before closing. The guild-style confirm has OK and
					// cancel buttons and is posted to the main view's handler with what 27.
					String 	tips = Common.getText(R.string.GUILD_CLOSE_TIPS);
					MessageView msgv2 = MessageView
							.getConfirmMessage(MainView.mainContext,
									(short) 290, AndroidText.TEXT_PLEASE_CHOICE, tips, true,
									null, 0);
					if (msgv2 != null) {
						msgv2.setListener(MainActivity.mainView);
						Message msg = MainView.addHandler.obtainMessage(
								27, msgv2);
						MainView.addHandler.sendMessage(msg);
					}
					break;
				case 5011:
				case 5012:
				case 5010:
				case 5009:
				case 5008:
				case 5007:
				case 5006:
					// Every login row gets its status banner again; only the tapped row (id -
					// 5006) shows its "select" label and becomes the current login data.
					for(int i=0;i< World.tempMail.length;i++){
						if(i!=id-5006){
							byte loginStatus = World.tempMail[i].status;
							if(loginStatus == 0){
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_1);
							} else if(loginStatus ==1){
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_2);
							} else if(loginStatus==2 ){
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_3);
							}
							
							textViewText2[i].setVisibility(View.INVISIBLE);
						} else {
							byte loginStatus = World.tempMail[i].status;
							if(loginStatus == 0){
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_1);
							} else if(loginStatus ==1){
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_2);
							} else if(loginStatus==2 ){
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_3);
							}
							
							textViewText2[i].setVisibility(View.VISIBLE);
							SetLoginData((i+1),loginStatus);
						}
					}
				
					break;
				case 9999:
				case 4005:
					// a guide's target (or, with none, its background) was tapped: the guide goes on
					notifyLayoutAction(1);
					break;
				// Both close buttons report action 2. A pending payment callback then reopens the
				// mailbox unless the player is dead, or a pending shop visit opens the shop.
				case 4001:
				case 4004:
					notifyLayoutAction(2);
					if (World.myPlayer == null)
						return;
					// Each follow-up flag is cleared when it is used, so it fires once.
					if (World.myPlayer.isWaitPayCall) {
						World.myPlayer.isWaitPayCall = false;
						if (World.myPlayer.isDead())
							return;
						String data = World.requestBrowseMailbox(
								0, (byte)100, -1);
						World.doSend(data);
						MainView.setLoadingConnState(20);
					} else if (World.myPlayer.isAuto2Shop) {
						int shopId = Common.getShopIDByMenuIndex(false, 3);
						MainActivity.mainView.browseShop((short) shopId);
						World.myPlayer.isAuto2Shop = false;
					}
					break;
				case 4002:
				case 4003:
					// Layers of type 500 report action 500 before the usual action 1.
					if (type == 500)
						notifyLayoutAction(500);
					notifyLayoutAction(1);
					break;
				case 5001:
					notifyLayoutAction(10);
					break;
				case 5002:
					notifyLayoutAction(9);
					break;
				// Runs the same three checks as 5111, then sends the claim for the picked day,
				// marks it taken in World.tempMail and closes the layer.
				case 5003:
					//分享
					if(Login_day>World.loginTimes&&Login_Status == 2){
						R.string stringRes1 = RClassReader.string;
						String title = Common.getText(R.string.TIPS);
						R.string stringRes2 = RClassReader.string;
						MainView.alertLayer(title,
								Common.getText(R.string.GET_PRISE_ERROR), false);
						return;
					} 
					if(Login_day<=World.loginTimes&&Login_Status == 0){
						R.string stringRes1 = RClassReader.string;
						String title = Common.getText(R.string.TIPS);
						R.string stringRes2 = RClassReader.string;
						MainView.alertLayer(title,
								Common.getText(R.string.GET_PRISE_ERROR1), false);
						return;
					} 
					if(World.myPlayer.bag.countFreePos()<=0){
						R.string stringRes1 = RClassReader.string;
						String title = Common.getText(R.string.TIPS);
						R.string stringRes2 = RClassReader.string;
						MainView.alertLayer(title,
								Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_START)
								+1
								+Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_END), false);
						return;
					}
					// The picked day is kept in the static record before the request is sent.
					Login_day_Record = Login_day;
						World.doSend(World.requestSNSShare(10, Login_day_Record));
						MainView.setLoadingConnState(122);
						World.tempMail[Login_day_Record - 1].status = 0;
					
					
					notifyLayoutAction(2);
					break;
				default:
					break;
				}
			}
		}
		
	}
}
