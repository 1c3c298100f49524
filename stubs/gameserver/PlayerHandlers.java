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
			if (q.player() == null) {
				return Reply.error(42, -1, "Not in the game.");
			}
			Reply r = new Reply(42, q.num("id"));
			r.writeShort(0);
			return r.bytes();
		});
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
