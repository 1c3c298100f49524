/*
 * Builds a panel with one block for each of a pet's three merge slots, showing the slot's
 * attribute and skill, and lets the owner discard a slot. The constructor copies the Player's
 * three attach attribute and attach skill values into arrays, and initUI then lays out a header
 * with the remaining merge count and three stacked blocks. All positions use a 320-unit design
 * width scaled by SCREEN_WIDTH/320. For the player's own pet, a discard button on a filled slot
 * stores the slot number in abandonIndex and opens a confirm dialog that reports back to this
 * view. processLayoutAction passes the dialog's answer to processDeleteMixAction, which clears the
 * slot, drops its skill, sends a server command and redraws.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.Model;
import caltetec.android.main.Player;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;

/**
 * 宠物合璧详细属性
 */
public class PetMixAtrr extends MMO2LayOut implements LayoutListener{
	/**
	 * Kept for building child views and for the click handlers, which create their views from it.
	 */
	Context context;
	/**
	 * The pet whose merge slots are shown. Every slot read and every discard goes through this
	 * object.
	 */
	Player model;
	/**视图控件*/
	TextView[] effect1Tev;
	/**
	 * Skill lines for slots 1 to 3, indexed slot - 1. refreshPetMix resets one entry to "--" after
	 * a discard.
	 */
	MarqueeTextView[] effect2Tev;
	TextView remainderTimeTev;
	/**
	 * Merge button for the player's own pet. Tapping it opens shop screen 37 once the guide check
	 * passes.
	 */
	public ImageView Mixbtn;
	/**
	 * 1-based slot chosen by the last discard tap. It stays 0 until a tap, yet
	 * processDeleteMixAction reads attachSkill[abandonIndex - 1], so it must be 1 to 3 by the time
	 * a dialog answer arrives.
	 */
	public int abandonIndex=0; 
	private AbsoluteLayout.LayoutParams params = null;
	/**
	 * Reference to this instance, so the anonymous click listeners can set abandonIndex and
	 * register this view as the dialog listener.
	 */
	PetMixAtrr petMixAtrr;
	/**
	 * View id of the merge button. The button itself is handed to World.isCanGuideDoNext when
	 * tapped.
	 */
	public static final int VIEW_ID_GUILD_PET_MIX = 1234;
	/**
	 * Copy of the pet's slot attributes made at construction. It is not updated when the Player
	 * fields change until refreshPetMix rebuilds it.
	 */
	int[] attachAttr;
	int[] attachSkill;
	String[] skillName;
	
	/**
	 * 宠物合璧
	 */
	public PetMixAtrr(Context context,Player player) {
		// The short passed to the superclass is this layout's type code. Dialogs are told apart by
		// the same kind of code, as processLayoutAction does with 53.
		super(context, (short) 52);
		this.context = context;
		this.model = player;
		petMixAtrr = this;
		// Slot order matches the 1-based button ids: index 0 is slot 1, and so on.
		attachAttr = new int[]{model.attachAttr1,this.model.attachAttr2,this.model.attachAttr3};
		attachSkill = new int[]{this.model.attachSkill1,this.model.attachSkill2,this.model.attachSkill3};
		// Fallback skill names for another player's pet. getMixSkillText replaces them with names
		// from the pet's own skill list when the pet is the player's.
		skillName = new String[]{World.skillName1,World.skillName2,World.skillName3};
	
		initUI();
	}
	/**
	 * 初始化界面
	 */
	public void initUI(){
		// Background goes in first so every later view is drawn above it.
		ViewDraw.initBG(context, this, false);
		TextView remainderTimeTev1 = new TextView(context);
		remainderTimeTev1.setTextSize(0, Common.TEXT_SIZE_15);
		remainderTimeTev1.setSingleLine();
		remainderTimeTev1.setTextColor(Color.rgb(0x97, 0x01, 0x00));
		String attachRemainderTime = "<b>"+AndroidText.TEXT_REMAIN_COUNT_PET_MIX+"</b>";
		remainderTimeTev1.getPaint().setFakeBoldText(true); 
		remainderTimeTev1.setText(Html.fromHtml(attachRemainderTime));
		remainderTimeTev1.setGravity(Gravity.LEFT);
		// Scaling example: with SCREEN_WIDTH 640, x = 14*640/320 = 28 and y = 52*640/320 = 104.
		params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 14 * ViewDraw.SCREEN_WIDTH/ 320,
				52 * ViewDraw.SCREEN_WIDTH/ 320);
		addView(remainderTimeTev1, params);		
		
