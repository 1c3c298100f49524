/*
 * Shows a screen of fifteen building slots: a title, a back button, a map image chosen by race and
 * a ListView whose rows come from an inner ArrayAdapter over a fixed array of Building records.
 * The host passes slot data to setBuilding. It resets every slot, maps each raw building id to an
 * index shared by buildingId and buildingName, and then binds a new adapter. Each row button
 * stores its slot in buildingSelected before passing one of the ACTION_ codes to
 * notifyLayoutAction, so whoever handles that code can fetch the slot through getBuildingSelected.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;

public class EmpireBuildingView extends MMO2LayOut
{
    /**
     * Action codes sent to notifyLayoutAction by the row buttons; each one first stores the tapped
     * slot in buildingSelected.
     */
    public static final int ACTION_BUILDING_OVERVIEW    = 11;
    public static final int ACTION_BUILDING_LEVELUP     = 12;
    public static final int ACTION_BUILDING_FAST_LEVELUP= 13;
    public static final int ACTION_BUILDING_PULLDOWN    = 14;
    public static final int ACTION_BUILDING_BUILD       = 15;
    
    /**
     * Race codes accepted by setBuildingMap; any value outside 1 to 4 makes it return without
     * changing the map.
     */
    public static final int RACE_EASTLANE   = 1;
    public static final int RACE_NODIC      = 2;
    public static final int RACE_ATLANTIS   = 3;
    public static final int RACE_MAYA       = 4;
	private ImageView imvBuildingMap        = null;
	private ListView lvBuilding             = null;
    private BuildingAdapter bAdapter        = null;
	/**
	 * One record per slot, with the array index equal to Building.pos as set in init; setBuilding
	 * overwrites these same objects rather than replacing them.
	 */
	private Building[] buildingArray        = new Building[15];
    private Building buildingSelected       = null;
    /**
     * Raw building ids in the same order as buildingName; the -1 at index 0 stands for an empty
     * slot and is never matched, because the search in setBuilding stops at index 1. For example,
     * id 60 maps to index 10, and getView treats any id below buildingId[1] as an empty slot.
     */
    public int[] buildingId = new int[]
    {   -1, 51, 52, 53, 54,
          55, 56, 57, 58,
          59, 60, 62, 64,
          65, 66, 68, 70, 72};
    
    /**
     * Row icon per slot position, not per building type; the constructor fills it with fifteen
     * entries, one for each entry of buildingArray.
     */
    private int[] buildingRid;
    /**
     * Parallel to buildingId: buildingName[j] labels buildingId[j], and entry 0 is the label for
     * an empty or unrecognised slot; the strings are looked up once, when the view is built.
     */
    public String[] buildingName = new String[]
    {
            Common.getText(R.string.NOBUILDING),
            Common.getText(R.string.BULDING_NAME_51),//51
            Common.getText(R.string.BULDING_NAME_52),//52
            Common.getText(R.string.BULDING_NAME_53),//53
            Common.getText(R.string.BULDING_NAME_54),//54
            Common.getText(R.string.BULDING_NAME_55),//55
            Common.getText(R.string.BULDING_NAME_56),//56
            Common.getText(R.string.BULDING_NAME_57),//57
            Common.getText(R.string.BULDING_NAME_58),//58
            Common.getText(R.string.BULDING_NAME_59),//59
            Common.getText(R.string.BULDING_NAME_60),//60
            Common.getText(R.string.BULDING_NAME_62),//62
            Common.getText(R.string.BULDING_NAME_64),//64
            Common.getText(R.string.BULDING_NAME_65),//65
            Common.getText(R.string.BULDING_NAME_66),//66
            Common.getText(R.string.BULDING_NAME_68),//68
            Common.getText(R.string.BULDING_NAME_70),//70
            Common.getText(R.string.BULDING_NAME_72),//72
    };
    private Context context;
    
    /**
     * Mutable state of one slot: buildingIndex points into buildingId and buildingName (0 when
     * empty), buildingID keeps the raw id, and level and time are copied from the tuples given to
     * setBuilding.
     */
    public class Building
    {
    	public int pos;
        public int buildingIndex;
        public int buildingID;
        public int level;
        public int time;
    }

	/**
	 * Caches the children of one row; it is stored as the row layout's tag so a recycled row can
	 * be rebound without building it again.
	 */
	static class ViewHolder
	{
		AbsoluteLayout  layout;
		ImageView       imvPos;
		TextView        tvName;
        ImageView       imvLevelUp;
        ImageView       imvFastLevelUp;
        ImageView       imvPullDown;
        TextView        tvLevelUpTime;
        ImageView       imvBuild;

	}
    
	/**
	 * Reads each row straight from buildingArray by position instead of through getItem; the row
	 * count comes from the array passed to super.
	 */
	public class BuildingAdapter extends ArrayAdapter<Building> 
	{
		private Context _context;
		
		public BuildingAdapter(Context context, Building[] text)
		{
			// Resource id 0 is passed because getView builds every row view itself instead of
			// inflating one.
			super(context, 0, text);
			_context = context;
		}
		@Override
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {		
			Building area = buildingArray[position];
			ViewHolder viewHolder;
			View view;

			// A row is built only when the ListView has no view to recycle. Each child is placed
			// at coordinates scaled from a 320-wide layout, so on a 480-pixel screen
			// SCREEN_WIDTH*25/320 gives 37 pixels after integer division.
			if(convertView == null) 
			{
				viewHolder = new ViewHolder();
				AbsoluteLayout  layout                  = new AbsoluteLayout(_context);
				ImageView       imvPos                  = new ImageView(_context);
				TextView        tvName                  = new TextView(_context);
/////////////////////////////////////////////////////////////////////////////////////////////////
				StateListDrawable levelUp = new StateListDrawable();
				// The pressed state is added before the plain enabled state because
				// StateListDrawable uses the first state that matches; in the other order the
				// pressed image would never show.
				levelUp.addState(PRESSED_ENABLED_STATE_SET, 
						getContext().getResources().getDrawable(RClassReader.drawable.icon_lvup2));
				levelUp.addState(ENABLED_STATE_SET, 
						getContext().getResources().getDrawable(RClassReader.drawable.icon_lvup1));
				ImageView       imvLevelUp              = new ImageView(_context);
/////////////////////////////////////////////////////////////////////////////////////////////////
				StateListDrawable fastLevelUp = new StateListDrawable();
				fastLevelUp.addState(PRESSED_ENABLED_STATE_SET, 
						getContext().getResources().getDrawable(RClassReader.drawable.icon_lvupa2));
				fastLevelUp.addState(ENABLED_STATE_SET, 
						getContext().getResources().getDrawable(RClassReader.drawable.icon_lvupa1));
				ImageView       imvFastLevelUp          = new ImageView(_context);
/////////////////////////////////////////////////////////////////////////////////////////////////
				ImageView       imvPullDown             = new ImageView(_context);
				TextView        tvLevelUpTime           = new TextView(_context);
/////////////////////////////////////////////////////////////////////////////////////////////////
				StateListDrawable build = new StateListDrawable();
				build.addState(PRESSED_ENABLED_STATE_SET, 
						getContext().getResources().getDrawable(RClassReader.drawable.icon_build2));
				build.addState(ENABLED_STATE_SET, 
						getContext().getResources().getDrawable(RClassReader.drawable.icon_build1));
				ImageView       imvBuild                = new ImageView(_context);
/////////////////////////////////////////////////////////////////////////////////////////////////
				view                                    = layout;
				viewHolder.layout                       = layout;
				
				layout.addView(imvPos, new AbsoluteLayout.LayoutParams
						(ViewDraw.SCREEN_WIDTH*25/320, ViewDraw.SCREEN_WIDTH*25/320, 
                         ViewDraw.SCREEN_WIDTH*3/320,  ViewDraw.SCREEN_WIDTH*5/320));
				viewHolder.imvPos                       = imvPos;
				
	            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX,  Common.TEXT_SIZE_14);
	            layout.addView(tvName, new AbsoluteLayout.LayoutParams
	            		(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 
	            		 ViewDraw.SCREEN_WIDTH*32/320, ViewDraw.SCREEN_WIDTH*8/320));
	            viewHolder.tvName                       = tvName;
/////////////////////////////////////////////////////////////////////////////////////////////////

	            imvLevelUp.setImageDrawable(levelUp);
	            // The level-up, fast level-up and pull-down buttons share one size and top offset
	            // and sit left to right at 205, 240 and 277 of 320. The build button at 270
	            // overlaps the pull-down spot, but the visibility rules below never show both at
	            // once.
	            layout.addView(imvLevelUp, new AbsoluteLayout.LayoutParams
						(ViewDraw.SCREEN_WIDTH*42/320,  ViewDraw.SCREEN_WIDTH*33/320, 
	                     ViewDraw.SCREEN_WIDTH*205/320, ViewDraw.SCREEN_WIDTH*2/320));
	            viewHolder.imvLevelUp                   = imvLevelUp;
/////////////////////////////////////////////////////////////////////////////////////////////////

	            imvFastLevelUp.setImageDrawable(fastLevelUp);
	            layout.addView(imvFastLevelUp, new AbsoluteLayout.LayoutParams
						(ViewDraw.SCREEN_WIDTH*42/320,  ViewDraw.SCREEN_WIDTH*33/320, 
	                     ViewDraw.SCREEN_WIDTH*240/320, ViewDraw.SCREEN_WIDTH*2/320));
	            viewHolder.imvFastLevelUp               = imvFastLevelUp;
/////////////////////////////////////////////////////////////////////////////////////////////////

	            layout.addView(imvPullDown, new AbsoluteLayout.LayoutParams
						(ViewDraw.SCREEN_WIDTH*42/320,  ViewDraw.SCREEN_WIDTH*33/320, 
	                     ViewDraw.SCREEN_WIDTH*277/320, ViewDraw.SCREEN_WIDTH*2/320));
	            viewHolder.imvPullDown                  = imvPullDown;
/////////////////////////////////////////////////////////////////////////////////////////////////

	            tvLevelUpTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
	            tvLevelUpTime.setTextColor(Color.rgb(57, 33, 9));
	            // The countdown text sits at 156 of 320, to the left of the buttons, and takes
	            // their place while time is positive.
	            layout.addView(tvLevelUpTime, new AbsoluteLayout.LayoutParams
						(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 
	                     ViewDraw.SCREEN_WIDTH*156/320, ViewDraw.SCREEN_WIDTH*8/320));
	            viewHolder.tvLevelUpTime                = tvLevelUpTime;
/////////////////////////////////////////////////////////////////////////////////////////////////

	            imvBuild.setImageDrawable(build);
	            layout.addView(imvBuild, new AbsoluteLayout.LayoutParams
						(ViewDraw.SCREEN_WIDTH*47/320,  ViewDraw.SCREEN_WIDTH*35/320, 
	                     ViewDraw.SCREEN_WIDTH*270/320, ViewDraw.SCREEN_WIDTH*1/320));
	            viewHolder.imvBuild                     = imvBuild;
/////////////////////////////////////////////////////////////////////////////////////////////////

				view.setTag(viewHolder);
			}
			else
			{
				// A recycled row always comes from this adapter, which set the tag when it built
				// the row, so the cast to ViewHolder holds.
				view = convertView;
				viewHolder = (ViewHolder)convertView.getTag();
			}
/////////////////////////////////////////////////////////////////////////////////////////////////
			if ((position%2)==0)
	            viewHolder.layout.setBackgroundResource(RClassReader.drawable.list_2_1);
            else
                viewHolder.layout.setBackgroundResource(RClassReader.drawable.list_2_2);
            // From here down every field is bound again on each call, because a recycled row still
            // carries the icon, listeners and visibility of the position it last showed.
            viewHolder.imvPos.setImageResource(buildingRid[position]);
    		viewHolder.imvPos.setFocusable(false);
    		// A fresh listener is made on each bind so it captures this position and replaces the
    		// one left from the row's previous use.
    		viewHolder.imvPos.setOnClickListener(new BuildingPosOnClickListener(position));
    		// Index 0 covers both an empty slot and an id missing from buildingId; it gets the
    		// empty label in grey. Any other slot shows a name and level such as "Name(Lv3)".
    		if (area.buildingIndex == 0)
    		{    			
    			viewHolder.tvName.setTextColor(0xFF888888);
    			viewHolder.tvName.setText(buildingName[0]);
    		}
    		else
    		{
    			viewHolder.tvName.setTextColor(Color.rgb(57, 33, 9));
				viewHolder.tvName.setText(buildingName[area.buildingIndex]+"(Lv"+area.level+")");
    		}
    		viewHolder.imvLevelUp.setFocusable(false);
    		viewHolder.imvLevelUp.setOnClickListener(new BuildingLevelUpOnClickListener(position));
    		
    		viewHolder.imvFastLevelUp.setFocusable(false);
    		viewHolder.imvFastLevelUp.setOnClickListener(new BuildingFastLevelUpOnClickListener(position));
    		
    		
    		// Slot 0 gets a different delete icon; its pull-down listener also refuses the action.
    		if (position==0)
    			viewHolder.imvPullDown.setImageResource(RClassReader.drawable.icon_deletebuilding2);
    		else
    			viewHolder.imvPullDown.setImageResource(RClassReader.drawable.icon_deletebuilding1);
    		
    		viewHolder.imvPullDown.setFocusable(false);
    		viewHolder.imvPullDown.setOnClickListener(new BuildingPullDownOnClickListener(position));
    		
    		// The default text passes time in whole minutes and the next level to the MESSAGE
    		// format, so 150 seconds at level 2 gives 2 and 3. At level 0 the BUILDING_DOING text
    		// replaces it, except for id 70.
    		String strTime = Common.getText(R.string.MESSAGE, 
    				(area.time/60), (area.level+1));
    		if (area.level==0)
    			if (area.buildingID!=70)
    				strTime = Common.getText(R.string.BUILDING_DOING)+"...";
    		viewHolder.tvLevelUpTime.setText(strTime);
    		
    		viewHolder.imvBuild.setOnClickListener(
    				new BuildingBuildOnClickListener(position));
/////////////////////////////////////////////////////////////////////////////////////////////////
    		viewHolder.imvLevelUp.setVisibility(View.INVISIBLE);
    		// Every action control is hidden first, so nothing from a recycled row stays visible.
    		// INVISIBLE keeps each child's place in the layout.
    		viewHolder.imvFastLevelUp.setVisibility(View.INVISIBLE);
    		viewHolder.imvPullDown.setVisibility(View.INVISIBLE);
    		viewHolder.tvLevelUpTime.setVisibility(View.INVISIBLE);
    		viewHolder.imvBuild.setVisibility(View.INVISIBLE);
            // An id below 51 shows only the build button, which covers empty slots because
            // setBuilding zeroes their id. Otherwise pull-down is shown, plus either the countdown
            // text when time is positive or both level-up buttons when it is zero. For example,
            // level 2 with time 0 shows level-up, fast level-up and pull-down.
            if (area.buildingID<buildingId[1])
            	viewHolder.imvBuild.setVisibility(View.VISIBLE);
            else
            {
            	viewHolder.imvPullDown.setVisibility(View.VISIBLE);
                if (area.time>0)
                	viewHolder.tvLevelUpTime.setVisibility(View.VISIBLE);
                else
                {
                	viewHolder.imvLevelUp.setVisibility(View.VISIBLE);
                	viewHolder.imvFastLevelUp.setVisibility(View.VISIBLE);
                }
            }
            
            return view;
	    }
		
		class BuildingPosOnClickListener implements OnClickListener
		{
			private int _position;
			BuildingPosOnClickListener(int pos)
			{
				_position = pos;
			}

			public void onClick(View v) 
			{
				// The selection is stored before notifying so the slot is already in place when
				// the action is handled.
				buildingSelected = buildingArray[_position];
				
				notifyLayoutAction(ACTION_BUILDING_OVERVIEW);
			}
		}
		class BuildingLevelUpOnClickListener implements OnClickListener
		{
			private int _position;
			BuildingLevelUpOnClickListener(int pos)
			{
				_position = pos;
			}

			public void onClick(View v) 
			{
				buildingSelected = buildingArray[_position];
				
				notifyLayoutAction(ACTION_BUILDING_LEVELUP);
			}
		}
		class BuildingFastLevelUpOnClickListener implements OnClickListener
		{
			private int _position;
			BuildingFastLevelUpOnClickListener(int pos)
			{
				_position = pos;
			}

			public void onClick(View v) 
			{
				buildingSelected = buildingArray[_position];
				
				notifyLayoutAction(ACTION_BUILDING_FAST_LEVELUP);
			}
		}
		class BuildingPullDownOnClickListener implements OnClickListener
		{
			private int _position;
			BuildingPullDownOnClickListener(int pos)
			{
				_position = pos;
			}

			public void onClick(View v) 
			{
				// Slot 0 never becomes the selection for a pull-down; tapping it shows an alert
				// under the TIPS title instead.
				if (_position!=0)
				{
					buildingSelected = buildingArray[_position];					
					notifyLayoutAction(ACTION_BUILDING_PULLDOWN);
				}
				else
				{
					MainView.alertLayer(Common.getText(R.string.TIPS), 
							AndroidText.TEXT_CANNOT_PULLDOWN_PALACE, false);
				}
			}
		}
		class BuildingBuildOnClickListener implements OnClickListener
		{
			private int _position;
			BuildingBuildOnClickListener(int pos)
			{
				_position = pos;
			}
			public void onClick(View v) 
			{
				buildingSelected = buildingArray[_position];
				
				notifyLayoutAction(ACTION_BUILDING_BUILD);
			}
		}
	};
