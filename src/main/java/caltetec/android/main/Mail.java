/*
 * Holds one mail between players: sender and receiver, text, an attached item, three kinds of
 * money that are either attached or requested, two times and a status byte. A mail is read from a
 * stream by fromByte, built by one of the two field constructors, or copied with cloneMe.
 * toParamAttachment and toParamMessage turn its fields back into hex-encoded strings. The has…
 * predicates, isSystemMail and getHttpUrl only read the current fields, while clearAttachment
 * resets the attachment part in place.
 */
package caltetec.android.main;

import com.alteto.quick.R;

import java.io.DataInputStream;
import java.io.IOException;

public class Mail {

    /**
     * Values for the status field; fromByte stores whatever byte it reads, so other values can
     * appear.
     */
    public static final byte UNREAD=0;
    public static final byte READ=1;
    public static final byte ACCEPTED=2;
    public static final byte REJECTED=3;
    public static final byte DELETED=4;
    public static final byte OP_MARK_READ=(byte)1;
    public static final byte OP_ACCEPT=(byte)2;
    public static final byte OP_REJECT=(byte)3;
    public static final byte OP_DELETE=(byte)4;
    public static final int SYSTEM_PID=10;
    public static final String URL_START_FLAG="http://";
    public static final String URL_END_FLAG=" ";


    public int id=0;
    public int senderID=0;
    public String senderName="";
    public int receiverID=0;
    public String receiverName="";

    public String title="";
    public String message="";

    /**
     * -1 means no position; only the first constructor sets it, and fromByte never does.
     */
    public short attachItemPos=-1;
    /**
     * Starts at -1, but clearAttachment sets it to 0; hasAttachItem treats both as no item because
     * it needs a value above 0.
     */
    public int attachItemID=-1;
    public int attachItemIcon=-1;
    public int attachItemGrade=-1;
    public int attachItemCount=0;
    public int attachMoney1=0;
    public int attachMoney2=0;
    public int attachMoney3=0;
    public int requireMoney1=0;
    public int requireMoney2=0;
    public int requireMoney3=0;

    public long createTime=0;
    public long expireTime=0;

    public byte status=UNREAD;

    /**
     * No constructor, fromByte or cloneMe in this class sets these, so they stay null and 0 unless
     * assigned from outside.
     */
    public Item newItem=null;
    public byte newItemNum=0;
    public Item newItem2=null;
    public byte newItem2Num=0;
    public Item newItem3=null;
    public byte newItem3Num=0;


    public Mail(){}


    /**
     * Names the item by position, cast to short so values outside the short range wrap;
     * attachItemID stays -1, the times stay 0 and status stays UNREAD.
     */
    public Mail(int senderID, String senderName, int receiverID, String title, String msg, int itemPos, int count,
                int atm1, int atm2, int atm3, int rqm1, int rqm2, int rqm3){
        this.senderID = senderID;
        this.senderName = senderName;
        this.receiverID = receiverID;
        this.title = title;
        message=msg;
        this.attachItemPos = (short) itemPos;
        this.attachItemCount = count;
        this.attachMoney1=atm1;
        this.attachMoney2=atm2;
        this.attachMoney3=atm3;
        this.requireMoney1=rqm1;
        this.requireMoney2=rqm2;
        this.requireMoney3=rqm3;

    }
    /**
     * Names the item by ID and also sets times and status; attachItemPos stays -1 and receiverName
     * stays empty.
     */
    public Mail(int senderID, String senderName, int receiverID, String title, String msg, int itemID, int count,
                int atm1, int atm2, int atm3, int rqm1, int rqm2, int rqm3, long ct, long et, byte status){
        this.senderID = senderID;
        this.senderName = senderName;
        this.receiverID = receiverID;
        this.title = title;
        message=msg;
        this.attachItemID = itemID;
        this.attachItemCount = count;
        this.attachMoney1=atm1;
        this.attachMoney2=atm2;
        this.attachMoney3=atm3;
        this.requireMoney1=rqm1;
        this.requireMoney2=rqm2;
        this.requireMoney3=rqm3;
        this.createTime=ct;
        this.expireTime=et;
        this.status=status;
    }

