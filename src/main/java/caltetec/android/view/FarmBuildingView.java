/*
 * Builds the farm building management screen: a title, a back button, four building rows and three
 * bottom buttons, all placed at absolute positions scaled by ViewDraw.WIDTH_RATIO. setBuilding
 * copies each building's id, level and remaining time from FarmBuilding panel data into the
 * parallel fbd slots and refreshes that row's icon, name, time text and level-up state. Clicks on
 * a row record its index and fbd entry as the current selection before notifying an action code,
 * so a listener can read getSelectIndex and getFarmData once notified.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteto.quick.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.FarmBuilding;
import caltetec.android.main.ViewDraw;

public class FarmBuildingView extends MMO2LayOut
{
	/**
	 * Each view array below holds four entries, one per row; a row's index is also its position in
	 * fbd.
	 */
	private ImageView[] imvBuilding = null;
	private TextView[] tvBuilding = null;
	private TextView[]  tvBuildingRestTime = null;
	private ImageView[] imvBuildingLevelup = null;
	
	/**
	 * Per-row building state, filled by setBuilding; the level-up handler reads time from it to
	 * decide whether to act.
	 */
	private FarmBuildingData[] fbd;
	
	/**
	 * Set only by the level-up click, so it holds the last row whose level-up was accepted and
	 * stays -1 until then.
	 */
	public int fbPos = -1;
	
	public static final int ACTION_FARM_DELETE       = 21;
	public static final int ACTION_FARM_ENTER        = 22;
	public static final int ACTION_FARM_OVERVIEW     = 23;
	public static final int ACTION_FARM_BUILDING_OVERVIEW     = 24;
	public static final int ACTION_FARM_BUILDING_LEVELUP     = 25;
	
	/**
	 * Indexed by the building id taken from result[1] in setBuilding; slot 0 is left blank, so ids
	 * run from 1 to 4.
	 */
	private String[] buildingName = {"", 
									Common.getText(R.string.FARM_BUILDING_POND), 
									Common.getText(R.string.FARM_BUILDING_MINE), 
									Common.getText(R.string.FARM_BUILDING_WOOD), 
									AndroidText.TEXT_FIELD};
	/**
	 * Parallel to buildingName and indexed by the same building id.
	 */
	private int[] buildingImageId = {0,
										R.drawable.farm_4, 
										R.drawable.farm_1, 
										R.drawable.farm_3, 
										R.drawable.farm_2};
	
	/**
	 * Refers to an element of fbd rather than a copy, so a later setBuilding call changes what
	 * getFarmData returns.
	 */
	private FarmBuildingData fbdSelected;
	/**
	 * Shared by the overview and level-up click handlers; it holds whichever row was clicked last.
	 */
	private int index;
	
	/**
	 * Plain holder for one row's values: building id, level and remaining upgrade time.
	 */
	public class FarmBuildingData
	{
		public int buildingID;
		public int level;
		public int time;
	}
	
	public FarmBuildingData getFarmData()
	{
		return fbdSelected;
	}
	
	public int getSelectIndex()
	{
		return index;
	}
	
	public FarmBuildingView(Context context, short id) 
	{
		super(context, id);

		init(context);
		
		// Allocated after init, so no row data exists during layout; clicks can only reach it once
		// the view is shown.
		fbd = new FarmBuildingData[4];
		for(int i=0; i<4; i++)
			fbd[i] = new FarmBuildingData();
	}

	@Override
	public void logic() 
	{
	}

	@Override
	public String getActionText() 
	{
		return null;
	}

	@Override
	public void drawLayout(Canvas canvas, int x, int y, Paint paint)
	{
	}

	private void init(Context context)
	{
		Paint paint = new Paint();
		
		ViewDraw.initBG(context, this);
		
		int pos, offset, w, h;
		
		ImageView imv = new ImageView(context);
		imv.setBackgroundResource(R.drawable.bg_24_2_content);
		// The background panel spans the screen width less 9 ratio units on each side, with half
		// the screen height as its height; the row geometry below is derived from bw and bh.
		int bw = ViewDraw.SCREEN_WIDTH-ViewDraw.WIDTH_RATIO*18;
		int bh = ViewDraw.SCREEN_HALF_HEIGHT;
		int imvX = ViewDraw.WIDTH_RATIO*9;
		int imvY = ViewDraw.WIDTH_RATIO*100;
		AbsoluteLayout.LayoutParams arrayLayoutParams = new AbsoluteLayout.LayoutParams(bw, bh, imvX, imvY);
		this.addView(imv, arrayLayoutParams);

		paint.setTextSize(20);
		w = ViewDraw.getTextWidth(AndroidText.TEXT_FARM_BUILDING, paint);
		BorderTextView bTextView = new BorderTextView(context, 4, 0, 0xFFFFFF);
		bTextView.setText(AndroidText.TEXT_FARM_BUILDING);
		bTextView.setTextSize(20);
		// 80*40
		w = ViewDraw.WIDTH_RATIO*80;
		h = ViewDraw.WIDTH_RATIO*40;
		int x = (ViewDraw.SCREEN_WIDTH-w)/2;
		int y = ViewDraw.WIDTH_RATIO*22;
		arrayLayoutParams = new AbsoluteLayout.LayoutParams(w, h, x, y);
		this.addView(bTextView, arrayLayoutParams);
		
		// StateListDrawable uses the first state set that matches, so the pressed image must be
		// added before the plain enabled one.
		StateListDrawable sld = new StateListDrawable();
		sld.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
		sld.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));
		ImageView button = new ImageView(context);
		button.setImageDrawable(sld);
		button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Sends the raw action code 2, which is not one of the ACTION_ constants declared
				// here.
				notifyLayoutAction(2);
			}
		});
		// 60*60
		w = ViewDraw.WIDTH_RATIO*60;
		h = ViewDraw.WIDTH_RATIO*60;
		x = 0;
		y = ViewDraw.WIDTH_RATIO*3;
		arrayLayoutParams = new AbsoluteLayout.LayoutParams(w, h, x, y);
		this.addView(button, arrayLayoutParams);
		
		bTextView = new BorderTextView(context, 3, 0, 0xFFFFFF);
		bTextView.setText(Common.getText(R.string.FARM_BUILDING_MANAGE));
		bTextView.setTextSize(14);
		w = ViewDraw.WIDTH_RATIO*60;
		h = ViewDraw.WIDTH_RATIO*20;
		x = ViewDraw.WIDTH_RATIO*20;
		y = ViewDraw.WIDTH_RATIO*80;
		arrayLayoutParams = new AbsoluteLayout.LayoutParams(w, h, x, y);
		this.addView(bTextView, arrayLayoutParams);
		
		/******************* imvBuilding ********************/
		imvBuilding = new ImageView[4];
		// row spacing of the building icons inside the background panel
		int tmp = (bh-ViewDraw.WIDTH_RATIO*17)/imvBuilding.length;
		offset = tmp-ViewDraw.WIDTH_RATIO*4;
		x = ViewDraw.WIDTH_RATIO*60;
		y = imvY+ViewDraw.WIDTH_RATIO*18;
		for(pos=0; pos<imvBuilding.length; pos++)
		{
			imvBuilding[pos] = new ImageView(context);
			arrayLayoutParams = new AbsoluteLayout.LayoutParams(offset, offset, x, tmp*pos+y);
			this.addView(imvBuilding[pos], arrayLayoutParams);
			
			// The view id stores the row position so that a single listener type can find its fbd
			// slot.
			imvBuilding[pos].setId(pos);
			imvBuilding[pos].setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					index = v.getId();
					
					fbdSelected = fbd[index];
					
					notifyLayoutAction(ACTION_FARM_BUILDING_OVERVIEW);
				}
			});
		}
		
		/******************* tvBuilding * **************************/
		tvBuilding = new TextView[4];
		w = ViewDraw.WIDTH_RATIO*80;
		h = ViewDraw.WIDTH_RATIO*20;
		// Name labels begin 10 ratio units to the right of the icon column and 18 units below the
		// icon top.
		x = x+offset+ViewDraw.WIDTH_RATIO*10;
		y = y+ViewDraw.WIDTH_RATIO*18;
		for(pos=0; pos<tvBuilding.length; pos++)
		{
			tvBuilding[pos] = new TextView(context);
			tvBuilding[pos].setTextColor(Color.rgb(62, 33, 25));
			tvBuilding[pos].setTextSize(14);
			
			arrayLayoutParams = new AbsoluteLayout.LayoutParams(w, h, x, tmp*pos+y);
			this.addView(tvBuilding[pos], arrayLayoutParams);
		}
		
		/*************** tvBuildingRestTime **************************/
		tvBuildingRestTime = new TextView[4];
		w = ViewDraw.WIDTH_RATIO*160;
		h = ViewDraw.WIDTH_RATIO*20;
		// Remaining-time labels sit one label height plus 2 units below the name labels and reuse
		// the same x.
		y = y+h+ViewDraw.WIDTH_RATIO*2;
		for(pos=0; pos<tvBuildingRestTime.length; pos++)
		{
			tvBuildingRestTime[pos] = new TextView(context);
			tvBuildingRestTime[pos].setTextColor(Color.rgb(62, 33, 25));
			tvBuildingRestTime[pos].setTextSize(14);
			
			arrayLayoutParams = new AbsoluteLayout.LayoutParams(w, h, x, tmp*pos+y);
			this.addView(tvBuildingRestTime[pos], arrayLayoutParams);
		}
		
		/*********************** imvBuildingLevelup **************************/
		imvBuildingLevelup = new ImageView[4];
		w = ViewDraw.WIDTH_RATIO*44;
		h = ViewDraw.WIDTH_RATIO*33;
		x = bw/4*3;
		// Centres each level-up icon vertically on its building icon: (offset-h)/2 is added to the
		// icon top.
		y = imvY+ViewDraw.WIDTH_RATIO*18+(offset-h)/2;
		for(pos=0; pos<imvBuildingLevelup.length; pos++)
		{
			sld = new StateListDrawable();
			// The selected state is listed first, so the icon_lvup1_0 image replaces both the
			// pressed and plain images while a row is upgrading.
			sld.addState(View.ENABLED_SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_lvup1_0));
			sld.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_lvup2));
			sld.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.icon_lvup1));
			
			imvBuildingLevelup[pos] = new ImageView(context);
			imvBuildingLevelup[pos].setImageDrawable(sld);
			imvBuildingLevelup[pos].setId(pos);
			imvBuildingLevelup[pos].setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					index = v.getId();
					// A row with time still running ignores the click; fbPos and the selection
					// change only when time is zero or below.
					if(fbd[index].time <= 0)
					{
						fbPos = index;
						fbdSelected = fbd[index];
						
						notifyLayoutAction(ACTION_FARM_BUILDING_LEVELUP);
					}
					
				}
			});
			arrayLayoutParams = new AbsoluteLayout.LayoutParams(w, h, x, tmp*pos+y);
			this.addView(imvBuildingLevelup[pos], arrayLayoutParams);
		}
		
		/******************** delete *************************/
		sld = new StateListDrawable();
		sld.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_2));
		sld.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21_1));
		Button but = new Button(context);
		but.setBackgroundDrawable(sld);
		but.setTextSize(14);
		but.setTextColor(Color.rgb(69, 45, 21));
		but.setPadding(0,0,0,0);
		but.setGravity(Gravity.CENTER);
		but.setText(Common.getText(R.string.FARM_DELETE));
		but.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				notifyLayoutAction(ACTION_FARM_DELETE);
			}
		});
		// Button width leaves room for four equal slots with 5-unit gaps across the screen; only
		// three buttons are placed, each shifted right by w plus 5 units.
		w = (ViewDraw.SCREEN_WIDTH-ViewDraw.WIDTH_RATIO*25)/4;
		h = ViewDraw.WIDTH_RATIO*30;
		x = ViewDraw.WIDTH_RATIO*5;
		// Anchored 10 ratio units above the bottom edge of the screen.
		y = ViewDraw.SCREEN_HEIGHT-h-ViewDraw.WIDTH_RATIO*10;
		arrayLayoutParams = new AbsoluteLayout.LayoutParams(w, h, x, y);
		this.addView(but, arrayLayoutParams);

		/******************** overview *************************/
		sld = new StateListDrawable();
		sld.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
		sld.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
		but = new Button(context);
		but.setBackgroundDrawable(sld);
		but.setTextSize(14);
		but.setTextColor(Color.rgb(69, 45, 21));
		but.setPadding(0,0,0,0);
		but.setGravity(Gravity.CENTER);
		but.setText(AndroidText.TEXT_FARM_OVERVIEW);
		but.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				notifyLayoutAction(ACTION_FARM_OVERVIEW);
			}
		});
		// Reuses w, h and y from the delete button, so the overview button is the same size on the
		// same baseline.
		x = x+w+ViewDraw.WIDTH_RATIO*5;
		arrayLayoutParams = new AbsoluteLayout.LayoutParams(w, h, x, y);
		this.addView(but, arrayLayoutParams);

		/******************** enter *************************/
		sld = new StateListDrawable();
		sld.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_2));
		sld.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_21a_1));
		but = new Button(context);
		but.setBackgroundDrawable(sld);
		but.setTextSize(14);
		but.setTextColor(Color.rgb(69, 45, 21));
		but.setPadding(0,0,0,0);
		but.setGravity(Gravity.CENTER);
		but.setText(Common.getText(R.string.FARM_ENTER));
		but.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				notifyLayoutAction(ACTION_FARM_ENTER);
			}
		});
		x = x+w+ViewDraw.WIDTH_RATIO*5;
		arrayLayoutParams = new AbsoluteLayout.LayoutParams(w, h, x, y);
		this.addView(but, arrayLayoutParams);
	}

	@Override
	public void handleKey(int keyCode, int keyAction) 
	{
	}

	@Override
	public void clean() 
	{
	}

	/**
	 * Row i is taken from element i of vb; a null element, or one whose panel data is null, leaves
	 * that row's previous data and views unchanged.
	 */
	public void setBuilding(Vector<FarmBuilding> vb)
	{
		if(vb.size() < 0)
			return;
		
		for(int i=0; i<vb.size(); i++)
		{
			FarmBuilding fb = vb.elementAt(i);
			if(fb != null)
			{
				// Only indexes 1, 2 and 3 of the result are read: building id, level and remaining
				// time.
				int result[] = fb.getBuildingPanelData();
				if(result != null)
				{
					fbd[i].buildingID = result[1];
					fbd[i].level = result[2];
					fbd[i].time = result[3];
					
					imvBuilding[i].setImageResource(buildingImageId[result[1]]);
					
					// Produces text such as a building name followed by " Lv3", underlined through
					// Html.fromHtml.
					String str = buildingName[result[1]]+" "+"Lv"+result[2];
					tvBuilding[i].setText(Html.fromHtml("<u>"+str+"</u>"));
				
					str = "";
					// The time is treated as seconds and split into whole hours and leftover
					// minutes; for example, 3725 gives 3725/3600 = 1 hour and (3725/60)%60 = 2
					// minutes, and remaining seconds are dropped. At zero or below the label is
					// blank.
					if(result[3] > 0)
						str = Common.getText(R.string.UPGRADING)+"("+result[3]/3600+Common.getText(R.string.HOUR)+(result[3]/60)%60+Common.getText(R.string.MIN)+")";
					tvBuildingRestTime[i].setText(str);
					
					// The selection is cleared first so that a row which has finished upgrading
					// loses the upgrading icon on the next refresh.
					imvBuildingLevelup[i].setSelected(false);
					if(result[3] > 0)
						imvBuildingLevelup[i].setSelected(true);
				}
			}
		}
	}
	
}