////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public EmpireBuildingView(Context context, short id) 
	{
		// The context must be stored before init runs, because init passes it to every child view
		// and to the adapter.
		super(context, id);
		buildingRid = new int[]
		    	          {
		    	         		RClassReader.drawable.build1,//0
		    	         		RClassReader.drawable.build2,//1
		    	         		RClassReader.drawable.build3,//2
		    	         		RClassReader.drawable.build4,//3
		    	         		RClassReader.drawable.build5,//4
		    	         		RClassReader.drawable.build6,//5
		    	         		RClassReader.drawable.build7,//6
		    	         		RClassReader.drawable.build8,//7
		    	         		RClassReader.drawable.build9,//8
		    	         		RClassReader.drawable.build10,//9
		    	         		RClassReader.drawable.build11,//10
		    	         		RClassReader.drawable.build12,//11
		    	         		RClassReader.drawable.build13,//12
		    	         		RClassReader.drawable.build14,//13
		    	         		RClassReader.drawable.build15,//14
		    	      		};
		this.context = context;
		init();
	}
	/**
	 * Returns the slot from the last row-button tap, or null if no button has been tapped yet. The
	 * object is shared with the adapter, so a later setBuilding changes its fields.
	 */
	public Building getBuildingSelected()
    {
        return buildingSelected;
    }
