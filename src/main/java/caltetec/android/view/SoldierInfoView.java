/*
 * Builds a screen showing one Player's details: a centred title with name and ID plus a back
 * button, fixed labels with two text values from the model, a list of attribute name/value rows
 * ending in two skill rows, and hp, mp and exp bars drawn directly on the canvas. The constructor
 * runs initBitmap, initTop, initInfo and initAttributeListView in that order, but only when the
 * model is non-null. The view listens to its own list. A row tap stores the row index and passes
 * action 1 on, while the back button passes action 2. selectSkill and selectAutoSkill hold the
 * skills shown in the last two rows.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.lantenor.empire.utility.RClassReader;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;

public class SoldierInfoView extends MMO2LayOut implements LayoutListener{
	/**
	 * Row positions in the attribute list: 17 to 20 are the four rows marked with the red view
	 * tag, and 21 and 22 are the two skill rows appended after attributeList1, so these values
	 * match getSelectIndex after a tap on those rows.
	 */
	public static final int INDEX_ACTION_CRITICAL 		= 17;
	public static final int INDEX_ACTION_TOUGH 		= 18;
	public static final int INDEX_ACTION_BRK_ARMOR 	= 19;
	public static final int INDEX_ACTION_PASS_MAGIC 				= 20;
	public static final int INDEX_ACTION_SOLDIER_SKILL 			= 21;
	public static final int INDEX_ACTION_SOLDIER_AUTO_SKILL 		= 22;
	/**
	 * Height handed to the list builder, 160 pixels less than the screen height; for example, a
	 * 320-pixel screen gives 160.
	 */
	public static final int ATTR_VIEW_LIST_HEIGHT = ViewDraw.SCREEN_HEIGHT-160;
	private ListView_MMO2 attributeListView;
	private Context context;
	private LayoutParams params 		= null;
	private ImageView imvBack 			= null;
	private ImageView imvHelp 			= null;
	private BorderTextView titleView 	= null;
	public Player model;
	
	/**
	 * Last tapped row of the attribute list; it stays 0 until the first tap.
	 */
	private int selectIndex = 0;
	/**
	 * Set only by initAttributeListView from the model's skill list; stays null when no skill of
	 * the matching type is found.
	 */
	public Skill selectSkill 		= null; 
	public Skill selectAutoSkill 	= null;
	public SoldierInfoView(Context context, short type, Player model){
		super(context, type);
		this.context = context;
		this.model = model;
		// With no model nothing is added and no bitmap is loaded, so drawLayout later draws only
		// the background and skips every bar.
		if(model == null){
			return;
		}
		initBitmap();
		//添加TOP组件
		initTop();
		//添加基本信息
		initInfo();
		//添加属性列表
		initAttributeListView();
	}
	
	public void initTop(){
		Paint p = new Paint();
		p.setTextSize(16);
		String n = ((Player)model).name+"(ID:"+((Player)model).id+")";
		// The width is measured at size 16, the same size the title uses, so the text centres:
		// with a half width of 240 and a 100-pixel text, x is 190.
		int sW = ViewDraw.getTextWidth(n, p);
		ViewDraw.getTextHeight(n, p);
		titleView = new BorderTextView(context, 4, 0, 0xFFFFFF);
		titleView.setText(n);
		titleView.setTextSize(16);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (ViewDraw.SCREEN_HALF_WIDTH-sW/2), 13);
		this.addView(titleView, params);
		
		imvBack = new ImageView(context);
		StateListDrawable img = new StateListDrawable();
		img.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_8_2));
		img.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_8_1));
		
		imvBack.setBackgroundDrawable(img);
		// Tapping the back image reports action 2 through notifyLayoutAction.
		imvBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoldierInfoView.this.notifyLayoutAction(2);
			}
		});
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 3);
		this.addView(imvBack, params);
	}
	
	public void initInfo(){
		// titleView and params are reused for every label here, so after this method titleView
		// refers to the last label added. Each label sits at x 100 and its red value 5 pixels
		// further right and 20 pixels lower.
		titleView = new BorderTextView(context, Gravity.LEFT, 0, 0xFFFFFF);
		titleView.setText(AndroidText.TEXT_EMPIRE);
		titleView.setTextSize(13);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 100, 55);
		this.addView(titleView, params);
		
		TextView tempTV = new TextView(context);
		tempTV.setTextColor(Color.RED);
		tempTV.setText(((Player)model).getText((byte) 93));
		this.addView(tempTV, params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 105, 75));
		
		titleView = new BorderTextView(context, Gravity.LEFT, 0, 0xFFFFFF);
		titleView.setText(AndroidText.TEXT_RANK);
		titleView.setTextSize(13);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 100, 100);
		this.addView(titleView, params);
		
		tempTV = new TextView(context);
		tempTV.setTextColor(Color.RED);
		tempTV.setText(((Player)model).getText((byte) 94));
		this.addView(tempTV, params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 105, 120));
		
		// These three labels at x 180 line up with the bars drawLayout paints at x 209 and 210,
		// each label 5 pixels above its bar's y of 80, 100 and 120.
		titleView = new BorderTextView(context, Gravity.LEFT, 0, 0xFDF3C3);
		titleView.setText("生命");
		titleView.setTextSize(13);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 180, 75);
		this.addView(titleView, params);
		
		titleView = new BorderTextView(context, Gravity.LEFT, 0, 0xFDF3C3);
		titleView.setText("法力");
		titleView.setTextSize(13);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 180, 95);
		this.addView(titleView, params);
		
		titleView = new BorderTextView(context, Gravity.LEFT, 0, 0xFDF3C3);
		titleView.setText("经验");
		titleView.setTextSize(13);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 180, 115);
		this.addView(titleView, params);
	}
	/**
	 * 属性名称列表，最后四项带有"查看"标记
	 */
	String[] attributeList1 = new String[]{
			Common.getAttrStr(10),
			Common.getAttrStr(78),
			Common.getAttrStr(48),
			Common.getAttrStr(75),
			Common.getAttrStr(76),
			Common.getAttrStr(41),
			Common.getAttrStr(49),
			Common.getAttrStr(50),
			Common.getAttrStr(51),
			Common.getAttrStr(52),
			Common.getAttrStr(53),
			Common.getAttrStr(58),
			Common.getAttrStr(59),
			Common.getAttrStr(56),
			Common.getAttrStr(72),
			Common.getAttrStr(73),
			Common.getAttrStr(55),
			Common.getAttrStr(57)+Common.htmlColorString("("+Common.getText(RClassReader.string.VIEW)+")", 0xFF0000),
			Common.getText(RClassReader.string.TOUGH)+Common.htmlColorString("("+Common.getText(RClassReader.string.VIEW)+")", 	0xFF0000),
			Common.getText(RClassReader.string.BRK_ARMOR)+Common.htmlColorString("("+Common.getText(RClassReader.string.VIEW)+")", 0xFF0000),
			Common.getText(RClassReader.string.PASS_MAGIC)+Common.htmlColorString("("+Common.getText(RClassReader.string.VIEW)+")", 	0xFF0000)
	};
	
	/**
	 * 初始化属性列表
	 */
	public void initAttributeListView(){
		// Values are read with the same keys and in the same order as attributeList1, so attr must
		// keep exactly as many entries (21) as attributeList1: temp is sized from attributeList1,
		// and a longer attr would overflow it. The 19th and 21st values carry fixed suffixes of
		// /700 and /500.
		String attr[] = new String[]{
				""+model.get((byte) 10),
				""+model.get((byte) 78),
				""+model.get((byte) 48),
				""+model.get((byte) 75),
				""+model.get((byte) 76),
				""+model.get((byte) 41),
				""+model.get((byte) 49),
				""+model.get((byte) 50),
				""+model.get((byte) 51),
				""+model.get((byte) 52),
				""+model.get((byte) 53),
				""+model.get((byte) 58),
				""+model.get((byte) 59),
				""+model.get((byte) 56),
				""+model.get((byte) 72),
				""+model.get((byte) 73),
				""+model.get((byte) 55),
				""+model.get((byte) 57),
				""+model.get((byte) 61)+"/700",
				""+model.get((byte) 62),
				""+model.get((byte) 74)+"/500",
				};
			
		// Two extra rows beyond the 21 attribute names hold the mercenary skill and auto-skill.
		// Column 0 holds the name and column 1 the value, shown with widths 200 and 160.
		String[][] namePrice = new String[attributeList1.length+2][2];
		int[] list_witdh = {200,160};
		String[] name = new String[attributeList1.length+2];
		
	
		for(int i=0;i<attributeList1.length;i++){
			name[i] = this.attributeList1[i];
		}
		
		name[attributeList1.length] = AndroidText.TEXT_MERCENARY_SKILL;
		name[attributeList1.length+1] = AndroidText.TEXT_MERCENARY_AUTO_SKILL;
		String skillStr = AndroidText.TEXT_NO_SKILL;
		String soldierAutoSkillStr = AndroidText.TEXT_NO_SKILL;
		// Each non-null skill of type 2 fills the auto-skill row and each of type 3 fills the
		// skill row. A later skill of the same type overwrites an earlier one, and other types are
		// ignored. A type 3 skill named X at level 4 reads "X 4" followed by the level text.
		if(model.soldierSkillList != null){
			for(int i=0;i<model.soldierSkillList.length;i++){
				Skill sk = model.soldierSkillList[i];
				if(sk == null){
					continue;
				}
				if(sk.type == 2){
					selectAutoSkill = sk;
					soldierAutoSkillStr = sk.name+" "+sk.level+Common.getText(RClassReader.string.LEVEL);
				}else if(sk.type == 3){
					selectSkill = sk;
					skillStr = sk.name+" "+sk.level +Common.getText(RClassReader.string.LEVEL);
				}
			}
		}
		String[] temp = new String[attributeList1.length+2];
		for(int i=0;i<attr.length;i++){
			temp[i] = attr[i];
		}
		
		// Skill rows follow the attribute values directly, at indices 21 and 22.
		temp[attr.length] = skillStr;
		temp[attr.length+1] = soldierAutoSkillStr;
		for(int i=0;i<name.length;i++){
			namePrice[i][0] = name[i];
		}
		for(int i=0;i<temp.length;i++){
			namePrice[i][1] = temp[i];
		}
		// Type 506 is what processLayoutAction checks to recognise taps from this list.
		attributeListView = ListView_MMO2.returnPartList(context
				, (short) 506, null, list_witdh, null, namePrice, ATTR_VIEW_LIST_HEIGHT);
		// The list starts at y 110 and is 116 pixels shorter than the screen.
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HEIGHT-116, 0, 110);
		attributeListView.setListener(this);
		this.addView(attributeListView, params);
	}
	
	
	public int getSelectIndex(){
		return this.selectIndex;
	}
	
	Bitmap hp_bar=null;//血条
	Bitmap mp_bar=null;//蓝条
	Bitmap exp_bar=null;//经验条
	/**
	 * Bars and their backgrounds are decoded once per view from MainActivity.res; drawLayout
	 * checks each one for null before drawing it.
	 */
	public void initBitmap(){
		hp_bar =  	BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.hp_4);
		hp_bar_bg =  BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.bar_hp_1);

		mp_bar = 	BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.mp_4);
		mp_bar_bg =  BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.bar_mp_1);
		
		exp_bar = 	BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.exp_3);
		exp_bar_bg =  BitmapFactory.decodeResource(MainActivity.res, RClassReader.drawable.bar_exp_1);
	}
	Bitmap hp_bar_bg=null;
	Bitmap mp_bar_bg=null;
	Bitmap exp_bar_bg=null;
	
	@Override
	public void clean() {
	
	}

	@Override
	public void drawLayout(Canvas canvas, int arg1, int arg2, Paint paint) {
		ViewDraw.initDrawBG(canvas, paint);
		if(model != null){
			// action() runs before each draw, so the sprite advances one step for every frame in
			// which it is drawn.
			if(((Player)model).playerSprite != null){
				((Player)model).playerSprite.action();
				((Player)model).playerSprite.draw(canvas, 60, 125, paint);
			}
		}
		// Each background is drawn one pixel left of its bar fill, and each fill's extent comes
		// from the two model values passed to ViewDraw.drawBar.
		if(hp_bar_bg != null){
			canvas.drawBitmap(hp_bar_bg, 209, 80, null);
		}
		if(hp_bar != null){
			ViewDraw.drawBar(canvas, hp_bar, model.get((byte) 0), model.get((byte) 2), 210, 80, paint, 1);
		}
		if(mp_bar_bg != null){
			canvas.drawBitmap(mp_bar_bg, 209, 100, null);
		}

		if(mp_bar != null){
			ViewDraw.drawBar(canvas, mp_bar, model.get((byte) 1), model.get((byte) 3), 210, 100, paint, 1);
		}
		if(exp_bar_bg != null){
			canvas.drawBitmap(exp_bar_bg, 209, 120, null);
		}
		if(exp_bar != null){
			ViewDraw.drawBar(canvas, exp_bar, model.get((byte) 11), model.get((byte) 80), 210, 120, paint, 1);
		}
	}
	
	@Override
	public void processLayoutAction(MMO2LayOut layOut, int act) {
		if(layOut == null) return;
		// Only action 1 from the list of type 506 counts. The index is stored before notifying, so
		// listeners of action 1 can read it through getSelectIndex.
		if(layOut.type == 506){
			if(act == 1){
				if(layOut instanceof ListView_MMO2){
					selectIndex = ((ListView_MMO2)layOut).getCurrentIndex();
					notifyLayoutAction(1);
				}
			}
		}
	}

	@Override
	public void processLayoutClose(MMO2LayOut layOut) {
		
	}

	@Override
	public String getActionText() {
		return null;
	}
	@Override
	public void handleKey(int code, int act) {
		
	}

	@Override
	public void logic() {
		
	}

}
