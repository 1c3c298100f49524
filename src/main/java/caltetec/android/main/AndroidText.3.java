/*
 * Holds the Android client's user-facing text as public static final fields, one per message,
 * grouped by the feature whose constant prefix they share. No declaration carries an initializer,
 * so every field is a blank final that the class's static initialization must assign exactly once
 * before other code can read it. Callers read the fields directly as AndroidText.NAME, and the
 * first such read triggers that initialization. No field is a compile-time constant, so values are
 * fetched from this class at run time rather than copied into the callers' compiled code.
 */
package caltetec.android.main;

import android.text.Spanned;

/**
 * All members are static and there is no instance state, so the class works as one shared catalog.
 * Java completes class initialization before any thread can observe these fields, so every reader
 * on every thread sees the same assigned values.
 */
public class AndroidText // NOPMD: AndroidText core is a large text catalog.
{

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
}
