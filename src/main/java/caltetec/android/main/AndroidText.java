/*
 * Holds the game's user-interface strings as public static blank final fields, one per label,
 * hint, tip or message, declared in runs that share a name prefix. Other code reads them by
 * class-qualified name. The first such read triggers class initialization, which runs the static
 * initializer that gives every field its one value. After that, the references never change. The
 * class has no methods and no instance state, so creating an instance gives access to nothing
 * beyond the static fields.
 */
package caltetec.android.main;

import android.text.Spanned;
import android.text.Html;
import com.alteto.quick.R;

/**
 * User interface text constants. The values are assigned in the class's static initializer.
 */
public class AndroidText {

	public final static String TEXT_MATCH_RULE_EXPLAIN_TITLE;
	public final static String TEXT_MATCH_RULE_EXPLAIN_TEXT;
	public final static String TEXT_MATCH_RESTRICION_MAP_TITLE;
	public final static String TEXT_MATCH_RESTRICION_MAP_TEXT;
	public final static String TEXT_MATCH_BATTLE_LOOK_CONFIRM;

	/**
	 * Declaration order has no effect on values. Fields without initializers receive their text
	 * only when the static initializer's statements run, in that block's own textual order.
	 */
	public final static String TEXT_RECOVER_SOLDIER_COST;

	/**
	 * Inside the static initializer, reading one of these fields by simple name before its
	 * assignment is a compile error. Reading it as AndroidText.NAME compiles but yields null until
	 * the assignment has run. Keep any text built from other fields after those fields are
	 * assigned.
	 */
	public final static String TEXT_NO_WEDDING_NOTICE;
	public final static String TEXT_NO_APPLY_HOME_NOTICE;
	public final static String TEXT_VIEW_MYSELF_BLESS;
	public final static String TEXT_APPLY_WEDDING_LIST;
	public final static String TEXT_VIEW_WEDDING_LIST;

	public final static String TEXT_NO_WEDDING_PERSON;

	public final static String TEXT_I_WILL;

	public final static String TEXT_THREE_OK;

	public final static String TEXT_MARRY_INVITE_LIST;

	public final static String TEXT_FRIEND_BEEN_INVITED;

	public final static String TEXT_CANNOT_SELECT;

	public final static String TEXT_MARRY_MASTER;

	public final static String TEXT_MARRY_MESSAGE_1;

	public final static String TEXT_MARRY_MESSAGE_2;

	public final static String TEXT_MARRY_MESSAGE_3;

	public final static String TEXT_MARRY_MESSAGE_4;

	public final static String TEXT_MARRY_MESSAGE_5;

	public final static String TEXT_MARRY_MESSAGE_6;

	public final static String TEXT_MARRY_MESSAGE_7;

	public final static String TEXT_MARRY_MESSAGE_8;

	public final static String TEXT_MARRY_MESSAGE_9;

	/**
	 * The extra space between modifiers, and the mixed order of final and static across the class,
	 * make no difference to the compiler.
	 */
	public final static String  TEXT_STATUS_LIMIT_PK;
	public final static String TEXT_STATUS_LIMIT_TEAM;

	/**
	 * The field's type is String, which is immutable, so code holding one of these references
	 * cannot change the text that other readers see.
	 */
	public static final String TEXT_CHAT_JOIN_COUNTRY;

	public static final String TEXT_MATCH_FIRST;
	public static final String TEXT_MATCH_SECOND;
	public static final String TEXT_MATCH_GET;
	/**
	 * If the static initializer throws, the first access to any field here fails with
	 * ExceptionInInitializerError. Every later access in the same class loader then fails with
	 * NoClassDefFoundError, so one bad assignment disables all text in this class.
	 */
	public static final String TEXT_LOGIN_SOLDIER_ERROR;
	public static final String TEXT_PK_FUNCTION;
	public static final String TEXT_NAME_START_ERROR;
	public static final String TEXT_CMD_REPLY_FORUM;
	public static final String TEXT_RECEIVE_1;
	public static final String TEXT_SENDER_ID;
	public static final String TEXT_VALIDTIME_1;

    /**
     * Indentation with spaces instead of tabs here is cosmetic only.
     */
    public static final String TEXT_NOTES_MAIL;
    public static final String TEXT_RENT_MONEY_ERROR;

	public static final String TEXT_COUNTRY_NON_WAR_DEADLINE;
	public static final String TEXT_INDEX_YEAR;
	public static final String TEXT_PERSONALLY;
	public static final String TEXT_PERSONALLY_INBOX;

	public static final String TEXT_COUNTRY_BELONG_ID;

	public static final String TEXT_SELF_INTRODUCE_ERROR;
	public static final String TEXT_SKILL_INFO_VIEW;
	public final static String TEXT_SEARCH_ITEM_STR;
	/**
	 * Another class whose own static initialization reads these fields while AndroidText is still
	 * initializing on the same thread gets null for any field not yet assigned. Cross-class
	 * initialization cycles therefore need care.
	 */
	public final static String  TEXT_SERVICE_MAIL;
	public final static String TEXT_ATTACH_ADD;
	public final static String  TEXT_CONTENT_ADD;
	public final static String  TEXT_SEND_MAIL_1;
	public final static String TEXT_BULDING_NAME_58_1;
	public final static String  TEXT_MEMBER_CAN_NOT_JUMP_HOME;
	public final static String  TEXT_YOU_NOT_HAS_HOME;
	public final static String  TEXT_ALREADY_APPLY;
	public final static String  TEXT_REQUEST;
	public final static String  TEXT_EMPLOY_SOLDIER_LIST;
	public static final String TEXT_BEAT;

	/**
	 * Renaming or removing a field breaks every reader at compile time, because access is by field
	 * name. Adding a field requires only the declaration plus its single assignment.
	 */
	public static final String TEXT_ERROR_NET_PROBLEM;
	public static final String TEXT_LOGIN_TITLE;
	public static final String TEXT_LANTENOR_ID;
	public static final String TEXT_PASSWORD;
	public static final String TEXT_LANTENOR_ID_HINT;
	public static final String TEXT_PASSWORD_HINT;
	public static final String TEXT_E_MAIL;
	public static final String TEXT_GET_NEW_PASSWORD;
	public static final String TEXT_LOGIN_LASTLOGIN;
	public static final String TEXT_LOGIN_BUTTON;
	public static final String TEXT_LOGIN_CHANGE_SERVER;
	public static final String TEXT_LOGIN_FROGET_PASSWORD;
	public static final String TEXT_LOGIN_SAVE;

	/**
	 * Like every field here, these are public, so any class in the program can read them directly
	 * without a getter.
	 */
	public static final String TEXT_REGISTER;
	public static final String TEXT_REGISTER_EMAIL;
	public static final String TEXT_REGISTER_BACKUPTIPS;
	public static final String TEXT_REGISTER_BINDTIPS;
	public static final String TEXT_REGISTER_REGISTERTIPS;

	public static final String TEXT_MAIN_MENU_LOGIN;
	public static final String TEXT_MAIN_MENU_REGISTER;
	public static final String TEXT_MAIN_MENU_OFFICE;
	public static final String TEXT_MAIN_MENU_BBS;
	public static final String TEXT_MAIN_MENU_HELP;
	public static final String TEXT_MAIN_MENU_SET;

	/**
	 * All fields are static, so every screen shares one copy of each string for the life of the
	 * loaded class.
	 */
	public static final String TEXT_CHAR_LIST_DELEROLE;
	public static final String TEXT_CHAR_LIST_INGAME;
	public static final String TEXT_CHAR_LIST_CREATROLE;
	public static final String TEXT_CHAR_LIST_SELECTSERVER;
	public static final String TEXT_SERVER_LIST;

	public static final String TEXT_CREATE_ROTE_CREATROLE;
	public static final String TEXT_RACE_EAST;
	public static final String TEXT_RACE_NORDIC;
	public static final String TEXT_RACE_ATLANTIS;
	public static final String TEXT_RACE_MAYA;

	/**
	 * The parallel names in this run (STRONG through AGILITY, NAME, HAIRTYPE) are kept as
	 * declared. Any code that relies on their order must use its own ordering, because fields
	 * expose no index.
	 */
	public static final String TEXT_CREATE_ROTE_STRONG;
	public static final String TEXT_CREATE_ROTE_INTELLIGENCE;
	public static final String TEXT_CREATE_ROTE_PHYSIQUE;
	public static final String TEXT_CREATE_ROTE_WILL;
	public static final String TEXT_CREATE_ROTE_NIMBLE;
	public static final String TEXT_CREATE_ROTE_AGILITY;
	public static final String TEXT_CREATE_ROTE_NAME;
	public static final String TEXT_CREATE_ROTE_HAIRTYPE;
	public static final String TEXT_JOB;
	public static final String TEXT_CREATE_ROTE_NAME_HINT;

	public static final String TEXT_JOB_WARRIOR;
	public static final String TEXT_JOB_RANGER;
	public static final String TEXT_JOB_WIZARD;
	public static final String TEXT_JOB_HUNTER;
	public static final String TEXT_JOB_ARTIFICER;
	public static final String TEXT_JOB_SHAMAN;

	public static final String TEXT_CREATE_ROTE_EAST_INTRODUCE;
	public static final String TEXT_CREATE_ROTE_NORDIC_INTRODUCE;
	public static final String TEXT_CREATE_ROTE_POSEIDON_INTRODUCE;
	public static final String TEXT_CREATE_ROTE_MAYA_INTRODUCE;

	public static final String TEXT_SYSTEM_SETTING;

	public static final String TEXT_MUSIC_SETTING;
	public static final String TEXT_GET_ITEM_SETTING;
	public static final String TEXT_GET_ITEM_LEVEL;
	public static final String TEXT_MUSIC;
	public static final String TEXT_SOUND_EFFECT;

	public static final String TEXT_NETWORK_SETTING;
	public static final String TEXT_NET_SPEED;
	public static final String TEXT_SLOW;
	public static final String TEXT_MIDDLE;
	public static final String TEXT_FAST;

	public static final String TEXT_ITEM_REFINEMENT;
	public static final String TEXT_ITEM_RARE;
	public static final String TEXT_ITEM_EPIC;

	/**
	 * Each field in this run holds one fixed string for the life of the class. Nothing here
	 * re-assigns them when a setting changes, because final forbids any assignment outside the
	 * static initializer.
	 */
	public static final String TEXT_LANGUAGE_SETTING;
	public static final String TEXT_AUTO_SELECT;
	public static final String TEXT_ENGLISH;
	public static final String TEXT_TRAD_CHINESE;
	public static final String TEXT_SIMP_CHINESE;
	public static final String TEXT_INIT_SETTING;
	public static final String TEXT_GAME;
	public static final String TEXT_SETTING;
	public static final String TEXT_PROTECTION_LOCK;
	public static final String TEXT_SETTING_PLAYER_VIEW;

	public static final String TEXT_SETTING_PET_PLAN;
	public static final String TEXT_SETTING_PET_BATTLE_PLAN;
	public static final String TEXT_SETTING_PET_AUTO;
	public static final String TEXT_SETTING_PET_MANU;
	public static final String TEXT_SETTING_PET;
	public static final String TEXT_SETTING_MOUNT;

	public static final String TEXT_SETTING_SHOW;
	public static final String TEXT_SETTING_DISPLAY;
	public static final String TEXT_SETTING_SHOW_NAME;
	public static final String TEXT_SETTING_SMALL_MAP;
	public static final String TEXT_SETTING_SIMPLE;
	public static final String TEXT_SETTING_SETAIL;

	public final static  String TEXT_SETTING_TEAM_APPLY_REQUEST;
	public final static  String TEXT_SETTING_TEAM_INVITE_REQUEST;
	public final static  String TEXT_SETTING_AUTO_ACCEPT;
	public final static  String TEXT_SETTING_MANU_ACCEPT;
	public final static  String TEXT_SETTING_AUTO_REJECT;
	public final static  String TEXT_SETTING_CHAT_SHOW_LINES;
	public final static  String TEXT_SETTING_WORLD_CHANNAL;
	public final static  String TEXT_SETTING_EMPIRE_CHANNAL;
	public final static  String TEXT_SETTING_TEAM_CHANNAL;
	public final static  String TEXT_SETTING_AREA_CHANNAL;
	/**
	 * The digits in these names are part of the identifiers as written. The values they hold come
	 * only from their assignments in the static initializer.
	 */
	public final static String TEXT_SETTING_3_LINE;
	public final static String TEXT_SETTING_0_LINE;
	public final static String TEXT_SETTING_1_LINE;

	/**
	 * These short option words are separate fields from the longer setting titles above. Each
	 * needs its own assignment even where two seem likely to share text.
	 */
	public final static  String TEXT_SETTING_ON;
	public final static  String TEXT_SETTING_ALL;
	public final static  String TEXT_SETTING_FAR;
	public final static  String TEXT_SETTING_NEAR;
	public final static  String TEXT_SETTING_NONE;

	/**
	 * A write to any of these fields from outside the static initializer, including from a method
	 * of this class, is rejected by the compiler because the fields are final.
	 */
	public final static  String TEXT_MAIL_SYSTEM;
	public final static  String TEXT_WRITE_MAIL;
	public final static  String TEXT_RETURN_MAIL;
	public final static  String TEXT_OVERDUE_MAIL;

	public final static  String TEXT_SYSTEM_RETURN_MAIL;
	public final static  String TEXT_CONTACT_PLAYER;
	public final static  String TEXT_CONTACT_GM;

	public final static  String TEXT_MAIL_HOME_PAGE_INBOX;
	public final static  String TEXT_SYSTEM_MAIL;
	public final static  String TEXT_RECHARGE_MAIL;
	public final static  String TEXT_GM_MAIL;
	public final static  String TEXT_PLAYER_MAIL;

	public final static  String TEXT_ADD_RECIPIENT_HINT;
	public final static  String TEXT_ADD_ATTACHMENT_HINT;
	public final static  String TEXT_CHARGE;
	public final static  String TEXT_GIVE;
	public final static  String TEXT_CONTENT_HINT;
	public final static  String TEXT_SEND_MAIL;

	public final static  String TEXT_SELECT_QUESTION_TYPE;
	public final static  String TEXT_MORE_MAIL;

	public final static  String TEXT_RECEIVE;
	public final static  String TEXT_DELETE;
	public final static  String TEXT_REJECT;
	public final static  String TEXT_REPLY;
	public final static  String TEXT_MAIL_CONTACT_GM_ERROR;
	public final static  String TEXT_MAIL_RECEIVE_AND_DEL;
	public final static  String TEXT_CAN_NOT_REJECT_SYSTEM_MAIL;
	public final static  String TEXT_CAN_NOT_REPLY_SYSTEM_MAIL;
	public final static  String TEXT_MAIL_WITHOUT_ATTACHMEMT;
	public final static  String TEXT_OPENMAIL_CONTENT;
	public final static  String TEXT_OPENMAIL_REWARD;

	/**
	 * Reflection can read these fields by name. Setting them through reflection is not reliable
	 * for static finals and should not be relied on to change displayed text.
	 */
	public static final String TEXT_EMPIRE;
	public static final String TEXT_FRIEND;
	public static final String TEXT_EMPIRE_CREATE_TIPS;
	public static final String TEXT_EMPIRE_CREATE_HINT;
	public static final String TEXT_CREATE;
	public static final String TEXT_BACK_HOME;
	public static final String TEXT_MY_EMPIRE;
	public static final String TEXT_RANK;
	public static final String TEXT_VISIT;
	public static final String TEXT_BETRAY;
	public static final String TEXT_DECLARE;
	public static final String TEXT_EMPIRE_WAR;
	public static final String TEXT_WORLD_WAR;
	public static final String TEXT_DESTROY;
	public static final String TEXT_EMPIRE_MEMBER;
	public static final String TEXT_EMPIRE_BUILDING;
	public static final String TEXT_CONTRIBUTION;
	public static final String TEXT_EMPIRE_LIST;
	public static final String TEXT_FILTER;
	public static final String TEXT_NATION_POWER;
	public static final String TEXT_MORE_EMIRE;
	public static final String TEXT_NO_WAR_DEADLINE;
	public static final String TEXT_ENEMY_WAR_COUNTRY;
	public static final String TEXT_LEVEL;
	public static final String TEXT_RACE;

	/**
	 * This is the last run of fields. Any field appended after it still needs its own assignment
	 * in the static initializer to compile.
	 */
	public final static  String TEXT_ORDINARY_TOP_LIST;
	public final static  String TEXT_FIRSTKILL_TOP_LIST;
	public final static  String TEXT_PET_TOP_LIST;
	public final static  String TEXT_PK_TOP_LIST;
	public final static  String TEXT_PK_LAST_TOP_LIST;

    /*
     * Holds the user-visible strings of the client screens as static final String fields, grouped by
     * screen: top lists, monster almanac, player and social lists, empire, farm, shop, exchange, pet
     * mixing, achievements and equipment. Every field is a blank final, so the Java language requires
     * each one to be definitely assigned exactly once during class initialization. Other code reads
     * them as AndroidText.NAME with no instance. Because none has an initializer at its declaration,
     * none is a compile-time constant: readers fetch the value at run time instead of having it
     * inlined, and the first such read triggers initialization of this class.
     */
    /**
     * The top-list group starts here, with each ranking kind having a label for the player's own
     * rank and one for the full list. For PK that is the MY_PK_RANK and PK_RANK pair; the
     * ordinary, first-kill and pet groups below follow the same pattern.
     */
    public static final String TEXT_TOP_LIST_MY_PK_RANK;
    public static final String TEXT_TOP_LIST_PK_RANK;
    /**
     * Two fields in one declaration share the type and modifiers. Each is still a separate blank
     * final that must get its own assignment.
     */
    public static final String TEXT_TOP_LIST_DI,TEXT_TOP_LIST_MING;
    /**
     * Column headings for a ranking table. Declaring them together carries no ordering; the order
     * in which columns appear is set wherever the labels are placed.
     */
    public static final String TEXT_TOP_LIST_RANK,TEXT_TOP_LIST_NAME,TEXT_TOP_LIST_TOTAL,TEXT_TOP_LIST_JOB ;
    public static final String TEXT_TOP_LIST_MY_ORDINARY_RANK;
    public static final String TEXT_TOP_LIST_ORDINARY_RANK;
    /**
     * Holds the first-kill counterparts of the ordinary rank pair above, kept as distinct fields
     * so each list can be titled independently.
     */
    public static final String TEXT_TOP_LIST_MY_FIRSTKILL_RANK;
    public static final String TEXT_TOP_LIST_FIRSTKILL_RANK;
    public static final String TEXT_TOP_LIST_KILL;
    public static final String TEXT_TOP_LIST_LIST;
    
