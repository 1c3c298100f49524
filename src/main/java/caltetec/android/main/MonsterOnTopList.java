package caltetec.android.main;

/** A monster the first-kill top list can be sorted by (reply 73). */
public class MonsterOnTopList {
	public int monsterId;
	public String monsterName;
}
