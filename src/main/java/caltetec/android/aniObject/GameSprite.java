/*
 * Loads, assembles and draws frame-based animated sprites. A sprite stream lists fragment slots,
 * each an image plus 5-byte source rectangles, then frames that place those rectangles with a
 * shift and a transform, then animations made of frame and duration pairs. Static factories choose
 * a sprite index and clone an already loaded sprite with that nameID when one exists; otherwise
 * they parse bytes from the caller, the packs or the assets, then swap slot images to equipment,
 * colour or mount variants found by png ID ranges. Each tick, action() advances the current
 * animation and draw() renders the current frame with mirroring, mount and cloak sub-sprites, a
 * VIP badge and particles.
 */
package caltetec.android.aniObject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alteto.quick.MainActivity;
import com.lantenor.empire.utility.RClassReader;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Enumeration;

import caltetec.android.main.Common;
import caltetec.android.main.Image;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.map.Building;
import caltetec.android.map.Map;

/**
 * One instance holds a parsed sprite plus its playback and drawing state; clones made by
 * cloneSprite share the fragment, frame and animation arrays by reference but get their own slot
 * image and ID tables.
 */
public class GameSprite
{
	public static final String NAME_LINK = "_";
	public static final String NAME_PREFIX_BATTLE = "f";
	public static final String NAME_PREFIX_EFFECT = "eff";
	public static final String NAME_PREFIX_MAN = "man";
	public static final String NAME_PREFIX_NPC = "npc";
	public static final String NAME_PREFIX_PET = "p";
	public static final String NAME_PREFIX_TRANSPORT = "hc";
	public static final String NAME_PREFIX_WOMAN = "woman";
	
	public static String tag = "GameSprite";
	public static String tag1 = "SPRITE";
	
	/**
	 * Turns the floating VIP badge on for level above zero, or off for zero or below by dropping
	 * the buffer so drawVip returns at once; the level is kept in the header and picks the badge
	 * tier when drawing.
	 */
	public void setUpVipData(byte level)
	{
		if(level <= 0)
		{
			vipData = null;
			return;
		}
		// The buffer is 5 header shorts plus 3 shorts per particle, 11 in all; it is only
		// allocated once, so a level change keeps the running counter, frame, offset and
		// direction.
		if(vipData == null)
			vipData = new short[VIP_PREX_NUM + VIP_PARTICLE_NUM*3];
		if(ViewDraw.vipImage == null)
		{
			// The badge bitmap is one static shared by all sprites and is only read the first time
			// any sprite enables a badge.
			ViewDraw.vipImage = ViewDraw.readBitMap(MainView.mainContext, RClassReader.drawable.vip);
		}
		vipData[VIP_LEVEL] = level;
		for(int idx = 0;idx<VIP_PARTICLE_NUM;idx++)
		{
			// Staggers the two particle counters at 0 and 2 so they respawn on different ticks of
			// their 10-tick cycle.
			vipData[VIP_PREX_NUM+idx*3+VIP_COUNTER] = (short)(idx*2);
		}
	}
	
	/**
	 * Advances and draws the badge once per call. The header holds counter (0), frame (1),
	 * vertical offset (2), direction (3) and level (4). Every 4 calls the frame flips between 0
	 * and 1, and each flip back to 0 moves the offset by 2 in the current direction, so the badge
	 * bobs through 0, +2, 0, -2, 0 and changes step every 8 calls.
	 */
	public void drawVip(Canvas canvas, int x, int y, Paint paint)
	{
		if(vipData == null)
			return;
		
		// VIP_COUNTER is 0, so this is header slot 0; inside a particle triple the same constant
		// addresses that particle's own counter.
		vipData[VIP_COUNTER]++;
		if(vipData[VIP_COUNTER]>=4)
		{
			vipData[VIP_COUNTER] = 0;
			// (byte)(1 - v) toggles between 0 and 1.
			vipData[VIP_FRAME_INDEX] = (byte)(1 - vipData[VIP_FRAME_INDEX]);
			if(vipData[VIP_FRAME_INDEX] == 0)
			{
				if(vipData[VIP_DIR] == 0)
				{
					// Reaching +2 turns the direction to downward and reaching -2 turns it back,
					// so the offset stays within ±VIP_SPEED.
					vipData[VIP_YDIS]+= VIP_SPEED;
					if(vipData[VIP_YDIS]>= VIP_SPEED)
						vipData[VIP_DIR] = 1;
				}
				else
				{
					vipData[VIP_YDIS]-= VIP_SPEED;
					if(vipData[VIP_YDIS]<= -VIP_SPEED)
						vipData[VIP_DIR] = 0;
				}
			}
		}
		int tempy = vipData[VIP_YDIS] + y;
		
		// Maps the level to one of four tiers: 6 and up gives 3, exactly 5 gives 2, 3 or 4 gives
		// 1, and 1 or 2 gives 0; the tier picks both the badge image and the particle colours.
		int index = (vipData[VIP_LEVEL] >= 6 ? 3 : (vipData[VIP_LEVEL] == 5 ? 2: (vipData[VIP_LEVEL] >= 3 ? 1: 0)));
		
		ViewDraw.drawVipImage(canvas,  index, vipData[VIP_FRAME_INDEX],x,tempy);
		
		// Each particle is a triple after the header at 5 + idx*3: counter, x, y.
		for(int idx = 0;idx<VIP_PARTICLE_NUM;idx++)
		{
			int tempOffset = VIP_PREX_NUM+idx*3;
			
			int counter = vipData[tempOffset+VIP_COUNTER];
			// The position is read before the counter moves, so on the respawn tick nothing is
			// drawn and later ticks draw the position stored at respawn.
			int x1 = vipData[tempOffset+1];
			int y1 = vipData[tempOffset+2];
			counter+=1;
			// The counter cycles 0..9; drawParticle only draws phases 3 to 10, so phases 0 to 2
			// stay blank.
			if(counter>=10)
				counter = 0;
			vipData[tempOffset+VIP_COUNTER] =(short)counter;
			if(vipData[tempOffset+VIP_COUNTER] == 2)
			{
				// Respawn spot depends on bob direction: while rising (0) it is 1 px left of and
				// 10 px above the badge anchor, otherwise 1 px right at the anchor height.
				if(vipData[VIP_DIR] == 0)
				{
					vipData[tempOffset+1] = (short)(x-1);
					vipData[tempOffset+2] = (short)(tempy-10);
				}
				else
				{
					vipData[tempOffset+1] = (short)(x+1);
					vipData[tempOffset+2] = (short)(tempy);
				}
				
			}
			else
			{
				int tempColor1;
				int tempColor2;
				int tempColor3;
				// Tier 2 has no case of its own and falls to the default gold colours.
				switch(index)
				{
					case 0:
						tempColor1 = 0xfcfcfc;
						tempColor2 = 0x6aecff;
						tempColor3 = 0x6badff;
						break;
					case 1:
						tempColor1 = 0xf6f78f;
						tempColor2 = 0xff9bdb;
						tempColor3 = 0xe555ff;
						break;
					case 3:
						tempColor1 = 0xffe167;
						tempColor2 = 0xff994e;
						tempColor3 = 0xff5c5c;
						break;
					default:
						tempColor1 = 0xfffd43;
						tempColor2 = 0xffbf1b;
						tempColor3 = 0xee9c0b;
				}
				// The counter is passed as the draw phase, which chooses the particle's shape and
				// which of the three colours it uses.
				drawParticle(canvas, vipData[tempOffset+0], x1, y1,
						tempColor1, tempColor2, tempColor3, paint);
			}
		}
		
	}
	
	//特效缓存区
	short[] particleData;
	/**
	 * VIP badge buffer written by setUpVipData and read by drawVip; null means no badge.
	 */
	short[] vipData;

	
	/**
	 * Values stored in particleData[0] to choose the two-hand layout.
	 */
	public static final byte PARTICLE_TWO_HAND =1;
	/**
	 * Used as the cap on how many sub-rectangle blocks a weapon particle effect gets.
	 */
	public static final byte PARTICLE_PREX_NUM =2;
	/**
	 * Particles initialised per block in the two-hand layout; equals MAX_PARTICLE_NUM_TWO_HAND.
	 */
	public static final byte PARTICLE_PIE_NUM =3;
	/**
	 * Length of the vipData header that comes before the particle triples.
	 */
	public static final byte VIP_PREX_NUM =5;
	public static final byte VIP_PARTICLE_NUM =2;
	/**
	 * vipData header slot that holds the bobbing y offset.
	 */
	public static final byte VIP_YDIS =2;
	/**
	 * Pixels the badge moves per bob step, also the limit of the offset in each direction.
	 */
	public static final int VIP_SPEED =2;	
	/*
	 * 单手动粒子效果数量
	 * */
	public static final int MAX_PARTICLE_NUM =5;
	/*
	 * 双手动粒子效果数量
	 * */
	public static final int MAX_PARTICLE_NUM_TWO_HAND = 3;
	/*
	 * 单手动粒子效果一个片断特效数据大小
	 * */
	public static final int PARTICLE_PIE_FRAGMENTDATA_SIZE = 3 * MAX_PARTICLE_NUM;
	/*
	 * 双手动粒子效果一个片断特效数据大小
	 * */
	public static final int PARTICLE_PIE_FRAGMENTDATA_SIZE_TWO_HAND = 3 * MAX_PARTICLE_NUM_TWO_HAND;
	
	/**
	 * Offsets inside one particle triple.
	 */
	public static final byte PARTICLE_COUNTER =0;
	public static final byte PARTICLE_COORD_X =1;
	public static final byte PARTICLE_COORD_Y =2; 
	/**
	 * particleData header slot that holds the layout type.
	 */
	public static final byte PARTICLE_TYPE =0;
	/*
	 * 粒子特效索引位置
	 * */
	public static final byte PARTICLE_FRAGMENT_INDEX =1;
	/**
	 * Layout marker for the single-hand (five particle) layout.
	 */
	public static final byte PARTICLE_NORMAL =0;
	/*
	 * 特效计数器
	 * */
	public static final byte VIP_COUNTER =0;
	/**
	 * Header slots of vipData; VIP_COUNTER above is slot 0.
	 */
	public static final byte VIP_FRAME_INDEX =1;
	public static final byte VIP_LEVEL =4;
	public static final byte VIP_DIR =3;
	
	public static final byte VIP_FRAGMENT_DATA_SIZE =6;
	/**
	 * drawFragment treats frame entries that end within this many bytes of the frame's end, its
	 * last three 5-byte entries, as the part drawn over a ground mount.
	 */
	public static final byte TRANSPORT_DATA_CHECK =15;
	
	/**
	 * Attaches weapon particles to one fragment slot, doing nothing when an effect already exists,
	 * so a sprite carries at most one. The slot must be in range of both arrays and have an image
	 * and fragment data. The block count is the slot's 5-byte record count, capped at 2; for
	 * example a 15-byte slot has 3 records, is capped to 2, and in the single-hand layout gets 2 +
	 * 15*2 = 32 shorts.
	 */
	public void setUpParticleEffect(int fragmentIndex,boolean twohand)
	{
		if(particleData!=null)
			return;
		if(fragmentImages == null || fragments == null)
			return;		
		if(fragmentIndex < 0 || fragmentIndex >= fragmentImages.length)
			return;		
		if(fragmentIndex >= fragments.length)
			return;
		
		if(fragmentImages[fragmentIndex] == null)
			return;
		byte [] fragment = fragments[fragmentIndex];
		if(fragment == null)
			return;
		
		// Integer division drops any trailing partial record; a slot with fewer than 5 bytes gets
		// no effect.
		int fragmentNum = fragment.length/FRAGMENT_DATA_SIZE;
		if(fragmentNum <=0)
			return;		
		fragmentNum = fragmentNum>PARTICLE_PREX_NUM?PARTICLE_PREX_NUM:fragmentNum;

		int fragmentdataSize =  
		twohand?PARTICLE_PIE_FRAGMENTDATA_SIZE_TWO_HAND:PARTICLE_PIE_FRAGMENTDATA_SIZE;
		// Particles per block: 3 for two-hand, 5 otherwise, matching the 3-short triples counted
		// in fragmentdataSize.
		int pie = twohand?PARTICLE_PIE_NUM:MAX_PARTICLE_NUM;
		
		particleData = new short[2+ fragmentdataSize*fragmentNum];


		// The header records the layout and the owning slot, which drawParticleEffect and
		// clearParticeEffect check before doing anything.
		particleData[0] = (short)(twohand?PARTICLE_TWO_HAND:PARTICLE_NORMAL);
		particleData[1] = (short)fragmentIndex;
		
		
		for(int p = 0;p<fragmentNum;p++)
		{
			for(int i = 0;i<pie;i++)
			{
				int start = 2 + p*fragmentdataSize + i*3;
				// Starting counters 0, -2, -4, ... make the particles of a block reach their
				// respawn value 2 on different ticks.
				particleData[start + PARTICLE_COUNTER] =(short)(-i*2); 
			}
		}
	}
	
	/**
	 * Drops the particle effect only when it belongs to the given slot; when it belongs to another
	 * slot the method returns with the buffer kept.
	 */
	public void clearParticeEffect(int fragmentIndex)
	{
		if(particleData == null)
			return;
		for(int idx = 0;idx<particleData.length;idx++)
		{
			if(particleData.length > 1 && particleData[1] != fragmentIndex)
			{
				return;
			}
		}
		
		particleData= null;
	}
	
	
	
	public static final int NAME_BATTLE_CURSOR =1;

	public static final byte NAME_ID =0;
	
	public static final byte PNG_NAME_ID =1;
		

	/**
	 * Decremented by action() at the end of each full pass; setCurAnimation(byte[]) puts it back
	 * to -1.
	 */
	public byte loopTime = -1;
	
	/**
	 * Compared with the requested index in getSpriteByName to reuse loaded sprites; building
	 * sprites made with a png index carry it in the upper 16 bits.
	 */
	public int nameID = -1; //自己的名字ID
	
	/**
	 * Asset folder of the sprite. It is compared by identity with the path constants, so it must
	 * hold one of those String objects for the pack and building branches to be taken.
	 */
	private String path = "";
	/**
	 * When false, createFragment parses fragment rectangles without loading any image, leaving the
	 * slot image null until updateFragmentByPngName fills it.
	 */
	public boolean isLoadPngInFromByte = true;
   /**当前动作号*/
   public byte[] curAnimations;
   
   /** 当前帧Id*/
   public short frameID;
   
   /** 当前帧时间长度*/
   public short frameDuration;
   
   /** 当前帧时间计数*/
   public short curFrameDurationCounter;
   
   /**当前帧指针所指向的字节数组的位置*/
   public short framePointer;
   
   /** 精灵所有内含的片断*/
   public byte[][] fragments;
   /**
    * One array per frame made of 5-byte entries: fragment slot, byte offset of the source record
    * in that slot's fragment data, shift x, shift y and transform type.
    */
   public byte[][] frames;
   /**所有动作*/
   public byte[][] animations;

   /**内含所有的图档映射Id*/
   public short[] fragmentFileIDs;
   
   /** 内含所有的图档和片断*/
   public Image[] fragmentImages;   
   /**
    * Per slot, [NAME_ID] is the fragment file name and [PNG_NAME_ID] the png ID currently shown,
    * set to -1 when the slot is cleared or an image fails to load.
    */
   public short[][] fragmentImageIDMaths;  
    
   public static final short SPR_INDEX_CUR = NAME_BATTLE_CURSOR;

