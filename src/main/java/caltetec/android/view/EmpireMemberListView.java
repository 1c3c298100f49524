/*
 * Builds a screen listing members in pages, with a title, a back button, a filter link, a rank
 * column header and a scrolling list of member rows, all placed at absolute positions scaled from
 * a 320-unit width. Taps are reported to the parent through notifyLayoutAction codes: 2 for back,
 * ACTION_FILTER_MEMBER for the filter link, ACTION_MORE_MEMBER for the "more" footer, and
 * ACTION_SELECT_MEMBER after a row tap has stored its member in memberSelected. membersList is
 * shared by the adapter, the row click listeners and getView. Each addMemberToList or updateMember
 * call rebuilds the adapter and footer, and topItem, kept current by the scroll listener, restores
 * the scroll position afterwards.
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
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alteto.quick.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;

public class EmpireMemberListView extends MMO2LayOut {

	/**
	 * Action codes passed to notifyLayoutAction; a listener for ACTION_SELECT_MEMBER can read the
	 * tapped member through getMemberSelected.
	 */
	public final static int ACTION_SELECT_MEMBER = 21;
	public final static int ACTION_MORE_MEMBER = 22;
	public final static int ACTION_FILTER_MEMBER = 23;
	
	
	/**
	 * Backing list for the adapter; getView and ListOnClickListener also read this field directly
	 * by position.
	 */
	private ArrayList<Model> membersList = new ArrayList<Model>();
	private MenberListAdapter mAdapter = null;
	
	private ListView lvMember = null;
	
	/**
	 * Index of the first visible row, written on every scroll; setMemberList scrolls back to it
	 * after swapping in a new adapter, so a refresh does not jump to the top.
	 */
	private int topItem = 0;
	/**
	 * The "more" footer currently attached, or null before the first one is built; setFooter
	 * removes it before possibly adding a new one.
	 */
	private View footerView = null;

	/**
	 * True when the last batch from addMemberToList held exactly 20 entries; updateMember reuses
	 * it to rebuild the footer.
	 */
	private boolean hasMore = false;
	
	/**
	 * Written by ListOnClickListener just before it sends ACTION_SELECT_MEMBER.
	 */
	private Model memberSelected = null;
	
	private Context context;
	
	/**
	 * All child views are built right away; the context is kept because the footer and the rebuilt
	 * adapters need it later.
	 */
	public EmpireMemberListView(Context context, short ssys) {
		super(context, ssys);
		this.context = context;
		init(context);
	}
	
	
	@Override
	public void clean() {

	}
	
	@Override
	public void drawLayout(Canvas c, int alpha, int offy, Paint paint) {

	}

	@Override
	public String getActionText() {
		return null;
	}

	@Override
	public void handleKey(int keyCode, int state) {

	}

	@Override
	public void logic() {

	}

	/**
	 * Returns the member from the latest row tap, or null if no row has been tapped yet.
	 */
	public Model getMemberSelected() {
		return memberSelected;
	}
	
	/**
	 * Positions use value * SCREEN_WIDTH / 320. With a 640-pixel width, for example, the filter
	 * link lands at x = 11 * 640 / 320 = 22 and y = 53 * 640 / 320 = 106.
	 */
	private void init(Context cnt) {
		
		Paint paint = new Paint();
		
		//--------------bg
		ViewDraw.initBG(cnt, this, true);

		
		paint.setTextSize(Common.PAINT_TEXT_SIZE_20);
		// The title's left edge is placed half this measured width left of the screen centre.
		int w = ViewDraw.getTextWidth(AndroidText.TEXT_MEMBER_LIST, paint);
		
		//-----------title text
		BorderTextView mTitle = new BorderTextView(cnt, 4, 0, 0xffffff);
		mTitle.setText(AndroidText.TEXT_MEMBER_LIST);
		mTitle.setTextSize(Common.PAINT_TEXT_SIZE_20);
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				ViewDraw.SCREEN_HALF_WIDTH - w / 2,
				ViewDraw.SCREEN_WIDTH * 15 / 320);
		this.addView(mTitle, layoutParams);

		//---------------back button
		StateListDrawable drb = new StateListDrawable();
		// The pressed state is added before the plain enabled state because StateListDrawable uses
		// the first matching entry; in the other order a pressed button would match
		// ENABLED_STATE_SET first and never show but_8_2.
		drb.addState(View.PRESSED_ENABLED_STATE_SET, cnt.getResources().getDrawable(R.drawable.but_8_2));
		drb.addState(View.ENABLED_STATE_SET, cnt.getResources().getDrawable(R.drawable.but_8_1));
		
		ImageView imvRetn = new ImageView(cnt);
		imvRetn.setImageDrawable(drb);
		imvRetn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back sends the literal code 2 rather than one of the declared constants.
				EmpireMemberListView.this.notifyLayoutAction(2);
			}
		});
		layoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 44 / 320,
				ViewDraw.SCREEN_WIDTH * 44 / 320,
				0,
				ViewDraw.SCREEN_WIDTH * 2 / 320);
		this.addView(imvRetn, layoutParams);

		//-----------filter button
		TextView tvFilter = new TextView(cnt);
		// Underlined label whose second part, the filter text, is shown in red.
		tvFilter.setText(Html.fromHtml("<u>" + AndroidText.TEXT_MEMBER + "<font color='#ff0000'>" + AndroidText.TEXT_FILTER + "</font></u>"));
		tvFilter.setTextColor(Color.rgb(53, 30, 12));
		tvFilter.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		tvFilter.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				EmpireMemberListView.this.notifyLayoutAction(ACTION_FILTER_MEMBER);
			}
		});
		layoutParams = new AbsoluteLayout.LayoutParams(
	    		LayoutParams.WRAP_CONTENT,
	    		LayoutParams.WRAP_CONTENT,
	    		ViewDraw.SCREEN_WIDTH * 11 / 320,
	    		ViewDraw.SCREEN_WIDTH * 53 / 320);
		this.addView(tvFilter, layoutParams);

		//------------rank header
		TextView tvJobLeft = new TextView(cnt);
		tvJobLeft.setText(AndroidText.TEXT_RANK);
		tvJobLeft.setTextColor(Color.rgb(53, 30, 12));
		tvJobLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		tvJobLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		layoutParams = new AbsoluteLayout.LayoutParams(
	    		LayoutParams.WRAP_CONTENT,
	    		LayoutParams.WRAP_CONTENT,
	    		ViewDraw.SCREEN_WIDTH * 276 / 320,
	    		ViewDraw.SCREEN_WIDTH * 53 / 320);
		this.addView(tvJobLeft, layoutParams);

		//member list
		mAdapter = new MenberListAdapter(cnt, membersList);

		lvMember = new ListView(cnt);
		// A zero divider lets the alternating row backgrounds sit edge to edge.
		lvMember.setDividerHeight(0);
		lvMember.setCacheColorHint(Color.GRAY);
		lvMember.setAdapter(mAdapter);
		
		lvMember.setOnScrollListener(new AbsListView.OnScrollListener() {

	        @Override
	        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
	        	// Only the first visible index is kept; setMemberList uses it after the next
	        	// rebuild.
	        	topItem = firstVisibleItem;
	        }

	        @Override
	        public void onScrollStateChanged(AbsListView view, int scrollState){}
	    });
		
		// The list starts at y = 80/320 of the width and is the screen height minus 85/320 of the
		// width tall, which leaves a 5/320 gap at the bottom. On a 320x480 screen that is y = 80
		// and height 395, ending at 475.
		layoutParams = new AbsoluteLayout.LayoutParams(
				ViewDraw.SCREEN_WIDTH * 306 / 320,
				ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 85 / 320,
				ViewDraw.SCREEN_WIDTH * 7 / 320,
				ViewDraw.SCREEN_WIDTH * 80 / 320);
		this.addView(lvMember, layoutParams);
	}
		
		
	/**
	 * Sets countryRank on every entry whose id matches, so duplicates all change, then rebuilds
	 * the adapter and footer so the rank column repaints. countryRank must be 0–7 because getView
	 * indexes strRank with it. A null model returns with nothing changed.
	 */
	public void updateMember(Model model, byte countryRank){
		if(membersList == null || model == null)
			return;

        for(int i = 0; i < membersList.size(); i++){
			Model tmpModel = membersList.get(i);
			
			if(tmpModel != null && tmpModel.id == model.id){
				tmpModel.countryRank = countryRank;
			}	
		}
		
		setMemberList(membersList);
		this.setFooter(hasMore);
	}
	
	/**
	 * The footer sits at index membersList.size(), so it continues the row striping. With 20
	 * members the index is even and it gets list_2_2, like rows 0, 2, 4 and so on.
	 */
	private View buildListFooter() {
		StateListDrawable headerBg = new StateListDrawable();
		
		if((membersList.size())% 2 == 0){
			headerBg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
			headerBg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
		}else{
			headerBg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
			headerBg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
		}
		
		TextView tvMore = new TextView(context);
		tvMore.setBackgroundDrawable(headerBg);
		tvMore.setText(AndroidText.TEXT_MORE_MEMBER + "...");
		tvMore.setTextColor(Color.BLACK);
		tvMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		tvMore.setPadding(ViewDraw.SCREEN_WIDTH * 3 / 320,
				ViewDraw.SCREEN_WIDTH * 3 / 320,
				ViewDraw.SCREEN_WIDTH * 3 / 320, 
				ViewDraw.SCREEN_WIDTH * 3 / 320);
		tvMore.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		tvMore.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				EmpireMemberListView.this.notifyLayoutAction(ACTION_MORE_MEMBER);
			}
		});
		
		return tvMore;
	}

	/**
	 * The previous footer is always removed first, so repeated calls never stack footers. One is
	 * added back only when hasMore is true.
	 */
	private void setFooter(boolean hasMore) {
		lvMember.removeFooterView(footerView);
		if (hasMore) {
			footerView = buildListFooter();
			lvMember.addFooterView(footerView);
		}
	}

	/**
	 * Builds a fresh adapter over membersList. Setting a new adapter resets the list to the top,
	 * so setSelection(topItem) returns to the row that was first visible before.
	 */
	private void setMemberList(List<Model> mList) {
		mAdapter = new MenberListAdapter(context, membersList);
		lvMember.setAdapter(mAdapter);
		lvMember.setSelection(topItem);
	}
	
	//isReset: clear the current list before adding
	public void addMemberToList(Vector<Model> memberListVector, boolean isReset) {
		// The list is cleared before the null check, so a reset with a null vector empties
		// membersList but returns before any footer change or adapter rebuild.
		if (isReset) {
			membersList.clear();
		}

		if (memberListVector == null) {
			return;
		}
		
		int len = memberListVector.size();

		for (int i = 0; i < len; i++) {
			Model model = memberListVector.get(i);
			membersList.add(model);
		}

		// A batch of exactly 20 counts as a full page, so more may exist. Batches of 19 or 0 hide
		// the footer, and a final page of exactly 20 still shows it.
		if(len == 20) {
			hasMore = true;
		} else {
			hasMore = false;
		}
		// The footer is set before the new adapter is attached, so the ListView gets its footer
		// before the adapter is set.
		setFooter(hasMore);

		setMemberList((List<Model>) membersList.clone());
	}

	/**
	 * Because the adapter shares membersList, clearing it empties membersList too. hasMore and
	 * footerView keep their values, so a later updateMember can bring the footer back.
	 */
	public void clearListData() {
		if(mAdapter != null) {
			mAdapter.clear();
		}
		
		if(lvMember != null && footerView != null) {
			lvMember.removeFooterView(footerView);
		}
	}
	
	/**
	 * Non-static so getView can read the outer membersList and getResources.
	 */
	public class MenberListAdapter extends ArrayAdapter<Model> {

	    private Context _context;

	    /**
	     * These tables are indexed directly by model fields, with index 0 as an empty string.
	     * model.job must be 0–6 and model.countryRank 0–7 for strJob and strRank, or the lookup
	     * throws ArrayIndexOutOfBoundsException.
	     */
	    public String[] strRace = { "", AndroidText.TEXT_RACE_EAST, AndroidText.TEXT_RACE_NORDIC, AndroidText.TEXT_RACE_ATLANTIS, AndroidText.TEXT_RACE_MAYA };
	    public String[] strJob = { "", AndroidText.TEXT_JOB_WARRIOR, AndroidText.TEXT_JOB_RANGER, AndroidText.TEXT_JOB_WIZARD,
	    		AndroidText.TEXT_JOB_HUNTER, AndroidText.TEXT_JOB_SHAMAN, AndroidText.TEXT_JOB_ARTIFICER};
	    public String[] strRank = { "", AndroidText.TEXT_RANK_APPLYING, AndroidText.TEXT_RANK_CITIZEN, AndroidText.TEXT_RANK_KNIGHT, 
	    		AndroidText.TEXT_RANK_KING, AndroidText.TEXT_RANK_SOLDIER, AndroidText.TEXT_RANK_MERCENARY,
	    		AndroidText.TEXT_RANK_NEW_CITIZEN};

	    public MenberListAdapter(Context context, List<Model> lst) {
	    	// The resource id is 0 because getView builds every row itself and never inflates a
	    	// layout.
	    	super(context, 0, lst);

	    	_context = context;
	    }
	    
	    /**
	     * Child views are built only when convertView is null and are found again through the
	     * ViewHolder tag. After that, every call resets the background, texts, colours and
	     * visibility, because a recycled row still carries the previous member's values.
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	
			ViewHolder holder = null ;
			View row = null ;
			final Model model;
			
			model = membersList.get(position);

            if(convertView == null){
        		holder = new ViewHolder();
        		
        		// Each row is an AbsoluteLayout with children at fixed scaled offsets. The level,
        		// contribution and last-login labels all start at x = 103/320 of the width, so
        		// they overlap.
        		row = new AbsoluteLayout(_context);
        		holder.layout = (AbsoluteLayout)row;
        		
        		//头像
        		ImageView imvHead = new ImageView(_context);
				holder.layout.addView(imvHead, new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 21 / 320,
				    	ViewDraw.SCREEN_WIDTH * 20 / 320,
						ViewDraw.SCREEN_WIDTH * 6 / 320,
						ViewDraw.SCREEN_WIDTH * 8 / 320));
				holder.imvHead = imvHead;

				//name
				TextView tvName = new TextView(_context);
				tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		    	tvName.setSingleLine(true);
				holder.layout.addView(tvName, new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
				    	ViewDraw.SCREEN_WIDTH * 34 / 320,
				    	ViewDraw.SCREEN_WIDTH * 3 / 320));
				holder.tvName = tvName;

				//title
				TextView tvJobStr = new TextView(_context);
				tvJobStr.setText(Html.fromHtml("<b>" + AndroidText.TEXT_JOB + "</b>"));
				tvJobStr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				holder.layout.addView(tvJobStr, new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
				    	ViewDraw.SCREEN_WIDTH * 34 / 320,
				    	ViewDraw.SCREEN_WIDTH * 19 / 320));
				holder.tvJobStr = tvJobStr;
				
				//title variable
				TextView tvJob = new TextView(_context);
				tvJob.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				holder.layout.addView(tvJob, new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
				    	ViewDraw.SCREEN_WIDTH * 65 / 320,
				    	ViewDraw.SCREEN_WIDTH * 19 / 320));
				holder.tvJob = tvJob;
				
				
				//play level
				TextView tvLevelStr = new TextView(_context);
				tvLevelStr.setText(Html.fromHtml("<b>" + AndroidText.TEXT_LEVEL + ":</b>"));
				tvLevelStr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				holder.layout.addView(tvLevelStr, new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
				    	ViewDraw.SCREEN_WIDTH * 103 / 320,
				    	ViewDraw.SCREEN_WIDTH * 19 / 320));
				holder.tvLevelStr = tvLevelStr;
				
				
				TextView tvLevel = new TextView(_context);
				tvLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				holder.layout.addView(tvLevel, new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
				    	ViewDraw.SCREEN_WIDTH * 134 / 320,
				    	ViewDraw.SCREEN_WIDTH * 19 / 320));
				holder.tvLevel = tvLevel;
				
				//contribute
				TextView tvContributionStr = new TextView(_context);
				// This label reads its text from a string resource through Common.getText, unlike
				// the other labels, which use AndroidText constants.
				tvContributionStr.setText(Html.fromHtml("<b>" + Common.getText(R.string.COUNTRY_CONTRIBUTE) + ":</b>"));
				tvContributionStr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				holder.layout.addView(tvContributionStr, new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
				    	ViewDraw.SCREEN_WIDTH * 103 / 320,
				    	ViewDraw.SCREEN_WIDTH * 19 / 320));
				holder.tvContributionStr = tvContributionStr;
				
				
				TextView tvContribution = new TextView(_context);
				tvContribution.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				holder.layout.addView(tvContribution, new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
				    	ViewDraw.SCREEN_WIDTH * 170 / 320,
				    	ViewDraw.SCREEN_WIDTH * 19 / 320));
				holder.tvContribution = tvContribution;
				
				
				//last login time
				TextView tvLastLoginStr = new TextView(_context);
				tvLastLoginStr.setText(Html.fromHtml("<b>" + AndroidText.TEXT_LAST_LOGIN_TIME + ":</b>"));
				tvLastLoginStr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				holder.layout.addView(tvLastLoginStr, new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
				    	ViewDraw.SCREEN_WIDTH * 103 / 320,
				    	ViewDraw.SCREEN_WIDTH * 19 / 320));
				holder.tvLastLoginStr = tvLastLoginStr;
				
				
				TextView tvLastLogin = new TextView(_context);
				tvLastLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
				holder.layout.addView(tvLastLogin, new AbsoluteLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
				    	ViewDraw.SCREEN_WIDTH * 180 / 320,
				    	ViewDraw.SCREEN_WIDTH * 19 / 320));
				holder.tvLastLogin = tvLastLogin;
				
				
				//rank
				TextView tvRank = new TextView(_context);
		    	tvRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		    	tvRank.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		    	// Giving the rank cell a click listener makes it clickable, so a tap on it is
		    	// handled here and does not reach the row's own listener.
		    	tvRank.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
					}
				});
				
				holder.layout.addView(tvRank, new AbsoluteLayout.LayoutParams(
						ViewDraw.SCREEN_WIDTH * 60 / 320,
						ViewDraw.SCREEN_WIDTH * 26 / 320,
				    	ViewDraw.SCREEN_WIDTH * 244 / 320,
				    	ViewDraw.SCREEN_WIDTH * 5 / 320));
				holder.tvRank = tvRank;
				
				row.setTag(holder);
				
			}else{
				holder = (ViewHolder)convertView.getTag();
				row = convertView ;
			}
	    	
	    	// A new drawable is built on every bind. Even positions get list_2_2 and odd ones
	    	// list_2_1, and both show list_2_3 while pressed.
	    	StateListDrawable headerBg = new StateListDrawable();
	    	
	    	if(position % 2 == 0){
	    		headerBg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
	    		headerBg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_2));
	    	}else{
	    		headerBg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_3));
	    		headerBg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.list_2_1));
	    	}
			
	    	holder.layout.setBackgroundDrawable(headerBg);
	    	
			// isOnline() picks face_3_1 and coloured text for online members, and face_3_2 with
			// grey text for offline ones.
			holder.imvHead.setImageResource(model.isOnline()? R.drawable.face_3_1:R.drawable.face_3_2);
			holder.tvName.setText(model.name);
			if(model.isOnline()){
				holder.tvName.setTextColor(Color.rgb(15, 46, 92));
			}else{
				holder.tvName.setTextColor(Color.GRAY);
			}
			
			if(model.isOnline()){
				holder.tvJobStr.setTextColor(Color.rgb(62, 33, 24));
			}else{
				holder.tvJobStr.setTextColor(Color.GRAY);
			}
			holder.tvJob.setText(Html.fromHtml("<b>" + strJob[model.job] + "</b>"));
			if(model.isOnline()){
				holder.tvJob.setTextColor(Color.RED);
			}else{
				holder.tvJob.setTextColor(Color.GRAY);
			}
			
			
			if(model.isOnline()){
				holder.tvLevelStr.setTextColor(Color.rgb(62, 33, 24));
			}else{
				holder.tvLevelStr.setTextColor(Color.GRAY);
			}
			holder.tvLevel.setText(Html.fromHtml("<b>" + model.level + "</b>"));
			if(model.isOnline()){
				holder.tvLevel.setTextColor(Color.RED);
			}else{
				holder.tvLevel.setTextColor(Color.GRAY);
			}
			
			
			if(model.isOnline()){
				holder.tvContributionStr.setTextColor(Color.rgb(62, 33, 24));
			}else{
				holder.tvContributionStr.setTextColor(Color.GRAY);
			}
			// The contribution value shows model.icon; the same field also decides the last-login
			// text below.
			holder.tvContribution.setText(Html.fromHtml("<b>" + model.icon + "</b>"));
			if(model.isOnline()){
				holder.tvContribution.setTextColor(Color.RED);
			}else{
				holder.tvContribution.setTextColor(Color.GRAY);
			}
			
			if(model.isOnline()){
				holder.tvLastLoginStr.setTextColor(Color.rgb(62, 33, 24));
			}else{
				holder.tvLastLoginStr.setTextColor(Color.GRAY);
			}
			
			
			
			
			//last login time: online text, "--" when unknown, otherwise elapsed time
			String strLastLoginTime = Common.getText(R.string.ON_LINE);
			if(!model.isOnline()){
				if(model.icon <=0){
					strLastLoginTime = "--";
				}else{
					strLastLoginTime = Common.getTimeStr(model.icon) + "前";
				}
			}
			holder.tvLastLogin.setText(Html.fromHtml("<b>" + strLastLoginTime + "</b>"));
			if(model.isOnline()){
				holder.tvLastLogin.setTextColor(Color.RED);
			}else{
				holder.tvLastLogin.setTextColor(Color.GRAY);
			}
			
			
			holder.tvRank.setText(Html.fromHtml("<b>" + strRank[model.countryRank] + "</b>"));
			if(model.isOnline()){
				holder.tvRank.setTextColor(Color.RED);
			}else{
				holder.tvRank.setTextColor(Color.GRAY);
			}
			
			
			// All three overlapping label/value pairs are hidden first. Only meberSearchLevel 0 or
			// 1 shows the level pair, and any other value leaves all three hidden.
			holder.tvLevelStr.setVisibility(View.INVISIBLE);
			holder.tvLevel.setVisibility(View.INVISIBLE);
			holder.tvContributionStr.setVisibility(View.INVISIBLE);
			holder.tvContribution.setVisibility(View.INVISIBLE);
			holder.tvLastLoginStr.setVisibility(View.INVISIBLE);
			holder.tvLastLogin.setVisibility(View.INVISIBLE);
			switch(Common.meberSearchLevel){
			case 0:
			case 1:
				holder.tvLevelStr.setVisibility(View.VISIBLE);
				holder.tvLevel.setVisibility(View.VISIBLE);
				break;
			}
			
			// A new listener is made on every bind, so a recycled row reports its current position
			// and not the one it had when first built.
			holder.layout.setOnClickListener(new ListOnClickListener(position));
			
			
			return row;
		}
	}

	/**
	 * Looks up the member when the tap happens, taking membersList at the stored position, then
	 * stores it in memberSelected before notifying.
	 */
	class ListOnClickListener implements View.OnClickListener{

		private int _position;
		
		ListOnClickListener(int position){
			_position=position;
		}

		public void onClick(View v) {
			memberSelected = membersList.get(_position);
			EmpireMemberListView.this.notifyLayoutAction(ACTION_SELECT_MEMBER);
		}
	}
	
	/**
	 * Holds one row's child views and is stored as the row's tag, so recycled rows skip building
	 * them again.
	 */
	static class ViewHolder {
		AbsoluteLayout layout;
		ImageView imvHead;
		TextView tvName;
		TextView tvJob;
		TextView tvJobStr;
		
		TextView tvLevel;
		TextView tvLevelStr;
		TextView tvContribution;
		TextView tvContributionStr;
		TextView tvLastLogin;
		TextView tvLastLoginStr;
		
		TextView tvRank;
	}
}
