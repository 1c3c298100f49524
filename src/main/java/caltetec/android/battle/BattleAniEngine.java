/*
 * Runs the battle scene. It lays out 20 fixed screen slots, attaches battle and death sprites to
 * the players placed in them, and turns queued battle steps into animation controls. It then
 * advances those controls every frame and paints the field, cursor, timer and message.
 * Construction must first compute the slot coordinates and build the cursor template, because
 * addBattleModel positions sprites with getPosition and clones baseCurSprite. Each call to logic()
 * steps every sprite and control, and pulls the next step from planSequenceList through
 * makeBattleAnim only once nothing is left playing. Player slots are shared through the static
 * World.battleModelList, which the constructor replaces and most methods here index directly.
 */
package caltetec.android.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;

import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;

import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Battle;
import caltetec.android.main.ChatMsg;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.map.Map;

public class BattleAniEngine
{
	/**
	 * Backdrop images read in the constructor; clear() recycles them together with opponentState
	 * and the two wait-bar images.
	 */
	Bitmap roundBackground = null;
	Bitmap timeBackground = null;
	Bitmap waitImg1 = null;
	Bitmap waitImg2 = null;
	
	/**
	 * Panel drawn behind the HP and MP bars in drawPlayerState; its width also decides where that
	 * panel is placed.
	 */
	Bitmap opponentState = null;
	
	/**
	 * Set by the constructor when the slot next to the local player holds a pet: one slot up on
	 * the left side, one slot down on the right side.
	 */
	public boolean isMyPlayerHasBattlePet = false; 

	/**********戰鬥特殊效果的列表***********/
	public Vector animationControlList = new Vector();
	/**
	 * Controls that logic() steps with extra catch-up steps and removes when done, and that draw()
	 * paints from the last index down; while any remain, isBattlePlanAllEnd is false and the timer
	 * is not drawn.
	 */
	public Vector battlePlanList = new Vector();
	/***********************************/
	
	/** 战斗位置总数 */
	final public static byte MAX_POSITION = 20;
	/**
	 * Sprite footprint that initBattlePosition uses to size the column gaps and initPosPointerData
	 * uses to place touch boxes.
	 */
	public static final byte SpriteBaseWidth = 24;
	public static final byte SpriteBaseHeight = 40;
	/**
	 * Vertical lift applied when drawing the cursor arrow and the wait-status icon above a sprite.
	 */
	public static final byte SpriteBaseInitHeight = 40;
	public static final int STATUS_ICON_WIDTH = 10;
	public static final int STATUS_ICON_HEIGHT = 10;
	public static final int STATUS_ICON_COLUMN = 7;
	
	/**
	 * Second index into battlePosition, as passed to getPosition.
	 */
	public final static byte COORD_X = 0, COORD_Y = 1;
	/** 每一方的行数 */
	final private static byte MAX_BATTLE_ROW = 5;
	/**
	 * Bottom strip the constructor leaves out of the fight area; it scales with screen width,
	 * giving 80 on a 320-wide screen.
	 */
	public static final int BATTLE_LEAVE_HEIGHT = ViewDraw.SCREEN_WIDTH *80 /320;
	/**
	 * Text that draw() compares against; a battle message equal to it is not posted again.
	 */
	public static String textLast = "";
	/**
	 * Horizontal gap between the two sprites of a slot pair; the next constant caps the vertical
	 * offset between them.
	 */
	private static final byte SPRITE_PetToPlayer_WidthDis = 6;
	private static final byte SPRITE_PetToPlayer_MAX_HeightDis = 12;
	
	/**
	 * Message strip at the top of the fight area, 40 on a 320-wide screen.
	 */
	public static final int PLAYER_MESSAGE_HEIGHT = ViewDraw.SCREEN_WIDTH *40/320;
	/**
	 * Last message handed to battleMenuHandler by draw().
	 */
	public static  Message mbattle;
	
    /**
     * draw() uses OB_MESSAGE_UPDATE while spectating and BATTLE_MESSAGE_UPDATE otherwise; only the
     * latter carries the convenience flag in arg1.
     */
    public final static int OB_MESSAGE_UPDATE = 11;
	public final static int BATTLE_MESSAGE_UPDATE = 10;
	
	/**
	 * Template built by initBattleCursorSprites; the three cursor sprites and every player's
	 * dieSprite are clones of it, so it has to exist before addBattleModel runs.
	 */
	public GameSprite baseCurSprite;
	
	Paint msgPaint;
	
	/**
	 * Returns null for a slot outside 0-19, or when World.battleModelList has not been created
	 * yet.
	 */
	public Player getPosModel(int pos){
		if(pos < 0 || pos >= MAX_POSITION) return null;
		if(World.battleModelList ==null) return null;
		return World.battleModelList[pos];
	}
	/**
	 * Full-screen engine with superFight off.
	 */
	public BattleAniEngine(Player players[], Map battleMap)
	{
		this(players,battleMap,false);
	}
	public BattleAniEngine(Player players[], Map battleMap, boolean superFight)
	{
		this(ViewDraw.SCREEN_WIDTH,ViewDraw.SCREEN_HEIGHT,players,battleMap,superFight);
	}
	
	/**
	 * Sized engine with no battle map and superFight off.
	 */
	public BattleAniEngine(int battleWidth,
			int battleHeight, Player players[]) {
		this(battleWidth, battleHeight, players, null, false);
	}
		
	public BattleAniEngine(int battleWidth,
			int battleHeight, Player players[], Map battleMap,
			boolean superFight)
	{
		roundBackground = ViewDraw.readBitMap(MainView.mainContext, R.drawable.bg_round);
		timeBackground = ViewDraw.readBitMap(MainView.mainContext, R.drawable.bg_time);
		opponentState = ViewDraw.readBitMap(MainView.mainContext,R.drawable.bg_state);
		waitImg1 = ViewDraw.readBitMap(MainView.mainContext, R.dimen.notification_media_narrow_margin);
		waitImg2 = ViewDraw.readBitMap(MainView.mainContext, R.drawable.battle_wait_bar_2);
		
		// Replaces the shared slot table, so players from any earlier battle are dropped from it.
		World.battleModelList = new Player[MAX_POSITION];
		
		

		this.battleWidth = battleWidth;
		this.battleHeight = battleHeight;

		int baffleMinRow = PLAYER_MESSAGE_HEIGHT;


		// Nothing assigns this.battleY before this line, so it is still 0 and the fight area
		// starts right below the message strip.
		int battleY = this.battleY + baffleMinRow;
		// Example on a 320x480 screen: 480 - 40 - 80 = 360.
		int fightHeight = battleHeight - baffleMinRow - BATTLE_LEAVE_HEIGHT;

		int maxHeightDis = 0;
		
		// Only heights above 200 give the pet sprite a vertical offset. The extra height over 200
		// is rounded down to a multiple of the five rows and then capped at 12. For 360 the extra
		// is 160, fightHeight stays 360 and the offset becomes 12. For 233 the extra 33 rounds to
		// 30, fightHeight becomes 230 and the offset is capped at 12. Heights of 200 or less keep
		// offset 0.
		if (fightHeight > 200)
		{
			int disHeight = fightHeight - 200;
			disHeight = (disHeight / MAX_BATTLE_ROW < 0 ? 0 : disHeight / MAX_BATTLE_ROW) * MAX_BATTLE_ROW;
			fightHeight = 200 + disHeight;
			maxHeightDis = disHeight;

			if (maxHeightDis >= SPRITE_PetToPlayer_MAX_HeightDis)
			{
				maxHeightDis = SPRITE_PetToPlayer_MAX_HeightDis;
			}

		}

		
		// The slot coordinates must be filled before addBattleModel reads them through
		// getPosition.
		initBattlePosition(this.battleX, battleY, battleWidth, fightHeight, maxHeightDis);
		
		// Must come before addBattleModel, which clones baseCurSprite for every dieSprite.
		initBattleCursorSprites();
		setCursorVisible(false);
		setDrawBackGround(true);
		setBattleMap(battleMap);
		// With no players the engine still has its layout and cursors, but no slot is filled and
		// no pet check runs.
		if (players == null) return;
		for (int j = 0; j < players.length; j++)
		{
			if (players[j] != null)
			{
				// Each player goes into the slot named by its position field; a later player with
				// the same position overwrites an earlier one, and addBattleModel ignores
				// positions outside 0-19.
				addBattleModel(players[j], players[j].position);
			}
		}
		// Pet checks apply only to a battle the local player takes part in, not to spectating.
		if (!World.isBattleOb())
		{
			isMyPlayerHasBattlePet = false;
			int compPet = -1;
			if (isLeftSide(World.myPlayer.position))
			{
				compPet = World.myPlayer.position + 1;
			}
			else
			{
				compPet = World.myPlayer.position - 1;
			}
			
			// compPet indexes the players array passed in, not the slot table; an index past the
			// array's end counts as no pet on the field.
			if (compPet >= 0 && compPet < players.length)
			{
				Model modePet = (Model) players[compPet];
				if (modePet != null && modePet.isPet())
				{
					isMyPlayerHasBattlePet = true;
				}
			}
			// When the player owns a pet that is not on the field, and the battle is not in the
			// arena, one toast gives the first reason found, checked in this order: zero HP, zero
			// hunger, then age above Player.getMaxAge for the pet's grade.
			if (World.myPlayer.hasPet() && !isMyPlayerHasBattlePet && !World.isInArenaBattle)
			{
				Player pet = (Player) ((Player) World.myPlayer).pet;
				if (pet.hp <= 0)
				{
					MainView.sendToastHandler(Common.getText(RClassReader.string.PET) +Common.getText(RClassReader.string.HP) +AndroidText.TEXT_FOR + "0"+
							Common.getText(RClassReader.string.PET_CANNOT_BATTLE) + 
							AndroidText.TEXT_USE_OUT_BATTLE + AndroidText.TEXT_USE_RECOVER_CURE);
				}
				else if (pet.hunger <= 0)
				{
					MainView.sendToastHandler(Common.getText(RClassReader.string.PET) +Common.getText(RClassReader.string.HUNGRY) +AndroidText.TEXT_FOR + "0"+
							Common.getText(RClassReader.string.PET_CANNOT_BATTLE));
				}
				else if (pet.age > Player.getMaxAge(pet.grade))
				{
					MainView.sendToastHandler(Common.getText(RClassReader.string.PET) +Common.getText(RClassReader.string.PET_AGE_HIGH)+Common.getText(RClassReader.string.PET_CANNOT_BATTLE));
				}
			}
		}

	}
	
