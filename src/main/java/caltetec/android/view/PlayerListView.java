/*
 * Shows a scrollable list of player entries inside an absolutely positioned screen, in one of four
 * layouts chosen by the content type, or a titled variant. The constructor builds the fixed header
 * rows and an empty container, and addPlayersToList then builds a fresh ListView whose adapter
 * renders each Model as a row. Loading is paged: a full page adds a "more" footer that reports
 * ACTION_MORE_PLAYER. Clicking a row stores it in playerSelected and reports
 * ACTION_SELECTED_PLAYER, and the add button reports ACTION_ADD_FRIEND, so listeners read
 * getSelectedPlayer or getNewFriendName after the action. The outer playerList is shared with the
 * adapter, which reads rows from it by position.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alteto.quick.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;

public class PlayerListView extends MMO2LayOut {
	public static final int LIST_TYPE_SOCIAL_FRIEND = 0;
	public static final int LIST_TYPE_BLACK_FRIEND = 1;
	public static final int LIST_TYPE_MAIL_FRIEND = 2;
	public static final int LIST_TYPE_BLESS_FRIEND = 3;

	public static final int ACTION_MORE_PLAYER = 11;
	public static final int ACTION_SELECTED_PLAYER = 12;
	public static final int ACTION_ADD_FRIEND = 13;

	public static final int PLAYER_PAGE_SIZE = 20;

	/**
	 * Vertical shift, 36/320 of screen width, that pushes the header and list down in the social
	 * layout to make room for the add-friend row; on a 480-pixel-wide screen it is 480*36/320 = 54
	 * pixels.
	 */
	private static final int alterY = ViewDraw.SCREEN_WIDTH * 36 / 320;
	/**
	 * Top of the first row under the title, 52/320 of screen width, so 78 pixels on a
	 * 480-pixel-wide screen.
	 */
	public static final int TOP_Y = ViewDraw.SCREEN_WIDTH * 52 / 320;

	/**
	 * Fixed for the life of the view; it picks which header rows are built, whether the list is
	 * shifted by alterY, and whether rows show level, race and job columns.
	 */
	private int contentType = LIST_TYPE_SOCIAL_FRIEND;

	private AbsoluteLayout layoutPlayerList = null;
	/**
	 * All players loaded so far across pages; the adapter's getView and the row click listener
	 * both index into this list.
	 */
	private ArrayList<Model> playerList = new ArrayList<Model>();
	private PlayerListAdapter pAdapter = null;
	private View playerFooterView = null;
	private ListView lvPlayer = null;
	/**
	 * True only when the last page held exactly PLAYER_PAGE_SIZE players, and it decides whether
	 * the "more" footer is attached.
	 */
	private boolean hasMore = false;
	/**
	 * First visible row, kept up to date by the scroll listener so a rebuilt ListView can reopen
	 * at the same place after the next page loads.
	 */
	private int playerTopItem = 0;

	private EditText etPlayerName = null;

	private Model playerSelected = null;

	/**
	 * Trimmed text of the name field, captured when the add button is pressed; it starts as "" and
	 * stays "" until then.
	 */
	private String newFriendName = "";

	private Context context;

	/**
	 * Builds the header for the given content type, then the column title row and the empty list
	 * container. The social type adds an input row at TOP_Y and shifts everything below by alterY;
	 * the mail and bless types add a close button and a centered title instead, and the black-list
	 * type gets neither.
	 */
	public PlayerListView(Context context, short serial, int contentType) {
		super(context, serial);
		this.context = context;
		this.contentType = contentType;
		Paint paint = new Paint();
		String promptTest = "";

		ViewDraw.initBG(context, this, false);

		if (contentType == LIST_TYPE_MAIL_FRIEND
				|| contentType == LIST_TYPE_BLESS_FRIEND) {
			ViewDraw.initBG(context, this);
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(PRESSED_ENABLED_STATE_SET, context
					.getResources().getDrawable(R.drawable.but_8_2));
			drawable.addState(ENABLED_STATE_SET, context.getResources()
					.getDrawable(R.drawable.but_8_1));
			ImageView btnClose = new ImageView(context);
			btnClose.setImageDrawable(drawable);
			btnClose.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					notifyLayoutAction(2);
				}
			});
			AbsoluteLayout.LayoutParams params1 = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 44 / 320,
					ViewDraw.SCREEN_WIDTH * 44 / 320, 0, ViewDraw.SCREEN_WIDTH * 3
							/ 320);
			this.addView(btnClose, params1);

			if (contentType == LIST_TYPE_MAIL_FRIEND)
				promptTest = AndroidText.TEXT_CONTACT_PLAYER;
			else if (contentType == LIST_TYPE_BLESS_FRIEND)
				promptTest = AndroidText.TEXT_MARRY_INVITE_LIST;

			paint.setTextSize(Common.PAINT_TEXT_SIZE_20);
			// The measured width centers the title: x = SCREEN_HALF_WIDTH - textWidth/2, so with a
			// half width of 240 and a 100-pixel text the title starts at x = 190.
			int textWidth = ViewDraw.getTextWidth(promptTest, paint);
			BorderTextView tv = new BorderTextView(context,
					4, 0x00000000, 0xffffff);
			tv.setText(promptTest);
			tv.setTextSize(Common.PAINT_TEXT_SIZE_20);
			params1 = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_HALF_WIDTH - textWidth / 2,
					ViewDraw.SCREEN_WIDTH * 13 / 320);
			this.addView(tv, params1);
		}

		// Input row for adding a friend: a label, a single-line name field with a Done key, and an
		// add button, all at TOP_Y.
		if (contentType == LIST_TYPE_SOCIAL_FRIEND) {
			ImageView bg = new ImageView(context);
			bg.setImageResource(R.drawable.list_2_2);
			AbsoluteLayout.LayoutParams params1 = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 306 / 320,
					ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 7
							/ 320, TOP_Y);
			this.addView(bg, params1);

			TextView tv = new TextView(context);
			tv.setTextColor(Color.BLACK);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
			tv.setPadding(0, 0, 0, 0);
			tv.setGravity(Gravity.CENTER);
			tv.setText(Common.getText(R.string.ADD_FRIEND) + ":");
			params1 = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					ViewDraw.SCREEN_WIDTH * 36 / 320,
					ViewDraw.SCREEN_WIDTH * 12 / 320, TOP_Y);
			this.addView(tv, params1);

			etPlayerName = new EditText(context);
			etPlayerName.setBackgroundResource(R.drawable.input_pw);
			etPlayerName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Common.TEXT_SIZE_14);
			etPlayerName.setTextColor(Color.BLACK);
			etPlayerName.setSingleLine();
			etPlayerName.setPadding(ViewDraw.SCREEN_WIDTH * 4 / 320, 0,
					ViewDraw.SCREEN_WIDTH * 4 / 320, 0);
			etPlayerName.setGravity(Gravity.CENTER_VERTICAL);
			etPlayerName.setImeOptions(EditorInfo.IME_ACTION_DONE);
			etPlayerName.setHint("<" + AndroidText.TEXT_INPUT_FRIEND_NAME + ">");
			params1 = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 158 / 320,
					ViewDraw.SCREEN_WIDTH * 28 / 320,
					ViewDraw.SCREEN_WIDTH * 85 / 320, TOP_Y
							+ ViewDraw.SCREEN_WIDTH * 4 / 320);
			this.addView(etPlayerName, params1);

			StateListDrawable drawable2 = new StateListDrawable();
			drawable2.addState(PRESSED_ENABLED_STATE_SET, context.getResources()
					.getDrawable(R.drawable.button_02_2));
			drawable2.addState(ENABLED_STATE_SET, context.getResources()
					.getDrawable(R.drawable.button_02));

			Button btnAdd = new Button(context);
			btnAdd.setBackgroundDrawable(drawable2);
			btnAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			btnAdd.setTextColor(Color.BLACK);
			btnAdd.setPadding(0, 0, 0, 0);
			btnAdd.setGravity(Gravity.CENTER);
			btnAdd.setText(AndroidText.TEXT_ADD_FRIEND);
			btnAdd.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Stored before the empty check, so an empty or whitespace-only entry leaves
					// newFriendName as "" and shows an alert instead of reporting
					// ACTION_ADD_FRIEND.
					newFriendName = etPlayerName.getText().toString().trim();
					if (newFriendName.equals(""))
						MainView.alertLayer(Common.getText(R.string.TIPS),
								AndroidText.TEXT_INPUT_FRIEND_NAME, false);
					else
						notifyLayoutAction(ACTION_ADD_FRIEND);
				}
			});
			params1 = new AbsoluteLayout.LayoutParams(
					ViewDraw.SCREEN_WIDTH * 55 / 320,
					ViewDraw.SCREEN_WIDTH * 27 / 320,
					ViewDraw.SCREEN_WIDTH * 250 / 320, TOP_Y
							+ ViewDraw.SCREEN_WIDTH * 4 / 320);
			this.addView(btnAdd, params1);
		}

		/**************** graphics list title start ****************/
		ImageView bg = new ImageView(context);
		bg.setImageResource(R.drawable.list_2_1);
		AbsoluteLayout.LayoutParams listTitleParam = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 306 / 320,
				ViewDraw.SCREEN_WIDTH * 36 / 320, ViewDraw.SCREEN_WIDTH * 7
						/ 320, TOP_Y);
		// The column title row sits at TOP_Y except in the social layout, where it moves down one
		// alterY to sit under the input row.
		if (contentType == LIST_TYPE_SOCIAL_FRIEND)
			listTitleParam.y += alterY;
		this.addView(bg, listTitleParam);

		TextView tv = new TextView(context);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		listTitleParam = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 12 / 320, TOP_Y + ViewDraw.SCREEN_WIDTH
						* 4 / 320);
		if (contentType == LIST_TYPE_SOCIAL_FRIEND)
			listTitleParam.y += alterY;
		this.addView(tv, listTitleParam);

		// The blacklist type gets its own column heading; the other three types share the friend
		// heading.
		switch (contentType) {
		case LIST_TYPE_SOCIAL_FRIEND:
			tv.setText(AndroidText.TEXT_FRIEND);
			break;
		case LIST_TYPE_BLACK_FRIEND:
			tv.setText(AndroidText.TEXT_BLACK_LIST);
			break;
		case LIST_TYPE_MAIL_FRIEND:
			tv.setText(AndroidText.TEXT_FRIEND);
			break;
		case LIST_TYPE_BLESS_FRIEND:
			tv.setText(AndroidText.TEXT_FRIEND);
			break;
		}

		TextView tvInfo = new TextView(context);
		tvInfo.setText(AndroidText.TEXT_STATE);
		tvInfo.setTextColor(Color.BLACK);
		tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		listTitleParam = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 273 / 320, TOP_Y
						+ ViewDraw.SCREEN_WIDTH * 4 / 320);
		if (contentType == LIST_TYPE_SOCIAL_FRIEND)
			listTitleParam.y += alterY;
		this.addView(tvInfo, listTitleParam);

		/**************** graphics list title end ****************/

		/**************** playerlist start ****************/
		layoutPlayerList = new AbsoluteLayout(context);
		// The list fills the screen below the header: on an 800x480 screen, 800 - 480*89/320 = 800
		// - 133 = 667 pixels, starting at y = 480*83/320 = 124. The social layout then trims
		// alterY from the height and adds it to y, giving 613 pixels at y = 178.
		listHeight = ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 89 / 320;
		listTitleParam = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 306 / 320, listHeight,
				ViewDraw.SCREEN_WIDTH * 7 / 320, ViewDraw.SCREEN_WIDTH * 83
						/ 320);
		if (contentType == LIST_TYPE_SOCIAL_FRIEND) {
			listTitleParam.height -= alterY;
			listTitleParam.y += alterY;
		}
		this.addView(layoutPlayerList, listTitleParam);
		/**************** playerlist end ****************/
	}
	
	/**
	 * Titled variant with a close button and a list starting at TOP_Y, without the input or column
	 * title rows. contentType keeps its default LIST_TYPE_SOCIAL_FRIEND, so addPlayersToList still
	 * trims alterY from the list height and rows show level, race and job.
	 */
	public PlayerListView(Context context, short serial, String title) {
		super(context, serial);
		this.context = context;

		ViewDraw.initBG(context, this);

		Paint paint = new Paint();

		paint.setTextSize(Common.PAINT_TEXT_SIZE_20);
		int textWidth = ViewDraw.getTextWidth(title, paint);
		ViewDraw.getTextHeight(title, paint);
		BorderTextView tv = new BorderTextView(this.context,
				4, 0x00000000, 0xffffff);
		tv.setText(title);
		tv.setTextSize(Common.PAINT_TEXT_SIZE_20);
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - textWidth / 2,
				ViewDraw.SCREEN_WIDTH * 13 / 320);
		this.addView(tv, params);

		ImageView btnClose = new ImageView(this.context);
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(PRESSED_ENABLED_STATE_SET, getResources()
				.getDrawable(R.drawable.but_8_2));
		drawable.addState(ENABLED_STATE_SET, getResources().getDrawable(
				R.drawable.but_8_1));
		btnClose.setBackgroundDrawable(drawable);
		btnClose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				notifyLayoutAction(2);
			}
		});
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 44 / 320, 0, ViewDraw.SCREEN_WIDTH * 3
						/ 320);
		this.addView(btnClose, params);

		layoutPlayerList = new AbsoluteLayout(this.context);
		// Here the list height is screen height minus 22/320 of screen width, with the list
		// container placed at 52/320 of width from the top.
		listHeight = ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 22 / 320;
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 306 / 320,
				listHeight,
				ViewDraw.SCREEN_WIDTH * 7 / 320, ViewDraw.SCREEN_WIDTH * 52
						/ 320);
		this.addView(layoutPlayerList, params);
	}

	public int getContentType() {
		return contentType;
	}

	/**
	 * Null until a row has been clicked; it then holds the Model taken from playerList at that
	 * row's position.
	 */
	public Model getSelectedPlayer() {
		return playerSelected;
	}

	public String getNewFriendName() {
		return newFriendName;
	}

	/**
	 * Builds the "more players" row that reports ACTION_MORE_PLAYER. The footer sits at position
	 * playerList.size(), so its background follows the same even/odd pattern as getView: with 20
	 * players the footer is position 20, even, and gets list_2_2 like the even rows.
	 */
	private View buildPlayerListFooter() {
		View v;
		StateListDrawable drawable = new StateListDrawable();
		if (playerList.size() % 2 == 0) {
			drawable.addState(PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_2_3));
			drawable.addState(ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.list_2_2));
		} else {
			drawable.addState(PRESSED_ENABLED_STATE_SET, getResources()
					.getDrawable(R.drawable.list_2_3));
			drawable.addState(ENABLED_STATE_SET, getResources().getDrawable(
					R.drawable.list_2_1));
		}

		TextView tv = new TextView(context);
		tv.setBackgroundDrawable(drawable);
		tv.setText(AndroidText.TEXT_MORE_PLAYER + "...");
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		tv.setPadding(ViewDraw.SCREEN_WIDTH * 3 / 320,
				ViewDraw.SCREEN_WIDTH * 3 / 320,
				ViewDraw.SCREEN_WIDTH * 3 / 320,
				ViewDraw.SCREEN_WIDTH * 3 / 320);
		tv.setGravity(Gravity.CENTER);
		tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				notifyLayoutAction(ACTION_MORE_PLAYER);
			}
		});
		v = tv;

		return v;
	}

	/**
	 * Appends a page of players, or replaces the list when cleanPreviousList is true, then
	 * discards the old ListView and builds a new one with a new adapter, footer and scroll
	 * listener. Calling it with an empty vector and no clean still rebuilds the view and sets
	 * hasMore to false.
	 */
	public void addPlayersToList(Vector<Model> players,
			boolean cleanPreviousList) {
		if (cleanPreviousList)
			playerList.clear();

		int count = players.size();
		for (int i = 0; i < count; i++) {
			playerList.add(players.get(i));
		}

		// A page of exactly 20 sets hasMore, 7 clears it; a final page of exactly 20 still shows
		// the footer, and the next request then returns fewer.
		if (count == PLAYER_PAGE_SIZE)
			hasMore = true;
		else
			hasMore = false;

		// ArrayList.clone is a shallow copy, so the adapter's row count is fixed at this moment
		// while the Model objects themselves are shared.
		@SuppressWarnings("unchecked")
		ArrayList<Model> playerListCopy = (ArrayList<Model>) playerList.clone();
		pAdapter = new PlayerListAdapter(context, playerListCopy);
		lvPlayer = new ListView(context);
		lvPlayer.setDividerHeight(0);
		lvPlayer.setCacheColorHint(0xff888888);
		// The footer is added before setAdapter, because older ListView versions accept footers
		// only before an adapter is set.
		if (hasMore) {
			playerFooterView = buildPlayerListFooter();
			lvPlayer.addFooterView(playerFooterView);
		}

		lvPlayer.setAdapter(pAdapter);
		// Reopens the new list at the row recorded from the previous list's scrolling, so loading
		// another page does not jump back to the top.
		lvPlayer.setSelection(playerTopItem);
		lvPlayer.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				playerTopItem = firstVisibleItem;
			}

		});

		// Only the ListView is added to this container, so clearing it drops the previous list
		// before the new one is added.
		layoutPlayerList.removeAllViews();
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 306 / 320, listHeight, 0, 0);
		if (contentType == LIST_TYPE_SOCIAL_FRIEND)
			params.height -= alterY;
		layoutPlayerList.addView(lvPlayer, params);
	}

	/**
	 * Removes the first entry equal to friend and rebuilds the footer and adapter, then scrolls to
	 * the top. It needs lvPlayer, which exists only after addPlayersToList has run. Unlike
	 * addPlayersToList, the new adapter wraps playerList itself rather than a copy. A friend not
	 * in the list leaves the list unchanged, but the view is still rebuilt.
	 */
	public void deleteFriend(Model friend) {
		if (playerList != null && friend != null) {
			playerList.remove(friend);
			lvPlayer.removeFooterView(playerFooterView);

			// The footer is rebuilt so its background parity matches the new, shorter list size.
			if (hasMore) {
				playerFooterView = buildPlayerListFooter();
				lvPlayer.addFooterView(playerFooterView);
			}

			pAdapter = new PlayerListAdapter(context, playerList);
			lvPlayer.setAdapter(pAdapter);
			lvPlayer.setSelection(0);
		}
	}

	@Override
	public String getActionText() {
		return null;
	}

	public void clean() {

	}

	public void logic() {

	}

	public void drawLayout(Canvas canvas, int offX, int offY, Paint paint) {
	}

	public void handleKey(int keyCode, int press) {
	}

	/**
	 * Set by the constructors and reused by addPlayersToList for the ListView height.
	 */
	int listHeight = 0;

	/**
	 * Renders each row from the outer playerList by position; the list it was built with only
	 * supplies the row count.
	 */
	public class PlayerListAdapter extends ArrayAdapter<Model> {
		/**
		 * Indexed directly by model.race, and strJob by model.job. Index 0 shows an empty label,
		 * and valid values are 0 to 4 for race and 0 to 6 for job; anything else throws
		 * ArrayIndexOutOfBoundsException in getView.
		 */
		public String[] strRace = { "", AndroidText.TEXT_RACE_EAST,
				AndroidText.TEXT_RACE_NORDIC, AndroidText.TEXT_RACE_ATLANTIS,
				AndroidText.TEXT_RACE_MAYA, };
		public String[] strJob = { "", AndroidText.TEXT_JOB_WARRIOR,
				AndroidText.TEXT_JOB_RANGER, AndroidText.TEXT_JOB_WIZARD,
				AndroidText.TEXT_JOB_HUNTER, AndroidText.TEXT_JOB_SHAMAN,
				AndroidText.TEXT_JOB_ARTIFICER, };

		/**
		 * Resource id 0 is passed because getView builds its row views in code and never inflates
		 * a layout.
		 */
		public PlayerListAdapter(Context context, List<Model> objects) {
			super(context, 0, objects);
		}

		/**
		 * Holds the row position at bind time, because a recycled row view is later bound to
		 * another position and gets a new listener.
		 */
		class ListOnClickListener implements View.OnClickListener {
			private int _position;

			ListOnClickListener(int pos) {
				_position = pos;
			}

			public void onClick(View v) {
				// The keyboard is hidden first, so a selection made while typing in the name field
				// does not leave it open.
				Common.hideKeyboard();
				playerSelected = playerList.get(_position);
				notifyLayoutAction(ACTION_SELECTED_PLAYER);
			}
		}

		/**
		 * A row is built only when there is no recycled view; its child views go into a ViewHolder
		 * stored as the view's tag. Every call then rebinds background, icon, texts, colors and
		 * click listener from the Model at this position. Because contentType never changes, a
		 * recycled view always has the same set of children.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;

			Model model = (Model) playerList.get(position);
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				v = new AbsoluteLayout(context);
				holder.layout = (AbsoluteLayout) v;

				ImageView imvHead = new ImageView(context);
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 21 / 320, ViewDraw.SCREEN_WIDTH
								* 20 / 320, ViewDraw.SCREEN_WIDTH * 6 / 320,
						ViewDraw.SCREEN_WIDTH * 8 / 320);
				holder.layout.addView(imvHead, params);
				holder.imvHead = imvHead;

				TextView tv = new TextView(context);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				tv.setSingleLine(true);
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 34 / 320,
						ViewDraw.SCREEN_WIDTH * 3 / 320);
				holder.layout.addView(tv, params);
				holder.tvName = tv;

				// Bless rows leave out the level, race and job views, so those holder fields stay
				// null; the binding code below checks the same condition before touching them.
				if (contentType != LIST_TYPE_BLESS_FRIEND) {
					tv = new TextView(context);
					tv.setText(Html.fromHtml("<b>" + AndroidText.TEXT_LEVEL
							+ ":</b>"));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							Common.TEXT_SIZE_12);
					params = new AbsoluteLayout.LayoutParams(
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							ViewDraw.SCREEN_WIDTH * 34 / 320,
							ViewDraw.SCREEN_WIDTH * 19 / 320);
					holder.layout.addView(tv, params);
					holder.tvLevelStr = tv;

					tv = new TextView(context);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							Common.TEXT_SIZE_12);
					params = new AbsoluteLayout.LayoutParams(
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							ViewDraw.SCREEN_WIDTH * 70 / 320,
							ViewDraw.SCREEN_WIDTH * 19 / 320);
					holder.layout.addView(tv, params);
					holder.tvLevel = tv;

					tv = new TextView(context);
					tv.setText(Html.fromHtml("<b>" + AndroidText.TEXT_RACE
							+ "</b>"));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							Common.TEXT_SIZE_12);
					params = new AbsoluteLayout.LayoutParams(
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							ViewDraw.SCREEN_WIDTH * 93 / 320,
							ViewDraw.SCREEN_WIDTH * 19 / 320);
					holder.layout.addView(tv, params);
					holder.tvRaceStr = tv;

					tv = new TextView(context);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							Common.TEXT_SIZE_12);
					params = new AbsoluteLayout.LayoutParams(
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							ViewDraw.SCREEN_WIDTH * 129 / 320,
							ViewDraw.SCREEN_WIDTH * 19 / 320);
					holder.layout.addView(tv, params);
					holder.tvRace = tv;

					tv = new TextView(context);
					tv.setText(Html.fromHtml("<b>" + AndroidText.TEXT_JOB
							+ "</b>"));
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							Common.TEXT_SIZE_12);
					params = new AbsoluteLayout.LayoutParams(
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							ViewDraw.SCREEN_WIDTH * 167 / 320,
							ViewDraw.SCREEN_WIDTH * 19 / 320);
					holder.layout.addView(tv, params);
					holder.tvJobStr = tv;

					tv = new TextView(context);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							Common.TEXT_SIZE_12);
					params = new AbsoluteLayout.LayoutParams(
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							ViewDraw.SCREEN_WIDTH * 203 / 320,
							ViewDraw.SCREEN_WIDTH * 19 / 320);
					holder.layout.addView(tv, params);
					holder.tvJob = tv;
				}

				tv = new TextView(context);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
				params = new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 270 / 320,
						ViewDraw.SCREEN_WIDTH * 8 / 320);

				// The state column starts further left for bless rows, at 240/320 of width instead
				// of 270/320, since their state text is longer.
				holder.layout.addView(tv, contentType == LIST_TYPE_BLESS_FRIEND ? new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH * 240 / 320,
						ViewDraw.SCREEN_WIDTH * 8 / 320) : params);
				holder.tvState = tv;
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}

			// A new drawable is made on every bind because a recycled view may move between even
			// and odd positions; even rows use list_2_2, odd rows list_2_1, and both use list_2_3
			// when pressed.
			StateListDrawable drawable = new StateListDrawable();
			if (position % 2 == 0) {
				drawable.addState(PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_3));
				drawable.addState(ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_2));
			} else {
				drawable.addState(PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_3));
				drawable.addState(ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_1));
			}

			holder.layout.setBackgroundDrawable(drawable);

			int resourceId;
			if (model.isOnline())
				resourceId = R.drawable.face_3_1;
			else
				resourceId = R.drawable.face_3_2;
			holder.imvHead.setImageResource(resourceId);
			holder.tvName.setSingleLine();
			// The name is HTML-escaped before Html.fromHtml, so markup characters in a player name
			// show as typed instead of being read as tags. Two ideographic spaces separate it from
			// the id, which is colored 0xff0000.
			holder.tvName.setText(Html.fromHtml(TextUtils.htmlEncode(String.valueOf(model.name)) + "\u3000\u3000id:"
					+ Common.htmlColorString(model.id + "", 0xff0000)));
			if (model.isOnline())
				holder.tvName.setTextColor(Color.rgb(62, 33, 24));
			else
				holder.tvName.setTextColor(Color.GRAY);

			// Bless rows always use the dark name color, replacing the grey that offline players
			// would otherwise get.
			if (contentType == LIST_TYPE_BLESS_FRIEND)
				holder.tvName.setTextColor(Color.rgb(62, 33, 24));

			if (contentType != LIST_TYPE_BLESS_FRIEND) {
				if (model.isOnline())
					holder.tvLevelStr.setTextColor(Color.rgb(62, 33, 24));
				else
					holder.tvLevelStr.setTextColor(Color.GRAY);
				// The level is cast to int before display.
				holder.tvLevel.setText(Html.fromHtml("<b>" + (int) model.level
						+ "</b>"));
				if (model.isOnline())
					holder.tvLevel.setTextColor(Color.rgb(255, 0, 0));
				else
					holder.tvLevel.setTextColor(Color.GRAY);

				if (model.isOnline())
					holder.tvRaceStr.setTextColor(Color.rgb(62, 33, 24));
				else
					holder.tvRaceStr.setTextColor(Color.GRAY);
				holder.tvRace.setText(Html.fromHtml("<b>" + strRace[model.race]
						+ "</b>"));
				if (model.isOnline())
					holder.tvRace.setTextColor(Color.rgb(255, 0, 0));
				else
					holder.tvRace.setTextColor(Color.GRAY);

				if (model.isOnline())
					holder.tvJobStr.setTextColor(Color.rgb(62, 33, 24));
				else
					holder.tvJobStr.setTextColor(Color.GRAY);
				holder.tvJob.setText(Html.fromHtml("<b>" + strJob[model.job]
						+ "</b>"));
				if (model.isOnline())
					holder.tvJob.setTextColor(Color.rgb(255, 0, 0));
				else
					holder.tvJob.setTextColor(Color.GRAY);
			}

			if (model.isOnline()) {
				holder.tvState.setText(Html.fromHtml("<b>"
						+ AndroidText.TEXT_ONLINE + "</b>"));
				holder.tvState.setTextColor(Color.rgb(255, 0, 0));
			} else {
				holder.tvState.setText(Html.fromHtml("<b>"
						+ AndroidText.TEXT_OFFLINE + "</b>"));
				holder.tvState.setTextColor(Color.GRAY);
			}

			// For bless rows the online flag picks between the two invite status texts, replacing
			// the online or offline text set just above.
			if (contentType == LIST_TYPE_BLESS_FRIEND) {
				if (model.isOnline()) {
					holder.tvState.setText(Html
							.fromHtml("<b>"
									+ Common.getText(R.string.ALREADY1)
									+ AndroidText.TEXT_FRIEND_MARRY_INVITE
									+ "</b>"));
					holder.tvState.setTextColor(Color.rgb(255, 0, 0));
				} else {
					holder.tvState.setText(Html.fromHtml("<b>"
							+ Common.getText(R.string.NONE)
							+ AndroidText.TEXT_FRIEND_MARRY_INVITE + "</b>"));
					holder.tvState.setTextColor(Color.GRAY);
				}
			}

			holder.layout.setOnClickListener(new ListOnClickListener(position));

			return v;
		}
	}

	/**
	 * Caches a row's child views so rebinding avoids new views and lookups; the level, race and
	 * job fields stay null in the bless layout.
	 */
	static class ViewHolder {
		AbsoluteLayout layout;
		ImageView imvHead;
		TextView tvName;
		TextView tvRaceStr;
		TextView tvRace;
		TextView tvJobStr;
		TextView tvJob;
		TextView tvLevelStr;
		TextView tvLevel;
		TextView tvState;
	}
}
