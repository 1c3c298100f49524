package caltetec.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alteto.quick.R;
import com.alteto.quick.StartDriver;

import caltetec.android.view.FarmBuildingView;
import caltetec.android.view.FarmHomePageView;
import caltetec.android.view.FarmProduceDetailView;
import caltetec.android.view.FarmStoreView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;
import caltetec.android.map.Map;
import gameserver.State;

/** The farm and home jobs as the user does them in the world. */
@RunWith(RobolectricTestRunner.class)
public class FarmHomeJobsTest extends InTheWorld {

	@Test
	public void aFarmIsMadeManagedAndPulledDownFromTheSocialPage() throws Exception {
		enterWorld("farm");
		State.Chara me = app.server.state.chara("Hero");

		// Social's farm page: no farm yet, the page to make one; no home to go back to
		farmPage();
		app.screen("farm-create");
		// (the page's "back home" button is built but never added: its listener's action)
		app.find(FarmHomePageView.class, v -> true).notifyLayoutAction(FarmHomePageView.ACTION_BACK_HOME);
		app.run(300);
		assertTrue(alert(), alertSays(AndroidText.TEXT_YOU_NOT_HAS_HOME));
		app.closeAlert();

		// a mine is made
		app.tap(button(AndroidText.TEXT_MINE));
		app.tap(button(AndroidText.TEXT_CREATE));
		until("the farm made", () -> "Your farm is made.".equals(toast()));
		farmPage();
		app.screen("farm-info");
		assertNotNull(text(Common.getText(R.string.FARM_OWNER)));
		// a mine's buildings: mines and a lumber yard, no pond or field
		assertNotNull(text(FarmBuilding.getBuildingText(FarmBuilding.FARM_BUILDING_ID_MINE)));
		assertNull(text(FarmBuilding.getBuildingText(FarmBuilding.FARM_BUILDING_ID_POND)));
		assertNull(text(FarmBuilding.getBuildingText(FarmBuilding.FARM_BUILDING_ID_FIELD)));

		// its buildings: a mine upgraded for money (refused without it)
		app.tap(button(Common.getText(R.string.FARM_BUILDING_MANAGE)));
		shows(FarmBuildingView.class);
		app.run(500);
		app.screen("farm-buildings");
		upgrade(1);
		until("the refusal", () -> "The building cannot be upgraded.".equals(toast()));
		me.money1 = 1000;
		me.money4 = 5000;
		me.push("", 0, (byte) 0, "xfullupdate 1");
		sync("the money", () -> World.myPlayer.money4 == 5000);
		farmPage();
		app.tap(button(Common.getText(R.string.FARM_BUILDING_MANAGE)));
		shows(FarmBuildingView.class);
		app.run(500);
		upgrade(1);
		until("the upgrade", () -> World.myPlayer.money4 == 4950);
		farmPage();
		app.tap(button(Common.getText(R.string.FARM_BUILDING_MANAGE)));
		app.expect("the mine at level 2", () -> text("Lv2") != null, 5000);
		app.screen("farm-upgraded");

		// on his farm (the page's "enter"): the farmhand's guards, one hired, and his farm store; the mine (place 1)
		// produces, then is harvested
		app.tap(button(Common.getText(R.string.FARM_ENTER)));
		until("on his farm", () -> World.isMyFarm() && MainView.gStage == MainView.STAGE_WORLD);
		app.screen("farm-map");
		until("the farmhand", () -> World.map.getNpcByID(6).playerSprite != null);
		until("the mine drawn at its place", () -> app.cellColour(7, 4) == 0xff404858); // its placeholder's slate
		npcShop(36);
		app.closeAlert();
		choose(Farm.getGuarderText(1) + "(" + Farm.getGuarderMoney4(1) + Common.getText(R.string.MONEY4) + ")");
		until("the guard", () -> World.myPlayer.money4 == 3950);
		npcShop(3999);
		until("the farm store", () -> app.find(FarmStoreView.class, v -> true) != null);
		back();
		building(7, 4, Common.getText(R.string.FARM_PRODUCE));
		until("the production", () -> "The production has started.".equals(toast()));
		building(7, 4, Common.getText(R.string.FARM_PRODUCE));
		sync("the harvest", () -> World.myPlayer.money4 > 3950);
		int harvested = World.myPlayer.money4;

		// on Bob's farm (his friend's menu), where his mine's (place 1) production is stolen
		bob.command("xfarmcreate 1");
		bob.command("xfarmproduce 1 0 0 0");
		MainView.chatSendMessage("xrelationadd_friend Bob");
		hud(20);
		tab(SocialView.TITLE_FRIEND);
		until("Bob among the friends", () -> text("Bob") != null);
		app.tap(text("Bob"));
		choose(Common.getText(R.string.FARM_ENTER));
		until("on Bob's farm", () -> World.isInFarm() && !World.isMyFarm() && MainView.gStage == MainView.STAGE_WORLD);
		assertEquals(Map.getFarmMapID(bob.chara.id), me.mapId);
		building(7, 4, Common.getText(R.string.FARM_STEAL));
		confirm();
		sync("the theft", () -> World.myPlayer.money4 > harvested);
		// his farmhand's farm store opens only on the player's own farm
		npcShop(3999);
		assertTrue(alert(), alertSays(Common.getText(R.string.CAN_NOT_VIEW_OTHER_FARM_STORE)));
		app.closeAlert();

		// pulled down, after the confirm: the page to make one again
		farmPage();
		app.tap(button(Common.getText(R.string.FARM_DELETE)));
		confirm();
		assertTrue(alert(), alertSays(AndroidText.TEXT_SUCCESS_DELETE_FARM));
		app.closeAlert();
		farmPage();
		assertNotNull(button(AndroidText.TEXT_CREATE));
	}

