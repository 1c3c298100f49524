package caltetec.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.ExpandableListView;

import com.alteto.quick.R;
import com.alteto.quick.StartDriver;

import caltetec.android.view.AllMissionView;
import caltetec.android.view.Button_MMO2;
import caltetec.android.view.DailyMissionView;
import caltetec.android.view.EventMissionView;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.MessageView;
import caltetec.android.view.MissionView;
import caltetec.android.view.TableView;
import gameserver.State;

/**
 * The missions' jobs as the user does them on the screen: the Guard's mission accepted and
 * handed in, the mission log (details, tracking, teleport, calling friends, delete), the auto-walk to the
 * mission's NPC and its stop, the daily missions, the activities and their "Go to".
 */
@RunWith(RobolectricTestRunner.class)
public class MissionJobsTest extends InTheWorld {
	/**
	 * The Guard's mission is accepted; the log shows it with its details and tracking; its
	 * teleport is refused (a mission of the maps 1-100), its call for friends reaches a friend, and it is deleted
	 * after the confirm. Accepted again, a tap on its row in the HUD walks the player back to the Guard (a tap on
	 * the map stops that walk), from the forest to its way back to the meadow first; his completion takes the
	 * mission's potions and pays its reward, its item too. The potions it counts (on the Guard's offer, in its
	 * details) follow the bag.
	 */
	@Test
	public void theGuardsMissionFromAcceptToReward() throws Exception {
		State.Chara me = enterWorld("squire", "Squire");
		OtherPlayer pal = new OtherPlayer(app.server, "Pal", 5);
		State.Item potions = me.bag.get(0);
		accept();
		// a bag that comes counts again the potions the mission asks for (the HUD's missions shown anew)
		potions.quantity = 4;
		View missions = hudButton(22);
		update(() -> Mission.getMyMission(1).targetNow1 == 4 && hudButton(22) != missions);

		app.tap(hudButton(22));
		app.expect("the mission log", () -> app.front() instanceof AllMissionView, 3000);
		MissionView log = app.find(MissionView.class, v -> true);
		assertNotNull(text(log, "Potions for the Guard"));
		View tracing = StartDriver.find(log, View.class, v -> v.getId() == 0 && v.hasOnClickListeners());
		boolean traced = tracing.isSelected();
		app.tap(tracing);
		assertTrue(tracing.isSelected() != traced);
		assertEquals(traced ? 0 : 1, (int) Common.Tracingmission.get(me.id + "M1"));
		Common.Tracingmission.clear();
		Common.readSystem(); // what the next start reads: the choice was saved
		assertEquals(Integer.valueOf(traced ? 0 : 1), Common.Tracingmission.get(me.id + "M1"));
		app.tap(tracing); // and back: the HUD's row for the mission, which the walks below take, stays
		assertEquals(traced, tracing.isSelected());

		app.tap(StartDriver.find(log, View.class, v -> v.getId() == MissionView.VIEW_ID_BGVIEW));
		app.expect("the details", () -> text(app.find(MessageView.class, v -> v.type == 291),
				"The Guard wants 3 potions") != null, 3000);
		assertNotNull(text(app.find(MessageView.class, v -> v.type == 291), "Potion 4/3"));
		app.tap(StartDriver.find(app.find(MessageView.class, v -> v.type == 291), Button_MMO2.class,
				v -> AndroidText.TEXT_BACK_TO_MISSION_NPC.equals(v.returnText().trim())));
		alertCloses(app.activity.getString(R.string.COUNTRY_MISSION_NOT_USE));

		MainView.chatSendMessage("xrelationadd_friend Pal");
		app.tap(hudButton(22));
		app.expect("the mission log", () -> app.front() instanceof AllMissionView, 3000);
		((AllMissionView) app.front()).processMissionLayoutAction(app.find(MissionView.class, v -> true),
				MMO2LayOut.INDEX_ACTION_CALL_FRIEND);
		app.expect("the friend called", () -> pal.chara.pushed.stream()
				.anyMatch(l -> ((String) l[3]).startsWith("xalter_invitee_summon_req " + me.id)), 10000);

		app.tap(hudButton(22));
		app.expect("the mission log", () -> app.front() instanceof AllMissionView, 3000);
		app.tap(app.find(View.class, v -> v.getId() == MissionView.VIEW_ID_DELETEVIEW));
		app.tap(dialogButton(72, true));
		app.expect("the mission gone", () -> Mission.getMyMission(1) == null, 3000);
		assertNull(text(app.find(MissionView.class, v -> true), "Potions for the Guard"));
		app.closeAll();

		accept();
		tapCell(3, 10);
		app.expect("the walk away", () -> World.myPlayer.gx == 3 && World.myPlayer.gy == 10, 8000);
		app.expect("the mission's row", () -> hudButton(100) != null, 3000);
		app.tap(hudButton(100));
		app.expect("the auto-walk", () -> World.isAutoSearchPath, 3000);
		tapCell(3, 12);
		app.run(1000);
		assertTrue(!World.isAutoSearchPath && World.moveVector.isEmpty());
		int gx = World.myPlayer.gx, gy = World.myPlayer.gy;
		app.run(1000);
		assertEquals(gx, World.myPlayer.gx);
		assertEquals(gy, World.myPlayer.gy);

		// in the forest (the Guard's jump), the row walks the player to the forest's way back to the meadow
		choose(talkToGuard(), FOREST);
		app.expect("the forest", () -> MainView.gStage == MainView.STAGE_WORLD && World.map.mapID == 1001, 8000);
		app.tap(hudButton(100));
		app.expect("the way back's choice", () -> app.find(TableView.class, v -> true) != null, 10000);
		choose(app.find(TableView.class, v -> true), 0);
		app.expect("the meadow", () -> MainView.gStage == MainView.STAGE_WORLD && World.map.mapID == State.START_MAP, 8000);

		app.tap(hudButton(100));
		app.expect("the Guard's choices", () -> app.find(TableView.class, v -> true) != null, 10000);
		choose(app.find(TableView.class, v -> true), 0);
		app.expect("the completion", () -> app.find(EventMissionView.class, v -> v.type == 9) != null, 3000);
		app.tap(StartDriver.find(app.find(EventMissionView.class, v -> v.type == 9), View.class,
				v -> (v.getId() == 22 || v.getId() == 24) && v.hasOnClickListeners()));
		app.expect("the reward on the server", () -> me.money2 == 130 && me.exp == 20, 8000);
		assertEquals(130, World.myPlayer.money2);
		assertEquals(4 - 3, potions.quantity);
		// and its reward item, in the bag here and there
		assertEquals(1, me.bag.stream().filter(i -> i.id == 46002).mapToInt(i -> i.quantity).sum());
		app.expect("the reward item", () -> World.myPlayer.bag.getBagItemSize(46002) == 1, 3000);
		assertTrue(Mission.isMissionComplete(1));
		assertNull(Mission.getMyMission(1));
	}

