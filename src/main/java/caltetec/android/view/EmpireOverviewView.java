/*
 * Shows one country's details on a single screen: war status, basic statistics, entry fees,
 * generals and resources, with an announcement panel above and a row of action buttons below. init
 * builds the whole view tree once, placing every child with absolute coordinates taken from a
 * 320-pixel-wide design and scaled as ViewDraw.SCREEN_WIDTH * n / 320. setCountry then fills the
 * views from a Country and rebuilds the announcement panel and footer, depending on whether the
 * country is the player's own. A king of his own country can tap the tax rate or entry fees to
 * edit them, and members of rank 3 or 4 can edit the announcement; the handleHide methods write
 * the typed text back into the display views. Leaving through the back image validates the fees,
 * records what changed in flag, newRate and newEnterFee, passes 2 to notifyLayoutAction and then
 * clears the screen.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Selection;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Country;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * A screen built on MMO2LayOut; its game-loop hooks at the bottom are empty, so all behaviour runs
 * from Android click, key and editor listeners set up in init, setCurAnnounce and setCurFooter.
 */
public class EmpireOverviewView	extends MMO2LayOut
{
	/**
	 * The values 0 to 4 cover the same range as the five slots of strAnnounceContent and of the
	 * country's afficheList that setAnnounce(Country) and calcAllAlterData walk.
	 */
	public static final int ANNOUNCE_ALL = 0;			//全部成員公告
	public static final int ANNOUNCE_GENERAL = 1;		//將領公告
	public static final int ANNOUNCE_CITIZEN = 2;		//公民公告
	public static final int ANNOUNCE_SOLDIER = 3;		//士兵公告
	public static final int ANNOUNCE_MERCENARY = 4;		//傭兵公告
	
	/**
	 * Action codes handed to notifyLayoutAction by the footer buttons and the announcement tab;
	 * they sit apart from the value 2 that the back image sends.
	 */
	public static final int ACTION_GET_ANNOUNCE = 11;	//查詢公告
	public static final int ACTION_COUNTRY_BUILDING = 12;	//查詢國家建設
	public static final int ACTION_COUNTRY_MEMBER = 13;	//查詢國家成員
	public static final int ACTION_COUNTRY_CONTRIBUTION = 14;//查詢國家貢獻
	public static final int ACTION_ENTER_COUNTRY = 15;	//點擊進入國家
	public static final int ACTION_DECLARE_WAR = 16;	//宣布戰爭
	public static final int ACTION_COUNTRY_JOIN = 17;	//入隊
	
	/**
	 * Selector passed to setCurAnnounce and setCurFooter to choose which announcement panel and
	 * which set of footer buttons to build.
	 */
	private static final int NON_NATIONAL = 2;			//他國
	private static final int NATIONAL = 1;				//自己國家

	/**
	 * Placeholder that setCountry puts into the enemy country, war time and war server fields, and
	 * leaves there when the country has no war.
	 */
	public static final String DEFAULT_COUNTRYDESC = "--";//默認文字
	
	private Context context = null;
	private AbsoluteLayout layoutTitle = null;
	private AbsoluteLayout layoutAnnouncement = null;
	private TextView tvWarState = null;					//戰爭狀態
	private TextView tvNoWarDeadline = null;			//和平截至時間
	private TextView tvEnemyCountry = null;				//交戰國家
	private TextView tvWarTime = null;					//開戰時間
	private TextView tvWarServerID = null;				//戰爭服ID
	private TextView tvEmperor = null;					//皇帝
	private TextView tvRace = null;						//種族
	private TextView tvLevel = null;					//等級
	private TextView tvPopuration = null;				//人口
	private TextView tvTaxRate = null;					//稅率
	private TextView tvReputation = null;				//聲望
	private TextView tvNationPower = null;				//國力值
	/**
	 * Three fee views, one per currency, each overlaid by the matching etEnterFee editor at the
	 * same position; the editor becomes visible only while the king edits.
	 */
	private TextView[] tvEnterFee = null;				//入隊費用 (貨幣1-3)
	private TextView tvWinCount = null;					//勝利場數
	private TextView tvLoseCount = null;				//失敗場數
	private TextView tvCreator = null;					//建立人
	private TextView[] tvGeneral = null;				//將領
	private TextView[] tvResource = null;				//資源
	private AbsoluteLayout layoutFooter = null;
	private TextView tvAnnouncementNational = null;		//自己國家公告
	/**
	 * Created only by setCurAnnounce(NATIONAL), so it stays null until the player's own country
	 * has been shown once; setAnnounceButton depends on it being set.
	 */
	private Button[] btnAnnouncemant = null;				//切換公告(公告部份)
	private EditText etAnnouncement = null;				//編輯公告
	private TextView tvAnnouncementNonNational = null;	//他國國家公告
	private Button btnBuilding = null;					//國家建設
	private Button btnMember = null;					//國家成員
	private Button btnContribution = null;				//國家貢獻
	private Button btnVisit = null;						//探訪
	private Button btnJoin = null;						//入隊
	private Button btnDeclareWar = null;				//宣戰/開戰
	/**
	 * Set true by setAnnounce(Country) and false by clearData; while false, switching to another
	 * announcement tab asks for the announcements with ACTION_GET_ANNOUNCE.
	 */
	public boolean isAnnounceAvailable = false;			//公告是否已取得
	/**
	 * Five announcement texts: slot 0 comes from setCountry, slots 1 to 4 from
	 * setAnnounce(Country), and edits from handleHideAnnounceInput; calcAllAlterData compares each
	 * slot against the country's afficheList.
	 */
	public String[] strAnnounceContent = null;			//存放內容
	private EditText etTaxRate = null;					//稅率設置
	private EditText[] etEnterFee = null;				//費用設置
	/**
	 * Both set in setCountry; only when both are true do taps on the tax rate or an entry fee open
	 * an editor.
	 */
	private boolean isMyCountry = false;				//是否為自己國家		
	private boolean isKing = false;						//是否為國王

	/**
	 * Change markers written by calcAllAlterData: indices 0 to 4 mark announcement slots that
	 * differ, 5 the tax rate and 6 any of the three entry fees. clearData does not reset them.
	 */
	public boolean[] flag = new boolean[7];
	/**
	 * Written by calcAllAlterData only when the shown tax rate differs from the country's;
	 * otherwise it keeps its last value, which is 0 after clearData.
	 */
	public int newRate = 0;
	/**
	 * One new fee per currency; calcAllAlterData overwrites only the entries whose shown value
	 * differs, and clearData zeroes all three.
	 */
	public int[] newEnterFee = new int[3];
	
	private Country countryData = null;
	private ScrollView scrollView = null;				//滾動視窗
	private AbsoluteLayout layoutCountryContent = null;	//國家內容
	/**
	 * Its length fixes how many announcement tab buttons setCurAnnounce builds, one here, and each
	 * tab's label.
	 */
	private String[] strAnnounce = {AndroidText.TEXT_ALL_PEOPLE};//公告
	/**
	 * Only ever set to 0 or to the index of a tab below btnAnnouncemant.length, which with one tab
	 * keeps it at 0 and inside announceHead as well.
	 */
	private int announceIndex = 0;						//公告狀態
	
	/**
	 * Heading text put before the announcement body as "heading:body", indexed by announceIndex.
	 */
	private String[] announceHead = {AndroidText.TEXT_AFFICHE_ALL};
	/**
	 * Indexed straight by countryData.race in setCountry, so race values 1 to 4 show the four race
	 * names and 0 shows the first entry; a race outside 0 to 4 would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public String[] strRace = {"為零",AndroidText.TEXT_RACE_EAST,
							   AndroidText.TEXT_RACE_NORDIC,
							   AndroidText.TEXT_RACE_ATLANTIS,
							   AndroidText.TEXT_RACE_MAYA};
	
	/**
	 * The context is stored before init runs because init passes it to every child view it
	 * creates.
	 */
	public EmpireOverviewView( Context context, short viewType )
	{
		super(context, viewType );
		this.context = context;
		init();
	}
	
	/**
	 * Returns the Country last given to setCountry; it is null before the first call and is still
	 * returned after clearData, which does not reset it.
	 */
	public Country getCountry()
	{
		return this.countryData;
	}

	/**
	 * Builds every view once; later calls only change texts and visibility and rebuild the
	 * announcement and footer panels. Children are added in order, so later ones lie on top of
	 * earlier ones.
	 */
	private void init(){

		Paint p = new Paint();
		
		// Filling the slots with empty strings keeps the HTML building and the equals calls in
		// calcAllAlterData from meeting null before setCountry and setAnnounce copy real values
		// in.
		strAnnounceContent = new String[5];

		for(int i = 0; i < 5; i++){
			strAnnounceContent[i] = "";
		}

		// A full-screen image added first, so it lies under every later child and gets only the
		// taps that nothing above it takes; such a tap closes any open editor.
		ImageView ib = new ImageView( context );
		ib.setImageResource( androidx.core.R.dimen.notification_right_side_padding_top );
		ib.setOnClickListener( new OnClickListener()
		{
			public void onClick(View v)
			{
				handleHideAnnounceInput();
				handleHideTaxRateInput();
				handleHideEntranceFeeInput();
				validateInputData();
			}
		} );
		this.addView( ib, new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, 0 ) );	
		
		ViewDraw.initBG( context, this );

