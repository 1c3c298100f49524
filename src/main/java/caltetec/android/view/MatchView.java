/*
 * Builds a full-screen match panel: a title bar with three tabs and a back button, above a content
 * area whose contents depend on the selected tab. initLayout clears the view, calls initTitle,
 * creates the screen-sized currentLayout and then setCurrentPanel; tab changes re-enter
 * setCurrentPanel, and the back button calls notifyLayoutAction(2). The match and cross-realm tabs
 * are built inline as buttons that post MainView handler messages, send World requests or chat
 * commands. The help tab instead puts a child MMO2LayOut into currentLayoutchild, and drawLayout
 * forwards drawing to that child. initLayout must run before any panel method, because each panel
 * method reads currentLayout.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TabHost;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.GameHelp;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Implements LayoutListener so the attribute ListLayout built in initSociety, which registers this
 * view as its listener, reports its actions to processLayoutAction.
 */
public class MatchView extends MMO2LayOut implements LayoutListener
{	
	Context context;
	public Player model;
	public Skill[] skillList;
	public static final int VIEW_ID_IMVBACK = 20000;
	public static final int VIEW_ID_SCROLLBUTTON = 20001;
	public static final int VIEW_ID_LEARN_SKILL = 20002;
	public static final int VIEW_ID_GUILD_LEARN_SKILL =20003;
	public static final int isUseSkillViewId = 0;
	/**
	 * Each constructor call overwrites this, so it holds the most recently created instance.
	 */
	public static MatchView playerInfoView;
	private AbsoluteLayout.LayoutParams params = null;
	private ImageView imvBack = null;
	public ImageView scrollButton = null;
	
	public Tab_MMO2 tab;
	
	/**
	 * Starts at -1 so the first initLayout call with any real tab index gets past the same-tab
	 * check and builds the view.
	 */
	int currentIndex = -1;
	public AbsoluteLayout currentLayout = null;
	public static MonsterAlmanacView almanacView;
	
	/**
	 * Positions here and below use the pattern SCREEN_WIDTH * n / 320, which scales a
	 * 320-pixel-wide design to the real width with truncating division; at width 480, 55 becomes
	 * 82 and 135 becomes 202.
	 */
	public static final int MOVIE_X = ViewDraw.SCREEN_WIDTH * 55 / 320;
	public static final int MOVIE_Y = ViewDraw.SCREEN_WIDTH * 135 / 320;

	/**
	 * Set only for the help or attribute-list tabs. The match and cross-realm tabs leave it null,
	 * so drawLayout then draws no child.
	 */
	public MMO2LayOut currentLayoutchild = null;

	int stopFrameNum = 40;
	
	public AbsoluteLayout convenientLayout = null;
	public ImageView[] imvConvenient = new ImageView[4];
	public MarqueeTextView[] tvName = new MarqueeTextView[4];

	public AnimationDrawable rocketAnimation;
	public ImageView rocketImage = null;
	public boolean isRight = false;
	/**
	 * 标签页索引
	 */
	public static final int MATCH_PK = 0;
	public static final int CROSS_REALM_PK = 1;
	public static final int GAME_HELP = 2;
	
	public static final int PET_MIX = 1;
	
	public static final int HANDLER_TYPE_EQUIP = 101;
		
	boolean isShowPetSkill = false;
	
	public static final int ACTION_GET_ACHIEVEMENT = 21;
	public static final int ACH_PAGE_SIZE = 10;
	public static int achPage = 0;
	
	int autoSkillStart;
	int autoSkillEnd;
	
	short childType = 0;
	
	PlayerInfoViewOnClickListener onClickListener;
	

	public MatchView(Context context, short type, Player player, Skill[] skillList) {
		super(context, type);
		playerInfoView=this;
		this.context = context;
		this.model = player;
		this.skillList = skillList;
		onClickListener = new PlayerInfoViewOnClickListener();
	}
	
