package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;
import java.util.ArrayList;
import java.util.List;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.Pylon;
import caltetec.android.main.ViewDraw;

public class EquipView extends MMO2LayOut implements View.OnTouchListener, GestureDetector.OnGestureListener, LayoutListener {
	
	Context context;
	int selectpylontype;
	boolean[] selectlock;

	public AbsoluteLayout layout[];
	
	public AbsoluteLayout pylonlayout[];
	
	int [] layoutHeight;
	
	private AbsoluteLayout.LayoutParams params;
	
	int selePanelIndex;

	Item selectItem;
	
	EquipViewOnClickListener equipViewOnClickListener;

	public Button PylonhelpBtn;
	public Button PyloninjecthelpBtn;
	
	public static List<Pylon> pylonDetails = new ArrayList<Pylon>();
	public static List<Pylon> comingPylonDetails = new ArrayList<Pylon>();
	

	public void initCompareItemInfoView(String[][] info, int lx, int inHeight) {
		if (info == null)
			return;
	
		int imageItemBgId = Common.returnItemIamgeID(selectItem.bagIcon,
				selectItem.grade);
		
		ImageView imageItemBg = new ImageView(context);
		imageItemBg.setBackgroundResource(imageItemBgId);

			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH
					* 32 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320);
		
		layout[selePanelIndex].addView(imageItemBg, params);

		MarqueeTextView tvItemName = new MarqueeTextView(context);
		tvItemName.setText(Html.fromHtml(Common.getItemNameString(selectItem)));
		tvItemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		tvItemName.setTextColor(Color.rgb(45, 28, 29));
		tvItemName.getPaint().setFakeBoldText(true);
		tvItemName.setSingleLine();
		tvItemName.setEllipsize(TextUtils.TruncateAt.MARQUEE);

		tvItemName.setMarqueeRepeatLimit(-1);
		tvItemName.setFocusable(true);
		tvItemName.setTransformationMethod(SingleLineTransformationMethod.getInstance());
		
