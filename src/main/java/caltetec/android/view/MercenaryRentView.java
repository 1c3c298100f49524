/*
 * Builds a screen for requesting a mercenary rent. It shows a centred title, a back button, a
 * confirm button and a scrolling list of eight text rows, and it reports clicks to the parent
 * through notifyLayoutAction: code 1 with the row in currentIndex, 2 for back, and 10 for confirm.
 * Each row's text comes from a getter that formats the current field values with red HTML markup.
 * That text reaches the screen only when initTitles and then setText run. refreshContent takes a
 * vector of skills, rent numbers and weapon data, updates the fields and redraws every row.
 * getConfirmInfo turns the same fields into plain multi-line text.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * 租借请求View
 */

public class MercenaryRentView extends MMO2LayOut {
    public static final int SCROLL_HEIGHT = 389;
    public static final int SCROLL_WIDTH = 312;
    public static final int SCROLL_Y = 52;
    /**
     * SCROLL_X and SCROLL_Y are the top-left position of the scroll list that init adds.
     */
    public static final int SCROLL_X = 6;
    public static final int TEXT_X = 2;
    
    /**
     * Indices 0 to 7 match the positions in titles, in itemContent and the ids given to the row
     * views, so a clicked row's currentIndex can be compared with these constants.
     */
    public static final int INDEX_ROLE_CHOICE = 0;
	public static final int INDEX_SKILL_CHOICE = 1;
	public static final int INDEX_AUTO_SKILL = 2;
	public static final int INDEX_SELF_INTRODUCTION = 3;
	public static final int INDEX_RENT_MONEY_MIN = 4;
	public static final int INDEX_RENT_MONEY = 5;
	public static final int INDEX_RENT_TIME = 6;
	public static final int INDEX_RENT_ADV_MONEY = 7;
	public static final int INDEX_CONFIRM_RENT_ROLE = 8;
	/**
	 * This is the action code the confirm image passes to notifyLayoutAction; it is a separate
	 * number space from the row indices.
	 */
	public static final int INDEX_ACTION_RENT_CONFIRM = 10;
	
	/* 上下文 */
    private Context mContext = null;
    /* 画笔 */
    private Paint mPaint = null;
    /* 背景 */
    private ImageView backGroundView = null;
    /* 布局参数 */
    private AbsoluteLayout.LayoutParams params = null;
    /* 标题 */
    private BorderTextView titleView = null;
    /* 返回键 */
    private ImageView imvBack = null;
    /* 背景层 */
    private ImageView[] item = null;
    /* 文字描述 */
    public MarqueeTextView[] itemContent = null;
    /* 内容 */
    private ScrollView contentView = null;
    /* 主标题 */
    private String pageTitle = null;
    /* 标题 */
    public String[] titles = null;
    /* 数据参数 */
    private String[] contents = null;
	/** 每行高度 */
	public static final int CONTENT_HEIGHT = 36;
	public static final int TEXT_SIZE = 15;
	
	/**
	 * Holds the id of the last clicked row, set before notifyLayoutAction(1) so the listener can
	 * read it; it starts at 0 and also selects the entry in getSelectedObj.
	 */
	private int currentIndex;
	Object obj;
	
	public Object[] objects;
	
	/** 选择的技能列表 */
	public Skill selectSkillList[];
	
	/** 出租玩家信息*/
	public Player rentPlayer;
	
	/** 已有的佣兵列表 */
	public Vector mySoliderlist = null;
	