   /**
    * Folder used by loadImage for the one shield resource that is read straight from a png file.
    */
   public static final String SPR_PATH = "ani/spr/";

   public static final int BUILDING_ICON_START_IDX = 9000;
   public static final int MONSTER_ICON_START_IDX = 5000;
   public static final int NPC_ICON_START_IDX = 8000;   
   public static final int WEAPON_ICONID_MORE_START = 1006;
   public static final int WEAPON_ICONID_START = 750;	
   public static final int WEAPON_ICONID_END = 1249;	   
   public static final int PET_MIX_PNG_START = 8400;
    
   /**
    * Sprite index bases: an equipment sprite's index is its base plus the weapon type, a pet's
    * index is its base plus the pet ID, and mounts and cloaks add their own IDs.
    */
   public static final short SPR_INDEX_MAN_BATTLE_START = 500;
   public static final short SPR_INDEX_WOMAN_BATTLE_START = 600;
   public static final short SPR_INDEX_PET_BATTLE_START = 700;
   public static final short SPR_INDEX_PET_WORLD_START = 400;
   public static final short SPR_INDEX_WOMAN_WORLD_START = 300;
   public static final short SPR_INDEX_MAN_WORLD_START = 200;
   public static final short SPR_INDEX_HC_START = 800;     
   public static final short SPR_INDEX_HC_MAN_START = 1000; 
   public static final short SPR_INDEX_HC_WOMAN_START = 2000;   
   public static final short SPR_INDEX_CLOAK_START = 3000;

   /**
    * Upper bounds used by getPakSprIDByIndex to split each battle range across several packs.
    */
   public static final short SPR_INDEX_MAN_BATTLE_CHECK = SPR_INDEX_MAN_BATTLE_START + 15;
   public static final short SPR_INDEX_MAN_BATTLE_CHECK_2 = SPR_INDEX_MAN_BATTLE_START + 21;   
   public static final short SPR_INDEX_WOMAN_BATTLE_CHECK = SPR_INDEX_WOMAN_BATTLE_START + 15;
   public static final short SPR_INDEX_WOMAN_BATTLE_CHECK_2 = SPR_INDEX_WOMAN_BATTLE_START + 21;  
   public static final short SPR_INDEX_PET_BATTLE_CHECK = SPR_INDEX_PET_BATTLE_START + 7;
   public static final short SPR_INDEX_PET_BATTLE_CHECK_2 = SPR_INDEX_PET_BATTLE_START + 12;
   
   public static final short SPR_INDEX_EFF_START = 100;  
   public static final short SPR_INDEX_EFF_CHECK = 117;
   
   /**
    * Pack IDs returned by getPakSprIDByIndex for sprite data.
    */
   public static final int PAK_SPR_START = 0;
   public static final int PAK_SPR_MAN_BATTLE_0_TO_15 = 0;
   public static final int PAK_SPR_MAN_BATTLE_16_TO_21 = 1;
   public static final int PAK_SPR_MAN_BATTLE_OVER_22 = 2;
   public static final int PAK_SPR_WOMAN_BATTLE_0_TO_15 = 3;
   public static final int PAK_SPR_WOMAN_BATTLE_16_TO_21 = 4;
   public static final int PAK_SPR_WOMAN_BATTLE_OVER_22 = 5;
   public static final int PAK_SPR_PET_BATTLE_1_TO_7 = 6;
   public static final int PAK_SPR_PET_BATTLE_8_TO_12 = 7;
   public static final int PAK_SPR_PET_BATTLE_OVER_13 = 8;
   public static final int PAK_SPR_MAN_WORLD = 9;
   public static final int PAK_SPR_WOMAN_WORLD = 10;
   public static final int PAK_SPR_PET_WORLD = 11;
   public static final int PAK_SPR_BATTLE_EFFECT_0_TO_17 = 12;
   public static final int PAK_SPR_BATTLE_EFFECT_OVER_18 = 13;
   public static final int PAK_SPR_CH = 14;
   public static final int PAK_SPR_CH_MAN = 15;
   public static final int PAK_SPR_CH_WOMAN = 16;
   public static final int PAK_SPR_CLOAK = 17;
   
   /**
    * Pack IDs returned by getPakIDByIndex for png data.
    */
   public static final int PAK_PNG_START = 20;
   public static final int PAK_PET_1_TO_7036 = 20;
   public static final int PAK_PET_OVER_7037 = 21;
   public static final int PAK_DUNPAI_AND_SHOULDER = 22;
   public static final int PAK_BODY = 23;
   public static final int PAK_HEAD = 24;
   public static final int PAK_TOUKUI = 25;
   public static final int PAK_WEAPON_1_TO_3330 = 26;
   public static final int PAK_WEAPON_3331_TO_3554 = 27;
   public static final int PAK_WEAPON_OVER_3555 = 28;
   public static final int PAK_WEAPON_OVER_3860 = 29;
   public static final int PAK_ARMOR_1_TO_1118 = 30;
   public static final int PAK_ARMOR_OVER_1119 = 31;
   public static final int PAK_BATTLE_EFFECT_1_TO_10016 = 32;
   public static final int PAK_BATTLE_EFFECT_OVER_10017 = 33;
   public static final int PAK_CH = 34;
   public static final int PAK_CLOAK = 35;
   public static final int PAK_PET_MIX_1_8430 = 36;
   public static final int PAK_PET_MIX_OVER_8431 = 37;
   
   /**
    * Pack IDs returned by getPakPlIDByIndex.
    */
   public static final int PAK_PL_START = 60;
   public static final int PAK_PL_1_TO_1171 = 60;
   public static final int PAK_PL_1172_TO_3399 = 61;
   public static final int PAK_PL_3400_TO_6000 = 62;
   public static final int PAK_PL_OVER_6001 = 63;
   
   /**
    * Mount type codes; createSpriteByID and getTransportPlayerType use the same values as
    * literals, treating 11 to 13, 22, 23, 43 and 46 as flying and 5 and 8 as riding low.
    */
   public static final int TRANSPORT_LAND_LOW_1 = 5;
   public static final int TRANSPORT_LAND_LOW_2 = 8;
   /**
    * Pixels draw() moves the rider down when on a low mount.
    */
   public static final int TRANSPORT_LAND_LOW_OFFSET = 8;
   public static final int TRANSPORT_FLY_START = 11;
   public static final int TRANSPORT_FLY_ROBOT = 21;
   public static final int TRANSPORT_FLY_STONE = 22;
   public static final int TRANSPORT_JELLYFISH = 23;
   public static final int TRANSPORT_STONE_BEAST = 24;
   public static final int TRANSPORT_KING_SWORD = 43;
   public static final int TRANSPORT_KING_SCOOTER = 46;
   
   /**
    * An animation is a 2-byte header (action ID, check byte) followed by 2-byte pairs of frame ID
    * and duration in ticks.
    */
   public static final byte ANIMATION_HEAD_DATA_SIZE = 2;
   public static final byte ANIMATION_FRAME_DATA_SIZE = 2;   
   /**动作ID*/
   public static final byte ANIMATION_ACTIONID = 0;
   /**数据校验*/
   public static final byte ANIMATION_CHECKID = 1;
      
   /***帧索引*/
   public static final byte ANIMATION_FRAMEID = 0;
   /***帧时长*/
   public static final byte ANIMATION_DURATION = 1;
   
   /**
    * Several action ID values below repeat across groups (1, 14, 0x02 and others), so an ID only
    * means something for the sprite it is looked up on; getAnimation returns the first animation
    * whose header byte matches.
    */
   public static final byte ANIMATION_NONE = -99;
   /**正面站立*/
   public static final byte ANIMATION_STAND = 0;
   /**转身 正面-》背面*/
   public static final byte ANIMATION_STAND_BACK = 1;
   
   /**移动*/
   public static final byte ANIMATION_MOVE = 2;
   /**移动 背面*/
   public static final byte ANIMATION_MOVE_BACK = 3;   

   /**战斗站立*/
   public static final byte ANIMATION_BATTLE_STAND = 4;
   /**战斗攻击 起身*/
   public static final byte ANIMATION_BATTLE_ATTACK_START = 5;
   /**战斗攻击 移动*/
   public static final byte ANIMATION_BATTLE_ATTACK_MOVE = 6;
   /**战斗攻击 剑光*/
   public static final byte ANIMATION_BATTLE_ATTACK_ACTION = 7;
   /**战斗攻击 结束*/
   public static final byte ANIMATION_BATTLE_ATTACK_FALLBACK = 8;
   /**战斗攻击 道具物品 (开关)*/
   public static final byte ANIMATION_BATTLE_ATTACK_USE = 9;
   /**战斗攻击 投掷物品 (画面抖动 + 残影)*/
   public static final byte ANIMATION_BATTLE_ATTACK_THROW = 10;
   /**战斗攻击 防御*/
   public static final byte ANIMATION_BATTLE_ATTACK_DEF = 11;
   /**战斗攻击 受伤*/
   public static final byte ANIMATION_BATTLE_ATTACK_HURT = 12;
   /**战斗攻击 技能*/
   public static final byte ANIMATION_BATTLE_ATTACK_SKILL = 13;
   /**战斗攻击 防御开始*/
   public static final byte ANIMATION_BATTLE_DEF_START = 14;
   /**战斗攻击 远程*/
   public static final byte ANIMATION_BATTLE_ATTACK_GUN = 15;

   /**战斗攻击 远程 (瞄准)*/
   public static final byte ANIMATION_BATTLE_BOW_RAIN = 14;

   /**战斗 死亡*/
   public static final byte ANIMATION_BATTLE_DIE = 1;
   
   /**增加血 */
   public static final byte ANIMATION_BATTLE_ATTRIBUTE_ADD = 10;

   /**减少血 */
   public static final byte ANIMATION_BATTLE_ATTRIBUTE_REDUCE = 11;
   /**复苏 */
   public static final byte ANIMATION_BATTLE_CURE = 1;


   /**炸弹 */
   public static final byte ANIMATION_BATTLE_FIRE_BOMB = 0;
   /**毒 */
   public static final byte ANIMATION_BATTLE_POISON = 2;
   /**火烧 */
   public static final byte ANIMATION_BATTLE_FIRE_BURNING = 3;

   /**冰 */
   public static final byte ANIMATION_BATTLE_ICE = 4;
   /**下雪下雪 */
   public static final byte ANIMATION_BATTLE_SNOW = 5;
   /**龙卷风啦 */
   public static final byte ANIMATION_BATTLE_WIND = 6;   
   /**匕首效果 */
   public static final byte ANIMATION_BATTLE_KNIFE_EFF = 7;   
   /**雷电 */
   public static final byte ANIMATION_BATTLE_THUNDER = 8;   
   /**电击 */
   public static final byte ANIMATION_BATTLE_ELETRIC = 9;  
 
   /**火雨 */
   public static final byte ANIMATION_BATTLE_FIRE_RAIN = 0x0c;  
 
   /**剑雨 */
   public static final byte ANIMATION_BATTLE_SWORD_RAIN = 0x0d;  
 
   /**骨刺 */
   public static final byte ANIMATION_BATTLE_BONES = 0x02;  
 
   /**击剑 */
   public static final byte ANIMATION_BATTLE_ESCRIME = 0x13;  
 

   /**匕首效果 */
   public static final byte ANIMATION_BATTLE_KNIFE_TRACE = 0x0f;   
   
   /**冰雨 */
   public static final byte ANIMATION_BATTLE_ICE_RAIN = 0x10;  
 
   /**冰冻 */
   public static final byte ANIMATION_BATTLE_ICE_FROST = 0x11;  
 
   /**发光闪烁效果 */
   public static final byte ANIMATION_BATTLE_GLOW = 0x12;     
   
   /**剑阵效果 */
   public static final byte ANIMATION_BATTLE_SWORD_ARRAY = 0x14;     

   /**死亡锁法 */
   public static final byte ANIMATION_BATTLE_DIE_MAGIC = 0x15;     

   /**结束显示宝箱 */
   public static final byte ANIMATION_BATTLE_BOX = 0x16;   
 
   /**巴掌专用 */
   public static final byte ANIMATION_BATTLE_PALM = 0x17;     
   /**力量宝箱专用 */
   public static final byte ANIMATION_BATTLE_STAR_BOX = 0x18;     
   /**力量巴掌专用 */
   public static final byte ANIMATION_BATTLE_STAR_PALM = 0x19;     
   
   /**
    * 光标动画
    * **/
   
   /**不能使用 */
   public static final byte ANIMATION_BATTLE_CURSOR_CANNOT = 0x03;     

   /**攻击范围 */
   public static final byte ANIMATION_BATTLE_CURSOR_RANGE = 0x04;   
   
   /**光标 */
   public static final byte ANIMATION_BATTLE_CURSOR = 0x00;    
   
   /**
    * A fragment slot's data is a run of 5-byte records: record ID, x, y, width and height inside
    * the slot's image.
    */
   public static final byte FRAGMENT_DATA_SIZE = 5;
   public static final byte FRAGMENT_ID = 0;
   public static final byte FRAGMENT_X = 1;
   public static final byte FRAGMENT_Y = 2;
   public static final byte FRAGMENT_W = 3;
   public static final byte FRAGMENT_H = 4;
   
   /**
    *帧配置数据索引 
    */   
   public static final byte FRAME_DATA_SIZE = 5;
   /**
    * Byte offsets inside one 5-byte frame entry.
    */
   public static final byte FRAME_FRAGMENTFILEID = 0;
   public static final byte FRAME_FRAGMENTID = 1;
   public static final byte FRAME_SHIFTX = 2;
   public static final byte FRAME_SHIFTY = 3;
   public static final byte FRAME_TRANSFORMTYPE = 4;   
   
   /**
    * Columns per row of fragmentImageIDMaths: NAME_ID and PNG_NAME_ID.
    */
   public static final byte IMAGE_MATH_DATA_SIZE = 2;
   
   /**
    * Title sprites come from the title/ asset folder and load their images while parsing.
    */
   public static GameSprite createTitleSprite(int spriteIndex)                                                       
   {
	   byte[][] pngData = null,frData = null;
	   return createSprite(spriteIndex,titlePath, null,  pngData,frData,true,false,false);   
   }
   
   /**
    * Uses caller-supplied sprite bytes and optional per-slot png and fragment bytes; slots without
    * bytes fall back to the packs because the path is normalPath.
    */
   public static GameSprite createSpxSprite(int spriteIndex,byte[] spriteData,byte[][] pngData,byte[][] frData,boolean isBattle)
   {
	   return createSprite(spriteIndex,normalPath, spriteData,  pngData,frData,true,false,isBattle);   
   }
   
   /**
    * Parses without images (flag false) so createSpriteByID can load only the equipment variant
    * for each slot.
    */
   public static GameSprite createArmorSprite(int spriteIndex,boolean isBattle)                                                     
   {
	   byte[][] pngData = null,frData = null;
	   return createSprite(spriteIndex,normalPath, null,  pngData,frData,false,false,isBattle);    
   }   
   
   public static GameSprite createBuildingSprite(int spriteIndex)                                                       
   {
	   byte[][] pngData = null,frData = null;
	   return createSprite(spriteIndex,buildingPath, null,  pngData,frData,true,false,false);    
   }  
   
   /**
    * Packs the png index into the upper 16 bits so each variant gets its own nameID; spriteIndex 5
    * with pngIndex 2 becomes 5 | 131072 = 131077.
    */
   public static GameSprite createBuildingSprite(int spriteIndex, int pngIndex, byte[] spriteData)                                                       
   {
	   byte[][] pngData = null,frData = null;
	   return createSprite(spriteIndex | (pngIndex << 16),buildingPath, spriteData,  pngData,frData,true,false,false);    
   }   
   
