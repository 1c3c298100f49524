package caltetec.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.ImageView;
import android.widget.TextView;

import com.alteto.quick.R;
import com.alteto.quick.StartDriver;

import caltetec.android.view.MailContactGMView;
import caltetec.android.view.MailContactPlayerView;
import caltetec.android.view.MailHomePageView;
import caltetec.android.view.MailListView;
import caltetec.android.view.MailReadView;
import caltetec.android.view.TableView;

/** The mail jobs as the user does them, with Bob, another player, writing to Hero. */
@RunWith(RobolectricTestRunner.class)
public class MailJobsTest extends InTheWorld {
	/** A mail of Bob to Hero, as Bob's client sends it: money2 given and asked for, potions from his bag. */
	private void mailFromBob(String title, int give2, int ask2, int potions) throws Exception {
		ByteArrayOutputStream attachment = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(attachment);
		for (int money : new int[] { 0, give2, 0, 0, ask2, 0 }) {
			d.writeInt(money);
		}
		d.writeByte(20);
		d.writeInt(46001);
		d.writeByte(potions);
		d.write(new byte[9]);
		bob.send("c=SendMail&r=0&m=" + Common.toUTF16Hex("Hero\n" + title + "\nWords of " + title) + "&d="
				+ Common.byteToHex(attachment.toByteArray()));
	}

	/** The mailbox of that row of the mail home page, then the mail of that row of its list. */
	private void open(String mailbox, int row) {
		if (app.find(MailListView.class, v -> true) == null) {
			hud(18);
			shows(MailHomePageView.class);
			app.tap(text(mailbox));
		}
		app.expect("the mail", () -> view(MailListView.class, MailListView.VIEW_ID_MAIL + row) != null, 5000);
		app.tap(view(MailListView.class, MailListView.VIEW_ID_MAIL + row));
		shows(MailReadView.class);
	}

	private void tap(int readViewButton) {
		app.tap(view(MailReadView.class, readViewButton));
		app.run(500);
	}

	private int potions() {
		return World.myPlayer.bag.getItemByID(46001).quantity;
	}

	@Test
	public void readTakePayReturnDeleteAndTakeAll() throws Exception {
		enterWorld("mailbox");
		mailFromBob("Gift", 10, 0, 2);
		mailFromBob("Cod", 0, 5, 1);
		mailFromBob("Words", 0, 0, 0);
		mailFromBob("Back", 0, 0, 1);
		sync("the new mail's sign and line", () -> World.hasNewMail && text("Received 1 new mail.") != null);

		// a gift: its item's description, then money and items taken (newest first: Back, Words, Cod, Gift)
		open("Player mail", 3);
		tap(MailReadView.VIEW_ID_ITEM);
		assertTrue(alert().contains("Potion"));
		app.closeAlert();
		tap(MailReadView.VIEW_ID_ACCEPT);
		until("the gift taken", () -> potions() == 5 + 2);
		assertEquals(100 + 10, World.myPlayer.money2);

		// cash on delivery: confirmed, paid to Bob
		open("Player mail", 2);
		tap(MailReadView.VIEW_ID_ACCEPT);
		assertTrue(alert().contains(Common.getText(R.string.PAY_MAIL_INFO)));
		confirm();
		until("the mail paid for", () -> potions() == 7 + 1);
		assertEquals(110 - 5, World.myPlayer.money2);
		assertEquals(100 - 10 + 5, bob.chara.money2);

		// words only: a reply and a forward start a mail; there is nothing to return; deleted
		open("Player mail", 1);
		tap(MailReadView.VIEW_ID_REPLY);
		shows(MailContactPlayerView.class);
		assertNotNull(text("Bob"));
		back();
		tap(MailReadView.VIEW_ID_FAWORD_TEXTVIEW);
		shows(MailContactPlayerView.class);
		assertNotNull(text("Words of Words"));
		back();
		tap(MailReadView.VIEW_ID_REJECT);
		assertTrue(alert().contains(AndroidText.TEXT_MAIL_WITHOUT_ATTACHMEMT));
		app.closeAlert();
		tap(MailReadView.VIEW_ID_DELETE);
		confirm();
		until("the mail deleted", () -> app.find(MailReadView.class, v -> true) == null);
		assertNull(text("Words of Words"));

		// returned with its potion to Bob
		open("Player mail", 0);
		tap(MailReadView.VIEW_ID_REJECT);
		until("the mail back at Bob's", () -> bob.chara.pushed.stream().anyMatch(l -> "xnewmail 1".equals(l[3])));

		// system mails (Bob and Cat used Hero's promotion code): taken and deleted all at once
		bob.send("c=Promotion&o=3&code=" + Common.toUTF16Hex("P" + World.myPlayer.id));
		new OtherPlayer(app.server, "Cat", 1).send("c=Promotion&o=3&code=" + Common.toUTF16Hex("P" + World.myPlayer.id));
		open("System mail", 0);
		back();
		app.tap(view(MailListView.class, MailListView.VIEW_ID_BAT_DELETE_IMG));
		until("the mails taken and deleted", () -> alertSays(Common.getText(R.string.DELETE_SUCCESS)));
		app.closeAlert();
		app.tap(text("System mail"));
		shows(MailListView.class);
		until("the mailbox's answer", () -> !World.isConnBusy());
		assertNull(view(MailListView.class, MailListView.VIEW_ID_MAIL));
	}

