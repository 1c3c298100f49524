package caltetec.android.main;

import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alteto.quick.StartDriver;

import caltetec.android.view.Button_MMO2;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.TableView;
import gameserver.State;

/** For the world and mission job tests: the user's hand in the world (taps on the map, the HUD, the Guard, dialogs). */
final class InWorld {
	/** The Guard's choices, in the order his event lists them. */
	static final int FIGHT = 0, MISSION = 1, SHOP = 2, FOREST = 3, TALK = 4;

	final StartDriver app;

	InWorld() {
		this(new StartDriver(0, null));
	}

	/** The hand of a game another test's helper started. */
	InWorld(StartDriver app) {
		this.app = app;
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

	/** The OK (or cancel) button of the game's dialog of that type. */
	View dialogButton(int type, boolean ok) {
		app.expect("dialog " + type, () -> app.find(MessageView.class, v -> v.type == type) != null, 3000);
		return StartDriver.find(app.find(MessageView.class, v -> v.type == type), View.class,
				v -> ok ? v.getId() == 4002 || v.getId() == 4003 : v.getId() == 4001 || v.getId() == 4004);
	}

	State.Chara enterWorld(String name) throws Exception {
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

	/** A finger on the map cell (gx, gy) for a moment (StartDriver.tapCell). */
	void tapCell(int gx, int gy) {
		app.tapCell(gx, gy);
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

	/** Taps OK on the game's dialog in front. */
	void ok() {
		MessageView m = app.find(MessageView.class, v -> true);
		View ok = StartDriver.find(m, View.class, v -> v.getId() == 4002);
		app.tap(ok != null ? ok : StartDriver.find(m, Button_MMO2.class, v -> true));
		app.run(300);
	}

	/** A button of the HUD's More menu, which opens first if it isn't. */
	void more(int id) {
		if (!MainView.ismoreMenu) {
			app.tap(hud(10));
		}
		app.tap(hud(id));
	}

	View hud(int id) {
		return StartDriver.find(app.find(MainLayout.class, v -> true), View.class, v -> v.getId() == id);
	}

	static TextView text(View in, String text) {
		return in == null ? null : StartDriver.find(in, TextView.class, v -> v.getText().toString().contains(text));
	}

	/** The game's alert in front shows these words; OK closes it. */
	void assertAlert(String words) {
		app.expect(words, () -> text(app.find(MessageView.class, v -> true), words) != null, 3000);
		ok();
	}
}
