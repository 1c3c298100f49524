/*
 * Holds a wedding booking and builds its confirmation and status text; type selects the apply or
 * view wording, and status decides whether the couple's names are shown.
 */
package caltetec.android.main;

public class PlayerWedding {

	public static final int	TYPE_VIEW_WEDDING	= 0;
	public static final int	TYPE_APPLY_WEDDING	= 1;

	public int				groomID;
	public byte				hour				= 0;
	public String			groomName			= "";

	public int				brideID;
	public String			brideName			= "";

	public int				mapID;
	public String			startTime;
	public long				createTime;

	public static final byte	STATUS_FREE			= 0;
	public static final byte	STATUS_ORDERED		= 1;
	public static final byte	STATUS_DONE			= 2;

	public byte					status;

	public String getConfirmInfo(PlayerWedding wedding, int type)
	{
		StringBuffer buff = new StringBuffer();
		// Apply yields a question naming startTime and a style picked by mapID, followed by
		// message 5; view yields message 6; any other type yields an empty string.
		if (type == TYPE_APPLY_WEDDING)
		{
			String m = (wedding.mapID == 1099) ? AndroidText.TEXT_CHINESE_STYLE : AndroidText.TEXT_WEST_STYLE;
			buff.append(AndroidText.TEXT_IS_CHOOSE).append(wedding.startTime).append(AndroidText.TEXT_DOING).
			append(m).append(AndroidText.TEXT_WEDDING).append("？");

			buff.append("\n");

			buff.append(AndroidText.TEXT_WEDDING_MESSAGE_5);
		}

		else
		{
			if (type == TYPE_VIEW_WEDDING)
			{
				buff.append(AndroidText.TEXT_WEDDING_MESSAGE_6);

			}
		}

		return buff.toString();

	}

	public String returnStatus(PlayerWedding wedding)
	{
		if (wedding.status == STATUS_FREE)
		{
			return AndroidText.TEXT_STATUS_FREE;
		}

		// Any status other than STATUS_FREE, whether ordered, done or another value, shows "groom
		// & bride".
		return wedding.groomName + " & " + wedding.brideName;
	}
}
