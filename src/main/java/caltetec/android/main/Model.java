/*
 * Holds one world entity (player, pet, NPC or monster, as the type field says), with static codes,
 * bit layouts and skill arrays shared by all instances. Appearance lives in three packed ints:
 * getIconData builds them from the bag's equipped items and its slot-15 item through
 * getBodyIconArray, getConsumeIconArray and addIconPart, and getIcon decodes them into part ids
 * that createSprite passes to GameSprite. fromStream reads two flag-selected field groups, which
 * updateBase and updateExtra copy onto an existing instance. Team links run through leader and the
 * leader's members list, and byteValue1 packs hair type, sprite loading type and the move end
 * step.
 */
package caltetec.android.main;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;

public class Model {

    // ===== 基础常量 =====
    public static final byte HP = 0, MP = 1, HPMAX = 2, MPMAX = 3;
    public static final byte STR = 4, CON = 5, ILT = 6, WIL = 7;
    public static final byte AGI = 8, DEX = 9, LEVEL = 10, EXP = 11;
    public static final byte SEX = 12, JOB = 13, RACE = 14;
    public static final byte MONEY1 = 15, MONEY2 = 16, MONEY3 = 17;
    public static final byte GX = 18, GY = 19, PX = 20, PY = 21;
    public static final byte REBORN_MAP = 22, ATTACK = 23, DEFENCE = 24, ANIMATION = 25;
    public static final byte EMOTION = 26, SET_STATUS = 27, UNSET_STATUS = 28, SET_EXP = 29;
    public static final byte MODE = 30, MAP = 31, SETTING = 32, ARGO = 33;
    public static final byte BASE_STR = 34, BASE_CON = 35, BASE_AGI = 36, BASE_DEX = 37, BASE_ILT = 38, BASE_WIL = 39;
    public static final byte SHIELD_ARMOR = 40, EQP_ARMOR = 41, EQP_HITRATE = 42, VIP_EXP = 43, VIP_STATUS = 44;
    public static final byte SPEED = 48, ATK_MELEE = 49, ATK_RANGE = 50, ATK_MAGIC = 51;
    public static final byte DEF_MELEE = 52, DEF_RANGE = 53, DEF_MAGIC = 54, DODGE = 55;
    public static final byte HITRATE = 56, CRITICAL = 57, RST_MAGIC = 58, RST_CURSE = 59;
    public static final byte DAMAGE = 60, TOUGH = 61, BRK_ARMOR = 62, DMG_MELEE = 63, DMG_RANGE = 64, DMG_MAGIC = 65;
    public static final byte RD_MELEE = 66, RD_RANGE = 67, AP_MELEE = 68, AP_RANGE = 69;
    public static final byte HIT_MELEE = 70, HIT_RANGE = 71, HIT_MAGIC = 72, HIT_CURSE = 73;
    public static final byte PASS_MAGIC = 74, WEAPON_DAMAGE_MIN = 75, WEAPON_DAMAGE_MAX = 76, WEAPON_TYPE = 77;
    public static final byte SP = 78, CP = 79, EXPMAX = 80;
    public static final byte COUNTRY = 81, MISSION_POINT = 82, ITEM_ID = 83;
    public static final byte MISSION_TARGET1 = 84, MISSION_TARGET2 = 85, MISSION_TARGET3 = 86;
    public static final byte MISSION_ISSTART = 87, MISSION_ISFINISH = 88, BAG_COUNT = 89;
    public static final byte ICON = 90, RESURRECT = 91, AUTO_SKILL = 92, COUNTRY_NAME = 93, COUNTRY_RANK = 94;
    public static final byte COUNTRY_HONOR = 95, HONOR = 96, SPOUSE = 97, WIN_COUNT = 98, KILL_COUNT = 99;
    public static final byte HPMP_PERCENT = 100, RELATION = 101, HUNGER = 102, HPMP_POINT = 103;
    public static final byte PET_AUTO_SKILL = 104, NUM_STORE = 105, TRANSPORT_ICON = 106;
    public static final byte USER_LEVEL = 107, OWNER_COUNTRY = 108, MONEY4 = 109, IS_COUPLE = 111;
    public static final byte OWNER_FARM = 110;
    public static final byte MAGIC_LEVEL = 112, PKFRACTION = 113, SETTING2 = 113, ICON2 = 114;
    public static final byte FLAG = -6, PYLON = -4, REFLECT = -1;

    /**
     * Facing values stored in dir; a new Model faces DIR_LEFT, and setDir calls setRotate only for
     * RIGHT and LEFT.
     */
    public static final byte DIR_RIGHT = 0, DIR_LEFT = 1, DIR_DOWN = 2, DIR_UP = 3;

    // ===== gender =====
    public static final byte MALE = 0, FEMALE = 1;

    // race ids =====
    public static final byte RACE_ALL = 0, RACE_EASTERN = 1, RACE_NORDIC = 2, RACE_ATLANTIS = 3, RACE_MAYA = 4;

    // job ids =====
    public static final byte JOB_ALL = 0, JOB_WARRIOR = 1, JOB_RANGER = 2, JOB_WIZARD = 3, JOB_HUNTER = 4;
    public static final byte JOB_SHAMAN = 5, JOB_ARTIFICER = 6, JOB_PET_MELEE = 7, JOB_PET_RANGE = 8, JOB_PET_MAGIC = 9;

    // jobs allowed per race (index = race - 1)
    public static final byte[][] RACE_JOB = {
            {1, 2},
            {1, 3},
            {4, 6},
            {5}
    };

    // attack types
    public static final byte ATYPE_MELEE = 1, ATYPE_RANGE = 2, ATYPE_MAGIC = 3;
    public static final byte ATYPE_CURSE = 4, ATYPE_BLESS = 5, ATYPE_ALL = 6;

    public static final byte DIAMOND_STATUS_NORMAL = 0, DIAMOND_STATUS_FREE = 1, DIAMOND_STATUS_NOT_OPEN = 6;

    // list types
    public static final byte LIST_TYPE_FRIEND = 1, LIST_TYPE_ENEMY = 2, LIST_TYPE_APPENTICE = 3, LIST_TYPE_MASTER = 4;
    public static final byte LIST_TYPE_SAME_SERVER = 5, LIST_TYPE_NEARBY_LEVEL = 6, LIST_TYPE_SEARCH = 7;
    public static final byte LIST_TYPE_HONOUR = 8, LIST_TYPE_LEVEL = 9, LIST_TYPE_MISSION = 10;
    public static final byte LIST_TYPE_WEDDING_INVITE = 16;

    public static final byte RELATION_MARRY = 1, RELATION_DIVORCE = 2, RELATION_MASTER = 3;

    // sort orders
    public static final byte SORT_NONE = 0, SORT_LEVEL_ASC = 1, SORT_LEVEL_DESC = 2;
    public static final byte SORT_SEX = 3, SORT_JOB = 4, SORT_RACE = 5;

    /**
     * Values of the type field; isNPC covers TYPE_NPC and TYPE_MONSTER, isPet covers TYPE_PET, and
     * only TYPE_PLAYER instances can report a pet through hasPet.
     */
    public static final byte TYPE_NPC = 0, TYPE_MONSTER = 1, TYPE_PLAYER = 2, TYPE_OTHER_PLAYER = 3, TYPE_PET = 4;

    // icon part indices
    public static final byte ICON_PART_SIZE = 20;
    public static final byte ICON_BODY_COLOR = 0, ICON_HAIR_COLOR = 1, ICON_HAIR_STYLE = 2;
    public static final byte ICON_HELMET_COLOR = 3, ICON_HELMET_STYLE = 4;
    public static final byte ICON_ARMOR_COLOR = 5, ICON_ARMOR_STYLE = 6;
    public static final byte ICON_SHIELD_COLOR = 7, ICON_SHIELD_STYLE = 8;
    public static final byte ICON_WEAPON_COLOR = 9, ICON_WEAPON_STYLE = 10, ICON_WEAPON_TYPE = 11, ICON_WEAPON_GEM_STYLE = 12;
    public static final byte ICON_TRANSPORT_COLOR = 13, ICON_TRANSPORT_TYPE = 14;
    public static final byte ICON_SHOULDER_COLOR = 15, ICON_SHOULDER_TYPE = 16;
    public static final byte ICON_CLOAK_COLOR = 17, ICON_CLOAK_STYLE = 18;
    public static final byte ICON_SPIRIT_COLOR = 19;

    // icon part bit masks
    public static final int ICON_MASK_HAIR_STYLE = 3;
    public static final int ICON_MASK_HELMET_COLOR = 3, ICON_MASK_HELMET_STYLE = 31;
    public static final int ICON_MASK_ARMOR_COLOR = 3, ICON_MASK_ARMOR_STYLE = 31;
    public static final int ICON_MASK_SHIELD_COLOR = 3, ICON_MASK_SHIELD_STYLE = 7;
    public static final int ICON_MASK_WEAPON_COLOR = 3, ICON_MASK_WEAPON_STYLE = 255, ICON_MASK_WEAPON_GEM_STYLE = 1;
    public static final int ICON_MASK_SHOULDER_COLOR = 3, ICON_MASK_SHOULDER_STYLE = 63;
    public static final int ICON_MASK_CLOAK_COLOR = 3, ICON_MASK_CLOAK_STYLE = 63;
    public static final int ICON_MASK_TRANSPORT_COLOR = 3, ICON_MASK_TRANSPORT_STYLE = 63;
    public static final int ICON_MASK_SPIRIT_COLOR = 3;

    // icon part bit counts
    public static final int ICON_NUM_HAIR_STYLE = 2;
    public static final int ICON_NUM_HELMET_COLOR = 2, ICON_NUM_HELMET_STYLE = 5;
    public static final int ICON_NUM_ARMOR_COLOR = 2, ICON_NUM_ARMOR_STYLE = 5;
    public static final int ICON_NUM_SHIELD_COLOR = 2, ICON_NUM_SHIELD_STYLE = 3;
    public static final int ICON_NUM_WEAPON_COLOR = 2, ICON_NUM_WEAPON_STYLE = 8, ICON_NUM_WEAPON_GEM_STYLE = 1;
    public static final int ICON_NUM_SHOULDER_COLOR = 2, ICON_NUM_SHOULDER_STYLE = 6;
    public static final int ICON_NUM_CLOAK_COLOR = 2, ICON_NUM_CLOAK_STYLE = 6;
    public static final int ICON_NUM_TRANSPORT_COLOR = 2, ICON_NUM_TRANSPORT_STYLE = 6;
    public static final int ICON_NUM_SPIRIT_COLOR = 2;

