package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;
import java.util.List;
import java.util.Timer;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.ActivityData;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MessageView extends MMO2LayOut
{
	TextView message_title;  //消息主标题
	TextView message_dateInfo;  //消息主要内容
	private Tab_MMO2 tabTitle;
	Timer timer = new Timer();
	private AbsoluteLayout.LayoutParams params = null;
	
	/**
	 * 领取状态 0：已领取 1:可领取 2：未领取
	 * */
	private final byte TYPE_ALREADY_GET = 0; 
	private final byte TYPE_CAN_GET = 1; 
	private final byte TYPE_NO_GET = 2; 
	
	public String inputText = "";  //第一个输入框
	public String inputText2 = ""; //第二个输入框
	public EditText_MMO2 inputEditText = null; //第一个输入框
	public EditText_MMO2 inputEditText2 = null; //第二个输入框
	int style = 1;
	private ScrollView mScrollView = null;
	private int Login_day = 0;
	Button_MMO2 btnCancel;
	ImageView cancelbtn;
	
	int TOP_BAR_VIEW_HEIGHT = ViewDraw.SCREEN_WIDTH * 44/320 ;
	
	
	ViewGroup.LayoutParams groParams;
	LinearLayout.LayoutParams linParams;
	
	/**
	 * 当前显示的为第几个Tab
	 * */
	private int curTitle=1;
	
	/**
	 *以子条目的方式显示
	 * */
	public MessageView(Context context,short w,String title,String txt,String dateInfo,int type_bak,/**消息类型**/
			int typechild,boolean isNew,int rewordType,boolean isTitle,boolean isContainTitle,ActivityData [] ads,int day){
		super(context, w);
		this.setId(typechild);
		style = type_bak;
		
		buttonCancelbg = new StateListDrawable();
		
		String [] titles = new String[3];
		titles[0] = Common.getText(R.string.AFFICHE);
		titles[1] = Common.getText(R.string.DENGLU)+Common.getText(R.string.REWARD);   //登录奖励
		titles[2] = "首次充值";
		
		initBackground(context);
		
		instance = this;
		int lyout_left_right_distance = ViewDraw.SCREEN_WIDTH*6/320;
		int lyout_top_bottom_distance = ViewDraw.SCREEN_HALF_HEIGHT/5;
		// 把所有界面元素 放到 centerLayout里面,方便管理,不然太多了 有点乱
		LinearLayout centerLayout = new LinearLayout(context);
		centerLayout.setBackgroundResource(RClassReader.drawable.bg_daily_11);
		centerLayout.setOrientation(1);
		//添加背景
		params= new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*26/320,ViewDraw.SCREEN_HEIGHT*430/480,ViewDraw.SCREEN_WIDTH*10/320,ViewDraw.SCREEN_HEIGHT*(35)/480);
		addView(centerLayout,params);
		
		mScrollView = new ScrollView(context);
		mScrollView.setHorizontalScrollBarEnabled(false);
		mScrollView.setVerticalScrollBarEnabled(false);
		
		mScrollView.setOnTouchListener(new TouchListenerImpl());
		
		listMore = new ImageView(context);
		listMore.setBackgroundResource(RClassReader.drawable.list_more1);
		
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*18/320, ViewDraw.SCREEN_HEIGHT*20/480, ViewDraw.SCREEN_WIDTH*265/320, ViewDraw.SCREEN_HEIGHT*435/480);//垂直橫看  高宽
        addView(listMore, params);
        
		LinearLayout.LayoutParams contentParams = null;
		contentParams = new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*250/320,ViewDraw.SCREEN_HEIGHT*350/480);
			
		if(typechild==5001)
		{
			curTitle = 0;
			contentParams.setMargins(0*lyout_left_right_distance, ViewDraw.SCREEN_HEIGHT*45/480, 0*lyout_left_right_distance, ViewDraw.SCREEN_HEIGHT*0/480);
		}else if(typechild==5002)
		{
			curTitle = 1;
			contentParams.setMargins(0*lyout_left_right_distance, ViewDraw.SCREEN_HEIGHT*45/480, 0*lyout_left_right_distance, ViewDraw.SCREEN_HEIGHT*0/480);
		}
		centerLayout.addView(mScrollView,contentParams);
		
		Login_day = World.loginTimes;
		
		initSubItemInfoView(context, mScrollView, typechild, txt, ads);
		
		 //滚动按钮
        scrollButton = new ImageView(context);
        scrollButtonRightbg = new StateListDrawable();
        scrollButtonLeftbg = new StateListDrawable();
        scrollButtonRightbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_right_4));
        scrollButtonRightbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_right_3));
        scrollButtonLeftbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_left_4));
        scrollButtonLeftbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_left_3));
       
        if (isRight)
        {
        	scrollButton.setBackgroundDrawable(scrollButtonRightbg);
		}
        else 
		{	
        	scrollButton.setBackgroundDrawable(scrollButtonLeftbg);
		}
        
        scrollButton.setOnClickListener(new  OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Common.play(1, 0);
				isRight = !isRight;
				if(isRight)   //   >> ||  << ||
				{
					tabTitle.fullScroll(View.FOCUS_RIGHT);
					((ImageView)v).setBackgroundDrawable(scrollButtonLeftbg);
				}
				else
				{
					tabTitle.fullScroll(View.FOCUS_LEFT);
					((ImageView)v).setBackgroundDrawable(scrollButtonRightbg);			
				}
			}
		});
        
        params= new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*38/320,ViewDraw.SCREEN_WIDTH*33/320,ViewDraw.SCREEN_WIDTH*230/320,ViewDraw.SCREEN_HEIGHT*68/480);//垂直橫看  高宽
        addView(scrollButton, params);
        
        
		tabTitle = new Tab_MMO2(context);
		tabTitle.setTabs(titles, -1);
		tabTitle.setCurrentTab(curTitle);
		tabTitle.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{
			@Override
			public void onTabChanged(String tabId)   {	
				Common.hideKeyboard();
				if(World.isSpannedArena)
				{
					return;
				}
				switch (Integer.parseInt(tabId)) {
				case 0:   //公告				
					notifyLayoutAction(10); 
					break;
				case 1:     //登陆奖励				
					notifyLayoutAction(9);
					break;		

				default:
					break;
				}
				
			}
		});
		
		addView(tabTitle,params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*200/320,ViewDraw.SCREEN_HEIGHT*28/480,ViewDraw.SCREEN_WIDTH*30/320,ViewDraw.SCREEN_HEIGHT*70/480));  //滑动列表
		
		btnCancel = new Button_MMO2(context);
		btnCancel.addViewText(0, 0, "", 1, 2, 0, 0xffffff, 18,true);
		btnCancel.setId(4001);
		btnCancel.setOnClickListener(messageViewOnClickListener);
		buttonCancelbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_del_10_2));
		buttonCancelbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_del_10_1));
		btnCancel.setBackgroundDrawable(buttonCancelbg);
		params= new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*64/320,ViewDraw.SCREEN_HEIGHT*34/480,ViewDraw.SCREEN_WIDTH*240/320,ViewDraw.SCREEN_HEIGHT*35/480);//垂直橫看  高宽
		addView(btnCancel,params);
	}
	
	MessageViewOnClickListener messageViewOnClickListener = new MessageViewOnClickListener();
	StateListDrawable buttonCancelbg;
	MessageView instance;
	
	/**
	 * Tab按钮高度
	 * **/
	final int BTN_HEIGHT = ViewDraw.SCREEN_WIDTH*38/320;
	
	Bitmap playerMap = null;
	
	GameSprite previewSprite = null;
	
    private boolean isGuideViewCanOnClick = false;
    private Object [] objList = null;
    private ActivityData [] mAdList = null; 
    private List<BorderTextView> borderTextList = null;
	
	public ImageView scrollButton;
	
	public StateListDrawable scrollButtonRightbg;
	public StateListDrawable scrollButtonLeftbg;
	public boolean isRight = true;
	LinearLayout centerLayout;
	
	/**
	 * 滚动到底部时隐藏“更多”提示
	 * */
	private class TouchListenerImpl implements OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction())
			{
			case MotionEvent.ACTION_MOVE:{
				
				ScrollView s = (ScrollView) v;
				if (s.getScrollY() + s.getHeight() >= s.getChildAt(0).getMeasuredHeight() - 5) {
					listMore.setVisibility(View.INVISIBLE);
				} else {
					listMore.setVisibility(View.VISIBLE);
				}
				break;
			}
			}
			return false;
		}
		
	}
	
	private ImageView listMore;
	
}
