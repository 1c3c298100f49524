/*
 * Builds and runs the arena screen: a fixed layout of absolutely positioned widgets, a six-point
 * attribute chart drawn over a hexagon bitmap, and a list area that shows either player rows or
 * battle records. The constructor lays out the static widgets hidden. Server replies come in
 * through addArenaList, which fills playerList and calls setArenaList; that picks an adapter, then
 * initUi rebuilds the status widgets and sets which headers show, and initTab picks the tab strip.
 * Buttons, tabs and rows send requests through World.requestArena and World.doSend, sharing state
 * through static MainView and World fields.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.ArenaPet;
import caltetec.android.main.ArenaPlayer;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Positions are written as SCREEN_WIDTH*n/320, so n is in units of a 320-wide design screen. On a
 * 640-pixel-wide screen, 227/320 becomes 454 pixels. Vertical places near the bottom are measured
 * back from SCREEN_HEIGHT instead, so the bottom buttons stay on screen whatever the aspect ratio.
 */
public class ArenaView extends MMO2LayOut{
	/**
	 * Outline of the attribute polygon in a 108 by 91 coordinate space; setPath resets and refills
	 * it from attrPoint, and mDrawables draws it.
	 */
	Path path = new Path();
	/**
	 * First visible row of pListView, updated on every scroll; setArenaList restores it for the
	 * top list and challenge list after it swaps in a new adapter, so a refresh does not jump back
	 * to the top.
	 */
	int topListTopItem=0;
	private PlayerListAdapter pAdapter=null;
	private BattleListAdapter bAdapter=null;
	private ListView pListView=null;
	/**
	 * Row data shared by both adapters and both row click listeners; list positions index straight
	 * into it, so it must not change between a bind and the click that reads it.
	 */
	private ArrayList<ArenaPlayer>playerList=new ArrayList<ArenaPlayer>();
	Button enrollBtn=null;
	Button addBtn=null;
	Button cleanBtn=null;
	TextView rank=null;
	TextView name=null;
	TextView job=null;
	TextView level=null;
	TextView challenge=null;
	TextView replay=null;
	/**
	 * One header label reused across states: it reads as the setting header when built, is
	 * relabelled as the log header for type 3, and is blanked for types 5 and 7.
	 */
	TextView recode_or_setteing=null;
	/**
	 * Cold_times is replaced by a new view each time initTime runs; the old one is removed first
	 * so only one countdown label is attached.
	 */
	TextView Cold_times=null;
	TextView Cold_times_text=null;
	TextView Challenge_times=null;
	TextView Challenge_times_text=null;
	
	TextView textGetreward=null;
	TextView textGetreward2=null;
	TextView Rank_text=null;
	TextView Rank=null;
	
	Button commitBtn=null;
	Button infoBtn=null;
	AbsoluteLayout settingView=null;
	ImageView infoBar=null;
	/**
	 * tab1 and tab2 are laid out in the same rectangle; initTab makes one of them visible and
	 * hides the other.
	 */
	Tab_MMO2 tab1=null;
	Tab_MMO2 tab2=null;
	/**
	 * Four skill slots per row. Player slot i reads MainView.skillListInArena[i] and pet slot i
	 * reads skillListInArena[i+4], which matches the view ids 0..3 and 4..7 set in initSkill.
	 */
	ImageView[] imvConvenient = new ImageView[4];
	MarqueeTextView[] tvSkill = new MarqueeTextView[4];
	ImageView[] imvPetConvenient = new ImageView[4];
	MarqueeTextView[] tvPetSkill = new MarqueeTextView[4];

	private ArenaPlayer arenaPlayer;
	private ArenaPet arenaPet;
	/**
	 * Request type of the list now shown (2, 3, 4, 5 or 7); it stays at MIN_VALUE until
	 * setArenaList first runs, so row clicks before then match no branch in ListOnClickListener.
	 */
	int areaType=Integer.MIN_VALUE;
    public static final int NUM = 6;
    private static Bitmap background;
    private static Bitmap hexagon;
    /**
     * Raw chart values in vertex order, read from model by getAttribute0; finallyAttrPoint holds
     * the copy that setattrLen scales.
     */
    public int valueList0[] =null;
    public int [] finallyAttrPoint=null;
    /**
     * attrPoint[i][0] and attrPoint[i][1] are the x and y of vertex i in the 108 by 91 path space,
     * filled by setattrLen.
     */
    public int [][] attrPoint;
    /**
     * Chart radius in path units for the largest attribute; 54 is half the 108-unit shape width,
     * so a full-length side vertex reaches the shape's left or right edge.
     */
    int side;
	int originX;
	int originY;
	int spacing_y=20;
	int Starting_position_y=60;
	
	/**
	 * Static arrays, filled once when the class loads, so their texts are the ones Common.getText
	 * returned at that moment. tabB's order sets the tab index that onTabChanged turns into a
	 * request type.
	 */
	public static String[] tabA = new String[] { Common.getText(R.string.ARENA_TOP5) };
	public static String[] tabB = new String[] {
		Common.getText(R.string.ARENA_CHALLENGE),
		Common.getText(R.string.ARENA_RECORD),
		Common.getText(R.string.ARENA_TOPLIST),
		Common.getText(R.string.ARENA_SETTING)
	};
 
	/**
	 * model is the local player whose sprite and stats the screen shows; pet is that player's pet
	 * cast to Player and may be null, which the pet skill slots check before opening a menu.
	 */
	private Player model;
	private Player pet;
	public boolean isEnroll;
	
	Context context;
	/**
	 * Stroked white, partly transparent outline of the attribute polygon, drawn on top of the
	 * hexagon bitmap by drawLayout.
	 */
	private ShapeDrawable mDrawables;

	/**
	 * Reads World.myPlayer for model, pet and the chart values, so the player must be loaded
	 * before this screen is built. The order of addView calls sets the drawing order: later views
	 * draw over earlier ones.
	 */
	public ArenaView(Context context,short type) {
		super(context,type);
		this.context = context;
		// Both bitmaps are static, so a new screen decodes them again and replaces the ones from
		// the last screen; clean recycles them.
		background =ViewDraw.CreatedecodeResource(MainActivity.res,RClassReader.drawable.bg_2_1);
		hexagon =ViewDraw.CreatedecodeResource(MainActivity.res,RClassReader.drawable.hexagon);
		
		model = World.myPlayer;
		pet=(Player)((Player)World.myPlayer).pet;
		valueList0 =getAttribute0();
		finallyAttrPoint = new int[NUM];
		attrPoint = new int[NUM][2];
		side=54;
		originX = 54;
		// With sin at 10 fractional bits, sin(60) is about 887, so 58*887 >> 10 gives an origin y
		// of about 50 in the 91-unit-high path space.
		originY = 58 * Common.sin(60) >> 10;
		// The chart starts from an unchanged copy of the raw values; setPath below needs
		// finallyAttrPoint filled before it can scale the vertices.
		for (int i = 0; i < finallyAttrPoint.length; i++) {
			finallyAttrPoint[i] = valueList0[i];
		}
		setPath();
		// PathShape's standard size of 108 by 91 matches the bounds set in drawLayout, which also
		// span 108 by 91 design units, so the outline scales by SCREEN_WIDTH/320 like the rest of
		// the layout.
		mDrawables=new ShapeDrawable(new PathShape(path,108,91));
		mDrawables.getPaint().setStyle(Paint.Style.STROKE);
		mDrawables.getPaint().setColor(Color.argb(185,255,255,255));
        mDrawables.getPaint().setStrokeWidth(2);
		TextView Name=new TextView(context);
		TextView Level=new TextView(context);
		ScrollForeverTextView PlayerName=new ScrollForeverTextView(context);
		if(model!=null){
			Name.setText(Common.getText(R.string.ARENA_NAME)+":");
			Level.setText(Common.getText(R.string.ARENA_LEVEL)+":"+(int)model.level);
			PlayerName.setText(model.name);
		}
		
		PlayerName.setTextColor(Color.BLACK);
		PlayerName.setSingleLine(true);
		PlayerName.setEllipsize (TruncateAt.MARQUEE);
		// A repeat limit of -1 makes the marquee scroll for as long as the view keeps focus, so a
		// long player name can be read in full.
		PlayerName.setMarqueeRepeatLimit (-1);
		PlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		
		Name.setTextColor(Color.BLACK);
		Name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		
		Level.setTextColor(Color.BLACK);
		Level.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);

