/*
 * Turns each binary server reply into client state and screen changes: the first byte picks a
 * case, and that case runs the matching World decoder, which fills Vector or StringBuffer
 * out-parameters and may leave text in Common.error. The case then shows an alert, builds a panel
 * and places it with setLayout, addLayout or closeAllLayout, or posts a Message to one of the
 * view's Handlers so the panel refresh runs later on that Handler's thread. Many static fields
 * link a request to its reply. Values such as searchType, viewType, sendMailType,
 * sendBindMailType, marketPage and buyOrderPage must be set before the request goes out, because
 * the matching case reads them to choose its decoder or panel. The int that handleResponse returns
 * goes back to its caller unchanged; most cases return 0.
 */
package caltetec.android.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.drabelio.pay.OrderStatus;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.map.Map;
import caltetec.android.view.AlchemistView;
import caltetec.android.view.CharListView;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.EquipView;
import caltetec.android.view.EventMissionView;
import caltetec.android.view.FarmStoreView;
import caltetec.android.view.GameHelpImageView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.ListView_MMO2;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MailContactGMView;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MailHomePageView;
import caltetec.android.view.MailListView;
import caltetec.android.view.MailReadView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MatchReportListView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.MissionView;
import caltetec.android.view.MixPetView;
import caltetec.android.view.MonsterAlmanacView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PromotionView;
import caltetec.android.view.SettingView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;
import caltetec.android.view.WorldMapLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view is also the LayoutListener for nearly every panel it creates here, so choices made in
 * those panels come back to this class. Most state is static, so the code that sends a request and
 * this reply handler share it without holding a reference to each other.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutListener {
    /**
     * Set together with battle in cases 32 and 35, so both always point to the same newly decoded
     * Battle object.
     */
    public static Battle Cache_battle;
    /**
     * Holds a copy of World.activityList as an array, stored when an activity list reply (case 91,
     * result 0) has at least one entry.
     */
    public static ActivityData[] actionNoticeAbList;
    /**
     * Holds the activity whose details were last decoded in case 91. The jump button's click
     * listener reads this field when it is clicked, not when it is built, so it sees whatever case
     * 91 stored most recently.
     */
    static ActivityData ad;
    /**
     * While this is null, battle poll replies (cases 30 and 36) are dropped and return 0. Cases 32
     * and 35 replace it only when the decoder returns a non-null Battle.
     */
    public static Battle battle;
    /**
     * Page index for buy-order browsing; case 95 steps it back by one when a later page comes back
     * empty, so the index stays on the last page that had rows.
     */
    public static int buyOrderPage;
    /**
     * Compared with 7 in case 126 and in the default branch, and with 38 in case 58, to choose the
     * return code or the bind-info handling.
     */
    public static int gStage = 2;
    /**
     * Receives Common.error when a region login fails with code -45.
     */
    public static String gotoUrl = "";
    /**
     * Becomes true when the last region-login decode returned a non-negative result, and false
     * otherwise.
     */
    public static boolean isRegionLogin;
    public static Context mainContext;
    /**
     * Page index for market searches; case 93 moves it back by one when a page after the first
     * comes back empty.
     */
    public static int marketPage;
    /**
     * Always the list from the most recent arena reply, whatever result code came with it.
     */
    public static Vector recordresult;
    /**
     * Chooses the decoder for case 50: 3 and 2 read wedding lists, 0 reads the home-application
     * list, and 1 reads bless counts. Any other value decodes nothing and the case returns 0.
     */
    public static byte searchType;
    /**
     * Created when the class is initialised, so it runs on the Looper of the thread that first
     * loads MainView. It acts only on what 0 with a non-null FarmStoreView in obj, and then
     * refreshes the store, bag and money in that order. Any other message is ignored.
     */
    public static Handler FarmAndHomeStoreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && msg.obj != null) {
                FarmStoreView storeView = (FarmStoreView) msg.obj;
                storeView.updateFarmStroe();
                storeView.refreshBag();
                storeView.refershMoney();
            }
        }
    };
    /**
     * Indexed by race minus one, so only races 1 to 4 have a spring sprite. The race check in case
     * 13 keeps the index inside the four entries. For example, race 3 with sex 0 uses
     * npc_9017.spr, and race 3 with any other sex uses npc_9018.spr from the woman array.
     */
    public static final String[] SPRING_SPRITE_MAN_PATH = {"npc_9013.spr", "npc_9015.spr", "npc_9017.spr",
            "npc_9019.spr"};
    public static final String[] SPRING_SPRITE_WOMAN_PATH = {"npc_9014.spr", "npc_9016.spr", "npc_9018.spr",
            "npc_9020.spr"};
    /**
     * Set to 0 by the activity jump button just before it queues a jump control.
     */
    public static long nextSyncTime = 0L;
    /**
     * Passed to the create-character and delete-character decoders, which update it in place. A
     * failed region login sets it to null.
     */
    public static Vector playerCharaList = new Vector();
    /**
     * When true and a type 60 login succeeds, the server URL is taken from Common.serverID's
     * ServerInfo. A failed login sets it back to false.
     */
    public static boolean isUseLastLoginStage = false;
    /**
     * One of HTTP_SERVER and TCP_SERVER is replaced after a last-login-stage type 60 login:
     * TCP_SERVER when Common.connMode is 1, and HTTP_SERVER otherwise.
     */
    public static String HTTP_SERVER = "http://203.0.113.10:9090/m/h?";
    public static String TCP_SERVER = "socket://203.0.113.10:5070";
    /**
     * Overwritten by both battle poll replies and battle reward replies, so it always holds the
     * text of the latest of the two.
     */
    public static String battleRewardMessage = null;
    /**
     * Replaced on every item-info reply with Vector.clone, a shallow copy: later changes to the
     * decoder's list do not affect it, but the Item objects are shared.
     */
    public static Vector<Item> Getitemlist = new Vector<Item>();
    /**
     * Set to 1 when a promotion reply opens the social view's friend list.
     */
    public static int friendListType = -1;
    /**
     * Set to true after a pet info panel opens, and to false after a mail, top-list or arena
     * player panel opens. A viewType 1 player panel leaves it unchanged.
     */
    public static boolean isnearinfo = true;
    /**
     * Set to true whenever bit value 2 appears in the region-login result. Nothing in
     * handleResponse sets it back to false.
     */
    public static boolean isRegister = false;
    /**
     * Replaced by a new SocialView in case 38 (result 3) and case 118 (result 1). Case 33 reads
     * its aren field when a level-up is pending, so it must be non-null at that point.
     */
    public static SocialView socialView = null;
    /**
     * Chooses the decoder for case 115: 0 uses responseSendBindMail, 1 and 4 use
     * responseSendBindImeiMail. Any other value shows nothing.
     */
    public static byte sendBindMailType = 0;
    /**
     * Mission id that case 81 looks up with Mission.getMyMission when it builds the reward panel.
     */
    public static int selectMissionID = 0;
    /**
     * Consumed by the next world update (case 13), which clears it and posts what 0 to
     * updateMainLayoutHandler. Control updates (cases 15 and 106) read it to send another world
     * update but leave it set.
     */
    public static boolean needrefrsh = false;
    /**
     * Reassigned whenever the first layout is found to be a type 18 or type 48 panel, and when a
     * pet info panel is created. Later cases use it through the current first layout, not through
     * an older value.
     */
    public static PlayerInfoView playerInfoLayout = null;
    /**
     * One-shot flag: the next control update sends a world update with a fixed mask and then
     * clears it.
     */
    public static boolean ispower_reset_mission = false;
    /**
     * Chooses the player-info panel type in case 41: 1 gives 54, 0 gives 62, 3 gives 275. Any
     * other value opens no panel.
     */
    public static byte viewType = 0;
    /**
     * 1 makes case 21 treat the first layout as a MailContactGMView; any other value makes it
     * treat the first layout as a MailContactPlayerView.
     */
    public static byte sendMailType = 1;
    /**
     * 0 means the first page, so list objects are replaced; a higher page appends the new objects
     * to those already loaded.
     */
    public static int browsePlayerListPage = 0;
    public static int topListType = 1;
    /**
     * Cleared after every arena reply except result 28, which returns before reaching that line.
     */
    public static boolean istab = false;
    /**
     * Set to true when an arena reply with result 9 opens an opponent info panel.
     */
    public static boolean isArenainfo = false;
    /**
     * Created by case 28 when result is 1. All three of its buttons read this field when clicked
     * and pass it to decHandler with what 38, so the value at click time is the panel that gets
     * dismissed.
     */
    MessageTableMix SubPasswordinfoLayer;
    /**
     * Detail panel built by case 91 for an activity without a third-level list. It is posted to
     * addHandler with what 38 whenever it is non-null.
     */
    MessageTableMix activityDetailLayout;
    /**
     * Last game-help panel with buttons. Its buttons dismiss it through decHandler when this field
     * is set, and call closeAllLayout when it is null.
     */
    MessageTableMix gameHelpSelectLayout;
    /**
     * Reads the first layout again when the message is handled, not when it is posted, because the
     * top panel may change in between. It calls initSetProtectLock only if that layout is still
     * type 123, which it casts to SettingView.
     */
    private Handler updateSetLayoutHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (getFirstLayout() != null) {
                if (getFirstLayout().type == 123) {
                    ((SettingView) getFirstLayout()).initSetProtectLock();
                }
            }
        }
    };
    /**
     * When set, a character-list reply (case 54) tells it to show roles, even if decoding failed.
     */
    CharListView charlistView = null;
    /**
     * Replaced as a whole by each top-list reply (case 73) with the monster list that the decoder
     * filled.
     */
    public Vector<MonsterOnTopList> firstKillChooseList = new Vector<MonsterOnTopList>();
    /**
     * Set to 11 by the game-help map button after it queues a jump control.
     */
    public int layoutNextStage = 0;

    /**
     * Reads data[0] as the reply type and runs only the case that matches. A null or empty array
     * skips everything and returns 0. Each case's return value goes back to the caller unchanged:
     * 0 in most cases, other fixed codes such as 10, 15, 25 or 28 in some, the decoder's own
     * result in others, and -100 for an unknown type when the region fallback does not apply.
     */
    public int handleResponse(byte[] data) {
        if (data != null && data.length > 0) {
            // A Java byte is signed, so a type above 127 would read as negative and go to the
            // default branch. Every case label here lies between 12 and 127.
            byte retType = data[0];
            switch (retType) {
                case 12:
                case 72:
                    // Types 12 and 72 share the soft-sync decoder, and its result is returned as
                    // is.
                    return World.responseSoftSync(data);
                case 13: {
                    int ret = World.responseWorldUpdateNew(data);
                    // The first world update after a player object exists also sends a status
                    // request for that player's id. Setting clientlogin stops later updates from
                    // sending it again.
                    if (!World.clientlogin && World.myPlayer != null) {
                        String request = World.requestChartBoostStatus(((Player) World.myPlayer).id);
                        World.doSend(request);
                        World.clientlogin = true;
                    }
                    // The flag is cleared before the refresh is posted, so each flag set causes
                    // exactly one main-layout refresh.
                    if (needrefrsh) {
                        needrefrsh = false;
                        updateMainLayoutHandler.sendEmptyMessage(0);
                    }
                    // EquipView.issort is a one-shot request: it is cleared here, and the store
                    // reload below runs only for the update that consumed it.
                    boolean isReset = false;
                    if (EquipView.issort) {
                        EquipView.issort = false;
                        isReset = true;
                    }
                    if (isReset) {
                        // Only a PlayerInfoView (type 18) showing its type 34 child (an EquipView)
                        // reloads. Any other top panel just lets the sort flag lapse.
                        if (getFirstLayout() != null && getFirstLayout().type == 18) {
                            playerInfoLayout = (PlayerInfoView) getFirstLayout();

                            if (playerInfoLayout.currentLayoutchild != null && playerInfoLayout.currentLayoutchild.type == 34) {
                                // With no store selected (currentStoreID -1), playerInfoHandler
                                // gets what 101. Otherwise the selected store is requested again.
                                if (PlayerBag.currentStoreID == -1) {
                                    Message msgs = playerInfoHandler.obtainMessage(101, null);
                                    playerInfoHandler.sendMessage(msgs);
                                } else {
                                    EquipView equipView = (EquipView) playerInfoLayout.currentLayoutchild;
                                    // Every store tab is marked as not loaded, so each one
                                    // reloads. Case 42 sets the flag back to true only for the
                                    // store that came back.
                                    for (int i = 0; i < equipView.storeLoaded.length; i++) {
                                        equipView.storeLoaded[i] = false;
                                    }
                                    World.doSend(World.requestBrowsePlayerStore(PlayerBag.currentStoreID));
                                    // The loading state uses 42, the same number as the case that
                                    // decodes the store reply.
                                    MainView.setLoadingConnState(42);
                                }
                            }
                        }
                    }
                    // 同步精灵图片
                    try {
                        World.myPlayer.refreshWorldSprite();
                    } catch (Exception ex) {
                        Common.log3("error", "error :" + ex.toString());
                    }
                    if (World.isInSpring()) {
                        // In a spring map, every non-NPC model with race 1 to 4 shows its spring
                        // sprite. The hot sprite is built once per model and reused on later
                        // updates.
                        Enumeration models = World.getAllModel();
                        while (models.hasMoreElements()) {
                            Model model = (Model) models.nextElement();
                            if (model instanceof NPC) {
                                continue;
                            }

                            // Skips models whose race is below 1 or above 4, so race - 1 always
                            // indexes the four-entry arrays. For example, race 0 gives -1 and race
                            // 5 gives 5; both are skipped.
                            if (model.race - 1 < 0 || model.race > 4) {
                                continue;
                            }
                            if (model.hotSprite == null) {
                                if (model.sex == 0) {
                                    model.hotSprite = GameSprite.createSprite("ani/spr/", SPRING_SPRITE_MAN_PATH[model.race - 1], model);
                                } else {
                                    model.hotSprite = GameSprite.createSprite("ani/spr/", SPRING_SPRITE_WOMAN_PATH[model.race - 1], model);
                                }
                            }
                            // The original sprite is saved only when nothing is saved yet.
                            // Repeated spring updates would otherwise overwrite it with the hot
                            // sprite and lose the normal one.
                            if (model.tempSprite == null) {
                                model.tempSprite = model.playerSprite;
                            }
                            model.playerSprite = model.hotSprite;
                        }
                    } else {
                        // Outside a spring map, every model that was swapped gets its original
                        // sprite back and its saved slot cleared. Models never swapped have a null
                        // tempSprite and are left as they are. hotSprite is kept for the next
                        // spring visit.
                        Enumeration models = World.getAllModel();
                        while (models.hasMoreElements()) {
                            Model model = (Model) models.nextElement();

                            if (model.tempSprite != null) {
                                model.playerSprite = model.tempSprite;
                                model.tempSprite = null;
                            }
                        }
                    }

                    return ret;
                }
                case 15:
                case 106: {
                    Vector list = new Vector();
                    StringBuffer buffer = new StringBuffer();
                    // Common.error is cleared before decoding, so text from an earlier reply
                    // cannot show up as this reply's message.
                    Common.error = "";
                    int result = World.responseControlUpdate(data, list, buffer);
                    // A pending reset request sends one world update with a fixed mask and then
                    // clears the flag, so it fires only once.
                    if (ispower_reset_mission) {
                        World.doSend(World.requestWorldUpdate(536870912, null, false, false));
                        ispower_reset_mission = false;
                    }
                    // A shop id of -1 drops the skill list. Otherwise a skill list that is still
                    // present rebuilds the skill-shop panel for the current shop's type.
                    if (World.shopID == -1) {
                        World.shopSkillList = null;
                    }
                    if (World.shopSkillList != null) {
                        initSkillShopLayer(World.getShopTypeByID(World.shopID));
                    }
                    // Records whether the equip tab was on top, so the result text below uses the
                    // box-use toast instead of the plain toast.
                    boolean isEquipView = false;
                    if (getFirstLayout() != null) {
                        // The assignment inside the condition refreshes playerInfoLayout before
                        // its child is checked. A type 34 child gets what 0 with the EquipView,
                        // and also what 101 first when no store is selected. A type 29 child gets
                        // what 29.
                        if (getFirstLayout().type == 18
                                && (playerInfoLayout = (PlayerInfoView) getFirstLayout()).currentLayoutchild != null) {
                            if (playerInfoLayout.currentLayoutchild.type == 34) {
                                if (PlayerBag.currentStoreID == -1) {
                                    Message msgs = playerInfoHandler.obtainMessage(101, null);
                                    playerInfoHandler.sendMessage(msgs);
                                }
                                Message msg = playerInfoHandler.obtainMessage(0,
                                        (EquipView) playerInfoLayout.currentLayoutchild);
                                playerInfoHandler.sendMessage(msg);
                                isEquipView = true;
                            } else if (playerInfoLayout.currentLayoutchild.type == 29) {
                                Message msg = playerInfoHandler.obtainMessage(29, playerInfoLayout.currentLayoutchild);
                                playerInfoHandler.sendMessage(msg);
                            }
                        }
                        // When a type 48 panel shows a type 49 child, every panel is closed after
                        // the control update.
                        if (getFirstLayout().type == 48
                                && (playerInfoLayout = (PlayerInfoView) getFirstLayout()).currentLayoutchild != null
                                && playerInfoLayout.currentLayoutchild.type == 49) {
                            closeAllLayout();
                        }
                    }
                    // World.itemList is cleared after each control update, and in the same way
                    // after mail-use and battle-reward replies.
                    World.itemList = null;
                    String info = buffer.toString().trim();
                    // Empty result text produces no message. Otherwise the text goes to an
                    // achievement dialog, to batch item use, or to a toast.
                    if (info.length() > 0) {
                        // Achievement rewards use a dialog with a back-to-list button, posted to
                        // addHandler with what 12 and with this view as its listener.
                        if (World.isGetAchievementReward) {
                            MessageView dialog = MessageView.getDialogMessage(mainContext, (short) 87,
                                    Common.getText(R.string.FAST_AWARD), info,
                                    Common.getText(R.string.BACK) + Common.getText(R.string.ACHIEVEMENT_LIST), true, false);
                            if (dialog != null) {
                                dialog.setListener(this);
                                Message msg = addHandler.obtainMessage(12, dialog);
                                addHandler.sendMessage(msg);
                            }
                        } else {
                            // 去掉 "[[標題]]\n" 形式的標題前綴
                            int start = info.indexOf("[[");
                            int end = -1;
                            if (start >= 0) {
                                end = info.indexOf("]]\n", start);
                            }
                            String title;
                            // Example: info "[[Reward]]\nGot 5 gold" gives start 0 and end 8, so
                            // title is "Reward" and info becomes "Got 5 gold" (starting at index
                            // 11). Without "[[", or without a later "]]\n", end stays -1, the
                            // title falls back to the system text, and info is left whole.
                            if (end > 0) {
                                title = info.substring(start + 2, end);
                                info = info.substring(end + 3);
                            } else {
                                title = Common.getText(R.string.SYSTEM);
                            }
                            // Batch item use comes first: when isBatchUse is set, the text always
                            // goes to execUseBatchItems, even if the equip tab is open.
                            if (World.myPlayer.isBatchUse) {
                                execUseBatchItems(info);
                            } else if (isEquipView) {
                                sendUseBoxToastHandler(info);
                            } else {
                                sendToastHandler(info);
                            }
                        }
                    }
                    // The achievement flag is cleared after every control update, including ones
                    // that returned no text.
                    World.isGetAchievementReward = false;
                    if (getFirstLayout() != null) {
                        // An alchemist panel on top is refreshed through
                        // updateAlchemistLayoutHandler, with its layout type as the message what.
                        // A farm store on top is refreshed through FarmAndHomeStoreHandler with
                        // what 0.
                        if (getFirstLayout() instanceof AlchemistView) {
                            updateAlchemistLayoutHandler.sendEmptyMessage(getFirstLayout().type);
                        }
                        if (getFirstLayout() instanceof FarmStoreView) {
                            FarmStoreView farmStore = (FarmStoreView) MainActivity.mainView.getFirstLayout();
                            Message msg = FarmAndHomeStoreHandler.obtainMessage(0, farmStore);
                            FarmAndHomeStoreHandler.sendMessage(msg);
                        }
                    }
                    // The mask adds bit value 0x40000000 to the login block. needrefrsh stays set
                    // here, so the world update that comes back (case 13) clears it and refreshes
                    // the main layout.
                    if (needrefrsh) {
                        World.doSend(World.requestWorldUpdate(World.getLoginBlock() | 0x40000000, null, true, false));
                    }
                    return result;
                }
                // Type 18 replies are accepted and ignored.
                case 18:
                    return 0;
                case 20: {
                    // A mailRequestType of 100 marks the mailbox home-page request, the same one
                    // that case 22 sends with (byte) 100. The unread flag is cleared and
                    // updateMainLayoutHandler gets what 9 before the reply is decoded.
                    if (World.mailRequestType == 100) {
                        World.hasNewMail = false;
                        updateMainLayoutHandler.sendEmptyMessage(9);
                        Vector decodeResult = new Vector();
                        int result = World.responseMailSystem(data, decodeResult);
                        if (result < 0) {
                            alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                            return 0;
                        }
                        if (decodeResult.size() == 0) {
                            alertLayer(Common.getText(R.string.ERROR), AndroidText.TEXT_GET_MAIL_SYSTEM_FAIL, false);
                            return 0;
                        }
                        // The three arrays line up by index. A GM entry (mail.type -1) gets type
                        // 1, contactID -1 and is counted in gmCount. Any other entry gets type 0,
                        // and its mail.type becomes the contact id. For example, a GM entry with 2
                        // unread followed by a player entry 7 gives type {1,0}, contactID {-1,7}
                        // and gmCount 1. A null entry leaves a null title and zeros.
                        String[] strArray = new String[decodeResult.size()];
                        int[] type = new int[decodeResult.size()];
                        int[] contactID = new int[decodeResult.size()];
                        int gmCount = 0;
                        for (int i = 0; i < decodeResult.size(); i++) {
                            MailModel mail = (MailModel) decodeResult.elementAt(i);
                            if (mail != null) {
                                strArray[i] = mail.title;
                                if (mail.unReadNum > 0) {
                                    strArray[i] = strArray[i] + "(" + mail.unReadNum + Common.getText(R.string.MAIL_QUANTIFIER) + AndroidText.TEXT_MAIL_UNREAD + ")";
                                }
                                if (mail.type == -1) {
                                    type[i] = 1;
                                    contactID[i] = -1;
                                    gmCount++;
                                } else {
                                    contactID[i] = mail.type;
                                    type[i] = 0;
                                }
                            }
                        }

                        MailHomePageView ml = new MailHomePageView(mainContext, strArray, type, gmCount, contactID);
                        ml.setListener(this);
                        setLayout(ml);
                        return 0;
                    } else {
                        Vector mail = new Vector();
                        int result = World.responseBrowseMailbox(data, mail);
                        if (result < 0) {
                            alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                            return 0;
                        }

                        // A normal mailbox page is handed to updateDataHandler with what 20, and
                        // the case returns 10 instead of 0.
                        Message msg = updateDataHandler.obtainMessage(20, mail);
                        updateDataHandler.sendMessage(msg);
                        return 10;
                    }
                }
                case 21: {
                    StringBuffer buffer = new StringBuffer();
                    int result = World.responseSendMail(data, buffer);

                    // Result 0 only shows the server text. Result 10 refreshes the compose panel,
                    // closes every panel, and then shows the text. Any other result is returned
                    // without showing anything.
                    if (result == 0) {
                        alertLayer(Common.getText(R.string.INFO), buffer.toString(), false);
                    } else if (result == 10) {
                        // Precondition: the first layout must match sendMailType, because the cast
                        // is made before the null check. The message is posted with what 1259
                        // before closeAllLayout, so the handler still gets the compose panel after
                        // it leaves the stack.
                        if (sendMailType == 1) {
                            MailContactGMView ml1 = (MailContactGMView) getFirstLayout();
                            if (ml1 != null) {
                                Message msgs = updateDataHandler.obtainMessage(1259, ml1);
                                updateDataHandler.sendMessage(msgs);
                            }
                        } else {
                            MailContactPlayerView ml2 = (MailContactPlayerView) getFirstLayout();
                            if (ml2 != null) {
                                Message msgs = updateDataHandler.obtainMessage(1259, ml2);
                                updateDataHandler.sendMessage(msgs);
                            }
                        }
                        closeAllLayout();
                        alertLayer(Common.getText(R.string.INFO), buffer.toString(), false);
                    }
                    return result;
                }
                case 22: {
                    StringBuffer buffer = new StringBuffer();
                    int result = World.responseUseMail(data, buffer);
                    World.itemList = null;

                    String info = buffer.toString().trim();
                    // Accept-and-delete takes two round trips. The first reply, after attachments
                    // are received, sends a delete request (mode 4) for World.mailID. The second
                    // reply, whose text equals DELETE_SUCCESS, clears the flag, shows a combined
                    // message, removes the top panel, refreshes the panel below it, and reloads
                    // the mailbox home page. The match is on the exact localised text, so the
                    // decoder's string must equal that resource.
                    if (World.acceptAndDelete) { // 接收并刪除
                        if (Common.getText(R.string.DELETE_SUCCESS).equals(info)) { // 刪除信息成功
                            World.acceptAndDelete = false;
                            info = Common.getText(R.string.INCEPT_SUCCESS) + " " + Common.getText(R.string.DELETE_SUCCESS);
                            deleteLayout(getFirstLayout());
                            // deleteLayout runs first, so getFirstLayout here already returns the
                            // panel that was below the removed one.
                            Message msg = updateDataHandler.obtainMessage(1258, getFirstLayout());
                            updateDataHandler.sendMessage(msg);
                            alertLayer(Common.getText(R.string.INFO), info, false);
                            // 刷新首頁郵件訊息
                            String request = World.requestBrowseMailbox(0, (byte) 100, -1);
                            World.doSend(request);
                            setLoadingConnState(20);
                        } else {
                            // 裝備、道具接收完畢
                            String encode = World.requestUseMail((byte) 4, World.mailID); // 刪除信息
                            // The loading state is set before the delete request is sent, so the
                            // case 22 wait is already in place when the request goes out.
                            setLoadingConnState(22);
                            World.doSend(encode);
                        }
                        return result;
                    }
                    // A plain delete or receive closes the read panel if it is on top. The panel
                    // below must then be a MailListView, because it is cast directly. It gets what
                    // 1258 after a delete or what 1264 after a receive.
                    if (Common.getText(R.string.DELETE_SUCCESS).equals(info)) { // 刪除信息成功
                        if (getFirstLayout() != null) {
                            if (getFirstLayout() instanceof MailReadView) {
                                deleteLayout(getFirstLayout());
                            }
                            MailListView mailListView = (MailListView) getFirstLayout();
                            Message msg = updateDataHandler.obtainMessage(1258, mailListView);
                            updateDataHandler.sendMessage(msg);
                        }
                    }
                    if (Common.getText(R.string.INCEPT_SUCCESS).equals(info)) { // 接收信息成功
                        if (getFirstLayout() != null) {
                            if (getFirstLayout() instanceof MailReadView) {
                                deleteLayout(getFirstLayout());
                            }
                            MailListView mailListView = (MailListView) getFirstLayout();
                            Message msg = updateDataHandler.obtainMessage(1264, mailListView);
                            updateDataHandler.sendMessage(msg);
                        }
                    }
                    // The result text is always shown as a toast here, even when it matched
                    // neither the delete text nor the receive text.
                    sendToastHandler(info);
                    return result;
                }
                case 25: {
                    Vector list = new Vector();
                    World.responseBrowseCountryWarList(data, list);
                    // An empty country-war list shows a none-found tip instead of opening the list
                    // panel.
                    if (list.size() == 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NONE) + Common.getText(R.string.COUNTRY_WAR_LIST), false);
                        return 0;
                    }
                    initCountryListUI(list);
                    return 0;
                }
                case 26: {
                    // The decoder's result doubles as a count: negative is an error, 0 means no
                    // world war, and a positive value posts what 26 to updateDataHandler.
                    int result = World.responseBrowseWorldWarList(data);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        return 0;
                    }
                    if (result == 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.getText(R.string.NO_WORLD_WAR), false);
                        return 0;
                    }
                    updateDataHandler.sendEmptyMessage(26);
                    return 0;
                }
                case 27: {
                    Vector list = new Vector();
                    int result = World.responseBrowseWorldWarInfo(data, list);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        return 0;
                    }
                    ListView_MMO2 worldWarInfoList = null;
                    // The decoder's result picks the view: 1 gives a text history, 2 a war report
                    // table, 3 a node table. Any other non-negative result shows nothing.
                    if (result == 1) {// 世界戰歷史
                        if (list.size() <= 0) {
                            return 0;
                        }
                        StringBuffer info1 = new StringBuffer();
                        int index = 1;
                        // Only countries with isJoin 1 are listed, numbered from 1. For example,
                        // [A joined, B not, C joined] gives "1.A\n2.C\n". If no country joined,
                        // the string is empty and nothing is posted.
                        for (int i = 0; i < list.size(); i++) {
                            Country temp = (Country) list.elementAt(i);
                            if (temp != null && temp.isJoin == 1) {
                                info1.append(index + ".");
                                info1.append(temp.countryName);
                                info1.append("\n");
                                index++;
                            }
                        }

                        String message = info1.toString();
                        if (message != null && !"".equals(message)) {
                            Message msg = updateDataHandler.obtainMessage(1265, message);
                            updateDataHandler.sendMessage(msg);
                        }
                    } else if (result == 2) {// 戰報
                        if (list.size() <= 0) {
                            return 0;
                        }

                        String[] list0 = new String[3];

                        list0[0] = Common.getText(R.string.COUNTRY_NAME);
                        list0[1] = Common.getText(R.string.HOLD_RATE);
                        list0[2] = Common.getText(R.string.ARMY_VALUE);

                        // Each row is taken from the decoder's String[] entries as they are. A
                        // null entry leaves that row as three nulls instead of skipping it.
                        String[][] content = new String[list.size()][3];
                        for (int i = 0; i < list.size(); i++) {
                            String[] temp = (String[]) list.elementAt(i);
                            if (temp != null) {
                                content[i] = temp;
                            }
                        }
                        // Both tables use columns that add up to 300 (150+75+75 here, 120+120+60
                        // for nodes).
                        int[] columnWidth = {150, 75, 75};
                        worldWarInfoList = ListView_MMO2.returnFullList(mainContext, (short) 83,
                                Common.getText(R.string.WORLD_WAR_REVIEW), columnWidth, list0, content, 0);
                    } else if (result == 3) {// 據點
                        if (list.size() <= 0) {
                            return 0;
                        }

                        String[] list0 = new String[3];
                        list0[0] = Common.getText(R.string.NODE);
                        list0[1] = Common.getText(R.string.COUNTRY_NAME);
                        list0[2] = Common.getText(R.string.COORD);

                        String[][] content = new String[list.size()][3];
                        for (int i = 0; i < list.size(); i++) {
                            String[] temp = (String[]) list.elementAt(i);
                            if (temp != null) {
                                content[i] = temp;
                            }
                        }
                        int[] columnWidth = {120, 120, 60};
                        worldWarInfoList = ListView_MMO2.returnFullList(mainContext, (short) 84,
                                Common.getText(R.string.WORLD_WAR_NODE_INFO), columnWidth, list0, content, 0);
                    }

                    if (worldWarInfoList != null) {
                        worldWarInfoList.setListener(this);
                        addLayout(worldWarInfoList);
                    }
                    return 0;
                }
                case 28: {
                    int result = World.responseSubPasword(data);
                    // Non-negative results are sub-password outcomes; a negative result shows
                    // Common.error as an error.
                    if (result >= 0) {
                        if (result == 1) {//管理密碼設定成功
                            {
                                // Result 1 sets bit values 8 and 0x10 in accountStatus, marks the
                                // sub-password as verified, stores the user name and the server
                                // text, and saves at once, before the user picks an option.
                                Common.accountStatus |= 8;
                                Common.accountStatus |= 0x10;
                                Common.subPasswordOK = true;
                                World.subPasswordUID = World.username;
                                World.subPasswordInfo = Common.error;
                                Common.saveSystem();
                                String info = Common.returnColorString(Common.error) + Common.getText(R.string.SMS_SAVE) + Common.getText(R.string.SUB_PASSWORD_SAVE) + "?";
                                Button yesButton = new Button(mainContext);
                                StateListDrawable btnDraw = new StateListDrawable();
                                btnDraw.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
                                btnDraw.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
                                yesButton.setBackgroundDrawable(btnDraw);
                                // Save and don't-save both dismiss the panel through decHandler
                                // with what 38 and then close all panels, so in the code shown
                                // they behave the same.
                                yesButton.setOnClickListener(new OnClickListener() {
                                    public void onClick(View v) {
                                        Message msgDec = decHandler.obtainMessage(38, SubPasswordinfoLayer);
                                        decHandler.sendMessage(msgDec);
                                        MainView.this.closeAllLayout();
                                    }
                                });
                                Vector<View> confirmList = new Vector<View>();

                                yesButton.setText(Common.getText(R.string.SUB_PASSWORD_SAVE));
                                yesButton.setTextColor(Color.BLACK);
                                yesButton.setTextSize(Common.TEXT_SIZE_16);
                                yesButton.setGravity(Gravity.CENTER);
                                confirmList.add(yesButton);

                                Button noButton = new Button(mainContext);
                                StateListDrawable imgDraw = new StateListDrawable();
                                imgDraw.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
                                imgDraw.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
                                noButton.setBackgroundDrawable(imgDraw);
                                noButton.setText(Common.getText(R.string.SUB_PASSWORD_NO_SAVE));
                                noButton.setTextColor(Color.BLACK);
                                noButton.setTextSize(Common.TEXT_SIZE_16);
                                noButton.setGravity(Gravity.CENTER);
                                noButton.setOnClickListener(new OnClickListener() {
                                    public void onClick(View v) {
                                        Message msgDec = decHandler.obtainMessage(38, SubPasswordinfoLayer);
                                        decHandler.sendMessage(msgDec);
                                        MainView.this.closeAllLayout();
                                    }
                                });
                                confirmList.add(noButton);

                                Button msgButton = new Button(mainContext);
                                StateListDrawable messageDraw = new StateListDrawable();
                                messageDraw.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
                                messageDraw.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
                                msgButton.setBackgroundDrawable(messageDraw);
                                msgButton.setText(AndroidText.TEXT_PROTECTION_LOCK_USE);
                                msgButton.setTextColor(Color.BLACK);
                                msgButton.setTextSize(Common.TEXT_SIZE_16);
                                msgButton.setGravity(Gravity.CENTER);
                                // This button closes all panels before it posts the dismissal and
                                // shows the detail alert, so the new alert is not removed by the
                                // close.
                                msgButton.setOnClickListener(new OnClickListener() {
                                    public void onClick(View v) {
                                        closeAllLayout();
                                        Message msgDec = decHandler.obtainMessage(38, SubPasswordinfoLayer);
                                        decHandler.sendMessage(msgDec);
                                        alertLayer(Common.getText(R.string.INFO), Common.getText(R.string.SUB_PASSWORD_DETAIL), false);
                                    }
                                });

                                confirmList.add(msgButton);

                                // The panel is stored in the field before any button can be
                                // clicked, and the click listeners read the field then.
                                SubPasswordinfoLayer = MessageTableMix.getNormalView(mainContext, (short) 56, AndroidText.TEXT_OPEN_PROTECTION_LOCK_SUCC, info, 0, confirmList);
                                if (SubPasswordinfoLayer != null) {
                                    Message msg = addHandler.obtainMessage(38, SubPasswordinfoLayer);
                                    // The listener is attached after the message is obtained but
                                    // before it is sent, so the panel is fully set up when
                                    // addHandler shows it.
                                    SubPasswordinfoLayer.setListener(this);
                                    addHandler.sendMessage(msg);
                                }
                                // Result 1 returns here, so its text appears only in the panel and
                                // is not added to the system chat.
                                return 0;
                            }
                        } else if (result == 2) {  // 登入管理密碼驗證成功
                            // Result 2 marks the sub-password as verified. If the settings panel
                            // (type 123) is on top, its lock controls are refreshed through
                            // updateSetLayoutHandler.
                            Common.subPasswordOK = true;
                            if (getFirstLayout() != null && getFirstLayout().type == 123) {
                                updateSetLayoutHandler.sendEmptyMessage(0);
                            }
                        } else if (result == 3) {
                            // Results 3 and 4 set or clear bit value 0x10 and keep every other
                            // bit. For example, accountStatus 0x18 becomes 0x08 after result 4.
                            Common.accountStatus |= 0x10;
                        } else if (result == 4) {
                            Common.accountStatus &= ~0x10;
                        }
                        // Every non-negative result other than 1 adds the server text to the
                        // system chat.
                        ChatMessageView.addSystemChat(Common.error);
                        return 0;
                    } else {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        return 0;
                    }
                }
                case 30:
                case 36: {
                    // Poll replies that arrive with no active battle are dropped, and the case
                    // returns 0.
                    if (battle == null) {
                        return 0;
                    }
                    StringBuffer buffer = new StringBuffer();
                    int result = World.responseBattlePoll(data, buffer);
                    battleRewardMessage = buffer.toString();
                    return result;
                }
                case 32:
                case 35: {
                    // Battle data is cleared before decoding, so it is cleared even when the reply
                    // is then rejected or empty.
                    clearBattleData();
                    Vector list = new Vector();
                    if (World.responseBattleUpdate(data, list) < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        return 0;
                    }
                    if (list.size() <= 0) {
                        return 0;
                    }
                    Battle newBattle = (Battle) list.elementAt(0);
                    if (newBattle == null) {
                        return 0;
                    }
                    battle = newBattle;
                    Cache_battle = newBattle;
                    // After a battle is stored, the return code is 28 when World.battleState is 5
                    // and 25 otherwise.
                    if (World.battleState != 5) {
                        return 25;
                    }
                    return 28;
                }
                case 33: {
                    StringBuffer buffer = new StringBuffer();
                    int result = World.responseBattleReward(data, buffer);
                    // Any reward reply ends both the war-lose state and the serial-battle state.
                    World.isWorldWarOrCountryWarLose = false;
                    World.isSerialBattle = false;
                    battleRewardMessage = buffer.toString();
                    if (World.myPlayer != null && !World.myPlayer.isDead()) {
                        Mission.isCheckMissionComplete = true;
                    }
                    // The level-up effect plays only when the flag is set, the social view has no
                    // aren, and no tutorial is running. Otherwise the flag stays set for a later
                    // reward. At level 10 or above the options view also opens, and at exactly
                    // level 20 isSkipAni is turned on and saved.
                    if (World.isLevelUp && socialView.aren == null && !World.isTutorialDoing()) {
                        World.isLevelUp = false;
                        ViewDraw.startLevelUpAni();
                        if (((Player) World.myPlayer).level >= 10) {
                            ViewDraw.openLevelOptionsView();
                        }
                        if (((Player) World.myPlayer).level == 20) {
                            Common.isSkipAni = true;
                            Common.saveSystem();
                        }
                    }
                    World.itemList = null;
                    // A negative reward result requests a world update with the login block and
                    // returns 10 instead of the error code.
                    if (result < 0) {
                        World.doSend(World.requestWorldUpdate(World.getLoginBlock(), null, false, false));
                        result = 10;
                    }
                    return result;
                }
                case 38: {
                    Vector promotionInfo = new Vector();
                    int result = World.responsePromotion(data, promotionInfo);

                    if (result < 0) {
                        alertLayer(Common.getText(R.string.INFO), Common.error, false);
                        return 0;
                    }
                    // Result 1 shows the promotion code and sends a refresh request (mode 2),
                    // waiting under state 38 for this same case.
                    if (result == 1) {
                        String s = Common.returnColorString("/cff0000/i" + PromotionView.Promotion_code + "/c");
                        String info = AndroidText.TEXT_GET_PROMOTION_TIPS_1 + s + AndroidText.TEXT_GET_PROMOTION_TIPS_2;
                        alertLayer(Common.getText(R.string.INFO), info, false);
                        String request1 = World.requestPromotion((byte) 2, null); // 刷新接口
                        World.doSend(request1);
                        setLoadingConnState(38);
                    }
                    // Result 3 opens the social view's friend list at page 0 and requests up to 20
                    // players, waiting under state 40 so the list arrives in case 40.
                    if (result == 3) {
                        SocialView.isSendPromo = true;
                        alertLayer(Common.getText(R.string.INFO), PromotionView.Promotion_code, false);
                        socialView = new SocialView(mainContext, (short) 142);
                        socialView.setListener(MainView.this);
                        setLayout(socialView);
                        friendListType = 1;
                        browsePlayerListPage = 0;
                        PromotionView.isinvitee = true;
                        String request1 = World.requestBrowsePlayer((byte) 1, (byte) 0,
                                (byte) browsePlayerListPage, (byte) 20, 0);
                        World.doSend(request1);
                        setLoadingConnState(40);
                    }
                    // The promotion data is posted to updateDataHandler with what 38 for every
                    // non-negative result, including 1 and 3.
                    Message msg = updateDataHandler.obtainMessage(38, promotionInfo);
                    updateDataHandler.sendMessage(msg);
                    return 0;
                }
                case 40: {
                    Vector list = new Vector();
                    World.responseBrowsePlayer(data, list);
                    Message msg = updateDataHandler.obtainMessage(40, list);
                    updateDataHandler.sendMessage(msg);
                    return 0;
                }
                case 41: {
                    int result = World.responseBrowsePlayerInfo(data);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        return 0;
                    }
                    if (viewType == 1) {
                        // Each viewType opens a NearbyPlayerInfoView for World.targetPlayer with
                        // its own layout type, added over the current panel instead of replacing
                        // it.
                        NearbyPlayerInfoView nearbyInfoLayout = new NearbyPlayerInfoView(mainContext, (short) 54, World.targetPlayer);
                        nearbyInfoLayout.setListener(this);
                        addLayout(nearbyInfoLayout);
                    } else if (viewType == 0) {
                        NearbyPlayerInfoView mailInfoLayout = new NearbyPlayerInfoView(mainContext, (short) 62, World.targetPlayer);
                        mailInfoLayout.setListener(this);
                        addLayout(mailInfoLayout);
                        isnearinfo = false;
                    } else if (viewType == 3) {
                        System.out.println("VIEW_TYPE_INFO_FROM_TOPLIST!!");
                        NearbyPlayerInfoView topInfoLayout = new NearbyPlayerInfoView(mainContext, (short) 275, World.targetPlayer);
                        topInfoLayout.setListener(this);
                        addLayout(topInfoLayout);
                        isnearinfo = false;
                    }
                    return 0;
                }
                case 42: {
                    Vector items = new Vector();
                    int result = World.responseBrowsePlayerStore(data, items);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        return 0;
                    }
                    PlayerBag playerBag = World.getMyplayerBag();
                    if (playerBag == null) {
                        return 0;
                    }
                    // The decoder's result is the store id, cast to byte. That store is emptied
                    // first, and then only items with slotPos 50 or more are put back. Items below
                    // slot 50 in the reply are ignored.
                    PlayerBag.currentStoreID = (byte) result;
                    playerBag.clearStore(PlayerBag.currentStoreID);
                    for (Enumeration aItem = items.elements(); aItem.hasMoreElements(); ) {
                        Item item = (Item) aItem.nextElement();
                        if (item != null && item.slotPos >= 50) {
                            playerBag.setItem(item);
                        }
                    }

                    // Store 3 opens a farm-and-home store panel with 50 passed as the last
                    // constructor argument. Stores 0 to 2 mark their tab as loaded and refresh an
                    // open equip tab, using the EquipView's own type as the message what. Any
                    // other store only updates the bag.
                    if (result == 3) {
                        FarmStoreView farm_home = new FarmStoreView(mainContext, (short) 154, items, 50);
                        farm_home.setListener(this);
                        setLayout(farm_home);
                    } else {
                        MMO2LayOut layoutt = getFirstLayout();
                        if (layoutt != null && layoutt.type == 18) {
                            PlayerInfoView infoView = (PlayerInfoView) layoutt;
                            if (infoView.currentLayoutchild != null && infoView.currentLayoutchild.type == 34) {
                                EquipView equipView = (EquipView) infoView.currentLayoutchild;
                                if (result >= 0 && result < 3) {
                                    equipView.storeLoaded[result] = true;
                                    Message msg = playerInfoHandler.obtainMessage(equipView.type, equipView);
                                    playerInfoHandler.sendMessage(msg);
                                }
                            }
                        }
                    }
                    return 0;
                }
                case 43: {
                    StringBuffer error = new StringBuffer();

                    int petResult = World.responseBrowsePetInfo(data, error);
                    if (petResult < 0) {
                        alertLayer(Common.getText(R.string.TIPS), error.toString(), false);
                        return 0;
                    }
                    // The pet's sprite is built before the info panel, so the panel gets a ready
                    // sprite.
                    World.targetPet.playerSprite = World.targetPet.createPetSprite(false);

                    // Pet info is shown in a type 48 PlayerInfoView with pet skills enabled. It is
                    // stored in playerInfoLayout, which later control updates check.
                    playerInfoLayout = new PlayerInfoView(mainContext, (short) 48, World.targetPet, World.targetSkillList);
                    playerInfoLayout.setShowPetSkill(true);
                    playerInfoLayout.initLayout(11);
                    playerInfoLayout.setListener(this);

                    MainActivity.mainView.addLayout(playerInfoLayout);
                    isnearinfo = true;
                    return 0;
                }
                case 44: {
                    Vector combineInfo = new Vector();
                    int result = World.responseBrowseCombineInfo(data, combineInfo);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                        // On error, a MixPetView on top puts its pets back in their starting
                        // positions with initPetPos.
                        if (getFirstLayout() == null) {
                            return 0;
                        }
                        MMO2LayOut combinePet = getFirstLayout();
                        if (combinePet instanceof MixPetView) {
                            ((MixPetView) combinePet).initPetPos();
                        }
                        return 0;
                    }
                    // Non-empty combine results go to updateMixPetHandler with what 0. An empty
                    // result with no error changes nothing.
                    if (combineInfo.size() > 0) {
                        Message msg = updateMixPetHandler.obtainMessage(0, combineInfo);
                        updateMixPetHandler.sendMessage(msg);
                    }
                    return 0;
                }
                case 47: {
                    Vector list = new Vector();
                    int result = World.requestBrowseMatchInfo(data, list);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                        return 0;
                    }
                    if (list.size() > 0) {
                        String[] data21 = {Common.getText(R.string.TIME), AndroidText.TEXT_MATCH};
                        PageListView cupleList = PageListView.returnFullList(mainContext, (short) 227,
                                data21, AndroidText.TEXT_FIGHT_MATCH, AndroidText.TEXT_MORE_MATCH, 20, null);
                        cupleList.setListener(this);
                        // The Match objects are kept on the list panel in decode order, and a row
                        // is added only for each non-null match.
                        Match[] objects = new Match[list.size()];
                        list.copyInto(objects);
                        Vector<String[]> datas = new Vector<String[]>();
                        for (int i = 0; i < list.size(); i++) {
                            Match matchTemp = objects[i];
                            String[] tempData = new String[2];
                            if (matchTemp != null) {
                                tempData[0] = matchTemp.todayMatchDate;
                                tempData[1] = matchTemp.returnMatchName(matchTemp.type, matchTemp.minLevel, matchTemp.maxLevel) + "";
                                datas.addElement(tempData);
                            }
                        }
                        cupleList.addContentToList(datas, true);
                        cupleList.objects = objects;
                        setLayout(cupleList);
                    } else {
                        alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_FIGHT_MEETING_NOTICE, false);
                    }
                    return 0;
                }
                case 48: {
                    Vector list = new Vector();
                    int result = World.requestBrowseMatchReport(data, list);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                        return 0;
                    }

                    if (list.size() > 0) {
                        // Precondition: the first layout must be a PageListView, because it is
                        // cast directly. If there is none, nothing is shown. All panels close
                        // before the report panel is set, so the report replaces the match list.
                        PageListView matchView = (PageListView) getFirstLayout();
                        if (matchView == null) {
                            return 0;
                        }

                        String[] title = {AndroidText.TEXT_JIAFANG, AndroidText.TEXT_VS, AndroidText.TEXT_YIFANG};
                        MatchReportListView mroView = new MatchReportListView(mainContext, (short) 518, list, title);
                        mroView.setListener(this);
                        closeAllLayout();
                        setLayout(mroView);
                    } else {
                        alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_FIGHT_MEETING_NOTICE, false);
                    }
                    return 0;
                }
                case 49: {
                    Vector list = new Vector();
                    int result = World.responseBrowseHomeStore(data, list);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                        return 0;
                    }
                    // The list must hold at least three entries: index 1 is the home level as an
                    // Integer and index 2 is the item Vector. Index 0 is not read here.
                    if (list.size() > 2) {
                        int level = ((Integer) list.elementAt(1)).intValue();
                        Vector itemList = (Vector) list.elementAt(2);
                        FarmStoreView farm = new FarmStoreView(mainContext, (short) 235, itemList, level);
                        farm.setListener(this);
                        setLayout(farm);
                    } else {
                        alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_FIGHT_MEETING_NOTICE, false);
                    }
                    return 0;
                }
                case 50: {
                    Vector list = new Vector();
                    if (searchType == 3) {
                        int result = World.requestBrowseWeddingList(data, list);
                        if (result < 0) {
                            alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                            return 0;
                        }
                        if (list.size() > 0) {
                            String[] data1 = {Common.getText(R.string.TIME), Common.getText(R.string.STATUS)};
                            PageListView pageLsit = PageListView.returnFullList(mainContext, (short) 520,
                                    data1, AndroidText.TEXT_APPLY_WEDDING_LIST, null, 20, new int[]{160, 160});

                            int size = list.size();
                            Vector<String[]> wedding = new Vector<String[]>();
                            PlayerWedding[] weddingAB = new PlayerWedding[size];
                            for (int i = 0; i < size; i++) {
                                PlayerWedding pw = (PlayerWedding) list.elementAt(i);
                                if (pw != null) {
                                    wedding.add(new String[]{pw.startTime, pw.returnStatus(pw) + ""});
                                    weddingAB[i] = pw;
                                }
                            }

                            // Id 1 marks the apply-wedding list and id 0 the view-wedding list, so
                            // the shared listener can tell which list a choice came from.
                            pageLsit.setId(1);
                            pageLsit.setListener(this);
                            // The first page replaces the panel's objects and later pages append
                            // to them. In both cases the row strings go to updateDataHandler with
                            // what 1263.
                            if (browsePlayerListPage == 0) {
                                pageLsit.objects = weddingAB;
                            } else {
                                pageLsit.addObjects(weddingAB);
                            }
                            setLayout(pageLsit);
                            Message msg = updateDataHandler.obtainMessage(1263, wedding);
                            updateDataHandler.sendMessage(msg);
                        } else {
                            alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_WEDDING_NOTICE, false);
                        }
                    } else if (searchType == 2) {
                        int result = World.requestBrowseWeddingList(data, list);
                        if (result < 0) {
                            alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                            return 0;
                        }
                        if (list.size() > 0) {
                            String[] data1 = {Common.getText(R.string.TIME), Common.getText(R.string.STATUS)};
                            PageListView pageLsit = PageListView.returnFullList(mainContext, (short) 521,
                                    data1, AndroidText.TEXT_VIEW_WEDDING_LIST, null, 20, new int[]{160, 160});

                            int size = list.size();
                            Vector<String[]> wedding = new Vector<String[]>();
                            PlayerWedding[] weddingAB = new PlayerWedding[size];
                            for (int i = 0; i < size; i++) {
                                PlayerWedding pw = (PlayerWedding) list.elementAt(i);
                                if (pw != null) {
                                    wedding.add(new String[]{pw.startTime, pw.returnStatus(pw) + ""});
                                    weddingAB[i] = pw;
                                }
                            }
                            pageLsit.objects = weddingAB;
                            pageLsit.setId(0);
                            pageLsit.setListener(this);
                            if (browsePlayerListPage == 0) {
                                pageLsit.objects = weddingAB;
                            } else {
                                pageLsit.addObjects(weddingAB);
                            }
                            setLayout(pageLsit);
                            Message msg = updateDataHandler.obtainMessage(1263, wedding);
                            updateDataHandler.sendMessage(msg);
                        } else {
                            alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_WEDDING_NOTICE, false);
                        }
                    } else if (searchType == 0) {
                        int result = World.requestBrowseApplyHomeList(data, list);
                        if (result < 0) {
                            alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                            return 0;
                        }
                        if (list.size() > 0) {
                            String[] tabMenu = {AndroidText.TEXT_COUPLE, AndroidText.TEXT_BLESS_COUNT};
                            PageListView pageLsit = PageListView.returnFullList(mainContext, (short) 524, tabMenu,
                                    AndroidText.TEXT_NEW_COUPLE, Common.getText(R.string.MORE), 20, new int[]{200, 120});
                            if (pageLsit != null) {
                                pageLsit.setListener(this);
                                PlayerHome[] objects = new PlayerHome[list.size()];
                                list.copyInto(objects);
                                Vector<String[]> datas = new Vector<String[]>();
                                for (int i = 0; i < list.size(); i++) {
                                    PlayerHome cuple = objects[i];
                                    String[] tempData = new String[2];
                                    if (cuple != null) {
                                        tempData[0] = objects[i].groomName + "&" + objects[i].brideName;
                                        tempData[1] = "[" + objects[i].blessCount + "]";
                                        datas.addElement(tempData);
                                    }
                                }

                                // Same page rule for couples: the first page replaces the objects
                                // and later pages append. Each row shows groomName&brideName and
                                // the bless count in brackets.
                                if (MainView.browsePlayerListPage == 0) {
                                    pageLsit.objects = objects;
                                } else {
                                    pageLsit.addObjects(objects);
                                }
                                setLayout(pageLsit);
                                Message msg = updateDataHandler.obtainMessage(1263, datas);
                                updateDataHandler.sendMessage(msg);
                            }
                        } else {
                            alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_APPLY_HOME_NOTICE, false);
                        }
                    } else if (searchType == 1) {
                        int result = World.requestBrowseBlessCount(data, list);
                        if (result < 0) {
                            alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                            return 0;
                        }
                        if (list.size() > 0) {
                            // Index 0 is the current bless count and index 1 is a time in minutes.
                            // leftBless is 20 minus the count, never below 0. For example, 5 and
                            // 135 give 15 left and "2" hours followed by 15 minutes; a time of 45
                            // leaves out the hour part. Both entries are read with parseInt, which
                            // throws on non-numeric text.
                            int currentBless = Integer.parseInt(list.elementAt(0).toString());
                            int leftBless = 20 - currentBless;
                            if (leftBless < 0) {
                                leftBless = 0;
                            }
                            String timeInfoHours = "";
                            int time1 = Integer.parseInt(list.elementAt(1).toString());
                            int hours = time1 / 60;
                            int minutes = time1 % 60;
                            if (hours > 0) {
                                timeInfoHours = hours + Common.getText(R.string.HOUR);
                            }
                            String info1 = AndroidText.TEXT_NOW_HAVE_1 + currentBless + AndroidText.TEXT_WEDDING_MESSAGE_1
                                    + leftBless + AndroidText.TEXT_WEDDING_MESSAGE_2 + timeInfoHours + minutes + Common.getText(R.string.MIN) + "！";
                            alertLayer(AndroidText.TEXT_VIEW_MYSELF_BLESS, info1, false);
                        } else {
                            alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_NO_FIGHT_MEETING_NOTICE, false);
                        }
                    }
                    return 0;
                }
                case 51: {
                    Vector list = new Vector();
                    int result = World.responseBrowseHomeBuilding(data, list);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                        return 0;
                    }
                    if (list.size() > 0) {
                        // Only the first building is read. While an upgrade is still running
                        // (leftTime above 0) its info is shown. Otherwise a confirm panel carries
                        // the building as its object, for the listener to act on.
                        HomeBuilding building = (HomeBuilding) list.elementAt(0);
                        if (building.leftTime > 0) {
                            alertLayer(Common.getText(R.string.TIPS), building.getUpgradeInfo(), false);
                        } else {
                            MessageView message = MessageView.getConfirmMessage(mainContext, (short) 236,
                                    AndroidText.TEXT_PLEASE_CHOICE, building.getUpgradeInfo(), true, null, 0);
                            if (message != null) {
                                message.setObj(building);
                                message.setListener(this);
                                Message msg = addHandler.obtainMessage(27, message);
                                addHandler.sendMessage(msg);
                            }
                        }
                    }
                    return 0;
                }
                case 52: {
                    Vector list = new Vector();
                    int result = World.responseBrowseHomeSpringItem(data, list);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                        return 0;
                    }
                    if (list.size() > 0) {
                        // tabMenu gets one extra slot, so its last entry stays null. itemid lines
                        // up with the other entries. For example, ["12","Herb"] and ["30","Ore"]
                        // give tabMenu {"Herb","Ore",null} and itemid {12,30}.
                        String[] tabMenu = new String[list.size() + 1];
                        int[] itemid = new int[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            String[] temp = (String[]) list.elementAt(i);
                            itemid[i] = Integer.parseInt(temp[0]);
                            tabMenu[i] = temp[1];
                        }
                        TableView springInfo = TableView.createTable(mainContext, (short) 237,
                                tabMenu, true, AndroidText.TEXT_INV_INFO, null);
                        if (springInfo != null) {
                            springInfo.setListener(this);
                            springInfo.setObj(itemid);
                            Message msg = addHandler.obtainMessage(50, springInfo);
                            addHandler.sendMessage(msg);
                        }

                    } else {
                        alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_HOME_SPRING_NO_ITEM, false);
                    }
                    return 0;
                }
                case 53: {
                    // The same reply type is decoded as monster battle data or as manual data,
                    // depending on MonsterAlmanacView.isMonsterBattle. updateDataHandler gets what
                    // 53 in both cases.
                    if (MonsterAlmanacView.isMonsterBattle) {
                        World.responseMonsterBattleData(data);
                    } else {
                        World.responseMonsterManual(data);
                    }
                    MainActivity.mainView.updateDataHandler.sendEmptyMessage(53);
                    return 0;
                }
                case 54: {
                    // A failed character list still returns 15 and still tells the character list
                    // view to show roles.
                    int result = World.responseGetCharaList(data);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                    }
                    if (this.charlistView != null) {
                        this.charlistView.setShowRole(true);
                    }
                    return 15;
                }
                case 56: {
                    if (World.responseGetTopListMenu(data) < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        return 0;
                    }
                    // A top-list menu counts as complete only when both World.topListName and
                    // World.topListType are set. Otherwise a generic error is shown.
                    if (World.topListName != null && World.topListType != null) {
                        Message msg = updateDataHandler.obtainMessage(56, null);
                        updateDataHandler.sendMessage(msg);
                        return 0;
                    }
                    alertLayer(Common.getText(R.string.ERROR), Common.getErrorText(-3), false);
                    return 0;
                }
                case 58: {
                    Vector bindInfo = new Vector();
                    int result = World.responseGetLantenorBindInfo(data, bindInfo);
                    // bindInfo holds a status Integer at index 0. When the status is negative,
                    // index 1 holds the message; otherwise index 1 holds a boolean[] of at least
                    // two flags and index 2 holds a String[]. The status is checked before index 1
                    // is cast, so an error message is never cast to boolean[]. Every path returns
                    // the decoder's result.
                    if (bindInfo.size() < 2) {
                        alertLayer(Common.getText(R.string.ERROR), Common.getErrorText(-3), false);
                        return result;
                    }
                    if (((Integer) bindInfo.elementAt(0)).intValue() < 0) {
                        alertLayer(Common.getText(R.string.ERROR), (String) bindInfo.elementAt(1), false);
                        return result;
                    }
                    boolean[] bindInfoList = (boolean[]) bindInfo.elementAt(1);
                    if (bindInfoList == null || bindInfoList.length < 2) {
                        alertLayer(Common.getText(R.string.ERROR), Common.getErrorText(-3), false);
                        return result;
                    }
                    // At stage 38 only the String[] is checked and no menu is built. At any other
                    // stage the bind menu is built from the two flags and the String[].
                    if (gStage == 38) {
                        String[] list2 = (String[]) bindInfo.elementAt(2);
                        if (list2 == null || list2.length < 2) {
                            alertLayer(Common.getText(R.string.ERROR), Common.getErrorText(-3), false);
                            return result;
                        }
                    } else {
                        initLantenorBindInfoMenu(bindInfoList[0], bindInfoList[1], (String[]) bindInfo.elementAt(2));
                    }
                    return result;
                }
                case 60:
                case 66: {
                    // The flag is cleared before decoding, so after a failure it shows whether
                    // this reply suggested a name.
                    World.isHasSuggestRegisterName = false;
                    int result = World.responseConnRegionLogin(data);

                    if (result < 0) {
                        isRegionLogin = false;
                    } else {
                        isRegionLogin = true;
                    }

                    // The bit test runs before the failure branch, so a negative code that has bit
                    // value 2 set in two's complement, such as -45, also sets isRegister.
                    if ((result & 2) != 0) {
                        isRegister = true;
                    }

                    if (result < 0) {
                        // -45 keeps the server text as gotoUrl and shows a fixed login error.
                        // Other failures show a register hint if a name was suggested, and the
                        // server text if not. All failures return 15.
                        if (result == -45) {
                            gotoUrl = Common.error;
                            alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_LOGIN_ERROR2, false);
                        } else {
                            if (World.isHasSuggestRegisterName) {
                                alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_REGISTER_ERROR1, false);
                            } else {
                                alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                            }
                        }
                        isUseLastLoginStage = false;
                        playerCharaList = null;
                        return 15;
                    }

                    // A type 60 login that reuses the last stage switches the server URL to the
                    // one saved for Common.serverID and returns 15. If no ServerInfo is found, the
                    // code goes on to the general path.
                    if (isUseLastLoginStage && retType == 60) {
                        ServerInfo info = Common.getServerInfoByID(Common.serverID);
                        if (info != null) {
                            if (Common.connMode == 1) {
                                TCP_SERVER = info.tcpUrl;
                            } else {
                                HTTP_SERVER = info.httpUrl;
                            }
                            getshowtoast();
                            return 15;
                        }
                    }

                    // Type 66 logins return 38 and skip the toast. Type 60 logins show the toast
                    // and return 15.
                    if (retType == 66) {
                        return 38;
                    }

                    getshowtoast();
                    return 15;
                }
                case 63: {
                    int result = World.responseConnCreateChar(data, playerCharaList);

                    // A failed character creation returns 16. Success returns the decoder's result
                    // after the JSON below is built.
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.CREATE_PLAYER_FAIL), Common.error, false);
                        return 16;
                    }

                    // Builds a JSON summary of the new character and writes it to the Android info
                    // log. A JSONException is only printed and does not change the result.
                    JSONObject tempjson = new JSONObject();
                    try {
                        tempjson.put("app_id", "YOUR_APP_ID");
                        tempjson.put("channel_id", World.cp);
                        tempjson.put("play_account", Common.uid + "_" + World.playerID);
                        tempjson.put("play_name", World.playerName);
                        tempjson.put("server_id", Common.GAME_CODE);
                        tempjson.put("level", "1");
                        Log.i("DemoActivity", tempjson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return result;
                }
                case 64: {
                    int result = World.responseConnDeleteChar(data, playerCharaList);
                    // After a successful delete, the character list is refreshed with
                    // updateCharMessage and the decoder's result is returned.
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.DELETE_PLAYER_FAIL), Common.error, false);
                        return 0;
                    }
                    alertLayer(Common.getText(R.string.SYSTEM_INFO), AndroidText.TEXT_DELETE_ROLE_SUCCESS, false);
                    updateCharMessage();
                    return result;
                }
                case 65:
                    return World.responseConnGameLogin(data);
                case 68: {
                    // A failed upgrade returns 10. On success the changed-data flag is cleared, a
                    // world update with mask 514 is requested under loading state 13, and 11 is
                    // returned.
                    int result = World.responseCreateUpgradeAccount(data);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                        return 10;
                    }
                    Common.isChangedata = false;
                    String request = World.requestWorldUpdate(514, null, false, false);
                    World.doSend(request);
                    MainView.setLoadingConnState(13);
                    return 11;
                }
                case 73: {
                    Vector list = new Vector();
                    Vector<MonsterOnTopList> monster = new Vector<MonsterOnTopList>();
                    World.responseBrowseTopList(data, list, monster);
                    // The player list goes to updateDataHandler with what 73, and the monster list
                    // then replaces firstKillChooseList.
                    Message msg = updateDataHandler.obtainMessage(73, list);
                    updateDataHandler.sendMessage(msg);
                    firstKillChooseList = monster;
                    return 0;
                }
                case 76:
                case 108: {
                    // Types 76 and 108 share one decoder. 108 uses the smith wording and opens
                    // alchemist panel 198; 76 uses the compose wording and opens panel 197. A
                    // result of 0 means nothing is available.
                    int result = World.responseBrowseComposeList(data);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        return 0;
                    }
                    if (result == 0) {
                        String tip = Common.getText(R.string.COMPOSE_ITEM);
                        if (retType == 108) {
                            tip = Common.getText(R.string.SMITH_ITEM);
                        }
                        alertLayer(Common.getText(R.string.ERROR), Common.getText(R.string.NONE) + tip, false);
                        return 0;
                    }
                    AlchemistView alch = new AlchemistView(mainContext, retType == 108 ? (short) 198 : (short) 197);
                    alch.setListener(this);
                    MainView.this.setLayout(alch);
                    return 0;
                }
                case 77: {
                    int result = World.responseOpenShop(data);
                    if (result < 0) {
                        System.out.println("Common.error  " + Common.error);
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                    }
                    return 0;
                }
                case 79: {
                    StringBuffer buffer = new StringBuffer();
                    // Any text left in the buffer is treated as an error and shown instead of the
                    // shop. Only an empty buffer builds the skill shop for the current shop type.
                    int result = World.responseBrowseSkillShop(data, buffer);
                    String info = buffer.toString().trim();
                    if (info.length() > 0) {// 可能有出錯訊息
                        alertLayer(Common.getText(R.string.SYSTEM), info, false);
                    } else {
                        initSkillShopLayer(World.getShopTypeByID(World.shopID));
                    }
                    return result;
                }
                case 80: {
                    StringBuffer buffer = new StringBuffer();
                    // Same rule as the skill shop: any buffer text is shown as an alert, and an
                    // empty buffer builds the shop panel for World.shopID.
                    int result = World.responseBrowseShop(data, buffer);
                    String info = buffer.toString().trim();
                    if (info.length() > 0) {// 可能有出錯訊息
                        alertLayer(Common.getText(R.string.SYSTEM), info, false);
                    } else {
                        initShopLayer(World.shopID);
                    }
                    return result;
                }
                case 81: {
                    Vector<Item> list = new Vector<Item>();
                    int result = World.responseGetItemInfo(data, list);
                    Getitemlist = (Vector) list.clone();
                    if (Event.windowEvent != null && list.size() > 0) {
                        Item i = list.elementAt(0);
                        if (i != null) {
                            // The slot to compare defaults to 3. A target of -3 keeps 3, -11 is
                            // moved to 11, and any other target is used as it is. The item is
                            // compared with the one equipped there only when that slot is in range
                            // and occupied; otherwise its plain description is used. This branch
                            // returns early, so the later item handlers do not run.
                            short slot = 3;
                            short targetSlot = PlayerBag.getTargetEquipSlot((short) i.type);
                            if (targetSlot != -3) {
                                if (targetSlot == -11) {
                                    slot = 11;
                                } else {
                                    slot = targetSlot;
                                }
                            }
                            String temp;
                            if (slot > -1 && slot < World.getMyplayerBag().storage.length && World.getMyplayerBag().storage[slot] != null) {
                                if (slot == -1) {
                                    temp = i.getDescCompare(null);
                                } else {
                                    Item equipment = World.getBagItem(slot);
                                    temp = i.getDescCompare(equipment);
                                }
                            } else {
                                temp = i.getDesc();
                            }
                            Event.windowEvent.initMissionItemInfo(temp);
                            return result;
                        }
                    }
                    MMO2LayOut firstLayout = getFirstLayout();
                    // The first item's description is shown only over layout types 85, 24 or 90. A
                    // pet item first gets the current time as its expireTime, so the description
                    // reflects that time.
                    if (firstLayout != null && (firstLayout.type == 85
                            || firstLayout.type == 24
                            || firstLayout.type == 90) && list.size() > 0) {
                        Item i = list.elementAt(0);
                        if (i != null) {
                            if (i.isPetItem()) {
                                i.expireTime = System.currentTimeMillis();
                            }
                            String info = i.getDesc();
                            alertLayer(Common.getText(R.string.ITEM_INFO), info, false);
                        }
                    }
                    // A pending mission reward view is built from the decoded items and posted to
                    // addHandler with what 12. The waiting flag is then cleared so it is built
                    // only once.
                    if (MissionView.iswaitingitemlist) {
                        Mission mission = Mission.getMyMission(selectMissionID);
                        MessageView rewards = MessageView.MissionView(mainContext, (short) 291, mission, list);
                        rewards.setListener(MainActivity.mainView);
                        Message msg = addHandler.obtainMessage(12, rewards);
                        addHandler.sendMessage(msg);
                        MissionView.iswaitingitemlist = false;
                    }
                    if (EventMissionView.isNeedLoadItemInfo()) {
                        EventMissionView.setItemList(list);
                        EventMissionView.getShowUiType();
                    }
                    return result;
                }
                case 83: {
                    Country countryinfo = new Country();
                    int result = World.responseGetCountryInfo(data, countryinfo);
                    // The decoder's result travels as arg1 and the Country object as obj.
                    Message msg = updateDataHandler.obtainMessage(83, result, 0, countryinfo);
                    updateDataHandler.sendMessage(msg);
                    return 0;
                }
                case 84: {
                    Vector list = new Vector();
                    // worldWarInfo starts as {1,0} and is given to the decoder, which may change
                    // it. Index 0 is sent as arg1 with the country list.
                    int[] worldWarInfo = {1, 0};
                    World.responseBrowseCountryList(data, list, worldWarInfo);
                    Message msg = updateDataHandler.obtainMessage(84, worldWarInfo[0], 0, list);
                    updateDataHandler.sendMessage(msg);
                    return 0;
                }
                case 85: {
                    Vector list = new Vector();
                    World.responseBrowseCountryMember(data, list);
                    Message msg = updateDataHandler.obtainMessage(85, list);
                    updateDataHandler.sendMessage(msg);
                    return 0;
                }
                case 87: {
                    Vector list = new Vector();
                    if (World.responseGetPayInfo(data, list) < 0) {
                        alertLayer(Common.getText(R.string.SYSTEM_INFO), Common.error, false);
                        return 0;
                    }
                    // The pay info list must hold at least two entries before it goes to
                    // shopHandler with what 1. A shorter list shows a generic error.
                    if (list.size() < 2) {
                        alertLayer(Common.getText(R.string.ERROR), Common.getErrorText(-1), false);
                        return 0;
                    }
                    Message msg = shopHandler.obtainMessage(1, list);
                    shopHandler.sendMessage(msg);
                    return 0;
                }
                case 88: {
                    // Every panel closes before the result is shown, so the war-declaration
                    // message appears on its own.
                    closeAllLayout();
                    StringBuffer buffer = new StringBuffer();
                    World.responseDeclareWar(data, buffer);
                    alertLayer(Common.getText(R.string.INFO), buffer.toString(), false);
                    return 0;
                }
                case 89: {
                    StringBuffer buffer = new StringBuffer();
                    World.responseAcceptWar(data, buffer);
                    alertLayer(Common.getText(R.string.INFO), buffer.toString(), false);
                    return 0;
                }
                case 90: { // 世界地图
                    Vector<Object> worldMap = new Vector<Object>();
                    int result = World.responseWorldMap(data, worldMap);
                    // A result above 10 refreshes the view point of the WorldMapLayout already on
                    // top, which must be one. A result from 1 to 10 builds a new map: the palette,
                    // image and building caches are cleared first, System.gc is suggested, and the
                    // points, lines and optional soldier arrays (present when there are at least
                    // four entries) are read. A result of 0 or below shows an error.
                    if (result > 10) {
                        WorldMapLayout wml = (WorldMapLayout) getFirstLayout();
                        wml.initViewPointUI();
                    } else {
                        if (result > 0 && result <= 10) {
                            Map.mapPalette = new Hashtable();
                            Map.mapImage = new Hashtable();
                            Map.clearBuildingHash();
                            System.gc();

                            WorldMapData.pointList = (Vector) worldMap.elementAt(0);
                            WorldMapData.lineList = (short[][]) worldMap.elementAt(1);
                            byte[] atkSoldier = null, denSoldier = null;
                            if (worldMap.size() >= 4) {
                                atkSoldier = (byte[]) worldMap.elementAt(2);
                                denSoldier = (byte[]) worldMap.elementAt(3);
                            }

                            WorldMapLayout wml = new WorldMapLayout(mainContext, result, atkSoldier, denSoldier);
                            wml.setListener(this);
                            setLayout(wml);
                        } else {
                            alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        }
                    }
                    return 0;
                }
                case 91: {
                    final Vector activity = new Vector();
                    int result = World.responseBrowseActivity(data, activity);
                    if (result < 0) {
                        closeAllLayout();
                        alertLayer(Common.getText(R.string.INFO), Common.error, false);
                        return 0;
                    }
                    // Result 0 is the activity list. Any other non-negative result is the detail
                    // of a single activity, read from its first entry.
                    if (result == 0) {
                        World.activityList = activity;
                        if (World.activityList != null && World.activityList.size() > 0) {
                            int size = World.activityList.size();
                            final ActivityData[] abList = new ActivityData[size];
                            World.activityList.copyInto(abList);
                            String[] tabTitle = {Common.getText(R.string.DATE), Common.getText(R.string.TITLE)};
                            String[][] actionNotice = new String[abList.length][2];
                            for (int i = 0; i < abList.length; i++) {
                                ActivityData ad = abList[i];
                                if (ad != null) {
                                    actionNotice[i][0] = ad.dateInfo;
                                    actionNotice[i][1] = ad.title;
                                }
                            }
                            actionNoticeAbList = abList;
                            System.out.println("MainView.actionNoticeAbList--" + actionNoticeAbList);
                            // The notice panel opens only when the list was requested by a click.
                            // That flag is cleared first, so it opens once per click, and the
                            // panel is kept in MainActivity.mActionMessage.
                            if (World.isClickActiviyNotice) {
                                World.isClickActiviyNotice = false;
                                MessageView activityNotice = MessageView.actionMessage(mainContext, (short) 37, Common.getText(R.string.SYSTEM_INFO),
                                        abList, AndroidText.TEXT_VIEW_LATEST_ACTION, 1, 5001, false, World.loginTimes, true, false);
                                MainActivity.mActionMessage = activityNotice;
                                activityNotice.setListener(MainActivity.mainView);
                                Message msg = addHandler.obtainMessage(12, activityNotice);
                                addHandler.sendMessage(msg);
                            }
                            return 0;
                        }
                        alertLayer(Common.getText(R.string.SYSTEM), AndroidText.TEXT_NO_ACTION, false);
                        return 0;
                    }
                    ActivityData activityData = (ActivityData) activity.elementAt(0);
                    if (activityData == null) {
                        return 0;
                    }
                    // When a list entry is selected, its object keeps the fields it already has
                    // (such as mapID, gx, gy and reqLevel) and takes only the detail fields from
                    // this reply. That merged object is then used.
                    if (MessageView.activityItem != null) {
                        MessageView.activityItem.detailInfo = activityData.detailInfo;
                        MessageView.activityItem.infoItemCount = activityData.infoItemCount;
                        MessageView.activityItem.infoItemArray = activityData.infoItemArray;
                        MessageView.activityItem.jumpID = activityData.jumpID;
                        MessageView.activityItem.secondTitleCount = activityData.secondTitleCount;
                        MessageView.activityItem.secondTitle = activityData.secondTitle;
                        MessageView.activityItem.itemMaps = activityData.itemMaps;
                        activityData = MessageView.activityItem;
                    }
                    ad = activityData;

                    // Activities with second titles (count 0 or more) open the third-level list
                    // through addMessageHandler with what 1. Others get a detail panel, with a
                    // jump button only when mapID is positive.
                    if (activityData.secondTitleCount >= 0) {
                        Common.debug("三级列表页面显示1111");
                        addMessageHandler.sendEmptyMessage(1);
                    } else {
                        Button jumpMap = null;
                        if (ad.mapID > 0) {
                            jumpMap = new Button(mainContext);
                            StateListDrawable jumpDraw = new StateListDrawable();
                            jumpDraw.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
                            jumpDraw.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
                            jumpMap.setTextColor(Color.BLACK);
                            jumpMap.setTextSize(Common.TEXT_SIZE_16);
                            jumpMap.setText(Common.getText(R.string.JUMP_TO_ACTIVITY_MAP));
                            jumpMap.setBackgroundDrawable(jumpDraw);
                            jumpMap.setOnClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    Common.play(1, 0);
                                    // The level is checked at click time. A jump queues a control
                                    // to the activity's map, sets nextSyncTime to 0 and waits
                                    // under state 12. Too low a level shows the required level
                                    // instead.
                                    if (((Player) World.myPlayer).level >= ad.reqLevel) {
                                        closeAllLayout();
                                        Control control = Control.create_JUMP(ad.gx, ad.gy, ((Player) World.myPlayer).id,
                                                (short) ad.mapID);
                                        Control.singleList.addElement(control);
                                        nextSyncTime = 0;
                                        MainView.setLoadingConnState(12);
                                    } else {
                                        alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.JUMP_LEVEL_LIMIT1, ad.reqLevel), false);
                                    }
                                }
                            });
                        }
                        activityDetailLayout = MessageTableMix.getNormalView(mainContext, (short) 75, Common.getText(R.string.ACTIVITY_DETAIL),
                                ad.detailInfo, 0, jumpMap);
                    }
                    if (activityDetailLayout != null) {
                        activityDetailLayout.setListener(this);
                        Message msg = addHandler.obtainMessage(38, activityDetailLayout);
                        addHandler.sendMessage(msg);
                    }
                    return 0;
                }
                case 92: {
                    StringBuffer buffer = new StringBuffer();
                    int result = World.responseCreateSellOrder(data, buffer);
                    // A failed order or result 2 unmarks every item placed in the shop. Any text
                    // is shown, and the exchange view always gets what 4.
                    if (result < 0 || result == 2) {// 可能有出錯訊息
                        PlayerBag mBag = World.getMyplayerBag();
                        if (mBag != null) {
                            mBag.unsetAllShopItem();
                        }
                    }
                    if (buffer.length() > 0) {
                        alertLayer(Common.getText(R.string.INFO), buffer.toString(), false);
                    }
                    exchangeViewHandler.sendEmptyMessage(4);
                    return 0;
                }
                case 93: {
                    Vector list = new Vector();
                    int result = World.responseBrowseSellOrder(list, data);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                        return 0;
                    }
                    // Result 1 is the player's own sell list, posted with what 66 when not empty.
                    // Results 2 and 3 are search pages. An empty first page shows a no-match tip
                    // and still posts the empty list. An empty later page moves marketPage back
                    // and keeps the current list.
                    if (result == 1) {
                        if (list.size() <= 0) {
                            alertLayer(Common.getText(R.string.INFO), Common.getText(R.string.NO_SELL_ITEM), false);
                        } else {
                            World.itemShop = list;
                            exchangeViewHandler.sendEmptyMessage(66);
                        }
                    } else if (result == 2 || result == 3) {
                        if (list.size() == 0 && marketPage == 0) {
                            alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_MATCH_ITEM), false);
                        }
                        if (list.size() == 0 && marketPage > 0) {
                            marketPage--;
                            alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_NEXT_PAGE), false);
                            return 0;
                        }
                        World.itemShop = list;
                        exchangeViewHandler.sendEmptyMessage(0);
                    }
                    return 0;
                }
                case 94: {
                    String info = "";
                    int result = World.responseUseMarket(data);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.TIPS), Common.error, false);
                        return 0;
                    }
                    // Each result maps to its message and exchange view refresh: 1 gives 3, 2
                    // gives 2, 3 gives 4, and 4 gives 1. An empty buy-order list adds an extra
                    // note to the cancel message. Any other non-negative result shows an empty
                    // message.
                    if (result == 1) {
                        info = Common.getText(R.string.BUY_SUCCESS);
                        exchangeViewHandler.sendEmptyMessage(3);
                    } else if (result == 2) {
                        info = Common.getText(R.string.CANCEL_SELL_SUCCESS);
                        exchangeViewHandler.sendEmptyMessage(2);
                    } else if (result == 3) {
                        info = Common.getText(R.string.SELL_SUCCESS);
                        exchangeViewHandler.sendEmptyMessage(4);
                    } else if (result == 4) {
                        info = Common.getText(R.string.CANCEL_REQ_SUCCESS);
                        if (World.buyOrderList.size() == 0) {
                            info += Common.getText(R.string.NO_SELL_ORDER);
                        }
                        exchangeViewHandler.sendEmptyMessage(1);
                    }
                    alertLayer(Common.getText(R.string.INFO), info, false);

                    return 0;
                }
                case 95: {
                    String info = "";
                    Vector list = new Vector();
                    int result = World.responseBrowseBuyOrder(data, list);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        return 0;
                    }
                    // An empty page shows a message chosen by the result, replaced by the
                    // no-next-page text, and buyOrderPage moves back when a later page was asked
                    // for. A page with orders replaces World.buyOrderList and posts 63, 64 or 65
                    // for results 1 to 3, or -1 for any other result.
                    if (list.size() == 0) {
                        if (result == 1) {
                            info = Common.getText(R.string.NO_BUY_ORDER);
                        } else if (result == 2) {
                            info = Common.getText(R.string.NO_BUY_ORDER_ITEM);
                        } else if (result == 3) {
                            info = Common.getText(R.string.NO_BUY_ORDER2);
                        }
                        if (buyOrderPage > 0) {
                            buyOrderPage--;
                            info = Common.getText(R.string.NO_NEXT_PAGE);
                        }
                        alertLayer(Common.getText(R.string.INFO), info, false);
                        return 0;
                    } else {
                        World.buyOrderList = list;
                        int newAction = -1;
                        if (result == 1) {
                            newAction = 63;
                        } else if (result == 2) {
                            newAction = 64;
                        } else if (result == 3) {
                            newAction = 65;
                        }
                        exchangeViewHandler.sendEmptyMessage(newAction);
                    }
                    return 0;
                }
                case 96: {
                    Vector help = new Vector();
                    // A negative result closes all panels. Result 0 is a help menu, sent to
                    // playerInfoHandler with what 96 when not empty. Any other result must carry
                    // exactly one entry: result 1 builds its detail and result 2 shows its skill.
                    int result = World.responseBrowseGameHelp(data, help);
                    if (result < 0) {
                        closeAllLayout();
                        alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_MORE_CONTENT), false);
                        return 0;
                    } else if (result == 0) {
                        if (help.size() == 0) {
                            alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_MORE_CONTENT), false);
                            return 0;
                        } else {
                            Message msg = playerInfoHandler.obtainMessage(96, help);
                            playerInfoHandler.sendMessage(msg);
                        }
                    } else {
                        if (help.size() != 1) {
                            return 0;
                        }
                        final GameHelp currentGamehelp = (GameHelp) help.elementAt(0);
                        if (result == 1) {
                            Vector<View> select = new Vector<View>();
                            // The image button appears only when both picture and pictureInfo are
                            // non-empty. The image resource is looked up at click time, and -1
                            // there shows a missing-resource tip.
                            if (currentGamehelp.picture != null && !"".equals(currentGamehelp.picture)
                                    && currentGamehelp.pictureInfo != null && !"".equals(currentGamehelp.pictureInfo)) {
                                Button btnImageInfo = new Button(mainContext);
                                btnImageInfo.setTextColor(Color.BLACK);
                                btnImageInfo.setTextSize(16);
                                btnImageInfo.setText(currentGamehelp.pictureInfo);
                                btnImageInfo.setGravity(Gravity.CENTER);
                                StateListDrawable btnDraw = new StateListDrawable();
                                btnDraw.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
                                btnDraw.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
                                btnImageInfo.setBackgroundDrawable(btnDraw);
                                btnImageInfo.setWidth(110);
                                btnImageInfo.setOnClickListener(new OnClickListener() {
                                    public void onClick(View v) {
                                        if (gameHelpSelectLayout != null) {
                                            Message msg = decHandler.obtainMessage(38, gameHelpSelectLayout);
                                            decHandler.sendMessage(msg);
                                        } else {
                                            closeAllLayout();
                                        }
                                        int imgid = Common.returnIamgeResID(currentGamehelp.picture);
                                        if (imgid == -1) {
                                            alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.NO_RESOURCE), false);
                                        } else {
                                            GameHelpImageView layer = new GameHelpImageView(mainContext, (short) 95, imgid);
                                            layer.setListener(MainActivity.mainView);
                                            addLayout(layer);
                                        }
                                    }
                                });
                                select.add(btnImageInfo);
                            }
                            // The map button appears for any positive mapID with map text, but at
                            // click time an id below 1000 is refused. For example, mapID 500 shows
                            // the button, and clicking it only shows the tip.
                            if (currentGamehelp.mapID > 0 && currentGamehelp.mapInfo != null && !"".equals(currentGamehelp.mapInfo)) {
                                Button btnGoMap = new Button(mainContext);
                                btnGoMap.setTextColor(Color.BLACK);
                                btnGoMap.setTextSize(16);
                                btnGoMap.setText(currentGamehelp.mapInfo);
                                btnGoMap.setGravity(Gravity.CENTER);
                                StateListDrawable btnDraw = new StateListDrawable();
                                btnDraw.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
                                btnDraw.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
                                btnGoMap.setBackgroundDrawable(btnDraw);
                                btnGoMap.setWidth(110);
                                btnGoMap.setOnClickListener(new OnClickListener() {
                                    public void onClick(View v) {
                                        if (gameHelpSelectLayout != null) {
                                            Message msg = decHandler.obtainMessage(38, gameHelpSelectLayout);
                                            decHandler.sendMessage(msg);
                                        } else {
                                            closeAllLayout();
                                        }
                                        int mapID = currentGamehelp.mapID;

                                        if (mapID < 1000) {
                                            alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.MAP_NO_ARRIVE), false);
                                            return;
                                        }
                                        Control control = Control.create_JUMP(currentGamehelp.mapX, currentGamehelp.mapY, ((Player) World.myPlayer).id, mapID);
                                        Control.singleList.addElement(control);
                                        // After queueing the jump, layoutNextStage is set to 11.
                                        MainActivity.mainView.layoutNextStage = 11;
                                    }
                                });
                                select.add(btnGoMap);
                            }
                            if (currentGamehelp.menu != null && currentGamehelp.content != null) {
                                // With neither an image button nor a map button, the help is shown
                                // as a plain alert. Otherwise a panel with the buttons is stored
                                // in gameHelpSelectLayout, which the button listeners dismiss.
                                if (select.size() < 1) {// 沒有圖片、沒有地圖
                                    alertLayer(currentGamehelp.menu, currentGamehelp.content, false);
                                } else {
                                    MessageTableMix selectGameHelp = MessageTableMix.getNormalView(mainContext, (short) 94,
                                            currentGamehelp.menu, Common.returnColorString(currentGamehelp.content), 0, select);
                                    gameHelpSelectLayout = selectGameHelp;
                                    if (selectGameHelp != null) {
                                        Message msg = addHandler.obtainMessage(38, selectGameHelp);
                                        gameHelpSelectLayout.setListener(this);
                                        addHandler.sendMessage(msg);
                                    }
                                }
                            }
                        } else if (result == 2) {
                            if (currentGamehelp.skill == null) {
                                alertLayer(AndroidText.TEXT_CLICK_ABANDON_SKILL_TITLE, "", false);
                            } else {
                                alertLayer(AndroidText.TEXT_CLICK_ABANDON_SKILL_TITLE, currentGamehelp.skill.info(), false);
                            }
                        }
                    }
                    return 0;
                }
                case 100:
                    // No decoding is done for type 100; the reply only starts the sub-password
                    // check.
                    doSubPasswordCheck();
                    return 0;
                case 103: {
                    Vector list = new Vector();
                    // Guide data is posted to updateDataHandler only when the decoder returns
                    // exactly 0.
                    if (World.responseDailyMissionGuide(data, list) == 0) {
                        Message msg = updateDataHandler.obtainMessage(103, list);
                        updateDataHandler.sendMessage(msg);
                    }
                    return 0;
                }
                case 105: {
                    Vector list = new Vector();
                    int result = World.responseGetFarmInfo(data, list);
                    // The farm result travels as arg1 and the list as obj, so the handler decides
                    // how to treat errors.
                    Message msg = updateDataHandler.obtainMessage(105, result, 0, list);
                    updateDataHandler.sendMessage(msg);
                    return 0;
                }
                case 107: {
                    Vector list = new Vector();
                    int result = World.responseBrowseAchievement(data, list);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        return 0;
                    }
                    if (list.size() <= 0) {
                        // An empty achievement page after the first one moves
                        // PlayerInfoView.achPage back and shows the no-next-page text. An empty
                        // first page shows nothing.
                        if (PlayerInfoView.achPage >= 1) {
                            PlayerInfoView.achPage--;
                            alertLayer(Common.getText(R.string.INFO), Common.getText(R.string.NO_NEXT_PAGE), false);
                        }
                        return 0;
                    }
                    // Result 1 sends the full achievement list with what 107. Any other result
                    // sends the achievement list with what 88.
                    if (result == 1) {// 所有成就
                        Message msg = playerInfoHandler.obtainMessage(107, list);
                        playerInfoHandler.sendMessage(msg);
                    } else {// 成就列表
                        Message msg = playerInfoHandler.obtainMessage(88, list);
                        playerInfoHandler.sendMessage(msg);
                    }
                    return 0;
                }
                case 111: {
                    // A failed payment reply resets Common.currentOP to -1. Success starts in-app
                    // billing for the operation saved in Common.currentOP.
                    int result = World.responseConnLantenorPay(data);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        Common.currentOP = -1;
                        return 0;
                    }
                    ShopView.doInappBilling(Common.currentOP);
                    return 0;
                }
                case 115: {
                    StringBuffer ver = new StringBuffer();

                    // Each check is a separate if, so at most one matches a given
                    // sendBindMailType. The text the decoder fills is shown as an info alert.
                    if (sendBindMailType == 0) {
                        World.responseSendBindMail(data, ver);
                        alertLayer(Common.getText(R.string.INFO), ver.toString(), false);
                    }
                    if (sendBindMailType == 1) {
                        World.responseSendBindImeiMail(data, ver);
                        alertLayer(Common.getText(R.string.INFO), ver.toString(), false);
                    }
                    if (sendBindMailType == 4) {
                        World.responseSendBindImeiMail(data, ver);
                        alertLayer(Common.getText(R.string.INFO), ver.toString(), false);
                    }
                    return 0;
                }
                case 116: {
                    // A failure resets currentOP and finishPurchase. FastPay.ispay is set whenever
                    // either pay amount is nonzero, whatever the result.
                    int result = World.responseGooglePay(data);
                    if (result < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        Common.currentOP = -1;
                        Common.finishPurchase = false;
                    }
                    if (FastPay.paymoney1 != 0 || FastPay.paymoney2 != 0) {
                        FastPay.ispay = true;
                    }
                    return 0;
                }
                case 118: {
                    Vector list = new Vector();
                    // The arena list is always kept in recordresult. Result 0 refreshes through
                    // updateDataHandler with what 118. Result 1 opens the social arena view and
                    // requests mode 2 under state 118. Result 28 returns at once. Result 9 opens
                    // the opponent's info panel.
                    int result = World.responseArena(data, list);
                    recordresult = list;
                    if (result == 0) {
                        Message msg = updateDataHandler.obtainMessage(118, list);
                        updateDataHandler.sendMessage(msg);
                    } else if (result == 1) {
                        SocialView.isArena = true;
                        socialView = new SocialView(mainContext, (short) 142);
                        socialView.setListener(MainView.this);
                        setLayout(socialView);
                        String request1 = World.requestArena((byte) 2, 0, -1, -1);
                        World.doSend(request1);
                        setLoadingConnState(118);
                    } else if (result == 28) {
                        return 28;
                    } else if (result == 9) {
                        isArenainfo = true;
                        NearbyPlayerInfoView arenaInfoLayout = new NearbyPlayerInfoView(mainContext, (short) 282, World.targetPlayer);
                        arenaInfoLayout.setListener(this);
                        addLayout(arenaInfoLayout);
                        isnearinfo = false;
                    }
                    istab = false;
                    return 0;
                }
                case 122:
                    // Returns the share decoder's result as is.
                    return World.responseSNSShare(data);
                case 123:
                    // A path-search error is shown, but the case returns 0 whether or not it
                    // failed.
                    if (World.responseAutoSearchMapPath(data) < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                    }
                    return 0;
                case 124: {
                    // The status is enabled only when the decoder returns 1 and World.cp is not in
                    // World.chartboost_exclude_cp. Any exception while scanning the list, such as
                    // a null array, is swallowed and leaves isListContains false.
                    int result = World.responseChartBoostStatus(data);
                    boolean isListContains = false;
                    try {
                        String[] list1 = World.chartboost_exclude_cp;
                        for (String s : list1) {
                            if (s.equals(World.cp)) {
                                isListContains = true;
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }
                    if (result == 1 && !isListContains) {
                        Common.isUseChartBoost = true;
                    } else {
                        Common.isUseChartBoost = false;
                    }
                    return 0;
                }
                case 126: {
                    StringBuffer buffer = new StringBuffer();
                    // The session error text is the error-code label, then the code, a space and
                    // the server text. All panels close. Without a player id the case returns 15
                    // at stage 7 and 1 otherwise; with a player it logs out, resets
                    // Achievement_Marking to 0 and returns 1.
                    int result = World.responseConnError(data, buffer);
                    World.sessionError = Common.getText(R.string.ERROR_CODE) + result + " " + buffer.toString();
                    closeAllLayout();
                    if (World.playerID == 0) {
                        if (gStage == 7) {
                            return 15;
                        }
                        return 1;
                    }
                    World.logout();
                    MainLayout.Achievement_Marking = 0;
                    return 1;
                }
                case 127: {
                    // A negative order status shows the error and resets currentOP. Otherwise the
                    // OrderStatus is handed to ShopView.doQuickPay.
                    OrderStatus os = World.responseConnDdlePay(data);
                    if (os.status < 0) {
                        alertLayer(Common.getText(R.string.ERROR), Common.error, false);
                        Common.currentOP = -1;
                        return 0;
                    }
                    ShopView.doQuickPay(os);
                    return 0;
                }
                // An unknown reply type marks the tutorial as finished and shows a network error,
                // unless a MessageView is already on top, so error dialogs don't stack. It returns
                // 15 at stage 7 when Common.REGION_IP is set, and -100 otherwise.
                default:
                    if (data != null && data.length >= 2) {
                        byte action = data[0];
                        byte hodoAction = data[1];
                    }
                    World.setTutorialFinish(true);
                    if (!(MainActivity.mainView.getFirstLayout() instanceof MessageView)) {
                        alertLayer(Common.getText(R.string.ERROR), AndroidText.TEXT_ERROR_NET_PROBLEM, false);
                    }
                    if (gStage == 7 && Common.REGION_IP != null) {
                        return 15;
                    }
                    return -100;
            }
        }
        // Reached only when data is null or empty.
        return 0;
    }
}