    // icon part bit offsets
    public static final byte ICON_SHIFT_HAIR_STYLE = 30, ICON_SHIFT_HELMET_COLOR = 28, ICON_SHIFT_HELMET_STYLE = 23;
    public static final byte ICON_SHIFT_ARMOR_COLOR = 21, ICON_SHIFT_ARMOR_STYLE = 16;
    public static final byte ICON_SHIFT_SHIELD_COLOR = 14, ICON_SHIFT_SHIELD_STYLE = 11;
    public static final byte ICON_SHIFT_WEAPON_COLOR = 9, ICON_SHIFT_WEAPON_STYLE = 1, ICON_SHIFT_WEAPON_GEM_STYLE = 0;
    /**
     * Positions in the transport word, a separate int: transport style 0-5, transport color 6-7,
     * shoulder style 8-13, shoulder color 14-15, cloak style 16-21, cloak color 22-23 and spirit
     * color 24-25; shoulder color shares position 14 with shield color only because they sit in
     * different words.
     */
    public static final byte ICON_SHIFT_SHOULDER_COLOR = 14, ICON_SHIFT_SHOULDER_STYLE = 8;
    public static final byte ICON_SHIFT_CLOAK_COLOR = 22, ICON_SHIFT_CLOAK_STYLE = 16;
    public static final byte ICON_SHIFT_TRANSPORT_COLOR = 6, ICON_SHIFT_TRANSPORT_STYLE = 0;
    public static final byte ICON_SHIFT_SPIRIT_COLOR = 24;

    /**
     * addValue caps HP at the same 60000, written there as a literal, before clamping to hpMax.
     */
    public static final int HPMAX_LIMIT = 60000;
    public static final int BASE_MAX_AGE = 70;
    public static final int MAX_ATTR = 500, MAX_TOUGH = 700, MAX_RD_MELEE = 75, MAX_RD_RANGE = 75;
    public static final int MIN_HIT_MELEE = 30, MIN_HIT_RANGE = 30;
    public static final int MIN_HIT_MAGIC = 10, MIN_HIT_CURSE = 10, MAX_PASS_MAGIC = 500, MAX_MONSTER_SKILL = 4;
    public static final int AGE_PER_GRADE = 10;
    public static final int PLAYER_ID_START = 10000;
    public static final int VAS_REMOTE_STORE = 2;

    // mode constants
    public static final byte MODE_NORMAL = 0, MODE_IN_REMOTE_BATTLE = 1, MODE_BATTLE_OB = 2;
    public static final byte MODE_SHOP = 3, MODE_MINI_GAME = 4, MODE_IN_LOCAL_BATTLE = 5;

    // team status constants
    public static byte TEAM_STATUS_DEFAULT = 1;
    public static byte TEAM_STATUS_STEP_OUT = 0;

    // skill lists
    public static Skill[] skillList = new Skill[28];
    /**
     * Null until assigned elsewhere; every reader here checks for null first, and isPetAutoSkill
     * looks only at slot 0.
     */
    public static Skill[] petSkillList = null;

    // monster types
    public static final byte MONSTER_NORMAL = 0, MONSTER_ELITE = 1, MONSTER_BOSS = 2;
    public static final byte MONSTER_BIG_BOSS = 3, MONSTER_SUPER_BOSS = 4;

    // HP reduction for monsters
    public static final byte HP_REDUCTION_ELITE = 80, HP_REDUCTION_BOSS = 50;
    public static final byte HP_REDUCTION_BIG_BOSS = 20, HP_REDUCTION_SUPER_BOSS = 0;

    // sprite loading types
    public static final byte SPRITE_LOADING_NONE = 0,
            SPRITE_LOADING_PLAYER = 1,
            SPRITE_LOADING_NPC = 2,
            SPRITE_LOADING_MONSTER = 3,
            SPRITE_LOADING_BUILDING = 4,
            SPRITE_LOADING_OTHER = 5;

    public static byte publicLevel = 1;

    // move status
    public static final byte MOVE_END_NORMAL = 0, MOVE_END_START = 1, MOVE_END_ACTION = 2;

    // ===== attr fields =====

    public int id;
    public byte type = TYPE_PLAYER; // default type is TYPE_PLAYER
    public String name = "";
    public String title = "";
    /**
     * Null means solo, this means leader, any other Model means member; getNextMember reads the
     * members list from the leader's instance, not from this one.
     */
    public Model leader = null;    // team leader (when this is leader, leader == this)
    public Model pet = null;
    public byte teamstatus = Model.TEAM_STATUS_DEFAULT;

    /**
     * For players, icon holds the low half of each part in the ICON_SHIFT layout and icon2 the
     * high half at the same positions; for pets the low byte is the pet type and the next byte its
     * color.
     */
    public int icon = 0;
    public int icon2 = 0;

    /**
     * Besides gender, the value 99 marks a browse pet through setIsBrowsePet.
     */
    public byte sex = 0;
    public byte level = 1;
    public byte mode = 0;
    public byte race = 0;
    public byte job = 0;
    public byte dir = DIR_LEFT;
    /**
     * Grid cell; px and py hold the same position times 24, and only setPosition updates both
     * together.
     */
    public byte gx = 0;
    public byte gy = 0;
    public short px = 0;
    public short py = 0;
    public byte onlineStatus = 0;

    public byte userLevel = 0;
    public byte magicLevel = 0;
    public byte photo = 0;

    public int groupID = -1;

    // country
    public int countryId = -1;
    public String countryName = "";
    public byte countryRank = 0;

    /**
     * Bit flags tested by getSetting; fromStream replaces a received 0 with a fixed default value.
     */
    public int setting = 0;
    public int setting2 = 0;
    public int pkFraction = 0;
    public int pylon = 0;
    public byte magicStatus = 6;
    /**
     * Raw Vector whose elements are cast to Model; getNextMember reads it from the leader's
     * instance and isAllStepOutMember from this one.
     */
    public Vector members = null;
    public PlayerBag bag = null;

    public GameSprite playerSprite;
    public GameSprite tempSprite;
    public GameSprite hotSprite;
    /**
     * Third appearance word carrying transport, shoulder and cloak bits; getIcon reads shoulder
     * and cloak from it, with no high half for them.
     */
    public int transportIcon = 0;
    public int Player_Inviter;

    public byte invitationType = -1;
    public int invitorID = -1;
    public byte isSoldier = 0;

    public Skill[] soldierSkillList = null;

    public boolean isBattleMode() {
        return mode == MODE_IN_REMOTE_BATTLE || mode == MODE_IN_LOCAL_BATTLE || mode == MODE_BATTLE_OB;
    }

    /**
     * Casts the low 8 bits to byte, so icon 0x0285 gives type 0x85, which reads back as -123;
     * getPetColor takes bits 8-15 the same way and gives 2 here.
     */
    public byte getPetType() {
        return (byte) (icon & 0xFF);
    }

    public byte getPetColor() {
        return (byte) ((icon >> 8) & 0xFF);
    }

    /**
     * True only when the country ids match and countryRank is exactly 4; any other rank, higher or
     * lower, gives false.
     */
    public boolean isKingOfCountry(int country) {
        return countryId == country && countryRank == 4;
    }

    /**
     * Needs a positive countryId and a rank above 1, so a valid id with rank 0 or 1 still counts
     * as no country.
     */
    public boolean isHasCountry() {
        return countryId > 0 && countryRank > 1;
    }

    /**
     * Walks the team in list order: the leader gets the first member, each member gets the entry
     * after it, and the last member, a solo Model, an empty list or a Model missing from the list
     * get null. With members [A, B, C], the leader gets A, A gets B, B gets C and C gets null.
     */
    public Model getNextMember() {
        if (leader == null) {
            return null;
        }
        Vector teamMembers = leader.members;
        if (teamMembers != null && teamMembers.size() > 0) {
            // The leader is answered with the first entry without being looked up in the list.
            if (leader == this) {
                return (Model) teamMembers.elementAt(0);
            }
            // Stops one short of the end so elementAt(i + 1) stays in range, which is why the last
            // member never matches.
            for (int i = 0; i < teamMembers.size() - 1; i++) {
                if (teamMembers.elementAt(i) == this) {
                    return (Model) teamMembers.elementAt(i + 1);
                }
            }
        }
        return null;
    }

    public boolean isMember() {
        return leader != null && leader != this;
    }

    /**
     * A member whose teamstatus is anything but TEAM_STATUS_DEFAULT, such as TEAM_STATUS_STEP_OUT,
     * is not a follower.
     */
    public boolean isFollowMember() {
        return isMember() && teamstatus == TEAM_STATUS_DEFAULT;
    }

    /**
     * True when no listed member has TEAM_STATUS_DEFAULT; a null or empty list also gives true,
     * and null entries are skipped.
     */
    public boolean isAllStepOutMember() {
        if (members == null) {
            return true;
        }
        for (int i = 0; i < members.size(); i++) {
            Model member = (Model) members.elementAt(i);
            if (member != null && member.teamstatus == TEAM_STATUS_DEFAULT) {
                return false;
            }
        }
        return true;
    }

    public boolean isLeader() {
        return leader == this;
    }

    public boolean isSolo() {
        return leader == null;
    }

