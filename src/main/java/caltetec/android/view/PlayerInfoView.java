/*
 * Builds the tabbed character panel for a player (type 18) or a pet (type 48). It has a header
 * with a tab strip and a back button, plus a tab-scroll button for type 18 only. Below the header
 * sits one full-screen content area whose single child is swapped by panel index. initLayout or
 * initPetLayout builds the header and the empty area, then setCurrentPanel runs one init method
 * that fills currentLayout and records the child in currentLayoutchild, which drawing, clicks and
 * action handlers all read. Some pages also send a server request whose reply arrives later
 * through addTitleList, addAchieveMent, addGameHelpList or setView. Child panels and dialogs
 * report back through processLayoutAction, which chains the skill dialogs and batches attribute
 * changes into Control requests.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import java.util.Vector;

import caltetec.android.main.Achievement;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.GameHelp;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Passes itself as listener to most of its panels and dialogs, so their actions come back through
 * processLayoutAction.
 */
public class PlayerInfoView extends MMO2LayOut implements LayoutListener {

	/**
	 * Ids for the back, tab-scroll and learn-skill buttons, matched by
	 * PlayerInfoViewOnClickListener; shortcut icons use 10000 to 10003, so the two ranges do not
	 * collide.
	 */
	public final static int VIEW_ID_IMVBACK = 20000;
	public final static int VIEW_ID_SCROLLBUTTON = 20001;
	public final static int VIEW_ID_LEARN_SKILL = 20002;
	public static final int VIEW_ID_GUILD_LEARN_SKILL = 20003;
	/**
	 * Panel indexes for setCurrentPanel. For type 18 the tab position equals the index (tab 5 is
	 * SOCIETY, tab 8 is PLAYER_STALL), because getPlayerInfoTab lists pages in this order without
	 * a help tab. PET_MIX shares 1 with PLAYER_EQUIP_ITEM, so index 1 always opens equipment; the
	 * pet mix page is reached through PET_EQUIP_ITEM (12).
	 */
	public final static int BASE = 0;
	public final static int PLAYER_EQUIP_ITEM = 1;
	public final static int PET_MIX = 1;
	public final static int SKILL = 2;
	public final static int MONSTER_ALMANAC = 3;
	public final static int HIGH_LEVEL = 4;
	/**
	 * Help has no tab; setCurrentPanel opens it directly, or the society list in its place when
	 * World.isSpannedArena is set.
	 */
	public final static int GAME_HELP = -1;
	public final static int SOCIETY = 5;
	public final static int PLAYER_ACHIEVEMENT = 6;
	public final static int PLAYER_TITLE_LIST = 7;
	public final static int PLAYER_STALL = 8;
	public final static int PLAYER_SOLDIER = 9;
	public final static int ACTION_GET_ACHIEVEMENT = 21;

	/** 主面板： 宝宝基本信息 */
	public final static int PET_BASE = 11;
	/** 主面板： 宝宝摄取交换 */
	public final static int PET_EQUIP_ITEM = 12;
	/** 主面板： 宝宝技能信息 */
	public final static int PET_SKILL = 13;
	/** 主面板： 宝宝高级属性信息 */
	public final static int PET_HIGH_LEVEL = 14;
	/** 主面板 */
	public static PlayerInfoView playerInfoView;

	/**
	 * Shared params holder reused by every addView call. Each builder assigns it just before use,
	 * and initSkill relies on it staying unchanged between setting the shortcut-bar bounds and
	 * adding that bar.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	public AnimationDrawable rocketAnimation;
	private ImageView imvBack = null, imvHelp = null;
	public ImageView scrollButton = null;
	/**
	 * The left-arrow background is shown while isRight is true, the right-arrow one otherwise.
	 */
	public StateListDrawable scrollButtonLeftbg,scrollButtonRightbg;
	
	public final static   int isUseSkillViewId = 0;

	/** 主面板的选项卡 */
	public Tab_MMO2 tab;
	/** 选项卡内容 */
	private final String PLAYER_INFO_TAB[];
	private final String PET_INFO_TAB[];
	private final String OTHER_PET_INFO_TAB[];

	public Player model;
	public Skill[] skillList;
	/** 当前Tab 页 */
	int currentIndex;
	/**
	 * Type code for the current child list: 29 or 49 for the base page, 19 or 21 for skills. Skill
	 * handlers test it to tell the player list (19) from the pet list (21).
	 */
	short childType;
	int stopFrameNum = 40;

	/**
	 * One instance serves the back, scroll and guide skill buttons, dispatching on view id.
	 */
	PlayerInfoViewOnClickListener onClickListener;
	public AbsoluteLayout currentLayout;
	private PageListView titleView;
	private AchievementView achView;
	public MercenaryListView mySoldierListView = null;
	/**
	 * Static, so it is shared by every instance. It is reset to 0 whenever the title or
	 * achievement page opens. Each request asks for ACH_PAGE_SIZE rows starting at achPage *
	 * ACH_PAGE_SIZE.
	 */
	public static int achPage = 0;
	public static final int ACH_PAGE_SIZE = 10;
	
	/**
	 * The one panel inside currentLayout. Action handlers cast it to InfoBase or ListLayout, so
	 * each handler needs its matching panel to be current.
	 */
	public MMO2LayOut currentLayoutchild;

	Context context;
	/** 技能列表的滚动位置 */
	int scollY;

	/**
	 * Stores itself in the static playerInfoView, so the most recently built panel replaces any
	 * earlier one there. Builds no views; initLayout or initPetLayout must follow.
	 */
	public PlayerInfoView(Context context, short type, final Player model,
			final Skill[] skillList) {
		super(context, type);
		playerInfoView = this;
		this.context = context;
		this.model = model;
		this.skillList = skillList;
		PLAYER_INFO_TAB = new String[] {
				// 基本属性
				// 基本
				Common.getText(R.string.BASE),
				// 装备道具
				Common.getText(R.string.EQUIP_ITEM),
				// 技能
				AndroidText.TEXT_PLAYERINFO_SKILL,
				// 怪物图鉴
				AndroidText.TEXT_PLAYERINFO_ALMANAC,
				// 高级
				AndroidText.TEXT_PLAYERINFO_HIGH_LEVEL,
				// 帮助
				Common.getText(R.string.GAME_HELP),
				// 社交
				AndroidText.TEXT_PLAYERINFO_SOCIETY,
				// 成就
				Common.getText(R.string.ACHIEVEMENT),
				// 称号
				Common.getText(R.string.PLAYER_TITLE),
				// 我的店铺
				Common.getText(R.string.MYSHOP),	};

		PET_INFO_TAB = new String[] {
				// 基本
				Common.getText(R.string.BASE),
				// 摄取交换
				AndroidText.TEXT_PLAYERINFO_MIX,
				// 技能
				AndroidText.TEXT_PLAYERINFO_SKILL,
				// 高级
				AndroidText.TEXT_PLAYERINFO_HIGH_LEVEL, };

		OTHER_PET_INFO_TAB = new String[] {
				// 基本
				Common.getText(R.string.BASE),
				// 摄取交换
				AndroidText.TEXT_PLAYERINFO_MIX,
				// 高级
				AndroidText.TEXT_PLAYERINFO_HIGH_LEVEL,

		};

		currentIndex = -2; // no page yet (-1 is the help's, GAME_HELP)
		onClickListener = new PlayerInfoViewOnClickListener();
	}

	private String[] getPlayerInfoTab() {
		String[] tabName;
		if (World.isSpannedArena) {
			tabName = new String[] {
					// 基本属性
					// 基本
					 Common.getText(R.string.BASE),
					// 装备道具
					Common.getText(R.string.EQUIP_ITEM),
					// 技能
					AndroidText.TEXT_PLAYERINFO_SKILL,
					// 怪物图鉴
					AndroidText.TEXT_PLAYERINFO_ALMANAC,
					// 高级
					AndroidText.TEXT_PLAYERINFO_HIGH_LEVEL,
					// 社交
					AndroidText.TEXT_PLAYERINFO_SOCIETY,
					// 成就
					Common.getText(R.string.ACHIEVEMENT),
					// 称号
					Common.getText(R.string.PLAYER_TITLE),
					//我的店铺  
					Common.getText(R.string.MYSHOP) };
		} else {
			tabName = new String[] {
					// 基本属性
					// 基本
					 Common.getText(R.string.BASE),
					// 装备道具
					Common.getText(R.string.EQUIP_ITEM),
					// 技能
					AndroidText.TEXT_PLAYERINFO_SKILL,
					// 怪物图鉴
					AndroidText.TEXT_PLAYERINFO_ALMANAC,
					// 高级
					AndroidText.TEXT_PLAYERINFO_HIGH_LEVEL,
					// 社交
					AndroidText.TEXT_PLAYERINFO_SOCIETY,
					// 成就
					Common.getText(R.string.ACHIEVEMENT),
					// 称号
					Common.getText(R.string.PLAYER_TITLE),
					//我的店铺    
					Common.getText(R.string.MYSHOP)
			};

		}
		return tabName;
	}

