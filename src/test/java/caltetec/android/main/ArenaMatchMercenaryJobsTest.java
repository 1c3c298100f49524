package caltetec.android.main;

import static caltetec.android.main.CombatJobsTest.button;
import static caltetec.android.main.CombatJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.alteto.quick.R;
import com.alteto.quick.StartDriver;

import caltetec.android.view.ArenaView;
import caltetec.android.view.SocialView;
import gameserver.State;

/**
 * The competition jobs in the world, as the user does them: the arena (Social's Arena page), matches, and
 * mercenaries, with another player on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp", shadows = AndroidTabHost.class)
public class ArenaMatchMercenaryJobsTest {
	@Test
	public void theArenaIsJoinedAndTheRivalAboveBeaten() throws Exception {
		StartDriver app = new StartDriver(0, null);
		try {
			app.launch();
			OtherPlayer rival = new OtherPlayer(app.server, "Rival", 12);
			rival.send("c=Arena&o=1");
			CombatJobsTest.enter(app, "champion");
			State.Chara hero = app.server.state.chara("Hero");
			// below the join level the arena shows its ranks but offers no joining
			openArena(app);
			assertNotNull(text(app, "Rival"));
			assertNull(text(app, app.activity.getString(R.string.JOIN_ARENA)));
			back(app);
			hero.level = 12;
			hero.push("", 0, (byte) 0, "xfullupdate 1");
			app.expect("level 12", () -> World.myPlayer.level == 12, 10000);

			openArena(app);
			app.tap(text(app, app.activity.getString(R.string.JOIN_ARENA)));
			app.expect("the ranks to challenge", () -> MainView.isAlreadyEnroll && MainView.arenaRequestType == 2
					&& MainView.loadingConnState == 0 && app.find(ArenaView.class, v -> true) != null
					&& list(app).getChildCount() > 0, 5000);
			assertEquals(2, MainView.arenaMyTeamList.get(0).rank);
			// the challenge, settled at once: the winner from below takes the rank, the fight is in the records
			app.tap(StartDriver.find(list(app).getChildAt(0), ImageView.class, v -> v.isClickable()));
			app.expect("the records", () -> MainView.arenaRequestType == 3 && MainView.loadingConnState == 0, 5000);
			assertEquals(1, MainView.arenaMyTeamList.get(0).rank);
			assertEquals(4, MainView.arenaMyTeamList.get(0).chaCount);
			assertEquals(10, hero.exp);
			app.expect("the fight in the records", () -> text(app, "You challenged Rival") != null, 3000);
			// the rankings
			arenaTab(app, 2);
			assertEquals("Hero", ((ArenaPlayer) MainView.recordresult.get(0)).name);
			assertEquals("Rival", ((ArenaPlayer) MainView.recordresult.get(1)).name);
			// a challenge bought, its price confirmed
			int money2 = hero.money2;
			app.tap(text(app, app.activity.getString(R.string.ARENA_ADD)));
			app.tap(text(app, AndroidText.TEXT_OK));
			app.expect("the challenge bought", () -> MainView.arenaMyTeamList.get(0).chaCount == 5, 5000);
			assertEquals(money2 - 10, hero.money2);
			// the setup: the skill for arena fights is kept; with no pet, the pet's skills are refused
			arenaTab(app, 3);
			app.tap(StartDriver.find(app.find(ArenaView.class, v -> true), ImageView.class, v -> v.getId() == 0 && v.isClickable()));
			app.tap(text(app, "Strike"));
			app.expect("the arena skill", () -> MainView.skillListInArena[0] == 1 && MainView.loadingConnState == 0, 5000);
			app.run(300);
			app.tap(StartDriver.find(app.find(ArenaView.class, v -> true), ImageView.class, v -> v.getId() == 4 && v.isClickable()));
			app.expect("no pet", () -> text(app, app.activity.getString(R.string.ARENA_NO_PET_TIPS)) != null, 2000);
			app.closeAlert();
		} finally {
			app.stop();
		}
	}

	/** The HUD's Social screen, its Arena page. */
	private static void openArena(StartDriver app) {
		app.tap(button(app, 20));
		app.expect("the social screen", () -> app.front() instanceof SocialView, 3000);
		app.find(TabHost.class, v -> true).setCurrentTab(SocialView.TITLE_ARENA);
		app.expect("the arena", () -> app.find(ArenaView.class, v -> true) != null && MainView.loadingConnState == 0, 3000);
		app.run(300);
	}

	/** The arena's page tab (0 challenge, 1 records, 2 rankings, 3 setup), as its list comes. */
	private static void arenaTab(StartDriver app, int tab) {
		app.expect("the arena's page loaded", () -> !MainView.istab && MainView.loadingConnState == 0, 3000);
		StartDriver.find(app.find(ArenaView.class, v -> true), TabHost.class, v -> true).setCurrentTab(tab);
		app.expect("the arena's page " + tab, () -> MainView.arenaRequestType == tab + 2 && MainView.loadingConnState == 0, 3000);
		app.run(200);
	}

	private static ListView list(StartDriver app) {
		return StartDriver.find(app.find(ArenaView.class, v -> true), ListView.class, v -> true);
	}

	/** The Back of the screen in front. */
	static void back(StartDriver app) {
		app.tap(app.find(View.class, v -> v.isClickable() && StartDriver.shows(v, R.drawable.but_8_1)));
	}
}