	public boolean isHasMyPetInBattle()
	{
		return isMyPlayerHasBattlePet;
	}
	/**
	 * Recycles the bitmaps and detaches the battle, death and effect sprites from every slotted
	 * player; the recycled bitmaps cannot be drawn after this.
	 */
	public void clear()
	{
		roundBackground .recycle();
		timeBackground .recycle();
		opponentState .recycle();
		waitImg1 .recycle();
		waitImg2 .recycle();
		
		roundBackground = null;
		timeBackground = null;
		
		if(World.battleModelList ==null) return;
		for (int i = 0; i < MAX_POSITION; i++)
    	{
			Player player = getPosModel(i);
			if (player == null) continue;
			player.battleSprite = null;
			player.dieSprite = null;
			player.battleEffectSpriteList = null;
    	}

		System.gc();
	}
	
	/**
	 * Puts a player into a slot, clamps its HP to the maximum, and builds its battle and death
	 * sprites at the slot's coordinates.
	 */
	private final void addBattleModel(Player player, byte position)
	{
		if (player == null) return;
		if (position < 0 || position >= MAX_POSITION) return;
		
		World.battleModelList[position] = player;
		// Stat index 2 is read as the maximum HP. HP at or above it is clamped and hpDisplay snaps
		// to it; lower HP leaves hpDisplay as it was.
		int maxHp = player.get((byte) 2);
		if (player.hp >= maxHp)
		{
			player.hp = maxHp;
			player.hpDisplay = player.hp;
		}
		// A new effect list for each battle; logic() and drawPlayer() call size() on it without
		// checking for null.
		player.battleEffectSpriteList = new Vector();
		player.position = position;
		System.gc();
		
		// For NPCs, World.getMonsterType picks the sprite: type 1 is built from sprite data cached
		// under the icon key, type 2 is a character sprite, and type 3 is a pet sprite. Any other
		// type, or a build that returns null, falls back to the fixed default sprite below.
		if (player.isNPC())
		{
			Short key = new Short((short) player.icon);
			byte[] spriteData = (byte[]) World.mapSpriteData.get(key);
			byte[][] frsData = (byte[][]) World.mapSpriteFrsData.get(key);
			byte[][] pngsData = (byte[][]) World.mapSpritePngsData.get(key);
			int monsterType = World.getMonsterType(player.id);
			if (monsterType == 1)
			{
				player.battleSprite = GameSprite.createSpxSprite(player.icon, spriteData, pngsData, frsData, true);
			}
			else if (monsterType == 2)
			{
				player.battleSprite = player.createSprite(true);
			}
			else if (monsterType == 3)
			{
				player.battleSprite = player.createPetSprite(true);
			}
			
			//没有形象时使用默认形象
			if (player.battleSprite == null)
			{
				System.out.println("\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u9ed8\u8a8d\u5f62\u8c61\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7\u00d7");
				player.battleSprite = GameSprite.createSpriteByID(0, 1, 0, 0, 250, 0, 750, 0, 0, 0, 0, 0, 0, 0, 0, 0, true);
			}
			
			if (player.battleSprite != null)
			{
				// atkType 1 turns test-move on for the sprite; any other value turns it off.
				if (player.atkType == 1)
				{
					player.battleSprite.setTestMove(true);
				}
				else
				{
					player.battleSprite.setTestMove(false);
				}
			}
		}
		else if (player.type == 4)
		{
			// Non-NPCs of type 4 get a pet sprite; all other non-NPCs get a character sprite.
			player.battleSprite = player.createPetSprite(true);
		}
		else
		{
			player.battleSprite = player.createSprite(true);
		}
		
		// The death marker is a clone of the cursor template set to animation 2; it is created
		// even when battleSprite is null.
		player.dieSprite = GameSprite.cloneSprite(baseCurSprite);
		player.dieSprite.setCurAnimation(2, -1);
		
		// Sprites in slots 0-9 are mirrored.
		if (isLeftSide(position))
		{
			if (player.battleSprite != null)
			{
				player.battleSprite.setRotate(true);
			}
			player.dieSprite.setRotate(true);
		}
		
		if (player.battleSprite != null)
		{
			player.battleSprite.setSpritePosition(getPosition(position, COORD_X), getPosition(position, COORD_Y));
			// While spectating, players that arrive already dead start hidden, so drawPlayer shows
			// their death sprite instead.
			if (World.isBattleOb() && player.isDead())
			{
				player.battleSprite.setSpriteVisible(false);
			}
		}
		player.dieSprite.setSpritePosition(getPosition(position, COORD_X), getPosition(position, COORD_Y));
	}
	
	/**
	 * drawTime clears this when the last moment of a round runs out; only setShowTime turns it
	 * back on.
	 */
	private boolean isShowTime = true;
	
	
	/**
	 * Turns on the per-player wait icon drawn in drawPlayer.
	 */
	private boolean isShowWaitingStatus = false;

	public void setShowTime(boolean _isShow){
		isShowTime = _isShow;
	}
	
	public void setCursorVisible(boolean _isShow)
	{
		isCursorVisible = _isShow;
	}
	
	public void setShowWaitingStatus(boolean _isShow)
	{
		isShowWaitingStatus = _isShow;
	}
	
	public void setShowStatus(boolean _isShow)
	{
		isShowStatus = _isShow;
	}
	
	public void setCursor(int cursor)
	{
		this.cursor = cursor;
	}
	
	/**
	 * Slots to highlight with the focus image. The array reference is stored as passed. Each entry
	 * should be 0-19, because getPosition maps any other value to (0, 0).
	 */
	public void setShadow(byte[] posList)
	{
		shadowPosList = posList;
	}
	
	/**
	 * False switches the arrow to the cannot-select sprite.
	 */
	public void setCursorValidble(boolean isValidble)
	{
		isCursorValidble = isValidble;
	}
	
	
	/**
	 * 获得动画是否播放完毕
	 * @return
	 */
	public boolean isAnimationAllEnd()
	{
		// True between steps. closePlayerAnimation sets it, and logic() sets it when no effect
		// sprite or control is left. makeBattleAnim clears it when it starts a step.
		return isAllEnd;
	}
	
	
	