    /**
     * Both must be in a team and share the same leader object; a leader and one of its members
     * match because the leader's leader is itself. Two solo Models never match even though both
     * leaders are null.
     */
    public static boolean isTeammate(Model first, Model second) {
        return first != null && second != null && !first.isSolo() && !second.isSolo()
                && first.leader == second.leader;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for race 0 (RACE_ALL) or above 4, since the row is
     * race - 1; JOB_ALL never matches because no row lists 0. Race 4 allows only job 5,
     * JOB_SHAMAN.
     */
    public static boolean raceJobMatch(byte race, byte job) {
        byte[] jobs = RACE_JOB[race - 1];
        for (int i = 0; i < jobs.length; i++) {
            if (jobs[i] == job) {
                return true;
            }
        }
        return false;
    }

    public byte getType() {
        return type;
    }

    /**
     * Returns the sprite id of one appearance part. With bcheckBag false it always decodes the
     * packed words. With bcheckBag true it first checks the item in bag slot 15: if that item has
     * nonzero bits for the requested part the packed words are decoded, otherwise the part is read
     * from the equipped item in its own slot. Packed styles are raised by a base per part (0, 250,
     * 500, 750, 1250, 1314), and an empty equipment slot returns that same base, so both paths
     * give the base for an empty slot.
     */
    public int getIcon(byte iconId, boolean bcheckBag) {
        int theIcon = icon;
        int theIcon2 = icon2;
        // true: read the part from the icon values, false: read it from the equipped item
        boolean bBag = false;

        if (bcheckBag) {
            // A missing bag counts like an empty slot 15, but the equipment branches below then
            // call bag.getItem directly, so bag must be set whenever bcheckBag is true.
            Item theItem = bag == null ? null : bag.getItem((short) 15);
            if (theItem != null) {
                // Joins the item's two power values into one word, powerValue1 in the upper 16
                // bits and powerValue2 in the lower; the masks stop sign extension, so 0x1234 and
                // 0x5678 give 0x12345678.
                int consumIcon = (theItem.powerValue1 << 16) & 0xFFFF0000 | theItem.powerValue2 & 0xFFFF;
                int itemIcon = theItem.icon;
                int temp;
                switch (iconId) {
                    // Each case tests the part's style bits, also for its color id, in both the
                    // joined word and the item's icon at the ICON_SHIFT positions. Helmet ids
                    // always yield 1, so with a slot-15 item present helmet parts are always
                    // decoded from the packed words. Ids without a case, such as shoulder, cloak
                    // or transport, yield 0.
                    case ICON_HAIR_STYLE:
                        temp = (consumIcon >> 30) & 3;
                        temp |= ((itemIcon >> 30) & 3) << 2;
                        break;
                    case ICON_HELMET_COLOR:
                    case ICON_HELMET_STYLE:
                        temp = 1;
                        break;
                    case ICON_ARMOR_COLOR:
                    case ICON_ARMOR_STYLE:
                        temp = (consumIcon >> 16) & 31;
                        temp |= ((itemIcon >> 16) & 31) << 5;
                        break;
                    case ICON_SHIELD_COLOR:
                    case ICON_SHIELD_STYLE:
                        temp = (consumIcon >> 11) & 7;
                        temp |= ((itemIcon >> 11) & 7) << 3;
                        break;
                    case ICON_WEAPON_COLOR:
                    case ICON_WEAPON_STYLE:
                        temp = (consumIcon >> 1) & 255;
                        temp |= ((itemIcon >> 1) & 255) << 8;
                        break;
                    case ICON_WEAPON_GEM_STYLE:
                        temp = consumIcon & 1;
                        temp |= (itemIcon & 1) << 1;
                        break;
                    default:
                        temp = 0;
                        break;
                }
                // Any nonzero bit for the part switches to the packed words; zero falls back to
                // the equipped item.
                if (temp != 0) {
                    bBag = true;
                }
            }
        } else {
            bBag = true;
        }

        // Stays -1 for ids that no case handles, such as ICON_SPIRIT_COLOR.
        int result = -1;
        switch (iconId) {
            // Body and hair color are the race on both paths; no bits are stored for them.
            case ICON_BODY_COLOR:
                result = race;
                break;
            case ICON_HAIR_COLOR:
                result = race;
                break;
            // The equipped-item path takes the hair type kept in byteValue1; the packed path joins
            // two bits from icon with two from icon2 into a value 0 to 15.
            case ICON_HAIR_STYLE:
                if (!bBag) {
                    result = getHairType() & 0xFF;
                } else {
                    result = ((theIcon >> ICON_SHIFT_HAIR_STYLE) & ICON_MASK_HAIR_STYLE) & 0xFF;
                    result |= (((theIcon2 >> ICON_SHIFT_HAIR_STYLE)
                            & ICON_MASK_HAIR_STYLE) << ICON_NUM_HAIR_STYLE);
                }
                break;
            case ICON_HELMET_COLOR:
                if (!bBag) {
                    Item theItem = bag.getItem((short) 1);
                    if (theItem == null) {
                        result = 0;
                    } else {
                        result = theItem.color;
                    }
                } else {
                    result = ((theIcon >> ICON_SHIFT_HELMET_COLOR)
                            & ICON_MASK_HELMET_COLOR);
                    result |= (((theIcon2 >> ICON_SHIFT_HELMET_COLOR)
                            & ICON_MASK_HELMET_COLOR)
                            << ICON_NUM_HELMET_COLOR);
                }
                break;
            case ICON_HELMET_STYLE:
                if (!bBag) {
                    Item theItem = bag.getItem((short) 1);
                    if (theItem == null) {
                        result = 0;
                    } else {
                        result = theItem.icon;
                    }
                } else {
                    result = ((theIcon >> ICON_SHIFT_HELMET_STYLE) & ICON_MASK_HELMET_STYLE);
                    result |= (((theIcon2 >> ICON_SHIFT_HELMET_STYLE) & ICON_MASK_HELMET_STYLE)
                            << ICON_NUM_HELMET_STYLE);
                    result += 0;
                }
                break;
            case ICON_ARMOR_COLOR:
                if (!bBag) {
                    Item theItem = bag.getItem((short) 2);
                    if (theItem == null) {
                        result = 0;
                    } else {
                        result = theItem.color;
                    }
                } else {
                    result = ((theIcon >> ICON_SHIFT_ARMOR_COLOR) & ICON_MASK_ARMOR_COLOR);
                    result |= (((theIcon2 >> ICON_SHIFT_ARMOR_COLOR)
                            & ICON_MASK_ARMOR_COLOR)
                            << ICON_NUM_ARMOR_COLOR);
                }
                break;
            case ICON_ARMOR_STYLE:
                if (!bBag) {
                    Item theItem = bag.getItem((short) 2);
                    if (theItem == null) {
                        result = 250;
                    } else {
                        result = theItem.icon;
                    }
                } else {
                    // Example: armor style bits 16-20 holding 3 in icon and 1 in icon2 give 3 | (1
                    // << 5) = 35, and the id is 35 + 250 = 285.
                    result = ((theIcon >> ICON_SHIFT_ARMOR_STYLE) & ICON_MASK_ARMOR_STYLE);
                    result |= (((theIcon2 >> ICON_SHIFT_ARMOR_STYLE) & ICON_MASK_ARMOR_STYLE)
                            << ICON_NUM_ARMOR_STYLE);
                    result += 250;
                }
                break;
            case ICON_SHIELD_COLOR:
                if (!bBag) {
                    Item theItem = bag.getItem((short) 4);
                    if (theItem == null) {
                        result = 0;
                    } else {
                        // Only an item of type 11 in slot 4 supplies shield parts; any other item
                        // there gives color 0 here and style 500 below, the same as an empty slot.
                        result = (theItem.type == 11) ? theItem.color : 0;
                    }
                } else {
                    result = ((theIcon >> ICON_SHIFT_SHIELD_COLOR) & ICON_MASK_SHIELD_COLOR);
                    result |= (((theIcon2 >> ICON_SHIFT_SHIELD_COLOR)
                            & ICON_MASK_SHIELD_COLOR)
                            << ICON_NUM_SHIELD_COLOR);
                }
                break;
            case ICON_SHIELD_STYLE:
                if (!bBag) {
                    Item theItem = bag.getItem((short) 4);
                    if (theItem == null) {
                        result = 500;
                    } else {
                        result = (theItem.type == 11) ? theItem.icon : 500;
                    }
                } else {
                    result = ((theIcon >> ICON_SHIFT_SHIELD_STYLE) & ICON_MASK_SHIELD_STYLE);
                    result |= (((theIcon2 >> ICON_SHIFT_SHIELD_STYLE) & ICON_MASK_SHIELD_STYLE)
                            << ICON_NUM_SHIELD_STYLE);
                    result += 500;
                }
                break;
            case ICON_WEAPON_COLOR:
                if (!bBag) {
                    Item theItem = bag.getItem((short) 3);
                    if (theItem == null) {
                        result = 0;
                    } else {
                        result = theItem.color;
                    }
                } else {
                    result = ((theIcon >> ICON_SHIFT_WEAPON_COLOR) & ICON_MASK_WEAPON_COLOR);
                    result |= (((theIcon2 >> ICON_SHIFT_WEAPON_COLOR)
                            & ICON_MASK_WEAPON_COLOR)
                            << ICON_NUM_WEAPON_COLOR);
                }
                break;
            case ICON_WEAPON_STYLE: {
                if (!bBag) {
                    Item theItem = bag.getItem((short) 3);
                    if (theItem == null) {
                        result = 750;
                    } else {
                        result = theItem.icon;
                    }
                } else {
                    result = ((theIcon >> ICON_SHIFT_WEAPON_STYLE) & ICON_MASK_WEAPON_STYLE);
                    result |= (((theIcon2 >> ICON_SHIFT_WEAPON_STYLE) & ICON_MASK_WEAPON_STYLE)
                            << ICON_NUM_WEAPON_STYLE);
                    result += 750;
                }
            }
            break;
            case ICON_WEAPON_GEM_STYLE: {
                if (!bBag) {
                    Item theItem = bag.getItem((short) 3);
                    if (theItem == null) {
                        result = 0;
                    } else {
                        // The gem flag is 1 once attachDone reaches 7, and 0 below that or with no
                        // weapon.
                        result = (theItem.attachDone < 7)
                                ? 0 : 1;
                    }
                } else {
                    result = ((theIcon >> ICON_SHIFT_WEAPON_GEM_STYLE)
                            & ICON_MASK_WEAPON_GEM_STYLE);
                    result |= (((theIcon2 >> ICON_SHIFT_WEAPON_GEM_STYLE)
                            & ICON_MASK_WEAPON_GEM_STYLE)
                            << ICON_NUM_WEAPON_GEM_STYLE);
                }
            }
            break;
            case ICON_TRANSPORT_COLOR:
                // With bcheckBag true the transport word is rebuilt from the bag through
                // getTransportIcon, otherwise the stored field is used; bBag plays no part in
                // these two cases.
                result = (bcheckBag ? getTransportIcon() : transportIcon);
                result = ((result >> ICON_SHIFT_TRANSPORT_COLOR)
                        & ICON_MASK_TRANSPORT_COLOR);
                break;
            case ICON_TRANSPORT_TYPE:
                result = (bcheckBag ? getTransportIcon() : transportIcon);
                result = ((result >> ICON_SHIFT_TRANSPORT_STYLE)
                        & ICON_MASK_TRANSPORT_STYLE);
                break;
            case ICON_SHOULDER_COLOR:
                if (!bBag) {
                    Item theItem = bag.getItem((short) 0);
                    if (theItem == null) {
                        result = 0;
                    } else {
                        result = theItem.color;
                    }
                } else {
                    // The packed path reads shoulder bits from transportIcon alone, so there is no
                    // high half for this part.
                    result = ((transportIcon >> ICON_SHIFT_SHOULDER_COLOR)
                            & ICON_MASK_SHOULDER_COLOR);
                }
                break;
            case ICON_SHOULDER_TYPE: {
                if (!bBag) {
                    Item theItem = bag.getItem((short) 0);
                    if (theItem == null) {
                        result = 1250;
                    } else {
                        result = theItem.icon;
                    }
                } else {
                    // Example: transportIcon bits 8-13 holding 5 give 1250 + 5 = 1255.
                    result = ((transportIcon >> ICON_SHIFT_SHOULDER_STYLE)
                            & ICON_MASK_SHOULDER_STYLE);
                    result += 1250;
                }
            }
            break;
            case ICON_CLOAK_COLOR:
                if (!bBag) {
                    Item theItem = bag.getItem((short) 16);
                    if (theItem == null) {
                        result = 0;
                    } else {
                        result = theItem.color;
                    }
                } else {
                    result = ((transportIcon >> ICON_SHIFT_CLOAK_COLOR)
                            & ICON_MASK_CLOAK_COLOR);
                }
                break;
            case ICON_CLOAK_STYLE:
                if (!bBag) {
                    Item theItem = bag.getItem((short) 16);
                    if (theItem == null) {
                        result = 1314;
                    } else {
                        result = theItem.icon;
                    }
                } else {
                    result = ((transportIcon >> ICON_SHIFT_CLOAK_STYLE)
                            & ICON_MASK_CLOAK_STYLE);
                    result += 1314;
                }
                break;
            default:
                result = -1;
                break;
        }
        return result;
    }

    /**
     * Decoder with the flag the other way round: bcheckBag true reads the equipped items, false
     * decodes icon alone and ignores icon2. An empty armor, shield or weapon slot gives 0 here,
     * not the 250, 500 or 750 that getIcon returns, a non-shield item in slot 4 gives 0, and
     * shoulder and cloak ids fall to -1.
     */
    public int getIconOld(byte iconId, boolean bcheckBag) {
        int result = -1;
        switch (iconId) {
            case ICON_BODY_COLOR:
                result = race;
                break;
            case ICON_HAIR_COLOR:
                result = race;
                break;
            case ICON_HAIR_STYLE:
                if (bcheckBag) {
                    result = getHairType() & 0xFF;
                } else {
                    result = (icon >> ICON_SHIFT_HAIR_STYLE) & ICON_MASK_HAIR_STYLE;
                }
                break;
            case ICON_HELMET_COLOR:
                if (bcheckBag) {
                    Item theItem = bag.getItem((short) 1);
                    if (theItem == null) {
                        result = 0;
                    } else {
                        result = theItem.color;
                    }
                } else {
                    result = (icon >> ICON_SHIFT_HELMET_COLOR) & ICON_MASK_HELMET_COLOR;
                }
                break;
            case ICON_HELMET_STYLE:
                if (bcheckBag) {
                    Item theItem = bag.getItem((short) 1);
                    if (theItem == null) {
                        result = 0;
                    } else {
                        result = theItem.icon;
                    }
                } else {
                    result = (icon >> ICON_SHIFT_HELMET_STYLE) & ICON_MASK_HELMET_STYLE;
                    result += 0;
                }
                break;
            case ICON_ARMOR_COLOR:
                if (bcheckBag) {
                    Item theItem = bag.getItem((short) 2);
                    if (theItem == null) {
                        result = 0;
                    } else {
                        result = theItem.color;
                    }
                } else {
                    result = (icon >> ICON_SHIFT_ARMOR_COLOR) & ICON_MASK_ARMOR_COLOR;
                }
                break;
            case ICON_ARMOR_STYLE:
                if (bcheckBag) {
                    Item theItem = bag.getItem((short) 2);
                    if (theItem == null) {
                        result = 0;
                    } else {
                        result = theItem.icon;
                    }
                } else {
                    result = (icon >> ICON_SHIFT_ARMOR_STYLE) & ICON_MASK_ARMOR_STYLE;
                    result += 250;
                }
                break;
            case ICON_SHIELD_COLOR:
                if (bcheckBag) {
                    Item theItem = bag.getItem((short) 4);
                    if (theItem == null) {
                        result = 0;
                    } else {
                        result = theItem.type == 11 ? theItem.color : 0;
                    }
                } else {
                    result = (icon >> ICON_SHIFT_SHIELD_COLOR) & ICON_MASK_SHIELD_COLOR;
                }
                break;
            case ICON_SHIELD_STYLE:
                if (bcheckBag) {
                    Item theItem = bag.getItem((short) 4);
                    if (theItem == null) {
                        result = 0;
                    } else {
                        result = theItem.type == 11 ? theItem.icon : 0;
                    }
                } else {
                    result = (icon >> ICON_SHIFT_SHIELD_STYLE) & ICON_MASK_SHIELD_STYLE;
                    result += 500;
                }
                break;
            case ICON_WEAPON_COLOR:
                if (bcheckBag) {
                    Item theItem = bag.getItem((short) 3);
                    if (theItem == null) {
                        result = 0;
                    } else {
                        result = theItem.color;
                    }
                } else {
                    result = (icon >> ICON_SHIFT_WEAPON_COLOR) & ICON_MASK_WEAPON_COLOR;
                }
                break;
            case ICON_WEAPON_STYLE: {
                if (bcheckBag) {
                    Item theItem = bag.getItem((short) 3);
                    if (theItem == null) {
                        result = 0;
                    } else {
                        result = theItem.icon;
                    }
                } else {
                    result = (icon >> ICON_SHIFT_WEAPON_STYLE) & ICON_MASK_WEAPON_STYLE;
                    result += 750;
                }
            }
            break;
            case ICON_WEAPON_GEM_STYLE: {
                if (bcheckBag) {
                    Item theItem = bag.getItem((short) 3);
                    if (theItem == null) {
                        result = 0;
                    } else {
                        result = (theItem.attachDone < 7)
                                ? 0 : 1;
                    }
                } else {
                    result = (icon >> ICON_SHIFT_WEAPON_GEM_STYLE)
                            & ICON_MASK_WEAPON_GEM_STYLE;
                }
            }
            break;
            case ICON_TRANSPORT_COLOR:
                // Transport here uses two 4-bit fields, color at bits 4-7 and type at bits 0-3,
                // not the ICON_SHIFT_TRANSPORT layout getIcon uses; a word of 0x53 gives color 5
                // and type 3.
                result = bcheckBag ? getTransportIcon() : transportIcon;
                result = (result >> 4) & 0xF;
                break;
            case ICON_TRANSPORT_TYPE:
                result = bcheckBag ? getTransportIcon() : transportIcon;
                result = result & 0xF;
                break;
            default:
                result = -1;
                break;
        }
        return result;
    }

    /**
     * Counts every non-null slot of the shared player list, auto-skill slots included;
     * getPetSkillCount does the same for the pet list.
     */
    public static byte getSkillCount() {
        return getSkillCount(skillList, (byte) -1);
    }

    public static byte getPetSkillCount() {
        return getSkillCount(petSkillList, (byte) -1);
    }

    /**
     * Counts the non-null entries among the first 22 slots only, or the whole array when shorter,
     * and 0 for null; a 28-slot array filled at 0, 5 and 23 gives 2.
     */
    public static byte getFreeSkillCount(Skill[] skills) {
        if (skills == null) {
            return 0;
        }
        byte count = 0;
        int end = skills.length > 22
                ? 22 : skills.length;
        for (int i = 0; i < end; ++i) {
            if (skills[i] == null) {
                continue;
            }
            ++count;
        }
        return count;
    }

    /**
     * A type of -1 counts every non-null entry; any other value counts only skills whose type
     * matches it.
     */
    public static byte getSkillCount(Skill[] skills, byte type) {
        if (skills == null) {
            return 0;
        }
        byte count = 0;
        for (int i = 0; i < skills.length; ++i) {
            if (skills[i] == null) {
                continue;
            }
            if (type == -1 || skills[i].type == type) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Clears the first slot holding this id, searching 0-27 or, for auto skills, 22-26, never past
     * the array end; returns false when the list is null or nothing matches. A second slot with
     * the same id stays.
     */
    public static boolean removeSkill(int id, boolean isAutoSkill) {
        if (skillList == null) {
            return false;
        }
        int startOffset = 0;
        int endOffset = 27;
        if (isAutoSkill) {
            startOffset = 22;
            endOffset = 26;
        }
        // The length test keeps a list shorter than 28 from being read past its end.
        for (int i = startOffset; i <= endOffset && i < skillList.length; ++i) {
            if (skillList[i] == null || skillList[i].id != id) {
                continue;
            }
            skillList[i] = null;
            return true;
        }
        return false;
    }

    /**
     * Clears slot pos only if it holds this id; a negative or too large pos, an empty slot or
     * another id leave the list as it was and give false.
     */
    public static boolean removeSkillAtPos(int id, byte pos) {
        if (skillList == null) {
            return false;
        }
        if (pos >= 0 && pos < skillList.length) {
            if (skillList[pos] == null || skillList[pos].id != id) {
                return false;
            }
            skillList[pos] = null;
            return true;
        }
        return false;
    }

    /**
     * Clears the first pet slot with this id and returns true; any later slot with the same id
     * stays.
     */
    public static boolean removePetSkill(int id) {
        if (petSkillList == null) {
            return false;
        }
        int i = 0;
        while (i < petSkillList.length) {
            if (petSkillList[i] == null || petSkillList[i].id != id) {
                ++i;
                continue;
            }
            petSkillList[i] = null;
            return true;
        }
        return false;
    }

    // ===== packed bits: move end step (5-6), sprite loading type (2-4), hair type (0-1) =====
    public byte byteValue1;

    public void setMoveEndStep(byte s) {
        // Clears bits 5-6 and writes the low two bits of s there; with byteValue1 0x07,
        // setMoveEndStep(2) gives 0x47, and passing 5 stores 1.
        byteValue1 = (byte) ((byteValue1 & ~0x60) | ((s & 0x3) << 5));
    }

    public byte getMoveEndStep() {
        // The & 0x3 removes the sign bits that >> copies in when bit 7 is set, so the result is
        // always 0 to 3.
        return (byte) ((byteValue1 >> 5) & 0x3);
    }

    public void setSpriteLoadingType(byte b) {
        // Clears bits 2-4 and stores the low three bits of b; 0x07 with type 3 becomes 0x0F.
        byteValue1 = (byte) ((byteValue1 & ~0x1C) | ((b & 0x7) << 2));
    }

    public byte getSpriteLoadingType() {
        return (byte) ((byteValue1 >> 2) & 0x7);
    }

    public void setHairType(byte b) {
        // Keeps only two bits, so a hair style above 3 decoded from both icon words loses its high
        // half here.
        byteValue1 = (byte) ((byteValue1 & ~0x3) | (b & 0x3));
    }

    public byte getHairType() {
        return (byte) (byteValue1 & 0x3);
    }

    /**
     * Copies the fields that fromStream reads under stack bit 2: name, title, level, country
     * fields, inviter, and the version-gated pkFraction and pylon. A null np changes nothing.
     */
    public void updateExtra(Model np) {
        if (np == null) {
            return;
        }
        name = np.name;
        title = np.title;
        countryId = np.countryId;
        countryName = np.countryName;
        countryRank = np.countryRank;
        level = np.level;
        Player_Inviter = np.Player_Inviter;
        // Read under the same World.pv checks as in fromStream; below those values the current
        // pkFraction and pylon are kept.
        if (World.pv >= World.PK_SERVER) {
            pkFraction = np.pkFraction;
        }
        if (World.pv >= World.PYLON) {
            pylon = np.pylon;
        }
        // Direction goes through setDir so the sprite turns too, but the local player's own
        // direction is left unchanged.
        if (this != World.myPlayer) {
            setDir(np.dir);
        }
    }

    /**
     * Copies the fields fromStream reads under stack bit 1, except teamstatus, plus setting2 and
     * magicLevel, which fromStream does not read, so a streamed np carries 0 there. Position moves
     * through setPosition, which also places the pet, except while World.isequipinmain is true.
     */
    public void updateBase(Model np) {
        if (np == null) {
            return;
        }
        if (!World.isequipinmain) {
            setPosition(np.gx, np.gy);
        }
        sex = np.sex;
        race = np.race;
        job = np.job;
        icon = np.icon;
        icon2 = np.icon2;
        transportIcon = np.transportIcon;
        // Copies only the hair bits of byteValue1, leaving this instance's move end step and
        // sprite loading type alone.
        setHairType(np.getHairType());
        groupID = np.groupID;
        setting = np.setting;
        setting2 = np.setting2;
        mode = np.mode;
        userLevel = np.userLevel;
        magicLevel = np.magicLevel;
        photo = np.photo;
    }

    /**
     * Reads one record: an int id, then the base group when bit value 1 of stack is set and the
     * name group when bit value 2 is set, so stack 3 reads both. Reads follow a fixed order that
     * must match the sender's layout, and an IOException from the stream propagates.
     */
    public static Model fromStream(DataInputStream dis, byte stack) throws IOException {
        if (dis == null) {
            return null;
        }
        int id = dis.readInt();
        // A non-positive id ends the call with null after only those 4 bytes.
        if (id <= 0) {
            return null;
        }
        Model p = new Model();
        p.id = id;
        p.type = TYPE_PLAYER;
        // Base group layout: int group id, byte gx, byte gy, int icon, int icon2, int
        // transportIcon, byte packed sex/race/job, byte mode, int setting, byte userLevel, byte
        // photo, then one byte teamstatus only when World.pv is at least
        // World.THREE_POINT_SEVEN_VERSION.
        if ((stack & 1) != 0) {
            p.groupID = dis.readInt();
            p.setPosition(dis.readByte(), dis.readByte());
            int ic = dis.readInt();
            int ic2 = dis.readInt();
            int ti = dis.readInt();
            byte srj = dis.readByte();
            byte mode = dis.readByte();
            int setting = dis.readInt();
            byte userLevel = dis.readByte();
            byte photo = dis.readByte();
            if (World.pv >= World.THREE_POINT_SEVEN_VERSION) {
                p.teamstatus = dis.readByte();
            }
            p.setSRJ(srj);
            p.transportIcon = ti;
            p.icon = ic;
            p.icon2 = ic2;
            // Must run after icon and icon2 are set: getIcon with false decodes the packed words,
            // and setHairType then keeps only the two bits from icon.
            p.setHairType((byte) p.getIcon(ICON_HAIR_STYLE, false));
            p.mode = mode;
            p.setting = setting;
            // A received 0 is replaced by a fixed nonzero default, so getSetting never sees an
            // all-clear value from the stream.
            if (setting == 0) {
                p.setting = 4524361;
            }
            p.userLevel = userLevel;
            p.photo = photo;
        }
        // Name group layout: UTF name, UTF title, byte level, int countryId, UTF countryName, byte
        // countryRank, byte dir, int inviter, then int pkFraction and int pylon when World.pv
        // allows each.
        if ((stack & 2) != 0) {
            p.name = dis.readUTF();
            p.title = dis.readUTF();
            p.level = dis.readByte();
            p.countryId = dis.readInt();
            p.countryName = dis.readUTF();
            p.countryRank = dis.readByte();
            // Assigned directly rather than through setDir, since the new Model has no sprite yet.
            p.dir = dis.readByte();
            p.Player_Inviter = dis.readInt();
            if (World.pv >= World.PK_SERVER) {
                p.pkFraction = dis.readInt();
            }
            if (World.pv >= World.PYLON) {
                p.pylon = dis.readInt();
            }
        }
        return p;
    }

    /**
     * Only bit 0 of onlineStatus counts; other bits are ignored.
     */
    public boolean isOnline() {
        return (byte) (onlineStatus & 0x1) == 1;
    }

    /**
     * True when any bit of settingBit is set, so a mask with several bits passes if one of them is
     * on.
     */
    public boolean getSetting(int settingBit) {
        return (setting & settingBit) != 0;
    }

    /**
     * Works on World.myPlayer, which must be set, not on an instance: returns -1 when there is no
     * bag or the slot itemType is empty, passes a negative equipItem result through unchanged, and
     * on success rebuilds icon, icon2 and transportIcon from the bag so the packed words match
     * what is worn, then returns 0.
     */
    public static int equip(short itemType) {
        if (World.myPlayer.bag == null) {
            return -1;
        }
        Item item = World.myPlayer.bag.getItem(itemType);
        if (item == null) {
            return -1;
        }
        // A negative result leaves the packed words as they were.
        int result = World.myPlayer.bag.equipItem(itemType);
        if (result < 0) {
            return result;
        }
        // getIconValue and getTransportIcon each build all three words through getIconData; the
        // hair type in byteValue1 is left as it was.
        World.myPlayer.icon = World.myPlayer.getIconValue()[0];
        World.myPlayer.icon2 = World.myPlayer.getIconValue()[1];
        World.myPlayer.transportIcon = World.myPlayer.getTransportIcon();
        return 0;
    }

    /**
     * Finds the slot to use for skillId: -3 for a null Model or list, -1 when a pet asks for an
     * auto slot, otherwise an existing entry with that id, else the first free slot in range, else
     * -1. Players search 0-21 or, for auto skills, 22-26; pets search their whole list.
     */
    public static int getFreeSkillIndex(Model p, int skillId, boolean autoSkill) {
        if (p == null) {
            return -3;
        }
        int min = 0;
        int max = 0;
        Skill[] skills = null;
        // Pets have no auto-skill slots, so an auto request for a pet is refused with -1 before
        // the list is checked.
        if (p.isPet()) {
            if (autoSkill) {
                return -1;
            }
            skills = petSkillList;
            max = petSkillList == null ? 0 : petSkillList.length;
        } else {
            skills = skillList;
            max = 22;
        }
        if (skills == null) {
            return -3;
        }
        // Turns the slot count into an inclusive last index, 22 into 21; the auto-skill bounds
        // below replace both ends. A pet list of length 0 leaves max at -1, so nothing is searched
        // and -1 comes back.
        max--;
        if (autoSkill) {
            min = 22;
            max = 26;
        }
        return getFreeSkillIndex(skills, skillId, min, max);
    }

    /**
     * Same search without auto slots: a player scans 0-21, a pet its whole list, returning a slot
     * already holding skillId before the first free slot, -1 when full and -3 for a null Model or
     * list.
     */
    public static int getFreeSkillIndexOld(Model p, int skillId) {
        if (p == null) {
            return -3;
        }
        int length = 0;
        int firstFree = -1;
        Skill[] skills = null;
        if (p.isPet()) {
            skills = petSkillList;
            length = petSkillList == null ? 0 : petSkillList.length;
        } else {
            skills = skillList;
            length = 22;
        }
        if (skills == null) {
            return -3;
        }
        for (int found = 0; found < length; found++) {
            if (skills[found] == null) {
                if (firstFree == -1) {
                    firstFree = found;
                }
            } else if (skills[found].id == skillId) {
                return found;
            }
        }
        return firstFree;
    }

    /**
     * Scans startIdx to endIdx inclusive, returning at once the first slot holding skillId, else
     * the first null slot seen, else -1; endIdx is cut to the last index, startIdx is not checked.
     * On 28 slots with 22 empty and 24 holding id 7, skillId 7 gives 24 although 22 was free,
     * while skillId 8 gives 22.
     */
    public static int getFreeSkillIndex(Skill[] skills, int skillId, int startIdx, int endIdx) {
        int firstFree = -1;
        if (endIdx >= skills.length) {
            endIdx = skills.length - 1;
        }
        for (int i = startIdx; i <= endIdx; i++) {
            if (skills[i] == null) {
                if (firstFree == -1) {
                    firstFree = i;
                }
            } else if (skills[i].id == skillId) {
                return i;
            }
        }
        return firstFree;
    }

    /**
     * Stores the marker in sex: true writes 99, false writes 0 (MALE), discarding any earlier
     * gender.
     */
    public void setIsBrowsePet(boolean isBrowsePet) {
        if (isBrowsePet) {
            sex = (byte) 99;
        } else {
            sex = (byte) 0;
        }
    }

    public boolean isBrowsePet() {
        return sex == (byte) 99;
    }

    /**
     * True for a browse pet, the local player or the local player's pet, false for every other
     * entity.
     */
    public boolean isUseFormula() {
        if (isBrowsePet()) {
            return true;
        }
        return isMyPlayer() || isMyPlayerPet();
    }

    public boolean isMyPlayer() {
        return this == World.myPlayer;
    }

    public boolean isMyPlayerPet() {
        // With no local player this compares against null, which never equals this, so the answer
        // is false.
        return this == (World.myPlayer == null ? null : World.myPlayer.pet);
    }

    /**
     * Applies one attribute change. HP always changes World.myPlayer, whichever instance is
     * called; SETTING, SETTING2 and MODE change this instance; the three experience codes are
     * accepted with no change. Returns false only for codes without a case.
     */
    public boolean addValue(byte attr, int value) {
        switch (attr) {
            case HP:
                // Saturating at 60000 before adding keeps a very large value from overflowing the
                // int; the result is then clamped to 0..hpMax. With hp 500 and hpMax 800, value
                // 1000 gives 1500 then 800, and value -700 gives -200 then 0.
                if (value > 60000 - World.myPlayer.hp) {
                    World.myPlayer.hp = 60000;
                } else {
                    World.myPlayer.hp += value;
                }
                if (World.myPlayer.hp > World.myPlayer.hpMax) {
                    World.myPlayer.hp = World.myPlayer.hpMax;
                } else if (World.myPlayer.hp < 0) {
                    World.myPlayer.hp = 0;
                }
                // Reaching 0 calls resetBattleAttr on the local player.
                if (World.myPlayer.hp <= 0) {
                    World.myPlayer.resetBattleAttr();
                }
                break;
            case EXP:
            case EXPMAX:
            case SET_EXP:
                break;
            case SETTING:
                setting = value;
                break;
            case SETTING2:
                setting2 = value;
                break;
            case MODE:
                mode = (byte) value;
                break;
            default:
                return false;
        }
        return true;
    }

    public boolean isPet() {
        return type == TYPE_PET;
    }

    public boolean isSoldier() {
        return World.isSolderID(id);
    }

    /**
     * Tests whether the skill's id sits in player slots 22-26. The loop keeps the last matching
     * index, so an id in slots 3 and 24 gives true and one in 24 and 27 gives false; with no match
     * the index stays 0 and the answer is false.
     */
    public static boolean isPlayerAttachSkill(Skill skill) {
        if (skill == null) {
            return false;
        }
        if (skillList == null || skillList.length < 1) {
            return false;
        }
        int index = 0;
        for (int i = 0; i < skillList.length; i++) {
            if (skillList[i] == null) {
                continue;
            }
            if (skill.id != skillList[i].id) {
                continue;
            }
            index = i;
        }
        return index >= 22 && index <= 26;
    }

    /**
     * Only slot 0 of the pet list counts; the same id in any other slot gives false.
     */
    public static boolean isPetAutoSkill(Skill skill) {
        if (skill == null) {
            return false;
        }
        if (petSkillList == null || petSkillList.length < 1) {
            return false;
        }
        int autoSkillIdx = 0;
        if (petSkillList[autoSkillIdx] != null && skill.id == petSkillList[autoSkillIdx].id) {
            return true;
        }
        return false;
    }

    /**
     * Asks for the info sprite when transport slot 14 is empty, and for the world sprite, which
     * may ride a transport, when it holds an item.
     */
    public static GameSprite getPreviewSprite(Model p) {
        if (p == null) {
            return null;
        }
        return p.createSprite(p.getEquipTransportItem() == null);
    }

    /**
     * Splits a byte into nibbles: getAI takes the high four bits and getCond the low four. The &
     * 0xFF keeps a negative byte from sign-extending, so (byte) 0xA3 gives AI 10 and condition 3.
     */
    public static byte getAI(byte type) {
        return (byte) (((type & 0xFF) >> 4) & 0xFF);
    }

    public static byte getCond(byte type) {
        return (byte) (type & 0xF);
    }

    /**
     * Packs sex into bit 7, race into bits 4-6 and job into bits 0-3 without masking, so race
     * above 7 or job above 15 runs into the next field. Sex 1, race 2, job 3 give 0xA3, which as a
     * byte is -93; setSRJ turns it back into 1, 2 and 3.
     */
    public static byte toSRJ(byte sex, byte race, byte job) {
        return (byte) ((sex << 7) | (race << 4) | job);
    }

    public void setSRJ(byte srj) {
        sex = (byte) ((srj >> 7) & 0x1);
        race = (byte) ((srj >> 4) & 0x7);
        job = (byte) ((srj >> 0) & 0xF);
    }

    /**
     * Keeps pixels at 24 per grid cell, so cell (5, 2) becomes (120, 48), then moves a player's
     * pet beside it; negative cells give negative pixels.
     */
    public void setPosition(byte gx_, byte gy_) {
        gx = gx_;
        gy = gy_;
        px = (short) (gx * 24);
        py = (short) (gy * 24);
        initPetPosition();
    }

    /**
     * Places the pet one cell left of its owner on the same row, or one cell right when the
     * owner's column is 0 or less: owner at column 10 puts the pet at 9, pixel 216; owner at 0
     * puts it at 1, pixel 24.
     */
    public void initPetPosition() {
        if (!hasPet()) {
            return;
        }
        if (gx <= 0) {
            pet.gx = (byte) (gx + 1);
        } else {
            pet.gx = (byte) (gx - 1);
        }
        pet.px = (short) (pet.gx * 24);
        pet.gy = gy;
        pet.py = py;
    }

    /**
     * Only a TYPE_PLAYER instance can have a pet; for every other type the pet field is ignored.
     */
    public boolean hasPet() {
        return type != TYPE_PLAYER ? false : pet != null;
    }

    public GameSprite createSprite(boolean info) {
        return createSprite(sex, race, getHairType(), info);
    }

    /**
     * Advances the move end state one step per call: START moves to ACTION, ACTION puts the sprite
     * and any transport sprite back on animation 0 and returns to NORMAL, and NORMAL does nothing,
     * so the reset lands on the second call after START. The pet, if any, advances on the same
     * call.
     */
    public void checkEndMove() {
        switch (getMoveEndStep()) {
            case MOVE_END_START:
                setMoveEndStep(MOVE_END_ACTION);
                break;
            // All four directions reset to the same animation; a dir outside them skips the reset
            // but still returns to NORMAL.
            case MOVE_END_ACTION:
                switch (dir) {
                    case DIR_RIGHT:
                    case DIR_LEFT:
                    case DIR_DOWN:
                        if (playerSprite != null) {
                            playerSprite.setCurAnimation(0);
                            if (playerSprite.transportSprite != null) {
                                playerSprite.transportSprite.setCurAnimation(0);
                            }
                        }
                        break;
                    case DIR_UP:
                        if (playerSprite != null) {
                            playerSprite.setCurAnimation(0);
                            if (playerSprite.transportSprite != null) {
                                playerSprite.transportSprite.setCurAnimation(0);
                            }
                        }
                        break;
                }
                setMoveEndStep(MOVE_END_NORMAL);
                break;
        }
        if (hasPet()) {
            pet.checkEndMove();
        }
    }

    /**
     * Plays walk animation 2 on the sprite and its transport sprite. On a change of direction a
     * pet turns and starts walking in the same call, while any other type only turns through
     * setDir and needs a second call with the same direction to start walking.
     */
    public void setMove(byte dir_) {
        if (dir != dir_) {
            setDir(dir_);
            if (type != TYPE_PET) {
                return;
            }
        }
        if (playerSprite == null) {
            return;
        }
        switch (dir_) {
            case DIR_RIGHT:
                playerSprite.setCurAnimation(2);
                if (playerSprite.transportSprite != null) {
                    playerSprite.transportSprite.setCurAnimation(2);
                }
                break;
            case DIR_LEFT:
                playerSprite.setCurAnimation(2);
                if (playerSprite.transportSprite != null) {
                    playerSprite.transportSprite.setCurAnimation(2);
                }
                break;
            case DIR_DOWN:
                playerSprite.setCurAnimation(2);
                if (playerSprite.transportSprite != null) {
                    playerSprite.transportSprite.setCurAnimation(2);
                }
                break;
            case DIR_UP:
                playerSprite.setCurAnimation(2);
                if (playerSprite.transportSprite != null) {
                    playerSprite.transportSprite.setCurAnimation(2);
                }
                break;
        }
    }

    /**
     * Stores dir even without a sprite, so refreshWorldSprite can apply it to a sprite built
     * later. RIGHT and LEFT try animation 0 and fall back to 4 when 0 is refused, calling
     * setRotate(true) for RIGHT and setRotate(false) for LEFT; rotation stays as it was if both
     * fail. DOWN and UP set animation 0 without touching rotation.
     */
    public void setDir(byte dir_) {
        dir = dir_;
        if (playerSprite == null) {
            return;
        }
        switch (dir) {
            case DIR_RIGHT:
                // setCurAnimation reports whether the sprite took the animation; 4 is tried only
                // when 0 is refused.
                if (playerSprite.setCurAnimation(0)) {
                    playerSprite.setRotate(true);
                } else if (playerSprite.setCurAnimation(4)) {
                    playerSprite.setRotate(true);
                }
                break;
            case DIR_LEFT:
                if (playerSprite.setCurAnimation(0)) {
                    playerSprite.setRotate(false);
                } else if (playerSprite.setCurAnimation(4)) {
                    playerSprite.setRotate(false);
                }
                break;
            case DIR_DOWN:
                playerSprite.setCurAnimation(0);
                break;
            case DIR_UP:
                playerSprite.setCurAnimation(0);
                break;
        }
    }

    public GameSprite createSprite(int sex, int race, int hairType, boolean info) {
        return createSprite(sex, race, hairType, info, true);
    }

    /**
     * Builds a sprite from the packed words only, since every part is read through getIcon with
     * bcheckBag false, so the words must be current (see equip and setIcon). The transport sprite
     * is used only when info is false and the transport type is positive, and it takes no shield
     * parts. VIP data from userLevel is set on every world sprite but never on an info sprite;
     * null comes back when GameSprite returns null.
     */
    public GameSprite createSprite(int sex, int race,
            int hairType, boolean info, boolean transport) {
        int helmetType = getIcon(ICON_HELMET_STYLE, false);
        int helmetColor = getIcon(ICON_HELMET_COLOR, false);
        int armorType = getIcon(ICON_ARMOR_STYLE, false);
        int armorColor = getIcon(ICON_ARMOR_COLOR, false);
        int shieldType = getIcon(ICON_SHIELD_STYLE, false);
        int shieldColor = getIcon(ICON_SHIELD_COLOR, false);
        int weaponType = getIcon(ICON_WEAPON_STYLE, false);
        int weaponColor = getIcon(ICON_WEAPON_COLOR, false);
        int shoulderType = getIcon(ICON_SHOULDER_TYPE, false);
        int shoulderColor = getIcon(ICON_SHOULDER_COLOR, false);
        int cloakType = getIcon(ICON_CLOAK_STYLE, false);
        int cloakColor = getIcon(ICON_CLOAK_COLOR, false);
        int weaponEffect = getIcon(ICON_WEAPON_GEM_STYLE, false);
        int transportType = 0;
        if (!transport) {
            transportType = 0;
        } else {
            if (isMyPlayer()) {
                transportType = getIcon(ICON_TRANSPORT_TYPE, false);
            } else {
                // For other entities the transport is shown only while World.getMyPlayerSetting
                // returns false for this value; the local player always shows its own when
                // transport is allowed.
                if (!World.getMyPlayerSetting(536870912)) {
                    transportType = getIcon(ICON_TRANSPORT_TYPE, false);
                }
            }
        }
        int transportColor = getIcon(ICON_TRANSPORT_COLOR, false);
        GameSprite sprite = null;
        // info forces the plain sprite even when a transport is set; a transport type of 0 or
        // below also takes this path.
        if (info || transportType <= 0) {
            sprite = GameSprite.createSpriteByID(sex, race, hairType,
                    helmetType, armorType, shieldType,
                    weaponType, shoulderType, cloakType,
                    helmetColor, armorColor, shieldColor,
                    weaponColor, shoulderColor, cloakColor,
                    weaponEffect, info);
            if (sprite == null) {
                return null;
            }
            if (!info) {
                sprite.setUpVipData(userLevel);
            }
        } else {
            sprite = GameSprite.createTransPortSpriteByID(sex, race, hairType,
                    helmetType, armorType, weaponType,
                    shoulderType, cloakType, helmetColor,
                    armorColor, weaponColor, shoulderColor,
                    cloakColor, weaponEffect,
                    transportType, transportColor);
            if (sprite == null) {
                return null;
            }
            sprite.setUpVipData(userLevel);
        }
        return sprite;
    }

    /**
     * Chooses the sprite the same way as above, but helmet, armor, shoulder, cloak and weapon come
     * from the caller; shield, gem flag and transport are still read from the packed words.
     */
    public GameSprite createSprite(int sex, int race,
            int hairType, boolean info, boolean transport,
            int helmetType, int helmetColor, int armorType, int armorColor,
            int shoulderType, int shoulderColor, int cloakStyle, int cloakColor,
            int weaponType, int weaponColor) {
        int shieldType = getIcon(ICON_SHIELD_STYLE, false);
        int shieldColor = getIcon(ICON_SHIELD_COLOR, false);
        int weaponEffect = getIcon(ICON_WEAPON_GEM_STYLE, false);
        int transportType = 0;
        if (!transport) {
            transportType = 0;
        } else {
            if (isMyPlayer()) {
                transportType = getIcon(ICON_TRANSPORT_TYPE, false);
            } else {
                if (!World.getMyPlayerSetting(536870912)) {
                    transportType = getIcon(ICON_TRANSPORT_TYPE, false);
                }
            }
        }
        int transportColor = getIcon(ICON_TRANSPORT_COLOR, false);
        GameSprite sprite = null;
        if (info || transportType <= 0) {
            sprite = GameSprite.createSpriteByID(sex, race, hairType,
                    helmetType, armorType, shieldType,
                    weaponType, shoulderType, cloakStyle,
                    helmetColor, armorColor, shieldColor,
                    weaponColor, shoulderColor, cloakColor,
                    weaponEffect, info);
            if (sprite == null) {
                return null;
            }
            if (!info) {
                sprite.setUpVipData(userLevel);
            }
        } else {
            sprite = GameSprite.createTransPortSpriteByID(sex, race, hairType,
                    helmetType, armorType, weaponType,
                    shoulderType, cloakStyle, helmetColor,
                    armorColor, weaponColor, shoulderColor,
                    cloakColor, weaponEffect,
                    transportType, transportColor);
            if (sprite == null) {
                return null;
            }
            sprite.setUpVipData(userLevel);
        }
        return sprite;
    }

    /**
     * Both the pet type and its color come from the low two bytes of icon.
     */
    public GameSprite createPetSprite(boolean info) {
        return GameSprite.createPetSpriteByID(getPetType(),
                getPetColor(), info);
    }

    public Item getEquipTransportItem() {
        if (bag == null) {
            return null;
        }
        Item itemTeam = bag.getItem((short) 14);
        if (itemTeam == null) {
            return null;
        }
        return itemTeam;
    }

    public Item getEquipPetItem() {
        if (bag == null) {
            return null;
        }
        Item itemTeam = bag.getItem((short) 13);
        if (itemTeam == null) {
            return null;
        }
        return itemTeam;
    }

    /**
     * Third word of getIconData, rebuilt from the bag on each call; NPCs and pets always get 0.
     */
    public int getTransportIcon() {
        int[] tempIcons = getIconData();
        if (tempIcons != null && tempIcons.length >= 3) {
            return tempIcons[2];
        } else {
            return 0;
        }
    }

    /**
     * First two words of getIconData in a new array; NPCs and pets get {icon, 0}.
     */
    public int[] getIconValue() {
        int[] tempIcons = getIconData();
        if (tempIcons != null && tempIcons.length >= 1) {
            return new int[]{tempIcons[0], tempIcons[1]};
        } else {
            return new int[]{0, 0};
        }
    }

    /**
     * Builds only a first word, straight from the bag, with no icon2 half. NPCs and pets return
     * icon as it is, and without a bag only hair bits 30-31 are set. Otherwise helmet, armor, a
     * type 11 shield and weapon are ORed in at the ICON_SHIFT positions after subtracting their
     * bases.
     */
    public int getIconValueXX() {
        if (isNPC() || isPet()) {
            return icon;
        }
        int result = (getHairType() & 3) << 30;
        if (bag == null) {
            return result;
        } else {
            // A slot-15 item takes over the whole word, hair bits included, and the equipped items
            // are not read.
            Item theItem = bag.getItem((short) 15);
            if (theItem != null) {
                int itemIcon = theItem.powerValue1;
                int itemIcon2 = theItem.powerValue2;
                result = (itemIcon << 16) & 0xFFFF0000;
                result |= itemIcon2 & 0xFFFF;
                return result;
            }
            theItem = bag.getItem((short) 1);
            if (theItem != null) {
                result |= (theItem.color & 3) << 28;
                result |= ((theItem.icon - 0) & 31) << 23;
            }
            theItem = bag.getItem((short) 2);
            if (theItem != null) {
                result |= (theItem.color & 3) << 21;
                // Example: armor icon 253 with color 1 adds (1 << 21) | ((253 - 250) << 16), that
                // is 0x230000; the & 31 keeps only the low half of larger styles.
                result |= ((theItem.icon - 250) & 31) << 16;
            }
            theItem = bag.getItem((short) 4);
            if ((theItem != null) && (theItem.type == 11)) {
                result |= (theItem.color & 3) << 14;
                result |= ((theItem.icon - 500) & 7) << 11;
            }
            theItem = bag.getItem((short) 3);
            if (theItem != null) {
                result |= (theItem.color & 3) << 9;
                result |= ((theItem.icon - 750) & 255) << 1;
                if (theItem.attachDone >= 7) {
                    result |= 1;
                }
            }
            return result;
        }
    }

    public boolean isNPC() {
        if (type == TYPE_MONSTER) {
            return true;
        }
        return type == TYPE_NPC;
    }

    /**
     * Lists the text for each set bit from 3 to 15 in rising order, joined by a comma and a space;
     * bits 0-2 and above 15 are never shown, and a bit whose index is past TEXT_STATUS_INDEX_LIST
     * is skipped. Status 0x18 sets bits 3 and 4 and gives their two texts; 0 or 7 gives an empty
     * string.
     */
    public static String getStatusText(int status) {
        StringBuffer text = new StringBuffer();
        for (int i = 3; i <= 15; i++) {
            if (((status >> i) & 1) == 0) {
                continue;
            }
            if (i >= Common.TEXT_STATUS_INDEX_LIST.length) {
                continue;
            }
            if (text.length() != 0) {
                text.append(", ");
            }
            text.append(Common.getText(Common.TEXT_STATUS_INDEX_LIST[i]));
        }
        return text.toString();
    }

    /**
     * Needs at least two entries; the hair type is taken again from the new icon's bits 30-31 so
     * byteValue1 matches the words.
     */
    public void setIcon(int[] tempIcons) {
        icon = tempIcons[0];
        icon2 = tempIcons[1];
        setHairType((byte) getIcon(ICON_HAIR_STYLE, false));
    }

    /**
     * setDir runs after the new sprite is stored so the current dir sets its animation and
     * rotation; run before, it would act on the old sprite.
     */
    public void refreshWorldSprite() {
        playerSprite = createSprite(false);
        setDir(dir);
    }

    /**
     * Collects one value per part from the equipped items: styles minus their bases (0 helmet, 250
     * armor, 500 shield, 750 weapon, 1250 shoulder, 1314 cloak) and colors as stored, while empty
     * slots and uncovered parts stay 0. Hair comes from byteValue1 and is the only entry set
     * without a bag; transport type and color are copied with no base.
     */
    public int[] getBodyIconArray() {
        int[] result = new int[ICON_PART_SIZE];

        result[ICON_HAIR_STYLE] = getHairType() & 3;

        if (bag == null) {
            return result;
        }

        Item theItem = bag.getItem((short) 1);
        if (theItem != null) {
            result[ICON_HELMET_COLOR] = (theItem.color);
            result[ICON_HELMET_STYLE] = (theItem.icon - 0);
        }

        theItem = bag.getItem((short) 2);
        if (theItem != null) {
            result[ICON_ARMOR_COLOR] = (theItem.color);
            result[ICON_ARMOR_STYLE] = (theItem.icon - 250);
        }

        theItem = bag.getItem((short) 4);
        if (theItem != null) {
            if (theItem.type == 11) {
                result[ICON_SHIELD_COLOR] = (theItem.color);
                result[ICON_SHIELD_STYLE] = (theItem.icon - 500);
            }
        }

        theItem = bag.getItem((short) 3);
        if (theItem != null) {
            result[ICON_WEAPON_COLOR] = (theItem.color);
            result[ICON_WEAPON_STYLE] = (theItem.icon - 750);
            result[ICON_WEAPON_GEM_STYLE] = theItem.attachDone < 7 ? 0 : 1;
        }

        theItem = bag.getItem((short) 14);
        if (theItem != null) {
            result[ICON_TRANSPORT_COLOR] = (theItem.color);
            result[ICON_TRANSPORT_TYPE] = (theItem.icon);
        }

        theItem = bag.getItem((short) 0);
        if (theItem != null) {
            result[ICON_SHOULDER_COLOR] = (theItem.color);
            result[ICON_SHOULDER_TYPE] = (theItem.icon - 1250);
            // Shoulder and cloak styles below their base are raised to 0.
            if (result[ICON_SHOULDER_TYPE] < 0) {
                result[ICON_SHOULDER_TYPE] = 0;
            }
        }

        theItem = bag.getItem((short) 16);
        if (theItem != null) {
            result[ICON_CLOAK_COLOR] = (theItem.color);
            result[ICON_CLOAK_STYLE] = (theItem.icon - 1314);
            if (result[ICON_CLOAK_STYLE] < 0) {
                result[ICON_CLOAK_STYLE] = 0;
            }
        }
        return result;
    }

    /**
     * Decodes the item in bag slot 15 into per-part values, all 0 without a bag or item. Only
     * hair, helmet, armor, shoulder, cloak and the gem flag are set; shield, weapon style and
     * color, and transport stay 0, so getIconData takes those from the equipped items. Shoulder
     * and cloak sit at positions 14, 9, 7 and 1 of this word, not at the transport-word shifts.
     */
    public int[] getConsumeIconArray() {
        int[] result = new int[ICON_PART_SIZE];
        if (bag == null) {
            return result;
        }

        Item theItem = bag.getItem((short) 15);
        if (theItem == null) {
            return result;
        }

        // Same join as in getIcon: powerValue1 supplies the upper 16 bits and powerValue2 the
        // lower.
        int itemIcon = (theItem.powerValue1 << 16) & 0xFFFF0000;
        itemIcon |= theItem.powerValue2 & 0xFFFF;
        int extIcon = theItem.icon;

        // low bits come from the power values, high bits from the item icon
        result[ICON_HAIR_STYLE] = (itemIcon >> 30) & 3;
        result[ICON_HAIR_STYLE] |= ((extIcon >> 30) & 3) << 2;

        result[ICON_HELMET_COLOR] = (itemIcon >> 28) & 3;
        result[ICON_HELMET_COLOR] |= ((extIcon >> 28) & 3) << 2;

        result[ICON_HELMET_STYLE] = (itemIcon >> 23) & 31;
        result[ICON_HELMET_STYLE] |= ((extIcon >> 23) & 31) << 5;

        result[ICON_ARMOR_COLOR] = (itemIcon >> 21) & 3;
        result[ICON_ARMOR_COLOR] |= ((extIcon >> 21) & 3) << 2;

        // Example: bits 16-20 holding 4 here and 2 in the item's icon give armor style 4 | (2 <<
        // 5) = 68.
        result[ICON_ARMOR_STYLE] = (itemIcon >> 16) & 31;
        result[ICON_ARMOR_STYLE] |= ((extIcon >> 16) & 31) << 5;

        result[ICON_SHOULDER_COLOR] = (itemIcon >> 14) & 3;
        result[ICON_SHOULDER_COLOR] |= ((extIcon >> 14) & 3) << 2;

        result[ICON_SHOULDER_TYPE] = (itemIcon >> 9) & 31;
        result[ICON_SHOULDER_TYPE] |= ((extIcon >> 9) & 31) << 5;

        result[ICON_CLOAK_COLOR] = (itemIcon >> 7) & 3;
        result[ICON_CLOAK_COLOR] |= ((extIcon >> 7) & 3) << 2;

        result[ICON_CLOAK_STYLE] = (itemIcon >> 1) & 63;
        result[ICON_CLOAK_STYLE] |= ((extIcon >> 1) & 63) << 6;

        result[ICON_WEAPON_GEM_STYLE] = (itemIcon >> 0) & 1;

        return result;
    }

    public static int[] getConsumeIconArray(int fashionIcon) {
        return getConsumeIconArray(fashionIcon, null);
    }

    public static int[] getConsumeIconArray(int fashionIcon, Item fashionItem) {
        // Without an item the word is -1, all ones, so every high half takes its maximum:
        // fashionIcon 0 gives hair style 0 | (3 << 2) = 12 and armor style 31 << 5 = 992.
        int itemIcon = -1;
        if (fashionItem != null) {
            itemIcon = fashionItem.icon;
        }

        int[] result = new int[ICON_PART_SIZE];

        result[ICON_HAIR_STYLE] = (fashionIcon >> 30) & 3;
        result[ICON_HAIR_STYLE] |= ((itemIcon >> 30) & 3) << 2;

        result[ICON_HELMET_COLOR] = (fashionIcon >> 28) & 3;
        result[ICON_HELMET_COLOR] |= ((itemIcon >> 28) & 3) << 2;

        result[ICON_HELMET_STYLE] = (fashionIcon >> 23) & 31;
        result[ICON_HELMET_STYLE] |= ((itemIcon >> 23) & 31) << 5;

        result[ICON_ARMOR_COLOR] = (fashionIcon >> 21) & 3;
        result[ICON_ARMOR_COLOR] |= ((itemIcon >> 21) & 3) << 2;

        result[ICON_ARMOR_STYLE] = (fashionIcon >> 16) & 31;
        result[ICON_ARMOR_STYLE] |= ((itemIcon >> 16) & 31) << 5;

        result[ICON_SHOULDER_COLOR] = (fashionIcon >> 14) & 3;
        result[ICON_SHOULDER_COLOR] |= ((itemIcon >> 14) & 3) << 2;

        result[ICON_SHOULDER_TYPE] = (fashionIcon >> 9) & 31;
        result[ICON_SHOULDER_TYPE] |= ((itemIcon >> 9) & 31) << 5;

        result[ICON_CLOAK_COLOR] = (fashionIcon >> 7) & 3;
        result[ICON_CLOAK_COLOR] |= ((itemIcon >> 7) & 3) << 2;

        result[ICON_CLOAK_STYLE] = (fashionIcon >> 1) & 63;
        result[ICON_CLOAK_STYLE] |= ((itemIcon >> 1) & 63) << 6;

        result[ICON_WEAPON_GEM_STYLE] = (fashionIcon >> 0) & 1;
        return result;
    }

    /**
     * Assembles a player's three appearance words, letting a positive slot-15 value replace the
     * equipped item's value part by part through addIconPart. The first pair gets hair, helmet,
     * armor, shield, weapon and gem; a second pair gets shoulder, cloak and transport. NPCs and
     * pets return icon unchanged with two zero words.
     */
    public int[] getIconData() {
        if (isNPC() || isPet()) {
            return new int[]{icon, 0, 0};
        }

        isSoldier();

        // Body values come from equipped items and byteValue1, consume values from slot 15.
        int[] bodyIcons = getBodyIconArray();
        int[] consumeIcons = getConsumeIconArray();

        int[] assembledPart1 = new int[]{0, 0};
        // Hair and gem have no color part, so -1 is passed as its index and its shift, mask and
        // count are 0.
        assembledPart1 = addIconPart(assembledPart1, bodyIcons, consumeIcons, ICON_HAIR_STYLE, -1,
                ICON_SHIFT_HAIR_STYLE, 0, ICON_MASK_HAIR_STYLE, 0, ICON_NUM_HAIR_STYLE, 0);
        assembledPart1 = addIconPart(assembledPart1, bodyIcons, consumeIcons, ICON_HELMET_STYLE, ICON_HELMET_COLOR,
                ICON_SHIFT_HELMET_STYLE, ICON_SHIFT_HELMET_COLOR, ICON_MASK_HELMET_STYLE, ICON_MASK_HELMET_COLOR,
                ICON_NUM_HELMET_STYLE, ICON_NUM_HELMET_COLOR);
        assembledPart1 = addIconPart(assembledPart1, bodyIcons, consumeIcons, ICON_ARMOR_STYLE, ICON_ARMOR_COLOR,
                ICON_SHIFT_ARMOR_STYLE, ICON_SHIFT_ARMOR_COLOR, ICON_MASK_ARMOR_STYLE, ICON_MASK_ARMOR_COLOR,
                ICON_NUM_ARMOR_STYLE, ICON_NUM_ARMOR_COLOR);
        assembledPart1 = addIconPart(assembledPart1, bodyIcons, consumeIcons, ICON_SHIELD_STYLE, ICON_SHIELD_COLOR,
                ICON_SHIFT_SHIELD_STYLE, ICON_SHIFT_SHIELD_COLOR, ICON_MASK_SHIELD_STYLE, ICON_MASK_SHIELD_COLOR,
                ICON_NUM_SHIELD_STYLE, ICON_NUM_SHIELD_COLOR);
        assembledPart1 = addIconPart(assembledPart1, bodyIcons, consumeIcons, ICON_WEAPON_STYLE, ICON_WEAPON_COLOR,
                ICON_SHIFT_WEAPON_STYLE, ICON_SHIFT_WEAPON_COLOR, ICON_MASK_WEAPON_STYLE, ICON_MASK_WEAPON_COLOR,
                ICON_NUM_WEAPON_STYLE, ICON_NUM_WEAPON_COLOR);
        assembledPart1 = addIconPart(assembledPart1, bodyIcons, consumeIcons, ICON_WEAPON_GEM_STYLE, -1,
                ICON_SHIFT_WEAPON_GEM_STYLE, 0, ICON_MASK_WEAPON_GEM_STYLE, 0,
                ICON_NUM_WEAPON_GEM_STYLE, 0);

        // Shoulder, cloak and transport go into a separate pair starting from zero, since their
        // positions overlap those of the first word.
        int[] assembledPart2 = new int[]{0, 0};
        assembledPart2 = addIconPart(assembledPart2, bodyIcons, consumeIcons, ICON_SHOULDER_TYPE, ICON_SHOULDER_COLOR,
                ICON_SHIFT_SHOULDER_STYLE, ICON_SHIFT_SHOULDER_COLOR, ICON_MASK_SHOULDER_STYLE,
                ICON_MASK_SHOULDER_COLOR, ICON_NUM_SHOULDER_STYLE, ICON_NUM_SHOULDER_COLOR);
        assembledPart2 = addIconPart(assembledPart2, bodyIcons, consumeIcons, ICON_CLOAK_STYLE, ICON_CLOAK_COLOR,
                ICON_SHIFT_CLOAK_STYLE, ICON_SHIFT_CLOAK_COLOR, ICON_MASK_CLOAK_STYLE, ICON_MASK_CLOAK_COLOR,
                ICON_NUM_CLOAK_STYLE, ICON_NUM_CLOAK_COLOR);
        assembledPart2 = addIconPart(assembledPart2, bodyIcons, consumeIcons, ICON_TRANSPORT_TYPE, ICON_TRANSPORT_COLOR,
                ICON_SHIFT_TRANSPORT_STYLE, ICON_SHIFT_TRANSPORT_COLOR, ICON_MASK_TRANSPORT_STYLE,
                ICON_MASK_TRANSPORT_COLOR, ICON_NUM_TRANSPORT_STYLE, ICON_NUM_TRANSPORT_COLOR);

        // Only the low word of the second pair is returned, so the high halves of shoulder, cloak
        // and transport are dropped; getIcon reads those parts from this low word alone.
        return new int[]{assembledPart1[0], assembledPart1[1], assembledPart2[0]};
    }

    /**
     * ORs one part and optionally its color into iconData in place and returns the same array; a
     * null or short array, or an index of ICON_PART_SIZE or more, returns iconData untouched, and
     * a negative index skips that half. Low bits go to iconData[0] at the part's shift, and the
     * bits above tempShift (tempMask for the color) go to iconData[1] at the same shift, so the
     * target bits must be clear beforehand.
     */
    public static int[] addIconPart(int[] iconData, int[] ziconArray, int[] ziconArray2, int ziconIndex, int contextIndex,
            int ziconShift, int contextShift, int ziconMask, int contextMask,
            int tempShift, int tempMask) {
        if (iconData == null || iconData.length < 2) {
            return iconData;
        } else if (ziconArray == null || ziconArray.length < ICON_PART_SIZE) {
            return iconData;
        } else if (ziconArray2 == null || ziconArray2.length < ICON_PART_SIZE) {
            return iconData;
        } else if ((ziconIndex >= ICON_PART_SIZE) || (contextIndex >= ICON_PART_SIZE)) {
            return iconData;
        }

        // the consume value of the main part decides where the color part is taken from too
        int ziconConsumeValue = 0;
        // A positive value from ziconArray2 is used; zero or below falls back to ziconArray.
        if (ziconIndex >= 0) {
            ziconConsumeValue = ziconArray2[ziconIndex];
            int tempZiconValue = ziconConsumeValue;
            if (tempZiconValue <= 0) {
                tempZiconValue = ziconArray[ziconIndex];
            }
            iconData[0] |= (tempZiconValue & ziconMask) << ziconShift;
            // Example: armor style 40 from the slot-15 array puts 40 & 31 = 8 at bit 16 of word 0
            // and (40 >> 5) & 31 = 1 at bit 16 of word 1.
            iconData[1] |= ((tempZiconValue >> tempShift) & ziconMask) << ziconShift;
        }

        if (contextIndex >= 0) {
            int tempContextValue = ziconArray2[contextIndex];
            // Example: consume armor style 0 with body armor color 2 takes the body color, adding
            // 2 << 21 to word 0 and nothing to word 1; with a positive consume style the consume
            // color is used even when it is 0.
            if (ziconConsumeValue <= 0) {
                tempContextValue = ziconArray[contextIndex];
            }
            iconData[0] |= (tempContextValue & contextMask) << contextShift;
            iconData[1] |= ((tempContextValue >> tempMask) & contextMask) << contextShift;
        }

        return iconData;
    }

    /**
     * Builds a mask of maskBitCount ones and joins the field at shiftCount from n1 with the same
     * field from n2 placed above it; a five-bit field holding 3 in n1 and 1 in n2 gives 3 | (1 <<
     * 5) = 35, and a count of 0 gives 0.
     */
    public int getIconType(int n1, int n2, int shiftCount, int maskBitCount) {
        int mask = 0;
        for (int i = 0; i < maskBitCount; ++i) {
            mask |= (1 << i);
        }

        int r1 = (n1 >> shiftCount) & mask;
        int r2 = ((n2 >> shiftCount) & mask) << maskBitCount;
        return r1 | r2;
    }
}