    public static final String TEXT_TOP_LIST_MY_FIRSTKILL;
    public static final String TEXT_TOP_LIST_FILTER;
    public static final String TEXT_TOP_LIST_FIRSTKILL_TIME;
    /**
     * The pet ranking has its own name and owner columns, because a pet row shows two names where
     * a player row shows one.
     */
    public static final String TEXT_TOP_LIST_MY_PET_RANK;
    public static final String TEXT_TOP_LIST_PET_RANK;
    public static final String TEXT_TOP_LIST_PET_NAME;
    public static final String TEXT_TOP_LIST_PET_OWNER_NAME;
    public static final String TEXT_TOP_LIST_MORE;
    /**
     * Holds a label that the name ties to ranks after 1K. The declaration fixes no threshold
     * value; any cut-off at 1000 lives in the code that chooses this label.
     */
    public static final String TEXT_TOP_LIST_RANK_AFTER_1K;
    public static final String TEXT_PLAYERINFO_ALMANAC;
    public static final String TEXT_ALMANAC_LIST;
    public static final String TEXT_PLACE;
    public static final String TEXT_LEVEL_MONSTER;
    public static final String TEXT_ALMANAC_FILTER;  
    /**
     * The ALL and USED filter labels pair with TEXT_ALMANAC_FILTER as the two choices of one
     * filter.
     */
    public static final String TEXT_FILTER_ALL;
    public static final String TEXT_FILTER_USED;
    public static final String TEXT_MORE_MONSTER; 
    public static final String TEXT_MONSTER_INFO_TITLE;
    public static final String TEXT_CHALLENGE; 
    public static final String TEXT_SELECT; 
    public static final String TEXT_MONSTER_TYPE; 
    public static final String TEXT_MONSTER_MAP; 
    public static final String TEXT_MONSTER_EFFECT; 
    public static final String TEXT_CANNOT_EQUIP; 
    public static final String TEXT_UNEQUIP; 
    /**
     * Four tier labels: GENERAL, ELITE, BOSS and ADVANCED_BOSS. The fields impose no mapping from
     * a monster's tier value to a label; that choice is made by the reader.
     */
    public static final String TEXT_MONSTER_GENERAL; 
    public static final String TEXT_ELITE; 
    public static final String TEXT_BOSS; 
    public static final String TEXT_ADVANCED_BOSS; 
    public static final String TEXT_CLOSED_FUNCTION; 
    public static final String TEXT_CHALLENGE_TIME;
    public static final String TEXT_EQUIP_NEED;
    public static final String TEXT_MONSTER_INFO;
    /**
     * The name says this label concerns a limit on challenge times. The count itself is not part
     * of this class, and any number must come from elsewhere at display time.
     */
    public static final String TEXT_TIMES_LIMIT_TO_CHALLENGE;    
    public static final String TEXT_MOVE_TO_EQUOP_TIPS;
    public static final String TEXT_CARD_EQUIPED;
    /**
     * TEXT_ONLINE and TEXT_OFFLINE form a two-state pair, meant to fill the STATE column declared
     * below.
     */
    public static final String TEXT_ONLINE; 
    public static final String TEXT_OFFLINE;
    public static final String TEXT_PLAYER_NAME;
    public static final String TEXT_STATE;
    public static final String TEXT_MORE_PLAYER;
    /**
     * Holds the social and member-list labels shared by friend and empire member screens.
     */
    public static final String TEXT_SOCIAL;              
    public static final String TEXT_MEMBER_LIST;
    public static final String TEXT_MEMBER;
    public static final String TEXT_EMPIRE_BUILDING_ON_MAP;
    public static final String TEXT_BULDING_LEVEL;
    public static final String TEXT_GET;
    /**
     * The contribution group: point, input, plan and WILL_GET labels, followed by the currency and
     * resource names that a contribution amount is shown in.
     */
    public static final String TEXT_POINT_CONTRIBUTION;
    public static final String TEXT_INPUT_CONTRIBUTION;
    public static final String TEXT_PLAN_CONTRIBUTION;
    public static final String TEXT_WILL_GET;
    /**
     * The three money names and three resource names are independent fields. Nothing here links a
     * coin tier to an exchange rate.
     */
    public static final String TEXT_GOLD;
    public static final String TEXT_SILVER;
    public static final String TEXT_COPPER;
    public static final String TEXT_WOOD;
    public static final String TEXT_IRON;
    public static final String TEXT_STONE;
    public static final String TEXT_CONTRIBUTION_OK;       
    /**
     * Empire overview field labels. Each is a caption only; the values shown beside them come from
     * elsewhere.
     */
    public static final String TEXT_EMPIRE_OVERVIEW;
    public static final String TEXT_EMPIRE_RESOURCE;   
    public static final String TEXT_EMPEROR;
    public static final String TEXT_POPULATION;
    public static final String TEXT_TAX_RATE;
    public static final String TEXT_REPUTATION;      
    public static final String TEXT_ENTRANCE_FEE;
    public static final String TEXT_WIN_COUNT;
    public static final String TEXT_LOSE_COUNT;          
    public static final String TEXT_CREATOR;
    public static final String TEXT_ALL_PEOPLE;     
    public static final String TEXT_CITIZEN;
    /**
     * AFFICHE labels, one per audience: all, admiral, citizen, soldier, mercenary. A new audience
     * needs a new field assigned during class initialization.
     */
    public static final String TEXT_AFFICHE_ALL;
    public static final String TEXT_AFFICHE_ADMIRAL;
    public static final String TEXT_AFFICHE_CITIZEN;
    public static final String TEXT_AFFICHE_SOLDIER;
    public static final String TEXT_AFFICHE_MERCENARY;
    public static final String TEXT_MORE_MEMBER;      
    public static final String TEXT_SEARCH;
    public static final String TEXT_PHOTO;
    public static final String TEXT_HAVE;
    public static final String TEXT_HAVE_NOT;
    /**
     * TEXT_SEX labels the choice; MALE and FEMALE are its two options.
     */
    public static final String TEXT_SEX;
    public static final String TEXT_SEX_MALE;
    public static final String TEXT_SEX_FEMALE;
    /**
     * Four level-band labels. The fields fix no boundaries, so whether a level of exactly 10, 20
     * or 30 falls in one band or the next is decided by whatever code selects the label.
     */
    public static final String TEXT_LEVEL_LESS_THAN_10;
    public static final String TEXT_LEVEL_10_TO_20;
    public static final String TEXT_LEVEL_20_TO_30;
    public static final String TEXT_LEVEL_GREATER_THAN_30;
    public static final String TEXT_NATIONALITY;
    public static final String TEXT_CONFIRM;
    public static final String TEXT_OTHER;   
    public static final String TEXT_TOP_LIST;  
    /**
     * Farm-type labels come as name/DETAIL pairs: GENERAl, MINE, FISHERY, FORESTRY and
     * AGRICULTURE, each with a matching _DETAIL field. Adding a type means adding both.
     */
    public static final String TEXT_SELECT_FARM_TYPE;
    public static final String TEXT_FARM;
    public static final String TEXT_GENERAl;
    public static final String TEXT_MINE;
    public static final String TEXT_FISHERY;
    public static final String TEXT_FORESTRY;
    public static final String TEXT_AGRICULTURE;
    public static final String TEXT_GENERAl_DETAIL;
    public static final String TEXT_MINE_DETAIL;
    public static final String TEXT_FISHERY_DETAIL;
    public static final String TEXT_FORESTRY_DETAIL;
    public static final String TEXT_AGRICULTURE_DETAIL;
    public static final String TEXT_FARM_RECREATE_TIPS;
    public static final String TEXT_INIT_FARM;
    /**
     * Plot names: FIELD, WOODS, MINE_SHAFT and POOL.
     */
    public static final String TEXT_FIELD;
    public static final String TEXT_WOODS;
    public static final String TEXT_MINE_SHAFT;
    public static final String TEXT_POOL;
    public static final String TEXT_OVERVIEW;
    public static final String TEXT_BUILDING_MANAGE;
    public static final String TEXT_BLACK_LIST;
    public static final String TEXT_FREE_OF_CHARGE;
    /**
     * Filter and sort choices for a list. TEXT_FILTER_OR_SORT heads them as a group.
     */
    public static final String TEXT_FILTER_BY_BUILDING;
    public static final String TEXT_SORT_BY_NEWEST;
    public static final String TEXT_SORT_BY_EMPIRE_WAR_WIN;
    public static final String TEXT_SORT_BY_POWER;
    public static final String TEXT_FILTER_BY_NAME;
    public static final String TEXT_FILTER_OR_SORT;
    public static final String TEXT_SELCECT_BUILDING;
    /**
     * Building status messages: success, under construction, leveling up and removed.
     */
    public static final String TEXT_SUCCESS;
    public static final String TEXT_BUILDING_IS_BUILDING;
    public static final String TEXT_BUILDING_LEVELING_UP;
    public static final String TEXT_BUILDING_REMOVE_SUCCESS;
    public static final String TEXT_ALL;
    public static final String TEXT_GUARD_TIME;
    public static final String TEXT_CLICK_CONTINUE;  
    /**
     * Menu labels. TEXT_BACKCITY and TEXT_LOGOUT are separate entries, not variants of one field.
     */
    public static final String TEXT_HOMEPAGE;
    public static final String TEXT_LOGOUT;
    public static final String TEXT_ACTION;
    public static final String TEXT_BACKCITY;
    public static final String TEXT_GAME_SETTING;
    public static final String TEXT_MAIL;
    /**
     * Battle screen labels; the skill and item lists each have their own title field.
     */
    public static final String TEXT_BATTLE_DEFAULTWORD;
    public static final String TEXT_BATTLE_SKILL_LIST;
    public static final String TEXT_BATTLE_ITEM_LIST;
    public static final String TEXT_PLAYERINFO_SKILL;
    
    public static final String TEXT_PLAYERINFO_HIGH_LEVEL;
    public static final String TEXT_PALYERINFO_CONVENIENT;
    public static final String TEXT_PLAYERINFO_SOCIETY;
    public static final String TEXT_PLAYERINFO_MIX;
    
    public static final String TEXT_PLEASE_CHOICE;
    public static final String TEXT_DELETE_ROLE_SUCCESS;
    public static final String TEXT_USE_ITEM;
    public static final String TEXT_NEARBY_PLAYER;
    public static final String TEXT_CLICK_ABANDON_SKILL;
    public static final String TEXT_CLICK_ABANDON_SKILL_TITLE;
    
    /**
     * Attribute allotment label, plus BASE and ADD, which name two parts of a shown attribute
     * value.
     */
    public static final String TEXT_INFOBASE_ATTRIBUTE_ALLOT,
    		TEXT_INFOBASE_BASE,
    		TEXT_INFOBASE_ADD;
    
    /*聊天窗口*/
    public static final String TEXT_IM_CHAT;
    
    /**
     * Point prompts. ADD_POINT_PROMPT1 and PROMPT2 are separate fields; any joining of the two
     * into one message happens where they are read.
     */
    public static final String TEXT_DEEUCE_POINT_PROMPT,
    						TEXT_ADD_POINT_PROMPT1,
    						TEXT_ADD_POINT_PROMPT2;
    
    
    // 装备相关
    public static final String TEXT_EQUIPVIEW_ITEMNAME;
    
    public static final String TEXT_USER_LEVEL;
    public static final String TEXT_VIEW_LATEST_ACTION;
    public static final String TEXT_VIEW_EQUIP_INPUT_STORE;
    public static final String TEXT_VIEW_EQUIP_DISCARD;
    public static final String TEXT_VIEW_EQUIP_BIND;
    public static final String TEXT_VIEW_MA;
    public static final String TEXT_VIEW_EQUIP_OUTPUT_BAG;
    /**
     * Equip failure and invalid messages. FAIL and FAIL1 are distinct fields, and the suffix alone
     * does not say which case uses which.
     */
    public static final String TEXT_VIEW_EQUIP_DROP_ERROR;
    public static final String TEXT_VIEW_EQUIP_FAIL;
    public static final String TEXT_VIEW_EQUIP_FAIL1;
    
    public static final String TEXT_VIEW_EQUIP_INVALID;
    
    /**
     * The modifier order static public is equivalent to public static. All four fields here are
     * public static final String.
     */
    static public final String TEXT_REMAINDER_SKILL_POINT,
    						TEXT_LEARN_UP_SKILL,
    						TEXT_LEARN_UP_TOP_SKILL,
    						TEXT_SKILL_TOP_LEVEL;
    
    /**
     * TEXT_JOB_NOT_MATCH and TEXT_RES_JOB relate to job requirements. The matching check itself is
     * not done by this class.
     */
    public static final String TEXT_RES_JOB;
    public static final String TEXT_JOB_NOT_MATCH;
    public static final String TEXT_IS_AGREE;
    
    // 商城专用
    public static final String
	    TEXT_ORIGINAL_LV,
	    TEXT_BARGAIN_PRICE,
	    TEXT_HOT,
	    TEXT_MERCHANDISE,
	    TEXT_LUCKY_DRAW,
	    TEXT_ASSISTANCE,
	    TEXT_TREASURE,
	    TEXT_FASHION,
	    TEXT_BUY,
	    TEXT_SELL,
	    TEXT_SHOP,
	    TEXT_SHOP_EQUIP,
	    TEXT_SELL_ONE,
	    TEXT_SELL_ALL;
    
    /**
     * TEXT_OB is used as named.
     */
    public static final String TEXT_OB;
    
       /**
        * Player action labels such as TEXT_TRADE, TEXT_INVI, TEXT_BEFRE and TEXT_PRCHAT, kept
        * under their names as they stand.
        */
       public static final String TEXT_TRADE,
    			TEXT_EMPIRE_INVI,
    			TEXT_INVI,
    			TEXT_LIST,
    			TEXT_BEFRE,
    			TEXT_PRCHAT;
       public static final String TEXT_PK;
       public static final String TEXT_ENTER_FARM;
       public static final String TEXT_SENDMAIL;
       public static final String TEXT_CHECKPET;
       public static final String TEXT_JOIN;
       public static final String TEXT_GO_AWAY;
       public static final String TEXT_KICKOUT; 
       public static final String TEXT_TRANSFER; 
       /**
        * The numbered purchase confirmations are declared 1, 3, 2. Declaration order has no effect
        * on access, so the suffixes are the only thing that tells them apart.
        */
       public static final String TEXT_BUY_CONFIRM1 ;
       public static final String TEXT_BUY_CONFIRM3 ;
       public static final String TEXT_BUY_CONFIRM2;
       
       /* 二级密码*/
    public static final String TEXT_OPEN_PROTECTION_LOCK,
    						TEXT_OPEN_PROTECTION_LOCK_INFO,
    						TEXT_OPEN_PROTECTION_LOCK_PASSWORD,
    						TEXT_OPEN_PROTECTION_LOCK_REPLY_PASSWORD;
    
    /**
     * TEXT_OK sits in the protection-lock group but is a general label that any screen can read.
     */
    public static final String TEXT_OK,
    						TEXT_PROTECTION_LOCK_BENEFIT,
    						TEXT_PROTECTION_LOCK_ERROR1,
    						TEXT_OPEN_PROTECTION_LOCK_SUCC;
    
     /**
      * Protection-lock prompts for using, entering and opening the lock, plus a SELF label.
      */
     public static final String TEXT_PROTECTION_LOCK_USE,
    							TEXT_PROTECTION_LOCK_INPUT,
    							TEXT_PROTECTION_LOCK_OPEN,
    							TEXT_PROTECTION_LOCK_OPEN_INFO,
    							TEXT_PROTECTION_LOCK_SELF;
    
    static public final String TEXT_COUNTRY_BUILDING_INFO,
    TEXT_FARM_BUILDING_INFO;
    
//	 聊天频道
    public static final String TEXT_CHAT_ALL,TEXT_CHAT_WORLD,
    TEXT_CHAT_COUNTRY,TEXT_CHAT_PRIVATE,TEXT_CHAT_TEAM,TEXT_CHAT_MAP;
    
//    交易市场
    public static final String TEXT_SUPPLY,TEXT_CONSIGNMENT,
	    TEXT_ACQUISITION,TEXT_ORDER,TEXT_TYPE_ITEM,TEXT_QUALITY_ITEM,
	    TEXT_LEVEL_ITEM,TEXT_MONEY_TYPE_ITEM,TEXT_SEARCH_BY_NAME;
    
    /**
     * Confirmation and result messages for leaving or dismissing a group, and for deleting or
     * adding friends. Each MAKE_SURE prompt has a matching ALREADY result field.
     */
    public static final String TEXT_MORE,TEXT_MAKE_SURE_DELETE_FRIEND,
	    TEXT_MAKE_SURE_LEAVE,TEXT_MAKE_SURE_DISMISS,
	    TEXT_ALREADY_LEAVE,TEXT_ALREADY_DISMISS,TEXT_YOUR_COUNTRY,
	    TEXT_INPUT_FRIEND_NAME,TEXT_ADD_FRIEND;
    
    /**
     * Farm management labels. Produce and harvest each have a confirmation field, and a separate
     * message covers running out of farm tools.
     */
    public static final String TEXT_MAKE_SURE_DELETE_FARM,
	    TEXT_SUCCESS_DELETE_FARM,TEXT_FARM_BUILDING,TEXT_FARM_OVERVIEW,
	    TEXT_FARM_PRODUCE_AND_HARVEST,TEXT_FARM_CONFIRM_PRODUCE,
	    TEXT_FARM_CONFIRM_HARVEST,TEXT_WORKER_LEVEL,TEXT_SELECT_WORKER,
	    TEXT_WORKER_EFFECT,TEXT_SELECT_TOOL,TEXT_HAVE_NO_MORE_FARM_TOOL,
	    TEXT_FARM_HARVEST;
    
//    交易市场辅助
    public static final String TEXT_SELECT_ATTACHMENT,TEXT_OBJECT_NOT_ENOUGH,
    TEXT_OBJECT_LESS_THAN_ZERO,TEXT_ACQUISITION_TUTORIAL_EXCHANGE,
    TEXT_SUPPLY_TUTORIAL_EXCHANGE,TEXT_CONSIGNMENT_TUTORIAL_EXCHANGE;
    
//    委托买卖
    public static final String TEXT_SEARCH_ORDERS_EXCHANGE,
    TEXT_MY_ORDERS_EXCHANGE,TEXT_ALL_ORDERS_EXCHANGE,TEXT_ORDERS_EXCHANGE;
    
//    供应收进
    public static final String TEXT_MY_SELL_EXCHANGE,TEXT_BUYER_EXCHANGE;
    
//		委托交易辅助
    public static final String TEXT_ITEM_EXCHANGE,TEXT_REMAIN_COUNT_EXCHANGE,
    TEXT_PRICE_EXCHANGE,TEXT_MONEY1,TEXT_MONEY2,TEXT_MONEY3,
    TEXT_COUNT,TEXT_TIPS_EXCHANGE,TEXT_REVOCATION_EXCHANGE;
    
    public static final String TEXT_APPLAY_JOIN_COUNTRY,
    TEXT_INPUT_COUNTRY_NAME,TEXT_EMPIRE_CONTRIBUTION_SUCCESS,
    TEXT_ALREADY_HAS_COUNTRY,TEXT_COMMIT_COUNTRY_APPLY_ENTER,
    TEXT_EMPIRE_LEAVE_ERROR,TEXT_EMPIRE_DISMISS_ERROR,
    TEXT_CANNOT_PULLDOWN_PALACE,TEXT_BACK_TO_MISSION_NPC,
    TEXT_GO_TO_MISSION_TARGET;
    
    /*宠物博士*/
    public static final String TEXT_PET_MIX,
    	TEXT_SELECT_MAIN_PET,TEXT_SELECT_SUB_PET,
    	TEXT_INFO1_RESULT_PET_MIX,TEXT_TIPS_PET_MIX,
    	TEXT_TITLE_PET_MIX,TEXT_REMAIN_COUNT_PET_MIX,
    	TEXT_MIX;
    
    /*----成就系统---*/
    public static final String TEXT_NO_ACTION,TEXT_ALREADY,TEXT_SUBMIT,
    	TEXT_REQUEST_1,TEXT_MORE_ACHIEVEMENT,TEXT_OPERATION;
    
    /**
     * Holds a label for viewing world war info.
     */
    public static final String TEXT_VIEW_WORLD_WAR_INFO;
    
    public static final String TEXT_TUTORIAL_ITEMSKILL;
    
    /**
     * The last crafting labels: decomposition info, decompose, compose and smith.
     */
    public static final String TEXT_INFO_DECOMPOSITION;
    public static final String TEXT_DECOMPOSITION;
    public static final String TEXT_COMPOSE;
    public static final String TEXT_SMITH;

    /*
     * Holds the Android client's user-facing text as public static final fields, one per message,
     * grouped by the feature whose constant prefix they share. No declaration carries an initializer,
     * so every field is a blank final that the class's static initialization must assign exactly once
     * before other code can read it. Callers read the fields directly as AndroidText.NAME, and the
     * first such read triggers that initialization. No field is a compile-time constant, so values are
     * fetched from this class at run time rather than copied into the callers' compiled code.
     */

    // Blank finals: their values are assigned when the class is initialized.
    public static final String TEXT_ITEMSKILL;

    /**
     * Adding a field to this or any group also needs an assignment in the class's static
     * initialization. A blank static final left unassigned, or assigned twice, fails to compile.
     */
    public static final String TEXT_MY_SHOP;
    public static final String TEXT_BUILD_MY_SHOP;
    public static final String TEXT_NEED_PAY;
    public static final String TEXT_FARM_GUARD;
    public static final String TEXT_FARM_MONEY;
    public static final String TEXT_FARM_STORE;
    public static final String TEXT_FARM_STORE_TO_BAG;
    public static final String TEXT_FARM_BAG_TO_STORE;

    /**
     * None of these is a constant expression, so none can serve as a case label in a switch or as
     * an annotation element value.
     */
    public static final String TEXT_GUIDANCE_DEAD;
    public static final String TEXT_GUIDANCE_WEAPONBROKEN;
    public static final String TEXT_GUIDANCE_REPAIR;
    public static final String TEXT_GUIDANCE_ASSORT_CP;
    public static final String TEXT_GUIDANCE_CP;
    public static final String TEXT_GUIDANCE_PET;
    public static final String TEXT_GUIDANCE_PET_HP;
    public static final String TEXT_GUIDANCE_PET_RECOVER;
    public static final String TEXT_GUIDANCE_PET_HUNGER;
    public static final String TEXT_GUIDANCE_PET_REBACK;
    public static final String TEXT_GUIDANCE_PET_AGE;
    public static final String TEXT_GUIDANCE_PET_TOYOUNG;
    public static final String TEXT_GUIDANCE_LEVEL_LOW;
    public static final String TEXT_GUIDANCE_EXP_ITEM;
    public static final String TEXT_GUIDANCE_ASSORT_SP;
    public static final String TEXT_GUIDANCE_NO_MAXHP;
    public static final String TEXT_GUIDANCE_NO_FULLATTACK;
    public static final String TEXT_GUIDANCE_NO_TEAM;

    /**
     * These TEXT_NO_ entries match several guidance entries above by name only. Nothing in the
     * class links one field to another.
     */
    public static final String TEXT_NO_REPAIR_ITEM;
    public static final String TEXT_NO_PET_RECOVER_ITEM;
    public static final String TEXT_NO_PET_REBACK_ITEM;
    public static final String TEXT_NO_PET_YOUNG_ITEM;
    public static final String TEXT_NO_EXP_ITEM;

    public static final String TEXT_NO_ATTACHEDONE;
    public static final String TEXT_DEFAULT_GUIDANCE;

    /**
     * Code that runs during this class's initialization and reads one of these fields before its
     * assignment sees null. An assignment that builds one string from another must therefore come
     * after the assignment of its source.
     */
    public static final String TEXT_PLAYER_LIST;
    public static final String TEXT_CHAR_NAME_FAIL;
    public static final String TEXT_VIP_CANNOT_MOVE;
    public static final String TEXT_LOGIN_ERROR;
    public static final String TEXT_USE_OUT_BATTLE;
    public static final String TEXT_USE_RECOVER_CURE;
    public static final String TEXT_DELECT_CHAR_ERROR;
    public static final String TEXT_REPAIR_EQUIP;
    public static final String TEXT_REPAIR_EQUIP_ONE;
    public static final String TEXT_REPAIR_EQUIP_INFO;
    public static final String TEXT_ITEM_SELL_OVER;

    /**
     * TEXT_REGISTER_ERROR1 to TEXT_REGISTER_ERROR10 are ten separate fields, not an array. Code
     * that picks a message from a numeric error value must map each number to its field itself,
     * and an eleventh message needs a new field plus its assignment.
     */
    public static final String TEXT_REGISTER_ERROR1;
    public static final String TEXT_REGISTER_ERROR2;
    public static final String TEXT_REGISTER_ERROR3;
    public static final String TEXT_REGISTER_ERROR4;
    public static final String TEXT_REGISTER_ERROR5;
    public static final String TEXT_REGISTER_ERROR6;
    public static final String TEXT_REGISTER_ERROR7;
    public static final String TEXT_REGISTER_ERROR8;
    public static final String TEXT_REGISTER_ERROR9;
    public static final String TEXT_REGISTER_ERROR10;
    public static final String TEXT_REGISTER_TIPS;
    public static final String TEXT_REGISTER_INFO;
    /**
     * The same numbered-field pattern, starting at 1. These sit beside the unnumbered
     * TEXT_LOGIN_ERROR declared earlier, and all three are independent values.
     */
    public static final String TEXT_LOGIN_ERROR1;
    public static final String TEXT_LOGIN_ERROR2;
    public static final String TEXT_REGISTER_INFO1;
    public static final String TEXT_TO;
    public static final String TEXT_APPLY_KING_CHANGED;
    public static final String TEXT_MORE_MATCH;

    /**
     * Callers bind to these field names at compile time, so renaming one means updating every
     * reference. Changing only a value needs no caller change, because values are read at run
     * time.
     */
    public static final String TEXT_MERCENARY_SEARCH;
    public static final String TEXT_MERCENARY_RENT;
    public static final String TEXT_MERCENARY_RECYCLE;
    public static final String TEXT_CANCEL_RENT;
    public static final String TEXT_CANCEL_MERCENARY;
    public static final String TEXT_MERCENARY_RENT_CHOICE;
    public static final String TEXT_MERCENARY_CANCLE_CONFIRM;
    public static final String TEXT_SORT_TYPE;
    public static final String TEXT_NO_REQUEST;
    public static final String TEXT_CHOOSE_ROLE;
    public static final String TEXT_INSERT_ITEM;