	/**
	 * 關閉動畫
	 * 
	 */
	public void closePlayerAnimation()
	{
		// Jumps every player to its resting state: displayed HP catches up with real HP, the
		// sprite returns to animation 4 at its slot, and visibility is set from status 1 and HP.
		for (int i = 0; i < MAX_POSITION; i++)
    	{
			Player model = getPosModel(i);
    		if (model == null) continue;
    		
    		model.hpDisplay = model.hp;
    		
    		if (model.battleSprite != null)
    		{
    			model.battleSprite.setFront(false);
    			model.battleSprite.setCurAnimation(4, -1);
    			model.battleSprite.setSpritePosition (getPosition(model.position, COORD_X) ,getPosition(model.position, COORD_Y));

    			// Players with status 1 or no HP are hidden; the next check shows again any living
    			// player without status 1 that was hidden.
    			if (model.isStatus(1) || model.hp <= 0)
    			{
    				model.battleSprite.setSpriteVisible(false);
    			}
    			
    			if (model.hp > 0 && !model.battleSprite.isSpriteVisible() && !model.isStatus(1))
    			{
    				model.battleSprite.setSpriteVisible(true);
    			}
    		}
    		
    
    		if (model != null && model.battleEffectSpriteList != null)
	    	{
    			model.battleEffectSpriteList.removeAllElements();
	    	}

    	}
		
		// All queues are emptied, pending steps included, so skipped animations never replay.
		// setPlanSequenceList stores the caller's vector itself, so that vector is emptied too.
		animationControlList.removeAllElements();
		planSequenceList.removeAllElements();
		
		battlePlanList.removeAllElements();
		System.gc();
		
		// Marks the engine idle so the cursor, panel and timer can draw again.
		isAllEnd = true;
	}
	
	/** 每帧精灵运行时计数 */
	int spriteCount = 0;
	int planCount = 0;
	int controlCount = 0;
	
	/** 每帧是否播放完毕 */
	boolean isAllEnd = true;
	/**
	 * False while any battlePlanList control ran this frame; drawTime waits for it to become true.
	 */
	boolean isBattlePlanAllEnd; 
	
	/**
	 * 处理精灵动画
	 */
	public void logic()
	{
		// Outside spectating, a step is cut short when breakAni is set, or when isSkipAni is set
		// with plan controls pending outside the arena. After all stepping, makeBattleAnim is
		// called at the end to start the next step if everything has ended.
		if(!World.isBattleOb() && (Common.isSkipAni 
				&& battlePlanList.size()>0 && !World.isInArenaBattle
				|| Common.breakAni)) closePlayerAnimation();
		
		// Both flags start true and are cleared below by anything still running, so they describe
		// this frame only.
		isAllEnd = true;
		isBattlePlanAllEnd = true;
		/**将所有的玩家动画运行一次 */
		for (int i = 0; i < MAX_POSITION; i++)
		{
			
    		if (World.battleModelList[i] == null || World.battleModelList[i].battleSprite == null) continue;
    	
    		// Each sprite steps once, then up to skillFPSTime more times while isAnimationIDCheck
    		// returns false, so a sprite can advance several frames per tick.
    		World.battleModelList[i].battleSprite.action();
    		
    		//按技能帧数补跑动画
    		for (int s = 0; s < MainView.skillFPSTime; s++)
    		{
    			if(!AnimationControl.isAnimationIDCheck(World.battleModelList[i].battleSprite))
    				World.battleModelList[i].battleSprite.action();
    		}
    
    		// Walks backward so removing a finished effect does not shift the entries still to be
    		// visited. Any effect present keeps isAllEnd false for this frame, even one that
    		// finishes now.
    		for (int s = World.battleModelList[i].battleEffectSpriteList.size() - 1; s >= 0; s--)
    		{
    			isAllEnd = false;
	    		GameSprite sp = null;
	    		if (World.battleModelList[i].battleEffectSpriteList.size() > 0)
	    		{
	    			sp = (GameSprite) World.battleModelList[i].battleEffectSpriteList.elementAt(s);
	    		}
	    		if (sp != null)
	    		{
	    			sp.action();
	    			
	    			for (int se = 0; se < MainView.skillFPSTime; se++)
	    			{
	    				if(!AnimationControl.isAnimationIDCheck(sp))
	    					sp.action();
	    			}
	    			
		    		if(!sp.isMotionAlive())
		    		{
		    			World.battleModelList[i].battleEffectSpriteList.removeElement((GameSprite) sp);
		    		}
	    		}
	    				    		
    		}
    		
    	}
		
		// Plan controls get the same catch-up stepping: up to skillFPSTime extra actions until
		// done. Each one present keeps both end flags false, and it is removed once done.
		for(int p = battlePlanList.size()-1; p>=0; p--){
			AnimationControl con = null;
			if (battlePlanList.size() > 0)
    		{
				con = (AnimationControl) battlePlanList.elementAt(p);
    		}
			if (con != null)
    		{
				isAllEnd = false;
				isBattlePlanAllEnd = false;
				
				con.action();
				
				for (int q = 0; q < MainView.skillFPSTime; q++)
				{
					if(!con.isDone())
						con.action();
				}

				if (con.isDone())
				{
					battlePlanList.removeElement(con);
				}
    		}
		}
		
		/**将所有的战斗特效动画运行一次 */
		for (int k = animationControlList.size()-1; k >= 0; k--)
    	{
			// Effect controls step once per frame with no catch-up, and are removed once done.
			AnimationControl ac = null;
    		if (animationControlList.size() > 0)
    		{
    			ac = (AnimationControl) animationControlList.elementAt(k);
    		}
    		if (ac != null)
    		{
    			isAllEnd = false;
        		ac.action();
        		if (ac.isDone())
        		{
        			animationControlList.removeElement(ac);
        		}
    		}

    	}
		
		/**新建战斗特效 */
		makeBattleAnim();
	}
	
	String helpString;
	long helpTime;
	/**
	 * 設置遊戲祕訣
	 * 
	 * @param string
	 */
	public void setHelpString(String string)
	{
		// helpTime records when the tip was set.
		this.helpString = string;
		this.helpTime = System.currentTimeMillis();
	}
	
	/**
	 * 添加动画序列
	 * @param list
	 */
	Vector planSequenceList = new Vector();
	/**
	 * Stores the caller's vector itself: makeBattleAnim consumes it from the front, and
	 * closePlayerAnimation empties it. A null argument keeps the current queue.
	 */
	public void setPlanSequenceList(Vector list)
	{
		if (list == null) return;
				
		this.planSequenceList = list;
	}
	
	/**
	 * 更新显示用hp,加快动画处理
	 */
	int modelHp[] = null;
	/**
	 * Copies each slot's displayed HP into modelHp. createHPBarEffect then works from this copy,
	 * so several hits in one step animate from the right starting values. Empty slots stay 0.
	 */
	public void updateHpDisplay()
	{
		modelHp = new int[World.battleModelList.length];
		for (int i = 0; i < modelHp.length; i++)
    	{
    		Player model = getPosModel(i);
    		if (model != null)
    		{
    			modelHp[i] = model.hpDisplay ;
    		}
    	}
    	
	}

	/**
	 * 生成战斗特效
	 */
	boolean isConvenient = false;
	/**
	 * Text that draw() posts to the menu; null when no message is active.
	 */
	String battleMsg = null;
	/**
	 * Running number put in front of numbered battle records.
	 */
	int battleMsgIndex = 0;
	long messageRefreshTime = 0;
	/**
	 * Builds the animations for the next queued step. It runs only when the queue is non-empty and
	 * the previous step has fully ended. It takes the first entry, a vector of Control records,
	 * and leaves isAllEnd false, so logic() starts nothing new until this step's animations
	 * finish.
	 */
	private final void makeBattleAnim()
	{
		/**判断序列是否存在 */
		if (planSequenceList == null) return;
		// Nothing is queued, so logic() stays idle.
		if (planSequenceList.size() == 0) return;

		if (!isAllEnd) return;								//表示动画为播放完毕
		
		
		/**更新显示用hp,加快动画处理 */
		updateHpDisplay();
		
		Vector vec = (Vector) planSequenceList.elementAt(0);
		planSequenceList.removeElementAt(0);
		
		// Hit counts for target records that arrive without an actor, shared across this whole
		// step.
		byte[] attackTimes = new byte[MAX_POSITION];
		
		/**如果是行动方 */
		Vector targetList = null;
		Control actorCon = null;
		int targetTotal = 0;
		int currentPosition = 0;
		
		
		// In the arena, Anicount counts steps within the current round. Once it equals that
		// round's entry in battleControlCount, the round advances and the displayed round follows.
		// Example with counts {3, 2}: steps one to three run in round 0, and the fourth step moves
		// Round to 1 before it is built.
		if (World.isInArenaBattle)
		{
			// Past the last round the step, already taken off the queue, is dropped and isAllEnd
			// keeps its value.
			if (World.Round>=World.battleControlCount.length)
				return;
			
			int key = World.battleControlCount[World.Round];
			if (World.Anicount == World.battleControlCount[World.Round])
			{
				World.Anicount = 0;
				World.Round++;
				MainView.battle.round++; 			//乱斗场时间显示进位。
			}

		}
		
		int listSize = vec.size(); 
		
		for (int i = 0; i <listSize; i++)
		{
			Control con = (Control) vec.elementAt(i);
			
			if (con == null) continue;
			
			/**如果是行动方 */
			if (con.ctype == 70)
			{
				// An actor record (ctype 70) gives in byte3 how many target records follow it.
				targetTotal = con.byte3;
				targetList = new Vector();
				// A step holding only the actor record is built at once with an empty target list.
				if (listSize == 1)	//没有攻击目标的行为方安排
				{
					makeBattleActorAnime(con, new Vector(), currentPosition);
				}
				actorCon = con;
			}
			/**如果是目标方 */
			else if (con.ctype == 71)
			{
				// Targets are collected until the announced count is reached, then the actor is
				// built with them. Each completed actor group pushes the next one 11 delay units
				// later, so three groups start at 0, 11 and 22.
				if (targetTotal > 0)
				{
					targetTotal--;
					targetList.addElement(con);
					
					if (targetTotal == 0)
					{
						makeBattleActorAnime(actorCon, targetList, currentPosition);
						currentPosition += 11;
					}
				}
				else
				{
					// A target record with no actor waiting for it is animated on its own, with
					// nothing to chain to.
					makeBattleTargetAnime(null, con, attackTimes);
				}
			}
		}


		if (World.isInArenaBattle)
			World.Anicount++;
		
		isAllEnd = false;
	}
	
