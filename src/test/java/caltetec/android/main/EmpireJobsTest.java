package caltetec.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alteto.quick.R;
import com.alteto.quick.StartDriver;

import caltetec.android.map.Building;
import caltetec.android.map.Map;
import caltetec.android.view.BuildingPanel;
import caltetec.android.view.EmpireBuildingView;
import caltetec.android.view.EmpireContributionView;
import caltetec.android.view.EmpireHomePageView;
import caltetec.android.view.EmpireMemberListView;
import caltetec.android.view.EmpireOverviewView;
import caltetec.android.view.MercenarySearchView;
import caltetec.android.view.MessageView;
import caltetec.android.view.TableView;
import gameserver.State;

/** The empire's jobs as the user does them in the world, Social's Empire page first. */
@RunWith(RobolectricTestRunner.class)
public class EmpireJobsTest extends InTheWorld {
	/** Hero at level 10, where the empires open. */
	private State.Chara enter(String shots) throws Exception {
		enterWorld(shots);
		State.Chara me = app.server.state.chara("Hero");
		me.level = 10;
		update(() -> World.myPlayer.level == 10);
		return me;
	}

	@Test
	public void anEmpireSearchedJoinedLeftOneFoundedAndDismissedAnInvitationTaken() throws Exception {
		State.Chara me = enter("empire");
		bob.command("xcountrycreate South");
		bob.command("xcountrynotice Welcome to the South");
		bob.command("xcountrybuild 1 53");
		OtherPlayer carl = new OtherPlayer(app.server, "Carl", 1);
		carl.command("xcountrycreate East");
		carl.command("xcountryupgrade 0");
		carl.command("xcountryenterfee 0 7 0");
		carl.chara.online = false;

		// the empires (Social): those with the building South has, South alone; the newest first, East; searched
		// by name: South; by level, East (its palace at level 2) before South, founded first; South's overview
		social();
		app.screen("empires");
		filter(EmpireHomePageView.class, 160, AndroidText.TEXT_FILTER_BY_BUILDING);
		menu(161);
		choose(Common.getText(R.string.BULDING_NAME_53));
		until("South alone", () -> text("South") != null && text("East") == null);
		filter(EmpireHomePageView.class, 160, AndroidText.TEXT_SORT_BY_NEWEST);
		until("East first", () -> first(EmpireHomePageView.class, "East"));
		filter(EmpireHomePageView.class, 160, AndroidText.TEXT_FILTER_BY_NAME);
		app.type(app.find(MessageView.class, v -> true).inputEditText, "Sou");
		tapText(Common.getText(R.string.CMD_OK));
		until("South alone", () -> text("South") != null && text("East") == null);
		filter(EmpireHomePageView.class, 160, Common.getText(R.string.SORT_BY_EMPIRE_LEVEL));
		until("East first", () -> first(EmpireHomePageView.class, "East"));
		app.tap(text("South"));
		shows(EmpireOverviewView.class);
		until("South's notice", () -> text("Welcome to the South") != null);
		app.screen("overview");

		// joined from its overview, then left (a citizen destroys nothing)
		tapText(AndroidText.TEXT_CHAT_JOIN_COUNTRY);
		alertCloses(AndroidText.TEXT_COMMIT_COUNTRY_APPLY_ENTER);
		sync("Hero in South", () -> World.myPlayer.countryId == bob.chara.countryId);
		social();
		assertNotNull(text(AndroidText.TEXT_RANK_CITIZEN));
		app.screen("citizen");
		tapText(AndroidText.TEXT_DESTROY);
		alertCloses(AndroidText.TEXT_EMPIRE_DISMISS_ERROR);
		tapText(AndroidText.TEXT_BETRAY);
		confirm();
		alertCloses(AndroidText.TEXT_ALREADY_LEAVE);
		sync("Hero out of South", () -> World.myPlayer.countryId == 0);
		back();

		// founding one: a name is needed, starting with a letter, of 8 letters at most
		social();
		EditText name = app.find(EditText.class, v -> true);
		String found = Common.getText(R.string.CREATE_COUNTRY_MENU);
		tapText(found);
		alertCloses(Common.getText(R.string.ERROR_EMPTY_COUNTRY_NAME));
		app.type(name, "9North");
		tapText(found);
		alertCloses(AndroidText.TEXT_NAME_START_ERROR);
		app.type(name, "Northland");
		tapText(found);
		alertCloses(Common.getText(R.string.CHAR_NAME_FAIL_8));
		app.type(name, "North");
		tapText(found);
		alertCloses("Request sent: Found empire North.");
		sync("Hero king of North", () -> World.myPlayer.countryRank == 4);
		assertEquals("North", World.myPlayer.countryName);

		// the king dismisses North
		social();
		app.screen("king");
		tapText(AndroidText.TEXT_DESTROY);
		confirm();
		alertCloses(AndroidText.TEXT_ALREADY_DISMISS);
		sync("North gone", () -> World.myPlayer.countryId == 0);

		// invited by South's king (his request in the HUD's list), Hero takes it: he is of South again
		control(bob, Control.create_REQ_JOIN_COUNTRY(bob.chara.id, World.myPlayer.id));
		sync("Bob's invitation", () -> !Control.reqList.isEmpty());
		hud(23);
		app.tap(app.find(TableView.class, v -> true).getViewByIndex(0));
		sync("Hero in South", () -> World.myPlayer.countryId == bob.chara.countryId);

		// East's row entered: its confirm names East's fee, which the jump takes
		social();
		until("East's row", () -> text("East") != null);
		ListView rows = StartDriver.find(app.find(EmpireHomePageView.class, v -> true), ListView.class, v -> true);
		app.tap(StartDriver.find(StartDriver.find(rows, View.class, v -> v.getParent() == rows && text(v, "East") != null),
				ImageView.class, v -> StartDriver.shows(v, R.drawable.icon_9)));
		int money2 = me.money2;
		until("the fee's confirm", () -> alertSays("0" + AndroidText.TEXT_GOLD + " 7" + AndroidText.TEXT_SILVER));
		confirm();
		until("on East's map", () -> Map.getCountryIDFormMapID(World.mapID) == carl.chara.countryId && MainView.gStage == MainView.STAGE_WORLD);
		assertEquals(money2 - 7, me.money2);
		update(() -> World.myPlayer.money2 == me.money2);
	}