    public static final String TEXT_INSERT_MISSION;
    public static final String TEXT_INSERT_COUNTRY;
    public static final String TEXT_SELECT_BAG_ITEM;
    public static final String TEXT_SELECT_MISSION;
    public static final String TEXT_NONE_MISSION;

    public static final String TEXT_INV_INFO;
    public static final String TEXT_ACCEPT_WAR;
    public static final String TEXT_VIEW_HOME_STORE;
    public static final String TEXT_VIEW_HOME_STORE_INFO;
    public static final String TEXT_VIEW_HOME_SPRING_INFO;
    public static final String TEXT_GET_SPRING_ITEM;
    public static final String TEXT_HOME_STORE;
    public static final String TEXT_HOME_SPRING;
    public static final String TEXT_HOME_SPRING_NO_ITEM;
    public static final String TEXT_HOME;
    public static final String TEXT_HOME_STORE_FULL;
    public static final String TEXT_ROIN;
    public static final String TEXT_E_MAIL_MYSELF;

    /**
     * Concatenating any of these with other text happens at run time. A blank final is not a
     * constant variable, so the compiler cannot fold the concatenation.
     */
    public static final String TEXT_COUPLE;
    public static final String TEXT_BLESS_COUNT;
    public static final String TEXT_BLESS_COUPLE;
    public static final String TEXT_NEW_COUPLE;
    public static final String TEXT_BLESS_MARRY_PLAYER;
    public static final String TEXT_APPLY_BLESS_FROM_PLAYER;
    public static final String TEXT_VIEW_MY_BLESS;
    public static final String TEXT_APPLY_CHINESE_MARRY;
    public static final String TEXT_APPLY_EUROP_MARRY;
    public static final String TEXT_SEND_INVITATION;
    public static final String TEXT_VIEW_TODAY_CHINESE_MARRY;
    public static final String TEXT_VIEW_TODAY_EUROP_MARRY;
    public static final String TEXT_JOIN_WEDDING;
    public static final String TEXT_WEDDING;
    public static final String TEXT_APPLY_WEDDING;
    public static final String TEXT_VIEW_WEDDING;
    public static final String TEXT_STATUS_FREE;
    public static final String TEXT_STATUS_ORDER;
    public static final String TEXT_STATUS_FINISH;
    public static final String TEXT_FRIEND_MARRY_INVITE;
    public static final String TEXT_ONGOING;
    public static final String TEXT_BLESS;
    public static final String TEXT_GET_SILVER;
    public static final String TEXT_GET_GOLD;
    public static final String TEXT_SKIP_ANI;
    public static final String TEXT_AUTO_BATTLE;
    public static final String TEXT_HOME_NO_EQUIP;
    public static final String TEXT_TIME_ADD_ATR;
    public static final String TEXT_TIME_ADD_EXP;
    public static final String TEXT_ERROR_USERNAME;
    public static final String TEXT_NO_PET;
    public static final String TEXT_QB;
    public static final String TEXT_INPUT_QB_COUNT;
    public static final String TEXT_VIP_SHOP;
    public static final String TEXT_GET_MAIL_SYSTEM_FAIL;
    public static final String TEXT_MAIL_UNREAD;
    /**
     * The three TEXT_TRANSE_MONEYx_TO_MONEYy fields and the three _WAY fields after them form
     * parallel sets named by the same number pairs. Keeping each pair in step is left to the code
     * that uses them, since the class ties them together in no way.
     */
    public static final String TEXT_TRANSE_MONEY;
    public static final String TEXT_TRANSE_MONEY1_TO_MONEY2;
    public static final String TEXT_TRANSE_MONEY1_TO_MONEY3;
    public static final String TEXT_TRANSE_MONEY2_TO_MONEY3;

    public static final String TEXT_TRANSE_MONEY1_TO_MONEY2_WAY;
    public static final String TEXT_TRANSE_MONEY1_TO_MONEY3_WAY;
    public static final String TEXT_TRANSE_MONEY2_TO_MONEY3_WAY;

    public static final String TEXT_KICK_APPLY_SUCCESS;
    public static final String TEXT_ATTACHE_SKILL_NOT_DROP;
    public static final String TEXT_LANTENOR_COPYRIGHT;
    public static final String TEXT_LANTENOR_BIND;
    public static final String TEXT_LAKOOID_BIND;
    public static final String TEXT_PET_NAME;
    public static final String TEXT_PET_CHANGE_NAME;

    public static final String TEXT_FORGET_PASSWORD_ERROR;
    public static final String TEXT_TO_QQ_RIGHT;
    public static final String TEXT_VIP_BONUS;
    public static final String TEXT_VIP_SAVE;
    public static final String TEXT_TO_VIP;
    public static final String TEXT_FREE_MAGIC_DIAMOND;
    public static final String TEXT_MAGIC_DIAMONDP_INFO;
    public static final String TEXT_FREE_MAGIC_DIAMOND_OPEN_INFO;
    public static final String TEXT_BASE_PRICE;
    public static final String TEXT_VIP_PRICE;
    public static final String TEXT_VIP_INFO;
    public static final String TEXT_VIP_RIGHT;
    public static final String TEXT_VIP_OPEN_INFO;

    public static final String TEXT_YIDONG;
    public static final String TEXT_LIANTONG;
    public static final String TEXT_RIGHT_STATUS1;
    public static final String TEXT_RIGHT_STATUS2;
    public static final String TEXT_INFO_TILTE;

    /**
     * One field per rank, plus TEXT_RANK_DEFAULT. The class offers no lookup, so choosing one from
     * a rank value happens in the caller.
     */
    public static final String TEXT_RANK_NEW_CITIZEN;
    public static final String TEXT_RANK_MERCENARY;
    public static final String TEXT_RANK_SOLDIER;
    public static final String TEXT_RANK_KING;
    public static final String TEXT_RANK_KNIGHT;
    public static final String TEXT_RANK_CITIZEN;
    public static final String TEXT_RANK_APPLYING;
    public static final String TEXT_RANK_DEFAULT;
    /**
     * The only array in the catalog. final fixes which array the field refers to but not its
     * element slots. The length is set when the array is created during initialization, so reading
     * index length or beyond throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] DEFAULTWORD;

    /**
     * One label per message channel, plus TEXT_MSG_DISPLAY_ALL. As separate fields they have no
     * built-in order, so any list of them is assembled by the caller.
     */
    public static final String TEXT_MSG_DISPLAY_CS;
    public static final String TEXT_MSG_DISPLAY_BATTLE;
    public static final String TEXT_MSG_DISPLAY_COMMAND;
    public static final String TEXT_MSG_DISPLAY_MAP;
    public static final String TEXT_MSG_DISPLAY_PARTY;
    public static final String TEXT_MSG_DISPLAY_PRIVATE;
    public static final String TEXT_MSG_DISPLAY_COUNTRY;
    public static final String TEXT_MSG_DISPLAY_WORLD;
    public static final String TEXT_MSG_DISPLAY_ALL;

    public static final String TEXT_FOR;
    public static final String TEXT_IMMUNITY;
    public static final String TEXT_MODE;
    public static final String TEXT_WAREHOUSE_TIPS;
    public static final String TEXT_SPRING_TIPS;
    public static final String TEXT_WAREHOUSE_UPGRADING;
    public static final String TEXT_SPRING_UPGRADING;
    public static final String TEXT_UPGRADE_TIME;
    public static final String TEXT_UPGRADING_REMAINING;
    public static final String TEXT_WETHER_UPGRADE;
    public static final String TEXT_LANTENOR;
    public static final String TEXT_LANTENOR_TONG;
    public static final String TEXT_NOW_HAVE_1;

    /**
     * The numbered TEXT_WEDDING_MESSAGE_ fields are spread over several groups, with 1 and 2 here
     * and 3 to 6 further down. Their numbers order nothing inside the class.
     */
    public static final String TEXT_WEDDING_MESSAGE_1;
    public static final String TEXT_WEDDING_MESSAGE_2;
    public static final String TEXT_DI;
    public static final String TEXT_ROUND_RACE;
    public static final String TEXT_JIAFANG;
    public static final String TEXT_VS;
    public static final String TEXT_YIFANG;

    public static final String TEXT_SURE_DELETE;
    public static final String TEXT_NO_USE;
    public static final String TEXT_MAIL_1;
    public static final String TEXT_SURE_DELETE_AND_RECIVE;


    public static final String TEXT_SURE_INVITE;
    public static final String TEXT_WEDDING_MESSAGE_3;
    /**
     * The single and team match labels and their race counterparts are four independent fields.
     */
    public static final String TEXT_SINGLE_MATCH;
    public static final String TEXT_TEAM_MATCH;
    public static final String TEXT_SINGLE_RACE;
    public static final String TEXT_TEAM_RACE;
    public static final String TEXT_LINE;
    public static final String TEXT_MING;
    public static final String TEXT_GE;
    public static final String TEXT_WEDDING_MESSAGE_4;
    public static final String TEXT_CHINESE_STYLE;
    public static final String TEXT_WEST_STYLE;
    public static final String TEXT_IS_CHOOSE;
    public static final String TEXT_DOING;
    public static final String TEXT_WEDDING_MESSAGE_5;
    public static final String TEXT_WEDDING_MESSAGE_6;

    public static final String TEXT_RANDOM_TO;
    public static final String TEXT_RELEASE;
    public static final String TEXT_RIGHT;
    public static final String TEXT_TO_1;

    public static final String TEXT_IS_OUT_GAME;
    public static final String TEXT_CANCEL;
    public static final String TEXT_LIST_OF_ROLES;
    public static final String TEXT_CHANGE_TO;
    public static final String TEXT_BUY_MESSAGE;
    public static final String TEXT_TO_BUY;
    public static final String TEXT_SPEND;
    public static final String TEXT_COMPLETE;
    public static final String TEXT_MESSAGE_1;
    public static final String TEXT_CHOOSE_WORKER;
    public static final String TEXT_MESSAGE_2;

    public static final String TEXT_NO_TOOLS;
    public static final String TEXT_GET_FARM_POINT;
    public static final String TEXT_FARM_MESSAGE;
    public static final String TEXT_MESSAGE_3;

    /**
     * Comparing a displayed label against one of these pet strings should use equals. Whether two
     * equal texts are the same object depends on how each value was produced during
     * initialization.
     */
    public static final String TEXT_PET_MIX_MESSAGE;

    public static final String TEXT_MAIN_PET;
    public static final String TEXT_SUB_PET;
    public static final String TEXT_PET_MESSAGE;
    public static final String TEXT_TIME_MIX;
    public static final String TEXT_LET_PET_LOSE;
    public static final String TEXT_PET_RESUME;
    public static final String TEXT_DROP;
    public static final String TEXT_MIX_RESULT;
    public static final String TEXT_NO_SKILL;
    public static final String TEXT_CONTENT_HINT_1;
    public static final String TEXT_RACE_1;
    public static final String TEXT_ACCOUNT_TITLE;
    public static final String TEXT_ENTER_MAIL;
    public static final String TEXT_ACCOUNT_TIPS;
    public static final String TEXT_LET_ME_TELL_YOU;
    public static final String TEXT_PLEASE_CLICK;
    public static final String TEXT_PLEASE_CLICK_BACK_2_LEAVE;
    /**
     * TEXT_GUILD_SECOND_1 sits among the TEXT_GUIDANCE_TEACH_ entries, so a search by the guidance
     * prefix alone misses it.
     */
    public static final String TEXT_GUIDANCE_CONTEXT_TIPS;
    public static final String TEXT_GUILD_SECOND_1;
    public static final String TEXT_GUIDANCE_TEACH_HOW_TO_EQUIP;
    public static final String TEXT_GUIDANCE_TEACH_HOW_TO_SELL_ITEM;
    public static final String TEXT_GUIDANCE_TEACH_HOW_TO_BATTLE_ATTACK;
    public static final String TEXT_GUIDANCE_TEACH_HOW_TO_BATTLE_SKILL_ATTACK;
    public static final String TEXT_GUIDANCE_TEACH_HOW_TO_BATTLE_USE_MEDICINE;
    public static final String TEXT_GUIDANCE_TEACH_HOW_TO_USE_WORLD_MAP;
    public static final String TEXT_GUIDANCE_TEACH_HOW_TO_LEARN_SKILL;

    public static final String TEXT_GUILD_TRANSFER_1_TIPS1;
    public static final String TEXT_GUILD_TRANSFER_2_TIPS1;

    /**
     * Once assigned, none of these can be reassigned anywhere, this class included. Changing a
     * stat description means changing its single assignment.
     */
    public static final String TEXT_DEBUG_MAP_INFO;
    public static final String TEXT_CLOSE_COMBAT_INFO;
    public static final String TEXT_DISTANCE_COMBAT_INFO;
    public static final String TEXT_MAGIC_COMBAT_INFO;
    public static final String TEXT_ELEMENT_MAGIC_DEFENSE_INFO;
    public static final String TEXT_CURSE_MAGIC_DEFENSE_INFO;
    public static final String TEXT_PHYSICS_HIT_INFO;
    public static final String TEXT_ELEMENT_HIT_INFO;
    public static final String TEXT_CURSE_HIT_INFO;
    public static final String TEXT_DODGE_INFO;

    public static final String TEXT_ASSIGN_POINTS;

    public static final String TEXT_BACK_CITY;

    public static final String TEXT_SHIELD_ALERT;

    public static final String TEXT_GM_SERVICE_HOURS_TIPS;

    public static final String TEXT_ANDROID_IAP_NOT_SUPPORT;

    /**
     * If computing any assignment throws during initialization, the whole class becomes unusable.
     * The first access throws ExceptionInInitializerError and later accesses throw
     * NoClassDefFoundError, for every field here, not only the one whose assignment failed.
     */
    public static final String TEXT_GET_PROMOTION_CODE;
    public static final String TEXT_PROMOTION_CODE;
    public static final String TEXT_PROMOTION;
    public static final String TEXT_GET_PROMOTION_TIPS_1;
    public static final String TEXT_GET_PROMOTION_TIPS_2;
    public static final String TEXT_ENTER_PROMOTION_CODE;
    public static final String TEXT_PROMOTION_SUCCESS_TIPS_1;
    public static final String TEXT_CALL_FRIEND;
    public static final String TEXT_PROMOTION_SUCCESS_TIPS_2;
    public static final String TEXT_NOT_USE;
    public static final String TEXT_TELE_TO_FRIEND;
    public static final String TEXT_CALL_FRIEND_BTN;
    public static final String TEXT_TELEPORT_TIPS;
    public static final String TEXT_CALL_FRIEND_HELP;

    /**
     * Three tips plus an escape label and a confirm label, each a separate field. Any prompt that
     * shows them together has to fetch all five.
     */
    public static final String TEXT_GEM_PROTECTION_TIPS1;
    public static final String TEXT_GEM_PROTECTION_TIPS2;
    public static final String TEXT_GEM_PROTECTION_TIPS3;
    public static final String TEXT_GEM_PROTECTION_ESC;
    public static final String TEXT_GEM_PROTECTION_CONFIRM;

    public static final String TEXT_STOP_AUTO_MOVE_MSG;

    /**
     * The CLEANCP pair differ only by NO_ and USE_. The caller decides which applies, because the
     * class holds no item state.
     */
    public static final String TEXT_INFOBASE_ATTRIBUTE_SURE;
    public static final String TEXT_INFOBASE_ATTRIBUTE_ALL;
    public static final String TEXT_INFOBASE_NO_CLEANCP_ITEM;
    public static final String TEXT_INFOBASE_USE_CLEANCP_ITEM;

    public static final String TEXT_CONTINUE;


    /**
     * The plain-text shop greeting. The Spanned version below is a separate field, so changing one
     * leaves the other as it was.
     */
    public static final String TEXT_SHOP_WELCOME;
    /**
     * Held as android.text.Spanned, a CharSequence that carries markup spans, so passing it
     * directly to a TextView shows it styled. Calling toString() on it keeps only the characters
     * and drops the spans.
     */
    public static final Spanned HTML_TEXT_SHOP_WELCOME;

    /**
     * Strings are immutable, so sharing these references among any number of views can never
     * change the text they hold.
     */
    public static final String TEXT_DOWNLOAD_EMPIRE_FOR_CN;
    public static final String TEXT_NO_SERVERLIST;

	/*
	 * Loads the game's user-facing text from Android string resources into static String fields, so
	 * screens can read labels, prompts and messages as plain constants instead of resolving resource
	 * ids themselves. Every value comes from Common.getText with an R.string id. Each is computed
	 * once, when the class is first initialized: the field initializers run top to bottom, then the
	 * static block assigns its fields in the order written. No field is refreshed afterwards, so each
	 * keeps whatever Common.getText returned at that moment. The one derived value is the shop welcome
	 * text, which the static block also converts with Html.fromHtml into a styled form once its plain
	 * string is loaded.
	 */

	/**
	 * As the first initializer in source order, this is the first Common.getText call made here.
	 * If this or any later lookup throws, the first access to AndroidText fails with
	 * ExceptionInInitializerError and the class is left unusable. Later references get
	 * NoClassDefFoundError and the lookups are not retried, so whatever Common.getText depends on
	 * has to be ready before any code touches this class.
	 */
	public static final String TEXT_LAST_LOGIN_TIME = Common.getText(R.string.LAST_LOGIN_TIME);

	/**
	 * Fields follow one naming rule: drop the TEXT_ prefix and the rest is the R.string id, here
	 * NOW_HAVE. The places where field and id differ are noted where they occur. When editing a
	 * string, search the strings resources for the id inside the call, not for the field name.
	 */
	public static final String TEXT_NOW_HAVE = Common.getText(R.string.NOW_HAVE);

	/**
	 * The call is split over two lines only for width; it reads one resource once, like the
	 * one-line initializers around it.
	 */
	public static final String TEXT_MERCENARY_BATTLE = Common.getText(
			R.string.MERCENARY_BATTLE);

	public static final String TEXT_MERCENARY_NO_BATTLE = Common.getText(
			R.string.MERCENARY_NO_BATTLE);

	/**
	 * EXPIRETIME is written as one word in both the field and the id, so a search for EXPIRE_TIME
	 * finds neither.
	 */
	public static final String TEXT_MERCENARY_EXPIRETIME = Common.getText(
			R.string.MERCENARY_EXPIRETIME);

	public static final String TEXT_MERCENARY_SKILL = Common.getText(
			R.string.MERCENARY_SKILL);

	/**
	 * TEXT_MERCENARY_AUTO_SKILL and TEXT_MERCENARY_SKILL above read separate resources, so the two
	 * can be worded independently; nothing in this class derives one from the other.
	 */
	public static final String TEXT_MERCENARY_AUTO_SKILL = Common.getText(
			R.string.MERCENARY_AUTO_SKILL);

	/**
	 * TEXT_RENT is the first of many RENT fields, such as TEXT_RENT_TIME, TEXT_RENT_MONEY and
	 * TEXT_RENT_INFO, and each is bound to its own id. The shared prefix only groups the names and
	 * implies no shared value.
	 */
	public static final String TEXT_RENT = Common.getText(R.string.RENT);

	public static final String TEXT_LOW_SELF_LEVEL_ALL = Common.getText(R.string.LOW_SELF_LEVEL_ALL);

	/**
	 * The digits in the three DIFFER_LEVEL names are part of the identifiers only. This class does
	 * no arithmetic or comparison with them; it just loads three separate strings.
	 */
	public static final String TEXT_DIFFER_LEVEL_5 = Common.getText(R.string.DIFFER_LEVEL_5);

	public static final String TEXT_DIFFER_LEVEL_10 = Common.getText(R.string.DIFFER_LEVEL_10);

	public static final String TEXT_DIFFER_LEVEL_20 = Common.getText(R.string.DIFFER_LEVEL_20);

	/**
	 * TEXT_RENT_TIME and TEXT_RENT_TIME_MINUTE further down read different ids, so rewording one
	 * does not reach the other.
	 */
	public static final String TEXT_RENT_TIME = Common.getText(R.string.RENT_TIME);

	public static final String TEXT_MAX_HP_1 = Common.getText(R.string.MAX_HP_1);

	public static final String TEXT_MELEE_ATTACK = Common.getText(R.string.MELEE_ATTACK);

	public static final String TEXT_RANGED_ATTACK = Common.getText(R.string.RANGED_ATTACK);

	public static final String TEXT_MAGIC_ATTACK = Common.getText(R.string.MAGIC_ATTACK);

	public static final String TEXT_ENTITY_HIT = Common.getText(R.string.ENTITY_HIT);

	public static final String TEXT_ELEMENT_HIT = Common.getText(R.string.ELEMENT_HIT);

	public static final String TEXT_CURSE_HIT = Common.getText(R.string.CURSE_HIT);

	public static final String TEXT_AVOID_POWER = Common.getText(R.string.AVOID_POWER);

	public static final String TEXT_MERCENARY_SYSTEM = Common.getText(R.string.MERCENARY_SYSTEM);

	public static final String TEXT_MERCENARY_MARKET = Common.getText(R.string.MERCENARY_MARKET);

	public static final String TEXT_HIRE = Common.getText(R.string.HIRE);

	public static final String TEXT_HIRE_NAME = Common.getText(R.string.HIRE_NAME);

	public static final String TEXT_HIRE_PRICE = Common.getText(R.string.HIRE_PRICE);

	public static final String TEXT_INTRODUCE = Common.getText(R.string.INTRODUCE);

	/**
	 * TEXT_INTRODUCE, TEXT_INTRODUCE_INFO, and the later TEXT_INPUT_INTRODUCE and
	 * TEXT_SELF_INTRODUCE read four distinct ids; the shared stem does not make them
	 * interchangeable.
	 */
	public static final String TEXT_INTRODUCE_INFO = Common.getText(R.string.INTRODUCE_INFO);

	/**
	 * The id must match the resource name character for character, including CONFIM, because a
	 * reference of the form R.string.NAME exists only for a resource of that exact name. A
	 * reference to a name that no resource has stops the build instead of failing at run time.
	 */
	public static final String TEXT_HIRE_MERCENARY_CONFIM = Common.getText(R.string.HIRE_MERCENARY_CONFIM);