   public static GameSprite createSprite(int spriteIndex, boolean isBattle)                                                       
   {
	   byte[][] pngData = null,frData = null;
	   return createSprite(spriteIndex,normalPath, null,  pngData,frData,true,false,isBattle);    
   }   
   
   /**
    * Central loader. It first clones a loaded sprite with the same nameID, then reads from caller
    * bytes, from the sprite pack for normalPath, or from the asset path+index+".spr"; any
    * exception gives null. The last flag reaches fromBytes and getFragmentSpirteByName, where true
    * adds the battle model list to the search for shared fragments.
    */
   private static final GameSprite createSprite(int spriteIndex, String path, byte[] spriteData, byte[][] pngData, byte[][] frData,
		   boolean isLoadPngInFromByte, boolean isPetSprite, boolean isBattle)
   {
	   try
	   {
		   GameSprite sprite = getSpriteByName(spriteIndex, path, isPetSprite);
		   if(sprite != null)
		   {
			   // A clone shares its parsed data, so only this flag is updated before returning it.
			   sprite.isLoadPngInFromByte = isLoadPngInFromByte;
			   return sprite;
		   }
		   InputStream in;
		   if(spriteData != null && spriteData.length > 0)
		   {
			   ByteArrayInputStream b = new ByteArrayInputStream(spriteData);
			   in = new DataInputStream(b);
		   }
		   else if(path == normalPath)
		   {
			   byte[] tempData = World.getAniPakData(spriteIndex, (byte)1);
			   if(tempData != null)
			   {
				   ByteArrayInputStream b = new ByteArrayInputStream(tempData);
				   in = new DataInputStream(b);
			   }
			   else
				   in = null;
		   }
		   else
		   {
			   in = MainActivity.mainActivity.getAssets().open(path+spriteIndex+".spr");
			   if(in == null)
				   return null;
		   }
		   if(in == null)
			   return null;
		   // Wraps whatever stream was chosen so fromBytes can read bytes and shorts from it.
		   DataInputStream stream = new DataInputStream(in);
		   sprite = new GameSprite(spriteIndex, path);
		   sprite.isLoadPngInFromByte = isLoadPngInFromByte;
		   sprite.fromBytes(stream, pngData, frData, isBattle);
		   stream.close();
		   return sprite;
	   }
	   catch(Exception ex)
	   {
		   return null;
	   }
   }
   
   /**
    * Builds a pet sprite and recolours its slots. Pet IDs outside 1..100 become 1. colorType bits
    * 0-1 give the colour and bits 2-3 the mix type; for example 9 (binary 1001) gives colour 1 and
    * mix 2. The index is pet ID plus 700 in battle or plus 400 in the world.
    */
   public static GameSprite createPetSpriteByID(byte petID, int colorType, boolean isBattle)
   {
	   if(petID <= 0 || petID > 100)
		   petID = 1;
	   int mixType = colorType >> 2 & 3;
	   int colorID = colorType & 3;
	   // The mask already limits the value to 0..3, so the range check keeps it unchanged.
	   colorID = colorID >= 0 && colorID <= 3 ? colorID : 0;
	   int spriteID = isBattle ? petID + SPR_INDEX_PET_BATTLE_START : petID + SPR_INDEX_PET_WORLD_START;
	   Common.log3("pet", "\u5ba0\u7269\u56fe\u7247id \uff1d " + spriteID);
	   byte[][] pngData = null,frData = null;
	   // Images are not loaded during parsing; the loop below loads only the variant each slot
	   // needs.
	   GameSprite sprite = createSprite(spriteID,normalPath, null,  pngData,frData,false,true,isBattle);
	   if(sprite == null)
		   return sprite;
	   if(sprite.fragmentImageIDMaths != null)
	   {
		   for(int idx = 0; idx < sprite.fragmentImageIDMaths.length; idx++)
		   {
			   short pngName = sprite.fragmentImageIDMaths[idx][0];
			   short curPngID = sprite.fragmentImageIDMaths[idx][1];
			   short fragementPngID;
			   
			   switch(getPngIndex(pngName))
			   {
			   		// Pet colour range 7000-7999: the base png ID plus the colour, so 7010 with
			   		// colour 2 becomes 7012.
			   		case PNG_INDEX_START_PET1:
			   			fragementPngID = (short)(pngName + colorID);
			   			break;
			   		case PNG_INDEX_START_PET2:
			   			// Mix range 8000-8999: with mix 0 every slot is hidden except png 8044,
			   			// which keeps its current image; with a mix, IDs from 8400 up shift by
			   			// mix-1 and lower IDs stay.
			   			if(mixType == 0)
			   				fragementPngID = (short)(pngName != 8044 ? -1 : curPngID);
			   			else if(pngName >= PET_MIX_PNG_START)
			   				fragementPngID = (short)(pngName + (mixType - 1));
			   			else
			   				fragementPngID = curPngID;
			   			break;
			   		case PNG_INDEX_START_WUQI:
			   			// Weapon-range slots of pets 6 and 7 with a mix use 8400 + petID*4 +
			   			// mix-1; pet 6 with mix 2 gives 24 + 8400 + 1 = 8425.
			   			if((petID == 6 || petID == 7) && mixType > 0)
			   				fragementPngID = (short)(petID * 4 + PET_MIX_PNG_START + (mixType - 1));
			   			else
			   				fragementPngID = curPngID;
			   			break;
			   		default:
			   			fragementPngID = curPngID;
			   			break;
			   }
			   
			   // Same ID: load only when the slot has no image yet and the ID is not -1. ID -1:
			   // clear the slot and its particles. Other IDs: load the new image.
			   if(fragementPngID == curPngID)
			   {
				   if(sprite.fragmentImages[idx] == null && fragementPngID != -1)
					   sprite.updateFragmentByPngName(idx, fragementPngID, null, sprite.path,isBattle);
			   }
			   else if(fragementPngID == -1)
			   {
				   sprite.clearFragmentImage(idx);
			   }
			   else
			   {
				   sprite.updateFragmentByPngName(idx, fragementPngID, null, sprite.path,isBattle);
			   }
		   }
	   }
	   // In battle, pets other than 4, 5 and 11 get the test-move flag set; those three get it
	   // cleared.
	   if(isBattle)
	   {
		   if(petID != 5 && petID != 4 && petID != 11)
			   sprite.setTestMove(true);
		   else
			   sprite.setTestMove(false);
	   }
	   return sprite;
   }
   
   /**
    * Returns false and keeps the current animation when no animation has this action ID.
    */
   public boolean setCurAnimation(int actionid)
   {
       return setCurAnimation(getAnimation(actionid));
   }
   
   /**
    * The loop count goes to whatever animation is current after the lookup, which is the previous
    * one if the lookup failed.
    */
   public void setCurAnimation(int actionid , int loopTime)
   {
       setCurAnimation(actionid);
       if(getCurAnimation() != null)
       {
           setLoopTime(loopTime);
       }
   }   

   /**
    * Linear search that skips null entries left by failed parsing; the first animation with a
    * matching header byte wins.
    */
   public byte[] getAnimation(int actionId)
   {
	   if(animations == null)
		   return null;
       int i = 0;
       for(i = 0;i<animations.length;i++)
       {
           if(animations[i] == null)
        	   continue;
           if(animations[i][ANIMATION_ACTIONID] == actionId)
               break;
       }
       // The loop ends with i equal to the length when nothing matched.
       if(i< animations.length)
           return animations[i];
       else
           return null;
   }

   /**
    * Truncates to a byte and restarts from the first frame through init().
    */
   public void setLoopTime(int loopTime)
   {
       this.loopTime = (byte)loopTime;
       init();
   }

   public byte getLoopTime()
   {
       return this.loopTime;
   }
   
   public byte[] getCurAnimation()
   {
       return this.curAnimations;
   }
   
   /**
    * Passing the array already current is a no-op, so calling this every tick keeps the playback
    * position and loop count.
    */
   public boolean setCurAnimation(byte[] curAnimationData)
   {
	   if(curAnimationData == null)
		   return false;
       if(getCurAnimation() == curAnimationData)
           return true;
       this.curAnimations = curAnimationData;
       // A new animation loops forever until setLoopTime is called.
       this.loopTime = -1;
       init();
       return true;
   }
   
   /**
    * Rewinds to the first frame pair at offset 2. An animation with only its header keeps the
    * frame ID and duration left from before.
    */
   public void init()
   {
       framePointer = (short)ANIMATION_HEAD_DATA_SIZE;
       curFrameDurationCounter = 0;
       if(curAnimations == null)
    	   return;
       if(curAnimations.length >= ANIMATION_HEAD_DATA_SIZE +ANIMATION_FRAME_DATA_SIZE)
       {
           frameID = Common.byte2short(curAnimations[ANIMATION_HEAD_DATA_SIZE+ANIMATION_FRAMEID]);
           frameDuration = curAnimations[ANIMATION_HEAD_DATA_SIZE+ANIMATION_DURATION];
       }
       return;
   }
   
   /**
    * Fixed table: weapon IDs 1, 4, 7, 13 and 33 give 1; 2, 5 and 8 give 2; all others give 0.
    */
   public static int getAdjusetValue(int weaponId)
   {
	   switch(weaponId)
	   {
	   	case 1:
	   	case 4:
	   	case 7:
	   	case 13:
	   	case 33:
	   		return 1;
	   	case 2:
	   	case 5:
	   	case 8:
	   		return 2;
	   	default:
	   		return 0;
	   }
   }
   
   /**
    * Only ID 250 counts as no armour, which makes createSpriteByID pick a default armour resource
    * by body type.
    */
   public static boolean isHasArmor(int id)
   {
	   if(id == 250)
		   return false;
	   return true;
   }
   
   public static final int MAX_LOAD_PLAYER_STYLE_NUM = 15;
   
   /**
    * Mount variant of createSpriteByID with no shield, shield colour 0 and the world (non-battle)
    * sprite set.
    */
   public static GameSprite createTransPortSpriteByID(int bodyStyleID/*人物性别*/, int bodytypeID/*外形颜色*/,
		   int hairID/*头*/, int toukuiID/*头盔*/,int KuijiaID/*衣服*/,
		   int weaponID/*武器*/, int shoulderID/*肩甲*/, int cloakID/*披风*/,
		   int toukuiTypeID/*头盔颜色*/,int KuijiaTypeID/*衣服颜色*/, int weaponColorID/*武器颜色*/,int shoulderTypeID/*肩甲颜色*/,int cloakTypeID/*披风颜色*/,
		   int particlesType/*粒子效果类型*/, int type/*坐骑类型*/, int typeValue/*坐骑值*/)
   {
	   	return createSpriteByID(bodyStyleID,bodytypeID, hairID, toukuiID,
	   			 KuijiaID,0, weaponID,  shoulderID,  cloakID,
	   			toukuiTypeID, KuijiaTypeID, 0, weaponColorID, shoulderTypeID, cloakTypeID,
	   			particlesType ,type,typeValue,false);
   }
   
   /**
    * Loads an asset sprite with images, then gives every head-range slot the head image of the
    * model's player sprite, creating that sprite first if the model has none. Exceptions are
    * swallowed, so the result may be null or partly built.
    */
   public static GameSprite createSprite(String path, String name, Model model)
   {
	   GameSprite sprite = null;
	   try
	   {
		   InputStream spx = (MainActivity.mainActivity.getAssets().open(path+name));
		   if(spx == null)
			   return null;
		   DataInputStream stream = new DataInputStream(spx);
		   sprite = new GameSprite();
           sprite.isLoadPngInFromByte = true;
           sprite.path = path;
           sprite.fromBytes(stream, null, null,false);	
           stream.close();
           for(int i = 0; i < sprite.fragmentImageIDMaths.length; i++)
           {
        	   if(sprite.fragmentImageIDMaths[i] == null
        	   || sprite.fragmentImageIDMaths[i].length <= 0)
        		   continue;
        	   if(i >= sprite.fragmentImages.length)
        		   continue;
        	   // getPngIndex returns PNG_INDEX_START_HEAD for png IDs 6000 to 6999.
        	   if(getPngIndex(sprite.fragmentImageIDMaths[i][0]) == PNG_INDEX_START_HEAD)
        	   {
        		   if(model.playerSprite == null)
        		   {
        			   model.playerSprite = model.createSprite(false);
        		   }
        		   sprite.fragmentImages[i] = getHeadImage(model.playerSprite);
        	   }
           }
	   }
	   catch(Exception ex)
	   {}
	   return sprite;
   }
   
   /**
    * Same asset load without the head replacement; exceptions still give null or a partly built
    * sprite.
    */
   public static GameSprite createSprite(String path, String name)
   {
	   GameSprite sprite = null;
	   try
	   {
		   InputStream spx = (MainActivity.mainActivity.getAssets().open(path+name));
		   if(spx == null)
			   return null;
		   DataInputStream stream = new DataInputStream(spx);
		   sprite = new GameSprite();
           sprite.isLoadPngInFromByte = true;
           sprite.path = path;
           sprite.fromBytes(stream, null, null,false);
           stream.close();
	   }
	   catch(Exception ex)
	   {}
	   return sprite;
   }
   
   /**
    * Equipment overload with no mount (type and value 0).
    */
   public static GameSprite createSpriteByID(int bodyStyleID/*人物性别*/, int bodytypeID/*外形颜色*/,
           int hairID/*头*/, int toukuiID/*头盔*/,int KuijiaID/*衣服*/,int dunpaiID/*盾牌*/,
           int weaponID/*武器*/, int shoulderID/*肩甲*/, int cloakID/*披风*/, int toukuiTypeID/*头盔颜色*/,
           int KuijiaTypeID/*衣服颜色*/, int dunpaitypeID/*盾牌颜色*/, int weaponColorID/*武器颜色*/,
           int shoulderTypeID/*肩甲颜色*/, int cloakTypeID/*披风颜色*/, int particlesType/*粒子效果类型*/,boolean isBattle)
           {
	   return createSpriteByID(bodyStyleID,bodytypeID, hairID, toukuiID,
	   			 KuijiaID, dunpaiID,  weaponID,  shoulderID, cloakID,
	   			toukuiTypeID, KuijiaTypeID, dunpaitypeID, weaponColorID, shoulderTypeID, cloakTypeID,
	   			particlesType ,0,0,isBattle);	   
           }
   
   /**
    * True for icon numbers from 750 to 1249 whose distance from 73 is a multiple of 16: 761 gives
    * 688 = 43*16 and is true, 762 gives 689 and is false.
    */
   public static boolean isWeaponFragment(String name)
   {
	   int tempIndex = Common.parseInt(name,0);
	   if((tempIndex < WEAPON_ICONID_START 
			   || tempIndex > WEAPON_ICONID_END))
		   return false;
	   tempIndex -= 73;
	   if((tempIndex & 0x0f) == 0)
		   return true;
	   return false;
   }
   


   /**
    * Attaches weapon particles when particlesType is positive. Because setUpParticleEffect does
    * nothing once an effect exists, only the first weapon-range slot that passes its checks gets
    * one.
    */
   public void setupWeaponFlash(int weaponType, int particlesType)
   {
	   if(fragmentImageIDMaths == null)
		   return;
	   if(particlesType <= 0)
		   return;
	   for(int idx = 0; idx < fragmentImageIDMaths.length; idx++)
	   {
		   if(fragmentImageIDMaths[idx] == null
		   || fragmentImageIDMaths[idx].length <= 0)
			   continue;
		   if(getPngIndex(fragmentImageIDMaths[idx][0]) == PNG_INDEX_START_WUQI)			   
		   {
			   // Weapon types 13, 16, 19, 21 and 36 use the two-hand layout with 3 particles per
			   // block.
			   boolean tempB = weaponType == 13 || weaponType == 16|| weaponType == 21 || weaponType == 36 || weaponType == 19; //是不是双手
			   setUpParticleEffect(idx,tempB);
			   
		   }	
	   }
   }
   
