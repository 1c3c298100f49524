/*
 * Builds and drives a full-screen read view for one mail: the constructor stores the mail and its
 * type code, and init lays out every child at absolute positions scaled from a 320-unit-wide
 * design. The mail's sender, requested money, attached money, attached item and message are copied
 * into labels, and the header and bottom-bar controls all get ids handled by one shared click
 * listener. Each click is turned into an action code passed to notifyLayoutAction, sometimes after
 * a guard such as a missing attachment or a refused mail type. For mails that ask for payment, the
 * accept paths first build an HTML confirmation text in the info field, which getConfirmInfo later
 * returns, and then check the player's three balances against the price.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Mail;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Every drawing and input hook it overrides is left empty, because the screen is made only of
 * child views added in init, and user actions leave this class only as action codes.
 */
public class MailReadView extends MMO2LayOut
{
	// 返回
	public final static int VIEW_ID_BACK = 0;
	/**
	 * View ids run consecutively from VIEW_ID_BACK (0) upward, and the click listener's switch
	 * matches on them, so each one must stay distinct; adding one in the middle shifts every id
	 * after it.
	 */
	public final static int VIEW_ID_HEAD = VIEW_ID_BACK + 1;
	public final static int VIEW_ID_ITEM = VIEW_ID_HEAD + 1;
	public final static int VIEW_ID_ACCEPT = VIEW_ID_ITEM + 1;
	public final static int VIEW_ID_ACCEPT_DELETE = VIEW_ID_ACCEPT + 1;
	public final static int VIEW_ID_RECEIVE_AND_DEL = VIEW_ID_ACCEPT_DELETE + 1; // 收取并删除
	public final static int VIEW_ID_FAWORD = VIEW_ID_RECEIVE_AND_DEL + 1; // 转发
	public final static int VIEW_ID_FAWORD_TEXTVIEW = VIEW_ID_FAWORD + 1;
	public final static int VIEW_ID_DELETE = VIEW_ID_FAWORD_TEXTVIEW + 1; // 删除
	public final static int VIEW_ID_DELETE_TEXTVIEW = VIEW_ID_DELETE + 1;
	public final static int VIEW_ID_ADD_2_FRIEND_LIST = VIEW_ID_DELETE_TEXTVIEW + 1;
	public final static int VIEW_ID_ADD_2_FRIEND_LIST_TEXTVIEW = VIEW_ID_ADD_2_FRIEND_LIST + 1;
	public final static int VIEW_ID_ADD_2_BLACK_LIST = VIEW_ID_ADD_2_FRIEND_LIST_TEXTVIEW + 1;
	public final static int VIEW_ID_ADD_2_BLACK_LIST_TEXTVIEW = VIEW_ID_ADD_2_BLACK_LIST + 1;
	public final static int VIEW_ID_REJECT = VIEW_ID_ADD_2_BLACK_LIST_TEXTVIEW + 1;
	public final static int VIEW_ID_REJECT_TEXTVIEW = VIEW_ID_REJECT + 1;
	public final static int VIEW_ID_REPLY = VIEW_ID_REJECT_TEXTVIEW + 1;
	public final static int VIEW_ID_REPLY_TEXTVIEW = VIEW_ID_REPLY + 1;

	/**
	 * Action codes handed to notifyLayoutAction; they are separate from the view ids above, and
	 * the back button passes the literal 2 instead of a named constant.
	 */
	public static final int INDEX_ACTION_SENDER_DETAIL = 11;
	public static final int INDEX_ACTION_ACCEPT = 13;
	public static final int INDEX_ACTION_DELETE = 14;
	public static final int INDEX_ACTION_REJECT = 15;
	public static final int INDEX_ACTION_REPLY = 16;
	public static final int INDEX_ACTION_ACCEPT_AND_DELETE = 17;
	public static final int INDEX_ACTION_FORWARD = 18;
	public static final int INDEX_ACTION_ADD_TO_FRIEND_LIST = 19;
	public static final int INDEX_ACTION_ADD_TO_BLACK_LIST = 20;
	public static final int INDEX_ACTION_ATTACH_DETAIL = 21;
	public static final int INDEX_ACTION_ACCEPT_CONFIRM = 22;
	public static final int INDEX_ACTION_ACCEPT_AND_DELETE_CONFIRM = 23;

	/**
	 * One listener instance is shared by every clickable child that has an id and routes on that
	 * id.
	 */
	MailReadViewOnClickListener mailReadViewOnClickListener = new MailReadViewOnClickListener();

	/**
	 * Set once by the constructor and read by every handler; the handlers check it for null before
	 * use, except handleReply.
	 */
	public Mail mailRead = null;
	/**
	 * Holds the layoutType the view was built with, and it drives the title, the sender colour and
	 * the reply and reject guards. Codes 131, 193 and 194 are treated alike as mail that cannot be
	 * replied to or rejected.
	 */
	public int mailType = -1;
	/**
	 * Confirmation text built by handleAccept or handleAcceptAndDelete only on their paid-mail
	 * paths. Any other path leaves the previous value in place.
	 */
	String info = "";

	/**
	 * mailType is assigned before init runs because init reads the field rather than the
	 * parameter. The short layoutType is widened to int for the switch comparisons.
	 */
	public MailReadView(Context context, short layoutType, Mail mail)
	{
		super(context, layoutType);
		this.mailRead = mail;
		this.mailType = layoutType;
		init(context, mail);
	}

	// 构建UI