	/**
	 * Only the message is loaded. This class stores no minimum amount and checks nothing, so no
	 * limit is changed here.
	 */
	public static final String TEXT_RENT_MONEY_MIN = Common.getText(R.string.RENT_MONEY_MIN);

	public static final String TEXT_INPUT_INTRODUCE = Common.getText(R.string.INPUT_INTRODUCE);

	public static final String TEXT_RENT_MONEY = Common.getText(R.string.RENT_MONEY);

	public static final String TEXT_INPUT_RENT = Common.getText(R.string.INPUT_RENT);

	public static final String TEXT_RENT_TIME_MINUTE = Common.getText(R.string.RENT_TIME_MINUTE);

	public static final String TEXT_RENT_INFO = Common.getText(R.string.RENT_INFO);

	public static final String TEXT_RENT_ADV_MONEY = Common.getText(R.string.RENT_ADV_MONEY);

	public static final String TEXT_ADV_TIME = Common.getText(R.string.ADV_TIME);

	public static final String TEXT_RENT_SKILL_TIPS = Common.getText(R.string.RENT_SKILL_TIPS);

	public static final String TEXT_RENT_SKILL_NONE = Common.getText(R.string.RENT_SKILL_NONE);

	public static final String TEXT_RENT_ROLE_TIPS = Common.getText(R.string.RENT_ROLE_TIPS);

	public static final String TEXT_BACK_ROLE_TIPS = Common.getText(R.string.BACK_ROLE_TIPS);

	/**
	 * TIPS1 and TIPS2 are separate ids; the digit tells two resources apart and does not select a
	 * form of one string.
	 */
	public static final String TEXT_RENT_MERCENARY_TIPS1 = Common.getText(R.string.RENT_MERCENARY_TIPS1);

	public static final String TEXT_RENT_MERCENARY_TIPS2 = Common.getText(R.string.RENT_MERCENARY_TIPS2);

	/**
	 * This id spells CONFIRM in full, unlike HIRE_MERCENARY_CONFIM above, so a search for one
	 * spelling misses the other.
	 */
	public static final String TEXT_RENT_MERCENARY_CONFIRM = Common.getText(R.string.RENT_MERCENARY_CONFIRM);

	public static final String TEXT_RAIL = Common.getText(R.string.RAIL);

	public static final String TEXT_CHANGE = Common.getText(R.string.CHANGE);

	public static final String TEXT_EXCHANGE_RATE = Common.getText(R.string.EXCHANGE_RATE);

	public static final String TEXT_SUCCESS_EXCHANGE_INFO = Common.getText(R.string.SUCCESS_EXCHANGE_INFO);

	public static final String TEXT_AS_RENT_RATE = Common.getText(R.string.AS_RENT_RATE);

	public static final String TEXT_RENT_MER_INFO = Common.getText(R.string.RENT_MER_INFO);

	public static final String TEXT_RENT_MER_INFO2 = Common.getText(R.string.RENT_MER_INFO2);

	public static final String TEXT_SELF_INTRODUCE = Common.getText(R.string.SELF_INTRODUCE);

	/**
	 * The static block reads this same id, SELF_INTRODUCE_NONE, a second time for
	 * TEXT_SELF_INTRODUCE_ERROR. The two fields therefore hold equal text, and editing this
	 * resource changes both.
	 */
	public static final String TEXT_SELF_INTRODUCE_NONE = Common.getText(R.string.SELF_INTRODUCE_NONE);

	public static final String TEXT_SELF_SOLDIER_LIST = Common.getText(R.string.SELF_SOLDIER_LIST);

	/**
	 * HIRE_CONFIM is a different id from HIRE_MERCENARY_CONFIM above; both copy the CONFIM
	 * spelling of their resources.
	 */
	public static final String TEXT_HIRE_CONFIM = Common.getText(R.string.HIRE_CONFIM);

	public static final String TEXT_MERCENARY_1 = Common.getText(R.string.MERCENARY_1);

	public static final String TEXT_HAVE_SOLDIER_TEXT = Common.getText(R.string.HAVE_SOLDIER_TEXT);

	public static final String TEXT_RECOVERY_SOLDIER_HP_TEXT = Common.getText(R.string.RECOVERY_SOLDIER_HP_TEXT);

	/**
	 * Because these are not compile-time constants, none of these fields can be used as a switch
	 * case label or as an annotation element value. Code that compares against them must use
	 * equals or an if chain instead.
	 */
	public static final String TEXT_FIGHT_MATCH = Common.getText(R.string.FIGHT_MATCH);

	public static final String TEXT_MATCH_REPORT = Common.getText(R.string.MATCH_REPORT);

	public static final String TEXT_MATCH = Common.getText(R.string.MATCH);

	/**
	 * TEXT_SINGLE and TEXT_TEAM read ids distinct from SINGLE_MATCH, TEAM_MATCH, SINGLE_RACE and
	 * TEAM_RACE, which are loaded in the static block; each of the six can be worded on its own.
	 */
	public static final String TEXT_SINGLE = Common.getText(R.string.SINGLE);

	public static final String TEXT_TEAM = Common.getText(R.string.TEAM);

	public static final String TEXT_FIGHT_MEETING = Common.getText(R.string.FIGHT_MEETING);

	public static final String TEXT_VIEW_FIGHT_MEETING_DETAIL = Common.getText(R.string.VIEW_FIGHT_MEETING_DETAIL);

	public static final String TEXT_VIEW_FIGHT_MEETING_REPORT = Common.getText(R.string.VIEW_FIGHT_MEETING_REPORT);

	public static final String TEXT_APPLY_FIGHT_MEETING = Common.getText(R.string.APPLY_FIGHT_MEETING);

	public static final String TEXT_NO_FIGHT_MEETING_NOTICE = Common.getText(R.string.NO_FIGHT_MEETING_NOTICE);

	public static final String TEXT_MATCH_TIME = Common.getText(R.string.MATCH_TIME);

	public static final String TEXT_MATCH_JOIN_END_TIME = Common.getText(R.string.MATCH_JOIN_END_TIME);

	public static final String TEXT_MATCH_LINE = Common.getText(R.string.MATCH_LINE);

	public static final String TEXT_MATCH_MAX_LEVEL = Common.getText(R.string.MATCH_MAX_LEVEL);

	public static final String TEXT_APPLY_MATCH_CONFIRM = Common.getText(R.string.APPLY_MATCH_CONFIRM);

	public static final String TEXT_FIGHT_TYPE = Common.getText(R.string.FIGHT_TYPE);

	public static final String TEXT_MATCH_TEAM = Common.getText(R.string.MATCH_TEAM);

	public static final String TEXT_MATCH_MAX_PLAYER_NUMBER = Common.getText(R.string.MATCH_MAX_PLAYER_NUMBER);

	public static final String TEXT_MATCH_APPLY_COUNT = Common.getText(R.string.MATCH_APPLY_COUNT);

	public static final String TEXT_MATCH_APPLY_MONEY = Common.getText(R.string.MATCH_APPLY_MONEY);

	public static final String TEXT_MATCH_REWARD = Common.getText(R.string.MATCH_REWARD);

	public static final String TEXT_MATCH_APPLY_TEXT = Common.getText(R.string.MATCH_APPLY_TEXT);

	/**
	 * REWARD_ONE and REWARD_TWO spell their numbers as words, while ids such as MARRY_MESSAGE_1
	 * use digits; the field names copy whichever form the resource uses.
	 */
	public static final String TEXT_MATCH_REWARD_ONE = Common.getText(R.string.MATCH_REWARD_ONE);

	public static final String TEXT_MATCH_REWARD_TWO = Common.getText(R.string.MATCH_REWARD_TWO);

	public static final String TEXT_SPECIAL_REWARD = Common.getText(R.string.SPECIAL_REWARD);

	/**
	 * This is the last field initializer before the static block. All the initializers above have
	 * run before the block's first statement, so the block could read any of them.
	 */
	public static final String TEXT_MATCH_PLAYER_TEXT = Common.getText(R.string.MATCH_PLAYER_TEXT);

