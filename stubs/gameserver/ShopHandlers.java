/*
 * Part of the game server stand-in (see GameServer): the NPC shops and skill shops (replies 80, 79),
 * players' stalls (77), the market's consignments and buy orders (92-95), the compose and smith
 * lists (76, 108), the SHOP controls of a control update (buy, sell, learn a skill, close the stall,
 * compose), and the pay replies (87, 111, 116, 127): the stand-in takes orders but nothing ever pays.
 * Also the helpers the other areas use to move money and items.
 */
package gameserver;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ShopHandlers {
	/**
	 * Shop ids and their types (World.getShopTypeByID; sent as the setting "shop_types"). The city mall's tabs
	 * open shops 1 to 6 (Common.getShopIDByMenuIndex); the Guard's shop (m/1.n) and the others lie outside them.
	 */
	static final int MALL_SHOPS = 6, GENERAL_STORE = 60, FARM_SHOP = 61, COMPOSE_SHOP = 62, SMITH_SHOP = 63,
			TICKET_SHOP = 229, SKILL_SHOP = 900;
	static final byte TYPE_ITEMS = 0, TYPE_MALL = 1, TYPE_COMPOSE = 5, TYPE_SKILLS = 6, TYPE_PET_SKILLS = 7,
			TYPE_STALL = 8, TYPE_FARM = 9, TYPE_SMITH = 10;
	static final String SHOP_TYPES = "1,1,2,1,3,1,4,1,5,1,6,1," + GENERAL_STORE + "," + TYPE_ITEMS + "," + FARM_SHOP
			+ "," + TYPE_FARM + "," + COMPOSE_SHOP + "," + TYPE_COMPOSE + "," + SMITH_SHOP + "," + TYPE_SMITH + ","
			+ ArenaHandlers.SHOP + "," + TYPE_COMPOSE;
	/** The market licence (Item.SPECIAL_MARKET1) that selling on the market takes. */
	static final int MARKET_LICENCE = 46581;

	/** What a shop sells: the item and its four prices. */
	static final class Offer {
		final State.Item item;
		final int[] price;

		Offer(State.Item item, int... price) {
			this.item = item;
			this.price = price;
		}
	}

	/** A recipe: the product, up to three {item id, count} it takes, and the money (m1, m2, m3). */
	static final class Recipe {
		final State.Item product;
		final int[][] takes;
		final int[] money;

		Recipe(State.Item product, int[][] takes, int... money) {
			this.product = product;
			this.takes = takes;
			this.money = money;
		}
	}

	/** A consignment on the market: the item (its quantity the count on sale) and the prices asked for all. */
	static final class Listing {
		int id, seller;
		State.Item item;
		int m1, m2, m3;
	}

	static final class BuyOrder {
		int id, buyer, itemId;
		String itemName;
		int u1, u2, u3;
		short req, remain;
		/** The fee paid on the order's copper. */
		int fee3;
	}

	static final Map<Integer, List<Offer>> shops = new HashMap<Integer, List<Offer>>();
	static final Map<Integer, List<Recipe>> recipes = new HashMap<Integer, List<Recipe>>();
	/** Each character's open stall: bag slot, count, three prices. */
	static final Map<Integer, List<int[]>> stalls = new HashMap<Integer, List<int[]>>();
	static final List<Listing> market = new ArrayList<Listing>();
	static final List<BuyOrder> buyOrders = new ArrayList<BuyOrder>();
	/** Pay orders taken (none is ever paid). */
	static final List<String> payOrders = new ArrayList<String>();
	static final String[] PAY_NAMES = { "60 gold", "300 gold", "680 gold" };
	static final int[] PAY_VALUES = { 6, 30, 68 };
	private static int nextId = 1;

	static {
		State.Item potion = item(46001, "Potion", (byte) 29, 5);
		potion.power1 = State.HP_POWER;
		potion.powerValue1 = State.POTION_HP;
		State.Item sword = item(12001, "Wooden sword", (byte) 12, 15);
		sword.atkMin = 3;
		sword.atkMax = 6;
		sword.durMax = 50;
		sword.durability = 50;
		sword.setting = State.SOCKETED;
		State.Item licence = item(MARKET_LICENCE, "Market licence", (byte) 35, 25);
		State.Item seed = item(PlayerHandlers.MATERIAL, "Wood", (byte) 30, 2);
		List<Offer> store = new ArrayList<Offer>();
		store.add(new Offer(potion, 0, 5, 0, 0));
		store.add(new Offer(sword, 0, 30, 0, 0));
		store.add(new Offer(licence, 0, 50, 0, 0));
		shops.put(GENERAL_STORE, store);
		shops.put(TICKET_SHOP, Arrays.asList(new Offer(licence, 0, 50, 0, 0))); // the market's "buy a ticket"
		// the mall: its first shops sell for money2, the others for money1 (gold, which only paying brings)
		State.Item elixir = item(46002, "Elixir", (byte) 29, 20);
		State.Item blade = item(12002, "Iron sword", (byte) 12, 40);
		// a gem for gear with sockets (the first shop is where the bag's "no gem" leads), a skill to put on an item
		// (Item.ID_SKILL_ITEM_START + the id of the skill) and the item that takes it off (Item.DETACH_SKILL_ITEM)
		State.Item gem = item(40001, "Strength gem", (byte) 30, 10);
		gem.power2 = 1;
		gem.powerValue2 = 2;
		State.Item scroll = item(44001, "Strike scroll", (byte) 31, 10);
		State.Item eraser = item(46587, "Skill eraser", (byte) 31, 10);
		// the loudspeaker, which the chat's loudspeaker button sends one to buy in the mall's first shop
		State.Item speaker = item(PlayerHandlers.SPEAKER_ITEM, "Loudspeaker", (byte) 31, 5);
		Offer[][] mall = { { new Offer(potion, 0, 5, 0, 0), new Offer(sword, 0, 30, 0, 0), new Offer(gem, 0, 10, 0, 0),
				new Offer(scroll, 0, 10, 0, 0), new Offer(eraser, 0, 10, 0, 0), new Offer(speaker, 0, 5, 0, 0) },
				{ new Offer(potion, 0, 5, 0, 0), new Offer(licence, 0, 50, 0, 0) }, { new Offer(elixir, 2, 0, 0, 0) },
				{ new Offer(seed, 0, 2, 0, 0) }, { new Offer(elixir, 2, 0, 0, 0) }, { new Offer(blade, 10, 0, 0, 0) } };
		for (int id = 1; id <= MALL_SHOPS; id++) {
			shops.put(id, Arrays.asList(mall[id - 1]));
		}
		List<Offer> farm = new ArrayList<Offer>();
		farm.add(new Offer(seed, 0, 0, 0, 3));
		shops.put(FARM_SHOP, farm);
		List<Recipe> compose = new ArrayList<Recipe>();
		compose.add(new Recipe(elixir, new int[][] { { 46001, 2 } }, 0, 10, 0));
		recipes.put(COMPOSE_SHOP, compose);
		recipes.put(ArenaHandlers.SHOP, Arrays.asList(new Recipe(elixir, new int[0][], 0, 20, 0)));
		blade.atkMin = 6;
		blade.atkMax = 10;
		blade.durMax = 80;
		blade.durability = 80;
		List<Recipe> smith = new ArrayList<Recipe>();
		smith.add(new Recipe(blade, new int[][] { { 12001, 1 }, { PlayerHandlers.MATERIAL, 3 } }, 0, 20, 0));
		recipes.put(SMITH_SHOP, smith);
	}

	static void register() {
		GameServer.on("BrowseShop", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(80, -1, "Not in the game.");
			}
			int id = q.num("id");
			if (id == 0) {
				return skillShop(c, q.num("j"));
			}
			State.Chara owner = q.state.charas.get(id);
			List<Offer> offers = owner != null ? stallOffers(owner) : shops.get(id);
			if (offers == null) {
				return Reply.error(80, -1, "There is no such shop.");
			}
			Reply r = new Reply(80);
			r.writeInt(id);
			r.writeByte(owner != null ? TYPE_STALL : id == FARM_SHOP ? TYPE_FARM : id <= MALL_SHOPS ? TYPE_MALL : TYPE_ITEMS);
			r.writeByte(0);
			r.writeShort(offers.size());
			for (Offer o : offers) {
				PlayerHandlers.writeItem(r, o.item);
				for (int p : o.price) {
					r.writeInt(p);
				}
			}
			return r.bytes();
		});
		GameServer.on("OpenShop", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(77, -1, "Not in the game.");
			}
			List<int[]> stall = new ArrayList<int[]>();
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(q.data));
			while (in.available() >= 18) {
				int[] e = { in.readByte(), in.readByte(), in.readInt(), in.readInt(), in.readInt(), in.readInt() };
				State.Item i = at(c, (short) e[0]);
				if (i == null || i.id != e[5] || e[1] <= 0 || e[1] > i.quantity) {
					return Reply.error(77, -2, "That item is not in your bag.");
				}
				stall.add(e);
			}
			stalls.put(c.id, stall);
			c.push("", 0, (byte) 0, "xfullupdate 1"); // the player's model now shows the stall (mode 3)
			return new Reply(77).bytes();
		});
		GameServer.on("BrowseComposeList", q -> recipeList(q, 76));
		GameServer.on("BrowseSmithList", q -> recipeList(q, 108));
		GameServer.on("CreateSellOrder", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(92, -1, "Not in the game.");
			}
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(q.data));
			short slot = in.readByte();
			short count = in.readShort();
			int m1 = in.readInt(), m2 = in.readInt(), m3 = in.readInt(), itemId = in.readInt();
			State.Item i = at(c, slot);
			Reply r;
			if (q.num("t") == 1) {
				if (i == null || i.id != itemId || count <= 0 || count > i.quantity) {
					return Reply.error(92, -2, "That item is not in your bag.");
				}
				Listing l = new Listing();
				l.id = nextId++;
				l.seller = c.id;
				l.item = take(c, slot, count);
				l.m1 = m1;
				l.m2 = m2;
				l.m3 = m3;
				market.add(l);
				r = new Reply(92, 1);
				r.writeUTF(l.item.name + " x" + count + " is on the market.");
				writeChanges(r, c, MapHandlers.BAG);
			} else {
				// the order's price and the market's fee on its copper, as the client's confirm totals them
				// (ExchangeView: the unit's fee for each unit, once in all under 100 copper a unit)
				int fee3 = fee(m3) * (m3 < 100 ? 1 : count);
				if (count <= 0 || !pay(c, m1 * count, m2 * count, m3 * count + fee3, 0)) {
					return Reply.error(92, -3, "You have not enough money.");
				}
				BuyOrder o = new BuyOrder();
				o.fee3 = fee3;
				o.id = nextId++;
				o.buyer = c.id;
				o.itemId = itemId;
				o.itemName = i != null && i.id == itemId ? i.name : "#" + itemId;
				o.u1 = m1;
				o.u2 = m2;
				o.u3 = m3;
				o.req = o.remain = count;
				buyOrders.add(o);
				r = new Reply(92, 2);
				r.writeUTF("You want to buy " + o.itemName + " x" + count + ".");
				writeChanges(r, c, MapHandlers.PLAYER);
			}
			return r.bytes();
		});
		GameServer.on("BrowseSellOrder", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(93, -1, "Not in the game.");
			}
			int type = q.num("t");
			String name = q.text("m");
			List<Listing> found = new ArrayList<Listing>();
			for (Listing l : market) {
				if (type == 1 ? l.seller == c.id : type != 2 || name == null || l.item.name.contains(name)) {
					found.add(l);
				}
			}
			found = page(found, q.num("p"), q.num("n", 30));
			Reply r = new Reply(93, type);
			r.writeShort(found.size());
			for (Listing l : found) {
				r.writeInt(l.id);
				PlayerHandlers.writeItem(r, l.item);
				r.writeShort(l.item.quantity);
				r.writeInt(l.m1);
				r.writeInt(l.m2);
				r.writeInt(l.m3);
			}
			return r.bytes();
		});
		GameServer.on("BrowseBuyOrder", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(95, -1, "Not in the game.");
			}
			int type = q.num("t");
			List<BuyOrder> found = new ArrayList<BuyOrder>();
			for (BuyOrder o : buyOrders) {
				if (type == 1 ? o.buyer == c.id : type != 2 || o.itemId == q.num("i")) {
					found.add(o);
				}
			}
			found = page(found, q.num("p"), q.num("n", 15));
			Reply r = new Reply(95, type);
			r.writeShort(found.size());
			for (BuyOrder o : found) {
				State.Chara buyer = q.state.charas.get(o.buyer);
				r.writeInt(o.id);
				r.writeInt(o.u1);
				r.writeInt(o.u2);
				r.writeInt(o.u3);
				r.writeUTF(buyer == null ? "" : buyer.name);
				r.writeUTF(o.itemName);
				r.writeShort(o.req);
				r.writeShort(o.remain);
			}
			return r.bytes();
		});
		GameServer.on("UseMarket", ShopHandlers::useMarket);
		GameServer.on("GetPayInfo", q -> {
			Reply r = new Reply(87);
			r.writeShort(PAY_NAMES.length);
			for (int i = 0; i < PAY_NAMES.length; i++) {
				r.writeUTF(PAY_NAMES[i]);
				r.writeInt(PAY_VALUES[i]);
			}
			return r.bytes();
		});
		GameServer.on("LantenorPay", q -> order(q) == null ? Reply.error(111, -1, "No such choice.") : new Reply(111).bytes());
		GameServer.on("DdlePay", q -> {
			String no = order(q);
			if (no == null) {
				return Reply.error(127, -1, "No such choice.");
			}
			Reply r = new Reply(127);
			r.writeUTF(no);
			r.writeUTF(PAY_NAMES[q.num("o")]);
			r.writeDouble(PAY_VALUES[q.num("o")]);
			return r.bytes();
		});
		GameServer.on("GooglePay", q -> Reply.error(116, -1, "No payment was made."));
	}

	/** Takes a pay order for choice "o" (its number), or null for no such choice. */
	private static String order(Req q) {
		int o = q.num("o", -1);
		if (q.player() == null || o < 0 || o >= PAY_NAMES.length) {
			return null;
		}
		synchronized (payOrders) {
			payOrders.add(q.player().id + ":" + o);
			return "S" + payOrders.size();
		}
	}

	/** The skill shop of a job (reply 79): the skills of that job, three levels each. */
	private static byte[] skillShop(State.Chara c, int job) throws IOException {
		Reply r = new Reply(79);
		r.writeInt(SKILL_SHOP + job);
		r.writeByte(job >= 7 ? TYPE_PET_SKILLS : TYPE_SKILLS);
		r.writeByte(0);
		List<State.Skill> skills = skillsOf(job);
		r.writeByte(skills.size());
		for (State.Skill s : skills) {
			PlayerHandlers.writeSkill(r, s);
		}
		return r.bytes();
	}

	/** Strike (on one enemy) and Guard (on the caster) at levels 1-3, for job. */
	static List<State.Skill> skillsOf(int job) {
		List<State.Skill> list = new ArrayList<State.Skill>();
		String[] names = { "Strike", "Guard" };
		for (int id = 1; id <= names.length; id++) {
			for (byte level = 1; level <= 3; level++) {
				State.Skill s = new State.Skill();
				s.id = id;
				s.level = level;
				s.name = names[id - 1];
				s.info = names[id - 1] + " " + level;
				s.reqJob = (byte) job;
				s.reqLevel = (byte) (level * 2 - 1);
				s.useMP = (short) (5 * level);
				s.area = id == 1 ? State.ONE_ENEMY : 0;
				s.power1 = 49;
				s.value1 = (short) (10 * level);
				s.icon = (short) id;
				list.add(s);
			}
		}
		return list;
	}

	private static byte[] recipeList(Req q, int type) throws IOException {
		List<Recipe> list = recipes.get(q.num("id"));
		if (q.player() == null || list == null) {
			return Reply.error(type, -1, "There is no such workshop.");
		}
		Reply r = new Reply(type);
		r.writeInt(q.num("id"));
		r.writeByte(0);
		r.writeShort(list.size());
		for (Recipe e : list) {
			PlayerHandlers.writeItem(r, e.product);
			for (int k = 0; k < 3; k++) {
				int[] t = k < e.takes.length ? e.takes[k] : new int[] { 0, 0 };
				r.writeShort(t[0]);
				r.writeUTF(t[0] == 0 ? "" : name(t[0]));
				r.writeByte(t[1]);
			}
			for (int m : e.money) {
				r.writeInt(m);
			}
		}
		return r.bytes();
	}

	/** The name of item id among the shops' and recipes' items. */
	private static String name(int id) {
		State.Item i = template(id);
		return i == null ? "#" + id : i.name;
	}

	/** Item id among the shops' and recipes' items (the item templates), or null. */
	static State.Item template(int id) {
		for (List<Offer> l : shops.values()) {
			for (Offer o : l) {
				if (o.item.id == id) {
					return o.item;
				}
			}
		}
		for (List<Recipe> l : recipes.values()) {
			for (Recipe e : l) {
				if (e.product.id == id) {
					return e.product;
				}
			}
		}
		return null;
	}

	/** What a character's stall offers: the bag items at its slots, with the counts and prices set. */
	private static List<Offer> stallOffers(State.Chara owner) {
		List<Offer> offers = new ArrayList<Offer>();
		List<int[]> stall = stalls.get(owner.id);
		for (int k = 0; stall != null && k < stall.size(); k++) {
			int[] e = stall.get(k);
			State.Item i = at(owner, (short) e[0]);
			if (i != null && i.id == e[5]) {
				State.Item shown = copy(i);
				shown.quantity = (short) e[1];
				offers.add(new Offer(shown, e[2], e[3], e[4], 0));
			}
		}
		return offers;
	}

	private static byte[] useMarket(Req q) throws IOException {
		State.Chara c = q.player();
		if (c == null) {
			return Reply.error(94, -1, "Not in the game.");
		}
		int op = q.num("o"), id = q.num("id"), value = q.num("v");
		synchronized (market) {
			if (op == 1 || op == 2) {
				Listing l = null;
				for (Listing x : market) {
					l = x.id == id ? x : l;
				}
				if (l == null || op == 2 && l.seller != c.id) {
					return Reply.error(94, -2, "That item is no longer on the market.");
				}
				// the buyer pays the price and the market's fee, as the client's rows show it
				int m2 = l.m2 + fee(l.m2), m3 = l.m3 + fee(l.m3);
				if (op == 1 && !pay(c, l.m1, m2, m3, 0)) {
					return Reply.error(94, -3, "You have not enough money.");
				}
				if (!give(c, l.item, l.item.quantity)) {
					if (op == 1) {
						pay(c, -l.m1, -m2, -m3, 0);
					}
					return Reply.error(94, -4, "Your bag is full.");
				}
				market.remove(l);
				State.Chara seller = q.state.charas.get(l.seller);
				if (op == 1 && seller != null) {
					pay(seller, -l.m1, -l.m2, -l.m3, 0);
					MailHandlers.systemMail(seller, "Sold", c.name + " bought your " + l.item.name + " x" + l.item.quantity
							+ ".", null);
				}
			} else {
				BuyOrder o = null;
				for (BuyOrder x : buyOrders) {
					o = x.id == id ? x : o;
				}
				if (o == null || op == 4 && o.buyer != c.id) {
					return Reply.error(94, -2, "That buy order is gone.");
				}
				if (op == 4) {
					// what was paid for the part not bought, its share of the fee too
					pay(c, -o.u1 * o.remain, -o.u2 * o.remain, -o.u3 * o.remain - o.fee3 * o.remain / o.req, 0);
					buyOrders.remove(o);
				} else {
					short pos = (short) q.num("pos");
					State.Item i = at(c, pos);
					State.Chara buyer = q.state.charas.get(o.buyer);
					if (i == null || i.id != o.itemId || value <= 0 || value > i.quantity || value > o.remain) {
						return Reply.error(94, -5, "You cannot sell that to this order.");
					}
					if (buyer == null) {
						return Reply.error(94, -2, "That buy order is gone.");
					}
					MailHandlers.systemMail(buyer, "Bought", c.name + " sold you " + i.name + " x" + value + ".",
							take(c, pos, value));
					pay(c, -o.u1 * value, -o.u2 * value, -o.u3 * value, 0);
					o.remain -= value;
					if (o.remain == 0) {
						buyOrders.remove(o);
					}
				}
			}
		}
		Reply r = new Reply(94, op);
		writeChanges(r, c, MapHandlers.PLAYER | MapHandlers.BAG);
		return r.bytes();
	}

	/** The market's fee on a money2 or money3 price (Common.getMarketFee): 1%, at least 1. */
	private static int fee(int price) {
		return price <= 0 ? 0 : Math.max(1, price / 100);
	}

	/**
	 * A SHOP control (Control.create_SHOP's 12 bytes) of a control update, done for c (the
	 * ControlUpdate handler calls this for type 15); its text into text; returns the blocks it changed. A buy
	 * or sale refused returns the player and the bag too: the client changed them when it sent the control.
	 */
	static int applyShop(Req q, State.Chara c, byte[] b, StringBuilder text) {
		int op = b[5], count = b[6] & 0xFF;
		int shopId = (short) ((b[8] & 0xFF) << 8 | b[9] & 0xFF);
		short itemId = (short) ((b[10] & 0xFF) << 8 | b[11] & 0xFF);
		switch (op) {
		case 1: { // buy count of itemId
			State.Chara owner = q.state.charas.get(shopId);
			List<Offer> offers = owner != null ? stallOffers(owner) : shops.get(shopId);
			Offer offer = null;
			for (int k = 0; offers != null && k < offers.size(); k++) {
				offer = (short) offers.get(k).item.id == itemId ? offers.get(k) : offer;
			}
			if (offer == null || count <= 0 || owner != null && count > offer.item.quantity) {
				text.append("That is not for sale here.");
				return MapHandlers.PLAYER | MapHandlers.BAG;
			}
			int[] p = offer.price;
			if (!pay(c, p[0] * count, p[1] * count, p[2] * count, p[3] * count)) {
				text.append("You have not enough money.");
				return MapHandlers.PLAYER | MapHandlers.BAG;
			}
			if (!give(c, offer.item, count)) {
				pay(c, -p[0] * count, -p[1] * count, -p[2] * count, -p[3] * count);
				text.append("Your bag is full.");
				return MapHandlers.PLAYER | MapHandlers.BAG;
			}
			if (owner != null) {
				take(owner, offer.item.slot, count);
				pay(owner, -p[0] * count, -p[1] * count, -p[2] * count, 0);
				for (int[] e : stalls.get(owner.id)) {
					e[1] -= e[0] == offer.item.slot ? count : 0;
				}
				stalls.get(owner.id).removeIf(e -> e[1] <= 0);
				owner.push("", 0, (byte) 0, "xfullupdate 1"); // the seller's bag and money changed
			}
			text.append("You bought ").append(offer.item.name).append(" x").append(count).append('.');
			return MapHandlers.PLAYER | MapHandlers.BAG;
		}
		case 2: { // sell count from bag slot itemId
			State.Item i = at(c, itemId);
			if (i == null || count <= 0 || count > i.quantity) {
				text.append("You have no such item.");
				return MapHandlers.PLAYER | MapHandlers.BAG;
			}
			take(c, itemId, count);
			pay(c, 0, 0, shopId == FARM_SHOP ? 0 : -i.price * count, shopId == FARM_SHOP ? -i.price * count : 0);
			text.append("You sold ").append(i.name).append(" x").append(count).append('.');
			return MapHandlers.PLAYER | MapHandlers.BAG;
		}
		case 3: { // learn skill itemId at level count
			for (State.Skill s : skillsOf(c.job)) {
				if ((short) s.id == itemId && s.level == count && c.level >= s.reqLevel) {
					c.skills.removeIf(x -> x.id == s.id);
					c.skills.add(s);
					text.append("You learnt ").append(s.name).append(' ').append(s.level).append('.');
					return MapHandlers.SKILL;
				}
			}
			text.append("You cannot learn that.");
			return 0;
		}
		case 4: // drop skill itemId (the client has: Common.COST_DROP_SKILL, money1)
			if (c.skills.removeIf(x -> (short) x.id == itemId)) {
				c.money1 -= 1000;
			}
			return 0;
		case 5: // close the stall
			stalls.remove(c.id);
			return 0;
		case 6:
		case 7: { // compose (smith) recipe itemId of the workshop
			List<Recipe> list = recipes.get(shopId);
			Recipe e = list != null && itemId >= 0 && itemId < list.size() ? list.get(itemId) : null;
			if (e == null || !hasAll(c, e.takes) || !pay(c, e.money[0], e.money[1], e.money[2], 0)) {
				text.append("You lack what that takes.");
				return 0;
			}
			for (int[] t : e.takes) {
				takeById(c, t[0], t[1]);
			}
			give(c, e.product, 1);
			text.append("You made ").append(e.product.name).append('.');
			return MapHandlers.PLAYER | MapHandlers.BAG;
		}
		default:
			return 0;
		}
	}

	// ---- money and items (also used by the mail and chat areas) ----

	/**
	 * What changed for the player: int mask, then the blocks it names in World's order (PLAYER, BAG,
	 * SKILL), as reply 15 and World.readChanges read them.
	 */
	static void writeChanges(Reply r, State.Chara c, int mask) throws IOException {
		r.writeInt(mask);
		if ((mask & MapHandlers.PLAYER) != 0) {
			SessionHandlers.writeModel(r, c);
			PlayerHandlers.writeDetail(r, c);
		}
		if ((mask & MapHandlers.BAG) != 0) {
			r.writeShort(c.bag.size());
			for (State.Item i : c.bag) {
				PlayerHandlers.writeItem(r, i);
			}
		}
		if ((mask & MapHandlers.SKILL) != 0) {
			r.writeByte(c.skills.size());
			for (State.Skill s : c.skills) {
				PlayerHandlers.writeSkill(r, s);
			}
		}
	}

	/** Takes the money (a negative amount gives it); false, taking nothing, when some is short. */
	static synchronized boolean pay(State.Chara c, int m1, int m2, int m3, int m4) {
		if (c.money1 < m1 || c.money2 < m2 || c.money3 < m3 || c.money4 < m4) {
			return false;
		}
		c.money1 -= m1;
		c.money2 -= m2;
		c.money3 -= m3;
		c.money4 -= m4;
		return true;
	}

	static State.Item at(State.Chara c, short slot) {
		for (State.Item i : c.bag) {
			if (i.slot == slot) {
				return i;
			}
		}
		return null;
	}

	static boolean stackable(State.Item i) {
		return i.type >= 28 && i.type <= 31 || i.type == 35;
	}

	/** Puts count of item into the bag (on a stack of it, or in free bag slots); false, putting nothing, when it has no room. */
	static synchronized boolean give(State.Chara c, State.Item item, int count) {
		if (stackable(item)) {
			for (State.Item i : c.bag) {
				if (i.id == item.id && i.quantity + count <= 99) {
					i.quantity += count;
					return true;
				}
			}
		}
		int need = stackable(item) ? 1 : count;
		List<Short> free = new ArrayList<Short>();
		for (short s = 20; s < 20 + c.numBag * 10 && free.size() < need; s++) {
			if (at(c, s) == null) {
				free.add(s);
			}
		}
		if (free.size() < need) {
			return false;
		}
		for (short s : free) {
			State.Item i = copy(item);
			i.slot = s;
			i.quantity = (short) (stackable(item) ? count : 1);
			c.bag.add(i);
		}
		return true;
	}

	/** Takes count from the item at slot; returns what was taken (a copy with that quantity). */
	static synchronized State.Item take(State.Chara c, short slot, int count) {
		State.Item i = at(c, slot);
		State.Item taken = copy(i);
		taken.quantity = (short) count;
		i.quantity -= count;
		if (i.quantity <= 0) {
			c.bag.remove(i);
		}
		return taken;
	}

	private static boolean hasAll(State.Chara c, int[][] takes) {
		for (int[] t : takes) {
			int n = 0;
			for (State.Item i : c.bag) {
				n += i.id == t[0] ? i.quantity : 0;
			}
			if (n < t[1]) {
				return false;
			}
		}
		return true;
	}

	private static void takeById(State.Chara c, int id, int count) {
		for (State.Item i : new ArrayList<State.Item>(c.bag)) {
			if (i.id == id && count > 0) {
				int n = Math.min(count, i.quantity);
				take(c, i.slot, n);
				count -= n;
			}
		}
	}

	static State.Item copy(State.Item from) {
		State.Item i = new State.Item();
		i.id = from.id;
		i.icon = from.icon;
		i.price = from.price;
		i.name = from.name;
		i.info = from.info;
		i.type = from.type;
		i.color = from.color;
		i.grade = from.grade;
		i.reqLv = from.reqLv;
		i.setting = from.setting;
		i.power1 = from.power1;
		i.power2 = from.power2;
		i.atkType = from.atkType;
		i.durMax = from.durMax;
		i.round = from.round;
		i.area = from.area;
		i.status = from.status;
		i.durability = from.durability;
		i.bagIcon = from.bagIcon;
		i.powerValue1 = from.powerValue1;
		i.powerValue2 = from.powerValue2;
		i.atkMin = from.atkMin;
		i.atkMax = from.atkMax;
		i.def = from.def;
		i.slot = from.slot;
		i.quantity = from.quantity;
		i.attachDone = from.attachDone;
		i.attachPower = from.attachPower;
		i.attachValue = from.attachValue;
		i.skillId = from.skillId;
		i.skillLevel = from.skillLevel;
		i.skillName = from.skillName;
		i.pylons = from.pylons;
		i.coming = from.coming;
		return i;
	}

	/** An item template the shops sell (slot: its place in the shop). */
	static State.Item item(int id, String name, byte type, int price) {
		State.Item i = new State.Item();
		i.id = id;
		i.name = name;
		i.info = name;
		i.type = type;
		i.icon = id;
		i.bagIcon = (short) (id % 20);
		i.price = price;
		i.quantity = 1;
		return i;
	}

	static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.min(list.size(), Math.max(0, page) * size);
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
	}
}
