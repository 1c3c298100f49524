package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.Mail;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MessageView extends MMO2LayOut {

	Paint mPaint;
	private AbsoluteLayout.LayoutParams params = null;
	
	public byte messageType = 0;
	LinearLayout linearLayoutItemInfo = null;
	MessageView instance;
	Item item = null;
	GameSprite previewSprite = null;
	Bitmap playerMap = null;
	public static boolean isonclose = false;
	public HashMap<Integer, Bitmap> itemMap;

	String message;
	private int Login_day = 0;
	LinearLayout[] linearLayoutHorizontal = new LinearLayout[7];
	BorderTextView[] textViewText2 = new BorderTextView[7];
	private ScrollView mScrollView;
	private ImageView listMore;
	MessageViewOnClickListener messageViewOnClickListener;
	private List<BorderTextView> borderTextList;
	public static int contentNum = 0;
	public static int Login_Status = -1;
	String ActionText = null;
	ImageView itembackground, cancelbtn;
	public static int Login_day_Record = 0;
	Timer timer;

	public static boolean isbreak = true;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (linearLayoutItemInfo != null) {
			if (action == MotionEvent.ACTION_DOWN) {
				int x, y, w, h, location[] = new int[2], size[] = new int[2];
				location[0] = location[1] = 0;
				size[0] = size[1] = 0;
				linearLayoutItemInfo.getLocationOnScreen(location);
				size[0] = linearLayoutItemInfo.getWidth();
				size[1] = linearLayoutItemInfo.getHeight();
				x = (int) event.getRawX();
				y = (int) event.getRawY();
				w = size[0];
				h = size[1];
				if ((x < location[0]) || (x > location[0] + w)
						|| (y < location[1] + h)) {
				} else if ((x < location[0]) || (x > location[0] + w)
						|| (y < location[1])) {
				}
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	public void init(String head, String text, String cmd, int option1, int option2, int option3, int option4) {
	}
	
	private void initItemUi(Context c,LinearLayout linearLayout,Mail mail, Item item,String attachItemIdName2,int attachItemId, byte state,int i) {
		linearLayoutHorizontal[i-1] = new LinearLayout(c);
		linearLayoutHorizontal[i-1].setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams horizontalParam = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*245/320,ViewDraw.SCREEN_WIDTH*94/320);
		horizontalParam.setMargins(ViewDraw.SCREEN_WIDTH*4/320, ViewDraw.SCREEN_WIDTH*8/320, ViewDraw.SCREEN_WIDTH*4/320, 0);
		if(state == 0){
			linearLayoutHorizontal[i-1].setBackgroundResource(R.drawable.banner_1);
		} else if(state == 1){
			linearLayoutHorizontal[i-1].setBackgroundResource(R.drawable.banner_2);
		} else if(state == 2){
			linearLayoutHorizontal[i-1].setBackgroundResource(R.drawable.banner_3);
		}
		
		linearLayoutHorizontal[i-1].setId(5006+i-1);
		linearLayoutHorizontal[i-1].setOnClickListener(messageViewOnClickListener);
		linearLayout.dispatchSetSelected(true);
		linearLayout.addView(linearLayoutHorizontal[i-1], horizontalParam);
		
		//竖线最左边
		AbsoluteLayout layout = new AbsoluteLayout(c);
		linearLayoutHorizontal[i-1].addView(layout);
		BorderTextView dayView = new BorderTextView(c, 3, 0x00000000,0xffffff);
		dayView.setText(Common.getText(R.string.WITCH_DAY , i));
		dayView.setTextSize(Common.PAINT_TEXT_SIZE_14);
		dayView.setTag(item);
		layout.addView(dayView, this.params = new AbsoluteLayout.LayoutParams(
				-2, -2, ViewDraw.SCREEN_WIDTH * 30 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320));
		
		ImageView lineImg = new  ImageView(c);
		if(state == 0){
			lineImg.setBackgroundResource(R.drawable.reward_1);
		} else if(state == 1){
			lineImg.setBackgroundResource(R.drawable.reward_2);
		} else if(state == 2){
			lineImg.setBackgroundResource(R.drawable.reward_3);
		}
		layout.addView(lineImg, this.params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 53 / 320, ViewDraw.SCREEN_WIDTH * 21 / 320, ViewDraw.SCREEN_WIDTH * 180 / 320,
				ViewDraw.SCREEN_WIDTH * 10 / 320));
		
		IconImageView_MMO2 attachImage = new IconImageView_MMO2(c, attachItemId, true, false);
		attachImage.setBackgroundResource(Common.returnItemIamgeID(item.bagIcon, item.grade));
		attachImage.setTag(item);
		layout.addView(attachImage, this.params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320,
				ViewDraw.SCREEN_WIDTH * 42 / 320));
		
		String attachItemIdName = attachItemIdName2+"X"+item.quantity;
		if(mail.attachMoney1>0||mail.attachMoney2>0||mail.attachMoney3>0){
			if(mail.attachMoney1>0){
				attachItemIdName+= " " + mail.attachMoney1+ Common.getText(R.string.MONEY1);
			}
			if(mail.attachMoney2>0){
				attachItemIdName+= " " + mail.attachMoney2+Common.getText(R.string.MONEY2);
			}
			if(mail.attachMoney3>0){
				attachItemIdName+= " " + mail.attachMoney3+Common.getText(R.string.MONEY3);
			}
		}
		
		BorderTextView attachItemIdView = new BorderTextView(c, 3,0x00000000, 0xFFC300);
		attachItemIdView.setText(attachItemIdName);
		attachItemIdView.setTextSize(Common.PAINT_TEXT_SIZE_15);
		layout.addView(attachItemIdView, this.params = new AbsoluteLayout.LayoutParams(
				-2, -2, ViewDraw.SCREEN_WIDTH * 60 / 320, ViewDraw.SCREEN_WIDTH * 46 / 320));
		
		String text = Common.getText(R.string.SELECT);
		textViewText2[ i -1] = new BorderTextView(c, 3,0x00000000, 0xff0000);
		textViewText2[ i -1].setText(text);
		textViewText2[ i -1].setTextSize(Common.PAINT_TEXT_SIZE_14);
		textViewText2[ i -1].setVisibility(View.INVISIBLE);
		this.params = new AbsoluteLayout.LayoutParams(
				-2, -2, ViewDraw.SCREEN_WIDTH * 200 / 320, ViewDraw.SCREEN_WIDTH * 65 / 320);
		layout.addView(textViewText2[ i -1], this.params);
	}
	
	public static MessageView getShowTextLayout(String head, String text,
			String cmd, MessageView msgv) {
		if (text == null) {
			return null;
		}
		if (msgv == null) {
			return null;
		}
		msgv.messageType = 1;
  		
		if (head != null) {
			if (!head.trim().equals("")) {
			} else {
				head = null;
			}
		}
		contentNum = text.length()/15 ;
		msgv.init(head, text, cmd, 0, 0, 0, 0);
		return msgv;
	}

	public void clean() {
		params = null;
		mPaint = null;
	}

	public void drawLayout(Canvas c, int _x, int _y, Paint pt) {

	}

	public boolean onTouchEvent(MotionEvent e) {
		return false;
	}

	public void logic() {
	}

	public void handleKey(int keyCode, int keyAction) {
	}

	@Override
	public String getActionText() {
		return ActionText;
	}
	
	private void closeItemInfoView(){
		if(instance==null)
			return;
		if(linearLayoutItemInfo==null)
			return;
		if (instance instanceof ViewGroup) {
			instance.removeView(linearLayoutItemInfo);
			linearLayoutItemInfo = null;
			instance.removeView(itembackground);
			itembackground = null;
			instance.removeView(cancelbtn);
			cancelbtn = null;
		}

	}
	
	class DayStatus {
		public int day;
		// 0,1,2 
		public int status;
		
		public DayStatus(int day, int status) {
			this.day = day;
			this.status = status;
		}
		
	}
	
	class ItemShowViewOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			System.out.println("点击查看每个item信息");
			if (v == null) {
				return;
			}
			Object obj = v.getTag();
			if (obj == null || !(obj instanceof Item)) {
				return;
			}
			onClick4ShowItemInfoView(v, (Item)obj);
		}
		
	}
	
	class MessageViewOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == null) {
				return;
			}

			Object obj = v.getTag();
			if (obj != null && obj instanceof Item)// item
			{
				isbreak = false;
				int itemid[] = new int[1];
				Item itemtmp = (Item) obj;
				itemid[0] = itemtmp.id;
				
				MainView.Getitemlist.clear();
	    		MainActivity.mainView.getItemInfo(itemid);
				
				// stop waiting for the item info after 3 seconds
				TimerTask task = new TimerTask() {
					public void run() {
						 isbreak = true;
					}
				};
				
				timer = new Timer();
				timer.schedule(task, 3000);
				
				while(!isbreak){
					byte[] receiveObject = World.getResponse();
					if(receiveObject == null)
						continue;
					byte[] msg = receiveObject;
					if (msg != null) {
						MainActivity.mainView.handleResponse(msg);
					}
						
					if (msg.length >= 3 && msg[0] == 81) {
		    			if(MainView.Getitemlist!= null &&MainView.Getitemlist.size()>0) {
		    				Item receiveItem = MainView.Getitemlist.get(0);
		       			 	itemMap = new HashMap<Integer, Bitmap>();
		       			if (receiveItem.isEquipItem()) {
							previewSprite = World.refreshReviewSprite(
									World.myPlayer,previewSprite, receiveItem);
							playerMap = ViewDraw.createSpriteBitmap_with_width_height(previewSprite,ViewDraw.SCREEN_WIDTH * 125 / 320,ViewDraw.SCREEN_WIDTH * 168 / 320);
							itemMap.put(receiveItem.id, playerMap);
		       			} else if (receiveItem.isPetItem()) {
							final byte actionID = (byte)(receiveItem.icon & 0xff);
		    				final byte isAttack = (byte)((receiveItem.icon >> 8) & 0xff);
							previewSprite = GameSprite.createPetSpriteByID(actionID,isAttack,false);
							playerMap = ViewDraw.createSpriteBitmap_with_width_height(previewSprite,ViewDraw.SCREEN_WIDTH * 125 / 320,ViewDraw.SCREEN_WIDTH * 168 / 320);
							itemMap.put(receiveItem.id, playerMap);
		       		 	}
		       			onClick4ShowItemInfoView(v,receiveItem);
						MainView.Getitemlist.clear();
						timer.cancel();
						break;

		    			}
		    		}
				}
				
			} else {
				
				final int id = v.getId();
				if(id==5100){
				} else {
					if(!isonclose){
						if(id==4001){
							Common.debug("id==4001"+(id==4001));
						}else{
							if(!World.isCanGuideDoNext(v, null)){
								return;
							}
						}
						
					}
					
				}
				
				switch (id) {
				case 5111://每日登陆领取奖励
					Common.debug("每日登录领取奖励");
					DayStatus dayStatus = (DayStatus)v.getTag();
					Login_day = dayStatus.day;
					Login_Status = dayStatus.status;
					if (Login_day > World.loginTimes
							&& Login_Status == 2)
					{
						MainView.alertLayer(
		    					Common.getText(R.string.TIPS),
		    					Common.getText(R.string.GET_PRISE_ERROR), false);
						return;
					}
					if (Login_day <= World.loginTimes
							&& Login_Status == 0)
					{
						MainView.alertLayer(
		    					Common.getText(R.string.TIPS),
		    					Common.getText(R.string.GET_PRISE_ERROR1), false);
						return;
					}
					if(World.myPlayer.bag.countFreePos()<=0){//剩余容量为0
						MainView.alertLayer(
		    					Common.getText(R.string.TIPS),
		    					Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_START)
								+1
								+Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_END), false);
						return;
					}
						v.setBackgroundResource(R.drawable.but_25_1);
						Login_day_Record = Login_day;
						BorderTextView borderTextView = borderTextList.get(Login_day-1);
						borderTextView.setText(Common.getText(R.string.DAILY_MISSION_READ_REWARD_ALREADY_GET));
						World.doSend(World.requestSNSShare(10, Login_day_Record));
						MainView.setLoadingConnState(122);
						World.tempMail[Login_day_Record - 1].status = 0;
					break;
				case 5100:
					//关闭框
					isonclose = true;
					String 	tips = Common.getText(R.string.GUILD_CLOSE_TIPS);
					MessageView msgv2 = MessageView
							.getConfirmMessage(MainView.mainContext,
									(short) 290, AndroidText.TEXT_PLEASE_CHOICE, tips, true,
									null, 0);
					if (msgv2 != null) {
						msgv2.setListener(MainActivity.mainView);
						Message msg = MainView.addHandler.obtainMessage(
								27, msgv2);
						MainView.addHandler.sendMessage(msg);
					}
					break;
				case 5011:
				case 5012:
				case 5010:
				case 5009:
				case 5008:
				case 5007:
				case 5006:
					for(int i=0;i< World.tempMail.length;i++){
						if(i!=id-5006){
							byte loginStatus = World.tempMail[i].status;
							if(loginStatus == 0){
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_1);
							} else if(loginStatus ==1){
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_2);
							} else if(loginStatus==2 ){
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_3);
							}
							
							textViewText2[i].setVisibility(View.INVISIBLE);
						} else {
							byte loginStatus = World.tempMail[i].status;
							if(loginStatus == 0){
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_1);
							} else if(loginStatus ==1){
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_2);
							} else if(loginStatus==2 ){
								linearLayoutHorizontal[i].setBackgroundResource(R.drawable.banner_3);
							}
							
							textViewText2[i].setVisibility(View.VISIBLE);
							SetLoginData((i+1),loginStatus);
						}
					}
				
					break;
				case 4001:
				case 4004:
					notifyLayoutAction(2);
					if (World.myPlayer == null)
						return;
					if (World.myPlayer.isWaitPayCall) {
						World.myPlayer.isWaitPayCall = false;
						if (World.myPlayer.isDead())
							return;
						byte data[] = World.requestBrowseMailbox(
								0, (byte)100, -1);
						World.doSend(data);
						MainView.setLoadingConnState(20);
					} else if (World.myPlayer.isAuto2Shop) {
						int shopId = Common.getShopIDByMenuIndex(false, 3);
						MainActivity.mainView.browseShop((short) shopId);
						World.myPlayer.isAuto2Shop = false;
					}
					break;
				case 4002:
				case 4003:
					if (type == 500)
						notifyLayoutAction(500);
					notifyLayoutAction(1);
					break;
				case 5001:
					notifyLayoutAction(10);
					break;
				case 5002:
					notifyLayoutAction(9);
					break;
				case 5003:
					//分享
					if(Login_day>World.loginTimes&&Login_Status == 2){
						R.string stringRes1 = RClassReader.string;
						String title = Common.getText(R.string.TIPS);
						R.string stringRes2 = RClassReader.string;
						MainView.alertLayer(title,
								Common.getText(R.string.GET_PRISE_ERROR), false);
						return;
					} 
					if(Login_day<=World.loginTimes&&Login_Status == 0){
						R.string stringRes1 = RClassReader.string;
						String title = Common.getText(R.string.TIPS);
						R.string stringRes2 = RClassReader.string;
						MainView.alertLayer(title,
								Common.getText(R.string.GET_PRISE_ERROR1), false);
						return;
					} 
					if(World.myPlayer.bag.countFreePos()<=0){
						R.string stringRes1 = RClassReader.string;
						String title = Common.getText(R.string.TIPS);
						R.string stringRes2 = RClassReader.string;
						MainView.alertLayer(title,
								Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_START)
								+1
								+Common.getText(R.string.STORE_NOT_ENGOUTH_INFO_END), false);
						return;
					}
					Login_day_Record = Login_day;
						World.doSend(World.requestSNSShare(10, Login_day_Record));
						MainView.setLoadingConnState(122);
						World.tempMail[Login_day_Record - 1].status = 0;
					
					
					notifyLayoutAction(2);
					break;
				default:
					break;
				}
			}
		}
		
	}

	private class TouchListenerImpl implements View.OnTouchListener {

		

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE)// 如果是滑动事件
			{
				// hide the "more" hint once scrolled to the bottom
				if (v.getScrollY() + v.getHeight() + 5 >= mScrollView.getChildAt(0).getMeasuredHeight())
					listMore.setVisibility(View.INVISIBLE);
				else
					listMore.setVisibility(View.VISIBLE);
			}
			return false;

		}

	}
}
