package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.alteto.quick.R;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MainLayout extends MMO2LayOut {
	/** 任務狀態 */
	public static Vector MISSION_STATUS;
	/** 任務名稱 */
	public static Vector MISSION_NAME;
	/** 任務目標細項1 */
	public static Vector MISSION_TARGETNAME1;
	/** 任務目標細項2 */
	public static Vector MISSION_TARGETNAME2;
	/** 任務目標細項3 */
	public static Vector MISSION_TARGETNAME3;
	/** 0:unable,1:able */
	public static byte Daily_Marking  = 0;

	public static final int MISSION_TEXT_SIZE = Common.TEXT_SIZE_10;
	public static Vector teamPlayer = new Vector();

	Context context;

	ImageView bg_top;
	ImageView bg_bottom;
	BorderTextView entermission;
	public ImageView dailymarkView;
	ImageView bg_tap;
	ImageView bg_tap_close;
	ScrollView contentView;

	MainLayoutOnClickListener onClickListener;
	
	ImageView[] headTeamIgv;
	ImageView[] bgTeamIgv;
	ImageView[] teamleaderTeamIgv;
	
	private AbsoluteLayout.LayoutParams params = null;
	
	public void refreshTeamBtn()
	{
		if(World.myPlayer==null) return;
		
		for (int i = 0; i < 4; i++) {
			if (i < teamPlayer.size()) {
				Model p = (Model) teamPlayer.elementAt(i);
				Bitmap head = GameSprite.getHeadImage(p.playerSprite).getBitmap();
				headTeamIgv[i].setImageBitmap(head);
				Common.log3("team", "p.teamstatus="+p.teamstatus);
				if(p.teamstatus==Model.TEAM_STATUS_STEP_OUT)
				{
					headTeamIgv[i].setAlpha(50);
				}
				bgTeamIgv[i].setId(i);
				bgTeamIgv[i].setVisibility(VISIBLE);
				headTeamIgv[i].setVisibility(VISIBLE);
				headTeamIgv[i].invalidate();
				if(World.myPlayer.leader==null)
				{
					teamleaderTeamIgv[i].setVisibility(INVISIBLE);
				}
				else if(p!=null && World.myPlayer.leader!=null )
				{
					if(p.id==((Model)World.myPlayer.leader).id)
					{
						teamleaderTeamIgv[i].setVisibility(VISIBLE);
					}
					else
					{
						teamleaderTeamIgv[i].setVisibility(INVISIBLE);
					}
				}
				
			} else {
				bgTeamIgv[i].setVisibility(INVISIBLE);
				headTeamIgv[i].setVisibility(INVISIBLE);
				teamleaderTeamIgv[i].setVisibility(INVISIBLE);
			}
			
		}
	}

	public void initMiniMission(){
		contentView = new ScrollView(context);
		initMissionList();

		int temp = 0;
		if (MISSION_NAME.size() >= 4) {
			temp = 4;
		} else {
			temp = MISSION_NAME.size();
		}
		if (temp == 0) {
			temp = 1;
		}
		
		int tempHeight = temp * 50;

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(110)/320,ViewDraw.SCREEN_WIDTH*(tempHeight)/320,
				ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*(110)/320,ViewDraw.SCREEN_HEIGHT/4+ViewDraw.SCREEN_WIDTH*(17)/320+ViewDraw.SCREEN_WIDTH*(33)/320);
				

		contentView.setBackgroundResource(R.drawable.bg7);
		contentView.setScrollbarFadingEnabled(true);
		addView(contentView, params);
		bg_tap_close = new ImageView(context);
		bg_tap_close.setBackgroundResource(R.drawable.bg1);
		bg_tap_close.setId(27);
		bg_tap_close.setOnClickListener(onClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(15)/320,ViewDraw.SCREEN_WIDTH*(30)/320,
				ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*(15)/320,ViewDraw.SCREEN_HEIGHT/4+ViewDraw.SCREEN_WIDTH*(10)/320+ViewDraw.SCREEN_WIDTH*(33)/320);
		if(World.isSpannedArena==false)
		{
			addView(bg_tap_close, params);	
		}
		bg_tap = new ImageView(context);
		bg_tap.setBackgroundResource(R.drawable.bg1);
		bg_tap.setId(27);
		bg_tap.setOnClickListener(onClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(15)/320,ViewDraw.SCREEN_WIDTH*(30)/320,
				ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*(110)/320-ViewDraw.SCREEN_WIDTH*(15)/320,ViewDraw.SCREEN_HEIGHT/4+ViewDraw.SCREEN_WIDTH*(10)/320+ViewDraw.SCREEN_WIDTH*(33)/320);
		if(World.isSpannedArena==false)
		{
			addView(bg_tap, params);
		}

		bg_top = new ImageView(context);
		StateListDrawable sld = new StateListDrawable();
		sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.bg8_2b));
		sld.addState(View.ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.bg8_2a));
		bg_top.setBackgroundDrawable(sld);

		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH*(110)/320,ViewDraw.SCREEN_WIDTH*(32)/320, ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*(110)/320,
				ViewDraw.SCREEN_HEIGHT/4+ViewDraw.SCREEN_WIDTH*(18)/320);
		bg_top.setId(22);
		bg_top.setOnClickListener(onClickListener);
		addView(bg_top, params);

		bg_bottom = new ImageView(context);
		bg_bottom.setBackgroundResource(R.drawable.bg4);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(110)/320,ViewDraw.SCREEN_WIDTH*(17)/320,
				ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*(110)/320,(tempHeight+17)*ViewDraw.SCREEN_WIDTH/320+ViewDraw.SCREEN_HEIGHT/4+ViewDraw.SCREEN_WIDTH*(32)/320);
				
		addView(bg_bottom, params);

		entermission = new BorderTextView(context, 4, 0,
				0xFFFF00);
		entermission.setText("" + Common.getText(R.string.ENTER_MISSION));
		entermission.setTextSize(Common.PAINT_TEXT_SIZE_11);
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*(65)/320, ViewDraw.SCREEN_HEIGHT/4+ViewDraw.SCREEN_WIDTH*(22)/320);			
		addView(entermission, params);

		dailymarkView = new ImageView(context);
		dailymarkView.setBackgroundResource(R.drawable.e7);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(18)/320,ViewDraw.SCREEN_WIDTH*(18)/320,
				ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*(110)/320+ViewDraw.SCREEN_WIDTH*(13)/320,ViewDraw.SCREEN_HEIGHT/4+ViewDraw.SCREEN_WIDTH*(33)/320-ViewDraw.SCREEN_WIDTH*(20)/320);
				
		if (Daily_Marking == 1 && !World.isTutorialDoing()) {
			dailymarkView.setVisibility(ImageView.VISIBLE);
		} else {
			dailymarkView.setVisibility(ImageView.INVISIBLE);
		}

		addView(dailymarkView, params);

		if (MainView.isminitap) {
			contentView.setVisibility(View.VISIBLE);
			bg_tap.setVisibility(View.VISIBLE);
			bg_top.setVisibility(View.VISIBLE);
			if (Daily_Marking == 1 && !World.isTutorialDoing()) {
				dailymarkView.setVisibility(View.VISIBLE);
			}
			entermission.setVisibility(View.VISIBLE);
			bg_bottom.setVisibility(View.VISIBLE);
			bg_tap_close.setVisibility(View.INVISIBLE);
		} else {
			contentView.setVisibility(View.INVISIBLE);
			bg_tap.setVisibility(View.INVISIBLE);
			bg_top.setVisibility(View.INVISIBLE);
			dailymarkView.setVisibility(View.INVISIBLE);
			entermission.setVisibility(View.INVISIBLE);
			bg_bottom.setVisibility(View.INVISIBLE);
			bg_tap_close.setVisibility(View.VISIBLE);
		}
	}

	public void initMissionList() {
		initMissionData();

		AbsoluteLayout al = new AbsoluteLayout(context);
		initView(al);

		if (contentView.getChildCount() > 0) {
			contentView.removeAllViews();
		}
		contentView.addView(al);

	}

	public void initView(AbsoluteLayout al) {
		int missionListCount = MISSION_NAME.size();
		
		for (int i = 0; i < missionListCount; i++) {
			ImageView bg_line = new ImageView(context);
			bg_line.setBackgroundResource(R.drawable.bg3);
			al.addView(
					bg_line,
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(110)/320,ViewDraw.SCREEN_WIDTH*(2)/320,0,
							ViewDraw.SCREEN_WIDTH*(61 * i)/320));

			ImageView bg_line2 = new ImageView(context);
			bg_line2.setBackgroundResource(R.drawable.bg3);
			al.addView(
					bg_line2,
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(110)/320,ViewDraw.SCREEN_WIDTH*(2)/320,0,
							ViewDraw.SCREEN_WIDTH*(61 * (i + 1))/320));

			LinearLayout missionLinerLayout = new LinearLayout(context);
			TextView missionTextView = new TextView(context);
			missionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MISSION_TEXT_SIZE);

			if (i < 0 || i >= MISSION_NAME.size())
				return;
			String missionname = (String) MISSION_NAME.elementAt(i);
			LinearLayout lLayout = new LinearLayout(context);
			lLayout.setOrientation(LinearLayout.VERTICAL);

			if (!MISSION_STATUS.isEmpty()) {
				if (i >= MISSION_STATUS.size()) {
					return;
				}
				if (MISSION_STATUS.elementAt(i).equals(
						Common.getText(R.string.COMPLETE))) {
					missionTextView.setTextColor(Color.GREEN);
					missionTextView.setText(missionname);
				} else if (MISSION_STATUS.elementAt(i).equals(
						Common.getText(R.string.MISSION))) {
					missionTextView.setText(Html.fromHtml(missionname));
				} else {
					missionTextView.setTextColor(0xAA1DC2FF);
					missionTextView.setText(missionname);
				}
			}

			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (!MISSION_STATUS.isEmpty()) {
				if (i >= MISSION_STATUS.size()) {
					return;
				}
				if (MISSION_STATUS.elementAt(i).equals(Common.getText(R.string.COMPLETE))) {
					lp1.setMargins(
							ViewDraw.SCREEN_WIDTH*(22)/320, ViewDraw.SCREEN_WIDTH*(15)/320,
							ViewDraw.SCREEN_WIDTH*(5)/320, 0);
				} else {
					lp1.setMargins(
							ViewDraw.SCREEN_WIDTH*(22)/320, ViewDraw.SCREEN_WIDTH*(1)/320,
							ViewDraw.SCREEN_WIDTH*(5)/320, 0);
				}
			}

			lLayout.addView(missionTextView, lp1);

			if (!MISSION_TARGETNAME1.isEmpty() && !MISSION_STATUS.isEmpty() && i < MISSION_STATUS.size()) {
				if (MISSION_STATUS.elementAt(i).equals(Common.getText(R.string.COMPLETE))) {
					;
				} else if (!MISSION_TARGETNAME1.isEmpty() && i < MISSION_TARGETNAME1.size()) {
					if (!MISSION_TARGETNAME1.elementAt(i).equals("--")) {
						String missiontarget = (String) MISSION_TARGETNAME1.elementAt(i);
						TextView Mission1 = new TextView(context);
						Mission1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_9);
						Mission1.setText(missiontarget);
						Mission1.setGravity(android.view.Gravity.LEFT);
						Mission1.setTextColor(Color.WHITE);
						LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						
						lp2.setMargins(
								ViewDraw.SCREEN_WIDTH*(22)/320,ViewDraw.SCREEN_WIDTH*(0)/320, 0, 0);
						
						lLayout.addView(Mission1, lp2);
					}
					if (!MISSION_TARGETNAME2.isEmpty() && i < MISSION_TARGETNAME2.size() && !MISSION_TARGETNAME2.elementAt(i).equals("--")) {
						String Missiontarget2 = (String) MISSION_TARGETNAME2.elementAt(i);
						TextView Mission2 = new TextView(context);
						Mission2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_9);
						Mission2.setText(Missiontarget2);
						Mission2.setGravity(android.view.Gravity.LEFT);
						Mission2.setTextColor(Color.WHITE);

						LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp3.setMargins(ViewDraw.SCREEN_WIDTH*(22)/320,
								ViewDraw.SCREEN_WIDTH*(-2)/320, 0, 0);
						lLayout.addView(Mission2, lp3);
					}

					if (!MISSION_TARGETNAME3.isEmpty() && i < MISSION_TARGETNAME3.size() && !MISSION_TARGETNAME3.elementAt(i).equals("--")) {
						String Missiontarget3 = (String) MISSION_TARGETNAME3.elementAt(i);
						TextView Mission3 = new TextView(context);
						Mission3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_9);
						Mission3.setText(Missiontarget3);
						Mission3.setGravity(android.view.Gravity.LEFT); 
						Mission3.setTextColor(Color.WHITE);

						LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, 98*ViewDraw.SCREEN_WIDTH/320);
						lp4.setMargins(ViewDraw.SCREEN_WIDTH*(22)/320,
								ViewDraw.SCREEN_WIDTH*(-3)/320, 0, 0);
						lLayout.addView(Mission3, lp4);
					}

				}
			}

			params = new AbsoluteLayout.LayoutParams(100*ViewDraw.SCREEN_WIDTH/320, 60*ViewDraw.SCREEN_WIDTH/320,
					ViewDraw.SCREEN_WIDTH*(5)/320,((61 * i - 1) + 5)*ViewDraw.SCREEN_WIDTH/320);
			if (!MISSION_STATUS.isEmpty()) {
				if (i >= MISSION_STATUS.size()) {
					return;
				}
				lLayout.setId(i+100);
				lLayout.setOnClickListener(onClickListener);
	        	lLayout.setOnTouchListener(new View.OnTouchListener() {

	    			@Override
	    			public boolean onTouch(View v, MotionEvent event) {
	    				// highlight the row while it is pressed
	    				if(event.getAction()==MotionEvent.ACTION_DOWN)
	    				{
	    					v.setBackgroundColor(Color.GRAY);
	    				}
	    				else if(event.getAction()==MotionEvent.ACTION_UP)
	    				{
	    					v.setBackgroundColor(0x00000000);
	    				}
	    				else if(event.getAction()==MotionEvent.ACTION_MOVE)
	    				{
	    					v.setBackgroundColor(0x00000000);
	    				}
	    				else if(event.getAction()==MotionEvent.ACTION_CANCEL)
	    				{
	    					v.setBackgroundColor(0x00000000);
	    				}
	    				else if(event.getAction()==MotionEvent.ACTION_OUTSIDE)
	    				{
	    					v.setBackgroundColor(0x00000000);
	    				}
	    				else if(event.getAction()==MotionEvent.ACTION_MASK)
	    				{
	    					v.setBackgroundColor(0x00000000);
	    				}
	    				
	    				return false;
	    			}
	        		
	        	});
	            
				
				al.addView(lLayout, params);
			}

			ImageView missionStatusImage = new ImageView(context);
			if (i < MISSION_STATUS.size()) {
				if (MISSION_STATUS.elementAt(i).equals(
						Common.getText(R.string.COMPLETE))) {
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(17)/320,ViewDraw.SCREEN_WIDTH*(23)/320,
							ViewDraw.SCREEN_WIDTH*(5)/320,((61 * i - 1) + 15)*ViewDraw.SCREEN_WIDTH/320);
					missionStatusImage.setBackgroundResource(R.drawable.mission_2);
					al.addView(missionStatusImage, params);
				} else if (MISSION_STATUS.elementAt(i).equals(
						Common.getText(R.string.MISSION))) {
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(17)/320,ViewDraw.SCREEN_WIDTH*(23)/320,
							ViewDraw.SCREEN_WIDTH*(5)/320,((61 * i + 15) - 1)*ViewDraw.SCREEN_WIDTH/320);
					missionStatusImage.setBackgroundResource(R.drawable.e4);
					al.addView(missionStatusImage, params);
				} else {
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(17)/320,ViewDraw.SCREEN_WIDTH*(23)/320,
							ViewDraw.SCREEN_WIDTH*(5)/320,((61 * i - 1) + 15)*ViewDraw.SCREEN_WIDTH/320);
					missionStatusImage.setBackgroundResource(R.drawable.e6);
					al.addView(missionStatusImage, params);
				}

			}
		}
	}

}
