/*
 * Keeps one country's client-side state: identity, resources, war status, protection time, entry
 * fees and five announcement channels. It turns that state into display strings through
 * Common.getText and Common.htmlColorString. Announcements are stored per type index in
 * afficheList, and afficheReq flags which types already have text. The permission checks compare a
 * caller's Model country and countryRank with this country before an announcement is shown or
 * edited.
 */
package caltetec.android.main;

import com.lantenor.empire.utility.RClassReader;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class Country {

	// 国家ID
	public int countryId=-1;
	// 国家名称
	public String countryName="";
	/**
	 * Zero by default.
	 */
	public byte isJoin=(byte)0;
	
	
	
	//国家公告
	public static final int AFFICHE_ALL=0,AFFICHE_ADMIRAL=1,AFFICHE_NATIONAL=2,
	AFFICHE_SOLDIER=3,AFFICHE_MERCENARY=4,
	
	AFFICHE_NUM=5;
	// 请求公告命令信息
	public boolean[] afficheReq = {false,false,false,false,false};
	// 公告信息列表
	public String[] afficheList = new String[AFFICHE_NUM];
	
	// 本国王者名称
	public String king;
	// 国家等级
	public byte level;
	// 国家人口
	public int population;
	// 种族
	public byte race;
	// 资源
	public int money1,money2,money3,rock,iron,wood;
	/**
	 * Declared as a short, so it can only range from -32768 to 32767.
	 */
	public short nationPower;//国威
	// 税率
	public int taxRate;
	
	// 入城费
	public int enterFee1,enterFee2,enterFee3;
	
	// 城堡列表
	public Vector buildList;
	// 城堡类别列表
	public Vector buildModelList;
	
	/**
	 * -1 means no war; isHasWar treats any value at or below zero as no war.
	 */
	public int warID=-1;
	//0 宣战方 1 应战方
	public byte warSide=0;
	//是否愿意接收对方请求
	public byte isAccept=0;
	public int enemyCountryID = -1;
	public String enemyName="";
	
	public String warServer="";
	
	public int winCount;
	public int loseCount;
	public int honorPt;
	
	//战争开始倒计时(分钟)
	public int warStartTime;
	//停战要求钱
	public int warReqMoney1=0;
	public int warReqMoney2=0;
	
	// 镇守武将
	public String knight1;
	public String knight2;
	public String knight3;
	public String knight4;
	public String knight5;
	
	public long protectEndTime = 0;
	public String nonWarTime = "--";
	
	// 建策人
	public String creatorName;
	/**
	 * warStartTime is in minutes. Zero or less gives the red WAR_FIGHTING text, under 60 gives
	 * minutes, and anything else gives whole hours rounded down, so 125 gives 2 hours.
	 */
	public String getWarTimeStr(){
		
		if(warStartTime<=0){
			
			String warText = Common.htmlColorString(Common.getText(RClassReader.string.WAR_FIGHTING),
					0xff0000);
			
			
			return warText;
		}
		if(warStartTime<60){
			return warStartTime+Common.getText(RClassReader.string.AFTER_MIN);
		}else{
			
			int hour = warStartTime/60;
			
			return hour+Common.getText(RClassReader.string.AFTER_HOUR);
		}
	}
	
	public boolean isAttacker(){
		return warSide==0;
	}
	/**
	 * Built once when the class is initialized, in the same order as
	 * AFFICHE_ALL..AFFICHE_MERCENARY, so index i labels announcement type i; later text changes
	 * are not picked up.
	 */
	public final static String[] MENU_AFFICHE_COUNTRY= {
		Common.getText(RClassReader.string.QUANMIN)+Common.getText(RClassReader.string.AFFICHE),
		Common.getText(RClassReader.string.RANK_KNIGHT)+Common.getText(RClassReader.string.AFFICHE),
		Common.getText(RClassReader.string.RANK_CIVILIAN)+Common.getText(RClassReader.string.AFFICHE),
		Common.getText(RClassReader.string.SOLDIER)+Common.getText(RClassReader.string.AFFICHE),
		Common.getText(RClassReader.string.MERCENARY)+Common.getText(RClassReader.string.AFFICHE)
	}; 

	public boolean isAccept() {
		
		return isAccept==1;
	}
	
	public boolean isHasWar(){
		return warID>0;
	}
	
	/**
	 * All texts are red with a red VIEW_DETAIL suffix: NO_WAR without a war, DECLARE_WAR for side
	 * 0, and otherwise ACCEPT_WAR or NOT_ACCEPT_WAR depending on isAccept.
	 */
	public String getWarDec(){
		
		if(!isHasWar()){
			return Common.getText(RClassReader.string.NO_WAR);
		}else{
			
			String tailMsg = Common.htmlColorString("("+Common.getText(RClassReader.string.VIEW_DETAIL)+")",
					"#ff0000");
			       
			if(isAttacker()){
				return Common.htmlColorString(Common.
						getText(RClassReader.string.DECLARE_WAR),
						  "#ff0000")+tailMsg;
			}else{

				if(isAccept()){
					return Common.htmlColorString(Common.
							getText(RClassReader.string.ACCEPT_WAR),
							"#ff0000")+tailMsg;
				}else{
					return Common.htmlColorString(Common.
							getText(RClassReader.string.NOT_ACCEPT_WAR),
							"#ff0000")
							+tailMsg;
				}
				
			}
			
		}
	
	}
	
	/**
	 * AFFICHE_ALL is open to any non-null model. Other types need the same country: ranks 3 and 4
	 * see every type, rank 2 sees national, 5 sees soldier and 6 sees mercenary. AFFICHE_ADMIRAL
	 * is therefore visible only to ranks 3 and 4.
	 */
	public boolean isCanViewAffiche(int type,Model selfModel){
		
		if(selfModel==null){
			return false;
		}
		
		if(type==AFFICHE_ALL){
			return true;
		}
		
		if(this.countryId!=selfModel.countryId){
			return false;
		}
		
		if(selfModel.countryRank==4
				|| selfModel.countryRank==3
		){
			return true;
		}
		
		switch(type){
		
		case AFFICHE_NATIONAL:
			if(selfModel.countryRank==2){
				return true;
			}
			break;
		case AFFICHE_SOLDIER:
			if(selfModel.countryRank==5){
				return true;
			}
			break;
		case AFFICHE_MERCENARY:
			if(selfModel.countryRank==6){
				return true;
			}
			break;
		
		}
		
		return false;
	}
	
	/**
	 * Only a model of this country with rank 3 or 4 gets true, whatever the type.
	 */
	public boolean isCanModifyAffiche(int type,Model selfModel){
		
		if(selfModel==null){
			return false;
		}
		
		
		if(this.countryId!=selfModel.countryId){
			return false;
		}
		
		if(selfModel.countryRank==4
				|| selfModel.countryRank==3
		){
			return true;
		}

		
		return false;
	}

	// 设置是否请求公告
	public void setAfficheReqStatus(int type, boolean status) {
		if(afficheReq==null){
			return;
		}
		// Out-of-range types are ignored rather than throwing.
		if(type>=0 && type <afficheReq.length){
			afficheReq[type] = status;
		}
	}

	// 获取是否已经请求
	public boolean getAfficheReqStatus(int type) {
		if(afficheReq==null){
			return false;
		}
		if(type>=0 && type <afficheReq.length){
			return afficheReq[type];
		}
		return false;
	}
	
	// 设置公告
	public void setAffiche(int type, String affiche) {
		if(afficheList==null){
			return;
		}
		if(type>=0 && type <afficheList.length){
			afficheList[type] = affiche;
			// Null or empty text is stored, but the request flag is left as it was; only real text
			// marks the type as requested.
			if(affiche!=null && !affiche.equals("")){
				setAfficheReqStatus(type,true);
			}
		}
	}

	// 获取公告
	public String getAffiche(int type) {
		if(afficheList==null){
			return "";
		}
		// An in-range type can still return null until setAffiche has stored something there.
		if(type>=0 && type <afficheList.length){
			return afficheList[type];
		}
		return "";
	}

	
	
	
	
	
	
	 /**
	  * protectEndTime is epoch milliseconds read in the default time zone. Calendar.MONTH is
	  * zero-based, hence the +1, and minutes are zero-padded, so 9:05 prints "9:05". Zero or less
	  * returns nonWarTime instead.
	  */
	 public String getProtectTime()
	    {
	        if (this.protectEndTime <= 0)
	        {
	            return this.nonWarTime;
	        }
	        else
	        {
	            Calendar ca = Calendar.getInstance();
	            ca.setTime(new Date(this.protectEndTime));
	            int year = ca.get(Calendar.YEAR);
	            int month = ca.get(Calendar.MONTH) + 1;
	            int day = ca.get(Calendar.DATE);
	            int hour = ca.get(Calendar.HOUR_OF_DAY);
	            int min = ca.get(Calendar.MINUTE);
	            StringBuffer builder=new StringBuffer();
	            builder.append(year
	            		+AndroidText.TEXT_INDEX_YEAR
	            		);
	            builder.append(month
	            		+Common.getText(RClassReader.string.MON));
	            builder.append(day
	            		+Common.getText(RClassReader.string.DAILY)
	            		+" ");
	            builder.append(hour+":" + (min<10 ? "0" : "") + min);
	            return builder.toString();
	          
	        }
	    }
	/**
	 * Each positive fee adds "amount + currency label ", in red when isColor2 is set, with a line
	 * break only when isMulti and isColor2 are both set. For example, enterFee1 = 100 alone with
	 * isColor2 false gives "100" plus the MONEY1 label and a space. With no positive fee the
	 * result is FREE when isMulti is set and "0" otherwise.
	 */
	public String getEnterFeeText(boolean isMulti,boolean isColor2){
		
		StringBuffer sb = new StringBuffer();
		
		String text;
		
		if(enterFee1>0){
			text = enterFee1+""+Common.getText(RClassReader.string.MONEY1)+" ";
			sb.append(isColor2 ? Common.htmlColorString(text, "#ff0000")
					: 
						text);
			if(isMulti && isColor2){
				sb.append("\n");
			}
		}
		if(enterFee2>0){
			text = enterFee2+""+Common.getText(RClassReader.string.MONEY2)+" ";
			sb.append(isColor2 ? Common.htmlColorString(text, "#ff0000")
					: 
						text);
			if(isMulti && isColor2){
				sb.append("\n");
			}
		}
		if(enterFee3>0){
			text = enterFee3+""+Common.getText(RClassReader.string.MONEY3)+" ";
			sb.append(isColor2 ? Common.htmlColorString(text, "#ff0000")
					:
				text);
			if(isMulti && isColor2){
				sb.append("\n");
			}
		}
		
		if(sb.length()==0){
			if(isMulti){
				
				sb.append(Common.getText(RClassReader.string.FREE));
				
			}else{
				sb.append("0");
			}
		
		}
		
		return sb.toString();
		
		
	}
}
