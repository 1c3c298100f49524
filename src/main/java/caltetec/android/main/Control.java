/*
 * Holds one game command, a type byte in ctype plus either fixed slots (four bytes, four shorts,
 * two ints) or tagged lists of integers and texts, and moves it to and from bytes. Factories fill
 * the slots, toByte and fromByte use a 12-byte fixed layout, and types from 80 up or below zero
 * take the tagged layout instead; compress and compressList pack runs of records that share one
 * model id. Received controls wait in static queues, one per model id in hashList, plus pet
 * queues, jumpQueue and the toBeAdd follow moves. hashExecute advances each queue head once per
 * call through execute, which dispatches on ctype to an exec_ method that changes World models and
 * returns a status byte. allClear empties every shared queue.
 */
package caltetec.android.main;

import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;
import com.lannerio.soc.hk.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import caltetec.android.view.EquipView;

public class Control {
	/**
	 * isNewVersion compares ctype against this, so PYLON (80), EXT, TALKINGGAME, TEMPLATE and the
	 * TEST_ types all go through generateBytes and generateControl rather than the fixed 12-byte
	 * switch.
	 */
	private static final byte NEW_VERSION = 80;
	
	/**
	 * Outgoing controls are staged here; getSingleListHex and getSingleListtoHex move them into
	 * sendList and then empty this vector.
	 */
	public static Vector singleList = new Vector();
	
	/**
	 * Maps an Integer model id to a Vector of that model's pending controls; hashExecute only ever
	 * tries element 0, hashAddWithKey appends at the tail and hashInsert pushes to the head.
	 */
	private static Hashtable hashList = new Hashtable();
	
	/**
	 * Holds JUMP_IN and JUMP_OUT controls in arrival order so hashExecute runs jumps in one global
	 * order, whichever model queue they sit in.
	 */
	private static Vector jumpQueue = new Vector();
	
	/**
	 * The hex helpers append to this vector and encode all of it, so earlier entries stay in it
	 * and are encoded again until allClear empties it.
	 */
	public static Vector sendList = new Vector();
	
	public static Vector eventResult = new Vector();
	
	/**
	 * Newest request first; reqAdd caps its length at MAX_REQ_CONTROL_SIZE.
	 */
	public static Vector reqList = new Vector();
	
	/**
	 * Pet move queues keyed by the owner's model id, filled by petHashAdd from exec_MOVE and
	 * drained one head per owner by petHashExecute.
	 */
	public static Hashtable petControlQueueList = new Hashtable();
	
	public static int MAX_REQ_CONTROL_SIZE = 5;
	
	/**
	 * Twelve bytes whose type byte is 127 (the ERROR and DEFAULT value); written in place of a
	 * null control by controlListToHexStr, and its first four bytes by battleControlListToByte.
	 */
	public final static byte[] DEFAULT_CONTROL = {127,0,0,0,0,0,0,0,0,0,0,0};
	
	/**
	 * Maps the id of a model that just finished a move to a PASSIVE_MOVE for the next group
	 * member; hashExecute moves the entry into hashList once the group's queue head is itself a
	 * move.
	 */
	static Hashtable toBeAdd = new Hashtable();
	
	public final static byte ERROR 	= (byte) 127;
	
	/**
	 * World command types stored in ctype; each value picks a case in execute, toByte and
	 * fromByte.
	 */
	public final static byte MOVE 	= 0x01;
	public final static byte HEAD_MOVE 	= 0x02;
	public final static byte REVIVE 	= 0x03;
	public final static byte JUMP 	= 0x04;
	public final static byte LOGIN 	= 0x05;
	public final static byte LOGOUT = 0x06;
	public final static byte JUMP_IN = 0x07;
	public final static byte LOCALJUMP = 0x08;
	public final static byte JUMP_OUT = 0x09;
	public final static byte PASSIVE_MOVE = 0x0A;
	
	public final static byte EMOTION = 0x0B;
	
	public final static byte ALTER			= 0xC;
	public final static byte BAG			= 0xE;
	
	public final static byte MISSION		= 0xD;
	
	public final static byte SHOP			= 0x0F;
	public final static byte TRADE			= 0x10;
	public final static byte GEM			= 0x11;
	public final static byte TIME_POWER	= 0x12;
	public final static byte ALTER_PET	= 0x13;
	
	public final static byte SKILL			= 0x14;
	
	/**
	 * BATTLE and TO_BATTLE share the value 50, so the three-argument constructor's TO_BATTLE
	 * branch fills a BATTLE control.
	 */
	public final static byte BATTLE					= 50;
	
	/**
	 * Holds the same value as HEAD_MOVE.
	 */
	public final static byte TEAM_CTRL					= 0x2;
	
	public final static byte INVITE				= 0x21;
	public final static byte JOIN					= 0x22;
	public final static byte KICK					= 0x23;
	public final static byte LEAVE					= 0x24;
	
	public final static byte REQ_INVITE			= 0x25;
	public final static byte REQ_JOIN				= 0x26;
	public final static byte REQ_PK					= 0x28;
	public final static byte REQ_JOIN_COUNTRY		= 0x29;
	
	public final static byte REQ_CALL_TELEPORT		= 42;

	public final static byte STORE = 39;
	public final static byte TRANSFER = 73;

	public final static byte PYLON = 80;
	public final static byte EXT = 81;
	public final static byte TALKINGGAME = 82;

	public final static byte TEMPLATE = 120;
	public final static byte TEST_CALC = 124;

	/**
	 * Stored in byte2 of a MOVE; exec_MOVE moves the model's pet instead of the model when it
	 * equals MOVE_TYPE_PET.
	 */
	public final static byte MOVE_TYPE_PLAYER= 0;
	public final static byte MOVE_TYPE_PET= 1;
	
	public final static byte PET_AGE= 4;
	public final static byte PET_HUNGET= 1;

	/**
	 * Resolved target model; exec_MOVE, exec_HEAD_MOVE, exec_JUMP_OUT and exec_BATTLE set it, and
	 * hashExecute reads it after a finished move to find the next group member.
	 */
	public Model model			= null;
	/**
	 * Models that exec_JUMP_IN places into the World; while it is null a JUMP_IN does nothing and
	 * reports done.
	 */
	public Model[] jumpModel  = null;
	public byte ctype			= 0;
	/**
	 * execute raises counter by one on each call and returns 1 without dispatching once it reaches
	 * maxCounter, so a multi-frame control such as a move runs maxCounter times.
	 */
	public int counter			= 0;
	public int maxCounter		= 1;
	public boolean hasAnime		= true;
	
	public String msg			= null;
	
	/**
	 * These four lists carry the payload only for tagged types; the fixed layout ignores them and
	 * the tagged layout ignores the slot fields.
	 */
	private List<Integer> signedIntegers = new ArrayList<Integer>(); 
	private List<Integer> positiveIntegers = new ArrayList<Integer>(); 
	private List<String> asciiTexts = new ArrayList<String>();
	private List<String> utfTexts = new ArrayList<String>();

	/**
	 * Generic payload slots; each type uses its own subset, and toByte and fromByte fix where each
	 * slot sits in the 12 bytes.
	 */
	public byte byte0;
	public byte byte1;
	public byte byte2;
	public byte byte3;
	public short short0;
	public short short1;
	public short short2;
	public short short3;
	public int int0;
	public int int1;
	
	public Control(){
		
	}

	/**
	 * Fills four bytes and three shorts and leaves short3 at zero; createAnimeActor and
	 * createAnimeTarget use it.
	 */
	public Control(byte t, byte first, byte second, byte third, byte fourth, short first1, short second1, short third1){
		ctype = t;		
		byte0 = first;
		byte1 = second;
		byte2 = third;
		byte3 = fourth;
		short0 = first1;
		short1 = second1;
		short2 = third1;
	}

	/**
	 * Fills three bytes and four shorts and leaves byte3 at zero; createDefend, createEscape and
	 * createAttack use it.
	 */
	public Control(byte t, byte first, byte second, byte third, short first1, short second1, short third1, short fourth1){
		ctype = t;
		byte0 = first;
		byte1 = second;
		byte2 = third;
		short0 = first1;
		short1 = second1;
		short2 = third1;
		short3 = fourth1;
	}

	/**
	 * Battle constructor: int arguments are cut down to byte or short and placed by type, and any
	 * other type gets only ctype and byte0. Byte and short arguments widen to int, so calls with
	 * six such values land here too.
	 */
	public Control(byte t, byte first, int value0, int value1, int value2, int value3){
		ctype = t;
		byte0 = first;
		switch(t){
		case BATTLE_ATTACK:
			byte1 = (byte) value0;
			break;
		case BATTLE_SKILL:
			short0 = (short) value0;
			short1 = (short) value1;
			short2 = (short) value2;
			break;
		case BATTLE_USE_SKILL:
			byte1 = (byte) value0;
			byte2 = (byte) value1;
			break;
		case BATTLE_ANIME:
			short0 = (short) value0;
			short1 = (short) value1;
			byte2 = (byte) value2;
			byte3 = (byte) value3;
			break;
		// Affect controls copy byte1 into byte3 and short1 into short2; for example value0 5,
		// value1 1, value2 100, value3 30 give byte1 5, byte2 1, byte3 5, short0 100, short1 30,
		// short2 30.
		case BATTLE_AFFECT:
		case BATTLE_AFFECT_BUFF:
			byte1 = (byte) value0;
			byte2 = (byte) value1;
			byte3 = byte1;
			short0 = (short) value2;
			short1 = (short) value3;
			short2 = short1;
			break;
		case BATTLE_AFFECT_REMOVE:
			byte1 = (byte) value0;
			byte2 = (byte) value1;
			short1 = (short) value3;
			break;
		}
	}
	
	/**
	 * tid always goes to int0; how mid is used depends on the type, and other types keep their
	 * defaults.
	 */
	public Control(byte t, int tid, int mid){ 
		ctype 		= t;
		int0 	= tid;
		if(t == MOVE || t == HEAD_MOVE || t == PASSIVE_MOVE){
			byte0 	= (byte) mid;
			byte1 = PIXEL_STEP;
		}else if(t == ATTACK)
			byte0 	= (byte) mid;
		else if(t == LOCALJUMP){
			// LOCALJUMP splits mid into its low two bytes: mid 0x0312 gives byte0 0x12 and byte1
			// 0x03.
			byte0 = (byte) (0x000000ff&mid);
			byte1 = (byte) (0x000000ff&(mid>>8));
		}else if(t == INVITE || t == KICK)
			int1 	= mid;
		else if(t == TO_BATTLE)
			short0 = (short)mid;
	}
	
	/**
	 * The six-argument call puts targetCount in byte1 and skillID in byte2 through the
	 * BATTLE_USE_SKILL case, and the three target shorts are then set directly.
	 */
	public static Control createUseSkill(byte actorIndex, byte targetCount, byte skillID, short t0, short t1, short t2){
		Control control = new Control(BATTLE_USE_SKILL, actorIndex, targetCount, skillID, 0, 0);
		control.short0 = t0;
		control.short1 = t1;
		control.short2 = t2;
		
		return control;
	}
	
	/**
	 * Maps its arguments straight onto the byte-plus-three-shorts constructor: animeType to byte0,
	 * actorIndex to byte1, and so on.
	 */
	public static Control createAnimeActor(byte animeType, byte actorIndex,
			byte targetCount, byte shortCount, short first, short second, short third){
		Control control = new Control(ANIME_ACTOR, animeType, actorIndex, targetCount, shortCount, first, second, third);
		return control;
	}

	/**
	 * Puts 0xff in byte0, which create_ANIME_TARGET also uses when no first byte is given.
	 */
	public static Control createAnimeTarget(byte actorIndex, byte targetIndex, byte targetCount, short first,  short second){
		Control control = new Control(ANIME_TARGET, (byte)0xff, actorIndex, targetIndex, targetCount, first, second, (short)0);
		return control;
	}
	
	public final static byte DEFAULT = (byte) 127;
	/**
	 * Length of every fixed-layout record; fromByte pads shorter input to this size and compress
	 * steps through its input in this size.
	 */
	public final static int  DATA_SIZE = 12;
	/**
	 * battleControlListToByte keeps only the first four bytes of each record: the type and bytes 1
	 * to 3.
	 */
	public final static int  BATTLE_DATA_SIZE = 4;
	public final static int  INIT = 1;
	
	public final static byte ANIME_TARGET = 71;
	public final static byte ANIME_ACTOR = 70;
	
	public final static byte ANIME_TYPE_PHYSIC 	= 20;
	public final static byte ANIME_TYPE_MAGIC 	= 21;
	public final static byte ANIME_TYPE_USE_SKILL 	= 3;
	public final static byte ANIME_TYPE_GUN 	= 30;
	
	public final static byte ANIME_TYPE_ATTACK 	= 1;
	public final static byte ANIME_TYPE_CRITICAL		= 13;
	public final static byte ANIME_TYPE_DEFEND 	= 2;
	public final static byte ANIME_TYPE_USE_ITEM 	= 4;
	public final static byte ANIME_TYPE_ESCAPE 	= 5;
	public final static byte ANIME_TYPE_ESCAPE_FAIL 	= 6;
	public final static byte ANIME_TYPE_NO_ACTION 	= 7;
	public final static byte ANIME_TYPE_STAND		= 12;
	public final static byte ANIME_TYPE_NO_ANIME		= 0;
	public final static byte ANIME_TYPE_HIT			= 10;
	public final static byte ANIME_TYPE_MISS		= 11;
	public final static byte ANIME_TYPE_BLESS		= 14;
	public final static byte ANIME_TYPE_CURSE		= 15;
	public final static byte ANIME_TYPE_RESURRECT		= 16;
	public final static byte ANIME_TYPE_POISON		= 22;
	public final static byte ANIME_TYPE_SHAKE		= 17;
	public final static byte ANIME_TYPE_RELIVE		= 23;
	public final static byte ANIME_TYPE_ATTRIBUTE_UP	= 24;
	public final static byte ANIME_TYPE_ATTRIBUTE_DOWN	= 25;
	public final static byte ANIME_TYPE_HPDOT	= 26;
	public final static byte ANIME_TYPE_HPGOT	= 27;
	public final static byte ANIME_TYPE_MPDOT	= 28;
	public final static byte ANIME_TYPE_MPGOT	= 29;

	/**
	 * Battle action codes; the AFFECT_TIME and AFFECT_ONCE names share values with BATTLE_AFFECT
	 * and BATTLE_AFFECT_BUFF, so each pair runs the same switch cases.
	 */
	public final static byte BATTLE_ATTACK = 51;
	public final static byte BATTLE_SKILL = 52;
	public final static byte BATTLE_DEFEND = 53;
	public final static byte BATTLE_ESCAPE = 54;
	public final static byte BATTLE_USE_SKILL = 55;
	public final static byte BATTLE_USE_ITEM = 56;
	public final static byte BATTLE_ANIME = 57;
	public final static byte BATTLE_NO_ACTION = 58;
	public final static byte BATTLE_AFFECT = 60;
	public final static byte BATTLE_AFFECT_TIME = 60;
	public final static byte BATTLE_AFFECT_BUFF = 61;
	public final static byte BATTLE_AFFECT_ONCE = 61;
	public final static byte BATTLE_AFFECT_REMOVE = 62;
	public final static byte BATTLE_OP_NORMAL = 0;
	/**
	 * exec_BATTLE treats op 2 as the start of a battle.
	 */
	public final static byte BATTLE_OP_START = 2;
	
	public final static byte C_HURT_ALIVE	= 0;
	public final static byte C_HURT_DIE	= 1;
	
	
	public final static byte C_ATTACK_UNCHECK = 0;
	public final static byte C_ATTACK_CHECKED = 1;
	
	public final static byte C_NORMAL			= 0;
	public final static byte C_MINI_GAME	= 1;
	
	public final static boolean IS_CLIENT = false;
	/**
	 * exec_MOVE splits 24 pixels into steps of this size, so a normal step takes 24/6 = 4 calls;
	 * the fast step takes 3 and the slow one 6.
	 */
	public final static byte PIXEL_STEP = 6;

	public final static byte PIXEL_STEP_SLOW = 4;
	public final static byte PIXEL_STEP_FAST = 8;

	public final static byte STEP_GRID = 4;
	public static final byte ATTACK = 0x3;
	public static final byte TO_BATTLE = 50;
	
	public static final byte SHOP_OP_BUY = 1;
	public static final byte SHOP_OP_SELL = 2;
	public static final byte SHOP_OP_SKILL_LEARN = 3;
	public static final byte SHOP_OP_SKILL_DROP = 4;
	public static final byte SHOP_OP_CLOSE = 5;
	public final static byte SHOP_OP_COMPOSE = 6;
	public final static byte SHOP_OP_SMITH = 7;
	public static final byte CONTROL_SHOP_OP_REVIRE = 9;
	

	public static final byte STORE_OP_PUT = 1;
	public static final byte STORE_OP_GET = 2;
	public static final byte STORE_OP_UPGRADE = 3;
	public static final byte STORE_OP_OPEN_REMOTE = 4;
	public static final byte STORE_OP_FARM_PUT = 5;
	public static final byte STORE_OP_FARM_GET = 6;
	