	// The fields assigned below are declared in the other sections of this class.
	static {
		// Each statement in this block is an independent lookup whose result no other statement
		// reads, except the shop welcome pair at the end. Reordering any of the other lines
		// changes no value, and the block runs only once.
		TEXT_MATCH_RULE_EXPLAIN_TITLE = Common.getText(R.string.MATCH_RULE_EXPLAIN_TITLE);
		// Here the field adds a _TEXT suffix that the id MATCH_RULE_EXPLAIN lacks; the same holds
		// two lines down, where the _TEXT field reads MATCH_RESTRICION_MAP.
		TEXT_MATCH_RULE_EXPLAIN_TEXT = Common.getText(R.string.MATCH_RULE_EXPLAIN);
		// RESTRICION is the resource's spelling and is copied into the field name, so a search for
		// RESTRICTION finds neither.
		TEXT_MATCH_RESTRICION_MAP_TITLE = Common.getText(R.string.MATCH_RESTRICION_MAP_TITLE);
		TEXT_MATCH_RESTRICION_MAP_TEXT = Common.getText(R.string.MATCH_RESTRICION_MAP);
		TEXT_MATCH_BATTLE_LOOK_CONFIRM = Common.getText(R.string.MATCH_BATTLE_LOOK_CONFIRM);
		TEXT_RECOVER_SOLDIER_COST = Common.getText(R.string.RECOVER_SOLDIER_COST);
		TEXT_NO_WEDDING_NOTICE = Common.getText(R.string.NO_WEDDING_NOTICE);
		TEXT_NO_APPLY_HOME_NOTICE = Common.getText(R.string.NO_APPLY_HOME_NOTICE);
		// VIEW_MYSELF_BLESS and VIEW_MY_BLESS, loaded later for TEXT_VIEW_MY_BLESS, are two
		// different ids; nothing here makes them share text.
		TEXT_VIEW_MYSELF_BLESS = Common.getText(R.string.VIEW_MYSELF_BLESS);
		TEXT_APPLY_WEDDING_LIST = Common.getText(R.string.APPLY_WEDDING_LIST);
		TEXT_VIEW_WEDDING_LIST = Common.getText(R.string.VIEW_WEDDING_LIST);
		TEXT_NO_WEDDING_PERSON = Common.getText(R.string.NO_WEDDING_PERSON);
		TEXT_I_WILL = Common.getText(R.string.I_WILL);
		TEXT_THREE_OK = Common.getText(R.string.THREE_OK);
		TEXT_MARRY_INVITE_LIST = Common.getText(R.string.MARRY_INVITE_LIST);
		TEXT_FRIEND_BEEN_INVITED = Common.getText(R.string.FRIEND_BEEN_INVITED);
		TEXT_CANNOT_SELECT = Common.getText(R.string.CANNOT_SELECT);
		TEXT_MARRY_MASTER = Common.getText(R.string.MARRY_MASTER);
		// MARRY_MESSAGE_1 to MARRY_MESSAGE_9 are nine separate fields rather than an array, so
		// callers must name each one and cannot loop over them by index. The digit in each field
		// name matches the digit in its id.
		TEXT_MARRY_MESSAGE_1 = Common.getText(R.string.MARRY_MESSAGE_1);
		TEXT_MARRY_MESSAGE_2 = Common.getText(R.string.MARRY_MESSAGE_2);
		TEXT_MARRY_MESSAGE_3 = Common.getText(R.string.MARRY_MESSAGE_3);
		TEXT_MARRY_MESSAGE_4 = Common.getText(R.string.MARRY_MESSAGE_4);
		TEXT_MARRY_MESSAGE_5 = Common.getText(R.string.MARRY_MESSAGE_5);
		TEXT_MARRY_MESSAGE_6 = Common.getText(R.string.MARRY_MESSAGE_6);
		TEXT_MARRY_MESSAGE_7 = Common.getText(R.string.MARRY_MESSAGE_7);
		TEXT_MARRY_MESSAGE_8 = Common.getText(R.string.MARRY_MESSAGE_8);
		TEXT_MARRY_MESSAGE_9 = Common.getText(R.string.MARRY_MESSAGE_9);
		// STATUS_LIMIT_PK and STATUS_LIMIT_TEAM are plain text; no status check happens in this
		// class.
		TEXT_STATUS_LIMIT_PK = Common.getText(R.string.STATUS_LIMIT_PK);
		TEXT_STATUS_LIMIT_TEAM = Common.getText(R.string.STATUS_LIMIT_TEAM);
		TEXT_CHAT_JOIN_COUNTRY = Common.getText(R.string.CHAT_JOIN_COUNTRY);
		// MATCH_FIRST, MATCH_SECOND and MATCH_GET are separate from MATCH_REWARD_ONE and
		// MATCH_REWARD_TWO, which are read among the field initializers.
		TEXT_MATCH_FIRST = Common.getText(R.string.MATCH_FIRST);
		TEXT_MATCH_SECOND = Common.getText(R.string.MATCH_SECOND);
		TEXT_MATCH_GET = Common.getText(R.string.MATCH_GET);
		TEXT_LOGIN_SOLDIER_ERROR = Common.getText(R.string.LOGIN_SOLDIER_ERROR);
		TEXT_PK_FUNCTION = Common.getText(R.string.PK_FUNCTION);
		TEXT_NAME_START_ERROR = Common.getText(R.string.NAME_START_ERROR);
		TEXT_CMD_REPLY_FORUM = Common.getText(R.string.CMD_REPLY_FORUM);
		// RECEIVE_1 and RECEIVE, read later for TEXT_RECEIVE, are different ids. The suffix marks
		// a second resource, not a variant produced from the first.
		TEXT_RECEIVE_1 = Common.getText(R.string.RECEIVE_1);
		TEXT_SENDER_ID = Common.getText(R.string.SENDER_ID);
		TEXT_VALIDTIME_1 = Common.getText(R.string.VALIDTIME_1);
		TEXT_NOTES_MAIL = Common.getText(R.string.NOTES_MAIL);
		TEXT_RENT_MONEY_ERROR = Common.getText(R.string.RENT_MONEY_ERROR);
		// COUNTRY_NON_WAR_DEADLINE is a different id from NO_WAR_DEADLINE, which is loaded later
		// for TEXT_NO_WAR_DEADLINE.
		TEXT_COUNTRY_NON_WAR_DEADLINE = Common.getText(R.string.COUNTRY_NON_WAR_DEADLINE);
		// This field keeps the INDEX_ part of its id in its own name, unlike several later fields
		// whose ids start with INDEX_ but whose names drop it.
		TEXT_INDEX_YEAR = Common.getText(R.string.INDEX_YEAR);
		TEXT_PERSONALLY = Common.getText(R.string.PERSONALLY);
		TEXT_PERSONALLY_INBOX = Common.getText(R.string.PERSONALLY_INBOX);
		TEXT_COUNTRY_BELONG_ID = Common.getText(R.string.COUNTRY_BELONG_ID);
		// Here the naming rule breaks: the id is SELF_INTRODUCE_NONE, the one already read for
		// TEXT_SELF_INTRODUCE_NONE, so this field does not read a resource named
		// SELF_INTRODUCE_ERROR.
		TEXT_SELF_INTRODUCE_ERROR = Common.getText(R.string.SELF_INTRODUCE_NONE);
		TEXT_SKILL_INFO_VIEW = Common.getText(R.string.SKILL_INFO_VIEW);
		TEXT_SEARCH_ITEM_STR = Common.getText(R.string.SEARCH_ITEM_STR);
		TEXT_SERVICE_MAIL = Common.getText(R.string.SERVICE_MAIL);
		TEXT_ATTACH_ADD = Common.getText(R.string.ATTACH_ADD);
		TEXT_CONTENT_ADD = Common.getText(R.string.CONTENT_ADD);
		TEXT_SEND_MAIL_1 = Common.getText(R.string.SEND_MAIL_1);
		// The digits belong to the resource name BULDING_NAME_58_1 and are copied into the field
		// name unchanged, along with the BULDING spelling.
		TEXT_BULDING_NAME_58_1 = Common.getText(R.string.BULDING_NAME_58_1);
		// The id carries an INDEX_ prefix that the field name drops, so the resource to edit is
		// INDEX_MEMBER_CAN_NOT_JUMP_HOME.
		TEXT_MEMBER_CAN_NOT_JUMP_HOME = Common.getText(R.string.INDEX_MEMBER_CAN_NOT_JUMP_HOME);
		TEXT_YOU_NOT_HAS_HOME = Common.getText(R.string.YOU_NOT_HAS_HOME);
		TEXT_ALREADY_APPLY = Common.getText(R.string.ALREADY_APPLY);
		TEXT_REQUEST = Common.getText(R.string.REQUEST);
		TEXT_EMPLOY_SOLDIER_LIST = Common.getText(R.string.EMPLOY_SOLDIER_LIST);
		TEXT_BEAT = Common.getText(R.string.BEAT);
		TEXT_ERROR_NET_PROBLEM = Common.getText(R.string.ERROR_NET_PROBLEM);
		// The login and register fields that follow each read their own id. For example,
		// TEXT_LOGIN_BUTTON and TEXT_MAIN_MENU_LOGIN are distinct resources.
		TEXT_LOGIN_TITLE = Common.getText(R.string.LOGIN_TITLE);
		TEXT_LANTENOR_ID = Common.getText(R.string.LANTENOR_ID);
		TEXT_PASSWORD = Common.getText(R.string.PASSWORD);
		// The two _HINT ids are separate from the label ids just above them, so changing a label
		// does not change its hint.
		TEXT_LANTENOR_ID_HINT = Common.getText(R.string.LANTENOR_ID_HINT);
		TEXT_PASSWORD_HINT = Common.getText(R.string.PASSWORD_HINT);
		TEXT_E_MAIL = Common.getText(R.string.E_MAIL);
		TEXT_GET_NEW_PASSWORD = Common.getText(R.string.GET_NEW_PASSWORD);
		TEXT_LOGIN_LASTLOGIN = Common.getText(R.string.LOGIN_LASTLOGIN);
		TEXT_LOGIN_BUTTON = Common.getText(R.string.LOGIN_BUTTON);
		TEXT_LOGIN_CHANGE_SERVER = Common.getText(R.string.LOGIN_CHANGE_SERVER);
		// FROGET is the resource's spelling and is kept in the field name.
		TEXT_LOGIN_FROGET_PASSWORD = Common.getText(R.string.LOGIN_FROGET_PASSWORD);
		TEXT_LOGIN_SAVE = Common.getText(R.string.LOGIN_SAVE);
		TEXT_REGISTER = Common.getText(R.string.REGISTER);
		TEXT_REGISTER_EMAIL = Common.getText(R.string.REGISTER_EMAIL);
		TEXT_REGISTER_BACKUPTIPS = Common.getText(R.string.REGISTER_BACKUPTIPS);
		TEXT_REGISTER_BINDTIPS = Common.getText(R.string.REGISTER_BINDTIPS);
		TEXT_REGISTER_REGISTERTIPS = Common.getText(R.string.REGISTER_REGISTERTIPS);
		TEXT_MAIN_MENU_LOGIN = Common.getText(R.string.MAIN_MENU_LOGIN);
		TEXT_MAIN_MENU_REGISTER = Common.getText(R.string.MAIN_MENU_REGISTER);
		TEXT_MAIN_MENU_OFFICE = Common.getText(R.string.MAIN_MENU_OFFICE);
		TEXT_MAIN_MENU_BBS = Common.getText(R.string.MAIN_MENU_BBS);
		TEXT_MAIN_MENU_HELP = Common.getText(R.string.MAIN_MENU_HELP);
		TEXT_MAIN_MENU_SET = Common.getText(R.string.MAIN_MENU_SET);
		// The CHAR_LIST_ fields read ids with the same prefix; TEXT_SERVER_LIST just after reads
		// an id separate from CHAR_LIST_SELECTSERVER.
		TEXT_CHAR_LIST_DELEROLE = Common.getText(R.string.CHAR_LIST_DELEROLE);
		TEXT_CHAR_LIST_INGAME = Common.getText(R.string.CHAR_LIST_INGAME);
		TEXT_CHAR_LIST_CREATROLE = Common.getText(R.string.CHAR_LIST_CREATROLE);
		TEXT_CHAR_LIST_SELECTSERVER = Common.getText(R.string.CHAR_LIST_SELECTSERVER);
		TEXT_SERVER_LIST = Common.getText(R.string.SERVER_LIST);
		// Fields with the CREATE_ROTE_ prefix read ids with the same prefix, so searching the
		// strings resources for that prefix lists the whole group, including the introduction
		// texts further down.
		TEXT_CREATE_ROTE_CREATROLE = Common.getText(R.string.CREATE_ROTE_CREATROLE);
		// The four RACE_ ids are separate strings. The generic TEXT_RACE and TEXT_RACE_1, loaded
		// later, read different ids again.
		TEXT_RACE_EAST = Common.getText(R.string.RACE_EAST);
		TEXT_RACE_NORDIC = Common.getText(R.string.RACE_NORDIC);
		TEXT_RACE_ATLANTIS = Common.getText(R.string.RACE_ATLANTIS);
		TEXT_RACE_MAYA = Common.getText(R.string.RACE_MAYA);
		// These six labels each come from their own CREATE_ROTE_ id; no attribute values are
		// stored in this class.
		TEXT_CREATE_ROTE_STRONG = Common.getText(R.string.CREATE_ROTE_STRONG);
		TEXT_CREATE_ROTE_INTELLIGENCE = Common.getText(R.string.CREATE_ROTE_INTELLIGENCE);
		TEXT_CREATE_ROTE_PHYSIQUE = Common.getText(R.string.CREATE_ROTE_PHYSIQUE);
		TEXT_CREATE_ROTE_WILL = Common.getText(R.string.CREATE_ROTE_WILL);
		TEXT_CREATE_ROTE_NIMBLE = Common.getText(R.string.CREATE_ROTE_NIMBLE);
		TEXT_CREATE_ROTE_AGILITY = Common.getText(R.string.CREATE_ROTE_AGILITY);
		TEXT_CREATE_ROTE_NAME = Common.getText(R.string.CREATE_ROTE_NAME);
		TEXT_CREATE_ROTE_HAIRTYPE = Common.getText(R.string.CREATE_ROTE_HAIRTYPE);
		TEXT_JOB = Common.getText(R.string.JOB);
		TEXT_CREATE_ROTE_NAME_HINT = Common.getText(R.string.CREATE_ROTE_NAME_HINT);
		// The six JOB_ ids are separate from JOB, read just above for TEXT_JOB, and from RES_JOB
		// and JOB_NOT_MATCH, loaded later.
		TEXT_JOB_WARRIOR = Common.getText(R.string.JOB_WARRIOR);
		TEXT_JOB_RANGER = Common.getText(R.string.JOB_RANGER);
		TEXT_JOB_WIZARD = Common.getText(R.string.JOB_WIZARD);
		TEXT_JOB_HUNTER = Common.getText(R.string.JOB_HUNTER);
		TEXT_JOB_ARTIFICER = Common.getText(R.string.JOB_ARTIFICER);
		TEXT_JOB_SHAMAN = Common.getText(R.string.JOB_SHAMAN);
		TEXT_CREATE_ROTE_EAST_INTRODUCE = Common.getText(R.string.CREATE_ROTE_EAST_INTRODUCE);
		TEXT_CREATE_ROTE_NORDIC_INTRODUCE = Common.getText(R.string.CREATE_ROTE_NORDIC_INTRODUCE);
		// The third introduction id is named POSEIDON while the third race id is named ATLANTIS,
		// and no code in this class ties the RACE_ fields to the introduction fields. The call is
		// wrapped for width only.
		TEXT_CREATE_ROTE_POSEIDON_INTRODUCE = Common
				.getText(R.string.CREATE_ROTE_POSEIDON_INTRODUCE);
		TEXT_CREATE_ROTE_MAYA_INTRODUCE = Common.getText(R.string.CREATE_ROTE_MAYA_INTRODUCE);
		TEXT_SYSTEM_SETTING = Common.getText(R.string.SYSTEM_SETTING);
		TEXT_MUSIC_SETTING = Common.getText(R.string.MUSIC_SETTING);
		TEXT_GET_ITEM_SETTING = Common.getText(R.string.GET_ITEM_SETTING);
		TEXT_GET_ITEM_LEVEL = Common.getText(R.string.GET_ITEM_LEVEL);
		TEXT_MUSIC = Common.getText(R.string.MUSIC);
		TEXT_SOUND_EFFECT = Common.getText(R.string.SOUND_EFFECT);
		TEXT_NETWORK_SETTING = Common.getText(R.string.NETWORK_SETTING);
		TEXT_NET_SPEED = Common.getText(R.string.NET_SPEED);
		// SLOW, MIDDLE and FAST are separate words; no speed value is attached to them here.
		TEXT_SLOW = Common.getText(R.string.SLOW);
		TEXT_MIDDLE = Common.getText(R.string.MIDDLE);
		TEXT_FAST = Common.getText(R.string.FAST);
		TEXT_ITEM_REFINEMENT = Common.getText(R.string.ITEM_REFINEMENT);
		TEXT_ITEM_RARE = Common.getText(R.string.ITEM_RARE);
		TEXT_ITEM_EPIC = Common.getText(R.string.ITEM_EPIC);
		// The language names are fetched like every other string, so they hold whatever
		// Common.getText returned when the class was initialized. Nothing here reloads, so while
		// this class stays loaded, a later language change leaves these and all other fields as
		// they were.
		TEXT_LANGUAGE_SETTING = Common.getText(R.string.LANGUAGE_SETTING);
		TEXT_AUTO_SELECT = Common.getText(R.string.AUTO_SELECT);
		TEXT_ENGLISH = Common.getText(R.string.ENGLISH);
		TEXT_TRAD_CHINESE = Common.getText(R.string.TRAD_CHINESE);
		TEXT_SIMP_CHINESE = Common.getText(R.string.SIMP_CHINESE);
		TEXT_INIT_SETTING = Common.getText(R.string.INIT_SETTING);
		TEXT_GAME = Common.getText(R.string.GAME);
		TEXT_SETTING = Common.getText(R.string.SETTING);
		TEXT_PROTECTION_LOCK = Common.getText(R.string.PROTECTION_LOCK);
		TEXT_SETTING_PLAYER_VIEW = Common.getText(R.string.SETTING_PLAYER_VIEW);
		TEXT_SETTING_PET_PLAN = Common.getText(R.string.SETTING_PET_PLAN);
		TEXT_SETTING_PET_BATTLE_PLAN = Common.getText(R.string.SETTING_PET_BATTLE_PLAN);
		TEXT_SETTING_PET_AUTO = Common.getText(R.string.SETTING_PET_AUTO);
		TEXT_SETTING_PET_MANU = Common.getText(R.string.SETTING_PET_MANU);
		TEXT_SETTING_PET = Common.getText(R.string.SETTING_PET);
		TEXT_SETTING_MOUNT = Common.getText(R.string.SETTING_MOUNT);
		TEXT_SETTING_SHOW = Common.getText(R.string.SETTING_SHOW);
		TEXT_SETTING_DISPLAY = Common.getText(R.string.SETTING_DISPLAY);
		TEXT_SETTING_SHOW_NAME = Common.getText(R.string.SETTING_SHOW_NAME);
		TEXT_SETTING_SMALL_MAP = Common.getText(R.string.SETTING_SMALL_MAP);
		TEXT_SETTING_SIMPLE = Common.getText(R.string.SETTING_SIMPLE);
		// SETTING_SETAIL is the resource's own spelling and is copied into the field name.
		TEXT_SETTING_SETAIL = Common.getText(R.string.SETTING_SETAIL);
		TEXT_SETTING_TEAM_APPLY_REQUEST = Common.getText(R.string.SETTING_TEAM_APPLY_REQUEST);
		TEXT_SETTING_TEAM_INVITE_REQUEST = Common.getText(R.string.SETTING_TEAM_INVITE_REQUEST);
		TEXT_SETTING_AUTO_ACCEPT = Common.getText(R.string.SETTING_AUTO_ACCEPT);
		TEXT_SETTING_MANU_ACCEPT = Common.getText(R.string.SETTING_MANU_ACCEPT);
		TEXT_SETTING_AUTO_REJECT = Common.getText(R.string.SETTING_AUTO_REJECT);
		TEXT_SETTING_CHAT_SHOW_LINES = Common.getText(R.string.SETTING_CHAT_SHOW_LINES);
		// CHANNAL is the spelling shared by the four channel ids, so all four field names carry it
		// too.
		TEXT_SETTING_WORLD_CHANNAL = Common.getText(R.string.SETTING_WORLD_CHANNAL);
		TEXT_SETTING_EMPIRE_CHANNAL = Common.getText(R.string.SETTING_EMPIRE_CHANNAL);
		TEXT_SETTING_TEAM_CHANNAL = Common.getText(R.string.SETTING_TEAM_CHANNAL);
		TEXT_SETTING_AREA_CHANNAL = Common.getText(R.string.SETTING_AREA_CHANNAL);
		// The digits in SETTING_3_LINE, SETTING_0_LINE and SETTING_1_LINE belong to the ids only.
		// Loading them in the order 3, 0, 1 has no effect because each assignment stands alone.
		TEXT_SETTING_3_LINE = Common.getText(R.string.SETTING_3_LINE);
		TEXT_SETTING_0_LINE = Common.getText(R.string.SETTING_0_LINE);
		TEXT_SETTING_1_LINE = Common.getText(R.string.SETTING_1_LINE);
		// SETTING_ON, SETTING_ALL, SETTING_FAR, SETTING_NEAR and SETTING_NONE are plain labels; no
		// setting values are stored in this class.
		TEXT_SETTING_ON = Common.getText(R.string.SETTING_ON);
		TEXT_SETTING_ALL = Common.getText(R.string.SETTING_ALL);
		TEXT_SETTING_FAR = Common.getText(R.string.SETTING_FAR);
		TEXT_SETTING_NEAR = Common.getText(R.string.SETTING_NEAR);
		TEXT_SETTING_NONE = Common.getText(R.string.SETTING_NONE);
		// TEXT_MAIL_SYSTEM here and TEXT_SYSTEM_MAIL a few lines down read two different ids,
		// MAIL_SYSTEM and SYSTEM_MAIL, although the words only swap places.
		TEXT_MAIL_SYSTEM = Common.getText(R.string.MAIL_SYSTEM);
		TEXT_WRITE_MAIL = Common.getText(R.string.WRITE_MAIL);
		TEXT_RETURN_MAIL = Common.getText(R.string.RETURN_MAIL);
		TEXT_OVERDUE_MAIL = Common.getText(R.string.OVERDUE_MAIL);
		TEXT_SYSTEM_RETURN_MAIL = Common.getText(R.string.SYSTEM_RETURN_MAIL);
		TEXT_CONTACT_PLAYER = Common.getText(R.string.CONTACT_PLAYER);
		TEXT_CONTACT_GM = Common.getText(R.string.CONTACT_GM);
		TEXT_MAIL_HOME_PAGE_INBOX = Common.getText(R.string.MAIL_HOME_PAGE_INBOX);
		TEXT_SYSTEM_MAIL = Common.getText(R.string.SYSTEM_MAIL);
		TEXT_RECHARGE_MAIL = Common.getText(R.string.RECHARGE_MAIL);
		TEXT_GM_MAIL = Common.getText(R.string.GM_MAIL);
		TEXT_PLAYER_MAIL = Common.getText(R.string.PLAYER_MAIL);
		TEXT_ADD_RECIPIENT_HINT = Common.getText(R.string.ADD_RECIPIENT_HINT);
		TEXT_ADD_ATTACHMENT_HINT = Common.getText(R.string.ADD_ATTACHMENT_HINT);
		TEXT_CHARGE = Common.getText(R.string.CHARGE);
		TEXT_GIVE = Common.getText(R.string.GIVE);
		TEXT_CONTENT_HINT = Common.getText(R.string.CONTENT_HINT);
		// SEND_MAIL here and SEND_MAIL_1 and SENDMAIL, loaded elsewhere in the block, are three
		// distinct ids with near-identical names.
		TEXT_SEND_MAIL = Common.getText(R.string.SEND_MAIL);
		TEXT_SELECT_QUESTION_TYPE = Common.getText(R.string.SELECT_QUESTION_TYPE);
		TEXT_MORE_MAIL = Common.getText(R.string.MORE_MAIL);
		TEXT_RECEIVE = Common.getText(R.string.RECEIVE);
		TEXT_DELETE = Common.getText(R.string.DELETE);
		TEXT_REJECT = Common.getText(R.string.REJECT);
		TEXT_REPLY = Common.getText(R.string.REPLY);
		TEXT_MAIL_CONTACT_GM_ERROR = Common.getText(R.string.MAIL_CONTACT_GM_ERROR);
		TEXT_MAIL_RECEIVE_AND_DEL = Common.getText(R.string.MAIL_RECEIVE_AND_DEL);
		// These two messages only hold text; whatever they say about system mail is not checked in
		// this class.
		TEXT_CAN_NOT_REJECT_SYSTEM_MAIL = Common.getText(R.string.CAN_NOT_REJECT_SYSTEM_MAIL);
		TEXT_CAN_NOT_REPLY_SYSTEM_MAIL = Common.getText(R.string.CAN_NOT_REPLY_SYSTEM_MAIL);
		// ATTACHMEMT is the resource's spelling and is kept in the field name.
		TEXT_MAIL_WITHOUT_ATTACHMEMT = Common.getText(R.string.MAIL_WITHOUT_ATTACHMEMT);
		TEXT_OPENMAIL_CONTENT = Common.getText(R.string.OPENMAIL_CONTENT);
		TEXT_OPENMAIL_REWARD = Common.getText(R.string.OPENMAIL_REWARD);
		TEXT_EMPIRE = Common.getText(R.string.EMPIRE);
		TEXT_FRIEND = Common.getText(R.string.FRIEND);
		// The _TIPS and _HINT ids for empire creation are separate, so rewording the tip leaves
		// the input hint as it was.
		TEXT_EMPIRE_CREATE_TIPS = Common.getText(R.string.EMPIRE_CREATE_TIPS);
		TEXT_EMPIRE_CREATE_HINT = Common.getText(R.string.EMPIRE_CREATE_HINT);
		TEXT_CREATE = Common.getText(R.string.CREATE);
		TEXT_BACK_HOME = Common.getText(R.string.BACK_HOME);
		TEXT_MY_EMPIRE = Common.getText(R.string.MY_EMPIRE);
		TEXT_RANK = Common.getText(R.string.RANK);
		TEXT_VISIT = Common.getText(R.string.VISIT);
		TEXT_BETRAY = Common.getText(R.string.BETRAY);
		TEXT_DECLARE = Common.getText(R.string.DECLARE);
		// EMPIRE_WAR and WORLD_WAR are distinct ids, and VIEW_WORLD_WAR_INFO, loaded later, is a
		// third.
		TEXT_EMPIRE_WAR = Common.getText(R.string.EMPIRE_WAR);
		TEXT_WORLD_WAR = Common.getText(R.string.WORLD_WAR);
		TEXT_DESTROY = Common.getText(R.string.DESTROY);
		TEXT_EMPIRE_MEMBER = Common.getText(R.string.EMPIRE_MEMBER);
		TEXT_EMPIRE_BUILDING = Common.getText(R.string.EMPIRE_BUILDING);
		TEXT_CONTRIBUTION = Common.getText(R.string.CONTRIBUTION);
		TEXT_EMPIRE_LIST = Common.getText(R.string.EMPIRE_LIST);
		TEXT_FILTER = Common.getText(R.string.FILTER);
		TEXT_NATION_POWER = Common.getText(R.string.NATION_POWER);
		// MORE_EMIRE is the resource's spelling. The other MORE_ ids, such as MORE_MEMBER,
		// MORE_PLAYER and MORE_MONSTER, are each separate.
		TEXT_MORE_EMIRE = Common.getText(R.string.MORE_EMIRE);
		TEXT_NO_WAR_DEADLINE = Common.getText(R.string.NO_WAR_DEADLINE);
		TEXT_ENEMY_WAR_COUNTRY = Common.getText(R.string.ENEMY_WAR_COUNTRY);
		TEXT_LEVEL = Common.getText(R.string.LEVEL);
		TEXT_RACE = Common.getText(R.string.RACE);
		TEXT_ORDINARY_TOP_LIST = Common.getText(R.string.ORDINARY_TOP_LIST);
		TEXT_FIRSTKILL_TOP_LIST = Common.getText(R.string.FIRSTKILL_TOP_LIST);
		TEXT_PET_TOP_LIST = Common.getText(R.string.PET_TOP_LIST);
		TEXT_PK_TOP_LIST = Common.getText(R.string.PK_TOP_LIST);
		TEXT_PK_LAST_TOP_LIST = Common.getText(R.string.PK_LAST_TOP_LIST);
		// The top-list texts come in pairs such as TOP_LIST_MY_PK_RANK and TOP_LIST_PK_RANK. Each
		// member of a pair is its own id, so the personal wording and the general wording are
		// edited separately.
		TEXT_TOP_LIST_MY_PK_RANK = Common.getText(R.string.TOP_LIST_MY_PK_RANK);
		TEXT_TOP_LIST_PK_RANK = Common.getText(R.string.TOP_LIST_PK_RANK);
		// TOP_LIST_DI and TOP_LIST_MING are different ids from DI and MING, which are loaded later
		// for TEXT_DI and TEXT_MING.
		TEXT_TOP_LIST_DI = Common.getText(R.string.TOP_LIST_DI);
		TEXT_TOP_LIST_MING = Common.getText(R.string.TOP_LIST_MING);
		TEXT_TOP_LIST_RANK = Common.getText(R.string.TOP_LIST_RANK);
		TEXT_TOP_LIST_NAME = Common.getText(R.string.TOP_LIST_NAME);
		TEXT_TOP_LIST_TOTAL = Common.getText(R.string.TOP_LIST_TOTAL);
		TEXT_TOP_LIST_JOB = Common.getText(R.string.TOP_LIST_JOB);
		TEXT_TOP_LIST_MY_ORDINARY_RANK = Common.getText(R.string.TOP_LIST_MY_ORDINARY_RANK);
		TEXT_TOP_LIST_ORDINARY_RANK = Common.getText(R.string.TOP_LIST_ORDINARY_RANK);
		TEXT_TOP_LIST_MY_FIRSTKILL_RANK = Common.getText(R.string.TOP_LIST_MY_FIRSTKILL_RANK);
		TEXT_TOP_LIST_FIRSTKILL_RANK = Common.getText(R.string.TOP_LIST_FIRSTKILL_RANK);
		TEXT_TOP_LIST_KILL = Common.getText(R.string.TOP_LIST_KILL);
		TEXT_TOP_LIST_LIST = Common.getText(R.string.TOP_LIST_LIST);
		TEXT_TOP_LIST_MY_FIRSTKILL = Common.getText(R.string.TOP_LIST_MY_FIRSTKILL);
		TEXT_TOP_LIST_FILTER = Common.getText(R.string.TOP_LIST_FILTER);
		TEXT_TOP_LIST_FIRSTKILL_TIME = Common.getText(R.string.TOP_LIST_FIRSTKILL_TIME);
		TEXT_TOP_LIST_MY_PET_RANK = Common.getText(R.string.TOP_LIST_MY_PET_RANK);
		TEXT_TOP_LIST_PET_RANK = Common.getText(R.string.TOP_LIST_PET_RANK);
		TEXT_TOP_LIST_PET_NAME = Common.getText(R.string.TOP_LIST_PET_NAME);
		TEXT_TOP_LIST_PET_OWNER_NAME = Common.getText(R.string.TOP_LIST_PET_OWNER_NAME);
		TEXT_TOP_LIST_MORE = Common.getText(R.string.TOP_LIST_MORE);
		// The 1K belongs to the id only; no number is parsed or compared here.
		TEXT_TOP_LIST_RANK_AFTER_1K = Common.getText(R.string.TOP_LIST_RANK_AFTER_1K);
		// This id is spelled PLAYERINFO, while the PLAYERINFO fields further down read ids spelled
		// PALYERINFO; a search of the strings resources must cover both spellings.
		TEXT_PLAYERINFO_ALMANAC = Common.getText(R.string.PLAYERINFO_ALMANAC);
		TEXT_ALMANAC_LIST = Common.getText(R.string.ALMANAC_LIST);
		TEXT_PLACE = Common.getText(R.string.PLACE);
		TEXT_LEVEL_MONSTER = Common.getText(R.string.LEVEL_MONSTER);
		TEXT_ALMANAC_FILTER = Common.getText(R.string.ALMANAC_FILTER);
		TEXT_FILTER_ALL = Common.getText(R.string.FILTER_ALL);
		TEXT_FILTER_USED = Common.getText(R.string.FILTER_USED);
		TEXT_MORE_MONSTER = Common.getText(R.string.MORE_MONSTER);
		TEXT_MONSTER_INFO_TITLE = Common.getText(R.string.MONSTER_INFO_TITLE);
		TEXT_CHALLENGE = Common.getText(R.string.CHALLENGE);
		TEXT_SELECT = Common.getText(R.string.SELECT);
		TEXT_MONSTER_TYPE = Common.getText(R.string.MONSTER_TYPE);
		TEXT_MONSTER_MAP = Common.getText(R.string.MONSTER_MAP);
		TEXT_MONSTER_EFFECT = Common.getText(R.string.MONSTER_EFFECT);
		TEXT_CANNOT_EQUIP = Common.getText(R.string.CANNOT_EQUIP);
		TEXT_UNEQUIP = Common.getText(R.string.UNEQUIP);
		// The field name says MONSTER_GENERAL but the id is GENERAL. Resource names are
		// case-sensitive, so GENERAL here and GENERAl, read later for TEXT_GENERAl, are two
		// different resources.
		TEXT_MONSTER_GENERAL = Common.getText(R.string.GENERAL);
		TEXT_ELITE = Common.getText(R.string.ELITE);
		TEXT_BOSS = Common.getText(R.string.BOSS);
		TEXT_ADVANCED_BOSS = Common.getText(R.string.ADVANCED_BOSS);
		// CLOSED_FUNCTION is a plain message; nothing here switches any function off.
		TEXT_CLOSED_FUNCTION = Common.getText(R.string.CLOSED_FUNCTION);
		TEXT_CHALLENGE_TIME = Common.getText(R.string.CHALLENGE_TIME);
		TEXT_EQUIP_NEED = Common.getText(R.string.EQUIP_NEED);
		TEXT_MONSTER_INFO = Common.getText(R.string.MONSTER_INFO);
		TEXT_TIMES_LIMIT_TO_CHALLENGE = Common.getText(R.string.TIMES_LIMIT_TO_CHALLENGE);
		TEXT_MOVE_TO_EQUOP_TIPS = Common.getText(R.string.MOVE_TO_EQUOP_TIPS);
		// EQUIPED is the resource's spelling and is kept in the field name.
		TEXT_CARD_EQUIPED = Common.getText(R.string.CARD_EQUIPED);
		TEXT_ONLINE = Common.getText(R.string.ONLINE);
		TEXT_OFFLINE = Common.getText(R.string.OFFLINE);
		TEXT_PLAYER_NAME = Common.getText(R.string.PLAYER_NAME);
		TEXT_STATE = Common.getText(R.string.STATE);
		TEXT_MORE_PLAYER = Common.getText(R.string.MORE_PLAYER);
		TEXT_SOCIAL = Common.getText(R.string.SOCIAL);
		TEXT_MEMBER_LIST = Common.getText(R.string.MEMBER_LIST);
		TEXT_MEMBER = Common.getText(R.string.MEMBER);
		TEXT_EMPIRE_BUILDING_ON_MAP = Common.getText(R.string.EMPIRE_BUILDING_ON_MAP);
		TEXT_BULDING_LEVEL = Common.getText(R.string.BULDING_LEVEL);
		TEXT_GET = Common.getText(R.string.GET);
		// POINT_CONTRIBUTION, INPUT_CONTRIBUTION, PLAN_CONTRIBUTION and CONTRIBUTION_OK are four
		// ids separate from CONTRIBUTION itself, and EMPIRE_CONTRIBUTION_SUCCESS further down is a
		// fifth.
		TEXT_POINT_CONTRIBUTION = Common.getText(R.string.POINT_CONTRIBUTION);
		TEXT_INPUT_CONTRIBUTION = Common.getText(R.string.INPUT_CONTRIBUTION);
		TEXT_PLAN_CONTRIBUTION = Common.getText(R.string.PLAN_CONTRIBUTION);
		TEXT_WILL_GET = Common.getText(R.string.WILL_GET);
		// The six labels from GOLD to STONE are separate resources. The MONEY1 to MONEY3 ids
		// loaded later are different again, and nothing here links a label to a currency number.
		TEXT_GOLD = Common.getText(R.string.GOLD);
		TEXT_SILVER = Common.getText(R.string.SILVER);
		TEXT_COPPER = Common.getText(R.string.COPPER);
		TEXT_WOOD = Common.getText(R.string.WOOD);
		TEXT_IRON = Common.getText(R.string.IRON);
		TEXT_STONE = Common.getText(R.string.STONE);
		TEXT_CONTRIBUTION_OK = Common.getText(R.string.CONTRIBUTION_OK);
		TEXT_EMPIRE_OVERVIEW = Common.getText(R.string.EMPIRE_OVERVIEW);
		TEXT_EMPIRE_RESOURCE = Common.getText(R.string.EMPIRE_RESOURCE);
		TEXT_EMPEROR = Common.getText(R.string.EMPEROR);
		TEXT_POPULATION = Common.getText(R.string.POPULATION);
		TEXT_TAX_RATE = Common.getText(R.string.TAX_RATE);
		TEXT_REPUTATION = Common.getText(R.string.REPUTATION);
		TEXT_ENTRANCE_FEE = Common.getText(R.string.ENTRANCE_FEE);
		TEXT_WIN_COUNT = Common.getText(R.string.WIN_COUNT);
		TEXT_LOSE_COUNT = Common.getText(R.string.LOSE_COUNT);
		TEXT_CREATOR = Common.getText(R.string.CREATOR);
		TEXT_ALL_PEOPLE = Common.getText(R.string.ALL_PEOPLE);
		TEXT_CITIZEN = Common.getText(R.string.CITIZEN);
		// The AFFICHE_ ids are separate from the RANK_ ids near the end of the block even where
		// the last word matches, as with AFFICHE_MERCENARY and RANK_MERCENARY.
		TEXT_AFFICHE_ALL = Common.getText(R.string.AFFICHE_ALL);
		TEXT_AFFICHE_ADMIRAL = Common.getText(R.string.AFFICHE_ADMIRAL);
		TEXT_AFFICHE_CITIZEN = Common.getText(R.string.AFFICHE_CITIZEN);
		TEXT_AFFICHE_SOLDIER = Common.getText(R.string.AFFICHE_SOLDIER);
		TEXT_AFFICHE_MERCENARY = Common.getText(R.string.AFFICHE_MERCENARY);
		TEXT_MORE_MEMBER = Common.getText(R.string.MORE_MEMBER);
		TEXT_SEARCH = Common.getText(R.string.SEARCH);
		TEXT_PHOTO = Common.getText(R.string.PHOTO);
		TEXT_HAVE = Common.getText(R.string.HAVE);
		TEXT_HAVE_NOT = Common.getText(R.string.HAVE_NOT);
		TEXT_SEX = Common.getText(R.string.SEX);
		TEXT_SEX_MALE = Common.getText(R.string.SEX_MALE);
		TEXT_SEX_FEMALE = Common.getText(R.string.SEX_FEMALE);
		// These are four separate labels. The level ranges exist only in the ids, and nothing here
		// decides which band a level falls into.
		TEXT_LEVEL_LESS_THAN_10 = Common.getText(R.string.LEVEL_LESS_THAN_10);
		TEXT_LEVEL_10_TO_20 = Common.getText(R.string.LEVEL_10_TO_20);
		TEXT_LEVEL_20_TO_30 = Common.getText(R.string.LEVEL_20_TO_30);
		TEXT_LEVEL_GREATER_THAN_30 = Common.getText(R.string.LEVEL_GREATER_THAN_30);
		TEXT_NATIONALITY = Common.getText(R.string.NATIONALITY);
		TEXT_CONFIRM = Common.getText(R.string.CONFIRM);
		TEXT_OTHER = Common.getText(R.string.OTHER);
		TEXT_TOP_LIST = Common.getText(R.string.TOP_LIST);
		TEXT_SELECT_FARM_TYPE = Common.getText(R.string.SELECT_FARM_TYPE);
		TEXT_FARM = Common.getText(R.string.FARM);
		// GENERAl ends in a lowercase l, and the field copies that spelling. It is a different
		// resource from GENERAL, and GENERAl_DETAIL is likewise its own id.
		TEXT_GENERAl = Common.getText(R.string.GENERAl);
		TEXT_MINE = Common.getText(R.string.MINE);
		TEXT_FISHERY = Common.getText(R.string.FISHERY);
		TEXT_FORESTRY = Common.getText(R.string.FORESTRY);
		TEXT_AGRICULTURE = Common.getText(R.string.AGRICULTURE);
		// Each _DETAIL id shares its stem with one of the five names just above, but each is a
		// separate resource and is not built from its base text.
		TEXT_GENERAl_DETAIL = Common.getText(R.string.GENERAl_DETAIL);
		TEXT_MINE_DETAIL = Common.getText(R.string.MINE_DETAIL);
		TEXT_FISHERY_DETAIL = Common.getText(R.string.FISHERY_DETAIL);
		TEXT_FORESTRY_DETAIL = Common.getText(R.string.FORESTRY_DETAIL);
		TEXT_AGRICULTURE_DETAIL = Common.getText(R.string.AGRICULTURE_DETAIL);
		TEXT_FARM_RECREATE_TIPS = Common.getText(R.string.FARM_RECREATE_TIPS);
		TEXT_INIT_FARM = Common.getText(R.string.INIT_FARM);
		// FIELD, WOODS, MINE_SHAFT and POOL are separate from the type names above; MINE and
		// MINE_SHAFT in particular are two different ids.
		TEXT_FIELD = Common.getText(R.string.FIELD);
		TEXT_WOODS = Common.getText(R.string.WOODS);
		TEXT_MINE_SHAFT = Common.getText(R.string.MINE_SHAFT);
		TEXT_POOL = Common.getText(R.string.POOL);
		TEXT_OVERVIEW = Common.getText(R.string.OVERVIEW);
		TEXT_BUILDING_MANAGE = Common.getText(R.string.BUILDING_MANAGE);
		TEXT_BLACK_LIST = Common.getText(R.string.BLACK_LIST);
		TEXT_FREE_OF_CHARGE = Common.getText(R.string.FREE_OF_CHARGE);
		TEXT_FILTER_BY_BUILDING = Common.getText(R.string.FILTER_BY_BUILDING);
		// The SORT_BY_ and FILTER_BY_ entries are plain labels; no sorting or filtering happens
		// here.
		TEXT_SORT_BY_NEWEST = Common.getText(R.string.SORT_BY_NEWEST);
		TEXT_SORT_BY_EMPIRE_WAR_WIN = Common.getText(R.string.SORT_BY_EMPIRE_WAR_WIN);
		TEXT_SORT_BY_POWER = Common.getText(R.string.SORT_BY_POWER);
		TEXT_FILTER_BY_NAME = Common.getText(R.string.FILTER_BY_NAME);
		TEXT_FILTER_OR_SORT = Common.getText(R.string.FILTER_OR_SORT);
		// SELCECT is the resource's spelling, distinct from the id SELECT read for TEXT_SELECT.
		TEXT_SELCECT_BUILDING = Common.getText(R.string.SELCECT_BUILDING);
		TEXT_SUCCESS = Common.getText(R.string.SUCCESS);
		TEXT_BUILDING_IS_BUILDING = Common.getText(R.string.BUILDING_IS_BUILDING);
		TEXT_BUILDING_LEVELING_UP = Common.getText(R.string.BUILDING_LEVELING_UP);
		TEXT_BUILDING_REMOVE_SUCCESS = Common.getText(R.string.BUILDING_REMOVE_SUCCESS);
		TEXT_ALL = Common.getText(R.string.ALL);
		TEXT_GUARD_TIME = Common.getText(R.string.GUARD_TIME);
		TEXT_CLICK_CONTINUE = Common.getText(R.string.CLICK_CONTINUE);
		TEXT_HOMEPAGE = Common.getText(R.string.HOMEPAGE);
		TEXT_LOGOUT = Common.getText(R.string.LOGOUT);
		TEXT_ACTION = Common.getText(R.string.ACTION);
		TEXT_BACKCITY = Common.getText(R.string.BACKCITY);
		TEXT_GAME_SETTING = Common.getText(R.string.GAME_SETTING);
		TEXT_MAIL = Common.getText(R.string.MAIL);
		// BATTLE_DEFAULTWORD is a single string, separate from the six DEFAULTWORD_ ids that fill
		// the DEFAULTWORD array later in the block.
		TEXT_BATTLE_DEFAULTWORD = Common.getText(R.string.BATTLE_DEFAULTWORD);
		TEXT_BATTLE_SKILL_LIST = Common.getText(R.string.BATTLE_SKILL_LIST);
		TEXT_BATTLE_ITEM_LIST = Common.getText(R.string.BATTLE_ITEM_LIST);
		// The ids here are spelled PALYERINFO while most field names use PLAYERINFO. The exception
		// is TEXT_PALYERINFO_CONVENIENT two lines down, which keeps the id's spelling, so a code
		// search for PLAYERINFO misses that field.
		TEXT_PLAYERINFO_SKILL = Common.getText(R.string.PALYERINFO_SKILL);
		TEXT_PLAYERINFO_HIGH_LEVEL = Common.getText(R.string.PALYERINFO_HIGH_LEVEL);
		TEXT_PALYERINFO_CONVENIENT = Common.getText(R.string.PALYERINFO_CONVENIENT);
		TEXT_PLAYERINFO_SOCIETY = Common.getText(R.string.PALYERINFO_SOCIETY);
		TEXT_PLAYERINFO_MIX = Common.getText(R.string.PALYERINFO_MIX);
		TEXT_PLEASE_CHOICE = Common.getText(R.string.PLEASE_CHOICE);
		TEXT_DELETE_ROLE_SUCCESS = Common.getText(R.string.DELETE_ROLE_SUCCESS);
		TEXT_USE_ITEM = Common.getText(R.string.USE_ITEM);
		TEXT_NEARBY_PLAYER = Common.getText(R.string.NEARBY_PLAYER);
		TEXT_CLICK_ABANDON_SKILL = Common.getText(R.string.CLICK_ABANDON_SKILL);
		TEXT_CLICK_ABANDON_SKILL_TITLE = Common.getText(R.string.CLICK_ABANDON_SKILL_TITLE);
		TEXT_INFOBASE_ATTRIBUTE_ALLOT = Common.getText(R.string.INFOBASE_ATTRIBUTE_ALLOT);
		TEXT_INFOBASE_BASE = Common.getText(R.string.INFOBASE_BASE);
		TEXT_INFOBASE_ADD = Common.getText(R.string.INFOBASE_ADD);
		TEXT_IM_CHAT = Common.getText(R.string.IM_CHAT);
		// DEEUCE is the resource's spelling and is kept in the field name.
		TEXT_DEEUCE_POINT_PROMPT = Common.getText(R.string.DEEUCE_POINT_PROMPT);
		// PROMPT1 and PROMPT2 are two ids; the digit indexes nothing.
		TEXT_ADD_POINT_PROMPT1 = Common.getText(R.string.ADD_POINT_PROMPT1);
		TEXT_ADD_POINT_PROMPT2 = Common.getText(R.string.ADD_POINT_PROMPT2);
		TEXT_EQUIPVIEW_ITEMNAME = Common.getText(R.string.EQUIPVIEW_ITEMNAME);
		TEXT_USER_LEVEL = Common.getText(R.string.USER_LEVEL);
		TEXT_VIEW_LATEST_ACTION = Common.getText(R.string.VIEW_LATEST_ACTION);
		TEXT_VIEW_EQUIP_INPUT_STORE = Common.getText(R.string.VIEW_EQUIP_INPUT_STORE);
		TEXT_VIEW_EQUIP_DISCARD = Common.getText(R.string.VIEW_EQUIP_DISCARD);
		TEXT_VIEW_EQUIP_BIND = Common.getText(R.string.VIEW_EQUIP_BIND);
		TEXT_VIEW_MA = Common.getText(R.string.VIEW_MA);
		TEXT_VIEW_EQUIP_OUTPUT_BAG = Common.getText(R.string.VIEW_EQUIP_OUTPUT_BAG);
		TEXT_VIEW_EQUIP_DROP_ERROR = Common.getText(R.string.VIEW_EQUIP_DROP_ERROR);
		TEXT_VIEW_EQUIP_FAIL = Common.getText(R.string.VIEW_EQUIP_FAIL);
		TEXT_VIEW_EQUIP_FAIL1 = Common.getText(R.string.VIEW_EQUIP_FAIL1);
		TEXT_VIEW_EQUIP_INVALID = Common.getText(R.string.VIEW_EQUIP_INVALID);
		TEXT_REMAINDER_SKILL_POINT = Common.getText(R.string.REMAINDER_SKILL_POINT);
		TEXT_LEARN_UP_SKILL = Common.getText(R.string.LEARN_UP_SKILL);
		TEXT_LEARN_UP_TOP_SKILL = Common.getText(R.string.LEARN_UP_TOP_SKILL);
		TEXT_SKILL_TOP_LEVEL = Common.getText(R.string.SKILL_TOP_LEVEL);
		TEXT_RES_JOB = Common.getText(R.string.RES_JOB);
		TEXT_JOB_NOT_MATCH = Common.getText(R.string.JOB_NOT_MATCH);
		TEXT_IS_AGREE = Common.getText(R.string.IS_AGREE);
		TEXT_ORIGINAL_LV = Common.getText(R.string.ORIGINAL_LV);
		TEXT_BARGAIN_PRICE = Common.getText(R.string.BARGAIN_PRICE);
		TEXT_HOT = Common.getText(R.string.HOT);
		TEXT_MERCHANDISE = Common.getText(R.string.MERCHANDISE);
		TEXT_LUCKY_DRAW = Common.getText(R.string.LUCKY_DRAW);
		TEXT_ASSISTANCE = Common.getText(R.string.ASSISTANCE);
		TEXT_TREASURE = Common.getText(R.string.TREASURE);
		TEXT_FASHION = Common.getText(R.string.FASHION);
		// BUY, SELL, SELL_ONE and SELL_ALL are four independent ids; the longer names are not
		// built from the shorter ones.
		TEXT_BUY = Common.getText(R.string.BUY);
		TEXT_SELL = Common.getText(R.string.SELL);
		TEXT_SHOP = Common.getText(R.string.SHOP);
		TEXT_SHOP_EQUIP = Common.getText(R.string.SHOP_EQUIP);
		TEXT_SELL_ONE = Common.getText(R.string.SELL_ONE);
		TEXT_SELL_ALL = Common.getText(R.string.SELL_ALL);
		TEXT_OB = Common.getText(R.string.OB);
		TEXT_TRADE = Common.getText(R.string.TRADE);
		TEXT_EMPIRE_INVI = Common.getText(R.string.EMPIRE_INVI);
		TEXT_INVI = Common.getText(R.string.INVI);
		TEXT_LIST = Common.getText(R.string.LIST);
		TEXT_BEFRE = Common.getText(R.string.BEFRE);
		TEXT_PRCHAT = Common.getText(R.string.PRCHAT);
		TEXT_PK = Common.getText(R.string.PK);
		TEXT_ENTER_FARM = Common.getText(R.string.ENTER_FARM);
		TEXT_SENDMAIL = Common.getText(R.string.SENDMAIL);
		TEXT_CHECKPET = Common.getText(R.string.CHECKPET);
		TEXT_JOIN = Common.getText(R.string.JOIN);
		TEXT_GO_AWAY = Common.getText(R.string.GO_AWAY);
		TEXT_KICKOUT = Common.getText(R.string.KICKOUT);
		TEXT_TRANSFER = Common.getText(R.string.TRANSFER);
		// The three BUY_CONFIRM ids are loaded in the order 1, 3, 2. Each assignment stands alone,
		// so the order has no effect on the values.
		TEXT_BUY_CONFIRM1 = Common.getText(R.string.BUY_CONFIRM1);
		TEXT_BUY_CONFIRM3 = Common.getText(R.string.BUY_CONFIRM3);
		TEXT_BUY_CONFIRM2 = Common.getText(R.string.BUY_CONFIRM2);
		TEXT_OPEN_PROTECTION_LOCK = Common.getText(R.string.OPEN_PROTECTION_LOCK);
		TEXT_OPEN_PROTECTION_LOCK_INFO = Common.getText(R.string.OPEN_PROTECTION_LOCK_INFO);
		// The call is wrapped for width only; the two OPEN_PROTECTION_LOCK_ password ids that
		// follow are separate resources.
		TEXT_OPEN_PROTECTION_LOCK_PASSWORD = Common
				.getText(R.string.OPEN_PROTECTION_LOCK_PASSWORD);
		TEXT_OPEN_PROTECTION_LOCK_REPLY_PASSWORD = Common
				.getText(R.string.OPEN_PROTECTION_LOCK_REPLY_PASSWORD);
		// TEXT_OK reads OK, while TEXT_CONFIRM, TEXT_SUBMIT and TEXT_CONTINUE read their own ids;
		// they are not aliases of one another.
		TEXT_OK = Common.getText(R.string.OK);
		TEXT_PROTECTION_LOCK_BENEFIT = Common.getText(R.string.PROTECTION_LOCK_BENEFIT);
		TEXT_PROTECTION_LOCK_ERROR1 = Common.getText(R.string.PROTECTION_LOCK_ERROR1);
		TEXT_OPEN_PROTECTION_LOCK_SUCC = Common.getText(R.string.OPEN_PROTECTION_LOCK_SUCC);
		TEXT_PROTECTION_LOCK_USE = Common.getText(R.string.PROTECTION_LOCK_USE);
		TEXT_PROTECTION_LOCK_INPUT = Common.getText(R.string.PROTECTION_LOCK_INPUT);
		TEXT_PROTECTION_LOCK_OPEN = Common.getText(R.string.PROTECTION_LOCK_OPEN);
		TEXT_PROTECTION_LOCK_OPEN_INFO = Common.getText(R.string.PROTECTION_LOCK_OPEN_INFO);
		TEXT_PROTECTION_LOCK_SELF = Common.getText(R.string.PROTECTION_LOCK_SELF);
		TEXT_COUNTRY_BUILDING_INFO = Common.getText(R.string.COUNTRY_BUILDING_INFO);
		TEXT_FARM_BUILDING_INFO = Common.getText(R.string.FARM_BUILDING_INFO);
		// The CHAT_ ids are separate from the MSG_DISPLAY_ ids near the end of the block, though
		// several end with the same word, such as CHAT_WORLD and MSG_DISPLAY_WORLD.
		TEXT_CHAT_ALL = Common.getText(R.string.CHAT_ALL);
		TEXT_CHAT_WORLD = Common.getText(R.string.CHAT_WORLD);
		TEXT_CHAT_COUNTRY = Common.getText(R.string.CHAT_COUNTRY);
		TEXT_CHAT_PRIVATE = Common.getText(R.string.CHAT_PRIVATE);
		TEXT_CHAT_TEAM = Common.getText(R.string.CHAT_TEAM);
		TEXT_CHAT_MAP = Common.getText(R.string.CHAT_MAP);
		// SUPPLY, CONSIGNMENT and ACQUISITION each also have a _TUTORIAL_EXCHANGE id further down,
		// and those are distinct resources.
		TEXT_SUPPLY = Common.getText(R.string.SUPPLY);
		TEXT_CONSIGNMENT = Common.getText(R.string.CONSIGNMENT);
		TEXT_ACQUISITION = Common.getText(R.string.ACQUISITION);
		TEXT_ORDER = Common.getText(R.string.ORDER);
		TEXT_TYPE_ITEM = Common.getText(R.string.TYPE_ITEM);
		TEXT_QUALITY_ITEM = Common.getText(R.string.QUALITY_ITEM);
		TEXT_LEVEL_ITEM = Common.getText(R.string.LEVEL_ITEM);
		TEXT_MONEY_TYPE_ITEM = Common.getText(R.string.MONEY_TYPE_ITEM);
		TEXT_SEARCH_BY_NAME = Common.getText(R.string.SEARCH_BY_NAME);
		TEXT_MORE = Common.getText(R.string.MORE);
		// The MAKE_SURE_ confirmations and the ALREADY_ results are separate ids; nothing here
		// ties a confirmation to its result.
		TEXT_MAKE_SURE_DELETE_FRIEND = Common.getText(R.string.MAKE_SURE_DELETE_FRIEND);
		TEXT_MAKE_SURE_LEAVE = Common.getText(R.string.MAKE_SURE_LEAVE);
		TEXT_MAKE_SURE_DISMISS = Common.getText(R.string.MAKE_SURE_DISMISS);
		TEXT_ALREADY_LEAVE = Common.getText(R.string.ALREADY_LEAVE);
		TEXT_ALREADY_DISMISS = Common.getText(R.string.ALREADY_DISMISS);
		TEXT_YOUR_COUNTRY = Common.getText(R.string.YOUR_COUNTRY);
		TEXT_INPUT_FRIEND_NAME = Common.getText(R.string.INPUT_FRIEND_NAME);
		TEXT_ADD_FRIEND = Common.getText(R.string.ADD_FRIEND);
		TEXT_MAKE_SURE_DELETE_FARM = Common.getText(R.string.MAKE_SURE_DELETE_FARM);
		TEXT_SUCCESS_DELETE_FARM = Common.getText(R.string.SUCCESS_DELETE_FARM);
		TEXT_FARM_BUILDING = Common.getText(R.string.FARM_BUILDING);
		TEXT_FARM_OVERVIEW = Common.getText(R.string.FARM_OVERVIEW);
		TEXT_FARM_PRODUCE_AND_HARVEST = Common.getText(R.string.FARM_PRODUCE_AND_HARVEST);
		TEXT_FARM_CONFIRM_PRODUCE = Common.getText(R.string.FARM_CONFIRM_PRODUCE);
		TEXT_FARM_CONFIRM_HARVEST = Common.getText(R.string.FARM_CONFIRM_HARVEST);
		TEXT_WORKER_LEVEL = Common.getText(R.string.WORKER_LEVEL);
		TEXT_SELECT_WORKER = Common.getText(R.string.SELECT_WORKER);
		TEXT_WORKER_EFFECT = Common.getText(R.string.WORKER_EFFECT);
		TEXT_SELECT_TOOL = Common.getText(R.string.SELECT_TOOL);
		TEXT_HAVE_NO_MORE_FARM_TOOL = Common.getText(R.string.HAVE_NO_MORE_FARM_TOOL);
		TEXT_FARM_HARVEST = Common.getText(R.string.FARM_HARVEST);
		TEXT_SELECT_ATTACHMENT = Common.getText(R.string.SELECT_ATTACHMENT);
		// These are only messages; no amount is compared with anything here.
		TEXT_OBJECT_NOT_ENOUGH = Common.getText(R.string.OBJECT_NOT_ENOUGH);
		TEXT_OBJECT_LESS_THAN_ZERO = Common.getText(R.string.OBJECT_LESS_THAN_ZERO);
		// The call is wrapped for width only. The three _TUTORIAL_EXCHANGE lookups differ only in
		// their first word.
		TEXT_ACQUISITION_TUTORIAL_EXCHANGE = Common
				.getText(R.string.ACQUISITION_TUTORIAL_EXCHANGE);
		TEXT_SUPPLY_TUTORIAL_EXCHANGE = Common.getText(R.string.SUPPLY_TUTORIAL_EXCHANGE);
		TEXT_CONSIGNMENT_TUTORIAL_EXCHANGE = Common
				.getText(R.string.CONSIGNMENT_TUTORIAL_EXCHANGE);
		TEXT_SEARCH_ORDERS_EXCHANGE = Common.getText(R.string.SEARCH_ORDERS_EXCHANGE);
		TEXT_MY_ORDERS_EXCHANGE = Common.getText(R.string.MY_ORDERS_EXCHANGE);
		TEXT_ALL_ORDERS_EXCHANGE = Common.getText(R.string.ALL_ORDERS_EXCHANGE);
		TEXT_ORDERS_EXCHANGE = Common.getText(R.string.ORDERS_EXCHANGE);
		TEXT_MY_SELL_EXCHANGE = Common.getText(R.string.MY_SELL_EXCHANGE);
		TEXT_BUYER_EXCHANGE = Common.getText(R.string.BUYER_EXCHANGE);
		TEXT_ITEM_EXCHANGE = Common.getText(R.string.ITEM_EXCHANGE);
		TEXT_REMAIN_COUNT_EXCHANGE = Common.getText(R.string.REMAIN_COUNT_EXCHANGE);
		TEXT_PRICE_EXCHANGE = Common.getText(R.string.PRICE_EXCHANGE);
		// MONEY1, MONEY2 and MONEY3 are separate ids. Their digits reappear in the TRANSE_MONEY
		// ids later, but nothing in this class maps a digit to a value.
		TEXT_MONEY1 = Common.getText(R.string.MONEY1);
		TEXT_MONEY2 = Common.getText(R.string.MONEY2);
		TEXT_MONEY3 = Common.getText(R.string.MONEY3);
		TEXT_COUNT = Common.getText(R.string.COUNT);
		TEXT_TIPS_EXCHANGE = Common.getText(R.string.TIPS_EXCHANGE);
		TEXT_REVOCATION_EXCHANGE = Common.getText(R.string.REVOCATION_EXCHANGE);
		// APPLAY is the resource's spelling and is copied into the field.
		TEXT_APPLAY_JOIN_COUNTRY = Common.getText(R.string.APPLAY_JOIN_COUNTRY);
		TEXT_INPUT_COUNTRY_NAME = Common.getText(R.string.INPUT_COUNTRY_NAME);
		TEXT_EMPIRE_CONTRIBUTION_SUCCESS = Common.getText(R.string.EMPIRE_CONTRIBUTION_SUCCESS);
		TEXT_ALREADY_HAS_COUNTRY = Common.getText(R.string.ALREADY_HAS_COUNTRY);
		TEXT_COMMIT_COUNTRY_APPLY_ENTER = Common.getText(R.string.COMMIT_COUNTRY_APPLY_ENTER);
		TEXT_EMPIRE_LEAVE_ERROR = Common.getText(R.string.EMPIRE_LEAVE_ERROR);
		TEXT_EMPIRE_DISMISS_ERROR = Common.getText(R.string.EMPIRE_DISMISS_ERROR);
		TEXT_CANNOT_PULLDOWN_PALACE = Common.getText(R.string.CANNOT_PULLDOWN_PALACE);
		TEXT_BACK_TO_MISSION_NPC = Common.getText(R.string.BACK_TO_MISSION_NPC);
		TEXT_GO_TO_MISSION_TARGET = Common.getText(R.string.GO_TO_MISSION_TARGET);
		TEXT_PET_MIX = Common.getText(R.string.PET_MIX);
		TEXT_SELECT_MAIN_PET = Common.getText(R.string.SELECT_MAIN_PET);
		TEXT_SELECT_SUB_PET = Common.getText(R.string.SELECT_SUB_PET);
		TEXT_INFO1_RESULT_PET_MIX = Common.getText(R.string.INFO1_RESULT_PET_MIX);
		TEXT_TIPS_PET_MIX = Common.getText(R.string.TIPS_PET_MIX);
		TEXT_TITLE_PET_MIX = Common.getText(R.string.TITLE_PET_MIX);
		TEXT_REMAIN_COUNT_PET_MIX = Common.getText(R.string.REMAIN_COUNT_PET_MIX);
		TEXT_MIX = Common.getText(R.string.MIX);
		TEXT_NO_ACTION = Common.getText(R.string.NO_ACTION);
		TEXT_ALREADY = Common.getText(R.string.ALREADY);
		TEXT_SUBMIT = Common.getText(R.string.SUBMIT);
		TEXT_REQUEST_1 = Common.getText(R.string.REQUEST_1);
		TEXT_MORE_ACHIEVEMENT = Common.getText(R.string.MORE_ACHIEVEMENT);
		TEXT_OPERATION = Common.getText(R.string.OPERATION);
		TEXT_VIEW_WORLD_WAR_INFO = Common.getText(R.string.VIEW_WORLD_WAR_INFO);
		TEXT_TUTORIAL_ITEMSKILL = Common.getText(R.string.TUTORIAL_ITEMSKILL);
		TEXT_INFO_DECOMPOSITION = Common.getText(R.string.INFO_DECOMPOSITION);
		TEXT_DECOMPOSITION = Common.getText(R.string.DECOMPOSITION);
		TEXT_COMPOSE = Common.getText(R.string.COMPOSE);
		TEXT_SMITH = Common.getText(R.string.SMITH);
		TEXT_ITEMSKILL = Common.getText(R.string.ITEMSKILL);
		TEXT_MY_SHOP = Common.getText(R.string.MY_SHOP);
		TEXT_BUILD_MY_SHOP = Common.getText(R.string.BUILD_MY_SHOP);
		TEXT_NEED_PAY = Common.getText(R.string.NEED_PAY);
		TEXT_FARM_GUARD = Common.getText(R.string.FARM_GUARD);
		TEXT_FARM_MONEY = Common.getText(R.string.FARM_MONEY);
		TEXT_FARM_STORE = Common.getText(R.string.FARM_STORE);
		TEXT_FARM_STORE_TO_BAG = Common.getText(R.string.FARM_STORE_TO_BAG);
		TEXT_FARM_BAG_TO_STORE = Common.getText(R.string.FARM_BAG_TO_STORE);
		// The GUIDANCE_ ids here are separate resources from the INDEX_NO_ ids that follow and
		// from INDEX_DEFAULT_GUIDANCE.
		TEXT_GUIDANCE_DEAD = Common.getText(R.string.GUIDANCE_DEAD);
		TEXT_GUIDANCE_WEAPONBROKEN = Common.getText(R.string.GUIDANCE_WEAPONBROKEN);
		TEXT_GUIDANCE_REPAIR = Common.getText(R.string.GUIDANCE_REPAIR);
		TEXT_GUIDANCE_ASSORT_CP = Common.getText(R.string.GUIDANCE_ASSORT_CP);
		TEXT_GUIDANCE_CP = Common.getText(R.string.GUIDANCE_CP);
		TEXT_GUIDANCE_PET = Common.getText(R.string.GUIDANCE_PET);
		TEXT_GUIDANCE_PET_HP = Common.getText(R.string.GUIDANCE_PET_HP);
		TEXT_GUIDANCE_PET_RECOVER = Common.getText(R.string.GUIDANCE_PET_RECOVER);
		TEXT_GUIDANCE_PET_HUNGER = Common.getText(R.string.GUIDANCE_PET_HUNGER);
		TEXT_GUIDANCE_PET_REBACK = Common.getText(R.string.GUIDANCE_PET_REBACK);
		TEXT_GUIDANCE_PET_AGE = Common.getText(R.string.GUIDANCE_PET_AGE);
		TEXT_GUIDANCE_PET_TOYOUNG = Common.getText(R.string.GUIDANCE_PET_TOYOUNG);
		TEXT_GUIDANCE_LEVEL_LOW = Common.getText(R.string.GUIDANCE_LEVEL_LOW);
		TEXT_GUIDANCE_EXP_ITEM = Common.getText(R.string.GUIDANCE_EXP_ITEM);
		TEXT_GUIDANCE_ASSORT_SP = Common.getText(R.string.GUIDANCE_ASSORT_SP);
		TEXT_GUIDANCE_NO_MAXHP = Common.getText(R.string.GUIDANCE_NO_MAXHP);
		TEXT_GUIDANCE_NO_FULLATTACK = Common.getText(R.string.GUIDANCE_NO_FULLATTACK);
		TEXT_GUIDANCE_NO_TEAM = Common.getText(R.string.GUIDANCE_NO_TEAM);
		// From here through TEXT_DEFAULT_GUIDANCE, the ids carry an INDEX_ prefix that the field
		// names drop, so search the strings resources for the INDEX_ form.
		TEXT_NO_REPAIR_ITEM = Common.getText(R.string.INDEX_NO_REPAIR_ITEM);
		TEXT_NO_PET_RECOVER_ITEM = Common.getText(R.string.INDEX_NO_PET_RECOVER_ITEM);
		TEXT_NO_PET_REBACK_ITEM = Common.getText(R.string.INDEX_NO_PET_REBACK_ITEM);
		TEXT_NO_PET_YOUNG_ITEM = Common.getText(R.string.INDEX_NO_PET_YOUNG_ITEM);
		TEXT_NO_EXP_ITEM = Common.getText(R.string.INDEX_NO_EXP_ITEM);
		TEXT_NO_ATTACHEDONE = Common.getText(R.string.INDEX_NO_ATTACHEDONE);
		TEXT_DEFAULT_GUIDANCE = Common.getText(R.string.INDEX_DEFAULT_GUIDANCE);
		TEXT_PLAYER_LIST = Common.getText(R.string.PLAYER_LIST);
		// The field drops the _8 at the end of the id CHAR_NAME_FAIL_8. The digit is part of the
		// resource name, and this class uses no number from it.
		TEXT_CHAR_NAME_FAIL = Common.getText(R.string.CHAR_NAME_FAIL_8);
		TEXT_VIP_CANNOT_MOVE = Common.getText(R.string.VIP_CANNOT_MOVE);
		TEXT_LOGIN_ERROR = Common.getText(R.string.LOGIN_ERROR);
		TEXT_USE_OUT_BATTLE = Common.getText(R.string.USE_OUT_BATTLE);
		TEXT_USE_RECOVER_CURE = Common.getText(R.string.USE_RECOVER_CURE);
		// DELECT is the resource's spelling and is kept in the field name.
		TEXT_DELECT_CHAR_ERROR = Common.getText(R.string.DELECT_CHAR_ERROR);
		TEXT_REPAIR_EQUIP = Common.getText(R.string.REPAIR_EQUIP);
		TEXT_REPAIR_EQUIP_ONE = Common.getText(R.string.REPAIR_EQUIP_ONE);
		TEXT_REPAIR_EQUIP_INFO = Common.getText(R.string.REPAIR_EQUIP_INFO);
		TEXT_ITEM_SELL_OVER = Common.getText(R.string.ITEM_SELL_OVER);
		// REGISTER_ERROR1 to REGISTER_ERROR10 are ten separate fields rather than an array, so
		// there is no index lookup and code picks each message by field name. Another message
		// needs both a new resource and a new assignment here.
		TEXT_REGISTER_ERROR1 = Common.getText(R.string.REGISTER_ERROR1);
		TEXT_REGISTER_ERROR2 = Common.getText(R.string.REGISTER_ERROR2);
		TEXT_REGISTER_ERROR3 = Common.getText(R.string.REGISTER_ERROR3);
		TEXT_REGISTER_ERROR4 = Common.getText(R.string.REGISTER_ERROR4);
		TEXT_REGISTER_ERROR5 = Common.getText(R.string.REGISTER_ERROR5);
		TEXT_REGISTER_ERROR6 = Common.getText(R.string.REGISTER_ERROR6);
		TEXT_REGISTER_ERROR7 = Common.getText(R.string.REGISTER_ERROR7);
		TEXT_REGISTER_ERROR8 = Common.getText(R.string.REGISTER_ERROR8);
		TEXT_REGISTER_ERROR9 = Common.getText(R.string.REGISTER_ERROR9);
		TEXT_REGISTER_ERROR10 = Common.getText(R.string.REGISTER_ERROR10);
		TEXT_REGISTER_TIPS = Common.getText(R.string.REGISTER_TIPS);
		TEXT_REGISTER_INFO = Common.getText(R.string.REGISTER_INFO);
		TEXT_LOGIN_ERROR1 = Common.getText(R.string.LOGIN_ERROR1);
		TEXT_LOGIN_ERROR2 = Common.getText(R.string.LOGIN_ERROR2);
		// REGISTER_INFO1 and REGISTER_INFO, read a few lines up, are different ids.
		TEXT_REGISTER_INFO1 = Common.getText(R.string.REGISTER_INFO1);
		TEXT_TO = Common.getText(R.string.TO);
		TEXT_APPLY_KING_CHANGED = Common.getText(R.string.APPLY_KING_CHANGED);
		TEXT_MORE_MATCH = Common.getText(R.string.MORE_MATCH);
		TEXT_MERCENARY_SEARCH = Common.getText(R.string.MERCENARY_SEARCH);
		TEXT_MERCENARY_RENT = Common.getText(R.string.MERCENARY_RENT);
		TEXT_MERCENARY_RECYCLE = Common.getText(R.string.MERCENARY_RECYCLE);
		TEXT_CANCEL_RENT = Common.getText(R.string.CANCEL_RENT);
		TEXT_CANCEL_MERCENARY = Common.getText(R.string.CANCEL_MERCENARY);
		TEXT_MERCENARY_RENT_CHOICE = Common.getText(R.string.MERCENARY_RENT_CHOICE);
		// CANCLE is the resource's spelling; TEXT_CANCEL_RENT and TEXT_CANCEL_MERCENARY above read
		// ids spelled CANCEL.
		TEXT_MERCENARY_CANCLE_CONFIRM = Common.getText(R.string.MERCENARY_CANCLE_CONFIRM);
		TEXT_SORT_TYPE = Common.getText(R.string.SORT_TYPE);
		TEXT_NO_REQUEST = Common.getText(R.string.NO_REQUEST);
		TEXT_CHOOSE_ROLE = Common.getText(R.string.CHOOSE_ROLE);
		TEXT_INSERT_ITEM = Common.getText(R.string.INSERT_ITEM);
		TEXT_INSERT_MISSION = Common.getText(R.string.INSERT_MISSION);
		TEXT_INSERT_COUNTRY = Common.getText(R.string.INSERT_COUNTRY);
		TEXT_SELECT_BAG_ITEM = Common.getText(R.string.SELECT_BAG_ITEM);
		TEXT_SELECT_MISSION = Common.getText(R.string.SELECT_MISSION);
		TEXT_NONE_MISSION = Common.getText(R.string.NONE_MISSION);
		TEXT_INV_INFO = Common.getText(R.string.INV_INFO);
		TEXT_ACCEPT_WAR = Common.getText(R.string.ACCEPT_WAR);
		// VIEW_HOME_STORE and VIEW_HOME_STORE_INFO are separate ids, and so are HOME_STORE and
		// HOME_SPRING loaded just after.
		TEXT_VIEW_HOME_STORE = Common.getText(R.string.VIEW_HOME_STORE);
		TEXT_VIEW_HOME_STORE_INFO = Common.getText(R.string.VIEW_HOME_STORE_INFO);
		TEXT_VIEW_HOME_SPRING_INFO = Common.getText(R.string.VIEW_HOME_SPRING_INFO);
		TEXT_GET_SPRING_ITEM = Common.getText(R.string.GET_SPRING_ITEM);
		TEXT_HOME_STORE = Common.getText(R.string.HOME_STORE);
		TEXT_HOME_SPRING = Common.getText(R.string.HOME_SPRING);
		TEXT_HOME_SPRING_NO_ITEM = Common.getText(R.string.HOME_SPRING_NO_ITEM);
		TEXT_HOME = Common.getText(R.string.HOME);
		TEXT_HOME_STORE_FULL = Common.getText(R.string.HOME_STORE_FULL);
		TEXT_ROIN = Common.getText(R.string.ROIN);
		TEXT_E_MAIL_MYSELF = Common.getText(R.string.E_MAIL_MYSELF);
		TEXT_COUPLE = Common.getText(R.string.COUPLE);
		TEXT_BLESS_COUNT = Common.getText(R.string.BLESS_COUNT);
		TEXT_BLESS_COUPLE = Common.getText(R.string.BLESS_COUPLE);
		TEXT_NEW_COUPLE = Common.getText(R.string.NEW_COUPLE);
		TEXT_BLESS_MARRY_PLAYER = Common.getText(R.string.BLESS_MARRY_PLAYER);
		TEXT_APPLY_BLESS_FROM_PLAYER = Common.getText(R.string.APPLY_BLESS_FROM_PLAYER);
		TEXT_VIEW_MY_BLESS = Common.getText(R.string.VIEW_MY_BLESS);
		// EUROP is the resource's spelling, and the same spelling appears in
		// VIEW_TODAY_EUROP_MARRY a few lines down.
		TEXT_APPLY_CHINESE_MARRY = Common.getText(R.string.APPLY_CHINESE_MARRY);
		TEXT_APPLY_EUROP_MARRY = Common.getText(R.string.APPLY_EUROP_MARRY);
		TEXT_SEND_INVITATION = Common.getText(R.string.SEND_INVITATION);
		TEXT_VIEW_TODAY_CHINESE_MARRY = Common.getText(R.string.VIEW_TODAY_CHINESE_MARRY);
		TEXT_VIEW_TODAY_EUROP_MARRY = Common.getText(R.string.VIEW_TODAY_EUROP_MARRY);
		TEXT_JOIN_WEDDING = Common.getText(R.string.JOIN_WEDDING);
		TEXT_WEDDING = Common.getText(R.string.WEDDING);
		TEXT_APPLY_WEDDING = Common.getText(R.string.APPLY_WEDDING);
		TEXT_VIEW_WEDDING = Common.getText(R.string.VIEW_WEDDING);
		// STATUS_FREE, STATUS_ORDER and STATUS_FINISH hold text only; no status value is stored or
		// compared here.
		TEXT_STATUS_FREE = Common.getText(R.string.STATUS_FREE);
		TEXT_STATUS_ORDER = Common.getText(R.string.STATUS_ORDER);
		TEXT_STATUS_FINISH = Common.getText(R.string.STATUS_FINISH);
		TEXT_FRIEND_MARRY_INVITE = Common.getText(R.string.FRIEND_MARRY_INVITE);
		TEXT_ONGOING = Common.getText(R.string.ONGOING);
		TEXT_BLESS = Common.getText(R.string.BLESS);
		TEXT_GET_SILVER = Common.getText(R.string.GET_SILVER);
		TEXT_GET_GOLD = Common.getText(R.string.GET_GOLD);
		// SKIP_ANI and AUTO_BATTLE are labels only; no battle setting is stored in this class.
		TEXT_SKIP_ANI = Common.getText(R.string.SKIP_ANI);
		TEXT_AUTO_BATTLE = Common.getText(R.string.AUTO_BATTLE);
		TEXT_HOME_NO_EQUIP = Common.getText(R.string.HOME_NO_EQUIP);
		TEXT_TIME_ADD_ATR = Common.getText(R.string.TIME_ADD_ATR);
		TEXT_TIME_ADD_EXP = Common.getText(R.string.TIME_ADD_EXP);
		TEXT_ERROR_USERNAME = Common.getText(R.string.ERROR_USERNAME);
		TEXT_NO_PET = Common.getText(R.string.NO_PET);
		TEXT_QB = Common.getText(R.string.QB);
		TEXT_INPUT_QB_COUNT = Common.getText(R.string.INPUT_QB_COUNT);
		TEXT_VIP_SHOP = Common.getText(R.string.VIP_SHOP);
		TEXT_GET_MAIL_SYSTEM_FAIL = Common.getText(R.string.GET_MAIL_SYSTEM_FAIL);
		TEXT_MAIL_UNREAD = Common.getText(R.string.MAIL_UNREAD);
		// Each of the three TRANSE_MONEY directions has two ids, a label and a _WAY text, and they
		// are loaded as separate strings.
		TEXT_TRANSE_MONEY = Common.getText(R.string.TRANSE_MONEY);
		TEXT_TRANSE_MONEY1_TO_MONEY2 = Common.getText(R.string.TRANSE_MONEY1_TO_MONEY2);
		TEXT_TRANSE_MONEY1_TO_MONEY3 = Common.getText(R.string.TRANSE_MONEY1_TO_MONEY3);
		TEXT_TRANSE_MONEY2_TO_MONEY3 = Common.getText(R.string.TRANSE_MONEY2_TO_MONEY3);
		TEXT_TRANSE_MONEY1_TO_MONEY2_WAY = Common.getText(R.string.TRANSE_MONEY1_TO_MONEY2_WAY);
		TEXT_TRANSE_MONEY1_TO_MONEY3_WAY = Common.getText(R.string.TRANSE_MONEY1_TO_MONEY3_WAY);
		TEXT_TRANSE_MONEY2_TO_MONEY3_WAY = Common.getText(R.string.TRANSE_MONEY2_TO_MONEY3_WAY);
		TEXT_KICK_APPLY_SUCCESS = Common.getText(R.string.KICK_APPLY_SUCCESS);
		TEXT_ATTACHE_SKILL_NOT_DROP = Common.getText(R.string.ATTACHE_SKILL_NOT_DROP);
		TEXT_LANTENOR_COPYRIGHT = Common.getText(R.string.LANTENOR_COPYRIGHT);
		TEXT_LANTENOR_BIND = Common.getText(R.string.LANTENOR_BIND);
		TEXT_LAKOOID_BIND = Common.getText(R.string.LAKOOID_BIND);
		// PET_NAME and PET_CHANGE_NAME are separate ids; renaming text for one leaves the other as
		// it was.
		TEXT_PET_NAME = Common.getText(R.string.PET_NAME);
		TEXT_PET_CHANGE_NAME = Common.getText(R.string.PET_CHANGE_NAME);
		TEXT_FORGET_PASSWORD_ERROR = Common.getText(R.string.FORGET_PASSWORD_ERROR);
		TEXT_TO_QQ_RIGHT = Common.getText(R.string.TO_QQ_RIGHT);
		TEXT_VIP_BONUS = Common.getText(R.string.VIP_BONUS);
		TEXT_VIP_SAVE = Common.getText(R.string.VIP_SAVE);
		TEXT_TO_VIP = Common.getText(R.string.TO_VIP);
		TEXT_FREE_MAGIC_DIAMOND = Common.getText(R.string.FREE_MAGIC_DIAMOND);
		TEXT_MAGIC_DIAMONDP_INFO = Common.getText(R.string.MAGIC_DIAMONDP_INFO);
		TEXT_FREE_MAGIC_DIAMOND_OPEN_INFO = Common
				.getText(R.string.FREE_MAGIC_DIAMOND_OPEN_INFO);
		TEXT_BASE_PRICE = Common.getText(R.string.BASE_PRICE);
		TEXT_VIP_PRICE = Common.getText(R.string.VIP_PRICE);
		TEXT_VIP_INFO = Common.getText(R.string.VIP_INFO);
		TEXT_VIP_RIGHT = Common.getText(R.string.VIP_RIGHT);
		TEXT_VIP_OPEN_INFO = Common.getText(R.string.VIP_OPEN_INFO);
		TEXT_YIDONG = Common.getText(R.string.YIDONG);
		TEXT_LIANTONG = Common.getText(R.string.LIANTONG);
		// RIGHT_STATUS1 and RIGHT_STATUS2 are two ids; the digit does not index anything here.
		TEXT_RIGHT_STATUS1 = Common.getText(R.string.RIGHT_STATUS1);
		TEXT_RIGHT_STATUS2 = Common.getText(R.string.RIGHT_STATUS2);
		TEXT_INFO_TILTE = Common.getText(R.string.INFO_TILTE);
		// The RANK_ ids are eight separate strings, including RANK_DEFAULT; nothing here maps a
		// rank number to one of them.
		TEXT_RANK_NEW_CITIZEN = Common.getText(R.string.RANK_NEW_CITIZEN);
		TEXT_RANK_MERCENARY = Common.getText(R.string.RANK_MERCENARY);
		TEXT_RANK_SOLDIER = Common.getText(R.string.RANK_SOLDIER);
		TEXT_RANK_KING = Common.getText(R.string.RANK_KING);
		TEXT_RANK_KNIGHT = Common.getText(R.string.RANK_KNIGHT);
		TEXT_RANK_CITIZEN = Common.getText(R.string.RANK_CITIZEN);
		TEXT_RANK_APPLYING = Common.getText(R.string.RANK_APPLYING);
		TEXT_RANK_DEFAULT = Common.getText(R.string.RANK_DEFAULT);
		// DEFAULTWORD is built as a six-element array whose index i holds the text of
		// DEFAULTWORD_i, so DEFAULTWORD[0] is DEFAULTWORD_0 and DEFAULTWORD[5] is DEFAULTWORD_5.
		// An index of 6 or more, or below 0, throws ArrayIndexOutOfBoundsException. The array is
		// created once here, and Java arrays have no read-only form, so a caller that writes into
		// it changes the text every later reader sees.
		DEFAULTWORD = new String[] {
				Common.getText(R.string.DEFAULTWORD_0),
				Common.getText(R.string.DEFAULTWORD_1),
				Common.getText(R.string.DEFAULTWORD_2),
				Common.getText(R.string.DEFAULTWORD_3),
				Common.getText(R.string.DEFAULTWORD_4),
				Common.getText(R.string.DEFAULTWORD_5) };
		// The nine MSG_DISPLAY_ ids are separate strings. Unlike the DEFAULTWORD texts, they are
		// not gathered into an array, so each is reached by its field name.
		TEXT_MSG_DISPLAY_CS = Common.getText(R.string.MSG_DISPLAY_CS);
		TEXT_MSG_DISPLAY_BATTLE = Common.getText(R.string.MSG_DISPLAY_BATTLE);
		TEXT_MSG_DISPLAY_COMMAND = Common.getText(R.string.MSG_DISPLAY_COMMAND);
		TEXT_MSG_DISPLAY_MAP = Common.getText(R.string.MSG_DISPLAY_MAP);
		TEXT_MSG_DISPLAY_PARTY = Common.getText(R.string.MSG_DISPLAY_PARTY);
		TEXT_MSG_DISPLAY_PRIVATE = Common.getText(R.string.MSG_DISPLAY_PRIVATE);
		TEXT_MSG_DISPLAY_COUNTRY = Common.getText(R.string.MSG_DISPLAY_COUNTRY);
		TEXT_MSG_DISPLAY_WORLD = Common.getText(R.string.MSG_DISPLAY_WORLD);
		TEXT_MSG_DISPLAY_ALL = Common.getText(R.string.MSG_DISPLAY_ALL);
		TEXT_FOR = Common.getText(R.string.FOR);
		TEXT_IMMUNITY = Common.getText(R.string.IMMUNITY);
		TEXT_MODE = Common.getText(R.string.MODE);
		TEXT_WAREHOUSE_TIPS = Common.getText(R.string.WAREHOUSE_TIPS);
		TEXT_SPRING_TIPS = Common.getText(R.string.SPRING_TIPS);
		TEXT_WAREHOUSE_UPGRADING = Common.getText(R.string.WAREHOUSE_UPGRADING);
		TEXT_SPRING_UPGRADING = Common.getText(R.string.SPRING_UPGRADING);
		// UPGRADING_REMAINING and UPGRADE_TIME are labels only; no time is computed here.
		TEXT_UPGRADING_REMAINING = Common.getText(R.string.UPGRADING_REMAINING);
		TEXT_UPGRADE_TIME = Common.getText(R.string.UPGRADE_TIME);
		// WETHER is the resource's spelling and is kept in the field name.
		TEXT_WETHER_UPGRADE = Common.getText(R.string.WETHER_UPGRADE);
		TEXT_LANTENOR = Common.getText(R.string.LANTENOR);
		TEXT_LANTENOR_TONG = Common.getText(R.string.LANTENOR_TONG);
		// NOW_HAVE_1 is a different id from NOW_HAVE, read at the top for TEXT_NOW_HAVE; the
		// suffix marks a second resource.
		TEXT_NOW_HAVE_1 = Common.getText(R.string.NOW_HAVE_1);
		// The WEDDING_MESSAGE_ ids are loaded out of numeric order and interleaved with other
		// fields: 1 and 2 here, then 3, 4, 5 and 6 further on. Each lookup is independent, so the
		// order has no effect.
		TEXT_WEDDING_MESSAGE_1 = Common.getText(R.string.WEDDING_MESSAGE_1);
		TEXT_WEDDING_MESSAGE_2 = Common.getText(R.string.WEDDING_MESSAGE_2);
		TEXT_DI = Common.getText(R.string.DI);
		TEXT_ROUND_RACE = Common.getText(R.string.ROUND_RACE);
		TEXT_JIAFANG = Common.getText(R.string.JIAFANG);
		TEXT_VS = Common.getText(R.string.VS);
		TEXT_YIFANG = Common.getText(R.string.YIFANG);
		// SURE_DELETE and SURE_DELETE_AND_RECIVE are separate ids, and RECIVE is the resource's
		// own spelling.
		TEXT_SURE_DELETE = Common.getText(R.string.SURE_DELETE);
		TEXT_NO_USE = Common.getText(R.string.NO_USE);
		TEXT_MAIL_1 = Common.getText(R.string.MAIL_1);
		TEXT_SURE_DELETE_AND_RECIVE = Common.getText(R.string.SURE_DELETE_AND_RECIVE);
		TEXT_SURE_INVITE = Common.getText(R.string.SURE_INVITE);
		TEXT_WEDDING_MESSAGE_3 = Common.getText(R.string.WEDDING_MESSAGE_3);
		// SINGLE_MATCH, TEAM_MATCH, SINGLE_RACE and TEAM_RACE are four ids distinct from SINGLE,
		// TEAM and ROUND_RACE, which are loaded elsewhere.
		TEXT_SINGLE_MATCH = Common.getText(R.string.SINGLE_MATCH);
		TEXT_TEAM_MATCH = Common.getText(R.string.TEAM_MATCH);
		TEXT_SINGLE_RACE = Common.getText(R.string.SINGLE_RACE);
		TEXT_TEAM_RACE = Common.getText(R.string.TEAM_RACE);
		TEXT_LINE = Common.getText(R.string.LINE);
		TEXT_MING = Common.getText(R.string.MING);
		TEXT_GE = Common.getText(R.string.GE);
		TEXT_WEDDING_MESSAGE_4 = Common.getText(R.string.WEDDING_MESSAGE_4);
		TEXT_CHINESE_STYLE = Common.getText(R.string.CHINESE_STYLE);
		TEXT_WEST_STYLE = Common.getText(R.string.WEST_STYLE);
		TEXT_IS_CHOOSE = Common.getText(R.string.IS_CHOOSE);
		TEXT_DOING = Common.getText(R.string.DOING);
		TEXT_WEDDING_MESSAGE_5 = Common.getText(R.string.WEDDING_MESSAGE_5);
		TEXT_WEDDING_MESSAGE_6 = Common.getText(R.string.WEDDING_MESSAGE_6);
		TEXT_RANDOM_TO = Common.getText(R.string.RANDOM_TO);
		TEXT_RELEASE = Common.getText(R.string.RELEASE);
		TEXT_RIGHT = Common.getText(R.string.RIGHT);
		TEXT_TO_1 = Common.getText(R.string.TO_1);
		TEXT_IS_OUT_GAME = Common.getText(R.string.IS_OUT_GAME);
		// The field TEXT_CANCEL reads the id CMD_CANCEL, so the resource to edit carries a CMD_
		// prefix that the field name lacks.
		TEXT_CANCEL = Common.getText(R.string.CMD_CANCEL);
		TEXT_LIST_OF_ROLES = Common.getText(R.string.LIST_OF_ROLES);
		TEXT_CHANGE_TO = Common.getText(R.string.CHANGE_TO);
		TEXT_BUY_MESSAGE = Common.getText(R.string.BUY_MESSAGE);
		TEXT_TO_BUY = Common.getText(R.string.TO_BUY);
		TEXT_SPEND = Common.getText(R.string.SPEND);
		TEXT_COMPLETE = Common.getText(R.string.COMPLETE);
		// MESSAGE_1 to MESSAGE_3 are loaded with unrelated fields between them. The generic names
		// say nothing of their use, so search the code for the field names to find their readers.
		TEXT_MESSAGE_1 = Common.getText(R.string.MESSAGE_1);
		TEXT_CHOOSE_WORKER = Common.getText(R.string.CHOOSE_WORKER);
		TEXT_MESSAGE_2 = Common.getText(R.string.MESSAGE_2);
		TEXT_NO_TOOLS = Common.getText(R.string.NO_TOOLS);
		TEXT_GET_FARM_POINT = Common.getText(R.string.GET_FARM_POINT);
		TEXT_FARM_MESSAGE = Common.getText(R.string.FARM_MESSAGE);
		TEXT_MESSAGE_3 = Common.getText(R.string.MESSAGE_3);
		// PET_MIX_MESSAGE, PET_MESSAGE and MIX_RESULT are separate from the PET_MIX group loaded
		// earlier in the block.
		TEXT_PET_MIX_MESSAGE = Common.getText(R.string.PET_MIX_MESSAGE);
		TEXT_MAIN_PET = Common.getText(R.string.MAIN_PET);
		TEXT_SUB_PET = Common.getText(R.string.SUB_PET);
		TEXT_PET_MESSAGE = Common.getText(R.string.PET_MESSAGE);
		TEXT_TIME_MIX = Common.getText(R.string.TIME_MIX);
		TEXT_LET_PET_LOSE = Common.getText(R.string.LET_PET_LOSE);
		TEXT_PET_RESUME = Common.getText(R.string.PET_RESUME);
		TEXT_DROP = Common.getText(R.string.DROP);
		TEXT_MIX_RESULT = Common.getText(R.string.MIX_RESULT);
		TEXT_NO_SKILL = Common.getText(R.string.NO_SKILL);
		// CONTENT_HINT_1 and CONTENT_HINT are different ids, so each hint is edited on its own.
		TEXT_CONTENT_HINT_1 = Common.getText(R.string.CONTENT_HINT_1);
		// RACE_1 is a different id from RACE, read earlier for TEXT_RACE.
		TEXT_RACE_1 = Common.getText(R.string.RACE_1);
		TEXT_ACCOUNT_TITLE = Common.getText(R.string.ACCOUNT_TITLE);
		TEXT_ENTER_MAIL = Common.getText(R.string.ENTER_MAIL);
		TEXT_ACCOUNT_TIPS = Common.getText(R.string.ACCOUNT_TIPS);
		TEXT_LET_ME_TELL_YOU = Common.getText(R.string.LET_ME_TELL_YOU);
		TEXT_PLEASE_CLICK = Common.getText(R.string.PLEASE_CLICK);
		TEXT_PLEASE_CLICK_BACK_2_LEAVE = Common.getText(R.string.PLEASE_CLICK_BACK_2_LEAVE);
		// The field name says CONTEXT_TIPS but the id is GUIDANCE_CONTIPS, so here the resource
		// name cannot be derived from the field name.
		TEXT_GUIDANCE_CONTEXT_TIPS = Common.getText(R.string.GUIDANCE_CONTIPS);
		TEXT_GUILD_SECOND_1 = Common.getText(R.string.GUILD_SECOND_1);
		// The GUIDANCE_TEACH_HOW_TO_ calls are wrapped across two lines for width only. Each reads
		// one id whose name matches the field name without its TEXT_ prefix.
		TEXT_GUIDANCE_TEACH_HOW_TO_EQUIP = Common
				.getText(R.string.GUIDANCE_TEACH_HOW_TO_EQUIP);
		TEXT_GUIDANCE_TEACH_HOW_TO_SELL_ITEM = Common
				.getText(R.string.GUIDANCE_TEACH_HOW_TO_SELL_ITEM);
		TEXT_GUIDANCE_TEACH_HOW_TO_BATTLE_ATTACK = Common
				.getText(R.string.GUIDANCE_TEACH_HOW_TO_BATTLE_ATTACK);
		TEXT_GUIDANCE_TEACH_HOW_TO_BATTLE_SKILL_ATTACK = Common
				.getText(R.string.GUIDANCE_TEACH_HOW_TO_BATTLE_SKILL_ATTACK);
		TEXT_GUIDANCE_TEACH_HOW_TO_BATTLE_USE_MEDICINE = Common
				.getText(R.string.GUIDANCE_TEACH_HOW_TO_BATTLE_USE_MEDICINE);
		TEXT_GUIDANCE_TEACH_HOW_TO_USE_WORLD_MAP = Common
				.getText(R.string.GUIDANCE_TEACH_HOW_TO_USE_WORLD_MAP);
		TEXT_GUIDANCE_TEACH_HOW_TO_LEARN_SKILL = Common
				.getText(R.string.GUIDANCE_TEACH_HOW_TO_LEARN_SKILL);
		TEXT_GUILD_TRANSFER_1_TIPS1 = Common.getText(R.string.GUILD_TRANSFER_1_TIPS1);
		TEXT_GUILD_TRANSFER_2_TIPS1 = Common.getText(R.string.GUILD_TRANSFER_2_TIPS1);
		TEXT_DEBUG_MAP_INFO = Common.getText(R.string.DEBUG_MAP_INFO);
		TEXT_CLOSE_COMBAT_INFO = Common.getText(R.string.CLOSE_COMBAT_INFO);
		TEXT_DISTANCE_COMBAT_INFO = Common.getText(R.string.DISTANCE_COMBAT_INFO);
		TEXT_MAGIC_COMBAT_INFO = Common.getText(R.string.MAGIC_COMBAT_INFO);
		// The call is wrapped for width only. ELEMENT_MAGIC_DEFENSE_INFO and
		// CURSE_MAGIC_DEFENSE_INFO are separate ids.
		TEXT_ELEMENT_MAGIC_DEFENSE_INFO = Common
				.getText(R.string.ELEMENT_MAGIC_DEFENSE_INFO);
		TEXT_CURSE_MAGIC_DEFENSE_INFO = Common.getText(R.string.CURSE_MAGIC_DEFENSE_INFO);
		TEXT_PHYSICS_HIT_INFO = Common.getText(R.string.PHYSICS_HIT_INFO);
		TEXT_ELEMENT_HIT_INFO = Common.getText(R.string.ELEMENT_HIT_INFO);
		TEXT_CURSE_HIT_INFO = Common.getText(R.string.CURSE_HIT_INFO);
		TEXT_DODGE_INFO = Common.getText(R.string.DODGE_INFO);
		TEXT_ASSIGN_POINTS = Common.getText(R.string.ASSIGN_POINTS);
		TEXT_BACK_CITY = Common.getText(R.string.BACK_CITY);
		TEXT_SHIELD_ALERT = Common.getText(R.string.SHIELD_ALERT);
		TEXT_GM_SERVICE_HOURS_TIPS = Common.getText(R.string.GM_SERVICE_HOURS_TIPS);
		TEXT_ANDROID_IAP_NOT_SUPPORT = Common.getText(R.string.ANDROID_IAP_NOT_SUPPORT);
		TEXT_GET_PROMOTION_CODE = Common.getText(R.string.GET_PROMOTION_CODE);
		TEXT_PROMOTION_CODE = Common.getText(R.string.PROMOTION_CODE);
		TEXT_PROMOTION = Common.getText(R.string.PROMOTION);
		TEXT_GET_PROMOTION_TIPS_1 = Common.getText(R.string.GET_PROMOTION_TIPS_1);
		TEXT_GET_PROMOTION_TIPS_2 = Common.getText(R.string.GET_PROMOTION_TIPS_2);
		TEXT_ENTER_PROMOTION_CODE = Common.getText(R.string.ENTER_PROMOTION_CODE);
		// PROMOTION_SUCCESS_TIPS_1 and PROMOTION_SUCCESS_TIPS_2 are loaded with CALL_FRIEND
		// between them; the order carries no meaning.
		TEXT_PROMOTION_SUCCESS_TIPS_1 = Common.getText(R.string.PROMOTION_SUCCESS_TIPS_1);
		TEXT_CALL_FRIEND = Common.getText(R.string.CALL_FRIEND);
		TEXT_PROMOTION_SUCCESS_TIPS_2 = Common.getText(R.string.PROMOTION_SUCCESS_TIPS_2);
		TEXT_NOT_USE = Common.getText(R.string.NOT_USE);
		TEXT_TELE_TO_FRIEND = Common.getText(R.string.TELE_TO_FRIEND);
		// CALL_FRIEND, CALL_FRIEND_BTN and CALL_FRIEND_HELP are three ids, so the button label is
		// worded apart from the title and the help text.
		TEXT_CALL_FRIEND_BTN = Common.getText(R.string.CALL_FRIEND_BTN);
		TEXT_TELEPORT_TIPS = Common.getText(R.string.TELEPORT_TIPS);
		TEXT_CALL_FRIEND_HELP = Common.getText(R.string.CALL_FRIEND_HELP);
		// The three GEM_PROTECTION_TIPS ids, GEM_PROTECTION_ESC and GEM_PROTECTION_CONFIRM are
		// five separate resources.
		TEXT_GEM_PROTECTION_TIPS1 = Common.getText(R.string.GEM_PROTECTION_TIPS1);
		TEXT_GEM_PROTECTION_TIPS2 = Common.getText(R.string.GEM_PROTECTION_TIPS2);
		TEXT_GEM_PROTECTION_TIPS3 = Common.getText(R.string.GEM_PROTECTION_TIPS3);
		TEXT_GEM_PROTECTION_ESC = Common.getText(R.string.GEM_PROTECTION_ESC);
		TEXT_GEM_PROTECTION_CONFIRM = Common.getText(R.string.GEM_PROTECTION_CONFIRM);
		// This id itself begins with TEXT_, so the field and the resource share the full name
		// TEXT_STOP_AUTO_MOVE_MSG. The usual rule of dropping the prefix does not apply here, nor
		// to the last two lookups in the block.
		TEXT_STOP_AUTO_MOVE_MSG = Common.getText(R.string.TEXT_STOP_AUTO_MOVE_MSG);
		TEXT_INFOBASE_ATTRIBUTE_SURE = Common.getText(R.string.INFOBASE_ATTRIBUTE_SURE);
		TEXT_INFOBASE_ATTRIBUTE_ALL = Common.getText(R.string.INFOBASE_ATTRIBUTE_ALL);
		TEXT_INFOBASE_NO_CLEANCP_ITEM = Common
				.getText(R.string.INFOBASE_NO_CLEANCP_ITEM);
		TEXT_INFOBASE_USE_CLEANCP_ITEM = Common
				.getText(R.string.INFOBASE_USE_CLEANCP_ITEM);
		TEXT_CONTINUE = Common.getText(R.string.CONTINUE);
		// Unlike the other lookups here, this call passes a second argument to a two-argument form
		// of Common.getText. Its result is still a String, and the HTML conversion on the next
		// line reads it.
		TEXT_SHOP_WELCOME = Common.getText(R.string.SHOP_WELCOME, "");
		// Html.fromHtml parses any HTML markup in the welcome text into a Spanned that carries the
		// styling as spans, while TEXT_SHOP_WELCOME keeps any tags as literal characters. This
		// line must stay after the one above, because before that assignment TEXT_SHOP_WELCOME
		// still holds its default null. The two are computed together once, so reassigning
		// TEXT_SHOP_WELCOME later would not update this field.
		HTML_TEXT_SHOP_WELCOME = Html.fromHtml(TEXT_SHOP_WELCOME);
		// Like the stop-auto-move text, this id starts with TEXT_, so the field name and the
		// resource name are identical.
		TEXT_DOWNLOAD_EMPIRE_FOR_CN = Common.getText(R.string.TEXT_DOWNLOAD_EMPIRE_FOR_CN);
		// This is the last assignment of class initialization. The JVM runs that initialization on
		// one thread and makes other threads that touch the class wait until it finishes, so once
		// any field can be read, every field assigned here already holds its text.
		TEXT_NO_SERVERLIST = Common.getText(R.string.TEXT_NO_SERVERLIST);
	}
}
