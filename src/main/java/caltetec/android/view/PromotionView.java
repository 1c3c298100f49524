/*
 * Builds a promotion-code screen on an absolute layout, sizing and placing every widget from a
 * 320-unit design scaled to ViewDraw.SCREEN_WIDTH. Players above level 5 see a button for getting
 * a code. Players below level 6 who have no inviter and are not flagged as invitees instead see a
 * code input box and a send button. Both buttons only report action ids upward through
 * notifyLayoutAction, and the typed code is read through the static GetPromoCode.
 * addPromotionToList then draws one row per string in the static resultData array, with
 * alternating backgrounds and a status label.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class PromotionView extends MMO2LayOut
{
	PromotionViewOnClickListener onClickListener;
	private StateListDrawable buttonOKbg = null;
	private Button_MMO2 btnOK = null;
	
	private StateListDrawable buttonSend = null;
	private Button_MMO2 btnsend = null;
	
	private AbsoluteLayout currentLayout = null;
	public MMO2LayOut currentLayoutchild = null;
	
	private AbsoluteLayout.LayoutParams params = null;
	
	//返回资源字符串
	public static String[] resultData;
	
	private AbsoluteLayout layoutPromList = null;
	private Context context;
	/**
	 * Static so GetPromoCode can read it without an instance; each new PromotionView replaces it
	 * with a fresh box.
	 */
	private static EditText etPromotion_code = null;
	
	public static String Demand_code;
	public static String Promotion_code;
	
	public Player model;
	
	/**
	 * Action ids sent through notifyLayoutAction by the get-code button and the send button
	 * respectively.
	 */
	public static final int ACTION_PROMOTION = 39;
	public static final int ACTION_PROMOTION_SEND = 41;
	
	public static byte INVITATION_STAGE = 0; //邀请阶段状态
	
	/**
	 * When true, the input box and send button are left out even for a low-level player with no
	 * inviter.
	 */
	public static boolean isinvitee = false;//是否为被邀请人
	
	public PromotionView(Context c, short kid) 
	{
		super(c, kid);
		this.context = c;
		
		ViewDraw.initBG(c, this, false);
		
		currentLayout = new AbsoluteLayout(context);
		// Buttons and the input box go into currentLayout, which fills this view from its origin;
		// the text labels are added directly to this view instead.
		this.addView(currentLayout,params = new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0, 0));
		
		onClickListener = new PromotionViewOnClickListener();
		Paint defaultPaint = new Paint();
		
		buttonOKbg = new StateListDrawable();
		btnOK = new Button_MMO2(context);
		defaultPaint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		// The measured text size centres the label in the button: x = (button width - text width)
		// / 2, so on a 320-wide screen a 60-pixel label in the 108-pixel button starts at x = 24.
		int btnOKwidth = ViewDraw.getTextWidth(AndroidText.TEXT_GET_PROMOTION_CODE,defaultPaint);
		int btnOKheight = ViewDraw.getTextHeight(AndroidText.TEXT_GET_PROMOTION_CODE,defaultPaint);
		Bitmap bmNormal = BitmapFactory.decodeResource(getResources(),R.drawable.button_02);
		int bmpWidth = bmNormal.getWidth();
		int bmpHeight = bmNormal.getHeight();
		btnOK.addViewText((ViewDraw.SCREEN_WIDTH*108/320-btnOKwidth)/2,(ViewDraw.SCREEN_WIDTH*32/320+btnOKheight)/2-2,AndroidText.TEXT_GET_PROMOTION_CODE,1,2,0,0xffffff ,Common.PAINT_TEXT_SIZE_18,true);
		btnOK.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				notifyLayoutAction(ACTION_PROMOTION);
			}
		});
		
		buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_02_2));
		buttonOKbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_02)); 
		
		btnOK.setBackgroundDrawable(buttonOKbg);
		// The button is 108 by 32 units at (110, 70), the same spot the input box uses below.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*108/320,ViewDraw.SCREEN_WIDTH*32/320, ViewDraw.SCREEN_WIDTH*110/320,ViewDraw.SCREEN_WIDTH*70/320);
		// Only players above level 5 get this button; the check below admits only levels under 6,
		// so the two never overlap at (110, 70).
		if(((Player) World.myPlayer).level > 5)
		{
			currentLayout.addView(btnOK,params);
		}
		
		TextView view1 = new TextView(context);
		view1.setText(AndroidText.TEXT_PROMOTION_CODE);
		view1.setTextColor(0xFF000000);
		view1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		addView(view1,params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*16/320,ViewDraw.SCREEN_WIDTH*110/320 ));
		
		TextView view2 = new TextView(context);
		view2.setText(AndroidText.TEXT_STATE);
		view2.setTextColor(0xFF000000);
		view2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		addView(view2,params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*265/320,ViewDraw.SCREEN_WIDTH*110/320 ));

		
		etPromotion_code = new EditText(context);
		etPromotion_code.setBackgroundResource(R.drawable.input_pw);
		etPromotion_code.setPadding(ViewDraw.SCREEN_WIDTH*5/320,ViewDraw.SCREEN_WIDTH*6/320,ViewDraw.SCREEN_WIDTH*8/320,ViewDraw.SCREEN_WIDTH*8/320);
		etPromotion_code.setSingleLine();
		etPromotion_code.setHint(AndroidText.TEXT_ENTER_PROMOTION_CODE);
		etPromotion_code.setGravity(Gravity.LEFT); 
		etPromotion_code.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
	
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*130/320,ViewDraw.SCREEN_WIDTH*35/320, ViewDraw.SCREEN_WIDTH*110/320,ViewDraw.SCREEN_WIDTH*70/320);
		// Both this check and the one for the send button require level below 6, Player_Inviter
		// equal to 0 and isinvitee false.
		if(((Player) World.myPlayer).level < 6 && World.myPlayer.Player_Inviter == 0 && !isinvitee)
		{
			currentLayout.addView(etPromotion_code,params);
		}
		
		buttonSend = new StateListDrawable();
		btnsend = new Button_MMO2(context);
		defaultPaint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		int btnsendwidth = ViewDraw.getTextWidth(Common.getText(R.string.CMD_SEND),defaultPaint);
		int btnsendheight = ViewDraw.getTextHeight(Common.getText(R.string.CMD_SEND),defaultPaint);
		Bitmap bmNormal2 = BitmapFactory.decodeResource(getResources(),R.drawable.button_02);
		int btnsendbmpWidth = bmNormal2.getWidth();
		int btnsendbmpHeight = bmNormal2.getHeight();
		// The send label uses the same centring formula and the same 108 by 32 unit button size as
		// the get-code label.
		btnsend.addViewText((ViewDraw.SCREEN_WIDTH*108/320-btnsendwidth)/2,(ViewDraw.SCREEN_WIDTH*32/320+btnsendheight)/2-2,Common.getText(R.string.CMD_SEND),1,2,0,0xffffff ,Common.PAINT_TEXT_SIZE_18,true);
		btnsend.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				notifyLayoutAction(ACTION_PROMOTION_SEND);
			}
		});
		buttonSend.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_02_2));
		buttonSend.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_02)); 
		
		btnsend.setBackgroundDrawable(buttonSend);
		// Same size as the get-code button but at y = 120 units, just under the input box.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*108/320,ViewDraw.SCREEN_WIDTH*32/320, ViewDraw.SCREEN_WIDTH*110/320,ViewDraw.SCREEN_WIDTH*120/320);
		if(((Player) World.myPlayer).level < 6 && World.myPlayer.Player_Inviter == 0 && !isinvitee)
		{
			currentLayout.addView(btnsend,params);
		}
		
	}
	
	class PromotionViewOnClickListener implements View.OnClickListener 
	{
		public void onClick(View v) 
		{
			int id = v.getId();
			// Returns at once when World.isCanGuideDoNext rejects the clicked view.
			if (!World.isCanGuideDoNext(v, null))
			{
				return;
			}

		}
	}
	
	
	@Override
	public void logic() 
	{
		
	}

	@Override
	public void drawLayout(Canvas canvas, int bg_id, int gstate, Paint paint) 
	{
	}

	@Override
	public void handleKey(int keyCode, int keyAction) 
	{
		
	}

	@Override
	public String getActionText() 
	{
		return null;
	}

	@Override
	public void clean() 
	{
		
	}
	
	/**
	 * Returns an empty string until a PromotionView has been constructed; after that it returns
	 * whatever text the box currently holds.
	 */
	public static String GetPromoCode()
	{
		if(etPromotion_code == null)
		{
			return "";
		}
		return  etPromotion_code.getText().toString();
	}
	
	/**
	 * resultData must be assigned before this is called, because its length drives the loop; an
	 * empty array adds no rows.
	 */
	public void addPromotionToList(Vector s) 
	{
		for(int i =0; i < resultData.length; i++)
		{
			StateListDrawable sltextBG = new StateListDrawable();
			// Even rows use list_2_2 and odd rows use list_2_1, which gives the alternating
			// stripes; both switch to list_2_3 while pressed.
			if(i%2 == 0)
			{
				sltextBG.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
				sltextBG.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
			}else
			{
				sltextBG.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
				sltextBG.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));//默认背景
			}
			TextView view1 = new TextView(context);
			view1.setText(resultData[i]);
			view1.setTextColor(0xFF000000);
			view1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			view1.setBackgroundDrawable(sltextBG);
			view1.setPadding(ViewDraw.SCREEN_WIDTH*10/320,ViewDraw.SCREEN_WIDTH*5/320,ViewDraw.SCREEN_WIDTH*-5/320,0);
			// Row i sits at y = SCREEN_WIDTH * (135 + 30i) / 320; for example i = 2 on a 640-wide
			// screen gives 640 * 195 / 320 = 390. The row width is a fixed 308 pixels and is not
			// scaled.
			addView(view1,params = new AbsoluteLayout.LayoutParams(308,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*6/320,ViewDraw.SCREEN_WIDTH*(135+i*30)/320 ));
			TextView view2 = new TextView(context);
			view2.setText(AndroidText.TEXT_NOT_USE);
			view2.setTextColor(0xFF000000);
			view2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			// The status label sits 5 units lower than its row's top at x = 259 units, under the
			// state heading placed at x = 265.
			addView(view2,params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH*259/320,ViewDraw.SCREEN_WIDTH*(140+i*30)/320 ));
		}
	}
}
