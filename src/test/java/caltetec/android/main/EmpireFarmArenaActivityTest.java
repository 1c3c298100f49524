package caltetec.android.main;

import static caltetec.android.main.StandInSession.command;
import static caltetec.android.main.StandInSession.login;
import static caltetec.android.main.StandInSession.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * World's empire, arena and mercenary, and activity requests against the game server stand-in: each
 * request goes out through World.doSend and its reply comes back through the decoder that MainView.handleResponse
 * calls for it, into the data the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class EmpireFarmArenaActivityTest {
	/**
	 * Static because JUnit makes a new instance per test; each test increments it before its
	 * logins.
	 */
	private static int users;

	@Before
	public void connect() throws Exception {
		StandInSession.connect();
	}

	@Test
	public void aKingsCountryIsListedWithItsOverviewAndTheWarHeDeclares() throws Exception {
		// One suffix for all four names, e.g. n == 1 gives rival1, king1, South1 and North1.
		int n = ++users;
		login("rival" + n, "Rival" + n);
		command("xcountrycreate South" + n);
		// Read now, because after the king's login World.myPlayer describes the king.
		int south = World.myPlayer.countryId;
		login("king" + n, "King" + n);
		command("xcountrycreate North" + n);
		assertEquals(4, World.myPlayer.countryRank);

		Vector countries = new Vector();
		// An in/out array: the decoder overwrites order[0], expected to become 5.
		int[] order = { 1, 0 };
		World.responseBrowseCountryList(send(World.requestBrowseCountryList(1, 5, 0, "North" + n)), countries, order);
		assertEquals(5, order[0]);
		assertEquals(1, countries.size());
		assertEquals(World.myPlayer.countryId, ((Country) countries.elementAt(0)).countryId);

		Country north = new Country();
		assertEquals(1, World.responseGetCountryInfo(send(World.requestGetCountryInfo(1, World.myPlayer.countryId)), north));
		assertEquals("King" + n, north.king);
		assertEquals(north.money2, World.myCountryMoney2);

		StringBuffer text = new StringBuffer();
		// text receives the decoder's message, used as the failure message below.
		World.responseDeclareWar(send(World.requestDeclareWar(south, 0, World.warMinReqMoney2)), text);
		Vector wars = new Vector();
		World.responseBrowseCountryWarList(send(World.requestBrowseCountryWarList()), wars);
		WorldWar war = (WorldWar) wars.lastElement();
		assertEquals(text.toString(), "North" + n, war.ownerCountry);
		// The decoder puts the declared-on country's name in endJoinTime.
		assertEquals("South" + n, war.endJoinTime);
		assertEquals(0, war.winScore);
	}

	@Test
	public void activitiesAndDailyMissionsAreListed() throws Exception {
		login("active" + ++users, "Active" + users);
		Vector list = new Vector();
		// Id -1 with mode 0 lists activities; the last one is then fetched in detail with mode 1.
		assertEquals(0, World.responseBrowseActivity(send(World.requestBrowseActivity(-1, (byte) 0)), list));
		ActivityData season = (ActivityData) list.lastElement();
		list.clear();
		assertEquals(1, World.responseBrowseActivity(send(World.requestBrowseActivity(season.id, (byte) 1)), list));
		ActivityData detail = (ActivityData) list.elementAt(0);
		assertEquals(detail.secondTitleCount, detail.secondTitle.length);
		assertEquals(detail.secondTitleCount, detail.itemMaps.size());

		list.clear();
		assertEquals(0, World.responseDailyMissionGuide(send(World.requestDailyMissionGuide(1, 0)), list));
		assertEquals(1, MainView.dailyMissionActionType);
		DailyMission first = (DailyMission) list.elementAt(0);
		assertTrue(first.maxValue > first.actValue);
		list.clear();
		// Action 3 on the first mission leaves the list empty.
		World.responseDailyMissionGuide(send(World.requestDailyMissionGuide(3, first.id)), list);
		assertTrue(list.isEmpty());
	}
}