	private void init(Context context, Mail mail)
	{
		// Each text starts empty, so with a null mail the labels render blank rather than showing
		// "null".
		String senderName = "";
		String mailTypeStr = "";
		String moneyString1 = "";
		String moneyString2 = "";
		String moneyString3 = "";
		String attachString1 = "";
		String attachString2 = "";
		String attachString3 = "";
		String messageString = "";

		// Chooses the heading text from the type code. A code not listed here leaves the heading
		// empty.
		switch (mailType)
		{
			case 131:
				mailTypeStr = AndroidText.TEXT_SYSTEM_MAIL;
				break;
			case 132:
				mailTypeStr = AndroidText.TEXT_RECHARGE_MAIL;
				break;
			case 133:
				mailTypeStr = AndroidText.TEXT_GM_MAIL;
				break;
			case 134:
				mailTypeStr = AndroidText.TEXT_PLAYER_MAIL;
				break;
			case 194:
				mailTypeStr = AndroidText.TEXT_SYSTEM_RETURN_MAIL;
				break;
			case 193:
				mailTypeStr = AndroidText.TEXT_OVERDUE_MAIL;
				break;
		}
		// Numbers become strings by concatenation, so an amount of 0 shows as "0" in its cell, not
		// as a blank.
		if (mail != null)
		{
			senderName = mail.senderName;
			moneyString1 = mail.requireMoney1 + "";
			moneyString2 = mail.requireMoney2 + "";
			moneyString3 = mail.requireMoney3 + "";
			attachString1 = mail.attachMoney1 + "";
			attachString2 = mail.attachMoney2 + "";
			attachString3 = mail.attachMoney3 + "";
			messageString = mail.message;

		}

		ImageView tempImageView = null;
		TextView textViewTemp = null;
		Paint tempPaint = new Paint();
		StateListDrawable stateDrawable = null;
		Button tempButton = null;

		// The background is added first so that every later child draws above it.
		ViewDraw.initBG(context, this);
		// ==========返回
		stateDrawable = new StateListDrawable();
		stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
		stateDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));
		tempImageView = new ImageView(context);
		tempImageView.setImageDrawable(stateDrawable);
		tempImageView.setId(VIEW_ID_BACK);
		tempImageView.setOnClickListener(mailReadViewOnClickListener);
		// Every size and offset is written for a 320-wide screen and scaled as value *
		// SCREEN_WIDTH / 320. Multiplying before dividing keeps precision: on a 480-wide screen 44
		// * 480 / 320 = 66, while 44 * (480 / 320) would give 44.
		addView(tempImageView, new AbsoluteLayout.LayoutParams(44 * ViewDraw.SCREEN_WIDTH / 320, 44 * ViewDraw.SCREEN_WIDTH / 320, 0,
				3 * ViewDraw.SCREEN_WIDTH / 320));

		// 邮件类型
		tempPaint.setTextSize(Common.PAINT_TEXT_SIZE_20);
		// The heading is centred by measuring its text with a paint at the same size and shifting
		// left by half the width. For example, a half width of 240 and a text width of 80 put it
		// at x = 200.
		int titleWidth = ViewDraw.getTextWidth(mailTypeStr, tempPaint);
		BorderTextView textviewTemp35 = new BorderTextView(context, 4, 0, 0x00FFFFFF);
		textviewTemp35.setText(mailTypeStr);
		textviewTemp35.setTextSize(Common.PAINT_TEXT_SIZE_20);
		// The 0x00FFFFFF passed above has a zero alpha byte.
		addView(textviewTemp35, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - titleWidth
				/ 2, 13 * ViewDraw.SCREEN_WIDTH / 320));

		// 发件人头像
		tempImageView = new ImageView(context);
		tempImageView.setImageResource(R.drawable.mailhead);
		tempImageView.setId(VIEW_ID_HEAD);
		tempImageView.setOnClickListener(mailReadViewOnClickListener);
		addView(tempImageView,
				new AbsoluteLayout.LayoutParams(31 * ViewDraw.SCREEN_WIDTH / 320, 31 * ViewDraw.SCREEN_WIDTH / 320, 12 * ViewDraw.SCREEN_WIDTH / 320, 55 * ViewDraw.SCREEN_WIDTH / 320));

		// =========发件人
		TextView textViewsender = new TextView(context);
		textViewsender.setTextColor(Color.rgb(62, 33, 25));
		textViewsender.setTextSize(0, Common.TEXT_SIZE_14);
		textViewsender.getPaint().setFakeBoldText(true);
		textViewsender.setText(Common.getText(R.string.MAIL_SENDER));
		addView(textViewsender, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 48 * ViewDraw.SCREEN_WIDTH / 320,
				62 * ViewDraw.SCREEN_WIDTH / 320));

		// 发件人名字
		textViewTemp = new TextView(context);
		textViewTemp.setText(senderName);
		textViewTemp.setTextSize(0, Common.TEXT_SIZE_16);
		textViewTemp.setSingleLine(true);
		textViewTemp.setTextColor(Color.rgb(49, 37, 28));
		// The same three type codes that the reply and reject guards refuse also get a red sender
		// name.
		if ((mailType == 131) || (mailType == 193) || (mailType == 194))
		{
			textViewTemp.setTextColor(Color.RED);
		}
		addView(textViewTemp, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 107 * ViewDraw.SCREEN_WIDTH / 320,
				62 * ViewDraw.SCREEN_WIDTH / 320));

		// 收取钱窗口背景
		ImageView imageViewTemp = new ImageView(context);
		imageViewTemp.setBackgroundResource(R.drawable.windowbg_mail_charge);
		addView(imageViewTemp, new AbsoluteLayout.LayoutParams(307 * ViewDraw.SCREEN_WIDTH / 320, 102 * ViewDraw.SCREEN_WIDTH / 320, 6 * ViewDraw.SCREEN_WIDTH / 320, 90
				* ViewDraw.SCREEN_WIDTH / 320));

		// The item row appears only when the mail reports an attached item and its status is
		// neither 2 nor 3. Every other case, including a null mail, falls to the plain no-item
		// label in the else branch.
		if ((mail != null) && (mail.hasAttachItem()) && (mail.status != 2) && (mail.status != 3))
		{

			// 收取道具图标
			int resId = 0;
			// resId stays 0 when newItem is null, and that 0 is passed to setImageResource.
			if (mail.newItem != null)
			{
				resId = Common.returnItemIamgeID(mail.newItem.bagIcon, mail.newItem.grade);
			}
			imageViewTemp = new ImageView(context);
			imageViewTemp.setImageResource(resId);
			imageViewTemp.setId(VIEW_ID_ITEM);
			imageViewTemp.setOnClickListener(mailReadViewOnClickListener);
			addView(imageViewTemp, new AbsoluteLayout.LayoutParams(32 * ViewDraw.SCREEN_WIDTH / 320, 32 * ViewDraw.SCREEN_WIDTH / 320, 13 * ViewDraw.SCREEN_WIDTH / 320, 97
					* ViewDraw.SCREEN_WIDTH / 320));

			String itemStr = mail.newItem.name;
			// Produces "label:name xN" and wraps it in <u> so Html.fromHtml renders it underlined.
			itemStr = Common.getText(R.string.NORMAL_ITEM) + ":" + itemStr + " x" + mail.attachItemCount;
			itemStr = "<u>" + itemStr + "</u>";

			// A marquee scroll only runs on a single-line view with MARQUEE ellipsizing that can
			// take focus. A repeat limit of -1 keeps it scrolling with no end, and the single-line
			// transformation keeps the HTML text on one line.
			MarqueeTextView marqueeText = new MarqueeTextView(context);
			marqueeText.setText(Html.fromHtml(itemStr));
			marqueeText.setTextSize(0, Common.TEXT_SIZE_15);
			marqueeText.setTextColor(Color.rgb(49, 37, 28));
			marqueeText.setSingleLine();
			// 需要下面3行代码，滚动效果才实现。
			marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			marqueeText.setMarqueeRepeatLimit(-1);
			marqueeText.setFocusable(true);
			marqueeText.setTransformationMethod(SingleLineTransformationMethod.getInstance());
			addView(marqueeText, new AbsoluteLayout.LayoutParams(190 * ViewDraw.SCREEN_WIDTH / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 50 * ViewDraw.SCREEN_WIDTH / 320,
					103 * ViewDraw.SCREEN_WIDTH / 320));

		}
		else
		{
			// 无道具
			TextView textViewName = new TextView(context);
			textViewName.setText(Html.fromHtml("<u>" + AndroidText.TEXT_NO_TOOLS + "</u>"));
			textViewName.setTextSize(0, Common.TEXT_SIZE_15);
			textViewName.setTextColor(Color.rgb(49, 37, 28));
			textViewName.setSingleLine();
			textViewName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			textViewName.setMarqueeRepeatLimit(-1);
			textViewName.setFocusable(true);
			addView(textViewName, new AbsoluteLayout.LayoutParams(190 * ViewDraw.SCREEN_WIDTH / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 50 * ViewDraw.SCREEN_WIDTH / 320,
					103 * ViewDraw.SCREEN_WIDTH / 320));

		}
		// =================获取钱
		stateDrawable = new StateListDrawable();
		stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_2w_2));
		stateDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_2w_1));
		tempButton = new Button(context);
		tempButton.setBackgroundDrawable(stateDrawable);
		tempButton.setTextColor(Color.rgb(0x3e, 0x21, 0x19));
		tempButton.setTextSize(0, Common.TEXT_SIZE_14);
		tempButton.setPadding(0, 0, 0, 0);
		tempButton.setGravity(Gravity.CENTER);
		tempButton.setText(AndroidText.TEXT_RECEIVE);
		tempButton.setId(VIEW_ID_ACCEPT);
		tempButton.setOnClickListener(mailReadViewOnClickListener);
		// This button sends VIEW_ID_ACCEPT through the shared listener to handleAccept.
		addView(tempButton, new AbsoluteLayout.LayoutParams(60 * ViewDraw.SCREEN_WIDTH / 320, 34 * ViewDraw.SCREEN_WIDTH / 320, 243 * ViewDraw.SCREEN_WIDTH / 320, 99 * ViewDraw.SCREEN_WIDTH
				/ 320));

		// 充值栏中间横线
		tempImageView = new ImageView(context);
		tempImageView.setBackgroundColor(Color.rgb(181, 166, 147));
		addView(tempImageView, new AbsoluteLayout.LayoutParams(298 * ViewDraw.SCREEN_WIDTH / 320, 1 * ViewDraw.SCREEN_WIDTH / 320, 11 * ViewDraw.SCREEN_WIDTH / 320, 138
				* ViewDraw.SCREEN_WIDTH / 320));

		// 充值
		TextView textViewScroll = new TextView(context);
		textViewScroll.setTextColor(Color.rgb(62, 33, 25));
		textViewScroll.setTextSize(0, Common.TEXT_SIZE_14);
		textViewScroll.getPaint().setFakeBoldText(true);
		textViewScroll.setText(AndroidText.TEXT_CHARGE);
		addView(textViewScroll, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 14 * ViewDraw.SCREEN_WIDTH / 320,
				141 * ViewDraw.SCREEN_WIDTH / 320));
		// 金钱图标栏
		imageViewTemp = new ImageView(context);
		imageViewTemp.setImageResource(R.drawable.money_mail_1);
		// The three white number cells that follow are placed over this coin strip. Their x
		// offsets of 40, 134 and 236 set the order in which the three amounts appear on the strip.
		addView(imageViewTemp, new AbsoluteLayout.LayoutParams(287 * ViewDraw.SCREEN_WIDTH / 320, 23 * ViewDraw.SCREEN_WIDTH / 320, 14 * ViewDraw.SCREEN_WIDTH / 320, 162
				* ViewDraw.SCREEN_WIDTH / 320));
		// 铜钱文案垂直位置
		int temp = 166 * ViewDraw.SCREEN_WIDTH / 320;
		textViewTemp = new TextView(context);
		textViewTemp.setText(moneyString3);
		textViewTemp.setTextSize(0, Common.TEXT_SIZE_12);
		textViewTemp.setTextColor(Color.WHITE);
		textViewTemp.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// The third amount is in the leftmost cell, and the first amount is placed furthest right
		// at x 236.
		addView(textViewTemp, new AbsoluteLayout.LayoutParams(60 * ViewDraw.SCREEN_WIDTH / 320, 17 * ViewDraw.SCREEN_WIDTH / 320, 40 * ViewDraw.SCREEN_WIDTH / 320, temp));
		// 银币文案
		textViewTemp = new TextView(context);
		textViewTemp.setText(moneyString2);
		textViewTemp.setTextSize(0, Common.TEXT_SIZE_12);
		textViewTemp.setTextColor(Color.WHITE);
		textViewTemp.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(textViewTemp, new AbsoluteLayout.LayoutParams(60 * ViewDraw.SCREEN_WIDTH / 320, 17 * ViewDraw.SCREEN_WIDTH / 320, 134 * ViewDraw.SCREEN_WIDTH / 320, temp));
		// 金币文案
		textViewTemp = new TextView(context);
		textViewTemp.setText(moneyString1);
		textViewTemp.setTextSize(0, Common.TEXT_SIZE_12);
		textViewTemp.setTextColor(Color.WHITE);
		textViewTemp.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(textViewTemp, new AbsoluteLayout.LayoutParams(60 * ViewDraw.SCREEN_WIDTH / 320, 17 * ViewDraw.SCREEN_WIDTH / 320, 236 * ViewDraw.SCREEN_WIDTH / 320, temp));

		// 礼物窗口背景
		imageViewTemp = new ImageView(context);
		imageViewTemp.setBackgroundResource(R.drawable.windowbg_mail_gift);
		addView(imageViewTemp, new AbsoluteLayout.LayoutParams(307 * ViewDraw.SCREEN_WIDTH / 320, 54 * ViewDraw.SCREEN_WIDTH / 320, 6 * ViewDraw.SCREEN_WIDTH / 320, 193
				* ViewDraw.SCREEN_WIDTH / 320));
		// 赠送
		textViewScroll = new TextView(context);
		textViewScroll.setTextColor(Color.rgb(62, 33, 25));
		textViewScroll.setTextSize(0, Common.TEXT_SIZE_14);
		textViewScroll.getPaint().setFakeBoldText(true);
		textViewScroll.setText(AndroidText.TEXT_GIVE);
		addView(textViewScroll, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 14 * ViewDraw.SCREEN_WIDTH / 320,
				200 * ViewDraw.SCREEN_WIDTH / 320));
		// 金钱图标栏
		imageViewTemp = new ImageView(context);
		imageViewTemp.setImageResource(R.drawable.money_mail_1);
		addView(imageViewTemp, new AbsoluteLayout.LayoutParams(287 * ViewDraw.SCREEN_WIDTH / 320, 23 * ViewDraw.SCREEN_WIDTH / 320, 14 * ViewDraw.SCREEN_WIDTH / 320, 221
				* ViewDraw.SCREEN_WIDTH / 320));

		// The gift row repeats the charge row layout 59 units lower, this time filled with the
		// attached amounts instead of the requested ones.
		temp = 225 * ViewDraw.SCREEN_WIDTH / 320;
		textViewTemp = new TextView(context);
		textViewTemp.setText(attachString3);
		textViewTemp.setTextSize(0, Common.TEXT_SIZE_12);
		textViewTemp.setTextColor(Color.WHITE);
		textViewTemp.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(textViewTemp, new AbsoluteLayout.LayoutParams(60 * ViewDraw.SCREEN_WIDTH / 320, 17 * ViewDraw.SCREEN_WIDTH / 320, 40 * ViewDraw.SCREEN_WIDTH / 320, temp));
		// 银币文案
		textViewTemp = new TextView(context);
		textViewTemp.setText(attachString2);
		textViewTemp.setTextSize(0, Common.TEXT_SIZE_12);
		textViewTemp.setTextColor(Color.WHITE);
		textViewTemp.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(textViewTemp, new AbsoluteLayout.LayoutParams(60 * ViewDraw.SCREEN_WIDTH / 320, 17 * ViewDraw.SCREEN_WIDTH / 320, 134 * ViewDraw.SCREEN_WIDTH / 320, temp));
		// 金币文案
		textViewTemp = new TextView(context);
		textViewTemp.setText(attachString1);
		textViewTemp.setTextSize(0, Common.TEXT_SIZE_12);
		textViewTemp.setTextColor(Color.WHITE);
		textViewTemp.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(textViewTemp, new AbsoluteLayout.LayoutParams(60 * ViewDraw.SCREEN_WIDTH / 320, 17 * ViewDraw.SCREEN_WIDTH / 320, 236 * ViewDraw.SCREEN_WIDTH / 320, temp));

		// =======邮件内容窗口背景
		imageViewTemp = new ImageView(context);
		imageViewTemp.setBackgroundResource(R.drawable.window_mailcontent_1);
		// These three strips frame the message area. The third one is placed relative to
		// SCREEN_HEIGHT, so it follows the screen height instead of the width scale.
		addView(imageViewTemp, new AbsoluteLayout.LayoutParams(306 * ViewDraw.SCREEN_WIDTH / 320, 2 * ViewDraw.SCREEN_WIDTH / 320, 7 * ViewDraw.SCREEN_WIDTH / 320, 249
				* ViewDraw.SCREEN_WIDTH / 320));
		imageViewTemp = new ImageView(context);
		imageViewTemp.setBackgroundResource(R.drawable.window_mailcontent_2);
		addView(imageViewTemp, new AbsoluteLayout.LayoutParams(306 * ViewDraw.SCREEN_WIDTH / 320, 1 * ViewDraw.SCREEN_WIDTH / 320, 7 * ViewDraw.SCREEN_WIDTH / 320, 251
				* ViewDraw.SCREEN_WIDTH / 320));
		imageViewTemp = new ImageView(context);
		imageViewTemp.setBackgroundResource(R.drawable.window_mailcontent_3);
		addView(imageViewTemp,
				new AbsoluteLayout.LayoutParams(306 * ViewDraw.SCREEN_WIDTH / 320, 2 * ViewDraw.SCREEN_WIDTH / 320, 7 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 117 / 320));

		// =======邮件内容

		final ScrollView scrollViewTitle = new ScrollView(context);
		// The height depends on the screen height so the message fills the space left above the
		// bottom bar. On a 480x800 screen it is 800 - 562 = 238 starting at y 381, ending at 619,
		// just above the bar that starts at 631.
		addView(scrollViewTitle, new AbsoluteLayout.LayoutParams(295 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 375 / 320, 12 * ViewDraw.SCREEN_WIDTH / 320,
				254 * ViewDraw.SCREEN_WIDTH / 320));

		// 邮件正文，放在ScrollView中
		textViewScroll = new TextView(context);
		// The hint appears only when messageString is empty, for example when the mail is null.
		// Placing the text inside the ScrollView lets a long message scroll instead of being cut
		// off.
		textViewScroll.setHint(AndroidText.TEXT_CONTENT_HINT_1);
		textViewScroll.setTextSize(0, Common.TEXT_SIZE_14);
		textViewScroll.setTextColor(Color.rgb(49, 37, 28));
		textViewScroll.setGravity(Gravity.LEFT | Gravity.TOP);
		textViewScroll.setText(messageString);
		scrollViewTitle.addView(textViewScroll);

		// ==========底栏背景
		imageViewTemp = new ImageView(context);
		imageViewTemp.setImageResource(R.drawable.bar_mail_but);
		// Bottom-bar items are offset up from SCREEN_HEIGHT by amounts scaled with the width. On
		// 480x800, 800 - 480 * 113 / 320 puts the bar top at 800 - 169 = 631.
		addView(imageViewTemp, new AbsoluteLayout.LayoutParams(320 * ViewDraw.SCREEN_WIDTH / 320, 113 * ViewDraw.SCREEN_WIDTH / 320, 0, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 113
				/ 320));

		// ========快速收取邮件
		stateDrawable = new StateListDrawable();
		stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_reciat2));
		stateDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_reciat1));
		imageViewTemp = new ImageView(context);
		imageViewTemp.setImageDrawable(stateDrawable);
		imageViewTemp.setId(VIEW_ID_ACCEPT_DELETE);
		imageViewTemp.setOnClickListener(mailReadViewOnClickListener);
		// This icon and the text label below use two different ids, but the listener sends both to
		// handleAcceptAndDelete.
		addView(imageViewTemp,
				new AbsoluteLayout.LayoutParams(36 * ViewDraw.SCREEN_WIDTH / 320, 23 * ViewDraw.SCREEN_WIDTH / 320, 20 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 98 / 320));

		// ========快速收取邮件

		textViewTemp = new TextView(context);
		textViewTemp.setTextSize(0, Common.TEXT_SIZE_14);
		textViewTemp.setTextColor(Color.WHITE);
		textViewTemp.getPaint().setFakeBoldText(true);
		textViewTemp.setText(AndroidText.TEXT_MAIL_RECEIVE_AND_DEL);
		textViewTemp.setId(VIEW_ID_RECEIVE_AND_DEL);
		textViewTemp.setOnClickListener(mailReadViewOnClickListener);
		addView(textViewTemp, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 52 * ViewDraw.SCREEN_WIDTH / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 96 / 320));

		// =========转发邮件
		stateDrawable = new StateListDrawable();
		stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_forward2));
		stateDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_forward1));
		imageViewTemp = new ImageView(context);
		imageViewTemp.setImageDrawable(stateDrawable);
		// The forward icon has no id and its own anonymous listener that calls handleFaword
		// directly. The World.isCanGuideDoNext check in the shared listener therefore does not run
		// for this icon, though it does for its text label.
		imageViewTemp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				handleFaword();
			}
		});
		addView(imageViewTemp,
				new AbsoluteLayout.LayoutParams(36 * ViewDraw.SCREEN_WIDTH / 320, 23 * ViewDraw.SCREEN_WIDTH / 320, 20 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 68 / 320));
		// The forward label does go through the shared listener under VIEW_ID_FAWORD_TEXTVIEW.
		textViewTemp = new TextView(context);
		textViewTemp.setTextSize(0, Common.TEXT_SIZE_14);
		textViewTemp.setTextColor(Color.WHITE);
		textViewTemp.getPaint().setFakeBoldText(true);
		textViewTemp.setText(Common.getText(R.string.FW));
		textViewTemp.setId(VIEW_ID_FAWORD_TEXTVIEW);
		textViewTemp.setOnClickListener(mailReadViewOnClickListener);
		addView(textViewTemp, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 52 * ViewDraw.SCREEN_WIDTH / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 66 / 320));

		// 删除邮件
		stateDrawable = new StateListDrawable();
		stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_delmail2));
		stateDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_delmail1));
		imageViewTemp = new ImageView(context);
		imageViewTemp.setImageDrawable(stateDrawable);
		imageViewTemp.setId(VIEW_ID_DELETE);
		imageViewTemp.setOnClickListener(mailReadViewOnClickListener);
		addView(imageViewTemp,
				new AbsoluteLayout.LayoutParams(36 * ViewDraw.SCREEN_WIDTH / 320, 25 * ViewDraw.SCREEN_WIDTH / 320, 20 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 37 / 320));
		// 删除邮件
		textViewTemp = new TextView(context);
		textViewTemp.setTextSize(0, Common.TEXT_SIZE_14);
		textViewTemp.setTextColor(Color.WHITE);
		textViewTemp.getPaint().setFakeBoldText(true);
		textViewTemp.setText(Common.getText(R.string.DELETE));
		textViewTemp.setId(VIEW_ID_DELETE_TEXTVIEW);
		textViewTemp.setOnClickListener(mailReadViewOnClickListener);
		addView(textViewTemp, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 52 * ViewDraw.SCREEN_WIDTH / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 35 / 320));
		// ========加入好友列表
		stateDrawable = new StateListDrawable();
		stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.battle_icon_21_2));
		stateDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.battle_icon_21_1));
		imageViewTemp = new ImageView(context);
		imageViewTemp.setImageDrawable(stateDrawable);
		imageViewTemp.setId(VIEW_ID_ADD_2_FRIEND_LIST);
		imageViewTemp.setOnClickListener(mailReadViewOnClickListener);
		// Its text label sits at x 147 rather than 52 because this column is the middle one of the
		// bar.
		addView(imageViewTemp,
				new AbsoluteLayout.LayoutParams(40 * ViewDraw.SCREEN_WIDTH / 320, 36 * ViewDraw.SCREEN_WIDTH / 320, 113 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 72 / 320));

		textViewTemp = new TextView(context);
		textViewTemp.setTextSize(0, Common.TEXT_SIZE_14);
		textViewTemp.setTextColor(Color.WHITE);
		textViewTemp.getPaint().setFakeBoldText(true);
		textViewTemp.setText(Common.getText(R.string.ADD_TO_FRIEND_LIST));
		textViewTemp.setId(VIEW_ID_ADD_2_FRIEND_LIST_TEXTVIEW);
		textViewTemp.setOnClickListener(mailReadViewOnClickListener);
		addView(textViewTemp, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 147 * ViewDraw.SCREEN_WIDTH / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 66 / 320));

		// ========拒收邮件
		stateDrawable = new StateListDrawable();
		stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_refuseatt2));
		stateDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_refuseatt1));
		imageViewTemp = new ImageView(context);
		imageViewTemp.setImageDrawable(stateDrawable);
		imageViewTemp.setId(VIEW_ID_REJECT);
		imageViewTemp.setOnClickListener(mailReadViewOnClickListener);
		addView(imageViewTemp,
				new AbsoluteLayout.LayoutParams(36 * ViewDraw.SCREEN_WIDTH / 320, 23 * ViewDraw.SCREEN_WIDTH / 320, 212 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 68 / 320));

		textViewTemp = new TextView(context);
		textViewTemp.setTextSize(0, Common.TEXT_SIZE_14);
		textViewTemp.setTextColor(Color.WHITE);
		textViewTemp.getPaint().setFakeBoldText(true);
		textViewTemp.setText(Common.getText(R.string.REJECT_MAIL));
		textViewTemp.setId(VIEW_ID_REJECT_TEXTVIEW);
		textViewTemp.setOnClickListener(mailReadViewOnClickListener);
		addView(textViewTemp, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 243 * ViewDraw.SCREEN_WIDTH / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 66 / 320));
		// ========回复邮件
		stateDrawable = new StateListDrawable();
		stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_sendmail2));
		stateDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_sendmail1));
		imageViewTemp = new ImageView(context);
		imageViewTemp.setImageDrawable(stateDrawable);
		imageViewTemp.setId(VIEW_ID_REPLY);
		imageViewTemp.setOnClickListener(mailReadViewOnClickListener);
		addView(imageViewTemp,
				new AbsoluteLayout.LayoutParams(36 * ViewDraw.SCREEN_WIDTH / 320, 23 * ViewDraw.SCREEN_WIDTH / 320, 212 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 37 / 320));

		textViewTemp = new TextView(context);
		textViewTemp.setTextSize(0, Common.TEXT_SIZE_14);
		textViewTemp.setTextColor(Color.WHITE);
		textViewTemp.getPaint().setFakeBoldText(true);
		textViewTemp.setText(Common.getText(R.string.REPLY));
		textViewTemp.setId(VIEW_ID_REPLY_TEXTVIEW);
		textViewTemp.setOnClickListener(mailReadViewOnClickListener);
		addView(textViewTemp, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 243 * ViewDraw.SCREEN_WIDTH / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 35 / 320));
	}

	/**
	 * The amount check below uses short-circuit flags, so once one currency falls short the rest
	 * are not compared. For example, with requireMoney2 = 50 and money2 = 30 the flag turns false
	 * and the third comparison is skipped.
	 */
	public void handleAccept()
	{
		// A null mail returns with no alert, while handleAcceptAndDelete shows an alert in the
		// same case.
		if (mailRead == null)
		{
			return;
		}
		// hasAttach is the check here, not the hasAttachItem used in init, so a mail whose only
		// attachment is money can still get past this point.
		if (!mailRead.hasAttach())
		{
			// 无道具
			MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_MAIL_WITHOUT_ATTACHMEMT, false);
			return;
		}

		// Only paid mail gets a confirmation step; free mail goes straight to INDEX_ACTION_ACCEPT
		// at the end.
		if (mailRead.isRequireMoney())
		{
			info = Common.getText(R.string.PAY_MAIL_INFO) + "\n";
			// The requested price is listed one currency per line and coloured with 0xff0000
			// through htmlColorString.
			String str = Common.getMoneyText(mailRead.requireMoney1, mailRead.requireMoney2, mailRead.requireMoney3, ":", "\n", false);
			info += Common.htmlColorString(str, 0xff0000);
			String tempStr = Common.htmlColorString(Common.getText(R.string.NO_ATTACHMENT), 0xff);
			if (mailRead.newItem != null)
			{
				tempStr = mailRead.newItem.name + " X " + mailRead.attachItemCount;
				if (mailRead.newItem.isPetItem())
				{
					tempStr += "(" + Common.getText(R.string.PET) + ")";
				}
				tempStr = Common.htmlColorString(tempStr, 0xff);
			}
			// The item part reads "name X count", with the pet label added for pet items. With no
			// item it falls back to the coloured NO_ATTACHMENT text.
			info += "\n" + Common.getText(R.string.MAIL_ATTACH_IS) + "\n" + tempStr + "\n";

			info += Common.getText(R.string.ATTACHMENT) + Common.getText(R.string.MONEY) + ":\n";
			str = "";

			// Only amounts above zero are listed. Lines two and three begin with "\n", so with
			// attachMoney1 = 0 and attachMoney2 = 5 the text starts with a line break followed by
			// the MONEY2 entry.
			str += (mailRead.attachMoney1 > 0) ? Common.getText(R.string.MONEY1) + ":" + mailRead.attachMoney1 : "";
			str += (mailRead.attachMoney2 > 0) ? "\n" + Common.getText(R.string.MONEY2) + ":" + mailRead.attachMoney2 : "";
			str += (mailRead.attachMoney3 > 0) ? "\n" + Common.getText(R.string.MONEY3) + ":" + mailRead.attachMoney3 : "";
			// The coloured money block is appended only when at least one attached amount is
			// positive; otherwise info ends at the "money:" heading.
			if (!(str == null || str.equals("")))
			{
				info += Common.htmlColorString(str, 0xdc3cdc);
			}

			// All three requested amounts are compared with World.myPlayer's balances, one
			// currency at a time, after info has been built.
			boolean playerEnoughMoney = true;
			if (World.myPlayer.money1 < mailRead.requireMoney1)
			{
				playerEnoughMoney = false;
			}
			if (playerEnoughMoney && World.myPlayer.money2 < mailRead.requireMoney2)
			{
				playerEnoughMoney = false;
			}
			if (playerEnoughMoney && World.myPlayer.money3 < mailRead.requireMoney3)
			{
				playerEnoughMoney = false;
			}

			// 钱不够时交由payWinConfirm处理，钱够则弹出确认窗口
			if (!playerEnoughMoney)
			{
				// When the player cannot pay, the flow is handed to
				// MainActivity.mainView.payWinConfirm and no action code is sent, even though info
				// has already been replaced.
				MainActivity.mainView.payWinConfirm();
				return;
			}
			// info is filled in before this call, so whatever handles INDEX_ACTION_ACCEPT_CONFIRM
			// can read the text through getConfirmInfo.
			notifyLayoutAction(INDEX_ACTION_ACCEPT_CONFIRM);
			return;
		}
		// This point is reached only when there is an attachment and no price.
		notifyLayoutAction(INDEX_ACTION_ACCEPT);
	}

	/**
	 * Nothing is released here, because every child is owned by the layout.
	 */
	@Override
	public void clean()
	{
	}

	@Override
	public void drawLayout(Canvas canvas, int centerX, int centerY, Paint paint)
	{
	}

	/**
	 * No action text is offered for this view.
	 */
	@Override
	public String getActionText()
	{
		return null;
	}

	/**
	 * Returns whatever the last paid accept path built, or the empty string if none has run yet.
	 */
	public String getConfirmInfo()
	{
		return info;
	}

	@Override
	public void handleKey(int keycode, int action)
	{
	}

	/**
	 * 回复邮件。 系统邮件、过期邮件、系统退回邮件无法回复，给出提示。
	 */
	protected void handleReply()
	{
		// The refusal alert for these three codes comes before any notify call, so no
		// INDEX_ACTION_REPLY is sent for them.
		if (mailType == 131 || mailType == 193 || mailType == 194)
		{
			MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_CAN_NOT_REPLY_SYSTEM_MAIL, false);
			return;
		}
		notifyLayoutAction(INDEX_ACTION_REPLY);
	}
	@Override
	public void logic()
	{
	}

	/**
	 * 拒收邮件。 1、系统邮件、过期邮件、系统退回邮件无法拒收，给出提示。 2、邮件没有附件时给出提示。 3、邮件有附件时通知拒收。
	 */
	protected void handleReject()
	{
		// The type check comes first, so a refused type shows its own message even when the mail
		// has no attachment.
		if (mailType == 131 || mailType == 193 || mailType == 194)
		{
			MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_CAN_NOT_REJECT_SYSTEM_MAIL, false);
			return;
		}
		// Rejecting needs an attachment. A null mail gets the same no-attachment alert.
		if (mailRead == null || !mailRead.hasAttach())
		{
			MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_MAIL_WITHOUT_ATTACHMEMT, false);
			return;
		}
		notifyLayoutAction(INDEX_ACTION_REJECT);
	}

	/**
	 * The view id VIEW_ID_ADD_2_BLACK_LIST is matched by the listener, but init gives that id to
	 * no child, so this handler has no caller in the code shown here.
	 */
	protected void handleAddToBlackList()
	{
		notifyLayoutAction(INDEX_ACTION_ADD_TO_BLACK_LIST);
	}

	/**
	 * Sends the action code with no guard; the friend icon and its label both reach it.
	 */
	protected void handleAddToFriendList()
	{
		notifyLayoutAction(INDEX_ACTION_ADD_TO_FRIEND_LIST);
	}

	/**
	 * 删除邮件。
	 */
	protected void handleDelete()
	{
		notifyLayoutAction(INDEX_ACTION_DELETE);
	}

	/**
	 * 转发邮件。
	 */
	protected void handleFaword()
	{

		notifyLayoutAction(INDEX_ACTION_FORWARD);
	}

	/**
	 * 收取并删除。
	 */
	protected void handleAcceptAndDelete()
	{
		// A null mail and a mail with no attachment both show the no-attachment alert here.
		if (mailRead == null || !mailRead.hasAttach())
		{
			MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_MAIL_WITHOUT_ATTACHMEMT, false);
			return;
		}

		// The info text is built the same way as in handleAccept, so a change to one confirmation
		// layout needs the same change in the other.
		if (mailRead.isRequireMoney())
		{
			info = Common.getText(R.string.PAY_MAIL_INFO) + "\n";
			String str = Common.getMoneyText(mailRead.requireMoney1, mailRead.requireMoney2, mailRead.requireMoney3, ":", "\n", false);
			info += Common.htmlColorString(str, 0xff0000);
			String tempStr = Common.htmlColorString(Common.getText(R.string.NO_ATTACHMENT), 0xff);
			if (mailRead.newItem != null)
			{
				tempStr = mailRead.newItem.name + " X " + mailRead.attachItemCount;
				if (mailRead.newItem.isPetItem())
				{
					tempStr += "(" + Common.getText(R.string.PET) + ")";
				}
				tempStr = Common.htmlColorString(tempStr, 0xff);
			}
			info += "\n" + Common.getText(R.string.MAIL_ATTACH_IS) + "\n" + tempStr + "\n";

			info += Common.getText(R.string.ATTACHMENT) + Common.getText(R.string.MONEY) + ":\n";
			
			str = "";
			str += (mailRead.attachMoney1 > 0) ? Common.getText(R.string.MONEY1) + ":" + mailRead.attachMoney1 : "";
			str += (mailRead.attachMoney2 > 0) ? "\n" + Common.getText(R.string.MONEY2) + ":" + mailRead.attachMoney2 : "";
			str += (mailRead.attachMoney3 > 0) ? "\n" + Common.getText(R.string.MONEY3) + ":" + mailRead.attachMoney3 : "";
			if (!(str == null || str.equals("")))
			{
				info += Common.htmlColorString(str, 0xdc3cdc);
			}
			// The balance check matches handleAccept, including the skip once one currency is
			// short.
			boolean playerEnoughMoney = true;
			if (World.myPlayer.money1 < mailRead.requireMoney1)
			{
				playerEnoughMoney = false;
			}
			if (playerEnoughMoney && World.myPlayer.money2 < mailRead.requireMoney2)
			{
				playerEnoughMoney = false;
			}
			if (playerEnoughMoney && World.myPlayer.money3 < mailRead.requireMoney3)
			{
				playerEnoughMoney = false;
			}
			// 钱不够时交由payWinConfirm处理，钱够则弹出确认窗口
			if (!playerEnoughMoney)
			{
				MainActivity.mainView.payWinConfirm();
				return;
			}

			// This uses the accept-and-delete confirmation code 23 rather than the accept code 22,
			// so the handler can tell which kind of confirmation to show.
			notifyLayoutAction(INDEX_ACTION_ACCEPT_AND_DELETE_CONFIRM);
			return;
		}

		// The free accept-and-delete path sends 17, while plain accept sends 13.
		notifyLayoutAction(INDEX_ACTION_ACCEPT_AND_DELETE);
	}

	/**
	 * Each icon and its text label share a case, so both reach the same handler.
	 */
	class MailReadViewOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if (v == null)
			{
				return;
			}
			int viewId = v.getId();
			// When World.isCanGuideDoNext rejects the clicked view, the click is dropped before
			// any routing.
			if (!World.isCanGuideDoNext(v, null))
			{
				return;
			}
			switch (viewId)
			{
				case VIEW_ID_BACK: // 返回按钮
				{
					// The back button passes the literal action code 2.
					notifyLayoutAction(2);
					break;
				}
				case VIEW_ID_HEAD:
				{
					// 如果不是系统邮件，则可以查看个人信息
					if (mailType != 131)
					{
						// Only type 131 is blocked from opening the sender's details; types 193
						// and 194 still send INDEX_ACTION_SENDER_DETAIL.
						notifyLayoutAction(INDEX_ACTION_SENDER_DETAIL);
					}
					break;
				}
				case VIEW_ID_ITEM:
				{
					notifyLayoutAction(INDEX_ACTION_ATTACH_DETAIL);
					break;
				}
				case VIEW_ID_ACCEPT: // 收取按钮
				{
					handleAccept();
					break;
				}
				// The icon and the text label of the quick receive-and-delete pair share this
				// handler.
				case VIEW_ID_ACCEPT_DELETE: // 收取并删除
				case VIEW_ID_RECEIVE_AND_DEL:
				{
					handleAcceptAndDelete();
					break;
				}
				// Only the label reaches this case, because the forward icon has no id and calls
				// handleFaword through its own listener.
				case VIEW_ID_FAWORD_TEXTVIEW: // 转发邮件
				case VIEW_ID_FAWORD:
				{
					handleFaword();
					break;
				}
				case VIEW_ID_DELETE_TEXTVIEW: // 删除邮件
				case VIEW_ID_DELETE:
				{
					handleDelete();
					break;
				}
				case VIEW_ID_ADD_2_FRIEND_LIST: // 加入好友列表
				case VIEW_ID_ADD_2_FRIEND_LIST_TEXTVIEW:
				{
					handleAddToFriendList();
					break;
				}
				case VIEW_ID_ADD_2_BLACK_LIST: // 加入黑名单
				case VIEW_ID_ADD_2_BLACK_LIST_TEXTVIEW:
				{
					handleAddToBlackList();
					break;
				}
				case VIEW_ID_REJECT: // 拒收邮件
				case VIEW_ID_REJECT_TEXTVIEW:
				{
					handleReject();
					break;
				}
				case VIEW_ID_REPLY: // 回复邮件
				case VIEW_ID_REPLY_TEXTVIEW:
				{
					handleReply();
					break;
				}
			}
		}
	}

}
