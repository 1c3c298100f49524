/*
 * Builds a TabHost in code whose tab strip scrolls horizontally and whose content area is shrunk
 * to zero size, so only the indicators show. The constructor creates the tab widget and content
 * frame with the platform ids and then calls setup(). setTabs then adds one tab per title, with
 * makeIndicator building each indicator and storing its TextView in textView. fullScroll scrolls
 * the strip after pending work on the scroll view. Each content view is a TextView showing its
 * tab's tag, which is the tab's index as text.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lantenor.empire.utility.RClassReader;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

/**
 * 标签按钮
 */
public class Tab_MMO2  extends TabHost {
	/**
	 * Indicator text views indexed by title position, rebuilt on every non-empty setTabs call.
	 */
	public TextView[] textView;
	private String[] tabTitles;
	private TabWidget tabs ;
	private LinearLayout.LayoutParams HideParams;
	private LinearLayout.LayoutParams WWparams;//内容
	private LinearLayout.LayoutParams FWParams;//内容
	private FrameLayout tabcontent;
	private HorizontalScrollView hScrollView;
	private LinearLayout linearLayout;
	/**
	 * Corner image of the indicator whose index equals checkID; it is left unchanged when no index
	 * matches.
	 */
	public ImageView imageView;
	private Context context;
	private TabContentFactory tcFactory;
	
	/**
	 * Posting defers the scroll until the scroll view has run its queued work, such as layout, so
	 * the scroll covers the final width.
	 */
	public void fullScroll(final int direction  ) {
		hScrollView.post(new Runnable() {
			@Override
			public void run() {
				Tab_MMO2.this.hScrollView.fullScroll(direction);
			}
		});
	}
	
	public void setImage(){}

	public Tab_MMO2(Context context) {
		super(context);
		this.context = context;
		//栏
		tabs = new TabWidget(context);
		// setup() finds its children by these platform ids, so they must be set and added before
		// it runs.
		tabs.setId(android.R.id.tabs);
		//显示面板
		tabcontent = new FrameLayout(context);
		tabcontent.setId(android.R.id.tabcontent);
		
		//显示面板的参考
		//WRAP_CONTENT 包裹内容
		WWparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Zero-size params hide the content frame.
		HideParams = new LinearLayout.LayoutParams(0,0);
		FWParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		
		hScrollView = new HorizontalScrollView(context);
		//隐藏滚动条
		hScrollView.setHorizontalScrollBarEnabled(false);
		hScrollView.setVerticalScrollBarEnabled(false);
		
		hScrollView.addView(tabs,WWparams);
		
		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(linearLayout.VERTICAL);
		linearLayout.addView(hScrollView, FWParams);
		linearLayout.addView(tabcontent, HideParams);
		
		this.setId(android.R.id.tabhost);
		
		this.addView(linearLayout, FWParams);
		this.setup();
		
		
		tcFactory = new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				TextView t = new TextView(Tab_MMO2.this.context);
				t.setText(tag);
				return t;
			}
		};
	}
	
	public void setTabs(final String[] tabTitles,final int checkID){
		// Null or empty arrays are ignored.
		if(tabTitles != null && tabTitles.length > 0){
			this.tabTitles = tabTitles;
			textView = new TextView[tabTitles.length];
			for(int i=0;i<this.tabTitles.length;i++){
				android.widget.TabHost.TabSpec ts = this.newTabSpec(i+"");
				ts.setIndicator(this.makeIndicator(this.tabTitles[i],i,checkID));
				ts.setContent(tcFactory);
				// makeIndicator must run first, since it creates textView[i].
				textView[i].setId(i);
				// This is a reference comparison. Only the very same String object as
				// AndroidText.TEXT_VIP_SHOP gets an indicator built but no tab added, so every tab
				// after it sits one position lower than its textView index.
				if(this.tabTitles[i]==AndroidText.TEXT_VIP_SHOP){//VIP商城
					
				}else{
					this.addTab(ts);
				}
			}
		}
	} 

	/**
	 * ColorStateList uses the first matching state set: pressed, focused or selected text is
	 * black, and any other enabled text is white.
	 */
	int[][] tvStates = new int[][] {
	            new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled},
	            new int[]{android.R.attr.state_enabled,android.R.attr.state_focused},
	            new int[]{android.R.attr.state_enabled,android.R.attr.state_selected},
	            new int[]{android.R.attr.state_enabled}};
	int[] tvColors = new int[]{ 
	            Color.BLACK, Color.BLACK, Color.BLACK ,Color.WHITE};
	
	/**
	 * @param s 标题
	 * @param num 标示
	 * @param checkID 显示小图片的标签
	 * @return TabView
	 */
	private View makeIndicator(String s,int num,int checkID) {
		Drawable dp = getResources().getDrawable(RClassReader.drawable.select_9_1);
		Drawable df = getResources().getDrawable(RClassReader.drawable.select_9_2);
		StateListDrawable tvBackgroud = new StateListDrawable();//背景 default
		// StateListDrawable also picks the first match, so focused or selected tabs show
		// select_9_2 and pressed or plain tabs show select_9_1.
		tvBackgroud.addState(View.PRESSED_ENABLED_STATE_SET,dp);//按下，有效
	    tvBackgroud.addState(View.ENABLED_FOCUSED_STATE_SET,df);//有焦点，有效
	    tvBackgroud.addState(View.ENABLED_SELECTED_STATE_SET,df);//有选择，有效
	    tvBackgroud.addState(View.ENABLED_STATE_SET,dp);//默认，有效
	    ColorStateList tvtextColor = new ColorStateList(tvStates, tvColors);
	    //内容
	    AbsoluteLayout linearLayout = new AbsoluteLayout(context);
		linearLayout.setBackgroundDrawable(tvBackgroud);
		
		s = "  "+s+"  ";
		textView[num] = new TextView(context);
		textView[num].setText(s);
		textView[num].setTextColor(tvtextColor);
		
		textView[num].setId(num);
		textView[num].setGravity(Gravity.CENTER);
		textView[num].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		
		// Height scales with screen width: a 480-pixel width gives 480*37/320 = 55 pixels after
		// integer division.
		AbsoluteLayout.LayoutParams tvLayoutParams = new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT,ViewDraw.SCREEN_WIDTH*37/320,0,0);
		linearLayout.addView(textView[num],tvLayoutParams);
		
		//左上角小图片
		if (checkID == num) {
			imageView = new ImageView(context);
			imageView.setBackgroundResource(RClassReader.drawable.e7);
			// The icon is a square 13/320 of the screen width on each side, 19 pixels at width
			// 480, pinned at the top-left corner.
			AbsoluteLayout.LayoutParams imageViewParams = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*13/320, ViewDraw.SCREEN_WIDTH*13/320,ViewDraw.SCREEN_WIDTH*0/320, ViewDraw.SCREEN_WIDTH*0/320);
			linearLayout.addView(imageView, imageViewParams);
		}
		
		return linearLayout;
	}
}
