/*
 * Builds a farm production panel with ten labelled rows and lets the player plant, harvest or
 * steal on a farm building. The constructor creates every child view once, at absolute pixel
 * positions scaled by ViewDraw.WIDTH_RATIO and the screen size. init then fills the rows from a
 * FarmBuilding and a UI mode. setWorker and setTool change that building's fields in place and
 * refresh the rows that depend on them through updateBuildingData. Clicks become action codes
 * passed to notifyLayoutAction, and the uiType stored by init decides which codes fire, so init
 * must run before setWorker or setTool because both dereference farmBuilding.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteto.quick.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.FarmBuilding;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class FarmProduceDetailView extends MMO2LayOut {
	/**
	 * Row indexes into tvValue and imvLabelBg, in the same order as LABEL_LIST; the listeners and
	 * init address rows 0 to 4 by raw number as well, so reordering rows means changing both.
	 */
	public static final int INDEX_WORKER = 0;
	public static final int INDEX_TOOL_1 = 1;
	public static final int INDEX_TOOL_1_INFO = 2;
	public static final int INDEX_TOOL_2 = 3;
	public static final int INDEX_TOOL_2_INFO = 4;
	public static final int INDEX_PRODUCE_REQ = 5;
	public static final int INDEX_CURRENT_POINT = 6;
	public static final int INDEX_PRODUCE_POINT = 7;
	public static final int INDEX_COMPLETE_TIME = 8;
	public static final int INDEX_FARM_STEAL_DEFEND_TIME = 9;
	
	/**
	 * Modes passed to init: only UI_PLANT lets a click on the worker row act, and UI_INFO hides
	 * the confirm button.
	 */
	public static final int UI_PLANT = 1;
	public static final int UI_HARVEST = 2;
	public static final int UI_STEAL = 3;
	public static final int UI_INFO = 4;
	
	/**
	 * Codes sent through notifyLayoutAction; both back buttons send the literal 2 instead of one
	 * of these.
	 */
	public static final int ACTION_SELECT_WORKER = 21;
	public static final int ACTION_SELECT_TOOL_1 = 22;
	public static final int ACTION_SELECT_TOOL_2 = 23;
	public static final int ACTION_FARM_PRODUCE = 24;
	public static final int ACTION_FARM_HARVEST = 25;
	public static final int ACTION_FARM_STEAL = 26;
	
	private TextView tvFarmBuildingName					= null;
	private ImageView[] imvLabelBg						= null;
	private TextView[] tvValue							= null;
	private TextView tvConfirm							= null;
	private ImageView imvConfirm						= null;
	
	/**
	 * Listeners read this when clicked, not when built, so a later init call changes what the
	 * confirm button sends without rebuilding any view.
	 */
	public int uiType;
	/**
	 * Stays null until init receives a non-null building; setWorker and setTool write into this
	 * same object.
	 */
	public FarmBuilding farmBuilding					= null;
	
	
	/**
	 * Its length, ten, fixes how many background strips, labels and value fields the constructor
	 * builds; the tool-effect text appears twice, once for each tool slot, and the array is filled
	 * once when the class loads.
	 */
	private static final String[] LABEL_LIST = {
		Common.getText(R.string.FARM_WORKER),
		Common.getText(R.string.FARM_TOOLS) + "1",
		Common.getText(R.string.FARM_TOOLS_EFEECT),
		Common.getText(R.string.FARM_TOOLS) + "2",
		Common.getText(R.string.FARM_TOOLS_EFEECT),
		Common.getText(R.string.FARM_PRODUCE_REQ),
		Common.getText(R.string.FARM_CURRENT_POINT),
		Common.getText(R.string.FARM_PRODUCE_POINT),
		Common.getText(R.string.COMPLETE_TIME),
		Common.getText(R.string.FARM_STEAL_DEFEND_TIME),
	};
	
	
	public FarmProduceDetailView(Context context, short layoutID) {
		super(context, layoutID);
		
		Paint p = new Paint();
		// Most offsets are multiples of this ratio, while the two back buttons use a fixed 60 by
		// 60 pixels.
		int ratio = ViewDraw.WIDTH_RATIO;
		
		ImageView imvFrame = new ImageView(context);
		imvFrame.setBackgroundResource(R.drawable.bg_bar);
		addView(imvFrame, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH - ratio * 2, 60, ratio, ratio * 2));
		
		ImageView img = new ImageView(context);
		img.setBackgroundResource(R.drawable.bg_top);
		// The /320 factors scale by screen width; at a width of 640 this strip is 640*11/320 = 22
		// px high at y = 640*48/320 = 96.
		addView(img, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 11 / 320, 0, ViewDraw.SCREEN_WIDTH * 48/320));
		
		img = new ImageView(context);
		img.setBackgroundResource(R.drawable.bg_bottom);
		addView(img, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 195 / 320, 0, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 195/320));
		
		img = new ImageView(context);
		img.setBackgroundResource(R.drawable.bg_middle);
		// Covers the gap between y = width*59/320 and the top of the bottom image; 59 + 195 = 254
		// gives the height, and the +1 overlaps by one pixel.
		addView(img, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 254 / 320 + 1, 0, ViewDraw.SCREEN_WIDTH * 59/320));
		
		
		p.setTextSize(20.0F);
		ViewDraw.getTextWidth(AndroidText.TEXT_FARM_PRODUCE_AND_HARVEST, p);
		BorderTextView tvTitle = new BorderTextView(context, 4, 0, 0xFFFFFF);
		tvTitle.setText(AndroidText.TEXT_FARM_PRODUCE_AND_HARVEST);
		tvTitle.setTextSize(20);
		// Centred horizontally: x = (SCREEN_WIDTH - 80*ratio) / 2.
		addView(tvTitle, new AbsoluteLayout.LayoutParams(ratio * 80, ratio * 40, (ViewDraw.SCREEN_WIDTH - ratio * 80)/2, ratio * 20));
		
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
		drawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));
		img = new ImageView(context);
		img.setImageDrawable(drawable);
		// Back button; sends the same code 2 as the second back button placed under the rows.
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyLayoutAction(2);
			}
		});
		addView(img, new AbsoluteLayout.LayoutParams(60, 60, ratio * 4, ratio)); 
		
		img = new ImageView(context);
		img.setImageResource(R.drawable.list_2_top);
		int startX = ratio * 6;
		// startY is 58*ratio; each row is w wide with a 6*ratio margin per side, and h keeps a
		// 312:36 shape, e.g. width 640 and ratio 2 give w = 616 and h = 616*36/312 = 71 after
		// integer division.
		int startY = ViewDraw.WIDTH_RATIO * 48 + ViewDraw.WIDTH_RATIO * 10;
		int w = ViewDraw.SCREEN_WIDTH - ViewDraw.WIDTH_RATIO * 12;
		int h = w * 36 / 312;
		addView(img, new AbsoluteLayout.LayoutParams(w, h, startX, startY));
		
		tvFarmBuildingName = new TextView(context);
        tvFarmBuildingName.setTextColor(Color.rgb(62, 33, 25));
        tvFarmBuildingName.setTextSize(17);
        tvFarmBuildingName.setText(AndroidText.TEXT_MESSAGE_1);
		addView(tvFarmBuildingName, new AbsoluteLayout.LayoutParams(ratio * 79,
				ratio * 30, (w - ratio * 79)/2, startY + (h - ratio*30)/2));
		
		int yOffSet = startY + h;
		int labelCount = LABEL_LIST.length;
		imvLabelBg = new ImageView[labelCount];
		// Row i sits at yOffSet + h*i, so the ten rows fill 10*h below the header strip, and the
		// background image alternates by even or odd index.
		for(int i=0; i < labelCount; i++) {
			imvLabelBg[i] = new ImageView(context);
			if(i % 2 == 0) {
				imvLabelBg[i].setImageResource(R.drawable.list_2_2);
			} else {
				imvLabelBg[i].setImageResource(R.drawable.list_2_1);
			}
			addView(imvLabelBg[i], new AbsoluteLayout.LayoutParams(w, h, startX, yOffSet + h * i));
		}
		
		int labellabelWidth = ratio*80;
		int labelHeight = ratio*30;
		int tempX = startX + ratio * 18;
		// Centres a 30*ratio high label inside each row of height h.
		int tempY = yOffSet + (h - labelHeight)/2;
		for(int i=0; i < labelCount; i++) {
			TextView tvLabel = new TextView(context);
	        tvLabel.setTextColor(Color.rgb(62, 33, 25));
	        tvLabel.setTextSize(16);
	        tvLabel.setText(LABEL_LIST[i]);
			addView(tvLabel, new AbsoluteLayout.LayoutParams(labellabelWidth, labelHeight, tempX, tempY + h * i));
		}
		
		tvValue = new TextView[labelCount];
		int controlWidth = ratio * 150;
		// Right-aligns the value column so its right edge sits 24*ratio inside the row's right
		// edge.
		int x = (w + startX) - controlWidth - ratio * 24;  
		for(int i=0; i < labelCount; i++) {
			// Each value is single-line; the four tool rows below also get marquee ellipsizing
			// with repeat limit -1, which in Android scrolls without end.
			tvValue[i] = new MarqueeTextView(context);
			tvValue[i].setTextColor(Color.rgb(62, 33, 25));
			tvValue[i].setTextSize(16);
			tvValue[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			tvValue[i].setSingleLine(true);
			addView(tvValue[i], new AbsoluteLayout.LayoutParams(controlWidth, labelHeight, x, tempY + h * i));
		}
		
		// Ignored in every mode but UI_PLANT; the tool rows below send their actions whatever the
		// mode.
		tvValue[INDEX_WORKER].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("uiType : " + uiType);
				if(uiType == UI_PLANT) {
					notifyLayoutAction(ACTION_SELECT_WORKER);
				}
			}
		});
		
		tvValue[INDEX_TOOL_1].setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tvValue[INDEX_TOOL_1].setMarqueeRepeatLimit(-1);
		tvValue[INDEX_TOOL_1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyLayoutAction(ACTION_SELECT_TOOL_1);
			}
		});
		
		tvValue[INDEX_TOOL_1_INFO].setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tvValue[INDEX_TOOL_1_INFO].setMarqueeRepeatLimit(-1);
		// Shows the current effect text in an alert; empty or whitespace-only text shows nothing.
		tvValue[INDEX_TOOL_1_INFO].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String info = tvValue[2].getText().toString().trim();
				if(!info.equals("")) {
					MainView.alertLayer(Common.getText(R.string.INFO), info, false);
				}
			}
		});
		
		tvValue[INDEX_TOOL_2].setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tvValue[INDEX_TOOL_2].setMarqueeRepeatLimit(-1);
		tvValue[INDEX_TOOL_2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyLayoutAction(ACTION_SELECT_TOOL_2);
			}
		});
		
		tvValue[INDEX_TOOL_2_INFO].setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tvValue[INDEX_TOOL_2_INFO].setMarqueeRepeatLimit(-1);
		tvValue[INDEX_TOOL_2_INFO].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String info = tvValue[4].getText().toString().trim();
				if(!info.equals("")) {
					MainView.alertLayer(Common.getText(R.string.INFO), info, false);
				}
			}
		});
		
		StateListDrawable drawable2 = new StateListDrawable();
		drawable2.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
		drawable2.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));
		img = new ImageView(context);
		img.setImageDrawable(drawable2);
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyLayoutAction(2);
			}
		});
		// Second back button, placed just under the tenth row at yOffSet + 10*h.
		addView(img, new AbsoluteLayout.LayoutParams(60, 60, startX + ratio * 4, yOffSet + h * 10 + ratio)); 
		
		
		TextView txt = new TextView(context);
		tvConfirm = txt;
        tvConfirm.setTextColor(Color.rgb(62, 33, 25));
        tvConfirm.setTextSize(17);
        tvConfirm.setText(AndroidText.TEXT_FARM_CONFIRM_PRODUCE);
        
        // From here on x, tempY, w and h are reused for the confirm area, so row geometry is no
        // longer valid; the button is 65*ratio wide, keeps a 45:39 shape and ends at the rows'
        // right edge, with the label 80 px to its left.
        x = (w + startX) - ratio * 65;
        tempY = yOffSet + h * 10 + ratio;
        w = ratio * 65;
        h = w * 39 /45;
		int y = tempY + (h - ratio * 20)/2;
		addView(txt, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, ratio * 20, x - 80, y));
		
		StateListDrawable drawable3 = new StateListDrawable();
		drawable3.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.ok_4_2));
		drawable3.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.ok_4_1));
		imvConfirm = new ImageView(context);
		imvConfirm.setImageDrawable(drawable3);
		// Sends the action matching uiType; UI_INFO sends nothing, and init also hides the button
		// in that mode.
		imvConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(uiType == UI_PLANT) {
					notifyLayoutAction(ACTION_FARM_PRODUCE);
				} else if(uiType == UI_HARVEST) {
					notifyLayoutAction(ACTION_FARM_HARVEST);
				} else if(uiType == UI_STEAL) {
					notifyLayoutAction(ACTION_FARM_STEAL);
				}
			}
		});
		addView(imvConfirm, new AbsoluteLayout.LayoutParams(w, h, x, tempY));
	}
	
	/**
	 * The frame hooks from MMO2LayOut do nothing here; the panel works only through its child
	 * views and their listeners.
	 */
	@Override
	public void logic() {
	}

	@Override
	public void drawLayout(Canvas canvas, int turn, int turnMax, Paint paint) {
	}
	
	@Override
	public void handleKey(int keyCode, int airKey) {
	}
	@Override
	public String getActionText() {
		return null;
	}
	@Override
	public void clean() {
	}
	
	/**
	 * A null building returns at once, leaving the previous building, mode and texts in place.
	 * Texts go through Html.fromHtml, so they may carry markup such as the colour spans made by
	 * Common.htmlColorString.
	 */
	public void init(FarmBuilding farmBuilding, int uiType) {
		if(farmBuilding == null) {
			return;
		}
		this.farmBuilding = farmBuilding;
		this.uiType = uiType;
		
		String text = FarmBuilding.getBuildingText(farmBuilding.buildingID) + " " + farmBuilding.buildingLevel + Common.getText(R.string.LEVEL);
		tvFarmBuildingName.setText(text);
		
		boolean isPlant = (uiType == UI_PLANT);
		String extra = "";
		
		if(isPlant) {
			// Plant mode resets the worker level to 1 before the cost and score are computed, so
			// the first figures shown match that level.
			farmBuilding.worker = 1;
			extra = "(" + Common.htmlColorString(AndroidText.TEXT_CHOOSE_WORKER,0xFF0000) + ")";
		}
		text = farmBuilding.worker + "级工人" + extra;
		tvValue[0].setText(Html.fromHtml(text));
		
		extra = "";
		// An item ID of 0 or less counts as an empty slot and shows the fixed placeholder text;
		// any stored name is then not shown.
		if(farmBuilding.itemID1 > 0) {
			text = farmBuilding.itemName1;
		} else {
			text = "无道具";
		}
		
		if(isPlant) {
			extra = "(" + Common.htmlColorString("选择道具",0xFF0000) + ")";
		}
		text += extra;
		tvValue[1].setText(Html.fromHtml(text));
		
		tvValue[2].setText(Html.fromHtml(farmBuilding.itemDesc1));
		
		extra = "";
		if(farmBuilding.itemID2 > 0) {
			text = farmBuilding.itemName2;
		} else {
			text = "无道具";
		}
		
		if(isPlant) {
			extra = "(" + Common.htmlColorString("选择道具",0xFF0000) + ")";
		}
		text += extra;
		tvValue[3].setText(Html.fromHtml(text));
		
		tvValue[4].setText(Html.fromHtml(farmBuilding.itemDesc2));
		
		// The cost depends on building level, worker level and produceTime, which is why setWorker
		// recomputes it after changing the worker.
		int cost = FarmBuilding.getProduceCost(farmBuilding.buildingLevel, farmBuilding.worker, farmBuilding.produceTime);
		text = cost + Common.getText(R.string.MONEY4);
		tvValue[INDEX_PRODUCE_REQ].setText(Html.fromHtml(text));
		
		// Steal mode shows "--" instead of the player's own value; other modes colour the value
		// that World.myPlayer returns for key 109.
		if(uiType == UI_STEAL) {
			text = "--";
		} else {
			text = Common.htmlColorString(World.myPlayer.get((byte) 109)+"", 0xFF) + Common.getText(R.string.MONEY4);
		}
		tvValue[INDEX_CURRENT_POINT].setText(Html.fromHtml(text));
		
		// Planting shows figures predicted from the building and World.farmType; the other modes
		// show the building's stored score and its own time string.
		if(isPlant) {
			text = farmBuilding.getProduceScroe(World.farmType)+ Common.getText(R.string.POINT);
		} else {
			text = farmBuilding.scores+ Common.getText(R.string.POINT);
		}
		tvValue[INDEX_PRODUCE_POINT].setText(Html.fromHtml(text));
		
		if(isPlant) {
			text = BuildingPanel.getTimeStr(farmBuilding.getCompleteTime(), false);
		} else {
			text = farmBuilding.getBuildingTimeStr();
		}
		tvValue[INDEX_COMPLETE_TIME].setText(Html.fromHtml(text));
		
		if(isPlant) {
			text = BuildingPanel.getTimeStr(farmBuilding.getProtectedTime(), false);
		} else {
			text = BuildingPanel.getTimeStr(farmBuilding.getRemainTimeProtect(), false);
		}
		tvValue[INDEX_FARM_STEAL_DEFEND_TIME].setText(Html.fromHtml(text));
		
		// Any other ui type keeps the protect time text as the confirm label
		if(isPlant) {
			text = AndroidText.TEXT_FARM_CONFIRM_PRODUCE;
		} else if(uiType == UI_HARVEST || uiType == UI_STEAL) {
			text = AndroidText.TEXT_FARM_CONFIRM_HARVEST;
		} else if(uiType == UI_INFO) {
			text = "";
		}
		tvConfirm.setText(text);
		
		// Hidden with INVISIBLE rather than GONE, so the button keeps its place in the layout.
		if(uiType == UI_INFO) {
			imvConfirm.setVisibility(View.INVISIBLE);
		} else {
			imvConfirm.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Writes the worker level into farmBuilding, always adds the choose-worker hint whatever the
	 * mode, then recomputes the cost row and the rows updateBuildingData handles.
	 */
	public void setWorker(int worker) {
		String extra = "";
		farmBuilding.worker = worker;
		extra = "(" + Common.htmlColorString(AndroidText.TEXT_CHOOSE_WORKER,0xFF0000) + ")";
		String text = farmBuilding.worker + AndroidText.TEXT_MESSAGE_2 + extra;
		tvValue[0].setText(Html.fromHtml(text));
		
		int cost = FarmBuilding.getProduceCost(farmBuilding.buildingLevel, farmBuilding.worker, farmBuilding.produceTime);
		text = cost + Common.getText(R.string.MONEY4);
		tvValue[INDEX_PRODUCE_REQ].setText(Html.fromHtml(text));
		
		updateBuildingData();
	}
	
	/**
	 * Slot 1 changes the first tool and any other slot number changes the second. A null item sets
	 * the ID to 0 but keeps the old name, and the row then shows the placeholder because the ID is
	 * 0. desc is stored in every case.
	 */
	public void setTool(int slot, String desc, Item item) {
		String extra = "";
		String text = "";
		if(slot == 1) {
			if(item == null) {
				farmBuilding.itemID1 = 0;
			} else {
				farmBuilding.itemID1 = item.id;
				farmBuilding.itemName1 = item.name;
			}
			farmBuilding.itemDesc1 = desc;
		} else {
			if(item == null) {
				farmBuilding.itemID2 = 0;
			} else {
				farmBuilding.itemID2 = item.id;
				farmBuilding.itemName2 = item.name;
			}
			farmBuilding.itemDesc2 = desc;
		}
		
		if(slot == 1) {
			if(farmBuilding.itemID1 > 0) {
				text = farmBuilding.itemName1;
			} else {
				text = "无道具";
			}
			extra = "(" + Common.htmlColorString("选择道具",0xFF0000) + ")";
			text += extra;
			tvValue[1].setText(Html.fromHtml(text));
			tvValue[2].setText(Html.fromHtml(farmBuilding.itemDesc1));
		} else {
			if(farmBuilding.itemID2 > 0) {
				text = farmBuilding.itemName2;
			} else {
				text = "无道具";
			}
			extra = "(" + Common.htmlColorString("选择道具",0xFF0000) + ")";
			text += extra;
			tvValue[3].setText(Html.fromHtml(text));
			tvValue[4].setText(Html.fromHtml(farmBuilding.itemDesc2));
		}
		updateBuildingData();
	}
	
	/**
	 * Refreshes the score, completion-time and protection-time rows with the same per-mode split
	 * as init; the cost row is left to the caller.
	 */
	private void updateBuildingData(){
		String text = "";
		if(uiType == UI_PLANT) {
			text = farmBuilding.getProduceScroe(World.farmType)+ Common.getText(R.string.POINT);
			tvValue[INDEX_PRODUCE_POINT].setText(Html.fromHtml(text));
			
			tvValue[INDEX_COMPLETE_TIME].setText(Html.fromHtml(BuildingPanel.getTimeStr(farmBuilding.getCompleteTime(), false)));
			tvValue[INDEX_FARM_STEAL_DEFEND_TIME].setText(Html.fromHtml(BuildingPanel.getTimeStr(farmBuilding.getProtectedTime(), false)));
		} else {
			text = farmBuilding.scores+ Common.getText(R.string.POINT);
			tvValue[INDEX_PRODUCE_POINT].setText(Html.fromHtml(text));
			
			tvValue[INDEX_COMPLETE_TIME].setText(Html.fromHtml(farmBuilding.getBuildingTimeStr()));
			tvValue[INDEX_FARM_STEAL_DEFEND_TIME].setText(BuildingPanel.getTimeStr(farmBuilding.getRemainTimeProtect(), false));
		}
	}
}
