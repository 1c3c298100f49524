package caltetec.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alteto.quick.StartDriver;

import caltetec.android.view.EquipView;
import caltetec.android.view.InfoBase;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.PlayerInfoView;
import gameserver.State;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class CharacterJobsTest {
	private final StartDriver app = new StartDriver(0, new File("/tmp/jc-screens"));

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void theSheetShowsTheCharacterWhosePointsAreAssignedAndReset() throws Exception {
		State.Chara hero = world();
		hero.cp = 2;
		update(() -> World.myPlayer.cp == 2);

		app.tap(hud(55555));
		InfoBase base = app.find(InfoBase.class, v -> true);
		assertNotNull(base);
		assertNotNull(text(base, "Name:Hero"));
		app.tap(id(InfoBase.VIEW_ID_ADDBTN));
		app.tap(id(InfoBase.VIEW_ID_OKBTN));
		app.run(300);
		app.screen("confirm");
		app.tap(ok(33));
		app.expect("the points on the server", () -> hero.str == 6, 3000);
		assertEquals(1, hero.cp);
		assertEquals(6, World.myPlayer.str);

		// taking a point back costs money2 (COST_RESET_ATTR_POINT a point)
		app.run(300);
		if (app.find(InfoBase.class, v -> true) == null) {
			app.tap(hud(55555));
		}
		app.tap(id(InfoBase.VIEW_ID_SUBTRACTBTN));
		app.run(300);
		app.screen("reset");
		app.closeAlert();
		app.tap(id(InfoBase.VIEW_ID_OKBTN));
		app.run(300);
		app.tap(ok(33));
		app.expect("the point taken back on the server", () -> hero.str == 5, 3000);
		assertEquals(2, hero.cp);
		assertEquals(99, hero.money2);

		// without the money, the pay prompt
		hero.money2 = 0;
		update(() -> World.myPlayer.money2 == 0);
		app.run(300);
		if (app.find(InfoBase.class, v -> true) == null) {
			app.tap(hud(55555));
		}
		app.tap(id(InfoBase.VIEW_ID_SUBTRACTBTN + 1));
		app.run(300);
		app.screen("pay");
		assertNotNull(app.find(MessageView.class, v -> v.type == 28));
		assertEquals(5, World.myPlayer.con);
	}

	@Test
	public void theBagWearsUsesDropsBindsAndSortsItsItems() throws Exception {
		State.Chara hero = world();
		State.Item potion = hero.bag.get(0), sword = hero.bag.get(1);
		State.Item herb = item(46002, "Herb", 31, 22, 3);
		herb.power1 = 42;
		herb.powerValue1 = 30;
		hero.bag.add(herb);
		update(() -> World.myPlayer.bag.getItem((short) 22) != null);

		// the quick list offers what is for use out of battle
		app.tap(hud(11));
		app.run(300);
		app.tap(text(app.find(caltetec.android.view.TableView.class, v -> v.type == 22), "Herb x 3"));
		app.expect("a herb used on the server", () -> herb.quantity == 2, 3000);
		app.expect("the bag the server sent", () -> World.myPlayer.bag.getItem((short) 22).quantity == 2, 3000);

		app.tap(hud(3));
		pick(20);
		app.tap(id(EquipView.VIEW_ID_EQUIPBTN));
		app.expect("the sword worn on the server", () -> sword.slot == 3, 3000);
		assertEquals(sword.id, World.myPlayer.bag.getItem((short) 3).id);
		pick(3);
		app.tap(id(EquipView.VIEW_ID_UNEQUIPBTN));
		app.expect("the sword back in the bag on the server", () -> sword.slot >= 20, 3000);

		pick(19);
		app.tap(id(EquipView.VIEW_ID_DISCARDBTN));
		app.tap(ok(40));
		app.expect("the potions dropped on the server", () -> !hero.bag.contains(potion), 3000);

		pick(sword.slot - 1);
		app.tap(id(EquipView.VIEW_ID_BINDBTN));
		app.tap(ok(561));
		app.expect("the sword bound on the server", () -> (sword.status & Item.STATUS_BINDED) != 0, 3000);

		// sorting: by id, from the bag's first place
		closePanels();
		app.tap(app.find(caltetec.android.view.IconImageView_MMO2.class, v -> v.getId() == EquipView.VIEW_ID_SORT_PACK));
		app.expect("the bag sorted on the server", () -> hero.bag.get(0).slot == 20 && hero.bag.get(1).slot == 21, 3000);
		app.expect("the sorted bag shown", () -> World.myPlayer.bag.getItem((short) 20) != null
				&& World.myPlayer.bag.getItem((short) 20).id == sword.id, 3000);
		app.screen("sorted");
	}

	/** Shows the sheet's tab (the tab strip's own change; under Robolectric its indicators take no taps). */
	private void tab(int index) {
		app.activity.runOnUiThread(() -> app.find(PlayerInfoView.class, v -> true).tab.setCurrentTab(index));
		app.run(300);
	}

	private static State.Item item(int id, String name, int type, int slot, int quantity) {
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

	/** The game's alert in front, if it says that. */
	private MessageView alert(String text) {
		return app.find(MessageView.class, v -> text(v, text) != null);
	}

	private State.Chara world() throws Exception {
		app.launch();
		app.acceptConsent();
		app.login("jobs");
		app.newCharacter();
		app.nameCharacter("Hero");
		app.enterWorld();
		app.followGuide();
		app.run(300);
		return app.server.state.chara("Hero");
	}

	/** The server's state changed: it tells the client, which asks for a full update, until the condition holds. */
	private void update(java.util.function.BooleanSupplier done) {
		State.Chara c = app.server.state.charas.get(World.playerID);
		c.push("", 0, (byte) 0, "xfullupdate 1");
		app.expect("the full update", done, 8000);
	}

	private View hud(int id) {
		return StartDriver.find(app.find(MainLayout.class, v -> true), View.class, v -> v.getId() == id);
	}

	/** Taps the item at that place of the bag screen (its icon's id), the info panels over it closed first. */
	private void pick(int place) {
		closePanels();
		app.tap(app.find(caltetec.android.view.IconImageView_MMO2.class, v -> v.getId() == place));
	}

	private void closePanels() {
		for (int close : new int[] { EquipView.VIEW_ID_CLOSEIGV_UP, EquipView.VIEW_ID_CLOSEIGV_DOWN }) {
			if (id(close) != null) {
				app.tap(id(close));
			}
		}
	}

	private View id(int id) {
		return app.find(View.class, v -> v.getId() == id);
	}

	/** The OK button of the game's dialog of that type. */
	private View ok(int dialog) {
		MessageView m = app.find(MessageView.class, v -> v.type == dialog);
		assertNotNull("dialog " + dialog, m);
		return StartDriver.find(m, View.class, v -> v.getId() == 4002 || v.getId() == 4003);
	}

	private static TextView text(View in, String text) {
		return StartDriver.find(in, TextView.class, v -> v.getText().toString().contains(text));
	}

	static void dump(View v, String in) {
		if (!v.isShown()) return;
		String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
		System.out.println(in + v.getClass().getSimpleName() + " id=" + v.getId() + t);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), in + " ");
		}
	}
}
