/*
 * Describes one match and formats its details as display text. The fields hold a level range, fees
 * in three kinds of money, date strings, player limits and three reward items. initMatchInfo
 * assembles them, with help from getFightType, getPersonOrTeamString and getApplyMoneyText, into
 * newline-separated text whose values are wrapped by Common.htmlColorString. getApplyCostText
 * builds a fee confirmation that checks each fee against World.myPlayer. These formatting methods
 * read their arguments or the Match passed in, never this instance's own fields.
 */
package caltetec.android.main;

import com.alteto.quick.R;

public class Match {

    public int id;
    public byte type;
    public int reqMoney1;
    public int reqMoney2;
    public int reqMoney3;
    public short minLevel;
    public short maxLevel;
    public String applyEndDate;
    public int applyCount;
    public long matchTime;
    public String todayMatchDate;
    public short minPCount;
    public short maxPCount;
    public int rewardItem1;
    public short rewardCount1;
    public int rewardItem2;
    public short rewardCount2;
    public int rewardItem3;
    public short rewardCount3;
    public short firstRewardRate;
    public short secondRewardRate;
    public byte matchLine;
    public String rewardItemName1;
    public String rewardItemName2;
    public String rewardItemName3;
    /**
     * Static, so one value is shared by all instances; nothing in this class reads or writes it.
     */
    public static int matchId;


    /**
     * Type 0 is single and any other value is team, whereas returnMatchName adds no word for types
     * other than 0 and 1.
     */
    public String getFightType(int type) {

        if (type == 0)
            return AndroidText.TEXT_SINGLE_MATCH;

        return AndroidText.TEXT_TEAM_MATCH;
    }

    public String getFightTypeString(int type) {
        if (type == 0)
            return AndroidText.TEXT_SINGLE_RACE;
        return AndroidText.TEXT_TEAM_RACE;
    }

    /**
     * Builds "min-max", then the level text, then a single or team word only for type 0 or 1, then
     * the meeting word; e.g. (1, 20, 30) gives "20-30" + LEVEL + TEXT_TEAM + TEXT_FIGHT_MEETING.
     */
    public String returnMatchName(int type, int minlv, int maxlv) {

        String title = minlv + "-" + maxlv + Common.getText(R.string.LEVEL);

        if (type == 0) {
            title += AndroidText.TEXT_SINGLE;
        } else if (type == 1) {
            title += AndroidText.TEXT_TEAM;
        }
        title += AndroidText.TEXT_FIGHT_MEETING;
        return title;
    }

    /**
     * Returns null for a null match. String fields are concatenated as they are, so a null date or
     * reward name shows up as the text "null".
     */
    public String initMatchInfo(Match match) {
        if (match == null)
            return null;

        String info = "";
        info += AndroidText.TEXT_MATCH_TIME + ":"
                + Common.htmlColorString(match.todayMatchDate, 0xff0000) + "\n";
        info += AndroidText.TEXT_MATCH_JOIN_END_TIME + ":"
                + Common.htmlColorString(match.applyEndDate, 0xff0000) + "\n";
        // The range is derived from maxLevel alone, as maxLevel minus 10 up to maxLevel, and
        // minLevel is not used; e.g. maxLevel 40 shows 30-40.
        info += AndroidText.TEXT_MATCH_MAX_LEVEL + ":"
                + Common.htmlColorString((match.maxLevel - 10) + "-"
                + match.maxLevel + AndroidText.TEXT_BULDING_LEVEL,
                0xff0000) + "\n";
        info += AndroidText.TEXT_FIGHT_TYPE + ":"
                + Common.htmlColorString(getFightType(match.type),
                0xff0000) + "\n";

        // The prefix here is a literal string and the unit comes from getPersonOrTeamString, so
        // this line does not come from string resources.
        info += AndroidText.TEXT_MATCH_TEAM + ":"
                + Common.htmlColorString("至少" + match.minPCount
                + getPersonOrTeamString(match.type),
                0xff0000) + "\n";
        info += AndroidText.TEXT_MATCH_MAX_PLAYER_NUMBER + ":  "
                + Common.htmlColorString(match.maxPCount
                + AndroidText.TEXT_MING, 0xff0000) + "\n";
        info += AndroidText.TEXT_MATCH_APPLY_COUNT + ":  "
                + Common.htmlColorString(match.applyCount
                + AndroidText.TEXT_MING, 0xff0000) + "\n";
        // The fee line appears only if some fee is positive; no newline is added here because
        // getApplyMoneyText already ends each amount with one.
        if (match.reqMoney1 > 0 || match.reqMoney2 > 0 || match.reqMoney3 > 0) {

            info += AndroidText.TEXT_MATCH_APPLY_MONEY
                    + ":"
                    + Common.htmlColorString(getApplyMoneyText(
                    match.reqMoney1, match.reqMoney2, match.reqMoney3),
                    0xff0000);
        }

        info += AndroidText.TEXT_MATCH_REWARD
                + ":\n"
                + Common.htmlColorString(
                AndroidText.TEXT_MATCH_REWARD_ONE
                        + match.firstRewardRate + "%",
                0xff0000)
                + "\n"
                + Common.htmlColorString(
                AndroidText.TEXT_MATCH_REWARD_TWO
                        + match.secondRewardRate + "%",
                0xff0000) + "\n";

        info += AndroidText.TEXT_SPECIAL_REWARD + ":\n";
        // Reward 3 is listed first, under the player heading, before the first- and second-place
        // rewards 1 and 2.
        info += Common.htmlColorString(AndroidText.TEXT_MATCH_PLAYER_TEXT
                + AndroidText.TEXT_MATCH_GET + match.rewardItemName3 + " "
                + match.rewardCount3 + AndroidText.TEXT_GE,
                0xff0000)
                + "\n";
        info += Common.htmlColorString(AndroidText.TEXT_MATCH_FIRST
                + AndroidText.TEXT_MATCH_GET + match.rewardItemName1 + " "
                + match.rewardCount1 + AndroidText.TEXT_GE,
                0xff0000)
                + "\n";
        info += Common.htmlColorString(AndroidText.TEXT_MATCH_SECOND
                + AndroidText.TEXT_MATCH_GET + match.rewardItemName2 + " "
                + match.rewardCount2 + AndroidText.TEXT_GE,
                0xff0000)
                + "\n";

        info += AndroidText.TEXT_MATCH_RULE_EXPLAIN_TITLE
                + Common.htmlColorString(
                AndroidText.TEXT_MATCH_RULE_EXPLAIN_TEXT,
                0xff0000) + "\n";
        info += AndroidText.TEXT_MATCH_RESTRICION_MAP_TITLE
                + Common.htmlColorString(
                AndroidText.TEXT_MATCH_RESTRICION_MAP_TEXT,
                0xff0000);


        return info;
    }


