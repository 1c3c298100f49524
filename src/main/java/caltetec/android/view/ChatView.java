/*
 * Builds the in-game chat screen as an absolute layout. It holds a back button, a channel tab
 * strip with a scroll arrow, an input row with item, channel and face buttons, and a scrollable
 * list of message bubbles. Messages come from the shared vector MainView.allChatMsg, filtered by
 * MainView.selectChannelType, and every row is placed by hand with coordinates scaled from a
 * 320-unit-wide design. The input box, channel icon and face icon are static: each is built once
 * and moved into whichever ChatView runs initChatLayout, while the channel and face popups are
 * kept in MainView and attached to MainActivity.mainLayout. Tapping any row stores its index so
 * getSelectName and getSelectChat can report it after notifyLayoutAction(1).
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.ChatMsg;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class ChatView extends MMO2LayOut
{
	public static final int SCROLL_X = 0;
	int channelMaxNum;
	/**
	 * Channel codes in tab order. The tab id parsed in onTabChanged indexes this array, and
	 * returnChannelIndex maps a code back to its tab. In init, 97 shows every channel except 122,
	 * and selecting 122 switches the list to MainView.battleMsg.
	 */
	public static final short[] channelList = new short[]
	{ 97, 113, 103, 109, 100, 116, 120, 122 };
	private LayoutParams params = null;
	/**
	 * Tab index of the shown channel, kept in step with the tab strip by initAll and onTabChanged.
	 */
	int currentIndex = 0;
	public static ImageView channelView;
	private ImageView scrollButton = null;
	public static EditText_MMO2 inputEditText;
	public static LayoutParams channelParams = null;
	public static ImageView homImg;
	public static ImageView faceImg;
	public static ImageView top, body, bottom;
	/**
	 * Worked example: at a 480-pixel-wide screen this is 480*35/320 = 52 after integer division,
	 * and PER_INTERVAL is 9. The picker body is then 52*4 + 9*4 = 244 pixels tall.
	 */
	public static final int BUTTON_HEIGHT = ViewDraw.SCREEN_WIDTH * 35 / 320;//频道选择框的按钮高度
	public static final int PER_INTERVAL = ViewDraw.SCREEN_WIDTH * 6 / 320;//频道按钮间隔

	/**
	 * Icons for the four channel picker buttons. Button i shows RES_CHANNEL[i] and, when tapped,
	 * sets the channel to VALUE_CHANNEL[i], so both arrays must keep the same length and order.
	 */
	public final static int[] RES_CHANNEL = new int[]
	{ R.drawable.icon_sys_chat_world, R.drawable.icon_sys_chat_country, R.drawable.icon_sys_chat_team, R.drawable.icon_sys_chat_map };
	public final static short[] VALUE_CHANNEL = new short[]
	{ 113, 103, 100, 116 };
	/**
	 * Which end the tab strip was last scrolled to. It flips on each tap of scrollButton and
	 * chooses both the scroll direction and the arrow image.
	 */
	boolean isRight = false;
	Context context;
	ImageView backGroundView;
	ImageView imvBack, imvHelp;
	Tab_MMO2 tab;
	Paint mPaint;
	/**
	 * Index into MainView.allChatMsg of the last tapped row, copied from the tapped view's id;
	 * getSelectName and getSelectChat bounds-check it before use.
	 */
	private int rowIndex;
	public final static int CHAT_TEXT_SIZE = Common.TEXT_SIZE_15;
	/**
	 * Height of one text row inside a bubble; init multiplies it by its row estimate to size the
	 * stretched middle of the bubble.
	 */
	public final static int PER_ROW_HEIGHT = ViewDraw.SCREEN_WIDTH * 20 / 320;

	/**
	 * At SCREEN_WIDTH 320 this is 254 pixels, so text measuring 600 pixels counts as 600/254 = 2
	 * full rows in init.
	 */
	public final static int PER_ROW_WIDTH = ViewDraw.SCREEN_WIDTH * 254 / 320;//每行聊天的宽度，超过这个就换行
	public final static int CHAT_SQUA_WIDTH = ViewDraw.SCREEN_WIDTH * 276 / 320;
	public final static int CHAT_SQUA_HEIGHT = ViewDraw.SCREEN_WIDTH * 22 / 320;
	public final static int FIRST_CHAT_Y = ViewDraw.SCREEN_WIDTH * 25 / 320;
	public final static int CHAT_X = ViewDraw.SCREEN_WIDTH * 35 / 320;
	public final static int HEAD_X = ViewDraw.SCREEN_WIDTH * 7 / 320;
	public final static int HEAD_WIDTH = ViewDraw.SCREEN_WIDTH * 23 / 320;
	public final static int HEAD_HEIGHT = ViewDraw.SCREEN_WIDTH * 32 / 320;
	/**
	 * The message list fills the screen below the header. At 320x480 it is 480 - 92 = 388 pixels
	 * tall and starts at SCROLL_Y = 88.
	 */
	public final static int SCROLL_HEIGHT = ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 92 / 320;
	public final static int SCROLL_WIGTH = ViewDraw.SCREEN_WIDTH * 320 / 320;
	public final static int SCROLL_Y = ViewDraw.SCREEN_WIDTH * 88 / 320;
	Context mcontext;
	ChatView chatView;
	ScrollView contentView;
	public static String testChatMsm;
	static
	{
		testChatMsm = "SDK\u9357\u56e9\u9a87\u951f?.5\u6d60\u30e5\u6097\u951b\u5c7d\u7d8b\u93c2\u56e8\u6e70\u6748\u64b3\u53c6\u5997\u55ed\u7d19EditText\u9359\u5a42\u53fe\u701b\u612e\u88ab\u951b\u590e\u5e4f\u5bf0\u6943\u528d\u9410\u7470\u6097\u951b\u5c7c\u7d30\u5bee\u7470\u56ad\u7eef\u8364\u7cba\u9477\ue044\u752b\u9428\u52ee\u848b\u95bf\ue1be\u6d0f \u6d93\u8f70\u7c21\u7039\u70b5\u5e47\u951f?\u951f\u65a4\u62f7\u9477\ue044\u757e\u6d94\u590c\u6b91\u9354\u71bb\u5158\u951b\u5c7d\u6c28\u7ecb\u5d85\u4e95\u942e\u65c2\u2512\u6d5c\u55d5\u7b05";
	}

	/**
	 * Arrow backgrounds for scrollButton. The click handler shows the left arrow after scrolling
	 * right and the right arrow after scrolling left.
	 */
	StateListDrawable scrollButtonLeftbg;
	StateListDrawable scrollButtonRightbg;

	/**
	 * context is assigned before initAll because every child view is built from it; moving the
	 * assignment below that call would hand null to the view constructors.
	 */
	public ChatView(Context context, short viewID)
	{
		super(context, viewID);
		mcontext = this.context;
		chatView = this;
		setBackgroundColor(Color.TRANSPARENT);
		this.context = context;
		initAll();
	}

	/**
	 * Builds the header first (back button, channel tabs, scroll arrow), then the input row
	 * through initChatLayout, then the message ScrollView. contentView has to exist before
	 * initBody, which fills it.
	 */
	public void initAll()
	{
		ViewDraw.initBG(context, this);
		imvBack = new ImageView(context);
		StateListDrawable sld = new StateListDrawable();
		sld.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
		sld.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
		imvBack.setBackgroundDrawable(sld);
		// Hands action code 2 to the layout listener; the receiver of notifyLayoutAction decides
		// what it means.
		imvBack.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				notifyLayoutAction(2);
			}
		});
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320, ViewDraw.SCREEN_WIDTH * 44 / 320, 0, ViewDraw.SCREEN_WIDTH * 3 / 320);
		this.addView(imvBack, params);
		tab = new Tab_MMO2(context);
		tab.setTabs(Common.CHAT_CHANNEL_TAB, -1);
		// Selects the tab for the stored channel code. returnChannelIndex gives -1 for a code not
		// in channelList, so currentIndex is read back from the tab afterwards.
		currentIndex = returnChannelIndex(MainView.selectChannelType);
		tab.setCurrentTab((short) currentIndex);
		currentIndex = tab.getCurrentTab();
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH * 184 / 320, ViewDraw.SCREEN_WIDTH * 37 / 320, ViewDraw.SCREEN_WIDTH * 44 / 320, ViewDraw.SCREEN_WIDTH * 8 / 320);
		this.addView(tab, params);
		// Tab ids are the string forms of channelList indices. Changing tab stores the new code in
		// MainView.selectChannelType and asks MainView to rebuild the chat view.
		tab.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{
			public void onTabChanged(String tabId)
			{
				currentIndex = Integer.parseInt(tabId);
				MainView.selectChannelType = channelList[currentIndex];
				MainView.refreshChatView();
			}
		});
		scrollButton = new ImageView(context);
		scrollButtonRightbg = new StateListDrawable();
		scrollButtonLeftbg = new StateListDrawable();
		scrollButtonRightbg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_right_4));
		scrollButtonRightbg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_right_3));
		scrollButtonLeftbg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_left_4));
		scrollButtonLeftbg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_left_3));
		scrollButton.setBackgroundDrawable(scrollButtonRightbg);
		// Each tap plays a sound, then scrolls the tab strip fully to one end and swaps in the
		// arrow for the opposite direction.
		scrollButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Common.play(1, 0);
				isRight = !isRight;
				ImageView imageView = (ImageView) v;
				if (isRight)
				{
					tab.fullScroll(View.FOCUS_RIGHT);
					imageView.setBackgroundDrawable(scrollButtonLeftbg);
				}
				else
				{
					tab.fullScroll(View.FOCUS_LEFT);
					imageView.setBackgroundDrawable(scrollButtonRightbg);
				}
			}
		});
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH * 38 / 320, ViewDraw.SCREEN_WIDTH * 33 / 320, ViewDraw.SCREEN_WIDTH * 235 / 320,
				ViewDraw.SCREEN_WIDTH * 6 / 320);
		this.addView(scrollButton, params);
		initChatLayout();
		contentView = new ScrollView(context);

		initBody();

		// Any touch on the message list hides the soft keyboard. During a drag the scroll offset
		// is saved to MainView.chatScrollY so a rebuilt view can restore it through setScrollY.
		// Returning false lets the ScrollView still perform the scroll.
		contentView.setOnTouchListener(new OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				hideKeyboard();
				if (event.getAction() == MotionEvent.ACTION_MOVE)
				{
					MainView.isScroll = true;
					MainView.chatScrollY = ((ScrollView) v).getScrollY();
				}
				return false;
			}
		});
		params = new LayoutParams(SCROLL_WIGTH, SCROLL_HEIGHT, SCROLL_X, SCROLL_Y);
		this.addView(contentView, params);
	}

	/**
	 * Linear search of channelList that returns the code's tab index, or -1 when the code has no
	 * tab. Example: 103 returns 2.
	 */
	public short returnChannelIndex(short channelChat)
	{

		for (short i = 0; i < channelList.length; i++)
		{
			if (channelChat == channelList[i])
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Closes the soft keyboard for whichever view holds focus in the main activity. It does
	 * nothing when no view has focus or the focused view has no window token.
	 */
	public void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) MainActivity.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (MainActivity.mainActivity.getCurrentFocus() != null && MainActivity.mainActivity.getCurrentFocus().getWindowToken() != null)
		{
			imm.hideSoftInputFromWindow(MainActivity.mainActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Rebuilds the message list from scratch: init fills a new AbsoluteLayout, which then replaces
	 * the ScrollView's content. A ScrollView accepts only one direct child, so the old layout must
	 * be removed first.
	 */
	public void initBody()
	{
		AbsoluteLayout scrollChatLayout = new AbsoluteLayout(context);
		this.init(scrollChatLayout);
		if (contentView.getChildCount() > 0)
		{
			contentView.removeAllViews();
		}
		contentView.addView(scrollChatLayout);
	}

	/***
	 * 把频道值转换为要显示的频道名称
	 */
	public static String getChannelString(int channel)
	{
		// Codes without a case, such as 97 or 122, give the empty string; 120 and 114 share the
		// command label.
		String tempChatStrig = "";
		switch (channel)
		{
			case 113:
				tempChatStrig = AndroidText.TEXT_MSG_DISPLAY_WORLD;
				break;
			case 103:
				tempChatStrig = AndroidText.TEXT_MSG_DISPLAY_COUNTRY;
				break;
			case 109:
				tempChatStrig = AndroidText.TEXT_MSG_DISPLAY_PRIVATE;
				break;
			case 100:
				tempChatStrig = AndroidText.TEXT_MSG_DISPLAY_PARTY;
				break;
			case 116:
				tempChatStrig = AndroidText.TEXT_MSG_DISPLAY_MAP;
				break;
			case 107:
				tempChatStrig = AndroidText.TEXT_MSG_DISPLAY_CS;
				break;
			case 120:
			case 114:
				tempChatStrig = AndroidText.TEXT_MSG_DISPLAY_COMMAND;

				break;
			default:
				break;
		}
		return tempChatStrig;
	}

	/**
	 * 初始化输入框以及输入框上的按钮
	 */
	public void initChatLayout()
	{
		// The input box is static and created only once, so its listener and settings carry over
		// to later ChatView instances. Later calls only refresh its hint and move it into this
		// view.
		if (inputEditText == null)
		{
			inputEditText = new EditText_MMO2(context);
			inputEditText.setSingleLine();
			inputEditText.setBackgroundResource(R.drawable.chat_bar_1_1);
			inputEditText.setPadding(ViewDraw.SCREEN_WIDTH * 48 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 42 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320);
			inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
			inputEditText.setHint("<" + getChannelString(MainView.chatChannelType) + Common.getText(R.string.CHAT) + ">");
			inputEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
			inputEditText.setOnKeyListener(new OnKeyListener()
			{
				public boolean onKey(View v, int keyCode, KeyEvent event)
				{
					// Acts only on the release of Enter, so one key press does not send twice. The
					// text goes through Html.toHtml, Common.htmlToString and Html.fromHtml to turn
					// the styled editable into a plain string.
					if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
					{
						hideKeyboard();
						String message = Html.fromHtml(Common.htmlToString(Html.toHtml(((EditText_MMO2) v).getText()))).toString();
						// Input starting with "cc" or "x" goes to handleLocalCheatCode and is also
						// sent through MainView.chatSendMessage, skipping the item flow below.
						if (message.startsWith("cc") || message.startsWith("x"))
						{
							MainActivity.mainView.handleLocalCheatCode(message);
							MainView.chatSendMessage(message);
							inputEditText.setText("");
						}
						else
						{
							// When the item toggle is on, the message goes out through a bag
							// action with item 46575 instead of World.sendMsg. Without the item,
							// the buy dialog opens and nothing is sent, and the box is still
							// cleared afterwards.
							if (World.myPlayer.isChooseHomItem)
							{
								Item hom = World.myPlayer.bag.getItemByID(46575);
								if (hom == null)
								{
									ViewFactory.showBuyHomDialog(true, new ViewFactory.ViewCallback()
									{

										@Override
										public void viewCall(Object... parameters)
										{
											World.myPlayer.isAuto2Shop = false;
										}
									});
									World.myPlayer.isAuto2Shop = true;
								}
								else
								{
									// Queues a bag control for the item's slot and id, passes the
									// message to World.controlUpdate, then sets the main view's
									// loading state to 15.
									Control control = Control.create_BAG((byte) 5, (byte) 0, (byte) hom.slotPos, ((Player) World.myPlayer).id, hom.id);
									Control.eventResult.addElement(control);
									World.controlUpdate(false, (byte) 4, message, null, (short) -1, (byte) -1, false);
									com.lannerio.soc.hk.MainActivity.mainView.setLoadingConnState(15);
								}
							}
							else
							{
								World.sendMsg(message);
							}
							inputEditText.setText("");
						}
					}
					// Returning false keeps the default key handling for every key, Enter
					// included.
					return false;
				}

			});
		}
		// The static box is detached from the previous ChatView first, because adding a view that
		// already has a parent throws IllegalStateException. The cast assumes that parent is a
		// ChatView.
		if (inputEditText.getParent() != null)
		{
			((ChatView) inputEditText.getParent()).removeView(inputEditText);
		}
		// Channel 109 is the one getChannelString labels private. Its hint names
		// MainView.chatPrivateUser instead of adding the chat suffix.
		if (MainView.chatChannelType == 109)
		{
			inputEditText.setHint("<" + getChannelString(MainView.chatChannelType) + ">" + MainView.chatPrivateUser);
		}
		else
		{
			inputEditText.setHint("<" + getChannelString(MainView.chatChannelType) + Common.getText(R.string.CHAT) + ">");
		}
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH * 320 / 320, ViewDraw.SCREEN_WIDTH * 44 / 320, 0, ViewDraw.SCREEN_WIDTH * 45 / 320);
		this.addView(inputEditText, params);
		// initHomButton must run before initChannelButton, which sets homImg's visibility and
		// selection.
		initHomButton();
		initChannelButton();
		initFaceButton();
	}

	/**
	 * Unlike the other static controls, homImg is rebuilt on every call, so its listener and state
	 * drawable are new each time.
	 */
	private void initHomButton()
	{
		homImg = new ImageView(context);
		StateListDrawable sld = new StateListDrawable();
		sld.addState(MMO2LayOut.SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.max_hom_selct));
		sld.addState(MMO2LayOut.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.max_hom_normal));
		homImg.setBackgroundDrawable(sld);
		// A tap while the toggle is off first checks the bag for item 46575. Without the item the
		// buy dialog opens and isAuto2Shop is set; with it a confirm dialog opens. Either dialog's
		// callback clears the selection and the flag. The last two lines flip the toggle on every
		// tap, so a tap while it is on simply turns it off.
		homImg.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(final View v)
			{
				if (!World.myPlayer.isChooseHomItem)
				{
					Item hom = World.myPlayer.bag.getItemByID(46575);
					if (hom == null)
					{
						ViewFactory.showBuyHomDialog(true, new ViewFactory.ViewCallback()
						{

							@Override
							public void viewCall(Object... parameters)
							{
								v.setSelected(false);
								World.myPlayer.isChooseHomItem = false;
								World.myPlayer.isAuto2Shop = false;
							}
						});
						World.myPlayer.isAuto2Shop = true;
					}
					else
					{
						World.myPlayer.isAuto2Shop = false;
						ViewFactory.checkUseHomDialog(new ViewFactory.ViewCallback()
						{

							@Override
							public void viewCall(Object... parameters)
							{
								v.setSelected(false);
								World.myPlayer.isChooseHomItem = false;
							}
						});
					}
				}
				v.setSelected(!v.isSelected());
				World.myPlayer.isChooseHomItem = !World.myPlayer.isChooseHomItem;
			}
		});
		if (homImg.getParent() != null)
		{
			((ChatView) homImg.getParent()).removeView(homImg);
		}
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 42 / 320, ViewDraw.SCREEN_WIDTH * 233 / 320, ViewDraw.SCREEN_WIDTH * 46 / 320);
		this.addView(homImg, params);
	}

	/**
	 * Shows the icon for a channel code. A code without a case leaves the image as it was.
	 */
	public static void setChannel(short channel, ImageView img)
	{
		switch (channel)
		{
			case 113:
				img.setImageResource(R.drawable.icon_sys_chat_world);
				break;
			case 103:
				img.setImageResource(R.drawable.icon_sys_chat_country);
				break;
			case 109:
				img.setImageResource(R.drawable.icon_sys_chat_private);
				break;
			case 100:
				img.setImageResource(R.drawable.icon_sys_chat_team);
				break;
			case 116:
				img.setImageResource(R.drawable.icon_sys_chat_map);
				break;
			default:
				break;

		}

	}

	/**
	 * The channel icon is static and built once. Tapping it shows the channel picker popup, also
	 * built once and kept in MainView.channelLayout, on top of MainActivity.mainLayout.
	 */
	public void initChannelButton()
	{
		if (channelView == null)
		{
			channelView = new ImageView(context);
			setChannel(MainView.chatChannelType, channelView);
			channelView.setOnClickListener(new OnClickListener()
			{

				public void onClick(View v)
				{
					// The picker body covers four buttons and four gaps. On a 320-pixel-wide
					// screen that is 35*4 + 6*4 = 164 pixels.
					int bgHeight = BUTTON_HEIGHT * 4 + PER_INTERVAL * 4;
					if (MainView.channelLayout == null)
					{
						MainView.channelLayout = new AbsoluteLayout(context);
						//头部图片
						top = new ImageView(context);
						top.setImageResource(R.drawable.window_chat_1);
						channelParams = new LayoutParams(ViewDraw.SCREEN_WIDTH * 41 / 320, ViewDraw.SCREEN_WIDTH * 13 / 320, 0, 0);
						MainView.channelLayout.addView(top, channelParams);
						body = new ImageView(context);
						body.setBackgroundResource(R.drawable.window_chat_2);

						channelParams = new LayoutParams(ViewDraw.SCREEN_WIDTH * 41 / 320, bgHeight, 0, ViewDraw.SCREEN_WIDTH * 13 / 320);
						MainView.channelLayout.addView(body, channelParams);
						//添加按钮

						for (int i = 0; i < RES_CHANNEL.length; i++)
						{
							ImageView channelButton = new ImageView(context);
							channelButton.setImageResource(RES_CHANNEL[i]);
							// Each button's id is its array index, which the click handler uses to
							// read VALUE_CHANNEL. Buttons sit below the 13-unit top image, one
							// BUTTON_HEIGHT plus PER_INTERVAL apart.
							channelButton.setId(i);
							channelButton.setOnClickListener(new OnClickListener()
							{
								public void onClick(View v)
								{
									// Choosing a channel closes the picker and updates the icon
									// and hint. homImg is shown only for channel 113, with its
									// selected state restored from the player flag.
									MainView.chatChannelType = VALUE_CHANNEL[v.getId()];
									MainActivity.mainLayout.removeView(MainView.channelLayout);
									setChannel(MainView.chatChannelType, channelView);
									if (MainView.chatChannelType == 113)
									{
										homImg.setVisibility(View.VISIBLE);
										homImg.setSelected(World.myPlayer.isChooseHomItem);
									}
									else
									{
										homImg.setVisibility(View.INVISIBLE);
									}
									inputEditText.setHint("<" + getChannelString(MainView.chatChannelType) + Common.getText(R.string.CHAT) + ">");
								}
							});
							channelParams = new LayoutParams(ViewDraw.SCREEN_WIDTH * 29 / 320, ViewDraw.SCREEN_WIDTH * 35 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH
									* 13 / 320 + (BUTTON_HEIGHT + PER_INTERVAL) * i);
							MainView.channelLayout.addView(channelButton, channelParams);
						}
						// 底部图片
						bottom = new ImageView(context);
						bottom.setImageResource(R.drawable.window_chat_3);
						channelParams = new LayoutParams(ViewDraw.SCREEN_WIDTH * 41 / 320, ViewDraw.SCREEN_WIDTH * 2 / 320, 0, ViewDraw.SCREEN_WIDTH * 13 / 320 + bgHeight);
						MainView.channelLayout.addView(bottom, channelParams);

					}
					// The popup is removed and then added again, so repeated taps keep it open and
					// place it last among mainLayout's children rather than toggling it.
					if (MainView.channelLayout != null)
					{
						if (MainView.channelLayout.getParent() != null)
						{
							MainActivity.mainLayout.removeView(MainView.channelLayout);
						}
					}
					params = new LayoutParams(ViewDraw.SCREEN_WIDTH * 41 / 320, bgHeight + ViewDraw.SCREEN_WIDTH * 35 / 320, ViewDraw.SCREEN_WIDTH * 2 / 320,
							ViewDraw.SCREEN_WIDTH * 76 / 320);
					MainActivity.mainLayout.addView(MainView.channelLayout, params);
				}
			});
		}
		// Runs on every call: reattaches the icon and syncs it, and homImg, with the current
		// MainView.chatChannelType.
		if (channelView.getParent() != null)
		{
			((ChatView) channelView.getParent()).removeView(channelView);
		}
		setChannel(MainView.chatChannelType, channelView);
		if (MainView.chatChannelType == 113)
		{
			homImg.setVisibility(View.VISIBLE);
			homImg.setSelected(World.myPlayer.isChooseHomItem);
		}
		else
		{
			homImg.setVisibility(View.INVISIBLE);
		}
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH * 29 / 320, ViewDraw.SCREEN_WIDTH * 35 / 320, ViewDraw.SCREEN_WIDTH * 8 / 320, ViewDraw.SCREEN_WIDTH * 49 / 320);
		this.addView(channelView, params);
	}

	public void initFaceButton()
	{

		// Built once. Tapping it toggles the options menu kept in MainView.opLayout: the menu is
		// added to mainLayout when detached and removed when attached.
		if (faceImg == null)
		{
			faceImg = new ImageView(context);
			faceImg.setImageResource(R.drawable.icon_sys_07_1);
			faceImg.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					Common.hideKeyboard();
					if (MainView.opLayout == null)
					{
						MainView.opLayout = new AbsoluteLayout(context);
						// offsetY is the height of the current background piece and gridHeigth its
						// running top, both in 320-unit design coordinates that are scaled when
						// placed. With four entries the pieces are 58, 36, 36 and 44 units tall at
						// tops 0, 58, 94 and 130, and the buttons sit at 22, 58, 94 and 130.
						int offsetY = 0;
						int positionY = 22;
						int gridHeigth = 0;
						for (int i = 0; i < Common.CHAT_OP_MENU.length; i++)
						{
							// list背景
							ImageView listBg = new ImageView(context);
							// With a single entry the first-piece style applies, because i == 0 is
							// tested before the last-entry case.
							if (i == 0)
							{
								listBg.setBackgroundResource(R.drawable.window_4_3);
								offsetY = 58;
							}
							else if (i == Common.CHAT_OP_MENU.length - 1)
							{
								listBg.setBackgroundResource(R.drawable.window_4_1_1);
								offsetY = 44;
							}
							else
							{
								listBg.setBackgroundResource(R.drawable.window_4_2);
								offsetY = 36;
							}
							params = new LayoutParams(ViewDraw.SCREEN_WIDTH * 246 / 320, ViewDraw.SCREEN_WIDTH * offsetY / 320, 0, ViewDraw.SCREEN_WIDTH * gridHeigth / 320);
							MainView.opLayout.addView(listBg, params);
							gridHeigth += offsetY;
							Button_MMO2 itemBut = new Button_MMO2(context);
							StateListDrawable sl = new StateListDrawable();
							sl.addState(MMO2LayOut.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_3_2));
							sl.addState(MMO2LayOut.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_3_1));
							itemBut.setBackgroundDrawable(sl);
							itemBut.setOnClickListener(new OnClickListener()
							{
								public void onClick(View v)
								{
									// Button ids are menu indices. The menu closes before
									// Common.processOpButton acts on the choice using the shared
									// input box.
									int buttonId = v.getId();
									MainActivity.mainLayout.removeView(MainView.opLayout);
									Common.processOpButton(buttonId, (short) 30, inputEditText, context);
								}
							});
							itemBut.setTextColor(Color.BLACK);
							itemBut.setText(Common.CHAT_OP_MENU[i]);
							itemBut.setId(i);
							itemBut.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);

							params = new LayoutParams(ViewDraw.SCREEN_WIDTH * 232 / 320, ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 7 / 320, ViewDraw.SCREEN_WIDTH
									* positionY / 320);
							MainView.opLayout.addView(itemBut, params);
							positionY += 36;
						}
					}
					if (MainView.opLayout != null)
					{
						if (MainView.opLayout.getParent() != null)
						{
							MainActivity.mainLayout.removeView(MainView.opLayout);
						}
						else
						{
							params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 75 / 320, ViewDraw.SCREEN_WIDTH * 76 / 320);
							MainActivity.mainLayout.addView(MainView.opLayout, params);
						}
					}

				}
			});
		}
		if (faceImg.getParent() != null)
		{
			((ChatView) faceImg.getParent()).removeView(faceImg);
		}
		params = new LayoutParams(ViewDraw.SCREEN_WIDTH * 22 / 320, ViewDraw.SCREEN_WIDTH * 22 / 320, ViewDraw.SCREEN_WIDTH * 281 / 320, ViewDraw.SCREEN_WIDTH * 57 / 320);
		this.addView(faceImg, params);
	}

	/**
	 * Adds one row for each entry of MainView.allChatMsg that passes the channel filter, stacking
	 * rows down from FIRST_CHAT_Y with tempHeight as the running offset. Each row has a head
	 * image, a three-piece bubble (top, stretched middle, bottom) and a TextView rendered from
	 * HTML.
	 */
	public void init(AbsoluteLayout layout)
	{
		// Image sources in message HTML are parsed as drawable resource ids and scaled by
		// SCREEN_WIDTH/320; a non-numeric source makes Integer.parseInt throw.
		Html.ImageGetter imgGetter = new Html.ImageGetter()
		{
			public Drawable getDrawable(String source)
			{
				int id = Integer.parseInt(source);
				Drawable drawable = MainActivity.res.getDrawable(id);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * ViewDraw.SCREEN_WIDTH / 320, drawable.getIntrinsicHeight() * ViewDraw.SCREEN_WIDTH / 320);
				return drawable;
			}
		};
		int tempHeight = 0;
		int colorHeight = 0;
		int selectIndex = 0;
		String chatMessage;
		boolean isSelfChat;
		int chatType;
		String name;
		// Selecting 122 repoints the shared MainView.allChatMsg at MainView.battleMsg, so this
		// loop and later calls to getSelectChat and getSize read the battle list.
		if (MainView.selectChannelType == 122)
		{
			MainView.allChatMsg = MainView.battleMsg;
		}
		for (int i = 0; i < MainView.allChatMsg.size(); i++)
		{
			ChatMsg chatMsg = (ChatMsg) MainView.allChatMsg.elementAt(i);
			int sex = chatMsg.getSex();
			chatMessage = chatMsg.msg;
			name = chatMsg.name;
			chatType = chatMsg.getChannelType();
			// False when no player exists yet. Otherwise it is true only when the sender id equals
			// the player's id.
			isSelfChat = World.myPlayer == null ? false : chatMsg.senderID == ((Player) World.myPlayer).id ? true : false;
			String channelString = ChatMsg.getChatDisplayByChannel(chatType, false);
			// The message index becomes the id of every view in its row, so each click handler can
			// store it in rowIndex. Rows pass the filter when their type matches the selected
			// channel, or when 97 is selected and the type is not 122.
			final int headId = i;
			// 只显示所选频道的消息，全部频道中不显示战斗消息
			if ((MainView.selectChannelType == 97 || MainView.selectChannelType == chatType)
					&& !(MainView.selectChannelType == 97 && chatType == 122))
			{
				// Drops the first character of the stored text before display; an empty message
				// would make substring(1) throw.
				String temp = chatMessage.substring(1);
				// Rows from the player and all type 120 rows put the head on the right, and type
				// 120 rows also use their own head image.
				if (isSelfChat == true || chatType == 120)
				{
					// 头像
					ImageView headView = new ImageView(context);
					headView.setId(headId);
					if (sex == 1)
					{
						headView.setImageResource(R.drawable.face_2_1);
					}
					else
					{
						headView.setImageResource(R.drawable.face_1_1);
					}
					if (chatType == 120)
					{
						headView.setImageResource(R.drawable.mailhead);
					}
					headView.setOnClickListener(new OnClickListener()
					{
						public void onClick(View v)
						{
							hideKeyboard();
							rowIndex = v.getId();
							notifyLayoutAction(1);
						}
					});
					ImageView chatSquareTop = new ImageView(context);
					ImageView chatSquareBottomCenter = new ImageView(context);
					ImageView chatSquareBottom = new ImageView(context);
					chatSquareTop.setId(headId);
					chatSquareTop.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							hideKeyboard();
							rowIndex = v.getId();
							notifyLayoutAction(1);
						}
					});
					chatSquareBottomCenter.setId(headId);
					chatSquareBottomCenter.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							hideKeyboard();
							rowIndex = v.getId();
							notifyLayoutAction(1);
						}
					});
					chatSquareBottom.setId(headId);
					chatSquareBottom.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							hideKeyboard();
							rowIndex = v.getId();
							notifyLayoutAction(1);
						}
					});
					// Type 122 rows alternate between two bubble skins, counted by selectIndex
					// across the battle rows shown so far; other rows choose a skin by sex.
					if (chatType == 122)
					{
						if (selectIndex % 2 == 0)
						{
							chatSquareTop.setImageResource(R.drawable.chat_3_1_2);
							chatSquareBottomCenter.setBackgroundResource(R.drawable.chat_3_2);
							chatSquareBottom.setImageResource(R.drawable.chat_3_3);
						}
						else
						{
							chatSquareTop.setImageResource(R.drawable.chat_4_1_2);
							chatSquareBottomCenter.setBackgroundResource(R.drawable.chat_4_2);
							chatSquareBottom.setImageResource(R.drawable.chat_4_3);
						}
						selectIndex++;
					}
					else
					{
						chatSquareTop.setImageResource(sex == 0 ? R.drawable.chat_31_1 : R.drawable.chat_4_1);
						chatSquareBottomCenter.setBackgroundResource(sex == 0 ? R.drawable.chat_31_2 : R.drawable.chat_41_2);
						chatSquareBottom.setImageResource(sex == 0 ? R.drawable.chat_31_3 : R.drawable.chat_41_3);
					}
					Paint paint = new Paint();
					paint.setTextSize(Common.PAINT_TEXT_SIZE_15);
					// Row estimate: measured width divided by PER_ROW_WIDTH, plus 2, plus one for
					// each extra line. Example at SCREEN_WIDTH 320: 600 pixels of text with one
					// newline gives 2 + 2 + 1 = 5 rows, so colorHeight is 20*5 = 100.
					int allRowWidth = ViewDraw.getTextWidth(Common.stringToWord(temp, "/a", "/b"), paint);
					int rows = allRowWidth / PER_ROW_WIDTH + 2;
					// 判断内容里是否有表情字符
					for (int k = 0; k < Common.FACE_IPHONE.length; k++)
					{
						// Face codes are compared after Common.convert on both sides and then
						// replaced with REPLACE_FACE markup. This happens after the width is
						// measured, so it does not change the row count.
						String desFace = Common.convert(Common.FACE_IPHONE[k]);
						if (Common.convert(temp).contains(desFace))
						{
							temp = temp.replace(Common.FACE_IPHONE[k], Common.REPLACE_FACE[k]);
						}
					}
					String[] strings = temp.split("\n");
					if (strings != null)
					{
						rows += strings.length - 1;
					}
					colorHeight = PER_ROW_HEIGHT * rows;
					String color = "#d7d719";
					// Angle brackets in the text and name are escaped before the HTML helpers add
					// their own markup, so brackets a user typed show as text under Html.fromHtml.
					// Type 122 text skips this and is rendered as given.
					if (chatType != 122)
					{
						String strTemp = temp.replace("<", "&lt;");
						name = name.replace("<", "&lt;");
						temp = Common.stringToHtml(strTemp, "/a", "/b");
						temp = Common.returnColorString(temp);
					}
					TextView content = new TextView(context);
					content.setTextSize(TypedValue.COMPLEX_UNIT_PX, CHAT_TEXT_SIZE);
					// Normal rows put the channel tag and name on the first line and the text
					// after a <br>. Type 122 keeps everything on one line, and type 108 is wrapped
					// in the yellow font color.
					String chatContent = "[" + channelString + "]" + name + ":<br>" + temp;
					if (chatType == 122)
					{
						chatContent = "[" + channelString + "]" + name + ":" + temp;
					}
					else if (chatType == 108)
					{
						chatContent = "<font color='" + color + "'>[" + channelString + "]" + name + ":<br>" + temp + "</font>";
					}
					content.setTextColor(Color.BLACK);
					content.setText(Html.fromHtml(chatContent, imgGetter, null));
					// Type 122 rows are measured again from the rendered plain text: width over
					// PER_ROW_WIDTH plus 1, plus the line count. Their height uses CHAT_TEXT_SIZE
					// per row instead of PER_ROW_HEIGHT.
					if (chatType == 122)
					{
						chatContent = content.getText().toString();
						int newWidth = ViewDraw.getTextWidth(chatContent, paint);
						rows = newWidth / PER_ROW_WIDTH + 1;
						strings = chatContent.split("\n");
						if (strings != null)
						{
							rows += strings.length;
						}
						colorHeight = rows * CHAT_TEXT_SIZE;
					}
					if (isSelfChat || chatType == 120)
					{
						params = new LayoutParams(HEAD_WIDTH, HEAD_HEIGHT, ViewDraw.SCREEN_WIDTH - HEAD_X - HEAD_WIDTH, FIRST_CHAT_Y + tempHeight);
					}
					else
					{
						params = new LayoutParams(HEAD_WIDTH, HEAD_HEIGHT, HEAD_X, FIRST_CHAT_Y + tempHeight);
					}
					layout.addView(headView, params);
					if (isSelfChat || chatType == 120)
					{
						params = new LayoutParams(CHAT_SQUA_WIDTH, CHAT_SQUA_HEIGHT, HEAD_X, FIRST_CHAT_Y + tempHeight);
					}
					else
					{
						params = new LayoutParams(CHAT_SQUA_WIDTH, CHAT_SQUA_HEIGHT, CHAT_X, FIRST_CHAT_Y + tempHeight);
					}
					layout.addView(chatSquareTop, params);
					if (isSelfChat || chatType == 120)
					{
						// The middle piece fills the bubble below the 22-unit top piece. With
						// colorHeight 100 at SCREEN_WIDTH 320 it is 78 pixels tall, and the bottom
						// piece starts colorHeight below the row top.
						params = new LayoutParams(CHAT_SQUA_WIDTH, colorHeight - ViewDraw.SCREEN_WIDTH * 22 / 320, HEAD_X, CHAT_SQUA_HEIGHT + FIRST_CHAT_Y + tempHeight);
					}
					else
					{
						params = new LayoutParams(CHAT_SQUA_WIDTH, colorHeight - ViewDraw.SCREEN_WIDTH * 22 / 320, CHAT_X, CHAT_SQUA_HEIGHT + FIRST_CHAT_Y + tempHeight);
					}
					if (rows > 1)
					{
						layout.addView(chatSquareBottomCenter, params);
					}
					if (isSelfChat || chatType == 120)
					{
						params = new LayoutParams(CHAT_SQUA_WIDTH, CHAT_SQUA_HEIGHT, HEAD_X, FIRST_CHAT_Y + tempHeight + colorHeight);
					}
					else
					{
						params = new LayoutParams(CHAT_SQUA_WIDTH, CHAT_SQUA_HEIGHT, CHAT_X, FIRST_CHAT_Y + tempHeight + colorHeight);
					}
					layout.addView(chatSquareBottom, params);
					if (isSelfChat || chatType == 120)
					{
						// Text starts 10 units in from the bubble's left edge on this side and 20
						// units on the other, in both cases 6 units below the row top.
						params = new LayoutParams(PER_ROW_WIDTH, LayoutParams.WRAP_CONTENT, HEAD_X + ViewDraw.SCREEN_WIDTH * 10 / 320, FIRST_CHAT_Y + ViewDraw.SCREEN_WIDTH * 6
								/ 320 + tempHeight);
					}
					else
					{
						params = new LayoutParams(PER_ROW_WIDTH, LayoutParams.WRAP_CONTENT, CHAT_X + ViewDraw.SCREEN_WIDTH * 20 / 320, FIRST_CHAT_Y + ViewDraw.SCREEN_WIDTH * 6
								/ 320 + tempHeight);
					}
					layout.addView(content, params);
					// Advances the running offset by the bubble height plus one top piece plus a
					// gap of 3 units for type 122 or 10 otherwise. The 100-pixel example advances
					// by 100 + 22 + 10 = 132.
					if (chatType == 122)
					{
						tempHeight += colorHeight + CHAT_SQUA_HEIGHT + ViewDraw.SCREEN_WIDTH * 3 / 320;
					}
					else
					{
						tempHeight += colorHeight + CHAT_SQUA_HEIGHT + ViewDraw.SCREEN_WIDTH * 10 / 320;
					}
				}
				else
				{
					// 头像
					ImageView head = new ImageView(context);
					// Rows from other senders keep the head on the left, and non-122 bubbles use
					// the chat_3 and chat_4 skins. isSelfChat is false in this branch, so every
					// position test below takes its left-hand layout.
					head.setId(headId);
					if (sex == 1)
					{
						head.setImageResource(R.drawable.face_2_1);
					}
					else
					{
						head.setImageResource(R.drawable.face_1_1);
					}
					head.setOnClickListener(new OnClickListener()
					{
						public void onClick(View v)
						{
							hideKeyboard();
							rowIndex = v.getId();
							notifyLayoutAction(1);
						}

					});
					ImageView chatSquareTop = new ImageView(context);
					ImageView chatSquareBottomCenter = new ImageView(context);
					ImageView chatSquareBottom = new ImageView(context);
					chatSquareTop.setId(headId);
					chatSquareTop.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							hideKeyboard();
							rowIndex = v.getId();
							notifyLayoutAction(1);
						}
					});
					chatSquareBottomCenter.setId(headId);
					chatSquareBottomCenter.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							hideKeyboard();
							rowIndex = v.getId();
							notifyLayoutAction(1);
						}
					});
					chatSquareBottom.setId(headId);
					chatSquareBottom.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							hideKeyboard();
							rowIndex = v.getId();
							notifyLayoutAction(1);
						}
					});
					if (chatType == 122)
					{
						if (selectIndex % 2 == 0)
						{
							chatSquareTop.setImageResource(R.drawable.chat_3_1_2);
							chatSquareBottomCenter.setBackgroundResource(R.drawable.chat_3_2);
							chatSquareBottom.setImageResource(R.drawable.chat_3_3);
						}
						else
						{
							chatSquareTop.setImageResource(R.drawable.chat_4_1_2);
							chatSquareBottomCenter.setBackgroundResource(R.drawable.chat_4_2);
							chatSquareBottom.setImageResource(R.drawable.chat_4_3);
						}
						selectIndex++;
					}
					else
					{
						chatSquareTop.setImageResource(sex == 0 ? R.drawable.chat_3_1_2 : R.drawable.chat_4_1_2);
						chatSquareBottomCenter.setBackgroundResource(sex == 0 ? R.drawable.chat_3_2 : R.drawable.chat_4_2);
						chatSquareBottom.setImageResource(sex == 0 ? R.drawable.chat_3_3 : R.drawable.chat_4_3);
					}
					Paint paint = new Paint();
					paint.setTextSize(Common.PAINT_TEXT_SIZE_15);
					int allRowWidth = ViewDraw.getTextWidth(Common.stringToWord(temp, "/a", "/b"), paint);
					int rows = allRowWidth / PER_ROW_WIDTH + 2;
					// 判断内容里是否有表情字符
					for (int k = 0; k < Common.FACE_IPHONE.length; k++)
					{
						String desFace = Common.convert(Common.FACE_IPHONE[k]);
						if (Common.convert(temp).contains(desFace))
						{
							temp = temp.replace(Common.FACE_IPHONE[k], Common.REPLACE_FACE[k]);
						}
					}
					String[] strings = temp.split("\n");
					if (strings != null)
					{
						rows += strings.length - 1;
					}
					colorHeight = PER_ROW_HEIGHT * rows;
					String color = "#d7d719";
					if (chatType != 122)
					{
						String strTemp = temp.replace("<", "&lt;");
						name = name.replace("<", "&lt;");
						temp = Common.stringToHtml(strTemp, "/a", "/b");
						temp = Common.returnColorString(temp);
					}
					TextView content = new TextView(context);
					content.setTextSize(TypedValue.COMPLEX_UNIT_PX, CHAT_TEXT_SIZE);
					String chatContent = "[" + channelString + "]" + name + ":<br>" + temp;
					if (chatType == 122)
					{
						chatContent = "[" + channelString + "]" + name + ":" + temp;
					}
					else if (chatType == 108)
					{
						chatContent = "<font color='" + color + "'>[" + channelString + "]" + name + ":<br>" + temp + "</font>";
					}
					content.setTextColor(Color.BLACK);
					content.setText(Html.fromHtml(chatContent, imgGetter, null));
					if (chatType == 122)
					{
						chatContent = content.getText().toString();
						int newWidth = ViewDraw.getTextWidth(chatContent, paint);
						rows = newWidth / PER_ROW_WIDTH + 1;
						strings = chatContent.split("\n");
						if (strings != null)
						{
							rows += strings.length;
						}
						colorHeight = rows * CHAT_TEXT_SIZE;
					}
					if (isSelfChat)
					{
						params = new LayoutParams(HEAD_WIDTH, HEAD_HEIGHT, ViewDraw.SCREEN_WIDTH - HEAD_X - HEAD_WIDTH, FIRST_CHAT_Y + tempHeight);
					}
					else
					{
						params = new LayoutParams(HEAD_WIDTH, HEAD_HEIGHT, HEAD_X, FIRST_CHAT_Y + tempHeight);
					}
					layout.addView(head, params);
					if (isSelfChat)
					{
						params = new LayoutParams(CHAT_SQUA_WIDTH, CHAT_SQUA_HEIGHT, HEAD_X, FIRST_CHAT_Y + tempHeight);
					}
					else
					{
						params = new LayoutParams(CHAT_SQUA_WIDTH, CHAT_SQUA_HEIGHT, CHAT_X, FIRST_CHAT_Y + tempHeight);
					}
					layout.addView(chatSquareTop, params);
					if (isSelfChat)
					{
						params = new LayoutParams(CHAT_SQUA_WIDTH, colorHeight - ViewDraw.SCREEN_WIDTH * 22 / 320, HEAD_X, CHAT_SQUA_HEIGHT + FIRST_CHAT_Y + tempHeight);
					}
					else
					{
						params = new LayoutParams(CHAT_SQUA_WIDTH, colorHeight - ViewDraw.SCREEN_WIDTH * 22 / 320, CHAT_X, CHAT_SQUA_HEIGHT + FIRST_CHAT_Y + tempHeight);
					}
					if (rows > 1)
					{
						layout.addView(chatSquareBottomCenter, params);
					}
					if (isSelfChat)
					{
						params = new LayoutParams(CHAT_SQUA_WIDTH, CHAT_SQUA_HEIGHT, HEAD_X, FIRST_CHAT_Y + tempHeight + colorHeight);
					}
					else
					{
						params = new LayoutParams(CHAT_SQUA_WIDTH, CHAT_SQUA_HEIGHT, CHAT_X, FIRST_CHAT_Y + tempHeight + colorHeight);
					}
					layout.addView(chatSquareBottom, params);
					if (isSelfChat)
					{
						params = new LayoutParams(PER_ROW_WIDTH, LayoutParams.WRAP_CONTENT, HEAD_X + ViewDraw.SCREEN_WIDTH * 10 / 320, FIRST_CHAT_Y + ViewDraw.SCREEN_WIDTH * 6
								/ 320 + tempHeight);
					}
					else
					{
						params = new LayoutParams(PER_ROW_WIDTH, LayoutParams.WRAP_CONTENT, CHAT_X + ViewDraw.SCREEN_WIDTH * 20 / 320, FIRST_CHAT_Y + ViewDraw.SCREEN_WIDTH * 6
								/ 320 + tempHeight);
					}
					layout.addView(content, params);
					if (chatType == 122)
					{
						tempHeight += colorHeight + CHAT_SQUA_HEIGHT + ViewDraw.SCREEN_WIDTH * 3 / 320;
					}
					else
					{
						tempHeight += colorHeight + CHAT_SQUA_HEIGHT + ViewDraw.SCREEN_WIDTH * 10 / 320;
					}
				}
			}
		}
	}

	/**
	 * 获取聊天信息条数
	 */
	public int getSize()
	{
		// Counts every message in the shared list, including those hidden by the channel filter.
		return MainView.allChatMsg.size();
	}

	/**
	 * 获取点击的聊天信息的发送者名字
	 */
	public String getSelectName()
	{
		// Returns the empty string when the stored row is out of range, the entry is null or its
		// name is null.
		if (rowIndex < 0 || rowIndex >= MainView.allChatMsg.size())
		{
			return "";
		}
		ChatMsg chatMsg = (ChatMsg) MainView.allChatMsg.elementAt(rowIndex);
		if (chatMsg == null)
		{
			return "";
		}
		if (chatMsg.name != null)
		{
			return chatMsg.name;
		}
		return "";
	}

	/**
	 * 获取点击的聊天信息
	 */
	public ChatMsg getSelectChat()
	{
		// Gives null for an out-of-range rowIndex. The index is checked against the list as it is
		// now, so it matches the tapped row only while MainView.allChatMsg still points at the
		// vector init used.
		if (rowIndex < 0 || rowIndex >= MainView.allChatMsg.size())
		{
			return null;
		}
		return (ChatMsg) MainView.allChatMsg.elementAt(rowIndex);
	}

	/**
	 * 按记录的滑动位置滚动聊天内容
	 */
	public void setScrollY(int isScrollY)
	{
		// Posted to the ScrollView's message queue, so the scroll runs later on the UI thread
		// rather than during the rebuild. It scrolls by MainView.chatScrollY relative to the
		// current offset.
		contentView.post(new Runnable()
		{
			public void run()
			{
				contentView.scrollBy(0, MainView.chatScrollY);
			}
		});
	}

	public int returnScrollY()
	{
		// Current vertical offset of the message list, in pixels.
		return contentView.getScrollY();
	}

	public void initChannelChatMessage()
	{
		Vector chatMessage = MainView.allChatMsg;
	}

	/**
	 * Empty: this screen reacts through its view listeners and keeps no logic of its own here.
	 */
	@Override
	public void logic()
	{

	}

	public void update()
	{

	}

	/**
	 * Draws nothing on the canvas; everything visible is a child view added in initAll and
	 * initBody.
	 */
	@Override
	public void drawLayout(Canvas c, int x, int y, Paint p)
	{

	}

	/**
	 * Returns null, so this screen supplies no action text.
	 */
	@Override
	public String getActionText()
	{
		return null;
	}

	/**
	 * Ignores all keys here; Enter in the input box is handled by that box's OnKeyListener.
	 */
	@Override
	public void handleKey(int keyCode, int type)
	{

	}

	/**
	 * Releases nothing. The static input, channel and face controls stay alive until the next
	 * initChatLayout detaches and reattaches them.
	 */
	@Override
	public void clean()
	{

	}

}
