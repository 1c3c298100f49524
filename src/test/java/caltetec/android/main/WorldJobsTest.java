package caltetec.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Color;
import android.view.View;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.alteto.quick.StartDriver;

import caltetec.android.view.Button_MMO2;
import caltetec.android.view.EventMissionView;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MatchView;
import caltetec.android.view.MessageView;
import caltetec.android.view.ShopView;
import caltetec.android.view.TableView;
import caltetec.android.view.WorldMapLayout;
import gameserver.State;

/**
 * The world's jobs as the user does them on the screen: walking by tapping the map, talking to the
 * Guard (text, shop, battle, his jump), the world map and its teleport, return to city and refreshing the
 * player's data, a friend's summons, dying and the ways to revive.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldJobsTest extends InTheWorld {
	/**
	 * A tap on the map walks the player there (the server follows the moves), on the map drawn as
	 * its tiles say, with the Guard drawn where he stands; a tap on the Guard walks up to him and opens his choices,
	 * while which a tap on the map doesn't move the player; his talk shows its text, his shop opens, and his fight
	 * starts the battle against the slime.
	 */
	@Test
	public void walkingAndTalkingToTheGuard() throws Exception {
		State.Chara me = enterWorld("walker", "Walker");
		tapCell(8, 8);
		app.expect("the walk to (8, 8)", () -> World.myPlayer.gx == 8 && World.myPlayer.gy == 8, 5000);
		app.expect("the moves on the server", () -> me.gx == 8 && me.gy == 8, 8000);
		int guard = app.cellColour(8, 4); // the Guard (his placeholder's orange) where he stands
		assertTrue(Integer.toHexString(guard), Color.red(guard) > 200 && Color.blue(guard) < 80);
		assertEquals(app.cellColour(3, 7), app.cellColour(3, 6)); // grass across the middle, as the map's tiles say
		assertEquals(app.cellColour(3, 0), app.cellColour(3, 15)); // stone along the bottom, as along the top
		assertNotEquals(app.cellColour(3, 6), app.cellColour(3, 15));

		TableView choices = talkToGuard();
		tapCell(5, 15);
		app.run(1000);
		assertEquals(5, World.myPlayer.gy);
		assertNotNull(app.find(TableView.class, v -> v == choices));
		choose(choices, TALK);
		app.expect("the Guard's talk", () -> text(app.root(), "The meadow is quiet today.") != null, 3000);
		ok();
		app.run(300);
		assertNull(app.find(EventMissionView.class, v -> true)); // talk is no mission: no mission panel stays

		choose(talkToGuard(), SHOP);
		app.expect("the Guard's shop", () -> app.front() instanceof ShopView, 5000);
		assertEquals(60, World.shopID);
		app.closeAll();

		choose(talkToGuard(), FIGHT);
		app.expect("the battle against the slime", () -> MainView.gStage >= MainView.STAGE_CONN_BATTLE && MainView.gStage <= MainView.STAGE_BATTLE_START, 5000);
		assertEquals(State.MONSTER_GROUP, World.battleMonsterGroup);
	}

	/**
	 * The world map and return to city are refused below their levels; the refresh
	 * brings the level the server holds; the transport item's teleport wants the item; the world map's forest is
	 * refused below its level, then its Enter teleports there; return to city brings the player back to the start
	 * map's spawn, and the Guard's jump takes him to the forest again.
	 */
	@Test
	public void worldMapTeleportReturnToCityAndTheGuardsJump() throws Exception {
		State.Chara me = enterWorld("rover", "Rover");
		app.tap(hudButton(4));
		alertCloses(app.activity.getString(R.string.LOWER_15_TO_MAP));
		more(7);
		alertCloses("You can return to town from level 5.");

		me.level = 15;
		me.hp = 40;
		MainLayout hud = app.find(MainLayout.class, v -> true);
		int views = hud.getChildCount();
		more(8);
		app.expect("the refreshed level", () -> World.myPlayer.level == 15, 5000);
		app.expect("the refreshed health", () -> World.myPlayer.get((byte) 0) == 40, 5000);
		app.run(300);
		// the HUD's top bar (portrait, level, bars) is built anew in place of the old one, not over it
		assertEquals(views, hud.getChildCount());
		int portraits = 0;
		for (int i = 0; i < hud.getChildCount(); i++) {
			portraits += hud.getChildAt(i).getId() == MainLayout.VIEW_ID_PLAYPROVIEW ? 1 : 0;
		}
		assertEquals(1, portraits);
		// the teleport with the transport item (the world map's confirm, which nothing opens) wants the item
		app.tap(hudButton(4));
		app.expect("the world map", () -> app.front() instanceof WorldMapLayout, 5000);
		((WorldMapLayout) app.front()).processLayoutAction(MessageView.getConfirmMessage(app.activity,
				WorldMapLayout.TYPE_WIN_CONFIRM, "", "", ""), 1);
		alertCloses(app.activity.getString(R.string.NO_TRAN_ITEM));
		enterForest();
		alertCloses(app.activity.getString(R.string.JUMP_LEVEL_LIMIT2, (byte) 20));
		assertEquals(State.START_MAP, World.map.mapID);

		app.tap(StartDriver.find(app.front(), View.class, v -> v.getId() == WorldMapLayout.VIEW_ID_BACK));
		me.level = 20;
		more(8);
		app.expect("the refreshed level", () -> World.myPlayer.level == 20, 5000);
		enterForest();
		app.expect("the forest", () -> MainView.gStage == MainView.STAGE_WORLD && World.map.mapID == 1001, 8000);
		assertEquals(3, World.myPlayer.gx);
		assertEquals(1001, me.mapId);

		more(7);
		app.expect("the city", () -> MainView.gStage == MainView.STAGE_WORLD && World.map.mapID == State.START_MAP, 8000);
		assertEquals(State.START_GX, World.myPlayer.gx);
		assertEquals(State.START_GY, World.myPlayer.gy);
		assertEquals(State.START_MAP, me.mapId);

		choose(talkToGuard(), FOREST);
		app.expect("the forest", () -> MainView.gStage == MainView.STAGE_WORLD && World.map.mapID == 1001, 8000);
		assertEquals(1001, me.mapId);
	}

	/** Opens the world map, taps the forest's point twice (select, then its details) and taps Enter. */
	private void enterForest() {
		if (!(app.front() instanceof WorldMapLayout)) {
			app.tap(hudButton(4));
		}
		app.expect("the world map", () -> app.front() instanceof WorldMapLayout, 5000);
		app.run(300);
		float x = (WorldMapLayout.offsetX + 160) * ViewDraw.SCREEN_WIDTH / 320f;
		float y = (WorldMapLayout.offsetY + 120) * ViewDraw.SCREEN_WIDTH / 320f;
		app.tap(MainActivity.mainView, x, y);
		app.run(300);
		app.tap(MainActivity.mainView, x, y);
		app.expect("the forest's details", () -> text(app.find(MessageView.class, v -> true),
				"A quiet forest") != null, 5000);
		ok();
	}

	/**
	 * A friend in the forest summons his friends; the call comes among the HUD's requests, and taking it
	 * teleports the player to where the friend stands. The match screen's "go to the match" takes him to the match
	 * area, drawn with its tiles and the player, whose way out leads back to the meadow.
	 */
	@Test
	public void aFriendsSummonsTeleportsThePlayerToHim() throws Exception {
		State.Chara me = enterWorld("buddy", "Buddy");
		OtherPlayer friend = new OtherPlayer(app.server, "Caller", 10);
		friend.chara.mapId = 1001;
		friend.chara.gx = 6;
		friend.chara.gy = 7;
		friend.command("xrelationadd_friend Buddy");
		friend.command("xinvitee_summon_req");
		app.expect("the friend's call among the requests", () -> hudButton(23) != null, 10000);
		app.tap(hudButton(23));
		app.expect("the requests", () -> app.find(TableView.class, v -> v.type == 69) != null, 3000);
		choose(app.find(TableView.class, v -> v.type == 69), 0);
		app.expect("the friend's forest", () -> World.map.mapID == 1001 && World.myPlayer.gx == 6
				&& World.myPlayer.gy == 7, 10000);
		assertEquals(1001, me.mapId);

		app.tap(hudButton(42));
		app.expect("the match screen", () -> app.front() instanceof MatchView, 3000);
		String go = app.activity.getString(R.string.GO_MATCH_BTN);
		app.tap(app.find(Button_MMO2.class, v -> go.equals(String.valueOf(v.returnText()).trim())));
		app.expect("the match area", () -> MainView.gStage == MainView.STAGE_WORLD && World.map.mapID == 3064 && World.myPlayer.gx == 12
				&& World.myPlayer.gy == 19, 10000);
		assertEquals(3064, me.mapId);
		app.run(300); // its first frames, which bring its cells where the finger finds them
		app.expect("the match area's tiles", () -> app.cellColour(3, 10) != app.cellColour(3, 23), 3000);
		assertEquals(app.cellColour(3, 10), app.cellColour(3, 20)); // grass inside, as the map's tiles say
		assertEquals(app.cellColour(3, 0), app.cellColour(3, 23)); // stone along the walls
		assertNotEquals(app.cellColour(11, 19), app.cellColour(12, 19)); // the player drawn where he stands
		tapCell(12, 16);
		app.expect("the way out's choice", () -> app.find(TableView.class, v -> true) != null, 8000);
		choose(app.find(TableView.class, v -> true), 0);
		app.expect("the meadow", () -> MainView.gStage == MainView.STAGE_WORLD && World.map.mapID == State.START_MAP, 8000);
	}

	/**
	 * A dead player's tap on the map asks how to revive. Here costs revive_money: without it the game
	 * asks to pay; in town brings him back to the start map's spawn; the HUD's return to city offers the revive
	 * item, which revives and is used up, and without one is refused; here with the money revives for it; once
	 * an NPC (the forest's shrine keeper) made his map the rebirth map, in town brings him there.
	 */
	@Test
	public void dyingAndReviving() throws Exception {
		State.Chara me = enterWorld("mortal", "Mortal");
		me.level = 5;
		me.money2 = 5;
		tapCell(8, 8);
		app.expect("the walk", () -> World.myPlayer.gy == 8, 5000);
		die(me);
		tapCell(5, 8);
		option(R.string.REVIVE_HERE);
		app.tap(dialogButton(574, true));
		assertNotNull(text(app.find(MessageView.class, v -> v.type == 575), "5"));
		app.tap(dialogButton(575, false));
		option(R.string.REVIVE_CITY);
		app.expect("the revival in town", () -> MainView.gStage == MainView.STAGE_WORLD && !World.myPlayer.isDead(), 8000);
		assertEquals(State.START_GY, World.myPlayer.gy);
		assertEquals(State.START_GY, me.gy);
		closeChoices();

		State.Item elixir = item(46010, "Phoenix feather", 29, 22, 1);
		elixir.power1 = 92;
		me.bag.add(elixir);
		die(me);
		more(7);
		option(R.string.REVIVE_ITEM);
		app.expect("the revival with the item", () -> MainView.gStage == MainView.STAGE_WORLD && !World.myPlayer.isDead(), 8000);
		assertTrue(me.bag.indexOf(elixir) < 0);
		assertNull(World.myPlayer.bag.getItem((short) 22));

		me.money2 = 100;
		die(me);
		more(7);
		option(R.string.REVIVE_ITEM);
		alertCloses(app.activity.getString(R.string.NO_RELIVE_ITEM));
		closeChoices();
		tapCell(5, 8);
		option(R.string.REVIVE_HERE);
		app.tap(dialogButton(574, true));
		app.expect("the revival here", () -> MainView.gStage == MainView.STAGE_WORLD && !World.myPlayer.isDead(), 8000);
		assertEquals(90, me.money2);
		assertEquals(90, World.myPlayer.money2);
		closeChoices();

		// the forest's shrine keeper makes the forest the rebirth map: back in the meadow, in town revives there
		choose(talkToGuard(), FOREST);
		app.expect("the forest", () -> MainView.gStage == MainView.STAGE_WORLD && World.map.mapID == 1001, 8000);
		npcShop(21);
		alertCloses(app.activity.getString(R.string.REBORN_MAP));
		app.expect("the rebirth map on the server", () -> me.rebornMap == 1001, 3000);
		app.npcChoice(12, 12, "To the meadow");
		app.expect("the meadow", () -> MainView.gStage == MainView.STAGE_WORLD && World.map.mapID == State.START_MAP, 8000);
		die(me);
		tapCell(5, 8);
		option(R.string.REVIVE_CITY);
		app.expect("the revival in the forest", () -> MainView.gStage == MainView.STAGE_WORLD && !World.myPlayer.isDead()
				&& World.map.mapID == 1001, 8000);
		assertEquals(1001, me.mapId);
	}

	/** The server's player dies (its health 0); the HUD's refresh tells the client. */
	private void die(State.Chara me) throws Exception {
		me.hp = 0;
		more(8);
		app.expect("death", () -> World.myPlayer.isDead(), 5000);
	}
}
