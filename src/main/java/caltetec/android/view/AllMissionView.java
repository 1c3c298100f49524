/*
 * Builds the mission screen: a close button, a scrollable tab strip, a scroll-toggle button and a
 * container that holds one content layout at a time. The tab list has one title when
 * World.daily_mission parses to 0, and five titles otherwise. The opening tab comes from one-shot
 * static flags, then the daily mark, then the common tab. The constructor and tab changes both go
 * through setCurContent, which swaps the container's child and registers this view as its
 * listener. The child's actions come back through processLayoutAction and are sent upward as this
 * view's own action codes with notifyLayoutAction.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TabHost;

import com.alteto.quick.R;

import java.util.Vector;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class AllMissionView extends MMO2LayOut implements LayoutListener {
	/**
	 * Tab indices; they are also the values given to setCurContent and setCurrentTab, so index 4
	 * is the fifth title.
	 */
	public final static int TITLE_COMMON_MISSION = 0;
	public final static int TITLE_PLOT_MISSION = 1;
	public final static int TITLE_FB_MISSION = 2;
	public final static int TITLE_ACTIVE_MISSION = 3;
	public final static int TITLE_DAILY_MISSION = 4;

	/**
	 * Action codes sent upward with notifyLayoutAction; 15 and 16 are also the codes a daily
	 * mission child reports, and they are forwarded unchanged.
	 */
	public final static int ACTION_JUMP_TO_NPC = 11;
	public final static int ACTION_JUMP_TO_TARGET_MAP = 12;
	public final static int ACTION_CALL_FRIEND = 13;
	public final static int ACTION_GET_DAILY_MISSION_LIST = 14;
	public final static int ACTION_DAILI_MISSION_REFRESH = 15;
	public final static int ACTION_DAILY_MISSION_REWARD = 16;

	/**
	 * One-shot requests that init reads to pick the opening tab. If several are set, only the
	 * first in this order is used and cleared; the rest stay set for the next open.
	 */
	public static boolean IS_PLOT_MISSION = false;
	public static boolean IS_FB_MISSION = false;
	public static boolean IS_ACTIVE_MISSION = false;
	public static boolean IS_DAILY_MISSION = false;
	
	public ImageView scrollButton = null;
	/**
	 * Records which end the tab strip was last scrolled to by the scroll button; the button then
	 * shows the drawable for the opposite direction.
	 */
	public boolean isRight = false;
	public StateListDrawable scrollButtonRightbg;
	public StateListDrawable scrollButtonLeftbg;
	
	private MissionView missionView = null;
	/**
	 * Created once on first use and reused across tab switches, unlike missionView, which is
	 * rebuilt on each switch.
	 */
	private DailyMissionView dailyMissionView = null;
	private AbsoluteLayout layoutContainer = null;
	private MMO2LayOut content = null;
	public Tab_MMO2 tabTitle = null;
	public ImageView dailymarkView = null;
	
	private Context context;
	
	/**
	 * Starts at -1 so the first setCurContent call never hits its early return.
	 */
	private int curTitle = -1;

	public AllMissionView(Context context, short type) {
		super(context, type);
		this.context = context;
		ViewDraw.initBG(context, this);
		init(context, type);
	}

	private void init(Context context, short type) {
		String[] titles;
		// Integer.parseInt throws if World.daily_mission is not a decimal integer; a value of 0
		// leaves only the common tab.
		if (Integer.parseInt(World.daily_mission) == 0) {
			titles = new String[1];
			titles[0] = Common.getText(R.string.ALL_MISSION_TITLE_COMMON_MISSION);
			
		} else {
			titles = new String[5];
			titles[0] = Common.getText(R.string.ALL_MISSION_TITLE_COMMON_MISSION);
			titles[1] =  Common.getText(R.string.MISSION_TAP_PLOT);
			titles[2] = Common.getText(R.string.MISSION_TAP_FB);
			titles[3] = Common.getText(R.string.MISSION_TAP_DAILY);
			titles[4] = Common.getText(R.string.ALL_MISSION_TITLE_DAILY_MISSION);
		}

		StateListDrawable closeBG = new StateListDrawable();
		closeBG.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources()
				.getDrawable(R.drawable.but_8_2));
		closeBG.addState(View.ENABLED_STATE_SET, context.getResources()
				.getDrawable(R.drawable.but_8_1));

		ImageView closeButton = new ImageView(context);
		closeButton.setImageDrawable(closeBG);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!World.isCanGuideDoNext(v, null)){
					return;
				}
				
				Common.hideKeyboard();
				// 关闭界面
				AllMissionView.this.notifyLayoutAction(2);
			}
		});

		// Sizes scale by SCREEN_WIDTH/320; on a 640-pixel-wide screen the close button is 88 by 88
		// at x 0, y 6.
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 44 / 320, 0,
				ViewDraw.SCREEN_WIDTH * 3 / 320);
		addView(closeButton, lp);

		// The container must exist before setCurContent runs below, because that method clears and
		// refills it.
		layoutContainer = new AbsoluteLayout(context);
		lp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
		addView(layoutContainer, lp);
		
		if(IS_PLOT_MISSION){
			setCurContent(TITLE_PLOT_MISSION);
			IS_PLOT_MISSION = false;
		}else if(IS_FB_MISSION){
			setCurContent(TITLE_FB_MISSION);
			IS_FB_MISSION = false;
		}else if(IS_ACTIVE_MISSION){
			setCurContent(TITLE_ACTIVE_MISSION);
			IS_ACTIVE_MISSION = false;
		}else if(IS_DAILY_MISSION){
			setCurContent(TITLE_DAILY_MISSION);
			IS_DAILY_MISSION = false;
		}else if(MainLayout.Daily_Marking == 1){
			setCurContent(TITLE_DAILY_MISSION);
		}else{
			setCurContent(TITLE_COMMON_MISSION);
		}

		tabTitle = new Tab_MMO2(context);
		//如有每日必做的任务则显示小红点
		if(MainLayout.Daily_Marking == 1){
			// The second argument is 4 (TITLE_DAILY_MISSION) when marked and -1 otherwise; the
			// strip is scrolled fully right so the last tab is in view.
			tabTitle.setTabs(titles, 4);
			tabTitle.fullScroll(View.FOCUS_RIGHT);
		}else
			tabTitle.setTabs(titles, -1);
		// setCurContent has already run, so curTitle is set and this only syncs the tab selection.
		tabTitle.setCurrentTab(curTitle);
		tabTitle.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// During the tutorial, only a change to the tab whose index equals the guide
				// target view's id is acted on; other changes leave the content as it is and the
				// guide dialog open.
				if (World.isTutorialDoing()) {
					if (World.guildDialogLayer == null) {
						return;
					}
					int target = World.guildDialogLayer.targetView.getId();
					if(tabTitle.getCurrentTab() == target){
						 World.closeGuildDialogLayer();

						// 跳转后收回键盘
						Common.hideKeyboard();

						// Reads the index from tabTitle instead of parsing tabId as the
						// non-tutorial branch does.
						int curTitle = tabTitle.getCurrentTab();
						setCurContent(curTitle);
						if (curTitle == TITLE_DAILY_MISSION) {// 每日必做的页面
							// 取得策划配置的start_level数值，并判断与玩家某级
							int startLevel = Integer.parseInt(World.daily_mission);
							Player curPlayer = (Player)World.myPlayer;
							// A null player or a level below start_level sends no list request.
							if (curPlayer != null && curPlayer.level >= startLevel) {
								notifyLayoutAction(ACTION_GET_DAILY_MISSION_LIST);
							}
						}
					}
					
				} else {
					// 跳转后收回键盘
					Common.hideKeyboard();

					// tabId must be the tab's decimal index; parseInt throws otherwise.
					int curTitle = Integer.parseInt(tabId);
					setCurContent(curTitle);
					if (curTitle == TITLE_DAILY_MISSION) {// 每日必做的页面
						// 取得策划配置的start_level数值，并判断与玩家某级
						int startLevel = Integer.parseInt(World.daily_mission);
						Player curPlayer = (Player)World.myPlayer;
						if (curPlayer != null && curPlayer.level >= startLevel) {
							notifyLayoutAction(ACTION_GET_DAILY_MISSION_LIST);
						}
					}
				}
			}
		});
		
		// The tab strip is placed relative to a 320-wide layout; on a 320-pixel screen it sits at
		// x 50, y 11 and is 184 by 37.
		int left = ViewDraw.SCREEN_WIDTH * 50 / 320;
		
		lp = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 184 / 320,
				ViewDraw.SCREEN_WIDTH * 37 / 320,  left,
				ViewDraw.SCREEN_WIDTH * 11 / 320);
		addView(tabTitle, lp);
		scrollButton = new ImageView(context);
		
		scrollButtonRightbg = new StateListDrawable();
		scrollButtonLeftbg = new StateListDrawable();
		scrollButtonRightbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_right_4));
		scrollButtonRightbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_right_3));
		scrollButtonLeftbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_left_4));
		scrollButtonLeftbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_left_3));
		scrollButton.setBackgroundDrawable(scrollButtonRightbg);
		scrollButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(!World.isCanGuideDoNext(v, null)){
					return;
				}
				
				// 点击音效
				Common.play(1, 0);
				
				// Each click flips direction: the first scrolls right and switches to the
				// left-arrow drawable, and the second scrolls back left.
				isRight = !isRight;
				ImageView imgView = (ImageView)v;
				
				if (isRight) {
					tabTitle.fullScroll(View.FOCUS_RIGHT);
					imgView.setBackgroundDrawable(scrollButtonLeftbg);
				} else {
					tabTitle.fullScroll(View.FOCUS_LEFT);
					imgView.setBackgroundDrawable(scrollButtonRightbg);
				}
			}
		});
		
		lp = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*38/320, ViewDraw.SCREEN_WIDTH*33/320,
				ViewDraw.SCREEN_WIDTH*235/320,  ViewDraw.SCREEN_WIDTH*6/320);
		addView(scrollButton, lp);
	}

	/**
	 * 设置当前显示的内容
	 * 
	 * @param curTitle
	 *            标题序号
	 */
	protected void setCurContent(int curTitle) {
		// Re-selecting the tab already shown does nothing, so the current content and its state
		// are kept.
		if (this.curTitle == curTitle) {
			return;
		} else {
			this.curTitle = curTitle;
		}

		// Cleared first so an unmatched index leaves the container empty after removeAllViews.
		content = null;
		switch (curTitle) {
		case TITLE_COMMON_MISSION:
			missionView = new MissionView(context, (short) 71);
			content = missionView;
			// Only the common-mission view is published to MainView.missionView; the other mission
			// types leave it unchanged.
			MainView.missionView = missionView;
			break;
		case TITLE_PLOT_MISSION:
			missionView = new MissionView(context, (short) 292);
			content = missionView;
			break;
		case TITLE_FB_MISSION:
			missionView = new MissionView(context, (short) 293);
			content = missionView;
			break;
		case TITLE_ACTIVE_MISSION:
			missionView = new MissionView(context, (short) 294);
			content = missionView;
			break;
		case TITLE_DAILY_MISSION:
			// 取得策划所配的任务开启等级和玩家当前等级
			int startLevel = Integer.parseInt(World.daily_mission);
			Player curPlayer = (Player)World.myPlayer;
			// A null player skips both the daily view and the alert and drops to the fallback
			// below.
			if (curPlayer != null) {
				if (curPlayer.level >= startLevel) {// 如果玩家等级够高则创建每日必做界面
					if (dailyMissionView == null) {// 只创建一次，之后重复使用
						dailyMissionView = new DailyMissionView(context, (short) 210);
					}
					content = dailyMissionView;
					// This break leaves the switch, so the fallback below runs only when the daily
					// view was not chosen.
					break;
				} else {
					// 提示窗口
					MainView.alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.ALL_MISSION_LEVEL_TOO_LOW_1) + startLevel
							+ Common.getText(R.string.ALL_MISSION_LEVEL_TOO_LOW_2),
							false);
				}
			}
			// 不能显示每日必做时改为显示剧情任务
			missionView = new MissionView(context, (short) 292);
			// curTitle stays TITLE_DAILY_MISSION after this fallback, so selecting the daily tab
			// again returns early without rechecking the level.
			content = missionView;
			break;
		default:
			break;
		}

		// The old content is removed before the new one is added, so the container holds at most
		// one child.
		layoutContainer.removeAllViews();
		if (content != null) {
			// Registers this view so that the child's actions reach processLayoutAction.
			content.setListener(this);
			layoutContainer.addView(content);
		}
	}
	
	/**
	 * Hands the list to the daily view; it is ignored if that view was never created, for example
	 * because the player's level was too low.
	 */
	public void addDailyMissionList(Vector dailyMissionList, int vc){
		if (dailyMissionView != null) {
			dailyMissionView.addDailyMissionList(dailyMissionList, vc);
		}
	}

	@Override
	public void clean() {
	}

	@Override
	public void drawLayout(Canvas canvas, int x, int y, Paint paint) {
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int keyCode, int action) {
	}

	@Override
	public void logic() {
	}

	@Override
	public void processLayoutAction(MMO2LayOut layout, int action) {
		if (layout == null) {
			return;
		}

		// Dispatch is on the child's type code, and only 71 and 210 are handled, so actions from
		// the 292, 293 and 294 mission views are ignored.
		switch (layout.type) {
		case 71:
			processMissionLayoutAction((MissionView) layout, action);
			break;

		case 210:
			processDailyMissionLayoutAction((DailyMissionView) layout, action);
			break;
		}
	}

	@Override
	public void processLayoutClose(MMO2LayOut layout) {
	}

	/**
	 * Maps the child's codes to this view's codes: 4 to 11, 5 to 12 and 7 to 13; any other code is
	 * dropped.
	 */
	public void processMissionLayoutAction(MissionView layout, int action) {
		if (action == 4) {
			notifyLayoutAction(ACTION_JUMP_TO_NPC);
		} else if (action == 5) {
			notifyLayoutAction(ACTION_JUMP_TO_TARGET_MAP);
		} else if (action == 7) {
			notifyLayoutAction(ACTION_CALL_FRIEND);
		}
	}

	/**
	 * Forwards 15 and 16 with the same value; other codes are dropped.
	 */
	public void processDailyMissionLayoutAction(DailyMissionView layout,
			int action) {
		if(action == ACTION_DAILI_MISSION_REFRESH){
			notifyLayoutAction(ACTION_DAILI_MISSION_REFRESH);
		} else if(action == ACTION_DAILY_MISSION_REWARD) {
			notifyLayoutAction(ACTION_DAILY_MISSION_REWARD);
		}
	}
}
