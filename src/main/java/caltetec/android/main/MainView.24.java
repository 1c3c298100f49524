/*
 * Handles the callbacks from the menus and dialogs for farm buildings, friend and blacklist
 * entries, and empire membership. Each process method receives a view and the code the user
 * selected. It then closes the view, opens a follow-up view, or sends a request through World or
 * chatSendMessage. Follow-up views get this object as their listener and are shown by posting them
 * to addHandler; decHandler messages with the same code remove them. Fields such as
 * playerSelected, farmBuilding and farmSelectedPos carry a choice from one view to the handler of
 * the next, so each show step must run before its process step.
 */
package caltetec.android.main;

import android.content.Context;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import caltetec.android.view.BuildingPanel;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.FarmBuildingView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MessageView;
import caltetec.android.view.TableView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback,
		LayoutListener {

	public final static String tag = "MMO2_EMPIRE";

	/**
	 * Static context passed to every TableView and MessageView factory call below; it starts null
	 * and no code here assigns it.
	 */
	public static Context mainContext = null;

	/**
	 * Set to the friend's name just before MainView.initPrivateChat(false) runs.
	 */
	public static String chatPrivateUser = "";

	/**
	 * Filled by branches 24 and 25 of processFarmBuildingLayout and read later by
	 * processFarmBuildingLevelupMenuLayout without a null check, so the upgrade menu depends on
	 * branch 25 having set it.
	 */
	private FarmBuilding farmBuilding = null;
	private TableView tbvSelectedFriendMenu;
	private TableView tbvEmpireMemberMenu = null;
	/**
	 * Set when a member is picked in the empire member list; the show methods for the friend and
	 * blacklist menus read its name without checking for null.
	 */
	private Model playerSelected = null;

	public int layoutNextStage = 0;// 二级回调界面下一状态参数

	/**
	 * Records the country whose member page was last requested.
	 */
	private static int countryMemberList_countryID = 0;
	/**
	 * Static, and raised before every next-page request, with no reset here; a value of 0 makes
	 * the first request ask for page 1.
	 */
	public static int countryMemberListPage = 0;

    /**
     * Stays -1 until upgrade branch 25 copies menu.fbPos; it becomes part of the upgrade command,
     * so position 3 with the money option sends "xfarmupgrade 3 1".
     */
    private int farmSelectedPos = -1;

	/**
	 * Codes 2 and 23 both close the view and request the player's own farm info again, 3 does
	 * nothing, 21 asks to confirm a farm delete, 22 jumps to the player's farm map, 24 shows
	 * building info and 25 opens the choice of upgrade type.
	 */
	private void processFarmBuildingLayout(FarmBuildingView menu, int selected) {

		if (selected == 2) {
			deleteLayout(menu);
			World.doSend(World.requestGetFarmInfo(
					(byte) 1, ((Player) World.myPlayer).id,
					-1));
			// Each request sent in this class is followed by setLoadingConnState with its own
			// code.
			setLoadingConnState(105);

		} else if (selected == 3) {

		} else if (selected == 21) {

			showDeleteFarmConfirmView();
		} else if (selected == 22) {

			// The jump runs before closeAllLayout here; the friend-menu farm branch does the same
			// two steps in the opposite order.
			jumpToFarmMap(((Player) World.myPlayer).id);

			closeAllLayout();

		} else if (selected == 23) {
			deleteLayout(menu);
			World.doSend(World.requestGetFarmInfo(
					(byte) 1, ((Player) World.myPlayer).id,
					-1));
			setLoadingConnState(105);

		} else if (selected == 24) {

			// The data comes from two places, the view and BuildingPanel at the selected index; a
			// buildingID of 0 or a null from either source means no dialog is shown.
			FarmBuildingView.FarmBuildingData fbd = menu.getFarmData();
			farmBuilding = BuildingPanel.getSelectedFarmBuilding((menu
					.getSelectIndex()));

			if (fbd != null && fbd.buildingID > 0 && farmBuilding != null) {

				String msg = BuildingPanel.getBuildingDesc(fbd.level,
						FarmBuilding.getBuildingText(fbd.buildingID),
						FarmBuilding.getBuildingInfoText(fbd.buildingID),
						farmBuilding.getUpgradeMsg());

				MessageView mv = MessageView.getDialogMessage(mainContext,
						(short) 37,
						Common.getText(R.string.BUILDING_INFO), msg, "", false,
						true);
				// With this object as listener, the dialog's buttons come back into this class.
				mv.setListener(this);

				Message msgMessageView = MainView.addHandler.obtainMessage(
						12, mv);
				MainView.addHandler.sendMessage(msgMessageView);

			}

		} else if (selected == 25) {

			farmBuilding = BuildingPanel
					.getSelectedFarmBuilding((menu.getSelectIndex()));
            // The position is saved now because the confirm handler builds its command from it
            // after this menu is gone.
            farmSelectedPos = menu.fbPos;

			if (farmBuilding != null) {
				// Row order matters: row 0 is the money upgrade and row 1 the item upgrade,
				// matching the getSelectChoice checks in processFarmBuildingLevelupMenuLayout.
				String[] menuItems = new String[] {
						Common.getText(R.string.FARM_UPGRADE_MONEY4),
						Common.getText(R.string.FARM_UPGRADE_ITEM) };
				TableView tbv = TableView.createTable(mainContext,
						(short) 185, menuItems, true,
						AndroidText.TEXT_PLEASE_CHOICE, null);
				tbv.setListener(this);

				Message msg = MainView.addHandler.obtainMessage(
						50, tbv);
				MainView.addHandler.sendMessage(msg);
			}

		}
	}

	/**
	 * Code 2 only removes the table. Code 1 removes it, builds the cost text for the chosen row
	 * from farmBuilding and opens the confirm dialog. Any choice other than 0 or 1 leaves the text
	 * empty and falls into the confirm dialog's item-upgrade title.
	 */
	private void processFarmBuildingLevelupMenuLayout(TableView menu,
			int selectedIndex) {
		if (selectedIndex == 2) {

			Message msg = decHandler.obtainMessage(
					50, menu);
			decHandler.sendMessage(msg);

		} else if (selectedIndex == 1) {
			Message msg = decHandler.obtainMessage(
					50, menu);
			decHandler.sendMessage(msg);

			int pos = menu.getSelectChoice();

			String upgrade = "";
			if (pos == 0) {
				upgrade = farmBuilding.getMoneyUpgradeMsg(true);
			} else if (pos == 1) {
				upgrade = farmBuilding.getItemUpgradeMsg();
			}

			showFarmBuildingLevelupConfirmView(upgrade, pos);
		}

	}

	/**
	 * The dialog title follows the choice, and the choice itself is stored as the dialog's tag.
	 */
	private void showFarmBuildingLevelupConfirmView(String upgrade, int choice) {
		MessageView mv = null;
		if (choice == 0) {
			mv = MessageView.getConfirmMessage(mainContext,
					(short) 186,
					Common.getText(R.string.FARM_UPGRADE_MONEY4), upgrade,
					true, null, 0);
		} else {
			mv = MessageView.getConfirmMessage(mainContext,
					(short) 186,
					Common.getText(R.string.FARM_UPGRADE_ITEM), upgrade, true,
					null, 0);
		}

		if (mv != null) {
			mv.setListener(this);
            // The boxed choice travels with the dialog, so processFarmBuildingLevelupConfirmLayout
            // reads it back with an Integer cast instead of from a field.
            mv.setTag(new Integer(choice));
			Message msgTableView = MainView.addHandler.obtainMessage(
					27, mv);
			MainView.addHandler.sendMessage(msgTableView);
		}
	}

	/**
	 * On code 1 the dialog is removed and all layouts are closed. Then "xfarmupgrade" is sent with
	 * the saved position plus 1 for money or 2 for item, and loading state 15 is entered.
	 */
	private void processFarmBuildingLevelupConfirmLayout(MessageView menu,
			int selected) {

		if (selected == 2) {
			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);
		} else if (selected == 1) {
			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);

			closeAllLayout();
			Integer choice = (Integer) menu.getTag();
			if (choice == 0) {
                World.controlUpdateCMD("xfarmupgrade " + farmSelectedPos + " 1");
				setLoadingConnState(15);
			} else if (choice == 1) {
                World.controlUpdateCMD("xfarmupgrade " + farmSelectedPos + " 2");
				setLoadingConnState(15);
			}
		}

	}

	/**
	 * The confirm text is the delete prompt followed by the farm deletion notice.
	 */
	private void showDeleteFarmConfirmView() {
		String msg = AndroidText.TEXT_MAKE_SURE_DELETE_FARM
				+ Common.getText(R.string.FARM_DELEDE_INFO);

		MessageView mv = MessageView.getConfirmMessage(mainContext,
				(short) 183,
				AndroidText.TEXT_PLEASE_CHOICE, msg, true, null, 0);
		if (mv != null) {
			mv.setListener(this);
			Message msgTableView = MainView.addHandler.obtainMessage(
					27, mv);
			MainView.addHandler.sendMessage(msgTableView);
		}
	}

	/**
	 * After the confirm, "xfarmdelete" goes out through chat and the success alert is shown at
	 * once, without waiting for any reply.
	 */
	private void processDeleteFarmLayout(MessageView menu, int selected) {
		if (selected == 2) {
			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);
		} else if (selected == 1) {
			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);

			closeAllLayout();

			// 删除农场成功
			MainView.chatSendMessage("xfarmdelete");
			alertLayer(Common.getText(R.string.TIPS),
					AndroidText.TEXT_SUCCESS_DELETE_FARM, false);
		}
	}

	/*
	 * 显示好友（黑名单）菜单列表
	 */
	private void showSelectedBlackMenu() {

		String menuList[] = {

		Common.getText(R.string.DELETE_BLACK_LIST) };

		// Only one option is offered, with the player's name as the title. The table is added
		// straight to mainLayout, not through addHandler, so processSelectedBlackMenuLayout
		// removes it with removeView.
		tbvSelectedFriendMenu = TableView
				.createTable(mainContext, (short) 225, menuList, true,
						((Model) playerSelected).name, null);
		tbvSelectedFriendMenu.setListener(this);

		MainActivity.mainLayout.addView(tbvSelectedFriendMenu,
				MainActivity.mainLP);
	}

	/*
	 * 显示好友菜单列表
	 */
	private void showSelectedFriendMenu(int playerCountryRank) {
		// Ranks 0, 1 and 2 share five entries; rank 1 adds summon and rank 2 adds teleport as a
		// sixth entry. Any other rank leaves menuList null when it reaches createTable.
		int rank = playerCountryRank;

		String menuList[] = null;

		if (rank == 0) {

			menuList = new String[] { Common.getText(R.string.PRIVATE_CHAT),
					Common.getText(R.string.VIEW_INFO),
					Common.getText(R.string.FARM_ENTER),
					Common.getText(R.string.TRADE),
					Common.getText(R.string.DELETE_FRIEND) };

		} else if (rank == 1) {

			menuList = new String[] {
					Common.getText(R.string.PRIVATE_CHAT),
					Common.getText(R.string.VIEW_INFO),
					Common.getText(R.string.FARM_ENTER),
					Common.getText(R.string.TRADE),
					Common.getText(R.string.DELETE_FRIEND),
					AndroidText.TEXT_CALL_FRIEND };

		} else if (rank == 2) {

			menuList = new String[] {
					Common.getText(R.string.PRIVATE_CHAT),
					Common.getText(R.string.VIEW_INFO),
					Common.getText(R.string.FARM_ENTER),
					Common.getText(R.string.TRADE),
					Common.getText(R.string.DELETE_FRIEND),
					AndroidText.TEXT_TELE_TO_FRIEND };

		}

		tbvSelectedFriendMenu = TableView
				.createTable(mainContext, (short) 178, menuList, true,
						((Model) playerSelected).name, null);
		tbvSelectedFriendMenu.setListener(this);

		MainActivity.mainLayout.addView(tbvSelectedFriendMenu,
				MainActivity.mainLP);

	}

	/**
	 * 处理黑名单选项
	 */

	private void processSelectedBlackMenuLayout(TableView menu, int selected) {

		// The action is matched by comparing the row's text with the localized strings, so the
		// menu labels and these comparisons must use the same strings.
		if (selected == 2) {

			MainActivity.mainLayout.removeView(menu);

		} else if (selected == 1) {
			MainActivity.mainLayout.removeView(menu);
			if (playerSelected == null) {
				return;
			}

			// The return value is not used; the action is found through getActionText.
			menu.getSelectChoice();

			String action = menu.getActionText();

			if (action.equals(Common.getText(R.string.DELETE_BLACK_LIST))) { // 删除黑名单
				MainView.chatSendMessage(Common.getText(R.string.CMD_XRELATIONDEL)
						+ " " + ((Model) playerSelected).id);
				closeAllLayout();

				alertLayer(
						Common.getText(R.string.TIPS),
						Common.getText(R.string.YOU_WILL)
								+ ((Model) playerSelected).name
								+ Common.getText(R.string.DELETE_FROM_BLACK_LIST),
						false);
			}
		}

	}

	/**
	 * 处理好友菜单选项
	 */

	private void processSelectedFriendMenuLayout(TableView menu, int selected) {

		// Code 2 only removes the menu. Code 1 removes it and then acts on the chosen row, matched
		// by its text.
		if (selected == 2) {

			MainActivity.mainLayout.removeView(menu);

		} else if (selected == 1) {
			MainActivity.mainLayout.removeView(menu);
			if (playerSelected == null) {
				return;
			}
			menu.getSelectChoice();

			String action = menu.getActionText();
			Model myself = World.myPlayer;
			if (myself == null) {
				return;
			}

			String selectedFriendName = ((Model) playerSelected).name;

			// Whether the friend is the player is judged by name equality alone.
			boolean isSelf = myself.name.equals(selectedFriendName);

			if (action.equals(Common.getText(R.string.PRIVATE_CHAT))) { // 好友聊天
				if (isSelf) {
					alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.CAN_NOT_TALK_SELF), false);
					return;
				}

				if (!playerSelected.isOnline()) {
					alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.TARGET_IS_OFFLINE), false);
					return;
				}
				chatPrivateUser = selectedFriendName;
				MainView.initPrivateChat(false);

			} else if (action.equals(Common.getText(R.string.VIEW_INFO))) { // 查看信息
				processViewOtherPlayerInfo(((Model) playerSelected).id, (byte) 0);

			} else if (action.equals(Common.getText(R.string.FARM_ENTER))) { // 进入农场
				closeAllLayout();
				jumpToFarmMap(((Model) playerSelected).id);

			} else if (action.equals(Common.getText(R.string.TRADE))) { // 交易
				if (playerSelected == null) {
					return;
				}

				// Trade checks the world's current model for the id, not playerSelected, and
				// returns silently if that model is not loaded.
				Model basic = World.getModel(playerSelected.id);
				if (basic == null) {
					return;
				}

				// Only a model whose mode is 3 leads to a shop browse request.
				if (basic.mode != 3) {
					alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.TARGET_NOT_SELLING), false);

				} else {
					String send = World.requestBrowseShop(
							((Model) playerSelected).id, 0);

					// World.shopID is set before the request is sent.
					World.shopID = ((Model) playerSelected).id;
					World.doSend(send);
					setLoadingConnState(80);
				}

			} else if (action.equals(Common.getText(R.string.DELETE_FRIEND))) { // 删除好友
				showDeleteFriendConfirmView();

			}  else if (action.equals(AndroidText.TEXT_CALL_FRIEND)) { // 召唤
				if ( !playerSelected.isOnline()) {
					alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.TARGET_IS_OFFLINE), false);
					return;
				}
				
				if ( playerSelected.isBattleMode()) {
					alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.TARGET_IS_IN_BATTLE), false);
					return;
				}
				
				chatSendMessage("xinvitee_summon_req");
				closeAllLayout();

			} else if (action.equals(AndroidText.TEXT_TELE_TO_FRIEND)) { // 传送
				if ( !playerSelected.isOnline()) {
					alertLayer(Common.getText(R.string.TIPS),
							Common.getText(R.string.TARGET_IS_OFFLINE), false);
					return;
				}
				
				// 目标ID带上玩家标志位
				int targetId = ((Model) playerSelected).id | 0x40000000;
				
				// The jump is queued on Control.singleList, not sent directly, and the stage is
				// then set to 11.
				Control newControl = Control.create_JUMP(playerSelected.gx, playerSelected.gy, ((Player) World.myPlayer).id, targetId );
				Control.singleList.addElement(newControl);
				
				layoutNextStage = 11;	

			} 

		}

	}

	/**
	 * 删除好友确认提示框
	 */
	private void showDeleteFriendConfirmView() {
		// The name is wrapped in a red font tag, so the dialog text is treated as HTML.
		String msg = AndroidText.TEXT_MAKE_SURE_DELETE_FRIEND
				+ "<font color='red'>" + ((Model) playerSelected).name
				+ "</font>" + AndroidText.TEXT_VIEW_MA;

		MessageView mv = MessageView.getConfirmMessage(mainContext,
				(short) 182,
				AndroidText.TEXT_PLEASE_CHOICE, msg, true, null, 0);
		if (mv != null) {
			mv.setListener(this);
			Message msgTableView = MainView.addHandler.obtainMessage(
					27, mv);
			MainView.addHandler.sendMessage(msgTableView);
		}

	}

	/**
	 * On code 1 the dialog is removed and updateDataHandler gets code 1257 with the selected
	 * player. The relation-delete command then goes through controlUpdateCMD with loading state
	 * 15, while the blacklist path uses chatSendMessage.
	 */
	private void processDeleteFriendLayout(MessageView menu, int selected) {

		if (selected == 2) {

			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);

		} else if (selected == 1) {

			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);

			Message message = updateDataHandler.obtainMessage(
					1257,
					playerSelected);
			updateDataHandler.sendMessage(message);

			World.controlUpdateCMD(Common.getText(R.string.CMD_XRELATIONDEL) + " " + ((Model) playerSelected).id);
			setLoadingConnState(15);
		}

	}

	/**
	 * 离开帝国确认提示框
	 */

	private void showLeaveCountryConfirmVeiw() {
		// Builds the same red-name prompt as the friend delete, using the player's country name.
		String msg = AndroidText.TEXT_MAKE_SURE_LEAVE + "<font color='red'>"
				+ World.myPlayer.countryName + "</font>"
				+ AndroidText.TEXT_VIEW_MA;

		MessageView mv = MessageView.getConfirmMessage(mainContext,
				(short) 162,
				AndroidText.TEXT_PLEASE_CHOICE, msg, true, null, 0);
		if (mv != null) {
			mv.setListener(this);
			Message msgTableView = MainView.addHandler.obtainMessage(
					27, mv);
			MainView.addHandler.sendMessage(msgTableView);
		}

	}

	private void processLeaveCountryConfirmLayout(MessageView menu, int selected) {

		if (selected == 2) {
			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);
		} else if (selected == 1) {
			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);

			// leave contry ...
			if (!World.myPlayer.isKingOfCountry(World.myPlayer.countryId)) {
				MainView.chatSendMessage(Common.getText(R.string.CMD_COUNTRYLEAVE));
				alertLayer(Common.getText(R.string.TIPS),
						AndroidText.TEXT_ALREADY_LEAVE + World.myPlayer.countryName,
						false);
			}

		}

	}

	private void showDismissCountryConfirmVeiw() {
		String msg = AndroidText.TEXT_MAKE_SURE_DISMISS + "<font color='red'>"
				+ World.myPlayer.countryName + "</font>"
				+ AndroidText.TEXT_VIEW_MA;

		MessageView mv = MessageView.getConfirmMessage(mainContext,
				(short) 163,
				AndroidText.TEXT_PLEASE_CHOICE, msg, true, null, 0);
		if (mv != null) {
			mv.setListener(this);
			Message msgTableView = MainView.addHandler.obtainMessage(
					27, mv);
			MainView.addHandler.sendMessage(msgTableView);
		}
	}

	private void processDismissCountryConfirmLayout(MessageView menu,
			int selected) {

		if (selected == 2) {
			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);
		} else if (selected == 1) {
			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);

			// dismiss contry ...
			if (World.myPlayer.isKingOfCountry(World.myPlayer.countryId)) {

				closeAllLayout();

				MainView.chatSendMessage(Common.getText(R.string.CMD_COUNTRYDISMISS));

				MainView.alertLayer(Common.getText(R.string.TIPS),
						AndroidText.TEXT_YOUR_COUNTRY
								+ World.myPlayer.countryName + AndroidText.TEXT_ALREADY_DISMISS,
								false);

			}
		}

	}

	private void showDealarationConfirmVeiw() {

		// The cost text is passed twice to fill two slots in the format string.
		String msg = Common.getText(R.string.COUNTRY_DECLARATION_MSG,
				Common.getCostText(Common.COST_OPEN_COUNTRY),
				Common.getCostText(Common.COST_OPEN_COUNTRY));

		MessageView mv = MessageView.getConfirmMessage(mainContext,
				(short) 165,
				Common.getText(R.string.DECLARATION), msg, true, null, 0);
		if (mv != null) {
			mv.setListener(this);
			Message msgTableView = MainView.addHandler.obtainMessage(
					27, mv);
			MainView.addHandler.sendMessage(msgTableView);
		}

	}

	private void processDealarationConfirmLayout(MessageView menu, int selected) {

		if (selected == 2) {
			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);
		} else if (selected == 1) {
			Message msg = decHandler.obtainMessage(
					27, menu);
			decHandler.sendMessage(msg);

			closeAllLayout();

			// Closes all layouts before sending the command, so nothing is left open over the
			// result.
			MainView.chatSendMessage(Common.getText(R.string.CMD_OPEN_COUNTRY));

		}

	}

	/**
	 * Code 2 closes the list and clears its data, 22 requests the next page, 21 opens the menu for
	 * the chosen member and 23 opens the filter.
	 */
	private void processEmpireMemberListLayout(EmpireMemberListView elv,
			int selected) {

		if (selected == 2) {
			deleteLayout(elv);

			elv.clearListData();

		} else if (selected == 22) {
			countryMemberListPage++;
			// The list's tag holds the country id, and the cast unboxes it.
			int countryId = (Integer) elv.getTag();
			countryMemberList_countryID = countryId;
			String send = World.requestBrowseCountryMember(countryId,
					countryMemberListPage, Common.memberSearchRank,
					Common.meberSearchLevel);

			World.doSend(send);
			setLoadingConnState(85);

		} else if (selected == 21) {
			playerSelected = elv.getMemberSelected();
			short msgId = elv.type;
			boolean mine = false;
			// mine ends up true only when the player has a country and that country equals
			// World.targetCountryID.
			if (!World.myPlayer.isHasCountry()) {// 帝国成员列表选项是针对帝国成员，没有帝国就不应该这么做
				mine = false;
			} else if (World.myPlayer.countryId != World.targetCountryID) {// 当前查看的帝国不是自己的帝国
				mine = false;
			} else if (World.myPlayer.countryId == World.targetCountryID) {// 当前查看的是自己的帝国
				mine = true;
			}
			// The member menu depends on the player's rank, the member's rank and whether the list
			// is the player's own country.
			String[] menuList = Common.getCountryMemberMenu(
					World.myPlayer.countryRank,
					playerSelected.countryRank, mine);

			tbvEmpireMemberMenu = TableView.createTable(mainContext,
					(short) 176, menuList, true, ((Model) playerSelected).name,
					null);
			tbvEmpireMemberMenu.setListener(this);

			MainActivity.mainLayout.addView(tbvEmpireMemberMenu,
					MainActivity.mainLP);

		} else if (selected == 23) {

			// The same country-id tag is handed to the filter menu.
			Integer tag = (Integer) elv.getTag();

			showFilterEmpireMembermenu(tag);

		}
	}

}