		layoutTitle = new AbsoluteLayout( context );
		// The title strip is 45/320 of the screen width tall; on a 720-pixel-wide screen that is
		// 720 * 45 / 320 = 101 pixels after integer division.
		AbsoluteLayout.LayoutParams layoutTitleParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT,ViewDraw.SCREEN_WIDTH * 45 / 320, 0, 0 );
		this.addView( layoutTitle, layoutTitleParams );

		p.setTextSize( Common.PAINT_TEXT_SIZE_17 );
		// A placeholder title view; setTitle later empties layoutTitle and puts in a new view
		// centred on the text's measured width.
		BorderTextView tvTitle = new BorderTextView(context, 3, 0, 0xffffff);
		tvTitle.setTextSize( Common.PAINT_TEXT_SIZE_17 );
		AbsoluteLayout.LayoutParams tvTitleParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH - 0, ViewDraw.SCREEN_WIDTH * 15 / 320 );
		layoutTitle.addView( tvTitle, tvTitleParams );

		StateListDrawable imgBack = new StateListDrawable();
		imgBack.addState( View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable( R.drawable.but_8_2 ) );
		imgBack.addState( View.ENABLED_STATE_SET, context.getResources().getDrawable( R.drawable.but_8_1 ) );
		ImageView imgViewBack = new ImageView( context );
		imgViewBack.setImageDrawable( imgBack );
		imgViewBack.setOnClickListener( new OnClickListener()
		{
			public void onClick(View v)
			{
				handleHideAnnounceInput();
				handleHideTaxRateInput();
				handleHideEntranceFeeInput();										
				validateInputData();
				calcAllAlterData();
				notifyLayoutAction(2);
				clearData();				
			}
		} );
		// The back image is a 44/320-wide square near the top-left corner, above the title strip
		// because it is added after it.
		this.addView( imgViewBack, new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 44 / 320, ViewDraw.SCREEN_WIDTH * 44 / 320, 0, ViewDraw.SCREEN_WIDTH * 2 / 320 ) );

		
		ImageView imgViewNotice = new ImageView( context );
		imgViewNotice.setImageResource( R.drawable.bar_notice_1 );
		// The notice bar image sits at y 50/320, just under the announcement container added next
		// at y 46/320, which is drawn on top of it.
		this.addView( imgViewNotice, new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 313 / 320, ViewDraw.SCREEN_WIDTH * 98 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 50 / 320 ) );

		layoutAnnouncement = new AbsoluteLayout( context );
		AbsoluteLayout.LayoutParams layoutAnnouncementParams = new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 313 / 320, ViewDraw.SCREEN_WIDTH * 102 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 46 / 320 );
		this.addView( layoutAnnouncement, layoutAnnouncementParams );

		// The read-only panel is built at start so that tvAnnouncementNonNational exists before
		// setCountry or clearData write to it.
		setCurAnnounce( NON_NATIONAL );
		
		scrollView = new ScrollView( context );
		// The scroll area's height is the screen height minus 198/320 of the width, leaving room
		// for the title, the announcement and the footer; it starts 150/320 of the width from the
		// top.
		AbsoluteLayout.LayoutParams scrollViewParams = new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 310 / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 198 / 320, ViewDraw.SCREEN_WIDTH * 5 / 320, ViewDraw.SCREEN_WIDTH * 150 / 320 );
		this.addView( scrollView, scrollViewParams );

		layoutCountryContent = new AbsoluteLayout( context );
		// The content is 142/320 of the width taller than the scroll viewport (56 against 198
		// taken off), so it scrolls; on a 320 by 480 screen the viewport is 282 pixels high and
		// the content 424.
		AbsoluteLayout.LayoutParams layoutCountryContentParams = new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 310 / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 56 / 320, 0, 0 );
		scrollView.addView( layoutCountryContent, layoutCountryContentParams );
		
		// 點擊內容區時結束所有編輯
		layoutCountryContent.setOnClickListener( new OnClickListener()
		{			
			public void onClick(View v)
			{
				handleHideAnnounceInput();
				handleHideTaxRateInput();
				handleHideEntranceFeeInput();
				validateInputData();
			}
		} );
		
		ImageView imgViewContentWarInfo = new ImageView( context );
		imgViewContentWarInfo.setImageResource( R.drawable.bg_20a_2 );
		AbsoluteLayout.LayoutParams imgViewContentWarInfoParams = new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 306 / 320, ViewDraw.SCREEN_WIDTH * 117 / 320, ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 10 / 320 );
		layoutCountryContent.addView( imgViewContentWarInfo, imgViewContentWarInfoParams );

		ImageView imgViewContentCountryInfo = new ImageView( context );
		imgViewContentCountryInfo.setImageResource( R.drawable.bg_20a_1 );
		AbsoluteLayout.LayoutParams imgViewContentCountryInfoParams = new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 306 / 320, ViewDraw.SCREEN_WIDTH * 187 / 320, ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 141 / 320 );
		layoutCountryContent.addView( imgViewContentCountryInfo, imgViewContentCountryInfoParams );

		ImageView imgViewContentCountryResource = new ImageView( context );
		imgViewContentCountryResource.setImageResource( R.drawable.bg_20a_3 );
		AbsoluteLayout.LayoutParams imgViewContentCountryResourceParams = new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 306 / 320, ViewDraw.SCREEN_WIDTH * 72 / 320, ViewDraw.SCREEN_WIDTH * 2 / 320, ViewDraw.SCREEN_WIDTH * 342 / 320 );
		layoutCountryContent.addView( imgViewContentCountryResource, imgViewContentCountryResourceParams );

		// Offsets of 7 and 19 pixels on a 320-wide screen, 14 and 38 on a 640-wide one, subtracted
		// from the design coordinates of the overview and resource sections to shift them left and
		// up.
		int lyH = ViewDraw.SCREEN_WIDTH * 7 / 320;
		int lyV = ViewDraw.SCREEN_WIDTH * 19 / 320;

		TextView tvTitleWarInfo = new TextView( context );
		tvTitleWarInfo.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14 );
		tvTitleWarInfo.getPaint().setFakeBoldText( true );
		tvTitleWarInfo.setTextColor( Color.rgb( 65, 38, 27 ) );
		tvTitleWarInfo.setText( AndroidText.TEXT_EMPIRE_WAR );
		AbsoluteLayout.LayoutParams tvTitleWarInfoParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 8 / 320, ViewDraw.SCREEN_WIDTH * 1 / 320 );
		layoutCountryContent.addView( tvTitleWarInfo, tvTitleWarInfoParams );

		TextView tvTitleCountryInfo = new TextView( context );
		tvTitleCountryInfo.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14 );
		tvTitleCountryInfo.getPaint().setFakeBoldText( true );
		tvTitleCountryInfo.setTextColor( Color.rgb( 65, 38, 27 ) );
		tvTitleCountryInfo.setText( AndroidText.TEXT_EMPIRE_OVERVIEW );
		// Section headings use the same left column as the labels below them, 15/320 minus lyH.
		AbsoluteLayout.LayoutParams tvTitleCountryInfoParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 151 / 320 - lyV );
		layoutCountryContent.addView( tvTitleCountryInfo, tvTitleCountryInfoParams );

		TextView tvTitleCountryResource = new TextView( context );
		tvTitleCountryResource.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14 );
		tvTitleCountryResource.getPaint().setFakeBoldText( true );
		tvTitleCountryResource.setTextColor( Color.rgb( 65, 38, 27 ) );
		tvTitleCountryResource.setText( AndroidText.TEXT_EMPIRE_RESOURCE );
		AbsoluteLayout.LayoutParams tvTitleCountryResourceParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 351 / 320 - lyV );
		layoutCountryContent.addView( tvTitleCountryResource, tvTitleCountryResourceParams );

		// War labels sit at design rows 20, 40, 60, 80 and 100 without the lyV shift, matching the
		// value views that init places at x 80/320 on those same rows.
		TextView tvWarStateLabel = new TextView( context );
		tvWarStateLabel.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvWarStateLabel.setTextColor(Color.rgb( 65, 38, 27 ));
		tvWarStateLabel.setText( Common.getText(R.string.WAR_STAGE)+ ":" );
		AbsoluteLayout.LayoutParams tvWarStateParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 20 / 320 );
		layoutCountryContent.addView( tvWarStateLabel, tvWarStateParams );

		TextView tvNoWarDeadlineLabel = new TextView( context );
		tvNoWarDeadlineLabel.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvNoWarDeadlineLabel.setTextColor( Color.rgb( 65, 38, 27 ) );
		tvNoWarDeadlineLabel.setText( AndroidText.TEXT_NO_WAR_DEADLINE + ":" );
		AbsoluteLayout.LayoutParams tvNoWarDeadlineParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 40 / 320 );
		layoutCountryContent.addView( tvNoWarDeadlineLabel, tvNoWarDeadlineParams );

		TextView tvEnemyCountryLabel = new TextView( context );
		tvEnemyCountryLabel.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvEnemyCountryLabel.setTextColor( Color.rgb( 65, 38, 27 ) );
		tvEnemyCountryLabel.setText( AndroidText.TEXT_ENEMY_WAR_COUNTRY + ":" );
		AbsoluteLayout.LayoutParams tvEnemyCountryParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 60 / 320 );
		layoutCountryContent.addView( tvEnemyCountryLabel, tvEnemyCountryParams );

		TextView tvWarTimeLabel = new TextView( context );
		tvWarTimeLabel.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvWarTimeLabel.setTextColor( Color.rgb( 65, 38, 27 ) );
		tvWarTimeLabel.setText( Common.getText(R.string.WAR_TIME )+ ":" );
		AbsoluteLayout.LayoutParams tvWarTimeParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 80 / 320 );
		layoutCountryContent.addView( tvWarTimeLabel, tvWarTimeParams );

		TextView tvWarServerIDLabel = new TextView( context );
		tvWarServerIDLabel.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvWarServerIDLabel.setTextColor( Color.rgb( 65, 38, 27 ) );
		tvWarServerIDLabel.setText( Common.getText(R.string.WAR_SERVER_ID) + ":" );
		AbsoluteLayout.LayoutParams tvWarServerIDParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 100 / 320 );
		layoutCountryContent.addView( tvWarServerIDLabel, tvWarServerIDParams );

		// Overview labels run on design rows 171, 190, 209, 228, 266 and 285 minus lyV, 19 apart,
		// with a second column at x 197/320 and the values at their own x positions.
		TextView tvEmperorLabel = new TextView( context );
		tvEmperorLabel.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvEmperorLabel.setTextColor( Color.rgb( 65, 38, 27 ) );
		tvEmperorLabel.setText( AndroidText.TEXT_EMPEROR );
		AbsoluteLayout.LayoutParams tvEmperorParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 171 / 320 - lyV );
		layoutCountryContent.addView( tvEmperorLabel, tvEmperorParams );

		TextView tvRaceLabel = new TextView( context );
		tvRaceLabel.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvRaceLabel.setTextColor( Color.rgb( 65, 38, 27 ) );
		tvRaceLabel.setText( AndroidText.TEXT_RACE );
		AbsoluteLayout.LayoutParams tvRaceParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 197 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 171 / 320 - lyV );
		layoutCountryContent.addView( tvRaceLabel, tvRaceParams );

		TextView tvAttribute = new TextView( context );
		tvAttribute.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvAttribute.setTextColor( Color.rgb( 65, 38, 27 ) );
		tvAttribute.setText( getResources().getString( R.string.ATTRIBUTE_740 ) + ":" );
		AbsoluteLayout.LayoutParams tvAttributeParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 190 / 320 - lyV );
		layoutCountryContent.addView( tvAttribute, tvAttributeParams );

		TextView tvPopurationLabel = new TextView( context );
		tvPopurationLabel.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvPopurationLabel.setTextColor( Color.rgb( 65, 38, 27 ) );
		tvPopurationLabel.setText( AndroidText.TEXT_POPULATION );
		AbsoluteLayout.LayoutParams tvPopurationParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 120 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 190 / 320 - lyV );
		layoutCountryContent.addView( tvPopurationLabel, tvPopurationParams );

		TextView tvTaxRateLabel = new TextView( context );
		tvTaxRateLabel.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvTaxRateLabel.setTextColor( Color.rgb( 65, 38, 27 ) );
		tvTaxRateLabel.setText( AndroidText.TEXT_TAX_RATE );
		AbsoluteLayout.LayoutParams tvTaxRateParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 197 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 190 / 320 - lyV );
		layoutCountryContent.addView( tvTaxRateLabel, tvTaxRateParams );

		TextView tvReputationLabel = new TextView( context );
		tvReputationLabel.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvReputationLabel.setTextColor( Color.rgb( 65, 38, 27 ) );
		tvReputationLabel.setText( AndroidText.TEXT_REPUTATION );
		AbsoluteLayout.LayoutParams tvReputationParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 209 / 320 - lyV );
		layoutCountryContent.addView( tvReputationLabel, tvReputationParams );

		TextView tvNationPowerLabel = new TextView( context );
		tvNationPowerLabel.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvNationPowerLabel.setTextColor( Color.rgb( 65, 38, 27 ) );
		tvNationPowerLabel.setText( AndroidText.TEXT_NATION_POWER + ":" );
		AbsoluteLayout.LayoutParams tvNationPowerParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 197 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 209 / 320 - lyV );
		layoutCountryContent.addView( tvNationPowerLabel, tvNationPowerParams );

		TextView tvEntranceFee = new TextView( context );
		tvEntranceFee.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvEntranceFee.setTextColor( Color.rgb( 65, 38, 27 ) );
		tvEntranceFee.setText( AndroidText.TEXT_ENTRANCE_FEE );
		AbsoluteLayout.LayoutParams tvEntranceFeeParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 228 / 320 - lyV );
		layoutCountryContent.addView( tvEntranceFee, tvEntranceFeeParams );

		TextView tvWinCountLabel = new TextView( context );
		tvWinCountLabel.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvWinCountLabel.setTextColor( Color.rgb( 65, 38, 27 ) );
		tvWinCountLabel.setText( AndroidText.TEXT_WIN_COUNT + ":" );
		AbsoluteLayout.LayoutParams tvWinCountParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 266 / 320 - lyV );
		layoutCountryContent.addView( tvWinCountLabel, tvWinCountParams );

		TextView tvLoseCountLabel = new TextView( context );
		tvLoseCountLabel.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvLoseCountLabel.setTextColor( Color.rgb( 65, 38, 27 ) );
		tvLoseCountLabel.setText( AndroidText.TEXT_LOSE_COUNT );
		AbsoluteLayout.LayoutParams tvLoseCountParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 197 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 266 / 320 - lyV );
		layoutCountryContent.addView( tvLoseCountLabel, tvLoseCountParams );

		TextView tvCreatorLabel = new TextView( context );
		tvCreatorLabel.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvCreatorLabel.setTextColor( Color.rgb( 65, 38, 27 ) );
		tvCreatorLabel.setText( AndroidText.TEXT_CREATOR );
		AbsoluteLayout.LayoutParams tvCreatorParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 15 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 285 / 320 - lyV );
		layoutCountryContent.addView( tvCreatorLabel, tvCreatorParams );

		// Labels for generals 1 to 5: even i goes in the right column (165/320) and odd i in the
		// left (15/320), and the row is 285 + ((i + 1) / 2) * 19. Tracing it, i = 0 lands on row
		// 285 beside the creator, i = 1 and 2 share row 304, and i = 3 and 4 share row 323.
		for( int i = 0; i < 5; i++ )
		{
			TextView tvRankKnight = new TextView( context );
			tvRankKnight.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
			tvRankKnight.setTextColor( Color.rgb( 65, 38, 27 ) );
			tvRankKnight.setText( AndroidText.TEXT_RANK_KNIGHT + (i+1) + ":" );
			AbsoluteLayout.LayoutParams tvRankKnightParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ( i % 2 == 0 ? ViewDraw.SCREEN_WIDTH * 165 : ViewDraw.SCREEN_WIDTH * 15 ) / 320 - lyH, ViewDraw.SCREEN_WIDTH * 285 / 320 + ( ( i + 1 ) / 2 ) * 19 * ViewDraw.SCREEN_WIDTH / 320 - lyV );
			layoutCountryContent.addView( tvRankKnight, tvRankKnightParams );
		}

		tvWarState = new TextView( context );
		tvWarState.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvWarState.setTextColor( Color.rgb( 65, 38, 27 ) );
		// Tapping the war status opens a description of the current war, built from countryData at
		// tap time.
		tvWarState.setOnClickListener( new OnClickListener()
		{						
			public void onClick(View v)
			{
				// Nothing happens before setCountry has run or while the country has no war.
				if( countryData == null ) return;
				if(!countryData.isHasWar()) return;//戰爭狀態,不是戰爭狀態就不理~
				
				// The player's own country is called YOUR_COUNTRY instead of COUNTRY followed by
				// its name.
				String strCountryName = Common.getText(R.string.COUNTRY) + countryData.countryName;//國家
				if(World.myPlayer.countryId == countryData.countryId){
					strCountryName = Common.getText(R.string.YOUR_COUNTRY);//"自己的國家"
				}
				
				// The war requirements list warReqMoney1 and warReqMoney2, with 0 passed for the
				// third currency.
				String strMoneyDesc = Common.getText(R.string.WAR_REQ_MONEY) + ":" + //"宣戰資源條件" + ":" 
				"\n" + Common.getMoneyText(countryData.warReqMoney1, countryData.warReqMoney2, 0, ":", "\n", false);

				String title = Common.getText(R.string.WAR_STAGE);//"戰爭狀態";
				String msg = "";
				// Attacker case: the message names the enemy in red, lists the requirements and
				// says in one of two blues whether the enemy has accepted.
				if( countryData.isAttacker())//自己宣戰,自己當攻方
				{
					msg = strCountryName + Common.getText(R.string.DECLARE_TO,//"向"+"{$0$}"+";宣戰" 
							Common.htmlColorString( countryData.enemyName, 0xff0000 ) ) + "\n";
					msg += strMoneyDesc;

					if( countryData.isAccept() )
					{
						msg += Common.htmlColorString( Common.getText(R.string.COUNTRY ) + countryData.enemyName + //"國" 
								Common.getText(R.string.HAS_ACCEPT_WAR), 0x0000ff );//"已接受開戰"
					}
					else {
						msg += Common.htmlColorString( Common.getText(R.string.COUNTRY ) + countryData.enemyName + //"國" 
								Common.getText(R.string.NOT_ACCEPT_INFO), 0x3366ff );//"還沒做出決定"
					}					
				}
				else
				{
					//敵國向本國宣戰
					msg = Common.htmlColorString( countryData.enemyName, 0xff0000 ) + 
					Common.getText(R.string.DECLARE_TO, strCountryName ) ;//"向"+"{$0$}"+";宣戰" 
					msg += strMoneyDesc;
					if( countryData.isAccept() )
					{
						msg += Common.htmlColorString( strCountryName + Common.getText( R.string.KING_OF_COUNTRY )
 								+ Common.getText(R.string.HAS_ACCEPT_WAR), 0x0000ff );//"已接受開戰"
					}
					else 
					{
						//是否國王身份
						if(World.myPlayer.isKingOfCountry(countryData.countryId))
						{
							//戰爭資源是否滿足的顏色
							int[] c = {0,0};
							// c[0] takes 0x0000ff00 when money1 covers warReqMoney1 and 0xff0000
							// otherwise; c[1] writes the same test inverted, so both pick
							// 0x0000ff00 exactly at equality. Example: money2 500 and warReqMoney2
							// 500 gives not-less-than, so 0x0000ff00.
							c[0] = countryData.money1 >= countryData.warReqMoney1 ? 0x0000ff00 : 0xff0000;
							c[1] = countryData.money2 < countryData.warReqMoney2 ? 0xff0000 : 0x0000ff00;
							String strDesc = Common.getText(R.string.ENEMY_COUNTRY) + ":" +
							Common.htmlColorString( countryData.enemyName, 0xff0000 ) + "\n" +//"宣戰的敵國" 
							Common.getText(R.string.DECLARE_GIVE_WAR_REQ) + "\n" +//"宣戰的提供資源條件" 
							Common.getText(R.string.MONEY1) + ":" + countryData.warReqMoney1 +//"貨幣1"	
							"\n" + Common.getText(R.string.MONEY2) + ":" + countryData.warReqMoney2 +//"貨幣2" 
							"\n" + Common.getText(R.string.MY_COUNTRY_MONEY) + ":" + "\n" +//"本國現有資源" 
							Common.getText(R.string.MONEY1) + ":" + Common.htmlColorString( countryData.money1 + "", c[0]  ) + "\n" +//"貨幣1"
							 Common.getText(R.string.MONEY2) + ":" + Common.htmlColorString( countryData.money2 + "", c[1]  )
							 + "\n" + Common.getText(R.string.ACCEPT_WAR_INFO);
							// The dialog is built with id 231 and flags true, true, gets
							// MainActivity.mainView as its listener, and is handed to
							// MainView.addHandler as message 12 instead of being shown directly; a
							// null result is skipped.
							MessageView mv = MessageView.getDialogMessage(context,
									(short) 231, Common.getText(R.string.WAR_STAGE),//"戰爭狀態" 
									strDesc, AndroidText.TEXT_ACCEPT_WAR, true, true );
							if( mv != null )
							{
								mv.setListener( MainActivity.mainView );
								Message message = MainView.addHandler.obtainMessage( 12, mv );
								MainView.addHandler.sendMessage( message );
							}

							// Returning here means a king sees only the dialog and never the alert
							// at the end of the method.
							return;
						}
						else{
							msg += Common.htmlColorString( strCountryName + Common.getText(R.string.NOT_ACCEPT_INFO), 0x3366ff );//"還沒做出決定"
						}

						// Non-king defenders also get the TELL_TO_KING line when warStartTime is
						// above zero.
						if(countryData.warStartTime > 0)
						{
							msg += Common.getText(R.string.TELL_TO_KING);//"等待國王決定宣戰"
						}
					}
				}
				// All remaining cases end in one alert whose title is the war stage text and whose
				// body is the HTML-coloured message.
				MainView.alertLayer(title, msg, false);
			}
		} );
		layoutCountryContent.addView( tvWarState, new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 80 / 320, ViewDraw.SCREEN_WIDTH * 20 / 320 ) );

		tvNoWarDeadline = new TextView( context );
		tvNoWarDeadline.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvNoWarDeadline.setTextColor( Color.rgb( 65, 38, 27 ) );
		layoutCountryContent.addView( tvNoWarDeadline, new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 80 / 320, ViewDraw.SCREEN_WIDTH * 40 / 320 ) );

		tvEnemyCountry = new TextView( context );
		tvEnemyCountry.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvEnemyCountry.setTextColor( Color.rgb( 65, 38, 27 ) );
		layoutCountryContent.addView( tvEnemyCountry, new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 80 / 320, ViewDraw.SCREEN_WIDTH * 60 / 320 ) );

		tvWarTime = new TextView( context );
		tvWarTime.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvWarTime.setTextColor( Color.rgb( 65, 38, 27 ) );
		layoutCountryContent.addView( tvWarTime, new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 80 / 320, ViewDraw.SCREEN_WIDTH * 80 / 320 ) );

		tvWarServerID = new TextView( context );
		tvWarServerID.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvWarServerID.setTextColor( Color.rgb( 65, 38, 27 ) );
		layoutCountryContent.addView( tvWarServerID, new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 80 / 320, ViewDraw.SCREEN_WIDTH * 100 / 320 ) );

		tvEmperor = new TextView( context );
		tvEmperor.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvEmperor.setSingleLine( true );
		tvEmperor.setTextColor( Color.rgb( 65, 38, 27 ) );
		layoutCountryContent.addView( tvEmperor, new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 50 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 171 / 320 - lyV ) );

		tvRace = new TextView( context );
		tvRace.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvRace.setTextColor( Color.rgb( 65, 38, 27 ) );
		layoutCountryContent.addView( tvRace, new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 235 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 171 / 320 - lyV ) );

		tvLevel = new TextView( context );
		tvLevel.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvLevel.setTextColor( Color.rgb( 65, 38, 27 ) );
		layoutCountryContent.addView( tvLevel, new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 55 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 190 / 320 - lyV ) );

		tvPopuration = new TextView( context );
		tvPopuration.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvPopuration.setTextColor( Color.rgb( 65, 38, 27 ) );
		layoutCountryContent.addView( tvPopuration, new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 150 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 190 / 320 - lyV ) );

		tvTaxRate = new TextView( context );
		tvTaxRate.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvTaxRate.setTextColor( Color.RED );
		layoutCountryContent.addView( tvTaxRate, new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 235 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 190 / 320 - lyV ) );

		TextView tvTaxRateClick = new TextView( context );
		tvTaxRateClick.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvTaxRateClick.setTextColor( Color.RED );
		// Added after tvTaxRate at the same coordinates, so it lies on top and takes the taps; the
		// underlined non-breaking spaces make room over the number before the percent sign.
		tvTaxRateClick.setText( Html.fromHtml( "<u>&nbsp&nbsp&nbsp&nbsp&nbsp%</u>" ) );
		tvTaxRateClick.setOnClickListener( new OnClickListener()
		{
			public void onClick(View v)
			{	
				// 如果是本國的國王，就跳相關權限
				handleHideAnnounceInput();
				handleHideEntranceFeeInput();
				if( isMyCountry && isKing )
				{
					// The content scrolls to its bottom before the keyboard opens; the editor then
					// takes the shown value, swaps places with the text view, and gets the cursor
					// at the end of its text.
					scrollView.fullScroll( View.FOCUS_DOWN );
					Common.showKeyBoard();
					etTaxRate.setText( tvTaxRate.getText() );
					tvTaxRate.setVisibility( View.INVISIBLE );
					etTaxRate.setVisibility( View.VISIBLE );
					etTaxRate.requestFocus();
					Editable editContext = etTaxRate.getText();
					if( editContext.length() > 0 )
						Selection.setSelection( editContext, editContext.length() );
				}
			}
		} );
		layoutCountryContent.addView( tvTaxRateClick, new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 235 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 190 / 320 - lyV ) );

		etTaxRate = new EditText( context );
		etTaxRate.setVisibility( View.INVISIBLE );
		etTaxRate.setBackgroundColor( Color.TRANSPARENT );
		etTaxRate.setTextColor( Color.RED );
		etTaxRate.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		etTaxRate.setPadding( 0, 0, 0, 0 );
		etTaxRate.setSingleLine();
		// DigitsKeyListener(false, false) accepts digits only, with no sign and no decimal point,
		// and the length filter stops at two characters, so the tax rate typed can only run from 0
		// to 99.
		etTaxRate.setKeyListener( new DigitsKeyListener( false, false ) );
		InputFilter[] inputFilterRate = { new InputFilter.LengthFilter( 2 ) };
		etTaxRate.setFilters( inputFilterRate );
		etTaxRate.setOnEditorActionListener( new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// The keyboard's Done action commits the edit; any other action is left to the
				// default handling by returning false.
				if( actionId == EditorInfo.IME_ACTION_DONE )
				{
					handleHideTaxRateInput();
					return true;
				}
				else return false;
			}
		} );
		etTaxRate.setOnKeyListener( new View.OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// The back key commits rather than throws away the edit, and returning true keeps
				// it from reaching other handlers. It fires for both key down and key up, which is
				// harmless because handleHideTaxRateInput can run twice with the same result.
				if( keyCode == KeyEvent.KEYCODE_BACK )
				{
					handleHideTaxRateInput();
					return true;
				}
				else return false;
			}
		} );
		// The editor is a fixed 24 by 14 box placed 3/320 lower than the text view it replaces.
		layoutCountryContent.addView( etTaxRate, new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 24 / 320, ViewDraw.SCREEN_WIDTH * 14 / 320, ViewDraw.SCREEN_WIDTH * 235 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 193 / 320 - lyV ) );

		tvReputation = new TextView( context );
		tvReputation.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvReputation.setTextColor( Color.rgb( 65, 38, 27 ) );
		layoutCountryContent.addView( tvReputation, new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 64 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 209 / 320 - lyV ) );

		tvNationPower = new TextView( context );
		tvNationPower.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvNationPower.setTextColor( Color.rgb( 65, 38, 27 ) );
		layoutCountryContent.addView( tvNationPower, new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 235 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 209 / 320 - lyV ) );

		// The fee columns start at 40 + i * 97 on the design grid, minus lyH; on a 320-wide screen
		// that gives x = 33, 130 and 227. The product i * 97 * SCREEN_WIDTH is formed before
		// dividing by 320.
		tvEnterFee = new TextView[3];
		for( int i = 0; i < tvEnterFee.length; i++ )
		{
			tvEnterFee[i] = new TextView( context );
			tvEnterFee[i].setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
			tvEnterFee[i].setTextColor( Color.RED );
			tvEnterFee[i].setPadding( ViewDraw.SCREEN_WIDTH * 4 / 320, 0, ViewDraw.SCREEN_WIDTH * 4 / 320, 0 );
			// A final copy of i, so each listener knows which fee it was tapped on.
			final int index = i;
			tvEnterFee[i].setOnClickListener( new OnClickListener()
			{
				public void onClick(View v)
				{
					handleHideAnnounceInput();
					handleHideTaxRateInput();
					// A tap on any fee opens all three editors together, but focus and the cursor
					// go only to the tapped one.
					if( isMyCountry && isKing )
					{						
						scrollView.fullScroll( View.FOCUS_DOWN );
						Common.showKeyBoard();
						for( int j = 0; j < tvEnterFee.length; j++ )
						{
							etEnterFee[j].setText( tvEnterFee[j].getText() );
							tvEnterFee[j].setVisibility( View.INVISIBLE );
							etEnterFee[j].setVisibility( View.VISIBLE );
						}
						etEnterFee[index].requestFocus();
						Editable editContext = etEnterFee[index].getText();
						if( editContext.length() > 0 )
							Selection.setSelection( editContext, editContext.length() );
					}
				}
			} );
			layoutCountryContent.addView( tvEnterFee[i], new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 75 / 320, ViewDraw.SCREEN_WIDTH * 18 / 320, ViewDraw.SCREEN_WIDTH * 40 / 320 + i * 97 * ViewDraw.SCREEN_WIDTH / 320 - lyH, ViewDraw.SCREEN_WIDTH * 247 / 320 - lyV ) );
		}

		// The fee listeners above refer to etEnterFee, which is only assigned here; that works
		// because a click can arrive only after init has finished.
		etEnterFee = new EditText[3];
		for( int i = 0; i < etEnterFee.length; i++ )
		{
			etEnterFee[i] = new EditText( context );
			etEnterFee[i].setVisibility( View.INVISIBLE );
			etEnterFee[i].setBackgroundResource( R.drawable.money_1 );
			etEnterFee[i].setTextColor( Color.WHITE );
			etEnterFee[i].setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
			etEnterFee[i].setPadding( ViewDraw.SCREEN_WIDTH * 4 / 320, 0, ViewDraw.SCREEN_WIDTH * 4 / 320, 0 );
			etEnterFee[i].setSingleLine();
			etEnterFee[i].setKeyListener( new DigitsKeyListener( false, false ) );
			etEnterFee[i].setOnEditorActionListener( new TextView.OnEditorActionListener()
			{
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
				{
					if( actionId == EditorInfo.IME_ACTION_DONE )
					{
						handleHideEntranceFeeInput();
						return true;
					}
					else return false;
				}
			} );
			etEnterFee[i].setOnKeyListener( new View.OnKeyListener()
			{
				public boolean onKey(View v, int keyCode, KeyEvent event)
				{
					if( keyCode == KeyEvent.KEYCODE_BACK )
					{
						handleHideEntranceFeeInput();
						return true;
					}
					else return false;
				}
			} );
			layoutCountryContent.addView( etEnterFee[i], new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 75 / 320, ViewDraw.SCREEN_WIDTH * 18 / 320, ViewDraw.SCREEN_WIDTH * 40 / 320 + i * 97 * ViewDraw.SCREEN_WIDTH / 320 - lyH, ViewDraw.SCREEN_WIDTH * 247 / 320 - lyV ) );
		}
		// Length caps of 2, 3 and 6 digits allow up to 99, 999 and 999999, wider than the ranges 0
		// to 10, 0 to 100 and 0 to 100000 that validateInputData enforces on the shown fees.
		InputFilter[] inputFilterFee1 = { new InputFilter.LengthFilter( 2 ) };
		etEnterFee[0].setFilters( inputFilterFee1 );
		InputFilter[] inputFilterFee2 = { new InputFilter.LengthFilter( 3 ) };
		etEnterFee[1].setFilters( inputFilterFee2 );
		InputFilter[] inputFilterFee3 = { new InputFilter.LengthFilter( 6 ) };
		etEnterFee[2].setFilters( inputFilterFee3 );

		tvWinCount = new TextView( context );
		tvWinCount.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvWinCount.setTextColor( Color.rgb( 65, 38, 27 ) );
		layoutCountryContent.addView( tvWinCount, new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 64 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 266 / 320 - lyV ) );

		tvLoseCount = new TextView( context );
		tvLoseCount.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvLoseCount.setTextColor( Color.rgb( 65, 38, 27 ) );
		layoutCountryContent.addView( tvLoseCount, new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 250 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 266 / 320 - lyV ) );

		tvCreator = new TextView( context );
		tvCreator.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
		tvCreator.setSingleLine( true );
		tvCreator.setTextColor( Color.rgb( 65, 38, 27 ) );
		layoutCountryContent.addView( tvCreator, new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 64 / 320 - lyH, ViewDraw.SCREEN_WIDTH * 285 / 320 - lyV ) );

		// Values for generals 1 to 5 use the same row formula as their labels, with even i at x
		// 210/320 and odd i at x 64/320.
		tvGeneral = new TextView[5];
		for( int i = 0; i < tvGeneral.length; i++ )
		{
			tvGeneral[i] = new TextView( context );
			tvGeneral[i].setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
			tvGeneral[i].setSingleLine( true );
			tvGeneral[i].setTextColor( Color.rgb( 65, 38, 27 ) );
			layoutCountryContent.addView( tvGeneral[i], new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ( i % 2 == 0 ? ViewDraw.SCREEN_WIDTH * 210 : ViewDraw.SCREEN_WIDTH * 64 ) / 320 - lyH, ViewDraw.SCREEN_WIDTH * 285 / 320 + ( ( i + 1 ) / 2 ) * 19 * ViewDraw.SCREEN_WIDTH / 320 - lyV ) );
		}

		// Six resources in a grid of three columns and two rows: column i % 3 at x 46 + 95 *
		// column, row i / 3 at y 377 + 26 * row. For example i = 4 (rock in setCountry) lands in
		// column 1 of row 1.
		tvResource = new TextView[6];
		for( int i = 0; i < tvResource.length; i++ )
		{
			tvResource[i] = new TextView( context );
			tvResource[i].setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12 );
			tvResource[i].setTextColor( Color.rgb( 65, 38, 27 ) );
			layoutCountryContent.addView( tvResource[i], new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_WIDTH * 46 / 320 + ( i % 3 ) * 95 * ViewDraw.SCREEN_WIDTH / 320 - lyH, ViewDraw.SCREEN_WIDTH * 377 / 320 + ( i / 3 ) * 26 * ViewDraw.SCREEN_WIDTH / 320 - lyV ) );
		}

		layoutFooter = new AbsoluteLayout( context );
		// The footer is 32/320 tall and sits 40/320 of the width above the bottom of the screen;
		// four 78-wide buttons fill its 312-wide span exactly.
		AbsoluteLayout.LayoutParams layoutFooterParams = new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 312 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 40 / 320 );
		this.addView( layoutFooter, layoutFooterParams );

		// Starts with the foreign-country buttons; setCountry switches to the own-country set when
		// needed.
		setCurFooter( NON_NATIONAL );
	}

	/**
	 * Centres the title by measuring it with the same 17 text size: x is half the screen width
	 * minus half the text width, so a 100-pixel title on a 320-wide screen starts at 110. A null
	 * title leaves the old one; an empty one, as clearData passes, leaves a blank view at the
	 * centre.
	 */
	public void setTitle( String title )
	{
		if( title == null )
			return;

		Paint p = new Paint();
		p.setTextSize( Common.PAINT_TEXT_SIZE_17 );
		int w = ViewDraw.getTextWidth( title, p );

		BorderTextView tvTitle = new BorderTextView(context, 3, 0, 0xffffff);
		tvTitle.setText( title );
		tvTitle.setTextSize( Common.PAINT_TEXT_SIZE_17 );
		AbsoluteLayout.LayoutParams tvTitleParams = new AbsoluteLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, ViewDraw.SCREEN_HALF_WIDTH
				- w / 2, ViewDraw.SCREEN_WIDTH * 15 / 320 );

		layoutTitle.removeAllViews();
		layoutTitle.addView( tvTitle, tvTitleParams );
	}

	/**
	 * Builds a new panel and swaps it into layoutAnnouncement. Fields made by the other case are
	 * not cleared, so once a NATIONAL panel has been built, tvAnnouncementNational and
	 * etAnnouncement stay non-null even while the NON_NATIONAL panel is shown.
	 */
	private void setCurAnnounce( int curAffiche )
	{
		AbsoluteLayout layout = new AbsoluteLayout( context );

		switch( curAffiche )
		{
		case NON_NATIONAL:
			
			tvAnnouncementNonNational = new TextView( context );
			tvAnnouncementNonNational.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14 );
			tvAnnouncementNonNational.setTextColor( Color.rgb( 65, 38, 27 ) );
			tvAnnouncementNonNational.setPadding( ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320 );
			tvAnnouncementNonNational.getPaint().setFakeBoldText( true );
			AbsoluteLayout.LayoutParams tvAnnouncementNonNationalParams = new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 306 / 320, ViewDraw.SCREEN_WIDTH * 72 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 17 / 320 );
			layout.addView( tvAnnouncementNonNational, tvAnnouncementNonNationalParams );
			break;
		case NATIONAL:
			
			// One tab button per entry of strAnnounce, each 63/320 wide and placed side by side
			// from x 0.
			btnAnnouncemant = new Button[1];
			for( int i = 0; i < btnAnnouncemant.length; i++ )
			{
				final int index=i;
				StateListDrawable btnBackground = new StateListDrawable();
				btnBackground.addState( View.SELECTED_STATE_SET, context.getResources().getDrawable( R.drawable.but_notice_2 ) );
				btnBackground.addState( View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable( R.drawable.but_notice_2 ) );
				btnBackground.addState( View.ENABLED_STATE_SET, context.getResources().getDrawable( R.drawable.but_notice_1 ) );
				btnAnnouncemant[i] = new Button( context );
				btnAnnouncemant[i].setBackgroundDrawable( btnBackground );
				btnAnnouncemant[i].setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_11 );
				btnAnnouncemant[i].setPadding( ViewDraw.SCREEN_WIDTH * 28 / 320, 0, 0, 0 );
				btnAnnouncemant[i].setTextColor( Color.BLACK );
				btnAnnouncemant[i].setText( strAnnounce[i] );
				btnAnnouncemant[i].setOnClickListener( new OnClickListener()
				{
					public void onClick(View v)
					{
						handleHideAnnounceInput();
						handleHideTaxRateInput();
						handleHideEntranceFeeInput();						
						
						// A tap on the tab already selected only closes the editors; a different
						// tab is selected and refreshed, and the announcements are requested if
						// they have not arrived.
						if( announceIndex != index )
						{
							announceIndex = index;
							setAnnounceButton();
							if(!isAnnounceAvailable){
								notifyLayoutAction(ACTION_GET_ANNOUNCE);
							}
						}
					}
				} );
				AbsoluteLayout.LayoutParams btnAnnouncemantParams = new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 63 / 320, ViewDraw.SCREEN_WIDTH * 28 / 320, ( i * 63 ) * ViewDraw.SCREEN_WIDTH / 320, 0 );
				layout.addView( btnAnnouncemant[i], btnAnnouncemantParams );
			}

			// 自己公告
			tvAnnouncementNational = new TextView( context );
			tvAnnouncementNational.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14 );
			tvAnnouncementNational.setTextColor( Color.rgb( 65, 38, 27 ) );
			tvAnnouncementNational.setPadding( ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320 );
			tvAnnouncementNational.getPaint().setFakeBoldText( true );
			tvAnnouncementNational.setOnClickListener( new OnClickListener()
			{				
				public void onClick(View v)
				{
					handleHideTaxRateInput();
					handleHideEntranceFeeInput();						
					// 如果高權限的人,就跳相關介面
					byte countryRank = World.myPlayer.countryRank;
					if( countryRank == 4 || countryRank == 3 )
					{
						// The editor starts from the stored text of the current slot rather than
						// from the display view, which also holds the heading and underline
						// markup.
						etAnnouncement.setText( strAnnounceContent[announceIndex] );
						etAnnouncement.setVisibility( View.VISIBLE );
						Common.showKeyBoard();
						tvAnnouncementNational.setVisibility( View.INVISIBLE );
						etAnnouncement.requestFocus();
						Editable editContext = etAnnouncement.getText();
						if( editContext.length() > 0 )
							Selection.setSelection( editContext, editContext.length() );
					}
				}
			} );
			AbsoluteLayout.LayoutParams tvAnnouncementNationalParams = new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 306 / 320, ViewDraw.SCREEN_WIDTH * 60 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320 );
			layout.addView( tvAnnouncementNational, tvAnnouncementNationalParams );
			
			etAnnouncement = new EditText( context );
			etAnnouncement.setVisibility( View.INVISIBLE );
			etAnnouncement.setBackgroundColor( Color.TRANSPARENT );
			etAnnouncement.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14 );
			etAnnouncement.setTextColor( Color.rgb( 65, 38, 27 ) );
			etAnnouncement.setPadding( ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320, ViewDraw.SCREEN_WIDTH * 4 / 320 );
			etAnnouncement.setGravity( Gravity.TOP | Gravity.LEFT );
			// IME_ACTION_DONE gives the keyboard a Done key, which the listener below turns into a
			// commit of the edit.
			etAnnouncement.setImeOptions( EditorInfo.IME_ACTION_DONE );
			etAnnouncement.setOnEditorActionListener( new TextView.OnEditorActionListener()
			{
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
				{
					if( actionId == EditorInfo.IME_ACTION_DONE )
					{
						handleHideAnnounceInput();
						return true;
					}
					else return false;
				}
			} );
			etAnnouncement.setOnKeyListener( new View.OnKeyListener()
			{

				public boolean onKey(View v, int keyCode, KeyEvent event)
				{
					if( keyCode == KeyEvent.KEYCODE_BACK )
					{
						handleHideAnnounceInput();
						return true;
					}
					else return false;
				}
			} );
			layout.addView( etAnnouncement, new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 306 / 320, ViewDraw.SCREEN_WIDTH * 60 / 320, ViewDraw.SCREEN_WIDTH * 3 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320 ) );
			
			// Each rebuild resets to the first tab and refreshes the selection and both
			// announcement views through setAnnounceButton.
			this.announceIndex=0;
			this.setAnnounceButton();
			break;
		}
		// The previous panel is dropped, together with any editor in it that was still open.
		layoutAnnouncement.removeAllViews();
		layoutAnnouncement.addView( layout );
	}

	/**
	 * Rebuilds the footer: own country gets building, members, contribution and visit; a foreign
	 * country gets join, members, declare war and visit, each at x 0, 78, 156 and 234 of the
	 * design grid. Listeners are attached after the switch for every button field that is
	 * non-null, and fields from an earlier call with the other case are still set, so those
	 * buttons get listeners too.
	 */
	private void setCurFooter( int curFooter )
	{
		AbsoluteLayout layout = new AbsoluteLayout( context );

		StateListDrawable buttonBackground;
		AbsoluteLayout.LayoutParams buttonParams;
		switch( curFooter )
		{
		case NATIONAL:
			buttonBackground = new StateListDrawable();
			buttonBackground.addState( View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable( R.drawable.but_21a_2 ) );
			buttonBackground.addState( View.ENABLED_STATE_SET, context.getResources().getDrawable( R.drawable.but_21a_1 ) );

			btnBuilding = new Button( context );
			btnBuilding.setBackgroundDrawable( buttonBackground );
			btnBuilding.setPadding( 0, 0, 0, 0 );
			btnBuilding.setGravity( Gravity.CENTER );
			btnBuilding.setTextColor( Color.BLACK );
			btnBuilding.setText( AndroidText.TEXT_EMPIRE_BUILDING );
			btnBuilding.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14 );
			buttonParams = new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 78 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320, 0, 0 );
			layout.addView( btnBuilding, buttonParams );

			buttonBackground = new StateListDrawable();
			buttonBackground.addState( View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable( R.drawable.but_21a_2 ) );
			buttonBackground.addState( View.ENABLED_STATE_SET, context.getResources().getDrawable( R.drawable.but_21a_1 ) );

			btnMember = new Button( context );
			btnMember.setBackgroundDrawable( buttonBackground );
			btnMember.setPadding( 0, 0, 0, 0 );
			btnMember.setGravity( Gravity.CENTER );
			btnMember.setTextColor( Color.BLACK );
			btnMember.setText( AndroidText.TEXT_EMPIRE_MEMBER );
			btnMember.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14 );
			buttonParams = new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 78 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 78 / 320, 0 );
			layout.addView( btnMember, buttonParams );

			buttonBackground = new StateListDrawable();
			buttonBackground.addState( View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable( R.drawable.but_21a_2 ) );
			buttonBackground.addState( View.ENABLED_STATE_SET, context.getResources().getDrawable( R.drawable.but_21a_1 ) );

			btnContribution = new Button( context );
			btnContribution.setBackgroundDrawable( buttonBackground );
			btnContribution.setPadding( 0, 0, 0, 0 );
			btnContribution.setGravity( Gravity.CENTER );
			btnContribution.setTextColor( Color.BLACK );
			btnContribution.setText( AndroidText.TEXT_CONTRIBUTION );
			btnContribution.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14 );
			buttonParams = new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 78 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 156 / 320, 0 );
			layout.addView( btnContribution, buttonParams );

			buttonBackground = new StateListDrawable();
			buttonBackground.addState( View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable( R.drawable.but_21a_2 ) );
			buttonBackground.addState( View.ENABLED_STATE_SET, context.getResources().getDrawable( R.drawable.but_21a_1 ) );

			btnVisit = new Button( context );
			btnVisit.setBackgroundDrawable( buttonBackground );
			btnVisit.setPadding( 0, 0, 0, 0 );
			btnVisit.setGravity( Gravity.CENTER );
			btnVisit.setTextColor( Color.BLACK );
			btnVisit.setText( AndroidText.TEXT_VISIT );
			btnVisit.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14 );
			buttonParams = new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 78 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 234 / 320, 0 );
			layout.addView( btnVisit, buttonParams );														
			break;
			
		case NON_NATIONAL:
			buttonBackground = new StateListDrawable();
			buttonBackground.addState( View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable( R.drawable.but_21a_2 ) );
			buttonBackground.addState( View.ENABLED_STATE_SET, context.getResources().getDrawable( R.drawable.but_21a_1 ) );
			
			btnJoin = new Button( context );
			btnJoin.setBackgroundDrawable( buttonBackground );
			btnJoin.setPadding( 0, 0, 0, 0 );
			btnJoin.setGravity( Gravity.CENTER );
			btnJoin.setTextColor( Color.BLACK );
			btnJoin.setText( AndroidText.TEXT_CHAT_JOIN_COUNTRY );
			btnJoin.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14 );
			buttonParams = new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 78 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320, 0, 0 );
			layout.addView( btnJoin, buttonParams );			
			
			buttonBackground = new StateListDrawable();
			buttonBackground.addState( View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable( R.drawable.but_21a_2 ) );
			buttonBackground.addState( View.ENABLED_STATE_SET, context.getResources().getDrawable( R.drawable.but_21a_1 ) );

			btnMember = new Button( context );
			btnMember.setBackgroundDrawable( buttonBackground );
			btnMember.setPadding( 0, 0, 0, 0 );
			btnMember.setGravity( Gravity.CENTER );
			btnMember.setTextColor( Color.BLACK );
			btnMember.setText( AndroidText.TEXT_EMPIRE_MEMBER );
			btnMember.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14 );
			buttonParams = new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 78 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 78 / 320, 0 );
			layout.addView( btnMember, buttonParams );
			
			buttonBackground = new StateListDrawable();
			buttonBackground.addState( View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable( R.drawable.but_21a_2 ) );
			buttonBackground.addState( View.ENABLED_STATE_SET, context.getResources().getDrawable( R.drawable.but_21a_1 ) );
			
			btnDeclareWar = new Button( context );
			btnDeclareWar.setBackgroundDrawable( buttonBackground );
			btnDeclareWar.setPadding( 0, 0, 0, 0 );
			btnDeclareWar.setGravity( Gravity.CENTER );
			btnDeclareWar.setTextColor( Color.BLACK );
			btnDeclareWar.setText( Common.getText(R.string.COUNTRY_PK ) );//"國戰" 
			btnDeclareWar.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14 );
			buttonParams = new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 78 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 156 / 320, 0 );
			layout.addView( btnDeclareWar, buttonParams );
			
			buttonBackground = new StateListDrawable();
			buttonBackground.addState( View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable( R.drawable.but_21a_2 ) );
			buttonBackground.addState( View.ENABLED_STATE_SET, context.getResources().getDrawable( R.drawable.but_21a_1 ) );

			btnVisit = new Button( context );
			btnVisit.setBackgroundDrawable( buttonBackground );
			btnVisit.setPadding( 0, 0, 0, 0 );
			btnVisit.setGravity( Gravity.CENTER );
			btnVisit.setTextColor( Color.BLACK );
			btnVisit.setText( AndroidText.TEXT_VISIT );
			btnVisit.setTextSize( TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14 );
			buttonParams = new AbsoluteLayout.LayoutParams( ViewDraw.SCREEN_WIDTH * 78 / 320, ViewDraw.SCREEN_WIDTH * 32 / 320, ViewDraw.SCREEN_WIDTH * 234 / 320, 0 );
			layout.addView( btnVisit, buttonParams );			
			break;
		}
		
		// Each footer button only reports its ACTION_ code through notifyLayoutAction; the work
		// happens wherever that call leads.
		if( btnBuilding != null )
			btnBuilding.setOnClickListener( new OnClickListener()
			{	
				public void onClick(View v)
				{	
					notifyLayoutAction(ACTION_COUNTRY_BUILDING);
				}
			} );

		if( btnMember != null )
			btnMember.setOnClickListener( new OnClickListener()
			{	
				public void onClick(View v)
				{	
					notifyLayoutAction(ACTION_COUNTRY_MEMBER);
				}
			} );

		if( btnContribution != null )
			btnContribution.setOnClickListener( new OnClickListener()
			{										
				public void onClick(View v)
				{	
					notifyLayoutAction(ACTION_COUNTRY_CONTRIBUTION);
				}
			} );
		
		if( btnVisit != null )
			btnVisit.setOnClickListener( new OnClickListener()
			{
				public void onClick(View v)
				{	
					notifyLayoutAction(ACTION_ENTER_COUNTRY);
				}
			} );
		
		if( btnJoin != null )
			btnJoin.setOnClickListener( new OnClickListener()
			{
				public void onClick(View v)
				{	
					notifyLayoutAction(ACTION_COUNTRY_JOIN);
				}
			} );

		if( btnDeclareWar != null )
			btnDeclareWar.setOnClickListener( new OnClickListener()
			{
				public void onClick(View v)
				{	
					notifyLayoutAction(ACTION_DECLARE_WAR);
				}
			} );
		
		layoutFooter.removeAllViews();
		layoutFooter.addView( layout );
	}
	
	/**
	 * Refreshes the display view and the editor from the current slot; either may be null when the
	 * NATIONAL panel has not been built.
	 */
	private void setAnnounce(){
		if( tvAnnouncementNational != null )
			tvAnnouncementNational.setText( Html.fromHtml( "<u>" +announceHead[announceIndex]+":" + strAnnounceContent[announceIndex]  + "</u>" ) );
		if(etAnnouncement != null)
			etAnnouncement.setText( strAnnounceContent[announceIndex] );
	}
		
	/**
	 * Needs setCountry to have run first, since it writes into countryData, and expects
	 * afficheList to have at least five entries. Slots 1 to 4 are copied in; slot 0 keeps what
	 * setCountry or an edit put there.
	 */
	public void setAnnounce(Country country)
	{
		countryData.afficheList=country.afficheList;
		isAnnounceAvailable = true;
		for( int i = 1; i<5; i++ )
		{
			strAnnounceContent[i]=country.afficheList[i];
		}
		setAnnounce();
	}
	
	/**
	 * The country is also published as World.targetCountry. The panels are rebuilt before any text
	 * is set because setCurAnnounce creates the announcement views that are written to below.
	 */
	public void setCountry( Country country )
	{
		this.countryData = country;
		World.targetCountry = countryData;
		
		// 判定是否為本國
		if( countryData.countryId == World.myPlayer.countryId )
			isMyCountry = true;
		else isMyCountry = false;
		
		// 判定是否為該國國王
		if( World.myPlayer.isKingOfCountry( countryData.countryId ) )
			isKing = true;
		else isKing = false;
		
		if( isMyCountry )
		{
			setCurAnnounce( NATIONAL );
			setCurFooter( NATIONAL );
		}
		else
		{
			setCurAnnounce( NON_NATIONAL );
			setCurFooter( NON_NATIONAL );
		}

		// Slot 0 comes from the first entry of afficheList, and the title reads as the name
		// followed by the id in brackets, for example "name(12)".
		strAnnounceContent[0] = countryData.afficheList[0];
		setTitle( countryData.countryName+"("+countryData.countryId+")" );
		
		// Both announcement views get the same text, since only the one for the current case is in
		// the layout.
		if( tvAnnouncementNational != null ){
			tvAnnouncementNational.setText( Html.fromHtml( "<u>" + announceHead[0] + ":" +  strAnnounceContent[0] + "</u>" ) );
		}
		
		if( tvAnnouncementNonNational != null ){
			tvAnnouncementNonNational.setText( Html.fromHtml( "<u>" + announceHead[0] + ":" +  strAnnounceContent[0] + "</u>" ) );
		}
		
		if(etAnnouncement != null)
			etAnnouncement.setText( strAnnounceContent[0] );

		tvWarState.setText( Html.fromHtml( countryData.getWarDec() ) );
		tvNoWarDeadline.setText( Html.fromHtml( countryData.getProtectTime() ) );
		// The three war fields are reset to the placeholder first, so a country without a war
		// never shows values left over from the previous one.
		tvEnemyCountry.setText( DEFAULT_COUNTRYDESC );
		tvWarTime.setText( DEFAULT_COUNTRYDESC );
		tvWarServerID.setText( DEFAULT_COUNTRYDESC );
		if( countryData.isHasWar() )
		{
			tvEnemyCountry.setText( countryData.enemyName );
			tvWarTime.setText( Html.fromHtml( countryData.getWarTimeStr() ) );
			tvWarServerID.setText( countryData.warServer );
		}
		
		tvEmperor.setText( countryData.king );
		// The race number picks an entry of strRace directly, as described at that field.
		tvRace.setText( "" + strRace[countryData.race] );
		tvLevel.setText( "" + countryData.level );
		tvPopuration.setText( "" + countryData.population );
		tvTaxRate.setText( "" + countryData.taxRate );

		tvReputation.setText( "" + countryData.honorPt );
		tvNationPower.setText( "" + countryData.nationPower );

		tvEnterFee[0].setText( "" + countryData.enterFee1 );
		tvEnterFee[1].setText( "" + countryData.enterFee2 );
		tvEnterFee[2].setText( "" + countryData.enterFee3 );

		tvWinCount.setText( "" + countryData.winCount );
		tvLoseCount.setText( "" + countryData.loseCount );
		tvCreator.setText( countryData.creatorName );

		tvGeneral[0].setText( countryData.knight1 );
		tvGeneral[1].setText( countryData.knight2 );
		tvGeneral[2].setText( countryData.knight3 );
		tvGeneral[3].setText( countryData.knight4 );
		tvGeneral[4].setText( countryData.knight5 );

		// Resource order matches the grid: indices 0 to 2 are the three currencies and 3 to 5
		// wood, rock and iron.
		tvResource[0].setText( "" + countryData.money1 );
		tvResource[1].setText( "" + countryData.money2 );
		tvResource[2].setText( "" + countryData.money3 );
		tvResource[3].setText( "" + countryData.wood );
		tvResource[4].setText( "" + countryData.rock );
		tvResource[5].setText( "" + countryData.iron );
	}

	/**
	 * Resets the screen after leaving. It rebuilds both panels before writing
	 * tvAnnouncementNonNational so that field points at the view now on screen; countryData, flag,
	 * isMyCountry and isKing are kept as they are.
	 */
	private void clearData()
	{
		for(int i = 0; i < 5; i++){
			strAnnounceContent[i] = "";
		}
		isAnnounceAvailable = false;
		newRate = 0;
		for(int i = 0; i < 3; i++){
			newEnterFee[i] = 0;
		}
		setCurAnnounce( NON_NATIONAL );
		setCurFooter( NON_NATIONAL );
		setTitle( "" );		
		tvAnnouncementNonNational.setText( "" );
		tvWarState.setText( "" );
		tvNoWarDeadline.setText( "" );
		tvEnemyCountry.setText( "" );
		tvWarTime.setText( "" );
		tvWarServerID.setText( "" );
		tvEmperor.setText( "" );
		tvRace.setText( "" );
		tvLevel.setText( "" );
		tvPopuration.setText( "" );
		tvTaxRate.setText( "" );
		tvReputation.setText( "" );
		tvNationPower.setText( "" );
		tvEnterFee[0].setText( "" );
		tvEnterFee[1].setText( "" );
		tvEnterFee[2].setText( "" );
		tvWinCount.setText( "" );
		tvLoseCount.setText( "" );
		tvCreator.setText( "" );
		tvGeneral[0].setText( "" );
		tvGeneral[1].setText( "" );
		tvGeneral[2].setText( "" );
		tvGeneral[3].setText( "" );
		tvGeneral[4].setText( "" );		
		tvResource[0].setText( "" );
		tvResource[1].setText( "" );
		tvResource[2].setText( "" );
		tvResource[3].setText( "" );
		tvResource[4].setText( "" );
		tvResource[5].setText( "" );
	}

	/**
	 * Writes the editor's trimmed text into the current slot and shows it again in underlined
	 * "heading:body" form. It also runs when the editor was never opened; since the editor is kept
	 * in step with the slot, that only trims the stored text.
	 */
	private void handleHideAnnounceInput(){
		// 如果不是自己國家則跳過~
		if(!isMyCountry) return;
		
		Common.hideKeyboard();
		if(etAnnouncement != null && tvAnnouncementNational != null)
		{
			etAnnouncement.setVisibility( View.INVISIBLE );
			tvAnnouncementNational.setVisibility( View.VISIBLE );
			strAnnounceContent[announceIndex] = etAnnouncement.getText().toString().trim();
			tvAnnouncementNational.setText( Html.fromHtml( "<u>" + announceHead[announceIndex] + ":" +  strAnnounceContent[announceIndex] + "</u>" ) );

		}
	}
	
	/**
	 * An empty editor leaves the shown tax rate unchanged, so clearing the field cannot blank the
	 * value that calcAllAlterData later reads.
	 */
	private void handleHideTaxRateInput(){	
		// 如果不是自己國家則跳過~
		if(!isMyCountry) return;		
		Common.hideKeyboard();
		tvTaxRate.setVisibility( View.VISIBLE );
		etTaxRate.setVisibility( View.INVISIBLE );
		String str = etTaxRate.getText().toString().trim();
		if( str.length() > 0 )
			tvTaxRate.setText( str );
	}
	
	/**
	 * Same rule per fee: each non-empty editor replaces its shown fee, and an empty one leaves it
	 * as it was.
	 */
	private void handleHideEntranceFeeInput(){		
		// 入隊費用
		// 如果不是自己國家則跳過~
		if(!isMyCountry) return;		
		Common.hideKeyboard();
		for( int i = 0; i < tvEnterFee.length; i++ )
		{
			tvEnterFee[i].setVisibility( View.VISIBLE );
			etEnterFee[i].setVisibility( View.INVISIBLE );
			String str = etEnterFee[i].getText().toString().trim();
			if( str.length() > 0 )
				tvEnterFee[i].setText( str );
		}		
	}
	
	/**
	 * Compares what the screen now shows with countryData and records the differences in flag,
	 * newRate and newEnterFee. It returns at once when no country has been set, leaving every one
	 * of those untouched.
	 */
	private void calcAllAlterData()
	{
		if (countryData == null) return;
		
		for(int i = 0; i < 7; i++){
			flag[i] = false;
		}
		
		// A slot counts as changed when the country's entry is null and the slot is not empty, or
		// when the entry is non-null and not equal to the slot; null against an empty slot counts
		// as unchanged.
		for(int i = 0; i < 5; i++){
			if(countryData.afficheList[i] == null && !strAnnounceContent[i].equals(""))
				flag[i] = true;
			if(countryData.afficheList[i] != null && !countryData.afficheList[i].equals(strAnnounceContent[i]))
				flag[i] = true;
		}
		
		// A local variable with the field's name; the field takes the parsed value only when it
		// differs. Example: taxRate 10 and shown "15" sets flag[5] and newRate to 15, while a
		// shown "10" leaves both alone. Common.parseInt gets 0 as its default.
		int newRate = Common.parseInt( tvTaxRate.getText().toString(), 0 );
		if(countryData.taxRate != newRate)
		{
			flag[5] = true;
			this.newRate = newRate;
		}
		
		// Any fee that differs sets flag[6] and its own entry of newEnterFee; equal fees leave
		// their entries as they were. Example: enterFee2 50 and shown "60" sets flag[6] and
		// newEnterFee[1] to 60.
		int[] newFee = new int[3];
		for(int i = 0; i < 3; i++){
			newFee[i] = Common.parseInt( tvEnterFee[i].getText().toString(), 0 );
		}
		if(countryData.enterFee1 != newFee[0])
		{
			flag[6] = true;
			newEnterFee[0] = newFee[0];
		}
		if(countryData.enterFee2 != newFee[1])
		{
			flag[6] = true;
			newEnterFee[1] = newFee[1];
		}
		if(countryData.enterFee3 != newFee[2])
		{
			flag[6] = true;
			newEnterFee[2] = newFee[2];
		}
	}
	
	//確認輸入有無超過設定範圍,超過則還原
	private void validateInputData()
	{
		// A blank or null first fee returns before any check, so the second and third fees are
		// then not checked either.
		if(tvEnterFee[0].getText() == null)
			return;
		if( "".equals(tvEnterFee[0].getText().toString() ))
			return;
		
		// Fee 1 must lie in 0 to 10, fee 2 in 0 to 100 and fee 3 in 0 to 100000; a value out of
		// range goes back to the country's stored fee in both the text view and its editor.
		// Example: typing 15 for fee 1 restores enterFee1. This reads countryData, which must be
		// set once a fee is shown.
		int val = Common.parseInt( tvEnterFee[0].getText().toString(), 0 );				
		if(val < 0 || val > 10)
		{
			tvEnterFee[0].setText( countryData.enterFee1 + "" );
			etEnterFee[0].setText( countryData.enterFee1 + "" );
		}
		
		val = Common.parseInt( tvEnterFee[1].getText().toString(), 0 );			
		if(val < 0 || val > 100)
		{
			tvEnterFee[1].setText( countryData.enterFee2 + "" );
			etEnterFee[1].setText( countryData.enterFee2 + "" );
		}
		
		val = Common.parseInt( tvEnterFee[2].getText().toString(), 0 );			
		if(val < 0 || val > 100000)
		{
			tvEnterFee[2].setText( countryData.enterFee3 + "" );
			etEnterFee[2].setText( countryData.enterFee3 + "" );
		}
	}
	
	/**
	 * Builds the same kind of war text as the war status tap, returning it as an HTML-coloured
	 * string. For a king of the defending country while the war is not yet accepted, neither
	 * defender branch adds anything, so the text ends with the requirements.
	 */
	private String makeWarSateMsg(Country c)
	{			
		String strCountryName = Common.getText(R.string.COUNTRY) + c.countryName;//"國家
		if(World.myPlayer.countryId == c.countryId){
			strCountryName = Common.getText( R.string.YOUR_COUNTRY );//"自己的國家"
		}
		String strMoneyDesc = Common.getText(R.string.WAR_REQ_MONEY) + ":" + //"宣戰資源條件" + ":"
				"\n" + Common.getMoneyText(c.warReqMoney1, c.warReqMoney2, 0, ":", "\n", false);
		String strDesc;
		if( c.isAttacker())
		{			
			strDesc = strCountryName + Common.getText(R.string.DECLARE_TO, Common.htmlColorString( c.enemyName, 0xff0000 ) )//"向"+"{$0$}"+";宣戰" 
			+ "\n" + strMoneyDesc;

			if( c.isAccept() )
			{
				strDesc += Common.htmlColorString( Common.getText(R.string.COUNTRY) + c.enemyName + //"國" 
						Common.getText( R.string.HAS_ACCEPT_WAR ), 0x0000ff );//"已接受開戰"
			}
			else 
			{
				strDesc += Common.htmlColorString( Common.getText(R.string.COUNTRY) + c.enemyName + //"國" 
						Common.getText(R.string.NOT_ACCEPT_INFO), 0xff00ff );//"還沒做出決定"
			}
		}
		else
		{			
			strDesc = Common.htmlColorString( c.enemyName, 0xff0000 ) + Common.getText(R.string.DECLARE_TO, strCountryName)//"向"+"{$0$}"+";宣戰" 
			+ strMoneyDesc;
			
			if( c.isAccept() )
			{
				strDesc += Common.htmlColorString( strCountryName + Common.getText( R.string.KING_OF_COUNTRY )
						+ Common.getText(R.string.HAS_ACCEPT_WAR), 0x0000ff );//"已接受開戰"
			}
			else if( !World.myPlayer.isKingOfCountry( c.countryId ) )
			{
				strDesc += Common.htmlColorString( strCountryName + Common.getText(R.string.NOT_ACCEPT_INFO), 0x3366ff );//"還沒做出決定"
				if(c.warStartTime > 0)
				{
					strDesc += Common.getText(R.string.TELL_TO_KING );//"等待國王決定宣戰"
				}
			}
		}
		return strDesc;
	}
	
	/**
	 * Must only run once btnAnnouncemant exists, which setCurAnnounce(NATIONAL) sees to; it clears
	 * every tab's selected state, selects the current one, and shows that slot's text in the
	 * display view and the editor.
	 */
	private void setAnnounceButton()
	{
		for(int i = 0; i < btnAnnouncemant.length; i++){
			btnAnnouncemant[i].setSelected( false );
		}
		btnAnnouncemant[announceIndex].setSelected( true );
		if(tvAnnouncementNational != null && etAnnouncement != null){
			tvAnnouncementNational.setText( Html.fromHtml( "<u>" +announceHead[announceIndex]+":" + strAnnounceContent[announceIndex]  + "</u>" ) );
			etAnnouncement.setText( strAnnounceContent[announceIndex] );
		}
	}
	
	/**
	 * The hooks from MMO2LayOut are left empty, and getActionText returns null.
	 */
	@Override
	public void logic(){}
	@Override
	public void handleKey(int keyCode, int event) {}
	@Override
	public void drawLayout(Canvas c, int touchDX, int touchDY, Paint p) {}
	@Override
	public void clean() {}
	@Override
	public String getActionText() 
	{		
		return null;
	}	
	
}
