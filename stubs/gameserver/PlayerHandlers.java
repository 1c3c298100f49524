/*
 * Part of the game server stand-in (see GameServer): the player's controls (reply 15: shop, store,
 * bag and attribute controls), item info (81) and stores (42), and the layouts of a character's
 * details, items and skills.
 */
package gameserver;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class PlayerHandlers {
	static void register() {
		GameServer.on("ControlUpdate", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(15, -1, "Not in the game.");
			}
			// the shop's controls (buying, selling, learning, composing) change the state; the store, bag and
			// attribute controls are done here as the client did (or, for a use or identify, left to) them;
			// the others the stand-in keeps no rules for
			StringBuilder text = new StringBuilder();
			int changed = 0;
			// a store control the client left to the server comes back for the client to run (PlayerBag's move)
			List<byte[]> back = new ArrayList<byte[]>();
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(q.data));
			while (in.available() >= 2) {
				byte[] b = new byte[in.readUnsignedShort()];
				in.readFully(b);
				if (b.length >= 12 && b[0] == 15) {
					changed |= ShopHandlers.applyShop(q, c, b, text);
				} else if (b.length >= 12 && b[0] == 39) {
					store(c, b);
					if (!q.flag("x")) {
						back.add(b);
					}
				} else if (b.length >= 12 && b[0] == 14) {
					changed |= bag(q, c, b, q.text("m"), text);
				} else if (b.length >= 12 && b[0] == 12) {
					alter(c, b);
				} else if (b.length > 0 && b[0] == 81) {
					changed |= petCare(c, SocialHandlers.positiveIntegers(b), text);
				}
			}
			Reply r = new Reply(15);
			r.writeUTF(text.toString());
			ShopHandlers.writeChanges(r, c, changed);
			r.writeShort(back.size());
			for (byte[] b : back) {
				r.writeShort(b.length);
				r.write(b);
			}
			return r.bytes();
		});
		ChatHandlers.command("xpet_name", (q, c, args, text) -> {
			// the pet's new name, for Common.COST_CHANGE_PET_NAME (money2 50)
			if (c.pet == null || args.length < 2 || !ShopHandlers.pay(c, 0, 50, 0, 0)) {
				text.append("You cannot rename a pet now.");
				return 0;
			}
			c.pet.name = args[1];
			return MapHandlers.PLAYER;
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
	 * A STORE control (byte 5 the operation: 1/5 put into store byte 6, 2/6 take out; short 7 the
	 * item's slot; short 9 how many; 4 open the remote store for money2): the same move in the
	 * character's bag, to the slot the client's PlayerBag picks (a stack of the same item with room,
	 * else the first free one).
	 */
	static void store(State.Chara c, byte[] b) {
		int op = b[5];
		if (op == 4) {
			// Common.COST_REMOTE_STORE
			c.money2 -= 100;
			return;
		}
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

	/** PlayerBag.EQUIP_SLOT: the equip slot of each item type (-1 none, -3 a two-hand weapon: 3, -11 a ring: 11, 12). */
	private static final byte[] EQUIP_SLOT = { -1, 0, 1, 2, 10, 9, 5, 6, 7, 8, -11, 4, 3, -3, -3, 3, -3, -3, 3, -3, -3,
			-3, -3, -3, 4, -3, 14, 13, -1, -1, -1, -1, 15, -1, -1, -1, -3, 18, 16 };
	/** The item whose use with a text renames its user; the identify scroll. */
	static final int RENAME_ITEM = 46651, IDENTIFY_SCROLL = 47100;
	/** The loudspeaker (Item.SPECIAL_SPEAKER): its use with a text says it to everyone online. */
	static final int SPEAKER_ITEM = 46575;

	/**
	 * A BAG control (byte 9 the operation, 10 and 11 its operands, int 5 the item's id), done in the
	 * character's bag as the client's PlayerBag does it: 2 equip the item at bag slot [11] (swapped with
	 * what its equip slot holds), 3 unequip slot [11] into the first free bag slot, 4 move slot [10] to
	 * [11], 5 use one of slot [11] (the rename item with a text renames the character), 6 drop [10] of
	 * slot [11], 7 repair slot [11] (-1: all worn items) for money3, 8 bind slot [11], 16 identify slot
	 * [11] with a scroll. Returns the blocks the client waits for (a use's, an identify's).
	 */
	static int bag(Req q, State.Chara c, byte[] b, String words, StringBuilder text) {
		int op = b[9], pos = b[11] & 0xFF;
		State.Item item = ShopHandlers.at(c, (short) pos);
		switch (op) {
		case 2:
			int to = item == null || item.type < 0 || item.type >= EQUIP_SLOT.length ? -1 : EQUIP_SLOT[item.type];
			if (to != -1) {
				swap(c, pos, to == -3 ? 3 : to == -11 ? (ShopHandlers.at(c, (short) 11) == null ? 11 : 12) : to);
			}
			return 0;
		case 3:
			for (short s = 20; item != null && s < 20 + 10 * c.numBag; s++) {
				if (ShopHandlers.at(c, s) == null) {
					item.slot = s;
					break;
				}
			}
			return 0;
		case 4:
			swap(c, b[10] & 0xFF, pos);
			return 0;
		case 5:
			if (item == null) {
				text.append("You have no such item.");
				return 0;
			}
			if (item.id == RENAME_ITEM && words != null) {
				c.name = words;
			}
			if (item.id == SPEAKER_ITEM && words != null) {
				ChatHandlers.loudspeaker(q, c, words);
			}
			ShopHandlers.take(c, item.slot, 1);
			text.append("You used ").append(item.name).append('.');
			return MapHandlers.PLAYER | MapHandlers.BAG;
		case 6:
			if (item != null) {
				ShopHandlers.take(c, item.slot, Math.min(b[10] & 0xFF, item.quantity));
			}
			return 0;
		case 7:
			for (State.Item i : c.bag) {
				if (b[11] == -1 ? i.slot < 17 : i.slot == pos) {
					// Item.getRepairCost
					c.money3 -= (i.durMax - i.durability) * (i.grade + 1) * (i.reqLv / 10 + 1);
					i.durability = i.durMax;
				}
			}
			return 0;
		case 8:
			if (item != null) {
				item.status |= 2;
			}
			return 0;
		case 16:
			State.Item scroll = null;
			for (State.Item i : c.bag) {
				scroll = i.id == IDENTIFY_SCROLL && i.slot >= 20 && i.slot < 50 ? i : scroll;
			}
			if (item == null || scroll == null) {
				text.append("You need an identify scroll.");
				return 0;
			}
			ShopHandlers.take(c, scroll.slot, 1);
			item.setting &= ~0x10;
			text.append(item.name).append(" is identified.");
			return MapHandlers.BAG;
		default:
			return 0;
		}
	}

	/**
	 * An EXT control for the pet (the secretary's): 1 feeds it full (money3 5000), 4 makes it young
	 * again (money1 150), as MainView asks for them.
	 */
	static int petCare(State.Chara c, int[] args, StringBuilder text) {
		int op = args.length > 0 ? args[0] : 0;
		if (c.pet == null || op != 1 && op != 4) {
			return 0;
		}
		if (op == 1 ? !ShopHandlers.pay(c, 0, 0, 5000, 0) : !ShopHandlers.pay(c, 150, 0, 0, 0)) {
			text.append("You have not enough money.");
			return 0;
		}
		if (op == 1) {
			c.pet.hunger = c.pet.hungerMax;
		} else {
			c.pet.age = 0;
		}
		return MapHandlers.PLAYER;
	}

	private static void swap(State.Chara c, int from, int to) {
		State.Item a = ShopHandlers.at(c, (short) from), b = ShopHandlers.at(c, (short) to);
		if (a != null) {
			a.slot = (short) to;
		}
		if (b != null) {
			b.slot = (short) from;
		}
	}

	/**
	 * An ALTER control the client has run on the character (int 1 its id, byte 9 what, int 5 by how
	 * much): the attributes (4 str, 5 con, 6 ilt, 7 wil, 8 agi, 9 dex), the points to assign (79), exp (11, a
	 * mission's reward) and money (15-17) change the same way here.
	 */
	static void alter(State.Chara c, byte[] b) {
		int id = (b[1] & 0xFF) << 24 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 8 | b[4] & 0xFF;
		int v = (b[5] & 0xFF) << 24 | (b[6] & 0xFF) << 16 | (b[7] & 0xFF) << 8 | b[8] & 0xFF;
		if (id != c.id) {
			return;
		}
		switch (b[9]) {
		case 4:
			c.str += v;
			break;
		case 5:
			c.con += v;
			break;
		case 6:
			c.ilt += v;
			break;
		case 7:
			c.wil += v;
			break;
		case 8:
			c.agi += v;
			break;
		case 9:
			c.dex += v;
			break;
		case 79:
			c.cp += v;
			break;
		case 11:
			c.exp += v;
			break;
		case 15:
			c.money1 += v;
			break;
		case 16:
			c.money2 += v;
			break;
		case 17:
			c.money3 += v;
			break;
		default:
			break;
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
		r.writeBoolean(c.pet != null);
		if (c.pet != null) {
			writePet(r, c, c.pet);
		}
	}

	/** The pet of c (World.readPet): a model in Model.fromStream's layout, its details and its skills. */
	static void writePet(Reply r, State.Chara c, State.Pet p) throws IOException {
		writePetModel(r, c, p);
		r.writeInt(p.hp);
		for (short v : new short[] { p.mp, p.str, p.con, p.dex, p.agi, p.wil, p.ilt }) {
			r.writeShort(v);
		}
		r.writeInt(p.exp);
		r.writeInt(p.expMax);
		r.writeByte(p.hunger);
		r.writeByte(p.hungerMax);
		r.writeShort(p.age);
		r.writeByte(p.grade);
		r.writeByte(p.atkType);
		for (int v : new int[] { p.attachAttr1, p.attachAttr2, p.attachAttr3, p.attachSkill1, p.attachSkill2,
				p.attachSkill3 }) {
			r.writeInt(v);
		}
		writeSkills(r, p.skills);
	}

	/** A pet of c as a model in Model.fromStream's layout, where c stands. */
	static void writePetModel(Reply r, State.Chara c, State.Pet p) throws IOException {
		r.writeInt(p.id);
		r.writeInt(0);
		r.writeByte(c.gx);
		r.writeByte(c.gy);
		r.writeInt(p.icon);
		r.writeInt(0);
		r.writeInt(0);
		r.writeByte(0);
		r.writeByte(0);
		r.writeInt(0);
		r.writeByte(0);
		r.writeByte(0);
		r.writeByte(0);
		r.writeUTF(p.name);
		r.writeUTF("");
		r.writeByte(p.level);
		r.writeInt(0);
		r.writeUTF("");
		r.writeByte(0);
		r.writeByte(c.dir);
		r.writeInt(0);
		r.writeInt(0);
		r.writeInt(0);
	}

	/** A pet's skills: u8 n, n skills (Skill.fromByte each). */
	static void writeSkills(Reply r, List<State.Skill> skills) throws IOException {
		r.writeByte(skills.size());
		for (State.Skill s : skills) {
			writeSkill(r, s);
		}
	}

	/** ITEM (World.readItem), ending with the id of the pet a pet item holds (0 for other items). */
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
		r.writeInt(i.pet == null ? 0 : i.pet.id);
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
