/*
 * Holds one chat line and turns its raw text into display parts. The constructor cuts out the
 * first emoticon tag, and analyzeDataInsert pulls embedded item, mission and country codes into
 * lists. Static helpers map the channel code, carried as the message's first character, to a label
 * and a color. getFormDisplayText builds on getChannelText, which builds on getChannelType; getSex
 * yields the value getSexColor takes.
 */
package caltetec.android.main;

import com.lantenor.empire.utility.RClassReader;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatMsg {
    public static final byte SENDER_TYPE_SYSTEM = 0;

    public static final byte SENDER_TYPE_PLAYER_MALE = 1;

    public static final byte SENDER_TYPE_PLAYER_FEMALE = 3;

    public String name;

    public String msg;

    /**
     * Both lists stay null until analyzeDataInsert replaces them with new Vectors of two-string
     * arrays.
     */
    public Vector itemList;

    public Vector missionList;

    public boolean isShow = false; // 是否显示

    public long showTime = 0; // 创建信息显示的时间

    /******************* 聊天屏蔽 **********************/
    public static final short MSG_TYPE_BROADCAST = 98;

    /**
     * Channel codes are the character codes of msg's first char, e.g. 113 is 'q' and 109 is 'm',
     * which is why getChannelColor can mix these constants with char literals.
     */
    public static final short MSG_TYPE_WORLD = 113;

    public static final int MSG_TYPE_OTHER_BROADCAST = 114;// 广播喇叭

    public static final short MSG_TYPE_MAP = 116;

    public static final short MSG_TYPE_COUNTRY = 103;

    public static final short MSG_TYPE_PRIVATE = 109;

    public static final short MSG_TYPE_PARTY = 100;

    public static final short MSG_TYPE_BATTLE = 122;

    public static final short MSG_TYPE_TOPUP = 101;

    public static final short MSG_TYPE_COMMAND = 120;

    public static final short MSG_TYPE_CS = 107;

    public static final short MSG_TYPE_ALL = 97;

    public static final short MSG_TYPE_ADD_FRIEND_PRIVATE = 102;

    public static final short MSG_TYPE_SPEAKER = 108;

    public static final short MSG_TYPE_POPUP = 112;

    public static final int MSG_TYPE_NONE = 0;

    /******************** 颜色&版面 ***********************/
    public static final int MSG_COLOR_MAP = 0xFF9900;

    public static final int MSG_COLOR_WORLD = 0xF6F6F6;

    public static final int MSG_COLOR_COUNTRY = 0xFFDE26;

    public static final int MSG_COLOR_PRIVATE = 0xFF99FF;

    public static final int MSG_COLOR_PARTY = 0x00FF00;

    public static final int MSG_COLOR_CS = 0xFFFF;

    public static final int MSG_COLOR_COMMAND = 0xFF0000;

    public static final int MSG_COLOR_SPEAKER = 0xFFFF00;

    /********************** 聊天信息类型 ********************/
    public static final int MSG_DISPLAY_MAP = '区';

    public static final int MSG_DISPLAY_WORLD = '世';

    public static final int MSG_DISPLAY_COUNTRY = '国'; // 22269;

    public static final int MSG_DISPLAY_CS = '客'; // 23458;

    public static final int MSG_DISPLAY_COMMAND = '系'; // 31995;

    public static final int MSG_DISPLAY_OTHER_BROADCAST = 'R';

    public static final int MSG_DISPLAY_PRIVATE = '密'; // 23494;

    public static final int MSG_DISPLAY_PARTY = '队'; // 38431;

    public static final int MSG_DISPLAY_BATTLE = '战'; // 25112;

    public static final int MSG_DISPLAY_ALL = '全';

    /************* 系统信息颜色 *****************/
    public static final int COLOR_SEX_MALE = 0x2916C0; // 男

    public static final int COLOR_SEX_FEMALE = 0x7C60AD; // 女

    /** ********** 消息字段前缀 ********** */
    public static final String PREX_COLOR_TEXT_CHAR = "/c"; // 前缀时要连续的2个字符
    // 如：/c0
    public static final String PREX_COLOR_VALUE_CHAR = "/i"; // 前缀时要连续的2个字符
    // 如：/i0

    public static final String PREX_ITEM_MISSION_CHAR = "/a"; // 前缀时要连续的2个字符

    public static final String PREX_ITEM_MISSION_VALUE_CHAR = "/b"; // 前缀时要连续的2个字符

    public byte senderType;

    public int senderID = 0;

    /**
     * Stays -1 when the constructor finds no emoticon tag.
     */
    public byte faceIndex = -1; // 聊天表情下标

    /**
     * Stays -1 unless analyzeDataInsert finds a code of 1000000 or more.
     */
    public int countryID = -1; // 标签国家ID

    /**
     * Finds the first '/' followed by a char from 'j' to 'y' (offset 0 to 15 from 0x6a), keeps
     * that offset as faceIndex and cuts the two-char tag out, joining what follows with a space.
     * For example, "hi/kyo" gives faceIndex 1 and "hi yo", and "hi/j" gives 0 and "hi". Prefixes
     * such as /c fall outside the range and stay in the text.
     */
    public ChatMsg(String name, int senderID, String msg, byte senderType) {
        String temp = "";
        if (msg != null) {
            for (int i = 0; i < msg.length(); i++) {
                if (msg.charAt(i) == '/') {
                    // 判断是否是表情，/j开始
                    if (i + 1 < msg.length()) {
                        int index = msg.charAt(i + 1) - 0x6a; // 茄子表情列表
                        if ((index >= 0) && (index < 16)) { // 表情列表范围0-15
                            this.faceIndex = (byte) index;
                            temp = msg.substring(0, i);
                            if ((i + 2) < msg.length()) {
                                temp += " "
                                        + msg
                                        .substring(i + 2, msg.length());
                            }
                            msg = temp;
                            break;
                        }
                    }
                }
            }

        }

        this.name = name;
        this.msg = msg;
        this.senderType = senderType;
        this.senderID = senderID;
    }

    public Vector getInsertItemList() {
        return itemList;
    }

    public Vector getInsertMissionList() {
        return missionList;
    }

    public int getInsertCountry() {
        return countryID;
    }

    /**
     * Shared by every instance: each analyzeDataInsert call resets it to true and clears it on any
     * unparsable entry, so it reflects only the latest call on any message.
     */
    public static boolean flag = true;

    /**
     * Marks occurrences of region alternately as /start and /end, then takes each start-to-end
     * span, splits it at the first separator and parses the left part as hex.
     */
    public void analyzeDataInsert(String region, String separator) {
        flag = true;
        itemList = new Vector(); // 物品
        missionList = new Vector(); // 任务
        String strText = msg;
        int count = 0;
        do {
            count++;
            if (count % 2 == 1) {
                strText = strText.replaceFirst(region, "/start");
            } else {
                strText = strText.replaceFirst(region, "/end");
            }
        } while (strText.indexOf(region) != -1);

        String regex = "/start.+?/end";

        // Flag 32 is Pattern.DOTALL, so a span may cross line breaks; the lazy .+? ends each match
        // at the nearest /end.
        Pattern pat = Pattern.compile(regex, 32);
        Matcher matcher = pat.matcher(strText);
        int index;
        int type = 0;
        String arr[];
        while (matcher.find()) {
            String aa = matcher.group().replace("/start", "");
            aa = aa.replace("/end", "");

            index = aa.indexOf(separator);
            try {
                arr = new String[] { aa.substring(0, index),
                        aa.substring(index + separator.length()) };
                type = Integer.parseInt(arr[0], 16);
                // With region # and separator a comma, #fa1,Sword# gives 0xfa1 = 4001, an item,
                // and 3e8 = 1000 is a mission; f4245 = 1000005 sets countryID to 5.
                if (type <= 4000) {
                    missionList.add(arr);
                } else if (type < 1000000) {
                    itemList.add(arr);
                } else {
                    countryID = type - 1000000;
                }
            } catch (Exception e) {
                flag = false;
            }
        }
    }

    /**
     * Returns msg's first char as the channel code, or MSG_TYPE_MAP when msg is null or empty.
     */
    public int getChannelType() {
        if (msg != null && msg.length() >= 1) {
            return msg.charAt(0);
        }
        return MSG_TYPE_MAP;
    }

    public String getChannelText() {
        int type = getChannelType();
        // Private messages get a fixed label; every other code goes through
        // getChatDisplayByChannel without the user name.
        if (type == MSG_TYPE_PRIVATE) {
            return ".\u5bc6.";
        }
        return getChatDisplayByChannel(type, false);
    }

    public int getSex() {
        // Takes bit 1 of senderType: SENDER_TYPE_PLAYER_FEMALE (3) gives 1, while
        // SENDER_TYPE_PLAYER_MALE (1) and SENDER_TYPE_SYSTEM (0) give 0, matching getSexColor.
        return (senderType >> 1) & 0x01;
    }

    public String getFullText() {
        return "";
    }

    // 简单文本
    public String getFormDisplayText() {
        try {
            String userName = (name != null) ? name : "";
            // The first char is the channel code, so it is dropped; name Li and msg qhi give the
            // world label, then "Li: hi" and a newline.
            String newText = (msg != null && msg.length() > 1) ? msg
                    .substring(1) : "";
            String channel = getChannelText();
            channel = (channel == null) ? "" : channel;
            newText = channel + userName + ": " + newText;
            newText += "\n";
            return newText;
        } catch (Exception ignored) {

        }
        return "";
    }

    public static final String getChatDisplayByChannel(final int channelType,
                                                       final boolean userName) {
        // Codes with no case, and MSG_TYPE_MAP itself, fall back to the map label.
        int type = MSG_DISPLAY_MAP;
        switch (channelType) {
            case MSG_TYPE_WORLD:
                type = MSG_DISPLAY_WORLD;
                break;

            case MSG_TYPE_COUNTRY:
                type = MSG_DISPLAY_COUNTRY;
                break;

            case MSG_TYPE_CS:
                type = MSG_DISPLAY_CS;
                break;

            case MSG_TYPE_SPEAKER:
                return Common.getText(RClassReader.string.SPEAKER_TITLE);

            case MSG_TYPE_COMMAND:
                type = MSG_DISPLAY_COMMAND;
                break;
            case MSG_TYPE_PRIVATE:
                type = MSG_DISPLAY_PRIVATE;
                break;
            case MSG_TYPE_PARTY:
                type = MSG_DISPLAY_PARTY;
                break;
            case MSG_TYPE_BATTLE:
                type = MSG_DISPLAY_BATTLE;
                break;
            case MSG_TYPE_OTHER_BROADCAST:
                type = MSG_DISPLAY_OTHER_BROADCAST;
                break;
            case MSG_TYPE_MAP:
                break;

        }

        // Only the private channel with userName true appends MainView.chatPrivateUser and a space
        // in place of the closing dot.
        if ((channelType == MSG_TYPE_PRIVATE) && userName) {
            return "." + (char) (type) + MainView.chatPrivateUser + " "; // "."+密xxxx;
        } else {
            return "." + (char) (type) + ".";
        }
    }

    /**
     * The parameter is a char, so the short and int constants match by character code; for example
     * 'r' equals MSG_TYPE_OTHER_BROADCAST and 'l' equals MSG_TYPE_SPEAKER. Any unlisted code gives
     * 0x000000.
     */
    final public static int getChannelColor(char type) {
        switch (type) {
            case MSG_TYPE_COUNTRY:
                return MSG_COLOR_COUNTRY;
            case MSG_TYPE_WORLD:
                return MSG_COLOR_WORLD;

            case 'm': // 私聊
                return MSG_COLOR_PRIVATE;

            case MSG_TYPE_PARTY:
                return MSG_COLOR_PARTY;

            case 'k': // 客服
                return MSG_COLOR_CS;

            case 'r': // 广播
                return MSG_COLOR_COMMAND;

            case 'l': // 喇叭
                return MSG_COLOR_SPEAKER;

            case 'x': // 命令
                return MSG_COLOR_COMMAND;

            case 't': // 同一区域
                return MSG_COLOR_MAP;

            default:
                return 0x000000;
        }
    }

    public final static int getSexColor(final int sex) {
        // Only 1 maps to the female color; any other value, including a system sender's 0, maps to
        // the male color.
        return (sex == 1) ? COLOR_SEX_FEMALE : COLOR_SEX_MALE;
    }
}
