package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import java.util.HashMap;
import caltetec.android.main.ActivityData;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;

public class MessageView extends MMO2LayOut
{

	private ActivityData[] mAdList;
	public static ActivityData activityItem = null;
	ImageView title;
	LinearLayout centerLayout;
	MessageViewOnClickListener messageViewOnClickListener;

	private void initAbUi(Context context, LinearLayout listLayout, ActivityData activityItem, int index){
		LayoutInflater inflater = LayoutInflater.from(context);

		View view = inflater.inflate(R.layout.message_notice_list_item, null);
		view.setId(index);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		LinearLayout.LayoutParams srcParams = new LinearLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH*100/320,
				ViewDraw.SCREEN_WIDTH*35/320);		
		
		

		centerLayout = (LinearLayout)view.findViewById(R.id.centerLayout);
		centerLayout.setPadding(ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_HEIGHT * 0 / 480, ViewDraw.SCREEN_WIDTH * 20
						/ 320, ViewDraw.SCREEN_HEIGHT * 0 / 480);

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.window_2_2);

		centerLayout.setBackgroundDrawable(new BitmapDrawable(
				MessageView.createRepeater(
						44,
						bitmap)));
		

		
		
		if (activityItem.dateInfo != null) {
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 210 / 320, 
					ViewDraw.SCREEN_HEIGHT * 18 / 480);
			
			lp.leftMargin = ViewDraw.SCREEN_WIDTH * 30/ 320;  
			
			if (activityItem.dateInfo.length() > 25) {
				AutoScrollTextView mAutoScrollTextView = new AutoScrollTextView(
						context);
				
				mAutoScrollTextView.setTextSize(0,Common.TEXT_SIZE_15);
				mAutoScrollTextView.setTextColor(Color.BLACK);
				mAutoScrollTextView.setSingleLine();
				mAutoScrollTextView.setClickable(false);
				mAutoScrollTextView.setText(activityItem.dateInfo);

				mAutoScrollTextView.setSpeed(0.8f);
				mAutoScrollTextView.init(ViewDraw.SCREEN_WIDTH * 20 / 320);
				mAutoScrollTextView.startScroll();
				
				centerLayout.addView(mAutoScrollTextView,lp);

			} else {
				TextView mTextView = new TextView(context);
				mTextView.setTextSize(0,Common.TEXT_SIZE_15);
				mTextView.setTextColor(Color.BLACK);
				mTextView.setText(activityItem.dateInfo);
				mTextView.setGravity(Gravity.CENTER);
				centerLayout.addView(mTextView,lp);
			}
		}
		
		if (activityItem.title != null) {
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 210 / 320, 
					ViewDraw.SCREEN_HEIGHT * 18 / 480);
			
			lp.leftMargin = ViewDraw.SCREEN_WIDTH * 30/ 320;  
			
			if (activityItem.title.length() > 16) {
				AutoScrollTextView mAutoScrollTextView = new AutoScrollTextView(
						context);
				
				mAutoScrollTextView.setTextSize(0,Common.TEXT_SIZE_16);
				mAutoScrollTextView.setTextColor(Color.RED);
				mAutoScrollTextView.setSingleLine();
				mAutoScrollTextView.setClickable(false);
				mAutoScrollTextView.setText(activityItem.title);

				mAutoScrollTextView.setSpeed(0.8f);
				mAutoScrollTextView.init(ViewDraw.SCREEN_WIDTH * 20 / 320);
				mAutoScrollTextView.startScroll();
				
				centerLayout.addView(mAutoScrollTextView,lp);

			} else {
				TextView mTextView = new TextView(context);
				mTextView.setTextSize(0,Common.TEXT_SIZE_16);
				mTextView.setTextColor(Color.RED);
				mTextView.setText(activityItem.title);
				mTextView.setGravity(Gravity.CENTER);
				centerLayout.addView(mTextView,lp);
			}
		}

		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				int index = v.getId();
				if (mAdList == null)
				{
					mAdList = MainView.actionNoticeAbList;
				}
				ActivityData item = mAdList[index];
				if (MessageView.activityItem == null)
				{
					MessageView.activityItem = item;
				}else if (item.id != MessageView.activityItem.id)
				{
					MessageView.activityItem = item;
				}
				MainActivity.mainView.processActivityListView(MessageView.activityItem, 1);
			}
		});
		listLayout.addView(view);
	}

	public static Bitmap createRepeater(int targetHeight, Bitmap bitmap) {
		// 需要多少图片
		int repeats = (bitmap.getHeight() + targetHeight - 1) / bitmap.getHeight();
		Bitmap tempBitmap = Bitmap.createBitmap(bitmap.getWidth(), targetHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(tempBitmap);
		for (int i=0; i<repeats; ++i) {
			c.drawBitmap(bitmap, 0, bitmap.getHeight()*i, null);
		}
		return tempBitmap;
	}
	
	LinearLayout linearLayoutItemInfo = null;
	ImageView cancelbtn;
	private AbsoluteLayout.LayoutParams params = null;
	int TOP_BAR_VIEW_HEIGHT;
	Bitmap playerMap;
	public HashMap<Integer, Bitmap> itemMap;
	ImageView itembackground;

	public void initItemBackground(Context context) {
		
		itembackground = new ImageView(context);
		itembackground.setImageResource(androidx.core.R.dimen.notification_right_side_padding_top);
		
		itembackground.setAlpha(160);
		
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH*380/320,
				ViewDraw.SCREEN_WIDTH*570/320,
				0,
				ViewDraw.SCREEN_WIDTH*0/320);
		
		itembackground.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		this.addView(itembackground, params);
	}
	
	public void onClick4ShowItemInfoView(View view, Item item) {
		if (item == null) {
			return;
		}
		
		//初始化父控件

		initItemBackground(MainView.mainContext);
		
		linearLayoutItemInfo = new LinearLayout(
				MainView.mainContext);
		linearLayoutItemInfo.setOrientation(LinearLayout.VERTICAL);
		
		int i = ViewDraw.SCREEN_WIDTH * 274 / 320;
		
		linearLayoutItemInfo.setBackgroundResource(R.drawable.ipad_bg_38);
		
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 269 / 320,
				i, ViewDraw.SCREEN_WIDTH
						- ViewDraw.SCREEN_WIDTH * 293 / 320,
				ViewDraw.SCREEN_WIDTH * 84 / 320);
		
		linearLayoutItemInfo.setOnClickListener(messageViewOnClickListener);
		linearLayoutItemInfo.setId(5005);
		
		this.addView(linearLayoutItemInfo, params);
		
		//取消按框
		cancelbtn = new ImageView(MainActivity.mainContext);
		StateListDrawable backGroundDrawable = new StateListDrawable();
		int[] back_checked1 = new int[]{
	        	android.R.attr.state_pressed,
	        	android.R.attr.state_enabled
	        };
		backGroundDrawable.addState(back_checked1
				, getResources().getDrawable(R.drawable.icon_bg_30_2));
		int[] back_checked2 = new int[]{
	        	android.R.attr.state_enabled
	        };
		backGroundDrawable.addState(back_checked2
				, getResources().getDrawable(R.drawable.icon_bg_30_1));
		
		cancelbtn.setBackgroundDrawable(backGroundDrawable);
		
		cancelbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				closeItemInfoView();
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH*28/320,
				ViewDraw.SCREEN_WIDTH*28/320,
				ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH*54/320,
				TOP_BAR_VIEW_HEIGHT + ViewDraw.SCREEN_WIDTH*40/320);

		this.addView(cancelbtn, params);
		
		LinearLayout rollLayout = new LinearLayout(
				MainView.mainContext);
		rollLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		//判断物品是否为装备
		if (item.isEquipItem() || item.isPetItem()) 
		{
			if (!itemMap.isEmpty() && itemMap.containsKey(item.id)) 
			{
				playerMap = itemMap.get(item.id);
				if (playerMap != null) {
					ImageView imageSupplyDrop = new ImageView(
							MainActivity.mainContext);
					imageSupplyDrop.setImageDrawable(new BitmapDrawable(playerMap));
					int w = playerMap.getWidth() * ViewDraw.SCREEN_WIDTH / 320;
					int h = playerMap.getHeight() * ViewDraw.SCREEN_WIDTH / 320;
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 125 / 320,
							ViewDraw.SCREEN_WIDTH * 125 / 320);
					params.setMargins(
							ViewDraw.SCREEN_WIDTH * -20 / 320,
							ViewDraw.SCREEN_WIDTH * 0 / 320, 0, 0);
					
					rollLayout.addView(imageSupplyDrop, params);
				}
			
				LinearLayout image_bg = new LinearLayout(
						MainView.mainContext);
				image_bg.setOrientation(LinearLayout.VERTICAL);
				image_bg.setBackgroundResource(R.drawable.bg_31);
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 125 / 320,
						ViewDraw.SCREEN_WIDTH * 96 / 320);
				lp.setMargins(
						ViewDraw.SCREEN_WIDTH * -40 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0, 0);
				
				rollLayout.addView(image_bg, lp);
				
				IconImageView_MMO2 imageItemInfoView = new IconImageView_MMO2(
						MainActivity.mainContext, item.quantity, false,
						false);
				
				imageItemInfoView.setBackgroundResource(Common
						.returnItemIamgeID(item.bagIcon,
								item.grade));
				lp = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 32 / 320,
						ViewDraw.SCREEN_WIDTH * 32 / 320);
				lp.setMargins(
						ViewDraw.SCREEN_WIDTH * 65 / 320,
						ViewDraw.SCREEN_WIDTH * 10 / 320, 0, 0);
				
				image_bg.addView(imageItemInfoView, lp);
				
				AutoScrollTextView	torView = new AutoScrollTextView(
						MainActivity.mainContext);
				torView.setTextSize(0,Common.TEXT_SIZE_16);
				torView.setTextColor(Color.RED);
				torView.setSingleLine();
				torView.setFocusable(true);
				torView.setText(item.name
						+ "x" + (int) item.quantity);
				
				torView.setSpeed(0.8f);
				torView.init(ViewDraw.SCREEN_WIDTH * 20 / 320);
				torView.startScroll();
				
				lp = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 100 / 320,
						ViewDraw.SCREEN_WIDTH * 35 / 320);
				lp.setMargins(
						ViewDraw.SCREEN_WIDTH * 40 / 320,
						ViewDraw.SCREEN_WIDTH * 10 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				
				image_bg.addView(torView, lp);
				
				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						ViewDraw.SCREEN_WIDTH * 100 / 320);
				lp.setMargins(
						ViewDraw.SCREEN_WIDTH * 20 / 320,
						ViewDraw.SCREEN_WIDTH * 15 / 320,
						ViewDraw.SCREEN_WIDTH * 20 / 320, 0);
				
				linearLayoutItemInfo.addView(rollLayout, lp);
			}
		}
		else
		{
			LinearLayout image_bg = new LinearLayout(
					MainView.mainContext);
			image_bg.setOrientation(LinearLayout.HORIZONTAL);
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH*250/320,
					ViewDraw.SCREEN_WIDTH*96/320);
			
			lp.setMargins(
					ViewDraw.SCREEN_WIDTH*0/320,
					ViewDraw.SCREEN_WIDTH*0/320,0, 0);
			
			rollLayout.addView(image_bg, lp);
			
			IconImageView_MMO2 it = new IconImageView_MMO2(
					MainActivity.mainContext, item.quantity, false,
					false);
			
			it.setBackgroundResource(Common
					.returnItemIamgeID(item.bagIcon,
							item.grade));
			
			lp = new LinearLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH*32/320,
					ViewDraw.SCREEN_WIDTH*32/320);
			lp.setMargins(
					ViewDraw.SCREEN_WIDTH*20/320,
					ViewDraw.SCREEN_WIDTH*10/320, 0, 0);
			
			image_bg.addView(it, lp);
			
			AutoScrollTextView	torView = new AutoScrollTextView(
					MainActivity.mainContext);
			torView.setTextSize(0,Common.TEXT_SIZE_16);
			torView.setTextColor(Color.RED);
			torView.setSingleLine();
			torView.setFocusable(true);
			torView.setText(item.name
					+ "x" + (int) item.quantity);
			
			torView.setSpeed(0.8f);
			torView.init(ViewDraw.SCREEN_WIDTH * 60 / 320);
			torView.startScroll();
			
			lp = new LinearLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH*160/320,
					ViewDraw.SCREEN_WIDTH*35/320);
			
			lp.setMargins(
					ViewDraw.SCREEN_WIDTH*10/320,
					ViewDraw.SCREEN_WIDTH*12/320,
					ViewDraw.SCREEN_WIDTH*0/320, 
					0);			
			
			image_bg.addView(torView, lp);
			
			lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					ViewDraw.SCREEN_WIDTH*50/320);
			
			lp.setMargins(
					ViewDraw.SCREEN_WIDTH*20/320, 
					ViewDraw.SCREEN_WIDTH*15/320, 
					ViewDraw.SCREEN_WIDTH*20/320, 0);
			
			linearLayoutItemInfo.addView(rollLayout, lp);
		}
		ImageView imageView = new ImageView(
				MainActivity.mainContext);
		imageView.setBackgroundResource(R.drawable.nine_separator_2);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				ViewDraw.SCREEN_WIDTH*5/320);
		lp.setMargins(
				ViewDraw.SCREEN_WIDTH*20/320, 
				ViewDraw.SCREEN_WIDTH*1/320, 
				ViewDraw.SCREEN_WIDTH*20/320, 0);
		
		linearLayoutItemInfo.addView(imageView, lp);
		
		ScrollView broScrollView = new ScrollView(
				MainActivity.mainContext);
		broScrollView.setVerticalScrollBarEnabled(false);
		broScrollView.setHorizontalScrollBarEnabled(false);
		
		lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		lp.setMargins(
				ViewDraw.SCREEN_WIDTH*20/320,
				0,
				ViewDraw.SCREEN_WIDTH*20/320,
				ViewDraw.SCREEN_WIDTH*20/320);
		
		linearLayoutItemInfo.addView(broScrollView, lp);
		
		TextView torViewDesc = new TextView(
				MainActivity.mainContext);
		
		EventMissionView.isitemPreview = true;
		torViewDesc.setText(Html.fromHtml(Common
				.returnColorString(item.getDesc())));
		torViewDesc.setTextColor(Color.BLACK);
		torViewDesc.setTextSize(0,Common.TEXT_SIZE_14);
		broScrollView.addView(torViewDesc);
	}
	
	public static void addScaleAnimation(View view, float fromX, float toX,
			float fromY, float toY, int pivotXType, float pivotXValue,
			int pivotYType, float pivotYValue, long durationMillis) {
		Animation anim = new ScaleAnimation(fromX, toX, fromY, toY,
				pivotXType, pivotXValue, pivotYType, pivotYValue);
		anim.setDuration(durationMillis);
		view.startAnimation(anim);
	}
}
