package caltetec.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alteto.quick.R;

import caltetec.android.view.EmpireHomePageView;
import caltetec.android.view.EmpireOverviewView;
import caltetec.android.view.MessageView;
import caltetec.android.view.TableView;
import gameserver.State;

/** The empire's jobs (jobs.md I, 73-77) as the user does them in the world, Social's Empire page first. */
@RunWith(RobolectricTestRunner.class)
public class EmpireJobsTest extends InTheWorld {
	/** Hero at level 10, where the empires open. */
	private State.Chara enter(String shots) throws Exception {
		enterWorld(shots);
		State.Chara me = app.server.state.chara("Hero");
		me.level = 10;
		me.push("", 0, (byte) 0, "xfullupdate 1");
		until("level 10", () -> World.myPlayer.level == 10);
		return me;
	}

	@Test
	public void anEmpireSearchedJoinedLeftOneFoundedAndDismissedAnInvitationTaken() throws Exception {
		enter("empire");
		bob.command("xcountrycreate South");
		bob.command("xcountrynotice Welcome to the South");
		OtherPlayer carl = new OtherPlayer(app.server, "Carl", 1);
		carl.command("xcountrycreate East");
		carl.chara.online = false;

		// the empires (Social), searched by name: South, its overview and notice
		social();
		app.screen("empires");
		app.tap(app.find(TextView.class, v -> v.hasOnClickListeners() && v.getText().toString().contains(AndroidText.TEXT_FILTER)));
		choose(AndroidText.TEXT_FILTER_BY_NAME);
		app.type(app.find(MessageView.class, v -> true).inputEditText, "Sou");
		tapText(Common.getText(R.string.CMD_OK));
		until("South alone", () -> text("South") != null && text("East") == null);
		app.tap(text("South"));
		shows(EmpireOverviewView.class);
		until("South's notice", () -> text("Welcome to the South") != null);
		app.screen("overview");

		// joined from its overview, then left (a citizen destroys nothing)
		tapText(AndroidText.TEXT_CHAT_JOIN_COUNTRY);
		assertTrue(alert(), alertSays(AndroidText.TEXT_COMMIT_COUNTRY_APPLY_ENTER));
		app.closeAlert();
		sync("Hero in South", () -> World.myPlayer.countryId == bob.chara.countryId);
		social();
		assertNotNull(text(AndroidText.TEXT_RANK_CITIZEN));
		app.screen("citizen");
		tapText(AndroidText.TEXT_DESTROY);
		assertTrue(alert(), alertSays(AndroidText.TEXT_EMPIRE_DISMISS_ERROR));
		app.closeAlert();
		tapText(AndroidText.TEXT_BETRAY);
		confirm();
		assertTrue(alert(), alertSays(AndroidText.TEXT_ALREADY_LEAVE));
		app.closeAlert();
		sync("Hero out of South", () -> World.myPlayer.countryId == 0);
		back();

		// founding one: a name is needed, starting with a letter, of 8 letters at most
		social();
		EditText name = app.find(EditText.class, v -> true);
		String found = Common.getText(R.string.CREATE_COUNTRY_MENU);
		tapText(found);
		assertTrue(alert(), alertSays(Common.getText(R.string.ERROR_EMPTY_COUNTRY_NAME)));
		app.closeAlert();
		app.type(name, "9North");
		tapText(found);
		assertTrue(alert(), alertSays(AndroidText.TEXT_NAME_START_ERROR));
		app.closeAlert();
		app.type(name, "Northland");
		tapText(found);
		assertTrue(alert(), alertSays(Common.getText(R.string.CHAR_NAME_FAIL_8)));
		app.closeAlert();
		app.type(name, "North");
		tapText(found);
		app.closeAlert();
		sync("Hero king of North", () -> World.myPlayer.countryRank == 4);
		assertEquals("North", World.myPlayer.countryName);

		// the king dismisses North
		social();
		app.screen("king");
		tapText(AndroidText.TEXT_DESTROY);
		confirm();
		assertTrue(alert(), alertSays(AndroidText.TEXT_ALREADY_DISMISS));
		app.closeAlert();
		sync("North gone", () -> World.myPlayer.countryId == 0);

		// invited by South's king (his request in the HUD's list), Hero takes it: he is of South again
		control(bob, Control.create_REQ_JOIN_COUNTRY(bob.chara.id, World.myPlayer.id));
		sync("Bob's invitation", () -> !Control.reqList.isEmpty());
		hud(23);
		app.tap(app.find(TableView.class, v -> true).getViewByIndex(0));
		sync("Hero in South", () -> World.myPlayer.countryId == bob.chara.countryId);
	}

	/** The HUD's social button: the empire page. */
	private void social() {
		hud(20);
		shows(EmpireHomePageView.class);
		app.run(300);
	}

	/** Taps the button in front that shows this text. */
	private void tapText(String text) {
		TextView v = app.find(TextView.class, t -> t.hasOnClickListeners() && text.trim().equals(t.getText().toString().trim()));
		assertNotNull(text, v);
		app.tap(v);
		app.run(300);
	}
}
