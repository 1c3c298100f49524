/*
 * Shows a world map screen for one zone. Each frame it draws the background, the selected point's
 * title, the zone image, every entry of WorldMapData.pointList, a bobbing cursor over the selected
 * entry and a compass, all scaled from 320-wide design coordinates to the screen width. Drawing
 * also registers a tap box for each point, and handlePointerKey reads those boxes back. A first
 * tap on a point moves the cursor; tapping the selected point again sends a map request or opens a
 * dialog. Dialog answers come back through processLayoutAction, which runs the jump checks before
 * adding a jump or bag Control.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.alteto.quick.MainActivity;
import com.lantenor.empire.utility.RClassReader;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Image;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.main.WorldMapData;

public class WorldMapLayout extends MMO2LayOut implements LayoutListener{
	
	/**
	 * Counts from 1: zone 1 reads ViewDraw.worldMap[0].
	 */
	int zoneID;
	/**
	 * Starts at 320 by 480 and is replaced by the zone image's size when that image exists;
	 * drawLayout uses a quarter of each value to pick which way an arrow points.
	 */
	int mapWidth;
	int mapHeight;
	/**
	 * These are compared with a closing dialog's layout.type in processLayoutAction to choose its
	 * handler.
	 */
	public static final short TYPE_MENU				= 0;		
	public static final short TYPE_WIN_CONFIRM		= 1;	
	public static final short TYPE_MAP_DETAILS		= 2;
	
	//origin of the map image in 320-wide design coordinates
	public static final int offsetX = 41;
	public static final int offsetY = 87;
	
	public static final int VIEW_ID_BACK				= 0;
	int screenWidth ;
	int screenHeight ;	
	/**
	 * Index into WorldMapData.pointList; when it is out of range, getSelectMapPoint returns null.
	 */
	public int selectPointIndex;
	String titleMessage = "";
	Bitmap worldImage = null;
	Image compassImage = null;
	Bitmap pointImage = null;
	Bitmap pointImage2 = null;
	Bitmap cursor = null;
	Image aarowImage = null;
	Bitmap worldBG = null;
	ImageView imvBack 			= null;
	  private AbsoluteLayout.LayoutParams params = null;
	  Paint textPaint = null;
	  /**
	   * Set each logic tick to twice ViewDraw.isMotion, so arrows and the cursor move by that many
	   * design pixels.
	   */
	  int moveDis = 0;
	Context context; 
	public WorldMapLayout(Context context,int zoneID,byte [] worldMapData,byte[] compass) {
		super(context, (short) 199);
		this.context = context;
		textPaint = new Paint();
		this.setBackgroundColor(0);
		this.zoneID = zoneID;
		mapWidth = 320;
		mapHeight = 480;
		pointImage = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.wp);
		pointImage2 = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.wp2);
		cursor = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.boat);
		worldBG = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.bg_map_1);
		Bitmap source = BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.wp3);
		aarowImage = new Image(source);		
		worldImage = ViewDraw.worldMap[zoneID-1]; 
		compassImage = ViewDraw.getImage(compass);
		if(worldImage != null){
			mapWidth = worldImage.getWidth();
			mapHeight = worldImage.getHeight();
		} 
		// Puts the cursor on the point for the player's current map, or on the first point when no
		// point matches.
		int index = getPlayerPointIndex();
		if(index >= 0){
			setCursor(index);
		}else{
			setCursor(0);
		} 
	
		imvBack = new ImageView(context);
		StateListDrawable background = new StateListDrawable();
		background.addState(View.PRESSED_ENABLED_STATE_SET,this.getResources().getDrawable(RClassReader.drawable.but_8_2));
		background.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_8_1));
		 imvBack.setBackgroundDrawable(background);
		 imvBack.setId(VIEW_ID_BACK);
		 imvBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) { 
				// When World.isCanGuideDoNext returns false, the click is ignored and the layouts
				// stay open.
				if (World.isCanGuideDoNext(v, null) == false) 
					return;
					MainActivity.mainView.closeAllLayout();	
					
			}
		});
				// The back button is a 44-unit design square scaled to the screen width; on a
				// 640-wide screen it is 88 by 88 at (0, 6).
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*44/320, ViewDraw.SCREEN_WIDTH*44/320, 0,ViewDraw.SCREEN_WIDTH*3/320);
				addView(imvBack, params);
				
				ImageView imView = new ImageView(context);
				imView.setBackgroundResource(RClassReader.drawable.bottom);
				// Fills the space below the 480-unit design height; on a 480 by 900 screen that
				// area ends at y = 720, so the strip is 180 tall.
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*320/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*480/320, 0,ViewDraw.SCREEN_WIDTH*480/320);		
				addView(imView, params);		  
				
	}
	/**
	 * Returns the first point whose mapID equals World.mapID, or -1 when the list is null or no
	 * point matches.
	 */
	public int getPlayerPointIndex(){
		if(WorldMapData.pointList == null)
			return -1;
		for(int i=0;i<WorldMapData.pointList.size();i++){
			WorldMapData data = (WorldMapData)WorldMapData.pointList.elementAt(i);
			if(data != null){
				if(World.mapID == data.mapID)
					return i;
			}
		}
		return -1;
	}
 
	/**
	 * The index is stored even if it is out of range, but the title only changes for a valid
	 * point. Clearing pointerHash drops the old tap boxes, and the next drawLayout registers them
	 * again.
	 */
	public final void setCursor(int index){
		selectPointIndex = index;
		WorldMapData mapData = getSelectMapPoint();
		if(mapData == null)
			return;
		titleMessage = mapData.mapName;
		pointerHash.clear();
	}
	
	public WorldMapData getSelectMapPoint(){
		// Expects pointList to be non-null; only the index is range-checked.
		if(selectPointIndex >= 0 && selectPointIndex < WorldMapData.pointList.size()){
			return (WorldMapData)WorldMapData.pointList.elementAt(selectPointIndex);	
		}
		return null;
	}
	
	public void  drawLayout(Canvas canvas,int width, int height,Paint paint){
		ViewDraw.clearScreen(canvas,paint);
		if(worldBG != null){
			canvas.drawBitmap(worldBG, null, new Rect(0,0,ViewDraw.SCREEN_WIDTH*320/320,ViewDraw.SCREEN_WIDTH*480/320), paint);
		}
		textPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int startX;
		int textWidth = ViewDraw.getTextWidth(titleMessage, textPaint);
			// Centres the title but never lets it start left of the back button's right edge. With
			// width 320 and a 100-wide title: max(44, 160 - 50) = 110, and the drawable width is
			// 320 - 220 = 100.
			startX = Math.max(ViewDraw.SCREEN_WIDTH*44/320, ViewDraw.SCREEN_HALF_WIDTH-textWidth/2); 
		ViewDraw.drawScrollBorderString(canvas, 0, 0xffffff, titleMessage, startX, ViewDraw.SCREEN_WIDTH*33/320, ViewDraw.SCREEN_WIDTH - (startX<<1), textPaint, 4);
		// The zone image is stretched into the design box from (41, 87) to (281, 407), 240 by 320
		// units, then scaled by SCREEN_WIDTH/320.
		if(worldImage != null)
		canvas.drawBitmap(worldImage, null, new Rect(ViewDraw.SCREEN_WIDTH*offsetX/320,ViewDraw.SCREEN_WIDTH*offsetY/320,ViewDraw.SCREEN_WIDTH*281/320,ViewDraw.SCREEN_WIDTH*407/320), paint); 
  
		for(int i=0;i<WorldMapData.pointList.size();i++){
			WorldMapData mapData = (WorldMapData)WorldMapData.pointList.elementAt(i);
			// Point positions are offsets inside the map box, so the box origin is added before
			// scaling.
			int x = offsetX+mapData.px;
			int y = offsetY+mapData.py;
			if(mapData.isArrow()&&aarowImage != null){
				//arrow orientation follows the map edge the point lies near
				if(mapData.px <= mapWidth/4){
					// The cases are tried in order: left quarter, right quarter, top quarter, then
					// everything else. For a 240-wide map, px <= 60 is left and px >= 180 is
					// right. Horizontal arrows move along x by moveDis; vertical ones move along
					// y.
					ViewDraw.drawTranslateImage(canvas, aarowImage, ViewDraw.getTranslate((byte) 7),0,0, ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_WIDTH*17/320,(x+moveDis-10)*ViewDraw.SCREEN_WIDTH/320, (y-8)*ViewDraw.SCREEN_WIDTH/320);
				}else if(mapData.px >= (mapWidth/4+mapWidth/2)){
					ViewDraw.drawTranslateImage(canvas, aarowImage, ViewDraw.getTranslate((byte) 6),0,0, ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_WIDTH*17/320,(x+moveDis-10)*ViewDraw.SCREEN_WIDTH/320, (y-8)*ViewDraw.SCREEN_WIDTH/320);
				}else if(mapData.py <= mapHeight/4){
					ViewDraw.drawTranslateImage(canvas, aarowImage, ViewDraw.getTranslate((byte) 2),0,0, ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_WIDTH*17/320,(x-10)*ViewDraw.SCREEN_WIDTH/320, (y+moveDis-8)*ViewDraw.SCREEN_WIDTH/320);
				}else{
					ViewDraw.drawTranslateImage(canvas, aarowImage, ViewDraw.getTranslate((byte) 0),0,0, ViewDraw.SCREEN_WIDTH*20/320, ViewDraw.SCREEN_WIDTH*17/320,(x-10)*ViewDraw.SCREEN_WIDTH/320, (y+moveDis-8)*ViewDraw.SCREEN_WIDTH/320);
				} 
				// The tap box is 32 design units square and centred on the point. Its key is the
				// Integer index that handlePointerKey unboxes into a selection.
				addPointerData(new Integer(i),(x-16)*ViewDraw.SCREEN_WIDTH/320,(y-16)*ViewDraw.SCREEN_WIDTH/320,ViewDraw.SCREEN_WIDTH*32/320,ViewDraw.SCREEN_WIDTH*32/320,i);	
			}else if(mapData.mapID == World.mapID){ 
				if(pointImage2 != null){
					canvas.drawBitmap(pointImage2, null, new Rect((x-7)*ViewDraw.SCREEN_WIDTH/320,(y-4)*ViewDraw.SCREEN_WIDTH/320,(x+7)*ViewDraw.SCREEN_WIDTH/320, (y+4)*ViewDraw.SCREEN_WIDTH/320), paint);
					addPointerData(new Integer(i),(x-16)*ViewDraw.SCREEN_WIDTH/320,(y-16)*ViewDraw.SCREEN_WIDTH/320,ViewDraw.SCREEN_WIDTH*32/320,ViewDraw.SCREEN_WIDTH*32/320,i); 
				}
			}else{
				// A point gets a tap box only when its marker image loaded, so a point without an
				// image cannot be tapped.
				if(pointImage != null){
					canvas.drawBitmap(pointImage, null, new Rect((x-7)*ViewDraw.SCREEN_WIDTH/320,(y-4)*ViewDraw.SCREEN_WIDTH/320,(x+7)*ViewDraw.SCREEN_WIDTH/320, (y+4)*ViewDraw.SCREEN_WIDTH/320), paint);
					addPointerData(new Integer(i),(x-16)*ViewDraw.SCREEN_WIDTH/320,(y-16)*ViewDraw.SCREEN_WIDTH/320,ViewDraw.SCREEN_WIDTH*32/320,ViewDraw.SCREEN_WIDTH*32/320,i); 
				}
			} 
			if(i == selectPointIndex){
				// The cursor is 18 by 19 design units and is raised by moveDis, so it bobs above
				// the marker.
				if(cursor != null)
					canvas.drawBitmap(cursor, null, new Rect((x-7)*ViewDraw.SCREEN_WIDTH/320,(y-moveDis-9)*ViewDraw.SCREEN_WIDTH/320,(x-7+18)*ViewDraw.SCREEN_WIDTH/320, (y-moveDis-9+19)*ViewDraw.SCREEN_WIDTH/320), paint);
			}
		}
		if(compassImage != null){
			// The compass sits 50 design units in from the right edge and 97 units down.
			canvas.drawBitmap(compassImage.getBitmap(), ViewDraw.SCREEN_WIDTH- ViewDraw.SCREEN_WIDTH*50/320, (10+87)*ViewDraw.SCREEN_WIDTH/320, paint);
		}
	} 

	public void handlePointerKey(float startX, float startY, byte action) {
		// Only action 3 is handled. Action 0 and negative coordinates return at once.
		if (action==0 || startX<0 || startY<0) {return;}
		switch(action){	     
	        case 3:{
	        	Object obj = getPointerDataKey(startX, startY);
	        	int selectIndex;  
	        	if(obj == null)
	        		break;
	        	selectIndex = ((Integer)obj).intValue();
	        	// A tap on a different point only moves the cursor; only a tap on the point
	        	// already selected acts on it.
	        	if(selectIndex != selectPointIndex){
	        		setCursor(selectIndex);
	        	} else{
	        		WorldMapData mapData = getSelectMapPoint();
	        		if(mapData == null)
	        			break;
        			if(mapData.isArrow()==false){
        				String title = Common.getText(RClassReader.string.MAP_DETAIL);
        				String description = Common.getText(RClassReader.string.JUMP_TO_MAP);
        				String buffer = World.requestWorldMap(mapData.mapID);
        				// A point with non-empty info shows that text in a dialog. Otherwise the
        				// request built above is sent and the loading state is set to 90.
        				if(mapData.info != null && !"".equals(mapData.info)){
        					initViewPointUI();
        				}else{
        					World.doSend(buffer);
        					MainView.setLoadingConnState(90);
        				}
        			}else{  
        				// Arrow points ask for confirmation. Because this layout is the dialog's
        				// listener, its answer arrives in processLayoutAction.
        				MessageView messageView = MessageView.getDialogMessage(context, (short) 2, AndroidText.TEXT_OPERATION, Common.getText(RClassReader.string.ENTER)+mapData.mapName, Common.getText(RClassReader.string.ENTER)+mapData.mapName, true, true);
        				if(messageView!= null){
        					messageView.setListener(this); 
        					// Message code 12 on addHandler shows the dialog;
        					// processMapDetailsAction removes it by posting 12 to decHandler.
        					Message msg = MainView.addHandler.obtainMessage(12,messageView);
        					MainView.addHandler.sendMessage(msg);
        				}
	    			}
	        	}
	             break;
	        }
	        default:
	        	break;
	    }
	}
	

	@Override
	public void handleKey(int keyCode, int status) {
		
	}
	@Override
	public void clean() {
		
	}
	@Override
	public void logic() {
		// Advances the shared motion counter first, so moveDis follows ViewDraw.isMotion for the
		// next draw.
		ViewDraw.logicMotion();
		moveDis = ViewDraw.isMotion*2;
	}
	@Override
	public String getActionText() {
		return null;
	}
	@Override
	public void processLayoutClose(MMO2LayOut layout) {
		
	}
	@Override
	public void processLayoutAction(MMO2LayOut layout,int result) {
		if(layout == null)
			return;
		// Dispatches on the closing layout's type, and unknown types are ignored. Each cast
		// assumes the type value matches the layout's class.
		switch(layout.type){
		case TYPE_MENU:
			processMenuAction((TableView)layout, result);
			break;
		case TYPE_WIN_CONFIRM:
			processMenucConfirmAction((MessageView)layout, result);
			break;
		case TYPE_MAP_DETAILS:
			processMapDetailsAction((MessageView)layout, result);
			break;
		}
	}
	public void incomeMap(WorldMapData mapData){
		if(mapData == null)
			return;
		// Map IDs 1 to 10 skip every check and are only requested from the server.
		if((mapData.mapID>0) && (mapData.mapID<=10)){
			World.doSend(World.requestWorldMap(mapData.mapID));
			MainView.setLoadingConnState(90);
			return;
		}
		WorldMapData  selectMapPoint = getSelectMapPoint();
		// The checks run in order: level range, membership, then mode 3. The first one that fails
		// shows an alert, and no jump is made.
		if(mapData.isLevelOK(((Player)World.myPlayer).level) == false){ 
			  String 	m_text = "";
			  // The message depends on which bounds are positive: only the minimum gives LIMIT2,
			  // only the maximum gives LIMIT3, both give LIMIT4, and neither gives an empty text.
			  // For example, min 10 and max 0 gives LIMIT2 with 10.
			  if( selectMapPoint.reqMinLv>0 && selectMapPoint.reqMaxLv <=0)
				  m_text = Common.getText(RClassReader.string.JUMP_LEVEL_LIMIT2,new Byte(selectMapPoint.reqMinLv));
				  else if( selectMapPoint.reqMinLv <= 0 &&  selectMapPoint.reqMaxLv > 0)
				  m_text = Common.getText(RClassReader.string.JUMP_LEVEL_LIMIT3, new Byte(selectMapPoint.reqMaxLv));
				  else if( selectMapPoint.reqMinLv > 0 &&  selectMapPoint.reqMaxLv > 0)
				  m_text = Common.getText(RClassReader.string.JUMP_LEVEL_LIMIT4,new Byte(selectMapPoint.reqMinLv),new Byte(selectMapPoint.reqMaxLv));
				  else
					  m_text = "";
			MainView.alertLayer(Common.getText(RClassReader.string.TIPS), m_text, false);
			return;
		}else if(World.myPlayer.isMember()){
			MainView.alertLayer(Common.getText(RClassReader.string.TIPS), Common.getText(RClassReader.string.MEMBER_CAN_NOT_JUMP), false);
			return;
		}else if(World.myPlayer.mode == 3){
			MainView.alertLayer(Common.getText(RClassReader.string.TIPS), Common.getText(RClassReader.string.YOU_ARE_SELLING), false);
			return;
		}
		// The jump takes its target cell and map ID from the selected point, not from the mapData
		// argument. Setting layoutNextStage to 11 follows the added Control.
		Control control = Control.create_JUMP((byte) selectMapPoint.jumpGx, (byte) selectMapPoint.jumpGy,((Player)World.myPlayer).id, (short) selectMapPoint.mapID);
		Control.singleList.addElement(control);
		MainActivity.mainView.layoutNextStage = 11;
	}
	public void  processMapDetailsAction(MessageView layout,int result){
		// The dialog is removed whatever the answer was; only result 1 goes on to the jump.
		Message msg = MainView.decHandler.obtainMessage(12,layout);
		MainView.decHandler.sendMessage(msg);
		if(result == 1){
			incomeMap(getSelectMapPoint());
		}
	}
	
	/**
	 * Opens a dialog with the selected point's name and info. Its answer reaches
	 * processLayoutAction through setListener(this).
	 */
	public void initViewPointUI(){
		String content = "";
		WorldMapData mapData = getSelectMapPoint();
		if( mapData != null)
			content = mapData.info;
		MessageView messageView = MessageView.getDialogMessage(context, (short) 2, getSelectMapPoint().mapName, content, Common.getText(RClassReader.string.ENTER), true, true);
		if(messageView!= null){
			messageView.setListener(this); 
			Message msg = MainView.addHandler.obtainMessage(12,messageView);
			MainView.addHandler.sendMessage(msg);
		}
	}
	public void processMenuAction(TableView layout,int result){ 
		// Code 50 on decHandler removes the menu before its choice is handled.
		Message msg = MainView.decHandler.obtainMessage(50,layout);
		MainView.decHandler.sendMessage(msg);
		if(result == 1){
			
			String tmp = layout.getActionText();
			if(tmp == null)
				return;	
			WorldMapData mapData = getSelectMapPoint();
			
			// The chosen row's text is compared with the MAP_DETAIL label; any other text is
			// treated as entering the map.
			if(Common.getText(RClassReader.string.MAP_DETAIL).equals(tmp)){
				String buffer = World.requestWorldMap(mapData.mapID);
				if(mapData.info == null || "".equals(mapData.info)){
					World.doSend(buffer);
					MainView.setLoadingConnState(90);
				}else{
					initViewPointUI();
				}
			}else{  
				incomeMap(mapData); 
			}
		}
	}
	public  void processMenucConfirmAction(MessageView layout,int result){
		// Code 27 removes the confirm dialog first, as the other handlers do with their codes.
		Message msg = MainView.decHandler.obtainMessage(27,layout);
		MainView.decHandler.sendMessage(msg);
		if(result == 1){
				WorldMapData mapData = getSelectMapPoint();
				// These are the same three checks as in incomeMap, but here the messages use this
				// mapData.
				if(mapData.isLevelOK(((Player)World.myPlayer).level) == false){ 
					  String 	m_text = "";
					  if( mapData.reqMinLv>0 && mapData.reqMaxLv <=0)
						  m_text = Common.getText(RClassReader.string.JUMP_LEVEL_LIMIT2,new Byte(mapData.reqMinLv));
						  else if( mapData.reqMinLv <= 0 &&  mapData.reqMaxLv > 0)
						  m_text = Common.getText(RClassReader.string.JUMP_LEVEL_LIMIT3, new Byte(mapData.reqMaxLv));
						  else if( mapData.reqMinLv > 0 &&  mapData.reqMaxLv > 0)
						  m_text = Common.getText(RClassReader.string.JUMP_LEVEL_LIMIT4,new Byte(mapData.reqMinLv),new Byte(mapData.reqMaxLv));
						  else
							  m_text = "";
					MainView.alertLayer(Common.getText(RClassReader.string.TIPS), m_text, false);
					return;
				}else if(World.myPlayer.isMember()){
					MainView.alertLayer(Common.getText(RClassReader.string.TIPS), Common.getText(RClassReader.string.MEMBER_CAN_NOT_JUMP), false);
					return;
				}else if(World.myPlayer.mode == 3){
					MainView.alertLayer(Common.getText(RClassReader.string.TIPS), Common.getText(RClassReader.string.YOU_ARE_SELLING), false);
					return;
				}
				PlayerBag bag = World.myPlayer.bag;
				if(bag == null)
					return;
				// The jump needs at least one item 46578 in the bag. When there is none, a running
				// tutorial is marked finished before the alert.
				int count = bag.getBagItemSize(46578);
				if(count <= 0){
					if(World.isTutorialDoing() == true)
						World.setTutorialFinish(true);
					MainView.alertLayer(Common.getText(RClassReader.string.TIPS), Common.getText(RClassReader.string.NO_TRAN_ITEM), false);
					return;
				}
				Item item = bag.getBagItem(46578);
				if(item == null)
					return;
				// Uses the bag item in its slot through an event Control and updates the world for
				// the target map. Then it shows loading state 15 and closes every layout.
				Control control = Control.create_BAG((byte) 5, (byte)0, (byte)item.slotPos,((Player)World.myPlayer).id, item.id);
				Control.eventResult.addElement(control);
				World.controlUpdate(true,(byte) 4, null, null, (short)mapData.mapID ,(byte)2, false);
				MainView.setLoadingConnState(15);
				MainActivity.mainView.closeAllLayout();
		}
	}
}