	/**
	 * Dispatches on the action kind in byte2. Kinds 1, 3 and 4 take the skill path with targets.
	 * Kind 2 shows the defend text, 5 the escape, 6 the escape-lost text, and 7 a shake with a
	 * chat line; all of these act only on the actor in byte0. Other kinds do nothing.
	 */
	private final void makeBattleActorAnime(Control con, Vector targetAnimeList,
			int currentPosition) {
		if (con == null) return;

		
		switch (con.byte2)
		{
			case 1:
			case 3:
			case 4:
				makeBattleActorAction(con, targetAnimeList, currentPosition);
				break;
			case 2:
				byte index = con.byte0;
				Player actorPlayer = getPosModel(index);
				AnimationControl.createBattleTextImageEffect(this, 1, actorPlayer, (byte)1);
				
				AnimationControl.createBattlePlayerAnimation(this, actorPlayer, 14, -99, 1, false);
				addBattleRecord(actorPlayer, Common.getText(RClassReader.string.STATUS_DEFEND), true);
				break;
			case 5:
				byte index2 = con.byte0;
				AnimationControl.createBattleEscapeControl(this, index2);
				addBattleRecord(getPosModel(index2), Common.getText(RClassReader.string.ESCAPE), true);
				break;
			case 6:
				byte index3 = con.byte0;
				Player actorEscapeLose = getPosModel(index3);
				AnimationControl.createBattleTextImageEffect(this, 5,actorEscapeLose, (byte)1);
				AnimationControl.createBattlePlayerAnimation(this, actorEscapeLose, 8, 4, 20, false);
				addBattleRecord(actorEscapeLose, Common.getText(RClassReader.string.ESCAPE)+Common.getText(RClassReader.string.BATTLE_LOST), true);
				break;
			case 7:
				byte index4 = con.byte0;
				Player actorTalk = getPosModel(index4);
				AnimationControl.createBattlePlayerShake(this,  actorTalk, 6);
				// Talk text is shown and recorded only outside arena battles.
				if (con.msg != null && !World.isInArenaBattle)
				{
					AnimationControl.createBattleChatMessage(this, con.byte0, con.msg);
					addBattleRecord(actorTalk, con.msg, true);
				}

				break;
		}
	}
	
	/**
	 * Builds a skill action: the actor's skill animation, a record line, and then each target's
	 * reaction chained to that animation.
	 */
	private final void makeBattleActorAction(Control con, Vector targetAnimeList,
			int currentPosition) {
		if (con == null) return;
		byte actor = con.byte0;
		byte target = con.byte1;
		short grade = con.short0;
		short skillId = con.short1;
		short data = con.short2;
		
		/**创建开始动画*/
		AnimationControl actorAnimeCon = AnimationControl.createBattleSkill(this, actor, Battle.posToTarget(target), grade, skillId, data);
		// No skill animation means no record and no target reactions for this actor.
		if (actorAnimeCon == null) {
			return;
		}

		Player actorPlayer = getPosModel(actor);
		if (actorPlayer == null) return;
		
		// The record names the target or area through getAreaText; without a message a generic
		// attack line is written.
		if (con.msg != null)
		{
			if (!World.isInArenaBattle)
				actorAnimeCon.setChatMessage(actorPlayer.name, con.msg);

			addBattleRecord(actorPlayer, con.msg +AndroidText.TEXT_TO_1+ getAreaText(target), true);
		}
		else 
		{
			addBattleRecord(actorPlayer, Common.getText(RClassReader.string.GRADE_1) + Common.getText(RClassReader.string.ATTACK)+AndroidText.TEXT_TO_1+ getAreaText(target), true);
		}
		
		int currentPos = currentPosition;
        // The offset from makeBattleAnim starts this actor after the earlier actors of the same
        // step.
        actorAnimeCon.delay(currentPos);
		
		if (targetAnimeList == null)
		{
			return;
		}
		
		// New hit counters for each actor, so floating numbers on a target are staggered only
		// among this actor's hits.
		byte [] attackTimes = new byte[MAX_POSITION];
		for (int j = 0; j < targetAnimeList.size(); j++)
		{
			Control targetCon = (Control) targetAnimeList.elementAt(j);
			if (targetCon == null) continue;
			
			//超出short范围的数值分在相同的后续目标中, 合并为一个
			if (Math.abs(targetCon.short0) == Short.MAX_VALUE)
			{
				// Damage too large for one short arrives as several records whose first value is
				// saturated. The following records with the same four byte fields are added into
				// int0 and skipped. For example, 32767, 32767 and 500 become one hit of 66034. The
				// first record that differs stops the merge.
				targetCon.int0 = targetCon.short0;
				for (int k = j + 1; k < targetAnimeList.size(); k++)
				{
					Control nextCon = (Control) targetAnimeList.elementAt(k);
					if (nextCon == null) continue;
					 if (!(nextCon.byte0 == targetCon.byte0 && nextCon.byte1 == targetCon.byte1
							&& nextCon.byte2 == targetCon.byte2 &&  nextCon.byte3 == targetCon.byte3))
					 {
						break;
					}
					targetCon.int0 += nextCon.short0;
					j++;
				}
				
			}
			makeBattleTargetAnime(actorAnimeCon, targetCon, attackTimes );
		}
	}
	
