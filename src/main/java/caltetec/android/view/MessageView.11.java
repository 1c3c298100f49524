package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alteto.quick.R;
import java.util.List;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.Mail;
import caltetec.android.main.ViewDraw;

public class MessageView extends MMO2LayOut {
	private ImageView log_top_btn;
	private ImageView oneIcon;
	private ImageView twoIcon;
	private ImageView threeIcon;
	private ImageView fourIcon;
	
	private LinearLayout oneItem;
	private LinearLayout twoItem;
	private LinearLayout threeItem;
	private LinearLayout fourItem;
	
	private LinearLayout oneQuan;
	private LinearLayout twoQuan;
	private LinearLayout threeQuan;
	private LinearLayout fourQuan;
	
	ViewGroup.LayoutParams groParams;
	LinearLayout centerLayout;
	
	private RelativeLayout log_titel;

	
	MessageViewOnClickListener messageViewOnClickListener;
	private AbsoluteLayout.LayoutParams params = null;

	private List<BorderTextView> borderTextList;
	
	
	class ItemShowViewOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			System.out.println("点击查看每个item信息");
			if (null == v) return;
			Object obj = v.getTag();
			if (null != obj){
				if (obj instanceof Item){
					onClick4ShowItemInfoView(v, (Item)obj);
				}
			}
		}
		
	}
	class DayStatus{
		public int day;
		public int status;
		public DayStatus(int day,int status){
			this.day = day;
			this.status = status;
		}
	}
	
	private void initLoginrRewardItemUi(Context c ,LinearLayout layout , Mail mail , Item item , String prize , int imageRid , byte status , int day){
		LayoutInflater inflater=LayoutInflater.from(c);
		
		View view=inflater.inflate(R.layout.login_reward_list_item, null);
		centerLayout = (LinearLayout) view.findViewById(R.id.log_centerLayout);
		groParams = centerLayout.getLayoutParams();
		centerLayout.setPadding(20*ViewDraw.SCREEN_WIDTH/320, 20*ViewDraw.SCREEN_HEIGHT/480, 20*ViewDraw.SCREEN_WIDTH/320, 0*ViewDraw.SCREEN_HEIGHT/480);
		
		
		log_titel = (RelativeLayout) view.findViewById(R.id.log_titel);
		groParams = log_titel.getLayoutParams();
		groParams.width = 240*ViewDraw.SCREEN_WIDTH/320;
		groParams.height = 25*ViewDraw.SCREEN_HEIGHT/480;
		
		log_top_btn = (ImageView) view.findViewById(R.id.log_top_btn);
		groParams = log_top_btn.getLayoutParams();
		groParams.width = 70*ViewDraw.SCREEN_WIDTH/320;
		groParams.height = 25*ViewDraw.SCREEN_HEIGHT/480;
		
		BorderTextView right_top_txt = new BorderTextView(c ,3 ,Color.TRANSPARENT ,0x00FFFFFF );
		right_top_txt.setText(Common.getText(R.string.WITCH_DAY,day));
		right_top_txt.setTextSize(Common.PAINT_TEXT_SIZE_14);
		RelativeLayout.LayoutParams top_title_txtpar = new RelativeLayout.LayoutParams(105*ViewDraw.SCREEN_WIDTH/320, 18*ViewDraw.SCREEN_HEIGHT/480);
		top_title_txtpar.leftMargin = 30*ViewDraw.SCREEN_WIDTH/320;
		top_title_txtpar.topMargin = 3*ViewDraw.SCREEN_HEIGHT/480;
		
		this.log_titel.addView(right_top_txt	,top_title_txtpar);
		
		String str = "";
		DayStatus dayStatus = new DayStatus( day , status);
		switch (status){
			case 0:
				log_top_btn.setBackgroundResource(R.drawable.but_25_1);
				log_top_btn.setId(5111);
				log_top_btn.setTag(dayStatus);
				log_top_btn.setOnClickListener(messageViewOnClickListener);
				str = Common.getText(R.string.DAILY_MISSION_READ_REWARD_ALREADY_GET);
				
				break;
			case 1:
				log_top_btn.setBackgroundResource(R.drawable.but_26_1);
				log_top_btn.setId(5111);
				log_top_btn.setTag(dayStatus);
				log_top_btn.setOnClickListener(messageViewOnClickListener);
				str = Common.getText(R.string.DAILY_MISSION_REWARD_GET);
				break;
			case 2:
				log_top_btn.setBackgroundResource(R.drawable.but_27_1);
				log_top_btn.setId(5111);
				log_top_btn.setTag(dayStatus);
				log_top_btn.setOnClickListener(messageViewOnClickListener);
				str = Common.getText(R.string.DAILY_MISSION_READ_REWARD_WILL_GET);
				break;
		}
		BorderTextView top_status_txt = new BorderTextView(c ,3 ,Color.TRANSPARENT ,0x00FFFFFF );
		top_status_txt.setText(str);
		top_status_txt.setTextSize(Common.PAINT_TEXT_SIZE_14);
		RelativeLayout.LayoutParams status_txtpar = new RelativeLayout.LayoutParams(40*ViewDraw.SCREEN_WIDTH/320, 11*ViewDraw.SCREEN_HEIGHT/320);
		status_txtpar.rightMargin = 15*ViewDraw.SCREEN_WIDTH/320;
		status_txtpar.topMargin = 3*ViewDraw.SCREEN_WIDTH/320;
		status_txtpar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		this.log_titel.addView(top_status_txt	,status_txtpar);
		
		this.borderTextList.add(top_status_txt);
		
		oneItem = (LinearLayout) view.findViewById(R.id.log_itemOne); 
		oneIcon = (ImageView) view.findViewById(R.id.log_itemOne_img);
		groParams = oneIcon.getLayoutParams();
		groParams.width = 35*ViewDraw.SCREEN_WIDTH/320;
		groParams.height = 30*ViewDraw.SCREEN_HEIGHT/480;
		twoItem = (LinearLayout) view.findViewById(R.id.log_itemTwo);
		threeItem = (LinearLayout) view.findViewById(R.id.log_itemThree);
		fourItem = (LinearLayout) view.findViewById(R.id.log_itemFour);
		twoItem.setVisibility(View.INVISIBLE);
		threeItem.setVisibility(View.INVISIBLE);
		fourItem.setVisibility(View.INVISIBLE);
		
		ItemShowViewOnClickListener itemShowViewOnClickListener = new ItemShowViewOnClickListener();
		LinearLayout.LayoutParams quantityLayoutParams = new LinearLayout.LayoutParams(20*ViewDraw.SCREEN_WIDTH/320, 12*ViewDraw.SCREEN_HEIGHT/480);
		quantityLayoutParams.setMargins(18*ViewDraw.SCREEN_WIDTH/320, 1*ViewDraw.SCREEN_HEIGHT/480, 0, 0);
		if (mail.attachMoney1 <= 0 && mail.attachMoney2 <= 0 && mail.attachMoney3 <= 0){
			if (null != mail.newItem){//first
				oneItem.setOnClickListener(itemShowViewOnClickListener);
				oneItem.setTag(mail.newItem);
				oneQuan = (LinearLayout) view.findViewById(R.id.log_itemOne_quantity);
				BorderTextView borderQuantityTextOne = new BorderTextView(c, 3, Color.WHITE, Color.RED);
				borderQuantityTextOne.setTextSize(Common.TEXT_SIZE_12);
				borderQuantityTextOne.setText("X"+(int)mail.newItemNum);
				oneQuan.addView(borderQuantityTextOne, quantityLayoutParams);
				int oneBagIcon = Common. returnItemIamgeID(mail.newItem.bagIcon, mail.newItem.grade);
				oneIcon.setBackgroundResource(oneBagIcon);
				addAutoScrollTextView(c, mail.newItem.name,oneItem);
			}
			if (null != mail.newItem2){//second
				twoItem.setVisibility(View.VISIBLE);
				twoItem.setTag(mail.newItem2);
				twoItem.setOnClickListener(itemShowViewOnClickListener);
				
				twoIcon = (ImageView) view.findViewById(R.id.log_itemTwo_img);
				groParams = twoIcon.getLayoutParams();
				groParams.width = 35*ViewDraw.SCREEN_WIDTH/320;
				groParams.height = 30*ViewDraw.SCREEN_HEIGHT/480;
				
				twoQuan = (LinearLayout) view.findViewById(R.id.log_itemTwo_quantity);
				BorderTextView borderQuantityTextTwo = new BorderTextView(c, 3, Color.WHITE, Color.RED);
				borderQuantityTextTwo.setTextSize(Common.TEXT_SIZE_12);
				borderQuantityTextTwo.setText("X"+(int)mail.newItem2Num);
				twoQuan.addView(borderQuantityTextTwo, quantityLayoutParams);
				int twoBagIcon = Common. returnItemIamgeID(mail.newItem2.bagIcon, mail.newItem2.grade);
				twoIcon.setBackgroundResource(twoBagIcon);
				addAutoScrollTextView(c, mail.newItem2.name,twoItem);
			}
			
			if (null != mail.newItem3){//third
				threeItem.setVisibility(View.VISIBLE);
				threeItem.setTag(mail.newItem3);
				threeItem.setOnClickListener(itemShowViewOnClickListener);
				
				threeIcon = (ImageView) view.findViewById(R.id.log_itemThree_img);
				groParams = threeIcon.getLayoutParams();
				groParams.width = 35*ViewDraw.SCREEN_WIDTH/320;
				groParams.height = 30*ViewDraw.SCREEN_HEIGHT/480;
				
				threeQuan = (LinearLayout) view.findViewById(R.id.log_itemThree_quantity);
				BorderTextView borderQuantityTextThree = new BorderTextView(c, 3, Color.WHITE, Color.RED);
				borderQuantityTextThree.setTextSize(Common.TEXT_SIZE_12);
				borderQuantityTextThree.setText("X"+(int)mail.newItem3Num);
				threeQuan.addView(borderQuantityTextThree, quantityLayoutParams);
				int threeBagIcon = Common. returnItemIamgeID(mail.newItem3.bagIcon, mail.newItem3.grade);
				threeIcon.setBackgroundResource(threeBagIcon);
				addAutoScrollTextView(c, mail.newItem3.name,threeItem);
			}
		}else{
			// money takes the first slot, items shift one slot right
			if (mail.attachMoney1 > 0){
				String strMoney = "";
				int moneyType = R.drawable.icon_copper_kr;;
				strMoney = mail.attachMoney1 + Common.getText(R.string.DAILY_MISSION_M1);
				moneyType = R.drawable.icon_gold_kr;
				
				addAutoScrollTextView(c, strMoney,oneItem);
				oneIcon.setBackgroundResource(moneyType);
			}else if (mail.attachMoney2 > 0){
				String strMoney = "";
				int moneyType = R.drawable.icon_copper_kr;;
				strMoney = mail.attachMoney2 + Common.getText(R.string.DAILY_MISSION_M2);
				moneyType = R.drawable.icon_silver_kr;
				
				addAutoScrollTextView(c, strMoney,oneItem);
				oneIcon.setBackgroundResource(moneyType);
			}else{
				String strMoney = "";
				int moneyType = R.drawable.icon_copper_kr;;
				strMoney = mail.attachMoney3 + Common.getText(R.string.DAILY_MISSION_M3);
				moneyType = R.drawable.icon_copper_kr;
				
				addAutoScrollTextView(c, strMoney,oneItem);
				oneIcon.setBackgroundResource(moneyType);
			}
			
			if (null != mail.newItem){//first
				twoItem.setVisibility(View.VISIBLE);
				twoItem.setTag(mail.newItem);
				twoItem.setOnClickListener(itemShowViewOnClickListener);
				
				twoIcon = (ImageView) view.findViewById(R.id.log_itemTwo_img);
				groParams = twoIcon.getLayoutParams();
				groParams.width = 35*ViewDraw.SCREEN_WIDTH/320;
				groParams.height = 30*ViewDraw.SCREEN_HEIGHT/480;
				
				twoQuan = (LinearLayout) view.findViewById(R.id.log_itemTwo_quantity);
				BorderTextView borderQuantityTextTwo = new BorderTextView(c, 3, Color.WHITE, Color.RED);
				borderQuantityTextTwo.setTextSize(Common.TEXT_SIZE_12);
				borderQuantityTextTwo.setText("X"+(int)mail.newItemNum);
				twoQuan.addView(borderQuantityTextTwo, quantityLayoutParams);
				int twoBagIcon = Common. returnItemIamgeID(mail.newItem.bagIcon, mail.newItem.grade);
				twoIcon.setBackgroundResource(twoBagIcon);
				addAutoScrollTextView(c, mail.newItem.name,twoItem);
			}
			
			if (null != mail.newItem2){//second
				threeItem.setVisibility(View.VISIBLE);
				threeItem.setTag(mail.newItem2);
				threeItem.setOnClickListener(itemShowViewOnClickListener);
				
				threeIcon = (ImageView) view.findViewById(R.id.log_itemThree_img);
				groParams = threeIcon.getLayoutParams();
				groParams.width = 35*ViewDraw.SCREEN_WIDTH/320;
				groParams.height = 30*ViewDraw.SCREEN_HEIGHT/480;
				
				threeQuan = (LinearLayout) view.findViewById(R.id.log_itemThree_quantity);
				BorderTextView borderQuantityTextThree = new BorderTextView(c, 3, Color.WHITE, Color.RED);
				borderQuantityTextThree.setTextSize(Common.TEXT_SIZE_12);
				Common.debug(""+(int)mail.newItem2.quantity);
				borderQuantityTextThree.setText("X"+(int)mail.newItem2Num);
				threeQuan.addView(borderQuantityTextThree, quantityLayoutParams);
				
				int threeBagIcon = Common. returnItemIamgeID(mail.newItem2.bagIcon, mail.newItem2.grade);
				threeIcon.setBackgroundResource(threeBagIcon);
				addAutoScrollTextView(c, mail.newItem2.name,threeItem);
			}
			
			if (null != mail.newItem3){//third
				fourItem.setVisibility(View.VISIBLE);
				fourItem.setTag(mail.newItem3);
				fourItem.setOnClickListener(itemShowViewOnClickListener);
				
				fourIcon = (ImageView) view.findViewById(R.id.log_itemFour_img);
				groParams = fourIcon.getLayoutParams();
				groParams.width = 35*ViewDraw.SCREEN_WIDTH/320;
				groParams.height = 30*ViewDraw.SCREEN_HEIGHT/480;
				
				fourQuan = (LinearLayout) view.findViewById(R.id.log_itemFour_quantity);
				BorderTextView borderQuantityTextFour = new BorderTextView(c, 3, Color.WHITE, Color.RED);
				borderQuantityTextFour.setTextSize(Common.TEXT_SIZE_12);
				borderQuantityTextFour.setText("X"+(int)mail.newItem3Num);
				fourQuan.addView(borderQuantityTextFour, quantityLayoutParams);
				int fourBagIcon = Common. returnItemIamgeID(mail.newItem3.bagIcon, mail.newItem3.grade);
				fourIcon.setBackgroundResource(fourBagIcon);
				addAutoScrollTextView(c, mail.newItem3.name,fourItem);
			}
		}
		
		Bitmap message = BitmapFactory.decodeResource(this.getResources(),R.drawable.window_2_2);
		centerLayout.setBackgroundDrawable(new BitmapDrawable(MessageView.createRepeater(88*ViewDraw.SCREEN_HALF_HEIGHT/320,message)));
		
		layout.addView(view);	
		 
		
	}
	private void addAutoScrollTextView(Context c, String strMoney , LinearLayout layout) {
		if(null != strMoney) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(50*ViewDraw.SCREEN_WIDTH/320, 22*ViewDraw.SCREEN_HEIGHT/480);
			TextView tv = null;
			// long texts scroll, short ones are shown as plain text
			if (strMoney.length() > 8){
				AutoScrollTextView autoScrollTextView = new AutoScrollTextView(c);
				tv = autoScrollTextView;
				autoScrollTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_10);
				autoScrollTextView.setTextColor(Color.BLACK);
				autoScrollTextView.setSingleLine();
				autoScrollTextView.setFocusable(true);
				autoScrollTextView.setText(strMoney);
				autoScrollTextView.setSpeed(0.8f);
				autoScrollTextView.init(2*ViewDraw.SCREEN_WIDTH/320);
				autoScrollTextView.startScroll();
				layout.addView(tv ,params);
			}else{
				tv = new TextView(c);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_10);
				tv.setTextColor(Color.BLACK);
				tv.setText(strMoney);
				layout.addView(tv ,params);
			}
		}
	}

}
