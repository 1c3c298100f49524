package caltetec.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alteto.quick.R;
import com.alteto.quick.StartDriver;

import caltetec.android.view.AlchemistView;
import caltetec.android.view.BorderTextView;
import caltetec.android.view.Button_MMO2;
import caltetec.android.view.ExchangeView;
import caltetec.android.view.MessageView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.StallView;
import caltetec.android.view.TableView;
import caltetec.android.view.ShopView;
import gameserver.State;

/** The economy's jobs as the user does them in the world. */
@RunWith(RobolectricTestRunner.class)
public class EconomyJobsTest extends InTheWorld {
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
		assertNotNull("the buy confirm", app.find(MessageView.class, v -> v.type == ShopView.TYPE_BUY_CONFIRM));
		confirm();
	}

	private static String names(ShopView shop) {
		StringBuilder names = new StringBuilder();
		for (Object item : shop.itemList) {
			names.append(names.length() > 0 ? "," : "").append(((Item) item).name);
		}
		return names.toString();
	}

	/**
	 * The HUD's shop button opens the city mall (shop 1) with its tabs; buying there takes the money and
	 * fills the bag as the reply says; another tab opens that mall shop, and one that sells for gold the player
	 * lacks asks the player to pay. An NPC's shop (the Guard's) sells in the same way; the seed seller's farm shop
	 * asks for farm money.
	 */
	@Test
	public void buyingInTheMallAndAtAnNpcShop() throws Exception {
		State.Chara me = enterWorld("buyer", "Buyer");
		hud(19);
		ShopView mall = shop(44);
		assertEquals("Potion,Wooden sword,Strength gem,Strike scroll,Skill eraser,Loudspeaker", names(mall));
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
		app.tap(dialogButton(28, false));

		back();
		npcShop(60);
		ShopView guards = shop(41);
		assertEquals("Potion,Wooden sword,Market licence", names(guards));
		buy(guards, "Wooden sword", 1);
		app.expect("the purchase's reply", () -> World.myPlayer.money2 == 85 - 30, 3000);
		assertEquals(2, me.bag.stream().filter(i -> i.id == 12001).count());
		assertEquals(2, World.myPlayer.bag.getBagItemSize(12001));

		back();
		npcShop(61);
		buy(shop(153), "Wood", 1);
		assertTrue(alert(), alert().contains(Common.getText(R.string.NOT_ENOUGH_MONEY)));
		assertEquals(0, me.bag.stream().filter(i -> i.id == 46060).count());
	}

	/**
	 * Another player's stall, reached from the nearby players and their trade icon, sells to the player
	 * (money and bag change on both sides) and, browsed again, lists what is left; a purchase refused (the stall
	 * closed meanwhile) leaves the player's money and bag as the server has them; then the player puts an item
	 * of the bag on a stall of its own (a price over 50000 is refused), opens it (the player is at its stall) and
	 * closes it again.
	 */
	@Test
	public void aStallSellsToTheOthersAndOneOfTheirOwnOpensAndCloses() throws Exception {
		launch("buyer");
		OtherPlayer seller = new OtherPlayer(app.server, "Seller", 1);
		seller.send(World.requestOpenShop(World.getShopSellData((byte) 20, (byte) 2, 0, 0, 10, 46001)));
		State.Chara me = app.enterAsNewPlayer("buyer", "Buyer");
		me.money3 = 50; // copper the stand-in gives
		update(() -> World.myPlayer.money3 == 50);

		hud(17);
		app.run(300);
		// "other players", then "show all"
		app.tap(app.find(Button_MMO2.class, v -> ((LinearLayout) v.getParent()).getOrientation() == LinearLayout.HORIZONTAL
				&& ((LinearLayout) v.getParent()).getChildAt(1) == v));
		app.tap(app.find(Button_MMO2.class, v -> ((LinearLayout) v.getParent()).getOrientation() == LinearLayout.VERTICAL
				&& ((LinearLayout) v.getParent()).getChildAt(0) == v));
		app.run(300);
		app.tap(app.find(ImageView.class, v -> v.getId() == 0 && v.getParent().getParent() instanceof ScrollView));
		app.expect("the seller's info", () -> app.front() instanceof NearbyPlayerInfoView, 5000);
		app.run(300);
		app.tap(app.find(ImageView.class, v -> v.getId() == 6 && v.isClickable()));
		ShopView stall = shop(42);
		assertEquals("Potion", names(stall));
		buy(stall, "Potion", 1);
		app.expect("the purchase's reply", () -> World.myPlayer.money3 == 40, 3000);
		assertEquals(10, seller.chara.money3);
		assertEquals(6, World.myPlayer.bag.getBagItemSize(46001));
		assertEquals(4, seller.chara.bag.stream().filter(i -> i.id == 46001).mapToInt(i -> i.quantity).sum());
		// the stall, browsed again, has one potion left; the seller closes it, and the refusal of the player's
		// purchase brings back the money and bag the game took and gave
		app.expect("the stall again", () -> app.front() != stall && app.front() instanceof ShopView, 3000);
		ShopView left = shop(42);
		assertEquals(1, ((Item) left.itemList.elementAt(0)).quantity);
		seller.send("c=SoftSync&t=0&d=" + Control.controlListToHex(new Vector(Collections.singleton(
				Control.create_SHOP(Control.SHOP_OP_CLOSE, (byte) 0, (byte) 0, (short) 0, (short) 0, seller.chara.id))), false));
		buy(left, "Potion", 1);
		app.expect("the refusal's reply", () -> World.myPlayer.money3 == 40, 3000);
		assertEquals(6, World.myPlayer.bag.getBagItemSize(46001));
		back();

		// the player's own stall: the bag's sword at a price
		StallView stallView = myStall();
		app.tap(StartDriver.find(stallView, ImageView.class, v -> v.getId() == 21));
		app.tap(StartDriver.find(stallView, TextView.class, v -> Common.getText(R.string.MYSHOP).equals(v.getText().toString())));
		List<EditText> prices = edits(stallView); // money1, money3 (a sword is one)
		app.type(prices.get(0), "60000");
		app.tap(StartDriver.find(stallView, TextView.class, v -> AndroidText.TEXT_OK.equals(v.getText().toString())));
		assertTrue(alert(), alert().contains("50000"));
		app.closeAlert();
		app.type(prices.get(0), "");
		app.type(prices.get(1), "30");
		app.tap(StartDriver.find(stallView, TextView.class, v -> AndroidText.TEXT_OK.equals(v.getText().toString())));
		app.tap(StartDriver.find(stallView, TextView.class, v -> AndroidText.TEXT_BUILD_MY_SHOP.equals(v.getText().toString())));
		app.expect("the player at its stall", () -> World.myPlayer.mode == 3, 8000);

		// the stall, opened again, shows what it sells and closes
		StallView open = myStall();
		app.expect("the stall's items", () -> StartDriver.find(open, ListView.class, v -> v.getCount() == 1) != null, 3000);
		app.tap(StartDriver.find(open, TextView.class, v -> (AndroidText.TEXT_SETTING_NONE + Common.getText(R.string.SHOP)).equals(v.getText().toString())));
		app.expect("the stall closed", () -> World.myPlayer.mode == 0, 3000);
		app.run(1000);
		assertEquals(0, World.myPlayer.mode);
	}

	/** The bag button's player info, its tab "my shop". */
	private StallView myStall() {
		hud(3);
		app.expect("the player's info", () -> app.front() instanceof PlayerInfoView, 3000);
		((PlayerInfoView) app.front()).tab.setCurrentTabByTag("" + PlayerInfoView.PLAYER_STALL);
		app.run(500);
		return app.find(StallView.class, v -> true);
	}

	/**
	 * The exchange (the HUD's button): its ticket, bought at shop 229, lets the player trade there; a
	 * search by name finds another player's consignment, which the player buys (its price and the market's fee);
	 * the player consigns an item of the bag and takes it back; a buy order under the market's minimum is refused,
	 * one above it is placed (its price and the fee its confirm shows paid) and cancelled (refunded).
	 */
	@Test
	public void theExchangeSellsBuysAndTakesOrders() throws Exception {
		launch("buyer");
		OtherPlayer seller = new OtherPlayer(app.server, "Trader", 1);
		seller.send(World.requestCreateSellOrder(World.getMarketSellData((byte) 20, (short) 2, 0, 0, 6, 46001), (byte) 1));
		State.Chara me = app.enterAsNewPlayer("buyer", "Buyer");
		me.money3 = 300; // copper the stand-in gives
		update(() -> World.myPlayer.money3 == 300);

		hud(41);
		app.run(300);
		tapText(Common.getText(R.string.BUY_EXCHANGE_TICKET));
		buy(shop(41), "Market licence", 1);
		app.expect("the licence", () -> World.hasMarketCert(World.myPlayer), 3000);
		back();

		hud(41);
		app.run(300);
		tapText(Common.getText(R.string.ENTER_TO_EXCHANGE));
		app.expect("the exchange", () -> app.front() instanceof ExchangeView, 3000);
		app.run(300);
		ExchangeView exchange = (ExchangeView) app.front();
		app.type(edits(exchange).get(0), "Potion");
		app.tap(StartDriver.find(exchange, ImageView.class, v -> StartDriver.shows(v, R.drawable.icon_exchangesearch_1)));
		app.expect("the trader's potions", () -> StartDriver.find(exchange, ListView.class, v -> v.getCount() > 0) != null, 3000);
		app.run(300);
		ListView found = StartDriver.find(exchange, ListView.class, v -> v.getCount() > 0);
		app.tap(((ViewGroup) found.getChildAt(0)).getChildAt(0));
		app.run(300);
		tapText(AndroidText.TEXT_BUY);
		app.run(300);
		confirm();
		app.expect("the purchase", () -> World.myPlayer.bag.getBagItemSize(46001) == 7, 3000);
		assertTrue(alert(), alert().contains(Common.getText(R.string.BUY_SUCCESS)));
		assertEquals(300 - 7, World.myPlayer.money3); // the row's price: 6 and the market's fee
		assertEquals(300 - 7, me.money3);
		assertEquals(6, seller.chara.money3);
		app.closeAlert();

		// consigning the sword, then taking it back
		exchange.tab.setCurrentTabByTag("" + ExchangeView.CONSIGNMENT_INDEX);
		app.run(500);
		app.closeAlert(); // nothing of the player's on sale yet
		app.tap(StartDriver.find(exchange, ImageView.class, v -> v.getId() == 21));
		tapText(AndroidText.TEXT_CONSIGNMENT);
		app.type(edits(exchange).get(1), "20");
		tapText(AndroidText.TEXT_OK);
		confirm();
		app.expect("the sword on sale", () -> World.myPlayer.bag.getBagItemSize(12001) == 0, 3000);
		assertEquals(0, me.bag.stream().filter(i -> i.id == 12001).count());
		app.closeAlert(); // the reply's words
		exchange.tab.setCurrentTabByTag("" + ExchangeView.BUY_INDEX);
		exchange.tab.setCurrentTabByTag("" + ExchangeView.CONSIGNMENT_INDEX);
		app.expect("the player's sale", () -> StartDriver.find(exchange, ListView.class, v -> v.getCount() > 0) != null, 3000);
		app.run(300);
		app.tap(((ViewGroup) StartDriver.find(exchange, ListView.class, v -> v.getCount() > 0).getChildAt(0)).getChildAt(0));
		app.run(300);
		confirm();
		app.expect("the sword back", () -> World.myPlayer.bag.getBagItemSize(12001) == 1, 3000);
		assertTrue(alert(), alert().contains(Common.getText(R.string.CANCEL_SELL_SUCCESS)));
		app.closeAlert();

		// a buy order for potions: under the market's minimum it is refused; above, paid, then cancelled
		exchange.tab.setCurrentTabByTag("" + ExchangeView.ACQUISITION_INDEX);
		app.run(500);
		app.closeAlert(); // no buy orders of the player's yet
		for (String price : new String[] { "30", "120" }) {
			app.tap(StartDriver.find(exchange, ImageView.class, v -> v.getId() == 20));
			tapText(AndroidText.TEXT_ACQUISITION);
			List<EditText> fields = edits(exchange); // count, money1, money3
			app.type(fields.get(0), "2");
			app.type(fields.get(2), price);
			tapText(AndroidText.TEXT_OK);
			MessageView confirm = app.find(MessageView.class, v -> v.type == 4);
			String order = texts(confirm, new StringBuilder()).toString();
			// its fee the whole order's (a unit's for each unit, once in all under 100 copper a unit), its total the
			// price and that fee; its lines below its title, each within the text's width as TextView_MMO2 paints it
			// (its letters rounded up)
			boolean low = price.equals("30");
			assertTrue(order, order.contains("Fee: " + Common.getText(R.string.MONEY3) + " " + (low ? 1 : 2)));
			assertTrue(order, order.contains("You pay: " + Common.getText(R.string.MONEY3) + " " + (low ? 2 * 30 + 1 : 2 * 120 + 2)));
			TextView body = StartDriver.find(confirm, TextView.class, v -> v.getText().toString().contains("You pay"));
			View title = StartDriver.find(confirm, BorderTextView.class, v -> true);
			int[] text = new int[2], head = new int[2];
			body.getLocationOnScreen(text);
			title.getLocationOnScreen(head);
			assertTrue(text[1] + body.getLayout().getLineTop(0) >= head[1] + title.getHeight());
			for (String line : body.getText().toString().split("\n")) {
				float[] letters = new float[line.length()];
				body.getPaint().getTextWidths(line, letters);
				assertTrue(line, IntStream.range(0, letters.length).map(k -> (int) Math.ceil(letters[k])).sum() <= body.getWidth());
			}
			confirm();
			if (low) {
				assertTrue(alert(), alert().contains(Common.getText(R.string.BUY_ORDER_MIN_MONEY,
						Common.MIN_MARKET_BUY_ORDER_MONEY3, Common.MIN_MARKET_BUY_ORDER_MONEY3 / 100)));
				assertEquals(293, me.money3);
				app.closeAlert();
			}
		}
		app.expect("the order paid", () -> World.myPlayer.money3 == 293 - 2 * 120 - 2, 3000);
		assertEquals(293 - 2 * 120 - 2, me.money3);
		app.closeAlert(); // the reply's words
		exchange.tab.setCurrentTabByTag("" + ExchangeView.BUY_INDEX);
		exchange.tab.setCurrentTabByTag("" + ExchangeView.ACQUISITION_INDEX);
		app.expect("the player's order", () -> StartDriver.find(exchange, ListView.class, v -> v.getCount() > 0) != null, 3000);
		app.run(300);
		app.tap(((ViewGroup) StartDriver.find(exchange, ListView.class, v -> v.getCount() > 0).getChildAt(0)).getChildAt(0));
		app.run(300);
		confirm();
		app.expect("the refund", () -> World.myPlayer.money3 == 293, 3000);
		assertTrue(alert(), alert().contains(Common.getText(R.string.CANCEL_REQ_SUCCESS)));
		assertEquals(293, me.money3);
	}

	/**
	 * The compose workshop (an NPC's shop of type 5) lists its recipes; composing one takes what it takes
	 * and the money and gives the product as the reply says; the smith refuses without the materials; taking an
	 * item apart asks for copper the player lacks; putting a skill on an item needs a skill item the player lacks:
	 * with one from the mall the sword takes its skill, which the eraser takes off; with the copper, the sword is
	 * taken apart.
	 */
	@Test
	public void composingSmithingTakingApartAndItemSkills() throws Exception {
		State.Chara me = enterWorld("maker", "Maker");
		npcShop(62);
		app.expect("the compose list", () -> app.front() instanceof AlchemistView && app.front().type == 197, 5000);
		AlchemistView compose = (AlchemistView) app.front();
		app.run(300);
		app.tap(((ViewGroup) compose.lvItem.getChildAt(0)).getChildAt(0));
		app.run(300);
		tapText(AndroidText.TEXT_COMPOSE);
		app.run(300);
		tapText(AndroidText.TEXT_OK);
		app.expect("the elixir", () -> World.myPlayer.bag.getBagItemSize(46002) == 1, 3000);
		assertEquals(5 - 2, World.myPlayer.bag.getBagItemSize(46001));
		assertEquals(100 - 10, me.money2);
		assertEquals(1, me.bag.stream().filter(i -> i.id == 46002).count());
		app.expect("the success", () -> alert() != null, 3000);
		assertTrue(alert(), alert().contains(AndroidText.TEXT_COMPOSE + AndroidText.TEXT_SUCCESS));
		app.closeAlert();

		back();
		npcShop(63);
		app.expect("the smith's list", () -> app.front() instanceof AlchemistView && app.front().type == 198, 5000);
		app.run(300);
		app.tap(((ViewGroup) ((AlchemistView) app.front()).lvItem.getChildAt(0)).getChildAt(0));
		tapText(AndroidText.TEXT_SMITH);
		assertTrue(alert(), alert().contains(Common.getText(R.string.NO_1) + Common.getText(R.string.MATCH_CONDITION)));
		app.closeAlert();

		onTheSword(34, 196, AndroidText.TEXT_DECOMPOSITION);
		confirm();
		assertTrue(alert(), alert().contains(Common.getText(R.string.NOT_ENOUGH_MONEY)));
		app.closeAlert();

		onTheSword(33, 195, AndroidText.TEXT_ITEMSKILL);
		app.closeAlert(); // how a skill goes on an item
		assertTrue(alert(), alert().contains(Common.getText(R.string.NO_SKILL_ITEM_INFO)));
		app.closeAlert();

		// with a skill item and the eraser from the mall (the HUD's)
		back();
		hud(19);
		buy(shop(44), "Strike scroll", 1);
		buy(shop(44), "Skill eraser", 1);
		onTheSword(33, 195, AndroidText.TEXT_ITEMSKILL);
		app.closeAlert();
		app.tap(app.find(TableView.class, v -> true).getViewByIndex(0));
		confirm(); // the scroll's details
		State.Item sword = me.bag.stream().filter(i -> i.id == 12001).findFirst().get();
		app.expect("the skill on the server", () -> sword.skillId == 1, 3000);
		app.expect("the skill on the sword", () -> World.myPlayer.bag.getItem((short) 21).attachSkillID == 1, 3000);
		app.run(300);
		app.tap(app.find(ImageView.class, v -> v.getId() == 21));
		tapText(Common.getText(R.string.CANCEL_SKILL_ITEM));
		confirm();
		app.expect("the skill off on the server", () -> sword.skillId == 0, 3000);
		app.expect("the skill off the sword", () -> World.myPlayer.bag.getItem((short) 21).attachSkillID == 0, 3000);
		assertEquals(0, me.bag.stream().filter(i -> i.id == 44001 || i.id == Item.DETACH_SKILL_ITEM).count());

		// with the copper it asks, the sword is taken apart for its materials (wood, one for its grade 0)
		me.money3 = 50;
		update(() -> World.myPlayer.money3 == 50);
		onTheSword(34, 196, AndroidText.TEXT_DECOMPOSITION);
		confirm();
		app.expect("the sword taken apart", () -> World.myPlayer.bag.getBagItemSize(12001) == 0, 3000);
		assertTrue(!me.bag.contains(sword));
		assertEquals(50 - sword.price, me.money3);
		assertEquals(50 - sword.price, World.myPlayer.money3);
		assertEquals(1, me.bag.stream().filter(i -> i.id == Item.RESOURCE_WOOD).mapToInt(i -> i.quantity).sum());
		assertEquals(1, World.myPlayer.bag.getBagItemSize(Item.RESOURCE_WOOD));
	}

	/**
	 * From the screen in front (closed), at the Smith's workshop of that shop (AlchemistView of that type): the bag's
	 * sword chosen, the action tapped.
	 */
	private void onTheSword(int shop, int type, String action) {
		back();
		npcShop(shop);
		app.expect("workshop " + type, () -> app.front() instanceof AlchemistView && app.front().type == type, 5000);
		app.run(300);
		app.tap(app.find(ImageView.class, v -> v.getId() == 21));
		tapText(action);
	}
}
