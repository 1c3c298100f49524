package caltetec.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alteto.quick.R;
import com.alteto.quick.StartDriver;

import caltetec.android.view.ChatView;
import caltetec.android.view.InfoBase;
import caltetec.android.view.MainLayout;
import caltetec.android.view.MessageView;
import caltetec.android.view.NearbyPlayerInfoView;
import caltetec.android.view.NearbyPlayerView;
import caltetec.android.view.PlayerInfoView;
import caltetec.android.view.ShopView;
import caltetec.android.view.SocialView;
import caltetec.android.view.TableView;
import gameserver.State;

/** The social jobs as the user does them, with Bob, another player, on the map. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest extends InTheWorld {
	/** Types the line into the chat screen's field and sends it (the keyboard's enter). */
	private void say(String line) {
		app.type(ChatView.inputEditText, line);
		ChatView.inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		app.step();
	}

	/** Taps the head of the newest chat line that says text. */
	private void tapLine(String text) {
		int line = 0;
		while (!((ChatMsg) MainView.allChatMsg.elementAt(line)).msg.substring(1).equals(text)) {
			line++;
		}
		int id = line;
		app.tap(StartDriver.find(MainView.chatView, ImageView.class, v -> v.getId() == id));
		app.run(300);
	}

	/** Whether a line of the chat says that. */
	private static boolean said(String text) {
		for (Object line : MainView.allChatMsg) {
			if (((ChatMsg) line).msg.substring(1).equals(text)) {
				return true;
			}
		}
		return false;
	}

	private static boolean heard(OtherPlayer who, String line) {
		synchronized (who.chara) {
			return who.chara.pushed.stream().anyMatch(l -> line.equals(l[3]));
		}
	}

	@Test
	public void chatOnAChannelPrivatelyAndFromAChatLine() throws Exception {
		enterWorld("chat");
		hud(12);
		say("Hello all");
		sync("the map line heard and shown", () -> heard(bob, "tHello all") && text("Hello all") != null);

		say(bob, "qHi Hero");
		sync("Bob's world line", () -> text("Hi Hero") != null);

		// a line's sender: private chat, friends; one's own line cannot be answered
		tapLine("Hi Hero");
		choose(Common.getText(R.string.PRIVATE_CHAT));
		assertEquals(ChatMsg.MSG_TYPE_PRIVATE, MainView.chatChannelType);
		say("psst");
		sync("Bob hearing the private line", () -> heard(bob, "mpsst"));
		tapLine("Hi Hero");
		choose(Common.getText(R.string.ADD_TO_FRIEND_LIST));
		assertTrue(alert().contains("Request sent: Bob is asked to be your friend."));
		app.closeAlert();
		sync("Bob made a friend", () -> text("Bob is your friend now.") != null);
		tapLine("Hello all");
		choose(Common.getText(R.string.PRIVATE_CHAT));
		assertTrue(alert().contains(Common.getText(R.string.CAN_NOT_TALK_SELF)));
		app.closeAlert();

		// a line starting with x is a command to the server
		say("xcoupon WELCOME");
		sync("the coupon's money", () -> World.myPlayer.money2 == 150);

		// no mail to oneself; a line's linked item shows; trading needs the sender's stall
		tapLine("Hello all");
		choose(AndroidText.TEXT_SEND_MAIL);
		assertTrue(alert().contains("You cannot send mail to yourself."));
		app.closeAlert();
		say(bob, "tLook /aB3B1/bPotion/a");
		sync("Bob's line with an item", () -> text("Look") != null);
		tapLine("Look /aB3B1/bPotion/a");
		choose(Common.getText(R.string.EQUIP_VIEW));
		until("the item's description", () -> alertSays("Potion"));
		app.closeAlert();
		tapLine("Look /aB3B1/bPotion/a");
		choose(Common.getText(R.string.TRADE));
		assertTrue(alert().contains(Common.getText(R.string.TARGET_NOT_SELLING)));
		app.closeAlert();

		// the world channel's loudspeaker needs its item: without one, the game offers to buy it in the mall
		hud(12);
		app.tap(ChatView.channelView);
		app.tap(StartDriver.find(MainView.channelLayout, ImageView.class, v -> v.getId() == 0));
		assertEquals(ChatMsg.MSG_TYPE_WORLD, MainView.chatChannelType);
		app.tap(ChatView.homImg);
		assertTrue(alert().contains(Common.getText(R.string.NO_HOM_ASK)));
		app.closeAlert();
		shows(ShopView.class);
		// bought there, it says the words (the button still on) to everyone online
		ShopView mall = app.find(ShopView.class, v -> true);
		app.tap(mall.itemView[5]);
		app.tap(StartDriver.find(mall, TextView.class, v -> AndroidText.TEXT_BUY.equals(v.getText().toString())));
		confirm();
		until("the loudspeaker bought", () -> World.myPlayer.bag.getItemByID(Item.SPECIAL_SPEAKER) != null);
		app.closeAll();
		hud(12);
		say("Hear ye");
		sync("the loudspeaker's words", () -> heard(bob, "lHear ye") && said("Hear ye"));
		assertNull(World.myPlayer.bag.getItemByID(Item.SPECIAL_SPEAKER));
	}

	/** The players nearby (HUD), the other players' tab, Bob's picture: his details. */
	private void bobsDetails() {
		hud(17);
		NearbyPlayerView nearby = app.find(NearbyPlayerView.class, v -> true);
		app.tap(StartDriver.find(nearby, LinearLayout.class, v -> v.getOrientation() == LinearLayout.HORIZONTAL)
				.getChildAt(1));
		app.tap(StartDriver.find(nearby, ImageView.class, v -> v.getId() == 0));
		shows(NearbyPlayerInfoView.class);
	}

	/**
	 * On Bob's details, his pet's item: the sheet of his pet Rex, with his strength, and his HP and MP over his
	 * maximums worked out from his attributes and level (its bars: Model.HPMAX, MPMAX); then back to the map.
	 */
	private void rexsSheet() {
		app.tap(StartDriver.find(app.find(NearbyPlayerInfoView.class, v -> true), ImageView.class,
				v -> v.getId() == 13 && v.hasOnClickListeners()));
		shows(PlayerInfoView.class);
		assertNotNull(text("Rex"));
		assertNotNull(app.find(TextView.class, v -> v.getText().toString().trim().equals(String.valueOf(bob.chara.pet.str))));
		State.Pet rex = bob.chara.pet;
		Player sheet = app.find(InfoBase.class, v -> true).model;
		assertEquals(rex.hp + "/" + (rex.con * 5 + rex.str * 3 + 100 + (rex.level - 1) * 20),
				sheet.get(Model.HP) + "/" + sheet.get(Model.HPMAX));
		assertEquals(rex.mp + "/" + (rex.ilt * 5 + rex.wil * 3 + 40 + (rex.level - 1) * 5),
				sheet.get(Model.MP) + "/" + sheet.get(Model.MPMAX));
		app.closeAll();
	}

	/** Taps the HUD's icon of the team's member i. */
	private void teamIcon(int i) {
		until("the team's icons", () -> app.find(ImageView.class, v -> v.getId() == i && StartDriver.shows(v, R.drawable.icon_bg_1)) != null);
		app.tap(app.find(ImageView.class, v -> v.getId() == i && StartDriver.shows(v, R.drawable.icon_bg_1)));
		app.run(300);
	}

	@Test
	public void nearbyPlayersTeamsAndRequests() throws Exception {
		enterWorld("team");
		Player hero = World.myPlayer;
		Model bobHere = World.getModel(bob.chara.id);

		// the players nearby: Bob's picture opens his details
		bobsDetails();
		assertNotNull(text(String.valueOf(bob.chara.id)));

		// invited, Bob joins: Hero leads the team, kicks Bob out, has him back, hands it over to him, then leaves it
		app.tap(view(NearbyPlayerInfoView.class, 10));
		sync("the invitation at Bob's", () -> !bob.chara.controls.isEmpty());
		assertEquals(Control.REQ_INVITE, bob.chara.controls.get(0)[0]);
		control(bob, Control.create_JOIN(bob.chara.id, hero.id));
		sync("Bob in Hero's team", () -> hero.isLeader());
		assertSame(hero, bobHere.leader);
		teamIcon(0);
		choose(AndroidText.TEXT_KICKOUT);
		until("Bob out of the team", () -> bobHere.leader == null);
		control(bob, Control.create_JOIN(bob.chara.id, hero.id));
		sync("Bob in Hero's team again", () -> bobHere.leader == hero);
		teamIcon(0);
		choose(AndroidText.TEXT_TRANSFER);
		assertSame(bobHere, hero.leader);
		teamIcon(0);
		choose(AndroidText.TEXT_GO_AWAY);
		sync("Hero out of the team", () -> hero.leader == null);

		// Bob asks Hero into his team: the request waits in the HUD's list until Hero takes it
		control(bob, Control.create_REQ_INVITE(bob.chara.id, hero.id));
		sync("Bob's request", () -> !Control.reqList.isEmpty());
		hud(23);
		app.tap(app.find(TableView.class, v -> true).getViewByIndex(0));
		sync("Hero in Bob's team", () -> hero.leader == bobHere);

		// a friend summons Hero: the HUD's list offers the jump to him
		say(bob, "xrelationadd_friend Hero");
		bob.chara.gx = 9;
		PetJobsTest.pet(bob.chara, 13, 70001, "Rex").str = 12; // his pet out
		say(bob, "xinvitee_summon_req");
		sync("Bob's summons", () -> MainLayout.isCompleteTeleport);
		hud(23);
		assertNotNull(text("Bob is calling you to their side."));
		app.tap(app.find(TableView.class, v -> true).getViewByIndex(0));
		sync("Hero's jump to Bob", () -> app.server.state.chara("Hero").gx == 9);
		// the full update's models tell of Bob's pet: from his details, his pet's item shows its sheet
		until("Bob's pet", () -> World.getModel(bob.chara.id).hasPet());
		bobsDetails();
		rexsSheet();

		// a player who comes online later shows on the map; the team's channel reaches the team, not him
		OtherPlayer cat = new OtherPlayer(app.server, "Cat", 1);
		sync("Cat on the map", () -> World.getModel(cat.chara.id) != null);
		hud(12);
		app.tap(ChatView.channelView);
		app.tap(StartDriver.find(MainView.channelLayout, ImageView.class, v -> v.getId() == 2));
		say("Team up");
		sync("the team's line at Bob's", () -> heard(bob, "dTeam up"));
		assertFalse(heard(cat, "dTeam up"));
		back();
		// he leaves for the forest: gone from the map
		control(cat, Control.create_JUMP((byte) 3, (byte) 3, cat.chara.id, 1001));
		sync("Cat gone from the map", () -> World.getModel(cat.chara.id) == null);
		// players who log out leave it too: Dan, whose account logs in again, and Eve, whose client (in the game
		// by its login) stops its syncs past the stand-in's limit, which the stand-in's clock is moved on to
		OtherPlayer dan = new OtherPlayer(app.server, "Dan", 1), eve = new OtherPlayer(app.server, "Eve", 1);
		eve.send("c=GameLogin&id=" + eve.chara.id);
		sync("Dan and Eve on the map", () -> World.getModel(dan.chara.id) != null
				&& World.getModel(eve.chara.id) != null);
		dan.send("c=RegionLogin&u=" + Common.toUTF16Hex("dan") + "&p=" + Common.toUTF16Hex("secret"));
		app.server.state.ahead = State.OFFLINE_MS + 1;
		sync("Dan and Eve gone", () -> World.getModel(dan.chara.id) == null && World.getModel(eve.chara.id) == null);

		// Bob challenges Hero to PK: taken up from the HUD's list, the fight opens with Bob facing Hero
		control(bob, Control.create_REQ_PK(bob.chara.id, hero.id));
		sync("Bob's challenge", () -> !Control.reqList.isEmpty());
		hud(23);
		app.tap(app.find(TableView.class, v -> true).getViewByIndex(0));
		sync("the fight", () -> MainView.gStage == MainView.STAGE_BATTLE_PLAN && "Bob".equals(World.battleModelList[5].name));
	}

	/** The social screen (from the HUD, unless it shows), on its friends' tab. */
	private void friends() {
		if (!(app.front() instanceof SocialView)) {
			hud(20);
		}
		tab(SocialView.TITLE_FRIEND);
	}

	/** The social screen's friends' tab, where Bob's row is tapped. */
	private void bobsRow() {
		friends();
		until("Bob on the list", () -> text("Bob") != null);
		app.tap(text("Bob"));
	}

	/** Types the name into the friends' tab's field and taps "add friend". */
	private void addFriend(String name) {
		app.type(app.find(EditText.class, v -> true), name);
		app.tap(app.find(Button.class, v -> v.getText().toString().equals(AndroidText.TEXT_ADD_FRIEND)));
		app.run(300);
	}

	@Test
	public void friendsAndLeaderboards() throws Exception {
		enterWorld("social");
		bob.chara.level = 3;
		// Bob's pet (its item worn) and his first win over the slime
		PetJobsTest.pet(bob.chara, 13, 70001, "Rex");
		bob.send("c=BattleReward&win=1&g=" + State.MONSTER_GROUP);

		// a friend is named in the friends' tab; not oneself, nor the system
		friends();
		addFriend("Hero");
		assertTrue(alert().contains(Common.getText(R.string.ADD_FRIEND_SELF)));
		app.closeAlert();
		friends();
		addFriend(Common.getText(R.string.SYSTEM));
		assertTrue(alert().contains(Common.getText(R.string.ADD_FRIEND_SYS)));
		app.closeAlert();
		friends();
		addFriend("Bob");
		app.closeAlert();
		sync("Bob made a friend", () -> said("Bob is your friend now."));

		// the list shows Bob, online; his menu: private chat, details, removal
		bobsRow();
		choose(Common.getText(R.string.PRIVATE_CHAT));
		assertTrue(app.front() instanceof ChatView);
		assertEquals("Bob", MainView.chatPrivateUser);
		back();
		bobsRow();
		choose(Common.getText(R.string.VIEW_INFO));
		shows(NearbyPlayerInfoView.class);
		assertNotNull(text(String.valueOf(bob.chara.id)));
		rexsSheet();

		bobsRow();
		choose(Common.getText(R.string.DELETE_FRIEND));
		assertTrue(alert().contains("Bob?"));
		confirm();
		assertNull(text("Bob"));
		until("Bob's removal", () -> "Removed from your list.".equals(toast()));

		// the leaderboards: by level (Bob first, his details), first kills filtered by a monster
		tab(SocialView.TITLE_TOP_LIST);
		until("the ranking", () -> text("Bob") != null);
		app.tap(text("Bob"));
		shows(NearbyPlayerInfoView.class);
		back();
		app.tap(text(AndroidText.TEXT_FIRSTKILL_TOP_LIST));
		until("the first kills", () -> MainView.topListType == 2);
		app.tap(text(AndroidText.TEXT_TOP_LIST_NAME));
		choose("Slime");
		assertEquals("Slime", MainView.sortChoose);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		until("Bob's first kill of the slime, with its time", () -> text(today) != null);
		// the pets
		app.tap(text(AndroidText.TEXT_PET_TOP_LIST));
		until("Bob's pet on the list", () -> MainView.topListType == 3 && text("Rex") != null);
	}

	/** The wedding host's choices (on the start map), as the user takes them. */
	@Test
	public void weddingsInvitationsAndBlessings() throws Exception {
		enterWorld("wedding");
		OtherPlayer cat = new OtherPlayer(app.server, "Cat", 1);
		OtherPlayer dan = new OtherPlayer(app.server, "Dan", 1);
		// Cat, married to Dan in the Chinese hall at 10 (then back to the meadow by its way out), asks for blessings
		cat.command("xwedding_apply 1099 10");
		cat.command("xwedding_invite " + dan.chara.id);
		cat.command("xwedding_ready");
		cat.command("xwedding_start");
		cat.command("xwedding_vows");
		control(cat, Control.create_JUMP((byte) 5, (byte) 5, cat.chara.id, State.START_MAP));
		cat.command("xhome_register " + cat.chara.id);

		// Hero books the Chinese hall (the wedding NPC's entry): the hour taken is refused, a free one booked
		npcShop(45);
		choose(AndroidText.TEXT_APPLY_CHINESE_MARRY);
		app.expect("the hours", () -> text("12:00") != null, 5000);
		app.tap(text("10:00"));
		assertTrue(alert().contains(AndroidText.TEXT_CANNOT_SELECT));
		app.closeAlert();
		app.tap(text("12:00"));
		confirm();
		until("the booking", () -> "The wedding is booked; invite your partner.".equals(toast()));
		// the day's weddings in the Chinese hall: Cat's and his
		npcShop(52);
		choose(AndroidText.TEXT_VIEW_TODAY_CHINESE_MARRY);
		app.expect("the day's weddings", () -> text("Cat & Dan") != null && text("12:00") != null, 5000);
		back();

		// and invites Bob, once
		for (int twice = 0; twice < 2; twice++) {
			npcShop(45);
			choose(AndroidText.TEXT_SEND_INVITATION);
			app.expect("the players nearby", () -> text("Bob") != null, 5000);
			app.tap(text("Bob"));
			choose(AndroidText.TEXT_FRIEND_MARRY_INVITE);
			if (twice == 0) {
				confirm();
				until("the invitation at Bob's", () -> heard(bob, "xHero invites you to the wedding."));
			}
		}
		assertTrue(alert().contains(AndroidText.TEXT_FRIEND_BEEN_INVITED));
		app.closeAlert();
		back();

		// the wedding: no candy nor restart before it begins; the master of ceremonies asks to start it, then, the
		// couple brought to the hall of its booking, for the vows in its words; its way out leads back to the
		// meadow, where the guests have their candy
		npcShop(48);
		until("no candy yet", () -> "The wedding has not begun.".equals(toast()));
		npcShop(51);
		until("no restart yet", () -> "There is no begun wedding.".equals(toast()));
		npcShop(22);
		until("no vows yet", () -> "There is no wedding to hold.".equals(toast()));
		npcShop(47);
		sync("the start asked", () -> app.find(MessageView.class, v -> v.type == 530) != null);
		confirm();
		sync("the Chinese hall", () -> World.mapID == 1099 && MainView.gStage == MainView.STAGE_WORLD && bob.chara.mapId == 1099);
		sync("the vows asked", () -> app.find(MessageView.class, v -> v.type == 531) != null);
		assertTrue(alert(), alertSays(AndroidText.TEXT_MARRY_MESSAGE_9));
		assertEquals("Bob", World.myPlayer.coupleName); // which the Western hall's vows name
		confirm();
		until("the vows", () -> "You are married.".equals(toast()));
		app.npcChoice(8, 11, "To the meadow");
		until("the meadow", () -> World.mapID == State.START_MAP && MainView.gStage == MainView.STAGE_WORLD);
		npcShop(48);
		until("the candy at Cat's", () -> heard(cat, "xHero gives you wedding candy."));

		// Hero blesses Cat and Dan
		npcShop(44);
		choose(AndroidText.TEXT_BLESS_MARRY_PLAYER);
		app.expect("the couples", () -> text("Cat") != null, 5000);
		app.tap(text("Cat"));
		choose(AndroidText.TEXT_BLESS_COUPLE);
		confirm();
		until("the blessing", () -> "You blessed them.".equals(toast()));
	}
}
