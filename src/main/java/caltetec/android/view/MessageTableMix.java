/*
 * Builds the game's modal dialog panels by hand on an absolute layout, scaling every size from a
 * 320-wide design grid by ViewDraw.SCREEN_WIDTH. The panels are message boxes with a button
 * column, a password prompt, a portrait-side menu, an activity detail panel with reward slots or
 * web text, an item detail popup and consent pages. Static factories pick a constructor, which
 * dims the screen with initBackground and then lays out its panel. Buttons store their label in
 * selectMenuText and call notifyLayoutAction with 1 to confirm, 2 to close, or a jump code, so
 * getActionText is read while that action is handled. Consent answers live in one static array
 * shared by every instance.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.lantenor.empire.utility.RClassReader;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.ActivityData;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MessageTableMix extends MMO2LayOut
{
    /**
     * Action codes the go-to button passes to notifyLayoutAction. Each constant is sent unchanged
     * as its own code, so whoever handles the action compares against these same values; changing
     * one changes what the handler receives.
     */
    public static final int INDEX_PAY = 1;
    public static final int INDEX_TRANSE = 2;
    public static final int INDEX_HOT = 3;
    public static final int INDEX_MERCHANDISE = 4;
    public static final int INDEX_LUCKY_DRAW = 5;
    public static final int INDEX_ASSISTANCE = 6;
    public static final int INDEX_TREASURE = 7;
    public static final int INDEX_FASHION = 8;
    public static final int INDEX_EXCHANGER = 9;
    public static final int INDEX_SOCIAL = 10;
    public static final int INDEX_ARENA = 11;
    public static final int INDEX_TOP_LIST = 12;
    public static final int INDEX_MISSION = 13;
    public static final int INDEX_PLOT_MISSION = 14;
    public static final int INDEX_FB_MISSION = 15;
    public static final int INDEX_ACTIVE_MISSION = 16;
    public static final int INDEX_DAILY_MISSION = 17;
    public static final int INDEX_CAPTURING = 18;
    public static final int INDEX_STUDY_SP = 19;
    public static final int INDEX_BOOK = 20;
    public static final int INDEX_PET_MIX = 21;
    public static final int INDEX_PET_SKILL = 22;
    public static final int INDEX_PLAYER_EQUIP_ITEM = 23;
    /**
     * Sent instead of any INDEX_ code whenever the activity has a positive map id, so the map jump
     * takes priority over the jump id.
     */
    public static final int INDEX_MPA_JUMP = -50000;
    public static final int VIEW_GUILD_OK = 5555;
    /**
     * Given to setId by most constructors, so every dialog built that way carries this same id
     * inside its parent.
     */
    public static final int VIEW_ID_MESSAGETABLEMIX = 888888;
    /**
     * Window sizes on the 320-wide grid, scaled and then truncated by integer division. On a
     * 480-pixel-wide screen 294 becomes 441 and 42 becomes 63; on a 320-wide screen they stay as
     * written.
     */
    public static final int WINDOW_STYLE_WIDTH = (ViewDraw.SCREEN_WIDTH * 294) / 320;
    public static final int WINDOW_STYLE_TITLE_HEIGHT = (ViewDraw.SCREEN_WIDTH * 42) / 320;
    public static final int WINDOW_STYLE_BOTTOM_HEIGHT = (ViewDraw.SCREEN_WIDTH * 22) / 320;
    public static final int WINDOW_STYLE_BODY_HEIGHT = (ViewDraw.SCREEN_WIDTH * 11) / 320;
    private static final int TEXT_HEIGHT = (ViewDraw.SCREEN_WIDTH * 154) / 320;
    private static final int ICON_WIDTH = (ViewDraw.SCREEN_WIDTH * 32) / 320;
    private static final int ICON_HEIGHT = (ViewDraw.SCREEN_WIDTH * 32) / 320;
    /**
     * Consent flags indexed by the AGREEMENT_ constants below. Because the array is static, the
     * answers outlive any one dialog and are shared by every instance, so the accessors give the
     * same result on any MessageTableMix. Building a checkbox set resets its flag to false.
     */
    private static boolean[] isAgreementCheckedOfIndex = new boolean[4];

    ImageView background;
    private ImageView fourIcon;
    private LinearLayout fourItem;
    private TextView fourName;
    private LinearLayout fourQuan;
    /**
     * Assigned only by the activity list view. The JavaScript bridge posts through it and
     * closeItemInfoView works through it, and closeItemInfoView does nothing while it is still
     * null.
     */
    private MessageTableMix instance;
    /**
     * Preview bitmaps keyed by item id. onClick4ShowItemInfoView replaces the map on each call, so
     * it holds at most the bitmap of the item being shown.
     */
    public HashMap<Integer, Bitmap> itemMap;
    Object obj;
    private ImageView oneIcon;
    private LinearLayout oneItem;
    private TextView oneName;
    private LinearLayout oneQuan;
    int tabHeight;
    private ImageView threeIcon;
    private LinearLayout threeItem;
    private TextView threeName;
    private LinearLayout threeQuan;
    private ImageView twoIcon;
    private LinearLayout twoItem;
    private TextView twoName;
    private LinearLayout twoQuan;
    /**
     * Scratch placement reused by every absolute placement in this class. Each addView call takes
     * whatever object was assigned just before it, so a new one must be assigned before each add.
     */
    private AbsoluteLayout.LayoutParams params = null;
    /**
     * Heights of the nine-patch window pieces on the 320 grid. NINE_WINDOW_3_TOP also serves as
     * the title strip height in the placement arithmetic of several panels and buttons.
     */
    final int NINE_WINDOW_3_TOP = (ViewDraw.SCREEN_WIDTH * 42) / 320;
    final int NINE_WINDOW_3_BOTTOM = (ViewDraw.SCREEN_WIDTH * 14) / 320;
    final int NINE_SEPARATOR_H = (ViewDraw.SCREEN_WIDTH * 11) / 320;
    final int NINE_DESCRIPTION_BOX_M = (ViewDraw.SCREEN_WIDTH * 6) / 320;
    final int NINE_BUTTON_H = (ViewDraw.SCREEN_WIDTH * 41) / 320;
    final int NINE_BUTTON_2_TOP = (ViewDraw.SCREEN_WIDTH * 5) / 320;
    final int NINE_BUTTON_2_BOT = (ViewDraw.SCREEN_WIDTH * 6) / 320;
    /**
     * Panel rectangle read only by the consent view. setPosition and setSize must run before the
     * body and title are placed, because both read these four fields.
     */
    public int x = 0;
    public int y = 0;
    public int height = 0;
    public int width = 0;
    private NEXON_AGREEMENT agreementType = null;
    private final int AGREEMENT_TOU_INDEX = 0;
    private final int AGREEMENT_COLLECTION_INDEX = 1;
    private final int AGREEMENT_CONSIGMENT_INDEX = 2;
    private final int AGREEMENT_PROVISION_INDEX = 3;
    private ScrollView mScrollView = null;
    private ImageView listMore = null;
    /**
     * Created during instance setup, so messages run on the thread that built the dialog. The
     * JavaScript bridge posts message 1 with the matched Item here, so the detail popup is built
     * on that thread rather than on the WebView's bridge thread. Other message codes are ignored.
     */
    public Handler addWebViewHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                // A message without an object reaches onClick4ShowItemInfoView as null; that
                // method then returns right after resetting itemMap, so nothing appears.
                Item item = msg.obj != null ? (Item)msg.obj : null;
                onClick4ShowItemInfoView(item);
            }
        }
    };
    /**
     * Overwritten for each block by initAbUi, so once the list is built these fields point into
     * the last block only.
     */
    private LinearLayout topLayout = null;
    private LinearLayout centerLayout = null;
    private View act_topTitle = null;
    ItemShowViewOnClickListener onClickListener = null;
    Bitmap playerMap = null;
    GameSprite previewSprite = null;
    /**
     * Popup views kept so that closeItemInfoView can remove exactly the three views
     * onClick4ShowItemInfoView added to this layout.
     */
    ImageView itembackground = null;
    LinearLayout linearLayoutItemInfo = null;
    ImageView cancelbtn = null;
    /**
     * Label of the last chosen button. It is assigned before notifyLayoutAction(1), so
     * getActionText returns the choice while that action is handled; it stays empty until a
     * labelled button is pressed.
     */
    String selectMenuText = "";
    Context context;
    /**
     * Password field of the password prompt. It stays null for every other dialog kind, so it is
     * read only for that kind.
     */
    public EditText_MMO2 editInfo;
    private LinearLayout body;
    /**
     * Column that the add* methods append buttons to. It exists only after initMessageTableMix or
     * the consent constructor has run; for the other dialog kinds those methods return without
     * adding anything.
     */
    LinearLayout tabLinearLayout;

    /**
     * True only if the terms flag at index 0 was last set by its agree button.
     */
    public boolean isAcceptedFirstAgreement()
    {
        return isAgreementCheckedOfIndex[AGREEMENT_TOU_INDEX]; //0
    }

    /**
     * The provision flag at index 3 takes no part in this check; only the collection and
     * consignment answers must both be agree.
     */
    public boolean isAcceptedSecondAgreement()
    {
        return isAgreementCheckedOfIndex[AGREEMENT_COLLECTION_INDEX]   //1
                && isAgreementCheckedOfIndex[AGREEMENT_CONSIGMENT_INDEX]; //2
    }

    /**
     * Joins the four flags in index order, 1 for agree and 0 for disagree. For example, agreeing
     * to terms, collection and consignment but not provision gives 1110. The length follows the
     * array, so the result is four characters.
     */
    public String getAgreementAcceptanceString()
    {
        String result = "";
        for (int index = 0; index < isAgreementCheckedOfIndex.length; ++index)
        {
            result += isAgreementCheckedOfIndex[index] ? "1" : "0";
        }
        return result;
    }

    /**
     * ONE selects the single terms page; TWO, like any value other than ONE, selects the page with
     * the three data consents.
     */
    public static enum NEXON_AGREEMENT
    {
        ONE,
        TWO
    }

    /**
     * Each factory forwards its arguments to the constructor of the same shape and adds nothing of
     * its own. The getNormalView overloads differ only in the type of the button argument, so a
     * bare null in that place matches more than one of them.
     */
    public static MessageTableMix getNormalView(Context context, short viewId, String title, ActivityData data)
    {
        return new MessageTableMix(context, viewId, title, data);
    }

    public static MessageTableMix getHasEditView(Context context, short viewId, String title, String content, String subContent)
    {
        return new MessageTableMix(context, viewId, title, content, subContent);
    }

    /**
     * iconBt is accepted but not passed on, and the item is always null; the menu is built by
     * initSecretaryTableMix, which has its own close button.
     */
    public static MessageTableMix getSecretaryView(Context context, short viewId, String title,
            String content, int iconBt, String[] texts, int normalImage, int pressedImage, int btnWidth, int btnHeight)
    {
        return new MessageTableMix(context, viewId, title, content, null, texts, normalImage, pressedImage, btnWidth, btnHeight);
    }

    public static MessageTableMix getNormalView(Context context, short viewId, String title,
            String content, int iconBt, String text)
    {
        return new MessageTableMix(context, viewId, title, content, iconBt, null, text);
    }

    public static MessageTableMix getNormalView(Context context, short viewId, String title,
            String content, int iconBt, String[] texts)
    {
        return new MessageTableMix(context, viewId, title, content, iconBt, null, texts);
    }

    public static MessageTableMix getNormalView(Context context, short viewId, String title,
            String content, int iconBt, String[] texts, boolean isCloseBtn)
    {
        return new MessageTableMix(context, viewId, title, content, iconBt, null, texts, isCloseBtn);
    }

    public static MessageTableMix getNormalView(Context context, short viewId, String title,
            String content, int iconBt, View btView)
    {
        return new MessageTableMix(context, viewId, title, content, iconBt, null, btView);
    }

    public static MessageTableMix getNormalView(Context context, short viewId, String title,
            String content, int iconBt, Vector<View> btvec)
    {
        return new MessageTableMix(context, viewId, title, content, iconBt, null, btvec);
    }

    public static MessageTableMix getNormalView(Context context, short viewId, String title,
            String content, int iconBt)
    {
        return new MessageTableMix(context, viewId, title, content, iconBt, null);
    }

    public static MessageTableMix getHasShowView(Context context, short viewId, String title,
            String content, int iconBt, Item equipitem, String text)
    {
        return new MessageTableMix(context, viewId, title, content, iconBt, equipitem, text);
    }

    public static MessageTableMix getHasShowView(Context context, short viewId, String title,
            String content, int iconBt, Item equipitem, String[] texts)
    {
        return new MessageTableMix(context, viewId, title, content, iconBt, equipitem, texts);
    }

    public static MessageTableMix getHasShowView(Context context, short viewId, String title,
            String content, int iconBt, Item equipitem, View btView)
    {
        return new MessageTableMix(context, viewId, title, content, iconBt, equipitem, btView);
    }

    public static MessageTableMix getHasShowView(Context context, short viewId, String title,
            String content, int iconBt, Item equipitem, Vector<View> btvec)
    {
        return new MessageTableMix(context, viewId, title, content, iconBt, equipitem, btvec);
    }

    public static MessageTableMix getHasShowView(Context context, short viewId, String title,
            String content, int iconBt, Item equipitem)
    {
        return new MessageTableMix(context, viewId, title, content, iconBt, equipitem);
    }

    /**
     * Builds a full-screen consent page whose contents depend on type.
     */
    public static MessageTableMix getNEXONAgreementView(Context context, short viewId, NEXON_AGREEMENT type)
    {
        return new MessageTableMix(context, viewId, type);
    }

    /**
     * Shared constructor order: set the id, keep the context, build the panel, then add the close
     * button last so it draws above the panel, because later children draw on top.
     */
    public MessageTableMix(Context context, short viewId, String title, String content, int iconBt, Item equipitem)
    {
        super(context, viewId);
        setId(VIEW_ID_MESSAGETABLEMIX);
        this.context = context;
        initMessageTableMix(context, viewId, title, content, iconBt, equipitem, getBtnHeight(1));
        addCloseButton();
    }

    public MessageTableMix(Context context, short viewId, String title, String content, int iconBt,
            Item equipitem, View btView)
    {
        super(context, viewId);
        setId(VIEW_ID_MESSAGETABLEMIX);
        this.context = context;
        // Reserves two button rows when a button view is given, one otherwise. addBtnView itself
        // returns without adding anything for a null view.
        initMessageTableMix(context, viewId, title, content, iconBt, equipitem,
                getBtnHeight(btView != null ? 2 : 1));
        addBtnView(btView);
        addCloseButton();
    }

    public MessageTableMix(Context context, short viewId, String title,
            String content, int iconBt, Item equipitem, String text)
    {
        super(context, viewId);
        setId(VIEW_ID_MESSAGETABLEMIX);
        this.context = context;
        // One text button plus one reserved row gives two rows; addContentView must follow
        // initMessageTableMix because it needs tabLinearLayout.
        initMessageTableMix(context, viewId, title, content, iconBt, equipitem, getBtnHeight(2));
        addContentView(text);
        addCloseButton();
    }

    public MessageTableMix(Context context, short viewId, String title, String content, int iconBt, Item equipitem, Vector<View> btvec)
    {
        super(context, viewId);
        setId(VIEW_ID_MESSAGETABLEMIX);
        this.context = context;
        // Row count is the number of non-null views plus one, capped at three by getBtnHeight; for
        // example two buttons give three rows, and five buttons also give three.
        initMessageTableMix(context, viewId, title, content, iconBt, equipitem, getBtnHeight(getBtnNum(btvec) + 1));
        addContentView(btvec);
        addCloseButton();
    }

    public MessageTableMix(Context context, short viewId, String title, String content, int iconBt, Item equipitem, String[] texts)
    {
        super(context, viewId);
        setId(VIEW_ID_MESSAGETABLEMIX);
        this.context = context;
        // A null array counts as zero texts, so one row is reserved; two texts give three rows,
        // and any longer array is capped at three.
        initMessageTableMix(context, viewId, title, content, iconBt, equipitem,
                getBtnHeight((texts != null ? texts.length : 0) + 1));
        addContentView(texts);
        addCloseButton();
    }

    public MessageTableMix(Context context, short viewId, String title, String content, int iconBt, Item equipitem, String[] texts, boolean isCloseBtn)
    {
        super(context, viewId);
        setId(VIEW_ID_MESSAGETABLEMIX);
        this.context = context;
        // Same as the text-array constructor except that the close button is optional; mode 3 is
        // the same cap the one-argument getBtnHeight applies.
        initMessageTableMix(context, viewId, title, content, iconBt, equipitem,
                getBtnHeight((texts != null ? texts.length : 0) + 1, 3));
        addContentView(texts);

        // Without the close button the dialog can only be left through its text buttons, each of
        // which reports action 1 with its label.
        if (isCloseBtn)
            addCloseButton();
    }

    /**
     * Password input window: content text, a password field, a second text and OK / close buttons.
     */
    public MessageTableMix(Context context, short viewId, String title, String content, String subContent)
    {
        super(context, viewId);
        this.context = context;

        // On a 320-wide screen: panel 294 wide, field 27 high, text column 230 wide, padding 6,
        // inner_top 7, 30 between field and second text, hspacing 13.
        int panel_width = ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH * 26) / 320;
        int edit_height = (ViewDraw.SCREEN_WIDTH * 27) / 320;
        int text_width = ViewDraw.SCREEN_WIDTH - (ViewDraw.SCREEN_WIDTH * 90) / 320;
        int padding = (ViewDraw.SCREEN_WIDTH * 6) / 320;
        int inner_top = (ViewDraw.SCREEN_WIDTH * 7) / 320;
        int interline = (ViewDraw.SCREEN_WIDTH * 30) / 320;
        int hspacing = (ViewDraw.SCREEN_WIDTH * 13) / 320;
        int textarea_height$ = ViewDraw.SCREEN_HALF_HEIGHT;

        Paint paint = new Paint();
        paint.setTextSize(Common.PAINT_TEXT_SIZE_14);
        TextView_MMO2 contentView = new TextView_MMO2(this.context);
        contentView.setTextSize(Common.TEXT_SIZE_14);
        contentView.setTextColor(Color.rgb(45, 39, 15));
        contentView.setText(Common.returnColorString(content));
        TextView_MMO2 subContentView = new TextView_MMO2(this.context);
        subContentView.setTextSize(Common.TEXT_SIZE_14);
        subContentView.setTextColor(Color.rgb(45, 39, 15));
        subContentView.setText(Common.returnColorString(subContent));

        // Estimates the text area as the line count of both texts together times the line height,
        // plus the gaps above and below. It is then capped at half the screen height, so longer
        // text scrolls inside the ScrollView instead of growing the panel.
        int textarea_real_height$ = getStringNum(contentView.getText().toString() + subContentView.getText().toString(), paint)
                * contentView.getLineHeight() + interline * 2 + inner_top * 2 + NINE_DESCRIPTION_BOX_M * 2;
        if (textarea_real_height$ <= textarea_height$)
            textarea_height$ = textarea_real_height$;
        // Room for two stacked buttons, OK and close.
        int btn_height = NINE_BUTTON_H * 2 + 0;

        initBackground(this.context);
        int panel_left = ViewDraw.SCREEN_HALF_WIDTH - panel_width / 2;
        // The total height is used only to centre the panel vertically and to place the title near
        // its top.
        int panel_height = NINE_WINDOW_3_TOP + textarea_height$ + NINE_SEPARATOR_H + btn_height + NINE_WINDOW_3_BOTTOM;

        LinearLayout layoutTop = new LinearLayout(this.context);
        layoutTop.setBackgroundResource(RClassReader.drawable.nine_window_3);
        layoutTop.setOrientation(LinearLayout.VERTICAL);
        // WRAP_CONTENT height lets the column grow to fit its children; panel_height only sets the
        // top offset, which centres the column on the screen.
        this.params = new AbsoluteLayout.LayoutParams(panel_width, ViewGroup.LayoutParams.WRAP_CONTENT, panel_left,
                ViewDraw.SCREEN_HALF_HEIGHT - panel_height / 2);
        addView(layoutTop, this.params);

        paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
        TextView titleView = new TextView(this.context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_18);
        titleView.setSingleLine(true);
        titleView.setTextColor(ViewDraw.getARGB(0x291408));
        if (title == null)
            title = "";
        int title_width$ = ViewDraw.getTextWidth(title, paint);
        int title_height$ = ViewDraw.getTextHeight(title, paint);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setText(Html.fromHtml("<b>" + title + "</b>"));
        // The title sits directly on this layout, not in the column, and is centred horizontally
        // from its measured width. Its y is the screen middle less half of panel_height minus the
        // title height, which puts it half a title height below the panel's top edge.
        this.params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewDraw.SCREEN_HALF_WIDTH - title_width$ / 2, ViewDraw.SCREEN_HALF_HEIGHT - (panel_height - title_height$) / 2);
        addView(titleView, this.params);

        ScrollView scrollView = new ScrollView(this.context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setBackgroundResource(RClassReader.drawable.nine_description_box);
        AbsoluteLayout contentLayout = new AbsoluteLayout(this.context);
        scrollView.addView(contentLayout);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, textarea_height$);
        scrollParams.setMargins(padding, inner_top, inner_top, inner_top);
        layoutTop.addView(scrollView, scrollParams);
        // The content text is placed at hspacing inside the scroll content; the field and the
        // second text are placed below it from measured line counts, not by a linear layout.
        this.params = new AbsoluteLayout.LayoutParams(text_width, ViewGroup.LayoutParams.WRAP_CONTENT, hspacing, 0);
        contentLayout.addView(contentView, this.params);

        // Input is capped at ten characters and shown masked; the entered value is read through
        // the public editInfo field.
        InputFilter[] filters = { new InputFilter.LengthFilter(10) };
        editInfo = new EditText_MMO2(this.context);
        editInfo.setBackgroundResource(RClassReader.drawable.input_pw);
        editInfo.setPadding((ViewDraw.SCREEN_WIDTH * 2) / 320, (ViewDraw.SCREEN_WIDTH * 2) / 320,
                (ViewDraw.SCREEN_WIDTH * 2) / 320, (ViewDraw.SCREEN_WIDTH * 2) / 320);
        editInfo.setSingleLine();
        editInfo.setTransformationMethod(new PasswordTransformationMethod());
        editInfo.setFilters(filters);
        // The field top is inner_top plus the content's estimated line count times its line
        // height; for example 3 lines of 17 pixels plus 7 gives 58. The second text starts
        // interline pixels below that.
        int edit_top = inner_top + getStringNum(contentView.getText().toString(), paint) * contentView.getLineHeight();
        this.params = new AbsoluteLayout.LayoutParams(text_width, edit_height, hspacing, edit_top);
        contentLayout.addView(editInfo, this.params);
        this.params = new AbsoluteLayout.LayoutParams(text_width, ViewGroup.LayoutParams.WRAP_CONTENT, hspacing, edit_top + interline);
        contentLayout.addView(subContentView, this.params);

        ImageView separator = new ImageView(this.context);
        separator.setBackgroundResource(RClassReader.drawable.nine_separator_1);
        layoutTop.addView(separator, new LinearLayout.LayoutParams(-1, -2));

        StateListDrawable okStates = new StateListDrawable();
        okStates.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.button_daily_2));
        okStates.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.button_daily_1));
        Button okButton = new Button(this.context);
        okButton.setText(Common.getText(RClassReader.string.CMD_OK));
        okButton.setTextColor(Color.BLACK);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
        okButton.setBackgroundDrawable(okStates);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Action 1 tells the caller to read editInfo. The close button below sends 2, but
                // only when World.isCanGuideDoNext lets the tap through; this OK button has no
                // such check.
                notifyLayoutAction(1);
            }
        });
        layoutTop.addView(okButton, new LinearLayout.LayoutParams(-1, -2));

        StateListDrawable closeStates = new StateListDrawable();
        closeStates.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.button_daily_2));
        closeStates.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.button_daily_1));
        Button closeButton = new Button(this.context);
        closeButton.setText(Common.getText(RClassReader.string.CLOSE));
        closeButton.setTextColor(Color.BLACK);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
        closeButton.setBackgroundDrawable(closeStates);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (!World.isCanGuideDoNext(v, null))
                    return;
                notifyLayoutAction(2);
            }
        });
        layoutTop.addView(closeButton, new LinearLayout.LayoutParams(-1, -2));
    }

    public MessageTableMix(Context context, short viewId, String title, String content, Item equipitem, String[] texts, int normalImage, int pressedImage,
            int buttonWidth, int buttonHeight)
    {
        super(context, viewId);
        setId(VIEW_ID_MESSAGETABLEMIX);
        this.context = context;
        // Buttons in this menu report action 1 with their label in selectMenuText, and the menu's
        // own close button reports 2; the add* methods do nothing here because tabLinearLayout is
        // never created.
        initSecretaryTableMix(context, viewId, title, content, equipitem, getBtnHeight(2), texts, null, normalImage, pressedImage, buttonWidth, buttonHeight);
    }

    public MessageTableMix(Context context, short viewId, String title, ActivityData data)
    {
        super(context, viewId);
        setId(VIEW_ID_MESSAGETABLEMIX);
        this.context = context;
        // The go-to button is added only when the activity names a non-zero jump id or a positive
        // map id; the back button is always added.
        initMessageTableMixListView(context, viewId, title, data);
        if (data.jumpID != 0 || data.mapID > 0)
        {
            addGoToButton(data.jumpID, data.mapID);
        }
        addBackButton();
    }

    public MessageTableMix(Context context, short viewId, NEXON_AGREEMENT type)
    {
        super(context, viewId);
        setId(VIEW_ID_MESSAGETABLEMIX);
        this.context = context;
        this.agreementType = type;

        // Fills the whole screen. This must come before the body and title are placed, because
        // both read x, y, width and height.
        setPosition(0, 0);
        setSize(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT);

        // The dimming layer is added first, so the body added next draws over it.
        initBackground(this.context);

        this.body = new LinearLayout(this.context);
        this.body.setBackgroundResource(RClassReader.drawable.nine_window_3);
        this.body.setOrientation(LinearLayout.VERTICAL);
        this.params = new AbsoluteLayout.LayoutParams(this.width, this.height, this.x, this.y);
        addView(this.body, this.params);

        setTitle(Common.getText(RClassReader.string.NEXON_AGREEMENT_AGREEMENT_TITLE));

        ScrollView scrollView = new ScrollView(this.context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(true);
        // The scroll area is the inner height minus one button row, leaving room for the OK row
        // under the separator; on a 320 by 480 screen that is 480 - 42 - 14 - 41 = 383.
        this.body.addView(scrollView, ViewGroup.LayoutParams.FILL_PARENT, getInnerHeight() - getBtnHeight(1));

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // This padding is in raw pixels, unlike the scaled sizes used elsewhere in the class.
        linearLayout.setPadding(20, 10, 20, 10);
        scrollView.addView(linearLayout);

        // ONE shows the terms with one checkbox set for flag 0; any other type shows collection,
        // consignment and provision with flags 1, 2 and 3. Only the flags of the sets shown here
        // are reset to false.
        if (this.agreementType == NEXON_AGREEMENT.ONE)
        {
            TextView textView = new TextView(context);
            textView.setTextSize(18.0f);
            textView.setTextColor(Color.BLACK);
            textView.getPaint().setFakeBoldText(true);
            textView.setText(Common.getText(RClassReader.string.NEXON_AGREEMENT_TOU_TITLE));
            textView.setPadding(0, 0, 0, 40);
            linearLayout.addView(textView);

            TextView textView2 = new TextView(this.context);
            textView2.setTextSize(13.0f);
            textView2.setTextColor(Color.BLACK);
            textView2.setText(Common.getText(RClassReader.string.NEXON_AGREEMENT_TOU_DESC));
            textView2.setPadding(0, 0, 0, 30);
            linearLayout.addView(textView2);

            TextView textView3 = new TextView(this.context);
            textView3.setTextSize(12.0f);
            textView3.setTextColor(Color.BLACK);
            textView3.setText(Common.getText(RClassReader.string.NEXON_AGREEMENT_TOU_CONTENT_1));
            linearLayout.addView(textView3);

            TextView textView4 = new TextView(this.context);
            textView4.setTextSize(12.0f);
            textView4.setTextColor(Color.BLACK);
            textView4.setText(Common.getText(RClassReader.string.NEXON_AGREEMENT_TOU_CONTENT_2));
            textView4.setPadding(0, 0, 0, 20);
            linearLayout.addView(textView4);

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.addView(layoutOfAgreementCheckBoxSet(AGREEMENT_TOU_INDEX), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.addView(layout);
        }
        else
        {
            TextView textView = new TextView(context);
            textView.setTextSize(18.0f);
            textView.setTextColor(Color.BLACK);
            textView.getPaint().setFakeBoldText(true);
            textView.setText(Common.getText(RClassReader.string.NEXON_AGREEMENT_COLLECTION_TITLE));
            textView.setPadding(0, 0, 0, 40);
            linearLayout.addView(textView);

            TextView textView2 = new TextView(this.context);
            textView2.setTextSize(13.0f);
            textView2.setTextColor(Color.BLACK);
            textView2.setText(Common.getText(RClassReader.string.NEXON_AGREEMENT_COLLECTION_DESC));
            textView2.setPadding(0, 0, 0, 30);
            linearLayout.addView(textView2);

            TextView textView3 = new TextView(this.context);
            textView3.setTextSize(12.0f);
            textView3.setTextColor(Color.BLACK);
            textView3.setText(Common.getText(RClassReader.string.NEXON_AGREEMENT_COLLECTION_CONTENT));
            linearLayout.addView(textView3);

            // An empty TextView with bottom padding acts only as a vertical spacer before the
            // checkbox row.
            TextView textView4 = new TextView(this.context);
            textView4.setPadding(0, 0, 0, 20);
            linearLayout.addView(textView4);

            LinearLayout layout1 = new LinearLayout(context);
            layout1.setOrientation(LinearLayout.VERTICAL);
            layout1.setGravity(Gravity.CENTER_HORIZONTAL);
            layout1.addView(layoutOfAgreementCheckBoxSet(AGREEMENT_COLLECTION_INDEX), //1
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout1.setPadding(0, 0, 0, 40);
            linearLayout.addView(layout1);

            TextView textView5 = new TextView(this.context);
            textView5.setTextSize(12.0f);
            textView5.setTextColor(Color.BLACK);
            textView5.setText(Common.getText(RClassReader.string.NEXON_AGREEMENT_CONSIGMENT_CONTENT));
            linearLayout.addView(textView5);

            TextView textView6 = new TextView(this.context);
            textView6.setPadding(0, 0, 0, 20);
            linearLayout.addView(textView6);

            LinearLayout layout2 = new LinearLayout(context);
            layout2.setOrientation(LinearLayout.VERTICAL);
            layout2.setGravity(Gravity.CENTER_HORIZONTAL);
            layout2.addView(layoutOfAgreementCheckBoxSet(AGREEMENT_CONSIGMENT_INDEX), //2
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout2.setPadding(0, 0, 0, 40);
            linearLayout.addView(layout2);

            TextView textView7 = new TextView(this.context);
            textView7.setTextSize(12.0f);
            textView7.setTextColor(Color.BLACK);
            textView7.setText(Common.getText(RClassReader.string.NEXON_AGREEMENT_PROVISION_CONTENT));
            linearLayout.addView(textView7);

            TextView textView8 = new TextView(this.context);
            textView8.setPadding(0, 0, 0, 20);
            linearLayout.addView(textView8);

            LinearLayout layout3 = new LinearLayout(context);
            layout3.setOrientation(LinearLayout.VERTICAL);
            layout3.setGravity(Gravity.CENTER_HORIZONTAL);
            layout3.addView(layoutOfAgreementCheckBoxSet(AGREEMENT_PROVISION_INDEX), //3
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.addView(layout3);
        }

        ImageView imageView = new ImageView(this.context);
        imageView.setBackgroundResource(RClassReader.drawable.nine_separator_1);
        this.body.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView2 = new ScrollView(this.context);
        scrollView2.setHorizontalScrollBarEnabled(false);
        scrollView2.setVerticalScrollBarEnabled(false);
        this.tabLinearLayout = new LinearLayout(this.context);
        this.tabLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // The button column gets exactly one row of height, which the OK button added by
        // addContentView then fills.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, getBtnHeight(1));
        scrollView2.addView(this.tabLinearLayout, params2);
        this.body.addView(scrollView2, params2);
        // Must run after tabLinearLayout is assigned above, or addContentView returns without
        // adding the OK button. That button reports action 1, but only when World.isCanGuideDoNext
        // allows the tap.
        addContentView(AndroidText.TEXT_OK);
    }

    public void setPosition(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    /**
     * Places a bold single-line title centred across the full panel width, in a strip
     * NINE_WINDOW_3_TOP high at the panel's top-left. It is added to this layout rather than to
     * body, so it draws over the window frame.
     */
    private void setTitle(String title)
    {
        TextView textView = new TextView(this.context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_18);
        textView.setSingleLine(true);
        textView.setTextColor(ViewDraw.getARGB(0x291408));
        textView.setGravity(Gravity.CENTER);
        if (title == null) title = "";
        textView.setText(title);
        textView.getPaint().setFakeBoldText(true);
        this.params = new AbsoluteLayout.LayoutParams(this.width, NINE_WINDOW_3_TOP, this.x, this.y);
        addView(textView, this.params);
    }

    /**
     * Height left between the window's top strip and its bottom edge; on a 320-wide, 480-high
     * screen that is 480 - 42 - 14 = 424.
     */
    private int getInnerHeight()
    {
        return (this.height - NINE_WINDOW_3_TOP) - NINE_WINDOW_3_BOTTOM;
    }

    /**
     * Builds an agree and disagree pair for one consent flag. Each image gets its own
     * StateListDrawable, because a drawable holds a single state at a time and a shared one would
     * make both images look alike. Tapping either image writes the flag and flips both selected
     * states. The pair starts on disagree with the flag cleared, so rebuilding the page discards
     * earlier answers.
     */
    private LinearLayout layoutOfAgreementCheckBoxSet(final int agreementIndex)
    {
        LinearLayout llayout = new LinearLayout(this.context);
        llayout.setOrientation(LinearLayout.HORIZONTAL);
        llayout.setGravity(Gravity.CENTER_VERTICAL);

        final ImageView radioButtonAgree = new ImageView(this.context);
        final ImageView radioButtonDisagree = new ImageView(this.context);

        StateListDrawable sd = new StateListDrawable();
        sd.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(RClassReader.drawable.choice_s_1));
        sd.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.choice_s_2));

        radioButtonAgree.setImageDrawable(sd);
        radioButtonAgree.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                // agreementIndex is final so the listener can capture it; each pair writes only
                // its own slot of the shared array.
                isAgreementCheckedOfIndex[agreementIndex] = true;
                Common.play(1, 0);
                radioButtonAgree.setSelected(true);
                radioButtonDisagree.setSelected(false);
            }
        });
        llayout.addView(radioButtonAgree);

        TextView textAgree = new TextView(this.context);
        textAgree.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
        textAgree.setTextColor(Color.BLACK);
        textAgree.setText(Common.getText(RClassReader.string.AGREE));
        textAgree.getPaint().setFakeBoldText(true);
        textAgree.setPadding(0, 0, 50, 0);
        llayout.addView(textAgree);

        StateListDrawable sd2 = new StateListDrawable();
        sd2.addState(View.ENABLED_SELECTED_STATE_SET, getResources().getDrawable(RClassReader.drawable.choice_s_1));
        sd2.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.choice_s_2));

        radioButtonDisagree.setImageDrawable(sd2);
        radioButtonDisagree.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                isAgreementCheckedOfIndex[agreementIndex] = false;
                Common.play(1, 0);
                radioButtonAgree.setSelected(false);
                radioButtonDisagree.setSelected(true);
            }
        });
        // The default answer is disagree; the flag is written here too, not only by the click
        // handlers.
        radioButtonDisagree.setSelected(true);
        isAgreementCheckedOfIndex[agreementIndex] = false;
        llayout.addView(radioButtonDisagree);

        TextView textDisagree = new TextView(this.context);
        textDisagree.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
        textDisagree.setTextColor(Color.BLACK);
        textDisagree.setText(Common.getText(RClassReader.string.DISAGREE));
        textDisagree.getPaint().setFakeBoldText(true);
        llayout.addView(textDisagree);

        return llayout;
    }

    /**
     * Lays out a fixed panel 250 by 267 grid units with a portrait on the left and content,
     * buttons and a close button on the right. Sizes come from fixed grid values, not from the
     * length of the text.
     */
    private void initSecretaryTableMix(Context context, short viewId, String title, String content, Item equipitem, int btnAreaHeight,
            String[] texts, GameSprite sprite, int normalImage, int pressedImage, int buttonWidth, int buttonHeight)
    {
        int btnNum = (texts != null && texts.length > 0) ? texts.length : 0;
        int panel_width = (ViewDraw.SCREEN_WIDTH * 250) / 320;
        int panel_height = (ViewDraw.SCREEN_WIDTH * 267) / 320;
        initBackground(context);

        // dialog window
        LinearLayout layoutTop = new LinearLayout(this.context);
        layoutTop.setBackgroundResource(RClassReader.drawable.bg_41);
        layoutTop.setOrientation(LinearLayout.VERTICAL);
        // Centred on the screen; on a 320 by 480 screen the panel is 250 by 267 at (35, 106).
        this.params = new AbsoluteLayout.LayoutParams(panel_width, panel_height, (ViewDraw.SCREEN_WIDTH - panel_width) / 2,
                (ViewDraw.SCREEN_HEIGHT - panel_height) / 2);
        addView(layoutTop, this.params);

        BorderTextView titleView = new BorderTextView(this.context, 3, 0, 0xFFFF00);
        titleView.setText(title);
        titleView.setTextSize(Common.PAINT_TEXT_SIZE_16);
        Paint paint = new Paint();
        paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
        // The title box is 100 by 20 units, 135 units in from the panel's left; with the panel at
        // 35 it starts at 170, just past the 168-unit-wide portrait.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams((ViewDraw.SCREEN_WIDTH * 100) / 320,
                (ViewDraw.SCREEN_WIDTH * 20) / 320);
        titleParams.setMargins((ViewDraw.SCREEN_WIDTH * 135) / 320, (ViewDraw.SCREEN_WIDTH * 10) / 320, 0, 0);
        layoutTop.addView(titleView, titleParams);

        // close button
        Button_MMO2 closeButton = new Button_MMO2(this.context);
        StateListDrawable closeStates = new StateListDrawable();
        closeStates.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_xzs_4));
        closeStates.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_xzs_3));
        closeButton.setBackgroundDrawable(closeStates);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (!World.isCanGuideDoNext(v, null))
                    return;
                notifyLayoutAction(2);
            }
        });
        // Pinned to the panel's top-right corner: x is the panel's left plus its width minus the
        // 40-unit button width, and y is the panel's top.
        this.params = new AbsoluteLayout.LayoutParams((ViewDraw.SCREEN_WIDTH * 40) / 320, (ViewDraw.SCREEN_WIDTH * 25) / 320,
                (ViewDraw.SCREEN_WIDTH - panel_width) / 2 + panel_width - (ViewDraw.SCREEN_WIDTH * 40) / 320,
                (ViewDraw.SCREEN_HEIGHT - panel_height) / 2);
        addView(closeButton, this.params);

        ScrollView contentScroll = new ScrollView(this.context);
        contentScroll.setHorizontalScrollBarEnabled(false);
        contentScroll.setVerticalScrollBarEnabled(false);
        contentScroll.setBackgroundResource(RClassReader.drawable.bg_42);
        // dialog content
        LinearLayout contentLayout = new LinearLayout(this.context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // arrow hinting that the content can be scrolled
        final ImageView pullTips = new ImageView(this.context);
        pullTips.setBackgroundResource(RClassReader.drawable.ipad_icon_bg_17_2);
        this.params = new AbsoluteLayout.LayoutParams((ViewDraw.SCREEN_WIDTH * 20) / 320, (ViewDraw.SCREEN_WIDTH * 25) / 320,
                (ViewDraw.SCREEN_WIDTH - panel_width) / 2 + panel_width - (ViewDraw.SCREEN_WIDTH * 27) / 320,
                (ViewDraw.SCREEN_HEIGHT - panel_height) / 2 - (ViewDraw.SCREEN_WIDTH * 25) / 320 + (ViewDraw.SCREEN_WIDTH * 160) / 320);
        // The scroll hint is added only when the parsed content is over 42 characters and texts is
        // non-null; with texts the text area is also shorter, 130 instead of 220 grid units.
        if (Html.fromHtml(content).length() > 42 && texts != null)
            addView(pullTips, this.params);
        contentScroll.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                // On each drag the hint is hidden once the visible bottom reaches the content's
                // measured height and shown again otherwise; returning false lets the ScrollView
                // keep scrolling normally.
                if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    View child = ((ScrollView)v).getChildAt(0);
                    if (pullTips != null)
                    {
                        if (child.getMeasuredHeight() <= v.getScrollY() + v.getHeight())
                            pullTips.setVisibility(View.INVISIBLE);
                        else
                            pullTips.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        });

        TextView contentView = new TextView(context);
        contentView.setText(Html.fromHtml(content));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
        contentView.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-2, -2);
        contentParams.setMargins((ViewDraw.SCREEN_WIDTH * 15) / 320, (ViewDraw.SCREEN_WIDTH * 10) / 320,
                (ViewDraw.SCREEN_WIDTH * 10) / 320, (ViewDraw.SCREEN_WIDTH * 10) / 320);
        contentLayout.addView(contentView, contentParams);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.setMargins((ViewDraw.SCREEN_WIDTH * 10) / 320, (ViewDraw.SCREEN_WIDTH * 10) / 320,
                (ViewDraw.SCREEN_WIDTH * 10) / 320, (ViewDraw.SCREEN_WIDTH * 10) / 320);
        contentScroll.addView(contentLayout, layoutParams);

        // Without buttons the text takes most of the panel's height; with them it leaves room for
        // the button column below.
        int scroll_height = texts == null ? (ViewDraw.SCREEN_WIDTH * 220) / 320 : (ViewDraw.SCREEN_WIDTH * 130) / 320;
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, scroll_height);
        scrollParams.setMargins((ViewDraw.SCREEN_WIDTH * 95) / 320, (ViewDraw.SCREEN_WIDTH * 0) / 320,
                (ViewDraw.SCREEN_WIDTH * 10) / 320, (ViewDraw.SCREEN_WIDTH * 10) / 320);
        layoutTop.addView(contentScroll, scrollParams);

        ScrollView scrollView = new ScrollView(this.context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        LinearLayout btnLayout = new LinearLayout(this.context);
        btnLayout.setOrientation(LinearLayout.VERTICAL);
        // Buttons are always built at 143 by 36 grid units, whatever buttonWidth and buttonHeight
        // were given to the constructor.
        if (texts != null && texts.length > 0)
            inittablebtn(context, btnLayout, texts, btnNum, normalImage, pressedImage, (ViewDraw.SCREEN_WIDTH * 143) / 320,
                    (ViewDraw.SCREEN_WIDTH * 36) / 320);
        scrollView.addView(btnLayout);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(-1, -1);
        btnParams.setMargins((ViewDraw.SCREEN_WIDTH * 95) / 320, (ViewDraw.SCREEN_WIDTH * 0) / 320, 0,
                (ViewDraw.SCREEN_WIDTH * 10) / 320);
        layoutTop.addView(scrollView, btnParams);

        // secretary picture
        ImageView secretaryImage = new ImageView(this.context);
        secretaryImage.setBackgroundResource(RClassReader.drawable.bg_40);
        // The portrait is 168 by 283 units at the left edge of the screen and starts 20 units
        // above the panel, so it overhangs the panel's top.
        this.params = new AbsoluteLayout.LayoutParams((ViewDraw.SCREEN_WIDTH * 168) / 320, (ViewDraw.SCREEN_WIDTH * 283) / 320,
                (ViewDraw.SCREEN_WIDTH * 0) / 320, (ViewDraw.SCREEN_HEIGHT - panel_height) / 2 - (ViewDraw.SCREEN_WIDTH * 20) / 320);
        addView(secretaryImage, this.params);
    }

    /**
     * Adds bagNum buttons for the first bagNum labels, so bagNum must not exceed baginfo.length.
     * Labels whose parsed text is over 14 characters become an image with a marquee text pulled up
     * over it; shorter ones become a Button_MMO2 with centred text. Each gets its loop index as
     * id. A tap the guide allows stores the label in selectMenuText and reports action 1.
     */
    public void inittablebtn(Context context, LinearLayout layout, String[] baginfo, int bagNum, int normalImage, int pressedImage,
            int buttonWidth, int buttonHeight)
    {
        for (int i = 0; i < bagNum; i++)
        {
            String str = Common.returnColorString(baginfo[i]);
            // Length is measured on the parsed text, so tags and colour markup do not count toward
            // the 14-character limit.
            if (Html.fromHtml(str).length() > 14)
            {
                // long texts scroll over the button image
                LinearLayout layout1 = new LinearLayout(context);
                layout1.setOrientation(LinearLayout.VERTICAL);
                ImageView iconImage = new ImageView(context);
                StateListDrawable states = new StateListDrawable();
                states.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(pressedImage));
                states.addState(View.ENABLED_STATE_SET, getResources().getDrawable(normalImage));
                iconImage.setBackgroundDrawable(states);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
                layoutParams.setMargins((ViewDraw.SCREEN_WIDTH * 0) / 320, (ViewDraw.SCREEN_WIDTH * 0) / 320,
                        (ViewDraw.SCREEN_WIDTH * 0) / 320, 0);
                layout1.addView(iconImage, layoutParams);

                AutoScrollTextView ag_textview = new AutoScrollTextView(context);
                ag_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
                ag_textview.setTextColor(Color.WHITE);
                ag_textview.setSingleLine();
                ag_textview.setFocusable(true);
                ag_textview.setText(Html.fromHtml(str));
                ag_textview.setSpeed(2.5f);
                ag_textview.init(ViewDraw.SCREEN_WIDTH * 100 / 320);
                ag_textview.startScroll();
                ag_textview.setId(i);

                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 240 / 320,
                        buttonHeight);
                // The negative top margin of 30 units lifts the text onto the image above it in
                // the vertical column, so the two overlap.
                layoutParams1.setMargins(ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * (-30) / 320,
                        ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
                layout1.addView(ag_textview, layoutParams1);

                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 276 / 320,
                        buttonHeight);
                layoutParams2.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320,
                        ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
                layout1.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View arg0)
                    {
                        if (!World.isCanGuideDoNext(arg0, null)) return;
                        // the scrolling text is the second child, after the button image
                        AutoScrollTextView tview = (AutoScrollTextView)((LinearLayout)arg0).getChildAt(1);
                        selectMenuText = tview.getText().toString();
                        notifyLayoutAction(1);
                    }
                });

                layout.addView(layout1, layoutParams2);
            }
            else
            {
                Paint paint = new Paint();
                Button_MMO2 button = new Button_MMO2(context);
                paint.setTextSize(Common.PAINT_TEXT_SIZE_16);

                int textwidth = ViewDraw.getTextWidth(str, paint);
                int textviewheigth = ViewDraw.getTextHeight(str, paint);
                // The text x centres it horizontally; for example, a button 143 wide with text 60
                // wide gives 41. The y is the text height plus the button height, halved, less 2
                // units; for example (16 + 36) / 2 - 2 = 24.
                button.addViewText((buttonWidth - textwidth) / 2,
                        (textviewheigth + buttonHeight) / 2 - ViewDraw.SCREEN_WIDTH * 2 / 320, " "
                                + Html.fromHtml(str), 1, 2, 0, 0xffffff, ViewDraw.SCREEN_WIDTH * 16 / 320, true);
                button.setId(i);

                button.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View arg0)
                    {
                        if (!World.isCanGuideDoNext(arg0, null))
                            return;
                        Button_MMO2 bt = (Button_MMO2)arg0;
                        selectMenuText = bt.returnText().toString();
                        notifyLayoutAction(1);
                    }
                });
                StateListDrawable states = new StateListDrawable();
                states.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(pressedImage));
                states.addState(View.ENABLED_STATE_SET, getResources().getDrawable(normalImage));
                button.setBackgroundDrawable(states);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
                layoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320,
                        ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
                layout.addView(button, layoutParams);
            }
        }
    }

    /**
     * Builds the standard message panel: a content band with an optional icon on the left, an
     * optional item preview on the right and the scrolling content between them, followed by an
     * empty button column, tabLinearLayout, that the constructors fill afterwards.
     */
    private void initMessageTableMix(Context context, short viewId, String title,
            String content, int iconBt, Item equipitem, int btnHeight)
    {
        // On a 320-wide screen: panel 294, padding 6, inner_top 7, hspacing 13, title strip 42.
        int panel_width = ViewDraw.SCREEN_WIDTH - (26 * ViewDraw.SCREEN_WIDTH) / 320;
        int padding = (6 * ViewDraw.SCREEN_WIDTH) / 320;
        int inner_top = (7 * ViewDraw.SCREEN_WIDTH) / 320;
        int hspacing = (13 * ViewDraw.SCREEN_WIDTH) / 320;
        int titleHeight = NINE_WINDOW_3_TOP;
        int textarea_height$ = ViewDraw.SCREEN_HALF_HEIGHT - (60 * ViewDraw.SCREEN_WIDTH) / 320;

        Paint paint = new Paint();
        TextView_MMO2 textview = new TextView_MMO2(this.context);
        String tmp_content = TextView_MMO2.returnColorString(content);
        textview.setText(tmp_content);
        textview.setTextSize(Common.TEXT_SIZE_16);

        int textview_width$;
        if (equipitem == null)
        {
            paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
            // Without an item the text column spans the panel less padding and spacing on both
            // sides, 294 - (12 + 26) = 256 on a 320-wide screen; with an item it is set to 0 and
            // not used.
            textview_width$ = panel_width - (2 * padding + 2 * hspacing);
            textview.setTextColor(Color.BLACK);
            int line_num$ = ViewDraw.getTextWidth(textview.getText().toString(), paint) / textview_width$ + 1;

            int n = Common.getNum(tmp_content, "\n");
            if (n > 3)
                n--;
            if (--n > 0)
                line_num$ += n;
            ++line_num$;

            int textarea_real_height$ = line_num$ * textview.getLineHeight() + inner_top * 2 + NINE_DESCRIPTION_BOX_M * 2;
            if (textarea_real_height$ <= textarea_height$)
                textarea_height$ = textarea_real_height$;
        }
        else
        {
            textview_width$ = 0;
        }

        // The dimming layer goes first, so everything added after it draws over it.
        initBackground(this.context);
        int panel_height = textarea_height$ + btnHeight + NINE_WINDOW_3_TOP + NINE_WINDOW_3_BOTTOM;
        int panel_left = ViewDraw.SCREEN_HALF_WIDTH - panel_width / 2;
        Common.log3("3.7", "MessageVableMixView 1339");
        LinearLayout layoutTop = new LinearLayout(this.context);
        layoutTop.setBackgroundResource(RClassReader.drawable.bg_daily_11);
        layoutTop.setOrientation(LinearLayout.VERTICAL);
        // The panel is anchored a quarter screen down less two title heights, then raised a
        // further 20 pixels; addCloseButton repeats this arithmetic so its button sits on the top
        // edge. On a 320 by 480 screen: 120 - 84 - 20 = 16.
        int panel_top = ViewDraw.SCREEN_HALF_HEIGHT / 2 - titleHeight * 2;
        this.params = new AbsoluteLayout.LayoutParams(panel_width, ViewDraw.SCREEN_HEIGHT - 2 * titleHeight, panel_left, panel_top - 20);
        addView(layoutTop, this.params);

        paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
        TextView bt = new TextView(this.context);
        bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_18);
        bt.setSingleLine(true);
        bt.setTextColor(ViewDraw.getARGB(0x291408));
        if (title == null)
        {
            title = "";
        }
        int title_width$ = ViewDraw.getTextWidth(title, paint);
        int title_height$ = ViewDraw.getTextHeight(title, paint);
        title = "<b>" + title + "</b>";
        bt.getPaint().setFakeBoldText(true);
        bt.setText(Html.fromHtml(title));
        // The title is centred from its measured width and placed eight inner_top steps below the
        // panel's anchor, centred within a 32-unit band by the title's text height.
        this.params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - title_width$ / 2,
                panel_top + inner_top * 8 - 20 + ((32 * ViewDraw.SCREEN_WIDTH) / 320 - title_height$) / 2);
        addView(bt, this.params);

        AbsoluteLayout layout = new AbsoluteLayout(this.context);
        int equipWidth;
        if (equipitem != null)
        {
            // The preview bitmap comes from World.refreshReviewSprite for World.myPlayer and the
            // item; if no bitmap is returned, equipWidth stays 0 and no image is added.
            Bitmap tmpMap = ViewDraw.createSpriteBitmap(World.refreshReviewSprite(World.myPlayer, null, equipitem));

            if (tmpMap != null)
            {
                ImageView imageview = new ImageView(this.context);
                imageview.setImageDrawable(new BitmapDrawable(tmpMap));
                equipWidth = tmpMap.getWidth();
                // Anchored to the right of the band: x is panel_width less the bitmap width,
                // padding and the box margin, so the image's right edge sits inside the band.
                this.params = new AbsoluteLayout.LayoutParams(tmpMap.getWidth(), tmpMap.getHeight(),
                        panel_width - equipWidth - padding - NINE_DESCRIPTION_BOX_M,
                        (34 * ViewDraw.SCREEN_WIDTH) / 320 - 34 + (20 * ViewDraw.SCREEN_WIDTH) / 320);
                layout.addView(imageview, this.params);
            }
            else
            {
                equipWidth = 0;
            }
            TextView item_title = new TextView(context);
            item_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
            item_title
                    .setText(Html
                            .fromHtml("<b> <font color='#572917'>    "
                                    + AndroidText.TEXT_SHOP_EQUIP
                                    + "</font><br/> <font color='#DEC799'>---------------</font></b>"));
            // The item heading uses the same x as the preview, directly above it.
            this.params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    panel_width - equipWidth - padding - NINE_DESCRIPTION_BOX_M, (34 * ViewDraw.SCREEN_WIDTH) / 320 - 34);
            layout.addView(item_title, this.params);
        }
        else
        {
            equipWidth = 0;
        }

        int iconWidth;
        // The icon takes ICON_WIDTH at the left of the band; iconWidth then shifts the scroll area
        // to its right.
        if (iconBt != 0)
        {
            ImageView iconView = new ImageView(this.context);
            iconView.setImageResource(iconBt);
            this.params = new AbsoluteLayout.LayoutParams(ICON_WIDTH, ICON_HEIGHT, 0, (34 * ViewDraw.SCREEN_WIDTH) / 320 - 34);
            layout.addView(iconView, this.params);
            iconWidth = ICON_WIDTH;
        }
        else
        {
            iconWidth = 0;
        }

        ScrollView scrollView = new ScrollView(this.context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);

        int scroll_height$ = ViewDraw.SCREEN_HALF_HEIGHT - titleHeight - (34 * ViewDraw.SCREEN_WIDTH) / 320 - ViewDraw.WIDTH_RATIO * 18;

        if (tmp_content == null)
            tmp_content = "";

        // With neither icon nor item, the plain text view scrolls in the full text column.
        // Otherwise a separate HTML TextView at size 14 fills the space between the icon and the
        // preview.
        if (equipitem == null && iconBt == 0)
        {
            scrollView.addView(textview);
            this.params = new AbsoluteLayout.LayoutParams(textview_width$ - (15 * ViewDraw.SCREEN_WIDTH) / 320, scroll_height$,
                    iconWidth, (34 * ViewDraw.SCREEN_WIDTH) / 320 - 34);
            layout.addView(scrollView, this.params);
        }
        else
        {
            int usedWidth;
            int spacing;
            // equipWidth is 0 when there is no item or its bitmap was null; then padding goes on
            // both sides and the spacing is wider. For example, on a 320-wide screen with only an
            // icon: 294 - (32 + 12 + 26) - 8 = 216.
            if (equipWidth == 0)
            {
                usedWidth = iconWidth + equipWidth + padding * 2;
                spacing = hspacing * 2;
            }
            else
            {
                usedWidth = iconWidth + equipWidth;
                spacing = padding * 2;
            }
            int scroll_width$ = panel_width - (usedWidth + spacing) - (8 * ViewDraw.SCREEN_WIDTH) / 320;

            this.params = new AbsoluteLayout.LayoutParams(scroll_width$, scroll_height$, iconWidth + padding, (34 * ViewDraw.SCREEN_WIDTH) / 320);
            layout.addView(scrollView, this.params);
            TextView textView_item = new TextView(this.context);
            textView_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
            textView_item.setTextColor(Color.BLACK);
            textView_item.setText(Html.fromHtml(Common.returnColorString(tmp_content)));
            scrollView.addView(textView_item);
        }

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(-1, ViewDraw.SCREEN_HALF_HEIGHT - titleHeight + ViewDraw.WIDTH_RATIO * 50);
        linearParams.setMargins(padding * 0, inner_top * 5, padding * 0, inner_top);

        layout.setBackgroundResource(RClassReader.drawable.money_banner);
        layoutTop.addView(layout, linearParams);

        ScrollView scrollView2 = new ScrollView(this.context);
        scrollView2.setHorizontalScrollBarEnabled(false);
        scrollView2.setVerticalScrollBarEnabled(false);

        this.tabLinearLayout = new LinearLayout(this.context);
        this.tabLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // The button column is three fifths of half the screen high, (240 / 5) * 3 = 144 on a
        // 480-high screen, which leaves room for three 41-pixel rows.
        LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(-1, (ViewDraw.SCREEN_HALF_HEIGHT / 5) * 3);
        scrollView2.addView(this.tabLinearLayout, linearParams2);
        layoutTop.addView(scrollView2, linearParams2);
    }

    /**
     * Estimates a line count: the text width over a column 60 grid units narrower than the screen,
     * plus one, plus extra for line breaks, plus one more. The break count is reduced by one, or
     * by two when it is over 3. Example on a 320-wide screen: width 700 over 260 gives 2 + 1 = 3;
     * two breaks add 1; the result is 5. With no breaks nothing is added, so the result is at
     * least 2.
     */
    private int getStringNum(String cStr, Paint paint)
    {
        int line_num$ = ViewDraw.getTextWidth(cStr, paint) / (ViewDraw.SCREEN_WIDTH - (60 * ViewDraw.SCREEN_WIDTH) / 320) + 1;
        int n = Common.getNum(cStr, "\n");
        if (n > 3)
            n--;
        if (--n > 0)
            line_num$ += n;
        ++line_num$;

        return line_num$;
    }

    /**
     * Counts only the non-null entries, matching what addContentView will actually add; a null
     * vector gives 0.
     */
    private int getBtnNum(Vector<View> tmpVec)
    {
        if (tmpVec == null)
            return 0;
        int btnNum = 0;
        for (int i = 0; i < tmpVec.size(); ++i)
            if (tmpVec.get(i) != null)
                ++btnNum;
        return btnNum;
    }

    private int getBtnHeight(int btnNum)
    {
        return getBtnHeight(btnNum, 3);
    }

    /**
     * Returns the smaller of btnNum and mode, times NINE_BUTTON_H. With 41-pixel rows and mode 3,
     * five buttons give 123 and one gives 41; zero gives 0.
     */
    private int getBtnHeight(int btnNum, int mode)
    {
        int tmpHeight = btnNum * NINE_BUTTON_H;
        int maxHeight = mode * NINE_BUTTON_H;
        tmpHeight = (tmpHeight > maxHeight ? maxHeight : tmpHeight);
        return tmpHeight;
    }

    /**
     * Builds the activity panel: a marquee title, a more-arrow, and a scroll area holding either
     * reward blocks, when secondTitleCount is positive, or the detail text rendered in a WebView
     * with tappable item names. instance and onClickListener are set first because the item slots
     * and the JavaScript bridge use them.
     */
    private void initMessageTableMixListView(Context context, short viewId, String title, ActivityData data)
    {
        onClickListener = new ItemShowViewOnClickListener();
        this.instance = this;

        int padding = (6 * ViewDraw.SCREEN_WIDTH) / 320;
        int interline = (8 * ViewDraw.SCREEN_WIDTH) / 320;

        int panel_width = ViewDraw.SCREEN_WIDTH - (26 * ViewDraw.SCREEN_WIDTH) / 320;

        int panel_top = NINE_WINDOW_3_TOP;

        initBackground(this.context);

        int panel_left = ViewDraw.SCREEN_HALF_WIDTH - panel_width / 2;
        Common.log3("3.7", "MessageVableMixView 1339");

        LinearLayout layoutTop = new LinearLayout(this.context);
        layoutTop.setBackgroundResource(RClassReader.drawable.bg_daily_11);
        layoutTop.setOrientation(LinearLayout.VERTICAL);
        // Same anchoring as the message panel: a quarter screen down, less two title heights, less
        // 20 pixels.
        this.params = new AbsoluteLayout.LayoutParams(panel_width, ViewDraw.SCREEN_HEIGHT - 2 * panel_top, panel_left,
                (ViewDraw.SCREEN_HALF_HEIGHT) / 2 - panel_top * 2 - 20);
        addView(layoutTop, this.params);

        AutoScrollTextView textView = new AutoScrollTextView(this.context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_18);
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine();
        textView.setFocusable(false);
        textView.setText(title);
        textView.setSpeed(1.8f);
        textView.init((2 * ViewDraw.SCREEN_WIDTH) / 320);
        // Titles over 9 characters scroll; shorter ones stay still.
        if (title.length() > 9)
            textView.startScroll();
        this.params = new AbsoluteLayout.LayoutParams((ViewDraw.SCREEN_WIDTH * 160) / 320, ViewGroup.LayoutParams.WRAP_CONTENT,
                (ViewDraw.SCREEN_WIDTH * 70) / 320, (ViewDraw.SCREEN_HALF_HEIGHT) / 2 - panel_top * 2);
        addView(textView, this.params);

        ScrollView scrollView = new ScrollView(this.context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);

        mScrollView = scrollView;
        // The touch listener compares the scroll position with the content height to hide listMore
        // once the bottom is reached.
        mScrollView.setOnTouchListener(new TouchListenerImpl());

        listMore = new ImageView(this.context);
        listMore.setBackgroundResource(RClassReader.drawable.list_more1);
        // The arrow's y uses a 480-high grid: 415/480 of the screen height, near the bottom of the
        // scroll area.
        this.params = new AbsoluteLayout.LayoutParams((ViewDraw.SCREEN_WIDTH * 18) / 320, (ViewDraw.SCREEN_HEIGHT * 20) / 480,
                (ViewDraw.SCREEN_WIDTH * 270) / 320, (ViewDraw.SCREEN_HEIGHT * 415) / 480);
        addView(listMore, this.params);

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(-1, (ViewDraw.SCREEN_HEIGHT * 340) / 480);
        linearParams.setMargins(padding * 0, (ViewDraw.SCREEN_HEIGHT * 30) / 480, padding * 0, interline * 2);
        layoutTop.addView(scrollView, linearParams);

        if (data.secondTitleCount > 0)
        {
            initItem(this.context, scrollView, data);
        }
        else
        {
            WebView webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            WebViewClient mWebViewClient = new myWebViewClient();
            webView.setWebViewClient(mWebViewClient);
            // The detail text is HTML-escaped first so it renders literally, and then newlines
            // become <br/>. Item names are escaped the same way below, so a #name# token in the
            // text matches its escaped form.
            String content = "<html><body>" + TextUtils.htmlEncode(data.detailInfo).replaceAll("\n", "<br/>") + "</body></html>";
            if (data.infoItemCount > 0)
            {
                // turn every #item name# into a link that opens the item info
                for (Item item : data.infoItemArray)
                {
                    String encodedName = TextUtils.htmlEncode(item.name);
                    content = content.replace("#" + encodedName + "#", "<a style=\"color:blue;\" onClick=\"window.myInterfaceName.showToast('"
                            + item.id + "')\">" + "<u>" + encodedName + "</u>" + "</a>");
                }
            }
            // The registered name must match window.myInterfaceName in the generated links; the
            // bridge looks items up in the same infoItemArray that produced them.
            webView.addJavascriptInterface(new JavaScriptinterface(data.infoItemArray), "myInterfaceName");
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            System.out.println("content" + content);
            scrollView.addView(webView);
            scrollView.setBackgroundResource(RClassReader.drawable.money_banner);
            Common.debug("Thread----" + Thread.currentThread());
        }
    }

    private void loadView(final WebView webView_info, final String linkUrl)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                webView_info.loadUrl(linkUrl);
            }
        }.start();
    }

    /**
     * Returning true stops the WebView from following links itself; the URL is handed to loadView
     * instead.
     */
    class myWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            System.out.println("WebViewClient");
            loadView(view, url);
            return true;
        }
    }

    public class JavaScriptinterface
    {
        private List<Item> listItem;

        public JavaScriptinterface(List<Item> listItems)
        {
            System.out.println("JavaScriptinterface---init");
            this.listItem = listItems;
        }

        /**
         * Finds the first item whose id, as text, equals arg, and posts it to addWebViewHandler so
         * the popup is built on the handler's thread. An unknown id does nothing.
         */
        @JavascriptInterface
        public void showToast(String arg)
        {
            System.out.println("onclicke");
            Item item = null;
            for (Item item1 : this.listItem)
            {
                if (arg.equals("" + item1.id))
                {
                    item = item1;
                    break;
                }
            }
            if (null != item)
            {
                Message msg = instance.addWebViewHandler.obtainMessage(1, item);
                instance.addWebViewHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Adds one vertical block per second title. The container is added before the checks, so if
     * secondTitle or itemMaps is null the method returns with the container left empty and no
     * later titles built.
     */
    public void initItem(Context context, ScrollView scrollView, ActivityData data)
    {
        LinearLayout layout_1 = new LinearLayout(context);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, -2);
        layout_1.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(layout_1);

        for (int index = 0; index < data.secondTitleCount; ++index)
        {
            if (data.secondTitle == null)
                return;

            String title_content = data.secondTitle[index];

            if (data.itemMaps == null)
                return;
            // Items for block index come from itemMaps at that same index, so secondTitle and
            // itemMaps must line up entry for entry.
            List<Item> itemList = data.itemMaps.get(index);
            initAbUi(context, layout_1, title_content, itemList, data.id);
        }
    }

    /**
     * Inflates one reward block: a marquee heading and up to four item slots. Slots are filled in
     * list order and the loop stops at the first null entry; entries past the fourth match no case
     * and are skipped. Ordinary items get a quantity badge and open the detail popup when tapped.
     */
    private void initAbUi(Context context, LinearLayout layout, String title_content, List<Item> itemList, int data_id)
    {
        LayoutInflater inflate = LayoutInflater.from(context);

        View tmpView = inflate.inflate(RClassReader.layout.message_activity_list_item, null);
        // The block's view id is the activity id, so all blocks built for one activity share the
        // same id.
        tmpView.setId(data_id);
        LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(-1, -2);

        topLayout = (LinearLayout)tmpView.findViewById(RClassReader.id.act_topLayout);
        centerLayout = (LinearLayout)tmpView.findViewById(RClassReader.id.act_centerLayout);

        AutoScrollTextView scrollTextView = new AutoScrollTextView(context);
        scrollTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
        scrollTextView.setTextColor(-1);
        scrollTextView.setSingleLine();
        scrollTextView.setFocusable(true);
        scrollTextView.setText(title_content);
        scrollTextView.setSpeed(3f);
        scrollTextView.init(2 * ViewDraw.SCREEN_WIDTH / 320);
        // Headings over 17 characters scroll; shorter ones stay still.
        if (title_content.length() > 17)
            scrollTextView.startScroll();
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, ViewDraw.SCREEN_HEIGHT * 15 / 480);
        params1.setMargins(ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_HEIGHT * (-4) / 480, ViewDraw.SCREEN_WIDTH * 10 / 320, 0);
        topLayout.addView(scrollTextView, params1);

        oneItem = (LinearLayout)tmpView.findViewById(RClassReader.id.act_itemOne);
        twoItem = (LinearLayout)tmpView.findViewById(RClassReader.id.act_itemTwo);
        threeItem = (LinearLayout)tmpView.findViewById(RClassReader.id.act_itemThree);
        fourItem = (LinearLayout)tmpView.findViewById(RClassReader.id.act_itemFour);

        // Slots two to four start INVISIBLE rather than GONE, so they keep their space and the
        // first slot does not shift when fewer items are shown.
        twoItem.setVisibility(View.INVISIBLE);
        threeItem.setVisibility(View.INVISIBLE);
        fourItem.setVisibility(View.INVISIBLE);

        for (int index = 0; index < itemList.size(); ++index)
        {
            if (itemList.get(index) != null)
            {
                int itemId = itemList.get(index).id;
                int iconId = Common.returnItemIamgeID(itemList.get(index).bagIcon, itemList.get(index).grade);
                String itemName = itemList.get(index).name;
                int itemNum = itemList.get(index).quentityNum;
                BorderTextView quantity = new BorderTextView(context, 3, Color.WHITE, Color.RED);
                // Badge text is X plus the shortened count; for example 5 gives X5 and 2500 gives
                // X2.5K.
                String name = "X" + numIntToStr(itemNum);
                quantity.setText(name);
                quantity.setTextSize(Common.TEXT_SIZE_12);

                // Badge width and left margin change with the text length: X5, 2 characters, gets
                // 22 and 12; X150 gets 30 and 5; X2.5K gets 38 and 0; over 8 characters gets 38
                // and -10 grid units.
                int width$ = 22;
                int quantity_scale$ = 12;
                switch (name.length())
                {
                    case 1:
                    case 2:
                        width$ = 22;
                        quantity_scale$ = 12;
                        break;
                    case 3:
                        width$ = 25;
                        quantity_scale$ = 5;
                        break;
                    case 4:
                        width$ = 30;
                        quantity_scale$ = 5;
                        break;
                    case 5:
                    case 6:
                        width$ = 38;
                        quantity_scale$ = 0;
                        break;
                    case 7:
                    case 8:
                        width$ = 38;
                        quantity_scale$ = -5;
                        break;
                    default:
                        width$ = 38;
                        quantity_scale$ = -10;
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((ViewDraw.SCREEN_WIDTH * width$) / 320,
                        (ViewDraw.SCREEN_HEIGHT * 11) / 480);
                params.setMargins((ViewDraw.SCREEN_WIDTH * quantity_scale$) / 320, (ViewDraw.SCREEN_HEIGHT * 0) / 480, 0, 0);

                switch (index)
                {
                    case 0:
                        oneItem.setVisibility(View.VISIBLE);
                        oneIcon = (ImageView)tmpView.findViewById(RClassReader.id.act_itemOne_img);
                        ViewGroup.LayoutParams parameters_one = oneIcon.getLayoutParams();
                        parameters_one.width = (ViewDraw.SCREEN_WIDTH * 35) / 320;
                        parameters_one.height = (ViewDraw.SCREEN_HEIGHT * 30) / 480;

                        // Three item ids are shown as a count-prefixed label with their own icon.
                        // They get no tag, click listener or badge, so tapping them opens nothing.
                        // The same test is repeated in each slot case below.
                        if (itemId == 59957)
                        {
                            itemName = itemNum + "铜币";
                            iconId = RClassReader.drawable.icon_copper_kr;
                        }
                        else if (itemId == 59956)
                        {
                            itemName = itemNum + "银币";
                            iconId = RClassReader.drawable.icon_silver_kr;
                        }
                        else if (itemId == 59955)
                        {
                            itemName = itemNum + "黄金";
                            iconId = RClassReader.drawable.icon_gold_kr;
                        }
                        else
                        {
                            oneItem.setTag(itemList.get(index));
                            oneItem.setOnClickListener(onClickListener);
                            oneQuan = (LinearLayout)tmpView.findViewById(RClassReader.id.act_itemOne_quantity);
                            oneQuan.addView(quantity, params);
                        }
                        // The icon is set after the id test, so the special ids use the icon
                        // chosen above instead of the one from returnItemIamgeID.
                        oneIcon.setBackgroundResource(iconId);
                        addAutoScrollTextView(itemName, oneItem);
                        break;
                    case 1:
                        twoItem.setVisibility(View.VISIBLE);
                        twoIcon = (ImageView)tmpView.findViewById(RClassReader.id.act_itemTwo_img);
                        ViewGroup.LayoutParams parameters_two = twoIcon.getLayoutParams();
                        parameters_two.width = (ViewDraw.SCREEN_WIDTH * 35) / 320;
                        parameters_two.height = (ViewDraw.SCREEN_HEIGHT * 30) / 480;

                        if (itemId == 59957)
                        {
                            itemName = itemNum + "铜币";
                            iconId = RClassReader.drawable.icon_copper_kr;
                        }
                        else if (itemId == 59956)
                        {
                            itemName = itemNum + "银币";
                            iconId = RClassReader.drawable.icon_silver_kr;
                        }
                        else if (itemId == 59955)
                        {
                            itemName = itemNum + "黄金";
                            iconId = RClassReader.drawable.icon_gold_kr;
                        }
                        else
                        {
                            twoItem.setTag(itemList.get(index));
                            twoItem.setOnClickListener(onClickListener);
                            twoQuan = (LinearLayout)tmpView.findViewById(RClassReader.id.act_itemTwo_quantity);
                            twoQuan.addView(quantity, params);
                        }
                        twoIcon.setBackgroundResource(iconId);
                        addAutoScrollTextView(itemName, twoItem);
                        break;
                    case 2:
                        threeItem.setVisibility(View.VISIBLE);
                        threeIcon = (ImageView)tmpView.findViewById(RClassReader.id.act_itemThree_img);
                        ViewGroup.LayoutParams parameters_three = threeIcon.getLayoutParams();
                        parameters_three.width = (ViewDraw.SCREEN_WIDTH * 35) / 320;
                        parameters_three.height = (ViewDraw.SCREEN_HEIGHT * 30) / 480;

                        if (itemId == 59957)
                        {
                            itemName = itemNum + "铜币";
                            iconId = RClassReader.drawable.icon_copper_kr;
                        }
                        else if (itemId == 59956)
                        {
                            itemName = itemNum + "银币";
                            iconId = RClassReader.drawable.icon_silver_kr;
                        }
                        else if (itemId == 59955)
                        {
                            itemName = itemNum + "黄金";
                            iconId = RClassReader.drawable.icon_gold_kr;
                        }
                        else
                        {
                            threeItem.setTag(itemList.get(index));
                            threeItem.setOnClickListener(onClickListener);
                            threeQuan = (LinearLayout)tmpView.findViewById(RClassReader.id.act_itemThree_quantity);
                            threeQuan.addView(quantity, params);
                        }
                        threeIcon.setBackgroundResource(iconId);
                        addAutoScrollTextView(itemName, threeItem);
                        break;
                    case 3:
                        fourItem.setVisibility(View.VISIBLE);
                        fourIcon = (ImageView)tmpView.findViewById(RClassReader.id.act_itemFour_img);
                        ViewGroup.LayoutParams parameters_four = fourIcon.getLayoutParams();
                        parameters_four.width = (ViewDraw.SCREEN_WIDTH * 35) / 320;
                        parameters_four.height = (ViewDraw.SCREEN_HEIGHT * 30) / 480;

                        if (itemId == 59957)
                        {
                            itemName = itemNum + "铜币";
                            iconId = RClassReader.drawable.icon_copper_kr;
                        }
                        else if (itemId == 59956)
                        {
                            itemName = itemNum + "银币";
                            iconId = RClassReader.drawable.icon_silver_kr;
                        }
                        else if (itemId == 59955)
                        {
                            itemName = itemNum + "黄金";
                            iconId = RClassReader.drawable.icon_gold_kr;
                        }
                        else
                        {
                            fourItem.setTag(itemList.get(index));
                            fourItem.setOnClickListener(onClickListener);
                            fourQuan = (LinearLayout)tmpView.findViewById(RClassReader.id.act_itemFour_quantity);
                            fourQuan.addView(quantity, params);
                        }
                        fourIcon.setBackgroundResource(iconId);
                        addAutoScrollTextView(itemName, fourItem);
                        break;
                }
            }
            else
            {
                break;
            }
        }
        Resources res = getResources();
        // The strip image is tiled vertically to 50/480 of the screen height and used as the
        // block's middle background.
        Bitmap bmp = BitmapFactory.decodeResource(res, RClassReader.drawable.window_2_2);
        Bitmap mBitmap = createRepeater((ViewDraw.SCREEN_HEIGHT * 50) / 480, bmp);

        centerLayout.setBackgroundDrawable(new BitmapDrawable(mBitmap));

        layout.addView(tmpView, linearParams2);
    }

    /**
     * Shortens counts: four digits become thousands with K, five or more become tens of thousands
     * with W, keeping one decimal unless it is zero. Examples: 2000 gives 2K, 2500 gives 2.5K,
     * 30000 gives 3W, 123456 gives 12.3W. Counts of three digits or fewer stay as they are.
     */
    public static String numIntToStr(int num)
    {
        String num_str = String.valueOf(num);

        if ((num_str.length() > 3) && (num_str.length() < 5))
        {
            int hundreds = num / 100;
            // The second digit of the hundreds count is the first decimal; for example 2500 gives
            // 25, whose digit 5 yields 2.5.
            if (String.valueOf(hundreds).charAt(1) == '0')
            {
                num_str = String.valueOf(hundreds / 10) + "K";
            }
            else
            {
                num_str = String.valueOf(hundreds / 10.0f) + "K";
            }
        }
        else if (num_str.length() > 4)
        {
            int thousands = num / 1000;
            String thousands_str = String.valueOf(thousands);
            // The last digit of the thousands count is the decimal; when it is 0, integer division
            // drops it, so 30000 gives 30 and then 3.
            if (thousands_str.charAt(thousands_str.length() - 1) == '0')
            {
                num_str = String.valueOf(thousands / 10) + "W";
            }
            else
            {
                num_str = String.valueOf(thousands / 10.0f) + "W";
            }
        }
        return num_str;
    }

    /**
     * Hides the "more" arrow once the list has been scrolled to its bottom.
     */
    private class TouchListenerImpl implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View arg0, MotionEvent arg1)
        {
            switch (arg1.getAction())
            {
                case MotionEvent.ACTION_MOVE:
                    // Hides the arrow when the visible bottom is within 5 pixels of the content's
                    // measured height and shows it otherwise; returning false keeps normal
                    // scrolling.
                    if (arg0.getScrollY() + arg0.getHeight() >= mScrollView.getChildAt(0).getMeasuredHeight() - 5)
                    {
                        listMore.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        listMore.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * Adds a name label to a slot. A null name adds nothing, a name over 9 characters becomes a
     * slow marquee, and anything shorter a plain text. -16777216 is the ARGB int for opaque black.
     */
    private void addAutoScrollTextView(String autoStr, LinearLayout layout)
    {
        if (autoStr != null)
        {
            RelativeLayout.LayoutParams paramsInfo = new RelativeLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 45 / 320, ViewDraw.SCREEN_HEIGHT * 22 / 480);
            if (autoStr.length() > 9)
            {
                AutoScrollTextView quanTextView = new AutoScrollTextView(this.context);
                quanTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_10);
                quanTextView.setTextColor(-16777216);
                quanTextView.setSingleLine();
                quanTextView.setFocusable(true);
                quanTextView.setText(autoStr);
                quanTextView.setSpeed(0.8f);
                quanTextView.init((ViewDraw.SCREEN_WIDTH * 2) / 320);
                quanTextView.startScroll();
                layout.addView(quanTextView, paramsInfo);
            }
            else
            {
                TextView quanTextView = new TextView(this.context);
                quanTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_10);
                quanTextView.setTextColor(-16777216);
                quanTextView.setText(autoStr);
                layout.addView(quanTextView, paramsInfo);
            }
        }
    }

    /**
     * One instance is shared by all slots. The tag set in initAbUi carries the Item, and views
     * with any other tag are ignored.
     */
    class ItemShowViewOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            System.out.println("点击查看每个item信息");
            if (v == null)
                return;
            Object obj = v.getTag();
            if (obj != null && obj instanceof Item)
            {
                onClick4ShowItemInfoView((Item)obj);
            }
        }
    }

    /**
     * Builds an item popup over the dialog: a dim layer that swallows clicks, the info panel and a
     * close button, then a header and a scrolling description. Equipment and pets get a preview
     * bitmap, stored in itemMap and shown left of the icon and name; other items get only the icon
     * and name. closeItemInfoView removes the three top-level views.
     */
    public void onClick4ShowItemInfoView(Item item)
    {
        int closeBtnTop$ = 44 * ViewDraw.SCREEN_WIDTH / 320;
        // itemMap is replaced before the null check, so even a null item clears it.
        itemMap = new HashMap<Integer, Bitmap>();
        System.out.println("Thread-" + Thread.currentThread());
        if (item == null)
            return;

        this.itembackground = new ImageView(this.context);
        this.itembackground.setImageResource(androidx.core.R.dimen.notification_right_side_padding_top);
        // Alpha 160 of 255 dims what lies beneath, and the empty click listener consumes taps so
        // they do not reach the views below.
        this.itembackground.setAlpha(160);
        this.params = new AbsoluteLayout.LayoutParams((380 * ViewDraw.SCREEN_WIDTH) / 320, (570 * ViewDraw.SCREEN_WIDTH) / 320, 0, (0 * ViewDraw.SCREEN_WIDTH) / 320);
        this.itembackground.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
            }
        });
        addView(this.itembackground, this.params);

        linearLayoutItemInfo = new LinearLayout(MainView.mainContext);
        linearLayoutItemInfo.setOrientation(LinearLayout.VERTICAL);
        int llwidth = (269 * ViewDraw.SCREEN_WIDTH) / 320;
        int llheight = (274 * ViewDraw.SCREEN_WIDTH) / 320;
        linearLayoutItemInfo.setBackgroundResource(RClassReader.drawable.ipad_bg_38);
        this.params = new AbsoluteLayout.LayoutParams(llwidth, llheight, ViewDraw.SCREEN_WIDTH - (274 * ViewDraw.SCREEN_WIDTH) / 320
                - 20, (78 * ViewDraw.SCREEN_WIDTH) / 320 + 40);
        addView(linearLayoutItemInfo, this.params);

        cancelbtn = new ImageView(this.context);
        StateListDrawable states = new StateListDrawable();
        states.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.icon_bg_30_2));
        states.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.icon_bg_30_1));
        cancelbtn.setBackgroundDrawable(states);
        cancelbtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                closeItemInfoView();
            }
        });
        // The close button sits at the panel's top-right, 38 grid units in from the screen's right
        // edge, then moved 20 pixels further left.
        this.params = new AbsoluteLayout.LayoutParams((28 * ViewDraw.SCREEN_WIDTH) / 320, (28 * ViewDraw.SCREEN_WIDTH) / 320,
                ViewDraw.SCREEN_WIDTH - (38 * ViewDraw.SCREEN_WIDTH) / 320 - 20,
                closeBtnTop$ + (37 * ViewDraw.SCREEN_WIDTH) / 320 + 40);
        addView(cancelbtn, this.params);
        if (item.isEquipItem())
        {
            previewSprite = World.refreshReviewSprite(World.myPlayer, previewSprite, item);
            playerMap = ViewDraw.createSpriteBitmap_with_width_height(previewSprite, ViewDraw.SCREEN_WIDTH * (125) / 320,
                    ViewDraw.SCREEN_WIDTH * (168) / 320);
            itemMap.put(Integer.valueOf(item.id), playerMap);
        }
        else if (item.isPetItem())
        {
            // The two pet sprite ids are the low byte and the next byte of item.icon; for example
            // icon 0x0305 gives 5 and 3.
            previewSprite = GameSprite.createPetSpriteByID((byte)(item.icon & 0xff), (byte)((item.icon >> 8) & 0xff), false);

            playerMap = ViewDraw.createSpriteBitmap_with_width_height(previewSprite, ViewDraw.SCREEN_WIDTH * (125) / 320,
                    ViewDraw.SCREEN_WIDTH * (168) / 320);
            itemMap.put(Integer.valueOf(item.id), playerMap);
        }

        LinearLayout infoLayout = new LinearLayout(this.context);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Plain items get an icon and a scrolling name with their count. Equipment and pets get
        // the preview bitmap, then an icon and name box pulled left by negative margins so it
        // overlaps the preview.
        if (!item.isEquipItem() && !item.isPetItem())
        {
            LinearLayout layout_one = new LinearLayout(this.context);
            layout_one.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams paramsone = new LinearLayout.LayoutParams((250 * ViewDraw.SCREEN_WIDTH) / 320,
                    (ViewDraw.SCREEN_WIDTH * 96) / 320);
            paramsone.setMargins((0 * ViewDraw.SCREEN_WIDTH) / 320, (0 * ViewDraw.SCREEN_WIDTH) / 320, 0, 0);
            infoLayout.addView(layout_one, paramsone);

            IconImageView_MMO2 backView = new IconImageView_MMO2(this.context, item.quantity, false, false);
            backView.setBackgroundResource(Common.returnItemIamgeID(item.bagIcon, item.grade));
            LinearLayout.LayoutParams param111 = new LinearLayout.LayoutParams((32 * ViewDraw.SCREEN_WIDTH) / 320, (32 * ViewDraw.SCREEN_WIDTH) / 320);
            param111.setMargins((20 * ViewDraw.SCREEN_WIDTH) / 320, (10 * ViewDraw.SCREEN_WIDTH) / 320, 0, 0);
            layout_one.addView(backView, param111);

            String name = item.name + "x" + (int)item.quantity;
            AutoScrollTextView nameText = new AutoScrollTextView(this.context);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
            nameText.setTextColor(Color.RED);
            nameText.setSingleLine();
            nameText.setFocusable(true);
            nameText.setText(name);
            nameText.setSpeed(2f);
            nameText.init((60 * ViewDraw.SCREEN_WIDTH) / 320);
            nameText.startScroll();

            LinearLayout.LayoutParams param121 = new LinearLayout.LayoutParams((160 * ViewDraw.SCREEN_WIDTH) / 320,
                    (ViewDraw.SCREEN_WIDTH * 35) / 320);
            param121.setMargins((10 * ViewDraw.SCREEN_WIDTH) / 320, (12 * ViewDraw.SCREEN_WIDTH) / 320, (ViewDraw.SCREEN_WIDTH * 0)
                    / 320, 0);
            layout_one.addView(nameText, param121);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, (50 * ViewDraw.SCREEN_WIDTH) / 320);
            params.setMargins((20 * ViewDraw.SCREEN_WIDTH) / 320, (15 * ViewDraw.SCREEN_WIDTH) / 320,
                    (20 * ViewDraw.SCREEN_WIDTH) / 320, 0);
            linearLayoutItemInfo.addView(infoLayout, params);
        }
        else if (!itemMap.isEmpty() && itemMap.containsKey(Integer.valueOf(item.id)))
        {
            playerMap = itemMap.get(Integer.valueOf(item.id));

            if (playerMap != null)
            {
                ImageView playerview = new ImageView(MainView.mainContext);
                playerview.setImageBitmap(playerMap);
                int playWidth = (playerMap.getWidth() * ViewDraw.SCREEN_WIDTH) / 320;
                int playHeight = (playerMap.getHeight() * ViewDraw.SCREEN_WIDTH) / 320;
                LinearLayout.LayoutParams paramsone = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 125 / 320,
                        ViewDraw.SCREEN_WIDTH * 125 / 320);
                paramsone.setMargins((-20 * ViewDraw.SCREEN_WIDTH) / 320, (0 * ViewDraw.SCREEN_WIDTH) / 320, 0, 0);

                infoLayout.addView(playerview, paramsone);
            }

            LinearLayout layout_one = new LinearLayout(this.context);
            layout_one.setOrientation(LinearLayout.VERTICAL);
            layout_one.setBackgroundResource(RClassReader.drawable.bg_31);
            LinearLayout.LayoutParams paramsone = new LinearLayout.LayoutParams((125 * ViewDraw.SCREEN_WIDTH) / 320,
                    (ViewDraw.SCREEN_WIDTH * 96) / 320);
            paramsone.setMargins((-40 * ViewDraw.SCREEN_WIDTH) / 320, (0 * ViewDraw.SCREEN_WIDTH) / 320, 0, 0);
            infoLayout.addView(layout_one, paramsone);

            IconImageView_MMO2 backView = new IconImageView_MMO2(this.context, item.quantity, false, false);
            backView.setBackgroundResource(Common.returnItemIamgeID(item.bagIcon, item.grade));
            LinearLayout.LayoutParams param111 = new LinearLayout.LayoutParams((32 * ViewDraw.SCREEN_WIDTH) / 320, (32 * ViewDraw.SCREEN_WIDTH) / 320);
            param111.setMargins((65 * ViewDraw.SCREEN_WIDTH) / 320, (10 * ViewDraw.SCREEN_WIDTH) / 320, 0, 0);
            layout_one.addView(backView, param111);

            AutoScrollTextView nameText = new AutoScrollTextView(this.context);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
            nameText.setTextColor(Color.RED);
            nameText.setSingleLine();
            nameText.setFocusable(true);
            nameText.setText(item.name + "x" + (int)item.quantity);
            nameText.setSpeed(0.8f);
            nameText.init((20 * ViewDraw.SCREEN_WIDTH) / 320);
            nameText.startScroll();
            LinearLayout.LayoutParams param121 = new LinearLayout.LayoutParams((100 * ViewDraw.SCREEN_WIDTH) / 320, (35 * ViewDraw.SCREEN_WIDTH) / 320);
            param121.setMargins((40 * ViewDraw.SCREEN_WIDTH) / 320, (10 * ViewDraw.SCREEN_WIDTH) / 320, (ViewDraw.SCREEN_WIDTH * 0) / 320, 0);

            layout_one.addView(nameText, param121);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, ViewDraw.SCREEN_WIDTH * 100 / 320);
            params.setMargins((ViewDraw.SCREEN_WIDTH * 20) / 320, (ViewDraw.SCREEN_WIDTH * 15) / 320,
                    (ViewDraw.SCREEN_WIDTH * 20) / 320, 0);
            linearLayoutItemInfo.addView(infoLayout, params);
        }

        ImageView img = new ImageView(MainActivity.mainContext);
        img.setBackgroundResource(RClassReader.drawable.nine_separator_2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, (5 * ViewDraw.SCREEN_WIDTH) / 320);
        params.setMargins((20 * ViewDraw.SCREEN_WIDTH) / 320, (1 * ViewDraw.SCREEN_WIDTH) / 320, (20 * ViewDraw.SCREEN_WIDTH) / 320, 0);
        linearLayoutItemInfo.addView(img, params);

        ScrollView scrollViewDesc = new ScrollView(MainActivity.mainContext);
        scrollViewDesc.setVerticalScrollBarEnabled(false);
        scrollViewDesc.setHorizontalScrollBarEnabled(false);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, -1);

        params1.setMargins((20 * ViewDraw.SCREEN_WIDTH) / 320, 0, (20 * ViewDraw.SCREEN_WIDTH) / 320, (20 * ViewDraw.SCREEN_WIDTH) / 320);
        linearLayoutItemInfo.addView(scrollViewDesc, params1);
        TextView itemDesc = new TextView(MainActivity.mainContext);
        // The description goes through returnColorString and then Html.fromHtml, so its colour
        // markup renders as styled text.
        itemDesc.setText(Html.fromHtml(Common.returnColorString(item.getDesc())));
        itemDesc.setTextColor(Color.BLACK);
        itemDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
        scrollViewDesc.addView(itemDesc);
    }

    /**
     * Tiles bitmap vertically into a new bitmap of the same width and vHeight high. The tile count
     * rounds up; for example a 20-high tile with vHeight 50 gives (20 + 49) / 20 = 3 tiles at y 0,
     * 20 and 40, the last clipped by the result's height.
     */
    public static Bitmap createRepeater(int vHeight, Bitmap bitmap)
    {
        int bitmapHeight$ = bitmap.getHeight();
        int num$ = (bitmapHeight$ + vHeight - 1) / bitmapHeight$;
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), vHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        for (int i = 0; i < num$; ++i)
            canvas.drawBitmap(bitmap, 0, bitmapHeight$ * i, null);
        return result;
    }

    /**
     * Removes the popup's panel, dim layer and close button and clears their fields, so the next
     * onClick4ShowItemInfoView starts fresh. Nothing happens if the list view never set instance
     * or no popup is open.
     */
    private void closeItemInfoView()
    {
        if (this.instance == null)
            return;
        if (this.linearLayoutItemInfo == null)
            return;
        if (this.instance instanceof ViewGroup)
        {
            this.instance.removeView(this.linearLayoutItemInfo);
            this.linearLayoutItemInfo = null;
            this.instance.removeView(this.itembackground);
            this.itembackground = null;
            this.instance.removeView(cancelbtn);
            this.cancelbtn = null;
        }
    }

    /**
     * Adds one button row NINE_BUTTON_H high with size-16 text. Button is tested first, but a
     * Button also passes the TextView test, so both branches apply the same size.
     */
    public void addBtnView(View btnView)
    {
        if (this.tabLinearLayout == null || btnView == null)
            return;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, NINE_BUTTON_H);
        if (btnView instanceof Button)
            ((Button)btnView).setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
        else if (btnView instanceof TextView)
            ((TextView)btnView).setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
        params.setMargins((ViewDraw.SCREEN_WIDTH * 12) / 320, (ViewDraw.SCREEN_WIDTH * 5) / 320, (ViewDraw.SCREEN_WIDTH * 10)
                / 320, 0);
        this.tabLinearLayout.addView(btnView, params);
    }

    /**
     * Adds each non-null view as a button row, in vector order; a null or empty vector, and any
     * null entry, adds nothing.
     */
    public void addContentView(Vector<View> btvec)
    {
        if (this.tabLinearLayout == null || btvec == null)
            return;
        if (btvec.size() == 0)
            return;
        for (int index = 0; index < btvec.size(); ++index)
        {
            View btnView = btvec.get(index);
            if (btnView == null)
                continue;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, NINE_BUTTON_H);
            if (btnView instanceof Button)
                ((Button)btnView).setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
            else if (btnView instanceof TextView)
                ((TextView)btnView).setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
            params.setMargins((ViewDraw.SCREEN_WIDTH * 6) / 320, 0, (ViewDraw.SCREEN_WIDTH * 12)
                    / 320, (ViewDraw.SCREEN_WIDTH * 0) / 320);
            this.tabLinearLayout.addView(btnView, params);
        }
    }

    /**
     * One full-width text button per label, each with 8 grid units below it. A tap stores the
     * label and reports action 1, without the guide check the single-label version makes.
     */
    public void addContentView(String[] texts)
    {
        if (this.tabLinearLayout == null || texts == null)
            return;
        if (texts.length == 0)
            return;
        for (int index = 0; index < texts.length; ++index)
        {
            TextView bt = new TextView(this.context);

            bt.setTextColor(Color.BLACK);
            bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
            bt.setSingleLine();
            bt.setGravity(Gravity.CENTER);
            bt.setText(texts[index]);
            StateListDrawable states = new StateListDrawable();
            states.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.button_daily_2));
            states.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.button_daily_1));
            bt.setBackgroundDrawable(states);
            bt.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    TextView bt = (TextView)v;
                    selectMenuText = bt.getText().toString();

                    notifyLayoutAction(1);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, NINE_BUTTON_H);
            params.setMargins((ViewDraw.SCREEN_WIDTH * 4) / 320, (ViewDraw.SCREEN_WIDTH * 0) / 320,
                    (ViewDraw.SCREEN_WIDTH * 4) / 320, (ViewDraw.SCREEN_WIDTH * 8) / 320);
            this.tabLinearLayout.addView(bt, params);
        }
    }

    /**
     * A single labelled button placed 40 grid units below the content. A tap that
     * World.isCanGuideDoNext allows stores the label and reports action 1. It needs
     * tabLinearLayout, so call it only after the panel is built.
     */
    public void addContentView(String text)
    {
        if (this.tabLinearLayout == null)
            return;
        TextView bt = new TextView(this.context);

        bt.setTextColor(Color.BLACK);
        bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
        bt.setSingleLine();
        bt.setGravity(Gravity.CENTER);
        bt.setText(text);
        StateListDrawable states = new StateListDrawable();
        states.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.button_daily_2));
        states.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.button_daily_1));
        bt.setBackgroundDrawable(states);
        bt.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (!World.isCanGuideDoNext(v, null))
                    return;
                TextView bt = (TextView)v;
                selectMenuText = bt.getText().toString();

                notifyLayoutAction(1);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, NINE_BUTTON_H);
        params.setMargins((ViewDraw.SCREEN_WIDTH * 4) / 320, (ViewDraw.SCREEN_WIDTH * 40) / 320,
                (ViewDraw.SCREEN_WIDTH * 4) / 320, 0);

        this.tabLinearLayout.addView(bt, params);
    }

    /**
     * Adds the go-to button at the panel's top-right. A tap the guide allows sets the inherited
     * type to 1005, then reports INDEX_MPA_JUMP when mapID is positive; otherwise it reports goTo
     * itself when goTo is one of the INDEX_ codes 1 to 23, and nothing for any other value.
     */
    private void addGoToButton(final byte goTo, final int mapID)
    {
        final int titleHeight = NINE_WINDOW_3_TOP;

        StateListDrawable states = new StateListDrawable();
        states.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_29_2));
        states.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_29_1));

        Button_MMO2 button = new Button_MMO2(this.context);
        button.addViewText((15 * ViewDraw.SCREEN_WIDTH) / 320, (18 * ViewDraw.SCREEN_HEIGHT) / 480, Common.getText(RClassReader.string.GO_TO_BTN),
                1, 2, 0, Color.WHITE, Common.TEXT_SIZE_15, true);
        button.setBackgroundDrawable(states);
        button.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (!World.isCanGuideDoNext(v, null))
                    return;
                type = 1005;

                if (mapID > 0)
                {
                    notifyLayoutAction(INDEX_MPA_JUMP);
                }
                else
                {
                    switch (goTo)
                    {
                        case INDEX_PAY:
                            notifyLayoutAction(INDEX_PAY);
                            break;
                        case INDEX_TRANSE:
                            notifyLayoutAction(INDEX_TRANSE);
                            break;
                        case INDEX_HOT:
                            notifyLayoutAction(INDEX_HOT);
                            break;
                        case INDEX_MERCHANDISE:
                            notifyLayoutAction(INDEX_MERCHANDISE);
                            break;
                        case INDEX_LUCKY_DRAW:
                            notifyLayoutAction(INDEX_LUCKY_DRAW);
                            break;
                        case INDEX_ASSISTANCE:
                            notifyLayoutAction(INDEX_ASSISTANCE);
                            break;
                        case INDEX_TREASURE:
                            notifyLayoutAction(INDEX_TREASURE);
                            break;
                        case INDEX_FASHION:
                            notifyLayoutAction(INDEX_FASHION);
                            break;
                        case INDEX_EXCHANGER:
                            notifyLayoutAction(INDEX_EXCHANGER);
                            break;
                        case INDEX_SOCIAL:
                            notifyLayoutAction(INDEX_SOCIAL);
                            break;
                        case INDEX_ARENA:
                            notifyLayoutAction(INDEX_ARENA);
                            break;
                        case INDEX_TOP_LIST:
                            notifyLayoutAction(INDEX_TOP_LIST);
                            break;
                        case INDEX_MISSION:
                            notifyLayoutAction(INDEX_MISSION);
                            break;
                        case INDEX_PLOT_MISSION:
                            notifyLayoutAction(INDEX_PLOT_MISSION);
                            break;
                        case INDEX_FB_MISSION:
                            notifyLayoutAction(INDEX_FB_MISSION);
                            break;
                        case INDEX_ACTIVE_MISSION:
                            notifyLayoutAction(INDEX_ACTIVE_MISSION);
                            break;
                        case INDEX_DAILY_MISSION:
                            notifyLayoutAction(INDEX_DAILY_MISSION);
                            break;
                        case INDEX_CAPTURING:
                            notifyLayoutAction(INDEX_CAPTURING);
                            break;
                        case INDEX_STUDY_SP:
                            notifyLayoutAction(INDEX_STUDY_SP);
                            break;
                        case INDEX_BOOK:
                            notifyLayoutAction(INDEX_BOOK);
                            break;
                        case INDEX_PET_MIX:
                            notifyLayoutAction(INDEX_PET_MIX);
                            break;
                        case INDEX_PET_SKILL:
                            notifyLayoutAction(INDEX_PET_SKILL);
                            break;
                        case INDEX_PLAYER_EQUIP_ITEM:
                            notifyLayoutAction(INDEX_PLAYER_EQUIP_ITEM);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // The button's y is 17 pixels below the panel's top, which is anchored at the same
        // quarter-height minus two title heights but raised by 20.
        this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 60 / 320, ViewDraw.SCREEN_HEIGHT * 30 / 480,
                ViewDraw.SCREEN_WIDTH * 230 / 320, (ViewDraw.SCREEN_HALF_HEIGHT) / 2 - titleHeight * 2 - 3);
        addView(button, this.params);
    }

    /**
     * The back button sits at the panel's top-left, 12 pixels below the panel's top (an 8-pixel
     * lift against the panel's 20), and reports action 2 when the guide allows the tap.
     */
    private void addBackButton()
    {
        final int titleHeight = NINE_WINDOW_3_TOP;

        StateListDrawable states = new StateListDrawable();
        states.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_8_2));
        states.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_8_1));

        Button button = new Button(this.context);
        button.setBackgroundDrawable(states);
        button.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (!World.isCanGuideDoNext(v, null))
                    return;
                notifyLayoutAction(2);
            }
        });
        this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320, ViewDraw.SCREEN_WIDTH * 44 / 320,
                ViewDraw.SCREEN_WIDTH * 24 / 320, (ViewDraw.SCREEN_HALF_HEIGHT) / 2 - titleHeight * 2 - 8);
        addView(button, this.params);
    }

    /**
     * The close button sits on the panel's top-right corner. panel_width and panel_left repeat
     * initMessageTableMix's formulas, so changing one without the other misaligns the button. It
     * reports action 2 when World.isCanGuideDoNext allows the tap.
     */
    private void addCloseButton()
    {
        final int titleHeight = NINE_WINDOW_3_TOP;
        int panel_width = ViewDraw.SCREEN_WIDTH - (26 * ViewDraw.SCREEN_WIDTH) / 320;
        int panel_left = ViewDraw.SCREEN_HALF_WIDTH - panel_width / 2;

        StateListDrawable states = new StateListDrawable();
        states.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_del_10_2));
        states.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_del_10_1));

        Button button = new Button(this.context);
        button.setBackgroundDrawable(states);
        button.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (!World.isCanGuideDoNext(v, null))
                    return;
                notifyLayoutAction(2);
            }
        });
        this.params = new AbsoluteLayout.LayoutParams((64 * ViewDraw.SCREEN_WIDTH) / 320, (39 * ViewDraw.SCREEN_WIDTH) / 320, panel_left
                + panel_width - (64 * ViewDraw.SCREEN_WIDTH) / 320, (ViewDraw.SCREEN_HALF_HEIGHT) / 2 - titleHeight * 2 - 20);
        addView(button, this.params);
    }

    /**
     * Adds the dimming layer, 380 by 570 grid units from the top-left, so it reaches past the
     * 320-wide grid. It must be added before the panel so that later children draw over it. Each
     * call replaces the background field.
     */
    private void initBackground(Context context)
    {
        background = new ImageView(context);
        background.setImageResource(androidx.core.R.dimen.notification_right_side_padding_top);
        background.setAlpha(160);
        this.params = new AbsoluteLayout.LayoutParams((380 * ViewDraw.SCREEN_WIDTH) / 320, (570 * ViewDraw.SCREEN_WIDTH) / 320, 0, (0 * ViewDraw.SCREEN_WIDTH) / 320);
        // swallows touches so the views behind stay inactive
        background.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
            }
        });
        addView(background, this.params);
    }

    /**
     * Returns the last chosen label, set by the text and menu buttons before they report action 1;
     * it is empty if no such button has been pressed.
     */
    @Override
    public String getActionText()
    {
        return this.selectMenuText;
    }

    /**
     * Holds any object the caller wants to attach; nothing in this class reads it.
     */
    public void setObj(Object obj)
    {
        this.obj = obj;
    }

    public Object getObj()
    {
        return this.obj;
    }

    /**
     * These four overrides do nothing; all content is made of the child views added by the
     * constructors.
     */
    @Override
    public void clean()
    {
    }

    @Override
    public void drawLayout(Canvas canvas, int w, int h, Paint paint)
    {
    }

    @Override
    public void handleKey(int keyState, int keyCode)
    {
    }

    @Override
    public void logic()
    {
    }
}