   /**
    * Returns the image of the first head-range slot, or null when none is found or the ID table
    * reaches past the image array first.
    */
   public static Image getHeadImage(GameSprite sprite)
   {
	   if(sprite == null)
		   return null;
	   
	   if(sprite.fragmentImageIDMaths == null
	   || sprite.fragmentImages == null)
		   return null;
	   
	   for(int idx = 0; idx < sprite.fragmentImageIDMaths.length; idx++)
	   {
		   if(sprite.fragmentImageIDMaths[idx] == null
		   || sprite.fragmentImageIDMaths[idx].length <= 0)
			   continue;

		   if(idx >= sprite.fragmentImages.length)
			   return null;
		   if(getPngIndex(sprite.fragmentImageIDMaths[idx][0]) == PNG_INDEX_START_HEAD)			   
		   {
			  return sprite.fragmentImages[idx];
		   }	
	   }
	   
	   return null;
   }
   
   /**
    * Builds a character sprite from equipment IDs: it normalises the IDs, chooses the sprite from
    * weapon type, body and mount, then swaps every slot's image to the matching png variant. After
    * that it sets the battle move flag and weapon particles and attaches mount and cloak
    * sub-sprites.
    */
   public static GameSprite createSpriteByID(int bodyStyleID/*人物性别*/, int bodytypeID/*外形颜色*/,
           int hairID/*头*/, int toukuiID/*头盔*/,int KuijiaID/*衣服*/,int dunpaiID/*盾牌*/,
           int weaponID/*武器*/, int shoulderID/*肩甲*/, int cloakID/*披风*/, int toukuiTypeID/*头盔颜色*/,
           int KuijiaTypeID/*衣服颜色*/, int dunpaitypeID/*盾牌颜色*/, int weaponColorID/*武器颜色*/,
           int shoulderTypeID/*肩甲颜色*/, int cloakTypeID/*披风颜色*/,int particlesType/*粒子效果类型*/, int type/*坐骑类型*/, int typeValue/*坐骑值*/,boolean isBattle)
           {

	   // Uses the armour ID unless it is 250; then body type 2 gives 252, 3 gives 272, 4 gives 256
	   // and any other gives 251. This reads the body type before it is made zero-based below.
	   int KuijiaResID = isHasArmor(KuijiaID)?KuijiaID:
		   (bodytypeID == 2?252:
			   bodytypeID == 3?272:
				   bodytypeID == 4?256: 251
		   );
	   
	   // 500 means no shield, shoulder IDs up to 1250 mean none, and cloak IDs are offsets from
	   // 1314, so 1316 becomes cloak 2 and anything below 1314 becomes 0.
	   if(dunpaiID == 500)dunpaiID = 0;
	   if(shoulderID <= 1250)shoulderID = 0;	
	   if(cloakID-1314<0)
		   cloakID = 0;
	   else
		   cloakID -=1314;
	   
	   // Body type goes from 1-based to 0-based for the png arithmetic; 0 stays 0.
	   if(bodytypeID > 0)bodytypeID--;
	   int weaponTypeID = getWeaponTypeByIcon(weaponID);				
	   
	   //双手持 修正图档映像ID
	   if(weaponTypeID == 13
    		|| weaponTypeID == 16
    		|| weaponTypeID == 19)			   
    	   weaponID-=16;

	   // Base plus weapon type, for example woman, battle, type 14 gives 614. With a mount it is
	   // 1000 or 2000 plus 100 times the mount class plus the type: man, type 22 (class 2), weapon
	   // type 14 gives 1214.
	   int spriteID = getNameByWeapon(weaponTypeID,bodyStyleID,isBattle);
	   if(type > 0)
		{
		   spriteID = getTransportPlayerNameByWeapon(type, weaponTypeID,bodyStyleID);
		}
	   
	   GameSprite sprite = createArmorSprite(spriteID,isBattle);			   
	   if(sprite == null)
	   {
		   return sprite;
	   }
	   if(sprite.fragmentImageIDMaths != null)
	   {
		   for(int idx = 0; idx < sprite.fragmentImageIDMaths.length; idx++)
		   {		   		
			   short fragementPngID = -1;
			   short curPngID = sprite.fragmentImageIDMaths[idx][1];
			   
			   // Each range derives its png ID from the part ID shifted left 2 plus a colour 0..3,
			   // so the four colours of a part sit next to each other.
			   switch(getPngIndex( sprite.fragmentImageIDMaths[idx][0]))
			   {
			   		case PNG_INDEX_START_TOUKUI:			   			
			   			// Helmet 0 hides the slot; otherwise helmet 3 with colour 1 gives 0 + 12 +
			   			// 1 = 13.
			   			fragementPngID = (short)(toukuiID == 0?-1:(PNG_INDEX_START_TOUKUI + 
			   			        	   (toukuiID << 2)
			   			        	   + toukuiTypeID));
			   			break;
			   		case PNG_INDEX_START_KUIJIA:
			   			// ((resource-250)*2 + body style) * 4 + colour, offset 1000; resource 258,
			   			// style 1, colour 2 gives (16+1)*4 + 2 + 1000 = 1070.
			   			fragementPngID = (short)(PNG_INDEX_START_KUIJIA + 
						       	   	((KuijiaResID - 250 << 1) + bodyStyleID << 2)
						   	   		+ KuijiaTypeID);
			   			break;
			   		case PNG_INDEX_START_DUNPAI:
			   			// Shield 503 with colour 1 gives 2000 + 12 + 1 = 2013; shield 0 hides the
			   			// slot.
			   			fragementPngID = (short)(dunpaiID == 0?-1:(PNG_INDEX_START_DUNPAI + 
			   						(dunpaiID - 500 << 2)
			   						+ dunpaitypeID));
			   			break;
			   		case PNG_INDEX_START_SHOULDER:
			   			// Shoulder 1262 with colour 0 gives 29000 + 48 = 29048; shoulder 0 hides
			   			// the slot.
			   			fragementPngID = (short)(shoulderID == 0?-1:(PNG_INDEX_START_SHOULDER + 
			        	  	        (shoulderID - 1250 << 2)+ shoulderTypeID));
			   			break;			   			
			   		case PNG_INDEX_START_BODY:
				    	// Body style times 4 plus the zero-based body type, offset 5000.
				    	fragementPngID =(short)(PNG_INDEX_START_BODY + 	(bodyStyleID << 2) + bodytypeID);
			   			break;
			   		case PNG_INDEX_START_HEAD:
			   			// ((hair*2 + style) * 4) + body type, offset 6000; hair 2, style 0, body
			   			// type 1 gives 6017.
			   			fragementPngID = (short)(PNG_INDEX_START_HEAD + 
			        	        ((hairID << 1) + bodyStyleID << 2) 
			        	        + bodytypeID);
			   			break;
			   		case PNG_INDEX_START_WUQI:
			   			// Icon 765 with colour 2 gives 3000 + 15*4 + 2 = 3062.
			   			fragementPngID = (short)(PNG_INDEX_START_WUQI + 
			        	        ((weaponID - WEAPON_ICONID_START << 2) + weaponColorID));
			   			break;
			   		default:
			   			fragementPngID = curPngID;	
			   			break;
			   }
			   	
			   	// Same outcome rules as the pet loop: load when missing, clear on -1, load when
			   	// changed.
			   	if(fragementPngID == curPngID)
			   	{
			   		if(sprite.fragmentImages[idx] == null)
			   		{
				   		if(fragementPngID != -1)
				   		{
				   			sprite.updateFragmentByPngName(idx, fragementPngID, null, sprite.path,isBattle);
				   		}
			   		}
			   	}
			   else
			   {
			    	if(fragementPngID == -1)				   
			    	{
			    		sprite.clearFragmentImage(idx);
			    	}
			    	else
			    	{
			    		sprite.updateFragmentByPngName(idx, fragementPngID, null, sprite.path,isBattle);
			    	}
			    }		
		   }
	   }
	   
	   // Weapon types 22, 23 and 25 (WEAPON_BOW, WEAPON_PIPE, WEAPON_STAFF) get the test-move flag
	   // cleared.
	   if(isBattle)
	   {
	    	// 弓箭 竹笛 杖 不能移动
	    	if(weaponTypeID != 22
	    	&& weaponTypeID != 23
	    	&& weaponTypeID != 25)
	    	{
	    		sprite.setTestMove(true);
	    	}
	    	else
	    		sprite.setTestMove(false);
	   } 	   
	   // Runs after the image swaps because setUpParticleEffect needs the weapon slot's image to
	   // be loaded.
	   sprite.setupWeaponFlash(weaponTypeID, particlesType);
	    
	    // The mount sub-sprite is built from the mount type and colour value; flying types make
	    // draw() render it behind the rider, and types 5 and 8 lower the rider.
	    if(type > 0)
		{
			sprite.transportSprite = createTransportSprite(type, typeValue);
			if(type == 22 || type == 23 || (type >= 11 && type < 14)
					|| type == 43 || type == 46)
				sprite.setTransportFly(true);
			else if(type == 5 || type == 8)
				sprite.setTransportLandLow(true);
		}	    
	    
	    // A cloak sub-sprite is added only when the cloak offset worked out above is positive.
	    if(cloakID > 0)
		{
			sprite.cloakSprite = createCloakSprite(cloakID, cloakTypeID);
		}
	   return sprite;
           }
   
   public boolean isHasTransportSprite()
   {
	   return transportSprite != null;
   }
   public GameSprite transportSprite; //坐骑形象
   
   public GameSprite cloakSprite; //披风形象
   
   /**
    * Cloak sprites are index 3000 + ID; only slots in the pinion range (30000 and up) move their
    * png ID by the colour type.
    */
   public static GameSprite createCloakSprite(int id, int type)
   {
	   byte[][] pngData = null,frData = null;
	   GameSprite sprite = createSprite(id+SPR_INDEX_CLOAK_START,normalPath, null,  pngData,frData,false,false,false);
	   if(sprite == null)
		   return sprite;
	 	if(sprite.fragmentImageIDMaths != null)
 	   {
 		   for(int idx = 0; idx < sprite.fragmentImageIDMaths.length; idx++)
 		   {		   		
 			   short fragementPngID = -1;
 			   short curPngID = sprite.fragmentImageIDMaths[idx][1];
 			   
 			   switch(getPngIndex( sprite.fragmentImageIDMaths[idx][0]))
 			   {
 			   		case PNG_INDEX_START_PINION:
 			   			fragementPngID = (short)(sprite.fragmentImageIDMaths[idx][0] + type);
 			   			break;
 			   		default:
 			   			fragementPngID = curPngID;	
 			   			break;
 			   }
 			   
 			   if(fragementPngID == curPngID)
 			   {
 					if(sprite.fragmentImages[idx] == null)
 					{
 				   		if(fragementPngID != -1)
 				   			sprite.updateFragmentByPngName(idx, fragementPngID, null, sprite.path,false);
 				   		 
 					}
 			   }
 			   else
 			   {
 					if(fragementPngID == -1)				   
 					{
 						sprite.clearFragmentImage(idx);
 						
 					}
 					else
 					{
 						sprite.updateFragmentByPngName(idx, fragementPngID, null, sprite.path,false);
 						 
 					}
 			   }
 		   }
 	   }
 	  
 	   return sprite;
   }
   
   /**
    * Mount sprites are index 800 + ID; only slots in the 28000-28999 range move their png ID by
    * the type value.
    */
   public static GameSprite createTransportSprite(int id, int type)
   {
	   byte[][] pngData = null,frData = null;
	   GameSprite sprite = createSprite(id+SPR_INDEX_HC_START,normalPath, null,  pngData,frData,false,false,false);
	   if(sprite == null)
	   {
		   System.out.println("S null");
		   return sprite;
	   }
	 	if(sprite.fragmentImageIDMaths != null)
 	   {
 		   for(int idx = 0; idx < sprite.fragmentImageIDMaths.length; idx++)
 		   {		   		
 			   short fragementPngID = -1;
 			   short curPngID = sprite.fragmentImageIDMaths[idx][1];
 			   
 			   switch(getPngIndex( sprite.fragmentImageIDMaths[idx][0]))
 			   {
 			   		case PNG_INDEX_START_CH:
 			   			fragementPngID = (short)(sprite.fragmentImageIDMaths[idx][0] + type);
 			   			break;
 			   		default:
 			   			fragementPngID = curPngID;	
 			   			break;
 			   }
 			   
 			   if(fragementPngID == curPngID)
 			   {
 					if(sprite.fragmentImages[idx] == null)
 					{
 				   		if(fragementPngID != -1)
 				   			sprite.updateFragmentByPngName(idx, fragementPngID, null, sprite.path,false);
 				   		 
 					}
 			   }
 			   else
 			   {
 					if(fragementPngID == -1)				   
 					{
 						sprite.clearFragmentImage(idx);
 						
 					}
 					else
 					{
 						sprite.updateFragmentByPngName(idx, fragementPngID, null, sprite.path,false);
 						 
 					}
 			   }
 		   }
 	   }
 	   
 	  
 	   return sprite;
   }
   
   public boolean isTransportLandLow()
   {
	   return (spriteStatusFlag & FLAG_TRANSPORT_LAND_LOW) != 0;
   }
   
   public void setTransportLandLow(boolean isTransportLandLow)
   {
	   // Clears the bit, then sets it again only when asked, so the other flags are left as they
	   // were.
	   spriteStatusFlag &= ~FLAG_TRANSPORT_LAND_LOW;
	   if(isTransportLandLow)
		   	spriteStatusFlag |= FLAG_TRANSPORT_LAND_LOW;	   
   }
   
   public boolean isTransportFly()
   {
	   return (spriteStatusFlag & FLAG_TRANSPORT_FRONT) != 0;
   }
   
   public void setTransportFly(boolean isTransportFly)
   {
	   spriteStatusFlag &= ~FLAG_TRANSPORT_FRONT;
	   if(isTransportFly)
		   	spriteStatusFlag |= FLAG_TRANSPORT_FRONT;	   
   }   
   
   public boolean isMotionTurnOff()
   {
	   return (spriteStatusFlag & FLAG_MOTION_TURN_OFF) != 0;
   }   
   
   public void setMotionTurnOff(boolean isMotionTurnOff)
   {
	   spriteStatusFlag &= ~FLAG_MOTION_TURN_OFF;
	   if(isMotionTurnOff)
		   	spriteStatusFlag |= FLAG_MOTION_TURN_OFF;	   
   }   
   
   public boolean isMotionAlive()
   {
	   return (spriteStatusFlag & FLAG_MOTION_ALIVE) != 0;
	   
   }
   
   public void setMotionAlive(boolean isMotionAlive)
   {
	   spriteStatusFlag &= ~FLAG_MOTION_ALIVE;
	   if(isMotionAlive)
	   	spriteStatusFlag |= FLAG_MOTION_ALIVE;
   }
   
   public boolean isSpriteVisible()
   {
	   return (spriteStatusFlag & FLAG_SPRITE_VISIBLE) != 0;
   }
   
