/*
 * Builds a full-screen Android form for writing a mail to another player. The form takes a
 * receiver name, an optional bag item with a count, money to give, money to request and a message
 * body. init stacks two layers. mainLayout holds the form and alContent holds a large edit box for
 * the body. Tapping the read-only body preview shows alContent, and the close area, back button or
 * back key copy the edited text back and show mainLayout again. The send button checks the inputs
 * against World.myPlayer's money, fills the mail field, then reports ACTION_SEND_MAIL, or, when
 * the mail has an attachment, builds info and reports ACTION_SEND_MAIL_CONFIRM.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alteto.quick.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.Mail;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Reports user choices outward only through notifyLayoutAction with an integer code: 2 from the
 * back button, and the ACTION_ constants below. The logic, drawing and key hooks at the end are
 * empty, so all behaviour lives in the Android child views and their listeners built in init.
 */
public class MailContactPlayerView extends
		MMO2LayOut {
	
	/**
	 * Codes 12 and 13 ask the caller to choose a receiver or an attachment. 14 means the mail is
	 * ready to send as it is. 15 means getConfirmMessage holds text to show before sending.
	 */
	public static final int ACTION_ADD_RECEIVER=12;
	public static final int ACTION_ADD_ATTACHMENT=13;
	public static final int ACTION_SEND_MAIL=14;
	public static final int ACTION_SEND_MAIL_CONFIRM=15;
	
	/**
	 * Stays null until a send press passes every money check. From then on it is replaced with a
	 * new Mail at each such press. The replacement happens before the attachment count checks, so
	 * getMail returns the newest object even when one of those checks then stops the send.
	 */
	private Mail mail;
	
	/**
	 * The form layer. It and alContent are always switched as a pair: when one is VISIBLE the
	 * other is INVISIBLE.
	 */
	private AbsoluteLayout mainLayout=null;
	
	private EditText edtAddReceiver=null;
	private ImageView imvAddAttachMent=null;
	private TextView tvAddAttachment=null;
	private EditText edtAddAttachmentCount=null;
	/**
	 * Money entry boxes. The 1 and 3 pairs are created in init and read by the send handler. Each
	 * accepts at most seven digits.
	 */
	private EditText edtPayMoney3=null;
	private EditText edtPayMoney2=null;
	private EditText edtPayMoney1=null;
	private EditText edtGiveMoney3=null;
	private EditText edtGiveMoney2=null;
	private EditText edtGiveMoney1=null;
	
	/**
	 * The editing layer and its scrollable EditText. svTextContent and tvContent are the read-only
	 * preview inside mainLayout, and that preview is what the send handler reads as the body.
	 */
	private AbsoluteLayout alContent=null;
	private ScrollView svEditContent=null;
	private EditText edtContent=null;
	private ScrollView svTextContent=null;
	private TextView tvContent=null;
	
	/**
	 * Set only through setAttachment or cleared by clearData. Null means no item is attached,
	 * which several send checks test.
	 */
	private Item itAttachment=null;
	
	/**
	 * receiverName only prefills the receiver box in init. info holds the confirmation text built
	 * by the last send press that reached the confirm step.
	 */
	String receiverName="";
	String info="";
	

	/**
	 * Leaves the receiver box empty, because receiverName keeps its "" default when init reads it.
	 */
	public MailContactPlayerView (Context context,short layoutType){
		super(context, layoutType);
		init(context);
	}
	/**
	 * The name is stored before init runs, because init copies it into edtAddReceiver.
	 */
	public MailContactPlayerView (Context context,short layoutType,String receiverName){
		super(context, layoutType);
		this.receiverName=receiverName;
		init(context);
	}
	
	public  Mail getMail(){
		return mail;
	}
	
	/**
	 * Listeners built here refer to fields assigned further down, such as alContent and
	 * edtContent. That works because listeners run only on user input, after init has finished.
	 * Every position and size is given in a 320-unit design width scaled by SCREEN_WIDTH.
	 */
	private void init(Context context){
		Paint paint =new Paint();
		// Full-screen tap area added first, so every later child draws above it and it only
		// receives taps on empty space.
		ImageView imvClose=new ImageView(context);
		imvClose.setImageResource(androidx.core.R.dimen.notification_right_side_padding_top);
		imvClose.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				
				// Acts only while the editing layer is shown. It copies the edited text into the
				// preview, scrolls the preview to its end and switches back to the form layer.
				if(alContent.getVisibility()==View.VISIBLE){
					tvContent.setText(edtContent.getText());
					svTextContent.fullScroll(ScrollView.FOCUS_DOWN);
					alContent.setVisibility(View.INVISIBLE);
					mainLayout.setVisibility(View.VISIBLE);
				}
				Common.hideKeyboard();
			}
		});
		addView(imvClose, new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, 0));
		
		ViewDraw.initBG(context,this);
		
		// The pressed state is added before the plain enabled state because StateListDrawable uses
		// the first set that matches. A pressed button also matches ENABLED_STATE_SET, so the
		// reverse order would never show but_8_2.
		StateListDrawable stateBg=new StateListDrawable();
    	stateBg.addState(View.PRESSED_ENABLED_STATE_SET,context.getResources().getDrawable(R.drawable.but_8_2));
    	stateBg.addState(View.ENABLED_STATE_SET,context.getResources().getDrawable(R.drawable.but_8_1));
		ImageView imvBack=new ImageView(context);
		imvBack.setImageDrawable(stateBg);
		imvBack.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				Common.hideKeyboard();
				// Back first closes the editing layer if it is open. Only when the form layer is
				// showing does it report action 2 to the caller.
				if(alContent.getVisibility()==View.VISIBLE){
					tvContent.setText(edtContent.getText());
					svTextContent.fullScroll(ScrollView.FOCUS_DOWN);
					alContent.setVisibility(View.INVISIBLE);
					mainLayout.setVisibility(View.VISIBLE);
				}else{
					notifyLayoutAction(2);	
				}
			}
		});
		// The multiply comes before the integer division to keep precision. For example, with a
		// screen 480 wide, the size is 44*480/320 = 66 pixels and y is 3*480/320 = 4.
		addView(imvBack, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*44/320,ViewDraw.SCREEN_WIDTH*44/320, 0, ViewDraw.SCREEN_WIDTH*3/320));
		
		paint.setTextSize(Common.PAINT_TEXT_SIZE_20);
		// Measures the title at the same size value set on tvTitle so it can be centred. On a
		// screen 480 wide with text 100 pixels wide, x = 240 - 50 = 190.
		int rowWidth=ViewDraw.getTextWidth(AndroidText.TEXT_CONTACT_PLAYER, paint);
		BorderTextView tvTitle=new BorderTextView(context, 4, 0, 0xFFFFFF);
		tvTitle.setText(AndroidText.TEXT_CONTACT_PLAYER);
		tvTitle.setTextSize(Common.PAINT_TEXT_SIZE_20);
		addView(tvTitle, new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 
				ViewDraw.SCREEN_HALF_WIDTH-rowWidth/2,ViewDraw.SCREEN_WIDTH*13/320));
		
		// Covers the whole screen at 0,0. The root view and alContent swap its visibility as
		// described for the two layers.
		mainLayout=new AbsoluteLayout(context);
		
		AbsoluteLayout.LayoutParams params=new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, 0);
		addView(mainLayout,params);
		
		ImageView imvBgCharge=new ImageView(context);
		imvBgCharge.setBackgroundResource(R.drawable.windowbg_mail_charge);
		AbsoluteLayout.LayoutParams paramsBgCharge=
			new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH*307/320, ViewDraw.SCREEN_WIDTH*78/320, ViewDraw.SCREEN_WIDTH*6/320,ViewDraw.SCREEN_WIDTH*90/320);
		mainLayout.addView(imvBgCharge, paramsBgCharge);
		ImageView imvMoneyCharge=new ImageView(context);
		imvMoneyCharge.setBackgroundResource(R.drawable.money_mail);
		AbsoluteLayout.LayoutParams paramsMoneyCharge=
			new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH*200/320, ViewDraw.SCREEN_WIDTH*27/320, ViewDraw.SCREEN_WIDTH*103/320,ViewDraw.SCREEN_WIDTH*136/320);
		mainLayout.addView(imvMoneyCharge, paramsMoneyCharge);
		
		ImageView imvBgGift=new ImageView(context);
		imvBgGift.setBackgroundResource(R.drawable.windowbg_mail_gift);
		AbsoluteLayout.LayoutParams paramsBgGift=
			new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH*307/320, ViewDraw.SCREEN_WIDTH*37/320, ViewDraw.SCREEN_WIDTH*6/320,ViewDraw.SCREEN_WIDTH*173/320);
		mainLayout.addView(imvBgGift, paramsBgGift);
		ImageView imvMoneyGift=new ImageView(context);
		imvMoneyGift.setBackgroundResource(R.drawable.money_mail);
		AbsoluteLayout.LayoutParams paramsMoneyGift=
			new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH*200/320, ViewDraw.SCREEN_WIDTH*27/320, ViewDraw.SCREEN_WIDTH*103/320,ViewDraw.SCREEN_WIDTH*181/320);
		mainLayout.addView(imvMoneyGift, paramsMoneyGift);
		
		ImageView imvContentTop=new ImageView(context);
		imvContentTop.setBackgroundResource(R.drawable.window_mailcontent_1);
		AbsoluteLayout.LayoutParams paramsContentTop=
			new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH*306/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*7/320,ViewDraw.SCREEN_WIDTH*215/320);
		mainLayout.addView(imvContentTop, paramsContentTop);
		ImageView imvContentMiddle=new ImageView(context);
		imvContentMiddle.setBackgroundResource(R.drawable.window_mailcontent_2);
		// The body frame stretches with screen height. At 480x800 its height is 800 - 277*480/320
		// = 800 - 415 = 385, starting at y = 217*1.5 = 325. It therefore ends at 710, exactly
		// where the bottom strip at 800 - 60*1.5 = 710 begins.
		AbsoluteLayout.LayoutParams paramsContentMiddle=
			new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH*306/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*277/320, ViewDraw.SCREEN_WIDTH*7/320,ViewDraw.SCREEN_WIDTH*217/320);
		mainLayout.addView(imvContentMiddle, paramsContentMiddle);
		ImageView imvContentBottom=new ImageView(context);
		imvContentBottom.setBackgroundResource(R.drawable.window_mailcontent_3);
		AbsoluteLayout.LayoutParams paramsContentBottom=
			new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH*306/320, ViewDraw.SCREEN_WIDTH*2/320, ViewDraw.SCREEN_WIDTH*7/320,ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*60/320);
		mainLayout.addView(imvContentBottom, paramsContentBottom);
		
		// Only reports ACTION_ADD_RECEIVER. The caller is expected to fill the box back through
		// setReceiverName.
		ImageView imvAddReceiver=new ImageView(context);
		imvAddReceiver.setImageResource(R.drawable.but_15_1);
		imvAddReceiver.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				Common.hideKeyboard();
				notifyLayoutAction(ACTION_ADD_RECEIVER);
			}
		});
		AbsoluteLayout.LayoutParams paramsAddReceiver=
			new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*31/320,ViewDraw.SCREEN_WIDTH*31/320, ViewDraw.SCREEN_WIDTH*11/320,ViewDraw.SCREEN_WIDTH*54/320);
		mainLayout.addView(imvAddReceiver, paramsAddReceiver);
		
		
		// Each input frame is made of a 2-unit left edge, a stretched middle and a 2-unit right
		// edge, placed side by side at the same y.
		ImageView imvReceiverEdgeL=new ImageView(context);
		imvReceiverEdgeL.setBackgroundResource(R.drawable.window_contents_1);
		AbsoluteLayout.LayoutParams paramsReceiverEdgeL=
			new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*2/320,ViewDraw.SCREEN_WIDTH*31/320, ViewDraw.SCREEN_WIDTH*50/320,ViewDraw.SCREEN_WIDTH*55/320);
		mainLayout.addView(imvReceiverEdgeL, paramsReceiverEdgeL);
		ImageView imvReceiverMid=new ImageView(context);
		imvReceiverMid.setBackgroundResource(R.drawable.window_contents_2);
		AbsoluteLayout.LayoutParams paramsReceiverMid=
			new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*259/320,ViewDraw.SCREEN_WIDTH*31/320, ViewDraw.SCREEN_WIDTH*52/320,ViewDraw.SCREEN_WIDTH*55/320);
		mainLayout.addView(imvReceiverMid, paramsReceiverMid);
		ImageView imvReceiverEdgeR=new ImageView(context);
		imvReceiverEdgeR.setBackgroundResource(R.drawable.window_contents_3);
		AbsoluteLayout.LayoutParams paramsReceiverEdgeR=
			new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*2/320,ViewDraw.SCREEN_WIDTH*31/320, ViewDraw.SCREEN_WIDTH*311/320,ViewDraw.SCREEN_WIDTH*55/320);
		mainLayout.addView(imvReceiverEdgeR, paramsReceiverEdgeR);
		
		// Single-line, transparent text box drawn over the frame above. It is prefilled with
		// receiverName, which is empty when the first constructor is used.
		edtAddReceiver=new EditText(context);
		edtAddReceiver.setBackgroundColor(Color.TRANSPARENT);
		edtAddReceiver.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_14);
		edtAddReceiver.setSingleLine();
		edtAddReceiver.setText(receiverName);
		edtAddReceiver.setPadding(ViewDraw.SCREEN_WIDTH*8/320, 0, ViewDraw.SCREEN_WIDTH*8/320,0);
		edtAddReceiver.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edtAddReceiver.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		edtAddReceiver.setHint(AndroidText.TEXT_ADD_RECIPIENT_HINT);
		AbsoluteLayout.LayoutParams paramsAddReceiverEdit=
			new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH*256/320, ViewDraw.SCREEN_WIDTH*29/320, ViewDraw.SCREEN_WIDTH*51/320,ViewDraw.SCREEN_WIDTH*56/320);
		mainLayout.addView(edtAddReceiver, paramsAddReceiverEdit);
	
		// Both this icon and the name text next to it report ACTION_ADD_ATTACHMENT. setAttachment
		// later swaps this icon for the chosen item's image.
		imvAddAttachMent=new ImageView(context);
		imvAddAttachMent.setImageResource(R.drawable.but_16_1);
		imvAddAttachMent.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				Common.hideKeyboard();
				notifyLayoutAction(ACTION_ADD_ATTACHMENT);
			}
		});
		AbsoluteLayout.LayoutParams paramsAddAttach=
			new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*31/320,ViewDraw.SCREEN_WIDTH*31/320, ViewDraw.SCREEN_WIDTH*11/320,ViewDraw.SCREEN_WIDTH*98/320);
		mainLayout.addView(imvAddAttachMent, paramsAddAttach);
		
		ImageView imvAttachEdgeL=new ImageView(context);
		imvAttachEdgeL.setBackgroundResource(R.drawable.window_contents_1);
		AbsoluteLayout.LayoutParams paramsAttachEdgeL=
			new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*2/320,ViewDraw.SCREEN_WIDTH*31/320, ViewDraw.SCREEN_WIDTH*50/320,ViewDraw.SCREEN_WIDTH*99/320);
		mainLayout.addView(imvAttachEdgeL, paramsAttachEdgeL);
		ImageView imvAttachMid=new ImageView(context);
		imvAttachMid.setBackgroundResource(R.drawable.window_contents_2);
		AbsoluteLayout.LayoutParams paramsAttachMid=
			new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*179/320,ViewDraw.SCREEN_WIDTH*31/320, ViewDraw.SCREEN_WIDTH*52/320,ViewDraw.SCREEN_WIDTH*99/320);
		mainLayout.addView(imvAttachMid, paramsAttachMid);
		ImageView imvAttachEdgeR=new ImageView(context);
		imvAttachEdgeR.setBackgroundResource(R.drawable.window_contents_3);
		AbsoluteLayout.LayoutParams paramsAttachEdgeR=
			new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*2/320,ViewDraw.SCREEN_WIDTH*31/320, ViewDraw.SCREEN_WIDTH*231/320,ViewDraw.SCREEN_WIDTH*99/320);
		mainLayout.addView(imvAttachEdgeR, paramsAttachEdgeR);
		// A plain "×" mark between the item name and the count box, showing the count multiplies
		// the item.
		BorderTextView tvTimes=new BorderTextView(context, 2, 0x694209, 0xFFFDE6);
		tvTimes.setTextSize(Common.PAINT_TEXT_SIZE_25);
		tvTimes.setText("×");
		AbsoluteLayout.LayoutParams paramsTimes=
			new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH*240/320,ViewDraw.SCREEN_WIDTH*103/320);
		mainLayout.addView(tvTimes, paramsTimes);
		
		ImageView imvCountEdgeL=new ImageView(context);
		imvCountEdgeL.setBackgroundResource(R.drawable.window_contents_1);
		AbsoluteLayout.LayoutParams paramsCountEdgeL=
			new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*2/320,ViewDraw.SCREEN_WIDTH*31/320, ViewDraw.SCREEN_WIDTH*264/320,ViewDraw.SCREEN_WIDTH*99/320);
		mainLayout.addView(imvCountEdgeL, paramsCountEdgeL);
		ImageView imvCountMid=new ImageView(context);
		imvCountMid.setBackgroundResource(R.drawable.window_contents_2);
		AbsoluteLayout.LayoutParams paramsCountMid=
			new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*45/320,ViewDraw.SCREEN_WIDTH*31/320, ViewDraw.SCREEN_WIDTH*266/320,ViewDraw.SCREEN_WIDTH*99/320);
		mainLayout.addView(imvCountMid, paramsCountMid);
		ImageView imvCountEdgeR=new ImageView(context);
		imvCountEdgeR.setBackgroundResource(R.drawable.window_contents_3);
		AbsoluteLayout.LayoutParams paramsCountEdgeR=
			new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*2/320,ViewDraw.SCREEN_WIDTH*31/320, ViewDraw.SCREEN_WIDTH*311/320,ViewDraw.SCREEN_WIDTH*99/320);
		mainLayout.addView(imvCountEdgeR, paramsCountEdgeR);
		
		// A TextView, not an EditText, so the item name can only be set by setAttachment. Tapping
		// it asks for an attachment like the icon does.
		tvAddAttachment=new TextView(context);
		tvAddAttachment.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_14);
		tvAddAttachment.setTextColor(Color.BLACK);
		tvAddAttachment.setHint(AndroidText.TEXT_ADD_ATTACHMENT_HINT);
		tvAddAttachment.setPadding(ViewDraw.SCREEN_WIDTH*4/320, 0, ViewDraw.SCREEN_WIDTH*4/320,0);
		tvAddAttachment.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		tvAddAttachment.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				Common.hideKeyboard();
				notifyLayoutAction(ACTION_ADD_ATTACHMENT);
			}
		});
		AbsoluteLayout.LayoutParams paramsAddAttachment=
			new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*182/320, ViewDraw.SCREEN_WIDTH*29/320, ViewDraw.SCREEN_WIDTH*51/320,ViewDraw.SCREEN_WIDTH*99/320);
		mainLayout.addView(tvAddAttachment, paramsAddAttachment);
		
		edtAddAttachmentCount=new EditText(context);
		edtAddAttachmentCount.setBackgroundColor(Color.TRANSPARENT);
		edtAddAttachmentCount.setTextColor(Color.BLACK);
		edtAddAttachmentCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_20);
		edtAddAttachmentCount.setSingleLine();
		edtAddAttachmentCount.setPadding(ViewDraw.SCREEN_WIDTH*8/320, 0, ViewDraw.SCREEN_WIDTH*8/320,0);
		// DigitsKeyListener(false, false) accepts only unsigned whole digits. The two-character
		// filter caps typed counts at 99.
		edtAddAttachmentCount.setKeyListener(new DigitsKeyListener(false, false));
		edtAddAttachmentCount.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edtAddAttachmentCount.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		edtAddAttachmentCount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
		AbsoluteLayout.LayoutParams paramsAddAttachmentCount=
			new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH*42/320, ViewDraw.SCREEN_WIDTH*29/320, ViewDraw.SCREEN_WIDTH*265/320,ViewDraw.SCREEN_WIDTH*99/320);
		mainLayout.addView(edtAddAttachmentCount, paramsAddAttachmentCount);
		
		// Label for the money requested from the receiver. The two pay boxes on the same row hold
		// the amounts.
		BorderTextView tvCharge=new BorderTextView(context, 2, 0xF1CC7C, 0xA50000);
		tvCharge.setText(AndroidText.TEXT_CHARGE);
		tvCharge.setTextSize(Common.PAINT_TEXT_SIZE_14);
		AbsoluteLayout.LayoutParams paramsCharge=
			new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 
					ViewDraw.SCREEN_WIDTH*14/320,ViewDraw.SCREEN_WIDTH*140/320);
		mainLayout.addView(tvCharge, paramsCharge);
		
		// Seven digits allow at most 9999999, well inside int range, so parsing these boxes on
		// send cannot overflow.
		edtPayMoney3=new EditText(context);
		edtPayMoney3.setBackgroundColor(Color.TRANSPARENT);
		edtPayMoney3.setTextColor(Color.WHITE);
		edtPayMoney3.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_12);
		edtPayMoney3.setSingleLine();
		edtPayMoney3.setPadding(ViewDraw.SCREEN_WIDTH*4/320, 0, ViewDraw.SCREEN_WIDTH*4/320,0);
		edtPayMoney3.setKeyListener(new DigitsKeyListener(false, false));
		edtPayMoney3.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edtPayMoney3.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		edtPayMoney3.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
		AbsoluteLayout.LayoutParams paramsPayMoney3=
			new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH*60/320, ViewDraw.SCREEN_WIDTH*17/320, ViewDraw.SCREEN_WIDTH*135/320,ViewDraw.SCREEN_WIDTH*140/320);
		// Positioned with the same design units as the other money boxes, at x 135 and y 140.
		addView(edtPayMoney3, paramsPayMoney3);
		edtPayMoney1=new EditText(context);
		edtPayMoney1.setBackgroundColor(Color.TRANSPARENT);
		edtPayMoney1.setTextColor(Color.WHITE);
		edtPayMoney1.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_12);
		edtPayMoney1.setSingleLine();
		edtPayMoney1.setPadding(ViewDraw.SCREEN_WIDTH*4/320, 0, ViewDraw.SCREEN_WIDTH*4/320,0);
		edtPayMoney1.setKeyListener(new DigitsKeyListener(false, false));
		edtPayMoney1.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edtPayMoney1.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		edtPayMoney1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
		AbsoluteLayout.LayoutParams paramsPayMoney1=
			new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH*60/320, ViewDraw.SCREEN_WIDTH*17/320, ViewDraw.SCREEN_WIDTH*238/320,ViewDraw.SCREEN_WIDTH*140/320);
		mainLayout.addView(edtPayMoney1, paramsPayMoney1);
		
		
		BorderTextView tvGive=new BorderTextView(context, 2, 0xF1CC7C, 0x3A7C);
		tvGive.setText(AndroidText.TEXT_GIVE);
		tvGive.setTextSize(Common.PAINT_TEXT_SIZE_14);
		AbsoluteLayout.LayoutParams paramsGive=
			new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 
					ViewDraw.SCREEN_WIDTH*14/320,ViewDraw.SCREEN_WIDTH*183/320);
		mainLayout.addView(tvGive, paramsGive);
		edtGiveMoney3=new EditText(context);
		edtGiveMoney3.setBackgroundColor(Color.TRANSPARENT);
		edtGiveMoney3.setTextColor(Color.WHITE);
		edtGiveMoney3.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_12);
		edtGiveMoney3.setSingleLine();
		edtGiveMoney3.setPadding(ViewDraw.SCREEN_WIDTH*4/320, 0, ViewDraw.SCREEN_WIDTH*4/320,0);
		// The hint shows the player's current balance, read once here, so the empty box displays
		// how much can be given. Appending to "" turns the number into text.
		String gm3="";
		gm3+=World.myPlayer.money3;
		edtGiveMoney3.setKeyListener(new DigitsKeyListener(false, false));
		edtGiveMoney3.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edtGiveMoney3.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		edtGiveMoney3.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
		edtGiveMoney3.setHint(gm3);
		AbsoluteLayout.LayoutParams paramsGiveMoney3=
			new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH*60/320, ViewDraw.SCREEN_WIDTH*17/320, ViewDraw.SCREEN_WIDTH*135/320,ViewDraw.SCREEN_WIDTH*185/320);
		mainLayout.addView(edtGiveMoney3, paramsGiveMoney3);
		edtGiveMoney1=new EditText(context);
		edtGiveMoney1.setBackgroundColor(Color.TRANSPARENT);
		edtGiveMoney1.setTextColor(Color.WHITE);
		edtGiveMoney1.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_12);
		edtGiveMoney1.setSingleLine();
		edtGiveMoney1.setPadding(ViewDraw.SCREEN_WIDTH*4/320, 0, ViewDraw.SCREEN_WIDTH*4/320,0);
		String gm1="";
		gm1+=World.myPlayer.money1;
		edtGiveMoney1.setKeyListener(new DigitsKeyListener(false, false));
		edtGiveMoney1.setImeOptions(EditorInfo.IME_ACTION_DONE);
		edtGiveMoney1.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		edtGiveMoney1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
		edtGiveMoney1.setHint(gm1);
		AbsoluteLayout.LayoutParams paramsGiveMoney1=
			new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH*60/320, ViewDraw.SCREEN_WIDTH*17/320, ViewDraw.SCREEN_WIDTH*238/320,ViewDraw.SCREEN_WIDTH*185/320);
		mainLayout.addView(edtGiveMoney1, paramsGiveMoney1);
		
		// Read-only preview of the body. Its minimum height keeps an empty body tappable and shows
		// the content hint.
		tvContent=new TextView(context);
		tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_16);
		tvContent.setMinHeight(ViewDraw.SCREEN_WIDTH*150/320);
		tvContent.setTextColor(Color.BLACK);
		tvContent.setGravity(Gravity.TOP|Gravity.LEFT);
		tvContent.setPadding(ViewDraw.SCREEN_WIDTH*5/320, ViewDraw.SCREEN_WIDTH*5/320, ViewDraw.SCREEN_WIDTH*5/320,ViewDraw.SCREEN_WIDTH*5/320);
		tvContent.setHint(AndroidText.TEXT_CONTENT_HINT);
		tvContent.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				// Shows the keyboard, swaps to the editing layer, focuses the edit box and scrolls
				// to the end, so typing continues after the existing text.
				Common.showKeyBoard();
				alContent.setVisibility(View.VISIBLE);
				mainLayout.setVisibility(View.INVISIBLE);
				edtContent.requestFocus();
				svEditContent.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
		// Same size and place as the stretched body frame, so a long preview scrolls inside the
		// frame.
		svTextContent=new ScrollView(context);
		svTextContent.addView(tvContent);
		AbsoluteLayout.LayoutParams paramsTextContent=
			new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH*304/320, ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*277/320, 
					ViewDraw.SCREEN_WIDTH*8/320,ViewDraw.SCREEN_WIDTH*215/320);
		mainLayout.addView(svTextContent, paramsTextContent);
		
		// Caption for the send button placed next to it. Both are offset from the screen bottom so
		// they follow the body frame's height.
		BorderTextView tvSend=new BorderTextView(context, 4, 0x3E2118, 0xFFFFFF);
		tvSend.setText(AndroidText.TEXT_SEND_MAIL);
		tvSend.setTextSize(Common.PAINT_TEXT_SIZE_14);
		AbsoluteLayout.LayoutParams paramsSend=
			new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 
					ViewDraw.SCREEN_WIDTH*206/320,ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*42/320);
		mainLayout.addView(tvSend, paramsSend);
		StateListDrawable stateBg2=new StateListDrawable();
    	stateBg2.addState(View.PRESSED_ENABLED_STATE_SET,context.getResources().getDrawable(R.drawable.ok_4_2));
    	stateBg2.addState(View.ENABLED_STATE_SET,context.getResources().getDrawable(R.drawable.ok_4_1));
		ImageView imvSend=new ImageView(context);
		imvSend.setImageDrawable(stateBg2);
		imvSend.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				Common.hideKeyboard();
				// Trimmed, so a name made only of spaces counts as empty and is refused before any
				// other check.
				String receiver=edtAddReceiver.getText().toString().trim();
				if(receiver.equals("")){
					MainView.alertLayer( Common.getText(R.string.TIPS),Common.getText(R.string.MUST_HAVE_RECEIVER),false);
					return;
				}
				// The body comes from the preview. Text typed in the editing layer is only
				// included once closing that layer has copied it over.
				String content=tvContent.getText().toString().trim();
				// An empty box stays 0. Text that does not parse gives Common.parseInt's default
				// of 0.
				int attachCount=0;
				String attachCountStr=edtAddAttachmentCount.getText().toString().trim();
				if(!attachCountStr.equals("")){
					attachCount=Common.parseInt(attachCountStr, 0);
				}
				int payMoney1=0;
				String payMoney1Str=edtPayMoney1.getText().toString().trim();
				if(!payMoney1Str.equals("")){
					payMoney1=Common.parseInt(payMoney1Str, 0);
				}
				int payMoney3=0;
				String payMoney3Str=edtPayMoney3.getText().toString().trim();
				if(!payMoney3Str.equals("")){
					payMoney3=Common.parseInt(payMoney3Str, 0);
				}
				int giveMoney1=0;
				String giveMoney1Str=edtGiveMoney1.getText().toString().trim();
				if(!giveMoney1Str.equals("")){
					giveMoney1=Common.parseInt(giveMoney1Str, 0);
				}
				int giveMoney3=0;
				String giveMoney3Str=edtGiveMoney3.getText().toString().trim();
				if(!giveMoney3Str.equals("")){
					giveMoney3=Common.parseInt(giveMoney3Str, 0);
				}
				
				// The checks run in order, and the first one that fails shows a tip and returns
				// without building a mail: negative amounts, then giving more of either currency
				// than the player holds, then requesting money while giving nothing.
				if(payMoney1 < 0 || giveMoney1 < 0 || payMoney3 < 0 || giveMoney3 < 0 ){
					MainView.alertLayer( Common.getText(R.string.TIPS),
							Common.getText(R.string.WRONG_MONEY),false);
					return;
				}
				
				// Compared with the balance at press time, not with the hint captured in init. For
				// example, giving 500 with money1 at 300 is refused.
				if(giveMoney1> World.myPlayer.money1){
					MainView.alertLayer( Common.getText(R.string.TIPS),
							Common.getText(R.string.NOT_ENOUGH_MONEY1),false);
					return;
				}
				
				if(giveMoney3> World.myPlayer.money3){
					MainView.alertLayer( Common.getText(R.string.TIPS),
							Common.getText(R.string.NOT_ENOUGH_MONEY3),false);
					return;
				}
				
				//只收费而不赠送任何东西时不能发信
				if((payMoney1 > 0 || payMoney3 > 0) 
						&& (giveMoney1 == 0 && giveMoney3 == 0 && itAttachment == null ) ){ 
					MainView.alertLayer( Common.getText(R.string.TIPS),
							Common.getText(R.string.CANNOT_SEND_MAIL_ONLY_PAY),false);
					return;
				}
				
				// Refuses a mail with no body, no item and every amount zero. A body alone, or an
				// item alone, is enough to pass.
				if(content.equals("") && itAttachment==null && payMoney1==0 &&
						giveMoney1==0 && payMoney3==0 && giveMoney3==0){
					MainView.alertLayer( Common.getText(R.string.TIPS),
							Common.getText(R.string.CANNOT_SEND_EMPTY_MAIL),false);
					return;
				}
				// Sender fields come from World.myPlayer cast to Player. The requested amounts are
				// set after the attachment block, so a failed count check leaves them unset on
				// this mail.
				mail=new Mail();
				mail.senderID=((Player) World.myPlayer).id;
				mail.senderName=((Player) World.myPlayer).name;
				mail.receiverName=receiver;
				mail.message=content;
				mail.attachMoney1=giveMoney1;
				mail.attachMoney3=giveMoney3;
				// Item fields are copied only when an item is chosen, and the count comes from the
				// count box. With quantity 5, a count of 7 shows the not-enough tip, and an empty
				// box parses to 0 and shows the below-one tip. Both checks apply only when the
				// item id is above 0.
				if(itAttachment!=null){
					mail.attachItemID=itAttachment.id;
					mail.attachItemIcon=itAttachment.bagIcon;
					mail.attachItemGrade=itAttachment.grade;
					mail.attachItemPos=itAttachment.slotPos;
					mail.attachItemCount=attachCount;	
					if(mail.attachItemCount<1 && mail.attachItemID > 0){
						MainView.alertLayer( Common.getText(R.string.TIPS),
								AndroidText.TEXT_OBJECT_LESS_THAN_ZERO, false);
						return;
					}else if(mail.attachItemCount > itAttachment.quantity && mail.attachItemID > 0){
						MainView.alertLayer( Common.getText(R.string.TIPS),
								AndroidText.TEXT_OBJECT_NOT_ENOUGH, false);
						return;
					}
				}
				mail.requireMoney1=payMoney1;
				mail.requireMoney3=payMoney3;
				
				// A mail without any attachment is reported as ready at once, with no confirmation
				// text. info then keeps whatever the last confirm step built.
				if(!mail.hasAttach()){
					notifyLayoutAction(ACTION_SEND_MAIL);	
					return;
				}
				
				// Confirmation text: the OK and send-mail strings with a question mark. Then come
				// the item name and count colored with 0xFF, a green give line and a red
				// requirement line. Each money line is added only when getMoneyText returns
				// non-empty text.
				info=Common.getText(R.string.OK)+ Common.getText(R.string.SEND_MAIL)+"?\n";
				
				String value="";
				if(mail.hasAttachItem()){
					info+=Common.htmlColorString(
							itAttachment.name+"x"+mail.attachItemCount,0xFF);
				}
				
				value=Common.getMoneyText(mail.attachMoney1,mail.attachMoney2,mail.attachMoney3,
						":", " ", false);
				if(value.length() > 0){
					value="\n"+Common.getText(R.string.GIVE)+": "+value;
					info+=Common.htmlColorString(value,0x00FF00);
				}
				
				value=Common.getMoneyText(mail.requireMoney1,mail.requireMoney2,mail.requireMoney3,
						":", " ", false);
				if(value.length() > 0){
					value="\n"+Common.getText(R.string.REQUIREMENT)+": "+value;
					info+=Common.htmlColorString(value,0xFF0000);
				}
				
				notifyLayoutAction(ACTION_SEND_MAIL_CONFIRM);
			}
		});
		// Anchored 57 design units above the screen bottom. At 480x800 that is y = 800 - 85 = 715.
		AbsoluteLayout.LayoutParams paramsSendButton=
			new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH*45/320, ViewDraw.SCREEN_WIDTH*39/320, ViewDraw.SCREEN_WIDTH*268/320,
					ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*57/320);
		mainLayout.addView(imvSend, paramsSendButton);
		
		// Hidden at start so the form shows first. It is made visible only from the preview's tap
		// listener.
		alContent=new AbsoluteLayout(context);
		alContent.setVisibility(View.INVISIBLE);
		
		ImageView imvContentBg1=new ImageView(context);
		imvContentBg1.setBackgroundResource(R.drawable.contentbg1);
		AbsoluteLayout.LayoutParams paramsContentBg1=
			new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*307/320,ViewDraw.SCREEN_WIDTH*5/320, ViewDraw.SCREEN_WIDTH*6/320,ViewDraw.SCREEN_WIDTH*10/320);
		alContent.addView(imvContentBg1, paramsContentBg1);
		ImageView imvContentBg3=new ImageView(context);
		imvContentBg3.setBackgroundResource(R.drawable.contentbg3);
		AbsoluteLayout.LayoutParams paramsContentBg3=
			new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*307/320,ViewDraw.SCREEN_WIDTH*5/320, ViewDraw.SCREEN_WIDTH*6/320,ViewDraw.SCREEN_WIDTH*191/320);
		alContent.addView(imvContentBg3, paramsContentBg3);
		ImageView imvContentBg2=new ImageView(context);
		imvContentBg2.setBackgroundResource(R.drawable.contentbg2);
		AbsoluteLayout.LayoutParams paramsContentBg2=
			new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*307/320,ViewDraw.SCREEN_WIDTH*176/320, ViewDraw.SCREEN_WIDTH*6/320,ViewDraw.SCREEN_WIDTH*15/320);
		alContent.addView(imvContentBg2, paramsContentBg2);
		
		// Full width, starting 48 design units down and reaching the screen bottom, so the back
		// button and title above it stay usable while editing.
		AbsoluteLayout.LayoutParams paramsAlContent=
			new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*320/320,ViewDraw.SCREEN_HEIGHT-ViewDraw.SCREEN_WIDTH*48/320, 0,ViewDraw.SCREEN_WIDTH*48/320);
		addView(alContent, paramsAlContent);
		
		// Sized to the middle background piece inside alContent, so the EditText scrolls within it
		// once the text outgrows its minimum height.
		svEditContent=new ScrollView(context);
		AbsoluteLayout.LayoutParams paramsEditScroll=
			new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*304/320,ViewDraw.SCREEN_WIDTH*176/320, ViewDraw.SCREEN_WIDTH*4/320,ViewDraw.SCREEN_WIDTH*7/320);
		alContent.addView(svEditContent, paramsEditScroll);
		
		edtContent=new EditText(context);
		edtContent.setBackgroundColor(Color.TRANSPARENT);
		edtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,Common.TEXT_SIZE_16);
		edtContent.setMinHeight(ViewDraw.SCREEN_WIDTH*170/320);
		edtContent.setGravity(Gravity.TOP|Gravity.LEFT);
		edtContent.setHint(AndroidText.TEXT_CONTENT_HINT);
		// IME_ACTION_SEND only sets the keyboard's action key. No editor action listener is
		// attached here.
		edtContent.setImeOptions(EditorInfo.IME_ACTION_SEND);
		edtContent.setOnKeyListener(new EditText.OnKeyListener(){
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Handles the back key only on release, and only while the editing layer is shown.
				// It commits the text to the preview and returns to the form. Returning false lets
				// the key event carry on to other handlers.
				if((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP){
					if(alContent.getVisibility()==View.VISIBLE){
						tvContent.setText(edtContent.getText());
						svTextContent.fullScroll(ScrollView.FOCUS_DOWN);
						alContent.setVisibility(View.INVISIBLE);
						mainLayout.setVisibility(View.VISIBLE);
						Common.hideKeyboard();
					}
				}
				return false;
			}
		});
		svEditContent.addView(edtContent);
		
		
	}
	
	/**
	 * Returns the text built by the most recent send press that reached the confirm step, or "" if
	 * none has.
	 */
	public String getConfirmMessage(){
		return info;
	}
	
	/**
	 * Lets the caller fill the receiver after an ACTION_ADD_RECEIVER request. The send handler
	 * trims it again.
	 */
	public void setReceiverName(String name){
		edtAddReceiver.setText(name);
	}
	
	/**
	 * Sets only the preview, which is the text the send handler reads. The editing layer's
	 * EditText is left as it was.
	 */
	public void setMailContent(String content){
		tvContent.setText(content);
	}
	
	/**
	 * Passing null removes the attachment and restores the default icon. Otherwise the icon is
	 * looked up from the item's bagIcon and grade, the name is shown, and the count starts at 1 so
	 * an unchanged count passes the count checks on send.
	 */
	public void setAttachment(Item item){
		itAttachment=item;
		
		if(item==null){
			imvAddAttachMent.setImageResource(R.drawable.but_16_1);
			tvAddAttachment.setText("");
			edtAddAttachmentCount.setText("");
		}else{
			int res=Common.returnItemIamgeID(item.bagIcon, item.grade);
			imvAddAttachMent.setImageResource(res);
			tvAddAttachment.setText(item.name);
			edtAddAttachmentCount.setText("1");
		}
	}
	
	/**
	 * Empties every input box and drops the attachment. It does not restore receiverName and does
	 * not reset mail or info, which keep their last values until the next send press.
	 */
	public void clearData(){
		edtAddReceiver.setText("");
		imvAddAttachMent.setImageResource(R.drawable.but_16_1);
		tvAddAttachment.setText("");
		edtAddAttachmentCount.setText("");
		tvContent.setText("");
		edtContent.setText("");
		edtPayMoney1.setText("");
		edtGiveMoney1.setText("");
		edtPayMoney3.setText("");
		edtGiveMoney3.setText("");
		
		itAttachment=null;
	}
	
	
	@Override
	public void logic() {
	}
	
	@Override
	public void drawLayout(Canvas canvas, int pX, int pY, Paint paint) {
	}
	
	
	@Override
	public void handleKey(int keyID, int type) {
	}

	/**
	 * Returns null and the other hooks above do nothing, because this form works entirely through
	 * its child views and their listeners.
	 */
	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void clean() {
		
	}

}
