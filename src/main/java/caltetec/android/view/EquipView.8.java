package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import com.alteto.quick.R;
import java.util.Vector;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class EquipView extends MMO2LayOut implements View.OnTouchListener ,GestureDetector.OnGestureListener,LayoutListener{	
	public Button PylonhelpBtn;
	public Button PyloninjecthelpBtn;
	 public BorderTextView getpylonText;
	 public ImageView nowexpImg;
	 public ImageView getexpImg;
	 Bitmap nowpylonexp;
	 int selectpylontype;//当前选择的界面（元素）类型，用来区分充能还是充能炉那个
	 Bitmap getpylonexp;
	 Player model;
	 public static Vector<Item> pylon_itemlist;//充能的装备列表
	 public static int[] pylon_item4bag;
	 private static int[][] pylonviewPosition;
	 private AbsoluteLayout.LayoutParams params;
	 public static IconImageView_MMO2[] pylon_iconView;
	 Item selectItem;
	 Control c;
	 int[] layoutHeight;
	 int selePanelIndex;
	 int selectPosition;
	 EquipViewOnClickListener equipViewOnClickListener;
	 Context context;
	 public AbsoluteLayout[] pylonlayout;
	 public AbsoluteLayout[] layout;
	public static boolean isReShowpylonize;
	 public void initMenu3(String injFlag){
		 
		 int offset=ViewDraw.SCREEN_WIDTH * 38 /320;
		 Button addPicBtn=new Button(context);
		 StateListDrawable selector = new StateListDrawable();
		 selector.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_take2));
		 selector.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.icon_take));
		 addPicBtn.setBackgroundDrawable(selector);		 
		  OnClickListener l=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isInCashFlag=model.getVASFlag(2);
				if(!World.isInCity&&!isInCashFlag)
				{
					initBuyRemoteStoreLayer();
					return;
				}
				if(World.myPlayer.bag.countFreePos()<1)
					{
					MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.FULL_BAG) , false);
					return;
				}
				short itemQuantity = selectItem.quantity;
				c = Control.create_STORE((byte) 2, 
						PlayerBag.currentStoreID,
						selectItem.slotPos, 
						itemQuantity,
						((Player)World.myPlayer).id
						);
				Control.eventResult.addElement(c);
				World.controlUpdate(false, (byte) 5);
				MainView.setLoadingConnState(15);
				dropSelectItemUI();
				layout[selePanelIndex].removeAllViews();
			}
		};
		addPicBtn.setOnClickListener(l);
		int width=ViewDraw.SCREEN_WIDTH*40 /320;
		int height=ViewDraw.SCREEN_WIDTH*38 /320;
		int x=ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH*85/ 320;
		int y=layoutHeight[selePanelIndex]-ViewDraw.SCREEN_WIDTH*60 /320;
		//添加到背包按扭
		params = new AbsoluteLayout.LayoutParams(width, 
				height, 
				x, 
				y);
		layout[selePanelIndex].addView(addPicBtn, params);
		
		BorderTextView txt=new BorderTextView(context,3,0,0xffffff);
		txt.setText("" + Common.getText(R.string.BAG));
		txt.setTextSize(Common.PAINT_TEXT_SIZE_10);
		//背包文本
		params = new AbsoluteLayout.LayoutParams (LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				x+ViewDraw.SCREEN_WIDTH*10 /320,
				y+offset-ViewDraw.SCREEN_WIDTH*10 /320);
		layout[selePanelIndex].addView(txt, params);
		
		initItemInfoView(injFlag,ViewDraw.SCREEN_WIDTH,y);
		
	}
	 //初始化装备图标
	 public void initEquipItem(final int type,final int y){
		 int pos=selectPosition+1;
		 for(int i=0;i<pylon_itemlist.size();i++){
			 final Item item=pylon_itemlist.get(i);
			 pylon_iconView[i]=new IconImageView_MMO2(context,item.quantity,false,true);
			 int id=Common.returnItemIamgeID(item.bagIcon, item.grade);
			 pylon_iconView[i].setImageResource(id);
			 pylon_iconView[i].setId(i);
			 if(pylon_item4bag[i]==pos){ 
				 pylon_iconView[i].setSelect(true);
				 Item selectedItem=pylon_itemlist.get(i);
				 initPylonIteminfoBg(type);
				 initItemInfofromPylon(item,type);		
			 }
			 pylon_iconView[i].setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					initPylonIteminfoBg(type);
					int iconID=v.getId();
					Item item=pylon_itemlist.get(iconID);
					boolean isSelect=pylon_iconView[iconID].isSelect();
					pylon_iconView[iconID].setSelect(!isSelect);
					pylon_iconView[iconID].invalidate();
					initItemInfofromPylon(item, type);
					int pylonSum=0;
					for(int i=0;i<pylon_itemlist.size();i++){
						if(pylon_iconView[i].isSelect())
							pylonSum+=pylon_itemlist.get(i).pylonValue;							
					}
					initpylonexpbar(context, y, pylonSum);
					
				}
			});
			 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						pylonviewPosition[i][0],
						pylonviewPosition[i][1]);
				AbsoluteLayout.LayoutParams iconParams = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						pylonviewPosition[i][0],
						pylonviewPosition[i][1]);
				pylon_iconView[i].setLayoutParams(iconParams);
				
				pylonlayout[0].addView(pylon_iconView[i], params);

		 }
		 
		 initpylonbar(y);
		 
		 
	  }
		 
	 //初始化充能炉的能量条
	 public void initpylonexpbar(Context context,int y,int addvalue){
		 int nowpylon=World.myPlayer.pylon;
				float nowpylonexp_px;
			
					nowpylonexp_px=nowpylon*195/World.Pylonmax;					
					if(nowpylonexp_px<1)
						nowpylonexp_px=1;
					Bitmap bmpos1 = ViewDraw.readBitMap(context, R.drawable.younengtiao_2);
					nowpylonexp=Bitmap.createBitmap(bmpos1, 0, 0, (int)nowpylonexp_px, 34);
					
					float getpylonexp_px;
					int getpylon=nowpylon+addvalue;
					if(getpylon>World.Pylonmax){
						getpylon=World.Pylonmax;
						addvalue=World.Pylonmax-nowpylon;
					}
					
					getpylonexp_px=getpylon*195/World.Pylonmax;
					if(getpylonexp_px<1){
						getpylonexp_px=1;
					}
					Bitmap bmpos2 = ViewDraw.readBitMap(context, R.drawable.younengtiao_4);
					
					String s_gold;
					
					if(getpylon==nowpylon){
						params = new AbsoluteLayout.LayoutParams(
								ViewDraw.SCREEN_WIDTH * (int) nowpylonexp_px / 320,
								ViewDraw.SCREEN_WIDTH * 34 / 320,
								5,
								y);
						
						s_gold="";
						getpylonexp=Bitmap.createBitmap(bmpos2, 0, 0, (int)nowpylonexp_px, 34);
					}
					else{
						
						params = new AbsoluteLayout.LayoutParams (ViewDraw.SCREEN_WIDTH*(int)getpylonexp_px/320,ViewDraw.SCREEN_WIDTH*34 /320,
								5,
								y);
						getpylonexp=Bitmap.createBitmap(bmpos2, 0, 0, (int)getpylonexp_px, 34);
						s_gold="+"+addvalue;
					}	
					
					
					getexpImg.setLayoutParams(params);
					getexpImg.setImageBitmap(getpylonexp);
					getexpImg.invalidate();
					
					
					getpylonText.setText(s_gold);
					getpylonText.invalidate();
					
					nowexpImg.setImageBitmap(nowpylonexp);
					nowexpImg.invalidate();
		 
	 	}
	 
	  //初始化充能和充能炉的菜单
	public void initpylonmenu(int type){
		
		
		PylonhelpBtn.setEnabled(true);
		PylonhelpBtn.setVisibility(0);
		PyloninjecthelpBtn.setEnabled(false);
		PyloninjecthelpBtn.setVisibility(4);
		selectpylontype=type;
		isReShowpylonize=false;
		
		int nowpylon=World.myPlayer.pylon;
		float nowpylonexp_px;
		
			nowpylonexp_px=nowpylon*195/World.Pylonmax;					
			if(nowpylonexp_px<1)
				nowpylonexp_px=1;
			Bitmap bmpos1 = ViewDraw.readBitMap(context, R.drawable.younengtiao_2);
			Bitmap bmpos2 = ViewDraw.readBitMap(context, R.drawable.younengtiao_4);
			nowpylonexp=Bitmap.createBitmap(bmpos1, 0, 0, (int)nowpylonexp_px, 34);
			getpylonexp=Bitmap.createBitmap(bmpos2, 0, 0, (int)nowpylonexp_px, 34);
			
		initPylonBg(type);
		
		int x=ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*100/320; 
		int y=ViewDraw.SCREEN_WIDTH*(61+38*type)/320;
		int width=ViewDraw.SCREEN_WIDTH*87/320;
		int height=ViewDraw.SCREEN_WIDTH*34/320;
		Button chargeBtn=new Button(this.context);//充能按钮
		StateListDrawable selector = new StateListDrawable();
		selector.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_chongzhi2));
		selector.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_chongzhi));
		chargeBtn.setBackgroundDrawable(selector);
		
		chargeBtn.setId(20017);
		chargeBtn.setOnClickListener(equipViewOnClickListener);
		chargeBtn.setPadding(0, 0, 0, 0);
		params = new AbsoluteLayout.LayoutParams(width,
				height, x, y);
		pylonlayout[0].addView(chargeBtn, params);
		
		
		BorderTextView txt1=new BorderTextView(this.context,3,0,0xffff00);
		txt1.setText(Common.getText(R.string.PYLON_CHARGE));
		txt1.setTextSize(Common.PAINT_TEXT_SIZE_13);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				x + ViewDraw.SCREEN_WIDTH * 20 / 320, y + ViewDraw.SCREEN_WIDTH * 7 / 320);
		pylonlayout[0].addView(txt1, params);
		
								
		ImageView line=new ImageView(this.context);
		line.setBackgroundResource(R.drawable.younengtiao_1);
		//充能能量条背景
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 195 / 320,
				ViewDraw.SCREEN_WIDTH * 34 / 320,
				5,
				y);
		pylonlayout[0].addView(line, params);
		
		getexpImg=new ImageView(this.context);
		getexpImg.setImageBitmap(getpylonexp);
		//获得经验
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * (int) nowpylonexp_px / 320,
				ViewDraw.SCREEN_WIDTH * 34 / 320,
				5,
				y );
		pylonlayout[0].addView(getexpImg, params);
		
		nowexpImg=new ImageView(this.context);
		nowexpImg.setImageBitmap(nowpylonexp);
		//现有经验
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * (int) nowpylonexp_px / 320,
				ViewDraw.SCREEN_WIDTH * 34 / 320,
				5,
				y );
		pylonlayout[0].addView(nowexpImg, params);
		
		getpylonText=new BorderTextView(this.context,3,0,0xffffff);
		getpylonText.setTextSize(Common.PAINT_TEXT_SIZE_11);
		getpylonText.setText("");
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 50 / 320,
				ViewDraw.SCREEN_WIDTH * 34 / 320,
				ViewDraw.SCREEN_WIDTH * 145 / 320,
				y + ViewDraw.SCREEN_WIDTH * 12 / 320);
		pylonlayout[0].addView(getpylonText, params);
		
		Paint p=new Paint();
		String pylonstr = Common.getText(R.string.PYLON_POINT) + ":" + World.myPlayer.pylon + "/" + World.Pylonmax;
		BorderTextView txt=new BorderTextView(this.context,2,0,0xda70d6);
		txt.setText(pylonstr);
		txt.setTextSize(Common.PAINT_TEXT_SIZE_13);
		int txt_px=(200-ViewDraw.getTextWidth(pylonstr, p));
		txt_px/=2;
		
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 195 / 320,
				ViewDraw.SCREEN_WIDTH * 34 / 320,
				(txt_px-20) * ViewDraw.SCREEN_WIDTH / 320,
				ViewDraw.SCREEN_WIDTH * 40 / 320 + y);
		pylonlayout[0].addView(txt, params);
				
		//加号
		Button addBtn=new Button(context);
		StateListDrawable selector2 = new StateListDrawable();
		selector2.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.add_1_2));
		selector2.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.add_1_1));
		addBtn.setBackgroundDrawable(selector2);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 18 / 320, 
				ViewDraw.SCREEN_WIDTH * 18 / 320,
				ViewDraw.SCREEN_WIDTH * 165 / 320,
				ViewDraw.SCREEN_WIDTH * 37 / 320 + y);
		pylonlayout[0].addView(addBtn, params);
		
		ImageView item=new ImageView(this.context);
		item.setId(20019);
		item.setOnClickListener(equipViewOnClickListener);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 30 / 320,
				ViewDraw.SCREEN_WIDTH * 30 / 320,
				ViewDraw.SCREEN_WIDTH * 159 / 320,
				ViewDraw.SCREEN_WIDTH * 31 / 320 + y);
		pylonlayout[0].addView(item, params);
		
		initEquipItem(type,y);

		
	}	

}
