/*
 * Builds the mail home screen as an absolute layout of rows: three fixed rows (a write-mail header
 * and two contact rows), then the caller's inbox entries. The constructor assembles the row texts
 * and records where title entries fall. init then adds a back button, a centred caption and one
 * 36-unit-tall row per text, scaling every coordinate by SCREEN_WIDTH / 320. Header rows are
 * static, and every other row uses its position as its view id. The shared click listener turns
 * that id into an action code for notifyLayoutAction, and getMailType maps a row position back to
 * a mail type from receiveType.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.alteto.quick.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MailHomePageView extends MMO2LayOut {

    /**
     * Action codes 11 to 20 equal INDEX_START plus a row position, so 11 is INDEX_START +
     * INDEX_CONTACT_PLAYER and 19 is INDEX_START + INDEX_OUTLINE_MAIL.
     */
    public static final int CONTACT_PLAYER = 11;

    public static final int CONTACT_GM = 12;

    public static final int SYSTEM_MAIL = 14;

    public static final int RECHARGE_MAIL = 15;

    public static final int GM_MAIL = 16;

    public static final int PLAYER_MAIL = 17;

    public static final int OUTLINE_MAIL = 19;

    public static final int SYSTEM_BACK_MAIL = 20;

    public static final int WRITE_MAX = 3;

    public static final int INDEX_MAX = 11;

    /**
     * Added to a clickable row's position to form its action code, so row 4 yields 14, which
     * equals SYSTEM_MAIL.
     */
    public static final int INDEX_START = 10;

    public static final int INDEX_E_MAIL_TITLE = 0; // 电子邮件

    public static final int INDEX_CONTACT_PLAYER = 1; // 联系玩家

    public static final int INDEX_CONTACT_SERVICE = 2; // 联系客服

    public static final int INDEX_INBOX_TITLE = 3; // 收件箱

    public static final int INDEX_SYSTEM_INBOX = 4; // 系统邮箱

    public static final int INDEX_CHARGE_INBOX = 5; // 充值邮箱

    public static final int INDEX_SERVICE_INBOX = 6;

    public static final int INDEX_PLAYER_INBOX = 7; // 好友邮箱

    public static final int INDEX_RETURN_BACK_MAIL = 8;

    public static final int INDEX_OUTLINE_MAIL = 9;

    public static final int INDEX_RETURN_MAIL = 10; // 返回邮件

    /**
     * Slot 0 stays 0, and the constructor fills later slots with the valueList position of each
     * input entry whose type is 1.
     */
    private int titleIndex[] = new int[2];

    MailHomePageViewOnClickListener mailHomePageViewOnClickListener = new MailHomePageViewOnClickListener();

    /**
     * Mail types indexed by inbox position, read by getMailType after subtracting
     * INDEX_INBOX_TITLE.
     */
    public int[] receiveType;

    public static final int VIEW_ID_SUBJECT_BG = 0;

    public static final int VIEW_ID_BACK = 20000;

    public String[] valueList;

    class MailHomePageViewOnClickListener implements OnClickListener {
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            int id = v.getId();

            // A click acts only when World.isCanGuideDoNext accepts the view; otherwise the tap is
            // ignored.
            if (World.isCanGuideDoNext(v, null)) {
                if (id == VIEW_ID_BACK) {
                    // Code 2 falls outside the 11 to 20 range produced by rows, so the back action
                    // stays distinct from every list action.
                    notifyLayoutAction(2);
                    return;
                }
                if (valueList == null) {
                    return;
                }
                // Row ids run from 0 to valueList.length - 1, so this range holds every clickable
                // row and excludes VIEW_ID_BACK for any list shorter than 20000.
                if (id >= VIEW_ID_SUBJECT_BG + 0 && id < VIEW_ID_SUBJECT_BG + valueList.length + 0) {
                    // Example: tapping row 7 gives 7 + 10 + 0 = 17, which equals PLAYER_MAIL.
                    int type = v.getId() + INDEX_START + VIEW_ID_SUBJECT_BG;
                    notifyLayoutAction(type);
                }
            }
        }
    }

    /**
     * 根据标题下的索引，取得对应的真实邮件类型
     * 
     * @param nSubIndex 标题下的索引
     * @return 邮件类型
     */
    public int getMailType(int nSubIndex) {
        // Inbox rows start after the three fixed rows. Example: position 4 reads receiveType[1],
        // and position 2 or below returns -1, as does any position past the array.
        nSubIndex -= INDEX_INBOX_TITLE;
        if (nSubIndex >= 0 && nSubIndex < receiveType.length) {
            return receiveType[nSubIndex];
        } else {
            return -1;
        }
    }

    public MailHomePageView(Context context, String[] valueList_, int[] valueType_, int nTitleCount,
            int[] receiveType) {
        super(context, (short) 128);

        // Caller entry i lands at i + INDEX_INBOX_TITLE, so 8 entries give 11 rows, matching
        // INDEX_MAX.
        valueList = new String[valueList_.length + 3];
        valueList[INDEX_E_MAIL_TITLE] = AndroidText.TEXT_WRITE_MAIL;
        valueList[INDEX_CONTACT_PLAYER] = AndroidText.TEXT_CONTACT_PLAYER;
        valueList[INDEX_CONTACT_SERVICE] = AndroidText.TEXT_CONTACT_GM;

        // One slot more than nTitleCount because slot 0 is reserved; valueType_ must be at least
        // as long as valueList_ and mark at most nTitleCount entries with 1.
        titleIndex = new int[nTitleCount + 1];
        titleIndex[0] = 0;

        this.receiveType = receiveType;
        int titleIndex_ = 0;

        for (int i = 0; i < valueList_.length; i++) {
            String text;
            if (valueType_[i] == 1) {
                text = valueList_[i];
                // The pre-increment leaves slot 0 untouched, so a title entry at input 0 is stored
                // in slot 1 as position 3.
                titleIndex[++titleIndex_] = i + INDEX_INBOX_TITLE;
            } else {
                text = valueList_[i];
            }
            valueList[i + INDEX_INBOX_TITLE] = text;
        }
        // init reads valueList, so it has to run after the array is filled.
        init(context);
    }

    public void logic() {

    }

    public void drawLayout(Canvas canvas, int x, int y, Paint paint) {

    }

    public String getActionText() {
        return null;
    }

    public void handleKey(int keyCode, int id) {

    }

    private void init(Context ctx) {
        int i;
        Paint paint = new Paint();

        ViewDraw.initBG(ctx, this);

        // 返回
        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(View.PRESSED_ENABLED_STATE_SET, ctx.getResources().getDrawable(R.drawable.but_8_2));
        stateList.addState(View.ENABLED_STATE_SET, ctx.getResources().getDrawable(R.drawable.but_8_1));
        ImageView imageView = new ImageView(ctx);
        imageView.setImageDrawable(stateList);
        imageView.setId(VIEW_ID_BACK);
        imageView.setOnClickListener(mailHomePageViewOnClickListener);
        // A square back button, 44 units wide, placed at the left edge 3 units from the top; on a
        // 480-pixel-wide screen it is 66 pixels square.
        addView(imageView, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320,
                ViewDraw.SCREEN_WIDTH * 44 / 320, 0, ViewDraw.SCREEN_WIDTH * 3 / 320));

        paint.setTextSize(Common.PAINT_TEXT_SIZE_20);
        // Measured at the same size as the caption, so subtracting half the width centres the
        // caption on SCREEN_HALF_WIDTH.
        int wordLenght = ViewDraw.getTextWidth(AndroidText.TEXT_MAIL_SYSTEM, paint);

        // 邮件中心
        BorderTextView textView = new BorderTextView(ctx, 4, 0x000000, 0xffffff);
        textView.setText(AndroidText.TEXT_MAIL_SYSTEM);
        textView.setTextSize(Common.PAINT_TEXT_SIZE_20);
        addView(textView, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - wordLenght / 2,
                ViewDraw.SCREEN_WIDTH * 13 / 320));

        if (valueList == null)
            return;

        // 邮件列表，标题行不可点击
        int sy = 52;
        for (i = 0; i < valueList.length; i++) {
            // Header rows are picked by the fixed positions 0, 3 and 8, not by the valueType_
            // flags, and get no id or listener.
            if (i == INDEX_E_MAIL_TITLE || i == INDEX_INBOX_TITLE || i == INDEX_RETURN_BACK_MAIL) {
                // 标题背景
                imageView = new ImageView(ctx);
                imageView.setImageResource(R.drawable.list_2_1);
                addView(imageView, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 306 / 320,
                        ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 7 / 320,
                        ViewDraw.SCREEN_WIDTH * sy / 320));
                // 标题图标(邮箱)
                imageView = new ImageView(ctx);
                imageView.setImageResource(R.drawable.icon_7);
                addView(imageView, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 19 / 320,
                        ViewDraw.SCREEN_WIDTH * 16 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320,
                        ViewDraw.SCREEN_WIDTH * (sy + 10) / 320));
                // 标题文本
                BorderTextView titleText = new BorderTextView(ctx, 2, 0xFFF8C8, 0xA50000);
                // Null header texts become empty before display, and the stored entry is replaced
                // as well.
                if (valueList[i] == null) {
                    valueList[i] = "";
                }
                titleText.setText(valueList[i]);
                titleText.setTextSize(Common.PAINT_TEXT_SIZE_16);
                addView(titleText, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 35 / 320,
                        ViewDraw.SCREEN_WIDTH * (sy + 8) / 320));
            } else {
                // 可点击的邮件项背景
                stateList = new StateListDrawable();
                stateList.addState(View.PRESSED_ENABLED_STATE_SET, ctx.getResources().getDrawable(R.drawable.list_2_3));
                stateList.addState(View.ENABLED_STATE_SET, ctx.getResources().getDrawable(R.drawable.list_2_2));
                imageView = new ImageView(ctx);
                imageView.setImageDrawable(stateList);
                // The row position becomes the view id that onClick converts into an action code.
                imageView.setId(VIEW_ID_SUBJECT_BG + i);
                imageView.setOnClickListener(mailHomePageViewOnClickListener);
                addView(imageView, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 306 / 320,
                        ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 7 / 320,
                        ViewDraw.SCREEN_WIDTH * sy / 320));
                // 图标(邮箱)
                imageView = new ImageView(ctx);
                imageView.setImageResource(R.drawable.icon_7);
                addView(imageView, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 19 / 320,
                        ViewDraw.SCREEN_WIDTH * 16 / 320, ViewDraw.SCREEN_WIDTH * 18 / 320,
                        ViewDraw.SCREEN_WIDTH * (sy + 10) / 320));
                // 文字
                ScrollForeverTextView scrollForeverTextView = new ScrollForeverTextView(ctx);
                scrollForeverTextView.setText(valueList[i]);
                scrollForeverTextView.setTextSize(0, Common.TEXT_SIZE_16);
                scrollForeverTextView.setTextColor(Color.rgb(0x3e, 0x21, 0x18));
                scrollForeverTextView.setSingleLine(true);
                scrollForeverTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // A limit of -1 repeats the marquee indefinitely, so labels wider than the
                // 221-unit text area keep scrolling.
                scrollForeverTextView.setMarqueeRepeatLimit(-1);
                addView(scrollForeverTextView, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 221 / 320,
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 43 / 320,
                        ViewDraw.SCREEN_WIDTH * (sy + 8) / 320));
                // 箭头
                imageView = new ImageView(ctx);
                // The arrow sits at x 264 units, to the right of the text area, which ends at 43 +
                // 221 = 264.
                imageView.setImageResource(R.drawable.icon_9);
                addView(imageView, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320,
                        ViewDraw.SCREEN_WIDTH * 21 / 320, ViewDraw.SCREEN_WIDTH * 264 / 320,
                        ViewDraw.SCREEN_WIDTH * (sy + 8) / 320));
            }
            // Applied after both kinds of row, so header and clickable rows share the same 36-unit
            // pitch.
            sy += 36;
        }
    }

    @Override
    public void clean() {

    }
}