	/**
	 * The HUD's activities notice opens the list; the forest patrol's "go to" is refused below its
	 * level, the monster hunt's brings the player back to its place; the mission log's daily tab lists the daily
	 * missions (a group's row counts its missions done, a mission's row shows its whole name), and one of them is
	 * drawn anew after the confirm.
	 */
	@Test
	public void activitiesAndDailyMissions() throws Exception {
		State.Chara me = enterWorld("seeker", "Seeker");
		tapCell(3, 10);
		app.expect("the walk away", () -> World.myPlayer.gx == 3 && World.myPlayer.gy == 10, 8000);
		more(6);
		app.expect("the notice", () -> app.find(MessageView.class, v -> v.type == 37) != null, 3000);
		app.tap(StartDriver.find(app.find(MessageView.class, v -> v.type == 37), Button_MMO2.class,
				v -> AndroidText.TEXT_VIEW_LATEST_ACTION.trim().equals(String.valueOf(v.returnText()).trim())));
		activity("Forest patrol");
		alertCloses(app.activity.getString(R.string.JUMP_LEVEL_LIMIT1, 20));
		app.closeAll();
		more(6);
		app.tap(StartDriver.find(app.find(MessageView.class, v -> v.type == 37), Button_MMO2.class,
				v -> AndroidText.TEXT_VIEW_LATEST_ACTION.trim().equals(String.valueOf(v.returnText()).trim())));
		View missions = hudButton(22);
		activity("Monster hunt");
		// (the bag that comes with the jump shows the HUD's missions anew)
		app.expect("the monster hunt's place", () -> World.myPlayer.gx == State.START_GX
				&& World.myPlayer.gy == State.START_GY && hudButton(22) != missions, 10000);
		assertEquals(State.START_GY, me.gy);
		app.tap(hudButton(22));
		app.expect("the mission log", () -> app.front() instanceof AllMissionView, 3000);
		((AllMissionView) app.front()).tabTitle.setCurrentTabByTag("4");
		app.expect("the daily missions' groups", () -> text(app.root(), "Growing(0/1)") != null, 5000);
		// a tap on the group's row (the list's item click)
		ExpandableListView groups = app.find(ExpandableListView.class, v -> true);
		groups.performItemClick(groups.getChildAt(0), 0, groups.getItemIdAtPosition(0));
		app.expect("the group opened", () -> text(app.root(), "(1/2)Level") != null, 3000);
		int money2 = me.money2;
		String free = app.activity.getString(R.string.DAILY_MISSION_REFRESH_FREE_1);
		refresh(free + 3);
		// the group closed and opened again shows its mission now
		groups.performItemClick(groups.getChildAt(0), 0, groups.getItemIdAtPosition(0));
		app.step();
		groups.performItemClick(groups.getChildAt(0), 0, groups.getItemIdAtPosition(0));
		app.expect("the mission drawn anew", () -> text(app.root(), "/50)Exp") != null, 3000);
		assertNull(text(app.root(), ")Level"));
		// the free refreshes are counted and free, then one costs its price
		refresh(free + 2);
		refresh(free + 1);
		assertEquals(money2, me.money2);
		refresh(app.activity.getString(R.string.DAILY_MISSION_REFRESH_CHARGE_1) + 5);
		assertEquals(money2 - 5, me.money2);
	}