	public static final byte BAG_OP_CHANGE 	= 1;
	public static final byte BAG_OP_EQUIP 	= 2;
	public static final byte BAG_OP_UNEQUIP = 3;
	public static final byte BAG_OP_MOVE 	= 4;
	public static final byte BAG_OP_USE 	= 5;
	public static final byte BAG_OP_DUMP 	= 6;
	public static final byte BAG_OP_REPAIR = 7;
	public static final byte BAG_OP_BIND = 8;
	public static final byte BAG_OP_CHANGE_BYPOS = 9;
	public static final byte BAG_OP_CHEST = 10;
	public static final byte BAG_OP_CHANGE_DUR = 11;
	public static final byte BAG_OP_CHANGE_MAIL = 12;
	public static final byte BAG_OP_ITEM_SET = 13;
	public static final byte BAG_OP_DECOMPOSE = 14;
	public static final byte BAG_OP_UPGRADE = 15;
	public static final byte BAG_OP_IDENTIFY = 16;
	public static final byte BAG_OP_EQUIP_MONSTER = 17;
	public static final byte BAG_OP_UNEQUIP_MONSTER = 18;
	
	public static final byte GEM_OP_ADD = 0;
	public static final byte GEM_OP_SUCCESS = 1;
	public static final byte GEM_OP_FAIL = 2;
	
	public static final byte TIME_POWER_OP_ADD = 0;
	public static final byte TIME_POWER_OP_REMOVE = 1;
	
	public static final byte SKILL_OP_ATTACH_ITEM = 1;
	public static final byte SKILL_OP_DETACH_ITEM = 2;
	public static final byte SKILL_OP_ATTACH_SKILL = 3;
	public static final byte SKILL_OP_DETACH_SKILL = 4;
	public static final byte SKILL_OP_ATTACH = 5;
	public static final byte SKILL_OP_DETACH = 6;

	public static final byte MISSION_OP_START = 1;
	public static final byte MISSION_OP_DELETE = 2;
	public static final byte MISSION_OP_FINISH = 4;
	public static final byte MISSION_OP_RESET = 5;

	public static final byte AUDIT_MISSION = 1;
	public static final byte AUDIT_ADDPOINT = 2;
	public static final byte AUDIT_SKILL = 3;
	public static final byte AUDIT_BAG = 4;
	public static final byte AUDIT_STORE = 5;
	public static final byte AUDIT_NPC_TRADE = 6;
	public static final byte AUDIT_PLAYER_TRADE = 7;
	public static final byte AUDIT_CMD = 8;
	public static final byte AUDIT_NOT_CHECK = 10;

	/**
	 * Bit flags that hashExecute merges with |= across executions; exec_BATTLE's return of 5 is
	 * RESULT_DONE | RESULT_BATTLE_UPDATE.
	 */
	public static final byte RESULT_NONE = 0;
	public static final byte RESULT_DONE = 1;
	public static final byte RESULT_WORLD_UPDATE = 2;
	public static final byte RESULT_BATTLE_UPDATE = 4;
	public static final byte RESULT_BATTLE_START = 8;

	/**
	 * Values for the static error field, set by invite, inviteNew, leave and transfer.
	 */
	public static final int ERROR_MODEL_NULL = 1;
	public static final int ERROR_NOT_LEADER = 2;
	public static final int ERROR_NOT_IN_GROUP = 3;
	public static final int ERROR_TOO_MANY_MEMBER = 4;
	public static final int ERROR_ALREADY_IN_GROUP = 5;
	public static final int ERROR_JOIN_MYSELF = 6;
	public static final byte ERROR_RELOGIN = 1;
	public static final byte ERROR_NOT_LOGIN = 2;
	public static final byte ERROR_WRONG_SESSION = 3;

	public static final byte HANDOVER_TAG = 1;
	/**
	 * Counts members other than the leader, so a full group is the leader plus four.
	 */
	public static final byte MAX_TEAM_MEMBER = 4;
	public static final byte PLAN_MISS = -1;

	/**
	 * Last team error; the invite methods set it only when the local player is one of the two
	 * models, except for null models.
	 */
	public static int error = 0;

	public final static byte OP_ADD = 1;
	public final static byte OP_SUBTRACT = 2;
	public final static byte OP_MULTIPLY = 3;
	public final static byte OP_DIVIDE = 4;
	
	/**
	 * Goes through the six-argument constructor, so power ends up in short1 and byte1 and byte2
	 * are zero.
	 */
	public static Control createAffectRemove(byte actor, short power){
		return new Control(BATTLE_AFFECT_REMOVE, actor, 0, 0, 0, power);
	}
	/**
	 * The BATTLE_AFFECT_BUFF case places affectType in byte1 and byte3, opcode in byte2, hpScale
	 * in short0, and mpScale in short1 and short2.
	 */
	public static Control createAffectOnce(byte actor, byte affectType, byte opcode, short hpScale, short mpScale){
		return new Control(BATTLE_AFFECT_ONCE, actor, affectType, opcode, hpScale, mpScale);
	}
	
	public static Control createAffectTime(byte actor, byte affectType, byte opcode, short hpAdd, short mpAdd){
		return new Control(BATTLE_AFFECT_TIME, actor, affectType, opcode, hpAdd, mpAdd);
	}
	
	public static Control createUseSkill(byte actor, byte target, byte skillID){
		return new Control(BATTLE_USE_SKILL, actor, target, skillID, 0, 0);
	}
	
	/**
	 * Byte and short arguments choose the three-bytes-four-shorts constructor, so only byte0
	 * carries the actor.
	 */
	public static Control createDefend(byte actor){
		return new Control(BATTLE_DEFEND, actor, (byte)0, (byte)0, (short)0, (short)0, (short)0, (short)0);
	}
	
	public static Control createEscape(byte actor){
		return new Control(BATTLE_ESCAPE, actor, (byte)0, (byte)0, (short)0, (short)0, (short)0, (short)0);
	}
	
	/**
	 * Here byte0 and byte1 hold counts instead of battle indexes, and toByte writes them at bytes
	 * 1 and 2.
	 */
	public static Control createAttack(byte attackerCount, byte defenserCount){
		return new Control(BATTLE_ATTACK, attackerCount, defenserCount, (byte)0, (short)0, (short)0, (short)0, (short)0);
	}
	
	/**
	 * Adds member to leader's group and returns 0, or returns a negative code with no change: -1
	 * null model, -6 self, -5 leader already follows someone else, -4 member already grouped, -2
	 * already listed, -3 group full.
	 */
	public static int invite(Model leader, Model member){
		if(leader == null || member == null){
			error = ERROR_MODEL_NULL;
			return -1;
		}
		if(leader == member){
			if(leader == World.myPlayer)
				error = ERROR_JOIN_MYSELF;
			return -6;
		}
		// A model whose leader field points to another model is itself a follower and cannot lead.
		if(leader.leader != null && leader.leader != leader){
			if(leader == World.myPlayer ||  member == World.myPlayer)
				error = ERROR_NOT_LEADER;
			return -5;
		}
		if(member.leader != null){
			if(member ==World.myPlayer ||  leader == World.myPlayer)
				error = ERROR_ALREADY_IN_GROUP;
			return -4;
		}
		// The first invite makes the leader lead itself and gives it an empty member list.
		if(leader.members == null){
			leader.members = new Vector();
			leader.leader  = leader;
		}else if(leader.members.contains(member)){
			if(leader == World.myPlayer || member == World.myPlayer)
				error = 	ERROR_ALREADY_IN_GROUP;
			return -2;		
		}
		// Counts only the members list, so a fifth member is refused with -3.
		if(leader.members.size()>= MAX_TEAM_MEMBER){
			if(leader == World.myPlayer || member == World.myPlayer)
				error = ERROR_TOO_MANY_MEMBER;
			return -3;
		}
		// The new member is placed on the last member's cell and facing, or on the leader's when
		// the list is empty, so the group moves as a trail.
		Model last = leader;
		if(leader.members.size()> 0)
			last = (Model) leader.members.lastElement();
		member.setPosition(last.gx, last.gy);
		member.setDir(last.dir);
		leader.members.addElement(member);
		member.leader = leader;
		member.groupID = leader.id;
		leader.groupID = leader.id;
		if(World.myPlayer!=null && leader != World.myPlayer){
			Model myLeader = World.myPlayer.leader;
		}
		return 0;
	}
	
	/**
	 * Like invite, but the group is looked up through the inviter's own leader, so inviting
	 * through a follower adds to the real group, and the -5 check is not made.
	 */
	public static int inviteNew(Model leader, Model member){
		if(leader == null || member == null){
			error = ERROR_MODEL_NULL;
			return -1;
		}
		if(leader == member){
			if(leader == World.myPlayer)
				error = ERROR_JOIN_MYSELF;
			return -6;
		}
		// A model with no leader is taken as the group leader itself.
		Model ptLeader = leader.leader;
		if(ptLeader == null )
			ptLeader = leader;
		if(member.leader != null){
			if(member ==World.myPlayer ||  leader == World.myPlayer)
				error = ERROR_ALREADY_IN_GROUP;
			return -4;
		}
		if(ptLeader.members == null){
			ptLeader.members = new Vector();
			ptLeader.leader  = leader;
		}else if(ptLeader.members.contains(member)){
			if(leader == World.myPlayer || member == World.myPlayer)
				error = 	ERROR_ALREADY_IN_GROUP;
			return -2;		
		}
		if(ptLeader.members.size()>= MAX_TEAM_MEMBER){
			if(leader == World.myPlayer || member == World.myPlayer)
				error = ERROR_TOO_MANY_MEMBER;
			return -3;
		}
		Model last = ptLeader;
		if(ptLeader.members.size()> 0)
			last = (Model) ptLeader.members.lastElement();
		member.setPosition(last.gx, last.gy);
		member.setDir(last.dir);
		ptLeader.members.addElement(member);
		member.leader = ptLeader;
		member.groupID = ptLeader.id;
		ptLeader.groupID = ptLeader.id;
		if(World.myPlayer!=null && leader != World.myPlayer){
			Model myLeader = World.myPlayer.leader;
		}
		return 0;
	}



	/**
	 * Returns 1 when the model is in no group, -2 when its leader does not lead itself, -3 when
	 * the leader has no member list, and 0 after detaching.
	 */
	public static int leave(Model leaver){
		if(leaver == null){
			error = ERROR_MODEL_NULL;
			return -1;
		}
		Model leader = leaver.leader;
		if(leader == null)
			return 1;
		// Only a model that is its own leader has a valid member list.
		if(leader.leader != leader){
			error = ERROR_NOT_LEADER;
			return -2;
		}
		if(leader.members == null){
			error = ERROR_NOT_IN_GROUP;
			return -3;
		}
		
		// Pending follow moves for the leader and every member are dropped and all members are put
		// on the leader's cell first, so nobody keeps moving toward a group that no longer exists.
		Enumeration e;
		Model m;
		toBeAdd.remove(new Integer(leader.id));
		e = leader.members.elements();
		while(e.hasMoreElements()){
			m = (Model)e.nextElement();
			toBeAdd.remove(new Integer(m.id));
			m.setPosition(leader.gx, leader.gy);
			m.setDir(leader.dir);
		}
		// When the leader itself leaves, every member is released and the group is dissolved;
		// otherwise only the leaver goes.
		if(leader == leaver){
			e = leader.members.elements();
			while(e.hasMoreElements()){
				m = (Model) e.nextElement();
				m.leader = null;
				m.groupID = -1;
			}
			leader.members.removeAllElements();
			leader.members = null;
			leader.leader = null;
			leader.groupID = -1;
		}else{
			leaver.leader = null;
			leaver.groupID = -1;
			leader.members.removeElement(leaver);
			if(leaver.isSoldier())
				World.removeFromSoldierList(leaver.id);
			if(leader.members.isEmpty()){	
				leader.members = null;
				leader.leader = null;
				leader.groupID = -1;
			}
		}
		// Team changes reset the player that ViewDraw treats as active back to the local player.
		ViewDraw.activePlayer = World.myPlayer;
		return 0;
	}
	/**
	 * Makes leader the new head of its current group: returns 1 when ungrouped or already leading,
	 * -3 when the old leader has no member list, 0 after the handover.
	 */
	public static int transfer(Model leader){
		if(leader == null){
			error = ERROR_MODEL_NULL;
			return -1;
		}
		Model oldLeader = leader.leader;
		if(oldLeader == null)
			return 1;
		if(oldLeader.members == null){
			error = ERROR_NOT_IN_GROUP;
			return -3;
		}
		// Models are compared by id here, so a second Model object with the leader's id also
		// counts as already leading.
		if(oldLeader.id == leader.id)
			return 1;
		if(leader.members == null )
			leader.members = new Vector();
		leader.leader = leader;
		leader.groupID = leader.id;
		Model m;
		Enumeration e;
		toBeAdd.remove(new Integer(oldLeader.id));
		e = oldLeader.members.elements();
		while(e.hasMoreElements()){
			m = (Model)e.nextElement();
			// True only on the pass where the local player, who is the new leader, is met in the
			// old member list; its position is reset and a world update is sent.
			if(leader == World.myPlayer && m == World.myPlayer){
				World.myPlayer.setPosition(leader.gx, leader.gy);
				World.doSend(World.requestWorldUpdate(World.getLoginBlock(),null, true, false));	
			}
			// The new leader and the old leader are skipped here; the old leader is appended last
			// after the loop.
			if(m== leader || m == oldLeader)
				continue;
			toBeAdd.remove(new Integer(m.id));
			m.leader = leader;
			m.setPosition(leader.gx, leader.gy);
			m.setDir(leader.dir);
			m.groupID = leader.id;
			leader.members.addElement(m);
		}
		// The old leader loses its own list and becomes the last follower, on the new leader's
		// cell and with its facing.
		oldLeader.members.removeAllElements();
		oldLeader.members = null;
		oldLeader.leader = leader;
		oldLeader.setPosition(leader.gx, leader.gy);
		oldLeader.setDir(leader.dir);
		oldLeader.groupID = leader.id;
		leader.members.addElement(oldLeader);
		ViewDraw.activePlayer = World.myPlayer;
		return 0;
	}
	
	/**
	 * Drops keys whose queue is null or empty, so hashList only keeps models with pending work.
	 */
	public static void hashClean(){
		Enumeration e = hashList.keys();
		Object k;
		Vector  v;
		while(e.hasMoreElements()){
			k = e.nextElement();
			if(k ==null)
				continue;
			v = (Vector)hashList.get(k);
			if(v == null || v.isEmpty())
				hashList.remove(k);
		}
	}
	
	/**
	 * A null model counts as busy (false), and a model with no queue counts as idle.
	 */
	public static boolean queueIsEmpty(Model model){
		if(model == null)
			return false;
		if(hashList == null)
			return true;
		Vector v = (Vector)hashList.get(new Integer(model.id));
		if(v== null )
			return true;
		return v.isEmpty();
	}
	
	/**
	 * Moves staged controls into sendList and hex-encodes the whole of sendList, zipped when
	 * bZipped is set.
	 */
	public static String getSingleListHex(boolean bZipped){
		Enumeration e = singleList.elements();
		while(e.hasMoreElements())
			sendList.addElement(e.nextElement());

		singleList.removeAllElements();
		return Common.byteToHex(controlListToByte(sendList.elements(), bZipped));
	}
	
	public static String getSingleListtoHex(){
		Enumeration e = singleList.elements();
		while(e.hasMoreElements())
			sendList.addElement(e.nextElement());
		singleList.removeAllElements();
		return Common.byteToHex(controlListToByte(sendList.elements(), false));
	}
	
	public static String controlListToHex(Vector cv, boolean bZipped){
		if(cv==null || cv.isEmpty())
			return "";
		return Common.byteToHex(controlListToByte(cv.elements(), bZipped));
	}
	
	public static void allClear(){
		hashList.clear();
		petControlQueueList.clear();
		singleList.removeAllElements();
		toBeAdd.clear();
		jumpQueue.removeAllElements();
		reqList.removeAllElements();
		World.moveVector.removeAllElements();
		sendList.removeAllElements();
		Common.log3("searchload", "allClear");
	}
	
	/**
	 * Writes each control as a two-byte big-endian length and then its toByte bytes, so a
	 * fixed-layout control takes 14 bytes; any exception is swallowed and leaves the result null.
	 */
	public static byte[] controlListToByte(Enumeration e, boolean bZipped){
		byte[] reuslt = null;
		 ByteArrayOutputStream bos = new ByteArrayOutputStream();
		 DataOutputStream dos = new DataOutputStream(bos);
		try{
			while (e.hasMoreElements()) {
				Control c = (Control) e.nextElement();
				Common.log3("Control_12", "c=" + c);
				byte[] b = c.toByte();
				dos.writeShort(b.length);
				dos.write(b);
			}
			reuslt = bos.toByteArray();
			dos.close();
			bos.close();
		}catch (Exception ex) {
		}
		 // Compression runs on the whole joined stream after all controls are written.
		 if(bZipped)
		 	return compress(reuslt);
		 return reuslt;
	}
	
