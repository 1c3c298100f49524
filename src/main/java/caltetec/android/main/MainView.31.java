/*
 * Reacts to the user's choice in dialogs and menus that this view listens to, such as message
 * boxes, table lists and mixed menus. Each handler dismisses its dialog first, so the dialog is
 * gone even when the handler returns early. It removes the dialog directly from
 * MainActivity.mainLayout or posts a message to decHandler. When the choice is a confirm, usually
 * selectAction 1, the handler then does one of three things: it queues Control objects on the
 * Control lists, sends a request through World.doSend or World.controlUpdateCMD, or opens another
 * layout with setLayout. It then calls setLoadingConnState with a code for that request. Static
 * fields carry the selected item, target, paging and sort settings between handlers and the views
 * they open.
 */
package caltetec.android.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;
import caltetec.android.view.AllMissionView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MatchView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;

/**
 * The static fields are state shared by every handler here and by the views they open. The
 * instance fields record the latest bag or skill slot picked, the shop sub-type and the next
 * layout stage that a login choice selects.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutListener {
    /**
     * processJumpView reads reqLevel, gx, gy and mapID from this object when a jump is chosen, so
     * it must be set before that menu can return -50000.
     */
    static ActivityData ad;
    public static Player arenaSkillPlayer;
    public static Context mainContext;
    public static MainLayout mainLayout;
    public static long nextSyncTime = 0;
    public static int gTarget = 0;
    public static SocialView socialView = null;
    public static MatchView matchView = null;
    public static Item selectItem = null;
    public static PlayerInfoView playerInfoLayout = null;
    public static byte viewType = 0;
    public static int countryListPage = 1;
    public static int countryListType = 1;
    public static int topListPage = 0;
    public static int sort = 0;
    public static String sortChoose = null;
    /**
     * There are eight arena skill slots, indexed by the slot choice that processArenaSkillLayout
     * receives, and 0 marks an empty slot. A request is sent only when a new pick differs from the
     * stored id.
     */
    public static int[] skillListInArena = {0, 0, 0, 0, 0, 0, 0, 0};
    public static short chooseWhichToplist = -1;
    public static boolean isplayerskillshop = false;
    public AllMissionView allMissionView;
    String selectZoneKey = null;
    public byte skillPos = 0;
    public byte bagPos = 0;
    public int shopCityChildType = 3;
    public int layoutNextStage = 0;

    /**
     * The dialog is always dismissed through decHandler. On confirm the pending selectItem is used
     * and then cleared, so the item chosen earlier must still be set when this runs.
     */
    public void processReincarnation(MessageView msgView, int selectAction) {
        Message viewMsg = MainView.decHandler.obtainMessage(27, msgView);
        MainView.decHandler.sendMessage(viewMsg);
        if (selectAction == 1) {
            MainActivity.mainView.worldUseItem(selectItem, false);
            selectItem = null;
        }
    }

    public void processRepairAllAction(MessageView msgView, int selectAction) {
        Message viewMsg = MainView.decHandler.obtainMessage(27, msgView);
        MainView.decHandler.sendMessage(viewMsg);
        if (selectAction == 1) {
            // The repair control is run locally at once and also queued on Control.eventResult
            // before World.controlUpdate, so the local bag and the outgoing update agree. The main
            // layout is then asked to refresh.
            Control c = Control.create_BAG((byte) 7, (byte) 0, (byte) -1, ((Player) World.myPlayer).id, -1);
            c.execute();
            Control.eventResult.addElement(c);
            World.controlUpdate(true, (byte) 4);
            showToast(Common.getText(R.string.REPIRE_FINISH));
            Message updateMsg = updateMainLayoutHandler.obtainMessage(12);
            updateMainLayoutHandler.sendMessage(updateMsg);
        }
    }

    /**
     * The menu's action text decides the branch. Kick out and transfer act on the selected member,
     * and leave acts on the player's own id. Any other label opens the member's info.
     */
    private void processSelectTeamAction(TableView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        if (selectAction == 1) {
            String title = view.getActionText();
            Model model = (Model) view.getObj();
            // With no model behind the table there is nothing to act on, so the confirm is
            // ignored. The table has already been removed by this point.
            if (model == null) {
                return;
            }
            if (title.equals(AndroidText.TEXT_KICKOUT)) {
                doControl(35, model.id);
                Log.e("info", AndroidText.TEXT_KICKOUT);
            } else if (title.equals(AndroidText.TEXT_GO_AWAY)) {
                doControl(36, ((Player) World.myPlayer).id);
            } else if (title.equals(AndroidText.TEXT_TRANSFER)) {
                doControl(73, model.id);
                Log.e("info", AndroidText.TEXT_TRANSFER);
            } else {
                gTarget = model.id;
                // The info view is built only when World.targetPlayer already holds this member.
                // Otherwise a browse request is sent instead, after gTarget and viewType have been
                // set, and no view is opened here.
                if (World.targetPlayer == null || ((Player) World.targetPlayer).id != model.id) {
                    viewType = 1;
                    World.doSend(World.requestBrowsePlayerInfo(model.id));
                    setLoadingConnState(41);
                    return;
                }
                NearbyPlayerInfoView PlayerInfoLayout = new NearbyPlayerInfoView(mainContext, (short) 54, World.targetPlayer);
                PlayerInfoLayout.setListener(MainActivity.mainView);
                MainActivity.mainView.addLayout(PlayerInfoLayout);
            }
        }
    }

    /**
     * Sends the whole World.convenientID array each time, so callers change one slot first and
     * then call this. The server receives all eight values and a loading state is shown.
     */
    public static void saveConvenientInfo() {
        // Command followed by the eight shortcut ids, separated by spaces
        String content = "xshortcutkey_set";
        // For example, ids {12,0,0,0,5,0,0,0} give the string "xshortcutkey_set 12 0 0 0 5 0 0 0".
        for (int i = 0; i < 8; i++) {
            content = content + " " + World.convenientID[i];
        }
        World.controlUpdateCMD(content);
        setLoadingConnState(15);
    }

    /**
     * The table's object is an Integer holding 10000 plus the shortcut slot. Its last choice means
     * delete, and every other choice is a skill or bag entry to put in that slot.
     */
    public void processConvenientLayout(TableView view, int selectValue) {
        Message viewMsg = MainView.decHandler.obtainMessage(50, view);
        MainView.decHandler.sendMessage(viewMsg);
        if (selectValue == 1) {
            Object obj = view.getObj();
            if (obj != null && (obj instanceof Integer)) {
                // For example, an object of 10002 gives slot index 2, the third shortcut.
                int index = ((Integer) obj).intValue() - 10000;
                // A delete on a slot that is already 0 does nothing. Otherwise a confirmation
                // dialog is opened whose object is the raw index without the 10000 offset, which
                // is how processConvenientDelConfirm reads its object.
                if (view.getSelectChoice() == view.numChoices - 1) {
                    if (World.convenientID[index] == 0) {
                        return;
                    }
                    String text = Common.getText(R.string.TEXT_DELETE_SKILL_CONVENIENT, Integer.toString(index + 1));
                    MessageView msgView = MessageView.getConfirmMessage(mainContext, (short) 556, AndroidText.TEXT_PLEASE_CHOICE, text, true, null, 0);
                    if (msgView != null) {
                        msgView.setObj(index);
                        msgView.setListener(MainActivity.mainView);
                        Message addMsg = MainView.addHandler.obtainMessage(27, msgView);
                        MainView.addHandler.sendMessage(addMsg);
                        return;
                    }
                    return;
                } else {
                    // The first four shortcuts hold skills, the rest hold bag items
                    if (4 > index) {
                        // The pick position is stored in skillPos or bagPos as well as being used
                        // to look up the id, so other code can see which slot was chosen last.
                        skillPos = (byte) view.getSelectPos();
                        Skill skill = World.myPlayer.getSkill(skillPos);
                        World.convenientID[index] = skill.id;
                    } else {
                        bagPos = (byte) view.getSelectPos();
                        Item item = World.myPlayer.bag.getBagItemBySlot((short) bagPos);
                        World.convenientID[index] = item.id;
                    }
                    // The new id is already in convenientID, so the save carries it. The open
                    // player info view is refreshed only when it is the front layout.
                    saveConvenientInfo();
                    if (playerInfoLayout != null && getFirstLayout() instanceof PlayerInfoView) {
                        playerInfoLayout.initConvenient();
                    }
                }
            }
        }
    }

    /**
     * Clears the chosen slot to 0 and then resends all eight shortcut ids, so the server sees the
     * slot as empty.
     */
    private void processConvenientDelConfirm(MessageView view, int selectAction) {
        Message viewMsg = MainView.decHandler.obtainMessage(27, view);
        MainView.decHandler.sendMessage(viewMsg);
        if (selectAction == 1) {
            Object obj = view.getObj();
            if (obj != null && (obj instanceof Integer)) {
                int index = ((Integer) obj).intValue();
                World.convenientID[index] = 0;
                saveConvenientInfo();
                if (playerInfoLayout != null && getFirstLayout() instanceof PlayerInfoView) {
                    playerInfoLayout.initConvenient();
                }
            }
        }
    }

    /**
     * The table's object is the arena slot index into skillListInArena. The last choice clears the
     * slot, which gives skill id 0.
     */
    public void processArenaSkillLayout(TableView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        if (selectAction == 1) {
            Object obj = view.getObj();
            if (obj != null && (obj instanceof Integer)) {
                int choice = ((Integer) obj).intValue();
                int skillId;
                if (view.getSelectChoice() == view.numChoices - 1) {
                    skillId = 0;
                } else {
                    int[] skillList;
                    // Slots 0 and 4 are filled from the usable-skill list and the other slots from
                    // the round-skill list. The chosen row indexes that list to get a skill
                    // position on arenaSkillPlayer.
                    if (choice == 0 || choice == 4) {
                        skillList = World.getMyPlayerCanUseSkillList(arenaSkillPlayer);
                    } else {
                        skillList = World.getMyPlayerRoundSkillList(arenaSkillPlayer);
                    }
                    skillPos = (byte) view.getSelectPos();
                    skillId = arenaSkillPlayer.getSkill((byte) skillList[view.getSelectChoice()]).id;
                }
                // A request goes out only when the slot actually changes. An empty pick is sent as
                // -1 rather than 0. For example, clearing slot 3 when it already holds 0 sends
                // nothing.
                if (skillListInArena[choice] != skillId) {
                    World.doSend(World.requestArena((byte) 5, 0, skillId == 0 ? -1 : skillId, choice));
                    setLoadingConnState(118);
                }
            }
        }
    }

    /**
     * Any pending action message is removed as well as the menu. The choice value then picks the
     * branch: -50000 jumps to the map in ad, 1 to 9 open shops, 10 to 12 open social views, 13 to
     * 17 open missions, and 18 to 23 open match, skill shop, player, pet and partner views.
     */
    public void processJumpView(MessageTableMix mix, int selectAction) {
        if (MainActivity.mActionMessage != null) {
            System.out.println("MainActivity.mActionMessage");
            MainActivity.mainLayout.removeView(MainActivity.mActionMessage);
        }
        MainActivity.mainLayout.removeView(mix);
        String text;
        if (selectAction == -50000) {
            Common.play(1, 0);
            R.string stringTable3;
            // The level must reach ad.reqLevel. For example, a level 9 player with reqLevel 10
            // gets a tip containing "10" and no jump is queued.
            if (((Player) World.myPlayer).level < ad.reqLevel) {
                stringTable3 = RClassReader.string;
                text = Common.getText(R.string.JUMP_LEVEL_LIMIT1, "" + (int) ad.reqLevel);
                stringTable3 = RClassReader.string;
                alertLayer(Common.getText(R.string.TIPS), text, false);
                return;
            }
            // All layouts are closed before the jump control is queued on Control.singleList.
            // nextSyncTime is reset to 0 alongside it, as the teleport in processReqListLayer also
            // does.
            closeAllLayout();
            Control lc = Control.create_JUMP(ad.gx, ad.gy, ((Player) World.myPlayer).id, (short) ad.mapID);
            Control.singleList.addElement(lc);
            nextSyncTime = 0;
            setLoadingConnState(12);
        } else if (selectAction == 1) {
            // Choices 1 and 3 to 8 store their number as shopCityChildType and look up a shop id
            // from it. Choice 1 still browses shop 38, choice 2 opens a ShopView instead, and
            // choice 9 always browses shop 23.
            MainActivity.mainView.shopCityChildType = 0;
            Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
            MainActivity.mainView.browseShop((short) 38);
        } else if (selectAction == 2) {
            MainActivity.mainView.shopCityChildType = 1;
            ShopView shopView = new ShopView(mainContext, (short) 44, null, null);
            shopView.setListener(this);
            setLayout(shopView);
        } else if (selectAction == 3) {
            MainActivity.mainView.shopCityChildType = 3;
            int shopID = Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
            MainActivity.mainView.browseShop((short) shopID);
        } else if (selectAction == 4) {
            MainActivity.mainView.shopCityChildType = 4;
            int shopID = Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
            MainActivity.mainView.browseShop((short) shopID);
        } else if (selectAction == 5) {
            MainActivity.mainView.shopCityChildType = 5;
            int shopID = Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
            MainActivity.mainView.browseShop((short) shopID);
        } else if (selectAction == 6) {
            MainActivity.mainView.shopCityChildType = 6;
            int shopID = Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
            MainActivity.mainView.browseShop((short) shopID);
        } else if (selectAction == 7) {
            MainActivity.mainView.shopCityChildType = 7;
            int shopID = Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
            MainActivity.mainView.browseShop((short) shopID);
        } else if (selectAction == 8) {
            MainActivity.mainView.shopCityChildType = 8;
            int shopID = Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
            MainActivity.mainView.browseShop((short) shopID);
        } else if (selectAction == 9) {
            int shopID = 23;
            MainActivity.mainView.browseShop((short) shopID);
        } else if (selectAction == 10) {
            // Choices 10 to 12, 18, 20 and 23 do nothing while the player is dead.
            if (World.myPlayer.isDead()) {
                return;
            }
            socialView = new SocialView(mainContext, (short) 142);
            socialView.setListener(this);
            setLayout(socialView);
            // In the spanned arena the sort, page and sort filter are reset and page 0 of the top
            // list is requested, 20 rows at a time. Otherwise page 1 of the country list is
            // requested.
            if (World.isSpannedArena) {
                sort = 0;
                topListPage = 0;
                sortChoose = null;
                World.doSend(World.requestBrowseTopList(1, sort, topListPage, 20));
                setLoadingConnState(73);
                return;
            }
            countryListPage = 1;
            countryListType = 1;
            World.doSend(World.requestBrowseCountryList(1, countryListType, 0, null));
            setLoadingConnState(84);
        } else if (selectAction == 11) {
            if (World.myPlayer.isDead()) {
                return;
            }
            SocialView.isSendPromo = true;
            socialView = new SocialView(mainContext, (short) 142);
            socialView.setListener(this);
            setLayout(socialView);
            World.doSend(World.requestArena((byte) 99, 0, -1, -1));
            setLoadingConnState(118);
        } else if (selectAction == 12) {
            if (World.myPlayer.isDead()) {
                return;
            }
            SocialView.isTop_List = true;
            socialView = new SocialView(mainContext, (short) 142);
            socialView.setListener(this);
            setLayout(socialView);
            // sort is kept only when the previous top list was 4 or 2, and otherwise it starts
            // from 0. For example, with chooseWhichToplist 2 and sort 3, sort stays 3.
            // chooseWhichToplist then becomes 1, so the next entry through this choice resets
            // sort.
            if (!(chooseWhichToplist == (short) 4 || chooseWhichToplist == (short) 2)) {
                sort = 0;
            }
            topListPage = 0;
            // The first argument is 0 in the spanned arena and 1 otherwise. Choice 10 always
            // passes 1.
            if (World.isSpannedArena) {
                text = World.requestBrowseTopList(0, sort, topListPage, 20);
            } else {
                text = World.requestBrowseTopList(1, sort, topListPage, 20);
            }
            chooseWhichToplist = (short) 1;
            World.doSend(text);
            setLoadingConnState(73);
        } else if (selectAction == 13) {
            goToAllMessageTableMix();
        } else if (selectAction == 14) {
            // Each mission flag is a static field on AllMissionView and is set before the view is
            // built. Nothing here clears the flags.
            AllMissionView.IS_PLOT_MISSION = true;
            goToAllMessageTableMix();
        } else if (selectAction == 15) {
            AllMissionView.IS_FB_MISSION = true;
            goToAllMessageTableMix();
        } else if (selectAction == 16) {
            AllMissionView.IS_ACTIVE_MISSION = true;
            goToAllMessageTableMix();
        } else if (selectAction == 17) {
            AllMissionView.IS_DAILY_MISSION = true;
            // Unlike goToAllMessageTableMix, the daily choice always sends the daily guide
            // request, whatever Daily_Marking holds.
            allMissionView = new AllMissionView(mainContext, (short) 209);
            allMissionView.setListener(this);
            setLayout(allMissionView);
            World.doSend(World.requestDailyMissionGuide(1, 0));
            setLoadingConnState(103);
        } else if (selectAction == 18) {
            if (World.myPlayer.isDead()) {
                return;
            }
            matchView = new MatchView(mainContext, (short) 1003, World.myPlayer, Player.skillList);
            matchView.initLayout(0);
            matchView.setListener(this);
            // 66 is View.FOCUS_RIGHT, so the match tabs scroll to their right end before the view
            // is shown.
            matchView.tab.fullScroll(66);
            setLayout(matchView);
            browseGameHelpView(0, (byte) 0);
        } else if (selectAction == 19) {
            isplayerskillshop = true;
            browseShopforskill(((Player) World.myPlayer).job);
        } else if (selectAction == 20) {
            if (World.myPlayer.isDead()) {
                return;
            }
            playerInfoLayout = new PlayerInfoView(mainContext, (short) 18, World.myPlayer, Player.skillList);
            playerInfoLayout.initLayout(3);
            playerInfoLayout.setListener(this);
            setLayout(playerInfoLayout);
        } else if (selectAction == 21) {
            // A pet opens its own info view with the pet skill list. A player without a pet gets a
            // tip instead.
            if (World.myPlayer.hasPet()) {
                Player pet = (Player) ((Player) World.myPlayer).pet;
                playerInfoLayout = new PlayerInfoView(mainContext, (short) 48, pet, Player.petSkillList);
                playerInfoLayout.initPetLayout(1);
                playerInfoLayout.setListener(this);
                setLayout(playerInfoLayout);
                return;
            }
            R.string stringTable11 = RClassReader.string;
            text = Common.getText(R.string.TIPS);
            R.string stringTable2 = RClassReader.string;
            alertLayer(text, Common.getText(R.string.NO_EQUIP_PET), false);
        } else if (selectAction == 22) {
            parterView();
        } else if (selectAction == 23) {
            if (World.myPlayer.isDead()) {
                return;
            }
            playerInfoLayout = new PlayerInfoView(mainContext, (short) 18, World.myPlayer, Player.skillList);
            playerInfoLayout.initLayout(1);
            playerInfoLayout.setListener(this);
            setLayout(playerInfoLayout);
        }
    }

    /**
     * Does nothing for a dead player. The same mission view is built either way. The daily guide
     * request is sent only when MainLayout.Daily_Marking is 1 and no tutorial is running.
     */
    public void goToAllMessageTableMix() {
        if (!World.myPlayer.isDead()) {
            if (MainLayout.Daily_Marking != 1 || World.isTutorialDoing()) {
                allMissionView = new AllMissionView(mainContext, (short) 209);
            } else {
                allMissionView = new AllMissionView(mainContext, (short) 209);
                World.doSend(World.requestDailyMissionGuide(1, 0));
                setLoadingConnState(103);
            }
            if (allMissionView != null) {
                allMissionView.setListener(this);
                setLayout(allMissionView);
            }
        }
    }

    /**
     * On confirm every layout is closed. When the action text is the bind-mobile label, the menu's
     * object must be a String array of at least two entries. A null or shorter array shows the
     * error text for code -3.
     */
    public void processLantenorIdBind(MessageTableMix mix, int selectAction) {
        MainActivity.mainLayout.removeView(mix);
        if (selectAction == 1) {
            closeAllLayout();
            String title = mix.getActionText();
            R.string stringTable = RClassReader.string;
            if (Common.getText(R.string.LANTENOR_BIND_MOBILE).equals(title)) {
                String[] dataArray = (String[]) mix.getObj();
                if (dataArray == null || dataArray.length < 2) {
                    R.string stringTable2 = RClassReader.string;
                    alertLayer(Common.getText(R.string.ERROR), Common.getErrorText(-3), false);
                }
            }
        }
    }

    public static final boolean sendSMS(String address, String text) {
        if (address == null || "".equals(address.trim())) {
            return false;
        }
        if (address.startsWith("sms://")) {
            address = address.substring(6);
        }
        try {
            SmsManager.getDefault().sendTextMessage(address, null, text, null, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The keyboard is hidden whatever the choice. A send happens only for non-empty input whose
     * dialog carries an Item. A bag control for that item's slot and id is queued, and the input
     * text rides along in the same World.controlUpdate call.
     */
    public void processSendChatAllLineLayout(MessageView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        Common.hideKeyboard();
        if (selectAction == 1) {
            closeAllLayout();
            String inputText = view.getInputText();
            if (inputText != null && !"".equals(inputText)) {
                Object obj = view.getObj();
                if (obj != null && (obj instanceof Item)) {
                    Item item = (Item) obj;
                    if (item == null) {
                        return;
                    }
                    Control c = Control.create_BAG((byte) 5, (byte) 0, (byte) item.slotPos, ((Player) World.myPlayer).id, item.id);
                    Control.eventResult.addElement(c);
                    World.controlUpdate(false, (byte) 4, inputText, null, (short) -1, (byte) -1, false);
                    setLoadingConnState(15);
                }
            }
        }
    }

    /**
     * setClassName pins the VIEW intent to the stock browser activity rather than letting the
     * system choose a handler.
     */
    public void processDownloadEmpireForCNAction(MessageView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        if (selectAction == 1) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("games.example/empire/download-apk/"));
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            getContext().startActivity(intent);
        }
    }

    /**
     * For the login label, a table with no model stores the selected zone key and sets stage 15. A
     * table with a model clears World.myPlayer, takes that model's id and name and sets stage 19.
     * Any other label stores the zone key and sets stage 44.
     */
    public void processSelectRoinLoginAction(TableView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        if (selectAction == 1) {
            String title = view.getActionText();
            R.string stringTable = RClassReader.string;
            if (Common.getText(R.string.LOGIN).equals(title)) {
                Model model = (Model) view.getObj();
                if (model == null) {
                    selectZoneKey = (String) view.getSelectObject();
                    layoutNextStage = 15;
                    return;
                }
                World.myPlayer = null;
                World.playerID = model.id;
                World.playerName = model.name;
                layoutNextStage = 19;
                return;
            }
            selectZoneKey = (String) view.getSelectObject();
            layoutNextStage = 44;
        }
    }

    /**
     * Only the two home store labels lead to a request. Any other action text closes the table
     * without sending.
     */
    public void processHomeStoreWin(TableView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        if (selectAction == 1) {
            String title = view.getActionText();
            if (AndroidText.TEXT_VIEW_HOME_STORE.equals(title)) {
                World.doSend(World.requestBrowseHomeStore());
                setLoadingConnState(49);
            } else if (AndroidText.TEXT_VIEW_HOME_STORE_INFO.equals(title)) {
                World.doSend(World.requestBrowseHomeStoreBuilding((byte) 1));
                setLoadingConnState(51);
            }
        }
    }

    /**
     * The table's object is the array of item ids. For example, with 3 ids, choices 0 to 2 send
     * "xhome_get_item" with that id and choice 3, equal to the length, sends nothing.
     */
    public void processHomeSpringItem(TableView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        if (selectAction == 1) {
            int[] itemIDs = (int[]) view.getObj();
            int selectChoice = view.getSelectChoice();
            if (selectChoice != itemIDs.length) {
                // When a sub-password check is needed it runs instead of the request and the
                // handler returns, so the item must be chosen again afterwards.
                if (Common.needCheckSubPassword()) {
                    doSubPasswordCheck();
                    return;
                }
                World.controlUpdateCMD("xhome_get_item " + itemIDs[selectChoice]);
                setLoadingConnState(15);
            }
        }
    }

    /**
     * Both labels close every layout before sending their request. Any other label does nothing
     * beyond removing the table.
     */
    public void processHomeSpringWin(TableView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        if (selectAction == 1) {
            String title = view.getActionText();
            if (AndroidText.TEXT_VIEW_HOME_SPRING_INFO.equals(title)) {
                closeAllLayout();
                World.doSend(World.requestBrowseHomeStoreBuilding((byte) 2));
                setLoadingConnState(51);
            } else if (AndroidText.TEXT_GET_SPRING_ITEM.equals(title)) {
                closeAllLayout();
                World.doSend(World.requestBrowseHomeSpringItem());
                setLoadingConnState(52);
            }
        }
    }

    public void processGetPromoDemand(MessageView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        Common.hideKeyboard();
        if (selectAction == 1) {
            String inputText = view.getInputText();
            // The promo text is converted to UTF-16 bytes and then to a hex string before it is
            // placed in the type 3 promotion request.
            World.doSend(World.requestPromotion((byte) 3, Common.byteToHex(Common.stringToUTF16(inputText))));
            setLoadingConnState(38);
        }
    }

    public void processGetRewardByCode(MessageView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        Common.hideKeyboard();
        if (selectAction == 1) {
            String inputText = view.getInputText();
            // A non-empty code is sent as the chat command "xcoupon" followed by the code. Empty
            // or null input sends nothing.
            if (inputText != null && !inputText.equals("")) {
                chatSendMessage("xcoupon " + inputText);
            }
        }
    }

    public void processHomeStoreUpgradeConfirm(MessageView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        if (selectAction == 1) {
            // The sub-password check comes before closeAllLayout, so open layouts stay in place
            // while the check runs.
            if (Common.needCheckSubPassword()) {
                doSubPasswordCheck();
                return;
            }
            closeAllLayout();
            HomeBuilding building = (HomeBuilding) view.getObj();
            if (building == null) {
                return;
            }
            // A building of type 2 sends "xhome_upgrade2", and every other type sends
            // "xhome_upgrade1".
            World.controlUpdateCMD(building.type == (byte) 2 ? "xhome_upgrade2" : "xhome_upgrade1");
            setLoadingConnState(15);
        }
    }

    public void processReqListLayer(TableView view, int selectAction) {
        MainActivity.mainLayout.removeView(view);
        if (selectAction == 1) {
            int choice = view.getSelectChoice();
            // Choice 0 is the teleport entry only while MainLayout.isCompleteTeleport is set. The
            // flag is cleared after the jump is queued, so a second choice 0 falls through to the
            // list object.
            if (choice == 0 && MainLayout.isCompleteTeleport) {
                Control control = Control.create_JUMP((byte) World.promo_modelgx, (byte) World.promo_modelgy, ((Player) World.myPlayer).id, World.promo_targetmap);
                Control.singleList.addElement(control);
                nextSyncTime = 0;
                MainLayout.isCompleteTeleport = false;
                return;
            }
            Object obj = view.getSelectObject();
            if (obj == null) {
                return;
            }
            // Only Control objects are accepted. Any other selected object is ignored.
            if (obj instanceof Control) {
                acceptReqControl((Control) obj);
            }
        }
    }

    /**
     * Only action 2 closes all layouts, and every other action value leaves them open.
     */
    public void processItemRepairAction(MMO2LayOut mlayout, int actioin) {
        if (actioin == 2) {
            closeAllLayout();
        }
    }
}
