package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;
import java.util.List;
import java.util.Timer;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.ActivityData;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

public class MessageView extends MMO2LayOut
{
	//小标题高度
	public final static int WINDOW_STYLE_TITLE_HIEGHT=ViewDraw.SCREEN_WIDTH*42/320;
	private static int offSet=0;
	private AbsoluteLayout.LayoutParams params = null;
	private final byte TYPE_ALREADY_GET = 0;
	private final byte TYPE_CAN_GET = 1;
	private final byte TYPE_NO_GET = 2;
	public String 			inputText		= "";
	public String 			inputText2		= "";
	public EditText_MMO2 	inputEditText 	= null;
	public EditText_MMO2 	inputEditText2 	= null;
	int style	= 1;
	private ScrollView mScrollView=null;
	private ImageView listMore=null;
	public boolean isRight = true;
	public ImageView scrollButton=null;
	private Tab_MMO2 tabTitle = null;
	private int curTitle = 1;
	final int BTN_HEIGHT = ViewDraw.SCREEN_WIDTH*38/320;
	Bitmap playerMap = null;
	GameSprite previewSprite = null;
	private boolean isGuideViewCanOnClick = false;
	private Object[] objList = null;
	private ActivityData[] mAdList = null;
	LinearLayout centerLayout = null;
	TextView message_title = null;
	TextView message_dateInfo = null;
	ImageView cancelbtn = null;
	int TOP_BAR_VIEW_HEIGHT = ViewDraw.SCREEN_WIDTH*44/320;
	private List<BorderTextView> borderTextList = null;
	ViewGroup.LayoutParams groParams = null;
	LinearLayout.LayoutParams linParams = null;
	Timer timer = new Timer();
	MessageViewOnClickListener messageViewOnClickListener;
	StateListDrawable buttonCancelbg;
	Paint mPaint;
	TextView_MMO2 contentText;
	TextView titleText;
	public  MessageView( Context context,
						   short layoutIndex,
						   String title,
						   String minTitle,
						   String content,String sliptContext1,String slipText2,boolean showBothButtons,boolean showCancelButton,int slip,int inputType,GameSprite gameSprite,boolean showOkButton )
	{
		super( context, layoutIndex );
		Common.log3("3.7", "MessageView 791");
		messageViewOnClickListener=new MessageViewOnClickListener();
		//背景图片
		buttonCancelbg = new StateListDrawable();
			//内容距离左右边距
			final int MARGIN_RIGHT 	= ViewDraw.SCREEN_WIDTH*13/320;
			final int MARGIN_LEFT 	= MARGIN_RIGHT;
			final int WIDTH 		= ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*26/320;
			int HEIGHT 		= ViewDraw.SCREEN_HALF_HEIGHT;
			final int HEIGHT_TOP 	= ViewDraw.SCREEN_WIDTH*34/320;
			int paddingVertical=ViewDraw.SCREEN_WIDTH*10/320;
			int paddingContent=ViewDraw.SCREEN_WIDTH*6/320;
			int HEIGHT_MIN 			= ViewDraw.SCREEN_WIDTH*11/320;
			final int WIDTH_TEXT 	= ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*105/320;
			//按钮高度
			int BUTTON_HEIGHT = ViewDraw.SCREEN_WIDTH*41/320;
			final int BUTTON_TOP = ViewDraw.SCREEN_WIDTH*5/320;
			final int BUTTON_BOTTOM = ViewDraw.SCREEN_WIDTH*6/320;
			//输入框高度
			final int INPUT_HEIGHT = ViewDraw.SCREEN_WIDTH*27/320;
			//每段文字之间的间距
			int PAGE=ViewDraw.SCREEN_WIDTH*7/320;
			int height2=ViewDraw.SCREEN_WIDTH*30/320;
			//初始化
			mPaint=new Paint();
			mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
			int textHeight_small 	= Common.TEXT_SIZE_16;
			//设置内容排列内容字体
			contentText = new TextView_MMO2(context);
			contentText.setTextSize(Common.TEXT_SIZE_16);
			contentText.setTextColor( Color.BLACK );
			String sliptContent=TextView_MMO2.returnColorString(content);
			contentText.setText(sliptContent);
			//文字的宽度
			int _width 	= ViewDraw.getTextWidth(contentText.getText().toString(), mPaint);//调用API作计算。
			int vv=ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*60/320;
			//按宽度计算行数
			int count=_width/vv+1;//非空行数。
			int sliptCount=Common.getNum(sliptContent,"\n");
			int sliptlineCount;//记录多余的\n
			if(sliptCount>3)sliptlineCount=sliptCount-1;
			else sliptlineCount=sliptCount;
			int empty_line=sliptlineCount-1;
			if(empty_line>0) count=count+empty_line;
			//纪录总高度。
			int contentHeight=(count+1)*contentText.getLineHeight()+slip*height2+2*PAGE+paddingContent*2;
			//内容较少时缩小高度
			if(contentHeight<=HEIGHT)HEIGHT=contentHeight;
			int H_BTN=BUTTON_TOP+textHeight_small+BUTTON_BOTTOM;
			if(H_BTN>=BUTTON_HEIGHT)BUTTON_HEIGHT=H_BTN;
			//计算出显示按钮的总高度
			int BUTTON_ALL_HEIGHT=0;//按钮总高度
			if(showCancelButton)BUTTON_ALL_HEIGHT+=BUTTON_HEIGHT;
			if(showBothButtons)BUTTON_ALL_HEIGHT+=BUTTON_HEIGHT*2;
			//计算出是否有按钮。
			int switchBtn=0;
			if(BUTTON_ALL_HEIGHT==0)switchBtn=0;
			else switchBtn=HEIGHT_MIN;
			
			initBackground(context);
			AbsoluteLayout.LayoutParams absParams;
			//计算总的界面高度的位置
			int Cent_Y=HEIGHT_TOP+HEIGHT+switchBtn+BUTTON_ALL_HEIGHT+paddingVertical;
			int CENTER_LEFT=ViewDraw.SCREEN_HALF_WIDTH-WIDTH/2;
			
			int TOP=ViewDraw.SCREEN_HALF_HEIGHT-(Cent_Y/2)+WINDOW_STYLE_TITLE_HIEGHT;
			
			LinearLayout topLayout=new LinearLayout(context);
			topLayout.setBackgroundResource(RClassReader.drawable.bg_daily_11);
			
			topLayout.setOrientation(LinearLayout.VERTICAL);
			absParams=new AbsoluteLayout.LayoutParams(WIDTH,ViewDraw.SCREEN_HALF_HEIGHT,CENTER_LEFT,ViewDraw.SCREEN_HALF_HEIGHT/2);
			params=absParams;
			addView(topLayout,params);
			
			//标题
			mPaint.setTextSize(Common.PAINT_TEXT_SIZE_18);
			titleText = new TextView(context);
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_18);
			titleText.setSingleLine(true);
			titleText.setTextColor(ViewDraw.getARGB(2692104));//使用颜色
			if(title==null) title="";
			ViewDraw.getTextWidth(title, mPaint);
			ViewDraw.getTextHeight(title, mPaint);
			String to="<b>"+title+"</b>";
			titleText.getPaint().setFakeBoldText(true);//使用字体的效果，加粗
			titleText.setText(Html.fromHtml(to));//使用字体的效果，加粗
			//精灵图片
			if(gameSprite!=null)
			{
				ImageView imageArean=new ImageView(context);
				Bitmap spriteMap=ViewDraw.createSpriteBitmap2(gameSprite);
				
				if(spriteMap!=null)
				{
					imageArean.setImageBitmap(spriteMap);
					int L=spriteMap.getWidth()*ViewDraw.SCREEN_WIDTH/320;
					int H=spriteMap.getHeight()*ViewDraw.SCREEN_WIDTH/320;
					if(L>100||H>100){L=L/10*8;H=H/10*8;}
					int left=ViewDraw.SCREEN_WIDTH*16/320;
					int height_=ViewDraw.SCREEN_WIDTH*10/320;
					absParams = new AbsoluteLayout.LayoutParams(L,H,CENTER_LEFT+left,TOP-height_-spriteMap.getHeight());
					params=absParams;
					addView(imageArean,params);
				}
			}
			ScrollView scrollView=new ScrollView(context);
			scrollView.setHorizontalScrollBarEnabled(false);
			scrollView.setVerticalScrollBarEnabled(false);
			scrollView.setBackgroundResource(RClassReader.drawable.money_banner);
			AbsoluteLayout absoluteLayout=new AbsoluteLayout(context);
			scrollView.addView(absoluteLayout);
			int text_top=ViewDraw.SCREEN_WIDTH*17/320;
			int height123=text_top+HEIGHT;
			