	int col = 0;
	/** 武器技能1 */
	public Skill skill1 = null;
	/** 武器技能2 */
	public Skill skill2 = null;
	/** 玩家角色名字*/
	public String playerName = "-----";
	/** 玩家角色技能*/
	public String skillName = "-----";
	/** 玩家角色自动攻击技能 */
	public String skillAutoName = "-----";
	/** 税率*/
	public int taxRate = 0;
	/** 金钱类型*/
	public int moneyType = 0;
	
//	金币,银币,铜币 文字
	public String moneyString[] = {
			 Common.htmlColorString(Common.getText(RClassReader.string.MONEY1)+"  ", 0xFF0000),
			 Common.htmlColorString(Common.getText(RClassReader.string.MONEY2)+"  ", 0xFF0000),
			 Common.htmlColorString(Common.getText(RClassReader.string.MONEY3)+"  ", 0xFF0000)
	};
	/**
	 * These are the same three money names as moneyString, without the red HTML wrapping, for
	 * places that need plain text.
	 */
	public String formmoneyString[] ={
			 Common.getText(RClassReader.string.MONEY1),
			 Common.getText(RClassReader.string.MONEY2),
			 Common.getText(RClassReader.string.MONEY3)
	};
	/** 最低出租金钱*/
	public int rentMinmoney[] = {0,0,0};
	/** 自我介绍*/
	public String selfIntroduce = AndroidText.TEXT_INTRODUCE_INFO;
	/**出租金钱*/
	public int rentmoney[] = {0,0,0};
	/** 出租时间*/
	public int rentTime = 180;
	/** 出租佣金*/
	public int rentAdvMoney = 62000;
	
    /**
     * pageTitle must be set before init, because init measures its width to centre the title.
     */
    public MercenaryRentView(Context context, short parentId,Vector mySoliderlist) {
        super(context, parentId);
        this.mySoliderlist = mySoliderlist;
        mContext = context;
        mPaint = new Paint();
        pageTitle = AndroidText.TEXT_MERCENARY_RENT;
        init();
    }

    public int getCurrentIndex() {
		return currentIndex;
	}
    
    /**
     * refreshContent returns early while this is null, and getConfirmInfo reads its name, so it
     * must be set before either is used.
     */
    public void setRentPlayer(Player rentPlayer) {
    	this.rentPlayer = rentPlayer;
    }

	/** The rows' texts, from the character and the rent as they stand. */
	private void initTitles() {
    	// Entry order must follow the INDEX_ constants. The getters read the fields at call time,
    	// so this only captures a snapshot, and the rows change only after setText.
    	titles = new String[] {
    			getRoleText(), 
    			getRoleSkillText(),
    			getRoleAutoSkillText(),
    			getSelfIntroductionText(),
    			getRentMinMoneyText(),
    			getRentMoneyText(),
    			getRentTimeText(),
    			getRentAdvText()//佣金
    	};
	}

