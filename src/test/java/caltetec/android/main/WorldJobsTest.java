package caltetec.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.alteto.quick.StartDriver;

import caltetec.android.map.Map;
import caltetec.android.view.Button_MMO2;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.ShopView;
import caltetec.android.view.TableView;
import caltetec.android.view.WorldMapLayout;
import gameserver.State;

/**
 * The world's jobs as the user does them on the screen (jobs 27-33): walking by tapping the map, talking to the
 * Guard (text, shop, battle, his jump), the world map and its teleport, return to city and refreshing the
 * player's data, a friend's summons, dying and the ways to revive.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class WorldJobsTest {
	/** The Guard's choices, in the order his event lists them. */
	static final int FIGHT = 0, MISSION = 1, SHOP = 2, FOREST = 3, TALK = 4;

	private final StartDriver app = new StartDriver(0, null);

	@After
	public void stop() {
		app.stop();
	}

	/**
	 * Jobs 27 and 29: a tap on the map walks the player there (the server follows the moves); a tap on the Guard
	 * walks up to him and opens his choices, while which a tap on the map doesn't move the player; his talk shows
	 * its text, his shop opens, and his fight starts the battle against the slime.
	 */
	@Test
	public void walkingAndTalkingToTheGuard() throws Exception {
		State.Chara me = enterWorld("Walker");
		tapCell(8, 8);
		app.expect("the walk to (8, 8)", () -> World.myPlayer.gx == 8 && World.myPlayer.gy == 8, 5000);
		app.expect("the moves on the server", () -> me.gx == 8 && me.gy == 8, 8000);

		TableView choices = talkToGuard();
		tapCell(5, 15);
		app.run(1000);
		assertEquals(5, World.myPlayer.gy);
		assertNotNull(app.find(TableView.class, v -> v == choices));
		choose(choices, TALK);
		app.expect("the Guard's talk", () -> text(app.root(), "The meadow is quiet today.") != null, 3000);
		ok();
		app.run(300);

		choose(talkToGuard(), SHOP);
		app.expect("the Guard's shop", () -> app.front() instanceof ShopView, 5000);
		assertEquals(60, World.shopID);
		MainActivity.mainView.closeAllLayout();
		app.run(300);

		choose(talkToGuard(), FIGHT);
		app.expect("the battle against the slime", () -> MainView.gStage >= 20 && MainView.gStage <= 28, 5000);
		assertEquals(State.MONSTER_GROUP, World.battleMonsterGroup);
	}

	/**
	 * Jobs 30, 31 and 29's jump: the world map and return to city are refused below their levels; the refresh
	 * brings the level the server holds; the world map's forest is refused below its level, then its Enter
	 * teleports there; return to city brings the player back to the start map's spawn, and the Guard's jump
	 * takes him to the forest again.
	 */
	@Test
	public void worldMapTeleportReturnToCityAndTheGuardsJump() throws Exception {
		State.Chara me = enterWorld("Rover");
		app.tap(hud(4));
		assertAlert(app.activity.getString(R.string.LOWER_15_TO_MAP));
		more(7);
		assertAlert(AndroidText.TEXT_BACK_CITY);

		me.level = 15;
		more(8);
		app.expect("the refreshed level", () -> World.myPlayer.level == 15, 5000);
		enterForest();
		assertAlert(app.activity.getString(R.string.JUMP_LEVEL_LIMIT2, (byte) 20));
		assertEquals(State.START_MAP, World.map.mapID);

		app.tap(StartDriver.find(app.front(), View.class, v -> v.getId() == WorldMapLayout.VIEW_ID_BACK));
		me.level = 20;
		more(8);
		app.expect("the refreshed level", () -> World.myPlayer.level == 20, 5000);
		enterForest();
		app.expect("the forest", () -> MainView.gStage == 10 && World.map.mapID == 1001, 8000);
		assertEquals(3, World.myPlayer.gx);
		assertEquals(1001, me.mapId);

		more(7);
		app.expect("the city", () -> MainView.gStage == 10 && World.map.mapID == State.START_MAP, 8000);
		assertEquals(State.START_GX, World.myPlayer.gx);
		assertEquals(State.START_GY, World.myPlayer.gy);
		assertEquals(State.START_MAP, me.mapId);

		choose(talkToGuard(), FOREST);
		app.expect("the forest", () -> MainView.gStage == 10 && World.map.mapID == 1001, 8000);
		assertEquals(1001, me.mapId);
	}

	/** Opens the world map, taps the forest's point twice (select, then its details) and taps Enter. */
	private void enterForest() {
		app.tap(hud(4));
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
	 * Job 32: a friend in the forest summons his friends; the call comes among the HUD's requests, and taking it
	 * teleports the player to where the friend stands.
	 */
	@Test
	public void aFriendsSummonsTeleportsThePlayerToHim() throws Exception {
		State.Chara me = enterWorld("Buddy");
		OtherPlayer friend = new OtherPlayer(app.server, "Caller", 10);
		friend.chara.mapId = 1001;
		friend.chara.gx = 6;
		friend.chara.gy = 7;
		friend.command("xrelationadd_friend Buddy");
		friend.command("xinvitee_summon_req");
		app.expect("the friend's call among the requests", () -> hud(23) != null, 10000);
		app.tap(hud(23));
		app.expect("the requests", () -> app.find(TableView.class, v -> v.type == 69) != null, 3000);
		choose(app.find(TableView.class, v -> v.type == 69), 0);
		app.expect("the friend's forest", () -> World.map.mapID == 1001 && World.myPlayer.gx == 6
				&& World.myPlayer.gy == 7, 10000);
		assertEquals(1001, me.mapId);
	}

	/**
	 * Job 33: a dead player's tap on the map asks how to revive. Here costs revive_money: without it the game
	 * asks to pay; in town brings him back to the start map's spawn; the HUD's return to city offers the revive
	 * item, which revives and is used up, and without one is refused; here with the money revives for it.
	 */
	@Test
	public void dyingAndReviving() throws Exception {
		State.Chara me = enterWorld("Mortal");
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
		app.expect("the revival in town", () -> MainView.gStage == 10 && !World.myPlayer.isDead(), 8000);
		assertEquals(State.START_GY, World.myPlayer.gy);
		assertEquals(State.START_GY, me.gy);
		closeChoices();

		State.Item elixir = new State.Item();
		elixir.id = 46010;
		elixir.name = elixir.info = "Phoenix feather";
		elixir.type = 29;
		elixir.power1 = 92;
		elixir.slot = 22;
		elixir.quantity = 1;
		me.bag.add(elixir);
		die(me);
		more(7);
		option(R.string.REVIVE_ITEM);
		app.expect("the revival with the item", () -> MainView.gStage == 10 && !World.myPlayer.isDead(), 8000);
		assertTrue(me.bag.indexOf(elixir) < 0);
		assertNull(World.myPlayer.bag.getItem((short) 22));

		me.money2 = 100;
		die(me);
		more(7);
		option(R.string.REVIVE_ITEM);
		assertAlert(app.activity.getString(R.string.NO_RELIVE_ITEM));
		closeChoices();
		tapCell(5, 8);
		option(R.string.REVIVE_HERE);
		app.tap(dialogButton(574, true));
		app.expect("the revival here", () -> MainView.gStage == 10 && !World.myPlayer.isDead(), 8000);
		assertEquals(90, me.money2);
		assertEquals(90, World.myPlayer.money2);
	}

	/** The server's player dies (its health 0); the HUD's refresh tells the client. */
	private void die(State.Chara me) throws Exception {
		me.hp = 0;
		more(8);
		app.expect("death", () -> World.myPlayer.isDead(), 5000);
	}

	/** Taps the option with that text in the game's choice dialog in front. */
	private void option(int string) {
		String words = app.activity.getString(string).trim();
		app.expect("the choice " + words, () -> app.find(MessageTableMix.class, v -> true) != null, 3000);
		MessageTableMix m = app.find(MessageTableMix.class, v -> true);
		View choice = StartDriver.find(m, TextView.class, v -> words.equals(v.getText().toString().trim()));
		choice.requestRectangleOnScreen(new Rect(0, 0, choice.getWidth(), choice.getHeight()), true);
		app.step();
		app.tap(choice);
		app.run(300);
	}

	private void closeChoices() {
		app.tap(StartDriver.find(app.find(MessageTableMix.class, v -> true), Button.class, v -> v.length() == 0));
	}

	/** The OK (or cancel) button of the game's dialog of that type. */
	private View dialogButton(int type, boolean ok) {
		app.expect("dialog " + type, () -> app.find(MessageView.class, v -> v.type == type) != null, 3000);
		return StartDriver.find(app.find(MessageView.class, v -> v.type == type), View.class,
				v -> ok ? v.getId() == 4002 || v.getId() == 4003 : v.getId() == 4001 || v.getId() == 4004);
	}

	private State.Chara enterWorld(String name) throws Exception {
		app.launch();
		app.acceptConsent();
		app.login(name.toLowerCase());
		app.newCharacter();
		app.nameCharacter(name);
		app.enterWorld();
		app.followGuide();
		app.run(300);
		return app.server.state.chara(name);
	}

	/** A finger on the map cell (gx, gy) for a moment, as the game sees a tap (press, frames, release). */
	private void tapCell(int gx, int gy) {
		int[] at = new int[2];
		MainActivity.mainView.getLocationInWindow(at);
		float x = (gx * 24 + 12 + Map.offsetX) * ViewDraw.WIDTH_RATIO + at[0];
		float y = (gy * 24 + 12 + Map.offsetY) * ViewDraw.WIDTH_RATIO + ViewDraw.SCREEN_OFFSET_Y + at[1];
		long down = SystemClock.uptimeMillis();
		MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
		app.root().dispatchTouchEvent(press);
		app.run(100);
		MotionEvent release = MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y, 0);
		app.root().dispatchTouchEvent(release);
		press.recycle();
		release.recycle();
		app.step();
	}

	/** Walks up to the Guard (8, 4) by tapping him; his choices open. */
	private TableView talkToGuard() {
		tapCell(8, 4);
		app.expect("the Guard's choices", () -> app.find(TableView.class, v -> true) != null, 8000);
		return app.find(TableView.class, v -> true);
	}

	/** Scrolls the choice into sight, as the user does, and taps it. */
	private void choose(TableView choices, int index) {
		View choice = StartDriver.find(choices, View.class, v -> v.getId() == index && v.hasOnClickListeners());
		choice.requestRectangleOnScreen(new Rect(0, 0, choice.getWidth(), choice.getHeight()), true);
		app.step();
		app.tap(choice);
		app.run(500);
	}

	/** Taps OK on the game's dialog in front. */
	private void ok() {
		MessageView m = app.find(MessageView.class, v -> true);
		View ok = StartDriver.find(m, View.class, v -> v.getId() == 4002);
		app.tap(ok != null ? ok : StartDriver.find(m, Button_MMO2.class, v -> true));
		app.run(300);
	}

	/** A button of the HUD's More menu, which opens first if it isn't. */
	private void more(int id) {
		if (!MainView.ismoreMenu) {
			app.tap(hud(10));
		}
		app.tap(hud(id));
	}

	private View hud(int id) {
		return StartDriver.find(app.find(MainLayout.class, v -> true), View.class, v -> v.getId() == id);
	}

	private static TextView text(View in, String text) {
		return in == null ? null : StartDriver.find(in, TextView.class, v -> v.getText().toString().contains(text));
	}

	/** The game's alert in front shows these words; OK closes it. */
	private void assertAlert(String words) {
		assertNotNull(words, text(app.find(MessageView.class, v -> true), words));
		ok();
	}
}
