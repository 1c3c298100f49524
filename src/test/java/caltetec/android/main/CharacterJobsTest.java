/*
 * Robolectric tests that play the character screens as a user does: the attribute sheet, the bag
 * and stores, the smith's jobs, skills, achievements and the almanac, the secretary and items that
 * rename or rebirth. Each test enters the world, changes the server's State.Chara directly, and
 * uses update(...) to wait until the client's World.myPlayer shows that change before tapping.
 * After each tap it waits twice: first for the server's state ("on the server"), then for the
 * client's copy. The private helpers at the end find views by id, skill rows, bag tabs and the
 * buttons of the game's choice dialogs.
 */
package caltetec.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.View;

import com.alteto.quick.MainActivity;
import com.alteto.quick.StartDriver;

import caltetec.android.view.Button_MMO2;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.EquipView;
import caltetec.android.view.InfoBase;
import caltetec.android.view.ListLayout;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.MonsterAlmanacView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SkillLayout;
import caltetec.android.view.Tab_MMO2;
import caltetec.android.view.TableView;
import gameserver.State;

/**
 * AndroidTabHost replaces Robolectric's TabHost shadow, so the tab(...) and bagTab(...) calls here
 * pick pages as a device would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidTabHost.class)
public class CharacterJobsTest extends InTheWorld {
	@Test
	public void theSheetShowsTheCharacterWhosePointsAreAssignedAndReset() throws Exception {
		State.Chara hero = enterWorld("jobs", "Hero");
		// The server's character gets two points to assign; update then waits for the client's
		// sheet to show them, so the add button has a point to spend.
		hero.cp = 2;
		update(() -> World.myPlayer.cp == 2);

		app.tap(hudButton(55555));
		InfoBase base = app.find(InfoBase.class, v -> true);
		assertNotNull(base);
		assertNotNull(text(base, "Name:Hero"));
		// One point is added and confirmed through choice 33: strength goes from 5 to 6 and cp
		// from 2 to 1, on both the server and the client.
		app.tap(id(InfoBase.VIEW_ID_ADDBTN));
		app.tap(id(InfoBase.VIEW_ID_OKBTN));
		app.run(300);
		app.screen("confirm");
		app.tap(dialogButton(33, true));
		app.expect("the points on the server", () -> hero.str == 6, 3000);
		assertEquals(1, hero.cp);
		assertEquals(6, World.myPlayer.str);

		// taking a point back costs money2 (COST_RESET_ATTR_POINT a point)
		app.run(300);
		// The sheet may have closed after the confirmation, so it is opened again only when it is
		// missing.
		if (app.find(InfoBase.class, v -> true) == null) {
			app.tap(hudButton(55555));
		}
		// The subtract shows a notice first; it is closed before OK and the second choice 33
		// confirm the change.
		app.tap(id(InfoBase.VIEW_ID_SUBTRACTBTN));
		app.run(300);
		app.screen("reset");
		app.closeAlert();
		app.tap(id(InfoBase.VIEW_ID_OKBTN));
		app.run(300);
		app.tap(dialogButton(33, true));
		app.expect("the point taken back on the server", () -> hero.str == 5, 3000);
		// Worked: money2 starts at 100 and one point taken back leaves 99, so the point is back in
		// cp (2) for 1 money2.
		assertEquals(2, hero.cp);
		assertEquals(99, hero.money2);

		// without the money, the pay prompt
		hero.money2 = 0;
		// With money2 at 0 on both sides, the next subtract can only end at the pay prompt.
		update(() -> World.myPlayer.money2 == 0);
		app.run(300);
		if (app.find(InfoBase.class, v -> true) == null) {
			app.tap(hudButton(55555));
		}
		// This is the subtract button at the next id; the con check at 5 shows that no point was
		// taken back.
		app.tap(id(InfoBase.VIEW_ID_SUBTRACTBTN + 1));
		app.run(300);
		app.screen("pay");
		assertNotNull(app.find(MessageView.class, v -> v.type == 28));
		assertEquals(5, World.myPlayer.con);
	}

	@Test
	public void theBagWearsUsesDropsBindsAndSortsItsItems() throws Exception {
		State.Chara hero = enterWorld("jobs", "Hero");
		State.Item potion = hero.bag.get(0), sword = hero.bag.get(1);
		// The herb goes into slot 22 with quantity 3, the "Herb x 3" row of the quick list; its
		// first power value, 30, is what the use adds to hp (100 becomes 130).
		State.Item herb = item(46002, "Herb", 31, 22, 3);
		herb.power1 = 42;
		herb.powerValue1 = 30;
		hero.bag.add(herb);
		update(() -> World.myPlayer.bag.getItem((short) 22) != null);

		// the quick list offers what is for use out of battle
		app.tap(hudButton(11));
		app.run(300);
		// TableView type 22 is the quick list that hudButton(11) opens.
		app.tap(text(app.find(caltetec.android.view.TableView.class, v -> v.type == 22), "Herb x 3"));
		app.expect("a herb used on the server", () -> herb.quantity == 2 && hero.hp == 100 + 30, 3000);
		app.expect("the bag the server sent", () -> World.myPlayer.bag.getItem((short) 22).quantity == 2
				&& World.myPlayer.hp == 100 + 30, 3000);

		app.tap(hudButton(3));
		// In the bag, the icon of slot s has id s-1 (the sword in 21 is picked by 20, the potion
		// in 20 by 19); the worn slot 3 is picked by 3.
		pick(20);
		app.tap(id(EquipView.VIEW_ID_EQUIPBTN));
		app.expect("the sword worn on the server", () -> sword.slot == 3, 3000);
		assertEquals(sword.id, World.myPlayer.bag.getItem((short) 3).id);
		pick(3);
		app.tap(id(EquipView.VIEW_ID_UNEQUIPBTN));
		// The server picks the slot the sword goes back to, so the later pick uses sword.slot - 1
		// rather than a fixed place.
		app.expect("the sword back in the bag on the server", () -> sword.slot >= 20, 3000);

		pick(19);
		app.tap(id(EquipView.VIEW_ID_DISCARDBTN));
		app.expect("the drop's question", () -> alertSays("Drop Potion?"), 2000);
		app.tap(dialogButton(40, true));
		app.expect("the potions dropped on the server", () -> !hero.bag.contains(potion), 3000);

		pick(sword.slot - 1);
		app.tap(id(EquipView.VIEW_ID_BINDBTN));
		app.expect("the bind's question", () -> alertSays("Bind Wooden sword?"), 2000);
		app.tap(dialogButton(561, true));
		// Binding sets the STATUS_BINDED bit in the server item's status, so only that bit is
		// tested.
		app.expect("the sword bound on the server", () -> (sword.status & Item.STATUS_BINDED) != 0, 3000);

		// sorting: by id, from the bag's first place
		closePanels();
		app.tap(app.find(caltetec.android.view.IconImageView_MMO2.class, v -> v.getId() == EquipView.VIEW_ID_SORT_PACK));
		// With the potions dropped, the sword and the herb are left, and the sort puts them in 20
		// and 21 with the sword first.
		until("the bag sorted on the server", () -> hero.bag.get(0).slot == 20 && hero.bag.get(1).slot == 21);
		until("the sorted bag shown", () -> World.myPlayer.bag.getItem((short) 20) != null
				&& World.myPlayer.bag.getItem((short) 20).id == sword.id);
		app.screen("sorted");
	}

	@Test
	public void theStoreKeepsItemsTheSmithRepairsAndIdentifies() throws Exception {
		State.Chara hero = enterWorld("jobs", "Hero");
		State.Item potion = hero.bag.get(0), sword = hero.bag.get(1);
		State.Item ring = item(10001, "Plain ring", 10, 22, 1);
		ring.setting = Item.SETTING_NOT_IDENTIFY;
		hero.bag.add(ring);
		// 450 money2 is enough for the remote store (100) and the second store (350), as the later
		// checks show.
		hero.money2 = 100 + 350;
		update(() -> World.myPlayer.bag.getItem((short) 22) != null);
		app.tap(hudButton(3));

		// away from a town's store keeper, the remote store is bought first (money2): refused while the server
		// holds less than its price (the client still shows the 450 it was sent), then bought
		hero.money2 = 99;
		pick(19);
		app.tap(id(EquipView.VIEW_ID_STORE1BTN));
		app.tap(dialogButton(137, true));
		app.expect("the refusal", () -> "You have not enough money.".equals(toast()), 3000);
		assertEquals(99, hero.money2);
		// VAS flag 2 marks the remote store as bought on the client; it stays unset after the
		// refusal.
		assertTrue(!World.myPlayer.getVASFlag(2));
		hero.money2 = 100 + 350;
		pick(19);
		app.tap(id(EquipView.VIEW_ID_STORE1BTN));
		app.tap(dialogButton(137, true));
		app.expect("the remote store bought", () -> World.myPlayer.getVASFlag(2), 3000);
		// Worked: 450 - 100 = 350 left, which is just the second store's price later on.
		assertEquals(350, hero.money2);
		pick(19);
		app.tap(id(EquipView.VIEW_ID_STORE1BTN));
		// Store 1 starts at slot 50 on the server, and store 2 (below) at slot 80.
		app.expect("the potions in store 1 on the server", () -> potion.slot == 50, 3000);
		app.expect("the potions in store 1", () -> World.myPlayer.bag.getItem((short) 50) != null, 3000);
		// Page 1 of the bag screen shows store 1, where the take button moves the potions back to
		// the bag's 20-29.
		bagTab(1);
		pick(19);
		app.tap(app.find(android.widget.Button.class, v -> StartDriver.shows(v, com.alteto.quick.R.drawable.icon_take)));
		app.expect("the potions back in the bag on the server", () -> potion.slot >= 20 && potion.slot < 30, 3000);
		app.expect("the potions back in the bag", () -> World.myPlayer.bag.getItemByID(potion.id).slotPos < 50, 3000);
		bagTab(0);

		// nothing to repair; identifying needs a scroll
		closePanels();
		app.tap(id(EquipView.VIEW_ID_REPIRE));
		// No worn item is worn down yet, so repair only shows this notice.
		assertTrue(alertSays(Common.getText(com.alteto.quick.R.string.EQUIP_HAS_NO_REPAIR)));
		app.closeAlert();
		pick(21);
		app.tap(id(EquipView.VIEW_ID_IDENTIFY_UP_PANEL));
		// With no scroll in the bag, identifying opens choice 207, which points to buying one.
		MessageTableMix buy = app.find(MessageTableMix.class, v -> v.type == 207);
		assertNotNull(text(buy, Common.getText(com.alteto.quick.R.string.GOTO_BUY_IDENTIFY_SCROLL)));
		app.tap(StartDriver.find(buy, android.widget.Button.class, v -> true));

		// with the sword worn and damaged, too little money3 to repair it; with a scroll, the ring identified
		app.tap(id(PlayerInfoView.VIEW_ID_IMVBACK));
		// The sword is worn in slot 3 at durability 10, with 20 money3 and a scroll in slot 23;
		// update waits for the scroll and the money3.
		sword.slot = 3;
		sword.durability = 10;
		hero.money3 = 20;
		hero.bag.add(item(Item.SPECIAL_SMITH_SCROLL, "Scroll", 29, 23, 1));
		update(() -> World.myPlayer.bag.getItem((short) 23) != null && World.myPlayer.money3 == 20);
		app.tap(hudButton(3));
		app.tap(id(EquipView.VIEW_ID_REPIRE));
		assertTrue(alertSays(Common.getText(com.alteto.quick.R.string.NOT_ENOUGTH)));
		app.closeAlert();
		pick(21);
		app.tap(id(EquipView.VIEW_ID_IDENTIFY_UP_PANEL));
		app.tap(dialogButton(208, true));
		app.expect("the ring identified on the server", () -> (ring.setting & Item.SETTING_NOT_IDENTIFY) == 0, 3000);
		app.expect("the ring identified", () -> World.myPlayer.bag.getItem((short) 22).isIdentified(), 3000);
		// The scroll is used up by the identify, so slot 23 is empty.
		assertEquals(null, World.myPlayer.bag.getItem((short) 23));

		app.tap(id(PlayerInfoView.VIEW_ID_IMVBACK));
		hero.money3 = 100;
		update(() -> World.myPlayer.money3 == 100);
		app.tap(hudButton(3));
		app.tap(id(EquipView.VIEW_ID_REPIRE));
		app.tap(dialogButton(206, true));
		app.expect("the sword repaired on the server", () -> sword.durability == 50, 3000);
		// Worked: repairing 10 to 50 costs 40 of the 100 money3, leaving the 60 that the remould
		// below starts from.
		assertEquals(100 - 40, hero.money3);

		// the second store is opened first (Common.COST_STORE1, money2 350)
		pick(19);
		app.tap(id(EquipView.VIEW_ID_STORE2BTN));
		app.tap(dialogButton(135, true));
		// The 350 money2 left is all spent, so both sides must show 0.
		app.expect("the second store open on the server", () -> hero.numStore == 2 && hero.money2 == 0, 3000);
		app.expect("the second store open", () -> World.myPlayer.numStore == 2 && World.myPlayer.money2 == 0, 3000);
		pick(19);
		app.tap(id(EquipView.VIEW_ID_STORE2BTN));
		app.expect("the potions in store 2 on the server", () -> potion.slot == 80, 3000);

		// the worn sword's socket: without a gem, the shop the game names sells one, which then goes in
		app.tap(id(PlayerInfoView.VIEW_ID_IMVBACK));
		hero.money2 = 100;
		update(() -> World.myPlayer.money2 == 100);
		app.tap(hudButton(3));
		pick(3);
		app.tap(id(EquipView.VIEW_ID_INLAYBTN));
		app.closeAlert(); // what gems do
		// Choice 286 shows after the notice about gems; its ENTER_TO_SHOP button opens the shop
		// that sells the gem.
		app.tap(button(286, Common.getText(com.alteto.quick.R.string.ENTER_TO_SHOP)));
		app.expect("the shop", () -> app.front() instanceof ShopView, 3000);
		app.run(300);
		ShopView shop = (ShopView) app.front();
		// The third item of the shop is the gem (id 40001) this test buys.
		app.tap(shop.itemView[2]);
		app.tap(text(shop, AndroidText.TEXT_BUY));
		app.tap(dialogButton(ShopView.TYPE_BUY_CONFIRM, true));
		app.expect("the gem bought", () -> World.myPlayer.bag.getItemByID(40001) != null, 3000);
		// The server's gem object is kept so that the set can be checked by its leaving the
		// server's bag.
		State.Item gem = hero.bag.stream().filter(i -> i.id == 40001).findFirst().get();
		back();
		app.tap(hudButton(3));
		pick(3);
		app.tap(id(EquipView.VIEW_ID_INLAYBTN));
		app.closeAlert();
		app.tap(text(app.find(android.widget.ListView.class, v -> true), "Strength gem"));
		app.expect("the gem set on the server", () -> sword.attachDone == 1 && !hero.bag.contains(gem), 3000);
		app.expect("the gem set", () -> World.myPlayer.bag.getItem((short) 3).attachDone == 1, 3000);
		assertEquals(null, World.myPlayer.bag.getItemByID(40001));

		// its pylon: charged for money2, its powers remoulded (for copper and energy), then injected
		app.run(300);
		pick(3);
		app.tap(id(EquipView.VIEW_ID_G0_PYLON));
		app.tap(id(EquipView.VIEW_ID_ADD_PYLON_IN));
		app.tap(button(570, AndroidText.TEXT_OK));
		app.expect("the pylon charged on the server", () -> hero.pylon == 1000, 3000);
		app.expect("the pylon charged", () -> World.myPlayer.pylon == 1000, 3000);
		// Worked: money2 100 - 10 for the gem - 10 for the charge = 80.
		assertEquals(90 - 10, hero.money2);
		app.run(300);
		app.tap(id(EquipView.VIEW_ID_REMOULD));
		app.expect("the powers offered on the server", () -> sword.coming.length == 3, 3000);
		app.expect("the powers offered", () -> EquipView.comingPylonDetails.size() == 3, 3000);
		assertEquals(1000 - 10, hero.pylon);
		// Remoulding costs 10 pylon and 3 money3 (60 becomes 57), and offers three powers in
		// coming.
		assertEquals(60 - 3, hero.money3);
		app.run(300);
		app.tap(id(EquipView.VIEW_ID_OK_INJECT));
		app.tap(button(571, AndroidText.TEXT_OK));
		// The inject moves the three offered powers into pylons and empties coming.
		app.expect("the powers injected on the server", () -> sword.pylons.length == 3 && sword.coming.length == 0, 3000);
		update(() -> World.myPlayer.bag.getItem((short) 3).pylonDetails.size() == 3);

		// one item mended at the Smith (his shop 20): the sword, worn down again, for its copper
		app.tap(id(PlayerInfoView.VIEW_ID_IMVBACK));
		// Worn down to 30 again, so that the smith's repair can bring it back to 50.
		sword.durability = 30;
		update(() -> World.myPlayer.bag.getItem((short) 3).durability == 30);
		npcShop(20);
		shows(NearbyPlayerInfoView.class);
		NearbyPlayerInfoView repair = app.find(NearbyPlayerInfoView.class, v -> true);
		// The ImageView with id 3 that has a click listener opens the smith's repair list.
		app.tap(StartDriver.find(repair, android.widget.ImageView.class, v -> v.getId() == 3 && v.hasOnClickListeners()));
		app.tap(StartDriver.find(repair, android.widget.AbsoluteLayout.class, v -> v.hasOnClickListeners())); // repair one
		app.expect("the sword mended on the server", () -> sword.durability == 50, 3000);
		// Worked: 57 - 20 = 37; here both repairs come to one money3 a durability point (40 for
		// 10→50, 20 for 30→50).
		assertEquals(57 - 20, hero.money3);
	}

	@Test
	public void skillsAreLearntFromTheShopAndDropped() throws Exception {
		State.Chara hero = enterWorld("jobs", "Hero");
		app.tap(hudButton(55555));
		tab(PlayerInfoView.SKILL);
		assertNotNull(text(app.find(PlayerInfoView.class, v -> true), "Strike"));
		app.tap(id(PlayerInfoView.VIEW_ID_LEARN_SKILL));
		app.expect("the skill shop", () -> app.find(SkillLayout.class, v -> true) != null, 3000);
		// Strike's second level asks for level 3
		app.tap(skill("Strike", 2));
		app.tap(id(SkillLayout.VIEW_ID_UPBTN));
		app.tap(dialogButton(47, true));
		assertTrue(alertSays(World.getSkillErrorMsg(-2, World.myPlayer)));
		app.closeAlert();
		app.tap(skill("Guard", 1));
		app.tap(id(SkillLayout.VIEW_ID_UPBTN));
		app.tap(dialogButton(47, true));
		// Strike is learnt already, so Guard makes two skills on the server.
		app.expect("Guard learnt on the server", () -> hero.skills.size() == 2, 3000);
		app.expect("Guard learnt", () -> World.myPlayer.getSkillByID(2) != null, 3000);

		// dropping one (from level 13) costs money1: without it, the pay prompt
		app.run(500);
		app.tap(id(SkillLayout.VIEW_ID_IMVBACK));
		app.expect("the sheet's skills", () -> app.find(PlayerInfoView.class, v -> true) != null, 3000);
		hero.level = 13;
		update(() -> World.myPlayer.level == 13);
		app.tap(skill("Guard", 1));
		// Choices 25 and 26 confirm the drop; with no money1 the pay prompt (28) follows and is
		// declined.
		app.tap(dialogButton(25, true));
		app.tap(dialogButton(26, true));
		assertNotNull(app.find(MessageView.class, v -> v.type == 28));
		app.tap(dialogButton(28, false));
		hero.money1 = 1000;
		update(() -> World.myPlayer.money1 == 1000);
		app.tap(skill("Guard", 1));
		app.tap(dialogButton(25, true));
		app.tap(dialogButton(26, true));
		app.expect("Guard dropped on the server", () -> hero.skills.size() == 1, 3000);
		// Worked: the drop at level 13 takes all 1000 money1, leaving 0.
		assertEquals(0, hero.money1);
		assertEquals(null, World.myPlayer.getSkillByID(2));
	}

	@Test
	public void achievementsGiveRewardsAndTitlesAndTheAlmanacShowsMonsters() throws Exception {
		State.Chara hero = enterWorld("jobs", "Hero");
		hero.level = 2;
		update(() -> World.myPlayer.level == 2);
		app.tap(hudButton(55555));
		tab(PlayerInfoView.PLAYER_ACHIEVEMENT);
		app.expect("the achievements", () -> text(app.root(), "Grown up") != null, 3000);
		// The achievement's text has no tap of its own, so its parent row is tapped.
		app.tap(text(app.root(), "Grown up").getParent() instanceof View ? (View) text(app.root(), "Grown up").getParent() : null);
		app.tap(dialogButton(86, true));
		// Level 2 earns "Grown up", whose reward is 20 money2 (100 becomes 120).
		app.expect("the reward on the server", () -> hero.money2 == 100 + 20, 3000);
		app.expect("the reward", () -> World.myPlayer.money2 == 100 + 20, 3000);
		app.tap(dialogButton(87, true));
		tab(PlayerInfoView.PLAYER_TITLE_LIST);
		app.expect("the titles", () -> text(app.root(), "Grown-up") != null, 3000);
		View use = text(app.find(caltetec.android.view.PageListView.class, v -> true), Common.getText(com.alteto.quick.R.string.USE));
		app.tap(use);
		app.run(500);
		// The client's title is cleared first, so the check passes only when the title the server
		// sends has come.
		World.myPlayer.title = "";
		update(() -> "Grown-up".equals(World.myPlayer.title));

		// the monster almanac lists the monsters met
		app.tap(hudButton(55555));
		tab(PlayerInfoView.MONSTER_ALMANAC);
		MonsterAlmanacView almanac = app.find(MonsterAlmanacView.class, v -> true);
		app.expect("the almanac's slime", () -> text(almanac, "Slime") != null && text(almanac, "Wolf") != null, 3000);
		// the filter's choice: the monsters of the east
		app.tap(StartDriver.find(almanac, View.class, v -> v.getId() == MonsterAlmanacView.BUTTON_FILTER));
		// The filter choice is TableView type 272; FILTER_EAST's entry leaves the wolf and hides
		// the slime.
		app.expect("the filter", () -> app.find(TableView.class, v -> v.type == 272) != null, 2000);
		app.tap(app.find(TableView.class, v -> v.type == 272).getViewByIndex(MonsterAlmanacView.FILTER_EAST));
		app.expect("the east's wolf", () -> text(almanac, "Wolf") != null && text(almanac, "Slime") == null, 3000);
		// a card slot lists the cards held: the slime's, worn and taken off
		app.tap(StartDriver.find(almanac, View.class, v -> v.getId() == MonsterAlmanacView.CARD_SLOT_ONE));
		// A card slot lists only the cards held, so the slime's card shows and the wolf does not.
		app.expect("the cards held", () -> text(almanac, "Slime") != null && text(almanac, "Wolf") == null, 3000);
		app.tap(text(almanac, "Slime"));
		app.tap(StartDriver.find(almanac, View.class, v -> v.getId() == MonsterAlmanacView.BUTTON_EQUIT));
		// A worn card sits in slot 17 with attachValue 1; taking it off empties slot 17.
		app.expect("the card worn on the server", () -> hero.bag.stream().anyMatch(i -> i.slot == 17 && i.attachValue == 1),
				3000);
		app.expect("the card worn", () -> World.myPlayer.bag.getItem((short) 17) != null
				&& World.myPlayer.bag.getItem((short) 17).attachValue == 1, 3000);
		app.tap(StartDriver.find(almanac, View.class, v -> v.getId() == MonsterAlmanacView.CARD_SLOT_ONE));
		app.run(300);
		app.tap(StartDriver.find(almanac, View.class, v -> v.getId() == MonsterAlmanacView.BUTTON_EQUIT));
		app.expect("the card off on the server", () -> hero.bag.stream().noneMatch(i -> i.slot == 17), 3000);
		app.expect("the card off", () -> World.myPlayer.bag.getItem((short) 17) == null, 3000);
	}

	@Test
	public void theSecretaryAndTheItemsThatRenameOrReincarnate() throws Exception {
		State.Chara hero = enterWorld("jobs", "Hero");
		// the server reminds of points to assign (to strength, 4)
		hero.cp = 3;
		// The pushed remind command carries the points to assign; hero.cp is set to 3 so that all
		// of them can go to strength.
		hero.push("", 0, (byte) 0, Common.COMMAND_FUNCTION_REMIND + " 1 Points 4");
		State.Item rename = item(Item.RENAME_PLAYER, "Name card", 31, 22, 1);
		State.Item rebirth = item(Item.SPECIAL_RESET_PET, "Rebirth stone", 31, 23, 1);
		hero.bag.add(rename);
		hero.bag.add(rebirth);
		// World.isTipsShow is set once the remind has come, and the wait also covers cp and the
		// rebirth stone in slot 23.
		update(() -> World.isTipsShow && World.myPlayer.cp == 3 && World.myPlayer.bag.getItem((short) 23) != null);
		app.tap(hudButton(26));
		MessageTableMix secretary = app.find(MessageTableMix.class, v -> v.type == 280);
		assertNotNull(secretary);
		// its first choice (FUNCTION_REMIND_ATTRIBUTE_BTN) assigns them all
		app.tap(StartDriver.find(secretary, Button_MMO2.class, v -> v.getId() == 0));
		app.tap(dialogButton(299, true));
		// All three points go to strength: 5 + 3 = 8, and cp 0.
		app.expect("the points on the server", () -> hero.str == 5 + 3 && hero.cp == 0, 3000);

		// the name card asks for the new name
		app.tap(hudButton(11));
		app.tap(text(app.find(caltetec.android.view.TableView.class, v -> v.type == 22), "Name card"));
		MessageView input = app.find(MessageView.class, v -> v.type == 251);
		// MessageView type 251 asks for the new name; typing into its EditText and tapping OK
		// sends it.
		app.type(StartDriver.find(input, android.widget.EditText.class, v -> true), "Hera");
		app.tap(text(input, Common.getText(com.alteto.quick.R.string.CMD_OK)));
		app.expect("renamed on the server", () -> hero.name.equals("Hera"), 3000);
		app.expect("renamed", () -> World.myPlayer.name.equals("Hera"), 3000);
		// The name card is used up by the rename.
		assertTrue(!hero.bag.contains(rename));

		// the rebirth stone is for a pet
		app.tap(hudButton(11));
		app.tap(text(app.find(caltetec.android.view.TableView.class, v -> v.type == 22), "Rebirth stone"));
		app.tap(dialogButton(581, true));
		assertTrue(alertSays(Common.getText(com.alteto.quick.R.string.NO_EQUIP_PET)));
		// With no pet out, the stone is refused and stays in the bag.
		assertTrue(hero.bag.contains(rebirth));
		app.closeAlert();
		// with a pet out (level 9), it starts again at level 1, a point more on each attribute for each level
		State.Pet puff = new State.Pet();
		puff.id = 70001;
		puff.name = "Puff";
		puff.level = 9;
		hero.bag.add(item(27013, "Puff", 27, 13, 1));
		// The pet rides on the bag item in slot 13, and hero.pet makes it the pet out.
		hero.bag.get(hero.bag.size() - 1).pet = puff;
		hero.pet = puff;
		update(() -> World.myPlayer.hasPet() && World.myPlayer.pet.level == 9);
		app.tap(hudButton(11));
		app.tap(text(app.find(caltetec.android.view.TableView.class, v -> v.type == 22), "Rebirth stone"));
		app.tap(dialogButton(581, true));
		app.expect("reborn on the server", () -> puff.level == 1 && puff.str == 5 + 8 && !hero.bag.contains(rebirth),
				3000);
		// Worked: level 9 back to 1 gives eight points, so strength goes from 5 to 13.
		app.expect("reborn", () -> World.myPlayer.pet.level == 1 && ((Player) World.myPlayer.pet).str == 5 + 8, 3000);

		// changing the look (processMainLayout's item 22; nothing on the HUD opens it)
		app.activity.runOnUiThread(() -> MainActivity.mainView.processMainLayout(app.find(MainLayout.class, v -> true), 22));
		app.expect("the change screen", () -> app.find(CreateRoleView.class, v -> true) != null, 2000);
		app.type(app.find(android.widget.EditText.class, v -> true), "Hero");
		app.tap(app.find(android.widget.ImageView.class, v -> StartDriver.shows(v, com.alteto.quick.R.drawable.ok_1_1)));
		// The name typed is the old one, so only the look changes; the sex must match the
		// client's.
		app.expect("the new look on the server", () -> hero.name.equals("Hero") && hero.sex == World.myPlayer.sex, 3000);
		app.expect("back in the world", () -> app.find(CreateRoleView.class, v -> true) == null
				&& app.front() instanceof MainLayout && app.front().isShown(), 8000);
		app.screen("changed");
	}

	/** The row of a skill list in front (its button's id: the skill's place in the list). */
	private View skill(String name, int level) {
		// The rows' objects come from the front screen's ListLayout; a button's id indexes that
		// array.
		Object[] skills = StartDriver.find(app.front(), ListLayout.class, v -> true).objList;
		// Ids outside the array and empty entries are skipped before casting to Skill.
		return app.find(Button_MMO2.class, v -> v.getId() >= 0 && v.getId() < skills.length && skills[v.getId()] != null
				&& ((Skill) skills[v.getId()]).name.equals(name) && ((Skill) skills[v.getId()]).level == level);
	}

	/** Shows the bag screen's tab: 0 the bag, 1-3 the stores. */
	private void bagTab(int index) {
		Tab_MMO2 tabs = StartDriver.find(app.find(EquipView.class, v -> true), Tab_MMO2.class, v -> true);
		// setCurrentTab changes views, so it runs on the UI thread, and run(500) lets the page
		// come before the next find.
		app.activity.runOnUiThread(() -> tabs.setCurrentTab(index));
		app.run(500);
	}

	/** Taps the item at that place of the bag screen (its icon's id), the info panels over it closed first. */
	private void pick(int place) {
		closePanels();
		// The first IconImageView_MMO2 with that id is tapped.
		app.tap(app.find(caltetec.android.view.IconImageView_MMO2.class, v -> v.getId() == place));
	}

	private void closePanels() {
		// Each close button present is tapped; a panel that isn't open is skipped.
		for (int close : new int[] { EquipView.VIEW_ID_CLOSEIGV_UP, EquipView.VIEW_ID_CLOSEIGV_DOWN }) {
			if (id(close) != null) {
				app.tap(id(close));
			}
		}
	}

	private View id(int id) {
		// The first view on screen with that id, or null when there is none.
		return app.find(View.class, v -> v.getId() == id);
	}

	/** The button of that text on the game's choice (MessageTableMix) of that type (once it shows). */
	private View button(int dialog, String text) {
		// Waits up to 2000 ms for the choice to show, then returns its view with that text.
		app.expect("choice " + dialog, () -> app.find(MessageTableMix.class, v -> v.type == dialog) != null, 2000);
		return text(app.find(MessageTableMix.class, v -> v.type == dialog), text);
	}

}