			LinearLayout.LayoutParams  linLayParams=new LinearLayout.LayoutParams(-1,height123);
			int m_left=0*PAGE;
			int m_top=3*PAGE;
			int m_right=0*PAGE;
			int m_bottom=1*PAGE;
			linLayParams.setMargins(m_left, m_top, m_right, m_bottom);
			topLayout.addView(scrollView,linLayParams);
			LinearLayout.LayoutParams  lay=new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*100/320,ViewDraw.SCREEN_WIDTH*30/320);
			int me=(ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*100/320)/2;
			int oooo=MARGIN_LEFT*2+HEIGHT;
			lay.setMargins(me, -oooo, PAGE*0, 0);
			topLayout.addView(titleText,lay);
			
			
			absParams = new AbsoluteLayout.LayoutParams(WIDTH_TEXT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,MARGIN_LEFT,PAGE);
			params=absParams;
			absoluteLayout.addView( contentText, params );
			
			//输入实际内容
			inputEditText = new EditText_MMO2(context);
			inputEditText.setBackgroundResource( RClassReader.drawable.input_pw );
			inputEditText.setSingleLine();
			inputEditText.setFocusable(true);
			inputEditText.setPadding(ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320);
			inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
			inputEditText.setHint("<"+minTitle+">");
			inputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			if(inputType==2)
			{
				//输入内容只能为数字
				DigitsKeyListener digitsKeyListener=new DigitsKeyListener(false,true);
				inputEditText.setKeyListener(digitsKeyListener);
			}
			absParams= new AbsoluteLayout.LayoutParams(WIDTH_TEXT, INPUT_HEIGHT,MARGIN_LEFT, PAGE+height2);
			params=absParams;
			absoluteLayout.addView( inputEditText, params );
			
			//textView2
			contentText = new TextView_MMO2(context);
			contentText.setTextSize(Common.TEXT_SIZE_16);
			contentText.setTextColor( Color.BLACK );
			mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
			_width = ViewDraw.getTextWidth(contentText.getText().toString(), mPaint);//调用API作计算。
			//计算出实际的布局
			slipText2=TextView_MMO2.returnColorString(slipText2);
			contentText.setText(slipText2);
			absParams= new AbsoluteLayout.LayoutParams(WIDTH_TEXT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,MARGIN_LEFT+(WIDTH_TEXT/2)-(_width/2)-offSet, height2*2+PAGE );
			params=absParams;
			absoluteLayout.addView( contentText, params );
			//只有确认按钮
			if(showOkButton)
			{
				////确认按钮
				StateListDrawable buttonConfirmBG = new StateListDrawable();
				buttonConfirmBG.addState(android.view.View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
				buttonConfirmBG.addState(android.view.View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
				Button  button=new Button(context);
				button.setText(Common.getText(RClassReader.string.CMD_OK));//确定
				button.setTextColor(Color.BLACK);
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight_small);
				button.setBackgroundDrawable(buttonConfirmBG);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						inputText = inputEditText.getText().toString();
						if(inputEditText2 != null){
							inputText2 = inputEditText2.getText().toString();
						}
						notifyLayoutAction(1);
					}
				});
				linLayParams=new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*231/320,ViewDraw.SCREEN_WIDTH*36/320);
				int c_left=ViewDraw.SCREEN_WIDTH*12/320;
				//距离上面距离
				int c_top=ViewDraw.SCREEN_WIDTH*0/320+PAGE;
				int c_right=ViewDraw.SCREEN_WIDTH*12/320;
				int c_bottom=0;
				linLayParams.setMargins(c_left, c_top, c_right, c_bottom);
				topLayout.addView(button, linLayParams);
			}
			if(showBothButtons)//添加按钮
				{
				////确认按钮
					StateListDrawable buttonConfirmBG = new StateListDrawable();
					buttonConfirmBG.addState(android.view.View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
					buttonConfirmBG.addState(android.view.View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
					Button  button=new Button(context);
					
					button.setText(Common.getText(RClassReader.string.CMD_OK));//确定
					button.setTextColor(Color.BLACK);
					button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight_small);
					button.setBackgroundDrawable(buttonConfirmBG);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							inputText = inputEditText.getText().toString();
							if(inputEditText2 != null){
								inputText2 = inputEditText2.getText().toString();
							}
							notifyLayoutAction(1);
						}
					});
					linLayParams=new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*231/320,ViewDraw.SCREEN_WIDTH*36/320);
					int c_left=ViewDraw.SCREEN_WIDTH*12/320;
					//距离上面距离
					int c_top=HEIGHT+ViewDraw.SCREEN_WIDTH*0/320+PAGE;
					int c_right=ViewDraw.SCREEN_WIDTH*12/320;
					int c_bottom=0;
					linLayParams.setMargins(c_left, c_top, c_right, c_bottom);
					topLayout.addView(button, linLayParams);
			////取消按钮
					StateListDrawable buttonCancelBG = new StateListDrawable();
					buttonCancelBG.addState(android.view.View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_2));
					buttonCancelBG.addState(android.view.View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_1));
					Button  button1=new Button(context);
					button1.setBackgroundDrawable(buttonCancelBG);
					button1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							notifyLayoutAction(2);
						}
					});
					absParams=new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*64/320,ViewDraw.SCREEN_WIDTH*39/320,CENTER_LEFT+WIDTH-ViewDraw.SCREEN_WIDTH*64/320,ViewDraw.SCREEN_HALF_HEIGHT/2);
					addView(button1,absParams);
			}
			//只有取消按钮
			if(showBothButtons==false&&showCancelButton)
			{
			////取消按钮
				StateListDrawable buttonCancelBG = new StateListDrawable();
				buttonCancelBG.addState(android.view.View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_2));
				buttonCancelBG.addState(android.view.View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_1));
				Button  button1=new Button(context);
				button1.setBackgroundDrawable(buttonCancelBG);
				button1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						notifyLayoutAction(2);
					}
				});
				absParams=new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*64/320,ViewDraw.SCREEN_WIDTH*39/320,CENTER_LEFT+WIDTH-ViewDraw.SCREEN_WIDTH*64/320,ViewDraw.SCREEN_HALF_HEIGHT/2);
				addView(button1,absParams);
			}
	}
}