			params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * -15 / 320,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 50 / 320,
					ViewDraw.SCREEN_WIDTH * 15 / 320);
		
		layout[selePanelIndex].addView(tvItemName, params);

		ScrollView scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 256  / 320, inHeight
					- ViewDraw.SCREEN_WIDTH * 42 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320, ViewDraw.SCREEN_WIDTH
					* 50 / 320);
		
		layout[selePanelIndex].addView(scrollView, params);

		TableLayout itemProperties = new TableLayout(context);
		scrollView.addView(itemProperties, new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));

		int left = ViewDraw.SCREEN_WIDTH * 80 / 320;
		int headWidth = ViewDraw.SCREEN_WIDTH * 72 / 320;

		TableRow headRow = new TableRow(context);

		TableRow.LayoutParams headPara = new TableRow.LayoutParams(headWidth,
				TableRow.LayoutParams.WRAP_CONTENT);
		itemProperties.addView(headRow);

		TextView head = new TextView(context);
		head.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
		head.setText(" ");
		head.setTextColor(Color.BLACK);
		headRow.addView(head, headPara);

		TableRow.LayoutParams para = new TableRow.LayoutParams(left,
				TableRow.LayoutParams.WRAP_CONTENT);

		TextView select = new TextView(context);
		R.string stringR = RClassReader.string;
		select.setText(Common
				.getText(R.string.ITEM_COMPARE_SELECTED));
		select.setTextColor(Color.BLACK);
		headRow.addView(select, para);

		TextView equip = new TextView(context);

		stringR = RClassReader.string;
		equip.setText(Common.getText(R.string.ITEM_COMPARE_EQUIP));
		equip.setTextColor(Color.BLACK);
		headRow.addView(equip, para);

		for (int i = 0; i < info.length; i++) {
			String data[] = info[i];
			if (data == null || data.length < 3)
				continue;

			TableRow tableRow = new TableRow(MainActivity.mainContext);

			TableRow.LayoutParams paraLeft = new TableRow.LayoutParams(
					headWidth, TableRow.LayoutParams.WRAP_CONTENT);
			itemProperties.addView(tableRow);

			TextView text = new TextView(MainActivity.mainContext);
			text.setText(Html.fromHtml(data[0]));
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			text.setTextColor(Color.BLACK);
			tableRow.addView(text, paraLeft);

			TableRow.LayoutParams para1 = new TableRow.LayoutParams(left,
					TableRow.LayoutParams.WRAP_CONTENT);

			TextView text1 = new TextView(MainActivity.mainContext);
			String s = data[1];
			if (s == null)
				s = "";
			else
				s = data[1];
			text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			text1.setText(Html.fromHtml(s));
			text1.setTextColor(Color.BLACK);
			tableRow.addView(text1, para1);

			TextView text2 = new TextView(MainActivity.mainContext);
			if (data[2] == null)
				s = "";
			else
				s = data[2];
			text2.setText(Html.fromHtml(s));
			text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			text2.setTextColor(Color.BLACK);
			tableRow.addView(text2, para1);
		}
	}
	
	public void initPylonIteminfoBg(int colorLvType) {
		// colour level 3 and 4 shift the panel down by one or two rows
		int panelIndex = 0;
		switch (colorLvType) {
		case 3:
			panelIndex = 1;
			break;
		case 4:
			panelIndex = 2;
			break;
		default:
			break;
		}
		
		int h = (248 - panelIndex * 38) * ViewDraw.SCREEN_WIDTH/320;
		int top = panelIndex * 38 * ViewDraw.SCREEN_WIDTH/320;
		
		ImageView ivBd = new ImageView(context);
		R.drawable drawable = RClassReader.drawable;
		ivBd.setBackgroundResource(R.drawable.bg_buy_detailsbg_1); 
		ivBd.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {

			}
		});

		
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, 46 * ViewDraw.SCREEN_WIDTH/320, 
					0, 
					top);
		
		pylonlayout[1].addView(ivBd, params);

		ivBd = new ImageView(context);
		drawable = RClassReader.drawable;
		ivBd.setBackgroundResource(R.drawable.bg_buy_detailsbg_2);
		ivBd.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {

			}
		});
		top += 46 * ViewDraw.SCREEN_WIDTH/320;
		
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, h - 60 * ViewDraw.SCREEN_WIDTH/320, 
					0, 
					top);
		
		pylonlayout[1].addView(ivBd, params);

		ivBd = new ImageView(context);
		drawable = RClassReader.drawable;
		ivBd.setBackgroundResource(R.drawable.bg_buy_detailsbg_3);
		ivBd.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {

			}
		});
		top += (h - 60 * ViewDraw.SCREEN_WIDTH/320);
		
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, 14 * ViewDraw.SCREEN_WIDTH/320, 
					0, 
					top);
		
		pylonlayout[1].addView(ivBd, params);
	}
	
	public void initPylonBg(int colorLv) {
		layout[0].removeAllViews();
		layout[1].removeAllViews();
		ImageView scrollitembg = new ImageView(context);
		R.drawable drawable = RClassReader.drawable;
		scrollitembg.setBackgroundResource(R.drawable.bg_buy_detailsbg_1);
		scrollitembg.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {

			}
		});
		
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, 46 * ViewDraw.SCREEN_WIDTH/320, 
						0, 0);
			
		pylonlayout[0].addView(scrollitembg, params);
	
		scrollitembg = new ImageView(context);
		drawable = RClassReader.drawable;
		scrollitembg.setBackgroundResource(R.drawable.bg_buy_detailsbg_2);
		scrollitembg.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {

			}
		});
		// middle part grows by one row per colour level
		int h = colorLv * 38 + 71;
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * h/320, 
				0, 46 * ViewDraw.SCREEN_WIDTH/320);
		
		int layoutH = layoutHeight[0];
		int top = 22 * ViewDraw.SCREEN_WIDTH/320;
		pylonlayout[0].addView(scrollitembg, params);

		scrollitembg = new ImageView(context);
		drawable = RClassReader.drawable;
		scrollitembg.setBackgroundResource(R.drawable.bg_buy_detailsbg_3);
		scrollitembg.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {

			}
		});

		
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, 14 * ViewDraw.SCREEN_WIDTH/320, 
					0, 
					(h + 46) * ViewDraw.SCREEN_WIDTH/320);
		
		pylonlayout[0].addView(scrollitembg, params);

		ImageView scrollItemClosebg = new ImageView(context);
		StateListDrawable stateDraw;
		stateDraw = new StateListDrawable();
		stateDraw.addState(PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_detail_close_2));
		stateDraw.addState(ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_detail_close_1));
		scrollItemClosebg.setBackgroundDrawable(stateDraw);
		
		scrollItemClosebg.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				pylonlayout[0].removeAllViews();
				pylonlayout[1].removeAllViews();
				
				comingPylonDetails.clear();
				pylonDetails.clear();
				
				selectpylontype = -1;
				selectlock = null;
				
				PylonhelpBtn.setEnabled(false);
				PylonhelpBtn.setVisibility(View.INVISIBLE);
				
				PyloninjecthelpBtn.setEnabled(false);
				PyloninjecthelpBtn.setVisibility(View.INVISIBLE);

			}
		});
		
				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 41/320, ViewDraw.SCREEN_WIDTH * 31/320, 
						ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 45/320, ViewDraw.SCREEN_WIDTH * 4/320);
			
		
		pylonlayout[0].addView(scrollItemClosebg, params);	
		
		ImageView scrollitembg2 = new ImageView(context);
		R.drawable drawable2 = RClassReader.drawable;
		scrollitembg2.setBackgroundResource(androidx.core.R.dimen.notification_right_side_padding_top);
		scrollitembg2.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {

			}
		});
		int panelIndex = 0;		
		switch (colorLv) {
		case 3:
			panelIndex = 1;
			break;
		case 4:
			panelIndex = 2;
			break;
		default:
			break;
		}
		h = (248 - panelIndex * 38) * ViewDraw.SCREEN_WIDTH/320;
		top = panelIndex * 38 * ViewDraw.SCREEN_WIDTH/320;
		
		
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, h, 
					0, 
					top);
		
		if (colorLv <= 4)
			pylonlayout[1].addView(scrollitembg2, params);
	}
	
	public void initBg(int lengetao) {
		if (lengetao >= 0 && lengetao <= 2) {
			if (layout[lengetao].getChildCount() > 0) {
				layout[lengetao].removeAllViews();
			}
			ImageView scrollitembg = new ImageView(context);
			R.drawable drawable = RClassReader.drawable;
			scrollitembg.setBackgroundResource(R.drawable.bg_buy_detailsbg_1);
			scrollitembg.setOnClickListener(new View.OnClickListener() {			
				public void onClick(View v) {

				}
			});
			
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, 46 * ViewDraw.SCREEN_WIDTH/320, 
							0, 0);
				
			layout[lengetao].addView(scrollitembg, params);
		
			scrollitembg = new ImageView(context);
			drawable = RClassReader.drawable;
			scrollitembg.setBackgroundResource(R.drawable.bg_buy_detailsbg_2);
			scrollitembg.setOnClickListener(new View.OnClickListener() {			
				public void onClick(View v) {

				}
			});
			
			int h = layoutHeight[lengetao];
			h = h - 60 * ViewDraw.SCREEN_WIDTH/320;
			
			
			int top = 46 * ViewDraw.SCREEN_WIDTH/320;
			

				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, h, 0, top);
			
			layout[lengetao].addView(scrollitembg, params);

			scrollitembg = new ImageView(context);
			drawable = RClassReader.drawable;
			scrollitembg.setBackgroundResource(R.drawable.bg_buy_detailsbg_3);
			scrollitembg.setOnClickListener(new View.OnClickListener() {			
				public void onClick(View v) {

				}
			});

				params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, 14 * ViewDraw.SCREEN_WIDTH/320, 
						0, 
						layoutHeight[lengetao] - 15 * ViewDraw.SCREEN_WIDTH/320);
			
			
			layout[lengetao].addView(scrollitembg, params);

			ImageView scrollItemClosebg = new ImageView(context);
			StateListDrawable stateDraw;
			stateDraw = new StateListDrawable();
			stateDraw.addState(PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.but_detail_close_2));
			stateDraw.addState(ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.but_detail_close_1));
			scrollItemClosebg.setBackgroundDrawable(stateDraw);
			
			// the click listener tells the panels apart by this id
			scrollItemClosebg.setId(lengetao + 20009);
			scrollItemClosebg.setOnClickListener(equipViewOnClickListener);
			
					params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 41/320, ViewDraw.SCREEN_WIDTH * 31/320, 
							ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 45/320, ViewDraw.SCREEN_WIDTH * 4/320);
			
			
			layout[lengetao].addView(scrollItemClosebg, params);
		}
	}
	
}
