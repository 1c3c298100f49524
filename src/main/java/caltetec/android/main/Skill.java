/*
 * Models one game skill: its stored attributes, the costs of learning it, the text shown for it,
 * and how its two power slots become Control effects. Each skill holds two slots of power code,
 * amount and status index. use and getSelfAffect pass each non-zero slot to processBattlePower or
 * processBattlePowerSelf, which build battle Controls aimed at a position, while processWorldPower
 * builds a Control that alters a player's value outside battle and can apply it at once.
 * Percentage powers read the player's current values through Player.get, and large HP changes are
 * cut into short-sized parts by splitIntValue. toByte and fromByte share one field order, with
 * icon and color present only when World.pv is at least 4, so writer and reader must see the same
 * World.pv.
 */
package caltetec.android.main;

import com.alteto.quick.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Skill
{
    public static final byte SKILL_TYPE_ALL = -1;
    /**
     * Values for the type field; 1 to 3 also index STR_SKILL_TYPE, and info() uses them to pick
     * which lines to show.
     */
    public static final byte SKILL_TYPE_PASSIVE = 1;
    public static final byte SKILL_TYPE_ROUND = 2;
    public static final byte SKILL_TYPE_ACTIVE = 3;

    /**
     * Display names indexed by type value, so index 0 is an empty placeholder and indexes 1 to 3
     * line up with the constants above; the texts are looked up once, when the class is
     * initialised.
     */
    public static final String[] STR_SKILL_TYPE = {"", Common.getText(R.string.PASSIVE_SKILL), Common.getText(R.string.ROUND_SKILL), Common.getText(R.string.ACTIVE_SKILL)};

    /**
     * Shared blank instance with every field at its default; the fields are public, so a change
     * made through this reference is seen by every holder of it.
     */
    public static final Skill DUMMY_SKILL = new Skill();

    /**
     * Starts at 1 and is neither written by toByte nor copied by create, so skills built on those
     * paths always have the default.
     */
    public byte maxLevel = 1;
    /**
     * Not written by toByte or copied by create, so it is false on every skill those paths
     * produce.
     */
    public boolean isLearnt = false;

    public int id;
    /**
     * Drives getSkillCost() and getUsedSP; a level of 0 or below costs nothing in
     * getSkillCost(int) and gives 0 in getUsedSP.
     */
    public byte level; // skill level
    public int costMoney;
    /**
     * Per-level skill point base: getSP multiplies it by a level, while getSkillCost(Model)
     * returns it unscaled and getUsedSP divides it by the current level.
     */
    public short sp;
    /**
     * money1, money2 and money3 feed the second, third and fourth entries of both cost arrays;
     * getSkillCost(int) uses each one in its own level band, so at most one of them matters for a
     * given level.
     */
    public int money1;
    public int money2;
    public int money3;
    /**
     * One of the SKILL_TYPE_ constants; info() hides the MP and attack type lines for passive
     * skills and shows the target range only for active and round skills.
     */
    public byte type;
    public String name;
    public String info;
    public byte reqSex;
    public byte reqRace;
    /**
     * Compared with the model's job in isMatchJob; the values 7, 8 and 9 make this a pet skill.
     */
    public byte reqJob;
    public byte reqLevel;
    public byte reqWeaponType;
    public byte pos;
    public byte anime1;
    public byte anime2;
    /**
     * anime3 is the animation value use and getSelfAffect pass for both slots; anime1 and anime2
     * are only carried through the constructors, toByte, fromByte and create.
     */
    public byte anime3;
    /**
     * Attack type code; getAttackType folds it into a smaller set of codes, getReqItemType derives
     * the allowed item types from it, and info() shows it through getSkillTypeDesc.
     */
    public byte skillAtkType;
    /**
     * Number of rounds an effect lasts; several buff powers refuse to build a control when it is 0
     * or below, and info() lists it only when positive.
     */
    public byte round;
    /**
     * Target area code; info() reads its last decimal digit to decide whether a round skill gets
     * the random-target wording.
     */
    public byte area;
    /**
     * Shown by info() for non-passive skills; it is serialised but no method here checks it
     * against a player's MP.
     */
    public short useMP;

    /**
     * First effect slot: power1 picks the effect, powerValue1 is its amount (flat or percent,
     * depending on the code), and statusBit1 is a bit index for a status mask, where a negative
     * index gives an empty mask.
     */
    public byte power1;
    public short powerValue1;
    public byte statusBit1;

    /**
     * Second slot with the same layout; a power of 0 in either slot makes use and getSelfAffect
     * skip that slot.
     */
    public byte power2;
    public short powerValue2;
    public byte statusBit2;

    // optional
    public short icon;
    /**
     * icon and color are written, read and copied only when World.pv is at least 4; otherwise they
     * keep whatever value the object already had.
     */
    public byte color;

    /**
     * Leaves every field at its default (level 0, both powers 0, maxLevel 1); fromByte and create
     * fill it afterwards.
     */
    public Skill()
    {

    }

    /**
     * Sets the descriptive and effect fields only; sp, the money fields, useMP, level, icon and
     * color keep their defaults, so costs computed from such a skill are all zero.
     */
    public Skill(int id, byte type, String name, String info, byte reqSex, byte reqRace, byte reqJob, byte reqLevel, byte anime1, byte anime2, byte anime3, byte skillAtkType,
        byte round, byte area, byte power1, short powerValue1, byte statusBit1, byte power2, short powerValue2, byte statusBit2)
    {
        this.id = id;
        this.type = type;
        this.name = name;
        this.info = info;
        this.reqSex = reqSex;
        this.reqRace = reqRace;
        this.reqJob = reqJob;
        this.reqLevel = reqLevel;
        this.anime1 = anime1;
        this.anime2 = anime2;
        this.anime3 = anime3;
        this.skillAtkType = skillAtkType;
        this.round = round;
        this.area = area;

        this.power1 = power1;
        this.powerValue1 = powerValue1;
        this.statusBit1 = statusBit1;

        this.power2 = power2;
        this.powerValue2 = powerValue2;
        this.statusBit2 = statusBit2;
    }

    /**
     * Same as the constructor above, with icon and color set as well.
     */
    public Skill(int id, byte type, String name, String info, byte reqSex, byte reqRace, byte reqJob, byte reqLevel, byte anime1, byte anime2, byte anime3, byte skillAtkType,
        byte round, byte area, byte power1, short powerValue1, byte statusBit1, byte power2, short powerValue2, byte statusBit2, short icon, byte color)
    {
        this.id = id;
        this.type = type;
        this.name = name;
        this.info = info;
        this.reqSex = reqSex;
        this.reqRace = reqRace;
        this.reqJob = reqJob;
        this.reqLevel = reqLevel;
        this.anime1 = anime1;
        this.anime2 = anime2;
        this.anime3 = anime3;
        this.skillAtkType = skillAtkType;
        this.round = round;
        this.area = area;

        this.power1 = power1;
        this.powerValue1 = powerValue1;
        this.statusBit1 = statusBit1;

        this.power2 = power2;
        this.powerValue2 = powerValue2;
        this.statusBit2 = statusBit2;

        this.icon = icon;
        this.color = color;
    }
 
    public static Skill formByte(DataInputStream dis) throws Exception
    {
        return new Skill();
    }

    public int getRound()
    {
        return round;
    }

    /**
     * Sums the amounts of whichever slots hold power 61, so a code present in both slots counts
     * twice. Example: power1 61 with 15 and power2 60 with 40 give 15; no slot with 61 gives 0.
     */
    public int getHitrate()
    {
        int hitrate = 0;
        if (power1 == 61)
            hitrate += powerValue1;
        if (power2 == 61)
            hitrate += powerValue2;
        return hitrate;
    }

    /**
     * The first test runs before the others, so any code below 5, negative ones included, comes
     * back unchanged. Example: 13 maps to 1, 23 and 28 to 2, 6 and 27 to 5, and any unlisted code
     * such as 40 to 1.
     */
    public byte getAttackType()
    {
        if (skillAtkType < 5)
            return skillAtkType;
        if (skillAtkType == 5 || skillAtkType == 6 || skillAtkType == 27)
            return 5;
        if ((skillAtkType >= 22 && skillAtkType <= 25) || skillAtkType == 28)
            return 2;
        return 1;
    }

    /**
     * A null list means the attack type sets no restriction, so every item type passes. Example:
     * skillAtkType 2 accepts 23, 22, 25 and 36 and rejects 12.
     */
    public boolean isUsable(int itemType)
    {
        byte[] usableTypes = getReqItemType();
        if (usableTypes == null)
            return true;
        for (int i = 0; i < usableTypes.length; i++)
            if (usableTypes[i] == itemType)
                return true;
        return false;
    }

    /**
     * Builds a fresh array on each call, so callers may alter it freely; attack types not in the
     * switch, including 3 to 6, return null, which isUsable treats as unrestricted.
     */
    public byte[] getReqItemType()
    {
        switch (skillAtkType)
        {
        case 1:
            return new byte[]{12, 14, 13, 15, 17, 16, 18, 20, 19, 21, 36, 0};
        case 2:
            return new byte[]{23, 22, 25, 36};
        case 13:
            return new byte[]{12, 14, 13};
        case 15:
            return new byte[]{15, 17, 16};
        case 18:
            return new byte[]{18, 20, 19};
        case 21:
            return new byte[]{21};
        case 22:
            return new byte[]{22};
        case 23:
            return new byte[]{23};
        case 25:
            return new byte[]{25};
        case 26:
            return new byte[]{0};
        case 27:
        case 28:
            return new byte[]{36};
        }
        return null;
    }

    /**
     * Sums the slot amounts whose power matches the one tied to the requested dimension: 56 reads
     * power 61, 57 reads 71, 72 reads 69 and 73 reads 70; any other dimension gives 0. Example:
     * power1 71 with 5 and power2 71 with 3 make get(57) return 8.
     */
    public int get(byte dim)
    {
        int val = 0;
        switch (dim)
        {
            case 56:
                if (power1 == 61)
                    val += powerValue1;
                if (power2 == 61)
                    val += powerValue2;
                break;
            case 57:
                if (power1 == 71)
                    val += powerValue1;
                if (power2 == 71)
                    val += powerValue2;
                break;
            case 72:
                if (power1 == 69)
                    val += powerValue1;
                if (power2 == 69)
                    val += powerValue2;
                break;
            case 73:
                if (power1 == 70)
                    val += powerValue1;
                if (power2 == 70)
                    val += powerValue2;
                break;
            default:
                break;
        }
        return val;
    }

    /**
     * Same summing rule as getHitrate, but for power 60; slots with any other code add nothing.
     */
    public int getDamage()
    {
        int damage = 0;
        if (power1 == 60)
            damage += powerValue1;
        if (power2 == 60)
            damage += powerValue2;
        return damage;
    }

    /**
     * Returns null when either player is missing; otherwise a vector, possibly empty, holding the
     * non-null controls of slot 1 followed by those of slot 2, both built with the skill's round
     * and anime3.
     */
    public Vector use(Player caster, Player target)
    {
        if (caster == null)
            return null;
        if (target == null)
            return null;
        Vector controls = new Vector();
        if (power1 != 0)
        {
            // A null array or null entries from the power handler are dropped, so the vector holds
            // only usable controls.
            Control[] processedControls = processBattlePower(caster, target, power1, powerValue1, statusBit1, round, anime3);
            if (processedControls != null)
                for (int i = 0; i < processedControls.length; i++)
                    if (processedControls[i] != null)
                        controls.addElement(processedControls[i]);
        }
        if (power2 != 0)
        {
            Control[] processedControls = processBattlePower(caster, target, power2, powerValue2, statusBit2, round, anime3);
            if (processedControls != null)
                for (int i = 0; i < processedControls.length; i++)
                    if (processedControls[i] != null)
                        controls.addElement(processedControls[i]);
        }
        return controls;
    }

    // apply itself affect
    public Vector getSelfAffect(Player caster)
    {
        // Mirrors use without a target: each non-zero slot goes through processBattlePowerSelf,
        // which aims its control at the caster's own battle position.
        if (caster == null)
            return null;
        Vector controls = new Vector();
        if (power1 != 0)
        {
            Control[] processedControls = processBattlePowerSelf(caster, power1, powerValue1, statusBit1, round, anime3);
            if (processedControls != null)
                for (int i = 0; i < processedControls.length; i++)
                    if (processedControls[i] != null)
                        controls.addElement(processedControls[i]);
        }
        if (power2 != 0)
        {
            Control[] processedControls = processBattlePowerSelf(caster, power2, powerValue2, statusBit2, round, anime3);
            if (processedControls != null)
                for (int i = 0; i < processedControls.length; i++)
                    if (processedControls[i] != null)
                        controls.addElement(processedControls[i]);
        }
        return controls;
    }

    /**
     * Applies the change to the target immediately and returns the control describing it.
     */
    public static Control processWorldPower(Player target, byte power, short value)
    {
        return processWorldPower(target, power, value, true);
    }

    /**
     * Maps a power code to a dimension and an amount, optionally applies it through
     * target.addValue, and returns the matching Control; a null target or an unknown code returns
     * null with nothing applied.
     */
    public static Control processWorldPower(Player target, byte power, short value, boolean immedAdd)
    {
        // Works in int so percentage products and clamping happen before any cut to short.
        int val = value;
        if (target == null)
            return null;
        int powerID = target.id;
        int dimension;
        boolean isAffectPet = false;
        switch (power)
        {
            case 42:
                dimension = 0;
                break;
            case 43:
                // Percent of the target's dimension 2, still written to dimension 0. Example:
                // target.get(2) of 500 with value 20 gives 100.
                val = target.get((byte)2) * val / 100;
                dimension = 0;
                break;
            case 45:
                // Falls through into case 44, so the percentage amount lands on dimension 1; here
                // the product is cut to short, unlike case 43.
                val = (short)(target.get((byte)3) * val / 100);
            case 44:
                dimension = 1;
                break;
            case 92:
                dimension = 91;
                // Negative amounts become 1 and amounts above 100 become 100, while 0 passes
                // unchanged; case 93 uses the same bounds.
                if (val < 0)
                    val = 1;
                else if (val > 100)
                    val = 100;
                break;
            case 93:
                if (val < 0)
                    val = 1;
                else if (val > 100)
                    val = 100;
                dimension = 100;
                break;
            case 103:
                dimension = 103;
                // Negative amounts become 1 and the upper bound is 32767, the largest short, so
                // the later cast keeps the value.
                if (val < 0)
                    val = 1;
                else if (val > 32767)
                    val = 32767;
                // Powers 103 and 104 report the change through a pet control, carrying the pet's
                // id alongside the player's.
                isAffectPet = true;
                break;
            case 104:
                dimension = 102;
                // Same clamping pattern, with 127 as the upper bound.
                if (val < 0)
                    val = 1;
                else if (val > 127)
                    val = 127;
                isAffectPet = true;
                break;
            default:
                return null;
        }
        if (dimension == -1)
            return null;
        // With immedAdd false the target is left untouched and only the control is built, so the
        // caller decides when, or whether, the change is applied.
        if (immedAdd)
            target.addValue((byte)dimension, val);
        if (isAffectPet)
        {
            Player pet = (Player)target.pet;
            // Sends -1 as the pet id when the target has no pet.
            return Control.create_ALTER_PET((byte)dimension, (short)val, powerID, pet != null ? pet.id : -1);
        }
        // Non-pet changes pass 0 as the short argument and the full int amount as the last one.
        return Control.create_ALTER((byte)dimension, (short)0, powerID, val);
    }

    // apply to world
    public static Control processWorldPowerOld(Player target, byte power, short value)
    {
        // Covers a wider set of power codes than processWorldPower and, unlike it, never calls
        // addValue: the target is read for percentages but the only result is a create_ALTER
        // control.
        if (target == null)
            return null;
        // Default dimension for codes that do not set one; cases 50 and 70 rely on it and end on
        // dimension 73.
        int dimension = 73;
        int powerID = target.id;
        switch (power)
        {
            case 7:
                dimension = 2;
                break;
            case 8:
                value = (short)(target.get((byte)2) * value / 100);
                dimension = 2;
                break;
            case 10:
                // Falls through into case 9, so the percentage amount of dimension 3 is sent to
                // dimension 3.
                value = (short)(target.get((byte)3) * value / 100);
            case 9:
                dimension = 3;
                break;
            case 20:
                value = (short)(target.get((byte)48) * value / 100);
                dimension = 48;
                break;
            case 41:
                dimension = 48;
                break;
            case 42:
            case 65:
                dimension = 0;
                break;
            case 43:
            case 66:
                value = (short)(target.get((byte)2) * value / 100);
                dimension = 0;
                break;
            case 44:
            case 67:
                dimension = 1;
                break;
            case 45:
            case 68:
                value = (short)(target.get((byte)3) * value / 100);
                dimension = 1;
                break;
            case 46:
            case 71:
                dimension = 57;
                break;
            case 47:
                dimension = 58;
                break;
            case 48:
                dimension = 59;
                break;
            case 49:
            case 69:
                dimension = 72;
                break;
            case 50:
            case 70:
                break;
            case 51:
                dimension = 33;
                break;
            case 52:
                dimension = 56;
                break;
            case 53:
                dimension = 55;
                break;
            case 54:
                dimension = 49;
                break;
            case 55:
                dimension = 50;
                break;
            case 56:
                dimension = 51;
                break;
            case 57:
                dimension = 54;
                break;
            case 58:
                dimension = 52;
                break;
            case 59:
                dimension = 53;
                break;
            case 60:
            case 61:
                // Powers 60 and 61 have no world effect and end with a null result through the
                // check below.
                dimension = -1;
                break;
            case 62:
                dimension = 27;
                // Power 62 always sends an amount of 0 on dimension 27, whatever value was passed.
                value = 0;
                break;
            case 63:
                dimension = 28;
                break;
            case 64:
                dimension = 91;
                break;
            default:
                return null;
        }
        if (dimension == -1)
            return null;
        return Control.create_ALTER((byte)dimension, (short)0, powerID, value);
    }

    public static Control[] processBattlePowerSelf(Player source, byte power, short value, byte status, byte round, byte animeType)
    {
        // Builds the controls for a power that acts on the source itself, at the source's battle
        // position; codes outside the switch return null.
        if (source == null)
            return null;
        byte battlePosition = source.position;
        Control lcontrol = null;
        // Turns the status index into a one-bit mask, for example status 3 gives 8, while a
        // negative index gives no bit.
        short statusBit = status < 0 ? 0 : (short)(1 << status);
        byte statusType;
        // Non-negative amounts get status type 14 and negative ones 10; processBattlePowerLogic
        // uses the same rule.
        if (value >= 0)
            statusType = 14;
        else
            statusType = 10;
        switch (power)
        {
            case 51:
                {
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)33, round, value, statusBit, statusType, (byte)0);
                }
                break;
            case 65:
                {
                    lcontrol = Control.create_BATTLE_AFFECT(battlePosition, (byte)0, (byte)0, round, value, statusBit, statusType, (byte)0);
                }
                break;
            case 66:
                {
                    // a zero percentage change still moves HP by one point
                    int sign = value < 0 ? -1 : 1;
                    // Percent of the source's dimension 2. Example: get(2) of 900 and value -1
                    // give -9; with get(2) of 50 the product truncates to 0, so sign (-1) is used.
                    int change = source.get((byte)2) * value / 100;
                    // Splitting keeps each part within a short even when a large HP value makes
                    // the change exceed 32767.
                    final short[] values = splitIntValue(change != 0 ? change : sign);
                    if (values == null)
                        return null;
                    Control[] lcontrols = new Control[values.length];
                    for (int i = 0; i < values.length; i++)
                    {
                        lcontrols[i] = Control.create_BATTLE_AFFECT(battlePosition, (byte)0, (byte)0, round, values[i], statusBit, statusType, (byte)0);
                        // Only the first part carries the status mask, so the status is attached
                        // once however many parts the change needs.
                        statusBit = 0;
                    }
                    return lcontrols;
                }
            case 67:
                {
                    lcontrol = Control.create_BATTLE_AFFECT(battlePosition, (byte)0, (byte)1, round, value, statusBit, statusType, (byte)0);
                }
                break;
            case 68:
                {
                    int sign = value >= 0 ? 1 : -1;
                    // Same rule as case 66 for dimension 1, but without splitting: the product is
                    // cut to short, and a zero result becomes plus or minus 1 by the sign of
                    // value.
                    short change = (short)(source.get((byte)3) * value / 100);
                    lcontrol = Control.create_BATTLE_AFFECT(battlePosition, (byte)0, (byte)1, round, change == 0 ? (short)sign : change, statusBit, statusType, (byte)0);
                }
                break;
            case 69:
                {
                    // Self buffs 69, 70 and 71 need a positive round count; with none, no control
                    // is produced and the caller gets null.
                    if (round <= 0)
                        return null;
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)72, round, value, statusBit, statusType, (byte)0);
                }
                break;
            case 70:
                {
                    if (round <= 0)
                        return null;
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)73, round, value, statusBit, statusType, (byte)0);
                }
                break;
            case 71:
                {
                    if (round <= 0)
                        return null;
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)57, round, value, statusBit, statusType, (byte)0);
                }
                break;
            case 72:
                {
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)33, round, value, statusBit, statusType, (byte)0);
                }
                break;
            default:
                return null;
        }
        if (lcontrol == null)
            return null;
        return new Control[]{lcontrol};
    }

    public static Control[] processBattlePower(Player source, Player target, byte power, short value, byte status, byte round, byte animeType)
    {
        // Requires a target and returns processBattlePowerLogic's array unchanged, null included;
        // the source check happens inside that method.
        if (target == null)
            return null;
        Control[] controls = processBattlePowerLogic(source, target, power, value, status, round, animeType);
        if (controls == null)
            return null;
        return controls;
    }

    // percentage damage dealt to monsters is reduced by their monster type
    public static int getPercentHpChange(Player target, short value)
    {
        // Only a negative change on a target whose type is 1 is scaled by monsterType. Example:
        // get(2) of 1000 and value -20 give -200, then -160 for monsterType 1, -100 for 2, -40 for
        // 3, 0 for 4, and -200 for any other value; a positive value is never scaled.
        if (target == null)
            return 0;
        int change = target.get((byte)2) * value / 100;
        if (value < 0 && target.type == 1)
        {
            switch (target.monsterType)
            {
                case 1:
                    change = change * 80 / 100;
                    break;
                case 2:
                    change = change * 50 / 100;
                    break;
                case 3:
                    change = change * 20 / 100;
                    break;
                case 4:
                    change = change * 0 / 100;
                    break;
                default:
                    break;
            }
        }
        return change;
    }

    public static Control[] processBattlePowerLogic(Player source, Player target, byte power, short value, byte status, byte round, byte animeType)
    {
        // Builds the controls a power applies to the target; unknown codes return null, most known
        // codes give a one-element array, and power 43 can give several parts.
        if (source == null)
            return null;
        if (target == null)
            return null;
        byte anime = (byte)(animeType & 0xff);
        // Mask and status type follow the same rules as processBattlePowerSelf, but the position
        // comes from the target rather than the source.
        byte battlePosition = target.position;
        Control lcontrol = null;
        short statusBit = status < 0 ? 0 : (short)(1 << status);
        byte statusType;
        if (value >= 0)
            statusType = 14;
        else
            statusType = 10;
        switch (power)
        {
            case 20:
                {
                    // Percent of the target's current dimension 48, cut to short. Example: 400
                    // with value 25 gives a buff of 100.
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)48, round, (short)(target.get((byte)48) * value / 100), statusBit, statusType, anime);
                }
                break;
            case 37:
                {
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)61, round, value, statusBit, statusType, anime);
                }
                break;
            case 38:
                {
                    // Percent variant of case 37. Example: a current dimension 61 of 200 with
                    // value -10 gives -20.
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)61, round, (short)(target.get((byte)61) * value / 100), statusBit, statusType, anime);
                }
                break;
            case 39:
                {
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)62, round, value, statusBit, statusType, anime);
                }
                break;
            case 40:
                {
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)62, round, (short)(target.get((byte)62) * value / 100), statusBit, statusType, anime);
                }
                break;
            case 41:
                {
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)48, round, value, statusBit, statusType, anime);
                }
                break;
            case 42:
                {
                    lcontrol = Control.create_BATTLE_AFFECT(battlePosition, (byte)0, (byte)0, round, value, statusBit, statusType, anime);
                }
                break;
            case 43:
                {
                    // Goes through getPercentHpChange so the monster reduction applies, then
                    // splits the result; a result of 0 still gives one control carrying 0, unlike
                    // the self version, which turns 0 into plus or minus 1.
                    int hpChangePercentage = getPercentHpChange(target, value);
                    final short[] values = splitIntValue(hpChangePercentage);
                    if (values == null)
                        return null;
                    Control[] lcontrols = new Control[values.length];
                    for (int i = 0; i < values.length; i++)
                    {
                        lcontrols[i] = Control.create_BATTLE_AFFECT(battlePosition, (byte)0, (byte)0, round, values[i], statusBit, statusType, anime);
                        // As in the self version, later parts carry no status mask.
                        statusBit = 0;
                    }
                    return lcontrols;
                }
            case 44:
                {
                    lcontrol = Control.create_BATTLE_AFFECT(battlePosition, (byte)0, (byte)1, round, value, statusBit, statusType, anime);
                }
                break;
            case 45:
                {
                    // Flat dimension 1 amount taken as a percent of get(3), cut to short with no
                    // zero-to-one rule. Example: get(3) of 40 with value 1 gives 0.
                    lcontrol = Control.create_BATTLE_AFFECT(battlePosition, (byte)0, (byte)1, round, (short)(target.get((byte)3) * value / 100), statusBit, statusType, anime);
                }
                break;
            case 46:
                {
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)57, round, value, statusBit, statusType, anime);
                }
                break;
            case 47:
                {
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)58, round, value, statusBit, statusType, anime);
                }
                break;
            case 48:
                {
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)59, round, value, statusBit, statusType, anime);
                }
                break;
            case 49:
                {
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)72, round, value, statusBit, statusType, anime);
                }
                break;
            case 50:
                {
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)73, round, value, statusBit, statusType, anime);
                }
                break;
            case 52:
                {
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)56, round, value, statusBit, statusType, anime);
                }
                break;
            case 53:
                {
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)55, round, value, statusBit, statusType, anime);
                }
                break;
            case 54:
                {
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)49, round, value, statusBit, statusType, anime);
                }
                break;
            case 55:
                {
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)50, round, value, statusBit, statusType, anime);
                }
                break;
            case 56:
                {
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)51, round, value, statusBit, statusType, anime);
                }
                break;
            case 57:
                {
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)54, round, value, statusBit, statusType, anime);
                }
                break;
            case 58:
                {
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)52, round, value, statusBit, statusType, anime);
                }
                break;
            case 59:
                {
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)53, round, value, statusBit, statusType, anime);
                }
                break;
            case 60:
            case 61:
                // No control here; these amounts are read through getDamage and getHitrate, and
                // the null result below makes this method return null.
                lcontrol = null;
                break;
            case 62:
                {
                    // Power 62 passes value in the status-mask argument with a zero amount and
                    // needs a positive round count.
                    if (round <= 0)
                        return null;
                    lcontrol = Control.create_BATTLE_AFFECT(battlePosition, (byte)0, (byte)0, round, (short)0, value, statusType, anime);
                }
                break;
            case 63:
                {
                    // Power 63 passes value as the mask of statuses to remove and takes no round
                    // count.
                    lcontrol = Control.create_BATTLE_AFFECT_REMOVE(battlePosition, (byte)0, (byte)0, value, statusType, anime);
                }
                break;
            case 64:
                {
                    // Power 64 is the code isIgnoreDie checks, so canBattleUse lets this skill
                    // pick targets that are not in normal status.
                    lcontrol = Control.create_BATTLE_AFFECT(battlePosition, (byte)0, (byte)91, round, value, statusBit, statusType, anime);
                }
                break;
            case 79:
                {
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)74, round, value, statusBit, statusType, anime);
                }
                break;
            case 80:
                {
                    // Percent variant of case 79 on dimension 74, computed from the target's
                    // current value and cut to short.
                    lcontrol = Control.create_BATTLE_AFFECT_BUFF(battlePosition, (byte)0, (byte)74, round, (short)(target.get((byte)74) * value / 100), statusBit, statusType, anime);
                }
                break;
            default:
                return null;
        }
        if (lcontrol == null)
            return null;
        return new Control[]{lcontrol};
    }

    public int[] getSkillCost(Model pl)
    {
        // Returns sp and the three money fields unscaled, each doubled when the model's job does
        // not match, and null for a null model. Example: sp 10 with moneys 0, 5 and 100 gives 20,
        // 0, 10 and 200 for a mismatched job.
        if (pl == null)
            return null;
        int costs[] = new int[4];
        costs[0] = sp;
        costs[1] = money1;
        costs[2] = money2;
        costs[3] = money3;
        if (isMatchJob(pl))
            return costs;
        // Not Match Job
        for (int i = 0; i < 4; i++)
            costs[i] += costs[i];
        return costs;
    }

    public boolean isMatchJob(Model pl)
    {
        // Pet skills are compared with the pet's own job only when the model is a pet; every other
        // case, including a pet skill checked against a non-pet model, compares reqJob with the
        // model's job field.
        if (pl == null)
            return false;
        if (isPetSkill())
        {
            if (pl.isPet())
            {
                return ((Player)pl).getPetJob() == this.reqJob;
            }
        }
        return pl.job == this.reqJob;
    }

    /**
     * Cost at the skill's current level field, so a skill at level 0 costs nothing.
     */
    public int[] getSkillCost()
    {
        return getSkillCost(level);
    }

    public int[] getSkillCost(int atLevel)
    {
        // Returns {sp, money1-based, money2-based, money3-based} for the given level; the level
        // bands do not overlap, so at most one money entry is non-zero.
        if (atLevel <= 0)
            return new int[]{0, 0, 0, 0};
        // Skill points grow linearly, for example sp 5 at level 4 costs 20.
        int sp = getSP(atLevel);
        int coin = 0;
        // Levels 1 to 10 use a triangular sum of money3. Example: money3 20 at level 4 gives
        // 20*4*5/2 = 200.
        if (atLevel <= 10)
            coin = money3 * atLevel * (atLevel + 1) / 2;
        int ingot = 0;
        // Levels 11 to 15 scale money2 linearly. Example: money2 3 at level 12 gives 36.
        if (atLevel > 10 && atLevel <= 15)
            ingot = money2 * atLevel;
        int hezi = 0;
        // Levels 16 and up start at money1 and add 2 per level. Example: money1 7 at level 18
        // gives 7 + 2*2 = 11, and level 16 gives money1 itself.
        if (atLevel > 15)
            hezi = money1 + (atLevel - 16) * 2;
        return new int[]{sp, hezi, ingot, coin};
    }

    public int getUsedSP(Model pl)
    {
        // Divides sp by the level first (1 when the level is 0 or less) and then multiplies by
        // level*(level+1)/2, all in integer arithmetic evaluated left to right. Example: sp 10 at
        // level 3: 10/3 = 3, 3*4 = 12, 12*3 = 36, 36/2 = 18. A mismatched job doubles the result;
        // level 0 gives 0.
        int sp = this.sp / (level <= 0 ? 1 : level) * (this.level + 1) * this.level / 2;
        if (isMatchJob(pl))
            return sp;
        else
            return sp + sp;
    }

    /**
     * sp times toValue with no bounds on either, so a negative level gives a negative cost.
     */
    public int getSP(int toValue)
    {
        return sp * toValue;
    }

    // check skill available value
    public boolean canBattleUse(Player[] poses, byte[] mobIdx)
    {
        // for check nullPointerException
        if (poses == null || mobIdx == null)
            return false;
        // for check ArrayOutOfIndexException
        for (int i = 0; i < mobIdx.length; i++)
        {
            if (mobIdx[i] < 0 || mobIdx[i] >= poses.length)
            {
                continue;
            }
            Player p = poses[mobIdx[i]];
            // Returns true as soon as one in-range index holds a player in normal status, or any
            // non-null player when the skill has power 64; an empty index array gives false.
            if (p != null && (p.isNormalStatus() || isIgnoreDie()))
            {
                return true;
            }
        }
        return false;
    }

    public String getInfo()
    {
        return "";
    }

    /**
     * Job codes 7, 8 and 9 mark pet skills, which makes isMatchJob compare against a pet model's
     * pet job.
     */
    public boolean isPetSkill()
    {
        return reqJob == 7 || reqJob == 8 || reqJob == 9;
    }

    /**
     * Reads power1 only; codes 33 to 36 and 110 count as guard powers.
     */
    public boolean isGuardSkill()
    {
        return (power1 >= 33 && power1 <= 36) || power1 == 110;
    }

    /**
     * Maps guard codes 33 to 36 to 1 to 4 and 110 to 6; any other power1 gives 0, which happens
     * exactly when isGuardSkill is false.
     */
    public byte getGuardType()
    {
        switch (power1)
        {
        case 33:
            return 1;
        case 34:
            return 2;
        case 35:
            return 3;
        case 36:
            return 4;
        case 110:
            return 6;
        }
        return 0;
    }

    public int getCurePower()
    {
        return 0;
    }

    public Control processStatus(Model source, Model target, byte statusType)
    {
        if (source == null)
            return null;
        return null;
    }

    /** Splits a value into short-sized parts, the remainder last. */
    public static short[] splitIntValue(int swapedValue)
    {
        // Zero still yields one part, so each caller builds at least one control from the result.
        if (swapedValue == 0)
        {
            return new short[]{0};
        }
        // Java division truncates toward zero, so a negative input gives a non-positive count that
        // is flipped here, while the remainder keeps the input's sign. Example: 70000 gives
        // {32767, 32767, 4466}, -70000 gives {-32767, -32767, -4466}, and 65534 gives {32767,
        // 32767}.
        int fullParts = swapedValue / Short.MAX_VALUE;
        if (fullParts < 0)
            fullParts = -fullParts;
        int remainder = swapedValue % Short.MAX_VALUE;
        final short[] values = new short[remainder == 0 ? fullParts : fullParts + 1];
        for (int i = 0; i < fullParts; i ++)
        {
            values[i] = swapedValue < 0 ? (short)-Short.MAX_VALUE : (short)Short.MAX_VALUE;
        }
        if (remainder != 0)
        {
            values[fullParts] = (short)remainder;
        }
        return values;
    }

    public byte[] toByte()
    {
        // Writes fields in the exact order fromByte reads them; sp, the money fields, reqSex,
        // reqRace, reqWeaponType, pos, maxLevel and isLearnt are not written. Any exception, such
        // as a null name or info reaching writeUTF, makes the method return null instead of
        // partial bytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try
        {
            dos.writeInt(id);
            dos.writeByte(level);

            dos.writeByte(type);
            dos.writeUTF(name);
            dos.writeUTF(info);
            dos.writeByte(reqJob);
            dos.writeByte(reqLevel);
            dos.writeByte(anime1);
            dos.writeByte(anime2);
            dos.writeByte(anime3);

            dos.writeByte(skillAtkType);
            dos.writeByte(area);
            dos.writeShort(useMP);
            dos.writeByte(round);
            dos.writeByte(power1);
            dos.writeShort(powerValue1);
            dos.writeByte(statusBit1);
            dos.writeByte(power2);
            dos.writeShort(powerValue2);
            dos.writeByte(statusBit2);
            // icon and color are appended only when World.pv is at least 4; a reader that sees a
            // different World.pv falls out of step with the stream.
            if (World.pv >= 4)
            {
                dos.writeShort(icon);
                dos.writeByte(color);
            }
        }
        catch (Exception e)
        {
            return null;
        }
        return baos.toByteArray();
    }

    public static Skill fromByte(DataInputStream dis) throws Exception
    {
        // Reads the layout toByte writes, field by field in the same order; a short stream or
        // malformed UTF text ends in an exception for the caller. Fields outside that layout stay
        // at their defaults, such as maxLevel 1 and sp 0.
        Skill skill = new Skill();
        skill.id = dis.readInt();
        skill.level = dis.readByte();

        skill.type = dis.readByte();
        skill.name = dis.readUTF();
        skill.info = dis.readUTF();
        skill.reqJob = dis.readByte();
        skill.reqLevel = dis.readByte();
        skill.anime1 = dis.readByte();
        skill.anime2 = dis.readByte();
        skill.anime3 = dis.readByte();
        skill.skillAtkType = dis.readByte();

        skill.area = dis.readByte();
        skill.useMP = dis.readShort();
        skill.round = dis.readByte();
        skill.power1 = dis.readByte();
        skill.powerValue1 = dis.readShort();
        skill.statusBit1 = dis.readByte();
        skill.power2 = dis.readByte();
        skill.powerValue2 = dis.readShort();
        skill.statusBit2 = dis.readByte();
        if (World.pv >= 4)
        {
            skill.icon = dis.readShort();
            skill.color = dis.readByte();
        }
        return skill;
    }

    public Skill create()
    {
        // Field-by-field copy that also carries sp and the money fields, which toByte leaves out;
        // icon and color are copied only when World.pv is at least 4, and maxLevel, isLearnt,
        // reqWeaponType and pos keep their defaults in the copy.
        Skill skill = new Skill();
        skill.id = id;
        skill.level = level;
        skill.sp = sp;
        skill.money1 = money1;
        skill.money2 = money2;
        skill.money3 = money3;

        skill.type = type;
        skill.name = name;
        skill.info = info;
        skill.reqSex = reqSex;
        skill.reqRace = reqRace;
        skill.reqJob = reqJob;
        skill.reqLevel = reqLevel;
        skill.anime1 = anime1;
        skill.anime2 = anime2;
        skill.anime3 = anime3;
        skill.skillAtkType = skillAtkType;
        skill.area = area;
        skill.useMP = useMP;
        skill.round = round;

        skill.power1 = power1;
        skill.powerValue1 = powerValue1;
        skill.statusBit1 = statusBit1;

        skill.power2 = power2;
        skill.powerValue2 = powerValue2;
        skill.statusBit2 = statusBit2;
        if (World.pv >= 4)
        {
            skill.icon = icon;
            skill.color = color;
        }
        return skill;
    }

    public String info()
    {
        // Builds the description line by line: name and level, MP cost and attack type for
        // non-passive skills, target range for active and round skills, the power lines, and the
        // round count when positive; trim removes the final newline.
        StringBuffer sb = new StringBuffer();
        sb.append(name);
        sb.append(" (");
        sb.append(level);
        sb.append(Common.getText(R.string.LEVEL));
        sb.append(")");
        sb.append("\n");
        if (type != SKILL_TYPE_PASSIVE)
        {
            sb.append(Common.getText(R.string.MP_COST) + useMP);
            sb.append("\n");
        }
        if (type != SKILL_TYPE_PASSIVE)
        {
            sb.append(Common.getText(R.string.TYPE));
            sb.append(": ");
            sb.append(getSkillTypeDesc(skillAtkType));
            sb.append("\n");
        }
        if (type == SKILL_TYPE_ACTIVE || type == SKILL_TYPE_ROUND)
        {
            sb.append(Common.getText(R.string.TARGET_RANGE));
            sb.append(": ");
            String str = getAreaDesc(area);
            // Round skills whose area ends in a digit from 1 to 4, such as 12 or 24, get the
            // random-target wording; areas ending in 0 or 5, such as 5 or 15, are shown plainly.
            boolean bound = (type == SKILL_TYPE_ROUND) && ((area % 10) >= 1) && ((area % 10) <= 4);
            if (bound)
                sb.append(AndroidText.TEXT_RANDOM_TO + str + AndroidText.TEXT_RELEASE);
            else
                sb.append(str);
            sb.append("\n");
        }
        appendPowerInfo(sb);
        if (round > 0)
        {
            sb.append(Common.getText(R.string.LAST_ROUND));
            sb.append(": ");
            sb.append(round);
            sb.append("\n");
        }
        return sb.toString().trim();
    }

    public void appendPowerInfo(StringBuffer sb)
    {
        // Adds at most one block per slot. A negative power prints only its description; a
        // positive power prints its description plus the coloured status when the amount is
        // non-zero, or only the status when it is zero; power 0 adds nothing.
        if (sb == null)
            return;
        if (power1 < 0)
        {
            sb.append(Common.getText(R.string.TARGT_AFFECT));
            sb.append(": ");
            sb.append(Skill.getPowerDesc(power1, powerValue1));
            sb.append("\n");
        }
        if (power1 > 0)
        {
            // The status text is built before the checks below and is left out whenever statusBit1
            // is negative.
            String temp = Common.htmlColorString("(" + getPowerStatus(statusBit1) + ")", "#ff0000");
            if (powerValue1 != 0)
            {
                sb.append(Common.getText(R.string.TARGT_AFFECT));
                sb.append(": ");
                sb.append(Skill.getPowerDesc(power1, powerValue1));
                if (statusBit1 >= 0)
                {
                    sb.append(" ").append(temp);
                }
                sb.append("\n");
            }
            else
            {
                // With a zero amount and no status, the slot still appends an empty line, which
                // trim in info() removes only at the ends.
                if (statusBit1 >= 0)
                {
                    sb.append(Common.getText(R.string.TARGT_AFFECT));
                    sb.append(temp);
                }
                sb.append("\n");
            }
        }
        if (power2 < 0)
        {
            sb.append(Common.getText(R.string.TARGT_AFFECT));
            sb.append(": ");
            sb.append(Skill.getPowerDesc(power2, powerValue2));
            sb.append("\n");
        }
        if (power2 > 0)
        {
            String temp = Common.htmlColorString("(" + getPowerStatus(statusBit2) + ")", "#2463ce");
            if (powerValue2 != 0)
            {
                sb.append(Common.getText(R.string.TARGT_AFFECT));
                sb.append(": ");
                sb.append(Skill.getPowerDesc(power2, powerValue2));
                // Slot 2's status is left out when it equals slot 1's, so the same status is not
                // shown twice.
                if (statusBit2 >= 0 && statusBit1 != statusBit2)
                {
                    sb.append(" ").append(temp);
                }
                sb.append("\n");
            }
            else
            {
                if (statusBit2 >= 0 && statusBit1 != statusBit2)
                {
                    sb.append(Common.getText(R.string.TARGT_AFFECT));
                    sb.append(temp);
                }
                sb.append("\n");
            }
        }
    }

    /**
     * -1 means no status; any other index becomes a one-bit mask for Common.toStatusDesc.
     */
    private String getPowerStatus(byte statusBit)
    {
        if (statusBit == -1)
            return "";
        return Common.toStatusDesc(1 << statusBit);
    }

    public static String getPowerDesc(byte power, int value)
    {
        // Code 0 gives an empty string, and codes not in the switch fall back to the text
        // power/value. s holds the amount with an explicit plus sign when it is not negative, such
        // as +5 or -5.
        if (power == 0)
            return "";
        String s = value >= 0 ? "+" + value : value + "";
        switch (power)
        {
        case -1:
            return Common.getText(R.string.REFLECT_DESC, value);
        case 1:
            return Common.getAddValueText((byte)4, value);
        case 2:
            return Common.getAddValueText((byte)5, value);
        case 3:
            return Common.getAddValueText((byte)8, value);
        case 4:
            return Common.getAddValueText((byte)9, value);
        case 5:
            return Common.getAddValueText((byte)6, value);
        case 6:
            return Common.getAddValueText((byte)7, value);
        case 7:
            return Common.getAddValueText((byte)2, value);
        case 8:
            // Percent variants reuse the flat text of the same dimension with a percent sign
            // appended.
            return Common.getAddValueText((byte)2, value) + "%";
        case 9:
            return Common.getAddValueText((byte)3, value);
        case 10:
            return Common.getAddValueText((byte)3, value) + "%";
        case 11:
            return Common.getText(R.string.SWORD) + Common.getText(R.string.WEAPON_DAMAGE) + s + "%";
        case 12:
            return Common.getText(R.string.AXE) + Common.getText(R.string.WEAPON_DAMAGE) + s + "%";
        case 13:
            return Common.getText(R.string.ITEM_LONG_POLE) + Common.getText(R.string.WEAPON_DAMAGE) + s + "%";
        case 14:
            return Common.getText(R.string.POWER_HAND) + s + "%";
        case 15:
            return Common.getText(R.string.BLADE) + Common.getText(R.string.ATTRIBUTE_790) + s + "%";
        case 16:
            return Common.getText(R.string.ITEM_BOW) + Common.getText(R.string.WEAPON_DAMAGE) + s + "%";
        case 17:
            return Common.getText(R.string.ITEM_PIPE) + Common.getText(R.string.WEAPON_DAMAGE) + s + "%";
        case 18:
            return Common.getText(R.string.GUN) + Common.getText(R.string.WEAPON_DAMAGE) + s + "%";
        case 19:
            return Common.getText(R.string.POWER_SHIELD) + s + "%";
        case 20:
            return Common.getAddValueText((byte)48, value) + "%";
        case 21:
            return Common.getAddValueText((byte)56, value) + "%";
        case 22:
            return Common.getAddValueText((byte)55, value) + "%";
        case 23:
            return Common.getAddValueText((byte)72, value) + "%";
        case 24:
            return Common.getAddValueText((byte)73, value) + "%";
        case 25:
            return Common.getAddValueText((byte)49, value) + "%";
        case 26:
            return Common.getAddValueText((byte)50, value) + "%";
        case 27:
            return Common.getAddValueText((byte)51, value) + "%";
        case 28:
            return Common.getAddValueText((byte)52, value) + "%";
        case 29:
            return Common.getAddValueText((byte)53, value) + "%";
        case 30:
            return Common.getAddValueText((byte)54, value) + "%";
        case 31:
            return Common.getText(R.string.WEAPON_DAMAGE) + "+" + value + "%";
        case 33:
        case 34:
        case 35:
        case 36:
        case 110:
            {
                String guardType = Common.getText(R.string.ALL);
                if (power == 33)
                    guardType = Common.getText(R.string.MELEE);
                else if (power == 34)
                    guardType = Common.getText(R.string.RANGE);
                else if (power == 35)
                    guardType = Common.getText(R.string.MAGIC);
                else if (power == 36)
                    guardType = Common.getText(R.string.CURSE);
                // Guard codes share one sentence and differ only in the attack kind; 110 keeps the
                // ALL text.
                return value + "%" + Common.getText(R.string.RAND) + AndroidText.TEXT_FOR + Common.getText(R.string.OWNER) + Common.getText(R.string.DAMGE_HELP) + guardType + Common.getText(R.string.ATTACK);
            }
        case 37:
            return Common.getText(R.string.TOUGH) + (value > 0 ? "+" : "") + value;
        case 38:
            return Common.getText(R.string.TOUGH) + (value > 0 ? "+" : "") + value + "%";
        case 39:
            return Common.getText(R.string.BRK_ARMOR) + (value > 0 ? "+" : "") + value;
        case 40:
            return Common.getText(R.string.BRK_ARMOR) + (value > 0 ? "+" : "") + value + "%";
        case 41:
            return Common.getAddValueText((byte)48, value);
        case 42:
            return Common.getAddValueText((byte)0, value);
        case 43:
            if (value >= 0)
                return Common.getText(R.string.REPLY) + Common.getText(R.string.MAX_HP) + value + "%" + Common.getText(R.string.HP);
            return Common.getText(R.string.MAKE_TO) + Common.getText(R.string.MAX_HP) + value + "%" + Common.getText(R.string.DAMAGE);
        case 44:
            return Common.getAddValueText((byte)1, value);
        case 45:
            if (value >= 0)
                return Common.getText(R.string.REPLY) + Common.getText(R.string.MAX_MP) + value + "%" + Common.getText(R.string.MP);
            // The burn text negates value, so a negative amount reads as a positive percentage.
            return Common.getText(R.string.BURNTING) + Common.getText(R.string.MAX_MP) + -value + "%" + Common.getText(R.string.MP2);
        case 46:
            return Common.getAddValueText((byte)57, value);
        case 47:
            return Common.getAddValueText((byte)58, value);
        case 48:
            return Common.getAddValueText((byte)59, value);
        case 49:
            return Common.getAddValueText((byte)72, value);
        case 50:
            return Common.getAddValueText((byte)73, value);
        case 51:
            return Common.getAddValueText((byte)33, value);
        case 52:
            return Common.getAddValueText((byte)56, value);
        case 53:
            return Common.getAddValueText((byte)55, value);
        case 54:
            return Common.getAddValueText((byte)49, value);
        case 55:
            return Common.getAddValueText((byte)50, value);
        case 56:
            return Common.getAddValueText((byte)51, value);
        case 57:
            return Common.getAddValueText((byte)54, value);
        case 58:
            return Common.getAddValueText((byte)52, value);
        case 59:
            return Common.getAddValueText((byte)53, value);
        case 60:
            return Common.getText(R.string.SKILL_DAMAGE) + s;
        case 61:
            return Common.getText(R.string.SKILL_HITRATE) + s;
        case 62:
            return "?" + s;
        case 63:
            // Two specific masks get fixed texts; any other mask is described through
            // Model.getStatusText.
            if (value == 504)
                return Common.getText(R.string.BSTATUS_NEG_BUFF);
            if ((value & 0xffff) == 65024)
                return Common.getText(R.string.BSTATUS_POS_BUFF);
            return Common.getText(R.string.CLEAR) + Model.getStatusText(value);
        case 64:
            return Common.getText(R.string.RESURRECT_BATTL) + value + "%";
        case 65:
            if (value >= 0)
                return Common.getText(R.string.REPLY) + Common.getText(R.string.TARGET_SELF) + value + Common.getText(R.string.HP_POINT);
            return Common.getText(R.string.MAKE_TO) + Common.getText(R.string.TARGET_SELF) + -value + Common.getText(R.string.DAMAGE_POINT);
        case 66:
            if (value >= 0)
                return Common.getText(R.string.REPLY) + Common.getText(R.string.TARGET_SELF) + Common.getText(R.string.MAX_HP) + value + "%" + Common.getText(R.string.HP);
            return Common.getText(R.string.MAKE_TO) + Common.getText(R.string.TARGET_SELF) + Common.getText(R.string.MAX_HP) + value + "%" + Common.getText(R.string.DAMAGE);
        case 67:
            if (value >= 0)
                return Common.getText(R.string.REPLY) + Common.getText(R.string.TARGET_SELF) + value + Common.getText(R.string.MP_POINT);
            return Common.getText(R.string.BURNTING) + Common.getText(R.string.TARGET) + Common.getText(R.string.TARGET_SELF) + -value + Common.getText(R.string.MP_POINT);
        case 68:
            if (value >= 0)
                return Common.getText(R.string.REPLY) + Common.getText(R.string.TARGET_SELF) + Common.getText(R.string.MAX_MP) + value + "%" + Common.getText(R.string.MP);
            return Common.getText(R.string.BURNTING) + Common.getText(R.string.TARGET_SELF) + Common.getText(R.string.MAX_MP) + value + "%" + Common.getText(R.string.MP2);
        case 69:
            return Common.getText(R.string.SELF_HIT_MAGIC) + s;
        case 70:
            return Common.getText(R.string.SELF_HIT_CURSE) + s;
        case 71:
            return Common.getText(R.string.SELF_CRITICAL) + s;
        case 73:
            return Common.getAddValueText((byte)4, value) + "%";
        case 74:
            return Common.getAddValueText((byte)5, value) + "%";
        case 75:
            return Common.getAddValueText((byte)8, value) + "%";
        case 76:
            return Common.getAddValueText((byte)9, value) + "%";
        case 77:
            return Common.getAddValueText((byte)6, value) + "%";
        case 78:
            return Common.getAddValueText((byte)7, value) + "%";
        case 79:
            return Common.getText(R.string.PASS_MAGIC) + (value > 0 ? "+" : "") + value;
        case 80:
            return Common.getText(R.string.PASS_MAGIC) + (value > 0 ? "+" : "") + value + "%";
        case 81:
        case 82:
        case 102:
            {
                // Shows the amount in tenths, so 15 reads as 1.5 followed by the TIMES text; 0
                // shows only the base text, and code 102 adds the pet prefix.
                String temp = Common.getText(R.string.BATTLE_EXP) + (value == 0 ? "" : (value/10 + "." + (value%10) + Common.getText(R.string.TIMES)));
                if (power == 102)
                    temp = Common.getText(R.string.PET) + temp;
                return temp;
            }
        case 83:
        case 84:
        case 85:
        case 86:
        case 87:
        case 88:
        case 89:
        case 90:
        case 91:
        case 95:
        case 99:
        case 100:
        case 108:
            // These codes have no text.
            return "";
        case 92:
            return Common.getText(R.string.RESURRECT_WORLD) + value + "%";
        case 93:
            return Common.getText(R.string.HPMP_RECOVER) + value + "%";
        case 96:
            return Common.getText(R.string.REPAIR_ALL);
        case 97:
            // The amount is multiplied by 60 before Common.getTimeStr formats it.
            return Common.getText(R.string.AVAILABLE) + Common.getTimeStr(value*60);
        case 98:
            return Common.getText(R.string.RESET_MISSION);
        case 101:
            return Common.getText(R.string.PET) + Common.getText(R.string.HPMP_RECOVER) + value + "%";
        case 103:
            // The same amount is shown for both dimension 0 and dimension 1.
            return Common.getText(R.string.PET) + Common.getAddValueText((byte)0, value) + " " + Common.getAddValueText((byte)1, value);
        case 104:
            return Common.getText(R.string.PET) + Common.getText(R.string.HUNGRY) + Common.getText(R.string.REPLY) + value;
        case 106:
            {
                String temp = "";
                // Bits 4, 1 and 2 are separate flags and each set bit adds its text, so value 5
                // gives the SUPER_WALK text followed by the SPEED_DOWN text.
                if ((value&4) != 0)
                {
                    temp = Common.getText(R.string.SUPER_WALK) + " ";
                }
                if ((value&1) != 0)
                {
                    temp = temp + Common.getText(R.string.SPEED_DOWN);
                }
                if ((value&2) != 0)
                {
                    temp = temp + Common.getText(R.string.SPEED_UP);
                }
                return temp;
            }
        case 109:
            // The amount is shown in thousands, so 3 reads as 3000.
            return Common.getText(R.string.PET) + Common.getText(R.string.EXP_ADD) + value * 1000;
        case 111:
            return Common.getText(R.string.PLAYER) + Common.getText(R.string.EXP_ADD) + value * 1000;
        }
        return power + "" + "/" + value;
    }

    /**
     * Codes outside the switch, including 0, fall back to the WU text.
     */
    public static String getSkillTypeDesc(int type)
    {
        switch (type)
        {
        case 1:
            return Common.getText(R.string.MELEE);
        case 2:
            return Common.getText(R.string.RANGE);
        case 3:
            return Common.getText(R.string.MAGIC);
        case 4:
            return Common.getText(R.string.CURSE);
        case 5:
            return Common.getText(R.string.BLESS);
        case 6:
            return Common.getText(R.string.HEAL);
        case 13:
            return Common.getText(R.string.SWORD);
        case 15:
            return Common.getText(R.string.AXE);
        case 18:
            return Common.getText(R.string.BLADE);
        case 21:
            return Common.getText(R.string.ITEM_LONG_POLE);
        case 22:
            return Common.getText(R.string.ITEM_BOW);
        case 23:
            return Common.getText(R.string.ITEM_PIPE);
        case 25:
            return Common.getText(R.string.ITEM_STAFF);
        case 26:
            return Common.getText(R.string.HAND);
        case 27:
            return Common.getText(R.string.GUN) + Common.getText(R.string.BLESS);
        case 28:
            return Common.getText(R.string.GUN);
        }
        return Common.getText(R.string.WU);
    }

    /**
     * Codes 1 to 5, 11 to 15 and 21 to 25 use the same five endings under different text keys,
     * which is why info() can test area % 10; unknown codes are shown as the bare number.
     */
    public static String getAreaDesc(int area)
    {
        switch (area)
        {
        case 0:
            return Common.getText(R.string.TARGET_SELF);
        case 1:
            return Common.getText(R.string.TARGET_ONE);
        case 2:
            return Common.getText(R.string.TARGET_ROW);
        case 3:
            return Common.getText(R.string.TARGET_COLUMN);
        case 4:
            return Common.getText(R.string.TARGET_TEN);
        case 5:
            return Common.getText(R.string.TARGET_ALL);
        case 6:
            return Common.getText(R.string.OWNER);
        case 7:
            return Common.getText(R.string.PET);
        case 11:
            return Common.getText(R.string.TARGET_ENEMY_ONE);
        case 12:
            return Common.getText(R.string.TARGET_ENEMY_ROW);
        case 13:
            return Common.getText(R.string.TARGET_ENEMY_COLUMN);
        case 14:
            return Common.getText(R.string.TARGET_ENEMY_TEN);
        case 15:
            return Common.getText(R.string.TARGET_ENEMY_ALL);
        case 21:
            return Common.getText(R.string.TARGET_MYSIDE_ONE);
        case 22:
            return Common.getText(R.string.TARGET_MYSIDE_ROW);
        case 23:
            return Common.getText(R.string.TARGET_MYSIDE_COLUMN);
        case 24:
            return Common.getText(R.string.TARGET_MYSIDE_TEN);
        case 25:
            return Common.getText(R.string.TARGET_MYSIDE_ALL);
        default:
            return area + "";
        }
    }

    // a resurrect power may target dead players
    public boolean isIgnoreDie()
    {
        // Checks both slots, unlike isGuardSkill, which reads power1 only.
        if (power1 == 64)
            return true;
        if (power2 == 64)
            return true;
        return false;
    }
}
