package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.method.DigitsKeyListener;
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

public class MessageView extends MMO2LayOut{
	
	public static final int WINDOW_STYLE_TITLE_HIEGHT = ViewDraw.SCREEN_WIDTH*42/320;
	private AbsoluteLayout.LayoutParams params = null;
	private final byte TYPE_ALREADY_GET = 0;
	private final byte TYPE_CAN_GET = 1;
	private final byte TYPE_NO_GET = 2;
	public String inputText = "";
	public String inputText2 = "";
	public EditText_MMO2 inputEditText = null;
	public EditText_MMO2 inputEditText2 = null;
	int style = 1;
	private ScrollView mScrollView = null;
	private ImageView listMore = null;
	public boolean isRight = true;
	public ImageView scrollButton = null;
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

    int	TOP_BAR_VIEW_HEIGHT = ViewDraw.SCREEN_WIDTH*44/320;
    private List<BorderTextView> borderTextList = null;
    ViewGroup.LayoutParams groParams = null;
	LinearLayout.LayoutParams linParams = null;
    
    
    Timer timer = new Timer();
    
	MessageViewOnClickListener messageViewOnClickListener;
	
	StateListDrawable buttonCancelbg;
	
	Paint mPaint;
	
	TextView_MMO2 contentText;
	
	TextView titleText;
	
	public MessageView(Context c, short viewType, String title, final String contentStr, String btnString1, String inputHint, String contentStr2,
			String inputHint2, boolean showConfirm, boolean showCancel, int inputCount, int inputType, GameSprite aniSp)
	{
		super(c, viewType);
		
		Common.log3("3.7", "MessageView 326");
		messageViewOnClickListener = new MessageViewOnClickListener();
		
		buttonCancelbg = new StateListDrawable();
		
    	//title
		final int messageTitleBar = ViewDraw.SCREEN_WIDTH*34/320;
		final int messageBottom = ViewDraw.SCREEN_WIDTH*10/320;
		final int messagetoTopMargin = ViewDraw.SCREEN_WIDTH*11/320;
		final int layoutTopMargin = ViewDraw.SCREEN_WIDTH*6/320;
		final int messageLeftMargin = ViewDraw.SCREEN_WIDTH*41/320;
		final int inputTopMarin = ViewDraw.SCREEN_WIDTH*5/320;
		final int inputBottomMarin = ViewDraw.SCREEN_WIDTH*6/320;
		final int textViewLeft = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH*26/320;
		final int edittextHeight = ViewDraw.SCREEN_WIDTH*27/320;
		final int txtViewWidth = ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH*105/320;
		final int contentMargin = ViewDraw.SCREEN_WIDTH*6/320;
		final int annoucementMargin = ViewDraw.SCREEN_WIDTH*7/320;
		final int textvoffset = ViewDraw.SCREEN_WIDTH*30/320;
		final int buttonLeftMargin = ViewDraw.SCREEN_WIDTH*13/320;
		
		mPaint = new Paint();
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int     messageTextSize = Common.TEXT_SIZE_16;
		contentText = new TextView_MMO2(c);
		contentText.setTextSize(Common.TEXT_SIZE_16);
		contentText.setTextColor(Color.BLACK);
		String transStr = TextView_MMO2.returnColorString(contentStr);
		contentText.setText(transStr);
		int hhh = ViewDraw.getTextWidth(contentText.getText().toString(), mPaint)/(ViewDraw.SCREEN_WIDTH - ViewDraw.SCREEN_WIDTH*60/320) + 1;
	
		int realLine = Common.getNum(transStr, "\n");
		if(realLine > 3)
			realLine --;
		realLine --;
		if(realLine > 0)
			hhh += realLine;
		
		hhh += 1;
			
		int contentHeight = contentText.getLineHeight()*hhh + textvoffset*inputCount + annoucementMargin*2 + layoutTopMargin*2;
		if(contentHeight > ViewDraw.SCREEN_HALF_HEIGHT)
		{		
			contentHeight = ViewDraw.SCREEN_HALF_HEIGHT;
		}
		int btnViewHeight = inputTopMarin + messageTextSize + inputBottomMarin;
		if(btnViewHeight < messageLeftMargin)
			btnViewHeight = messageLeftMargin;
		int contentTopMargin = messageTitleBar;
		int heightAll = 0;
		if(showCancel)
		{
			heightAll += btnViewHeight;
		}
		
		if(showConfirm)
		{
			heightAll += btnViewHeight*2;
		}
		// 有按钮时内容框下方留出间距
		int contentButtomMargin = 0;
		if(heightAll != 0)
			contentButtomMargin = messagetoTopMargin;
		this.initBackground(c);
			
		int height = contentTopMargin + contentHeight + contentButtomMargin + heightAll + messageBottom;
		
		int x = ViewDraw.SCREEN_HALF_WIDTH - textViewLeft/2;
		int y = ViewDraw.SCREEN_HALF_HEIGHT - height/2 + WINDOW_STYLE_TITLE_HIEGHT;
		
	
		LinearLayout layout = new LinearLayout(c);
		layout.setBackgroundResource(R.drawable.bg_daily_11);
		layout.setOrientation(LinearLayout.VERTICAL);
		addView(layout, (this.params = new AbsoluteLayout.LayoutParams(textViewLeft, ViewDraw.SCREEN_HALF_HEIGHT, x, ViewDraw.SCREEN_HALF_HEIGHT/2)));
		ImageView textViewBackG = new ImageView(c);
		textViewBackG.setBackgroundResource(R.drawable.money_banner_top);
		int titleTopOffset = annoucementMargin*3;
		params = new AbsoluteLayout.LayoutParams(textViewLeft - contentMargin*4, messageTitleBar, x + contentMargin*2, ViewDraw.SCREEN_HALF_HEIGHT/2 + titleTopOffset);
		
		mPaint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		titleText = new TextView(c);
		titleText.setTextSize(0, Common.TEXT_SIZE_18);
		titleText.setSingleLine(true);
		titleText.setTextColor(ViewDraw.getARGB(0x291408));
		String titleStr;
		if(title == null)
			titleStr = "";
		else
			titleStr = title;
		int textWidth = ViewDraw.getTextWidth(titleStr, mPaint);
		int textHeight = ViewDraw.getTextHeight(titleStr, mPaint);
		String boldTitle = "<b>" + titleStr + "</b>";
		titleText.getPaint().setFakeBoldText(true);
		titleText.setText(Html.fromHtml(boldTitle));
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - textWidth/2,
				ViewDraw.SCREEN_HALF_HEIGHT/2 + titleTopOffset + (ViewDraw.SCREEN_WIDTH*32/320 - textHeight)/2 + titleTopOffset);
		this.addView(titleText, params);
		
