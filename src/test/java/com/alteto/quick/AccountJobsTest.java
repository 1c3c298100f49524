package com.alteto.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empire.utility.BtteryInfo;

import caltetec.android.main.AndroidTabHost;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MMO2Player;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.view.BorderTextView;
import caltetec.android.view.Button_MMO2;
import caltetec.android.view.CharListView;
import caltetec.android.view.CreateRoleView;
import caltetec.android.view.ExchangeCodeView;
import caltetec.android.view.ForgetPassword;
import caltetec.android.view.Gallery_MMO2;
import caltetec.android.view.LoginView;
import caltetec.android.view.MainMenuHelpView;
import caltetec.android.view.MainMenuSettingView;
import caltetec.android.view.MainMenuView;
import caltetec.android.view.MatchView;
import caltetec.android.view.MessageTableMix;
import caltetec.android.view.MessageView;
import caltetec.android.view.PromotionView;
import caltetec.android.view.RegisterView;
import caltetec.android.view.SettingView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SocialView;
import caltetec.android.view.Tab_MMO2;
import caltetec.android.view.TableView;
import gameserver.State;

/**
 * The start-up, account and other non-game jobs as the user does them: the launch's logo and loading, the
 * title screen (its tip, agreement links, agree box, settings and help), the account login with its password (another
 * refused), its reset and kept accounts, the register screen's rules (a name taken refused), the character list (a
 * server picked, a character deleted, the zones switched, one made in the second zone, one entered); in the world the
 * exit question and the login rewards, the promotion codes, the refused pay and the logout; the settings kept, the
 * Lantenor-ID page (a phone bound by SMS), the protection lock, the mail binding and the account's cancellation; the
 * help, the gift code, the herald's share, the web pages of two NPCs and the anti-bot question.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp", shadows = AndroidTabHost.class)
public class AccountJobsTest {
	private final StartDriver app = new StartDriver(0, null);
	private int playState;
	private int soundEffect;
	private int batteryTemperature;

	@Before
	public void keep() {
		playState = MMO2Player.playState;
		soundEffect = MainView.soundEffectPercent;
		batteryTemperature = BtteryInfo.batTemp;
	}

	@After
	public void stop() {
		app.stop();
		Common.accountStatus = 0;
		Common.subPasswordOK = false;
		MMO2Player.playState = playState;
		MainView.soundEffectPercent = soundEffect;
		BtteryInfo.batTemp = batteryTemperature;
	}

	/** The launch up to the title screen, its notices closed. */
	private MainMenuView title() throws Exception {
		app.launch();
		app.acceptConsent();
		return closeNotices();
	}

	private MainMenuView closeNotices() {
		app.expect("the title screen", () -> app.front() instanceof MainMenuView, 10000);
		app.run(500);
		while (app.find(MessageView.class, v -> true) != null) {
			app.closeAlert();
		}
		return (MainMenuView) app.front();
	}

	@Test
	public void theTitleScreenAsksForTheAgreementAndHasItsTipLinksSettingsAndHelp() throws Exception {
		MainMenuView title = title();
		assertEquals(Arrays.asList(2, 3, 1), app.stages);

		app.tap(app.find(ImageView.class, v -> StartDriver.shows(v, R.drawable._ui_dl_slts)));
		assertNotNull(alert(R.string.SLTS_TIPS));
		app.closeAlert();

		// the user agreement, the privacy policy and the ICP page open in the browser
		List<String> pages = new ArrayList<String>();
		for (int i = 0; i < title.getChildCount(); i++) {
			View link = title.getChildAt(i);
			if (link instanceof BorderTextView && link.hasOnClickListeners()) {
				link.performClick();
				Intent page = shadowOf(app.activity).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, page.getAction());
				pages.add(page.getDataString());
			}
		}
		assertEquals(3, pages.size());

		// login is refused until the agree box is ticked
		ImageView agree = app.find(ImageView.class, v -> StartDriver.shows(v, R.drawable.ipad_icon_bg_31_1));
		if (agree.isSelected()) {
			app.tap(agree);
		}
		tapLogin();
		assertNull(app.dialog());
		assertEquals("请先同意用户协议和隐私政策",
				((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		app.tap(agree);
		assertTrue(agree.isSelected());
		Common.isAgreePrivate = false;
		Common.readSystem();
		assertTrue("the tick is kept", Common.isAgreePrivate);

		// the title's settings (their button is not shown; its listener's action): the music, kept
		title.notifyLayoutAction(MainMenuView.SET_BUTTON);
		front(MainMenuSettingView.class);
		int music = MMO2Player.playState;
		app.tap(StartDriver.find(app.front(), ImageView.class, v -> StartDriver.shows(v, R.drawable.choice_s_2)));
		assertEquals(music == 0 ? 1 : 0, MMO2Player.playState);
		app.tap(StartDriver.find(app.front(), ImageView.class, v -> StartDriver.shows(v, R.drawable.but_8_1)));
		title = closeNotices();
		MMO2Player.playState = music;
		Common.readSystem();
		assertEquals(music == 0 ? 1 : 0, MMO2Player.playState);

		// the title's help gallery, page by page, and back
		title.notifyLayoutAction(MainMenuView.HELP_BUTTON);
		front(MainMenuHelpView.class);
		StartDriver.find(app.front(), Gallery_MMO2.class, v -> true).setSelection(3);
		app.run(100);
		assertNotNull(StartDriver.find(app.front(), TextView.class, v -> v.getText().toString().equals("04/13")));
		app.tap(StartDriver.find(app.front(), ImageView.class, v -> StartDriver.shows(v, R.drawable.but_8_1)));
		app.expect("the title again", () -> app.front() instanceof MainMenuView, 3000);
	}

	@Test
	public void anAccountLogsInWithItsPasswordOrGetsANewOneAndANewAccountIsRegistered() throws Exception {
		// as a new install starts (an earlier test's login leaves its region and its new account's flag here)
		Common.regionName = "";
		MainView.isRegister = false;
		MainMenuView title = title();
		// the account login (no shown button raises it; the title's action 1)
		title.notifyLayoutAction(1);
		LoginView login = front(LoginView.class);
		app.tap(button(login, text(R.string.LOGIN_BUTTON)));
		assertNotNull(alert(R.string.LOGIN_ERROR));
		title = closeNotices();

		title.notifyLayoutAction(1);
		login = front(LoginView.class);
		app.tap(button(login, text(R.string.LOGIN_FROGET_PASSWORD)));
		ForgetPassword forget = front(ForgetPassword.class);
		TextView send = StartDriver.find(forget, TextView.class, v -> v.hasOnClickListeners() && !(v instanceof EditText));
		app.tap(send);
		assertNotNull(alert(R.string.FORGET_PASSWORD_ERROR));
		app.closeAlert();
		// no such account yet: refused
		app.type(edits(forget).get(0), "alice");
		app.type(edits(forget).get(1), "alice@example.org");
		app.tap(send);
		app.expect("the unknown account's refusal", () -> alert("There is no account alice") != null, 10000);
		title = closeNotices();

		// with account and password, the server list (this new install knows no region yet); the server picked logs
		// the account in
		title.notifyLayoutAction(1);
		login = front(LoginView.class);
		app.type(edits(login).get(0), "alice");
		app.type(edits(login).get(1), "secret1");
		app.tap(button(login, text(R.string.LOGIN_BUTTON)));
		app.expect("the server list", () -> app.front() instanceof CharListView, 10000);
		assertNull(app.server.state.accounts.get("alice"));
		app.expect("the server", () -> StartDriver.find(app.front(), Button_MMO2.class, v -> v.getId() == 0) != null,
				5000);
		app.tap(StartDriver.find(app.front(), Button_MMO2.class, v -> v.getId() == 0));
		app.expect("the account's character list", () -> app.stages.lastIndexOf(7) > 0 && MainView.gStage == MainView.STAGE_CHAR_LIST_UI
				&& MainView.playerCharaList != null, 10000);
		assertNotNull(app.server.state.accounts.get("alice"));
		assertEquals("alice", World.username);

		// back to the title; the password forgotten, the server sets a new one and names it
		((CharListView) app.front()).notifyLayoutAction(1);
		title = closeNotices();
		title.notifyLayoutAction(1);
		app.tap(button(front(LoginView.class), text(R.string.LOGIN_FROGET_PASSWORD)));
		forget = front(ForgetPassword.class);
		app.type(edits(forget).get(0), "alice");
		app.type(edits(forget).get(1), "alice@example.org");
		app.tap(StartDriver.find(forget, TextView.class, v -> v.hasOnClickListeners() && !(v instanceof EditText)));
		app.expect("the new password", () -> alert("The new password of alice is ") != null, 10000);
		String password = StartDriver.find(alert("The new password of alice is "), TextView.class,
				t -> t.getText().toString().contains("alice")).getText().toString()
				.replaceAll("(?s).* is (\\w+).*", "$1");
		title = closeNotices();
		// the login screen now offers the account kept on this device
		BtteryInfo.batTemp = 300;
		title.notifyLayoutAction(1);
		login = front(LoginView.class);
		app.tap(StartDriver.find(login, ImageView.class, v -> StartDriver.shows(v, R.drawable.map_down_1)));
		app.expect("the accounts kept", () -> app.find(TextView.class, v -> "alice".equals(v.getText().toString())) != null,
				3000);
		app.tap(app.find(TextView.class, v -> "alice".equals(v.getText().toString())));
		assertEquals("alice", login.getUserName());
		// the server keeps the new password: the old one is refused, the new one logs in
		app.type(edits(login).get(1), "secret1");
		app.tap(button(login, text(R.string.LOGIN_BUTTON)));
		app.expect("the old password's refusal", () -> alert("Wrong account or password") != null, 10000);
		assertNull(MainView.playerCharaList);
		app.closeAlert();
		((CharListView) app.front()).notifyLayoutAction(1);
		closeNotices().notifyLayoutAction(1);
		login = front(LoginView.class);
		app.type(edits(login).get(0), "alice");
		app.type(edits(login).get(1), password);
		app.tap(button(login, text(R.string.LOGIN_BUTTON)));
		app.expect("the account's characters", () -> MainView.gStage == MainView.STAGE_CHAR_LIST_UI && MainView.playerCharaList != null, 10000);
		((CharListView) app.front()).notifyLayoutAction(1);
		title = closeNotices();

		// the register screen (the title's action 2) and its rules
		title.notifyLayoutAction(MainMenuView.REGISTER_BUTTON);
		RegisterView register = front(RegisterView.class);
		String[][] refused = { { "1234", "k3y9qz", text(R.string.REGISTER_ERROR10) },
				{ "bob", "k3y9qz", text(R.string.REGISTER_ERROR6) },
				{ "walker", "abcdef", text(R.string.REGISTER_ERROR5) },
				{ "walker", "walk", text(R.string.REGISTER_ERROR8) },
				{ "walker12", "walker", text(R.string.REGISTER_ERROR4) } };
		for (String[] r : refused) {
			app.type(edits(register).get(0), r[0]);
			app.type(edits(register).get(1), r[1]);
			app.tap(button(register, text(R.string.REGISTER)));
			assertNotNull(r[0] + " / " + r[1], alert(r[2]));
			app.closeAlert();
		}
		// a name already taken is refused by the server
		app.type(edits(register).get(0), "alice");
		app.type(edits(register).get(1), "k3y9qz");
		app.tap(button(register, text(R.string.REGISTER)));
		app.expect("the taken name's refusal", () -> alert("alice is taken") != null, 10000);
		app.closeAlert();
		((CharListView) app.front()).notifyLayoutAction(1);
		closeNotices().notifyLayoutAction(MainMenuView.REGISTER_BUTTON);
		register = front(RegisterView.class);
		app.type(edits(register).get(0), "walker");
		app.type(edits(register).get(1), "k3y9qz");
		app.tap(button(register, text(R.string.REGISTER)));
		app.expect("the new account's character list", () -> MainView.gStage == MainView.STAGE_CHAR_LIST_UI && "walker".equals(World.username)
				&& app.front() instanceof CharListView, 10000);
		assertNotNull(app.server.state.accounts.get("walker"));
		assertEquals(Arrays.asList(34, 35, 38, 7, 15), app.stages.subList(app.stages.size() - 5,
				app.stages.size()));
	}

	@Test
	public void theCreateRoleScreenRefusesBadNamesAndMakesTheRaceAndNamePicked() throws Exception {
		title();
		app.login("maker");
		app.newCharacter();
		CreateRoleView create = app.find(CreateRoleView.class, v -> true);
		EditText name = edits(create).get(0);
		ImageView ok = app.find(ImageView.class, v -> StartDriver.shows(v, R.drawable.ok_4_1));
		app.tap(button(create, AndroidText.TEXT_RACE_ATLANTIS));
		String[][] refused = { { "9lives", AndroidText.TEXT_NAME_START_ERROR }, { "Ab-c", text(R.string.INVALID_NAME) } };
		for (String[] r : refused) {
			app.type(name, r[0]);
			app.tap(ok);
			assertNotNull(r[0], alert(r[1]));
			app.closeAlert();
		}
		// a blank name takes the random one offered
		app.type(name, "");
		int job = create.getJob();
		app.tap(ok);
		State.Account account = app.server.state.accounts.get(World.username);
		app.expect("the character made", () -> !account.chars.isEmpty(), 5000);
		State.Chara made = account.chars.get(0);
		assertEquals(name.getText().toString(), made.name);
		assertTrue(made.name.length() > 0 && made.name.length() <= 8);
		assertEquals(3, made.race);
		assertEquals(job, made.job);
	}

	@Test
	public void aCharacterIsDeletedAnotherEntersTheWorldWhereTheExitAsksPayIsRefusedAndTheLogoutLeads() throws Exception {
		title();
		app.login("keeper");
		State.Account account = app.server.state.accounts.get(World.username);
		State.Chara alpha = app.server.state.newChara(account, "Alpha", (byte) 1, (byte) 0, (byte) 0, (byte) 1);
		State.Chara beta = app.server.state.newChara(account, "Beta", (byte) 2, (byte) 1, (byte) 1, (byte) 2);
		beta.level = 8;

		// the list's refresh brings the server list; the server picked, the account's characters
		pickServer();
		assertEquals(2, MainView.playerCharaList.size());

		// deleting asks for the word typed exactly (the delete button is drawn on the game's surface: its action)
		MainView.charListIndex = 0;
		((CharListView) app.front()).notifyLayoutAction(7);
		app.run(300);
		MessageView confirm = app.find(MessageView.class, v -> v.type == 17);
		app.type(edits(confirm).get(0), "delete");
		app.tap(StartDriver.find(confirm, TextView.class, v -> text(R.string.CMD_OK).equals(v.getText().toString())));
		assertNotNull(alert(R.string.TEXT_DELETECHAR_TIP));
		assertEquals(2, account.chars.size());
		app.tap(StartDriver.find(alert(R.string.TEXT_DELETECHAR_TIP), Button_MMO2.class, v -> true));
		app.run(300);
		app.type(edits(confirm).get(0), text(R.string.TEXT_DELETE_EN));
		app.tap(StartDriver.find(confirm, TextView.class, v -> text(R.string.CMD_OK).equals(v.getText().toString())));
		app.expect("the character gone", () -> MainView.playerCharaList.size() == 1, 5000);
		assertEquals(Collections.singletonList(beta), account.chars);
		assertNull(app.server.state.charas.get(alpha.id));
		app.expect("the deletion's notice", () -> alert(AndroidText.TEXT_DELETE_ROLE_SUCCESS) != null, 3000);
		app.tap(StartDriver.find(alert(AndroidText.TEXT_DELETE_ROLE_SUCCESS), Button_MMO2.class, v -> true));
		app.run(300);
		assertNull(app.find(MessageView.class, v -> true));

		// the one left starts with the zones offered: the second zone has no character yet; one made there
		assertEquals("Switch to Zone 2's characters", start(1));
		app.expect("zone 2's characters", () -> MainView.gStage == MainView.STAGE_CHAR_LIST_UI && "2".equals(World.lastZoneKey)
				&& MainView.playerCharaList.isEmpty(), 10000);
		app.run(500);
		app.newCharacter();
		app.nameCharacter("Gamma");
		app.enterWorld();
		app.followGuide();
		hud(10);
		hud(5);
		// stays there: the next login shows the zone last played, with it; zone 1 keeps beta alone
		closeNotices();
		app.login("keeper");
		assertEquals("Gamma", ((Model) MainView.playerCharaList.get(0)).name);
		assertEquals(1, MainView.playerCharaList.size());
		assertTrue(start(1).contains("Zone 1"));
		app.expect("zone 1's characters", () -> MainView.gStage == MainView.STAGE_CHAR_LIST_UI && "1".equals(World.lastZoneKey)
				&& MainView.playerCharaList.size() == 1, 10000);
		assertEquals(beta.id, ((Model) MainView.playerCharaList.get(0)).id);

		// beta enters the world
		start(0);
		app.enterWorld();
		app.followGuide();
		assertEquals(beta.id, World.myPlayer.id);
		assertEquals(Arrays.asList(15, 19, 37, 10), app.stages.subList(app.stages.size() - 4,
				app.stages.size()));
		assertTrue(beta.online);

		// Back asks whether to exit, with the day's login reward still to take; staying shows the rewards
		app.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.run(100);
		AlertDialog exit = (AlertDialog) app.dialog();
		assertEquals(text(R.string.LOGOUT_TIPS_1), shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		app.run(300);
		MessageView rewards = app.find(MessageView.class, v -> v.type == 37);
		assertNotNull("the login rewards", rewards);
		// each day's reward shows what it gives: "X10" (the quantity's view draws its text, which has that width)
		assertEquals(World.tempMail.length, views(rewards, BorderTextView.class,
				v -> v.getTextWidth() == (int) v.mPaint.measureText("X10")).size());
		int money2 = beta.money2;
		View today = views(rewards, View.class, v -> v.getId() == 5111).get(World.loginTimes - 1);
		app.tap(today);
		app.expect("the reward taken", () -> beta.money2 > money2, 3000);
		app.run(6000);
		assertEquals(beta.money2, World.myPlayer.money2);
		assertEquals(MainView.STAGE_WORLD, MainView.gStage);
		// a second take is refused by the server (the button keeps the day's old state), and the world stays
		app.tap(today);
		app.expect("the refusal", () -> alert("taken that day's reward") != null, 3000);
		assertEquals(MainView.STAGE_WORLD, MainView.gStage);
		assertEquals(World.myPlayer.money2, beta.money2);
		app.closeAlert();
		app.tap(StartDriver.find(rewards, Button_MMO2.class, v -> v.getId() == 4001));
		app.run(300);
		assertNull(app.find(MessageView.class, v -> true));
		assertFalse(World.isSmallWindows);

		// the promotion page of a player past level 5 (the Envoy's shop 57): his own code to give; the Envoy's
		// "my code" (shop 56) tells it too
		app.npcShop(57);
		app.expect("the promotion page", () -> StartDriver.find(app.front(), PromotionView.class, v -> true) != null,
				3000);
		app.run(500);
		app.tap(button(StartDriver.find(app.front(), PromotionView.class, v -> true),
				AndroidText.TEXT_GET_PROMOTION_CODE));
		app.expect("the player's code", () -> alert("P" + beta.id) != null, 3000);
		while (app.find(MessageView.class, v -> true) != null) {
			app.closeAlert();
		}
		app.closeAll();
		app.npcShop(56);
		app.expect("the player's code again", () -> alert("P" + beta.id) != null, 3000);
		while (app.find(MessageView.class, v -> true) != null) {
			app.closeAlert();
		}

		// the mall's top-up page: the pay SDK's refusal is shown and nothing is paid
		int money1 = World.myPlayer.money1;
		hud(19);
		app.expect("the mall", () -> app.front() instanceof ShopView, 5000);
		app.run(300);
		((ShopView) app.front()).tab.setCurrentTab(0);
		app.expect("the pay choices", () -> StartDriver.find(app.front(), TextView.class, v -> v.getId() == 0
				&& v.hasOnClickListeners()) != null, 5000);
		app.tap(StartDriver.find(app.front(), TextView.class, v -> v.getId() == 0 && v.hasOnClickListeners()));
		app.expect("the pay refusal", () -> alert("未扣款") != null, 5000);
		assertEquals(-1, Common.currentOP);
		app.run(6000);
		assertEquals(money1, World.myPlayer.money1);
		assertEquals(money1, beta.money1);
		app.closeAlert();
		app.closeAll();

		// the More menu's logout leads back to the title
		hud(10);
		hud(5);
		app.expect("the title", () -> MainView.gStage == MainView.STAGE_MAIN_MENU && app.front() instanceof MainMenuView, 10000);
		assertEquals(Arrays.asList(10, 100, 1), app.stages.subList(app.stages.size() - 3, app.stages.size()));
	}

	@Test
	public void theSettingsAreKeptTheAccountScreensBindAndLockAndTheAccountIsCancelled() throws Exception {
		app.launch();
		State.Chara me = app.enterAsNewPlayer("settler", "Settler");

		// More, then Settings: a game option changed goes to the server when the screen closes
		hud(10);
		hud(9);
		SettingView settings = front(SettingView.class);
		int setting = World.myPlayer.setting;
		app.tap(StartDriver.find(settings, ImageView.class, v -> !v.isSelected() && choice(v)));
		assertTrue(setting != World.myPlayer.setting);
		// the Setting tab: the music, kept for the next start
		StartDriver.find(settings, Tab_MMO2.class, v -> true).setCurrentTab(SettingView.SETTING);
		app.run(100);
		int music = MMO2Player.playState;
		// the music's box, beside its label (the page lays it out at 258/320 of the width down)
		int row = ViewDraw.SCREEN_WIDTH * 258 / 320;
		app.tap(StartDriver.find(settings, ImageView.class, v -> choice(v)
				&& ((AbsoluteLayout.LayoutParams) v.getLayoutParams()).y == row));
		assertEquals(music == 0 ? 1 : 0, MMO2Player.playState);
		app.tap(StartDriver.find(settings, ImageView.class, v -> StartDriver.shows(v, R.drawable.but_8_1)));
		app.expect("the setting at the server", () -> me.setting == World.myPlayer.setting, 8000);
		MMO2Player.playState = music;
		Common.readSystem();
		assertEquals(music == 0 ? 1 : 0, MMO2Player.playState);

		// the Lantenor-ID page (no tab opens it: the page's own entry) shows what the account has bound: no phone yet,
		// which its choice binds by the SMS the server names
		MessageTableMix binding = binding();
		assertNotNull(StartDriver.find(binding, TextView.class,
				v -> v.getText().toString().equals("Phone number: Not bound")));
		app.tap(StartDriver.find(binding, TextView.class,
				v -> text(R.string.LANTENOR_BIND_MOBILE).equals(v.getText().toString().trim())));
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10690001", sms.getDestinationAddress());
		assertEquals("BIND " + World.username, sms.getText());
		// once the SMS has reached the server, the phone is bound
		app.server.state.accounts.get(World.username).mobile = "13800138000";
		binding = binding();
		assertNotNull(StartDriver.find(binding, TextView.class,
				v -> v.getText().toString().equals("Phone number: Bound")));
		binding.notifyLayoutAction(2);
		app.run(100);
		settings = front(SettingView.class);

		// the protection lock (its page's own entry): six characters, typed twice alike
		settings.setCurrentLayout(SettingView.PROTECTION_LOCK);
		List<EditText> lock = edits(settings);
		ImageView ok = StartDriver.find(settings, ImageView.class, v -> StartDriver.shows(v, R.drawable.but_2w_1));
		app.type(lock.get(0), "abc12");
		app.type(lock.get(1), "abc12");
		app.tap(ok);
		assertNotNull(alert("The lock password must be at least 6 characters."));
		app.closeAlert();
		app.type(lock.get(0), "abc123");
		app.type(lock.get(1), "abc124");
		app.tap(ok);
		app.run(300);
		assertEquals(0, Common.accountStatus);
		app.type(lock.get(1), "abc123");
		app.tap(ok);
		app.expect("the lock set", () -> Common.isSubPasswordSet() && Common.isSubPasswordOpen(), 3000);
		app.run(300);
		MessageTableMix done = app.find(MessageTableMix.class, v -> v.type == 56);
		assertNotNull(done);
		done.notifyLayoutAction(2);
		app.run(300);
		// after a new start the lock is on and asks for its password (the prompt's text shows no markup)
		Common.subPasswordOK = false;
		Common.accountStatus = 0;
		Common.readSystem();
		assertTrue(Common.needCheckSubPassword());
		hud(9);
		settings = front(SettingView.class);
		settings.setCurrentLayout(SettingView.PROTECTION_LOCK);
		app.expect("the lock's prompt", () -> app.find(MessageTableMix.class, v -> v.type == 57) != null, 3000);
		MessageTableMix prompt = app.find(MessageTableMix.class, v -> v.type == 57);
		assertNotNull(StartDriver.find(prompt, TextView.class, v -> v.getText().toString().contains(
				AndroidText.TEXT_PROTECTION_LOCK_OPEN_INFO)));
		assertNull(StartDriver.find(prompt, TextView.class, v -> v.getText().toString().contains("<")));
		app.type(edits(prompt).get(0), "abc999");
		app.tap(StartDriver.find(prompt, TextView.class, v -> text(R.string.CMD_OK).equals(v.getText().toString())));
		app.expect("the wrong password's refusal", () -> alert("not the lock's password") != null, 3000);
		assertTrue(Common.needCheckSubPassword());
		app.closeAlert();
		MainActivity.mainView.doSubPasswordCheck();
		app.run(300);
		prompt = app.find(MessageTableMix.class, v -> v.type == 57);
		app.type(edits(prompt).get(0), "abc123");
		app.tap(StartDriver.find(prompt, TextView.class, v -> text(R.string.CMD_OK).equals(v.getText().toString())));
		app.expect("the lock open", () -> !Common.needCheckSubPassword(), 3000);
		app.run(300);

		// the account page (the Registrar's talk opens it, his icon the binding NPCs'): a mail address to bind
		app.tap(app.find(View.class, v -> StartDriver.shows(v, R.drawable.but_8_1)));
		app.npcChoice(2, 14, "Bind your account");
		app.expect("the Registrar's words", () -> alert("bind it") != null, 3000);
		talkRead();
		settings = front(SettingView.class);
		EditText mail = edits(settings).get(0);
		Button_MMO2 bind = button(settings, text(R.string.BIND_MAIL_REQ));
		app.type(mail, "not a mail");
		app.tap(bind);
		assertNotNull(alert(R.string.REGISTER_ERROR3));
		app.closeAlert();
		app.type(mail, "me@example.org");
		app.tap(bind);
		app.run(100);
		MessageView sure = app.find(MessageView.class, v -> v.type == 277);
		assertNotNull(StartDriver.find(sure, TextView.class,
				v -> v.getText().toString().contains(text(R.string.IS_BIND_MAIL))));
		app.tap(StartDriver.find(sure, Button_MMO2.class, v -> v.getId() == 4003));
		app.expect("the server's answer", () -> alert("me@example.org") != null, 3000);
		app.closeAlert();
		assertEquals("me@example.org", app.server.state.accounts.get(World.username).mail);
		// the device's unbind, confirmed: refused for another mail, sent to the account's
		for (String address : new String[] { "you@example.org", "me@example.org" }) {
			app.type(mail, address);
			app.tap(button(settings, text(R.string.UNBIND)));
			app.run(100);
			app.tap(StartDriver.find(app.find(MessageView.class, v -> v.type == 268), Button_MMO2.class,
					v -> v.getId() == 4003));
			String answer = address.startsWith("me") ? "A mail was sent to me" : "you@example.org is not";
			app.expect(answer, () -> alert(answer) != null, 3000);
			app.closeAlert();
		}

		// the Setting tab's account cancellation, confirmed: the notice, then the title
		StartDriver.find(settings, Tab_MMO2.class, v -> true).setCurrentTab(SettingView.SETTING);
		app.run(100);
		app.tap(StartDriver.find(settings, TextView.class,
				v -> text(R.string.DESTROY_ACCOUNT).equals(v.getText().toString())));
		app.run(100);
		MessageView cancel = app.find(MessageView.class, v -> v.type == 582);
		app.tap(StartDriver.find(cancel, Button_MMO2.class, v -> v.getId() == 4002));
		app.expect("the title", () -> MainView.gStage == MainView.STAGE_MAIN_MENU && app.front() instanceof MainMenuView, 10000);
		assertNotNull(alert("您已提交注销申请"));
	}

	@Test
	public void helpGiftAndPromotionCodesSharesAndTheAntiBotQuestion() throws Exception {
		app.launch();
		State.Chara me = app.enterAsNewPlayer("helper", "Helper");
		State.Chara friend = app.server.state.newChara(app.server.state.account("friend"), "Friend", (byte) 1, (byte) 0,
				(byte) 0, (byte) 1);

		// the help (the HUD's Match, its help page; shop 25 opens it too): its menu, a topic, then the topic's text
		hud(42);
		front(MatchView.class).tab.setCurrentTab(MatchView.GAME_HELP);
		app.expect("the help's menu", () -> helpEntry("Moving") != null, 5000);
		app.tap(helpEntry("Moving"));
		app.expect("the topic's entries", () -> helpEntry("Walking") != null, 5000);
		app.tap(helpEntry("Walking"));
		app.expect("the entry's text", () -> app.find(TextView.class, v -> v.getText().toString().contains(
				"Tap a place on the map")) != null, 5000);
		app.closeAll();

		// Social, the gift-code tab: a code gives its money once
		hud(20);
		app.expect("the social screen", () -> app.front() instanceof SocialView, 3000);
		app.run(200);
		StartDriver.find(app.front(), Tab_MMO2.class, v -> true).setCurrentTab(SocialView.TITLE_EXCHANGE_CODE);
		app.run(100);
		ExchangeCodeView codes = StartDriver.find(app.front(), ExchangeCodeView.class, v -> true);
		int money2 = me.money2;
		app.type(edits(codes).get(0), "welcome");
		app.tap(button(codes, text(R.string.CMD_OK)));
		app.expect("the code's money", () -> World.myPlayer.money2 == money2 + 50, 8000);
		assertEquals(money2 + 50, me.money2);
		app.tap(button(codes, text(R.string.CMD_OK)));
		app.run(6000);
		assertEquals(money2 + 50, me.money2);
		app.closeAll();

		// the traveller's and the crier's talks open their web pages (theirs are the web NPCs' icons): a tap from the
		// spawn, then from beside the traveller, reaches each, with no other NPC in the way
		webPage(13, 9, "Their page", "http://www.tapjoy.com");
		webPage(13, 12, "The portal", "http://www.game-portal.example/");

		// the promotion page (the Envoy's shop 57): a new player sends the code of the one who invited him
		app.npcShop(57);
		app.expect("the promotion page", () -> StartDriver.find(app.front(), PromotionView.class, v -> true) != null,
				3000);
		app.run(500);
		PromotionView promotion = StartDriver.find(app.front(), PromotionView.class, v -> true);
		Button_MMO2 sendCode = button(promotion, text(R.string.CMD_SEND));
		app.type(edits(promotion).get(0), "P0");
		app.tap(sendCode);
		app.expect("the wrong code's refusal", () -> alert("That code is not valid.") != null, 3000);
		app.closeAlert();
		app.type(edits(promotion).get(0), "P" + friend.id);
		app.tap(sendCode);
		app.expect("the invitation taken", () -> alert("Friend's invitation") != null, 3000);
		while (app.find(MessageView.class, v -> true) != null) {
			app.closeAlert();
		}
		app.closeAll();

		// the herald's talk on the start map shares (his icon is one of the SNS NPCs'); the server counts it
		app.tapCell(11, 6);
		app.expect("the herald's choices", () -> app.find(TableView.class, v -> true) != null, 8000);
		app.tap(StartDriver.find(app.find(TableView.class, v -> true), View.class,
				v -> v.getId() == 0 && v.hasOnClickListeners()));
		app.expect("the herald's words", () -> app.find(TextView.class,
				v -> v.getText().toString().contains("Tell your friends")) != null, 3000);
		app.tap(StartDriver.find(app.find(MessageView.class, v -> true), View.class, v -> v.getId() == 4002));
		app.expect("the share at the server", () -> me.shares == 1, 5000);
		assertEquals(MainView.STAGE_WORLD, MainView.gStage);

		// the server's anti-bot question, answered
		me.askVerify(3, 4);
		app.expect("the question", () -> app.find(MessageTableMix.class, v -> v.type == 559) != null, 8000);
		MessageTableMix question = app.find(MessageTableMix.class, v -> v.type == 559);
		assertNotNull(StartDriver.find(question, TextView.class, v -> v.getText().toString().contains("3+4=?")));
		app.tap(StartDriver.find(question, TextView.class, v -> "7".equals(v.getText().toString())));
		app.expect("the answer at the server", () -> me.verifyAnswer == null, 8000);
		assertNull(app.find(MessageTableMix.class, v -> v.type == 559));
	}

	/** On the character list: its refresh, then the server picked; the account's characters. */
	private void pickServer() {
		app.tap(StartDriver.find(app.front(), Button_MMO2.class, v -> StartDriver.shows(v, R.drawable.refresh_1_1)));
		app.expect("the server", () -> StartDriver.find(app.front(), Button_MMO2.class, v -> v.getId() == 0) != null,
				10000);
		int logins = Collections.frequency(app.stages, 7);
		app.tap(StartDriver.find(app.front(), Button_MMO2.class, v -> v.getId() == 0));
		app.expect("the characters", () -> Collections.frequency(app.stages, 7) > logins && MainView.gStage == MainView.STAGE_CHAR_LIST_UI
				&& MainView.playerCharaList != null, 10000);
		app.run(300);
	}

	/**
	 * On the character list, the start (drawn on the game's surface) for the character in front: with another zone,
	 * it offers the zones' table (its row 0 starts the game, the others switch to a zone's list); that row taken.
	 * Returns its text.
	 */
	private String start(int row) {
		MainView.charListIndex = 0;
		app.run(500);
		app.tap(app.root(), ViewDraw.SCREEN_WIDTH / 2, ViewDraw.SCREEN_HEIGHT / 4 + 50 * ViewDraw.SCREEN_WIDTH / 320);
		app.expect("the zones", () -> app.find(TableView.class, v -> v.type == 238) != null, 3000);
		View choice = StartDriver.find(app.find(TableView.class, v -> v.type == 238), View.class,
				v -> v.getId() == row && v.hasOnClickListeners());
		String text = views(choice, TextView.class, v -> true).get(0).getText().toString();
		app.tap(choice);
		return text;
	}

	/** Settings, then the Lantenor-ID page. */
	private MessageTableMix binding() {
		hud(9);
		front(SettingView.class).setCurrentLayout(SettingView.LANTENOR_BIND);
		app.expect("the binding", () -> app.find(MessageTableMix.class, v -> v.type == 253) != null, 3000);
		return app.find(MessageTableMix.class, v -> v.type == 253);
	}

	/** Taps OK on an NPC's words in front; what his talk does follows. */
	private void talkRead() {
		app.tap(StartDriver.find(app.find(MessageView.class, v -> true), View.class, v -> v.getId() == 4002));
		app.run(300);
	}

	/** Talks to the NPC at (gx, gy), its talk that choice: once its words are closed, the browser opens the page. */
	private void webPage(int gx, int gy, String talk, String page) {
		app.npcChoice(gx, gy, talk);
		app.expect("the words", () -> app.find(MessageView.class, v -> true) != null, 3000);
		talkRead();
		Intent browser = app.browsed.get(app.browsed.size() - 1);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(page, browser.getDataString());
	}

	/** The help list's entry with that title. */
	private View helpEntry(String title) {
		TextView entry = app.find(TextView.class, v -> title.equals(v.getText().toString()));
		return entry == null ? null : (View) entry.getParent();
	}

	/** Whether the view is one of the settings' choice boxes. */
	private static boolean choice(ImageView v) {
		return StartDriver.shows(v, R.drawable.choice_s_2) && v.isShown();
	}

	private void hud(int id) {
		app.tap(app.find(View.class, v -> v.getId() == id));
	}

	private String text(int id) {
		return app.activity.getString(id);
	}

	private <T extends View> T front(Class<T> type) {
		app.expect(type.getSimpleName(), () -> type.isInstance(app.front()), 5000);
		app.run(200);
		return type.cast(app.front());
	}

	/** The game's alert in front whose text holds that string (or null). */
	private MessageView alert(int text) {
		return alert(app.activity.getString(text));
	}

	private MessageView alert(String text) {
		return app.find(MessageView.class, v -> StartDriver.find(v, TextView.class,
				t -> t.getText().toString().contains(text)) != null);
	}

	/** The button (one of the game's, which draw their word) whose word is that. */
	private static Button_MMO2 button(View root, String word) {
		return StartDriver.find(root, Button_MMO2.class, v -> word.equals(v.returnText()));
	}

	private void tapLogin() {
		int w = ViewDraw.SCREEN_WIDTH;
		app.tap(app.root(), MainMenuView.MOVIE_X + 40 * w / 320, MainMenuView.MOVIE_Y + 40 * w / 320);
		app.run(100);
	}

	static List<EditText> edits(View root) {
		return views(root, EditText.class, v -> true);
	}

	/** The views under root of that class for which the test holds, in the order they are laid out. */
	static <T extends View> List<T> views(View root, Class<T> type, Predicate<T> test) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root) && test.test(type.cast(root))) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type, test));
			}
		}
		return found;
	}
}
