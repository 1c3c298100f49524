/*
 * One help entry, which is a menu node, a text page or a skill page depending on type. parentID
 * links the entry to its parent and viewOrder orders siblings. The map, picture and skill fields
 * only matter for the types noted beside them.
 */
package caltetec.android.main;

public class GameHelp {
    public static final byte TYPE_MENU = 0;
    public static final byte TYPE_CONTENT = 1;
    public static final byte TYPE_SKILL = 2;

    public int id = 0;
    public String menu = "";
    public String content = "";
    public byte type = TYPE_MENU;
    public int parentID = 0;
    public short viewOrder = 0;

    public int mapID;
    public String mapInfo;
    public byte mapX;
    public byte mapY;
    public String picture; // TYPE_CONTENT
    public String pictureInfo; // TYPE_CONTENT
    public Skill skill; // TYPE_SKILL
    public int skillID; // TYPE_SKILL

    /**
     * Sets only the shared fields, so the type-specific fields stay at their defaults until set
     * afterwards.
     */
    public GameHelp(final int id, final String menu, final String content, final byte type, final int parentID, final short viewOrder) {
        this.id = id;
        this.menu = menu;
        this.content = content;
        this.type = type;
        this.parentID = parentID;
        this.viewOrder = viewOrder;
    }

    public GameHelp() {
    }
}