	/**
	 * clear runs first so the skill rows show "-----" and the current rent entry shows 0 before
	 * the titles are built.
	 */
	public void init() {
    	clear();
    	initTitles();
        //初始化背景
        ViewDraw.initBG(mContext, this);
        //添加主标题
        mPaint.setTextSize(20);
        // The width is measured at size 20, the same size as titleView, so x = SCREEN_HALF_WIDTH -
        // width/2 centres it; for example, if the half width is 160 and the text width is 80, x is
        // 120.
        int mainWidth = ViewDraw.getTextWidth(pageTitle, mPaint);
        titleView = new BorderTextView(mContext, 4, 0, 0xFFFFFF);
        titleView.setText(pageTitle);
        titleView.setTextSize(20);
        params = new AbsoluteLayout.LayoutParams(	
        		AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
        		AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
        		ViewDraw.SCREEN_HALF_WIDTH - mainWidth/2, 13);
        addView(titleView, params);
        //返回键
        imvBack = new ImageView(mContext);
        // The pressed state is added before the enabled one because StateListDrawable takes the
        // first matching state, and a pressed view also matches ENABLED_STATE_SET.
        StateListDrawable selectBack = new  StateListDrawable ();
		selectBack.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_8_2));
		selectBack.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.but_8_1));
		imvBack.setBackgroundDrawable(selectBack);
        imvBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	notifyLayoutAction(2);
            	
            }});
        params = new AbsoluteLayout.LayoutParams(	
        		AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
        		AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
        		0, 3);
        addView(imvBack, params);
        // 添加ok键
		BorderTextView btnOk = new BorderTextView(mContext, 4, 0x3E2118, 0xFFFFFF);
		btnOk.setText(AndroidText.TEXT_RENT_MERCENARY_CONFIRM);
		btnOk.setTextSize(14);
		// This label has no click listener; the image added below it handles the confirm click.
		addView(btnOk, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				206, ViewDraw.SCREEN_HEIGHT - 42));
		StateListDrawable selectImg = new  StateListDrawable ();
		selectImg.addState(View.PRESSED_ENABLED_STATE_SET, 
				mContext.getResources().getDrawable(RClassReader.drawable.ok_4_2));
		selectImg.addState(View.ENABLED_STATE_SET, 
				mContext.getResources().getDrawable(RClassReader.drawable.ok_4_1));
		ImageView btnEnter = new ImageView(mContext);
		btnEnter.setImageDrawable(selectImg);
		btnEnter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	notifyLayoutAction(INDEX_ACTION_RENT_CONFIRM);
            }});
		addView(btnEnter, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				268, ViewDraw.SCREEN_HEIGHT - 57));
        /** 内容 */
        contentView = new ScrollView(mContext);
        // initList must come after initTitles, because initContent sizes its arrays from
        // titles.length.
        initList();
        addView(contentView, new AbsoluteLayout.LayoutParams(
        		308, ViewDraw.SCREEN_HEIGHT - 100, SCROLL_X, SCROLL_Y));
    }

	/**
	 * Adds one background image and one marquee text per title to the panel, stacking rows
	 * CONTENT_HEIGHT apart. For example, row 5 starts at y = 36*5 = 180, and its 32-high text sits
	 * at x 2 inside that 36-high band.
	 */
	public void initContent(AbsoluteLayout panel) {
        int count = this.titles.length;
        item = new ImageView[count];
        itemContent = new MarqueeTextView[count];
        // flag equals i at each test, so even rows get list_2_1 and odd rows get list_2_2, which
        // gives alternating backgrounds.
        int flag = 0;
        for (int i= 0; i<count; i++) {
        	item[i] = new ImageView(mContext);
        	// The id is the row index, which is how the shared click handler recovers the row
        	// through v.getId().
        	item[i].setId(i);
        	StateListDrawable selectImg = new  StateListDrawable ();
    		if(flag ++%2 ==0){
    			 selectImg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_2_3));
    			 selectImg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_2_1));
    		}else{
    			selectImg.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_2_3));
    			selectImg.addState(View.ENABLED_STATE_SET, getResources().getDrawable(RClassReader.drawable.list_2_2));
    		}
        	item[i].setBackgroundDrawable(selectImg);
        	item[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	currentIndex = v.getId();
                	notifyLayoutAction(1);
                }});
        	params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT, 
                	AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
                	0, CONTENT_HEIGHT*i);
        	panel.addView(item[i], params);
        	itemContent[i] = new MarqueeTextView(mContext);
			// The titles contain HTML colour markup, which Html.fromHtml turns into styled text.
			itemContent[i].setText(Html.fromHtml(Common.returnColorString(titles[i])));
			itemContent[i].setTextColor(Color.BLACK);
			itemContent[i].setTextSize(16);
			itemContent[i].setTransformationMethod(SingleLineTransformationMethod.getInstance());
			itemContent[i].setSingleLine(true);
			itemContent[i].setEllipsize(TextUtils.TruncateAt.MARQUEE);
			itemContent[i].setMarqueeRepeatLimit(20);
			// A marquee in a TextView scrolls only while the view is focused or selected, so the
			// text is made focusable.
			itemContent[i].setFocusable(true);
			itemContent[i].setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        	params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
                	32, 2, CONTENT_HEIGHT*i);
        	panel.addView(itemContent[i], params);
        }
    }
	public void setText(){
		this.setText(-1);
	}
	
	/**
	 * -1 rewrites every row from titles; other values outside 0 to 8 are ignored. The method does
	 * not rebuild titles, so callers must update that array first.
	 */
	public void setText(int index) {
		if(index == -1) {
			for(int i =0;i < titles.length; i++) {
				itemContent[i].setText(Html.fromHtml(Common.returnColorString(titles[i])));
			}
		} else {
			if(index >= 0&& index <= 8)
				itemContent[index].setText(Html.fromHtml(Common.returnColorString(titles[index])));
		}
	}
	public void refreshContent(Vector vector) {
		// The expected layout is: element 0 is a Skill[]; element 1 is an int[] of at least six
		// values (three minimum moneys, tax rate, rent time, commission); elements 2 and 3 are
		// Integers for weapon type and durability. A short vector returns before any change. A
		// short array or a null rentPlayer returns after selectSkillList has already been stored.
		if(vector == null || vector.size() < 4) {
			return;
		}
		selectSkillList = (Skill[])vector.elementAt(0);
		int [] params = (int [])vector.elementAt(1);
		if(params.length<6) {
			return;
		}
		if(rentPlayer == null) {
			return;
		}
		rentMinmoney[0] = ((int [])vector.elementAt(1))[0];
		rentMinmoney[1] = ((int [])vector.elementAt(1))[1];
		rentMinmoney[2] = ((int [])vector.elementAt(1))[2];
		taxRate =((int [])vector.elementAt(1))[3];
		rentTime =((int [])vector.elementAt(1))[4];
		rentAdvMoney =((int [])vector.elementAt(1))[5];
		
		// For example, minimums {0, 50, 0} give moneyType 1.
		setMoneyType(rentMinmoney[0], rentMinmoney[1], rentMinmoney[2]);
		
		//玩家武器改动信息  W改动类型 W改动值
		rentPlayer.weaponType = ((Integer)vector.elementAt(2)).intValue();
		// The cast keeps only the low 8 bits, so a value of 300 becomes 44.
		rentPlayer.weaponDurabilty = (byte)((Integer)vector.elementAt(3)).intValue();
		// clear zeroes the rent entry for the newly chosen moneyType. The next line then starts
		// the rent at that type's minimum, after which the titles are rebuilt and all rows
		// redrawn.
		clear();
		rentmoney[moneyType] = rentMinmoney[moneyType];
		initTitles();
		setText();
	}
	/**
	 * A new panel is built on each call, and any old one is removed first because a ScrollView
	 * accepts only one direct child.
	 */
	public void initList() {
		AbsoluteLayout panel = new AbsoluteLayout(mContext);
		initContent(panel);
		if(contentView.getChildCount() > 0) {
    		contentView.removeAllViews();
    	}
		contentView.addView(panel);
	}
	
	 public void setObj(Object obj) {
		this.obj = obj;
	}
	public Object getObj() {
		return this.obj;
	}
	/**
	 * Returns null when objects is unset or currentIndex falls outside it.
	 */
	public Object getSelectedObj() {
		if(objects == null) {
			return null;
		}
		int index = getCurrentIndex();
		if(index<0 || index >= objects.length) {
			return null;
		}
		return objects[index];
		
	}
	@Override
	public void drawLayout(Canvas g, int sx, int sy, Paint paint) {
		
	}

	@Override
	public void logic() {
	}


	@Override
	public void clean() {}

	public void handleKey(int keyCode, int action) {
	}

	@Override
	public String getActionText() {
		return null;
	}
	
	/** 清空数据 */
	public void clear(){
		// Only the rentmoney entry of the current moneyType is zeroed; the other two entries,
		// playerName and selfIntroduce keep their values.
		skillName = "-----";
		skillAutoName = "-----";
		rentmoney[moneyType] = 0;
	}
	public String getRoleText() {
		return AndroidText.TEXT_CHOOSE_ROLE+":"+playerName+"  "+Common.htmlColorString(AndroidText.TEXT_CHANGE, 0xFF0000);
	}
	public String getRoleSkillText() {
		return AndroidText.TEXT_MERCENARY_SKILL+":"+skillName+"      "+Common.htmlColorString(AndroidText.TEXT_CHANGE, 0xFF0000);
	}
	public String getRoleAutoSkillText() {
		return AndroidText.TEXT_MERCENARY_AUTO_SKILL+":"+skillAutoName+"      "+Common.htmlColorString(AndroidText.TEXT_CHANGE, 0xFF0000);
	}
	public int getMoneyType() {
		return moneyType;
	}
	public String getRentMinMoneyText() {
		String str = AndroidText.TEXT_RENT_MONEY_MIN+":";//金钱
		// For example, with type 1, minimum 50 and taxRate 10, the row reads the label, then 50,
		// then the red second money name, then the rate text followed by 10%.
		str+=rentMinmoney[moneyType]+"  "+moneyString[moneyType];
		str+=" "+AndroidText.TEXT_EXCHANGE_RATE+taxRate+"%";
		return str;
	}
	public void setMoneyType(int money1,int money2,int money3) {
		// The first positive minimum wins, in the order money1, money2, money3; all zeros fall
		// through to type 2.
		if(money1>0)		moneyType = 0;
		else if(money2>0)	moneyType = 1;
		else 				moneyType = 2;
	}
	public String getSelfIntroductionText() {
		String str = AndroidText.TEXT_SELF_INTRODUCE;
		str+=selfIntroduce+"  "+Common.htmlColorString(AndroidText.TEXT_CHANGE, 0xFF0000);
		return str;
	}
	public String getRentMoneyText() {
		String str = AndroidText.TEXT_RENT_MONEY+":";//租金
		str += rentmoney[moneyType]+"  "+moneyString[moneyType];
		str+=Common.htmlColorString(AndroidText.TEXT_CHANGE, 0xFF0000);
		return str;
	}
	public String getRentTimeText() {
		String str = AndroidText.TEXT_RENT_TIME_MINUTE+":";//出租时间(分)
		str+=rentTime+"  "+Common.htmlColorString(Common.getText(RClassReader.string.MIN) +"  ", 0xFF0000);
		return str;
	}
	public String getRentAdvText() {
		String str = AndroidText.TEXT_RENT_ADV_MONEY+":";
		// The commission is always shown in the third money type, next to World.myPlayer.money3
		// for comparison, so World.myPlayer must be set before the titles are built.
		str += rentAdvMoney+"  "+Common.htmlColorString(Common.getText(RClassReader.string.MONEY3)+"  ", 0xFF0000)+"    ";
		//玩家现有币银两
		str += AndroidText.TEXT_NOW_HAVE+World.myPlayer.money3+
		Common.htmlColorString(Common.getText(RClassReader.string.MONEY3)+"  ", 0xFF0000);
		return str;
	}
	/**
	 * Builds plain text with newlines rather than HTML, from the chosen moneyType's rent, rentTime
	 * and taxRate. rentTime is used for both the rent time and the commission time lines.
	 */
	public String getConfirmInfo() {
		StringBuffer  str= new StringBuffer();
		str.append(AndroidText.TEXT_RENT_INFO+"\n");//租借信息
		str.append(AndroidText.TEXT_RENT+AndroidText.TEXT_MERCENARY_1+":"+((Player)rentPlayer).name+"\n");//佣兵1
		str.append(AndroidText.TEXT_RENT_MONEY+":"+rentmoney[moneyType]+"  "+moneyString[moneyType]+"\n");//租金
		str.append(AndroidText.TEXT_RENT_TIME_MINUTE+":"+rentTime+" "+Common.getText(RClassReader.string.MIN)+"\n");//租借时间
		str.append(AndroidText.TEXT_ADV_TIME+":"+rentTime+Common.getText(RClassReader.string.MIN)+"\n");//佣金到账时间
		str.append(AndroidText.TEXT_SUCCESS_EXCHANGE_INFO+""+taxRate+"%"+AndroidText.TEXT_AS_RENT_RATE+",");
		str.append("\n");
		str.append(AndroidText.TEXT_RENT_MER_INFO+",");
		str.append("\n");
		str.append(AndroidText.TEXT_RENT_MER_INFO2);
		str.append(Common.getText(RClassReader.string.CONFIRM)+AndroidText.TEXT_RENT+"?");
		return str.toString();
	}
}