	/**
	 * 标签页标题
	 * @return
	 */
	private String[] getPlayerInfoTab(){
		// Element order must stay MATCH_PK, CROSS_REALM_PK, GAME_HELP, because tab IDs are parsed
		// back into these indexes.
		String[] tabStr = new String[3];
		tabStr[0] = Common.getText(R.string.GAME_MATCH_BTN);
		tabStr[1] = Common.getText(R.string.CROSS_REALM_PK);
		tabStr[2] = Common.getText(R.string.GAME_HELP);
		return tabStr;
	}
	public void initLayout(int tab) { 
		clean();
		// Requesting the tab that is already current does nothing; calling setCurrentTab with the
		// same value first also makes this call a no-op.
		if(currentIndex == tab)
			return;
		if(getChildCount() > 0)
			removeAllViews();
		
		currentIndex = tab;
		setBackgroundColor(Color.TRANSPARENT);
		
		// The title widgets are added first, then currentLayout covers the whole screen at (0,0);
		// each panel starts its content at y = SCREEN_WIDTH*50/320, below the 48/320-tall bar.
		initTitle();
		
		currentLayout = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, 0);
		addView(currentLayout, params);
		// Uses currentIndex as initTitle left it, which is the value read back from the tab widget
		// rather than necessarily the argument.
		setCurrentPanel(currentIndex);
	}
	
	public void setCurrentTab(int tab) {
		currentIndex = tab;
	}
	
	public int getCurrentTab() {
		return this.currentIndex;
	}

	/**
	 * 切换标签页面板
	 * @param indext
	 */
	public void setCurrentPanel(int indext) {
		// The old child is cleaned before its reference is dropped. An index outside 0..2 matches
		// no case and leaves currentLayout's previous views in place.
		if(currentLayoutchild != null){
			currentLayoutchild.clean();
		}
		currentLayoutchild = null;
		switch (indext) {
		case MATCH_PK :
			initMatchPk();
			break;
		case CROSS_REALM_PK:
			initCrossRealmPk() ;
			break;	
		case GAME_HELP:
			// In spanned-arena mode the third tab shows the attribute list instead of the game
			// help panel.
			if (World.isSpannedArena) {
				initSociety();	
			} else {
				initGameHelp();
			}
			break;
		}
	}
	
	public void setShowPetSkill(boolean isShowPetSkill) {
		this.isShowPetSkill = isShowPetSkill;
	}
	
	/**
	 * 标题栏、标签、返回按钮
	 */
	public void initTitle() {
		ImageView titleBar = new ImageView(context);
		titleBar.setBackgroundResource(R.drawable.bg_bar);
		addView(titleBar, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 48 / 320, 0, 0));
		
		tab = new Tab_MMO2(context);
		tab.setTabs(getPlayerInfoTab(), -1);
		tab.setCurrentTab(currentIndex);
		// Reads the index back from Tab_MMO2 so currentIndex matches whatever tab the widget
		// actually selected.
		currentIndex = tab.getCurrentTab();
		AbsoluteLayout.LayoutParams tabParams = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*184/320, ViewDraw.SCREEN_WIDTH*37/320, ViewDraw.SCREEN_WIDTH*44/320, ViewDraw.SCREEN_WIDTH*11/320);
		addView(tab, tabParams);
		tab.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Tab taps are ignored while the local player is dead, so the current panel stays
				// in place.
				if (World.myPlayer.isDead()) {
					return;
				}
				// Tab IDs must be decimal strings; any other ID makes Integer.parseInt throw
				// NumberFormatException.
				currentIndex = Integer.parseInt(tabId);
				setCurrentPanel(currentIndex);
			}
		});
		
		// Only type 1003 gets this button. It shares onClickListener, which acts only on
		// VIEW_ID_IMVBACK, so a click on it goes through the guide check and then does nothing
		// more.
		if(type == 1003){
			scrollButton = new ImageView(context);
			scrollButton.setId(VIEW_ID_SCROLLBUTTON);
			scrollButton.setOnClickListener(onClickListener);
			AbsoluteLayout.LayoutParams scrollParams = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*38/320, ViewDraw.SCREEN_WIDTH*33/320, ViewDraw.SCREEN_WIDTH*235/320, ViewDraw.SCREEN_WIDTH*6/320);
			addView(scrollButton, scrollParams);
		}
		
		// 返回按钮
		imvBack = new ImageView(context);
		StateListDrawable backDrawable = new StateListDrawable();
		backDrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
		backDrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
		imvBack.setBackgroundDrawable(backDrawable);
		imvBack.setId(VIEW_ID_IMVBACK);
		imvBack.setOnClickListener(onClickListener);
		AbsoluteLayout.LayoutParams backParams = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*44/320, ViewDraw.SCREEN_WIDTH*44/320, 0, ViewDraw.SCREEN_WIDTH*2/320);
		addView(imvBack, backParams);
	}
	
	public Button_MMO2 goMatchArea_Btn = null; 
	
	public Button_MMO2 goEnroll_Btn = null; 
	
	
	public void initMatchPk()
	{
		if (currentLayout.getChildCount() > 0)
		{
			currentLayout.removeAllViews();
		}
		
		// Type 1003 sets childType to 29 and type 48 sets it to 49; any other type keeps the
		// previous value.
		if(type == 1003){ 
			this.childType = 29;
		}else if(type == 48){
			this.childType = 49;
		}
				AbsoluteLayout rank = new AbsoluteLayout(context);
				// A width of -1 is the platform's fill-parent value. The height is 520/320 of the
				// width and the top is at 50/320; at width 480 that is 780 pixels tall, starting
				// at y 75.
				params = new AbsoluteLayout.LayoutParams(-1, ViewDraw.SCREEN_WIDTH * 520 /320, 0, ViewDraw.SCREEN_WIDTH * 50/320);
				rank.setBackgroundResource(R.drawable.bg_pk_title_wide);
				currentLayout.addView(rank,params);
				
				goMatchArea_Btn =new Button_MMO2(context);
				StateListDrawable myBtnDrawable2 = new StateListDrawable();
				myBtnDrawable2.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_xuexijineng2));
				myBtnDrawable2.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_xuexijineng));
				// The label is offset 20/320 of the width horizontally and 20/480 of the screen
				// height vertically inside the button.
				goMatchArea_Btn.addViewText(ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_HEIGHT*20/480, Common.getText(R.string.GO_MATCH_BTN),  1,  2, 0, 
						Color.WHITE,Common.TEXT_SIZE_15, true);
				goMatchArea_Btn.setBackgroundDrawable(myBtnDrawable2);
				//创建一个点击监听器
				goMatchArea_Btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					Common.log3("3.2","进入比赛场地");
					// Moving to the match area is left entirely to MainView.jumpToMatch.
					MainActivity.mainView.jumpToMatch();
					
				}
			});
			 
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*120/320, ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*30/320, ViewDraw.SCREEN_WIDTH*420/320);
			rank.addView(goMatchArea_Btn, params);
			
			goEnroll_Btn =new  Button_MMO2(context);
			
			StateListDrawable myBtnDrawable4 = new StateListDrawable();
			myBtnDrawable4.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_xuexijineng2));
			myBtnDrawable4.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_xuexijineng));
			goEnroll_Btn.addViewText(ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_HEIGHT*20/480, Common.getText(R.string.GO_ENROLL_BTN),  1,  2, 0, 
					Color.WHITE,Common.TEXT_SIZE_15, true);
			goEnroll_Btn.setBackgroundDrawable(myBtnDrawable4); 
			//创建一个点击监听器
			goEnroll_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	

				Common.log3("3.2","前往报名比赛");
				
		  	  // Posts message 2001, sends the browse-match-info request, then sets loading state
		  	  // 47; processLayoutAction repeats the same three steps in this order.
		  	  Message msg = MainView.decHandler.obtainMessage(2001);
				 MainView.decHandler.sendMessage(msg);
				
			     World.doSend(World.requestBrowseMatchInfo());
				  MainView.setLoadingConnState(47);
				
			}
		});
		
		// Both buttons are 120/320 wide on the row at y 420/320, at x 30 and x 180; at width 320
		// they span 30–150 and 180–300, leaving a 30-pixel gap.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*120/320, ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*180/320, ViewDraw.SCREEN_WIDTH*420/320);
		rank.addView(goEnroll_Btn, params);
	}
	
	/**
	 * 报名跨服战
	 */
	public Button_MMO2 registrationBtn = null;
	
	/**
	 * 查看规则说明
	 */
	public Button_MMO2 seeRuleBtn = null;
	public void initCrossRealmPk()
	{
		if (currentLayout.getChildCount() > 0)
		{
			currentLayout.removeAllViews();
		}
		
		if(type == 1003){ 
			this.childType = 29;
		}else if(type == 48){
			this.childType = 49;
		}
		//背景面板
		AbsoluteLayout rank = new AbsoluteLayout(context);
		// Uses the same size and offset as the match tab background; only the drawable differs.
		params = new AbsoluteLayout.LayoutParams(-1, ViewDraw.SCREEN_WIDTH * 520/320, 0, ViewDraw.SCREEN_WIDTH * 50/320);
		rank.setBackgroundResource(R.drawable.bg_cressrealm_pk);
		currentLayout.addView(rank,params);
		
		registrationBtn =new  Button_MMO2(context);
		StateListDrawable myBtnDrawable2 = new StateListDrawable();
		myBtnDrawable2.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_xuexijineng2));
		myBtnDrawable2.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_xuexijineng));
		registrationBtn.addViewText(ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_HEIGHT*20/480, Common.getText(R.string.REGISTRATION_BTN),  1,  2, 0, 
				Color.WHITE,Common.TEXT_SIZE_15, true);
		registrationBtn.setBackgroundDrawable(myBtnDrawable2);
		//创建一个点击监听器
		registrationBtn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {	
			Common.log3("3.2","报名跨服战");
			// Cleans any child and closes this view with action 2, as the back button does, before
			// sending the apply command through the chat channel.
			if(currentLayoutchild!=null){
				currentLayoutchild.clean();
			}
			notifyLayoutAction(2);
			MainView.chatSendMessage(Common.getText(R.string.CMD_PK_SERVER_APPLY));
		}
	});
		// The two buttons stack in the same column at x 180/320. Their tops are at 340 and 400, so
		// with a 40 height they leave a 20-unit gap.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*120/320, ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*180/320, ViewDraw.SCREEN_WIDTH*340/320);
		rank.addView(registrationBtn, params);

		seeRuleBtn =new  Button_MMO2(context);
		StateListDrawable myBtnDrawable4 = new StateListDrawable();
		myBtnDrawable4.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_xuexijineng2));
		myBtnDrawable4.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_xuexijineng));
		seeRuleBtn.addViewText(ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_HEIGHT*20/480, Common.getText(R.string.SEE_RULE_BTN),  1,  2, 0, 
				Color.WHITE,Common.TEXT_SIZE_15, true);
		seeRuleBtn.setBackgroundDrawable(myBtnDrawable4); 
		//创建一个点击监听器
		seeRuleBtn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {	

			Common.log3("3.2","查看规则说明");
			
			MainView.alertLayer(Common.getText(R.string.CROSS_REALM_PK_TITLE), Common.getText(R.string.CROSS_REALM_RULE_EXPLAIN),false);
			
		}
	});
	
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*120/320, ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*180/320, ViewDraw.SCREEN_WIDTH*400/320);
		rank.addView(seeRuleBtn, params);
	}
	
	/**
	 * 替换当前子面板
	 */
	public void setView(MMO2LayOut layout)
	{
		// The panel is emptied even for null; a null layout then returns early and leaves
		// currentLayoutchild pointing at the previous child.
		if (currentLayout.getChildCount() > 0)
		{
			currentLayout.removeAllViews();
		}
		
		if(layout == null)
			return;
		
		currentLayoutchild = layout;
		currentLayout.addView(currentLayoutchild);
	}
	
	int scollY = 0;
	/**
	 * 游戏帮助面板
	 */
	public void initGameHelp() {
		if (currentLayout.getChildCount() > 0){
			currentLayout.removeAllViews();
		}
		// The help child gets this view as its parent reference, but its listener is
		// MainActivity.mainView, so its actions go there rather than to processLayoutAction.
		currentLayoutchild = new MatchGameHelpView(context, this, (short) 93, "");
		currentLayoutchild.setListener(MainActivity.mainView);
		currentLayout.addView(currentLayoutchild);
		((MatchGameHelpView)currentLayoutchild).refreshView(this);

		// Requests the first help page (index 0); entries are added to the list only through
		// addGameHelpList.
		MainView.browseGameHelpView(0, (byte) 0);
	}
	
	public void addGameHelpList(Vector<GameHelp> list) {
		// The instanceof test also rejects null, so help entries that arrive after the user has
		// switched tabs are dropped.
		if (currentLayoutchild != null && currentLayoutchild instanceof MatchGameHelpView) {
			((MatchGameHelpView)currentLayoutchild).addGameHelpToList(list);
		}
	}

	/**
	 * 初始化属性列表页面
	 */
	public void initSociety(){
		if(currentLayout.getChildCount() > 0){
			currentLayout.removeAllViews();
		}
		 
		 // 衡量的属性
		 String[] strs = null; 
		 
		 // The label count and order here must match getAttribute: 11 rows with the PK fraction in
		 // spanned-arena mode, 10 rows otherwise.
		 if (World.isSpannedArena) {
			 strs = new String[11];
			 strs[0] = Common.getText(R.string.PLAYER_TITLE);// 称号
			 strs[1] = Common.getText(R.string.CREDIT); // 信用			 
			 strs[2] = Common.getText(R.string.COUNTRY_BELONG);// 国家
			 strs[3] = Common.getText(R.string.COUNTRY_RANK); // 官衔
			 strs[4] = Common.getText(R.string.COUNTRY_CONTRIBUTE); // 贡献
			 strs[5] = Common.getText(R.string.MARROW);
			 strs[6] = Common.getText(R.string.WIN_COUNT); // 连胜
			 strs[7] = Common.getText(R.string.KILL_COUNT); // 歼灭
			 strs[8] = Common.getText(R.string.STORE_COUNT);
			 strs[9] = Common.getText(R.string.STORE_RAND_DOOR);
			 strs[10] = Common.getText(R.string.PKFRACTION);
		 } else {
			 strs = new String[10];
			 strs[0] = Common.getText(R.string.PLAYER_TITLE);// 称号
			 strs[1] = Common.getText(R.string.CREDIT); // 信用		
			 strs[2] = Common.getText(R.string.COUNTRY_BELONG);// 国家
			 strs[3] = Common.getText(R.string.COUNTRY_RANK); // 官衔
			 strs[4] = Common.getText(R.string.COUNTRY_CONTRIBUTE); // 贡献
			 strs[5] = Common.getText(R.string.MARROW);
			 strs[6] = Common.getText(R.string.WIN_COUNT); // 连胜
			 strs[7] = Common.getText(R.string.KILL_COUNT); // 歼灭
			 strs[8] = Common.getText(R.string.STORE_COUNT);
			 strs[9] = Common.getText(R.string.STORE_RAND_DOOR);
		 }	 
		 
		 // getAttribute returns null unless type is 1003, so other types give the list labels
		 // without values.
		 String[] attribute = getAttribute();
		 ListLayout list = new ListLayout(context,(short) 36, null, null, strs, attribute,
					ViewDraw.SCREEN_WIDTH * 51 / 320);
		 
		 // This registration is what routes list actions to this view's processLayoutAction.
		 list.setListener(this);
		 currentLayoutchild = list;
		 currentLayout.addView(currentLayoutchild);
	}
	
	/**
	 * 属性值，与 initSociety 中的属性名一一对应
	 * @return
	 */
	public String[] getAttribute()
	{
		if(type == 1003){
				// A missing bag counts as zero stored items instead of throwing.
				final int numStore = model.bag != null ? model.bag.numStore : 0;
				
				String rightStatus = AndroidText.TEXT_RIGHT_STATUS2;
				if (model.userLevel > 0) {
					rightStatus = AndroidText.TEXT_RIGHT_STATUS1;
				}
				
				String[] strs = null;
				if (World.isSpannedArena) {
					strs = new String[11];
					strs[0] = model.title;
					strs[1] = "" + model.get((byte) 96);
					strs[2] = model.getText((byte) 93);
					strs[3] = model.getText((byte) 94);
					strs[4] = "" + model.get((byte) 95);
					strs[5] = model.getText((byte) 97);
					strs[6] = "" + model.get((byte) 98);
					strs[7] = "" + model.get((byte) 99);
					strs[8] = "" + numStore;
					// Flag 2 picks the ALREADY1 or the NO_1 text, and OPEN_1 is appended in both
					// cases.
					strs[9] = (model.getVASFlag(2) ? Common.getText(R.string.ALREADY1) : Common.getText(R.string.NO_1))
							+ Common.getText(R.string.OPEN_1);
					strs[10] = "" + model.pkFraction;
				} else {
					strs = new String[10];
					strs[0] = model.title;
					strs[1] = "" + model.get((byte) 96);
					strs[2] = model.getText((byte) 93);
					strs[3] = model.getText((byte) 94);
					strs[4] = "" + model.get((byte) 95);
					strs[5] = model.getText((byte) 97);
					strs[6] = "" + model.get((byte) 98);
					strs[7] = "" + model.get((byte) 99);
					strs[8] = "" + numStore;
					strs[9] = (model.getVASFlag(2) ? Common.getText(R.string.ALREADY1) : Common.getText(R.string.NO_1))
							+ Common.getText(R.string.OPEN_1);
				}
				return strs;
		}
		return null;
	}

	public void initSkillMenu(int id, String title) {
		// A null result means there are no usable skills, so only an alert is shown.
		int[] actileSkillLists = World.getMyPlayerCanUseSkillList(World.myPlayer);
		if(actileSkillLists == null){
			MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_SKILL_USE), false);// 没有技能可以使用。
		}else{
			final int len = actileSkillLists.length;
			// One extra row is reserved at index len for the WU_1 entry. With 3 skills the table
			// has 4 rows: rows 0–2 map to skill IDs and row 3 is the extra entry. Every row is
			// selectable.
			String actileSkills[] = new String[len + 1];
			boolean actileSkillCanSelect[] = new boolean[actileSkills.length];
			
			for (int i = 0; i < len; i++) {
				actileSkills[i] = World.myPlayer.getSkill((byte) actileSkillLists[i]).name;
				actileSkillCanSelect[i] = true;
			}
			actileSkills[len] = Common.getText(R.string.WU_1);
			actileSkillCanSelect[len] = true;
			final TableView confPen = TableView.createTable(context, (short) 555, actileSkills, true, title, actileSkillCanSelect);
			if (confPen != null){
				confPen.setListener(MainActivity.mainView);
				// The table is posted as message 50 on addHandler to be shown, with MainView as
				// its listener.
				Message msg = MainView.addHandler.obtainMessage(50, confPen);
				MainView.addHandler.sendMessage(msg);
			}
			// The raw skill IDs are kept so a selected row index can be mapped back to a skill;
			// setObj stores the caller's id with the table.
			confPen.skillOrItemPosList = actileSkillLists;
			confPen.setObj(id);
		}
	}
	
	
	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void drawLayout(Canvas canvas, int canvasWidth, int canvasHeight,
			Paint paint) {
		// The screen is cleared on every frame before the child draws over it.
		ViewDraw.clearScreen(canvas, paint, 52, 35, 80);
		
		if (currentLayoutchild != null) {
			currentLayoutchild.drawLayout(canvas, canvasWidth, canvasHeight, paint);
			// The animation is started only on frames where a child panel exists and the animation
			// has been set.
			if(rocketAnimation != null){
				rocketAnimation.start();
			}
		}
	}

	/**
	 * 返回按钮的点击处理
	 */
	class PlayerInfoViewOnClickListener implements View.OnClickListener{
			@Override
			public void onClick(View view) {			
			if( view == null){
				return;
			}
			int id = view.getId();
			// When the guide check refuses the view, the click is swallowed before any ID is
			// examined.
			if(!World.isCanGuideDoNext(view,null)) {
				return ;
			}
			if(id == VIEW_ID_IMVBACK){
				if(currentLayoutchild != null){
					currentLayoutchild.clean();
				}
				// Cleans the child before notifying with action 2, the same order the cross-realm
				// registration button uses.
				notifyLayoutAction(2);
			}			
		}
	}

	@Override
	public void logic() {
		
	}
	
	@Override
	public void processLayoutAction(MMO2LayOut layout, int eventType) {
		System.out.println("layout.type--"+layout.type);
	 // Passes the reporting layout to decHandler as message 50, then runs the same 2001 /
	 // browse-request / loading-47 sequence as the enroll button; eventType is not read.
	 Message msg = MainView.decHandler.obtainMessage(50, layout);
	 MainView.decHandler.sendMessage(msg);
	 
  	  msg = MainView.decHandler.obtainMessage(2001);
	 MainView.decHandler.sendMessage(msg);
	
     World.doSend(World.requestBrowseMatchInfo());
	  MainView.setLoadingConnState(47);
		
	}

	@Override
	public void processLayoutClose(MMO2LayOut layout) {
		
	}

	@Override
	public void handleKey(int evt, int key) {
		
	}

	@Override
	public void clean() {
	}
}
