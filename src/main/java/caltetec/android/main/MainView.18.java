/*
 * Handles the result callbacks of dialogs and layouts for the game's main surface. Each handler
 * first closes the view that reported, then acts on the result code (usually 1 confirm, 2 dismiss)
 * by queuing Control objects, sending requests through World.doSend, or opening the next view.
 * MessageView results are closed by posting the view to decHandler, while MessageTableMix results
 * are removed directly from MainActivity.mainLayout. Static fields carry state between calls: a
 * handler that opens a dialog stores its selection or reminder in them, and the matching result
 * handler reads and then clears it.
 */
package caltetec.android.main;

import android.content.Context;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.quicksdk.User;
import java.util.Vector;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.EquipView;
import caltetec.android.view.EventMissionView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.MissionView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.SettingView;
import caltetec.android.view.SocialView;

/**
 * Registered as the listener of the views it creates (setListener(this) or MainActivity.mainView),
 * so their button results come back into the process methods below.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback,
		LayoutListener {


	/**
	 * Stays null until the activity list is fetched; processActionMessageView type 10 uses the
	 * null check to decide whether to request it first.
	 */
	public static ActivityData[] actionNoticeAbList;
	public static Context mainContext;
	public static MissionView missionView;
	/**
	 * selectMission, selecttype and selectStr are read by processTeleportConfirm and reset there
	 * after a successful jump.
	 */
	public static Mission selectMission = null;
	public static short selecttype = 0;
	public static long nextSyncTime = 0L;
	public static String actionNoticeMessage = "";
	public static int selectMissionID = 0;
	/**
	 * weapon_slotPos, gem_slotPos and gem_power2 are the inputs processGemProtection passes to
	 * Control.create_GEM when the player confirms.
	 */
	public static byte weapon_slotPos = 0;
	public static byte gem_slotPos = 0;
	public static byte gem_power2 = 0;
	public static boolean needrefrsh=false;//use when Item resume
	public static boolean isitemautoresume=false;//judge is auto resume
	public static String selectStr = null;
	public static PlayerInfoView playerInfoLayout = null;
	boolean run=false;
	
	
	public void processActionMessageView(MessageView messageView, int type){
		
		// Type 2 only closes the notice. Any type other than 2, 1, 10 or 9 does nothing, and the
		// view stays open.
		if(type == 2){
			Message msg = decHandler.obtainMessage(12,messageView);
			decHandler.sendMessage(msg);
			World.isSmallWindows = false;
			World.isDailyRewardShow = false;
		}else if(type == 1){
			Message msg = decHandler.obtainMessage(12,messageView);
			decHandler.sendMessage(msg);
			// Type 1 closes the notice and requests the activity list with -1 and 0, showing
			// loading state 91 while the reply is pending.
			String sndMsg = World.requestBrowseActivity(-1, (byte)0);
			World.doSend(sndMsg);
			setLoadingConnState(91);
			World.isSmallWindows = false;
			World.isDailyRewardShow = false;
		}else if(type == 10){
			// The list is requested only if it hasn't been fetched yet. isSmallWindows is cleared
			// here but set true again below once the new notice is shown.
			if(actionNoticeAbList == null){
				String sndMsg = World.requestBrowseActivity(-1, (byte)0);
				World.doSend(sndMsg);
				setLoadingConnState(91);
				World.isSmallWindows = false;
				World.isDailyRewardShow = false;
			}
			Message msg = decHandler.obtainMessage(12,messageView);
			decHandler.sendMessage(msg);
			// Replaces the closed view with a fresh action notice (id 5001) built from
			// actionNoticeMessage. Type 9 below does the same with World.login_reward_tips and id
			// 5002.
			MessageView actionMsgTip1 = MessageView.actionMessage(mainContext, (short) 37,
					Common.getText(R.string.SYSTEM_INFO), actionNoticeMessage,
					AndroidText.TEXT_VIEW_LATEST_ACTION, 1, 5001, false, World.loginTimes,true, false);
			actionMsgTip1.setListener(MainActivity.mainView);
			Message msg1 = addHandler.obtainMessage(12,actionMsgTip1);
			addHandler.sendMessage(msg1);
			World.isSmallWindows = true;
		}else if(type == 9){
			Message msg = decHandler.obtainMessage(12,messageView);
			decHandler.sendMessage(msg);
			MessageView actionMsgTip1 = MessageView.actionMessage(mainContext, (short) 37,
					Common.getText(R.string.SYSTEM_INFO), World.login_reward_tips,
					AndroidText.TEXT_VIEW_LATEST_ACTION, 1, 5002, false, World.loginTimes,false,true);
			actionMsgTip1.setListener(MainActivity.mainView);
			Message msg1 = addHandler.obtainMessage(12,actionMsgTip1);
			addHandler.sendMessage(msg1);
			World.isSmallWindows = true;
		}
	}
	
	public void processSettingLayout(SettingView settingView, int resultType) {
		// Result 2 saves both settings words by queuing ALTER controls 32 and 113 on
		// Control.singleList and setting nextSyncTime to 0.
		if (resultType == 2) {
			closeAllLayout();
			Control controlSetting = Control.create_ALTER(
					(byte) 32, (short) 0,
					((Player) World.myPlayer).id,
					World.myPlayer.setting);
			Control.singleList.addElement(controlSetting);
			Control controlSetting2 = Control.create_ALTER(
					(byte) 113, (short) 0,
					((Player) World.myPlayer).id,
					World.myPlayer.setting2);
			Control.singleList.addElement(controlSetting2);
			nextSyncTime = 0;
		}
		if(resultType == 12){
			String text = SettingView.getInputEmail();
			// sendBindMailType is stored before each send so it records which request is
			// outstanding: 0 for a bind mail, 1 for an IMEI bind mail, 4 for an IMEI unbind mail.
			// Results 12, 8 and 11 exclude each other, so at most one request goes out.
			sendBindMailType = 0;
			String msg = World.requestSendBindMail(text);
			setLoadingConnState(115);
			World.doSend(msg);
		}
		if(resultType == 8){	
			String text = SettingView.getInputEmail();
			sendBindMailType = 1;
			String msg = World.requestSendBindImeiMail(text);
			setLoadingConnState(115);
			World.doSend(msg);
		}
		if(resultType == 11){
			String text = SettingView.getInputEmail();
			sendBindMailType = 4;
			String msg = World.requestSendUnBindImeiMail(text);
			setLoadingConnState(115);
			World.doSend(msg);
		}
	}

	public static SocialView socialView = null;
	
	public void processChatViewPlayerInfoView(
			NearbyPlayerInfoView view, int resultType) {
		if (resultType == 2) {
			deleteLayout(view);
		}
	}
	
	public void processConfirmDeleteMission(MessageView view, int type) {
		// The dialog is always closed, whatever the choice.
		Message msg = decHandler.obtainMessage(27,
				view);
		decHandler.sendMessage(msg);
		if (type == 1) {
			// Deletes the mission locally with execute(), then queues the same control so
			// World.controlUpdate sends it.
			Control control = Control.create_MISSION((byte) 2,((Player) World.myPlayer).id,selectMissionID);
			control.execute();
			Control.eventResult.addElement(control);
			World.controlUpdate(true,(byte)1);
			// The tracing key joins the player id, "M" and the mission id; for example, player
			// 1001 and mission 35 give "1001M35".
			String id = ((Player) World.myPlayer).id+"M"+selectMissionID;
			if(Common.Tracingmission.containsKey(id)){
				Common.Tracingmission.remove(id);
				Common.log3("mission_s", "remove id:"+id);
				
			}
			// The tracing state and the mission list (mode 71) are rebuilt after removal, so the
			// deleted mission disappears from both.
			Common.setTracing();
			missionView.initMissionList((short)71);
		}
	}

	public void processMissionDetailView(MessageTableMix messageTableMix, int etype) {
		MainActivity.mainLayout.removeView(messageTableMix);
	}	
	
	public void processGemProtection(MessageView view, int type) {
		Message msg = decHandler.obtainMessage(27,
				view);
		decHandler.sendMessage(msg);
		if (type == 1) {

			Control gemMounting = Control.create_GEM((byte) 0,
							weapon_slotPos, gem_slotPos, gem_power2, gem_power2,((Player) World.myPlayer).id, (byte) 1);
			// A null result ends the handler after the dialog has already been closed, so nothing
			// is queued or sent.
			if(gemMounting == null){
				return;
			}
			// shopID becomes -1 and the equip view is flagged to reshow its record before the gem
			// control is queued and sent with update type 4.
			World.shopID = -1;
			EquipView.isReShowRecord=true;
			Control.eventResult.addElement(gemMounting);
			World.controlUpdate(false, (byte)4);
			setLoadingConnState(15);
		}
	}
	
	public void processUnbind(MessageView view, int type) {
		Message msg = decHandler.obtainMessage(27,
				view);
		decHandler.sendMessage(msg);
		if (type == 1) {

			String text = SettingView.getInputEmail();
			sendBindMailType = 4;
			String msgg = World.requestSendUnBindImeiMail(text);
			setLoadingConnState(115);
			World.doSend(msgg);

		}
	}
	
	public static String Auto_tips = "";
	public static int Auto_Add_point;
	public static int Auto_type;
	// Clears the pending function reminder and hides the tips when none are left
	public static void resetAutoCFR(){
		if(Common.function_remind.containsKey(Auto_type)){
			Common.function_remind.remove(Auto_type);
		}
		Auto_Add_point = -1;
		Auto_tips = null;
		Auto_type = 0;
		// Tips stay visible while any other reminder type remains in function_remind. With two
		// pending reminders, resetting one leaves isTipsShow set.
		if(Common.function_remind.size()==0){
			World.isTipsShow = false;
		}
	}
	public void processAutoCFRtoPetHunger(MessageTableMix hunger_messageTableMix, int type){
		MainActivity.mainLayout.removeView(hunger_messageTableMix);
		String string = hunger_messageTableMix.getActionText();//no use in this methods
		if (type == 1) {
			// With money3 below 5000 (for example 4999), only an alert is shown and the method
			// returns before resetAutoCFR, so the reminder stays pending.
			if(World.myPlayer.money3 < 5000){
				String title = Common.getText(R.string.TIPS);
				alertLayer(title,Common.getText(R.string.FUNCTION_REMIND_PET_HUNGER_TIPS), false);
				return;
			}
			Control control= new Control();;
				// Ext control 1 is queued and sent with update type 10, and needrefrsh marks that
				// an item resume happened.
				control = Control.create_Ext((byte) 1);
			Control.eventResult.addElement(control);
			World.controlUpdate(false, (byte) 10);
			setLoadingConnState(15);
			resetAutoCFR();
			needrefrsh = true;
		}

		if (type == 2) {//donot show again
			resetAutoCFR();
		}
	}
	
	public void processAutoCFRtoPetHunger(MessageView hunger_view, int type){
		// Same logic as the MessageTableMix overload, except that the view is closed through
		// decHandler.
		Message msg = decHandler.obtainMessage(12, hunger_view);
		decHandler.sendMessage(msg);
		if (type == 1) {
			if(World.myPlayer.money3 < 5000){
				String title = Common.getText(R.string.TIPS);
				alertLayer(title,Common.getText(R.string.FUNCTION_REMIND_PET_HUNGER_TIPS), false);
				return;
			}
			Control control= new Control();;
			control = Control.create_Ext((byte) 1);
			Control.eventResult.addElement(control);
			World.controlUpdate(false, (byte) 10);
			setLoadingConnState(15);
			resetAutoCFR();
			needrefrsh = true;
		}
		if (type == 2) {//donot show again
			resetAutoCFR();
		}
		
	}

	
	public void processAutoCFRtoArena(MessageTableMix arenatips_messageTableMix, int type){
		MainActivity.mainLayout.removeView(arenatips_messageTableMix);
		String string = arenatips_messageTableMix.getActionText();//no need
		if (type == 1) {
			// Confirming sends the arena join request with 1, 0, -1, -1 and shows loading state
			// 118. Both choices clear the reminder.
			String msgg = World.requestArena(
					(byte) 1, 0,
					-1,
					-1);
			World.doSend(msgg);
			setLoadingConnState(118);
			resetAutoCFR();
		}
		if (type == 2) {
			
			resetAutoCFR();
		}
	}
	public void processAutoCFRtoArena(MessageView arenatips_view, int type){
		Message msg = decHandler.obtainMessage(12, arenatips_view);
		decHandler.sendMessage(msg);
		if (type == 1) {
			String msgg = World.requestArena(
					(byte) 1, 0,
					-1,
					-1);
			World.doSend(msgg);
	       	setLoadingConnState(118);
	       	resetAutoCFR();
		}
		if (type == 2) {
			resetAutoCFR();
			}
	}
	
	
	public void processAutoCFRtoPetAge(MessageTableMix petage_messageTableMix_tips, int type){
		MainActivity.mainLayout.removeView(petage_messageTableMix_tips);
		String string = petage_messageTableMix_tips.getActionText();//no need in the methods
		if (type == 1) {
			// Below 150 money1, the payment prompt opens instead. Unlike the hunger reminder, this
			// path still clears the reminder.
			if (World.myPlayer.money1 < 150) {
				payWinConfirm();
				resetAutoCFR();
				return;
			}
			Control control= new Control();;
			// Ext control 4 is queued and sent with update type 10, like the hunger handler's Ext
			// 1.
			control = Control.create_Ext((byte) 4);
			Control.eventResult.addElement(control);
			World.controlUpdate(false, (byte) 10);
			setLoadingConnState(15);
			needrefrsh = true;
			resetAutoCFR();
		}
		if (type == 2) {

			resetAutoCFR();
			}
	}
	
	public void processAutoCFRtoPetAge(MessageView petage_view, int type){
		
		// The result is handled before the view is closed. The decHandler post comes last.
		if (type == 1) {
			if (World.myPlayer.money1 < 150) {
				payWinConfirm();
				resetAutoCFR();
				return;
			}
			Control control= new Control();;
			control = Control.create_Ext((byte) 4);
			Control.eventResult.addElement(control);
			World.controlUpdate(false, (byte) 10);
			setLoadingConnState(15);
			needrefrsh = true;
			resetAutoCFR();
		}
		
		if (type == 2) {
			resetAutoCFR();
			}
		Message msg = decHandler.obtainMessage(12, petage_view);
		decHandler.sendMessage(msg);
		

		
		
	}
	
	public void processAutoCFRtoShop(MessageView shop_view, int type){
		if(type == 1){
			if(shop_view !=null){
			   String txt  = shop_view.getActionText();
              // A match on the shop reminder button sets isitemautoresume before the shop opens.
              if(txt.equals(Common.getText(R.string.FUNCTION_REMIND_SHOP_BTN))){
      			isitemautoresume = true;
              }
			}
			  // browseShop must run before resetAutoCFR because the reset sets Auto_Add_point to
			  // -1, and the shop id comes from that field.
			  MainActivity.mainView.browseShop((short)Auto_Add_point);
			  resetAutoCFR();
		}
		
		if (type == 2) {
			resetAutoCFR();
			}
		Message msg = decHandler.obtainMessage(12, shop_view);
		decHandler.sendMessage(msg);
		
	}
	
	public void processAutoCFRtoShop(MessageTableMix shop_messageTableMix,int type){
		
		MainActivity.mainLayout.removeView(shop_messageTableMix);
		String string = shop_messageTableMix.getActionText();//no need
		if(type == 1){
			if(shop_messageTableMix !=null){
				// This overload trims the button text before comparing it, while the MessageView
				// overload compares it as is.
				String txt  = shop_messageTableMix.getActionText().trim();
              if(txt.equals(Common.getText(R.string.FUNCTION_REMIND_SHOP_BTN))){
      			isitemautoresume = true;
              }
			}
			MainActivity.mainView.browseShop((short)Auto_Add_point);
			resetAutoCFR();
		}
		
		if (type == 2) {
			resetAutoCFR();
			}
	}
	 public void processDestroyAccount(MessageView messageView, int type){
	    	MainActivity.mainLayout.removeView(messageView);
	    	if(type == 1){
	            // Shows a fixed notice, then logs out of the quicksdk User and calls GameLogout.
	            String m = "您已提交注销申请,15个工作日内完成账号注销";
	            alertLayer(Common.getText(R.string.TIPS),m, false);
	            // runOnUiThread runs the SDK logout at once if already on the UI thread and
	            // otherwise queues it, so it may finish after GameLogout.
	            MainActivity.mainActivity.runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    User.getInstance().logout(MainActivity.mainActivity);
	                }
	            });
	    		GameLogout();
	    		
	    	}
	    }
	
	public void processAutoChangeAttrLayoutAction(MessageView view,int type){
		Message msg = decHandler.obtainMessage(12,view);
		decHandler.sendMessage(msg);
		if (type == 1) {
			// A new Vector replaces Control.eventResult, so only the two controls below are sent.
			Control.eventResult = new Vector<>();
			short point2 = World.myPlayer.cp;
			// Moves all of cp into the attribute named by Auto_Add_point, then subtracts the same
			// amount from stat 79. For example, cp 5 gives +5 to that attribute and -5 to stat 79.
			Control control = Control.create_ALTER((byte) Auto_Add_point,
					(short) 0, ((Player) World.myPlayer).id, point2);
			control.execute();
			Control.eventResult.addElement(control);
			// The deduction control is executed only after World.controlUpdate is called, while
			// the attribute increase was executed before it.
			Control control0 = Control.create_ALTER((byte) 79,
					(short) 0, ((Player) World.myPlayer).id, -point2);
			Control.eventResult.addElement(control0);
			World.controlUpdate(true, (byte) 2);
			control0.execute();
			//remove tips
			World.isTipsShow = false;
		}
	}
	
	public void processMailBind(MessageView bind_view,int type){
		// Repeats the bind-mail send of processSettingLayout result 12, after a confirm dialog.
		// processbind below repeats result 8.
		Message msg = decHandler.obtainMessage(27,bind_view);
		decHandler.sendMessage(msg);	
		if(type == 1){

			String text = SettingView.getInputEmail();
			sendBindMailType = 0;
			String msgg = World.requestSendBindMail(text);
			setLoadingConnState(115);
			World.doSend(msgg);
		
		}

	}
	
	public void processbind(MessageView bind_view,int type){
		Message msg = decHandler.obtainMessage(27,bind_view);
		decHandler.sendMessage(msg);	
		if(type == 1){

			String text = SettingView.getInputEmail();
			sendBindMailType = 1;
			String msgg = World.requestSendBindImeiMail(text);
			setLoadingConnState(115);
			World.doSend(msgg);
		
		}

	}
	public void processSelfexchangeTap(MessageTableMix messageTableMix, int etype) {
		MainActivity.mainLayout.removeView(messageTableMix);
	if (etype == 1) {
		String enterffff =  messageTableMix.getActionText();
		
		// Which shop opens depends on the button text: 23 for entering the exchange, 229 for
		// buying a ticket. Any other text only closes the view.
		if(Common.getText(R.string.ENTER_TO_EXCHANGE).equals(enterffff)){
			MainActivity.mainView.browseShop((short)23);
		}else if(Common.getText(R.string.BUY_EXCHANGE_TICKET).equals(enterffff)){
			MainActivity.mainView.browseShop((short)229);
		}
			
		}
	
}
	public static byte sendBindMailType = 0;
	public void processArenaOpenTap(MessageTableMix messageTableMix, int etype) {
		if (etype == 1) {
			String join_tips =  messageTableMix.getActionText();
			// The view is removed only when the text matches one of the two arena buttons. Any
			// other text or etype leaves it shown.
			if(Common.getText(R.string.ARENA_JOIN_TIPS).equals(join_tips)){
			String msgg = World.requestArena(
					(byte) 1, 0,
					-1,
					-1);
			World.doSend(msgg);
	       	setLoadingConnState(118);
			MainActivity.mainLayout.removeView(messageTableMix);
			}else if(Common.getText(R.string.ARENA_UNJOIN_TIPS).equals(join_tips)){
				MainActivity.mainLayout.removeView(messageTableMix);
			}
			
		}
	
}
	public void processReviewTap(MessageTableMix messageTableMix, int etype) {
		
		MainActivity.mainLayout.removeView(messageTableMix);
		if (etype == 1) {
			String string =  messageTableMix.getActionText();
			// Only the continue button sends SNS share request 7. Both flags below are reset
			// whatever the result.
			if(AndroidText.TEXT_CONTINUE.equals(string)){
				//create a request to send here
				String msgg = World.requestSNSShare(7);
				World.doSend(msgg);
			}
		}
		World.isCanContinueNewMission = true;
		World.isSmallWindows = false;
	}
	
	public void processAutoCFRtoAddpoint(MessageView view,int type){
		MainActivity.mainLayout.removeView(view);
	    if (type == 1) {
	    		Control.eventResult = new Vector<>();
		    	Player myPlayer = (Player) World.myPlayer;
				// Spends every point held in stat 79. For example, if get(79) returns 7, the
				// attribute Auto_Add_point gets +7 and stat 79 gets -7. The controls are built
				// before resetAutoCFR clears Auto_Add_point.
				int point = myPlayer.get((byte) 79);
				Control control = Control.create_ALTER((byte) Auto_Add_point,
							(short) 0, ((Player) World.myPlayer).id, point);
				control.execute();
				Control.eventResult.addElement(control);
				Control control0 = Control.create_ALTER((byte) 79,
						(short) 0, ((Player) World.myPlayer).id, -point);
				Control.eventResult.addElement(control0);
				World.controlUpdate(true, (byte) 2);
				control0.execute();
				resetAutoCFR();
		}
	    // donot show again remove type
	    if (type == 2) {
	    	// Clears the same fields as resetAutoCFR but leaves World.isTipsShow unchanged.
	    	Common.function_remind.remove(Auto_type);
	    	Auto_Add_point = -1;
	    	Auto_tips = null;
	    	Auto_type = 0;
	    }
	}
	
	public void processAutoPlayerorPet(MessageTableMix view,int type){
		MainActivity.mainLayout.removeView(view);
		String btn = view.getActionText().trim();
	    if (type == 1) {
	    	// The two button checks are separate ifs. The skill button opens the shop named by
	    	// Auto_Add_point.
	    	if(btn.equals(Common.getText(R.string.FUNCTION_REMIND_SKILL_BTN))){
		    	MainActivity.mainView.browseShop((short)Auto_Add_point);
	    	}
	    	if(btn.equals(Common.getText(R.string.FUNCTION_REMIND_COUNTRY_BTN))){
		    	socialView = new SocialView(mainContext,(short) 142);
		    	socialView.setListener(this);
				setLayout(socialView);
				// Paging is reset to page 1 and type 1 to match the first country-list request
				// sent here, with loading state 84.
				countryListPage = 1;
				countryListType = 1;
				String msgg = World.requestBrowseCountryList(1, 1, 0, null);
	        	World.doSend(msgg);
	        	setLoadingConnState(84);
	    	}
	    	resetAutoCFR();
	    }
	    // donot show again remove type
	    if (type == 2) {
	    	resetAutoCFR();
	    }
	
	}
	
	public void processAutotoInfo(MessageTableMix view,int type){
		MainActivity.mainLayout.removeView(view);
		if (type == 1) {
			String btn = view.getActionText().trim();
		    // A dead player gets no action. The view is already removed, and the reminder stays
		    // pending.
		    if(World.myPlayer.isDead()){
		    	return;
		    }
		    if(Common.getText(R.string.FUNCTION_REMIND_ATTRIBUTE_BTN).equals(btn)){
		    		String cStr = Common.getText(R.string.FUNCTION_REMIND_CONFIRM_USE_BTN);
					// The confirm dialog (299) is added through addHandler, and the reminder isn't
					// reset on this path. It stays pending for whatever handles that dialog.
					MessageView confirmDialog = MessageView.getConfirmMessage(
							mainContext, (short) 299,
							AndroidText.TEXT_PLEASE_CHOICE,
							getPointConfirmDesc(), cStr);
					if (confirmDialog == null) {
						return;
					}
					confirmDialog.setListener(MainActivity.mainView);
					Message msg = addHandler.obtainMessage(
							27, confirmDialog);
					addHandler.sendMessage(msg);
		    }else if(Common.getText(R.string.FUNCTION_REMIND_ATTRIBUTE_BTN_1).equals(btn)){
		    	// The second attribute button opens the player's info view (18) with the player's
		    	// skill list instead, and clears the reminder.
		    	playerInfoLayout = new PlayerInfoView(mainContext,
						(short) 18, World.myPlayer, Player.skillList);
				playerInfoLayout.initLayout(0);
				playerInfoLayout.setListener(this);
				setLayout(playerInfoLayout);
				resetAutoCFR();
		    	
		    }
		}
	    // donot show again remove type
	    if (type == 2) {
	    	Common.function_remind.remove(Auto_type);
	    	Auto_Add_point = -1;
	    	Auto_tips = null;
	    	Auto_type = 0;
	    }
	}
	

	public static CreateRoleView changedataLayout = null;
	public void processChangeDataAlert(MessageTableMix view,int type) {
		MainActivity.mainLayout.removeView(view);
		if (type == 1) {
			String btn = view.getActionText();
			if(AndroidText.TEXT_CONTINUE.equals(btn)){
				// Common.isChangedata is raised before CreateRoleView 121 is built and shown.
				Common.isChangedata = true;
				changedataLayout = new CreateRoleView(mainContext,
						(short) 121);
				changedataLayout.setListener(this);
				setLayout(changedataLayout);
			}
			
		}
	}
	
	public static int countryListPage = 1;
	public static int countryListType = 1;
	
	public void processTeleportConfirm(MessageView messageView, int type) {
		Message msg = decHandler.obtainMessage(27, messageView);
		decHandler.sendMessage(msg);
		if (type == 1) {
			// If the jump isn't allowed, the dialog is still closed but the selection fields are
			// kept.
			if(!isCanJumpMapByMission(selectMission,selecttype)){
				return;
			}
			MainActivity.mainView.closeAllLayout();
			jumpMapByMission(selectMission,selecttype);
			//add choice when jump to map
			EventMissionView.setChoice(MainView.selectStr);
			selecttype = 0;
			selectMission = null;
			MainView.selectStr = null;
		} 
	}
	
}
