package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MainLayout extends MMO2LayOut {
	
	private AbsoluteLayout.LayoutParams params=null;
	Context context;
	
	
	ImageView bottomBarView,logoutView,actionView,backCityView,refreshView,settingView,CapturingView;
	ImageView menuView2,moreMenuView,itemView,nearbyPlayerView,socialView,mailView,shopView,ExchangeView,changeplayerdataView,mapView;
	public ImageView chatView;
	Button_MMO2 chatimView;
	TextView  chatimText;
	BorderTextView  itemText,CapturingText,moreMenuText,logoutText,actionText,backCityText,refreshText,settingText,nearbyPlayerText,ExchangeText,mailText,socialText,logininfoText;
	
	MainLayoutOnClickListener onClickListener;
	
	
	StateListDrawable moreMenubg,logoutbg,actionbg,backCitybg,refreshbg,settingbg,itembg,chatimbg,exchangebg, mailbg, shopbg, socialbg;
	public StateListDrawable chatbg;

    public static boolean isshowtool = true;//是否显示工具按钮及文字

     public static ScrollForeverTextView broadcastView;
     public static TextView chatMessageView;
     public static AnimationDrawable chatAnimation;
     public static ImageView imfaceView = null;
     public static EditText_MMO2 inputEditText = null;
     public static ImageView homImg = null;
     public static ImageView imchannelView = null;
    
    /**
     * 底部按钮
     */
    public void initBottom()
    {
    	
    	bottomBarView=new ImageView(context);
    	 bottomBarView.setImageResource(R.drawable.bg_menu_1);
		 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,ViewDraw.SCREEN_WIDTH*99/320, 0,ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*99/320);
		 addView(bottomBarView, params);
    	
    	 menuView2=new ImageView(context);
    	 menuView2.setImageResource(R.drawable.bg_menu_2);
		 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*226/320, ViewDraw.SCREEN_WIDTH*32/320, ViewDraw.SCREEN_WIDTH*53/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*82/320);
		 addView(menuView2, params);
    	
    	logoutView=new ImageView(context);
		   logoutbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_out_2));
		   logoutbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(androidx.core.R.dimen.notification_action_text_size));
    	logoutView.setBackgroundDrawable(logoutbg);
    	logoutView.setId(5);
    	logoutView.setOnClickListener(onClickListener);
		 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*74/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*107/320);
		 addView(logoutView, params);


         logoutText=new BorderTextView(context, 3, 0, 0xffffff);
		 logoutText.setText(AndroidText.TEXT_LOGOUT);
		 logoutText.setTextSize(Common.PAINT_TEXT_SIZE_13);
        params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*79/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*69/320);
		addView(logoutText,params);

    	actionView=new ImageView(context);
		   actionbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_26_2));
		   actionbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_26_1));
    	actionView.setBackgroundDrawable(actionbg);
    	actionView.setId(6);
    	actionView.setOnClickListener(onClickListener);
		 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*112/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*107/320);
    	if(World.isSpannedArena){
    		actionView.getBackground().setAlpha(150);
    		actionView.setClickable(false);
    	}
		 addView(actionView, params);

		 actionText=new BorderTextView(context, 3, 0, 0xffffff);
		 actionText.setText(AndroidText.TEXT_ACTION);
		actionText.setTextSize(Common.PAINT_TEXT_SIZE_13);   
	    params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*120/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*69/320);
	    addView(actionText,params);
		 
    	backCityView=new ImageView(context);
		   backCitybg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_28_2));
		   backCitybg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_28_1));
    	backCityView.setBackgroundDrawable(backCitybg);
    	backCityView.setId(7);
    	backCityView.setOnClickListener(onClickListener);
		 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*155/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*107/320);
		 addView(backCityView, params);

         backCityText=new BorderTextView(context, 3, 0, 0xffffff);
         backCityText.setText(AndroidText.TEXT_BACKCITY);
         backCityText.setTextSize(Common.PAINT_TEXT_SIZE_13);
         params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*161/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*69/320);
         addView(backCityText,params);


    	refreshView=new ImageView(context);
		   refreshbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_27_2));
		   refreshbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_27_1));
    	refreshView.setBackgroundDrawable(refreshbg);
    	refreshView.setId(8);
    	refreshView.setOnClickListener(onClickListener);
		 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*195/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*107/320);
		 addView(refreshView, params );

        refreshText=new BorderTextView(context, 3, 0, 0xffffff);
		refreshText.setText(Common.getText(R.string.REFRESH));
		refreshText.setTextSize(Common.PAINT_TEXT_SIZE_13);
	    params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*202/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*69/320);
	    addView(refreshText,params);
		 
    	settingView=new ImageView(context);
		   settingbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_24_2));
		   settingbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_24_1));
    	settingView.setBackgroundDrawable(settingbg);
    	settingView.setId(9);
    	settingView.setOnClickListener(onClickListener);
		 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*235/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*107/320);
		 addView(settingView, params );
		 
		 settingText=new BorderTextView(context, 3, 0, 0xffffff);
		 settingText.setText(AndroidText.TEXT_GAME_SETTING);
		 settingText.setTextSize(Common.PAINT_TEXT_SIZE_13);
	    params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*242/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*69/320);
	    addView(settingText,params);
		 
		 if(!MainView.ismoreMenu)
		 {
			menuView2.setVisibility(View.INVISIBLE);
			logoutView.setVisibility(View.INVISIBLE);
			logoutText.setVisibility(View.INVISIBLE);
			actionView.setVisibility(View.INVISIBLE);
			actionText.setVisibility( View.INVISIBLE );
			backCityView.setVisibility(View.INVISIBLE);
			backCityText.setVisibility(View.INVISIBLE);
			refreshView.setVisibility(View.INVISIBLE);
			refreshText.setVisibility(View.INVISIBLE);
			settingView.setVisibility(View.INVISIBLE);
			settingText.setVisibility(View.INVISIBLE);
		 }else{
			menuView2.setVisibility(View.VISIBLE);
			logoutView.setVisibility(View.VISIBLE);
			logoutText.setVisibility(View.VISIBLE);
			actionView.setVisibility(View.VISIBLE);
			actionText.setVisibility( View.VISIBLE );
			backCityView.setVisibility(View.VISIBLE);
			backCityText.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.VISIBLE);
			refreshText.setVisibility(View.VISIBLE);
			settingView.setVisibility(View.VISIBLE);
			settingText.setVisibility(View.VISIBLE);
		 }
    	moreMenuView=new ImageView(context);
		   moreMenubg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_23_2));
		   moreMenubg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_23_1));
    	moreMenuView.setBackgroundDrawable(moreMenubg);
    	moreMenuView.setId(10);
    	moreMenuView.setOnClickListener(onClickListener);
		 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*280/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*100/320);
		 addView(moreMenuView, params);

        moreMenuText=new BorderTextView(context, 3, 0, 0xffffff);
		moreMenuText.setText(Common.getText(R.string.MORE));
		moreMenuText.setTextSize(Common.PAINT_TEXT_SIZE_13);
	    params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*284/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*69/320);
	    addView(moreMenuText, params );
		 
    	//道具
    	itemView=new ImageView(context);
		   itembg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_22_2));
		   itembg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_22_1));
    	 itemView.setBackgroundDrawable(itembg);
    	 itemView.setId(11);
    	 itemView.setOnClickListener(onClickListener);
		 params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*280/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*150/320);
		if(isshowtool){
			itemView.setVisibility(View.VISIBLE);
		}else{
			itemView.setVisibility(View.INVISIBLE);
		}
		 addView(itemView, params);
		   
		 //道具文字
		 itemText=new BorderTextView(context, 3, 0xff000000, 0xffffffff);
		 itemText.setText(AndroidText.TEXT_USE_ITEM);
		itemText.setTextSize(Common.PAINT_TEXT_SIZE_13);
	    params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*284/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*119/320);
		if(isshowtool){
			itemText.setVisibility(View.VISIBLE);
		}else{
			itemText.setVisibility(View.INVISIBLE);
		}
		addView(itemText,params);
		   
		//聊天
	      chatView=new ImageView(context);
	      chatView.setId(12);
	      chatView.setOnClickListener(onClickListener);
	      if(MainView.ishavechat){
	    	  chatView.setBackgroundResource(R.anim.chat_ani);
	    	  chatAnimation =  (AnimationDrawable)chatView.getBackground();

		       params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*47/320, ViewDraw.SCREEN_WIDTH*50/320, ViewDraw.SCREEN_WIDTH*5/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*53/320);
	      }else
	      {
	    	  chatbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_18_2));
	    	  chatbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_18_1));
	    	  chatView.setBackgroundDrawable(chatbg);

		       params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*47/320, ViewDraw.SCREEN_WIDTH*33/320, ViewDraw.SCREEN_WIDTH*5/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*37/320);
	      }
	      addView(chatView, params);


		initLoginTipsButton();
		
		 boolean full=World.isSpannedArena;
         InputFilter[] inputFilters =new  InputFilter[1];
         inputFilters[0] = new InputFilter.LengthFilter(40);
		inputEditText=new EditText_MMO2(context);
         inputEditText.setSingleLine();
		 inputEditText.setBackgroundResource(R.drawable.chat_bar_1);
		 inputEditText.setPadding((int)(ViewDraw.SCREEN_WIDTH*48/320), (int)(ViewDraw.SCREEN_WIDTH*5/320), (int)(ViewDraw.SCREEN_WIDTH*42/320), (int)(ViewDraw.SCREEN_WIDTH*5/320));
		 inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_15);

		if(MainView.chatChannelType == 109) {
			inputEditText.setHint("<" + ChatView.getChannelString(MainView.chatChannelType) + ">" + MainView.chatPrivateUser);
		}else{
			inputEditText.setHint("<" + ChatView.getChannelString(MainView.chatChannelType)+Common.getText(R.string.CHAT)  + ">");
		}
		 inputEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
		 inputEditText.setOnKeyListener(new OnKeyListener() { 
			 @Override 
			 public boolean onKey(View v, int keyCode, KeyEvent event) { 

				 if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK ) && event.getAction() == KeyEvent.ACTION_UP) { 
					 if(World.isTutorialDoing() ){
						 if(keyCode == KeyEvent.KEYCODE_BACK )
							 return false;
						 else
					     	World.closeGuildDialogLayer();
					 }
					 MainLayout.this.hideKeyBoard();
						String a = Html.toHtml(((EditText_MMO2)v).getText());
						String s = Html.fromHtml(Common.htmlToString(a) ).toString();
					if(World.myPlayer.isChooseHomItem){
						Item homItem = World.myPlayer.bag.getItemByID(46575);
						if (homItem == null) {
							ViewFactory.showBuyHomDialog(true,new ViewFactory.ViewCallback() {
								@Override
								public void viewCall(Object... data) {
									World.myPlayer.isAuto2Shop = false;
								}
							});
							World.myPlayer.isAuto2Shop = true;
						}else{
							Control cs = Control.create_BAG((byte)5, (byte)0, (byte)homItem.slotPos, ((Player)World.myPlayer).id, homItem.id);
							Control.eventResult.addElement(cs);
							World.controlUpdate(false, (byte) 4, s, null, (short) -1, (byte) -1, false);
							com.lannerio.soc.hk.MainActivity.mainView.setLoadingConnState(15);
						}
					}else{
						World.sendMsg(s); 
					}
					 inputEditText.setText(""); 

					 inputEditText.setVisibility(View.INVISIBLE);
					 imfaceView.setVisibility(View.INVISIBLE);
					 imchannelView.setVisibility(View.INVISIBLE);
					 homImg.setVisibility(View.INVISIBLE);

					 MainActivity.mainLayout.removeView(MainView.mainopLayout);
					 if(MainView.mainchannelLayout != null && MainView.mainchannelLayout.getParent() != null)
						 MainActivity.mainLayout.removeView(MainView.mainchannelLayout);
				 } 
				 return false; 
			 }} ); 
	    params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*320/320,  
	    		ViewDraw.SCREEN_WIDTH*41/320, 0,ViewDraw.SCREEN_WIDTH*44/320);
	    if(inputEditText.getParent() == null){
	    	addView(inputEditText, params);
	    }
	    
	    inputEditText.setVisibility(View.INVISIBLE);
	    
	    imfaceView = new ImageView(context);
	    imfaceView.setImageResource(R.drawable.icon_sys_07_1);
	    imfaceView.setId(14);
	    imfaceView.setOnClickListener(onClickListener);
	    params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*22/320,  
	    		ViewDraw.SCREEN_WIDTH*22/320, ViewDraw.SCREEN_WIDTH*278/320,ViewDraw.SCREEN_WIDTH*54/320);
	    addView(imfaceView, params);
	    imfaceView.setVisibility(View.INVISIBLE);

        homImg = new ImageView(context);
		StateListDrawable homBg = new StateListDrawable();
		homBg.addState(SELECTED_STATE_SET, context.getResources().getDrawable(R.drawable.max_hom_selct));
		homBg.addState(ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.max_hom_normal));
		homImg.setBackgroundDrawable(homBg);
		homImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!World.myPlayer.isChooseHomItem){
					Item homItem = World.myPlayer.bag.getItemByID(46575);
					if (homItem == null) {
						ViewFactory.showBuyHomDialog(true,new ViewFactory.ViewCallback() {
							@Override
							public void viewCall(Object... data) {
								v.setSelected(false);
								World.myPlayer.isChooseHomItem = false;
								World.myPlayer.isAuto2Shop = false;
							}
						});
						World.myPlayer.isAuto2Shop = true;
					}else{
						World.myPlayer.isAuto2Shop = false;
						ViewFactory.checkUseHomDialog(new ViewFactory.ViewCallback() {
							@Override
							public void viewCall(Object... data) {
								v.setSelected(false);
								World.myPlayer.isChooseHomItem = false;
							}
						});
					}
				}
				v.setSelected(!v.isSelected());
				World.myPlayer.isChooseHomItem = !World.myPlayer.isChooseHomItem;
			}
		});
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320,
				ViewDraw.SCREEN_WIDTH*42/320, ViewDraw.SCREEN_WIDTH*233/320,ViewDraw.SCREEN_WIDTH*46/320);
		addView(homImg, params);
		homImg.setVisibility(View.INVISIBLE);

	    imchannelView = new ImageView(context);
	    ChatView.setChannel(MainView.chatChannelType, imchannelView);
	    if(MainView.chatChannelType == 113){
			homImg.setVisibility(inputEditText.getVisibility());
			homImg.setSelected(World.myPlayer.isChooseHomItem);
		}else{
			homImg.setVisibility(View.INVISIBLE);
		}
	    imchannelView.setId(15);
	    imchannelView.setOnClickListener(onClickListener);
	    params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*29/320,  
	    		ViewDraw.SCREEN_WIDTH*35/320, ViewDraw.SCREEN_WIDTH*6/320,ViewDraw.SCREEN_WIDTH*49/320);
	    addView(imchannelView, params);
	    imchannelView.setVisibility(View.INVISIBLE);
		//聊天按钮
		chatimView = new Button_MMO2(context);
		chatimbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_chat_2_2));
		chatimbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_chat_1_2_1));
		chatimView.setBackgroundDrawable(chatimbg);
		chatimView.setId(16);
		chatimView.setOnClickListener(onClickListener);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*75/320,
				ViewDraw.SCREEN_WIDTH*33/320, ViewDraw.SCREEN_WIDTH*52/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*37/320);
		addView(chatimView, params);

		chatimText = new TextView(context);
		chatimText.setText(AndroidText.TEXT_IM_CHAT);
		chatimText.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_12);
		chatimText.setTextColor(0xff000000);
	    params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*57/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*29/320);
	    addView(chatimText,params);


		//兑换
		   ExchangeView=new ImageView(context);
		   exchangebg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_37_2));
		   exchangebg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_37_1));
		   ExchangeView.setBackgroundDrawable(exchangebg);
		   ExchangeView.setId(41);
		   ExchangeView.setOnClickListener(onClickListener);
		    params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*136/320,ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*44/320);
		    if(World.isSpannedArena){
		    	ExchangeView.getBackground().setAlpha(150);
		    	ExchangeView.setClickable(false);
		    }
		 addView(ExchangeView, params );

		 //兑换文字
		 ExchangeText=new BorderTextView(context, 3,  0xff000000, 0xffffffff);
		 ExchangeText.setText(Common.getText(R.string.EXCHANGE_TEXT));
		ExchangeText.setTextSize(Common.PAINT_TEXT_SIZE_13);
	    params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*133/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*15/320);
	    addView(ExchangeText,params);

		//当前登陆：
		logininfoText=new BorderTextView(context, 3,  0xff000000, 0xffffffff);
		logininfoText.setText(Common.getText(R.string.LOGININFO));
		logininfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.PAINT_TEXT_SIZE_11);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*34/320, ViewDraw.SCREEN_WIDTH*86/320);
		if(isshowtool){
			logininfoText.setVisibility(View.VISIBLE);
		}else{
			logininfoText.setVisibility(View.INVISIBLE);
		}
		addView(logininfoText,params);

		//附近玩家
	       nearbyPlayerView=new ImageView(context);
	       nearbyPlayerView.setId(17);
	       nearbyPlayerView.setOnClickListener(onClickListener);
	       
		    params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320,ViewDraw.SCREEN_WIDTH*90/320, ViewDraw.SCREEN_WIDTH*50/320);
		 		if(isshowtool){
		 			nearbyPlayerView.setVisibility(View.VISIBLE);
		 		}else{
		 			nearbyPlayerView.setVisibility(View.INVISIBLE);
		 		}
		    addView(nearbyPlayerView,params);
		    
		    //附近玩家文字
			 nearbyPlayerText=new BorderTextView(context, 3,  0xff000000, 0xffffffff);
			 nearbyPlayerText.setText(Common.getText(R.string.NEARBY_PERSON));
			 nearbyPlayerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.PAINT_TEXT_SIZE_11);
		 		if(isshowtool){
		 			params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*87/320, ViewDraw.SCREEN_WIDTH*86/320);
		 			nearbyPlayerText.setVisibility(View.VISIBLE);
		 		}else{
		 			params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*87/320, ViewDraw.SCREEN_WIDTH*86/320);
		 			nearbyPlayerText.setVisibility(View.INVISIBLE);
		 		}
		    addView(nearbyPlayerText,params);
		    
	    //抢滩
	    CapturingView=new ImageView(context);
	    CapturingView.setId(42);
	    if(!World.isSpannedArena)
	    	CapturingView.setOnClickListener(onClickListener);
	    params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320,ViewDraw.SCREEN_WIDTH*140/320, ViewDraw.SCREEN_WIDTH*50/320);
			if(isshowtool){
				CapturingView.setVisibility(View.VISIBLE);
			}else{
				CapturingView.setVisibility(View.INVISIBLE);
			}
	    addView(CapturingView,params);
	    
	    //抢滩文字
		 CapturingText=new BorderTextView(context, 3,  0xff000000, 0xffffffff);
		 CapturingText.setText(Common.getText(R.string.GAME_MATCH));
		 CapturingText.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.PAINT_TEXT_SIZE_11);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*140/320, ViewDraw.SCREEN_WIDTH*86/320);
		if(isshowtool){
			CapturingText.setVisibility(View.VISIBLE);
		}else{
			CapturingText.setVisibility(View.INVISIBLE);
		}
	    addView(CapturingText,params);
	    
		//邮件
		mailView=new ImageView(context);
		if(World.hasNewMail){
			   mailbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_32_2));
			   mailbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_32_1));
		}
		else{
			   mailbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_29_2));
			   mailbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_29_1));
		}
		 mailView.setBackgroundDrawable(mailbg);
		 mailView.setId(18);
		 mailView.setOnClickListener(onClickListener);
		    params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*185/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*44/320);
		    if(World.isSpannedArena){
		    	mailView.getBackground().setAlpha(150);
		    	mailView.setClickable(false);
		    }
		 addView(mailView, params );

		 mailText=new BorderTextView(context, 3, 0xff000000, 0xffffffff);
		 mailText.setText(AndroidText.TEXT_MAIL);
		mailText.setTextSize(Common.PAINT_TEXT_SIZE_13);
	    params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*191/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*15/320);
	    addView(mailText,params);
	    
	    //商城
		   shopView=new ImageView(context);
		   shopbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_20_2));
		   shopbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_20_1));
		   shopView.setBackgroundDrawable(shopbg);
		   shopView.setId(19);
		   shopView.setOnClickListener(onClickListener);
		    params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*230/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*44/320);
		 addView(shopView, params);

		  BorderTextView shoptext=new BorderTextView(context, 3, 0xff000000, 0xffffffff);
		  shoptext.setText(AndroidText.TEXT_SHOP);
		  shoptext.setTextSize(Common.PAINT_TEXT_SIZE_13);
		  params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*236/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*15/320);
		  addView(shoptext,params);

		  //社交
		  socialView=new ImageView(context);
		  socialbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_21_2));
		  socialbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_21_1));
		  socialView.setImageDrawable(socialbg);
		  socialView.setId(20);
		  socialView.setOnClickListener(onClickListener);
		  params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*46/320, ViewDraw.SCREEN_WIDTH*273/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*44/320);
		  addView(socialView,params);

		  socialText=new BorderTextView(context, 3, 0xff000000, 0xffffffff);
		  socialText.setText(AndroidText.TEXT_SOCIAL);
		  socialText.setTextSize(Common.PAINT_TEXT_SIZE_13);
		  params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*279/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*15/320);
		  addView(socialText,params);

		   AbsoluteLayout.LayoutParams broadcastParams = new AbsoluteLayout.LayoutParams(ChatMessageView.PER_ROW_WIDTH,
		    		LayoutParams.WRAP_CONTENT,ChatMessageView.CHAT_X,ChatMessageView.START_Y);
		  broadcastView = new ScrollForeverTextView(context);
		  broadcastView.setSingleLine(true);

		  broadcastView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		  broadcastView.setMarqueeRepeatLimit(-1);
		  broadcastView.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChatMessageView.CHAT_TEXT_SIZE);
		  broadcastView.setTextColor(0xFFFFFFFF);
		  broadcastView.setBackgroundColor(Color.argb(0, 0,0,0));
		  broadcastView.setText(Html.fromHtml("",ChatMessageView.imgGetter,null));   
		  broadcastView.setLayoutParams(broadcastParams);    
		  if(broadcastView.getParent() == null){	    	
			  addView(broadcastView);
		  }

		  AbsoluteLayout.LayoutParams chatMessageParams = new AbsoluteLayout.LayoutParams(ChatMessageView.PER_ROW_WIDTH,
		    		LayoutParams.WRAP_CONTENT,ChatMessageView.CHAT_X,ChatMessageView.START_Y);
		  chatMessageView = new TextView(context);
		  chatMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,ChatMessageView.CHAT_TEXT_SIZE);

		  chatMessageView.setTextColor(0xFFFFFFFF);
		  chatMessageView.setBackgroundColor(Color.argb(0, 0,0,0));
		  chatMessageView.setText(Html.fromHtml("",ChatMessageView.imgGetter,null));
		  chatMessageView.setLayoutParams(chatMessageParams);
		  if(chatMessageView.getParent() == null){
			  addView(chatMessageView); 
		  }
			
	   changeplayerdataView = new ImageView(context);
	   changeplayerdataView.setImageResource(R.drawable.mainlayout_button_bg);
	   changeplayerdataView.setId(26);
	   changeplayerdataView.setOnClickListener(onClickListener);
	   changeplayerdataView.setClickable(false);
	   params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*40/320,
			   ViewDraw.SCREEN_WIDTH*40/320, ViewDraw.SCREEN_WIDTH*10/320,ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*100/320);
	   addView(changeplayerdataView, params);

	   mapView = new ImageView(context);
	   mapView.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View v) {

		   }
	   });
	   params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*65/320,
			   ViewDraw.SCREEN_WIDTH*65/320, ViewDraw.SCREEN_WIDTH -ViewDraw.SCREEN_WIDTH*65/320,ViewDraw.SCREEN_WIDTH*60/320);
	   addView(mapView, params);
    }
   
   
}