	/**
	 * Builds one target's reaction, adding each control it creates to the actor's animation when
	 * there is one.
	 */
	private final void makeBattleTargetAnime(AnimationControl actorAnimeCon,
			Control con, byte[] attackTimes) {
		
		
		if (con == null) return;
		
		byte actor = con.byte0;
		byte target = con.byte1;
		// byte2 packs the operation in its low 7 bits and a death flag in bit 7: (byte) 0x8A gives
		// op 10 with isDie true.
		byte op = (byte)(con.byte2 & 0x7f);
		boolean isDie = (byte)(con.byte2 >> 7 & 0x1) == 1;
		byte displayFlag = con.byte3;
		
		// A total merged in makeBattleActorAction takes precedence over the short value.
		int value = con.int0 != 0 ? con.int0: con.short0;
			
		short status = con.short1;
		short spriteID = con.short2;
		
		
		Player targetPlayer = getPosModel(target);
		if (targetPlayer == null) return;
		
		if (attackTimes == null) return;
		if (target >= 0 && target < attackTimes.length)
		{
			// Counts this target's hits so far; each later number on the same target floats
			// faster.
			attackTimes[target] ++;
		}
				
		/**技能特效 */
		if (spriteID > 0)
		{
			// A positive spriteID adds a skill effect on the target, independent of op.
			AnimationControl.createBattleSprite(this, spriteID, 1, targetPlayer);
		}
		if (op == 11)
		{
			// Op 11 shows text effect 4 and plays animation 8 with a sideways offset of +3 for
			// side 2 and -3 otherwise.
			int xPos = Battle.getSide(targetPlayer)==2?3:-3;
			AnimationControl targetAnimeCon = AnimationControl.createBattleTextImageEffect(this, 4, targetPlayer, (byte)1);
			if (actorAnimeCon != null)
			{
				actorAnimeCon.addAnimeTarget(targetAnimeCon);
			}	
			targetAnimeCon = AnimationControl.createBattlePlayerAnimation(this, targetPlayer, 8, 4, 10, xPos, isDie);
			if (actorAnimeCon != null)
			{
				actorAnimeCon.addAnimeTarget(targetAnimeCon);
			}	
			addBattleRecord(targetPlayer, Common.getText(RClassReader.string.ATTRIBUTE_785), false);
		}
		if (op == 2)
		{
			// Op 2 plays animation 11; ops 10, 13 and 15 play animation 12, and all four also
			// shake the target.
			AnimationControl targetAnimeCon = AnimationControl.createBattlePlayerAnimation(this, targetPlayer, 11, 4, 1, isDie);
			if (actorAnimeCon != null)
			{
				actorAnimeCon.addAnimeTarget(targetAnimeCon);
			}

		}
			
		
		if (op == 10 || op == 13 || op == 15)
		{
			AnimationControl targetAnimeCon = AnimationControl.createBattlePlayerAnimation(this, targetPlayer, 12, 4, 1, isDie);
			if (actorAnimeCon != null)
			{
				actorAnimeCon.addAnimeTarget(targetAnimeCon);
			}	
		}
		if (op == 10 || op == 13 || op == 15 || op == 2)
		{
			AnimationControl	targetAnimeCon = AnimationControl.createBattlePlayerShake(this, targetPlayer, 6);
			if (actorAnimeCon != null)
			{
				actorAnimeCon.addAnimeTarget(targetAnimeCon);
			}
		}
		if (op == 16)
		{
			AnimationControl targetAnimeCon = AnimationControl.createBattlePlayerRelive(this, target);
			if (actorAnimeCon != null)
			{
				actorAnimeCon.addAnimeTarget(targetAnimeCon);
			}
			// Op 16 revives, and value is read as a percentage of stat 2: 50 with 1000 gives 500
			// in the record.
			value = value * targetPlayer.get((byte) 2) / 100;
			addBattleRecord(targetPlayer,Common.getText(RClassReader.string.RESURRECT_BATTL) +value, true);
		}	
			
		/**HP 数值*/ 
		if (displayFlag == 0 && value != 0)
		{
			
			// An HP change is shown only when displayFlag is 0 and value is non-zero; the bar
			// effect also updates the modelHp copy before the number is made.
			createHPBarEffect(actorAnimeCon, targetPlayer, target, value);
			AnimationControl targetAnimeCon = AnimationControl.createBattleNumEffect(this, value, target, op == 13);
			{
				// The first, second and third hit on this target get vertical speeds of -3, -5 and
				// -7, which keeps the numbers apart.
				targetAnimeCon.setVSpeed(-3 - (attackTimes[target] - 1) * 2);
				if (actorAnimeCon != null)
				{
					actorAnimeCon.addAnimeTarget(targetAnimeCon);
				}
				// Positive values get a leading plus; a fatal hit appends the dead label in red,
				// and arena battles write no HP record.
				String record = Common.getText(RClassReader.string.HP) + (value >= 0 ? "+": "") + value;
				if (isDie)
				{
					record += "," + Common.htmlColorString(Common.getText(RClassReader.string.STATUS_DEAD), "#ff0000");	
				}
				if (!World.isInArenaBattle)
					addBattleRecord(targetPlayer, record, false);
			}
				
			
		}
			
		// A target's chat line is shown and recorded only outside arena battles.
		if (con.msg != null && !World.isInArenaBattle)
		{
			AnimationControl targetAnimeCon = AnimationControl.createBattleChatMessage(this, target, con.msg);
			if (actorAnimeCon != null)
			{
				actorAnimeCon.addAnimeTarget(targetAnimeCon);
			}

			addBattleRecord(targetPlayer, con.msg, true);
		}
	}
	
    private boolean isDrawBackGround;
	private Map map;
	public void setBattleMap(Map battleMap)
	{
		this.map = battleMap;
	}
	
	public void setDrawBackGround(boolean isDraw)
	{
		this.isDrawBackGround = isDraw;
	}
	long messageTime;
	public void setBattleMsg(String name, String text, boolean isConvenient)
	{
		battleMsg =name + ": " + text;
		messageTime = System.currentTimeMillis();
		this.isConvenient = isConvenient;
	}
	/**
	 * Turns a target code into display text. Codes 0-19 are a single slot and return just that
	 * player's name. Codes 20-39, 40-59 and 60-79 name the slot at the code minus 20, 40 or 60,
	 * with area 2, 3 or 4. Code 120 is area 5 with no name. Codes 121 and 122 give area 25 or 15,
	 * depending on whether the side is 1. Anything else is area 0. Example: 47 gives slot 7's name
	 * followed by area 3's description in parentheses.
	 */
	public String getAreaText(int target)
	{
		byte tside = Battle.getSide(getPosModel(target));
		byte area = 15;
		String targetMsg = "";
		int actor = 0;
		if (target >= 0 && target <= 19) 
		{
			actor = target;
			Player targetModel = getPosModel(actor);
			if (targetModel != null)
			{
				targetMsg = getNameText(targetModel);
			}
			return targetMsg;
		}
		else if (target >= 20 && target <= 39) 
		{
			actor = target - 20;
			area = 2;	//前排攻击的技能攻击为2
		}
		else if (target >= 40 && target <= 59) 
		{
			actor = target - 40;
			area = 3;	//后排攻击的技能攻击为3
		}
		else if (target >= 60 && target <= 79) 
		{
			actor = target - 60;
			area = 4;	//全体攻击的技能攻击为4
		}
		else if (target == 120)
		{
			area = 5;	//所有人
			actor = -1;
		}
		else if (target == 121)
		{
			actor = -1;
			
			if (tside != 1)
				area = 25;
		}
		else if (target == 122)
		{
			actor = -1;
			
			if (tside == 1)
				area = 25;
		}
		else
		{
			area = 0;
			actor = -1;
		}
		
		if (actor != -1)
		{
			Player targetModel = getPosModel(actor);
			if (targetModel != null)
			{
				targetMsg = getNameText(targetModel);
			}
		}
		return targetMsg + "(" + Skill.getAreaDesc(area) + ")";
	}
	
	/**
	 * Adds a line to chat unless records are switched off (battleShowMsg 0) or the text is empty.
	 * isMsg lines get a running number, so the third numbered record reads "3." followed by the
	 * name, a colon and the text.
	 */
	public void addBattleRecord(Player player, String msg, boolean isMsg)
	{
		if (World.battleShowMsg == 0) return;
		if (msg == null || msg.equals("")) return;
		
		String desc = getNameText(player);
		if (isMsg)
		{
			battleMsgIndex++;
			desc = battleMsgIndex + "." + desc;
		}
		MainView.chatAdd(new ChatMsg("", -1, "z" + desc + ":" + msg, (byte) 0));
	}
	
	/**
	 * Colours the name by whether the player is on the local player's side (colour 0) or not
	 * (colour 1); null gives an empty string.
	 */
	public static String getNameText(Player player)
	{
		if (player == null) return "";
		return Common.htmlColorString(player.name, ChatMsg.getSexColor(Battle.getSide(World.myPlayer) == Battle.getSide(player)?0:1));
	}
	int position = 0;
	/**
	 * Paints one frame in layers: map, translucent overlay, highlight images, round counter,
	 * players, effect controls, plan controls, cursor, timer and wait bar. It then forwards the
	 * battle message to the menu handler.
	 */
	public void draw(Canvas g, Paint paint)
	{

		//画地图层
		if (map != null)
		{
			map.renderMapBattle(g, false, false, paint);
		}
		
		if (isDrawBackGround)
		{
            g.drawBitmap(ViewDraw.imgAphla, null, new Rect(battleX, battleY, ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT), null);

		}
		drawApertureRect(g,paint);
		drawRound(g,paint);
		
		//绘制人物
		drawBattlePlayer(g,paint);
		for(int i=0; i<animationControlList.size(); i++){
			AnimationControl control = (AnimationControl) animationControlList.elementAt(i);
			if (control == null) continue;
				control.draw(g, 0, 0, paint);
			}

		for(int u = battlePlanList.size()-1; u >=0; u--){
			AnimationControl controls = (AnimationControl) battlePlanList.elementAt(u);
			if (controls ==null) continue;
			controls.draw(g, 0, 0, paint);
		}
		
		drawCursor(g,paint);
		drawTime(g,paint);
		drawWaitBar(g,paint);
		if (battleMsg != null)
		{
			// A message stays live for 2000 ms after setBattleMsg, or for as long as isShowStatus
			// holds. It is re-posted at most every 500 ms, or every frame in status mode, and only
			// when it differs from textLast.
			if (System.currentTimeMillis() - messageTime < 2000 || isShowStatus)
			{
				int rtime = 500;
				if (isShowStatus)
				{
					rtime = 0;
				}
				
				if (System.currentTimeMillis() - messageRefreshTime > rtime)
				{
					if (battleMsg != null)
					{
						
						if (!textLast.equals(battleMsg))
						{
							if (World.isBattleOb())
							{
								mbattle = MainView.battleMenuHandler.obtainMessage(BattleAniEngine.OB_MESSAGE_UPDATE,battleMsg);
							}
							else
							{
								mbattle = MainView.battleMenuHandler.obtainMessage(BattleAniEngine.BATTLE_MESSAGE_UPDATE,battleMsg);
								mbattle.arg1 = (isConvenient?1:0);
							}
							MainView.battleMenuHandler.sendMessage(mbattle);
						}
						messageRefreshTime = System.currentTimeMillis();
						
					}
				}
			}
			else
			{
				// When the message expires it is cleared, and one empty string is posted so the
				// menu blanks its text.
				battleMsg = null;
				if (World.isBattleOb())
				{
					mbattle = MainView.battleMenuHandler.obtainMessage(BattleAniEngine.OB_MESSAGE_UPDATE,"");
				}
				else
				{
					mbattle = MainView.battleMenuHandler.obtainMessage(BattleAniEngine.BATTLE_MESSAGE_UPDATE,"");
				}
				MainView.battleMenuHandler.sendMessage(mbattle);
			}
		}
	}
	