////////////////////////////////////////////////////////////////////////////
	public void drawLayout(Canvas g, int x, int y, Paint p) 
	{
		
	}
////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////	
	@Override
	public  void handleKey(int keyCode, int repeatCount)
	{
		
	}
///////////////////////////////////////////////////////////////////////////////

	@Override
	public  void logic(){}


	/**
	 * The screen has no action text, so callers receive null.
	 */
	@Override
	public  String getActionText()
	{
		return null;
	}
///////////////////////////////////////////////////////////////////////////////
	@Override
	public  void clean(){}
	
	/**
	 * Builds the whole screen once: the slot records, background, title, back button, map, caption
	 * and list. The slots must exist before the adapter is made, because getView reads them
	 * directly.
	 */
	private void init()
	{		
		Paint paint = new Paint();
		for (int i=0; i<buildingArray.length; i++)
    	{
        	buildingArray[i] = new Building();
        	buildingArray[i].pos = i;
    	}
		ViewDraw.initBG(context, this);
		
		paint.setTextSize(Common.PAINT_TEXT_SIZE_20);
	    // The width is measured at the same text size the title uses, so x equals half the screen
	    // minus half the width; a 100-pixel title on a 320-wide screen starts at 110.
	    int width = ViewDraw.getTextWidth(AndroidText.TEXT_EMPIRE_BUILDING, paint);
		BorderTextView tvTitle = new BorderTextView(context, 
				4, 0, 0xFFFFFF);
		tvTitle.setText(AndroidText.TEXT_EMPIRE_BUILDING);
		tvTitle.setTextSize(Common.PAINT_TEXT_SIZE_20);
		AbsoluteLayout.LayoutParams textParams = new AbsoluteLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
		        (ViewDraw.SCREEN_HALF_WIDTH-width/2), ViewDraw.SCREEN_WIDTH*15/320);
		addView(tvTitle, textParams);
		
		//返回按钮
		StateListDrawable returnToMain = new StateListDrawable();
		returnToMain.addState(PRESSED_ENABLED_STATE_SET, 
				getContext().getResources().getDrawable(RClassReader.drawable.but_8_2));
		returnToMain.addState(ENABLED_STATE_SET, 
				getContext().getResources().getDrawable(RClassReader.drawable.but_8_1));
		ImageView imvReturn = new ImageView(context);
		imvReturn.setImageDrawable(returnToMain);
		imvReturn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view) 
			{
				// The back button passes code 2, which is outside the 11 to 15 range of the row
				// actions.
				notifyLayoutAction(2);
			}
		});
		AbsoluteLayout.LayoutParams returnParams = new AbsoluteLayout.LayoutParams
				(ViewDraw.SCREEN_WIDTH*44/320, ViewDraw.SCREEN_WIDTH*44/320, 0, 
						ViewDraw.SCREEN_WIDTH*2/320);
		addView(imvReturn, returnParams);
		
		imvBuildingMap = new ImageView(context);
		// The map is 1080/320 of the screen width wide, about 3.4 screens, so it reaches past the
		// right edge.
		AbsoluteLayout.LayoutParams buildingMapParams = new AbsoluteLayout.LayoutParams
				(ViewDraw.SCREEN_WIDTH*1080/320, ViewDraw.SCREEN_WIDTH*134/320, 0, 
						ViewDraw.SCREEN_WIDTH*43/320);
		addView(imvBuildingMap, buildingMapParams);
		
		// Shows the RACE_ATLANTIS map until a caller sets another race.
		setBuildingMap(3);
		
		TextView tvBuildingOnMap = new TextView(context);
		tvBuildingOnMap.setText(AndroidText.TEXT_EMPIRE_BUILDING_ON_MAP);
	    tvBuildingOnMap.setTextColor(Color.rgb(112, 43, 10));
	    tvBuildingOnMap.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
	    tvBuildingOnMap.getPaint().setFakeBoldText(true);
		AbsoluteLayout.LayoutParams tvTextParams = new AbsoluteLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 
	             ViewDraw.SCREEN_WIDTH*38/320,  ViewDraw.SCREEN_WIDTH*51/320);
		addView(tvBuildingOnMap, tvTextParams);

		bAdapter                = new BuildingAdapter(context, buildingArray);
        lvBuilding              = new ListView(context);
        lvBuilding.setDividerHeight(0);
        lvBuilding.setCacheColorHint(0xFF888888);
        lvBuilding.setAdapter(bAdapter);
        lvBuilding.setClickable(false);
        // The list starts 178/320 of the width down and its height is SCREEN_HEIGHT minus 180/320
        // of the width, so on a 480x800 screen it runs from 267 to 797.
        AbsoluteLayout.LayoutParams lvParams = new AbsoluteLayout.LayoutParams
        		(ViewDraw.SCREEN_WIDTH*312/320, ViewDraw.SCREEN_HEIGHT-
                ViewDraw.SCREEN_WIDTH*180/320, ViewDraw.SCREEN_WIDTH*4/320, 
                ViewDraw.SCREEN_WIDTH*178/320);
        addView(lvBuilding, lvParams);		
	}
	
	public void setBuildingMap(int race)
	{
		// rID starts with a default, but the guard makes sure the switch always matches one of the
		// four cases.
		if (race<=0||race>4)
			return;
		int rID = RClassReader.drawable.map_eastland;
		switch(race)
		{
		case RACE_EASTLANE:
			rID = RClassReader.drawable.map_eastland;
			break;
		case RACE_NODIC:
			rID = RClassReader.drawable.map_nodic;
			break;
		case RACE_ATLANTIS:
			rID = RClassReader.drawable.map_atlantis;
			break;
		case RACE_MAYA:
			rID = RClassReader.drawable.map_maya;
			break;
		}
		imvBuildingMap.setImageResource(rID);
	}

	/**
	 * Each vector entry is an int array of slot, building id, level and time in seconds, with at
	 * least four elements. A null vector leaves the slots as they were, while an empty one clears
	 * all of them.
	 */
	public void setBuilding(Vector<int[]> vec)
	{
		if (vec==null)
			return;
		for (int i=0; i<buildingArray.length; i++)
		{
			buildingArray[i].buildingIndex = 0;
            buildingArray[i].buildingID = 0;
            buildingArray[i].level = 0;
            buildingArray[i].time = 0;
		}
		for (int i=0; i<vec.size(); i++)
		{
			int[] buildingInfo = (int[])vec.get(i);
			// Slot numbers outside 0 to 14 are skipped; if two entries name the same slot, the
			// later one wins.
			if (buildingInfo[0]>=0&&buildingInfo[0]<=(buildingArray.length-1))
			{
				int buildingIndex = 0;
				// The search runs from the end down to index 1. An id that is not listed leaves
				// buildingIndex at 0 while buildingID keeps the raw value; id 66, for example,
				// gives index 14.
				for (int j=(buildingId.length-1); j>0; j--) 
				{
					if (buildingId[j]==buildingInfo[1])
					{
						buildingIndex = j;
						break;
					}
				}
				
				buildingArray[buildingInfo[0]].buildingIndex = buildingIndex;
				buildingArray[buildingInfo[0]].buildingID = buildingInfo[1];
				buildingArray[buildingInfo[0]].level = buildingInfo[2];
				buildingArray[buildingInfo[0]].time = buildingInfo[3];
			}
		}
		// A new adapter is set so the ListView rebinds every row from the updated records.
		bAdapter = new BuildingAdapter(context, buildingArray);
        lvBuilding.setAdapter(bAdapter);
	}
}
