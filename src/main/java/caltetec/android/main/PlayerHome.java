/*
 * Holds a player home's record in public fields and builds display text from it; isExpire checks
 * the home's age against createTime.
 */
package caltetec.android.main;

import java.util.Vector;

public class PlayerHome {

	public static final byte	HOME_STORE_ID		= 1;
	public static final byte	HOT_SPRING_ID		= 2;
	public int					groomID;
	public int					brideID;
	public String				groomName			= "";
	public String				brideName			= "";
	public long					createTime;
	public int					homeID;
	public byte					storeLevel;
	public byte					hotSpringLevel;
	public Vector				homeItemList;
	public byte[]				itemListLock;
	public short				blessCount;
	public long					lastBuffTime;
	public int					id;
	public long					storeCompleteTime;
	public long					hotSpringCompleteTime;
	public long					nextUpdateTime		= -1;

	public String infoHome()
	{
		return toString();
	}

	public boolean isExpire()
	{
		// True once more than 86,400,000 ms (24 hours) have passed since createTime.
		return System.currentTimeMillis() - createTime > 60 * 60 * 24 * 1000l;
	}

	public String infoHomeRegister()
	{
		return toString();
	}

	public String getConfirmInfo(PlayerHome home)
	{
		StringBuffer buff = new StringBuffer();

		// Uses the argument's names, not this object's: groom A and bride B give "A&B:" followed
		// by a newline.
		buff.append(home.groomName + "&" + home.brideName + ":").append("\n");
		buff.append(AndroidText.TEXT_WEDDING_MESSAGE_4).append("\n");

		return buff.toString();
	}
}