	public void drawPlayerState(Canvas g, Paint paint)
	{
		// The panel is shown only while no animation is running.
		if (!isAnimationAllEnd()) return;
		
		Player model = getPosModel(cursor);
		
		if (model == null) return;

		short x = getPosition(cursor, COORD_X);
		short y = getPosition(cursor, COORD_Y);
		
		// The panel sits a third of its width left of the slot and 110 px above it; if it would
		// run past the right edge, it is pinned 5 px inside.
		int imgTimerX = x - opponentState.getWidth() /3;
		int imgTimerY = y - 110;
		
		int right = ViewDraw.SCREEN_WIDTH - opponentState.getWidth() - 5;
		if(imgTimerX + opponentState.getWidth()  > ViewDraw.SCREEN_WIDTH)
			imgTimerX = right;
		
		g.drawBitmap (opponentState, imgTimerX, imgTimerY, null);

		/*状态图标*/
		int iconX = 9;
		int iconY = 2;
		
		ViewDraw.drawAndroidStatusIcons (g, (byte)cursor,iconX+imgTimerX ,iconY+imgTimerY, paint);

		
		// The HP bar sits 19 px below the panel top and the MP bar 20 px lower; both are 48 px
		// wide and 5 px high, starting 24 px in.
		imgTimerY += 19;
		int h = 5;
		int wLength = 48;
		
		// Stat indices 0 and 2 are drawn as current and maximum HP, and 1 and 3 as current and
		// maximum MP.
		int hp = model.get((byte) 0);
		int maxHp = model.get((byte) 2);
		
		int px = imgTimerX+24;
	
		drawBar(g, hp, maxHp, px , imgTimerY,h, wLength, 0xEBB31F,paint);
		
		imgTimerY += 20;
		
		int mp = model.get((byte) 1);
		int maxMp = model.get((byte) 3);
		
		drawBar(g, mp, maxMp, px , imgTimerY,h, wLength, 0x4FBDE9,paint);
		
	}
	
	public void showStatusText()
	{
		// Fills the battle message with the cursor player's status list, only between animations.
		if(!isAnimationAllEnd()) return;
		
		Player model = getPosModel(cursor);

		if(model == null) return;
		
		String str = model.name + " " + Common.getText(R.string.STATUS);
		
		String statusStr = getModelStatusText((byte)cursor);
		
		setBattleMsg(str, statusStr, World.isShowConvenient);
	}
	
	public void drawBar(Canvas g, int value, int maxV, int x, int y, int h,
			int wLength, int borderColor, Paint paint) {
		// The width is proportional to the value: 30 of 120 over 48 px gives 12 px. A zero maximum
		// draws the full width instead of dividing by zero. The 0xRRGGBB colour is split into its
		// channels below.
		int barWidth = (maxV == 0 ? wLength:wLength * value / maxV);
		paint.setColor(Color.rgb((borderColor&0xff0000)>>16, (borderColor&0xff00)>>8, (borderColor&0xff)));
		paint.setStyle(Paint.Style.FILL);
		g.drawRect (x, y, barWidth+x, h+y,paint);
		
		String str = value + "/" + maxV;
		ViewDraw.drawAndroidNumber(g, str, 0, x-22, y+h+2, paint);
		
	}
	
	private GameSprite cursorSprite;
	private GameSprite cursorCannotSelectSprite;
	private GameSprite cursorRangeSelectSprite;
	private boolean isCursorValidble = true;
	
	private final void initBattleCursorSprites()
	{
		// Animations 0, 3 and 4 of the template are used as the normal, cannot-select and range
		// cursors.
		baseCurSprite = GameSprite.createSprite(1, true);
		cursorSprite = GameSprite.cloneSprite(baseCurSprite);
		cursorSprite.setCurAnimation(0);
		cursorCannotSelectSprite = GameSprite.cloneSprite(baseCurSprite);
		cursorCannotSelectSprite.setCurAnimation(3);
		cursorRangeSelectSprite = GameSprite.cloneSprite(baseCurSprite);
		cursorRangeSelectSprite.setCurAnimation(4);
	}
	
    /** 是否绘制光标 */
	public boolean isCursorVisible;

	/** 当前光标位置，0-19 */
	private int cursor;
	
	/** 设置阴影光标位置 - byte 数组, 取值: 0-19 */
	private byte[] shadowPosList;
	private final void drawApertureRect(Canvas g, Paint paint)
	{
		// Draws the focus image centred on each shadow slot and lifted 4 px, only while the cursor
		// is visible and animations are idle.
		if (!isCursorVisible) 
			return;
		
		if(!isAnimationAllEnd()) 
			return;
		
		if (ViewDraw.focus == null) return;
		
		if (shadowPosList == null) return;

		for (int i = 0; i < shadowPosList.length; i++)
		{
			short x = getPosition(shadowPosList[i], COORD_X);
			short y = getPosition(shadowPosList[i], COORD_Y);
			
			ViewDraw.drawImage2(g, x -  ViewDraw.focus.getWidth() / 2 *ViewDraw.WIDTH_RATIO, 
					 y -  ViewDraw.focus.getHeight() / 2 *ViewDraw.WIDTH_RATIO -4, ViewDraw.focus, ViewDraw.WIDTH_RATIO);
		}
		
	}
	
	private final void drawRound(Canvas g, Paint paint)
	{
		String str = "";
		int round = 0;
		if (MainView.battle != null)
		{
			round =MainView.battle.round;
		}
		// The round counter out of 30 is drawn at the centre of the field only once the round is
		// above 0.
		if(round>0){
			str = "" + round + "/" + 30;
			ViewDraw.drawImage2(g, battleX + battleWidth/2 - 56 * ViewDraw.WIDTH_RATIO, battleY + battleHeight/2, roundBackground, ViewDraw.WIDTH_RATIO);
			paint.setTextSize(20*ViewDraw.WIDTH_RATIO);
			ViewDraw.drawBorderString(g, 0x3d2d, 0xfffbff, "  回合", (battleX + battleWidth/2 - 30 * ViewDraw.WIDTH_RATIO), (battleY + battleHeight/2 + 6 * ViewDraw.WIDTH_RATIO), paint);	
			paint.setTextSize(12*ViewDraw.WIDTH_RATIO);
			ViewDraw.drawBorderString(g, 0x3d2d, 0xfffbff, str, (battleX + battleWidth/2 - 12*ViewDraw.WIDTH_RATIO), (battleY + battleHeight/2 + 27 * ViewDraw.WIDTH_RATIO), paint);	
		}
	}
    
	/**
	 * 画选中目标的箭头
	 */
	private final void drawCursor(Canvas g, Paint paint)
    {
		if (!isCursorVisible) return;
    	
    	if (!isAnimationAllEnd()) return;

		short x = getPosition(cursor, COORD_X);
		short y = getPosition(cursor, COORD_Y);
		
		GameSprite drawSprite = cursorSprite;
		
		if (!isCursorValidble)
		{
			drawSprite = cursorCannotSelectSprite;
		}
		
		if (drawSprite == null) return;
		
		// Stepping the arrow here means it animates only while it is drawn.
		drawSprite.action();
		//箭头向下移一下
		drawSprite.draw(g, x+2, y - SpriteBaseInitHeight + 4, paint);
		// In status mode only the arrow is drawn. Otherwise a player without status 1 also gets an
		// HP bar when hpDisplay is above 0, and its name centred below the bar.
		if (isShowStatus) return;
		
		Player player = getPosModel(cursor);
		if (player == null || player.isStatus(1)) return;
		
		player.get((byte) 2);
		
		int barx = x - ViewDraw.WIDTH_RATIO*30 / 2;int bary = y - 7 *ViewDraw.WIDTH_RATIO / 2;
		//画血条
		if(player.hpDisplay > 0){
			drawBattleBar(g, barx, bary-1, 0xFFD329, player.hpDisplay, player.get((byte) 2), paint);
		}
		//画名称
		paint.setTextSize(10*ViewDraw.WIDTH_RATIO);
	    int lenName = ViewDraw.getTextWidth(player.name, paint);
		ViewDraw.drawBorderString(g, 0x7670, 0xD1EBD6, player.name, x - lenName/2, bary + 15 * ViewDraw.WIDTH_RATIO, paint );
		
    }
    