   public void setSpriteVisible(boolean isSpriteVisible)
   {
	   spriteStatusFlag &= ~FLAG_SPRITE_VISIBLE;
	   if(isSpriteVisible)
	   	spriteStatusFlag |= FLAG_SPRITE_VISIBLE;
   }   
   
   public void setRotate(boolean flag)
   {		   		   
	    spriteStatusFlag &= ~FLAG_ROTATE;
	    if(flag)
	    	spriteStatusFlag |= FLAG_ROTATE;
   }
   
   public boolean getRotate()	   
   {
	   return (spriteStatusFlag & FLAG_ROTATE ) != 0;
   }
   
   public void setFront(boolean flag)
   {		   		   
	    spriteStatusFlag &= ~FLAG_FRONT;
	    if(flag)
	    	spriteStatusFlag |= FLAG_FRONT;
   }
   
   public boolean isFront()	   
   {
	   return (spriteStatusFlag & FLAG_FRONT) != 0;
   }   
   
   public void setTestMove(boolean flag)
   {		   		   
	    spriteStatusFlag &= ~FLAG_TEST_MOVE;
	    if(flag)
	    	spriteStatusFlag |= FLAG_TEST_MOVE;
   }
   
   public boolean isTestMove()	   
   {
	   return (spriteStatusFlag & FLAG_TEST_MOVE) != 0;
   }   
   
   /**
    * Offsets from the draw position; draw() divides them by ViewDraw.WIDTH_RATIO before adding.
    */
   public void setSpritePosition(int x,int y)
   {
	   this.spriteX = (short)x;
	   this.spriteY = (short)y;  
   }
   
   /**
    * Bit flags for all boolean sprite state. FLAG_TRANSPORT_LAND_LOW is the byte's sign bit; the
    * compound &= and |= narrow back to byte on their own, and the int tests still see bit 128
    * after sign extension.
    */
   private byte spriteStatusFlag;
   private static final int FLAG_TRANSPORT_FRONT = 1;
   private static final int FLAG_TRANSPORT_LAND_LOW = 128;
   private static final int FLAG_MOTION_ALIVE = 4;
   private static final int FLAG_MOTION_TURN_OFF = 2;   
   private static final int FLAG_SPRITE_VISIBLE= 8;
   private static final int FLAG_ROTATE= 16;
   private static final int FLAG_TEST_MOVE= 32;
   private static final int FLAG_FRONT= 64;
   
   public short spriteX;
   public short spriteY;
   
   /**
    * 得到片断在精灵内含片断数组中的索引，依据片断在动作中的名字ID
    */   
   public int getFragmentByName(short fragmentName)
   {
   	if(fragmentImageIDMaths == null)
   		return -1;
   	for(int i = 0;i<fragmentImageIDMaths.length;i++)
   	{
   		if(fragmentImageIDMaths[i][PNG_NAME_ID] == fragmentName)
   			return i;
   	}
   	return -1;
   }
   
   /**
    * 得到片断在精灵内含片断数组中的索引,依据片断在动作中的映像ID
    */   
   public int getFragmentByMappingId(int mappingId)
   {
   	if(fragmentFileIDs== null)
   	return -1;
   	for(int i = 0;i<fragmentFileIDs.length;i++)
   	{
   		if(fragmentFileIDs[i] == mappingId)
   			return i;
   	}
   	return -1;
   } 
   /**
    * 得到动作片断索引，依据片断ID
    */
   public int getIndexById(int fragment, byte fragId)
	{
	 if(fragments == null)
		 return -2;
	 byte[] fragmentData = fragments[fragment];
	 if(fragmentData == null)
		 return -3;
	 int frSize = fragmentData.length;
	 if(frSize == FRAGMENT_DATA_SIZE)
		 return 0;
	 for(int i = 0;i<frSize;i+=FRAGMENT_DATA_SIZE)
	 {
		 if(fragmentData [i] == fragId)
			 return i;
	 }
	 return -1;
	}   
   
   /**
    * 复制精灵内片断数据
    */   
   public void cloneFragment(GameSprite sprite)
   {
	   if(sprite == null)
		   return;
	   
	   if(sprite.fragmentImageIDMaths != null)
	   {
		   fragmentImageIDMaths = new short[sprite.fragmentImageIDMaths.length][2];
		   for(int i = 0;i<fragmentImageIDMaths.length;i++)
		   {
			   fragmentImageIDMaths[i][NAME_ID]= sprite.fragmentImageIDMaths[i][NAME_ID];
			   fragmentImageIDMaths[i][PNG_NAME_ID]= sprite.fragmentImageIDMaths[i][PNG_NAME_ID];
		   }
	   }
	   if(sprite.fragmentImages!= null)
	   {
		   fragmentImages = new Image[sprite.fragmentImages.length];
		   for(int i = 0;i<fragmentImages.length;i++)
		   {
			   fragmentImages[i]= sprite.fragmentImages[i];
		   }
	   }	
	   fragments = sprite.fragments;
	   fragmentFileIDs = sprite.fragmentFileIDs;
   }   
   /**
    * 更新精灵内片断图档
    */   
   public void updateFragmentByPngName(int fragment, short newName, byte[] data, String path, boolean isBattle)
   {	
	   setImage(fragment, newName, data,path,isBattle);
	   if(fragmentImages[fragment] != null) //图档
	   {
		   fragmentImageIDMaths[fragment][PNG_NAME_ID] = newName;
		   checkImageCoordAll(fragment);
	   }
	   else
	   {
		   fragmentImageIDMaths[fragment][PNG_NAME_ID] = -1;		   
	   }
   }
   
   /**
    * Also drops the particle effect if it belonged to this slot.
    */
   public void clearFragmentImage(int fragment)
   {
   	fragmentImages[fragment] = null;
	clearParticeEffect(fragment);
   	fragmentImageIDMaths[fragment][PNG_NAME_ID] = -1;
   }   
   
   /**
    * Non-empty bytes are decoded directly. Otherwise the low 2 bits are the colour and the rest is
    * the base ID, shields map back to a shield number, and a colour above 0 in a colour range uses
    * a rule from the pack to recolour the base image. Without a rule, paths other than "ani/" read
    * an asset png and "ani/" reads the pack. Any exception gives null.
    */
   public static final Image loadImage(short spriteIndex, byte[] pngData, String path)
   {
		   	try 
		   	{
		   		Image image = null;
		   		if(pngData != null && pngData.length > 0)
				{
					Bitmap b = BitmapFactory.decodeByteArray(pngData, 0, pngData.length);
		   	   		image = new Image(b);
				}
		   		else
		   		{
		   			int tempSpriteIndex = spriteIndex & 0x3;
		   			int tempSpriteIndex1 = spriteIndex - tempSpriteIndex;
		   			// Reverses the shield formula: 2053 gives colour 1, base 2052 and (52 >> 2) +
		   			// 500 = 513, which matches NEW_SHIELD_RESID and reads ani/spr/514.png.
		   			int tempSpriteIndex2 = (((tempSpriteIndex1 - PNG_INDEX_START_DUNPAI) >> 2) + 500);
		   			
		   			
		   			if(tempSpriteIndex2 == NEW_SHIELD_RESID)
		   				return ViewDraw.readPNGFile(SPR_PATH+(tempSpriteIndex2+tempSpriteIndex)+".png");	   		   			
		   			//是否需要分色
		   			byte[] tRule = tempSpriteIndex > 0 && isColorPngID(spriteIndex)? 
		   					World.getAniPakData(spriteIndex, (byte)2):null;
	   		   		if(tRule != null)
	   		   		{
	   		   			// The recoloured image is built from the colour-0 base image plus the
	   		   			// rule.
	   		   			image = ViewDraw.loadColorImage(
		   					World.getAniPakData(tempSpriteIndex1, (byte)0),
		   					tRule
		   		       );
	   		   		}
	   		   		else if(path != "ani/")
	   		   		{
	   		   			image = ViewDraw.readPNGFile(path+spriteIndex+".png");
	   		   		}
	   		   		else
	   		   		{
			   		   	image = ViewDraw.getImage(
			   					World.getAniPakData(spriteIndex, (byte)0));
	   		   		}
		   		} 
		   		
		   		return image;
		   	} catch (Exception e) {}
		   	return null;
   }
   
   /**
    * Reads one slot: a record count byte, then count*5 record bytes. A count of zero or less
    * leaves the slot empty. The image loads only when the flag is set; without it width and height
    * stay 0 and no clamping is done.
    */
   private  final void fromFragmentBytes(DataInputStream stream, final int fragment, short spriteIndex, String path, byte[] pngData,boolean isLoadPngFromByte)
   {
	   	try
	   	{
	   		Image image = null;	
	   		short spriteWidth= 0;
			short spriteHeight= 0;

	   		short fragmentNum = Common.byte2short(stream.readByte());
	   		if(fragmentNum <= 0)
	   			return;
	   		if(isLoadPngFromByte)
	   		{
	   			image = loadImage(spriteIndex, pngData, path);
	   		}
	   		if (image != null) {
				spriteWidth = (short) image.getWidth();
				spriteHeight = (short) image.getHeight();
			}
	   		// The records array is stored even when no image was loaded, so rectangles exist
	   		// before the image does.
	   		byte fragData[] = new byte [fragmentNum*FRAGMENT_DATA_SIZE];
	   		stream.read(fragData);
	   		fragments[fragment] = fragData;
	   		fragmentImages[fragment] = image;
	   		for(int i = 0;i<fragmentNum;i++)	
            {
                checkImageCoord(fragment,spriteWidth,spriteHeight,i);
            }
	   	}
		catch(Exception ex)
		{
		}
   }
   
   /**
    * Re-clamps every record of a slot to its current image, used after an image swap.
    */
   private final void checkImageCoordAll(final int fragment)
   {
	   if(fragmentImages[fragment] == null)
		   return;
	   byte fragData[] = fragments[fragment];
	   if(fragData == null)
		   return;
	   
	   int index = fragData.length/FRAGMENT_DATA_SIZE;
	   
	   short spriteWidth = (short)fragmentImages[fragment].getWidth();
	   short spriteHeight = (short)fragmentImages[fragment].getHeight();
	   for(int i = 0;i<index;i++)	
	   {
		   checkImageCoord(fragment,spriteWidth,spriteHeight,i);
	   }
	   
   }
   /**
    * Clamps one record to the image: x and y into 0..size, and width and height shrunk so the
    * rectangle ends inside the image. With a 60 px wide image, x 50 and width 20, the width
    * becomes 10. The checks use the values read before any clamp.
    */
   private final void checkImageCoord(final int fragment,short spriteWidth,short spriteHeight,int index)
   {
	   if(spriteWidth <= 0 || spriteHeight <= 0)
		   return;
	   index *= FRAGMENT_DATA_SIZE;
	   int fragmentXIndex = index + FRAGMENT_X;
	   int fragmentYIndex = index + FRAGMENT_Y;
	   int fragmentWIndex = index + FRAGMENT_W;
	   int fragmentHIndex = index + FRAGMENT_H;
	   
	   short fragX = Common.byte2short(fragments[fragment][fragmentXIndex]);
	   short fragY = Common.byte2short(fragments[fragment][fragmentYIndex]); 
	   short fragW = Common.byte2short(fragments[fragment][fragmentWIndex]);
	   short fragH = Common.byte2short(fragments[fragment][fragmentHIndex]); 
	   
	   if(fragX < 0)
		   fragments[fragment][fragmentXIndex]= 0;
	   
	   if(fragX > spriteWidth)
		   fragments[fragment][fragmentXIndex]= (byte)spriteWidth;		
	   
	   if(fragY < 0)
		   fragments[fragment][fragmentYIndex]= 0;
	   
	   if(fragY > spriteHeight)
		   fragments[fragment][fragmentYIndex]= (byte)spriteHeight;
	   
	   if(fragW + fragX > spriteWidth)
		   fragments[fragment][fragmentWIndex]= (byte)(spriteWidth - fragX);
	   
	   if(fragH + fragY > spriteHeight)
		   fragments[fragment][fragmentHIndex]= (byte)(spriteHeight - fragY);
   }
   
   	/**
   	 * 初始化片断数据及图档数据
   	 * @param fragment 片断索引
   	 * @param frFileIndex 片断文件编号
   	 * @param pngFileIndex 片断的图档编号
     */
   	public void createFragment(int fragment, short frFileIndex, short pngFileIndex, String path, byte[] pngData,byte[] frData,boolean isLoadPngFromByte)
   	{
   		DataInputStream stream = null; 
   		try 
		{
   			if(frData != null && frData.length > 0)
   			{
   				ByteArrayInputStream b = new ByteArrayInputStream(frData);
   		   		stream = new DataInputStream(b);
   			}
			if(stream == null)
			{
				byte[] tempData = null;
				if(path == normalPath)
				{
					// As a binary search it depends on World.aniFrPakNameIDList being sorted; a
					// negative result means the ID is absent and falls through to the asset file.
					int idx = Common.binarySearch(World.aniFrPakNameIDList, frFileIndex);
					if(idx >= 0)
						tempData = World.aniFrPakDataList[idx];
				}
				if(tempData != null)
				{
					ByteArrayInputStream b = new ByteArrayInputStream(tempData);
			   		stream = new DataInputStream(b);
				}
				else
				{
					InputStream in  = (MainActivity.mainActivity.getAssets().open(path+frFileIndex+".fr"));
				    if(in == null)
				    	return;
				   	stream = new DataInputStream(in);
				}
			}
			fragmentImageIDMaths[fragment][NAME_ID] = frFileIndex; //片断名
			fragmentImageIDMaths[fragment][PNG_NAME_ID] = frFileIndex; //所在图档名
			fromFragmentBytes(stream, fragment, pngFileIndex, path, pngData,isLoadPngFromByte);
			stream.close();
			stream = null;
		} 
		catch (Exception e) 
		{		
		}	   						
   	}   
   	
   	/**
   	 * Uses the fragment file ID as the png ID as well.
   	 */
   	public void createFragment(int fragment, short frFileIndex, String path,byte[] pngData,byte[] frData,boolean isLoadPngFromByte)
   	{
   		createFragment(fragment, frFileIndex, frFileIndex, path, pngData,frData,isLoadPngFromByte);
   	}

   /**
    * 初始化帧数据
    * @param stream 帧数据
    * @param frameID 帧索引
    */
   public void fromFrameBytes(DataInputStream stream, int frameID)
   {
       try{
           short fragmentNum = Common.byte2short(stream.readByte());
           byte[] frameData = new byte[fragmentNum * FRAME_DATA_SIZE];
           int index = 0;
           for(int i = 0; i < fragmentNum; i++)
           {
           	short fragmentFileID = Common.byte2short(stream.readByte());
           	byte fragmentID = (byte)getFragmentByMappingId(
           			fragmentFileID);
           	frameData[index++] = fragmentID;
           	
           	byte readFragmentID = stream.readByte();
           	
           	// An unknown file ID stores -1 as the slot and leaves the offset byte 0; drawing skips
           	// negative slots.
           	if(fragmentID >= 0)           
           		frameData[index++] = (byte)getIndexById(fragmentID,readFragmentID);
           	else
           		index++;
           	
           	frameData[index++] = stream.readByte();
           	frameData[index++] = stream.readByte();
           	//变换类型，稍后在 fromBytes 中写入
           	index++;
           }
           frames[frameID] = frameData;
       }catch(Exception ex){}
   }

