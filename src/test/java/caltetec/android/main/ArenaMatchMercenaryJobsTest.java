package caltetec.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;

import com.alteto.quick.R;
import com.alteto.quick.StartDriver;

import caltetec.android.view.AlchemistView;
import caltetec.android.view.ArenaView;
import caltetec.android.view.Button_MMO2;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MatchReportListView;
import caltetec.android.view.MatchView;
import caltetec.android.view.MercenaryRentView;
import caltetec.android.view.MercenarySearchView;
import caltetec.android.view.OBLayout;
import caltetec.android.view.PageListView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.SocialView;
import gameserver.State;

/**
 * The competition jobs in the world, as the user does them: the arena (Social's Arena page), matches, and
 * mercenaries, with another player on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidTabHost.class)
public class ArenaMatchMercenaryJobsTest extends InTheWorld {
	@Test
	public void theArenaIsJoinedAndTheRivalAboveBeaten() throws Exception {
		launch("champion");
		OtherPlayer rival = new OtherPlayer(app.server, "Rival", 12);
		rival.send("c=Arena&o=1");
		State.Chara hero = app.enterAsNewPlayer("champion", "Hero");
		// below the join level the arena shows its ranks but offers no joining
		openArena();
		assertNotNull(text("Rival"));
		assertNull(text(app.activity.getString(R.string.JOIN_ARENA)));
		back();
		hero.level = 12;
		update(() -> World.myPlayer.level == 12);

		openArena();
		app.tap(text(app.activity.getString(R.string.JOIN_ARENA)));
		app.expect("the ranks to challenge", () -> MainView.isAlreadyEnroll && MainView.arenaRequestType == 2
				&& MainView.loadingConnState == 0 && app.find(ArenaView.class, v -> true) != null
				&& list().getChildCount() > 0, 5000);
		assertEquals(2, MainView.arenaMyTeamList.get(0).rank);
		// the challenge, settled at once: the winner from below takes the rank, the fight is in the records
		app.tap(StartDriver.find(list().getChildAt(0), ImageView.class, v -> v.isClickable()));
		app.expect("the records", () -> MainView.arenaRequestType == 3 && MainView.loadingConnState == 0, 5000);
		assertEquals(1, MainView.arenaMyTeamList.get(0).rank);
		assertEquals(4, MainView.arenaMyTeamList.get(0).chaCount);
		assertEquals(10, hero.exp);
		app.expect("the fight in the records", () -> text("You challenged Rival") != null, 3000);
		// the rankings
		arenaTab(2);
		assertEquals("Hero", ((ArenaPlayer) MainView.recordresult.get(0)).name);
		assertEquals("Rival", ((ArenaPlayer) MainView.recordresult.get(1)).name);
		// a challenge bought for the price its confirmation names; the cool-down cleared for its minutes left
		int money2 = hero.money2;
		app.tap(text(app.activity.getString(R.string.ARENA_ADD)));
		assertNotNull(text("Buy one more arena challenge for 10 silver?"));
		app.tap(text(AndroidText.TEXT_OK));
		app.expect("the challenge bought", () -> MainView.arenaMyTeamList.get(0).chaCount == 5
				&& MainView.loadingConnState == 0, 5000);
		assertEquals(money2 - 10, hero.money2);
		assertEquals(hero.money2, World.myPlayer.money2);
		app.run(300);
		app.tap(text(app.activity.getString(R.string.ARENA_CLEAN)));
		assertNotNull(text("Clear the challenge cooldown for 10 silver?"));
		app.tap(text(AndroidText.TEXT_OK));
		app.expect("the cool-down cleared", () -> MainView.arenaMyTeamList.get(0).lastChaTime == 0
				&& MainView.loadingConnState == 0 && list().getChildCount() > 0, 5000);
		assertEquals(money2 - 20, hero.money2);
		assertEquals(hero.money2, World.myPlayer.money2);
		app.run(300);
		// the rival, now above the player's level, wins the next challenge: the records say it was lost
		rival.chara.level = 20;
		app.tap(StartDriver.find(list().getChildAt(0), ImageView.class, v -> v.isClickable()));
		app.expect("the lost fight in the records", () -> MainView.arenaRequestType == 3
				&& text("Rival，" + app.activity.getString(R.string.ARENA_LOSE)) != null, 5000);
		// the setup: the skill for arena fights is kept; with no pet, the pet's skills are refused
		arenaTab(3);
		app.tap(StartDriver.find(app.find(ArenaView.class, v -> true), ImageView.class, v -> v.getId() == 0 && v.isClickable()));
		app.tap(text("Strike"));
		app.expect("the arena skill", () -> MainView.skillListInArena[0] == 1 && MainView.loadingConnState == 0, 5000);
		app.run(300);
		app.tap(StartDriver.find(app.find(ArenaView.class, v -> true), ImageView.class, v -> v.getId() == 4 && v.isClickable()));
		app.expect("no pet", () -> text(app.activity.getString(R.string.ARENA_NO_PET_TIPS)) != null, 2000);
		app.closeAlert();
		// the arena's shop (its button, a compose shop): an elixir made there for its money2; its close leads back
		app.tap(text(app.activity.getString(R.string.ARENA_SHOP)));
		app.expect("the arena's shop", () -> app.front() instanceof AlchemistView && app.front().type == 197, 5000);
		app.run(300);
		app.tap(((ViewGroup) ((AlchemistView) app.front()).lvItem.getChildAt(0)).getChildAt(0));
		app.run(300);
		tapText(AndroidText.TEXT_COMPOSE);
		app.run(300);
		tapText(AndroidText.TEXT_OK);
		app.expect("the elixir made", () -> World.myPlayer.bag.getBagItemSize(46002) == 1, 3000);
		assertEquals(money2 - 40, hero.money2);
		app.closeAlert();
		app.tap(button(AlchemistView.VIEW_ID_GUILD_CLOSE));
		app.expect("the arena again", () -> app.find(ArenaView.class, v -> true) != null, 5000);
		// the Social screen closed with its close
		back();
	}

	@Test
	public void aMatchIsSignedUpForAndItsDrawWatched() throws Exception {
		launch("contender");
		OtherPlayer rival = new OtherPlayer(app.server, "Rival", 12);
		rival.command("xapplymatch 1");
		new OtherPlayer(app.server, "Second", 12).command("xapplymatch 1");
		State.Chara hero = app.enterAsNewPlayer("contender", "Hero");
		// the HUD's Match, its sign-up page (the match table an NPC's shop 43 opens too): the matches of the day
		app.tap(button(42));
		app.expect("the match screen", () -> app.front() instanceof MatchView, 3000);
		app.tap(app.find(Button_MMO2.class, v -> v.isClickable() && StartDriver.shows(v, R.drawable.but_xuexijineng)));
		app.expect("the matches", () -> app.find(PageListView.class, v -> true) != null && text("1-30") != null, 3000);
		app.tap(text("1-30"));
		app.tap(text(AndroidText.TEXT_APPLY_FIGHT_MEETING));
		app.tap(button(4003));
		app.expect("the sign-up paid", () -> hero.money2 == 100 - 10 && World.myPlayer.money2 == hero.money2, 5000);
		// the match starts with its draw: the first two signed up face each other (the third waits), and their
		// fight is watched (both fighters on the battle screen), then left for the world
		app.tap(text("1-30"));
		app.tap(text(AndroidText.TEXT_VIEW_FIGHT_MEETING_REPORT));
		app.expect("the draw", () -> app.find(MatchReportListView.class, v -> true) != null, 3000);
		assertNotNull(text("Rival"));
		assertNotNull(text("Second"));
		app.tap(app.find(LinearLayout.class, v -> v.isClickable() && v.getId() == 0));
		app.tap(button(4003));
		app.expect("the fight watched", () -> MainView.gStage == MainView.STAGE_BATTLE_POLL && app.front() instanceof OBLayout, 5000);
		assertEquals("Rival", World.battleModelList[5].name);
		assertEquals("Second", World.battleModelList[15].name);
		back();
		app.expect("the world", () -> MainView.gStage == MainView.STAGE_WORLD && !World.isBattleOb(), 10000);
		// the Match's cross-server PK page (what an NPC of icon 8142 sends too): its sign-up is taken
		app.tap(button(42));
		app.expect("the match screen", () -> app.front() instanceof MatchView, 3000);
		tab(MatchView.CROSS_REALM_PK);
		app.tap(app.find(Button_MMO2.class, v -> v.isClickable()
				&& app.activity.getString(R.string.REGISTRATION_BTN).equals(String.valueOf(v.returnText()).trim())));
		sync("the sign-up at the server", () -> hero.pkServer);
		hud(12);
		until("its answer in the chat", () -> text("You signed up for the cross-server PK.") != null);
	}

	@Test
	public void aMercenaryIsHiredJoinsAndIsLetGo() throws Exception {
		launch("employer");
		OtherPlayer rival = new OtherPlayer(app.server, "Rival", 12);
		State.Chara merc = app.server.state.newChara(app.server.state.account("rival"), "Merc", (byte) 1, (byte) 1,
			(byte) 0, (byte) 2);
		rival.command("xrentplayer " + merc.id + " -1 -1 -1 -1 0 10 0 " + Common.byteToHex(Common.stringToUTF("Strong", true)));
		State.Chara hero = app.enterAsNewPlayer("employer", "Hero");
		// the mercenary market (the Broker's shop 42): a search, the rival's character for hire, hired
		npcShop(42);
		app.expect("the search", () -> app.front() instanceof MercenarySearchView && app.find(ImageView.class,
				v -> v.isClickable() && v.getLeft() == 264 && v.getTop() == 427) != null, 3000);
		app.tap(app.find(ImageView.class, v -> v.isClickable() && v.getLeft() == 264 && v.getTop() == 427));
		app.expect("the mercenaries for hire", () -> text("Merc") != null, 3000);
		app.tap(text("Merc"));
		app.tap(text(AndroidText.TEXT_HIRE_MERCENARY_CONFIM));
		app.tap(button(4003));
		app.expect("the hire paid", () -> hero.money2 == 100 - 10 && World.myPlayer.money2 == hero.money2, 5000);
		assertEquals("the hired character earns its price, less the tax", 100 + 10 * 90 / 100, merc.money2);
		back();
		back();

		// the player's mercenaries (the player info's soldier page): it joins the team, then is let go
		app.tap(button(55555));
		app.expect("the player's info", () -> app.front() instanceof PlayerInfoView, 3000);
		PlayerInfoView info = (PlayerInfoView) app.front();
		info.setCurrentPanel(PlayerInfoView.PLAYER_SOLDIER);
		app.expect("the hired ones", () -> text("Merc") != null, 3000);
		app.run(300);
		app.tap(text("Merc"));
		app.tap(text(AndroidText.TEXT_JOIN));
		app.expect("in the team", () -> MainView.hasBattleSoldier(), 3000);
		app.tap(text("Merc"));
		app.tap(text(AndroidText.TEXT_CANCEL_RENT));
		app.tap(button(4003));
		app.expect("let go", () -> !MainView.hasBattleSoldier() && text("Merc") == null
				&& MainView.loadingConnState == 0, 3000);
		info.setCurrentPanel(PlayerInfoView.PLAYER_SOLDIER);
		app.expect("the hired ones, asked again", () -> MainView.loadingConnState == 0, 3000);
		app.run(300);
		assertNull(text("Merc"));
		back();
	}

	@Test
	public void aCharacterOfTheAccountIsHiredOutAndTakenBack() throws Exception {
		enterWorld("landlord", "Hero");
		app.server.state.newChara(app.server.state.account(World.username), "Alt", (byte) 1, (byte) 1, (byte) 0,
				(byte) 2);
		// hiring out (the Broker's shop 40): the character chosen, confirmed
		npcShop(40);
		app.expect("the hire-out screen", () -> app.front() instanceof MercenaryRentView, 3000);
		app.run(300);
		app.tap(app.find(ImageView.class, v -> v.isClickable() && v.getId() == 0));
		app.tap(text("Alt"));
		app.expect("the character's details", () -> MainView.loadingConnState == 0, 3000);
		app.run(300);
		assertNotNull(text(AndroidText.TEXT_RENT_MONEY + ":10 ")); // the hire price starts at the lowest, 10
		app.tap(app.find(ImageView.class, v -> v.isClickable() && StartDriver.shows(v, R.drawable.ok_4_1)));
		app.tap(button(4003));
		app.expect("hired out", () -> MainView.loadingConnState == 0 && app.front() instanceof MainLayout, 3000);
		// the characters hired out (the Broker's shop 41): it is there, and is taken back
		npcShop(41);
		app.expect("the characters hired out", () -> text("Alt") != null, 3000);
		app.run(300);
		app.tap(text("Alt"));
		app.tap(text(AndroidText.TEXT_CANCEL_RENT));
		app.expect("taken back", () -> MainView.loadingConnState == 0 && app.front() instanceof MainLayout, 3000);
		npcShop(41);
		app.expect("the characters hired out, asked again", () -> MainView.loadingConnState == 0, 3000);
		app.run(300);
		assertNull(text("Alt"));
		back();
	}

	/** The HUD's Social screen, its Arena page. */
	private void openArena() {
		app.tap(button(20));
		app.expect("the social screen", () -> app.front() instanceof SocialView, 3000);
		app.find(TabHost.class, v -> true).setCurrentTab(SocialView.TITLE_ARENA);
		app.expect("the arena", () -> app.find(ArenaView.class, v -> true) != null && MainView.loadingConnState == 0, 3000);
		app.run(300);
	}

	/** The arena's page tab (0 challenge, 1 records, 2 rankings, 3 setup), as its list comes. */
	private void arenaTab(int tab) {
		app.expect("the arena's page loaded", () -> !MainView.istab && MainView.loadingConnState == 0, 3000);
		StartDriver.find(app.find(ArenaView.class, v -> true), TabHost.class, v -> true).setCurrentTab(tab);
		app.expect("the arena's page " + tab, () -> MainView.arenaRequestType == tab + 2 && MainView.loadingConnState == 0, 3000);
		app.run(200);
	}

	private ListView list() {
		return StartDriver.find(app.find(ArenaView.class, v -> true), ListView.class, v -> true);
	}
}