	@Test
	public void aKingRanksHisMembersTakesContributionsBuildsAndHandsOnHisThrone() throws Exception {
		found(enter("king"));
		bob.command("xcountryjoin " + World.myPlayer.countryId);

		// a contribution to the treasury: the field takes no more than the player has
		social();
		tapText(AndroidText.TEXT_CONTRIBUTION);
		shows(EmpireContributionView.class);
		EditText silver = edits(app.find(EmpireContributionView.class, v -> true)).get(1);
		int money2 = World.myPlayer.money2;
		app.type(silver, String.valueOf(money2 + 100));
		assertEquals(String.valueOf(money2), silver.getText().toString());
		app.type(silver, "20");
		app.screen("contribution");
		app.tap(app.find(ImageView.class, v -> StartDriver.shows(v, R.drawable.ok_4_1)));
		sync("the contribution paid", () -> World.myPlayer.money2 == money2 - 20);

		// the members: Bob made a knight
		social();
		tapText(AndroidText.TEXT_EMPIRE_MEMBER);
		shows(EmpireMemberListView.class);
		until("the members", () -> text("Bob") != null && text("Hero") != null);
		app.tap(text("Bob"));
		menu(176);
		choose(Common.getText(R.string.UPGRADE_RANK) + " " + AndroidText.TEXT_RANK_KNIGHT);
		sync("Bob a knight", () -> bob.chara.countryRank == 3);
		// by level: Hero (10) before Bob (1); those online, Bob gone: Hero alone
		String[] levels = Common.getTextArray(R.array.EMPIRE_MEMBER_SEARCH_FILTER);
		filter(EmpireMemberListView.class, 179, levels[1]);
		until("Hero first", () -> first(EmpireMemberListView.class, "Hero"));
		bob.chara.online = false;
		filter(EmpireMemberListView.class, 179, levels[2]);
		until("Hero alone", () -> text("Hero") != null && text("Bob") == null);
		back();

		// the buildings: the palace stays; one built, upgraded, upgraded at once for its price, pulled down
		buildings();
		app.screen("buildings");
		row(0, R.drawable.icon_deletebuilding2);
		alertCloses(AndroidText.TEXT_CANNOT_PULLDOWN_PALACE);
		row(1, R.drawable.icon_build1);
		String hall = BuildingPanel.BUILDING_NAME[2];
		menu(167);
		choose(hall);
		menu(168);
		choose(Common.getText(R.string.SETUP_BUILDING));
		until("the cost", () -> alertSays(Common.getText(R.string.BUILDCOST)));
		confirm();
		alertCloses(AndroidText.TEXT_BUILDING_IS_BUILDING);
		built(hall + "(Lv1)");
		row(1, R.drawable.icon_lvup1);
		confirm();
		app.closeAlert();
		built(hall + "(Lv2)");
		row(1, R.drawable.icon_lvupa1);
		confirm();
		until("the price", () -> alertSays(Common.getCostText(Common.COST_QUICK_BUILD)));
		confirm();
		app.closeAlert();
		built(hall + "(Lv3)");
		until("the price paid", () -> World.myPlayer.money2 == money2 - 20 - 50);
		row(1, R.drawable.icon_deletebuilding1);
		confirm();
		alertCloses(AndroidText.TEXT_BUILDING_REMOVE_SUCCESS);
		built(Common.getText(R.string.NOBUILDING));
		back();

		// the throne handed on to Bob, once the word asked for is typed
		social();
		tapText(AndroidText.TEXT_EMPIRE_MEMBER);
		until("the members", () -> text("Bob") != null);
		passThrone("321");
		alertCloses(Common.getText(R.string.INPUT) + Common.getText(R.string.ERROR));
		passThrone("123");
		alertCloses(AndroidText.TEXT_APPLY_KING_CHANGED);
		sync("Bob king, Hero a citizen", () -> World.myPlayer.countryRank == 2);
		assertEquals(4, bob.chara.countryRank);
		back();

		// North's map (the "enter" of its row on the empire page, its fee confirmed), where a walk up to the palace
		// opens its menu: its NPC's row, whose choice runs the NPC's event (its talk)
		bob.command("xcountrybuild 1 52");
		bob.command("xcountryupgrade 1");
		social();
		app.tap(app.find(ImageView.class, v -> v.hasOnClickListeners() && StartDriver.shows(v, R.drawable.icon_9)));
		until("the fee's confirmation", () -> alert() != null);
		confirm();
		until("on North's map", () -> World.isInMyCountryMap() && MainView.gStage == MainView.STAGE_WORLD);
		app.screen("country-map");
		assertEquals("Palace herald", buildingMenu(0).getMenuTextByIndex(0));
		byte race = World.myPlayer.race; // the palace drawn at its place (its placeholder's red)
		assertEquals(0xffe62e2e, app.cellColour(Building.getGxGy(race, (byte) 0, (byte) 0),
				Building.getGxGy(race, (byte) 0, (byte) 1)));
		choose("Palace herald");
		choose(menu(11), 0); // the NPC's choices: its talk
		until("the herald's talk", () -> text("Long live the empire.") != null);
		app.screen("herald");
		ok();

		// the barracks Bob built at level 2: a row for the NPC of each level; the first's mercenaries
		TableView barracks = buildingMenu(1);
		app.screen("barracks");
		assertEquals("Drill sergeant", barracks.getMenuTextByIndex(0));
		assertEquals("Recruiter", barracks.getMenuTextByIndex(1));
		choose("Drill sergeant");
		choose(menu(11), 0); // his shop's branch before his talk
		shows(MercenarySearchView.class);
	}

