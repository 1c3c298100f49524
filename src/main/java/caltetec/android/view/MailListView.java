/*
 * Builds a mailbox screen for one mail category: a back button, a title, a scrolling list with one
 * row per mail, an optional "more" footer row, and two batch buttons at the bottom. Pages of mail
 * arrive through addMailsToList, which appends to mailsList, sets hasMoreMail and rebuilds the
 * footer and the adapter; updateMail and deleteMail change mailsList and rebuild the same way.
 * Clicks on buttons, rows and row delete icons, and scrolling onto the footer, are turned into
 * action codes for notifyLayoutAction, with the chosen mail left in mailSelected for the receiver
 * to read. Every position and size is scaled from a 320-pixel-wide layout by SCREEN_WIDTH.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantenor.empire.utility.RClassReader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Mail;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * The category comes from the inherited type field, which decides the title in init and whether a
 * row's delete icon is locked in getView.
 */
public class MailListView extends MMO2LayOut {
	/** 返回 */
	final public static int VIEW_ID_BACK = 10;
	/** 查看更多邮件 */
	final public static int VIEW_ID_TVMOREMAIL = 11;
	/** 删除选择信息 */
	final public static int  VIEW_ID_DELETEMAIL = 12;
	/** 批量收取 图片 */
	final public static int VIEW_ID_BAT_RECEIVE_IMG = 13;
	/** 批量收取 文字 */
	final public static int VIEW_ID_BAT_RECEIVE_TEXT = 14;
	/** 批量删除 图片 */
	final public static int VIEW_ID_BAT_DELETE_IMG = 15;
	/** 批量删除 文字 */
	final public static int VIEW_ID_BAT_DELETE_TEXT = 16;
	/**
	 * Row ids are the row position plus this base, so position 3 gets id 103; this keeps row ids
	 * above the button ids 10 to 16.
	 */
	final public static int VIEW_ID_MAIL = 100;

	//ACTION_BEGIN
	/** 点击btn，查看更多邮件 */
	final public static int ACTION_MORE_MAIL = 12;
	/**
	 * Sent when a row is clicked; mailSelected already holds that row's mail when the action is
	 * notified.
	 */
	final public static int ACTION_SELECT_MAIL = 11;
	/**
	 * Sent by a row's delete icon, again after mailSelected is set to that row's mail.
	 */
	final public static int ACTION_DELETE_MAIL = 13;
	/**
	 * Sent by either batch receive view; the image and the text share one code so both act as one
	 * button.
	 */
	final public static int ACTION_BAT_RECEIVE_MAIL = 14;
	final public static int ACTION_BAT_DELETE_MAIL = 15;
	/**
	 * 邮箱每页邮件数
	 */
	public final static int MAILBOX_PAGE_SIZE = 10;

	/** 
	 * 邮件列表
	 */
	public ArrayList<Mail> mailsList = new ArrayList<Mail>();
	/**
	 * Replaced by a new adapter on every setMailList call, so the scroll listener always counts
	 * the latest list.
	 */
	private MailListAdapter mAdapter = null;
	/**
	 * Rebuilt each time it is shown, because its background depends on the current mail count.
	 */
	private View listFooterView = null;
	public ListView lvMail = null;
	/**
	 * True only when the last page received was full, which is when another page may exist.
	 */
	private boolean hasMoreMail = false;
	
	/**
	 * Index of the first visible row, kept by onScroll and restored by setMailList so a rebuild
	 * keeps the scroll position.
	 */
	private int topItem = 0;
	/**
	 * Index of the last visible list row; when the footer is showing it can reach the mail count,
	 * which is what triggers loading more.
	 */
	private int lastItem = 0;

	private ImageView batReceiveImg;
	private TextView batReceiveText;
	private ImageView batDeleteImg = null;
	private TextView batDeleteText = null;
	private Context context;
	/**
	 * Set by the row and delete listeners just before they notify an action, so it is only
	 * meaningful while that action is handled.
	 */
	private Mail mailSelected = null;
	

