/*
 * Holds the game's user-interface strings as public static blank final fields, one per label,
 * hint, tip or message, declared in runs that share a name prefix. Other code reads them by
 * class-qualified name. The first such read triggers class initialization, which runs the static
 * initializer that gives every field its one value. After that, the references never change. The
 * class has no methods and no instance state, so creating an instance gives access to nothing
 * beyond the static fields.
 */
package caltetec.android.main;

/**
 * User interface text constants. The values are assigned in the class's static initializer.
 */
public class AndroidText {

	/**
	 * Each field here is a blank final, so Java requires the static initializer to assign it
	 * exactly once on every path. A missing or repeated assignment is a compile error, so any
	 * field added to this class must get a matching assignment there.
	 */
	public static final String TEXT_LAST_LOGIN_TIME;
	public static final String TEXT_NOW_HAVE;

	/**
	 * These fields have no initializer, so none of them is a constant variable in the Java sense.
	 * Other classes therefore read the current reference at run time instead of inlining the text.
	 * Changing an assigned value needs only this class recompiled, not its readers.
	 */
	public final static String TEXT_MERCENARY_BATTLE;
	public final static String TEXT_MERCENARY_NO_BATTLE;
	public final static String TEXT_MERCENARY_EXPIRETIME;
	public final static String TEXT_MERCENARY_SKILL;
	public final static String TEXT_MERCENARY_AUTO_SKILL;
	public final static String TEXT_RENT;
	public final static String TEXT_LOW_SELF_LEVEL_ALL;
	public final static String TEXT_DIFFER_LEVEL_5;
	public final static String TEXT_DIFFER_LEVEL_10;
	public final static String TEXT_DIFFER_LEVEL_20;
	public final static String TEXT_RENT_TIME;
	public final static String TEXT_MAX_HP_1;
	public final static String TEXT_MELEE_ATTACK;
	public final static String TEXT_RANGED_ATTACK;
	public final static String TEXT_MAGIC_ATTACK;
	public final static String TEXT_ENTITY_HIT;
	public final static String TEXT_ELEMENT_HIT;
	public final static String TEXT_CURSE_HIT;
	public final static String TEXT_AVOID_POWER;
	public final static String TEXT_MERCENARY_SYSTEM;
	public final static String TEXT_MERCENARY_MARKET;
	public final static String TEXT_HIRE;
	public final static String TEXT_HIRE_NAME;
	public final static String TEXT_HIRE_PRICE;
	public final static String TEXT_INTRODUCE;
	public final static String TEXT_INTRODUCE_INFO;
	public final static String TEXT_HIRE_MERCENARY_CONFIM;
	public final static String TEXT_RENT_MONEY_MIN;
	public final static String TEXT_INPUT_INTRODUCE;
	public final static String TEXT_RENT_MONEY;
	public final static String TEXT_INPUT_RENT;
	public final static String TEXT_RENT_TIME_MINUTE;
	public final static String TEXT_RENT_INFO;
	public final static String TEXT_RENT_ADV_MONEY;
	public final static String TEXT_ADV_TIME;
	public final static String TEXT_RENT_SKILL_TIPS;
	public final static String TEXT_RENT_SKILL_NONE;
	public final static String TEXT_RENT_ROLE_TIPS;
	public final static String TEXT_BACK_ROLE_TIPS;
	public final static String TEXT_RENT_MERCENARY_TIPS1;
	public final static String TEXT_RENT_MERCENARY_TIPS2;
	public final static String TEXT_RENT_MERCENARY_CONFIRM;
	public final static String TEXT_RAIL;
	public final static String TEXT_CHANGE;
	public final static String TEXT_EXCHANGE_RATE;
	public final static String TEXT_SUCCESS_EXCHANGE_INFO;
	public final static String TEXT_AS_RENT_RATE;
	public final static String TEXT_RENT_MER_INFO;
	public final static String TEXT_RENT_MER_INFO2;
	public final static String TEXT_SELF_INTRODUCE;
	public final static String TEXT_SELF_INTRODUCE_NONE;
	public final static String TEXT_SELF_SOLDIER_LIST;
	public final static String TEXT_HIRE_CONFIM;
	public final static String TEXT_MERCENARY_1;
	public final static String TEXT_HAVE_SOLDIER_TEXT;
	public final static String TEXT_RECOVERY_SOLDIER_HP_TEXT;

	/**
	 * Because these are not compile-time constants, none of these fields can be used as a switch
	 * case label or as an annotation element value. Code that compares against them must use
	 * equals or an if chain instead.
	 */
	public final static String TEXT_FIGHT_MATCH;
	public final static String TEXT_MATCH_REPORT;
	public final static String TEXT_MATCH;
	public final static String TEXT_SINGLE;
	public final static String TEXT_TEAM;
	public final static String TEXT_FIGHT_MEETING;
	public final static String TEXT_VIEW_FIGHT_MEETING_DETAIL;
	public final static String TEXT_VIEW_FIGHT_MEETING_REPORT;
	public final static String TEXT_APPLY_FIGHT_MEETING;
	public final static String TEXT_NO_FIGHT_MEETING_NOTICE;
	public final static String TEXT_MATCH_TIME;
	public final static String TEXT_MATCH_JOIN_END_TIME;
	public final static String TEXT_MATCH_LINE;
	public final static String TEXT_MATCH_MAX_LEVEL;
	public final static String TEXT_APPLY_MATCH_CONFIRM;
	public final static String TEXT_FIGHT_TYPE;
	public final static String TEXT_MATCH_TEAM;
	public final static String TEXT_MATCH_MAX_PLAYER_NUMBER;
	public final static String TEXT_MATCH_APPLY_COUNT;
	public final static String TEXT_MATCH_APPLY_MONEY;
	public final static String TEXT_MATCH_REWARD;
	public final static String TEXT_MATCH_APPLY_TEXT;
	public final static String TEXT_MATCH_REWARD_ONE;
	public final static String TEXT_MATCH_REWARD_TWO;
	public final static String TEXT_SPECIAL_REWARD;
	public final static String TEXT_MATCH_PLAYER_TEXT;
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

}
