/*
 * Handles the player's answers from the game's confirm dialogs, menus and mail screens, each
 * handler getting the view that fired and the id of the button pressed, where 1 confirms and 2
 * cancels or closes. Most handlers remove the dialog first and then act: they queue a Control and
 * call World.controlUpdate, or build a request string with a World.request method and pass it to
 * World.doSend, then call setLoadingConnState. The static fields hold the pending selection (slot,
 * id, mode, page, mail type) that the confirm handlers read after the dialog closes. Dialogs are
 * shown and removed by posting messages to addHandler and decHandler, not by editing the layout
 * directly.
 */
package caltetec.android.main;

import android.content.Context;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import com.alteto.quick.MainActivity;
import com.lantenor.empire.utility.RClassReader;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.ChatView;
import caltetec.android.view.EquipView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MailContactGMView;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MailListView;
import caltetec.android.view.MailReadView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.OBLayout;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.ShopView;
import caltetec.android.view.TableView;

/**
 * Acts as the LayoutListener for the views it creates, so their button presses come back to the
 * process methods below.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutListener{

	/**
	 * Set to 0 when the mail friend list asks for another page of players.
	 */
	public static int friendListType = -1;
	/**
	 * Operation code passed as the first argument of Control.create_SHOP when a compose is
	 * confirmed.
	 */
	public static byte op = 0;
	public static short selectPos = 0;
	/**
	 * The pylon handlers below pass selectplace and selectid to Control.create_PYLON, and the
	 * inject handler resets both to 0 once it has queued them.
	 */
	public static int selectid = 0;
	public static byte selectplace = 0;
	/**
	 * The remould handler passes mode and locked through unchanged.
	 */
	public static byte mode = 0;
	public static byte locked = 0;
	public static Context mainContext = null;
	public static MainLayout mainLayout = null;
	/**
	 * Raised by one before each next-page mailbox request, so the first page asked for after 0 is
	 * 1.
	 */
	public static int mailboxPage = 0;
	/**
	 * Decides which mails a batch receive or batch delete acts on: only mails are sent while it is
	 * 2 or 6.
	 */
	public static byte mailType = 4;
	/**
	 * Picks which chat input gets an inserted item or mission link; -1 matches no case, so nothing
	 * is inserted.
	 */
	public static int chatOpType = -1;
	public static byte sendMailType = 1;//发送邮件的类型
	public static int browsePlayerListPage = 0;
	/**
	 * Built on first use and reused by showSelectedMailReceiverMenu afterwards.
	 */
	private TableView tbvSelectedMailReceiverMenu = null;
	
	/**
	 * 39 by default; the not-enough-silver path sets it to 38 before it opens the shop.
	 */
	public int shopPayType = 39;
	public MailContactPlayerView mailContactPlayerView = null;
	private MailContactGMView mailContactGMView = null;
	private MailListView mailListView = null;
	private PlayerListView mailFriendListView = null;
	private TableView tbvMailContactGMMenu = null;
	private MailReadView mailReadView = null;
	/**
	 * Mail chosen in the mail list; the open, read and delete handlers all act on it.
	 */
	private Mail mailSelected = null;
	private Model playerSelected = null;
	
	/**
	 * Set to 11 just before deadBackOptionView runs on the silver revive path.
	 */
	public int layoutNextStage = 0;

	/**
	 * On confirm, turns the selected Item into an insert string and adds it to the chat input
	 * chosen by chatOpType. The insert is dropped if the total would pass 40 characters: with 35
	 * characters already typed and an 8-character insert, 43 > 40, so the dialog closes and
	 * nothing is added.
	 */
	public void processSelectChatInsertItemView(TableView tableView, int id) {
		if (id == 2) {
			MainActivity.mainLayout.removeView(tableView);
		} else if (id == 1) {
			MainActivity.mainLayout.removeView(tableView);
			Item item = (Item)tableView.getSelectObject();
			String insertStr = Common.makeInsertString(item.name, item.id);
			switch (chatOpType) {
			case 30:
				if (ChatView.inputEditText != null && (insertStr.length() + ChatView.inputEditText.getText().toString().length()) <= 40) {
					ChatView.inputEditText.insertString(insertStr);
					// The field is hidden and then shown again before it takes focus; the mission
					// version below does not do this.
					ChatView.inputEditText.setVisibility(EditText.INVISIBLE);
					ChatView.inputEditText.setVisibility(EditText.VISIBLE);
					ChatView.inputEditText.requestFocus();
				}
				break;
			case 31:
				if (MainLayout.inputEditText != null && (insertStr.length() + MainLayout.inputEditText.getText().toString().length()) <= 40) {
					MainLayout.inputEditText.insertString(insertStr);
					MainLayout.inputEditText.setVisibility(EditText.INVISIBLE);
					MainLayout.inputEditText.setVisibility(EditText.VISIBLE);
					MainLayout.inputEditText.requestFocus();
				}
				break;
			case 92:
				if (OBLayout.inputEditText != null && (insertStr.length() + OBLayout.inputEditText.getText().toString().length()) <= 40) {
					OBLayout.inputEditText.insertString(insertStr);
					OBLayout.inputEditText.setVisibility(EditText.INVISIBLE);
					OBLayout.inputEditText.setVisibility(EditText.VISIBLE);
					OBLayout.inputEditText.requestFocus();
				}
				break;
			case 91:
				if (BattleLayout.inputEditText != null && (insertStr.length() + BattleLayout.inputEditText.getText().toString().length()) <= 40) {
					BattleLayout.inputEditText.insertString(insertStr);
					BattleLayout.inputEditText.setVisibility(EditText.INVISIBLE);
					BattleLayout.inputEditText.setVisibility(EditText.VISIBLE);
					BattleLayout.inputEditText.requestFocus();
				}
				break;
			default:
				break;
			}
		}
		// Runs for every id, so the keyboard comes back even when the user cancels.
		Common.showKeyBoard();
	}
	
	/**
	 * Works like the item version but inserts a Mission's title and id, with the same 40-character
	 * limit.
	 */
	public void processSelectChatInsertMission(TableView tableView, int id) {
		if (id == 2) {
			MainActivity.mainLayout.removeView(tableView);
		} else if (id == 1) {
			MainActivity.mainLayout.removeView(tableView);
			Mission mis = (Mission)tableView.getSelectObject();
			String insertStr = Common.makeInsertString(mis.title, mis.id);
			switch (chatOpType) {
			case 30:
				if (ChatView.inputEditText != null && (insertStr.length() + ChatView.inputEditText.getText().toString().length()) <= 40) {
					ChatView.inputEditText.insertString(insertStr);
				}
				break;
			case 31:
				if (MainLayout.inputEditText != null && (insertStr.length() + MainLayout.inputEditText.getText().toString().length()) <= 40) {
					MainLayout.inputEditText.insertString(insertStr);
				}
				break;
			case 92:
				if (OBLayout.inputEditText != null && (insertStr.length() + OBLayout.inputEditText.getText().toString().length()) <= 40) {
					OBLayout.inputEditText.insertString(insertStr);
				}
				break;
			case 91:
				if (BattleLayout.inputEditText != null && (insertStr.length() + BattleLayout.inputEditText.getText().toString().length()) <= 40) {
					BattleLayout.inputEditText.insertString(insertStr);
				}
				break;
			default:
				break;
			}
		}
		Common.showKeyBoard();
	}
	
	/**
	 * Only a confirm stops the path search, but the dialog is removed and the isHasStopAutoMove
	 * flag cleared on every answer.
	 */
	public void processStopAutoMove(MessageView msgView, int id) {
		if (id == 1) {
			stopAutoSearchPath();
		}
		MainActivity.mainLayout.removeView(msgView);
		World.isHasStopAutoMove = false;
	}
	
	/**
	 * Does nothing unless a search is running; if one is, it clears the target NPC id to -1, the
	 * move vector, and the player's pending auto-move events and step.
	 */
	private void stopAutoSearchPath() {
		if (World.isAutoSearchPath) {
			World.isAutoSearchPath = false;
			World.mapSearchNpcId = -1;
			isMapSearch = false;
			World.moveVector.removeAllElements();
			Common.log3("searchload", "stopAutoSearchPath");
			// myPlayer may be null here, so the per-player queue is reset only when a player
			// exists.
			if (World.myPlayer != null) {
				World.myPlayer.autoMoveEventList.removeAllElements();
				World.myPlayer.autoMoveStep = 0;
			}
		}
	}
	
	boolean isMapSearch = false;
	
	/**
	 * A confirm closes every layout and opens the shop found from shopCityChildType; a cancel
	 * removes only this message.
	 */
	public void processGoToShop(MessageView msgView, int id) {
		if (id == 1) {
			closeAllLayout();
			int sid = Common.getShopIDByMenuIndex(false, MainActivity.mainView.shopCityChildType);
			MainActivity.mainView.browseShop((short)sid);
		} else {
			MainActivity.mainLayout.removeView(msgView);
		}
	}
	
	public void processArenaAddSecondConfirm(MessageTableMix msgView, int id) {
		MainActivity.mainLayout.removeView(msgView);
		if (id == 1) {
			// The last argument is 1 here and 2 in the clean handler below; everything else in the
			// request is the same.
			World.doSend(World.requestArena((byte) 10, 0, 0, 1));
			setLoadingConnState(118);
		}
	}
	
	public void processAddPylonSecondConfirm(MessageTableMix msgView, int id) {
		MainActivity.mainLayout.removeView(msgView);
		if (id == 1) {
			doaddpylon();
		}
	}
	
	/**
	 * Queues a PYLON control with action 2 on Control.eventResult, and controlUpdate with false
	 * and 10 then handles the queue.
	 */
	public void doaddpylon() {
		Control mctlInfo = new Control();
		mctlInfo = Control.create_PYLON((byte) 2);
		Control.eventResult.addElement(mctlInfo);
		World.controlUpdate(false, (byte) 10);
		setLoadingConnState(15);
	}
	
	public void processInjectPylonSecondConfirm(MessageTableMix msgView, int id) {
		MainActivity.mainLayout.removeView(msgView);
		if (id == 1) {
			Control mctlInfo = new Control();
			mctlInfo = Control.create_PYLON((byte) 4,selectplace,selectid);
			Control.eventResult.addElement(mctlInfo);
			World.controlUpdate(false, (byte) 10);
			setLoadingConnState(15);
			// Asks EquipView to show the inject screen again, and the reset below keeps an old
			// slot and id from being used by a later inject.
			EquipView.isReShowInject = true;
			selectplace = 0;
			selectid = 0;
		}
	}
	
	public void processRemouldPylonSecondConfirm(MessageTableMix msgView, int id) {
		MainActivity.mainLayout.removeView(msgView);
		if (id == 1) {
			// Action 3 carries slot, id, mode and locked; the preview in
			// EquipView.comingPylonDetails is cleared once the request is queued.
			Control mctlInfo = Control.create_PYLON((byte) 3,selectplace,selectid,mode,locked);
			Control.eventResult.addElement(mctlInfo);
			World.controlUpdate(false, (byte) 10);
			setLoadingConnState(15);
			EquipView.comingPylonDetails.clear();
		}
	}
	
	public void processArenaCleanSecondConfirm(MessageTableMix msgView, int id) {
		MainActivity.mainLayout.removeView(msgView);
		if (id == 1) {
			World.doSend(World.requestArena((byte) 10, 0, 0, 2));
			setLoadingConnState(118);
		}
	}
	
	public void processComposeSecondConfirm(MessageTableMix msgView, int id) {
		MainActivity.mainLayout.removeView(msgView);
		if (id == 1) {
			// The shop control is run on the client with execute() before it is queued, and this
			// is the only handler here that passes true to controlUpdate.
			Control mctlInfo = Control.create_SHOP(op, (byte) 0, World.countryTax, (short)World.shopID, selectPos, ((Player)World.myPlayer).id);
			mctlInfo.execute();
			Control.eventResult.addElement(mctlInfo);
			World.controlUpdate(true, (byte) 6);
			setLoadingConnState(15);
		}
	}
	
	/**
	 * Opens the selected mail in a read view with id 131, no matter which mailbox type it came
	 * from.
	 */
	public void processOpenMail(MessageView msgView, int id) {
		MainActivity.mainLayout.removeView(msgView);
		if(id == 1){
			mailReadView = new MailReadView(mainContext, (short) 131, mailSelected);
			mailReadView.setListener(MainView.this);
			addLayout(mailReadView);
		}
	}
	
	public void processConfirmCloseguildAction(MessageView msgView, int id) {
		MainActivity.mainLayout.removeView(msgView);
		if(id == 1){
			World.setTutorialFinish(true);
		}
		// Cleared on every answer, whether or not the tutorial was marked finished.
		MessageView.isonclose = false;
	}
	
	public void processNotenoughSilver_Reactivating(MessageView msgView, int id) {
		MainActivity.mainLayout.removeView(msgView);
		if (id == 1) {
			// A confirm opens shop view 44 with pay type 38 and child type 0, and it uses
			// setLayout rather than addLayout; a press of 2 goes back to the death prompts.
			shopPayType = 38;
			MainActivity.mainView.shopCityChildType = 0;
			ShopView shopView = new ShopView(mainContext, (short) 44, null, null);
			shopView.setListener(MainView.this);
			setLayout(shopView);

		} else if (id == 2) {
			deathPrompts();
			
		}
	}
	
	public void processSilver_Reactivating(MessageView msgView, int id) {
		MainActivity.mainLayout.removeView(msgView);
		if (id == 1) {
			// When money2 is below revive_money a second confirm (id 575) shows both amounts.
			// Otherwise the revive control becomes the only entry in Control.singleList, which is
			// cleared first.
			if(World.myPlayer.money2 < World.revive_money){
				String ret = Common.getText(RClassReader.string.NOT_ENOUGH_MONEY_TO_REVIVE,World.myPlayer.money2,World.revive_money);
				MessageView msgView1 = MessageView.getConfirmMessage(mainContext, (short) 575, AndroidText.TEXT_PLEASE_CHOICE, ret, true, null, 0);
				if (msgView1 != null) {
					msgView1.setListener(this);
					Message mesg1 = addHandler.obtainMessage(27, msgView1);
					addHandler.sendMessage(mesg1);
				}
			}else{
				Control mctlInfo = Control.create_Ext((byte) 3);
				Control.singleList.removeAllElements();
				Control.singleList.addElement(mctlInfo);
				layoutNextStage = 11;
				deadBackOptionView();
			}

		} else if (id == 2) {
			deathPrompts();
			
		}
	}
	
	/**
	 * The dialog's object must be an Integer item id; if the bag has no item with that id nothing
	 * is used, and the dialog is removed in every case.
	 */
	public void processUseItemInOtherLayout(MessageView msgView, int id) {
		if (id == 1) {
			Item selectItem = World.myPlayer.bag.getItemByID((Integer)msgView.getObj());
			if (selectItem != null) {
				worldUseItem(selectItem, false);
			}
		}
		MainActivity.mainLayout.removeView(msgView);
	}
	
	/**
	 * The table's object holds an Item array, and the chosen row indexes into it. The table's
	 * removal is posted before the choice is read, and with a null array nothing is attached.
	 */
	private void processSelectMailAttachmentLayout(TableView tableView, int which){
		Message mesg = null;
		if(which == 1){
			mesg = decHandler.obtainMessage(50, tableView);
			decHandler.sendMessage(mesg);
			Item[] attachments = (Item[]) tableView.getObj();
			if(attachments == null)
				return;
			int index = tableView.getSelectChoice();
			if(mailContactPlayerView != null){
				mailContactPlayerView.setAttachment(attachments[index]);
			}
		}else if(which == 2){
			mesg = decHandler.obtainMessage(50, tableView);
			decHandler.sendMessage(mesg);
		}
	}
	
	/**
	 * 2 closes the list, 12 keeps the chosen player and opens the receiver menu, and 11 asks for
	 * the next page of 20 players.
	 */
	private void processMailFriendListLayout(PlayerListView playerList, int id){
		if(id == 2){
			deleteLayout(playerList);
		}else if(id == 12){
			playerSelected = playerList.getSelectedPlayer();
			showSelectedMailReceiverMenu();
		}else if(id == 11){
			friendListType = 0;
			// The page is raised before it is cast to byte and sent.
			String str = World.requestBrowsePlayer((byte) 1, (byte) 0, (byte) ++browsePlayerListPage, (byte) 20, 0);
			World.doSend(str);
			setLoadingConnState(40);
		}
	}
	
	private void showSelectedMailReceiverMenu(){
		if(tbvSelectedMailReceiverMenu == null){
			String[] menu = new String[1];
			menu[0] = Common.getText(RClassReader.string.RECEIVER);
			tbvSelectedMailReceiverMenu = TableView.createTable(mainContext, (short) 177, menu, true, AndroidText.TEXT_PLEASE_CHOICE, null);
			tbvSelectedMailReceiverMenu.setListener(this);
		}
		Message mesg = addHandler.obtainMessage(50, tbvSelectedMailReceiverMenu);
		addHandler.sendMessage(mesg);
	}
	
	/**
	 * Only menu row 0 is handled: it closes the friend list and copies the kept player's name into
	 * the receiver field, if both the player and the contact view exist.
	 */
	private void processSelectedMailReceiverMenuLayout(TableView tableView, int which){
		Message mesg = null;
		if(which == 1){
			mesg = decHandler.obtainMessage(50, tableView);
			decHandler.sendMessage(mesg);
			if(mailFriendListView != null){
				deleteLayout(mailFriendListView);
			}
			int index = tableView.getSelectChoice();
			if(index == 0){
				if(playerSelected != null)
					if(mailContactPlayerView != null)
						mailContactPlayerView.setReceiverName(playerSelected.name);
			}
		}else if(which == 2){
			mesg = decHandler.obtainMessage(50, tableView);
			decHandler.sendMessage(mesg);
		}
	}
	/**
	 * 2 closes the view, 12 shows the question-type menu (created once), and 13 sends the typed
	 * title and message as a type 1 GM mail.
	 */
	private void processMailContactGMLayout(MailContactGMView contactGM, int id){
		if(id == 2){
			deleteLayout(contactGM);
		}else if(id == 12){
			if(tbvMailContactGMMenu == null){
				tbvMailContactGMMenu = TableView.createTable(mainContext, (short) 175, MailContactGMView.MENU_CONTACT_CS, true, AndroidText.TEXT_SELECT_QUESTION_TYPE, null);
				tbvMailContactGMMenu.setListener(this);
			}
			if(tbvMailContactGMMenu != null){
				Message mesg = addHandler.obtainMessage(50, tbvMailContactGMMenu);
				addHandler.sendMessage(mesg);
			}
		}else if(id == 13){
			sendGMMail(contactGM.title, contactGM.msg, (byte) 1);
		}
	}
	
	/**
	 * The receiver is always id 9999 named "GM", and the sender is taken from myPlayer. The type
	 * is stored in the static sendMailType before the request goes out.
	 */
	public void sendGMMail(String title, String msg, byte type){
		Mail mail = new Mail();
		mail.receiverID = 9999;
		mail.receiverName = "GM";
		mail.senderID = ((Player)World.myPlayer).id;
		mail.senderName = ((Player)World.myPlayer).name;
		mail.title = title;
		mail.message = msg;
		sendMailType = type;
		String str = World.requestSendMail(mail);
		setLoadingConnState(21);
		World.doSend(str);
	}
	/**
	 * A confirm passes the chosen row index to the contact view as its question type.
	 */
	private void processMailContactGMMenuLayout(TableView tableView, int which){
		Message mesg = null;
		if(which == 1){
			mesg = decHandler.obtainMessage(50, tableView);
			decHandler.sendMessage(mesg);
			int index = tableView.getSelectChoice();
			if(mailContactGMView != null){
				mailContactGMView.setQuestionType(index);
			}
		}else if(which == 2){
			mesg = decHandler.obtainMessage(50, tableView);
			decHandler.sendMessage(mesg);
		}
	}
	/**
	 * Handles the mailbox buttons: 2 closes and reloads the mailbox, 11 opens a mail, 12 fetches
	 * the next page, 13 asks before deleting, 14 receives in a batch, and 15 receives and deletes
	 * in a batch.
	 */
	private void processMailListLayout(MailListView mailBox, int id){
		String str = null;
		if(id == 2){
			deleteLayout(mailBox);
			str = World.requestBrowseMailbox(0, (byte) 100, -1);
			World.doSend(str);
			setLoadingConnState(20);
		}else if(id == 11){
			mailSelected = mailBox.getMailSelected();
			int viewId = 0;
			// Each mailbox type has its own read view id: 124→131, 125→132, 126→133, 127→134,
			// 191→193, 192→194; any other type leaves it at 0.
			if(mailBox.type == 124){
				viewId = 131;
			}else if(mailBox.type == 125){
				viewId = 132;
			}else if(mailBox.type == 126){
				viewId = 133;
			}else if(mailBox.type == 127){
				viewId = 134;
			}else if(mailBox.type == 191){
				viewId = 193;
			}else if(mailBox.type == 192){
				viewId = 194;
			}
			mailReadView = new MailReadView(mainContext, (short) viewId, mailSelected);
			mailReadView.setListener(MainView.this);
			addLayout(mailReadView);
		}else if(id == 12){
			str = World.requestBrowseMailbox(++mailboxPage, mailType, -1);
			setLoadingConnState(20);
			World.doSend(str);
		}else if(id == 13){
			mailSelected = mailBox.getMailSelected();
			showDeleteMailConfirmVeiw();
		} else if (id == 14) {
			if (mailListView == null)
				return;
			if (mailListView.mailsList == null)
				return;
			//二级密码
			if (Common.needCheckSubPassword()) {
				doSubPasswordCheck();
				return;
			}
			// Batch receive needs at least one free bag slot. The limit is the number of empty
			// slots from 20 to 49, at most 30, capped at the mail count.
			if (World.myPlayer.bag.nextFreePos() >= 0) {
				int count = 0;
				for (short i = 20; i < 50; i++) {
					if (World.myPlayer.bag.storage[i] == null)
						count++;
				}
				// With 5 empty slots and 8 mails, count stays 5, a toast shows the 5, and the loop
				// stops once five mails with a newItem have been sent.
				if (count >= mailListView.mailsList.size()) {
					count = mailListView.mailsList.size();
				} else {
					sendToastHandler(Common.getText(RClassReader.string.BATCH_RECEIVE_FULL_TIPS,count));
				}
				int batCount = 0;
				for (int j = 0; j < mailListView.mailsList.size(); j++) {
					Mail mail = mailListView.mailsList.get(j);
					if (mailType == 2 || mailType == 6) {
						mailListView.isMassAction = true;
						// Each mail gets action 1 and then action 2; mails with no newItem do not
						// count toward the limit.
						str = World.requestUseMail((byte) 1, mail.id);
						setLoadingConnState(22);
						World.doSend(str);
						
						String str1 = World.requestUseMail((byte) 2, mail.id);
						setLoadingConnState(22);
						World.doSend(str1);
						
						if (mail.newItem != null) {
							batCount++;
						}
					}
					if (batCount == count) {
						break;
					}
				}
			} else {
				sendToastHandler(Common.getText(RClassReader.string.FULL_BAG));
			}
			
		}else if(id == 15){
			if(mailListView == null)
				return;
			if(mailListView.mailsList == null)
				return;
			int count = 0;
			for(short i=20;i<50;i++){
				if(World.myPlayer.bag.storage[i] == null)
					count++;
			}
			if(count >= mailListView.mailsList.size()){
				count = mailListView.mailsList.size();
			}else{
				sendToastHandler(Common.getText(RClassReader.string.BATCH_RECEIVE_FULL_TIPS,count));
			}
			int batCount = 0;
			for (int j = 0; j < mailListView.mailsList.size(); j++){
				Mail mail = mailListView.mailsList.get(j);
				if (mailType == 2 || mailType == 6){
					World.acceptAndDelete = true;
					mailListView.isMassAction = true;
					str = World.requestUseMail((byte) 2, mail.id);
					setLoadingConnState(22);
					World.doSend(str);
					if (mail.newItem != null) {
						batCount++;
					}
				}
				if (batCount == count) {
					break;
				}
			}
		}
	}
	
	/**
	 * Does the same work as button 15 of the mail list, but only after the user confirms and the
	 * sub-password check passes.
	 */
	private void processBatDeleteMailLayout(MessageView msgView, int id){
		if(id == 2){
			MainActivity.mainLayout.removeView(msgView);
		}else if(id == 1){
			MainActivity.mainLayout.removeView(msgView);
			if (Common.needCheckSubPassword()) {
				doSubPasswordCheck();
				return;
			}
			int count = 0;
			for (short i = 20; i < 50; i++) {
				if (World.myPlayer.bag.storage[i] == null) {
					count++;
				}
			}
			if (count >= mailListView.mailsList.size()) {
				count = mailListView.mailsList.size();
			} else {
				sendToastHandler(Common.getText(RClassReader.string.BATCH_RECEIVE_FULL_TIPS, count));
			}
			int batCount = 0;
			for (int j = 0; j < mailListView.mailsList.size(); j++) {
				Mail mail = mailListView.mailsList.get(j);
				if (mailType == 2 || mailType == 6) {
					World.acceptAndDelete = true;
					mailListView.isMassAction = true;
					String str = World.requestUseMail((byte) 2, mail.id);
					setLoadingConnState(22);
					World.doSend(str);
					if (mail.newItem != null) {
						batCount++;
					}
				}
				if (batCount == count) {
					break;
				}
			}
			
		}
	}
	
	/**
	 * The sender name is wrapped in a red font tag, so the dialog renders its text as HTML markup.
	 */
	private void showDeleteMailConfirmVeiw(){
		String s = AndroidText.TEXT_SURE_DELETE + "<font color='red'>" + mailSelected.senderName + "</font>" + AndroidText.TEXT_MAIL_1;
		MessageView msgView = MessageView.getConfirmMessage(mainContext, (short) 141, AndroidText.TEXT_PLEASE_CHOICE, s, true,null, 0);
		if(msgView != null){
			msgView.setListener(this);
			Message mesg = addHandler.obtainMessage(27, msgView);
			addHandler.sendMessage(mesg);
		}
	}
	
	/**
	 * Its answer comes back to processStopAutoMove as dialog 551.
	 */
	private void showStopAutoMoveConfirmVeiw() {
		MessageView msgView = MessageView.getConfirmMessage(mainContext, (short) 551, 
				AndroidText.TEXT_PLEASE_CHOICE, AndroidText.TEXT_STOP_AUTO_MOVE_MSG, true,null, 0);
		if(msgView != null){
			msgView.setListener(this);
			Message mesg = addHandler.obtainMessage(27, msgView);
			addHandler.sendMessage(mesg);
		}
	}
	
	/**
	 * A confirm sends action 4 for the selected mail, after the sub-password check, if one is
	 * needed.
	 */
	private void processDeleteMailLayout(MessageView msgView, int id){
		if(id == 2){
			MainActivity.mainLayout.removeView(msgView);
		}else if(id == 1){
			MainActivity.mainLayout.removeView(msgView);
			if (Common.needCheckSubPassword()) {
				doSubPasswordCheck();
				return;
			}
			String str = World.requestUseMail((byte) 4, mailSelected.id);
			setLoadingConnState(22);
			World.doSend(str);
		}
	}
}
