package caltetec.android.main;

import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.util.Collections;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alteto.quick.R;
import com.alteto.quick.StartDriver;

import caltetec.android.view.MessageView;
import caltetec.android.view.TableView;
import caltetec.android.view.Tab_MMO2;

/**
 * For the social and mail job tests: the player "Hero" reaches the world the user's way (StartDriver), with "Bob",
 * another account's character, on the same map; then the screens' own views are tapped.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
abstract class InTheWorld {
	StartDriver app;
	OtherPlayer bob;

	/** Screens go to $JOBS_SCREENS/<shots> when that variable is set. */
	void enterWorld(String shots) throws Exception {
		app = new StartDriver(0, System.getenv("JOBS_SCREENS") == null ? null : new File(System.getenv("JOBS_SCREENS"), shots));
		app.launch();
		bob = new OtherPlayer(app.server, "Bob", 1);
		app.acceptConsent();
		app.login("hero");
		app.newCharacter();
		app.nameCharacter("Hero");
		app.enterWorld();
		app.followGuide();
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

	/** Whether the game's alert in front says that. */
	boolean alertSays(String words) {
		String alert = alert();
		return alert != null && alert.contains(words);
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

	/** The texts the game's alert in front shows, or null when none shows. */
	String alert() {
		MessageView alert = app.find(MessageView.class, v -> true);
		return alert == null ? null : texts(alert, new StringBuilder()).toString();
	}

	private static StringBuilder texts(View v, StringBuilder b) {
		if (v instanceof TextView) {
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

	/** Waits until a screen of that class shows (the game adds its screens through a handler). */
	void shows(Class<? extends View> screen) {
		app.expect(screen.getSimpleName(), () -> app.find(screen, v -> true) != null, 5000);
	}

	/** Taps the back button of the screen in front. */
	void back() {
		app.tap(app.find(View.class, v -> StartDriver.shows(v, R.drawable.but_8_1)));
		app.run(300);
	}

	/** The text view in front that shows s. */
	TextView text(String s) {
		return app.find(TextView.class, v -> v.getText().toString().contains(s));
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
}
