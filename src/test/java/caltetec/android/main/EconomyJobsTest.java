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
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.alteto.quick.StartDriver;

import caltetec.android.view.Button_MMO2;
import caltetec.android.view.MessageView;
import caltetec.android.view.ShopView;
import gameserver.State;

/** The economy's jobs (jobs.md H, 69-72) as the user does them in the world. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class EconomyJobsTest {
	private StartDriver app;

	@After
	public void stop() {
		if (app != null) {
			app.stop();
		}
	}

	private State.Chara enterWorld(String name, String shots) throws Exception {
		app = new StartDriver(0, shots == null ? null : new File(shots));
		app.launch();
		app.acceptConsent();
		app.login(name.toLowerCase());
		app.newCharacter();
		app.nameCharacter(name);
		app.enterWorld();
		app.followGuide();
		return app.server.state.chara(name);
	}

	private void hud(int id) {
		app.tap(app.find(View.class, v -> v.getId() == id));
	}

	private ShopView shop(int type) {
		app.expect("shop " + type, () -> app.front() instanceof ShopView && app.front().type == type, 5000);
		app.run(300);
		return (ShopView) app.front();
	}

	/** Picks the row of the item named so, taps buy with count n, and OK on the confirm. */
	private void buy(ShopView shop, String item, int n) {
		for (int i = 0; i < shop.itemList.size(); i++) {
			if (((Item) shop.itemList.elementAt(i)).name.equals(item)) {
				app.tap(shop.itemView[i]);
			}
		}
		for (int i = 1; i < n; i++) {
			app.tap(StartDriver.find(shop, Button_MMO2.class, v -> v.getId() == 1));
		}
		app.tap(StartDriver.find(shop, TextView.class, v -> AndroidText.TEXT_BUY.equals(v.getText().toString())));
		app.run(100);
		MessageView confirm = app.find(MessageView.class, v -> v.type == ShopView.TYPE_BUY_CONFIRM);
		assertNotNull("the buy confirm", confirm);
		app.tap(StartDriver.find(confirm, Button_MMO2.class, v -> v.getId() == 4003));
		app.run(300);
	}

	/** The text of the game's alert in front (type 12), or null. */
	private String alert() {
		MessageView alert = app.find(MessageView.class, v -> v.type == 12);
		if (alert == null) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		StartDriver.find(alert, TextView.class, v -> text.append(v.getText()).append('\n') == null);
		return text.toString();
	}

	private static String names(ShopView shop) {
		StringBuilder names = new StringBuilder();
		for (Object item : shop.itemList) {
			names.append(names.length() > 0 ? "," : "").append(((Item) item).name);
		}
		return names.toString();
	}

	/**
	 * Job 69: the HUD's shop button opens the city mall (shop 1) with its tabs; buying there takes the money and
	 * fills the bag as the reply says; another tab opens that mall shop, and one that sells for gold the player
	 * lacks asks the player to pay. An NPC's shop (the Guard's, which its event opens with browseShop) sells in
	 * the same way; the farm shop asks for farm money.
	 */
	@Test
	public void buyingInTheMallAndAtAnNpcShop() throws Exception {
		State.Chara me = enterWorld("Buyer", null);
		hud(19);
		ShopView mall = shop(44);
		assertEquals("Potion,Wooden sword", names(mall));
		buy(mall, "Potion", 3);
		app.expect("the purchase's reply", () -> World.myPlayer.money2 == 100 - 3 * 5, 3000);
		assertEquals(100 - 3 * 5, me.money2);
		assertEquals(5 + 3, World.myPlayer.bag.getItemByID(46001).quantity);

		mall.tab.setCurrentTabByTag("4");
		app.expect("mall shop 2", () -> app.front() != mall && app.front() instanceof ShopView, 3000);
		assertEquals("Potion,Market licence", names(shop(44)));
		((ShopView) app.front()).tab.setCurrentTabByTag("5");
		app.expect("mall shop 3", () -> app.front() instanceof ShopView && names((ShopView) app.front()).equals("Elixir"), 3000);
		buy(shop(44), "Elixir", 1);
		assertNotNull("the pay prompt", app.find(MessageView.class, v -> v.type == 28));
		assertEquals(85, me.money2);
		app.tap(StartDriver.find(app.find(MessageView.class, v -> v.type == 28), Button_MMO2.class, v -> v.getId() == 4004));

		MainActivity.mainView.browseShop((short) 60);
		ShopView guards = shop(41);
		assertEquals("Potion,Wooden sword,Market licence", names(guards));
		buy(guards, "Wooden sword", 1);
		app.expect("the purchase's reply", () -> World.myPlayer.money2 == 85 - 30, 3000);
		assertEquals(2, me.bag.stream().filter(i -> i.id == 12001).count());
		assertEquals(2, World.myPlayer.bag.getBagItemSize(12001));

		MainActivity.mainView.browseShop((short) 61);
		buy(shop(153), "Wood", 1);
		assertTrue(alert(), alert().contains(Common.getText(R.string.NOT_ENOUGH_MONEY)));
		assertEquals(0, me.bag.stream().filter(i -> i.id == 46060).count());
	}
}
