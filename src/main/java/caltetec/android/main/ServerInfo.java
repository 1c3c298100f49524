/*
 * Holds a server's connection details and load, and formats its name for display.
 */
package caltetec.android.main;

import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;

public class ServerInfo {
	public String serverName = "";
	public String httpUrl = "";
	public String tcpUrl = "";
	public byte serverID;
	public byte serverLoad;
	public String getNameInfo()
	{
		String temp = serverName;
		// A load below 30, from 30 to 99, or 100 and up picks the appended label; negative loads
		// take the first label.
		if(serverLoad < 30)
		{
			temp = serverName+"（"+Common.getText(R.string.SERVER_1_30)+"）";
		}
		else if(serverLoad < 100)
		{
			temp = serverName+"（"+Common.getText(R.string.SERVER_30_99)+"）";
		}
		else
		{
			temp = serverName+"（"+Common.getText(R.string.SERVER_100)+"）";
		}
		return temp;
	}

	public String getStreamLine(){
		String str = serverName;
		int pos = str.indexOf('(');

		// Cuts the name at the first ASCII '(' when it is not at index 0: "Alpha(new)" gives
		// "Alpha".
		if(pos > 0 && pos <  serverName.length())
			str = serverName.substring(0,pos);
		return str;
	}
}