	@Test
	public void aKingAcceptsAWarDeclaresOneListsThemAndJoinsTheWorldWar() throws Exception {
		State.Chara me = enter("war");
		found(me);
		bob.command("xcountrycreate South");

		// the declaration (the page's "declare war", its price confirmed) ends North's peace
		me.money1 = Common.COST_OPEN_COUNTRY[1];
		me.push("", 0, (byte) 0, "xfullupdate 1");
		sync("the money", () -> World.myPlayer.money1 == me.money1);
		social();
		tapText(AndroidText.TEXT_DECLARE);
		until("the price asked", () -> alertSays(Common.getCostText(Common.COST_OPEN_COUNTRY)));
		confirm();
		sync("the peace over", () -> text("North has declared war: its peace is over.") != null);
		until("the price paid", () -> World.myPlayer.money1 == 0);

		// South declares war on North: North's king accepts it from his empire's overview, paying its funds
		bob.send("c=DeclareWar&id=" + World.myPlayer.countryId + "&m1=0&m2=200");
		social();
		app.tap(app.find(TextView.class, v -> v.hasOnClickListeners() && v.getText().toString().contains("North")));
		shows(EmpireOverviewView.class);
		String details = Common.getText(R.string.VIEW_DETAIL);
		until("the war", () -> app.find(TextView.class, v -> v.hasOnClickListeners() && v.getText().toString().contains(details)) != null);
		app.screen("at-war");
		app.tap(app.find(TextView.class, v -> v.hasOnClickListeners() && v.getText().toString().contains(details)));
		app.run(300);
		confirm();
		until("the funds asked", () -> alertSays(Common.getText(R.string.CONFIRM_PAY_WAR)));
		confirm();
		alertCloses("accepted");

		// the empires' wars: South against North
		social();
		tapText(AndroidText.TEXT_EMPIRE_WAR);
		until("the wars", () -> text("South") != null && text("North") != null);
		app.screen("wars");
		back();

		// war on South declared from its overview: funds over the treasury or under both minimums refused; the
		// server refuses a second war
		social();
		app.tap(text("South"));
		shows(EmpireOverviewView.class);
		app.run(300);
		declare("0", "99999");
		alertCloses(Common.getText(R.string.COUNTRY_MONEY_NOT_ENOUGH));
		declare("0", "50");
		alertCloses(Common.getText(R.string.WAR_REQ_MONEY_LESS));
		declare("0", "200");
		alertCloses("at war already");

		// the world war: the king joins his empire to it
		social();
		tapText(AndroidText.TEXT_WORLD_WAR);
		until("the world war", () -> text("Frontier") != null);
		app.screen("world-war");
		app.tap(app.find(ImageView.class, v -> StartDriver.shows(v, R.drawable.ok_2_1)));
		app.run(300);
		confirm();
		confirm();
		alertCloses(Common.getText(R.string.CONTEST_WAR_JOIN_TIPS));
		until("the command sent", () -> World.msgBuffer.length() == 0 && !World.isConnBusy());
		social();
		tapText(AndroidText.TEXT_WORLD_WAR);
		until("North in the world war", () -> World.myWorldWarID == World.worldWarList.get(0).warMapID);
	}

