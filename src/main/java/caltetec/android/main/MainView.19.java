/*
 * Handles button callbacks from the mission, nearby-player, arena and item-use panels on the main
 * surface view. Each button index becomes one of four actions: closing layouts, showing an alert,
 * queuing a Control command or sending a server request. A mission teleport first goes through
 * isCanJumpMapByMission, which checks player state, map range and bag stock and alerts on refusal.
 * jumpMapByMission then either queues a JUMP control or uses bag item 46578 and reports the jump
 * to the server. Static fields such as selectMissionID, actionType, dailyMissionSelectId and
 * selectItem carry a choice made in one panel to the handler that acts on it later.
 */
package caltetec.android.main;

import android.content.Context;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.lantenor.empire.utility.RClassReader;
import java.util.Vector;
import caltetec.android.view.AllMissionView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MessageView;
import caltetec.android.view.MissionView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.NearbyPlayerView;
import caltetec.android.view.TableView;

/**
 * 主界面视图 负责客户端的主要显示以及用户和系统的操作。
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback,
		LayoutListener {

	/**
	 * Used as the context for MessageView.getConfirmMessage and TableView.createTable in the
	 * handlers below.
	 */
	public static Context mainContext;
	/**
	 * Looked up with Mission.getMyMission whenever a teleport or trace button is handled, so it
	 * must name the mission the open panel refers to.
	 */
	public static int selectMissionID = 0;// 选择的任务号
	/**
	 * A value of 5 makes processTeleportUse aim at the mission's target coordinates instead of its
	 * own map position; that method resets it to 0 once it is read.
	 */
	public static int actionType = 0;// 任务操作类型
	/**
	 * Sent as the second argument of the daily-mission open (mode 2) and close (mode 3) requests;
	 * it stays -1 until a choice is stored.
	 */
	public static int dailyMissionSelectId = -1;// 日常任务界面选择的开启id
	/**
	 * Set to 11 after a JUMP control is queued, including from the static jumpMapByMission through
	 * MainActivity.mainView.
	 */
	public int layoutNextStage = 0;// 操作下一stage
	/**
	 * Keeps the item chosen when the confirm dialog for item 46577 is raised, so it is still held
	 * after the table has been removed.
	 */
	public static Item selectItem = null;
	/**
	 * Cleared when the arena info view is closed with button 2.
	 */
	public static boolean isArenainfo = false;

	// 处理瞬移卷轴使用事件
	public void processTeleportUse(MessageView messageView, int cIndex) {
		// Message 27 carrying the dialog is posted before any check, so the dialog is handled for
		// every button, not only button 1.
		Message removeMsg = decHandler.obtainMessage(27, messageView);
		decHandler.sendMessage(removeMsg);
		if (cIndex == 1) {
			Mission mission = Mission.getMyMission(selectMissionID);
			// The member and seller checks run before closeAllLayout, so their alerts appear with
			// the current layouts still open.
			if (World.myPlayer.isMember()) {
				alertLayer(Common.getText(RClassReader.string.TIPS),
						Common.getText(RClassReader.string.MEMBER_CAN_NOT_JUMP), false);
				return;
			}
			if (World.myPlayer.mode == 3) {// 寄卖商人，不能瞬移
				alertLayer(
						Common.getText(RClassReader.string.TIPS),
						Common.getText(RClassReader.string.YOU_ARE_SELLING), false);
				return;
			}
			int endMapID = mission.missionMapID;
			int endGX = mission.missionMapGx;
			int endGY = mission.missionMapGy;
			boolean isClickTraceBtn = false;
			// Button trace mode: the target coordinates replace the mission's own. actionType is
			// reset so the next teleport defaults to the mission location, and isClickTraceBtn
			// becomes the 1/0 flag sent to the server.
			if (actionType == 5) {// 跳转到追踪目标
				endMapID = mission.targetMapID;
				endGX = mission.targetMapGx;
				endGY = mission.targetMapGy;
				actionType = 0;
				isClickTraceBtn = true;
			}

			// Layouts are closed before the map-range check, so a country-map refusal appears with
			// no panel behind it.
			closeAllLayout();
			// 国家任务地图不能使用
			if (endMapID > 0 && endMapID <= 100) {
				alertLayer(Common.getText(RClassReader.string.TIPS),
						Common.getText(RClassReader.string.COUNTRY_MISSION_NOT_USE), false);
				return;
			}
			// Missions without the item flag jump directly. Coordinates are narrowed to byte and
			// the map id to short before going into Control.singleList.
			if (!mission.isNeedJumpItem) {
				/* 跳转转换 */
				Control c = Control.create_JUMP((byte) endGX, (byte) endGY,
						((Player) (World.myPlayer)).id,
						(short) endMapID);
				Control.singleList.addElement(c);
				layoutNextStage = 11;
			} else {
				PlayerBag bag = ((World.myPlayer).bag);
				if (bag == null) {
					return;
				}
				// The count is checked before the lookup so an empty stack gives an alert; a null
				// lookup after that returns silently.
				if (bag.getBagItemSize(46578) <= 0) {
					alertLayer(Common.getText(RClassReader.string.TIPS),
							Common.getText(RClassReader.string.NO_TRAN_ITEM), false);
					return;
				}
				/* 使用瞬移卷轴 */
				Item item = bag.getBagItem(46578);
				if (item == null) {
					return;
				}
				// Bag action 5 on the item's slot is queued in Control.eventResult. controlUpdate
				// type 4 then records the mission id and trace flag, and the loading state is
				// switched to 15.
				Control c = Control.create_BAG((byte) 5,
						(byte) 0, (byte) item.slotPos,
						((Player) (World.myPlayer)).id, item.id);
				Control.eventResult.addElement(c);
				// 通知服务端记录任务跳转
				World.controlUpdate(true,
						(byte) 4, null,
						null, mission.id,
						(byte) ((isClickTraceBtn) ? 1 : 0), false);
				setLoadingConnState(15);
			}
		}
	}

	// 处理任务信息界面事件
	public void processMissionView(MissionView view, int cIndex) {
		// Button 2 closes everything and posts 7 to updateMainLayoutHandler; button 7 sends the
		// summon request text through chat and then closes.
		if (cIndex == 2) {
			closeAllLayout(); /* 关闭视图 */
			updateMainLayoutHandler.sendEmptyMessage(7);
		} else if (cIndex == 7) { // 呼唤我
			chatSendMessage("xinvitee_summon_req");
			closeAllLayout();
		} else if (cIndex == 4 || cIndex == 5) {
			/* 瞬移到任务地点 */
			Mission mission = Mission.getMyMission(selectMissionID);
			closeAllLayout();
			// A refused jump has already shown its alert inside the check, so nothing more is done
			// here.
			if (isCanJumpMapByMission(mission, cIndex)) {
				jumpMapByMission(mission, cIndex);
			}
		}
	}

	/**
	 * 操作任务
	 * 
	 * @param view
	 * @param mID
	 */
	private void processAllMission(AllMissionView view, int mID) {
		// The keyboard is hidden first, whatever the button index.
		Common.hideKeyboard();// 隐藏键盘
		if (mID == 2) {
			closeAllLayout(); /* 关闭视图 */
			updateMainLayoutHandler.sendEmptyMessage(7);
		} else if (mID == 13) { // 呼唤我
			chatSendMessage("xinvitee_summon_req");
			closeAllLayout();
		} else if (mID == 11 || mID == 12) {// 瞬移到任务地点
			Mission mission = Mission.getMyMission(selectMissionID);
			closeAllLayout();
			// 转换为任务信息界面的按钮编号
			mID -= 7;
			// mID was shifted by 7 just above into MissionView numbering: 11 becomes 4 (mission
			// location) and 12 becomes 5 (trace target), before the shared check and jump.
			if (isCanJumpMapByMission(mission, mID)) {
				jumpMapByMission(mission, mID);
			}
		} else if (mID == 14) { // 日常任务
			// Daily-mission requests use mode 1 with id 0, mode 2 to open and mode 3 to close with
			// the stored selection id. Each one switches the loading state to 103.
			World.doSend(World.requestDailyMissionGuide(1, 0));
			setLoadingConnState(103);
		} else if (mID == 15) { // 日常任务开启
			World.doSend(World.requestDailyMissionGuide(2, dailyMissionSelectId));
			setLoadingConnState(103);
		} else if (mID == 16) { // 日常任务关闭
			World.doSend(World.requestDailyMissionGuide(3, dailyMissionSelectId));
			setLoadingConnState(103);
		}

	}

	/**
	 * 跳转到任务地点
	 * 
	 * @param mission
	 * @param mID
	 */
	public static void jumpMapByMission(Mission mission, int mID) {

		// Unlike isCanJumpMapByMission, this method repeats none of the member, seller, map-range
		// or bag-count checks; both callers here run that check first.
		if (mission == null) {
			return;
		}
		int endMapID = mission.missionMapID;
		int endGX = mission.missionMapGx;
		int endGY = mission.missionMapGy;
		boolean isClickTraceBtn = false;
		// Both 5 (trace button) and 5010 select the target coordinates; 4 and any other value keep
		// the mission's own map position.
		if (mID == 5 || mID == 5010) { // 跳转到追踪链接
			endMapID = mission.targetMapID;
			endGX = mission.targetMapGx;
			endGY = mission.targetMapGy;
			isClickTraceBtn = true;
		}

		if (!mission.isNeedJumpItem) {/* 跳转转换 */
			MainActivity.mainView.closeAllLayout();
			Control c = Control.create_JUMP((byte) endGX, (byte) endGY,
					((Player) (World.myPlayer)).id, (short) endMapID);
			Control.singleList.addElement(c);
			MainActivity.mainView.layoutNextStage = 11;
		} else {
			/* 使用瞬移卷轴 */
			Item item = World.myPlayer.bag.getBagItem(46578);
			if (item == null) {
				return;
			}
			Control c = Control.create_BAG((byte) 5, (byte) 0,
					(byte) item.slotPos, ((Player) (World.myPlayer)).id,
					item.id);
			Control.eventResult.addElement(c);
			// 通知服务端记录任务跳转
			World.controlUpdate(true, (byte) 4,
					null, null, mission.id, (byte) ((isClickTraceBtn) ? 1 : 0),
					false);
			setLoadingConnState(15);
		}
	}

	/**
	 * 判断能否传送
	 * 
	 * @param mission
	 * @param mID
	 * @return
	 */
	public static boolean isCanJumpMapByMission(Mission mission, int mID) {
		// A null mission, a null bag and a null item return false without an alert; every other
		// refusal shows one.
		if (mission == null) {
			return false;
		}

		if (((World.myPlayer)).isMember()) {
			alertLayer(Common.getText(RClassReader.string.TIPS),
					Common.getText(RClassReader.string.MEMBER_CAN_NOT_JUMP), false);
			return false;
		}
		if (((World.myPlayer)).mode == 3) {// 寄卖商人，不能瞬移
			alertLayer(Common.getText(RClassReader.string.TIPS),
					Common.getText(RClassReader.string.YOU_ARE_SELLING), false);
			return false;
		}
		// mID is not read; the map-range check always uses missionMapID.
		int endMapID = mission.missionMapID;
		if (endMapID > 0 && endMapID <= 100) {
			alertLayer(Common.getText(RClassReader.string.TIPS),
					Common.getText(RClassReader.string.COUNTRY_MISSION_NOT_USE), false);
			return false;
		}
		if (!mission.isNeedJumpItem) {
			return true;/* 跳转转换 */
		} else {
			PlayerBag bag = ((World.myPlayer)).bag;
			if (bag == null) {
				return false;
			}
			// A count of zero or less gives the no-item alert; the lookup after it must also find
			// the item for the result to be true.
			if (bag.getBagItemSize(46578) <= 0) {
				alertLayer(Common.getText(RClassReader.string.TIPS),
						Common.getText(RClassReader.string.NO_TRAN_ITEM), false);
				return false;
			}
			/* 使用瞬移卷轴 */
			Item item = bag.getBagItem(46578);
			if (item == null) {
				return false;
			}
			return true;
		}

	}

	// 处理附近玩家界面中的选项
	public void processNearbyPlayerView(NearbyPlayerView view, int cInde) {
		// Only button 2 is handled, and it closes every layout.
		if (cInde == 2) {
			closeAllLayout();
		}
	}

	// 处理竞技场
	public void processArenaView_C(NearbyPlayerInfoView vieSign, int cIndex) {
		// Button 2 clears isArenainfo and removes only this view, leaving the other layouts open.
		if (cIndex == 2) {
			isArenainfo = false;
			deleteLayout(vieSign);
		}
	}

	// 处理附近玩家个人信息界面中的按钮事件
	public void processNearbyPlayerInfoView(NearbyPlayerInfoView view, int cIndex) {
		// Removes just this info view, so whatever view lies beneath it stays open.
		if (cIndex == 2) {
			deleteLayout(view);
		}
	}

	/**
	 * 使用物品
	 * 
	 * @param view
	 * @param cIndex
	 */
	public void processUseItemLayout(TableView view, int cIndex) {
		// Button 2 posts message 50 with the table and clears isSmallWindows; indexes other than 1
		// and 2 do nothing.
		if (cIndex == 2) {
			Message msg = decHandler.obtainMessage(50,
					view);
			decHandler.sendMessage(msg);
			World.isSmallWindows = false;
		} else if (cIndex == 1) {
			Object o = view.getSelectObject();
			if (o != null && o instanceof Item) {
				Item item = (Item) o;
				// Item 46577 is not used at once. The table is removed, confirm dialog 581 is
				// built with mainView as listener and posted as 27 through addHandler, and the
				// item is kept in selectItem.
				if (item.id == 46577) {/* 转生道具 */
					Message msg = decHandler.obtainMessage(
							50, view);
					decHandler.sendMessage(msg);
					World.isSmallWindows = false;
					MessageView confirm = MessageView.getConfirmMessage(
							mainContext, (short) 581,
							AndroidText.TEXT_PLEASE_CHOICE,
							Common.getText(RClassReader.string.REINCARNATION_TIPS), true,
							null, 0);
					selectItem = item;
					if (confirm != null) {
						confirm.setListener(MainActivity.mainView);
						Message msg1 = addHandler.obtainMessage(
								27, confirm);
						addHandler.sendMessage(msg1);
					}
				} else {
					worldUseItem(item, true);
					World.isSmallWindows = false;
				}

			} else {
				// 自动为玩家补满生命和魔法
				if (view.getSelectChoice() == 0) {
					// With no item selected, choice 0 refills the player. Stat indexes 0 and 2 are
					// read as current and maximum HP, and 1 and 3 as current and maximum MP.
					int hp = World.myPlayer.get((byte) 0);
					int hpMax = World.myPlayer.get((byte) 2);
					// Each use of an item from list 93 raises hp by powerValue1 percent of hpMax,
					// while each item from list 42 adds powerValue1 points.
					Vector hpReturnItemsSortAsc = PlayerBag
							.getResumeItemSortAsc((byte) 93);
					// Quantities are copied into parallel lists and counted down locally, so the
					// loop never reads item quantities again after a use.
					Vector hpReturnItemsQuantity = new Vector();
					Vector hpReturnPercentItemsQuantity = new Vector();
					Vector hpReturnPercentItemsSortAsc = PlayerBag
							.getResumeItemSortAsc((byte) 42);
					for (int i = 0; i < hpReturnItemsSortAsc.size(); i++) {
						hpReturnItemsQuantity
								.add(new Integer(
										((Item) (hpReturnItemsSortAsc.get(i))).quantity));
					}
					for (int i = 0; i < hpReturnPercentItemsSortAsc.size(); i++) {
						hpReturnPercentItemsQuantity
								.add(new Integer(
										((Item) (hpReturnPercentItemsSortAsc
												.get(i))).quantity));
					}
					// Since && binds before ||, the loop ends once hp reaches hpMax or both lists
					// are out of stock. List 93 is always drained before list 42. Example: hpMax
					// 1000, hp 400 and two list-93 items with powerValue1 30 give 700 and then
					// 1000, and the loop ends.
					while (!(hp >= hpMax || (hpReturnItemsSortAsc.size() <= 0 || ((Integer) hpReturnItemsQuantity
							.get(0)).intValue() <= 0)
							&& (hpReturnPercentItemsSortAsc.size() <= 0 || ((Integer) hpReturnPercentItemsQuantity
									.get(0)).intValue() <= 0))) {
						if (hpReturnItemsSortAsc.size() > 0
								&& ((Integer) hpReturnItemsQuantity.get(0))
										.intValue() > 0) {
							worldUseItem(
									(Item) (hpReturnItemsSortAsc.get(0)), true);
							hpReturnItemsQuantity
									.setElementAt(
											new Integer(
													((Integer) hpReturnItemsQuantity
															.get(0)).intValue() - 1),
											0);
							hp += ((Item) (hpReturnItemsSortAsc.get(0))).powerValue1
									* hpMax / 100;
							if (((Integer) hpReturnItemsQuantity.get(0))
									.intValue() == 0) {
								// An exhausted head is removed so index 0 always has stock; a zero
								// at the head would otherwise end the loop early.
								hpReturnItemsSortAsc.remove(0);
								hpReturnItemsQuantity.remove(0);
							}
						} else if (hpReturnPercentItemsSortAsc.size() > 0
								&& ((Integer) hpReturnPercentItemsQuantity
										.get(0)).intValue() > 0) {
							worldUseItem(
									(Item) (hpReturnPercentItemsSortAsc.get(0)),
									true);
							hpReturnPercentItemsQuantity
									.setElementAt(
											new Integer(
													((Integer) hpReturnPercentItemsQuantity
															.get(0)).intValue() - 1),
											0);
							hp += ((Item) (hpReturnPercentItemsSortAsc.get(0))).powerValue1;
							if (((Integer) hpReturnPercentItemsQuantity.get(0))
									.intValue() == 0) {
								hpReturnPercentItemsSortAsc.remove(0);
								hpReturnPercentItemsQuantity.remove(0);
							}
						}
					}
					boolean isHpReplenish = false;
					if (hp >= hpMax) {
						isHpReplenish = true;
					}
					int mp = World.myPlayer.get((byte) 1);
					int mpMax = World.myPlayer.get((byte) 3);
					Vector mpReturnItemsSortAsc = PlayerBag
							.getResumeItemSortAsc((byte) 44);
					Vector mpReturnItemsQuantity = new Vector();
					for (int i = 0; i < mpReturnItemsSortAsc.size(); i++) {
						mpReturnItemsQuantity
								.add(new Integer(
										((Item) (mpReturnItemsSortAsc.get(i))).quantity));
					}
					// MP uses the single list 44, adding powerValue1 points per use, with the same
					// stop rule.
					while (!(mp >= mpMax || (mpReturnItemsSortAsc.size() <= 0 || ((Integer) mpReturnItemsQuantity
							.get(0)).intValue() <= 0))) {
						worldUseItem((Item) (mpReturnItemsSortAsc.get(0)),
								true);
						mpReturnItemsQuantity
								.setElementAt(
										new Integer(
												((Integer) mpReturnItemsQuantity
														.get(0)).intValue() - 1),
										0);
						mp += ((Item) (mpReturnItemsSortAsc.get(0))).powerValue1;
						if (((Integer) mpReturnItemsQuantity.get(0)).intValue() == 0) {
							mpReturnItemsSortAsc.remove(0);
							mpReturnItemsQuantity.remove(0);
						}
					}
					boolean isMpReplenish = false;
					if (mp >= mpMax) {
						isMpReplenish = true;
					}

					// The toast is chosen from whether each locally estimated value reached its
					// maximum, not from values read back from the server.
					if (isHpReplenish && isMpReplenish) {
						showToast(Common.getText(RClassReader.string.RESUME_TIPS_FULL));
					} else if (isHpReplenish && !isMpReplenish) {
						showToast(Common.getText(RClassReader.string.RESUME_TIPS_NO_MP));
					} else if (!isHpReplenish && isMpReplenish) {
						showToast(Common.getText(RClassReader.string.RESUME_TIPS_NO_HP));
					} else if (!isHpReplenish && !isMpReplenish) {
						showToast(Common.getText(RClassReader.string.RESUME_TIPS_NO_HPMP));
					}
					// 请求更新状态
					World.doSend(World.requestWorldUpdate(
							16, null, false, false));
					// After state update 16 is requested, the table is removed with message 50.
					Message msg = decHandler.obtainMessage(
							50, view);
					decHandler.sendMessage(msg);
					World.isSmallWindows = false;
				}
				// 自动为宠物补满生命和魔法
				if (view.getSelectChoice() == 1) {
					// With no pet, the table is removed and the no-pet toast is shown; no items
					// are used.
					if (((Player) (World.myPlayer)).pet != null) {
						int hp = ((Player) ((Player) (World.myPlayer)).pet)
								.get((byte) 0);
						int hpMax = ((Player) ((Player) (World.myPlayer)).pet)
								.get((byte) 2);
						int mp = ((Player) ((Player) (World.myPlayer)).pet)
								.get((byte) 1);
						int mpMax = ((Player) ((Player) (World.myPlayer)).pet)
								.get((byte) 3);
						// The pet uses list 101 and list 103.
						Vector hpReturnItemsSortAsc = PlayerBag
								.getResumeItemSortAsc((byte) 101);
						Vector mpReturnItemsSortAsc = PlayerBag
								.getResumeItemSortAsc((byte) 103);
						Vector hpReturnPercentItemsQuantity = new Vector();
						Vector mpReturnItemsQuantity = new Vector();
						for (int i = 0; i < hpReturnItemsSortAsc.size(); i++) {
							hpReturnPercentItemsQuantity
									.add(new Integer(
											((Item) (hpReturnItemsSortAsc.get(i))).quantity));
						}
						for (int i = 0; i < mpReturnItemsSortAsc.size(); i++) {
							mpReturnItemsQuantity
									.add(new Integer(
											((Item) (mpReturnItemsSortAsc.get(i))).quantity));
						}
						// Runs while either stat is below its maximum and either list has stock.
						// List 101 is always used first, and each of its items adds powerValue1
						// percent of both hpMax and mpMax; an item from list 103 adds powerValue1
						// points to both hp and mp. Example: hpMax 500, mpMax 200 and powerValue1
						// 20 give +100 hp and +40 mp.
						while ((hp < hpMax || mp < mpMax)
								&& ((hpReturnItemsSortAsc.size() > 0 && ((Integer) hpReturnPercentItemsQuantity
										.get(0)).intValue() > 0)
								|| (mpReturnItemsSortAsc.size() > 0 && ((Integer) mpReturnItemsQuantity
										.get(0)).intValue() > 0))) {
							if (hpReturnItemsSortAsc.size() > 0
									&& ((Integer) hpReturnPercentItemsQuantity
											.get(0)).intValue() > 0) {
								worldUseItem(
										(Item) (hpReturnItemsSortAsc.get(0)),
										true);
								hpReturnPercentItemsQuantity
										.setElementAt(
												new Integer(
														((Integer) hpReturnPercentItemsQuantity
																.get(0))
																.intValue() - 1),
												0);
								hp += ((Item) (hpReturnItemsSortAsc.get(0))).powerValue1
										* hpMax / 100;
								mp += ((Item) (hpReturnItemsSortAsc.get(0))).powerValue1
										* mpMax / 100;
								if (((Integer) hpReturnPercentItemsQuantity
										.get(0)).intValue() == 0) {
									hpReturnItemsSortAsc.remove(0);
									hpReturnPercentItemsQuantity.remove(0);
								}
							} else if (mpReturnItemsSortAsc.size() > 0
									&& ((Integer) mpReturnItemsQuantity.get(0))
											.intValue() > 0) {
								worldUseItem(
										(Item) (mpReturnItemsSortAsc.get(0)),
										true);
								mpReturnItemsQuantity
										.setElementAt(
												new Integer(
														((Integer) mpReturnItemsQuantity
																.get(0))
																.intValue() - 1),
												0);
								hp += ((Item) (mpReturnItemsSortAsc.get(0))).powerValue1;
								mp += ((Item) (mpReturnItemsSortAsc.get(0))).powerValue1;
								if (((Integer) mpReturnItemsQuantity.get(0))
										.intValue() == 0) {
									mpReturnItemsSortAsc.remove(0);
									mpReturnItemsQuantity.remove(0);
								}
							}
						}
						boolean isHpReplenish = false;
						boolean isMpReplenish = false;
						if (hp >= hpMax) {
							isHpReplenish = true;
						}
						if (mp >= mpMax) {
							isMpReplenish = true;
						}
						if (isHpReplenish && isMpReplenish) {
							showToast(Common.getText(RClassReader.string.RESUME_TIPS_FULL));
						} else if (isHpReplenish && !isMpReplenish) {
							showToast(Common.getText(RClassReader.string.RESUME_TIPS_NO_MP));
						} else if (!isHpReplenish && isMpReplenish) {
							showToast(Common.getText(RClassReader.string.RESUME_TIPS_NO_HP));
						} else if (!isHpReplenish && !isMpReplenish) {
							showToast(Common.getText(RClassReader.string.RESUME_TIPS_NO_HPMP));
						}
						// 请求更新状态
						World.doSend(World.requestWorldUpdate(
								16, null, false, false));
						Message msg = decHandler.obtainMessage(
								50, view);
						decHandler.sendMessage(msg);
						World.isSmallWindows = false;
					} else {
						Message msg = decHandler.obtainMessage(
								50, view);
						decHandler.sendMessage(msg);
						World.isSmallWindows = false;
						showToast(Common.getText(RClassReader.string.RESUME_TIPS_NO_PET));
					}
				}
			}
		}
	}

	/**
	 * Builds a picker table from bag slots 20 to 49 inclusive, 30 slots, and shows it; if nothing
	 * matches, an alert is shown instead.
	 */
	public void initFilterItemWin(Item item, byte type) {
		PlayerBag bag = World.getMyplayerBag();
		if (bag == null) {
			return;
		}
		Vector items = new Vector();
		Vector itemNames = new Vector();
		// 背包格子 20 到 49
		for (int num = 20; num <= 49; num++) {
			Item akey = bag.getItem((short) num);

			if (akey != null) {

				// Type 1 keeps gems, type 2 keeps attach-skill items, and type 3 keeps only items
				// that are neither stackable nor identified; any other type keeps everything.
				if (type == 1 && !akey.isGemItem()) {
					continue;
				} else if (type == 2 && !akey.isAttachSkillItem()) {
					continue;
				} else if (type == 3
						&& (akey.isStackable() || akey.isIdentified())) {
					continue;
				}

				items.addElement(akey);
				// Stackable items show their count, as in "name x 5".
				itemNames.addElement(akey.name
						+ (akey.isStackable() ? " x " + akey.quantity : ""));
			}
		}
		int length = items.size();
		// With no match, an INFO alert is shown with a text chosen by type, and no table is built.
		if (length == 0) {//没有可选物品提示

			String msg = "";
			if (type == 1) {
				msg = Common.getText(RClassReader.string.NO_GEM);
			} else if (type == 2) {
				msg = Common.getText(RClassReader.string.NO_SKILL_ITEM_INFO);
			} else if (type == 3) {
				msg = Common.getText(RClassReader.string.NO_IDENTIFY_ITEM);
			}
			alertLayer(Common.getText(RClassReader.string.INFO), msg, false);

			return;
		}
		// Both vectors are copied into arrays with the same index, so row i of the table maps to
		// items2[i].
		String[] itemNames2 = new String[length];
		Item[] items2 = new Item[length];
		for (int i = 0; i < length; i++) {
			itemNames2[i] = (String) itemNames.elementAt(i);
			items2[i] = (Item) items.elementAt(i);
		}
		// The table is created as type 138 and changed to 139 or 140 for filter types 2 and 3.
		TableView selectItemView = TableView.createTable(mainContext,
				(short) 138, itemNames2, true,
				AndroidText.TEXT_BATTLE_ITEM_LIST, null);
		if (type == 2) {
			selectItemView.type = 139;
		} else if (type == 3) {
			selectItemView.type = 140;
		}
		if (selectItemView != null) {
			selectItemView.setObjList(items2);
			// The passed item is attached next to the choices, this view becomes the listener, and
			// the table is added to mainLayout with mainLP.
			selectItemView.setObj(item);
			selectItemView.setListener(this);
			MainActivity.mainLayout.addView(selectItemView,
					MainActivity.mainLP);
		}

	}

}
