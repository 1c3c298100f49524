package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.alteto.quick.R;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.ActivityData;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.Mission;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class MessageView extends MMO2LayOut {
	public static boolean isneedshowtips;

	ImageView title;

	private AbsoluteLayout.LayoutParams params = null;
	// 玩家拥有该物品
	private final byte TYPE_ALREADY_GET = 0;
	// 可前往购买
	private final byte TYPE_CAN_GET = 1;
	// 前往购买的方式---标题(不显示按钮)
	private final byte TYPE_NO_GET = 2;

	// 输入文字
	public String inputText = "";

	public String inputText2 = "";

	// 输入文本框1
	public EditText_MMO2 inputEditText = null;

	// 输入文本框2
	public EditText_MMO2 inputEditText2 = null;

	// 样式
	int style = 1;

	private ScrollView mScrollView = null;

	private ImageView listMore = null;

	// 是否在右侧
	public boolean isRight = true;

	// 滑动按钮
	public ImageView scrollButton = null;

	private Tab_MMO2 tabTitle = null;

	private int curTitle = 1;

	final int BTN_HEIGHT = ViewDraw.SCREEN_WIDTH * 38 / 320;

	// 玩家模型
	Bitmap playerMap = null;

	// 预览窗
	GameSprite previewSprite = null;

	private boolean isGuideViewCanOnClick = false;

	private Object[] objList = null;
	
	private ActivityData[] mAdList = null;
	
	LinearLayout centerLayout = null;
	
	TextView message_title = null;

	TextView message_dateInfo = null;

	ImageView cancelbtn = null;

	int TOP_BAR_VIEW_HEIGHT = ViewDraw.SCREEN_WIDTH * 44 / 320;

	private List<BorderTextView> borderTextList = null;

	ViewGroup.LayoutParams groParams = null;

	LinearLayout.LayoutParams linParams = null;

	Timer timer = new Timer();

	MessageViewOnClickListener messageViewOnClickListener;

	MessageView instance;

	StateListDrawable buttonOKbg;

	public MessageView(Context context, short ID, Vector<Item> itemsVector,
			byte type, String title, String name, Mission m) {
		super(context, ID);
		this.setId(99999);

		messageViewOnClickListener = new MessageViewOnClickListener();

		// 背景
		this.initBackground(context);

		this.instance = this;

		int width = ViewDraw.SCREEN_WIDTH * 280 / 320;

		int height = ViewDraw.SCREEN_WIDTH * 348 / 320;

		Paint mPaint = new Paint();

		// 底部高度
		int h = 0;

		switch (type) {
		case 1:
			h = BTN_HEIGHT + ViewDraw.SCREEN_WIDTH * 5 / 320;
			break;

		case 2:
			h = BTN_HEIGHT * 2 + ViewDraw.SCREEN_WIDTH * 5 / 320 * 2;
			break;
		}

		LinearLayout layoutTitle = new LinearLayout(context);

		layoutTitle.setOrientation(LinearLayout.VERTICAL);

		if (ID == 288 || ID == 289 || ID == 9) {
			// 袭在右边
			params = new AbsoluteLayout.LayoutParams(width, height,
					(ViewDraw.SCREEN_WIDTH - width), (ViewDraw.SCREEN_HEIGHT - height) / 2);
		} else {
			params = new AbsoluteLayout.LayoutParams(width, height,
					(ViewDraw.SCREEN_WIDTH - width) / 2, (ViewDraw.SCREEN_HEIGHT - height) / 2);
		}

		this.addView(layoutTitle, params);

		// 標題
		LinearLayout messageViewLinear = new LinearLayout(context);

		messageViewLinear.setBackgroundResource(R.drawable.bg_36);

		LinearLayout.LayoutParams linerLayout = new LinearLayout.LayoutParams(
				width, ViewDraw.SCREEN_WIDTH * 34 / 320);

		linerLayout.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

		layoutTitle.addView(messageViewLinear, linerLayout);
		
		// 內容區
		LinearLayout layoutContent = new LinearLayout(context);

		layoutContent.setBackgroundResource(R.drawable.ipad_bg_21);

		LinearLayout.LayoutParams linerLayout1 = new LinearLayout.LayoutParams(
				width, ViewDraw.SCREEN_WIDTH * 292 / 320 - h);

		linerLayout1.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

		layoutTitle.addView(layoutContent, linerLayout1);

		//分割線
		LinearLayout bannerLinear = new LinearLayout(context);

		bannerLinear.setBackgroundResource(R.drawable.ipad_bg_22);

		LinearLayout.LayoutParams linerLayoutBanner = new LinearLayout.LayoutParams(
				width, ViewDraw.SCREEN_WIDTH * 11 / 320);

		linerLayoutBanner.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

		layoutTitle.addView(bannerLinear, linerLayoutBanner);

		//底部按钮区
		LinearLayout bottomButton = new LinearLayout(context);

		bottomButton.setBackgroundResource(R.drawable.ipad_bg_23);

		LinearLayout.LayoutParams linerLayoutBottom = new LinearLayout.LayoutParams(
				width, h);

		linerLayoutBottom.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

		layoutTitle.addView(bottomButton, linerLayoutBottom);

		//Banner
		LinearLayout bannerShape = new LinearLayout(context);

		bannerShape.setBackgroundResource(R.drawable.ipad_bg_24);

		LinearLayout.LayoutParams linerLayoutBannerShape = new LinearLayout.LayoutParams(
				width, ViewDraw.SCREEN_WIDTH * 6 / 320);

		linerLayoutBannerShape.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320,
				ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

		layoutTitle.addView(bannerShape, linerLayoutBannerShape);

		// 內容的布局
		LinearLayout layoutContainer = new LinearLayout(context);

		LinearLayout.LayoutParams container_param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		container_param.setMargins(ViewDraw.SCREEN_WIDTH * 10 / 320,
				ViewDraw.SCREEN_WIDTH * 10 / 320,
				ViewDraw.SCREEN_WIDTH * 10 / 320, 0);

		layoutContent.addView(layoutContainer, container_param);

		final int buttonHeight = BTN_HEIGHT;

		// 底部布局按钮
		LinearLayout layout_button = new LinearLayout(context);

		layout_button.setOrientation(LinearLayout.VERTICAL);		

		switch (ID) {
		case 288:
		case 289:
			ImageView weaponTitleBg = new ImageView(context);

			weaponTitleBg.setBackgroundResource(R.drawable.bg_19);

			this.addView(weaponTitleBg,

					this.params = new AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 245 / 320, ViewDraw.SCREEN_WIDTH * 25 / 320,(ViewDraw.SCREEN_WIDTH - width),
							 (ViewDraw.SCREEN_HEIGHT - height) / 2+ViewDraw.SCREEN_WIDTH * 30 / 320));
			
			BorderTextView borderTextView = new BorderTextView(context, 3, 0,
					0xffff00);
			borderTextView.setText(Common.getText(R.string.GET_WEAPON));
			borderTextView.setTextSize(Common.PAINT_TEXT_SIZE_14);
			this.addView(
					borderTextView,
					this.params = new AbsoluteLayout.LayoutParams(
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							(ViewDraw.SCREEN_WIDTH- width)
									+ ViewDraw.SCREEN_WIDTH * 15 / 320, 
							(ViewDraw.SCREEN_HEIGHT - height) / 2 + ViewDraw.SCREEN_WIDTH * 30 / 320));
			
			
			this.initEquipTextView(context, layoutContainer,
					itemsVector);
			
		    if (ID == 288) {
			
			ImageView imageView = new ImageView(context);
			
			StateListDrawable buttonOKbg = new StateListDrawable();
			
			buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.btn_1_2_new));
			buttonOKbg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.btn_1_1_new));
			imageView.setBackgroundDrawable(buttonOKbg);
			
			imageView
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if(!World.isCanGuideDoNext(view, null)) {
								return;
							}
							notifyLayoutAction(5007);
						}
					});
			
			
			this.addView(
					imageView,
					this.params = new AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 276 / 320,
							ViewDraw.SCREEN_WIDTH * 38 / 320,							
							(ViewDraw.SCREEN_WIDTH - width)
									+ ViewDraw.SCREEN_WIDTH * 2 / 320,
							 (ViewDraw.SCREEN_HEIGHT - height) / 2-ViewDraw.SCREEN_WIDTH * 50/ 320+height));
			
			
			BorderTextView borderTextViewDown = new BorderTextView(context, 3, 0,
					0xffff00);
			borderTextViewDown.setText(Common.getText(R.string.NOW_EQUIP));
			borderTextViewDown.setTextSize(Common.PAINT_TEXT_SIZE_16);
			this.addView(
					borderTextViewDown,
					this.params = new AbsoluteLayout.LayoutParams(
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,														
							(ViewDraw.SCREEN_WIDTH- width)
									+ (width-ViewDraw.getTextWidth(Common.getText(R.string.NOW_EQUIP),
											mPaint))/2- ViewDraw.SCREEN_WIDTH * 5 / 320,									
							 (ViewDraw.SCREEN_HEIGHT - height) / 2-ViewDraw.SCREEN_WIDTH * 45/ 320+height+ViewDraw.getTextHeight(Common.getText(R.string.NOW_EQUIP),
										mPaint)/2*ViewDraw.SCREEN_WIDTH/320));       
           
		    }
		    else if (ID == 289)
			{
		    	
		    	ImageView imageView = new ImageView(context);
				
				StateListDrawable buttonOKbg = new StateListDrawable();
				
				buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.btn_1_2_new));
				buttonOKbg.addState(View.ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.btn_1_1_new));
				imageView.setBackgroundDrawable(buttonOKbg);
				
				imageView
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if(!World.isCanGuideDoNext(view, null)) {
									return;
								}
								notifyLayoutAction(5008);
							}
						});
				
				
				this.addView(
						imageView,
						this.params = new AbsoluteLayout.LayoutParams(
								ViewDraw.SCREEN_WIDTH * 276 / 320,
								ViewDraw.SCREEN_WIDTH * 38 / 320,							
								(ViewDraw.SCREEN_WIDTH - width)
										+ ViewDraw.SCREEN_WIDTH * 2 / 320,
								 (ViewDraw.SCREEN_HEIGHT - height) / 2-ViewDraw.SCREEN_WIDTH * 50/ 320+height));
				
				
				BorderTextView borderTextViewDown = new BorderTextView(context, 3, 0,
						0xffff00);
				borderTextViewDown.setText(Common.getText(R.string.OPEN_BAG  ));
				borderTextViewDown.setTextSize(Common.PAINT_TEXT_SIZE_16);
				this.addView(
						borderTextViewDown,
						this.params = new AbsoluteLayout.LayoutParams(
								AbsoluteLayout.LayoutParams.WRAP_CONTENT,
								AbsoluteLayout.LayoutParams.WRAP_CONTENT,														
								(ViewDraw.SCREEN_WIDTH- width)
										+ (width-ViewDraw.getTextWidth(Common.getText(R.string.OPEN_BAG),
												mPaint))/2- ViewDraw.SCREEN_WIDTH * 5 / 320,									
								 (ViewDraw.SCREEN_HEIGHT - height) / 2-ViewDraw.SCREEN_WIDTH * 45/ 320
								 +height+ViewDraw.getTextHeight(Common.getText(R.string.OPEN_BAG),
											mPaint)/2*ViewDraw.SCREEN_WIDTH/320));       
	           
			    }
		    

			break;
		case 9:{
			ImageView infoTitleBg = new ImageView(context);

			infoTitleBg.setBackgroundResource(R.drawable.bg_19);

			this.addView(infoTitleBg,

					this.params = new AbsoluteLayout.LayoutParams(
							ViewDraw.SCREEN_WIDTH * 245 / 320, ViewDraw.SCREEN_WIDTH * 25 / 320,(ViewDraw.SCREEN_WIDTH - width),
							 (ViewDraw.SCREEN_HEIGHT - height) / 2+ViewDraw.SCREEN_WIDTH * 30 / 320));
			
			BorderTextView BTTitle = new BorderTextView(context, 3, 0,
					0xffff00);
			BTTitle.setText(Common.getText(R.string.MISSION_INFO_1));
			BTTitle.setTextSize(Common.PAINT_TEXT_SIZE_14);
			this.addView(
					BTTitle,
					this.params = new AbsoluteLayout.LayoutParams(
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							(ViewDraw.SCREEN_WIDTH- width)
									+ ViewDraw.SCREEN_WIDTH * 15 / 320, 
							(ViewDraw.SCREEN_HEIGHT - height) / 2 + ViewDraw.SCREEN_WIDTH * 30 / 320));
			
			
			ScrollView nameInfoScroll = new ScrollView(context);
			
			nameInfoScroll.setHorizontalScrollBarEnabled(false);
			
			nameInfoScroll.setVerticalScrollBarEnabled(false);
						
			LinearLayout flowLayout = new LinearLayout(context);
			
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			
			layoutTitle.setOrientation(LinearLayout.VERTICAL);
			
			nameInfoScroll.addView(flowLayout);
	
			TextView textView = new TextView(context);

			textView.setTextColor(Color.WHITE);

			textView.setText(name);

			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.PAINT_TEXT_SIZE_14);
			
			flowLayout.addView(textView, linearLayoutParams);
			
			linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 5 / 320,
					ViewDraw.SCREEN_WIDTH * 15 / 320,
					ViewDraw.SCREEN_WIDTH * 5 / 320, 10);
			
			layoutContainer.addView(nameInfoScroll, linearLayoutParams);			
			
			ImageView continueButton = new ImageView(context);

			StateListDrawable continueBg = new StateListDrawable();

			continueBg.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.btn_1_2_new));
			continueBg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.btn_1_1_new));
			continueButton.setBackgroundDrawable(continueBg);

			continueButton.setId(4002);

			continueButton.setBackgroundDrawable(continueBg);

			continueButton.setOnClickListener(messageViewOnClickListener);

			this.addView(continueButton, this.params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 276 / 320, ViewDraw.SCREEN_WIDTH * 38 / 320,
					(ViewDraw.SCREEN_WIDTH - width) + ViewDraw.SCREEN_WIDTH * 2 / 320,
					(ViewDraw.SCREEN_HEIGHT - height) / 2 - ViewDraw.SCREEN_WIDTH * 50 / 320 + height));

			BorderTextView continueText = new BorderTextView(context, 3, 0, 0xffff00);

			continueText.setText(AndroidText.TEXT_CLICK_CONTINUE);

			continueText.setTextSize(Common.PAINT_TEXT_SIZE_16);

			int textWidth = ViewDraw.getTextWidth(AndroidText.TEXT_CLICK_CONTINUE, mPaint);

			int textHeight = ViewDraw.getTextHeight(AndroidText.TEXT_CLICK_CONTINUE, mPaint);

			this.addView(continueText, this.params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					(ViewDraw.SCREEN_WIDTH - width) + (width - textWidth) / 2 - ViewDraw.SCREEN_WIDTH * 5 / 320,
					(ViewDraw.SCREEN_HEIGHT - height) / 2 - ViewDraw.SCREEN_WIDTH * 45 / 320
							+ height + textHeight / 2 * ViewDraw.SCREEN_WIDTH / 320));
			
			break;
		}
		case 291 : {

			String btnText = null;

			String missionTitle = m.title;

			if (missionTitle.length() > 7) {

				LinearLayout flowLayout = new LinearLayout(context);

				flowLayout.setOrientation(LinearLayout.VERTICAL);

				ImageView topImg = new ImageView(context);

				topImg.setBackgroundResource(R.drawable.bg_24);

				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 189 / 320,
						ViewDraw.SCREEN_WIDTH * 35 / 320);

				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

				flowLayout.addView(topImg, linearLayoutParams);

				AutoScrollTextView autoScrollTextView = new AutoScrollTextView(
						context);

				autoScrollTextView
						.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								Common.TEXT_SIZE_16);

				autoScrollTextView.setTextColor(Color.YELLOW);

				autoScrollTextView.setSingleLine();

				autoScrollTextView.setFocusable(true);

				autoScrollTextView.setText(missionTitle);

				autoScrollTextView.setSpeed(0.5f);

				autoScrollTextView.init(ViewDraw.SCREEN_WIDTH * 20 / 320);

				autoScrollTextView.startScroll();

				linearLayoutParams = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 140 / 320,
						ViewDraw.SCREEN_WIDTH * 35 / 320);
				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 22 / 320,
						ViewDraw.SCREEN_WIDTH * -25 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

				flowLayout.addView(autoScrollTextView, linearLayoutParams);

				linearLayoutParams = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 189 / 320,
						ViewDraw.SCREEN_WIDTH * 35 / 320);

				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 50 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				
				messageViewLinear.addView(flowLayout, linearLayoutParams);
			} else {

				Paint floatPaint = new Paint();

				Button_MMO2 topButton = new Button_MMO2(context);
				
				floatPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);

				int textWidth = ViewDraw.getTextWidth(missionTitle, floatPaint);

				int textHeight = ViewDraw.getTextHeight(missionTitle, floatPaint);

				int heightToTop = (ViewDraw.SCREEN_WIDTH * 35 / 320 + textHeight) / 2;

				topButton.addViewText((ViewDraw.SCREEN_WIDTH * 189 / 320 - textWidth) / 2,

				heightToTop, " " + Html.fromHtml(missionTitle), 1,

				2, 0, 0xffff00, ViewDraw.SCREEN_WIDTH * 16 / 320,
						true);

				topButton.setBackgroundResource(R.drawable.bg_24);

				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 189 / 320,
						ViewDraw.SCREEN_WIDTH * 35 / 320);

				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 50 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

				messageViewLinear.addView(topButton, linearLayoutParams);
			}
			
			
			ScrollView scroll = new ScrollView(context);
			
			scroll.setHorizontalScrollBarEnabled(false);
			
			scroll.setVerticalScrollBarEnabled(false);			

						
			LinearLayout flowLayout = new LinearLayout(context);

			flowLayout.setOrientation(LinearLayout.VERTICAL);

			scroll.addView(flowLayout);
			
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
	
			initMissionInformation(context, flowLayout, ID, m, itemsVector, null);			
			final ImageView pullTips = new ImageView(context);
			pullTips.setBackgroundResource(R.drawable.ipad_icon_bg_17_2);
			this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 22 / 320,
					ViewDraw.SCREEN_WIDTH * 27  / 320, (ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 46 / 320),
					(ViewDraw.SCREEN_HEIGHT - height) / 2+ViewDraw.SCREEN_WIDTH * 292 / 320-h);
			if(isneedshowtips) {
			  addView(pullTips,this.params);
			}
			scroll.setOnTouchListener(new View.OnTouchListener() {				
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_MOVE) {
						if(((ScrollView)view).getChildAt(0).getMeasuredHeight()<=view.getScrollY()+view.getHeight()) {
							pullTips.setVisibility(View.INVISIBLE);
						}else {
							pullTips.setVisibility(View.VISIBLE);
						}
					}					
					return false;
				}
			});
			
			
			linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320,
					ViewDraw.SCREEN_WIDTH * 10 / 320,
					ViewDraw.SCREEN_WIDTH * 30 / 320, 10);
			
			layoutContainer.addView(scroll, linearLayoutParams);

			Paint backPaint = new Paint();

			Button_MMO2 backBtn = new Button_MMO2(context);

			backPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);

			btnText = Common.returnColorString(AndroidText.TEXT_BACK_TO_MISSION_NPC);

			int textWidth = ViewDraw.getTextWidth(btnText, backPaint);

			int textHeight = ViewDraw.getTextHeight(btnText, backPaint);

			int heightToTop = (textHeight + buttonHeight) / 2;

			backBtn.addViewText((ViewDraw.SCREEN_WIDTH * 276 / 320 - textWidth) / 2,

					heightToTop - ViewDraw.SCREEN_WIDTH * 2 / 320, " "
							+ Html.fromHtml(btnText), 1

					, 2, 0, 0xffff00,
					ViewDraw.SCREEN_WIDTH * 16 / 320, true);

			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!World.isCanGuideDoNext(view, null)) {
						return;
					}
					notifyLayoutAction(5009);
				}
			});

			buttonOKbg = new StateListDrawable();
			
			buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.btn_1_2_new));
			buttonOKbg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.btn_1_1_new));
			backBtn.setBackgroundDrawable(buttonOKbg);

			linearLayoutParams = new LinearLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 276 / 320, buttonHeight);
			linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320,
					ViewDraw.SCREEN_WIDTH * 5 / 320,
					ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

			layout_button.addView(backBtn,
					linearLayoutParams);
			

				Paint okPaint = new Paint();

				if(m.targetMapID!=-1) {

				Button_MMO2 okBtn = new Button_MMO2(context);

				okPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);

				btnText = Common
						.returnColorString(AndroidText.TEXT_GO_TO_MISSION_TARGET);

				textWidth = ViewDraw.getTextWidth(btnText, okPaint);

				textHeight = ViewDraw.getTextHeight(btnText, okPaint);

				heightToTop = (textHeight + buttonHeight) / 2;

				okBtn.addViewText(
						(ViewDraw.SCREEN_WIDTH * 276 / 320 - textWidth) / 2,

						heightToTop - ViewDraw.SCREEN_WIDTH * 2 / 320, " "

						+ Html.fromHtml(btnText), 1,

						2, 0, 0xffff00,
						ViewDraw.SCREEN_WIDTH * 16 / 320, true);

				okBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(!World.isCanGuideDoNext(view, null)) {
							return;
						}
						notifyLayoutAction(5010);
					}
				});

				buttonOKbg = new StateListDrawable();
				
				buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.btn_1_2_new));
				buttonOKbg.addState(View.ENABLED_STATE_SET,
						getResources().getDrawable(R.drawable.btn_1_1_new));
				okBtn.setBackgroundDrawable(buttonOKbg);
					
				linearLayoutParams = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 276 / 320, buttonHeight);

				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 2 / 320,
						ViewDraw.SCREEN_WIDTH * 5 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

				layout_button.addView(okBtn,
						linearLayoutParams);
				
				}

			bottomButton.addView(layout_button);

			break;
		}
		case 292 :
		case 293 :
		case 294 : 
			{

			if (title.length() > 7) {

				LinearLayout flowLayout = new LinearLayout(context);

				flowLayout.setOrientation(LinearLayout.VERTICAL);

				ImageView topImg = new ImageView(context);

				topImg.setBackgroundResource(R.drawable.bg_24);

				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 189 / 320,
						ViewDraw.SCREEN_WIDTH * 35 / 320);

				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

				flowLayout.addView(topImg, linearLayoutParams);

				AutoScrollTextView autoScrollTextView = new AutoScrollTextView(
						context);

				autoScrollTextView
						.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								Common.TEXT_SIZE_16);

				autoScrollTextView.setTextColor(Color.YELLOW);

				autoScrollTextView.setSingleLine();

				autoScrollTextView.setFocusable(true);

				autoScrollTextView.setText(title);

				autoScrollTextView.setSpeed(0.5f);

				autoScrollTextView.init(ViewDraw.SCREEN_WIDTH * 20 / 320);

				autoScrollTextView.startScroll();

				linearLayoutParams = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 140 / 320,
						ViewDraw.SCREEN_WIDTH * 35 / 320);
				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 22 / 320,
						ViewDraw.SCREEN_WIDTH * -25 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

				flowLayout.addView(autoScrollTextView, linearLayoutParams);

				linearLayoutParams = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 189 / 320,
						ViewDraw.SCREEN_WIDTH * 35 / 320);

				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 50 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);
				
				messageViewLinear.addView(flowLayout, linearLayoutParams);
			} else {

				Paint floatPaint = new Paint();

				Button_MMO2 topButton = new Button_MMO2(context);

				floatPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);

				int textWidth = ViewDraw.getTextWidth(title, floatPaint);

				int textHeight = ViewDraw.getTextHeight(title, floatPaint);

				int heightToTop = (ViewDraw.SCREEN_WIDTH * 35 / 320 + textHeight) / 2;

				topButton.addViewText((ViewDraw.SCREEN_WIDTH * 189 / 320 - textWidth) / 2,

				heightToTop, " " + Html.fromHtml(title), 1,

				2, 0, 0xffff00, ViewDraw.SCREEN_WIDTH * 16 / 320,
						true);

				topButton.setBackgroundResource(R.drawable.bg_24);

				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 189 / 320,
						ViewDraw.SCREEN_WIDTH * 35 / 320);

				linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 50 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320,
						ViewDraw.SCREEN_WIDTH * 0 / 320, 0);

				messageViewLinear.addView(topButton, linearLayoutParams);
			}

			ScrollView scroll = new ScrollView(context);
			
			scroll.setHorizontalScrollBarEnabled(false);
			
			scroll.setVerticalScrollBarEnabled(false);

			LinearLayout flowLayout = new LinearLayout(context);

			flowLayout.setOrientation(LinearLayout.VERTICAL);

			scroll.addView(flowLayout);
			
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
	
			initMissionInformation(context, flowLayout, ID, m, itemsVector, name);			
			
			final ImageView pullTips = new ImageView(context);

			pullTips.setBackgroundResource(R.drawable.ipad_icon_bg_17_2);
			
			this.params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 22 / 320,
					ViewDraw.SCREEN_WIDTH * 27  / 320, (ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH * 46 / 320),
					(ViewDraw.SCREEN_HEIGHT - height) / 2+ViewDraw.SCREEN_WIDTH * 292 / 320-h);
			if(isneedshowtips) {
			   addView(pullTips,this.params);
			}
			scroll.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_MOVE) {
						if(((ScrollView)view).getChildAt(0).getMeasuredHeight()<=view.getScrollY()+view.getHeight()) {
							pullTips.setVisibility(View.INVISIBLE);
						}else {
							pullTips.setVisibility(View.VISIBLE);
						}
					}
					return false;
				}
			});
			
			
			linearLayoutParams.setMargins(ViewDraw.SCREEN_WIDTH * 0 / 320,
					ViewDraw.SCREEN_WIDTH * 10 / 320,
					ViewDraw.SCREEN_WIDTH * 30 / 320, 10);
			
			layoutContainer.addView(scroll, linearLayoutParams);
			
			
			ImageView okButton = new ImageView(context);

			StateListDrawable buttonOKbg = new StateListDrawable();
			
			buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.btn_1_2_new));
			buttonOKbg.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.btn_1_1_new));
			okButton.setBackgroundDrawable(buttonOKbg);
			
			okButton.setId(5011);

			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!World.isCanGuideDoNext(view, null)) {
						return;
					}
					notifyLayoutAction(5011);
				}
			});


			this.addView(okButton, this.params = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 276 / 320, ViewDraw.SCREEN_WIDTH * 38 / 320,
					((ViewDraw.SCREEN_WIDTH - width) / 2 + ViewDraw.SCREEN_WIDTH * 2 / 320),
					((ViewDraw.SCREEN_HEIGHT - height) / 2) - ViewDraw.SCREEN_WIDTH * 50/ 320 + height));


			BorderTextView botomPromptText = new BorderTextView(context, 3,					

			0, 0xffff00);

			botomPromptText.setText(Common.getText(R.string.MISSION_TO_NPC));

			botomPromptText.setTextSize(Common.PAINT_TEXT_SIZE_16);

			int textWidth = ViewDraw.getTextWidth(Common.getText(R.string.MISSION_TO_NPC),
					mPaint);

			int textHeight = ViewDraw.getTextHeight(Common.getText(R.string.MISSION_TO_NPC),
					mPaint);

			this.addView( botomPromptText, this.params = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					((ViewDraw.SCREEN_WIDTH - textWidth) / 2) 

					- ViewDraw.SCREEN_WIDTH * 5/ 320,
					((ViewDraw.SCREEN_HEIGHT - height) / 2) - ViewDraw.SCREEN_WIDTH * 45/ 320
							+ height + (textHeight / 2)*ViewDraw.SCREEN_WIDTH/320));

			break;
		}
		}
		
		ImageView cancelButton = new ImageView(context);

		StateListDrawable buttonOKbg = new StateListDrawable();
		
		buttonOKbg.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.ipad_icon_bg_26_2));
		buttonOKbg.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.ipad_icon_bg_26_1));
		cancelButton.setBackgroundDrawable(buttonOKbg);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!World.isCanGuideDoNext(view, null)) {
					return;
				}
				notifyLayoutAction(2);
			}
		});

		// 装备列表/包裹/任务信息 在右侧
		if (ID == 288 || ID == 289 || ID == 9) {
			params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 28 / 320, 
				ViewDraw.SCREEN_WIDTH * 28 / 320, 
				(ViewDraw.SCREEN_WIDTH - width) - ViewDraw.SCREEN_WIDTH * 28 / 320 + width,
				(ViewDraw.SCREEN_HEIGHT - height) / 2);
		} else {
			params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 28 / 320,
					ViewDraw.SCREEN_WIDTH * 28 / 320, 
					((ViewDraw.SCREEN_WIDTH - width) / 2) - ViewDraw.SCREEN_WIDTH * 28 / 320 + width,
					((ViewDraw.SCREEN_HEIGHT - height) / 2));
		}
		
		this.addView(cancelButton, params);
	}

}
