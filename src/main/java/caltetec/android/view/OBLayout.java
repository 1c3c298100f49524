/*
 * Builds the overlay shown while watching a battle: a close button, a status toggle, a chat bar
 * (input field, operation menu, channel picker) and text views for battle and chat messages, all
 * placed at fixed pixel positions. The chat controls start invisible. The chat button or its label
 * reveals them, and Enter or Back in the field sends the message and hides them again. The
 * operation menu and channel picker are built once into static MainView layouts and attached to
 * MainActivity.mainLayout on demand. Each frame, drawLayout passes the pointer target and the
 * isSeeStatus flag to MainView.battleAni and draws the matching toggle bitmap.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;

import caltetec.android.battle.BattleAniEngine;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class OBLayout extends MMO2LayOut{
	private AbsoluteLayout.LayoutParams params = null;
	/**
	 * Written by the status button's click handler and read on every drawLayout call, which passes
	 * it to battleAni.setShowStatus.
	 */
	boolean isSeeStatus = false; // 查看状态
	Context context;

	/**
	 * These static views are reassigned by every constructor call, so any code reaching them
	 * through OBLayout gets the views of the most recently built instance; the listeners below
	 * also go through these fields.
	 */
	public static EditText_MMO2 inputEditText;
	public static ImageView imfaceView,imchannelView;
	public static TextView battleMessageView,chatMessageView;
	
	/**
	 * Decoded once by initImg; drawLayout skips any of them that is null.
	 */
	Bitmap obTopBG=null;
	Bitmap affichage1 = null,affichage2 = null;
	
	public OBLayout(Context context) {
		super(context, (short) 58);
		this.context = context;
		initImg();
		this.setBackgroundColor(Color.TRANSPARENT);
		
		//关闭按钮
		ImageView close_btnLayout = new ImageView(context);
		StateListDrawable close_btnBG = new StateListDrawable();
		close_btnBG.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
		close_btnBG.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
		close_btnLayout.setBackgroundDrawable(close_btnBG);
		close_btnLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Common.play(1,0);
				// The close button does not remove this layout itself; it only stores 45 in
				// mainView.layoutNextStage.
				MainActivity.mainView.layoutNextStage = 45;
			}
		});
		params = new AbsoluteLayout.LayoutParams(44, 44, 2, 3);
		addView(close_btnLayout, params);
		
		ImageView affichage_btnLayout = new ImageView(context);
		StateListDrawable affichage_btnBG = new StateListDrawable();
		// Both states use the same drawable, so the on/off look comes from the
		// affichage1/affichage2 bitmaps that drawLayout paints at this button's position.
		affichage_btnBG.addState(SELECTED_STATE_SET, getResources().getDrawable(R.drawable.mainlayout_button_bg));
		affichage_btnBG.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.mainlayout_button_bg));
		affichage_btnLayout.setBackgroundDrawable(affichage_btnBG);
		
		isSeeStatus = false; 
		affichage_btnLayout.setSelected(isSeeStatus);
		
		affichage_btnLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Common.play(1,0);
				isSeeStatus = !isSeeStatus; 
				arg0.setSelected(isSeeStatus);
				// Only switching status on recomputes the cursor via updateCursor(0); switching it
				// off keeps the current cursor.
				if(isSeeStatus)
					MainActivity.mainView.cursor = MainActivity.mainView.updateCursor(0);//重新设置点击的目标
			}
		});
		// Same x and y (SCREEN_WIDTH-44, 3) that drawLayout uses for affichage1 and affichage2.
		params = new AbsoluteLayout.LayoutParams(44, 44, ViewDraw.SCREEN_WIDTH-44, 3);
		addView(affichage_btnLayout, params);
		
		ImageView top_bg = new ImageView(context);
		top_bg.setImageResource(R.drawable.bg_bar_3);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, ViewDraw.SCREEN_HEIGHT-26);
		addView(top_bg, params);

		InputFilter[] filters = new InputFilter[1];
		// Limits chat input to 40 characters.
		filters[0] = new InputFilter.LengthFilter(40);

		inputEditText = new EditText_MMO2(context);
		inputEditText.setSingleLine();
		inputEditText.setBackgroundResource(R.drawable.chat_bar_1);
		inputEditText.setPadding(48, 5, 42, 5);
		inputEditText.setFilters(filters);
		inputEditText.setTextSize(15);
		// Channel type 109 shows the private chat target's name after the channel label; every
		// other type shows the label plus the localized CHAT text. The chat button and its text
		// label repeat this logic.
		if(MainView.chatChannelType==109){
			inputEditText.setHint("<"+ChatView.getChannelString(MainView.chatChannelType)+">"+MainView.chatPrivateUser);
		}
		else {
			inputEditText.setHint("<"+ChatView.getChannelString(MainView.chatChannelType)+Common.getText(R.string.CHAT)+">");
		}
		
		inputEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
		inputEditText.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Key codes 66 and 4 are KEYCODE_ENTER and KEYCODE_BACK; acting only on ACTION_UP
				// sends once per press, not on both down and up, and Back submits just like Enter.
				if((keyCode == 66 || keyCode == 4)&& event.getAction() == KeyEvent.ACTION_UP) {
					Common.hideKeyboard();
					// The text goes through Html.toHtml, Common.htmlToString and Html.fromHtml and
					// is sent as a plain string; an empty field is passed to World.sendMsg as
					// well.
					World.sendMsg(Html.fromHtml(Common.htmlToString(Html.toHtml(((EditText_MMO2)v).getText()))).toString());
					inputEditText.setText("");
					inputEditText.setVisibility(View.INVISIBLE);
					imfaceView.setVisibility(View.INVISIBLE);
					imchannelView.setVisibility(View.INVISIBLE);
					// The battle channel popup is removed from mainLayout only when it is non-null
					// and currently has a parent.
					if(MainView.battleChanelLayout!=null){
						if(MainView.battleChanelLayout.getParent() != null){
							MainActivity.mainLayout.removeView(MainView.battleChanelLayout);
						}
					}
				}
				// Returning false leaves every key event unconsumed, so default handling still
				// runs after a send.
				return false;
			}
		});

		params = new AbsoluteLayout.LayoutParams(1080, 41, 0, 44);
		addView(inputEditText, params);
		inputEditText.setVisibility(View.INVISIBLE);

		imfaceView = new ImageView(context);
		imfaceView.setImageResource(R.drawable.icon_sys_07_1);
		imfaceView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.hideKeyboard();
				// The menu is built on the first tap only and kept in static MainView.obopLayout,
				// so later taps reuse the same views.
				if (MainView.obopLayout == null) {
					// With four menu entries, background pieces sit at y 0 (58 high), 58 (36), 94
					// (36) and 130 (44), 174 in total, while buttons sit at 22, 58, 94 and 130,
					// each 36 high, so middle buttons line up with their 36-pixel pieces; with a
					// single entry only the top piece is used.
					int listH = 22; // y of the next button
					int bgY = 0; // y of the next background piece
					MainView.obopLayout = new AbsoluteLayout(context);
					for (int i = 0; i < Common.CHAT_OP_MENU.length; i++) {
						ImageView im = new ImageView(context);
						int h;

						if (i == 0) {
							im.setBackgroundResource(R.drawable.window_4_3);
							h = 58;
						} else if (i == Common.CHAT_OP_MENU.length - 1) {
							im.setBackgroundResource(R.drawable.window_4_1_1);
							h = 44;
						} else {
							im.setBackgroundResource(R.drawable.window_4_2);
							h = 36;
						}
						params = new AbsoluteLayout.LayoutParams(246, h, 0, bgY);

						MainView.obopLayout.addView(im, params);
						bgY += h;

						Button_MMO2 oPButton = new Button_MMO2(context);
						StateListDrawable _oPButtonBG = new StateListDrawable();
						_oPButtonBG.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_3_2));
						_oPButtonBG.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_3_1));
						oPButton.setBackgroundDrawable(_oPButtonBG);
						oPButton.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// The id was set to the menu index, so getId maps the tap back to
								// its CHAT_OP_MENU entry; the menu is detached before
								// processOpButton runs.
								int index = arg0.getId(); // 当前点击的按钮的id ：对应操作的id
								MainActivity.mainLayout.removeView(MainView.obopLayout); // 删除操作页面
								Common.processOpButton(index, (short) 92, inputEditText, context);
							}
						});
						oPButton.setTextColor(Color.BLACK);
						oPButton.setText(Common.CHAT_OP_MENU[i]);
						oPButton.setId(i);
						
						params = new AbsoluteLayout.LayoutParams(232, 36, 7, listH);
						MainView.obopLayout.addView(oPButton, params);
						listH += 36;
					}
				}
				// Acts as a toggle: the menu is removed when attached and otherwise added to
				// mainLayout at (75, 76).
				if (MainView.obopLayout != null) {
					if (MainView.obopLayout.getParent() != null) {
						MainActivity.mainLayout.removeView(MainView.obopLayout);
					} else {
						
						params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 75, 76);
						MainActivity.mainLayout.addView(MainView.obopLayout, params);
					}
				}
			}
		});
		params = new AbsoluteLayout.LayoutParams(22, 22, 278, 54);
		addView(imfaceView, params);
		imfaceView.setVisibility(View.INVISIBLE);

		imchannelView = new ImageView(context);
		ChatView.setChannel(MainView.chatChannelType,imchannelView);
		imchannelView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int BUTTON_NUM = 4;
				// Height of the popup body: four buttons, each with PER_INTERVAL spacing, below a
				// 13-pixel top image.
				int bodyH = ChatView.BUTTON_HEIGHT * BUTTON_NUM + ChatView.PER_INTERVAL * BUTTON_NUM;
				if (MainView.obChannelLayout == null) {
					MainView.obChannelLayout = new AbsoluteLayout(context);

					ChatView.top = new ImageView(context);
					ChatView.top.setImageResource(R.drawable.window_chat_1);
					ChatView.channelParams = new AbsoluteLayout.LayoutParams(41, 13, 0, 0);
					MainView.obChannelLayout.addView(ChatView.top, ChatView.channelParams);

					ChatView.body = new ImageView(context);
					ChatView.body.setBackgroundResource(R.drawable.window_chat_2);
					ChatView.channelParams = new AbsoluteLayout.LayoutParams(41, bodyH, 0, 13);
					MainView.obChannelLayout.addView(ChatView.body, ChatView.channelParams);
					
					for (int i = 0; i < BUTTON_NUM; i++) {
						ImageView button = new ImageView(context);
						button.setImageResource(ChatView.RES_CHANNEL[i]);
						button.setId(i);
						button.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The button id equals the loop index, so RES_CHANNEL[i] and
								// VALUE_CHANNEL[i] must describe the same channel.
								MainView.chatChannelType = ChatView.VALUE_CHANNEL[v.getId()];

								MainActivity.mainLayout.removeView(MainView.obChannelLayout);
								ChatView.setChannel(MainView.chatChannelType,imchannelView);
								// This hint always uses the label-plus-CHAT form, with no case for
								// type 109.
								inputEditText.setHint("<"+ChatView.getChannelString(MainView.chatChannelType) + Common.getText(R.string.CHAT)+">");
							}
						});
						// Button i sits at y = 13 + i * (PER_INTERVAL + BUTTON_HEIGHT), starting
						// just under the 13-pixel top image.
						ChatView.channelParams = new AbsoluteLayout.LayoutParams(29, 35, 6,
								(ChatView.PER_INTERVAL + ChatView.BUTTON_HEIGHT) * i + 13);
						MainView.obChannelLayout.addView(button, ChatView.channelParams);
					}

					ChatView.bottom = new ImageView(context);
					ChatView.bottom.setImageResource(R.drawable.window_chat_3);
					ChatView.channelParams = new AbsoluteLayout.LayoutParams(41, 2, 0, bodyH + 13);
					MainView.obChannelLayout.addView(ChatView.bottom, ChatView.channelParams);
				}

				// Unlike the operation menu this is not a toggle: an attached popup is removed and
				// then re-added, since adding a view that already has a parent throws
				// IllegalStateException.
				if (MainView.obChannelLayout != null) {
					if (MainView.obChannelLayout.getParent() != null)
						MainActivity.mainLayout.removeView(MainView.obChannelLayout);
				}
				// Height is bodyH + 35, covering the 13-pixel top, the body and the 2-pixel bottom
				// placed at bodyH + 13.
				params = new AbsoluteLayout.LayoutParams(41, bodyH + 35, 2, 76);
				MainActivity.mainLayout.addView(MainView.obChannelLayout, params);
			}
		});
		params = new AbsoluteLayout.LayoutParams(29, 35, 6, 49);
		addView(imchannelView, params);
		imchannelView.setVisibility(View.INVISIBLE);

		// The chat button and its text label have identical handlers: each shows the keyboard,
		// reveals the three hidden chat controls and refreshes the channel icon and hint.
		Button_MMO2 chatButton = new Button_MMO2(context);
		StateListDrawable chatButtonBG = new StateListDrawable();
		chatButtonBG.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_17_2));
		chatButtonBG.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.battle_icon_17_1));
		chatButton.setBackgroundDrawable(chatButtonBG);
		chatButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Common.showKeyBoard();
				inputEditText.setVisibility(View.VISIBLE);
				imfaceView.setVisibility(View.VISIBLE);
				ChatView.setChannel(MainView.chatChannelType,imchannelView);
				imchannelView.setVisibility(View.VISIBLE);
				inputEditText.requestFocus();
				if(MainView.chatChannelType==109){
					inputEditText.setHint("<"+ChatView.getChannelString(MainView.chatChannelType)+">"+MainView.chatPrivateUser);
				}
				else {
					inputEditText.setHint("<"+ChatView.getChannelString(MainView.chatChannelType)+Common.getText(R.string.CHAT)+">");
				}
			}
		});
		// 46 pixels high, ending 3 pixels above the bottom edge.
		params = new AbsoluteLayout.LayoutParams(40, 46, 7, ViewDraw.SCREEN_HEIGHT-46-3);
		addView(chatButton, params);
		
		TextView chatBtnTxtView = new TextView(context);
		chatBtnTxtView.setTextColor(Color.WHITE);
		chatBtnTxtView.setText(Common.getText(R.string.CHAT));
		chatBtnTxtView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Common.showKeyBoard();
				inputEditText.setVisibility(View.VISIBLE);
				imfaceView.setVisibility(View.VISIBLE);
				ChatView.setChannel(MainView.chatChannelType,imchannelView);
				imchannelView.setVisibility(View.VISIBLE);
				inputEditText.requestFocus();
				if(MainView.chatChannelType==109){
					inputEditText.setHint("<"+ChatView.getChannelString(MainView.chatChannelType)+">"+MainView.chatPrivateUser);
				}
				else {
					inputEditText.setHint("<"+ChatView.getChannelString(MainView.chatChannelType)+Common.getText(R.string.CHAT)+">");
				}
			}
		});
		params = new AbsoluteLayout.LayoutParams(28, 20, 17, ViewDraw.SCREEN_HEIGHT-20);
		addView(chatBtnTxtView, params);


		battleMessageView = new TextView(context);
		battleMessageView.setTextSize(BattleLayout.BATTLE_MESSAGE_TEXT_SIZE);
		battleMessageView.setTextColor(Color.WHITE);
		battleMessageView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		battleMessageView.setGravity(Gravity.CENTER);
		battleMessageView.setText(Html.fromHtml("", ChatMessageView.imgGetter, null));
		// Placed BATTLE_LEAVE_HEIGHT - 10 pixels above the bottom edge.
		params = new AbsoluteLayout.LayoutParams(ChatMessageView.PER_ROW_WIDTH, LayoutParams.WRAP_CONTENT, ChatMessageView.CHAT_X, ViewDraw.SCREEN_HEIGHT-BattleAniEngine.BATTLE_LEAVE_HEIGHT+10);
		addView(battleMessageView, params);
		
		ImageView watching = new ImageView(context);
		watching.setBackgroundResource(R.drawable.watchinging);
		params = new AbsoluteLayout.LayoutParams(84, 26, ViewDraw.SCREEN_WIDTH-84, ViewDraw.SCREEN_HEIGHT-26);
		addView(watching, params);

		chatMessageView = new TextView(context);
		chatMessageView.setTextSize(ChatMessageView.CHAT_TEXT_SIZE);
		chatMessageView.setTextColor(Color.WHITE);
		chatMessageView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		chatMessageView.setText(Html.fromHtml("", ChatMessageView.imgGetter, null));
		params = new AbsoluteLayout.LayoutParams(ChatMessageView.PER_ROW_WIDTH, LayoutParams.WRAP_CONTENT,
				ChatMessageView.CHAT_X, ChatMessageView.START_Y);
		addView(chatMessageView, params);
	}

	@Override
	public void handleKey(int dir, int keyType) {
	}

	@Override
	public void logic() {
	}

	@Override
	public void drawLayout(Canvas canvas, int canvasWidth, int canvasHeight, Paint paint) {
		// Nothing is drawn, not even the top bar, until MainView.battleAni exists.
		if(MainView.battleAni==null)
			return;
		
		if(obTopBG!=null){
			canvas.drawBitmap(obTopBG, 0, 0, null);
		}
		
		// Order matters: the target under point_x/point_y is selected, pointer state is cleared,
		// and only then is the resulting cursor handed to battleAni.
		MainActivity.mainView.pointSelectTarget(MainView.point_x,MainView.point_y);
		MainActivity.mainView.clearPointerKey();
		MainView.battleAni.setCursor(MainActivity.mainView.cursor);
				
		MainView.battleAni.setShowStatus(isSeeStatus);
		// The branch reads isShowStatus back from battleAni after setShowStatus; player state and
		// status text are drawn only when affichage2 was decoded.
		if(MainView.battleAni.isShowStatus){
			if(affichage2!=null){
				canvas.drawBitmap(affichage2, ViewDraw.SCREEN_WIDTH-44, 3, null);
				MainView.battleAni.drawPlayerState(canvas,paint);
				MainView.battleAni.showStatusText();
			}
		}else {
			if(affichage1!=null){
				canvas.drawBitmap(affichage1, ViewDraw.SCREEN_WIDTH-44, 3, null);
			}
		}
	}

	@Override
	public void clean() {
	}

	@Override
	public String getActionText() {
		// Provides no action text.
		return null;
	}
	
	public void initImg() {
		// Decoded from MainActivity.res rather than this view's getResources.
		obTopBG	 = BitmapFactory.decodeResource(MainActivity.res, R.drawable.bg_bar);
		affichage1 = BitmapFactory.decodeResource(MainActivity.res, R.drawable.but_12_1);
		affichage2 = BitmapFactory.decodeResource(MainActivity.res, R.drawable.but_12_2);
	}
}
