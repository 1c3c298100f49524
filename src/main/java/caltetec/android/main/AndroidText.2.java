/*
 * Holds the user-visible strings of the client screens as static final String fields, grouped by
 * screen: top lists, monster almanac, player and social lists, empire, farm, shop, exchange, pet
 * mixing, achievements and equipment. Every field is a blank final, so the Java language requires
 * each one to be definitely assigned exactly once during class initialization. Other code reads
 * them as AndroidText.NAME with no instance. Because none has an initializer at its declaration,
 * none is a compile-time constant: readers fetch the value at run time instead of having it
 * inlined, and the first such read triggers initialization of this class.
 */
package caltetec.android.main;

/**
 * Declares the static string constants used for the text of the top list,
 * almanac, monster, player, social, empire, farm, shop, exchange, pet and
 * other screens.
 */
public class AndroidText {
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
}
