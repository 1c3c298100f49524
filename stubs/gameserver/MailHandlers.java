/*
 * Part of the game server stand-in (see GameServer): the mailboxes (reply 20), sending a mail with
 * money, an item and a price to pay (21; the receiver is told with the text command "xnewmail"),
 * and reading, taking, returning and deleting one (22). System mails come from the other areas.
 */
package gameserver;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class MailHandlers {
	/** Mailboxes (MailHomePageView's order): 1 pay, 2 system, 3 GM, 4 players, 6 returned, 7 sent. */
	static final byte PAY = 1, SYSTEM = 2, GM = 3, PLAYERS = 4, ONE = 5, RETURNED = 6, SENT = 7, HOME = 100;
	static final byte UNREAD = 0, READ = 1, ACCEPTED = 2;
	static final int GM_ID = 9999, PAGE = 10;
	static final long KEEP = 30L * 24 * 3600 * 1000;

	static final class Letter {
		int id, senderId, am1, am2, am3, rq1, rq2, rq3;
		byte box, status;
		String senderName, title, message;
		State.Item item;
		long created, expires;
	}

	/** Mail ids go on from one server to the next, as character ids do; each character keeps its mails. */
	private static int nextId = 1;

	static void register() {
		GameServer.on("BrowseMailbox", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(20, -1, "Not in the game.");
			}
			byte box = (byte) q.num("t");
			Reply r = new Reply(20);
			if (box == HOME) {
				Object[][] rows = { { "Inbox", -1 }, { "System mail", SYSTEM }, { "Pay mail", PAY }, { "GM mail", GM },
						{ "Player mail", PLAYERS }, { "Other", -1 }, { "Sent mail", SENT }, { "Returned mail", RETURNED } };
				r.writeShort(rows.length);
				for (Object[] row : rows) {
					int type = ((Number) row[1]).intValue();
					int unread = 0;
					for (Letter l : box(c, (byte) type)) {
						unread += l.status == UNREAD ? 1 : 0;
					}
					r.writeUTF((String) row[0]);
					r.writeInt(type < 0 ? 0 : unread);
					r.writeInt(type);
				}
				return r.bytes();
			}
			List<Letter> list = new ArrayList<Letter>();
			for (Letter l : box(c, box)) {
				if (box != ONE || l.id == q.num("id")) {
					list.add(0, l);
				}
			}
			list = ShopHandlers.page(list, q.num("p"), PAGE);
			r.writeShort(list.size());
			for (Letter l : list) {
				write(r, l);
			}
			return r.bytes();
		});
		GameServer.on("SendMail", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(21, -1, "Not in the game.");
			}
			String[] parts = String.valueOf(q.text("m")).split("\n", 3);
			if (parts.length < 3 || q.data.length < 30) {
				return Reply.error(21, -3, "A mail needs a receiver, a title and words.");
			}
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(q.data));
			int am1 = in.readInt(), am2 = in.readInt(), am3 = in.readInt();
			int rq1 = in.readInt(), rq2 = in.readInt(), rq3 = in.readInt();
			short slot = (short) in.readUnsignedByte();
			int itemId = in.readInt(), count = in.readUnsignedByte();
			boolean toGm = q.num("r") == GM_ID;
			State.Chara to = toGm ? null : q.state.chara(parts[0]);
			Reply r = new Reply(21, 10);
			if (!toGm && to == null) {
				r = new Reply(21, 0);
				r.writeUTF("There is no player named " + parts[0] + ".");
				ShopHandlers.writeChanges(r, c, 0);
				return r.bytes();
			}
			State.Item item = null;
			if (count > 0) {
				State.Item i = ShopHandlers.at(c, slot);
				if (i == null || i.id != itemId || count > i.quantity) {
					return Reply.error(21, -2, "That item is not in your bag.");
				}
			}
			if (!toGm && !ShopHandlers.pay(c, am1, am2, am3, 0)) {
				r = new Reply(21, 0);
				r.writeUTF("You have not so much money.");
				ShopHandlers.writeChanges(r, c, 0);
				return r.bytes();
			}
			if (count > 0 && !toGm) {
				item = ShopHandlers.take(c, slot, count);
			}
			Letter sent = letter(c, SENT, c.id, c.name, parts[1], parts[2], null);
			sent.status = READ;
			if (!toGm) {
				Letter l = letter(to, PLAYERS, c.id, c.name, parts[1], parts[2], item);
				l.am1 = am1;
				l.am2 = am2;
				l.am3 = am3;
				l.rq1 = rq1;
				l.rq2 = rq2;
				l.rq3 = rq3;
				to.push("", 0, (byte) 0, "xnewmail 1");
			}
			r.writeUTF(toGm ? "Your words went to the GM." : "The mail went to " + to.name + ".");
			ShopHandlers.writeChanges(r, c, MapHandlers.PLAYER | MapHandlers.BAG);
			return r.bytes();
		});
		GameServer.on("UseMail", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(22, -1, "Not in the game.");
			}
			int op = q.num("o");
			Letter l = null;
			synchronized (c.mails) {
				for (Letter x : c.mails) {
					l = x.id == q.num("id") ? x : l;
				}
			}
			if (l == null) {
				return Reply.error(22, -2, "There is no such mail.");
			}
			String text = "";
			if (op == 1) {
				l.status = l.status == UNREAD ? READ : l.status;
			} else if (op == 2) {
				if (l.status != ACCEPTED) {
					if (!ShopHandlers.pay(c, l.rq1, l.rq2, l.rq3, 0)) {
						return Reply.error(22, -3, "You have not the money this mail asks.");
					}
					if (l.item != null && !ShopHandlers.give(c, l.item, l.item.quantity)) {
						ShopHandlers.pay(c, -l.rq1, -l.rq2, -l.rq3, 0);
						return Reply.error(22, -4, "Your bag is full.");
					}
					State.Chara sender = q.state.charas.get(l.senderId);
					if (sender != null) {
						ShopHandlers.pay(sender, -l.rq1, -l.rq2, -l.rq3, 0);
					}
					ShopHandlers.pay(c, -l.am1, -l.am2, -l.am3, 0);
					l.item = null;
					l.am1 = l.am2 = l.am3 = l.rq1 = l.rq2 = l.rq3 = 0;
					l.status = ACCEPTED;
				}
			} else if (op == 3) {
				State.Chara sender = q.state.charas.get(l.senderId);
				if (l.box != PLAYERS || sender == null) {
					return Reply.error(22, -5, "Only a player's mail goes back.");
				}
				synchronized (c.mails) {
					c.mails.remove(l);
				}
				synchronized (sender.mails) {
					sender.mails.add(l);
				}
				l.box = RETURNED;
				l.status = UNREAD;
				sender.push("", 0, (byte) 0, "xnewmail 1");
				text = "The mail went back to " + sender.name + ".";
			} else if (op == 4) {
				synchronized (c.mails) {
					c.mails.remove(l);
				}
			} else {
				return Reply.error(22, -6, "No such use of a mail.");
			}
			Reply r = new Reply(22, op);
			r.writeUTF(text);
			ShopHandlers.writeChanges(r, c, MapHandlers.PLAYER | MapHandlers.BAG);
			return r.bytes();
		});
	}

	/** A system mail to c (with an item, or null), announced with "xnewmail". */
	static void systemMail(State.Chara c, String title, String message, State.Item item) {
		letter(c, SYSTEM, 0, "System", title, message, item);
		c.push("", 0, (byte) 0, "xnewmail 1");
	}

	private static Letter letter(State.Chara to, byte box, int fromId, String fromName, String title, String message,
			State.Item item) {
		Letter l = new Letter();
		synchronized (MailHandlers.class) {
			l.id = nextId++;
		}
		synchronized (to.mails) {
			to.mails.add(l);
		}
		l.box = box;
		l.senderId = fromId;
		l.senderName = fromName;
		l.title = title;
		l.message = message;
		l.item = item;
		l.created = System.currentTimeMillis();
		l.expires = l.created + KEEP;
		return l;
	}

	/** c's mails in a mailbox (ONE: all of them), oldest first. */
	private static List<Letter> box(State.Chara c, byte box) {
		List<Letter> list = new ArrayList<Letter>();
		synchronized (c.mails) {
			for (Letter l : c.mails) {
				if (box == ONE || l.box == box) {
					list.add(l);
				}
			}
		}
		return list;
	}

	/** A mail in Mail.fromByte's layout, then whether an item is attached and the item. */
	private static void write(Reply r, Letter l) throws IOException {
		r.writeInt(l.id);
		r.writeInt(l.senderId);
		r.writeUTF(l.senderName);
		r.writeUTF(l.title);
		r.writeUTF(l.message);
		r.writeInt(l.am1);
		r.writeInt(l.am2);
		r.writeInt(l.am3);
		r.writeInt(l.rq1);
		r.writeInt(l.rq2);
		r.writeInt(l.rq3);
		r.writeInt(l.item == null ? 0 : l.item.id);
		r.writeShort(l.item == null ? 0 : l.item.quantity);
		r.writeByte(l.status);
		r.writeLong(l.expires);
		r.writeLong(l.created);
		r.writeBoolean(l.item != null);
		if (l.item != null) {
			PlayerHandlers.writeItem(r, l.item);
		}
	}
}
