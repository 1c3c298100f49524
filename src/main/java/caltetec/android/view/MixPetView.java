/*
 * Builds the pet-mixing screen and drives the two-step exchange behind it. The constructor lays
 * out every widget on a 320-unit design grid scaled by ViewDraw.SCREEN_WIDTH. Tapping a selector
 * calls initSelectPetWin, which lists the pet items in the bag in a TableView. processChoicePet
 * stores the chosen bag slot and sends a browse request carrying both pet IDs. update then fills
 * in the names, icons, attributes and result rows from the int array it is given. The mix button
 * opens a MessageView holding both slots and IDs, and processMixAction turns a confirm into an
 * "xcombinepet" command.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.PlayerBag;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Acts as the LayoutListener for both of its pop-ups. processLayoutAction routes a TableView (type
 * 0 or 1) or a MessageView (type INDEX_MIX) by their type field.
 */
public class MixPetView extends MMO2LayOut implements LayoutListener{
	public static final byte STR = 0;//力量
	public static final byte CON = 1;//体力
	public static final byte DEX = 2;//灵巧
	public static final byte AGI = 3;//敏捷
	public static final byte WIL = 4;//意志
	public static final byte ILT = 5;//智力
	/**
	 * Design-grid (x, y) cells for the six attribute labels of the main pet, in STR, CON, DEX,
	 * AGI, WIL, ILT order. The sub-pet labels reuse these cells shifted 162 units right.
	 */
	public static final int[][] POSITION = {{24,95},{95,95},{7,138},{111,138},{24,182},{95,182}};
	/**
	 * Fixed ids set on the two selector buttons, the mix button and the tutorial image, so each of
	 * these views keeps a known, distinct id.
	 */
	public static final int VIEW_ID_GUILD_MAIN_PET = 233;
	public static final int VIEW_ID_GUILD_SUB_PET = 234;
	public static final int VIEW_ID_GUILD_OK_MIX = 235;
	public static final int VIEW_ID_GUILD_SHOW = 236;

	/**
	 * Scratch LayoutParams, replaced for each addView call in the constructor and not read
	 * anywhere else.
	 */
	private AbsoluteLayout.LayoutParams params = null;
	Context context;
	
	/**
	 * These values serve both as the type given to the selection TableView and the mix MessageView
	 * and as the switch cases in processLayoutAction, so they must stay distinct.
	 */
	public static final short INDEX_MAIN_PET = 0;//主宠物
	public static final short INDEX_SUB_PET = 1;//副宠
	public static final short INDEX_MIX = 2;//合成
	/**
	 * Maps each row of the last selection list to its bag slot. For example, if only slots 3 and 7
	 * hold pets, the list has two rows and posArray is {3, 7}.
	 */
	Integer[] posArray;
	
	//相关信息
	public static final short INDEX_MAIN_PET_INFO = 0;//主宠物信息
	public static final short INDEX_SUB_PET_INFO = 1;//副宠物信息
	//相关数据的index
	public static final short INDEX_ADD_INFO_1 = 0;//属性加成信息
	public static final short INDEX_ADD_INFO_2 = 1;//属性加成信息
	public static final short INDEX_ADD_INFO_3 = 2;//属性加成信息
	public static final short INDEX_ADD_SKILL_INFO_1 = 3;//技能加成信息
	public static final short INDEX_ADD_SKILL_INFO_2 = 4;//技能加成信息

	public static final short resultNum = 5;//结果数组的长度.

	/**
	 * Bag slot of the chosen main pet, or -1 when none has been picked yet. It is sent with the
	 * mix request and used to keep the same pet out of the sub list.
	 */
	public int mainPetPos = -1;//主宠位置
	/**
	 * Bag slot of the chosen sub pet, or -1 when none has been picked. It is kept out of the
	 * main-pet list the same way.
	 */
	public int subPetPos = -1;//副宠位置
	public PlayerBag myBag = null;//人物背包
	
	TextView textMianName;//主宠名称
	TextView textSubName;//副宠名称
	
	TextView[] attrMainPet;//主宠属性
	ImageView mainPetView;//选择主宠
	TextView choiceMainPet;//选择主宠的文字
	StateListDrawable bg;//按钮图片
	public static final int REFERSH_INFO = 0;//刷新信息
	public static final int REFERSH_PICTURE = 1;//刷新图片信息
	TextView[] attrSubPet;//副宠属性
	ImageView subPetView;
	TextView choiceSubPet;//选择副宠的文字
	/**
	 * Set by processChoicePet to tell update, updatePicture and initPetPos which side (main or
	 * sub) the last selection changed.
	 */
	boolean isMainPet = false;//最近选择的是否为主宠
	
	/**
	 * Result rows: indexes 0 to 2 hold the attribute bonus texts, 3 holds the INFO2_RESULT_PET_MIX
	 * line, and 4 holds the talent skill name. All of them are filled by update.
	 */
	TextView[] valueList;//共五行，每行对应一个value

