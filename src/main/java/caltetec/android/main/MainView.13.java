/*
 * Turns Android touch and key input into static pointer and key state, and applies text commands
 * from the server to the shared game state. processChatCommand splits a message on spaces and
 * dispatches on the first token. Depending on the command it changes fields of World.myPlayer, its
 * pet or other models, queues jump Controls, sends update requests through World.doSend, or builds
 * dialogs and passes them to handlers. Touches go from onTouchEvent to pointerPressed,
 * pointerDragged or pointerReleased, then always to the gesture detector. Most fields are static,
 * so other classes read and reset them directly.
 */
package caltetec.android.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.map.Map;
import caltetec.android.view.FarmStoreView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MercenaryListView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutListener {
	/**
	 * Stage code shared across the game; the open-mail command and the map-tap handling in
	 * pointerPressed act only when it equals 10.
	 */
	public static int gStage = 2;
	/**
	 * Both key fields hold the keyCode of the most recent onKeyDown.
	 */
	private static int gKey;
	private static int gPressingKey;

	private GestureDetector mGD;

	private boolean mousePressed;
	/**
	 * Set to 1 by pointerPressed.
	 */
	public byte pointerStatus = 0;
	public static boolean isPointerPressed;
	/**
	 * Coordinates of the last press, -1 until the first touch; in stage 10 on the map layout,
	 * point_y is stored already shifted by ViewDraw.SCREEN_OFFSET_Y.
	 */
	public static float point_x = -1;
	public static float point_y = -1;
	public static Context mainContext;

	public static MainLayout mainLayout;
	public static String modelname;

	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * loaded this class. Only what 0 with a FarmStoreView as obj refreshes that store, its bag and
	 * its money; the xalter_store_id command posts exactly this message.
	 */
	public static Handler FarmAndHomeStoreHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			switch (m.what) {
			case 0:
				if (m.obj != null) {
					FarmStoreView store = (FarmStoreView) m.obj;
					store.updateFarmStroe();
					store.refreshBag();
					store.refershMoney();
				}
			}
		}
	};
	/**
	 * Reset to 0 each time a jump Control is queued.
	 */
	public static long nextSyncTime = 0;
	/**
	 * Question id from the last xalter_verify2 command.
	 */
	public static int qid = 0;
	public static Item selectItem = null;

	public static BattleAniEngine battleAni;

	/**
	 * A null split or fewer than two tokens is ignored, so even commands that use no argument,
	 * such as xreset or xfullupdate, need a second token. Tokens are checked in order and only the
	 * first matching branch runs.
	 */
	public static void processChatCommand(String msg) {
		Common.log3("function_remind", "msg=" + msg);
		String[] str = Common.spliteString(msg, " ");
		if (str == null) {
			return;
		} else if (str.length < 2) {
			return;
		}
		if ("xalter_skill_list".equals(str[0])) {
			String data = World.requestWorldUpdate(2, null, false, false);
			World.doSend(data);
			// Marks a loading connection state after the skill-list request is sent.
			setLoadingConnState(13);
		} else if (Common.COMMAND_FUNCTION_REMIND.equals(str[0])) {
			if (str.length > 2) {
				int type = Common.parseInt(str[1], 0);
				String[] value = new String[3];
				value[0] = str[2];
				if (!(value[0].equals("0")))
					value[1] = str[3];
				if (!Common.function_remind.containsKey(type)) {
					if (!(value[0].equals("0"))) {
						Common.function_remind.put(type, value);
						Common.log3("function_remind", "type = " + type);
					}
				} else {

					// Removing before the conditional put is what lets a "0" flag delete an
					// existing entry.
					Common.function_remind.remove(type);
					if (!(value[0].equals("0"))) {
						Common.function_remind.put(type, value);
						Common.log3("function_remind", "type = " + type);
					}

				}
				// The tips flag simply shows whether any reminder entry is left.
				if (Common.function_remind.size() > 0) {
					World.isTipsShow = true;
				} else {
					World.isTipsShow = false;
				}
			}
		} else if("xalterplayer".equals(str[0])) {
			if (str.length < 4) {
				return;
			} else {
				// Arguments are model id, field index and delta; the delta is applied only when
				// the id is the local player's, with the index cast to byte.
				int modelID = Common.parseInt(str[1], 0);
				int idx = Common.parseInt(str[2], 0);
				int value = Common.parseInt(str[3], 0);
				Player player = (Player) World.myPlayer;
				if (player != null && player.id == modelID) {
					player.addValue((byte) idx, value);
				}
			}
		} else if ("xalter_verify2".equals(str[0])) {
			if (str.length < 3) {
				return;
			}
			qid = Common.parseInt(str[1], 0);
			String question = str[2];
			String[] answer = new String[3];
			// The three answers come from str[3] to str[5], so the command needs six tokens.
			for (int n = 0; n < 3; ++n) {
				answer[n] = str[3 + n];
			}
	    	MessageTableMix m = MessageTableMix.getNormalView(
	    			MainView.mainContext,
	    			(short) 559,
	    			Common.getText(R.string.VERIFY_TIPS),
	    			question, 0, answer, false);
	    	if (m != null) {
		    	m.setListener(MainActivity.mainView);
		    	// The dialog is not shown here; it is sent to addHandler as message 38 with the
		    	// view as obj.
		    	Message info = addHandler.obtainMessage(38, m);
		    	addHandler.sendMessage(info);
	    	}
		} else if ("xalterpet".equals(str[0])) {
			if (str.length < 4) {
				return;
			}
			int modelID = Common.parseInt(str[1], 0);
			int idx = Common.parseInt(str[2], 0);
			int value = Common.parseInt(str[3], 0);
			// Only the local player's pet is checked; with no pet the command does nothing.
			Model model = ((Player) World.myPlayer).pet;
			if (null == model)
				return;

			if (model.id == modelID) {
				model.addValue((byte) idx, value);
			}
		} else if ("xalteropenmail".equals(str[0])) {
			// Ignored outside stage 10 and during the tutorial.
			if (str.length < 2) {
				return;
			} else if (gStage != 10) {
				return;
			} else if (World.isTutorialDoing()) {
				return;
			}
			Common.parseInt(str[1], 0);
		} else if (Common.getText(R.string.CMD_XALTER_PETNAME).equals(str[0])
				|| "xalter_playername".equals(str[0])) {
			if (str.length < 3) {
				return;
			}
			int modelID = Common.parseInt(str[1], 0);
			String petName = str[2];
			if (petName == null)
				return;
			Model model = World.getModel(modelID);
			if (model == null)
				return;
			// One branch serves both rename commands: the player-name form renames the model
			// itself and returns at once.
			if ("xalter_playername".equals(str[0])) {
				model.name = petName;
				return;
			}
			// A pet rename also changes the name of the local player's equipped pet item, but only
			// when that item's getPetID matches the pet's id.
			if (model.hasPet()) {
				model.pet.name = petName;
				if (World.myPlayer != null) {
					if (model.id == ((Player) World.myPlayer).id) {
						Item item = model.getEquipPetItem();
						Player player = (Player) model.pet; // player is a pet
						if (item != null && player != null) {
							if (item.getPetID() == player.id) {
								item.name = petName;
							}
						}
					}
				}
			}
		} else if ("xalter_wedding_ready".endsWith(str[0])) {//提示星主结婚信息
			if (str.length < 2) {
				return;
			} else {
				int masterId = Common.parseInt(str[1], 0);
				// A negative master id only shows the no-wedding-person alert.
				if (masterId < 0) {
					MainView.alertLayer(Common.getText(R.string.TIPS),
							AndroidText.TEXT_NO_WEDDING_PERSON,
							false);
					return;	
				}
				if (World.wedding_status == 0
						|| World.wedding_status == 1) {
					String msg1 = "";
					String msg2 = "";
					if (World.wedding_status == 0) {
						msg1 = AndroidText.TEXT_MARRY_MESSAGE_1
									+ ((Player) World.myPlayer).name
									+ AndroidText.TEXT_MARRY_MESSAGE_2;
						MessageView m = MessageView.getDialogMessage(
		    					MainView.mainContext,
		    					(short) 530,
		    					AndroidText.TEXT_MARRY_MASTER, msg1,
		    					AndroidText.TEXT_CONFIRM, true, true);
		    	    	m.setListener(MainActivity.mainView);
				    	Message info = addHandler.obtainMessage(12, m);
				    	addHandler.sendMessage(info);	
					} else if (World.wedding_status == 1) {
						// With status 1, the text depends on the map: 2099 gives one wording, with
						// a different one when sex is 1; 1099 gives another; on any other map msg2
						// stays empty.
						if (World.mapID == 2099) {
					 		msg1 = AndroidText.TEXT_I_WILL;
					 		msg2 = ((Player) World.myPlayer).name
									+ AndroidText.TEXT_MARRY_MESSAGE_3
									+ World.myPlayer.coupleName
									+ AndroidText.TEXT_MARRY_MESSAGE_4
									+ AndroidText.TEXT_MARRY_MESSAGE_5; 
					 		if (((Player) World.myPlayer).sex == 1) {
					 			msg2 = ((Player) World.myPlayer).name
					 					+ AndroidText.TEXT_MARRY_MESSAGE_6
										+ World.myPlayer.coupleName
										+ AndroidText.TEXT_MARRY_MESSAGE_7
										+ AndroidText.TEXT_MARRY_MESSAGE_8;
					 		}
						} else if (World.mapID == 1099){
							msg1 = AndroidText.TEXT_THREE_OK;
							msg2 = AndroidText.TEXT_MARRY_MESSAGE_9;
						}
						MessageView m = MessageView.getDialogMessage(
		    					MainView.mainContext,
		    					(short) 531,
		    					AndroidText.TEXT_MARRY_MASTER,
		    					msg2,
		    					AndroidText.TEXT_CONFIRM, 
		    					true, false); 
		    	    	m.setListener(MainActivity.mainView);
				    	Message info = addHandler.obtainMessage(12, m);
				    	addHandler.sendMessage(info);
					}
				}
			}
		} else if ("xalter_wedding_state".equals(str[0])) {//服务器记录角色状态
			if (str.length < 2) {
				return;
			} else {
				// The status only ever rises: a value at or below the current one is dropped. If
				// the current status is 1, an incoming 1 is ignored; an incoming 2 is stored but
				// shows no dialog, because only 0 and 1 do. A status-0 dialog can therefore only
				// appear when the stored status was below 0.
				if (World.wedding_status >= Common.parseInt(str[1], 0)) {
					return;
				} else {
					World.wedding_status = Common.parseInt(str[1], 0);
				}
				
				if (World.wedding_status == 0
						|| World.wedding_status == 1) {
					String msg1 = "";
					String msg2 = "";
					if (World.wedding_status == 0) {
						msg1 = AndroidText.TEXT_MARRY_MESSAGE_1
									+ ((Player) World.myPlayer).name
									+ AndroidText.TEXT_MARRY_MESSAGE_2;
						MessageView m = MessageView.getDialogMessage(
		    					MainView.mainContext,
		    					(short) 530,
		    					AndroidText.TEXT_MARRY_MASTER,
		    					msg1,
		    					AndroidText.TEXT_CONFIRM, 
		    					true, true);
		    	    	m.setListener(MainActivity.mainView);
				    	Message info = addHandler.obtainMessage(12, m);
				    	addHandler.sendMessage(info);	
					} else if (World.wedding_status == 1) {
						if (World.mapID == 2099) {
					 		msg1 = AndroidText.TEXT_I_WILL;
					 		msg2 = ((Player) World.myPlayer).name
									+ AndroidText.TEXT_MARRY_MESSAGE_3
									+ World.myPlayer.coupleName
									+ AndroidText.TEXT_MARRY_MESSAGE_4
									+ AndroidText.TEXT_MARRY_MESSAGE_5; 
					 		if (((Player) World.myPlayer).sex == 1) {
					 			msg2 = ((Player) World.myPlayer).name
					 					+ AndroidText.TEXT_MARRY_MESSAGE_6
										+ World.myPlayer.coupleName
										+ AndroidText.TEXT_MARRY_MESSAGE_7
										+ AndroidText.TEXT_MARRY_MESSAGE_8;
					 		}
						} else if (World.mapID == 1099){
							msg1 = AndroidText.TEXT_THREE_OK;
							msg2 = AndroidText.TEXT_MARRY_MESSAGE_9;
						}
						MessageView m = MessageView.getDialogMessage(
		    					MainView.mainContext,
		    					(short) 531,
		    					AndroidText.TEXT_MARRY_MASTER,
		    					msg2,
		    					AndroidText.TEXT_CONFIRM, 
		    					true, false); 
		    	    	m.setListener(MainActivity.mainView);
				    	Message info = addHandler.obtainMessage(12, m);
				    	addHandler.sendMessage(info);
					}
				}
			}

		} else if ("xalter_recover_soldier".equals(str[0])) {
			if (str.length < 3) {
				return;
			}
			int modelID = Common.parseInt(str[1], 0);
			int value = Common.parseInt(str[2], 0);
			// A zero delta does nothing.
			if (value == 0) {
				return;
			}
			// Assumes the top layout is a MercenaryListView; the delta is added to field 100 of
			// its selected player and of the matching soldier. The view is then told to refresh by
			// posting 1260 to updateDataHandler.
			MercenaryListView layout = (MercenaryListView) MainActivity.mainView.getFirstLayout();
			if (layout == null) {
				return;
			}
			Player player = (Player) layout.getSelectPlayer(); // player is a
																// pet
			if (player == null) {
				return;
			}
			player.addValue((byte) 100, value);
			Player soldier = (Player) World.getSoldier(modelID);
			if (soldier != null) {
				soldier.addValue((byte) 100, value);
			}
			MainActivity.mainView.updateDataHandler.sendEmptyMessage(1260);
		} else if ("xalter_remove_soldier".equals(str[0])) {
			// Reads str[1] without checking the length beyond the method's two-token minimum.
			int modelID = Common.parseInt(str[1], 0);
			// The model is removed by its boxed id key, then its entry in the Control pet hash is
			// cleared.
			World.allModel.remove(new Integer(modelID));
			Control.petHashCleanByKey(modelID);
		} else if ("xalter_title".equals(str[0])) {
			if (str.length < 3) {
				return;
			}
			int modelID = Common.parseInt(str[1], 0);
			String petName = str[2];
			if (petName == null)
				return;
			Model model = World.getModel(modelID);
			if (model == null)
				return;
			// The literal "x" stands for an empty title; any other token becomes the title.
			if (!"x".equals(petName))
			model.title = petName;
			else {
				model.title = "";
			}
		} else if ("xalter_store_id".equals(str[0])) {
			if (str.length < 2) {
				return;
			} else {
				int storeID = Common.parseInt(str[1], 0);
				MMO2LayOut layout = MainActivity.mainView.getFirstLayout();
				if (layout == null) {
					return;
				} else if (layout.type == 235) {
					FarmStoreView view = (FarmStoreView) layout;
					if (view.selectItem != null) {
						view.selectItem.storeID = storeID;
						view.itemList.add(view.selectItem);
						Message info = FarmAndHomeStoreHandler.obtainMessage(0, view);
						FarmAndHomeStoreHandler.sendMessage(info);
					}
				}
			}
		} else if (Common.getText(R.string.CMD_XALTER_CONTROLID).equals(str[0])) {
			int countryID = Common.parseInt(str[1], 0);
			// A negative id is ignored; the rank below is likewise ignored when negative and
			// truncated to a byte.
			if (countryID < 0) {
				return;
			}
			World.myPlayer.countryId = countryID;
		} else if (Common.getText(R.string.CMD_XALTER_COUNTRYRANK).equals(str[0])) {
			int countryRank = Common.parseInt(str[1], 0);
			if (countryRank < 0) {
				return;
			}
			World.myPlayer.countryRank = (byte) countryRank;
		} else if (Common.getText(R.string.CMD_XALTER_COUNTRYNAME).equals(str[0])) {
			// An empty token leaves the current country name unchanged; the couple-name command
			// below follows the same rule.
			if (!"".equals(str[1])) {
				World.myPlayer.countryName = str[1];
			}
		} else if ("xreset_country".equals(str[0])) {
			World.myPlayer.countryName = "";
			World.myPlayer.countryRank = 0;
			World.myPlayer.countryId = 0;
		} else if ("xalter_invitee_summon_req".equals(str[0])) {
			// Uses str[1], str[2], str[4] and str[5] and skips str[3], so it needs six tokens. The
			// target map is the id with bit 0x40000000 set; for example 7 becomes 0x40000007.
			World.promo_modelname = Common.parseInt(str[1], 0);
			modelname = str[2];
			World.promo_modelgx = Common.parseInt(str[4], 0);
			World.promo_modelgy = Common.parseInt(str[5], 0);
			World.promo_targetmap = (World.promo_modelname | 0x40000000);
			MainLayout.isCompleteTeleport = true;
			updateMainLayoutHandler.sendEmptyMessage(2);
		} else if ("xenter_farm".equals(str[0])) {
			int farmID = Common.parseInt(str[1], 0);
			// The farm id is mapped to a map id, and a jump to it is queued on Control.singleList;
			// zeroing nextSyncTime follows.
			farmID = Map.getFarmMapID(farmID);
			Control c = Control.create_JUMP((byte) 10,
					(byte) 10, 
					((Player) World.myPlayer).id, 
					farmID);
			Control.singleList.addElement(c);
			nextSyncTime = 0;
		} else if (Common.getText(R.string.CMD_XALTER_MONEY1).equals(str[0])) {
			// The three money commands add their amount to fields 15, 16 and 17 of the local
			// player.
			int zhuquan = Common.parseInt(str[1], 0);
			World.myPlayer.addValue((byte) 15, zhuquan);
		} else if (Common.getText(R.string.CMD_XALTER_MONEY2).equals(str[0])) {
			int yinliang = Common.parseInt(str[1], 0);
			World.myPlayer.addValue((byte) 16, yinliang);
		} else if (Common.getText(R.string.CMD_XALTER_MONEY3).equals(str[0])) {
			int tiancaizi = Common.parseInt(str[1], 0);
			World.myPlayer.addValue((byte) 17, tiancaizi);
		} else if (Common.getText(R.string.CMD_XALTER_BAG_CHANGE).equals(str[0])) {
			int idx = Common.parseInt(str[1], 0);
			int value = Common.parseInt(str[2], 0);
			// Only negative values act: -3 removes 3 of the item whose ID is idx, while zero or
			// positive values are ignored.
			if (value <= 0) {
				if (value < 0) {
					World.myPlayer.bag.removeBagItemByID(idx, -value);
				}
			}
		} else if (Common.getText(R.string.CMD_XNEWMAIL).equals(str[0])) {
			int num = Common.parseInt(str[1], 0);
			World.hasNewMail = true;
			updateMainLayoutHandler.sendEmptyMessage(9);
			// The chat line is prefixed with "x" and has an empty sender.
			chatAddMessage("", "x" + Common.getText(R.string.RECEIVE) + num
					+ Common.getText(R.string.NEWMAIL));
		} else if(AndroidText.TEXT_CMD_REPLY_FORUM.equals(str[0])) {
			String forumUrl = str[1];
		} else if (Common.getText(R.string.CMD_XALTER_COUPLEID).equals(str[0])) {
			int coupleID = Common.parseInt(str[1], 0);
			if (coupleID < 0) {
				return;
			}
			World.myPlayer.coupleID = coupleID;
			// A couple id of 0 also clears the couple name; negative ids are ignored.
			if (coupleID == 0) {
				World.myPlayer.coupleName = "";
			}
		} else if (Common.getText(R.string.CMD_XALTER_COUPLENAME).equals(str[0])) {
			if (!"".equals(str[1])) {
				World.myPlayer.coupleName = str[1];
			}
		} else if ("xalterphoto".equals(str[0])) {
			World.myPlayer.photo = (byte) Common.parseInt(str[1], 0);
		} else if ("xreset".equals(str[0])) {
			// Ignored while a battle animation exists.
			if (battleAni != null) {
				return;
			}
			// Falls back to map 1 when countryId is -1; otherwise it asks Map for the country map
			// at index 0 and queues a jump there.
			int countryMapID = 1;
			if (World.myPlayer.countryId != -1) {
				countryMapID = Map.getCountryMapID(
						World.myPlayer.countryId, (byte) 0);
			}
			Control c = Control.create_JUMP(
					(byte) 0, 
					(byte) 0,
					((Player) World.myPlayer).id, 
					countryMapID);
			Control.singleList.addElement(c);
			nextSyncTime = 0;
		} else if("xalterplayerdetailupdate".equals(str[0])) {
			// auto_equip is a string compared with "true". On a match the update is sent, and
			// outside the tutorial an alert prefixed with str[1] is shown.
			if(World.auto_equip.equals("true")) {
				String data = World.requestWorldUpdate(
						274,
						null,
						true,
						false);
				World.doSend(data);
				if (!World.isTutorialDoing()) {
					alertLayer(Common.getText(R.string.TIPS),
							str[1] + Common.getText(R.string.AUTO_EQUIP),
							false);
				}
			}
		} else if ("xfullupdate".equals(str[0])) {
			// Requests a full update using the login block.
			String data = World.requestWorldUpdate(
					World.getLoginBlock(), 
					null, 
					true, false);
			World.doSend(data);
		} else if ("xalter_player_edit".equals(str[0])) {
			// ignored
		} else if ("xunread_pay_mail".equals(str[0])) { // 未读付款邮件
		} else if ("xunread_system_mail".equals(str[0])) { // 未读系统通知邮件
		} else if ("xunread_normal_mail".equals(str[0])) { // 未读普通邮件
		} else if ("xopen_mail".equals(str[0])) {
			int mailID = Common.parseInt(str[1], 0);
			// Non-positive mail ids are ignored.
			if (mailID > 0) {
				String data = World.requestBrowseMailbox(0, (byte) 5, mailID);
	            setLoadingConnState(20);
				World.doSend(data);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent evt) {
		// Records the key time and code, then returns the superclass result, so normal key
		// handling still runs.
		World.lastKeyPressedTime = System.currentTimeMillis();
		gKey = keyCode;
		gPressingKey = keyCode;
		return super.onKeyDown(keyCode, evt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// getAction() keeps the pointer-index bits, so secondary-pointer events match none of
		// these cases.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.pointerPressed(ev.getX(), ev.getY());
			mousePressed = true;
			break;
		case MotionEvent.ACTION_MOVE:
			this.pointerDragged(ev.getX(), ev.getY());
			break;
		case MotionEvent.ACTION_UP:
			// On release, if the map layout (type -1) is on top and the local player is dead, the
			// death prompt replaces normal release handling.
			if (World.myPlayer != null &&
				getFirstLayout() != null &&
				getFirstLayout().type == -1 && 
				World.myPlayer.isDead()) {
				deathPrompts();
			} else {
				this.pointerReleased(ev.getX(), ev.getY());
			}
			break;
		}
		// Every event also reaches the gesture detector, so mGD must be assigned before the first
		// touch arrives.
		mGD.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

    /**
     * Only on the map layout in stage 10 is point_y shifted up by SCREEN_OFFSET_Y, while the
     * pointer effect gets the raw y. For example, y 300 with offset 40 stores 260 and draws at
     * 300. The chat view is then hidden when mainLayout exists.
     */
    protected void pointerPressed(float x, float y) {
        isPointerPressed = true;
        MainView.point_x = x;
        MainView.point_y = y;

        pointerStatus = 1;
        
        if (getFirstLayout() != null &&
        		gStage == 10 && 
        		getFirstLayout().type == -1) {
            point_y -= ViewDraw.SCREEN_OFFSET_Y;
            ViewDraw.setPointerEffect(0,
            		point_x, y);
            if (mainLayout != null) {
            	mainLayout.hideChartView();
            }
        }
    }
}
