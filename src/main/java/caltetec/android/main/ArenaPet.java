/*
 * Plain data holder for an arena pet's identity, level, stats and skills, all public and set by
 * other code.
 */
package caltetec.android.main;

import java.util.Vector;

/**
 * 竞技场宠物数据类
 */
public class ArenaPet extends Player{
    public int id;
    public int templateID;
    public int playerID;
    public String name;
    public int icon;
    public int icon2;
    public short level;

    public int maxHP;
    public short maxMP;
    public byte  hungerMax;
    public short str;
    public short dex;
    public short agi;
    public short con;
    public short ilt;
    public short wil;
    /**
     * Created empty with each instance.
     */
    public Vector<Skill>  skills = new Vector<Skill>();

}
