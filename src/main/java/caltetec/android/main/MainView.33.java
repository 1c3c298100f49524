/*
 * Central game view that holds shared client state and routes player actions. Incoming chat enters
 * through chatAdd, which sorts each message by channel into a toast, payment handling, an alert
 * dialog, the arena log, a battle-message list or the general chat list; both lists are capped at
 * MAX_CHAT and keep the newest message first. Outgoing chat is queued in World.msgBuffer.
 * browseShop maps a shop id to one of three things: a local layout, a table menu posted through
 * addHandler, or a server request followed by a loading state. Most state is static, so other
 * views and instances share it.
 */
package caltetec.android.main;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.lantenor.empire.utility.RClassReader;
import com.reyun.sdk.ReYunTrack;
import java.util.Vector;
import caltetec.android.view.AlchemistView;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.ChatView;
import caltetec.android.view.ExchangeView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MercenarySearchView;
import caltetec.android.view.MessageView;
import caltetec.android.view.MixPetView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;

/**
 * Passes itself as the listener to every view it opens, so those views' callbacks come back to
 * this class.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutListener{
	/**
	 * Set by getPointConfirmDesc to the attribute type listed for the player's job in
	 * World.auto_assigned_cp. If no entry matches the job, the value is left unchanged.
	 */
	public static int Auto_Add_point;
	public static BattleLayout battleLayout;
	public static ChatView chatView;
	public static Context mainContext;
	/**
	 * chatSendMessage sets this to 0 on every call, even when the text is blank and nothing is
	 * queued.
	 */
	public static long nextSyncTime = 0;
	/**
	 * Starts at -1. browseShop sets it to 3 when it requests the friend list for shop id 46.
	 */
	public static int friendListType = -1;
	public static SocialView socialView  = null;
	public static PlayerInfoView playerInfoLayout = null;
	/**
	 * Reset to 0 when shop id 46 requests the first page of the friend list.
	 */
	public static int browsePlayerListPage = 0;
	/**
	 * Arena battle text with the newest line first. chatAdd prepends each battlefield message
	 * while World.isInArenaBattle is set.
	 */
	public static String arenabattlelog = "";
	public static byte fromwhat_tab = 0;
	/**
	 * General chat history, newest at index 0. chatAdd trims it so it never holds more than
	 * MAX_CHAT entries.
	 */
	public static Vector allChatMsg = new Vector();
	/**
	 * Battlefield messages received outside an arena battle, newest first, capped the same way as
	 * allChatMsg.
	 */
	public static Vector battleMsg = new Vector();
	public static int MAX_CHAT =50;
	/**
	 * Set to true by chatAdd for any channel that counts as new chat. Nothing shown here clears
	 * it.
	 */
	public static boolean ishavechat = false;
	public int shopCityChildType = 3;//转向商城的标志
	/**
	 * Defaults to 39. Shop ids 38 and 39 open the same ShopView and differ only in the value they
	 * write here.
	 */
	public int shopPayType = 39;

	/**
	 * Routes one received message by its channel type. Handled channels are only acted on when no
	 * tutorial is running; during a tutorial they drop through to the general list. Only alert
	 * (112) and battlefield (122) messages return early; recharge and arena messages are also
	 * stored as ordinary chat.
	 */
	public static void chatAdd(ChatMsg msg) 
	{
        if(msg == null){
            return;
        }
        
        int type = msg.getChannelType();           
        
        //以下频道不提示新消息
        if(type != 122 &&
           type != 98 &&
           type != 107 &&
           type != 120 &&
           type != 112 &&
           type != 114){
            // Posts what 10 to updateMainLayoutHandler so the main layout can show the new-chat
            // state.
            ishavechat = true;
            updateMainLayoutHandler.sendEmptyMessage(10);
        }
        String msgcontent="";
        // Every branch drops the first character of msg.msg. A null body or a one-character body
        // leaves msgcontent empty.
        if(type == 98  && !World.isTutorialDoing())
        {
        	//竞技场提示
        	if(msg.msg != null && msg.msg.length() > 1){
        		msgcontent = msg.msg.substring(1);
        	}
        	showArenaToast(msgcontent);
        }
        else if(type == 101 && !World.isTutorialDoing())
        {
        	//充值返回：提示&订单号&金额
        	if(msg.msg != null && msg.msg.length() > 1){
        		msgcontent = msg.msg.substring(1);
        	}
        	Log.i("TAG","充值返回的信息是什么："+msgcontent);
        	// Expects three '&'-separated parts: prompt, order number and amount. For example
        	// "done&123&6.0" gives order "123" and amount 6.0, which is parsed as a float for the
        	// payment tracking call.
        	String[] s = msgcontent.split("&");
        	Log.i("TAG","截取之后的消息，提示："+s[0]+",订单号："+s[1]+",金额："+s[2]);
        	ReYunTrack.setPayment(s[1],"alipay","RMB",Float.parseFloat(s[2]));
        	// There is no return after this call, so the recharge message continues on and is also
        	// added to allChatMsg.
        	rechargeAlertLayer(s[0],false);
        }
        else if(type == 112 && !World.isTutorialDoing())
        {
        	//提示弹出层
        	if(msg.msg != null && msg.msg.length() > 1){
        		msgcontent = msg.msg.substring(1);
        	}
        	
        	// Alert messages stop here and are never stored. If a tutorial is running, this branch
        	// is skipped and the message lands in allChatMsg instead.
        	alertLayer(msg.name, msgcontent ,false);
        	return;
        }
        	
        //战场信息
        if(type == 122)
        {
        	// Trims before inserting so the size never passes MAX_CHAT. At 50 entries, index 49 is
        	// removed, the size becomes 49, and the insert brings it back to 50.
        	while(battleMsg.size() >= MAX_CHAT)
        		battleMsg.removeElementAt(MAX_CHAT - 1);
        	 if( msg.msg != null && msg.msg.length() > 1)
             {

        		 msgcontent = msg.msg.substring(1) + "\n";
                 
             }
	        // During an arena battle the text goes only into arenabattlelog, and the battle menu
	        // is told to refresh through what 101. Outside an arena battle the whole ChatMsg goes
	        // into battleMsg instead.
	        if(World.isInArenaBattle){
	   			arenabattlelog = msgcontent + arenabattlelog;
	   			if(battleLayout != null)
	   				battleMenuHandler.sendEmptyMessage(101);
	   		}
			if(!World.isInArenaBattle)
				battleMsg.insertElementAt(msg,0);
			
			return;
        }
        
        // Same cap as battleMsg. The oldest entry sits at the end of the list, and the newest goes
        // to index 0.
        while(allChatMsg.size() >= MAX_CHAT)
        	allChatMsg.removeElementAt(MAX_CHAT - 1);
        
        allChatMsg.insertElementAt(msg,0);
        ChatMessageView.addChatMessage(msg); 
	}
	
	/**
	 * Local debug commands. "ccaa" writes the first number after the prefix to skill 0's anime2,
	 * and "ccab" writes it to anime3. Any other text is only logged.
	 */
	public void handleLocalCheatCode(String msg){
		Common.debug("HandleCheatCode: " + msg);
		if(msg.startsWith("ccaa")){
			String tmpmsg = msg.substring(4);
			int[] values = Common.strArrayToInt(tmpmsg, " ");
			if(Model.skillList[0] != null){
				// If nothing parses, the value is 0. The byte cast wraps values above 127; for
				// example, 300 becomes 44.
				Model.skillList[0].anime2 = (byte)(values.length > 0 ? values[0] : 0);
    			Common.debug("SkillAnime1=>"+Model.skillList[0].anime2);
	        }
			return;
		}
		else if(msg.startsWith("ccab")){
			String tmpmsg = msg.substring(4);
			int[] values = Common.strArrayToInt(tmpmsg, " ");
			if(Model.skillList[0] != null){
				Model.skillList[0].anime3 = (byte)(values.length > 0 ? values[0] : 0);
	        }
			return;
		}
	}
	/**
	 * Queues text for the next sync instead of sending it at once. A null message is ignored.
	 */
	public static void chatSendMessage(String msg){
		if(msg == null){
			return;
		}
		// Blank or whitespace-only text is not buffered, but the sync time is still reset below.
		if(!"".equals(msg.trim())){
			//只有不是空，才添加到buffer中
			if(World.msgBuffer.length() > 0){
				// Separates buffered lines with a newline. Because of the length check, the first
				// line has no leading newline.
				World.msgBuffer += '\n';
			}
			World.msgBuffer += msg;
		}
		nextSyncTime = 0;
	}
	
	public static void refreshChatView(){
		chatView.initBody();
	}
	
	/**
	 * u:updater 
	 * p:player (myself)
	 * @param type
	 * @return true可用，false不可用
	 */
	public static boolean checkGActionPlayer(int type,Model u){
		if(u == null){
			return false;
		}
		
		Player p = World.myPlayer;
		if(null == p){
			return false;
		}
		
		switch(type){
			case 50: //非队友
				
				if(!Model.isTeammate(p,u)){
					return true;
				}
				break;
			case 33: //单身
				
				if(u.isSolo()){
					return true;
				}
				break;
			case 34: //队长
				
				if((u.isSolo()) || (u.isLeader())){
					return true;
				}				
				break;
			case 35://队友(同队)
				if(u.isMember() && Model.isTeammate(p,u)){
					return true;
				}				
				break;
			default:
				return true;
		}		
		return false;
	}

	/**
	 * 浏览商城
	 * 
	 * @param shopID
	 */
	public void browseShop(short shopID) {
		if (shopID == 42) {
			MercenarySearchView view = new MercenarySearchView(MainActivity.mainContext, (short) 501);
			view.setListener(this);
			setLayout(view);
			return;
		}

		if (shopID == 40) {
			// 设置佣兵属性
			this.closeAllLayout();

			// Server-bound branches follow one pattern: send the request, then enter the loading
			// state whose number matches the expected reply.
			World.doSend(World.requestBrowseMercenaryRoleInfo());

			setLoadingConnState(46);
			return;
		}

		if (shopID == 41) {
			// 取回佣兵
			this.closeAllLayout();

			World.doSend(World.requestBrowseMercenaryCancel());

			setLoadingConnState(45);
			return;
		}

		if (shopID == 43) {
			// 竞技场对战表
			this.closeAllLayout();

			World.doSend(World.requestBrowseMatchInfo());

			setLoadingConnState(47);
			return;
		}

		if (shopID == 38) {
			shopPayType = 38;
			// Writes through MainActivity.mainView rather than this, while shopPayType is set on
			// this instance.
			MainActivity.mainView.shopCityChildType = 0;
			ShopView view = new ShopView(MainView.mainContext,
					(short) 44, null, null);
			view.setListener(this);
			this.setLayout(view);

			return;
		}

		if (shopID == 39) {
			shopPayType = 39;
			MainActivity.mainView.shopCityChildType = 0;
			ShopView view = new ShopView(MainView.mainContext,
					(short) 44, null, null);
			view.setListener(this);
			this.setLayout(view);

			return;
		}

		if (shopID == 35) {
			// 输入兑换码
			this.closeAllLayout();
			// If the dialog is built, it is posted to addHandler with what 27 and the view as the
			// message object. If it is null, nothing is shown.
			MessageView inputView = MessageView.getInputDialogMessage(MainView.mainContext,
					(short) 239,
					Common.getText(RClassReader.string.REWARD_CODE),
					Common.getText(RClassReader.string.REWARD_CODE),
					Common.getText(RClassReader.string.CMD_OK),
					Common.getText(RClassReader.string.INPUT)
							+ Common.getText(RClassReader.string.REWARD_CODE));

			if (inputView != null) {
				inputView.setListener(this);
				Message message = addHandler.obtainMessage(27, inputView);
				addHandler.sendMessage(message);
			}
			return;
		}

		if (shopID == 33) {
			AlchemistView view = new AlchemistView(MainView.mainContext,
					(short) 195);

			view.setListener(this);

			setLayout(view);
			return;

		}

		// These shop-type lookups run before the later id checks. If ids 34, 32, 20 or later ids
		// have type 5 or 10, they take the compose or smith request instead of their own branch.
		if (World.getShopTypeByID(shopID) == 5) {
			// 合成
			this.closeAllLayout();
			World.doSend(World.requestBrowseComposeList(shopID));
			setLoadingConnState(76);
			return;
		}
		
		if (World.getShopTypeByID(shopID) == 10) {
			this.closeAllLayout();
			World.doSend(World.requestBrowseSmithList(shopID));
			setLoadingConnState(108);
			return;
		}

		if (shopID == 34) {
			AlchemistView view = new AlchemistView(MainView.mainContext,
					(short) 196);

			view.setListener(this);
			setLayout(view);
			return;
		}

		if (shopID == 32) {
			this.closeAllLayout();

			TableView tview = TableView.createTable(MainView.mainContext,
					(short) 89,
					Common.MENU_WORLD_WAR_INFO, true,
					AndroidText.TEXT_VIEW_WORLD_WAR_INFO, null);

			if (tview != null) {
				tview.setListener(this);

				Message message = addHandler.obtainMessage(50, tview);
				addHandler.sendMessage(message);
			}
			return;
		}

		if (shopID == 20) {
			NearbyPlayerInfoView nearPlayerInfoView = new NearbyPlayerInfoView(
					MainView.mainContext, (short) 205,
					World.myPlayer);

			nearPlayerInfoView.setListener(this);
			this.setLayout(nearPlayerInfoView);

			return;
		}

		if (shopID == 36) {
			this.closeAllLayout();

			initFarmGuardUI();
			return;
		}

		if (shopID == 3999) {
			// 打开自己的仓库
			this.closeAllLayout();

			// The store request is sent only for the player's own farm. For any other farm, an
			// info alert is shown instead.
			if (!World.isMyFarm()) {
				// 不能打开别人的仓库
				this.alertLayer(Common.getText(RClassReader.string.INFO),
						Common.getText(RClassReader.string.CAN_NOT_VIEW_OTHER_FARM_STORE),
						false);
				return;
			}

			World.doSend(World.requestBrowsePlayerStore(3));
			
			setLoadingConnState(42);
			return;
		}

		if (shopID == 56) {
			World.doSend(World.requestPromotion((byte) 1,null));
			this.setLoadingConnState(38);
			return;
		}

		if (shopID == 8888) {
			// 竞技场
			SocialView.isArena  = true;
			socialView = new SocialView(MainView.mainContext,
					(short) 142);
			socialView.setListener(this);
			this.setLayout(socialView);
			
			World.doSend(World.requestArena(fromwhat_tab,0,-1,-1));
			setLoadingConnState(118);
			return;
		}

		if (shopID == 57) {
			// Works like the arena branch, but it sets the promotion flag and requests promotion
			// type 2. Shop 56 requests type 1 without opening a view.
			SocialView.isPromo = true;
			socialView = new SocialView(MainView.mainContext,
					(short) 142);
			socialView.setListener(this);
			this.setLayout(socialView);
			World.doSend(World.requestPromotion((byte) 2,null));
			
			setLoadingConnState(38);
			return;
		}

		if (shopID == 37) {
			MixPetView mview = new MixPetView(MainView.mainContext);
			mview.setListener(this);
			this.setLayout(mview);
			return;
		}

		if (shopID == 49) {
			// 家园
			this.closeAllLayout();

			Vector vec = new Vector();
		  vec.addElement(AndroidText.TEXT_VIEW_HOME_STORE);
		  vec.addElement(AndroidText.TEXT_VIEW_HOME_STORE_INFO);

			if (vec.size() == 0) {
				return;
			}
			String[] strs = new String[vec.size()];
			vec.copyInto(strs);
			TableView tView = null;
			tView = TableView
					.createTable(
							MainView.mainContext,
							(short) 234,
							strs,
							true,
							AndroidText.TEXT_HOME_STORE,
							null);

			if (tView != null) {
				tView.setListener(this);
				Message message = addHandler.obtainMessage(50, tView);
				addHandler.sendMessage(message);
			}

			return;
		}

		if (shopID == 50) {
			// 家园新春
			this.closeAllLayout();

			Vector vec = new Vector();

	        vec.addElement(AndroidText.TEXT_VIEW_HOME_SPRING_INFO);
	        vec.addElement(AndroidText.TEXT_GET_SPRING_ITEM);

			if (vec.size() == 0) {
				return;
			}
			String[] strs = new String[vec.size()];
			vec.copyInto(strs);
			TableView tView = null;
			tView = TableView
					.createTable(
							MainView.mainContext,
							(short) 233,
							strs,
							true,
							AndroidText.TEXT_HOME_SPRING,
							null);

			if (tView != null) {
				tView.setListener(this);
				Message message = addHandler.obtainMessage(50, tView);
				addHandler.sendMessage(message);
			}

			return;
		}

		if (shopID == 44) {
			// 家园祝福
			this.closeAllLayout();

			Vector vec = new Vector();

			vec.addElement(AndroidText.TEXT_BLESS_MARRY_PLAYER);
	        vec.addElement(AndroidText.TEXT_APPLY_BLESS_FROM_PLAYER);
	        vec.addElement(AndroidText.TEXT_VIEW_MY_BLESS);

			if (vec.size() == 0) {
				return;
			}
			String[] strs = new String[vec.size()];
			vec.copyInto(strs);
			TableView tView = null;
			tView = TableView
					.createTable(
							MainView.mainContext,
							(short) 240,
							strs,
							true,
							AndroidText.TEXT_BLESS,
							null);

			if (tView != null) {
				tView.setListener(this);
				Message message = addHandler.obtainMessage(50, tView);
				addHandler.sendMessage(message);
			}

			return;
		}

		if (shopID == 52) {
			this.closeAllLayout();

			Vector vec = new Vector();

			vec.addElement(AndroidText.TEXT_VIEW_TODAY_CHINESE_MARRY);
	    vec.addElement(AndroidText.TEXT_VIEW_TODAY_EUROP_MARRY);

			if (vec.size() == 0) {
				return;
			}
			String[] strs = new String[vec.size()];
			vec.copyInto(strs);
			TableView tView = null;
			tView = TableView.createTable( MainView.mainContext,
											(short) 241,
											strs,
											true,
											AndroidText.TEXT_OPERATION,
											null);

			if (tView != null) {
				tView.setListener(this);
				Message message = addHandler.obtainMessage(50, tView);
				addHandler.sendMessage(message);
			}

			return;
		}

		if (shopID == 45) {
			this.closeAllLayout();

			Vector vec = new Vector();

			vec.addElement(AndroidText.TEXT_APPLY_CHINESE_MARRY);
	        vec.addElement(AndroidText.TEXT_APPLY_EUROP_MARRY);
	        vec.addElement(AndroidText.TEXT_SEND_INVITATION);

			if (vec.size() == 0) {
				return;
			}
			String[] strs = new String[vec.size()];
			vec.copyInto(strs);
			TableView tView = null;
			tView = TableView
					.createTable(
							MainView.mainContext,
							(short) 241,
							strs,
							true,
							AndroidText.TEXT_OPERATION,
							null);

			if (tView != null) {
				tView.setListener(this);
				Message message = addHandler.obtainMessage(50, tView);
				addHandler.sendMessage(message);
			}
			return;
		}

		if (shopID == 46) {
			//好友
			this.closeAllLayout();
			browsePlayerListPage = 0;
			friendListType = 3;
			// Starts the friend list from page 0, with friendListType set to 3 to match the
			// request above.
			World.doSend(World.requestBrowsePlayer((byte)16,(byte)0, (byte)0,(byte)20,0));
			setLoadingConnState(40);
			return;
		}

		if (shopID == 47) {
			this.closeAllLayout();
	    // The wedding commands 47, 48 and 51 all share loading state 15.
	    World.controlUpdateCMD("xwedding_ready");
			setLoadingConnState(15);
			return;
		}

		if (shopID == 48) {
			//喜糖赠送
			this.closeAllLayout();
	    World.controlUpdateCMD("xwedding_candy");
			setLoadingConnState(15);
			return;
		}

		if (shopID == 51) {
			this.closeAllLayout();
	    World.controlUpdateCMD("xwedding_restart");
			setLoadingConnState(15);
			return;
		}

		if (shopID == 23) {
			//兑换
			ExchangeView exView = new ExchangeView(MainView.mainContext,(short)60);
			exView.setListener(this);
			this.setLayout(exView);
			return;
		}

		if (shopID == 26) {
			this.closeAllLayout();
			World.doSend(World.requestBrowseActivity(-1, (byte)0));
			setLoadingConnState(91);
			return;
		}

		// Ids 25 and 26 are handled before the range check below, so they never show the
		// update-client alert.
		if(shopID == 25){
			//属性
			this.closeAllLayout();

			playerInfoLayout = new PlayerInfoView(
					MainView.mainContext,
					(short) 18, World.myPlayer,
					Player.skillList);
			playerInfoLayout.initLayout(-1);
			playerInfoLayout.setListener(this);
			this.setLayout(playerInfoLayout);
	
			this.browseGameHelpView(0, (byte) 0);
			return;
		}		
		// Only ids 24 and 27 to 31 reach this check, because 25 and 26 returned earlier.
		if(shopID >= 24 && shopID <= 31 ){
			// 需要更新客户端
			this.closeAllLayout();
			this.alertLayer(Common.getText(RClassReader.string.INFO),
					Common.getText(RClassReader.string.UPDATE_CLIENT), false);
			return;
		}
		

		// Default case: remember the shop id in World, then request that shop with 0 as the second
		// argument.
		World.shopID = shopID;

		World.doSend(World.requestBrowseShop(shopID, 0));
		setLoadingConnState(80);
	}

	/**
	 * Passes 0 as the first argument and shopid as the second, the reverse of browseShop's default
	 * request. World.shopID is not changed.
	 */
	public static void browseShopforskill(int shopid)
	{
		
		World.doSend(World.requestBrowseShop(0, shopid));
		setLoadingConnState(80);
	}
		
	/**
	 * 初始化护卫甲 UI
	 */
	public void initFarmGuardUI() {
		String s;
		int money4;
		Vector vec = new Vector();
		TableView tView;

		// Guard indexes 1 through 4 give four rows. Each row reads as text followed by the cost
		// and the MONEY4 unit in parentheses.
		for (int i = 1; i < 5; i++) {
			s = Farm.getGuarderText(i);
			money4 = Farm.getGuarderMoney4(i);
			vec.addElement(s + "(" + money4
					+ Common.getText(RClassReader.string.MONEY4) + ")");
		}
		
		String[] strs = new String[vec.size()];
		vec.copyInto(strs);
		
		tView = TableView.createTable(mainContext,
				(short)158,
				strs,
				true,
				AndroidText.TEXT_FARM_GUARD,
				null);
		
		if (tView != null) {
			tView.setListener(this);
			Message message = addHandler.obtainMessage(50, tView);
			addHandler.sendMessage(message);
		}
		
		this.alertLayer(
				Common.getText(RClassReader.string.INFO),
				Common.getText(RClassReader.string.FARM_GUARDER_INFO),
				false);
	}

	/**
	 * Builds the confirmation text that shows how the attributes change once all unspent points go
	 * into the attribute set up for the player's job. Each changed attribute appears as
	 * "name:old->new", with the new value colored. Unchanged attributes are left out.
	 */
	private static String getPointConfirmDesc() {
		StringBuffer buf = new StringBuffer();
		int offset = 0;
		
		buf.append(AndroidText.TEXT_ADD_POINT_PROMPT1).append("\n");
		// offset is always 0, so this prompt line always ends in 0.
		buf.append(AndroidText.TEXT_ADD_POINT_PROMPT2 + offset).append("\n");
		new Player();
		// newPlayer is the same object as World.myPlayer. The temporary add below changes the live
		// player until it is undone at the end.
		Player newPlayer = World.myPlayer;
		short oldCP = World.myPlayer.cp;
		int old730 = newPlayer.get((byte) 2);
		int old731 = newPlayer.get((byte) 3);
		int jobid = -1;
		int attrtype = -1;
		
		// Format is "job:attr" pairs separated by commas. Parsing stops at the first pair whose
		// job equals the player's job, or at the first pair that has no colon.
		if(World.auto_assigned_cp != null) {		// 处理自动点数分配
			String jobArray[] = Common.spliteString(World.auto_assigned_cp, ",");

			for(int i = 0; i < jobArray.length; i ++) {
				String s[] = Common.spliteString(jobArray[i], ":");
				if(s.length < 2)
					break;
				jobid = Common.parseInt(s[0], 0);
				attrtype = Common.parseInt(s[1], 0);
				// After a match, jobid equals the player's job. If nothing matches, jobid keeps
				// the last parsed value, or -1, so the temporary add and the undo are both
				// skipped.
				if (((Player)World.myPlayer).job == jobid) {
					Auto_Add_point = attrtype;
					break;
				}
			}
		}
		
		String[] names = Common.getAttrValue(newPlayer);
		
		// 临时加点, 用于计算加点后的属性
		if(newPlayer.job == jobid) {
			newPlayer.addValue((byte)attrtype, World.myPlayer.cp);
			newPlayer.addValue((byte)79, -World.myPlayer.cp);
		}
		
		// The two extra passes compare get((byte) 2) and get((byte) 3), using the values saved
		// before the points were added.
		for(int i = 0; i < Common.getPlayerAttributeNames().length + 2; i ++) {
			String attrName;
			int oldValue, newValue, delta;
			
			if (i == Common.getPlayerAttributeNames().length) {
				attrName = Common.getText(RClassReader.string.ATTRIBUTE_732);
				oldValue = old730;
				newValue = newPlayer.get((byte) 2);
			} else if (i == Common.getPlayerAttributeNames().length + 1) {
				attrName = Common.getText(RClassReader.string.ATTRIBUTE_733);
				oldValue = old731;
				newValue = newPlayer.get((byte) 3);
			} else {
				attrName = Common.getPlayerAttributeNames()[i];
				oldValue = Common.parseInt(names[i], 0);
				newValue = Common.parseInt(Common.getAttrValue(newPlayer)[i], 0);
			}
				
			delta = newValue - oldValue;
			// Attributes that did not change are skipped. With no match, every delta is 0 and only
			// the two prompt lines are returned.
			if (delta == 0) continue;
			
			// A gain is shown in one color and a loss in another. For example, 10 rising to 15
			// gives "name:10->15" with 15 in the gain color.
			String color = delta>0?"#3366FF":"#FF0000";
			
			buf.append(attrName).append(":").append(oldValue).append("->"); 
			buf.append(Common.htmlColorString(newValue+"", color)).append("\n");
		}
		
		// Undoes the temporary add using oldCP, which was saved before the change. This leaves
		// World.myPlayer with its original values.
		if(newPlayer.job == jobid) {		// 点数恢复用于显示
			newPlayer.addValue((byte)attrtype, -oldCP);
			newPlayer.addValue((byte)79, oldCP);
		}
		return buf.toString();
	}
}
