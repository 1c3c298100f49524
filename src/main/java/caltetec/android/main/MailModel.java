/*
 * Plain holder for a title, an unread count and a type.
 */
package caltetec.android.main;

public class MailModel {

    public String title;
    public int  unReadNum;
  public int type;
}
