/*
 * Part of the game server stand-in (see GameServer): the player's controls (reply 15), item info
 * (81) and stores (42), and the layouts of a character's details, items and skills.
 */
package gameserver;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

final class PlayerHandlers {
	static void register() {
		GameServer.on("ControlUpdate", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(15, -1, "Not in the game.");
			}
			// the shop's controls (buying, selling, learning, composing) change the state; the others the
			// client has already done, and the stand-in keeps no rules of its own for them
			StringBuilder text = new StringBuilder();
			int changed = 0;
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(q.data));
			while (in.available() >= 2) {
				byte[] b = new byte[in.readUnsignedShort()];
				in.readFully(b);
				if (b.length >= 12 && b[0] == 15) {
					changed |= ShopHandlers.applyShop(q, c, b, text);
				} else if (b.length >= 12 && b[0] == 39) {
					store(c, b);
				}
			}
			Reply r = new Reply(15);
			r.writeUTF(text.toString());
			ShopHandlers.writeChanges(r, c, changed);
			r.writeShort(0);
			return r.bytes();
		});
		GameServer.on("GetItemInfo", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(81, -1, "Not in the game.");
			}
			String ids = "," + q.str("ids") + ",";
			int n = 0;
			for (State.Item i : c.bag) {
				n += ids.contains("," + i.id + ",") ? 1 : 0;
			}
			Reply r = new Reply(81);
			r.writeShort(n);
			for (State.Item i : c.bag) {
				if (ids.contains("," + i.id + ",")) {
					writeItem(r, i);
				}
			}
			return r.bytes();
		});
		GameServer.on("BrowsePlayerStore", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(42, -1, "Not in the game.");
			}
			// stores 0-2 are the slots 50 + 30 * id on (PlayerBag.STORE_START, STORE_SIZE); 3 the farm/home store from 140
			int id = q.num("id");
			int from = id < 3 ? 50 + 30 * id : 140;
			int to = id < 3 ? from + 30 : Short.MAX_VALUE;
			int n = 0;
			for (State.Item i : c.bag) {
				n += i.slot >= from && i.slot < to ? 1 : 0;
			}
			Reply r = new Reply(42, id);
			r.writeShort(n);
			for (State.Item i : c.bag) {
				if (i.slot >= from && i.slot < to) {
					writeItem(r, i);
				}
			}
			return r.bytes();
		});
	}

	/**
	 * A STORE control the client has run (byte 5 the operation: 1/5 put into store byte 6, 2/6 take
	 * out; short 7 the item's slot; short 9 how many): the same move in the character's bag, to the
	 * slot the client's PlayerBag picks (a stack of the same item with room, else the first free one).
	 */
	static void store(State.Chara c, byte[] b) {
		int op = b[5];
		State.Item item = ShopHandlers.at(c, (short) ((b[7] & 0xFF) << 8 | b[8] & 0xFF));
		int quantity = Math.min((short) ((b[9] & 0xFF) << 8 | b[10] & 0xFF), item == null ? 0 : item.quantity);
		if (item == null || quantity <= 0 || op != 1 && op != 2 && op != 5 && op != 6) {
			return;
		}
		boolean put = op == 1 || op == 5;
		int from = put ? 50 + 30 * b[6] : 20;
		int to = put ? from + 30 : 20 + 10 * c.numBag;
		boolean stacks = item.type >= 28 && item.type <= 31 || item.type == 35;
		State.Item target = null;
		short free = -1;
		for (short slot = (short) from; slot < to && target == null; slot++) {
			State.Item there = ShopHandlers.at(c, slot);
			if (there == null && free < 0) {
				free = slot;
			} else if (there != null && stacks && there.id == item.id && there.quantity + quantity <= 99) {
				target = there;
			}
		}
		if (target != null) {
			target.quantity += quantity;
		} else if (free < 0) {
			return;
		} else if (quantity == item.quantity) {
			item.slot = free;
			return;
		} else {
			State.Item part = ShopHandlers.copy(item);
			part.slot = free;
			part.quantity = (short) quantity;
			c.bag.add(part);
		}
		item.quantity -= quantity;
		if (item.quantity <= 0) {
			c.bag.remove(item);
		}
	}

	/** A character's details (World.readMyPlayer reads them after the model). */
	static void writeDetail(Reply r, State.Chara c) throws IOException {
		for (short v : new short[] { c.str, c.con, c.dex, c.agi, c.wil, c.ilt }) {
			r.writeShort(v);
		}
		r.writeInt(c.hp);
		r.writeShort(c.mp);
		r.writeShort(c.sp);
		r.writeShort(c.cp);
		r.writeByte(c.level);
		r.writeInt(c.exp);
		r.writeInt(c.expMax);
		r.writeInt(c.money1);
		r.writeInt(c.money2);
		r.writeInt(c.money3);
		r.writeInt(c.money4);
		r.writeByte(c.numBag);
		r.writeByte(c.numStore);
	}

	static void writeItem(Reply r, State.Item i) throws IOException {
		r.writeInt(i.id);
		r.writeUTF(i.name);
		r.writeUTF(i.info);
		r.writeByte(i.type);
		r.writeInt(i.icon);
		r.writeShort(i.bagIcon);
		r.writeByte(i.color);
		r.writeByte(i.grade);
		r.writeByte(i.reqLv);
		r.writeByte(i.setting);
		r.writeInt(i.price);
		r.writeByte(i.power1);
		r.writeShort(i.powerValue1);
		r.writeByte(i.power2);
		r.writeShort(i.powerValue2);
		r.writeByte(i.atkType);
		r.writeShort(i.atkMin);
		r.writeShort(i.atkMax);
		r.writeShort(i.def);
		r.writeByte(i.durMax);
		r.writeByte(i.round);
		r.writeByte(i.area);
		r.writeShort(i.slot);
		r.writeShort(i.quantity);
		r.writeByte(i.status);
		r.writeByte(i.durability);
	}

	/** A skill in Skill.fromByte's layout. */
	static void writeSkill(Reply r, State.Skill s) throws IOException {
		r.writeInt(s.id);
		r.writeByte(s.level);
		r.writeByte(s.type);
		r.writeUTF(s.name);
		r.writeUTF(s.info);
		r.writeByte(s.reqJob);
		r.writeByte(s.reqLevel);
		r.writeByte(s.anime1);
		r.writeByte(s.anime2);
		r.writeByte(s.anime3);
		r.writeByte(s.atkType);
		r.writeByte(s.area);
		r.writeShort(s.useMP);
		r.writeByte(s.round);
		r.writeByte(s.power1);
		r.writeShort(s.value1);
		r.writeByte(s.status1);
		r.writeByte(s.power2);
		r.writeShort(s.value2);
		r.writeByte(s.status2);
		r.writeShort(s.icon);
		r.writeByte(s.color);
	}
}
