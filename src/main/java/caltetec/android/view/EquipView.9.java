package caltetec.android.view;

import static caltetec.android.main.ViewDraw.SCREEN_WIDTH;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import com.alteto.quick.R;

import java.util.ArrayList;
import java.util.List;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.Pylon;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class EquipView extends MMO2LayOut  implements View.OnTouchListener, GestureDetector.OnGestureListener, LayoutListener{

	public static List<Pylon> 	pylonDetails       = new ArrayList<Pylon>();
	public static List<Pylon> 	comingPylonDetails = new ArrayList<Pylon>();
	private AbsoluteLayout.LayoutParams params=null;
	
	public ImageView	lock[];
	public ImageView 	lockimage[];

	public void initInjectmenu(){ // 松耦合注入菜单
		
		PylonhelpBtn.setEnabled(false);
		PylonhelpBtn.setVisibility(Button.INVISIBLE);
		PyloninjecthelpBtn.setEnabled(true);
		PyloninjecthelpBtn.setVisibility(Button.VISIBLE);
		
		isReShowInject = false;
		
		
		short itemPos = (short) getSelectPos();
		selectItem  =  model.bag.getItem(itemPos);
		
		int line =368;
		long v ;
		int  v1;
	    int line1= 100;
	    
	    line = SCREEN_WIDTH*line/320;
		line1 = SCREEN_WIDTH - SCREEN_WIDTH*line1/320;
		
		Paint painty = new Paint();
		v = World.myPlayer.pylon * 195 / World.Pylonmax;
		
		if(v<1)
			v1 = 1;
		else 
			v1 = (int) v;
		nowpylonexp=Bitmap.createBitmap(ViewDraw.readBitMap(context, R.drawable.younengtiao_2), 0, 0, v1, 34);
		
		initPylonBg(8);

		
		
		//底框1
		ImageView temp;
		temp=new ImageView(context);
		temp.setBackgroundResource(R.drawable.bg_shorcut);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH - SCREEN_WIDTH*20/320,
				SCREEN_WIDTH*170/320, SCREEN_WIDTH*10/320, SCREEN_WIDTH*48/320);
		pylonlayout[0].addView(temp,params);
		
		
		//底框图标查看框
		temp=new ImageView(context);
		temp.setBackgroundResource(R.drawable.bg_shorcut);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH - SCREEN_WIDTH*150/320,
				SCREEN_WIDTH*130/320, SCREEN_WIDTH*10/320, SCREEN_WIDTH*220/320);
		pylonlayout[0].addView(temp,params);

		
		
		//装备图标
		int grade1 = Common.returnItemIamgeID(selectItem.bagIcon, selectItem.grade);
		temp=new ImageView(context);
		temp.setBackgroundResource(grade1);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*32/320,
				SCREEN_WIDTH*32/320, SCREEN_WIDTH*10/320, SCREEN_WIDTH*10/320);
		pylonlayout[0].addView(temp,params);
		
		//装备名
		MarqueeTextView mt = new MarqueeTextView(context);
		mt.setText(Html.fromHtml(Common.getItemNameString(selectItem)));
		mt.setTextSize(0,Common.TEXT_SIZE_16);
		mt.setTextColor(Color.rgb(45, 28, 29));
		mt.getPaint().setFakeBoldText(true);
		mt.setSingleLine();
		mt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mt.setMarqueeRepeatLimit(-1);
		mt.setFocusable(true);
		mt.setTransformationMethod(SingleLineTransformationMethod.getInstance());
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH - SCREEN_WIDTH*105/320, -2,
				SCREEN_WIDTH*50/320, SCREEN_WIDTH*15/320);
		pylonlayout[0].addView(mt,params);
		
		
	
		
		
		//能量条外框
		temp=new ImageView(context);
		temp.setBackgroundResource(R.drawable.younengtiao_1);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*195/320,
				SCREEN_WIDTH*34/320, SCREEN_WIDTH*5/320, line);
		pylonlayout[0].addView(temp,params);
		
		 nowexpImg = new ImageView(context);
		nowexpImg.setImageBitmap(nowpylonexp);
		params = new AbsoluteLayout.LayoutParams(v1*SCREEN_WIDTH/320,
				SCREEN_WIDTH*34/320, SCREEN_WIDTH*5/320, line);
		pylonlayout[0].addView(nowexpImg,params);
		
		
		Paint mPaint = new Paint();
		String text = Common.getText(R.string.PYLON_VALUE,
				World.myPlayer.pylon,World.Pylonmax);
		BorderTextView powerTextView = new BorderTextView(context, 2, 0,
				0xda70d6);
		powerTextView.setText(text);
		powerTextView.setTextSize(Common.PAINT_TEXT_SIZE_13);
		int powerX = (200 - ViewDraw.getTextWidth(text, mPaint)) / 2;
		params = new AbsoluteLayout.LayoutParams(
				SCREEN_WIDTH*195/320, SCREEN_WIDTH*34/320, (powerX-20)*SCREEN_WIDTH/320,
				SCREEN_WIDTH* 40/ 320 +  line);
		pylonlayout[0].addView(powerTextView, params);
		
		
		
		
		
		
		
		//加能量  reset   提炼数的 一堆图标
		
		
		
		 
		Button increaseBtn = new Button(context);
		StateListDrawable increaseSd = new StateListDrawable();
		increaseSd.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.add_1_2));
		increaseSd.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.add_1_1));
		increaseBtn.setBackgroundDrawable(increaseSd);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*18/320,
				SCREEN_WIDTH*18/320, SCREEN_WIDTH*165/320, SCREEN_WIDTH*37/320+ line);
		pylonlayout[0].addView(increaseBtn, params);
		
		
		/*
		 * 覆盖在"+"号上的点击区域
		 */
		temp=new ImageView(context);
		temp.setId(20020);
		temp.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*30/320,
				SCREEN_WIDTH*30/320, SCREEN_WIDTH*159/320, SCREEN_WIDTH*31/320+ line);
		pylonlayout[0].addView(temp,params);
		
		
		 
		Button resetBtn = new Button(context);
		StateListDrawable resetSd = new StateListDrawable();
		resetSd.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_chongzhi2));
		resetSd.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_chongzhi));
		resetBtn.setBackgroundDrawable(resetSd);
		resetBtn.setId(20021);
		resetBtn.setOnClickListener(equipViewOnClickListener);
		resetBtn.setPadding(0, 0, 0, 0);
		
		
		
		
		
		
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*87/320,
				SCREEN_WIDTH*34/320,line1, line );
		pylonlayout[0].addView(resetBtn, params);
		
		
		BorderTextView textx = new BorderTextView(context, 3, 0,
				0xffff00);
		textx.setText(Common.getText(R.string.CONFIRM_PYLON));
		textx.setTextSize(Common.PAINT_TEXT_SIZE_13);
	
		    params = new AbsoluteLayout.LayoutParams(-2, -2,
					line1+ SCREEN_WIDTH*20/320, line + SCREEN_WIDTH*7/320);
		    pylonlayout[0].addView(textx, params);
		
		
		
		
		
		money_t = new BorderTextView(context, 2, 0,
				0xffffff);
		String yinliangtext = "";
		switch (selectpylontype) {
		case 0:
			yinliangtext = yinliangtext + money3;
			break;
		case 1:
			yinliangtext = yinliangtext + money2;
			break;
		case 2:
			yinliangtext = yinliangtext + money1;
			break;

		default:
			yinliangtext = yinliangtext + money3;
			break;
		}
		money_t.setText(yinliangtext);
		money_t.setTextSize(Common.PAINT_TEXT_SIZE_12);
		
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*50/320,
				SCREEN_WIDTH*18/320, SCREEN_WIDTH-SCREEN_WIDTH*39/320,SCREEN_WIDTH *240/ 320);
		pylonlayout[0].addView(money_t, params);
		
		
		
		temp =new ImageView(context);
		temp.setBackgroundResource(R.drawable.icon_zhuanhuayouneng2);
		params = new AbsoluteLayout.LayoutParams(
				SCREEN_WIDTH*22/320, SCREEN_WIDTH*22/320,
				SCREEN_WIDTH-SCREEN_WIDTH*65/320,
				SCREEN_WIDTH*270/320);
		pylonlayout[0].addView(temp, params);
		line = 300;
		
		//提炼
		Button_MMO2 equipBtn = new Button_MMO2(context);
		StateListDrawable equipSd = new StateListDrawable();
		equipSd.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.icon_younengchongneng2));
		equipSd.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.icon_younengchongneng));
		equipBtn.setBackgroundDrawable(equipSd);
		equipBtn.setGravity(Gravity.CENTER);
		equipBtn.setId(20018);
		equipBtn.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*46/320,SCREEN_WIDTH*56/320,
				SCREEN_WIDTH-SCREEN_WIDTH*65/320,SCREEN_WIDTH*line/320);
		pylonlayout[0].addView(equipBtn, params);
		line =340;
		textx = new BorderTextView(context, 3, 0,
				0xda70d6);
		textx.setText(Common.getText(R.string.PYLON_EVOLVE));
		textx.setTextSize(Common.PAINT_TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*66/320,SCREEN_WIDTH*58/320,
				SCREEN_WIDTH-SCREEN_WIDTH*73/320,SCREEN_WIDTH *line/ 320);
		pylonlayout[0].addView(textx, params);
		
		
		line =SCREEN_WIDTH*240/320;
		line1 = 140;
		 
		line1 =SCREEN_WIDTH -SCREEN_WIDTH*line1/320;
		int line2 =45;
		line2 = SCREEN_WIDTH*line2/320;
		
		imvSet = new ImageView[1][3];
		StateListDrawable sd2 = new StateListDrawable();
		sd2.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		sd2.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[0][0] = new ImageView(context);
		imvSet[0][0].setImageDrawable(sd2);
		
		
		
		
		if(selectpylontype<0){
			Common.setOnlySelect(0, imvSet[0]);
		}else {
			switch (selectpylontype) {
			case 0:
				Common.setOnlySelect(0, imvSet[0]);
				break;

			default:
				break;
			}
		}
		
		
		
		imvSet[0][0].setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
              money_t.setText(""+money3);
              pylon_t.setText(""+(totallock(lock_cost)+pylon3));
              money_t.invalidate();
              pylon_t.invalidate();
              Common.play(1, 0);
              Common.setOnlySelect(0, imvSet[0]);
              silver.setBackgroundResource(R.drawable.icon_money_copper);
              params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*30/320,SCREEN_WIDTH*22/320,
          				   			SCREEN_WIDTH-SCREEN_WIDTH*70/320,SCREEN_WIDTH *240/ 320);
              silver.setLayoutParams(params);
              silver.invalidate();
			}
		});
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*26/320,SCREEN_WIDTH*26/320,
				line1,line);
	    pylonlayout[0].addView(imvSet[0][0], params);
	    
	   
	    
	    
	    
	    
	    BorderTextView buguangText = new BorderTextView(context, 2, 0,
				0xffffff);
	    buguangText.setText(Common.getText(R.string.PYLON_JUNIOR));
	    buguangText.setTextSize(Common.PAINT_TEXT_SIZE_12);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*39/320,SCREEN_WIDTH*28/320,
				line1+SCREEN_WIDTH*30/320,line+SCREEN_WIDTH*5/320);
	    pylonlayout[0].addView(buguangText, params);
	    
	    StateListDrawable sd = new StateListDrawable();
		sd.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		sd.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[0][1] = new ImageView(context);
		imvSet[0][1].setImageDrawable(sd);
		if(selectpylontype==1){
			Common.setOnlySelect(1, imvSet[0]);
		}
		imvSet[0][1].setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
              money_t.setText(""+money2);
              pylon_t.setText(""+(totallock(lock_cost)+pylon2));
              money_t.invalidate();
              pylon_t.invalidate();
              Common.play(1, 0);
              Common.setOnlySelect(1, imvSet[0]);
              silver.setBackgroundResource(R.drawable.icon_money_silver);
              params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*30/320,SCREEN_WIDTH*22/320,
          				   			SCREEN_WIDTH-SCREEN_WIDTH*70/320,SCREEN_WIDTH *240/ 320);
              silver.setLayoutParams(params);
              silver.invalidate();
			}
		});
		line += line2; 
	    params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*26/320,SCREEN_WIDTH*26/320,
				line1,line);
	   
	    
	    pylonlayout[0].addView(imvSet[0][1], params);
	   
	    
	    buguangText = new BorderTextView(context, 2, 0,
				0xffffff);
	    buguangText.setText(Common.getText(R.string.PYLON_SENIOR));
	    buguangText.setTextSize(Common.PAINT_TEXT_SIZE_12);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*35/320,SCREEN_WIDTH*28/320,
				line1+SCREEN_WIDTH*30/320,line+SCREEN_WIDTH*5/320);
	    pylonlayout[0].addView(buguangText, params);
	    
	    
	    
	    sd = new StateListDrawable();
		sd.addState(View.ENABLED_SELECTED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_1));
		sd.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.choice_s_2));
		imvSet[0][2] = new ImageView(context);
		imvSet[0][2].setImageDrawable(sd);
		if(selectpylontype==2){
			Common.setOnlySelect(2, imvSet[0]);
		}
		imvSet[0][2].setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
	          money_t.setText(""+money1);
	          pylon_t.setText(""+(totallock(lock_cost)+pylon1));
	          money_t.invalidate();
	          pylon_t.invalidate();
	          Common.play(1, 0);
	          Common.setOnlySelect(2, imvSet[0]);
	          
	          silver.setBackgroundResource(R.drawable.icon_money_gold);
	          params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*26/320,SCREEN_WIDTH*20/320,
          				   			SCREEN_WIDTH-SCREEN_WIDTH*70/320,SCREEN_WIDTH *240/ 320);
	          silver.setLayoutParams(params);
	          silver.invalidate();
			}
		});
		
		line += line2; 
	    params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*26/320,SCREEN_WIDTH*26/320,
				line1,line);
	   
	    
	    pylonlayout[0].addView(imvSet[0][2], params);
	   
	    
	    buguangText = new BorderTextView(context, 2, 0,
				0xffffff);
	    buguangText.setText(Common.getText(R.string.PYLON_PERFECT));
	    buguangText.setTextSize(Common.PAINT_TEXT_SIZE_12);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*40/320,
				SCREEN_WIDTH*28/320,line1+SCREEN_WIDTH*30/320,
				line+SCREEN_WIDTH*5/320);
	    pylonlayout[0].addView(buguangText, params);
	   
	    textx = new BorderTextView(context, 2, 0,
				0xffffff);
		textx.setTextSize(Common.PAINT_TEXT_SIZE_15);
		textx.setText(Common.getText(R.string.PYLON_CURRENT)+":");
		params = new AbsoluteLayout.LayoutParams(-2, -2,
				SCREEN_WIDTH*20/320, SCREEN_WIDTH*50/320);
		pylonlayout[0].addView(textx, params);
	    
	   
	  
	    // 开始原生的能量
	    if (pylonDetails.size() < 1 && selectItem.pylonDetails.size() > 0) {
			for (int i = 0; i < selectItem.pylonDetails.size(); i++) {
				Pylon pylon = selectItem.pylonDetails.get(i);
				pylonDetails.add(pylon);
			}
		}
		// 铭刻后是实际显示
		if (pylonDetails.size() > 1) {
			World.myPlayer.bag.setItemPylon(itemPos, pylonDetails, null);
		}

	

		// 锁
		lock = new ImageView[3];
		lockimage = new ImageView[3];
		for (int i = 0; i < 3; i++) {
			lock[i] = new ImageView(context);
			StateListDrawable sd3 = new StateListDrawable();
			sd3.addState(View.ENABLED_SELECTED_STATE_SET, this.getResources()
					.getDrawable(R.drawable.item_op_binding2));
			sd3.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.icon_kaisuo2));
			lock[i].setBackgroundDrawable(sd3);
			lockimage[i] = new ImageView(context);
			StateListDrawable lockd = new StateListDrawable();
			lockd.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.icon_bg_36));
			lockimage[i].setBackgroundDrawable(lockd);
			lockimage[i].setVisibility(View.INVISIBLE);
			if (selectlock != null && selectlock[i] == true) {
				lock[i].setSelected(true);
				lockimage[i].setVisibility(View.VISIBLE);
			}
			lock[i].setId(i);
			lock[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					int id = view.getId();
					boolean cou = lock[id].isSelected();
					if (cou) {
						MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.PYLON_POWER_UNLOCK_REMIND),false);
					} else {
						
						MainView.alertLayer(Common.getText(R.string.TIPS), Common.getText(R.string.PYLON_POWER_LOCK_REMIND,lock_cost),false);
					}
					lock[id].setSelected(!cou);
					if (cou) {
						lockimage[id].setVisibility(View.INVISIBLE);
					} else {
						lockimage[id].setVisibility(View.VISIBLE);
					}
					int win = 0;
					for (int i = 0; i < imvSet[0].length; i++) {
						if (imvSet[0][i].isSelected()) {
							win = i;
						}

					}
					switch (win) {
					case 0:
						money_t.setText(""+money3);
				        pylon_t.setText(""+(totallock(lock_cost)+pylon3));
						break;
					case 1:
						money_t.setText(""+money2);
				        pylon_t.setText(""+(totallock(lock_cost)+pylon2));
						break;
					case 2:
						money_t.setText(""+money1);
				        pylon_t.setText(""+(totallock(lock_cost)+pylon1));
						break;

					}
					money_t.invalidate();
					pylon_t.invalidate();
				}
			});
			
			line = i*55 + 62;
			params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*36/320,
					SCREEN_WIDTH*36/320, 
					SCREEN_WIDTH-SCREEN_WIDTH*60/320, 
					SCREEN_WIDTH*line/320);
			
			AbsoluteLayout.LayoutParams lockimageParams = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*36/320,
					SCREEN_WIDTH*36/320, 
					SCREEN_WIDTH-SCREEN_WIDTH*120/320, 
					line*SCREEN_WIDTH/320);
			if (pylonDetails.size() > 0) {
				pylonlayout[0].addView(lock[i], params);
				pylonlayout[0].addView(lockimage[i], lockimageParams);
			}
			
		}
		
		// 当前能量
		if (!pylonDetails.isEmpty()) {
			MarqueeTextView[] mtt = new MarqueeTextView[pylonDetails.size()];
		    TextPaint []gettp  = new TextPaint[pylonDetails.size()];
			for (int i = 0; i < pylonDetails.size(); i++) {
				Pylon pylon = pylonDetails.get(i);
				String desc = Skill.getPowerDesc((byte) pylon.getPower(),
						pylon.getValue());
				mtt[i] = new MarqueeTextView(context);
				mtt[i].setText(desc);
				int textColor = 0;
				if (pylon.getGrade() > 2
						&& pylon.getValue() == pylon.getMaxValue()) {
					textColor = getTextColor(4);
				} else {
					textColor = getTextColor(pylon.getGrade());
				}
				
				gettp[i] = new TextPaint();
				gettp[i] =mtt[i].getPaint();
				gettp[i].setFakeBoldText(true);
				mtt[i].setMarqueeRepeatLimit(-1);
				mtt[i].setFocusable(true);
				mtt[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
				mtt[i].setTransformationMethod(SingleLineTransformationMethod.getInstance());
				mtt[i].setSingleLine();
				mtt[i].setTextColor(textColor);
				mtt[i].setTextSize(0,Common.TEXT_SIZE_13);
				
				
				params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH - SCREEN_WIDTH*70/320, -2,
						SCREEN_WIDTH*20/320, SCREEN_WIDTH*(70+i*47)/320);
				
				pylonlayout[0].addView(mtt[i], params);
			}

			BorderTextView ttt[] = new BorderTextView[pylonDetails.size()];
			for (int i = 0; i < pylonDetails.size(); i++) {
				Pylon pylon = pylonDetails.get(i);
				String desc = Skill.getPowerDesc((byte) pylon.getPower(),
						pylon.getValue());
				String x = "";
				if (desc.contains("%")) {
					x = "%";
				}
				int textcolor = 0;
				String star = "";
				if (pylon.getGrade() > 2
						&& pylon.getValue() == pylon.getMaxValue()) {
					textcolor = getTextColor(4);
					star = getstar(3);
				} else {
					textcolor = getTextColor(pylon.getGrade());
					star = getstar(pylon.getGrade());
				}
				String sst = star
						+ " "
						+ "["
						+ pylon.getMinValue()
						+ x
						+ "~"
						+ pylon.getMaxValue()
						+ x
						+ "]";
				ttt[i] = new BorderTextView(context, 1, 0xffffff, textcolor);
				ttt[i].setText(sst);
				ttt[i].setTextSize(Common.PAINT_TEXT_SIZE_13);
				params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH,
						-2, SCREEN_WIDTH*20/320, SCREEN_WIDTH*(90+i*47)/320);
				pylonlayout[0].addView(ttt[i], params);
			}

		}

		temp =new ImageView(context);
		int grade = R.drawable.icon_money_copper;
		switch (selectpylontype) {
		case 1:
			grade = R.drawable.icon_money_silver;
			break;
		case 2:
			grade = R.drawable.icon_money_gold;
			break;
		}
		temp.setBackgroundResource(grade);
		params = new AbsoluteLayout.LayoutParams(
				SCREEN_WIDTH*30/320, SCREEN_WIDTH*22/320,
				SCREEN_WIDTH-SCREEN_WIDTH*70/320,
				SCREEN_WIDTH*240/320);
		silver = temp;
		pylonlayout[0].addView(temp, params);
		
		
		
		int lock_totalcost=totallock(lock_cost);
		
		pylon_t = new BorderTextView(context, 2, 0,
				0xffffff);
		String yinliangtext1 = "";
		switch (selectpylontype) {
		case 0:
			yinliangtext1 =yinliangtext1+ (lock_totalcost+ pylon3);
			break;
		case 1:
			yinliangtext1 =yinliangtext1+ (lock_totalcost+ pylon2);
			break;
		case 2:
			yinliangtext1 =yinliangtext1+ (lock_totalcost+ pylon1);
			break;

		default:
			yinliangtext1 =yinliangtext1+ pylon3;
			break;
		} 
		pylon_t.setText(yinliangtext1);
		pylon_t.setTextSize(Common.PAINT_TEXT_SIZE_12);
		params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*50/320,
				SCREEN_WIDTH*18/320, SCREEN_WIDTH-SCREEN_WIDTH*39/320,SCREEN_WIDTH *270/ 320);
		pylonlayout[0].addView(pylon_t, params);
		
		 textx = new BorderTextView(context, 2, 0,
					0xffffff);
			textx.setTextSize(Common.PAINT_TEXT_SIZE_15);
			textx.setText(Common.getText(R.string.PYLON_PREVIEW)+":");
			    params = new AbsoluteLayout.LayoutParams(-2, -2,
						SCREEN_WIDTH*20/320, SCREEN_WIDTH*220/320);
			    pylonlayout[0].addView(textx, params);

			    
			    if (comingPylonDetails.size() < 1 && selectItem.comingPylonDetails.size() > 0) {
					for (int i = 0; i < selectItem.comingPylonDetails.size(); i++) {
						Pylon pylon = selectItem.comingPylonDetails.get(i);
						comingPylonDetails.add(pylon);
					}
				} 
				if (comingPylonDetails.size() > 0) {
					World.myPlayer.bag.setItemPylon(itemPos, null, comingPylonDetails);
				}

				// 如果强化列表不为空，就显示出来
				MarqueeTextView[] mtt1=null;
				TextPaint [] gettp1 = null;
				if (comingPylonDetails != null) {
					mtt1 = new MarqueeTextView[comingPylonDetails.size()];
					gettp1 = new TextPaint[comingPylonDetails.size()];
					for (int i = 0; i < comingPylonDetails.size(); i++) {
						Pylon pylon = comingPylonDetails.get(i);
						int textColor = 0;
						String desc = Skill.getPowerDesc((byte) pylon.getPower(),
								pylon.getValue());
						mtt1[i] = new MarqueeTextView(context);
						
						if (pylon.getGrade() > 2
								&& pylon.getValue() == pylon.getMaxValue()) {
							textColor = getTextColor(4);
						} else {
							textColor = getTextColor(pylon.getGrade());
						}
						
						gettp1[i] = new TextPaint();
						gettp1[i] =mtt1[i].getPaint();
						gettp1[i].setFakeBoldText(true);
						mtt1[i].setMarqueeRepeatLimit(-1);
						mtt1[i].setFocusable(true);
						mtt1[i].setTransformationMethod(SingleLineTransformationMethod.getInstance());
						mtt1[i].setSingleLine();
						mtt1[i].setTextColor(textColor);
						
						
						mtt1[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
						mtt1[i].setText(desc);
						mtt1[i].setTextSize(0,Common.TEXT_SIZE_12);
						params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH*130/320, -2,
								SCREEN_WIDTH*20/320, SCREEN_WIDTH*(240+i*35)/320);
						pylonlayout[0].addView(mtt1[i], params);
					}

					BorderTextView ttt[] = new BorderTextView[comingPylonDetails.size()];
					for (int i = 0; i < comingPylonDetails.size(); i++) {
						Pylon pylon = comingPylonDetails.get(i);
						String desc = Skill.getPowerDesc((byte) pylon.getPower(),
								pylon.getValue());
						String x = "";
						if (desc.contains("%")) {
							x = "%";
						}
						int textcolor = 0;
						String star = "";
						if (pylon.getGrade() > 2
								&& pylon.getValue() == pylon.getMaxValue()) {
							textcolor = getTextColor(4);
							star = getstar(3);
						} else {
							textcolor = getTextColor(pylon.getGrade());
							star = getstar(pylon.getGrade());
						}
						String sst = star
								+ " "
								+ "["
								+ pylon.getMinValue()
								+ x
								+ "~"
								+ pylon.getMaxValue()
								+ x
								+ "]";
						ttt[i] = new BorderTextView(context, 1, 0xffffff, textcolor);
						ttt[i].setText(" "+sst);
						ttt[i].setTextSize(Common.PAINT_TEXT_SIZE_13);
						params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH,
								-2, SCREEN_WIDTH*20/320, SCREEN_WIDTH*(258+i*33)/320);
						pylonlayout[0].addView(ttt[i], params);
					}
				}
				
				textx = new BorderTextView(context, 2, 0,
						0xffffff);
				textx.setTextSize(Common.PAINT_TEXT_SIZE_15);
				textx.setText( Common.getText(R.string.PYLON_PRICE));
				    params = new AbsoluteLayout.LayoutParams(SCREEN_WIDTH, -2,
							SCREEN_WIDTH-SCREEN_WIDTH*64/320, SCREEN_WIDTH*220/320);
				    pylonlayout[0].addView(textx, params);
				

	}
		
	
	
	
	
	Item selectItem; // 当前位置的装备
	public ImageView nowexpImg;
	public ImageView silver = null;
	public BorderTextView money_t = null;
	public BorderTextView pylon_t = null;  //总消耗的能量
	boolean[] selectlock;
	Bitmap nowpylonexp;
	private ImageView imvSet[][] = null;
    int selectpylontype;
    public static boolean isReShowInject;
	public final int pylon3;
	public final int pylon2;
	public final int pylon1;
	public final int money3;
	public final int money2;
	public final int money1;
	public final int lock_cost;
	Context context;
	Player model;
	public Button PylonhelpBtn;
	public Button PyloninjecthelpBtn;
	public AbsoluteLayout pylonlayout[];

	
	EquipViewOnClickListener equipViewOnClickListener;
	
}
