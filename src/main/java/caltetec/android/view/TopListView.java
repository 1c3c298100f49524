/*
 * Builds a leaderboard screen from absolutely positioned widgets, sized as fractions of
 * ViewDraw.SCREEN_WIDTH. It has tab buttons, a title, column headers, a player-rank line and a
 * ListView. Buttons, the filter header, the "more" footer and list rows do not load data
 * themselves: they report action codes through notifyLayoutAction, and row clicks also send browse
 * requests through World. Outside code feeds pages of entries into addTopList, which rebuilds the
 * adapter, and calls setTextViewText to relabel the header for the chosen list type. The
 * accumulated topList, listSort and isLastInfo are shared between the header code, the adapter and
 * the row click listeners. When World.isSpannedArena is set, the labels switch to PK wording and
 * the pet and person tabs are left out.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerOnTopList;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class TopListView extends MMO2LayOut {
    /**
     * Action codes sent through notifyLayoutAction by the tab buttons, the name-header filter, the
     * footer and list rows.
     */
    public static final int ACTION_GET_ORDINARY_TOP_LIST = 42;
    public static final int ACTION_GET_FIRSTKILL_TOP_LIST = 43;
    public static final int ACTION_FILTER_FIRSTKILL = 45;
    public static final int ACTION_GET_MORE_TOPLIST = 46;
    public static final int ACTION_GET_PET_TOP_LIST = 44;
    public static final int ACTION_PLAYER_INFO = 47;

    /**
     * List type values used by setTextViewText and the adapter. Type 4 has no constant and is
     * handled alongside FIRST_KILL_LIST, with its own title and columns.
     */
    public static final int ORDINARY_LIST = 1;
    public static final int FIRST_KILL_LIST = 2;
    public static final int PET_LIST = 3;
    public static final int ACTION_GET_PERSON_TOP_LIST = 48;

    /**
     * addTopList treats a page of exactly this many entries as a sign that more may follow, and
     * shows the "more" footer.
     */
    public static final int TOP_LIST_SIZE = 20;
    public int topListType = ORDINARY_LIST;
    /**
     * Set by setTextViewText and read by the adapter when rows are bound. 0 shows totals in the
     * third column; any other value shows the first-kill time.
     */
    public int listSort = 0;
    public boolean hasMoreTopList = false;
    /**
     * While true, clicking a list row does nothing. Only the tab buttons change it, and only in
     * spanned arena.
     */
    public boolean isLastInfo = false;
    private AbsoluteLayout layoutContainer = null;
    /**
     * Scratch layout params: each step builds a new object here just before the addView that uses
     * it.
     */
    private AbsoluteLayout.LayoutParams params = null;
    /**
     * Holds every entry received so far across pages. Adapter rows read their data from this list
     * by position.
     */
    private ArrayList<PlayerOnTopList> topList = new ArrayList<PlayerOnTopList>();
    private TopListAdapter tAdapter = null;
    private View topListFooterView = null;
    /**
     * First visible row, saved by the scroll listener. setTopList restores it after swapping
     * adapters, so loading another page keeps the scroll position.
     */
    private int topListTopItem = 0;
    private ListView lvPlayer = null;

    /**
     * Scratch width of the last measured label, used to center it. Each measurement overwrites it.
     */
    private int textWidth = 0;
    /**
     * Used only to measure text widths. Its size is switched between the 15 and 16 sizes before
     * measuring, and later measurements use whatever size was set last.
     */
    private Paint paint = new Paint();

    private Context context;
    private ScrollForeverTextView textInfo;
    private TextView textRank, textPoint;
    private ImageView infoBar;
    private BorderTextView borderText;
    private TextView textViewA;
    private TextView textViewB;
    private TextView textViewC;
    private TextView textViewD;
    public Player model;
    private PlayerOnTopList playerSelected;

    /**
     * Decoded once, when the class is first loaded, from MainActivity.res, and shared by all
     * instances. drawLayout skips it if it is null.
     */
    private static final Bitmap background = BitmapFactory.decodeResource(MainActivity.res, R.drawable.bg_2_1);


    /**
     * Builds the whole fixed header and list in one pass. The order matters because each addView
     * takes whatever params object is current at that moment.
     */
    public TopListView(Context context, short viewType) {
        super(context, viewType);
        this.context = context;
        layoutContainer			= new AbsoluteLayout(context);

        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 310 / 320, ViewDraw.SCREEN_WIDTH * 120 / 320,
                ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 48 / 320) ;
        addView(layoutContainer);

        // The info label is centered at half the screen width minus half its measured width. For
        // example, with SCREEN_WIDTH 480 and a width of 120: 480*160/320 - 60 = 180.
        paint.setTextSize(ViewDraw.SCREEN_WIDTH * 15 / 320);
        textInfo = new ScrollForeverTextView(context);
        // In spanned arena the label also carries the player's pkFraction after the rank caption.
        if(World.isSpannedArena) {
            textInfo.setText(AndroidText.TEXT_TOP_LIST_MY_PK_RANK + ":" + World.myPlayer.pkFraction);
            textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_TOP_LIST_MY_PK_RANK, paint);
        }
        else {
            textInfo.setText(AndroidText.TEXT_TOP_LIST_MY_ORDINARY_RANK);
            textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_TOP_LIST_MY_ORDINARY_RANK, paint);
        }
        textInfo.setTextColor(Color.BLACK);
        textInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
        params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT
                ,ViewDraw.SCREEN_WIDTH * 160 / 320 - textWidth/2
                ,ViewDraw.SCREEN_WIDTH * 80 / 320);
        addView(textInfo, params);

        // textRank is only created here. It is placed on screen later by updateMyPkRank or
        // setTextViewText.
        textRank = new TextView(context);
        if(World.isSpannedArena)
            textPoint = new TextView(context);

        // Horizontal row holding the tab buttons. It is added at 228 using the params built at
        // 196.
        LinearLayout pkInfo = new LinearLayout(getContext());
        pkInfo.setOrientation(LinearLayout.HORIZONTAL);


        //普通排行榜
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state that matches, so the pressed image must be added
        // before the plain enabled image or it would never show.
        drawable.addState(View.PRESSED_ENABLED_STATE_SET,
                context.getResources().getDrawable(R.drawable.but_21_1));
        drawable.addState(View.ENABLED_STATE_SET,context.getResources().getDrawable(R.drawable.but_21a_1));
        Button btnOk = new Button(context);
        btnOk.setTextColor(Color.BLACK);
        if(World.isSpannedArena)
            btnOk.setText(AndroidText.TEXT_PK_LAST_TOP_LIST);
        else
            btnOk.setText(AndroidText.TEXT_ORDINARY_TOP_LIST);

        btnOk.setPadding(0, 0, 0, 0);
        btnOk.setBackgroundDrawable(drawable);
        btnOk.setGravity(Gravity.CENTER);
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In arena this tab shows the previous period, so isLastInfo blocks row clicks.
                // Every tab resets MainView.sort to 0 before asking for its list.
                if(World.isSpannedArena)
                    isLastInfo = true;
                MainView.sort = 0;
                notifyLayoutAction(ACTION_GET_ORDINARY_TOP_LIST);
            }
        });
        btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
        pkInfo.addView(btnOk);

        //首杀排行榜
        StateListDrawable drawable2 = new StateListDrawable();

        drawable2.addState(View.PRESSED_ENABLED_STATE_SET,
                context.getResources().getDrawable(R.drawable.but_21_1));
        drawable2.addState(View.ENABLED_STATE_SET,context.getResources().getDrawable(R.drawable.but_21a_1));
        Button btnOk2 = new Button(context);
        btnOk2.setTextColor(Color.BLACK);
        if(World.isSpannedArena)
            btnOk2.setText(AndroidText.TEXT_PK_TOP_LIST);
        else
            btnOk2.setText(AndroidText.TEXT_FIRSTKILL_TOP_LIST);
        btnOk2.setPadding(0, 0, 0, 0);
        btnOk2.setBackgroundDrawable(drawable2);
        btnOk2.setGravity(Gravity.CENTER);
        btnOk2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the current-period list lets rows open player info again.
                if(World.isSpannedArena)
                    isLastInfo = false;
                MainView.sort = 0;
                notifyLayoutAction(ACTION_GET_FIRSTKILL_TOP_LIST);
            }
        });
        btnOk2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
        pkInfo.addView(btnOk2);


        //宠物排行榜
        StateListDrawable drawable_petTopList = new StateListDrawable();

        drawable_petTopList.addState(View.PRESSED_ENABLED_STATE_SET,
                context.getResources().getDrawable(R.drawable.but_21_1));
        drawable_petTopList.addState(View.ENABLED_STATE_SET,context.getResources().getDrawable(R.drawable.but_21a_1));
        Button btnOk3 = new Button(context);
        btnOk3.setTextColor(Color.BLACK);
        btnOk3.setText(AndroidText.TEXT_PET_TOP_LIST);
        btnOk3.setPadding(0, 0, 0, 0);
        btnOk3.setBackgroundDrawable(drawable_petTopList);
        btnOk3.setGravity(Gravity.CENTER);
        btnOk3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainView.sort = 0;
                notifyLayoutAction(ACTION_GET_PET_TOP_LIST);
            }
        });
        btnOk3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
                , ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 3/320, ViewDraw.SCREEN_WIDTH * 135/320);
        // The pet and person tabs are added only outside spanned arena, so in arena the row holds
        // two buttons.
        if(! World.isSpannedArena) {
            pkInfo.addView(btnOk3);
        }

        //角色排行榜
        StateListDrawable drawable_personTopList = new StateListDrawable();

        drawable_personTopList.addState(View.PRESSED_ENABLED_STATE_SET,
                context.getResources().getDrawable(R.drawable.but_21_1));
        drawable_personTopList.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
        Button btnOk4 = new Button(context);
        btnOk4.setTextColor(Color.BLACK);
        btnOk4.setText(getResources().getString(R.string.TOP_LIST_PERSON));
        btnOk4.setPadding(0, 0, 0, 0);
        btnOk4.setBackgroundDrawable(drawable_personTopList);
        btnOk4.setGravity(Gravity.CENTER);
        btnOk4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(World.isSpannedArena)
                    isLastInfo = false;
                MainView.sort = 0;
                notifyLayoutAction(ACTION_GET_PERSON_TOP_LIST);
            }
        });
        btnOk4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
        if( ! World.isSpannedArena)
            pkInfo.addView(btnOk4);


        // Uses the params built at 196. Nothing between reassigns params, and inserting code that
        // does would move this row.
        addView(pkInfo, params);

        infoBar = new ImageView(context);
        infoBar.setBackgroundResource(R.drawable.bg_i_bar);
        params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 310 / 320,  ViewDraw.SCREEN_WIDTH * 28 / 320,
                ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 170 / 320);
        addView(infoBar, params);

        // The title is measured at the 16 size and centered around SCREEN_HALF_WIDTH at y =
        // 173/320 of the width.
        paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
        textWidth = ViewDraw.getTextWidth(World.isSpannedArena ? AndroidText.TEXT_TOP_LIST_PK_RANK : AndroidText.TEXT_TOP_LIST_ORDINARY_RANK, paint);
        borderText = new BorderTextView(context, 2, 0x0, 0xFFFFFF);
        if(World.isSpannedArena)
            borderText.setText(AndroidText.TEXT_TOP_LIST_PK_RANK);
        else
            borderText.setText(AndroidText.TEXT_TOP_LIST_ORDINARY_RANK);
        borderText.setTextSize(Common.PAINT_TEXT_SIZE_16);
        this.params = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                ViewDraw.SCREEN_HALF_WIDTH - textWidth/2, ViewDraw.SCREEN_WIDTH * 173 / 320);
        addView(borderText, params);


        // Column headers sit at x = 20, 70, 167 and 266 (out of 320) on one row at y 203/320,
        // which lines them up with the row cells at 21, 64, 163 and 261.
        textViewA = new TextView(context);
        textViewA.setText(AndroidText.TEXT_TOP_LIST_RANK);
        textViewA.setTextColor(Color.BLACK);
        textViewA.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
        params = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 203 / 320);
        addView(textViewA, params);


        textViewB = new TextView(context);
        textViewB.setText(AndroidText.TEXT_TOP_LIST_NAME);
        textViewB.setSingleLine();
        textViewB.setTextColor(Color.BLACK);
        textViewB.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
        // The name header doubles as a filter link. It reports a filter action only for
        // first-kill, type 4 and pet lists, and it checks this view's public topListType field,
        // not the adapter's.
        textViewB.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(topListType == FIRST_KILL_LIST) {
                    if(! World.isSpannedArena)
                        notifyLayoutAction(ACTION_FILTER_FIRSTKILL);
                } else if(topListType == 4) {
                    //按角色主人名字筛选
                    if(! World.isSpannedArena)
                        notifyLayoutAction(500);
                } else if(topListType == PET_LIST) {
                    if(World.isSpannedArena);
                    //按宠物主人名字筛选
                    notifyLayoutAction(600);
                }
            }
        });
        params = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                ViewDraw.SCREEN_WIDTH * 70 / 320, ViewDraw.SCREEN_WIDTH * 203 / 320);
        addView(textViewB, params);


        textViewC = new TextView(context);
        textViewC.setText(AndroidText.TEXT_TOP_LIST_TOTAL);
        textViewC.setTextColor(Color.BLACK);
        textViewC.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
        params = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                ViewDraw.SCREEN_WIDTH * 167 / 320, ViewDraw.SCREEN_WIDTH * 203 / 320);
        addView(textViewC, params);

        textViewD = new TextView(context);
        textViewD.setText(AndroidText.TEXT_TOP_LIST_JOB);
        textViewD.setTextColor(Color.BLACK);
        textViewD.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
        params = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                ViewDraw.SCREEN_WIDTH * 266 / 320, ViewDraw.SCREEN_WIDTH * 203 / 320);
        addView(textViewD, params);


        // drawLayout animates this model. It starts as the player and setTextViewText may change
        // it.
        this.model = World.myPlayer;
        this.tAdapter = new TopListAdapter(context, this.topList, ORDINARY_LIST);
        this.lvPlayer = new ListView(context);
        // The footer is attached before setAdapter so the list wraps the adapter with footer
        // support from the start. It stays hidden until a full page arrives.
        topListFooterView = buildTopListFooter();
        lvPlayer.setDividerHeight(0);
        lvPlayer.setCacheColorHint(Color.GRAY);
        lvPlayer.addFooterView(topListFooterView);
        if(!this.hasMoreTopList)
            topListFooterView.setVisibility(View.INVISIBLE);
        lvPlayer.setAdapter(tAdapter);
        // Only the scroll callback is used, to remember the top row for setTopList.
        lvPlayer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                topListTopItem = firstVisibleItem;
            }
        });
        // The list starts at 227/320 of the width and fills the rest of the screen height. For
        // example, at 320x480 the height is 480 - 230 = 250, so it ends at 477.
        addView(lvPlayer, params = new AbsoluteLayout.LayoutParams(
                ViewDraw.SCREEN_WIDTH * 308 / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 230 / 320,
                ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 227 / 320));
    }

    /**
     * Removes and re-adds textRank, so new text gets freshly centered params. The width is
     * measured with the paint's current size.
     */
    public void updateMyPkRank() {	//更新自己的pk排名
        removeView(this.textRank);
        this.textRank.setSingleLine(true);
        // Ranks up to 1000 show as caption + number + suffix (rank 37 gives DI + "37" + MING);
        // higher ranks show a fixed text.
        if(MainView.myRank <= 1000) {
            this.textRank.setText(AndroidText.TEXT_TOP_LIST_DI + MainView.myRank + AndroidText.TEXT_TOP_LIST_MING);
            this.textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_TOP_LIST_DI + MainView.myRank + AndroidText.TEXT_TOP_LIST_MING, paint);
        } else {
            this.textRank.setText(AndroidText.TEXT_TOP_LIST_RANK_AFTER_1K);
            this.textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_TOP_LIST_RANK_AFTER_1K, paint);
        }
        this.textRank.setTextColor(Color.BLACK);
        this.textRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
        this.params = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                ViewDraw.SCREEN_WIDTH * 160 / 320 - textWidth/2, ViewDraw.SCREEN_WIDTH * 115 / 320);
        addView(this.textRank, params);
    }

    /**
     * With isRefresh the old entries are cleared for a new list; otherwise the page is appended to
     * the existing ones. The footer and adapter are then rebuilt from the combined list.
     */
    public void addTopList(Vector topList, int type, boolean isRefresh) {
        if(isRefresh)
            this.topList.clear();
        // The size of the incoming page decides the footer: 20 entries turn it on, while 19 or 0
        // turn it off.
        int topListSize = topList.size();
        // Every element must be a PlayerOnTopList, or the cast throws ClassCastException.
        for(int i = 0; i < topListSize; i++)
            this.topList.add((PlayerOnTopList)topList.get(i));
        //判断是否需要删除Footer
        if(topListSize == TOP_LIST_SIZE)
            this.hasMoreTopList = true;
        else
            this.hasMoreTopList = false;

        //根据当前状态设置Footer
        this.setTopListFooter(this.hasMoreTopList);

        //更新列表
        setTopList((List)this.topList.clone(), type);

        //更新我的排名
        if(World.isSpannedArena)
            this.updateMyPkRank();
    }

    /**
     * The footer is always removed and rebuilt rather than toggled, so its background picks up the
     * parity of the current list size. removeFooterView simply returns false if the footer is not
     * attached.
     */
    private void setTopListFooter(boolean hasMoreTopList) {
        this.lvPlayer.removeFooterView(this.topListFooterView);
        if(hasMoreTopList) {
            topListFooterView = buildTopListFooter();
            lvPlayer.addFooterView(topListFooterView);
        }
    }

    /**
     * A new adapter is built for every update. In arena it is forced to the ORDINARY_LIST row
     * layout, and the saved top row is then restored.
     */
    public void setTopList(List topList, int topListType) {
        if( ! World.isSpannedArena)
            this.tAdapter = new TopListAdapter(context, topList, topListType);
        else
            this.tAdapter = new TopListAdapter(context, topList, ORDINARY_LIST);
        this.lvPlayer.setAdapter(tAdapter);
        this.lvPlayer.setSelection(topListTopItem);
    }

    /**
     * Relabels the info line, title, column headers and model for a list type. job names a
     * specific list, or is null for the player's own view.
     */
    public void setTextViewText(int type, int sort, String job) {
        this.listSort = sort;
        String jobString;
        // Each matching case creates a fresh title. For any other type no case matches, so only
        // the rank line below is rebuilt.
        removeView(borderText);
        textInfo.setSingleLine();
        switch(type) {
            case ORDINARY_LIST:
                removeView(textInfo);
                // The info line is measured at the 15 size and the title at 16. The 16 size stays
                // set for the rank measurement at the end.
                paint.setTextSize(Common.PAINT_TEXT_SIZE_15);
                jobString = AndroidText.TEXT_TOP_LIST_MY_ORDINARY_RANK;
                if(World.isSpannedArena) {
                    jobString = Common.getText(R.string.RANK_TIPS_TOP_LIST);
                }
                textInfo.setText(jobString);
                textWidth = ViewDraw.getTextWidth(jobString, paint);
                textInfo.setTextColor(Color.BLACK);
                textInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
                params = new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        ViewDraw.SCREEN_WIDTH * 160 / 320 - textWidth/2, ViewDraw.SCREEN_WIDTH * 80 / 320);
                addView(textInfo, params);

                paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
                textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_TOP_LIST_ORDINARY_RANK, paint);
                borderText = new BorderTextView(context, 2, 0x0, 0xFFFFFF);
                borderText.setText(AndroidText.TEXT_TOP_LIST_ORDINARY_RANK);
                borderText.setTextSize(Common.PAINT_TEXT_SIZE_16);
                this.params = new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        ViewDraw.SCREEN_HALF_WIDTH - textWidth/2, ViewDraw.SCREEN_WIDTH * 173 / 320);
                addView(borderText, params);

                textViewB.setText(AndroidText.TEXT_TOP_LIST_NAME);
                textViewC.setText(AndroidText.TEXT_TOP_LIST_TOTAL);
                textViewD.setText(AndroidText.TEXT_TOP_LIST_JOB);


                this.model = World.myPlayer;

                break;
            // Types FIRST_KILL_LIST and 4 share this branch. A null job shows the player's own
            // first-kill view; a non-null job shows the list for that job.
            case FIRST_KILL_LIST:
            case 4:
                removeView(textInfo);
                paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
                jobString = job;
                if(job == null) { //查看自己的首杀信息;
                    jobString = AndroidText.TEXT_TOP_LIST_MY_FIRSTKILL_RANK;
                    if(World.isSpannedArena) {
                        jobString = Common.getText(R.string.RANK_TIPS_TOP_LIST);
                    }
                    textInfo.setText(jobString);
                    textWidth = ViewDraw.getTextWidth(jobString, paint);
                    textInfo.setTextColor(Color.BLACK);
                    textInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
                    params = new AbsoluteLayout.LayoutParams(
                            AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                            ViewDraw.SCREEN_WIDTH * 160 / 320 - textWidth/2, ViewDraw.SCREEN_WIDTH * 80 / 320);
                    addView(textInfo, params);

                    jobString = AndroidText.TEXT_TOP_LIST_FIRSTKILL_RANK;
                    textWidth = ViewDraw.getTextWidth(jobString, paint);
                    borderText = new BorderTextView(context, 2, 0x0, 0xFFFFFF);
                    borderText.setText(AndroidText.TEXT_TOP_LIST_FIRSTKILL_RANK);

                } else { //查看首杀排行榜

                    // The title wraps the job name between the kill and list captions.
                    jobString = AndroidText.TEXT_TOP_LIST_KILL + job + AndroidText.TEXT_TOP_LIST_LIST;

                    textInfo.setText(AndroidText.TEXT_TOP_LIST_MY_FIRSTKILL + job + AndroidText.TEXT_TOP_LIST_RANK);

                    textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_TOP_LIST_MY_FIRSTKILL + job + AndroidText.TEXT_TOP_LIST_RANK, paint);
                    textInfo.setTextColor(Color.BLACK);
                    textInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
                    // With a job the info text can be long. It gets a fixed width of 120/320 at x
                    // 100/320 and a marquee that repeats forever (limit -1) instead of being
                    // centered.
                    textInfo.setFocusable(true);
                    textInfo.setSingleLine(true);
                    textInfo.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    textInfo.setMarqueeRepeatLimit(-1);

                    this.params = new AbsoluteLayout.LayoutParams(
                            ViewDraw.SCREEN_WIDTH * 120 / 320, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                            ViewDraw.SCREEN_WIDTH * 100 / 320, ViewDraw.SCREEN_WIDTH * 80 / 320);
                    addView(textInfo, params);

                    textWidth = ViewDraw.getTextWidth(jobString, paint);
                    borderText = new BorderTextView(context, 2, 0x0, 0xFFFFFF);
                    borderText.setText(jobString);
                }

                borderText.setTextSize(Common.PAINT_TEXT_SIZE_16);
                this.params = new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        ViewDraw.SCREEN_HALF_WIDTH - textWidth/2, ViewDraw.SCREEN_WIDTH * 173 / 320);
                addView(borderText, params);

                // The name header shows a red, underlined filter hint, rendered through Html,
                // which matches the click handler on textViewB.
                textViewB.setText(Html.fromHtml(AndroidText.TEXT_TOP_LIST_NAME + "<u><font color='#ff0000'>(" + AndroidText.TEXT_TOP_LIST_FILTER + ")</font></u>"));

                textViewB.setSingleLine();
                // The third header follows listSort, the same rule the adapter uses for the cell.
                if(listSort == 0)
                    textViewC.setText(AndroidText.TEXT_TOP_LIST_TOTAL);
                else
                    textViewC.setText(AndroidText.TEXT_TOP_LIST_FIRSTKILL_TIME);
                textViewD.setText(AndroidText.TEXT_TOP_LIST_JOB);


                this.model = World.myPlayer;

                break;
            case PET_LIST:
                removeView(textInfo);
                textInfo.setText(AndroidText.TEXT_TOP_LIST_MY_PET_RANK);
                textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_TOP_LIST_MY_PET_RANK, paint);
                textInfo.setTextColor(Color.BLACK);
                textInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
                params = new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        ViewDraw.SCREEN_WIDTH * 160 / 320 - textWidth/2, ViewDraw.SCREEN_WIDTH * 80 / 320);
                addView(textInfo, params);

                paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
                removeView(borderText);
                // Without a job the pet list gets the default pet title.
                String petString = job;
                if(petString == null)
                    petString = AndroidText.TEXT_TOP_LIST_PET_RANK;
                textWidth = ViewDraw.getTextWidth(petString, paint);
                borderText = new BorderTextView(context, 2, 0x0, 0xFFFFFF);
                borderText.setText(petString);
                borderText.setTextSize(Common.PAINT_TEXT_SIZE_16);
                this.params = new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        ViewDraw.SCREEN_HALF_WIDTH - textWidth/2, ViewDraw.SCREEN_WIDTH * 173 / 320);
                addView(borderText, params);

                textViewB.setText(Html.fromHtml(AndroidText.TEXT_TOP_LIST_PET_NAME + "<u><font color='#ff0000'>(" + AndroidText.TEXT_TOP_LIST_FILTER + ")</font></u>"));
                textViewB.setSingleLine();
                textViewC.setText(AndroidText.TEXT_TOP_LIST_PET_OWNER_NAME);
                textViewD.setText(AndroidText.TEXT_TOP_LIST_TOTAL);

                // The pet is drawn instead of the player. The cast requires the pet to be a
                // Player.
                this.model = (Player)((Player)World.myPlayer).pet;
                break;
        }

        //角色排行榜在首杀排行榜的基础上替换标题和表头
        if(type == 4) {
            // Type 4 replaces the first-kill title just built: the person-list caption when job is
            // null, otherwise job + the list suffix. The paint is still at the 16 size.
            removeView(borderText);
            if(job == null)
                jobString = getResources().getString(R.string.TOP_LIST_PERSON);
            else
                jobString = job + AndroidText.TEXT_TOP_LIST_LIST;
            textWidth = ViewDraw.getTextWidth(jobString, paint);
            borderText = new BorderTextView(context, 2, 0x0, 0xFFFFFF);
            borderText.setText(jobString);
            borderText.setTextSize(Common.PAINT_TEXT_SIZE_16);
            this.params = new AbsoluteLayout.LayoutParams(
                    AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                    ViewDraw.SCREEN_HALF_WIDTH - textWidth/2, ViewDraw.SCREEN_WIDTH * 173 / 320);
            addView(borderText, params);

            if(job == null)
                textInfo.setText(getResources().getString(R.string.TOP_LIST_MY_OWNER_RANK));
            else
                textInfo.setText(Common.getText(R.string.TOP_LIST_MY_OWNER_RANK_2 , job));
            // Centers the text inside textInfo, including the marquee layout set for a non-null
            // job.
            textInfo.setGravity(Gravity.CENTER);
            textViewC.setText(getResources().getString(R.string.TOP_LIST_TOTAL));
            textViewD.setText(getResources().getString(R.string.TOP_LIST_LEVEL));
        }

        // The rank line is rebuilt for every type, using the same rule as updateMyPkRank.
        removeView(textRank);
        this.textRank.setSingleLine(true);
        if(MainView.myRank <= 1000) {
            this.textRank.setText(AndroidText.TEXT_TOP_LIST_DI + MainView.myRank + AndroidText.TEXT_TOP_LIST_MING);
            this.textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_TOP_LIST_DI + MainView.myRank + AndroidText.TEXT_TOP_LIST_MING, paint);
        } else {
            this.textRank.setText(AndroidText.TEXT_TOP_LIST_RANK_AFTER_1K);
            this.textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_TOP_LIST_RANK_AFTER_1K, paint);
        }
        // A rank of -1 also passes the <= 1000 test, so it first reads as caption + "-1" + suffix.
        // Only the pet list replaces that with the fixed message.
        if(MainView.myRank == -1){
            if(type == PET_LIST) {
                this.textRank.setText("您没有携带宠物");
                this.textWidth = ViewDraw.getTextWidth("您没有携带宠物", paint);
            }
        }
        this.textRank.setTextColor(Color.BLACK);
        this.textRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
        params = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                ViewDraw.SCREEN_WIDTH * 160 / 320 - textWidth/2, ViewDraw.SCREEN_WIDTH * 115 / 320);
        addView(this.textRank, params);
    }

    /**
     * The footer background follows the row parity. With 20 entries (rows 0-19) the footer sits at
     * even position 20 and gets list_2_2, the same as even rows.
     */
    private View buildTopListFooter() {
        StateListDrawable drawable = new StateListDrawable();
        if(topList.size() % 2 == 0) {
            drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
            drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
        } else {
            drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
            drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
        }

        TextView tv = new TextView(context);
        tv.setBackgroundDrawable(drawable);
        tv.setText(AndroidText.TEXT_TOP_LIST_MORE);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
        tv.setPadding(0, ViewDraw.SCREEN_WIDTH * 4 / 320, 0, ViewDraw.SCREEN_WIDTH * 4 / 320);
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the next page, which comes back through addTopList.
                notifyLayoutAction(TopListView.ACTION_GET_MORE_TOPLIST);
            }
        });

        return tv;
    }

    /**
     * Caches a row's four cells and its layout in the view tag, so recycled rows are rebound
     * without rebuilding.
     */
    static class TopListViewHolder {
        TextView tvPOne;
        ScrollForeverTextView tvPTwo;
        ScrollForeverTextView tvPThree;
        TextView tvPFour;
        AbsoluteLayout layout;
    }

    /**
     * The resource id 0 is never inflated because getView builds its rows in code. The list passed
     * in only sets the row count.
     */
    public class TopListAdapter extends ArrayAdapter {

        /**
         * Chooses the row columns. It is separate from the enclosing view's topListType field.
         */
        int topListType;

        public TopListAdapter(Context paramContext, List paramList, int topListType) {
            super(paramContext, 0, paramList);
            this.topListType = topListType;
        }

        @Override
        public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
            // Row data comes from the enclosing view's topList, not from the list this adapter was
            // built with.
            final PlayerOnTopList poTopList = (PlayerOnTopList)topList.get(paramInt);
            TopListViewHolder holder;
            View v = paramView;
            // A null convertView means a new row must be built and tagged with its holder;
            // otherwise the holder is taken from the tag.
            if (v == null) {
                holder = new TopListViewHolder();
                AbsoluteLayout relaLayou = new AbsoluteLayout(context);
                holder.layout = relaLayou;

                TextView textView1 = new TextView(context);
                textView1.setTextColor(Color.rgb(58, 42, 16));
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
                relaLayou.addView(textView1, new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT
                        , AbsoluteLayout.LayoutParams.WRAP_CONTENT
                        , ViewDraw.SCREEN_WIDTH * 21 / 320
                        , ViewDraw.SCREEN_WIDTH * 0 / 320));
                holder.tvPOne = textView1;

                ScrollForeverTextView textView2 = new ScrollForeverTextView(context);
                textView2.setTextColor(Color.rgb(58, 42, 16));
                textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
                textView2.setSingleLine(true);
                textView2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                textView2.setMarqueeRepeatLimit(-1);
                AbsoluteLayout.LayoutParams layoutTwo	= new AbsoluteLayout.LayoutParams(
                        ViewDraw.SCREEN_WIDTH * 80 / 320
                        , AbsoluteLayout.LayoutParams.WRAP_CONTENT
                        , ViewDraw.SCREEN_WIDTH * 64 / 320
                        , ViewDraw.SCREEN_WIDTH * 0 / 320);
                relaLayou.addView(textView2, layoutTwo);
                holder.tvPTwo = textView2;

                ScrollForeverTextView textView3	= new ScrollForeverTextView(context);
                textView3.setTextColor(Color.rgb(58, 42, 16));
                textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
                textView3.setSingleLine(true);
                textView3.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                textView3.setMarqueeRepeatLimit(-1);
                AbsoluteLayout.LayoutParams layoutThree	= new AbsoluteLayout.LayoutParams(
                        ViewDraw.SCREEN_WIDTH * 80 / 320
                        , AbsoluteLayout.LayoutParams.WRAP_CONTENT
                        , ViewDraw.SCREEN_WIDTH * 163 / 320
                        , ViewDraw.SCREEN_WIDTH * 0 / 320);
                relaLayou.addView(textView3, layoutThree);
                holder.tvPThree = textView3;

                TextView tv4 = new TextView(context);
                tv4.setTextColor(Color.rgb(58, 42, 16));
                tv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
                relaLayou.addView(tv4, new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT
                        , AbsoluteLayout.LayoutParams.WRAP_CONTENT
                        , ViewDraw.SCREEN_WIDTH * 261 / 320
                        , ViewDraw.SCREEN_WIDTH * 8 / 320));
                holder.tvPFour = tv4;

                // Vertical padding of 5/320 of the width on each side sets the row height around
                // the cells.
                relaLayou.setPadding(0, ViewDraw.SCREEN_WIDTH * 5 / 320, 0, ViewDraw.SCREEN_WIDTH * 5 / 320);
                v = relaLayou;
                v.setTag(holder);
            } else {
                holder = (TopListViewHolder) v.getTag();
            }

            // Even positions use list_2_2 and odd positions list_2_1, with a shared pressed image.
            // A new drawable is made on every bind so recycled rows get the right parity.
            StateListDrawable drawable = new StateListDrawable();
            if(paramInt % 2 == 0) {
                drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
                drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
            } else {
                drawable.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
                drawable.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
            }
            holder.layout.setBackgroundDrawable(drawable);

            holder.tvPOne.setText("" + poTopList.rank);

            switch(topListType) {
                case ORDINARY_LIST:
                case FIRST_KILL_LIST:
                case 4:
                    holder.tvPTwo.setText(poTopList.playerName);
                    // listSort 0 puts the total in the third column; anything else puts the
                    // first-kill time there.
                    if(listSort == 0)
                        holder.tvPThree.setText("" + poTopList.total);
                    else
                        holder.tvPThree.setText(poTopList.firstKillTime);
                    // The level is shown first and replaced by a job name when playerJob is 1 to
                    // 6. Any other value, such as 7, leaves the level visible.
                    holder.tvPFour.setText("" + poTopList.level);
                    switch(poTopList.playerJob) {
                        case 1:
                            holder.tvPFour.setText(AndroidText.TEXT_JOB_WARRIOR);
                            break;
                        case 2:
                            holder.tvPFour.setText(AndroidText.TEXT_JOB_RANGER);
                            break;
                        case 3:
                            holder.tvPFour.setText(AndroidText.TEXT_JOB_WIZARD);
                            break;
                        case 4:
                            holder.tvPFour.setText(AndroidText.TEXT_JOB_HUNTER);
                            break;
                        case 5:
                            holder.tvPFour.setText(AndroidText.TEXT_JOB_SHAMAN);
                            break;
                        case 6:
                            holder.tvPFour.setText(AndroidText.TEXT_JOB_ARTIFICER);
                            break;
                        default:
                            break;
                    }

                    // Type 4 always shows total and level, whatever listSort or the job value.
                    if(topListType == 4) {
                        holder.tvPThree.setText("" + poTopList.total);
                        holder.tvPFour.setText("" + poTopList.level);
                    }
                    break;
                case PET_LIST:
                    // Pet rows show the pet name, the owner name and the total.
                    holder.tvPTwo.setText(poTopList.petName);
                    holder.tvPThree.setText(poTopList.playerName);
                    holder.tvPFour.setText("" + poTopList.total);
                    break;
            }

            // A new listener is attached on each bind so it carries this row's current position.
            holder.layout.setOnClickListener(new ListOnClickListener(paramInt));
            return v;
        }

        /**
         * Handles clicks on one row, remembered by its position.
         */
        class ListOnClickListener implements OnClickListener {
            private int _position;
            ListOnClickListener(int position) {
                this._position = position;
            }

            public void onClick(View v) {
                // A position at or past the end of the list asks for more entries instead of
                // opening a profile.
                if(_position >= topList.size())
                    notifyLayoutAction(TopListView.ACTION_GET_MORE_TOPLIST);
                else {
                    if(isLastInfo) {
                        return;	//查看的是上一期排行榜时，点击列表不查看对应玩家信息
                    }
                    // Stores the target player in MainView.gTarget, then sends the browse request
                    // and puts MainView into a loading state.
                    MainView.gTarget = ((PlayerOnTopList)topList.get(_position)).playerId;
                    switch(topListType) {
                        case ORDINARY_LIST:
                        case FIRST_KILL_LIST:
                        case 4:
                            MainView.viewType = 3;
                            World.doSend(World.requestBrowsePlayerInfoFromTopList(((PlayerOnTopList)topList.get(_position)).playerId));
                            MainView.setLoadingConnState(41);
                            break;
                        case PET_LIST:
                            // Pet rows send both the owner's id (gTarget) and the pet id.
                            int petID = ((PlayerOnTopList)topList.get(_position)).petId;
                            MainView.viewType = 1;
                            World.doSend(World.requestBrowsePetInfoFromTopList(MainView.gTarget, petID));
                            MainView.setLoadingConnState(43);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Keys and per-frame logic are not handled by this screen.
     */
    @Override
    public void handleKey(int key, int type) {
    }

    @Override
    public void logic() {
    }

    @Override
    public void drawLayout(Canvas c, int disX, int disY, Paint paint) {
        // The background is stretched across the full width, from y 48/320 to 227/320 of the
        // width. For example, at width 480 it spans y 72 to 340.
        if(background != null)
            c.drawBitmap(background, null,
                    new Rect(0, ViewDraw.SCREEN_WIDTH * 48 / 320, ViewDraw.SCREEN_WIDTH * 320 / 320, ViewDraw.SCREEN_WIDTH * 227 / 320),
                    paint);

        // Skipped when model is null. Otherwise it faces direction 1, advances one animation step
        // per draw and is drawn at fixed pixel coordinates 55, 140, which are not scaled to the
        // screen.
        if(model != null) {
            model.setDir((byte)1);
            model.playerSprite.action();
            model.playerSprite.draw(c, 55, 140, paint);
        }
    }

    @Override
    public String getActionText() {
        // No action text for this screen.
        return null;
    }

    @Override
    public void clean() {

    }

}
