/*
 * Handles the player's choices in the empire-member and country-building menus and dialogs. Each
 * show method builds a TableView or MessageView, registers this view as its listener, and posts it
 * to addHandler. The matching process method receives the listener's msgType. On 2 it only takes
 * the view down. On 1 it takes the view down, then opens the next menu, sends a text command
 * through chatSendMessage, or sends a World request. The selected member, the selected building,
 * the browsed country ID and the search fields in Common are shared between these steps, so each
 * chain depends on an earlier step having filled them.
 */
package caltetec.android.main;

import android.content.Context;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;
import caltetec.android.view.BuildingPanel;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.TableView;

public class MainView extends SurfaceView
        implements SurfaceHolder.Callback, LayoutListener {
    public static final String tag = "MMO2_EMPIRE";

    /**
     * Passed to every TableView and MessageView factory here, so it must be set before any show
     * method runs.
     */
    public static Context mainContext;
    public static MainLayout mainLayout;
    /**
     * Set to the chosen member's name just before initPrivateChat(false) is called, so the private
     * chat has a target.
     */
    public static String chatPrivateUser = "";
    /**
     * The member that the member-list menu and the king-change dialog act on; both handlers stop
     * early when it is null.
     */
    private Model playerSelected = null;
    private TableView tbvFilterEmpireMemberMenu; //国民选择
    private TableView tbvSelectEmpireMemberRankMenu; //职位选择
    /**
     * The country whose members are being browsed, copied from the filter menu's tag when a filter
     * row is confirmed.
     */
    private static int countryMemberList_countryID = 0;
    /**
     * Reset to 1 for every new filter search and sent as a byte, so values above 127 would wrap
     * negative.
     */
    public static int countryMemberListPage = 0;
    private String[] strFilterEmpireMemberMenu = {};

    /**
     * Rebuilds the filter menu on every call, because its first row must show the rank search
     * currently in force.
     */
    private void showFilterEmpireMembermenu(Integer targetCountryID) {

        strFilterEmpireMemberMenu = Common.getTextArray(R.array.EMPIRE_MEMBER_SEARCH_FILTER);

        String searchRank = Common.htmlColorString(Common.STRING_RANK[Common.memberSearchRank], 0xff);
        // Row 0 is overwritten with the rank label plus STRING_RANK[memberSearchRank], so
        // memberSearchRank must be a valid index into STRING_RANK.
        strFilterEmpireMemberMenu[0] = Common.getText(RClassReader.string.COUNTRY_RANK) + " " + searchRank;
        tbvFilterEmpireMemberMenu = TableView.createTable(mainContext, (short) 179,
                strFilterEmpireMemberMenu, true, AndroidText.TEXT_PLEASE_CHOICE, null);
        tbvFilterEmpireMemberMenu.setListener(this);
        // The country ID travels as the view's tag, and both menu callbacks unbox it, so it must
        // not be null.
        tbvFilterEmpireMemberMenu.setTag(targetCountryID);

        // The menu is posted to addHandler with code 50 instead of being added directly; the
        // callbacks post the same code to decHandler to take it down.
        Message msg = addHandler.obtainMessage(50, tbvFilterEmpireMemberMenu);
        addHandler.sendMessage(msg);
    }

    /**
     * msgType 2 only takes the menu down. msgType 1 takes it down and then acts on the chosen row.
     */
    private void processFilterEmpireMemberMenuLayout(TableView menu, int msgType) {
        if (msgType == 2) {
            Message msg = decHandler.obtainMessage(50, menu);
            decHandler.sendMessage(msg);
        } else if (msgType == 1) {
            Message m = decHandler.obtainMessage(50, menu);
            decHandler.sendMessage(m);
            Integer tag = (Integer) menu.getTag();
            // The ID is stored before branching, so both the rank submenu and the search request
            // use the same country.
            countryMemberList_countryID = tag.intValue();

            int choice = menu.getSelectChoice();

            // Row 0 opens the rank submenu. Rows 1, 2 and 3 set meberSearchLevel to 1, 3 and 4.
            // For example, choosing row 2 sets level 3 and then requests page 1. Any higher row
            // keeps the previous level but still sends the request.
            switch (choice) {
                case 0:
                    showSelectEmpireMemberRankMenu(tag);
                    break;
                case 1:
                    Common.meberSearchLevel = 1;
                    break;
                case 2:
                    Common.meberSearchLevel = 3;
                    break;
                case 3:
                    Common.meberSearchLevel = 4;
                    break;
            }
            // Row 0 sends nothing here. The search waits until the rank submenu reopens this menu
            // and a level row is chosen.
            if (choice != 0) {
                countryMemberListPage = 1;
                // The request carries the country, the page as a byte, and the rank and level held
                // in Common.
                World.doSend(World
                        .requestBrowseCountryMember(
                                countryMemberList_countryID,
                                (byte) countryMemberListPage, Common.memberSearchRank,
                                Common.meberSearchLevel));
                setLoadingConnState(85);
            }
        }
    }

    // 根据编号选择搜索官职Menu
    private void showSelectEmpireMemberRankMenu(Integer targetCountryID) {

        // The rank menu is created once and reused; only its tag is refreshed, so the country ID
        // always comes from the latest call.
        if (tbvSelectEmpireMemberRankMenu == null) {
            tbvSelectEmpireMemberRankMenu = TableView
                    .createTable(mainContext, (short) 180,
                            Common.STRING_RANK, false, AndroidText.TEXT_PLEASE_CHOICE, null);
            tbvSelectEmpireMemberRankMenu.setListener(this);
        }
        tbvSelectEmpireMemberRankMenu.setTag(targetCountryID);
        Message msg = addHandler.obtainMessage(50, tbvSelectEmpireMemberRankMenu);
        addHandler.sendMessage(msg);

    }

    // 处理根据编号选择搜索官职的事件
    private void processSelectEmpireMemberRankMenuLayout(TableView menu, int msgType) {
        if (msgType == 2) {
            Message msg = decHandler.obtainMessage(50, menu);
            decHandler.sendMessage(msg);
        } else if (msgType == 1) {
            Message m = decHandler.obtainMessage(50, menu);
            decHandler.sendMessage(m);
            Integer tag = (Integer) menu.getTag();
            // The row index is narrowed to a byte, so it depends on STRING_RANK staying short
            // enough to fit.
            Common.memberSearchRank = (byte) menu.getSelectChoice();
            showFilterEmpireMembermenu(tag);
        }
    }

    /**
     * Shared by all building handlers. It is set from EmpireBuildingView on msgTypes 11 to 15, and
     * its pos and buildingID are later read when the remove and build commands are built.
     */
    private EmpireBuildingView.Building buildingSelected = null;
    private TableView tbvSelectCountryBuildingToBuild = null; // 选择建造那个建筑物
    private TableView tbvSelectCountryBuildingBuildMenu = null; // 选择建造那个建筑物的菜单

    /* 处理国民列表的菜单事件 */
    private void processEmpireMemberMenuLayout(TableView menu, int msgType) {
        // The keyboard is hidden before the msgType check, so it closes on both dismiss and
        // confirm.
        Common.hideKeyboard();
        int targetCountryID;
        String actionText;
        int choice;

        if (msgType == 2) {
            MainActivity.mainLayout.removeView(menu);
            return;
        }
        if (msgType == 1) { //操作该玩家 权限修改或者发送私聊
            MainActivity.mainLayout.removeView(menu);
            choice = menu.getSelectChoice();
            // "Self" is decided by comparing names, not ids. The null guard keeps this line from
            // failing before the null return below.
            boolean isCurrectPlayer = playerSelected != null && ((Player) (World.myPlayer)).name
                    .equals(playerSelected.name);// 要操作的是不是自己
            // The action is chosen by the chosen row's visible text, compared with localized
            // strings, not by its index. Upgrade and degrade match by prefix, so extra text after
            // their labels still matches.
            actionText = menu.getActionText();
            targetCountryID = World.targetCountryID;
            if (playerSelected == null) {
                return;
            }
            EmpireMemberListView ui = null; //国民列表
            // ui is filled only when the top layout is the member list; the rank and accept
            // branches call ui.updateMember.
            if (getFirstLayout() instanceof EmpireMemberListView) {
                ui = (EmpireMemberListView) getFirstLayout();
                if (ui == null) {
                    return;
                }
            }

            int memberId = playerSelected.id;
            String playerName = playerSelected.name;

            // Each privileged action first asks Common whether a sub-password is needed. If so, it
            // runs doSubPasswordCheck and drops the action without sending anything.
            if (actionText.equals(Common.getText(RClassReader.string.KING_PASS))) { // 禅让
                if (Common.needCheckSubPassword()) {
                    doSubPasswordCheck();
                    return;
                }
                // This dialog is only the first step of the king pass. The command is sent from
                // processKingChangedLayout once the input is accepted.
                MessageView dg = MessageView
                        .getInputDialogMessage(
                                MainView.mainContext,
                                (short) 226,
                                Common.getText(RClassReader.string.KING_PASS),
                                Common.getText(RClassReader.string.KING_PASS)
                                        + AndroidText.TEXT_TO + playerName,
                                Common.getText(RClassReader.string.CMD_OK),
                                Common.getText(RClassReader.string.INPUT)
                                        + "123");
                if (dg != null) {
                    dg.setListener(this);
                    MainActivity.mainLayout.addView(dg, MainActivity.mainLP);
                }
            } else if (actionText.startsWith(Common
                    .getText(RClassReader.string.UPGRADE_RANK))) {// 提升级别。。
                if (Common.needCheckSubPassword()) {
                    doSubPasswordCheck();
                    return;
                }
                // Commands are sent as text: the localized command word, a space, and the member
                // id.
                String cmd = Common.getText(RClassReader.string.CMD_XCOUNTRYUPGRADERANK)
                        + " " + memberId;
                chatSendMessage(cmd);
                // The list row is updated at once from getUpperRank, without waiting for the
                // server. A negative result means no rank change, and the row is left alone.
                byte newRank = Common.getUpperRank(((Player) (World.myPlayer)).countryRank,
                        playerSelected.countryRank);
                if (newRank >= 0) {
                    playerSelected.countryRank = newRank;
                    ui.updateMember(playerSelected, newRank);
                }
            } else if (actionText.startsWith(Common
                    .getText(RClassReader.string.DEGRADE_RANK))) {// 降级
                if (Common.needCheckSubPassword()) {
                    doSubPasswordCheck();
                    return;
                }
                String cmd = Common.getText(RClassReader.string.CMD_XCOUNTRYDEGRADERANK)
                        + " " + memberId;
                chatSendMessage(cmd);
                // Mirrors the upgrade branch, using getLowerRank for the new rank.
                byte newRank = Common
                        .getLowerRank(
                                ((Player) (World.myPlayer)).countryRank,
                                playerSelected.countryRank);
                if (newRank >= 0) {
                    playerSelected.countryRank = newRank;
                    ui.updateMember(playerSelected, newRank);
                }
            } else if (actionText.equals(Common
                    .getText(RClassReader.string.ACCEPT_JOIN))) { // 批准
                if (Common.needCheckSubPassword()) {
                    doSubPasswordCheck();
                    return;
                }
                String cmd = Common.getText(RClassReader.string.CMD_XCOUNTRYACCEPT)
                        + " " + memberId;
                chatSendMessage(cmd);
                // The row is marked locally as rank 7 only when the player's own countryRank is 3
                // or 4 and the target's is 1. Any other combination still sends the command but
                // leaves the list unchanged.
                if ((((Player) (World.myPlayer)).countryRank == 4 ||
                        ((Player) (World.myPlayer)).countryRank == 3)
                        && (playerSelected.countryRank == 1)) {
                    playerSelected.countryRank = 7;
                    ui.updateMember(playerSelected, (byte) 7);
                }
            } else if (actionText.equals(Common
                    .getText(RClassReader.string.KICK_MEMBER))) {// 清除国民
                if (Common.needCheckSubPassword()) {
                    doSubPasswordCheck();
                    return;
                }
                String cmd = Common.getText(RClassReader.string.CMD_XCOUNTRYKICK) + " "
                        + memberId;
                chatSendMessage(cmd);
                // The success alert is shown right after the command is sent, without waiting for
                // a server reply.
                alertLayer(Common.getText(RClassReader.string.SYSTEM),
                        AndroidText.TEXT_KICK_APPLY_SUCCESS, false);
            } else if (actionText.equals(Common
                    .getText(RClassReader.string.ADD_TO_FRIEND_LIST))) {
                // Adding yourself as a friend is refused with a tip instead of calling addFriend.
                if (isCurrectPlayer) {//自己的id
                    alertLayer(
                            Common.getText(RClassReader.string.TIPS),
                            Common.getText(RClassReader.string.ADD_FRIEND_SELF), false);
                } else {
                    addFriend(playerSelected.name);
                }
            } else if (actionText.equals(Common
                    .getText(RClassReader.string.PRIVATE_CHAT))) {
                if (isCurrectPlayer) {
                    alertLayer(
                            Common.getText(RClassReader.string.TIPS),
                            Common.getText(RClassReader.string.CAN_NOT_TALK_SELF), false);
                } else {
                    // chatPrivateUser must be set before initPrivateChat runs, since the chat is
                    // opened for that name.
                    chatPrivateUser = playerSelected.name;
                    initPrivateChat(false);
                }
            }
        }
    }

    /**
     * The dialog is removed for every msgType. Only msgType 1 sends the accept-war request for
     * targetCountry's warID and closes all layouts. A null targetCountry stops silently.
     */
    public void processWarstateComfirmAction(MessageView menu, int msgType) {
        MainActivity.mainLayout.removeView(menu);
        if (msgType == 1) { //接受宣战“是”
            if (World.targetCountry == null) {
                return;
            }
            World.doSend(World
                    .requestAcceptWar(World.targetCountry.warID));
            closeAllLayout();
        }

    }

    public void processWarstateAction(MessageView menu, int msgType) {
        MainActivity.mainLayout.removeView(menu);
        if (msgType == 1) { //接受宣战“是”
            if (World.targetCountry == null) {
                return;
            }
            // Both currencies must cover their requirement. For example, money1 of 500 against
            // warReqMoney1 of 300 still shows the not-enough alert if money2 is below
            // warReqMoney2.
            if (World.targetCountry.money1 >= World.targetCountry.warReqMoney1
                    && World.targetCountry.money2 >= World.targetCountry.warReqMoney2) {
                String title = AndroidText.TEXT_PLEASE_CHOICE;
                MessageView dg = MessageView
                        .getConfirmMessage(
                                MainView.mainContext,
                                (short) 232,
                                title,
                                Common.getText(RClassReader.string.CONFIRM_PAY_WAR),
                                true, null, 0);
                if (dg != null) {
                    dg.setListener(this);
                    // The payment confirmation is posted with code 27, the code this class uses
                    // for MessageView confirmations, while table menus use 50.
                    Message msg = addHandler.obtainMessage(27, dg);
                    addHandler.sendMessage(msg);
                }
            } else {
                alertLayer(Common.getText(RClassReader.string.TIPS),
                        Common.getText(RClassReader.string.COUNTRY_MONEY_NOT_ENOUGH), false);
            }
        }
    }

    /**
     * Both branches remove the dialog and hide the keyboard. Only msgType 1 goes on to check the
     * input and send.
     */
    public void processKingChangedLayout(MessageView menu, int msgType) {
        if (msgType == 2) {
            MainActivity.mainLayout.removeView(menu);
            Common.hideKeyboard();
        }
        if (msgType == 1) {
            MainActivity.mainLayout.removeView(menu);
            Common.hideKeyboard();
            String pw = menu.getInputText();
            // Input that is null or does not match stops here with an input-error alert, and the
            // layouts stay open.
            if (pw == null || !("123".equals(pw))) {
                alertLayer(
                        Common.getText(RClassReader.string.TIPS),
                        Common.getText(RClassReader.string.INPUT)
                                + Common.getText(RClassReader.string.ERROR), false);
                return;
            }
            // Without a selected member there is nobody to pass the throne to, so every layout is
            // closed instead.
            if (playerSelected == null) {
                closeAllLayout();
                return;
            }
            // Unlike the other member commands, this command word is a literal, not a localized
            // string.
            String cmd = "xthrone " + playerSelected.id;
            chatSendMessage(cmd);
            alertLayer(Common.getText(RClassReader.string.SYSTEM),
                    AndroidText.TEXT_APPLY_KING_CHANGED, false);
        }
    }

    /**
     * Every msgType from 11 to 15 first copies the building selected in the view into
     * buildingSelected, so later handlers act on that building. msgType 2 removes the view through
     * deleteLayout.
     */
    private void processEmpireBuildingLayout(EmpireBuildingView menu,
                                             int msgType) {
        if (msgType == 2) {
            deleteLayout(menu);
            return;
        } else if (msgType == 11) {
            buildingSelected = menu.getBuildingSelected();

            // Info is shown only for a positive buildingID; zero or below does nothing.
            if (buildingSelected.buildingID > 0) {
                // The building ID and level are narrowed to bytes for getBuildingDesc.
                String msg = BuildingPanel
                        .getBuildingDesc((byte) buildingSelected.buildingID,
                                (byte) buildingSelected.level);
                MessageView infoDialog = MessageView.getDialogMessage(
                        MainView.mainContext, (short) 37,
                        Common.getText(RClassReader.string.BUILDING_INFO), msg, "",
                        false, true);
                infoDialog.setListener(this);
                Message addHandlerMsg = addHandler.obtainMessage(12,
                        infoDialog);
                addHandler.sendMessage(addHandlerMsg);
            }
        } else if (msgType == 12) {
            buildingSelected = menu.getBuildingSelected();
            String msg = BuildingPanel.getBuildingDesc(
                    (byte) buildingSelected.buildingID,
                    (byte) buildingSelected.level);
            // msgTypes 12 and 13 build the same description confirmation and differ only in the
            // dialog id, 549 or 550.
            MessageView infoDialog = MessageView.getConfirmMessage(
                    MainView.mainContext, (short) 549,
                    Common.getText(RClassReader.string.BUILDING_INFO), msg, true, null, 0);
            infoDialog.setListener(this);

            Message addHandlerMsg = addHandler
                    .obtainMessage(27, infoDialog);
            addHandler.sendMessage(addHandlerMsg);
        } else if (msgType == 13) {
            buildingSelected = menu.getBuildingSelected();
            String msg = BuildingPanel.getBuildingDesc(
                    (byte) buildingSelected.buildingID,
                    (byte) buildingSelected.level);
            MessageView infoDialog = MessageView.getConfirmMessage(
                    MainView.mainContext,
                    (short) 550,
                    Common.getText(RClassReader.string.BUILDING_INFO), msg, true, null, 0);
            infoDialog.setListener(this);

            Message addHandlerMsg = addHandler
                    .obtainMessage(27, infoDialog);
            addHandler.sendMessage(addHandlerMsg);
        } else if (msgType == 14) { // 建筑物移除
            buildingSelected = menu.getBuildingSelected();
            // Only a countryRank of 3 or 4 may remove a building. Every other rank gets the alert
            // and no confirmation.
            if (World.myPlayer.countryRank != 4
                    && World.myPlayer.countryRank != 3) {
                alertLayer(Common.getText(RClassReader.string.TIPS),
                        Common.getText(RClassReader.string.ONLY_KING_REMOVE_BUILDING), false);
            } else {
                showPullDownConfirmVeiw();
            }
        } else if (msgType == 15) { // 开始建造

            // Starts the build chain. The list menu writes the chosen ID into this same object,
            // and the action menu's later command reads its pos, so buildingSelected must not be
            // replaced before the chain ends.
            buildingSelected = menu.getBuildingSelected();

            selectCountryBuildingToBuild();

        }

    }

    // 确认移除建筑物？
    private void showPullDownConfirmVeiw() {
        String msg = Common.getText(RClassReader.string.OK)
                + Common.getText(RClassReader.string.REMOVE_BUILDING) + "?";

        MessageView buildConfirmDialog = MessageView.getConfirmMessage(
                MainView.mainContext, (short) 170,
                Common.getText(RClassReader.string.TIPS), msg, true, null, 0);
        if (buildConfirmDialog != null) {
            buildConfirmDialog.setListener(this);

            Message msgH = addHandler.obtainMessage(
                    27, buildConfirmDialog);
            addHandler.sendMessage(msgH);
        }
    }

    // 处理建筑物移除消息
    private void processPullDownLayout(MessageView menu, int msgType) {
        if (msgType == 2) {
            MainActivity.mainLayout.removeView(menu);
        } else if (msgType == 1) {
            MainActivity.mainLayout.removeView(menu);
            closeAllLayout();
            String cmd = Common.getText(RClassReader.string.CMD_COUNTRYBUILINGREMOVE)
                    + " " + buildingSelected.pos;
            chatSendMessage(cmd);
            alertLayer(Common.getText(RClassReader.string.TIPS),
                    AndroidText.TEXT_BUILDING_REMOVE_SUCCESS, false);
        }
    }

    // 选择建造那个建筑
    private void selectCountryBuildingToBuild() {
        // Created once and reused. The second check only matters if createTable returned null.
        if (tbvSelectCountryBuildingToBuild == null) {
            tbvSelectCountryBuildingToBuild = TableView.createTable(
                    mainContext, (short) 167,
                    BuildingPanel.BUILDING_NAME, true,
                    AndroidText.TEXT_SELCECT_BUILDING, null);
            tbvSelectCountryBuildingToBuild.setListener(this);
        }
        if (tbvSelectCountryBuildingToBuild != null) {
            Message msg = addHandler.obtainMessage(50,
                    tbvSelectCountryBuildingToBuild);
            addHandler.sendMessage(msg);
        }
    }

    private void processSelectCountryBuildingToBuildLayout(TableView menu,
                                                           int msgType) {
        if (msgType == 2) {
            MainActivity.mainLayout.removeView(menu);
        } else if (msgType == 1) {
            MainActivity.mainLayout.removeView(menu);
            // Maps the list row to a building ID. Only buildingID is overwritten, so pos still
            // comes from the slot that was tapped and the ID comes from the list.
            byte choice = BuildingPanel.getBuildingIDInList(menu
                    .getSelectChoice());
            buildingSelected.buildingID = choice;
            selectCountryBuildingBuildMenu();
        }

    }

    // 选择建筑物菜单
    private void selectCountryBuildingBuildMenu() {
        // The labels are built on every call but used only when the table is first created, so the
        // table keeps the labels from its first creation.
        String[] actionMenu = new String[]{
                Common.getText(RClassReader.string.SETUP_BUILDING),
                Common.getText(RClassReader.string.QUICK_SETUP_BUILDING),
                Common.getText(RClassReader.string.VIEW_BUILDING_MESSAGE)};

        if (tbvSelectCountryBuildingBuildMenu == null) {
            tbvSelectCountryBuildingBuildMenu = TableView
                    .createTable(mainContext,
                            (short) 168,
                            actionMenu, true, AndroidText.TEXT_PLEASE_CHOICE,
                            null);
            tbvSelectCountryBuildingBuildMenu.setListener(this);
        }
        if (tbvSelectCountryBuildingBuildMenu != null) {
            Message msg = addHandler.obtainMessage(50,
                    tbvSelectCountryBuildingBuildMenu);
            addHandler.sendMessage(msg);
        }
    }

    // 处理选择建筑物菜单事件
    private void processSelectCountryBuildingBuildMenuLayout(TableView menu,
                                                             int msgType) {
        if (msgType == 2) {
            MainActivity.mainLayout.removeView(menu);
        } else if (msgType == 1) {
            // Unlike the other table dismissals in the building chain, this one is posted to
            // decHandler with code 50 instead of calling removeView.
            Message msg = decHandler.obtainMessage(50,
                    menu);
            decHandler.sendMessage(msg);
            int choice = menu.getSelectChoice();
            // Rows 0 and 1 show confirmation dialogs, with ids 547 and 548, for the chosen
            // building at level 0. Row 2 shows the same plain info dialog as msgType 11.
            switch (choice) {
                case 0:// 建筑
                    String msgTxt = BuildingPanel.getBuildingDesc(
                            (byte) buildingSelected.buildingID, (byte) 0);
                    MessageView infoDialog = MessageView.getConfirmMessage(
                            MainView.mainContext,
                            (short) 547,
                            Common.getText(RClassReader.string.BUILDING_INFO),
                            msgTxt, true, null, 0);
                    infoDialog.setListener(this);
                    Message msgHand = addHandler.obtainMessage(
                            27, infoDialog);
                    addHandler.sendMessage(msgHand);
                    break;
                case 1:
                    // 快速建造
                    String quickMsgTxt = BuildingPanel.getBuildingDesc(
                            (byte) buildingSelected.buildingID, (byte) 0);
                    MessageView quickDialog = MessageView.getConfirmMessage(
                            MainView.mainContext,
                            (short) 548,
                            Common.getText(RClassReader.string.BUILDING_INFO),
                            quickMsgTxt, true, null, 0);
                    quickDialog.setListener(this);
                    Message quickHand = addHandler.obtainMessage(
                            27, quickDialog);
                    addHandler.sendMessage(quickHand);
                    break;
                case 2:
                    String msg1 = BuildingPanel.getBuildingDesc(
                            (byte) buildingSelected.buildingID, (byte) 0);
                    MessageView infoDialog1 = MessageView.getDialogMessage(
                            MainView.mainContext, (short) 37,
                            Common.getText(RClassReader.string.BUILDING_INFO), msg1, "",
                            false, true);
                    infoDialog1.setListener(this);
                    Message msgHandler = addHandler.obtainMessage(
                            12, infoDialog1);
                    addHandler.sendMessage(msgHandler);
                    break;
            }
        }
    }

    // 确认“是否花费” 快速建造
    private void showFastBuildConfirmVeiw() {
        // The quick-build cost text from COST_QUICK_BUILD is inserted into the localized
        // quick-build message.
        String msg = Common.getText(RClassReader.string.QUICK_SETUP_BUILDING_INFO,
                Common.getCostText(Common.COST_QUICK_BUILD));

        MessageView fastBuildDialog = MessageView.getConfirmMessage(
                MainView.mainContext, (short) 169,
                Common.getText(RClassReader.string.QUICK_SETUP_BUILDING), msg, true,
                null, 0);
        if (fastBuildDialog != null) {
            fastBuildDialog.setListener(this);
            Message msgH = addHandler.obtainMessage(
                    27, fastBuildDialog);
            addHandler.sendMessage(msgH);
        }
    }

    // 处理快速建造事件
    private void processFastBuildLayout(MessageView menu, int msgType) {
        if (msgType == 2) {
            MainActivity.mainLayout.removeView(menu);
        } else if (msgType == 1) {
            MainActivity.mainLayout.removeView(menu);
            closeAllLayout();
            String cmd = Common.getText(RClassReader.string.CMD_COUNTRYBUILD) + " "
                    + buildingSelected.pos + " " + buildingSelected.buildingID
                    + " " + "true";
            chatSendMessage(cmd);
            alertLayer(Common.getText(RClassReader.string.TIPS),
                    AndroidText.TEXT_BUILDING_IS_BUILDING, false);

        }
    }
}
