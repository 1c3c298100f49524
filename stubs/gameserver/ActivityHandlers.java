/*
 * Part of the game server stand-in (see GameServer): the activities and their details (reply 91),
 * the daily missions: the list, drawing another one and taking a reward (103), and the login
 * reward of each day sent at game login (taken with SNSShare type 10, see SocialHandlers).
 */
package gameserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ActivityHandlers {
	/**
	 * Activities: id, title, dates, level, map (0: none), gx, gy, detail, second titles (null:
	 * none), the rewards shown.
	 */
	static final Object[][] ACTIVITIES = {
			{ 1, "Monster hunt", "Every day", 1, State.START_MAP, State.START_GX, State.START_GY,
					"Beat the monsters the Guard sends you to fight.", null },
			{ 3, "Forest patrol", "Every day", 20, MapHandlers.FOREST_MAP, 3, 3, "Walk the forest paths.", null },
			{ 2, "Arena season", "This month", 10, 0, 0, 0, "The best of the arena are rewarded.",
					new String[] { "Rank 1", "Ranks 2-10" } } };
	/**
	 * Daily missions: id, group (parentID), group text, what it asks (whole in its row: 7 characters at most),
	 * how many, exp, reward potions; then the groups themselves (parentID 0), under which the daily missions' screen
	 * lists them.
	 */
	static final Object[][] MISSIONS = { { 11, 1, "Growing", "Level", 2, 20, 1 },
			{ 12, 1, "Growing", "Exp", 50, 10, 1 }, { 21, 2, "Wealth", "Silver", 200, 10, 2 },
			{ 22, 2, "Wealth", "Silver", 150, 5, 1 }, { 1, 0, "Growing", "Growing", 0, 0, 0 },
			{ 2, 0, "Wealth", "Wealth", 0, 0, 0 } };
	/** Draws a day: the first FREE_DRAWS free, the others for DRAW_MONEY2 (the settings daily_mission_refresh_*). */
	static final int FREE_DRAWS = 3, DRAWS_A_DAY = 5, DRAW_MONEY2 = 5, LOGIN_DAYS = 7, LOGIN_DAY = 1;

	/** Each character's daily missions (ids) and rewards taken, and its draws today. */
	static final Map<Integer, List<Integer>> daily = new HashMap<Integer, List<Integer>>();
	static final Map<Integer, List<Integer>> rewarded = new HashMap<Integer, List<Integer>>();
	static final Map<Integer, Integer> draws = new HashMap<Integer, Integer>();

	static void register() {
		GameServer.on("BrowseActivity", q -> {
			int id = q.num("id");
			if (q.num("mode") == 0) {
				Reply r = new Reply(91, 0);
				r.writeShort(ACTIVITIES.length);
				for (Object[] a : ACTIVITIES) {
					r.writeShort((Integer) a[0]);
					r.writeUTF((String) a[1]);
					r.writeUTF((String) a[2]);
					r.writeInt(1);
					r.writeByte((Integer) a[3]);
					r.writeInt((Integer) a[4]);
					r.writeByte(((Number) a[5]).intValue());
					r.writeByte(((Number) a[6]).intValue());
					r.writeByte((Integer) a[0]);
				}
				return r.bytes();
			}
			for (Object[] a : ACTIVITIES) {
				if ((Integer) a[0] == id) {
					String[] titles = (String[]) a[8];
					Reply r = new Reply(91, 1);
					r.writeShort(id);
					r.writeUTF((String) a[7]);
					r.writeByte(0);
					r.writeByte(titles == null ? -1 : titles.length);
					for (int i = 0; titles != null && i < titles.length; i++) {
						r.writeUTF(titles[i]);
						r.writeShort(1);
						PlayerHandlers.writeItem(r, reward(titles.length - i));
					}
					r.writeShort(1);
					PlayerHandlers.writeItem(r, reward(1));
					return r.bytes();
				}
			}
			return Reply.error(91, -1, "No such activity.");
		});
		GameServer.on("DailyMissionGuide", q -> {
			State.Chara c = q.player();
			if (c == null) {
				return Reply.error(103, -1, "Not in the game.");
			}
			int op = q.num("o"), id = q.num("id");
			List<Integer> mine = missions(c);
			List<Integer> shown = new ArrayList<Integer>();
			int changed = 0;
			if (op == 1) {
				shown.addAll(mine);
			} else if (op == 2) {
				// another mission of the same group in place of id (a group's: its mission now)
				Object[] old = mission(id);
				for (int i = 0; old != null && (Integer) old[1] == 0 && i < mine.size(); i++) {
					if (mission(mine.get(i))[1].equals(id)) {
						id = mine.get(i);
						old = mission(id);
					}
				}
				int done = draws.getOrDefault(c.id, 0);
				if (old != null && mine.contains(id) && done < DRAWS_A_DAY
						&& (done < FREE_DRAWS || ShopHandlers.pay(c, 0, DRAW_MONEY2, 0, 0))) {
					for (Object[] m : MISSIONS) {
						if (m[1].equals(old[1]) && !mine.contains(m[0])) {
							mine.set(mine.indexOf(id), (Integer) m[0]);
							shown.add((Integer) m[0]);
							draws.put(c.id, done + 1);
							changed = MapHandlers.PLAYER;
							break;
						}
					}
				}
			} else if (op == 3) {
				Object[] m = mission(id);
				List<Integer> taken = list(rewarded, c.id);
				if (m != null && mine.contains(id) && !taken.contains(id) && progress(c, m) >= (Integer) m[4]
						&& ShopHandlers.give(c, reward((Integer) m[6]), (Integer) m[6])) {
					taken.add(id);
					c.exp += (Integer) m[5];
					shown.add(id);
					changed = MapHandlers.PLAYER | MapHandlers.BAG;
				}
			}
			Reply r = new Reply(103, op);
			r.writeInt(draws.getOrDefault(c.id, 0));
			r.writeShort(shown.size());
			for (int m : shown) {
				writeMission(r, c, mission(m));
			}
			ShopHandlers.writeChanges(r, c, changed);
			return r.bytes();
		});
	}

	/** The login reward of each day (World.readLoginRewards): ITEM, byte status (0 taken, 1 to take, 2 later). */
	static void writeLoginRewards(Reply r, State.Chara c) throws IOException {
		r.writeByte(LOGIN_DAYS);
		for (int day = 1; day <= LOGIN_DAYS; day++) {
			State.Item silver = ShopHandlers.item(0, "Silver", (byte) 0, 0);
			silver.quantity = SocialHandlers.LOGIN_REWARD_MONEY2;
			PlayerHandlers.writeItem(r, silver);
			r.writeByte(SocialHandlers.set(SocialHandlers.rewardDays, c.id).contains(day) ? 0 : day <= LOGIN_DAY ? 1 : 2);
		}
	}

	/** A daily mission of c (World.responseDailyMissionGuide's layout). */
	static void writeMission(Reply r, State.Chara c, Object[] m) throws IOException {
		boolean taken = list(rewarded, c.id).contains(m[0]);
		r.writeInt((Integer) m[0]);
		r.writeInt((Integer) m[1]);
		r.writeUTF((String) m[3]); // its name (the rows show it), then its group's as the detail's last line
		r.writeUTF((String) m[2]);
		int most = (Integer) m[4], now = Math.min(progress(c, m), most);
		if ((Integer) m[1] == 0) {
			// a group's: how many of c's missions in it are done, of all
			most = now = 0;
			for (int id : missions(c)) {
				Object[] n = mission(id);
				if (n[1].equals(m[0])) {
					most++;
					now += progress(c, n) >= (Integer) n[4] ? 1 : 0;
				}
			}
		}
		r.writeInt(most);
		r.writeInt(now);
		r.writeInt(taken ? 1 : 0);
		r.writeInt((Integer) m[5]);
		r.writeInt((Integer) m[6]);
		r.writeBoolean(true);
		PlayerHandlers.writeItem(r, reward((Integer) m[6]));
		r.writeUTF("");
	}

	/** How far c is in mission m (its level, exp or silver, money2). */
	static int progress(State.Chara c, Object[] m) {
		int id = (Integer) m[0];
		return id == 11 ? c.level : id == 12 ? c.exp : c.money2;
	}

	/** c's daily missions: the first of each group until others are drawn, and the groups. */
	static synchronized List<Integer> missions(State.Chara c) {
		List<Integer> mine = daily.get(c.id);
		if (mine == null) {
			mine = new ArrayList<Integer>();
			for (Object[] m : MISSIONS) {
				if ((Integer) m[1] == 0 || mine.isEmpty() || !mission(mine.get(mine.size() - 1))[1].equals(m[1])) {
					mine.add((Integer) m[0]);
				}
			}
			daily.put(c.id, mine);
		}
		return mine;
	}

	static Object[] mission(int id) {
		for (Object[] m : MISSIONS) {
			if ((Integer) m[0] == id) {
				return m;
			}
		}
		return null;
	}

	static synchronized List<Integer> list(Map<Integer, List<Integer>> lists, int id) {
		return lists.computeIfAbsent(id, k -> new ArrayList<Integer>());
	}

	/** count potions (a reward). */
	static State.Item reward(int count) {
		State.Item potion = ShopHandlers.copy(ShopHandlers.template(46001));
		potion.quantity = (short) count;
		return potion;
	}
}