	/* 初始化UI */
	public void initLayout(int currentIndex) {
		clean();
		// Asking again for the page already shown does nothing, while the -2 set at construction
		// lets the first call always build. Every other call rebuilds header and content from
		// scratch.
		if (this.currentIndex == currentIndex) {
			return;
		}

		// initTitle adds its views straight to this layout, so old header and content must go
		// first.
		if (getChildCount() > 0) {
			removeAllViews();
		}

		// Stored before initTitle, which selects the tab from it and may overwrite it with the tab
		// strip's own current index.
		this.currentIndex = currentIndex;
		this.setBackgroundColor(android.graphics.Color.TRANSPARENT);

		initTitle();
		currentLayout = new AbsoluteLayout(context);
		// Full-screen content area at the origin; every panel is placed inside it.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_HEIGHT, 0, 0);
		addView(currentLayout, params);

		setCurrentPanel(this.currentIndex);

	}

	/**
	 * Pet entry point. The early return compares the unmapped index, so after a call with 1
	 * (stored as 12) another call with 1 rebuilds the panel.
	 */
	public void initPetLayout(int currentIndex) {
		clean();
		if (this.currentIndex == currentIndex) {
			return;
		}

		if (getChildCount() > 0) {
			removeAllViews();
		}

		this.currentIndex = currentIndex;
		this.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		initTitle();
		currentLayout = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_HEIGHT, 0, 0);
		addView(currentLayout, params);
		// Positions 1 and 3 would mean PLAYER_EQUIP_ITEM and MONSTER_ALMANAC, so type 48 maps them
		// to 12 (mix) and 14 (high level). Positions 0 and 2 need no mapping: BASE and SKILL run
		// the same init methods as PET_BASE and PET_SKILL.
		if (this.type == 48) {
			if (this.currentIndex == 1) {
				this.currentIndex = 12;
			} else if (this.currentIndex == 3) {
				this.currentIndex = 14;
			}
		}