	// Keeps the shared 4-byte model id once; move and head-move controls shrink to one byte each.
	public static byte[] compress(byte[] data) {
		// Input is read as back-to-back 12-byte fixed records with the model id at bytes 1 to 4 of
		// each. A MOVE keeps only 0xE0 ORed with its direction and a HEAD_MOVE 0xF0 ORed with it;
		// any other record keeps its type byte and bytes 5 to 11, eight bytes in all. For example,
		// two MOVE records for id 263 with directions 2 and 3 become 00 00 01 07 E2 E3, six bytes
		// instead of 24.
		int len = data.length;
		if (len == 0) {
			return new byte[0];
		}

		byte[] out = new byte[data.length];

		// Only the first record's id is kept, so records for other model ids lose theirs;
		// compressList therefore starts a new chunk whenever the id changes.
		System.arraycopy(data, 1, out, 0, 4);

		int j = 4;
		// out is as long as the input and every record shrinks to one or eight bytes, so the
		// writes never pass its end.
		for (int i = 0; i < len; i += 12) {
			if (data[i] == Control.MOVE) {
				out[j] = (byte) (0xe0 | data[i + 5]);
			} else if (data[i] == Control.HEAD_MOVE) {
				out[j] = (byte) (0xf0 | data[i + 5]);
			} else {
				out[j] = data[i];
				j++;
				// Bytes 1 to 4 are skipped because the shared id is already at the start of out.
				System.arraycopy(data, i + 5, out, j, 7);
				j += 7;
				continue;
			}
			j++;
		}
		// Trims the buffer to the bytes actually written.
		byte[] tmp = new byte[j];
		System.arraycopy(out, 0, tmp, 0, j);

		return tmp;
	}

	/**
	 * Rebuilds 12-byte records from compress output, giving each record the four-byte model id
	 * taken from the head; input shorter than the four id bytes gives an empty array.
	 */
	public static byte[] decompress(byte[] data) {
		if (data == null) {
			return null;
		}
		if (data.length == 0) {
			return new byte[0];
		}

		final byte[] default_t = { 0, 0, 0, 0, 0, 0, 0 };

		// Below four bytes there is no complete model id to copy into the records.
		if (data.length < 4) {
			return new byte[0];
		}

		int len = data.length;
		ByteArrayOutputStream bos = new ByteArrayOutputStream(48);
		byte[] temp = new byte[4];
		System.arraycopy(data, 0, temp, 0, 4);
		int i = 4;
		while (i < len) {
			int value = data[i] & 0xff;
			// Bytes from 0xC0 up are one-byte moves; 0xE0 to 0xEF become MOVE and 0xF0 to 0xFF
			// HEAD_MOVE, and 0xC0 to 0xDF are skipped. For example 0xE2 becomes 01, the id, 02 and
			// six zero bytes.
			if (value >= 0xc0) {
				i++;
				if (value < 0xe0 || value > 0xff)
					continue;
				if ((value & 0xf0) == 0xe0) {
					bos.write(Control.MOVE);
				} else {
					bos.write(Control.HEAD_MOVE);
				}
				bos.write(temp, 0, 4);
				bos.write((byte) (value & 0x0f));
				bos.write(default_t, 0, 6);
		    }else if(i + 8 > len)
		    	break;
	    	else{
	    		// Any other byte starts an eight-byte record (the type plus seven payload bytes);
	    		// a shorter tail stops decoding instead of reading past the end.
	    		bos.write(data[i]);
	    		bos.write(temp, 0, 4);
	    		bos.write(data, ++i, 7);
	    		i += 7;
			}
		}

		return bos.toByteArray();
	}

