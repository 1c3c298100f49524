/*
 * Routes every user action raised by an on-screen layout to the handler for that kind of screen.
 * Layouts report to processLayoutAction as their LayoutListener, passing themselves and an action
 * code. The method plays a sound, reads the layout's numeric type field, casts the layout to the
 * concrete view class that type implies, and forwards both values to a per-screen method that
 * interprets the action code. Two types are handled inline. Type 139 opens a use-confirmation
 * dialog wired to AlchemistView. The shop types first clear a stale item selection on the player
 * before the shop handler runs.
 */
package caltetec.android.main;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import caltetec.android.view.AchievementView;
import caltetec.android.view.AlchemistView;
import caltetec.android.view.AllMissionView;
import caltetec.android.view.CharListView;
import caltetec.android.view.ChatView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EmpireContributionView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.EmpireOverviewView;
import caltetec.android.view.ExchangeView;
import caltetec.android.view.FarmBuildingView;
import caltetec.android.view.FarmProduceDetailView;
import caltetec.android.view.GameHelpImageView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.ListView_MMO2;
import caltetec.android.view.LoginView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MailContactGMView;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MailHomePageView;
import caltetec.android.view.MailListView;
import caltetec.android.view.MailReadView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MainMenuHelpView;
import caltetec.android.view.MainMenuSettingView;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MatchReportListView;
import caltetec.android.view.MatchView;
import caltetec.android.view.MercenaryListView;
import caltetec.android.view.MercenaryRentView;
import caltetec.android.view.MercenarySearchView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.MissionView;
import caltetec.android.view.MonsterAlmanacView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.NearbyPlayerView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.RegisterView;
import caltetec.android.view.SettingView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SkillLayout;
import caltetec.android.view.SocialView;
import caltetec.android.view.SoldierInfoView;
import caltetec.android.view.TableView;
import caltetec.android.view.WorldWarView;