    /**
     * Adds one line per positive amount. The MONEY2 and MONEY3 lines always start with fixed
     * spaces, even when no MONEY1 line comes before them, and all-zero amounts give an empty
     * string.
     */
    public String getApplyMoneyText(int money1, int money2, int money3) {
        StringBuffer text = new StringBuffer();
        if (money1 > 0) {
            text.append(Common.getText(R.string.MONEY1)).append("  ")
                    .append(money1).append("\n");

        }
        if (money2 > 0) {
            text.append("                  ")
                    .append(Common.getText(R.string.MONEY2)).append("  ")
                    .append(money2).append("\n");

        }
        if (money3 > 0) {
            text.append("                  ")
                    .append(Common.getText(R.string.MONEY3)).append("  ")
                    .append(money3).append("\n");
        }
        return text.toString();
    }

    /**
     * Returns "" for a null match. Each positive fee is colored by whether World.myPlayer's
     * matching money field is at least that fee, using one color when it is and another when it is
     * short; e.g. fee 50 with 80 held takes the first. The held figure shown comes from
     * myPlayer.get with a fixed byte code. World.myPlayer must be non-null whenever any fee is
     * positive, and the final trim removes the trailing newline.
     */
    public String getApplyCostText(Match m) {
        if (m == null)
            return "";

        int reqMoney1 = m.reqMoney1;
        int reqMoney2 = m.reqMoney2;
        int reqMoney3 = m.reqMoney3;

        StringBuffer text = new StringBuffer();
        String msg = AndroidText.TEXT_APPLY_MATCH_CONFIRM;
        text.append(msg).append("\n");
        if (reqMoney1 > 0) {
            text.append(Common.getText(R.string.REQ_MONEY1));

            text.append(Common.htmlColorString(reqMoney1 + "",
                    (World.myPlayer.money1 >= reqMoney1) ? 0xff00 : 0xff0000));

            text.append("\n");
            text.append(" " + AndroidText.TEXT_NOW_HAVE + "("
                    + World.myPlayer.get((byte) 15) + ")");
            text.append("\n");
        }

        if (reqMoney2 > 0) {
            text.append(Common.getText(R.string.REQ_MONEY2));

            text.append(Common.htmlColorString(reqMoney2 + "",
                    (World.myPlayer.money2 >= reqMoney2) ? 0xff00 : 0xff0000));

            text.append("\n");
            text.append(" " + AndroidText.TEXT_NOW_HAVE + "("
                    + World.myPlayer.get((byte) 16) + ")");
            text.append("\n");
        }

        if (reqMoney3 > 0) {
            text.append(Common.getText(R.string.REQ_MONEY3));

            text.append(Common.htmlColorString(reqMoney3 + "",
                    (World.myPlayer.money3 >= reqMoney3) ? 0xff00 : 0xff0000));

            text.append("\n");

            text.append(" " + AndroidText.TEXT_NOW_HAVE + "("
                    + World.myPlayer.get((byte) 17) + ")");
            text.append("\n");
        }

        return text.toString().trim();
    }

    /**
     * Type 0 gets the person unit and any other value gets the team unit, both as literal strings.
     */
    public String getPersonOrTeamString(int type) {
        if (type == 0)
            return "人";
        return "队";
    }

}
