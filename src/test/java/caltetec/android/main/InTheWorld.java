package caltetec.android.main;

import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alteto.quick.R;
import com.alteto.quick.StartDriver;

import caltetec.android.view.Button_MMO2;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.TableView;
import caltetec.android.view.Tab_MMO2;
import gameserver.State;

/**
 * For the job tests in the world: a new player reaches the world the user's way (StartDriver), alone or as "Hero"
 * with "Bob", another account's character, on the same map; then the user's hand taps the map, the HUD, the Guard,
 * the screens' own views and the game's dialogs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
abstract class InTheWorld {
	/** The Guard's choices, in the order his event lists them. */
	static final int FIGHT = 0, MISSION = 1, SHOP = 2, FOREST = 3, TALK = 4;

	StartDriver app;
	OtherPlayer bob;

	/** The stand-in and the app from its launcher; screens go to $JOBS_SCREENS/<shots> when that variable is set. */
	void launch(String shots) throws IOException {
		app = new StartDriver(0, System.getenv("JOBS_SCREENS") == null ? null : new File(System.getenv("JOBS_SCREENS"), shots));
		app.launch();
	}

	/** A new player (its account's new character of that name) in the world; the server's character. */
	State.Chara enterWorld(String account, String name) throws Exception {
		launch(account);
		return app.enterAsNewPlayer(account, name);
	}

	/** Hero in the world, with Bob on the same map. */
	void enterWorld(String shots) throws Exception {
		launch(shots);
		bob = new OtherPlayer(app.server, "Bob", 1);
		app.enterAsNewPlayer("hero", "Hero");
	}

	/** A chat line (its first character the channel) or a text command of that player, with his next soft sync. */
	static void say(OtherPlayer who, String line) throws Exception {
		who.send("c=SoftSync&t=0&m=" + Common.toUTF16Hex(line));
	}

	/** A control of that player, with his next soft sync. */
	static void control(OtherPlayer who, Control c) throws Exception {
		who.send("c=SoftSync&t=0&d=" + Control.controlListToHex(new Vector(Collections.singleton(c)), false));
	}

	@After
	public void stop() {
		if (app != null) {
			app.stop();
		}
	}

	/** Taps the HUD button of that id. */
	void hud(int id) {
		app.tap(app.find(View.class, v -> v.getId() == id));
		app.run(300);
	}

	/** The HUD's view of that id. */
	View hudButton(int id) {
		return StartDriver.find(app.find(MainLayout.class, v -> true), View.class, v -> v.getId() == id);
	}

	/** A button of the HUD's More menu, which opens first if it isn't. */
	void more(int id) {
		if (!MainView.ismoreMenu) {
			app.tap(hudButton(10));
		}
		app.tap(hudButton(id));
	}

	/** The clickable view of that id in front. */
	View button(int id) {
		return app.find(View.class, v -> v.getId() == id && v.isClickable());
	}

	/** A finger on the map cell (gx, gy) for a moment (StartDriver.tapCell). */
	void tapCell(int gx, int gy) {
		app.tapCell(gx, gy);
	}

	/** A soft sync at once (the game sends one every 5 s); the game goes on until what it brings shows. */
	void sync(String what, BooleanSupplier shown) {
		MainView.nextSyncTime = 0;
		until(what, shown);
	}

	/**
	 * The game goes on until what is awaited (a reply's doing) shows, at most 10 s of the game's time, then a few
	 * frames more for the screens it updates.
	 */
	void until(String what, BooleanSupplier shown) {
		app.expect(what, shown, 10000);
		app.run(300);
	}

	/** The server's state changed: it tells the client, which asks for a full update, until done holds. */
	void update(BooleanSupplier done) {
		app.server.state.charas.get(World.playerID).push("", 0, (byte) 0, "xfullupdate 1");
		until("the full update", done);
	}

	/** Whether the game's alert in front says that. */
	boolean alertSays(String words) {
		String alert = alert();
		return alert != null && alert.contains(words);
	}

	/** The game's alert says these words (once it shows); OK closes it. */
	void alertCloses(String words) {
		until(words, () -> alertSays(words));
		app.closeAlert();
	}

	/** The texts the game's alert in front shows, or null when none shows. */
	String alert() {
		MessageView alert = app.find(MessageView.class, v -> true);
		return alert == null ? null : texts(alert, new StringBuilder()).toString();
	}

	static StringBuilder texts(View v, StringBuilder b) {
		if (v instanceof TextView && v.isShown()) {
			b.append(((TextView) v).getText()).append('\n');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), b);
		}
		return b;
	}

	/** The text of the latest toast (the game shows a reply's words in one), or null. */
	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView()).getText().toString();
	}

	/** Taps OK (the button of id 4002 or 4003) on the confirmation in front. */
	void confirm() {
		app.tap(StartDriver.find(app.find(MessageView.class, v -> true), View.class,
				v -> v.getId() == 4002 || v.getId() == 4003));
		app.run(300);
	}

	/** Taps OK on the game's dialog in front. */
	void ok() {
		MessageView m = app.find(MessageView.class, v -> true);
		View ok = StartDriver.find(m, View.class, v -> v.getId() == 4002);
		app.tap(ok != null ? ok : StartDriver.find(m, Button_MMO2.class, v -> true));
		app.run(300);
	}

	/** The OK (or cancel) button of the game's dialog of that type, once it shows. */
	View dialogButton(int type, boolean ok) {
		app.expect("dialog " + type, () -> app.find(MessageView.class, v -> v.type == type) != null, 3000);
		return StartDriver.find(app.find(MessageView.class, v -> v.type == type), View.class,
				v -> ok ? v.getId() == 4002 || v.getId() == 4003 : v.getId() == 4001 || v.getId() == 4004);
	}

	/** Taps the option with that text in the game's choice dialog in front. */
	void option(int string) {
		String words = app.activity.getString(string).trim();
		app.expect("the choice " + words, () -> app.find(MessageTableMix.class, v -> true) != null, 3000);
		MessageTableMix m = app.find(MessageTableMix.class, v -> true);
		View choice = StartDriver.find(m, TextView.class, v -> words.equals(v.getText().toString().trim()));
		choice.requestRectangleOnScreen(new Rect(0, 0, choice.getWidth(), choice.getHeight()), true);
		app.step();
		app.tap(choice);
		app.run(300);
	}

	void closeChoices() {
		app.tap(StartDriver.find(app.find(MessageTableMix.class, v -> true), Button.class, v -> v.length() == 0));
	}

	/** Walks up to the Guard (8, 4) by tapping him; his choices open. */
	TableView talkToGuard() {
		tapCell(8, 4);
		app.expect("the Guard's choices", () -> app.find(TableView.class, v -> true) != null, 8000);
		return app.find(TableView.class, v -> true);
	}

	/** Scrolls the choice into sight, as the user does, and taps it. */
	void choose(TableView choices, int index) {
		View choice = StartDriver.find(choices, View.class, v -> v.getId() == index && v.hasOnClickListeners());
		choice.requestRectangleOnScreen(new Rect(0, 0, choice.getWidth(), choice.getHeight()), true);
		app.step();
		app.tap(choice);
		app.run(500);
	}

	/** Taps the row of the game's table in front that reads text. */
	void choose(String text) {
		TableView table = app.find(TableView.class, v -> true);
		assertNotNull("a table with " + text, table);
		for (int i = 0; table.getViewByIndex(i) != null; i++) {
			if (text.equals(table.getMenuTextByIndex(i))) {
				View row = table.getViewByIndex(i);
				for (View up = row; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
					if (up instanceof ScrollView) {
						up.scrollTo(0, row.getTop()); // the user scrolls the table to the row
					}
				}
				app.tap(row);
				app.run(300);
				return;
			}
		}
		throw new AssertionError("no row " + text + " in the table");
	}

	/** Walks up to the map's NPC that offers that shop and takes that choice (the Guard's 60, the Smith's 62 ...). */
	void npcShop(int shop) {
		app.npcShop(shop);
	}

	/** Waits until a screen of that class shows (the game adds its screens through a handler). */
	void shows(Class<? extends View> screen) {
		app.expect(screen.getSimpleName(), () -> app.find(screen, v -> true) != null, 5000);
	}

	/** Taps the back button of the screen in front. */
	void back() {
		app.tap(app.find(View.class, v -> StartDriver.shows(v, R.drawable.but_8_1)));
		app.run(300);
	}

	/** Taps the button in front that shows this text. */
	void tapText(String text) {
		TextView v = app.find(TextView.class, t -> t.hasOnClickListeners() && text.trim().equals(t.getText().toString().trim()));
		assertNotNull(text, v);
		app.tap(v);
		app.run(300);
	}

	/** The text view in front that shows s. */
	TextView text(String s) {
		return app.find(TextView.class, v -> v.getText().toString().contains(s));
	}

	/** The text view under in (none without in) that shows text. */
	static TextView text(View in, String text) {
		return in == null ? null : StartDriver.find(in, TextView.class, v -> v.getText().toString().contains(text));
	}

	/** The text fields of a screen, in their order. */
	static List<EditText> edits(View screen) {
		List<EditText> fields = new ArrayList<EditText>();
		StartDriver.find(screen, EditText.class, v -> !fields.add(v));
		Collections.reverse(fields);
		return fields;
	}

	/** The view of that id on the screen of that class. */
	View view(Class<? extends View> screen, int id) {
		return StartDriver.find(app.find(screen, v -> true), View.class, v -> v.getId() == id);
	}

	/** Picks the tab of the tabbed screen in front (Robolectric stacks the tab strip's tabs on one another). */
	void tab(int index) {
		Tab_MMO2 tabs = app.find(Tab_MMO2.class, v -> true);
		tabs.setCurrentTab(index);
		app.run(500);
	}

	/** An item of the server's, named so, at that slot of a bag. */
	static State.Item item(int id, String name, int type, int slot, int quantity) {
		State.Item i = new State.Item();
		i.id = id;
		i.name = name;
		i.info = name;
		i.type = (byte) type;
		i.icon = id;
		i.slot = (short) slot;
		i.quantity = (short) quantity;
		return i;
	}
}
