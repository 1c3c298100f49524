/*
 * Builds one of two mission screens, chosen by the type given to the constructor. For type 71 it
 * copies the player's accepted missions from Mission.myMissionList into static parallel vectors of
 * names, ids and completion status. It then lays out one absolutely positioned row per mission
 * inside a ScrollView: a selectable background, a tracing toggle, a completion badge, the title
 * and a delete button. For types 292 to 294 it filters MainLayout.reqmission into missionList and
 * shows those entries in a ListView through MissionAdapter. In both screens the tracing toggles
 * write 0 or 1 into Common.Tracingmission under keys built from the player id plus "M" or "MG" and
 * an id, then save and reread the system data. Row clicks post a MessageView to
 * MainView.addHandler, either a detail view or a delete confirmation.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Event;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Mission;
import caltetec.android.main.Player;
import caltetec.android.main.Selfmission;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * The constructor passes the screen type on to MMO2LayOut, then builds the content that matches
 * that type.
 */
public class MissionView extends MMO2LayOut{
	
	/**
	 * Every size here scales a 320-wide design to the real screen width, and heights scale by
	 * width too, so the design's aspect ratio holds; with SCREEN_WIDTH 640, SCROLL_WIDTH is
	 * 640*312/320 = 624 and SCROLL_Y is 96.
	 */
	public static final int SCROLL_WIDTH = ViewDraw.SCREEN_WIDTH * 312 / 320;
	public static final int SCROLL_HEIGHT = ViewDraw.SCREEN_WIDTH * 425 / 320;
	public static final int SCROLL_X = ViewDraw.SCREEN_WIDTH * 3 / 320;
	public static final int SCROLL_Y = ViewDraw.SCREEN_WIDTH * 48 / 320;
	public static final int MISSION_TEXT_SIZE = Common.TEXT_SIZE_15;
	public static final int ACTION_GET_MORE_TOPLIST = 46;
	
	private AbsoluteLayout.LayoutParams   params=null;
	private ImageView backGroundView = null;
	private ImageView imvBack = null;
	private ImageView imvHelp = null;
	private BorderTextView titleView = null;
	private ListView pListView = null;
	
	private MissionAdapter mAdapter = null;
	private int topListTopItem = 0;
	
	/**
	 * Set to true in onClick4BgView just before item info is requested for a mission's reward
	 * items.
	 */
	public static boolean iswaitingitemlist;
	
	/**
	 * MISSION_NAME, MISSION_STATUS and MISSION_ID run in parallel, so index i in each refers to
	 * the same mission. They are static and shared by all instances, and each call to
	 * initMissionData replaces them.
	 */
	public static  Vector MISSION_NAME;
	/**
	 * Row backgrounds get ids 1000+i and delete buttons 2000+i. The shared listener recovers the
	 * row index by subtracting the base, so the two ranges stay apart while there are fewer than
	 * 1000 rows.
	 */
	public static final int VIEW_ID_BGVIEW = 1000;
	public static final int VIEW_ID_DELETEVIEW = 2000;
	
	public static final int VIEW_ID_BACKTONPC = 100;
	public static final int VIEW_ID_IMVBACK = 101;
	public static final int VIEW_ID_GOTOTARGET = 102;
	public static final int VIEW_ID_CALL_FRIEND = 103;
	public static Vector MISSION_STATUS,MISSION_ID;
	public static Vector<Integer> MISSION_PROGRESS;
	
	/**
	 * maxIndex holds the number of listed missions. currentIndex is the row last clicked on a
	 * background or a delete button, and getSelectMissionID reads it.
	 */
	private int maxIndex;
	private int currentIndex;
	
	public AbsoluteLayout layout;
	LinearLayout linearLayout;
	//任务文本
	public ScrollForeverTextView[] missionTextView;
	//视图
	public ScrollView contentView;
	
	Context context;
	
	/**
	 * Filled by initsimpleMissionData and backing MissionAdapter; the adapter's listeners also
	 * read it by list position.
	 */
	private ArrayList<Selfmission> missionList = new ArrayList<Selfmission>();
	