		final int sprite_offset = ViewDraw.SCREEN_WIDTH*16/320;
		if(aniSp != null)
		{
			ImageView spriteView = new ImageView(c);
			Bitmap bm = ViewDraw.createSpriteBitmap2(aniSp);
			if(bm != null)
			{
				spriteView.setImageBitmap(bm);
				int w = bm.getWidth()*ViewDraw.SCREEN_WIDTH/320;
				int h = bm.getHeight()*ViewDraw.SCREEN_WIDTH/320;
				if(w > 100 || h > 100)
				{
					w = w/10*8;
					h = h/10*8;
				}
				addView(spriteView, (params = new AbsoluteLayout.LayoutParams(w, h, sprite_offset + x, y - ViewDraw.SCREEN_WIDTH*10/320 - bm.getHeight())));
			}
		}
		
		ScrollView scrView = new ScrollView(c);
		scrView.setHorizontalScrollBarEnabled(false);
		scrView.setVerticalScrollBarEnabled(false);
		scrView.setBackgroundResource(R.drawable.money_banner);
		scrView.setPadding(0, messageTitleBar, 0, 0);
		AbsoluteLayout contentAL = new AbsoluteLayout(c);
		scrView.addView(contentAL);
		LinearLayout.LayoutParams myParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, contentHeight);
		int offsetLeft = 0;
		int offsetRight = 0;
		
		myParams.setMargins(offsetLeft, titleTopOffset, offsetRight, annoucementMargin);

		layout.addView(scrView, myParams);
		
		inputEditText = new EditText_MMO2(c);
		inputEditText.setBackgroundResource(R.drawable.input_pw);
		inputEditText.setSingleLine();
		inputEditText.setFocusable(true);
		inputEditText.setPadding(ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320);
		inputEditText.setTextSize(0,Common.TEXT_SIZE_16);
		inputEditText.setHint("<" + inputHint + ">");
		inputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		if(inputType == 2)
			inputEditText.setKeyListener(new DigitsKeyListener(false, true));
		params = new AbsoluteLayout.LayoutParams(txtViewWidth, edittextHeight, buttonLeftMargin, annoucementMargin + contentMargin*0);
		contentAL.addView(inputEditText, params);
		
		params = new AbsoluteLayout.LayoutParams(txtViewWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, buttonLeftMargin, annoucementMargin + textvoffset*(0+1));
		contentAL.addView(contentText, params);
		
		if(inputCount == 2)
		{
			inputEditText2 = new EditText_MMO2(c);
			inputEditText2.setBackgroundResource(R.drawable.input_pw);
			inputEditText2.setSingleLine();
			inputEditText2.setFocusable(true);
			inputEditText2.setPadding(ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*2/320);
			inputEditText2.setTextSize(0,Common.TEXT_SIZE_16);
			inputEditText2.setHint("<" + inputHint2 + ">");
			inputEditText2.setImeOptions(EditorInfo.IME_ACTION_DONE);
			params = new AbsoluteLayout.LayoutParams(txtViewWidth, edittextHeight, buttonLeftMargin, annoucementMargin + textvoffset*2);
			contentAL.addView(inputEditText2, params);
			
			contentText = new TextView_MMO2(c);
			contentText.setTextSize(Common.TEXT_SIZE_16);
			contentText.setTextColor(Color.BLACK);
			transStr = TextView_MMO2.returnColorString(contentStr2);
			contentText.setText(transStr);
			params = new AbsoluteLayout.LayoutParams(txtViewWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, buttonLeftMargin, annoucementMargin + textvoffset*(1+2));
			contentAL.addView(contentText, params);
		}

		if (showConfirm)
		{
			StateListDrawable buttonOkBg = new StateListDrawable();
			//选中按钮状态
			buttonOkBg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			//未选中按钮状态
			buttonOkBg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			
			Button confirmbtn = new Button(c);
			confirmbtn.setText(Common.getText(R.string.CMD_OK));
			confirmbtn.setTextColor(Color.BLACK);
			confirmbtn.setTextSize(0,messageTextSize);
			confirmbtn.setBackgroundDrawable(buttonOkBg);
			confirmbtn.setOnClickListener(new Button.OnClickListener()
			{

				public void onClick(View v) {
					
					inputText = inputEditText.getText().toString();
					if(inputEditText2 != null)
						inputText2 = inputEditText2.getText().toString();
					MessageView.this.notifyLayoutAction(1);
					
				}
			});
			LinearLayout.LayoutParams myParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			myParams2.setMargins(ViewDraw.SCREEN_WIDTH*12/320, ViewDraw.SCREEN_WIDTH*8/320 + titleTopOffset, ViewDraw.SCREEN_WIDTH*12/320, 0);
			layout.addView(confirmbtn, myParams2);
		}
			
		// 显示确认按钮时也显示关闭按钮
		if (showConfirm || showCancel)
		{
			StateListDrawable buttonCancelbg = new StateListDrawable();
			//选中按钮状态
			buttonCancelbg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_2));
			//未选中按钮状态
			buttonCancelbg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_10_1));
			Button cancelBtn = new Button(c);
			cancelBtn.setBackgroundDrawable(buttonCancelbg);
			cancelBtn.setOnClickListener(new Button.OnClickListener()
			{

				public void onClick(View v) {
					MessageView.this.notifyLayoutAction(2);
					
				}
			});
			addView(cancelBtn, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*64/320, ViewDraw.SCREEN_WIDTH*39/320, 
					x + textViewLeft - ViewDraw.SCREEN_WIDTH*64/320, ViewDraw.SCREEN_HALF_HEIGHT/2));
		}
	}

}