	/**
	 * Walks up to the building at place pos (its place for the country's race, Building.getGxGy), a stretch the
	 * screen shows at a time, until its menu shows; the HUD's missions list, which covers the map's right, folded
	 * first.
	 */
	private TableView buildingMenu(int pos) {
		if (MainView.isminitap) {
			hud(27);
		}
		byte race = World.myPlayer.race;
		int gx = Building.getGxGy(race, (byte) pos, (byte) 0), gy = Building.getGxGy(race, (byte) pos, (byte) 1);
		while (app.find(TableView.class, v -> v.type == 59) == null) {
			int x = World.myPlayer.gx + Math.max(-5, Math.min(5, gx - World.myPlayer.gx));
			int y = World.myPlayer.gy + Math.max(-5, Math.min(5, gy - World.myPlayer.gy));
			tapCell(x, y);
			until("a stretch walked", () -> World.myPlayer.gx == x && World.myPlayer.gy == y
					|| app.find(TableView.class, v -> v.type == 59) != null);
		}
		return menu(59);
	}

	/** Bob's row on the members' page, its menu's "pass the throne", the word typed, OK. */
	private void passThrone(String word) {
		app.tap(text("Bob"));
		menu(176);
		choose(Common.getText(R.string.KING_PASS));
		app.type(app.find(MessageView.class, v -> true).inputEditText, word);
		tapText(Common.getText(R.string.CMD_OK));
	}

