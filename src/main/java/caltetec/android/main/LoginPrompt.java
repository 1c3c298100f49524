/*
 * Holds the summary counts and names the player sees after logging in, and renders them as one
 * line of name=value pairs for logging.
 */
package caltetec.android.main;

public class LoginPrompt
{
    public int friendCount;                 //好友数量
    public int onlineFriendCount;           //在线好友数量
    public String coupleName = "";              //情侣名称, "" 为单身
    public boolean isCoupleOnline;              //情侣是否在线
    public int missionComplete;             //完成的成就数目
    public int missionNotComplete;          //未完成的成就数目
    public int homeRegisterCount;               //用户庄园里注册的人数
    public int weddingCount;                //用户手里未使用的请柬数量
    /**
     * The string fields start as empty strings, so info prints them blank unless they are assigned
     * null.
     */
    public String countryWarTime = "";      //国战时间
    public String worldWarTime = "";        //星际战时间
    public String countryName = "";         //国家名称
    public int unreadCount;                 //未读消息

    /**
     * Lists the fields in declaration order, without countryName; toString returns the same text.
     */
    public String info()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("friendCount="+friendCount).append(" onlineFriendCount="+onlineFriendCount).append(" coupleName="+coupleName);
        sb.append(" isCoupleOnline="+isCoupleOnline).append(" missionComplete="+missionComplete).append(" missionNotComplete="+missionNotComplete);
        sb.append(" homeRegisterCount="+homeRegisterCount).append(" weddingCount="+weddingCount).append(" countryWarTime="+countryWarTime);
        sb.append(" worldWarTime="+worldWarTime).append(" unreadCount="+unreadCount);
        return sb.toString();
    }

    public String toString()
    {
        return info();
    }
}
