/*
 * Handles button callbacks from popup layouts for blessing a new couple, inviting friends to a
 * wedding, picking a function reminder and picking a saved login. Each handler gets the view and a
 * code: 2 closes the view, and 1 (11 or 12 for the player list) moves the flow on. A selection
 * opens a TableView menu, the menu choice opens a MessageView confirm, and the confirm sends a
 * text command through World.controlUpdateCMD and shows a loading state. The selected object is
 * passed along each step with setObj and getObj. Static fields hold the reminder text and the
 * friend-list page between calls.
 */
package caltetec.android.main;

import android.content.Context;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.lantenor.empire.utility.RClassReader;
import java.util.Vector;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.ListView_MMO2;
import caltetec.android.view.LoginView;
import caltetec.android.view.MessageView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.TableView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback,LayoutListener {
	/**
	 * Filled by getFunctionRemindmsg and read, with Auto_type and Auto_Add_point, when
	 * processChooseTapLayout calls NewShowCommandFunctionRemind.
	 */
	public static String Auto_tips="";
	public static int Auto_type;
	public static int Auto_Add_point;
	/**
	 * Set to 3 when the wedding-invite friend list asks for another page.
	 */
	public static int friendListType = -1;
	/**
	 * Pre-incremented before each page request, so starting from 0 the first request asks for page
	 * 1.
	 */
	public static int browsePlayerListPage = 0;
	public static Context mainContext; 
	private Model playerSelected = null;
	private LoginView loginView;

	public void processNewCoupleListLayout(PageListView view, int type) {
		if(type == 2){
			closeAllLayout();
		}else if(type == 1){
			int index = view.getCurrentIndex();
			String[] menu = {AndroidText.TEXT_BLESS_COUPLE};
			TableView tableView = TableView.createTable(mainContext,(short)525, menu, true, AndroidText.TEXT_PLEASE_CHOICE,null);
			if(tableView != null){
				tableView.setListener(this);
				// The list entry is stored on the menu so processBlessNewCoupleMenuLayout can cast
				// it back to PlayerHome.
				tableView.setObj(view.objects[index]);
				MainActivity.mainLayout.addView(tableView);
			}
		}
	}
	
	public void processBlessNewCoupleMenuLayout(TableView view, int type) {
		if(type == 2){
			MainActivity.mainLayout.removeView(view);
		}else if(type == 1){
			String actionText = view.getActionText();
			if(AndroidText.TEXT_BLESS_COUPLE.equals(actionText)){
				PlayerHome targetPlayer = (PlayerHome)view.getObj();
				MessageView dialog  = MessageView.getConfirmMessage(mainContext,(short)526,AndroidText.TEXT_BLESS_COUPLE,targetPlayer.getConfirmInfo(targetPlayer),true,null,0);
				dialog.setObj(targetPlayer);
				dialog.setListener(this);
				MainActivity.mainLayout.addView(dialog);
			}
		}
	}
	
	public void processBlessNewCoupleConfirmLayout(MessageView dialog, int type) {
		if(type == 2){
			MainActivity.mainLayout.removeView(dialog);
		}else if(type == 1) {
			PlayerHome targetPlayer = (PlayerHome)dialog.getObj();
			// While a sub-password check is needed, the check starts and the confirm dialog stays
			// open; nothing is sent.
			if(targetPlayer == null)return;
			if (Common.needCheckSubPassword())
			{
				doSubPasswordCheck();
				return;
			}
			closeAllLayout();
			
			World.controlUpdateCMD("xhome_bless " + targetPlayer.id);
			setLoadingConnState(15);
		}
	}
	
	public void processWeddingInviteFriendListLayout(PlayerListView view, int type) {
		if (type == 2){
			closeAllLayout();
		}else if(type == 12) { //选择朋友
			playerSelected = view.getSelectedPlayer();
			Vector list = new Vector();
			list.addElement(AndroidText.TEXT_FRIEND_MARRY_INVITE);
			if(list.size() == 0)return;
			String[] menu = new String[list.size()];
			list.copyInto(menu);
			TableView dialog = TableView.createTable(mainContext,(short)528, menu, true, AndroidText.TEXT_PLEASE_CHOICE,null);
			dialog.setObj(playerSelected);
			dialog.setListener(this);
			MainActivity.mainLayout.addView(dialog);
		}else if(type == 11){ // request the next page of the friend list
			friendListType = 3;
			// The page is cast to byte, so a page number above 127 is sent as a negative value.
			World.doSend(World.requestBrowsePlayer((byte)16,(byte)0,(byte)++browsePlayerListPage,(byte)20,0));
			setLoadingConnState(40);
		}
	}
	
	public void processWeddingInviteFriendMenuLayout(TableView view, int button) {
		if (button == 2){
			MainActivity.mainLayout.removeView(view);
		}else if (button == 1){
			String title = view.getActionText();
			if(AndroidText.TEXT_FRIEND_MARRY_INVITE.equals(title)){
				Model targetPlayer = (Model)view.getObj();
				if(targetPlayer == null)return;
				boolean isOnline = targetPlayer.isOnline();
				// The menu is removed before the online test, so it closes whichever branch
				// follows.
				MainActivity.mainLayout.removeView(view);
				if(isOnline) 
				{	
					// If the target is online, only an alert shows and no confirm dialog is built.
					alertLayer(Common.getText(RClassReader.string.TIPS),AndroidText.TEXT_FRIEND_BEEN_INVITED,false);
					return;
				}
				String info = AndroidText.TEXT_SURE_INVITE+targetPlayer.name+AndroidText.TEXT_WEDDING_MESSAGE_3;
				MessageView dialog  = MessageView.getConfirmMessage(mainContext,(short)529,AndroidText.TEXT_FRIEND_MARRY_INVITE,info,true,null,0);
				dialog.setObj(targetPlayer);
				dialog.setListener(this);
				MainActivity.mainLayout.addView(dialog);
			}
		}
	}
	
	public void processWeddingStartConfirm(MessageView dialog, int type) {
		if(type == 1) {
			closeAllLayout();
			World.controlUpdateCMD("xwedding_start");
			setLoadingConnState(15) ;
		}
		else if (type == 2)MainActivity.mainLayout.removeView(dialog);
	}
	
	public void processWeddingStepOneConfirm(MessageView dialog, int type) {
		if(type == 1) {
			closeAllLayout();
			World.controlUpdateCMD("xwedding_vows");
			setLoadingConnState(15) ;
		}else if (type == 2)MainActivity.mainLayout.removeView(dialog);
	}
	
	public void processWeddingInViteFriendConfirmLayout(MessageView dialog, int type) {
		if(type == 2){
			MainActivity.mainLayout.removeView(dialog);
		}else if(type == 1) {
			// The sub-password check runs before the target is read, so it applies even when no
			// player is attached.
			if (Common.needCheckSubPassword())
			{
				doSubPasswordCheck();
				return;
			}
			closeAllLayout();
			Model targetPlayer = (Model)dialog.getObj();
			if(targetPlayer == null)return;
			World.controlUpdateCMD("xwedding_invite " + targetPlayer.id);
			setLoadingConnState(15) ;
		}
	}
	
	public void processWorldWarInfo2ayout(ListView_MMO2 worldwarlayout, int type) {
		if(type == 2){
			deleteLayout(worldwarlayout);
		}
	}
	
	public void processChooseTapLayout(TableView view, int button) {
		// Message 50 with the table is posted before the button is checked, so it goes out for
		// both buttons.
		Message tableMessage = decHandler.obtainMessage(50, view);
		decHandler.sendMessage(tableMessage);
		if (button == 1){
			String title = view.getActionText();
			if (title.equals(Common.getText(RClassReader.string.FUNCTION_REMIND_BTN_ATTRIBUTE))){
				Auto_type = 1;
				getFunctionRemindmsg(1);
			}
			if (title.equals(Common.getText(RClassReader.string.FUNCTION_REMIND_BTN_PLAYER_SKILL))){
				Auto_type = 2;
				getFunctionRemindmsg(2);
			}
			if (title.equals(Common.getText(RClassReader.string.FUNCTION_REMIND_BTN_PET_SKILL))){
				Auto_type = 3;
				getFunctionRemindmsg(3);
			}
			if (title.equals(Common.getText(RClassReader.string.FUNCTION_REMIND_BTN_RESUME))){
				Auto_type = 4;
				getFunctionRemindmsg(4);
			}
			if (title.equals(Common.getText(RClassReader.string.FUNCTION_REMIND_BTN_PET_REBURN))){
				Auto_type = 5;
				getFunctionRemindmsg(5);
			}
			if (title.equals(Common.getText(RClassReader.string.FUNCTION_REMIND_BTN_HUNGER))){
				Auto_type = 6;
				getFunctionRemindmsg(6);
			}
			if (title.equals(Common.getText(RClassReader.string.FUNCTION_REMIND_BTN_MOUNT_))){
				Auto_type = 7;
				getFunctionRemindmsg(7);
			}
			if (title.equals(Common.getText(RClassReader.string.FUNCTION_REMIND_BTN_FASHION))){
				Auto_type = 8;
				getFunctionRemindmsg(8);
			}
			if (title.equals(Common.getText(RClassReader.string.FUNCTION_REMIND_BTN_ARENA))){
				Auto_type = 9;
				getFunctionRemindmsg(9);
			}
			NewShowCommandFunctionRemind(Auto_type, Auto_tips,Auto_Add_point);
		}
	}
	
	public static void getFunctionRemindmsg(int type)
	{
		try{
			// Entry 0 is the tip text and entry 1 the points, parsed with a default of 0. A
			// missing entry or a short array throws, is logged, and leaves the earlier values in
			// place.
			String title[] = Common.function_remind.get(type);
			Auto_tips = title[0];
			Auto_Add_point = (Common.parseInt(title[1], 0)); 
		}
		catch(Exception e){
			Common.log3("error","getFunctionRemindmsg error");
		}
	}
	
	public void processReturnUserNameLayout(TableView tableView,int buttonType){
		Message tableMessage = decHandler.obtainMessage(50, tableView);
		decHandler.sendMessage(tableMessage);
		if(buttonType == 1){
			World.chooseusername = tableView.getActionText();
			// The loop keeps the last matching position: for names [a, b, a], choosing "a" gives
			// index 2. With no match, index stays 0 and the first stored password is used.
			int index = 0;
			for(int i=0;i<LoginView.nameList.size();i++){
				if(World.chooseusername != null && World.chooseusername.equals((LoginView.nameList.get(i)))){
					index = i;
				}
			}
			World.ischooseID = true;
			// ischooseID is already true at this point even when the name is null. In that case
			// message 50 is posted a second time and the login fields are left unchanged.
			if(World.chooseusername ==null){
				Message tableMessage1 = decHandler.obtainMessage(50, tableView);
				decHandler.sendMessage(tableMessage1);
				return;
			}else{
				loginView.setInputText(World.chooseusername);
				// The password is read at the same index as the name, so pwdList entries must line
				// up with nameList.
				String pwd = LoginView.pwdList.get(index);
				loginView.setPasswordText(pwd);
			}
		}
	}
}