   /**
    * 初始化动作数据
    * @param stream 动作数据
    * @param animationID 动作索引
    */
   public void fromAnimationBytes(DataInputStream stream, int animationID)
   {
       try{
       	short frameNum = Common.byte2short(stream.readByte());
           byte[] animationData = new byte[ANIMATION_HEAD_DATA_SIZE + frameNum * ANIMATION_FRAME_DATA_SIZE];
           animationData[0] = stream.readByte();//动作Id
           animationData[1] = stream.readByte();//动作Id进行一次数据校验
           for(int i = ANIMATION_HEAD_DATA_SIZE; i < animationData.length; i++)
           {
           	animationData[i] = stream.readByte();
           }
           animations[animationID] = animationData;
       }catch(Exception ex){}
   }
   
   /**
    * 初始化精灵的片断、帧和动作数据
    * @param stream 精灵数据
    */
   private final void fromBytes(DataInputStream stream, byte[][] pngData, byte[][] frData,boolean isPetSprite)
   {
       try{
           short fragmentFileNum = Common.byte2short(stream.readByte());
           // Null caller arrays become arrays of nulls, so every slot falls back to the pack or
           // asset sources.
           if(pngData == null)
        	   pngData = new byte[fragmentFileNum][];
           if(frData == null)
        	   frData = new byte[fragmentFileNum][];
           fragments = new byte[fragmentFileNum][];
           fragmentImages = new Image[fragmentFileNum];
           fragmentFileIDs = new short[fragmentFileNum];
           fragmentImageIDMaths = new short[fragmentFileNum][2];
           for(int i = 0; i <fragmentFileNum; i++)
           {
           	short fragmentID = Common.byte2short(stream.readByte());
           	//因为图档只存名字和索引所以这里不需要把所有的图档读进内存中
           	short fragmentName = stream.readShort();
           	fragmentFileIDs[i] = fragmentID;
           	
           	GameSprite sprite = getFragmentSpirteByName(fragmentName,path,isPetSprite);
           	if(sprite != null)
           	{
           		int fragmentIndex = sprite.getFragmentByName(fragmentName);
           		if(fragmentIndex >= 0)
           		{
           			fragmentImages[i] = sprite.fragmentImages[fragmentIndex];
           			fragmentImageIDMaths[i][PNG_NAME_ID] = sprite.fragmentImageIDMaths[fragmentIndex][PNG_NAME_ID];
           			// The fragment records are shared by reference with the sprite they were found
           			// in.
           			fragments[i] = sprite.fragments[fragmentIndex];
           			fragmentImageIDMaths[i][NAME_ID] = sprite.fragmentImageIDMaths[fragmentIndex][NAME_ID];
           		}
           		else
           		{
           			sprite = null;
           		}
           	}
           	if(sprite == null)
           	{
           		// Building fragments take png and fragment bytes from the map's tables keyed by
           		// the png name as a Short.
           		if(path == buildingPath)
           		{
           			Short key = new Short( fragmentName);
           			byte[]  temppngData = (byte[])Map.buildingPngData.get(key);
           			byte[]  tempfrData = (byte[])Map.buildingFrData.get(key);
					createFragment(i, fragmentName, path, temppngData,tempfrData,isLoadPngInFromByte);
           		}
           		else		
           			 createFragment(i, fragmentName, path, pngData[i], frData[i],isLoadPngInFromByte);
           	}
           }

           short frameNum = Common.byte2short(stream.readByte());
           frames = new byte[frameNum][];
           for(int i = 0; i <frameNum; i++)
           {
           	fromFrameBytes(stream,i);
           }

           short animationNum = Common.byte2short(stream.readByte());
           animations = new byte[animationNum][];
           for(int i = 0; i < animationNum; i++)
           {
           	fromAnimationBytes(stream,i);
           }
           //初始化当前动作
           if(animations.length > 0)
           {
           	// The first animation becomes current with endless looping.
           	setCurAnimation(animations[0]);
           }
           
           // Triples of frame index, entry counted from the frame's end, and transform. In a frame
           // with 3 entries (15 bytes), entry 0 is the last and goes to byte (3-1-0)*5+4 = 14,
           // entry 2 goes to byte 4; out-of-range triples are skipped.
           short frmAniNum = Common.byte2short(stream.readByte());
           for(int i = 0; i <frmAniNum; i++)
           {
        	   byte index1 = stream.readByte();
        	   byte index2 = stream.readByte();
        	   byte index3 = stream.readByte();
        	   if(frames == null
        	   || index1 < 0
        	   || index1 >= frames.length)
        		   continue;
        	   int aID = ((frames[index1].length/FRAME_DATA_SIZE - 1 - index2)
        	        			*FRAME_DATA_SIZE + 4);
        	   
        	   if(aID < 0
        	   || aID >= frames[index1].length)
        		   continue;
        	   frames[index1][aID] = index3;
           }
       }
       catch(Exception ex)
		{			
		}       
   }
   
	/**
	 * Reuses the image from a loaded sprite whose slot shows this png, otherwise loads it with
	 * loadImage; either way the slot image is replaced.
	 */
	private final void setImage(final int fragment, final short frameFileId, final byte[] pngData,String path, boolean isBattle)
   {
		GameSprite sprite = getFragmentSpirteByName(frameFileId, path, isBattle);
		if(sprite != null)
		{
			int fragmentIndex = sprite.getFragmentByName(frameFileId);
			if(fragmentIndex >= 0)
 			{
				fragmentImages[fragment] = sprite.fragmentImages[fragmentIndex];
 			}
			else
    		{
				sprite = null;
    		} 	
		}			
		if(sprite == null)
		{
			fragmentImages[fragment] = null;

			fragmentImages[fragment] = loadImage(frameFileId , pngData, path);
		}
   }
   
   /**
    * Clones with the same nameID and the given path. Fragment records, file IDs, frames and
    * animations are shared, while the ID table and images are copied. Playback starts at the first
    * animation; only test-move is copied from the flags, and the sub-sprites, particles, badge and
    * position start at their defaults.
    */
   public static GameSprite cloneSprite(GameSprite sprite, final String path, boolean isBattle)                                                       
   {
	   if(sprite == null)
		   return null;
	   GameSprite tempS = new GameSprite(sprite.nameID, path);
	   tempS.cloneFragment(sprite);
	   tempS.setTestMove(sprite.isTestMove());
	   tempS.animations = sprite.animations;
	   tempS.frames = sprite.frames;
	   if(tempS.animations != null
		&& tempS.animations.length > 0)
	   {
		   tempS.setCurAnimation(tempS.animations[0]);
	   }
	   return tempS;
   }  
   
   /**
    * Two-argument form passes true as the battle flag.
    */
   public static GameSprite cloneSprite(GameSprite sprite, final String path)                                                       
   {
	   return cloneSprite(sprite,path,true);
   }   
   
   /**
    * Clones under normalPath with the battle flag false.
    */
   public static GameSprite cloneSprite(GameSprite sprite)                                                       
   {
	   if(sprite == null)
		   return null;
	   return cloneSprite(sprite,normalPath,false);
   }     

	/**
	 * New sprites start visible and alive so draw() and action() work at once.
	 */
	public GameSprite() 
	{
		setSpriteVisible(true);
		setMotionAlive(true);
	}
	
	private GameSprite(int nameID, String path) 
	{
		this.nameID = nameID;
		this.path = path;
		setSpriteVisible(true);
		setMotionAlive(true);
	}	
    
	/**
	 * Finds a loaded sprite with this nameID and returns a clone, so the caller can swap images
	 * without changing the original. For buildingPath it searches the map's building grid.
	 * Otherwise it checks each model's player sprite (or its pet's sprite when the flag is set),
	 * then that sprite's mount and cloak. The battle list is not searched.
	 */
	public static GameSprite getSpriteByName(int spriteInt, String path, boolean isPetSprite)
	{	
		if(spriteInt == -1)
	  	   return null;
		if(path == null)
			return null;
		if(path == buildingPath)
		{
			Map map = World.map;
			if(map == null)
				return null;
			if(map.buildingObjectList == null)
				return null;
			for(int i = 0; i < map.buildingObjectList.length; i++)
			{
				for(int j = 0; j < map.buildingObjectList[i].length; j++)
				{
					if(map.buildingObjectList[i][j] == null)
						continue;
					Building bld = map.buildingObjectList[i][j].building;
					if(bld != null
					&& bld.sprite != null 
					&& bld.sprite.nameID == spriteInt)
					{
						return cloneSprite(bld.sprite, path);
					}
				} 
			}
		}
		else
		{
			  if(World.allModel == null)
				 return null;
			  Enumeration enumeration_ = World.allModel.elements();
			  while(enumeration_.hasMoreElements())
			  {
			   Model model = (Model)enumeration_.nextElement();
			   if(model == null)
				   	continue;
			   GameSprite gameSprite = !isPetSprite?model.playerSprite:(
					   model.pet != null?model.pet.playerSprite:null);
			   if(gameSprite == null)
				   continue;
			   
			   if((gameSprite.nameID == spriteInt))
			   {
				   return cloneSprite(gameSprite, path);
				}
			   else if(gameSprite.transportSprite != null
					   && gameSprite.transportSprite.nameID == spriteInt)
			   	{
				   return cloneSprite(gameSprite.transportSprite, path);
				}
			   else if(gameSprite.cloakSprite != null
					   && gameSprite.cloakSprite.nameID == spriteInt)
			   	{
				   return cloneSprite(gameSprite.cloakSprite, path);
				}
			  }
			  
		}
		return null;
	}
	
	/**
	 * Returns the original sprite, not a clone, that has a slot showing this png ID. Order:
	 * buildings for buildingPath; otherwise each model's player sprite, its mount, a cloak, and
	 * its pet; then non-NPC battle sprites when the battle flag is set.
	 */
	public GameSprite getFragmentSpirteByName(short frameFileId, String path, boolean isBattle)
	{
		if(path == null)
			return null;
		if(path == buildingPath)
		{
			Map map = World.map;
			if(map == null)
				return null;
			if(map.buildingObjectList == null)
				return null;
			for(int i = 0; i < map.buildingObjectList.length; i++)
			{
				for(int j = 0; j < map.buildingObjectList[i].length; j++)
				{
					if(map.buildingObjectList[i][j] == null)
						continue;
					Building bld = map.buildingObjectList[i][j].building;
					if(bld != null
					&& bld.sprite != null 
					&& bld.sprite.getFragmentByName(frameFileId) >= 0)
					{
						return bld.sprite;
					}
				} 
			}
		}
		else
		{
			  if(World.allModel == null)
				 return null;
			  Enumeration enumeration_ = World.allModel.elements();
			  while(enumeration_.hasMoreElements())
			  {
				   Model model = (Model)enumeration_.nextElement();
				   if(model == null)
					   continue;
				   
				   GameSprite sprite = model.playerSprite;
				   
				   if(sprite != null)
				   {
					   if(sprite.getFragmentByName(frameFileId) >= 0)
					   {
						   return sprite;
					   }
					   if(sprite.transportSprite != null)
					   {
						   if(sprite.transportSprite.getFragmentByName(frameFileId) >= 0)
						   {
							   return sprite.transportSprite;
						   }
						   // From here the cloak check looks at the mount's cloak instead of the
						   // rider's when the rider has a mount.
						   sprite = sprite.transportSprite;
					   }
					   if(sprite.cloakSprite != null
					   && sprite.cloakSprite.getFragmentByName(frameFileId) >= 0)
					   {
						   return sprite.cloakSprite;
					   }
				   }
				   if(model.pet != null)
				   {
					   sprite = model.pet.playerSprite;
					   if(sprite != null 
					   && sprite.getFragmentByName(frameFileId) >= 0)
					   {
						   return sprite;
					   }
				   }
			  }
			  if(isBattle)
			  {
				  Player[] battleModelList = World.battleModelList;
				  if(battleModelList == null)
					  return null;
				  for(int i = 0; i < battleModelList.length; i++)
				  {
					   Player player = battleModelList[i];
					   if(player == null)
						   continue;
					   if(player.isNPC())
						   continue;
					   if(player.battleSprite == null)
						   continue;
					   if(player.battleSprite.getFragmentByName(frameFileId) >= 0)
					   {
						   return player.battleSprite;
					   }
				  }
			  }
		}
		return null;
	}
	
    /**
     * Starts of the png ID ranges; in ascending order they are 0, 1000, 2000, 3000, 5000, 6000,
     * 7000, 8000, 9000, 10000, 11000, 13000, 23000, 28000, 29000 and 30000, which getPngIndex
     * relies on.
     */
    public final static short  PNG_INDEX_START_EFF = 9000;
    public final static short PNG_INDEX_START_TOUKUI = 0;
    public final static short PNG_INDEX_START_WUQI = 3000;
    public final static short PNG_INDEX_START_PET1 = 7000;
    public final static short PNG_INDEX_START_PET2 = 8000;
    
    public final static short PNG_INDEX_START_KUIJIA = 1000;
    public final static short PNG_INDEX_START_HEAD = 6000;
    public final static short PNG_INDEX_START_DUNPAI = 2000;      
    
    public final static short PNG_INDEX_START_BODY = 5000;
    public final static short PNG_INDEX_START_MAGIC = 10000;
    public final static short PNG_INDEX_START_NPC = 11000;
    public final static short PNG_INDEX_START_CH = 28000;
    public final static short PNG_INDEX_START_MONSTER = 13000;
    public final static short PNG_INDEX_START_OHTER = 23000;
    public final static short PNG_INDEX_START_SHOULDER = 29000;    
    public final static short PNG_INDEX_START_PINION = 30000;
    
    /**
     * Checks thresholds from the highest base down. 517 is in the man battle range, above 515 and
     * at most 521, so it gives 1; indexes under 200 give 12 up to 117 and 13 above.
     */
    public static int getPakSprIDByIndex(int index)
    {
    	if(index >= SPR_INDEX_CLOAK_START)
    		return PAK_SPR_CLOAK;
    	if(index >= SPR_INDEX_HC_WOMAN_START)
    		return PAK_SPR_CH_WOMAN;
    	if(index >= SPR_INDEX_HC_MAN_START)
    		return PAK_SPR_CH_MAN;
    	if(index >= SPR_INDEX_HC_START)
    		return PAK_SPR_CH;
    	if(index >= SPR_INDEX_PET_BATTLE_START)
    	{
    		if(index <= SPR_INDEX_PET_BATTLE_CHECK)
    			return PAK_SPR_PET_BATTLE_1_TO_7;
    		else if(index <= SPR_INDEX_PET_BATTLE_CHECK_2)
    			return PAK_SPR_PET_BATTLE_8_TO_12;
    		else
    			return PAK_SPR_PET_BATTLE_OVER_13;
    	}
    	else if(index >= SPR_INDEX_WOMAN_BATTLE_START)
    	{
    		if(index <= SPR_INDEX_WOMAN_BATTLE_CHECK)
    			return PAK_SPR_WOMAN_BATTLE_0_TO_15;
    		else if(index <= SPR_INDEX_WOMAN_BATTLE_CHECK_2)
    			return PAK_SPR_WOMAN_BATTLE_16_TO_21;
    		else
    			return PAK_SPR_WOMAN_BATTLE_OVER_22;
    	}
    	else if(index >= SPR_INDEX_MAN_BATTLE_START)
    	{
    		if(index <= SPR_INDEX_MAN_BATTLE_CHECK)
    			return PAK_SPR_MAN_BATTLE_0_TO_15;
    		else if(index <= SPR_INDEX_MAN_BATTLE_CHECK_2)
    			return PAK_SPR_MAN_BATTLE_16_TO_21;
    		else
    			return PAK_SPR_MAN_BATTLE_OVER_22;
    	}
    	else if(index >= SPR_INDEX_PET_WORLD_START)
    		return PAK_SPR_PET_WORLD;
    	else if(index >= SPR_INDEX_WOMAN_WORLD_START)
    		return PAK_SPR_WOMAN_WORLD;
    	else if(index >= SPR_INDEX_MAN_WORLD_START)
    		return PAK_SPR_MAN_WORLD;
    	else if(index <= SPR_INDEX_EFF_CHECK)
    		return PAK_SPR_BATTLE_EFFECT_0_TO_17;
    	else
    		return PAK_SPR_BATTLE_EFFECT_OVER_18;    	
    }
    
