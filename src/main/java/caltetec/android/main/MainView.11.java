/*
 * Turns server replies into on-screen panels and routes panel events back into game actions. The
 * init methods take vectors from the network layer and push them into list views (social, mail,
 * empire, missions). Static page counters decide whether a reply replaces a list or is appended to
 * it. The process methods are per-form event handlers: event 2 closes the form, and event 1 acts
 * on its choice by opening a follow-up dialog, queuing a Control and calling World.controlUpdate,
 * or sending a chat command. Static fields carry the context, the page numbers and the gem slot
 * data between calls, so they must be set before the matching reply or event arrives.
 */
package caltetec.android.main;

import android.content.Context;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import caltetec.android.view.AllMissionView;
import caltetec.android.view.BuildingPanel;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.EmpireOverviewView;
import caltetec.android.view.EquipView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.ListView_MMO2;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MailListView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.PlayerListView;
import caltetec.android.view.SkillLayout;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;
import caltetec.android.view.WorldWarView;

public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutListener {
	/**
	 * Picks the list that initPlayerList fills: 1 or 2 the social view, 0 the mail friend list, 3
	 * the wedding bless list. Any other value, such as the initial -1, matches no branch, so the
	 * reply is dropped.
	 */
	public static int friendListType = -1; //[好友列表，黑名单等]
	public static Context mainContext;
	public static MainLayout mainLayout;
	/**
	 * weapon_slotPos, gem_slotPos and gem_power2 are read by processGemProtextionView to build the
	 * gem Control, so they must hold the current selection before that dialog reports an event.
	 */
	public static byte weapon_slotPos = 0;
	public static byte gem_slotPos = 0;
	public static byte gem_power2 = 0;
	/**
	 * Mail, player-browse and top-list pages replace the list when they are 0. Country and member
	 * pages replace it only when they are 1. Any other value appends.
	 */
	public static int mailboxPage = 0;
	public static int countryListPage = 1;
	public static int browsePlayerListPage = 0;
	public static int countryMemberListPage = 0;
	public static int topListPage = 0;
	/**
	 * Passed unchanged to socialView.addTopList with every top-list reply.
	 */
	public static String sortChoose = null;
	//商店类型
	public int shopCityChildType = 3;
	private MailListView mailListView = null;
	private PlayerListView mailFriendListView = null;
	private EmpireOverviewView empireOverviewView = null;
	private EmpireMemberListView empireMemberListView = null;
	private EmpireBuildingView empireBuildingView = null;
	private WorldWarView worldWarView = null;
	/**
	 * Written by processWorldWarListView on event 11 and read by both accept handlers, so those
	 * dialogs always act on the war picked last.
	 */
	WorldWar selectWar;

	public static SocialView socialView = null;
	public AllMissionView allMissionView;
	
	
	
	private PlayerListView weddingBlessListView = null;
	boolean run = false;
	/**
	 * Scroll offset that initSkillShopLayer restores on a freshly built skill layout.
	 */
	public int skillLayoutScollY = 0;

	/**
	 * Runs once per item result in a batch use: batchUseCount counts down, hasDoCount counts up
	 * and each result is appended to itemList. When the count reaches 1, the summary is shown and
	 * the batch state is reset. Example: starting from 3, the first call leaves 2 and writes
	 * header #1 with hasDoCount 1. The second call leaves 1, writes header #2, shows both entries
	 * and resets.
	 */
	void execUseBatchItems(String getItemText) {
		World.myPlayer.batchUseCount--;
		String tip5 = mainContext.getResources().getString(R.string.GET_ITEM_TIP);
		// Uses hasDoCount + 1 so the first result is numbered 1.
		String tip1 = tip5.replace("#1", (World.myPlayer.hasDoCount + 1) + "");
		// The blank separator goes only between entries, never before the first.
		if (World.myPlayer.itemList.length() > 0) {
			World.myPlayer.itemList.append("\n");
		}
		World.myPlayer.itemList.append("\n" + tip1 + ":" + "\n").append(getItemText);
		if (World.myPlayer.batchUseCount == 1) {
			if (World.myPlayer.hasDoCount > 0) {
				// Shown only when hasDoCount > 0, so a batch that reaches 1 on its first call
				// shows no summary.
				alertLayer("提示", World.myPlayer.itemList.toString(), false);
			}
			World.myPlayer.isBatchUse = false;
			World.myPlayer.itemList = new StringBuilder();
			World.myPlayer.hasDoCount = 0;

		} else {
			World.myPlayer.hasDoCount++;
		}
	}

	/**
	 * Builds a binding info dialog that lists one option per unbound item. Only hasBindMobile adds
	 * an option here. The form is posted through addHandler with what 38 rather than added
	 * directly, and args is attached to the form for its listener.
	 */
	private void initLantenorBindInfoMenu(boolean hasBindMobile, boolean hasBindEmail,
			final String[] args) {
		String state = Common.getText(R.string.LANTENOR_BINDED);
		String bindinfo = Common.getText(R.string.LANTENOR_BINDED);
		Vector vector = new Vector();
		if (!hasBindMobile) {
			vector.addElement(Common.getText(R.string.LANTENOR_BIND_MOBILE));
			state = Common.getText(R.string.LANTENOR_NOT_BINDED);
		}
		// state stays the bound text unless the mobile branch replaced it.
		String text = Common.getText(R.string.LANTENOR_BIND_INFO, state, bindinfo);
		String[] itemText = new String[vector.size()];
		vector.copyInto(itemText);
		MessageTableMix form = null;
		// Picks the getNormalView overload by option count. A count above 2 leaves form null, so
		// nothing is shown.
		if (vector.size() == 0) {
			form = MessageTableMix.getNormalView(mainContext, (short) 253, AndroidText.TEXT_LAKOOID_BIND, text, 0);
		} else if (vector.size() == 1) {
			form = MessageTableMix.getNormalView(mainContext, (short) 253, AndroidText.TEXT_LAKOOID_BIND, text, 0, itemText[0]);
		} else if (vector.size() == 2) {
			form = MessageTableMix.getNormalView(mainContext, (short) 253, AndroidText.TEXT_LAKOOID_BIND, text, 0, itemText);
		}
		if (form != null) {
			Message msg = addHandler.obtainMessage(38, form);
			form.setListener(this);
			form.setObj(args);
			addHandler.sendMessage(msg);
		}
	}

	public void initDailyMissionList(Vector missions, int level) {
		allMissionView.addDailyMissionList(missions, level);
	}

	public void initArenaPlayerList(Vector playerList, boolean isChallenger, int arenaTime, boolean isLearned) {
		socialView.addArenaList(playerList, isChallenger, arenaTime, isLearned);
	}

	public void initBrowseTopList(Vector topList, int columnCount, int topType) {
		if (topListPage == 0) {
			socialView.addTopList(topList, columnCount, topType, sortChoose, true);
		} else {
			socialView.addTopList(topList, columnCount, topType, sortChoose, false);
		}

	}

	public void initCountryListUI(Vector warList) {
		int len = warList.size();
		String[] colTitles = null;
		// Columns are time, attacker and defender, filled from startTime, ownerCountry and
		// endJoinTime.
		colTitles = new String[] { Common.getText(R.string.TIME), Common.getText(R.string.ATTECTER), Common.getText(R.string.DEFENDER), };

		// Widths scale from a 320-pixel reference. On a 480-wide screen the columns are 90, 180
		// and 180.
		int[] colWidth = new int[] { ViewDraw.SCREEN_WIDTH * 60 / 320, ViewDraw.SCREEN_WIDTH * 120 / 320, ViewDraw.SCREEN_WIDTH * 120 / 320, };

		String[][] contents = new String[len][3];
		for (int i = 0; i < len; i++) {
			WorldWar ww = (WorldWar) warList.elementAt(i);
			// A null entry is skipped, which leaves that row's cells null.
			if (ww == null) {
				continue;
			}
			contents[i][0] = ww.startTime;
			if (World.myPlayer.countryId == ww.requireWood) {
				contents[i][1] = Common.htmlColorString(ww.ownerCountry, 0xFF);
			} else {
				contents[i][1] = ww.ownerCountry;
			}
			contents[i][1] = ww.ownerCountry;
			// The attacker cell gets the red win suffix when requireRock equals requireWood.
			if (ww.requireRock == ww.requireWood) {
				contents[i][1] += Common.htmlColorString("(" + Common.getText(R.string.WIN) + ")", 0xFF0000);
			}
			if (World.myPlayer.countryId == ww.requireIron) {
				contents[i][2] = Common.htmlColorString(ww.endJoinTime, 0xFF);
			} else {
				contents[i][2] = ww.endJoinTime;
			}
			// The defender cell gets the win suffix when requireRock equals requireIron. Otherwise
			// winScore picks the accepted (1) or not-accepted suffix.
			if (ww.requireRock == ww.requireIron) {
				contents[i][2] += Common.htmlColorString("(" + Common.getText(R.string.WIN) + ")", 0xFF0000);
			}// 1-接受 0-未接受
			else if (ww.winScore == 1) {
				contents[i][2] += Common.htmlColorString("(" + Common.getText(R.string.ALREADY1) + Common.getText(R.string.ACCEPT) + ")", 0xFF0000);
			} else {
				contents[i][2] += Common.htmlColorString("(" + Common.getText(R.string.NO_1) + Common.getText(R.string.ACCEPT) + ")", 0xFF0000);
			}
		}

		// Copied in the same order as the rows, so the list's selected object is the war behind
		// the clicked row, as processCountryWarListView expects.
		WorldWar[] objs = new WorldWar[len];
		warList.copyInto(objs);
		ListView_MMO2 form = ListView_MMO2.returnFullList(MainView.mainContext, (short) 77, Common.getText(R.string.COUNTRY_WAR_LIST), colWidth, colTitles, contents, 0);
		if (form != null) {
			form.objects = objs;
			form.setListener(this);
			addLayout(form);
		}

	}

	/**
	 * Event 1 closes the form and requests war info type 2 or 3 depending on the chosen action
	 * text, then shows loading state 27. Any other action text only closes the form.
	 */
	public void processWorldWarInfoView(TableView form, int event) {
		if (event == 2) {
			MainActivity.mainLayout.removeView(form);
		} else if (event == 1) {
			MainActivity.mainLayout.removeView(form);
			String text = form.getActionText();
			if (Common.getText(R.string.WORLD_WAR_REVIEW).equals(text)) {
				World.doSend(World.requestBrowseWorldWarInfo((byte) 2, -1, null));
				setLoadingConnState(27);
			} else if (Common.getText(R.string.WORLD_WAR_NODE_INFO).equals(text)) {
				World.doSend(World.requestBrowseWorldWarInfo((byte) 3, -1, null));
				setLoadingConnState(27);
			}
		}
	}

	public void processWorldWarCountryList(ListView_MMO2 form, int event) {
		if (event == 2) {
			deleteLayout(form);
		}
	}

	public void processWorldWarListView(WorldWarView form, int event) {
		if (event == 2) {
			deleteLayout(form);
			form.clearAdapterData();
		} else if (event == 11) {
			// Events from any form other than the tracked worldWarView are ignored.
			if (worldWarView == null || worldWarView != form) {
				return;
			}

			// Stored before the king check, so selectWar changes even when the player may not
			// join.
			selectWar = worldWarView.getWorldWarSelected();
			if (selectWar == null) {
				return;
			}

			if (!World.myPlayer.isKingOfCountry(World.myPlayer.countryId)) {
				String info = Common.getText(R.string.ONLY_KING_JOIN_WAR);
				alertLayer(Common.getText(R.string.TIPS), info, false);
				return;
			}

			String text = Common.getText(R.string.WORLD_WAR_INFO, Common.htmlColorString(selectWar.mapName, 0xAE0E48), Common.htmlColorString(
					selectWar.startTime, 0xFF), Common.htmlColorString(selectWar.getRequireText(false), 0xFF0000), Common.htmlColorString(selectWar.mapName,
					0xAE0E48));
			// Dialog 80 shows the map, start time and requirement text of the chosen war.
			MessageView form2 = MessageView.getDialogMessage(MainView.mainContext, (short) 80, Common.getText(R.string.ACCEPT_WORLD_WAR), text, Common
					.getText(R.string.CMD_OK), true, true);
			if (form2 != null) {
				form2.setListener(MainActivity.mainView);
				MainActivity.mainLayout.addView(form2, MainActivity.mainLP);
			}

			return;
		}

	}

	public void processWorldWarAcceptConfirm(MessageView form, int event) {
		if (event == 2) {
			MainActivity.mainLayout.removeView(form);
		} else if (event == 1) {
			MainActivity.mainLayout.removeView(form);

			// When a sub-password check is due, it runs instead and the join command is not sent
			// on this confirm.
			if (Common.needCheckSubPassword()) {
				doSubPasswordCheck();
				return;
			}

			if (selectWar != null) {
				// Joins through a chat command made from the war's map ID and its date text.
				chatSendMessage("xjoinworldwar " + selectWar.warMapID + " " + selectWar.getWarDateText());
			}

			closeAllLayout();
			alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.CONTEST_WAR_JOIN_TIPS), false);
		}

	}

	/**
	 * On confirm, opens a second confirmation, id 81, naming the selected map. selectWar must be
	 * non-null by then because its mapName is read directly.
	 */
	public void processWorldWarAccept(MessageView form, int event) {
		if (event == 2) {
			MainActivity.mainLayout.removeView(form);
		} else if (event == 1) {
			MainActivity.mainLayout.removeView(form);
			String temp = Common.getText(R.string.CONFIRM) + Common.getText(R.string.ACCEPT_WORLD_WAR) + "(" + selectWar.mapName + ")?";
			MessageView form2 = MessageView.getConfirmMessage(mainContext, (short) 81, Common.getText(R.string.ACCEPT_WORLD_WAR), temp, true, null, 0);
			if (form2 != null) {
				form2.setListener(this);
				MainActivity.mainLayout.addView(form2, MainActivity.mainLP);
			}
		}

	}

	public void processIdentifySelectView(MessageTableMix form, int event) {
		if (form == null) {
			return;
		}
		if (event == 2) {
			MainActivity.mainLayout.removeView(form);
		}
		// Event 1 does nothing unless the action is the buy-scroll entry. That entry closes every
		// layout and opens the shop found at menu index 3.
		if (event == 1) {
			String action = Common.getText(R.string.GOTO_BUY_IDENTIFY_SCROLL);
			String nowaction = form.getActionText();
			if (action.equals(nowaction)) {
				closeAllLayout();
				shopCityChildType = 3;
				int shopID = Common.getShopIDByMenuIndex(false, 3);
				MainActivity.mainView.browseShop((short) shopID);
			}
		}
	}

	/**
	 * On confirm, queues a bag Control of type 16 for the Item attached to the form and shows
	 * loading state 15. A null item or a null Control ends the handler silently.
	 */
	public void processIdentifyConfirmView(MessageView form, int event) {
		if (form == null) {
			return;
		}
		if (event == 2) {
			MainActivity.mainLayout.removeView(form);
		} else if (event == 1) {
			MainActivity.mainLayout.removeView(form);
			Item item = (Item) form.getObj();
			if (item != null) {
				Control control = Control.create_BAG((byte) 16, (byte) 0, (byte) item.slotPos,
						((Player) World.myPlayer).id, item.id);
				if (control == null) {
					return;
				}
				MMO2LayOut top = getFirstLayout();
				// Type 18 is the player info view and type 34 its equip child. Only in that state
				// is EquipView flagged to show the identify result again.
				if (top != null && top.type == 18) {
					PlayerInfoView view = ((PlayerInfoView) top);
					if (view.currentLayoutchild != null && view.currentLayoutchild.type == 34) {
						EquipView ev = ((EquipView) view.currentLayoutchild);
						EquipView.isReShowidentify = true;
					}
				}
				Control.eventResult.addElement(control);
				World.controlUpdate(false, (byte) 4);
				setLoadingConnState(15);
			}
		}
	}

	public void processGemProtextionView(MessageTableMix form, int event) {
		// The form is removed for every event, before the action is checked.
		MainActivity.mainLayout.removeView(form);
		if (event == 1) {
			String text = form.getActionText();
			if (AndroidText.TEXT_GEM_PROTECTION_CONFIRM.equals(text)) {
				String info = AndroidText.TEXT_GEM_PROTECTION_TIPS3;
				// The follow-up confirm, id 545, is posted through addHandler with what 27 instead
				// of being added directly.
				MessageView view = MessageView.getConfirmMessage(mainContext, (short) 545, AndroidText.TEXT_PLEASE_CHOICE, info, true, null, 0);
				if (view != null) {
					view.setListener(MainActivity.mainView);
					Message msg = addHandler.obtainMessage(27, view);
					addHandler.sendMessage(msg);
				}
			} else if (AndroidText.TEXT_GEM_PROTECTION_ESC.equals(text)) {
				// Builds the gem Control from the static slot fields, with gem_power2 given both
				// as a byte and as a short.
				Control control = Control.create_GEM((byte) 0, weapon_slotPos, gem_slotPos, gem_power2, (short) (gem_power2), ((Player) World.myPlayer).id, (byte) 0);
				if (control == null) {
					return;
				}
				// shopID is reset to -1 before the update is sent.
				World.shopID = -1;
				EquipView.isReShowRecord = true;
				Control.eventResult.addElement(control);
				World.controlUpdate(false, (byte) 4);
				setLoadingConnState(15);
			}
		}
	}

	public void processWorldWarDetailView(MessageTableMix form, int event) {
		if (event == 2) {
			MainActivity.mainLayout.removeView(form);
		}

	}

	public void processGameHelpMessageView(MessageTableMix form, int event) {
		if (event == 2) {
			MainActivity.mainLayout.removeView(form);
		}
	}

	public void processCountryWarListView(ListView_MMO2 form, int event) {
		if (event == 2) {
			deleteLayout(form);
		} else if (event == 1) {
			// Event 1 ignores an empty selection or a non-WorldWar object, then shows that war's
			// detail in an alert.
			Object obj = form.getSelectedObj();
			if (obj == null) {
				return;
			}
			if (!(obj instanceof WorldWar)) {
				return;
			}
			WorldWar war = (WorldWar) obj;
			String title = Common.getText(R.string.VIEW_DETAIL);
			alertLayer(title, war.getCountryWarDetail(), false);
		}
	}

	public void initMailInbox(Vector v) {
		// A non-empty reply is stored in World.mailbox and shown. A null or empty reply clears the
		// mailbox and shows the no-mail alert, even for a later page.
		if (v != null && v.size() > 0) {
			World.mailbox = v;
			if (mailboxPage == 0) {
				mailListView.addMailsToList(v, true);
			} else {
				mailListView.addMailsToList(v, false);
			}
			return;
		}
		World.mailbox = null;
		String title = Common.getText(R.string.INFO);
		String text = Common.getText(R.string.NO_MAIL);
		alertLayer(title, text, false);
	}

	public void initPromotionList(Vector list) {
		if (socialView != null) {
			socialView.addPromotion(list);
		}
	}

	public void initPlayerList(Vector list) {
		// Page 0 replaces the target list and any other page appends. Targets that are still null
		// are skipped.
		if (browsePlayerListPage == 0) {
			if (friendListType == 1
					|| friendListType == 2) {
				if ((socialView != null)) {
					socialView.addPlayer(list, true);
				}
			} else if (friendListType == 0) {
				if ((mailFriendListView != null)) {
					mailFriendListView.addPlayersToList(list, true);
				}
			} else if(friendListType==3){
				if ((weddingBlessListView != null)) {
					weddingBlessListView.addPlayersToList(list, true);
				}
			}
		} else {
			if (friendListType == 1
					|| friendListType == 2) {
				if ((socialView != null)) {
					socialView.addPlayer(list, false);
				}
			} else if (friendListType == 0) {
				if ((mailFriendListView != null)) {
					mailFriendListView.addPlayersToList(list, false);
				}
			} else if(friendListType==3){
				if ((weddingBlessListView != null)) {
					weddingBlessListView.addPlayersToList(list, false);
				}
			}
		}
	}

	public void initCountriesList(Vector list, int[] extraInfos) {
		if (countryListPage == 1) {
			socialView.addCountry(list, extraInfos, true);
		} else {
			socialView.addCountry(list, extraInfos, false);
		}

	}

	/**
	 * Catalog 1 fills the overview, 2 the buildings and 3 the announcement. Other catalogs, or a
	 * target view that is null, are ignored.
	 */
	private void handleGetCountryInfo(byte catalog, Country country) {
		switch (catalog) {
		case 1:
			if (empireOverviewView != null) {
				empireOverviewView.setCountry(country);
			}
			break;
		case 2:
			if (empireBuildingView != null) {
				// The building model list is shared through a static field on BuildingPanel before
				// the building view is filled.
				BuildingPanel.buildInfoList = country.buildModelList;
				empireBuildingView.setBuilding(country.buildList);
			}
			break;
		case 3:
			if (empireOverviewView != null) {
				empireOverviewView.setAnnounce(country);
			}
			break;
		}
	}

	public void initCountryMemberList(Vector list) {
		if (countryMemberListPage == 1) {
			empireMemberListView.addMemberToList(list, true);
		} else {
			empireMemberListView.addMemberToList(list, false);
		}
	}
	
	
	/**
	 * Opens the player skill shop (45), or the pet skill shop (20) when controlType is 7.
	 */
	public void initSkillShopLayer(byte controlType)
	{
	  	int shopID = 45;
	  	Player player = (Player)World.myPlayer;
	  	// 7: pet skill shop
	  	if(controlType==7)
	  	{
	  		shopID = 20;
	  		player = (Player)player.pet;
	  		// With no pet, a placeholder Player of type 4 stands in so that the sell list can
	  		// still be built.
	  		if(player==null)
	  		{
	  			player = new Player();
	  			player.type = 4;
	  		}
	  	}
	  	Skill[] sellList = World.getShopSkillSellList(World.shopSkillList, player);
	  	final SkillLayout skillLayot = new SkillLayout(mainContext, (short) shopID, sellList, player);
	  	skillLayot.setListener(this);
	  	setLayout(skillLayot);
	  	// Restores the saved scroll offset 1000 ms later on a Timer thread, after the layout has
	  	// been set.
	  	TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				skillLayot.listLayout.setScrollY(skillLayoutScollY);
			}
		};
		Timer t = new Timer();
		t.schedule(task, 1000);	
		// The empty-shop toast is skipped while a tutorial is running.
		if(isLearntAllSkill(sellList))
		{
			if(!World.isTutorialDoing())
			{
				sendToastHandler(Common.getText(R.string.NO_SKILL_TO_LEARN));
			}
		}
	}
	
	/**
	 * Returns false at the first unlearnt skill. An empty array returns true, so a shop that sells
	 * nothing also triggers the toast.
	 */
	public boolean isLearntAllSkill(Skill[] skillList)
	{
		for(int i=0;i<skillList.length;i++)
		{
			if(!skillList[i].isLearnt)
			{
				return false;
			}
		}
		return true;
	}
}
