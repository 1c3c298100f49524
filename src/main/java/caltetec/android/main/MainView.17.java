/*
 * Handlers for the main game view's pop-up dialogs: the function-reminder secretary, invitation
 * texts for player requests, activity list and detail pages, building confirmations, mission jumps
 * and equipment tips. Most handlers first pass the dialog view to decHandler (what 27 or 12) and
 * then act on keyCode, where 1 means confirm, 2 means back, and 5007 to 5011 are specific buttons.
 * Static fields carry state between calls: ad holds the chosen activity for the jump buttons,
 * selectMissionID picks the mission, and ishaveequip with isSubMission decide whether
 * continueNewMission runs again. Jumps follow one pattern: close all layouts, queue a JUMP Control
 * in Control.singleList, then set a loading state.
 */
package caltetec.android.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import java.util.ArrayList;
import java.util.Vector;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.ListView_MMO2;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.TableView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback
        , LayoutListener
{
    public static Context mainContext;

    public static MainLayout mainLayout;

    /**
     * Reminder type shown when only one function reminder is pending; openHelper sets it and hands
     * it, with Auto_tips and Auto_Add_point, to NewShowCommandFunctionRemind.
     */
    public static int Auto_type;
    public static String Auto_tips = "";
    public static int Auto_Add_point = 0;

    // 活动明细页面
    MessageTableMix activityDetailLayout;

    // 点击世界建筑返回的建筑
    private EmpireBuildingView.Building buildingSelected = null;

    public static boolean isSubMission = false;

    public static boolean ishaveequip = false;

    public static long nextSyncTime = 0L;

    public static PlayerInfoView playerInfoLayout = null;

    public static int selectMissionID = 0;

    /**
     * Activity currently chosen from a list; the jump button listeners read this static field when
     * clicked, not when built, so a later selection changes what an already open detail page's
     * button jumps to.
     */
    static ActivityData ad;

    /**
     * Builds the reminder prompt from the keys of Common.function_remind: nothing is shown while
     * the player is dead or when no reminder is pending, one key opens that reminder directly, and
     * several keys open a secretary table listing one label per key.
     */
    private void openHelper() {
        if (World.myPlayer.isDead()) {
            return;
        }
        int size = Common.function_remind.size();
        String[] z = null;
        ArrayList<Integer> remind = new ArrayList<Integer>();
        if (size > 0) {
            z = new String[size];
            for (java.util.Map.Entry<?, ?> list1 : Common.function_remind
                    .entrySet()) {
                // Only the keys are kept; they are the reminder type codes matched by the switch
                // below.
                remind.add((Integer) list1.getKey());
            }
            try {
                // Switches sorting to the legacy merge sort before the sort; any exception is
                // ignored and the list is used as it stands.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                Common.sortArrayListbyInt(remind);
            } catch (Exception e) {
            }
            if (size == 1) {
                // Assigns Auto_type inline; Auto_tips and Auto_Add_point are then passed as they
                // stand after getFunctionRemindmsg has run.
                getFunctionRemindmsg(Auto_type = remind.get(0));
                NewShowCommandFunctionRemind(Auto_type,
                        Auto_tips, Auto_Add_point);
            } else {

                // Labels follow sorted key order, e.g. keys {6, 2, 9} sort to [2, 6, 9] and give
                // PLAYER_SKILL, HUNGER, ARENA; a key outside 1 to 9 leaves its slot null.
                for (int i = 0; i < size; i++) {
                    switch (remind.get(i)) {
                        case 1:
                            z[i] = Common
                                    .getText(R.string.FUNCTION_REMIND_BTN_ATTRIBUTE);
                            break;
                        case 2:
                            z[i] = Common
                                    .getText(R.string.FUNCTION_REMIND_BTN_PLAYER_SKILL);
                            break;
                        case 3:
                            z[i] = Common
                                    .getText(R.string.FUNCTION_REMIND_BTN_PET_SKILL);
                            break;
                        case 4:
                            z[i] = Common
                                    .getText(R.string.FUNCTION_REMIND_BTN_RESUME);
                            break;
                        case 5:
                            z[i] = Common
                                    .getText(R.string.FUNCTION_REMIND_BTN_PET_REBURN);
                            break;
                        case 6:
                            z[i] = Common
                                    .getText(R.string.FUNCTION_REMIND_BTN_HUNGER);
                            break;
                        case 7:
                            z[i] = Common
                                    .getText(R.string.FUNCTION_REMIND_BTN_MOUNT_);
                            break;
                        case 8:
                            z[i] = Common
                                    .getText(R.string.FUNCTION_REMIND_BTN_FASHION);
                            break;
                        case 9:
                            z[i] = Common
                                    .getText(R.string.FUNCTION_REMIND_BTN_ARENA);
                            break;
                        default:
                            break;
                    }
                }
                TableView madden = TableView.createSecretary(mainContext,
                        (short) 263, z, true, Common.getText(R.string.SECRETARY),
                        null, (byte) 0);

                if (madden != null) {
                    madden.setListener(MainActivity.mainView);
                    // The table is passed to addHandler under what 50 rather than added to the
                    // layout here; setObjList then gives it the same label array as its objects.
                    Message msg = addHandler.obtainMessage(50, madden);
                    addHandler.sendMessage(msg);
                    madden.setObjList(z);
                }
            }
        }
    }

    /**
     * Returns null for a null control or an unknown player model, and an empty string for ctype
     * values other than 37, 38, 40 and 41. The name part is the red-coloured model name followed
     * by level and job, e.g. level 30 gives "name[30/job]" then the invite or join text.
     */
    public static String getReqControlStr(Control c) {

        if (c == null) {
            return null;
        }

        Model playermodel = null;
        playermodel = World.getModel(c.int0);
        if (playermodel == null) {
            return null;
        }

        String name = Common.htmlColorString(playermodel.name, 0xFF0000) + "["
                + (int) playermodel.level + "/"
                + Common.getjobstr(playermodel.job) + "]";

        String str = "";
        switch (c.ctype) {
            case 37:
                str = name + Common.getText(R.string.REQ_INVITE);
                break;
            case 38:
                str = name + Common.getText(R.string.REQ_JOIN);
                break;
            case 40:
                str = name + Common.getText(R.string.INVITE_YOU_TO_PK);
                break;
            case 41:
                String countryName = Common.htmlColorString(playermodel.countryName, 0xFF0000);
                String cRank = Common.getRankStr(playermodel.countryRank);
                // Country invitations put the country line first, then the rank and the player's
                // name part in brackets, then the invite text on a new line.
                str = Common.getText(R.string.COUNTRY) + countryName + " ("
                        + cRank + name + ")\n" + Common.getText(R.string.INVITE_YOU_TO_JOIN_COUNTRY);
                break;
        }
        return str;
    }

    /**
     * Handles the activity list: keyCode 2 closes everything, keyCode 1 opens the selected
     * ActivityData. With no detail text yet, the detail is requested from the server and loading
     * state 91 is shown; otherwise a detail page is built at once.
     */
    @Override
    public void processActivityListView(ListView_MMO2 view, int keyCode) {
        if (keyCode == 2) {
            closeAllLayout();
        } else if (keyCode == 1) {
            Object obj = view.getSelectedObj();
            if (obj == null) {
                return;
            }
            if (!(obj instanceof ActivityData)) {
                return;
            }
            ad = (ActivityData) obj;
            // Null and empty detailInfo both count as not yet loaded.
            if (ad.detailInfo == null || "".equals(ad.detailInfo)) {
                //发协议从服务器请求
                World.doSend(World.requestBrowseActivity(ad.id, (byte) 1));
                // 通用协议加入等待界面设置
                setLoadingConnState(91);
            } else {

                Button b = new Button(mainContext);
                b.setTextColor(Color.BLACK);
                b.setTextSize(Common.TEXT_SIZE_16);
                b.setText(Common.getText(R.string.BACK));
                StateListDrawable drawable1 = new StateListDrawable();
                int[] state1 = {android.R.attr.state_pressed, android.R.attr.state_enabled};
                drawable1.addState(state1, getResources().getDrawable(R.drawable.button_daily_2));
                int[] state2 = {android.R.attr.state_enabled};
                drawable1.addState(state2, getResources().getDrawable(R.drawable.button_daily_1));
                b.setBackgroundDrawable(drawable1);
                b.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        Common.play(1, 0);
                        // 返回
                        MainActivity.mainLayout.removeView(activityDetailLayout);
                    }
                });
                Button b2 = new Button(mainContext);
                boolean isAdd = false;
                // Only an activity with a positive mapID gets a jump button; otherwise the detail
                // page has no buttons.
                if (ad.mapID > 0) {//跳转到活动
                    isAdd = true;
                    StateListDrawable drawable2 = new StateListDrawable();
                    int[] state3 = {android.R.attr.state_pressed, android.R.attr.state_enabled};
                    drawable2.addState(state3, getResources().getDrawable(R.drawable.button_daily_2));
                    int[] state4 = {android.R.attr.state_enabled};
                    drawable2.addState(state4, getResources().getDrawable(R.drawable.button_daily_1));
                    b2.setTextColor(Color.BLACK);
                    // Size scales with screen width using integer division, e.g. width 480 gives
                    // 16 * 480 / 320 = 24, width 320 gives 16.
                    b2.setTextSize(16 * ViewDraw.SCREEN_WIDTH / 320);
                    b2.setText(Common.getText(R.string.JUMP_TO_ACTIVITY_MAP));
                    b2.setBackgroundDrawable(drawable2);
                    b2.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            Common.play(1, 0);
                            // Below the activity's required level the jump is refused with a tip
                            // and every layout stays open.
                            if (((Player) World.myPlayer).level < ad.reqLevel) {
                                MainView.alertLayer(Common.getText(R.string.TIPS),
                                        Common.getText(R.string.JUMP_LEVEL_LIMIT1, "" + (int) ad.reqLevel), false);
                                return;
                            }
                            //关闭窗口
                            closeAllLayout();

                            Control control = Control.create_JUMP(ad.gx,
                                    ad.gy, ((Player) World.myPlayer).id,
                                    (short) ad.mapID);
                            Control.singleList.addElement(control);
                            nextSyncTime = 0;
                            setLoadingConnState(12);
                        }
                    });
                }
                Vector<View> buttons = new Vector<View>();
                if (isAdd) {
                    buttons.add(b2);
                }
                // MessageTableMix may return null, in which case nothing is added and no listener
                // is set.
                activityDetailLayout = MessageTableMix.getNormalView(mainContext, (short) 75,
                        Common.getText(R.string.ACTIVITY_DETAIL), ad.detailInfo, 0, buttons);
                if (activityDetailLayout != null) {
                    activityDetailLayout.setListener(this);
                    MainActivity.mainLayout.addView(activityDetailLayout, MainActivity.mainLP);
                }
            }
        }
    }

    // 活动列表页面 返回  、跳转按钮 处理
    @Override
    public void processActivityListView(ActivityData ad, int keyCode) {
        if (keyCode == 2) {
            closeAllLayout();// 关闭   通用活动控件用完需要主动关闭。
        } else if (keyCode == 1) {
            if (ad == null) {
                return;
            }
            if (!(ad instanceof ActivityData)) {
                return;
            }
            MainView.ad = ad;
            if (MainView.ad.detailInfo == null || "".equals(MainView.ad.detailInfo)) {
                //发协议从服务器请求
                World.doSend(World.requestBrowseActivity(MainView.ad.id, (byte) 1));
                // 通用协议加入等待界面设置
                setLoadingConnState(91);
            } else {
                if (MainView.ad.secondTitleCount >= 0) {
                    Common.debug("三级列表页面显示22222");
                    // This variant gets the activity's own title and the whole ActivityData
                    // instead of detailInfo text and buttons.
                    activityDetailLayout = MessageTableMix.getNormalView(mainContext, (short) 75,
                            MainView.ad.title, MainView.ad);
                } else {
                    Button b = new Button(mainContext);
                    b.setTextColor(Color.BLACK);
                    b.setTextSize(Common.TEXT_SIZE_16);
                    b.setText(Common.getText(R.string.BACK));
                    StateListDrawable drawable1 = new StateListDrawable();
                    int[] state1 = {android.R.attr.state_pressed, android.R.attr.state_enabled};
                    drawable1.addState(state1, getResources().getDrawable(R.drawable.button_daily_2));
                    int[] state2 = {android.R.attr.state_enabled};
                    drawable1.addState(state2, getResources().getDrawable(R.drawable.button_daily_1));
                    b.setBackgroundDrawable(drawable1);
                    b.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            Common.play(1, 0);
                            // 返回
                            MainActivity.mainLayout.removeView(activityDetailLayout);
                        }
                    });
                    Button b2 = new Button(mainContext);
                    boolean isAdd = false;
                    if (MainView.ad.mapID > 0) {//跳转到活动
                        isAdd = true;
                        StateListDrawable drawable2 = new StateListDrawable();
                        int[] state3 = {android.R.attr.state_pressed, android.R.attr.state_enabled};
                        drawable2.addState(state3, getResources().getDrawable(R.drawable.button_daily_2));
                        int[] state4 = {android.R.attr.state_enabled};
                        drawable2.addState(state4, getResources().getDrawable(R.drawable.button_daily_1));
                        b2.setTextColor(Color.BLACK);
                        b2.setTextSize(16 * ViewDraw.SCREEN_WIDTH / 320);
                        b2.setText(Common.getText(R.string.JUMP_TO_ACTIVITY_MAP));
                        b2.setBackgroundDrawable(drawable2);
                        b2.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                Common.play(1, 0);
                                if (((Player) World.myPlayer).level < MainView.ad.reqLevel) {
                                    MainView.alertLayer(Common.getText(R.string.TIPS),
                                            Common.getText(R.string.JUMP_LEVEL_LIMIT1, "" + (int) MainView.ad.reqLevel), false);
                                    return;
                                }
                                //关闭窗口
                                closeAllLayout();

                                Control control = Control.create_JUMP(MainView.ad.gx,
                                        MainView.ad.gy, ((Player) World.myPlayer).id,
                                        (short) MainView.ad.mapID);
                                Control.singleList.addElement(control);
                                nextSyncTime = 0;
                                setLoadingConnState(12);
                            }
                        });
                    }
                    Vector<View> buttons = new Vector<View>();
                    if (isAdd) {
                        buttons.add(b2);
                    }
                    activityDetailLayout = MessageTableMix.getNormalView(mainContext, (short) 75,
                            Common.getText(R.string.ACTIVITY_DETAIL), MainView.ad.detailInfo, 0, buttons);
                }
                // Shared by both branches, so either kind of detail page is added with this view
                // as its listener.
                if (activityDetailLayout != null) {
                    activityDetailLayout.setListener(this);
                    MainActivity.mainLayout.addView(activityDetailLayout, MainActivity.mainLP);
                }
            }
        }
    }

    // 活动明细页面返回按钮处理
    public void processActivityDetailView(MessageTableMix mtm, int keyCode) {

        MainActivity.mainLayout.removeView(mtm);
    }

    /**
     * Always hands the message view to decHandler under what 27; only keyCode 1 goes on to the
     * fast-build confirmation.
     */
    public void processBuildingFastMessageView(MessageView argv, int keyCode) {
        Message msg = decHandler.obtainMessage(27, argv);
        decHandler.sendMessage(msg);
        if (keyCode == 1) {
            showFastBuildConfirmVeiw();
        }
    }

    public void processBuildingFastLevelUpMessageView(MessageView argv,
                                                      int keyCode) {
        Message msg = decHandler.obtainMessage(27, argv);
        decHandler.sendMessage(msg);
        if (keyCode == 1) {
            showFastLevelUpConfirmVeiw();
        }
    }

    /**
     * On confirm, sends the country upgrade chat command with buildingSelected.pos, e.g. position
     * 3 gives the command text followed by " 3". buildingSelected must be non-null by then or this
     * throws.
     */
    @Override
    public void processBuildLevelUpMessageView(MessageView source, int keyCode) {
        Message msg = decHandler.obtainMessage(27, source);
        decHandler.sendMessage(msg);
        if (keyCode == 1) {
            closeAllLayout();

            chatSendMessage(Common.getText(R.string.CMD_COUNTRYUPGRADE) + " "
                    + buildingSelected.pos);
            alertLayer(Common.getText(R.string.TIPS),
                    AndroidText.TEXT_BUILDING_LEVELING_UP, false);
        }
    }

    @Override
    public void processBuildingMessageView(MessageView source, int keyCode) {
        Message msg = decHandler.obtainMessage(27, source);
        decHandler.sendMessage(msg);
        if (keyCode == 1) {
            closeAllLayout();

            // Command text is the build command, the slot position and the building id separated
            // by spaces, e.g. pos 3 and id 12 give "<command> 3 12".
            chatSendMessage(Common.getText(R.string.CMD_COUNTRYBUILD) + " "
                    + buildingSelected.pos + " "
                    + buildingSelected.buildingID);
            alertLayer(Common.getText(R.string.TIPS),
                    AndroidText.TEXT_BUILDING_IS_BUILDING, false);
        }
    }


    /**
     * keyCode 2 dismisses the view and sends 7 to updateMainLayoutHandler. keyCode 5011 looks up
     * selectMissionID in MainLayout.reqmission and jumps to that mission's map; an unknown id
     * returns before any layout is closed.
     */
    public void processMissionGroupView(MessageView argv, int keyCode) {
        if (keyCode == 2) {
            Message msg = decHandler.obtainMessage(12, argv);
            decHandler.sendMessage(msg);
            updateMainLayoutHandler.sendEmptyMessage(7);
        } else if (keyCode == 5011) {
            Common.log3("mission_t", "processMissionGroupView:" + selectMissionID);
            Selfmission temp = MainLayout.reqmission.get(selectMissionID);

            if (temp == null) {
                return;
            }
            Mission mission = temp.getMission();

            MainActivity.mainView.closeAllLayout();
            Control control = Control.create_JUMP(mission.missionMapGx,
                    mission.missionMapGy, ((Player) World.myPlayer).id,
                    mission.missionMapID);
            Control.singleList.addElement(control);

            // Sets the next layout stage to 11 on the main view instead of showing a loading state
            // as the activity jumps do.
            MainActivity.mainView.layoutNextStage = 11;
        }

    }

    public void processGuildtipsView(MessageView argv, int keyCode) {

        if (keyCode == 2) {
            Message msg = decHandler.obtainMessage(12, argv);
            decHandler.sendMessage(msg);
            // The flag is set before message 14 is sent, so the layout update already sees it as
            // true.
            isguildfingershow = true;
            updateMainLayoutHandler.sendEmptyMessage(14);
        }
    }

    public static boolean isguildfingershow = false;

    /**
     * keyCode 2 drops all pending equipment suggestions; keyCode 5007 equips the first one. Both
     * paths leave ishaveequip false and Mission.isCheckMissionComplete true.
     */
    public void processEquiptipsMessageView(MessageView argv, int keyCode) {

        if (keyCode == 2) {
            Message msg = decHandler.obtainMessage(12, argv);
            decHandler.sendMessage(msg);
            World.isequipitem.clear();
            World.equipitempos.clear();
            // Both this and the next check can be true, so continueNewMission may run twice in one
            // call.
            if (World.ishavemissioncando) {
                World.ishavemissioncando = false;
                continueNewMission();
            }
            if (ishaveequip && isSubMission) {
                ishaveequip = false;
                continueNewMission();
            }
            ishaveequip = false;
            Mission.isCheckMissionComplete = true;
        } else if (keyCode == 5007) {
            Message msg = decHandler.obtainMessage(12, argv);
            decHandler.sendMessage(msg);
            // With no pending position the view is still dismissed but nothing is equipped and
            // continueNewMission is not called.
            if (World.equipitempos.size() > 0) {

                Control c = null;
                // isequipitem and equipitempos are read in parallel: index 0 of each gives the
                // item and its target slot, and positions must be stored as Short for the cast to
                // work.
                Item s = World.isequipitem.get(0);
                short targetPos = (Short) World.equipitempos.get(0);
                PlayerBag.getTargetEquipSlot((short) s.type);
                // The create_BAG control is added to Control.eventResult rather than
                // Control.singleList.
                c = Control.create_BAG((byte) 2, (byte) 0, (byte) targetPos, // pos执行戴上还是脱下
                        ((Player) World.myPlayer).id, s.id);
                Control.eventResult.addElement(c);

                World.shopID = -1;

                // Pet items update with a false flag and show loading state 15; other items update
                // with true and refresh the player's status and transport values at once.
                if (s.isPetItem()) {
                    World.controlUpdate(false, (byte) 4);
                    setLoadingConnState(15);
                } else {
                    World.controlUpdate(true, (byte) 4);
                    // 装备更新,信息刷新
                    World.playerStatusUpdate();
                    World.updateMyPlayerTransportValue();
                }
                // Request 274 is sent on both the pet and the player path, after the local update.
                World.doSend(World.requestWorldUpdate(
                        274, null, false,
                        false));
                // Marks the equip as done from the main view, then clears the pending lists so the
                // same suggestion is not offered again.
                World.isequipinmain = true;
                World.isequipitem.clear();
                World.equipitempos.clear();
                if (World.ishavemissioncando) {
                    World.ishavemissioncando = false;
                    continueNewMission();
                }
                if (ishaveequip && isSubMission) {
                    ishaveequip = false;
                    continueNewMission();
                }
            }

            ishaveequip = false;
            Mission.isCheckMissionComplete = true;
        }
    }

    /**
     * keyCode 2 only dismisses the view. Keys 5009 and 5010 take the same path for
     * selectMissionID, passing keyCode on so isCanJumpMapByMission and jumpMapByMission can tell
     * them apart.
     */
    public void processNewMissionview(MessageView argv, int keyCode) {

        if (keyCode == 2) {

            Message msg = decHandler.obtainMessage(12, argv);
            decHandler.sendMessage(msg);

        }
        if (keyCode == 5009) {

            Mission temp = Mission.getMyMission(selectMissionID);

            // Layouts close before the jump check, so a refused jump still leaves every layout
            // closed.
            closeAllLayout();
            if (isCanJumpMapByMission(temp, keyCode)) {
                jumpMapByMission(temp, keyCode);
            }
        } else if (keyCode == 5010) {

            Mission temp = Mission.getMyMission(selectMissionID);

            closeAllLayout();
            if (isCanJumpMapByMission(temp, keyCode)) {
                jumpMapByMission(temp, keyCode);
            }
        }


    }


    /**
     * keyCode 2 drops pending equipment suggestions like the equip tips view does. keyCode 5008
     * opens the player info view instead of equipping.
     */
    public void processtoequipMessageView(MessageView argv, int keyCode) {
        if (keyCode == 2) {
            Message msg = decHandler.obtainMessage(12, argv);
            decHandler.sendMessage(msg);
            World.isequipitem.clear();
            World.equipitempos.clear();
            if (World.ishavemissioncando) {
                World.ishavemissioncando = false;
                continueNewMission();
            }
            if (ishaveequip && isSubMission) {
                ishaveequip = false;
                continueNewMission();
            }
            ishaveequip = false;
            Mission.isCheckMissionComplete = true;
        } else if (keyCode == 5008) {
            Message msg = decHandler.obtainMessage(12, argv);
            decHandler.sendMessage(msg);
            // The new view replaces the static playerInfoLayout and receives Player.skillList
            // along with the player.
            playerInfoLayout = new PlayerInfoView(mainContext, (short) 18, World.myPlayer, Player.skillList);
            playerInfoLayout.setListener(this);
            //基本信息
            playerInfoLayout.initLayout(1);
            setLayout(playerInfoLayout);
            // Unlike the dismiss path, this path clears the pending lists without calling
            // continueNewMission or setting Mission.isCheckMissionComplete.
            World.isequipitem.clear();
            World.equipitempos.clear();
            ishaveequip = false;
        }
    }
}