    /**
     * Copies every field except attachItemIcon, attachItemGrade and the newItem fields, which keep
     * their defaults in the copy; the strings are shared references.
     */
    public Mail cloneMe(){
        Mail m = new Mail();
        m.id=id;
        m.senderID = senderID;
        m.senderName = senderName;
        m.receiverID = receiverID;
        m.receiverName = receiverName;
        m.title = title;
        m.message=message;
        m.attachMoney1=attachMoney1;
        m.attachMoney2=attachMoney2;
        m.attachMoney3=attachMoney3;
        m.requireMoney1=requireMoney1;
        m.requireMoney2=requireMoney2;
        m.requireMoney3=requireMoney3;
        m.attachItemPos = attachItemPos;
        m.attachItemID = attachItemID;
        m.attachItemCount = attachItemCount;
        m.status=status;
        m.expireTime = expireTime;
        m.createTime = createTime;
        
        return m;
    }

    /**
     * Overloads rather than overrides Object.equals, so it runs only when the argument's static
     * type is Mail, and hash-based collections never call it. createTime and expireTime are not
     * compared, and this mail's string fields must be non-null or a NullPointerException is
     * thrown.
     */
    public boolean equals(Mail to){
        if(to==null)return false;
        if(id != to.id)return false;
        if(senderID != to.senderID)return false;;
        if(!senderName.equals(to.senderName))return false;
        if(receiverID != to.receiverID)return false;
        if(!receiverName.equals(to.receiverName))return false;
        if(!title.equals(to.title))return false;
        if(!message.equals(to.message))return false;
        if(attachMoney1!=to.attachMoney1)return false;
        if(attachMoney2!=to.attachMoney2)return false;
        if(attachMoney3!=to.attachMoney3)return false;
        if(requireMoney1!=to.requireMoney1)return false;
        if(requireMoney2!=to.requireMoney2)return false;
        if(requireMoney3!=to.requireMoney3)return false;
        if(attachItemID != to.attachItemID)return false;
        if(attachItemPos != to.attachItemPos)return false;
        if(attachItemCount != to.attachItemCount)return false;
        if(status != to.status)return false;

        return true;
    }
    /**
     * Reads fields in exactly this order and width: four-byte ints, modified UTF-8 strings with a
     * two-byte length, a short count, one status byte and two eight-byte times. receiverName,
     * attachItemPos, icon and grade are not in the stream and keep their defaults; a stream that
     * ends early throws EOFException.
     */
    public static Mail fromByte(DataInputStream di) throws IOException {
        Mail m = new Mail();
        m.id=di.readInt();
        m.senderID=di.readInt();
        m.senderName=di.readUTF();
        m.title=di.readUTF();
        m.message=di.readUTF();
        m.attachMoney1=di.readInt();
        m.attachMoney2=di.readInt();
        m.attachMoney3=di.readInt();
        m.requireMoney1=di.readInt();
        m.requireMoney2=di.readInt();
        m.requireMoney3=di.readInt();
        m.attachItemID=di.readInt();
        // The short is sign-extended, so a stored 0xFFFF becomes a count of -1.
        m.attachItemCount=di.readShort();
        m.status=di.readByte();
        m.expireTime=di.readLong();
        m.createTime=di.readLong();
        return m;
    }

