/*
 * Handles the player's choices in the game's pop-up menus, tables and confirm dialogs: building
 * NPC menus, chat-line actions, item and mission pickers, farm guard hiring, and the whole mail
 * flow (home page, compose, contact picking, attachments, send confirmation). Every handler gets
 * the view that raised the event plus an eventID, where 1 is used as confirm and 2 as cancel or
 * close, and routes on it. Most actions build a command string from World, send it with
 * World.doSend and then call setLoadingConnState with a code for the reply being awaited. Static
 * fields carry the chosen mail type, list page, chat operation and private chat target between a
 * request and the reply that is handled later.
 */
package caltetec.android.main;

import android.content.Context;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import java.util.Vector;
import caltetec.android.map.Building;
import caltetec.android.map.Map;
import caltetec.android.view.ChatView;
import caltetec.android.view.FarmProduceDetailView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MailContactGMView;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MailHomePageView;
import caltetec.android.view.MailListView;
import caltetec.android.view.MessageView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.TableView;

/**
 * Implements LayoutListener, so every view built here registers this object with setListener and
 * its button events come back into the process* methods.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutListener {
    /**
     * Set to 0 when the mail contact picker opens the friend list; -1 until then.
     */
    public static int friendListType = -1;
    /**
     * Context passed to every view this class builds; it must be set before any handler here runs.
     */
    public static Context mainContext = null;
    /**
     * Set from processViewOtherPlayerInfo's type argument just before a player info request goes
     * out, so the reply can be matched to it.
     */
    public static byte viewType = 0;
    /**
     * 当前用户邮箱内的邮件对应页号
     */
    public static int mailboxPage = 0;
    /**
     * 要查看的邮件类型
     */
    public static byte mailType = 4;
    /**
     * 当前浏览的玩家列表页数
     */
    public static int browsePlayerListPage = 0;
    /**
     * 点击建筑
     */
    static int touchBuildingID;

    /** 显示/隐藏菜单 */
    boolean isBuildingMenuView = false;

    /**
     * Only used to receive the worker picked in the farm worker confirm dialog; while it is null
     * that choice is dropped.
     */
    private FarmProduceDetailView farmProduceDetailView = null;

    /**
     * Kept across calls, so reopening compose from the mail home page reuses the same view and its
     * draft, but the chat "send mail" action replaces it with a new view addressed to the selected
     * name.
     */
    public MailContactPlayerView mailContactPlayerView = null;
    private MailContactGMView mailContactGMView = null;
    private MailListView mailListView = null;
    /**
     * Built once on the first contact pick and reused after that.
     */
    private PlayerListView mailFriendListView = null;
    /**
     * Records which chat insert was asked for, item or mission, when a picker opens, so the later
     * selection knows what to do with it.
     */
    public static int chatOpType = -1;
    /**
     * Cleared to false when a nearby player's info is shown from local data instead of a server
     * request.
     */
    public static boolean isnearinfo = true;

    /**
     * 布局时候的下一个阶段
     */
    public int layoutNextStage = 0;

    /**
     * Name of the player for private chat; it is set just before initPrivateChat(true) is called.
     */
    public static String chatPrivateUser = "";

    /** 邮件发送方式 */
    public static byte sendMailType = 1;

    /**
     * Both buttons close the dialog through decHandler with message code 27; only confirm (1) also
     * passes the worker ID stored as the dialog's Integer tag on to the farm produce view.
     */
    private void processSelectFarmProduceWorkerConfiemLayout(
            MessageView messageView, int eventID) {
        if (eventID == 2) {
            Message m = decHandler
                    .obtainMessage(27, messageView);
            decHandler.sendMessage(m);

        } else if (eventID == 1) {
            Message m = decHandler
                    .obtainMessage(27, messageView);
            decHandler.sendMessage(m);
            // The tag must hold an Integer; any other type would throw ClassCastException after
            // the dialog has already been closed.
            int selectedWorkerID = (int) ((Integer) messageView.getTag())
                    .intValue();
            if (farmProduceDetailView != null) {
                farmProduceDetailView.setWorker(selectedWorkerID);
            }
        }
    }

    /**
     * eventID 2 closes the building menu, and eventID 1 closes it and then opens the chosen NPC.
     * In both cases isBuildingMenuView is cleared so the menu counts as hidden.
     */
    public void processBuildingMenu(TableView view, int eventID) {
        if (eventID == 2) {
            Message m = decHandler
                    .obtainMessage(50, view);
            decHandler.sendMessage(m);
            isBuildingMenuView = false;
        }
        if (eventID == 1) {
            Message m = decHandler
                    .obtainMessage(50, view);
            decHandler.sendMessage(m);
            isBuildingMenuView = false;
            // Table rows are 0-based and NPC slots 1-based, so row 0 maps to slot 1. Together with
            // the building ID from the last touch, the slot gives the NPC's unique ID.
            byte npcIndex = (byte) (view.getSelectChoice() + 1);
            int npcUniqueID = Building.getNPCID((byte) touchBuildingID,
                    npcIndex);
            // If the NPC is not loaded on the current map, the choice is dropped silently.
            NPC n = World.map.getNpcByID(npcUniqueID, false);
            if (n == null) {
                return;
            }
            // When the NPC needs extra data, an update request goes out with flag 16384 and
            // loading state 129 is shown. The event is not started here, so the player has to
            // choose again or the reply has to start it.
            if (n.needGetExtra()) {
                String cmd = World.requestWorldUpdateNPC(
                        new short[] { (short) npcUniqueID },
                        16384);
                World.doSend(cmd);
                setLoadingConnState(129);
                return;
            }
            // NPCs that are already complete start their interaction at once by becoming the
            // current event.
            Event.currentEvent = Event.genEvent(n);

        }
    }

    /**
     * 处理聊天菜单选择
     */
    public void processChatTableLayout(TableView view, int eventID) {
        // The keyboard is hidden first so it never stays over the menu whichever branch returns.
        Common.hideKeyboard();
        if (eventID == 2) {
            Message m = decHandler
                    .obtainMessage(50, view);
            decHandler.sendMessage(m);
        } else if (eventID == 1) {
            // The action is found by comparing the chosen row's text with localized strings, so
            // each branch must use the same resource the menu was built from.
            String op = view.getActionText();
            ChatView chatView = ((ChatView) view.getObj());
            if (chatView == null) {
                return;
            }
            Model model = World.myPlayer;
            if (model == null) {
                return;
            }
            String objName = chatView.getSelectName();
            // Computed before any action and used to block private chat and mail to yourself.
            boolean equalPlayer = model.name.equals(objName);
            // From here on the menu is already closed, so the early returns below do not leave it
            // on screen.
            Message m = decHandler
                    .obtainMessage(50, view);
            decHandler.sendMessage(m);
            ChatMsg chatMsg = chatView.getSelectChat();
            if (chatMsg == null) {
                return;
            }
            // Each branch compares the action text in order and the first match wins, so a label
            // that matches two branches only reaches the first.
            if (op.equals(Common.getText(R.string.ADD_TO_FRIEND_LIST))) {// 加入好友列表
                addFriend(objName);
            } else if (op.equals(Common.getText(R.string.ADD_TO_BLACK_LIST))) {// 加入黑名单
                addBlackList(objName);
            } else if (op.equals(Common.getText(R.string.EQUIP_VIEW))) {// 装备查看
                // 显示装备
                initViewChatInsertList(chatMsg.itemList);
            } else if (op.equals(Common.getText(R.string.MISSION_VIEW))) {// 任务查看
                // 显示任务
                initViewChatInsertList(chatMsg.missionList);
            } else if (op.equals(AndroidText.TEXT_CHAT_JOIN_COUNTRY)) {
                // 回复加入
                String op_str = Common.getText(R.string.CMD_COUNTRYJOIN)
                        + " " + chatMsg.getInsertCountry();
                chatSendMessage(op_str);
            } else if (op.equals(Common.getText(R.string.REPLY))
                    || op.equals(Common.getText(R.string.PRIVATE_CHAT))) {
                // Private chat with your own name shows a tip and sets no target.
                if (equalPlayer) {
                    // 不能对自己私聊
                    alertLayer(Common.getText(R.string.TIPS),
                            Common.getText(R.string.CAN_NOT_TALK_SELF), false);
                    return;
                }

                // The target name must be stored before initPrivateChat so the private chat opens
                // toward this sender.
                chatPrivateUser = objName;
                initPrivateChat(true);

            } else if (op.equals(Common.getText(R.string.VIEW_INFO))) {
                processViewOtherPlayerInfo(chatMsg.senderID, (byte) 0);

            } else if (op.equals(Common.getText(R.string.FARM_ENTER))) {// 农场进入
                /**
                 * 进入农场
                 */
                closeAllLayout();
                jumpToFarmMap(chatMsg.senderID);
            } else if (op.equals(Common.getText(R.string.TRADE))) {
                // All layouts are closed before the checks below, so even a failed trade attempt
                // leaves the player on the plain map.
                closeAllLayout();
                Model p = World.getModel(chatMsg.senderID);
                if (p == null) {
                    return;
                }
                // Only a sender whose mode is 3 gets a shop request; any other mode shows the "not
                // selling" tip. A sender who is not loaded locally is skipped with no message.
                if (p.mode != 3) {
                    alertLayer(Common.getText(R.string.TIPS),
                            Common.getText(R.string.TARGET_NOT_SELLING), false);
                    return;
                }
                // Page 0 of the sender's shop is asked for, and World.shopID is set to the sender
                // so the reply (loading state 80) is tied to that shop.
                String msg = World.requestBrowseShop(chatMsg.senderID, 0);
                World.shopID = chatMsg.senderID;
                World.doSend(msg);
                setLoadingConnState(80);

            } else if (op.equals(AndroidText.TEXT_CHAT_JOIN_COUNTRY)) {
                // 加入
                String op_str = Common.getText(R.string.CMD_COUNTRYJOIN)
                        + " " + chatMsg.getInsertCountry();
                chatSendMessage(op_str);
                alertLayer(Common.getText(R.string.TIPS),
                        AndroidText.TEXT_APPLAY_JOIN_COUNTRY, false);
            } else if (AndroidText.TEXT_SEND_MAIL.equals(op)) {
                // Mail to yourself is refused with a tip; otherwise a new compose view is opened
                // with the selected name filled in.
                if (equalPlayer) {
                    alertLayer(Common.getText(R.string.TIPS),
                            AndroidText.TEXT_E_MAIL_MYSELF, false);
                } else {
                    // 发送邮件
                    mailContactPlayerView = new MailContactPlayerView(
                            mainContext, (short) 129, objName);
                    // The receiver is written into the draft after the view has been added; if the
                    // view has no mail object yet, the name is only passed through the
                    // constructor.
                    mailContactPlayerView.setListener(this);
                    addLayout(mailContactPlayerView);
                    Mail mail = mailContactPlayerView.getMail();
                    if (mail == null) {
                        return;
                    }
                    mail.receiverName = objName;
                }
            }
        }
    }

    /**
     * Members are refused a farm jump with a notice. For everyone else a JUMP control for the farm
     * map of targetID is queued, and layoutNextStage becomes 11.
     */
    public void jumpToFarmMap(int targetID) {
        // World.myPlayer must not be null here; it is dereferenced without a check.
        if (World.myPlayer.isMember()) {

            alertLayer(Common.getText(R.string.INFO),
                    Common.getText(R.string.MEMBER_CAN_NOT_JUMP_FARM), false);
        } else {
            // The farm map ID comes from the target player's ID, so the jump goes to that player's
            // farm and not to the current map.
            int mapID = Map.getFarmMapID(targetID);
            Control c = Control.create_JUMP((byte) 10,
                    (byte) 10, ((Player) World.myPlayer).id,
                    mapID);
            Control.singleList.addElement(c);
            // Stage 11 marks that a map jump has been queued; jumpToCountryMap sets the same
            // value.
            layoutNextStage = 11;
        }
    }

    /**
     * If the player asked for is already World.targetPlayer and type is 0, the info view is built
     * from local data with no network traffic. In every other case the type is saved and the
     * server is asked, with loading state 41.
     */
    public void processViewOtherPlayerInfo(int playerID, byte type) {
        if (World.targetPlayer != null) {
            Player p = (Player) World.targetPlayer;
            // Both conditions must hold: a matching ID with a nonzero type still goes to the
            // server.
            if (p.id == playerID && type == 0) {
                NearbyPlayerInfoView view = new NearbyPlayerInfoView(
                        mainContext, (short) 62,
                        World.targetPlayer);
                view.setListener(this);
                addLayout(view);
                isnearinfo = false;
                return;
            }
        }
        // viewType is set before the request is sent so it is already in place when the reply is
        // handled.
        viewType = type;
        String cmd = World.requestBrowsePlayerInfo(playerID);
        World.doSend(cmd);
        setLoadingConnState(41);
    }

    /**
     * 初始化查看聊天包含的物品详细信息列表
     */
    public void initViewChatInsertList(Vector list) {
        // Each entry is a String[] with a hex ID at index 0 and a display name at index 1; a null
        // list does nothing.
        if (list == null) {
            return;
        }
        Vector itemNameList = new Vector();
        // The array is sized to the whole list, so a null entry leaves 0 at its slot while the
        // name list gets shorter.
        int[] itemIDs = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String[] item = (String[]) list.elementAt(i);
            if (item == null) {
                continue;
            }
            itemNameList.addElement(item[1]);
            // IDs are parsed as base 16, for example "1F4" gives 500.
            itemIDs[i] = Integer.parseInt(item[0], 16);
        }
        // A single entry skips the picker and asks for its details at once. For example ID 500 is
        // at most 4000, so "xinfo m 500" is sent with loading state 15; an ID of 5000 goes through
        // getItemInfo instead.
        if (itemNameList.size() == 1) {
            // 直接弹出查看信息界面
            if (itemIDs.length >= 1) {
                // IDs up to 4000 are looked up with the xinfo command, and larger ones with the
                // item info request. processChatInsertView uses the same split.
                if (itemIDs[0] <= 4000) {
                    World.controlUpdateCMD("xinfo m " + itemIDs[0]);
                    setLoadingConnState(15);
                } else {
                    getItemInfo(itemIDs);
                }
            }
            return;
        }
        // With two or more entries a table (id 90) lists the names, and the parallel ID array is
        // attached as the view's object so processChatInsertView can map the chosen row back to an
        // ID.
        String[] itemNames = new String[itemNameList.size()];
        itemNameList.copyInto(itemNames);
        TableView view = TableView.createTable(mainContext,
                (short) 90, itemNames, true,
                AndroidText.TEXT_BATTLE_ITEM_LIST, null);
        // The array is attached before the listener is set, so the object is already there when a
        // selection comes back.
        view.setObj(itemIDs);
        if (view != null) {
            view.setListener(this);
            MainActivity.mainLayout.addView(view, MainActivity.mainLP);
        }
    }

    /**
     * The table is removed before anything else, so cancel, confirm and the password detour all
     * close it.
     */
    public void processFarmGuard(TableView view, int eventID) {
        // This view is removed directly from MainActivity.mainLayout, not through decHandler as
        // the building and chat menus are.
        MainActivity.mainLayout.removeView(view);
        if (eventID == 1) {
            // 密码认证
            if (Common.needCheckSubPassword()) {
                doSubPasswordCheck();
                return;
            }
            // Guard choices are 1-based on the server, so table row 0 sends "xfarmguarder 1".
            String op_str = op_str = "xfarmguarder "
                    + (view.getSelectChoice() + 1);
            World.controlUpdateCMD(op_str);
            setLoadingConnState(15);
        }
    }

    /**
     * Resolves the row chosen in the chat item table back to an item ID through the int[] that
     * initViewChatInsertList attached to the view.
     */
    public void processChatInsertView(TableView view, int eventID) {
        MainActivity.mainLayout.removeView(view);
        if (eventID == 1) {
            Object obj = view.getObj();

            if (obj == null) {
                return;
            }
            int[] itemIDs = (int[]) obj;
            int index = view.getSelectChoice();
            // A row outside the ID array, such as -1 when nothing is selected, is ignored.
            if (index < 0 || index >= itemIDs.length) {
                return;
            }
            int itemID = itemIDs[index];
            // The threshold of 4000 picks xinfo (state 15) or the item info request (state 81),
            // the same as the single-entry path above.
            if (itemID <= 4000) {
                World.controlUpdateCMD("xinfo m " + itemID);
                setLoadingConnState(15);
            } else {
                getItemInfo(new int[] { itemID });
            }
        }
    }

    /**
     * Asks for details of all the given IDs in one request and waits with loading state 81.
     */
    public void getItemInfo(int[] itemIDs) {
        String cmd = World.requestGetItemInfo(itemIDs);
        World.doSend(cmd);
        setLoadingConnState(81);
    }

    /**
     * Rejects empty names, your own name and the system sender name (after trimming) with separate
     * tips. Otherwise it sends the add-friend command as a chat message and shows a tip that the
     * request was made.
     */
    public void addFriend(String target) {
        if (target == null || "".equals(target)) {
            alertLayer(Common.getText(R.string.TIPS),
                    Common.getText(R.string.TARGET_NAME_ERROR), false);
            return;
        }
        if (target.equals(((Player) World.myPlayer).name)) {
            alertLayer(Common.getText(R.string.TIPS),
                    Common.getText(R.string.ADD_FRIEND_SELF), false);
            return;
        }
        // The system name is compared against the trimmed target, so " SYSTEM " is refused like
        // "SYSTEM"; the self check above does not trim.
        if (Common.getText(R.string.SYSTEM).equals(target.trim())) {
            alertLayer(Common.getText(R.string.TIPS),
                    Common.getText(R.string.ADD_FRIEND_SYS), false);
            return;
        }
        // The relation command goes through chatSendMessage as "<command> <name>", for example
        // "<CMD_XRELATIONADD_FRIEND> Bob".
        String op_str = Common.getText(R.string.CMD_XRELATIONADD_FRIEND) + " "
                + target;
        chatSendMessage(op_str);
        alertLayer(Common.getText(R.string.TIPS),
                AndroidText.TEXT_ALREADY_APPLY
                        + Common.getText(R.string.ALREADY_APPLY_1) + target
                        + Common.getText(R.string.ADD_TO_FRIEND_LIST)
                        + AndroidText.TEXT_REQUEST, false);
    }

    /**
     * Runs the same three checks as addFriend but sends the enemy relation command, and tells the
     * player the name will be blacklisted.
     */
    public void addBlackList(String target) {
        if (target == null || "".equals(target)) {
            alertLayer(Common.getText(R.string.TIPS),
                    Common.getText(R.string.TARGET_NAME_ERROR), false);
            return;
        }
        if (target.equals(((Player) World.myPlayer).name)) {
            alertLayer(Common.getText(R.string.TIPS),
                    Common.getText(R.string.ADD_BLACKLIST_SELF), false);
            return;
        }
        if (Common.getText(R.string.SYSTEM).equals(target.trim())) {
            alertLayer(Common.getText(R.string.TIPS),
                    Common.getText(R.string.ADD_BLACKLIST_SYS), false);
            return;
        }
        String op_str = Common.getText(R.string.CMD_XRELATIONADD_ENEMY) + " "
                + target;
        chatSendMessage(op_str);
        alertLayer(Common.getText(R.string.TIPS),
                Common.getText(R.string.YOU_WILL) + target
                        + Common.getText(R.string.ADD_TO_BLACK_LIST), false);
    }

    /**
     * 跳转到国家地图
     */
    public void jumpToCountryMap(int countryID) {
        // Country map variant 0 for the given country is the jump target, and the jump uses the
        // same queue and parameters as the farm jump.
        Control c = Control.create_JUMP((byte) 10, (byte) 10,
                ((Player) World.myPlayer).id, Map.getCountryMapID(countryID,
                        (byte) 0));
        Control.singleList.addElement(c);
        // Stage 11 records that a jump is queued, matching jumpToFarmMap.
        layoutNextStage = 11;
    }

    /**
     * Routes the buttons of the mail home page. 2 closes everything, 11 opens compose (reusing the
     * draft view), 12 opens a new GM contact view, and 14, 15, 16, 17, 19 and 20 open a mailbox
     * list.
     */
    public void processMailHomePageLayout(MailHomePageView view, int eventID) {
        if (eventID == 2) {
            closeAllLayout();
        } else if (eventID == 11) {
            // 写信件
            if (mailContactPlayerView == null) {
                // Compose is created only once, so a half-written mail is kept when the player
                // leaves and comes back through this page.
                mailContactPlayerView = new MailContactPlayerView(mainContext,
                        (short) 129);
                mailContactPlayerView.setListener(this);
            }
            addLayout(mailContactPlayerView);
        } else if (eventID == 12) {
            // GM部
            mailContactGMView = new MailContactGMView(mainContext,
                    (short) 130);
            // A new GM contact view is built on every click, so nothing carries over between
            // openings.
            mailContactGMView.setListener(this);
            addLayout(mailContactGMView);
        } else if (eventID == 14) {
            // Each mailbox button pairs a view ID with a mail type: 14 gives view 124 and type 2,
            // 19 gives 191 and 7, 20 gives 192 and 6, 15 gives 125 and 1, 16 gives 126 and 3, 17
            // gives 127 and 4.
            mailListView = new MailListView(mainContext,
                    (short) 124);
            mailListView.setListener(this);
            addLayout(mailListView);
            // 获取邮件
            mailboxPage = 0;
            // The page and type are stored in the statics before the request, always starting at
            // page 0 with a last argument of -1, so later paging asks for the same mailbox.
            mailType = 2;
            String cmd = World.requestBrowseMailbox(0,
                    (byte) 2, -1);
            setLoadingConnState(20);
            World.doSend(cmd);
        } else if (eventID == 19) {
            mailListView = new MailListView(mainContext,
                    (short) 191);
            mailListView.setListener(this);
            addLayout(mailListView);
            // 获取邮件
            mailboxPage = 0;
            mailType = 7;
            String cmd = World.requestBrowseMailbox(0,
                    (byte) 7, -1);
            setLoadingConnState(20);
            World.doSend(cmd);
        } else if (eventID == 20) {
            mailListView = new MailListView(mainContext,
                    (short) 192);
            mailListView.setListener(this);
            addLayout(mailListView);
            // 获取邮件
            mailboxPage = 0;
            mailType = 6;
            String cmd = World.requestBrowseMailbox(0,
                    (byte) 6, -1);
            setLoadingConnState(20);
            World.doSend(cmd);
        } else if (eventID == 15) {
            mailListView = new MailListView(mainContext,
                    (short) 125);
            mailListView.setListener(this);
            addLayout(mailListView);
            // 获取邮件
            mailboxPage = 0;
            mailType = 1;
            String cmd = World.requestBrowseMailbox(0,
                    (byte) 1, -1);
            setLoadingConnState(20);
            World.doSend(cmd);
        } else if (eventID == 16) {
            mailListView = new MailListView(mainContext,
                    (short) 126);
            mailListView.setListener(this);
            addLayout(mailListView);
            // 获取邮件
            mailboxPage = 0;
            mailType = 3;
            String cmd = World.requestBrowseMailbox(0,
                    (byte) 3, -1);
            setLoadingConnState(20);
            World.doSend(cmd);
        } else if (eventID == 17) {
            mailListView = new MailListView(mainContext,
                    (short) 127);
            mailListView.setListener(this);
            addLayout(mailListView);
            // 获取邮件
            mailboxPage = 0;
            mailType = 4;
            String cmd = World.requestBrowseMailbox(0,
                    (byte) 4, -1);
            setLoadingConnState(20);
            World.doSend(cmd);
        }
    }

    /**
     * Routes compose view buttons. 2 clears and removes the view, 12 picks a contact, 13 picks an
     * attachment, 14 sends at once, and 15 asks for confirmation first and sends from
     * processSendMailConfirmLayout.
     */
    private void processMailContactPlayerLayout(MailContactPlayerView view,
            int eventID) {
        if (eventID == 2) {
            view.clearData();
            deleteLayout(view);
        } else if (eventID == 12) {
            // 选择邮件联系人
            if (mailFriendListView == null) {
                // The friend picker is built once, with view ID 174 and mode 2, and reused.
                mailFriendListView = new PlayerListView(mainContext,
                        (short) 174,
                        2);
                mailFriendListView.setListener(this);
            }
            addLayout(mailFriendListView);

            // 浏览好友列表
            friendListType = 0;
            // 发送请求
            browsePlayerListPage = 0;
            // Page 0 of the player list is requested with arguments 1, 0, 0 and a count of 20, and
            // loading state 40 is shown. friendListType and browsePlayerListPage were reset just
            // before.
            World.doSend(World.requestBrowsePlayer(
                    (byte) 1, (byte) 0,
                    (byte) 0, (byte) 20, 0));
            setLoadingConnState(40);

        } else if (eventID == 13) {
            // 附加物品
            showSelectMailAttachmentView();

        } else if (eventID == 14) {
            // sendMailType is set to 0 before every send from this view, while its default is 1.
            sendMailType = 0;
            // 发送邮件
            String cmd = World.requestSendMail(view.getMail());
            setLoadingConnState(21);
            World.doSend(cmd);
        } else if (eventID == 15) {
            // 发送前确认
            MessageView messageView = MessageView.getConfirmMessage(
                    mainContext, (short) 242,
                    AndroidText.TEXT_PLEASE_CHOICE, view.getConfirmMessage(),
                    true, null, 0);
            // The confirm dialog carries the draft Mail as its object, so the send path reads the
            // mail from the dialog and not from the compose view.
            if (messageView != null) {
                messageView.setListener(this);
                messageView.setObj(view.getMail());
                MainActivity.mainLayout.addView(messageView,
                        MainActivity.mainLP);
            }
        }
    }

    /**
     * Always removes the dialog first; only confirm (1) then sends the attached Mail with loading
     * state 21.
     */
    public void processSendMailConfirmLayout(MessageView messageView,
            int eventID) {
        // 删除确认发送邮件layout
        MainActivity.mainLayout.removeView(messageView);
        // Any other eventID just closes the dialog and keeps the draft in the compose view.
        if (eventID == 1) {
            sendMailType = 0;
            // 发送邮件
            String cmd = World.requestSendMail((Mail) messageView.getObj());
            setLoadingConnState(21);
            World.doSend(cmd);
        }
    }

    /**
     * 显示加载任务选择列表
     */
    public void showSelectChatInsertMission(int missionOpType) {
        // The operation type is stored first so it is set before the table shows, even if the
        // early "no mission" return is taken below.
        chatOpType = missionOpType;
        Mission missionList[] = Mission.myMissionList;
        int num = 0;
        if (missionList != null) {
            // Counts slots among the first 20 of myMissionList that hold a titled mission; the
            // array must have at least 20 entries.
            for (int i = 0; i < 20; i++) {
                if (Mission.myMissionList[i] == null) {
                    continue;
                }
                if (Mission.myMissionList[i].title != null) {
                    num++;
                }
            }
        }
        // With no titled mission the player gets a tip and no table is built.
        if (num < 1) {
            alertLayer(Common.getText(R.string.TIPS),
                    AndroidText.TEXT_NONE_MISSION, false);
            return;
        }
        // The name array has one row for each titled mission found, and the table is given the
        // whole mission array through objList.
        String str[] = new String[num];
        for (int i = 0; i < num; i++) {
            if (Mission.myMissionList[i] == null) {
                continue;
            }
            if (Mission.myMissionList[i].title != null) {
                str[i] = Mission.myMissionList[i].title;
            }
        }
        String title = AndroidText.TEXT_SELECT_MISSION;
        TableView view = TableView.createTable(mainContext,
                (short) 230, str, true, title, null);
        view.setListener(this);
        // Unlike the mail and item pickers, only objList is set here; setObj is not called.
        view.objList = missionList;
        Message m = addHandler.obtainMessage(50, view);
        addHandler.sendMessage(m);

    }

    /**
     * 显示根据邮件附加物品选择列表
     */
    public void showSelectMailAttachmentView() {
        showSelectAttachmentView(false, (short) 224);
    }

    /**
     * 显示加载装备选择列表
     */
    public void showSelectChatInsertItemView(int itemOpType) {
        chatOpType = itemOpType;

        showSelectAttachmentView(true, (short) 229);
    }

    /**
     * Builds an item picker from bag slots 20 to 49. id 224 is the mail attachment picker with
     * bound items filtered out and a leading "none" row, and id 229 is the chat item picker.
     */
    public void showSelectAttachmentView(boolean allowBinded, short id) {
        PlayerBag bag = World.getMyplayerBag();
        if (bag == null) {
            return;
        }
        Vector attachmentList = new Vector();
        Vector attachmentStringList = new Vector();
        // Only slots 20 to 49 inclusive are scanned, 30 slots in all; empty slots are skipped.
        for (int i = 20; i <= 49; i++) {
            Item a = bag.getItem((short) i);
            if (a == null) {
                continue;
            }
            // 不允许绑定物品时跳过
            if (!allowBinded && a.isBinded()) {
                continue;
            }
            // attachmentList and attachmentStringList grow together, so index i of one always
            // matches index i of the other.
            attachmentList.addElement(a);
            String attachmentStr = a.name;
            // Items with attachDone above 0 that are not pet items show their level, for example
            // "Sword (<ATTACH>3) ". Stackable items add their count, for example "Herb x 5".
            if (a.attachDone > 0 && !a.isPetItem()) {
                attachmentStr = attachmentStr
                        + " ("
                        + Common.getText(R.string.ATTACH)
                        + (int) a.attachDone
                        + ") "
                        + (a.isStackable() ? (" x " + (int) a.quantity) : ("" + ""));
            } else {
                attachmentStr = attachmentStr
                        + (a.isStackable() ? (" x " + (int) a.quantity) : ("" + ""));
            }
            attachmentStringList.addElement(attachmentStr);
        }
        // With nothing to offer, a notice is shown instead of an empty table.
        if (attachmentList.size() == 0) {
            alertLayer(Common.getText(R.string.INFO),
                    Common.getText(R.string.NO_ITEM), false);
            return;
        }
        String[] nameList = null;
        String title = "";
        Item[] objList = null;
        // For id 224 row 0 is the "none" choice with a null item. For example three items give
        // four rows, and row 2 maps to the second item.
        if (id == 224) {
            title = AndroidText.TEXT_SELECT_ATTACHMENT;
            nameList = new String[attachmentStringList.size() + 1];
            objList = new Item[attachmentStringList.size() + 1];
            nameList[0] = Common.getText(R.string.WU);
            objList[0] = null;
            for (int i = 0; i < attachmentStringList.size(); i++) {
                nameList[i + 1] = (String) attachmentStringList.elementAt(i);
                objList[i + 1] = (Item) attachmentList.elementAt(i);

            }
        } else if (id == 229) {
            // For id 229 the rows line up one to one with the items, with no "none" row.
            title = AndroidText.TEXT_SELECT_BAG_ITEM;
            nameList = new String[attachmentStringList.size()];
            objList = new Item[attachmentList.size()];
            for (int i = 0; i < attachmentList.size(); i++) {
                nameList[i] = (String) attachmentStringList.elementAt(i);
                objList[i] = (Item) attachmentList.elementAt(i);
            }
        }
        // Any id other than 224 or 229 leaves nameList and objList null and the title empty.
        TableView view = TableView.createTable(mainContext, id, nameList, true,
                title, null);
        view.setListener(this);
        view.objList = objList;
        view.setObj(objList);
        // The table is handed to addHandler as message code 50, not added to the layout directly
        // as the chat item table is.
        Message m = addHandler.obtainMessage(50, view);
        addHandler.sendMessage(m);

    }

}