	@Test
	public void goingHomeToItsStoreAndHotSpring() throws Exception {
		launch("home");
		bob = new OtherPlayer(app.server, "Bob", 1);
		app.acceptConsent();
		app.login("hero");
		// Hero's character, made meanwhile, married Bob: they have a home; the user logs in again and plays it
		State.Chara me = app.server.state.newChara(app.server.state.account(World.username), "Hero", (byte) 1, (byte) 1,
				(byte) 0, (byte) 1);
		bob.command("xwedding_apply 1099 10");
		bob.command("xwedding_invite " + me.id);
		bob.command("xwedding_ready");
		bob.command("xwedding_start");
		bob.command("xwedding_vows");
		back();
		app.expect("the title", () -> MainView.gStage == MainView.STAGE_MAIN_MENU, 5000);
		app.login("hero");
		int w = ViewDraw.SCREEN_WIDTH;
		app.tap(app.root(), 244 * w / 320, 238 * w / 320); // the character list's "enter the game"
		// the region has two zones: the start offers them (TableView 238), its row 0 enters the game
		app.expect("the zones", () -> app.find(TableView.class, v -> v.type == 238) != null, 3000);
		choose(app.find(TableView.class, v -> v.type == 238), 0);
		app.enterWorld();
		app.followGuide();

		// back home (the farm page's action)
		farmPage();
		app.find(FarmHomePageView.class, v -> true).notifyLayoutAction(FarmHomePageView.ACTION_BACK_HOME);
		sync("the jump home taken", () -> me.mapId == Map.HomeMapID);
		sync("at home", () -> World.mapID == Map.HomeMapID && MainView.gStage == MainView.STAGE_WORLD);
		app.run(1000);

		// the steward's home store (at (4, 4)): the potions put in the store, then taken back
		npc(4, 4, AndroidText.TEXT_VIEW_HOME_STORE);
		choose(AndroidText.TEXT_VIEW_HOME_STORE);
		shows(FarmStoreView.class);
		app.run(300);
		app.tap(view(FarmStoreView.class, 20));
		app.tap(app.find(TextView.class, v -> v.getText().toString().startsWith(AndroidText.TEXT_FARM_BAG_TO_STORE)));
		until("the potions out of the bag", () -> World.myPlayer.bag.getItem((short) 20) == null);
		sync("the potions in the store", () -> text("Potion") != null);
		app.tap(text("Potion"));
		app.tap(text(AndroidText.TEXT_FARM_STORE_TO_BAG));
		until("the potions back", () -> World.myPlayer.bag.getItem((short) 20) != null);
		back();

		// its upgrade asks for more money2 than Hero has; with it, the store is upgraded
		npc(4, 4, AndroidText.TEXT_VIEW_HOME_STORE);
		choose(AndroidText.TEXT_VIEW_HOME_STORE_INFO);
		confirm();
		until("the refusal", () -> "The building cannot be upgraded.".equals(toast()));
		me.money2 = 500;
		me.push("", 0, (byte) 0, "xfullupdate 1");
		sync("the money", () -> World.myPlayer.money2 == 500);
		npc(4, 4, AndroidText.TEXT_VIEW_HOME_STORE);
		choose(AndroidText.TEXT_VIEW_HOME_STORE_INFO);
		confirm();
		until("the upgrade paid", () -> World.myPlayer.money2 == 100);

		// the hot spring's gift (its keeper at (2, 8)), once a day
		npc(2, 8, AndroidText.TEXT_VIEW_HOME_SPRING_INFO);
		choose(AndroidText.TEXT_GET_SPRING_ITEM);
		choose("Potion");
		until("the gift", () -> World.myPlayer.bag.getItem((short) 20).quantity == 6);
		npc(2, 8, AndroidText.TEXT_VIEW_HOME_SPRING_INFO);
		choose(AndroidText.TEXT_GET_SPRING_ITEM);
		assertTrue(alert(), alertSays(AndroidText.TEXT_HOME_SPRING_NO_ITEM));
		app.closeAlert();
	}