	MissionViewOnClickListener missionViewOnClickListener=new MissionViewOnClickListener();
	
	/**
	 * contentView must exist before initMissionList runs, because case 71 puts its layout inside
	 * it. Only type 71 attaches the scroll view here; the list types add their ListView inside
	 * initMissionList.
	 */
	public MissionView(Context c,short type) {
		super(c,type);
		context=c;
		
		//滚动视图
		contentView = new ScrollView(context);
		
		   initMissionList(type);
	       if(type == 71)
		   {
		        params = new AbsoluteLayout.LayoutParams(SCROLL_WIDTH,SCROLL_HEIGHT , SCROLL_X,SCROLL_Y);
		        addView(contentView,params);	
		   }
	}
	
	/**
	 * Scans the first 20 slots of Mission.myMissionList and skips null ones, so the vectors are
	 * compact and an index is not a slot number. For example, if only slots 0 and 3 are filled,
	 * the vectors have size 2 and maxIndex is 2. A null title is shown as "--". The status is the
	 * localized COMPLETE or NOT_COMPLETE text, which initView later compares against to pick the
	 * title colour.
	 */
	public void initMissionData()
	{
		MISSION_NAME = new Vector();
		MISSION_STATUS = new Vector();
		MISSION_ID = new Vector();	
		for(int i = 0 ; i<20 ; i++){
			Mission mission=Mission.myMissionList[i];
			if(mission == null){
				continue;
			}
			MISSION_ID.addElement(mission.id+"");
			if(mission.title == null)
			{
				MISSION_NAME.addElement("--");
			}
			else
			{
				MISSION_NAME.addElement(mission.title);
			}
			if(Mission.isMissionCanComplete(mission,World.myPlayer))  //判断任务是否完成
			{
				MISSION_STATUS.addElement(Common.getText(R.string.COMPLETE));
			}
			else
			{
				MISSION_STATUS.addElement(Common.getText(R.string.NOT_COMPLETE));
			}
		}
		maxIndex=MISSION_NAME.size();
	}
	
