/*
 * Builds the character-creation screen as an AbsoluteLayout of image buttons, labels and a name
 * field, and draws a preview of the chosen character under them. The constructor picks one of two
 * layouts by the static flag Common.isChangedata: init builds it when the flag is set, init_new
 * when it is clear. The current choice lives in four index fields: curRace, curSex, curJob and
 * curHairType. Every click handler changes one index, then calls the set* helpers to refresh which
 * buttons are selected or shown, and calls createModel to rebuild the Model whose sprite
 * drawLayout paints each frame over the background bitmaps. The confirm handlers check the typed
 * name and report results through notifyLayoutAction codes, and the public getters read the chosen
 * values back from the model.
 */
package caltetec.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import java.util.Random;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Screen layer that reports user actions upward only through notifyLayoutAction codes: 1 for back,
 * OK_BUTTON for an accepted name, UPGRADE_ACCOUNT while Common.isChangedata is set. All child
 * views are placed with absolute pixel positions computed from a 320-unit design width.
 */
public class CreateRoleView extends MMO2LayOut
{
	/**
	 * Action code sent by the confirm handlers once the name passes every check and
	 * MainView.gStage equals 16.
	 */
	public static final int OK_BUTTON = 12;//创建玩家界面  确定按钮
	public static final int HELP_BUTTON = 11;
	
	/**
	 * Action code sent by the confirm handlers while Common.isChangedata is set; it is sent before
	 * the name is checked, so it goes out even when the name is later rejected.
	 */
	public static final int UPGRADE_ACCOUNT = 13;//创建玩家界面  直接登陆按钮
	/**
	 * Scratch LayoutParams, reassigned before every addView call; holds no lasting layout state.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	/**
	 * Painted by drawLayout from just below the top bar down to the screen bottom; both layouts
	 * set it.
	 */
	private Bitmap bmBackground1 = null;
	/**
	 * Painted by drawLayout as a band between 131 and 273 design units; only init_new sets it, so
	 * in the other layout it stays null and drawLayout skips it.
	 */
	private Bitmap bmBackground2 = null;
	
	/**
	 * Bitmap chosen by setGraph from graphId; only the init layout calls setGraph, so in init_new
	 * this stays null and nothing is drawn in its rectangle.
	 */
	private Bitmap bmGraph = null;
	private ImageView imvBack 		= null; //取回按钮
	private ImageView imvHelp 		= null;
	private BorderTextView tvTitle = null;
	/**
	 * Four race buttons indexed by curRace; setBtnRace marks exactly one of them selected.
	 */
	private Button_MMO2 btnRace[] = null;
	private BorderTextView tvAttribute = null;//天赋标签
	/**
	 * Index 0 carries the male images and index 1 the female images, matching curSex values 0 and
	 * 1.
	 */
	private ImageView imvSex[] = null;
	private BorderTextView tvSubTitle = null;//标签
	private EditText edName 			= null;
	/**
	 * Seven job buttons indexed by curRace * 2 + curJob, so each race owns a pair of slots (race 3
	 * only slot 6); the two buttons of a pair share a column and setBtnJob hides every button
	 * outside the current race's pair.
	 */
	private Button_MMO2 btnJob[] = null;
	/**
	 * Four hair-style buttons indexed directly by curHairType.
	 */
	private ImageView imvHairType[]         = null;
	private ImageView imvOK			= null;
	/**
	 * Race background loaded by setBtnRace from racebgId and painted by drawLayout in a fixed
	 * rectangle.
	 */
	private Bitmap bmRaceIntroduce  = null;
	/**
	 * Scroll container for tvRaceIntroduce; only init_new creates it, so setBtnJobintroduce checks
	 * it for null.
	 */
	private ScrollView RaceIntroduc = null;
	private TextView tvRaceIntroduce= null;
	/**
	 * Rating text for the current job; created only in init_new and refreshed by
	 * setBtnJobintroduce.
	 */
	private TextView tvRaceStar = null;
	/**
	 * Button that rolls a new random name suggestion into edName's hint.
	 */
	private ImageView RandName = null;
	
	//*************账号升级使用*********************
	private BorderTextView tvSubEnter 		= null;
	//*************账号升级使用*********************
	private String strNameHint;
	private StateListDrawable sldBack	= null;
	private StateListDrawable sldHelp	= null;
	private StateListDrawable sldRand	= null;
	/**
	 * Reassigned for each race button, so after construction it refers only to the last drawable
	 * built; each button keeps its own instance through setBackgroundDrawable. sldSex, sldJob and
	 * sldHairType are used the same way.
	 */
	private StateListDrawable sldRace	= null;
	private StateListDrawable sldSex	= null;
	private StateListDrawable sldJob	= null;
	private StateListDrawable sldHairType	= null;
	private StateListDrawable sldOK		= null;
	/**
	 * Preview model rebuilt by createModel after every change. It is null until the first
	 * createModel call, and in upgrade mode it stays null when World.myPlayer is null, which is
	 * why the getters fall back to defaults.
	 */
	private Model model 				= null;
	/**
	 * Race index 0..3; createModel stores it in the model as curRace + 1.
	 */
	private int curRace		= 0;
	/**
	 * 0 or 1, used to index imvSex and to pick the boy or girl name list.
	 */
	private int curSex		= 0;
	/**
	 * Job index within the race's pair, 0 or 1; kept at 0 whenever curRace is 3, because that race
	 * shows only one job button.
	 */
	private int curJob		= 0;
	/**
	 * Hair-style index 0..3, shared by imvHairType and model.setHairType.
	 */
	private int curHairType	= 0;
	private String title;
	private String[] strAttribute;
	private String strName;
	private String strHairType;
	private String strSex;
	private String strJob;
	/**
	 * Its contents depend on the layout: init_new fills six job descriptions picked through
	 * setBtnJobintroduce's mapping, while init fills four race descriptions indexed by race.
	 */
	private String[] strRaceIntroduce;//种族介绍字符串
	/**
	 * Six rating texts filled only by init_new, kept parallel to its six descriptions so one index
	 * from setBtnJobintroduce selects both.
	 */
	private String[] strJobStar;
	/**
	 * Seven entries indexed like btnJob (curJob + curRace * 2); setGraph clamps the index to 6 so
	 * the array stays in bounds.
	 */
	private int[] graphId	= {
			R.drawable.graph_1,R.drawable.graph_2,R.drawable.graph_1,R.drawable.graph_3,
			R.drawable.graph_4,R.drawable.graph_6,R.drawable.graph_5
	};
	/**
	 * One background per race, indexed by curRace in setBtnRace.
	 */
	private int[] racebgId	= {
			R.drawable.change_bg_east,R.drawable.change_bg_nordic,R.drawable.change_bg_greece,
			R.drawable.change_bg_maya
	};
	private int curGraphId	= 0;

	/**
	 * The layout is chosen once, here; switching modes later requires building a new
	 * CreateRoleView, because each init path adds a different set of views.
	 */
	public CreateRoleView(Context context, short layoutId)
	{
		super(context, layoutId);
		
		if(Common.isChangedata){//账号升级使用
			init(context);
		}else{
			init_new(context);//新建角色使用
		}
		
	}

	/**
	 * Returns the field's raw text, not the hint. In init_new the confirm handlers copy the hint
	 * into the field when it is empty, so after a confirm this returns the suggested name.
	 */
	public String getRoleName() {
		return edName.getText().toString();
	}
	
	/**
	 * Returns level 1 before any model exists.
	 */
	public int getRoleLevel() {
		return (null == model) ? 1 : model.level;
	}
	
	/**
	 * The model stores race 1-based (curRace + 1, or the player's race), so this returns 1..4 once
	 * a model exists and 0 only when there is none.
	 */
	public int getRace() {
		return (null == model) ? 0 : model.race;
	}
	
	/**
	 * Returns 0 when there is no model, the same value used for male.
	 */
	public int getSex() {
		return (null == model) ? 0 : model.sex;
	}
	
	/**
	 * With a model this returns the job value taken from Model.RACE_JOB or from the player;
	 * without one it returns the raw button index curJob.
	 */
	public int getJob() {
		return (null == model) ? curJob : model.job;
	}
	
	/**
	 * The result is always curHairType; createModel passes that same index to model.setHairType,
	 * so both sources hold the same value.
	 */
	public int getHairType() {
		if(null != model)
			model.getHairType();
		return curHairType;
	}
	
	/**
	 * Adds a full-screen image as the first child, so it lies beneath every later view (children
	 * draw in the order they are added). Tapping any empty part of the screen lands on it and
	 * closes the soft keyboard.
	 */
	public void initBackground(Context context)
	{
		ImageView imv = new ImageView(context);
		imv.setImageResource(R.drawable.dialog_bg);
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT, 0, 0);
		
