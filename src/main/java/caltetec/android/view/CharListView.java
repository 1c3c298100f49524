/*
 * Builds the character-selection screen. The lower part is a scrollable list of server regions,
 * and the expanded region shows its lines as a grid. Above it, a four-slot carousel draws the
 * player's characters on an ellipse. Construction loads bitmaps, reads region names and adds fixed
 * views placed on a 320-unit-wide layout scaled by SCREEN_WIDTH/320; drawLayout then paints the
 * carousel each frame while logic eases its rotation offset toward zero. Picking a line writes
 * Common.serverID and the server address and saves settings, and confirming with a selected
 * character either enters the game or posts a zone menu through MainView.addHandler. The handlers
 * share unfoldIndex, selectLine, lineList and MainView.charListIndex.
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
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.alteto.quick.MainActivity;
import com.lantenor.empire.utility.RClassReader;

import java.util.Enumeration;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.ServerInfo;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class CharListView extends MMO2LayOut {
	
	/**
	 * Settled carousel rotation in degrees. A right step adds 90 and a left step subtracts 90,
	 * wrapping negatives into 0..359. Starting from zero with charListIndex 0, after k right steps
	 * slot j sits at 90*j + 90*k, so the slot at angle 0 is the one charListIndex names.
	 */
	int arcDegree ;//初始角度
	/**
	 * Rotation still to be animated. It is always changed opposite to arcDegree, so the drawn
	 * angle arcDegree + arcDegreeChange first stays where it was; logic then shrinks it to zero.
	 */
	int arcDegreeChange ;
	
	private AbsoluteLayout.LayoutParams params = null;
	Bitmap background = null;
	Bitmap roleBottomImg = null,roleShadowImg = null,roleShadowImg1 = null,nullRole = null,arrowhead = null;
	Bitmap leftImgBase = null,rightImgBase = null,deleteImgBase = null,okImgBase = null;
	Bitmap leftImgPointer = null,rightImgPointer = null,deleteImgPointer = null,okImgPointer = null;
	Bitmap leftBtn = null,rightBtn = null,deleteBtn = null,okBtn = null;
	
	Context context = null;
	
	Button_MMO2 btnBack,btnRefresh,isfoldButton,btnHelp;
	ScrollView serverListView;
	
	public static final int LEFT_BUTTON = 5;//左按键
	public static final int RIGHT_BUTTON = 6;//右按键
	public static final int DELETE_ROLE = 7;//删除角色
	public static final int IN_GAME = 8;//角色区域按钮
	public static final int CREATE_ROLE = 9;//创建角色按钮
	public static final int HELP_BUTTON = 10;//帮助按钮
   
	/**
	 * Action code reported by the refresh button.
	 */
	public static final int RENEWED_SEND = 4;
	
	
	/**
	 * Positions in this class are values on a 320-unit-wide layout scaled by SCREEN_WIDTH/320,
	 * vertical ones included: on a 480-pixel-wide screen Y = 480*283/320 = 424. As static finals
	 * these capture SCREEN_WIDTH when the class is first initialized, so it must be set before
	 * then.
	 */
	public static final int X = ViewDraw.SCREEN_WIDTH*3/320;
	public static final int Y = ViewDraw.SCREEN_WIDTH*283/320;
	public static final int WIDTH = ViewDraw.SCREEN_WIDTH*314/320;
	
	/**
	 * Height of one folded region row in 320-unit layout space; initServerList scales it when
	 * placing views.
	 */
	public static final int ROW_HEIGH_FOLD = 38; //折叠状态
	/**
	 * Extra height taken by the expanded region's line grid, rows * ROW_LINE_HEIGHT + 5 from
	 * unfoldLine, and 0 when nothing is expanded.
	 */
	public int unfold_Add_heigh;
	public static final int LINE_STARTX = ViewDraw.SCREEN_WIDTH*10/320; //区服选择线起点x坐标
	public static final int LINE_COL_NUM = 3; //每行个数
	/**
	 * On the 320-unit layout this is (314 - 20) / 3 = 98 units per column.
	 */
	public static final int LINE_COL_WIDTH = (WIDTH-LINE_STARTX*2)/LINE_COL_NUM; //列宽
	public static final int ROW_LINE_HEIGHT = 45; //行高
	/**
	 * Set by unfoldLine and read by initLine, so unfoldLine must run for the same region first.
	 */
	int lineNum; //具体线数目
	int lineRowNum; //几行
	StateListDrawable buttonbg;//立体效果按钮背景图片
	
	int severNum; //总服数
	ImageView lineIgv[]; //区服选择线 条带的图片
	/**
	 * Indexed as lineList[regionIndex][lineIndex]; only regions passed to setLineList get a row,
	 * the others stay null.
	 */
	ServerInfo[][] lineList; //区服选择线列表 二维
	String[] serverList;

	int pieArcDegree = 90 ; //饼圆分布弧度

	/**
	 * Base angles of the four carousel slots; slot i draws element i of MainView.playerCharaList.
	 */
	int[] roundsArcDegree ={ 0, 90, 180, 270,};
	
	/**
	 * Ellipse radii and centre of the carousel, in 320-unit layout space.
	 */
	int roundX = 110;
	int roundY = 38;
	
	
	int roundCenterX = 110 + 51;
	int roundCenterY = 38 + 130;
	Paint textPaint = new Paint();
	
	
	BorderTextView listTextView,lineTextView;
	
	ImageView selectLineIgv;
	/**
	 * Index into serverList of the expanded region, or -1 when every region is folded.
	 */
	public int unfoldIndex = -1;
	/**
	 * Selected line as a 1-based number equal to the line button id, so lineList is read at
	 * selectLine - 1.
	 */
	public int selectLine = -1;
	
	/**
	 * While false, drawLayout shows only the choose-a-server prompt, with no carousel or action
	 * buttons.
	 */
	boolean ShowCharList= false;
	
	Paint mPaint;
	
	public GameSprite equipPlayerSprite;


	/**
	 * Order matters here: initBitmap loads what drawLayout paints, init fills serverList and
	 * severNum before initServerList builds rows, and Common.makeSinTable runs before the first
	 * drawLayout uses Common.sin.
	 */
	public CharListView(Context _context, short _flag) {
		super(_context, _flag);
		context = _context;
		initBitmap();
		init();
		setBackgroundColor(Color.TRANSPARENT);
		ImageView bar = new ImageView(context);
		bar.setBackgroundResource(RClassReader.drawable.bg_bar);
		// Top bar, 314 by 48 units, inset 3 units to line up with X and WIDTH.
		addView(bar, params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*314/320, ViewDraw.SCREEN_WIDTH*48/320, ViewDraw.SCREEN_WIDTH*3/320, 0));
		
		System.out.println("--创建角色页面--");	
		
		ImageView dBar = new ImageView(context);
		dBar.setBackgroundResource(RClassReader.drawable.bg_i_bar);
		addView(dBar, params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*314/320,ViewDraw.SCREEN_WIDTH*28/320, ViewDraw.SCREEN_WIDTH*3/320, ViewDraw.SCREEN_WIDTH*48/320));
		
		ImageView dBar1 = new ImageView(context);
		dBar1.setBackgroundResource(RClassReader.drawable.bg_i_bar);
		addView(dBar1, params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*314/320,ViewDraw.SCREEN_WIDTH*28/320, ViewDraw.SCREEN_WIDTH*3/320, ViewDraw.SCREEN_WIDTH*255/320));
		
		
		ImageView bgTmp = new ImageView(context);
		bgTmp.setBackgroundResource(RClassReader.drawable.bg_2_2);
		addView(bgTmp, params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT - Y, 0, Y));
		
		//返回按钮
		btnBack = new Button_MMO2(context);
		// The pressed entry is added before the enabled one because a StateListDrawable uses the
		// first matching state set, and ENABLED_STATE_SET also matches a pressed button.
		buttonbg = new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET,getResources().getDrawable(RClassReader.drawable.but_8_2));
		buttonbg.addState(View.ENABLED_STATE_SET,getResources().getDrawable(RClassReader.drawable.but_8_1));
		btnBack.setBackgroundDrawable(buttonbg);
		btnBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				notifyLayoutAction(1);
			}
		});
		
		
		//标题
		textPaint.setTextSize(Common.PAINT_TEXT_SIZE_20);
		// Measured at the size the title view uses, so subtracting half the width centres the
		// title on screen.
		int titleWidth = ViewDraw.getTextWidth(Common.getText(RClassReader.string.CHAR_TITLE),textPaint);
		ViewDraw.getTextHeight(Common.getText(RClassReader.string.CHAR_TITLE),textPaint);
		
		BorderTextView titleTextView = new BorderTextView(context, 4,0,0xFFFFFF);
		titleTextView.setText(Common.getText(RClassReader.string.CHAR_TITLE));
		titleTextView.setTextSize(Common.PAINT_TEXT_SIZE_20);
		addView(titleTextView, params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - titleWidth/2, ViewDraw.SCREEN_WIDTH*13/320));
		
		
		//服务器列表标题
		textPaint.setTextSize(Common.PAINT_TEXT_SIZE_15);
		int listTextWidth = ViewDraw.getTextWidth(AndroidText.TEXT_SERVER_LIST,textPaint);
		ViewDraw.getTextHeight(AndroidText.TEXT_SERVER_LIST,textPaint);
		
		listTextView = new BorderTextView(context, 3 , 0, 0xFFFFFF);
		listTextView.setText(AndroidText.TEXT_SERVER_LIST);
		listTextView.setTextSize(Common.PAINT_TEXT_SIZE_15);
		addView(listTextView, params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - listTextWidth/2, ViewDraw.SCREEN_WIDTH*258/320));
		
		
		//刷新按钮
		btnRefresh = new Button_MMO2(context);
		buttonbg = new StateListDrawable();
		buttonbg.addState(View.PRESSED_ENABLED_STATE_SET,getResources().getDrawable(RClassReader.drawable.refresh_1_2));
		buttonbg.addState(View.ENABLED_STATE_SET,getResources().getDrawable(RClassReader.drawable.refresh_1_1));
		btnRefresh.setBackgroundDrawable(buttonbg);
		btnRefresh.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				notifyLayoutAction(RENEWED_SEND);
			}
		});
		
		
		addView(btnBack, params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*44/320, ViewDraw.SCREEN_WIDTH*44/320, 0, ViewDraw.SCREEN_WIDTH*3/320));
		addView(btnRefresh, params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*27/320, ViewDraw.SCREEN_WIDTH*30/320, ViewDraw.SCREEN_WIDTH*290/320, ViewDraw.SCREEN_WIDTH*253/320));
		
		Common.makeSinTable();
		
		serverListView = new ScrollView(context);
		serverListView.setHorizontalScrollBarEnabled(false);
		serverListView.setVerticalScrollBarEnabled(false);
		
		// In server mode 1 after a region login, that region's lines are loaded and the character
		// list is switched on before initServerList, so the list is built with the region already
		// expanded.
		if(MainView.serverType == 1){
			if(MainView.isRegionLogin){
				responseLineInfoBack();
				setShowRole(true);
			}
			
		}
		
		initServerList();
		
		addView(serverListView, params = new AbsoluteLayout.LayoutParams(WIDTH, ViewDraw.SCREEN_HEIGHT - Y, X, Y));

		
		selectLineIgv = new ImageView(context);
		addView(selectLineIgv, params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*50/320, ViewDraw.SCREEN_WIDTH*50/320, ViewDraw.SCREEN_WIDTH*10/320, ViewDraw.SCREEN_WIDTH*37/320));
		// The header shows the expanded region's name followed by the selected line's name, plus a
		// load icon. It stays empty unless the character list is shown and a region is expanded.
		StringBuffer serverLineInfo = new StringBuffer();
		if(ShowCharList && unfoldIndex != -1){
			String serverNameString = getServerListName(unfoldIndex,false);
			serverLineInfo.append(serverNameString);
			// Converts the 1-based selectLine to an array index. Every bound is checked because
			// selectLine comes from Common.serverList and need not fit this region's array.
			final int tempSelectLine = selectLine - 1;
			if(lineList != null && unfoldIndex >= 0 && unfoldIndex <= lineList.length - 1
					&& lineList[unfoldIndex] != null
					&& tempSelectLine >= 0 && tempSelectLine <= lineList[unfoldIndex].length - 1
					&& lineList[unfoldIndex][tempSelectLine] != null){
			serverLineInfo.append(lineList[unfoldIndex][tempSelectLine].getStreamLine());
			
			byte serverMode = lineList[unfoldIndex][tempSelectLine].serverLoad;
			// Load thresholds shared with initLine: below 30 picks l_1, below 100 picks l_2,
			// anything else l_3; for example, serverLoad 45 gives l_2.
			if(serverMode < 30){
				selectLineIgv.setImageResource(RClassReader.drawable.l_1);  //良
			} else if(serverMode < 100){
				selectLineIgv.setImageResource(RClassReader.drawable.l_2); //中
			} else{
				selectLineIgv.setImageResource(RClassReader.drawable.l_3); //差
			}
			}
		}
		lineTextView = new BorderTextView(context, 4, 0, 0xFFFFFF);
		lineTextView.setText(serverLineInfo.toString());
		lineTextView.setTextSize(Common.PAINT_TEXT_SIZE_14);
		addView(lineTextView, params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*50/320, ViewDraw.SCREEN_WIDTH*53/320));
		

		//确认按钮图标
		ImageView startGame = new ImageView(context);
		startGame.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				
				// With no character in the selected slot, the confirm icon asks to create one
				// instead of entering the game.
				if (getSelectModel() == null){
					notifyLayoutAction(CREATE_ROLE);

				}else{
					
					// Each guard returns silently, so a press without a valid expanded region and
					// selected line does nothing.
					if(lineList == null)return;
					if (unfoldIndex < 0|| unfoldIndex > lineList.length - 1) return;
					if(lineList[unfoldIndex] == null)return;
					if (selectLine < 1|| selectLine > lineList[unfoldIndex].length) return;
					if(lineList[unfoldIndex][selectLine-1] == null) return;
					Common.serverID = lineList[unfoldIndex][selectLine-1].serverID;
					
					ServerInfo serverInfo = Common.getServerInfoByID(Common.serverID);
					
					if (serverInfo == null){
						MainView.alertLayer(Common.getText(RClassReader.string.ERROR), Common.getText(RClassReader.string.ERROR) + ":" + Common.serverID, false);
						return;
					}

					// connMode 1 selects the TCP address and any other value the HTTP address;
					// only the chosen field is overwritten.
					if (Common.connMode == 1)
						MainView.TCP_SERVER = serverInfo.tcpUrl;
					else
						MainView.HTTP_SERVER = serverInfo.httpUrl;
					
					if(!World.isSpannedArena){
						Common.saveSystem();
					}
					Common.saveShareUserInfo();
					if (World.zoneList == null)return;
					
					// The two vectors grow in step. Entry 0 is the login command paired with an
					// empty zone id, and each further zone adds one label and its id, so both end
					// with equal size and objateAreaList can be sized from cmdstemp.
					Vector cmdstemp = new Vector();//命令列表：开始游戏、切换到其他分区
					Vector zoneIDs = new Vector();

					int changeServerNum =0;

					cmdstemp.addElement(Common.getText(RClassReader.string.LOGIN));
					zoneIDs.addElement("");

					for (Enumeration e = World.zoneList.keys(); e.hasMoreElements();) {
						String id = (String) e.nextElement();
						// Null keys and the last-used zone are skipped, so a zone list holding
						// only that zone leaves changeServerNum at 0.
						if (id == null|| id.equals(World.lastZoneKey))
							continue;
						String name = (String) World.zoneList.get(id);
						cmdstemp.addElement(AndroidText.TEXT_CHANGE_TO + Common.htmlColorString(name, 0xFF) + AndroidText.TEXT_LIST_OF_ROLES);
						zoneIDs.addElement(id);
						changeServerNum++;
					}
					
					// With no other zone to offer, the game is entered directly without a menu.
					if(changeServerNum==0){
						notifyLayoutAction(IN_GAME);
						return;
					}
					
					String[] cmds = new String[cmdstemp.size()];
					cmdstemp.copyInto(cmds);
					
					String[] objateAreaList = new String[cmdstemp.size()];
					zoneIDs.copyInto(objateAreaList);
					
					TableView tableView = TableView.createTable(context, (short) 238, cmds, true, AndroidText.TEXT_ROIN, null);
					if (tableView != null) {
						tableView.setListener((MainActivity.mainView));
						tableView.setObjList(objateAreaList);
						tableView.setObj(getSelectModel());
						// The table is handed to the UI through MainView.addHandler with message
						// code 50 instead of being added to this layout.
						Message msg = MainView.addHandler.obtainMessage(50, tableView);
						MainView.addHandler.sendMessage(msg);
					}	
				}
			}});
		addView(startGame, params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*55/320, ViewDraw.SCREEN_WIDTH*55/320,ViewDraw.SCREEN_WIDTH/2-ViewDraw.SCREEN_WIDTH*25/320, ViewDraw.SCREEN_HALF_HEIGHT/2+ViewDraw.SCREEN_WIDTH*25/320));
				
		ImageView lightningArrowhead = new ImageView(context);
		lightningArrowhead.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				arcDegreeChange -= pieArcDegree;
				arcDegree += pieArcDegree;
				MainView.charListIndex--;
				if(MainView.charListIndex<0)MainView.charListIndex = 3;
				rightBtn = rightImgBase;
				arcDegreeChange -= pieArcDegree;
				arcDegree += pieArcDegree;
				MainView.charListIndex--;
				if(MainView.charListIndex<0)MainView.charListIndex = 3;
				rightBtn = rightImgBase;
			}});
		addView(lightningArrowhead, params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*55/320, ViewDraw.SCREEN_WIDTH*55/320, ViewDraw.SCREEN_WIDTH/2-ViewDraw.SCREEN_WIDTH*25/320, ViewDraw.SCREEN_WIDTH*80/320));
		ImageView iconArrowhead = new ImageView(context);
		iconArrowhead.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// Same step as a RIGHT_BUTTON release: arcDegree moves 90 forward while
				// arcDegreeChange moves 90 back, so the picture first stays still and then turns;
				// charListIndex wraps from 0 to 3.
				arcDegreeChange -= pieArcDegree;
				arcDegree += pieArcDegree;
				MainView.charListIndex--;
				if(MainView.charListIndex<0)MainView.charListIndex = 3;
				rightBtn = rightImgBase;
			}
		});
		addView(iconArrowhead, params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*55/320, ViewDraw.SCREEN_WIDTH*55/320, ViewDraw.SCREEN_WIDTH*25/320, ViewDraw.SCREEN_HALF_HEIGHT/2-ViewDraw.SCREEN_WIDTH*10/320));
	
		ImageView lightningArrowhead1 = new ImageView(context);
		lightningArrowhead1.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// Same step as a LEFT_BUTTON release. arcDegree is wrapped into range, so 0 - 90 =
				// -90 becomes 270, and charListIndex wraps from 3 to 0.
				arcDegreeChange+=pieArcDegree;
				arcDegree-=pieArcDegree;
				arcDegree = arcDegree<0?360+arcDegree:arcDegree;
				MainView.charListIndex++;
				if(MainView.charListIndex>=4)MainView.charListIndex = 0;
				leftBtn = leftImgBase;
			}
		});
		
		addView(lightningArrowhead1, params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*55/320, ViewDraw.SCREEN_WIDTH*55/320, ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*80/320, ViewDraw.SCREEN_HALF_HEIGHT/2-ViewDraw.SCREEN_WIDTH*10/320));
		
	}
	
	/**
	 * Returns serverList[parentIndex], or an empty string when the list is null or the index is
	 * out of range. As a side effect it stores the name in World.serverAreaName and an area id in
	 * World.serverAreaId, which each call overwrites. The id is the text after "(帝国", cut at the
	 * first "~" if one is present, else at "区". For "X(帝国12区)", temps[1] is "12区)" and the id is
	 * "12"; for "X(帝国3~5区)" it is "3". Names without the marker set the id to an empty string.
	 */
	public String getServerListName(int parentIndex,boolean nameOverPeed) {
		if (serverList == null )
		  return "";
		if (parentIndex >= 0 && parentIndex < serverList.length) {
			String name = serverList[parentIndex];

			World.serverAreaName = name;
			String[] temps= name.split("\\(帝国");
			if(temps.length>1){
				if(temps[1].contains("~")){
					temps= temps[1].split("~");
				}else{
					temps= temps[1].split("区");
				}
				World.serverAreaId = temps[0];				
			}else{
				World.serverAreaId = "";
			}
			
			
			return name;
		}

		return "";
	}
	
	
	/**
	 * Finds Common.serverID in Common.serverList and returns its position plus one, matching
	 * selectLine's 1-based numbering. If ids repeat, the last match wins. When nothing matches,
	 * index stays 0 and the result is 1; a null list gives -1.
	 */
	public int getLineIndexByserverID(){
		if(Common.serverList == null)
			return -1;
		
		int index = 0;
		for(int i=0; i<Common.serverList.length; i++){
			if(Common.serverList[i].serverID == Common.serverID){
				index = i;
			}
		}
		
		return index+1;
	}
	
	/**
	 * Decodes every bitmap drawLayout paints and starts the four action buttons on their base
	 * image; handlePointerKey swaps in the Pointer image on press and restores the base image on
	 * release.
	 */
	public void initBitmap(){
		background = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.bg_2_1);//背景
		roleBottomImg = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.select_6_3);//人下方图片
		roleShadowImg = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.select_6_2);//暗色下方图片
		roleShadowImg1 = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.select_6_1);
		nullRole = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.creat_1);//类似墓碑的图
		arrowhead = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.icon_4);//箭头
		
		leftImgBase = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.but_left_1);
		rightImgBase = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.but_right_1);
		deleteImgBase = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.but_del_0_1);
		okImgBase = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.ok_2_1);
		
		leftImgPointer = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.but_left_2);
		rightImgPointer = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.but_right_2);
		deleteImgPointer = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.but_del_0_2);
		okImgPointer = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.ok_2_2);
		
		leftBtn = leftImgBase;
		rightBtn = rightImgBase;
		deleteBtn = deleteImgBase;
		okBtn = okImgBase;
		
	}

	
	public void setShowRole(boolean _isShow) {
		ShowCharList = _isShow;
	}

	/**
	 * Returns the character in slot MainView.charListIndex, or null when there is no list or the
	 * slot is empty; with two characters, slots 2 and 3 give null.
	 */
	public Model getSelectModel() {		
		if (MainView.playerCharaList == null)			return null;
		if (MainView.charListIndex >= MainView.playerCharaList.size())			return null;
		return (Model) MainView.playerCharaList.elementAt(MainView.charListIndex);
	}



	/**
	 * Reads region names from Common.REGION_NAME. When that is null it returns at once, leaving
	 * severNum at 0 so initServerList adds no rows. Otherwise it folds every region and takes
	 * selectLine from the current Common.serverID.
	 */
	public void init() {	
		if (Common.REGION_NAME == null)
			return;
		  
		serverList = Common.REGION_NAME;
		severNum = serverList.length;
		unfoldIndex = -1;
		
		selectLine = getLineIndexByserverID();
		
		unfold_Add_heigh = 0;
		mPaint = new Paint(); //初始化画笔
		
	}
 
	/**
	 * Ceiling of lineNum / LINE_COL_NUM: 7 lines give 7/3 = 2 plus a remainder, so 3 rows; 6 lines
	 * give 2 rows and 0 lines give 0.
	 */
	public int getLineRowNum() {
		if (lineNum < 0)
			return 0;
		if (lineNum % LINE_COL_NUM == 0)
			return lineNum / LINE_COL_NUM;
		return lineNum / LINE_COL_NUM + 1;
	}

	//展开方式
	public void unfoldLine(int parentIndex) {
		// Expects lineList[parentIndex] to be filled already, as setLineList does. For 7 lines
		// this gives 3 rows and an extra height of 3 * 45 + 5 = 140 units.
		if (parentIndex < 0|| parentIndex >= severNum)
			return;
		lineNum = lineList[parentIndex].length;
		lineRowNum = getLineRowNum();
		unfold_Add_heigh = lineRowNum * ROW_LINE_HEIGHT + 5;
	}
	
	/**
	 * Rebuilds the region list from scratch. The expanded region moves to y 0 with its line grid
	 * directly under it at ROW_HEIGH_FOLD. The other regions keep their order, starting below the
	 * grid at unfold_Add_heigh + 38. For example, with three regions, region 1 expanded and
	 * unfold_Add_heigh 50, region 0 lands at 88, region 1 at 0 and region 2 at 126.
	 */
	public void initServerList() {
		if (serverListView.getChildCount() >0) {
			serverListView.removeAllViews();
		}
		AbsoluteLayout ss = new AbsoluteLayout(context);
		
		int top=0 ;
		if (unfoldIndex >-1) {
			top = unfold_Add_heigh + ROW_HEIGH_FOLD;
		}
		for (int i = 0; i < severNum; i++) {
			ImageView igv = new ImageView(context);
			Button_MMO2 serverButton = new Button_MMO2(context);
			serverButton.setId(i);
			serverButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Common.play(1, 0);
					
					Button_MMO2 serverButton = (Button_MMO2)v;
					// A second click on the expanded region folds it, hides the character list and
					// reports action 2; a click on any other region only records its index and
					// reports action 3.
					if (unfoldIndex == serverButton.getId()) {
						unfoldIndex= -1;
						unfold_Add_heigh = 0;
						ShowCharList= false;
						notifyLayoutAction(2);
					} else {
						unfoldIndex= serverButton.getId();
						notifyLayoutAction(3);
					}   
				}
			});
			String showName = getServerListName(i,false);
			serverButton.addViewText(ViewDraw.SCREEN_WIDTH*30/320,ViewDraw.SCREEN_WIDTH*25/320, showName,1,3,0xFFFFFF,Color.TRANSPARENT,ViewDraw.SCREEN_WIDTH*16/320,true);
			int nextTop;
			if (unfoldIndex == i) {
				igv.setImageResource(RClassReader.drawable.hide_1);
				serverButton.setBackgroundResource(RClassReader.drawable.list_1_2);
				// initLine relies on lineNum and lineRowNum from the last unfoldLine call, so they
				// must belong to this region.
				initLine(ss, ROW_HEIGH_FOLD);
				//展开的服放在最上方，其线路紧随其后
				nextTop = top;
				// top is zeroed only to place this button; nextTop carries the running position on
				// to the following rows.
				top = 0;
			} else {
				igv.setImageResource(RClassReader.drawable.show_1);
				serverButton.setBackgroundResource(RClassReader.drawable.list_1_1);
				nextTop = top + ROW_HEIGH_FOLD;
			}
			
			ss.addView(serverButton, params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*320/320, ViewDraw.SCREEN_WIDTH*37/320, 0, ViewDraw.SCREEN_WIDTH*top/320));
			// The expand icon sits 8 units below its button's top edge.
			top+=8;
			ss.addView(igv, params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*17/320, ViewDraw.SCREEN_WIDTH*17/320, WIDTH - ViewDraw.SCREEN_WIDTH*27/320, top*ViewDraw.SCREEN_WIDTH/320));
			top = nextTop;
		}
		serverListView.addView(ss);
	}
	
	/**
	 * With the character list hidden, this shortens the server list by 60 units and adds a
	 * download hint button at the bottom right of _container. Any earlier button is removed from
	 * _container first, so repeated calls keep only one. With the list shown, the server list gets
	 * its full height back.
	 */
	public void addDownloadEmpireViewForCN(AbsoluteLayout _container) {
		if(_container == null)
			return;
		
		if(!ShowCharList){
			if(isfoldButton!=null){
				_container.removeView(isfoldButton);
			}
			isfoldButton = new Button_MMO2(context);
			isfoldButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Common.play(1, 0);
					// The dialog is posted through MainView.addHandler with message code 27.
					MessageView msg = MessageView.getDialogMessage(context, (short) 552, AndroidText.TEXT_PLEASE_CHOICE, AndroidText.TEXT_DOWNLOAD_EMPIRE_FOR_CN, Common.getText(RClassReader.string.CMD_OK), true, true);
					if (msg != null) {
						msg.setListener((MainActivity.mainView));
						Message msgTemp = MainView.addHandler.obtainMessage(27, msg);
						MainView.addHandler.sendMessage(msgTemp);
					}
				}
			});
			isfoldButton.addViewText(ViewDraw.SCREEN_WIDTH*10/320,ViewDraw.SCREEN_WIDTH*25/320, AndroidText.TEXT_NO_SERVERLIST,1,3,0xFFFFFF,Color.TRANSPARENT,ViewDraw.SCREEN_WIDTH*12/320,false);
			isfoldButton.setBackgroundResource(RClassReader.drawable.nine_hint_download);
			
			params = new AbsoluteLayout.LayoutParams(WIDTH, ViewDraw.SCREEN_HEIGHT - Y-ViewDraw.SCREEN_WIDTH*60/320, X, Y);
			if(serverListView!=null){
				serverListView.setLayoutParams(params);
			}
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*215/320, ViewDraw.SCREEN_WIDTH*60/320, ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*215/320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH*60/320);
			_container.addView(isfoldButton, params);
		}else{
			
			if(isfoldButton!=null){
				removeView(isfoldButton);
			}
			
			params = new AbsoluteLayout.LayoutParams(WIDTH, ViewDraw.SCREEN_HEIGHT - Y, X, Y);
			if(serverListView!=null){
				serverListView.setLayoutParams(params);
			}
			
		}
		
	}

	/**
	 * Lays out the expanded region's lines in rows of LINE_COL_NUM. Each line gets a selectable
	 * background, a load icon and its name, and from the second column on a connector image to its
	 * left. Button ids are 1-based (currentIndex), while realIndex indexes lineIgv and lineList
	 * from 0. Offsets are in 320-unit space: row 1 below parentTop 38 starts at 38 + 45 + 6 = 89.
	 */
	public void initLine(AbsoluteLayout ss, int parentTop) {
		int realIndex = 0;
		int currentIndex = 1;
		lineIgv = new ImageView[lineNum];
		for (int tempNum = 0; tempNum < lineRowNum; tempNum++) {
			for (int i = 0; i < LINE_COL_NUM; i++) {
				final int currentIndex2 = currentIndex;
				if (currentIndex2 > lineNum)     break;
				final int lineStartX=LINE_STARTX+LINE_COL_WIDTH*i;
				final int lineStartY = parentTop + tempNum * ROW_LINE_HEIGHT+6;
				lineIgv[realIndex] = new ImageView(context);
				StateListDrawable lineBg = new StateListDrawable();
				lineBg.addState(View.SELECTED_STATE_SET, getResources().getDrawable(RClassReader.drawable.select_1));
				lineBg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.select_2));					
				lineIgv[realIndex].setBackgroundDrawable(lineBg);
				lineIgv[realIndex].setId(currentIndex2);
				// Makes this line current. It stores the line's serverID and address and saves
				// settings as the confirm action does, then refreshes the header text and load
				// icon and leaves only this button selected.
				lineIgv[realIndex].setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						Common.play(1, 0);
						
						selectLine = v.getId();
						
						if(lineList == null)return;
						if (unfoldIndex < 0|| unfoldIndex >= lineList.length) return;
						if(lineList[unfoldIndex] == null) return;
						if (selectLine - 1< 0|| selectLine - 1>= lineList[unfoldIndex].length) return;

						Common.serverID = lineList[unfoldIndex][selectLine - 1].serverID;
						ServerInfo serverInfo = Common.getServerInfoByID(Common.serverID);
						if (serverInfo == null){
							MainView.alertLayer(Common.getText(RClassReader.string.ERROR), Common.getText(RClassReader.string.ERROR) + ":" + Common.serverID, false);
							return;
						}

						if (Common.connMode == 1)
							MainView.TCP_SERVER = serverInfo.tcpUrl;
						else
							MainView.HTTP_SERVER = serverInfo.httpUrl;

						if(!World.isSpannedArena){
							Common.saveSystem();
						}
						Common.saveShareUserInfo();

						final int tempSelectLine = selectLine - 1;
						StringBuffer serverLineInfo = new StringBuffer();
						serverLineInfo.append(getServerListName(unfoldIndex,false));
						serverLineInfo.append(lineList[unfoldIndex][tempSelectLine].getStreamLine());
						lineTextView.setText(serverLineInfo.toString());
						lineTextView.invalidate();
						
						
						byte serverMode = lineList[unfoldIndex][tempSelectLine].serverLoad;
						if(serverMode < 30){
							selectLineIgv.setImageResource(RClassReader.drawable.l_1);  //绿
						} else if(serverMode < 100){
							selectLineIgv.setImageResource(RClassReader.drawable.l_2); //黄
						} else{
							selectLineIgv.setImageResource(RClassReader.drawable.l_3); //红
						}
						
						// setOnlySelect takes the 0-based index, hence selectLine - 1.
						Common.setOnlySelect(tempSelectLine, lineIgv);		
						
					}});
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*104/320, ViewDraw.SCREEN_WIDTH*37/320, lineStartX, ViewDraw.SCREEN_WIDTH*lineStartY/320);
				ss.addView(lineIgv[realIndex], params);

				ImageView selectlineIgv2 = new ImageView(context);
				// These guards return from initLine as a whole, so the remaining lines and the
				// final highlight are skipped when lineList does not cover this region.
				if (lineList == null)return;
				if (unfoldIndex < 0|| unfoldIndex >= lineList.length) return;
				if (realIndex < 0|| realIndex >= lineList[unfoldIndex].length) return;
				
				if(lineList[unfoldIndex][realIndex].serverLoad < 30){
					selectlineIgv2.setBackgroundResource(RClassReader.drawable.l_1); //绿
				} else if(lineList[unfoldIndex][realIndex].serverLoad < 100){
					selectlineIgv2.setBackgroundResource(RClassReader.drawable.l_2); //黄
				} else{
					selectlineIgv2.setBackgroundResource(RClassReader.drawable.l_3); //红
				}
				
				ss.addView(selectlineIgv2, params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*50/320, ViewDraw.SCREEN_WIDTH*50/320, lineStartX, ViewDraw.SCREEN_WIDTH*(lineStartY-8)/320));
				
				BorderTextView dialogTextView = new BorderTextView(context, 2, 0xFFFFFF,0x1F0647);
				dialogTextView.setTextSize(Common.PAINT_TEXT_SIZE_15);
				dialogTextView.setText(lineList[unfoldIndex][realIndex].getStreamLine());
				ss.addView(dialogTextView, params= new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*50/320, ViewDraw.SCREEN_WIDTH*50/320,lineStartX+ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*(lineStartY+10)/320));
				
				
				//区服连接线
				if(i!=0){
					ImageView ropeImageView = new ImageView(context);
					ropeImageView.setImageResource(RClassReader.drawable.rope_2);
					ss.addView(ropeImageView, params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*24/320, ViewDraw.SCREEN_WIDTH*27/320, lineStartX-ViewDraw.SCREEN_WIDTH*8/320, ViewDraw.SCREEN_WIDTH*(lineStartY+4)/320));
				}
				
				currentIndex++;
				realIndex++;
			}
		}
		
		// Highlights the line named by selectLine once every button exists; selectLine 1 selects
		// lineIgv[0].
		Common.setOnlySelect(selectLine-1, lineIgv);	
	
	}
	
	/**
	 * Refreshes selectLine from Common.serverID, then expands the region named Common.regionName
	 * with Common.serverList as its lines. An unknown name changes nothing, and the region named
	 * 跨服PK战 is placed at index 0.
	 */
	public void responseLineInfoBack(){
		
		byte index = Common.getRegionIndexByName(Common.REGION_NAME, Common.regionName);
		if(index == -1)
			return;
		
		if(Common.regionName.equals("跨服PK战"))
			index = 0;

		selectLine = getLineIndexByserverID();

		setLineList(index,Common.serverList);
	}
	
	/**
	 * Stores one region's lines and makes that region the expanded one. Null or empty input is
	 * ignored. lineList is created with severNum rows on first use, before the index check, and an
	 * index outside 0..severNum-1 is then ignored.
	 */
	public void setLineList(int regionIndex,ServerInfo[] tempLineList){
		if (tempLineList == null || tempLineList.length <= 0)
			 return;
		
		 if(lineList == null)
			 lineList = new ServerInfo[severNum][];

		 if (regionIndex < 0 || regionIndex >= severNum)
			 return;
		 
		 lineList[regionIndex] = tempLineList;
		 
		 unfoldIndex = regionIndex;
		 unfoldLine(regionIndex);
	}
	

	
	@Override
	public void clean() {
		serverListView =null;
		btnBack =null;
		btnHelp =null;
		btnRefresh =null;
		buttonbg =null;
		background =null;
		roleBottomImg =null;
		roleShadowImg =null;
		roleShadowImg1 =null;
		nullRole =null;
		arrowhead =null;
		leftImgBase =null;
		rightImgBase =null;
		deleteImgBase =null;
		okImgBase =null;
		leftImgPointer =null;
		rightImgPointer =null;
		deleteImgPointer =null;
		okImgPointer =null;
		leftBtn =null;
		rightBtn =null;
		deleteBtn =null;
		okBtn =null;
		
		textPaint = null;
	}

	/**
	 * Paints the background band, then either the choose-server prompt or the carousel with the
	 * selected character's details, the arrows, and the delete and confirm buttons. Each drawn
	 * button registers its hit area through addPointerData every frame, and handlePointerKey looks
	 * those areas up and clears them on release.
	 */
	@Override
	public void drawLayout(Canvas canvas, int dx, int dy, Paint paint) {
		if(background!=null)
			canvas.drawBitmap(background, null, new Rect(0, 0+ViewDraw.SCREEN_WIDTH*76/320, ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH*255/320), null);
		if(!ShowCharList){
			// Centres the 31-unit-wide arrow: on a 320 width, imgLeftX is (320 - 31) / 2 = 144.
			int imgLeftX = (ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*31/320)/2;
			canvas.drawBitmap(arrowhead, null, new Rect(imgLeftX,  ViewDraw.SCREEN_WIDTH*190/320,ViewDraw.SCREEN_WIDTH*31/320+imgLeftX ,ViewDraw.SCREEN_WIDTH*225/320), null);
			paint.setTextSize(Common.PAINT_TEXT_SIZE_20);
			
			Paint pt = new Paint();
			pt.setTextSize(Common.PAINT_TEXT_SIZE_20);
			int textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_CHAR_LIST_SELECTSERVER, pt);
			ViewDraw.drawBorderString(canvas, 0, 0xFFFFFF, AndroidText.TEXT_CHAR_LIST_SELECTSERVER, (ViewDraw.SCREEN_WIDTH-textWidth)/2, ViewDraw.SCREEN_WIDTH*150/320, paint,4);
			
			return;
		}
		
		
		int centerPiex=0,centerPiey=0;
		int x=0,y=0;	
		Model selectChar = null;
		
		// Drawn angle: the settled rotation plus the part not yet animated away.
		int speedDeGree = arcDegree + arcDegreeChange;
		
		for (int i = 0;i<roundsArcDegree.length;i++){
			 
			// Java's % keeps the sign of the dividend, so -90 % 360 is -90, and the next line
			// turns it into 270.
			int tempAngle =(roundsArcDegree[i]+speedDeGree)%360;
			
			tempAngle = tempAngle<0?360+tempAngle:tempAngle;
			//角色沿椭圆分布，正弦表结果需右移10位
			x = (roundCenterX + (Common.sin(tempAngle)*roundX>>10))*ViewDraw.SCREEN_WIDTH/320;
			// The result is scaled from 320-unit space to pixels after the ellipse offset is added
			// to the centre.
			y = (roundCenterY + (Common.cos(tempAngle)*roundY>>10))*ViewDraw.SCREEN_WIDTH/320;
			Model tempChar = null;
			
			if(MainView.playerCharaList != null && i < MainView.playerCharaList.size())
				tempChar =  (Model) MainView.playerCharaList.elementAt(i);
			
			// Exactly 0 degrees gets the front base image, 135 to 225 degrees the back image, and
			// every other angle the side shadow.
			Bitmap _bitmap = tempAngle==0?roleBottomImg:(tempAngle>=135&&tempAngle<=225)?roleShadowImg1:roleShadowImg;
			canvas.drawBitmap(_bitmap, x-_bitmap.getWidth()/2, y-_bitmap.getHeight()/2, null);
			
			if (tempChar == null) {
				canvas.drawBitmap(nullRole, x-nullRole.getWidth()/2, y-nullRole.getHeight(), null);
				
			}else{
				if(tempChar.playerSprite != null){
					tempChar.playerSprite.action();
					tempChar.playerSprite.draw(canvas, x / ViewDraw.WIDTH_RATIO, y / ViewDraw.WIDTH_RATIO, paint);
				}
				
			}
			if(tempChar!= null){
				// Only a non-empty slot at charListIndex becomes the name anchor; an empty
				// selected slot leaves selectChar null, so no details are drawn.
				if(i==MainView.charListIndex){
					selectChar = tempChar;
					centerPiex = x;
					centerPiey = y;
				}
			}
		}
		
		
		// Details wait until arcDegreeChange reaches 0, so they never follow a slot that is still
		// moving.
		if(selectChar != null && arcDegreeChange == 0){
	
			paint.setTextSize(Common.PAINT_TEXT_SIZE_15);
	
			final String selectName = selectChar.name;
			final int nameWidth= ViewDraw.getTextWidth(selectName, paint);
			
			ViewDraw.drawBorderString(canvas, 0, 0xFFFFFF, selectName, centerPiex-nameWidth/2, (centerPiey + ViewDraw.WIDTH_RATIO*18), paint,2);
			// Drawing the details also records the shown character's name in
			// MainView.loginplayername.
			MainView.loginplayername = selectChar.name;
			
			// A race outside TEXT_MODEL_RACE is shown as "--".
			String _race = selectChar.race>=0&&selectChar.race<Common.TEXT_MODEL_RACE.length?Common.TEXT_MODEL_RACE[selectChar.race]:"--";
			final String raceSuffix = _race+" "+Common.TEXT_MODEL_SEX[selectChar.sex]+" "+Common.getText(Common.TEXT_MODEL_JOB_INDEX_LIST[selectChar.job]);
			
			final int raceSuffixWidth = ViewDraw.getTextWidth(raceSuffix, paint);

			ViewDraw.drawBorderString(canvas, 0, 0xFFFFFF, raceSuffix, centerPiex-raceSuffixWidth/2, (centerPiey-ViewDraw.WIDTH_RATIO*55), paint, 2);
			
			ViewDraw.drawBorderString(canvas, 0, 0xFFFFFF, "Lv" + selectChar.level, centerPiex-roleBottomImg.getWidth()*2/5, (centerPiey-ViewDraw.WIDTH_RATIO*75), paint, 2);
			
		}
		if(leftBtn!=null){
			canvas.drawBitmap(leftBtn, null, new Rect(ViewDraw.SCREEN_WIDTH*20/320,ViewDraw.SCREEN_WIDTH*175/320,ViewDraw.SCREEN_WIDTH*66/320,ViewDraw.SCREEN_WIDTH*217/320), null);
			// Hit areas are given as x, y, width and height: 46 by 42 units, matching the drawn
			// rectangle from 20..66 by 175..217.
			addPointerData(new Integer(LEFT_BUTTON), ViewDraw.SCREEN_WIDTH*20/320,ViewDraw.SCREEN_WIDTH*175/320,ViewDraw.SCREEN_WIDTH*46/320,ViewDraw.SCREEN_WIDTH*42/320);
		}
		if(rightBtn!=null){
			canvas.drawBitmap(rightBtn, null, new Rect(ViewDraw.SCREEN_WIDTH*254/320,ViewDraw.SCREEN_WIDTH*175/320,ViewDraw.SCREEN_WIDTH*300/320,ViewDraw.SCREEN_WIDTH*217/320), null);
			addPointerData(new Integer(RIGHT_BUTTON), ViewDraw.SCREEN_WIDTH*254/320,ViewDraw.SCREEN_WIDTH*175/320,ViewDraw.SCREEN_WIDTH*46/320,ViewDraw.SCREEN_WIDTH*42/320);
		}
		
		// Read again through getSelectModel, so the delete and confirm buttons follow the selected
		// slot even while the rotation is still animating.
		selectChar = getSelectModel();


		paint.setTextSize(Common.PAINT_TEXT_SIZE_14);
		
		// With a character, this shows delete (hidden while World.isSpannedArena is set) and
		// enter-game; without one, it shows create-role, which is hidden in that mode too. The
		// confirm hit area, 148 by 74 units from (170, 201), is larger than its 36 by 34 image.
		if(selectChar != null){
			if(!World.isSpannedArena){
				canvas.drawBitmap(deleteBtn, null, new Rect(ViewDraw.SCREEN_WIDTH*60/320,ViewDraw.SCREEN_WIDTH*223/320,ViewDraw.SCREEN_WIDTH*32/320+ViewDraw.SCREEN_WIDTH*60/320,ViewDraw.SCREEN_WIDTH*254/320), null);
				addPointerData(new Integer(DELETE_ROLE), ViewDraw.SCREEN_WIDTH*60/320,ViewDraw.SCREEN_WIDTH*223/320,ViewDraw.SCREEN_WIDTH*32/320,ViewDraw.SCREEN_WIDTH*31/320);
				ViewDraw.drawBorderString(canvas, 0, 0xF9B207, AndroidText.TEXT_CHAR_LIST_DELEROLE, ViewDraw.SCREEN_WIDTH*97/320,ViewDraw.SCREEN_WIDTH*248/320, paint, 2);
			}
			
			canvas.drawBitmap(okBtn, null, new Rect(ViewDraw.SCREEN_WIDTH*190/320,ViewDraw.SCREEN_WIDTH*221/320,ViewDraw.SCREEN_WIDTH*36/320+ViewDraw.SCREEN_WIDTH*190/320,ViewDraw.SCREEN_WIDTH*255/320), null);
			addPointerData(new Integer(IN_GAME), ViewDraw.SCREEN_WIDTH*170/320,ViewDraw.SCREEN_WIDTH*201/320,ViewDraw.SCREEN_WIDTH*148/320,ViewDraw.SCREEN_WIDTH*74/320);
	        ViewDraw.drawBorderString(canvas, 0, 0xBFDD00,AndroidText.TEXT_CHAR_LIST_INGAME, ViewDraw.SCREEN_WIDTH*226/320, ViewDraw.SCREEN_WIDTH*248/320, paint,2);
		}else{
			if(!World.isSpannedArena){
				canvas.drawBitmap(okBtn, null, new Rect(ViewDraw.SCREEN_WIDTH*190/320,ViewDraw.SCREEN_WIDTH*221/320,ViewDraw.SCREEN_WIDTH*36/320+ViewDraw.SCREEN_WIDTH*190/320,ViewDraw.SCREEN_WIDTH*255/320), null);
				addPointerData(new Integer(CREATE_ROLE), ViewDraw.SCREEN_WIDTH*170/320,ViewDraw.SCREEN_WIDTH*201/320,ViewDraw.SCREEN_WIDTH*148/320,ViewDraw.SCREEN_WIDTH*74/320);
		        ViewDraw.drawBorderString(canvas, 0, 0xBFDD00,AndroidText.TEXT_CHAR_LIST_CREATROLE, ViewDraw.SCREEN_WIDTH*226/320, ViewDraw.SCREEN_WIDTH*248/320, paint,2);
			}
		}
	}

	@Override
	public void handleKey(int keyCode, int keyAction) {};

	/**
	 * Eases the rotation. Each tick removes a sixth of the remaining offset, rounded toward zero,
	 * and snaps to 0 once that step would be 1 or less, that is when |arcDegreeChange| <= 11. From
	 * -90 the offset goes -75, -63, -53, -45 and onward, ending at -11 and then 0.
	 */
	@Override
	public void logic() {
		if(arcDegreeChange!=0){
			int dert =-arcDegreeChange/6;
			if(Math.abs(dert)<=1){
				arcDegreeChange = 0;
			}else{
				arcDegreeChange+=dert;
			}
		}
	}

	@Override
	public String getActionText() {
		return null;
	}

	/**
	 * Ignores action 0 and negative coordinates. Action 1 shows the pressed image of the button
	 * under the pointer, and action 3 performs it. A fling with MainView.flingDir 3 or 4 replaces
	 * the hit key with LEFT_BUTTON or RIGHT_BUTTON, so a swipe turns the carousel wherever it
	 * lands.
	 */
	@Override
	public void handlePointerKey(float x, float y, byte action) {
		if(action==0||x<0||y<0)return;
		Object obj = getPointerDataKey(x, y);
		int key = -1;
		if(obj!=null){
			// Keys were stored as Integer when drawLayout called addPointerData.
			key = (Integer) obj;
		}
		if(MainView.flingDir==3){key = LEFT_BUTTON;}else if(MainView.flingDir==4){key = RIGHT_BUTTON;}
		switch (action) {
			case 1:
				if(key==LEFT_BUTTON){
					leftBtn = leftImgPointer;
				}else if(key==RIGHT_BUTTON){
					rightBtn = rightImgPointer;
				}else if(key==DELETE_ROLE){
					deleteBtn = deleteImgPointer;
				}else if(key==IN_GAME||key ==CREATE_ROLE){
					okBtn = okImgPointer;
				}
				break;
			case 3:
				if(key==LEFT_BUTTON){
					// Left turn: arcDegree drops 90 while arcDegreeChange rises 90, so the drawn
					// angle is unchanged at first and logic then animates it. charListIndex moves
					// to the next slot and wraps from 3 to 0.
					arcDegreeChange+=pieArcDegree;
					arcDegree-=pieArcDegree;
					arcDegree = arcDegree<0?360+arcDegree:arcDegree;
					MainView.charListIndex++;
					if(MainView.charListIndex>=4)MainView.charListIndex = 0;
					leftBtn = leftImgBase;
				}else if(key==RIGHT_BUTTON){
					arcDegreeChange-=pieArcDegree;
					arcDegree+=pieArcDegree;
					MainView.charListIndex--;
					if(MainView.charListIndex<0)MainView.charListIndex = 3;
					rightBtn = rightImgBase;
				}else if(key==7){
					deleteBtn = deleteImgBase;
					notifyLayoutAction(DELETE_ROLE);
				}else if(key==8){
					
					// Follows the same flow as the confirm icon's click handler in the
					// constructor.
					if(getSelectModel() != null){
						okBtn = okImgBase;
						
						if(lineList == null)return;
						if (unfoldIndex < 0|| unfoldIndex > lineList.length - 1) return;
						if(lineList[unfoldIndex] == null)return;
						if (selectLine < 1|| selectLine > lineList[unfoldIndex].length) return;
						if(lineList[unfoldIndex][selectLine-1] == null) return;
						Common.serverID = lineList[unfoldIndex][selectLine-1].serverID;
						
						ServerInfo serverInfo = Common.getServerInfoByID(Common.serverID);
						if (serverInfo == null){
							MainView.alertLayer(Common.getText(RClassReader.string.ERROR), Common.getText(RClassReader.string.ERROR) + ":" + Common.serverID, false);
							return;
						}

						if (Common.connMode == 1)
							MainView.TCP_SERVER = serverInfo.tcpUrl;
						else
							MainView.HTTP_SERVER = serverInfo.httpUrl;

						if(!World.isSpannedArena){
							Common.saveSystem();
						}
						Common.saveShareUserInfo();

						if (World.zoneList == null)return;
						
						int changeServerNum =0;
						
						Vector cmdstemp = new Vector();//命令列表：开始游戏、切换到其他分区
						Vector zoneIDs = new Vector();

						cmdstemp.addElement(Common.getText(RClassReader.string.LOGIN));
						zoneIDs.addElement("");

						for (Enumeration e = World.zoneList.keys(); e.hasMoreElements();) {
							String id = (String) e.nextElement();
							if (id == null|| id.equals(World.lastZoneKey))
								continue;
							String name = (String) World.zoneList.get(id);
							cmdstemp.addElement(AndroidText.TEXT_CHANGE_TO + Common.htmlColorString(name, 0xFF) + AndroidText.TEXT_LIST_OF_ROLES);
							zoneIDs.addElement(id);
							changeServerNum++;
						}
						
						if(changeServerNum==0){
							notifyLayoutAction(IN_GAME);
							return;
						}
						
						String[] cmds = new String[cmdstemp.size()];
						cmdstemp.copyInto(cmds);
						
						String[] objateAreaList = new String[cmdstemp.size()];
						zoneIDs.copyInto(objateAreaList);
						
						TableView tableView = TableView.createTable(context, (short) 238, cmds, true, AndroidText.TEXT_ROIN, null);
						if (tableView != null) {
							tableView.setListener((MainActivity.mainView));
							tableView.setObjList(objateAreaList);
							tableView.setObj(getSelectModel());
							Message msg = MainView.addHandler.obtainMessage(50, tableView);
							MainView.addHandler.sendMessage(msg);
						}					
						
					}else{
						notifyLayoutAction(CREATE_ROLE);
					}
					
					
					
				}else if(key == CREATE_ROLE){
					okBtn = okImgBase;
					notifyLayoutAction(CREATE_ROLE);
				}
				// Hit areas are cleared after a release and registered again by the next
				// drawLayout.
				pointerHash.clear();
				break;
		}
	}
	
	
	
	
}