	/** The daily missions' refresh of the group opened: its confirm says asks; OK; the refresh's alert. */
	private void refresh(String asks) {
		app.tap(StartDriver.find(app.find(DailyMissionView.class, v -> true), View.class,
				v -> v.getId() == 1 && v.hasOnClickListeners()));
		app.expect(asks, () -> text(app.find(MessageView.class, v -> v.type == 211), asks) != null, 3000);
		app.tap(dialogButton(211, true));
		alertCloses(app.activity.getString(R.string.DAILY_MISSION_REFRESH_SUCESS));
	}

	/** Taps the activity in the list, then its detail's "go to". */
	private void activity(String title) {
		app.expect("the activities", () -> text(app.root(), title) != null, 5000);
		View row = text(app.root(), title);
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		app.tap(row);
		String go = app.activity.getString(R.string.JUMP_TO_ACTIVITY_MAP);
		app.expect("the activity's detail", () -> text(app.root(), go) != null, 5000);
		app.tap(text(app.root(), go));
		app.run(300);
	}

	/** Talks to the Guard, opens his mission and accepts it. */
	private void accept() {
		choose(talkToGuard(), MISSION);
		app.expect("the mission's offer", () -> app.find(EventMissionView.class, v -> v.type == 543) != null, 3000);
		// its target counts the potions the bag has; it offers its reward item
		assertNotNull(text(app.find(EventMissionView.class, v -> v.type == 543),
				"Potion " + World.myPlayer.bag.getBagItemSize(46001) + "/3"));
		assertNotNull(text(app.find(EventMissionView.class, v -> v.type == 543), "Elixir"));
		app.tap(StartDriver.find(app.find(EventMissionView.class, v -> v.type == 543), View.class,
				v -> v.getId() == EventMissionView.VIEW_ID_ACCEPT));
		app.expect("the accepted mission", () -> Mission.getMyMission(1) != null, 3000);
		app.run(500);
	}
}
