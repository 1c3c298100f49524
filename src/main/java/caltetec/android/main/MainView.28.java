/*
 * Handles the menu and dialog callbacks for renting out a mercenary, managing hired mercenaries,
 * and applying for, blessing or attending weddings. Each process method gets the view that fired
 * and an action code: 1 goes ahead, 2 closes, and 10 is also used by the rent view. A list view's
 * selection opens a TableView or MessageView under a numeric id, with this object as listener and
 * a context object attached through setObj or setId. The matching callback later reads that object
 * back and either updates the originating view or sends a command through World and sets a loading
 * state. The static fields hold paging and sync state that is shared across the whole class.
 */
package caltetec.android.main;

import android.content.Context;
import android.text.InputFilter;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import java.util.Vector;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MercenaryListView;
import caltetec.android.view.MercenaryRentView;
import caltetec.android.view.MessageView;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.SoldierInfoView;
import caltetec.android.view.TableView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback,
		LayoutListener  {
	public static MainLayout mainLayout;

	/**
	 * Context for every TableView, MessageView and list view created here, so it must be set
	 * before any of these callbacks run.
	 */
	public static Context mainContext;
	
	/**
	 * Only written here: it is reset to 0 right after a jump control is queued for attending a
	 * wedding.
	 */
	public static long nextSyncTime = 0L;
	/**
	 * Starts at -1 and is set to 3 when the wedding-invitation player list is opened.
	 */
	public static int friendListType = -1;
	/**
	 * Page index sent, cast to a byte, with player-list requests; it is reset to 0 before the
	 * first page is asked for.
	 */
	public static int browsePlayerListPage = 0;

	/**
	 * Holds the invitation list created in processApplyWeddingListMenu; a new one replaces it each
	 * time that menu entry is picked.
	 */
	private PlayerListView weddingBlessListView = null;
	
	/**
	 * Dispatches on the rent view's current row: 0 chooses the player, 1 and 2 choose skills, 3
	 * edits the introduction and 5 edits the price. Any other row does nothing. Action 10 builds
	 * the final confirmation.
	 */
	public void processMercenaryRentLayout(MercenaryRentView view, int action) {
		if (action == 2)
			closeAllLayout();
		else if (action == 1) {
			int index = view.getCurrentIndex();
			Vector itemText = new Vector();
			Vector itemId = new Vector();
			if (index == 0) {
				// With no soldiers to rent, only a tip is shown and no table opens.
				if (view.mySoliderlist == null || view.mySoliderlist.size() <= 0) {
					alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_RENT_ROLE_TIPS, false);
					return;
				}
				for (int i = 0; i < view.mySoliderlist.size(); i++) {
					Player p = (Player) view.mySoliderlist.get(i);
					if (p == null) continue;
					// Row text is name, job text and level, for example "name  job  12" followed
					// by the level suffix.
					String txt = p.name + "  " + Common.getText(Common.TEXT_MODEL_JOB_INDEX_LIST[p.job]) 
							+ "  " + p.level + Common.getText(R.string.LEVEL);
					itemText.addElement(txt);
				}
				String[] selString = new String[itemText.size()];
				itemText.copyInto(selString);
				TableView table = TableView.createTable(mainContext, (short) 508, selString, true, AndroidText.TEXT_PLEASE_CHOICE, null);
				if(table != null){
					table.setListener(this);
					// The rent view rides along so processMercenaryRentChoosePlayerLayout can
					// write the chosen player back into it.
					table.setObj(view);
					MainActivity.mainLayout.addView(table,MainActivity.mainLP);
				}
			} else if (index == 1 || index == 2) {
				// Skills can't be listed until a player is chosen, because whether a skill is
				// usable depends on that player's weapon.
				Player p = view.rentPlayer;
				if (p == null) {
					alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_RENT_SKILL_TIPS, false);
					return;
				}
				for (int i = 0; i < view.selectSkillList.length; i++) {
					Skill s = view.selectSkillList[i];
					if (s == null) continue;
					// index 1 lists skills of type 3, index 2 lists skills of type 2
					if (((index == 1) ? (s.type == 3)
									: ((index == 2) ? s.type == 2 : true)) && (s != null)) {
						
						// Unusable skills are still listed but get a reason appended and are
						// recoloured; the skill chooser later rejects them.
						String sText = s.name + " " + s.level + Common.getText(R.string.LEVEL);
						// A weapon with durability 0 or below counts as weapon type 0 when
						// checking usability.
						if (!s.isUsable((p.weaponDurabilty > 0) ? p.weaponType : 0)) {
							String mText = "";
							// If the skill would work with the current weapon but durability is
							// exhausted, the note says the weapon is damaged; otherwise it says
							// the weapon does not match.
							if (p.weaponDurabilty <= 0 && s.isUsable(p.weaponType)) {
								mText = Common.getText(R.string.LEFT_HAND_WEAPON) + Common.getText(R.string.HAS_MANGLE);
							} else {
								mText = Common.getText(R.string.ERROR_SKILL_WEAPON_NOT_MATCH);
							}
							sText = sText + "(" + mText + ")";
							sText = Common.htmlColorString(sText, 10066329);
						}
						itemText.addElement(sText);
						// The index into selectSkillList is stored per row, so filtered-out skills
						// don't shift the mapping. For example, if only skills 0 and 2 match, rows
						// 0 and 1 map back to 0 and 2.
						itemId.addElement(new Integer(i));
					}
				}
				if (itemText.size() <= 0) {
					alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_RENT_SKILL_NONE, false);
					return;
				}
				Integer[] objList_n = new Integer[itemId.size()];
				itemId.copyInto(objList_n);
				String[] selString = new String[itemText.size()];
				itemText.copyInto(selString);
				
				TableView table = TableView.createTable(mainContext, (short) 509, selString, true, AndroidText.TEXT_PLEASE_CHOICE, null);
				if(table != null){
					table.setListener(this);
					table.setObj(view);
					// The id records which row (1 or 2) opened the table; the skill chooser uses
					// it as the titles index to refresh.
					table.setId(index);
					table.setObjList(objList_n);
					MainActivity.mainLayout.addView(table,MainActivity.mainLP);
				}
			} else if (index == 3) {
				MessageView mText = MessageView.getInputDialogMessage(mainContext, 
						(short) 511,
						AndroidText.TEXT_SELF_INTRODUCE_NONE, AndroidText.TEXT_INPUT_INTRODUCE, 
						Common.getText(R.string.CMD_OK), AndroidText.TEXT_INPUT_INTRODUCE);
				if(mText != null){
					mText.setListener(this);
					mText.setObj(view);
					MainActivity.mainLayout.addView(mText,MainActivity.mainLP);
				}
			} else if (index == 5) {
				// The hint shows the minimum price and money label for the currently selected
				// moneyType.
				String str = "(" + AndroidText.TEXT_RENT_MONEY_MIN + view.rentMinmoney[view.moneyType]
						+ view.formmoneyString[view.moneyType] + ")";
				MessageView mText = MessageView.getInputDialogMessage(mainContext, 
						(short) 512,
						Common.getText(R.string.INPUT), str, 
						Common.getText(R.string.CMD_OK), AndroidText.TEXT_INPUT_RENT);
				if (mText != null) {
					InputFilter[] filters = new InputFilter[1];
				    // Limiting input to 8 characters keeps any all-digit entry (at most
				    // 99,999,999) within int range when it is parsed later.
				    filters[0] = new InputFilter.LengthFilter(8);
				    mText.inputEditText.setFilters(filters);
					mText.setListener(this);
					mText.setObj(view);
					MainActivity.mainLayout.addView(mText,MainActivity.mainLP);
				}
			}
		} else if (action == 10) {
			// Confirming needs a chosen player; skills and price may still be unset.
			if(view.rentPlayer == null){
				alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_RENT_SKILL_TIPS, false);
				return;
			}
			MessageView msgView = MessageView.getConfirmMessage(mainContext, (short) 510, 
					AndroidText.TEXT_RENT_MERCENARY_CONFIRM, view.getConfirmInfo(), true, null, 0);
			// Nine fields, in order: player id, skill1 id and level, skill2 id and level, three
			// rent amounts, and the introduction as hex of its UTF bytes. An unset skill sends -1
			// for both of its fields. processMercenaryRentConfirmLayout joins them in this order.
			String[] data = {"" + ((Player)view.rentPlayer).id, 
					"" + ((view.skill1 == null) ? -1 : view.skill1.id),
					"" + ((view.skill1 == null) ? -1 : view.skill1.level),
					"" + ((view.skill2 == null) ? -1 : view.skill2.id),
					"" + ((view.skill2 == null) ? -1 : view.skill2.level),
					"" + view.rentmoney[0], "" + view.rentmoney[1], "" + view.rentmoney[2],
							Common.byteToHex(Common.stringToUTF(view.selfIntroduce, true))};
			if(msgView != null){
				msgView.setListener(this);
				msgView.setObj(data);
				MainActivity.mainLayout.addView(msgView);
			}
		}
	}

	/**
	 * Both actions remove the table. On selection, the chosen row is used directly as the index
	 * into mySoliderlist, and detail info for that player is requested before the loading state is
	 * set.
	 */
	public void processMercenaryRentChoosePlayerLayout(TableView view, int action) {
		if (action == 2) {
			MainActivity.mainLayout.removeView(view);
		} else if (action == 1) {
			MainActivity.mainLayout.removeView(view);
			int index = view.getSelectChoice();
			MercenaryRentView v = (MercenaryRentView) view.getObj();
			
			Player player = (Player) v.mySoliderlist.get(index);
			v.setRentPlayer(player);
			String name = player.name + "  " + Common.getText(Common.TEXT_MODEL_JOB_INDEX_LIST[player.job]) 
			+ "  " + player.level + Common.getText(R.string.LEVEL);
			v.playerName = name;
			v.setText(index);
			World.doSend(World.requestBrowseMercenaryDetailInfo(player.id));
			setLoadingConnState(46);
			}
	}

	/**
	 * getId gives the rent view row that opened the chooser (1 or 2), and the selected object is
	 * the skill index stored when the table was built.
	 */
	public void processMercenaryRentChooseSkillLayout(TableView view, int action) {
		if (action == 2) {
			MainActivity.mainLayout.removeView(view);
		} else if (action == 1) {
			int index = view.getId();
			Integer indexInt = (Integer) view.getSelectObject();
			if (indexInt == null) return;
			int skillIndex = indexInt.intValue();
			String name = view.getActionText();
			MercenaryRentView v = (MercenaryRentView) view.getObj();
			Skill s = v.selectSkillList[skillIndex];
			// These early returns leave the table showing, so a null or unusable skill simply
			// can't be picked and the player may choose again.
			if (s == null) return;
			if (!s.isUsable((v.rentPlayer.weaponDurabilty > 0) ? v.rentPlayer.weaponType : 0)) return;
			if (s != null) {
				// Row 1 fills the first skill slot and row 2 fills the auto-skill slot; each
				// refreshes its own title text.
				if (v.getCurrentIndex() == 1) {
					v.skillName = name;
					v.skill1 = s;
					v.titles[index] = v.getRoleSkillText();
				} else if (v.getCurrentIndex() == 2) {
					v.skillAutoName = name;
					v.skill2 = s;
					v.titles[index] = v.getRoleAutoSkillText();
				}
			}
			v.setText(index);
			MainActivity.mainLayout.removeView(view);
		}
	}
	
	/**
	 * The keyboard is hidden and the dialog removed for both actions. Only action 1 stores the
	 * text into row 3, which is later hex-encoded into the rent confirmation.
	 */
	public void processMercenaryInputIntrduceLayout(MessageView view, int action) {
		Common.hideKeyboard();
		MainActivity.mainLayout.removeView(view);
		if (action == 1) {
			MercenaryRentView v = (MercenaryRentView) view.getObj();
			v.selfIntroduce = view.getInputText();
			v.titles[3] = v.getSelfIntroductionText();
			v.setText(3);
		}
	}
	
	public void processMercenaryInputRentLayout(MessageView view, int action) {
		Common.hideKeyboard();
		MainActivity.mainLayout.removeView(view);
		if (action == 1) {
			MercenaryRentView v = (MercenaryRentView) view.getObj();
			// Non-numeric input parses to 0, so it always falls below the minimum.
			int moneyNum = Common.parseInt(view.getInputText(), 0);
			// Below the minimum, the price is reset to the minimum, an alert is shown and the row
			// is not refreshed. For example, with a minimum of 100 and input "50", rentmoney
			// becomes 100.
			if (moneyNum < v.rentMinmoney[v.moneyType]) {
				v.rentmoney[v.moneyType] = v.rentMinmoney[v.moneyType];
				alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_RENT_MONEY_ERROR, false);
				return;
			}
			v.rentmoney[v.moneyType] = moneyNum;
			v.titles[5] = v.getRentMoneyText();
			v.setText(5);
		}
	}
	
	public void processMercenaryRentConfirmLayout(MessageView view, int action) {
		if (action == 2) {
			MainActivity.mainLayout.removeView(view);
		} else if (action == 1) {
			// When a sub-password is required, its check starts and this dialog stays open;
			// nothing is sent until confirm is pressed again.
			if (Common.needCheckSubPassword()) {
				doSubPasswordCheck();
				return;
			}
	        closeAllLayout();
			String[] data = (String[]) (String[]) view.getObj();
			// A missing or short data array sends nothing, although all layouts have already been
			// closed.
			if (data != null && data.length >= 9) {
				World.controlUpdateCMD("xrentplayer " + data[0] + " " + data[1] 
					+ " " + data[2] + " " + data[3] + " " + data[4]
				    + " " + data[5] + " " + data[6] + " " + data[7] + " " + data[8]);
				setLoadingConnState(15);
			}
		}
	}
	
	public void processMyRentListLayout(PageListView view, int action) {
		if (action == 2)
			deleteLayout(view);
		else if (action == 1) {
			// Selecting a rented player offers introduction, info view or cancel rent through
			// table 514, with the player attached.
			Player player = (Player) view.getSelectedObj();
			if (player == null) return;
			Vector itemText = new Vector();
			itemText.addElement(AndroidText.TEXT_INTRODUCE);
			itemText.addElement(Common.getText(R.string.VIEW_INFO));
			itemText.addElement(AndroidText.TEXT_CANCEL_RENT);
			if (itemText.size() == 0) return;
			String[] selString = new String[itemText.size()];
			itemText.copyInto(selString);
			final TableView table = TableView.createTable(mainContext,(short) 514, selString, true, AndroidText.TEXT_PLEASE_CHOICE, null);
			if(table != null){
				table.setListener(this);
				table.setObj(player);
				MainActivity.mainLayout.addView(table,MainActivity.mainLP);
			}
		}
	}
	
	public void processMercenaryListLayout(MercenaryListView view, int action) {
		if (action == 2)
			closeAllLayout();
		else if (action == 1) {
			// The list index is kept as the table id and the list view as its object, so the menu
			// callback can look the player up again.
			int index = view.getCurrentIndex();
			Player player = (Player) view.getMyMercenaryList().get(index);
			if (player == null) return;
			Vector itemText = new Vector();
			itemText.addElement(Common.getText(R.string.VIEW_INFO));
			itemText.addElement(AndroidText.TEXT_JOIN);
			itemText.addElement(AndroidText.TEXT_GO_AWAY);
			itemText.addElement(AndroidText.TEXT_CANCEL_RENT);
			itemText.addElement(AndroidText.TEXT_RECOVERY_SOLDIER_HP_TEXT);
			if (itemText.size() == 0) return;
			String[] selString = new String[itemText.size()];
			itemText.copyInto(selString);
			final TableView table = TableView.createTable(mainContext,(short) 516, selString, true, AndroidText.TEXT_PLEASE_CHOICE, null);
			if(table != null){
				table.setListener(this);
				table.setId(index);
				table.setObj(view);
				MainActivity.mainLayout.addView(table,MainActivity.mainLP);
			}
		}
	}

	
	/**
	 * The chosen entry is identified by comparing the action text with the same localized labels
	 * used to build the menu.
	 */
	public void processMercenaryListMenuLayout(TableView view, int action) {
		MainActivity.mainLayout.removeView(view);
		if (action == 1) {
			int index = view.getId();
			MercenaryListView mv = (MercenaryListView) view.getObj();
			Player player = (Player) mv.getMyMercenaryList().get(index);
			String name = view.getActionText(); 
			if (Common.getText(R.string.VIEW_INFO).equals(name)) {
				// The sprite is created lazily; if creation still yields null, no info view opens.
				if (player.playerSprite == null) {
	                player.playerSprite = player.createSprite(false);
	            }
				if (player.playerSprite == null) return;
				final SoldierInfoView iv = new SoldierInfoView(mainContext, (short) 505, player);
				iv.setListener(this);
				this.addLayout(iv);
			} else if (AndroidText.TEXT_JOIN.equals(name)) {
				// the current map does not allow forming a team
				if ((World.map.status & 4) == 4) {
					closeAllLayout();
					alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_STATUS_LIMIT_TEAM, false);
					return;
				}
				// Joining sends the command, then updates the local soldier list and marks the row
				// as joined. Leaving below mirrors this in reverse.
				chatSendMessage("xsoldierjoin " + player.id);
				World.addToSoldierList(player);
				mv.refreshPlayerStage(index, true);
			} else if (AndroidText.TEXT_GO_AWAY.equals(name)) {
				chatSendMessage("xsoldierkick " + player.id);
				World.removeFromSoldierList(player);
				mv.refreshPlayerStage(index, false);
			} else if (AndroidText.TEXT_CANCEL_RENT.equals(name)) {
				MessageView msgView = MessageView.getConfirmMessage(mainContext,(short) 517, 
						AndroidText.TEXT_CANCEL_MERCENARY, AndroidText.TEXT_MERCENARY_CANCLE_CONFIRM, true, null, 0);
				if (msgView != null) {
					msgView.setListener(this);
					// The list view and row index travel with the confirmation for
					// processMercenaryCancelConfirmLayout.
					msgView.setObj(mv);
					msgView.setId(index);
					MainActivity.mainLayout.addView(msgView);
				}
			} else if (AndroidText.TEXT_RECOVERY_SOLDIER_HP_TEXT.equals(name)) {
				chatSendMessage("xrecoversoldier " + player.id);
			}
		}
	}

	public void processMercenaryCancelConfirmLayout(MessageView view,
			int action) {
		// The dialog is removed before the sub-password check, so a required check ends this
		// attempt and cancelling has to be started again.
		MainActivity.mainLayout.removeView(view);
		if (action == 1) {
			int index = view.getId();
			MercenaryListView mv = (MercenaryListView) view.getObj();
			Player player = (Player) mv.getMyMercenaryList().get(index);
			if (Common.needCheckSubPassword()) {
				doSubPasswordCheck();
				return;
			}
			// The server command goes first, then the row is dropped from the list view and the
			// player from the world soldier list.
			World.controlUpdateCMD("xremovesoldier " + player.id);
			setLoadingConnState(15);
			mv.cancelPlayer(index);
			World.removeFromSoldierList(player);
		}
	}
	

	public void processApplyMarryMenuLayout(TableView view, int action) {
		MainActivity.mainLayout.removeView(view);
		if (action == 1) {
			String name = view.getActionText();
			if (AndroidText.TEXT_APPLY_CHINESE_MARRY.equals(name)) {
				// The mode byte picks the request kind (3 for the apply entries, 2 for the today
				// entries), and the paired labels choose between 1099 and 2099.
				World.doSend(World.requestBrowseApplyMarryList((byte) 3, 1099, -1));
				setLoadingConnState(50);
			} else if (AndroidText.TEXT_APPLY_EUROP_MARRY.equals(name)) {
				World.doSend(World.requestBrowseApplyMarryList((byte) 3, 2099, -1));
				setLoadingConnState(50);
			} else if (AndroidText.TEXT_VIEW_TODAY_CHINESE_MARRY.equals(name)) {
				World.doSend(World.requestBrowseApplyMarryList((byte) 2, 1099, -1));
				setLoadingConnState(50);
			} else if (AndroidText.TEXT_VIEW_TODAY_EUROP_MARRY.equals(name)) {
				World.doSend(World.requestBrowseApplyMarryList((byte) 2, 2099, -1));
				setLoadingConnState(50);
			} else if (AndroidText.TEXT_SEND_INVITATION.equals(name)) {
				// Opening the invitation list resets paging, installs a fresh PlayerListView, sets
				// friendListType to 3 and requests the first page of 20 entries.
				browsePlayerListPage = 0;
				weddingBlessListView = new PlayerListView(mainContext, (short) 527, 3);
				weddingBlessListView.setListener(this);
				this.setLayout(weddingBlessListView);
				friendListType = 3;
				World.doSend(World.requestBrowsePlayer((byte) 16,(byte) 0,(byte) browsePlayerListPage,(byte) 20, 0));
				setLoadingConnState(40);
			}
		}
	}

	public void processBlessMarryMenuLayout(TableView view, int action) {
		MainActivity.mainLayout.removeView(view);
		if (action == 1) {
			String name = view.getActionText();
			if (AndroidText.TEXT_BLESS_MARRY_PLAYER.equals(name)) {
				browsePlayerListPage = 0;
				// Blessing restarts paging at 0 before requesting the list; viewing one's own
				// blessings uses mode 1.
				World.doSend(World.requestBrowseApplyMarryList((byte) 0, 0));
				setLoadingConnState(50);
			} else if (AndroidText.TEXT_APPLY_BLESS_FROM_PLAYER.equals(name)) {
				// Registering for blessings sends the own player's id through xhome_register.
				World.controlUpdateCMD("xhome_register " + ((Player) World.myPlayer).id);
				setLoadingConnState(15);
			} else if (AndroidText.TEXT_VIEW_MY_BLESS.equals(name)) {
				World.doSend(World.requestBrowseApplyMarryList((byte) 1, -1));
				setLoadingConnState(50);
			}
		}
	}
	
	public void processApplyWeddingListLayout(PageListView view, int action) {
		if (action == 2) {
			closeAllLayout();
		} else if (action == 1) {
			int index = view.getCurrentIndex();
			PlayerWedding pw = (PlayerWedding) view.objects[index];
			// Only entries with status 0 can be applied for; any other status shows a
			// cannot-select tip. The view's id is passed to getConfirmInfo along with the entry.
			if (pw.status == 0) {
				int selectIndex = view.getId();
				MessageView msgView = MessageView.getConfirmMessage(mainContext,(short) 522,
						AndroidText.TEXT_APPLY_WEDDING, pw.getConfirmInfo(pw, selectIndex), true, null, 0);
				msgView.setListener(this);
				msgView.setObj(pw);
				MainActivity.mainLayout.addView(msgView);
			} else {
				alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_CANNOT_SELECT, false);
			}
		}
	}

	public void processApplyWeddingConfirmLayout(MessageView view, int action) {
		if (action == 2) {
			MainActivity.mainLayout.removeView(view);
		} else if (action == 1) {
			if (Common.needCheckSubPassword()) {
				doSubPasswordCheck();
				return;
			}
	        closeAllLayout();
			PlayerWedding pw = (PlayerWedding) view.getObj();
			// The wedding's map id and hour (cast to int) form the xwedding_apply command, sent
			// only after any sub-password check passes.
			World.controlUpdateCMD("xwedding_apply " + pw.mapID + " " + (int) pw.hour);
			setLoadingConnState(15);
			}
	}
	
	public void processAttendWeddingListLayout(PageListView view, int action) {
		if (action == 2) {
			closeAllLayout();
		} else if (action == 1) {
			int index = view.getCurrentIndex();
			// Unlike applying, any entry may be opened for attending; there is no status check
			// here.
			PlayerWedding pw = (PlayerWedding) view.objects[index];
			int selectIndex = view.getId();
			MessageView msgView = MessageView.getConfirmMessage(mainContext,(short) 523,
					AndroidText.TEXT_VIEW_WEDDING, pw.getConfirmInfo(pw, selectIndex), true, null, 0);
			msgView.setListener(this);
			msgView.setObj(pw);
			MainActivity.mainLayout.addView(msgView);
		}
	}

	public void processAttendWeddingConfirmLayout(MessageView view, int action) {
		if (action == 2) {
			MainActivity.mainLayout.removeView(view);
		} else if (action == 1) {
			PlayerWedding pw = (PlayerWedding) view.getObj();
			if (pw == null) {
				return;
			}
			closeAllLayout();
			// Attending queues a jump control to the wedding's map with its hour and the own
			// player's id. nextSyncTime is then cleared and a loading state is set.
			Control control = Control.create_JUMP((byte) -1, pw.hour, ((Player) World.myPlayer).id, (short) pw.mapID);
			Control.singleList.addElement(control);
			nextSyncTime = 0L;
			setLoadingConnState(12);
		}
	}
}
