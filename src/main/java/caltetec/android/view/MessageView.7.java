package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.alteto.quick.R;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.ActivityData;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.Mission;
import caltetec.android.main.Skill;
import caltetec.android.main.ViewDraw;

/**
 * 消息显示控件
 */
public class MessageView extends MMO2LayOut {

	private int Login_day=0;

	public static int Login_Status=-1;

	Item item;

	private AbsoluteLayout.LayoutParams params=null;

	private final byte TYPE_ALREADY_GET=0;
	private final byte TYPE_CAN_GET=1;
	private final byte TYPE_NO_GET=2;

	private static int offSet=0;

	public String inputText="", inputText2="";

	public EditText_MMO2 inputEditText=null;

	public EditText_MMO2 inputEditText2=null;

	int style = 1;
	
	private ScrollView mScrollView=null;

	private ImageView listMore=null;
	
	public boolean isRight=true;

	private Tab_MMO2 tabTitle = null;

	private int curTitle = 1;

	final int BTN_HEIGHT= ViewDraw.SCREEN_WIDTH*38/320;

	TextView_MMO2 contentText;

	public ImageView scrollButton=null;

	TextView contentText2link;

	Bitmap playerMap = null;

	GameSprite previewSprite=null;

	private boolean isGuideViewCanOnClick = false;

	private Object[] objList = null;

	private ActivityData[] mAdList = null;

	LinearLayout centerLayout = null;

	TextView message_title = null;

	TextView message_dateInfo = null;

	ImageView cancelbtn = null;

	int TOP_BAR_VIEW_HEIGHT = ViewDraw.SCREEN_WIDTH*44/320;

	private List<BorderTextView> borderTextList = null;

	ViewGroup.LayoutParams groParams = null;

	LinearLayout.LayoutParams linParams = null;

	Timer timer = new Timer();

	public View targetView;

