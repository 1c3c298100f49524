/*
 * Builds a skill-learning screen for the player, or for the pet when the layout type is 20, and
 * drives the learn flow through three stacked layouts. The constructor fills a sectioned
 * ListLayout with active, passive and pro skills under header rows, and adds a back button and a
 * label for remaining points and learned count. Selecting a row opens an info panel (type 46) with
 * learn buttons. Those buttons set the static isMaxLevelSkillLearn flag and open a confirmation
 * dialog (type 47); accepting it sends a shop Control. Panels are shown by posting message codes
 * 38 or 27 to MainView.addHandler and removed by posting the same codes to MainView.decHandler.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.FastPay;
import caltetec.android.main.MainView;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * Serves as the listener for its own list, the info panel and the confirmation dialog, so
 * processLayoutAction must tell them apart by the sender's type.
 */
public class SkillLayout extends MMO2LayOut implements LayoutListener
{

	/**
	 * Ids the shared click listener switches on to tell the back, learn-one-level and learn-to-top
	 * buttons apart.
	 */
	public final static int VIEW_ID_IMVBACK = 3001;
	public final static int VIEW_ID_UPBTN = 3002;
	public final static int VIEW_ID_UPTOPBTN = 3003;
	public final static int VIEW_ID_REMAINDERSKILLPOINT = 3004;
	
	/**移動技能列表*/
	public ListLayout listLayout;
	
	/**移動資料提示*/
	public MessageTableMix		infoLayer;
		
	/**
	 * Reused for each view added in the constructor, so each addView gets the params assigned just
	 * before it.
	 */
	private AbsoluteLayout.LayoutParams params = null;	
	
	/**
	 * Written by the click listener just before upSkillLevel and read later in
	 * processConfirmdUpSkill to pick the target skill; being static it is shared by every
	 * instance.
	 */
	public static boolean isMaxLevelSkillLearn;
	
	TextView skillcount;
	
	/**
	 * Shows remaining skill points and learned/maximum counts on two lines, parsed as HTML.
	 */
	TextView remainderSkillPointValue;
	
	Player model;
	/**
	 * Self reference handed to the confirmation dialog as its listener.
	 */
	SkillLayout skillLayout;
	Context context;
	
	/**
	 * One listener instance serves the back button and both learn buttons.
	 */
	SkillLayoutOnClickListener skillLayoutOnClickListener = new SkillLayoutOnClickListener();

