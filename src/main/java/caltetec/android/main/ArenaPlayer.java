/*
 * Plain data holder for a player in the arena: identity, appearance, stats, challenge counters,
 * ranking points, skills and an optional pet. getid and getSkills expose the id and skills through
 * the Player type.
 */
package caltetec.android.main;

import java.util.Vector;

/**
 * 竞技场数据类
 */
public class ArenaPlayer extends Player{
    public int id;
    public String name;
    public byte sex;  // 性别
    public byte job;
    public byte race;
    public int icon;
    public int icon2;  // 武器
    public int transportIcon;  // 交通工具
    public short level;
    public byte battleState;
    public int maxHP;
    public short   maxMP;

    public short   str;
    public short   dex;
    public short   agi;
    public short   con;
    public short   ilt;
    public short   wil;

    // 剩余挑战次數
    public byte    chaCount;
    public long    lastChaTime;
    public int rank;
    public int winStreak;
    public long    battle_time; // 挑战时间
    public String  target_name; // 挑战目标名称
    public byte    maxChaCount;

    // 标识谁胜谁负
    public int battle_record_ID;

    // 当前升阶积分
    public int moneyA;

    // 积分类型
    public byte moneyTypeA;

    // 最高升阶积分
    public int moneyB;

    // 最高积分类型
    public byte moneyTypeB;

    /**
     * Created empty with each instance, so getSkills returns a non-null Vector unless the field is
     * replaced.
     */
    public Vector<Skill>  skills = new Vector<Skill>();

    // 人物宠物数据
    public ArenaPet pet;


    /**
     * 为Player接口提供的公共接口
     */
    public int getid() {
        return id;
    }

    public Vector<Skill> getSkills() {
        return skills;
    }
}
