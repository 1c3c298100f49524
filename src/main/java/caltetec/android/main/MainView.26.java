/*
 * Handles the results of the game's popup dialogs and menus for empire (country) screens,
 * leaderboard filters, daily missions and the market buy-order exchange. Each process method gets
 * the view that raised the event and an integer msgCode. Code 1 is the confirming path, and code 2
 * usually closes the view. The method removes the view or queues its removal, then sends a request
 * through World.doSend or a chat command through chatSendMessage, and for server round-trips calls
 * setLoadingConnState. Some dialogs are added and removed directly on MainActivity.mainLayout,
 * others by posting a Message to addHandler or decHandler. Static page and filter fields keep the
 * last query, and countrySelected carries the country from an overview event into the
 * enter-country and declare-war confirmations.
 */
package caltetec.android.main;

import android.content.Context;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.lantenor.empire.utility.RClassReader;
import java.util.Vector;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EmpireContributionView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.EmpireOverviewView;
import caltetec.android.view.ExchangeListView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.TableView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutListener{

	public static Context mainContext;
	public static MainLayout mainLayout;

	/**
	 * Stays -1 until set, and is sent as the mission id in both the refresh and the reward
	 * requests.
	 */
	public static int dailyMissionSelectId = -1 ;

	/**
	 * Reset to 1 by every list-type filter and by a name search; the building filter instead sends
	 * page 0 directly.
	 */
	public static int countryListPage = 1 ;

	/** 搜寻国家列表的搜寻类型 */
	public static int countryListType = 1;

	/** 如果0表示全部，其他按照建筑查询 */
	public static int buildingChoice = 0;

	/**
	 * Copied from countrySelected when the member list opens, and used as the country argument of
	 * the member request.
	 */
	private static int countryMemberList_countryID = 0;
	public static int countryMemberListPage = 0;

	/**
	 * Reset to 0 whenever a new leaderboard filter is confirmed, so the fresh query starts at the
	 * first page.
	 */
	public static int topListPage = 0;

	/**
	 * Holds the monsterId of the confirmed leaderboard filter row, while sortChoose holds that
	 * row's monsterName.
	 */
	public static int sort = 0;

	public static String sortChoose = null ;

	/** 要排序列表是哪个TopView */
	public static short chooseWhichToplist = -1;

	/**
	 * The index here matches the index of the array from EmpireContributionView.getContRes and the
	 * order of playerResSorted in processEmpireOverviewLayout: three currencies first, then three
	 * bag item counts.
	 */
	public static final String[] CMD_COUNTRY_CONTRIBUTE = {
		"money1",
		"money2",
		"money3",
		"wood",
		"iron",
		"rock",
	};

	/** 待选择的排行榜怪物列表 */
	public Vector<MonsterOnTopList> firstKillChooseList = new Vector<MonsterOnTopList>();

	/** 供选择的国家 */
	private Country countrySelected = null;
	/**
	 * These three views are created lazily on first use with this as their listener, then reused
	 * for every later open.
	 */
	private EmpireMemberListView empireMemberListView = null;
	private EmpireBuildingView empireBuildingView = null;
	private EmpireContributionView empireContributionView = null;

	/** 供选择的建筑物 */
	private caltetec.android.view.EmpireBuildingView.Building buildingSelected = null;

	/**
	 * Receives the text of the last confirmed name search.
	 */
	private String searchCountryByNameKeyString = "";

	/** 按建筑筛选国家的菜单 */
	private TableView tbvFilterCountryBuildingMenu = null;

	/**
	 * 快速升级建筑确认界面
	 */
	private void showFastLevelUpConfirmVeiw(){

		// The cost text for COST_QUICK_BUILD is passed as the format argument of the info string.
		String message = Common.getText(RClassReader.string.QUICK_UPGRADE_BUILDING_INFO,
				Common.getCostText(Common.COST_QUICK_BUILD));

		MessageView mv = MessageView.getConfirmMessage(MainView.mainContext,
				(short)166,
				Common.getText(RClassReader.string.QUICK_UPGRADE_BUILDING),
				message,
				true,
				null,
				0);

		if( mv != null){
			mv.setListener(this);

			// The dialog is posted to addHandler with what 27 rather than added here; removal by
			// the matching decHandler path or by direct removeView follows.
			Message msg = addHandler
			.obtainMessage( 27, mv);
			addHandler.sendMessage(msg);
		}
	}

	/**
	 * Both codes remove the dialog. Code 1 needs buildingSelected to be set, since its pos goes
	 * into the upgrade command with a trailing "true", for example "<upgrade cmd> 12 true".
	 */
	private void processFastLevelUpLayout(MessageView mv, int msgCode){
		if( msgCode == 2){
			MainActivity.mainLayout.removeView(mv);
		}else if( msgCode == 1){
			MainActivity.mainLayout.removeView(mv);

			closeAllLayout();

			chatSendMessage(Common.getText(RClassReader.string.CMD_COUNTRYUPGRADE) + " " + buildingSelected.pos + " true");

			alertLayer(Common.getText(RClassReader.string.TIPS), AndroidText.TEXT_BUILDING_LEVELING_UP, false);
		}
	}

	private void processEmpireContributionLayout(
			EmpireContributionView empireContributionView, int msgCode) {

		if( msgCode == 2){

			deleteLayout(empireContributionView);
		}else if( msgCode == 1){

			closeAllLayout();

			// Index i of this array means the resource named by CMD_COUNTRY_CONTRIBUTE[i], and
			// only entries above zero are checked and sent.
			int[] contribution = empireContributionView.getContRes();

			// Each index is checked and, if it passes, sent before the next index is looked at. A
			// shortfall at index 4 returns after indices 0 to 3 have already gone out.
			for( int i=0; i<6; i++){
				if( contribution[i]>0){
					int temp = contribution[i];

					// Indices 0 to 2 compare against money1 to money3, and indices 3 to 5 compare
					// against bag counts of the item ids used in the same order when
					// playerResSorted is built.
					if( i==0){
						if(World.myPlayer.money1<temp){
							alertLayer(Common.getText(RClassReader.string.ERROR),Common.getText(RClassReader.string.NOT_ENOUGH_MONEY1),false);
							return;
						}
					}else if( i==1){
						if(World.myPlayer.money2<temp){
							alertLayer(Common.getText(RClassReader.string.ERROR),Common.getText(RClassReader.string.NOT_ENOUGH_MONEY2),false);
							return;
						}
					}else if( i==2){
						if(World.myPlayer.money3<temp){
							alertLayer(Common.getText(RClassReader.string.ERROR),Common.getText(RClassReader.string.NOT_ENOUGH_MONEY3),false);
							return;
						}
					}else if( i==3){
						if(World.myPlayer.bag.getBagItemSize(46060)<temp){
							alertLayer(Common.getText(RClassReader.string.ERROR),Common.getText(RClassReader.string.WOOD)+Common.getText(RClassReader.string.NOT_ENOUGTH),false);
							return;
						}
					}else if( i==5){
						if(World.myPlayer.bag.getBagItemSize(46061)<temp){
							alertLayer(Common.getText(RClassReader.string.ERROR),Common.getText(RClassReader.string.ROCK)+Common.getText(RClassReader.string.NOT_ENOUGTH),false);
							return;
						}
					}else if( i==4){
						if(World.myPlayer.bag.getBagItemSize(46062)<temp){
							alertLayer(Common.getText(RClassReader.string.ERROR),Common.getText(RClassReader.string.IRON)+Common.getText(RClassReader.string.NOT_ENOUGTH),false);
							return;
						}
					}

					// For example, 500 at index 1 passes if money2 is at least 500 and sends
					// "<contribute cmd> money2 500".
					chatSendMessage(Common.getText(RClassReader.string.CMD_XCONTRIBUTE) + " "
							+ CMD_COUNTRY_CONTRIBUTE[i] + " "
							+ contribution[i]);
				}
			}
			// Reached only when no check failed, so an early return leaves the entered amounts in
			// the view.
			empireContributionView.clearData();
		}
	}

	/**
	 * These three wrappers differ only in the tag 274, 350 or 360, which processFilterList uses to
	 * pick the request and the list number.
	 */
	private void processFilterFirstKillTopList(TableView tv, int msgCode) {
		processFilterList(tv, msgCode, 274);
	}

	private void processFilterPersonTopList(TableView tv, int msgCode) {
		processFilterList(tv, msgCode, 350);
	}

	private void processFilterPetTopList(TableView tv, int msgCode) {
		processFilterList(tv, msgCode, 360);
	}

	private void processFilterList(TableView tv, int msgCode, int listType) {
		if(msgCode == 2){
			MainActivity.mainLayout.removeView(tv);
		}else if(msgCode == 1){

			MainActivity.mainLayout.removeView(tv);

			// The table's selected row indexes firstKillChooseList directly, so that list must
			// hold its entries in the same order as the rows shown. All three leaderboard filters
			// share it.
			sort = firstKillChooseList.get(tv.getSelectChoice()).monsterId;
			sortChoose =firstKillChooseList.get(tv.getSelectChoice()).monsterName;
			topListPage = 0;

			String msg = null;
			// For example, tag 350 sends requestPersonTopList with list 4 and sets
			// chooseWhichToplist to 4. Tags 274 and 360 send requestBrowseTopList with lists 2 and
			// 3. Each asks for page 0 with 20 entries.
			switch(listType) {
			case 274:
				msg = World.requestBrowseTopList( 2, sort, topListPage, 20);
				chooseWhichToplist = 2;
				break;

			case 350:
				msg = World.requestPersonTopList(4,sort,topListPage, 20);
				chooseWhichToplist = 4;
				break;

			case 360:
				msg = World.requestBrowseTopList( 3, sort, topListPage, 20);
				chooseWhichToplist = 3;
				break;
			}
			World.doSend(msg);
			setLoadingConnState(73);
		}
	}

	private void processConfirmDailyMissionRefresh(MessageView mv, int msgCode){
		// Removal of the confirm dialog is queued for both codes. Only code 1 sends a request:
		// operation 2 refreshes and operation 3 claims the reward, both for dailyMissionSelectId.
		Message msg = decHandler.obtainMessage(27, mv);
		decHandler.sendMessage(msg);
		if (msgCode == 1){
			//发送刷新协议
			World.doSend(World.requestDailyMissionGuide(2, dailyMissionSelectId));
			setLoadingConnState(103);
		}
	}

	private void processConfirmDailyMissionReward(MessageView mv, int msgCode){
		Message msg = decHandler.obtainMessage(27, mv);
		decHandler.sendMessage(msg);
		if (msgCode == 1){
			//发送领取奖励协议
			World.doSend(World.requestDailyMissionGuide(3, dailyMissionSelectId));
			setLoadingConnState(103);
		}
	}

	/**
	 * 处理国家列表筛选方式的选择
	 */
	private void processFilterCountryMenuLayout(TableView tv, int msgCode){
		if(msgCode == 2){
			MainActivity.mainLayout.removeView(tv);
		}else if(msgCode == 1){

			MainActivity.mainLayout.removeView(tv);

			// TYPE_FILTER_COUNTRY turns the selected row into a filter type code, and the switch
			// below acts on that code rather than on the row index.
			int type = Common.TYPE_FILTER_COUNTRY[tv.getSelectChoice()];

			switch( type){
			case 1:
			case 3:
			case 4:

				countryListPage = 1 ;
				countryListType = type ;

				World.doSend( World.requestBrowseCountryList(countryListPage, countryListType, 0, null));
				setLoadingConnState(84);
				break;

			// Type 2 sends nothing yet; the request goes out when a building is chosen from the
			// menu that filterCountryByBuilding shows.
			case 2:
				countryListPage = 1 ;
				filterCountryByBuilding();
				break;

			case 5:

				// Type 5 only opens the input dialog. The request is sent from
				// processSearchCountryByName with type 5 and page 1 once the name is confirmed.
				countryListType = type ;

				//弹出输入国家名称的对话框
				MessageView memSText = MessageView.getInputDialogMessage( mainContext,
						(short)171, AndroidText.TEXT_FILTER_BY_NAME,
						AndroidText.TEXT_FILTER_BY_NAME, Common.getText(RClassReader.string.CMD_OK),
						AndroidText.TEXT_INPUT_COUNTRY_NAME);
				if( memSText != null){
					memSText.setListener(this);
					MainActivity.mainLayout.addView(memSText, MainActivity.mainLP);
				}

				break;

			case 6:
				countryListPage = 1 ;
				countryListType = type ;

				//发送查询协议
				World.doSend( World.requestBrowseCountryList(countryListPage, countryListType, 0, null));
				setLoadingConnState(84);
				break;
			}

		}
	}

	public void processExchangeSellActionView(MessageView mv, int msgCode){
		// The view is removed only if it still has a parent, so this is also reached without error
		// for a dialog that is already detached.
		if (mv.getParent() != null){
			MainActivity.mainLayout.removeView(mv);
		}
		if (msgCode == 1){

			//收起键盘
			Common.hideKeyboard();

			// The dialog carries the ExchangeListView as its object. Without a selected buy order
			// or exchangeListAllView the method returns with nothing sent.
			ExchangeListView elv = (ExchangeListView) mv.getObj();
			int buyMoneyID = elv.itemID;
			//检测是否有足够的货物
			PlayerBag pbag = World.getMyplayerBag();
			BuyOrder buyOrder = elv.selectBuyOrder;
			if (buyOrder == null){
				return;
			}
			if (MainActivity.mainView.exchangeListAllView == null){
				return;
			}
			//根据选择的货物的bagpos得到值
			int mySellMaterialNum = pbag.getBagItemSizeByPos(
					MainActivity.mainView.exchangeListAllView.buyOrderPos);
			int sellNum = Common.parseInt(mv.getInputText(), 0);
			//检测范围
			elv.supplyValue = sellNum;
			// Holding 30 at that bag pos, an input of 40 or of 0 shows the error, while 25 sends
			// operation 3 for buyOrder.id with 25.
			if (sellNum <= 0 || sellNum > mySellMaterialNum){
				//弹出错误提示
				alertLayer(Common.getText(RClassReader.string.ERROR), Common.getText(RClassReader.string.ERROR_OUT_OF_BOUND), false);
			}else{
				//发送给服务器向求购单出售的协议
				String msg = World.requestUseMarket((byte)3, buyOrder.id, elv.supplyValue);
				msg = msg + "&pos=" + MainActivity.mainView.exchangeListAllView.buyOrderPos;
				World.doSend(msg);
				//弹出读取图标
				setLoadingConnState(94);
			}
		}
	}

	public void processExchangeRevocationBuyActionView(MessageView mv, int msgCode){
		// Removal is queued with what 12 for both codes. Code 1 sends operation 4 with amount -1
		// for the selected buy order, so selectBuyOrder must be set.
		Message msg = decHandler.obtainMessage(12, mv);
		decHandler.sendMessage(msg);
		if (msgCode == 1){
			final ExchangeListView elv = (ExchangeListView) mv.getObj();
			//发送撤回求购单的协议,-1表示撤回
			String msgStr = World.requestUseMarket((byte)4, elv.selectBuyOrder.id, -1);
			World.doSend(msgStr);
			//弹出读取图标
			setLoadingConnState(94);
		}
	}

	public void processSearchCountryByName(MessageView mv, int msgCode){
		if( msgCode == 2){
			MainActivity.mainLayout.removeView(mv);
			Common.hideKeyboard();
		}else if( msgCode == 1){
			// Both paths hide the keyboard after removing the input dialog. Code 1 then requests
			// page 1 of list type 5 with the typed name as the filter.
			MainActivity.mainLayout.removeView(mv);
			Common.hideKeyboard();
			String searchName = mv.getInputText();
			searchCountryByNameKeyString = searchName ;
			countryListPage = 1 ;
			World.doSend( World.requestBrowseCountryList(countryListPage, 5, 0, searchName));
			setLoadingConnState(84);
		}
	}

	/**
	 * 用于点击建筑类型时弹出菜单选择列表
	 */
	private void filterCountryByBuilding(){
		// The menu is built once and cached. Its labels must stay in the same order as
		// myBuildingChoiceHashTableOK in processFilterCountryBuildingMenuLyout, because the
		// selected row indexes that array.
		if( tbvFilterCountryBuildingMenu == null){
			final String[] buildingChoice = new String[]{
				Common.getText(RClassReader.string.BULDING_NAME_53),
				Common.getText(RClassReader.string.BULDING_NAME_54),
				Common.getText(RClassReader.string.BULDING_NAME_55),
				Common.getText(RClassReader.string.BULDING_NAME_70),
				Common.getText(RClassReader.string.BULDING_NAME_64),
				Common.getText(RClassReader.string.BULDING_NAME_65),
				Common.getText(RClassReader.string.BULDING_NAME_66),
				Common.getText(RClassReader.string.BULDING_NAME_56),
				Common.getText(RClassReader.string.BULDING_NAME_58),
				Common.getText(RClassReader.string.BULDING_NAME_57),
				Common.getText(RClassReader.string.BULDING_NAME_59),
				Common.getText(RClassReader.string.BULDING_NAME_60),
				Common.getText(RClassReader.string.BULDING_NAME_62),
				Common.getText(RClassReader.string.BULDING_NAME_72)};

			tbvFilterCountryBuildingMenu = TableView.createTable(
					mainContext,
					(short)161,
					buildingChoice,
					true,
					AndroidText.TEXT_SELCECT_BUILDING,
			null);
			tbvFilterCountryBuildingMenu.setListener(this);
		}

		if( tbvFilterCountryBuildingMenu != null){
			Message msg = addHandler
			.obtainMessage( 50, tbvFilterCountryBuildingMenu);
			addHandler.sendMessage(msg);
		}
	}

	private void processFilterCountryBuildingMenuLyout(TableView tv, int msgCode){
		if( msgCode == 2){
			Message msg = decHandler
			.obtainMessage( 50, tv);
			decHandler.sendMessage(msg);
		}else if( msgCode == 1){
			Message msg = decHandler
			.obtainMessage( 50, tv);
			decHandler.sendMessage(msg);

			//与菜单中建筑名称顺序对应的建筑编号
			final int[] myBuildingChoiceHashTableOK = new int[]{
					 53, 54, 55, 70, 64, 65, 66, 56, 58, 57, 59, 60, 62, 72
			};

			// For example, choosing the fourth row (index 3) sets buildingChoice to 70 and
			// requests list type 2 filtered by building 70.
			int buildingIndex = tv.getSelectChoice();

			//设置当前查询
			countryListType = 2;
			buildingChoice = myBuildingChoiceHashTableOK[buildingIndex];

			// The building filter asks for page 0, unlike the other country list filters, which
			// use countryListPage 1.
			World.doSend( World.requestBrowseCountryList(
					0,
					2,
					myBuildingChoiceHashTableOK[buildingIndex],
					null));
			setLoadingConnState(84);
		}
	}

	private void showEnterCountryConfirmVeiw(){

		String message = null;

		// With no selected country the text names the player's own country and gets no fee line. A
		// selected country gets either the free notice or its three fees.
		if( countrySelected == null ){
			message = World.myPlayer.countryName +
			"  " + AndroidText.TEXT_ENTRANCE_FEE +"\n";
		}else{
			message = countrySelected.countryName +
			"  " + AndroidText.TEXT_ENTRANCE_FEE  +"\n";
		}

		if( countrySelected != null ){

			// A total of zero or less counts as free. Otherwise fees of 10, 0 and 5 read "10<gold>
			// 0<silver> 5<copper>".
			if( countrySelected.enterFee1+countrySelected.enterFee2+countrySelected.enterFee3 <=0  ){
				message = message + AndroidText.TEXT_FREE_OF_CHARGE;
			}else{
				message = message+ countrySelected.enterFee1 + AndroidText.TEXT_GOLD +
				" " + countrySelected.enterFee2 +AndroidText.TEXT_SILVER+
				" "+ countrySelected.enterFee3+	AndroidText.TEXT_COPPER;
			}
		}

		MessageView mv = MessageView.getConfirmMessage(MainView.mainContext,
				(short)159,
				AndroidText.TEXT_VISIT+AndroidText.TEXT_EMPIRE,
				message,
				true,
				null,
				0);

		if( mv != null){
			mv.setListener(this);

			Message msg = addHandler
			.obtainMessage( 27, mv);
			addHandler.sendMessage(msg);
		}
	}

	private void proceessConfirmEnterCountryLayout(MessageView mv, int msgCode){
		if( msgCode == 2){

			Message msg = decHandler
			.obtainMessage( 27, mv);
			decHandler.sendMessage(msg);

		}else if( msgCode == 1){

			Message msg = decHandler
			.obtainMessage( 27, mv);
			decHandler.sendMessage(msg);

			// A null countrySelected means the player's own country, entered with no fee check.
			if( countrySelected == null ){
				closeAllLayout();
				jumpToCountryMap(World.myPlayer.countryId);
			}else{

				// Each fee is compared with its own currency, so fees 10, 0, 5 against money 50,
				// 0, 3 fail on the third and show the not-enough-money tip.
				if( countrySelected.enterFee1 <= World.myPlayer.money1 &&
						countrySelected.enterFee2 <= World.myPlayer.money2 &&
						countrySelected.enterFee3 <= World.myPlayer.money3){

					//满足条件进入国家
					closeAllLayout();
					jumpToCountryMap(countrySelected.countryId);

				}else{
					alertLayer(Common.getText(RClassReader.string.TIPS),
							Common.getText(RClassReader.string.NOT_ENOUGH_MONEY),
							false);
				}
			}
		}
	}

	/**
	 * 用于处理领地基本信息界面操作
	 * @param empireOverviewView
	 */
	private void processEmpireOverviewLayout(EmpireOverviewView empireOverviewView,
			int msgCode){

		// Code 2 sends every edit whose flag is set and then removes the view. Flags 0 to 4 are
		// announcements, 5 is the tax rate and 6 is the entry fee.
		if( msgCode == 2){

			//发送协议
			for( int i = 0; i<5; ++i){
				if( empireOverviewView.flag[i] == true){
					String action = "";

					// Announcement 0 uses the bare modify command, and announcement i gets the
					// suffix i+1. For example, i=1 sends "<modify cmd>2 <text>".
					if( i!=0){
						action = ""+(i+1);
					}

					String info = Common.getText(RClassReader.string.CMD_MSG_MODIFY)+
					action+" "+ empireOverviewView.strAnnounceContent[i];

					chatSendMessage( info);

				}
			}

			if( empireOverviewView.flag[5] == true){
				String info = Common.getText(RClassReader.string.CMD_TAXRATE_MODIFY)+
				" "+empireOverviewView.newRate;

				chatSendMessage(info);

			}

			if( empireOverviewView.flag[6] == true){
				String info = Common.getText(RClassReader.string.CMD_ENTERFEE_MODIFY)+
				" "+empireOverviewView.newEnterFee[0]+" "+
				empireOverviewView.newEnterFee[1]+" "+
				empireOverviewView.newEnterFee[2];

				chatSendMessage(info);
			}

			deleteLayout( empireOverviewView);

		}else if( msgCode == 11){

			//向服务器发送请求
			World.doSend(World.requestGetCountryInfo(3, World.myPlayer.countryId));
			setLoadingConnState(83);

		}else if( msgCode == 12){

			// Building map: a null country falls back to the player's race for the layout, but the
			// request below always asks about World.myPlayer.countryId.
			countrySelected = empireOverviewView.getCountry();

			//构造领地建筑地图
			if( empireBuildingView == null){
				empireBuildingView = new EmpireBuildingView( mainContext, (short)144);
				empireBuildingView.setListener(this);
			}
			if( countrySelected == null){
				empireBuildingView.setBuildingMap( ((Player)World.myPlayer).race );
			}else{
				empireBuildingView.setBuildingMap( countrySelected.race);
			}

			//传递参数，进而显示建筑
			addLayout(empireBuildingView);

			//发送协议

			World.doSend(World.requestGetCountryInfo(2, World.myPlayer.countryId));
			setLoadingConnState(83);

		}else if( msgCode == 13){

			countrySelected = empireOverviewView.getCountry();

			if( empireMemberListView == null){
				empireMemberListView = new EmpireMemberListView( mainContext, (short)164);
				empireMemberListView.setListener(this);
			}

			// The view is created even when no country is selected, but it is only shown and
			// queried when there is one.
			if( countrySelected == null) return;

			addLayout(empireMemberListView);

			countryMemberListPage = 1;

			//筛选条件
			countryMemberList_countryID = countrySelected.countryId;
			empireMemberListView.setTag( new Integer(countrySelected.countryId));

			// The member query is sent with rank 0 and level 4, since the level is overwritten
			// right after being cleared.
			Common.memberSearchRank = 0;
			Common.meberSearchLevel = 0;

			Common.meberSearchLevel = 4;

			World.doSend( World.requestBrowseCountryMember( countryMemberList_countryID,
					countryMemberListPage,
					Common.memberSearchRank,
					Common.meberSearchLevel) );
			setLoadingConnState(85);

		}else if( msgCode == 14){

			if( empireContributionView == null){
				empireContributionView = new EmpireContributionView( mainContext, (short)145);
				empireContributionView.setListener(this);
			}

			// The view is created before this check, so a null player leaves it built but not
			// shown.
			if( World.myPlayer == null) return;

			//玩家当前拥有的各项资源
			int[] playerResSorted = new int[]{
					World.myPlayer.money1,
					World.myPlayer.money2,
					World.myPlayer.money3,
					World.myPlayer.bag.getBagItemSize(46060),
					World.myPlayer.bag.getBagItemSize(46062),
					World.myPlayer.bag.getBagItemSize(46061)};

			empireContributionView.setPlayerRes(playerResSorted);

			addLayout( empireContributionView);

		}else if( msgCode == 15){

			countrySelected = empireOverviewView.getCountry();

			// With no selected country the player goes straight to their own country map.
			// Otherwise the fee confirmation is shown, and proceessConfirmEnterCountryLayout
			// handles its answer.
			if( countrySelected == null){
				closeAllLayout();
				jumpToCountryMap(World.myPlayer.countryId);
			}else{
				//显示入国确认界面
				showEnterCountryConfirmVeiw();
			}

		}else if( msgCode == 16){
			countrySelected = empireOverviewView.getCountry();

			// Only the king of the player's own country passes. The target id goes into
			// World.targetCountryID before the confirm dialog is built.
			if(! World.myPlayer.isKingOfCountry(World.myPlayer.countryId)){
				alertLayer( Common.getText(RClassReader.string.TIPS),
						Common.getText(RClassReader.string.DECLARE_ERROR_IS_NOT_KING), false);
			}else{
				//是国王才能宣战,弹出宣战弹出框
				World.targetCountryID = countrySelected.countryId;
				showDeclareWarConfirmView();
			}

		}else if( msgCode == 17){

			countrySelected = empireOverviewView.getCountry();
			//是否有国籍
			if( World.myPlayer.isHasCountry()){
				alertLayer(Common.getText(RClassReader.string.TIPS),
				AndroidText.TEXT_ALREADY_HAS_COUNTRY,
				false);
				return;
			}
			
			closeAllLayout();
			
			chatSendMessage(Common.getText(RClassReader.string.CMD_COUNTRYJOIN)+" "+
					countrySelected.countryId);
			
			alertLayer(Common.getText(RClassReader.string.TIPS),
					AndroidText.TEXT_COMMIT_COUNTRY_APPLY_ENTER,
					false);
		}
	}

	/*
	 * 宣战确认界面
	 * */
	private void showDeclareWarConfirmView(){

		// The message text takes countrySelected.countryName, so this is only called after msgCode
		// 16 has set countrySelected.
		String message = Common.getText(RClassReader.string.DECLARE_INFO,
				countrySelected.countryName);

		MessageView mv = MessageView.getConfirmMessage(MainView.mainContext,
				(short)172,
				Common.getText(RClassReader.string.COUNTRY_PK),
				message,
				true,
				null,
				0);

		if( mv != null){
			mv.setListener(this);

			Message msg = addHandler
			.obtainMessage( 27, mv);
			addHandler.sendMessage(msg);
		}
	}
}