		// The name value sits 50 units right of its "Name:" label at x 180, with a fixed width of
		// 75 units so a long name scrolls instead of pushing past the screen edge.
		addView(PlayerName,new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*75/320,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH*230/320,
				ViewDraw.SCREEN_WIDTH*56/320));
		addView(Name,new AbsoluteLayout.LayoutParams
				(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH*180/320,
						ViewDraw.SCREEN_WIDTH*56/320));
		addView(Level,new AbsoluteLayout.LayoutParams
				(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH*180/320,
						ViewDraw.SCREEN_WIDTH*86/320));
		
		ImageView infoBackground=new ImageView(context);
		infoBackground.setBackgroundResource(RClassReader.drawable.bg_middle);
		// Starts at y 264, the top of the info bar, and its height of SCREEN_HEIGHT minus 254
		// units carries it 10 units past the bottom of the screen, so no gap shows under it.
		addView(infoBackground,new AbsoluteLayout.LayoutParams
				(ViewDraw.SCREEN_WIDTH,
						ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*254/320,
						0,
						ViewDraw.SCREEN_WIDTH*264/320));
		
		ImageView listBackground=new ImageView(context);
		listBackground.setBackgroundResource(RClassReader.drawable.bg_bottom);
		// Anchored to the bottom: its top is SCREEN_HEIGHT minus 195 units and it is 195 units
		// high, so it ends exactly at the bottom edge.
		addView(listBackground,new AbsoluteLayout.LayoutParams
				(ViewDraw.SCREEN_WIDTH,
						ViewDraw.SCREEN_WIDTH*195/320,
						0,
						ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*195/320));
		


		isEnroll=false;
		tab1=new Tab_MMO2(context);
		tab1.setTabs(tabA, -1);
		AbsoluteLayout.LayoutParams tabLP1 = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH*250/320,
				ViewDraw.SCREEN_WIDTH*37/320,
				ViewDraw.SCREEN_WIDTH*11/320, 
				ViewDraw.SCREEN_WIDTH*227/320);
		
		
		addView(tab1 , tabLP1);
		tab2=new Tab_MMO2(context);
		tab2.setTabs(tabB, -1);
		// Only the first tab change sends a request: MainView.istab is set before sending and is
		// not cleared here, so later changes, including the setCurrentTab calls in initUi and the
		// row click handlers, send nothing until other code clears the flag.
		tab2.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				    if(!MainView.istab){
					MainView.istab=true;
					// tab index 0..3 maps to arena request types 2..5
				    World.doSend(World.requestArena((byte)(Integer.parseInt(tabId)+2),0,-1,-1));
					MainView.setLoadingConnState(118);
				}
			}
		});
		
		AbsoluteLayout.LayoutParams tabLP2 = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH*250/320,
				ViewDraw.SCREEN_WIDTH*37/320, 
				ViewDraw.SCREEN_WIDTH*11/320,
				ViewDraw.SCREEN_WIDTH*227/320);
		addView(tab2 , tabLP2);
		// Both tab strips start hidden; initTab shows the right one once the first arena reply has
		// arrived.
		tab1.setVisibility(View.INVISIBLE);
		tab2.setVisibility(View.INVISIBLE);
		
		infoBar=new ImageView(context);
		infoBar.setBackgroundResource(RClassReader.drawable.bg_i_bar);
		AbsoluteLayout.LayoutParams barLP = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH*314/320,
				ViewDraw.SCREEN_WIDTH*28/320, 
				ViewDraw.SCREEN_WIDTH*3/320, 
				ViewDraw.SCREEN_WIDTH*264/320);
		addView(infoBar,barLP);
		
		
		// Paint only measures label text so the labels can be centred in the bar and the buttons
		// right-aligned; it draws nothing.
		Paint paint =new Paint();
		paint.setTextSize(Common.PAINT_TEXT_SIZE_15);
		
		rank=new TextView(context);
		rank.setTextColor(Color.WHITE);
		rank.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		rank.setText(Common.getText(R.string.ARENA_RANK));
		int TextHeight = ViewDraw.getTextHeight(Common.getText(R.string.ARENA_RANK), paint);
		// Centres the label in the 28-unit-high info bar that starts at y 264: with a 16-pixel
		// text height on a 320-wide screen, y = 264 + (28 - 16)/2 = 270.
		addView(rank,new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH*12/320,
				ViewDraw.SCREEN_WIDTH*264/320+(ViewDraw.SCREEN_WIDTH*28/320-TextHeight)/2));
		
		name=new TextView(context);
		name.setTextColor(Color.WHITE);
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		name.setText(Common.getText(R.string.ARENA_NAME));
		TextHeight = ViewDraw.getTextHeight(Common.getText(R.string.ARENA_NAME), paint);
		addView(name,new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH*50/320, 
				ViewDraw.SCREEN_WIDTH*264/320+(ViewDraw.SCREEN_WIDTH*28/320-TextHeight)/2));
		
		job=new TextView(context);
		job.setTextColor(Color.WHITE);
		job.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		job.setText(Common.getText(R.string.TOP_LIST_JOB));
		TextHeight = ViewDraw.getTextHeight(Common.getText(R.string.TOP_LIST_JOB), paint);
		addView(job,new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				ViewDraw.SCREEN_WIDTH*143/320, 
				ViewDraw.SCREEN_WIDTH*264/320+(ViewDraw.SCREEN_WIDTH*28/320-TextHeight)/2));
		
		level=new TextView(context);
		level.setTextColor(Color.WHITE);
		level.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		level.setText(Common.getText(R.string.ARENA_LEVEL));
		TextHeight = ViewDraw.getTextHeight(Common.getText(R.string.ARENA_LEVEL), paint);
		addView(level,new AbsoluteLayout.LayoutParams
				(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH*203/320,
						ViewDraw.SCREEN_WIDTH*264/320+(ViewDraw.SCREEN_WIDTH*28/320-TextHeight)/2));
		
		challenge=new TextView(context);
		challenge.setTextColor(Color.WHITE);
		challenge.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		challenge.setText(Common.getText(R.string.ARENA_CHALLENGE));
		TextHeight = ViewDraw.getTextHeight(Common.getText(R.string.ARENA_CHALLENGE), paint);
		addView(challenge,new AbsoluteLayout.LayoutParams
				(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH*265/320,
						ViewDraw.SCREEN_WIDTH*264/320+(ViewDraw.SCREEN_WIDTH*28/320-TextHeight)/2));
		
		replay=new TextView(context);
		replay.setTextColor(Color.WHITE);
		replay.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		replay.setText(Common.getText(R.string.ARENA_BATTLE_RECORD));
		TextHeight = ViewDraw.getTextHeight(Common.getText(R.string.ARENA_BATTLE_RECORD), paint);
		addView(replay,new AbsoluteLayout.LayoutParams
				(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH*250/320,
						ViewDraw.SCREEN_WIDTH*264/320+(ViewDraw.SCREEN_WIDTH*28/320-TextHeight)/2));
		
		recode_or_setteing=new TextView(context);
		recode_or_setteing.setTextColor(Color.WHITE);
		recode_or_setteing.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		recode_or_setteing.setText(Common.getText(R.string.ARENA_SETTING));
		TextHeight = ViewDraw.getTextHeight(Common.getText(R.string.ARENA_SETTING), paint);
		addView(recode_or_setteing,new AbsoluteLayout.LayoutParams
				(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH*12/320,
						ViewDraw.SCREEN_WIDTH*264/320+(ViewDraw.SCREEN_WIDTH*28/320-TextHeight)/2));
		
		infoBtn=new Button(context);
		StateListDrawable listSetA=new StateListDrawable();
	    listSetA.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_22_2));   
	    listSetA.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_22_1)); 
	    infoBtn.setBackgroundDrawable(listSetA);
	    infoBtn.setText(Common.getText(R.string.ARENA_NOW_EQUIP));
	    int TextWidth=ViewDraw.getTextWidth(Common.getText(R.string.ARENA_NOW_EQUIP), paint);
	    infoBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_15);
	    infoBtn.setPadding(ViewDraw.SCREEN_WIDTH*5/320,0,ViewDraw.SCREEN_WIDTH*5/320,0);
	    infoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // Request 9 with sub-code 2 and the player's own id, the same form a top-list row
                // click sends with that row's id.
                World.doSend(World.requestArena((byte)9,2,World.myPlayer.id,-1));	
                MainView.setLoadingConnState(118);
			}
		});
		// The x of 185 units minus the measured text width puts the button's left edge so that its
		// text ends near x 185; commitBtn below does the same against x 285.
		AbsoluteLayout.LayoutParams infoBtnLP =
			new AbsoluteLayout.LayoutParams
			(AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
					ViewDraw.SCREEN_WIDTH*25/320,
					ViewDraw.SCREEN_WIDTH*185/320-TextWidth,
					ViewDraw.SCREEN_WIDTH*266/320);
		addView(infoBtn,infoBtnLP);
		
		commitBtn=new Button(context);
		StateListDrawable listSet=new StateListDrawable();
		listSet.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_22_2));   
	    listSet.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_22_1)); 
	    commitBtn.setBackgroundDrawable(listSet);
	    commitBtn.setText(Common.getText(R.string.ARENA_SYNC));
		int TextWidth1=ViewDraw.getTextWidth(Common.getText(R.string.ARENA_SYNC), paint);
	    commitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_15);
	    commitBtn.setPadding(ViewDraw.SCREEN_WIDTH*5/320,0,ViewDraw.SCREEN_WIDTH*5/320,0);
	    commitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // The reply to this request comes back as type 7, which initUi handles like the
                // settings view and then shows a toast with Common.error or a success text.
                World.doSend(World.requestArena((byte)7,0,-1,-1));	
                MainView.setLoadingConnState(118);
			}
		});
		AbsoluteLayout.LayoutParams commitBtnLP =
			new AbsoluteLayout.LayoutParams
			(AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
					ViewDraw.SCREEN_WIDTH*25/320,
					ViewDraw.SCREEN_WIDTH*285/320-TextWidth1,
					ViewDraw.SCREEN_WIDTH*266/320);
		addView(commitBtn,commitBtnLP);
		
		// All header labels and both setting buttons start hidden; initUi sets which of them show
		// for each request type.
		rank.setVisibility(View.INVISIBLE);
		name.setVisibility(View.INVISIBLE);
		job.setVisibility(View.INVISIBLE);
		level.setVisibility(View.INVISIBLE);
		challenge.setVisibility(View.INVISIBLE);
		replay.setVisibility(View.INVISIBLE);
		recode_or_setteing.setVisibility(View.INVISIBLE);
		commitBtn.setVisibility(View.INVISIBLE);
		infoBtn.setVisibility(View.INVISIBLE);
		
		pListView = new ListView(context);
		pListView.setDividerHeight(0);
		// The cache colour hint is the colour ListView fills in behind rows while scrolling.
		pListView.setCacheColorHint(0xFF888888);
		pListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(
					AbsListView view,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Kept on every scroll callback so the latest first visible row is ready whenever
				// setArenaList rebuilds the adapter.
				topListTopItem=firstVisibleItem;
			}
			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
			}		
		});
		// The list starts at y 292, just under the info bar, and is SCREEN_HEIGHT minus 332 units
		// high, so it ends at SCREEN_HEIGHT minus 40 units, where the tips and shop buttons begin.
		addView(pListView, new AbsoluteLayout.LayoutParams((int)(ViewDraw.SCREEN_WIDTH*308/320),
				ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*332/320,
				(int)(ViewDraw.SCREEN_WIDTH*6/320),
				ViewDraw.SCREEN_WIDTH*292/320));
		
		// Same rectangle as the list; added after it so its children draw above the list rows.
		// initSkill fills it for types 5 and 7 and initUi empties it on every call.
		settingView = new AbsoluteLayout(context);
		AbsoluteLayout.LayoutParams settingViewLP =
			new AbsoluteLayout.LayoutParams(
					(int)(ViewDraw.SCREEN_WIDTH*308/320),
					ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*332/320,
					(int)(ViewDraw.SCREEN_WIDTH*6/320),
					ViewDraw.SCREEN_WIDTH*292/320);
		addView(settingView,settingViewLP);
		
		StateListDrawable listSetAs=new StateListDrawable();
		listSetAs.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.button_03_1_2));   
		listSetAs.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.button_03_1)); 
		Button tips=new Button(context);
		tips.setBackgroundDrawable(listSetAs);
		tips.setTextColor(Color.WHITE);
		tips.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_14);
		tips.setText(Common.getText(R.string.ARENA_TIPS));
		tips.setPadding(0, 0, 0, 0);
		tips.setGravity(Gravity.CENTER);
		tips.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tips body gets three trailing newlines, which adds blank space under the
				// text in the alert.
				MainView.alertLayer(Common.getText(R.string.ARENA_TIPS),Common.getText(R.string.ARENA_TIPS_1)+"\n\n\n", false);
			}
		});
		AbsoluteLayout.LayoutParams tipsLP =
			new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH*157/320,
					ViewDraw.SCREEN_WIDTH*40/320,
					ViewDraw.SCREEN_WIDTH*3/320,
					ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*40/320);
		addView(tips,tipsLP);

		StateListDrawable listSetAsin =new StateListDrawable();
		listSetAsin.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.button_03_1_2));   
		listSetAsin.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.button_03_1)); 
		Button shop=new Button(context);
		shop.setBackgroundDrawable(listSetAsin);
		shop.setTextColor(Color.WHITE);
		shop.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_14);
		shop.setText(Common.getText(R.string.ARENA_SHOP));
		shop.setPadding(0, 0, 0, 0);
		shop.setGravity(Gravity.CENTER);
		shop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the shop with the shop id kept in MainView and raises
				// MainView.isArenaView, which the rest of MainView can read to tell that the shop
				// was opened from the arena.
				MainActivity.mainView.browseShop((short)MainView.getshopid);
				MainView.isArenaView=true;
			}
		});
		AbsoluteLayout.LayoutParams shopLP =
			new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH*157/320,
					ViewDraw.SCREEN_WIDTH*40/320,
					ViewDraw.SCREEN_WIDTH*160/320,
					ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*40/320);
		addView(shop,shopLP);
	    // players below the join level get the arena covered and blocked
	    if(World.myPlayer!=null && ((Player)World.myPlayer).level<World.Arenacanjoinlv){
			ImageView clickToZero2=new ImageView(context);
			clickToZero2.setImageResource(androidx.core.R.dimen.notification_right_side_padding_top);
			clickToZero2.setAlpha(160);
			// An empty click listener makes the cover clickable, so it consumes touches instead of
			// passing them to the widgets under it.
			clickToZero2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			// Covers from y 48 down to SCREEN_HEIGHT minus 11 units with a translucent image
			// (alpha 160 of 255).
			addView(clickToZero2,new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH,
					ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*59/320,
					0,
					ViewDraw.SCREEN_WIDTH*48/320));
	    }if(World.myPlayer!=null && ((Player)World.myPlayer).level<World.Arenacanjoinlv){
			ImageView clickToZero3=new ImageView(context);
			clickToZero3.setImageResource(androidx.core.R.dimen.notification_right_side_padding_top);
			clickToZero3.setAlpha(160);
			clickToZero3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			// Starts at y 48 like the first cover but is 48 units shorter than the screen, so it
			// ends exactly at the bottom edge.
			addView(clickToZero3,new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH, 
					ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*48/320,
					0,
					ViewDraw.SCREEN_WIDTH*48/320));
			ImageView clickToZero=new ImageView(context);
			clickToZero.setBackgroundResource(RClassReader.drawable.bg_33);
			clickToZero.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			addView(clickToZero,new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH*320/320, 
					ViewDraw.SCREEN_WIDTH*300/320,
					0,
					ViewDraw.SCREEN_WIDTH*100/320));
			// The message text includes World.Arenacanjoinlv so the player sees the level at which
			// the arena opens.
			BorderTextView clickToZero1=new BorderTextView(context,5,0,0xf3b716);
			clickToZero1.setText(Common.getText(R.string.OPEN_LEVEL_TIPS,World.Arenacanjoinlv));
		    clickToZero1.setTextSize(Common.PAINT_TEXT_SIZE_25);
		    clickToZero1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			// -1 is the FILL_PARENT value, so the message spans the layout from the offset of 10
			// and 360 units.
			addView(clickToZero1,new AbsoluteLayout.LayoutParams
						(-1,
						-1,
						ViewDraw.SCREEN_WIDTH*10/320,
						ViewDraw.SCREEN_WIDTH*360/320));
	    }

	}

	/**
	 * Entry point for a list reply. When isEnroll is false, playerList is rebuilt from vector;
	 * when it is true the list is left alone and setArenaList only refreshes the cooldown label.
	 * Elements of vector are cast to ArenaPlayer, so any other type fails with ClassCastException.
	 */
	public void addArenaList(Vector vector, boolean isAlreadyEnroll, int areaTyp, boolean isEnroll) {
		if(!isEnroll){
		playerList.clear();
		int number=vector.size();
		if(isAlreadyEnroll){
			for(int i=0;i<number;i++)
				playerList.add((ArenaPlayer)vector.get(i));
		}
		else{
			// Before enrolling, only the first five entries are kept, matching the single top-five
			// tab in tabA; a reply of eight players shows five rows.
			if(number>5)
				number=5;
			for(int i=0;i<number;i++)
				playerList.add((ArenaPlayer)vector.get(i));
		}
		}
		
		// A clone is passed, but setArenaList builds both adapters on playerList itself, so
		// adapter rows follow later changes to playerList.
		setArenaList((List)playerList.clone(), isAlreadyEnroll, areaTyp, isEnroll);
	}
	
	public void setArenaList(List list, boolean isAlreadyEnroll, int areaTyp, boolean isEnroll) {
		
		areaType=areaTyp;
		if(isEnroll){
			// An enrolment reply refreshes only the countdown; the adapter, status widgets and
			// tabs stay as they were.
			initTime();
		}else{
		// 3: battle records
		if(areaType==3){
			// Battle records use their own row layout; the empty item listener leaves all row
			// clicks to the views inside each row.
			bAdapter = new BattleListAdapter(context, playerList);
			pListView.setAdapter(bAdapter); 
			pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					
				}
			});
		}else{
			pAdapter = new PlayerListAdapter(context, playerList, isAlreadyEnroll, areaType);
			pListView.setAdapter(pAdapter);
			// 4: top list, 2: challenge list
			if(areaType==4||areaType==2){
			  // Restores the scroll position saved by the scroll listener; for other types the new
			  // list starts at the top.
			  pListView.setSelection(topListTopItem);
			}
		}
		
		// initUi runs before initTab so the status widgets exist and have the right visibility
		// before the tab strip switches.
		initUi(isAlreadyEnroll, areaType);
		initTab(isAlreadyEnroll);
	  }
	}
    /**
     * Rebuilds the red countdown label from the first entry of MainView.arenaMyTeamList and starts
     * the MainView timer if no countdown is running. The countdown itself lives in the static
     * MainView.coldtime and coldtime_text; this method only seeds it and shows its text.
     */
    public void initTime(){
    	// Nothing is rebuilt until MainView has a countdown text; Cold_times keeps whatever view
    	// it held before.
    	if(MainView.coldtime_text!=null){
        removeView(Cold_times);
        Cold_times=new TextView(context);
        Cold_times.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
    	// The cast binds before the division, so lastChaTime is truncated to int and then divided
    	// by 1000: a value of 90500 gives 90 seconds.
    	int cold=(int)MainView.arenaMyTeamList.get(0).lastChaTime/1000;
    	// No cooldown left: the text becomes "0" and coldtime gets the -99 marker, which the check
    	// below reads as no running countdown.
    	if(cold==0){
    		MainView.coldtime_text="0";
    		MainView.coldtime=-99;
    	}
    	else{
    		// A coldtime below -1 means no countdown is running, so the timer is seeded from the
    		// reply and started; a running countdown keeps its own value and is not reset by a
    		// refresh.
    		if(MainView.coldtime<-1)
    		{
    			MainView.coldtime=cold;
    			MainActivity.mainView.getTimer();
    		}
    	}
    	// The countdown text "0:-99" is not copied to the label.
    	if(!MainView.coldtime_text.trim().equals("0:-99"))
        Cold_times.setText(MainView.coldtime_text);
        Cold_times.setTextColor(Color.RED);    
        AbsoluteLayout.LayoutParams coldTimesLP=new AbsoluteLayout.LayoutParams
		(ViewDraw.SCREEN_WIDTH*74/320,
				ViewDraw.SCREEN_WIDTH*32/320,
				ViewDraw.SCREEN_WIDTH*210/320,
				ViewDraw.SCREEN_WIDTH*196/320);
        // Below the join level the label is built but not attached, so it does not draw over the
        // covers laid on in the constructor.
        if(World.myPlayer!=null && ((Player)World.myPlayer).level>=World.Arenacanjoinlv) 
        addView(Cold_times,coldTimesLP);
    	}
    }
	/*******************************************
	 * 初始化竞技部分（介绍界面和报名）
	 ******************************************/
	public void initUi(boolean attended, int type) {
		// Not enrolled builds only the join button; enrolled rebuilds the whole status block
		// (attribute labels, reward date, rank, challenge count, cooldown, buy and clear buttons),
		// then the type branches below set visibility and button states.
		if(!attended){
			StateListDrawable listSetE=new StateListDrawable();
			listSetE.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21_1));   
			listSetE.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21a_1)); 
			enrollBtn=new Button(context);
			enrollBtn.setTextColor(Color.BLACK);
			enrollBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_14);
			enrollBtn.setText(Common.getText(R.string.JOIN_ARENA));
			enrollBtn.setPadding(0, 0, 0, 0);
			enrollBtn.setBackgroundDrawable(listSetE);
			enrollBtn.setGravity(Gravity.CENTER);
			enrollBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Request type 1 asks to join the arena; the reply comes back through
					// addArenaList with the enrolment flag.
					World.doSend(World.requestArena((byte)1,0,-1,-1));
					MainView.setLoadingConnState(118);
				}
			});
			
			AbsoluteLayout.LayoutParams enrollBtnLP =new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*74/320,
					ViewDraw.SCREEN_WIDTH*32/320, ViewDraw.SCREEN_WIDTH*230/320, ViewDraw.SCREEN_WIDTH*126/320);
			// Each later addView in this method carries the same level test, so for a player below
			// the join level nothing is added above the covers.
			if(World.myPlayer!=null && ((Player)World.myPlayer).level>=World.Arenacanjoinlv) 
			addView(enrollBtn,enrollBtnLP);
		}else{
			// The experience reward is shown once and then zeroed, so later rebuilds of this
			// screen do not repeat the toast.
			if(World.rewardexp!=0){
				MainView.showArenaToast(Common.getText(R.string.ARENA_REWARD_EXP,World.rewardexp));
				World.rewardexp=0;
			}
	        // Removes the views made by the last call before new ones are built; without this each
	        // refresh would stack another copy of every status label and button.
	        removeView(Rank_text);
	        
	        removeView(textGetreward);
	        removeView(textGetreward2);
	        
	        removeView(Rank);
	        removeView(Challenge_times_text);
	        removeView(Challenge_times);
	        removeView(Cold_times);
	        removeView(Cold_times_text);
	        removeView(addBtn);
	        removeView(cleanBtn);
			removeView(enrollBtn);
	        // The player's own arena entry is the first element of MainView.arenaMyTeamList, so
	        // that list must hold at least one entry here; its pet feeds the pet skill row in
	        // initSkill.
	        arenaPlayer=MainView.arenaMyTeamList.get(0);
	        arenaPet=arenaPlayer.pet;
	        // The six bordered labels sit at three heights (60, 110 and 160 units) on either side
	        // of the hexagon that drawLayout draws from x 39 to 146, naming the chart's six
	        // values.
	        BorderTextView a = new BorderTextView(context,4,0,0xffffff);
	        a.setText(Common.getText(R.string.ATTRIBUTE_734));
	        a.setTextSize(Common.PAINT_TEXT_SIZE_15);
	        AbsoluteLayout.LayoutParams LP1=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH*40/320,
					ViewDraw.SCREEN_WIDTH*60/320);
	        if(World.myPlayer!=null && ((Player)World.myPlayer).level>=World.Arenacanjoinlv) 
	        addView(a,LP1);
	        
	        BorderTextView b = new BorderTextView(context,4,0,0xffffff);
	        b.setText(Common.getText(R.string.ATTRIBUTE_736));
	        b.setTextSize(Common.PAINT_TEXT_SIZE_15);
	        AbsoluteLayout.LayoutParams LP2=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH*110/320,
					ViewDraw.SCREEN_WIDTH*60/320);
	        if(World.myPlayer!=null && ((Player)World.myPlayer).level>=World.Arenacanjoinlv) 
	        addView(b,LP2);
	        
	        BorderTextView c = new BorderTextView(context,4,0,0xffffff);
	        c.setText(Common.getText(R.string.ATTRIBUTE_735));
	        c.setTextSize(Common.PAINT_TEXT_SIZE_15);
	        AbsoluteLayout.LayoutParams LP3=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH*10/320,
					ViewDraw.SCREEN_WIDTH*110/320);
	        if(World.myPlayer!=null && ((Player)World.myPlayer).level>=World.Arenacanjoinlv) 
	        addView(c,LP3);
	        
	        BorderTextView d = new BorderTextView(context,4,0,0xffffff);
	        d.setText(Common.getText(R.string.ATTRIBUTE_737));
	        d.setTextSize(Common.PAINT_TEXT_SIZE_15);
	        AbsoluteLayout.LayoutParams LP4=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH*140/320,
					ViewDraw.SCREEN_WIDTH*110/320);
	        if(World.myPlayer!=null && ((Player)World.myPlayer).level>=World.Arenacanjoinlv) 
	        addView(d,LP4);
	        
	        BorderTextView e = new BorderTextView(context,4,0,0xffffff);
	        e.setText(Common.getText(R.string.ATTRIBUTE_739));
	        e.setTextSize(Common.PAINT_TEXT_SIZE_15);
	        AbsoluteLayout.LayoutParams LP5=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH*40/320,
					ViewDraw.SCREEN_WIDTH*160/320);
	        if(World.myPlayer!=null && ((Player)World.myPlayer).level>=World.Arenacanjoinlv) 
	        addView(e,LP5);
	        
	        BorderTextView f = new BorderTextView(context,4,0,0xffffff);
	        f.setText(Common.getText(R.string.ATTRIBUTE_738));
	        f.setTextSize(Common.PAINT_TEXT_SIZE_15);
	        AbsoluteLayout.LayoutParams LP6=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH*110/320,
					ViewDraw.SCREEN_WIDTH*160/320);
	        if(World.myPlayer!=null && ((Player)World.myPlayer).level>=World.Arenacanjoinlv) 
	        addView(f,LP6);

			textGetreward=new TextView(context);
			textGetreward.setTextColor(Color.BLACK);
			textGetreward.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
			textGetreward.setText(Common.getText(R.string.ARENA_GET_REWARD));
			AbsoluteLayout.LayoutParams textGetrewardLP = new AbsoluteLayout.LayoutParams
			(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH*180/320,
					ViewDraw.SCREEN_WIDTH*136/320);
			if(World.myPlayer!=null && ((Player)World.myPlayer).level>=World.Arenacanjoinlv) 
			addView(textGetreward,textGetrewardLP);
			
			textGetreward2=new TextView(context);
			// The reward date text is taken as is from MainView.rewardDateStr; this screen does
			// not format it.
			textGetreward2.setText(MainView.rewardDateStr);
			textGetreward2.setTextColor(Color.RED); 
			textGetreward2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			AbsoluteLayout.LayoutParams textGetreward2LP = new AbsoluteLayout.LayoutParams
			(ViewDraw.SCREEN_WIDTH*70/320,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH*250/320,
					ViewDraw.SCREEN_WIDTH*136/320);
			if(World.myPlayer!=null && ((Player)World.myPlayer).level>=World.Arenacanjoinlv) 
			addView(textGetreward2,textGetreward2LP);
			
	        Rank=new TextView(context);
	        Rank.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
	        Rank.setText(Common.getText(R.string.ARENA_MY_RANK)+"：");		        
	        Rank.setTextColor(Color.BLACK);
	        AbsoluteLayout.LayoutParams RankLP=new AbsoluteLayout.LayoutParams
			(ViewDraw.SCREEN_WIDTH*74/320,
			ViewDraw.SCREEN_WIDTH*32/320,
			ViewDraw.SCREEN_WIDTH*180/320,
			ViewDraw.SCREEN_WIDTH*116/320);
	        if(World.myPlayer!=null && ((Player)World.myPlayer).level>=World.Arenacanjoinlv) 
	        addView(Rank,RankLP);
	        
	        Rank_text=new TextView(context);
	        Rank_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
	       
	        String RankStr="";
	    	// Building on an empty string turns the numeric rank into text; a rank of 12 becomes
	    	// "12".
	    	RankStr=RankStr+arenaPlayer.rank;
	    	Rank_text.setText(RankStr);		        
	        Rank_text.setTextColor(Color.RED);
	        AbsoluteLayout.LayoutParams RankTextLP=new AbsoluteLayout.LayoutParams
			(ViewDraw.SCREEN_WIDTH*74/320,
			ViewDraw.SCREEN_WIDTH*32/320,
			ViewDraw.SCREEN_WIDTH*250/320,
			ViewDraw.SCREEN_WIDTH*116/320);
	        if(World.myPlayer!=null && ((Player)World.myPlayer).level>=World.Arenacanjoinlv) 
	        addView(Rank_text,RankTextLP);
	        
	        Challenge_times_text=new TextView(context);
	        Challenge_times_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
	        Challenge_times_text.setText(Common.getText(R.string.ARENA_TIMES)+":");		        
	        Challenge_times_text.setTextColor(Color.BLACK);
	        AbsoluteLayout.LayoutParams CttLP=new AbsoluteLayout.LayoutParams
			(ViewDraw.SCREEN_WIDTH*74/320,
			ViewDraw.SCREEN_WIDTH*32/320,
			ViewDraw.SCREEN_WIDTH*145/320,
			ViewDraw.SCREEN_WIDTH*166/320);
	        if(World.myPlayer!=null && ((Player)World.myPlayer).level>=World.Arenacanjoinlv) 
	        addView(Challenge_times_text,CttLP);
	        
	        Challenge_times=new TextView(context);
	        Challenge_times.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
	       
	        // Shown as used over maximum, for example "3/10".
	        Challenge_times.setText((int)arenaPlayer.chaCount+"/"+(int)arenaPlayer.maxChaCount);
	        Challenge_times.setTextColor(Color.RED);
	        
	        AbsoluteLayout.LayoutParams CmtLP=new AbsoluteLayout.LayoutParams
			(ViewDraw.SCREEN_WIDTH*74/320,
			ViewDraw.SCREEN_WIDTH*32/320,
			ViewDraw.SCREEN_WIDTH*210/320,
			ViewDraw.SCREEN_WIDTH*166/320);
	        if(World.myPlayer!=null && ((Player)World.myPlayer).level>=World.Arenacanjoinlv) 
	        addView(Challenge_times,CmtLP);
	        
	        // initTime runs here so the countdown value is attached before its label below; it
	        // removes the old Cold_times view itself.
	        initTime();
	        
	        Cold_times_text=new TextView(context);
	        Cold_times_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
	        Cold_times_text.setText(Common.getText(R.string.ARENA_COLDDOWN)+":");		        
	        Cold_times_text.setTextColor(Color.BLACK);
	        AbsoluteLayout.LayoutParams Cold_times_textLP=new AbsoluteLayout.LayoutParams
			(ViewDraw.SCREEN_WIDTH*74/320,
			ViewDraw.SCREEN_WIDTH*32/320,
			ViewDraw.SCREEN_WIDTH*145/320,
			ViewDraw.SCREEN_WIDTH*196/320);
	        if(World.myPlayer!=null && ((Player)World.myPlayer).level>=World.Arenacanjoinlv) 
	        addView(Cold_times_text,Cold_times_textLP);
	       
			StateListDrawable listSetE=new StateListDrawable();
			listSetE.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21_1));   
			listSetE.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21a_1)); 
			addBtn=new Button(context);
			addBtn.setTextColor(Color.BLACK);
			addBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_14);
			addBtn.setText(Common.getText(R.string.ARENA_ADD));
			addBtn.setPadding(0, 0, 0, 0);
			addBtn.setBackgroundDrawable(listSetE);
			addBtn.setGravity(Gravity.CENTER);
			addBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String cancleData=AndroidText.TEXT_OK;	
					// Opens confirm dialog 564, whose text includes the cost arenaPlayer.moneyA;
					// MainActivity.mainView is the listener that handles the answer.
					MessageTableMix messageView = MessageTableMix.getNormalView(context, (short)564, AndroidText.TEXT_PLEASE_CHOICE, Common.getText(R.string.ARENA_ADD_TIPS,arenaPlayer.moneyA), 0, cancleData);
					if(messageView != null) {
						messageView.setListener(MainActivity.mainView);
						MainActivity.mainLayout.addView(messageView, MainActivity.mainLP);
					}
					// Switching to tab 0 goes through onTabChanged, which sends a request only if
					// MainView.istab is clear.
					tab2.setCurrentTab(0);
				}
			});
			
			AbsoluteLayout.LayoutParams addBtnLP=new AbsoluteLayout.LayoutParams
			(ViewDraw.SCREEN_WIDTH*54/320,
			ViewDraw.SCREEN_WIDTH*32/320,
			ViewDraw.SCREEN_WIDTH*250/320,
			ViewDraw.SCREEN_WIDTH*156/320);
	        if(World.myPlayer!=null && ((Player)World.myPlayer).level>=World.Arenacanjoinlv) 
	        addView(addBtn,addBtnLP);
	     
			StateListDrawable listSetE1=new StateListDrawable();
			listSetE1.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21_1));   
			listSetE1.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21a_1)); 
			cleanBtn=new Button(context);
			cleanBtn.setTextColor(Color.BLACK);
			cleanBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_14);
			cleanBtn.setText(Common.getText(R.string.ARENA_CLEAN));
			cleanBtn.setPadding(0, 0, 0, 0);
			cleanBtn.setBackgroundDrawable(listSetE1);
			cleanBtn.setGravity(Gravity.CENTER);
			cleanBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String cancleData=AndroidText.TEXT_OK;	
					// cost is charged per started minute of cooldown
					int minute=(int)MainView.coldtime/60;
					if(MainView.coldtime%60>0)
					minute=minute+1;
					// Dialog 565 shows the clear cost, moneyB times the started minutes, and is
					// answered through MainActivity.mainView like the buy dialog.
					MessageTableMix messageView = MessageTableMix.getNormalView(context, (short)565, AndroidText.TEXT_PLEASE_CHOICE, Common.getText(R.string.ARENA_CLEAN_TIPS,arenaPlayer.moneyB*minute), 0, cancleData);
					if(messageView != null) {
						messageView.setListener(MainActivity.mainView);
						MainActivity.mainLayout.addView(messageView, MainActivity.mainLP);
					}
					tab2.setCurrentTab(0);
				}
			});
			
			AbsoluteLayout.LayoutParams cleanBtnLP=new AbsoluteLayout.LayoutParams
			(ViewDraw.SCREEN_WIDTH*54/320,
			ViewDraw.SCREEN_WIDTH*32/320,
			ViewDraw.SCREEN_WIDTH*250/320,
			ViewDraw.SCREEN_WIDTH*186/320);
	        if(World.myPlayer!=null && ((Player)World.myPlayer).level>=World.Arenacanjoinlv) 
	        addView(cleanBtn,cleanBtnLP);
	        
		}
		// Emptied on every call so the skill settings only stay up while the settings type is
		// shown; the type 5 and 7 branch refills it through initSkill.
		settingView.removeAllViews();	
		// Not enrolled: the rank, name, job and level headers label the five-entry list, and every
		// enrolled-only header and button stays hidden.
		if(attended == false) {
			//还可以报名
			rank.setVisibility(View.VISIBLE);
			name.setVisibility(View.VISIBLE);
			job.setVisibility(View.VISIBLE);
			level.setVisibility(View.VISIBLE);
			challenge.setVisibility(View.INVISIBLE);
			replay.setVisibility(View.INVISIBLE);
			recode_or_setteing.setVisibility(View.INVISIBLE);
			commitBtn.setVisibility(View.INVISIBLE);
			infoBtn.setVisibility(View.INVISIBLE);
		}else {
			// Challenge list. Moving tab2 to tab 0 keeps the strip in step with the list shown,
			// without sending again while MainView.istab is set.
			if(type == 2){
				if(enrollBtn!=null)
				enrollBtn.setVisibility(View.INVISIBLE);
				tab2.setCurrentTab(0);
				rank.setVisibility(View.VISIBLE);
				name.setVisibility(View.VISIBLE);
				job.setVisibility(View.VISIBLE);
				level.setVisibility(View.VISIBLE);
				challenge.setVisibility(View.VISIBLE);
				replay.setVisibility(View.INVISIBLE);
				recode_or_setteing.setVisibility(View.INVISIBLE);
				commitBtn.setVisibility(View.INVISIBLE);
				infoBtn.setVisibility(View.INVISIBLE);
				Cold_times.setVisibility(View.VISIBLE);
				Challenge_times.setVisibility(View.VISIBLE);
				Challenge_times_text.setVisibility(View.VISIBLE);
				Cold_times_text.setVisibility(View.VISIBLE);
				Rank_text.setVisibility(View.VISIBLE);
				Rank.setVisibility(View.VISIBLE);
				textGetreward2.setVisibility(View.VISIBLE);
				textGetreward.setVisibility(View.VISIBLE);
				// A chaCount of exactly 10 greys out the buy button and makes it unclickable; any
				// other count restores the two-state background.
				if(arenaPlayer.chaCount==10){
					addBtn.setClickable(false);
					addBtn.setBackgroundDrawable(getResources().getDrawable(RClassReader.drawable.but_2w_0));
				}else{
					addBtn.setClickable(true);
					StateListDrawable listSetE1=new StateListDrawable();
					listSetE1.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21_1));   
					listSetE1.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21a_1));  
				    addBtn.setBackgroundDrawable(listSetE1);
				}
				// With no cooldown running (lastChaTime 0) there is nothing to clear, so the clear
				// button is greyed out and made unclickable.
				if(arenaPlayer.lastChaTime==0){
					cleanBtn.setClickable(false);
					cleanBtn.setBackgroundDrawable(getResources().getDrawable(RClassReader.drawable.but_2w_0));
				}else{
					cleanBtn.setClickable(true);
					StateListDrawable listSetE1=new StateListDrawable();
					listSetE1.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21_1));   
					listSetE1.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21a_1));  
					cleanBtn.setBackgroundDrawable(listSetE1);
				}
			}else if(type == 3){
				// Battle records: the player columns are hidden and the replay header and the log
				// header show over the record rows.
				tab2.setCurrentTab(1);
				rank.setVisibility(View.INVISIBLE);
				name.setVisibility(View.INVISIBLE);
				job.setVisibility(View.INVISIBLE);
				level.setVisibility(View.INVISIBLE);
				challenge.setVisibility(View.INVISIBLE);
				replay.setVisibility(View.VISIBLE);
				recode_or_setteing.setVisibility(View.VISIBLE);
				recode_or_setteing.setText(Common.getText(R.string.ARENA_LOG));
				commitBtn.setVisibility(View.INVISIBLE);
				infoBtn.setVisibility(View.INVISIBLE);
				Cold_times.setVisibility(View.VISIBLE);
				Cold_times_text.setVisibility(View.VISIBLE);
				Challenge_times.setVisibility(View.VISIBLE);
				Challenge_times_text.setVisibility(View.VISIBLE);
				Rank_text.setVisibility(View.VISIBLE);
				Rank.setVisibility(View.VISIBLE);
				textGetreward2.setVisibility(View.VISIBLE);
				textGetreward.setVisibility(View.VISIBLE);
				
				if(arenaPlayer.chaCount==10){
					addBtn.setClickable(false);
					addBtn.setBackgroundDrawable(getResources().getDrawable(RClassReader.drawable.but_2w_0));
				}else{
					addBtn.setClickable(true);
					StateListDrawable listSetE1=new StateListDrawable();
					listSetE1.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21_1));   
					listSetE1.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21a_1));  
					addBtn.setBackgroundDrawable(listSetE1);
				}
				if(arenaPlayer.lastChaTime==0){
					cleanBtn.setClickable(false);
					cleanBtn.setBackgroundDrawable(getResources().getDrawable(RClassReader.drawable.but_2w_0));
				}else{
					cleanBtn.setClickable(true);
					StateListDrawable listSetE1=new StateListDrawable();
					listSetE1.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21_1));   
					listSetE1.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21a_1));  
					cleanBtn.setBackgroundDrawable(listSetE1);
				} 
				
			}else if(type == 4){
				// Top list: the player column headers and the replay header show, but not the
				// challenge header.
				tab2.setCurrentTab(2);
				rank.setVisibility(View.VISIBLE);
				name.setVisibility(View.VISIBLE);
				job.setVisibility(View.VISIBLE);
				level.setVisibility(View.VISIBLE);
				challenge.setVisibility(View.INVISIBLE);
				replay.setVisibility(View.VISIBLE);
				recode_or_setteing.setVisibility(View.INVISIBLE);
				commitBtn.setVisibility(View.INVISIBLE);
				infoBtn.setVisibility(View.INVISIBLE);
				Cold_times.setVisibility(View.VISIBLE);
				Cold_times_text.setVisibility(View.VISIBLE);
				Challenge_times.setVisibility(View.VISIBLE);
				Challenge_times_text.setVisibility(View.VISIBLE);
				Rank_text.setVisibility(View.VISIBLE);
				Rank.setVisibility(View.VISIBLE);
				textGetreward2.setVisibility(View.VISIBLE);
				textGetreward.setVisibility(View.VISIBLE);
				if(arenaPlayer.lastChaTime==0){
					cleanBtn.setClickable(false);
					cleanBtn.setBackgroundDrawable(getResources().getDrawable(RClassReader.drawable.but_2w_0));
				}else{
					cleanBtn.setClickable(true);
					StateListDrawable listSetE1=new StateListDrawable();
					listSetE1.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21_1));   
					listSetE1.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21a_1));  
					cleanBtn.setBackgroundDrawable(listSetE1);
				} if(arenaPlayer.chaCount==10){
					addBtn.setClickable(false);
					addBtn.setBackgroundDrawable(getResources().getDrawable(RClassReader.drawable.but_2w_0));
				}else{
					addBtn.setClickable(true);
					StateListDrawable listSetE1=new StateListDrawable();
					listSetE1.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21_1));   
					listSetE1.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21a_1));  
					addBtn.setBackgroundDrawable(listSetE1);
				}
				
			}else if(type == 5||type==7){
				// Settings view, and the reply to the sync request: the list headers are hidden,
				// the sync and current equipment buttons show, and initSkill fills settingView
				// with the skill slots.
				rank.setVisibility(View.INVISIBLE);
				name.setVisibility(View.INVISIBLE);
				Cold_times.setVisibility(View.VISIBLE);
				Cold_times_text.setVisibility(View.VISIBLE);
				Challenge_times.setVisibility(View.VISIBLE);
				Challenge_times_text.setVisibility(View.VISIBLE);
				textGetreward2.setVisibility(View.VISIBLE);
				textGetreward.setVisibility(View.VISIBLE);
				Rank_text.setVisibility(View.VISIBLE);
				Rank.setVisibility(View.VISIBLE);
				job.setVisibility(View.INVISIBLE);
				level.setVisibility(View.INVISIBLE);
				challenge.setVisibility(View.INVISIBLE);
				replay.setVisibility(View.INVISIBLE);
				recode_or_setteing.setVisibility(View.VISIBLE);
				// Blanked because the settings view has no column to label.
				recode_or_setteing.setText("");
				commitBtn.setVisibility(View.VISIBLE);
				infoBtn.setVisibility(View.VISIBLE);
				if(arenaPlayer.chaCount==10){
					addBtn.setClickable(false);
					addBtn.setBackgroundDrawable(getResources().getDrawable(RClassReader.drawable.but_2w_0));
				}else{
					addBtn.setClickable(true);
					StateListDrawable listSetE1=new StateListDrawable();
					listSetE1.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21_1));   
					listSetE1.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21a_1));  
					addBtn.setBackgroundDrawable(listSetE1);
				}
				if(arenaPlayer.lastChaTime==0){
					cleanBtn.setClickable(false);
					cleanBtn.setBackgroundDrawable(getResources().getDrawable(RClassReader.drawable.but_2w_0));
				}else{
					cleanBtn.setClickable(true);
					StateListDrawable listSetE1=new StateListDrawable();
					listSetE1.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21_1));   
					listSetE1.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(RClassReader.drawable.but_21a_1));  
					cleanBtn.setBackgroundDrawable(listSetE1);
				}
				initSkill();
				// 7: answer to the sync request
				if(type==7)
				if(!Common.error.trim().equals(""))
				MainView.showArenaToast(Common.error);
				else
				MainView.showArenaToast(Common.getText(R.string.ARENA_SYNC_SEC));
			}
		}
	}

	/**
	 * Fills settingView with two rows of four skill slots, player on top and pet below, each an
	 * icon plus a caption centred under it. The icon comes from the skill id in
	 * MainView.skillListInArena, looked up first in the arena entry's own skills and then on the
	 * live Player.
	 */
	public void initSkill() {
		// Cleared first so a repeated call does not leave duplicate slots under the new ones.
		settingView.removeAllViews();	
		Paint paint =new Paint();
		ImageView imageHeadLine = new ImageView(context);
		imageHeadLine.setBackgroundResource(RClassReader.drawable.bg_short_1);
        settingView.addView(imageHeadLine, new AbsoluteLayout.LayoutParams((int)(ViewDraw.SCREEN_WIDTH*296/320),
        		(int)(ViewDraw.SCREEN_WIDTH*70/320),
        		ViewDraw.SCREEN_WIDTH*6/320,
        		ViewDraw.SCREEN_WIDTH*10/320));
       		
        TextView textHeadLine = new TextView(context);
        textHeadLine.setText(Common.getText(R.string.ARENA_PLAYER_SETTING));
        textHeadLine.setTextColor(Color.BLACK);
        textHeadLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
        settingView.addView(textHeadLine, new AbsoluteLayout.LayoutParams((int)(ViewDraw.SCREEN_WIDTH*150/320),
        		AbsoluteLayout.LayoutParams.WRAP_CONTENT,
        		ViewDraw.SCREEN_WIDTH*6/320,
        		ViewDraw.SCREEN_WIDTH*3/320));
        // Four 28-unit icons across 308 units leave five equal gaps: (308 - 112)/5 = 39 on a
        // 320-wide screen, so the step per slot is 28 + 39 = 67 and the icons start at x 39, 106,
        // 173 and 240.
        int temp_x = (ViewDraw.SCREEN_WIDTH*308/320 - ViewDraw.SCREEN_WIDTH*28/320*4)/5;
        int tempb_x=ViewDraw.SCREEN_WIDTH*28/320+temp_x;
        for(int i=0; i < 4; i ++){
        	 Skill hasSkill = null;
        	 // A stored id of 0 marks an empty slot and gets the empty-slot icon.
        	 if(MainView.skillListInArena[i] == 0) hasSkill = null;
        	 else {
        		 // The loop does not stop at a match, so if two skills share the id the last one
        		 // in the list is used.
        		 for(int si = 0; si < arenaPlayer.skills.size(); si ++) {
        			 if(arenaPlayer.skills.get(si).id == MainView.skillListInArena[i]) hasSkill = arenaPlayer.skills.get(si);
        		 } 
        		 // Falls back to the live player's skill when the arena entry does not list the
        		 // stored id.
        		 if(hasSkill == null) hasSkill = ((Player)model).getSkillByID(MainView.skillListInArena[i]);
        	 }
        	 imvConvenient[i] = new ImageView(context);
        	 if(hasSkill == null){
 				imvConvenient[i].setImageResource(RClassReader.drawable.battle_icon_12_1);
 			}else{
 	        	if(hasSkill.icon<0||hasSkill.color<0){
 	 	 			imvConvenient[i].setImageResource(RClassReader.drawable.battle_icon_12_2);
 	        	}
 				// The icon resource is found by name, "s_" plus icon plus "_" plus color+1; with
 				// icon 5 and color 0 the name is "s_5_1".
 				int[] image = { Common.returnIamgeResID("s_" + (int)hasSkill.icon + "_" + (hasSkill.color+1)) };
 				// A negative id from the name lookup means no such drawable, so the fallback icon
 				// is shown.
 				if(image[0]<0)  imvConvenient[i].setImageResource(RClassReader.drawable.battle_icon_12_2);
 				else imvConvenient[i].setImageResource(image[0]); 
 				
 			}
        	 // The slot index is kept as the view id so one shared handler can tell slots apart
        	 // through v.getId().
        	 imvConvenient[i].setId(i);
        	 imvConvenient[i].setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(model != null) initSkillMenu(v.getId(),(Player)model);
				}
			});
        	 settingView.addView(imvConvenient[i], new AbsoluteLayout.LayoutParams
     				(ViewDraw.SCREEN_WIDTH*28/320,
     						ViewDraw.SCREEN_WIDTH*28/320,
     						temp_x,ViewDraw.SCREEN_WIDTH*26/320));
        	tvSkill[i] = new MarqueeTextView(context);
        	tvSkill[i].setTransformationMethod(SingleLineTransformationMethod.getInstance());
        	tvSkill[i].setSingleLine(true);
        	tvSkill[i].setEllipsize(TruncateAt.MARQUEE);
        	// Unlike the player name, which scrolls without end, captions scroll at most 20 times.
        	tvSkill[i].setMarqueeRepeatLimit (20);
        	paint.setTextSize(Common.PAINT_TEXT_SIZE_13);
        	tvSkill[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
        	tvSkill[i].setTextColor(Color.BLACK);
        	// Slot 0 is labelled as the manual skill; slots 1 to 3 get the auto-skill label
        	// followed by their number.
        	if(i==0)
        	tvSkill[i].setText(Common.getText(R.string.MERCENARY_SKILL));
        	else
        	tvSkill[i].setText(Common.getText(R.string.MERCENARY_AUTO_SKILL)+i);
        	int tempSXlength = ViewDraw.getTextWidth(tvSkill[i].getText().toString(), paint);
            int tempXs = 0;
            // Centres the caption under the icon, whose centre is temp_x + 14: a 40-unit caption
            // at temp_x 39 starts at 39 + 14 - 20 = 33; a caption as wide as the 67-unit step or
            // wider is placed as if it were exactly 67 units wide.
            if(tempSXlength >= tempb_x) {
            	tempXs = temp_x+ ViewDraw.SCREEN_WIDTH*14/320-tempb_x/2;
            }else {
            	tempXs = temp_x+ ViewDraw.SCREEN_WIDTH*14/320-tempSXlength/2;
            }
        	settingView.addView(tvSkill[i], new AbsoluteLayout.LayoutParams(tempb_x,AbsoluteLayout.LayoutParams.WRAP_CONTENT,tempXs,ViewDraw.SCREEN_WIDTH*56/320));
        	// Moves to the next slot by one icon plus one gap.
        	temp_x += tempb_x;
        }
        ImageView imageHeadLine11 = new ImageView(context);
        imageHeadLine11.setBackgroundResource(RClassReader.drawable.bg_short_1);
        settingView.addView(imageHeadLine11, new AbsoluteLayout.LayoutParams((int)(ViewDraw.SCREEN_WIDTH*296/320),
        		(int)(ViewDraw.SCREEN_WIDTH*70/320),
        		ViewDraw.SCREEN_WIDTH*6/320,
        		ViewDraw.SCREEN_WIDTH*88/320));
       		
        TextView textHeadLine1 = new TextView(context);
        textHeadLine1.setText(Common.getText(R.string.ARENA_PET_SETTING));
        textHeadLine1.setTextColor(Color.BLACK);
        textHeadLine1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
        settingView.addView(textHeadLine1, new AbsoluteLayout.LayoutParams((int)(ViewDraw.SCREEN_WIDTH*150/320),
        		AbsoluteLayout.LayoutParams.WRAP_CONTENT,
        		ViewDraw.SCREEN_WIDTH*6/320,
        		ViewDraw.SCREEN_WIDTH*81/320));
        
        // Resets x for the pet row; tempb_x is reused because the spacing is the same.
        temp_x = (ViewDraw.SCREEN_WIDTH*308/320 - ViewDraw.SCREEN_WIDTH*28/320*4)/5;
        for(int i=0; i < 4; i ++){
        	Skill hasSkill = null;
       	 if(MainView.skillListInArena[i+4] == 0) hasSkill = null;
       	 else {
       		 for(int si = 0; si < arenaPet.skills.size(); si ++) {
       			 if(arenaPet.skills.get(si).id == MainView.skillListInArena[i+4]) hasSkill = arenaPet.skills.get(si);
       		 } 
       		 // The fallback to the live pet runs only when a pet exists; otherwise a skill the
       		 // arena pet does not list shows the empty-slot icon.
       		 if(hasSkill == null && pet!=null) hasSkill = pet.getSkillByID(MainView.skillListInArena[i+4]);
       	 }
       	 imvPetConvenient[i] = new ImageView(context);
       	 if(hasSkill == null){
				imvPetConvenient[i].setImageResource(RClassReader.drawable.battle_icon_12_1);
			}else{
	        	if(hasSkill.icon<0||hasSkill.color<0){
	 	 			imvPetConvenient[i].setImageResource(RClassReader.drawable.battle_icon_12_2);
	        	}
				int[] image = { Common.returnIamgeResID("s_" + (int)hasSkill.icon + "_" + (hasSkill.color+1)) };
				if(image[0]<0)  imvPetConvenient[i].setImageResource(RClassReader.drawable.battle_icon_12_2);
				else imvPetConvenient[i].setImageResource(image[0]); 
				
			}
       	 // Pet slots take ids 4 to 7, so initSkillMenu sees slot 4 as the pet's manual slot.
       	 imvPetConvenient[i].setId(i+4);
       	 imvPetConvenient[i].setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a pet, tapping a pet slot shows a notice instead of a menu.
					if(pet!=null) initSkillMenu(v.getId(),pet);
					else         MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.ARENA_NO_PET_TIPS), false);
				}
			});
       	 settingView.addView(imvPetConvenient[i], new AbsoluteLayout.LayoutParams
    				(ViewDraw.SCREEN_WIDTH*28/320,
    						ViewDraw.SCREEN_WIDTH*28/320,
    						temp_x,ViewDraw.SCREEN_WIDTH*104/320));
       	tvPetSkill[i] = new MarqueeTextView(context);
       	tvPetSkill[i].setTransformationMethod(SingleLineTransformationMethod.getInstance());
       	tvPetSkill[i].setSingleLine(true);
       	tvPetSkill[i].setEllipsize(TruncateAt.MARQUEE);
       	tvPetSkill[i].setMarqueeRepeatLimit (20);
       	paint.setTextSize(Common.PAINT_TEXT_SIZE_13);
       	tvPetSkill[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
       	tvPetSkill[i].setTextColor(Color.BLACK);
       	if(i==0)
       	tvPetSkill[i].setText(Common.getText(R.string.MERCENARY_SKILL));
       	else
       	tvPetSkill[i].setText(Common.getText(R.string.MERCENARY_AUTO_SKILL)+i);
       	int tempSXlength = ViewDraw.getTextWidth(tvPetSkill[i].getText().toString(), paint);
           int tempXs = 0;
           if(tempSXlength >= tempb_x) {
           	tempXs = temp_x+ ViewDraw.SCREEN_WIDTH*14/320-tempb_x/2;
           }else {
           	tempXs = temp_x+ ViewDraw.SCREEN_WIDTH*14/320-tempSXlength/2;
           }
       	settingView.addView(tvPetSkill[i], new AbsoluteLayout.LayoutParams(tempb_x,AbsoluteLayout.LayoutParams.WRAP_CONTENT,tempXs,ViewDraw.SCREEN_WIDTH*134/320));
       	temp_x += tempb_x;
       }
       
	}

	/**
	 * Opens the skill picker for slot sKey (0..7) of model2. Slots 0 and 4 list model2's usable
	 * skills from World.getMyPlayerCanUseSkillList, the rest its round skills. The menu's
	 * listener, MainActivity.mainView, later reads the slot from the table object and the owner
	 * from MainView.arenaSkillPlayer.
	 */
	public void initSkillMenu(int sKey, Player model2) {
		// Stored before the menu opens, so the listener that handles the choice knows whose skill
		// list it came from.
		MainView.arenaSkillPlayer = model2;
		int[] canUseIDs = null;
		// slots 0 and 4 are the manual skill slots, the others are auto skills
		if(sKey == 0 || sKey == 4) {
			canUseIDs = World.getMyPlayerCanUseSkillList(model2);
		}else {
			canUseIDs = World.getMyPlayerRoundSkillList(model2);
		}
		// A null id list gets a notice; an empty one still opens a menu holding only the empty
		// choice.
		if(canUseIDs == null) MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.NO_SKILL_USE), false);
		else {
			// One extra entry at the end lets the player clear the slot; for 3 skills the arrays
			// hold 4 entries and index 3 is the empty choice.
			String[] showArr = new String[canUseIDs.length+1];
			boolean[] showboolenArr = new boolean[canUseIDs.length+1];
			for(int i = 0; i < canUseIDs.length; i ++) {
				showArr[i] = model2.getSkill((byte)canUseIDs[i]).name;
				showboolenArr[i] = true;
			}
			showArr[canUseIDs.length] = Common.getText(R.string.ARENA_NULL);
			showboolenArr[canUseIDs.length] = true;
			// Table 563 marks this as the skill choice menu for the shared listener; every entry
			// is passed as selectable.
			TableView tv = TableView.createTable(context, (short)563,  showArr, true, 
          			Common.getText(R.string.ARENA_CHOOSE_SKILL),showboolenArr);
        	if(tv!= null) {
    			tv.setListener(MainActivity.mainView);
    			// The slot index rides on the table so the choice is written to the right slot.
    			tv.setObj(sKey);
        		 // The table is handed to MainView.addHandler as a message, which adds it from the
        		 // handler's thread, not from inside this click.
        		 Message msg=MainView.addHandler.obtainMessage(50,tv);
        		 MainView.addHandler.sendMessage(msg);
        	}
		}
	}

	/**
	 * Not enrolled shows the single top-five tab; enrolled shows the four-tab strip.
	 */
	public void initTab(boolean attended) {
		if( attended == false ) {
			tab1.setVisibility(View.VISIBLE);
			tab2.setVisibility(View.INVISIBLE);
		}else {
			tab1.setVisibility(View.INVISIBLE);
			tab2.setVisibility(View.VISIBLE);
		}
	}

	/*******************************************************
	 * 
	 * 						竞技场PlayerListAdapter
	 *
	 *******************************************************/
	public class PlayerListAdapter extends ArrayAdapter{
		/**
		 * Fixed for the adapter's lifetime; setArenaList builds a new adapter whenever the type or
		 * enrolment state changes.
		 */
		boolean isAlreadyEnroll;
		int arenaRequestType;
	
		public PlayerListAdapter( Context context,  List list, boolean isAlreadyEnroll, int arenaRequestType) {
			super(context, 0, list);
			this.isAlreadyEnroll=isAlreadyEnroll;
			this.arenaRequestType=arenaRequestType;
		}
		
		@Override
		public View getView(int i, View view, ViewGroup parent){
			// Reads playerList directly by position, so the list and the adapter's count must stay
			// in step.
			final ArenaPlayer player = playerList.get(i);
			final int rank = player.rank;
			PlayerListViewHolder holder;
			
			// Row views are built once and then reused through the holder kept in the tag. A fresh
			// adapter is set for each list reply, so the rows reused here share this adapter's
			// layout choice.
			if(view == null) {
				AbsoluteLayout layout = new AbsoluteLayout (context);
				holder = new PlayerListViewHolder();
				holder.layout = layout;
				
				//排名
				TextView tvPOne = new TextView(context);	
				tvPOne.setTextColor(Color.rgb(58, 42, 16));
				tvPOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				layout.addView(tvPOne, new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
						ViewDraw.SCREEN_WIDTH*15/320, 
						ViewDraw.SCREEN_WIDTH*8/320));
				holder.tvPOne = tvPOne;
				
				//playername姓名
				ScrollForeverTextView tvPTwo = new ScrollForeverTextView(context);
				tvPTwo.setTextColor(Color.rgb(58, 42, 16));
				tvPTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				tvPTwo.setSingleLine(true);
				tvPTwo.setEllipsize (TruncateAt.MARQUEE);
				tvPTwo.setMarqueeRepeatLimit (-1);
				layout.addView(tvPTwo, new AbsoluteLayout.LayoutParams(
						(int)ViewDraw.SCREEN_WIDTH*80/320,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
						(int)ViewDraw.SCREEN_WIDTH*50/320, 
						(int)ViewDraw.SCREEN_WIDTH*8/320));
				holder.tvPTwo = tvPTwo;
				
				//职业
				TextView tvPThree = new TextView(context);	
				tvPThree.setTextColor(Color.rgb(58, 42, 16));
				tvPThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				tvPThree.setSingleLine(true);
				tvPThree.setEllipsize (TruncateAt.MARQUEE);
				tvPThree.setMarqueeRepeatLimit (-1);
				layout.addView(tvPThree, new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
						ViewDraw.SCREEN_WIDTH*143/320,
						ViewDraw.SCREEN_WIDTH*8/320));
				holder.tvPThree = tvPThree;
				
				//level等级
				TextView tvPFour = new TextView(context);	
				tvPFour.setTextColor(Color.rgb(58, 42, 16));
				tvPFour.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				layout.addView(tvPFour, new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
						ViewDraw.SCREEN_WIDTH*203/320, 
						ViewDraw.SCREEN_WIDTH*8/320));
				holder.tvPFour = tvPFour;
				
				//button按钮
				if(isAlreadyEnroll == true && (arenaRequestType == 2||arenaRequestType == 4 )){
					ImageView im = new ImageView(context);
					layout.addView(im, new AbsoluteLayout.LayoutParams(
							(int)ViewDraw.SCREEN_WIDTH*36/320,
							(int)ViewDraw.SCREEN_WIDTH*36/320,
							(int)ViewDraw.SCREEN_WIDTH*270/320, 0));
					holder.im = im;
				}
				// Top and bottom padding of 5 units puts the 36-unit icon at y 0 inside a row with
				// some space around it.
				layout.setPadding(0,ViewDraw.SCREEN_WIDTH*5/320,0,ViewDraw.SCREEN_WIDTH*5/320);
				
				view = layout;
				view.setTag(holder);
			}else {
				holder = (PlayerListViewHolder)view.getTag();
			}	
				// The background is rebuilt on every bind because a reused row may move between
				// even and odd positions: even rows get one normal image, odd rows another, and
				// both share the pressed image.
				StateListDrawable listSet=new StateListDrawable();
				if(i%2 == 0) {
					listSet.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_2_3));   
					listSet.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_2_2));      				
				}else {
					listSet.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_2_3));   
					listSet.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_2_1)); 
				}
				holder.layout.setBackgroundDrawable(listSet);	

				holder.tvPOne.setText(player.rank+"");
				holder.tvPTwo.setText(player.name);
	        	// Job codes 1 to 6 map to the six job names; any other code leaves whatever text
	        	// the reused row already held.
	        	switch(player.job){
	        		case 1:
	        			holder.tvPThree.setText(AndroidText.TEXT_JOB_WARRIOR);
	        			break;
	        		case 2:
	        			holder.tvPThree.setText(AndroidText.TEXT_JOB_RANGER);
	        			break;
	        		case 3:
	        			holder.tvPThree.setText(AndroidText.TEXT_JOB_WIZARD);
	        			break;
	        		case 4:
	        			holder.tvPThree.setText(AndroidText.TEXT_JOB_HUNTER);
	        			break;
	        		case 5:
	        			holder.tvPThree.setText(AndroidText.TEXT_JOB_SHAMAN);
	        			break;
	        		case 6:
	        			holder.tvPThree.setText(AndroidText.TEXT_JOB_ARTIFICER);
	    				break;
	        	}
	        	holder.tvPFour.setText((int)player.level + "");
				// A new listener is set on every bind so a reused row reports its current
				// position.
				if(isAlreadyEnroll == true) {
					holder.im.setOnClickListener(new VisitOnClickListener(i,arenaRequestType));	  
				}
				if(holder.im != null) {
					StateListDrawable imSet=new StateListDrawable();
					// Top list rows always get the two-state replay icon.
					if(arenaRequestType == 4){
						imSet.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_12_2));
						imSet.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_12_1));
					}else if(arenaRequestType == 2){
						// The lit challenge icon needs all three: no cooldown (lastChaTime 0),
						// challenges left (chaCount above 0), and a row rank numerically below the
						// player's own. Own rank 10 with row rank 7 qualifies; row rank 12 does
						// not.
						if(arenaPlayer.lastChaTime==0&&arenaPlayer.chaCount>0&&rank<arenaPlayer.rank){
							imSet.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.icon_chanllenge0));
							imSet.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.icon_chanllenge));
						}else
							imSet.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.icon_chanllenge0));
					}
					holder.im.setBackgroundDrawable(imSet);
					// The icon's view id carries the row's rank.
					holder.im.setId(rank);
					// The icon turns unclickable only when all four hold together: challenge list,
					// cooldown running, no challenges left and a row rank above the player's own;
					// otherwise it stays clickable.
					if(arenaRequestType == 2&&arenaPlayer.lastChaTime!=0&&arenaPlayer.chaCount==0&&rank>arenaPlayer.rank){
						holder.im.setClickable(false);
					}else{
						holder.im.setClickable(true);
					}
				}
					// A row tap sends a detail request through ListOnClickListener; the icon has
					// its own listener for challenge or replay.
					holder.layout.setOnClickListener(new ListOnClickListener(i));
			
			return view;
		}
		
	}
	/*******************************************************
	 * 
	 * 						竞技场BattleListAdapter
	 *
	 *******************************************************/
	public class BattleListAdapter extends ArrayAdapter{
	
		/**
		 * Adapter for the battle record list; each row shows how long ago the fight was, who
		 * fought whom and the outcome, with a replay icon on the right.
		 */
		public BattleListAdapter( Context context,  List list) {
			super(context, 0, list);
		}
		
		@Override
		public View getView(int i, View view, ViewGroup parent){
			final ArenaPlayer player = playerList.get(i);
			final int battleID=player.battle_record_ID;
			// The current time is read once per bind, so the age shown is fixed until the row is
			// bound again.
			final long now=System.currentTimeMillis();
			BattleListViewHolder holder;
			
			if(view == null) {
				AbsoluteLayout layout = new AbsoluteLayout (context);
				holder = new BattleListViewHolder();
				holder.layout = layout;
				
				//recode战报
				TextView tvRecord = new TextView(context);	
				tvRecord.setTextColor(Color.rgb(58, 42, 16));
				tvRecord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				layout.addView(tvRecord, new AbsoluteLayout.LayoutParams(
						(int)ViewDraw.SCREEN_WIDTH*260/320,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
						(int)ViewDraw.SCREEN_WIDTH*7/320, 
						(int)ViewDraw.SCREEN_WIDTH*8/320));
				holder.tvRecord = tvRecord;
				
				StateListDrawable listSet=new StateListDrawable();
				listSet.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_12_2));   
			    listSet.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_12_1)); 
			    
				ImageView im = new ImageView(context);
				im.setBackgroundDrawable(listSet);
				im.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        // Request 8 with sub-code 1 and battleID; fromwhat_tab is set to 3 so code
                        // that handles the reply can return to the record tab.
                        World.doSend(World.requestArena((byte)8,1,battleID,0));	
                        MainView.setLoadingConnState(118);
                        MainView.fromwhat_tab=3;
                        // Keeps the record tab selected in the strip; onTabChanged sends nothing
                        // while MainView.istab is set.
                        tab2.setCurrentTab(1);
					}
				});
				layout.addView(im, new AbsoluteLayout.LayoutParams((int)(ViewDraw.SCREEN_WIDTH*36/320),(int)ViewDraw.SCREEN_WIDTH*36/320, (int)ViewDraw.SCREEN_WIDTH*270/320, 0));
				
				layout.setPadding(0,ViewDraw.SCREEN_WIDTH*5/320,0,ViewDraw.SCREEN_WIDTH*5/320);
				
				view = layout;
				view.setTag(holder);
			}else {
				holder = (BattleListViewHolder)view.getTag();
			}	
				StateListDrawable listSet=new StateListDrawable();
				if(i%2 == 0) {
					listSet.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_2_3));   
					listSet.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_2_2));      				
				}else {
					listSet.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_2_3));   
					listSet.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_2_1)); 
				}
				holder.layout.setBackgroundDrawable(listSet);	
				
				String timeLeft="";
				// Age is shown in the largest whole unit: 59000 ms gives 59 seconds, 3000000 ms
				// gives 50 minutes, 7200000 ms gives 2 hours and 90000000 ms, 25 hours, gives 1
				// day. Each step uses integer division, so 119 minutes shows as 1 hour.
				long s = now-player.battle_time;
				long second=s / 1000; 
				long minute=second / 60; 
				
				if(second<=60){
					// A record time ahead of the device clock gives a negative age; it is shown as
					// 1 second.
					if(s<0){
						timeLeft=1+Common.getText(R.string.ARENA_SECOND);
					}else{
						timeLeft=Long.toString(second)+Common.getText(R.string.ARENA_SECOND);
					}
				}else if(minute<=60){
					timeLeft=Long.toString(minute)+Common.getText(R.string.ARENA_MINUTE);
				}else {
					long hour=minute/60;
					if(hour<=24){
						timeLeft=Long.toString(hour)+Common.getText(R.string.ARENA_HOUR);
					}else 
						{
							long day=hour/24;
						timeLeft=Long.toString(day)+Common.getText(R.string.ARENA_DAY); 
					}
				}
				String nameString=player.name;
				String target_nameString=player.target_name;
	        	// Whichever side is the local player is shown as "you": the challenger if the
	        	// record's name matches the player's name, otherwise the target.
	        	if(player.name.equals(((Player)World.myPlayer).name)){
	        		nameString=Common.getText(R.string.ARENA_YOU);
	        	}else{
	        		target_nameString=Common.getText(R.string.ARENA_YOU);
	        	}
	        	StringBuilder recodeStr = new StringBuilder(
						timeLeft+nameString+Common.getText(R.string.ARENA_C_TO)
						+target_nameString+"，");
	        	// State 1 appends the win text and states 2 to 5 the lose text; any other state
	        	// appends nothing, so the line ends at the comma.
	        	switch(player.battleState){
	        		case 1:
	        			recodeStr.append(Common.getText(R.string.ARENA_WIN));
	        			break;
	        		case 2:
	        		case 3:
	        			recodeStr.append(Common.getText(R.string.ARENA_LOSE));
	        			break;
	        		case 4:
	        			recodeStr.append(Common.getText(R.string.ARENA_LOSE));
	        			break;
	        		case 5:
	        			recodeStr.append(Common.getText(R.string.ARENA_LOSE));
	        			break;
	        	}
				holder.tvRecord.setText(recodeStr.toString());
			return view;
		}
		
	}
	/**
	 * Row click for the player list. On the top list it asks for the row player's details by
	 * player id; on the challenge list it sends the row position instead, since the request uses
	 * sub-code 1.
	 */
	class ListOnClickListener implements View.OnClickListener{
		private int _position;
		ListOnClickListener(int position){
			this._position=position;
		}
		@Override
		public void onClick(View v) {
            // The id is read even when areaType matches neither branch, so the position must still
            // be valid in playerList.
            int id=playerList.get(_position).id;
            if(areaType==4){
		    World.doSend(World.requestArena((byte)9,2,id,-1));
            MainView.setLoadingConnState(118);
            }
            if(areaType==2){
			World.doSend(World.requestArena((byte)9,1,_position,-1));
            MainView.setLoadingConnState(118);
            }
		}
	}
	/**
	 * Click on a row's action icon. On the challenge list it sends request 6 with the row
	 * position; on the top list it sends request 8 with sub-code 2 and the position plus one, so
	 * row 0 sends 1. Both set MainView.fromwhat_tab to the list type.
	 */
	class VisitOnClickListener implements View.OnClickListener{
		private int _position;
		private int _type;
		VisitOnClickListener( int position, int type ){
			this._position = position;
			this._type = type;
		}
		@Override
		public void onClick(View v) {
			if(_type == 2){
                World.doSend(World.requestArena((byte)6,_position,0,0));	
                MainView.setLoadingConnState(118);
                MainView.fromwhat_tab=2;
			}else if(_type == 4){
                World.doSend(World.requestArena((byte)8,2,_position+1,0));	
                MainView.setLoadingConnState(118);
                MainView.fromwhat_tab=4;
			}
		}
	}
	/**
	 * Children of one player row, kept in the row's tag so rebinding skips lookups; im is null in
	 * rows that have no action icon.
	 */
	static class PlayerListViewHolder{
		TextView tvPOne;
		ScrollForeverTextView tvPTwo;
		TextView tvPThree;
		TextView tvPFour;
		AbsoluteLayout layout;
		ImageView im;
	}
	static class BattleListViewHolder{
		TextView tvRecord;
		AbsoluteLayout layout;
	}
	/**
	 * Chart values in vertex order: the six stat indices passed to model.get set which value lands
	 * on which corner. It reads model, so it can only run after the constructor has assigned it.
	 */
	public int[] getAttribute0(){
		 int[] attribute=null;
		 attribute=new int[]{model.get((byte)4),
                             model.get((byte)5),
                             model.get((byte)9),
                             model.get((byte)8),
                             model.get((byte)7),
                             model.get((byte)6)
		 };
		 return attribute;
	  }
	/**
	 * Largest chart value, used as the full-radius length. An all-zero chart returns 1 instead of
	 * 0, so setattrLen never divides by zero and draws every vertex at the origin.
	 */
	public int getMaxAttr() {
		int maxinum = finallyAttrPoint[0];
		for (int index = 0; index < finallyAttrPoint.length; index++) {
			if (maxinum < finallyAttrPoint[index]) {
				maxinum = finallyAttrPoint[index];
			}
		}
		if(maxinum==0)
		   maxinum=1;
		return maxinum;
	}
	
	/**
	 * Places each vertex at 30, 90, 150, 210, 270 and 330 degrees from the origin, with a length
	 * in proportion to its value over the largest one. Vertices are offset by subtracting the sine
	 * for x and the cosine for y.
	 */
	public void setattrLen (){
		int maxAttr = getMaxAttr();
		// sin/cos are fixed point with 10 fractional bits
		for(short i = 0 ; i < finallyAttrPoint.length ; i++){
            // Integer scaling: with a largest value of 40, a value of 20 gets 20*54/40 = 27 units
            // and a value of 40 gets the full 54.
            int length=finallyAttrPoint[i] * side / maxAttr; 
			// At full length vertex 1 (90 degrees, sin 1024) lands at x 54 - 54 = 0 and vertex 4
			// (270 degrees, sin -1024) at x 54 + 54 = 108, the two side edges of the 108-unit
			// shape.
			attrPoint[i][0] = originX - (length * Common.sin(i*60+30) >> 10);
			attrPoint[i][1] = originY - (length * Common.cos(i*60+30) >> 10);
		}
	}
	/**
	 * Rebuilds the polygon from the current finallyAttrPoint; change those values and call this
	 * again to redraw the chart with new stats.
	 */
	public void setPath(){	
		path.reset();
		  setattrLen();
		  path.moveTo(attrPoint[0][0],attrPoint[0][1]);
		  path.lineTo(attrPoint[1][0],attrPoint[1][1]);
		  path.lineTo(attrPoint[2][0],attrPoint[2][1]);
		  path.lineTo(attrPoint[3][0],attrPoint[3][1]);
		  path.lineTo(attrPoint[4][0],attrPoint[4][1]);
		  path.lineTo(attrPoint[5][0],attrPoint[5][1]);
		  
		   // Closing the path joins vertex 5 back to vertex 0, so the stroked outline is a closed
		   // six-sided shape.
		   path.close();
		 
	}

	@Override
	public void drawLayout(Canvas canvas, int xWindow, int yWindow, Paint paint) {
		// The background fills the top band from y 48 to 267 units; the hexagon is drawn inside
		// this check too, so it only shows when the background loaded.
		if(background!= null){
			canvas.drawBitmap(background, null, 
					new Rect(0, ViewDraw.SCREEN_WIDTH*48/320, 
							 ViewDraw.SCREEN_WIDTH*320/320, 
							 ViewDraw.SCREEN_WIDTH*267/320), 
							paint);
			canvas.drawBitmap(hexagon, null, 
					new Rect(ViewDraw.SCREEN_WIDTH*39/320, 
							 ViewDraw.SCREEN_WIDTH*79/320, 
							 ViewDraw.SCREEN_WIDTH*146/320, 
							 ViewDraw.SCREEN_WIDTH*171/320), 
							paint);
		}	

		// The bounds span 108 by 91 design units, the same size as the PathShape, so path units
		// map to design units and the outline lines up over the hexagon bitmap.
		mDrawables.setBounds(ViewDraw.SCREEN_WIDTH*37/320,
				ViewDraw.SCREEN_WIDTH*73/320,
				ViewDraw.SCREEN_WIDTH*145/320,
				ViewDraw.SCREEN_WIDTH*164/320);
		mDrawables.draw(canvas);
		if(model!=null){
			// The sprite is turned to face direction 1 and its animation advanced on every draw,
			// at pixel (111, 158), which is not scaled by screen width like the rest of the
			// layout.
			model.setDir((byte)1);
			model.playerSprite.action();
			model.playerSprite.draw(canvas, 111, 158,paint);	
		}
	}
	@Override
	public void logic() {
		
	}

	@Override
	public void clean() {
		// Recycles the shared static bitmaps; drawLayout must not run on this screen afterwards,
		// since drawing a recycled bitmap throws. A new ArenaView decodes fresh copies in its
		// constructor.
		background.recycle();
		hexagon.recycle();
	}

	@Override
	public String getActionText() {
		// This screen has no action text and returns null.
		return null;
	}


	@Override
	public void handleKey(int key, int type) {
		
	}
}