/**
 * A SurfaceView that also implements SurfaceHolder.Callback and LayoutListener. In the code here
 * it acts only as the central switchboard for layout actions. The action code is never inspected
 * at this level; it is passed unchanged to whichever handler the layout's type selects.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutListener
{
	/**
	 * Static, so there is one value per loaded class, shared by every MainView instance and
	 * readable without a reference. The inline dialog code below adds and removes views through
	 * MainActivity.mainLayout, not through this field.
	 */
	public static MainLayout mainLayout;
	/**
	 * Static Context used when case 139 builds its confirmation dialog with
	 * MessageView.getDialogMessage. It has to be assigned before a type-139 action can arrive.
	 */
	public static Context mainContext;

	/**
	 * The dispatch depends on every layout's type value matching its real class. For example, a
	 * layout whose type is 127 is cast to MailListView. If that layout were a different class, the
	 * cast would throw ClassCastException before any handler ran. Several types share one handler,
	 * and a few handler names are overloaded, so the cast in each case decides which overload Java
	 * binds at compile time.
	 */
	@Override
	public void processLayoutAction(MMO2LayOut layout, int action) {
		// A null layout returns at once, so no sound plays and no handler is reached.
		if(layout == null) return;
		// Placed before the switch, so the sound plays for every non-null layout. This includes
		// types that fall through to default and do nothing else.
		Common.play(1, 0);
		// The switch keys only on layout.type; the runtime class of the layout is never checked.
		// Case labels are not in numeric order (17 through 22 and 67 through 75 appear near the
		// end), which has no effect on matching in a Java switch.
		switch (layout.type)
		{
		case 2://登陆
			processLoginLayout((LoginView)layout, action);
			break;
		case 3:
			processRegisterLayout((RegisterView)layout, action);
			break;
		case 4:
			processCharListLayout((CharListView)layout, action);
			break;
		case 5:
			processMainMenuLayout((MainMenuView)layout, action);
			break;
		case 11:
			processReturnUserNameLayout((TableView)layout, action);
			break;
		case 12:
			processAlertLayout((MessageView)layout, action);
			break;
		case 56:
			processSubPasswordSuccess((MessageTableMix)layout, action);
			break;
		// Types 57 and 200 fall through to one handler, so both must be MessageTableMix instances.
		case 57:
		case 200:
			processSubPasswordCheck((MessageTableMix)layout, action);
			break;
		case 59:
			processBuildingMenu((TableView)layout, action);
			break;
		case 60:
			processExchangeView((ExchangeView)layout, action);
			break;
		case 94:
			processGameHelpMessageView((MessageTableMix)layout, action);
			break;
		case 95:
			processGameHelpImageLayout((GameHelpImageView)layout, action);
			break;
		// Type -1 is the main layout itself. Its own actions come through this same path, cast to
		// MainLayout.
		case -1:
			processMainLayout((MainLayout)layout, action);
			break;
		case 24://聊天
			processChatViewLayout((ChatView)layout, action);
			break;
		case 28://购买道具弹出框
			processPayConfirm((MessageView)layout, action);
			break;
		case 32:
			processNearbyPlayerView((NearbyPlayerView)layout, action);
			break;
		case 37:
			processActionMessageView((MessageView)layout, action);
			break;
		case 48:
			processPlayerInfoLayout((PlayerInfoView)layout, action);
			break;
		case 51://聊天左边好友列表（包括敌人列表）
			processChatTableLayout((TableView)layout, action);
			break;
		case 54:
			processNearbyPlayerInfoView((NearbyPlayerInfoView)layout, action);
			break;
		case 62:
			processChatViewPlayerInfoView((NearbyPlayerInfoView)layout, action);
			break;
		case 77:
			processCountryWarListView((ListView_MMO2)layout, action);
			break;
		case 78://国家新闻
			processWorldWarListView((WorldWarView)layout, action);
			break;
		case 79://国家新闻详情
			processWorldWarDetailView((MessageTableMix)layout, action);
			break;
		case 80://国家列表同意按钮
			processWorldWarAccept((MessageView)layout, action);
			break;
		case 81://同意国家列表（宣战邀请）
			processWorldWarAcceptConfirm((MessageView)layout, action);
			break;
		case 82:
			processWorldWarCountryList((ListView_MMO2)layout, action);
			break;
		// Types 83 and 84 share processWorldWarInfo2ayout, and both are cast to ListView_MMO2.
		case 83:
		case 84:
			processWorldWarInfo2ayout((ListView_MMO2)layout, action);
			break;
		case 85://成就
			processAchListView((AchievementView)layout, action);
			break;
		case 86:
			processAchDetailView((MessageView)layout, action);
			break;
		case 87:
			processAchRewardView((MessageView)layout, action);
			break;
		case 88:
			processTitleListView((PageListView)layout, action);
			break;
		case 89:
			processWorldWarInfoView((TableView)layout, action);
			break;
		case 90://聊天界面的右边
			processChatInsertView((TableView)layout, action);
			break;
		case 115:
			processMainMenuHelpLayout((MainMenuHelpView)layout, action);
			break;
		case 121:
			processCreateRoleLayout((CreateRoleView)layout, action);
			break;
		case 122:
			processMainMenuSettingLayout((MainMenuSettingView)layout, action);
			break;
		case 123:
			processSettingLayout((SettingView)layout, action);
			break;
		// Six type values (124 to 127, 191 and 192) all reach processMailListLayout with a
		// MailListView. The handler receives the layout, so it can tell these cases apart by
		// reading layout.type itself.
		case 124:
		case 125:
		case 126:
		case 127:
		case 191:
		case 192:
			processMailListLayout((MailListView)layout, action);
			break;
		case 128:
			processMailHomePageLayout((MailHomePageView)layout, action);
			break;
		case 129:
			processMailContactPlayerLayout((MailContactPlayerView)layout, action);
			break;
		case 130:
			processMailContactGMLayout((MailContactGMView)layout, action);
			break;
		// Types 131 to 134, 193 and 194 are likewise grouped, all cast to MailReadView.
		case 131:
		case 132:
		case 133:
		case 134:
		case 193:
		case 194:
			processMailReadLayout((MailReadView)layout, action);
			break;
		// The braces give this case its own scope, so view, selectObject and dialogMessage do not
		// clash with names in other cases. The break inside the null check leaves the switch, not
		// just the block.
		case 139:
		{
			// 选中物品后弹出使用确认框，交给炼金界面处理
			TableView view = (TableView)layout;
			// Whatever the table reports as selected is cast to Item, so a selection of any other
			// class would throw ClassCastException here.
			Item selectObject = (Item)view.getSelectObject();
			// With nothing selected, the table layout is removed from MainActivity.mainLayout and
			// no dialog is built.
			if (selectObject == null) {
				MainActivity.mainLayout.removeView(layout);
				break;
			}
			// The dialog takes (short)3 as its first argument, the shared choice prompt as title
			// and the item's own description as body. Its button text joins TEXT_CONFIRM with the
			// localized USE string, and two true flags follow.
			MessageView dialogMessage = MessageView.getDialogMessage(mainContext,
					(short)3, AndroidText.TEXT_PLEASE_CHOICE, selectObject.getDesc(),
					AndroidText.TEXT_CONFIRM + Common.getText(R.string.USE), true, true);
			// Only a non-null dialog is wired and shown. If getDialogMessage returns null, the
			// table stays on screen and the action has no visible effect.
			if (dialogMessage != null) {
				// The AlchemistView instance is looked up by class through getLayout and cast; it
				// becomes the receiver of the dialog's answer.
				AlchemistView alchemistView = (AlchemistView)getLayout(AlchemistView.class);
				// The listener and the scrollsTableView reference are both set before the dialog
				// is added. The dialog is therefore fully wired by the time it can be touched, and
				// AlchemistView can reach the originating table when it handles the answer.
				dialogMessage.setListener(alchemistView);
				alchemistView.scrollsTableView = view;
				// The dialog goes into MainActivity.mainLayout with MainActivity.mainLP, the same
				// container the null branch removes from.
				MainActivity.mainLayout.addView(dialogMessage, MainActivity.mainLP);
			}
			break;
		}
		case 140:
			processFilterItemWin((TableView)layout, action);
			break;
		case 141://删除邮件
			processDeleteMailLayout((MessageView)layout, action);
			break;
		case 142:
			processSocialLayout((SocialView)layout, action);
			break;
		case 144:
			processEmpireBuildingLayout((EmpireBuildingView)layout, action);
			break;
		case 145:
			processEmpireContributionLayout((EmpireContributionView)layout, action);
			break;
		case 146:
			processEmpireOverviewLayout((EmpireOverviewView)layout, action);
			break;
		// Types 41 to 44, 153 and 244 are all treated as ShopView. The selection cleanup below
		// runs for each of them before processShopView.
		case 41:
		case 42:
		case 43:
		case 44:
		case 153:
		case 244:
			// 已选中回城道具但背包中已没有该道具时，取消选中
			if (World.myPlayer != null && World.myPlayer.isChooseHomItem
					&& World.myPlayer.bag.getItemByID(46575) == null) {
				// Clearing the flag alone would leave both static homImg widgets still drawn as
				// selected, so each is reset as well.
				World.myPlayer.isChooseHomItem = false;
				// Each homImg is null-checked on its own, so either one may be absent without
				// stopping the other from being reset.
				if (ChatView.homImg != null) {
					ChatView.homImg.setSelected(false);
				}
				if (MainLayout.homImg != null) {
					MainLayout.homImg.setSelected(false);
				}
			}
			// The shop handler runs whether or not the selection was cleared; the cleanup only
			// changes player state beforehand.
			processShopView((ShopView)layout, action);
			break;
		case 156:
			processFarmBuildingMenu((TableView)layout, action);
			break;
		case 158:
			processFarmGuard((TableView)layout, action);
			break;
		case 159:
			proceessConfirmEnterCountryLayout((MessageView)layout, action);
			break;
		case 160: //国家列表二级菜单
			processFilterCountryMenuLayout((TableView)layout, action);
			break;
		case 161: //国家建筑一级菜单
			processFilterCountryBuildingMenuLyout((TableView)layout, action);
			break;
		case 162://退出国家提示信息
			processLeaveCountryConfirmLayout((MessageView)layout, action);
			break;
		case 163:
			processDismissCountryConfirmLayout((MessageView)layout, action);
			break;
		case 164:
			processEmpireMemberListLayout((EmpireMemberListView)layout, action);
			break;
		case 165: //建交
			processDealarationConfirmLayout((MessageView)layout, action);
			break;
		case 166:
			processFastLevelUpLayout((MessageView)layout, action);
			break;
		case 167: //国家建筑一级菜单
			processSelectCountryBuildingToBuildLayout((TableView)layout, action);
			break;
		case 168: //国家建筑二级菜单
			processSelectCountryBuildingBuildMenuLayout((TableView)layout, action);
			break;
		case 169:
			processFastBuildLayout((MessageView)layout, action);
			break;
		case 170:
			processPullDownLayout((MessageView)layout, action);
			break;
		case 171://搜索国家
			processSearchCountryByName((MessageView)layout, action);
			break;
		case 172://宣战
			processDeclareWarLayout((MessageView)layout, action);
			break;
		case 174:
			processMailFriendListLayout((PlayerListView)layout, action);
			break;
		case 175:
			processMailContactGMMenuLayout((TableView)layout, action);
			break;
		case 176:
			processEmpireMemberMenuLayout((TableView)layout, action);
			break;
		case 177:
			processSelectedMailReceiverMenuLayout((TableView)layout, action);
			break;
		case 178:
			processSelectedFriendMenuLayout((TableView)layout, action);
			break;
		case 179:
			processFilterEmpireMemberMenuLayout((TableView)layout, action);
			break;
		case 180:
			processSelectEmpireMemberRankMenuLayout((TableView)layout, action);
			break;
		case 181:
			processInputWarReadyMoneyLayout((MessageView)layout, action);
			break;
		case 182:
			processDeleteFriendLayout((MessageView)layout, action);
			break;
		case 183:
			processDeleteFarmLayout((MessageView)layout, action);
			break;
		case 184: //村庄（家园）
			processFarmBuildingLayout((FarmBuildingView)layout, action);
			break;
		case 185:
			processFarmBuildingLevelupMenuLayout((TableView)layout, action);
			break;
		case 186:
			processFarmBuildingLevelupConfirmLayout((MessageView)layout, action);
			break;
		case 187://培植
			processFarmProduceDetialLayout((FarmProduceDetailView)layout, action);
			break;
		case 188:
			processSelectFarmProduceWorkerLayout((TableView)layout, action);
			break;
		case 189:
			processSelectFarmProduceWorkerConfiemLayout((MessageView)layout, action);
			break;
		case 201:
			processDeadBackConfirm((MessageTableMix)layout, action);
			break;
		case 202:
			processSearchPlayerAction((PlayerListView)layout, action);
			break;
		case 203:
			processSearchPlayerMenuAction((TableView)layout, action);
			break;
		case 204:
			processBrowTopListAction((ListView_MMO2)layout, action);
			break;
		case 205:
			// Type 205 is the one case that passes the layout without a cast, so
			// processItemRepairAction receives it as MMO2LayOut.
			processItemRepairAction(layout, action);
			break;
		case 206:
			processRepairAllAction((MessageView)layout, action);
			break;
		case 207:
			processIdentifySelectView((MessageTableMix)layout, action);
			break;
		case 208:
			processIdentifyConfirmView((MessageView)layout, action);
			break;
		case 209:
			processAllMission((AllMissionView)layout, action);
			break;
		case 211:
			processConfirmDailyMissionRefresh((MessageView)layout, action);
			break;
		case 212:
			processConfirmDailyMissionReward((MessageView)layout, action);
			break;
		case 220:
			processSelectFarmProduceToolLayout((TableView)layout, action);
			break;
		case 221:
			processSelectFarmProduceToolConfirmLayout((MessageView)layout, action);
			break;
		case 222:
			processFarmProduceStealConfirmLayout((MessageView)layout, action);
			break;
		case 223:
			processAcceptAndDeleteMailConfirmLayout((MessageView)layout, action);
			break;
		case 224:
			processSelectMailAttachmentLayout((TableView)layout, action);
			break;
		case 225:
			processSelectedBlackMenuLayout((TableView)layout, action);
			break;
		case 226:
			processKingChangedLayout((MessageView)layout, action);
			break;
		case 227:
			processMatchListLayout((PageListView)layout, action);
			break;
		case 228:
			processMatchMenuLayout((TableView)layout, action);
			break;
		case 229:
			processSelectChatInsertItemView((TableView)layout, action);
			break;
		case 230:
			processSelectChatInsertMission((TableView)layout, action);
			break;// 选择任务列表
		case 231:
			processWarstateAction((MessageView)layout, action);
			break;
		case 232:
			processWarstateComfirmAction((MessageView)layout, action);
			break;
		case 233:
			processHomeSpringWin((TableView)layout, action);
			break;
		case 234:
			processHomeStoreWin((TableView)layout, action);
			break;
		case 236:
			processHomeStoreUpgradeConfirm((MessageView)layout, action);
			break;
		case 237:
			processHomeSpringItem((TableView)layout, action);
			break;
		case 238:
			processSelectRoinLoginAction((TableView)layout, action);
			break;
		case 239:
			processGetRewardByCode((MessageView)layout, action);
			break;
		case 240:
			processBlessMarryMenuLayout((TableView)layout, action);
			break;
		case 241:
			processApplyMarryMenuLayout((TableView)layout, action);
			break;
		case 242:
			processSendMailConfirmLayout((MessageView)layout, action);
			break;
		case 243:
			processAcceptMailConfirmLayout((MessageView)layout, action);
			break;
		case 251:
			processSendChatAllLineLayout((MessageView)layout, action);
			break;
		case 253:
			processLantenorIdBind((MessageTableMix)layout, action);
			break;
		case 254:
			processchangeNameLayout((MessageView)layout, action);
			break;
		case 255:
			processchangeNameConfirmLayout((MessageView)layout, action);
			break;
		case 261:
			processTeleportUse((MessageView)layout, action);
			break;
		case 262:
			processGetPromoDemand((MessageView)layout, action);
			break;
		case 263:
			processChooseTapLayout((TableView)layout, action);
			break;
		case 264:
			processBatDeleteMailLayout((MessageView)layout, action);
			break;
		case 266:
			processChangeDataAlert((MessageTableMix)layout, action);
			break;
		case 267:
			processbind((MessageView)layout, action);
			break;
		case 268:
			processUnbind((MessageView)layout, action);
			break;
		case 269:
			processReviewTap((MessageTableMix)layout, action);
			break;
		case 270:
			processMonsterAlmanacViewAction((MonsterAlmanacView)layout, action);
			break;
		case 272:
			processFilterAlmanacMenuLayout((TableView)layout, action);
			break;
		case 274:
			processFilterFirstKillTopList((TableView)layout, action);
			break;
		case 275:
			// Type 275 reuses the same handler as type 54, both with a NearbyPlayerInfoView.
			processNearbyPlayerInfoView((NearbyPlayerInfoView)layout, action);
			break;
		case 276:
			processOpenMail((MessageView)layout, action);
			break;
		case 277:
			processMailBind((MessageView)layout, action);
			break;
		case 278:
			processAutoChangeAttrLayoutAction((MessageView)layout, action);
			break;
		case 279:
			processAutoCFRtoShop((MessageTableMix)layout, action);
			break;
		case 280:
			processAutotoInfo((MessageTableMix)layout, action);
			break;
		case 282:
			// Type 282 also arrives as a NearbyPlayerInfoView but goes to a separate handler,
			// processArenaView_C.
			processArenaView_C((NearbyPlayerInfoView)layout, action);
			break;
		case 287:
			processSelfexchangeTap((MessageTableMix)layout, action);
			break;
		case 288:
			processEquiptipsMessageView((MessageView)layout, action);
			break;
		case 289:
			processtoequipMessageView((MessageView)layout, action);
			break;
		case 290:
			processConfirmCloseguildAction((MessageView)layout, action);
			break;
		case 291:
			processNewMissionview((MessageView)layout, action);
			break;
		case 292:
		case 293:
		case 294:
			processMissionGroupView((MessageView)layout, action);
			break;
		case 296:
			// Types 296 and 300 call methods with the same name, as do 297 and 301. Here the
			// layout is cast to MessageTableMix, while 300 and 301 cast it to MessageView. Which
			// overload runs is decided by these casts, so changing a cast changes the method
			// called.
			processAutoCFRtoPetHunger((MessageTableMix)layout, action);
			break;
		case 297:
			processAutoCFRtoPetAge((MessageTableMix)layout, action);
			break;
		case 298:
			processAutoCFRtoArena((MessageTableMix)layout, action);
			break;
		case 299:
			processAutoCFRtoAddpoint((MessageView)layout, action);
			break;
		case 300:
			processAutoCFRtoPetHunger((MessageView)layout, action);
			break;
		case 301:
			processAutoCFRtoPetAge((MessageView)layout, action);
			break;
		case 350:
			processFilterPersonTopList((TableView)layout, action);
			break;
		case 360:
			processFilterPetTopList((TableView)layout, action);
			break;
		case 500:
			processMatchApplyConfirm((MessageView)layout, action);
			break;
		case 501:
			processMercenarySearchLayout((MercenarySearchView)layout, action);
			break;
		case 502://雇佣查询
			processMercenaryEmployListLayout((PageListView)layout, action);
			break;
		case 503:
			processMercenaryMenuLayout((TableView)layout, action);
			break;
		case 504:
			processMercenaryConfirmLayout((MessageView)layout, action);
			break;
		case 505:
			processMercenaryInfoLayout((SoldierInfoView)layout, action);
			break;
		case 507:
			processMercenaryRentLayout((MercenaryRentView)layout, action);
			break;
		case 508:
			processMercenaryRentChoosePlayerLayout((TableView)layout, action);
			break;
		case 509:
			processMercenaryRentChooseSkillLayout((TableView)layout, action);
			break;
		case 510:
			processMercenaryRentConfirmLayout((MessageView)layout, action);
			break;
		case 511:
			processMercenaryInputIntrduceLayout((MessageView)layout, action);
			break;
		case 512:
			processMercenaryInputRentLayout((MessageView)layout, action);
			break;
		case 513://雇佣管理
			processMyRentListLayout((PageListView)layout, action);
			break;
		case 514:
			processRecycleMenuLayout((TableView)layout, action);
			break;
		case 515: //我的雇佣
			processMercenaryListLayout((MercenaryListView)layout, action);
			break;
		case 516:
			processMercenaryListMenuLayout((TableView)layout, action);
			break;
		case 517:
			processMercenaryCancelConfirmLayout((MessageView)layout, action);
			break;
		case 518:
			processMatchReportListLayout((MatchReportListView)layout, action);
			break;
		case 519:
			processMatchLookBattleConfirmLayout((MessageView)layout, action);
			break;
		case 520:
			processApplyWeddingListLayout((PageListView)layout, action);
			break;
		case 521:
			processAttendWeddingListLayout((PageListView)layout, action);
			break;
		case 522:
			processApplyWeddingConfirmLayout((MessageView)layout, action);
			break;
		case 523:
			processAttendWeddingConfirmLayout((MessageView)layout, action);
			break;
		case 524:
			processNewCoupleListLayout((PageListView)layout, action);
			break;
		case 525:
			processBlessNewCoupleMenuLayout((TableView)layout, action);
			break;
		case 526:
			processBlessNewCoupleConfirmLayout((MessageView)layout, action);
			break;
		case 527:
			processWeddingInviteFriendListLayout((PlayerListView)layout, action);
			break;
		case 528:
			processWeddingInviteFriendMenuLayout((TableView)layout, action);
			break;
		case 529:
			processWeddingInViteFriendConfirmLayout((MessageView)layout, action);
			break;
		case 530:
			processWeddingStartConfirm((MessageView)layout, action);
			break;
		case 531:
			processWeddingStepOneConfirm((MessageView)layout, action);
			break;
		case 535:
			processSelectTeamAction((TableView)layout, action);
			break;
		case 537:
			// Type 537 is handed to the static World.processGuidanceLayer, not to a method of this
			// class.
			World.processGuidanceLayer((MessageView)layout, action);
			break;
		case 545:
			processGemProtection((MessageView)layout, action);
			break;
		case 546:
			processGemProtextionView((MessageTableMix)layout, action);
			break;
		case 547:
			processBuildingMessageView((MessageView)layout, action);
			break;
		case 548:
			processBuildingFastMessageView((MessageView)layout, action);
			break;
		case 549:
			processBuildLevelUpMessageView((MessageView)layout, action);
			break;
		case 550:
			processBuildingFastLevelUpMessageView((MessageView)layout, action);
			break;
		case 551:
			processStopAutoMove((MessageView)layout, action);
			break;
		case 552:
			processDownloadEmpireForCNAction((MessageView)layout, action);
			break;
		case 553://到商店购买道具
			processGoToShop((MessageView)layout, action);
			break;
		case 554:
			processUseItemInOtherLayout((MessageView)layout, action);
			break;
		case 555:
			processConvenientLayout((TableView)layout, action);
			break;
		case 556:
			processConvenientDelConfirm((MessageView)layout, action);
			break;
		case 558:
			processComposeSecondConfirm((MessageTableMix)layout, action);
			break;
		case 559:
			processVerifyLyout((MessageTableMix)layout, action);
			break;
		case 561:
			processTeleportConfirm((MessageView)layout, action);
			break;
		case 563:
			processArenaSkillLayout((TableView)layout, action);
			break;
		case 564:
			processArenaAddSecondConfirm((MessageTableMix)layout, action);
			break;
		case 565:
			processArenaCleanSecondConfirm((MessageTableMix)layout, action);
			break;
		case 566:
			processArenaOpenTap((MessageTableMix)layout, action);
			break;
		case 569:
			processhelperMenu((TableView)layout, action);
			break;
		case 570:
			processAddPylonSecondConfirm((MessageTableMix)layout, action);
			break;
		case 571:
			processInjectPylonSecondConfirm((MessageTableMix)layout, action);
			break;
		case 573:
			processRemouldPylonSecondConfirm((MessageTableMix)layout, action);
			break;
		case 574:
			processSilver_Reactivating((MessageView)layout, action);
			break;
		case 575:
			processNotenoughSilver_Reactivating((MessageView)layout, action);
			break;
		case 576:
			processAutoPlayerorPet((MessageTableMix)layout, action);
			break;
		case 579:
			processGuildtipsView((MessageView)layout, action);
			break;
		case 581:
			processReincarnation((MessageView)layout, action);
			break;
		case 582:
			processDestroyAccount((MessageView)layout, action);
			break;
		// Four consecutive types, 999 to 1002, share processCCMAP with a MessageView.
		case 999:
		case 1000:
		case 1001:
		case 1002:
			processCCMAP((MessageView)layout, action);
			break;
		case 1003:
			processMatchLayout((MatchView)layout, action);
			break;
		case 1005:
			processJumpView((MessageTableMix)layout, action);
			break;
		case 17:
			processDeleteCharLayout((MessageView)layout, action);
			break;
		case 18:
			// Type 18 goes to the same processPlayerInfoLayout as type 48.
			processPlayerInfoLayout((PlayerInfoView)layout, action);
			break;
		// Types 19, 20, 21 and 45 all expect a SkillLayout and share processSkillLayer.
		case 19:
		case 20:
		case 21:
		case 45:
			processSkillLayer((SkillLayout)layout, action);
			break;
		case 22://使用物品
			processUseItemLayout((TableView)layout, action);
			break;
		case 67:
			processExchangeRevocationBuyActionView((MessageView)layout, action);
			break;
		case 68:
			processExchangeSellActionView((MessageView)layout, action);
			break;
		case 69:
			processReqListLayer((TableView)layout, action);
			break;
		case 71:
			processMissionView((MissionView)layout, action);
			break;
		case 72:
			processConfirmDeleteMission((MessageView)layout, action);
			break;
		case 73:
			processMissionDetailView((MessageTableMix)layout, action);
			break;
		case 74:
			processActivityListView((ListView_MMO2)layout, action);
			break;
		case 75:
			processActivityDetailView((MessageTableMix)layout, action);
			break;
		// Unrecognized types are ignored without an error. The click sound has already played for
		// them, because it runs before the switch.
		default:
			break;
		}
	}


}
