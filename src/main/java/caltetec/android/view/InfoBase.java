/*
 * Builds an attribute screen for a Player model on a 320-unit design grid, where each position is
 * scaled by SCREEN_WIDTH/320. Type 29 gets the editable layout from initUIPlayer and type 49 the
 * read-only layout from initUIPet. Both show six attribute rows and a hexagon traced from a shared
 * Path. The constructor copies the model's attributes, free points and money into parallel
 * six-slot arrays before any view is built. The plus, minus and seek-bar handlers then edit those
 * arrays and write every change straight into the model, so the model always shows the pending
 * allocation; the first edit from an unchanged state fixes pointStatus as adding or clearing, and
 * that mode lasts until every row's change is back to zero. OK and automatic allocation post
 * MessageView confirmations through MainView.addHandler, and clean() calls undo() to take the
 * recorded per-row changes and the free-point difference back out of the model.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class InfoBase extends MMO2LayOut {

    /**
     * Both backgrounds are decoded when the class loads, so MainActivity.res must already be set
     * by then; drawLayout uses background for type 49 and background_new for type 29.
     */
    private static final Bitmap background = BitmapFactory.decodeResource(MainActivity.res,
            R.drawable.bg_8_top);
    private static final Bitmap background_new = BitmapFactory.decodeResource(MainActivity.res,
            R.drawable.bg_8_top_1);
    /**
     * Falls back to MainActivity.mainContext when the constructor receives a null context, so
     * every view built later has a usable context.
     */
    Context context;
    public Player model;
    /**
     * Reused by the row-building loops to measure text width at a chosen text size before a view
     * is placed.
     */
    Paint p;
    // 初始属性值
    public int[] valueList0 = null;
    // 添加点值
    public int[]               valueChange      = null;
    // 武器加点
    public int[]               weaponPoint      = null;
    // 最终属性点
    public int[]               finallyAttrPoint = null;
    /**
     * originalbasePoint: 没有分配到数值点前所能达到的属性数值 <br>
     * basePoint: 鼠标点击(增,减)时,分配到数值点上的属性数值 <br>
     * addPoint: 武器属性加点 + 基本属性加点
     */
    public int[]               originalbasePoint = null;
    /**
     * basePoint only moves in clearing mode (minus, plus while the row's change is negative, and
     * the seek bar), so it stays equal to originalbasePoint while points are being added;
     * attrPointBaseTev shows it.
     */
    public int[]               basePoint         = null;
    /**
     * Starts equal to weaponPoint and grows by one for each point added in adding mode, so in that
     * mode addPoint[i] - weaponPoint[i] equals valueChange[i].
     */
    public int[]               addPoint          = null;
    // 开始时可分配点
    public int remainPoint = 0;
    /**
     * Free points at open; noChange, the seek-bar sums and undo all measure against it, and
     * remainPoint rises above it only in clearing mode, where removed points come back as free
     * points.
     */
    public int originalRemainPoint = 0;
    // 初始黄金
    public int money;
    /**
     * Stays -1 until a row is touched; the seek-bar listener sets it in onProgressChanged and
     * reads it in onStopTrackingTouch, and the button handlers set it from the clicked view's id.
     */
    public int selectRow       = -1;
    public static final int STR = 0, CON = 0, WIL = 0, DEX = 0, AGI = 0, INT = 0;
    /**
     * Number of attribute rows; it sizes every per-row array and bounds the three view-id ranges
     * starting at 1000, 1100 and 1200 that the click listener tests.
     */
    public static final int NUM = 6;

    /**
     * Values of pointStatus: ADDPOINT spends free points, CLEANPOINT removes points from base
     * values for a cost, and NONE holds until the first edit picks one of them.
     */
    private static final int ADDPOINT   = 0, CLEANPOINT = 1;
    private static final int NONE       = -1;
    /**
     * Row labels in row order, the same order getAttributeID, getAttribute0 and getWeaponPoint
     * use; being static, they are read through Common.getText when the class loads.
     */
    public static String[]   attr       = {
            Common.getText(R.string.ATTRIBUTE_734), Common.getText(R.string.ATTRIBUTE_735),
            Common.getText(R.string.ATTRIBUTE_739), Common.getText(R.string.ATTRIBUTE_738),
            Common.getText(R.string.ATTRIBUTE_737), Common.getText(R.string.ATTRIBUTE_736) };
    /**
     * The popup opened by onClickShowInfoView; while it is non-null onInterceptTouchEvent checks
     * touches against it, and closeItemInfoView sets it back to null.
     */
    LinearLayout linearLayoutItemInfo = null;
    /**
     * Two thirds of the screen height; onClickShowInfoView uses a third of it as popup height,
     * e.g. a 900 px screen gives 600 and then a 200 px popup. Locals named height in the init
     * methods hide this field.
     */
    int          height=ViewDraw.SCREEN_HEIGHT * 2 / 3;

    /**
     * Values at keys 2 and 3 saved at construction; both confirmation texts compare them with the
     * model's current values to add the last two change lines.
     */
    int originalMaxHP;
    int originalMaxMP;
    /**
     * Static, so it is shared by every instance; onClick4AutoBtn stores in it the number of free
     * points it assigned in one step.
     */
    public static int AutoremainPoint=0;

    /**
     * Design-unit offsets for the header column, converted with SCREEN_WIDTH/320 at each use; e.g.
     * the type 29 level line sits at 60 + 2·20 = 100 units.
     */
    int spacing_y = 20, Starting_position_y = 60;
    
	/**
	 * Bar images loaded by initImg, drawn by drawLayout and recycled in clean().
	 */
	Bitmap hp_bar = null;
	Bitmap mp_bar = null;
	Bitmap exp_bar = null;
	/**
	 * Drawn over the pet hunger and age buttons in drawLayout, btn_1 when ViewDraw.isMotion is 0
	 * and btn_2 otherwise.
	 */
	private static final Bitmap btn_1 = BitmapFactory.decodeResource(MainActivity.res,
			R.drawable.but_2w_0_1);
	private static final Bitmap btn_2 = BitmapFactory.decodeResource(MainActivity.res,
			R.drawable.but_2w_0);
    /**
     * Scratch holder for the row background: list_2_1 on even rows and list_2_2 on odd rows.
     */
    int rID ;
 
    /* id定义 */
    public static final int VIEW_ID_TEXTVIEW = 1000, VIEW_ID_SUBTRACTBTN = 1100;

    /**
     * VIEW_ID_TEXTVIEW, VIEW_ID_SUBTRACTBTN and VIEW_ID_ADDBTN are range bases: row i gets base +
     * i and the handlers recover the row by subtracting the base, so the bases must stay at least
     * NUM apart.
     */
    public static final int VIEW_ID_ADDBTN = 1200, VIEW_ID_GUILD_VIEW = 88, VIEW_ID_GUILD_VIEW_2 = 89;

    /**
     * Single-view ids routed by InfoBaseOnClickListener; none may fall inside the 1000, 1100 or
     * 1200 row ranges, or the exact-id branches would take those clicks first.
     */
    public static final int VIEW_ID_ATTRLISTVIEW = 2100, VIEW_ID_ATTRLAYOUT = 2101, VIEW_ID_TEXTEFFECT1VIEW = 2102,
            VIEW_ID_TEXTEFFECT2VIEW = 2103, VIEW_ID_OKBTN = 2104, VIEW_ID_NAMETEXTVIEW = 2105,
            VIEW_ID_ALLBTN = 2106, VIEW_ID_AUTO = 2107,VIEW_ID_SHOW_BUFF=2108;
    /* id定义 */

    TextView[]         addPointTev;
    /**
     * Per-row final, base and added value texts; only initUIPlayer fills them, so the plus, minus,
     * seek-bar and auto handlers that write to them need the type 29 layout.
     */
    TextView[]         attrPointTev;
    TextView[]         attrPointBaseTev;
    /**
     * One custom bar per row, whose value is the row's point change; its id is the row index,
     * which the shared listener reads back.
     */
    SeekBar_MMO2[]           attriSeekBar;
    /**
     * Shows remainPoint; every handler that changes remainPoint rewrites it.
     */
    TextView           canAttributeAllotTev;
    /**
     * Refilled from Common.getAttrValue inside the confirmation loops, so those texts read the
     * model as it is after the pending changes.
     */
    String[] newModelValue;
	/**
	 * One help text per row, loaded from ADD_POINT_INFO with &lt; turned back into <; the pet
	 * layout appends growth text to each entry.
	 */
	String[] addPointInfo=null;//点界面信息
    /**
     * Mode of the current editing session; it is set only while noChange() is true, so it cannot
     * switch until every row is back to zero.
     */
    int      pointStatus =NONE;  //点类型
    //监听类
    InfoBaseOnClickListener infoBaseOnClickListener = new InfoBaseOnClickListener();
    /**
     * Routes clicks by view id after World.isCanGuideDoNext can veto them; exact ids are checked
     * before the three row ranges, and during a tutorial the OK and auto ids only close the guide
     * dialog.
     */
    class InfoBaseOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if(null == v){
                return;
            }
            final int viewID = v.getId();
            if(!World.isCanGuideDoNext(v, null)){
                return;
            }
            if (viewID == VIEW_ID_TEXTEFFECT1VIEW) {
                String effect=InfoBase.this.getAddInfo(1);
                MainView.alertLayer(Common.getText(R.string.TIPS), effect, false);
            } else if (viewID == VIEW_ID_TEXTEFFECT2VIEW) {
                String effect=InfoBase.this.getAddInfo(2);
                MainView.alertLayer(Common.getText(R.string.TIPS), effect, false);
            } else if (viewID == VIEW_ID_SHOW_BUFF) {
                // Joins the text of whichever timed effects are active, one getAddInfo block each,
                // with a newline after the first, into one alert.
                StringBuffer buffer = new StringBuffer();
                if(InfoBase.this.model.hasPowerTimeEffect1()){
                	buffer.append(InfoBase.this.getAddInfo(1));
                	buffer.append("\n");
                }
                if(InfoBase.this.model.hasPowerTimeEffect2()){
                	buffer.append(InfoBase.this.getAddInfo(2));
                }
                MainView.alertLayer(Common.getText(R.string.TIPS), buffer.toString(), false);
            } else if (viewID == VIEW_ID_OKBTN) {
                if(World.isTutorialDoing()){
                    World.closeGuildDialogLayer();
                }else{
                    onClick4OkBtn(v);
                }
            } else if (viewID == VIEW_ID_AUTO) {
                if(World.isTutorialDoing()){
                    World.closeGuildDialogLayer();
                }else{
                    onClick4AutoBtn(v);
                }
            } else if (viewID == VIEW_ID_NAMETEXTVIEW) {
                onClick4NametextView(v);
            }else if (viewID == VIEW_ID_ALLBTN) {
                onClick4AllBtn(v);
            } else if (viewID >= VIEW_ID_TEXTVIEW && viewID < VIEW_ID_TEXTVIEW + NUM) {
                Object tag = v.getTag();
                if (tag != null) {
                    if (tag.equals(viewID)) {
                    }

                }
                onClickShowInfoView(v, viewID);
            } else if (viewID >= VIEW_ID_SUBTRACTBTN && viewID < VIEW_ID_SUBTRACTBTN + NUM) {
                onClick4SubtractBtn(v);
            } else if (viewID >= VIEW_ID_ADDBTN && viewID < VIEW_ID_ADDBTN + NUM) {
                onClick4AddBtn(v);
            }
        }
    }

    /**
     * Order matters here: the snapshot arrays are filled before initUI builds views from them,
     * petGrow is set before initUIPet reads it, attrPoint is allocated before setPath, and
     * makeSinTable runs before the first Common.sin call.
     */
    public InfoBase(Context context, short type, Player model) {
        super(context, type);
        this.context = context;
        if (context == null) {
            this.context = MainActivity.mainContext;
        }
        this.model = model;
        p = new Paint();
        // Key 79 seeds both the live and the opening free-point count; every handler then keeps
        // the model's key 79 in step with remainPoint.
        remainPoint = (int) this.model.get((byte) 79);
        originalRemainPoint = (int) this.model.get((byte) 79);
        this.valueList0 = getAttribute0();
        this.valueChange = new int[6];
        this.finallyAttrPoint = new int[6];
        this.weaponPoint = getWeaponPoint(model);
        this.originalbasePoint = new int[6];
        this.basePoint = new int[6];
        this.addPoint = new int[6];
        this.attrPoint = new int[6][2];
        money = (int) this.model.money1;

        // Text copy of the model's attributes, compared with a fresh Common.getAttrValue in the
        // confirmation texts to list what changed.
        originalModelValue = Common.getAttrValue(model);
        // Splits each row's value into a base part and a weapon part. Example: value 30 with
        // weapon share 5 gives finallyAttrPoint 30, originalbasePoint and basePoint 25, addPoint 5
        // and valueChange 0.
        for (int i = 0; i < 6; i++) {
            valueChange[i] = 0;
            finallyAttrPoint[i] = valueList0[i];
            originalbasePoint[i] = valueList0[i] - weaponPoint[i];
            basePoint[i] = originalbasePoint[i];
            addPoint[i] = weaponPoint[i];
        }
        originalMaxHP = this.model.get((byte) 2);
        originalMaxMP = this.model.get((byte) 3);

        pointStatus = NONE;
        // Only type 49 sets petGrow, and only type 49 reaches initUIPet, which reads it in the
        // same order as the rows.
        if (type == 49) {
            petGrow = new int[] { model.strGrow, model.conGrow, model.dexGrow, model.agiGrow,
                    model.wilGrow, model.iltGrow };
        }
        // Kept so closeItemInfoView can remove the popup; clean() sets it to null.
        instance = this;
        initImg();
        initUI();

        Common.makeSinTable();
        // side is the hexagon radius; the PathShape box is 108 wide, which is 2·side, so originX =
        // side puts the centre halfway across.
        side = 54;
        originX = side + 0;
        // sin table values are scaled by 1 << 10
        originY = Common.sin(60) * 58 >> 10;
        setPath();
        // The PathShape is built on the same path object that setPath later resets and refills;
        // drawLayout sets its bounds and draws it as a 2 px translucent white outline.
        mDrawables = new ShapeDrawable(new PathShape(path, 108, 91));
        mDrawables.getPaint().setStyle(Paint.Style.STROKE);
        mDrawables.getPaint().setColor(Color.argb(185, 255, 255, 255));
        mDrawables.getPaint().setStrokeWidth(2);
    }
    
    int side, originX, originY;
    int[] petGrow;
    /**
     * Largest final value across the rows, e.g. {12, 8, 20, 5, 9, 3} gives 20; a result of 0
     * becomes 1 so setattrLen never divides by zero.
     */
    public int getMaxAttr( ) {
    	int atr=finallyAttrPoint[0];
    	for(int i=0; i< 6;i++){
    		if(atr < finallyAttrPoint[i]){
    			atr = finallyAttrPoint[i];
    		}
    	}
    	if(atr==0)atr=1;
    	return atr;
    }
    InfoBase instance ;
    /**
     * Scales each row so the largest value reaches side pixels, then places vertex i at angle 60·i
     * + 30 around (originX, originY), shifting the sin and cos products right by 10 to remove the
     * table scale. Example: max 20 and row value 10 give len 54·10/20 = 27.
     */
    public void setattrLen( ) {
    	int max=getMaxAttr();
    	for(int i=0; i< 6;i++){
    		int len = (side * finallyAttrPoint[i]) / max;
    		attrPoint[i][0] = originX -  (len * Common.sin(0 + 60 * i + 30) >> 10);
            attrPoint[i][1] = originY -  (len * Common.cos(0 + 60 * i + 30) >> 10);
    	}
    }
    Path path = new Path();
    /**
     * Six [x, y] vertices in row order, allocated in the constructor and rewritten on each
     * setattrLen call.
     */
    public int[][] attrPoint;
    /**
     * Recomputes the vertices first, then traces them in row order and closes the outline; each
     * handler that changes finallyAttrPoint calls this so the hexagon follows the edit.
     */
    public void setPath( ) {
        path.reset();
        setattrLen( ) ;
        path.moveTo(attrPoint[0][0], attrPoint[0][1]);
        path.lineTo(attrPoint[1][0], attrPoint[1][1]);
        path.lineTo(attrPoint[2][0], attrPoint[2][1]);
        path.lineTo(attrPoint[3][0], attrPoint[3][1]);
        path.lineTo(attrPoint[4][0], attrPoint[4][1]);
        path.lineTo(attrPoint[5][0], attrPoint[5][1]);
        path.close();
    }

    private ShapeDrawable mDrawables;

    /**
     * Loads the three bar images that drawLayout scales by model values; clean() recycles them.
     */
    public void initImg() {
        hp_bar = ViewDraw.readBitMap(context,
                R.drawable.hp_4);
        mp_bar = ViewDraw.readBitMap(context,
               R.drawable.mp_4);
        exp_bar = ViewDraw.readBitMap(context, R.drawable.exp_3);
    }
   
   
    /**
     * Shared by every addView call in this class and overwritten before each one.
     */
    private AbsoluteLayout.LayoutParams params = null;

    /**
     * Builds the parts both types share (exp frame, hexagon labels, name, level and the pet-level
     * warning), then passes control to initUIPlayer for type 29 or initUIPet for type 49.
     */
    public void initUI() {
        // exp
        ImageView exp_icon = new ImageView(context);
       
        exp_icon.setBackgroundResource(R.drawable.bg_i_bar);
        // The exp frame sits at y 198 units for type 29 and at 226 for type 49, under each type's
        // taller or shorter header.
        if (type == 29) {
            params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*313/320, ViewDraw.SCREEN_WIDTH*28/320, ViewDraw.SCREEN_WIDTH*3/320, ViewDraw.SCREEN_WIDTH*198/320);
        } else if (type == 49) {
            params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*313/320, ViewDraw.SCREEN_WIDTH*28/320, ViewDraw.SCREEN_WIDTH*3/320, ViewDraw.SCREEN_WIDTH*226/320);
        }
        addView(exp_icon, params);
        //list
        ImageView bg = new ImageView(context);
       
        bg.setBackgroundResource(R.drawable.list_2_1);
        // Fills from 460 units down to the screen bottom; only type 49 adds it.
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*312/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*460/320, ViewDraw.SCREEN_WIDTH*3/320, ViewDraw.SCREEN_WIDTH*460/320);
        if (type == 29) {

        } else if (type == 49) {
            addView(bg, params);
        }
        
        // Six fixed labels placed around the hexagon area at design coordinates in two columns and
        // three rows.
        BorderTextView newTextView = new BorderTextView(context, 4, 0x00000000, 0xFFFFFF);
        newTextView.setText(Common.getText(R.string.ATTRIBUTE_734));
        newTextView.setTextSize(Common.PAINT_TEXT_SIZE_15);
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*60/320);
        addView(newTextView, params);

        BorderTextView newTextView1 = new BorderTextView(context, 4, 0x00000000, 0xFFFFFF);
        newTextView1.setText(Common.getText(R.string.ATTRIBUTE_736));
        newTextView1.setTextSize(Common.PAINT_TEXT_SIZE_15);
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*110/320, ViewDraw.SCREEN_WIDTH*60/320);
        addView(newTextView1, params);

        BorderTextView newTextView2 = new BorderTextView(context, 4, 0x00000000, 0xFFFFFF);
        newTextView2.setText(Common.getText(R.string.ATTRIBUTE_735));
        newTextView2.setTextSize(Common.PAINT_TEXT_SIZE_15);
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*10/320, ViewDraw.SCREEN_WIDTH*110/320);
        addView(newTextView2, params);

        BorderTextView newTextView3 = new BorderTextView(context, 4, 0x00000000, 0xFFFFFF);
        newTextView3.setText(Common.getText(R.string.ATTRIBUTE_737));
        newTextView3.setTextSize(Common.PAINT_TEXT_SIZE_15);
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*140/320, ViewDraw.SCREEN_WIDTH*110/320);
        addView(newTextView3, params);

        BorderTextView newTextView4 = new BorderTextView(context, 4, 0x00000000, 0xFFFFFF);
        newTextView4.setText(Common.getText(R.string.ATTRIBUTE_739));
        newTextView4.setTextSize(Common.PAINT_TEXT_SIZE_15);
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*160/320);
        addView(newTextView4, params);

        BorderTextView newTextView5 = new BorderTextView(context, 4, 0x00000000, 0xFFFFFF);
        newTextView5.setText(Common.getText(R.string.ATTRIBUTE_738));
        newTextView5.setTextSize(Common.PAINT_TEXT_SIZE_15);
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*110/320, ViewDraw.SCREEN_WIDTH*160/320);
        addView(newTextView5, params);

        // name
        TextView textView = new TextView(context);
        textView.setTextSize(0, Common.TEXT_SIZE_13);
        textView.setTextColor(Color.rgb(151, 1, 0));
        // Own pets show the name underlined with no label and make it clickable; for type 49 the
        // edit frame behind it gets the same id and listener, so both lead to
        // onClick4NametextView.
        String model_name = Common.getText(R.string.NAME) + ":<b>" + ((Player) model).name + "</b>";
        if (model.isMyPlayerPet()) {
            model_name = "<b><u>" + ((Player) model).name + "</u></b>";
            textView.setId(VIEW_ID_NAMETEXTVIEW);
            textView.setOnClickListener(infoBaseOnClickListener);
        }
        textView.getPaint().setFakeBoldText(true);
        textView.setSingleLine(true);
        textView.setText(Html.fromHtml(model_name));
        // e.g. SCREEN_WIDTH 720 gives a frame 270 px wide at x = 720·180/320 = 405 and y =
        // 60·720/320 = 135.
        this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*120/320, ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_WIDTH*180/320, Starting_position_y*ViewDraw.SCREEN_WIDTH/320);
        ImageView editBoxBg =  new ImageView(context);
        if(type == 49 && model.isMyPlayerPet())
        {
        	 editBoxBg.setId(VIEW_ID_NAMETEXTVIEW);
        	 editBoxBg.setOnClickListener(infoBaseOnClickListener);
        	 editBoxBg.setBackgroundResource(R.drawable.ipad_but_edit_1);
		}
        // The frame view is always added, but it gets a background and a click listener only for
        // an own pet on type 49.
        addView(editBoxBg, this.params);
        addView(textView, new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*180/320, Starting_position_y*ViewDraw.SCREEN_WIDTH/320));

        // id
        textView = new TextView(context);
        textView.setTextSize(0, Common.TEXT_SIZE_13);
        textView.setSingleLine(true);
        textView.setText(Html.fromHtml(" <font color='#451C1D'> id :</font> <font color='#970100'>" + ((Player) model).id + "</font>"));
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*180/320, (Starting_position_y + spacing_y)*ViewDraw.SCREEN_WIDTH/320);
        // Only type 29 shows the id line.
        if (type == 29) {
            addView(textView, params);
        }
        // level
        textView = new TextView(context);
        textView.setTextSize(0, Common.TEXT_SIZE_13);
        String modelxp = (int) ((Player) model).level + "";
        textView.setText(Html.fromHtml(" <font color='#451C1D'>" + Common.getText(R.string.ATTRIBUTE_740) + ":</font> <font color='#970100'>   " + modelxp + "</font>"));
        if (type == 29) {
            params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*180/320, (Starting_position_y + spacing_y * 2)*ViewDraw.SCREEN_WIDTH/320);
        } else if (type == 49) {
            params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*180/320, ViewDraw.SCREEN_WIDTH*90/320);
        }
        addView(textView, params);
        // 客户端提示信息,宠物等级不够!
        if (type == 49 && model.isMyPlayerPet()
                && ((Player) World.myPlayer).level < ((Model) ((Player) World.myPlayer).pet).level ) {
            ScrollForeverTextView scrollForeverTextView=new ScrollForeverTextView(context);
            scrollForeverTextView.setTextColor(Color.rgb(151, 1, 0));
            scrollForeverTextView.setSingleLine(true);
            scrollForeverTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            scrollForeverTextView.setMarqueeRepeatLimit(-1);
            scrollForeverTextView.setTextSize(0, Common.TEXT_SIZE_13);
            scrollForeverTextView.setText(Common.getText(R.string.PLAYER_LEVEL_LOWER_PET));
            params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 70 / 320, -2,
            		ViewDraw.SCREEN_WIDTH * 240 / 320, ViewDraw.SCREEN_WIDTH * 90 / 320);

            addView(scrollForeverTextView, params);

        }
        if (type == 29) {
            initUIPlayer();
        } else if (type == 49) {
            initUIPet();
        }
    }

    /**
     * Adds the pet header lines, the hunger and age controls, and a scrolling list of six rows
     * with final, base, added and growth values. Row heights here are already in pixels,
     * 36·SCREEN_WIDTH/320 each, unlike initUIPlayer.
     */
    public void initUIPet() {
        // level_perfect
        TextView textView = new TextView(context);
        textView.setTextSize(0, Common.TEXT_SIZE_13);
        textView.setSingleLine();
        textView.setText(Html.fromHtml(" <font color='#451C1D'>" + AndroidText.TEXT_ORIGINAL_LV + ":</font> <font color='#970100'> " + ((Player) model).baseLevel + "</font>"));
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*180/320, ViewDraw.SCREEN_WIDTH*110/320);
        addView(textView, params);

        // type
        textView = new TextView(context);
        textView.setTextSize(0, Common.TEXT_SIZE_13);
        textView.setSingleLine();
        textView.setText(Html.fromHtml(" <font color='#451C1D'>" + Common.getText(R.string.TYPE2) + ":</font> <font color='#970100'> " + Skill.getSkillTypeDesc(((Player) model).atkType)
                + "</font>"));
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*180/320, ViewDraw.SCREEN_WIDTH*130/320);
        addView(textView, params);

        // grade
        textView = new TextView(context);
        textView.setTextSize(0, Common.TEXT_SIZE_13);
        textView.setSingleLine();
        textView.setText(Html.fromHtml(" <font color='#451C1D'>" + Common.getText(R.string.PET_GRADE) + ":</font> <font color='#970100'> "
                + Item.getPetGradeString(((Player) model).grade) + "</font>"));
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*180/320, ViewDraw.SCREEN_WIDTH*150/320);
        addView(textView, params);

        // hungry_button
        ImageView hungry_button = new ImageView(context);
        StateListDrawable bd = new StateListDrawable();
        // The pressed drawable is always set, but the normal one only for an own pet with nonzero
        // hunger; alpha 20 leaves the view almost clear above what drawLayout draws under it.
        bd.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_1));
        if (model.isMyPlayerPet() && ((Player) model).hunger != 0) {
            bd.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_0));
        }
        hungry_button.setBackgroundDrawable(bd);
        hungry_button.setAlpha(20);
        // For an own pet, full hunger shows a tip; otherwise Auto_type becomes 6 and a confirm
        // dialog with id 300 is posted to MainView.addHandler as message 27, with
        // MainActivity.mainView as its listener.
        hungry_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (model.isMyPlayerPet()) {
                    if (((Player) model).hunger == ((Player) model).hungerMax) {
                        MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.HUNGER_FULL_TIPS), false);
                        return;
                    }
                    MainView.Auto_type = 6;
                    MessageView messageView = MessageView.getConfirmMessage(MainView.mainContext, (short) 300, AndroidText.TEXT_PLEASE_CHOICE, Common.getText(
                            R.string.HUNGER_RESUME_TIPS, 5000) , Common.getText(R.string.FUNCTION_REMIND_CONFIRM_USE_BTN));
                    if (messageView != null) {
                        messageView.setListener(MainActivity.mainView);
                        Message message = MainView.addHandler.obtainMessage(27, messageView);
                        MainView.addHandler.sendMessage(message);
                    }

                    return;
                }

            }
        });
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*58/320, ViewDraw.SCREEN_WIDTH*18/320, ViewDraw.SCREEN_WIDTH*25/320, ViewDraw.SCREEN_WIDTH*197/320);
        addView(hungry_button, params);

        // hungry
        textView = new TextView(context);
        textView.setTextSize(0, Common.TEXT_SIZE_13);
        textView.setSingleLine();
        textView.setText(Html.fromHtml(" <font color='#451C1D'>" + Common.getText(R.string.HUNGRY) + ":</font>"));
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_WIDTH*180/320);
        addView(textView, params);
        // age_button
        ImageView age_button = new ImageView(context);
        StateListDrawable bd1 = new StateListDrawable();
        bd1.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_1));
        if (model.isMyPlayerPet() && ((Player) model).age < Player.getMaxAge(((Player) model).grade)) {
            bd1.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_0));
        }
        age_button.setBackgroundDrawable(bd1);
        age_button.setAlpha(20);
        // Uses the same posting pattern as the hunger button, with Auto_type 5 and dialog id 301.
        age_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (model.isMyPlayerPet()) {

                    if (((Player) model).age < Player.getMaxAge(((Player) model).grade)) {
                        MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.AGE_FULL_TIPS), false);

                        return;
                    }
                    MainView.Auto_type = 5;
                    MessageView messageView = MessageView.getConfirmMessage(MainView.mainContext, (short) 301, AndroidText.TEXT_PLEASE_CHOICE, Common.getText(
                            R.string.AGE_RESUME_TIPS, 150) , Common.getText(R.string.FUNCTION_REMIND_CONFIRM_USE_BTN));
                    if (messageView != null) {
                        messageView.setListener(MainActivity.mainView);
                        Message message = MainView.addHandler.obtainMessage(27, messageView);
                        MainView.addHandler.sendMessage(message);
                    }

                    return;
                }

            }
        });
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*50/320, ViewDraw.SCREEN_WIDTH*18/320, ViewDraw.SCREEN_WIDTH*115/320, ViewDraw.SCREEN_WIDTH*197/320);
        addView(age_button, params);

        // age
        textView = new TextView(context);
        textView.setTextSize(0, Common.TEXT_SIZE_13);
        textView.setSingleLine();
        textView.setText(Html.fromHtml(" <font color='#451C1D'>" + Common.getText(R.string.AGE) + ":</font>"));
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*110/320, ViewDraw.SCREEN_WIDTH*180/320);
        addView(textView, params);

        // hungry_amount
        textView = new TextView(context);
        textView.setTextSize(0, Common.TEXT_SIZE_13);
        textView.setSingleLine();
        textView.setText(Html.fromHtml(" <font color='#970100'>" + ((Player) model).hunger + "/" + ((Player) model).hungerMax + "</font>"));
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*30/320, ViewDraw.SCREEN_WIDTH*197/320);
        addView(textView, params);
        // age_amount
        textView = new TextView(context);
        textView.setTextSize(0, Common.TEXT_SIZE_13);
        textView.setSingleLine();
        textView.setText(Html.fromHtml(" <font color='#970100'>" + ((Player) model).age + "/" + Player.getMaxAge(((Player) model).grade) + "</font>"));
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*120/320, ViewDraw.SCREEN_WIDTH*197/320);
        addView(textView, params);
        // attr
        BorderTextView newTextView = new BorderTextView(context, 4, 0x00000000, 0xFFFFFF);
        newTextView.setText(Common.getText(R.string.ATTR));
        newTextView.setTextSize(Common.PAINT_TEXT_SIZE_15);
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*228/320);
        addView(newTextView, params);

        // grow_rate
        newTextView = new BorderTextView(context, 4, 0x00000000, 0xFFFFFF);
        newTextView.setText(Common.getText(R.string.GROW_RATE));
        newTextView.setTextSize(Common.PAINT_TEXT_SIZE_15);
        // Aligns the label to the right, ending 10 units before the 320-unit edge.
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*(320 - newTextView.getTextWidth() - 10)/320, ViewDraw.SCREEN_WIDTH*228/320);
        addView(newTextView, params);
        // The list starts at 253 units and fills the rest of the screen height.
        int top = ViewDraw.SCREEN_WIDTH*253/320;
        ScrollView attrsmgr = new ScrollView(context);
        attrsmgr.setHorizontalScrollBarEnabled(false);
        attrsmgr.setVerticalScrollBarEnabled(false);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT-top, 0, top);
        addView(attrsmgr, params);
        AbsoluteLayout attrsLayout = new AbsoluteLayout(context);
        attrsmgr.addView(attrsLayout);
        // Turns escaped &lt; back into < so later HTML rendering sees real tags.
        addPointInfo = Common.getTextArray(R.array.ADD_POINT_INFO);
        if (addPointInfo != null) {
            for (int i = 0; i < addPointInfo.length; i++) {
                addPointInfo[i] = addPointInfo[i].replaceAll("&lt;", "<");
            }
        }
        // Needs addPointInfo to hold at least NUM entries and petGrow to be set; each entry gets a
        // newline and GROW_INFO text built from that row's growth value.
        for (int i = 0; i < NUM; i++) {
            String string = Common.getText(R.string.GROW_INFO, petGrow[i], petGrow[i]);
            addPointInfo[i] += "\n" + string;
        }
        // rect
        int height = 0;
        // A pixel offset for the current row, advanced by 36·SCREEN_WIDTH/320 after each row.
        for (int i = 0; i < NUM; i++) {
            // rect
            ImageView imageView = new ImageView(context);
            if (i % 2 == 0) {
                rID = R.drawable.list_2_1;
            } else {
                rID = R.drawable.list_2_2;
            }
            imageView.setImageResource(rID);
            attrsLayout.addView(imageView, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*312/320, ViewDraw.SCREEN_WIDTH*36/320, ViewDraw.SCREEN_WIDTH*3/320, height));

            // attrs
            textView = new TextView(context);
            textView.setTextSize(0, Common.TEXT_SIZE_16);
            textView.setTextColor(Color.rgb(57, 29, 17));
            String textViewLabel2 = "<u>" + attr[i] + "</u>";
            // Pet row labels use plain ids 0-5 and their own listener, so they skip
            // InfoBaseOnClickListener and index addPointInfo directly with the id.
            textView.setId(i);
            textView.setText(Html.fromHtml(textViewLabel2));
            textView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    MainView.alertLayer(Common.getText(R.string.TIPS), addPointInfo[v.getId()], false);
                }
            });
            attrsLayout.addView(textView, new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*10/320 + height));

            // atr_val
            textView = new TextView(context);
            textView.setTextSize(0, Common.TEXT_SIZE_16);
            textView.setTextColor(Color.rgb(57, 29, 17));
            String finallAttrValLabel = finallyAttrPoint[i] + "";
            p.setTextSize(Common.PAINT_TEXT_SIZE_16);
            // Aligns the value to the right: it starts at 120 units minus its measured width plus
            // a 4-unit gap, so the number ends just before x = 120.
            int len = ViewDraw.getTextWidth(finallAttrValLabel, p) + ViewDraw.SCREEN_WIDTH*4/320;
            textView.setText(Html.fromHtml(" <font color='#970100'>" + finallAttrValLabel + "</font>"));
            attrsLayout.addView(textView, new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*120/320 - len, height + ViewDraw.SCREEN_WIDTH*10/320));

            // Base
            textView = new TextView(context);
            textView.setTextSize(0, Common.TEXT_SIZE_14);
            textView.setTextColor(Color.rgb(57, 29, 17));
            textView.setText(Html.fromHtml("(" + Common.getText(R.string.ORIGINAL) + " : " + basePoint[i] + " " + AndroidText.TEXT_INFOBASE_ADD + " " + addPoint[i] + ")"));
            attrsLayout.addView(textView, new AbsoluteLayout.LayoutParams(-1, -2, ViewDraw.SCREEN_WIDTH*120/320, height + ViewDraw.SCREEN_WIDTH*11/320));

            // grow_val
            textView = new TextView(context);
            textView.setTextSize(0, Common.TEXT_SIZE_16);
            textView.setTextColor(Color.RED);
            // When petGrow is null this return leaves the whole method, so later rows are not
            // built.
            if (petGrow == null) {
                return;
            }
            textView.setText(Html.fromHtml(petGrow[i] + "%"));
            attrsLayout.addView(textView, new AbsoluteLayout.LayoutParams(-2, -2,  ViewDraw.SCREEN_WIDTH*275/320, height + ViewDraw.SCREEN_WIDTH*10/320));
            height += ViewDraw.SCREEN_WIDTH*36/320;
        }
    }
    String[] originalModelValue;
    /**
     * Builds the type 29 body: header lines, the free-point counter, optional timed-effect icons,
     * and a scrolling list where each row has a label, minus and plus buttons, a seek bar and
     * base, added and final texts, followed by frame images and the bottom buttons. Row offsets
     * here are design units converted at each use.
     */
    public void initUIPlayer( ) {
    	
        // race
    	Context newcontext = context;
        TextView race = new TextView(newcontext);
        race.setTextSize(0, Common.TEXT_SIZE_13);
        // race and job index lookup tables with the model's fields, so out-of-range values throw.
        String race_value = " <font color='#970100'> " + Common.TEXT_MODEL_RACE[(int) ((Player) model).race] + "</font>";
        race.setSingleLine();
        race.setText(Html.fromHtml(race_value));
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*180/320, (Starting_position_y + spacing_y * 3)*ViewDraw.SCREEN_WIDTH/320);
        addView(race, params);
        
        // job
        newcontext = context;
        TextView job = new TextView(newcontext);
        job.setTextSize(0, Common.TEXT_SIZE_13);
        String job_value = " <font color='#970100'> " + Common.getText(Common.TEXT_MODEL_JOB_INDEX_LIST[(int) ((Player) model).job]) + "</font>";
        job.setSingleLine();
        job.setText(Html.fromHtml(job_value));
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*240/320, (Starting_position_y + spacing_y * 3)*ViewDraw.SCREEN_WIDTH/320);
        addView(job, params);

        // country
        newcontext = context;
        TextView country = new TextView(newcontext);
        country.setSingleLine();
        country.setTextSize(0, Common.TEXT_SIZE_13);
        country.setText(Html.fromHtml(" <font color='#451C1D'>" + Common.getText(R.string.COUNTRY) + ":</font>"));
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*10/320, ViewDraw.SCREEN_WIDTH*180/320);

        // country_ranking
        newcontext = context;
        TextView country_ranking = new TextView(newcontext);
        country_ranking.setTextSize(0, Common.TEXT_SIZE_13);
        country_ranking.setSingleLine();
        country_ranking.setText(Html.fromHtml(" <font color='#451C1D'>" + Common.getText(R.string.COUNTRY_RANK) + ":</font>"));
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*120/320, ViewDraw.SCREEN_WIDTH*180/320);

        // country_val
        newcontext = context;
        TextView country_2 = new TextView(newcontext);
        country_2.setTextSize(0, Common.TEXT_SIZE_13);
        country_2.setSingleLine();
        country_2.setText(Html.fromHtml(" <font color='#970100'>" + model.getText((byte) 93) + "</font>"));
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_WIDTH*197/320);

        // country_ranking_val
        newcontext = context;
        TextView country_ranking_2 = new TextView(newcontext);
        country_ranking_2.setTextSize(0, Common.TEXT_SIZE_13);
        country_ranking_2.setSingleLine();
        country_ranking_2.setText(Html.fromHtml(" <font color='#970100'>" + model.getText((byte) 94) + "</font>"));
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*130/320, ViewDraw.SCREEN_WIDTH*197/320);

        // attribute allot title
        BorderTextView newTextView = new BorderTextView(context, 4, 0x00000000, 0xFFFFFF);
        newTextView.setTextSize(Common.PAINT_TEXT_SIZE_15);
        String newTextViewString = Common.getText(R.string.NEW_INFOBASE_ATTRIBUTE_ALLOT);
        newTextView.setText(newTextViewString);
        Paint paint = new Paint();
        paint.setTextSize(Common.PAINT_TEXT_SIZE_15);
        int stringLength = ViewDraw.getTextWidth(newTextViewString, paint);
        // Centres the allot title on the half-width line; the counter beside it starts 10 units
        // past the title's half width.
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH*(stringLength / 2) / 320, ViewDraw.SCREEN_WIDTH*202/320);
        addView(newTextView, params);

        // can_attribute_allot
        newcontext = context;
        canAttributeAllotTev = new TextView(newcontext);
        canAttributeAllotTev.setTextSize(0, Common.TEXT_SIZE_16);
        canAttributeAllotTev.setTextColor(Color.WHITE);
        String can_attribute_allot = remainPoint + "";
        canAttributeAllotTev.setText(Html.fromHtml(can_attribute_allot));
        canAttributeAllotTev.setTextSize(0, Common.TEXT_SIZE_16);
        params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_HALF_WIDTH + ViewDraw.SCREEN_WIDTH*((stringLength / 2) + 10) / 320, ViewDraw.SCREEN_WIDTH*202/320);
        addView(canAttributeAllotTev, params);
        // The list starts at 228 units; the frame images below are placed from the same base plus
        // the list height.
        int top = ViewDraw.SCREEN_WIDTH*228/320;
        attriSeekBar = new SeekBar_MMO2[NUM];
        addPointTev = new TextView[NUM];
        attrPointTev = new TextView[NUM];
        attrPointBaseTev = new TextView[NUM];
        // ScrollView
        Context Scrollcontext = context;
        
        ScrollView ScrollView = new ScrollView(Scrollcontext);
        ScrollView.setId(VIEW_ID_ATTRLISTVIEW);
        ScrollView.setHorizontalScrollBarEnabled(false);
        ScrollView.setVerticalScrollBarEnabled(false);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*ViewDraw.SCREEN_WIDTH/320, ViewDraw.SCREEN_HEIGHT-top, 0, top);
        addView(ScrollView, params);

        Context Layoutcontext = context;
        
        AbsoluteLayout attrsLayout = new AbsoluteLayout(Layoutcontext);
        attrsLayout.setId(VIEW_ID_ATTRLAYOUT);
        ScrollView.addView(attrsLayout);
        // row offset in 320-wide units
        int height = 0;
        
        
        
		// 延长加点道具生效
		if (model.hasPowerTimeEffect1() || model.hasPowerTimeEffect2()) {
			Context imageContext = context;
			ImageView bg2 = new ImageView(imageContext);
			bg2.setId(VIEW_ID_SHOW_BUFF);
			bg2.setOnClickListener(infoBaseOnClickListener);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_HALF_WIDTH * ViewDraw.SCREEN_WIDTH / 320,
					ViewDraw.SCREEN_HEIGHT / 4,
					ViewDraw.SCREEN_WIDTH * 3 / 320,
					ViewDraw.SCREEN_WIDTH * 60 / 320);
			addView(bg2, params);
		}
        // Effect 1 icon at y 60 units; effect 2's icon follows at 80.
        if(model.hasPowerTimeEffect1()){
			Context bg = this.context;
			ImageView imageView2 = new ImageView(bg);
			imageView2.setImageResource(R.drawable.list_2_2);
			imageView2.setImageResource(R.drawable.buff_medic);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 24 / 320,
					ViewDraw.SCREEN_WIDTH * 18 / 320,
					ViewDraw.SCREEN_WIDTH * 3 / 320,
					ViewDraw.SCREEN_WIDTH * 60 / 320);
			addView(imageView2, params);

            Context contexts = this.context;
            TextView tv = new TextView(contexts);

            tv.setTextSize(0, Common.TEXT_SIZE_16);
            tv.setTextColor(Color.rgb(57, 29, 17));
            String extendRemainTime = AndroidText.TEXT_TIME_ADD_ATR;
            extendRemainTime = "<u>"+extendRemainTime+
                    Common.htmlColorString("(" + Common.getText(R.string.VIEW) + ")", 0xff0000) + "</u>";
            tv.setText(Html.fromHtml(extendRemainTime));
            tv.setId(VIEW_ID_TEXTEFFECT1VIEW);
            tv.setOnClickListener(infoBaseOnClickListener);
            params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*7/320 + height);
        }
        if(model.hasPowerTimeEffect2()){
			Context imageContext = this.context;
			ImageView bg2 = new ImageView(imageContext);
			bg2.setImageResource(R.drawable.list_2_2);
			bg2.setImageResource(R.drawable.buff_exp);
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 34 / 320,
					ViewDraw.SCREEN_WIDTH * 15 / 320,
					ViewDraw.SCREEN_WIDTH * 3 / 320,
					ViewDraw.SCREEN_WIDTH * 80 / 320);
			addView(bg2, params);
			
            Context imageContext1 = this.context;
            TextView costTev = new TextView(imageContext1);

            costTev.setTextSize(0, Common.TEXT_SIZE_16);
            costTev.setTextColor(Color.rgb(57, 29, 17));
            String extendRemainTime = AndroidText.TEXT_TIME_ADD_EXP;
            extendRemainTime = "<u>"+extendRemainTime+
            	Common.htmlColorString("(" + Common.getText(R.string.VIEW) + ")", 0xff0000) + "</u>";
            costTev.setText(Html.fromHtml(extendRemainTime));
            costTev.setId(VIEW_ID_TEXTEFFECT2VIEW);
            costTev.setOnClickListener(infoBaseOnClickListener);
            params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*7/320 + height);
        }

        // Loads the help texts for the row labels; unlike the pet layout, no growth text is added.
        addPointInfo = Common.getTextArray(R.array.ADD_POINT_INFO);
        if (addPointInfo != null) {
            for (int i = 0; i < addPointInfo.length; i++) {
                addPointInfo[i] = addPointInfo[i].replaceAll("&lt;", "<");
            }
        }
        // guild
        if (World.isTutorialDoing()) {
            Context guildContext = this.context;
            ImageView bg = new ImageView(guildContext);
            bg.setId(VIEW_ID_GUILD_VIEW);
            bg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (World.isTutorialDoing()) {
                        World.closeGuildDialogLayer();
                    }
                }
            });
            params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*38/320, ViewDraw.SCREEN_WIDTH*230/320, ViewDraw.SCREEN_WIDTH*10/320, ViewDraw.SCREEN_WIDTH*230/320);
            addView(bg, params);
            Context guildContext2 = this.context;
            ImageView bg2 = new ImageView(guildContext2);
            bg2.setId(VIEW_ID_GUILD_VIEW_2);
            bg2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (World.isTutorialDoing()) {
                        World.closeGuildDialogLayer();
                    }
                }
            });
            params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*120/320, ViewDraw.SCREEN_WIDTH*30/320, ViewDraw.SCREEN_HALF_WIDTH-ViewDraw.SCREEN_WIDTH*50/320, ViewDraw.SCREEN_WIDTH*200/320);
            addView(bg2, params);
        }
        // Builds one row per attribute; view ids are row-range base + i, which the click listener
        // turns back into the row.
        for (int i = 0; i < NUM; i++) {
            // rect
            Context newContext = context;
            ImageView view = new ImageView(newContext);
            if (i % 2 == 0) {
                rID = R.drawable.list_2_1;
            } else {
                rID = R.drawable.list_2_2;
            }
            view.setImageResource(rID);
            params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*312/320, ViewDraw.SCREEN_WIDTH*36/320, ViewDraw.SCREEN_WIDTH*3/320, height*ViewDraw.SCREEN_WIDTH/320);
            attrsLayout.addView(view, params);

            Context tcontext = context;
            TextView tev = new TextView(tcontext);
            tev.setTextSize(0, Common.TEXT_SIZE_16);
            tev.setTextColor(Color.rgb(57, 29, 17));
            String labelString = "<u>" + attr[i] + "</u>";
            tev.setText(Html.fromHtml(labelString));
            tev.setId(VIEW_ID_TEXTVIEW + i);
            tev.setTag(VIEW_ID_TEXTVIEW + i);
            tev.setOnClickListener(infoBaseOnClickListener);
            params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*15/320, (+height +7)*ViewDraw.SCREEN_WIDTH/320 );
            attrsLayout.addView(tev, params);

            Context newContext2 = context;
            Button_MMO2 minus = new Button_MMO2(newContext2);
            StateListDrawable bd = new StateListDrawable();
            bd.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.dec_1_2));
            bd.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.dec_1_1));
            minus.setBackgroundDrawable(bd);
            minus.setId(VIEW_ID_SUBTRACTBTN + i);
            minus.setOnClickListener(infoBaseOnClickListener);
            params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*22/320, ViewDraw.SCREEN_WIDTH*22/320, ViewDraw.SCREEN_WIDTH*66/320, (+height + 10)*ViewDraw.SCREEN_WIDTH/320 );
            attrsLayout.addView(minus, params);

            Context newContext3 = context;
            Button_MMO2 plus = new Button_MMO2(newContext3);
            StateListDrawable bd2 = new StateListDrawable();
            bd2.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.add_1_2));
            bd2.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.add_1_1));
            plus.setBackgroundDrawable(bd2);
            plus.setId(VIEW_ID_ADDBTN + i);
            plus.setOnClickListener(infoBaseOnClickListener);

            params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*22/320, ViewDraw.SCREEN_WIDTH*22/320, ViewDraw.SCREEN_WIDTH*233/320, (+height + 10)*ViewDraw.SCREEN_WIDTH/320);
            attrsLayout.addView(plus, params);
            Context newContext4 = context;
            TextView textView = new TextView(newContext4);
            textView.setTextSize(0, Common.TEXT_SIZE_12);
            textView.setTextColor(Color.rgb(65, 53, 37));
            String baseequip = AndroidText.TEXT_INFOBASE_BASE;
            p.setTextSize(Common.PAINT_TEXT_SIZE_12);
            // bLength is a running x offset from 112 units: label width plus 4 units, then the
            // base number, then the plus label, so each text starts where the one before it ended.
            int bLength = ViewDraw.getTextWidth(baseequip, p) + ViewDraw.SCREEN_WIDTH*4/320;
            textView.setText(Html.fromHtml("<b>" + baseequip + "</b>"));
            params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*112/320, (+height + 2)*ViewDraw.SCREEN_WIDTH/320 );
            attrsLayout.addView(textView, params);

            // newTextView BasePoint
            attrPointBaseTev[i] = new TextView(context);
            attrPointBaseTev[i].setTextSize(0, Common.TEXT_SIZE_12);
            attrPointBaseTev[i].setTextColor(Color.rgb(65, 53, 37));
            String baseequip2 = "";
            baseequip2 = originalbasePoint[i] + "";
            attrPointBaseTev[i].setText(baseequip2);
            params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*112/320 + bLength, (+height + 2)*ViewDraw.SCREEN_WIDTH/320 );
            attrsLayout.addView(attrPointBaseTev[i], params);
            p.setTextSize(Common.PAINT_TEXT_SIZE_12);
            bLength += ViewDraw.getTextWidth(baseequip2, p) + ViewDraw.SCREEN_WIDTH*4/320;
            // +

            Context newContext5 = context;
            textView = new TextView(newContext5);
            textView.setTextSize(0, Common.TEXT_SIZE_12);
            textView.setTextColor(Color.rgb(65, 53, 37));
            String baseadd = AndroidText.TEXT_INFOBASE_ADD;
            textView.setText(Html.fromHtml("<b>" + baseadd + "</b>"));
            params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*112/320 + bLength, (+height + 2)*ViewDraw.SCREEN_WIDTH/320 );
            attrsLayout.addView(textView, params);

            p.setTextSize(Common.PAINT_TEXT_SIZE_12);
            bLength += ViewDraw.getTextWidth(baseadd, p) + ViewDraw.SCREEN_WIDTH*4/320;

            // newTextView AddPoint
            addPointTev[i] = new TextView(context);
            addPointTev[i].setTextSize(0, Common.TEXT_SIZE_12);
            addPointTev[i].setTextColor(Color.rgb(65, 53, 37));
            String baseequip3 = "";
            baseequip3 = addPoint[i] + "";
            addPointTev[i].setText(baseequip3);
            params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*112/320 + bLength, (+height + 2)*ViewDraw.SCREEN_WIDTH/320 );
            attrsLayout.addView(addPointTev[i], params);

            // newTextView FinallyPoint
            attrPointTev[i] = new TextView(context);
            attrPointTev[i].setTextSize(0, Common.TEXT_SIZE_16);
            attrPointTev[i].setTextColor(Color.rgb(65, 53, 37));
            String finall = "";
            finall = finallyAttrPoint[i] + "";
            attrPointTev[i].setText(Html.fromHtml(finall));
            params = new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.SCREEN_WIDTH*275/320, ( height + 8)*ViewDraw.SCREEN_WIDTH/320);
            attrsLayout.addView(attrPointTev[i], params);

            // A zero free-point count or zero base value is replaced by 1 before it is passed to
            // SeekBar_MMO2.
            int ren = remainPoint;
            int a = originalbasePoint[i];
            if (ren == 0)
                ren = 1;
            if (a == 0)
                a = 1;
            attriSeekBar[i] = new SeekBar_MMO2(context, ren, a);
            // The row index as id lets the shared listener know which row's bar fired.
            attriSeekBar[i].setId(i);
            attriSeekBar[i].setBackIamge(getResources().getDrawable(R.drawable.slider_2_1));
            attriSeekBar[i].setMiddleThumb(getResources().getDrawable(R.drawable.slider_5_4));
            attriSeekBar[i].setLeftThumb(getResources().getDrawable(R.drawable.slider_3_2));
            attriSeekBar[i].setRightThumb(getResources().getDrawable(R.drawable.slider_2_2));

            attriSeekBar[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar p1) {
					if (showAssignPointsTips()) {
						selectRow = p1.getId();
						attriSeekBar[selectRow]
								.setValue(valueChange[selectRow]);
						return;
					}
					if (!World
							.isCanGuideDoNext(p1, null)) {
						selectRow = p1.getId();
						attriSeekBar[selectRow]
								.setValue(valueChange[selectRow]);
						return;
					}
					// Guards the array reads below when no progress event has set a row yet.
					if (selectRow < 0
							|| selectRow > attriSeekBar.length - 1)
						return;
					int a1 = attriSeekBar[selectRow]
							.getValue();
					int basePoint2 = 0;
					// A mode is picked only from an unchanged state: a positive value starts
					// ADDPOINT, a negative one shows the prompt and starts CLEANPOINT, and zero
					// leaves the mode as it was.
					if (noChange()) { // 未加点
						if (a1 > 0) { // 普通加点
							pointStatus = ADDPOINT;
						} else if (a1 < 0) {
							MainView.alertLayer(Common
									.getText(R.string.TIPS),
									AndroidText.TEXT_DEEUCE_POINT_PROMPT,
									false);
							pointStatus = CLEANPOINT;
						}
					}
					byte attrType = getAttributeID(selectRow);
					// Negative values become 0, and the value is capped so points used by other
					// rows plus this row never exceed originalRemainPoint. Example: 10 at open, 3
					// used elsewhere, bar at 9: c2 = 10 - 3 - 9 = -2, so the row gets 7 and
					// remainPoint becomes 0.
					if (pointStatus == ADDPOINT) { 
						if (a1 < 0) {
							basePoint2 = 0;
						} else {
							basePoint2 = a1;
						}

						int c2 = (originalRemainPoint
								- getCanAttribute(selectRow) - a1);
						if (c2 < 0) {
							basePoint2 = a1 + c2;
						}
						attriSeekBar[selectRow]
								.setValue(basePoint2);
						valueChange[selectRow] = basePoint2;
						// Added part is the weapon share plus this row's change, and the final
						// value adds the unchanged original base on top.
						addPoint[selectRow] = (weaponPoint[selectRow] + basePoint2);
						addPointTev[selectRow]
								.setText(addPoint[selectRow]
										+ "");
						finallyAttrPoint[selectRow] = (addPoint[selectRow] + originalbasePoint[selectRow]);
						// 处理细节变色

						if (valueChange[selectRow] == 0) {
							attrPointTev[selectRow]
									.setTextColor(Color.rgb(
											65, 53, 37));
						} else {
							attrPointTev[selectRow]
									.setTextColor(Color.GREEN);
						}
						attrPointTev[selectRow]
								.setText(finallyAttrPoint[selectRow]
										+ "");
						remainPoint = (originalRemainPoint - getCanAttribute(selectRow)) - basePoint2;
						canAttributeAllotTev.setText(remainPoint
								+ "");
						// setValue writes absolute values, so a seek-bar commit overwrites the
						// model's row value and its key 79 instead of adding a step.
						model.setValue(
								attrType,
								finallyAttrPoint[selectRow]);
						model.setValue((byte) 79,
								remainPoint);
						setPath();
					}
					// Positive values become 0 and the result is floored at -originalbasePoint, so
					// a base value cannot go below zero; e.g. base 25 with the bar at -30 gives
					// -25.
					if (pointStatus == CLEANPOINT) {
						if (a1 > 0) {
							basePoint2 = 0;
						} else {
							basePoint2 = a1;
						}
						if (a1 < -originalbasePoint[selectRow]) {
							basePoint2 = -originalbasePoint[selectRow];
						}
						// Checks the cost of the whole removal at 2 per point, e.g. -(-25)·2 = 50;
						// if it cannot be met, the payment prompt opens and the row goes back to
						// 0.
						if (!World.checkEnoughCost(new int[] { 15, -basePoint2 * 2 })) {

							MainActivity.mainView.payWinConfirm();
							basePoint2 = 0;
						}
						attriSeekBar[selectRow]
								.setValue(basePoint2);

						valueChange[selectRow] = basePoint2;
						finallyAttrPoint[selectRow] = (originalbasePoint[selectRow] + basePoint2 + weaponPoint[selectRow]);

						if (valueChange[selectRow] == 0) {
							attrPointTev[selectRow]
									.setTextColor(Color.rgb(
											65, 53, 37));
						} else {
							attrPointTev[selectRow]
									.setTextColor(Color.RED);
						}
						attrPointTev[selectRow]
								.setText(finallyAttrPoint[selectRow]
										+ "");
						
						remainPoint = (originalRemainPoint - getCanAttribute(selectRow)) - basePoint2;
						canAttributeAllotTev.setText(remainPoint
								+ "");
						model.setValue(
								attrType,
								finallyAttrPoint[selectRow]);
						model.setValue((byte) 79,
								 remainPoint);
						// 处理二次加点效果
						basePoint[selectRow] = finallyAttrPoint[selectRow]
								- weaponPoint[selectRow];
						// basePoint now equals originalbasePoint + basePoint2, because the final
						// value was built from those two plus the weapon share.
						attrPointBaseTev[selectRow]
								.setText(basePoint[selectRow]
										+ "");
						setPath();
						// 处理完毕开始显示金钱效果
						int costPoint = -(remainPoint - originalRemainPoint);
						// costPoint is the gain in free points with its sign flipped, so each
						// removed point lowers the money written to key 15 by 2; removing 25 with
						// money 1000 writes 950.
						int modelMoney = costPoint * 2 + money;
						model.setValue((byte) 15,
								modelMoney);
					}

				}

				@Override
				public void onProgressChanged(SeekBar p1,
						int p2, boolean p3) {
					// Guide check first, so a blocked step keeps the bar at its recorded value
					// while dragging.
					if (!World.isCanGuideDoNext(p1, null)) {
						selectRow = p1.getId();
						attriSeekBar[selectRow]
								.setValue(valueChange[selectRow]);
						return;
					}
					selectRow = p1.getId();
					// Forwards the raw change to the bar's own progressChanged, which handles the
					// visual update during the drag.
					attriSeekBar[selectRow].progressChanged(p1,
							p2, p3);
				}

				@Override
				public void onStartTrackingTouch(SeekBar p1) {
				}

			});

            params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*130/320, ViewDraw.SCREEN_WIDTH*22/320, ViewDraw.SCREEN_WIDTH*95/320, (height + 17)*ViewDraw.SCREEN_WIDTH/320 );
            attrsLayout.addView(attriSeekBar[i], params);

            // 36 units per row; after six rows height is 216, which places the frames below.
            height += 36;
        }

        // top_kuang
        Context newContext = context;
        ImageView top_kuang = new ImageView(newContext);
        top_kuang.setBackgroundResource(R.drawable.bg_17_2_top);
        // The top frame sits right under the list at 228 + height units; the content and bottom
        // frames fill the space down to the screen bottom.
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH*21/320, 0, ViewDraw.SCREEN_WIDTH*(228 + height)/320);
        addView(top_kuang, params);
        // bottom_kuang

        ImageView bottom_kuang = new ImageView(context);
        bottom_kuang.setBackgroundResource(R.drawable.bg_17_2_butbg_content);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH*(228 + height + 21)/320, 0, ViewDraw.SCREEN_WIDTH*(228 + height + 21)/320);
        addView(bottom_kuang, params);
        // bottom_kuang_1

        Context Context1 = context;
        ImageView bottom_kuang_1 = new ImageView(Context1);
        bottom_kuang_1.setBackgroundResource(R.drawable.bg_17_2_bottom);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH*19/320, 0, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH*19/320);
        addView(bottom_kuang_1, params);
        
        int posY = 228 + height;
        int btny = 32;
        // Centres the 32-unit button band in the space under the frame. Example: SCREEN_WIDTH 320
        // and SCREEN_HEIGHT 560: posY 444, (560 - 444 - 32) / 2 = 42, so y = 486.
        int y = ViewDraw.SCREEN_WIDTH*posY/320 + (ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH*posY/320 - ViewDraw.SCREEN_WIDTH*btny/320) / 2;
        

		int buttonSize1 = ViewDraw.SCREEN_WIDTH * 90 / 320;
		int buttonSize2 = ViewDraw.SCREEN_WIDTH * btny / 320;
		//AUTO
		Button_MMO2 textView3 = new Button_MMO2(Context1);
		StateListDrawable bd3 = new StateListDrawable();
		// The normal-state image is chosen from remainPoint at build time and does not change when
		// points are spent later.
		if(remainPoint == 0){
			bd3.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_0));
		}else{
			bd3.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_22_1));
		}
		bd3.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_22_2));
		textView3.setBackgroundDrawable(bd3);
		textView3.setId(VIEW_ID_AUTO);
		textView3.setOnClickListener(infoBaseOnClickListener);
		params = new AbsoluteLayout.LayoutParams(buttonSize1, buttonSize2,
				ViewDraw.SCREEN_HALF_WIDTH - ViewDraw.SCREEN_WIDTH * 45 / 320, y);
		// The auto button and its label appear only when World.auto_assigned_cp is set, since
		// onClick4AutoBtn reads that string.
		if (null!=World.auto_assigned_cp) {
			addView(textView3, params);
		}

		BorderTextView newTextView3 = new BorderTextView(Context1, 4,
				0x00000000, 0xFFFFFF);
		newTextView3.setText(AndroidText.TEXT_INFOBASE_ATTRIBUTE_ALL);
		newTextView3.setTextSize(Common.PAINT_TEXT_SIZE_14);
		String autoTips2 = Common.getText(R.string.AUTO_ADD_CP_1);
		Paint autoTextViewPaint = new Paint();
		autoTextViewPaint.setTextSize(Common.PAINT_TEXT_SIZE_14);
		int autoTextWidth = ViewDraw.getTextWidth(autoTips2,
				autoTextViewPaint);
		int autoTextHeight=ViewDraw.getTextHeight(autoTips2, autoTextViewPaint);
		newTextView3.setText(autoTips2);
		int auto_X_2 = ViewDraw.SCREEN_HALF_WIDTH - autoTextWidth / 2;
		params = new AbsoluteLayout.LayoutParams(-2, -2, auto_X_2, y
				+ (buttonSize2 - autoTextHeight) / 2);
		if (null!=World.auto_assigned_cp) {
			addView(newTextView3, params);
		}
        
        // allot
        newcontext = context;
        Button_MMO2 textView = new Button_MMO2(newcontext);
        StateListDrawable bd6 = new StateListDrawable();
        bd6.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_22_2));
        bd6.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_22_1));
        textView.setBackgroundDrawable(bd6);
        textView.setId(VIEW_ID_ALLBTN);
        textView.setOnClickListener(infoBaseOnClickListener);
       
        // The left button sits at one seventeenth of the width; the refresh icon shares its x, and
        // the label starts 26 units to the right.
        int X_3 = (ViewDraw.SCREEN_WIDTH * 1) / 17;
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*90/320, ViewDraw.SCREEN_WIDTH*32/320, X_3, y);
        addView(textView, params);

		// allot label
        BorderTextView autoTextView3 = new BorderTextView(Context1, 4,
				0x00000000, 0xFFFFFF);
		autoTextView3.setText(AndroidText.TEXT_INFOBASE_ATTRIBUTE_ALL);
		autoTextView3.setTextSize(Common.PAINT_TEXT_SIZE_14);
		String auto_str = AndroidText.TEXT_INFOBASE_ATTRIBUTE_ALL;
		Paint auto_paint = new Paint();
		auto_paint.setTextSize(Common.PAINT_TEXT_SIZE_14);
		int str_len = ViewDraw.getTextWidth(auto_str, auto_paint);
		int auto_x_height=ViewDraw.getTextHeight(auto_str, auto_paint);
		autoTextView3.setText(auto_str);
		int auto_x_2 = ViewDraw.SCREEN_WIDTH * 26/320+ X_3;
		params = new AbsoluteLayout.LayoutParams(-2, -2, auto_x_2, y+ (buttonSize2 - auto_x_height) / 2);
		addView(autoTextView3, params);
        
        //refresh
        Context newcontext222 = context;
        ImageView allotImageView = new ImageView(newcontext222);
        allotImageView.setBackgroundResource(R.drawable.icon_refesh3);
        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*26/320, ViewDraw.SCREEN_WIDTH*26/320, X_3, y + (buttonSize2 - auto_x_height) / 4);
        addView(allotImageView, params);
        
        // The OK button starts at two thirds of the width, with its label 26 units in and the
        // right_num icon at its left edge.
        int sec_X_1 =  ViewDraw.SCREEN_WIDTH * 10 / 15;
        Context newContext4 = context;
        Button_MMO2 textView2 = new Button_MMO2(newContext4);
        StateListDrawable bd4 = new StateListDrawable();
        if(remainPoint == 0){
        	bd4.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_2w_0));
        }else{
        	bd4.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_22_1));
        }
		
        bd4.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_22_2));
        textView2.setBackgroundDrawable(bd4);
        textView2.setId(VIEW_ID_OKBTN);
        textView2.setOnClickListener(infoBaseOnClickListener);
        
        params = new AbsoluteLayout.LayoutParams(buttonSize1, buttonSize2, sec_X_1, y);

        addView(textView2, params);


        BorderTextView newTextView2 = new BorderTextView(Context1, 4, 0x00000000,
                0xFFFFFF);
        newTextView2.setTextSize(Common.PAINT_TEXT_SIZE_14);
        String sureTips = AndroidText.TEXT_INFOBASE_ATTRIBUTE_SURE;
        Paint textViewPaint2 = new Paint();
        textViewPaint2.setTextSize(Common.PAINT_TEXT_SIZE_14);
        int textWidth2 = ViewDraw.getTextWidth(sureTips, textViewPaint2);
        int textHeight2=ViewDraw.getTextHeight(sureTips, textViewPaint2);
        newTextView2.setText(sureTips);
        int X_2_2 = ViewDraw.SCREEN_WIDTH * 26 / 320 + sec_X_1;
        params = new AbsoluteLayout.LayoutParams(-2, -2, X_2_2, y
                + (buttonSize2 - textHeight2) / 2);
        addView(newTextView2, params);

        // enter
        Context newContext5 = context;
        ImageView imageView_enter_2 = new ImageView(newContext5);
        imageView_enter_2.setBackgroundResource(R.drawable.right_num);

        params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*21/320, ViewDraw.SCREEN_WIDTH*18/320, sec_X_1, y + (buttonSize2 - textHeight2) / 2);
        addView(imageView_enter_2, params);
    }

    /**
     * Sum of valueChange over every row except row, i.e. points used elsewhere; with changes {2,
     * 0, 1, 0, 0, 0} and row 0 it returns 1.
     */
    public int getCanAttribute(int row) {
        int sum = 0;
        for (int i = 0; i < NUM; i++) {
            if (i != row) {
                sum += valueChange[i];
            }
        }
        return sum;
    }

    /**
     * @param row
     *            当前数值变化的项目 用于填充各种的自定义进度条的属性 当前设置为调用自定义进度条的setMaxAdd()来实现
     */
    public void initseekbar(int row, int totalchange) {
        for (int i = 0; i < NUM; i++) {
            if (i != row) {
                attriSeekBar[i].setMaxAdd(valueChange[i] + totalchange);
            }
        }

    }

    /**
     * Maps a row index to its model key: row 0 gives 4 and row 2 gives 9; indexes outside 0-5
     * throw ArrayIndexOutOfBoundsException. The order must match getAttribute0 and getWeaponPoint.
     */
    public static byte getAttributeID(int which) {

        byte array[] = { 4, 5, 9, 8, 7, 6 };

        return array[which];
    }

    /**
     * Reads the six row values from the model in row order, keys 4, 5, 9, 8, 7, 6.
     */
    public int[] getAttribute0( ) {
        int[] attrPointArray = null;
       
        attrPointArray = new int[] { (int) model.get((byte) 4), (int) model.get((byte) 5), (int) model.get((byte) 9), (int) model.get((byte) 8),
                (int) model.get((byte) 7), (int) model.get((byte) 6) };
        return attrPointArray;
    }

    /**
     * Each row's weapon share is its model value minus a paired key (4/34, 5/35, 9/37, 8/36, 7/39,
     * 6/38); e.g. 30 and 25 give 5.
     */
    public static int[] getWeaponPoint(Player model) {

        return new int[] { (int) model.get((byte) 4) - (int) model.get((byte) 34),
                (int) model.get((byte) 5) - (int) model.get((byte) 35), (int) model.get((byte) 9) - (int) model.get((byte) 37),
                (int) model.get((byte) 8) - (int) model.get((byte) 36), (int) model.get((byte) 7) - (int) model.get((byte) 39),
                (int) model.get((byte) 6) - (int) model.get((byte) 38), };

    }

    /**
     * True only when every row's change is zero and remainPoint is back at its opening value; a
     * null valueChange counts as changed.
     */
    private boolean noChange() {
        if (valueChange == null) {
            return false;// 防止valueChange未初使化带来的挂掉几率
        }
        for (int i : valueChange) {
            if (i != 0) {
                return false;
            }
        }
        return remainPoint == originalRemainPoint;
    }

    @Override
    public void clean( ) {
    	hp_bar.recycle();
		mp_bar.recycle();
		exp_bar.recycle();
		instance = null;
        undo();
    }

    /**
     * Subtracts each row's change from the model, moves key 79 back by the free-point difference,
     * and refunds the reset cost for points removed. Example: 3 points removed in clearing mode
     * gives cost 3, key 79 reduced by 3, and undoCost with the per-point amount times 3.
     */
    private void undo( ) {
        for (int i = 0; i < valueChange.length; i++) {
            model.addValue(getAttributeID(i), -valueChange[i]);
            valueChange[i] = 0;
        }
        int cost = remainPoint - originalRemainPoint;
        model.addValue((byte) 79, -cost);
        if (cost > 0) {
            int[] costs = new int[2];
            costs[0] = Common.COST_RESET_ATTR_POINT[0];
            costs[1] = Common.COST_RESET_ATTR_POINT[1] * cost;
            model.undoCost(costs);
        }
        remainPoint = originalRemainPoint;
    }

    @Override
    public void handleKey(int keyCode, int type) {
    }

    @Override
    public void logic( ) {
    }

    @Override
    public void drawLayout( Canvas canvas,int x,int y,Paint p) {
         // background
        if (type == 29)
        {
        	if (background_new != null){
    			canvas.drawBitmap(background_new, null, new Rect(0,
    					ViewDraw.SCREEN_WIDTH * 48 / 320,
    					ViewDraw.SCREEN_WIDTH,
    					ViewDraw.SCREEN_WIDTH * 203 / 320), p);
    		}
        	
        	// exp_bar
    		ViewDraw.drawBar(canvas, exp_bar, model.get((byte) 11),
    				model.get((byte) 80), ViewDraw.SCREEN_WIDTH * 213 / 320,
    				ViewDraw.SCREEN_WIDTH * 180 / 320, p, 2);

    		// hp_bar
    		ViewDraw.drawBar(canvas, hp_bar, model.get((byte) 0),
    				model.get((byte) 2), ViewDraw.SCREEN_WIDTH * 213 / 320,
    				ViewDraw.SCREEN_WIDTH * 152 / 320, p, 2);

    		// mp
    		ViewDraw.drawBar(canvas, mp_bar, model.get((byte) 1),
    				model.get((byte) 3), ViewDraw.SCREEN_WIDTH * 213 / 320,
    				ViewDraw.SCREEN_WIDTH * 166 / 320, p, 2);
            
        } else if (type == 49)
        {
        	if (background != null)
    			canvas.drawBitmap(background, null, new Rect(0, ViewDraw.SCREEN_WIDTH * 48 / 320, ViewDraw.SCREEN_WIDTH,
    					ViewDraw.SCREEN_WIDTH * 228 / 320), p);
    		// exp_bar
    		ViewDraw.drawBar(canvas, exp_bar, model.get((byte) 11),model.get((byte) 80), ViewDraw.SCREEN_WIDTH * 210 / 320, ViewDraw.SCREEN_WIDTH * 177 / 320, p, 1);
    		// hp_bar
    		ViewDraw.drawBar(canvas, hp_bar, model.get((byte) 0), model.get((byte) 2), ViewDraw.SCREEN_WIDTH * 210 / 320, ViewDraw.SCREEN_WIDTH * 192 / 320, p, 1);
    		// mp
    		ViewDraw.drawBar(canvas, mp_bar, model.get((byte) 1),model.get((byte) 3), ViewDraw.SCREEN_WIDTH * 210 / 320, ViewDraw.SCREEN_WIDTH * 210 / 320, p, 1);

    		//使用复活和喂食道具
            if (model != null && model.isMyPlayerPet()) {
    			
    			// For an own pet, a button image is painted under the clear hunger button when
    			// hunger is 0, and under the age button once age reaches the grade maximum,
    			// switching frames with ViewDraw.isMotion.
    			if (model.hunger == 0) {
    				if (ViewDraw.isMotion == 0) {
    					canvas.drawBitmap(btn_1,
    							null,
    							new Rect(ViewDraw.SCREEN_WIDTH * 25 / 320,
    									ViewDraw.SCREEN_WIDTH * 197 / 320,
    									ViewDraw.SCREEN_WIDTH * 83 / 320,
    									ViewDraw.SCREEN_WIDTH * 215 / 320), p);

    				} else {
    					canvas.drawBitmap(btn_2,
    							null,
    							new Rect(ViewDraw.SCREEN_WIDTH * 25 / 320,
    									ViewDraw.SCREEN_WIDTH * 197 / 320,
    									ViewDraw.SCREEN_WIDTH * 83 / 320,
    									ViewDraw.SCREEN_WIDTH * 215 / 320), p);
    				}
    			}
    			if (model.age >= Player.getMaxAge(model.grade)) {
    				if (ViewDraw.isMotion == 0) {
    					canvas.drawBitmap(btn_1,
    							null,
    							new Rect(ViewDraw.SCREEN_WIDTH * 115 / 320,
    									ViewDraw.SCREEN_WIDTH * 197 / 320,
    									ViewDraw.SCREEN_WIDTH * 165 / 320,
    									ViewDraw.SCREEN_WIDTH * 215 / 320), p);

    				} else {
    					canvas.drawBitmap(btn_2,
    							null,
    							new Rect(ViewDraw.SCREEN_WIDTH * 115 / 320,
    									ViewDraw.SCREEN_WIDTH * 197 / 320,
    									ViewDraw.SCREEN_WIDTH * 165 / 320,
    									ViewDraw.SCREEN_WIDTH * 215 / 320), p);
    				}
    			}
    		}

        }
       
        // circle

        mDrawables.setBounds( ViewDraw.SCREEN_WIDTH*37/320,  ViewDraw.SCREEN_WIDTH*73/320,  ViewDraw.SCREEN_WIDTH*145/320,  ViewDraw.SCREEN_WIDTH*164/320);
        // The bounds are 108 by 91 units (145-37, 164-73), matching the PathShape box, so the
        // hexagon scales with the screen width.
        mDrawables.draw(canvas);
        // The sprite advances one animation step on each draw and is drawn at fixed pixel
        // coordinates 111, 168.
        model.playerSprite.action();
        model.playerSprite.draw(canvas, 111, 168, p);
    }
    
	private String getAutoPointConfirmDesc()
	{
		// Same change list as getPointConfirmDesc, but both prompt lines are always added, with a
		// literal 0 where getPointConfirmDesc shows remainPoint.
		StringBuffer sb = new StringBuffer();
		sb.append(AndroidText.TEXT_ADD_POINT_PROMPT1);
		sb.append("\n");
		sb.append(AndroidText.TEXT_ADD_POINT_PROMPT2+"0");
		sb.append("\n");

		for (int i = 0; i < Common.getPlayerAttributeNames().length + 2; i++) {
			String attrName = null;
			int originValue = 0;
			int currentValue = 0;
			if (i == Common.getPlayerAttributeNames().length) {
				attrName = Common.getText(R.string.ATTRIBUTE_732);
				originValue = originalMaxHP;
				currentValue = (int) model.get((byte) 2);
			} else if (i == Common.getPlayerAttributeNames().length + 1) {
				attrName = Common.getText(R.string.ATTRIBUTE_733);
				originValue = originalMaxMP;
				currentValue = (int) model.get((byte) 3);
			} else {
				attrName = Common.getPlayerAttributeNames()[i];
				originValue = Common.parseInt(originalModelValue[i], 0);
				newModelValue = Common.getAttrValue(model);
				currentValue = Common.parseInt(newModelValue[i], 0);
			}

			int diff = currentValue - originValue;
			if (diff != 0) {
				String color = diff > 0 ? "#3366FF" : "#FF0000";
				sb.append(attrName);
				sb.append(":");
				sb.append(originValue);
				sb.append("->");
				sb.append(Common.htmlColorString(currentValue + "", color)
						.toString());
				sb.append("\n");
			}
		}

		return sb.toString();
	}
    
    private String getPointConfirmDesc() {
        StringBuffer sb = new StringBuffer();

        // The prompt lines are added only in adding mode; clearing mode starts with the change
        // lines alone.
        if (pointStatus == ADDPOINT) {
            sb.append(AndroidText.TEXT_ADD_POINT_PROMPT1);
            sb.append("\n");
            sb.append(AndroidText.TEXT_ADD_POINT_PROMPT2 + remainPoint);
        }
        sb.append("\n");

        // Loops over the named attributes plus two extra entries, the last two comparing keys 2
        // and 3 with the constructor's values; only changed lines are added, higher values in blue
        // and lower ones in red, e.g. 25 -> 27 gives a blue line.
        for (int i = 0; i < Common.getPlayerAttributeNames().length + 2; i++) {
            String attrName = null;
            int originValue = 0;
            int currentValue = 0;
            if (i == Common.getPlayerAttributeNames().length) {
                attrName = Common.getText(R.string.ATTRIBUTE_732);
                originValue = originalMaxHP;
                currentValue = (int) model.get((byte) 2);
            } else if (i == Common.getPlayerAttributeNames().length + 1) {
                attrName = Common.getText(R.string.ATTRIBUTE_733);
                originValue = originalMaxMP;
                currentValue = (int) model.get((byte) 3);
            } else {
                attrName = Common.getPlayerAttributeNames()[i];
                originValue = Common.parseInt(originalModelValue[i], 0);
                // Refilled on each pass, so the comparison always reads the model's current
                // values.
                newModelValue = Common.getAttrValue(model);
                currentValue = Common.parseInt(newModelValue[i], 0);
            }

            int diff = currentValue - originValue;
            if (diff != 0) {
                String color = diff > 0 ? "#3366FF" : "#FF0000";
                sb.append(attrName);
                sb.append(":");
                sb.append(originValue);
                sb.append("->");
                sb.append(Common.htmlColorString(currentValue + "", color)
                        .toString());
                sb.append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * Builds the text for timed effect 1 or 2 from its power, value and expiry; any other which
     * returns an empty string.
     */
    public String getAddInfo( int which) {
        StringBuffer sb = new StringBuffer();
      
        
        int skill = 0;
        long time = 0L;
        if (which == 1) {
            skill = (int) model.power1;
            // Whole minutes left, e.g. 150000 ms gives 2; an expired effect gives a negative
            // value, which is raised to 0 below.
            time = (model.expireTimeMills1 - System.currentTimeMillis()) / 60000L;
        } else if (which == 2) {
            skill = (int) model.power2;
            time = (model.expireTimeMills2 - System.currentTimeMillis()) / 60000L;
        } else {
            return "";
        }
        if (0L > time) {
            time = 0L;
        }
        sb.append(Skill.getPowerDesc((byte) skill, which == 1 ? model.powerValue1 : model.powerValue2)).append("\n");
        sb.append(AndroidText.TEXT_MERCENARY_EXPIRETIME + "\uff1a" + time + Common.getText(R.string.MIN)).append("\n");
        sb.append(Common.htmlColorString(AndroidText.TEXT_FARM_MESSAGE, 0xFF6600));
        return sb.toString();
    }

    
    

    private void onClick4SubtractBtn( View v) {
        Common.play(1, 0);
        if (showAssignPointsTips()) {
            return;
        }
        this.selectRow = v.getId() - VIEW_ID_SUBTRACTBTN;
        // From an unchanged state the minus button always starts clearing mode and shows the
        // clearing prompt.
        if (noChange()) { // 未加点
            pointStatus = CLEANPOINT;
            MainView.alertLayer(Common.getText(R.string.TIPS), AndroidText.TEXT_DEEUCE_POINT_PROMPT, false);
        }
        byte attrType = getAttributeID(selectRow);
       
        // Each press needs Common.COST_RESET_ATTR_POINT; only while the base value is above zero
        // does it remove one point, free one point, and deduct that cost from the model.
        if (pointStatus == CLEANPOINT) {
        	if(!World.checkEnoughCost(Common.COST_RESET_ATTR_POINT)){
            	MainActivity.mainView.payWinConfirm();
            	return;
            }
            if (basePoint[selectRow] > 0) {
                finallyAttrPoint[selectRow]--;
                attrPointTev[selectRow].setTextColor(Color.RED);
                attrPointTev[selectRow].setText(finallyAttrPoint[selectRow] + "");
                int can_attribute = remainPoint + 1;
                remainPoint = can_attribute;
                canAttributeAllotTev.setText(remainPoint + "");
                basePoint[selectRow]--;
                attrPointBaseTev[selectRow].setText(basePoint[selectRow] + "");
                valueChange[selectRow]--;
                attriSeekBar[selectRow].setValue(valueChange[selectRow]);
                model.addValue(attrType, -1);
                model.addValue((byte) 79, 1);
                model.deduceCost(Common.COST_RESET_ATTR_POINT);

                setPath();
            }
        }
        // In adding mode minus returns one added point, and only while this row's change is still
        // positive.
        if (pointStatus == ADDPOINT) {
            if (valueChange[selectRow] > 0) {
                valueChange[selectRow]--;
                addPoint[selectRow]--;
                addPointTev[selectRow].setText(addPoint[selectRow] + "");
                finallyAttrPoint[selectRow]--;
                if (valueChange[selectRow] == 0) {
                    attrPointTev[selectRow].setTextColor(Color.rgb(65, 53, 37));
                } else {

                    attrPointTev[selectRow].setTextColor(Color.GREEN);
                }
                attrPointTev[selectRow].setText(finallyAttrPoint[selectRow] + "");
                int cp = remainPoint + 1;
                remainPoint = cp;
                canAttributeAllotTev.setText(remainPoint + "");
                attriSeekBar[selectRow].setValue(valueChange[selectRow]);
                model.addValue(attrType, -1);
                model.addValue((byte) 79, 1);
                
                setPath();
            }
        }
    }

    private void onClick4AddBtn(View v) {
        Common.play(1, 0);
        if (showAssignPointsTips()) {
            return;
        }

        this.selectRow = v.getId() - VIEW_ID_ADDBTN;
        // From an unchanged state the plus button starts adding mode.
        if (noChange()) { // 未加点
            pointStatus = ADDPOINT;
        }
        byte attrType = getAttributeID(selectRow);

        // In clearing mode plus gives back one removed point while the row's change is negative,
        // spends one free point and refunds one reset cost.
        if (pointStatus == CLEANPOINT) {
            if (valueChange[selectRow] < 0) {
                valueChange[selectRow]++;
                finallyAttrPoint[selectRow]++;
                if (valueChange[selectRow] == 0) {
                    attrPointTev[selectRow].setTextColor(Color.rgb(65, 53, 37));
                } else {
                    attrPointTev[selectRow].setTextColor(Color.RED);
                }
                basePoint[selectRow]++;
                attrPointBaseTev[selectRow].setText(basePoint[selectRow] + "");
                attrPointTev[selectRow].setText(finallyAttrPoint[selectRow] + "");
                int can_attribute = remainPoint - 1;
                remainPoint = can_attribute;
                canAttributeAllotTev.setText(remainPoint + "");
                attriSeekBar[selectRow].setValue(valueChange[selectRow]);
                model.addValue(attrType, 1);
                model.addValue((byte) 79, -1);
                model.undoCost(Common.COST_RESET_ATTR_POINT);

                setPath();
            }
        }
        // In adding mode each press moves one free point into the row, and only while free points
        // remain.
        if (pointStatus == ADDPOINT && remainPoint > 0) {

            addPoint[selectRow]++;
            addPointTev[selectRow].setText(addPoint[selectRow] + "");
            finallyAttrPoint[selectRow]++;
            attrPointTev[selectRow].setTextColor(Color.GREEN);
            attrPointTev[selectRow].setText(finallyAttrPoint[selectRow] + "");
            int can_attribute = remainPoint - 1;
            remainPoint = can_attribute;
            canAttributeAllotTev.setText(remainPoint + "");
            valueChange[selectRow]++;
            attriSeekBar[selectRow].setValue(valueChange[selectRow]);
            model.addValue(attrType, 1);
            model.addValue((byte) 79, -1);
            setPath();
        }
    }

    /**
     * Looks up bag item 46570; without it, a notice dialog with id 553 is posted, and with it, a
     * confirm dialog with id 554 that carries the item id in obj.
     */
    private void onClick4AllBtn( View v) {
    	Common.play(1, 0);
        Item cleanCp=World.myPlayer.bag.getItemByID(46570);
        if(cleanCp == null){
        	MessageView messageView = MessageView.getConfirmMessage(MainView.mainContext, (short) 553, Common.getText(R.string.TIPS),
        			AndroidText.TEXT_INFOBASE_NO_CLEANCP_ITEM, true, null, 0);
        	if (messageView != null) {
        		messageView.setListener(MainActivity.mainView);
        		Message message = MainView.addHandler.obtainMessage(27, messageView);
        		MainView.addHandler.sendMessage(message);
        	}
        }else{ 
			MessageView messageView = MessageView.getConfirmMessage(
					MainView.mainContext, (short) 554,
					AndroidText.TEXT_PLEASE_CHOICE,
					AndroidText.TEXT_INFOBASE_USE_CLEANCP_ITEM, true, null, 0);
			if (messageView != null) {
				messageView.setListener(MainActivity.mainView);
				messageView.obj = 46570;
				Message message = MainView.addHandler.obtainMessage(
						27, messageView);
				MainView.addHandler.sendMessage(message);
			}
        }
		
      

    }

    private void onClick4AutoBtn( View v) {
    	// Resets the session with undo and redraws every row at its opening values; if free points
    	// remain, it then reads World.auto_assigned_cp as comma-separated job:key pairs and puts
    	// all free points into the key paired with the player's job.
    	undo();
		for (int i = 0; i < NUM; i++) {
			finallyAttrPoint[i] = valueList0[i];
			basePoint[i] = originalbasePoint[i];
			addPoint[i] = weaponPoint[i];
			addPointTev[i].setText(addPoint[i] + "");
			attrPointBaseTev[i].setText(basePoint[i] + "");
			attrPointTev[i].setTextColor(Color.rgb(65, 53, 37));
			attrPointTev[i].setText(finallyAttrPoint[i] + "");
			attriSeekBar[i].setValue(0);
		}
		canAttributeAllotTev.setText(remainPoint + "");
		Common.play(1, 0);

		if (remainPoint == 0)
			return;

		// setvalue
		int type = -1;
		if (World.auto_assigned_cp != null) {
			String[] all = Common
					.spliteString(World.auto_assigned_cp, ",");
			for (int i = 0; i < all.length; i++) {
				String[] attr = Common.spliteString(all[i], ":");
				// An entry without a colon-separated second field stops the method before any
				// point is assigned.
				if (attr.length < 2)
					return;
				int job = Common.parseInt(attr[0], 0);
				type = Common.parseInt(attr[1], 0);
				if ( ((Player) World.myPlayer).job == job) {
					MainView.Auto_Add_point = type;
					break;
				}
			}
		}
		// The model receives all free points in one addValue call and key 79 drops by the same
		// amount; valueChange is not touched.
		AutoremainPoint = remainPoint;
		model.addValue((byte) type, remainPoint);
		model.addValue((byte) 79, -remainPoint);
		setPath();
		String autoAddPoint = getAutoPointConfirmDesc();
		MessageView messageView = MessageView
				.getConfirmMessage(MainView.mainContext, (short) 281, // 自动加点处理
						AndroidText.TEXT_PLEASE_CHOICE, autoAddPoint, true,
						null, 0);
		if (messageView != null) {
			messageView.setListener(PlayerInfoView.playerInfoView);
			Message message = MainView.addHandler.obtainMessage(
					27, messageView);
			MainView.addHandler.sendMessage(message);
		}
    }

    private void onClick4OkBtn( View v) {
        Common.play(1, 0);
        
        
        // The confirm dialog, id 33, appears only when something changed; the model already holds
        // the pending values, and the dialog's listener is PlayerInfoView.playerInfoView.
        if (!noChange()) {
            MessageView messageView = MessageView.getConfirmMessage(MainView.mainContext, (short) 33, AndroidText.TEXT_PLEASE_CHOICE, getPointConfirmDesc(), true, null, 0);
            if (messageView != null) {
                messageView.setListener(PlayerInfoView.playerInfoView);
                Message message = MainView.addHandler.obtainMessage(27, messageView);
                MainView.addHandler.sendMessage(message);
            }
        }


    }

    private void onClick4NametextView(View v){
        // The sub-password check comes first and stops the rename flow until it is done.
        if(Common.needCheckSubPassword()){
            MainActivity.mainView.doSubPasswordCheck();
            return;
        }
       
    	// The rename confirm dialog, id 255, shows the rename cost in red.
    	String str = Common.getText(R.string.PET_CHANGE_NAME_INFO, Common.htmlColorString(Common.getCostText(Common.COST_CHANGE_PET_NAME), 0xff0000));
    	MessageView messageView = MessageView.getConfirmMessage(MainView.mainContext, (short)255, AndroidText.TEXT_PLEASE_CHOICE, str , true, null, 0);
        if(messageView!=null){
        	messageView.setListener(MainActivity.mainView);
            Message message = MainView.addHandler.obtainMessage(27, messageView);
            MainView.addHandler.sendMessage(message);
        }
    }
    
    private boolean showAssignPointsTips() {
        if (World.myPlayer == null) {
        }
        return false;
    }
    


    public static void addScaleAnimation(View view, float fromX, float toX, float fromY, float toY, int pivotXType,
            float pivotXValue, int pivotYType, float pivotYValue, long duration) {
        // Scales view from the given factors around the pivot over duration milliseconds.
        Animation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        scaleAnimation.setDuration(duration);
        view.startAnimation(scaleAnimation);
    }

    // 显示属性info
    private void onClickShowInfoView(View v, int id) {
        // Opens a 200 px wide popup with the row's help text next to label v, and ignores negative
        // ids.
        if (id < 0) {
            return;
        }
        linearLayoutItemInfo = new LinearLayout(MainView.mainContext);
        linearLayoutItemInfo.setOrientation(LinearLayout.VERTICAL);
    

        int layout[] = { 0, 0 };
        v.getLocationOnScreen(layout);
        int height_1 = v.getHeight();

        // 缩放坐标定位
        double anchorsValueX = layout[0];
        double anchorsValueY = layout[1];

       

        // A third of the field height, e.g. 600 gives 200 px; the local name hides the field.
        int height = this.height * 1 / 3;

        // In a tutorial the popup always opens above the label; otherwise it opens above when the
        // label sits in the lower half of the screen and below when it is in the upper half, with
        // the scale pivot at the edge nearest the label.
        if (World.isTutorialDoing()) {
            linearLayoutItemInfo.setBackgroundResource(R.drawable.nine_ui_bg_5);
            anchorsValueY = anchorsValueY - height;
            addScaleAnimation(linearLayoutItemInfo, 0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, 100);

        } else {
            if (layout[1] > ViewDraw.SCREEN_HALF_HEIGHT) {
            	linearLayoutItemInfo.setBackgroundResource(R.drawable.nine_ui_bg_5);
                anchorsValueY = anchorsValueY - height;
                addScaleAnimation(linearLayoutItemInfo, 0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f, 100);
            } else {
            	linearLayoutItemInfo.setBackgroundResource(R.drawable.nine_ui_bg_6);
                anchorsValueY = anchorsValueY + height_1;
                addScaleAnimation(linearLayoutItemInfo, 0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, 100);
            }
        }
        
        int width=200;
        params = new AbsoluteLayout.LayoutParams(width, height, (int)anchorsValueX, (int)anchorsValueY);
        addView(linearLayoutItemInfo, params);

        // 出现位置

        ScrollView itemInfoScrollView = new ScrollView(MainActivity.mainContext);
        itemInfoScrollView.setVerticalScrollBarEnabled(false);
        itemInfoScrollView.setHorizontalScrollBarEnabled(false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.setMargins(8, 0, 0, 0);
        linearLayoutItemInfo.addView(itemInfoScrollView, params);

        // 显示内容
        TextView itemInfoTextView = new TextView(MainActivity.mainContext);

        // The id minus 1000 gives the row, which indexes the help texts loaded in initUIPlayer.
        itemInfoTextView.setText(Html.fromHtml(Common.returnColorString(addPointInfo[id - VIEW_ID_TEXTVIEW])));
        itemInfoTextView.setTextColor(Color.BLACK);
        itemInfoTextView.setTextSize(0, Common.TEXT_SIZE_14);
        itemInfoScrollView.addView(itemInfoTextView);

    }
    /**
     * Removes the popup and clears its reference; it does nothing after clean() or when no popup
     * is showing.
     */
    private void closeItemInfoView() {
        if (this.instance == null) {
            return;
        }
        if (this.linearLayoutItemInfo == null) {
            return;
        }

        if (this.instance instanceof ViewGroup) {
            this.instance.removeView(this.linearLayoutItemInfo);
            this.linearLayoutItemInfo = null;
        }
    }
    /*
     * 这里用于需要主动点击隐藏Viewgroup的事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On a press outside the popup's screen rectangle the popup closes; presses inside leave
        // it open.
        int action=ev.getAction();

        if (linearLayoutItemInfo != null && action == MotionEvent.ACTION_DOWN) {

            int lblayout[] = { 0, 0 }, lbsize[] = { 0, 0 };
            linearLayoutItemInfo.getLocationOnScreen(lblayout);
            lbsize[0] = linearLayoutItemInfo.getWidth();
            lbsize[1] = linearLayoutItemInfo.getHeight();
            float eventX = ev.getRawX();
            float eventY = ev.getRawY();
            if (eventX < lblayout[0] || eventX > (lblayout[0] + lbsize[0]) || eventY < lblayout[1] || eventY > (lblayout[1] + lbsize[1])) {
                closeItemInfoView();
            }
        }
        // Always hands back to the parent's decision, so closing the popup does not consume the
        // touch and the view under it still gets it.
        return super.onInterceptTouchEvent(ev);
    }
    @Override
    public String getActionText( ) {
        return null;
    }
}
