/*
 * Builds and runs the touch command layer shown over a battle. It lays out a quick bar of four
 * skill slots and four item slots, the attack/skill/item/defend/escape menu, chat input, skip and
 * auto toggles, and draws the header with player and pet bars. Every click goes through one
 * listener that sets battlePlanStep. doBattlePlanLogic, called through logic(dt), advances that
 * step each call: it waits, asks MainView.battleMenuHandler to show menus, and in the cursor steps
 * resolves the tapped target and calls handleBattlePlan. That method builds a Control and stores
 * it in the shared MainView.battlePlan vector and the static playerPlan/petPlan. It then passes
 * the plans to the local Battle, or calls removePlanItem for a remote one once isPlanReady holds;
 * much of this state is static and shared with MainView and World.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Battle;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class BattleLayout extends MMO2LayOut implements LayoutListener{
	/**
	 * Drawable-state index of the status button; it matches the slot that VIEW_ID_AFFICHAGE
	 * selects in menuOnlySelectArray.
	 */
	public static final int AFFICHAGE=5;
	
	/**
	 * Passed to Common.setOnlySelect to clear the selection in an icon array.
	 */
	public static final int SELECT_NONE = -1;
	
	/**
	 * Values held in battlePlanStep and read by doBattlePlanLogic each call; NONE makes that
	 * switch do nothing but still run battleAni.logic().
	 */
	public static final byte BATTLE_STEP_NONE = -1;
	public static final byte BATTLE_STEP_START_WAIT = 0;
	public static final byte BATTLE_STEP_PLAYER_MENU = 1;
	public static final byte BATTLE_STEP_PLAYER_PLAN = 2;
	public static final byte BATTLE_STEP_PET_MENU = 3;
	public static final byte BATTLE_STEP_PET_PLAN= 4;
	public static final byte BATTLE_STEP_ATTACK_CURSOR=5;
	/**
	 * Shares the value 5 with BATTLE_STEP_ATTACK_CURSOR, so a step set to either one is handled by
	 * the same switch branches.
	 */
	public static final byte BATTLE_STEP_UPDATA_BTN = 5;
	public static final byte BATTLE_STEP_SKILL_CURSOR = 6;
	public static final byte BATTLE_STEP_ITEM_CURSOR= 7;
	public static final byte BATTLE_STEP_STATUS_CURSOR= 8;
	
	/**
	 * Values 100 and up are message codes posted to MainView.battleMenuHandler rather than steps
	 * stored in battlePlanStep.
	 */
	public static final byte BATTLE_STEP_NEW_PLAN = 100;
	public static final byte BATTLE_SHOW_LOG = 101;
	
	public static final byte BATTLE_HIDE_QUICK = 102;
	
	public static final int BATTLE_MESSAGE_TEXT_SIZE = Common.TEXT_SIZE_14;
	
	/**
	 * The fighter whose command is being entered: World.myPlayer during the player's turn, or the
	 * pet once doBattlePlanLogic reaches BATTLE_STEP_PET_MENU. handleBattlePlan reads it to choose
	 * the plan owner.
	 */
	public static Player curActor = null;
	
	/**
	 * Set on a confirming tap of a quick skill slot while World.isGuildBattleSkillAttack holds;
	 * doBattlePlanLogic clears it after picking the target.
	 */
	public static boolean doGuildSkillAttack = false;
	
	/**
	 * Plan kinds passed to handleBattlePlan. Indices 0 to 4 also match the order of icons in
	 * menuOnlySelectArray.
	 */
	public static final int PLAN_ATTACK = 0;
	public static final int PLAN_SKILL = 1;
	public static final int PLAN_ITEM = 2;
	public static final int PLAN_DEFEND = 3;
	public static final int PLAN_ESCAPE = 4;
	
	/**
	 * Last commands built this round for the player and the pet. backToMenu and initPlan null
	 * them, and isPlanReady checks them.
	 */
	public static Control playerPlan = null;
	public static Control petPlan = null;
	
	private MainView mainView = null;
	private BattleAniEngine battleAni = null;
	Bitmap affichage1=null;
	Bitmap affichage2=null;
	TextView Battle_log=null;
	/**
	 * Current step of the command state machine driven by doBattlePlanLogic.
	 */
	public byte battlePlanStep = BATTLE_STEP_NONE;
	/**
	 * Reused scratch layout params; each addView call consumes the value set just before it.
	 */
	AbsoluteLayout.LayoutParams params = null;
	BorderTextView skipTextView = null;
	BorderTextView autoTextView = null;
	Button btnSkip = null;
	Button btnAuto = null; 
	Button btnArenaBack=null;
	BorderTextView backTev = null;
	Button btnBack = null;
	
	Button btnHelp = null;
	Button btnChat = null;
	Button btnDefaultChat = null;
	
	AbsoluteLayout DefaultChatGroup = null;
	/**
	 * Six menu icons: indices 0 to 4 are attack, skill, item, defend and escape, and index 5 is
	 * the status button.
	 */
	public ImageView[] menuOnlySelectArray = null;
	TextView[] menuText = null;
	
	/**
	 * Whether the preset-phrase panel DefaultChatGroup is shown; toggled by btnDefaultChat.
	 */
	boolean useDefaultChat = false;
	
	ImageView conBarBg = null;
	/**
	 * Quick-slot icons indexed 0 to 7: 0 to 3 are skills and 4 to 7 are items, matching the
	 * World.convenientID index and the view id. A slot stays null when its convenientID is 0.
	 */
	public IconImageView_MMO2[] convenientBg = null;
	
	public static final int VIEW_ID_BTNHELP = 1001;
	public static final int VIEW_ID_BTNBACK = 1002;
	public static final int VIEW_ID_BTNSKIP = 1003;
	public static final int VIEW_ID_BTNCHAT = 1004;
	public static final int VIEW_ID_ARENA_BACK=1015;
	public static final int VIEW_ID_AUTO_BATTLE=1016;
	/**
	 * Quick-slot view ids equal their index in convenientBg and World.convenientID, which lets
	 * onClick use the id as that index.
	 */
	public static final int VIEW_ID_SKILL_0 = 0;
	public static final int VIEW_ID_SKILL_1 = 1;
	public static final int VIEW_ID_SKILL_2 = 2;
	public static final int VIEW_ID_SKILL_3 = 3;
	public static final int VIEW_ID_ITEM_0 = 4;
	public static final int VIEW_ID_ITEM_1 = 5;
	public static final int VIEW_ID_ITEM_2 = 6;
	public static final int VIEW_ID_ITEM_3 = 7;
	public static final int VIEW_ID_PLAN_ATTACK = 1005;
	public static final int VIEW_ID_PLAN_SKILL = 1006;
	public static final int VIEW_ID_PLAN_ITEM = 1007;
	public static final int VIEW_ID_PLAN_DEFEND = 1008;
	public static final int VIEW_ID_PLAN_ESCAPE = 1009;
	public static final int VIEW_ID_AFFICHAGE=1010;
	public static final int VIEW_ID_IMFACEVIEW = 1011;
	public static final int VIEW_ID_IMCHANNELVIEW = 1012;
	public static final int VIEW_ID_CHATVIEW = 1013;
	public static final int VIEW_ID_BTNDEFAULTCHAT = 1014;
	/**
	 * Which control was tapped last: a slot 0..7, VIEW_ID_PLAN_ATTACK, or -1. A second tap on the
	 * same control confirms the target at the current cursor.
	 */
	int lastConvenientView = -1;
	/**
	 * Set when a quick skill was refused with code -3 from World.canSkillUse. On reaching the last
	 * skill slot with this flag set, defaultSkillAttack falls through to defaultMpItem.
	 */
	boolean hasSkillWithoutMP = false;
	/**
	 * Quick slot that defaultSkillAttack or defaultMpItem picked automatically, or -1.
	 * initButtonState highlights it.
	 */
	public int autoChooseSkillView = -1;
	public int autoCursor = -1;
	public int autoSkillPos = -1;
	
	/**
	 * Static so that other classes can place text above the quick bar (convenient) or above the
	 * battle area (status); clean sets both to null.
	 */
	public static AbsoluteLayout.LayoutParams convenientStatusParams = null;
	public static AbsoluteLayout.LayoutParams battleStatusParams = null;
	
	Bitmap TitleBackground = null;
	Bitmap roleHeadBackground = null;
	Bitmap petHead = null;
	Bitmap weaponDamage = null;
	
	Bitmap hp_bar = null;
	Bitmap mp_bar = null;
	
	Bitmap iconStatusBg = null;
	Bitmap playerHeadmap = null;
	
	Bitmap skillhImage = null;
	Bitmap itemhImage = null;
	
	Context mainContext;
	
	/**
	 * True when the round is resolved by MainView.battle on the device. When false,
	 * handleBattlePlan only calls removePlanItem once isPlanReady holds.
	 */
	boolean isLocalBattle = true;
	
	/**
	 * Set by the back button just before backToMenu, so that initButtonState falls back to a plain
	 * attack instead of choosing a quick skill again.
	 */
	public boolean isBackToMenu = false;
	
	/**
	 * Cleared when the chosen quick skill or item is refused. A second tap on the slot confirms
	 * the target only while it is true.
	 */
	boolean canUseSkill = true;
	
	boolean canUseItem = true;
	
	BattleLayoutOnClickListener battleLayoutOnClickListener = new BattleLayoutOnClickListener();
	/**
	 * Single click handler for every control that uses battleLayoutOnClickListener; it dispatches
	 * on the view id.
	 */
	class BattleLayoutOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(v==null)
				return;
			int id = v.getId();
			// While a guide step is active, only the control it allows may act.
			if(!World.isCanGuideDoNext(v, null)){
				return;
			}
			// Tapping anything other than a quick slot or the attack icon drops the pending
			// highlight, so that a later tap on that slot starts fresh instead of confirming.
			if(!(id <= 7 && id >=0)  && id != VIEW_ID_PLAN_ATTACK){
				if(lastConvenientView >= 0 && lastConvenientView <= 7){
					convenientBg[lastConvenientView].setSelected(false);
				} else if(lastConvenientView == VIEW_ID_PLAN_ATTACK){
					menuOnlySelectArray[0].setSelected(false);
				}
				lastConvenientView = -1;
			}
			switch(id){
				case VIEW_ID_SKILL_0:
				case VIEW_ID_SKILL_1:
				case VIEW_ID_SKILL_2:
				case VIEW_ID_SKILL_3:
					// Second tap on the same skill slot: aim at the current cursor by faking a
					// released pointer at its screen point. The next doBattlePlanLogic call in
					// SKILL_CURSOR then confirms the target.
					if(lastConvenientView == id && canUseSkill){
						if(World.isGuildBattleSkillAttack){
							doGuildSkillAttack = true;
							World.isGuildSkillAttackAnimFinish = false;
						}
						int skillID = World.convenientID[id];
						Common.play(1, 0);
						MainView.point_x = battleAni.getPosition(mainView.cursor, 0);
						MainView.point_y = battleAni.getPosition(mainView.cursor, 1);
						MainView.isPointerReleased = true;
						setBattleStep(BATTLE_STEP_SKILL_CURSOR);
						lastConvenientView = -1;
						break;
					}
					// First tap: highlight only this slot, clear the menu highlight and prepare
					// the skill's cursor through initBattleSkillMenu.
					int skillID = World.convenientID[id];
					Common.play(1, 0);
					Common.setOnlySelect(id, convenientBg);
					Common.setOnlySelect(SELECT_NONE, menuOnlySelectArray);
					initBattleSkillMenu(curActor, skillID);
					lastConvenientView = id;
					break;
				case VIEW_ID_ITEM_0:
				case VIEW_ID_ITEM_1:
				case VIEW_ID_ITEM_2:
				case VIEW_ID_ITEM_3:
					// Same two-tap rule as for skills. canUseItem is set false when the first tap
					// found the item missing or not permitted.
					if(lastConvenientView == id && canUseItem){
						int itemID = World.convenientID[id];
						Common.play(1, 0);
						MainView.point_x = battleAni.getPosition(mainView.cursor, 0);
						MainView.point_y = battleAni.getPosition(mainView.cursor, 1);
						MainView.isPointerReleased = true;
						setBattleStep(BATTLE_STEP_ITEM_CURSOR);
						lastConvenientView = -1;
						break;
					}
					int convenientID = World.convenientID[id];
					Common.play(1, 0);
					Common.setOnlySelect(id, convenientBg);
					Common.setOnlySelect(SELECT_NONE, menuOnlySelectArray);
					initBattleItemMenu(convenientID);
					lastConvenientView = id;
					break;
				case VIEW_ID_PLAN_ATTACK:
					// A second tap on attack confirms at the current cursor. onClick4PlanAttack
					// still runs afterwards and moves mainView.cursor with updateCursor(2), but
					// point_x/point_y already hold the earlier cursor's position.
					if(lastConvenientView == id){
						MainView.point_x = battleAni.getPosition(mainView.cursor, 0);
						MainView.point_y = battleAni.getPosition(mainView.cursor, 1);
						MainView.isPointerReleased = true;
						lastConvenientView = -1;
					} else {	
						if(lastConvenientView >= 0 && lastConvenientView <= 7){
							convenientBg[lastConvenientView].setSelected(false);
						}
						lastConvenientView = id;
					}
					onClick4PlanAttack( v);
					break;
				case VIEW_ID_PLAN_SKILL:
					Common.play(1, 0);
					Common.setOnlySelect(1, menuOnlySelectArray);
					initBattleSkillMenu(curActor); 
					break;
				case VIEW_ID_PLAN_ITEM:
					Common.play(1, 0);
					Common.setOnlySelect(2, menuOnlySelectArray);
					initBattleItemMenu();
					break;
				case VIEW_ID_PLAN_DEFEND:
					Common.play(1, 0);
					Common.setOnlySelect(3, menuOnlySelectArray);
					handleBattlePlan(PLAN_DEFEND);
					break;
				case VIEW_ID_PLAN_ESCAPE:
					Common.play(1, 0);
					Common.setOnlySelect(4, menuOnlySelectArray);
					handleBattlePlan(PLAN_ESCAPE);
					break;
				
				// Back cancels the entered commands. isBackToMenu must be set before backToMenu so
				// that initButtonState picks a plain attack.
				case VIEW_ID_BTNBACK:
					Common.play(1, 0);
					lastConvenientView = -1;
					isBackToMenu = true;
					backToMenu();
					break;
				case VIEW_ID_AUTO_BATTLE:
					onClickAutoBattle(v);
					break;
				case VIEW_ID_BTNHELP:
					onClick4BtnHelp(v);
					break;
				case VIEW_ID_BTNSKIP:
					onClick4BtnSkipAni();
					break;
				case VIEW_ID_ARENA_BACK:
					onClick4BtnSkipAniinarena();
					break;
				case VIEW_ID_BTNCHAT:
					onClick4BtnChat( v);
					break;
				case VIEW_ID_AFFICHAGE:
					Common.play(1, 0);
					Common.setOnlySelect(5, menuOnlySelectArray);
					//显示状态
					battleAni.setShadow(null);
					mainView.cursor = mainView.updateCursor(0);
					setBattleStep(BATTLE_STEP_STATUS_CURSOR);
					break;
				case VIEW_ID_IMFACEVIEW:
					onClick4ImfaceView( v);
					break;
				case VIEW_ID_IMCHANNELVIEW:
					onClick4ImchannelView( v);
					break;
				case VIEW_ID_CHATVIEW:
					onClick4ChatView(v);
					break;
				case VIEW_ID_BTNDEFAULTCHAT:
					Common.play(1, 0);
					// Toggles the preset-phrase panel; the button's selected state mirrors the
					// flag.
					useDefaultChat = !useDefaultChat;
					btnDefaultChat.setSelected(useDefaultChat);
					Common.setlayoutStatus(useDefaultChat, DefaultChatGroup);
					break;
			}
		
			
		}

		
	}
	/**
	 * Order matters. initData runs defaultSkillAttack before initUI, and initUI then uses
	 * lastConvenientView to set the first highlight. Arena battles skip bitmaps and most controls
	 * and show only the battle log.
	 */
	public BattleLayout(Context context,short type, MainView mainView, BattleAniEngine battleAni, boolean isLocalBattle ) {
		super(context, type);
		mainContext = context;
		if(!World.isInArenaBattle){
			initImg( context);
		}
		initData( mainView,  battleAni,  isLocalBattle);
		this.setBackgroundColor(Color.TRANSPARENT);
		if(World.isInArenaBattle){
			initBattleLog();
		}
		if(!World.isInArenaBattle){
			initBitmap(context);
		}
		initUI();
		chatMessageView = new TextView(context);
		chatMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		chatMessageView.setTextColor(Color.WHITE);
		chatMessageView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// Starts with empty HTML, using ChatMessageView's image getter so that later text can
		// embed icons.
		chatMessageView.setText(Html.fromHtml("", ChatMessageView.imgGetter, null));
		params = new AbsoluteLayout.LayoutParams(ChatMessageView.PER_ROW_WIDTH, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ChatMessageView.CHAT_X, ChatMessageView.START_Y);
		if(!World.isInArenaBattle){
			addView(chatMessageView, params);
		}
	}
	/**
	 * Static views reached from outside this class. initUI and the constructor replace them on
	 * every new layout.
	 */
	public static TextView battleMessageView = null;
	public static TextView chatMessageView = null;
	public static EditText_MMO2 inputEditText = null;
	public static ImageView imfaceView = null;
	public static ImageView imchannelView = null;
	/**
	 * The player needs a plan only when in normal status. If the pet cannot act, the player's side
	 * is enough; otherwise petPlan must also be set.
	 */
	public boolean isPlanReady(){
		if(((Player)World.myPlayer).isNormalStatus()){
			if(playerPlan == null){
				return false;
			}
		}
		if(!isCanPetPlan()){
			return true;
		}
		if(petPlan == null){
			return false;
		}
		return true;
	}
	public boolean isCanPetPlan(){
		// A pet can take a command only if one exists, battleAni reports it in this battle, and it
		// is in normal status.
		Player player = (Player)((Player)World.myPlayer).pet;
		if(player == null){
			return false;
		}
		if(!battleAni.isHasMyPetInBattle()){
			return false;
		}
		if(!player.isNormalStatus()){
			return false;
		}
		return true;
	}
	public void setBattleStep(byte step){
		battlePlanStep = step;
	}
	public void initImg(Context mainContext){
		affichage1=ViewDraw.readBitMap(mainContext, R.drawable.but_12_1);
		affichage2=ViewDraw.readBitMap(mainContext, R.drawable.but_12_2);
	}
	public void initPlan(){
		playerPlan = null;
		petPlan = null;
	}
	
	/**
	 * Removes any earlier log view before adding a new one, so that repeated calls do not stack
	 * views.
	 */
	public  void initBattleLog(){
		removeView(Battle_log);
		Battle_log=new TextView(mainContext);
		Battle_log.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		Battle_log.setBackgroundResource(R.drawable.nine_toast_bg_1);
		Battle_log.setTextColor(Color.WHITE);
		String temp = Common.returnColorString(MainView.arenabattlelog);
		// Skips setting the text when the converted log comes back as the literal string "null".
		if (!temp.equals("null")) {
			Battle_log.setText(Html.fromHtml(temp));
		}
		// All sizes are scaled from a 320-unit-wide design by SCREEN_WIDTH. At width 320 the box
		// is 288 by 200 at (15, 396).
		AbsoluteLayout.LayoutParams Battle_logParams = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 9 / 10, ViewDraw.SCREEN_WIDTH * 200 / 320, ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH * 396/ 320);
		addView(Battle_log,Battle_logParams); 
	}

	/**
	 * Resets the command controls for a new turn or after backing out. It returns early while
	 * initUI has not yet created the chat buttons.
	 */
	public void initButtonState() {
		if(btnChat == null || btnDefaultChat == null){//等待初始化后再处理
			return;
		}
		btnChat.setSelected(false);
		btnDefaultChat.setSelected(false);
		// A quick slot picked on the last turn stays highlighted unless the player backed out;
		// otherwise the attack icon (index 0) is highlighted.
		if(autoChooseSkillView != -1 && !isBackToMenu){
			convenientBg[autoChooseSkillView].setSelected(true);
			Common.setOnlySelect(SELECT_NONE, menuOnlySelectArray);
		} else {
			Common.setOnlySelect(0, menuOnlySelectArray);
		}
		curActor = World.myPlayer;
		// Backing out always ends in a plain attack cursor. Otherwise defaultSkillAttack tries to
		// preselect a usable quick skill again.
		if(isBackToMenu){
			autoChooseSkillView = -1;
			defaultAttack();
			isBackToMenu = false;
		} else {
			defaultSkillAttack();
		}
	}
	
	/**
	 * Makes plain attack the pending choice. Setting lastConvenientView to the attack id means the
	 * next attack tap confirms at the cursor.
	 */
	public void defaultAttack() {
		autoChooseSkillView = -1;
		lastConvenientView = VIEW_ID_PLAN_ATTACK;
		battleAni.setCursorValidble( true);
		battleAni.setShadow( null);
		mainView.cursor = mainView.updateCursor( 2);
		setBattleStep(BATTLE_STEP_ATTACK_CURSOR);
	}
	
	/**
	 * Preselects the first quick skill slot (0 to 3) that can be used now. If none qualifies, it
	 * ends in defaultAttack, or in defaultMpItem when a skill was short of MP.
	 */
	public void defaultSkillAttack(){
		for(int i=0; i <= 3; i++){
			int th = i;
			int skillID = World.convenientID[th];
			// Without a usable-skill list every slot is skipped and the loop ends in
			// defaultAttack.
			if(World.getMyPlayerCanUseSkillList(curActor) == null){
				continue;
			}

			byte pos = curActor.getSkillPosByID(skillID);
			Skill skill = (Skill)World.myPlayer.getSkill(pos);
			if(skill == null){
				// Example: slot 0 is refused with -3 and slots 1 to 3 are refused or empty. At
				// slot 3 the flag is set, so MP items are tried instead of a plain attack.
				if(hasSkillWithoutMP && i == 3){
					hasSkillWithoutMP = false;
					defaultMpItem();
					return;
				}
				continue;
			}
			byte CanSkillUseID = World.canSkillUse(curActor, pos);
			// Any non-zero code means the skill cannot be used now; only -3 marks the MP case.
			if(CanSkillUseID != 0){
				if(CanSkillUseID == -3){
					hasSkillWithoutMP = true;
				}
				if(hasSkillWithoutMP && i == 3){
					hasSkillWithoutMP = false;
					defaultMpItem();
					return;
				}
				continue;
			}
			if(World.myPlayer == null){
				return;
			}
			mainView.skillPos = pos;
			autoSkillPos = pos;
			// Skills whose area/10 is 2 (for example area 21) use cursor mode 1; others use mode 2
			// with the area passed on.
			if(skill != null && (skill.area/10) == 2){ 
				mainView.cursor = mainView.updateCursor( 1);
			} else  {
				mainView.cursor = mainView.updateCursor( 2, skill.area);
			}
			autoCursor = mainView.cursor;
			// For area 6 the cursor is moved to the computed range position, but only when that
			// value lies in 0..19.
			if(skill != null && skill.area == 6){
				byte pos1 = Battle.getSkillRangePos(World.myPlayer.position, (byte)mainView.cursor, skill);
				if(pos1 >= 0 && pos1 < 20){
					mainView.cursor = pos1;
				}
			}
			battleAni.setCursorVisible(true);
			setBattleStep(BATTLE_STEP_SKILL_CURSOR);
			Common.play(1, 0);
			canUseSkill = true;
			lastConvenientView = VIEW_ID_SKILL_0 + i;
			autoChooseSkillView = VIEW_ID_SKILL_0 + i;
			return;
		}
		defaultAttack();
	}
	
	/**
	 * Preselects the first quick item slot (4 to 7) whose item has power1 equal to 44 and is
	 * permitted. Failing that, it ends in defaultAttack.
	 */
	public void defaultMpItem(){
		for(int i=4; i <= 7; i++){
			int convenientID = World.convenientID[i];
			if(World.getMyPlayerCanUseItemList() == null){
				continue;
			}

			int pos = World.myPlayer.bag.getBagSlotPos(convenientID);
			mainView.bagPos = (byte)pos;
			StringBuffer ret = new StringBuffer();
			Item item = World.myPlayer.bag.getBagItemBySlot(mainView.bagPos);
			// A refused or missing item leaves canUseItem false and the next slot is tried.
			if(item != null && !item.isPermissible((Player)World.myPlayer, ret)){
				canUseItem = false;
				continue;
			}
			if(item != null && item.power1 == 44){
				battleAni.setBattleMsg(Common.getText(R.string.TEXT_CONVENIENT), item.name, true);
				mainView.cursor = mainView.updateCursor(1);
				battleAni.setCursorVisible(true);
				setBattleStep(BATTLE_STEP_ITEM_CURSOR);
				canUseItem = true;
				lastConvenientView = i;
				autoChooseSkillView = i;
				return;
			} else {
				canUseItem = false;
				continue;
			}
		}
		defaultAttack();
	}
	/**
	 * Hides each existing quick slot and the bar behind it; empty slots are null and are skipped.
	 */
	public void hideQuickControl(){
		for(int i=0; i <8; i++){
			if(convenientBg[i] != null){
				conBarBg.setVisibility(View.INVISIBLE);
				convenientBg[i].setVisibility(View.INVISIBLE);
			}
		}
	}
	/**
	 * A step of 24 hides the back button and the quick bar; any other value shows them. Both paths
	 * refresh the item counts first.
	 */
	public void setBattleButtonStatus(int step){
		if(step != 24){
			btnBack.setVisibility(View.VISIBLE);
			backTev.setVisibility(View.VISIBLE);
			for(int i=0; i <8; i++){
				if(convenientBg[i] != null){
					if(i >= 4 ){//物品
						Item item = World.myPlayer.bag.getItemByID(World.convenientID[i]);
						if(item == null){
							// A slot whose item is gone from the bag shows the count 0 with the
							// second flag set.
							convenientBg[i].setNum(0, true, true);
						} else {
							convenientBg[i].setNum(item.quantity, true, false);
						}
					}
					conBarBg.setVisibility(View.VISIBLE);
					convenientBg[i].setVisibility(View.VISIBLE);
					convenientBg[i].setSelected(false);
				}
			}
			// Restores the highlight recorded in lastConvenientView after the refresh cleared
			// every slot.
			if(lastConvenientView >= 0 && lastConvenientView <= 7){
				convenientBg[lastConvenientView].setSelected(true);
				menuOnlySelectArray[0].setSelected(false);
			} else if(lastConvenientView == VIEW_ID_PLAN_ATTACK){
				menuOnlySelectArray[0].setSelected(true);
			}
		} else {//隐藏
			btnBack.setVisibility(View.INVISIBLE);
			backTev.setVisibility(View.INVISIBLE);
			for(int i=0; i <8; i++){
				if(convenientBg[i] != null){
					if(i >= 4 ){//物品
						Item item = World.myPlayer.bag.getItemByID(World.convenientID[i]);
						if(item == null){
							convenientBg[i].setNum(0, true, true);
						} else {
							convenientBg[i].setNum(item.quantity, true, false);
						}
					}
					conBarBg.setVisibility(View.INVISIBLE);
					convenientBg[i].setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Creates every battle control. Sizes and positions are design units on a 320-wide screen,
	 * multiplied by SCREEN_WIDTH/320; for example the 45-unit help button is 90 px at width 640.
	 * In arena battles most views are built but never added.
	 */
	public void initUI() {
		Paint paint = new Paint();
		StateListDrawable helpdrawable = new StateListDrawable();
		helpdrawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_9_2));
		helpdrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_9_1));
		btnHelp = new Button_MMO2(mainContext);
		btnHelp.setBackgroundDrawable( helpdrawable);
		btnHelp.setId(VIEW_ID_BTNHELP);
		btnHelp.setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 45 / 320, ViewDraw.SCREEN_WIDTH * 45 / 320, ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 50 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320);
		if(!World.isInArenaBattle){
			addView(btnHelp, params);
		}

		//返回
		btnBack = new Button_MMO2(mainContext);
		StateListDrawable backdrawable = new StateListDrawable();
		backdrawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_cancelr_2));
		backdrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_cancelr_1));
		btnBack.setBackgroundDrawable( backdrawable);
		btnBack.setId(VIEW_ID_BTNBACK);
		btnBack.setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320, ViewDraw.SCREEN_WIDTH * 44 / 320, ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH * 21 / 320, ViewDraw.SCREEN_HALF_HEIGHT + ViewDraw.SCREEN_WIDTH * 66 / 320);
		addView(btnBack, params);
		backTev = new BorderTextView(mainContext, 3, 0, 0xFFFFFF);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_13);
		int tevw = ViewDraw.getTextWidth(Common.getText(R.string.CMD_BACK) , paint);
		backTev.setTextSize(Common.PAINT_TEXT_SIZE_13);
		backTev.setText(Common.getText(R.string.CMD_BACK));
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - tevw / 2,
				ViewDraw.SCREEN_HALF_HEIGHT  + ViewDraw.SCREEN_WIDTH * 92 / 320);
		addView(backTev, params);
		
		btnArenaBack = new Button_MMO2(mainContext);
		StateListDrawable Arenabackdrawable = new StateListDrawable();
		Arenabackdrawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
		Arenabackdrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
		btnArenaBack.setBackgroundDrawable( Arenabackdrawable);
		btnArenaBack.setId(VIEW_ID_ARENA_BACK);
		btnArenaBack.setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320, ViewDraw.SCREEN_WIDTH * 44 / 320, ViewDraw.SCREEN_WIDTH * 0/ 320, ViewDraw.SCREEN_WIDTH * 0 / 320);
		
		if(World.isInArenaBattle){
			addView(btnArenaBack, params);
		}
		
		//跳过动画
		btnSkip = new Button_MMO2(mainContext);
		// Below level 20 the skip-animation option is forced off before its button state is drawn.
		if(((Player)World.myPlayer).level < 20){
			Common.isSkipAni = false;
		}
		if(Common.isSkipAni){
			btnSkip.setBackgroundResource(R.drawable.choice_2_1);
		} else {
			btnSkip.setBackgroundResource(R.drawable.choice_2);
		}
		btnSkip.setId(VIEW_ID_BTNSKIP);
		btnSkip.setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(26 * ViewDraw.SCREEN_WIDTH / 320, 26 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH * 13 / 320, ViewDraw.SCREEN_HALF_HEIGHT + ViewDraw.SCREEN_WIDTH * 30 / 320);
		if(!World.isInArenaBattle){
			addView(btnSkip, params);
		}
		skipTextView = new BorderTextView(mainContext, 3, 0, 0xFFFFFF);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_13);
		int tevskipw = ViewDraw.getTextWidth(AndroidText.TEXT_SKIP_ANI , paint);
		skipTextView.setTextSize(Common.PAINT_TEXT_SIZE_13);
		skipTextView.setText(AndroidText.TEXT_SKIP_ANI);
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - tevskipw / 2,
				ViewDraw.SCREEN_HALF_HEIGHT + ViewDraw.SCREEN_WIDTH * 56 / 320);
		if(!World.isInArenaBattle){
			addView(skipTextView, params);
		}
		//自动战斗
		btnAuto = new Button_MMO2(mainContext);
		if(Common.isAutoBattle ){
			btnAuto.setBackgroundResource(R.drawable.choice_2_1);
		} else {
			btnAuto.setBackgroundResource(R.drawable.choice_2);
		}
		btnAuto.setId(VIEW_ID_AUTO_BATTLE);
		btnAuto.setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(26 * ViewDraw.SCREEN_WIDTH / 320, 26 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH * 13 / 320, ViewDraw.SCREEN_HALF_HEIGHT + ViewDraw.SCREEN_WIDTH * 114 / 320);
		if(!World.isInArenaBattle){
			addView(btnAuto, params);
		}
		autoTextView = new BorderTextView(mainContext, 3, 0, 0xFFFFFF);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_13);
		int tevAutow = ViewDraw.getTextWidth(AndroidText.TEXT_AUTO_BATTLE , paint);
		autoTextView.setTextSize(Common.PAINT_TEXT_SIZE_13);
		autoTextView.setText(AndroidText.TEXT_AUTO_BATTLE);
		params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - tevAutow / 2,
				ViewDraw.SCREEN_HALF_HEIGHT + ViewDraw.SCREEN_WIDTH * 140 / 320);
		if(!World.isInArenaBattle){
			addView(autoTextView, params);
		}
        ImageView backbar = new ImageView(mainContext);
        backbar.setImageResource(R.drawable.bg_bar_3); 
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 320 / 320, ViewDraw.SCREEN_WIDTH * 26 / 320, 0, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 26 / 320);
        addView(backbar,params); //把ImageView加入到已有的布局中
        
        conBarBg  = new ImageView(mainContext);
        conBarBg.setImageResource(R.drawable.bg_bar_3); 
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 320 / 320, ViewDraw.SCREEN_WIDTH * 26 / 320, 0, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 70 / 320);
        // Reset so that the loop below adds the bar once, at the first non-empty slot.
        if(World.isShowConvenient){
        	World.isShowConvenient = false;
        }
        convenientBg = new IconImageView_MMO2[8];
        // Slot x positions: slots 0 to 3 sit at 165, 200, 235 and 270, then x restarts at 25 for
        // slots 4 to 7 (25, 60, 95, 130). Empty slots still advance x so the others keep their
        // places.
        int deltaX = 165;
		for(int i=0; i <8; i++){
			int th = i;
			if(World.convenientID[i] == 0){
				if(th < 3){
					deltaX += 35;
				} else {
					deltaX = 25 + 35 * (th - 3);
				}
				continue;
			}
			// This must happen before params is reused for the slot below, since params still
			// holds the bar's layout at this point.
			if( !World.isShowConvenient){
				World.isShowConvenient = true;
				if(!World.isInArenaBattle){
					addView(conBarBg, params);
				}
			}
			
			convenientBg[i] = new IconImageView_MMO2(mainContext);
			convenientBg[i].setId(i);
			StateListDrawable drawable = new StateListDrawable();
			if(th < 4){
				skillhImage = null;
				Skill skill = (Skill)World.myPlayer.getSkillByID(World.convenientID[i]);
				int rid = 0;
				if(skill != null) {
					// Selected state uses the plain icon resource "s_<icon>_<color+1>". The normal
					// state uses that bitmap combined with the mask28 image, and stock icons are
					// used when the skill is missing.
					rid = Common.returnIamgeResID("s_" + skill.icon + "_" + (skill.color + 1));
					skillhImage = ViewDraw.CreatedecodeResource(getResources(),rid);
					skillhImage = ViewDraw.createBitmap( skillhImage, 
							ViewDraw.CreatedecodeResource(getResources(), R.drawable.mask28));
				}
				if(rid > 0){
					drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable( rid));
				} else {
					drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(
							R.drawable.battle_icon_12_2));
				}
				if(skillhImage != null) {
					BitmapDrawable bd0 = new BitmapDrawable(getResources(),skillhImage);
					drawable.addState(View.ENABLED_STATE_SET, bd0);
				} else {
					drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
							R.drawable.battle_icon_12_1));
				}
			} else {
				itemhImage = null;
				Item item = (Item)World.myPlayer.bag.getItemByID(World.convenientID[i]);
				int rid = 0;
				if(item != null) {
					// Replaces the view created above with one that also shows the item's
					// quantity; the id is set again for the new instance.
					convenientBg[i] = new IconImageView_MMO2(mainContext, item.quantity, false, true);
					convenientBg[i].setId(i);
					rid = Common.returnItemIamgeID(item.bagIcon, item.grade);
					itemhImage = ViewDraw.CreatedecodeResource(getResources(),rid);
					itemhImage = ViewDraw.createBitmap( itemhImage, 
							ViewDraw.CreatedecodeResource(getResources(), R.drawable.mask32));
				}
				if(rid > 0){
					drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable( rid));
				} else {
					drawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(
							R.drawable.battle_icon_13_2));
				}
				if(itemhImage != null) {
					BitmapDrawable bd0 = new BitmapDrawable(getResources(),itemhImage);
					drawable.addState(View.ENABLED_STATE_SET, bd0);
				} else {
					drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(
							R.drawable.battle_icon_13_1));
				}
			}
			convenientBg[i].setBackgroundDrawable( drawable);
			convenientBg[i].setSelected(false);
			convenientBg[i].setOnClickListener(battleLayoutOnClickListener);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28/ 320, ViewDraw.SCREEN_WIDTH * 28/ 320, ViewDraw.SCREEN_WIDTH * deltaX / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * (58 + 18) / 320);
			if(!World.isInArenaBattle){
				addView(convenientBg[i], params);
			}
			if(th < 3){
				deltaX += 35;
			} else {
				deltaX = 25 + 35 * (th - 3);
			}
		}
		// Highlights the slot preselected by defaultSkillAttack during initData.
		if(lastConvenientView >= 0 && lastConvenientView <= 7){
			convenientBg[lastConvenientView].setSelected(true);
		}
		menuOnlySelectArray = new ImageView[6];
		menuText = new TextView[5];
		//attack
		menuOnlySelectArray[0] = new ImageView(mainContext);
		StateListDrawable attackdrawable = new StateListDrawable();
		attackdrawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_11_2));
		attackdrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_11_1));
		menuOnlySelectArray[0].setBackgroundDrawable(attackdrawable);
		if(lastConvenientView == VIEW_ID_PLAN_ATTACK){
			menuOnlySelectArray[0].setSelected(true);
		} else {
			menuOnlySelectArray[0].setSelected(false);
		}
		menuOnlySelectArray[0].setId(VIEW_ID_PLAN_ATTACK);
		menuOnlySelectArray[0].setOnClickListener( battleLayoutOnClickListener);
		// Menu icons sit 38 units apart starting at x 121. Their labels share the same x and the
		// same view ids, so tapping a label acts like tapping its icon.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28 / 320,ViewDraw.SCREEN_WIDTH * 28/ 320, ViewDraw.SCREEN_WIDTH * (97 + 24) / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * (58 - 18) / 320);
		if(!World.isInArenaBattle){
			addView(menuOnlySelectArray[0], params);
		}
		
		menuText[0] = new TextView(mainContext);
		menuText[0].setTextColor(Color.WHITE);
		menuText[0].setText(Common.getText(R.string.ATTACK));
		menuText[0].setId(VIEW_ID_PLAN_ATTACK);
		menuText[0].setOnClickListener(battleLayoutOnClickListener);
		menuText[0].setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28/ 320, ViewDraw.SCREEN_WIDTH * 20/ 320, ViewDraw.SCREEN_WIDTH * (97 + 24) / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * (20) / 320);
		if(!World.isInArenaBattle){
			addView(menuText[0], params);
		}
		
		//skill
		menuOnlySelectArray[1] = new ImageView(mainContext);
		StateListDrawable skilldrawable = new StateListDrawable();
		skilldrawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_12_2));
		skilldrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_12_1));
		menuOnlySelectArray[1].setBackgroundDrawable(skilldrawable);
		menuOnlySelectArray[1].setId( VIEW_ID_PLAN_SKILL);
		menuOnlySelectArray[1].setOnClickListener( battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28/ 320, ViewDraw.SCREEN_WIDTH * 28/ 320, ViewDraw.SCREEN_WIDTH * (97 + 24 + 38) / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * (58 - 18) / 320);
		if(!World.isInArenaBattle){
			addView(menuOnlySelectArray[1], params);
		}

		menuText[1] = new TextView(mainContext);
		menuText[1].setTextColor(Color.WHITE);
		menuText[1].setText(Common.getText(R.string.SKILL));
		menuText[1].setId(VIEW_ID_PLAN_SKILL);
		menuText[1].setOnClickListener(battleLayoutOnClickListener);
		menuText[1].setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28/ 320, ViewDraw.SCREEN_WIDTH * 20/ 320, ViewDraw.SCREEN_WIDTH * (97 + 24 + 38) / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * (20) / 320);
		if(!World.isInArenaBattle){
			addView(menuText[1], params);
		}
		
		menuOnlySelectArray[2] = new ImageView(mainContext);
		StateListDrawable itemdrawable = new StateListDrawable();
		itemdrawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_13_2));
		itemdrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_13_1));
		menuOnlySelectArray[2].setBackgroundDrawable(itemdrawable);
		menuOnlySelectArray[2].setId( VIEW_ID_PLAN_ITEM);
		menuOnlySelectArray[2].setOnClickListener( battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28/ 320, ViewDraw.SCREEN_WIDTH * 28/ 320, ViewDraw.SCREEN_WIDTH * (97 + 24 + 38*2) / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * (58 - 18) / 320);
		if(!World.isInArenaBattle){
			addView(menuOnlySelectArray[2], params);
		}

		menuText[2] = new TextView(mainContext);
		menuText[2].setTextColor(Color.WHITE);
		menuText[2].setText(Common.getText(R.string.ITEM));
		menuText[2].setId(VIEW_ID_PLAN_ITEM);
		menuText[2].setOnClickListener(battleLayoutOnClickListener);
		menuText[2].setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28/ 320, ViewDraw.SCREEN_WIDTH * 20/ 320, ViewDraw.SCREEN_WIDTH * (97 + 24 + 38 * 2) / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * (20) / 320);
		if(!World.isInArenaBattle){
			addView(menuText[2], params);
		}
		
		menuOnlySelectArray[3] = new ImageView(mainContext);
		StateListDrawable defenddrawable = new StateListDrawable();
		defenddrawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_14_2));
		defenddrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_14_1));
		menuOnlySelectArray[3].setBackgroundDrawable(defenddrawable);
		menuOnlySelectArray[3].setId( VIEW_ID_PLAN_DEFEND);
		menuOnlySelectArray[3].setOnClickListener( battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28/ 320, ViewDraw.SCREEN_WIDTH * 28/ 320, ViewDraw.SCREEN_WIDTH * (97 + 24 + 38 * 3) / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * (58 - 18) / 320);
		if(!World.isInArenaBattle){
			addView(menuOnlySelectArray[3], params);
		}

		menuText[3] = new TextView(mainContext);
		menuText[3].setTextColor(Color.WHITE);
		menuText[3].setText(Common.getText(R.string.DEFEND));
		menuText[3].setId(VIEW_ID_PLAN_DEFEND);
		menuText[3].setOnClickListener(battleLayoutOnClickListener);
		menuText[3].setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28/ 320, ViewDraw.SCREEN_WIDTH * 20/ 320, ViewDraw.SCREEN_WIDTH * (97 + 24 + 38 * 3) / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * (20) / 320);
		if(!World.isInArenaBattle){
			addView(menuText[3], params);
		}
		
		menuOnlySelectArray[4] = new ImageView(mainContext);
		StateListDrawable escapedrawable = new StateListDrawable();
		escapedrawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_15_2));
		escapedrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_15_1));
		menuOnlySelectArray[4].setBackgroundDrawable(escapedrawable);
		menuOnlySelectArray[4].setId( VIEW_ID_PLAN_ESCAPE);
		menuOnlySelectArray[4].setOnClickListener( battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28/ 320, ViewDraw.SCREEN_WIDTH * 28/ 320, ViewDraw.SCREEN_WIDTH * (97 + 24 + 38 * 4) / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * (58 - 18) / 320);
		if(!World.isInArenaBattle){
			addView(menuOnlySelectArray[4], params);
		}

		menuText[4] = new TextView(mainContext);
		menuText[4].setTextColor(Color.WHITE);
		menuText[4].setText(Common.getText(R.string.ESCAPE));
		menuText[4].setId(VIEW_ID_PLAN_ESCAPE);
		menuText[4].setOnClickListener(battleLayoutOnClickListener);
		menuText[4].setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28/ 320, ViewDraw.SCREEN_WIDTH * 20/ 320, ViewDraw.SCREEN_WIDTH * (97 + 24 + 38 * 4) / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * (20) / 320);
		if(!World.isInArenaBattle){
			addView(menuText[4], params);
		}
		
		menuOnlySelectArray[5] = new ImageView(mainContext);
		StateListDrawable affichagedrawable = new StateListDrawable();
		affichagedrawable.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.mainlayout_button_bg));
		affichagedrawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.mainlayout_button_bg));
		menuOnlySelectArray[5].setBackgroundDrawable(affichagedrawable);
		menuOnlySelectArray[5].setId( VIEW_ID_AFFICHAGE);
		menuOnlySelectArray[5].setOnClickListener( battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(40 * ViewDraw.SCREEN_WIDTH / 320, 40 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH - 40 * 2 * ViewDraw.SCREEN_WIDTH / 320, 3 * ViewDraw.SCREEN_WIDTH / 320);
		if(!World.isInArenaBattle){
			addView(menuOnlySelectArray[5], params);
		}
		
        // Chat input limited to 40 characters and hidden until the chat button is tapped.
        InputFilter[] filters={new InputFilter.LengthFilter(40)};
        inputEditText = new EditText_MMO2(mainContext);
        inputEditText.setSingleLine();
        inputEditText.setBackgroundResource(R.drawable.chat_bar_1);
        inputEditText.setPadding(48 * ViewDraw.SCREEN_WIDTH / 320, 5 * ViewDraw.SCREEN_WIDTH / 320, 42 * ViewDraw.SCREEN_WIDTH / 320, 5 * ViewDraw.SCREEN_WIDTH / 320);
        inputEditText.setFilters(filters);
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_15);
        // Channel 109 shows the private chat partner in the hint; other channels show the channel
        // name plus the chat label.
        if(MainView.chatChannelType == 109){
        	inputEditText.setHint("<" + ChatView.getChannelString(MainView.chatChannelType) + ">"+MainView.chatPrivateUser);
        } else {
        	inputEditText.setHint("<" + ChatView.getChannelString(MainView.chatChannelType) + Common.getText(R.string.CHAT) + ">");
        }
        inputEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        
        inputEditText.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						
	                    // On key-up of Enter or Back: send the typed text, then hide the chat
	                    // widgets and any open channel picker. It returns false so the key event
	                    // is not consumed.
	                    if((keyCode ==KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK)
	                    		&& event.getAction()==KeyEvent.ACTION_UP
	                    		 ){
	                    	Common.hideKeyboard();
	                    	// The editable text goes to HTML, through Common.htmlToString, and
	                    	// back to plain text before sending.
	                    	String msg = Common.htmlToString(Html.toHtml(((EditText_MMO2)v).getText()));
	                    	msg=Html.fromHtml(msg).toString();
	                    	World.sendMsg(msg);
	                         
	                         inputEditText.setText("");
	                         inputEditText.setVisibility(View.INVISIBLE);
	                         imfaceView.setVisibility(View.INVISIBLE);
	                         imchannelView.setVisibility(View.INVISIBLE);
	                         if(MainView.battleChanelLayout != null && MainView.battleChanelLayout.getParent() != null){
	                        	 MainActivity.mainLayout.removeView(MainView.battleChanelLayout);
	                         }
	                         
	                    }
						return false;
					}
               });
		params = new AbsoluteLayout.LayoutParams(320 * ViewDraw.SCREEN_WIDTH / 320, 41 * ViewDraw.SCREEN_WIDTH / 320, 0, 44 * ViewDraw.SCREEN_WIDTH / 320);
		if(!World.isInArenaBattle){
			addView(inputEditText, params);
		}
		inputEditText.setVisibility(View.INVISIBLE);
		//face
		imfaceView = new ImageView(mainContext);
		imfaceView.setImageResource(R.drawable.icon_sys_07_1);
		imfaceView.setId(VIEW_ID_IMFACEVIEW);
		imfaceView.setOnClickListener( battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(22 * ViewDraw.SCREEN_WIDTH / 320, 22 * ViewDraw.SCREEN_WIDTH / 320, 278 * ViewDraw.SCREEN_WIDTH / 320, 54 * ViewDraw.SCREEN_WIDTH / 320);
		if(!World.isInArenaBattle){
			addView(imfaceView, params);
		}
		imfaceView.setVisibility(View.INVISIBLE);

		//channel
		imchannelView = new ImageView(mainContext);
		ChatView.setChannel(MainView.chatChannelType, imchannelView);
		imchannelView.setId(VIEW_ID_IMCHANNELVIEW);
		imchannelView.setOnClickListener( battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(29 * ViewDraw.SCREEN_WIDTH / 320, 35 * ViewDraw.SCREEN_WIDTH / 320, 6 * ViewDraw.SCREEN_WIDTH / 320, 49 * ViewDraw.SCREEN_WIDTH / 320);
		if(!World.isInArenaBattle){
			addView(imchannelView, params);
		}
		imchannelView.setVisibility(View.INVISIBLE);

        btnChat = new Button_MMO2(mainContext);
		StateListDrawable drawableChat = new StateListDrawable();
		drawableChat.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_17_2));
		drawableChat.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_17_1));
		btnChat.setBackgroundDrawable( drawableChat);
		btnChat.setId(VIEW_ID_BTNCHAT);
		btnChat.setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(40 * ViewDraw.SCREEN_WIDTH / 320, 46 * ViewDraw.SCREEN_WIDTH / 320, 7 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 49 / 320);
		if(!World.isInArenaBattle){
			addView(btnChat, params);
		}

		TextView btnChatText = new TextView(mainContext);
		btnChatText.setTextColor(Color.WHITE);
		btnChatText.setText(Common.getText(R.string.CHAT));
		btnChatText.setId(VIEW_ID_CHATVIEW);
		btnChatText.setOnClickListener(battleLayoutOnClickListener);
		btnChatText.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28/ 320, ViewDraw.SCREEN_WIDTH * 20/ 320, ViewDraw.SCREEN_WIDTH * 17 / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * (20) / 320);
		if(!World.isInArenaBattle){
			addView(btnChatText, params);
		}
		
        btnDefaultChat = new Button_MMO2(mainContext);
		StateListDrawable drawableDefaultChat = new StateListDrawable();
		drawableDefaultChat.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(R.drawable.chat_2_2));
		drawableDefaultChat.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.chat_2_1));
		btnDefaultChat.setBackgroundDrawable( drawableDefaultChat);
		btnDefaultChat.setId(VIEW_ID_BTNDEFAULTCHAT);
		btnDefaultChat.setOnClickListener(battleLayoutOnClickListener);
		params = new AbsoluteLayout.LayoutParams(66 * ViewDraw.SCREEN_WIDTH / 320, 33 * ViewDraw.SCREEN_WIDTH / 320, 47 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 42 / 320);
		if(!World.isInArenaBattle){
			addView(btnDefaultChat, params);
		}

		TextView btnDefaultChatText = new TextView(mainContext);
		btnDefaultChatText.setGravity(Gravity.CENTER);
		btnDefaultChatText.setTextColor(Color.BLACK);
		btnDefaultChatText.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_12);
		btnDefaultChatText.setText(AndroidText.TEXT_BATTLE_DEFAULTWORD);
		params = new AbsoluteLayout.LayoutParams(55 * ViewDraw.SCREEN_WIDTH / 320, 33 * ViewDraw.SCREEN_WIDTH / 320, 47 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 42 / 320);
		if(!World.isInArenaBattle){
			addView(btnDefaultChatText, params);
		}
		
		DefaultChatGroup = new AbsoluteLayout(mainContext);
		initDefaultChatGroup(DefaultChatGroup, mainContext);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 47 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 278 / 320);
		Common.setlayoutStatus(useDefaultChat, DefaultChatGroup);
		if(!World.isInArenaBattle){
			addView(DefaultChatGroup, params);
		}

		battleMessageView = new TextView(mainContext);
		battleMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BATTLE_MESSAGE_TEXT_SIZE);
		battleMessageView.setTextColor(Color.WHITE);
		battleMessageView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		battleMessageView.setGravity(Gravity.CENTER);
		battleMessageView.setText(Html.fromHtml("", ChatMessageView.imgGetter, null));
		battleStatusParams = new AbsoluteLayout.LayoutParams(ChatMessageView.PER_ROW_WIDTH, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ChatMessageView.CHAT_X, ViewDraw.SCREEN_HEIGHT -  BattleAniEngine.BATTLE_LEAVE_HEIGHT+ ViewDraw.SCREEN_WIDTH * 10/ 320);
		addView(battleMessageView, battleStatusParams);
		convenientStatusParams = new AbsoluteLayout.LayoutParams(ChatMessageView.PER_ROW_WIDTH, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ChatMessageView.CHAT_X, ViewDraw.SCREEN_HEIGHT - BattleAniEngine.BATTLE_LEAVE_HEIGHT - ViewDraw.SCREEN_WIDTH * 16/ 320);
	
	}
	
	/**
	 * Stacks one background strip and one phrase button per entry of AndroidText.DEFAULTWORD. The
	 * first strip is 44 units tall, the last 58 and the middle ones 36, while buttons start at y 8
	 * and sit 36 apart. With three phrases the strips start at 0, 44 and 80, and the buttons at 8,
	 * 44 and 80.
	 */
	public void initDefaultChatGroup(AbsoluteLayout defaultChatGroup, Context context){
		// height: background y, itemY: button y
		int height = 0;
		int itemY = 8;
		for(int i=0; i <AndroidText.DEFAULTWORD.length; i++){
			ImageView top = new ImageView(context);
			int h = 0;
			if(i == 0){
				top.setBackgroundResource(R.drawable.window_4_1);
				h = 44;
			} else if(i == AndroidText.DEFAULTWORD.length - 1){
				top.setBackgroundResource(R.drawable.window_4_3_1);
				h = 58;
			} else {
				top.setBackgroundResource(R.drawable.window_4_2);
				h = 36;
			}
			params = new AbsoluteLayout.LayoutParams(246 * ViewDraw.SCREEN_WIDTH / 320, h * ViewDraw.SCREEN_WIDTH / 320, 0, height * ViewDraw.SCREEN_WIDTH / 320);
			defaultChatGroup.addView(top,params);
			height += h;
			Button_MMO2 item = new Button_MMO2(context);
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_3_2));
			drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_3_1));
			item.setBackgroundDrawable( drawable);
			
			final int th = i;
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Common.play(1, 0);
					// Each button's id is its phrase index, so one listener shape serves every
					// row; a tap also hides the panel.
					int idx = v.getId();
					useDefaultChat = false;
					Common.setlayoutStatus(useDefaultChat, DefaultChatGroup);
					World.sendMsg(AndroidText.DEFAULTWORD[idx]);
				}
			});
			item.setTextColor(Color.BLACK);
			item.setText(AndroidText.DEFAULTWORD[th]);
			item.setId(i);
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			params = new AbsoluteLayout.LayoutParams(232 * ViewDraw.SCREEN_WIDTH / 320, 36 * ViewDraw.SCREEN_WIDTH / 320, 7 * ViewDraw.SCREEN_WIDTH / 320, itemY * ViewDraw.SCREEN_WIDTH / 320);
			defaultChatGroup.addView(item, params);
			itemY += 36;
		}
	}
	/**
	 * Loads the header bitmaps. The player's head is taken from the sprite and flipped
	 * horizontally once; it is skipped when there is no player or head image.
	 */
	public void initBitmap(Context context){
		TitleBackground = ViewDraw.readBitMap(context, R.drawable.bg_bar);
		roleHeadBackground = ViewDraw.readBitMap(context, R.drawable.player_4);
		petHead = ViewDraw.readBitMap(context, R.drawable.pet_1);
		weaponDamage = ViewDraw.readBitMap(context, R.drawable.weapondamage_3);
		hp_bar = ViewDraw.readBitMap(context, R.drawable.hp_3);
		mp_bar = ViewDraw.readBitMap(context, R.drawable.mp_3);
		iconStatusBg = ViewDraw.readBitMap(context, R.drawable.bg_playerfight_status);
		if(World.myPlayer == null){
			return;
		}
		if( playerHeadmap == null){
			if(World.myPlayer == null){
				return;
			}
			if((GameSprite.getHeadImage(((Player)World.myPlayer).playerSprite)) == null){
				return;
			}
			playerHeadmap = GameSprite.getHeadImage(((Player)World.myPlayer).playerSprite).getBitmap();
			Matrix matrix = new Matrix();
			matrix.postScale(-1,1);   //镜像水平翻转
			playerHeadmap = Bitmap.createBitmap(playerHeadmap, 0, 0, playerHeadmap.getWidth(), playerHeadmap.getHeight(), matrix, true);
		}
		
	}
	/**
	 * Binds the engine and view, resets the cursor and the shared plan vector, and sets curActor
	 * to the player. Outside arenas it preselects a quick skill before the UI exists.
	 */
	public void initData(MainView mainView , BattleAniEngine battleAni, boolean isLocalBattle ){
		this.mainView = mainView;
		this.battleAni = battleAni;
		this.isLocalBattle = isLocalBattle;
		mainView.cursor = mainView.updateCursor(0);
		MainView.battlePlan.removeAllElements();
		if(battleAni != null){
			this.battleAni.setShowTime(true);
			this.battleAni.setShadow(null);
			// Position pointer data must be ready before the cursor positions are read by later
			// clicks.
			this.battleAni.initPosPointerData();//先设置位置
		}
		curActor = World.myPlayer;
		if(!World.isInArenaBattle){
			defaultSkillAttack();
		}
	}
	/**
	 * Drops view references and recycles bitmaps. TitleBackground and affichage1 each stand for a
	 * group loaded together by initBitmap and initImg.
	 */
	@Override
	public void clean() {
		params = null;
		btnBack = null;
		btnChat = null;
		btnDefaultChat = null;
		DefaultChatGroup = null;
		menuOnlySelectArray = null;
		menuText = null;
		convenientStatusParams = null;
		battleStatusParams = null;
		if(TitleBackground != null){
			TitleBackground.recycle();
			roleHeadBackground.recycle();
			petHead.recycle();
			weaponDamage.recycle();
			hp_bar.recycle();
			mp_bar.recycle();
			iconStatusBg.recycle();
		}
		if(affichage1 != null){
			affichage1.recycle();
			affichage2.recycle();
		}
	}

	/**
	 * Draws the header, then the status toggle icon at the top right. When status display is on it
	 * uses affichage2 and also draws the player states; otherwise it uses affichage1.
	 */
	@Override
	public void drawLayout(Canvas canvas, int offSetX, int offSetY, Paint paint) {
		drawAndroidBattleTitle(canvas, (Player)World.myPlayer, true, battleAni.isMyPlayerHasBattlePet, paint);
		if(battleAni.isShowStatus) {
			if(affichage2!=null){
				canvas.drawBitmap(affichage2, null, new Rect(ViewDraw.SCREEN_WIDTH -ViewDraw.SCREEN_WIDTH * (90) / 320,
						3 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH -ViewDraw.SCREEN_WIDTH * (46) / 320,
						47 * ViewDraw.SCREEN_WIDTH / 320), null);
				battleAni.drawPlayerState(canvas, paint);
			}
		} else {
			if(affichage1!=null){
				canvas.drawBitmap(affichage1, null, new Rect(ViewDraw.SCREEN_WIDTH -ViewDraw.SCREEN_WIDTH * (90) / 320,
						3 * ViewDraw.SCREEN_WIDTH / 320, ViewDraw.SCREEN_WIDTH -ViewDraw.SCREEN_WIDTH * (46) / 320,
						47 * ViewDraw.SCREEN_WIDTH / 320), null);
			}
		}
	}

	/**
	 * Draws nothing until initBitmap has run; the pet panel sits 119 units right of the player's,
	 * which is the panel width.
	 */
	public void drawAndroidBattleTitle(Canvas canvas, Player player, boolean isPlayer, boolean hasPet, Paint paint)
	{
		if (player == null) {
			return;
		}
		if (TitleBackground == null) {
			return;
		}
		
		canvas.drawBitmap(TitleBackground, null, new Rect(0, 0, ViewDraw.SCREEN_WIDTH * 320 / 320,
				ViewDraw.SCREEN_WIDTH * 48 / 320), null);
		
		drawPlayerInfo(canvas, (Player)player, false, 0, paint);
		
		Player pet = (Player)((Player)player).pet;
		if(pet != null){
			drawPlayerInfo(canvas, (Player)pet, true, 119, paint);
		}

	}

	/**
	 * Draws one panel at offsetDownX design units. It shows the pet icon or the mirrored player
	 * head, the two bars and the status icons for the fighter's position.
	 */
	public void drawPlayerInfo(Canvas canvas, Player player, boolean isPet, int offsetDownX, Paint paint){
		if (roleHeadBackground == null) {
			return;
		}
		canvas.drawBitmap(roleHeadBackground, null, new Rect(offsetDownX* ViewDraw.SCREEN_WIDTH / 320,
				3 * ViewDraw.SCREEN_WIDTH / 320, (offsetDownX+119)* ViewDraw.SCREEN_WIDTH / 320,
				41 * ViewDraw.SCREEN_WIDTH / 320), null);
		int offsetX = 7; 
		if(isPet) {
			offsetX = 11;//pet icon
			canvas.drawBitmap(petHead, null, new Rect((offsetX + offsetDownX) * ViewDraw.SCREEN_WIDTH / 320,
					10 * ViewDraw.SCREEN_WIDTH / 320, (offsetX + 17 + offsetDownX) * ViewDraw.SCREEN_WIDTH / 320,
					26 * ViewDraw.SCREEN_WIDTH / 320), null);
		} else {
			// A sex value of 1 shifts the head two units right.
			if(player.sex==1){
				offsetX = 9; 
			}
			if (ViewDraw.playerHead != null) {
				canvas.drawBitmap(playerHeadmap, null, new Rect(offsetX * ViewDraw.SCREEN_WIDTH / 320,
						10 * ViewDraw.SCREEN_WIDTH / 320, (offsetX + playerHeadmap.getWidth() )* ViewDraw.SCREEN_WIDTH / 320,
						(playerHeadmap.getHeight() + 10) * ViewDraw.SCREEN_WIDTH / 320), null);
			}
			
			// Bit 0x2 of World.playerStatusFlag shows the weaponDamage icon.
			if((World.playerStatusFlag & 0x2) != 0){
				canvas.drawBitmap(weaponDamage, null, new Rect(9 * ViewDraw.SCREEN_WIDTH / 320,
						30 * ViewDraw.SCREEN_WIDTH / 320, (27) * ViewDraw.SCREEN_WIDTH / 320,
						42 * ViewDraw.SCREEN_WIDTH / 320), null);
			}
		}
		
		// Values at indices 0 and 2 feed the hp_bar bitmap, and indices 1 and 3 feed the mp_bar
		// bitmap.
		ViewDraw.drawBar( canvas, hp_bar, player.get((byte)0), player.get((byte)2), (offsetDownX + 59)* ViewDraw.SCREEN_WIDTH / 320,9 * ViewDraw.SCREEN_WIDTH / 320, paint, 0);
		ViewDraw.drawBar( canvas, mp_bar, player.get((byte)1), player.get((byte)3), (offsetDownX + 57)* ViewDraw.SCREEN_WIDTH / 320,21 * ViewDraw.SCREEN_WIDTH / 320, paint, 0);
		canvas.drawBitmap(iconStatusBg, null, new Rect((offsetDownX + 47) * ViewDraw.SCREEN_WIDTH / 320, 32 * ViewDraw.SCREEN_WIDTH / 320,
				(offsetDownX + 47 + 75)* ViewDraw.SCREEN_WIDTH / 320, 42 * ViewDraw.SCREEN_WIDTH / 320), null);
		ViewDraw.drawAndroidStatusIcons( canvas, player.position, (offsetDownX + 47)* ViewDraw.SCREEN_WIDTH / 320,32 * ViewDraw.SCREEN_WIDTH / 320, paint);
		
	}
	
	/**
	 * Routes table and help-view events by layout type: 15 is the item table from
	 * initBattleItemMenu, 16 the skill table, and 102 the help view from onClick4BtnHelp.
	 */
	@Override
	public void processLayoutAction(MMO2LayOut layout, int id) {
		if(layout == null){
			return;
		}
		switch (layout.type) {
		case 15:
			processBattleItemMenu(layout, id);
			processFightHelpView(layout, id);
			break;

		case 16:
			processBattleSkillMenu(layout, id);
			break;
		case 102:
			processFightHelpView(layout, id);
			break;
		}
	}

	@Override
	public void processLayoutClose(MMO2LayOut layout) {
	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int key, int type) {
	}
	
	/**
	 * Engine tick entry; it does nothing until a battle engine is bound.
	 */
	public void logic(int dt) {
		if (null == battleAni) {
			return;
		}
		doBattlePlanLogic(dt);
		
	}

	@Override
	public void logic() {
	}

	/**
	 * Turns the chosen command for curActor into a Control and records it. It returns without
	 * changes when curActor is null, a skill cannot reach its targets, or an item is refused.
	 */
	public void handleBattlePlan(int type) {
		if(curActor == null){
			return;
		}
		Control plan = null;
		switch(type){
		case PLAN_ATTACK:
			plan = Control.create_BATTLE_ATTACK( curActor.position, (byte) mainView.cursor);
			break;
		case PLAN_SKILL://技能
			byte cursor = (byte) mainView.cursor;
			Skill skill = (Skill)curActor.getSkill(mainView.skillPos);
			if(skill != null){
				byte position = curActor.position;
				// The skill aims at the range position computed from the caster and the cursor.
				// The plan is made only if the skill can hit the targets listed at that position.
				byte rangePos = Battle.getSkillRangePos(position, cursor, skill);
				byte [] sourcelist = Battle.posToTarget(rangePos);
				
				if( skill.canBattleUse(MainView.battle.modelList, sourcelist) ){
					plan = Control.create_BATTLE_USE_SKILL( position, rangePos, mainView.skillPos);
				}
			}
			break;
		case PLAN_ITEM://物品
			Item item = World.myPlayer.bag.getItem((short)mainView.bagPos);
			// For items with area 21 or more, use is refused when the cursor and the player's
			// position fall on opposite sides of 10. For example, cursor 3 with the player at
			// position 12 is refused.
			if( item.area >= 21 && mainView.cursor < 10 && World.myPlayer.position >= 10 ){
				MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.CAN_NOT_USE, item.name), false);
				return;
				}
			else if( item.area >= 21 && mainView.cursor >= 10 && World.myPlayer.position < 10 ){
				MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.CAN_NOT_USE, item.name), false);
				return;
				}
			
			plan = Control.create_BATTLE_USE_ITEM( curActor.position, (byte) mainView.cursor, mainView.bagPos);
			// In a party the item plan is queued and removePlanItem is called right away.
			if(World.myPlayer.isMember() || World.myPlayer.isLeader()){//如果是小队状态
				MainView.battlePlan.add(plan);
				mainView.removePlanItem();
			}
			break;
		case PLAN_DEFEND:
			plan = Control.create_BATTLE_DEFEND( curActor.position);
			// Defend and escape need no target, so the machine goes straight back to waiting.
			setBattleStep(BATTLE_STEP_START_WAIT);
			break;
		case PLAN_ESCAPE://逃跑
			plan = Control.create_BATTLE_ESCAPE( curActor.position);
			setBattleStep(BATTLE_STEP_START_WAIT);
			break;
		}
		if(plan == null){
			return;
		}
		// Each new player command clears the vector, so it holds only this round's plans.
		if(curActor == World.myPlayer){
			MainView.battlePlan.removeAllElements();
		}
		battleAni.setCursorVisible(false);
		MainView.battlePlan.addElement(plan);
		if(curActor == World.myPlayer){
			playerPlan = plan;
			// The pet's command comes from monsterAI unless setting bit 0x10000000 is set; in that
			// case the machine moves to PET_MENU so the player can choose. Example: the player
			// attacks and the pet is on AI, so battlePlan holds [attack, pet plan].
			if(isCanPetPlan()){
				if(!World.getMyPlayerSetting(0x10000000)){
					if(MainView.battle != null && ((Player)World.myPlayer).pet != null){
						
						petPlan = MainView.battle.monsterAI( (Player)((Player)World.myPlayer).pet);
						if(petPlan != null){
							MainView.battlePlan.addElement(petPlan);
						}
					}
				} else {
					setBattleStep(BATTLE_STEP_PET_MENU);
				}
			}
		} else {
			petPlan = plan;
		}
		if(isLocalBattle){
			// A local battle gets the plan vector copied into an array; a remote one only removes
			// the plan item once every required plan exists.
			Control arrPlan[] = new Control[ MainView.battlePlan.size()];
			for(int i=0; i<MainView.battlePlan.size(); i++){
				arrPlan[i] = (Control) MainView.battlePlan.elementAt(i);
			}
			if(MainView.battle == null){
				return;
			}
			MainView.battle.setPlan(arrPlan);
		} else {
			if(isPlanReady()){
				mainView.removePlanItem();
			}
		}
	}
	
	/**
	 * Advances the command state machine by one call and always ticks the animation engine; it
	 * returns 0 on every path.
	 */
	public int doBattlePlanLogic( int dt ){
		switch( battlePlanStep )
		{
			case BATTLE_STEP_START_WAIT:
				// Counts down showMenuTime once per call, then opens the player's menu.
				mainView.showMenuTime--;
				if(mainView.showMenuTime<=0){
					setBattleStep(BATTLE_STEP_PLAYER_MENU);
				}
				break;
			case BATTLE_STEP_PLAYER_MENU:
				curActor = World.myPlayer;
				// A player who cannot act skips straight to the pet's turn.
				if(!((Player)World.myPlayer).isNormalStatus()){
					setBattleStep(BATTLE_STEP_PET_MENU);
				} else {
					// Posts to the UI handler instead of touching views here, then idles in
					// PLAYER_PLAN until a click changes the step.
					MainView.battleMenuHandler.sendEmptyMessage( BATTLE_STEP_PLAYER_MENU);
					setBattleStep(BATTLE_STEP_PLAYER_PLAN);
				}
				break;
			case BATTLE_STEP_PLAYER_PLAN://玩家正在指令中
				break;
			case BATTLE_STEP_PET_MENU:
				curActor = (Player)((Player)World.myPlayer).pet;
				// Stays in PET_MENU, re-checking on every call, while the pet cannot take a
				// command.
				if(!isCanPetPlan()){
					break;
				}
				MainView.battleMenuHandler.sendEmptyMessage( BATTLE_STEP_PET_MENU);
				setBattleStep(BATTLE_STEP_PET_PLAN);
				break;
			case BATTLE_STEP_PET_PLAN://宠物状态
				// Hides the quick bar for the pet's turn and makes attack the default.
				// defaultAttack moves the step on to ATTACK_CURSOR.
				MainView.battleMenuHandler.sendEmptyMessage( BATTLE_HIDE_QUICK);
				defaultAttack();
				break;
			case BATTLE_STEP_ATTACK_CURSOR:
			case BATTLE_STEP_SKILL_CURSOR:
			case BATTLE_STEP_ITEM_CURSOR:
			case BATTLE_STEP_STATUS_CURSOR://选择目标并执行指令
				boolean bPrepareAttack =false;
				// A guild skill attack targets the current cursor's own screen point; normal play
				// uses the last tapped point.
				if(World.isGuildBattleSkillAttack){
					MainView.isPointerReleased = true;
					bPrepareAttack = mainView.pointSelectTarget( battleAni.getPosition(mainView.cursor, 0), battleAni.getPosition(mainView.cursor, 1));
					doGuildSkillAttack = false;
				} else {
					bPrepareAttack = mainView.pointSelectTarget( MainView.point_x, MainView.point_y);
				}
				mainView.clearPointerKey();
				
				battleAni.setCursor( mainView.cursor);
				battleAni.setCursorVisible( true);
				// STATUS_CURSOR only shows status text for the selected target and never builds a
				// plan.
				if(battlePlanStep == BATTLE_STEP_STATUS_CURSOR){
					battleAni.setShowStatus(true);
					battleAni.showStatusText();
				} else {
					battleAni.setShowStatus(false);
					if( bPrepareAttack ){
						// A confirmed target clears the quick highlight and maps the step to its
						// plan kind. PLAN_ATTACK is the fallback type.
						lastConvenientView = -1;
						int type = PLAN_ATTACK;
						switch(battlePlanStep){
							case BATTLE_STEP_ATTACK_CURSOR:
								type = PLAN_ATTACK;
								break;
							case BATTLE_STEP_SKILL_CURSOR:
								type = PLAN_SKILL;
								break;
							case BATTLE_STEP_ITEM_CURSOR:
								type = PLAN_ITEM;
								break;
						}
						handleBattlePlan( type);
					}
					updateSkillCursor();
				}
				break;
		}

		battleAni.logic();
		return 0;
	}
	/**
	 * Turns clickability of the six menu icons and the back button on or off together.
	 */
	public void setBtnstatus(boolean status){
		for(int i=0; i < menuOnlySelectArray.length; i++){
			menuOnlySelectArray[i].setClickable(status);
		}
		btnBack.setClickable(status);
	}
	
	/**
	 * Enables or disables both the item icon (index 2) and the escape icon (index 4), and shows or
	 * hides their labels; it skips any part not yet created.
	 */
	public void setBtnEscapeAndBtnItemstatus(boolean escapeStatus){
		if(menuOnlySelectArray != null && menuText != null
				&& menuOnlySelectArray[2] != null && menuOnlySelectArray[4] != null){
			menuOnlySelectArray[2].setEnabled(escapeStatus);
			menuOnlySelectArray[4].setEnabled(escapeStatus);
			if(menuText[2] != null && menuText[4] != null){
				if(escapeStatus){
					menuText[2].setVisibility(View.VISIBLE);
					menuText[4].setVisibility(View.VISIBLE);
				} else {
					menuText[2].setVisibility(View.INVISIBLE);
					menuText[4].setVisibility(View.INVISIBLE);
				}
			}
			
		}
	}
	/**
	 * Cancels the commands entered so far and restarts the player's turn. initButtonState runs
	 * last so it sees the reset step and isBackToMenu.
	 */
	public void backToMenu(){
		battleAni.setShowStatus( false);
		battleAni.setCursorVisible( false);
		battleAni.setShadow( null);
		battleAni.setCursorValidble( true);
		MainView.battlePlan.removeAllElements();//清空所有计划
		playerPlan = null;
		petPlan = null;
		setBtnEscapeAndBtnItemstatus(true);
		setBattleStep( BATTLE_STEP_PLAYER_MENU);
		initButtonState();
	}
	
	/**
	 * In SKILL_CURSOR it shades the skill's area at the cursor when the skill can be used there;
	 * otherwise, or with no skill, it marks the cursor invalid.
	 */
	public void updateSkillCursor(){
		if( battlePlanStep != BATTLE_STEP_SKILL_CURSOR ){
			return;
		}

		battleAni.setShadow( null);
		battleAni.setCursorValidble( true);
		
		Skill skill = (Skill)curActor.getSkill( mainView.skillPos);
		byte cursor = (byte) mainView.cursor;
		byte cultist = curActor.position;
		if(skill == null){
			battleAni.setCursorValidble( false);
		} else {
			byte[] sourcelist = Battle.getSkillRange( cultist, cursor, skill);

			if( skill.canBattleUse(World.battleModelList, sourcelist) ){
				battleAni.setShadow( sourcelist);
			} else {
				battleAni.setCursorValidble( false);
			}
		}
	}
	
	
	
	/**
	 * Opens a table of usable items, with " x quantity" added for stackable ones. The table (type
	 * 15) is added through MainView.addHandler with what 50, and its clicks return through
	 * processLayoutAction.
	 */
	public void initBattleItemMenu(){
		int[] itemIDList = World.getMyPlayerCanUseItemList();
		if(itemIDList == null){
			MainView.alertLayer(Common.getText(R.string.ERROR), Common.getText(R.string.NO_ITEM_USE), false);
		} else {
			String[] items = new String[itemIDList.length];
			for(int i=0; i <items.length; i++){
				Item item = World.myPlayer.bag.getItem((short)itemIDList[i]);
				items[i] = item.name;
				if(item.isStackable()){
					items[i] += " x " + item.quantity ;
				}
			}
			TableView tv = TableView.createTable(mainContext,(short)15, items, true, AndroidText.TEXT_BATTLE_ITEM_LIST, null);
			if(tv != null){
				tv.setListener(this);
				Message message = MainView.addHandler.obtainMessage(50,tv);
				MainView.addHandler.sendMessage(message);
				// Table rows map back to item ids through skillOrItemPosList.
				tv.skillOrItemPosList = itemIDList;
			}
		}
	}
	
	/**
	 * Prepares the cursor for the skill in a quick slot. On refusal it shows why and sets
	 * canUseSkill false so that a second tap does not confirm.
	 */
	public void initBattleSkillMenu(Player player, int skillID){
		int[] skillIDList = World.getMyPlayerCanUseSkillList(player);
		if(skillIDList == null){//有可能为null
			MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_SKILL_USE), false);
			canUseSkill = false;
		} else {
			byte pos = player.getSkillPosByID(skillID);
			Skill skill = (Skill)World.myPlayer.getSkill(pos);
			if(skill == null){
				MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_SKILL_USE), false);
				canUseSkill = false;
			} else {
				byte CanSkillUseID = World.canSkillUse(player, pos);
				if(CanSkillUseID != 0){
					String str = skill.name;
					// Code -2: if the left-hand item in bag slot 3 suits the skill, the tip says
					// that weapon is damaged; otherwise it reports a weapon mismatch. Code -3
					// reports too little MP.
					if(CanSkillUseID == -2){//有可能是左手装备
						Item leftWeapon = null;
						if(World.myPlayer.bag != null){
							leftWeapon = World.myPlayer.bag.getItem((short)3);
						}
						if(leftWeapon != null && skill.isUsable(leftWeapon.type)){
							str += "(" + Common.getText(R.string.LEFT_HAND_WEAPON) + Common.getText(R.string.HAS_MANGLE)+")";
						} else {
							str += "(" + Common.getText(R.string.ERROR_SKILL_WEAPON_NOT_MATCH)+")";
						}
					} else if(CanSkillUseID == -3){//mp不够
						str += "(" + Common.getText(R.string.ERROR_SKILL_NOT_ENOUGH)+")";
					}
					MainView.alertLayer(Common.getText(R.string.TIPS), str, false);
					canUseSkill = false;
					return;
				}
				if(!World.isGuildBattleSkillAttack){
					battleAni.setBattleMsg(Common.getText(R.string.TEXT_CONVENIENT), skill.name, true);
					World.isGuildBattleSkillAttack = false;
				}
				if(World.myPlayer == null){
					return;
				}
				mainView.skillPos = pos;
				// Uses the same cursor rule as defaultSkillAttack: area/10 equal to 2 gives mode
				// 1, and area 6 snaps to a range position in 0..19.
				if(skill != null && (skill.area/10) == 2){ 
					mainView.cursor = mainView.updateCursor( 1);
				} else  {
					mainView.cursor = mainView.updateCursor(2, skill.area);
				}
				if(skill != null && skill.area == 6){
					byte pos1 = Battle.getSkillRangePos(World.myPlayer.position, (byte)mainView.cursor, skill);
					if(pos1 >= 0 && pos1 < 20){
						mainView.cursor = pos1;
					}
				}
				
				battleAni.setCursorVisible(true);
				setBattleStep(BATTLE_STEP_SKILL_CURSOR);
				canUseSkill = true;
			}
		}
	}
	
	/**
	 * Prepares the cursor for the item in a quick slot. A missing item shows a "none" message, and
	 * a refused item shows the reason; both leave canUseItem false.
	 */
	public void initBattleItemMenu(int convenientID){
		if(World.getMyPlayerCanUseItemList() == null){
			MainView.alertLayer(Common.getText(R.string.ERROR), Common.getText(R.string.NO_ITEM_USE), false);
		} else {
			int pos = World.myPlayer.bag.getBagSlotPos(convenientID);
			mainView.bagPos = (byte)pos;
			StringBuffer ret = new StringBuffer();
			Item item = World.myPlayer.bag.getBagItemBySlot(mainView.bagPos);
			if(item != null && !item.isPermissible((Player)World.myPlayer, ret)){
				MainView.alertLayer(Common.getText(R.string.TIPS), ret.toString(), false);
				canUseItem = false;
				return;
			}
			if(item != null){
				battleAni.setBattleMsg(Common.getText(R.string.TEXT_CONVENIENT), item.name, true);
				mainView.cursor = mainView.updateCursor( 1);
				battleAni.setCursorVisible(true);
				setBattleStep(BATTLE_STEP_ITEM_CURSOR);
				canUseItem = true;
			} else {
				battleAni.setBattleMsg(Common.getText(R.string.TEXT_CONVENIENT), Common.getText(R.string.CONVENIENTITEM_NONE), true);
				canUseItem = false;
			}
		}
	}
	
	/**
	 * Opens the full skill table (type 16) for the player. Refused skills get a reason suffix.
	 * Unenable[i] is true for usable skills and false for refused ones, and the table also keeps
	 * the player through setObj.
	 */
	public void initBattleSkillMenu(Player player){
		int[] skillIDList = World.getMyPlayerCanUseSkillList(player);
		if(skillIDList == null){//有可能为null
			MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_SKILL_USE), false);
		} else {
			String[] skills = new String[skillIDList.length];
			boolean[] Unenable = new boolean[skillIDList.length];
			int unenableSkillPos = -1;	
			for(int i=0; i <skills.length; i++){
				Skill skill = (Skill)player.getSkill((byte)skillIDList[i]);
				byte CanSkillUseID = World.canSkillUse(player, (byte)skillIDList[i]);
				if(CanSkillUseID != 0){
					String str = skill.name;
					if(CanSkillUseID == -2){//有可能是左手装备
						Item leftWeapon = null;
							if(player.bag != null){
								leftWeapon = player.bag.getItem((short)3);
							}
							if(leftWeapon != null && skill.isUsable(leftWeapon.type)){
								str += "(" + Common.getText(R.string.LEFT_HAND_WEAPON) + Common.getText(R.string.HAS_MANGLE)+")";
							} else {
								str += "(" + Common.getText(R.string.ERROR_SKILL_WEAPON_NOT_MATCH)+")";
							}
						
					} else if(CanSkillUseID == -3){//mp不够
						str += "(" + Common.getText(R.string.ERROR_SKILL_NOT_ENOUGH)+")";
					}
					skills[i] = str;
					Unenable[i] = false;
				}
				else{
					skills[i] = skill.name;
					Unenable[i] = true;
					if(unenableSkillPos == -1)
						unenableSkillPos = i;
				}
				
			}
			TableView tv = TableView.createTable(mainContext,(short)16, skills, true, AndroidText.TEXT_BATTLE_SKILL_LIST, Unenable);
			if(tv != null){
				tv.setListener(this);
				Message message = MainView.addHandler.obtainMessage(50,tv);
				MainView.addHandler.sendMessage(message);
				tv.skillOrItemPosList = skillIDList;
				tv.setObj(player);
			}
		}
	}
	/**
	 * Flag 2 closes the table and restarts the turn; flag 1 is a row pick. Only a usable pick
	 * closes the table and moves to SKILL_CURSOR, and an unusable pick leaves the table open.
	 */
	public void processBattleSkillMenu(MMO2LayOut layout, int flag){
		if(flag == 2){
			Message message = MainView.decHandler.obtainMessage(50,layout);
			MainView.decHandler.sendMessage(message);
			backToMenu();
			return;
		}
		if(flag != 1){
			return;
		}
		TableView tv = (TableView) layout;
		Player player = (Player)tv.getObj();
		if(player == null){
			return;
		}
		int pos = tv.getSelectPos();
		// The selected row position is taken as the skill position.
		mainView.skillPos = (byte)pos;
		Skill skill = (Skill)player.getSkill(mainView.skillPos);
		byte CanSkillUseID = World.canSkillUse(player, (byte)mainView.skillPos);
		if(CanSkillUseID != 0){
			return;
		}
		Message message = MainView.decHandler.obtainMessage(50,layout);
		MainView.decHandler.sendMessage(message);
		if(skill != null && (skill.area/10) == 2){ 
			mainView.cursor = mainView.updateCursor( 1);
		} else  {
			mainView.cursor = mainView.updateCursor( 2, skill.area);
		}
		if(skill != null && skill.area == 6){
			byte pos1 = Battle.getSkillRangePos(player.position, (byte)mainView.cursor, skill);
			if(pos1 >= 0 && pos1 < 20){
				mainView.cursor = pos1;
			}
		}
		
		battleAni.setCursorVisible(true);
		setBattleStep(BATTLE_STEP_SKILL_CURSOR);
	}
	/**
	 * Same close/pick flow for the item table. The selected row is used as the bag slot, and a
	 * refused item keeps the table open after showing why.
	 */
	public void processBattleItemMenu(MMO2LayOut layout, int flag){
		if(flag == 2){
			Message message = MainView.decHandler.obtainMessage(50,layout);
			MainView.decHandler.sendMessage(message);
			backToMenu();
			return;
		}
		if(flag != 1){
			return;
		}
		TableView tv = (TableView) layout;
		int pos = tv.getSelectPos();
		mainView.bagPos = (byte)pos;
		StringBuffer ret = new StringBuffer();
		Item item = World.myPlayer.bag.getBagItemBySlot(mainView.bagPos);
		if(item != null && !item.isPermissible((Player)World.myPlayer, ret)){
			MainView.alertLayer(Common.getText(R.string.TIPS), ret.toString(), false);
			return;
		}
		Message message = MainView.decHandler.obtainMessage(50,layout);
		MainView.decHandler.sendMessage(message);
		mainView.cursor = mainView.updateCursor( 1);
		battleAni.setCursorVisible(true);
		setBattleStep(BATTLE_STEP_ITEM_CURSOR);
	}
	/**
	 * Flag 2 removes the view from this layout.
	 */
	public void processFightHelpView(MMO2LayOut layout, int flag){
		if(flag == 2){
			removeView(layout);
		}
		
	}
	/**
	 * Arena skip: sets Common.breakAni to cut the current animation short.
	 */
	private void onClick4BtnSkipAniinarena() {
		Common.play(1, 0);
		Common.breakAni = true;
	}
	/**
	 * Toggles skip-animation from level 20 up and persists it with Common.saveSystem; below 20 it
	 * shows a tip and changes nothing.
	 */
	private void onClick4BtnSkipAni() {
		Common.play(1, 0);
		if(((Player)World.myPlayer).level < 20){
			MainView.alertLayer(Common.getText(R.string.TIPS), "20级之后才能使用跳过动画的功能！", false);
			return;
		}
		if(btnSkip != null){
			if(Common.isSkipAni){
				btnSkip.setBackgroundResource(R.drawable.choice_2);
				Common.isSkipAni = false;
			} else {
				btnSkip.setBackgroundResource(R.drawable.choice_2_1);
				Common.isSkipAni = true;
			}
			Common.saveSystem();
		}
	}
	/**
	 * Shows the keyboard and the chat row, and refreshes the channel icon and hint from
	 * MainView.chatChannelType.
	 */
	private void onClick4BtnChat(View layout) {
		Common.showKeyBoard();
		inputEditText.setVisibility(View.VISIBLE);
		imfaceView.setVisibility(View.VISIBLE);
		ChatView.setChannel(MainView.chatChannelType, imchannelView);
		imchannelView.setVisibility(View.VISIBLE);
		inputEditText.requestFocus();
		if(MainView.chatChannelType == 109){
			inputEditText.setHint("<" + ChatView.getChannelString(MainView.chatChannelType) + ">"+MainView.chatPrivateUser);
        } else {
        	inputEditText.setHint("<" + ChatView.getChannelString(MainView.chatChannelType) + "聊天>");
        }
	}
	
	/**
	 * The help view reports to MainView.battleLayout, so its close event comes back through
	 * processLayoutAction with type 102.
	 */
	private void onClick4BtnHelp(View layout) {
		Common.play(1, 0);
		FightHelpView listView = new FightHelpView(mainContext, (short)102);
		listView.setListener(MainView.battleLayout);
		addView(listView);
	}
	/**
	 * Puts the menu into attack targeting: highlight attack, clear the shadow, set cursor mode 2
	 * and enter ATTACK_CURSOR.
	 */
	private void onClick4PlanAttack(View layout) {
		Common.play(1, 0);
		Common.setOnlySelect(0, menuOnlySelectArray);
		battleAni.setCursorValidble( true);
		battleAni.setShadow( null);
		mainView.cursor = mainView.updateCursor( 2);
		setBattleStep(BATTLE_STEP_ATTACK_CURSOR);
	}
	private void onClick4ChatView(View layout) {
		Common.showKeyBoard();
		inputEditText.setVisibility(View.VISIBLE);
		imfaceView.setVisibility(View.VISIBLE);
		inputEditText.requestFocus();
	}
	/**
	 * Builds the chat options menu once into the static MainView.battleopLayout, then toggles it:
	 * removed if shown, added at raw pixel (75, 76) if not.
	 */
	private void onClick4ImfaceView(View layout) {
		Common.hideKeyboard();
		if(MainView.battleopLayout == null){
			MainView.battleopLayout = new AbsoluteLayout(mainContext);
			// height: background y, itemY: button y
			int height = 0;
			// Strips are 58 units tall for the first entry, 44 for the last and 36 between;
			// buttons start at y 22 and sit 36 apart.
			int itemY = 22;
			for(int i=0; i < Common.CHAT_OP_MENU.length; i++){
				ImageView top = new ImageView(mainContext);
				int h = 0;
				if(i == 0){
					top.setBackgroundResource(R.drawable.window_4_3);
					h = 58;
				} else if(i == Common.CHAT_OP_MENU.length - 1){
					top.setBackgroundResource(R.drawable.window_4_1_1);
					h = 44;
				} else {
					top.setBackgroundResource(R.drawable.window_4_2);
					h = 36;
				}
				params = new AbsoluteLayout.LayoutParams(246 * ViewDraw.SCREEN_WIDTH / 320, h * ViewDraw.SCREEN_WIDTH / 320, 0, height * ViewDraw.SCREEN_WIDTH / 320);
				MainView.battleopLayout.addView(top,params);
				height += h;
				Button_MMO2 item = new Button_MMO2(mainContext);
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_3_2));
				drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_3_1));
				item.setBackgroundDrawable( drawable);
				
				final int th = i;
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Common.play(1, 0);
						// The button id is the option index, which is passed to
						// Common.processOpButton together with the chat input.
						int id = v.getId();
						MainActivity.mainLayout.removeView(MainView.battleopLayout);
						Common.processOpButton(id, (short)91, inputEditText, mainContext);
					}
				});
				item.setTextColor(Color.BLACK);
				item.setText(Common.CHAT_OP_MENU[th]);
				item.setId(i);
				item.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
				params = new AbsoluteLayout.LayoutParams(232 * ViewDraw.SCREEN_WIDTH / 320, 36 * ViewDraw.SCREEN_WIDTH / 320, 7 * ViewDraw.SCREEN_WIDTH / 320, itemY * ViewDraw.SCREEN_WIDTH / 320);
				MainView.battleopLayout.addView(item, params);
				itemY += 36;
			}
		}
		if(MainView.battleopLayout != null){
			if(MainView.battleopLayout.getParent() != null){
				MainActivity.mainLayout.removeView(MainView.battleopLayout);
			} else {
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						75,
						76);
				MainActivity.mainLayout.addView(MainView.battleopLayout, params);
				
			}
		}
	}
	/**
	 * Builds the channel picker once into MainView.battleChanelLayout, using raw pixel sizes. Each
	 * tap removes it if attached and adds it again, so it always ends up shown.
	 */
	private void onClick4ImchannelView(View layout) {
		// Body height fits four channel buttons with their gaps.
		int h = ChatView.BUTTON_HEIGHT * 4 + ChatView.PER_INTERVAL * 4;
		if(MainView.battleChanelLayout == null){
			MainView.battleChanelLayout = new AbsoluteLayout(mainContext);
			ChatView.top = new ImageView(mainContext);
			ChatView.top.setImageResource(R.drawable.window_chat_1);
			ChatView.channelParams = new AbsoluteLayout.LayoutParams(41, 13, 0 , 0);
			MainView.battleChanelLayout.addView(ChatView.top,ChatView.channelParams);
			ChatView.body = new ImageView(mainContext);
			ChatView.body.setBackgroundResource(R.drawable.window_chat_2);
			ChatView.channelParams = new AbsoluteLayout.LayoutParams(41, h, 0 , 13);
			MainView.battleChanelLayout.addView(ChatView.body,ChatView.channelParams);
			for(int i=0; i < 4; i++){
				ImageView item = new ImageView(mainContext);
				item.setImageResource(ChatView.RES_CHANNEL[i]);
				item.setId(i);
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int id = v.getId();
						// The button id indexes ChatView.VALUE_CHANNEL; picking one closes the
						// picker and updates the channel icon and hint.
						MainView.chatChannelType = ChatView.VALUE_CHANNEL[id];
						MainActivity.mainLayout.removeView(MainView.battleChanelLayout);
						ChatView.setChannel(MainView.chatChannelType,imchannelView);
						inputEditText.setHint("<" + ChatView.getChannelString(MainView.chatChannelType) + "聊天>");
					}
				});
				// Icons sit below the 13-pixel top strip, one button height plus one gap apart.
				ChatView.channelParams = new AbsoluteLayout.LayoutParams(29, 35, 6, (ChatView.PER_INTERVAL + ChatView.BUTTON_HEIGHT) * i + 13);
				MainView.battleChanelLayout.addView(item, ChatView.channelParams);
			}
			ChatView.bottom = new ImageView(mainContext);
			ChatView.bottom.setImageResource(R.drawable.window_chat_3);
			ChatView.channelParams = new AbsoluteLayout.LayoutParams(41, 2, 0 , h + 13);
			MainView.battleChanelLayout.addView(ChatView.bottom,ChatView.channelParams);
		}
		if(MainView.battleChanelLayout != null && MainView.battleChanelLayout.getParent() != null){
			MainActivity.mainLayout.removeView(MainView.battleChanelLayout);
		}
		params = new AbsoluteLayout.LayoutParams(
				41,
				h + 35,
				2,
				44 + 32);
		MainActivity.mainLayout.addView(MainView.battleChanelLayout, params);
	}
	
	/**
	 * Toggles auto battle, swaps the check image and persists the setting with Common.saveSystem.
	 */
	public void onClickAutoBattle(View layout) {
		Common.play(1, 0);
		if(btnAuto != null){
			if(Common.isAutoBattle){
				btnAuto.setBackgroundResource(R.drawable.choice_2);
				Common.isAutoBattle = false;
			} else {
				btnAuto.setBackgroundResource(R.drawable.choice_2_1);
				Common.isAutoBattle = true;
			}
			Common.saveSystem();
		}
	}
}
