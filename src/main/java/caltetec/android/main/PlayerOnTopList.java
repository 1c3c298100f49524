package caltetec.android.main;

/** One row of a top list (reply 73): a player, or a player's pet on the pet list. */
public class PlayerOnTopList {
	public int rank;
	public int playerId;
	public String playerName;
	public int petId;
	public String petName;
	public int level;
	public int playerJob;
	public int total;
	public String firstKillTime;
}