		setCurrentPanel(this.currentIndex);
	}

	/**
	 * Only records the index. Nothing is rebuilt, but the next initLayout call treats this index
	 * as already shown.
	 */
	public void setCurrentTab(int currentIndex) {
		this.currentIndex = currentIndex;
	}
	public int getCurrentTab() {
		return this.currentIndex;
	}

	/**
	 * Cleans and drops the old child before dispatching. An index with no case leaves
	 * currentLayoutchild null while the old views stay in currentLayout.
	 */
	public void setCurrentPanel(int currentIndex) {
		if (currentLayoutchild != null) {
			currentLayoutchild.clean();
		}
		currentLayoutchild = null;
		switch (currentIndex) {
		case PlayerInfoView.BASE:
			initBase();
			break;
		case PlayerInfoView.PLAYER_EQUIP_ITEM:
			initEquip();
			break;
		case PlayerInfoView.SKILL:
			initSkill();
			break;
		case PlayerInfoView.MONSTER_ALMANAC:
			this.initMonsterAlmanac();
			break;
		case PlayerInfoView.HIGH_LEVEL:
			initHighLevel();
			break;
		case PlayerInfoView.PLAYER_STALL:
			initStall();
			break;
		case PlayerInfoView.SOCIETY:
			initSociety();
			break;
		case PlayerInfoView.PLAYER_ACHIEVEMENT:
			initAchievement();
			break;
		case PlayerInfoView.PLAYER_TITLE_LIST:
			initTitleList();
			break;
		case PlayerInfoView.PLAYER_SOLDIER:
			this.initPlayerSoldier();
			break;
		case PlayerInfoView.PET_EQUIP_ITEM:
			initMix();
			break;// 宝宝 摄取交换
		case PlayerInfoView.PET_BASE:
			initBase();
			break; // 宝宝 能力项
		case PlayerInfoView.PET_SKILL:
			initSkill();
			break; // 宝宝 技能

		case PlayerInfoView.PET_HIGH_LEVEL:
			initHighLevel();
			break; // 宝宝 高级属性
		
		case PlayerInfoView.GAME_HELP:
		if (World.isSpannedArena) {
				initSociety();
			} else {
			   initGameHelp();
			}
			break;
		default: break;
		}
	}

	/**
	 * Set before the header is built for a pet that is not the player's. True gives the four pet
	 * tabs including skills; false gives three tabs without skills.
	 */
	boolean isShowPetSkill;
	public void setShowPetSkill(boolean isShowPetSkill) {
		this.isShowPetSkill = isShowPetSkill;
	}
	
	/**
	 * Adds, in order, the bar image, the tab strip, the scroll button (type 18 only) and the back
	 * button. Sizes are fractions of a 320-wide design: on a 480-wide screen the bar is 480*48/320
	 * = 72 pixels tall.
	 */
	public void initTitle() {

		// 基本属性
		ImageView img = new ImageView(context);
		img.setBackgroundResource(R.drawable.bg_bar);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH*48/320, 0, 0);
		addView(img, params);

		// 主面板
		tab = new Tab_MMO2(context);

		// 根据面板类型 加载 页签
		if (type == 18) {
			tab.setTabs(getPlayerInfoTab(), -1);
		} else if (type == 48) {
			if(this.model.isMyPlayerPet()){
				tab.setTabs(PET_INFO_TAB, -1);
			}else{
				if(!isShowPetSkill){
					tab.setTabs(OTHER_PET_INFO_TAB, -1);
					}else{
					tab.setTabs(PET_INFO_TAB, -1);
					}
			}
			
		}
		// Done before the change listener is attached below, so this first selection does not call
		// setCurrentPanel.
		tab.setCurrentTab(currentIndex);
		if (currentIndex != GAME_HELP) { // the help has no tab: its page stays asked
			currentIndex = tab.getCurrentTab();
		}

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*184/320,
				ViewDraw.SCREEN_WIDTH*37/320, ViewDraw.SCREEN_WIDTH*44/320, ViewDraw.SCREEN_WIDTH*11/320);
		addView(tab, params);

		// Turns a tab id into a panel index and opens it; Integer.parseInt needs ids that are
		// decimal strings. Taps while the current player is dead are ignored.
		tab.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if (World.myPlayer.isDead()) {
					return;
				}
				// 引导中只允许切换到引导指定的页签
				if (World.isTutorialDoing()) {
					// During a tutorial only the tab whose position equals the guide target view's
					// id opens its panel, after the guide dialog closes; any other tab change
					// returns without opening anything.
					int guideId = World.guildDialogLayer.targetView.getId();
					if (tab.getCurrentTab() == guideId) {
						World.closeGuildDialogLayer();
						currentIndex = tab.getCurrentTab();
						tab.setCurrentTab(currentIndex);
						if (type == 48) {
							currentIndex = Integer.parseInt(tabId) + 11;
							// A foreign pet shown without skills has three tabs, so its third tab
							// (id 2) computes 13 (PET_SKILL) and is sent to PET_HIGH_LEVEL 14
							// instead.
							if (currentIndex == PET_SKILL && !model.isMyPlayerPet() && !isShowPetSkill) {
								currentIndex = PET_HIGH_LEVEL;
							}
						} else {
							currentIndex = Integer.parseInt(tabId);
						}
						setCurrentPanel(currentIndex);
					}
					return;
				}
				if (type == 48) {
					currentIndex = Integer.parseInt(tabId) + 11;
					if (currentIndex == PET_SKILL && !model.isMyPlayerPet() && !isShowPetSkill) {
						currentIndex = PET_HIGH_LEVEL;
					}
				} else {
					currentIndex = Integer.parseInt(tabId);
				}
				setCurrentPanel(currentIndex);
			}
		});

		// Its starting arrow comes from isRight, which survives header rebuilds, so after a
		// rebuild the arrow shown is the one the click handler last set.
		if (type == 18) {
			scrollButton = new ImageView(context);
			scrollButtonRightbg = new StateListDrawable();
			scrollButtonLeftbg = new StateListDrawable();
			//向右按下底图
			scrollButtonRightbg.addState(View.PRESSED_ENABLED_STATE_SET,getResources().getDrawable(R.drawable.but_right_4));
			//向右点击底图
			scrollButtonRightbg.addState(View.ENABLED_STATE_SET,getResources().getDrawable(R.drawable.but_right_3));
			//向左按下底图
			scrollButtonLeftbg.addState(View.PRESSED_ENABLED_STATE_SET,getResources().getDrawable(R.drawable.but_left_4));
			//向左点击底图
			scrollButtonLeftbg.addState(View.ENABLED_STATE_SET,getResources().getDrawable(R.drawable.but_left_3));
            if(isRight){
            	scrollButton.setBackgroundDrawable(scrollButtonLeftbg);
            }else{
               scrollButton.setBackgroundDrawable(scrollButtonRightbg);
            }
         
			scrollButton.setId(VIEW_ID_SCROLLBUTTON);
			scrollButton.setOnClickListener(onClickListener);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*38/320, ViewDraw.SCREEN_WIDTH*33/320,
					ViewDraw.SCREEN_WIDTH*235/320,ViewDraw.SCREEN_WIDTH*6/320);
			addView(scrollButton, params);
		}

		// 返回按钮
		imvBack = new ImageView(context);
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(View.PRESSED_ENABLED_STATE_SET,getResources().getDrawable(R.drawable.but_8_2));
		drawable.addState(View.ENABLED_STATE_SET,getResources().getDrawable(R.drawable.but_8_1));
		imvBack.setBackgroundDrawable(drawable);
		imvBack.setId(VIEW_ID_IMVBACK);
		imvBack.setOnClickListener(onClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*44/320, ViewDraw.SCREEN_WIDTH*44/320,
				0, ViewDraw.SCREEN_WIDTH*2/320);
		addView(imvBack, params);

	}

	/**
	 * Flipped only by the scroll-button click; true after an odd number of clicks.
	 */
	public boolean isRight;

	/**
	 * 基本属性
	 */
	public void initBase() {

		// Each page builder empties currentLayout first, so only one panel is ever present.
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		// For any type other than 18 or 48, childType keeps its previous value.
		if (this.type == 18) {
			childType = 29;
		} else if (this.type == 48) {
			childType = 49;
		}

		InfoBase baseInfoList = new InfoBase(context, childType, model);
		// processChangeAttrLayoutAction casts currentLayoutchild back to InfoBase, so that handler
		// works only while this page is current.
		baseInfoList.setListener(this);
		currentLayoutchild = baseInfoList;
		currentLayout.addView(baseInfoList);

	}

	/**
	 * 初始化装备栏
	 * 先与初始化赋值变量，更新view时可以用到之前的状态
	 */
	public void initEquip() {
		// Defaults used when the previous child was not an EquipView: all flags false and indexes
		// -1, which give a plain equipment view.
		Item selectItem = null;
		IconImageView_MMO2 selectView=null;
		Vector<Item> pylon_itemlist=null;
		int[] pylon_item4bag=null;
		boolean[] selectlock=null;
		int selectpylontype=-1;
		boolean isUseNumIetm=false,
		 isReShowRecord=false,
		 isReShowidentify=false,
		 isReShowInject=false,    //左右滑动，重画，用户选择注入界面
		 isReShowpylonize=false;
		int selePanelIndex=-1;
		int selectPosition = -1;
		// Copies the selection and re-show state from the equipment view being replaced, so a
		// rebuild such as a left or right slide can reopen the same item menu. isUseNumIetm,
		// isReShowRecord and the pylon lists are also written through the EquipView class, so
		// those values are shared by all equipment views.
		if(currentLayoutchild instanceof EquipView){
			EquipView myEquipView = ((EquipView) currentLayoutchild);
		   isUseNumIetm=myEquipView.isUseNumIetm;
		   isReShowRecord=myEquipView.isReShowRecord;
		   isReShowidentify=myEquipView.isReShowidentify;
		   isReShowInject=myEquipView.isReShowInject;
		   isReShowpylonize=myEquipView.isReShowpylonize;
		   
		   //左右滑动判断
		   if(isUseNumIetm){
			   selePanelIndex = myEquipView.selePanelIndex;
				selectPosition = myEquipView.selectPosition;
			    selectItem = myEquipView.selectItem;
				selectView = myEquipView.selectView;
		    }
		   // Record and identify restore the same fields. Several flags may be set at once, and
		   // each block then copies its own fields.
		   if(isReShowRecord||isReShowidentify){
				selePanelIndex= myEquipView.selePanelIndex;
				selectPosition =  myEquipView.selectPosition;
				selectItem = myEquipView.selectItem;
				selectView = myEquipView.selectView;
			}
		   if(isReShowInject){
				selePanelIndex = myEquipView.selePanelIndex;
				selectPosition = myEquipView.selectPosition;
			    selectItem =  myEquipView.selectItem;
				selectView =  myEquipView.selectView;
				selectpylontype= myEquipView.selectpylontype;
				selectlock=myEquipView.selectlock;
		    }
		    if(isReShowpylonize){
		    	selePanelIndex = myEquipView.selePanelIndex;
				selectPosition =  myEquipView.selectPosition;
				selectItem = myEquipView.selectItem;
				selectView = myEquipView.selectView;
				selectpylontype= myEquipView.selectpylontype;
				pylon_itemlist=EquipView.pylon_itemlist;
				pylon_item4bag=EquipView.pylon_item4bag;
		    }
		  
		}
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		EquipView equipView = new EquipView(context, (short) 34, model);
		equipView.setListener(this);
		// Opening the equipment page clears World's new-bag-item flag.
		World.hasNewBageItem = false;
		//重画装备界面  
		if(isUseNumIetm){
			equipView.selePanelIndex = selePanelIndex;
			equipView.selectPosition = selectPosition;
			equipView.selectItem = selectItem;
			equipView.selectView = selectView;
	    	equipView.showItemLayout();
	    	EquipView.isUseNumIetm = false;
	    }
		if(isReShowRecord||isReShowidentify){
			equipView.selePanelIndex= selePanelIndex;
			equipView.selectPosition = selectPosition;
			equipView.selectItem =selectItem;
			equipView.selectView = selectView;
		    equipView.showItemLayout();
		    // Only the record case sets the class flag again and opens the implant layout;
		    // identify alone stops at the item layout.
		    if(isReShowRecord){
		    	EquipView.isReShowRecord=isReShowRecord;
		        equipView.showInplyItemLayout();
		    }
		}
	    if(isReShowInject){
	    	equipView.selePanelIndex = selePanelIndex;
	    	equipView.selectPosition = selectPosition;
	    	equipView.selectItem= selectItem;
	    	equipView.selectView = selectView;
	    	equipView.selectpylontype=selectpylontype;
	    	equipView.selectlock=selectlock;
	    	equipView.initInjectmenu();
	    }
	  // The class-wide pylon lists are put back before initpylonmenu runs with the saved pylon
	  // type.
	  if(isReShowpylonize){
    	equipView.selePanelIndex = selePanelIndex;
    	equipView.selectPosition= selectPosition;
    	equipView.selectItem = selectItem;
    	equipView.selectView = selectView;
    	equipView.selectpylontype=selectpylontype;
    	
		EquipView.pylon_itemlist=pylon_itemlist;
        EquipView.pylon_item4bag=pylon_item4bag;
      	
		equipView.initpylonmenu(selectpylontype);
	  }
	  
		currentLayoutchild = equipView;
		currentLayout.addView(equipView);
	}

	// 宝宝合体
	public void initMix() {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		// Reached only through PET_EQUIP_ITEM (12), never through index 1.
		PetMixAtrr PetMixatrr = new PetMixAtrr(context, model);
		PetMixatrr.setListener(this);
		currentLayoutchild = PetMixatrr;
		currentLayout.addView(PetMixatrr);

	}

	/**
	 * 初始化 高级属性
	 * */
	public void initHighLevel() {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}

		// Row i of the values is shown beside row i of the attribute names.
		// processHighLevelLayoutAction explains rows 6 to 22 of this type-35 list.
		String[] values = Common.getAttrValue(model);

		ListLayout list = new ListLayout(context, (short) 35,
				null, null, Common.getPlayerAttributeNames(), values,
				ViewDraw.SCREEN_WIDTH*51/320);

		list.setListener(this);
		currentLayoutchild = list;
		currentLayout.addView(list);
	}

	/**
	 * Builds no view. It empties the content area, sends the mercenary request and sets loading
	 * state 45. currentLayoutchild stays null until a view is passed to setView.
	 */
	public void initPlayerSoldier(){
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		Control control = World.requestBrowseMercenaryInfo();
		World.doSend(control);
		MainView.setLoadingConnState(45);
	}

	/**
	 * A null view just empties the area and leaves currentLayoutchild as it was.
	 */
	public void setView(MMO2LayOut view) {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		if (view != null) {
			currentLayoutchild = view;
			currentLayout.addView(currentLayoutchild);
		}

	}
	public void initTitleList(){
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		String[] titles = { Common.getText(R.string.PLAYER_TITLE),
				AndroidText.TEXT_OPERATION };
		// Created once and reused, so rows from an earlier visit stay until addTitleList is called
		// with needClear. The request (byte 2) asks for 10 entries at offset 0.
		if (titleView == null) {
			titleView = PageListView.returnSimpleList(context,
					(short) 88, titles, Common.getText(R.string.MORE) +Common.getText(R.string.PLAYER_TITLE), ACH_PAGE_SIZE, null);
		}
		titleView.setListener(MainActivity.mainView);
		currentLayoutchild = titleView;
		currentLayout.addView(titleView);
		achPage = 0;
		Control control = World.requestBrowseAchievement((byte) 2,achPage * ACH_PAGE_SIZE,  ACH_PAGE_SIZE);
		World.doSend(control);
		MainView.setLoadingConnState(107);
	}
	
	/**
	 * Ignored until initTitleList has built the list. With needClear the rows, objects and action
	 * texts are all replaced; otherwise all three are appended, keeping them aligned by row.
	 */
	public void addTitleList(Vector<String[]> contents, boolean needClear,
			Object[] objs, String[] aTexts) {
		if (titleView != null) {
			titleView.addContentToList(contents, needClear);
			if (!needClear) {
				titleView.addObjects(objs);
				titleView.addTexts(aTexts);
			} else {
				titleView.objects = objs;
				titleView.actionTexts = aTexts;
			}
		}
	}
	/**
	 * 初始化成就
	 * */
	public void initAchievement() {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		// Same reuse and paging as the title page, with request byte 1; actions go to
		// MainActivity.mainView rather than to this view.
		if (achView == null) {
			achView = new AchievementView(context, (short) 85);
		}
		achView.setListener(MainActivity.mainView);
		currentLayoutchild = achView;
		currentLayout.addView(achView);
		achPage = 0;
		Control control = World.requestBrowseAchievement((byte) 1,achPage * ACH_PAGE_SIZE,  ACH_PAGE_SIZE);
		World.doSend(control);
		MainView.setLoadingConnState(107);

	}
	
	/**
	 * Does nothing until initAchievement has built the view.
	 */
	public void addAchieveMent(Vector<Achievement> list, boolean isClear  ){
		if (achView != null) {
			achView.addAchToList( list , isClear );
		}
	}
	
	/**
	 * 游戏帮助信息
	 * */
	public void initGameHelp() {

		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}

		// The help view starts with an empty string and is refreshed. The first page is then
		// requested with browseGameHelpView(0, 0).
		currentLayoutchild = new GameHelpView(context, this, (short) 93,"");
		currentLayoutchild.setListener(MainActivity.mainView);
		currentLayout.addView(currentLayoutchild);

		((GameHelpView) currentLayoutchild).refreshView(this);

		MainView.browseGameHelpView(0,(byte)0);

	}
	
	/**
	 * 添加游戏帮助信息
	 * */
	public void addGameHelpList(Vector<GameHelp> list) {
		
		// Drops a reply unless the help view is still the current child, so a reply that arrives
		// after a tab switch is ignored.
		if (currentLayoutchild == null
				|| !(currentLayoutchild instanceof GameHelpView)) {
			return;
		}

		((GameHelpView) currentLayoutchild).addGameHelpToList(list);
	}
	/**
	 * 初始化社交
	 * */
	public void initSociety() {
		// 基本属性
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}
		String[] keys ;
		// The spanned arena adds a PK score row, giving 11 labels instead of 10. getAttribute uses
		// the same test, so labels and values stay equal in length.
		if (World.isSpannedArena) {
			keys = new String[] {
					//称号
					Common.getText(R.string.PLAYER_TITLE),
		            //创造点    
					Common.getText(R.string.CREDIT), 
					//隶属国家
					Common.getText(R.string.COUNTRY_BELONG),
					//国家职务
					Common.getText(R.string.COUNTRY_RANK),
					//国力贡献值  
					Common.getText(R.string.COUNTRY_CONTRIBUTE),
					//精髓
					Common.getText(R.string.MARROW),
					//胜利次数
					Common.getText(R.string.WIN_COUNT),
					//击杀个数  -个人击杀
					Common.getText(R.string.KILL_COUNT),
					//获得存金   
					Common.getText(R.string.STORE_COUNT),
					//宝石孔数/总孔数   
					Common.getText(R.string.STORE_RAND_DOOR),
					//pk分数
					Common.getText(R.string.PKFRACTION)
					};
		} else {
			keys = new String[] {
					//称号
					Common.getText(R.string.PLAYER_TITLE),
		            //创造点    
					Common.getText(R.string.CREDIT), 
					//隶属国家
					Common.getText(R.string.COUNTRY_BELONG),
					//国家职务
					Common.getText(R.string.COUNTRY_RANK),
					//国力贡献值  
					Common.getText(R.string.COUNTRY_CONTRIBUTE),
					//精髓
					Common.getText(R.string.MARROW),
					//胜利次数
					Common.getText(R.string.WIN_COUNT),
					//击杀个数  -个人击杀
					Common.getText(R.string.KILL_COUNT),
					//获得存金   
					Common.getText(R.string.STORE_COUNT),
					//宝石孔数/总孔数   
					Common.getText(R.string.STORE_RAND_DOOR)
					};
		}
		// Null for any type other than 18.
		String[] values = getAttribute();

		ListLayout list = new ListLayout(context, (short) 36,
				null, null, keys, values, ViewDraw.SCREEN_WIDTH*51/320);

		list.setListener(this);
		currentLayoutchild = list;
		currentLayout.addView(list);

	}

	/**
	 * Values in label order. Store count falls back to 0 when the model has no bag. The slot row
	 * reads ALREADY1 or NO_1 from VAS flag 2, followed by OPEN_1.
	 */
	public String[] getAttribute() {
		String[] res;
		if (type == 18) {
			int storeCount = 0;
			if (model.bag != null) {
				storeCount = model.bag.numStore;
			}

			String userLevelStr = " ";
			String rightString2 = AndroidText.TEXT_RIGHT_STATUS2;
			if (model.userLevel > 0) {
				userLevelStr = AndroidText.TEXT_RIGHT_STATUS1;
			}
			if (World.isSpannedArena) {
				res = new String[] { model.title,
						//创造点
						model.get((byte) 96) + "",
						//隶属国家
						model.getText((byte) 93),
						//国家职务
						model.getText((byte) 94),
						//国力贡献值
						model.get((byte) 95) + "",
						//精髓
						model.getText((byte) 97),
						//胜利次数
						model.get((byte) 98) + "",
						//击杀个数  -个人击杀
						model.get((byte) 99) + "",
						//获得存金                                                                                                                                          
						storeCount + "",
						//宝石孔数/总孔数
						( model.getVASFlag(2) ? Common.getText(R.string.ALREADY1) :Common.getText(R.string.NO_1))+ Common.getText(R.string.OPEN_1), model.pkFraction + ""};
				
			} else {
				res = new String[] { model.title,
						//创造点
						model.get((byte) 96) + "",
						//隶属国家
						model.getText((byte) 93),
						//国家职务
						model.getText((byte) 94),
						//国力贡献值
						model.get((byte) 95) + "",
						//精髓
						model.getText((byte) 97),
						//胜利次数
						model.get((byte) 98) + "",
						//击杀个数  -个人击杀
						model.get((byte) 99) + "",
						//获得存金                                                                                                                                          
						storeCount + "",
						//宝石孔数/总孔数
						( model.getVASFlag(2) ? Common.getText(R.string.ALREADY1) :Common.getText(R.string.NO_1))+ Common.getText(R.string.OPEN_1)
										};
			}

		} else {
			res = null;
		}

		return res;

	}

	/**
	 * 初始化技能
	 */
	public void initSkill() {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}

		// yPoint is the list's top offset in 320-wide units: 100 for type 18, whose shortcut bar
		// spans 75 to 125, and 25 for type 48.
		int yPoint = 0;
		if (type == 18) {
			childType = 19;
			yPoint = 100;
			
			convenientLayout = new AbsoluteLayout(context);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH*50/320, 0, ViewDraw.SCREEN_WIDTH*75/320);
			
		} else if (type == 48) {
			childType = 21;
			yPoint = 25;
		} 
		// Header text: remaining points from attribute 78, then free learned skills over the
		// model's maximum, joined by <BR/>.
		String title =Common.getText(R.string.REMAIN_POINT) + " "+ model.get((byte) 78)
				+ "<BR/>"+Common.getText(R.string.SKILL_LEARNED_DESC)+" "
				+ Player.getFreeSkillCount(skillList) + "/"
				+ model.getMaxSkillCount();

		// 全部技能
		byte normalCount=Player.getSkillCount(skillList, (byte) -1);
		byte sprintCount=Player.getSkillCount(skillList, (byte) 1);
		byte mixCount=Player.getSkillCount(skillList, (byte) 3);
		//总技能
		int countAll=normalCount+3;   //3代表有3个标题
		
		//标题位置
		int[] statusPositions=new int[3];
		statusPositions[0]=0;
		statusPositions[1]=sprintCount+1;
		statusPositions[2]=sprintCount+mixCount+2;
		autoSkillStart=statusPositions[2]+1; //第一个自动技能的位置
		autoSkillEnd=countAll;   //自动技能的结束位置
		Skill[] skills = new Skill[countAll];
		
		String[] types=new String[countAll];	//技能类型
		String[] levels=new String[countAll];
		
		types[statusPositions[0]] = Skill.STR_SKILL_TYPE[1];
		types[statusPositions[1]] = Skill.STR_SKILL_TYPE[3];
		types[statusPositions[2]] = Skill.STR_SKILL_TYPE[2];
		String[] infos=new String[countAll];	//技能信息
		
		int curPosition=0;
		// Each call writes one group after the previous one and returns the next free row, so the
		// calls must stay in this order to match statusPositions.
		curPosition=Common.initSkillList(curPosition, (byte) 1, types, model, skillList, infos, levels, childType, skills);
		curPosition=Common.initSkillList(curPosition, (byte) 3, types, model, skillList, infos, levels, childType, skills);
		Common.initSkillList(curPosition, (byte) 2, types, model, skillList, infos, levels, childType, skills);

		ListLayout list = null;
		// Type 48 puts the list at 25+75 = 100 units, type 18 at 100+45 = 145 units; the last
		// argument also differs (50 or 80).
		if (this.type == 48) {
			list= new ListLayout(context, childType, title, statusPositions,
					infos, types, levels, ViewDraw.SCREEN_WIDTH*(yPoint+75)/320, 50);
		}else{
			list= new ListLayout(context, childType, title, statusPositions,
					infos, types, levels, ViewDraw.SCREEN_WIDTH*(yPoint+45)/320, 80);
		}
		// The toggle handler and getSelectObject read skills back from this array by row.
		list.setObjList(skills);
		list.setListener(this);
		currentLayoutchild = list;
		list.getId();
		
		currentLayout.addView(currentLayoutchild);
		// A pet that is not the player's own stops here: no scroll restore, shop button or
		// toggles.
		if (childType == 21) {
			if(!model.isMyPlayerPet()){
				return;
			}
		}
		
		
		// Restores the offset ConfirmdEleteSkill saved before rebuilding; it is 0 until a skill
		// has been dropped.
		list.setScrollY(scollY);
		if (type == 18) {
			// params still holds the shortcut-bar bounds from the type 18 branch above; nothing in
			// between may reassign it.
			list.addView(convenientLayout, params);
			initSkillConvenient();
			// 提示Text
			yPoint+=35;
			TextView tipsTX=new TextView(context);
			tipsTX.setTextSize(0, Common.TEXT_SIZE_14);
			tipsTX.setTextColor(Color.rgb(0x3A,0x2A,0x10));
			tipsTX.setText(R.string.TEXT_CONVENIENT_TIPS);
			params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*10/320, ViewDraw.SCREEN_WIDTH*(yPoint-80)/320);
			list.addView(tipsTX, params);
			// 购买技能按钮
			NewSkillshop_Btn = new Button_MMO2(context);
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_xuexijineng2));
			drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_xuexijineng));
			NewSkillshop_Btn.addViewText(ViewDraw.SCREEN_WIDTH*22/320,ViewDraw.SCREEN_HEIGHT*18/480,Common.getText(R.string.SKILL_SHOP),1,2,0, -1,Common.TEXT_SIZE_15,true);
			NewSkillshop_Btn.setBackgroundDrawable(drawable);
			NewSkillshop_Btn.setId(VIEW_ID_LEARN_SKILL);
			// Closes any running guide dialog, then opens the skill shop for the current player's
			// job with isplayerskillshop set.
			NewSkillshop_Btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 引导触发  进入技能商店时
					if (World.isTutorialDoing()) {
						World.closeGuildDialogLayer();
					}
					
				    MainView.isplayerskillshop=true;
					MainView.browseShopforskill(((Player)World.myPlayer).job);
				}
			});
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 100/320, ViewDraw.SCREEN_WIDTH * 40/320, ViewDraw.SCREEN_WIDTH * 5 / 320,
					ViewDraw.SCREEN_WIDTH * 135 / 320); // 调整按钮位置
			list.addView(NewSkillshop_Btn, params);
			// Shine animation behind the shop button. drawLayout starts rocketAnimation on every
			// frame while a child is shown.
			rocketImage=new ImageView(context);
			rocketImage.setBackgroundResource(R.anim.shine_ani);
			rocketAnimation = (AnimationDrawable)rocketImage.getBackground();
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 110/320, ViewDraw.SCREEN_WIDTH * 60/320, ViewDraw.SCREEN_WIDTH * 0  ,
					ViewDraw.SCREEN_WIDTH * 125/320);
			list.addView(rocketImage, params);

		}

		// Pet version of the shop button: a plain text label, placed at 85 units, and it opens the
		// shop for the pet's job with ispetskillshop set.
		if (type == 48) {
			// 宝宝界面单独设置
			NewSkillshop_Btn = new Button_MMO2(context);
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_xuexijineng2));
			drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_xuexijineng));
			NewSkillshop_Btn.setBackgroundDrawable(drawable);
			NewSkillshop_Btn.setText(Common.getText(R.string.SKILL_SHOP));
			NewSkillshop_Btn.setId(VIEW_ID_LEARN_SKILL);
			NewSkillshop_Btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				    MainView.ispetskillshop=true;
					MainView.browseShopforskill(model.getPetJob());
				}
			});
			
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 100/320, ViewDraw.SCREEN_WIDTH * 40/320,
					ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_WIDTH * 85 / 320); // 调整按钮位置
			list.addView(NewSkillshop_Btn, params);
			rocketImage=new ImageView(context);
			rocketImage.setBackgroundResource(R.anim.shine_ani);
			rocketAnimation = (AnimationDrawable)rocketImage.getBackground();
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 110/320, ViewDraw.SCREEN_WIDTH * 60/320, ViewDraw.SCREEN_WIDTH * 0  ,
					ViewDraw.SCREEN_WIDTH * 75/320);
			list.addView(rocketImage, params);
		}
		
		
		//技能开关
		for (int i = statusPositions[2]+1; i<countAll; i++) {
			Button_MMO2 button = new Button_MMO2(context);
			StateListDrawable drawable = new StateListDrawable();
			
			drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.choice_0));
			drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.invalid));
			button.setBackgroundDrawable(drawable);
			button.setSelected(model.isAutoSkillEnable(skills[i]
					.id));
			
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finds the row from the button id, expecting ids of rightTextid+1+row; id
					// rightTextid+7 gives row 6. Skills are read from the live list rather than
					// from the array captured at creation.
					ListLayout dataList = (ListLayout) currentLayoutchild;
					int skillIndex = v.getId() + 0
							- dataList.rightTextid - 1;
					
					Skill[] skills = (Skill[])dataList.objList;
					// Sends the opposite of the current state (0 when enabled, 1 when not), using
					// 92 for a type-19 list and 104 otherwise. It applies the change locally via
					// execute, queues it and starts update 3 with loading state 15.
					int oper=model.isAutoSkillEnable(skills[skillIndex].id)?0:1;					
					Control control = Control.create_ALTER(dataList.type==19?(byte)92:(byte)104, (short)oper, ((Player)World.myPlayer).id, skills[skillIndex].id);
					control.execute();
					Control.eventResult.addElement(control);
					World.controlUpdate(true,
							(byte) 3);
					MainView.setLoadingConnState(15);
					
					// Re-reads the state after execute so the button follows the local model, then
					// relabels every automatic row. Level 0 from isAutoSkill appends "(1)", and
					// attached skills on the player list get the SKILL_ITEM prefix.
					v.setSelected(model.isAutoSkillEnable(skills[skillIndex]
							.id));
					for (int m=autoSkillStart; m<autoSkillEnd; m++) {
						String text = skills[m].name;
						int level = model.isAutoSkill(skills[m].id);
						if(level >= 0)
							text += "("+(level+1)+")";
						Player player =(Player)World.myPlayer;
						if(player.skillList!=null && childType==19){
							if(Model.isPlayerAttachSkill(skills[m])){
								text="("+Common.getText(R.string.SKILL_ITEM)+")"+text;
							}
						}
						dataList.UpdateLeftText(m, text);
					}

				}
			});
			list.addContentView(0, ViewDraw.SCREEN_HALF_WIDTH+ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*5/320, i, ViewDraw.SCREEN_WIDTH*26/320, ViewDraw.SCREEN_WIDTH*26/320, button);
		}		
		
			
	}
	
	//点击操作图片的响应事件
	public void initSkillConvenient(){
		// Returns at once before initSkill has made convenientLayout, which happens only for type
		// 18.
		if (convenientLayout == null)
			return;
		if (convenientLayout.getChildCount() > 0) {
			convenientLayout.removeAllViews();
		}
		
		// Spreads four icons of SCREEN_WIDTH*28/320 with equal gaps. At width 320 the icon is 28,
		// the gap (320-112)/5 = 41 and the step space2 = 69, so icons start at x 41, 110, 179 and
		// 248.
		int space = (ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*28/320*4)/5;//左边图片距离
		int space2 = space+ViewDraw.SCREEN_WIDTH*28/320;//右边图片距离
		int spcae3 = space/2;
		// Same array as World.convenientID, so clearing a slot here clears it in World too.
		int[] itemIds = World.convenientID;
		Paint paint = new Paint();
		paint.setTextSize(Common.TEXT_SIZE_14);
		int textWidth = 0;
		for (int i=0; i<4; i++) {
			// 0 marks an empty slot. An id the player no longer has is reset to 0 and shown with
			// the empty icon.
			Skill skill = itemIds[i]==0?null:World.myPlayer.getSkillByID(itemIds[i]);
			imvConvenient[i] = new ImageView(context);
			tvName[i] = new MarqueeTextView(context);
			tvName[i].setTransformationMethod(SingleLineTransformationMethod.getInstance());
			tvName[i].setSingleLine(true);
			tvName[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
			tvName[i].setMarqueeRepeatLimit(20);
			if (skill == null) {
				if (itemIds[i] != 0)
					itemIds[i] = 0;
				imvConvenient[i].setImageResource(R.drawable.battle_icon_12_1);
			} else {
				if (skill.icon < 0 || skill.color < 0) {
					imvConvenient[i].setImageResource(R.drawable.battle_icon_12_2);
				}
				// Resource name is s_<icon>_<color+1>; icon 5 with color 0 gives s_5_1. A negative
				// id from returnIamgeResID falls back to battle_icon_12_2.
				String skillIconName = "s_" + skill.icon+"_"+(skill.color+1);
				int id=Common.returnIamgeResID(skillIconName);
	
				if(id<0){
					imvConvenient[i].setImageResource(R.drawable.battle_icon_12_2);
				}else{
					imvConvenient[i].setImageResource(id);
				}
				tvName[i].setText(skill.name);
			}
			
			// Ids 10000 to 10003 name the slot; initSkillMenu stores the id on the menu table.
			imvConvenient[i].setId(10000 + i);
			// Menu title is the skill name, or BATTLE_SKILL_LIST for an empty slot; the menu does
			// not open during a tutorial.
			final String skillName = skill == null?Common.getText(R.string.BATTLE_SKILL_LIST):skill.name;
			imvConvenient[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!World.isTutorialDoing()) {
						initSkillMenu(v.getId(), skillName);							
					}
				}
			});
			
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*28/320,
					ViewDraw.SCREEN_WIDTH*28/320, space, 0);
			convenientLayout.addView(imvConvenient[i], params);
			
			textWidth = ViewDraw.getTextWidth(tvName[i].getText().toString(), paint);
			tvName[i].setTextColor(Color.parseColor("#3366FF"));
			tvName[i].setTextSize(0, Common.TEXT_SIZE_14);
			// Centres the name under the icon: the label starts at space+14-space3, where space3
			// is half the text width, capped at half of space2. A 40-pixel name at width 320 gives
			// 41+14-20 = 35.
			int space3 = space2>>1;
			if (textWidth < space2) {
				space3 = textWidth>>1;
			}
			params = new AbsoluteLayout.LayoutParams(space2, AbsoluteLayout.LayoutParams.WRAP_CONTENT, space+(14-space3), ViewDraw.SCREEN_WIDTH*30/320);
			convenientLayout.addView(tvName[i], params);
			space += space2;
		}
	}
	
	public void initSkillMenu(int id, String titleInit) {
		// Lists every usable skill plus a final WU_1 entry, all enabled; three usable skills give
		// four rows. A null list shows the NO_SKILL_USE alert instead. Skill ids are narrowed to
		// byte for getSkill.
		int[] skill = World.getMyPlayerCanUseSkillList(World.myPlayer);
		if(skill==null){
			MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_SKILL_USE), false);
			return ;
		}
		int count = skill.length+1;
		String[] contents = new String[count];
		boolean[] status = new boolean[count];
		for (int i=0; i<(count-1); i++) {
			contents[i] = World.myPlayer.getSkill((byte)skill[i]).name;
			status[i] = true;
		}
		contents[count-1] = Common.getText(R.string.WU_1);
		status[count-1] = true;
		TableView tableView = TableView.createTable(context, (short)555, contents, true, titleInit, status);
		if (tableView != null) {
			tableView.setListener(MainActivity.mainView);
			// Posted to MainView.addHandler as message 50, after which the skill positions and the
			// slot view id are stored on the table.
			Message ms = MainView.addHandler.obtainMessage(50, tableView);
			MainView.addHandler.sendMessage(ms);
			tableView.skillOrItemPosList = skill;
			tableView.setObj(id);
		}
	}
	
	public void initConvenient() {
		// Only type 18 has a shortcut bar.
		if (type == 18) {
			initSkillConvenient();
		}
	}

	/**
	 * 初始化卖铺
	 * */
	public void initStall() {
		if (currentLayout.getChildCount() > 0) {
			currentLayout.removeAllViews();
		}

		StallView stallView = new StallView(context, (short) 43, model);
		stallView.setListener(this);
		currentLayoutchild = stallView;
		currentLayout.addView(stallView);

	}

	/**
	 * Static, so the most recently built almanac view is reachable without an instance.
	 */
	public static MonsterAlmanacView almanacView;
	/**
	 * Computed once at class initialisation from SCREEN_WIDTH at that moment, so later changes to
	 * it do not move them; at width 320 they are 55 and 135.
	 */
	public final static int MOVIE_X = ViewDraw.SCREEN_WIDTH*55/320;
	public final static int MOVIE_Y = ViewDraw.SCREEN_WIDTH*135/320;

	/**
	 * 初始化怪物图鉴.
	 */
	public void initMonsterAlmanac() {
		// A new almanac view is made on each visit and placed through setView.
		almanacView = new MonsterAlmanacView(context, (short) 270, model);
		almanacView.setListener(MainActivity.mainView);
		setView(almanacView);
	}

	/**
	 * Clears the screen and draws only the current child. With no child, nothing more is drawn and
	 * the shine animation is not started.
	 */
	@Override
	public void drawLayout(Canvas g, int offx, int offy, Paint paint) {
		ViewDraw.clearScreen(g, paint, 52,35,80);
		
		if (currentLayoutchild != null) {
			currentLayoutchild.drawLayout(g, offx, offy, paint);
			if(rocketAnimation!=null){
				rocketAnimation.start();
			}
		}
	}

	/**
	 * Returns "--" in HTML mode, or NONE otherwise, when the attribute id is 0 or below. Otherwise
	 * it returns the attribute name plus "+" and the bonus, e.g. "+12", coloured #508702 in HTML
	 * mode.
	 */
	public static String getMixAttrText(int position, boolean isShowHtml) {
		int dxAttr = Player.getPetAttachAttrID(position);
		int dx =  Player.getPetAttachAttr(position);
	
		if (dxAttr <= 0) {
			//无
			return isShowHtml ? "--" : Common.getText(R.string.NONE);
		} else {
			String attrName = Common.getAttrStr(dxAttr);
			String dxStr = "+" + dx;
			if (isShowHtml) {
				dxStr = Common.htmlColorString(dxStr, "#508702");
			}
			return attrName + dxStr;
		}
	}
	/**
	 * NONE for an id of 0 or below. Otherwise the name is looked up only for the player's own pet,
	 * else noSkillTips is used; an unknown id gives BUG_ plus the id. The level and the LEVEL word
	 * follow directly, e.g. name + "3" + LEVEL.
	 */
	public String getMixSkillText(int position, String noSkillTips) {
		int dxSkill = Player.getPetAttachSkill(position);
		int dxSkillLvl = Player.getPetAttachSkillLevel(position);

		if (dxSkill <= 0) {
			return Common.getText(R.string.NONE);
		} else {
			String skillName = noSkillTips;
			if(model.isMyPlayerPet()){
				
				Skill skill = model.getSkillByID(dxSkill);
				if (skill == null) {
					skillName = "BUG_" + dxSkill;
				} else {
					skillName = skill.name;
				}
			}
			
			return skillName +dxSkillLvl+Common.getText(R.string.LEVEL);
		}
	}
	/**
	 * Always appends exactly three entries, so callers can read values in threes. Both ids 0 gives
	 * "--" three times; otherwise it appends the bracketed DROP_MIX title, the attribute text and
	 * the skill text.
	 */
	public void addValueByMixValue(Vector values, int dxAttr, int dxSkill,
			String noSkillTips) {
		if (dxAttr == 0 && dxSkill == 0) {
			values.addElement("--");
			values.addElement("--");
			values.addElement("--");
		} else {
			
			String title=Common.getText(R.string.DROP_MIX);
			title = "(" + title + ")";
			int attrId = Player.getPetAttachAttrID(dxAttr);
			int attr = Player.getPetAttachAttr(dxAttr);
			
			values.addElement(title);
			values.addElement(getMixAttrText(dxAttr, false));
			values.addElement(getMixSkillText(dxSkill, noSkillTips));

		}
	}

	/**
	 * Dispatches on layout type: 19/21 skill lists, 33 and 281 attribute dialogs, 35 high-level
	 * list, 25 skill info dialog, 26 drop confirmation. Null layouts and other types are ignored.
	 */
	@Override
	public void processLayoutAction(MMO2LayOut layout, int actionType) {
		if (layout==null) {
			return;
		}
		switch (layout.type) {
		case 21:
		case 19:
			processSkillLayoutAction((ListLayout)layout, actionType);
			break;
		case 33:
			processChangeAttrLayoutAction((MessageView)layout, actionType);
			break;

		case 35:
			processHighLevelLayoutAction((ListLayout)layout, actionType);
			break;
		case 281:
			processAutoChangeAttrLayoutAction((MessageView)layout, actionType);
			break;
		case 25:
			processAbandonSkillAction((MessageView) layout, actionType);
			break;
		case 26:
			processConfirmdEleteSkill((MessageView) layout, actionType);
			break;
		}

	}
	
	/**
	 * Action 1 explains the selected row 6-22. Some texts include model values divided by 10 with
	 * integer division, so 155 gives 15. Other rows still open the alert, with empty text.
	 */
	public void processHighLevelLayoutAction(ListLayout list,  int actionType) {
		if (actionType == 1) {
			int index = list.selectedChoice;
			String title = Common.getText(R.string.VIEW);
			String contents = "";
			switch (index) {
			case 6:
				contents = AndroidText.TEXT_CLOSE_COMBAT_INFO;
				break;
			case 7:
				contents = AndroidText.TEXT_DISTANCE_COMBAT_INFO;
				break;
			case 8:
				contents = AndroidText.TEXT_MAGIC_COMBAT_INFO;
				break;
			case 9:
				contents = Common.getText(R.string.CLOSE_DEFENSE_INFO,""+(model.get((byte) 52)/10));
				break;
			case 10:
				contents = Common.getText(R.string.DISTANCE_DEFENSE_INFO,""+(model.get((byte) 53)/10));
				break;
			case 11:
				contents = Common.getText(R.string.MAGIC_DEFENSE_INFO,""+(model.get((byte) 54)/10));
				break;
			case 12:
				contents = Common.getText(R.string.ELEMENT_MAGIC_DEFENSE_INFO);
				break;
			case 13:
				contents = AndroidText.TEXT_CURSE_MAGIC_DEFENSE_INFO;
				break;
			case 14:
				contents = AndroidText.TEXT_PHYSICS_HIT_INFO;
				break;
			case 15:
				contents = AndroidText.TEXT_ELEMENT_HIT_INFO;
				break;
			case 16:
				contents = AndroidText.TEXT_CURSE_HIT_INFO;
				break;
			case 17:
				contents = AndroidText.TEXT_DODGE_INFO;
				break;
			case 18:
				contents = Common.getText(R.string.CRITICAL_INFO);
				break;
			case 19:
				contents = Common.getText(R.string.TOUGH_INFO,(model.get((byte) 61)/10),(model.get((byte) 61)/10));
				break;
			case 20:
				contents = Common.getText(R.string.BRK_ARMOR_INFO,(model.get((byte) 62)));
				break;
			case 21:
				contents = Common.getText(R.string.PASS_MAGIC_INFO,(model.get((byte) 74)/10),(model.get((byte) 74)/10),
						(model.get((byte) 74)/10));
				break;
			case 22:
				contents = Common.getText(R.string.STATUSVIEW_DATA2_REFLECTIVE_DAMAGE_DESCRIPTION);
				break;
			default:
				break;
			}
			MainView.alertLayer(title, contents, false);
		} 
		
	}

	/**
	 * Removes the dialog for either answer. Action 1 replaces eventResult, queues +AutoremainPoint
	 * on Auto_Add_point and the negative on attribute 79, then runs update 2. Action 2 applies the
	 * opposite to the local model: with 5, Auto_Add_point drops by 5 and 79 gains 5.
	 */
	public void processAutoChangeAttrLayoutAction(MessageView messageVeiw,
			int actionType) {
		Message msgDecHandler = MainView.decHandler.obtainMessage(
				12, messageVeiw);
		MainView.decHandler.sendMessage(msgDecHandler);
		if (actionType == 1) {
			Control.eventResult = new Vector();
			int hpplus = InfoBase.AutoremainPoint;
			Control controlhp = Control.create_ALTER((byte)MainView.Auto_Add_point, (short)0, ((Player)World.myPlayer).id, hpplus);
			Control.eventResult.addElement(controlhp);
			Control controlremainPoint = Control.create_ALTER((byte)79, (short)0, ((Player)World.myPlayer).id, -hpplus);
			Control.eventResult.addElement(controlremainPoint);
			World.controlUpdate(true,(byte) 2);
		}
		if (actionType == 2) {
			int hpplus = InfoBase.AutoremainPoint;
			this.model.addValue((byte)MainView.Auto_Add_point, -hpplus);
			this.model.addValue((byte)79, hpplus);
		}

	}


	/**
	 * Needs InfoBase as the current child and valueChange as an int[6]; otherwise nothing is sent,
	 * though the dialog is already removed.
	 */
	public void processChangeAttrLayoutAction(MessageView message,
			int actionType) {
		Message msgDecHandler = MainView.decHandler.obtainMessage(
				12, message);
		MainView.decHandler.sendMessage(msgDecHandler);
		if (actionType == 1) {
			InfoBase infoBase = (InfoBase) currentLayoutchild;

			int[] values = (int[]) infoBase.valueChange;
			if (values == null)
				return;
			if (values.length != 6)
				return;
			// Deltas map to attribute ids 4, 5, 9, 8, 7 and 6 in that order; only non-zero ones
			// are queued.
			int strength = values[0];
			int nimble = values[1];
			int vitality = values[2];
			int energy = values[3];
			int spirit = values[4];
			int card = values[5];
			// With 10 points originally and 7 now, point is -3 and is sent as is. A positive point
			// such as 4 also queues a cost of 4 * COST_RESET_ATTR_POINT[1] under id
			// COST_RESET_ATTR_POINT[0].
			int point = model.get((byte) 79)-infoBase.originalRemainPoint;// 所用的点数=剩余的点数-原本剩余的点数

			// Replaced rather than appended to, so only this batch goes into update 2.
			Control.eventResult = new Vector();
			if (strength != 0) {
				Control controlstrength = Control.create_ALTER((byte)4, (short)0, ((Player)model).id, strength);
				Control.eventResult.addElement(controlstrength);
			}
			if (nimble != 0) {
				Control controlnimble = Control.create_ALTER((byte)5, (short)0, ((Player)model).id, nimble);
				Control.eventResult.addElement(controlnimble);
			}
			if (vitality != 0) {
				Control controlvitality = Control.create_ALTER((byte)9, (short)0, ((Player)model).id, vitality);
				Control.eventResult.addElement(controlvitality);
			}
			if (energy != 0) {
				Control controlenergy = Control.create_ALTER((byte)8, (short)0, ((Player)model).id, energy);
				Control.eventResult.addElement(controlenergy);
			}
			if (spirit != 0) {
				Control controlspirit = Control.create_ALTER((byte)7, (short)0, ((Player)model).id, spirit);
				Control.eventResult.addElement(controlspirit);
			}
			if (card != 0) {
				Control controlcard = Control.create_ALTER((byte)6, (short)0, ((Player)model).id, card);
				Control.eventResult.addElement(controlcard);
			}
			if (point != 0) {
				Control controlpoint = Control.create_ALTER((byte)79, (short)0, ((Player)model).id, point);
				Control.eventResult.addElement(controlpoint);
			}
			if(point > 0){
				byte operationType =(byte) Common.COST_RESET_ATTR_POINT[0];
				int cost = point* Common.COST_RESET_ATTR_POINT[1];
				Control controlcost = Control.create_ALTER(operationType, (short)0, ((Player)model).id, - cost);
				Control.eventResult.addElement(controlcost);
			}
			
			World.controlUpdate(true,(byte) 2);
			
			// Then reports action 2 to this view's listener and resets MainView's auto state with
			// Auto_type 1.
			notifyLayoutAction(2);
			MainView.Auto_type =1;
			MainView.resetAutoCFR();
		}
	}

	public void processSkillLayoutAction(ListLayout dataList, int actionType) {
		// A pet that is not the player's own only gets an alert with the skill info. Otherwise a
		// type-25 dialog opens, without the abandon choice for player skills below level 13.
		if (actionType == 1) {
			Skill skill = (Skill) dataList.getSelectObject();
			String titleString = AndroidText.TEXT_CLICK_ABANDON_SKILL_TITLE;

			if (childType == 21 ) {
				if(!this.model.isMyPlayerPet()){
					MainView.alertLayer(titleString, skill.info(),false);
					return;
				}
			}
			MessageView message=null;
		if(childType==19&&World.myPlayer!=null&&((Player)World.myPlayer).level<13){//等级小于13级时，只显示技能信息，不提供丢弃操作
				message = MessageView.getDialogMessage(context,
						(short) 25, titleString, skill.info(),
						null, false, true);
			}
			else {
			 message = MessageView.getDialogMessage(context,
					(short) 25, titleString, skill.info(),
					AndroidText.TEXT_CLICK_ABANDON_SKILL, true, true);}
			if (message != null) {
				message.setListener(this);
				Message msgAddHandler = MainView.addHandler.obtainMessage(
						12, message);
				MainView.addHandler.sendMessage(msgAddHandler);
			}

		}
	}

	/**
	 * On OK, shows a type-26 confirm with the skill points used and the drop cost, posted as
	 * message 27. It reads the selected skill from currentLayoutchild, so the skill list must
	 * still be current.
	 */
	public void processAbandonSkillAction(MessageView messageView,
			int actionType) {

		Message msgDecHandler = MainView.decHandler.obtainMessage(
				12, messageView);
		MainView.decHandler.sendMessage(msgDecHandler);
		if (actionType == 1) {// ok
			ListLayout layout = (ListLayout) currentLayoutchild;
			Skill skill = (Skill) layout.getSelectObject();
			int skillPoint = skill.getUsedSP(model);
			String contents = Common.getText(R.string.DROP_SKILL1)+skillPoint+Common.getText(R.string.DROP_SKILL2,Common.getCostText(Common.COST_DROP_SKILL));
			
			MessageView message = MessageView.getConfirmMessage(
					MainView.mainContext,
					(short) 26,
					AndroidText.TEXT_PLEASE_CHOICE, contents, true, null, 0);
			if (message != null) {
				message.setListener(this);
				Message msgAddHandler = MainView.addHandler.obtainMessage(
						27, message);
				MainView.addHandler.sendMessage(msgAddHandler);
			}
		}
	}
	
	/**
	 * Last step of the drop chain. It refuses attached skills on a type-19 list and automatic or
	 * attached skills on a type-21 list, each with an alert. Otherwise it sends shop operation 4,
	 * with pet flag 1 for type 21.
	 */
	public void ConfirmdEleteSkill() {
		if(World.myPlayer==null){
			return;
		}
		ListLayout layout = (ListLayout)currentLayoutchild;
		Skill skill = (Skill) layout.getSelectObject();
	    if(layout.type == 19 && Model.isPlayerAttachSkill(skill)){
	    	MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_ATTACHE_SKILL_NOT_DROP, false);
	    	return;
	    }
	    if(layout.type == 21){
	    	int skillId = skill==null?-1:skill.id;
	    	if(Model.isPetAutoSkill(skill)||model.isAttachSkill(skillId)){
	    	 	MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.TALENT_SKILL_CANNOT_DROP), false);
	    	 	return;
	    	}
	    }

		// Compares by id, so every slot holding the skill is cleared, and each clear is saved at
		// once.
		for (int i=0; i<4; i++) {
			Skill skill1 = World.myPlayer.getSkillByID(World.convenientID[i]);
			if (skill1 == null)
				continue;
			if (skill.id == skill1.id) {
				World.convenientID[i] = 0;
				MainView.saveConvenientInfo();
			}
		}

		Control controlCostPoint = Control.create_SHOP((byte)4, layout.type==21?(byte)1:(byte)0,(byte)0, (short)-1,(short)skill.id,((Player)World.myPlayer).id);
		controlCostPoint.execute();
		Control.eventResult.addElement(controlCostPoint);
		World.controlUpdate(true,(byte) 3);
		// Saves the scroll offset for initSkill. SKILL (2) reaches initSkill for both panel types,
		// so pet lists are rebuilt too.
		scollY = layout.returnScrollY();
		setCurrentPanel(SKILL);
	}

	/**
	 * On OK, a failed World.checkEnoughCost opens the payment prompt and nothing is dropped.
	 */
	public void processConfirmdEleteSkill(MessageView view, int actionType) {

		Message msgDecHandler = MainView.decHandler.obtainMessage(
				27, view);
		MainView.decHandler.sendMessage(msgDecHandler);
		if (actionType == 1) {
			if(!World.checkEnoughCost(Common.COST_DROP_SKILL)){
				MainActivity.mainView.payWinConfirm();
				return;
			}
			ConfirmdEleteSkill();
			}
	}



	@Override
	public void clean() {
	}

	@Override
	public void handleKey(int keyAction, int extra) {

	}

	@Override
	public void logic() {
	}

	@Override
	public void processLayoutClose(MMO2LayOut layout) {
	}

	/**
	 * Row range of the last skill group, start inclusive and end exclusive. initSkill sets it and
	 * every toggle click reuses it.
	 */
	int autoSkillStart,autoSkillEnd;
	
	public Button_MMO2 NewSkillshop_Btn=null;
	public AbsoluteLayout convenientLayout = null;

	public ImageView rocketImage=null;
	
	/**
	 * One icon and one name per shortcut slot, matching the four entries of World.convenientID;
	 * recreated on each initSkillConvenient call.
	 */
	public ImageView[] imvConvenient = new ImageView[4];
	public MarqueeTextView[] tvName = new MarqueeTextView[4];
	

	@Override
	public String getActionText() {
		return null;
	}

	/**
	 * Clicks are ignored for null views and whenever World.isCanGuideDoNext rejects the view.
	 */
	class PlayerInfoViewOnClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			
			if(view==null){
				//当传进来的控件为空 
		        return;
			}
			
			int viewId = view.getId();
			if(!World.isCanGuideDoNext(view,null)){
				return;
			}
			
			switch (viewId) {
			case VIEW_ID_IMVBACK: {
				if (currentLayoutchild != null) {
					currentLayoutchild.clean();
				}
				notifyLayoutAction(2);
				break;
			}
			// Opens the skill page without moving the tab strip.
			case VIEW_ID_GUILD_LEARN_SKILL: { //技能
				setCurrentPanel(SKILL);
				break;
			}
			// Flips isRight, scrolls the tab strip fully to that side and shows the arrow for the
			// way back: the left arrow after scrolling right.
			case VIEW_ID_SCROLLBUTTON:	{
				Common.play(1, 0);
				isRight = !isRight;
				ImageView sb = (ImageView)view;
				if(isRight){
					tab.fullScroll(View.FOCUS_RIGHT);	
					sb.setBackgroundDrawable(scrollButtonLeftbg);
				}else{
					tab.fullScroll(View.FOCUS_LEFT);
					sb.setBackgroundDrawable(scrollButtonRightbg);
				}
		       
				break;
			}
			
			default:
				break;
				
			}

		}

	}
}
