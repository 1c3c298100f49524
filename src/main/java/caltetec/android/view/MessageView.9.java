package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;

import java.util.ArrayList;
import java.util.List;
import caltetec.android.main.ActivityData;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MessageView extends MMO2LayOut{
	TextView_MMO2 contentText;
	ScrollView contentView;
	ImageView background;
	private AbsoluteLayout.LayoutParams params = null;
	
	
	public View targetView;
	public PointerData targetPointerData;
	Object obj;
	private Object[] objList;
	
	/*活動內容*/
	private ActivityData[] mAdList;
	/**
	 * 儲存TextView的集合,方便设置background
	 */
	private List<BorderTextView> borderTextList;
	private boolean isGuideViewCanOnClick;
	
	public void setObj(Object obj) {this.obj = obj;}
	public Object getObj() {return obj;}
	
	public Object[] getObjList() {return objList;}
	public void setObjList(Object[] objList) {this.objList = objList;}
	
	public static int Login_Status = -1;
	MessageViewOnClickListener messageViewOnClickListener;
	private void initContentView(Context context, String content,
						boolean hasCloseBut, int x, int y, int width, int height){
		if(content==null || "".equals(content))return;
		LinearLayout vBoxMessage = new LinearLayout(context);
		R.drawable drawableReader = RClassReader.drawable;
		vBoxMessage.setBackgroundResource(R.drawable.ui_001_9);
		vBoxMessage.setOrientation(LinearLayout.VERTICAL);

		contentView = new ScrollView(context);
		contentView.setHorizontalScrollBarEnabled(false);
		contentView.setVerticalScrollBarEnabled(false);
		contentView.setFillViewport(true);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		vBoxMessage.addView(contentView,params);
		
		LinearLayout vBoxContent = new LinearLayout(context);
		vBoxContent.setOrientation(LinearLayout.VERTICAL);
		contentView.addView(vBoxContent);
		
		contentText = new TextView_MMO2(context);
		content = TextView_MMO2.returnColorString(content);
		contentText.setText(content);
		contentText.setTextSize(Common.TEXT_SIZE_16);
		if(hasCloseBut){
			contentText.setOnClickListener(messageViewOnClickListener);
			contentText.setId(9999);
		}
		contentText.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params_tv.setMargins(4, 2, 4, 2);
		vBoxContent.addView(contentText,params_tv);
		
		int mWidth = ViewDraw.getTextWidth(contentText.getText().toString(), contentText.getPaint());
		int mLineHeight = contentText.getLineHeight();
		int setColumn = Math.max(1, (mWidth/width+(mWidth%width!=0?2:0)));
		int setLine = Math.max(1, (height/mLineHeight+(height%mLineHeight!=0?1:0)));
		// shrink the box when the text needs fewer lines than the given height
		if(setColumn<setLine){
			height = setColumn*mLineHeight;
		}
		width = width+24;
		height = height+20;
		
		if (x==-1) {
			x = (ViewDraw.SCREEN_WIDTH-width)/2;
		}
		if (y==-1) {
			y = (ViewDraw.SCREEN_HEIGHT-height)/2;
		}else if(y==-2){
			y = ViewDraw.SCREEN_HEIGHT-height;
		}
		if (y+height>=ViewDraw.SCREEN_HEIGHT) {
			y = ViewDraw.SCREEN_HEIGHT-height-4;
		}
		if (x+width>=ViewDraw.SCREEN_WIDTH) {
			x = ViewDraw.SCREEN_WIDTH-width-4;
		}
		this.params = new AbsoluteLayout.LayoutParams(width,height,x,y);
		addView(vBoxMessage,this.params);
		
		if(hasCloseBut){
			addFingerView(context, x+width-32, y+height-26, 64, 52);
		}
	}
	
	private void initContentViewBG2(Context context, String content,
						boolean hasCloseBut, int x, int y, int width, int height){
		if(content==null || "".equals(content))return;
		Resources res = MainActivity.res;
		R.drawable drawableReader = RClassReader.drawable;
		Bitmap bg2 = BitmapFactory.decodeResource(res, R.drawable.bg_2_1);
		// borderImage margin
		int bgMargin = 16*ViewDraw.SCREEN_WIDTH/320;
		int bgWidth = bg2.getWidth()*ViewDraw.SCREEN_WIDTH/320;
		int bgHeight = bg2.getHeight()*ViewDraw.SCREEN_WIDTH/320;
		int bgMinWidth = bgWidth + bgMargin;
		width = Math.max(width, bgMinWidth);
		width = Math.min(width,ViewDraw.SCREEN_WIDTH - 10*ViewDraw.SCREEN_WIDTH/320);
		height = bgHeight + bgMargin;
		height = Math.min(height,ViewDraw.SCREEN_HEIGHT - 10*ViewDraw.SCREEN_WIDTH/320);
		
		LinearLayout vBoxMessage = new LinearLayout(context);
		vBoxMessage.setBackgroundResource(R.drawable.ui_001_9);
		vBoxMessage.setOrientation(LinearLayout.VERTICAL);

		if(x == -1){
			x = (ViewDraw.SCREEN_WIDTH - width)/2;
		}
		if(y == -1){
			y = (ViewDraw.SCREEN_HEIGHT - height)/2;
		}
		if(y + height >= ViewDraw.SCREEN_HEIGHT){
			y = ViewDraw.SCREEN_HEIGHT - height - 4*ViewDraw.SCREEN_WIDTH/320;
		}
		if(x + width >= ViewDraw.SCREEN_WIDTH){
			x = ViewDraw.SCREEN_WIDTH - width - 4*ViewDraw.SCREEN_WIDTH/320;
		}
		params = new AbsoluteLayout.LayoutParams(width, height, x, y);
		addView(vBoxMessage,params);
		
		if(hasCloseBut){
			addFingerView(context, x+width-32, y+height-26, 32, 26);
		}
		
		contentView = new ScrollView(context);
		contentView.setHorizontalScrollBarEnabled(false);
		contentView.setVerticalScrollBarEnabled(false);
		contentView.setBackgroundResource(R.drawable.bg_2_1);
		contentView.setFillViewport(true);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		vBoxMessage.addView(contentView,params);
		
		LinearLayout vBoxContent = new LinearLayout(context);
		vBoxContent.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params_sc = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		contentView.addView(vBoxContent, params_sc);
		
		contentText = new TextView_MMO2(context);
		content = TextView_MMO2.returnColorString(content);
		contentText.setText(content);
		contentText.setTextSize(Common.TEXT_SIZE_16);
		if(hasCloseBut){
			contentText.setOnClickListener(messageViewOnClickListener);
			contentText.setId(9999);
		}
		contentText.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params_tv.setMargins(4*ViewDraw.SCREEN_WIDTH/320, 2*ViewDraw.SCREEN_WIDTH/320, 4*ViewDraw.SCREEN_WIDTH/320, 2*ViewDraw.SCREEN_WIDTH/320);
		vBoxContent.addView(contentText,params_tv);
	}
	
	private void addFingerView(Context context, View v, int x, int y, int w, int h, boolean up){
		int fingerX = x + w/2 - ViewDraw.SCREEN_WIDTH*6/320;
		int fingerY = y + h/2 - ViewDraw.SCREEN_WIDTH*16/320;
		if (v!=null && v.getId()==55555) {
			fingerX = x + 10;
		}
		int fingerimg[] = {R.drawable.finger01,
				R.drawable.finger02,
				R.drawable.finger01,
				R.drawable.finger02,
				R.drawable.finger01,
				R.drawable.finger02,
				R.drawable.finger03,
				R.drawable.finger04,
				R.drawable.finger05};
		int fingerimgTime[] = {200, 200, 200, 200, 200, 200, 50, 50, 2000};
		Bitmap fingerimgBM[] = new Bitmap[9];
		fingerimgBM[0]=Common.convert(ViewDraw.readBitMap(context, R.drawable.finger01));
		fingerimgBM[1]=Common.convert(ViewDraw.readBitMap(context, R.drawable.finger02));
		fingerimgBM[2]=Common.convert(ViewDraw.readBitMap(context, R.drawable.finger01));
		fingerimgBM[3]=Common.convert(ViewDraw.readBitMap(context, R.drawable.finger02));
		fingerimgBM[4]=Common.convert(ViewDraw.readBitMap(context, R.drawable.finger01));
		fingerimgBM[5]=Common.convert(ViewDraw.readBitMap(context, R.drawable.finger02));
		fingerimgBM[6]=Common.convert(ViewDraw.readBitMap(context, R.drawable.finger03));
		fingerimgBM[7]=Common.convert(ViewDraw.readBitMap(context, R.drawable.finger04));
		fingerimgBM[8]=Common.convert(ViewDraw.readBitMap(context, R.drawable.finger05));
		AnimationDrawable anim;
		if (up) {
			fingerX = x - 50;
			anim = GifView_MMO2.makeAnimation(context, fingerimgBM, fingerimgTime, true);
		}else
			anim = GifView_MMO2.makeAnimation(context, fingerimg, fingerimgTime, true);
		View click = new View(context);
		click.setBackgroundDrawable(anim);
		final AnimationDrawable currentAnim = anim;
		click.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		    	if(currentAnim!=null)
		    		currentAnim.start();
		    }
		});
		
		params = new AbsoluteLayout.LayoutParams(64,52,fingerX,fingerY);
		addView(click,params);
	}
	public boolean isGuideViewCanOnClick() {
		return isGuideViewCanOnClick;
	}
	private void addFingerView(Context context, int x, int y, int w, int h){
		int fingerimg[] = {R.drawable.finger01,
				R.drawable.finger02,
				R.drawable.finger01};
		int fingerimgTime[] = {200, 200, 500};
		final AnimationDrawable anim = GifView_MMO2.makeAnimation(context, fingerimg, fingerimgTime, true);
		View click = new View(context);
		click.setBackgroundDrawable(anim);
		final AnimationDrawable currentAnim = anim;
		click.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		    	if(currentAnim!=null)
		    		currentAnim.start();
		    }
		});
		
		params = new AbsoluteLayout.LayoutParams(w,h,x,y);
		addView(click,params);
	}
	private void addDragFingerAni(Context context,int[] curXY,int[] movePoint){
		int[] fingerimg = { R.drawable.finger01, R.drawable.finger02, R.drawable.finger02 };
		int[] fingerTime = { 500, 500, 1000 };
		
		int Fingerwidth = 64;
		int Fingerheight = 52;
		
		int curX = ViewDraw.SCREEN_HALF_WIDTH;
		int curY = ViewDraw.SCREEN_HALF_HEIGHT;
		
		int toX = 0;
		int toY = 0;
		
		if(curXY != null && movePoint != null){
			if(curXY.length == 4 && movePoint.length == 4){
				curX = curXY[0] + (curXY[2] - curXY[0])/2 - 6;
				curY = curXY[1] + (curXY[3] - curXY[1])/2 - 16;
				
				toX = movePoint[0] + (movePoint[2] - movePoint[0])/2 - 6;
				toY = movePoint[1] + (movePoint[3] - movePoint[1])/2 - 16;
				toX = toX - curX;
				toY = toY - curY;
			}
		}
		View click = new View(context);
		final AnimationDrawable currentAnim = GifView_MMO2.makeAnimation(context, fingerimg, fingerTime, true);
		click.setBackgroundDrawable(currentAnim);
		
		// anim
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation moveAnim = new TranslateAnimation(1, toX, 1, toY);
		moveAnim.setStartOffset(1000);
		moveAnim.setDuration(1000);
		moveAnim.setRepeatCount(Animation.INFINITE);
		set.addAnimation(moveAnim);
		AlphaAnimation alphAnim = new AlphaAnimation(1, 0.5f);
		alphAnim.setStartOffset(1500);
		alphAnim.setDuration(500);
		alphAnim.setRepeatCount(Animation.INFINITE);
		set.addAnimation(alphAnim);
		click.startAnimation(set);
		
		click.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		    	if(currentAnim!=null)
		    		currentAnim.start();
		    }
		});
		
		params = new AbsoluteLayout.LayoutParams(Fingerwidth,Fingerheight,curX,curY);
		addView(click,params);
		
	}
	
	public void initCancloseBackground(Context context){
		background = new ImageView(context);
		R.drawable drawable = RClassReader.drawable;
		background.setImageResource(androidx.core.R.dimen.notification_right_side_padding_top);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH*380/320, 
				ViewDraw.SCREEN_WIDTH*570/320, 0, ViewDraw.SCREEN_WIDTH*0/320);
		background.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyLayoutAction(2);
			}
		});
		addView(background,params);
	}
	
	public void initBackground(Context context){
		background = new ImageView(context);
		R.drawable drawable = RClassReader.drawable;
		background.setImageResource(androidx.core.R.dimen.notification_right_side_padding_top);
		background.setAlpha(0xa0);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH*380/320, 
				ViewDraw.SCREEN_WIDTH*570/320, 0, ViewDraw.SCREEN_WIDTH*0/320);
		background.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		addView(background,params);
	}
	
	public void initBackgroundFadeIn(Context context,boolean hasCloseBut,int x, int y,int w,int h){
		ViewDraw.setBitmapAlphaBG(Color.BLACK, x, y, x + w, y + h);
		background = new ImageView(context);
		BitmapDrawable bgd = new BitmapDrawable(ViewDraw.bitmapAlphaBG);
		background.setBackgroundDrawable(bgd);
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_HEIGHT, 0, 0);
		addView(background,params);
		final Animation ani = new AlphaAnimation(0.0f, 0.5f);
		ani.setDuration(300);
		ani.setFillAfter(true);
		background.setAnimation(ani);
		background.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		    	if(ani!=null)
		    		ani.start();
		    }
		});
		
		if(targetView==null && targetPointerData == null){
			background.setId(4005);
			background.setOnClickListener(messageViewOnClickListener);
		}
		
		if(hasCloseBut && x>=0 && y>=0 && w>0 && h >0){
			ImageView img = new ImageView(context);
			img.setBackgroundColor(0x00000000);
			img.setOnClickListener(messageViewOnClickListener);
			img.setId(9999);
			if(targetView!=null){
				img.setTag(targetView);
			}
			params = new AbsoluteLayout.LayoutParams(w,h,x,y);
			addView(img, params);
			targetView = img;
		}
	}
	private void initSubItemInfoView(Context context,ScrollView scrollview,
						int msg_id,String msg,ActivityData[] ad){
		LinearLayout vBoxItems = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(ViewDraw.SCREEN_WIDTH*18/320, ViewDraw.SCREEN_HEIGHT*8/320, ViewDraw.SCREEN_WIDTH*18/320, ViewDraw.SCREEN_HEIGHT*8/320);
		vBoxItems.setOrientation(LinearLayout.VERTICAL);
		scrollview.addView(vBoxItems);
		int i = 0;
		if(msg_id==5002){
				if(World.tempMail.length>0){
					borderTextList = new ArrayList<BorderTextView>();
					for(i=0;i<World.tempMail.length;i++){
						Item item = World.tempMail[i].newItem;
						if (item!=null) {
							if(i==World.loginTimes-1)
								Login_Status = World.tempMail[i].status;
							initLoginrRewardItemUi(context,vBoxItems,World.tempMail[i],item,item.name,item.quantity,World.tempMail[i].status,i+1);
						}
					}
					
				}
		}else if(msg_id==5001){
			ActivityData[] ActionNoticeAbList = MainView.actionNoticeAbList;
			// wait until the activity list has been loaded
			if(ActionNoticeAbList ==null){
				while(ActionNoticeAbList == null){
					ActionNoticeAbList = MainView.actionNoticeAbList;
				}
			}
			mAdList = ActionNoticeAbList;
			if(ActionNoticeAbList!=null && ActionNoticeAbList.length>0)
			{
				for(i=0;i<ActionNoticeAbList.length;i++){
					initAbUi(context, vBoxItems, ActionNoticeAbList[i], i);
				}
			}
			
		}
	}

}