    /**
     * Splits png indexes across four packs; 3400 gives PAK_PL_3400_TO_6000.
     */
    public static int getPakPlIDByIndex(int index)
    {    	
    	if(index <= 1171)
    		return PAK_PL_1_TO_1171;
    	else if(index <= 3399)
    		return PAK_PL_1172_TO_3399;
    	else if(index <= 6000)
    		return PAK_PL_3400_TO_6000;
    	else
    		return PAK_PL_OVER_6001;
    }
    
    /**
     * Maps a png ID to its pack: 3600 is in the weapon range between 3555 and 3859 and gives 28.
     * IDs 11000 to 28999 all go to PAK_CH, and the shoulder range shares the shield pack.
     */
    public static int getPakIDByIndex(int index)
    {
    	if(index < PNG_INDEX_START_KUIJIA)
    		return PAK_TOUKUI;
    	if(index < PNG_INDEX_START_DUNPAI)
    	{
    		if(index <= 1118)
    			return PAK_ARMOR_1_TO_1118;
    		else
    			return PAK_ARMOR_OVER_1119;
    	}
    	if(index < PNG_INDEX_START_WUQI)
    	{
    		return PAK_DUNPAI_AND_SHOULDER;
    	}
    	if(index < PNG_INDEX_START_BODY)
    	{
    		if(index <= 3330)
    			return PAK_WEAPON_1_TO_3330;
    		else if(index <= 3554)
    			return PAK_WEAPON_3331_TO_3554;
    		else if(index < 3860)
    			return PAK_WEAPON_OVER_3555;
    		else
    			return PAK_WEAPON_OVER_3860;
    	}
    	if(index < PNG_INDEX_START_HEAD)
    		return PAK_BODY;
    	if(index < PNG_INDEX_START_PET1)
    		return PAK_HEAD;
    	if(index < PNG_INDEX_START_PET2)
    	{
    		if(index <= 7000 + 36)
    			return PAK_PET_1_TO_7036;
    		else
    			return PAK_PET_OVER_7037;
    	}
    	if(index < PNG_INDEX_START_EFF)
    	{
    		if(index <= 8430)
    			return PAK_PET_MIX_1_8430;
    		else
    			return PAK_PET_MIX_OVER_8431;
    	}
    	if(index < PNG_INDEX_START_NPC)
    	{
    		if(index <= 10016)
    			return PAK_BATTLE_EFFECT_1_TO_10016;
    		else
    			return PAK_BATTLE_EFFECT_OVER_10017;
    	}
    	if(index < PNG_INDEX_START_SHOULDER)
    		return PAK_CH;
    	if(index < PNG_INDEX_START_PINION)
    	{
    		return PAK_DUNPAI_AND_SHOULDER; 
    	}
    	return PAK_CLOAK; 
    }
    
    /**
     * Returns the start of the range holding the ID. Negative IDs, -1 included, give the helmet
     * base 0.
     */
    public static short getPngIndex(short pngIndex)
    {
    	if(pngIndex < PNG_INDEX_START_KUIJIA)
    	{
    		return PNG_INDEX_START_TOUKUI;
    	}
    	if(pngIndex < PNG_INDEX_START_DUNPAI)
    	{
    		return PNG_INDEX_START_KUIJIA;
    	}
    	if(pngIndex  < PNG_INDEX_START_WUQI)
    	{
    		return PNG_INDEX_START_DUNPAI;
    	}
    	if(pngIndex < PNG_INDEX_START_BODY)
    	{
    		return PNG_INDEX_START_WUQI;
    	}
    	if(pngIndex < PNG_INDEX_START_HEAD)
    	{
    		return PNG_INDEX_START_BODY;
    	}
    	if(pngIndex < PNG_INDEX_START_PET1)
    	{
    		return PNG_INDEX_START_HEAD;
    	}
    	if(pngIndex < PNG_INDEX_START_PET2)
    	{
    		return PNG_INDEX_START_PET1;
    	}
    	if(pngIndex < PNG_INDEX_START_EFF)
    	{
    		return PNG_INDEX_START_PET2;
    	}
    	if(pngIndex < PNG_INDEX_START_MAGIC)
    	{
    		return PNG_INDEX_START_EFF;
    	}
    	if(pngIndex < PNG_INDEX_START_NPC)
    	{
    		return PNG_INDEX_START_MAGIC;
    	}
    	if(pngIndex < PNG_INDEX_START_MONSTER)
    	{
    		return PNG_INDEX_START_NPC;
    	}
    	if(pngIndex < PNG_INDEX_START_OHTER)
    	{
    		return PNG_INDEX_START_MONSTER;
    	}				
    	if(pngIndex < PNG_INDEX_START_CH)
    	{
    		return PNG_INDEX_START_OHTER;
    	}
    	if(pngIndex < PNG_INDEX_START_SHOULDER)
    	{
    		return PNG_INDEX_START_CH;
    	}
    	if(pngIndex < PNG_INDEX_START_PINION)
	{
    		return PNG_INDEX_START_SHOULDER;
	}
    	
    	return PNG_INDEX_START_PINION;	
    }
    
    /**我把帖图动画的图档都按ani来照了 spr 弃用*/
    public static final String normalPath = "ani/";
    /**建筑 和 npc 现放在一个文件夹下*/
    public static final String npcPath = "ani/";
    /*标题文件path*/
    public static final String titlePath = "title/";
    /**精灵项目的图片放在单独放在一个spx文件夹底下*/
    public static final String spxPath = "spx/";
    /**
     * Selects the map building search and the building png and fragment tables wherever a path is
     * compared by identity with it.
     */
    public static final String buildingPath = "building/";
    

    /**
     * Weapon types whose battle sprites get the test-move flag cleared.
     */
    public static final byte WEAPON_BOW = 22;
    public static final byte WEAPON_PIPE = 23;
    public static final byte WEAPON_STAFF = 25;
    
    /**
     * Chooses the man or woman base for battle or world and adds the weapon type.
     */
    private final static int getNameByWeapon(int weaponTypeID, int bodyStyleID,boolean isBattle)
    {
    	return	(isBattle?((bodyStyleID == 0)?SPR_INDEX_MAN_BATTLE_START:SPR_INDEX_WOMAN_BATTLE_START):
    		((bodyStyleID == 0)?SPR_INDEX_MAN_WORLD_START:SPR_INDEX_WOMAN_WORLD_START))
    		+ weaponTypeID;
    }
    
    /**
     * Mount class: 0 for none, 2 for the flying types, 1 for the rest.
     */
    public static final int getTransportPlayerType(int type)
	{
		if(type <= 0)
			return 0;
		if(type == 22 || type == 23 || (type >= 11 && type < 14)
				|| type == 43 || type == 46)
			return 2;
		return 1;
	}
    
    /**
     * Man or woman mount base plus 100 per mount class plus the weapon type.
     */
    private final static int getTransportPlayerNameByWeapon(int type,int weaponTypeID, int bodyStyleID)
    {
    	return	((bodyStyleID == 0)?SPR_INDEX_HC_MAN_START:SPR_INDEX_HC_WOMAN_START)
    				+ getTransportPlayerType(type)*100+
					weaponTypeID;
    }
	
    
    /**
     * 0 and 750 mean no weapon; icons 975-990 and 1231-1246 are type 36. Other icons below 1007
     * count from 751 and the rest from 1007, in groups of 16 starting at type 12. Icon 765 gives
     * (14 >> 4) + 12 = 12, and 797 gives (46 >> 4) + 12 = 14.
     */
    public static int getWeaponTypeByIcon(int weaponID)
    {
    	if(weaponID<= 0)//未装备武器
    		return 0;
    	int weaponResID = WEAPON_ICONID_MORE_START + 1;
    	if(weaponID<weaponResID)
    		weaponResID = WEAPON_ICONID_START+1;
    	if(weaponID == WEAPON_ICONID_START)//未装备武器
    		return 0;
    	if((weaponID >= 975 && weaponID <= 990)
    		|| (weaponID >= 1231 && weaponID <= 1246))
    	{
    		return 36;
    	}
		return ((weaponID - weaponResID) >> 4) + 12;
    }
    
    /**
     * The one shield number that loadImage reads as a plain png under SPR_PATH.
     */
    public static final int NEW_SHIELD_RESID = 513;
    
    /**
     * Only png IDs below 8000 or from 28000 up may have a colour rule applied in loadImage.
     */
    public static final boolean isColorPngID(int id)
    {
    	return id < PNG_INDEX_START_PET2 
    			|| id >= PNG_INDEX_START_CH;
    }
    
    /**
     * Draws nothing when hidden or not alive. A frame ID past the end resets to 0. A flying mount
     * is drawn first, behind everything; a low mount moves the rider down 8. Then come the cloak,
     * the rider's fragments and the badge, 16 px toward the facing side and 40 px up. A ground
     * mount is drawn after the rider and then the rider's last three entries again on top.
     */
    public void draw(Canvas canvas,int x,int y, Paint paint)
   {   	
    	if(!isSpriteVisible()
    	|| !isMotionAlive())
    		return;
       if(frames == null
       || frameID < 0)
           return;
       if(frameID >= frames.length)
       {
           frameID = 0;
       }
       if(fragments == null)
    	   return;
       if(fragmentImages == null)
    	   return;
       byte[] frameData = this.frames[frameID]; //得到帧数据所有索引的片断
       if(frameData == null)
           return;
       
       // spriteX and spriteY are scaled down by WIDTH_RATIO before being added to the anchor.
       int drawX = x + spriteX/ViewDraw.WIDTH_RATIO;
       int drawY = y + spriteY/ViewDraw.WIDTH_RATIO;
       
       boolean rotateY = getRotate();
       if(transportSprite != null)
       {
    	   if(isTransportFly())
    	   {
		    	transportSprite.setRotate(rotateY);
		       	// Mounts are drawn at the raw anchor, without this sprite's own offset.
		       	transportSprite.draw(canvas, x, y, paint);
    	   }
    	   else if(isTransportLandLow())
    	   {
    		   drawY += TRANSPORT_LAND_LOW_OFFSET;
    	   }
       	}
       drawCloakSprite( canvas, drawX,  drawY, rotateY,  frameData, paint);
       drawFragment( canvas, drawX,  drawY, rotateY,  frameData, false,paint);
	      drawVip(canvas, drawX+(rotateY?-16:16), drawY-40, paint);  
       if(transportSprite == null
       || isTransportFly())
           return;
       
       transportSprite.setRotate(rotateY);
       transportSprite.draw(canvas, x, y, paint);
       
       drawFragment( canvas, drawX,  drawY, rotateY,  frameData, true,paint);
   }  
	/**
	 * For every frame entry whose slot file name is 1008 or 1012, draws the whole cloak sprite at
	 * that entry's shift plus (9, 30), so the cloak follows that fragment. When facing is flipped
	 * and the transform is 0 or 1, the x position is mirrored as in drawFragment.
	 */
	private final void drawCloakSprite(Canvas canvas,int x,int y, boolean rotateY,byte[] frameData, Paint paint)
	{
		if(cloakSprite == null)
			return ;
		if(frameData == null)
			return ;
		
		cloakSprite.setRotate( rotateY);
	    int offset = 0;
	    int fragment;
	    int frSize = frameData.length;
	    int shiftX;
	    int shiftY;   
	    int transformType;

	    while(offset < frSize)
	    {
	        fragment = frameData[offset++];
	        byte fragmentI = frameData[offset++];
	        int fragmentIndex = fragmentI&0xFF;
	        shiftX = frameData[offset++];
	        shiftY = frameData[offset++];
	        transformType = frameData[offset++];
	       
	       if(fragmentImageIDMaths == null)
	         	 continue;
	       if(fragment < 0 || fragment >= fragmentImageIDMaths.length)
	         	 continue;
	       short tempImgID = fragmentImageIDMaths[fragment][0];
	       if((tempImgID !=1008) && (tempImgID !=1012) )
	    	   continue;

	       if((fragment < 0)
	       || fragment >= (fragments.length)
	       || fragments[fragment] == null)
	       {
	       	continue;
	       }
	       byte fragmentData[] = fragments[fragment];

	       int drawX = x+shiftX;
	       int drawY = y+shiftY;  
	       
	       int fragmentStartIndex = fragmentIndex + FRAGMENT_X;
	       int fragmentSizeWIndex = fragmentStartIndex + 2;
	       int fragmentSizeHIndex = fragmentStartIndex + 3;
	       
	       short _sx = Common.byte2short(
	       		fragmentData[fragmentStartIndex]);
	       short _sy = Common.byte2short(fragmentData[fragmentStartIndex + 1]);
	       short _sw = Common.byte2short(fragmentData[fragmentSizeWIndex]);
	       short _sh = Common.byte2short(fragmentData[fragmentSizeHIndex]);
	       if(rotateY 
	       && (transformType == 0
	       || transformType == 1))
	       {
	       	drawX = x - shiftX - (_sw);
	       }
	       {
	    	   drawX += 9;
	    	   drawY += 30;  
    		   cloakSprite.draw(canvas,drawX,drawY, paint);
	       }
	    }
       return ;
	}