	/** The compose screen's field of that name. */
	private TextView field(Object screen, String name) throws Exception {
		Field f = screen.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (TextView) f.get(screen);
	}

	/** Taps the compose screen's send button; the alert it shows (or the confirmation). */
	private String send() {
		app.tap(app.find(ImageView.class, v -> StartDriver.shows(v, R.drawable.ok_4_1)));
		app.run(300);
		return alert();
	}

	@Test
	public void writeToAPlayerAndToTheGm() throws Exception {
		enterWorld("write");
		hud(18);
		shows(MailHomePageView.class);
		app.tap(text(AndroidText.TEXT_CONTACT_PLAYER));
		shows(MailContactPlayerView.class);
		MailContactPlayerView compose = app.find(MailContactPlayerView.class, v -> true);

		// a receiver, money one has, something given before asking, something at all
		assertTrue(send().contains(Common.getText(R.string.MUST_HAVE_RECEIVER)));
		app.closeAlert();
		app.type(field(compose, "edtAddReceiver"), "Bob");
		app.type(field(compose, "edtGiveMoney3"), "10");
		assertTrue(send().contains(Common.getText(R.string.NOT_ENOUGH_MONEY3)));
		app.closeAlert();
		app.type(field(compose, "edtGiveMoney3"), "0");
		app.type(field(compose, "edtPayMoney3"), "5");
		assertTrue(send().contains(Common.getText(R.string.CANNOT_SEND_MAIL_ONLY_PAY)));
		app.closeAlert();
		app.type(field(compose, "edtPayMoney3"), "0");
		assertTrue(send().contains(Common.getText(R.string.CANNOT_SEND_EMPTY_MAIL)));
		app.closeAlert();

		// two potions for 5 money3, with words; confirmed, sent
		app.tap(app.find(ImageView.class, v -> StartDriver.shows(v, R.drawable.but_16_1)));
		choose("Potion x 5");
		app.type(field(compose, "edtAddAttachmentCount"), "2");
		app.type(field(compose, "edtPayMoney3"), "5");
		app.tap(field(compose, "tvContent"));
		app.type(field(compose, "edtContent"), "For you");
		back();
		assertTrue(send().contains("Potion"));
		confirm();
		until("the mail sent", () -> alertSays("The mail went to Bob."));
		app.closeAlert();
		assertEquals(5 - 2, World.myPlayer.bag.getItemByID(46001).quantity);
		assertEquals("xnewmail 1", bob.chara.pushed.get(0)[3]);

		// to the GM: a question's kind and words are needed
		hud(18);
		shows(MailHomePageView.class);
		app.tap(text(AndroidText.TEXT_CONTACT_GM));
		shows(MailContactGMView.class);
		MailContactGMView gm = app.find(MailContactGMView.class, v -> true);
		assertTrue(send().contains(AndroidText.TEXT_MAIL_CONTACT_GM_ERROR));
		app.closeAlert();
		app.tap(field(gm, "tvQuestionType"));
		until("the kinds of question", () -> app.find(TableView.class, v -> true) != null);
		app.tap(app.find(TableView.class, v -> true).getViewByIndex(0));
		app.type(field(gm, "edtContent"), "Help");
		send();
		until("the words sent", () -> alertSays("Your words went to the GM."));
	}
}