	/** On a country's overview: war declared (its confirmation), with these funds. */
	private void declare(String money1, String money2) {
		tapText(Common.getText(R.string.COUNTRY_PK));
		confirm();
		MessageView funds = app.find(MessageView.class, v -> v.inputEditText2 != null);
		app.type(funds.inputEditText, money1);
		app.type(funds.inputEditText2, money2);
		tapText(Common.getText(R.string.CMD_OK));
	}

	/** The screen's filter, then that row of its menu (of that type). */
	private void filter(Class<? extends View> screen, int type, String row) {
		app.tap(StartDriver.find(app.find(screen, v -> true), TextView.class,
				v -> v.hasOnClickListeners() && v.getText().toString().contains(AndroidText.TEXT_FILTER)));
		menu(type);
		choose(row);
	}

	/** Whether the first row of the screen's list shows that name. */
	private boolean first(Class<? extends View> screen, String name) {
		ListView rows = StartDriver.find(app.find(screen, v -> true), ListView.class, v -> v.getChildCount() > 0);
		return rows != null && StartDriver.find(rows.getChildAt(0), TextView.class, v -> v.getText().toString().contains(name)) != null;
	}

	/** The game's menu of that type, once it is in front. */
	private TableView menu(int type) {
		until("menu " + type, () -> app.find(TableView.class, v -> true) != null && app.find(TableView.class, v -> true).type == type);
		return app.find(TableView.class, v -> true);
	}

	/** Social, the empire's buildings. */
	private void buildings() {
		social();
		tapText(AndroidText.TEXT_EMPIRE_BUILDING);
		shows(EmpireBuildingView.class);
		app.run(300);
	}

	/** Taps the button showing that image in row i of the buildings. */
	private void row(int i, int image) {
		ListView rows = StartDriver.find(app.find(EmpireBuildingView.class, v -> true), ListView.class, v -> true);
		app.tap(StartDriver.find(rows.getChildAt(i), ImageView.class, v -> StartDriver.shows(v, image)));
		app.run(300);
	}

	/** Once the command went with a sync, the buildings show that text in row 1. */
	private void built(String text) {
		until("the command sent", () -> World.msgBuffer.length() == 0 && !World.isConnBusy());
		buildings();
		ListView rows = StartDriver.find(app.find(EmpireBuildingView.class, v -> true), ListView.class, v -> true);
		until(text, () -> StartDriver.find(rows.getChildAt(1), TextView.class, v -> text.equals(v.getText().toString())) != null);
	}

	/** The player founds North (the command the empire page's button sends), its king. */
	private void found(State.Chara me) {
		MainView.chatSendMessage(Common.getText(R.string.CMD_COUNTRY_CREATE) + " North");
		sync("Hero king of North", () -> World.myPlayer.countryRank == 4);
	}

	/** The HUD's social button (unless its page is in front): the empire page. */
	private void social() {
		if (app.find(EmpireHomePageView.class, v -> true) == null) {
			hud(20);
		}
		shows(EmpireHomePageView.class);
		app.run(300);
	}
}
