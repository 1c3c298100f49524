/*
 * Builds one full-screen alchemy panel whose content depends on the type code passed to the
 * constructor. Codes 195 and 196 show tutorial text above a grid of the player's bag items, while
 * 197 and 198 show a scrolling list of ComposeInfo recipes. A tap on a bag icon or a list row
 * stores selectItem and selectPos, then either builds a detail panel in initItemInfo or, for 196,
 * posts an item dialog. Detail buttons and dialog answers end in a Control from the Control
 * factory methods, queued on Control.eventResult and sent with World.controlUpdate. Dialogs report
 * back through processLayoutAction, which dispatches on each dialog's type code.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ComposeInfo;
import caltetec.android.main.Control;
import caltetec.android.main.FastPay;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Every position and size is written for a 320-wide design and scaled as SCREEN_WIDTH * n / 320
 * with integer division. On a 480-wide screen the 48-unit top bar becomes 72 pixels, and 135 units
 * becomes 202 pixels because 64800 / 320 rounds down.
 */
public class AlchemistView extends MMO2LayOut implements LayoutListener {
    /**
     * Type codes given to the confirmation MessageViews built in doBtnClick; processLayoutAction
     * compares comp.type against them to route each answer. ATTACH_SKILL_SHOW_SCROLL_DETAIL is
     * routed there as well and forwards the action to processFilterItemWin.
     */
    private static final short DECOMPOSE_ITEM_CONFIRM = 1;
    private static final short DELE_ITEM_SKILL_CONFIRM = 2;
    public static final short ATTACH_SKILL_SHOW_SCROLL_DETAIL = 3;

    /**
     * Actions handled by doBtnClick. COMPOSE_ITEM does nothing there, because compose and smith
     * use their own click listener in initItemInfo.
     */
    private enum BtnClickActionType {
        ITEM_SKILL,
        COMPOSE_ITEM,
        DECOMPOSE_ITEM,
        REMOVE_ITEM_SKILL
    }

    /**
     * Balance labels for money3, money2 and money1. The constructor fills them and refreshMoney
     * updates them, and values above 1,000,000 are shown in thousands with a k suffix.
     */
    TextView money1Tev;
    TextView money2Tev;
    TextView money3Tev;

    /**
     * View ids set on the compose/smith button in the detail panel and on the top close button.
     */
    public static final int VIEW_ID_GUILD = 555;
    public static final int VIEW_ID_GUILD_CLOSE = 666;
    /**
     * Shared scratch field. Each layout step overwrites it with a fresh LayoutParams just before
     * the matching addView, so its value only matters for the next call.
     */
    private AbsoluteLayout.LayoutParams params = null;
    private ImageView bottomBG = null;
    private ImageView panelBG = null;
    /**
     * Container for the detail panel. initItemInfo fills it and the panel's own close button
     * empties it, so an empty container means no detail is showing.
     */
    public AbsoluteLayout itemInfoLayout;
    private ItemListAdapter eAdapter = null;
    /**
     * Recipe list, created only for types 197 and 198; it stays null for 195 and 196.
     */
    public ListView lvItem = null;
    private ScrollView sView = null;
    private TextView tutorialTev = null;
    /**
     * Top-left corner of the equipment preview frame, which anchors the preview image and the
     * action buttons in the detail panel. On a 320-wide screen it is (320 - 135, 50) = (185, 50).
     */
    private final Point equipPreviewFramePos = new Point(ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 135 / 320, ViewDraw.SCREEN_WIDTH * 50 / 320);
    AbsoluteLayout itemInfoView = null;
    /**
     * Reset by initItemInfo, so the skill attachment notice in doBtnClick is shown once per opened
     * detail panel.
     */
    private boolean isShownSkillAttachmentNotice = false;

    TextView itemDescription = null;
    TextView showOrder = null;
    TextView itemSkillRemoveBtn = null;

    /**
     * Current selection. selectPos is -1 until something is tapped. In 195 and 196 it holds the
     * bag position (20 to 49) read from the icon's view id. In 197 and 198 it holds the row index
     * in itemList, and that index is what goes into Control.create_SHOP.
     */
    public Item selectItem;
    public short selectPos = -1;
    AbsoluteLayout bagLayout;
    Context context = null;
    /**
     * Passed to MainView.processFilterItemWin when a dialog of type
     * ATTACH_SKILL_SHOW_SCROLL_DETAIL reports an action.
     */
    public TableView scrollsTableView = null;
    /**
     * Recipes shown in modes 197 and 198. addItemsToList appends to it, and the adapter rows and
     * row clicks read it directly by position instead of reading the adapter's own copy.
     */
    private ArrayList<ComposeInfo> itemList = new ArrayList<ComposeInfo>();
    MessageTableMix infoLayer;

    /**
     * Builds the fixed frame first: top bar, close button, money bar and labels. Then it builds
     * the mode-specific body chosen by t, then the detail container and the centred title; because
     * these two are added last, they draw over the body. Type codes other than 195 to 198 get only
     * the frame, the detail container and the title.
     */
    public AlchemistView(final Context c, final short t) {
        super(c, t);
        context = c;
        this.setBackgroundColor(Color.rgb(52, 35, 80));
        ImageView topbar = new ImageView(context);
        topbar.setBackgroundResource(R.drawable.bg_bar);
        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH,
                ViewDraw.SCREEN_WIDTH * 48 / 320, 0, 0);
        this.addView(topbar, params);

