/*
 * Part of the game server stand-in (see GameServer): farms, homes and weddings. A farm's overview,
 * buildings (also on its map) and a building's production (reply 105; chat commands xfarmcreate, xfarmdelete,
 * xfarmproduce, xfarmharvest, xfarmsteal, xfarmupgrade, xfarmguarder); the home store, its
 * buildings and the hot spring (49, 51, 52; xhomestore_put/_get, xhome_upgrade1/2, xhome_get_item);
 * weddings and blessings (50; xwedding_apply, xwedding_invite, then xwedding_ready, xwedding_start and
 * xwedding_vows make a couple and its home; xwedding_candy, xwedding_restart, xhome_register, xhome_bless).
 */
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FarmHandlers {
	/**
	 * Farm buildings (FarmBuilding.FARM_BUILDING_ID_* 1 pond, 2 mine, 3 wood, 4 field) a new farm of each type
	 * (Farm.FARM_TYPE_* 1-5: common, mine, crop, wood, fish) has, one a place, as the farm page's create view shows them.
	 */
	static final byte[][] FARM_BUILDINGS = { { 1, 2, 3, 4 }, { 2, 2, 2, 3 }, { 4, 4, 4, 1 }, { 3, 3, 3, 2 }, { 1, 1, 1, 4 } };
	static final byte MAX_LEVEL = 5, HARVESTED = 0, PRODUCING = 1, STOLEN = 2;
	/** A production takes no time here (as the buildings' upgrades), so that its harvest or theft can follow. */
	static final int PRODUCE_SECONDS = 0, STEAL_RATE = 100, LOST_MONEY4_RATE = 10, GUARD_SECONDS = 24 * 3600;
	static final short GUARD_GROUP = 0;
	/** The hot spring's gifts (one a day): item id, name. */
	static final Object[][] SPRING_ITEMS = { { 46001, "Potion" }, { 46002, "Ether" } };
	static final int BLESSINGS_WANTED = 20, HOME_STORE_SLOTS = 20;

	static final class Building {
		byte id, level = 1, status;
		int worker, item1, item2;
		long produceEnd;
	}

	static final class Farm {
		int owner;
		byte type, guard;
		long guardEnd;
		final Building[] buildings = new Building[4];
	}

	static final class Home {
		int id, groom, bride;
		byte storeLevel = 1, springLevel = 1;
		short blessings;
		boolean askingBlessings;
		long created, springTaken;
		final List<State.Item> store = new ArrayList<State.Item>();
	}

	static final class Wedding {
		int map, groom, bride;
		byte hour, status;
		/** How far a booked wedding is (0, READY, STARTED), and whether its candy is given. */
		byte step;
		boolean candy;
	}

	/** A booked wedding's steps: the master of ceremonies asked to start it; started (the vows next). */
	static final byte READY = 1, STARTED = 2;
	/** Where the couple stands in the hall of its wedding (m/1099, m/2099: 16 x 16, the way out at (8, 11)). */
	static final byte HALL_GX = 8, HALL_GY = 8;

	static final Map<Integer, Farm> farms = new HashMap<Integer, Farm>();
	static final Map<Integer, Home> homes = new HashMap<Integer, Home>();
	static final List<Wedding> weddings = new ArrayList<Wedding>();
	/** Married characters: id → partner's id. */
	static final Map<Integer, Integer> couples = new HashMap<Integer, Integer>();
	private static int nextHome = 1;

	static void register() {
		// a server starts with no farms, homes or weddings (these lists outlive a stopped one: a wedding hour booked
		// there stayed booked)
		farms.clear();
		homes.clear();
		weddings.clear();
		couples.clear();
		GameServer.on("GetFarmInfo", q -> {
			int type = q.num("t");
			Farm f = farms.get(q.num("id"));
			if (f == null) {
				return Reply.error(105, -1, "There is no farm.");
			}
			Reply r = new Reply(105, type);
			if (type == 1) {
				State.Chara owner = q.state.charas.get(f.owner);
				r.writeInt(f.owner);
				r.writeUTF(owner == null ? "" : owner.name);
				r.writeByte(f.type);
				r.writeByte(f.guard);
				r.writeInt(seconds(f.guardEnd));
				r.writeByte(f.buildings.length);
				for (int pos = 0; pos < f.buildings.length; pos++) {
					Building b = f.buildings[pos];
					r.writeByte(pos);
					r.writeByte(b.id);
					r.writeByte(b.level);
					r.writeByte(b.status);
					r.writeInt(seconds(b.produceEnd));
				}
			} else if (type == 2) {
				r.writeByte(f.buildings.length);
				for (int pos = 0; pos < f.buildings.length; pos++) {
					Building b = f.buildings[pos];
					// FarmBuilding.fromByte: pos, id, level, upgrade seconds left, next level (-1 none) and its costs
					r.writeByte(pos);
					r.writeByte(b.id);
					r.writeByte(b.level);
					r.writeInt(0);
					r.writeByte(b.level < MAX_LEVEL ? b.level + 1 : -1);
					if (b.level < MAX_LEVEL) {
						r.writeInt(upgradeMoney1(b));
						r.writeInt(upgradeMoney4(b));
						r.writeInt(0);
						r.writeInt(0);
						r.writeUTF("");
						r.writeInt(0);
						r.writeInt(0);
						r.writeUTF("");
						r.writeInt(b.level * 5);
						r.writeInt(0);
						r.writeInt(0);
					}
				}
			} else {
				int pos = q.num("pos");
				if (pos < 0 || pos >= f.buildings.length) {
					return Reply.error(105, -2, "No building there.");
				}
				Building b = f.buildings[pos];
				r.writeInt(f.owner);
				r.writeByte(f.type);
				r.writeInt(STEAL_RATE);
				r.writeInt(LOST_MONEY4_RATE);
				r.writeShort(f.guard > 0 && f.guardEnd > System.currentTimeMillis() ? GUARD_GROUP : 0);
				r.writeByte(pos);
				r.writeByte(b.id);
				r.writeByte(b.level);
				r.writeByte(b.status);
				r.writeInt(seconds(b.produceEnd));
				r.writeInt(scores(b));
				r.writeInt(b.item1);
				r.writeUTF("");
				r.writeUTF("");
				r.writeInt(b.item2);
				r.writeUTF("");
				r.writeUTF("");
				r.writeInt(b.worker);
				r.writeInt(PRODUCE_SECONDS);
				r.writeInt(0);
			}
			return r.bytes();
		});
		ChatHandlers.command("xfarmcreate", (q, c, args, text) -> {
			if (farms.containsKey(c.id)) {
				text.append("You have a farm.");
				return 0;
			}
			Farm f = new Farm();
			f.owner = c.id;
			f.type = Byte.parseByte(args[1]);
			for (int i = 0; i < f.buildings.length; i++) {
				f.buildings[i] = new Building();
				f.buildings[i].id = FARM_BUILDINGS[f.type - 1][i];
			}
			farms.put(c.id, f);
			text.append("Your farm is made.");
			return 0;
		});
		ChatHandlers.command("xfarmdelete", (q, c, args, text) -> {
			farms.remove(c.id);
			return 0;
		});
		ChatHandlers.command("xfarmproduce", (q, c, args, text) -> {
			Building b = building(farms.get(c.id), args[1]);
			if (b == null || b.status == PRODUCING) {
				text.append("That building cannot produce now.");
				return 0;
			}
			b.worker = Integer.parseInt(args[2]);
			b.item1 = Integer.parseInt(args[3]);
			b.item2 = Integer.parseInt(args[4]);
			b.status = PRODUCING;
			b.produceEnd = System.currentTimeMillis() + PRODUCE_SECONDS * 1000L;
			text.append("The production has started.");
			return 0;
		});
		ChatHandlers.command("xfarmharvest", (q, c, args, text) -> {
			Building b = building(farms.get(c.id), args[1]);
			if (b == null || b.status == HARVESTED || b.produceEnd > System.currentTimeMillis()) {
				text.append("There is nothing to harvest.");
				return 0;
			}
			c.money4 += b.status == STOLEN ? scores(b) / 2 : scores(b);
			b.status = HARVESTED;
			return MapHandlers.PLAYER;
		});
		ChatHandlers.command("xfarmsteal", (q, c, args, text) -> {
			Farm f = farms.get(c.mapId & 0x7ffffff);
			Building b = (c.mapId >> 28 & 7) == 2 && f != null && f.owner != c.id ? building(f, args[1]) : null;
			if (b == null || b.status != PRODUCING || b.produceEnd > System.currentTimeMillis()) {
				text.append("There is nothing to steal.");
				return 0;
			}
			c.money4 += scores(b) / 2;
			b.status = STOLEN;
			return MapHandlers.PLAYER;
		});
		ChatHandlers.command("xfarmupgrade", (q, c, args, text) -> {
			Building b = building(farms.get(c.id), args[1]);
			if (b == null || b.level >= MAX_LEVEL || !ShopHandlers.pay(c, upgradeMoney1(b), 0, 0, upgradeMoney4(b))) {
				text.append("The building cannot be upgraded.");
				return 0;
			}
			b.level++;
			return MapHandlers.PLAYER;
		});
		ChatHandlers.command("xfarmguarder", (q, c, args, text) -> {
			Farm f = farms.get(c.id);
			byte level = Byte.parseByte(args[1]);
			int[] money4 = { 0, 1000, 3000, 5000, 10000 };
			if (f == null || level < 1 || level > 4 || !ShopHandlers.pay(c, 0, 0, 0, money4[level])) {
				text.append("No guard was hired.");
				return 0;
			}
			f.guard = level;
			f.guardEnd = System.currentTimeMillis() + GUARD_SECONDS * 1000L;
			return MapHandlers.PLAYER;
		});

		GameServer.on("BrowseHomeStore", q -> {
			Home h = home(q.player());
			if (h == null) {
				return Reply.error(49, -1, "You have no home.");
			}
			Reply r = new Reply(49);
			r.writeInt(h.id);
			// the places the store has (MainView hands it to the home store's view as the most it holds)
			r.writeByte(HOME_STORE_SLOTS * h.storeLevel);
			r.writeShort(h.store.size());
			for (State.Item i : h.store) {
				PlayerHandlers.writeItem(r, i);
			}
			return r.bytes();
		});
		GameServer.on("BrowseHomeStoreBuilding", q -> {
			Home h = home(q.player());
			if (h == null) {
				return Reply.error(51, -1, "You have no home.");
			}
			int type = q.num("t");
			byte level = (byte) ((type == 1 ? h.storeLevel : h.springLevel) + 1);
			// the building's next level: id, type, level, minutes, seconds left, item, count, name, money1-3, buff minutes
			Reply r = new Reply(51);
			r.writeByte(type);
			r.writeInt(type);
			r.writeByte(level);
			r.writeInt(0);
			r.writeInt(0);
			r.writeInt(0);
			r.writeInt(0);
			r.writeUTF("-");
			r.writeInt(0);
			r.writeInt(homeUpgradeMoney2(level));
			r.writeInt(0);
			r.writeInt(60);
			return r.bytes();
		});
		GameServer.on("BrowseHomeSpringItem", q -> {
			Home h = home(q.player());
			if (h == null) {
				return Reply.error(52, -1, "You have no home.");
			}
			boolean taken = System.currentTimeMillis() - h.springTaken < 24L * 3600 * 1000;
			Reply r = new Reply(52);
			r.writeShort(taken ? 0 : Math.min(h.springLevel, SPRING_ITEMS.length));
			for (int i = 0; !taken && i < h.springLevel && i < SPRING_ITEMS.length; i++) {
				r.writeInt((Integer) SPRING_ITEMS[i][0]);
				r.writeUTF((String) SPRING_ITEMS[i][1]);
			}
			return r.bytes();
		});
		ChatHandlers.command("xhomestore_put", (q, c, args, text) -> {
			// "xhomestore_put <bag slot> <item id>"
			Home h = home(c);
			State.Item i = h == null ? null : ShopHandlers.at(c, Short.parseShort(args[1]));
			if (i == null || h.store.size() >= HOME_STORE_SLOTS * h.storeLevel) {
				text.append("That cannot be stored.");
				return 0;
			}
			h.store.add(ShopHandlers.take(c, i.slot, i.quantity));
			number(h);
			// the client adds the item it put in to the store it shows, at that place
			c.push("", 0, (byte) 0, "xalter_store_id " + (h.store.size() - 1));
			return MapHandlers.BAG;
		});
		ChatHandlers.command("xhomestore_get", (q, c, args, text) -> {
			// "xhomestore_get <place in the store>" (the item's slot in reply 49)
			Home h = home(c);
			int at = Integer.parseInt(args[1]);
			State.Item i = h == null || at < 0 || at >= h.store.size() ? null : h.store.get(at);
			if (i == null || !ShopHandlers.give(c, i, i.quantity)) {
				text.append("That cannot be taken.");
				return 0;
			}
			h.store.remove(i);
			number(h);
			return MapHandlers.BAG;
		});
		ChatHandlers.command("xhome_get_item", (q, c, args, text) -> {
			Home h = home(c);
			int id = Integer.parseInt(args[1]);
			for (Object[] gift : SPRING_ITEMS) {
				if (h != null && (Integer) gift[0] == id && System.currentTimeMillis() - h.springTaken >= 24L * 3600 * 1000
						&& ShopHandlers.give(c, ShopHandlers.item(id, (String) gift[1], (byte) 29, 10), 1)) {
					h.springTaken = System.currentTimeMillis();
					return MapHandlers.BAG;
				}
			}
			text.append("The hot spring gives nothing now.");
			return 0;
		});
		for (int t = 1; t <= 2; t++) {
			final boolean store = t == 1;
			ChatHandlers.command("xhome_upgrade" + t, (q, c, args, text) -> {
				Home h = home(c);
				byte level = h == null ? 0 : (byte) ((store ? h.storeLevel : h.springLevel) + 1);
				if (h == null || !ShopHandlers.pay(c, 0, homeUpgradeMoney2(level), 0, 0)) {
					text.append("The building cannot be upgraded.");
					return 0;
				}
				if (store) {
					h.storeLevel = level;
				} else {
					h.springLevel = level;
				}
				return MapHandlers.PLAYER;
			});
		}

		GameServer.on("BrowseApplyMarryList", q -> {
			State.Chara c = q.player();
			int type = q.num("t");
			Reply r = new Reply(50, type);
			if (type == 2 || type == 3) {
				// 3: every hour of the day at this map, free or booked; 2: the booked ones
				List<Wedding> list = new ArrayList<Wedding>();
				for (int hour = 10; hour <= 22; hour += 2) {
					Wedding w = wedding(q.num("map"), hour);
					if (type == 3 || w.status != 0) {
						list.add(w);
					}
				}
				r.writeShort(list.size());
				for (Wedding w : list) {
					State.Chara g = q.state.charas.get(w.groom), b = q.state.charas.get(w.bride);
					r.writeInt(w.groom);
					r.writeUTF(g == null ? "" : g.name);
					r.writeInt(w.bride);
					r.writeUTF(b == null ? "" : b.name);
					r.writeInt(w.map);
					r.writeUTF(w.hour + ":00");
					r.writeByte(w.hour);
					r.writeLong(0);
					r.writeByte(w.status);
				}
			} else if (type == 0) {
				List<Home> list = new ArrayList<Home>();
				synchronized (homes) {
					for (Home h : homes.values()) {
						if (h.askingBlessings) {
							list.add(h);
						}
					}
				}
				list = ShopHandlers.page(list, q.num("p"), 20);
				r.writeShort(list.size());
				for (Home h : list) {
					State.Chara g = q.state.charas.get(h.groom), b = q.state.charas.get(h.bride);
					r.writeInt(h.groom);
					r.writeInt(h.id);
					r.writeInt(h.groom);
					r.writeUTF(g == null ? "" : g.name);
					r.writeInt(h.bride);
					r.writeUTF(b == null ? "" : b.name);
					r.writeShort(h.blessings);
					r.writeLong(h.created);
				}
			} else {
				Home h = home(c);
				if (h == null) {
					return Reply.error(50, -1, "You have no home.");
				}
				r.writeInt(h.blessings);
				r.writeInt(h.askingBlessings ? 24 * 60 : 0);
			}
			return r.bytes();
		});
		ChatHandlers.command("xwedding_apply", (q, c, args, text) -> {
			Wedding w = wedding(Integer.parseInt(args[1]), Integer.parseInt(args[2]));
			if (w.status != 0 || couples.containsKey(c.id)) {
				text.append("That wedding cannot be booked.");
				return 0;
			}
			w.groom = c.id;
			w.status = 1;
			text.append("The wedding is booked; invite your partner.");
			return 0;
		});
		ChatHandlers.command("xwedding_invite", (q, c, args, text) -> {
			Wedding w = booked(c);
			State.Chara partner = q.state.charas.get(Integer.parseInt(args[1]));
			if (w == null || partner == null || partner == c || couples.containsKey(partner.id)) {
				text.append("Nobody can be invited.");
				return 0;
			}
			w.bride = partner.id;
			partner.push("", 0, (byte) 0, "x" + c.name + " invites you to the wedding.");
			return 0;
		});
		// the wedding's steps, each in its turn: ready (the master of ceremonies asks whether to start: the client's
		// xalter_wedding_ready), start (those of the couple online brought to the hall of its booking, where they are
		// asked for their vows, askVows; one offline is left where he is, the wedding long held at his next login),
		// the vows; candy for the guests once it began; restart asks a begun wedding's vows again
		ChatHandlers.command("xwedding_ready", (q, c, args, text) -> {
			Wedding w = ours(c);
			if (w == null || w.status != 1) {
				c.push("", 0, (byte) 0, "xalter_wedding_ready -1"); // the client's "no one is getting married"
			} else if (w.bride == 0 || w.step == STARTED) {
				text.append(w.bride == 0 ? "Invite your partner first." : "The wedding has begun.");
			} else {
				w.step = READY;
				c.push("", 0, (byte) 0, "xalter_wedding_ready " + w.groom);
			}
			return 0;
		});
		ChatHandlers.command("xwedding_start", (q, c, args, text) -> {
			Wedding w = ours(c);
			if (w == null || w.status != 1 || w.step != READY) {
				text.append("The master of ceremonies is not ready.");
				return 0;
			}
			w.step = STARTED;
			for (int id : new int[] { w.groom, w.bride }) {
				State.Chara o = q.state.charas.get(id);
				if (o.online) {
					o.mapId = w.map;
					o.gx = HALL_GX;
					o.gy = HALL_GY;
					o.push("", 0, (byte) 0, "xfullupdate 1");
				}
			}
			text.append("The wedding begins.");
			return 0;
		});
		ChatHandlers.command("xwedding_vows", (q, c, args, text) -> {
			Wedding w = ours(c);
			State.Chara partner = w == null || w.status != 1 || w.step != STARTED ? null
					: q.state.charas.get(w.groom == c.id ? w.bride : w.groom);
			if (partner == null) {
				text.append("There is no wedding to hold.");
				return 0;
			}
			Home h = new Home();
			synchronized (homes) {
				h.id = nextHome++;
				homes.put(h.id, h);
			}
			h.groom = w.groom;
			h.bride = w.bride;
			h.created = System.currentTimeMillis();
			w.status = 2;
			for (State.Chara[] pair : new State.Chara[][] { { c, partner }, { partner, c } }) {
				couples.put(pair[0].id, pair[1].id);
				pair[0].push("", 0, (byte) 0, "xalter_coupleid " + pair[1].id);
				pair[0].push("", 0, (byte) 0, "xalter_couplename " + pair[1].name);
			}
			text.append("You are married.");
			return 0;
		});
		ChatHandlers.command("xwedding_candy", (q, c, args, text) -> {
			Wedding w = ours(c);
			if (w == null || w.step != STARTED || w.candy) {
				text.append(w != null && w.candy ? "You have given the candy." : "The wedding has not begun.");
				return 0;
			}
			w.candy = true;
			for (State.Chara o : q.state.charas.values()) {
				if (o.online && o.mapId == c.mapId && o.id != w.groom && o.id != w.bride) {
					o.push("", 0, (byte) 0, "x" + c.name + " gives you wedding candy.");
				}
			}
			text.append("You gave out the wedding candy.");
			return 0;
		});
		ChatHandlers.command("xwedding_restart", (q, c, args, text) -> {
			Wedding w = ours(c);
			if (w == null || w.status != 1 || w.step != STARTED) {
				text.append("There is no begun wedding.");
				return 0;
			}
			c.push("", 0, (byte) 0, "xalter_wedding_ready " + w.groom);
			return 0;
		});
		ChatHandlers.command("xhome_register", (q, c, args, text) -> {
			Home h = home(c);
			if (h == null) {
				text.append("You have no home.");
				return 0;
			}
			h.askingBlessings = true;
			return 0;
		});
		ChatHandlers.command("xhome_bless", (q, c, args, text) -> {
			State.Chara other = q.state.charas.get(Integer.parseInt(args[1]));
			Home h = other == null ? null : home(other);
			if (h == null || !h.askingBlessings || h.blessings >= BLESSINGS_WANTED) {
				text.append("They do not ask for blessings.");
				return 0;
			}
			h.blessings++;
			text.append("You blessed them.");
			return 0;
		});
	}

	/**
	 * The buildings on the map of the farm of that owner, in the world update's map block (World.readMapBuildings):
	 * u8 n x (byte pos, byte building id, byte level).
	 */
	static void writeMapBuildings(Reply r, int owner) throws IOException {
		Farm f = farms.get(owner);
		r.writeByte(f == null ? 0 : f.buildings.length);
		for (int pos = 0; f != null && pos < f.buildings.length; pos++) {
			r.writeByte(pos);
			r.writeByte(f.buildings[pos].id);
			r.writeByte(f.buildings[pos].level);
		}
	}

	/** c's home (the one c's couple shares), or null. */
	static Home home(State.Chara c) {
		synchronized (homes) {
			for (Home h : homes.values()) {
				if (c != null && (h.groom == c.id || h.bride == c.id)) {
					return h;
				}
			}
		}
		return null;
	}

	/** The store's items lie at slots 0, 1, ... */
	static void number(Home h) {
		for (int i = 0; i < h.store.size(); i++) {
			h.store.get(i).slot = (short) i;
		}
	}

	/** c's home id, -1 for none (the GameLogin setting "homeID"). */
	static int homeOf(State.Chara c) {
		Home h = home(c);
		return h == null ? -1 : h.id;
	}

	/**
	 * c's world update on the hall of its begun wedding asks it for the vows (xalter_wedding_state 1, with its next
	 * soft sync: the vows' dialog takes its words from the map the client is on, which a line that came with the
	 * full update bringing it there would find still the one it leaves), after its partner's name, which the
	 * Western hall's vows name.
	 */
	static void askVows(Req q, State.Chara c) {
		Wedding w = ours(c);
		if (w != null && w.status == 1 && w.step == STARTED && c.mapId == w.map) {
			c.push("", 0, (byte) 0, "xalter_couplename " + q.state.charas.get(w.groom == c.id ? w.bride : w.groom).name);
			c.push("", 0, (byte) 0, "xalter_wedding_state 1");
		}
	}

	/** The wedding of this map at this hour (made free on first sight). */
	static synchronized Wedding wedding(int map, int hour) {
		for (Wedding w : weddings) {
			if (w.map == map && w.hour == hour) {
				return w;
			}
		}
		Wedding w = new Wedding();
		w.map = map;
		w.hour = (byte) hour;
		weddings.add(w);
		return w;
	}

	/** The wedding c (its groom or the partner invited) is to hold, else the one it held, or null. */
	static synchronized Wedding ours(State.Chara c) {
		Wedding found = null;
		for (Wedding w : weddings) {
			if (w.status != 0 && (w.groom == c.id || w.bride == c.id) && (found == null || found.status != 1)) {
				found = w;
			}
		}
		return found;
	}

	/** The wedding c booked and has not held yet, or null. */
	static synchronized Wedding booked(State.Chara c) {
		for (Wedding w : weddings) {
			if (w.groom == c.id && w.status == 1) {
				return w;
			}
		}
		return null;
	}

	static Building building(Farm f, String pos) {
		int p = Integer.parseInt(pos);
		return f == null || p < 0 || p >= f.buildings.length ? null : f.buildings[p];
	}

	static int scores(Building b) {
		return (b.level + b.worker * 2) * 3;
	}

	static int upgradeMoney1(Building b) {
		return 100 * b.level;
	}

	static int upgradeMoney4(Building b) {
		return 50 * b.level;
	}

	static int homeUpgradeMoney2(int level) {
		return 200 * level;
	}

	/** Seconds from now to time (0 when past). */
	static int seconds(long time) {
		return (int) Math.max(0, (time - System.currentTimeMillis()) / 1000);
	}
}