    // Packs the attachment fields big-endian into 30 bytes, hex-encoded.
    public String toParamAttachment(){
        // Bytes 0-23 hold the six money ints in order and bytes 25-28 hold the item ID; e.g.
        // attachMoney1 1000 gives 00 00 03 E8. Bytes 24 and 29 keep only the low 8 bits of the
        // position and the count, so a position of -1 becomes 0xFF and a count of 300 becomes 44.
        byte [] arr=new byte[30];
        arr[0]= (byte) ((attachMoney1 >> 24) & 0xFF) ;
        arr[1]= (byte) ((attachMoney1 >> 16) & 0xFF) ;
        arr[2]= (byte) ((attachMoney1 >> 8) & 0xFF) ;
        arr[3]= (byte) (attachMoney1 & 0xFF) ;
        arr[4]= (byte) ((attachMoney2 >> 24) & 0xFF) ;
        arr[5]= (byte) ((attachMoney2 >> 16) & 0xFF) ;
        arr[6]= (byte) ((attachMoney2 >> 8) & 0xFF) ;
        arr[7]= (byte) (attachMoney2 & 0xFF) ;
        arr[8]= (byte) ((attachMoney3 >> 24) & 0xFF) ;
        arr[9]= (byte) ((attachMoney3 >> 16) & 0xFF) ;
        arr[10]= (byte) ((attachMoney3 >> 8) & 0xFF) ;
        arr[11]= (byte) (attachMoney3 & 0xFF) ;
        arr[12]= (byte) ((requireMoney1 >> 24) & 0xFF) ;
        arr[13]= (byte) ((requireMoney1 >> 16) & 0xFF) ;
        arr[14]= (byte) ((requireMoney1 >> 8) & 0xFF) ;
        arr[15]= (byte) (requireMoney1 & 0xFF) ;
        arr[16]= (byte) ((requireMoney2 >> 24) & 0xFF) ;
        arr[17]= (byte) ((requireMoney2 >> 16) & 0xFF) ;
        arr[18]= (byte) ((requireMoney2 >> 8) & 0xFF) ;
        arr[19]= (byte) (requireMoney2 & 0xFF) ;
        arr[20]= (byte) ((requireMoney3 >> 24) & 0xFF) ;
        arr[21]= (byte) ((requireMoney3 >> 16) & 0xFF) ;
        arr[22]= (byte) ((requireMoney3 >> 8) & 0xFF) ;
        arr[23]= (byte) (requireMoney3 & 0xFF) ;
        arr[24]= (byte) (attachItemPos & 0xFF) ;
        arr[25]= (byte) ((attachItemID >> 24) & 0xFF) ;
        arr[26]= (byte) ((attachItemID >> 16) & 0xFF) ;
        arr[27]= (byte) ((attachItemID >> 8) & 0xFF) ;
        arr[28]= (byte) (attachItemID & 0xFF) ;
        arr[29]= (byte) (attachItemCount & 0xFF) ;
        return Common.byteToHex(arr);
    }

    public String toParamMessage(){

        // Joins receiverName, title and message in that order with single newlines before
        // encoding; string concatenation turns any null part into the text "null".
        return Common.toUTF16Hex(this.receiverName + "\n" + this.title + "\n" + this.message);
    }

    public void clearAttachment(){
        this.attachMoney1 = 0;
        this.attachMoney2 = 0;
        this.attachMoney3 = 0;
        this.requireMoney1 = 0;
        this.requireMoney2 = 0;
        this.requireMoney3 = 0;
        this.attachItemPos = -1;
        // Sets 0 rather than the initial -1; hasAttachItem is false for both.
        this.attachItemID = 0;
        this.attachItemCount = 0;
    }

    /**
     * True if the count or any of the six amounts is positive, and the item ID is not checked;
     * e.g. count 2 with ID -1 is true here but false from hasAttachItem. Negative amounts count as
     * nothing.
     */
    public boolean hasAttach(){
        if(this.attachItemCount>0)return true;
        return this.attachMoney1>0 || this.attachMoney2>0 || this.attachMoney3>0 || this.requireMoney1>0 || this.requireMoney2>0 || this.requireMoney3>0;
    }

    public boolean hasAttachItem(){
        return this.attachItemID>0 && this.attachItemCount>0;
    }

    public boolean hasAttachMoney(){
        return this.attachMoney1>0||this.attachMoney2>0||this.attachMoney3>0;
    }

  public boolean isRequireMoney() {
      return this.requireMoney1 > 0||this.requireMoney2 > 0||this.requireMoney3 >0;
  }

  /**
   * Needs senderName to match exactly, case included, either the SYSTEM text or SYSTEM followed
   * directly by PAY; both are looked up through Common.getText on every call.
   */
  public boolean isSystemMail() {
      if(Common.getText(R.string.SYSTEM).equals(senderName)) {
          return true;
      } else if ((Common.getText(R.string.SYSTEM)+Common.getText(R.string.PAY)).equals(senderName)) {
          return true;
      }else {
          return false;
      }
  }

    public String getHttpUrl() {
        if (message == null)
            return null;
        int start = message.indexOf(URL_START_FLAG);
        if (start < 0) {
            return null;
        }
        String usefulStr = message.substring(start);
        int end = usefulStr.indexOf(URL_END_FLAG);
        if (end < 0)
            return usefulStr;

        usefulStr = usefulStr.substring(0, end);
        return usefulStr;
    }
}
