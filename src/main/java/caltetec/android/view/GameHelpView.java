/*
 * Builds one level of a nested help-topic screen inside a PlayerInfoView's stack of layouts. It
 * has a title bar, a list area that stays empty until addGameHelpToList fills it, a bottom bar and
 * a back icon with a label. Clicking an entry of type 0 pushes a new GameHelpView, titled with
 * that entry's menu text, onto parentView.currentLayout, and every click also calls
 * MainView.browseGameHelpView. The back controls pop the top child of that stack, or delete the
 * whole parent layout when at most one child is left. Call refreshView after the view is added to
 * the stack, so that childSize counts it and back is enabled only when there is a level beneath to
 * return to.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alteto.quick.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.Common;
import caltetec.android.main.GameHelp;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

public class GameHelpView extends MMO2LayOut {

	/**
	 * Entries in list order, replaced wholesale by addGameHelpToList; getView and
	 * ListOnClickListener both index it by list position.
	 */
	private ArrayList<GameHelp> gameHelpList = new ArrayList<GameHelp>();

	private GameHelpListAdapter gameHelpListAdapter = null;

	public ListView gameHelpListView = null;

	public AbsoluteLayout.LayoutParams params = null;

	private AbsoluteLayout layoutGameHelpList = null;

	private PlayerInfoView parentView = null;

	private StateListDrawable sld = null;

	/**
	 * Child count of parentView.currentLayout at the last refreshView (or construction);
	 * executeBack treats index childSize - 1 as this view and childSize - 2 as the level beneath.
	 */
	private int childSize = 0;

	private Context context = null;

	private TextView toBackText = null;

	private ImageView toBackImg = null;

	/**
	 * Set on each list click and returned by getSelectedGameHelp; null until the first click.
	 */
	private GameHelp gameHelpSelected = null;

	/**
	 * 游戏系统帮助View
	 */
	public GameHelpView(Context tempContext, PlayerInfoView parentView,
			short layoutId, String string) {
		super(tempContext, layoutId);
		this.context = tempContext;
		this.parentView = parentView;
		// Sampled before this view is added to the stack, so it is one short until refreshView
		// samples it again.
		childSize = parentView.currentLayout.getChildCount();

		ViewDraw.initBG(context, this, false);

		// top title
		ImageView bgImg = new ImageView(tempContext);
		bgImg.setImageResource(R.drawable.list_2_top);
		// Offsets scale with SCREEN_WIDTH / 320, so with a 640 px wide screen the 4/320 trim
		// becomes 8 px.
		params = new AbsoluteLayout.LayoutParams(
				ListView_MMO2.SCROLL_WIDTH
						- ViewDraw.SCREEN_WIDTH * 4 / 320,
				ListView_MMO2.CONTENT_HEIGHT, ListView_MMO2.SCROLL_X,
				ListView_MMO2.SCROLL_Y);
		addView(bgImg, params);

		TextView tvTitle = new TextView(tempContext);
		// With a null or empty title the default GAME_HELP text is shown; nested levels pass the
		// clicked entry's menu text instead.
		if ((string == null) || ("".equals(string))) {
			tvTitle.setText(Html.fromHtml(Common
					.returnColorString(Common.getText(R.string.GAME_HELP))));
		} else {
			tvTitle
					.setText(Html
							.fromHtml(Common
									.returnColorString(string)));
		}

		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ListView_MMO2.TEXT_SIZE);
	    tvTitle.setTextColor(Color.BLACK);
	    tvTitle.getPaint().setFakeBoldText(true);
		tvTitle.setGravity(Gravity.CENTER);
		// Moved down by 2/320 and shortened by 4/320 of the width, so the text is vertically
		// centred inside the top image.
		params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH,
				ListView_MMO2.CONTENT_HEIGHT
						- ViewDraw.SCREEN_WIDTH
						* 4 / 320,
				ListView_MMO2.SCROLL_X,
				ListView_MMO2.SCROLL_Y
						+ ViewDraw.SCREEN_WIDTH
						* 2 / 320);
		addView(tvTitle, params);

		// On a 320x480 screen the list area is 308 x 345 px at (6, 80): 480 - 135 = 345.
		int scrollWidth = ViewDraw.SCREEN_WIDTH
				* 308 / 320;
		int scrollHeight = ViewDraw.SCREEN_HEIGHT
				- ViewDraw.SCREEN_WIDTH * 135 / 320;

		layoutGameHelpList = new AbsoluteLayout(context);
		params = new AbsoluteLayout.LayoutParams(scrollWidth, scrollHeight,
				ViewDraw.SCREEN_WIDTH * 6 / 320,
				ViewDraw.SCREEN_WIDTH * 80 / 320);
		addView(layoutGameHelpList, params);

		// bottom title
		ImageView topContent = new ImageView(tempContext);
		topContent.setBackgroundResource(R.drawable.bg_17_2_top);
		// Three strips stack upward from the screen bottom; on 320x480 they start at y 435, 456
		// and 461, and the last ends at 480.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 21 / 320, 0, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 45 / 320);
		addView(topContent, params);

		ImageView bgContent = new ImageView(tempContext);
		bgContent.setBackgroundResource(R.drawable.bg_17_2_butbg_content);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 6 / 320, 0, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 24 / 320);
		addView(bgContent, params);

		ImageView bottomContent = new ImageView(tempContext);
		bottomContent.setBackgroundResource(R.drawable.bg_17_2_bottom);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,
				ViewDraw.SCREEN_WIDTH * 19 / 320, 0, ViewDraw.SCREEN_HEIGHT
						- ViewDraw.SCREEN_WIDTH * 19 / 320);
		addView(bottomContent, params);

		toBackImg = new ImageView(tempContext);
		toBackImg.setBackgroundResource(R.drawable.icon_back0);
		// Back starts disabled with the grey icon; refreshView switches it to the pressed/normal
		// drawable when a level lies beneath.
		toBackImg.setEnabled(false);
		toBackImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View forClickSet) {
				if (forClickSet == null) {
					return;
				}

				executeBack();
			}
		});

		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 33
				/ 320, ViewDraw.SCREEN_WIDTH * 28 / 320, ViewDraw.SCREEN_WIDTH
				* 15 / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 37
				/ 320);
		addView(toBackImg, params);

		toBackText = new TextView(tempContext);
		toBackText.setTextColor(Color.GRAY);
		toBackText.setEnabled(false);
		toBackText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		toBackText.getPaint().setFakeBoldText(true);
		toBackText.setText(com.alteto.quick.MainActivity.mainActivity
				.getString(R.string.TO_BACK_HELP));

		toBackText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View forClickSet) {
				if (forClickSet == null) {
					return;
				}

				executeBack();
			}
		});

		params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 46 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH
						* 34 / 320);
		addView(toBackText, params);
	}

	/**
	 * With childSize 3 this removes child 2 and makes child 1 the current child; with childSize 1
	 * or less it closes the whole PlayerInfoView through mainView.deleteLayout.
	 */
	private void executeBack() {
		if (childSize > 1) {
			parentView.currentLayout.removeViewAt(childSize - 1);
			parentView.currentLayoutchild = (MMO2LayOut) parentView.currentLayout
					.getChildAt(childSize - 2);
		} else {
			com.alteto.quick.MainActivity.mainView.deleteLayout(parentView);
		}
	}

	@Override
	public void drawLayout(Canvas canvas, int w, int h, Paint p) {
	}

	@Override
	public void handleKey(int keyValue, int keyType) {
	}

	@Override
	public void logic() {
	}

	/**
	 * Must run after this view is in parentView.currentLayout; the same child count decides both
	 * whether back is enabled and what executeBack removes.
	 */
	public void refreshView(PlayerInfoView currentView) {
		parentView = currentView;

		childSize = parentView.currentLayout.getChildCount();
		if (childSize > 1) {

			// The pressed set is added first because a StateListDrawable uses the first matching
			// state set, and the plain enabled set also matches a pressed view.
			sld = new StateListDrawable();
			sld.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources()
					.getDrawable(R.drawable.icon_back2));
			sld.addState(View.ENABLED_STATE_SET, context.getResources()
					.getDrawable(R.drawable.icon_back));

			toBackImg.setBackgroundDrawable(sld);
			toBackImg.setEnabled(true);
			toBackText.setTextColor(Color.WHITE);
			toBackText.setEnabled(true);

		} else {
			toBackImg.setBackgroundResource(R.drawable.icon_back0);
			toBackImg.setEnabled(false);
			toBackText.setTextColor(Color.GRAY);
			toBackText.setEnabled(false);
		}
	}

	@Override
	public void clean() {
	}

	@Override
	public String getActionText() {
		return null;
	}

	public GameHelp getSelectedGameHelp() {
		return gameHelpSelected;
	}

	/**
	 * Copies the given entries, then builds a fresh adapter and ListView and places the list at
	 * the top-left of layoutGameHelpList.
	 */
	public void addGameHelpToList(Vector<GameHelp> vgameHelp) {
		gameHelpList.clear();
		int length = vgameHelp.size();

		for (int i = 0; i < length; i++) {
			gameHelpList.add(vgameHelp.get(i));
		}

		// The adapter gets a shallow copy, so later clears of gameHelpList do not empty the
		// adapter's backing list.
		List<GameHelp> gameHelpClone = (ArrayList<GameHelp>) gameHelpList
				.clone();
		gameHelpListAdapter = new GameHelpListAdapter(context, gameHelpClone);
		gameHelpListView = new ListView(context);
		gameHelpListView.setDividerHeight(0);
		gameHelpListView.setCacheColorHint(Color.GRAY);
		gameHelpListView.setAdapter(gameHelpListAdapter);
		gameHelpListView.setSelection(0);

		int mLayoutWidth = ViewDraw.SCREEN_WIDTH * 308 / 320;
		// 5/320 of the width shorter than the container made in the constructor; on 320x480 it is
		// 308 x 340 px.
		int mLayoutHeight = ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH
				* 140 / 320;

		params = new AbsoluteLayout.LayoutParams(mLayoutWidth, mLayoutHeight, 0,
				0);
		layoutGameHelpList.addView(gameHelpListView, params);
	}

	/**
	 * Bound to one row position and resolves it against gameHelpList when clicked.
	 */
	class ListOnClickListener implements View.OnClickListener {
		private int _position;

		ListOnClickListener(int p) {
			_position = p;
		}

		public void onClick(View view) {
			// The click is dropped whenever World.isCanGuideDoNext refuses it.
			if (!World.isCanGuideDoNext(view, null)) {
				return;
			}

			gameHelpSelected = (GameHelp) gameHelpList.get(_position);
			// The new level is added to the stack before refreshView so that its childSize counts
			// it and back is enabled.
			if (gameHelpSelected.type == 0) { // 打开下一级帮助列表

				parentView.currentLayoutchild = new GameHelpView(context,
						parentView, (short) 93, gameHelpSelected.menu);
				parentView.currentLayoutchild.setListener(com.alteto.quick.MainActivity.mainView);
				parentView.currentLayout.addView(parentView.currentLayoutchild);
				((GameHelpView) parentView.currentLayoutchild)
						.refreshView(parentView);
			}

			// Runs for every entry type, including the type 0 entries that just opened a nested
			// list.
			MainView.browseGameHelpView(gameHelpSelected.id,
					gameHelpSelected.type);
		}
	}

	public class GameHelpListAdapter extends ArrayAdapter<GameHelp> {
		public GameHelpListAdapter(Context context, List<GameHelp> objects) {
			super(context, 0, objects);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reads from gameHelpList, not from the adapter's own copy, so both must hold the same
			// entries in the same order.
			GameHelp gameHelp = gameHelpList.get(position);

			// Reuse an existing view if there is one, otherwise build it
			if (convertView == null) {
				holder = new ViewHolder();
				AbsoluteLayout alLayout = new AbsoluteLayout(context);
				holder.layout = alLayout;
				TextView tv = new TextView(context);
				tv.setSingleLine();
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
				tv.setTextColor(Color.BLACK);
				tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

				// One line of text, 36/320 of the width tall, inset 3/320 of the width from the
				// left edge.
				params = new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						ViewDraw.SCREEN_WIDTH
								* 36
								/ 320,
						ViewDraw.SCREEN_WIDTH
								* 3
								/ 320, 0);
				holder.layout.addView(tv, params);
				holder.text = tv;

				convertView = alLayout;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A new drawable on each bind keeps rows from sharing state; even rows use list_2_2,
			// odd rows list_2_1, and both use list_2_3 while pressed.
			sld = new StateListDrawable();
			if ((position % 2) == 0) {
				sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_3));
				sld.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_2));
			} else {
				sld.addState(View.PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_3));
				sld.addState(View.ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_1));
			}

			holder.layout.setBackgroundDrawable(sld);
			holder.layout.setId(gameHelp.id);
			// Id and listener are set again on every bind because a recycled row view can come
			// back at a different position.
			holder.layout.setOnClickListener(new ListOnClickListener(position));
			holder.text.setText(Html.fromHtml(gameHelp.menu));

			return convertView;
		}
	}

	/**
	 * Cached in each row's tag so that recycled rows skip rebuilding their layout and text.
	 */
	static class ViewHolder {
		TextView text;
		AbsoluteLayout layout;
	}
}