	/*----------------------批量操作----------------------*/
	/*（“全收发”和“全删除”）选中的个数*/
	public  int massNum = 0;
	/*（“全收发”）选中的个数*/
	public  int reciveMassnum = 0;
	/*是否点击了（“全收发”或“全删除”）*/
	public boolean isMassAction = false;
	
	public Mail getMailSelected() {
		return mailSelected;
	}

	/**
	 * The type must be set by the super call before init runs, since init reads it to choose the
	 * title.
	 */
	public MailListView(Context context,short type) {
		super(context,type);
		this.context=context;
		init(context);
	}
	@Override
	public void clean() {
		
	}

	@Override
	public void logic() {
		
	}

	@Override
	public void handleKey(int KeyCode, int nFlag) {
		
	}

	@Override
	public void drawLayout(Canvas canvas, int offset, int h, Paint paint) {
		
	}

	@Override
	public String getActionText() {
		return null;
	}

	MailListViewOnClickListener mailListViewOnClickListener = new MailListViewOnClickListener();
	/**
	 * Shared by the back button, the footer and all four batch views; each is told apart by the id
	 * set on it.
	 */
	class MailListViewOnClickListener implements OnClickListener{
		private int position;
		@Override
		public void onClick(View v) {
			if(v==null){
				return;
			}
			int id=v.getId();
			// A click is ignored when this check returns false, before any action is sent.
			if(!World.isCanGuideDoNext(v, null)){
				return;
			}
			if(id ==  VIEW_ID_BACK){
				// The back button sends the literal code 2 rather than one of this class's action
				// constants.
				notifyLayoutAction(2);
			}else if(id ==  VIEW_ID_TVMOREMAIL){
				notifyLayoutAction(ACTION_MORE_MAIL);
			}else if(id ==VIEW_ID_BAT_RECEIVE_IMG||id == VIEW_ID_BAT_RECEIVE_TEXT){
				notifyLayoutAction(ACTION_BAT_RECEIVE_MAIL);
			}else if(id ==VIEW_ID_BAT_DELETE_IMG||id == VIEW_ID_BAT_DELETE_TEXT){
				notifyLayoutAction(ACTION_BAT_DELETE_MAIL);
			}
		}
	}
	
	
	static class ViewHolder {
		AbsoluteLayout layout;
		ImageView imvRead;
		TextView tvSender;
		ImageView imvHasAttachment;
		ImageView imvGet;
		TextView tvGetText;
		ImageView imvGive;
		TextView tvGiveText;
		TextView tvTime;
		ImageView imvDelete;
		
		ViewHolder() {
		}
	}

	/**
	 * The list handed to the constructor sets only the row count; getView reads each row's data
	 * from mailsList by position.
	 */
	public class MailListAdapter extends ArrayAdapter<Mail> {

		public MailListAdapter(Context context, List<Mail> mails) {
			super(context, 0, mails);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = null;
			ViewHolder holder;
			// When addMailsToList passes a clone, positions still line up because the clone holds
			// the same mails in the same order.
			Mail mail = mailsList.get(position);

			// A fresh row builds its whole child tree once and stores it in a ViewHolder tag;
			// recycled rows reuse that tree and only get new content below.
			if (convertView == null) {
				holder = new ViewHolder();

				// 布局容器
				AbsoluteLayout layout = new AbsoluteLayout(context);
				rowView = layout;
				holder.layout = layout;

				// 邮件图标
				ImageView imvRead = new ImageView(context);
				// Width, height, x and y all scale by SCREEN_WIDTH / 320; on a 480-pixel-wide
				// screen this icon is 39 by 33 at x 6, y 10.
				imvRead.setLayoutParams(new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 26 / 320,
						ViewDraw.SCREEN_WIDTH * 22 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320,
						ViewDraw.SCREEN_WIDTH * 7 / 320));
				layout.addView(imvRead);
				holder.imvRead = imvRead;

				// 发件人
				TextView tvSender = new TextView(context);
				tvSender.setTextColor(Color.rgb(47, 85, 118));
				tvSender.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_14);
				tvSender.setSingleLine(true);
				tvSender.setLayoutParams(new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 120 / 320,
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 38 / 320,
						ViewDraw.SCREEN_WIDTH * 2 / 320));
				layout.addView(tvSender);
				holder.tvSender = tvSender;