		imv.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Common.hideKeyboard();
			}
		});
		
		this.addView(imv, params);
	}
	
	
	
	//**************新建角色界面***********************//
	private void init_new(Context context)
    {
		// init_new builds the new-character layout: name entry with a random suggestion, four race
		// buttons in a row, job buttons on the right, sex and hair choices below, and a scrolling
		// description at the bottom. The final block of calls brings every view in line with the
		// random starting picks.
		Resources res = context.getResources();
		Paint paint = new Paint();
		title = AndroidText.TEXT_CREATE_ROTE_CREATROLE;
		// Race labels in button order; index i here labels btnRace[i].
		String[] strRace	= {
				AndroidText.TEXT_RACE_EAST,
				AndroidText.TEXT_RACE_NORDIC,
				AndroidText.TEXT_RACE_ATLANTIS,
				AndroidText.TEXT_RACE_MAYA
		};
		strAttribute	= new String[] {
				AndroidText.TEXT_CREATE_ROTE_STRONG,
				AndroidText.TEXT_CREATE_ROTE_INTELLIGENCE,
				AndroidText.TEXT_CREATE_ROTE_PHYSIQUE,
				AndroidText.TEXT_CREATE_ROTE_WILL,
				AndroidText.TEXT_CREATE_ROTE_NIMBLE,
				AndroidText.TEXT_CREATE_ROTE_AGILITY
		};
		strName = AndroidText.TEXT_CREATE_ROTE_NAME;
		strHairType = AndroidText.TEXT_CREATE_ROTE_HAIRTYPE;
		strSex = AndroidText.TEXT_SEX;
		strJob = AndroidText.TEXT_JOB;
		strNameHint = AndroidText.TEXT_CREATE_ROTE_NAME_HINT;
		// Seven labels placed by btnJob index (curRace * 2 + curJob), so each race's pair of
		// entries sits next to each other.
		String[] strJobName	= {
				AndroidText.TEXT_JOB_WARRIOR,
				AndroidText.TEXT_JOB_RANGER,
				AndroidText.TEXT_JOB_WARRIOR,
				AndroidText.TEXT_JOB_WIZARD,
				AndroidText.TEXT_JOB_HUNTER,
				AndroidText.TEXT_JOB_ARTIFICER,
				AndroidText.TEXT_JOB_SHAMAN
		};
		// Job descriptions; setBtnJobintroduce maps a race and job pair onto an index 0..5 in this
		// array, not onto the btnJob index.
		strRaceIntroduce = new String[]{
				Common.getText(R.string.CREATE_ROTE_WARRIOR_INTRODUCE),
				Common.getText(R.string.CREATE_ROTE_RANGER_INTRODUCE),
				Common.getText(R.string.CREATE_ROTE_WIZARD_INTRODUCE),
				Common.getText(R.string.CREATE_ROTE_HUNTER_INTRODUCE),
				Common.getText(R.string.CREATE_ROTE_SHAMAN_INTRODUCE),
				Common.getText(R.string.CREATE_ROTE_ARTIFICER_INTRODUCE)
				};
		// Same order and length as strRaceIntroduce, so the one index computed in
		// setBtnJobintroduce picks matching text from both arrays.
		strJobStar = new String[]{
				Common.getText(R.string.CREATE_ROTE_WARRIOR_STAR),
				Common.getText(R.string.CREATE_ROTE_RANGER_STAR),
				Common.getText(R.string.CREATE_ROTE_WIZARD_STAR),
				Common.getText(R.string.CREATE_ROTE_HUNTER_STAR),
				Common.getText(R.string.CREATE_ROTE_SHAMAN_STAR),
				Common.getText(R.string.CREATE_ROTE_ARTIFICER_STAR)
		};
		
		// Both bitmaps are decoded through MainActivity.res and painted by drawLayout onto the
		// canvas beneath the child views.
		this.bmBackground1 = BitmapFactory.decodeResource(MainActivity.res, R.drawable.bg_3);
		this.bmBackground2 = BitmapFactory.decodeResource(MainActivity.res, R.drawable.bg_2);
		
		// Must run before any other addView so the tap-to-hide-keyboard background stays below the
		// controls.
		initBackground(context);
		
		ImageView imvBar = new ImageView(context);
		imvBar.setBackgroundResource(R.drawable.bg_bar);//头部条
        // Every size and position in this class is written in a 320-unit design width scaled by
        // SCREEN_WIDTH / 320. On a 480-pixel-wide screen this bar is 480 * 48 / 320 = 72 pixels
        // tall.
        this.addView(imvBar, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 48 / 320, 0, 0));
		
		
		// Random starting choice: race 0..3, sex 0..1, job 0..1, hair 0..3. The job is then forced
		// to 0 for race 3, because setBtnJob shows only one job button for that race.
		Random random	= new Random();
		curRace			= random.nextInt(4);
		curSex			= random.nextInt(2);
		curJob			= random.nextInt(2);
		if(curRace == 3)
			curJob = 0;
		curHairType		= random.nextInt(4);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_20);
		// Measures the title at the size it is drawn with, so that SCREEN_HALF_WIDTH - nameWidth /
		// 2 centres it; on a 320-wide screen a 100-pixel title starts at x = 110.
		int nameWidth = ViewDraw.getTextWidth(title, paint);
		tvTitle = new BorderTextView(context,4,0x00,0xFFFFFF);
		tvTitle.setText(title);
		tvTitle.setTextSize(Common.PAINT_TEXT_SIZE_20);
 		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_HALF_WIDTH - nameWidth / 2, ViewDraw.SCREEN_WIDTH * 15 / 320);
		this.addView(tvTitle, params);
			
		this.sldBack = new StateListDrawable();
		sldBack.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.but_8_2));
		sldBack.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.but_8_1));
		imvBack = new ImageView(context);
		imvBack.setImageDrawable(sldBack);
		imvBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Common.hideKeyboard();
				notifyLayoutAction(1);
			}
		});
		// Back button: a 44 x 44 design-unit square at the left edge, 3 units below the top,
		// inside the top bar.
		params = new  AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320, ViewDraw.SCREEN_WIDTH * 44 / 320, 0, ViewDraw.SCREEN_WIDTH * 3 / 320);
		this.addView(imvBack, params);
        
        tvSubTitle = new BorderTextView(context,3,0x00,0xFFFFFF);
        tvSubTitle.setText(strName);
        tvSubTitle.setTextSize(Common.PAINT_TEXT_SIZE_18);
 		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH * 14 / 320, ViewDraw.SCREEN_WIDTH * 210 / 320);
		// Only this second LayoutParams reaches addView, placing the name label at x 14, y 65
		// design units, to the left of the name field.
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH * 14 / 320, ViewDraw.SCREEN_WIDTH * 65 / 320);
		
		this.addView(tvSubTitle, params);
		
		// Suggestion is surname plus given name: the surname comes from lastname_textList, and the
		// given name from the boy or girl list according to the random curSex.
		int BoyNameNum = Common.rand(0, World.boy_name_textList.length - 1);
		int FirstNameNum = Common.rand(0, World.lastname_textList.length - 1);
		if( curSex == 0){
			strNameHint = World.lastname_textList[FirstNameNum] + World.boy_name_textList[BoyNameNum];
		}else{
			strNameHint = World.lastname_textList[FirstNameNum] + World.girl_name_textList[BoyNameNum];
		}
		// The filter caps typed input at 20 characters, but the confirm handlers refuse anything
		// longer than 8, so a name of 9 to 20 characters can be typed yet is rejected on submit.
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(20);
        this.edName = new EditText(context);
        this.edName.setBackgroundResource(R.drawable.bg_1);
        this.edName.setPadding(ViewDraw.SCREEN_WIDTH * 5 / 320, 0, ViewDraw.SCREEN_WIDTH * 5 / 320, 0);
        this.edName.setSingleLine();
        this.edName.setHint(strNameHint);
        // A black hint makes the suggested name look like a filled-in value; the confirm handlers
        // adopt it when the field is left empty.
        edName.setHintTextColor(0xFF000000);
        this.edName.setFilters(filters);
        // Size is given in pixels (COMPLEX_UNIT_PX), so Common.TEXT_SIZE_14 must already be a
        // scaled pixel value.
        this.edName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
 		params = new AbsoluteLayout.LayoutParams(147 *  ViewDraw.SCREEN_WIDTH / 320, 44 * ViewDraw.SCREEN_WIDTH / 320,65 * ViewDraw.SCREEN_WIDTH / 320, 55 * ViewDraw.SCREEN_WIDTH / 320);
		this.addView(edName, params);
		
		//随机按钮   icon7
		this.sldRand	 = new StateListDrawable();
		sldRand.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.icon7));
		sldRand.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.icon7a));
		RandName = new ImageView(context);
		RandName.setImageDrawable(sldRand);
		// Rolls a fresh suggestion for the current sex and replaces only the hint; any text
		// already typed stays, and the hint is used only if the field is empty at confirm time.
		RandName.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				int NameNum = Common.rand(0, World.boy_name_textList.length - 1);
				int lastNameNum = Common.rand(0, World.lastname_textList.length - 1);
				if( curSex == 0){
					strNameHint = World.lastname_textList[lastNameNum] + World.boy_name_textList[NameNum];
				}else{
					strNameHint = World.lastname_textList[lastNameNum] + World.girl_name_textList[NameNum];
				}				
				edName.setHint(strNameHint);
			}
		});
		params  = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320, ViewDraw.SCREEN_WIDTH * 44 / 320,ViewDraw.SCREEN_WIDTH * 168 / 320, ViewDraw.SCREEN_WIDTH * 56 / 320);
		this.addView(RandName, params);
		
		this.sldOK = new StateListDrawable();
		sldOK.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.ok_4_2));
		sldOK.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.ok_4_2));
		sldOK.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.ok_4_1));
		imvOK = new ImageView(context);
		imvOK.setImageDrawable(sldOK);
		// Confirm flow: sound, read the text, notify UPGRADE_ACCOUNT if the flag is set, then fall
		// back to the suggestion if the field is empty, then the length check, the start-character
		// check and the full name check. OK_BUTTON goes out only when all of these pass and gStage
		// is 16.
		imvOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				String str = edName.getText().toString();
				if(Common.isChangedata){//账号升级使用
					notifyLayoutAction(UPGRADE_ACCOUNT);
				}
				
				// An empty field, or one holding the default hint text, takes the random
				// suggestion. It is also written back into the field so getRoleName returns it,
				// and it still goes through the checks below.
				if ("".equals(str) || AndroidText.TEXT_CREATE_ROTE_NAME_HINT.equals(str)) {
					str = strNameHint;
					edName.setText(strNameHint);
				}
				// The limit counts Java chars: an 8-character name passes and a 9-character one
				// raises the alert and ends the handler.
				if(str.length() > 8 )//名字长度限定
				{
					String mes = Common.getText(R.string.CHAR_NAME_FAIL_8);
					MainView.alertLayer(Common.getText(R.string.TIPS), mes, false);
					return;
				}
				// Common.checkNameStart and Common.checkName decide validity. Each failure shows
				// its own alert, and the else-if chain makes sure OK_BUTTON is not sent after
				// either failure.
				if(!Common.checkNameStart(str))
				{
					String mes = AndroidText.TEXT_NAME_START_ERROR;
					MainView.alertLayer(Common.getText(R.string.TIPS), mes, false);
				}else if(!Common.checkName(str)){
					String mes = Common.getText(R.string.INVALID_NAME);
					MainView.alertLayer(Common.getText(R.string.TIPS), mes, false);
				}else{
				
					// When gStage is any value other than 16, a valid name is accepted silently
					// and no action is sent.
					if (MainView.gStage == 16) {
						notifyLayoutAction(OK_BUTTON);
					}
				}
			}
		});
		params  = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 40 / 320, ViewDraw.SCREEN_WIDTH * 35 / 320,ViewDraw.SCREEN_WIDTH * 210 / 320, ViewDraw.SCREEN_WIDTH * 62 / 320);
		this.addView(imvOK, params);
		
		//**********账号升级使用 开始*********************
		tvSubEnter = new BorderTextView(context,3,0x00,0x72D549);
		tvSubEnter.setTextSize(Common.PAINT_TEXT_SIZE_16);
 		tvSubEnter.setText(Common.getText(R.string.LOGIN));

 		tvSubEnter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Common.play(1, 0);
				String str = edName.getText().toString();
				if(Common.isChangedata){
					notifyLayoutAction(UPGRADE_ACCOUNT);
				}
				
				if ("".equals(str) || AndroidText.TEXT_CREATE_ROTE_NAME_HINT.equals(str))
				{
					str = strNameHint;
					edName.setText(strNameHint);
				}
				if(str.length() > 8 )//名字长度限定
				{
					String mes = Common.getText(R.string.CHAR_NAME_FAIL_8);
					MainView.alertLayer(Common.getText(R.string.TIPS), mes, false);
					return;
				}
				if(!Common.checkNameStart(str))
				{
					String mes = AndroidText.TEXT_NAME_START_ERROR;
					MainView.alertLayer(Common.getText(R.string.TIPS), mes, false);
				}else if(!Common.checkName(str)){
					String mes = Common.getText(R.string.INVALID_NAME);
					MainView.alertLayer(Common.getText(R.string.TIPS), mes, false);
				}else{
				
					if (MainView.gStage == 16) {
						// Logs to standard output just before notifying OK_BUTTON; otherwise it
						// behaves exactly like the confirm button.
						System.out.println("在这里进入游戏...");
						notifyLayoutAction(OK_BUTTON);
					}
				}
			}
			
		});
 		
		// Placed right of the confirm button, at x 250, y 68 design units.
		params  = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 80 / 320, ViewDraw.SCREEN_WIDTH * 35 / 320,ViewDraw.SCREEN_WIDTH * 250 / 320, ViewDraw.SCREEN_WIDTH * 68 / 320);
		this.addView(tvSubEnter, params);
		//**********账号升级使用 结束*********************
		
		this.btnRace = new Button_MMO2[4];
		// Each button gets its own StateListDrawable because one drawable instance holds a single
		// current state. The first state set that matches wins, so ENABLED_STATE_SET, which
		// matches any enabled view, must stay last, or the pressed and selected images would never
		// show.
		this.sldRace = new StateListDrawable();
		sldRace.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.btn_1a));
		// This entry lets setBtnRace's setSelected(true) keep the highlighted image on the chosen
		// race after the finger lifts.
		sldRace.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.btn_1a));
		sldRace.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.btn_1));//东方
		btnRace[0] = new Button_MMO2(context);
		btnRace[0].setBackgroundDrawable(sldRace);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int nWidth = ViewDraw.getTextWidth(strRace[0], paint);
		int nHeight = ViewDraw.getTextHeight(strRace[0], paint);
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.btn_1);
		int bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH /320, bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH /320;
		// Centres the label: x = (button width - text width) / 2, baseline y = (button height +
		// text height) / 2. At SCREEN_WIDTH 320, a 40 x 14 text in a 77 x 32 button gives x = 18,
		// y = 23, drawn at y - 2 = 21.
		int x = (77 * ViewDraw.SCREEN_WIDTH / 320  - nWidth) / 2, y = (32 * ViewDraw.SCREEN_WIDTH / 320  + nHeight) / 2;
		btnRace[0].addViewText(x, y - 2, strRace[0], 1, 0x02, 0xFFFFFF, 0x00, 16 * ViewDraw.SCREEN_WIDTH / 320 , false);
		// Race click: does nothing if already chosen; otherwise it stores the race, refreshes race
		// highlights, shows that race's job pair, rebuilds the model, then updates the
		// description. curJob carries over from the previous race, so job index 1 stays 1 when the
		// new race has a second job.
		this.btnRace[0].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curRace == 0) return;
				curRace = 0;
				setBtnRace();
				setBtnJob();
				createModel();
				setBtnJobintroduce(curRace,curJob);
			}
		});
		// The four race buttons sit in one row at y 100, at x 8, 85, 160 and 235 design units.
		params = new AbsoluteLayout.LayoutParams(77 * ViewDraw.SCREEN_WIDTH / 320 , 32 * ViewDraw.SCREEN_WIDTH / 320 , 8 * ViewDraw.SCREEN_WIDTH / 320 , 100 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(btnRace[0], params);
		
		this.sldRace = new StateListDrawable();
		sldRace.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.btn_3a));
		sldRace.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.btn_3a));
		sldRace.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.btn_3));//北欧
		btnRace[1] = new Button_MMO2(context);
		btnRace[1].setBackgroundDrawable(sldRace);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		nWidth = ViewDraw.getTextWidth(strRace[1], paint);
		nHeight = ViewDraw.getTextHeight(strRace[1], paint);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.btn_3);
		bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH /320;
		bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH /320;
		x = (75 * ViewDraw.SCREEN_WIDTH / 320  - nWidth) / 2;
		y = (32 * ViewDraw.SCREEN_WIDTH / 320  + nHeight) / 2;
		btnRace[1].addViewText(x, y - 2, strRace[1], 1, 0x02, 0xFFFFFF, 0x00, 16 * ViewDraw.SCREEN_WIDTH / 320 , false);
		this.btnRace[1].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curRace == 1) return;
				curRace = 1;
				setBtnRace();
				setBtnJob();
				createModel();
				setBtnJobintroduce(curRace,curJob);
			}
		});
		params = new AbsoluteLayout.LayoutParams(75 * ViewDraw.SCREEN_WIDTH / 320, 32 * ViewDraw.SCREEN_WIDTH / 320, 85 * ViewDraw.SCREEN_WIDTH / 320, 100 * ViewDraw.SCREEN_WIDTH / 320);
		this.addView(btnRace[1], params);
		
		this.sldRace	 = new StateListDrawable();
		sldRace.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.btn_3a));
		sldRace.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.btn_3a));
		sldRace.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.btn_3));
		btnRace[2] = new Button_MMO2(context);
		btnRace[2].setBackgroundDrawable(sldRace);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		nWidth = ViewDraw.getTextWidth(strRace[2], paint);
		nHeight = ViewDraw.getTextHeight(strRace[2], paint);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.btn_3);
		bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH / 320;
		bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH / 320;
		x = (75 * ViewDraw.SCREEN_WIDTH / 320 - nWidth) / 2;
		y = (32 * ViewDraw.SCREEN_WIDTH / 320 + nHeight) / 2;
		btnRace[2].addViewText(x, y - 2, strRace[2], 1, 0x02, 0xFFFFFF, 0x00, 16 * ViewDraw.SCREEN_WIDTH / 320 , false);
		this.btnRace[2].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curRace == 2) return;
				curRace = 2;
				setBtnRace();
				setBtnJob();
				createModel();
				setBtnJobintroduce(curRace,curJob);
			}
		});
		params = new AbsoluteLayout.LayoutParams(75 * ViewDraw.SCREEN_WIDTH / 320, 32 * ViewDraw.SCREEN_WIDTH / 320, 160 * ViewDraw.SCREEN_WIDTH / 320, 100 * ViewDraw.SCREEN_WIDTH / 320);
		if(!Common.isChangedata){
			this.addView(btnRace[2], params);
		}
		
		this.sldRace	 = new StateListDrawable();
		sldRace.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.btn_2a));
		sldRace.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.btn_2a));
		sldRace.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.btn_2));
		btnRace[3] = new Button_MMO2(context);
		btnRace[3].setBackgroundDrawable(sldRace);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		nWidth = ViewDraw.getTextWidth(strRace[3], paint);
		nHeight = ViewDraw.getTextHeight(strRace[3], paint);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.btn_2);
		bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH /320;
		bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH /320;
		x = (77 * ViewDraw.SCREEN_WIDTH / 320 - nWidth) / 2;
		y = (32 * ViewDraw.SCREEN_WIDTH / 320 + nHeight) / 2;
		btnRace[3].addViewText(x, y - 2, strRace[3], 1, 0x02, 0xFFFFFF, 0x00, 16 * ViewDraw.SCREEN_WIDTH /320 , false);
		this.btnRace[3].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curRace == 3) return;
				curRace = 3;
				// This race has a single job button (slot 6), so the job index is reset to 0
				// before setBtnJob selects curRace * 2 + curJob.
				curJob = 0;
				setBtnRace();
				setBtnJob();
				createModel();
				setBtnJobintroduce(curRace,curJob);
			}
		});
		params = new AbsoluteLayout.LayoutParams(77 * ViewDraw.SCREEN_WIDTH /320, 32 * ViewDraw.SCREEN_WIDTH /320, 235 * ViewDraw.SCREEN_WIDTH /320, 100 * ViewDraw.SCREEN_WIDTH /320);
		this.addView(btnRace[3], params);
		
		
		// Even slots sit at y 160 and odd slots at y 208, all at x 208, so the pairs overlap on
		// screen; setBtnJob hides every button except the current race's pair.
		this.btnJob = new Button_MMO2[7];
		this.sldJob	 = new StateListDrawable();
		sldJob.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
		btnJob[0] = new Button_MMO2(context);
		btnJob[0].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		nWidth = ViewDraw.getTextWidth(strJobName[0], paint);
		nHeight = ViewDraw.getTextHeight(strJobName[0], paint);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH / 320;
		bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH / 320;
		x = (92 * ViewDraw.SCREEN_WIDTH / 320 - nWidth) / 2;
		y = (40 * ViewDraw.SCREEN_WIDTH / 320 + nHeight) / 2;
		// Job labels use size 18, and the button is 92 x 40 design units, so centring uses 92 and
		// 40 in place of the race button's 77 and 32.
		btnJob[0].addViewText(x, y - 2, strJobName[0], 1, 0x05, 0xFFE01B, 0x00, 18 * ViewDraw.SCREEN_WIDTH / 320 , true);
		// Job clicks do not return early, so clicking the current job rebuilds the model again.
		// Slots 0, 2, 4 and 6 set curJob 0; slots 1, 3 and 5 set curJob 1.
		this.btnJob[0].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 0;
				setBtnJob();
				createModel();
				setBtnJobintroduce(curRace,curJob);
			}
		});
		params = new AbsoluteLayout.LayoutParams(92 * ViewDraw.SCREEN_WIDTH / 320, 40 * ViewDraw.SCREEN_WIDTH / 320, 208 * ViewDraw.SCREEN_WIDTH / 320, 160 * ViewDraw.SCREEN_WIDTH / 320);
		this.addView(btnJob[0], params);
		
		this.sldJob	 = new StateListDrawable();
		sldJob.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
		btnJob[1] = new Button_MMO2(context);
		btnJob[1].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		nWidth = ViewDraw.getTextWidth(strJobName[1], paint);
		nHeight = ViewDraw.getTextHeight(strJobName[1], paint);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH /320;
		bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH /320;
		x = (92 * ViewDraw.SCREEN_WIDTH /320 - nWidth) / 2;
		y = (40 * ViewDraw.SCREEN_WIDTH /320 + nHeight) / 2;
		btnJob[1].addViewText(x, y - 2, strJobName[1], 1, 0x05, 0xFFE01B, 0x00, 18 * ViewDraw.SCREEN_WIDTH /320 , true);
		this.btnJob[1].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 1;
				setBtnJob();
				createModel();
				setBtnJobintroduce(curRace,curJob);
			}
		});
		params = new AbsoluteLayout.LayoutParams(92 * ViewDraw.SCREEN_WIDTH /320, 40 * ViewDraw.SCREEN_WIDTH /320, 208 * ViewDraw.SCREEN_WIDTH /320, 208 * ViewDraw.SCREEN_WIDTH /320);
		this.addView(btnJob[1], params);
		
		this.sldJob	 = new StateListDrawable();
		sldJob.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
		btnJob[2] = new Button_MMO2(context);
		btnJob[2].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		nWidth = ViewDraw.getTextWidth(strJobName[2], paint);
		nHeight = ViewDraw.getTextHeight(strJobName[2], paint);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH /320;
		bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH /320;
		x = (92 * ViewDraw.SCREEN_WIDTH /320 - nWidth) / 2;
		y = (40 * ViewDraw.SCREEN_WIDTH /320 + nHeight) / 2;
		btnJob[2].addViewText(x, y - 2, strJobName[2], 1, 0x05, 0xFFE01B, 0x00, 18 * ViewDraw.SCREEN_WIDTH /320 , true);
		this.btnJob[2].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 0;
				setBtnJob();
				createModel();
				setBtnJobintroduce(curRace,curJob);
			}
		});
		params = new AbsoluteLayout.LayoutParams(92 * ViewDraw.SCREEN_WIDTH /320, 40 * ViewDraw.SCREEN_WIDTH /320, 208 * ViewDraw.SCREEN_WIDTH /320, 160 * ViewDraw.SCREEN_WIDTH /320);
		this.addView(btnJob[2], params);
		
		this.sldJob	 = new StateListDrawable();
		sldJob.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
		btnJob[3] = new Button_MMO2(context);
		btnJob[3].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		nWidth = ViewDraw.getTextWidth(strJobName[3], paint);
		nHeight = ViewDraw.getTextHeight(strJobName[3], paint);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH /320;
		bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH /320;
		x = (92 * ViewDraw.SCREEN_WIDTH /320  - nWidth) / 2;
		y = (40 * ViewDraw.SCREEN_WIDTH /320  + nHeight) / 2;
		btnJob[3].addViewText(x, y - 2, strJobName[3], 1, 0x05, 0xFFE01B, 0x00, 18 * ViewDraw.SCREEN_WIDTH /320 , true);
		this.btnJob[3].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 1;
				setBtnJob();
				createModel();
				setBtnJobintroduce(curRace,curJob);
			}
		});
		params = new AbsoluteLayout.LayoutParams(92 * ViewDraw.SCREEN_WIDTH /320 , 40 * ViewDraw.SCREEN_WIDTH /320 , 208 * ViewDraw.SCREEN_WIDTH /320 , 208 * ViewDraw.SCREEN_WIDTH /320 );
		this.addView(btnJob[3], params);
		
		this.sldJob	 = new StateListDrawable();
		sldJob.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
		btnJob[4] = new Button_MMO2(context);
		btnJob[4].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		nWidth = ViewDraw.getTextWidth(strJobName[4], paint);
		nHeight = ViewDraw.getTextHeight(strJobName[4], paint);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH /320 ;
		bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH /320 ;
		x = (92 * ViewDraw.SCREEN_WIDTH /320  - nWidth) / 2;
		y = (40 * ViewDraw.SCREEN_WIDTH /320  + nHeight) / 2;
		btnJob[4].addViewText(x, y - 2, strJobName[4], 1, 0x05, 0xFFE01B, 0x00, 18 * ViewDraw.SCREEN_WIDTH /320 , true);
		this.btnJob[4].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 0;
				setBtnJob();
				createModel();
				setBtnJobintroduce(curRace,curJob);
			}
		});
		params = new AbsoluteLayout.LayoutParams(92 * ViewDraw.SCREEN_WIDTH /320 , 40 * ViewDraw.SCREEN_WIDTH /320 , 208 * ViewDraw.SCREEN_WIDTH /320 , 160 * ViewDraw.SCREEN_WIDTH /320 );
		this.addView(btnJob[4], params);
		
		this.sldJob	 = new StateListDrawable();
		sldJob.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
		btnJob[5] = new Button_MMO2(context);
		btnJob[5].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		nWidth = ViewDraw.getTextWidth(strJobName[5], paint);
		nHeight = ViewDraw.getTextHeight(strJobName[5], paint);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH / 320 ;
		bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH / 320  ;
		x = (92 * ViewDraw.SCREEN_WIDTH / 320  - nWidth) / 2;
		y = (40 * ViewDraw.SCREEN_WIDTH / 320  + nHeight) / 2;
		btnJob[5].addViewText(x, y - 2, strJobName[5], 1, 0x05, 0xFFE01B, 0x00, 18 * ViewDraw.SCREEN_WIDTH / 320  , true);
		this.btnJob[5].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 1;
				setBtnJob();
				createModel();
				setBtnJobintroduce(curRace,curJob);
			}
		});
		params = new AbsoluteLayout.LayoutParams(92 * ViewDraw.SCREEN_WIDTH / 320  , 40 * ViewDraw.SCREEN_WIDTH / 320  , 208 * ViewDraw.SCREEN_WIDTH / 320  , 208 * ViewDraw.SCREEN_WIDTH / 320  );
		this.addView(btnJob[5], params);

		this.sldJob	 = new StateListDrawable();
		sldJob.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
		btnJob[6] = new Button_MMO2(context);
		btnJob[6].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		nWidth = ViewDraw.getTextWidth(strJobName[6], paint);
		nHeight = ViewDraw.getTextHeight(strJobName[6], paint);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH / 320  ;
		bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH / 320  ;
		x = (92 * ViewDraw.SCREEN_WIDTH / 320  - nWidth) / 2;
		y = (40 * ViewDraw.SCREEN_WIDTH / 320  + nHeight) / 2;
		btnJob[6].addViewText(x, y - 2, strJobName[6], 1, 0x05, 0xFFE01B, 0x00, 18 * ViewDraw.SCREEN_WIDTH / 320  , true);
		this.btnJob[6].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 0;
				setBtnJob();
				createModel();
				setBtnJobintroduce(curRace,curJob);
			}
		});
		params = new AbsoluteLayout.LayoutParams(92 * ViewDraw.SCREEN_WIDTH / 320  , 40 * ViewDraw.SCREEN_WIDTH / 320  , 208 * ViewDraw.SCREEN_WIDTH / 320  , 160 * ViewDraw.SCREEN_WIDTH / 320  );
		this.addView(btnJob[6], params);
		
		
		tvSubTitle = new BorderTextView(context,3,0x00,0xFFFFFF);
        tvSubTitle.setText(strSex + ":");
        tvSubTitle.setTextSize(Common.PAINT_TEXT_SIZE_18);
 		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,10 * ViewDraw.SCREEN_WIDTH / 320 , 300 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(tvSubTitle, params);
	
		// Sex buttons in a row at y 285, male at x 45 and female at x 95, to the right of the sex
		// label.
		this.imvSex = new ImageView[2];
        this.sldSex = new StateListDrawable();
        sldSex.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.male_2));
        sldSex.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable( R.drawable.male_2));
        sldSex.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.male_1));
		this.imvSex[0] = new ImageView(context);
		this.imvSex[0].setImageDrawable(sldSex);
		// Unchanged sex returns early; otherwise the highlight moves and the preview sprite is
		// rebuilt. The name suggestion keeps the sex it was rolled with until RandName is pressed.
		this.imvSex[0].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curSex == 0) return;
				curSex = 0;
				setSex();
				createModel();
			}
		});
		params = new AbsoluteLayout.LayoutParams(54 * ViewDraw.SCREEN_WIDTH / 320 , 54 *ViewDraw.SCREEN_WIDTH / 320 , 45 * ViewDraw.SCREEN_WIDTH / 320 , 285 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(imvSex[0], params);
		
        this.sldSex = new StateListDrawable();
        sldSex.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.female_2));
        sldSex.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable( R.drawable.female_2));
        sldSex.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.female_1));
		this.imvSex[1] = new ImageView(context);
		this.imvSex[1].setImageDrawable(sldSex);
		this.imvSex[1].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curSex == 1) return;
				curSex = 1;
				setSex();
				createModel();
			}
		});
		params = new AbsoluteLayout.LayoutParams(54 * ViewDraw.SCREEN_WIDTH / 320 , 54 * ViewDraw.SCREEN_WIDTH / 320 , 95 * ViewDraw.SCREEN_WIDTH / 320 , 285 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(imvSex[1], params);
        
		tvSubTitle = new BorderTextView(context,3,0x00,0xFFFFFF);
        tvSubTitle.setText(strHairType);
        tvSubTitle.setTextSize(Common.PAINT_TEXT_SIZE_18);
 		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,10 * ViewDraw.SCREEN_WIDTH / 320 , 360 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(tvSubTitle, params);
		
		// Hair buttons in one row at y 345, at x 45, 95, 145 and 195 design units.
		this.imvHairType = new ImageView[4];
		
        this.sldHairType	 = new StateListDrawable();
        sldHairType.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.style_1_2));
        sldHairType.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable( R.drawable.style_1_2));
        sldHairType.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.style_1_1));
		this.imvHairType[0] = new ImageView(context);
		this.imvHairType[0].setImageDrawable(sldHairType);
		// Same pattern as the sex buttons: no work for a repeat click, otherwise the highlight
		// moves and createModel applies the new style.
		this.imvHairType[0].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curHairType == 0) return;
				curHairType = 0;
				setBtnHairType();
				createModel();
			}
		});
		params = new AbsoluteLayout.LayoutParams(51 * ViewDraw.SCREEN_WIDTH / 320 , 51 * ViewDraw.SCREEN_WIDTH / 320 , 45 * ViewDraw.SCREEN_WIDTH / 320 , 345 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(imvHairType[0], params);
		
        this.sldHairType	 = new StateListDrawable();
        sldHairType.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.style_2_2));
        sldHairType.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable( R.drawable.style_2_2));
        sldHairType.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.style_2_1));
		this.imvHairType[1] = new ImageView(context);
		this.imvHairType[1].setImageDrawable(sldHairType);
		this.imvHairType[1].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curHairType == 1) return;
				curHairType = 1;
				setBtnHairType();
				createModel();
			}
		});
		params = new AbsoluteLayout.LayoutParams(51 * ViewDraw.SCREEN_WIDTH / 320 , 51 * ViewDraw.SCREEN_WIDTH / 320 , 95 * ViewDraw.SCREEN_WIDTH / 320 , 345 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(imvHairType[1], params);
		
        this.sldHairType	 = new StateListDrawable();
        sldHairType.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.style_3_2));
        sldHairType.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable( R.drawable.style_3_2));
        sldHairType.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.style_3_1));
		this.imvHairType[2] = new ImageView(context);
		this.imvHairType[2].setImageDrawable(sldHairType);
		this.imvHairType[2].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curHairType == 2) return;
				curHairType = 2;
				setBtnHairType();
				createModel();
			}
		});
		params = new AbsoluteLayout.LayoutParams(51 * ViewDraw.SCREEN_WIDTH / 320 , 51 *ViewDraw.SCREEN_WIDTH / 320 , 145 * ViewDraw.SCREEN_WIDTH / 320 , 345 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(imvHairType[2], params);
		
        this.sldHairType	 = new StateListDrawable();
        sldHairType.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.style_4_2));
        sldHairType.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable( R.drawable.style_4_2));
        sldHairType.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.style_4_1));
		this.imvHairType[3] = new ImageView(context);
		this.imvHairType[3].setImageDrawable(sldHairType);
		this.imvHairType[3].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curHairType == 3) return;
				curHairType = 3;
				setBtnHairType();
				createModel();
			}
		});
		params = new AbsoluteLayout.LayoutParams(51 * ViewDraw.SCREEN_WIDTH / 320 , 51 * ViewDraw.SCREEN_WIDTH / 320 , 195 * ViewDraw.SCREEN_WIDTH / 320 , 345 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(imvHairType[3], params);

		ImageView ol = new ImageView(context);
		ol.setBackgroundResource(R.drawable.bg_1_bottom);
		// Bottom panel 135 design units tall, starting at y 400; the description scroll view is
		// placed over it.
		this.addView(ol, new AbsoluteLayout.LayoutParams(320 * ViewDraw.SCREEN_WIDTH / 320 , 135 * ViewDraw.SCREEN_WIDTH / 320 , 0, 400 * ViewDraw.SCREEN_WIDTH  / 320 ));
		
		// Rating text given a first value from strJobStar[curJob]; setBtnJobintroduce at the end
		// of this method replaces it with the entry for the mapped index.
		tvRaceStar = new TextView(context);
		// The text from Common.returnColorString goes through Html.fromHtml, so it is read as HTML
		// markup and styled spans show on screen.
		String str = Common.returnColorString(strJobStar[curJob]);
		tvRaceStar.setText(Html.fromHtml(str));
		params = new AbsoluteLayout.LayoutParams(250 * ViewDraw.SCREEN_WIDTH / 320 , 20 * ViewDraw.SCREEN_WIDTH /320, 20 * ViewDraw.SCREEN_WIDTH / 320,250 * ViewDraw.SCREEN_WIDTH / 320);
		this.addView(tvRaceStar, params);	
		
		// Fixed 278 x 65 design-unit box at y 430; long descriptions scroll inside it, with scroll
		// bars hidden.
		RaceIntroduc = new ScrollView(context);
		RaceIntroduc.setHorizontalScrollBarEnabled(false);
		RaceIntroduc.setVerticalScrollBarEnabled(false);
		params = new AbsoluteLayout.LayoutParams(278 * ViewDraw.SCREEN_WIDTH  / 320 , 65 * ViewDraw.SCREEN_WIDTH  / 320 , 15 * ViewDraw.SCREEN_WIDTH  / 320 , 430 * ViewDraw.SCREEN_WIDTH  / 320 );
		this.addView(RaceIntroduc, params);
		
		tvRaceIntroduce = new TextView(context);
		tvRaceIntroduce.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		tvRaceIntroduce.setTextColor(0xFF000000);
		
		// With the flag set, the description is picked by the player's 1-based race minus 1;
		// otherwise by curJob. Either way setBtnJobintroduce overwrites it below.
		if(Common.isChangedata){
			tvRaceIntroduce.setText(strRaceIntroduce[((Player)World.myPlayer).race - 1]);
		}else{
			str = Common.returnColorString(strRaceIntroduce[curJob]);
			tvRaceIntroduce.setText(Html.fromHtml(str));
		}
		
		// The text view is the scroll view's only child; setBtnJobintroduce later removes it and
		// adds it back.
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
		RaceIntroduc.addView(tvRaceIntroduce, params);
			
		// Final sync, run after every array and view exists: createModel builds the preview from
		// the random picks, the set* helpers mark the matching buttons, and setBtnJobintroduce
		// fills the description and rating.
		createModel();
		setBtnRace();
		setBtnJob();
		setSex();
		setBtnHairType();
		setBtnJobintroduce(curRace,curJob);
	
    }
	
	
	
	
	
	//**************用户账号升级界面***********************//
	private void init(Context context)
    {
		// init builds the upgrade layout. isOpenServer copies the flag once; while it is true the
		// race buttons, job buttons and job label are created but never added, so race and job
		// come from World.myPlayer and only name, sex and hair can be changed.
		Resources res = context.getResources();
		Paint paint = new Paint();
		title = AndroidText.TEXT_CREATE_ROTE_CREATROLE;
		boolean isOpenServer = Common.isChangedata;
		String[] strRace	= {
				AndroidText.TEXT_RACE_EAST,
				AndroidText.TEXT_RACE_NORDIC,
				AndroidText.TEXT_RACE_ATLANTIS,
				AndroidText.TEXT_RACE_MAYA
		};
		strAttribute	= new String[] {
				AndroidText.TEXT_CREATE_ROTE_STRONG,
				AndroidText.TEXT_CREATE_ROTE_INTELLIGENCE,
				AndroidText.TEXT_CREATE_ROTE_PHYSIQUE,
				AndroidText.TEXT_CREATE_ROTE_WILL,
				AndroidText.TEXT_CREATE_ROTE_NIMBLE,
				AndroidText.TEXT_CREATE_ROTE_AGILITY
		};
		strName = AndroidText.TEXT_CREATE_ROTE_NAME;
		strHairType = AndroidText.TEXT_CREATE_ROTE_HAIRTYPE;
		strJob = AndroidText.TEXT_JOB;
		// A local variable, so the strNameHint field is never set on this path; the confirm
		// handler here rejects an empty name instead of using a suggestion.
		String strNameHint = AndroidText.TEXT_CREATE_ROTE_NAME_HINT;
		String[] strJobName	= {
				AndroidText.TEXT_JOB_WARRIOR,
				AndroidText.TEXT_JOB_RANGER,
				AndroidText.TEXT_JOB_WARRIOR,
				AndroidText.TEXT_JOB_WIZARD,
				AndroidText.TEXT_JOB_HUNTER,
				AndroidText.TEXT_JOB_ARTIFICER,
				AndroidText.TEXT_JOB_SHAMAN
		};
		// Four race descriptions, indexed by race (0..3), unlike the six job descriptions in
		// init_new.
		strRaceIntroduce = new String[]{
				AndroidText.TEXT_CREATE_ROTE_EAST_INTRODUCE,
				AndroidText.TEXT_CREATE_ROTE_NORDIC_INTRODUCE,
				AndroidText.TEXT_CREATE_ROTE_POSEIDON_INTRODUCE,
				AndroidText.TEXT_CREATE_ROTE_MAYA_INTRODUCE
		};		
		// Only the first background is set here; bmBackground2 stays null, and drawLayout skips
		// it.
		this.bmBackground1 =  BitmapFactory.decodeResource(MainActivity.res, R.drawable.bg_1_top);
		
		initBackground(context);
		
		ImageView imvBar = new ImageView(context);
		imvBar.setBackgroundResource(R.drawable.bg_bar);
        this.addView(imvBar, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_WIDTH * 48 / 320, 0, 0));
		
        ImageView imvContent = new ImageView(context);
        imvContent.setBackgroundResource(R.drawable.bg_1_content);
		// Content panel from y 202 design units down to the screen bottom: its height
		// SCREEN_HEIGHT - 318/320 * W is computed from the screen height rather than fixed.
		this.addView(imvContent, new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT - ViewDraw.SCREEN_WIDTH * 318 / 320, 0, ViewDraw.SCREEN_WIDTH * 202 / 320));
		
		this.sldBack = new StateListDrawable();
		sldBack.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.but_8_2));
		sldBack.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.but_8_1));
		imvBack = new ImageView(context);
		imvBack.setImageDrawable(sldBack);
		imvBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Common.hideKeyboard();
				notifyLayoutAction(1);
			}
		});
		params = new  AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH * 44 / 320, ViewDraw.SCREEN_WIDTH * 44 / 320, 0, ViewDraw.SCREEN_WIDTH * 3 / 320);
		this.addView(imvBack, params);
		
		paint.setTextSize(Common.PAINT_TEXT_SIZE_20);
		int nameWidth = ViewDraw.getTextWidth(title, paint);
		tvTitle = new BorderTextView(context,4,0x00,0xFFFFFF);
		tvTitle.setText(title);
		tvTitle.setTextSize(Common.PAINT_TEXT_SIZE_20);
 		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_HALF_WIDTH - nameWidth / 2, ViewDraw.SCREEN_WIDTH * 15 / 320);
		this.addView(tvTitle, params);
		
		this.btnRace = new Button_MMO2[4];
		// Race buttons stacked in a column at x 11, at y 61, 96, 128 and 160, each 77 x 35 design
		// units, so centring uses 35 as the height.
		this.sldRace	 = new StateListDrawable();
		sldRace.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_1_2));
		sldRace.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_1_2));
		sldRace.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_1_1));
		btnRace[0] = new Button_MMO2(context);
		btnRace[0].setBackgroundDrawable(sldRace);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		int nWidth = ViewDraw.getTextWidth(strRace[0], paint);
		int nHeight = ViewDraw.getTextHeight(strRace[0], paint);
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.select_1_1);
		
		int bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH / 320;
		int bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH / 320;
		int x = (77 * ViewDraw.SCREEN_WIDTH / 320  - nWidth) / 2;
		int y = (35 * ViewDraw.SCREEN_WIDTH / 320  + nHeight) / 2;
		btnRace[0].addViewText(x, y - 2, strRace[0], 1, 0x02, 0xFFFFFF, 0x00, 16 * ViewDraw.SCREEN_WIDTH / 320 , false);
		// In this layout a race click calls setGraph, so the graph bitmap follows the race; the
		// description text is not changed.
		this.btnRace[0].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curRace == 0) return;
				curRace = 0;
				setBtnRace();
				setBtnJob();
				setGraph();
				createModel();
			}
		});
		params = new AbsoluteLayout.LayoutParams(77 * ViewDraw.SCREEN_WIDTH / 320 , 35 * ViewDraw.SCREEN_WIDTH / 320 , 11 * ViewDraw.SCREEN_WIDTH / 320 , 61 * ViewDraw.SCREEN_WIDTH / 320 );
		// Built in every case, so the listeners and arrays exist, but shown only when the upgrade
		// flag is clear.
		if(!isOpenServer){
			this.addView(btnRace[0], params);
		}
		
				
		this.sldRace	 = new StateListDrawable();
		sldRace.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_2_2));
		sldRace.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_2_2));
		sldRace.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_2_1));
		btnRace[1] = new Button_MMO2(context);
		btnRace[1].setBackgroundDrawable(sldRace);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		nWidth = ViewDraw.getTextWidth(strRace[1], paint);
		nHeight = ViewDraw.getTextHeight(strRace[1], paint);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.select_2_1);
		bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH / 320;
		bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH / 320;
		x = (77 * ViewDraw.SCREEN_WIDTH / 320  - nWidth) / 2;
		y = (35 * ViewDraw.SCREEN_WIDTH / 320  + nHeight) / 2;
		btnRace[1].addViewText(x, y - 2, strRace[1], 1, 0x02, 0xFFFFFF, 0x00, 16 * ViewDraw.SCREEN_WIDTH / 320 , false);
		this.btnRace[1].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curRace == 1) return;
				curRace = 1;
				setBtnRace();
				setBtnJob();
				setGraph();
				createModel();
			}
		});
		params = new AbsoluteLayout.LayoutParams(77 * ViewDraw.SCREEN_WIDTH / 320 , 35 * ViewDraw.SCREEN_WIDTH / 320 ,  11 * ViewDraw.SCREEN_WIDTH / 320 , 96 * ViewDraw.SCREEN_WIDTH / 320 );
		if(!isOpenServer){
			this.addView(btnRace[1], params);
		}
			
		
		this.sldRace	 = new StateListDrawable();
		sldRace.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_2_2));
		sldRace.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_2_2));
		sldRace.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_2_1));
		btnRace[2] = new Button_MMO2(context);
		btnRace[2].setBackgroundDrawable(sldRace);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		nWidth = ViewDraw.getTextWidth(strRace[2], paint);
		nHeight = ViewDraw.getTextHeight(strRace[2], paint);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.select_2_1);
		bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH / 320;
		bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH / 320;
		x = (77 * ViewDraw.SCREEN_WIDTH / 320  - nWidth) / 2;
		y = (35 * ViewDraw.SCREEN_WIDTH / 320  + nHeight) / 2;
		btnRace[2].addViewText(x, y - 2, strRace[2], 1, 0x02, 0xFFFFFF, 0x00, 16 * ViewDraw.SCREEN_WIDTH / 320 , false);
		this.btnRace[2].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curRace == 2) return;
				curRace = 2;
				setBtnRace();
				setBtnJob();
				setGraph();
				createModel();
			}
		});
		params = new AbsoluteLayout.LayoutParams(77 * ViewDraw.SCREEN_WIDTH / 320 , 35 * ViewDraw.SCREEN_WIDTH / 320 , 11 * ViewDraw.SCREEN_WIDTH / 320 , 128 * ViewDraw.SCREEN_WIDTH / 320 );
		if(!isOpenServer){
			this.addView(btnRace[2], params);
		}
		
		this.sldRace	 = new StateListDrawable();
		sldRace.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_3_2));
		sldRace.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_3_2));
		sldRace.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_3_1));
		btnRace[3] = new Button_MMO2(context);
		btnRace[3].setBackgroundDrawable(sldRace);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_16);
		nWidth = ViewDraw.getTextWidth(strRace[3], paint);
		nHeight = ViewDraw.getTextHeight(strRace[3], paint);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.select_3_1);
		bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH / 320;
		bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH / 320;
		x = (77 * ViewDraw.SCREEN_WIDTH / 320  - nWidth) / 2;
		y = (35 * ViewDraw.SCREEN_WIDTH / 320  + nHeight) / 2;
		btnRace[3].addViewText(x, y - 2, strRace[3], 1, 0x02, 0xFFFFFF, 0x00, 16 * ViewDraw.SCREEN_WIDTH / 320 , false);
		this.btnRace[3].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curRace == 3) return;
				curRace = 3;
				curJob = 0;
				setBtnRace();
				setBtnJob();
				setGraph();
				createModel();
			}
		});
		params = new AbsoluteLayout.LayoutParams(77 * ViewDraw.SCREEN_WIDTH / 320 , 35 * ViewDraw.SCREEN_WIDTH / 320 , 11 * ViewDraw.SCREEN_WIDTH / 320 , 160 * ViewDraw.SCREEN_WIDTH / 320 );
		if(!isOpenServer){
			this.addView(btnRace[3], params);
		}
		
		// Six attribute labels placed around the rectangle where drawLayout paints bmGraph (x
		// 133..250, y 74..178): two above, one on each side, two below.
		tvAttribute = new BorderTextView(context,3,0x00,0xFFFFFF);
		tvAttribute.setText(strAttribute[0]);
		tvAttribute.setTextSize(Common.PAINT_TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,142 * ViewDraw.SCREEN_WIDTH / 320  ,    70 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(tvAttribute, params);
		
		tvAttribute = new BorderTextView(context,3,0x00,0xFFFFFF);
		tvAttribute.setText(strAttribute[1]);
		tvAttribute.setTextSize(Common.PAINT_TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,213 * ViewDraw.SCREEN_WIDTH / 320  , 70 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(tvAttribute, params);
	      
		tvAttribute = new BorderTextView(context,3,0x00,0xFFFFFF);
		tvAttribute.setText(strAttribute[2]);
		tvAttribute.setTextSize(Common.PAINT_TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,115 * ViewDraw.SCREEN_WIDTH / 320  , 117 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(tvAttribute, params);
	      
		tvAttribute = new BorderTextView(context,3,0x00,0xFFFFFF);
		tvAttribute.setText(strAttribute[3]);
		tvAttribute.setTextSize(Common.PAINT_TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,242 * ViewDraw.SCREEN_WIDTH / 320  , 117 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(tvAttribute, params);
	      
		tvAttribute = new BorderTextView(context,3,0x00,0xFFFFFF);
		tvAttribute.setText(strAttribute[4]);
		tvAttribute.setTextSize(Common.PAINT_TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 142 * ViewDraw.SCREEN_WIDTH / 320 , 166 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(tvAttribute, params);
	      
		tvAttribute = new BorderTextView(context,3,0x00,0xFFFFFF);
		tvAttribute.setText(strAttribute[5]);
		tvAttribute.setTextSize(Common.PAINT_TEXT_SIZE_14);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,213 * ViewDraw.SCREEN_WIDTH / 320  , 166 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(tvAttribute, params);
	      
		// Sex buttons stacked at x 260, y 60 and y 140, to the right of the graph area.
		this.imvSex = new ImageView[2];
        this.sldSex = new StateListDrawable();
        sldSex.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.male_2));
        sldSex.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable( R.drawable.male_2));
        sldSex.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.male_1));
		this.imvSex[0] = new ImageView(context);
		this.imvSex[0].setImageDrawable(sldSex);
		this.imvSex[0].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curSex == 0) return;
				curSex = 0;
				setSex();
				createModel();
			}
		});
		// Male button at y 60; the female button sits 80 design units lower.
		params = new AbsoluteLayout.LayoutParams(54 * ViewDraw.SCREEN_WIDTH / 320 , 54 * ViewDraw.SCREEN_WIDTH / 320 , 260 * ViewDraw.SCREEN_WIDTH / 320  ,  60 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(imvSex[0], params);
		
        this.sldSex = new StateListDrawable();
        sldSex.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.female_2));
        sldSex.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable( R.drawable.female_2));
        sldSex.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.female_1));
		this.imvSex[1] = new ImageView(context);
		this.imvSex[1].setImageDrawable(sldSex);
		this.imvSex[1].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curSex == 1) return;
				curSex = 1;
				setSex();
				createModel();
			}
		});
		params = new AbsoluteLayout.LayoutParams(54 * ViewDraw.SCREEN_WIDTH / 320  , 54 * ViewDraw.SCREEN_WIDTH / 320  , 260 * ViewDraw.SCREEN_WIDTH / 320  ,    140 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(imvSex[1], params);
		
        
		tvSubTitle = new BorderTextView(context,3,0x00,0xFFFFFF);
        tvSubTitle.setText(strName);
        tvSubTitle.setTextSize(Common.PAINT_TEXT_SIZE_18);
 		// Name label at x 14, y 210, to the left of the name field placed at y 207.
 		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH * 14 / 320, ViewDraw.SCREEN_WIDTH * 210 / 320);
		params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_WIDTH * 14 / 320, ViewDraw.SCREEN_WIDTH * 210 / 320);
		this.addView(tvSubTitle, params);
		
		tvSubTitle = new BorderTextView(context,3,0x00,0xFFFFFF);
		tvSubTitle.setText(strHairType);
	    tvSubTitle.setTextSize(Common.PAINT_TEXT_SIZE_18);
	    // Hair-style label at x 222, y 204, above the 2 x 2 grid of hair buttons.
	    params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,222 * ViewDraw.SCREEN_WIDTH / 320  , 204 * ViewDraw.SCREEN_WIDTH / 320  );
	    this.addView(tvSubTitle, params);
	      
	    tvSubTitle = new BorderTextView(context,3,0x00,0xFFFFFF);
	    tvSubTitle.setText(strJob);
	    tvSubTitle.setTextSize(Common.PAINT_TEXT_SIZE_18);
	    params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,13 * ViewDraw.SCREEN_WIDTH / 320  , 292 * ViewDraw.SCREEN_WIDTH / 320  );
		// The job label is added only when job buttons are shown, that is, only outside upgrade
		// mode.
		if(!isOpenServer){
			this.addView(tvSubTitle, params);
		}
			
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(20);
        this.edName = new EditText(context);
        this.edName.setBackgroundResource(R.drawable.input_6);
        this.edName.setPadding(ViewDraw.SCREEN_WIDTH * 5 / 320, 0, ViewDraw.SCREEN_WIDTH * 5 / 320, 0);
        this.edName.setSingleLine();
        this.edName.setHint(strNameHint);
        edName.setHintTextColor(0xFF000000);
        this.edName.setFilters(filters);
        this.edName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
 		// Name field 130 x 32 design units at x 65, y 207, using the input_6 background in place
 		// of bg_1.
 		params = new AbsoluteLayout.LayoutParams(130 * ViewDraw.SCREEN_WIDTH / 320 ,    32 * ViewDraw.SCREEN_WIDTH / 320 , 65 * ViewDraw.SCREEN_WIDTH / 320 , 207 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(edName, params);
	      
		// Job buttons 132 x 40 design units at x 63; even slots at y 268 and odd slots at y 312,
		// matching the pair layout setBtnJob expects.
		this.btnJob = new Button_MMO2[7];
		this.sldJob	 = new StateListDrawable();
		sldJob.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
		btnJob[0] = new Button_MMO2(context);
		btnJob[0].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		nWidth = ViewDraw.getTextWidth(strJobName[0], paint);
		nHeight = ViewDraw.getTextHeight(strJobName[0], paint);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH / 320;
		bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH / 320;
		x = (132 * ViewDraw.SCREEN_WIDTH / 320  - nWidth) / 2;
		y = (40 * ViewDraw.SCREEN_WIDTH / 320  + nHeight) / 2;
		btnJob[0].addViewText(x, y - 2, strJobName[0], 1, 0x05, 0xFFE01B, 0x00, 18 * ViewDraw.SCREEN_WIDTH / 320 ,   true);
		// Same job handler as in init_new, except that setGraph runs in place of the description
		// update, so the graph bitmap follows curJob + curRace * 2.
		this.btnJob[0].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 0;
				setBtnJob();
				setGraph();						
				createModel();
			}
		});
		params = new AbsoluteLayout.LayoutParams(132 * ViewDraw.SCREEN_WIDTH / 320 , 40 * ViewDraw.SCREEN_WIDTH / 320 ,  63 * ViewDraw.SCREEN_WIDTH / 320 , 268 * ViewDraw.SCREEN_WIDTH / 320 );
		if(!isOpenServer){
			this.addView(btnJob[0], params);
		}
		
		this.sldJob	 = new StateListDrawable();
		sldJob.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
		btnJob[1] = new Button_MMO2(context);
		btnJob[1].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		nWidth = ViewDraw.getTextWidth(strJobName[1], paint);
		nHeight = ViewDraw.getTextHeight(strJobName[1], paint);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH / 320 ;
		bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH / 320 ;
		x = (132 * ViewDraw.SCREEN_WIDTH / 320  - nWidth) / 2;
		y = (40 * ViewDraw.SCREEN_WIDTH / 320  + nHeight) / 2;
		btnJob[1].addViewText(x, y - 2, strJobName[1], 1, 0x05, 0xFFE01B, 0x00, 18 * ViewDraw.SCREEN_WIDTH / 320 , true);
		this.btnJob[1].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 1;
				setBtnJob();
				setGraph();
				createModel();
			}
		});
		params = new AbsoluteLayout.LayoutParams(132 * ViewDraw.SCREEN_WIDTH / 320 , 40 * ViewDraw.SCREEN_WIDTH / 320 ,  63 * ViewDraw.SCREEN_WIDTH / 320 , 312 * ViewDraw.SCREEN_WIDTH / 320 );
		if(!isOpenServer){
			this.addView(btnJob[1], params);
		}
		
		this.sldJob	 = new StateListDrawable();
		sldJob.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
		btnJob[2] = new Button_MMO2(context);
		btnJob[2].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		nWidth = ViewDraw.getTextWidth(strJobName[2], paint);
		nHeight = ViewDraw.getTextHeight(strJobName[2], paint);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH / 320;
		bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH / 320;
		x = (132 * ViewDraw.SCREEN_WIDTH / 320  - nWidth) / 2;
		y = (40 * ViewDraw.SCREEN_WIDTH / 320  + nHeight) / 2;
		btnJob[2].addViewText(x, y - 2, strJobName[2], 1, 0x05, 0xFFE01B, 0x00, 18 * ViewDraw.SCREEN_WIDTH / 320 ,   true);
		this.btnJob[2].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 0;
				setBtnJob();
				setGraph();
				createModel();
			}
		});
		params = new AbsoluteLayout.LayoutParams(132 * ViewDraw.SCREEN_WIDTH / 320 , 40 * ViewDraw.SCREEN_WIDTH / 320 ,  63 * ViewDraw.SCREEN_WIDTH / 320 , 268 * ViewDraw.SCREEN_WIDTH / 320 );
		if(!isOpenServer){
			this.addView(btnJob[2], params);
		}
			
		this.sldJob	 = new StateListDrawable();
		sldJob.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
		btnJob[3] = new Button_MMO2(context);
		btnJob[3].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		nWidth = ViewDraw.getTextWidth(strJobName[3], paint);
		nHeight = ViewDraw.getTextHeight(strJobName[3], paint);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH / 320  ;
		bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH / 320  ;
		x = (132 * ViewDraw.SCREEN_WIDTH / 320   - nWidth) / 2;
		y = (40 * ViewDraw.SCREEN_WIDTH / 320   + nHeight) / 2;
		btnJob[3].addViewText(x, y - 2, strJobName[3], 1, 0x05, 0xFFE01B, 0x00, 18 * ViewDraw.SCREEN_WIDTH / 320 , true);
		this.btnJob[3].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 1;
				setBtnJob();
				setGraph();
				createModel();
			}
		});
		params = new AbsoluteLayout.LayoutParams(132 * ViewDraw.SCREEN_WIDTH / 320  , 40 * ViewDraw.SCREEN_WIDTH / 320  , 63 * ViewDraw.SCREEN_WIDTH / 320  , 312 * ViewDraw.SCREEN_WIDTH / 320  );
		if(!isOpenServer){
			this.addView(btnJob[3], params);
		}
		
		this.sldJob	 = new StateListDrawable();
		sldJob.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
		btnJob[4] = new Button_MMO2(context);
		btnJob[4].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		nWidth = ViewDraw.getTextWidth(strJobName[4], paint);
		nHeight = ViewDraw.getTextHeight(strJobName[4], paint);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH / 320  ;
		bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH / 320  ;
		x = (132 * ViewDraw.SCREEN_WIDTH / 320   - nWidth) / 2;
		y = (40 * ViewDraw.SCREEN_WIDTH / 320   + nHeight) / 2;
		btnJob[4].addViewText(x, y - 2, strJobName[4], 1, 0x05, 0xFFE01B, 0x00, 18 * ViewDraw.SCREEN_WIDTH / 320 , true);
		this.btnJob[4].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 0;
				setBtnJob();
				setGraph();
				createModel();
			}
		});
		
		params = new AbsoluteLayout.LayoutParams(132 * ViewDraw.SCREEN_WIDTH / 320  , 40 * ViewDraw.SCREEN_WIDTH / 320  , 63 * ViewDraw.SCREEN_WIDTH / 320  , 268 * ViewDraw.SCREEN_WIDTH / 320  );
		if(!isOpenServer){
			this.addView(btnJob[4], params);
		}
		this.sldJob	 = new StateListDrawable();
		sldJob.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
		btnJob[5] = new Button_MMO2(context);
		btnJob[5].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		nWidth = ViewDraw.getTextWidth(strJobName[5], paint);
		nHeight = ViewDraw.getTextHeight(strJobName[5], paint);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH / 320  ;
		bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH / 320  ;
		x = (132 * ViewDraw.SCREEN_WIDTH / 320   - nWidth) / 2;
		y = (40 * ViewDraw.SCREEN_WIDTH / 320   + nHeight) / 2;
		btnJob[5].addViewText(x, y - 2, strJobName[5], 1, 0x05, 0xFFE01B, 0x00, 18 * ViewDraw.SCREEN_WIDTH / 320 , true);
		this.btnJob[5].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 1;
				setBtnJob();
				setGraph();
				createModel();
			}
		});
		params = new AbsoluteLayout.LayoutParams(132 * ViewDraw.SCREEN_WIDTH / 320  , 40 * ViewDraw.SCREEN_WIDTH / 320  , 63 * ViewDraw.SCREEN_WIDTH / 320  , 312 * ViewDraw.SCREEN_WIDTH / 320  );
		if(!isOpenServer){
			this.addView(btnJob[5], params);
		}
		
		this.sldJob	 = new StateListDrawable();
		sldJob.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.select_4_2));
		sldJob.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.select_4_1));
		btnJob[6] = new Button_MMO2(context);
		btnJob[6].setBackgroundDrawable(sldJob);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		nWidth = ViewDraw.getTextWidth(strJobName[6], paint);
		nHeight = ViewDraw.getTextHeight(strJobName[6], paint);
		bm = BitmapFactory.decodeResource(getResources(), R.drawable.select_4_1);
		bmWidth = bm.getWidth() * ViewDraw.SCREEN_WIDTH / 320  ;
		bmHeight = bm.getHeight() * ViewDraw.SCREEN_WIDTH / 320  ;
		x = (132 * ViewDraw.SCREEN_WIDTH / 320   - nWidth) / 2;
		y = (40 * ViewDraw.SCREEN_WIDTH / 320   + nHeight) / 2;
		btnJob[6].addViewText(x, y - 2, strJobName[6], 1, 0x05, 0xFFE01B, 0x00, 18 * ViewDraw.SCREEN_WIDTH / 320 , true);
		this.btnJob[6].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				curJob = 0;
				setBtnJob();
				setGraph();
				createModel();
			}
		});
		params = new AbsoluteLayout.LayoutParams(132 * ViewDraw.SCREEN_WIDTH / 320  , 40 * ViewDraw.SCREEN_WIDTH / 320  , 63 * ViewDraw.SCREEN_WIDTH / 320  , 268 * ViewDraw.SCREEN_WIDTH / 320  );
		if(!isOpenServer){
			this.addView(btnJob[6], params);
		}
		
		// Hair buttons in a 2 x 2 grid: x 215 and 262, y 225 and 263 design units.
		this.imvHairType = new ImageView[4];
        this.sldHairType	 = new StateListDrawable();
        sldHairType.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.style_1_2));
        sldHairType.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable( R.drawable.style_1_2));
        sldHairType.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.style_1_1));
		this.imvHairType[0] = new ImageView(context);
		this.imvHairType[0].setImageDrawable(sldHairType);
		this.imvHairType[0].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curHairType == 0) return;
				curHairType = 0;
				setBtnHairType();
				createModel();
			}
		});
		params = new AbsoluteLayout.LayoutParams(51 * ViewDraw.SCREEN_WIDTH / 320 , 51 *ViewDraw.SCREEN_WIDTH / 320 , 215 * ViewDraw.SCREEN_WIDTH / 320 , 225 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(imvHairType[0], params);
		
        this.sldHairType	 = new StateListDrawable();
        sldHairType.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.style_2_2));
        sldHairType.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable( R.drawable.style_2_2));
        sldHairType.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.style_2_1));
		this.imvHairType[1] = new ImageView(context);
		this.imvHairType[1].setImageDrawable(sldHairType);
		this.imvHairType[1].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curHairType == 1) return;
				curHairType = 1;
				setBtnHairType();
				createModel();
			}
		});
		params = new AbsoluteLayout.LayoutParams(51 * ViewDraw.SCREEN_WIDTH / 320 , 51 * ViewDraw.SCREEN_WIDTH / 320 , 262 * ViewDraw.SCREEN_WIDTH / 320 , 225 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(imvHairType[1], params);
		
        this.sldHairType	 = new StateListDrawable();
        sldHairType.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.style_3_2));
        sldHairType.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable( R.drawable.style_3_2));
        sldHairType.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.style_3_1));
		this.imvHairType[2] = new ImageView(context);
		this.imvHairType[2].setImageDrawable(sldHairType);
		this.imvHairType[2].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curHairType == 2) return;
				curHairType = 2;
				setBtnHairType();
				createModel();
			}
		});
		params = new AbsoluteLayout.LayoutParams(51 * ViewDraw.SCREEN_WIDTH / 320 , 51 * ViewDraw.SCREEN_WIDTH / 320 , 215 * ViewDraw.SCREEN_WIDTH / 320 , 263 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(imvHairType[2], params);
		
        this.sldHairType	 = new StateListDrawable();
        sldHairType.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.style_4_2));
        sldHairType.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable( R.drawable.style_4_2));
        sldHairType.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.style_4_1));
		this.imvHairType[3] = new ImageView(context);
		this.imvHairType[3].setImageDrawable(sldHairType);
		this.imvHairType[3].setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				Common.hideKeyboard();
				if (curHairType == 3) return;
				curHairType = 3;
				setBtnHairType();
				createModel();
			}
		});
		params = new AbsoluteLayout.LayoutParams(51 * ViewDraw.SCREEN_WIDTH / 320 , 51 * ViewDraw.SCREEN_WIDTH / 320 , 262 * ViewDraw.SCREEN_WIDTH / 320 , 263 * ViewDraw.SCREEN_WIDTH / 320 );
		this.addView(imvHairType[3], params);
	      
		this.sldOK = new StateListDrawable();
		sldOK.addState(View.PRESSED_ENABLED_STATE_SET, res.getDrawable(R.drawable.ok_1_2));
		sldOK.addState(View.ENABLED_SELECTED_STATE_SET, res.getDrawable(R.drawable.ok_1_2));
		sldOK.addState(View.ENABLED_STATE_SET, res.getDrawable(R.drawable.ok_1_1));
		imvOK = new ImageView(context);
		imvOK.setImageDrawable(sldOK);
		// Unlike init_new, an empty field or one holding the default hint raises INPUT_USER_NAME
		// and stops; no name is filled in for the user.
		imvOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Common.play(1, 0);
				String str = edName.getText().toString();
				
				if(Common.isChangedata){//账号升级使用
					notifyLayoutAction(UPGRADE_ACCOUNT);
				}
				
				if ("".equals(str) || AndroidText.TEXT_CREATE_ROTE_NAME_HINT.equals(str)) {
					String mes = Common.getText(R.string.INPUT_USER_NAME);
					MainView.alertLayer(Common.getText(R.string.TIPS), mes, false);
					return;
				}
				
				if(str.length() > 8 )//名字长度限定
				{
					String mes = Common.getText(R.string.CHAR_NAME_FAIL_8);
					MainView.alertLayer(Common.getText(R.string.TIPS), mes, false);
					return;
				}
				if(!Common.checkNameStart(str))
				{
					String mes = AndroidText.TEXT_NAME_START_ERROR;
					MainView.alertLayer(Common.getText(R.string.TIPS), mes, false);
				}else if(!Common.checkName(str)){
					String mes = Common.getText(R.string.INVALID_NAME);
					MainView.alertLayer(Common.getText(R.string.TIPS), mes, false);
				}else{
				
					if (MainView.gStage == 16) {
						notifyLayoutAction(OK_BUTTON);
					}
				}
				
			}
		});
		// Confirm button 72 x 72 design units at x 230, y 300.
		params = new AbsoluteLayout.LayoutParams(72 * ViewDraw.SCREEN_WIDTH / 320, 72 * ViewDraw.SCREEN_WIDTH / 320,230 * ViewDraw.SCREEN_WIDTH / 320, 300 * ViewDraw.SCREEN_WIDTH / 320);
		this.addView(imvOK, params);
		
		ImageView ol = new ImageView(context);
		ol.setBackgroundResource(R.drawable.bg_1_bottom);
		// Anchored to the screen bottom: its top is SCREEN_HEIGHT - 115/320 * W, so the panel
		// keeps its place on screens of any height.
		this.addView(ol, new AbsoluteLayout.LayoutParams(320 * ViewDraw.SCREEN_WIDTH / 320 ,  115* ViewDraw.SCREEN_WIDTH / 320 , 0,  ViewDraw.SCREEN_HEIGHT - 115 * ViewDraw.SCREEN_WIDTH / 320 ));
		
		tvRaceIntroduce = new TextView(context);
		tvRaceIntroduce.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_13);
		tvRaceIntroduce.setTextColor(0xFF000000);
		
		// With the flag set, the player's race is 1-based, so race 2 selects strRaceIntroduce[1].
		if(isOpenServer){
			tvRaceIntroduce.setText(strRaceIntroduce[((Player)World.myPlayer).race - 1]);
		}else{
			tvRaceIntroduce.setText(strRaceIntroduce[curRace]);
		}
		
		// Text box anchored 95 design units above the screen bottom, lying over the bottom panel.
		params = new AbsoluteLayout.LayoutParams(278 * ViewDraw.SCREEN_WIDTH / 320 , 65* ViewDraw.SCREEN_WIDTH / 320 , 15 * ViewDraw.SCREEN_WIDTH  / 320 , ViewDraw.SCREEN_HEIGHT - 95 * ViewDraw.SCREEN_WIDTH  / 320  );
		this.addView(tvRaceIntroduce, params);
			
		
		// Random starting picks as in init_new. In upgrade mode the race and job are overwritten
		// just below, and only the sex and hair picks stay random.
		Random random	= new Random();
		curRace			= random.nextInt(4);
		curSex			= random.nextInt(2);
		curJob			= random.nextInt(2);
		if(curRace == 3)
			curJob = 0;
		curHairType		= random.nextInt(4);
		
		if(isOpenServer){
			// The player's race is 1-based, so the row index is race - 1. The loop finds the index
			// of the player's job in that RACE_JOB row; with no match curJob stays 0.
			curRace = ((Player)World.myPlayer).race - 1;
			curJob = 0;
			for (int i = 0; i < Model.RACE_JOB[curRace].length; i++) {
				if (Model.RACE_JOB[curRace][i] == ((Player)World.myPlayer).job) {
					curJob = i;
					break;
				}
			}
		}
		
		// createModel and setGraph run in both modes. setBtnRace and setBtnJob run only when the
		// buttons are on screen, since in upgrade mode those views were never added.
		createModel();
		setGraph();
		if(!isOpenServer){
			setBtnRace();
			setBtnJob();
		}
		setSex();
		setBtnHairType();
		
    }
    
	//根据种族 性别 发型 职业创建角色模型
	private void createModel()
	{
		// Upgrade mode takes race and job from World.myPlayer and only sex and hair from the
		// selection. If myPlayer is null, no new model is built and the previous model, possibly
		// null, is kept.
		if(Common.isChangedata){
			if(World.myPlayer != null){
				model			= new Model();
				model.race		= ((Player)World.myPlayer).race;
				model.sex		= (byte) curSex;
				model.setHairType((byte) curHairType);
				model.job		= ((Player)World.myPlayer).job;
				// This createSprite call passes false as its last argument, while the
				// new-character path uses true; the preview is built from race, sex and hair only.
				model.playerSprite = model.createSprite(model.sex, model.race, model.getHairType(), false);
			}
		}else{
			model			= new Model();
			// Stored 1-based: button index 0 becomes race 1, so getRace never returns 0 once a
			// model exists.
			model.race		= (byte)(curRace + 1);
			model.sex		= (byte) curSex;
			model.setHairType((byte) curHairType);
			// For race index 3 a curJob of 1 is mapped onto the first entry of that race's
			// RACE_JOB row; every other pair indexes the row directly.
			if(curRace ==3 && curJob == 1){
				model.job = Model.RACE_JOB[curRace][0];
			}else{
				model.job		= Model.RACE_JOB[curRace][curJob];
			}	
			// Ten values picked by the job value, then by sex, and for job 1 also by whether race
			// is 1; they are passed by position to the longer createSprite overload. Job values
			// outside 1..6 leave this null.
			int[] information = null;
			
			//按职业 性别 种族选择初始外观
			switch (model.job) {
			case 1:
				if(model.sex == 0){
					if(model.race==1){
						information = new int[]{69,0,325,0,1279,0,1316,2,1043,3};
					}else{
						information = new int[]{13,0,314,0,0,0,1319,0,1043,1};
					}
				}else{
					if(model.race==1){
						information = new int[]{53,1,320,0,1271,0,1325,0,1043,3};
					}else{
						information = new int[]{4,3,258,1,0,0,1326,2,1043,1};
					}
				}
				break;
			case 2:
				if(model.sex == 0){
					information = new int[]{1,0,291,1,1252,3,1322,3,893,0};
				}else{
					information = new int[]{65,0,291,1,1267,3,1332,0,893,0};
				}
				break;
			case 3:
				if(model.sex == 0){
					information = new int[]{16,1,267,1,1256,0,1317,2,967,3};
				}else{
					information = new int[]{22,0,268,3,1260,0,1324,0,967,3};
				}
				break;
			case 4:
				if(model.sex == 0){
					information = new int[]{17,1,272,0,1276,0,1327,1,1167,3};
				}else{
					information = new int[] {15,1,272,0,1276,0,1338,0,1167,3};
				}
				break;
			case 5:
				if(model.sex == 0){
					information = new int[] {62,0,276,1,1253,2,1315,0,935,1};
				}else{
					information = new int[] {23,0,276,1,1266,0,1323,0,935,1};
				}
				break;
			case 6:
				if(model.sex == 0){
					information = new int[] {44,0,299,1,0,0,1328,2,982,2};
				}else{
					information = new int[] {18,2,299,1,0,0,1320,0,982,2};
				}
				break;
			}
			// Each array built above has exactly ten entries, which matches the ten positional
			// arguments; a null array falls through to the short overload.
			if(information != null && information.length > 0){
				model.playerSprite = model.createSprite(model.sex, model.race, model.getHairType(), true , true,information[0],information[1],information[2],information[3],information[4],information[5],information[6],information[7],information[8],information[9]);
			}else{
				model.playerSprite = model.createSprite(model.sex, model.race, model.getHairType(), true);
			}
		}
	}
	    
	private void setGraph()
	{ 
		// Same index as btnJob. Race 2 with job 1 gives 1 + 4 = 5; race 3 with job 1 would give 7,
		// which the clamp turns into 6, the last entry of graphId.
		curGraphId = curJob + curRace * 2;
		if(curGraphId > 6){
			curGraphId = 6;
		}
		// Decodes a new bitmap on each call and replaces the previous reference; drawLayout shows
		// it on the next frame.
		bmGraph = BitmapFactory.decodeResource(MainActivity.res, graphId[curGraphId]);
	}
	    
    /**
     * Clears all four highlights, then selects one; curHairType must lie in 0..3 or the array
     * access throws.
     */
    private void setBtnHairType()
	{
    	for (int i = 0; i < 4; i++)
			imvHairType[i].setSelected(false);
    	imvHairType[curHairType].setSelected(true);
    	
	}
	    
    /**
     * Hides and deselects all seven job buttons, then selects slot curJob + curRace * 2 and shows
     * the race's even slot. The odd slot is also shown unless the race is 3. Example: curRace 1
     * and curJob 1 show slots 2 and 3, with 3 selected.
     */
    private void setBtnJob()
	{
    	for (int i = 0; i < 7; i++){
			btnJob[i].setSelected(false);
			btnJob[i].setVisibility(View.GONE);
    	}
    	
    	// Relies on curJob being 0 for race 3; with race 3 and curJob 1 the index would be 7, past
    	// the seven-slot array.
    	btnJob[curJob + curRace * 2].setSelected(true);
    	btnJob[curRace * 2].setVisibility(View.VISIBLE);
    	
    	if(curRace != 3){
    		  btnJob[curRace * 2+1].setVisibility(View.VISIBLE);
    	}
	}
    
	/**
	 * Apart from moving the highlight, it reloads the race background for drawLayout, so it must
	 * run after every change of curRace.
	 */
	private void setBtnRace()
	{
		for (int i = 0; i < 4; i++)
			btnRace[i].setSelected(false);
		btnRace[curRace].setSelected(true);
		bmRaceIntroduce = BitmapFactory.decodeResource(MainActivity.res, racebgId[curRace]);
	    
	}
    
	/**
	 * Maps a race and job index onto the six-entry description and rating arrays: race 0 gives 0
	 * or 1, race 1 gives 0 or 2, race 2 gives 3 or 5, and race 3 always 4. Only init_new calls it,
	 * because it needs both six-entry arrays that only init_new fills.
	 */
	private void setBtnJobintroduce(int currace,int curjob)
	{
		int i;
		switch(currace){	
		case 0:{//东方 两种
			if(curjob == 0) i = 0;
			else i = 1;
		}break;
		case 1:{//北欧 两种
			if(curjob == 0) i = 0;
			else i = 2;
		}break;
		case 2:{//亚特兰蒂斯 两种
			if(curjob == 0) i = 3;
			else i = 5;
		}break;
		case 3:{//玛雅 一种
			i = 4;
		}break;
		// Race values outside 0..3 fall back to entry 0.
		default:i =0;break;
		}	
		
		// Example: race 2 with job 1 gives i = 5, so strRaceIntroduce[5] and strJobStar[5] are
		// shown together.
		String str = Common.returnColorString(strRaceIntroduce[i]);
		tvRaceIntroduce.setText(Html.fromHtml(str));
		if(RaceIntroduc != null){
			// The text view is already the scroll view's only child; removing it before adding it
			// again avoids the error Android raises when a view that already has a parent is added
			// again.
			RaceIntroduc.removeAllViews();
			RaceIntroduc.addView(tvRaceIntroduce);
			RaceIntroduc.invalidate();
		}

		// Skipped when the rating view was never created, as happens in the init layout.
		if(tvRaceStar != null){
			str = Common.returnColorString(strJobStar[i]);
			tvRaceStar.setText(Html.fromHtml(str));
			tvRaceStar.invalidate();
		}
		
	}
    
	/**
	 * Clears both sex highlights, then selects index curSex, which must be 0 or 1.
	 */
	private void setSex()
	{
		imvSex[0].setSelected(false);
		imvSex[1].setSelected(false);
		imvSex[curSex].setSelected(true);
	    
	}
	
	/**
	 * Drops references so views, drawables, bitmaps and the model can be reclaimed. After this the
	 * getters that read edName and every set* helper would hit null arrays, so nothing else in
	 * this class may run afterwards.
	 */
	public void clean()
	{
		params = null;
		bmBackground1 = null;
		bmBackground2 = null;
		bmGraph = null;
		imvBack = null;
		imvHelp = null; 
		tvTitle = null;
		btnRace = null;
		tvAttribute = null;
		imvSex = null;
		tvSubTitle = null;
		edName = null;
		btnJob = null;
		imvHairType	    = null;
		imvOK = null;
		tvRaceIntroduce = null;
		tvRaceStar     = null;//职业星级
		model = null;
		sldBack = null;
		sldHelp = null; 
		sldRace	= null;
		sldSex = null;
		sldJob	 = null;
		sldHairType	 = null;
		sldOK = null;
		bmRaceIntroduce = null;
	}
	    
	/**
	 * Paints, in order, a cleared screen, the main background, the band background, the race
	 * background, the graph bitmap and finally the animated sprite, so each later item covers the
	 * earlier ones; the child views are drawn separately by the layout itself.
	 */
	public void drawLayout(Canvas canvas, int offsetX, int offsetY, Paint paint)
	{
		ViewDraw.clearScreen(canvas, paint, 52, 35, 80);
		    
		if(bmBackground1 != null)
		{
			// Starts at 48 design units, the height of the top bar added in both layouts, and
			// stretches the bitmap to the screen bottom.
			canvas.drawBitmap(bmBackground1, null, new Rect(0, ViewDraw.SCREEN_WIDTH * 48 / 320, ViewDraw.SCREEN_WIDTH, ViewDraw.SCREEN_HEIGHT), paint);
		}
		
		if(bmBackground2 != null)
		{
			canvas.drawBitmap(bmBackground2, null, new Rect(0, ViewDraw.SCREEN_WIDTH * 131 / 320, ViewDraw.SCREEN_WIDTH * 320 / 320, ViewDraw.SCREEN_WIDTH * 273 / 320), paint);
		}
		
		if(bmRaceIntroduce != null)
		{
			// Race background rectangle from x 20 to 208 and y 152 to 256 design units; the bitmap
			// is scaled to fit, since the source rect is null.
			canvas.drawBitmap(bmRaceIntroduce, null, new Rect(ViewDraw.SCREEN_WIDTH * 20 / 320, ViewDraw.SCREEN_WIDTH * 152 / 320, ViewDraw.SCREEN_WIDTH * 208 / 320, ViewDraw.SCREEN_WIDTH * 256 / 320), paint);
		}
		if(bmGraph != null)
		{
			// Graph rectangle x 133..250, y 74..178 design units, framed by the attribute labels
			// in the init layout.
			canvas.drawBitmap(bmGraph, null, new Rect(ViewDraw.SCREEN_WIDTH * 133 / 320, ViewDraw.SCREEN_WIDTH * 74 / 320, ViewDraw.SCREEN_WIDTH * 250 / 320, ViewDraw.SCREEN_WIDTH * 178 / 320), paint);
		}
		
		
		if(model != null)
		{
			if (model.playerSprite != null)
			{
				// action() steps the sprite's animation once per drawLayout call, so the animation
				// speed follows how often the layer is redrawn.
				model.playerSprite.action();
				// The draw position (100, 220) is a raw pixel position; unlike the rectangles
				// above, it is not scaled by SCREEN_WIDTH / 320.
				model.playerSprite.draw(canvas, 100,220, paint);
			}
		}
	}
		
	/**
	 * Left empty: input on this screen comes only through the click listeners set up in init and
	 * init_new.
	 */
	public void handleKey(int keyCode, int keyMode)
	{
	
	}
	    
	/**
	 * Left empty: per-frame work happens in drawLayout, where the sprite animation is stepped.
	 */
	public void logic()
	{
	
	}
	    
	/**
	 * Returns null, so this layer supplies no action text.
	 */
	public String getActionText()
	{
		return null;
	}
}