	  /**
	   * Maps type 292, 293 or 294 to category 1, 2 or 3; any other type leaves the category at 0.
	   * Keeps each non-null reqmission entry whose gettype() matches, appending it to missionList.
	   */
	  public void initsimpleMissionData(short type){
		  // This first Selfmission is only a placeholder; each loop pass replaces it with the
		  // entry's value.
		  Selfmission mission = new Selfmission();
		   //加入新任务
		   int atype=0;
		   switch(type)
		   {
		   case 292:
			   atype=1;
			   break;
		   case 293:
			   atype=2; 
			   break;
		   case 294:
			   atype=3; 
			   break;
		   }
			Iterator iter = MainLayout.reqmission.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				mission=(Selfmission) entry.getValue();
				if(mission==null)continue;
				if(mission.gettype()==atype)
				missionList.add(mission);
			}
			try {
	          // This JDK property makes object sorts use the legacy merge sort, which does not
	          // throw when a comparator breaks its contract. If sorting fails anyway, the
	          // exception is only logged and missionList keeps its unsorted order.
	          System.setProperty("java.util.Arrays.useLegacyMergeSort", "true"); 
			missionList = Common.sortArrayListbySelfmission(missionList);
			} catch (Exception e) {
				Common.log3("System.err", "Collections.sort Exception");
			}
	  }
	  
	/**
	 * Builds a fresh AbsoluteLayout on every call. Type 71 fills the scroll view, types 292 to 294
	 * build the ListView, and any other type adds nothing.
	 */
	public void initMissionList(short type){
		layout = new AbsoluteLayout(context);
		
		switch(type)
	       {
	  	   case 71:
	  		   	initMissionData();
			    initView(layout);
			    // A ScrollView may hold only one direct child, so old content is removed before
			    // the new layout is added; adding a second child would throw.
			    if(contentView.getChildCount() > 0)
			    {
			    	contentView.removeAllViews();
			    }
			    contentView.addView(layout);
		    	break;
	  	   case 292:
	  	   case 293:
	  	   case 294:
	  		    if(contentView.getChildCount() > 0)
			    {
			    	contentView.removeAllViews();
			    }
	  		   	initsimpleMissionData(type);
	  			mAdapter = new MissionAdapter(context,missionList,type);
	  			pListView = new ListView(context);
	  			pListView.setDividerHeight(0);
	  			pListView.setCacheColorHint(0xff888888);
	  			pListView.setAdapter(mAdapter);
	  			pListView.setOnScrollListener(new AbsListView.OnScrollListener() {

	  				public void onScrollStateChanged(AbsListView view, int scrollState) {
	  					}

	  				public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	  					
	  					}
	  				});
	  			// The list area is 470 design units tall, taller than the 425 of the scroll view;
	  			// at SCREEN_WIDTH 320 that is 470 pixels.
	  			int height = 425+45;
	  			params = new AbsoluteLayout.LayoutParams(SCROLL_WIDTH,
	  			ViewDraw.SCREEN_WIDTH * height / 320, SCROLL_X,
	  			SCROLL_Y);
	  		    addView(pListView,params);
		   }

	}
	//描述
	public String getMissionDesc(Mission mission){
		// Starts with the description and a line break. Only when at least one of the three target
		// ids is non-zero does it add a red TARGET header and one Mission.getTargetDesc line per
		// target. It always ends with the reward text.
		String desc = mission.desc+"<br>";
		
		if (mission.targetID1 != 0 || mission.targetID2 != 0
				|| mission.targetID3 != 0) {
			desc += Common.htmlColorString(Common.getText(R.string.TARGET), "ff0000")
					+ ":<br>";
			desc += Mission.getTargetDesc(mission.targetID1, mission.targetName1,
					mission.targetNow1, mission.targetCount1, World.myPlayer);
			desc += Mission.getTargetDesc(mission.targetID2, mission.targetName2,
					mission.targetNow2, mission.targetCount2, World.myPlayer);
			desc += Mission.getTargetDesc(mission.targetID3, mission.targetName3,
					mission.targetNow3, mission.targetCount3, World.myPlayer);
			desc += "\n";
		}
		desc += Event.getRewardText(mission);
		return desc;
	}

	/**
	 * Each row is 36 design units tall and sits at y = 36*i, so the third row (i=2) is at
	 * SCREEN_WIDTH*72/320. The loop reads MISSION_NAME, MISSION_ID and MISSION_STATUS at the same
	 * index, so initMissionData must run first.
	 */
	public void initView(AbsoluteLayout layout) {
		// 任务
		int len = MISSION_NAME.size();
		
		for (int i = 0; i < len; i++) {
			
			ImageView select_bg = new ImageView(context);
			select_bg.setId(VIEW_ID_BGVIEW+i);
			StateListDrawable imageDrawable = new StateListDrawable();
			// Even and odd rows alternate between the list_2_1 and list_2_2 backgrounds; both use
			// list_2_3 while pressed.
			if(i%2==0){
				imageDrawable.addState(
						View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_3));
				imageDrawable
				.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_1));
			}else{
				imageDrawable.addState(
						View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_3));
				imageDrawable
				.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_2));
			}
			select_bg.setBackgroundDrawable(imageDrawable);
			select_bg.setOnClickListener(missionViewOnClickListener);
			
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 312 / 320,
					ViewDraw.SCREEN_WIDTH * 36 / 320, 
					ViewDraw.SCREEN_WIDTH * 1 / 320,
					ViewDraw.SCREEN_WIDTH * (36
							* i + 0) / 320);
			layout.addView(select_bg, params);
			
			// The mission tracing key is the player id, "M" and the mission id, so player 12 with
			// mission "305" gives "12M305". A missing key or the value 0 means untraced, and any
			// other value shows the toggle as selected.
			String selfmissionid= ((Player)World.myPlayer).id+"M" + MISSION_ID.get(i);
			int status=0;
			if(Common.Tracingmission.containsKey(selfmissionid)) status=Common.Tracingmission.get(selfmissionid);
			
			ImageView Searches_status = new ImageView(context);
			StateListDrawable Searches = new StateListDrawable();
			Searches.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.tracing_4));
			Searches.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
					.getDrawable(R.drawable.tracing_4));
			Searches.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.tracing_3));
			Searches_status.setBackgroundDrawable(Searches);
			// The toggle's id is the row index, so its click handler can look up MISSION_ID with
			// v.getId().
			Searches_status.setId(i);
			if(status==0) Searches_status.setSelected(false);
			else Searches_status.setSelected(true);
			// A selected toggle writes 0 and an unselected one writes 1, both to the mission's
			// group key (when it has a group) and to the mission key. A key is only overwritten if
			// it is already in the map; absent keys are not added. The map is then saved and
			// reread, and the toggle's selection flips.
			Searches_status.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					
					if (Searches_status
							.isSelected()) {
						String selfmissionid="";
						selfmissionid= ((Player)World.myPlayer).id+"M"+ MISSION_ID.get(v.getId());
						
						// A group id of -1 means the mission has no group, and a mission id that
						// does not parse becomes 0.
						int missiongroupid= Common.getMissiongroupIDByMissionID(Common.parseInt(MISSION_ID.get(v.getId())+"",0));
						if(missiongroupid!=-1){
							String selfmissiongroupid= ((Player)World.myPlayer).id+"MG"+ missiongroupid;
							if(Common.Tracingmission.containsKey(selfmissiongroupid)==true){
								Common.Tracingmission.remove(selfmissiongroupid);
								Common.Tracingmission.put(selfmissiongroupid, 0);
								Common.log3("mission_s","put id:"+selfmissionid+",status:0");
							}
						}
						
						if(Common.Tracingmission.containsKey(selfmissionid)==true){
							Common.Tracingmission.remove(selfmissionid);
							Common.Tracingmission.put(selfmissionid, 0);
							Common.log3("mission_s","put id:"+selfmissionid+",status:0");
						}
						
						Common.saveSystem();
						
						Common.readSystem();
						
						Searches_status
								.setSelected(false);
					} else {
						String selfmissionid="";
						selfmissionid= ((Player)World.myPlayer).id+"M" + MISSION_ID.get(v.getId());
						
						int missiongroupid= Common.getMissiongroupIDByMissionID(Common.parseInt(MISSION_ID.get(v.getId())+"",0));
						if(missiongroupid!=-1){
							String selfmissiongroupid= ((Player)World.myPlayer).id+"MG"+ missiongroupid;
							if(Common.Tracingmission.containsKey(selfmissiongroupid)==true){
								Common.Tracingmission.remove(selfmissiongroupid);
								Common.Tracingmission.put(selfmissiongroupid, 1);
								Common.log3("mission_s","put id:"+selfmissionid+",status:1");
							}
						}
						if(Common.Tracingmission.containsKey(selfmissionid)==true){
							Common.Tracingmission.remove(selfmissionid);
							Common.Tracingmission.put(selfmissionid, 1);
							Common.log3("mission_s","put id:"+selfmissionid+",status:1");
						}
						Common.saveSystem();
						
						Common.readSystem();
						
						Searches_status
								.setSelected(true);
					}
				}
			});
			// The toggle is 48 units tall and starts 5 units above its row, so it overlaps the
			// rows around it; for i=0 its y is SCREEN_WIDTH*(-5)/320.
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320,
					ViewDraw.SCREEN_WIDTH * 48 / 320, 
					ViewDraw.SCREEN_WIDTH * 5 / 320,
					ViewDraw.SCREEN_WIDTH * (36*i-5) / 320);
			layout.addView(Searches_status, params);
			
			// 完成标志
			String status_MISSION = (String) MISSION_STATUS.elementAt(i);
			int id_color = Color.BLACK;
			ImageView status_show = new ImageView(context);
			status_show.setImageResource(R.drawable.icon_bg_30);
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 57 / 320,
					ViewDraw.SCREEN_WIDTH * 29 / 320,
					ViewDraw.SCREEN_WIDTH * 220 / 320,
					ViewDraw.SCREEN_WIDTH * (36
							* i + 0) / 320);
			// A completed mission gets a green title and a visible badge (0 is VISIBLE). Other
			// missions keep the badge at 4 (INVISIBLE), which still reserves its space.
			if (Common.getText(R.string.COMPLETE).equals(status_MISSION)) {
				id_color = Color.GREEN;
				status_show.setVisibility(0);
			}else{
				status_show.setVisibility(4);
			}
			layout.addView(status_show, params);
			TextView title_show = new TextView(context);
			title_show.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
			title_show.setTextColor(id_color);
			title_show.setText((String) MISSION_NAME.elementAt(i));
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 230 / 320,
					ViewDraw.SCREEN_WIDTH * 20 / 320,
					ViewDraw.SCREEN_WIDTH * 50 / 320,
					ViewDraw.SCREEN_WIDTH * (36
							* i + 10) / 320);
			layout.addView(title_show, params);

			// 删除任务
			ImageView deleteView = new ImageView(context);
			deleteView.setId(VIEW_ID_DELETEVIEW + i);
			StateListDrawable delete_bg = new StateListDrawable();
			delete_bg.addState(
					View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.but_del_2));
			delete_bg.addState(View.ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.but_del_1));
			deleteView.setBackgroundDrawable(delete_bg);
			deleteView.setOnClickListener(missionViewOnClickListener);
			
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 36 / 320,
					ViewDraw.SCREEN_WIDTH * 35 / 320, 
					ViewDraw.SCREEN_WIDTH * 280 / 320,
					ViewDraw.SCREEN_WIDTH * (36 * i
							+ 0+3) / 320);
			layout.addView(deleteView, params);
			
		}
	}
	
	// 获得选取的任务
	public int getSelectMissionID() {
		// Uses the row last clicked, and defaults to row 0. Vector.elementAt throws if the vectors
		// are empty, and the ids parse cleanly because initMissionData built them from numeric
		// ids.
		String missionIDStr = (String)MISSION_ID.elementAt(currentIndex);
		return Integer.parseInt(missionIDStr);
	}
	
	@Override
	public void logic() {
	}
	
	public void drawLayout(Canvas canvas,int canvasx,int canvasy,Paint paint){
	}
	
	/**
	 * One listener is shared by every row background and delete button, and it also answers the
	 * fixed ids 100 to 103. It returns at once when World.isCanGuideDoNext refuses the click.
	 */
	class MissionViewOnClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			if(v==null)return;
			int id = v.getId();
			
			if(World.isCanGuideDoNext(v, null)==false)
			{
				return;
			}
			if(id == VIEW_ID_BACKTONPC){
				// Returning to the NPC (action 4) and going to the target (action 5) only fire
				// when the selected mission has isNeedJumpItem false.
				if(Mission.getMyMission(MainView.selectMissionID).isNeedJumpItem==false){
					notifyLayoutAction(4);
				}
			}else if(id == VIEW_ID_CALL_FRIEND){
				notifyLayoutAction(7);
			}else if(id == VIEW_ID_IMVBACK){
				notifyLayoutAction(2);
				
			}else if(id == VIEW_ID_GOTOTARGET){
				if(Mission.getMyMission(MainView.selectMissionID).isNeedJumpItem==false){
					notifyLayoutAction(5);
				}
			}else if(MISSION_NAME!=null && id>=VIEW_ID_BGVIEW && id<MISSION_NAME.size()+VIEW_ID_BGVIEW){
				onClick4BgView(v);
			}else if(MISSION_NAME!=null && id>=VIEW_ID_DELETEVIEW && id<MISSION_NAME.size()+VIEW_ID_DELETEVIEW){
				onClick4DeleteView(v);
			}
		}
	}
	
	/**
	 * Plays a sound and records the row index and MainView.selectMissionID. If the mission has
	 * reward items, it takes column 0 of each entry (for example {{501,2},{502,1}} gives
	 * {501,502}), sets iswaitingitemlist and asks the main view for item info. Otherwise it posts
	 * a type-291 mission MessageView to addHandler with what 12.
	 */
	private void onClick4BgView(View v){
		Common.play(1, 0);
		currentIndex = v.getId() - VIEW_ID_BGVIEW;
		MainView.selectMissionID = Integer.parseInt((String)MISSION_ID.elementAt(currentIndex));
		
		Mission mission=Mission.getMyMission(MainView.selectMissionID);
		if(mission==null)return;
		short mapId=mission.missionMapID;

		int[][] itemList=Event.getRewardItemList(mission);
		if(itemList!=null && itemList.length != 0){
			int[] idlist=new int[itemList.length];
			for(int idx=0;idx<itemList.length;idx++){
				idlist[idx]=itemList[idx][0];
			}
			iswaitingitemlist=true;
			MainActivity.mainView.getItemInfo(idlist);
			}else{
				MessageView message = MessageView.MissionView(MainView.mainContext, (short) 291,mission,null);
				message.setListener(MainActivity.mainView);
				Message msg = MainView.addHandler.obtainMessage(12,message);
				MainView.addHandler.sendMessage(msg);
			}
	}
	
	/**
	 * Records the row and the selected mission id, then posts a type-72 confirmation dialog with
	 * what 27. MainActivity.mainView receives the answer as the dialog's listener.
	 */
	private void onClick4DeleteView(View v){
		Common.play(1, 0);
		currentIndex = v.getId() - VIEW_ID_DELETEVIEW;
		MainView.selectMissionID = Integer.parseInt((String)MISSION_ID.elementAt(currentIndex));

		MessageView message = MessageView.getConfirmMessage(MainView.mainContext, (short) 72,AndroidText.TEXT_PLEASE_CHOICE,Common.getText(R.string.SUER_DELETE_MISSION),
				true, null, 0);

		if (message != null) {
			message.setListener(MainActivity.mainView);
			Message msg = MainView.addHandler.obtainMessage(27,message);
			MainView.addHandler.sendMessage(msg);
		}
	}
	
	@Override
	public String getActionText() {
		return null;
	}

	public void handleKey(int keyCode, int keyAction) {
	}

	@Override
	public void clean() {
		
	}
	
	/**
	 * Passes 0 as the row resource because getView builds its rows in code. topListType is later
	 * passed to MissionGroupView. getView reads the outer missionList rather than the adapter's
	 * own copy of the list.
	 */
	public class MissionAdapter extends ArrayAdapter<Selfmission>{
		int topListType;
		
		public MissionAdapter(Context context,
				List<Selfmission> objects,int type) {
			super(context, 0, objects);
			topListType = type;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			// Returns null when the list is missing or the position is out of range.
			if(missionList == null){
				return null;
			}
			if(position<0 || position>=missionList.size()){
				return null;
			}
			Selfmission mission = missionList.get(position);
			LinearLayout layout;
			MissionViewHolder deleteViewHolder;
			// A new row is a horizontal LinearLayout holding the toggle, the scrolling title and
			// the progress text, with a holder kept in its tag. A recycled row gets its children
			// back from that tag instead of rebuilding them.
			if(convertView == null){
				deleteViewHolder = new MissionViewHolder();
				
				layout = new LinearLayout(context);
				deleteViewHolder.layout=layout;
				
				//任务跟踪按钮
				ImageView Searches_status = new ImageView(context);
				StateListDrawable Searches = new StateListDrawable();
				Searches.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.tracing_4));
				Searches.addState(View.ENABLED_SELECTED_STATE_SET, getResources()
						.getDrawable(R.drawable.tracing_4));
				Searches.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.tracing_3));
				Searches_status.setBackgroundDrawable(Searches);
				
				LinearLayout.LayoutParams SearchesLayoutParams = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 40 / 320,
						ViewDraw.SCREEN_WIDTH * 48 / 320);
				SearchesLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320);
				layout.addView(Searches_status, SearchesLayoutParams);
				deleteViewHolder.Searches_status = Searches_status;
				
				MarqueeTextView missiontiele = new MarqueeTextView(context);
				missiontiele.setSingleLine(true);
				//跑马灯
				missiontiele.setTransformationMethod(SingleLineTransformationMethod.getInstance());
				missiontiele.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				//设置多长的状态改变聚焦，直到内容被读完
				missiontiele.setMarqueeRepeatLimit(-1);
				missiontiele.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
				missiontiele.setTextColor(Color.BLACK);
				// The title does not take focus, so focus does not move to it away from the row.
				missiontiele.setFocusable(false);
				LinearLayout.LayoutParams Layoutparams = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 200 / 320,
						ViewDraw.SCREEN_WIDTH * 20 / 320);
				Layoutparams.setMargins(ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 15 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320);
				layout.addView(missiontiele, Layoutparams);
				deleteViewHolder.missiontiele = missiontiele;
				
				TextView ProgressTextView = new TextView(context);
				ProgressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
				ProgressTextView.setTextColor(Color.BLACK);
				LinearLayout.LayoutParams progressparams = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 36 / 320,
						ViewDraw.SCREEN_WIDTH * 35 / 320);
				progressparams.setMargins(ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH * 15 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, ViewDraw.SCREEN_WIDTH * 0 / 320);
				layout.addView(ProgressTextView, progressparams);
				deleteViewHolder.ProgressTextView = ProgressTextView;
				
				layout.setPadding(0, ViewDraw.SCREEN_WIDTH * 0 / 320, 0, ViewDraw.SCREEN_WIDTH * 0 / 320);
				convertView = layout;
				convertView.setTag(deleteViewHolder);
			}else{
				deleteViewHolder = (MissionViewHolder) convertView.getTag();
				layout = deleteViewHolder.layout;
			}
			
			
			// The background is rebuilt on every bind because a recycled row may land at a
			// position of the other parity.
			StateListDrawable bg = new StateListDrawable();
			if(position%2==0){
				bg.addState(
						View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_3));
				bg.addState(
						View.ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_1));
			}else{
				bg.addState(
						View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_3));
				bg.addState(
						View.ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.list_2_2));
			}
			deleteViewHolder.layout.setBackgroundDrawable(bg);
			
			deleteViewHolder.missiontiele.setText(mission.getname());
			
			// The list reads only the group key, which is the player id, "MG" and the group id;
			// player 12 with group 7 gives "12MG7".
			String selfmissiongroupid= ((Player)World.myPlayer).id+"MG"+ mission.getid();
			int status=0;
			if(Common.Tracingmission.containsKey(selfmissiongroupid)==true){
			status = Common.Tracingmission.get(selfmissiongroupid);
			Common.log3("mission_s","id="+selfmissiongroupid +",init status="+status);
			}
			if(status==0) deleteViewHolder.Searches_status.setSelected(false);
			else deleteViewHolder.Searches_status.setSelected(true);
			deleteViewHolder.layout.setId(mission.getid());
			
			deleteViewHolder.ProgressTextView.setText(mission.getProgress()+"%");
			
			// New listeners are set on every bind so they hold this bind's position rather than
			// the recycled row's old one.
			deleteViewHolder.Searches_status.setOnClickListener(new StatusOnClickListener(position));
			deleteViewHolder.layout.setOnClickListener(new ListOnClickListener(position));
			
			return convertView;
		}
		
		/**
		 * Tied to one list position. Switching tracing off writes 0 to both the group key and the
		 * mission key, where they exist. Switching it on first runs a check: the empty branch lets
		 * the change through when selectmissioncount is non-zero and canclosetracing allows it.
		 * Otherwise, if islastreqmission holds, a tip is shown and nothing changes. When the
		 * change goes ahead, 1 is written, the map is saved and reread, and the toggle flips.
		 */
		class StatusOnClickListener implements View.OnClickListener{
			private int _position;
			
			StatusOnClickListener(int position)
			{
				_position = position;
			}
			@Override
			public void onClick(View v) {
				if (v
						.isSelected()) {
					Selfmission selfmission = missionList.get(_position);
					if(selfmission!=null)
					{
					    String selfmissiongroupid= ((Player)World.myPlayer).id+"MG"+ selfmission.getid();
					    String selfmissionid= ((Player)World.myPlayer).id+"M"+ selfmission.getMission().id;
					    if(Common.Tracingmission.containsKey(selfmissiongroupid)==true){
						Common.Tracingmission.remove(selfmissiongroupid);
						Common.Tracingmission.put(selfmissiongroupid, 0);
					     }
					    if(Common.Tracingmission.containsKey(selfmissionid)==true){
							Common.Tracingmission.remove(selfmissionid);
							Common.Tracingmission.put(selfmissionid, 0);
						}
						Common.saveSystem();
						Common.readSystem();
						Common.log3("mission_s","put id:"+selfmissiongroupid+",status:0");
					}
					v
							.setSelected(false);
				} else {
					Selfmission selfmission = missionList.get(_position);
					
					if(Common.selectmissioncount()!=0 && Common.canclosetracing(selfmission.getMission().id)==true){
					}
					else if(Common.islastreqmission()){
						MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.TRACING_TIPS), false);
						return;
						}
					
					if(selfmission!=null)
					{
						String selfmissiongroupid= ((Player)World.myPlayer).id+"MG"+ selfmission.getid();
					    String selfmissionid= ((Player)World.myPlayer).id+"M"+ selfmission.getMission().id;
					    if(Common.Tracingmission.containsKey(selfmissiongroupid)==true){
					    	Common.Tracingmission.remove(selfmissiongroupid);
					    	Common.Tracingmission.put(selfmissiongroupid, 1);
					    }
					    if(Common.Tracingmission.containsKey(selfmissionid)==true){
							Common.Tracingmission.remove(selfmissionid);
							Common.Tracingmission.put(selfmissionid, 1);
						}
						Common.saveSystem();
						Common.readSystem();
						Common.log3("mission_s","put id:"+selfmissiongroupid+",status:1");
					}
					v
							.setSelected(true);
				}
			}
			
		}
		
		/**
		 * After the guide check, sets MainView.selectMissionID to the group id. It then posts a
		 * MissionGroupView built from topListType, the item list, the name, the info text and the
		 * mission, using what 12.
		 */
		class ListOnClickListener implements View.OnClickListener{
			private int _position;
			ListOnClickListener(int position)
			{
				_position = position;
			}
			public void onClick(View v) {
				if(World.isCanGuideDoNext(v, null)==false)
				{
					return;
				}
				Selfmission aquest = missionList.get(_position);
				if(aquest==null)return;
				MainView.selectMissionID = aquest.getid();
				String info = aquest.getinfo();
				Vector<Item> list = aquest.getitemlist();
				
				
				   MessageView message = MessageView.MissionGroupView(MainView.mainContext, (short)topListType,list,
						   aquest.getname(), info,aquest.getMission());
				   
					message.setListener(MainActivity.mainView);
					Message msg = MainView.addHandler.obtainMessage(12,message);
					MainView.addHandler.sendMessage(msg);

				
			}
		}
	}
	/**
	 * Holds a row's child views so recycled rows can be rebound without searching for them.
	 */
	static class MissionViewHolder{
		MarqueeTextView missiontiele;
		ImageView Searches_status;
		LinearLayout layout;
		TextView ProgressTextView;
	}
	/**
	 * Orders entries by ascending getid() through subtraction; ids 3 and 7 give -4, so 3 sorts
	 * first.
	 */
	class SortBykey implements Comparator {
			public int compare(Object arg0, Object arg1) {
				Selfmission temp1 = (Selfmission) arg0;   
				Selfmission temp2 = (Selfmission) arg1;  
				int tempvalue = temp1.getid()-temp2.getid();
				return tempvalue;
			}
		}
}