	public MessageView(Context context,short layer, boolean overlay)
	{
		super(context, layer);
		
		initCancloseBackground(context);
		ImageView guildImg=new ImageView(context);
		guildImg.setBackgroundResource(R.drawable.guild_tips);
		params=new AbsoluteLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*240/320, ViewDraw.SCREEN_WIDTH*300/320,(ViewDraw.SCREEN_WIDTH-ViewDraw.SCREEN_WIDTH*240/320)/2, ViewDraw.SCREEN_WIDTH*100/320);
		guildImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyLayoutAction(2);
			}
		});
		this.addView(guildImg, params);
		addFingerView(context, targetView,ViewDraw.SCREEN_WIDTH*84/320, ViewDraw.SCREEN_WIDTH*82/320, ViewDraw.SCREEN_WIDTH*104/320, ViewDraw.SCREEN_WIDTH*262/320,false);
	}

	public void SetLoginData(int Login_Num,byte _Login_Status){

		Login_day=Login_Num;

		Login_Status=_Login_Status;

	}

	/**
	 * @return 取得弹出layout图层
	 */
	public static MessageView getShowTextLayer(final String title,final String message,short layerIndex , boolean isAmendment)
	{
		//消息为null直接返回null;
		if (message==null)
		{
			return null;
		}
		MessageView popUpTextView=null;
		Common.log3("3.7","MessageView 210");
		popUpTextView=new MessageView(MainView.mainContext,layerIndex,title,message,null,false,true,false,2,null,null,0,isAmendment);
		return popUpTextView; 
	}

	public static MessageView actionMessage(Context context,short layerIndex,String title,ActivityData[] mBlg,String rowText,int parentType,int listType,boolean canGo,int type_json,boolean showClose, boolean isAmendment)
	{
		MessageView popUpTextView=null; 
		popUpTextView = new MessageView(context,layerIndex,title,null, rowText, parentType, listType,canGo,type_json, showClose, isAmendment,mBlg);
		return popUpTextView;
	}

	public static MessageView actionMessage(Context context,short layerIndex,String MissionName, String rowText,String message,int parentType,int listType,boolean canGo,int type_json,boolean showClose, boolean isAmendment)
	{
		MessageView popUpTextView=null; 
		popUpTextView = new MessageView(context,layerIndex,MissionName,rowText, message,parentType, listType,canGo,type_json, showClose, isAmendment,null);
		return popUpTextView;
	}

	public static MessageView equipMessage(Context context,short layerIndex,Vector<Item> item)
	{
		MessageView popUpTextView=null; 
		popUpTextView=new MessageView(context,layerIndex,item,(byte)1,null,null,null);
		return popUpTextView;
	}

	public static MessageView MissionView(Context context,short layerIndex,Mission mission,Vector<Item> item)
	{
		MessageView popUpTextView=null; 
		byte missionType=(byte)((mission.targetMapID==-1)?1:2);
		popUpTextView=new MessageView(context,layerIndex,item,missionType,null,null,mission);
		return popUpTextView;
	}

	public static MessageView MissionGroupView(Context context,short layerIndex,Vector<Item> item,String missionTitle,String missionText,Mission _mission)
	{
		MessageView popUpTextView=null; 
		popUpTextView=new MessageView(context,layerIndex,item,(byte)1,missionTitle,missionText,_mission);
		return popUpTextView;
	}

	public static MessageView TalktoNPCView(Context context,short layerIndex,String text)
	{
		MessageView popUpTextView=null; 
		popUpTextView=new MessageView(context,layerIndex,null,(byte)1,null,text,null);
		return popUpTextView;
	}

	public static MessageView getDialogMessage(Context context,short layerIndex,String title,String message,String btnCancleText,boolean showCloseImage,boolean showCancelImage)
	{
		MessageView dialogView=null;
		Common.log3("3.7","MessageView 229");
		dialogView=new MessageView(context,layerIndex,title,message,btnCancleText,showCloseImage,showCancelImage,false,1,null,null,0,false);


		return dialogView; 
	}

	public static MessageView getDialogMessage(Context context,short layerIndex,String title,String message,String btnCancleText,boolean showCloseImage,boolean showCancelImage, GameSprite preview)
	{
		MessageView dialogView=null;
		Common.log3("3.7","MessageView 248");
		dialogView=new MessageView(context,layerIndex,title,message,btnCancleText,showCloseImage,showCancelImage,false,1,preview,null,0, false);
		return dialogView; 
	}

	public static MessageView getConfirmMessage(Context context,short layerIndex,String title,String message,boolean isGuild,Item item,int gemId)
	{
		MessageView confirmView=null;
		Common.log3("3.7","MessageView 257");
		confirmView=new MessageView(context,layerIndex,title,message,"",false,false,isGuild,2,null,item,gemId, false);
		return confirmView; 
	}

	public static MessageView getConfirmMessage(Context context,short layerIndex,String title,String message,String btnCancleText)
	{
		MessageView confirmView=null;
		Common.log3("3.7","MessageView 264");
		confirmView=new MessageView(context,layerIndex,title,message,btnCancleText,true,true,false,2,null,null,0, false);
		return confirmView; 
	}

	/**
	 * 
	 * @param layerIndex
	 * @param title 标题文本
	 * @param tabTitle1 输入框标题文本
	 * @param tabTitle2 输入框标题文本
	 * @param message 提示文本
	 * @param leftLabel 左边按钮标题文本
	 * @param rightLabel 右边按钮标题文本
	 * @return
	 */
	public static MessageView getInputDialogMessage(Context context,short layerIndex,String title,String message,String tabTitle1,String tabTitle2,String leftLabel,String rightLabel)
	{
		Common.log3("3.7","MessageView 273");
		MessageView inputView=new MessageView(context,layerIndex,title,message,tabTitle1,tabTitle2,leftLabel,rightLabel,true,true,2,1,null);
		return inputView; 
	}

	/**
	 * 
	 * @param layerIndex
	 * @param title 标题文本
	 * @param tabTitle1 输入框标题文本
	 * @param tabTitle2 输入框标题文本
	 * @param message 提示文本
	 * @return
	 */
	public static MessageView getInputDialogMessage(Context context,short layerIndex,String title,String message,String tabTitle1,String tabTitle2,int inputType)
	{
		Common.log3("3.7","MessageView 281");
		MessageView inputView=new MessageView(context,layerIndex,title,message,tabTitle1,tabTitle2,null,null,true,true,1,inputType,null);
		return inputView; 
	}

	/**
	 * 
	 * @param layerIndex
	 * @param title 标题文本
	 * @param tabTitle1 输入框标题文本
	 * @param tabTitle2 输入框标题文本
	 * @param message 提示文本
	 * @return
	 */
	public static MessageView getInputDialogMessage(Context context,short layerIndex,String title,String message,String tabTitle1,String tabTitle2)
	{
		Common.log3("3.7","MessageView 289");
		MessageView inputView=new MessageView(context,layerIndex,title,message,tabTitle1,tabTitle2,null,null,true,true,1,1,null);
		return inputView; 
	}
	
	public static MessageView getInputDialogMessage(Context context,short layerIndex,String title,String message,String tabTitle1,String _inputText,String btnClearText, boolean isOne,boolean leftShow){
		offSet=115;
		Common.log3("3.7","MessageView 297");
		MessageView inputView=new MessageView(context,layerIndex,title,message,tabTitle1,_inputText,btnClearText,isOne,false,2,1,null,leftShow);
		return inputView; 
	}

	public static MessageView getInputDialogMessage(Context context,short layerIndex,String title,String message,String tabTitle1,String tabTitle2,int numberCharMode,int maxLength)
	{
		MessageView inputView=new MessageView(context,layerIndex,title,message,tabTitle1,tabTitle2,null,null,true,true,1,1,null);
		return inputView; 
	}

	/**
	 * @return the inputText
	 */
	public String getInputText() {
		return inputText;
	}

	/**
	 * @return the inputText2
	 */
	public String getInputText2() {
		return inputText2;
	}

	/**
	 * @param style the style to set
	 */
	public void setStyle(int style) {
		this.style = style;
	}

	void initContentTextView(Context context,ScrollView selfLayout,Item item,int iCount)
	{
		LinearLayout layout=new LinearLayout(context);
		layout.setBackgroundResource(R.drawable.bg_daily_2);
		layout.setOrientation(1);
		LinearLayout.LayoutParams linearParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		linearParams.setMargins(4, 4, 4, 4);
		selfLayout.addView(layout);
		LinearLayout.LayoutParams linear=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
		linear.setMargins(ViewDraw.SCREEN_WIDTH*4/320,ViewDraw.SCREEN_WIDTH*10/320,ViewDraw.SCREEN_WIDTH*0/320,ViewDraw.SCREEN_WIDTH*4/320);
		layout.addView(contentText,linear);
		if(item!=null){
			IconImageView_MMO2 iconImg = new IconImageView_MMO2(context, iCount, true, false);
			iconImg.setBackgroundResource(Common.returnItemIamgeID(item.bagIcon, item.grade));
			LinearLayout.LayoutParams linearLP=new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(short)32/320,ViewDraw.SCREEN_WIDTH*(short)32/320);
			linearLP.setMargins(ViewDraw.SCREEN_WIDTH*30/320, ViewDraw.SCREEN_WIDTH*20/320, 0, 0);
			layout.addView(iconImg,linearLP);
			StringBuffer itemName=new StringBuffer();
			itemName.append(item.name).append("X").append(iCount);
			TextView_MMO2 itemNameText=new TextView_MMO2(context);
			itemNameText.setTextColor(ViewDraw.getARGB(0xffc308));
			itemNameText.setText(itemName.toString());
			itemNameText.setTextSize(Common.TEXT_SIZE_16);
			LinearLayout.LayoutParams linearLP1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			linearLP1.setMargins(ViewDraw.SCREEN_WIDTH*70/320,ViewDraw.SCREEN_WIDTH*(short)-20/320, 0, 0);
			layout.addView(itemNameText,linearLP1);
		}
	}

	void initEquipTextView(Context context,LinearLayout layout,Vector<Item> item)
	{
		ScrollView selfLayout=new ScrollView(context);
		selfLayout.setHorizontalScrollBarEnabled(false);
		selfLayout.setVerticalScrollBarEnabled(false);
		layout.addView(selfLayout,new LinearLayout.LayoutParams(-1,-1));
		LinearLayout linearLayout=new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		selfLayout.addView(linearLayout);
		if(item.size()>0){
			if(item.size()==1){
				Item itemEquip=item.get(0);
				IconImageView_MMO2 iconImg = new IconImageView_MMO2(context, 1, true, false);
				iconImg.setBackgroundResource(Common.returnItemIamgeID(itemEquip.bagIcon, itemEquip.grade));
				LinearLayout.LayoutParams linearLP0=new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(short)32/320,ViewDraw.SCREEN_WIDTH*(short)32/320);
				linearLP0.setMargins(ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*30/320, 0, 0);
				linearLayout.addView(iconImg,linearLP0);
				StringBuffer equipName=new StringBuffer();
				equipName.append(itemEquip.name);
				TextView_MMO2 equipNameText=new TextView_MMO2(context);
				equipNameText.setTextColor(ViewDraw.getARGB(0x0096ff));
				equipNameText.setText(equipName.toString());
				equipNameText.setTextSize(Common.TEXT_SIZE_16);
				LinearLayout.LayoutParams linearLP1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				linearLP1.setMargins(ViewDraw.SCREEN_WIDTH*70/320,ViewDraw.SCREEN_WIDTH*(short)-30/320, 0, 0);
				linearLayout.addView(equipNameText,linearLP1);
				StringBuffer equipStats=new StringBuffer();
				if(itemEquip.power1>0&&itemEquip.power1!=106&&itemEquip.power1!=99){
					equipStats.append("\n");
					equipStats.append(Common.getText(R.string.TARGT_AFFECT));
					equipStats.append("\uff1a").append(Skill.getPowerDesc(itemEquip.power1, itemEquip.powerValue1));
					equipStats.append("\n");
				}
				if(itemEquip.power2>0&&itemEquip.power2!=106&&itemEquip.power2!=99){
					equipStats.append("\n");
					equipStats.append(Common.getText(R.string.TARGT_AFFECT));
					equipStats.append("\uff1a").append(Skill.getPowerDesc(itemEquip.power2, itemEquip.powerValue2));
					equipStats.append("\n");
				}
				if(itemEquip.bindPower1>0){
					equipStats.append("\n");
					equipStats.append(Common.getText(R.string.BIND_EFFECT));
					equipStats.append(":").append(Skill.getPowerDesc(itemEquip.bindPower1, itemEquip.bindPowerValue1));
					equipStats.append("\n");
				}
				if(itemEquip.bindPower2>0){
					equipStats.append("\n");
					equipStats.append(Common.getText(R.string.BIND_EFFECT));
					equipStats.append(":").append(Skill.getPowerDesc(itemEquip.bindPower2, itemEquip.bindPowerValue2));
					equipStats.append("\n");
				}
				if(itemEquip.itemSet>0){
					equipStats.append("\n");
					equipStats.append(Common.getText(R.string.ITEM_SET));
					equipStats.append(":").append(Skill.getPowerDesc(itemEquip.itemSetPower, itemEquip.itemSetPowerValue));
					equipStats.append("\n");
				}
				if(itemEquip.power1==99||itemEquip.power2==99){
					// 属性需求替换之前的描述
					equipStats.setLength(0);
					equipStats.append("\n");
					equipStats.append(Common.getAttrStr((short)4)).append(":").append(itemEquip.reqStr);
					equipStats.append("\n");
					equipStats.append(Common.getAttrStr((short)5)).append(":").append(itemEquip.reqCon);
					equipStats.append("\n");
					equipStats.append(Common.getAttrStr((short)9)).append(":").append(itemEquip.reqDex);
					equipStats.append("\n");
					equipStats.append(Common.getAttrStr((short)8)).append(":").append(itemEquip.reqAgi);
					equipStats.append("\n");
					equipStats.append(Common.getAttrStr((short)7)).append(":").append(itemEquip.reqWil);
					equipStats.append("\n");
					equipStats.append(Common.getAttrStr((short)6)).append(":").append(itemEquip.reqIlt);
					equipStats.append("\n");
					if(itemEquip.atkMin>0&&itemEquip.atkMax>0){
						equipStats.append(Common.getText(R.string.BASE));
						equipStats.append(Common.getText(R.string.ATTACK_POWER)).append(":").append(itemEquip.atkMin);
						equipStats.append("-").append(itemEquip.atkMax);
					}
				}
				TextView_MMO2 equipStatsText=new TextView_MMO2(context);
				equipStatsText.setTextColor(ViewDraw.getARGB(0xffc308));
				equipStatsText.setText(equipStats.toString());
				equipStatsText.setTextSize(Common.TEXT_SIZE_16);
				LinearLayout.LayoutParams linearLP2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				linearLP2.setMargins(ViewDraw.SCREEN_WIDTH*18/320,ViewDraw.SCREEN_WIDTH*(short)0/320, 0, 0);
				linearLayout.addView(equipStatsText,linearLP2);
			}
			else{
				int size=item.size();
				for (int i = 0; i < size; i++) {
					Item itemEquip=item.get(i);
					IconImageView_MMO2 iconImg = new IconImageView_MMO2(context, 1, true, false);
					iconImg.setBackgroundResource(Common.returnItemIamgeID(itemEquip.bagIcon, itemEquip.grade));
					LinearLayout.LayoutParams linearLP0=new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(short)32/320,ViewDraw.SCREEN_WIDTH*(short)32/320);
					linearLP0.setMargins(ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*30/320, 0, 0);
					linearLayout.addView(iconImg,linearLP0);
					StringBuffer equipName=new StringBuffer();
					equipName.append(itemEquip.name);
					TextView_MMO2 equipNameText=new TextView_MMO2(context);
					equipNameText.setTextColor(ViewDraw.getARGB(0x0096ff));
					equipNameText.setText(equipName.toString());
					equipNameText.setTextSize(Common.TEXT_SIZE_16);
					LinearLayout.LayoutParams linearLP1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					linearLP1.setMargins(ViewDraw.SCREEN_WIDTH*70/320,ViewDraw.SCREEN_WIDTH*(short)-30/320, 0, 0);
					linearLayout.addView(equipNameText,linearLP1);
					StringBuffer equipStats=new StringBuffer();
					if(itemEquip.power1>0&&itemEquip.power1!=106&&itemEquip.power1!=99){
						equipStats.append("\n");
						equipStats.append(Common.getText(R.string.TARGT_AFFECT));
						equipStats.append("\uff1a").append(Skill.getPowerDesc(itemEquip.power1, itemEquip.powerValue1));
						equipStats.append("\n");
					}
					if(itemEquip.power2>0&&itemEquip.power2!=106&&itemEquip.power2!=99){
						equipStats.append("\n");
						equipStats.append(Common.getText(R.string.TARGT_AFFECT));
						equipStats.append("\uff1a").append(Skill.getPowerDesc(itemEquip.power2, itemEquip.powerValue2));
						equipStats.append("\n");
					}
					if(itemEquip.bindPower1>0){
						equipStats.append("\n");
						equipStats.append(Common.getText(R.string.BIND_EFFECT));
						equipStats.append(":").append(Skill.getPowerDesc(itemEquip.bindPower1, itemEquip.bindPowerValue1));
						equipStats.append("\n");
					}
					if(itemEquip.bindPower2>0){
						equipStats.append("\n");
						equipStats.append(Common.getText(R.string.BIND_EFFECT));
						equipStats.append(":").append(Skill.getPowerDesc(itemEquip.bindPower2, itemEquip.bindPowerValue2));
						equipStats.append("\n");
					}
					if(itemEquip.itemSet>0){
						equipStats.append("\n");
						equipStats.append(Common.getText(R.string.ITEM_SET));
						equipStats.append(":").append(Skill.getPowerDesc(itemEquip.itemSetPower, itemEquip.itemSetPowerValue));
						equipStats.append("\n");
					}
					if(itemEquip.power1==99||itemEquip.power2==99){
						// 属性需求替换之前的描述
						equipStats.setLength(0);
						equipStats.append("\n");
						equipStats.append(Common.getAttrStr((short)4)).append(":").append(itemEquip.reqStr);
						equipStats.append("\n");
						equipStats.append(Common.getAttrStr((short)5)).append(":").append(itemEquip.reqCon);
						equipStats.append("\n");
						equipStats.append(Common.getAttrStr((short)9)).append(":").append(itemEquip.reqDex);
						equipStats.append("\n");
						equipStats.append(Common.getAttrStr((short)8)).append(":").append(itemEquip.reqAgi);
						equipStats.append("\n");
						equipStats.append(Common.getAttrStr((short)7)).append(":").append(itemEquip.reqWil);
						equipStats.append("\n");
						equipStats.append(Common.getAttrStr((short)6)).append(":").append(itemEquip.reqIlt);
						equipStats.append("\n");
						if(itemEquip.atkMin>0&&itemEquip.atkMax>0){
							equipStats.append(Common.getText(R.string.BASE));
							equipStats.append(Common.getText(R.string.ATTACK_POWER)).append(":").append(itemEquip.atkMin);
							equipStats.append("-").append(itemEquip.atkMax);
						}
					}
					TextView_MMO2 equipStatsText=new TextView_MMO2(context);
					equipStatsText.setTextColor(ViewDraw.getARGB(0xffc308));
					equipStatsText.setText(equipStats.toString());
					equipStatsText.setTextSize(Common.TEXT_SIZE_16);
					LinearLayout.LayoutParams linearLP2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					linearLP2.setMargins(ViewDraw.SCREEN_WIDTH*18/320,ViewDraw.SCREEN_WIDTH*(short)0/320, 0, 0);
					linearLayout.addView(equipStatsText,linearLP2);
				}
			}
		}
	}

	void initContentTextView(Context context,LinearLayout selfLayout,Item item,int iCount,boolean link)
	{
		ScrollView ScrollLayout=new ScrollView(context);
		ScrollLayout.setHorizontalScrollBarEnabled(false);
		ScrollLayout.setVerticalScrollBarEnabled(false);
		ScrollLayout.setBackgroundResource(R.drawable.bg_daily_2);
		selfLayout.addView(ScrollLayout,new LinearLayout.LayoutParams(-1,-1));
		LinearLayout layout=new LinearLayout(context);
		layout.setOrientation(1);
		ScrollLayout.addView(layout);
		LinearLayout.LayoutParams linear=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
		linear.setMargins(ViewDraw.SCREEN_WIDTH*4/320,ViewDraw.SCREEN_WIDTH*10/320,ViewDraw.SCREEN_WIDTH*0/320,ViewDraw.SCREEN_WIDTH*4/320);
		if(link)
			layout.addView(this.contentText2link,linear);
		else
			layout.addView(this.contentText,linear);
		if(item!=null){
			IconImageView_MMO2 iconImg = new IconImageView_MMO2(context, iCount, true, false);
			iconImg.setBackgroundResource(Common.returnItemIamgeID(item.bagIcon, item.grade));
			LinearLayout.LayoutParams linearLP=new LinearLayout.LayoutParams(ViewDraw.SCREEN_WIDTH*(short)32/320,ViewDraw.SCREEN_WIDTH*(short)32/320);
			linearLP.setMargins(ViewDraw.SCREEN_WIDTH*15/320, ViewDraw.SCREEN_WIDTH*20/320, 0, 0);
			layout.addView(iconImg,linearLP);
			StringBuffer itemName=new StringBuffer();
			itemName.append(item.name).append("X").append(iCount);
			TextView_MMO2 itemNameText=new TextView_MMO2(context);
			itemNameText.setTextColor(ViewDraw.getARGB(0xffc308));
			itemNameText.setText(itemName.toString());
			itemNameText.setTextSize(Common.TEXT_SIZE_16);
			LinearLayout.LayoutParams linearLP1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			linearLP1.setMargins(ViewDraw.SCREEN_WIDTH*55/320,ViewDraw.SCREEN_WIDTH*(short)-30/320, 0, 0);
			layout.addView(itemNameText,linearLP1);
		}
	}

}