		remainderTimeTev = new TextView(context);
		remainderTimeTev.setTextSize(0, Common.TEXT_SIZE_15);
		remainderTimeTev.setSingleLine();
		remainderTimeTev.setTextColor(Color.rgb(0x97, 0x01, 0x00));
		String attachRemainderTime2 = "<b>"+model.getLeaveAttachTime()+"</b>";
		remainderTimeTev.getPaint().setFakeBoldText(true); 
		remainderTimeTev.setText(Html.fromHtml(attachRemainderTime2));
		remainderTimeTev.setGravity(Gravity.RIGHT);
		params = new AbsoluteLayout.LayoutParams(50 * ViewDraw.SCREEN_WIDTH/ 320,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				250 * ViewDraw.SCREEN_WIDTH/ 320,
				52 * ViewDraw.SCREEN_WIDTH/ 320);
		addView(remainderTimeTev, params);
		/*初始宠物合璧属性*/
		effect1Tev = new TextView[3];
		effect2Tev = new MarqueeTextView[3];
		// Each slot uses three 36-unit rows (header, result 1, result 2), so it takes 108 units.
		// Slot 1 starts at 78, slot 2 at 186, slot 3 at 294, and topY ends at 402.
		int topY = 78;
		// i is the 1-based slot number. Arrays are read with i - 1.
		for (int i = 1; i < 4; i++) {
			ImageView bg = new ImageView(context);
			bg.setBackgroundResource(R.drawable.list_2_1);
			params = new AbsoluteLayout.LayoutParams(
					308 * ViewDraw.SCREEN_WIDTH / 320,
					36 * ViewDraw.SCREEN_WIDTH/ 320,
					6 * ViewDraw.SCREEN_WIDTH / 320,
					topY *ViewDraw.SCREEN_WIDTH / 320);
			addView(bg, params);
			
			TextView text = new TextView(context);
			text.setTextSize(0, Common.TEXT_SIZE_15);
			text.setSingleLine();
			text.setTextColor(Color.rgb(0x97, 0x01, 0x00));
			String leaveAttachTime = "<b>"+AndroidText.TEXT_DI	+ i + AndroidText.TEXT_TIME_MIX+"</b>";
			text.getPaint().setFakeBoldText(true); 
			text.setText(Html.fromHtml(leaveAttachTime));
			text.setGravity(Gravity.LEFT);
			// Text sits 10 units below its row's top so it is centred in the 36-unit background.
			int textY = topY + 10;
			params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					14,
					textY * ViewDraw.SCREEN_WIDTH/ 320);
			addView(text, params);
			