	public MixPetView(Context context){
		// Every coordinate below is written as design units times SCREEN_WIDTH/320, multiplying
		// first so integer division loses little. For example, on a 480-pixel-wide screen,
		// 13*480/320 gives 19.
		super(context, (short) 52);
		this.context = context;
		myBag = World.getMyplayerBag();
		TextView temp;
		ImageView imageView;
		ViewDraw.initBG(context,this);

		//标题
		BorderTextView title = new BorderTextView(context, 4, 0, 0xffffff);
		title.setText(AndroidText.TEXT_PET_MIX);
		Paint p = new Paint();
		p.setTextSize(Common.PAINT_TEXT_SIZE_20);
		// The title width is measured with a Paint at the same size so that SCREEN_HALF_WIDTH -
		// titleWidth/2 centres the text horizontally.
		int titleWidth = ViewDraw.getTextWidth(AndroidText.TEXT_PET_MIX,p);
		title.setTextSize(Common.PAINT_TEXT_SIZE_20);
		addView(title,params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_HALF_WIDTH-titleWidth/2,13*ViewDraw.SCREEN_WIDTH/320));

		//关闭按钮
		imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.but_8_1);
		imageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The close button does nothing while a tutorial is running, so the guided flow
				// cannot be left through it.
				if(World.isTutorialDoing())
					return;
				Common.play(1, 0);
				MainActivity.mainView.closeAllLayout();
			}
		});

		addView(imageView,params = new AbsoluteLayout.LayoutParams(44*ViewDraw.SCREEN_WIDTH/320,44*ViewDraw.SCREEN_WIDTH/320,0,3*ViewDraw.SCREEN_WIDTH/320));
		
		//主背景
		imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.bg_pet_fusion);
		addView(imageView,params = new AbsoluteLayout.LayoutParams(310*ViewDraw.SCREEN_WIDTH/320,194*ViewDraw.SCREEN_WIDTH/320,5*ViewDraw.SCREEN_WIDTH/320,44*ViewDraw.SCREEN_WIDTH/320));
		
		//主宠物
		temp = new TextView(context);
		temp.setTextColor(0xffffffff);
		temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		temp.setText(R.string.MAIN_PET_TITLE);
		addView(temp,params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,63*ViewDraw.SCREEN_WIDTH/320,48*ViewDraw.SCREEN_WIDTH/320));
		//副宠物
		temp = new TextView(context);
		temp.setTextColor(0xffffffff);
		temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		temp.setText(R.string.SUB_PET_TITLE);
		addView(temp,params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,224*ViewDraw.SCREEN_WIDTH/320,48*ViewDraw.SCREEN_WIDTH/320));
		//相关信息
		textMianName = new TextView(context);
		textMianName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
		textMianName.setTextColor(Color.rgb(39,12,5));
		textMianName.setText("");
		addView(textMianName,params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,6*ViewDraw.SCREEN_WIDTH/320,70*ViewDraw.SCREEN_WIDTH/320));
		textSubName = new TextView(context);
		textSubName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
		textSubName.setTextColor(Color.rgb(39,12,5));
		textSubName.setText("");
		addView(textSubName,params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,ViewDraw.SCREEN_HALF_WIDTH+6*ViewDraw.SCREEN_WIDTH/320,70*ViewDraw.SCREEN_WIDTH/320));
		//主宠物属性
		attrMainPet = new TextView[6];
		// Six main-pet attribute labels at their POSITION cells, each 45x20 design units with
		// centred text. They start empty until setPetInfo fills them.
		for(int j=0; j<6; j++){
			attrMainPet[j] = new TextView(context);
			attrMainPet[j].setTextColor(Color.rgb(57,29,17));
			attrMainPet[j].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			attrMainPet[j].setGravity(Gravity.CENTER);
			attrMainPet[j].setText("");
			addView(attrMainPet[j],params = new AbsoluteLayout.LayoutParams(45*ViewDraw.SCREEN_WIDTH/320,20*ViewDraw.SCREEN_WIDTH/320,POSITION[j][0]*ViewDraw.SCREEN_WIDTH/320,POSITION[j][1]*ViewDraw.SCREEN_WIDTH/320));
		}
		
		mainPetView = new ImageView(context);
		mainPetView.setBackgroundResource(R.drawable.but_selectpeta_1);
		// The icon starts disabled and is enabled only by update once a main pet has been chosen.
		// Until then the choiceMainPet text button is the way to open the list.
		mainPetView.setEnabled(false);
		mainPetView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				Common.play(1, 0);
				initSelectPetWin(INDEX_MAIN_PET);				
			}
		});
		
		addView(mainPetView,params = new AbsoluteLayout.LayoutParams(32*ViewDraw.SCREEN_WIDTH/320,32*ViewDraw.SCREEN_WIDTH/320,65*ViewDraw.SCREEN_WIDTH/320,131*ViewDraw.SCREEN_WIDTH/320));
		//选择主宠文字
		choiceMainPet = new TextView(context);
		// The pressed-and-enabled state is added before the plain enabled state because
		// StateListDrawable uses the first matching set. In the other order, the pressed image
		// would never show.
		bg = new StateListDrawable();
		bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_selectpet_2));
		bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_selectpet_1));
		
		choiceMainPet.setBackgroundDrawable(bg);
		choiceMainPet.setTextColor(0xffffffff);
		choiceMainPet.setPadding(5*ViewDraw.SCREEN_WIDTH/320,0,0,0);
		choiceMainPet.setGravity(Gravity.CENTER_VERTICAL);
		choiceMainPet.setVisibility(View.VISIBLE);
		choiceMainPet.setId(VIEW_ID_GUILD_MAIN_PET);
		choiceMainPet.setText(AndroidText.TEXT_SELECT_MAIN_PET);
		choiceMainPet.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Tutorial gate: when World.isCanGuideDoNext rejects this view, the tap is dropped
				// before the sound and before the list opens.
				if(!World.isCanGuideDoNext(v, null))
					return;
				Common.play(1, 0);
				initSelectPetWin(INDEX_MAIN_PET);				
			}
		});
		choiceMainPet.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);	
		addView(choiceMainPet,params = new AbsoluteLayout.LayoutParams(92*ViewDraw.SCREEN_WIDTH/320,26*ViewDraw.SCREEN_WIDTH/320,32*ViewDraw.SCREEN_WIDTH/320,172*ViewDraw.SCREEN_WIDTH/320));
		
		//副宠
		attrSubPet = new TextView[6];
		for(int j=0; j<6; j++){
			attrSubPet[j] = new TextView(context);
			attrSubPet[j].setTextColor(Color.rgb(57,29,17));
			attrSubPet[j].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_12);
			attrSubPet[j].setGravity(Gravity.CENTER);
			attrSubPet[j].setText("");
			// Same cells as the main pet, moved 162 design units right. For example, POSITION[2]
			// x=7 becomes 169 for the sub pet.
			addView(attrSubPet[j],params = new AbsoluteLayout.LayoutParams(45*ViewDraw.SCREEN_WIDTH/320,20*ViewDraw.SCREEN_WIDTH/320,(POSITION[j][0]+162)*ViewDraw.SCREEN_WIDTH/320,POSITION[j][1]*ViewDraw.SCREEN_WIDTH/320));
		}
		subPetView = new ImageView(context);
		subPetView.setBackgroundResource(R.drawable.but_selectpeta_1);
		// Disabled until update shows a chosen sub pet, matching the main-pet icon.
		subPetView.setEnabled(false);
		subPetView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				Common.play(1, 0);
				initSelectPetWin(INDEX_SUB_PET);				
			}
		});
		addView(subPetView,params = new AbsoluteLayout.LayoutParams(32*ViewDraw.SCREEN_WIDTH/320,32*ViewDraw.SCREEN_WIDTH/320,224*ViewDraw.SCREEN_WIDTH/320,131*ViewDraw.SCREEN_WIDTH/320));
		
		//选择副宠文字
		choiceSubPet = new TextView(context);
		StateListDrawable subBg = new StateListDrawable();
		subBg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_selectpet_2));
		subBg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_selectpet_1));
		
		choiceSubPet.setBackgroundDrawable(subBg);
		choiceSubPet.setTextColor(0xffffffff);
		choiceSubPet.setPadding(5*ViewDraw.SCREEN_WIDTH/320,0,0,0);
		choiceSubPet.setGravity(Gravity.CENTER_VERTICAL);
		choiceSubPet.setVisibility(View.VISIBLE);
		choiceSubPet.setId(VIEW_ID_GUILD_SUB_PET);
		choiceSubPet.setText(AndroidText.TEXT_SELECT_SUB_PET);
		choiceSubPet.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if(!World.isCanGuideDoNext(v, null))
					return;
				Common.play(1, 0);
				initSelectPetWin(INDEX_SUB_PET);				
			}
		});
		params = new AbsoluteLayout.LayoutParams(92*ViewDraw.SCREEN_WIDTH/320,26*ViewDraw.SCREEN_WIDTH/320,196*ViewDraw.SCREEN_WIDTH/320,172*ViewDraw.SCREEN_WIDTH/320);
		choiceSubPet.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);	
		addView(choiceSubPet,params);
		
		//教程图
		imageView = new ImageView(context);
		imageView.setId(VIEW_ID_GUILD_SHOW);
		imageView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Tapping this image only has an effect during a tutorial, where it closes the
				// guide dialog layer.
				if(World.isTutorialDoing())
					World.closeGuildDialogLayer();//退出教程
			}
		});
		addView(imageView,params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH,114*ViewDraw.SCREEN_WIDTH/320,0*ViewDraw.SCREEN_WIDTH/320,261*ViewDraw.SCREEN_WIDTH/320));
		
		//合成按钮
		imageView = new ImageView(context);
		StateListDrawable bg = new StateListDrawable();
		bg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_fusion_2));
		bg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_fusion_1));
		imageView.setBackgroundDrawable(bg);
		imageView.setId(VIEW_ID_GUILD_OK_MIX);
		imageView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if(!World.isCanGuideDoNext(v, null))
					return;
				Common.play(1, 0);

				// The confirmation text comes from getConfirmInfo, and the (short)2 type equals
				// INDEX_MIX, which is how processLayoutAction later routes the reply to
				// processMixAction.
				MessageView mv = MessageView.getDialogMessage(context,(short) 2, AndroidText.TEXT_MIX, getConfirmInfo(), AndroidText.TEXT_OK, true, true);
				if(mv!=null){
					// Packs [main slot, main pet ID, sub slot, sub pet ID] for processMixAction.
					// An ID stays -1 when its slot holds no item.
					int[] array = new int[4];
					
					int pet1ID = -1;//主宠的vcdbityID
					Item petItem = World.getMyplayerBag().getItem((short)mainPetPos);
					if(petItem!=null)
						pet1ID = petItem.getPetID();						
					array[0] = mainPetPos;
					array[1] = pet1ID;
					
					int pet2ID = -1;//副宠的vcdbityID
					petItem = World.getMyplayerBag().getItem((short)subPetPos);
					if(petItem!=null)
						pet2ID = petItem.getPetID();						
					array[2] = subPetPos;
					array[3] = pet2ID;
					
					// The payload and listener are attached before the dialog is posted as message
					// 27 to addHandler, so they are already in place when a reply can arrive.
					mv.setObj(array);
					mv.setListener(MixPetView.this);
					Message msg = MainView.addHandler.obtainMessage(27,mv);
					MainView.addHandler.sendMessage(msg);
				}			
			}
		});
				
		addView(imageView,params = new AbsoluteLayout.LayoutParams(87*ViewDraw.SCREEN_WIDTH/320,38*ViewDraw.SCREEN_WIDTH/320,ViewDraw.SCREEN_HALF_WIDTH-44*ViewDraw.SCREEN_WIDTH/320,203*ViewDraw.SCREEN_WIDTH/320));
		//合成文字
		BorderTextView borderTitle = new BorderTextView(context, 3, 0, 0xffffff);
		borderTitle.setTextSize(Common.PAINT_TEXT_SIZE_14);
		borderTitle.setText(AndroidText.TEXT_MIX);
		// The label starts at the screen centre, while the button starts 44 units left of it, so
		// the text sits over the button's right half.
		addView(borderTitle,params = new AbsoluteLayout.LayoutParams(35*ViewDraw.SCREEN_WIDTH/320,20*ViewDraw.SCREEN_WIDTH/320,ViewDraw.SCREEN_HALF_WIDTH,212*ViewDraw.SCREEN_WIDTH/320));
		
		//结果头
		imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.bg_i_bar);
		addView(imageView,params = new AbsoluteLayout.LayoutParams(310*ViewDraw.SCREEN_WIDTH/320,28*ViewDraw.SCREEN_WIDTH/320,5*ViewDraw.SCREEN_WIDTH/320,238*ViewDraw.SCREEN_WIDTH/320));
		//结果头像
		imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.pet_head1);
		addView(imageView,params = new AbsoluteLayout.LayoutParams(25*ViewDraw.SCREEN_WIDTH/320,25*ViewDraw.SCREEN_WIDTH/320,6*ViewDraw.SCREEN_WIDTH/320,240*ViewDraw.SCREEN_WIDTH/320));
		//结果头的文字
		temp = new TextView(context);
		temp.setTextColor(0xffffffff);
		temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		p.setTextSize(Common.PAINT_TEXT_SIZE_14);
		temp.setText(AndroidText.TEXT_INFO1_RESULT_PET_MIX);
		// Vertical centring: the header bar spans design rows 238 to 266, and its midpoint 252
		// minus half the measured text height places the text in the middle of the bar.
		int height1 = ViewDraw.getTextHeight(AndroidText.TEXT_INFO1_RESULT_PET_MIX,p);
		addView(temp,params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,35*ViewDraw.SCREEN_WIDTH/320,252*ViewDraw.SCREEN_WIDTH/320-height1/2));
		
		//结果
		valueList = new TextView[5];
		imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.list_2_2);
		addView(imageView,params = new AbsoluteLayout.LayoutParams(310*ViewDraw.SCREEN_WIDTH/320,36*ViewDraw.SCREEN_WIDTH/320,5*ViewDraw.SCREEN_WIDTH/320,266*ViewDraw.SCREEN_WIDTH/320));
		//补丁1
		imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.patterns_pet);
		addView(imageView,params = new AbsoluteLayout.LayoutParams(28*ViewDraw.SCREEN_WIDTH/320,25*ViewDraw.SCREEN_WIDTH/320,6*ViewDraw.SCREEN_WIDTH/320,270*ViewDraw.SCREEN_WIDTH/320));
		
		valueList[0] = new TextView(context);
		valueList[0].setTextColor(Color.rgb(57,29,17));
		valueList[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		valueList[0].setText("--");
		valueList[0].setGravity(Gravity.LEFT);
		addView(valueList[0],params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,36*ViewDraw.SCREEN_WIDTH/320,274*ViewDraw.SCREEN_WIDTH/320));
		
		imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.list_2_1);
		addView(imageView,params = new AbsoluteLayout.LayoutParams(310*ViewDraw.SCREEN_WIDTH/320,36*ViewDraw.SCREEN_WIDTH/320,5*ViewDraw.SCREEN_WIDTH/320,302*ViewDraw.SCREEN_WIDTH/320));
		//补丁1
		imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.patterns_pet);
		addView(imageView,params = new AbsoluteLayout.LayoutParams(28*ViewDraw.SCREEN_WIDTH/320,25*ViewDraw.SCREEN_WIDTH/320,6*ViewDraw.SCREEN_WIDTH/320,306*ViewDraw.SCREEN_WIDTH/320));
		
		valueList[1] = new TextView(context);
		valueList[1].setTextColor(Color.rgb(57,29,17));
		valueList[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		valueList[1].setText("--");
		valueList[1].setGravity(Gravity.LEFT);
		addView(valueList[1],params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,36*ViewDraw.SCREEN_WIDTH/320,310*ViewDraw.SCREEN_WIDTH/320));
		
		imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.list_2_2);
		addView(imageView,params = new AbsoluteLayout.LayoutParams(310*ViewDraw.SCREEN_WIDTH/320,36*ViewDraw.SCREEN_WIDTH/320,5*ViewDraw.SCREEN_WIDTH/320,338*ViewDraw.SCREEN_WIDTH/320));
		//补丁1
		imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.patterns_pet);
		addView(imageView,params = new AbsoluteLayout.LayoutParams(28*ViewDraw.SCREEN_WIDTH/320,25*ViewDraw.SCREEN_WIDTH/320,6*ViewDraw.SCREEN_WIDTH/320,342*ViewDraw.SCREEN_WIDTH/320));
		
		valueList[2] = new TextView(context);
		valueList[2].setTextColor(Color.rgb(57,29,17));
		valueList[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		valueList[2].setText("--");
		valueList[2].setGravity(Gravity.LEFT);
		addView(valueList[2],params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,36*ViewDraw.SCREEN_WIDTH/320,346*ViewDraw.SCREEN_WIDTH/320));
		
		//副宠信息
		imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.bg_i_bar);
		addView(imageView,params = new AbsoluteLayout.LayoutParams(310*ViewDraw.SCREEN_WIDTH/320,28*ViewDraw.SCREEN_WIDTH/320,5*ViewDraw.SCREEN_WIDTH/320,374*ViewDraw.SCREEN_WIDTH/320));
		imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.pet_head1);
		addView(imageView,params = new AbsoluteLayout.LayoutParams(25*ViewDraw.SCREEN_WIDTH/320,25*ViewDraw.SCREEN_WIDTH/320,6*ViewDraw.SCREEN_WIDTH/320,376*ViewDraw.SCREEN_WIDTH/320));
		valueList[3] = new TextView(context);
		valueList[3].setTextColor(0xffffffff);
		valueList[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		// Starts with "0" formatted into the INFO2_RESULT_PET_MIX string. update replaces it with
		// the value at array index 10.
		valueList[3].setText(Common.getText(R.string.INFO2_RESULT_PET_MIX, "0"));
		valueList[3].setGravity(Gravity.LEFT);
		addView(valueList[3],params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,36*ViewDraw.SCREEN_WIDTH/320,378*ViewDraw.SCREEN_WIDTH/320));
		
		imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.list_2_2);
		addView(imageView,params = new AbsoluteLayout.LayoutParams(310*ViewDraw.SCREEN_WIDTH/320,36*ViewDraw.SCREEN_WIDTH/320,5*ViewDraw.SCREEN_WIDTH/320,402*ViewDraw.SCREEN_WIDTH/320));
		//补丁1
		imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.patterns_pet);
		addView(imageView,params = new AbsoluteLayout.LayoutParams(28*ViewDraw.SCREEN_WIDTH/320,25*ViewDraw.SCREEN_WIDTH/320,6*ViewDraw.SCREEN_WIDTH/320,406*ViewDraw.SCREEN_WIDTH/320));
		
		valueList[4] = new TextView(context);
		valueList[4].setTextColor(Color.rgb(57,29,17));
		valueList[4].setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_14);
		valueList[4].setText("--");
		valueList[4].setGravity(Gravity.LEFT);
		addView(valueList[4],params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,36*ViewDraw.SCREEN_WIDTH/320,410*ViewDraw.SCREEN_WIDTH/320));
		//INFO
		imageView = new ImageView(context);
		StateListDrawable bgInfo = new StateListDrawable();
		bgInfo.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_i_2));
		bgInfo.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_i_1));
		imageView.setBackgroundDrawable(bgInfo);
		imageView.setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v)
		{
			if(World.isTutorialDoing())
				return;
			Common.play(1, 0);
			String mess = Common.getText(R.string.PET_MIX_INFO);
			MainView.alertLayer(AndroidText.TEXT_TITLE_PET_MIX, mess, false);	
			
		}});
		// Anchored to the bottom edge: the y position is SCREEN_HEIGHT minus 43 scaled units, so
		// the button sits 8 units above the bottom on any screen height.
		addView(imageView,params = new AbsoluteLayout.LayoutParams(36*ViewDraw.SCREEN_WIDTH/320,35*ViewDraw.SCREEN_WIDTH/320,5*ViewDraw.SCREEN_WIDTH/320,ViewDraw.SCREEN_HEIGHT-43*ViewDraw.SCREEN_WIDTH/320));
		//TIPS
		temp = new TextView(context);
		temp.setTextColor(Color.rgb(57,29,17));
		temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_15);
		temp.setText(AndroidText.TEXT_TIPS_PET_MIX);
		// The tips text opens the same PET_MIX_INFO alert as the info button, with the same
		// tutorial guard.
		temp.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				if(World.isTutorialDoing())
					return;
				Common.play(1, 0);
				String mess = Common.getText(R.string.PET_MIX_INFO);
				MainView.alertLayer(AndroidText.TEXT_TITLE_PET_MIX, mess, false);
			}
		});
		p.setTextSize(Common.PAINT_TEXT_SIZE_15);
		int height = ViewDraw.getTextHeight(AndroidText.TEXT_TIPS_PET_MIX,p);
		// Also anchored to the bottom of the screen, using the measured text height so that the
		// tips text lines up beside the info button.
		addView(temp,params = new AbsoluteLayout.LayoutParams(260*ViewDraw.SCREEN_WIDTH/320,LayoutParams.WRAP_CONTENT,50*ViewDraw.SCREEN_WIDTH/320,ViewDraw.SCREEN_HEIGHT-(height/2+28)*ViewDraw.SCREEN_WIDTH/320));			
	}

	
	/**
	 * 选择主宠时的处理
	 */
	public void initSelectPetWin(short type){//用来展现出列表框
		// vStr holds the display rows and vInt the matching bag slots. They are filled in step so
		// that row i of the table maps to slot vInt[i].
		Vector<String> vStr = new Vector<String>();
		//位置
		Vector<Integer> vInt = new Vector<Integer>();
		PlayerBag bag = myBag;
		// Without a bag there is nothing to list, so no table is opened.
		if(bag==null)
			return ;
		short startIndex = 0;
		// The main-pet scan runs over slots 0 to 49, while the sub-pet scan starts at slot 20 and
		// only covers slots 20 to 49.
		if(type==INDEX_MAIN_PET){//主宠物
			startIndex = 0;//物品在包裹中的起始位置
		}else{
			startIndex = 20;//物品在包裹中的起始位置
		}
		for(short i=startIndex; i<50; i++){
			Item item = bag.getItem(i);
			// Only pet items are listed, and the slot already chosen for the other role is
			// skipped. For example, with mainPetPos 7, the sub list leaves out slot 7, so one pet
			// cannot fill both roles.
			if(item!=null&&item.isPetItem()&&!(type==INDEX_MAIN_PET&&i==subPetPos)&&!(type==INDEX_SUB_PET&&i==mainPetPos)){
				String name = item.name+" "+item.reqLv+Common.getText(R.string.LEVEL);
				vStr.addElement(name);
				vInt.addElement(new Integer(i));
			}
		}
		// With no eligible pet, an alert is shown instead of an empty table. If a tutorial is
		// running, it is also marked as not finished.
		if(vStr.size()==0){
			MainView.alertLayer(Common.getText(R.string.TIPS),AndroidText.TEXT_NO_PET,false);
			if(World.isTutorialDoing()){
				World.setTutorialFinish(false);//完成教程不成功
			}
			return ;
		}
		String[] str = new String[vStr.size()];
		// posArray is replaced on every call, so processChoicePet always resolves the selected row
		// against the list most recently shown.
		posArray = new Integer[vInt.size()];
		vInt.copyInto(posArray);
		vStr.copyInto(str);
		// The table's type is the requested role (INDEX_MAIN_PET or INDEX_SUB_PET).
		// processLayoutAction and processChoicePet read it back to know which slot to set.
		TableView mc = TableView.createTable(context,type,str,true,AndroidText.TEXT_PLEASE_CHOICE,null);
		if(mc!=null){
			mc.setListener(this);
		Message msg = MainView.addHandler.obtainMessage(50,mc);
		MainView.addHandler.sendMessage(msg);
		}		
	}
	
	/**
	 * 更新合成信息
	 * @param array
	 */
	public void update(int[] array){
		// Expected layout: [0] is 1 for main-pet data and anything else for sub-pet data, [1..6]
		// are STR, CON, DEX, AGI, WIL and ILT, [7..9] are the bonus codes, [10] is the INFO2 value
		// and [11] is the talent index. Arrays shorter than 12 are ignored.
		if(array==null || array.length < 12) return;
		//收集数据
		int index = INDEX_MAIN_PET_INFO;//主宠物
		if(array[0]!=1){//副宠
			index = INDEX_SUB_PET_INFO;
		}
		PlayerBag bag = myBag;
		if(bag!=null){
			// Name and icon are refreshed for the side chosen most recently, according to
			// isMainPet. The attribute column, however, is chosen separately by array[0].
			if(isMainPet){
				if(mainPetPos>-1){
					Item item = bag.getItem((short)mainPetPos);
					if(item!=null){
						String name = item.name+item.reqLv+Common.getText(R.string.LEVEL);
						textMianName.setText(name);
						// Names longer than 15 characters switch to the 11-pixel text size so they
						// fit the narrow label.
						if(name.length()>15)
							textMianName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_11);
						// Once a pet is shown, the text selector is hidden and the enabled icon
						// takes over reopening the list.
						choiceMainPet.setVisibility(View.INVISIBLE);
						mainPetView.setEnabled(true);
						int imageID = Common.returnItemIamgeID(item.bagIcon,item.grade);
						mainPetView.setImageResource(imageID);
					}
				}
			}else{
				if(subPetPos>-1){
					Item item = bag.getItem((short)subPetPos);
					if(item!=null){
						String name = item.name+item.reqLv+Common.getText(R.string.LEVEL);
						textSubName.setText(name);
						if(name.length()>15)
							textSubName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_11);
						choiceSubPet.setVisibility(View.INVISIBLE);
						subPetView.setEnabled(true);
						int imageID = Common.returnItemIamgeID(item.bagIcon,item.grade);
						subPetView.setImageResource(imageID);
					}
				}
			}
		}
		//初始值
		int STR = array[1];// 力量
		int CON = array[2];// 体力
		int DEX = array[3];// 技巧
		int AGI = array[4];// 敏捷
		int WIL = array[5];// 意志
		int ILT = array[6];// 智力
		//更新图片及属性
		setPetInfo(index, STR, CON, DEX, AGI, WIL, ILT);
		//更新合成信息
		valueList[0].setText(Html.fromHtml(PlayerInfoView.getMixAttrText(array[7],true)));
		valueList[1].setText(Html.fromHtml(PlayerInfoView.getMixAttrText(array[8],true)));
		valueList[2].setText(Html.fromHtml(PlayerInfoView.getMixAttrText(array[9],true)));
		valueList[3].setText(Common.getText(R.string.INFO2_RESULT_PET_MIX, array[10] + ""));
		int aTypeIndex = array[11];
		// An out-of-range talent index leaves valueList[4] showing its previous text, "--" at
		// first. For example, 5 with a six-entry list is used, but -1 or 6 is skipped.
		if(aTypeIndex>=0 && aTypeIndex< Common.TEXT_MODEL_ATYPE_INDEX_LIST.length)
		{
			String txt = Common.getText(Common.TEXT_MODEL_ATYPE_INDEX_LIST[aTypeIndex]) + Common.getText(R.string.TALENT) + Common.getText(R.string.SKILL);
			valueList[4].setText(txt);
		}
	}
	
	/**
	 * 设置合成信息
	 * @param index	宠物的索引
	 * @param STR	力量
	 * @param CON	体力
	 * @param DEX	灵巧
	 * @param AGI	敏捷
	 * @param WIL	意志
	 * @param ILT	智力
	 */
	public void setPetInfo(int index, int STR, int CON, int DEX, int AGI, int WIL, int ILT){
		// index 0 (INDEX_MAIN_PET_INFO) writes the left column, and any other value writes the
		// right column. Each row's label comes from Common.getAttrStr with codes 4, 5, 9, 8, 7 and
		// 6, in the same order as the parameters.
		if(index==INDEX_MAIN_PET_INFO){
			if(attrMainPet==null)
				return ;
			attrMainPet[0].setText(Common.getAttrStr(4)+STR);
			attrMainPet[1].setText(Common.getAttrStr(5)+CON);
			attrMainPet[2].setText(Common.getAttrStr(9)+DEX);
			attrMainPet[3].setText(Common.getAttrStr(8)+AGI);
			attrMainPet[4].setText(Common.getAttrStr(7)+WIL);
			attrMainPet[5].setText(Common.getAttrStr(6)+ILT);
		}else{
			if(attrSubPet==null)
				return ;
			attrSubPet[0].setText(Common.getAttrStr(4)+STR);
			attrSubPet[1].setText(Common.getAttrStr(5)+CON);
			attrSubPet[2].setText(Common.getAttrStr(9)+DEX);
			attrSubPet[3].setText(Common.getAttrStr(8)+AGI);
			attrSubPet[4].setText(Common.getAttrStr(7)+WIL);
			attrSubPet[5].setText(Common.getAttrStr(6)+ILT);
		}
	}
	
	public void updatePicture(){
		// Draws the sprite of World.targetPet into the icon for the side chosen last. Nothing
		// changes if there is no sprite or the bitmap cannot be created.
		if(World.targetPet.playerSprite==null)
			return;
		Bitmap bitmap = ViewDraw.createSpriteBitmap(World.targetPet.playerSprite);
		if(bitmap==null)
			return ;
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		if(isMainPet)
			mainPetView.setImageDrawable(bd);
		else
			subPetView.setImageDrawable(bd);
	}
	
	/**
	 * Clears only the slot chosen most recently, as flagged by isMainPet, and leaves the other
	 * role's slot as it is.
	 */
	public void initPetPos(){//重置最近选择的宠物位置
		if(isMainPet)
			mainPetPos = -1;
		else
			subPetPos = -1;
	}
	
	@Override
	public void processLayoutAction(MMO2LayOut mmo2LayOut, int key){
		// The type of the calling layout decides the handler. 0 and 1 come from the selection
		// TableView and INDEX_MIX from the mix dialog, so the casts below follow from how each
		// layout was created.
		int index = mmo2LayOut.type;
		switch(index){
		case INDEX_MAIN_PET:
		case INDEX_SUB_PET:
			processChoicePet((TableView)mmo2LayOut,key);
			break;
		case INDEX_MIX:
			processMixAction((MessageView)mmo2LayOut, key);
			break;
		}
	}
	
	/**
	 * No action is taken on close. Both pop-ups are removed through decHandler by processChoicePet
	 * and processMixAction instead.
	 */
	@Override
	public void processLayoutClose(MMO2LayOut mmo2LayOut){
		
	}
	
	/**
	 *合成处理
	 * @param mv
	 * @param key
	 */
	public void processMixAction(MessageView mv,int key){
		// The dialog is first removed with the same what-code 27 used to add it, whatever key was
		// pressed. Only key 1 then goes on to send the mix.
		Message msg = MainView.decHandler.obtainMessage(27,mv);
		MainView.decHandler.sendMessage(msg);
		switch(key){
		case 1:
			// When a sub-password check is required, it is started and the method returns without
			// sending anything. The user has to press mix again afterwards.
			if(Common.needCheckSubPassword()){
				MainActivity.mainView.doSubPasswordCheck();
				return ;
			}
			int[] array = (int[])mv.getObj();
			if(array!=null && array.length >= 4){
				int pet1VCDBity = array[0];		//主宠的idx
				int pet1ID = array[1];			//主宠的vcdbityID
				int pet2VCDBity = array[2];		//副宠的idx
				int pet2ID = array[3];			//副宠的vcdbityID
				// The four values come from the array packed when the dialog opened. For example,
				// slots 3 and 7 holding IDs 101 and 205 give "xcombinepet 3 101 7 205".
				World.controlUpdateCMD("xcombinepet "+pet1VCDBity+" "+pet1ID+" "+pet2VCDBity+" "+pet2ID);
				MainView.setLoadingConnState(15);
				World.doSend(World.requestWorldUpdate(World.getLoginBlock(),null,true,false));
				// After the command and the world-update request are sent with loading state 15,
				// every layout, this screen included, is closed.
				MainActivity.mainView.closeAllLayout();
			}
			break;
		}
	}
	/**
	 * 选择宠物的结果处理
	 * @param table
	 * @param key
	 */
	public void processChoicePet(TableView table,int key){
		// The table is removed with code 50, matching the message that added it, before the key is
		// checked. Any other key just dismisses the list.
		Message msg = MainView.decHandler.obtainMessage(50,table);
		MainView.decHandler.sendMessage(msg);
		PlayerBag bag;//背包
		if(key==1){
			bag = myBag;
			if(bag==null)
				return ;
			if(posArray==null)
				return ;
			int pos = -1;
			// selectedChoice is checked against posArray's bounds before indexing. For example,
			// with posArray {3, 7}, only 0 or 1 is accepted.
			if(table.selectedChoice>=0&&table.selectedChoice<=posArray.length-1){//防止非法操作
				pos = posArray[table.selectedChoice];
				if(table.type==INDEX_MAIN_PET){
					mainPetPos = pos;
					isMainPet = true;
				}else{
					subPetPos = pos;
					isMainPet = false;
				}
				// Both IDs are looked up after the new slot is stored, so the request always
				// carries the current pair. The side not yet chosen sends -1.
				Item item = bag.getItem((short)mainPetPos);
				int mainPetID = -1;
				if(item!=null)
					mainPetID = item.getPetID();
				item = bag.getItem((short)subPetPos);
				int subPetID = -1;
				if(item!=null)
					subPetID = item.getPetID();				
				// The last argument is 1 when the main pet changed and 0 for the sub pet. It
				// matches the flag update reads in array[0] to choose the attribute column.
				String str = World.requestBrowseCombineInfo(mainPetID, subPetID, table.type==INDEX_MAIN_PET?1:0);
				World.doSend(str);
				MainView.setLoadingConnState(44);		
			}
		}
	}
	
	@Override
	public String getActionText(){
		// Returns null, so this screen supplies no action text.
		return null;
	}
	
	/**
	 * 得到合成确认的信息
	 * @return
	 */
	public String getConfirmInfo(){
		// Builds five lines: a message, "main pet" with its name, "sub pet" with its name, a
		// second message, and a question asking to confirm the mix. An empty slot shows "--" in
		// place of the name.
		StringBuffer sb = new StringBuffer();

		sb.append(AndroidText.TEXT_PET_MIX_MESSAGE).append("\n");
		String name = "--";
		Item item = myBag.getItem((short)mainPetPos);
		if(item!=null)
			name = item.name;
		sb.append(AndroidText.TEXT_MAIN_PET+name).append("\n");
		name = "--";
		item = myBag.getItem((short)subPetPos);
		if(item!=null)
			name = item.name;
		sb.append(AndroidText.TEXT_SUB_PET+name).append("\n");
		sb.append(AndroidText.TEXT_PET_MESSAGE).append("\n");
		sb.append(Common.getText(R.string.CONFIRM)+Common.getText(R.string.PET_MIX)+"?");
		return sb.toString();
	}

	/**
	 * Nothing to release, since all state lives in the child views and plain fields.
	 */
	@Override
	public void clean()
	{
	}

	/**
	 * Nothing is drawn here, because the content is made of Android child views that draw
	 * themselves.
	 */
	@Override
	public void drawLayout(Canvas canvas, int baseX, int baseY, Paint p)
	{
	}

	/**
	 * Key events are not handled, so input comes only through the click listeners set in the
	 * constructor.
	 */
	@Override
	public void handleKey(int keyAction, int keyCode)
	{
	}

	/**
	 * No per-frame logic, since the screen changes only in response to clicks and update calls.
	 */
	@Override
	public void logic()
	{
	}
}
