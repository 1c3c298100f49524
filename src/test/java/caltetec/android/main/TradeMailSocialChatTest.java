package caltetec.android.main;

import static caltetec.android.main.StandInSession.login;
import static caltetec.android.main.StandInSession.reply;
import static caltetec.android.main.StandInSession.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alteto.quick.R;

/**
 * World's shop, mail, social and chat requests against the game server stand-in: each request goes out
 * through World.doSend and its reply comes back through the decoder that MainView.handleResponse calls for it.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeMailSocialChatTest {
	private static int users;

	@Before
	public void connect() throws Exception {
		StandInSession.connect();
	}

	@Test
	public void anNpcShopListsItsItemsAndBuyingChangesBagAndMoney() throws Exception {
		login("shopper" + ++users, "Shopper" + users);
		StringBuffer text = new StringBuffer();
		assertEquals(0, World.responseBrowseShop(send(World.requestBrowseShop(2, 0)), text));
		Item potion = World.getShopItem((short) 2, (short) 46001);
		assertNotNull(World.getItemShop(2).toString(), potion);
		assertEquals(5, potion.money2);

		// a new character has 100 money2 and 5 potions
		Control buy = Control.create_SHOP(Control.SHOP_OP_BUY, (byte) 2, World.countryTax, (short) 2, (short) 46001,
				World.playerID);
		Control.eventResult.addElement(buy);
		World.controlUpdate(true, (byte) 6);
		assertTrue(World.responseControlUpdate(reply(), new Vector(), text) >= 0);
		assertEquals(100 - 2 * 5, World.myPlayer.money2);
		assertEquals(5 + 2, World.getMyplayerBag().getItemByID(46001).quantity);
	}

	@Test
	public void aSentMailIsAnnouncedShowsUpInTheReceiversMailboxAndItsMoneyCanBeTaken() throws Exception {
		int n = ++users;
		login("reader" + n, "Reader" + n);
		login("writer" + n, "Writer" + n);
		Mail mail = new Mail();
		mail.receiverName = "Reader" + n;
		mail.title = "Hello";
		mail.message = "Thirty for you.";
		mail.attachMoney2 = 30;
		StringBuffer text = new StringBuffer();
		assertEquals(text.toString(), 10, World.responseSendMail(send(World.requestSendMail(mail)), text));
		assertEquals(100 - 30, World.myPlayer.money2);

		login("reader" + n, "Reader" + n);
		World.hasNewMail = false;
		sync();
		assertTrue(World.hasNewMail);
		Vector mails = new Vector();
		assertTrue(World.responseBrowseMailbox(send(World.requestBrowseMailbox(0, (byte) 4, -1)), mails) >= 0);
		assertEquals(1, mails.size());
		Mail got = (Mail) mails.elementAt(0);
		assertEquals("Writer" + n, got.senderName);
		assertEquals("Hello", got.title);
		assertEquals(30, got.attachMoney2);

		text.setLength(0);
		assertEquals(0, World.responseUseMail(send(World.requestUseMail(Mail.OP_ACCEPT, got.id)), text));
		assertEquals(Common.getText(R.string.INCEPT_SUCCESS), text.toString());
		assertEquals(100 + 30, World.myPlayer.money2);
	}

	@Test
	public void aFriendAddedByTextCommandIsOnTheFriendList() throws Exception {
		int n = ++users;
		login("friend" + n, "Friend" + n);
		login("social" + n, "Social" + n);
		World.controlUpdateCMD("xrelationadd_friend Friend" + n);
		StringBuffer text = new StringBuffer();
		assertTrue(World.responseControlUpdate(reply(), new Vector(), text) >= 0);

		Vector players = new Vector();
		World.responseBrowsePlayer(send(World.requestBrowsePlayer((byte) 1, (byte) 0, (byte) 0, (byte) 20, 0)), players);
		assertEquals(1, players.size());
		assertEquals("Friend" + n, ((Model) players.elementAt(0)).name);
	}

	@Test
	public void aPrivateLineReachesOnlyTheOneItNames() throws Exception {
		int n = ++users;
		login("hearer" + n, "Hearer" + n);
		login("other" + n, "Other" + n);
		login("talker" + n, "Talker" + n);
		MainView.chatChannelType = ChatMsg.MSG_TYPE_PRIVATE;
		MainView.chatPrivateUser = "Hearer" + n;
		World.sendMsg("psst");
		sync();

		for (String user : new String[] { "hearer", "other" }) {
			login(user + n, user.substring(0, 1).toUpperCase() + user.substring(1) + n);
			MainView.allChatMsg.removeAllElements();
			sync();
			if (user.equals("other")) {
				assertTrue(MainView.allChatMsg.isEmpty());
			} else {
				ChatMsg heard = (ChatMsg) MainView.allChatMsg.firstElement();
				assertEquals("Talker" + n, heard.name);
				assertEquals(ChatMsg.MSG_TYPE_PRIVATE, heard.getChannelType());
				assertEquals("mpsst", heard.msg);
			}
		}
	}

	private static void sync() throws Exception {
		MainView.nextSyncTime = 0;
		World.softSync();
		assertEquals(0, World.responseSoftSync(reply()));
	}
}