	public SkillLayout(Context context,short type, Skill[] skillList, Player model)
	{
		super(context,type);
		this.context = context;
		this.model = model;
		this.skillLayout = this;
		byte no = -1;
		byte active = 1;
		byte passive = 3;
		byte pro = 2;
		byte iNo = Player.getSkillCount(skillList, no);
		byte iActive = Player.getSkillCount(skillList, active);
		byte iPassive = Player.getSkillCount(skillList, passive);
		// Leaves three slots beyond iNo for the three section header rows.
		int iMax = iNo + 3;
		String[] ms_ListName = new String[iMax];
		String[] ms_Info = new String[iMax];
		// Header row index of each section: active at 0, passive after the active rows plus one
		// header, pro after both; e.g. 4 active and 2 passive give 0, 5, 8.
		int[] ia_Section = new int[3];
		ia_Section[0] = 0;
		ia_Section[1] = iActive + 1;
		ia_Section[2] = iActive + iPassive + 2;
		Skill[] a_List = new Skill[iMax];
		ms_ListName[ia_Section[0]] = Skill.STR_SKILL_TYPE[active];
		ms_ListName[ia_Section[1]] = Skill.STR_SKILL_TYPE[passive];
		ms_ListName[ia_Section[2]] = Skill.STR_SKILL_TYPE[pro];
		
		int iIndex = 0;
		String[] msTemp = new String[iMax];
		// In the tutorial, passive comes first, so section starts and headers are recomputed in
		// passive, active, pro order.
		if(World.isTutorialDoing())//教學中先顯示被動技能
		{
			int iPassivePos = 0; 
			int iActivePos = iPassivePos + iPassive + 1;			
			int iProPos = iActivePos + iActive +1;
			
			ia_Section = new int[3];
			ia_Section[0] = iPassivePos;
			ia_Section[1] = iActivePos;
			ia_Section[2] = iProPos;
			ms_ListName[ia_Section[0]] = Skill.STR_SKILL_TYPE[passive];
			ms_ListName[ia_Section[1]] = Skill.STR_SKILL_TYPE[active];
			ms_ListName[ia_Section[2]] = Skill.STR_SKILL_TYPE[pro];
			// initSkillList takes the running row index and returns the next one, so the three
			// calls fill consecutive rows and their order must match ia_Section.
			iIndex = Common.initSkillList(iIndex, (byte)3, ms_ListName, model, skillList, msTemp, ms_Info, type, a_List);//passive
			iIndex = Common.initSkillList(iIndex, (byte)1, ms_ListName, model, skillList, msTemp, ms_Info, type, a_List);//active
			iIndex = Common.initSkillList(iIndex, (byte)2, ms_ListName, model, skillList, msTemp, ms_Info, type, a_List);//pro
		}
		else
		{
			iIndex = Common.initSkillList(iIndex, (byte)1, ms_ListName, model, skillList, msTemp, ms_Info, type, a_List);//active
			iIndex = Common.initSkillList(iIndex, (byte)3, ms_ListName, model, skillList, msTemp, ms_Info, type, a_List);//passive
			iIndex = Common.initSkillList(iIndex, (byte)2, ms_ListName, model, skillList, msTemp, ms_Info, type, a_List);//pro
		}
		// Sizes scale a 320-wide baseline to the real screen, e.g. 51*640/320 = 102 pixels on a
		// 640-wide screen.
		listLayout = new ListLayout(context, type, null, ia_Section, msTemp, ms_ListName, ms_Info, ViewDraw.SCREEN_WIDTH*51/320,80);
		// Row objects let getSelectObject return the Skill for a selected row; header slots hold
		// no skill.
		listLayout.setObjList(a_List);
		addView(listLayout);
		listLayout.setListener(this);
		
		ImageView imvBack = new ImageView(context);
		StateListDrawable d = new StateListDrawable();		
		// Pressed state is added before the plain enabled state because StateListDrawable uses the
		// first matching entry; reversed, the pressed image would never show.
		d.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_2));
		d.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_8_1));
		imvBack.setBackgroundDrawable(d);
		imvBack.setId(VIEW_ID_IMVBACK);
		imvBack.setOnClickListener(skillLayoutOnClickListener);//建事件監聽
		// Square button 44/320 of screen width, at the left edge and 3/320 down.
		params = new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*44/320,ViewDraw.SCREEN_WIDTH*44/320,0,ViewDraw.SCREEN_WIDTH*3/320);
		addView(imvBack,params);
		
		Paint paint = new Paint();
		remainderSkillPointValue = new TextView(context);
		paint.setTextSize(Common.PAINT_TEXT_SIZE_18);
		remainderSkillPointValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_16);
		remainderSkillPointValue.setTextColor(Color.rgb(161, 0, 0));
		remainderSkillPointValue.getPaint().setFakeBoldText(true); //粗體
		// The br tag, not a newline, splits the lines because the text goes through Html.fromHtml.
		String string = AndroidText.TEXT_REMAINDER_SKILL_POINT+model.get((byte)78)+"<br/>";
		// Pet screens count learned skills from the pet list, others from the player list; both
		// are shown against model.getMaxSkillCount().
		if (type == 20)
		{
			string += Common.getText(R.string.SKILL_LEARNED_DESC) + Player.getFreeSkillCount(Player.petSkillList) +"/"+ model.getMaxSkillCount();
		}
		else
		{
			string += Common.getText(R.string.SKILL_LEARNED_DESC) + Player.getFreeSkillCount(Player.skillList) +"/"+ model.getMaxSkillCount();
		}
		
		remainderSkillPointValue.setText(Html.fromHtml(string));
		/** 等級說明文字 */
		params=new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, (ViewDraw.SCREEN_WIDTH *60)/320,
				(ViewDraw.SCREEN_WIDTH *5)/320);
		addView(remainderSkillPointValue, params);
	}

	/**
	 * Returns an empty string for null, so processSkillAction can append the max-level text even
	 * when no max-level entry exists. A level of 0 or less yields only the can't-learn line;
	 * otherwise job, MP cost, attack type, range, power and rounds are added as they apply.
	 */
	private final String getLearnSkillMsg(Skill skill, boolean bShowTopLevel)
	{
		if(null == skill)
		{
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(""+skill.name);
		sb.append(" (");
		sb.append(""+skill.level);
		sb.append(Common.getText( R.string.LEVEL));
		if (bShowTopLevel) {
			sb.append("-"+AndroidText.TEXT_SKILL_TOP_LEVEL+")");
		} else {
			sb.append(")");
		}
		sb.append("\n");
		if (skill.level <= 0)
		{
			sb.append("\n");
			sb.append(Common.getText( R.string.CAN_NOT_LEARN_MORE));
		}
		else 
		{
			sb.append(AndroidText.TEXT_RES_JOB);
			if (skill.reqJob > 0) 
			{
				// On the pet screen the job name gets a pet prefix.
				if (type == 20)
				{
					sb.append(Common.getText( R.string.PET));
				}				
				sb.append(Common.getText( Common.TEXT_MODEL_JOB_INDEX_LIST[skill.reqJob]));
			}
			sb.append("\n");
			// MP cost and attack type are left out for type 1 skills.
			if (skill.type != 1) 
			{
				sb.append(Common.getText( R.string.MP_COST) + skill.useMP);
				sb.append("\n");	
			}
			if (skill.type != 1) {
				sb.append(Common.getText(R.string.TYPE));
				sb.append(": ");
				sb.append(Skill.getSkillTypeDesc(skill.skillAtkType));
				sb.append("\n");
			}
	
			if ((skill.type == 3)
					|| (skill.type == 2)) {// 目標範圍
				sb.append(Common.getText( R.string.TARGET_RANGE)+": ");
				String areaStr = Skill.getAreaDesc(skill.area);
				// Random release applies to type 2 skills whose area ends in 1 to 4; area 13 ends
				// in 3 and counts, area 15 does not.
				boolean isRandom = ((skill.type == 2)
						&& ((skill.area % 10) >= 1) && (skill.area % 10 <= 4));
				if (isRandom) {
					sb.append(AndroidText.TEXT_RANDOM_TO + areaStr + AndroidText.TEXT_RELEASE);
				} else {
					sb.append(areaStr);
				}
				sb.append("\n");
			}
	
			skill.appendPowerInfo(sb);
			
			if (skill.round > 0) {
				sb.append(Common.getText( R.string.LAST_ROUND)+": " + skill.round);
				sb.append("\n");
			}			
		}
		return sb.toString();	
	}
	
	public void clean() 
	{		
		// Clears the shared shop list that processSkillAction and processConfirmdUpSkill search
		// for max-level entries.
		World.shopSkillList = null;
	}

	public void logic(){}

	public void drawLayout(Canvas canvas, int x, int y, Paint paint) {
		// Only the list is drawn here; the button and label are child views.
		listLayout.drawLayout(canvas, x, y, paint);
	}

	public String getActionText() {
		return null;
	}

	public void handleKey(int key, int event) {}

	public void processLayoutAction(MMO2LayOut layout, int actionType)
	{
		// Types 45 and 20 are the player and pet lists, 46 the info panel, 47 the confirmation
		// dialog; each cast assumes the type matches that class.
		switch (layout.type)
		{
			case 45:
				processSkillAction((ListLayout)layout, actionType);
				break;
			case 20:
				processSkillAction((ListLayout)layout, actionType);
				break;
			case 46:
				processUpskillAction((MessageTableMix)layout, actionType);
				break;
			case 47:
				processConfirmdUpSkill((MessageView)layout, actionType);
				break;
		}
	}

	public void processLayoutClose(MMO2LayOut layout) {}

	public void processSkillAction(ListLayout layout, int actionType) 
	{
		// Action 1 is a row selection; other actions are ignored.
		if (actionType == 1) 
		{
			Skill selectSkll = (Skill)layout.getSelectObject();
			Skill maxLevelSkill = World.getMaxLevelSkillByID(World.shopSkillList, selectSkll.id);
			String title = AndroidText.TEXT_CLICK_ABANDON_SKILL_TITLE;
			Vector v = null;
			
			// Learn buttons are only offered for skills not yet learnt, and the learn-to-top
			// button only when the shop list holds a max-level entry for the same id.
			if (!selectSkll.isLearnt) 
			{
				Button_MMO2 buttonLearnUpSkill = new Button_MMO2(context);				
				buttonLearnUpSkill.addViewText(80*ViewDraw.SCREEN_WIDTH/320, 20*ViewDraw.SCREEN_HEIGHT/480,
						AndroidText.TEXT_LEARN_UP_SKILL, 1, 0, 0, Color.BLACK,Common.TEXT_SIZE_16, true);
				StateListDrawable d = new StateListDrawable();		
				d.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
				d.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
				buttonLearnUpSkill.setBackgroundDrawable(d);
				buttonLearnUpSkill.setId(VIEW_ID_UPBTN);
				buttonLearnUpSkill.setOnClickListener(skillLayoutOnClickListener);
				v = new Vector();
				v.add(buttonLearnUpSkill);			
				if (World.getMaxLevelSkillByID(World.shopSkillList, selectSkll.id) != null) 
				{
					Button_MMO2 buttonLearnUpTopSkill = new Button_MMO2(context);				
					buttonLearnUpTopSkill.addViewText(75*ViewDraw.SCREEN_WIDTH/320, 20*ViewDraw.SCREEN_HEIGHT/480,
							AndroidText.TEXT_LEARN_UP_TOP_SKILL, 1, 0, 0, Color.BLACK,Common.TEXT_SIZE_16, true);
					StateListDrawable din = new StateListDrawable();		
					din.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
					din.addState(View.ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
					buttonLearnUpTopSkill.setBackgroundDrawable(din);
					buttonLearnUpTopSkill.setId(VIEW_ID_UPTOPBTN);
					buttonLearnUpTopSkill.setOnClickListener(skillLayoutOnClickListener);
					v.add(buttonLearnUpTopSkill);
				}	
			}
			
			// With v still null, for a learnt skill, the panel shows the text with no buttons.
			infoLayer = MessageTableMix.getNormalView(context, (short)46, title, 
					getLearnSkillMsg(selectSkll, false)+"\n"+getLearnSkillMsg(maxLevelSkill, true), 0,v);
			
			if (infoLayer != null) 
			{	
				// Code 38 on addHandler shows the panel; the same code on decHandler later removes
				// it.
				Message msg = MainView.addHandler.obtainMessage(38,infoLayer);
				infoLayer.setListener(this);
				MainView.addHandler.sendMessage(msg);
			}
		} 
	}	
	
	/**確認是否升級*/
	public void upSkillLevel(Skill selectSkll)
	{
		// Builds the confirmation text, colouring each cost blue if affordable and red if not.
		// cost[0] is skill points and cost[1] to cost[3] are the three currencies; e.g. cost
		// {5,100,0,0} with sp 3 and money1 150 gives a red 5 and a blue 100. Nothing happens when
		// model or World.myPlayer is null.
		StringBuffer msg = new StringBuffer();
		if (model != null && World.myPlayer != null) 
		{
			if (!selectSkll.isMatchJob(model)) 
			{
				msg.append(AndroidText.TEXT_JOB_NOT_MATCH +"\n");
			}
			int[] cost = selectSkll.getSkillCost(model);
			String color1 = "#ff0000";
			String strName1 = "";
			if (cost[0] > 0) 
			{
				color1 = (model.sp >= cost[0] ? "#3366FF": "#ff0000");
				strName1 += Common.htmlColorString(cost[0]+"", color1);
				msg.append(
						Common.getText( R.string.TEXT_INDEX_SKILL_POINT,
								strName1,
								Common.htmlColorString(model.get((byte)78)+"","#3366FF")));
			}
			String strName = "";
			if (cost[1] > 0) 
			{
				int money1 = World.myPlayer.money1;
				color1 = (money1 >= cost[1] ? "#3366FF": "#ff0000");
				strName += Common.htmlColorString(" "+cost[1],color1);
				strName += Common.getText( R.string.ATTRIBUTE_745);
			}
			if (cost[2] > 0) 
			{
				int money1 = World.myPlayer.money2;
				color1 = (money1 >= cost[2] ? "#3366FF": "#ff0000");
				strName += Common.htmlColorString(" "+cost[2],color1);
				strName += Common.getText( R.string.ATTRIBUTE_746);
			}
			if (cost[3] > 0) 
			{
				int money1 = World.myPlayer.money3;
				color1 = (money1 >= cost[3] ? "#3366FF": "#ff0000");
				strName += Common.htmlColorString(" "+cost[3],color1);
				strName += Common.getText( R.string.ATTRIBUTE_747);
			}
			// Current balances are always shown in blue, whatever the cost.
			int money_1 = World.myPlayer.money1;
			int money_2 = World.myPlayer.money2;
			int money_3 = World.myPlayer.money3;
			msg.append(
					Common.getText( R.string.TEXT_INDEX_ATTRIBUTE,
							strName,
							Common.htmlColorString(money_1+"","#3366FF"),
							Common.htmlColorString(money_2+"","#3366FF"),
							Common.htmlColorString(money_3+"","#3366FF")));
			msg.append(AndroidText.TEXT_IS_AGREE);
			
			// Type 47 routes the user's answer back to processConfirmdUpSkill.
			MessageView confirmMessage = MessageView.getConfirmMessage(MainView.mainContext, (short)47, 
					AndroidText.TEXT_PLEASE_CHOICE, msg.toString(), true, null, 0);
			
			if (confirmMessage != null) 
			{
				confirmMessage.setListener(skillLayout);
				Message message = MainView.addHandler.obtainMessage(27, confirmMessage);
				MainView.addHandler.sendMessage(message);
			}
		}
	}

	/**取消升級*/
	public void processUpskillAction(MessageTableMix layout, int actionType) 
	{
		// Any action from the info panel simply removes it.
		Message message = MainView.decHandler.obtainMessage(38, layout);		
		MainView.decHandler.sendMessage(message);
	}
	/**確認升級技能*/
	public void processConfirmdUpSkill(MessageView layout, int actionType) 
	{
		// The dialog is removed first whatever the answer; only action 1 goes on to learn.
		Message message = MainView.decHandler.obtainMessage(27,layout);
		MainView.decHandler.sendMessage(message);
		if (actionType == 1) 
		{	

			Skill selectSkll = (Skill) listLayout.getSelectObject();
			int skillID = selectSkll.id;
			
			// When a sub-password is required, the check is started and learning stops here.
			if(Common.needCheckSubPassword())
			{
				MainActivity.mainView.doSubPasswordCheck();
				return;
			}
			
			// Saved before targetSkll may switch to the max-level entry, for the point
			// recalculation below.
			int sp = selectSkll.sp;
			Skill maxSkll = World.getMaxLevelSkillByID(World.shopSkillList, skillID);
			Skill targetSkll = selectSkll;
			// A learn-to-top request needs a max-level entry, and a target level of 0 or less
			// cannot be learnt.
			if (isMaxLevelSkillLearn) {
				if(maxSkll == null)
				{
					return;	
				}
				targetSkll = maxSkll;
			}
			byte skillLevel = targetSkll.level;
			if(skillLevel <=0)
			{
				return ;
			}
			Player targetPlayer = World.myPlayer;
			// On the pet screen the pet is the learner; without a pet nothing happens.
			if(type == 20)
			{
				if(!World.myPlayer.hasPet())
				{
					return ;
				}
				targetPlayer = (Player) World.myPlayer.pet;
			}
			int canLearn = World.canLearnSkill(targetPlayer, targetSkll);
			// Codes -11 and -12 both store the selected row's skill in FastPay.PaySkill and open
			// the payment confirmation; other negative codes show their error text.
			if (canLearn < 0) 
			{
				if (canLearn == -11) {
					FastPay.PaySkill = (Skill) listLayout.getSelectObject();
					MainActivity.mainView.payWinConfirm();
				}
				else if (canLearn == -12) {
					FastPay.PaySkill = (Skill) listLayout.getSelectObject();
					MainActivity.mainView.payWinConfirm();
				}
				else 
				{
					String msg = World.getSkillErrorMsg(canLearn, targetPlayer);
					MainView.alertLayer(Common.getText( R.string.LEARN_SKILL_FAIN), msg, false);
				}
			}
			else
			{
				final byte SKILL_LEARN_LEVEL = 3;
				// Sends a shop request at level 3 with the target level, tax, shop id, skill id
				// and player id.
				Control control = Control.create_SHOP(SKILL_LEARN_LEVEL,
						skillLevel, World.countryTax, (short)World.shopID, (short)skillID, World.myPlayer.id);
				byte flag = control.execute();
				
				//紀錄方便物品
				byte iCount = 4;
				boolean isExist = false;
				// Type 3, non-pet skills are put in the first empty slot of the four convenience
				// slots unless already present, and saved at once; with all slots full nothing
				// changes. This runs before the flag check, so it happens even if execute fails.
				if(!targetSkll.isPetSkill() && (targetSkll.type == 3))
				{
					for(int i=0; i<iCount; i++)
					{
						if((World.convenientID[i] == targetSkll.id))
						{
							isExist = true;
							break;
						}
					}	
					if(!isExist)
					{
						for(int k=0; k<iCount; k++)
						{
							if((World.convenientID[k] == 0))
							{
								World.convenientID[k] = targetSkll.id;
								MainView.saveConvenientInfo();//storeData
								break;
							}							
						}	
					}
				}
				
				// Only a non-negative flag queues the control, updates the world and sets loading
				// state 15.
				if (flag >= 0) 
				{
					Control.eventResult.addElement(control);
					World.controlUpdate(true, SKILL_LEARN_LEVEL);
					MainView.setLoadingConnState(15);
				}
				// Stores the list scroll position on the main view.
				MainActivity.mainView.skillLayoutScollY = listLayout.returnScrollY();
				// After a single-level learn, each positive cost of the selected level is taken
				// off the cached max-level entry, e.g. money1 500 minus 100 leaves 400.
				if(!isMaxLevelSkillLearn && maxSkll != null)
				{
					if(selectSkll.money1 > 0)
						maxSkll.money1 -= selectSkll.money1;					
					if(selectSkll.money2 > 0)
						maxSkll.money2 -= selectSkll.money2;
					if(selectSkll.money3 > 0)
						maxSkll.money3 -= selectSkll.money3;
					if(selectSkll.sp > 0)
						maxSkll.sp -= selectSkll.sp;
				}
				/**依最高等級消耗重算技能點數*/
				if(isMaxLevelSkillLearn)
				{
					byte skillLevelCur = 0;
					if(selectSkll != null)
					{
						skillLevelCur = selectSkll.level;
					}
					
					// maxSkll is non-null here because the top branch returned earlier without it.
					// The player's skill gets maxSkll.sp*2/levelGap - sp, truncated to short:
					// maxSkll.sp 30, levels 5 and 2, sp 4 give 60/3 - 4 = 16. The zero check
					// avoids dividing by zero.
					int passSkillLevel = maxSkll.level - skillLevelCur;
					if(passSkillLevel != 0)
					{
						short curSkillPointCons = (short)(maxSkll.sp *2 / passSkillLevel - sp);
						Skill subSkill = ((Player)targetPlayer).getSkillByID(skillID);
						if(subSkill != null)
							subSkill.sp = curSkillPointCons;
					}
				}				
			}
		}
	}

	/**
	 * Inner class so it can reach listLayout, infoLayer and upSkillLevel of the enclosing layout.
	 */
	class SkillLayoutOnClickListener implements View.OnClickListener
	{

		public void onClick(View v) {
			// A null view is ignored, and World.isCanGuideDoNext can block the click.
			if (v == null)
			return;
		int viewId = v.getId();
		// 判斷是否允許點擊
		if (!World.isCanGuideDoNext(v, null))
			return;
		switch (viewId) {
		case VIEW_ID_IMVBACK:
			// Action 2 reports the back press to this layout's listener.
			notifyLayoutAction(2);
			break;
		case VIEW_ID_UPBTN:
			{
				// Both learn buttons first remove the info panel, then set the flag and open the
				// confirmation for the selected or max-level skill.
				Message msg = MainView.decHandler.obtainMessage(38,infoLayer);
				MainView.decHandler.sendMessage(msg);
				isMaxLevelSkillLearn = false;
				Skill selectSkll = (Skill) listLayout.getSelectObject();
				upSkillLevel(selectSkll);
			}
			break;
		case VIEW_ID_UPTOPBTN:
			{
				Message msg = MainView.decHandler.obtainMessage(38,infoLayer);
				MainView.decHandler.sendMessage(msg);
				isMaxLevelSkillLearn = true;
				Skill selectSkll = (Skill) listLayout.getSelectObject();
				Skill maxLevelSkill = World.getMaxLevelSkillByID(World.shopSkillList, selectSkll.id);
				upSkillLevel(maxLevelSkill);
			}
			break;
		}
		}
	}
}