			int leaveTime = model.getLeaveAttachTime();
			if(model.isMyPlayerPet()){//判断是不不是我的宠物
				// Because && binds tighter than ||, leaveTime < 3 only applies to slot 1. Slots 2
				// and 3 get a discard button whenever their attribute or skill is nonzero.
				if (leaveTime < 3 && i == 1&&(this.model.attachAttr1!=0||this.model.attachSkill1!=0)
						|| i == 2&&(this.model.attachAttr2!=0||this.model.attachSkill2!=0)
						|| i == 3&&(this.model.attachAttr3!=0||this.model.attachSkill3!=0)) {//判断是否有合璧属性和合璧技能
					/*弃权按钮*/
					ImageView imageView = new ImageView(context);
					StateListDrawable stateDrawable = new StateListDrawable();
					stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.but_del_4));
					stateDrawable.addState(View.ENABLED_STATE_SET,
					getResources().getDrawable(R.drawable.but_del_3));
					// The slot number becomes the view id, which is how the shared click handler
					// learns which slot was tapped.
					imageView.setId(i);
					imageView.setBackgroundDrawable(stateDrawable);
					imageView.setOnClickListener(new View.OnClickListener() {
									
						@Override
						public void onClick(View v) {
							Common.play(1, 0);
							int Id = v.getId();
							petMixAtrr.abandonIndex=Id;
							String describe;
							// Reads the copied arrays, not the Player fields, so a slot counts as
							// merged based on the values of the last copy.
							boolean isMix = attachAttr[Id-1]!=0||attachSkill[Id-1]!=0;
							if(isMix){//判断该条是否有合璧属性和合技能
								String mixAtrr = getMixAttrText(attachAttr[Id-1],false);
								// A null name is passed here, but this handler only exists for the
								// player's own pet, where getMixSkillText replaces the name with
								// the skill list entry.
								String mixSkill = getMixSkillText(attachSkill[Id-1],null);
								StringBuffer tip = new StringBuffer();
								tip.append(Common.getText(R.string.DROP_MIX)+AndroidText.TEXT_LET_PET_LOSE).append("\n");
								tip.append(Common.htmlColorString(Common.getText(R.string.TARGT_AFFECT)+":"+mixAtrr, "#ff0000")).append("\n");
								tip.append(Common.htmlColorString(Common.getText(R.string.SKILL)+":"+mixSkill, "#ff0000")).append("\n");
								tip.append(AndroidText.TEXT_PET_RESUME+Common.getText(R.string.CONFIRM)+AndroidText.TEXT_CANCEL+"?");
								describe = tip.toString();
								
								// Type 53 marks this as the discard confirmation, which
								// processLayoutAction checks before acting on the answer.
								MessageView dialog = MessageView.getConfirmMessage(MainView.mainContext, (short) 53,AndroidText.TEXT_PLEASE_CHOICE,
										describe, true,null,0);
								// The dialog is shown only if getConfirmMessage returned one.
								// Otherwise the tap does nothing more.
								if(dialog!=null){
									dialog.setListener(petMixAtrr);
									// Message 27 on addHandler attaches the dialog to MainView.
									// processDeleteMixAction later sends 27 on decHandler to
									// remove it.
									Message message = MainView.addHandler.obtainMessage(27,dialog);
										//向MainView中添加这个视图
										MainView.addHandler.sendMessage(message);								
								}
							}else{//没有合璧属性和合技能
								//alert
								MainView.alertLayer(Common.getText(R.string.TIPS),Common.getText(R.string.NONE)+Common.getText(R.string.PET_MIX) , false);
							}
						}
					});
					params = new AbsoluteLayout.LayoutParams(
							36 * ViewDraw.SCREEN_WIDTH / 320,
							35 * ViewDraw.SCREEN_WIDTH/ 320,
							ViewDraw.SCREEN_WIDTH - (45 * ViewDraw.SCREEN_WIDTH / 320),
							topY*ViewDraw.SCREEN_WIDTH / 320);
					addView(imageView,params);

