/*
 * Builds a nested help screen inside a MatchView's current layout, with a header, a scrolling list
 * of GameHelp entries and a footer holding a back control. Callers fill the list with
 * addGameHelpToList, add the view to the parent layout and then call refreshView. refreshView
 * records how many views the parent layout holds and enables the back control when there is an
 * earlier level. Picking an entry of type 0 stacks a new instance on the same parent layout, and
 * every pick is passed to MainView.browseGameHelpView. The back control either pops the last child
 * or deletes the whole parent layout.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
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

public class MatchGameHelpView extends MMO2LayOut
{

	// game help entries shown in the list
	private ArrayList<GameHelp> gameHelpList = new ArrayList<GameHelp>();

	private GameHelpListAdapter gameHelpListAdapter = null;

	// List View
	public ListView gameHelpListView = null;
	/**
	 * Shared scratch holder, reassigned before each addView, so it only keeps the params of the
	 * latest child added.
	 */
	public AbsoluteLayout.LayoutParams params = null;

	// layout of list view of game helps
	private AbsoluteLayout layoutGameHelpList = null;

	private Context context;

	private MatchView parentView = null;
	/**
	 * Rebuilt on each refreshView and on every row bind, so it only refers to the most recent
	 * drawable.
	 */
	private StateListDrawable sld = null;

	// how many views the parent layout holds
	private int childSize;

	private TextView toBackText = null;
	private ImageView toBackImg = null;

	/**
	 * Stays null until a list row is clicked.
	 */
	private GameHelp gameHelpSelected = null;

	public MatchGameHelpView(Context c, MatchView p, short width,
			String headerName)
	{
		super(c, width);

		context = c;

		this.parentView = p;

		// count existing views
		childSize = parentView.currentLayout.getChildCount();

		ViewDraw.initBG(c, this, false);

		// line above header
		ImageView headerLine = new ImageView(c);
		headerLine.setImageResource(R.drawable.list_2_top);
		// Sizes scale from a 320-pixel-wide design, so 4/320 of a 640-pixel-wide screen is 8
		// pixels.
		this.addView(headerLine, params = new AbsoluteLayout.LayoutParams(
				ListView_MMO2.SCROLL_WIDTH - (ViewDraw.SCREEN_WIDTH * 4 / 320),
				ListView_MMO2.CONTENT_HEIGHT, ListView_MMO2.SCROLL_X,
				ListView_MMO2.SCROLL_Y));

		// header text
		TextView headText = new TextView(c);
		// Nested levels pass the chosen entry's menu text; a null or empty name falls back to the
		// GAME_HELP string.
		if (headerName != null && !"".equals(headerName))
		{
			headText.setText(Html.fromHtml(Common.returnColorString(headerName)));
		}
		else
		{
			headText.setText(Html.fromHtml(Common
					.returnColorString(Common
							.getText(R.string.GAME_HELP))));
		}

		headText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ListView_MMO2.TEXT_SIZE);
		headText.setTextColor(0xff000000);
		headText.getPaint().setFakeBoldText(true);
		headText.setGravity(Gravity.CENTER);
		this.addView(headText, params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH, ListView_MMO2.CONTENT_HEIGHT
						- (ViewDraw.SCREEN_WIDTH * 4 / 320),
				ListView_MMO2.SCROLL_X, ListView_MMO2.SCROLL_Y
						+ (ViewDraw.SCREEN_WIDTH * 2 / 320)));

		// list view
		layoutGameHelpList = new AbsoluteLayout(c);
		// On a 480x800 screen this gives a 462x598 box at (9, 120), because 480*135/320 truncates
		// to 202.
		this.addView(layoutGameHelpList, params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 308 / 320, ViewDraw.SCREEN_HEIGHT
						- (ViewDraw.SCREEN_WIDTH * 135 / 320),
				ViewDraw.SCREEN_WIDTH * 6 / 320, ViewDraw.SCREEN_WIDTH * 80
						/ 320));

		// top
		ImageView cartTop = new ImageView(c);
		cartTop.setBackgroundResource(R.drawable.bg_17_2_top);
		// The three footer pieces stack up from the bottom edge: bottom at height-19 units, middle
		// strip at height-24 and top at height-45.
		this.addView(cartTop, params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 21 / 320, 0,
				ViewDraw.SCREEN_HEIGHT - (ViewDraw.SCREEN_WIDTH * 45 / 320)));
		// show
		ImageView cartShow = new ImageView(c);
		cartShow.setBackgroundResource(R.drawable.bg_17_2_butbg_content);
		this.addView(cartShow, params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 6 / 320, 0,
				ViewDraw.SCREEN_HEIGHT - ((ViewDraw.SCREEN_WIDTH * 24 / 320))));
		// bottom
		ImageView cartBottom = new ImageView(c);
		cartBottom.setBackgroundResource(R.drawable.bg_17_2_bottom);
		this.addView(cartBottom, params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 19 / 320, 0,
				ViewDraw.SCREEN_HEIGHT - ((ViewDraw.SCREEN_WIDTH * 19 / 320))));

		// back to previous view
		this.toBackImg = new ImageView(c);
		toBackImg.setBackgroundResource(R.drawable.icon_back0);
		// Starts disabled with the greyed icon until refreshView finds a level to return to.
		toBackImg.setEnabled(false);
		toBackImg.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				if (view == null)
					return;

				executeBack();
			}
		});

		this.addView(toBackImg, params = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 33 / 320,
				ViewDraw.SCREEN_WIDTH * 28 / 320,
				ViewDraw.SCREEN_WIDTH * 15 / 320, ViewDraw.SCREEN_HEIGHT
						- ((ViewDraw.SCREEN_WIDTH * 37 / 320))));

		// back to previous view text
		toBackText = new TextView(c);
		toBackText.setTextColor(0xff888888);
		toBackText.setEnabled(false);
		toBackText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				Common.TEXT_SIZE_14);
		toBackText.getPaint().setFakeBoldText(true);
		toBackText.setText(com.alteto.quick.MainActivity.mainActivity
				.getString(R.string.TO_BACK_HELP));
		toBackText.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				if (view == null)
					return;

				executeBack();
			}
		});
		this.addView(toBackText, params = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_WIDTH * 46 / 320, ViewDraw.SCREEN_HEIGHT
						- (ViewDraw.SCREEN_WIDTH * 34 / 320)));

	}

	private void executeBack()
	{
		// For example, with two children the view at index 1 is removed and the child at index 0
		// becomes currentLayoutchild again.
		if (childSize > 1) // not first level
		{
			parentView.currentLayout.removeViewAt(childSize - 1);

			// The cast requires the child below this one to be an MMO2LayOut.
			parentView.currentLayoutchild = (MMO2LayOut) parentView.currentLayout
					.getChildAt(childSize - 2);
		}
		else
		{
			// At the first level there is nothing to pop, so the whole MatchView is removed
			// through the main view.
			com.alteto.quick.MainActivity.mainView.deleteLayout(parentView);
		}
	}

	/**
	 * The following methods are left empty, so this view does no per-tick logic, canvas drawing,
	 * key handling or cleanup of its own.
	 */
	public void logic()
	{

	}

	public void drawLayout(Canvas canvas, int screenX, int screenY, Paint paint)
	{

	}

	public void handleKey(int keyCode, int action)
	{

	}

	public void clean()
	{

	}

	public String getActionText()
	{
		return null;
	}

	// update the back button state
	public void refreshView(MatchView p)
	{
		this.parentView = p;
		childSize = parentView.currentLayout.getChildCount();

		// More than one child means an earlier help level sits under this one, so the back icon
		// gets pressed and enabled states and the text turns white.
		if (childSize > 1)
		{
			sld = new StateListDrawable();
			sld.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources()
					.getDrawable(R.drawable.icon_back2));
			sld.addState(View.ENABLED_STATE_SET, context.getResources()
					.getDrawable(R.drawable.icon_back));
			toBackImg.setBackgroundDrawable(sld);
			toBackImg.setEnabled(true);

			toBackText.setTextColor(0xffffffff);
			toBackText.setEnabled(true);
		}
		else
		{
			toBackImg.setBackgroundResource(R.drawable.icon_back0);
			toBackImg.setEnabled(false);

			toBackText.setTextColor(0xff888888);
			toBackText.setEnabled(false);
		}
	}

	public GameHelp getSelectedGameHelp()
	{
		return gameHelpSelected;
	}

	public void addGameHelpToList(Vector<GameHelp> help)
	{
		// Replaces any earlier entries instead of appending to them.
		gameHelpList.clear();

		int size = help.size();
		for (int a = 0; a < size; a++)
		{
			gameHelpList.add(help.get(a));
		}
		// The adapter gets a shallow copy, but getView reads rows from gameHelpList by position,
		// so the two lists must keep the same order.
		ArrayList<GameHelp> tempHelpList = (ArrayList<GameHelp>) gameHelpList
				.clone();

		gameHelpListAdapter = new GameHelpListAdapter(context, tempHelpList);
		gameHelpListView = new ListView(context);
		gameHelpListView.setDividerHeight(0);
		// The grey cache hint is the colour the list uses behind rows while scrolling.
		gameHelpListView.setCacheColorHint(0xff888888);
		gameHelpListView.setAdapter(gameHelpListAdapter);
		gameHelpListView.setSelection(0);

		// The width of 308/320 matches the container; the height leaves 140/320 of the width for
		// the header and footer.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH
				* (320 - 12) / 320, ViewDraw.SCREEN_HEIGHT
				- ViewDraw.SCREEN_WIDTH * 140 / 320, 0, 0);
		layoutGameHelpList.addView(gameHelpListView, params);
	}

	public class GameHelpListAdapter extends ArrayAdapter<GameHelp>
	{

		public GameHelpListAdapter(Context context, List<GameHelp> objects)
		{
			// Resource id 0 is passed because getView builds each row itself and never inflates a
			// layout.
			super(context, 0, objects);

		}

		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			View view = null;
			ViewHolder viewHolder = null;
			GameHelp itemData = gameHelpList.get(position);
			TextView textView = null;
			// A row layout and its TextView are built only when no recycled view is offered;
			// recycled rows reuse the holder stored in their tag.
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				viewHolder.layout = new AbsoluteLayout(context);
				view = viewHolder.layout;

				// text
				textView = new TextView(context);
				textView.setSingleLine();
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Common.TEXT_SIZE_14);
				textView.setTextColor(0xff000000);
				textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				params = new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 36
								/ 320, ViewDraw.SCREEN_WIDTH * 3 / 320, 0);
				viewHolder.layout.addView(textView, params);
				viewHolder.text = textView;

				view.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
				view = convertView;
			}

			// The background is rebuilt on every bind so that recycled rows get the right stripe:
			// even positions use list_2_2, odd ones use list_2_1, and pressed rows use list_2_3.
			// Position 3, for example, gets list_2_1.
			sld = new StateListDrawable();
			if (position % 2 == 0)
			{
				sld.addState(PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_3));
				sld.addState(ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.list_2_2));
			}
			else
			{
				sld.addState(PRESSED_ENABLED_STATE_SET, getResources()
						.getDrawable(R.drawable.list_2_3));
				sld.addState(ENABLED_STATE_SET, getResources().getDrawable(
						R.drawable.list_2_1));
			}
			viewHolder.layout.setBackgroundDrawable(sld);

			// The row's view id carries the help entry's id.
			viewHolder.layout.setId(itemData.id);
			// A new listener is attached on each bind, so a recycled row always reports its
			// current position.
			viewHolder.layout.setOnClickListener(new ListOnClickListener(
					position));

			viewHolder.text.setText(Html.fromHtml(itemData.menu));

			return view;
		}
	}

	class ListOnClickListener implements OnClickListener
	{
		/**
		 * Index into gameHelpList captured at bind time.
		 */
		private int _position;

		ListOnClickListener(int position)
		{
			_position = position;
		}

		public void onClick(View view)
		{
			// The click is dropped when World.isCanGuideDoNext refuses it.
			if (!World.isCanGuideDoNext(view, null))
				return;

			gameHelpSelected = gameHelpList.get(_position);

			// Type 0 entries open another help list one level deeper, titled with the entry's menu
			// text. refreshView runs after addView so that the new level counts itself and enables
			// its back control.
			if (gameHelpSelected.type == 0)
			{
				parentView.currentLayoutchild = new MatchGameHelpView(context,
						parentView, (short) 93, gameHelpSelected.menu);
				parentView.currentLayoutchild
						.setListener(com.alteto.quick.MainActivity.mainView);
				parentView.currentLayout.addView(parentView.currentLayoutchild);
				((MatchGameHelpView) parentView.currentLayoutchild)
						.refreshView(parentView);
			}
			// Runs for every selected entry, including the type 0 ones that just opened a nested
			// list.
			MainView.browseGameHelpView(gameHelpSelected.id,
					gameHelpSelected.type);
		}

	}

	/**
	 * Caches a row's container and text so that recycled rows skip view creation.
	 */
	static class ViewHolder
	{
		AbsoluteLayout layout;
		TextView text;
	}

}
