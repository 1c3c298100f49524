/*
 * Builds pop-up panels at runtime for the game UI. showBatchUse adds an empty background layout to
 * a parent. It then waits for that layout's first layout pass through ConstumLayoutListener, so
 * the background's measured size is known before it centers the panel and fills it with a title, a
 * two-digit count field, step buttons and back/confirm buttons. The other dialog helpers get an
 * alert layer from MainView and post work to MainView.addHandler to add a tappable image to it.
 * Positions are given for a 320-wide design and scaled to the real screen width by
 * translatePosition or the matching getValue.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alteto.quick.R;
import com.lannerio.soc.hk.MainActivity;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;

public class ViewFactory {
	/**
	 * Callback for dialog results; each caller decides what it passes: showBatchUse passes the
	 * EditText and showAdvanceDialog passes the MessageView.
	 */
	public static interface ViewCallback{
		void viewCall(Object...args);
	}
	
	public static class ConstumLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
		
		View view;
		boolean isfirst = true;
		
		
		public ConstumLayoutListener(View view) {
			super();
			this.view = view;
		}
		
		@Override
		public void onGlobalLayout() {
			if(isfirst){
				toDo(view);
				isfirst = false;
			}
		
		}
		public void toDo(View view){};
		
	}
	
	public static int translatePosition(int position){
		// Scales a coordinate from a 320-pixel-wide design to the current screen width with float
		// division, then truncates; e.g. with SCREEN_WIDTH 480, position 100 gives 100 * 1.5 =
		// 150.
		return (int) ((float) position *(ViewDraw.SCREEN_WIDTH/320f));
	}
	
	/**
	 * canUseCount is both the starting value of the count field and its upper bound; allCount and
	 * useName only feed the title text. viewCallback, if not null, receives the EditText when the
	 * confirm button is pressed.
	 */
	public static void showBatchUse(final Context context,ViewGroup view ,final String useName,final int allCount,final int canUseCount,final ViewCallback viewCallback){
		final RelativeLayout relativeLayout = new RelativeLayout(view.getContext());
		relativeLayout.setBackgroundResource(R.drawable.batch_use_but_0);
		view.addView(relativeLayout);
		// Children are added inside the first-layout callback because the panel's size, taken from
		// its background drawable, is only known after measuring.
		relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ConstumLayoutListener(relativeLayout) {
			@Override
			public void toDo(View view) {
				RelativeLayout baseLayout = (RelativeLayout) view;
				
				// Centers the panel horizontally with its top at 100 design units; the new params
				// assume the parent places children by AbsoluteLayout coordinates.
				int screenXStart = (ViewDraw.SCREEN_WIDTH - baseLayout.getMeasuredWidth())/2;
				int screenYStart = translatePosition(100);
				
				baseLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(baseLayout.getMeasuredWidth(), baseLayout.getMeasuredHeight(), screenXStart, screenYStart));
				RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(baseLayout.getMeasuredWidth()-translatePosition(30) ,ViewGroup.LayoutParams.WRAP_CONTENT);
				
				String info = context.getResources().getString(R.string.ALL_CAN_USE);
				TextView titleView = null;
				titleView = new TextView(relativeLayout.getContext());
				// The resource string's placeholders are replaced before HTML parsing: #1 becomes
				// allCount in the highlight colour, #2 a line break, #3 useName in the highlight
				// colour.
				titleView.setText(Html.fromHtml(info.replace("#1", "<font color=\"#ffdf09\">"+allCount+"</font>").replace("#2", "<br>").replace("#3", "<font color=\"#ffdf09\">"+useName+"</font>")));
				
				titleView.setGravity(Gravity.CENTER);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
				
				titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
				titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
				titleLayoutParams.setMargins(translatePosition(15), translatePosition(50), 0, 0);
				
				baseLayout.addView(titleView,titleLayoutParams);
				
				Button buUpButton = new Button(relativeLayout.getContext());
				StateListDrawable drawable5 = new StateListDrawable();
				drawable5.addState(MMO2LayOut.PRESSED_ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.batch_use_but_6));
				drawable5.addState(MMO2LayOut.ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.batch_use_but_5));
				buUpButton.setBackgroundDrawable(drawable5);
				RelativeLayout.LayoutParams upBtLayoutParams= new RelativeLayout.LayoutParams(translatePosition(55) ,translatePosition(40));
				upBtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
				upBtLayoutParams.setMargins(translatePosition(50), translatePosition(130), 0, 0);
				baseLayout.addView(buUpButton,upBtLayoutParams);
				
				Button buDownButton = new Button(relativeLayout.getContext());
				StateListDrawable drawable6 = new StateListDrawable();
				drawable6.addState(MMO2LayOut.PRESSED_ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.batch_use_but_4));
				drawable6.addState(MMO2LayOut.ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.batch_use_but_3));
				buDownButton.setBackgroundDrawable(drawable6);
				RelativeLayout.LayoutParams downBtLayoutParams= new RelativeLayout.LayoutParams(translatePosition(55),translatePosition(40));
				downBtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
				downBtLayoutParams.setMargins(0, translatePosition(130), translatePosition(50), 0);
				baseLayout.addView(buDownButton,downBtLayoutParams);
				
				final EditText editText = new EditText(relativeLayout.getContext());
				// Set before the watcher is attached, so the first value is neither clamped nor
				// stripped; a canUseCount of 0 shows as "0".
				editText.setText(canUseCount+"");
				editText.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				// Allows at most two digits, so the parsing below stays well within int range.
				editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
				editText.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Removes one leading zero, e.g. "05" becomes "5"; changing s re-enters
						// this watcher with the new text. A lone "0" becomes empty, and the next
						// check returns.
						if(s.toString().startsWith("0")){
							s.delete(0, 1);
						}
						if(s.toString().trim().equals("")) return;
						// Values at or above canUseCount are replaced by canUseCount; e.g. with
						// canUseCount 7, typing "12" gives "7". The watcher is detached around
						// setText so this replacement does not run it again.
						if(Integer.parseInt(s.toString().trim())>=canUseCount){
							editText.removeTextChangedListener(this);
							editText.setText(canUseCount+"");
							editText.addTextChangedListener(this);
						}
						// Keeps the cursor after the last digit after any edit or replacement.
						editText.setSelection(editText.getText().length());
					}
				});
				
				editText.setGravity(Gravity.CENTER);
				editText.setTextColor(Color.WHITE);
				editText.setBackgroundColor(Color.TRANSPARENT);

				
				RelativeLayout.LayoutParams editLayoutParams = new RelativeLayout.LayoutParams(translatePosition(70), ViewGroup.LayoutParams.WRAP_CONTENT);
				editLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
				editLayoutParams.setMargins(translatePosition(120), translatePosition(128), 0, 0);
				baseLayout.addView(editText,editLayoutParams);
				
				TextView canUseTipView = new TextView(relativeLayout.getContext());
				canUseTipView.setText("一次最多使用15个");
				canUseTipView.setTextColor(Color.WHITE);
				canUseTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				canUseTipView.setGravity(Gravity.CENTER);
				RelativeLayout.LayoutParams canUseLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				canUseLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
				canUseLayoutParams.setMargins(0, translatePosition(165), 0, 0);
				baseLayout.addView(canUseTipView,canUseLayoutParams);	
				
				Button reBackButton = new Button(relativeLayout.getContext());
				reBackButton.setText("返回");
				reBackButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				StateListDrawable drawable= new StateListDrawable();
				drawable.addState(MMO2LayOut.PRESSED_ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.batch_use_but_2));
				drawable.addState(MMO2LayOut.ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.batch_use_but_1));
				reBackButton.setBackgroundDrawable(drawable);
				reBackButton.setGravity(Gravity.CENTER);
				reBackButton.setTextColor(Color.parseColor("#ffdf09"));				
				RelativeLayout.LayoutParams reBackLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, translatePosition(50));
				reBackLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
				reBackLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
				reBackLayoutParams.setMargins(translatePosition(40), 0, 0, translatePosition(10));
				reBackButton.setOnClickListener(new View.OnClickListener() {																											
					@Override
					public void onClick(View v) {
						Common.play(1, 0);
						((ViewGroup)v.getParent().getParent()).removeView((View)v.getParent());
					}
				});
				baseLayout.addView(reBackButton,reBackLayoutParams);
				
				Button okButton = new Button(relativeLayout.getContext());
				okButton.setText("确定");
				okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				StateListDrawable okButtonDr= new StateListDrawable();
				okButtonDr.addState(MMO2LayOut.PRESSED_ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.batch_use_but_2));
				okButtonDr.addState(MMO2LayOut.ENABLED_STATE_SET,
						context.getResources().getDrawable(R.drawable.batch_use_but_1));
				okButton.setBackgroundDrawable(okButtonDr);
				okButton.setGravity(Gravity.CENTER);
				okButton.setTextColor(Color.parseColor("#ffdf09"));				
				RelativeLayout.LayoutParams okLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, translatePosition(50));
				okLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
				okLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
				okLayoutParams.setMargins(0, 0, translatePosition(40), translatePosition(10));
				baseLayout.addView(okButton,okLayoutParams);
				okButton.setOnClickListener(new View.OnClickListener() {																											
					@Override
					public void onClick(View v) {
						Common.play(1, 0);		
						if(viewCallback!=null){
							// Passes the field itself, not a number, so the callback reads the
							// text; this handler does not remove the panel.
							viewCallback.viewCall(editText);
						}
					}
				});
				
				
				buUpButton.setOnClickListener(new View.OnClickListener() {																											
					@Override
					public void onClick(View v) {
						Common.play(1, 0);		
						int useCount = 0;
						// Empty text counts as 0. The count drops by 10 with a floor of 0, e.g. 7
						// becomes 0; the watcher then strips that "0" and leaves the field empty.
						if(editText.getText()!=null&&!editText.getText().toString().equals("")){
							useCount = Integer.parseInt(editText.getText().toString().trim());
						}
						useCount -= 10;
						if(useCount<0){
							useCount = 0;
						}
						editText.setText(useCount+"");
					}
				});
				buDownButton.setOnClickListener(new View.OnClickListener() {																											
					@Override
					public void onClick(View v) {
						Common.play(1, 0);		
						int useCount = 0;
						// Empty text counts as 0. The count rises by 10, capped at canUseCount,
						// e.g. 18 with canUseCount 25 becomes 25.
						if(editText.getText()!=null&&!editText.getText().toString().equals("")){
							useCount = Integer.parseInt(editText.getText().toString().trim());
						}
						useCount += 10;
						if(useCount>=canUseCount){
							useCount = canUseCount;
						}
						editText.setText(useCount+"");
					}
				});
			}
		});
	}
	
	/**
	 * Always hides the keyboard before asking.
	 */
	public static void checkUseHomDialog(ViewCallback callback){
		Resources resources = MainActivity.mainView.getContext().getResources();
		String desc = resources.getString(R.string.FIRST_USE_HOM_ASK);
		showAdvanceDialog(desc, true, callback);
	}
	
	public static void showBuyHomDialog(boolean needHide,ViewCallback callback){
		Resources resources = MainActivity.mainView.getContext().getResources();
		String desc = resources.getString(R.string.NO_HOM_ASK);
		showAdvanceDialog(desc, needHide, callback);
	}
	
	/**
	 * Shows an alert with desc and adds a pressed/normal image near its top-right corner from a
	 * Runnable posted to MainView.addHandler, after alertLayer has returned. Pressing the image
	 * calls notifyLayoutAction(2) on the alert, then passes the alert to callBack if it is set.
	 */
	public static void showAdvanceDialog(String desc,final boolean needHideKeyBoard, final ViewCallback callBack){
		final Context	context	= MainActivity.mainView.getContext();
		final MMO2LayOut msg	= MainView.alertLayer("", desc, false);
		
		MainView.addHandler.post(new Runnable() {
			public void run() {
				if (needHideKeyBoard) Common.hideKeyboard();
				ImageView iv = new ImageView(context);
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(MMO2LayOut.PRESSED_ENABLED_STATE_SET,context.getResources().getDrawable(R.drawable.bg_36_2));
				drawable.addState(MMO2LayOut.ENABLED_STATE_SET,context.getResources().getDrawable(R.drawable.icon_bg_36_1));
				iv.setBackgroundDrawable(drawable);
				AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,AbsoluteLayout.LayoutParams.WRAP_CONTENT,  
						ViewDraw.SCREEN_WIDTH - getValue(50),getValue(40));
				msg.addView(iv, param);
				// The cast requires the layer returned by alertLayer to be a MessageView.
				final MessageView messageView = (MessageView) msg;
				iv.setOnClickListener(new View.OnClickListener() {									
					@Override
					public void onClick(View v) {
						Common.play(1, 0);
						messageView.notifyLayoutAction(2);
						if(callBack!=null)
						callBack.viewCall(messageView);
					}
				});
			}
			private int getValue(int sourceValue){
				// Same scaling as translatePosition.
				return (int) ((float) sourceValue * (ViewDraw.SCREEN_WIDTH/320f));
			}
		});
		
	}

}