					String givingUp = Common.getText(R.string.GIVING_UP);
					BorderTextView givingUpText = new BorderTextView(context, 4, 0x451c1d, 0xebae3c);
					givingUpText.setTextSize(Common.PAINT_TEXT_SIZE_15);
					givingUpText.setText(givingUp);
					Paint paint = new Paint();
					paint.setTextSize(Common.PAINT_TEXT_SIZE_15);
					int textWidth = ViewDraw.getTextWidth(givingUp, paint);
					params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							AbsoluteLayout.LayoutParams.WRAP_CONTENT,
							ViewDraw.SCREEN_WIDTH - 55 * ViewDraw.SCREEN_WIDTH / 320 - textWidth,
							textY * ViewDraw.SCREEN_WIDTH / 320);
					addView(givingUpText, params);
				}
				/**合璧按钮*/	
				Mixbtn = new ImageView(context);
				StateListDrawable stateDrawable = new StateListDrawable();
				stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_fusion_4));
				stateDrawable.addState(View.ENABLED_STATE_SET,
				getResources().getDrawable(R.drawable.but_fusion_3));
				Mixbtn.setBackgroundDrawable(stateDrawable);
				Mixbtn.setId(VIEW_ID_GUILD_PET_MIX);
				Mixbtn.setOnClickListener(new View.OnClickListener() {
								
					@Override
					public void onClick(View v) {
						//向导不允许时不处理
						if(!World.isCanGuideDoNext(v, null)){
							return;
						}
						MainActivity.mainView.browseShop((short) 37);
					}
				});
				params = new AbsoluteLayout.LayoutParams(
						120 * ViewDraw.SCREEN_WIDTH / 320,
						38 * ViewDraw.SCREEN_WIDTH/ 320,
						(ViewDraw.SCREEN_WIDTH-(120 * ViewDraw.SCREEN_WIDTH / 320))/2,
						430*ViewDraw.SCREEN_WIDTH / 320);
				addView(Mixbtn,params);
				/*PALYERINFO_MIX_1*/
				BorderTextView text1=new BorderTextView(context, 3, 0x000000,0xffffff);
				text1.setText(Common.getText(R.string.PALYERINFO_MIX_1));
				text1.setTextSize(Common.PAINT_TEXT_SIZE_14);
				params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						(ViewDraw.SCREEN_WIDTH-(30 * ViewDraw.SCREEN_WIDTH / 320))/2,
						440*ViewDraw.SCREEN_WIDTH / 320);
				addView(text1, params);	
			}
			int[] attr = attachAttr;
			int[] skill = attachSkill;
			String attribute;
			String Mixskill;			
			// A slot with neither attribute nor skill shows "--" on both lines and skips decoding.
			if(attr[i - 1]==0&&skill[i - 1]==0){
				attribute = "--";
				Mixskill = "--";
			}else{
				attribute = getMixAttrText(attr[i - 1],false);
				Mixskill = getMixSkillText(skill[i - 1],skillName[i - 1]);
			}
			
			// Moves to the first result row of this slot.
			topY += 36;
			bg = new ImageView(context);
			bg.setBackgroundResource(R.drawable.list_2_2);
			params = new AbsoluteLayout.LayoutParams(
					308 * ViewDraw.SCREEN_WIDTH / 320,
					36 * ViewDraw.SCREEN_WIDTH/ 320,
					6 * ViewDraw.SCREEN_WIDTH / 320,
					topY * ViewDraw.SCREEN_WIDTH / 320);
			addView(bg, params);
			
			
			text = new TextView(context);
			text.setTextSize(0, Common.TEXT_SIZE_15);
			text.setSingleLine();
			text.setTextColor(Color.rgb(69,28,29));
			String MixResult1 = "<b>"+AndroidText.TEXT_MIX_RESULT+"1</b>";
			text.getPaint().setFakeBoldText(true); 
			text.setText(Html.fromHtml(MixResult1));
			text.setGravity(Gravity.LEFT);
			params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					14 * ViewDraw.SCREEN_WIDTH / 320,
					(topY + 10) * ViewDraw.SCREEN_WIDTH/ 320);
			addView(text, params);
			
			effect1Tev[i - 1] = new TextView(context);
			effect1Tev[i - 1].setTextSize(0, Common.TEXT_SIZE_15);
			effect1Tev[i - 1].setSingleLine();
			effect1Tev[i - 1].setTextColor(Color.rgb(69,28,29));
			String attribute1 = "<b>"+attribute+"</b>";
			effect1Tev[i - 1].getPaint().setFakeBoldText(true); 
			effect1Tev[i - 1].setText(Html.fromHtml(attribute1));
			effect1Tev[i - 1].setGravity(Gravity.RIGHT);
			params = new AbsoluteLayout.LayoutParams(150 * ViewDraw.SCREEN_WIDTH/ 320,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					160 * ViewDraw.SCREEN_WIDTH/ 320,
					(topY + 10) * ViewDraw.SCREEN_WIDTH/ 320);
			addView(effect1Tev[i - 1], params);
			
			// Moves to the second result row, which shows the skill.
			topY += 36;
			bg = new ImageView(context);
			bg.setBackgroundResource(R.drawable.list_2_2);
			params = new AbsoluteLayout.LayoutParams(
					308 * ViewDraw.SCREEN_WIDTH / 320,
					36 * ViewDraw.SCREEN_WIDTH/ 320,
					6 * ViewDraw.SCREEN_WIDTH / 320,
					topY * ViewDraw.SCREEN_WIDTH / 320);
			addView(bg, params);
			
			TextView text_2 = new TextView(context);
			text_2.setTextSize(0, Common.TEXT_SIZE_15);
			text_2.setSingleLine();
			text_2.setTextColor(Color.rgb(69,28,29));
			String MixResult2 = "<b>"+AndroidText.TEXT_MIX_RESULT+"2</b>";
			text_2.getPaint().setFakeBoldText(true); 
			text_2.setText(Html.fromHtml(MixResult2));
			text_2.setGravity(Gravity.LEFT);
			params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					14 * ViewDraw.SCREEN_WIDTH / 320,
					(topY + 10) * ViewDraw.SCREEN_WIDTH/ 320);
			addView(text_2, params);
			
			String attribute_2 = "<b>"+Mixskill+"</b>";
			effect2Tev[i - 1] = new MarqueeTextView(context);
			effect2Tev[i - 1].setSingleLine();
			effect2Tev[i - 1].getPaint().setFakeBoldText(true); 
			// The skill text is wrapped in bold tags, run through Common.returnColorString, and
			// then parsed as HTML.
			effect2Tev[i - 1].setText(Html.fromHtml(Common.returnColorString(attribute_2)));
			effect2Tev[i - 1].setTextColor(Color.rgb(69,28,29));
			effect2Tev[i - 1].setTextSize(0, Common.TEXT_SIZE_15);
			effect2Tev[i - 1].setTransformationMethod(SingleLineTransformationMethod.getInstance());
			// Marquee scrolling needs single-line mode and focus, set on the lines around this, or
			// long skill names are only cut off.
			effect2Tev[i - 1].setEllipsize(TextUtils.TruncateAt.MARQUEE);
			effect2Tev[i - 1].setMarqueeRepeatLimit(20);		
			effect2Tev[i - 1].setFocusable(true);
			effect2Tev[i - 1].setGravity(Gravity.RIGHT);
			params = new AbsoluteLayout.LayoutParams(
					150 * ViewDraw.SCREEN_WIDTH/ 320,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					160 * ViewDraw.SCREEN_WIDTH/ 320,
					(topY + 10) * ViewDraw.SCREEN_WIDTH/ 320);
			addView(effect2Tev[i - 1], params);
			
			// Moves past the last row so the next slot's header starts 108 units below this slot's
			// header.
			topY += 36;
		}
   }
	
	/**
	 * 获取合壁属性详细文本
	 * @param value 合壁属性值
	 * @param other 无属性时是否返回--
	 * @return 属性名+属性值，无属性时为--或无
	 */
	public static String getMixAttrText(int value,boolean other){
		// The packed value is split by Player into an attribute id and an amount.
		int petAttachAttrID = Player.getPetAttachAttrID(value);
		int petAttachAttr = Player.getPetAttachAttr(value);
		String mixAttr;
		// An id of 0 or below means no attribute. other chooses between "--" and the localized
		// "none" text.
		if(petAttachAttrID<=0){
			return other?"--":Common.getText(R.string.NONE);
		}
		mixAttr = Common.getAttrStr(petAttachAttrID);
		// Result is attribute name, "+", amount; e.g. a name "X" with amount 5 gives "X+5".
		mixAttr +="+"+petAttachAttr;
		return mixAttr;
	}
	
	/**
	 * 获取合技能详细文本
	 * @param value 合技能值
	 * @return 技能名+等级
	 */
	public String getMixSkillText(int value,String skillname){
		// The packed value is split into a skill id and a level.
		int petAttachSkill = Player.getPetAttachSkill(value);
		int petAttachSkillLevel = Player.getPetAttachSkillLevel(value);
		String mixSkillName;
		if(petAttachSkill<=0){
			return Common.getText(R.string.NONE);
		}
		// For the player's own pet, the given name is ignored and looked up from the pet's skill
		// list. If the id is not in the list, the name becomes "BUG_" followed by the id.
		if(model.isMyPlayerPet()){//判断是不是自己的宠物
			Skill skill = model.getSkillByID(petAttachSkill);
			if (skill == null) {
				skillname = "BUG_"+petAttachSkill;
			} else {
				skillname = skill.name;
			}
		}
		mixSkillName = skillname;
		// The level and the localized level word are appended; e.g. level 3 gives name + "3" + the
		// level text.
		mixSkillName +=petAttachSkillLevel+Common.getText(R.string.LEVEL);
		return mixSkillName;
	
	}
	
	/**
	 * Handles the answer from the discard dialog. action 1 means confirm; anything else only
	 * closes the dialog.
	 */
	public void processDeleteMixAction(MessageView dialog,int action) {
		// Removes the dialog from MainView whatever the answer was.
		Message message = MainView.decHandler.obtainMessage(27,dialog);
		MainView.decHandler.sendMessage(message);
		if(action==1){//判断是是否要抛弃
			if(model==null){
				return;
			}
			// Taken from the copied array before the Player fields are zeroed. It is still packed
			// and is decoded further down.
			int oldSkillID=attachSkill[abandonIndex-1];
			// Any index outside 1 to 3 leaves the Player untouched, although the command below is
			// still sent.
			switch (abandonIndex) {
			case 1:
				model.attachAttr1 = 0;
				model.attachSkill1 = 0;
				break;
			case 2:
				model.attachAttr2 = 0;
				model.attachSkill2 = 0;
				break;
			case 3:
				model.attachAttr3 = 0;
				model.attachSkill3 = 0;
				break;
			}
			oldSkillID=Player.getPetAttachSkill(oldSkillID);
			//从技能列表移除
			Skill oldSkillAttrib = model.getSkillByID(oldSkillID);
			// Skill cleanup runs only if the pet actually holds the decoded skill. An auto-cast
			// entry is turned off when isAutoSkill gives 0 or more.
			if(null != oldSkillAttrib) 
			{
				Model.removePetSkill(oldSkillID);
				if(model.isAutoSkill(oldSkillID) >= 0){
					model.setAutoSkillInvalid(oldSkillID);
				}
			}
			// Server command format is "xdeletecombinepet <pet id> <slot>", with the slot 1-based.
			World.controlUpdateCMD("xdeletecombinepet " + ((Player)model).id + " "+abandonIndex);
			// Copies the now-zeroed Player fields back into the arrays before initUI reads them.
			refreshPetMix(abandonIndex);
			initUI();
		}
	}
	
	public void refreshPetMix(int index){
		attachAttr = new int[]{model.attachAttr1, model.attachAttr2, model.attachAttr3};
		attachSkill = new int[]{model.attachSkill1, model.attachSkill2, model.attachSkill3};
		skillName = new String[]{World.skillName1, World.skillName2, World.skillName3};
		// Sets the remaining count as plain text, without the bold markup initUI used.
		remainderTimeTev.setText(model.getLeaveAttachTime()+"");
		// index is 1-based, like abandonIndex.
		effect1Tev[index - 1].setText("--");
		effect2Tev[index - 1].setText("--");
	}
	
	/**
	 * The interface methods from here on are left empty, except processLayoutAction.
	 */
	@Override
	public void clean() {}
	@Override
	public void drawLayout(Canvas c, int posX, int posY, Paint paint) {}
	@Override
	public String getActionText() {return null;}
	@Override
	public void handleKey(int key, int type) {}
	@Override
	public void logic() {}
	@Override
	public void processLayoutAction(MMO2LayOut dialog, int action) {
		if(dialog == null){
			return;
		}
		if(dialog.type == 53){
			processDeleteMixAction((MessageView)dialog,action);
		}
	}
	@Override
	public void processLayoutClose(MMO2LayOut dialog) {}

}