	/** Walks up to the home's NPC at (gx, gy) and takes its shop entry; its menu (with that first row) shows. */
	private void npc(int gx, int gy, String menu) {
		tapCell(gx, gy);
		app.expect("the NPC's choices", () -> app.find(TableView.class, v -> true) != null, 8000);
		choose(app.find(TableView.class, v -> true), 0);
		app.expect("its menu", () -> app.find(TableView.class, v -> menu.equals(v.getMenuTextByIndex(0))) != null, 3000);
	}

	/** Walks up to the farm building at (gx, gy); its menu's entry, then the production's confirm. */
	private void building(int gx, int gy, String entry) {
		tapCell(gx, gy);
		until("the building's menu", () -> app.find(TableView.class, v -> v.type == 156) != null);
		choose(entry);
		until("the production's page", () -> app.find(FarmProduceDetailView.class, v -> true) != null);
		app.tap(StartDriver.find(app.find(FarmProduceDetailView.class, v -> true), View.class,
				v -> StartDriver.shows(v, R.drawable.ok_4_1)));
		app.run(300);
	}

	/** The manage page's "Up" of that building, the money upgrade, confirmed. */
	private void upgrade(int pos) {
		app.tap(StartDriver.find(app.find(FarmBuildingView.class, v -> true), View.class,
				v -> v.getId() == pos && StartDriver.shows(v, R.drawable.icon_lvup1)));
		choose(Common.getText(R.string.FARM_UPGRADE_MONEY4));
		confirm();
	}

	/** The button in front that reads text. */
	private Button button(String text) {
		return app.find(Button.class, v -> text.equals(v.getText().toString()));
	}

	/** HUD → Social → the farm tab, as far as the farm page's contents. */
	private void farmPage() {
		hud(20);
		tab(SocialView.TITLE_FARM);
		app.expect("the farm page", () -> {
			FarmHomePageView page = app.find(FarmHomePageView.class, v -> true);
			return page != null && page.getVisibility() == View.VISIBLE && page.getChildCount() > 0;
		}, 5000);
		app.run(300);
	}
}