	/**
	 * Draws three nested rectangles, each inset by WIDTH_RATIO: a light frame, a dark border, then
	 * the track and the fill. With WIDTH_RATIO 1 the fill area is 26 px. HP 1 of 1000 gives 0 px,
	 * which is raised to 1 so a living target never shows an empty bar.
	 */
	public static void drawBattleBar(Canvas g, int x, int y, int barColor, int hp, int maxHp, Paint paint)
	{
		int barLen = 30 * ViewDraw.WIDTH_RATIO;
		int bagBarH = 7 * ViewDraw.WIDTH_RATIO;
		
		//外边框
		paint.setColor(Color.rgb(242, 224, 229));
		g.drawRect (x, y, x+barLen, y+bagBarH,paint);
		
		//内边框
		x += 1 * ViewDraw.WIDTH_RATIO;
		y += 1 * ViewDraw.WIDTH_RATIO;
		barLen -= 2 * ViewDraw.WIDTH_RATIO;
		bagBarH -= 2 * ViewDraw.WIDTH_RATIO;

		paint.setColor(Color.rgb(62, 1, 46));
		g.drawRect (x, y, x+barLen, y+bagBarH,paint);;
		
		//内存底色
		x += 1 * ViewDraw.WIDTH_RATIO;
		y += 1 * ViewDraw.WIDTH_RATIO;
		barLen -= 2 * ViewDraw.WIDTH_RATIO;
		bagBarH -= 2 * ViewDraw.WIDTH_RATIO;

		paint.setColor(Color.rgb(145, 66, 79));
		
		int barWidth = barLen * hp / maxHp;
		//还有残血时, 不能将bar长度画为0
		if (hp > 0 && barWidth == 0)  barWidth = 1;
		
		g.drawRect (x , y, x+barLen, y+bagBarH,paint);
		paint.setColor(Color.rgb((barColor&0xff0000)>>16, (barColor&0xff00)>>8, (barColor&0xff)));
		g.drawRect (x, y, x+barWidth, y+bagBarH,paint);

    	
    }
    private final void drawWaitBar(Canvas g, Paint paint)
    {
    	// While needWait holds, the second image slides 3 px per frame along the first. It wraps
    	// once the offset reaches barLength - 5 (189), so after the first frame offsets cycle from
    	// 3 to 189.
    	if(!needWait) return;
    		g.drawBitmap (waitImg1, battleX + battleWidth/2 - 113, ViewDraw.SCREEN_HALF_HEIGHT + 80, paint);
            
    		g.drawBitmap (waitImg2, battleX + battleWidth/2 - 113 + position, ViewDraw.SCREEN_HALF_HEIGHT + 83, paint);
    		if(position>=barLength-5) position = 0;
    		position += 3;
    }
    
    int battleX;
	int battleY;
	int battleWidth;
	int battleHeight;
	public boolean isShowStatus = false;

    int barLength = 194; 
    
    public boolean needWait = false;
	private final void drawTime(Canvas g, Paint paint)
    {
    	// The countdown is drawn only when no animation or plan control ran this frame and
    	// isShowTime holds.
    	if (!isBattlePlanAllEnd) return;
    	
    	if (!isAllEnd) return;
    	
    	if (!isShowTime) return;
    	
    	if(MainView.battle!=null){
    		
    		int restTime;
    		
    		restTime = MainView.battle.getPlanTime(MainView.battle.getRound());
    		
    		if (restTime <= 0) return;
    		
    		// restTime is in milliseconds and is rounded up to whole seconds: 2500 shows 3, 2000
    		// shows 2.
    		int time = restTime/1000;
       		time = (time > 0? time:0);
    		
    		time = (restTime % 1000 == 0 ? time : time + 1 );

    		// With under 0x28 ms left, the timer hides itself through setShowTime(false) and stays
    		// hidden until setShowTime(true).
    		if (time == 1
    				&& restTime < 0x28)
    		{
    			System.out.println("false了?");
    			setShowTime(false);
    			return;
    		}
    		
    		ViewDraw.drawImage2(g, battleX + battleWidth/2 - 56 *ViewDraw.WIDTH_RATIO, battleY + battleHeight/2 - 48 * ViewDraw.WIDTH_RATIO, timeBackground, ViewDraw.WIDTH_RATIO);
    		paint.setTextSize(20*ViewDraw.WIDTH_RATIO);
    		ViewDraw.drawBorderString(g, 0x3d2d, 0xfffbff, " 时间", (battleX + battleWidth/2 - 24 * ViewDraw.WIDTH_RATIO), (battleY + battleHeight/2 - 40 * ViewDraw.WIDTH_RATIO), paint);
    		paint.setTextSize(12*ViewDraw.WIDTH_RATIO);
    		ViewDraw.drawBorderString(g, 0x3d2d, 0xfffbff, String.valueOf(time), (battleX + battleWidth/2 - 6 * ViewDraw.WIDTH_RATIO), (battleY + battleHeight/2 - 24 * ViewDraw.WIDTH_RATIO), paint);
    	}
    		
    }
    
    /**
     * Column ids returned by getPositionColumn: 1 and 2 for the even and odd slots on the left, 3
     * and 4 for the even and odd slots on the right.
     */
    private static final byte POSITION_COLUMN_1 = 1;
	private static final byte POSITION_COLUMN_2 = 2;
	private static final byte POSITION_COLUMN_3 = 3;
	private static final byte POSITION_COLUMN_4 = 4;
	
	/**
	 * Draws every slot column by column in the order 1, 2, 4, 3. It then draws the sprites flagged
	 * front again, sorted top to bottom, so they are painted twice, the second time above all
	 * others.
	 */
	private final void drawBattlePlayer(Canvas g, Paint paint) {
		int modelCount = 0;
		Vector temp = new Vector();
		
		for (byte i = 0 ; i < MAX_POSITION; i++)
		{
			 Player player = World.battleModelList[i];
	        if (player != null)
	        {
	        	if (player.battleSprite != null && player.battleSprite.isFront())
	        	{
	        		modelCount++;
	        		temp.addElement(player);
	        	}
	        }
		}
		Vector modelList = sortModelList(temp);
		
		
		drawColModel(g,POSITION_COLUMN_1,paint);
		drawColModel(g,POSITION_COLUMN_2,paint);
		drawColModel(g,POSITION_COLUMN_4,paint);
		drawColModel(g,POSITION_COLUMN_3,paint);
		
		
		for (int i = 0; i < modelCount; i++)
		{
			Player player = (Player) modelList.elementAt(i);
			drawPlayer(g, player, paint);
		}
		

	}
	
	private final void drawColModel(Canvas g, int column, Paint paint) {
		for (int i = 0; i < MAX_POSITION; i++)
		{
			Player player = World.battleModelList[i];
			if (player == null) continue;
			// Players whose column does not match are drawn in another pass; each slotted player
			// appears in exactly one column.
			if (getPositionColumn(player.position) == column)
			{
				 drawPlayer(g, player, paint);
			}
		}
		
	}
	
	/**
	 * Any exception while drawing, such as a missing battleSprite, is swallowed and that player's
	 * remaining layers are skipped. A hidden dead player shows its death sprite, and effects are
	 * drawn from the last index down.
	 */
	private final void drawPlayer(Canvas g, Player player, Paint paint) {
		try
		{
			player.battleSprite.draw (g, battleX, battleY, paint);
			
			
			if (!player.battleSprite.isSpriteVisible() && player.isDead() )
			{
				player.dieSprite.draw (g, battleX, battleY, paint);
			}
			
			//特效
			for (int j = player.battleEffectSpriteList.size() - 1; j >= 0 ; j--)
			{
				GameSprite sp = (GameSprite)player.battleEffectSpriteList.elementAt(j);	

				sp.draw(g, battleX, battleY, paint);
			}
		}catch (Exception e)
		{
		}
		try
		{
			if (!isShowWaitingStatus) return;
			
			if (!player.battleSprite.isSpriteVisible()) return;
			
			// Bit number position of waitStatus marks a slot as ready; slot 3 is tested with
			// (waitStatus >> 3) & 1. Drawing any icon turns needWait on, and nothing here turns it
			// off.
			if (MainView.battle !=null && (MainView.battle.waitStatus >> player.position & 0x1) == 1)
	        {	
	    		g.drawBitmap (ViewDraw.battleWaitStatusOk, player.battleSprite.spriteX - 10, player.battleSprite.spriteY - SpriteBaseInitHeight - 25, paint);
	    		
	        	needWait = true;
	        }
		}catch (Exception e)
		{
			
		}
	}

	
	/**
	 * Insertion sort by ascending spriteY. Each player is placed before the first one with a
	 * larger Y, so players with equal Y keep their input order: Y values 100, 80, 120 become 80,
	 * 100, 120.
	 */
	private final Vector sortModelList(Vector modelList)
	{
		Vector temp = new Vector(modelList.size());

		for (int i = 0; i < modelList.size(); i++)
		{
			
			
			Player player = (Player) modelList.elementAt(i) ;
			int j = 0;
			for (j = 0 ; j < temp.size(); j++)
			{
				Player current = (Player) temp.elementAt(j);
				 if (player.battleSprite.spriteY < current.battleSprite.spriteY)
				 {
					 temp.insertElementAt(player, j);
					 break;
				 }
				
			}
			if (j == temp.size()) 
			{
				temp.addElement(player);
			}
		}
		
		return temp;
	}
	
