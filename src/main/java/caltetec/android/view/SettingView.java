/*
 * Builds a tabbed settings screen: a game-display page, a system page and a customer-service tips
 * page, plus account-email, bind and protection-lock pages chosen by index. Radio and toggle image
 * buttons are created in initsetUI, seeded from the bit flags in World.myPlayer.setting by
 * initset, and re-attached to an emptied content layout whenever setCurrentLayout changes page. A
 * click stores its row's choice through upDataSet, which clears that row's flags from
 * Common.SETTING_FLAGS and ORs in the chosen one. Account and lock actions post confirmation
 * dialogs to MainView or send requests through World.doSend.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;
import com.quicksdk.Extend;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MMO2Player;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class SettingView extends MMO2LayOut {
	/**
	 * Page ids accepted by setCurrentLayout. GAME, SETTING and CS equal the tab positions in
	 * STR_TITLES, so a tab id parsed to int selects the matching page. PROTECTION_LOCK,
	 * LANTENOR_BIND and ACCOUNT have no tab and are reached only by passing them to
	 * setCurrentLayout, for example through the three-argument constructor.
	 */
	public static final int GAME = 0, SETTING = 1, CS = 2, LANTENOR_BIND = 5, ACCOUNT = 6,
			PROTECTION_LOCK = 4;
	/**
	 * Row indices shared by imvSet, setValue and Common.SETTING_FLAGS, so one number picks a row
	 * of buttons, its current choice and its group of flag bits. Some reuse page-id values:
	 * SHOW_MAP is 1 and SHOW_NAME is 2. Rows below WORLD_CHAT, other than PET_VIEW and MOUNT_VIEW,
	 * are radio groups; PET_VIEW, MOUNT_VIEW and WORLD_CHAT through REGION_CHAT are single
	 * toggles. Row SHOW_HEAD gets no buttons in initsetUI, so setSelect returns early for it.
	 */
	private static final int SHOW_HEAD = 0, SHOW_MAP = SETTING, SHOW_NAME = CS, PLAY_VIEW = 3,
			PET_VIEW = 7, PET_PLAN = 6, MOUNT_VIEW = 8, NET_SPEED = 9, CHAT_LINE = 10,
			WORLD_CHAT = 11, COUNTRY_CHAT = 12, QUEUE_CHAT = 13, REGION_CHAT = 14, SET_NUM = 15,
			PUSH_STATUS = 16, OTHER_APPLY_INQUEUE = 4, INVITED_INQUEUE = 5;

	public static final int PUSH_ENABLE = 0, PUSH_DISABLE = 1;

	/**
	 * Tab captions in page order. Each constructor call reassigns this array, and because the
	 * field is static, the most recently constructed view decides it for every instance.
	 */
	private static String[] STR_TITLES = new String[] { AndroidText.TEXT_GAME,
			AndroidText.TEXT_SETTING, AndroidText.TEXT_MSG_DISPLAY_CS };

	public final static int SET_ALL = 0;

	public final static int SET_REFINEMENT = 1;

	public final static int SET_RARE = 2;

	public final static int SET_EPIC = 3;

	// 名称
	public static final int SHOW_NAME_ON = 0; // 开
	public static final int SHOW_NAME_SIMPLE = 1; // 精简
	public static final int SHOW_NAME_OFF = 2; // 关

	public static final int SHOW_TRANSPORT_ON = 0; // 开
	public static final int SHOW_TRANSPORT_OFF = 1; // 关

	// 小地图
	public static final int MINI_MAP_ALL = 0; // 显示全部
	public static final int MINI_MAP_SIMPLE = 1; // 精简
	public static final int MINI_MAP_OFF = 2; // 关闭
	// 玩家显示
	public static final int DISPLAY_RADIUS_ALL = 0; // 全屏
	public static final int DISPLAY_RADIUS_FAR = 1; // 远
	public static final int DISPLAY_RADIUS_NEAR = 2; // 近
	public static final int DISPLAY_RADIUS_NONE = 3; // 无

	// 游戏内信息
	public static final int DISPLAY_INFO_ON = 0; // 开
	public static final int DISPLAY_INFO_OFF = 1; // 关

	// 宠物
	public static final int SHOW_PET_ON = 0; // 开
	public static final int SHOW_PET_OFF = 1; // 关

	// 宠物计划
	public static final int PET_PLAN_OFF = 0; // 宠物计划关
	public static final int PET_PLAN_ON = 1; // 宠物计划开

	// 组队申请与邀请
	public static final int GROUP_AUTO_JOIN_ACCEPT = 0; // 自动接受
	public static final int GROUP_AUTO_JOIN_REJECT = 1; // 自动拒绝
	public static final int GROUP_AUTO_JOIN_OFF = 2; // 手动
	public static final int GROUP_AUTO_INVITE_ACCEPT = 0; // 自动接受
	public static final int GROUP_AUTO_INVITE_REJECT = 1; // 自动拒绝
	public static final int GROUP_AUTO_INVITE_OFF = 2; // 手动

	// 消息屏显示

	public static final int CHAT_NUM_3 = 0; // 3行
	public static final int CHAT_NUM_1 = 1; // 1行
	public static final int CHAT_SCROLL_OFF = 2; // 关闭

	/**
	 * For every toggle row, 0 means on and 1 means off. The click handlers flip between these two
	 * values, and setSelect shows status 0 as the selected image.
	 */
	public static final int WORLD_CHAT_ON = 0; // 世界频道，开
	public static final int WORLD_CHAT_OFF = 1;// 世界频道，关

	public static final int MAP_CHAT_ON = 0; // 开
	public static final int MAP_CHAT_OFF = 1; // 关

	public static final int GROUP_CHAT_ON = 0; // 开
	public static final int GROUP_CHAT_OFF = 1; // 关

	/**
	 * Index order fast, middle, slow is the reverse of the on-screen order: initSetting places
	 * SOFTSYNC_SLOW leftmost at reference x 89 and SOFTSYNC_FAST rightmost at x 230.
	 */
	public static final int SOFTSYNC_FAST = 0; // 快
	public static final int SOFTSYNC_MID = 1; // 中
	public static final int SOFTSYNC_SLOW = 2; // 慢

	public static final int COUNTRY_CHAT_ON = 0; // 王国频道，开
	public static final int COUNTRY_CHAT_OFF = 1; // 王国频道，关
	/**
	 * Tick or cross icon beside the confirm-password field. openProtectUI creates it, and the
	 * handlers there and in initProtectLock read it, so it is set only once the creation form has
	 * been built.
	 */
	ImageView tips;

	/**
	 * Builds the frame (background, close button, content container, tab strip), then every
	 * reusable button, then shows page 0. initsetUI must run before setCurrentLayout because the
	 * page builders attach imvSet buttons. initset, called inside initsetUI, reads
	 * World.myPlayer.setting, so a player must exist at construction.
	 */
	public SettingView(Context context, short viewId) {
		super(context, viewId);
		this.context = context;
		currentIndex = 0;
		// In a spanned arena the customer-service tab is dropped, leaving two tabs. The array is
		// rebuilt in both branches because the static field keeps whatever the previous instance
		// left.
		if (World.isSpannedArena){
			STR_TITLES = new String[]{AndroidText.TEXT_GAME,	AndroidText.TEXT_SETTING};
		} else {
			STR_TITLES = new String[] { AndroidText.TEXT_GAME,
					AndroidText.TEXT_SETTING, AndroidText.TEXT_MSG_DISPLAY_CS };
		}
		ViewDraw.initBG(context, this, true);

		// The close button swaps images while pressed. Its click calls Common.saveSystem before
		// notifying the owner with action code 2, so saving happens before anything reacts to the
		// close.
		StateListDrawable img_close = new StateListDrawable();
		img_close.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_8_2));
		img_close.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
		ImageView imgClose = new ImageView(context);
		imgClose.setImageDrawable(img_close);
		imgClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.saveSystem();
				notifyLayoutAction(2);

			}
		});
		// Every position and size is given on a 320-pixel-wide reference and scaled by
		// SCREEN_WIDTH / 320. The multiplication comes first so integer division loses less than
		// one pixel. On a 720-wide screen the 44-unit button is 720 * 44 / 320 = 99 pixels.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 44 / 320, 0, ViewDraw.SCREEN_WIDTH * 3 / 320);
		addView(imgClose, params);
		// currentLayout fills the view and holds only the active page. setCurrentLayout empties
		// and refills it, while the close button and tab strip stay as direct children of this
		// view.
		currentLayout = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT,
				AbsoluteLayout.LayoutParams.FILL_PARENT, 0, 0);
		addView(currentLayout, params);
		tabTitle = new Tab_MMO2(context);
		tabTitle.setTabs(STR_TITLES, -1);

		// The listener parses the tab id as a decimal number, so Tab_MMO2 tab ids must be index
		// strings. Reselecting the tab already shown returns early, so that page is not rebuilt.
		tabTitle.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				int index = Integer.parseInt(tabId);
				if (currentIndex == index)
					return;
				currentIndex = index;
				setCurrentLayout(currentIndex);
			}
		});

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 184 / 320,
				ViewDraw.SCREEN_WIDTH * 37 / 320, ViewDraw.SCREEN_WIDTH * 50 / 320,
				ViewDraw.SCREEN_WIDTH * 11 / 320);
		addView(tabTitle, params);
		initsetUI();
		// Page 0 (GAME) is selected and built last, after initsetUI has created and seeded the
		// buttons it places.
		tabTitle.setCurrentTab(currentIndex);
		setCurrentLayout(currentIndex);
	}

	/**
	 * Opens on a given page. The delegated constructor builds the GAME page first;
	 * setCurrentLayout then clears it and builds setIndex. currentIndex is not changed here and
	 * keeps the value 0 set by the other constructor.
	 */
	public SettingView(Context context, short viewID, int setIndex) {
		this(context, viewID);
		tabTitle.setCurrentTab(setIndex);
		setCurrentLayout(setIndex);
	}

	/**
	 * Account-page buttons, recreated each time initAccount runs; clean clears btnOK and btnBind.
	 */
	private Button_MMO2 btnOK = null;
	private Button_MMO2 btnBind = null, btnUnBind = null;

	/**
	 * Creates each radio and toggle ImageView, keyed by row in imvSet, plus the four getItem
	 * choices, then seeds their selected states from the player's setting via initset. The views
	 * outlive page switches and are re-added by initGame and initSetting, so their listeners and
	 * selection carry across tabs. Each button gets its own StateListDrawable because a drawable
	 * instance holds its current state; one shared instance would make every button look the same.
	 */
	public void initsetUI() {
		// Fifteen rows, indices 0 to 14. Row 0 (SHOW_HEAD) is never filled and stays null.
		imvSet = new ImageView[15][];

		StateListDrawable br = new StateListDrawable();
		br.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));

		// Name display is a three-way radio group. Each click selects its own image, clears the
		// others in the row through Common.setOnlySelect, and writes its index into the player's
		// setting word through upDataSet.
		imvSet[SHOW_NAME] = new ImageView[3];
		imvSet[SHOW_NAME][SHOW_NAME_SIMPLE] = new ImageView(context);
		imvSet[SHOW_NAME][SHOW_NAME_SIMPLE].setImageDrawable(br);
		imvSet[SHOW_NAME][SHOW_NAME_SIMPLE].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(SHOW_NAME_SIMPLE, imvSet[SHOW_NAME]);
				upDataSet(SHOW_NAME, SHOW_NAME_SIMPLE);

			}
		});

		StateListDrawable br5 = new StateListDrawable();
		br5.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br5.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[SHOW_NAME][SHOW_NAME_ON] = new ImageView(context);
		imvSet[SHOW_NAME][SHOW_NAME_ON].setImageDrawable(br5);
		imvSet[SHOW_NAME][SHOW_NAME_ON].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(SHOW_NAME_ON, imvSet[SHOW_NAME]);
				upDataSet(SHOW_NAME, SHOW_NAME_ON);
			}
		});

		StateListDrawable brs = new StateListDrawable();
		brs.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		brs.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[SHOW_NAME][SHOW_NAME_OFF] = new ImageView(context);
		imvSet[SHOW_NAME][SHOW_NAME_OFF].setImageDrawable(brs);
		imvSet[SHOW_NAME][SHOW_NAME_OFF].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(SHOW_NAME_OFF, imvSet[SHOW_NAME]);
				upDataSet(SHOW_NAME, SHOW_NAME_OFF);

			}
		});

		StateListDrawable bs = new StateListDrawable();
		bs.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		bs.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		// Only two of the three mini-map slots get buttons. Slot MINI_MAP_OFF stays null, so when
		// the stored value is off, setSelect returns without changing this row's images.
		imvSet[SHOW_MAP] = new ImageView[3];
		imvSet[SHOW_MAP][MINI_MAP_SIMPLE] = new ImageView(context);
		imvSet[SHOW_MAP][MINI_MAP_SIMPLE].setImageDrawable(bs);
		imvSet[SHOW_MAP][MINI_MAP_SIMPLE].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(MINI_MAP_SIMPLE, imvSet[SHOW_MAP]);
				upDataSet(SHOW_MAP, MINI_MAP_SIMPLE);

			}
		});

		StateListDrawable br1 = new StateListDrawable();
		br1.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[SHOW_MAP][MINI_MAP_ALL] = new ImageView(context);
		imvSet[SHOW_MAP][MINI_MAP_ALL].setImageDrawable(br1);
		imvSet[SHOW_MAP][MINI_MAP_ALL].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(MINI_MAP_ALL, imvSet[SHOW_MAP]);
				upDataSet(SHOW_MAP, MINI_MAP_ALL);

			}
		});

		StateListDrawable bQ = new StateListDrawable();
		bQ.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		bQ.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		// The player-view radius row uses indices 0 to 3 directly, matching DISPLAY_RADIUS_ALL
		// through DISPLAY_RADIUS_NONE. Its drawables are set as the background rather than the
		// image.
		imvSet[PLAY_VIEW] = new ImageView[4];

		imvSet[PLAY_VIEW][0] = new ImageView(context);
		imvSet[PLAY_VIEW][0].setBackgroundDrawable(bQ);
		imvSet[PLAY_VIEW][0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(DISPLAY_RADIUS_ALL, imvSet[PLAY_VIEW]); // 全屏
				upDataSet(PLAY_VIEW, DISPLAY_RADIUS_ALL);
			}
		});

		StateListDrawable br40 = new StateListDrawable();
		br40.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br40.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));

		imvSet[PLAY_VIEW][1] = new ImageView(context);
		imvSet[PLAY_VIEW][1].setBackgroundDrawable(br40);
		imvSet[PLAY_VIEW][1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(DISPLAY_RADIUS_FAR, imvSet[PLAY_VIEW]); // 远
				upDataSet(PLAY_VIEW, DISPLAY_RADIUS_FAR);
			}
		});

		StateListDrawable br41 = new StateListDrawable();
		br41.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br41.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[PLAY_VIEW][2] = new ImageView(context);
		imvSet[PLAY_VIEW][2].setBackgroundDrawable(br41);
		imvSet[PLAY_VIEW][2].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(DISPLAY_RADIUS_NEAR, imvSet[PLAY_VIEW]); // 近
				upDataSet(PLAY_VIEW, DISPLAY_RADIUS_NEAR);
			}
		});

		StateListDrawable br50 = new StateListDrawable();
		br50.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br50.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[PLAY_VIEW][3] = new ImageView(context);
		imvSet[PLAY_VIEW][3].setBackgroundDrawable(br50);
		imvSet[PLAY_VIEW][3].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(DISPLAY_RADIUS_NONE, imvSet[PLAY_VIEW]); // 无
				upDataSet(PLAY_VIEW, DISPLAY_RADIUS_NONE);
			}
		});

		StateListDrawable br42 = new StateListDrawable();
		br42.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br42.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		// Pet display is a single toggle driven by setValue instead of setOnlySelect: 0 means
		// shown and selected, 1 hidden. Starting from 0, a click stores 1, deselects the image and
		// calls upDataSet(PET_VIEW, 1). setValue already exists before any click because initset
		// runs at the end of initsetUI.
		imvSet[PET_VIEW] = new ImageView[1];
		imvSet[PET_VIEW][0] = new ImageView(context);
		imvSet[PET_VIEW][0].setImageDrawable(br42);
		imvSet[PET_VIEW][0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				if (setValue[PET_VIEW] == 0) {
					setValue[PET_VIEW] = 1;
					imvSet[PET_VIEW][0].setSelected(false);
				} else {
					setValue[PET_VIEW] = 0;
					imvSet[PET_VIEW][0].setSelected(true);
				}

				upDataSet(PET_VIEW, setValue[PET_VIEW]);
			}
		});

		StateListDrawable br60 = new StateListDrawable();
		br60.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br60.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		// Mount display works like the pet toggle on its own setValue slot. In initGame the two
		// toggles share one label row.
		imvSet[MOUNT_VIEW] = new ImageView[1];
		imvSet[MOUNT_VIEW][0] = new ImageView(context);
		imvSet[MOUNT_VIEW][0].setImageDrawable(br60);
		imvSet[MOUNT_VIEW][0].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				if (setValue[MOUNT_VIEW] == 0) {
					setValue[MOUNT_VIEW] = 1;
					imvSet[MOUNT_VIEW][0].setSelected(false);
				} else {
					setValue[MOUNT_VIEW] = 0;
					imvSet[MOUNT_VIEW][0].setSelected(true);
				}

				upDataSet(MOUNT_VIEW, setValue[MOUNT_VIEW]);
			}
		});

		StateListDrawable br70 = new StateListDrawable();
		br70.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br70.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		// Team-application slots are created in the order 0, 2, 1, which is their left-to-right
		// placement: accept, manual, reject.
		imvSet[OTHER_APPLY_INQUEUE] = new ImageView[3];
		imvSet[OTHER_APPLY_INQUEUE][0] = new ImageView(context);
		imvSet[OTHER_APPLY_INQUEUE][0].setImageDrawable(br70);
		imvSet[OTHER_APPLY_INQUEUE][0].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(GROUP_AUTO_JOIN_ACCEPT, imvSet[OTHER_APPLY_INQUEUE]);
				upDataSet(OTHER_APPLY_INQUEUE, GROUP_AUTO_JOIN_ACCEPT);
			}
		});

		StateListDrawable br72 = new StateListDrawable();
		br72.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br72.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[OTHER_APPLY_INQUEUE][2] = new ImageView(context);
		imvSet[OTHER_APPLY_INQUEUE][2].setImageDrawable(br72);
		imvSet[OTHER_APPLY_INQUEUE][2].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(GROUP_AUTO_JOIN_OFF, imvSet[OTHER_APPLY_INQUEUE]);
				upDataSet(OTHER_APPLY_INQUEUE, GROUP_AUTO_JOIN_OFF);
			}
		});

		StateListDrawable br71 = new StateListDrawable();
		br71.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br71.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[OTHER_APPLY_INQUEUE][1] = new ImageView(context);
		imvSet[OTHER_APPLY_INQUEUE][1].setImageDrawable(br71);
		imvSet[OTHER_APPLY_INQUEUE][1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(GROUP_AUTO_JOIN_REJECT, imvSet[OTHER_APPLY_INQUEUE]);
				upDataSet(OTHER_APPLY_INQUEUE, GROUP_AUTO_JOIN_REJECT);
			}
		});

		StateListDrawable br73 = new StateListDrawable();
		br73.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br73.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		// Team-invite handling mirrors the application row. It uses its own GROUP_AUTO_INVITE
		// constants, which have the same values 0, 1 and 2.
		imvSet[INVITED_INQUEUE] = new ImageView[3];
		imvSet[INVITED_INQUEUE][0] = new ImageView(context);
		imvSet[INVITED_INQUEUE][0].setImageDrawable(br73);
		imvSet[INVITED_INQUEUE][0].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(GROUP_AUTO_INVITE_ACCEPT, imvSet[INVITED_INQUEUE]);
				upDataSet(INVITED_INQUEUE, GROUP_AUTO_INVITE_ACCEPT);
			}
		});

		StateListDrawable br75 = new StateListDrawable();
		br75.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br75.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[INVITED_INQUEUE][2] = new ImageView(context);
		imvSet[INVITED_INQUEUE][2].setImageDrawable(br75);
		imvSet[INVITED_INQUEUE][2].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(GROUP_AUTO_INVITE_OFF, imvSet[INVITED_INQUEUE]);
				upDataSet(INVITED_INQUEUE, GROUP_AUTO_INVITE_OFF);
			}
		});

		StateListDrawable br74 = new StateListDrawable();
		br74.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br74.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[INVITED_INQUEUE][1] = new ImageView(context);
		imvSet[INVITED_INQUEUE][1].setImageDrawable(br74);
		imvSet[INVITED_INQUEUE][1].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(GROUP_AUTO_INVITE_REJECT, imvSet[INVITED_INQUEUE]);
				upDataSet(INVITED_INQUEUE, GROUP_AUTO_INVITE_REJECT);
			}
		});

		StateListDrawable br80 = new StateListDrawable();
		br80.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br80.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		// Chat-line count is a radio row whose index order (3 lines, 1 line, off) also matches its
		// left-to-right placement in initGame.
		imvSet[CHAT_LINE] = new ImageView[3];
		imvSet[CHAT_LINE][CHAT_NUM_3] = new ImageView(context);
		imvSet[CHAT_LINE][CHAT_NUM_3].setImageDrawable(br80);
		imvSet[CHAT_LINE][CHAT_NUM_3].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(CHAT_NUM_3, imvSet[CHAT_LINE]);
				upDataSet(CHAT_LINE, CHAT_NUM_3);
			}
		});

		StateListDrawable br81 = new StateListDrawable();
		br81.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br81.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[CHAT_LINE][CHAT_NUM_1] = new ImageView(context);
		imvSet[CHAT_LINE][CHAT_NUM_1].setImageDrawable(br81);
		imvSet[CHAT_LINE][CHAT_NUM_1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(CHAT_NUM_1, imvSet[CHAT_LINE]);
				upDataSet(CHAT_LINE, CHAT_NUM_1);
			}
		});

		StateListDrawable br82 = new StateListDrawable();
		br82.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1)); // 选中
		br82.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2)); // 非选中
		imvSet[CHAT_LINE][CHAT_SCROLL_OFF] = new ImageView(context);
		imvSet[CHAT_LINE][CHAT_SCROLL_OFF].setImageDrawable(br82);
		imvSet[CHAT_LINE][CHAT_SCROLL_OFF].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(CHAT_SCROLL_OFF, imvSet[CHAT_LINE]);
				upDataSet(CHAT_LINE, CHAT_SCROLL_OFF);
			}
		});

		StateListDrawable br90 = new StateListDrawable();
		br90.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br90.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		// World chat compares against WORLD_CHAT_ON and WORLD_CHAT_OFF, which are 0 and 1. The
		// flip therefore means the same as the pet toggle: 0 selected, 1 cleared.
		imvSet[WORLD_CHAT] = new ImageView[1];
		imvSet[WORLD_CHAT][0] = new ImageView(context);
		imvSet[WORLD_CHAT][0].setImageDrawable(br90);
		imvSet[WORLD_CHAT][0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				if (setValue[WORLD_CHAT] == WORLD_CHAT_ON) {
					setValue[WORLD_CHAT] = WORLD_CHAT_OFF;
					imvSet[WORLD_CHAT][0].setSelected(false);
				} else {
					setValue[WORLD_CHAT] = WORLD_CHAT_ON;
					imvSet[WORLD_CHAT][0].setSelected(true);
				}

				upDataSet(WORLD_CHAT, setValue[WORLD_CHAT]);
			}
		});

		final StateListDrawable br53 = new StateListDrawable();
		br53.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br53.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		// The country chat toggle flips setValue slot 12 between COUNTRY_CHAT_ON (0) and
		// COUNTRY_CHAT_OFF (1) and stores the new value through upDataSet.
		imvSet[COUNTRY_CHAT] = new ImageView[1];
		imvSet[COUNTRY_CHAT][0] = new ImageView(context);
		imvSet[COUNTRY_CHAT][0].setImageDrawable(br53);
		imvSet[COUNTRY_CHAT][0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				if (setValue[COUNTRY_CHAT] == COUNTRY_CHAT_ON) {
					setValue[COUNTRY_CHAT] = COUNTRY_CHAT_OFF;
					imvSet[COUNTRY_CHAT][0].setSelected(false);
				} else {
					setValue[COUNTRY_CHAT] = COUNTRY_CHAT_ON;
					imvSet[COUNTRY_CHAT][0].setSelected(true);
				}
				upDataSet(COUNTRY_CHAT, setValue[COUNTRY_CHAT]);
			}
		});

		StateListDrawable br939 = new StateListDrawable();
		br939.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br939.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		// The team and area chat toggles both compare against the GROUP_CHAT constants. These
		// share the values 0 and 1 with every other toggle, so a stored value means the same thing
		// in each toggle row.
		imvSet[QUEUE_CHAT] = new ImageView[1];
		imvSet[QUEUE_CHAT][0] = new ImageView(context);
		imvSet[QUEUE_CHAT][0].setImageDrawable(br939);
		imvSet[QUEUE_CHAT][0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				if (setValue[QUEUE_CHAT] == GROUP_CHAT_ON) {
					setValue[QUEUE_CHAT] = GROUP_CHAT_OFF;
					imvSet[QUEUE_CHAT][0].setSelected(false);
				} else {
					setValue[QUEUE_CHAT] = GROUP_CHAT_ON;
					imvSet[QUEUE_CHAT][0].setSelected(true);
				}
				upDataSet(QUEUE_CHAT, setValue[QUEUE_CHAT]);
			}
		});

		StateListDrawable br1a = new StateListDrawable();
		br1a.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br1a.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[REGION_CHAT] = new ImageView[1];
		imvSet[REGION_CHAT][0] = new ImageView(context);
		imvSet[REGION_CHAT][0].setImageDrawable(br1a);
		imvSet[REGION_CHAT][0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				if (setValue[REGION_CHAT] == GROUP_CHAT_ON) {
					setValue[REGION_CHAT] = GROUP_CHAT_OFF;
					imvSet[REGION_CHAT][0].setSelected(false);
				} else {
					setValue[REGION_CHAT] = GROUP_CHAT_ON;
					imvSet[REGION_CHAT][0].setSelected(true);
				}
				upDataSet(REGION_CHAT, setValue[REGION_CHAT]);
			}
		});

		StateListDrawable br91 = new StateListDrawable();
		br91.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br91.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		// Network sync speed is a three-way radio row keyed by SOFTSYNC_FAST, MID and SLOW;
		// initSetting places the buttons right to left in that order.
		imvSet[NET_SPEED] = new ImageView[3];
		imvSet[NET_SPEED][SOFTSYNC_FAST] = new ImageView(context);
		imvSet[NET_SPEED][SOFTSYNC_FAST].setBackgroundDrawable(br91);
		imvSet[NET_SPEED][SOFTSYNC_FAST].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(SOFTSYNC_FAST, imvSet[NET_SPEED]);
				upDataSet(NET_SPEED, SOFTSYNC_FAST);

			}
		});

		StateListDrawable br92 = new StateListDrawable();
		br92.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br92.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[NET_SPEED][SOFTSYNC_MID] = new ImageView(context);
		imvSet[NET_SPEED][SOFTSYNC_MID].setBackgroundDrawable(br92);
		imvSet[NET_SPEED][SOFTSYNC_MID].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(SOFTSYNC_MID, imvSet[NET_SPEED]);
				upDataSet(NET_SPEED, SOFTSYNC_MID);

			}
		});

		StateListDrawable br93 = new StateListDrawable();
		br93.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br93.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[NET_SPEED][SOFTSYNC_SLOW] = new ImageView(context);
		imvSet[NET_SPEED][SOFTSYNC_SLOW].setImageDrawable(br93);
		imvSet[NET_SPEED][SOFTSYNC_SLOW].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(SOFTSYNC_SLOW, imvSet[NET_SPEED]);
				upDataSet(NET_SPEED, SOFTSYNC_SLOW);

			}
		});

		StateListDrawable brtext = new StateListDrawable();
		brtext.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		brtext.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));

		StateListDrawable br100 = new StateListDrawable();
		br100.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br100.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		// Pet plan has two slots, and PET_PLAN_OFF is index 0. If the setting word has no bit from
		// this row, initset shows OFF selected.
		imvSet[PET_PLAN] = new ImageView[2];
		imvSet[PET_PLAN][PET_PLAN_ON] = new ImageView(context);
		imvSet[PET_PLAN][PET_PLAN_ON].setBackgroundDrawable(br100);
		imvSet[PET_PLAN][PET_PLAN_ON].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(PET_PLAN_ON, imvSet[PET_PLAN]);
				upDataSet(PET_PLAN, PET_PLAN_ON);
			}
		});

		StateListDrawable br101 = new StateListDrawable();
		br101.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br101.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[PET_PLAN][PET_PLAN_OFF] = new ImageView(context);
		imvSet[PET_PLAN][PET_PLAN_OFF].setBackgroundDrawable(br101);
		imvSet[PET_PLAN][PET_PLAN_OFF].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(PET_PLAN_OFF, imvSet[PET_PLAN]);
				upDataSet(PET_PLAN, PET_PLAN_OFF);
			}
		});

		// Four more choices live outside imvSet. A click selects one and, through
		// nextSettingFlag2, replaces the player's whole setting2 with the SETTING_FLAGS2 entry at
		// that index, without masking bits as upDataSet does.
		getItem = new ImageView[4];

		StateListDrawable br110 = new StateListDrawable();
		br110.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br110.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		getItem[0] = new ImageView(context);
		getItem[0].setBackgroundDrawable(br110);
		getItem[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(0, getItem);
				nextSettingFlag2(0);
			}
		});

		getItem[1] = new ImageView(context);
		StateListDrawable br111 = new StateListDrawable();
		br111.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br111.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		getItem[1].setBackgroundDrawable(br111);
		getItem[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(1, getItem);
				nextSettingFlag2(1);
			}
		});

		getItem[2] = new ImageView(context);
		StateListDrawable br112 = new StateListDrawable();
		br112.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br112.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		getItem[2].setBackgroundDrawable(br112);
		getItem[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(2, getItem);
				nextSettingFlag2(2);
			}
		});

		getItem[3] = new ImageView(context);
		StateListDrawable br113 = new StateListDrawable();
		br113.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		br113.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		getItem[3].setBackgroundDrawable(br113);
		getItem[3].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(3, getItem);
				nextSettingFlag2(3);
			}
		});
		// Seeding runs last, after every row exists, because setSelect reads imvSet.
		initset();

	}

	/**
	 * Replaces the contents of currentLayout with the page for viewID. Clearing first matters: the
	 * page builders re-add the same imvSet buttons, and Android refuses to add a view that still
	 * has a parent, so rebuilding without removeAllViews would throw. Unknown ids leave the layout
	 * empty.
	 */
	public void setCurrentLayout(int viewID) {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		switch (viewID) {
		case GAME:
			initGame();
			break;
		case SETTING:
			initSetting();
			break;
		case CS:
			initCS();
			break;
		// Builds no views here. It sends the bind-info request and puts MainView into loading
		// state 58, leaving currentLayout empty.
		case LANTENOR_BIND: // lantenor bind
			World.doSend(World.requestGetLantenorBindInfo());
			MainView.setLoadingConnState(58);
			break;
		case PROTECTION_LOCK:
			initProtectLock();
			break;
		case ACCOUNT: // bind mail
			initAccount();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the game-display page in layers: separator strips and panels, white row labels, dark
	 * option captions, then the shared imvSet buttons, and finally two reset controls. Buttons and
	 * captions are paired only by absolute coordinates, so moving a button means moving its
	 * caption too.
	 */
	private void initGame() {
		// Backgrounds are added first so later labels and buttons draw over them. Thin
		// contentbg1/contentbg3 strips, 5 units tall, frame each contentbg2 panel: a strip at y
		// 60, a panel from 65 to 65 + 118 = 183, then a strip at 183.
		ImageView contentbg = new ImageView(context);
		contentbg.setBackgroundResource(R.drawable.contentbg1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 60 / 320);
		currentLayout.addView(contentbg, params);

		ImageView contentbg5 = new ImageView(context);
		contentbg5.setBackgroundResource(R.drawable.contentbg3);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 183 / 320);
		currentLayout.addView(contentbg5, params);

		ImageView contentbg2 = new ImageView(context);
		contentbg2.setBackgroundResource(R.drawable.contentbg2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 118 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 65 / 320);
		currentLayout.addView(contentbg2, params);

		ImageView contentbg7 = new ImageView(context);
		contentbg7.setBackgroundResource(R.drawable.contentbg1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 195 / 320);
		currentLayout.addView(contentbg7, params);

		ImageView contentbgc = new ImageView(context);
		contentbgc.setBackgroundResource(R.drawable.contentbg3);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 305 / 320);
		currentLayout.addView(contentbgc, params);

		ImageView contentbgb = new ImageView(context);
		contentbgb.setBackgroundResource(R.drawable.contentbg2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 105 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 200 / 320);
		currentLayout.addView(contentbgb, params);

		ImageView contentbgd = new ImageView(context);
		contentbgd.setBackgroundResource(R.drawable.contentbg1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 320 / 320);
		currentLayout.addView(contentbgd, params);

		ImageView contentbg15 = new ImageView(context);
		contentbg15.setBackgroundResource(R.drawable.contentbg3);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 420 / 320);
		currentLayout.addView(contentbg15, params);

		ImageView contentbge = new ImageView(context);
		contentbge.setBackgroundResource(R.drawable.contentbg2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 95 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 325 / 320);
		currentLayout.addView(contentbge, params);

		// Row labels are BorderTextViews sized with Common.PAINT_TEXT_SIZE_14. The option captions
		// further down are plain TextViews sized in pixels with Common.TEXT_SIZE_14, so the two
		// constants go through different sizing calls.
		int TEXT_SIZE = Common.PAINT_TEXT_SIZE_14;
		BorderTextView btext = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xffffff);
		btext.setText(" " + AndroidText.TEXT_SETTING_SHOW_NAME);
		btext.setTextSize(TEXT_SIZE);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 67 / 320);
		currentLayout.addView(btext, params);
		BorderTextView atext = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xffffff);
		atext.setText(" " + AndroidText.TEXT_SETTING_SMALL_MAP);
		atext.setTextSize(TEXT_SIZE);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 97 / 320);
		currentLayout.addView(atext, params);
		BorderTextView ztext = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xffffff);
		ztext.setText(" " + AndroidText.TEXT_SETTING_PLAYER_VIEW);
		ztext.setTextSize(TEXT_SIZE);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 127 / 320);
		currentLayout.addView(ztext, params);

		BorderTextView ctext = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xffffff);
		ctext.setText(" " + AndroidText.TEXT_SETTING_PET);
		ctext.setTextSize(TEXT_SIZE);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 159 / 320);
		currentLayout.addView(ctext, params);

		BorderTextView ddtext = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xffffff);
		ddtext.setText(" " + AndroidText.TEXT_SETTING_MOUNT);
		ddtext.setTextSize(TEXT_SIZE);
		// The mount label shares the pet row's y of 159 but starts at x 159, so the pet and mount
		// toggles sit on one line.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 159 / 320,
				ViewDraw.SCREEN_WIDTH * 159 / 320);

		currentLayout.addView(ddtext, params);

		BorderTextView dtext = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xffffff);
		dtext.setText(" " + AndroidText.TEXT_SETTING_TEAM_APPLY_REQUEST);
		dtext.setTextSize(TEXT_SIZE);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 199 / 320);
		currentLayout.addView(dtext, params);

		BorderTextView etext = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xffffff);
		etext.setText(" " + AndroidText.TEXT_SETTING_TEAM_INVITE_REQUEST);
		etext.setTextSize(TEXT_SIZE);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 251 / 320);
		currentLayout.addView(etext, params);
		BorderTextView xtext = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xffffff);
		xtext.setText(" " + AndroidText.TEXT_SETTING_CHAT_SHOW_LINES);
		xtext.setTextSize(TEXT_SIZE);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 328 / 320);
		currentLayout.addView(xtext, params);

		BorderTextView ytext = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xffffff);
		ytext.setText(" " + AndroidText.TEXT_SETTING_WORLD_CHANNAL);
		ytext.setTextSize(TEXT_SIZE);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 361 / 320);
		currentLayout.addView(ytext, params);

		BorderTextView ttab = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xffffff);
		ttab.setText(" " + AndroidText.TEXT_SETTING_EMPIRE_CHANNAL);
		ttab.setTextSize(TEXT_SIZE);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 172 / 320,
				ViewDraw.SCREEN_WIDTH * 361 / 320);
		currentLayout.addView(ttab, params);

		BorderTextView ctab = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xffffff);
		ctab.setText(" " + AndroidText.TEXT_SETTING_TEAM_CHANNAL);
		ctab.setTextSize(TEXT_SIZE);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 394 / 320);
		currentLayout.addView(ctab, params);

		BorderTextView ctas = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xffffff);
		ctas.setText(" " + AndroidText.TEXT_SETTING_AREA_CHANNAL);
		ctas.setTextSize(TEXT_SIZE);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 172 / 320,
				ViewDraw.SCREEN_WIDTH * 394 / 320);
		currentLayout.addView(ctas, params);

		// The name-row captions at x 116, 183 and 255 belong to the buttons at 90, 156 and 231.
		// The middle button is SHOW_NAME_ON, so its caption is TEXT_SETTING_SETAIL.
		TextView textBt1 = new TextView(context);
		textBt1.setText(AndroidText.TEXT_SETTING_SIMPLE);
		textBt1.setTextColor(Color.rgb(45, 39, 15));
		textBt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 116 / 320,
				ViewDraw.SCREEN_WIDTH * 67 / 320);
		currentLayout.addView(textBt1, params);
		TextView textBt2 = new TextView(context);
		textBt2.setText(AndroidText.TEXT_SETTING_SETAIL);
		textBt2.setTextColor(Color.rgb(45, 39, 15));
		textBt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 183 / 320,
				ViewDraw.SCREEN_WIDTH * 67 / 320);
		currentLayout.addView(textBt2, params);
		TextView textBt003 = new TextView(context);
		textBt003.setText(AndroidText.TEXT_SETTING_NONE);
		textBt003.setTextColor(Color.rgb(45, 39, 15));
		textBt003.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 255 / 320,
				ViewDraw.SCREEN_WIDTH * 67 / 320);
		currentLayout.addView(textBt003, params);

		// The map row has two captions for its two buttons: MINI_MAP_SIMPLE at x 90 beside the
		// simple caption, and MINI_MAP_ALL at x 156 beside the detail caption.
		TextView textBt1001 = new TextView(context);
		textBt1001.setText(AndroidText.TEXT_SETTING_SIMPLE);
		textBt1001.setTextColor(Color.rgb(45, 39, 15));
		textBt1001.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 116 / 320,
				ViewDraw.SCREEN_WIDTH * 97 / 320);
		currentLayout.addView(textBt1001, params);

		TextView textBt3 = new TextView(context);
		textBt3.setText(AndroidText.TEXT_SETTING_SETAIL);
		textBt3.setTextColor(Color.rgb(45, 39, 15));
		textBt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 183 / 320,
				ViewDraw.SCREEN_WIDTH * 97 / 320);
		currentLayout.addView(textBt3, params);

		TextView textBt1002 = new TextView(context);
		textBt1002.setText(AndroidText.TEXT_SETTING_ALL);
		textBt1002.setTextColor(Color.rgb(45, 39, 15));
		textBt1002.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 116 / 320,
				ViewDraw.SCREEN_WIDTH * 127 / 320);
		currentLayout.addView(textBt1002, params);

		TextView textBt4 = new TextView(context);
		textBt4.setText(AndroidText.TEXT_SETTING_FAR);
		textBt4.setTextColor(Color.rgb(45, 39, 15));
		textBt4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 183 / 320,
				ViewDraw.SCREEN_WIDTH * 127 / 320);
		currentLayout.addView(textBt4, params);

		TextView textBt5 = new TextView(context);
		textBt5.setText(AndroidText.TEXT_SETTING_NEAR);
		textBt5.setTextColor(Color.rgb(45, 39, 15));
		textBt5.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 237 / 320,
				ViewDraw.SCREEN_WIDTH * 127 / 320);
		currentLayout.addView(textBt5, params);

		TextView textBt00 = new TextView(context);
		textBt00.setText(AndroidText.TEXT_SETTING_NONE);
		textBt00.setTextColor(Color.rgb(45, 39, 15));
		textBt00.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 287 / 320,
				ViewDraw.SCREEN_WIDTH * 127 / 320);
		currentLayout.addView(textBt00, params);

		TextView textBt6 = new TextView(context);
		textBt6.setText(AndroidText.TEXT_SETTING_SHOW);
		textBt6.setTextColor(Color.rgb(45, 39, 15));
		textBt6.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 117 / 320,
				ViewDraw.SCREEN_WIDTH * 160 / 320);
		currentLayout.addView(textBt6, params);

		TextView textBt07 = new TextView(context);
		textBt07.setText(AndroidText.TEXT_SETTING_SHOW);
		textBt07.setTextColor(Color.rgb(45, 39, 15));
		textBt07.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 255 / 320,
				ViewDraw.SCREEN_WIDTH * 160 / 320);
		currentLayout.addView(textBt07, params);

		// The team rows put accept, manual and reject captions at x 39, 135 and 232. They match
		// buttons at 10, 107 and 203, which hold indices 0, 2 and 1.
		TextView textBt08 = new TextView(context);
		textBt08.setText(AndroidText.TEXT_SETTING_AUTO_ACCEPT);
		textBt08.setTextColor(Color.rgb(45, 39, 15));
		textBt08.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 39 / 320,
				ViewDraw.SCREEN_WIDTH * 222 / 320);
		currentLayout.addView(textBt08, params);

		TextView textBt09 = new TextView(context);
		textBt09.setText(AndroidText.TEXT_SETTING_MANU_ACCEPT);
		textBt09.setTextColor(Color.rgb(45, 39, 15));
		textBt09.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 135 / 320,
				ViewDraw.SCREEN_WIDTH * 222 / 320);
		currentLayout.addView(textBt09, params);

		TextView textBtllk = new TextView(context);
		textBtllk.setText(AndroidText.TEXT_SETTING_AUTO_REJECT);
		textBtllk.setTextColor(Color.rgb(45, 39, 15));
		textBtllk.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 232 / 320,
				ViewDraw.SCREEN_WIDTH * 222 / 320);
		currentLayout.addView(textBtllk, params);

		TextView textBt000 = new TextView(context);
		textBt000.setText(AndroidText.TEXT_SETTING_AUTO_ACCEPT);
		textBt000.setTextColor(Color.rgb(45, 39, 15));
		textBt000.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 39 / 320,
				ViewDraw.SCREEN_WIDTH * 273 / 320);
		currentLayout.addView(textBt000, params);

		TextView textBt0001 = new TextView(context);
		textBt0001.setText(AndroidText.TEXT_SETTING_MANU_ACCEPT);
		textBt0001.setTextColor(Color.rgb(45, 39, 15));
		textBt0001.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 135 / 320,
				ViewDraw.SCREEN_WIDTH * 273 / 320);
		currentLayout.addView(textBt0001, params);

		TextView textBt00ddd = new TextView(context);
		textBt00ddd.setText(AndroidText.TEXT_SETTING_AUTO_REJECT);
		textBt00ddd.setTextColor(Color.rgb(45, 39, 15));
		textBt00ddd.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 232 / 320,
				ViewDraw.SCREEN_WIDTH * 273 / 320);
		currentLayout.addView(textBt00ddd, params);

		TextView textBt19 = new TextView(context);
		textBt19.setText(AndroidText.TEXT_SETTING_3_LINE);
		textBt19.setTextColor(Color.rgb(45, 39, 15));
		textBt19.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 145 / 320,
				ViewDraw.SCREEN_WIDTH * 328 / 320);
		currentLayout.addView(textBt19, params);

		TextView textBt18 = new TextView(context);
		textBt18.setText(AndroidText.TEXT_SETTING_1_LINE);
		textBt18.setTextColor(Color.rgb(45, 39, 15));
		textBt18.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 212 / 320,
				ViewDraw.SCREEN_WIDTH * 328 / 320);
		currentLayout.addView(textBt18, params);

		TextView textBt20 = new TextView(context);
		textBt20.setText(AndroidText.TEXT_SETTING_0_LINE);
		textBt20.setTextColor(Color.rgb(45, 39, 15));
		textBt20.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 273 / 320,
				ViewDraw.SCREEN_WIDTH * 328 / 320);
		currentLayout.addView(textBt20, params);

		TextView textBt21 = new TextView(context);
		textBt21.setText(AndroidText.TEXT_SETTING_ON);
		textBt21.setTextColor(Color.rgb(45, 39, 15));
		textBt21.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 114 / 320,
				ViewDraw.SCREEN_WIDTH * 361 / 320);
		currentLayout.addView(textBt21, params);

		TextView textBt22 = new TextView(context);
		textBt22.setText(AndroidText.TEXT_SETTING_ON);
		textBt22.setTextColor(Color.rgb(45, 39, 15));
		textBt22.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 275 / 320,
				ViewDraw.SCREEN_WIDTH * 361 / 320);
		currentLayout.addView(textBt22, params);
		TextView textBt23 = new TextView(context);
		textBt23.setText(AndroidText.TEXT_SETTING_ON);
		textBt23.setTextColor(Color.rgb(45, 39, 15));
		textBt23.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 114 / 320,
				ViewDraw.SCREEN_WIDTH * 394 / 320);
		currentLayout.addView(textBt23, params);
		TextView textBt24 = new TextView(context);
		textBt24.setText(AndroidText.TEXT_SETTING_ON);
		textBt24.setTextColor(Color.rgb(45, 39, 15));
		textBt24.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 275 / 320,
				ViewDraw.SCREEN_WIDTH * 394 / 320);
		currentLayout.addView(textBt24, params);

		// From here the shared buttons are attached, each 26 by 26 reference units and placed
		// about 4 units above its caption's y so it lines up with the text; for example, a button
		// at 63 for captions at 67.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 90 / 320,
				ViewDraw.SCREEN_WIDTH * 63 / 320);
		currentLayout.addView(imvSet[SHOW_NAME][SHOW_NAME_SIMPLE], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 156 / 320,
				ViewDraw.SCREEN_WIDTH * 63 / 320);
		currentLayout.addView(imvSet[SHOW_NAME][SHOW_NAME_ON], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 231 / 320,
				ViewDraw.SCREEN_WIDTH * 63 / 320);
		currentLayout.addView(imvSet[SHOW_NAME][SHOW_NAME_OFF], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 90 / 320,
				ViewDraw.SCREEN_WIDTH * 93 / 320);
		currentLayout.addView(imvSet[SHOW_MAP][MINI_MAP_SIMPLE], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 156 / 320,
				ViewDraw.SCREEN_WIDTH * 93 / 320);
		currentLayout.addView(imvSet[SHOW_MAP][MINI_MAP_ALL], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 90 / 320,
				ViewDraw.SCREEN_WIDTH * 125 / 320);
		currentLayout.addView(imvSet[PLAY_VIEW][0], params);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 156 / 320,
				ViewDraw.SCREEN_WIDTH * 125 / 320);
		currentLayout.addView(imvSet[PLAY_VIEW][1], params);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 206 / 320,
				ViewDraw.SCREEN_WIDTH * 125 / 320);
		currentLayout.addView(imvSet[PLAY_VIEW][2], params);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 260 / 320,
				ViewDraw.SCREEN_WIDTH * 125 / 320);
		currentLayout.addView(imvSet[PLAY_VIEW][3], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 90 / 320,
				ViewDraw.SCREEN_WIDTH * 157 / 320);
		currentLayout.addView(imvSet[PET_VIEW][0], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 231 / 320,
				ViewDraw.SCREEN_WIDTH * 157 / 320);
		currentLayout.addView(imvSet[MOUNT_VIEW][0], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320,
				ViewDraw.SCREEN_WIDTH * 218 / 320);
		currentLayout.addView(imvSet[OTHER_APPLY_INQUEUE][GROUP_AUTO_JOIN_ACCEPT], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 107 / 320,
				ViewDraw.SCREEN_WIDTH * 218 / 320);
		currentLayout.addView(imvSet[OTHER_APPLY_INQUEUE][GROUP_AUTO_JOIN_OFF], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 203 / 320,
				ViewDraw.SCREEN_WIDTH * 218 / 320);
		currentLayout.addView(imvSet[OTHER_APPLY_INQUEUE][GROUP_AUTO_JOIN_REJECT], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320,
				ViewDraw.SCREEN_WIDTH * 269 / 320);
		currentLayout.addView(imvSet[INVITED_INQUEUE][GROUP_AUTO_INVITE_ACCEPT], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 107 / 320,
				ViewDraw.SCREEN_WIDTH * 269 / 320);
		currentLayout.addView(imvSet[INVITED_INQUEUE][GROUP_AUTO_INVITE_OFF], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 203 / 320,
				ViewDraw.SCREEN_WIDTH * 269 / 320);
		currentLayout.addView(imvSet[INVITED_INQUEUE][GROUP_AUTO_INVITE_REJECT], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 118 / 320,
				ViewDraw.SCREEN_WIDTH * 323 / 320);
		currentLayout.addView(imvSet[CHAT_LINE][CHAT_NUM_3], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 181 / 320,
				ViewDraw.SCREEN_WIDTH * 323 / 320);
		currentLayout.addView(imvSet[CHAT_LINE][CHAT_NUM_1], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 245 / 320,
				ViewDraw.SCREEN_WIDTH * 323 / 320);
		currentLayout.addView(imvSet[CHAT_LINE][CHAT_SCROLL_OFF], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 89 / 320,
				ViewDraw.SCREEN_WIDTH * 356 / 320);
		currentLayout.addView(imvSet[WORLD_CHAT][0], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 245 / 320,
				ViewDraw.SCREEN_WIDTH * 356 / 320);
		currentLayout.addView(imvSet[COUNTRY_CHAT][0], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 89 / 320,
				ViewDraw.SCREEN_WIDTH * 390 / 320);
		currentLayout.addView(imvSet[QUEUE_CHAT][0], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 245 / 320,
				ViewDraw.SCREEN_WIDTH * 390 / 320);
		currentLayout.addView(imvSet[REGION_CHAT][0], params);

		// Two reset controls share one action: the text and the icon both call reset. They are
		// placed relative to SCREEN_HEIGHT, 49 and 59 scaled units up from the bottom, so they
		// stay near the bottom edge whatever the screen's aspect.
		BorderTextView redtext = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT,
				0xF2D54D);
		redtext.setText(AndroidText.TEXT_INIT_SETTING);
		redtext.setTextSize(Common.PAINT_TEXT_SIZE_20);
		redtext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				reset();
			}
		});
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 183 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 49 / 320);
		currentLayout.addView(redtext, params);

		ImageView imgreset = new ImageView(context);
		imgreset.setImageResource(R.drawable.but_reset_1_2);
		imgreset.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				reset();
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 42 / 320,
				ViewDraw.SCREEN_WIDTH * 42 / 320, ViewDraw.SCREEN_WIDTH * 264 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 59 / 320);

		currentLayout.addView(imgreset, params);

	}

	/**
	 * Builds the system page: network sync speed, pet plan, music on/off, effect volume and, for
	 * certain quicksdk channel types, an account-deletion button. Like initGame it re-adds shared
	 * imvSet buttons. The sound controls are created anew on each visit and stored in fields, so
	 * reset and setVolumeProgress reach the current slider.
	 */
	private void initSetting() {
		ImageView contentbg = new ImageView(context);
		contentbg.setBackgroundResource(R.drawable.contentbg1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 60 / 320);

		currentLayout.addView(contentbg, params);

		ImageView contentbg5 = new ImageView(context);
		contentbg5.setBackgroundResource(R.drawable.contentbg3);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 125 / 320);

		currentLayout.addView(contentbg5, params);

		ImageView contentbg2 = new ImageView(context);
		contentbg2.setBackgroundResource(R.drawable.contentbg2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 60 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 65 / 320);
		currentLayout.addView(contentbg2, params);

		ImageView contentbg7 = new ImageView(context);
		contentbg7.setBackgroundResource(R.drawable.contentbg1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 150 / 320);
		currentLayout.addView(contentbg7, params);

		ImageView contentbgc = new ImageView(context);
		contentbgc.setBackgroundResource(R.drawable.contentbg3);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 213 / 320);
		currentLayout.addView(contentbgc, params);

		ImageView contentbgb = new ImageView(context);
		contentbgb.setBackgroundResource(R.drawable.contentbg2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 62 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 155 / 320);
		currentLayout.addView(contentbgb, params);

		ImageView contentbgd = new ImageView(context);
		contentbgd.setBackgroundResource(R.drawable.contentbg1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 240 / 320);
		currentLayout.addView(contentbgd, params);

		ImageView contentbg15 = new ImageView(context);
		contentbg15.setBackgroundResource(R.drawable.contentbg3);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 325 / 320);
		currentLayout.addView(contentbg15, params);

		ImageView contentbge = new ImageView(context);
		contentbge.setBackgroundResource(R.drawable.contentbg2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 80 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 245 / 320);
		currentLayout.addView(contentbge, params);

		ImageView contentbgf1 = new ImageView(context);
		contentbgf1.setBackgroundResource(R.drawable.contentbg1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 352 / 320);
		currentLayout.addView(contentbgf1, params);

		ImageView contentbgf01 = new ImageView(context);
		contentbgf01.setBackgroundResource(R.drawable.contentbg3);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 417 / 320);
		currentLayout.addView(contentbgf01, params);

		ImageView contentbg80 = new ImageView(context);
		contentbg80.setBackgroundResource(R.drawable.contentbg2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 60 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 357 / 320);
		currentLayout.addView(contentbg80, params);

		// Section headers are sized as 16 * SCREEN_WIDTH / 320 and item labels as SCREEN_WIDTH *
		// 14 / 320, which gives 36 and 31 on a 720-wide screen. initGame uses the Common size
		// constants instead.
		int COLOR = 0xF2D54D, TEXT_SIZE = 16;

		BorderTextView stask = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, COLOR);
		stask.setText(AndroidText.TEXT_NETWORK_SETTING);
		stask.setTextSize(TEXT_SIZE * ViewDraw.SCREEN_WIDTH / 320);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320,
				ViewDraw.SCREEN_WIDTH * 51 / 320);
		currentLayout.addView(stask, params);

		BorderTextView pettask = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, COLOR);
		pettask.setText(AndroidText.TEXT_SETTING_PET_PLAN);
		pettask.setTextSize(TEXT_SIZE * ViewDraw.SCREEN_WIDTH / 320);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320,
				ViewDraw.SCREEN_WIDTH * 140 / 320);
		currentLayout.addView(pettask, params);

		BorderTextView ntxt = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xffffff);
		ntxt.setText(AndroidText.TEXT_NET_SPEED);
		ntxt.setTextSize(ViewDraw.SCREEN_WIDTH * 14 / 320);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 86 / 320);
		currentLayout.addView(ntxt, params);

		BorderTextView sketxt = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT,
				0xffffff);
		sketxt.setText(AndroidText.TEXT_SETTING_PET_BATTLE_PLAN);
		sketxt.setTextSize(ViewDraw.SCREEN_WIDTH * 14 / 320);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 175 / 320);
		currentLayout.addView(sketxt, params);

		// push settings are built but not added to the layout
		BorderTextView push = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, COLOR);
		push.setText("Push Message Setting");
		push.setTextSize(TEXT_SIZE * ViewDraw.SCREEN_WIDTH / 320);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320,
				ViewDraw.SCREEN_WIDTH * 315 / 320);
		BorderTextView stxt = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xffffff);
		stxt.setText("Push");
		stxt.setTextSize(ViewDraw.SCREEN_WIDTH * 14 / 320);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 348 / 320);
		BorderTextView render = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, COLOR);
		render.setText(AndroidText.TEXT_MUSIC_SETTING);
		render.setTextSize(Common.PAINT_TEXT_SIZE_16);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320,
				ViewDraw.SCREEN_WIDTH * 229 / 320);
		currentLayout.addView(render, params);

		BorderTextView yytxt = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xffffff);
		yytxt.setText(AndroidText.TEXT_SOUND_EFFECT);
		yytxt.setTextSize(Common.PAINT_TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 298 / 320);
		currentLayout.addView(yytxt, params);

		BorderTextView btxt = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xffffff);
		btxt.setText(Common.getText(RClassReader.string.SOUND_ON));
		btxt.setTextSize(Common.PAINT_TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 259 / 320);
		currentLayout.addView(btxt, params);

		// Music switch: selected when MMO2Player.playState is non-zero. A click flips playState
		// between 0 and 1, starts the game music or stops MainView.musicPlayer, and calls
		// Common.saveSystem at once rather than waiting for the close button.
		soundControlIgv = new ImageView(context);

		StateListDrawable bt5 = new StateListDrawable();
		bt5.addState(ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		bt5.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		soundControlIgv.setBackgroundDrawable(bt5);
		soundControlIgv.setSelected(MMO2Player.playState != 0);
		soundControlIgv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MMO2Player.playState == 0) {
					MMO2Player.playState = 1;
					soundControlIgv.setSelected(true);
					MainView.playeGameMusic();
				} else {
					MMO2Player.playState = 0;
					soundControlIgv.setSelected(false);
					MainView.musicPlayer.stop();
				}		
				Common.saveSystem();
			}
		});

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 140 / 320,
				ViewDraw.SCREEN_WIDTH * 258 / 320);
		currentLayout.addView(soundControlIgv, params);

		// Effect volume moves in steps of 10 percent, clamped to 0..100: from 5, the minus button
		// gives -5, clamped to 0. The percentage goes to the slider and to Common.setGameVolume as
		// level percent / 10, so 70 percent becomes level 7.
		imvSoundDec = new ImageView(context);
		imvSoundDec.setImageResource(R.drawable.setting_sound1_icon);
		imvSoundDec.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainView.soundEffectPercent -= 10;
				if (MainView.soundEffectPercent <= 0) {
					MainView.soundEffectPercent = 0;
				}
				sbSoundEffect.setProgress(MainView.soundEffectPercent);
				Common.setGameVolume(MainView.soundEffectPercent / 10);
			}
		});

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 25 / 320,
				ViewDraw.SCREEN_WIDTH * 18 / 320, ViewDraw.SCREEN_WIDTH * 96 / 320,
				ViewDraw.SCREEN_WIDTH * 298 / 320);
		currentLayout.addView(imvSoundDec, params);

		// The plus button mirrors this upward: 95 + 10 = 105, clamped to 100, which is level 10.
		imvSoundAdd = new ImageView(context);
		imvSoundAdd.setImageResource(R.drawable.setting_sound2_icon);
		imvSoundAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				MainView.soundEffectPercent += 10;
				if (MainView.soundEffectPercent >= 100) {
					MainView.soundEffectPercent = 100;
				}
				sbSoundEffect.setProgress(MainView.soundEffectPercent);
				Common.setGameVolume(MainView.soundEffectPercent / 10);
			}
		});

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 25 / 320,
				ViewDraw.SCREEN_WIDTH * 18 / 320, ViewDraw.SCREEN_WIDTH * 245 / 320,
				ViewDraw.SCREEN_WIDTH * 298 / 320);
		currentLayout.addView(imvSoundAdd, params);

		// SeekBar_MMO2 is built with Common.getMaxVolume() and then given the stored percentage.
		// setVolumeProgress and reset update this same field, so those calls affect only a slider
		// that already exists.
		sbSoundEffect = new SeekBar_MMO2(context, Common.getMaxVolume());

		sbSoundEffect.setBackIamge(getResources().getDrawable(R.drawable.slider_2_1));
		sbSoundEffect.setMiddleThumb(getResources().getDrawable(R.drawable.slider_5_4));

		sbSoundEffect.setProgress(MainView.soundEffectPercent);
		sbSoundEffect.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// A drag writes the raw progress into MainView.soundEffectPercent and sets the volume
			// level by integer division, so progress 47 gives level 4. The event is first
			// forwarded to the custom bar's progressChanged.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				sbSoundEffect.progressChanged(seekBar, progress, fromUser);

				MainView.soundEffectPercent = progress;
				Common.setGameVolume(MainView.soundEffectPercent / 10);
			}
		});

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 130 / 320,
				ViewDraw.SCREEN_WIDTH * 18 / 320, ViewDraw.SCREEN_WIDTH * 115 / 320,
				ViewDraw.SCREEN_WIDTH * 299 / 320);
		currentLayout.addView(sbSoundEffect, params);

		// Speed captions read slow, middle, fast from left to right at x 117, 187 and 259, beside
		// the SOFTSYNC_SLOW, MID and FAST buttons at 89, 160 and 230.
		TextView xtxt = new TextView(context);
		xtxt.setText(AndroidText.TEXT_SLOW);
		xtxt.setTextColor(Color.rgb(45, 39, 15));
		xtxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 117 / 320,
				ViewDraw.SCREEN_WIDTH * 85 / 320);
		currentLayout.addView(xtxt, params);
		TextView ztxt = new TextView(context);
		ztxt.setText(AndroidText.TEXT_MIDDLE);
		ztxt.setTextColor(Color.rgb(45, 39, 15));
		ztxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 187 / 320,
				ViewDraw.SCREEN_WIDTH * 85 / 320);
		currentLayout.addView(ztxt, params);
		TextView dtxt = new TextView(context);
		dtxt.setText(AndroidText.TEXT_FAST);
		dtxt.setTextColor(Color.rgb(45, 39, 15));
		dtxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 259 / 320,
				ViewDraw.SCREEN_WIDTH * 85 / 320);
		currentLayout.addView(dtxt, params);

		// Pet-plan captions: TEXT_SETTING_PET_AUTO at x 117 sits beside the PET_PLAN_OFF button at
		// 89, and TEXT_SETTING_PET_MANU at 189 sits beside PET_PLAN_ON at 160.
		TextView ktask = new TextView(context);
		ktask.setText(AndroidText.TEXT_SETTING_PET_AUTO);
		ktask.setTextColor(Color.rgb(45, 39, 15));
		ktask.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 117 / 320,
				ViewDraw.SCREEN_WIDTH * 176 / 320);
		currentLayout.addView(ktask, params);

		TextView ztask = new TextView(context);
		ztask.setText(AndroidText.TEXT_SETTING_PET_MANU);
		ztask.setTextColor(Color.rgb(45, 39, 15));
		ztask.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 189 / 320,
				ViewDraw.SCREEN_WIDTH * 176 / 320);
		currentLayout.addView(ztask, params);

		TextView pushtxt = new TextView(context);
		pushtxt.setText("Enable");
		pushtxt.setTextColor(Color.rgb(45, 39, 15));
		pushtxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 117 / 320,
				ViewDraw.SCREEN_WIDTH * 348 / 320);
		TextView pushtxt002 = new TextView(context);
		pushtxt002.setText("Disable");
		pushtxt002.setTextColor(Color.rgb(45, 39, 15));
		pushtxt002.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 189 / 320,
				ViewDraw.SCREEN_WIDTH * 348 / 320);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 89 / 320,
				ViewDraw.SCREEN_WIDTH * 81 / 320);
		currentLayout.addView(imvSet[NET_SPEED][SOFTSYNC_SLOW], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 160 / 320,
				ViewDraw.SCREEN_WIDTH * 81 / 320);
		currentLayout.addView(imvSet[NET_SPEED][SOFTSYNC_MID], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 230 / 320,
				ViewDraw.SCREEN_WIDTH * 81 / 320);

		currentLayout.addView(imvSet[NET_SPEED][SOFTSYNC_FAST], params);
		BorderTextView resetText = null;
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 89 / 320,
				ViewDraw.SCREEN_WIDTH * 172 / 320);

		currentLayout.addView(imvSet[PET_PLAN][PET_PLAN_OFF], params);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 26 / 320,
				ViewDraw.SCREEN_WIDTH * 26 / 320, ViewDraw.SCREEN_WIDTH * 160 / 320,
				ViewDraw.SCREEN_WIDTH * 172 / 320);

		currentLayout.addView(imvSet[PET_PLAN][PET_PLAN_ON], params);

		// The account-deletion button appears only when the quicksdk channel type is 0 or 24.
		// Inside this block, the local TextView named pushStatus hides the pushStatus field. Its
		// position uses ViewDraw.WIDTH_RATIO multiples instead of the SCREEN_WIDTH / 320 pattern.
		int channelType = Extend.getInstance().getChannelType();
		if (channelType == 0||channelType == 24) {
			
			TextView pushStatus = new TextView(context);
			pushStatus.setTextColor(Color.rgb(45, 28, 29));
			pushStatus.setTextSize(14);
			pushStatus.setGravity(Gravity.CENTER);
			pushStatus.setText(R.string.DESTROY_ACCOUNT);// 注销账号
			StateListDrawable regsetBG = new StateListDrawable();
			regsetBG.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.but_f_2));
			regsetBG.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.but_f_1));

			pushStatus.setBackgroundDrawable(regsetBG);
			pushStatus.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The click builds a confirmation MessageView with id 582 and fixed text
					// written in place rather than taken from AndroidText. If a dialog is
					// returned, it is wired to MainActivity.mainView for the answer, posted to
					// MainView.addHandler as message 27, and also added directly to
					// MainActivity.mainLayout with mainLP.
					MessageView msView = MessageView.getConfirmMessage(context, (short) 582,
							"提示", "提交注销申请后，工作人员将在15个工作日内审核注销信息并完成账号注销，玩家在此期间登录游戏将取消游戏账号注销审核", "仍要注销");
					if (msView != null) {
						msView.setListener(MainActivity.mainView);
						Message msg = MainView.addHandler.obtainMessage(27,
								msView);
						MainView.addHandler.sendMessage(msg);
						MainActivity.mainLayout.addView(msView, MainActivity.mainLP);
					}
				}
			});
			params = new AbsoluteLayout.LayoutParams(ViewDraw.WIDTH_RATIO * 92,
					ViewDraw.WIDTH_RATIO * 36, ViewDraw.WIDTH_RATIO * 20,
					ViewDraw.WIDTH_RATIO*450);
			currentLayout.addView(pushStatus, params);

		}
		
		// The system page has the same pair of reset controls, at the same positions, as the game
		// page. reset changes the sound settings only when a slider has been built.
		resetText = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xF2D54D);
		resetText.setText(AndroidText.TEXT_INIT_SETTING);
		resetText.setTextSize(Common.PAINT_TEXT_SIZE_20);
		resetText.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				reset();
			}
		});
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 183 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 49 / 320);
		currentLayout.addView(resetText, params);

		ImageView detete = new ImageView(context);
		detete.setImageResource(R.drawable.but_reset_1_2);
		detete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				reset();

			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 42 / 320,
				ViewDraw.SCREEN_WIDTH * 42 / 320, ViewDraw.SCREEN_WIDTH * 264 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 59 / 320);
		currentLayout.addView(detete, params);
	}

	/**
	 * Slider of the most recently built system page, or null before initSetting runs and after
	 * clean.
	 */
	private SeekBar_MMO2 sbSoundEffect = null;

	/**
	 * Lets code outside this view move the slider. It does nothing unless the system page has been
	 * built, since the slider is created there.
	 */
	public void setVolumeProgress(int index) {
		if (sbSoundEffect == null) {
			return;
		}

		sbSoundEffect.setProgress(index);
	}

	/**
	 * Builds the account page: a title bar, tip text, an email field and three buttons (unbind at
	 * x 45, bind at 125, request at 205). Each button validates the address, then asks for
	 * confirmation. The field is stored in a static so getInputEmail can read it without an
	 * instance.
	 */
	private void initAccount() {
		ImageView contentbg = new ImageView(context);
		contentbg.setBackgroundResource(R.drawable.contentbg1);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 88 / 320);
		currentLayout.addView(contentbg, params);

		ImageView contentbg5 = new ImageView(context);
		contentbg5.setBackgroundResource(R.drawable.contentbg3);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 211 / 320);

		currentLayout.addView(contentbg5, params);

		ImageView contentbg2 = new ImageView(context);
		contentbg2.setBackgroundResource(R.drawable.contentbg2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 307 / 320,
				ViewDraw.SCREEN_WIDTH * 118 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 93 / 320);
		currentLayout.addView(contentbg2, params);

		ImageView imv = new ImageView(context);
		imv.setBackgroundResource(R.drawable.bg_i_bar);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 310 / 320,
				ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320,
				ViewDraw.SCREEN_WIDTH * 55 / 320);
		currentLayout.addView(imv, params);

		// textPaint only measures strings so the title and button labels can be centred.
		Paint textPaint = new Paint(), edgePaint = new Paint();

		int textWidth = 0, textHeigh = 0;
		textPaint.setTextSize(Common.PAINT_TEXT_SIZE_14);
		textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_ACCOUNT_TITLE, textPaint);
		textHeigh = ViewDraw.getTextHeight(AndroidText.TEXT_ACCOUNT_TITLE, textPaint);

		TextView acctxt = new TextView(context);
		acctxt.setText(AndroidText.TEXT_ACCOUNT_TITLE);
		acctxt.setTextColor(Color.WHITE);
		acctxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		// The title is centred at (SCREEN_WIDTH - textWidth) / 2, so a 120-pixel title on a
		// 720-wide screen starts at x 300.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, (ViewDraw.SCREEN_WIDTH - textWidth) / 2,
				ViewDraw.SCREEN_WIDTH * 58 / 320);
		currentLayout.addView(acctxt, params);

		TextView tipstxt = new TextView(context);
		tipstxt.setText(AndroidText.TEXT_ACCOUNT_TIPS);
		tipstxt.setTextColor(Color.rgb(45, 39, 15));
		tipstxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		tipstxt.setGravity(Gravity.LEFT);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 300 / 320,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 10 / 320,
				ViewDraw.SCREEN_WIDTH * 220 / 320);
		currentLayout.addView(tipstxt, params);

		TextView mailtxt = new TextView(context);
		mailtxt.setText(AndroidText.TEXT_E_MAIL + ":");
		mailtxt.setTextColor(Color.rgb(45, 39, 15));
		mailtxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 50 / 320,
				ViewDraw.SCREEN_WIDTH * 113 / 320);
		currentLayout.addView(mailtxt, params);

		// The email field holds a single line. Every button handler trims its text before checking
		// it, so leading or trailing spaces are ignored.
		etEmail = new EditText(context);
		etEmail.setBackgroundResource(R.drawable.input_pw);
		etEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		etEmail.setPadding(ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 8 / 320, ViewDraw.SCREEN_WIDTH * 8 / 320);
		etEmail.setSingleLine();
		etEmail.setHint(AndroidText.TEXT_ENTER_MAIL);
		etEmail.setGravity(Gravity.LEFT);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 230 / 320,
				ViewDraw.SCREEN_WIDTH * 35 / 320, ViewDraw.SCREEN_WIDTH * 42 / 320,
				ViewDraw.SCREEN_WIDTH * 133 / 320);
		currentLayout.addView(etEmail, params);

		buttonOKbg = new StateListDrawable();
		buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.button_02_2));
		buttonOKbg.addState(View.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.button_02));

		btnOK = new Button_MMO2(context);
		textPaint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		int okTextWidth = ViewDraw.getTextWidth(
				Common.getText(RClassReader.string.BIND_MAIL_REQ), textPaint);
		int okTextHeight = ViewDraw.getTextHeight(
				Common.getText(RClassReader.string.BIND_MAIL_REQ), textPaint);
		// Each label is centred in its own box: x = (box width - text width) / 2, and y = (box
		// height + text height) / 2 as the baseline. On a 320-wide screen, a 40 by 12 text in the
		// 68 by 32 box gives x = 14 and y = 22.
		int okBgWidth = ViewDraw.SCREEN_WIDTH * 68 / 320;
		int okBgHeight = ViewDraw.SCREEN_WIDTH * 32 / 320;

		int okTextX = (okBgWidth - okTextWidth) / 2;
		int okTextY = (okBgHeight + okTextHeight) / 2;

		btnOK.addViewText(okTextX, okTextY, Common.getText(RClassReader.string.BIND_MAIL_REQ),
				1, 2, 0, 0xffffff,
				Common.PAINT_TEXT_SIZE_18, true);

		// Request: hides the keyboard, and for an empty or invalid address shows an alert and
		// stops. Otherwise it asks through confirmation dialog 277. Nothing is sent from here; the
		// dialog is only posted to MainView.addHandler as message 27, with MainActivity.mainView
		// as its listener.
		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.hideKeyboard();
				String mailStr = etEmail.getText().toString().trim();
				boolean isright = Common.checkEmail(mailStr);
				// checkEmail is called before the empty-string test, so it also receives empty
				// input.
				if (!isright||mailStr.equals("")) {
					MainView.alertLayer(
							Common.getText(RClassReader.string.TIPS), AndroidText.TEXT_REGISTER_ERROR3,
							false);
					return;
				}
				
				String tips = Common.returnColorString(
						Common.getText(RClassReader.string.IS_BIND_MAIL));

				// 提示确认
				MessageView confirm = null;

				confirm = MessageView.getConfirmMessage(MainView.mainContext,
						(short) 277, AndroidText.TEXT_PLEASE_CHOICE, tips, true,
						null, 0);
				if (confirm != null) {
					confirm.setListener(MainActivity.mainView);
					Message msg = MainView.addHandler.obtainMessage(27,
							confirm);
					MainView.addHandler.sendMessage(msg);
				}
			}
		});
		btnOK.setBackgroundDrawable(buttonOKbg);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 68 / 320,
				ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 205 / 320,
				ViewDraw.SCREEN_WIDTH * 173 / 320);
		currentLayout.addView(btnOK, params);

		buttonBindbg = new StateListDrawable();
		buttonBindbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.button_02_2));
		buttonBindbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.button_02));

		btnBind = new Button_MMO2(context);
		textPaint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		okTextWidth = ViewDraw.getTextWidth(AndroidText.TEXT_LANTENOR_BIND, textPaint);
		okTextHeight = ViewDraw.getTextHeight(AndroidText.TEXT_LANTENOR_BIND, textPaint);
		okBgWidth = ViewDraw.SCREEN_WIDTH * 70 / 320;
		okBgHeight = ViewDraw.SCREEN_WIDTH * 32 / 320;

		okTextX = (okBgWidth - okTextWidth) / 2;
		okTextY = (okBgHeight + okTextHeight) / 2;

		btnBind.addViewText(okTextX, okTextY, AndroidText.TEXT_LANTENOR_BIND, 1, 2,
				0, 0xffffff, Common.PAINT_TEXT_SIZE_18, true);

		// Bind follows the same validate-then-confirm steps with dialog id 267 and the BIND_TIPS
		// text run through Common.returnColorString.
		btnBind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.hideKeyboard();
				String mailStr = etEmail.getText().toString().trim();
				boolean isright = Common.checkEmail(mailStr);
				if (!isright||mailStr.equals("")) {
					MainView.alertLayer(
							Common.getText(RClassReader.string.TIPS), AndroidText.TEXT_REGISTER_ERROR3,
							false);
					return;
				}
				
				String tips = Common.returnColorString(Common.getText(RClassReader.string.BIND_TIPS));

				// 提示确认
				MessageView confirm = null;

				confirm = MessageView.getConfirmMessage(MainView.mainContext,
						(short) 267, AndroidText.TEXT_PLEASE_CHOICE, tips, true,
						null, 0);
				if (confirm != null) {
					confirm.setListener(MainActivity.mainView);
					Message msg = MainView.addHandler.obtainMessage(27,
							confirm);
					MainView.addHandler.sendMessage(msg);
				}
			}
		});
		btnBind.setBackgroundDrawable(buttonBindbg);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 70 / 320,
				ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 125 / 320,
				ViewDraw.SCREEN_WIDTH * 173 / 320);
		currentLayout.addView(btnBind, params);

		buttonUnBindbg = new StateListDrawable();
		buttonUnBindbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.button_02_2));
		buttonUnBindbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.button_02));

		btnUnBind = new Button_MMO2(context);
		textPaint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		okTextWidth = ViewDraw.getTextWidth(Common.getText(RClassReader.string.UNBIND), textPaint);
		okTextHeight = ViewDraw.getTextHeight(Common.getText(RClassReader.string.UNBIND),
				textPaint);
		okBgWidth = ViewDraw.SCREEN_WIDTH * 70 / 320;
		okBgHeight = ViewDraw.SCREEN_WIDTH * 32 / 320;

		okTextX = (okBgWidth - okTextWidth) / 2;
		okTextY = (okBgHeight + okTextHeight) / 2;

		btnUnBind.addViewText(okTextX, okTextY, Common.getText(RClassReader.string.UNBIND), 1,
				2, 0, 0xffffff, Common.PAINT_TEXT_SIZE_18, true);

		// Unbind uses dialog id 268. Its UNBIND_TIPS text is passed as-is, without
		// Common.returnColorString.
		btnUnBind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.hideKeyboard();
				String mailStr = etEmail.getText().toString().trim();
				boolean isright = Common.checkEmail(mailStr);
				if (!isright||mailStr.equals("")) {
					MainView.alertLayer(
							Common.getText(RClassReader.string.TIPS), AndroidText.TEXT_REGISTER_ERROR3,
							false);
					return;
				}
				
				String tips = Common.getText(RClassReader.string.UNBIND_TIPS);

				MessageView confirm = MessageView.getConfirmMessage(MainView.mainContext,
						(short) 268, AndroidText.TEXT_PLEASE_CHOICE, tips, true,
						null, 0);
				if (confirm != null) {
					confirm.setListener(MainActivity.mainView);// 需要在MainActivity.MainView中处理回调消息
					Message msg = MainView.addHandler.obtainMessage(27,
							confirm);
					MainView.addHandler.sendMessage(msg);
				}
			}
		});
		btnUnBind.setBackgroundDrawable(buttonUnBindbg);

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 70 / 320,
				ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 45 / 320,
				ViewDraw.SCREEN_WIDTH * 173 / 320);
		currentLayout.addView(btnUnBind, params);

	}

	/**
	 * Chooses what the protection-lock page shows. With no sub-password set, it builds the
	 * creation form. With one set but Common.subPasswordOK false, it asks MainActivity.mainView to
	 * run the check and leaves the page empty. Otherwise it shows the on/off switches.
	 */
	private void initProtectLock() {

		if (!Common.isSubPasswordSet()) {
			// A transparent view covering the area below a fixed 48-pixel top band catches taps
			// outside the inputs. It is added first, so the form draws above it. tips is assigned
			// by openProtectUI just below, before any tap can reach this listener.
			ImageView ingBg = new ImageView(context);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
					ViewDraw.SCREEN_HEIGHT - 48, 0, 48);
			currentLayout.addView(ingBg, params);
			ingBg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Common.hideKeyboard();
					if (protectionLockPwdConfirm == null || protectionLockPwd == null) {
						return;
					}

					// Both fields are compared as typed, without trimming. If either is empty the
					// listener returns early, so the indicator keeps its previous state.
					String path1 = protectionLockPwd.getText().toString();
					String path2 = protectionLockPwdConfirm.getText().toString();
					if(path1.equals("") || path2.equals("")){
						return;
					}
					tips.setVisibility(ImageView.VISIBLE);
					if (path1.equals(path2)) {
						tips.setBackgroundResource(R.drawable.right_num);
					} else {
						tips.setBackgroundResource(R.drawable.wrong_num);
					}
				}
			});

			openProtectUI(context);
		} else {
			if(!Common.subPasswordOK){
				MainActivity.mainView.doSubPasswordCheck();
			}else
			initSetProtectLock();
		}
	}

	/**
	 * Shows the on/off switches for an existing sub-password. It empties currentLayout itself
	 * because it is public and can be called while another page is on screen. Coordinates here and
	 * in openProtectUI are fixed pixels, not scaled by SCREEN_WIDTH.
	 */
	public void initSetProtectLock() {

		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}

		ImageView contentbg = new ImageView(context);
		contentbg.setBackgroundResource(R.drawable.contentbg1);
		params = new AbsoluteLayout.LayoutParams(307, 5, 6, 60);

		currentLayout.addView(contentbg, params);

		ImageView contentbg5 = new ImageView(context);
		contentbg5.setBackgroundResource(R.drawable.contentbg3);
		params = new AbsoluteLayout.LayoutParams(307, 5, 6, 125);

		currentLayout.addView(contentbg5, params);

		ImageView imv = new ImageView(context);
		imv.setBackgroundResource(R.drawable.contentbg2);
		params = new AbsoluteLayout.LayoutParams(307, 60, 6, 65);
		currentLayout.addView(imv, params);

		LockStatusIgv = new ImageView[2];

		// The title and switch row sit at y 55 and 87; each switch is placed 4 pixels above its
		// row's labels so it lines up with them.
		int height = 55, height2 = height + 32;
		BorderTextView btext = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xF1CF22);
		btext.setText(AndroidText.TEXT_PROTECTION_LOCK);
		btext.setTextSize(17);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 20, height);
		currentLayout.addView(btext, params);
		
		BorderTextView atext = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xFFFFFF);
		atext.setText(AndroidText.TEXT_PROTECTION_LOCK_SELF);
		atext.setTextSize(15);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 20, height2);
		currentLayout.addView(atext, params);

		TextView ztxt = new TextView(context);
		ztxt.setText(AndroidText.TEXT_SETTING_ON);
		ztxt.setTextColor(Color.rgb(45,39,15));
		ztxt.setTextSize(14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 184, height2);
		currentLayout.addView(ztxt, params);
		TextView ctxt = new TextView(context);
		ctxt.setText(AndroidText.TEXT_SETTING_NONE);
		ctxt.setTextColor(Color.rgb(45,39,15));
		ctxt.setTextSize(14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 264, height2);
		currentLayout.addView(ctxt, params);

		StateListDrawable bt5 = new StateListDrawable();
		bt5.addState(ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		bt5.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		LockStatusIgv[0] = new ImageView(context);
		LockStatusIgv[0].setImageDrawable(bt5);
		// Tapping on selects it immediately. If the lock is already open, nothing is sent.
		// Otherwise the tap sends request code 3 and puts MainView into loading state 28, so the
		// switch changes before the server answers.
		LockStatusIgv[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				
				Common.setOnlySelect(0, LockStatusIgv);
				if(Common.isSubPasswordOpen()){
					return;
				}
				World.doSend(World.requestSubPassword((byte)3,null));
				MainView.setLoadingConnState(28);

			}
		});
		params = new AbsoluteLayout.LayoutParams( 26, 26,  155, height2-4);
		currentLayout.addView(LockStatusIgv[0], params);

		StateListDrawable bt6 = new StateListDrawable();
		bt6.addState(ENABLED_SELECTED_STATE_SET, getResources()
				.getDrawable(R.drawable.choice_s_1));
		bt6.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.choice_s_2));
		LockStatusIgv[1] = new ImageView(context);
		LockStatusIgv[1].setImageDrawable(bt6);
		// Mirror of the on switch: it returns without sending when the lock is already off,
		// otherwise it sends code 4.
		LockStatusIgv[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.play(1, 0);
				Common.setOnlySelect(1, LockStatusIgv);
				if(!Common.isSubPasswordOpen()){
					return;
				}
				World.doSend(World.requestSubPassword((byte)4,null));
				MainView.setLoadingConnState(28);
			}
		});
		params = new AbsoluteLayout.LayoutParams( 26, 26,  237, height2-4);
		currentLayout.addView(LockStatusIgv[1], params);
		
		// The initial selection follows Common.isSubPasswordOpen: index 0 when open, 1 when
		// closed.
		if(Common.isSubPasswordOpen()){
			Common.setOnlySelect(0, LockStatusIgv);
		}else {
			Common.setOnlySelect(1, LockStatusIgv);
		}
	}

	/**
	 * Builds the creation form: notice images, captions, two masked password fields, a match
	 * indicator, a confirm button with a label laid over it, and an HTML-formatted benefit note.
	 */
	private void openProtectUI(Context context) {

		int height = 58;
		ImageView imgNotice = new ImageView(context);
		imgNotice.setBackgroundResource(R.drawable.bg_key);
		params = new AbsoluteLayout.LayoutParams(320, 139, 0, height);
		currentLayout.addView(imgNotice, params);

		ImageView imgNoticebg = new ImageView(context);
		imgNoticebg.setBackgroundResource(R.drawable.bar_notice_1);
		params = new AbsoluteLayout.LayoutParams(308, 98, 6, 280);
		currentLayout.addView(imgNoticebg, params);

		ImageView imgTips = new ImageView(context);
		imgTips.setBackgroundResource(R.drawable.but_i_2);
		params = new AbsoluteLayout.LayoutParams(36, 36, 20, 290);
		currentLayout.addView(imgTips, params);

		BorderTextView anlTxt = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xF1CF22);
		anlTxt.setText(AndroidText.TEXT_OPEN_PROTECTION_LOCK);
		anlTxt.setTextSize(17);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 88, 60);
		currentLayout.addView(anlTxt, params);

		BorderTextView xlvfTxt = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xFFFFFF);
		xlvfTxt.setText(AndroidText.TEXT_OPEN_PROTECTION_LOCK_INFO);
		xlvfTxt.setTextSize(15);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 24, 99);
		currentLayout.addView(xlvfTxt, params);

		BorderTextView xlvTxt = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xFFFFFF);
		xlvTxt.setText(AndroidText.TEXT_OPEN_PROTECTION_LOCK_PASSWORD);
		xlvTxt.setTextSize(15);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 24, 131);
		currentLayout.addView(xlvTxt, params);

		BorderTextView llvTxt = new BorderTextView(context, Gravity.LEFT, Color.TRANSPARENT, 0xFFFFFF);
		llvTxt.setText(AndroidText.TEXT_OPEN_PROTECTION_LOCK_REPLY_PASSWORD);
		llvTxt.setTextSize(15);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 24, 168);
		currentLayout.addView(llvTxt, params);

		// Both fields share one filter array. LengthFilter caps input at 10 characters, and the
		// confirm handler also requires at least 6.
		InputFilter[] filters = { new InputFilter.LengthFilter(10) };
		protectionLockPwd = new EditText_MMO2(context);
		protectionLockPwd.setBackgroundColor(0);
		protectionLockPwd.setPadding(2, 2, 2, 2);
		protectionLockPwd.setSingleLine();
		protectionLockPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		protectionLockPwd.setFilters(filters);
		params = new AbsoluteLayout.LayoutParams(118, 25, 142, 127);
		currentLayout.addView(protectionLockPwd, params);

		protectionLockPwdConfirm = new EditText_MMO2(context);
		protectionLockPwdConfirm.setBackgroundColor(0);
		protectionLockPwdConfirm.setPadding(2, 2, 2, 2);
		protectionLockPwdConfirm.setSingleLine();
		protectionLockPwdConfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
		protectionLockPwdConfirm.setFilters(filters);
		params = new AbsoluteLayout.LayoutParams(118, 25, 142, 162);
		currentLayout.addView(protectionLockPwdConfirm, params);

		// The indicator starts hidden. It is shown only after a comparison, made either by the
		// confirm button or by a tap on the backdrop.
		tips = new ImageView(context);
		tips.setBackgroundResource(R.drawable.wrong_num);
		params = new AbsoluteLayout.LayoutParams(21, 18, 268, 168);
		currentLayout.addView(tips, params);
		tips.setVisibility(ImageView.INVISIBLE);

		ImageView btnConfirm = new ImageView(context);
		btnConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the first field's length is checked: fewer than 6 characters shows an error
				// and stops. The indicator then shows whether the two fields match. A match sends
				// request code 1 with the password and enters loading state 28; a mismatch sends
				// nothing.
				Common.play(1, 0);
				Common.hideKeyboard();
				if (protectionLockPwdConfirm == null || protectionLockPwd == null) {
					return;
				}

				String path1 = protectionLockPwd.getText().toString();
				String path2 = protectionLockPwdConfirm.getText().toString();
				
				if(path1.length()<6){
					MainView.alertLayer(Common.getText(RClassReader.string.ERROR), AndroidText.TEXT_PROTECTION_LOCK_ERROR1, false);
					return ;
				}
				
				tips.setVisibility(ImageView.VISIBLE);
				if (path1.equals(path2)) {
					tips.setBackgroundResource(R.drawable.right_num);
					World.doSend(World
							.requestSubPassword((byte) 1, protectionLockPwd.getText().toString()));
					MainView.setLoadingConnState(28);
				} else {
					tips.setBackgroundResource(R.drawable.wrong_num);
				}
			}
		});

		StateListDrawable regsetBG = new StateListDrawable();
		regsetBG.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_22_2));
		regsetBG.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_2w_1));
		btnConfirm.setBackgroundDrawable(regsetBG);
		params = new AbsoluteLayout.LayoutParams(74, 32, 135, 200);
		currentLayout.addView(btnConfirm, params);

		// The label is a separate TextView in the same 74 by 32 box at 135, 200 as the button,
		// added afterwards so it draws over the button image.
		TextView txtqrjhTxt2 = new TextView(context);
		txtqrjhTxt2.setText(AndroidText.TEXT_OK);
		txtqrjhTxt2.setTextColor(Color.BLACK);
		txtqrjhTxt2.setTextSize(15);
		txtqrjhTxt2.setGravity(Gravity.CENTER);
		params = new AbsoluteLayout.LayoutParams(74, 32, 135, 200);
		currentLayout.addView(txtqrjhTxt2, params);

		TextView qfdkTxt2 = new TextView(context);
		String value = AndroidText.TEXT_PROTECTION_LOCK_BENEFIT;

		// The benefit text is parsed as HTML, so markup in TEXT_PROTECTION_LOCK_BENEFIT is
		// rendered as formatting.
		qfdkTxt2.setText(Html.fromHtml(value));
		qfdkTxt2.setTextColor(Color.rgb(57,29,17));
		qfdkTxt2.setTextSize(14);
		qfdkTxt2.setGravity(Gravity.LEFT);

		params = new AbsoluteLayout.LayoutParams(250, 88, 62, 300);
		currentLayout.addView(qfdkTxt2, params);
	}

	/**
	 * Restores defaults: writes a fixed default bit pattern into World.myPlayer.setting, then
	 * re-derives every row's selection and setValue the same way initset does. If the system page
	 * has been built, it also sets effect volume to 10 percent (level 1) and the getItem choice to
	 * 0. It does not call Common.saveSystem.
	 */
	private void reset() {// 恢复默认值
		int setting;
		World.myPlayer.setting = setting = 0x450949;
		boolean isFound = false;
		// First match wins: with row flags 0x1, 0x2, 0x4 and a setting holding 0x6, index 1 is
		// chosen and the inner loop stops, even though bit 0x4 is also set. A row with no matching
		// bit falls back to index 0.
		for (int i = 0; i < Common.SETTING_FLAGS.length; i++) {
			isFound = false;
			for (int kk = 0; kk < Common.SETTING_FLAGS[i].length; kk++) {
				if ((Common.SETTING_FLAGS[i][kk] & setting) != 0) {
					isFound = true;
					setSelect(i, kk);
					setValue[i] = kk;
					break;
				}
			}
			if (!isFound) {
				setSelect(i, 0);
				setValue[i] = 0;
			}
		}
		if (sbSoundEffect != null) {
			MainView.soundEffectPercent = 10;
			sbSoundEffect.setProgress(MainView.soundEffectPercent);
			Common.setGameVolume(MainView.soundEffectPercent / 10);
			Common.setOnlySelect(0, getItem);
			nextSettingFlag2(0);
		}
	}

	/**
	 * Reads the player's setting word into setValue, one entry per Common.SETTING_FLAGS row, and
	 * marks the matching buttons. setValue is reallocated here and sized by the flag table, not by
	 * imvSet. Requires World.myPlayer to be non-null.
	 */
	public void initset() {
		int setting = World.myPlayer.setting;
		setValue = new int[Common.SETTING_FLAGS.length];
		boolean isFound = false;
		for (int i = 0; i < Common.SETTING_FLAGS.length; i++) {
			isFound = false;
			for (int kk = 0; kk < Common.SETTING_FLAGS[i].length; kk++) {
				if ((Common.SETTING_FLAGS[i][kk] & setting) != 0) {
					isFound = true;
					setSelect(i, kk);
					setValue[i] = kk;
					break;
				}
			}
			if (!isFound) {
				setSelect(i, 0);
				setValue[i] = 0;
			}

		}
		Common.setOnlySelect(World.myPlayer.setting2, getItem);
	}

	/**
	 * Changes only the images of a row; it never touches setValue or the setting word. Radio rows
	 * return quietly when the row or slot has no button, as for SHOW_HEAD or MINI_MAP_OFF. Toggle
	 * rows accept only status 0 or 1.
	 */
	public void setSelect(int setnum, int status) {
		if (setnum < 0 || setnum > SET_NUM) {
			return;
		}

		if (setnum < WORLD_CHAT && setnum != PET_VIEW && setnum != MOUNT_VIEW) {
			if (imvSet[setnum] == null) {
				return;
			}
			if (imvSet[setnum][status] == null) {
				return;
			}
		} else if (status > 1) {
			return;
		}

		if (setnum < WORLD_CHAT && setnum != PET_VIEW && setnum != MOUNT_VIEW) {
			Common.setOnlySelect(status, imvSet[setnum]);
		} else {
			// single toggle: status 0 means on
			if (status == 0) {
				imvSet[setnum][0].setSelected(true);
			} else {
				imvSet[setnum][0].setSelected(false);
			}
		}
	}

	/**
	 * Writes one row's choice into World.myPlayer.setting. It clears every non-zero flag of the
	 * row, then ORs in the chosen one, leaving other rows' bits untouched. With row flags 0x1,
	 * 0x2, 0x4, setting 0x13 and status 2, clearing gives 0x10 and setting gives 0x14. A zero flag
	 * for the chosen status leaves no bit of the row set. Returns without change when there is no
	 * player.
	 */
	public void upDataSet(int viewId, int status) {
		if (viewId < 0 || viewId > Common.SETTING_FLAGS.length || status < 0
				|| status > Common.SETTING_FLAGS[viewId].length) {
			return;
		}
		if (World.myPlayer == null) {
			return;
		}
		int setting = World.myPlayer.setting;

		for (int kk = 0; kk < Common.SETTING_FLAGS[viewId].length; kk++) {
			if (Common.SETTING_FLAGS[viewId][kk] != 0) {
				setting &= ~Common.SETTING_FLAGS[viewId][kk];
			}
		}

		setting |= Common.SETTING_FLAGS[viewId][status];
		World.myPlayer.setting = setting;
	}

	/**
	 * Replaces setting2 entirely with the SETTING_FLAGS2 entry at index. It is static, so it needs
	 * no instance, and it returns without change when there is no player.
	 */
	public static void nextSettingFlag2(int index) {
		if (World.myPlayer == null) {
			return;
		}

		int setting = Common.SETTING_FLAGS2[index];
		World.myPlayer.setting2 = setting;
	}

	/**
	 * Scratch layout params, reassigned before each addView. A new object is built each time
	 * because each added view keeps the params it was given.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	private ImageView imvSoundDec = null, imvSoundAdd = null;
	/**
	 * Button rows indexed by the row constants. They are kept across page switches and moved into
	 * each new page by the page builders.
	 */
	private ImageView[][] imvSet = null;
	private ImageView soundControlIgv = null, battleMsgControlIgv = null;
	private ImageView getItem[] = null;
	private ImageView pushStatus[] = null;
	private Tab_MMO2 tabTitle = null;
	/**
	 * Index of the shown tab; the tab listener compares against it to skip rebuilding the same
	 * page.
	 */
	public int currentIndex = 0;
	/**
	 * Current choice for each setting row, sized by Common.SETTING_FLAGS. The toggle handlers read
	 * and flip it directly.
	 */
	int setValue[];
	private AbsoluteLayout currentLayout = null;
	EditText_MMO2 protectionLockPwd = null;
	EditText_MMO2 protectionLockPwdConfirm = null;
	/**
	 * Static so getInputEmail can read it without an instance. Each new account page replaces it,
	 * and clean sets it to null.
	 */
	private static EditText etEmail = null;

	private StateListDrawable buttonOKbg = null;
	private StateListDrawable buttonBindbg = null;
	private StateListDrawable buttonUnBindbg = null;

	Context context;

	/**
	 * Returns the email text untrimmed, or an empty string when no account page has been built or
	 * after clean.
	 */
	public static String getInputEmail() {
		if (etEmail == null) {
			return "";
		}
		return etEmail.getText().toString();
	}

	/**
	 * The two protection-lock switches, index 0 on and 1 off, rebuilt by initSetProtectLock.
	 */
	ImageView LockStatusIgv[];

	/**
	 * These MMO2LayOut overrides are empty: the screen is made of child views that draw themselves
	 * and handle their own input.
	 */
	@Override
	public void logic() {

	}

	@Override
	public void drawLayout(Canvas canvas, int l, int t, Paint paint) {

	}

	/**
	 * Returns null; this screen supplies no action text.
	 */
	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int keyCode, int action) {

	}

	/**
	 * Drops references to views and controls. Afterwards setVolumeProgress does nothing, reset
	 * skips the sound settings, and getInputEmail returns an empty string. imvSet, setValue and
	 * the lock switches are left in place.
	 */
	@Override
	public void clean() {
		params = null;
		getItem = null;
		pushStatus = null;
		imvSoundDec = null;
		imvSoundAdd = null;
		sbSoundEffect = null;
		tabTitle = null;
		protectionLockPwd = null;
		protectionLockPwdConfirm = null;

		btnOK = null;
		btnBind = null;
		etEmail = null;

	}
	
	/**
	 * Builds the customer-service page: a title bar with the TIPS string centred, and
	 * Common.ServiceTips below it. The tip's top is (tipHeight + 86) scaled by SCREEN_WIDTH / 320,
	 * so a 14-pixel text height on a 720-wide screen puts it at 100 * 720 / 320 = 225.
	 */
	private void initCS() {
		Paint paint = new Paint();
		paint.setTextSize(Common.PAINT_TEXT_SIZE_14);
		int titleWidth = ViewDraw.getTextWidth(Common.getText(RClassReader.string.TIPS), paint);

		ImageView bgIgv = new ImageView(context);

		ImageView contentbg2 = new ImageView(context);
		contentbg2.setBackgroundResource(R.drawable.bg_i_bar);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 310 / 320,
				ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320,
				ViewDraw.SCREEN_WIDTH * 55 / 320);
		currentLayout.addView(contentbg2, params);

		TextView acctxt = new TextView(context);

		acctxt.setText(Common.getText(RClassReader.string.TIPS));
		acctxt.setTextColor(Color.WHITE);
		acctxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, (ViewDraw.SCREEN_WIDTH - titleWidth) / 2,
				ViewDraw.SCREEN_WIDTH * 58 / 320);
		currentLayout.addView(acctxt, params);

		TextView tipstxt = new TextView(context);
		tipstxt.setText(Common.ServiceTips);
		tipstxt.setTextColor(Color.rgb(45,39,15));
		tipstxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		tipstxt.setGravity(Gravity.LEFT);
		int tipWidth = ViewDraw.SCREEN_WIDTH * 300 / 320;
		int tipHeight = ViewDraw.getTextHeight(Common.getText(RClassReader.string.TIPS), paint);
		params = new AbsoluteLayout.LayoutParams(tipWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 10 / 320, (tipHeight + 86) * ViewDraw.SCREEN_WIDTH / 320);
		currentLayout.addView(tipstxt, params);
	}

}