				// 附件图标
				ImageView imvHasAttachment = new ImageView(context);
				imvHasAttachment.setImageResource(RClassReader.drawable.mail_3);
				imvHasAttachment.setLayoutParams(new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 15 / 320,
						ViewDraw.SCREEN_WIDTH * 16 / 320, ViewDraw.SCREEN_WIDTH * 158 / 320,
						ViewDraw.SCREEN_WIDTH * 3 / 320));
				layout.addView(imvHasAttachment);
				holder.imvHasAttachment = imvHasAttachment;

				// 提领图标
				ImageView imvGet = new ImageView(context);
				imvGet.setImageResource(RClassReader.drawable.icon_mail_charge);
				imvGet.setLayoutParams(new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 17 / 320,
						ViewDraw.SCREEN_WIDTH * 17 / 320, ViewDraw.SCREEN_WIDTH * 176 / 320,
						ViewDraw.SCREEN_WIDTH * 3 / 320));
				layout.addView(imvGet);
				holder.imvGet = imvGet;

				// 提领
				TextView tvGetText = new TextView(context);
				tvGetText.setTextColor(Color.rgb(62, 33, 25));
				tvGetText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_12);
				tvGetText.setText("(" + Common.getText(RClassReader.string.MAIL_PAY)
						+ ")");
				tvGetText.setLayoutParams(new AbsoluteLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 195 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320));
				layout.addView(tvGetText);
				holder.tvGetText = tvGetText;

				// 给与图标
				ImageView imvGive = new ImageView(context);
				imvGive.setImageResource(RClassReader.drawable.icon_mail_gift);
				imvGive.setLayoutParams(new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 17 / 320,
						ViewDraw.SCREEN_WIDTH * 17 / 320, ViewDraw.SCREEN_WIDTH * 230 / 320,
						ViewDraw.SCREEN_WIDTH * 3 / 320));
				layout.addView(imvGive);
				holder.imvGive = imvGive;

				// 给与
				TextView tvGiveText = new TextView(context);
				tvGiveText.setTextColor(Color.rgb(62, 33, 25));
				tvGiveText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_12);
				tvGiveText.setText("(" + Common.getText(RClassReader.string.GIVE) + ")");
				tvGiveText.setLayoutParams(new AbsoluteLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 248 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320));
				layout.addView(tvGiveText);
				holder.tvGiveText = tvGiveText;

				// 邮件时间
				TextView tvTime = new TextView(context);
				tvTime.setTextColor(Color.rgb(111, 14, 12));
				tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_12);
				tvTime.setLayoutParams(new AbsoluteLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 38 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320));
				layout.addView(tvTime);
				holder.tvTime = tvTime;

				// 删除按钮（附件未处理的邮件不可删除）
				ImageView imvDelete = new ImageView(context);
				imvDelete.setLayoutParams(new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 36 / 320,
						ViewDraw.SCREEN_WIDTH * 25 / 320, ViewDraw.SCREEN_WIDTH * 275 / 320,
						ViewDraw.SCREEN_WIDTH * 4 / 320));
				layout.addView(imvDelete);
				holder.imvDelete = imvDelete;

				// The tag is how a recycled convertView finds its child views again.
				rowView.setTag(holder);
			} else {
				rowView = convertView;
				holder = (ViewHolder) rowView.getTag();
			}

			// 奇偶行交替背景
			StateListDrawable bg = new StateListDrawable();
			// Even rows use list_2_1 and odd rows list_2_2, so stripes alternate; both share
			// list_2_3 while pressed. A new drawable is built per call because a recycled row may
			// change parity.
			if (position % 2 == 0) {
				// The pressed state is added first because a StateListDrawable picks the first
				// matching state, and an enabled pressed row also matches the plain enabled set.
				bg.addState(PRESSED_ENABLED_STATE_SET,
						getResources()
								.getDrawable(
										RClassReader.drawable.list_2_3));
				bg.addState(
						ENABLED_STATE_SET,
						getResources()
								.getDrawable(
										RClassReader.drawable.list_2_1));
			} else {
				bg.addState(PRESSED_ENABLED_STATE_SET,
						getResources()
								.getDrawable(
										RClassReader.drawable.list_2_3));
				bg.addState(ENABLED_STATE_SET,
						getResources()
								.getDrawable(
										RClassReader.drawable.list_2_2));
			}
			holder.layout.setBackgroundDrawable(bg);

			// 邮件图标
			if (mail.status == 0) {
				// Status 0 marks an unread mail, which the row listener reports to the server and
				// then changes to 1.
				holder.imvRead.setImageResource(RClassReader.drawable.icon_mailread_2);
			} else {
				holder.imvRead.setImageResource(RClassReader.drawable.icon_mailread_1);
			}
			// 发件人
			holder.tvSender.setText(mail.senderName);
			// 附件标志
			if (mail.hasAttachItem()) {
				// INVISIBLE rather than GONE keeps the space, which matters little here since
				// AbsoluteLayout places each child at fixed coordinates anyway.
				holder.imvHasAttachment.setVisibility(View.VISIBLE);
			} else {
				holder.imvHasAttachment.setVisibility(View.INVISIBLE);
			}
			if (mail.isRequireMoney()) {
				holder.imvGet.setVisibility(View.VISIBLE);
				holder.tvGetText.setVisibility(View.VISIBLE);
			} else {
				holder.imvGet.setVisibility(View.INVISIBLE);
				holder.tvGetText.setVisibility(View.INVISIBLE);
			}
			if (mail.hasAttachMoney()) {
				holder.imvGive.setVisibility(View.VISIBLE);
				holder.tvGiveText.setVisibility(View.VISIBLE);
			} else {
				holder.imvGive.setVisibility(View.INVISIBLE);
				holder.tvGiveText.setVisibility(View.INVISIBLE);
			}
			// 邮件时间
			SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
			// Formats the mail time as month, day, hour and minute using the device's default time
			// zone; a new formatter is made per row.
			String strText = formatter.format(mail.createTime);
			holder.tvTime.setText(strText);
			// 删除按钮（附件未处理的邮件不可删除）
			if (mail.hasAttachItem() && mail.status != 2
					&& mail.status != 3
					&& (type == 124 
					|| type == 191
					|| type == 192)) {
				// The icon is locked when the mail still has attached items, its status is neither
				// 2 nor 3, and the category is 124, 191 or 192. The listener is cleared because a
				// recycled row may carry one from an earlier mail.
				holder.imvDelete.setImageDrawable(null);
				holder.imvDelete.setOnClickListener(null);
				holder.imvDelete.setClickable(false);
				holder.imvDelete.setBackgroundResource(RClassReader.drawable.icon_delmail0);
			} else {
				// Clearing the background resource undoes the locked icon a recycled row may still
				// show.
				holder.imvDelete.setBackgroundResource(0);
				StateListDrawable delBg = new StateListDrawable();
				delBg.addState(PRESSED_ENABLED_STATE_SET, MailListView.this.getResources()
						.getDrawable(RClassReader.drawable.icon_delmail2));
				delBg.addState(ENABLED_STATE_SET, MailListView.this.getResources()
						.getDrawable(RClassReader.drawable.icon_delmail1));
				holder.imvDelete.setImageDrawable(delBg);
				// A new listener per bind captures the current position, since a recycled row may
				// now show a different mail.
				holder.imvDelete.setOnClickListener(new DeleteOnClickListener(position));
			}
			// ROW ID
			rowView.setId(position + VIEW_ID_MAIL);
			// As with the delete icon, the click listener is replaced on every bind so it points
			// at this row's position.
			holder.layout.setOnClickListener(new ListOnClickListener(position));

			return rowView;
		}
		
		class ListOnClickListener implements OnClickListener {
			private int _position;
			
			ListOnClickListener(int p) {
				_position = p;
			}
			
			@Override
			public void onClick(View v) {
				if(!World.isCanGuideDoNext(v,null)){
					return;
				}
				// A position equal to the list size passes this check and reaches get, which
				// throws IndexOutOfBoundsException.
				if (_position > mailsList.size()) {
					return;
				}
				// The mail is taken from mailsList at click time, so it reflects any changes made
				// after the row was drawn.
				mailSelected = mailsList.get(_position);
				// The action is sent before the read status changes, so the receiver still sees
				// the mail's old status.
				notifyLayoutAction(ACTION_SELECT_MAIL);
				
				// 未读邮件通知服务器已读
				if ( mailSelected.status == 0 ) {
					// Only unread mail triggers a request; the loading state is set before sending
					// so the screen shows the wait.
					String content=World.requestUseMail((byte)1, mailSelected.id);
					MainView.setLoadingConnState(22);
					World.doSend(content);
				}
				// Setting status 1 locally and rebuilding updates the row's icon without waiting
				// for the server; setMailList also resets the batch counters.
				mailSelected.status = 1;
				setMailList(mailsList);
			}
		}
		
		class DeleteOnClickListener implements OnClickListener {
			private int position;
			
			DeleteOnClickListener(int p) {
				position = p;
			}
			
			@Override
			public void onClick(View v) {
				if(!World.isCanGuideDoNext(v,null)){
					return;
				}
				// No bounds check here, unlike the row listener; the position comes from the bind
				// that created this listener.
				mailSelected = mailsList.get(position);
				notifyLayoutAction(ACTION_DELETE_MAIL);
			}
		}
	}
	AbsListView.OnScrollListener listener_mail = new AbsListView.OnScrollListener() {
	
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// lastItem equals the mail count only when the footer, which sits just past the last
			// mail, is the last visible row. With 10 mails the footer is index 10, so stopping
			// with it in view sends ACTION_MORE_MAIL. Without a footer lastItem tops out at count
			// minus 1 and nothing is sent.
			if (lastItem == mAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ) {
				notifyLayoutAction(ACTION_MORE_MAIL);
			} 
		}
	
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			topItem = firstVisibleItem;
			// For example first 6 and 5 visible gives lastItem 10.
			lastItem = firstVisibleItem + visibleItemCount - 1;
		}
	};

	private void init(Context context) {
		String title = "";
		// Types outside 124 to 127, 191 and 192 leave the title empty.
		if(type==124){
			title = AndroidText.TEXT_SYSTEM_MAIL;
		}else if(type==125){
			title=AndroidText.TEXT_RECHARGE_MAIL;
		}else if(type==126){
			title=AndroidText.TEXT_GM_MAIL;
		}else if(type==127){
			title=AndroidText.TEXT_PLAYER_MAIL;
		}else if(type==191){
			title = AndroidText.TEXT_OVERDUE_MAIL;
		}else if(type == 192){
			title = AndroidText.TEXT_SYSTEM_RETURN_MAIL;
		}
		Paint paint = new Paint();
		
		//背景
		ViewDraw.initBG(context, this);		
		
		// Pressed then enabled, in that order, so the pressed image wins while the button is held.
		StateListDrawable bg = new StateListDrawable();
		bg.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(
				RClassReader.drawable.but_8_2));
		bg.addState(ENABLED_STATE_SET, context.getResources().getDrawable(
				RClassReader.drawable.but_8_1));

		//返回按钮
		ImageView btnBack = new ImageView(context);
		btnBack.setImageDrawable(bg);
		btnBack.setId(VIEW_ID_BACK);
		btnBack.setOnClickListener(mailListViewOnClickListener);
		this.addView(btnBack, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320,  (ViewDraw.SCREEN_WIDTH * 44 / 320), 0,
				ViewDraw.SCREEN_WIDTH * 3 / 320));
		
		//标题
		paint.setTextSize(Common.PAINT_TEXT_SIZE_20);
		// The text is measured with the same size it is drawn at so it can be centred: half width
		// 240 and text width 100 put it at x 190.
		int strWidth = ViewDraw.getTextWidth(title, paint);
		BorderTextView tv_mails = new BorderTextView(context,4,0,0xFFFFFF);
		tv_mails.setText(title);
		tv_mails.setTextSize(Common.PAINT_TEXT_SIZE_20);
		this.addView(tv_mails, new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - strWidth / 2,
				ViewDraw.SCREEN_WIDTH * 13 / 320));

		//列表
		mAdapter = new MailListAdapter(context, mailsList);
		// The footer is built here but only added to the list when setMailFooter is called with
		// true.
		listFooterView = buildFooter();
		lvMail = new ListView(context);
		lvMail.setDividerHeight(0);
		lvMail.setCacheColorHint(Color.GRAY);
		lvMail.setAdapter(mAdapter);
		lvMail.setOnScrollListener(listener_mail);

		// The list is inset 7 units on each side (width 306 of 320) and runs from y 52 units down
		// to 48 units above the screen bottom; on a 480 by 800 screen that is 459 wide, 650 high,
		// at x 10, y 78.
		AbsoluteLayout.LayoutParams params_mail = new AbsoluteLayout.LayoutParams(
		ViewDraw.SCREEN_WIDTH * (320-14)/320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 100/320, ViewDraw.SCREEN_WIDTH * 7/320, ViewDraw.SCREEN_WIDTH * 52/320);
		this.addView(lvMail, params_mail);
		
		
		//TOP BG
		ImageView top = new ImageView(context);		
		top.setBackgroundResource(RClassReader.drawable.bg_17_2_top);
		// The top, content and bottom strips are stacked at 45, 24 and 19 units above the screen
		// bottom to form the batch button bar.
		this.addView(top, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 21 / 320, 0, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 45/320));

		//CONTEN BG
		ImageView bg_content = new ImageView(context);    
		bg_content.setBackgroundResource(RClassReader.drawable.bg_17_2_butbg_content);
		this.addView(bg_content, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 6/320, 0, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 24/320));
		
		//BOTTOM BG
		ImageView bottom = new ImageView(context);
		bottom.setBackgroundResource(RClassReader.drawable.bg_17_2_bottom);
		this.addView(bottom, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 19/320, 0, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 19/320));
		
		/*----------------全收取btn-----------------*/
		batReceiveImg = new ImageView(context);
		StateListDrawable bg1 = new StateListDrawable();
		bg1.addState(PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(
				RClassReader.drawable.icon_reciat2));
		bg1.addState(ENABLED_STATE_SET, context.getResources().getDrawable(
				RClassReader.drawable.icon_reciat1));
		// EMPTY_STATE_SET is last because it matches any state; it shows only when the view is
		// disabled and neither earlier entry applies.
		bg1.addState(EMPTY_STATE_SET, context.getResources().getDrawable(
				RClassReader.drawable.icon_reciat0));
		batReceiveImg.setBackgroundDrawable(bg1);
		// The batch buttons start disabled; setViewEnable turns them on when massNum is above
		// zero.
		batReceiveImg.setEnabled(false);
		batReceiveImg.setId(VIEW_ID_BAT_RECEIVE_IMG);
		batReceiveImg.setOnClickListener(mailListViewOnClickListener);
		AbsoluteLayout.LayoutParams imgparamas =new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 36 / 320,  (ViewDraw.SCREEN_WIDTH * 23 / 320), ViewDraw.SCREEN_WIDTH * 15 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 34/320);
		this.addView(batReceiveImg, imgparamas);
		
		/*----------------全收取text-----------------*/
		batReceiveText = new TextView(context);
		batReceiveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		batReceiveText.setTextColor(Color.GRAY);
		batReceiveText.getPaint().setFakeBoldText(true);
		// The text comes from the main activity's resources rather than this view's context.
		batReceiveText.setText(com.alteto.quick.MainActivity.mainActivity.getString(RClassReader.string.BATCH_ACC_ATTACHMENT));
		batReceiveText.setId(VIEW_ID_BAT_RECEIVE_TEXT);
		batReceiveText.setEnabled(false);
		batReceiveText.setOnClickListener(mailListViewOnClickListener);
		// -2 is the value of WRAP_CONTENT for both width and height.
		AbsoluteLayout.LayoutParams textparamas =new AbsoluteLayout.LayoutParams(-2,  -2, ViewDraw.SCREEN_WIDTH * 46 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 34/320);
		this.addView(batReceiveText, textparamas);
		
		/*----------------全删除img-----------------*/
		batDeleteImg = new ImageView(context);
		StateListDrawable bg2 = new StateListDrawable();
		bg2.addState(PRESSED_ENABLED_STATE_SET, context
				.getResources().getDrawable(RClassReader.drawable.icon_delmail2));
		bg2.addState(ENABLED_STATE_SET,context.getResources().getDrawable(RClassReader.drawable.icon_delmail1));
		bg2.addState(EMPTY_STATE_SET,context.getResources().getDrawable(RClassReader.drawable.icon_delmail0));
		batDeleteImg.setBackgroundDrawable(bg2);
		batDeleteImg.setId(VIEW_ID_BAT_DELETE_IMG);
		batDeleteImg.setEnabled(false);
		batDeleteImg.setOnClickListener(mailListViewOnClickListener);
		AbsoluteLayout.LayoutParams imgparamas2 =new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 36 / 320,  (ViewDraw.SCREEN_WIDTH * 25 / 320), ViewDraw.SCREEN_WIDTH * 140 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 36/320);
		this.addView(batDeleteImg, imgparamas2);
		/*----------------全删除text-----------------*/
		batDeleteText = new TextView(context);
		batDeleteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		batDeleteText.setTextColor(Color.GRAY);
		batDeleteText.getPaint().setFakeBoldText(true);
		batDeleteText.setText(com.alteto.quick.MainActivity.mainActivity.getString(RClassReader.string.BATCH_ACC_ATTACHMENT_DELE));
		batDeleteText.setId(VIEW_ID_BAT_DELETE_TEXT);
		batDeleteText.setEnabled(false);
		batDeleteText.setOnClickListener(mailListViewOnClickListener);
		AbsoluteLayout.LayoutParams textparamas2 =new AbsoluteLayout.LayoutParams(-2,  -2, ViewDraw.SCREEN_WIDTH * 171 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 34/320);
		this.addView(batDeleteText, textparamas2);
		
	}
	
	/**
	 * Every rebuild resets the batch counters, so any earlier selection count is dropped.
	 */
	public void setMailList(List<Mail> mails) {
		/*----批量操作 初始化----*/
		massNum = 0;
		reciveMassnum = 0;
		isMassAction = false;
		// Only mail types 2 and 6 leave massNum at 1, which is what enables the batch buttons in
		// setViewEnable; all other types leave them disabled.
		if(MainView.mailType==2||MainView.mailType==6){
			massNum += 1;
		}
		
		// A new adapter is set rather than calling notifyDataSetChanged, which drops the scroll
		// position; the next line restores it from topItem.
		mAdapter = new MailListAdapter(context, mails );
		lvMail.setAdapter(mAdapter);
		lvMail.setSelection(topItem);
		setViewEnable();		
	}
	
	private void setMailFooter(boolean isfoot) {
		// The old footer is always removed first so at most one footer is ever attached.
		lvMail.removeFooterView(listFooterView);
		if (isfoot) {
			// A fresh footer is built so its stripe matches the current mail count.
			listFooterView = buildFooter();
			lvMail.addFooterView(listFooterView);
		}
	}
	
	/**
	 * Every mail with a matching id is updated, so duplicates in the list all get the new status.
	 */
	public void updateMail(final Mail mail, byte status) {
		if ( mailsList == null || mail == null ) return;
		Mail m = null;
		for(int i=0; i < mailsList.size(); i++) {
			
			m = mailsList.get(i);
			if (m == null ) continue;
			
			if ( mail.id == m.id ) {
				m.status = status;
				// Statuses 2 and 3 clear the attachments, which also unlocks the row's delete icon
				// on the next bind.
				if ( status == 2 || status == 3 ) {
					m.clearAttachment();
				}
			}
		}
		// The footer is set before setMailList installs a new adapter, so the new list shows the
		// current footer.
		setMailFooter(hasMoreMail);
		setMailList(mailsList);
	}
	
	public void deleteMail(final Mail mail) {
		if ( mailsList == null || mail == null ) return;
		// Removal uses Mail equality; if the given object is not in the list nothing changes,
		// though the list is still rebuilt.
		mailsList.remove(mail);
		setMailFooter(hasMoreMail);
		setMailList(mailsList);	
	}
	
	private View buildFooter() {
			StateListDrawable bg = new StateListDrawable();
			// The footer sits at index equal to the mail count, so it uses the same parity rule as
			// the rows: 3 mails put it at odd index 3 and give it list_2_2.
			if(mailsList.size()%2==0){
				bg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_2_3));
				bg.addState(ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_2_1));
			}else{
				bg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_2_3));
				bg.addState(ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_2_2));
			}
			TextView tv = new TextView(context);
			tv.setBackgroundDrawable(bg);
			tv.setText(AndroidText.TEXT_MORE_MAIL);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_16);
			tv.setPadding(ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320,
					ViewDraw.SCREEN_WIDTH * 4 / 320);
			tv.setGravity(Gravity.CENTER);
			tv.setId(VIEW_ID_TVMOREMAIL);
			tv.setOnClickListener(mailListViewOnClickListener);
			return tv;

	}
	
	/**
	 * 添加邮件到邮件列表
	 * @param mails
	 * @param refresh
	 */
	public void addMailsToList(Vector<Mail> mails, boolean refresh) {
		// With refresh false the new page is appended to the mails already shown.
		if(refresh)
			mailsList.clear();
		
		int length = mails.size();
		for(int i=0;i<length;i++){
			mailsList.add(mails.get(i));
		}
		// A full page of 10 means another page may exist; 7 mails sets hasMoreMail false and
		// removes the footer.
		if (mails.size() == MAILBOX_PAGE_SIZE) {
			hasMoreMail = true;
		} else {
			hasMoreMail = false;
		}
		setMailFooter(hasMoreMail);
		// The adapter gets a shallow copy, so later changes to mailsList do not change its row
		// count until the next rebuild.
		setMailList((ArrayList<Mail>)mailsList.clone());
	}
	
	/**
	 * 根据已选数量设置按钮是否可用
	 */
	public void setViewEnable(){
		// The null checks cover calls made before init has created these views.
		if(batReceiveImg!=null&&batReceiveText!=null){
			// Both batch pairs depend on the same massNum; enabled views get white text and
			// disabled ones gray, matching the drawable states set in init.
			if(massNum>0){
				batReceiveImg.setEnabled(true);
				batReceiveText.setTextColor(Color.WHITE);
				batReceiveText.setEnabled(true);
			}else{
				batReceiveImg.setEnabled(false);
				batReceiveText.setTextColor(Color.GRAY);
				batReceiveText.setEnabled(false);
		}
	}
	if(batDeleteImg!=null&&batDeleteText!=null){
			if(massNum>0){
				batDeleteImg.setEnabled(true);
				batDeleteText.setTextColor(Color.WHITE);
				batDeleteText.setEnabled(true);
		}else{
				batDeleteImg.setEnabled(false);
				batDeleteText.setTextColor(Color.GRAY);
				batDeleteText.setEnabled(false);
			}
		}	
	}
}
