/*
 * Collects incoming chat and broadcast messages into two pairs of index-aligned vectors (message
 * plus arrival time) and turns the newest surviving entries into an HTML string for display.
 * Messages enter through addChatMessage, addSystemChat or addMsg, which send channel 114 to the
 * broadcast pair and everything else to the chat pair. refreshMessage and refreshBroMessage first
 * walk the front of a list, dropping entries older than a time limit, then render up to a
 * setting-dependent number of entries through addMessageView. Rendering marks a message shown; an
 * expired message that was never rendered gets a fresh timestamp instead of being removed.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.alteto.quick.MainActivity;

import java.util.Vector;

import caltetec.android.main.ChatMsg;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class ChatMessageView extends MMO2LayOut {
    public static TextView chatMessageView;
    private AbsoluteLayout.LayoutParams params = null;
    public static final byte MAX_CHAT_SHOW_NUM = 3;

    /**
     * chatMessages and messageTime are parallel: element i of messageTime is the arrival time in
     * milliseconds of element i of chatMessages, and every add and removal touches both; the
     * broadcast pair below follows the same rule.
     */
    public static Vector chatMessages = new Vector();
    public static Vector messageTime = new Vector();
    public static Vector broadcastMessages = new Vector();
    public static Vector broadcastTime = new Vector();
    /**
     * Lifetime in milliseconds before a message may be pruned; the refresh methods shorten it to
     * 2000 when only one message is shown.
     */
    public static final long LAST_TIME = 5000;
    /**
     * Scaled from a 320-pixel-wide design: on a 480-pixel screen this is 480*83/320 = 124 after
     * integer division.
     */
    public static final int START_Y = ViewDraw.SCREEN_WIDTH * 83 / 320;
    public static ChatMessageView chatView = null;
    /**
     * Shared image getter for Html.fromHtml: the img src must be a decimal drawable resource id,
     * which Integer.parseInt turns into the id loaded from MainActivity.res at its intrinsic size.
     */
    public static Html.ImageGetter imgGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            Drawable d = MainActivity.res.getDrawable(id);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };
    public Context context;
    public static String msgTextLast = "";

    public ChatMessageView(Context context1, short id) {
        super(context1, id);
        context = context1;
        // The returned HTML is not kept; these calls prune expired entries and mark the rendered
        // ones as shown.
        refreshMessage();
        refreshBroMessage();
    }

    /**
     * Creates the single shared view with id 61 on the first call, using MainView.mainContext;
     * later calls reuse chatView.
     */
    public static void getChatMessageView() {
        if (chatView == null) {
            chatView = new ChatMessageView(MainView.mainContext, (short) 61);
        }
    }

    public static void addChatMessage(ChatMsg mg) {
        if (mg == null) {
            return;
        }
        // While player setting 2097152 is on, only messages on channel 120 are accepted and
        // everything else is dropped here.
        int channelId = mg.getChannelType();
        if (World.getMyPlayerSetting(2097152) && channelId != 120) {
            return;
        }
        // Ensures the shared view exists before queuing, so its construction also runs a first
        // refresh.
        getChatMessageView();
        if (chatView != null) {
            addMsg(mg);
        }
    }

    public static void addMsg(ChatMsg mg) {
        if (mg == null) {
            return;
        }
        // Each message is stored with the current time so the refresh methods can age it.
        if (mg.getChannelType() == 114) {
            broadcastMessages.addElement(mg);
            broadcastTime.addElement(new Long(System.currentTimeMillis()));

            Log.e("err", mg.getChannelText());
        } else {
            chatMessages.addElement(mg);
            messageTime.addElement(new Long(System.currentTimeMillis()));
        }
    }

    public static void addSystemChat(String newMsg) {
        // The leading 'x' is a placeholder character that addMessageView strips with substring(1):
        // "Hello" is stored as "xHello" and shown as "Hello", on channel 10 with no sender name.
        ChatMsg mg = new ChatMsg(null, 10, "x" + newMsg, (byte) 0);
        getChatMessageView();
        if (chatView != null) {
            addMsg(mg);
        }
    }

    /**
     * Returns HTML for the chat list, at most max entries joined by <br>. Setting 4194304 limits
     * the view to one message with a 2000 ms lifetime; otherwise setting 2097152 sets max to 0.
     */
    public String refreshMessage() {
        int size = chatMessages.size();
        byte max = MAX_CHAT_SHOW_NUM;
        if (World.getMyPlayerSetting(4194304)) {
            max = 1;
        } else if (World.getMyPlayerSetting(2097152)) {// hide normal display
            max = 0;
        }
        long lastTime = LAST_TIME;
        if (max == 1) {
            lastTime = 2000;
        }

        boolean removefinish = true;
        StringBuffer buffer = new StringBuffer();

        // expired leading messages are dropped first, then up to max messages are rendered
        for (int i = 0; i < size; ) {
            // Only the leading run of messages is checked for expiry; the first fresh message sets
            // removefinish false and ends pruning for this pass. Example: with lastTime 5000, a
            // shown message received 6000 ms ago is removed and the loop looks at the new element
            // i without advancing.
            if (removefinish) {
                if (System.currentTimeMillis()
                        - ((Long) messageTime.elementAt(i)).longValue() >= lastTime) {
                    if (((ChatMsg) chatMessages.elementAt(i)).isShow) {
                        chatMessages.removeElementAt(i);
                        messageTime.removeElementAt(i);
                    } else {
                        // An expired message that was never rendered is kept and restarted with a
                        // fresh timestamp so it gets a full lifetime on screen.
                        messageTime.setElementAt(new Long(
                                System.currentTimeMillis()), i);
                    }
                    // In single-message mode the front entry's timestamp is also reset to now,
                    // giving whatever sits at index 0 a full 2000 ms.
                    if (max == 1) {
                        if (messageTime.size() > 0) {
                            messageTime.removeElementAt(0);
                            messageTime.insertElementAt(new Long(
                                    System.currentTimeMillis()), 0);
                        }
                    }
                    --size;
                    continue;
                }
                removefinish = false;
            }
            // Rendering marks the message shown, which is what lets a later refresh remove it once
            // it expires.
            String temp = addMessageView(i, -1);

            buffer.append(temp);
            // The separator goes only between entries: with max 3, entries 0 and 1 get <br> and
            // entry 2 does not.
            if (i < (max - 1)) {
                buffer.append("<br>");
            }

            ++i;
            if (i >= max) {
                break;
            }
        }

        return buffer.toString();
    }

    /**
     * Same pruning and rendering as refreshMessage, applied to the broadcast pair and rendered
     * with channel type 0.
     */
    public String refreshBroMessage() {
        int size = broadcastMessages.size();

        byte max = MAX_CHAT_SHOW_NUM;

        if (World.getMyPlayerSetting(4194304)) {
            max = 1;
        } else if (World.getMyPlayerSetting(2097152)) {// hide normal display
            max = 0;
        }


        long lastTime = LAST_TIME;
        if (max == 1) {
            lastTime = 2000;
        }

        boolean removefinish = true;

        StringBuffer buffer = new StringBuffer();

        // expired leading messages are dropped first, then up to max messages are rendered
        for (int i = 0; i < size; ) {
            if (removefinish) {
                if (System.currentTimeMillis()
                        - ((Long) broadcastTime.elementAt(i)).longValue() >= lastTime) {
                    if (((ChatMsg) broadcastMessages.elementAt(i)).isShow) {
                        broadcastMessages.removeElementAt(i);
                        broadcastTime.removeElementAt(i);
                    } else {
                        broadcastTime.setElementAt(new Long(System.currentTimeMillis()), i);
                    }
                    // display only 1 message
                    if (max == 1) {
                        if (broadcastTime.size() > 0) {
                            broadcastTime.removeElementAt(0);
                            broadcastTime.insertElementAt(new Long(System.currentTimeMillis()), 0);
                        }
                    }
                    --size;
                    continue;
                }
                removefinish = false;
            }
            // Checked before rendering, so when max is 0 the result is an empty string.
            if (i >= max) {
                break;
            }
            String temp = addMessageView(i, 0);
            buffer.append(temp);

            if (i < (max - 1)) {
                buffer.append("<br>");
            }

            ++i;

            if (i >= max) {
                break;
            }

        }

        return buffer.toString();
    }


    public static final int CHAT_TEXT_SIZE = Common.TEXT_SIZE_13;

    public static final int PER_ROW_WIDTH = ViewDraw.SCREEN_WIDTH * 290 / 320;
    public static final int CHAT_X = ViewDraw.SCREEN_WIDTH * 15 / 320;

    String channelText = "";
    String name = "";
    String msg = "";
    String chatMsg = "";

    /**
     * Builds one HTML line for element i of the broadcast list when chatChannelType is 0, or of
     * the chat list otherwise; an index outside the list or a null element yields an empty string.
     * The parts go into the instance fields, which each call overwrites.
     */
    public String addMessageView(int i, int chatChannelType) {
        Vector msgs = null;
        if (chatChannelType == 0) {
            msgs = broadcastMessages;
        } else {
            msgs = chatMessages;
        }
        if (i < 0 || i >= msgs.size()) {
            return "";
        }
        ChatMsg mg = (ChatMsg) msgs.elementAt(i);
        StringBuffer buffer = new StringBuffer();
        if (mg == null) {
            return "";
        }
        mg.isShow = true;
        name = mg.name;
        if (name == null) {
            name = "";
        }
        msg = mg.msg;
        if (msg == null) {
            msg = "";
        }
        // Only '<' is escaped, so a literal '<' in the name or text displays as a character rather
        // than starting a tag before Common.stringToHtml converts its own codes.
        msg = msg.replace("<", "&lt;");
        if (name != null) {
            name = name.replace("<", "&lt;");
        }
        int channelId = mg.getChannelType();
        channelText = ChatMsg.getChatDisplayByChannel(channelId, false);

        // drop the leading marker character of the message text
        msg = msg.substring(1);
        msg = Common.stringToHtml(msg, "/a", "/b", true);

        // Result shape: <font color='#C'>[channel]name:</font>text, with C from
        // Common.returnChatColor for the channel, so only the prefix is colored.
        return buffer.append("<font color='#").append(Common.returnChatColor(channelId)).append("'>")
                .append("[")
                .append(channelText)
                .append("]")
                .append(name)
                .append(":</font>")
                .append(msg)
                .toString();
    }

    /**
     * The layout hooks are empty: this view draws and handles nothing itself, and its output is
     * the HTML returned by the refresh methods.
     */
    @Override
    public void logic() {
    }

    @Override
    public void drawLayout(Canvas c, int offsetX, int offsetY, Paint p) {
    }

    @Override
    public void handleKey(int keyCode, int keyAction) {
    }

    @Override
    public void clean() {
    }

    @Override
    public String getActionText() {
        return null;
    }
}