	public short getPosition(int pos, int coord)
	{
		// Out-of-range slots map to coordinate 0, so callers get (0, 0) rather than an exception.
		if (pos < 0 || pos >= MAX_POSITION) return 0;
		return battlePosition[pos][coord];
	}
	

	/**
	 * Pixel coordinates per slot, index 0 for x and 1 for y; filled once by initBattlePosition.
	 */
	private short battlePosition[][] = new short[MAX_POSITION][2];
    /**
     * Lays out five rows of slot pairs per side, with slots 0-9 on the left and 10-19 on the
     * right. Each even slot is the first of a pair. The odd slot beside it is pairDisX to the
     * right, and spaceHeight lower on the left side or higher on the right side.
     */
    private void initBattlePosition(int battleX, int battleY, int battleWidth, int battleHeight, int spaceHeight)
    {

    	// Example for 320 wide, 360 high, offset 12, origin (0, 40): spaceWidth = (160 - 48 - 6) /
    	// 3 = 35, rowHeight = (360 - 12) / 5 = 69 and pairDisX = 17 + 24 + 6 = 47. Slot 0 lands at
    	// (47, 109) and slot 1 at (94, 121). Slot 10 lands at (226, 121) and slot 11 at (273,
    	// 109).
    	int spaceWidth = (battleWidth / 2 - SpriteBaseWidth * 2 - SPRITE_PetToPlayer_WidthDis) / 3;
		
		// A field too narrow for the sprites gives a negative gap, which is clamped to 0.
		spaceWidth = spaceWidth <= 0 ? 0 : spaceWidth;
		int rowHeight = (battleHeight - spaceHeight) / MAX_BATTLE_ROW;
		int pairDisX = spaceWidth / 2 + SpriteBaseWidth + SPRITE_PetToPlayer_WidthDis;
		int rightStartX =  battleX + spaceWidth + 12;
		int startY = battleY;
		
		boolean rightPosition = false;
		int row = 0;
    	for (int i = 0; i < MAX_POSITION; i++)
    	{

    		int x = 0;
    		int y = 0;
    		
    		//前十个位置在左边, 后十个位置在右边
    		if (!rightPosition)
    		{
    			x = rightStartX;
        		// The pre-increment puts the first row one rowHeight below startY.
        		y = startY + rowHeight * ++row;
    		}
    		else
    		{
    			x = battleX + battleWidth - (spaceWidth + 12) - pairDisX;
        		y = startY + rowHeight * ( ++row) + spaceHeight;
    		}
    		

    		battlePosition[i][0]=((short) x);
    		battlePosition[i][1]= ((short) y);
    		
    		
    		// Each pass fills two slots, so i advances twice per pass.
    		i++;
    		int xx = x + pairDisX;
    		int yy =  y + (rightPosition?-spaceHeight:spaceHeight);
    		battlePosition[i][0]=((short) xx);
    		battlePosition[i][1]= ((short) yy);
    		
    		// After the fifth row, the layout restarts at row 1 on the right side.
    		if (row == MAX_BATTLE_ROW)
    		{
    			row = 0;
    			rightPosition = true;
    		}
    		
    	}

    }
    
    /**
     * Registers a 38x54 touch box for each slot, keyed by the slot index and placed around that
     * slot's sprite coordinates.
     */
    public void initPosPointerData()
    {
    	if (battlePosition == null) return;
    	for (int i = 0; i < MAX_POSITION; i++)
    	{
    		short x = battlePosition[i][0];
    		short y = battlePosition[i][1];
    		MainView.addPointerData(new Integer(i),x-SpriteBaseWidth/2 - 3, y-24-4-16, 38, 54, i);
    	}
    }

    /**
     * Works from the modelHp copy made by updateHpDisplay: a slot holding 80 with a delta of -80
     * gives true.
     */
    public boolean isDieAfterAnime(Player model, int deltaHp)
    {
    	if (model == null) return false;
    	
    	byte index = model.position;
    	
    	if (modelHp[index] + deltaHp <= 0)
		{
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * Applies value to the modelHp copy, clamped to 0 and the maximum, and animates the bar from
     * the old value to the new one. Example: 100 with -150 gives 0, returns true and uses bar
     * style 1, while positive values use style 0. If nothing changes, such as healing at full HP,
     * no effect is made and false is returned. The next hit on this slot in the same step starts
     * from the updated value.
     */
    public boolean createHPBarEffect(AnimationControl ac, Player targetPlayer, byte index, int value)
    {
    	if (targetPlayer == null) return false;
    	
    	int maxHp = targetPlayer.get((byte) 2);
    	int nowHp= modelHp[index];
    	
    	int tempHp = modelHp[index] + value;
    	boolean isDie = false;
    	if (tempHp <= 0)
		{
    		isDie = true;
    		tempHp = 0;
    	}
    	else if (tempHp > maxHp)
    	{
    		tempHp = maxHp;
    	}
    	
    	modelHp[index] = tempHp;
    	if (tempHp == nowHp) return false;
    	AnimationControl actor = AnimationControl.createBattleBarEffect(this, targetPlayer, nowHp, tempHp, maxHp, (byte)(value > 0 ? 0 : 1));
    	if (ac != null)
		{
			ac.addAnimeTarget(actor);
		}	
    	return isDie;
    }

    /**
     * Lists the slot's statuses one per line: type 0 in 0xffff and type 1 in red. Zero entries are
     * skipped, and with none left the text for WU is used. It returns null for an invalid or empty
     * slot, or when no battle exists.
     */
    public String getModelStatusText(byte posIndex)
    {
    	 StringBuffer battleStatus=new StringBuffer();
    	if (posIndex < 0 || posIndex >= MAX_POSITION) return null;
		 
		 if (getPosModel (posIndex) == null) return null;

		 if (MainView.battle == null) return null;
		 
		 boolean isNoGoodStatus = true;
		
		 short adam[] = MainView.battle.getModelStatusByType(posIndex, (byte) 0);
		 short eve[]= MainView.battle.getModelStatusByType(posIndex, (byte) 1);
		
		 if (adam != null && adam.length > 0)
		 {
			for (int i =0; i < adam.length; i++)
			{
				if (adam[i] != 0)
				{

					battleStatus.append(Common.htmlColorString(Common.toStatusDesc(adam[i]),0xffff ));
		    		battleStatus.append("\n");
		    		isNoGoodStatus =false;
				}

			}
		 }
			
		if (eve != null && eve.length > 0)
		{
			for (int i =0; i < eve.length; i++)
			{
				if (eve[i] != 0)
				{
					battleStatus.append(Common.htmlColorString(Common.toStatusDesc(eve[i]),0xff0000 ));
		    		battleStatus.append("\n");
		    		isNoGoodStatus =false;
				}

			}
		}

		if (isNoGoodStatus)
			battleStatus.append(Common.getText(RClassReader.string.WU));
		
 
    	return battleStatus.toString();
    }
    /**
     * Even slots map to column 1 on the left and column 3 on the right; odd slots map to column 2
     * on the left and column 4 on the right. Slot 13 gives column 4.
     */
    public int getPositionColumn(byte pos)
    {
    	if ((pos & 1) == 0)
    	{
    		return pos >= 10? POSITION_COLUMN_3: POSITION_COLUMN_1;
    	}
    	else
    	{
    		return pos >= 10? POSITION_COLUMN_4: POSITION_COLUMN_2;
    	}

    }
    /**
     * Slots 0-9 form the left side; every other value, including out-of-range ones, counts as the
     * right side.
     */
    public boolean isLeftSide(byte position)
    {
    	return position < 10 ;

    }
}