   /**
    * Draws one frame. When isDrawFront is true only entries ending within the last 15 bytes are
    * drawn; in a 30-byte frame with 6 entries those are the entries ending at 20, 25 and 30. On
    * the other pass those entries are skipped only when a ground mount exists, so without one
    * everything is drawn in a single pass.
    */
   private final void drawFragment(Canvas canvas,int x,int y, boolean rotateY,
		   byte[] frameData, boolean isDrawFront, Paint paint)
   {
       int offset = 0;
		if(frameData == null)
			return ;
       int fragment;
       int frSize = frameData.length;
       int shiftX;
       int shiftY;   
       byte transformType;

       while(offset < frSize)
       {    	    
           fragment = frameData[offset++];
           byte fragmentI = frameData[offset++];
           // The byte offset is read unsigned, so stored offsets up to 255 index correctly.
           int fragmentIndex = fragmentI&0xFF;
           shiftX = frameData[offset++];
           shiftY = frameData[offset++];
           transformType = frameData[offset++];

           int drawX = x+shiftX;
           int drawY = y+shiftY;          
          
          if((fragment < 0)
          || fragment >= (fragments.length)
          || fragments[fragment] == null)
          {
          	continue;
          }
          byte fragmentData[] = fragments[fragment];
          //帧数据最后 TRANSPORT_DATA_CHECK 字节内的片断画在坐骑之上
          if(isDrawFront)
          {
        	  if(offset <= frSize - TRANSPORT_DATA_CHECK)
        		  continue;
          }
          else if(transportSprite != null && !isTransportFly()
        		  && offset > frSize - TRANSPORT_DATA_CHECK)
          {
        	  continue;
          }

          int fragmentStartIndex;
          
          fragmentStartIndex = fragmentIndex + FRAGMENT_X;

          int fragmentSizeWIndex = fragmentStartIndex + 2;
          int fragmentSizeHIndex = fragmentStartIndex + 3;
          // An entry whose record was never resolved, stored as -1 and read here as 255, falls
          // past the data and is skipped.
          if(fragmentSizeHIndex < 0
          || fragmentSizeHIndex >= fragmentData.length)
        	  continue;
          short _sx = Common.byte2short(
          		fragmentData[fragmentStartIndex]);
          short _sy = Common.byte2short(fragmentData[fragmentStartIndex + 1]);
          short _sw = Common.byte2short(fragmentData[fragmentSizeWIndex]);
          short _sh = Common.byte2short(fragmentData[fragmentSizeHIndex]);
          // Mirrors each fragment around the anchor: x 100, shift 10, width 20 draws at 70 instead
          // of 110. Transforms 3 and 5 use the height, since the drawn width is then the source
          // height. Each transform also becomes its mirrored partner (0↔1, 2↔4, 3→6, 5→7); other
          // values keep their position and transform.
          if(rotateY)
          {
          switch(transformType)
          {
           case 0:
           	drawX = x - shiftX - _sw;
               transformType = 1;
           	break;
           case 1:
           	drawX = x - shiftX - _sw;
           	transformType = 0;
           	break;
           case 2:
           	drawX = x - shiftX - _sw;
           	transformType = 4;
           	break;
           case 3:
           	drawX = x - shiftX - _sh;
           	transformType = 6;
           	break;
           case 4:
           	drawX = x - shiftX - _sw;
           	transformType = 2;
           	break;
           case 5:
           	drawX = x - shiftX - _sh;
           	transformType = 7;
           	break;
           }

          }
          if(fragment < fragmentImages.length
          && fragmentImages[fragment] != null)
          {
        	   ViewDraw.drawTranslateImage(canvas, 
        			   		fragmentImages[fragment],
        					ViewDraw.getTranslate(transformType),
                            _sx, _sy, 
                            _sw, _sh, 
                            drawX, drawY, 
                            ViewDraw.WIDTH_RATIO);
               
               // The byte offset divided by 5 gives the record number, which picks the particle
               // block.
               drawParticleEffect(canvas, fragment,fragmentIndex/FRAGMENT_DATA_SIZE,  drawX,  drawY, 
              		 _sw,  _sh, paint);   
          }
       }
   }
   
   /**
    * Moves to the next pair and wraps to offset 2 at the end; frame ID and duration load only when
    * the whole pair is in range.
    */
   public void nextFrame()
   {
       curFrameDurationCounter = (short)0;
       framePointer += ANIMATION_FRAME_DATA_SIZE; //指向下一帧
       if(this.framePointer >= this.curAnimations.length)
       {
           framePointer = (short)ANIMATION_HEAD_DATA_SIZE;
       }
       int frameDurationPointer = this.framePointer+1;
       
       if(frameDurationPointer < curAnimations.length)
       {
           frameID = Common.byte2short(curAnimations[this.framePointer]);
           frameDuration = curAnimations[frameDurationPointer];
       }
   }

   /**
    * Converts the pointer to a frame number: pointer 6 gives (6-2)/2 = 2.
    */
   public int getCurFrame() {
		return (framePointer - ANIMATION_HEAD_DATA_SIZE)
				/ ANIMATION_FRAME_DATA_SIZE;
	}
   
   /**
    * One tick: the cloak and the mount advance first, then the duration counter. A loop count of 0
    * freezes the frame. When the counter reaches the frame's duration the next frame is taken, and
    * wrapping back to offset 2 ends one pass, which uses up one count of a positive loop. At zero
    * it pins the last frame and turns motion off when FLAG_MOTION_TURN_OFF is set.
    */
   public void action()
   {
	   if(!isMotionAlive())
		   return;
       if(this.curAnimations == null)
       	return;
       if(this.frames.length <= 0)
       	return;
       if(cloakSprite != null)
       	cloakSprite.action();
       if(transportSprite != null)
       	transportSprite.action();
       curFrameDurationCounter++;
       
       //loopTime: -1 无限循环 0 停止 >0 剩余循环次数
       if((loopTime != 0)
           &&(this.curFrameDurationCounter >= this.frameDuration))
       {
           nextFrame();
           //播放完一轮
           if(framePointer == ANIMATION_HEAD_DATA_SIZE)
           {
               if((loopTime)>0)
                   if((--loopTime) <= 0)
                   {
                       //停在最后一帧
                       if(curAnimations.length >= ANIMATION_HEAD_DATA_SIZE + ANIMATION_FRAME_DATA_SIZE)
                       {
                           // Points at the last pair, length-2; with the loop count now 0 later
                           // ticks leave the frame unchanged.
                           frameID = Common.byte2short(curAnimations[framePointer = (short)(this.curAnimations.length
                           		-ANIMATION_FRAME_DATA_SIZE)]);
                           frameDuration = curAnimations[framePointer+1];
                       }
                       if(isMotionTurnOff())
                    	   setMotionAlive(false);
                   }
           }

           this.curFrameDurationCounter = 0;
       }
   }

   /**
    * Runs only for the slot the particles belong to. The block starts at 2 plus record number
    * times block size, and records past the capped block count return here. Counters cycle 0..13
    * and respawn at 2. Two-hand positions are kept relative to the fragment and follow it, while
    * single-hand ones are stored in screen space when they respawn.
    */
   public void drawParticleEffect(Canvas canvas,int fragmentIndex,int index, int x,int y,int width,int height, Paint paint)
   {
	   int pCounter, pX, pY; 
	   if(particleData == null)
		   return ;
	   if(fragmentIndex != particleData[1])
		   return;
	   boolean isTwoHand = particleData[PARTICLE_TYPE] == PARTICLE_TWO_HAND;		   
	   int maxNum = isTwoHand?PARTICLE_PIE_FRAGMENTDATA_SIZE_TWO_HAND
			   :PARTICLE_PIE_FRAGMENTDATA_SIZE;
	   index *= maxNum;
	   index +=2;
	   if((index)
	   + maxNum > particleData.length
	   )
	   return;
			
	   for(int idx = 0;idx<(isTwoHand?PARTICLE_PIE_NUM:MAX_PARTICLE_NUM);idx++)
	   {
		   
		pCounter = particleData[index + PARTICLE_COUNTER];
		pX = particleData[index + PARTICLE_COORD_X];		   
	   	pY = particleData[index + PARTICLE_COORD_Y];
	   	pCounter++;
	   	// A counter that started at -4 reaches 2 and respawns after 6 ticks; after that every
	   	// particle repeats a 14-tick cycle.
	   	if(pCounter >= 14)
	   		pCounter = 0;
	   		
		particleData[index + PARTICLE_COUNTER] = (short) pCounter;
		if(isTwoHand)
		{
			// Two-hand positions were stored from 0..width and 0..height, so the current draw
			// position is added here.
			pX += x;
			pY += y;
		}
	   	// On the respawn tick the new position is stored and nothing is drawn.
	   	if(particleData[index + PARTICLE_COUNTER] == 2)
	      {
	   		//重新生成
	   		if(isTwoHand)
	   		{		   		
				particleData[index + PARTICLE_COORD_X] = (short)Common.rand(0, width);
				particleData[index + PARTICLE_COORD_Y] = (short)Common.rand(0, height);				   		
	   		}
			else
			{
				particleData[index + PARTICLE_COORD_X] = (short)Common.rand(x, x + width);
				particleData[index + PARTICLE_COORD_Y] = (short)Common.rand(y, y + height);					
			}
	      }
	   	else
	   	{
	   		int color1 = 0xfffd43;
	   		int color2 = 0xffbf1b;
	   		int color3 = 0xee9c0b;
	   		drawParticle(canvas, particleData[index + PARTICLE_COUNTER], pX, pY, color1, color2, color3, paint);	   		
	   		
	   	}
	   	index += 3;
	   }
   }
	
	/**
	 * Draws one particle by phase: 3-4 a 2x2 near-white square, 5-6 a small cross in color1, 7-8
	 * four short dashes 2 to 4 px out in color2, and 9-10 four dots 3 to 4 px out in color3. Other
	 * phases draw nothing. Colours are 0xRRGGBB values split into channels, and the caller's paint
	 * is left in fill style.
	 */
	void drawParticle (Canvas canvas,int p, int x, int y, int color1, int color2, int color3, Paint paint)
	{
		paint.setStyle(Paint.Style.FILL);//設置填充
		switch (p)
		{
			case 3:case 4://閃亮的星
				paint.setColor(Color.rgb(255, 254, 236));
				canvas.drawRect(x, y,
						x + 2, y + 2, paint);
				break;

			case 5:case 6:
				paint.setColor(Color.rgb((color1 & 0xff0000) >> 16, (color1 & 0xff00) >> 8, color1 & 0xff));
				canvas.drawRect(x, y - 2,
						x + 1, y + 3, paint);
				canvas.drawRect(x - 2, y,
						x + 3, y + 1, paint);
				break;

			case 7:case 8:				
				{
					paint.setColor(Color.rgb(
							(color2 & 0xff0000) >> 16
							,(color2 & 0xff00) >> 8
							,color2 & 0xff
							));
					
					canvas.drawRect(
							x - 3,  y,
							x - 1, y + 1, paint);
					canvas.drawRect(
							x + 2,  y,
							x + 4, y + 1, paint);
					canvas.drawRect(
									x,		y - 3,
									x + 1, y - 1, paint);
					canvas.drawRect(
									x, 		y + 2,
									x + 1, 	y + 4, paint);
				}
				break;

			case 9:case 10:				
				{
					paint.setColor(Color.rgb((color3 & 0xff0000) >> 16
							,(color3 & 0xff00) >> 8
							,color3 & 0xff));
					
					canvas.drawRect(x - 4,
									y,
									x - 3, y + 1, paint);
					canvas.drawRect(x + 3,
									y,
									x + 4, y + 1, paint);
					canvas.drawRect(x     ,
									y - 4,
									x + 1, y - 3, paint);
					canvas.drawRect(x     ,
									y + 3,
									x + 1, y + 4, paint);
				}				
				break;	
		}
	}

	/**
	 * Returns [minX, minY, width, height] of frame 0, not the current frame, relative to the
	 * anchor and mirrored when rotate is set; with no data it returns four zeros. Min and max
	 * start at 0, so the box always includes the anchor: one entry at (-10, -40) sized 20x40 gives
	 * [-10, -40, 20, 40].
	 */
	public short[] getFrameRectangle()
	{
		short spriteRect[] = new short[4];
		   boolean rotateY = getRotate();

	/* 判斷是否有有效數據 */ 
	   if (frames == null || frames.length <= 0)
		   return spriteRect;

	   if (fragments == null)
		   return spriteRect;

	   byte[] frameData = this.frames[0];
	   if (frameData == null)
		   return spriteRect;
	   
	   int offset = 0;
	   int fragment;
	   int frSize = frameData.length;
	   int shiftX;
	   int shiftY;
	   int transformType;
	   
	   int maxX = 0, maxY = 0, minX = 0, minY = 0;
	   
	   while(offset < frSize)
	   {
       fragment = frameData[offset++];
       byte fragmentIndex = frameData[offset++];
       shiftX = frameData[offset++];
       shiftY = frameData[offset++];
       transformType = frameData[offset++];

	   /* 判斷片段是否有效 */
		   if ((fragment < 0) || fragment >= (fragments.length)
           || fragments[fragment] == null) {
			   continue;
		   }
		   byte fragmentData[] = fragments[fragment];
		   // The offset is used as a signed byte here; negative values read the first record.
		   if(fragmentIndex < 0)
			   fragmentIndex = 0;

		   short _sw = Common.byte2short(fragmentData[fragmentIndex + FRAGMENT_W]);
		   short _sh = Common.byte2short(fragmentData[fragmentIndex + FRAGMENT_H]);

		   //旋转90度的片断宽高互换
		   int drawW;
		   int drawH;
		   // Transforms 3 and 5 swap width and height for the drawn size.
		   if(transformType != 3
				   && transformType != 5)
		   {
			   drawW = _sw;
			   drawH = _sh;
		   }
		   else
		   {
			   drawW = _sh;
			   drawH = _sw;
		   }
		   
		   if(rotateY)
		   {
			   switch(transformType)
			   {
				   case 0:
				   case 1:
				   case 2:
				   case 4:
					   shiftX = -shiftX - _sw;
					   break;
				   case 3:
				   case 5:
					   shiftX = -shiftX - _sh;
					   break;
			   }
		   }
		   
		   if (shiftX < minX)
			   minX = shiftX;
		   if (shiftX + drawW > maxX)
			   maxX = shiftX + drawW;

		   if (shiftY < minY)
			   minY = shiftY;
		   if (shiftY + drawH > maxY)
			   maxY = shiftY + drawH;
	   }
	   spriteRect[0] = (short) (minX);
	   spriteRect[1] = (short) ((minY));
	   spriteRect[2] = (short) (maxX - minX);
	   spriteRect[3] = (short) ((maxY - minY));
	   return spriteRect;
	}
	
	/**
	 * Builds a random armoured character with no shoulder, cloak, colours, particles or mount.
	 */
	public static GameSprite createRandomArmSprite(boolean isBattle)
	{
		return createSpriteByID( Common.rand(0, 1),Common.rand(1, 2), 
				Common.rand(0, 3), Common.rand(0, 4),Common.rand(33, 34),
				Common.rand(64, 66), Common.rand(73, 82),0, 0, 0, 0, 0,0, 0, 0,0,isBattle);
	}
	
	public static GameSprite createRandomSprite(boolean isBattle)
	{
	    // Picks a weapon type up to WEAPON_STAFF, replacing 24 with 23.
	    int Weapons_id = Common.rand(12,WEAPON_STAFF);
	    if(Weapons_id == 24)				        
	    	Weapons_id = 23; 
		
		return createRandomSprite(Weapons_id, Common.rand(0, 1),isBattle);
	}
	
    /**
     * Random body, hair, helmet, armour, shield and colours. The weapon icon comes from the fixed
     * 33-entry list indexed by rand(0, 32). The cloak 1278 is below 1314, so createSpriteByID
     * turns it into no cloak, and no mount is set.
     */
    public static GameSprite createRandomSprite(int Weapons,int playerStyle,boolean isBattle)
        {
                int bodytypeID = Common.rand(1,4);
                int hairID = Common.rand(0, 3);
                int toukuiID = Common.rand(0,25);
                int toukuiTypeID = Common.rand(0,3);
                int KuijiaID = Common.rand(258,274);
                int KuijiaTypeID = Common.rand(0,3);
                int dunpaiID = Common.rand(500,507);
                int dunpaitypeID = Common.rand(0,3);
                int weaponColorID = Common.rand(0,3);

            //随机武器图标
                int weaponIndex = Common.rand(0,32);
                int[] weaponList = new int[]{
                        765, 766, 767, 797, 798, 1039, 1040, 811, 812, 813, 845, 846, 1087,
                        860, 861, 862, 892, 893, 894, 907, 908, 909, 922, 923, 924,
                        937, 938, 939, 971, 972, 973, 985, 986
                        };

            return createSpriteByID(
            		 playerStyle,
                     bodytypeID,
                     hairID,
                     toukuiID,
                     KuijiaID,
                     dunpaiID,
                     weaponList[weaponIndex],
                     Common.rand(1261, 1266),//肩甲
                     1278,//披风
                     toukuiTypeID,
                     KuijiaTypeID,
                     dunpaitypeID,
                     weaponColorID,
                     Common.rand(0, 3),
                     0,
                     0,
                     0,
                     0,
                     isBattle);   
}
}