	/**
	 * Splits the controls into runs that share int0, compresses each run, writes it after a
	 * one-byte length and ends the whole list with a 0 byte. Each control's toByte is assumed to
	 * be a 12-byte fixed record. An empty array gives an empty result with no terminator.
	 */
	public static byte[] compressList(Control[] data) {
		int count = data.length;
		if (count <= 0) {
			return new byte[0];
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
		int modelID, _modelID;
		modelID = data[0].int0;
		try {
			bos1.write(data[0].toByte());
			for (int i = 1; i < count; i++) {
				// A run is cut at ((255 - 4) / 8) * 12 = 372 raw bytes, i.e. 31 records, because
				// 31 records compress to at most 4 + 31 * 8 = 252 bytes, which still fits the
				// one-byte length.
				if ((_modelID = data[i].int0) == modelID && bos1.size() < ((255 - 4) / 8) * DATA_SIZE) {
					bos1.write(data[i].toByte());
				} else {
					byte[] temp = compress(bos1.toByteArray());
					bos.write(temp.length);
					bos.write(temp);
					bos1.reset();
					bos1.write(data[i].toByte());
					modelID = _modelID;
				}
			}
			if (bos1.size() > 0) {
				byte[] temp = compress(bos1.toByteArray());
				bos.write(temp.length);
				bos.write(temp);
			}
			// The closing 0 reads as an empty chunk in decompressList and adds no controls.
			bos.write(0);
		}catch (Exception e) {
		}
		return bos.toByteArray();
	}

	/**
	 * Reads length-prefixed chunks, decompresses each and turns every 12-byte record into a
	 * Control; it stops at the end of the data or at a length longer than what remains.
	 */
	public static Control[] decompressList(byte[] data) {
		int x = 0, len = data.length;
		Vector v = new Vector();
		byte[] _data, temp = new byte[12];
		while (x < len) {
			int length = data[x] & 0xff;
			x++;
			// A truncated last chunk is dropped rather than half decoded.
			if (length > len - x)
				break;
			_data = new byte[length];
			System.arraycopy(data, x, _data, 0, length);
			x += length;
			_data = decompress(_data);
			// temp can be reused for every record because fromByte copies the values out into the
			// new control's fields.
			for (int i = 0; i < _data.length; i += 12) {
				System.arraycopy(_data, i, temp, 0, 12);
				v.addElement(fromByte(temp));
			}
		}
		Control[] controls = new Control[v.size()];
		v.copyInto(controls);
		return controls;
	}

	public static Control[] withoutCompress(byte[] data){
		Vector v = new Vector();
		
		Control[] controls = new Control[v.size()];
		v.copyInto(controls);
		return controls;
	}

	
	/**
	 * Joins the hex of each control's bytes with no length prefix; a null entry writes
	 * DEFAULT_CONTROL in its place.
	 */
	public static String controlListToHexStr(Enumeration e, boolean bZipped){
		StringBuffer buf = new StringBuffer();
		while (e.hasMoreElements()) {
			Control c = (Control) e.nextElement();
			if (c == null)
				buf.append(Common.byteToHex(DEFAULT_CONTROL));
			else
				buf.append(Common.byteToHex(c.toByte()));
		}
		return buf.toString();
	}

	public static String battleControlListToHex(Vector vector){
		return Common.byteToHex(battleControlListToByte(vector));
	}
	
	/**
	 * Packs each control into four bytes (its type and bytes 1 to 3 of toByte); for example an
	 * attack by actor 1 on target 2 becomes 33 01 02 00. Returns null for a null or empty vector.
	 */
	public static byte[] battleControlListToByte(Vector vector){
		byte[] reuslt = null;
		if (vector == null || vector.size() == 0) {
			return reuslt;
		}
		
		Enumeration e = vector.elements();
		// The array is sized as exactly four bytes per element, so a null entry still takes its
		// four bytes.
		reuslt = new byte[vector.size() * BATTLE_DATA_SIZE];
		int index = 0;
		while (e.hasMoreElements()) {
			Control c = (Control) e.nextElement();
			if (c == null){
				System.arraycopy(DEFAULT_CONTROL, 0, reuslt, index,BATTLE_DATA_SIZE);
			}else{
				System.arraycopy(c.toByte(), 0, reuslt, index,BATTLE_DATA_SIZE);
			}
			index += BATTLE_DATA_SIZE;
		}

		return reuslt;
	}
	
	public final static byte TEST_4BYTE_3SHORT = (byte)121;
	public final static byte TEST_4SHORT = (byte)122;
	public final static byte TEST_2INT= (byte)123;
	/**
	 * Fills the slots in the SKILL order that toByte writes: the model id in int0, then byte0,
	 * byte1 and byte2, then short0 and short1.
	 */
	public static Control create_SKILL(byte skillID, byte skillLevel, byte pos, short classID, short objID, int modelID  ){
		Control c = new Control();
		
		c.ctype = SKILL;
		c.byte0 = skillID;
		c.byte1 = skillLevel;
		c.byte2 = pos;
		c.short0= classID;		
		c.short1 = objID;
		c.int0 = modelID;
		
		return c;
	}
    
	public static Control create_STORE(byte storeID, byte storePos, short itemID, short itemQuantity, int modelID  ){
		Control c = new Control();
		
		c.ctype = STORE;
		c.byte0 = storeID;
		c.byte1 = storePos;
		c.short0= itemID;		
		c.short1 = itemQuantity;
		c.int0 = modelID;
		
		return c;
	}
    
    public static Control create_BATTLE_NO_ACTION(byte lowerBound, short seemID, short extra ){
		Control c = new Control();
		
		c.ctype = BATTLE_NO_ACTION;
		c.byte0 = lowerBound;
		c.short0= seemID;		
		c.short1 = extra;
		
		return c;
	}
    
    public static Control create_TIME_POWER(byte add_remove, byte powerID, byte time, byte ratio, short rate, int modelID){
    	Control c = new Control();
		
		c.ctype = TIME_POWER;
		c.byte0 = add_remove;
		c.byte1 = powerID;
		c.byte2 = time;
		c.byte3 = ratio;
		c.short0= rate;
		c.int0 = modelID;
		
		return c;
    }
    
    /**
     * ratio goes into short1, but the fixed layout keeps only its low byte, read back as 0 to 255;
     * a ratio of -1 arrives as 255.
     */
    public static Control create_GEM(byte OP, byte pos, byte gemNo, byte gemLevel, short power, int power_id, byte ratio){
    	Control c = new Control();
		
		c.ctype = GEM;
		c.byte0 = OP;
		c.byte1 = pos;
		c.byte2 = gemNo;
		c.byte3 = gemLevel;
		c.short0= power;
		c.int0 = power_id;
		// This assignment widens the byte ratio to a short.
		c.short1 = ratio;
		
		return c;
    }
    
    public static Control create_TRADE (byte money_type, byte player_pos, byte mineyPlayer_pos, int targetId, int modelId){
    	Control c = new Control();
		
		c.ctype = TRADE;
		c.byte0 = money_type;
		c.byte1 = player_pos;
		c.byte2 = mineyPlayer_pos;
		c.int0 = targetId;
		c.int1 = modelId;
		
		return c;
    }

	public static Control create_SHOP(
			byte op,
			byte type,
			byte pos,
			short shopID,
			short itemID,
			int modelId){
		
		Control c = new Control();
		
		c.ctype = SHOP;
		c.byte0 = op;
		c.byte1 = type;
		c.byte2 = pos;
		c.short0 = shopID;
		c.short1 = itemID;
		c.int0 = modelId;
		
		return c;
		
	}

	/**
	 * Packs opcode into the high byte of short2 and seq into its low byte: opcode 3 and seq 10
	 * give 0x030A = 778. The fixed layout for this type writes only byte0 to byte2 and short0.
	 */
	public static Control create_BATTLE_AFFECT_REMOVE(byte k, byte v, byte actor, short index, byte opcode, byte seq){
		Control c = new Control();
		c.ctype = BATTLE_AFFECT_REMOVE;
		c.byte0 = k;
		c.byte1 = v;
		c.byte2 = actor;
		c.short0 = index;
		// seq is masked so that a negative seq cannot fill the high byte with sign bits.
		c.short2 = (short)((opcode << 8) | (seq & 0x000000ff));
		return c;
	}

	public static Control create_BATTLE_AFFECT_REMOVE(byte k, byte v, byte actor, short index){
		Control c = new Control();
		c.ctype = BATTLE_AFFECT_REMOVE;
		c.byte0 = k;
		c.byte1 = v;
		c.byte2 = actor;
		c.short0 = (short)index;
		return c;
	}


	
	/**
	 * Packs cTime into the high byte and battle_time into the low byte of short2: cTime 2 and
	 * battle_time 5 give 0x0205 = 517.
	 */
	public static Control create_BATTLE_AFFECT_BUFF(byte affectID, byte affectType, byte targetID, byte opcode, short hpTemp, short mpTemp, byte cTime, byte battle_time){
		Control c = new Control();
		c.ctype = BATTLE_AFFECT_BUFF;
		c.byte0 = affectID;
		c.byte1 = 0;
		c.byte2 = targetID;
		c.byte3 = opcode;
		c.short0 = hpTemp;
		c.short1 = mpTemp;
		
		// & binds tighter than |, so only battle_time is masked before the OR on the next line.
		short extra = (short)(cTime << 8);
		c.short2 = (short)(extra | battle_time & 0x00ff);

		return c;
	}

	public static Control create_BATTLE_AFFECT_BUFF(byte affectID, byte affectType, byte targetID, byte opcode, short hpTemp, short mpTemp, short cTime){
		Control c = new Control();
		c.ctype = BATTLE_AFFECT_BUFF;
		c.byte0 = affectID;
		c.byte1 = 0;
		c.byte2 = targetID;

		c.byte3 = opcode;
		c.short0 = hpTemp;
		c.short1 = mpTemp;
		c.short2 = cTime;
		return c;
	}

	
	public static Control create_BATTLE_AFFECT(byte affectID, byte affectType, byte targetID, byte opcode, short hpTemp, short mpTemp, short cTime){
		Control c = new Control();
		c.ctype = BATTLE_AFFECT;
		c.byte0 = affectID;
		c.byte1 = 0;
		c.byte2 = targetID;

		c.byte3 = opcode;
		c.short0 = hpTemp;
		c.short1 = mpTemp;
		c.short2 = cTime;
		return c;
	}

	/**
	 * Delegates to set_BATTLE_AFFECT, which packs cTime and battle_time into short2 as
	 * create_BATTLE_AFFECT_BUFF does.
	 */
	public static Control create_BATTLE_AFFECT(byte affectID, byte affectType, byte targetID, byte opcode, short hpTemp, short mpTemp, byte cTime, byte battle_time){
		Control c1 = new Control();
		c1.set_BATTLE_AFFECT(affectID, affectType, targetID, opcode, hpTemp, mpTemp, cTime, battle_time);

		return c1;
	}

	
	public void set_BATTLE_AFFECT(byte affectID, byte affectType, byte targetID, byte opcode, short hpTemp, short mpTemp, byte cTime, byte battle_time){
		ctype = BATTLE_AFFECT;
		byte0 = affectID;
		byte1 = 0;
		byte2 = targetID;

		byte3 = opcode;
		short0 = hpTemp;
		short1 = mpTemp;
		
		short extra = (short)(cTime << 8);
		short2 = (short)(extra | battle_time & 0x00ff);
	}


	/**
	 * Uses 0xff as the first byte, as createAnimeTarget does.
	 */
	public static Control create_ANIME_TARGET(byte action, byte actor, byte target, short hp, short mp){
		return create_ANIME_TARGET((byte)0xff, action, actor, target, hp, mp);
	}
	
	public static Control create_ANIME_TARGET(byte t1, byte action, byte actor, byte target, short hp, short mp){
		Control c = new Control();
		c.ctype = ANIME_TARGET;
		c.byte0 =  t1;
		c.byte1 = action;
		c.byte2 = actor;
		c.byte3 = target;
		c.short0 = hp;
		c.short1 = mp;

		return c;
	}
	
	public static Control create_ANIME_TARGET(byte t1, byte action, byte actor, byte target, short hp, short mp, short m){
		Control c = new Control();
		c.ctype = ANIME_TARGET;
		c.byte0 =  t1;
		c.byte1 = action;
		c.byte2 = actor;
		c.byte3 = target;
		c.short0 = hp;
		c.short1 = mp;
		c.short2 = m;

		return c;
	}

	public static Control create_ANIME_ACTOR(byte action, byte actor, byte showNull, byte target, short t_hp, short t_mp, short targetCount){
		Control c = new Control();
		c.ctype = ANIME_ACTOR;
		c.byte0 =  action;
		c.byte1 = actor;
		c.byte2 = showNull;
		c.byte3 = target;
		c.short0 = t_hp;
		c.short1 = t_mp;
		c.short2 = targetCount;

		return c;
	}


	/**
	 * Same as the six-argument form with all three target shorts zero.
	 */
	public static Control create_BATTLE_USE_SKILL(byte actor, byte target, byte action){
		return create_BATTLE_USE_SKILL( actor, target, action, (short)0,(short)0,(short)0);
	}

	
	public static Control create_BATTLE_USE_SKILL(byte actor, byte target, byte action, short t0, short t1, short t2){
		Control c = new Control();
		c.ctype = BATTLE_USE_SKILL;
		c.byte0 = actor;
		c.byte1 = target;
		c.byte2 = action;

		c.short0 = t0;
		c.short1 = t1;
		c.short2 = t2;

		return c;
	}

	public static Control create_BATTLE_USE_ITEM(byte actor, byte target, byte pos){
		Control c = new Control();
		c.ctype = BATTLE_USE_ITEM;
		c.byte0 = actor;
		c.byte1 = target;
		c.byte2 = pos;

		c.byte3 = 0;
		return c;
	}
	
	public static Control create_BATTLE_ESCAPE(byte actor){
		Control c = new Control();
		c.ctype = BATTLE_ESCAPE;
		c.byte0 = actor;
		return c;
	}
	
	public static Control create_BATTLE_DEFEND(byte actor){
		Control c = new Control();
		c.ctype = BATTLE_DEFEND;
		c.byte0 = actor;
		return c;
	}
	
	public static Control create_BATTLE_ATTACK(byte actor, byte target){
		Control c = new Control();
		c.ctype = BATTLE_ATTACK;
		c.byte0 = actor;
		c.byte1 = target;
		return c;
	}
	public static Control create_BATTLE(byte op, short monster, int modelId, int id){
		Control c = new Control();
		c.ctype = BATTLE;
		c.byte0 = op;
		c.short0 = monster;
		c.int0 = modelId;
		c.int1 = id;
		return c;
	}
	
	public static Control create_INVITE(int modelId, int targetId){
		Control c = new Control();
		c.ctype = INVITE;
		c.int0 = modelId;
		c.int1 = targetId;
		
		return c;
	}
	
	public static Control create_JOIN(int modelId, int targetId){
		Control c = new Control();
		c.ctype = JOIN;
		c.int0 = modelId;
		c.int1 = targetId;
		
		return c;
	}
	public static Control create_REQ_INVITE(int modelId, int targetId){
		Control c = new Control();
		c.ctype = REQ_INVITE;
		c.int0 = modelId;
		c.int1 = targetId;
		
		return c;
	}
	
	public static Control create_REQ_JOIN(int modelId, int targetId){
		Control c = new Control();
		c.ctype = REQ_JOIN;
		c.int0 = modelId;
		c.int1 = targetId;
		
		return c;
	}

	public static Control create_REQ_PK(int modelId, int targetId){
		Control c = new Control();
		c.ctype = REQ_PK;
		c.int0 = modelId;
		c.int1 = targetId;
		
		return c;
	}

	public static Control create_REQ_JOIN_COUNTRY(int modelId, int targetId){
		Control c = new Control();
		c.ctype = REQ_JOIN_COUNTRY;
		c.int0 = modelId;
		c.int1 = targetId;
		
		return c;
	}

	
	public static Control create_KICK(int modelId, int targetId){
		Control c = new Control();
		c.ctype = KICK;
		c.int0 = modelId;
		c.int1 = targetId;
		
		return c;
	}
	
	/**
	 * Builds a KICK with byte0 = 1; exec_KICK then calls transfer instead of leave, and
	 * hashExecute runs it without waiting for it to head both queues.
	 */
	public static Control create_TRANSFER(int modelId, int targetId){
		Control c = new Control();
		c.ctype = KICK;
		c.byte0 = 1;
		c.int0 = modelId;
		c.int1 = targetId;
		
		return c;
	}
	
	/**
	 * t and x become the grid position that exec_LEAVE puts the leaver on after it leaves.
	 */
	public static Control create_LEAVE(byte t, byte x, int modelId, int targetId){
		Control c = new Control();
		c.ctype = LEAVE;
		c.byte0 = t;
		c.byte1 = x;
		c.int0 = modelId;
		c.int1 = targetId;
		
		return c;
	}
	
	/**
	 * byte0 is the BAG_OP code and int1 the item id or other value that exec_BAG reads; byte1 is a
	 * signed count for the change operations.
	 */
	public static Control create_BAG(byte opcode, byte t, byte t1, int modelId, int targetId){
		Control c = new Control();
		
		c.ctype = BAG;
		c.byte0 = opcode;
		c.byte1 = t;
		c.byte2 = t1;
		c.int0 = modelId;
		c.int1 = targetId;
		
		return c;
		
	}

	public static Control create_MISSION(byte opcode, int modelId, int targetId){
		Control c = new Control();
		
		c.ctype = MISSION;
		c.byte0 = opcode;
		c.int0 = modelId;
		c.int1 = targetId;
		
		return c;
	}
	
	public static Control create_ALTER(byte t, short v,int modelId, int targetId){ 
		Control c = new Control();
		
		c.ctype = ALTER;
		c.byte0 = t;
		c.short0 = v;
		c.int0 = modelId;
		c.int1 = targetId;
		
		return c;
	}

	public static Control create_ALTER_PET(byte t, short v,int modelId, int targetId){ 
		Control c = new Control();
		
		c.ctype = ALTER_PET;
		c.byte0 = t;
		c.short0 = v;
		c.int0 = modelId;
		c.int1 = targetId;
		
		return c;
	}

	
	public static Control create_JUMP(byte direction, byte dist, int modelId, int targetId){
		Control c = new Control();
		
		c.ctype = JUMP;
		c.byte0 = direction;
		c.byte1 = dist;
		c.int0 = modelId;
		c.int1 = targetId;
		
		return c;

	}

	public static Control create_TEST_CALC(byte action, int modelId){
		Control c = new Control();
		
		c.ctype = TEST_CALC;
		c.byte0 = action;
		c.int0 = modelId;
		
		return c;
	}

	public static Control create_PASSIVE_MOVE(byte direction, int modelId){
		Control c = new Control();
		
		c.ctype = PASSIVE_MOVE;
		c.byte0 = direction;
		c.int0 = modelId;
		
		return c;
	}
	public static Control create_JUMP_IN(byte type, byte dir, byte ls_x, short ls_y,
			int modelId){
		Control c = new Control();
		
		c.ctype = JUMP_IN;
		c.byte0 = type;
		c.byte1 = dir;
		c.byte2 = ls_x;
		c.short0 = ls_y;
		c.int0 = modelId;
		
		return c;
	}
	
	public static Control create_JUMP_OUT(int modelId){
		Control c = new Control();
		
		c.ctype = JUMP_OUT;
		c.int0 = modelId;
		
		return c;
	}

	/**
	 * byte1 and byte2 are set here, but toByte sends only the direction and model id for moves, so
	 * a decoded move arrives with step 0 and exec_MOVE supplies the step.
	 */
	public static Control create_MOVE(byte direction, int modelId){
		Control c = new Control();
		
		c.ctype = MOVE;
		c.byte0 = direction;
		c.byte1 = PIXEL_STEP;
		c.byte2 = MOVE_TYPE_PLAYER;
		c.int0 = modelId;
		
		return c;
	}
	
	
	/**
	 * byte2 = MOVE_TYPE_PET makes exec_MOVE move the model's pet rather than the model.
	 */
	public static Control create_MOVE_PET(byte direction, int modelId){
		Control c = create_MOVE(direction, modelId);
		c.byte2 = MOVE_TYPE_PET;

		return c;
	}
	
	public static Control create_HEAD_MOVE(byte direction, int modelId){
		Control c = new Control();
		
		c.ctype = HEAD_MOVE;
		c.byte0 = direction;
		c.int0 = modelId;
		
		return c;
	}
	
	public static Control create_TEMPLATE(byte t, byte t1, byte t2, byte t3,
			short t_2, int modelId){
		Control c = new Control();
		
		c.ctype = TEMPLATE;
		c.byte0 = t;
		c.byte1 = t1;
		c.byte2 = t2;
		c.byte3 = t3;
		c.short1 = t_2;
		c.int0 = modelId;
		
		return c;
	}

	public static Control create_TEST_4BYTE_3SHORT(byte t, byte t1, byte t2, byte t3,
			short t_4, short t_5, short t_6){
		Control c = new Control();
		
		c.ctype = TEST_4BYTE_3SHORT;
		c.byte0 = t;
		c.byte1 = t1;
		c.byte2 = t2;
		c.byte3 = t3;
		c.short0 = t_4;
		c.short1 = t_5;
		c.short2 = t_6;
		
		return c;
	}

	public static Control create_TEST_4SHORT(short t, short t1, short t2, short t3){
		Control c = new Control();
		
		c.ctype = TEST_4SHORT;
		c.short0 = t;
		c.short1 = t1;
		c.short2 = t2;
		c.short3 = t3;
		
		return c;
	}
	
	public static Control create_TEST_2INT(int modelId, int targetId){
		Control c = new Control();
		
		c.ctype = TEST_2INT;
		c.int0 = modelId;
		c.int1 = targetId;
		
		return c;
	}
	/**
	 * Tagged control; every value passes through addPositiveIntegers, so negative bytes are folded
	 * before encoding.
	 */
	public static Control create_PYLON(byte operation, int modelID, int mixCompoundID, byte boxID,byte position){
		Control c = new Control();
		
		c.setCType(PYLON);
		c.addPositiveIntegers(operation, modelID, mixCompoundID,boxID,position);
		
		return c;
	}

	public static Control create_PYLON(byte OP, int modelID, int mixCompoundID) {
		Control c = new Control();
		c.setCType(PYLON);
		c.addPositiveIntegers(OP, modelID, mixCompoundID);

		return c;
	}

	public static Control create_PYLON(byte OP) {
		Control c = new Control();
		c.setCType(PYLON);
		c.addPositiveIntegers(OP);

		return c;
	}

	public static Control create_Ext(byte OP) {
		Control c = new Control();
		c.setCType(EXT);
		c.addPositiveIntegers(OP);

		return c;
	}

	public static Control create_Ext(byte OP, int modelID, int mixCompoundID, byte boxID) {
		Control c = new Control();
		c.setCType(EXT);
		c.addPositiveIntegers(OP, modelID, mixCompoundID,boxID);

		return c;
	}
	
	/**
	 * The leading positive integer 1 selects the case in exec_Talking_Game that stores the order
	 * id from text 0.
	 */
	public static Control create_Talking_game(String Orderid) {
		Control c = new Control();
		c.setCType(TALKINGGAME);
		c.addPositiveIntegers(1);
		c.addASCIITexts(Orderid);
		return c;
	}

	public static void hashInsert(Control c) {
		hashInsert(c, false);
	}

	/**
	 * Ignores null controls and model id 0, and unless insertHead is set accepts only
	 * PASSIVE_MOVE; accepted controls go to the head of the model's queue so they run before
	 * anything already waiting.
	 */
	public static void hashInsert(Control c, boolean insertHead) {
		if (c == null)
			return;
		if (c.getModelID() == 0)
			return;
		// With the one-argument form only follow moves can jump the queue.
		if (!insertHead && c.ctype != PASSIVE_MOVE)
			return;
		Integer key = new Integer(c.getModelID());
		Vector v = (Vector) hashList.get(key);
		if (v == null) {
			v = new Vector();
			hashList.put(key, v);
		}

		// Head insertion makes this control the next one hashExecute tries for that model.
		v.insertElementAt(c, 0);
	}

	/**
	 * Runs one step of every model queue and returns the merged result flags. It returns early,
	 * without running hashClean, as soon as the merged result exceeds 1, leaving the remaining
	 * queues for the next call.
	 */
	public static int hashExecute(){
		byte type ;
		Integer key ;
		Vector v = null;
		Control c = null;
		boolean flag = false;
		byte result = 0;
		// First promotes pending follow moves: an entry runs only while the queue stored under its
		// model's groupID, which invite sets to the leader's id, has a MOVE or PASSIVE_MOVE at its
		// head.
		Enumeration e = toBeAdd.keys();
		while(e.hasMoreElements()){
			key = (Integer) e.nextElement();
			c = (Control) toBeAdd.get(key);
			// A model no longer in the World gives key 0, and no queue is ever stored under 0
			// because hashAdd ignores model id 0.
			v = (Vector)hashList.get(new Integer(World.getModel(key)==null?0:World.getModel(key).groupID));
			
			if(v==null || v.isEmpty())
				continue;
			type = ((Control)v.firstElement()).ctype;
			if(type == MOVE || type ==PASSIVE_MOVE){
				hashInsert(c);
				toBeAdd.remove(key);
			}
		}

		// Second pass: each model queue gets one try at its head control.
		e = hashList.keys();

		while(e.hasMoreElements()){
			key = (Integer) e.nextElement();
			v = (Vector) hashList.get(key);
			if(v==null || v.isEmpty()){
				continue;
			}
			c = (Control) v.elementAt(0);
			// A null head is dropped so the queue behind it can go on.
			if(c==null){
				v.removeElementAt(0);
				flag = true;
				continue;
			}
			type = c.ctype;
			
			// Team controls sit in both parties' queues, so they are handled only from the
			// initiator's queue (key equal to int0) and skipped when met under the target's key.
			if(type == INVITE ||type == KICK ||type == JOIN || type == LEAVE){
				// Without this check the same control would be handled twice in one pass, once
				// under each key.
				if(key.intValue() != c.getModelID())
					continue;
				Vector v1 = (Vector)hashList.get(new Integer(c.int0));
				Vector v2 = (Vector)hashList.get(new Integer(c.int1));
				
				// The four checks below drop the control when either party has no queue or no
				// longer holds it, so a one-sided team control never blocks the queue.
				if(v1== null ){
					v.removeElement(c);
					flag = true;
					continue;
				}
				if(v2== null ){
					v.removeElement(c);
					flag = true;
					continue;
				}
				if(!v1.contains(c)){
					v.removeElement(c);
					flag = true;
					continue;
				}
				if(!v2.contains(c)){
					v.removeElement(c);
					flag = true;
					continue;
				}
				
				// A team control runs only when it heads both queues, so both models have finished
				// earlier work; a transfer (KICK with byte0 1) need not wait.
				if((v2.firstElement() == c && v1.firstElement() == c) || (c.ctype == KICK&&c.byte0==1)){
					result |= c.execute();
					v1.removeElement(c);
					v2.removeElement(c);
					if(c.ctype == KICK)
						toBeAdd.remove(new Integer(c.int1));
					if(c.ctype == LEAVE)
						toBeAdd.remove(new Integer(c.int0));
					flag = true;
				}else
					continue;
			}else if(type == JUMP_OUT|| type == JUMP_IN){
				// A jump runs at once when no jump is queued; otherwise it waits until it heads
				// jumpQueue, which keeps jumps in arrival order across models.
				if(jumpQueue.isEmpty()){
					result |= c.execute();
					v.removeElement(c);
					continue;
				}
				// Jumps leave flag unset, so hashClean is not triggered by them alone.
				if(jumpQueue.firstElement() != c)
					continue;
				result |= c.execute();
				v.removeElement(c);
				jumpQueue.removeElementAt(0);
			}else{
				// 0 means still in progress (a multi-frame move) and the control stays at the
				// head; any other value removes it.
				byte executed = c.execute();
				if(executed == 0)
					continue;
				else {
					result |= executed;
					v.removeElement(c);
					flag = true;
				}
			}
			
			// A value above 1 means a result bit beyond RESULT_DONE is set, such as the 2 from
			// exec_JUMP_OUT or the 5 and 8 from exec_BATTLE, and the pass stops so the caller can
			// react.
			if(result > 1)
				return result;
			
			// Only a finished move gets here; when the mover has a next group member, a
			// PASSIVE_MOVE in the same direction and step is filed under the mover's id in toBeAdd
			// for the first pass of the next call.
			if(c.ctype == MOVE || c.ctype ==PASSIVE_MOVE){
		 		Model member = null;
		 		if(c.model!=null){
					member = c.model.getNextMember();
		 		}else {
					continue;
				}
				if(member!=null){
					// Copying byte1 keeps the follower's step size the same as the leader's, so a
					// fast leader does not leave slow followers behind.
					Control passive = create_PASSIVE_MOVE(c.byte0, member.id);
					passive.byte1 = c.byte1;
					toBeAdd.put(new Integer(c.getModelID()), passive);
				}
			}
		}
		// Queues emptied in this pass are removed only after the key loop ends.
		if(flag)
			hashClean();
		
		return result;
	}
	
	public int getModelID(){
		return int0;
	}
	
	
	/**
	 * Appends to the tail of the queue for key, creating the queue on first use, so controls added
	 * this way run in arrival order.
	 */
	public static void hashAddWithKey(Control c, Integer key){
		if(c == null || key == null)
			return;
		Vector v = (Vector)hashList.get(key);
		if(v == null){
			v = new Vector();
			hashList.put(key, v);
		}
		v.addElement(c);
	}

	public static Control getFirstControlByModelID(int modelID){
		if(hashList==null){
			return null;
		}
		Vector v = (Vector)hashList.get(new Integer(modelID));
		if(v == null)
			return null;
		if(v.size() == 0)
			return null;
		
		return (Control)v.firstElement();
	}
	
	public static void hashCleanWithModelID(int modelId){
		if(hashList==null)
			return;
		Vector v = (Vector)hashList.get(new Integer(modelId));
		if(v == null)
			return;
		v.removeAllElements();
		hashList.remove(new Integer(modelId));
	}
	
	/**
	 * Queues c under its model id, ignoring null controls and model id 0.
	 */
	public static void hashAdd(Control c){
		if(c == null)
			return;
		if(c.getModelID() == 0)
			return;
		
		hashAddWithKey(c, new Integer(c.getModelID()));
		
		byte type = c.ctype;
		// Team controls are also queued under the target in int1, so they wait until both models
		// reach them.
		if(type == INVITE|| type == KICK || type ==JOIN || type == LEAVE)
			hashAddWithKey(c, new Integer(c.int1));
		
		// Jumps are also recorded in jumpQueue, which fixes the global order hashExecute uses.
		if(type == JUMP_OUT|| type == JUMP_IN)
			jumpQueue.addElement(c);
	}
	
	/**
	 * Appends to the owner's pet queue; model id 0 is ignored.
	 */
	public static void petHashAdd(Control c){
		if(c == null)
			return;
		
		int _modelID = c.getModelID();
		if(_modelID == 0)
			return;
		
		Integer modelID = new Integer(_modelID);
		Vector v = (Vector)petControlQueueList.get(modelID);
		if(v == null){
			v = new Vector();
			petControlQueueList.put(modelID, v);
		}
		v.addElement(c);
	}
	
	/**
	 * Tries the head of each pet queue once; a result of 1 removes it and drops an emptied queue,
	 * 0 keeps it for the next call, and any other value leaves it at the head.
	 */
	public static void petHashExecute(){
		Enumeration e = petControlQueueList.keys();
		while(e.hasMoreElements()){
			Integer key = (Integer)e.nextElement();
			Vector v = (Vector) petControlQueueList.get(key);
			if(v==null || v.isEmpty())
				continue;
			Control c = (Control) v.elementAt(0);
			if(c==null){
				v.removeElementAt(0);
				continue;
			}
			// Pet moves go through the same execute, so the counter and maxCounter stepping of
			// exec_MOVE applies.
			byte result = c.execute();
			if(result ==0)
				continue;
			else if(result ==1){
				v.removeElement(c);
				if(v.isEmpty()){
					petControlQueueList.remove(key);
				}
			}
		}
	}
	
	public static void petHashCleanByKey(int modelID){
		if(petControlQueueList==null){
			return;
		}
		Integer key = new Integer(modelID);
		petControlQueueList.remove(key);
	}
	
	/**
	 * Dispatches on ctype; an unknown type returns -6 and still uses up one count.
	 */
	public byte execute(){
		// A control asked to run again after it finished reports 1 without repeating its effect.
		if(counter >= maxCounter)
			return 1;
		counter ++;
		switch(ctype){
		case MOVE:return exec_MOVE();
		case HEAD_MOVE:return exec_HEAD_MOVE();
		case JUMP:return exec_JUMP();
		case JUMP_IN:return exec_JUMP_IN();
		case STORE:return exec_STORE();
		case BATTLE:return exec_BATTLE();
		case JUMP_OUT:return exec_JUMP_OUT();
		case PASSIVE_MOVE:return exec_PASSIVE_MOVE();
		case ALTER:return exec_ALTER();
		case MISSION:return exec_MISSION();
		case BAG:return exec_BAG();
		case SHOP:return exec_SHOP();
		case TRADE:return exec_TRADE();
		case GEM:return exec_GEM();
		case TIME_POWER:return exec_TIME_POWER();
		case ALTER_PET:return exec_ALTER_PET();
		case SKILL:return exec_SKILL();
		case INVITE:return exec_INVITE();
		case JOIN:return exec_JOIN();
		case KICK:return exec_KICK();
		case LEAVE:return exec_LEAVE();
			
		case PYLON:
			return exec_Pylon(this);
		case EXT:
			return exec_Ext(this);
			
		case TALKINGGAME:
			return exec_Talking_Game(this);
		}
		// Battle and anime types have no case here, so they end up with -6 too.
		return -6;
	}
	/**
	 * Runs each control once, not per frame, and returns 8 if any returned 8 (battle start) and 0
	 * otherwise; a null vector gives -3.
	 */
	public static int executeControlList(Vector v){

		int result = 0;
		Enumeration e ;
		if(v==null)
			return -3;
		e = v.elements();
		while(e.hasMoreElements()){
			Control c = (Control)e.nextElement();
			Common.log3("executeControlList ", "control = " + c);
			if(c.execute() == 8)
				result = 8;
		}
		return result;
	}

	/**
	 * byte0 is the SKILL_OP code, byte1 the skill level, byte2 a bag position and short0 the skill
	 * id; int0 selects the model, and a missing model gives -3.
	 */
	public byte exec_SKILL(){
		byte op  = byte0;
		byte skillLevel = byte1;
		byte pos = byte2;
		short skillID = short0;		
		int itemID = Common.short2int(short1);
		Model m = World.getModel(int0);

		if(m == null)
			return -3;
		PlayerBag bag;
		Item item;
		Skill sk;
		byte result;
		
		switch(op){
		case SKILL_OP_ATTACH_ITEM:
			bag = m.bag;
			if(bag == null)
				return -3;
			item = bag.getItem((short)pos);
			if(item==null)
				return -3;
			// The name is attached before the result is checked, so the item gets the skill name
			// even when addAttachSkill returns a negative code.
			result = (byte) item.addAttachSkill(skillID, skillLevel);
			
			// When the skill is not in the cache, a placeholder named from its id and level is
			// used; for example id 12, level 3 gives "BUG_12_3".
			sk = World.getSkillInCache(skillID, skillLevel);
			if(sk==null){
				sk = new Skill();
				sk.id = skillID;
				sk.type = 1;
				sk.level = skillLevel;
				sk.name = "BUG_"+sk.id+"_"+(int)sk.level;
			}
			item.attachSkillName = sk.name;
			if(result<0)
				return result;
			break;
		case SKILL_OP_DETACH_ITEM:
			bag = m.bag;
			if(bag == null)
				return -3;
			item = bag.getItem((short)pos);
			if(item==null)
				return -3;

			item.removeAttachSkill();

			break;
		case SKILL_OP_ATTACH_SKILL:
			sk = World.getSkillInCache(skillID, skillLevel);
			if(sk==null){
				sk = new Skill();
				sk.id = skillID;
				sk.type = 1;
				sk.level = skillLevel;
				sk.name = "BUG_"+sk.id+"_"+(int)sk.level;
			}
			result = (byte) World.addPlayerSkill(m, sk, true);
			if(result<0)
				return result;
			break;
		case SKILL_OP_DETACH_SKILL:
			// Returns 1 when the skill was removed and 0 when not, and 0 keeps the control queued
			// in hashExecute.
			return Model.removeSkill(skillID, true)?(byte)1:(byte)0;
		default:
			return -1;
		}
		
		return 1;
	}
	
	/**
	 * byte0 is the STORE_OP code, byte1 a store index, short0 a slot and short1 a quantity; models
	 * other than a Player make it return 1 and so count as done.
	 */
	public byte exec_STORE(){
		byte storeOpcode = byte0;
		byte storeID = byte1;
		
		short quantity = short1;
		short itemID = short0;
		
		Model m = World.getModel(int0);
		if(m==null || !(m instanceof Player))
			return 1;
		Player p = (Player)m;
		if(p == null)
			return -3;
		
		
		if(p.bag == null)
			return -3;
		
		Item i = null;
		// For moving operations the slot must hold an item; a request for more than the stack is
		// cut down to the stack size and written back into short1.
		if(storeOpcode == STORE_OP_GET || storeOpcode ==STORE_OP_PUT||storeOpcode ==STORE_OP_FARM_GET||storeOpcode ==STORE_OP_FARM_PUT)
		{
			i = p.bag.getItem(itemID);
			if(i == null)
				return -3;
			if(quantity > i.quantity){
				quantity = i.quantity;
				short1 = quantity;
			}
		}
		
		short moved;
		switch(storeOpcode){
		case STORE_OP_PUT:
			break;
		case STORE_OP_GET:
		case STORE_OP_FARM_GET:
			// Slots below 50 are refused here; from 50 upward the slots are split into blocks of
			// 30, so slot 95 gives block (95 - 50) / 30 = 1, written back into byte1.
			if(itemID<50)
				return -1;
			if(p.bag.nextFreePos(i, quantity)<0)
				return -2;
			moved = p.bag.moveItemToBag(i, quantity);
			byte1 = (byte) ((itemID-50)/30);
			Mission.refreshMissionItemTarget(Mission.myMissionList);
			return moved<0?(byte)0:(byte)1;
		// The store count rises by one and is capped at 3, and the cost is looked up before the
		// count changes.
		case STORE_OP_UPGRADE:
			int[] cost = p.getStoreUpgradeCost();
			p.numStore++;
			if(p.numStore > 3)
				p.numStore = 3;
			p.bag.setNumStore(p.numStore);
			p.deduceCost(cost);
			return 1;
		case STORE_OP_OPEN_REMOTE:
			p.setVASFlag(2);
			p.deduceCost(Common.COST_REMOTE_STORE);
			return 1;
		// A non-farm item returns 0, which keeps the control at the head of its queue in
		// hashExecute.
		case STORE_OP_FARM_PUT:
			if(!i.isFarmItem())
				return 0;
			break;
		default:
			return -1;
		}

		// put the item into the store
		if(quantity>i.quantity)
			quantity = i.quantity;

		// -2 when the chosen store has no room for the quantity.
		if(p.bag.nextFreeStorePos(i, storeID, quantity)<0)
			return -2;
		
		moved = p.bag.moveItemToStore(i, storeID, quantity);
		
		// byte1 is rewritten from the destination slot in the same blocks of 30: slot 52 gives 0.
		byte1 = (byte) ((moved-50)/30);
		Mission.refreshMissionItemTarget(Mission.myMissionList);
		return moved>=0?(byte)1:(byte)0;
	}
	
	/**
	 * byte0 chooses add or remove, byte1 is the power id, byte2 the time, byte3 a value widened to
	 * short and short0 a rate; models other than a Player make it return 1.
	 */
	public byte exec_TIME_POWER(){
		byte op = byte0;
		byte powerID = byte1;
		byte time = byte2;
		byte val = byte3;
		short rate = short0;
		Model m = World.getModel(int0);
		if(m==null || !(m instanceof Player))
			return 1;
		Player p = (Player)m;
		if(p == null)
			return -3;
		if(op ==TIME_POWER_OP_ADD)
			p.addPower(powerID, time, (short)val, rate);
		else if(op == TIME_POWER_OP_REMOVE)
			p.removePower(powerID);
		
		return 1;
	}
	
	/**
	 * GEM_OP_ADD returns 1 with no change; success and fail act on the item at bag position byte1
	 * of model int0.
	 */
	public byte exec_GEM(){
		byte op = byte0;
		byte pos = byte1;
		byte gemLevel  = byte3;
		short power = short0;	
		int pwerID = int0;
		
		// The ADD case returns before the model lookup, so it succeeds even when the model is
		// missing.
		if(op == GEM_OP_ADD){
			return 1;
		}
		Model m = World.getModel(pwerID);
		if(m==null)
			return -3;
		if(pwerID!= m.id)
			return -6;
		PlayerBag bag = m.bag;
		if(bag==null)
			return -3;
		Item i = bag.getItem((short)pos);
		if(i==null)
			return -3;
		switch(op){
		case GEM_OP_SUCCESS:
			i.attachDone++;
			i.attachValue+= power;
			i.attachPower = gemLevel;
			// Reaching seven attaches on the item at slotPos 3 refreshes the model's icons and
			// sprite.
			if(i.slotPos==3 && i.attachDone == 7){
				m.icon = m.getIconValue()[0];
				m.icon2 = m.getIconValue()[1];
				m.refreshWorldSprite();
			}
			break;
		case GEM_OP_FAIL:
			i.attachDone = 0;
			i.attachValue = 0;
			i.attachPower  = 0;
			if(i.slotPos==3){
				m.icon = m.getIconValue()[0];
				m.icon2 = m.getIconValue()[1];
				m.refreshWorldSprite();
			}
			break;
		default:
			return -1;
		}
		return 1;
	}
	
	/**
	 * Acts only when int1 names the local player; byte2 is a bag position and byte0 both the count
	 * removed and the multiplier on each sell price.
	 */
	public byte exec_TRADE(){
		byte moneyType =  byte0;
		byte pos =  byte2;
		
		int value =  int0;
		int id =  int1;
		
		Model m = World.getModel(value);
		m = World.getModel(id);
		if(m==null || !m.isMyPlayer())
			return 1;
		if(m.bag == null)
			return 1;
		PlayerBag bag = m.bag;
		Item item = bag.getItem((short)pos);
		if(item == null)
			return 1;
		// With byte0 = 3 and sellMoney1 = 10, value slot 15 gains 30; slots 16 and 17 are credited
		// the same way.
		int money1 = item.sellMoney1 * moneyType;
		int money2 = item.sellMoney2 * moneyType;
		int money3 = item.sellMoney3 * moneyType;
		
		// The item is removed and the shop list refreshed before the money is added, and the money
		// is added only for a Player.
		m.bag.removeBagItemByPos((short)pos, moneyType);
		m.bag.updateShopItemList(World.itemShop);
		
		if(m instanceof Player){
			Player p = (Player)m;
			p.addValue((byte)15,money1);
			p.addValue((byte)16,money2);
			p.addValue((byte)17,money3);
		}
		
		return 1;
	}
	
	/**
	 * Always acts on the local player; byte0 is the SHOP_OP code, byte1 a count or level, short0
	 * the shop id and short1 an item id or bag position. An unknown op returns 1.
	 */
	public byte exec_SHOP(){
		byte op = byte0;
		byte type = byte1;
		short shopID = short0;
		short itemID = short1;
		int modelId = this.int0;
		
		Item item ;
		
		Player m = World.myPlayer;
		if(m==null)
			return 1;
		PlayerBag bag = m.bag;
		if(bag==null)
			return 1;
		
		int money1;
		int money2;
		int money3;
		int money4;
		switch(op){
		case SHOP_OP_BUY:
			item = World.getShopItem((short)shopID, (short)itemID);
			if(item==null)
				return 1;
			
			// The price in each currency is multiplied by the count in byte1: money1 20 with byte1
			// 3 needs 60 in slot 15.
			money1 = item.money1*type;
			money2 = item.money2*type;
			money3 = item.money3*type;
			money4 = item.money4*type;
			
			// All four balances are checked before any is changed, so a return of 0 leaves the
			// player untouched.
			if(m.get((byte)15)<money1)
				return 0;
			if(m.get((byte)16)<money2)
				return 0;
			if(m.get((byte)17)<money3)
				return 0;
			if(m.get((byte)109)<money4)
				return 0;
			
			
			m.addValue((byte)15,-item.money1*type);
			m.addValue((byte)16,-item.money2*type);
			m.addValue((byte)17,-item.money3*type);
			m.addValue((byte)109,-item.money4*type);
			bag.addItem(item, (short)type);

			break;
		// Here short1 is a bag position; farm shops take only farm items, and other shops take
		// only non-farm items.
		case SHOP_OP_SELL:
			item = bag.getItem(itemID);
			if(item==null)
				return 1;
			if(item.quantity<type)
				return 1;
			
			if(World.isFarmShop(shopID) && !item.isFarmItem())
				return 1;

			if(!World.isFarmShop(shopID) && item.isFarmItem())
				return 1;
			
			// Payout is price times count, to slot 109 for farm shops and to slot 17 otherwise.
			if(World.isFarmShop(shopID))
				m.addValue((byte)109,item.price *type);
			else
				m.addValue((byte)17,item.price *type);

			bag.removeBagItemByPos((short)itemID,type);
			break;
		// byte1 must equal the cached skill's level; pet skills are learned by the pet, which must
		// exist.
		case SHOP_OP_SKILL_LEARN:
			Skill skill = World.getSkillInCache(itemID, type);
			if(skill==null)
				return (byte) 0;
			if(skill.level!= type)
				return (byte)0;
		
			Player p =null;
			if(skill.isPetSkill()){
				p = (Player) m.pet;
				if(p == null)
					return (byte) 0;
			}else
				p = m;
			
			
			if(p.level<skill.reqLevel)
				return (byte) 0;


			if(Model.getFreeSkillIndex(p, skill.id, false)<0)
				return (byte) 0;
			
			// cost[0] comes from the learner's slot 78 and cost[1] to cost[3] from the player's
			// slots 15 to 17; every amount is checked before any is deducted.
			int[] cost = skill.getSkillCost(p);
			if(cost==null)
				return (byte) 0;
			if(p.get((byte)78)<cost[0])
				return (byte) 0;
			if(m.get((byte)15)<cost[1])
				return (byte) 0;
			if(m.get((byte)16)<cost[2])
				return (byte) 0;
			if(m.get((byte)17)<cost[3])
				return (byte) 0;
			p.addValue((byte)78, -cost[0]);
			m.addValue((byte)15, -cost[1]);
			m.addValue((byte)16, -cost[2]);
			m.addValue((byte)17, -cost[3]);
			// When the skill cannot be added, every deducted amount is paid back before returning
			// 0.
			int index = World.addPlayerSkill(p, skill, false);
			if(index<0){
				p.addValue((byte)78, cost[0]);
				m.addValue((byte)15, cost[1]);
				m.addValue((byte)16, cost[2]);
				m.addValue((byte)17, cost[3]);
				return 0;
			}else
			break;
		// byte1 == 1 picks the pet; after removal the skill's used points go back into slot 78, a
		// matching auto skill is turned off and the drop cost is charged.
		case SHOP_OP_SKILL_DROP:
			boolean isPet = (type == 1);
			
			Player p1 = null;
			if(isPet){
				p1 = (Player) m.pet;
				if(p1 == null)
					return (byte) 0;
			}else
				p1 = m;
			
			Skill skillX = p1.getSkillByID(itemID);
			if(skillX==null)
				return (byte) 0;
			int[] costX = Common.COST_DROP_SKILL;
			if(!World.checkEnoughCost(costX))
				return 0;
			boolean result = isPet?Model.removePetSkill(itemID):
				Model.removeSkill(itemID, false);
			
			if(!result)
				return 0;
			// A negative point count returns 0 after the skill has already been removed.
			int spPoint = skillX.getUsedSP(p1);
			if(spPoint<0)
				return 0;
			if(p1.isAutoSkill(skillX.id)>=0)
				p1.setAutoSkillInvalid(skillX.id);
			p1.addValue((byte)78, spPoint);
			m.deduceCost(costX);
			break;
		// The closing model's mode is set to 0 for any model, but shop items are unset only for
		// the local player.
		case SHOP_OP_CLOSE:
			Model closer = World.getModel(modelId);
			if(closer==null)
				return 1;
			closer.mode = 0;
			if(!closer.isMyPlayer())
				return 1;
			if(closer.bag==null)
				return 0;
			closer.bag.unsetAllShopItem();
			break;
		// Only checks money and required item counts, returning 0 when short and 1 otherwise;
		// nothing is deducted here.
		case SHOP_OP_COMPOSE:
		case SHOP_OP_SMITH:
			ComposeInfo mixInfo = World.getComposeInfo(itemID);
			if(mixInfo == null)
				return 1;
			money1 = mixInfo.reqMoney1;
			money2 = mixInfo.reqMoney2;
			money3 = mixInfo.reqMoney3;
			
			if(m.get((byte)15)<money1)
				return 0;
			if(m.get((byte)16)<money2)
				return 0;
			if(m.get((byte)17)<money3)
				return 0;

			
			if(mixInfo.reqItemID1>0)
				if(bag.getBagItemSize(mixInfo.reqItemID1)<mixInfo.reqItemCount1)
					return 0;
			if(mixInfo.reqItemID2>0)
				if(bag.getBagItemSize(mixInfo.reqItemID2)<mixInfo.reqItemCount2)
					return 0;
			if(mixInfo.reqItemID3>0)
				if(bag.getBagItemSize(mixInfo.reqItemID3)<mixInfo.reqItemCount3)
					return 0;
			break;
		}
		
		return 1;
	}
	
	/**
	 * Sets the model from int0 to mode 1 and returns flags for hashExecute: 8 on start, 5 when the
	 * local player or its leader is involved, otherwise 1.
	 */
	public byte exec_BATTLE(){
		byte op = byte0;
		short bsize = short0;
		int pwerID = int0;
		int targetID = int1;
		model = World.getModel(pwerID);
		if(model == null)
			return 1;
		model.mode = 1;
		// op 2 is BATTLE_OP_START; the model gets mode 5 when the local player has no member list,
		// and 8 is RESULT_BATTLE_START.
		if(op == 2){
			World.battleMonsterGroup = bsize;
			if( World.myPlayer.members==null)
				model.mode = 5;
			return 8;
		}else if(bsize == -5){
			model.mode = 5;
			return 1;
		}
		// int1 is stored as the battle id and short0 as the monster group; 5 is RESULT_DONE |
		// RESULT_BATTLE_UPDATE.
		if(World.myPlayer == model || (World.myPlayer.leader != null && World.myPlayer.leader == model)){
			World.battleID = targetID;
			World.battleMonsterGroup = bsize;
			return 5;
		}
		return 1;
	}
	
	/**
	 * int0 invites int1; the code from invite is dropped and the control always counts as done.
	 */
	public byte exec_INVITE(){
		int pwerID = int0;
		int targetID = int1;
		invite(World.getModel(pwerID), World.getModel(targetID));
		return 1;
	}
	
	/**
	 * The roles are reversed from exec_INVITE: int1 becomes the leader and int0 joins.
	 */
	public byte exec_JOIN(){
		int pwerID = int0;
		invite(World.getModel(int1), World.getModel(pwerID));
		
		return 1;
	}
	
	/**
	 * Acts on the model in int1; byte0 = 1 makes it the new leader through transfer, and any other
	 * value removes it through leave.
	 */
	public byte exec_KICK(){
		int pwerID  = int1;
		byte op = byte0;
		Model m = World.getModel(pwerID);
		if(op ==1)
			transfer(m);
		else
			leave(m);
		return 1;
	}
	
	/**
	 * After leaving, the model is put on the grid position held in byte0 and byte1.
	 */
	public byte exec_LEAVE(){
		int pwerID = int0;
		byte x = byte0;
		byte y = byte1;
		Model m = World.getModel(pwerID);
		leave(m);
		if(m != null)
			m.setPosition(x, y);
		return 1;
	}
	
	/**
	 * Replaces the design data of the item at bag position byte2 with that of item int1 and
	 * refills its durability; 0 when either item is missing.
	 */
	public byte exec_BAG_UPGRADE(Model m, PlayerBag bag){
	 byte 	pos 			= byte2; 
	 int 	itemID 		= int1;
	 
	 Item i = bag.getItem((short)pos);
	 if(i==null)
		 return 0;
	 Item item = World.getItem(itemID);
	 if(item==null)
		 return 0;
	 i.setDesignData(item);
	 i.durability = i.durMax;
	 return 1;
	}
	
	/**
	 * Acts only when int0 is the local player's id; byte0 is the BAG_OP code, byte1 a signed count
	 * or flag, byte2 a bag position and int1 an item id.
	 */
	public byte exec_BAG(){
		byte op = byte0;
		byte type = byte1;
		byte pos = byte2;
		int pwerID = int0;
		int powerValue = int1;
		
		Player m = World.myPlayer;
		
		if(m==null)
			return 1;
		// Controls for other models count as done without changes.
		if(pwerID!= m.id)
			return 1;
		
		PlayerBag bag = m.bag;
		
		if(bag==null)
			return 1;
		Item item ;
		switch(op){
		case BAG_OP_CHANGE:
		case BAG_OP_CHANGE_MAIL:
			// A positive byte1 adds that many of item int1, a fake item when it is unknown, and
			// records equippable items and their slots; a negative byte1 removes that many by id.
			if(type>0){
				item = World.getItem(powerValue);
				if(item == null)
					item = Item.createFakeItem(powerValue);
				
				short slotPos = bag.addItem(item, (short)type);
				if(Item.canEquipItem(m, item, new StringBuffer())){
					World.isequipitem.addElement(item);
					World.equipitempos.addElement(slotPos);
				}
				World.hasNewBageItem = true;
			}else if(type<0)
				bag.removeBagItemByID(powerValue, -type);
			
			// Op 12 is BAG_OP_CHANGE_MAIL, which also sends the update command and sets loading
			// state 15.
			if(op ==12){
				World.controlUpdateCMD("xpackup 0");
				MainView.setLoadingConnState(15);
			}
			break;
		// The equip check needs this.model to be a Player, and this method does not assign model
		// itself.
		case BAG_OP_EQUIP:
			item = bag.getItem((short)pos);
			if(item==null)
				return 1;
			// When the check applies and fails, the control still returns 1 and is dropped.
			if(this.model!=null && model instanceof Player){
				Player p = (Player) model;
				if(!Item.canEquipItem(p, item, null))
					return 1;
			}
			bag.equipItem((short)pos);
			break;
		case BAG_OP_UNEQUIP:
			bag.unequipItem((short)pos);
			break;
		case BAG_OP_MOVE:
			break;
		// byte1 adds to or takes from the stack at position byte2; adding is refused for items
		// that do not stack.
		case BAG_OP_CHANGE_BYPOS:
			item = bag.getItem((short)pos);
			if(item == null)
				return 1;
			if(type>0){
				if(!item.isStackable())
					return 1;
				// Stacks are capped at 99: a stack of 95 with byte1 = 5 would reach 100 and is
				// left unchanged.
				if(item.quantity+type>99)
					return 1;
				item.quantity+=type;

				World.updatePlayerTarget(m, item.id, type);
				MainView.updateMainLayoutHandler.sendEmptyMessage(7);
			}else if(type<0){
				if(item.quantity<(-type))
					return 0;
				String msg = Skill.getPowerDesc(item.power1, item.powerValue1);
				// Items whose power1 is 109 or 111 show their power text, through the batch-use
				// path when the player is batch-using and as a toast posted to the UI handler
				// otherwise.
				if(item.power1 == 109 || item.power1 == 111){
					if(World.myPlayer.isBatchUse){
						MainActivity.mainView.execUseBatchItems(msg);
					}else{
						MainView.addHandler.post(new Runnable() {
							
							@Override
							public void run() {
								MainView.showToast4UseBox(msg);
							}
						});
					}
					
				}

				bag.removeBagItemByPos((short)pos, (-type));
			}
			
			break;
		// Position -1 repairs every item.
		case BAG_OP_REPAIR:
			if(pos==-1)
				bag.repairAllItem(m);
			else
				bag.repairItem(m, (short)pos);
			break;
		case BAG_OP_BIND:
			bag.bindItem((short)pos);
			break;
		case BAG_OP_UPGRADE:
			return exec_BAG_UPGRADE(m, bag);
		case BAG_OP_CHANGE_DUR:
			bag.changeDurability((byte)type);
			break;
		case BAG_OP_ITEM_SET:
			int itemSetId =  powerValue;
			if(type==0x01)
				bag.setItemSetReady(itemSetId, true);
			else
				bag.setItemSetReady(itemSetId, false);
			break;
		}
		return 1;
	}
	
	/**
	 * Acts only when int0 is the local player's id; int1 is the mission id, and a mission not held
	 * by the player returns -3 unless the op is a reset.
	 */
	public byte exec_MISSION(){
		byte op = byte0;
		int pwerID = int0;
		int missionID = int1;
		
		Model m = World.myPlayer;
		
		if(m==null)
			return 1;
		if(pwerID!= m.id)
			return 1;
		
		Mission mi = Mission.getMyMission(missionID);
		if(mi==null  && op!= MISSION_OP_RESET)
			return -3;
		
		switch(op){
		case MISSION_OP_START:
			Mission.setMissionStart(missionID);
			break;
		case MISSION_OP_DELETE:
			Mission.removeMyMission(mi);
			Mission.setMissionNotStart(missionID);
			Mission.setMissionNotComplete(missionID);
			break;
		case MISSION_OP_FINISH:
			Mission.removeMyMission(mi);
			Mission.setMissionComplete(missionID);
			break;
		case MISSION_OP_RESET:
			Mission.resetPlayerMission(m, missionID);
			break;
		}
		return 1;
	}

	/**
	 * byte0 0x5a replaces the pet of model int0; any other byte0 adds short0 to that field of the
	 * existing pet when its id equals int1.
	 */
	public byte exec_ALTER_PET(){
		byte cIndex = byte0;
		short cValue = short0;
		int modelID = this.int0;
		int pwerID = int1;
		
		Model master = World.getModel(modelID);
		if(master == null)
			return 1;
		
		// The local player's own pet is left alone here; for others, pending pet moves are
		// cleared, an int1 of 0 or below removes the pet, and otherwise a new pet model is built
		// from int1 and short0.
		if(cIndex == 0x5a){
			if(master.id == ((Player)World.myPlayer).id)
				return 1;
			petHashCleanByKey(master.id);
			if(pwerID <=0){
				master.pet = null;
				return 1;
			}			
			Model pet = new Model();
			pet.type = 4;
			pet.id = pwerID;
			pet.icon = cValue;
			master.pet = pet;
			master.initPetPosition();
			Worker.addWork(64, master);
			return 1;
		}
		
		// A pet whose id differs from int1 is left unchanged, so stale updates do not reach a
		// replaced pet.
		Model m = master.pet;
		if(m == null)
			return 1;
		if(m.id != pwerID)
			return 1;
		m.addValue(cIndex, cValue);
		if(World.myPlayer!= null && master.id == ((Player)World.myPlayer).id)
			World.updateEquipPetItem(master,m);
		
		return 1;
	}
	
	/**
	 * byte0 selects which field of World model int0 changes; the listed codes have their own
	 * handling, and any other code adds int1 through addValue.
	 */
	public byte exec_ALTER(){
		byte cIndex = byte0;
		short cValue = short0;
		int modelID = this.int0;
		int pwerID = int1;
		Model m = World.getWorldModel(modelID);
		
		if(m == null)
			return 1;
		
		// Code 82 updates a mission state, using the low byte of int1 as id and short0 as the
		// value.
		if(cIndex == 82){
			byte id=(byte)pwerID;
			
			Mission.updatePlayerMissionState(id, cValue);
			return 1;
		}if(cIndex == 99){
			World.updatePlayerTarget(m,  this.short0, this.int1);
			MainView.updateMainLayoutHandler.sendEmptyMessage(7);
			if(m instanceof Player)
				((Player)m).killCount += this.int1;
			return 1;
		}else if(cIndex == 90){
			m.icon = pwerID;
			m.refreshWorldSprite();
			return 1;
		}else if(cIndex == 114){
			m.icon2 = pwerID;
			m.refreshWorldSprite();
			return 1;
		}else if(cIndex == 106){
			m.transportIcon = pwerID;
			m.refreshWorldSprite();
			return 1;
		}else if(cIndex == 92){
			if(!(m instanceof Player))
				return 1;
			if(cValue==1)
				((Player)m).setAutoSkillActive(pwerID);
			else
				((Player)m).setAutoSkillInvalid(pwerID);
			return 1;
		}else if(cIndex == 104){
			if(!(m instanceof Player))
				return 1;
			Player p = (Player) m;
			if(p.pet==null)
				return 1;
			
			p = (Player) p.pet;
			if(cValue==1)
				p.setAutoSkillActive(pwerID);
			else
				p.setAutoSkillInvalid(pwerID);
			return 1;
		}
		
		// For the general case the amount comes from int1, not short0.
		m.addValue(cIndex, pwerID);
		
		return 1;
	}
	
	/**
	 * Puts the model on the grid position in byte0 and byte1, so positions are limited to -128 to
	 * 127.
	 */
	public byte exec_JUMP(){
		byte x = byte0;
		byte y = byte1;
		
		Model m = World.getModel(int0);
		
		if(m == null)
			return 1;
		m.setPosition(x, y); 
		return 1;
	}
	
	public byte exec_PASSIVE_MOVE( ){
		return exec_MOVE();
	}

	
	/**
	 * Each non-null jump model replaces its World copy and that copy is put on (byte0, byte1);
	 * groups are formed once after all are placed.
	 */
	public byte exec_JUMP_IN(){
		byte x = byte0;
		byte y = byte1;
		Model m;
		
		
		if(jumpModel==null)
			return 1;
		for(int i = 0;i<jumpModel.length;i++){
			if(jumpModel[i]!=null){
				World.replace(jumpModel[i]);
				m  = World.getModel(jumpModel[i].id);
				m.setPosition(x, y);			
			}
		}
		
		World.formGroup(true);
		
		return 1;
	}
	
	/**
	 * A leader takes every member out of the World with it, and pending follow moves for all of
	 * them are dropped.
	 */
	public byte exec_JUMP_OUT(){
		model = World.getModel(int0);
		
		if(model == null)
			return 1;
		if(model == model.leader && model.members!=null){
			Enumeration e = model.members.elements();
			Model m;
			while(e.hasMoreElements()){
				m = (Model)e.nextElement();
				
				World.removeModel(m);
				
				toBeAdd.remove(new Integer(m.id));
			}
		}
		World.removeModel(model);
		
		toBeAdd.remove(new Integer(model.id));
		// Returns 2, RESULT_WORLD_UPDATE, when the removed model led the local player, which ends
		// the current hashExecute pass.
		if(model == World.myPlayer.leader){
			return 2;
		}
		return 1;
	}
	
	/**
	 * A turn in place: one call sets the facing and finishes.
	 */
	public byte exec_HEAD_MOVE(){
		byte dir = (byte)byte0;
		model = World.getModel(int0);
		if(model == null)
			return 1;
		if(counter ==1)
			maxCounter 		= 1;
		model.setDir(dir);
		if(counter <maxCounter)
			return 0; 
		return 1;
	}

	/**
	 * Moves a model by one grid cell over maxCounter calls, adding byte1 pixels per call, and
	 * returns 0 until the last call.
	 */
	public byte exec_MOVE(){
		byte dir = (byte)byte0;
		int pwerID = int0;
		// A decoded move arrives with step 0 because toByte does not send byte1; the step then
		// becomes 6, or 8 while skillFPSTime is positive.
		if(byte1 ==0){
			byte1 = (byte) PIXEL_STEP;
			if(MainView.skillFPSTime>0)
				byte1 = (byte) PIXEL_STEP_FAST;
		}
		// Setup runs only on the first call: the model is looked up, the pet chosen for pet moves,
		// and maxCounter set.
		if(counter ==1){
			model = World.getModel(pwerID);
			if(model == null)
				return 1;
			if(byte2 == MOVE_TYPE_PET){
				if(model.pet == null)
					return 1;
				model = model.pet;
			}else{
				// The pet is sent one cell toward the player's current cell, the cell the player
				// is leaving: pet gx below the player's gives direction 0 (x up), pet gy below
				// gives 2 (y up).
				if(model.hasPet()){
					Model pet = ((Model)model).pet;
					int petDir = -1;
					if(pet.gx == model.gx){
						if(pet.gy < model.gy){
							petDir = 2;
						}else if(pet.gy > model.gy){
							petDir = 3;
						}
						
					}else if(pet.gx < model.gx){
						petDir = 0;
					}else if(pet.gx > model.gx){
						petDir = 1;
					}
					if(petDir != -1){
						Control c = Control.create_MOVE_PET((byte)petDir, pwerID);
						c.byte1 = byte1;
						Control.petHashAdd(c);
					}
				}
			}
			model.mode				= 0;
			model.setMoveEndStep	((byte)0);
			model.setMove			(dir);
			// Step 6 gives 24 / 6 = 4 calls and step 8 gives 3.
			maxCounter 		= 24/byte1;
		}
		// Direction 0 raises px, 1 lowers it, 2 raises py and 3 lowers it; any other value changes
		// no pixels.
		switch(dir){
		case 0:  model.px  += byte1; break;
		case 1:  model.px  -= byte1; break;
		case 2:  model.py += byte1; break;
		case 3:  model.py -= byte1; break;
		}
		// With step 6, calls 1 to 3 move 6, 12 and 18 pixels and return 0; call 4 reaches 24
		// pixels and changes the grid cell.
		if(counter <maxCounter)
			return 0; 
		// The grid cell changes only on the last call, so gx and gy always name a whole cell.
		switch(dir){
		case 0:  model.gx  ++ ; break;
		case 1:  model.gx -- ; break;
		case 2:  model.gy  ++ ; break;
		case 3:  model.gy -- ; break;
		}
		model.setMoveEndStep((byte)1);
		return 1;
	}
	
	public byte exec_REQ_INVITE(){
		return 1;
	}
	
	public byte exec_REQ_JOIN(){
		return 1;
	}

	public byte exec_REQ_JOIN_COUNTRY(){
		return 1;
	}

	public byte exec_REQ_PK(){
		return 1;
	}
	
	
	public byte exec_TEST_CALC(){
		return -1;
	}

	public byte exec_ANIME_ACTOR(){
		return -1;
	}

	public byte exec_ANIME_TARGET(){
		return -1;
	}

	public byte exec_BATTLE_AFFECT(){
		return -1;
	}

	public byte exec_BATTLE_AFFECT_BUFF(){
		return -1;
	}

	public byte exec_BATTLE_AFFECT_REMOVE(){
		return -1;
	}

	public byte exec_BATTLE_ATTACK(){
		return -1;
	}

	public byte exec_BATTLE_DEFEND(){
		return -1;
	}

	public byte exec_BATTLE_ESCAPE(){
		return -1;
	}

	public byte exec_BATTLE_NO_ACTION(){
		return -1;
	}

	public byte exec_BATTLE_USE_ITEM(){
		return -1;
	}

	public byte exec_BATTLE_USE_SKILL(){
		return -1;
	}

	/**
	 * Tagged control whose positive integer 0 is the sub-op; only sub-op 2 is handled, setting the
	 * team status of member integer 2 in the group of leader integer 1 to integer 3.
	 */
	public byte exec_Ext(Control control){
		Model master;
		byte cIndex = (byte) control.getPositiveInteger(0);
		int leaderID;
		int memberID;
		int teamStatus;
		if(cIndex == 2){
			leaderID = control.getPositiveInteger(1);
			memberID = control.getPositiveInteger(2);
			teamStatus = control.getPositiveInteger(3);
			Common.log3("team", "leaderID="+leaderID+",memberID="+memberID+",teamStatus="+teamStatus);
			master = World.getModel(leaderID);
			if(master == null)
				return 1;
			if(master.members == null){
				return 1;}
			if(World.myPlayer.leader == master){
				Common.log3("team", "leader same");
			}
			Vector memberList = master.members;
			if(memberList == null)
				return 1;
			if(memberList.size() < 1)
				return 1;
			int memberSize = memberList.size();
			// Status goes only to the member whose id matches; other members keep theirs.
			for(int i =0; i < memberSize; i++){
				Model m = (Model)memberList.get(i);
				
				if(m != null){
					if(m.id == memberID){
						m.teamstatus =(byte) teamStatus;
					}
				}
			}
				// When the status becomes default, the member is put on the cell of the last other
				// member not stepped out, searching from the end of the list, or on the leader's
				// cell when none qualifies.
				if(teamStatus == Model.TEAM_STATUS_DEFAULT){
					Model m = World.getModel(memberID);
					Model l = master;
					if(m == null)
						return 1;
					if(l == null)
						return 1;
					for(int i = memberSize-1; i >= 0; i--){
						Model memberModel = (Model)memberList.elementAt(i);
						if(memberModel != null){
							if(memberModel.id != memberID)
								if(memberModel.teamstatus != Model.TEAM_STATUS_STEP_OUT){
									l = memberModel;
									break;
								}
						}
					}
					m.setPosition(l.gx, l.gy);
					m.setDir(l.dir);
				}
				MainView.updateMainLayoutHandler.sendEmptyMessage(4);
		}
		return 1;
	}

	/**
	 * Positive integer 0 is the sub-op: 1 stores ASCII text 0 as the order id for Common.uid and
	 * saves, 2 only logs charge details; any other value does nothing and returns 1.
	 */
	public byte exec_Talking_Game(Control control){
		byte cType = (byte)control.getPositiveInteger(0);
		int charge_op=0;
		int type=0;
		int status=0;
		switch (cType) {
		case 1:
			Common.totalkingOrderID = control.getASCIIText(0);
			Common.log3("ordertest", "orderid="+Common.totalkingOrderID);
			// Removing before putting gives the same map as a single put that overwrites the old
			// value.
			if(Common.talkingOrderIDmap.containsKey(Common.uid)){
				Common.talkingOrderIDmap.remove(Common.uid);
				Common.talkingOrderIDmap.put(Common.uid, Common.totalkingOrderID);
			}else{
				Common.talkingOrderIDmap.put(Common.uid, Common.totalkingOrderID);
			}
			Common.saveSystem();
			break;
		case 2:
			charge_op = control.getPositiveInteger(1);
			type = control.getPositiveInteger(2);
			status = control.getPositiveInteger(3);
			String strorderid = control.getASCIIText(0);
			String strcost = control.getASCIIText(1);
			String strvir = control.getASCIIText(2);
			Common.log3("ordertest", "charge_op:"+charge_op+",virtualCurrencyAmount:"+strvir+",type:"+type+",status="+status+",OrderID="+strorderid+",cost="+strcost+",cos="+Double.parseDouble(strcost)+",vir="+Double.parseDouble(strvir));
			break;
		default:
			break;
		}
		return 1;
	}
	
	/**
	 * Positive integer 0 is the sub-op: 3 adds one incoming Pylon built from integers 2 to 8, and
	 * 4 requests a world update and commits the collected pylons.
	 */
	public byte exec_Pylon(Control control){
		byte cType = (byte)control.getPositiveInteger(0);
		// When more than two pylons are already pending, they are cleared and an alert is shown
		// before the new one is added.
		if (cType == 3) {
			if (EquipView.comingPylonDetails.size() > 2) {
				EquipView.comingPylonDetails.clear();
				R.string string = RClassReader.string;
				MainView.alertLayer(Common.getText(R.string.TIPS),"Your tap so frequently", false);
			}
			
			int moduleID = control.getPositiveInteger(1);
			short boxID = (short)control.getPositiveInteger(2);
			int itemID = control.getPositiveInteger(3);
			int originAttPower = control.getPositiveInteger(4);
			int lv = control.getPositiveInteger(5);
			int resultAttPower = control.getPositiveInteger(6);
			int pylonID = control.getPositiveInteger(7);
			int position = control.getPositiveInteger(8);
			Pylon p = new Pylon(boxID, originAttPower, resultAttPower,
					pylonID, position, lv);
			EquipView.comingPylonDetails.add(p);
			Common.log3("pylon", "[exec_Pylon]op="+cType+",pylon="+p.toString());
		} else if (cType == 4) {

			Common.log3("pylon", "[exec_Pylon]op="+cType);

			int moduleID = control.getPositiveInteger(1);
			short boxID = (short)control.getPositiveInteger(2);

			World.doSend(World.requestWorldUpdate(16, null,false,false));
			MainView.setLoadingConnState(13);
			
			// Pending pylons are copied into pylonDetails and the pending list is cleared before
			// setItemPylon receives it.
			EquipView.pylonDetails.clear();
			for (int i = 0; i < EquipView.comingPylonDetails.size(); i++) {
				Pylon p = EquipView.comingPylonDetails.get(i);
				EquipView.pylonDetails.add(p);
			}

			EquipView.comingPylonDetails.clear();
			World.myPlayer.bag.setItemPylon(boxID, null, EquipView.comingPylonDetails);
			
		}
		return 1;
	}


	/**
	 * Builds a Control from one record; null or empty input gives null, and tagged types are
	 * parsed by generateControl.
	 */
	public static Control fromByte(byte[] data) {
		if(null==data)return null;
		if(data.length==0)return null;
		if (isNewVersion(data[0]))
			return generateControl(data);
		// Short records are zero-padded to 12 bytes, so the fields past the end read as 0 instead
		// of throwing.
		if (data.length < DATA_SIZE) {
			byte[] padded = new byte[DATA_SIZE];
			System.arraycopy(data, 0, padded, 0, data.length);
			data = padded;
		}

		Control c = new Control();
		
		byte t 			= (byte) data[0];
		c.ctype = t;
		// Types with no case here keep only ctype and zeroed slots.
		switch(t){
		case Control.MOVE:
		case Control.HEAD_MOVE:
		case Control.PASSIVE_MOVE:
		case Control.TEST_CALC:
			c.byte0 = data[5];
			// Model ids are big-endian and each byte is masked so its sign does not spread: 00 00
			// 01 07 gives 263.
			c.int0 = (data[1]&0xff)<<24 | (data[2]&0xff)<<16 | (data[3]&0xff)<<8 | data[4]&0xff;
			break;
		case Control.JUMP:
		case Control.LEAVE:
			c.byte0 = data[9];
			c.byte1 = data[10];
			c.int0 = (data[1]&0xff)<<24 | (data[2]&0xff)<<16 | (data[3]&0xff)<<8 | data[4]&0xff;
			c.int1 = (data[5]&0xff)<<24 | (data[6]&0xff)<<16 | (data[7]&0xff)<<8 | data[8]&0xff;
			break;
		case Control.JUMP_IN:
			c.byte0 = data[5];
			c.byte1 = data[6];
			c.byte2 = data[7];
			c.short0 = (short) ((data[8]&0xff)<<8 | data[9]&0xff);
			c.int0 = (data[1]&0xff)<<24 | (data[2]&0xff)<<16 | (data[3]&0xff)<<8 | data[4]&0xff;
			break;
		case Control.BATTLE_NO_ACTION:
			c.byte0 = data[1];
			c.short0 = (short) ((data[2]&0xff)<<8 | data[3]&0xff);
			c.short1 = (short) ((data[4]&0xff)<<8 | data[5]&0xff);
			break;
		case Control.JUMP_OUT:
			c.int0 = (data[1]&0xff)<<24 | (data[2]&0xff)<<16 | (data[3]&0xff)<<8 | data[4]&0xff;
			break;
		// BATTLE, ALTER and ALTER_PET share this layout: int0 at bytes 1 to 4, int1 at 5 to 8,
		// byte0 at 9 and short0 at 10 and 11.
		case Control.BATTLE:
		case Control.ALTER:
		case Control.ALTER_PET:
			c.byte0 = data[9];
			c.short0 = (short) ((data[10]&0xff)<<8 | data[11]&0xff);
			c.int0 = (data[1]&0xff)<<24 | (data[2]&0xff)<<16 | (data[3]&0xff)<<8 | data[4]&0xff;
			c.int1 = (data[5]&0xff)<<24 | (data[6]&0xff)<<16 | (data[7]&0xff)<<8 | data[8]&0xff;
			break;
		case Control.BATTLE_ATTACK:
		case Control.BATTLE_ESCAPE:
			c.byte0 = data[1];
			c.byte1 = data[2];
			break;
		case Control.ANIME_ACTOR:
		case Control.BATTLE_AFFECT:
		case Control.BATTLE_AFFECT_BUFF:
		case Control.TEST_4BYTE_3SHORT:
			c.byte0 = data[1];
			c.byte1 = data[2];
			c.byte2 = data[3];
			c.byte3 = data[4];
			c.short0 = (short) ((data[5]&0xff)<<8 | data[6]&0xff);
			c.short1 = (short) ((data[7]&0xff)<<8 | data[8]&0xff);
			c.short2 = (short) ((data[9]&0xff)<<8 | data[10]&0xff);
			break;
		case Control.ANIME_TARGET:
			c.byte0 = data[1];
			c.byte1 = data[2];
			c.byte2 = data[3];
			c.byte3 = data[4];
			c.short0 = (short) ((data[5]&0xff)<<8 | data[6]&0xff);
			c.short1 = (short) ((data[7]&0xff)<<8 | data[8]&0xff);
			break;
		case Control.MISSION:
			c.byte0 = data[9];
			c.int0 = (data[1]&0xff)<<24 | (data[2]&0xff)<<16 | (data[3]&0xff)<<8 | data[4]&0xff;
			c.int1 = (data[5]&0xff)<<24 | (data[6]&0xff)<<16 | (data[7]&0xff)<<8 | data[8]&0xff;
			break;
		case Control.BAG:
		case Control.TRADE:
			c.byte0 = data[9];
			c.byte1 = data[10];
			c.byte2 = data[11];
			c.int0 = (data[1]&0xff)<<24 | (data[2]&0xff)<<16 | (data[3]&0xff)<<8 | data[4]&0xff;
			c.int1 = (data[5]&0xff)<<24 | (data[6]&0xff)<<16 | (data[7]&0xff)<<8 | data[8]&0xff;
			break;
		case Control.SHOP:
		case Control.SKILL:
			c.byte0 = data[5];
			c.byte1 = data[6];
			c.byte2 = data[7];
			c.short0 = (short) ((data[8]&0xff)<<8 | data[9]&0xff);
			c.short1 = (short) ((data[10]&0xff)<<8 | data[11]&0xff);
			c.int0 = (data[1]&0xff)<<24 | (data[2]&0xff)<<16 | (data[3]&0xff)<<8 | data[4]&0xff;
			break;
		case Control.GEM:
			c.byte0 = data[5];
			c.byte1 = data[6];
			c.byte2 = data[7];
			c.byte3 = data[8];
			c.short0 = (short) ((data[9]&0xff)<<8 | data[10]&0xff);
			c.int0 = (data[1]&0xff)<<24 | (data[2]&0xff)<<16 | (data[3]&0xff)<<8 | data[4]&0xff;
			// Only one byte is read back, so short1 comes out between 0 and 255.
			c.short1 = (short) (data[11]&0xff);
			break;
		case Control.TIME_POWER:
			c.byte0 = data[5];
			c.byte1 = data[6];
			c.byte2 = data[7];
			c.byte3 = data[8];
			c.short0 = (short) ((data[9]&0xff)<<8 | data[10]&0xff);
			c.int0 = (data[1]&0xff)<<24 | (data[2]&0xff)<<16 | (data[3]&0xff)<<8 | data[4]&0xff;
			break;
		case Control.INVITE:
		case Control.JOIN:
		case Control.REQ_INVITE:
		case Control.REQ_JOIN:
		case Control.REQ_PK:
		case Control.REQ_JOIN_COUNTRY:
		case Control.TEST_2INT:
			c.int0 = (data[1]&0xff)<<24 | (data[2]&0xff)<<16 | (data[3]&0xff)<<8 | data[4]&0xff;
			c.int1 = (data[5]&0xff)<<24 | (data[6]&0xff)<<16 | (data[7]&0xff)<<8 | data[8]&0xff;
			break;
		case Control.KICK:
			c.int0 = (data[1]&0xff)<<24 | (data[2]&0xff)<<16 | (data[3]&0xff)<<8 | data[4]&0xff;
			c.int1 = (data[5]&0xff)<<24 | (data[6]&0xff)<<16 | (data[7]&0xff)<<8 | data[8]&0xff;
			c.byte0 = data[9];
			break;
		case Control.STORE:
			c.byte0 = data[5];
			c.byte1 = data[6];
			c.short0 = (short) ((data[7]&0xff)<<8 | data[8]&0xff);
			c.short1 = (short) ((data[9]&0xff)<<8 | data[10]&0xff);
			c.int0 = (data[1]&0xff)<<24 | (data[2]&0xff)<<16 | (data[3]&0xff)<<8 | data[4]&0xff;
			break;
		case Control.BATTLE_DEFEND:
			c.byte0 = data[1];
			break;
		case Control.BATTLE_USE_SKILL:
			c.byte0 = data[1];
			c.byte1 = data[2];
			c.byte2 = data[3];
			c.short0 = (short) ((data[4]&0xff)<<8 | data[5]&0xff);
			c.short1 = (short) ((data[6]&0xff)<<8 | data[7]&0xff);
			c.short2 = (short) ((data[8]&0xff)<<8 | data[9]&0xff);
			break;
		case Control.BATTLE_USE_ITEM:
			c.byte0 = data[1];
			c.byte1 = data[2];
			c.byte2 = data[3];
			break;
		case Control.BATTLE_AFFECT_REMOVE:
			c.byte0 = data[1];
			c.byte1 = data[2];
			c.byte2 = data[3];
			c.short0 = (short) ((data[4]&0xff)<<8 | data[5]&0xff);
			break;
		case Control.TEMPLATE:
			c.byte0 = data[5];
			c.byte1 = data[6];
			c.byte2 = data[7];
			c.byte3 = data[8];
			c.short1 = (short) ((data[9]&0xff)<<8 | data[10]&0xff);
			c.int0 = (data[1]&0xff)<<24 | (data[2]&0xff)<<16 | (data[3]&0xff)<<8 | data[4]&0xff;
			break;
		case Control.TEST_4SHORT:
			c.short0 = (short) ((data[1]&0xff)<<8 | data[2]&0xff);
			c.short1 = (short) ((data[3]&0xff)<<8 | data[4]&0xff);
			c.short2 = (short) ((data[5]&0xff)<<8 | data[6]&0xff);
			c.short3 = (short) ((data[7]&0xff)<<8 | data[8]&0xff);
			break;
		}
		return c;
	}
	
	/**
	 * Writes the fixed 12-byte record for older types; slots a type does not use stay zero.
	 */
	public byte[] toByte(){
		if(isNewVersion(ctype))
			return generateBytes();

		byte[] b = new byte[12];
		
		byte t			= ctype;
		b[0] = (byte) t;
		// Each case must write the same positions that the matching case in fromByte reads, or
		// values move to other fields.
		switch(t){
		// Moves keep only the direction and the model id; byte1 and byte2 are not written, so a
		// pet move and a player move give the same bytes.
		case Control.MOVE:
		case Control.HEAD_MOVE:
		case Control.PASSIVE_MOVE:
		case Control.TEST_CALC:
			b[5] = byte0;
			b[1] = (byte) (int0>>24&0xFF);
			b[2] = (byte) (int0>>16&0xFF);
			b[3] = (byte) (int0>>8&0xFF);
			b[4] = (byte) (int0&0xFF);
			break;
		case Control.JUMP:
		case Control.LEAVE:
			b[9] = byte0;
			b[10] = byte1;
			b[1] = (byte) (int0>>24&0xFF);
			b[2] = (byte) (int0>>16&0xFF);
			b[3] = (byte) (int0>>8&0xFF);
			b[4] = (byte) (int0&0xFF);
			b[5] = (byte) (int1>>24&0xFF);
			b[6] = (byte) (int1>>16&0xFF);
			b[7] = (byte) (int1>>8&0xFF);
			b[8] = (byte) (int1&0xFF);
			break;
		case Control.JUMP_IN:
			b[5] = byte0;
			b[6] = byte1;
			b[7] = byte2;
			b[8] = (byte) (short0>>8&0xFF);
			b[9] = (byte) (short0&0xFF);
			b[1] = (byte) (int0>>24&0xFF);
			b[2] = (byte) (int0>>16&0xFF);
			b[3] = (byte) (int0>>8&0xFF);
			b[4] = (byte) (int0&0xFF);
			break;
		case Control.BATTLE_NO_ACTION:
			b[1] = byte0;
			b[2] = (byte) (short0>>8&0xFF);
			b[3] = (byte) (short0&0xFF);
			b[4] = (byte) (short1>>8&0xFF);
			b[5] = (byte) (short1&0xFF);
			break;
		case Control.JUMP_OUT:
			b[1] = (byte) (int0>>24&0xFF);
			b[2] = (byte) (int0>>16&0xFF);
			b[3] = (byte) (int0>>8&0xFF);
			b[4] = (byte) (int0&0xFF);
			break;
		// short0 is written high byte first at bytes 10 and 11, after byte0 at 9.
		case Control.BATTLE:
		case Control.ALTER:
		case Control.ALTER_PET:
			b[9] = byte0;
			b[10] = (byte) (short0>>8&0xFF);
			b[11] = (byte) (short0&0xFF);
			b[1] = (byte) (int0>>24&0xFF);
			b[2] = (byte) (int0>>16&0xFF);
			b[3] = (byte) (int0>>8&0xFF);
			b[4] = (byte) (int0&0xFF);
			b[5] = (byte) (int1>>24&0xFF);
			b[6] = (byte) (int1>>16&0xFF);
			b[7] = (byte) (int1>>8&0xFF);
			b[8] = (byte) (int1&0xFF);
			break;
		case Control.BATTLE_ATTACK:
		case Control.BATTLE_ESCAPE:
			b[1] = byte0;
			b[2] = byte1;
			break;
		case Control.ANIME_ACTOR:
		case Control.BATTLE_AFFECT:
		case Control.BATTLE_AFFECT_BUFF:
		case Control.TEST_4BYTE_3SHORT:
			b[1] = byte0;
			b[2] = byte1;
			b[3] = byte2;
			b[4] = byte3;
			b[5] = (byte) (short0>>8&0xFF);
			b[6] = (byte) (short0&0xFF);
			b[7] = (byte) (short1>>8&0xFF);
			b[8] = (byte) (short1&0xFF);
			b[9] = (byte) (short2>>8&0xFF);
			b[10] = (byte) (short2&0xFF);
			break;
		case Control.ANIME_TARGET:
			b[1] = byte0;
			b[2] = byte1;
			b[3] = byte2;
			b[4] = byte3;
			b[5] = (byte) (short0>>8&0xFF);
			b[6] = (byte) (short0&0xFF);
			b[7] = (byte) (short1>>8&0xFF);
			b[8] = (byte) (short1&0xFF);
			break;
		case Control.MISSION:
			b[9] = byte0;
			b[1] = (byte) (int0>>24&0xFF);
			b[2] = (byte) (int0>>16&0xFF);
			b[3] = (byte) (int0>>8&0xFF);
			b[4] = (byte) (int0&0xFF);
			b[5] = (byte) (int1>>24&0xFF);
			b[6] = (byte) (int1>>16&0xFF);
			b[7] = (byte) (int1>>8&0xFF);
			b[8] = (byte) (int1&0xFF);
			break;
		case Control.BAG:
		case Control.TRADE:
			b[9] = byte0;
			b[10] = byte1;
			b[11] = byte2;
			b[1] = (byte) (int0>>24&0xFF);
			b[2] = (byte) (int0>>16&0xFF);
			b[3] = (byte) (int0>>8&0xFF);
			b[4] = (byte) (int0&0xFF);
			b[5] = (byte) (int1>>24&0xFF);
			b[6] = (byte) (int1>>16&0xFF);
			b[7] = (byte) (int1>>8&0xFF);
			b[8] = (byte) (int1&0xFF);
			break;
		case Control.SHOP:
		case Control.SKILL:
			b[5] = byte0;
			b[6] = byte1;
			b[7] = byte2;
			b[8] = (byte) (short0>>8&0xFF);
			b[9] = (byte) (short0&0xFF);
			b[10] = (byte) (short1>>8&0xFF);
			b[11] = (byte) (short1&0xFF);
			b[1] = (byte) (int0>>24&0xFF);
			b[2] = (byte) (int0>>16&0xFF);
			b[3] = (byte) (int0>>8&0xFF);
			b[4] = (byte) (int0&0xFF);
			break;
		// Only the low byte of short1 fits at byte 11.
		case Control.GEM:
			b[5] = byte0;
			b[6] = byte1;
			b[7] = byte2;
			b[8] = byte3;
			b[9] = (byte) (short0>>8&0xFF);
			b[10] = (byte) (short0&0xFF);
			b[11] = (byte) (short1&0xFF);
			b[1] = (byte) (int0>>24&0xFF);
			b[2] = (byte) (int0>>16&0xFF);
			b[3] = (byte) (int0>>8&0xFF);
			b[4] = (byte) (int0&0xFF);
			break;
		case Control.TIME_POWER:
			b[5] = byte0;
			b[6] = byte1;
			b[7] = byte2;
			b[8] = byte3;
			b[9] = (byte) (short0>>8&0xFF);
			b[10] = (byte) (short0&0xFF);
			b[1] = (byte) (int0>>24&0xFF);
			b[2] = (byte) (int0>>16&0xFF);
			b[3] = (byte) (int0>>8&0xFF);
			b[4] = (byte) (int0&0xFF);
			break;
		case Control.INVITE:
		case Control.JOIN:
		case Control.REQ_INVITE:
		case Control.REQ_JOIN:
		case Control.REQ_PK:
		case Control.REQ_JOIN_COUNTRY:
		case Control.TEST_2INT:
			b[1] = (byte) (int0>>24&0xFF);
			b[2] = (byte) (int0>>16&0xFF);
			b[3] = (byte) (int0>>8&0xFF);
			b[4] = (byte) (int0&0xFF);
			b[5] = (byte) (int1>>24&0xFF);
			b[6] = (byte) (int1>>16&0xFF);
			b[7] = (byte) (int1>>8&0xFF);
			b[8] = (byte) (int1&0xFF);
			break;
		case Control.KICK:
			b[1] = (byte) (int0>>24&0xFF);
			b[2] = (byte) (int0>>16&0xFF);
			b[3] = (byte) (int0>>8&0xFF);
			b[4] = (byte) (int0&0xFF);
			b[5] = (byte) (int1>>24&0xFF);
			b[6] = (byte) (int1>>16&0xFF);
			b[7] = (byte) (int1>>8&0xFF);
			b[8] = (byte) (int1&0xFF);
			b[9] = byte0;
			break;
		case Control.STORE:
			b[5] = byte0;
			b[6] = byte1;
			b[7] = (byte) (short0>>8&0xFF);
			b[8] = (byte) (short0&0xFF);
			b[9] = (byte) (short1>>8&0xFF);
			b[10] = (byte) (short1&0xFF);
			b[1] = (byte) (int0>>24&0xFF);
			b[2] = (byte) (int0>>16&0xFF);
			b[3] = (byte) (int0>>8&0xFF);
			b[4] = (byte) (int0&0xFF);
			break;
		case Control.BATTLE_DEFEND:
			b[1] = byte0;
			break;
		case Control.BATTLE_USE_SKILL:
			b[1] = byte0;
			b[2] = byte1;
			b[3] = byte2;
			b[4] = (byte) (short0>>8&0xFF);
			b[5] = (byte) (short0&0xFF);
			b[6] = (byte) (short1>>8&0xFF);
			b[7] = (byte) (short1&0xFF);
			b[8] = (byte) (short2>>8&0xFF);
			b[9] = (byte) (short2&0xFF);
			break;
		case Control.BATTLE_USE_ITEM:
			b[1] = byte0;
			b[2] = byte1;
			b[3] = byte2;
			break;
		case Control.BATTLE_AFFECT_REMOVE:
			b[1] = byte0;
			b[2] = byte1;
			b[3] = byte2;
			b[4] = (byte) (short0>>8&0xFF);
			b[5] = (byte) (short0&0xFF);
			break;
		case Control.TEMPLATE:
			b[5] = byte0;
			b[6] = byte1;
			b[7] = byte2;
			b[8] = byte3;
			b[9] = (byte) (short1>>8&0xFF);
			b[10] = (byte) (short1&0xFF);
			b[1] = (byte) (int0>>24&0xFF);
			b[2] = (byte) (int0>>16&0xFF);
			b[3] = (byte) (int0>>8&0xFF);
			b[4] = (byte) (int0&0xFF);
			break;
		case Control.TEST_4SHORT:
			b[1] = (byte) (short0>>8&0xFF);
			b[2] = (byte) (short0&0xFF);
			b[3] = (byte) (short1>>8&0xFF);
			b[4] = (byte) (short1&0xFF);
			b[5] = (byte) (short2>>8&0xFF);
			b[6] = (byte) (short2&0xFF);
			b[7] = (byte) (short3>>8&0xFF);
			b[8] = (byte) (short3&0xFF);
			break;
		}
		return b;
	}
	
	/**
	 * Keeps only requests aimed at the local player (int1) from a model still in the World (int0);
	 * the newest goes first, and when five are already held the one at index 4 is dropped.
	 */
	public static void reqAdd(Control con){
		if(con==null)
			return;
		int modelID 	= con.int0;
		int powerID 	= con.int1;
		Model m = World.getModel(modelID);
		if(m==null)
			return;
		
		if(powerID!= ((Player)World.myPlayer).id)
			return;
		
		// Because entries are inserted at index 0, the one removed from the end is the oldest.
		if(reqList.size()>=MAX_REQ_CONTROL_SIZE)
			reqList.removeElementAt(MAX_REQ_CONTROL_SIZE-1);
		reqList.insertElementAt(con, 0);
		World.hasNewReqControl = true;
	}
	
	/**
	 * Adds up the lengths of all model queues.
	 */
	public static int countHashList(){
		Enumeration e = hashList.keys();
		int count = 0;
		while(e.hasMoreElements()){
			Integer key = (Integer) e.nextElement();
			count = count+((Vector)hashList.get(key)).size();
		}
		
		return count;
	}
	
	/**
	 * Copies the slots, type, hasAnime and msg; counter, maxCounter, model, jumpModel and the
	 * tagged lists are not copied, so the copy starts with counter 0, maxCounter 1 and empty
	 * lists.
	 */
	public static Control cloneControl(Control c) {
		if (c == null)
			return null;
		Control o = new Control();
		o.byte0 = c.byte0;
		o.byte1 = c.byte1;
		o.byte2 = c.byte2;
		o.byte3 = c.byte3;
		o.short0 = c.short0;
		o.short1 = c.short1;
		o.short2 = c.short2;
		o.short3 = c.short3;
		o.int0 = c.int0;
		o.int1 = c.int1;
		o.ctype = c.ctype;
		o.hasAnime = c.hasAnime;
		o.msg = c.msg;
		return o;
	}

	/**
	 * For affect types short1 is a bit mask: short1 0x0006 with status 4 gives true, and any other
	 * type gives false.
	 */
	public boolean hasBattleStatus(int status){
		if(ctype == BATTLE_AFFECT_BUFF || ctype == BATTLE_AFFECT){
			return ((this.short1 & status)!=0);
		}
		return false;
	}
	
	/**
	 * Clears the status bits from short1 of affect types and leaves other types unchanged.
	 */
	public void unsetBattleStatus(int status){
		if(ctype == BATTLE_AFFECT_BUFF || ctype == BATTLE_AFFECT){
			
			this.short1 &= (~status);
		}

	}

	/**
	 * The int is cut to a byte: 200 becomes -56, which isNewVersion also treats as tagged.
	 */
	public void setCType( int cType) {
		this.ctype = (byte) cType;
	}
	
	/**
	 * An index past the end gives 0 (or null for the text getters) instead of throwing; the index
	 * must not be negative.
	 */
	public int getSignedInteger(int index) {
		if (index < signedIntegers.size()) {
			return signedIntegers.get(index).intValue();
		}
		return 0;
	}

	public int getPositiveInteger(int index) {
		if (index < positiveIntegers.size()) {
			return positiveIntegers.get(index).intValue();
		}
		return 0;
	}

	public String getASCIIText(int index) {
		if (index < asciiTexts.size()) {
			return asciiTexts.get(index);
		}
		return null;
	}
	
	public String getUTFText(int index) {
		if (index < utfTexts.size()) {
			return utfTexts.get(index);
		}
		return null;
	}

	/**
	 * Returns this so that calls can be chained.
	 */
	public Control addSignedIntegers(int... src) {
		for (int i : src) {
			signedIntegers.add(i);
		}
		return this;
	}
	
	/**
	 * Each Number is read through its toString; null becomes 0, and negatives are folded so that a
	 * stored value is never negative.
	 */
	public Control addPositiveIntegers(Number... src) {
		for (Number n : src) {
			if (n == null) {
				n = 0;
			}
			int i = Integer.parseInt(n.toString());
			// A negative Byte is XORed with 0xFE and a negative Short with 0xFFFE, so -1 becomes
			// 255 or 65535; any other negative Number is stored as its absolute value, so Integer
			// -5 becomes 5.
			if (i < 0) {
				if (n instanceof Byte) {
					positiveIntegers.add(0xFE ^ Math.abs(i));
				}else if(n instanceof Short){
					positiveIntegers.add(0xFFFE ^ Math.abs(i));
				} else {
					positiveIntegers.add(Math.abs(i));
				}
			} else {
				positiveIntegers.add(i);
			}
			
		}
		return this;
	}
	
	/**
	 * A null text is stored as an empty string, which keeps the later indexes in step.
	 */
	public Control addASCIITexts(String... src) {
		for (String s : src) {
			if (s == null) {
				s = "";
			}
			asciiTexts.add(s);
		}
		return this;
	}
	
	public Control addUTFTexts(String... src) {
		for (String s : src) {
			if (s == null) {
				s = "";
			}
			utfTexts.add(s);
		}
		return this;
	}

	/**
	 * Reads the type byte and then sections until the data ends, each one a two-byte header and a
	 * payload decoded by the coder for its kind.
	 */
	private static Control generateControl(byte[] data) {
		Control o = new Control ();
		
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bis);
		try {
			o.setCType(dis.readByte());
			// Kinds 1 to 4 fill the signed, positive, ASCII and UTF lists in that order; any other
			// kind, including the empty header from generateBytes, is read and skipped.
			while (dis.available() > 0) {
				// low 3 bits: field kind, remaining bits: payload length
				int head = dis.readUnsignedShort();
				int type = head & 0x07;
				int size = head >>> 3;
				// A size larger than the bytes left stops parsing, keeping the sections already
				// read.
				if (size > dis.available())
					break;
				byte[] buf = new byte[size];
				dis.read(buf);
				switch (type) {
				case 0x01:
					o.signedIntegers.addAll(new SignedIntegerCoder()
							.fromByte(buf));
					break;
				case 0x02:
					o.positiveIntegers.addAll(new PositiveIntegerCoder()
							.fromByte(buf));
					break;
				case 0x03:
					o.asciiTexts.addAll(new ASCIICoder().fromByte(buf));
					break;
				case 0x04:
					o.utfTexts.addAll(new UTFCoder().fromByte(buf));
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				dis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return o;
	}

	/**
	 * Writes the type byte and then one section per non-empty list, in the fixed order signed,
	 * positive, ASCII, UTF, each with a header holding the payload length times 8 plus its kind.
	 */
	private byte[] generateBytes() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);

		try {
			dos.writeByte(ctype);
			// The header has 13 bits for the length, so a payload must stay within 8191 bytes; a
			// 10-byte payload of kind 2 gives (10 << 3) | 2 = 82.
			if (signedIntegers.size() > 0) {
				byte[] buf = new SignedIntegerCoder().toByte(signedIntegers);
				dos.writeShort((buf.length << 3) | 0x01);
				dos.write(buf);
			}
			if (positiveIntegers.size() > 0) {
				byte[] buf = new PositiveIntegerCoder().toByte(positiveIntegers);
				dos.writeShort((buf.length << 3) | 0x02);
				dos.write(buf);
			}
			if (asciiTexts.size() > 0) {
				byte[] buf = new ASCIICoder().toByte(asciiTexts);
				dos.writeShort((buf.length << 3) | 0x03);
				dos.write(buf);
			}
			if (utfTexts.size() > 0) {
				byte[] buf = new UTFCoder().toByte(utfTexts);
				dos.writeShort((buf.length << 3) | 0x04);
				dos.write(buf);
			}
			// With no sections, a zero header is added so the output is three bytes rather than
			// the type byte alone.
			if(dos.size()==1){
				dos.writeShort(0);
			}
			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only after an IOException, in which case the caller gets null.
		return null;
	}

	// Types from 80 upward (and negative ones) use the field-tagged encoding instead of the fixed 12 bytes.
	public static boolean isNewVersion(byte type) {
		return type >= NEW_VERSION || type < 0;
	}
}