        final ImageView closeBtn = new ImageView(context);
        StateListDrawable closeDrawable = new StateListDrawable();
        closeDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.but_8_2));
        closeDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(
                R.drawable.but_8_1));
        closeBtn.setBackgroundDrawable(closeDrawable);
        closeBtn.setId(VIEW_ID_GUILD_CLOSE);
        // Returns early when World.isCanGuideDoNext refuses the tap. After all layouts are closed,
        // a set arena flag sends the player back to shop 8888 with tab 2, and a set equip flag
        // shows the equipment tips. Each flag is cleared before its call, so it fires only once.
        closeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!World.isCanGuideDoNext(v, null)) {
                    return;
                }
                Common.play(1, 0);
                MainActivity.mainView.closeAllLayout();
                if (MainView.isArenaView) {
                    MainView.fromwhat_tab = 2;
                    MainView.isArenaView = false;
                    MainActivity.mainView.browseShop((short) 8888);
                }
                if (World.iscanshowequip) {
                    World.iscanshowequip = false;
                    World.showequiptips();
                }
            }

        });

        // The close button is 44x44 units at the left edge, 3 units down inside the 48-unit top
        // bar.
        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 44 / 320,
                ViewDraw.SCREEN_WIDTH * 44 / 320, 0,
                ViewDraw.SCREEN_WIDTH * 3 / 320);
        this.addView(closeBtn, params);
        // 金钱棒
        ImageView moneyBar = new ImageView(context);
        moneyBar.setBackgroundResource(R.drawable.bar_money);
        // The money bar is pinned to the bottom: its top is SCREEN_HEIGHT minus its own scaled
        // height, e.g. 480 - 26 = 454 on a 320x480 screen.
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
                ViewDraw.SCREEN_WIDTH * 26 / 320, 0,
                ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 26 / 320);
        this.addView(moneyBar, params);

        // 铜钱标签
        money3Tev = new TextView(context);
        money3Tev.setTextSize(0, Common.TEXT_SIZE_13);
        money3Tev.setTextColor(Color.WHITE);
        money3Tev.setGravity(Gravity.CENTER);
        String str = "" + World.myPlayer.money3;
        // Amounts above 1,000,000 are shown in thousands using integer division, so 2,345,678
        // becomes 2345k. Exactly 1,000,000 is still shown in full.
        if (World.myPlayer.money3 > 1000000) {
            str = World.myPlayer.money3 / 1000 + "k";
        }
        money3Tev.setText(str);
        // The three labels share one row 21 units above the bottom, at x = 20, 120 and 225 units,
        // each 71 units wide.
        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 71 / 320,
                ViewDraw.SCREEN_WIDTH * 17 / 320,
                ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_HEIGHT
                - ViewDraw.SCREEN_WIDTH * 21 / 320);
        this.addView(money3Tev, params);

        money2Tev = new TextView(context);
        money2Tev.setTextSize(0, Common.TEXT_SIZE_13);
        money2Tev.setTextColor(Color.WHITE);
        money2Tev.setGravity(Gravity.CENTER);
        str = "" + World.myPlayer.money2;
        if (World.myPlayer.money2 > 1000000) {
            str = World.myPlayer.money2 / 1000 + "k";
        }
        money2Tev.setText(str);
        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 71 / 320,
                ViewDraw.SCREEN_WIDTH * 17 / 320,
                ViewDraw.SCREEN_WIDTH * 120 / 320, ViewDraw.SCREEN_HEIGHT
                - ViewDraw.SCREEN_WIDTH * 21 / 320);
        this.addView(money2Tev, params);

        money1Tev = new TextView(context);
        money1Tev.setTextSize(0, Common.TEXT_SIZE_13);
        money1Tev.setTextColor(Color.WHITE);
        money1Tev.setGravity(Gravity.CENTER);
        str = "" + World.myPlayer.money1;
        if (World.myPlayer.money1 > 1000000) {
            str = World.myPlayer.money1 / 1000 + "k";
        }
        money1Tev.setText(str);
        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 71 / 320,
                ViewDraw.SCREEN_WIDTH * 17 / 320,
                ViewDraw.SCREEN_WIDTH * 225 / 320, ViewDraw.SCREEN_HEIGHT
                - ViewDraw.SCREEN_WIDTH * 21 / 320);
        this.addView(money1Tev, params);

        // The title defaults to the compose text, so 197 and any unknown type keep it; 195, 196
        // and 198 replace it below.
        String titleText = AndroidText.TEXT_COMPOSE;
        // 195 and 196 share the bag-grid layout, and 197 and 198 share the recipe list. 198 also
        // adds the smith header panel and its tutorial text above the list.
        switch (t) {
            case 195:
            case 196:
                panelBG = new ImageView(context);
                panelBG.setBackgroundResource(R.drawable.bg_26_4_top);
                params = new AbsoluteLayout.LayoutParams(
                        ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 401
                        / 320, 0, ViewDraw.SCREEN_WIDTH * 48 / 320);
                this.addView(panelBG, params);
                if (t == 195) {
                    // 技能
                    titleText = AndroidText.TEXT_ITEMSKILL;
                } else if (t == 196) {
                    titleText = AndroidText.TEXT_DECOMPOSITION;
                }
                bottomBG = new ImageView(context);
                bottomBG.setBackgroundResource(R.drawable.bottom);
                // Fills the space below the 401-unit panel. Its top is at 450 units and its height
                // is SCREEN_HEIGHT minus 480 units, which is zero on a 320x480 screen and grows on
                // taller ones.
                params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
                        ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH
                                * 480 / 320, 0,
                        ViewDraw.SCREEN_WIDTH * (48 + 401 + 1) / 320);
                this.addView(bottomBG, params);
                sView = new ScrollView(context);
                sView.setHorizontalScrollBarEnabled(false);
                sView.setVerticalScrollBarEnabled(false);
                // Tutorial text box of 245x60 units at (40, 139), inside the panel. The ScrollView
                // lets longer text scroll within that height.
                params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
                        * 245 / 320, ViewDraw.SCREEN_WIDTH * 60 / 320,
                        ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH
                        * (48 + 91) / 320);
                this.addView(sView, params);
                tutorialTev = new TextView(context);
                tutorialTev.setTextColor(Color.GRAY);
                tutorialTev.setTextSize(0, Common.TEXT_SIZE_14);
                if (t == 195) {
                    // 技能
                    tutorialTev.setText(AndroidText.TEXT_TUTORIAL_ITEMSKILL);
                } else if (t == 196) {
                    tutorialTev.setText(AndroidText.TEXT_INFO_DECOMPOSITION);
                }
                sView.addView(tutorialTev);
                // Adds the 30-slot bag grid below the tutorial box and fills it from the player's
                // bag.
                initBag();
                break;
            case 197:
            case 198:
                // List height in pixels and top in units for type 197. It starts at 47 units, just
                // under the 48-unit top bar, and its height of SCREEN_HEIGHT minus 78 units makes
                // it end 31 units above the bottom, clear of the 26-unit money bar.
                int heigh = ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH
                        * 78 / 320;
                int top = (48 - 1);
                // Smith mode moves the list to 230 units, below the 180-unit header panel that
                // starts at 48. It shrinks the list to SCREEN_HEIGHT minus 261 units, so the list
                // still ends 31 units above the bottom.
                if (t == 198) {
                    titleText = AndroidText.TEXT_SMITH;
                    heigh = ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH
                            * 261 / 320;
                    top = (180 + 50);

                    panelBG = new ImageView(context);
                    panelBG.setBackgroundResource(R.drawable.bg_26_3_top);
                    params = new AbsoluteLayout.LayoutParams(
                            ViewDraw.SCREEN_WIDTH,
                            ViewDraw.SCREEN_WIDTH * 180 / 320, 0,
                            ViewDraw.SCREEN_WIDTH * 48 / 320);
                    this.addView(panelBG, params);

                    sView = new ScrollView(context);
                    sView.setHorizontalScrollBarEnabled(false);
                    sView.setVerticalScrollBarEnabled(false);
                    params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
                            * 245 / 320, ViewDraw.SCREEN_WIDTH * 60 / 320,
                            ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH
                            * (48 + 91) / 320);
                    this.addView(sView, params);
                    tutorialTev = new TextView(context);
                    tutorialTev.setTextColor(Color.GRAY);
                    tutorialTev.setTextSize(0, Common.TEXT_SIZE_14);

                    tutorialTev.setText(Common.getText(R.string.SMITH_INFO));

                    sView.addView(tutorialTev);
                }
                // 添加列表
                eAdapter = new ItemListAdapter(c, (List<ComposeInfo>) itemList.clone());

                lvItem = new ListView(c);
                lvItem.setDividerHeight(0);
                lvItem.setCacheColorHint(Color.GRAY);

                // The first adapter holds a clone of the still-empty itemList; addItemsToList
                // below replaces it once the recipes are added.
                lvItem.setAdapter(eAdapter);

                lvItem.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view,
                            int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                            int visibleItemCount, int totalItemCount) {
                    }
                });

                // top is in design units, so it is scaled here; heigh is already in pixels.
                params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
                        heigh, 0, top * ViewDraw.SCREEN_WIDTH / 320);
                addView(lvItem, params);
                // This must run after lvItem exists, because addItemsToList rebinds the adapter
                // through setItemList.
                addItemsToList(World.composeInfoList);
                break;
        }

        // 物品详情布局
        itemInfoLayout = new AbsoluteLayout(context);
        // The detail container spans the full width and is 227 units tall, 44 units down. It stays
        // empty until initItemInfo fills it on a selection.
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
                ViewDraw.SCREEN_WIDTH * 227 / 320, 0,
                ViewDraw.SCREEN_WIDTH * 44 / 320);
        this.addView(itemInfoLayout, params);
        // The title is measured with a Paint of the same size so it can be centred: x = half the
        // width minus half the text width. For an 80-pixel title on a 320-wide screen that is 160
        // - 40 = 120.
        BorderTextView tv = new BorderTextView(context,
                4, 0, 16777215);
        tv.setText(titleText);
        tv.setTextSize(Common.PAINT_TEXT_SIZE_20);
        Paint p = new Paint();
        p.setTextSize(Common.PAINT_TEXT_SIZE_20);
        int textWidth = ViewDraw.getTextWidth(titleText, p);
        params = new AbsoluteLayout.LayoutParams(-2, -2,
                ViewDraw.SCREEN_HALF_WIDTH - textWidth / 2,
                ViewDraw.SCREEN_WIDTH * 13 / 320);
        this.addView(tv, params);
    }


    /**
     * Rebuilds the detail panel for selectItem from scratch, so selectItem must be set before the
     * call. Modes 197 and 198 also need it to be a ComposeInfo, because of the casts below. The
     * panel holds the icon, a scrolling name, the description, an equipment preview for wearable
     * items, the mode's action buttons and a close button.
     */
    public void initItemInfo() {
        isShownSkillAttachmentNotice = false;
        if (itemInfoLayout == null) {
            return;
        }
        // Drops any earlier panel, so opening a second item replaces the first instead of stacking
        // on it.
        if (itemInfoLayout.getChildCount() > 0) {
            itemInfoLayout.removeAllViews();
        }

        itemInfoView = new AbsoluteLayout(context);
        itemInfoView.setBackgroundResource(R.drawable.bg_buy_detailsbg);
        // The empty listener makes the panel clickable, so taps on its blank area stop here
        // instead of reaching the bag grid or list underneath.
        itemInfoView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // The panel is sized from the container's current width and height, which the container
        // has only after it has been laid out.
        params = new AbsoluteLayout.LayoutParams(
                itemInfoLayout.getWidth(), itemInfoLayout.getHeight(),
                0, 0);
        itemInfoLayout.addView(itemInfoView, params);
        // Description text is the item description, a blank line, then the compose or smith
        // requirements for 197 or 198. Other modes end with the blank line. The string is HTML and
        // is turned into styled text by Html.fromHtml.
        StringBuffer sb = new StringBuffer();
        sb.append(Common.returnColorString(selectItem.getDesc()));
        sb.append("<br>");
        sb.append("<br>");
        if (type == 197) {
            sb.append(Common.returnColorString(((ComposeInfo)selectItem).getComposeDesc()));
        } else if (type == 198) {
            sb.append(Common.returnColorString(((ComposeInfo)selectItem).getSmithDesc()));
        }
        int rid = Common.returnItemIamgeID(selectItem.bagIcon,selectItem.grade);

        ScrollView s = new ScrollView(context);
        s.setHorizontalScrollBarEnabled(false);
        s.setVerticalScrollBarEnabled(false);
        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 165 / 320,
                ViewDraw.SCREEN_WIDTH * 150 / 320, ViewDraw.SCREEN_WIDTH
                * 15 / 320, ViewDraw.SCREEN_WIDTH * 52 / 320);
        itemInfoView.addView(s, params);

        itemDescription = new TextView(context);
        itemDescription.setTextColor(Color.BLACK);
        itemDescription.setTextSize(0, Common.TEXT_SIZE_14);
        itemDescription.setText(Html.fromHtml(sb.toString()));
        s.addView(itemDescription);

        ImageView imageItem = new ImageView(context);
        imageItem.setBackgroundResource(rid);
        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 27 / 320,
                ViewDraw.SCREEN_WIDTH * 27 / 320, ViewDraw.SCREEN_WIDTH * 14
                / 320, ViewDraw.SCREEN_WIDTH * 10 / 320);
        itemInfoView.addView(imageItem, params);

        // The name is a single line that scrolls as a marquee with no repeat limit when it is
        // wider than its 220-unit box.
        ScrollForeverTextView tevName = new ScrollForeverTextView(context);
        tevName.setTextSize(0, Common.TEXT_SIZE_16);
        tevName.setTextColor(Color.rgb(45, 28, 29));
        tevName.getPaint().setFakeBoldText(true);
        tevName.setText(Common.getItemNameString(selectItem));
        tevName.setSingleLine(true);
        tevName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tevName.setMarqueeRepeatLimit(-1);
        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 220 / 320, -2,
                ViewDraw.SCREEN_WIDTH * 50 / 320, ViewDraw.SCREEN_WIDTH * 15
                / 320);
        itemInfoView.addView(tevName, params);

        // The preview appears only for equipment that is not a pet item. Its sprite comes from
        // World.refreshReviewSprite, built from the player and the selected item.
        if (selectItem.isEquipItem() && !selectItem.isPetItem()) {
            ImageView equipImage = new ImageView(context);
            equipImage.setBackgroundResource(R.drawable.bg_shop_preview);
            params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 111
                    / 320, ViewDraw.SCREEN_WIDTH * 111 / 320,
                    equipPreviewFramePos.x, equipPreviewFramePos.y);
            itemInfoView.addView(equipImage, params);
            TextView equipTv = new TextView(context);
            equipTv.setTextSize(0, Common.TEXT_SIZE_14);
            equipTv.setTextColor(Color.rgb(45, 28, 29));
            equipTv.getPaint().setFakeBoldText(true);
            equipTv.setText(AndroidText.TEXT_SHOP_EQUIP);
            params = new AbsoluteLayout.LayoutParams(-2, -2, equipPreviewFramePos.x
                    + ViewDraw.SCREEN_WIDTH * 35 / 320, equipPreviewFramePos.y
                    + ViewDraw.SCREEN_WIDTH * 2 / 320);
            itemInfoView.addView(equipTv, params);
            Bitmap previewBitmap = ViewDraw
                    .createSpriteBitmap(World.refreshReviewSprite(World.myPlayer,
                    null, selectItem));
            // A null bitmap skips the preview image but keeps the frame and label. The image is
            // centred horizontally in the 111-unit frame: when WIDTH_RATIO * 111 is 111 and the
            // bitmap is 100 pixels wide, it lands (111 - 100) / 2 = 5 pixels in.
            if (previewBitmap != null) {
                ImageView preview = new ImageView(context);
                preview.setImageDrawable(new BitmapDrawable(previewBitmap));
                params = new AbsoluteLayout.LayoutParams(previewBitmap.getWidth(),
                        previewBitmap.getHeight(),
                        equipPreviewFramePos.x + (ViewDraw.WIDTH_RATIO * 111 - previewBitmap.getWidth()) / 2,
                        equipPreviewFramePos.y + ViewDraw.SCREEN_WIDTH * 10 / 320);
                itemInfoView.addView(preview, params);
            }
        }

        showOrder = new TextView(context);
        showOrder.setTextColor(Color.rgb(45, 28, 29));
        showOrder.setTextSize(0, Common.TEXT_SIZE_14);
        showOrder.setGravity(Gravity.CENTER);
        // Button label for each mode; a type without a case leaves the label empty.
        switch (type) {
            case 197:
                showOrder.setText(AndroidText.TEXT_COMPOSE);
                break;
            case 198:
                showOrder.setText(AndroidText.TEXT_SMITH);
                break;
            case 195:
                showOrder.setText(AndroidText.TEXT_ITEMSKILL);
                break;
        }

        StateListDrawable orderDrawable = new StateListDrawable();
        orderDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.but_f_2));
        orderDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(
                R.drawable.but_f_1));
        showOrder.setBackgroundDrawable(orderDrawable);
        // In skill mode, showOrder attaches a skill and a second button removes one. Which of the
        // two are added depends on the item, and doResetItemInfoView repeats this placement after
        // the item changes.
        if (type == 195) {
            showOrder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    doBtnClick(BtnClickActionType.ITEM_SKILL);
                }
            });

            StateListDrawable removeSkillDrawable = new StateListDrawable();
            removeSkillDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources()
                    .getDrawable(R.drawable.but_f_2));
            removeSkillDrawable.addState(ENABLED_STATE_SET, getResources()
                    .getDrawable(R.drawable.but_f_1));
            itemSkillRemoveBtn = new TextView(context);
            itemSkillRemoveBtn.setTextColor(Color.rgb(45, 28, 29));
            itemSkillRemoveBtn.setTextSize(0, Common.TEXT_SIZE_14);
            itemSkillRemoveBtn.setGravity(Gravity.CENTER);
            itemSkillRemoveBtn.setText(Common.getText(R.string.CANCEL_SKILL_ITEM));
            itemSkillRemoveBtn.setBackgroundDrawable(removeSkillDrawable);
            itemSkillRemoveBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    doBtnClick(BtnClickActionType.REMOVE_ITEM_SKILL);
                }
            });
            // With both buttons, they are 60 units wide at x-7 and x+59 under the 111-unit frame.
            // A single button sits at x+26, so its centre at x+56 lines up with the frame's
            // centre. An item that can neither take a skill nor carries one gets no button.
            if (selectItem.canAttachSkill() && selectItem.attachSkillID > 0) {
                // 显示附加技能按钮以及去除按钮
                params = new AbsoluteLayout.LayoutParams(
                        ViewDraw.SCREEN_WIDTH * 60 / 320,
                        ViewDraw.SCREEN_WIDTH * 31 / 320,
                        equipPreviewFramePos.x - ViewDraw.SCREEN_WIDTH * 7 / 320,
                        equipPreviewFramePos.y + ViewDraw.SCREEN_WIDTH * 120 / 320);
                itemInfoView.addView(showOrder, params);

                params = new AbsoluteLayout.LayoutParams(
                        ViewDraw.SCREEN_WIDTH * 60 / 320,
                        ViewDraw.SCREEN_WIDTH * 31 / 320,
                        equipPreviewFramePos.x + ViewDraw.SCREEN_WIDTH * 59 / 320,
                        equipPreviewFramePos.y + ViewDraw.SCREEN_WIDTH * 120 / 320);
                itemInfoView.addView(itemSkillRemoveBtn, params);
            } else if (selectItem.attachSkillID > 0) {
                // 只显示去除按钮
                params = new AbsoluteLayout.LayoutParams(
                        ViewDraw.SCREEN_WIDTH * 60 / 320,
                        ViewDraw.SCREEN_WIDTH * 31 / 320,
                        equipPreviewFramePos.x + ViewDraw.SCREEN_WIDTH * 26 / 320,
                        equipPreviewFramePos.y + ViewDraw.SCREEN_WIDTH * 120 / 320);
                itemInfoView.addView(itemSkillRemoveBtn, params);
            } else if (selectItem.canAttachSkill()) {
                // 只显示附加技能按钮
                params = new AbsoluteLayout.LayoutParams(
                        ViewDraw.SCREEN_WIDTH * 60 / 320,
                        ViewDraw.SCREEN_WIDTH * 31 / 320,
                        equipPreviewFramePos.x + ViewDraw.SCREEN_WIDTH * 26 / 320,
                        equipPreviewFramePos.y + ViewDraw.SCREEN_WIDTH * 120 / 320);
                itemInfoView.addView(showOrder, params);
            }
        } else if (type == 197 || type == 198) {
            // Compose and smith share one button. Its click builds a shop Control whose op is 7
            // for smith and 6 for compose.
            showOrder.setId(AlchemistView.VIEW_ID_GUILD);
            showOrder.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 锻造为 7，合成为 6
                    int op = (type == 198) ? 7 : 6;
                    // The checks run in order, and each one that fails ends the click: the guide
                    // check, no selection, a pending sub-password check, a selection that is not a
                    // recipe, and finally a full bag.
                    if (!World.isCanGuideDoNext(v, null)) {
                        return;
                    }
                    Common.play(1, 0);
                    if (selectPos == -1) {
                        return;
                    }
                    if (Common.needCheckSubPassword()) {
                        MainActivity.mainView.doSubPasswordCheck();
                        return;
                    }
                    if (!(selectItem instanceof ComposeInfo)) {
                        return;
                    }
                    // 检测是否背包满
                    if (World.myPlayer.bag.countFreePos() <= 0) {
                        String tips = Common.getText(R.string.TIPS);
                        // The alert asks for one free slot; its text is made of a start string and
                        // an end string around the literal 1.
                        String str = Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_START) + "1" + Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_END);
                        MainView.alertLayer(tips, str, false);
                        return;
                    }
                    ComposeInfo info = (ComposeInfo) selectItem;
                    // FastPay.buy_queues is compared with the string "false"; when it matches, a
                    // recipe whose conditions fail is simply refused. Otherwise canComposenew
                    // returns a code. Codes 1 and 2 mark the recipe's money1 or money2 cost as the
                    // amount to pay and set PAY_TYPE_NOW to 3. Codes 3 and 4 are refused, and 0 or
                    // any other code leaves the FastPay amounts as they were.
                    if (FastPay.buy_queues.equals("false")) {
                        if (!info.canCompose()) {
                            String tips = Common.getText(R.string.TIPS);
                            String str = Common.getText(R.string.NO_1) + Common.getText(R.string.MATCH_CONDITION);
                            MainView.alertLayer(tips, str, false);
                            return;
                        }
                    } else {
                        switch (info.canComposenew()) {
                            case 0:
                                break;
                            case 1:
                                FastPay.needpaymoney1 = ((ComposeInfo) (selectItem)).reqMoney1;
                                FastPay.needpaymoney2 = 0;
                                FastPay.PAY_TYPE_NOW = 3;
                                break;
                            case 2:
                                FastPay.needpaymoney2 = ((ComposeInfo) (selectItem)).reqMoney2;
                                FastPay.needpaymoney1 = 0;
                                FastPay.PAY_TYPE_NOW = 3;
                                MainActivity.mainView.payWinConfirm();
                                break;
                            case 3:
                            case 4: {
                                String tips = Common.getText(R.string.TIPS);
                                String str = Common.getText(R.string.NO_1) + Common.getText(R.string.MATCH_CONDITION);
                                MainView.alertLayer(tips, str, false);
                                return;
                            }
                            default:
                                break;
                        }
                    }
                    // A nonzero pay amount gets a pay Control with the same op, shop, tax,
                    // position and player id as the direct one. It is stored in
                    // FastPay.paylistcontrol before the payment window opens, and the click then
                    // goes on to the cost prompt below.
                    if (FastPay.needpaymoney2 != 0 || FastPay.needpaymoney1 != 0) {
                        byte optype = 0;
                        if (type == 198) {
                            optype = 7;
                        } else {
                            optype = 6;
                        }
                        FastPay.paylistcontrol = Control.create_SHOP((byte) optype, (byte) 0, World.countryTax, (short) World.shopID, selectPos, ((Player) World.myPlayer).id);
                        MainActivity.mainView.payWinConfirm();
                    }
                    // Builds the cost text from the positive costs only. For example, reqMoney1 =
                    // 50 and reqMoney3 = 2000 give "50 <money1 name> 2000 <money3 name> ", and
                    // all-zero costs leave it empty.
                    int money1 = ((ComposeInfo) selectItem).reqMoney1;
                    int money2 = ((ComposeInfo) selectItem).reqMoney2;
                    int money3 = ((ComposeInfo) selectItem).reqMoney3;
                    String btnText = AndroidText.TEXT_OK;
                    String moneyText = "";
                    if (money1 > 0) {
                        moneyText = moneyText + money1 + " " + AndroidText.TEXT_MONEY1 + " ";
                    }
                    if (money2 > 0) {
                        moneyText = moneyText + money2 + " " + AndroidText.TEXT_MONEY2 + " ";
                    }
                    if (money3 > 0) {
                        moneyText = moneyText + money3 + " " + AndroidText.TEXT_MONEY3 + " ";
                    }
                    // These are stored on MainView before any prompt opens. MainActivity.mainView
                    // is the listener of the 558 prompt below, so the prompt's answer is handled
                    // outside this class.
                    MainView.op = (byte) op;
                    MainView.selectPos = selectPos;
                    // With no cost, the shop Control runs at once: it is executed, queued on
                    // Control.eventResult, sent with World.controlUpdate(true, 6), and the loading
                    // state is set to 15.
                    if (moneyText == "") {
                        Control control = Control.create_SHOP(MainView.op, (byte) 0, World.countryTax, (short) World.shopID, selectPos, ((Player) World.myPlayer).id);
                        control.execute();
                        Control.eventResult.addElement(control);
                        World.controlUpdate(true, (byte) 6);
                        MainView.setLoadingConnState(15);
                    } else {
                        String hint = Common.getText(R.string.COMPOSE_TIPS, moneyText);
                        // The prompt has type 558, the formatted cost text and a single OK button,
                        // and it is added to the main layout only when getNormalView returns
                        // non-null.
                        MessageTableMix m = MessageTableMix.getNormalView(context, (short) 558, AndroidText.TEXT_PLEASE_CHOICE, hint,  0, btnText);
                        if (m != null) {
                            m.setListener(MainActivity.mainView);
                            MainActivity.mainLayout.addView(m, MainActivity.mainLP);
                        }
                    }
                }
            });
            // A single 60x31 button at x+64, 120 units below the frame's top.
            params = new AbsoluteLayout.LayoutParams(
                    ViewDraw.SCREEN_WIDTH * 60 / 320,
                    ViewDraw.SCREEN_WIDTH * 31 / 320,
                    equipPreviewFramePos.x + ViewDraw.SCREEN_WIDTH * 64 / 320,
                    equipPreviewFramePos.y + ViewDraw.SCREEN_WIDTH * 120 / 320);
            itemInfoView.addView(showOrder, params);
        }
        // The panel's close button sits at the top right, 45 units in from the right edge.
        // Emptying itemInfoLayout removes the whole panel at once.
        ImageView closeBtn = new ImageView(context);
        StateListDrawable closeBtnDrawable = new StateListDrawable();
        closeBtnDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources()
                .getDrawable(R.drawable.but_detail_close_2));
        closeBtnDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(
                R.drawable.but_detail_close_1));
        closeBtn.setBackgroundDrawable(closeBtnDrawable);

        closeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemInfoLayout != null) {
                    Common.play(1, 0);
                    itemInfoLayout.removeAllViews();
                }
            }

        });
        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 41 / 320,
                ViewDraw.SCREEN_WIDTH * 31 / 320,
                ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 45 / 320,
                ViewDraw.SCREEN_WIDTH * 4 / 320);
        itemInfoView.addView(closeBtn, params);
    }

    /**
     * Updates an open detail panel in place after selectItem changes. The description is rebuilt
     * the same way as in initItemInfo, and in skill mode both buttons are removed and re-added by
     * the same rules. It returns at once if no panel was ever built, because only initItemInfo
     * sets itemDescription.
     */
    public void doResetItemInfoView() {
        if (itemDescription == null) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(Common.returnColorString(selectItem.getDesc()));
        sb.append("<br>");
        sb.append("<br>");
        if (type == 197) {
            sb.append(Common.returnColorString(((ComposeInfo)selectItem).getComposeDesc()));
        } else if (type == 198) {
            sb.append(Common.returnColorString(((ComposeInfo)selectItem).getSmithDesc()));
        }
        Common.returnItemIamgeID(selectItem.bagIcon,selectItem.grade);
        itemDescription.setText(Html.fromHtml(sb.toString()));

        if (type == 195 &&
                itemInfoView != null &&
                showOrder != null &&
                itemSkillRemoveBtn != null) {
            // Both buttons are removed first so each ends in the state the item now calls for.
            // removeView of a view that is not a child leaves the layout unchanged.
            itemInfoView.removeView(showOrder);
            itemInfoView.removeView(itemSkillRemoveBtn);
            if (selectItem.canAttachSkill() && selectItem.attachSkillID > 0) {
                // 显示附加技能按钮以及去除按钮
                params = new AbsoluteLayout.LayoutParams(
                        ViewDraw.SCREEN_WIDTH * 60 / 320,
                        ViewDraw.SCREEN_WIDTH * 31 / 320,
                        equipPreviewFramePos.x - ViewDraw.SCREEN_WIDTH * 7 / 320,
                        equipPreviewFramePos.y + ViewDraw.SCREEN_WIDTH * 120 / 320);
                itemInfoView.addView(showOrder, params);

                params = new AbsoluteLayout.LayoutParams(
                        ViewDraw.SCREEN_WIDTH * 60 / 320,
                        ViewDraw.SCREEN_WIDTH * 31 / 320,
                        equipPreviewFramePos.x + ViewDraw.SCREEN_WIDTH * 59 / 320,
                        equipPreviewFramePos.y + ViewDraw.SCREEN_WIDTH * 120 / 320);
                itemInfoView.addView(itemSkillRemoveBtn, params);
            } else if (selectItem.attachSkillID > 0) {
                // 只显示去除按钮
                params = new AbsoluteLayout.LayoutParams(
                        ViewDraw.SCREEN_WIDTH * 60 / 320,
                        ViewDraw.SCREEN_WIDTH * 31 / 320,
                        equipPreviewFramePos.x + ViewDraw.SCREEN_WIDTH * 26 / 320,
                        equipPreviewFramePos.y + ViewDraw.SCREEN_WIDTH * 120 / 320);
                itemInfoView.addView(itemSkillRemoveBtn, params);
            } else if (selectItem.canAttachSkill()) {
                // 只显示附加技能按钮
                params = new AbsoluteLayout.LayoutParams(
                        ViewDraw.SCREEN_WIDTH * 60 / 320,
                        ViewDraw.SCREEN_WIDTH * 31 / 320,
                        equipPreviewFramePos.x + ViewDraw.SCREEN_WIDTH * 26 / 320,
                        equipPreviewFramePos.y + ViewDraw.SCREEN_WIDTH * 120 / 320);
                itemInfoView.addView(showOrder, params);
            }
        }
    }

    /**
     * Places the bag grid 299 units down. Screens at least 480 pixels tall show it directly at 185
     * units high. Shorter screens wrap it in a ScrollView whose height is what remains,
     * SCREEN_HEIGHT minus 325 units. bagLayout is created only when null, and the constructor
     * calls this once.
     */
    public void initBag() {
        if (bagLayout == null) {
            bagLayout = new AbsoluteLayout(context);
        }
        if (ViewDraw.SCREEN_HEIGHT >= 480) {
            params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
                    * 309 / 320, ViewDraw.SCREEN_WIDTH * 185 / 320,
                    ViewDraw.SCREEN_WIDTH * 11 / 320, ViewDraw.SCREEN_WIDTH
                    * 299 / 320);
            this.addView(bagLayout, params);

        } else {
            ScrollView s = new ScrollView(context);
            s.setHorizontalScrollBarEnabled(false);
            s.setVerticalScrollBarEnabled(false);
            params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
                    * 309 / 320, ViewDraw.SCREEN_HEIGHT
                    - ViewDraw.SCREEN_WIDTH * 325 / 320, ViewDraw.SCREEN_WIDTH
                    * 11 / 320, ViewDraw.SCREEN_WIDTH * 299 / 320);
            this.addView(s, params);
            s.addView(bagLayout);
        }
        refreshBag();
    }

    /**
     * Rebuilds the grid from bag positions 20 to 49. Each occupied position gets an icon whose
     * view id is its bag position, and an empty position leaves a gap. Cells are 32 units on a
     * 38-unit pitch, 8 to a row, so index 10 (bag position 30) lands in column 2, row 1, at (76,
     * 38) units.
     */
    public void refreshBag() {
        if (bagLayout == null) {
            return;
        }
        if (bagLayout.getChildCount() > 0) {
            bagLayout.removeAllViews();
        }
        int count = 30;
        ImageView[] equipment = new ImageView[count];
        Item item;
        int rid;
        for (int i = 0; i < count; i++) {
            item = World.myPlayer.bag.getItem((short) (i + 20));
            if (item == null) {
                continue;
            }
            equipment[i] = new ImageView(context);
            rid = Common.returnItemIamgeID(item.bagIcon,item.grade);
            equipment[i].setImageResource(rid);
            equipment[i].setId(20 + i);
            // The handler re-reads the item from the bag by view id, so it sees the bag as it is
            // when tapped. A position emptied since the last refresh sets selectItem to null and
            // returns, with selectPos already set.
            equipment[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    short pos = (short) v.getId();
                    selectItem = World.myPlayer.bag.getItem(pos);
                    selectPos = pos;
                    if (selectItem == null) {
                        return;
                    }
                    // 显示详细信息
                    switch (type) {
                        // 195 opens the detail panel. 196 shows an item dialog of type 39, with a
                        // decompose action only for equipment, posted through MainView.addHandler
                        // with what 38. Any other type only records the selection.
                        case 195: {
                            initItemInfo();
                            break;
                        }
                        case 196: {
                            final String detail = selectItem.getDesc();
                            // 显示物品详细信息
                            Vector<String> actions = new Vector<String>();
                            int rid;
                            if (selectItem.isEquipItem()) {
                                actions.addElement(AndroidText.TEXT_DECOMPOSITION);
                            }
                            String[] strActions = new String[actions.size()];
                            actions.copyInto(strActions);
                            rid = Common.returnItemIamgeID(selectItem.bagIcon,selectItem.grade);

                            MessageTableMix m = null;
                            // The dialog variant depends on the number of actions: with none it
                            // shows information only, and with one it has a single button labelled
                            // with that action.
                            if (actions.size() == 0) {
                                m = MessageTableMix.getNormalView(context, (short) 39,
                                        Common.getItemNameString(selectItem), detail, rid);
                            } else if (actions.size() == 1) {
                                m = MessageTableMix.getNormalView(context, (short) 39,
                                        Common.getItemNameString(selectItem), detail, rid, strActions[0]);
                            } else if (actions.size() == 2) {
                                m = MessageTableMix.getNormalView(context, (short) 39,
                                        Common.getItemNameString(selectItem), detail, rid, strActions);
                            }
                            if (m != null) {
                                Message msg = MainView.addHandler.obtainMessage(38, m);
                                // The listener is this view, so the chosen action comes back
                                // through processLayoutAction as type 39.
                                m.setListener(AlchemistView.this);
                                MainView.addHandler.sendMessage(msg);
                            }

                            break;
                        }
                    }
                }
            });
            params = new AbsoluteLayout.LayoutParams(
                    ViewDraw.SCREEN_WIDTH * 32 / 320,
                    ViewDraw.SCREEN_WIDTH * 32 / 320, (i % 8) * 38
                    * ViewDraw.SCREEN_WIDTH / 320, (i / 8) * 38
                    * ViewDraw.SCREEN_WIDTH / 320);

            bagLayout.addView(equipment[i], params);
        }
    }

    /**
     * Rewrites the three balance labels with the same k formatting as the constructor.
     */
    public void refreshMoney() {
        String str = "" + World.myPlayer.money3;
        if (World.myPlayer.money3 > 1000000) {
            str = World.myPlayer.money3 / 1000 + "k";
        }
        money3Tev.setText(str);

        str = "" + World.myPlayer.money2;
        if (World.myPlayer.money2 > 1000000) {
            str = World.myPlayer.money2 / 1000 + "k";
        }
        money2Tev.setText(str);

        str = "" + World.myPlayer.money1;
        if (World.myPlayer.money1 > 1000000) {
            str = World.myPlayer.money1 / 1000 + "k";
        }
        money1Tev.setText(str);
    }

    /**
     * Plays the click sound, then does nothing when selectPos is -1. ITEM_SKILL opens the filter
     * window in mode 2 for the selected item. DECOMPOSE_ITEM and REMOVE_ITEM_SKILL open
     * confirmation MessageViews posted through MainView.addHandler with what 27, with this view as
     * listener so the answer reaches processLayoutAction.
     */
    private void doBtnClick(BtnClickActionType action) {
        Common.play(1, 0);
        if (selectPos == -1) {
            return;
        }
        switch (action) {
            case ITEM_SKILL:
                MainActivity.mainView.initFilterItemWin(selectItem, (byte) 2);
                if (isShownSkillAttachmentNotice == false) {
                    String alertMessage = Common.getText(R.string.SKILL_ITEM_INFO2);
                    MainView.alertLayer(null, alertMessage, false);
                    isShownSkillAttachmentNotice = true;
                }
                break;
            case DECOMPOSE_ITEM:
                String explanation = Common.getText(R.string.DECOMPOSE_INFO1,
                        selectItem.price);
                // The confirmation text includes selectItem.price, the same amount that
                // processDecomposeItemConfirmAction later compares with money3.
                MessageView m = MessageView.getConfirmMessage(MainView.mainContext, AlchemistView.DECOMPOSE_ITEM_CONFIRM, AndroidText.TEXT_PLEASE_CHOICE, explanation, true, null, 0);
                if (m != null) {
                    m.setListener(this);
                    Message msg = MainView.addHandler.obtainMessage(27, m);
                    MainView.addHandler.sendMessage(msg);
                }
                break;
            case REMOVE_ITEM_SKILL:
                String cstr = Common.getText(R.string.CANCEL_SKILL_ITEM_INFO1);
                MessageView msv = MessageView.getConfirmMessage(MainView.mainContext, AlchemistView.DELE_ITEM_SKILL_CONFIRM, AndroidText.TEXT_PLEASE_CHOICE, cstr, true, null, 0);
                if (msv != null) {
                    msv.setListener(this);
                    Message msg = MainView.addHandler.obtainMessage(27, msv);
                    MainView.addHandler.sendMessage(msg);
                }
            case COMPOSE_ITEM:
                break;
        }
    }

    /**
     * Routes dialog answers by the dialog's type code: 39 for the bag item dialog, 1 and 2 for the
     * confirmations, and 3 for the skill scroll detail. The scroll detail is removed from the main
     * layout before its action goes to processFilterItemWin. Other codes are ignored.
     */
    @Override
    public void processLayoutAction(MMO2LayOut comp, int actionID) {
        switch (comp.type) {
            case 39:
                processItemInfoLayoutAction((MessageTableMix) comp, actionID);
                break;
            case AlchemistView.DECOMPOSE_ITEM_CONFIRM:
                processDecomposeItemConfirmAction((MessageView) comp, actionID);
                break;
            case AlchemistView.DELE_ITEM_SKILL_CONFIRM:
                processDeleItemSkillConfirmAction((MessageView) comp, actionID);
                break;
            case AlchemistView.ATTACH_SKILL_SHOW_SCROLL_DETAIL:
                MainActivity.mainLayout.removeView(comp);
                MainActivity.mainView.processFilterItemWin(scrollsTableView, actionID);
                break;
        }
    }

    /**
     * Removes the item dialog through MainView.decHandler with what 38, the same code used to add
     * it. For the first button (actionID 1) it picks the action by comparing the button text with
     * the known labels. A null selectItem or any other actionID only closes the dialog.
     */
    public void processItemInfoLayoutAction(MessageTableMix comp, int actionID) {
        // 消除res view
        Message msg = MainView.decHandler.obtainMessage(38, comp);
        MainView.decHandler.sendMessage(msg);
        switch (actionID) {
            // 第一按钮
            case 1:
                if (selectItem == null) {
                    return;
                }
                String text = comp.getActionText();
                if (Common.getText(R.string.SKILL_ITEM).equals(text)) {
                    doBtnClick(BtnClickActionType.ITEM_SKILL);
                } else if (Common.getText(R.string.CANCEL_SKILL_ITEM).equals(
                        text)) {
                    doBtnClick(BtnClickActionType.REMOVE_ITEM_SKILL);
                } else if (AndroidText.TEXT_DECOMPOSITION.equals(text)) {
                    doBtnClick(BtnClickActionType.DECOMPOSE_ITEM);
                }
                break;
        }
    }

    /**
     * Closes the confirmation with what 27. On confirm (actionID 1), removing the skill needs at
     * least one item with id 46587 in the bag; without one, an info alert is shown. The Control
     * carries op 6, both items' slot positions and ids, and the player id, and is sent with
     * World.controlUpdate(true, 3).
     */
    public void processDeleItemSkillConfirmAction(MessageView comp,
            int actionID) {
        Message msg = MainView.decHandler.obtainMessage(27, comp);
        MainView.decHandler.sendMessage(msg);

        switch (actionID) {
            case 1:
                int itemCount = World.myPlayer.bag.getBagItemSize(46587);
                if (itemCount <= 0) {

                    String confirmText = Common.getText(R.string.INFO);
                    String title = Common.getText(R.string.CANCEL_SKILL_ITEM_INFO);
                    MainView.alertLayer(confirmText, title, false);
                    return;
                }
                short pos = World.myPlayer.bag.getBagSlotPos(46587);
                // The slot lookup can still return null, which ends the action without a message.
                Item firstItem = (Item) World.myPlayer.bag.getBagItemBySlot(pos);
                if (firstItem == null) {
                    return;
                }
                Control control = Control.create_SKILL((byte) 6, (byte) firstItem.slotPos, (byte) selectItem.slotPos, (short) firstItem.id, (short) selectItem.id, ((Player) World.myPlayer).id);
                Control.eventResult.addElement(control);
                World.controlUpdate(true, (byte) 3);
                break;
        }
    }

    /**
     * Closes the confirmation with what 27. On confirm (actionID 1) it first compares money3 with
     * selectItem.price: with a price of 500 and 300 on hand, the not-enough-money alert is shown
     * and nothing is sent. Otherwise a bag Control with op 14 for the item's slot and id is queued
     * and sent with World.controlUpdate(false, 4), and the loading state is set to 15.
     */
    public void processDecomposeItemConfirmAction(MessageView comp,
            int actionID) {
        Message msg = MainView.decHandler.obtainMessage(27, comp);
        MainView.decHandler.sendMessage(msg);
        switch (actionID) {
            case 1:
                if (World.myPlayer.money3 < selectItem.price) {

                    String confirmText = Common.getText(R.string.TIPS);
                    String title = Common.getText(R.string.NOT_ENOUGH_MONEY);
                    MainView.alertLayer(confirmText, title, false);
                    return;
                }
                Control control = Control.create_BAG((byte) 14, (byte) 0, (byte) selectItem.slotPos, ((Player) World.myPlayer).id, selectItem.id);
                Control.eventResult.addElement(control);
                World.controlUpdate(false, (byte) 4);
                MainView.setLoadingConnState(15);
                break;
        }
    }

    /**
     * Nothing is drawn here; everything visible is a child view.
     */
    @Override
    public void drawLayout(Canvas c, int offset_x, int offset_y, Paint paint) {
    }

    /**
     * This layout has no action text, so callers that read it get null.
     */
    @Override
    public String getActionText() {
        return null;
    }

    @Override
    public void handleKey(int keyCode, int action) {

    }

    @Override
    public void logic() {

    }

    @Override
    public void processLayoutClose(MMO2LayOut comp) {

    }

    @Override
    public void clean() {
    }

    /**
     * Appends in order without removing duplicates, then gives the list a fresh shallow copy, so
     * later changes to itemList reach the adapter only on the next call. It needs lvItem, so it is
     * only valid in modes 197 and 198.
     */
    public void addItemsToList(Vector<ComposeInfo> items) {
        for (int i = 0, size = items.size(); i < size; i++) {
            itemList.add(items.get(i));
        }
        setItemList((List<ComposeInfo>) itemList.clone());
    }

    /**
     * Replaces the adapter instead of updating it, which resets the list's rows and scroll
     * position; lvItem must already exist.
     */
    public void setItemList(List<ComposeInfo> list) {
        eAdapter = new ItemListAdapter(context, list);
        lvItem.setAdapter(eAdapter);
    }

    /**
     * Caches a row's child views in the row's tag, so a recycled row is refilled without
     * rebuilding its children.
     */
    static class ViewHolder {
        AbsoluteLayout layout;
        TextView tvName;
        TextView tvMoney3;
        TextView tvMoney2;
        TextView tvMoney1;
        ImageView itemIcon;
    }

    /**
     * Each row shows an icon, a name and the three costs. Row data comes from itemList by
     * position, not from the adapter's own list. Positions past the end of itemList show a
     * placeholder named with the not-used text.
     */
    public class ItemListAdapter extends ArrayAdapter<ComposeInfo> {
        /**
         * Remembers its row index at bind time. A new listener is set on every bind, so a recycled
         * row always carries its current position.
         */
        class ListOnClickListener implements OnClickListener {

            private int _position;

            ListOnClickListener(int position) {
        _position = position;
            }

            /**
             * Ignored when the guide check refuses or the index is past the end of itemList.
             * Otherwise the recipe becomes selectItem, its index becomes selectPos, and the detail
             * panel opens.
             */
            @Override
            public void onClick(View v) {
        if (!World.isCanGuideDoNext(v, null)) {
            return;
        }
        if (_position >= itemList.size()) {
            return;
        }
        selectItem = itemList.get(_position);
        selectPos = (short)_position;
        initItemInfo();
            }

        }

        public ItemListAdapter(Context context, List<ComposeInfo> objects) {
            // Resource id 0 is never inflated, because getView builds every row itself.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ComposeInfo info;
            if (position >= itemList.size()) {
        info = new ComposeInfo();
        info.name = Common.getText(R.string.NOT_USE_ITME);
            } else {
        info = itemList.get(position);
            }
            View view = null;
            ViewHolder holder = null;
            // A new row is built only when there is no view to recycle. Its name and icon are set
            // again below on every bind, so the values set here are only the initial ones.
            if (convertView == null) {
                holder = new ViewHolder();
                AbsoluteLayout layout = new AbsoluteLayout(context);
                holder.layout = layout;
                ScrollForeverTextView tvName = new ScrollForeverTextView(context);
                tvName.setTextSize(0, Common.TEXT_SIZE_13);
                tvName.setTextColor(Color.WHITE);
                tvName.setText(info.name);
                tvName.setSingleLine(true);
                tvName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                tvName.setMarqueeRepeatLimit(-1);
                layout.addView(tvName, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 230 / 320, -2, ViewDraw.SCREEN_WIDTH * 56 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320));
                holder.tvName = tvName;

                TextView tvMoney3 = new TextView(context);
                tvMoney3.setTextSize(0, Common.TEXT_SIZE_10);
                tvMoney3.setTextColor(Color.WHITE);
                tvMoney3.setText("");
                layout.addView(tvMoney3, new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH * 78 / 320, ViewDraw.SCREEN_WIDTH * 34 / 320));
                holder.tvMoney3 = tvMoney3;

                TextView tvMoney2 = new TextView(context);
                tvMoney2.setTextSize(0, Common.TEXT_SIZE_10);
                tvMoney2.setTextColor(Color.WHITE);
                tvMoney2.setText("");
                layout.addView(tvMoney2, new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH * 158 / 320, ViewDraw.SCREEN_WIDTH * 34 / 320));
                holder.tvMoney2 = tvMoney2;

                TextView tvMoney1 = new TextView(context);
                tvMoney1.setTextSize(0, Common.TEXT_SIZE_10);
                tvMoney1.setTextColor(Color.WHITE);
                tvMoney1.setText("");
                layout.addView(tvMoney1, new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH * 238 / 320, ViewDraw.SCREEN_WIDTH * 34 / 320));
                holder.tvMoney1 = tvMoney1;



                int itemIcon = Common.returnItemIamgeID(info.bagIcon,info.grade);

                ImageView iv = new ImageView(context);
                iv.setBackgroundResource(itemIcon);
                layout.addView(iv, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 12 / 320, ViewDraw.SCREEN_WIDTH * 15 / 320));
                holder.itemIcon = iv;

                // Bottom padding of 10 units separates the rows; the list's divider height is 0.
                layout.setPadding(0, 0, 0, 10 * ViewDraw.SCREEN_WIDTH / 320);
                view = layout;
                view.setTag(holder);

            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // A new pressed/normal background is made on every bind, and the row's id is set to
            // its position.
            StateListDrawable bgDrawable = new StateListDrawable();
            bgDrawable.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.bg_shop_prodbar_2));
            bgDrawable.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.bg_shop_prodbar_1));
            holder.layout.setBackgroundDrawable(bgDrawable);
            holder.layout.setId(position);


            // The name is shown bold and underlined through Html.fromHtml. info.name is inserted
            // into the HTML as it is, so any markup in it is rendered.
            holder.tvName.setText(Html.fromHtml("<b><u>" + info.name + "</u></b>"));

            int itemIcon = Common.returnItemIamgeID(info.bagIcon,info.grade);

            holder.itemIcon.setBackgroundResource(itemIcon);


                // For each cost, zero or a negative value shows "0", and a value above 1,000,000
                // shows thousands with k. For example, 1,500,000 becomes 1500k and 999 stays 999.
                String str;
                if (holder.tvMoney3 != null) {
                    str = (info.reqMoney3 > 0) ? (info.reqMoney3 + "") : "0";
                    if (info.reqMoney3 > 1000000) {
                        str = info.reqMoney3 / 1000 + "k";
                    }
                    holder.tvMoney3.setText(Html.fromHtml("<b><u>" + str + "</u></b>"));
                }

                if (holder.tvMoney2 != null) {
                    str = (info.reqMoney2 > 0) ? (info.reqMoney2 + "") : "0";
                    if (info.reqMoney2 > 1000000) {
                        str = info.reqMoney2 / 1000 + "k";
                    }
                    holder.tvMoney2.setText(Html.fromHtml("<b><u>" + str + "</u></b>"));
                }

                if (holder.tvMoney1 != null) {
                    str = (info.reqMoney1 > 0) ? (info.reqMoney1 + "") : "0";
                    if (info.reqMoney1 > 1000000) {
                        str = info.reqMoney1 / 1000 + "k";
                    }
                    holder.tvMoney1.setText(Html.fromHtml("<b><u>" + str + "</u></b>"));
                }

            // The whole row is the click target; this listener replaces any listener left on a
            // recycled row.
            holder.layout.setOnClickListener(new ListOnClickListener(position));

            return view;
        }

    }


}
