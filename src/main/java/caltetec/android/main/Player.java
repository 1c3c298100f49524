/*
 * Holds one character record's raw stats and derives its effective combat values from them. Writes
 * go through addValue and setValue, keyed by a numeric flag. Reads go through get, which for
 * formula-based records combines base stats, passive skill and timed power bonuses from
 * getPassiveSkillPower, and equipped item bonuses from bag, then adds the raw field on top as a
 * flat bonus. Derived maxima such as flags 2 and 3 are recomputed from the current stat fields on
 * every call, so any write that can lower them trims hp and mp at once. Display copies are kept
 * apart and resynced by resetDisplayValue. Skill lookups pick between shared lists in Model, a
 * soldier list and per-record skill id arrays.
 */
package caltetec.android.main;

import com.alteto.quick.MainActivity;
import com.alteto.quick.R;
import com.lantenor.empire.utility.RClassReader;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;

import java.util.Vector;

import caltetec.android.aniObject.GameSprite;

/**
 * Fields used below but not declared here, such as level, type, bag, mode, countryId and pylon,
 * come from Model or its ancestors.
 */
public class Player extends Model {
    public int Reflect;
    public int atkMagic;
    public int atkMax;
    public int atkMelee;
    public int atkMin;
    public int atkRange;
    public byte atkType;
    public int brkArmor;
    public int critical;
    public int defMagic;
    public int defMelee;
    public int defRange;
    public int dodge;
    public int hitCurse;
    public int hitMagic;
    public int hitrate;
    public int hpMax;
    public int killCount;
    public short mpMax;
    public int passMagic;
    public int pkFraction;
    public byte position;
    public int resistCurse;
    public int resistMagic;
    public int speed;
    public int status;
    public int tough;
    public int winCount;
    /**
     * Returned by get for flag 42 when type is 4, in place of the value the bag reports.
     */
    public int petHitrate = 0;
    public boolean isWaitPayCall = false;
    /**
     * Display counterparts of hp, mp and their maxima. They move only through addDisplayValue and
     * resetDisplayValue, so they can lag behind the real values until resynced.
     */
    public int hpDisplay = 0;
    public short mpDisplay = 0;
    public int maxHpDisplay = 0;
    public short maxMpDisplay = 0;
    /**
     * Holds the status bitmask as it was before the last addValue flag 27 or 28 change;
     * addDisplayValue also edits it directly.
     */
    public int lastStatus = 0;
    public byte vipExp = 0;
    /**
     * Currency fields, read by get as flags 15, 16, 17 and 109; addValue saturates them at
     * Integer.MAX_VALUE on overflow and floors them at zero.
     */
    public int money1 = 0;
    public int money2 = 0;
    public int money3 = 0;
    public int money4 = 0;
    public short str = 0;
    public short con = 0;
    public short ilt = 0;
    public short wil = 0;
    public short agi = 0;
    public short dex = 0;
    public int argo = 0;
    public int hp = 0;
    public short mp = 0;
    public int exp = 0;
    public int expMax = 0;
    /**
     * First timed power slot: when power1 equals an index asked of getPassiveSkillPower,
     * powerValue1 is added to that index's total.
     */
    public int power1 = 0;
    public int powerValue1 = 0;
    /**
     * Absolute expiry in milliseconds since the epoch, written by addPower; both expiry fields of
     * a slot receive the same value.
     */
    public long expireTime1 = 0L;
    public long expireTimeMills1 = 0L;
    public int power2 = 0;
    public int powerValue2 = 0;
    public long expireTime2 = 0L;
    public long expireTimeMills2 = 0L;
    public int rentMoney1 = 0;
    public int rentMoney2 = 0;
    public int rentMoney3 = 0;
    public int property = -1;
    public String mercenaryInfo = "";
    public int rentCount = 0;
    public int weaponType = 0;
    public byte isVisitor = 0;
    public int coupleID = 0;
    public String coupleName = "";
    public int templateID = 0;

    public short sp = 0;
    public short cp = 0;
    /**
     * Parallel arrays: skill[i] is a skill id and skillLevel[i] its level, looked up through
     * World.getMonsterSkill.
     */
    public int skill[] = null;
    public byte skillLevel[] = null;
    /**
     * Each attachSkill field packs id times 100 plus level, and each attachAttr field packs value
     * times 100 plus attribute id. Zero means the slot is empty.
     */
    public int attachSkill1 = 0;
    public int attachAttr1 = 0;
    public int attachSkill2 = 0;
    public int attachAttr2 = 0;
    public int attachSkill3 = 0;
    public int attachAttr3 = 0;
    public byte skillAI[] = null;
    public byte skillCond[] = null;
    public byte monsterType = 0;
    /**
     * Percent scale factors with 100 as neutral; addValue flags 66 and 67 multiply or divide them
     * by a percentage.
     */
    public short rdMelee = 100;
    public short rdRange = 100;
    public byte escapeCond = 0;
    public byte escapeRate = 0;
    public int map = 0;
    public int rebornMap = 0;

    public byte honorLevel = 0;
    public int honorPoint = 0;
    public byte numSkill = 0;

    /**
     * Bitmask of enabled features; setVASFlag only ever sets bits here, and getVASFlag tests them.
     */
    public int valueAddFlag = 0;

    /**
     * Counts pushed into bag by updateDetail. numStore also selects the upgrade cost.
     */
    public byte numBag = 1;
    public byte numStore = 1;
    public boolean repeatShowBagIsFull = true;

    public static final byte VIP_STATUS_NOT_OPEN = 0;
    public static final byte VIP_STATUS_SLEEP = 1;
    /**
     * VIP_STATUS_ACTIVE equals VIP_BIT_OPEN | VIP_BIT_ACTIVE (1 | 2 = 3), so the status byte can
     * be read either as an enum value or as a bit set.
     */
    public static final byte VIP_STATUS_ACTIVE = 3;
    public static final byte VIP_BIT_OPEN = 0x01;
    public static final byte VIP_BIT_ACTIVE = 0x02;
    public byte vipStatus = 0;

    public byte grade = 0;
    public String info = "";
    public short age = 0;
    public short strGrow = 0;
    public short conGrow = 0;
    public short dexGrow = 0;
    public short agiGrow = 0;
    public short wilGrow = 0;
    public short iltGrow = 0;
    public byte hunger = 0;
    public byte hungerMax = 0;
    public short baseLevel = 0;
    public short baseStr = 0;
    public short baseCon = 0;
    public short baseIlt = 0;
    public short baseWil = 0;
    public short baseAgi = 0;
    public short baseDex = 0;

    public Vector autoMoveEventList = new Vector();
    public int autoMoveStep = 0;

    /**
     * Slot positions for getAttachAttrID and getAttachAttrValue: 0 to 2 select attribute slots, 3
     * to 5 select skill slots.
     */
    public static final byte ATTACH_ATTR1 = 0;
    public static final byte ATTACH_ATTR2 = 1;
    public static final byte ATTACH_ATTR3 = 2;
    public static final byte ATTACH_SKILL1 = 3;
    public static final byte ATTACH_SKILL2 = 4;
    public static final byte ATTACH_SKILL3 = 5;

    public byte controlTutorial = 1;
    /**
     * A value of 0 marks a free slot. MAX_AUTO_SKILL_COUNT is a compile-time constant, so
     * declaring it on the next line does not affect the array size of four.
     */
    public int[] autoSkillID = new int[MAX_AUTO_SKILL_COUNT];
    public static final int MAX_AUTO_SKILL_COUNT = 4;

    // attached skills are stored as skillID * 100 + level
    public static int getPetAttachSkill(int skill) {
        // Example: a stored value of 1203 decodes to skill id 12 here and level 3 in
        // getPetAttachSkillLevel.
        return skill / 100;
    }

    public static int getPetAttachSkillLevel(int skill) {
        return skill % 100;
    }

    public boolean hasPowerTimeEffect1()
    {
        // A slot counts as active whenever its power index is positive; its expiry time is not
        // checked here.
        return power1 > 0;
    }

    public boolean hasPowerTimeEffect2()
    {
        return power2 > 0;
    }

    // attached attributes are stored as value * 100 + attrID
    public static int getPetAttachAttr(int attr) {
        // Example: 1507 decodes to value 15 here and attribute id 7 in getPetAttachAttrID.
        return attr / 100;
    }

    public static int getPetAttachAttrID(int attr) {
        return attr % 100;
    }

    /**
     * Sums the values of every occupied attribute slot whose id equals attrID, so two slots
     * carrying the same id stack. get passes its own flags 4 to 9 as the id, for records of type 4
     * only.
     */
    public int getPetAttachAttrValue(byte attrID){
        int value = 0;
        // The positive check skips empty slots, whose id would otherwise decode to 0.
        if (attachAttr1 > 0 && attrID == getPetAttachAttrID(attachAttr1)) {
            value += getPetAttachAttr(attachAttr1);
        }

        if (attachAttr2 > 0 && attrID == getPetAttachAttrID(attachAttr2)) {
            value += getPetAttachAttr(attachAttr2);
        }

        if (attachAttr3 > 0 && attrID == getPetAttachAttrID(attachAttr3)) {
            value += getPetAttachAttr(attachAttr3);
        }

        return value;
    }

    /**
     * For attribute positions this returns the attribute id; for skill positions it returns the
     * skill id. Any other position yields 0.
     */
    public int getAttachAttrID(byte pos)
    {
        switch (pos) {
            case ATTACH_ATTR1:
                return getPetAttachAttrID(attachAttr1);

            case ATTACH_ATTR2:
                return getPetAttachAttrID(attachAttr2);

            case ATTACH_ATTR3:
                return getPetAttachAttrID(attachAttr3);


            case ATTACH_SKILL1:
                return getPetAttachSkill(attachSkill1);

            case ATTACH_SKILL2:
                return getPetAttachSkill(attachSkill2);

            case ATTACH_SKILL3:
                return getPetAttachSkill(attachSkill3);
        }

        return 0;
    }


    /**
     * Counterpart of getAttachAttrID: attribute positions give the packed value and skill
     * positions give the packed level, so the pair (id, value) describes one slot.
     */
    public int getAttachAttrValue(byte pos)
    {
        switch (pos) {
            case ATTACH_ATTR1:
                return getPetAttachAttr(attachAttr1);

            case ATTACH_ATTR2:
                return getPetAttachAttr(attachAttr2);

            case ATTACH_ATTR3:
                return getPetAttachAttr(attachAttr3);


            case ATTACH_SKILL1:
                return getPetAttachSkillLevel(attachSkill1);

            case ATTACH_SKILL2:
                return getPetAttachSkillLevel(attachSkill2);

            case ATTACH_SKILL3:
                return getPetAttachSkillLevel(attachSkill3);
        }

        return 0;
    }

    public boolean isAttachSkill(int skillID)
    {
        // Non-positive ids are rejected first, because an empty slot decodes to skill id 0 and
        // would otherwise match.
        if (skillID <= 0) {
            return false;
        }

        return getPetAttachSkill(attachSkill1) == skillID || getPetAttachSkill(attachSkill2) == skillID || getPetAttachSkill(attachSkill3) == skillID;
    }


    /**
     * Writes the skill into the first free slot and returns that index. It returns -1 when all
     * four slots are taken and -3 when the array is null.
     */
    public int setAutoSkillActive(int skillid){
        if (autoSkillID == null) {
            return -3;
        }

        for (int i = 0; i < autoSkillID.length; ++i) {
            if (autoSkillID[i] == 0) {
                autoSkillID[i] = skillid;
                return i;
            }
        }

        return -1;
    }

    /**
     * Clears every slot holding skillid and moves the later entries one place left, so the used
     * slots stay packed at the front. It returns the last index that matched, -1 if none did, or
     * -3 if the array is null.
     */
    public int setAutoSkillInvalid(int skillid){

        if (autoSkillID == null) {
            return -3;
        }

        int ret = -1;
        boolean found = false;
        for (int i = 0; i < autoSkillID.length; ++i) {

            if (autoSkillID[i] == skillid) {
                autoSkillID[i] = 0;
                found = true;
                ret = i;
            }

            // shift the remaining entries left once the skill was removed
            if (found != false) {
                if (i < autoSkillID.length - 1) {
                    autoSkillID[i] = autoSkillID[i + 1];
                } else {
                    autoSkillID[i] = 0;
                }
            }
        }

        return ret;
    }

    /**
     * Unlike the two methods above, this reads autoSkillID without a null check.
     */
    public boolean isAutoSkillEnable(int skillid){
        for (int i = 0; i < autoSkillID.length; ++i) {
            if (autoSkillID[i] == skillid) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the slot index of skillid, or -1. Asking for 0 finds the first free slot.
     */
    public int  isAutoSkill(int skillid)
    {
        for (int i = 0; i < autoSkillID.length; ++i) {
            if (autoSkillID[i] == skillid) {
                return i;
            }
        }

        return -1;

    }

    /**
     * Counts only positive ids, so free slots (0) do not count.
     */
    public int getAutoSkillCount(){
        int count = 0;
        for (int i = 0; i < autoSkillID.length; ++i) {
            if (autoSkillID[i] > 0)
                ++count;
        }

        return count;
    }

    /**
     * Kept between 0 and 10000000 by addValue flag 95, and read by get flag 95.
     */
    public int countryHonor = 0;


    /**
     * Starts from three slots and subtracts one for each slot pair whose attribute or skill part
     * is nonzero. Example: slot 1 holds a skill and slot 3 an attribute, which leaves 1.
     */
    public int getLeaveAttachTime() {
        int availableTime = 3;

        if (attachAttr1 != 0 || attachSkill1 != 0) {
            --availableTime;
        }

        if (attachAttr2 != 0 || attachSkill2 != 0) {
            --availableTime;
        }

        if (attachAttr3 != 0 || attachSkill3 != 0) {
            --availableTime;
        }

        return availableTime;
    }

    public GameSprite battleSprite = null;

    public Vector battleEffectSpriteList = null;

    public GameSprite dieSprite = null;

    /**
     * Adds value to one raw field chosen by attr (0 hp, 1 mp, 2 to 7 the six stats), with no
     * clamping and no max trimming. mp and the stats are shorts, so the compound assignment
     * narrows the sum. The result is always 0.
     */
    public int updateOneEffect(int attr, int value)
    {
        switch (attr) {
            case 0:
                hp += value;
                return 0;
            case 1:
                mp += value;
                return 0;
            case 2:
                str += value;
                return 0;
            case 3:
                con += value;
                return 0;
            case 4:
                ilt += value;
                return 0;
            case 5:
                wil += value;
                return 0;
            case 6:
                agi += value;
                return 0;
            case 7:
                dex += value;
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Returns text for the flags that have a string form: 96 honor points with an "H-" prefix, 94
     * the rank string, 81 and 93 the country name, 97 the spouse name. Any other flag gives an
     * empty string.
     */
    public String getText(byte flag) {
        String text = "";
        switch (flag) {
            case 96:
                text = "H-" + (int)honorPoint;
                break;

            case 94:
                text = Common.getRankStr(countryRank);
                break;

            case 81:
            case 93:
                // A null or empty name falls back to a localized resource text.
                if (countryName != null && countryName.equals("") == false) {
                    text = countryName;
                } else {
                    R.string string = RClassReader.string;
                    text = Common.getText(R.string.NO_COUNTRY);
                }
                break;

            case 97: {
                if (coupleName != null && coupleName.equals("") == false) {
                    text = coupleName;
                } else {
                    R.string string = RClassReader.string;
                    text = Common.getText(R.string.NO_SPOUSE);
                }
            }
            break;
        }

        return text;
    }


    /**
     * Central stat reader. Plain fields come back directly; derived flags recompute from other
     * flags on every call, so the result always reflects the current fields, bag and powers.
     * Unknown flags return 0.
     */
    public int get(byte flag) {

        int value = 0;
        switch (flag) {
            case -1:
                // Flag -1 is the total of power index -1 from passives, timed powers and
                // equipment.
                value = getPassiveSkillPower(-1);
                if (bag != null) {
                    value += bag.getEquipedPower((byte) -1);
                }
                return value;

            case 0:
                return hp;
            case 1:
                return mp;

            case 2:
                // Without the formula, the raw hpMax is the whole answer. With it, raw hpMax is a
                // flat bonus added after the percentage scaling.
                if (isUseFormula() == false) {
                    value = hpMax;
                } else {
                    // Example at con 10, str 10, level 1: 10*5 + 10*3 + 100 + 0*20 = 180. With no
                    // bonuses and hpMax 20 the result is 200.
                    value = (get((byte) 5) * 5 + get((byte) 4) * 3 + 100 + (get((byte) 10) - 1) * 20);
                    value += getPassiveSkillPower(7);
                    int skillper = getPassiveSkillPower(8);
                    if (bag != null) {
                        value += bag.getEquipedPower((byte) 7);
                        skillper += bag.getEquipedPower((byte) 8);
                    }
                    // The percentage is applied even when it is zero here; 100/100 leaves the
                    // value unchanged, so this matches the skip done elsewhere.
                    skillper += 100;
                    value = value * skillper / 100;
                    value += hpMax;
                    // The cap applies before the floor below, so the formula branch yields 1 to
                    // 60000. The floor of 1 also covers the raw branch.
                    if (value > 60000) {
                        value = 60000;
                    }
                }
                if (value <= 0) {
                    value = 1;
                }
                return value;

            case 3:
                if (isUseFormula() == false) {
                    value = mpMax;
                } else {
                    // Same shape as max HP but built on flags 6 and 7 with smaller constants.
                    // Example at 10 and 10 on level 1: 50 + 30 + 40 + 0 = 120.
                    value = (get((byte) 6) * 5 + get((byte) 7) * 3 + 40 + (get((byte) 10) - 1) * 5);
                    value += getPassiveSkillPower(9);
                    int skillper = getPassiveSkillPower(10);
                    if (bag != null) {
                        value += bag.getEquipedPower((byte) 9);
                        skillper += bag.getEquipedPower((byte) 10);
                    }
                    if (skillper != 0) {
                        skillper += 100;
                        value = value * skillper / 100;
                    }
                    value += mpMax;
                }
                if (value < 0) {
                    value = 0;
                }
                // The clamp keeps the result within a short, because callers store it into the
                // short mp fields.
                if (value > Short.MAX_VALUE) {
                    value = Short.MAX_VALUE;
                }
                return value;

            // Cases 4 to 9 share one pattern: raw stat, plus pet attachment for type 4, plus
            // passive flat bonus, plus a percentage of that running total, plus equipped flat
            // bonus. Example: 100 + 10 = 110, 10% adds 11 for 121, equipment 5 gives 126.
            // Equipment is added after the percentage, so it is not scaled.
            case 4:
                value = str;
                if (type == 4) {
                    value += getPetAttachAttrValue((byte) 4);
                }
                value += getPassiveSkillPower(1);
                // The percentage reads passive and equipped powers at their own index, not the
                // flat index used on the line above.
                value += getSkillEquipmentPowerByPercent(value, 73);
                if (bag != null) {
                    value += bag.getEquipedPower((byte) 1);
                }
                return value;
            case 5:
                value = con;
                if (type == 4) {
                    value += getPetAttachAttrValue((byte) 5);
                }
                value += getPassiveSkillPower(2);
                value += getSkillEquipmentPowerByPercent(value, 74);
                if (bag != null) {
                    value += bag.getEquipedPower((byte) 2);
                }
                return value;
            case 6:
                value = ilt;
                if (type == 4) {
                    value += getPetAttachAttrValue((byte) 6);
                }
                value += getPassiveSkillPower(5);
                value += getSkillEquipmentPowerByPercent(value, 77);
                if (bag != null) {
                    value += bag.getEquipedPower((byte) 5);
                }
                return value;
            case 7:
                value = wil;
                if (type == 4) {
                    value += getPetAttachAttrValue((byte) 7);
                }
                value += getPassiveSkillPower(6);
                value += getSkillEquipmentPowerByPercent(value, 78);
                if (bag != null) {
                    value += bag.getEquipedPower((byte) 6);
                }
                return value;
            case 8:
                value = agi;
                if (type == 4) {
                    value += getPetAttachAttrValue((byte) 8);
                }
                value += getPassiveSkillPower(3);
                value += getSkillEquipmentPowerByPercent(value, 75);
                if (bag != null) {
                    value += bag.getEquipedPower((byte) 3);
                }
                return value;
            case 9:
                value = dex;
                if (type == 4) {
                    value += getPetAttachAttrValue((byte) 9);
                }
                value += getPassiveSkillPower(4);
                value += getSkillEquipmentPowerByPercent(value, 76);
                if (bag != null) {
                    value += bag.getEquipedPower((byte) 4);
                }
                return value;

            case 10:
                return level;
            case 11:
                return exp;
            case 12:
                return sex;
            case 13:
                return job;
            case 14:
                return race;
            case 15:
                return money1;
            case 16:
                return money2;
            case 17:
                return money3;
            case 18:
                return gx;
            case 19:
                return gy;
            case 22:
                return rebornMap;
            case 23:
                // Flags 23 and 24 alias the melee attack and melee defence values, matching
                // addValue flags 23 and 24, which write to all three attack or all three defence
                // fields.
                return get((byte) 49);
            case 24:
                return get((byte) 52);
            case 30:
                return mode;
            case 31:
                return map;
            case 32:
                return setting;
            case 34:
                return str;
            case 35:
                return con;
            case 36:
                return agi;
            case 37:
                return dex;
            case 38:
                return ilt;
            case 39:
                return wil;

            // Reads the def of the item in bag slot 4 and scales it by power index 19. An empty
            // slot or a missing bag gives 0.
            case 40: {
                Item item = bag == null ? null : bag.getItem((short) 4);
                if (item != null) {
                    value = item.def;
                    int skillper = getPassiveSkillPower(19);
                    if (bag != null) {
                        skillper += bag.getEquipedPower((byte) 19);
                    }
                    if (skillper != 0) {
                        skillper += 100;
                        value = value * skillper / 100;
                    }
                }
                if (value < 0) {
                    value = 0;
                }
                return value;
            }

            case 41:
                if (bag == null) {
                    return 0;
                }
                // Adds the scaled slot-4 def from flag 40 to the bag's own flag 41 value.
                return bag.get((byte) 41) + get((byte) 40);

            case 42:
                if (type == 4) {
                    return petHitrate;
                }
                return bag == null ? 0 : bag.get((byte) 42);

            // From here on, most combat flags follow one pattern: base from other flags, add flat
            // passive and equipment powers, scale by (100 + percent) / 100 when the percent is
            // nonzero, add the raw field, then floor at 0. Integer division truncates each step.
            case 48:
                if (isUseFormula() == false) {
                    value = speed;
                } else {
                    // Example: agi 20 and wil 10 give 20*2 + 10 = 50 before bonuses.
                    value = (get((byte) 8) * 2 + get((byte) 7));
                    value += getPassiveSkillPower(41);
                    int skillper = getPassiveSkillPower(20);
                    if (bag != null) {
                        value += bag.getEquipedPower((byte) 41);
                        skillper += bag.getEquipedPower((byte) 20);
                    }
                    if (skillper != 0) {
                        skillper += 100;
                        value = value * skillper / 100;
                    }
                    value += speed;
                }
                if (value < 0) {
                    value = 0;
                }
                return value;

            case 49:
                if (isUseFormula() == false) {
                    value = atkMelee;
                } else {
                    // Example: str 20 and agi 10 give 20*15/10 = 30, plus 10 is 40, times 2 is 80.
                    value = ((get((byte) 4) * 15 / 10 + get((byte) 8)) * 2);
                    value += getPassiveSkillPower(54);
                    int skillper = getPassiveSkillPower(25);

                    // bare-handed bonus only applies without a weapon
                    int skillper2 = getPassiveSkillPower(14);
                    // Passive power 14 counts only while bag slot 3 is empty, or no bag is
                    // present. The equipment copy of power 14 below is checked the same way.
                    if (skillper2 != 0 && (bag == null || bag.getItem((short) 3) == null)) {
                        skillper += skillper2;
                    }

                    if (bag != null) {

                        value += bag.getEquipedPower((byte) 54);
                        skillper += bag.getEquipedPower((byte) 25);
                        skillper2 = bag.getEquipedPower((byte) 14);
                        if (skillper2 != 0 && bag.getItem((short) 3) == null) {
                            skillper += skillper2;
                        }
                    }

                    if (skillper != 0) {
                        skillper += 100;
                        value = value * skillper / 100;
                    }
                    value += atkMelee;
                }
                if (value < 0) {

                    value = 0;
                }
                return value;

            case 50:
                if (isUseFormula() == false) {

                    value = atkRange;
                } else {
                    // Mirror of melee attack with agi and str swapped.
                    value = (get((byte) 8) * 15 / 10 + get((byte) 4)) * 2;
                    value += getPassiveSkillPower(55);
                    int skillper = getPassiveSkillPower(26);
                    int skillper2 = getPassiveSkillPower(14);
                    if (skillper2 != 0 && (bag == null || bag.getItem((short) 3) == null)) {
                        skillper += skillper2;
                    }
                    if (bag != null) {
                        value += bag.getEquipedPower((byte) 55);
                        skillper += bag.getEquipedPower((byte) 26);
                        skillper2 = bag.getEquipedPower((byte) 14);
                        if (skillper2 != 0 && bag.getItem((short) 3) == null) {
                            skillper += skillper2;
                        }
                    }
                    if (skillper != 0) {
                        skillper += 100;
                        value = value * skillper / 100;
                    }
                    value += atkRange;
                }
                if(value < 0){
                    value = 0;
                }
                return value;

            case 51:
                if (isUseFormula() == false) {
                    value = atkMagic;
                } else {
                    // Example: ilt 20 and wil 10 give 20*15/10 + 10 = 40.
                    value = ((get((byte) 6) * 15 / 10 + get((byte) 7)));
                    value += getPassiveSkillPower(56);
                    int skillper = getPassiveSkillPower(27);
                    if (bag != null) {
                        value += bag.getEquipedPower((byte) 56);
                        skillper += bag.getEquipedPower((byte) 27);
                    }
                    if (skillper != 0) {
                        skillper += 100;
                        value = value * skillper / 100;
                    }
                    value += atkMagic;
                }
                if (value < 0) {
                    value = 0;
                }
                return value;

            case 52:

                if (isUseFormula() == false) {
                    value = defMelee;
                } else {
                    // Example: con 10 and dex 6 give (10*2 + 6) * 5 = 130.
                    value = ((get((byte) 5) * 2 + get((byte) 9)) * 5);
                    value += getPassiveSkillPower(58);
                    int skillper = getPassiveSkillPower(28);
                    if (bag != null) {
                        value += bag.getEquipedPower((byte) 58);
                        skillper += bag.getEquipedPower((byte) 28);
                    }
                    if (skillper != 0) {
                        skillper += 100;
                        value = value * skillper / 100;
                    }
                    value += defMelee;
                }
                if (value < 0) {
                    value = 0;
                }
                return value;

            case 53:

                if (isUseFormula() == false) {
                    value = defRange;
                } else {
                    value = ((get((byte) 9) * 2 + get((byte) 7)) * 5);
                    value += getPassiveSkillPower(59);
                    int skillper = getPassiveSkillPower(29);
                    if (bag != null) {
                        value += bag.getEquipedPower((byte) 59);
                        skillper += bag.getEquipedPower((byte) 29);
                    }
                    if (skillper != 0) {
                        skillper += 100;
                        value = value * skillper / 100;
                    }
                    value += defRange;
                }
                if (value < 0) {
                    value = 0;
                }
                return value;

            case 54:

                if (isUseFormula() == false) {
                    value = defMagic;
                } else {
                    value = ((get((byte) 7) * 2 + get((byte) 6)));
                    value += getPassiveSkillPower(57);
                    int skillper = getPassiveSkillPower(30);
                    if (bag != null) {
                        value += bag.getEquipedPower((byte) 57);
                        skillper += bag.getEquipedPower((byte) 30);
                    }
                    if (skillper != 0) {
                        skillper += 100;
                        value = value * skillper / 100;
                    }
                    value += defMagic;
                }
                if (value < 0) {
                    value = 0;
                }
                return value;

            case 55:

                if (isUseFormula() == false) {
                    value = dodge;
                } else {
                    // Example: agi 20 and dex 10 give 30 / 3 = 10.
                    value = (get((byte) 8) + get((byte) 9)) / 3;
                    value += getPassiveSkillPower(53);
                    int skillper = getPassiveSkillPower(22);
                    if (bag != null) {
                        value += bag.getEquipedPower((byte) 53);
                        skillper += bag.getEquipedPower((byte) 22);
                    }
                    if (skillper != 0) {
                        skillper += 100;
                        value = value * skillper / 100;
                    }
                    value += dodge;
                }
                if (value < 0) {
                    value = 0;
                }
                return value;

            case 56:

                if (isUseFormula() == false) {
                    value = hitrate;
                } else {
                    // The formula branch builds on flag 42, so type-4 records start from
                    // petHitrate and others from the bag value.
                    value = get((byte) 42);
                    value += getPassiveSkillPower(52);
                    int skillper = getPassiveSkillPower(21);
                    if (bag != null) {
                        value += bag.getEquipedPower((byte) 52);
                        skillper += bag.getEquipedPower((byte) 21);
                    }
                    if (skillper != 0) {
                        skillper += 100;
                        value = value * skillper / 100;
                    }
                    value += hitrate;
                }
                if (value < 0) {
                    value = 0;
                }

                return value;

            case 57:

                if (isUseFormula() == false) {
                    value = critical;
                } else {
                    // Critical has no stat base and no percentage stage; only flat powers and the
                    // raw field add up.
                    value = getPassiveSkillPower(46);
                    if (bag != null) {
                        value += bag.getEquipedPower((byte) 46);
                    }
                    value += critical;
                }
                if (value < 0) {
                    value = 0;
                }
                return value;

            case 58:

                if (isUseFormula() == false) {
                    value = resistMagic;
                } else {
                    // Derived from the effective flag 54 value (magic defence), so everything
                    // raising it also raises this. Example: 70 gives 10 here and 8 in flag 59.
                    value = (get((byte) 54) / 7);
                    value += getPassiveSkillPower(47);
                    if (bag != null) {
                        value += bag.getEquipedPower((byte) 47);
                    }
                    value += resistMagic;
                }
                if (value < 0) {
                    value = 0;
                }
                return value;

            case 59:

                if (isUseFormula() == false) {
                    value = resistCurse;
                } else {
                    value = (get((byte) 54) / 8);
                    value += getPassiveSkillPower(48);
                    if (bag != null) {
                        value += bag.getEquipedPower((byte) 48);
                    }
                    value += resistCurse;
                }
                if (value < 0) {
                    value = 0;
                }
                return value;

            case 61:

                if (isUseFormula() == false) {
                    value = tough;
                } else {
                    // Toughness has no stat base. It is clamped to 0 to 700 after the raw field is
                    // added.
                    value = getPassiveSkillPower(37);
                    int skillper = getPassiveSkillPower(38);
                    if (bag != null) {

                        value += bag.getEquipedPower((byte) 37);
                        skillper += bag.getEquipedPower((byte) 38);
                    }

                    if (skillper != 0) {
                        skillper += 100;
                        value = value * skillper / 100;
                    }
                    value += tough;
                }
                if (value < 0) {
                    value = 0;
                }
                if (value > 700) {
                    value = 700;
                }
                return value;

            case 62:

                if (isUseFormula() == false) {
                    value = brkArmor;
                } else {
                    value = getPassiveSkillPower(39);
                    int skillper = getPassiveSkillPower(40);
                    if (bag != null) {
                        value += bag.getEquipedPower((byte) 39);
                        skillper += bag.getEquipedPower((byte) 40);
                    }
                    if (skillper != 0) {
                        skillper += 100;
                        value = value * skillper / 100;
                    }
                    value += brkArmor;
                }
                if (value < 0) {
                    value = 0;
                }
                return value;

            case 65:

                // For NPCs and pets the flag 76 value is added to the flag 51 value; other records
                // get only flag 51.
                return (isNPC() || isPet() ? get((byte) 76) : 0) + get((byte) 51);

            case 72:
                if (!isUseFormula()) {
                    value = hitMagic;
                } else {
                    // Magic and curse hit start from a fixed base of 100 before flat powers are
                    // added and the percentage is applied.
                    value = 100
                            +
                            getPassiveSkillPower(49);
                    int skillper = getPassiveSkillPower(23);
                    if (bag != null) {
                        value += bag.getEquipedPower((byte) 49);
                        skillper += bag.getEquipedPower((byte) 23);
                    }
                    if (skillper != 0) {
                        skillper += 100;
                        value = value * skillper / 100;
                    }
                    value += hitMagic;
                }
                if (value < 0) {
                    value = 0;
                }
                return value;

            case 73:
                if (!isUseFormula()) {
                    value = hitCurse;
                } else {
                    value = 100 + getPassiveSkillPower(50);
                    int skillper = getPassiveSkillPower(24);
                    if (bag != null) {
                        value += bag.getEquipedPower((byte) 50);
                        skillper += bag.getEquipedPower((byte) 24);
                    }
                    if (skillper != 0) {
                        skillper += 100;
                        value = value * skillper / 100;
                    }
                    value += hitCurse;
                }
                if (value < 0) {
                    value = 0;
                }
                return value;

            case 74:
                if (!isUseFormula()) {
                    value = passMagic;
                } else {
                    value = getPassiveSkillPower(79);
                    int skillper = getPassiveSkillPower(80);
                    if (bag != null) {
                        value += bag.getEquipedPower((byte) 79);
                        skillper += bag.getEquipedPower((byte) 80);
                    }
                    if (skillper != 0) {
                        skillper += 100;
                        value = value * skillper / 100;
                    }
                    value += passMagic;
                }
                if (value < 0) {
                    value = 0;
                }
                // Clamped to 0 to 500 in both branches.
                if (value > 500) {
                    value = 500;
                }
                return value;

            case 75:
                // Records other than the local player use the stored atkMin or atkMax scaled by
                // power index 31. The local player reads the bag's value and applies the
                // weapon-type bonus first.
                if (!isMyPlayer()) {
                    return atkMin + getPassiveSkillPowerByPercent(atkMin, 31);
                }
                value = bag != null ? bag.get((byte) 75) : 0;
                value = addWeaponSkillPower(getWeaponItemType(), value);
                // Percentages compound. Example: 50 with a 20% weapon bonus becomes 60, then 10%
                // from index 31 adds 6 for 66.
                return value + getPassiveSkillPowerByPercent(value, 31);

            case 76:
                if (!isMyPlayer()) {
                    return atkMax + getPassiveSkillPowerByPercent(atkMax, 31);
                }
                value = bag != null ? bag.get((byte) 76) : 0;
                value = addWeaponSkillPower(getWeaponItemType(), value);
                return value + getPassiveSkillPowerByPercent(value, 31);

            case 77:

                // Records of type 4 report their own atkType; others ask the bag, with 0 when none
                // exists.
                if (type == 4) {
                    return atkType;
                }
                return bag == null ? 0 : bag.get(flag);

            case 78:
                return sp;

            case 79:
                return cp;

            case 80:
                return expMax;

            case 81:
                return countryId;

            case 94:
                return countryRank;

            case 95:
                return countryHonor;

            case 96:
                return honorPoint;

            case 98:
                return winCount;

            case 99:
                return killCount;

            case 107:
                return userLevel;

            case 109:
                return money4;

            case 112:
                return magicLevel;

            case 113:
                return pkFraction;

            default:
                break;
        }
        return 0;
    }

    /**
     * Maps a weapon item type to the passive power index that boosts it; several item types share
     * one index. Unknown types, including the 0 that getWeaponItemType returns for no usable
     * weapon, leave value unchanged. Example: type 13 maps to index 11, and a 20% total turns 50
     * into 60.
     */
    public int addWeaponSkillPower(int weaponType, int value) {
        int skillIndex;
        switch (weaponType) {
            case 12:
            case 13:
            case 14:
                skillIndex = 11;
                break;
            case 15:
            case 16:
            case 17:
                skillIndex = 12;
                break;
            case 18:
            case 19:
            case 20:
                skillIndex = 15;
                break;
            case 21:
                skillIndex = 13;
                break;
            case 22:
                skillIndex = 16;
                break;
            case 23:
                skillIndex = 17;
                break;
            case 36:
                skillIndex = 18;
                break;
            default:
                skillIndex = -1;
                break;
        }

        int skillper = 0;
        if (skillIndex >= 0) {
            skillper = getPassiveSkillPower(skillIndex);
            if (bag != null) {
                skillper += bag.getEquipedPower((byte) skillIndex);
            }
        }

        if (skillper == 0) {
            return value;
        }

        skillper += 100;
        return value * skillper / 100;
    }

    /**
     * The result is never 0: a skill's attack type, the weapon's type from the bag, or atkType are
     * each mapped to 1 when they are 0. Skill.DUMMY_SKILL is treated the same as no skill.
     */
    public byte getAttackType(Skill skill) {
        if (skill != null && skill != Skill.DUMMY_SKILL) {
            byte attackType = skill.getAttackType();
            if (attackType == 0) {
                return 1;
            }
            return attackType;
        }

        // Only the local player, excluding type 4, asks the bag; all other records fall through to
        // their own atkType.
        if (isMyPlayer() && type != 4) {
            if (bag == null) {
                return 1;
            }
            byte weaponAttackType = (byte) bag.get((byte) 77);
            if (weaponAttackType == 0) {
                return 1;
            }
            return weaponAttackType;
        }

        if (atkType == 0) {
            return 1;
        }
        return atkType;
    }

    @Override
    public boolean addValue(byte flag, int value) {
        int result = 0;
        switch (flag) {
            case 0:
                hp += value;
                // Clamped to 0 to get(2); the upper check reads the derived max, not the raw
                // hpMax.
                if (hp > get((byte) 2)) {
                    hp = get((byte) 2);
                } else if (hp < 0) {
                    hp = 0;
                }
                return true;

            case 1:
                // addShort first clamps the sum to 0 to 32767 so the short cannot wrap, then the
                // result is trimmed to the derived max MP.
                mp = addShort(mp, value);
                if (mp >= get((byte) 3)) {
                    mp = (short) get((byte) 3);
                }
                if (mp < 0) {
                    mp = 0;
                }
                return true;

            case 2:
                // The raw hpMax is a flat part of get(2), so lowering it can lower the max, and hp
                // is trimmed to match. Raising it leaves hp as it is.
                hpMax += value;
                if (hp >= get((byte) 2)) {
                    hp = get((byte) 2);
                }
                return true;

            case 3:
                mpMax = addShort(mpMax, value);
                if (mp >= get((byte) 3)) {
                    mp = (short) get((byte) 3);
                }
                return true;

            case -4:
                pylon += value;
                if (pylon > 50000) {
                    pylon = 50000;
                }
                return true;

            case 4: {
                // Stats are clamped to 0 to 500. str and con feed the max HP formula, so hp is
                // trimmed afterwards. ilt and wil below feed max MP, so mp is trimmed instead.
                result = str + value;
                if (result > 500) {
                    result = 500;
                } else if (result < 0) {
                    result = 0;
                }
                str = (short) result;
                int maxHp = get((byte) 2);
                if (hp > maxHp) {
                    hp = maxHp;
                }
                return true;
            }

            case 5: {
                result = con + value;
                if (result > 500) {
                    result = 500;
                } else if (result < 0) {
                    result = 0;
                }
                con = (short) result;
                int maxHp = get((byte) 2);
                if (hp > maxHp) {
                    hp = maxHp;
                }
                return true;
            }

            case 6: {
                result = ilt + value;
                if (result > 500) {
                    result = 500;
                } else if (result < 0) {
                    result = 0;
                }
                ilt = (short) result;
                int maxMp = get((byte) 3);
                if (mp > maxMp) {
                    mp = (short) maxMp;
                }
                return true;
            }

            case 7: {
                result = wil + value;
                if (result > 500) {
                    result = 500;
                } else if (result < 0) {
                    result = 0;
                }
                wil = (short) result;
                int maxMp = get((byte) 3);
                if (mp > maxMp) {
                    mp = (short) maxMp;
                }
                return true;
            }

            // agi and dex feed neither max formula, so no hp or mp trimming follows.
            case 8:
                result = agi + value;
                if (result > 500) {
                    result = 500;
                } else if (result < 0) {
                    result = 0;
                }
                agi = (short) result;
                return true;

            case 9:
                result = dex + value;
                if (result > 500) {
                    result = 500;
                } else if (result < 0) {
                    result = 0;
                }
                dex = (short) result;
                return true;

            case 10:
                // Negative or zero amounts are ignored, so level can only rise through this flag.
                if (value > 0) {
                    level += value;
                }
                return true;

            case 11:
                exp += value;
                // Subtracts expMax once when it is passed. Example: exp 90, expMax 100, value 30
                // gives 120, stored as 20. A gain beyond two levels' worth still leaves exp above
                // expMax.
                if (exp > expMax) {
                    exp -= expMax;
                }
                return true;

            case 15:
                result = money1 + value;
                // Positive value with a negative sum means the int wrapped, so the result
                // saturates at Integer.MAX_VALUE. Any other negative sum floors at 0. Example:
                // money1 at MAX_VALUE - 5 plus 10 ends at MAX_VALUE.
                if (value > 0 && result < 0) {
                    result = Integer.MAX_VALUE;
                } else if (result < 0) {
                    result = 0;
                }
                money1 = result;
                return true;

            case 16:
                result = money2 + value;
                if (value > 0 && result < 0) {
                    result = Integer.MAX_VALUE;
                } else if (result < 0) {
                    result = 0;
                }
                money2 = result;
                return true;

            case 17:
                result = money3 + value;
                if (value > 0 && result < 0) {
                    result = Integer.MAX_VALUE;
                } else if (result < 0) {
                    result = 0;
                }
                money3 = result;
                return true;

            case 22:
                rebornMap = value;
                return true;

            case 23:
                atkMelee += value;
                atkRange += value;
                atkMagic += value;
                return true;

            case 24:
                defMelee += value;
                defRange += value;
                defMagic += value;
                return true;

            case 27:
                // Flags 27 and 28 set or clear status bits, saving the previous mask in lastStatus
                // first.
                lastStatus = status;
                status |= value;
                return true;

            case 28:
                lastStatus = status;
                status &= ~value;
                return true;

            case 29:
                exp = value;
                return true;

            case 30:
                mode = (byte) value;
                return true;

            case 32:
                setting = value;
                return true;

            case 33:
                // Clamped to the symmetric range -100000 to 100000.
                argo += value;
                if (argo > 100000) {
                    argo = 100000;
                } else if (argo < -100000) {
                    argo = -100000;
                }
                return true;

            case 48:
                speed += value;
                return true;
            case 49:
                atkMelee += value;
                return true;
            case 50:
                atkRange += value;
                return true;
            case 51:
                atkMagic += value;
                return true;
            case 52:
                defMelee += value;
                return true;
            case 53:
                defRange += value;
                return true;
            case 54:
                defMagic += value;
                return true;
            case 55:
                dodge += value;
                return true;
            case 56:
                hitrate += value;
                return true;
            case 57:
                critical += value;
                return true;
            case 58:
                resistMagic += value;
                return true;
            case 59:
                resistCurse += value;
                return true;

            case 61:
                tough += value;
                // Caps only the top; a negative total stays as it is here, though get floors it at
                // 0 when read.
                if (tough > 32767) {
                    tough = 32767;
                }
                return true;

            case 62:
                brkArmor += value;
                if (brkArmor > 32767) {
                    brkArmor = 32767;
                }
                return true;

            case 66:
                // Positive value scales up by value percent; zero or negative divides. Example
                // from 100: value 50 gives 150, value -50 gives 100*100/150 = 66, value 0 stays
                // 100.
                if (value > 0) {
                    rdMelee = (short) (rdMelee * (value + 100) / 100);
                } else {
                    rdMelee = (short) (rdMelee * 100 / (100 - value));
                }
                return true;

            case 67:
                if (value > 0) {
                    rdRange = (short) (rdRange * (value + 100) / 100);
                } else {
                    rdRange = (short) (rdRange * 100 / (100 - value));
                }
                return true;

            case 72:
                hitMagic += value;
                return true;
            case 73:
                hitCurse += value;
                return true;

            case 74:
                passMagic += value;
                if (passMagic > 32767) {
                    passMagic = 32767;
                }
                return true;

            case 78:
                sp += value;
                return true;
            case 79:
                cp += value;
                return true;
            case 80:
                expMax = value;
                return true;

            case 91: {
                // revive with a percentage of max hp, only when dead
                if (hp > 0) {
                    return true;
                }
                int maxHp = get((byte) 2);
                // Example: value 30 with max HP 200 gives 60. Values above 100 are capped at max
                // HP.
                result = value * maxHp / 100;
                if (result > maxHp) {
                    result = maxHp;
                }
                hp = result < 0 ? 0 : result;
                status = 0;
                return true;
            }

            case 95:
                countryHonor += value;
                if (countryHonor > 10000000) {
                    countryHonor = 10000000;
                } else if (countryHonor < 0) {
                    countryHonor = 0;
                }
                return true;

            case 96:
                honorPoint += value;
                if (honorPoint > 10000000) {
                    honorPoint = 10000000;
                } else if (honorPoint < 0) {
                    honorPoint = 0;
                }
                return true;

            case 98:
                winCount += value;
                return true;
            case 99:
                killCount += value;
                return true;

            case 100: {
                // restore a percentage of max hp and mp
                int maxHp = get((byte) 2);
                int maxMp = get((byte) 3);
                // Restores value percent of each maximum on top of the current amount, then clamps
                // both to 0 to their maxima. Example: 50% of 200 plus 30 hp gives 130.
                int newHp = value * maxHp / 100 + get((byte) 0);
                int newMp = value * maxMp / 100 + get((byte) 1);
                if (newHp > maxHp) {
                    newHp = maxHp;
                } else if (newHp < 0) {
                    newHp = 0;
                }
                if (newMp > maxMp) {
                    newMp = maxMp;
                } else if (newMp < 0) {
                    newMp = 0;
                }
                hp = newHp;
                mp = (short) newMp;
                return true;
            }

            case 102:
                result = hunger + value;
                if (result < 0) {
                    result = 0;
                }
                // The upper clamp uses hungerMax, so a hungerMax of 0 pins hunger at 0.
                if (result > hungerMax) {
                    result = hungerMax;
                }
                hunger = (byte) result;
                return true;

            case 103: {
                int maxHp = get((byte) 2);
                int maxMp = get((byte) 3);
                hp += value;
                // mp is a short, so the compound addition narrows before the clamp below; both
                // pools change by the same absolute amount.
                mp += value;
                if (hp > maxHp) {
                    hp = maxHp;
                } else if (hp < 0) {
                    hp = 0;
                }
                if (mp > maxMp) {
                    mp = (short) maxMp;
                } else if (mp < 0) {
                    mp = 0;
                }
                return true;
            }

            case 109:
                // Same saturating rule as money1 to money3.
                result = money4 + value;
                if (value > 0 && result < 0) {
                    result = Integer.MAX_VALUE;
                } else if (result < 0) {
                    result = 0;
                }
                money4 = result;
                return true;

            default:
                return false;
        }
    }

    /**
     * Zeroes hpMax, mpMax and the other raw bonus fields that the get formulas add on top, plus
     * argo. hp, mp and the stats are untouched, so hp may exceed the new max until something trims
     * it.
     */
    public void resetBattleAttr() {
        argo = 0;
        hpMax = 0;
        mpMax = 0;
        speed = 0;
        atkMelee = 0;
        atkRange = 0;
        atkMagic = 0;
        defMelee = 0;
        defRange = 0;
        defMagic = 0;
        dodge = 0;
        hitrate = 0;
        critical = 0;
        resistMagic = 0;
        resistCurse = 0;
        hitMagic = 0;
        hitCurse = 0;
        tough = 0;
        brkArmor = 0;
        passMagic = 0;
    }

    /**
     * Assigning counterpart of addValue for a smaller set of flags, with the same clamping and
     * trimming rules. It returns false for flags it does not handle.
     */
    public boolean setValue(byte flag, int value) {
        switch (flag) {
            case 0:
                hp = value;
                if (value > get((byte) 2)) {
                    hp = get((byte) 2);
                } else if (hp < 0) {
                    hp = 0;
                }
                break;

            case 1:
                // setShort clamps to 0 to 32767 before the result is trimmed to the derived max
                // MP.
                mp = setShort(value);
                if (mp >= get((byte) 3)) {
                    mp = (short) get((byte) 3);
                }
                if (mp < 0) {
                    mp = 0;
                }
                break;

            case 2:
                hpMax = value;
                if (hp >= get((byte) 2)) {
                    hp = get((byte) 2);
                }
                break;

            case 3:
                mpMax = setShort(value);
                if (mp >= get((byte) 3)) {
                    mp = (short) get((byte) 3);
                }
                break;

            case 4: {
                if (value > 500) {
                    value = 500;
                } else if (value < 0) {
                    value = 0;
                }
                str = (short) value;
                int maxHp = get((byte) 2);
                if (hp > maxHp) {
                    hp = maxHp;
                }
                break;
            }

            case 5: {
                if (value > 500) {
                    value = 500;
                } else if (value < 0) {
                    value = 0;
                }
                con = (short) value;
                int maxHp = get((byte) 2);
                if (hp > maxHp) {
                    hp = maxHp;
                }
                break;
            }

            case 6: {
                if (value > 500) {
                    value = 500;
                } else if (value < 0) {
                    value = 0;
                }
                ilt = (short) value;
                int maxMp = get((byte) 3);
                if (mp > maxMp) {
                    mp = (short) maxMp;
                }
                break;
            }

            case 7: {
                if (value > 500) {
                    value = 500;
                } else if (value < 0) {
                    value = 0;
                }
                wil = (short) value;
                int maxMp = get((byte) 3);
                if (mp > maxMp) {
                    mp = (short) maxMp;
                }
                break;
            }

            case 8:
                if (value > 500) {
                    value = 500;
                } else if (value < 0) {
                    value = 0;
                }
                agi = (short) value;
                break;

            case 9:
                if (value > 500) {
                    value = 500;
                } else if (value < 0) {
                    value = 0;
                }
                dex = (short) value;
                break;

            case 11: {
                // Keeps at most one subtraction. Example: 130 with expMax 100 stores 30.
                int newExp = value;
                exp = newExp;
                if (newExp > expMax) {
                    exp = newExp - expMax;
                }
                break;
            }

            case 15:
                if (value > 0 && value < 0) {
                    value = Integer.MAX_VALUE;
                } else if (value < 0) {
                    // A negative amount floors at 0; the money fields otherwise take the value as
                    // given.
                    value = 0;
                }
                money1 = value;
                break;

            case 16:
                if (value > 0 && value < 0) {
                    value = Integer.MAX_VALUE;
                } else if (value < 0) {
                    value = 0;
                }
                money2 = value;
                break;

            case 17:
                if (value > 0 && value < 0) {
                    value = Integer.MAX_VALUE;
                } else if (value < 0) {
                    value = 0;
                }
                money3 = value;
                break;

            case 78:
                // sp and cp are narrowed with a plain cast and no clamping.
                sp = (short) value;
                break;

            case 79:
                cp = (short) value;
                break;

            case 80:
                expMax = value;
                break;

            case 109:
                if (value > 0 && value < 0) {
                    value = Integer.MAX_VALUE;
                } else if (value < 0) {
                    value = 0;
                }
                money4 = value;
                break;

            default:
                return false;
        }
        return true;
    }

    /**
     * Adjusts only the display copies; unlike addValue, the limits come from the display maxima,
     * not from get.
     */
    public void addDisplayValue(byte flag, int value) {
        switch (flag) {
            case 0:
                hpDisplay += value;
                if (hpDisplay >= maxHpDisplay) {
                    hpDisplay = maxHpDisplay;
                }
                if (hpDisplay < 0) {
                    hpDisplay = 0;
                }
                break;

            case 1:
                mpDisplay += value;
                if (mpDisplay >= maxMpDisplay) {
                    mpDisplay = maxMpDisplay;
                }
                if (mpDisplay < 0) {
                    mpDisplay = 0;
                }
                break;

            case 2:
                maxHpDisplay += value;
                // Display maxima floor at 1, and the current display value is trimmed when the max
                // shrinks.
                if (maxHpDisplay < 1) {
                    maxHpDisplay = 1;
                }
                if (hpDisplay > maxHpDisplay) {
                    hpDisplay = maxHpDisplay;
                }
                break;

            case 3:
                maxMpDisplay += value;
                if (maxMpDisplay < 1) {
                    maxMpDisplay = 1;
                }
                if (mpDisplay > maxMpDisplay) {
                    mpDisplay = maxMpDisplay;
                }
                break;

            case 27:
                // Sets or clears bits in lastStatus alone, leaving status untouched.
                lastStatus |= value;
                break;

            case 28:
                lastStatus &= ~value;
                break;

            default:
                break;
        }
    }

    /**
     * Copies the real values and the derived maxima into the display fields, and lastStatus from
     * status.
     */
    public void resetDisplayValue() {
        maxHpDisplay = get((byte) 2);
        hpDisplay = hp;
        maxMpDisplay = (short) get((byte) 3);
        mpDisplay = mp;
        lastStatus = status;
    }

    public boolean isDead() {

        return hp <= 0;
    }

    public int getPower1() {
        return power1;
    }

    public int getPowerValue1() {
        return powerValue1;
    }


    public int getPower2() {
        return power2;
    }

    public int getPowerValue2() {
        return powerValue2;
    }

    /**
     * pos 1 or 2 picks the slot; any other pos changes nothing. time is minutes: the largest
     * short, 32767, times 60000 is 1966020000, which still fits an int.
     */
    public void addPower(byte pos, byte power, short value, short time) {

        long expireTime = System.currentTimeMillis() + time * 60000;

        if (pos == 1) {
            power1 = power;
            powerValue1 = value;
            this.expireTime1 = expireTime;
            this.expireTimeMills1 = expireTime;

        } else if (pos == 2) {

            power2 = power;
            powerValue2 = value;
            this.expireTime2 = expireTime;
            this.expireTimeMills2 = expireTime;
        }
    }

    /**
     * Clears the power index, value and expireTime of the slot; expireTimeMills1 and
     * expireTimeMills2 keep their values.
     */
    public void removePower(byte pos) {
        if (pos == 1) {
            power1 = 0;
            powerValue1 = 0;
            expireTime1 = 0;
        } else if (pos == 2) {
            power2 = 0;
            powerValue2 = 0;
            expireTime2 = 0;
        }
    }

    public String getUnitPriceText()
    {
        // An empty money text from Common.getMoneyText is replaced by the localized free text.
        String payText = Common.getMoneyText(rentMoney1, rentMoney2, rentMoney3, "", "", true);
        if(payText.length() == 0) {
            R.string string = RClassReader.string;
            payText = Common.getText(R.string.FREE);
        }

        return payText;
    }

    public boolean getVASFlag(int flag){

        // True if any bit of flag is set in valueAddFlag, not only when all of them are.
        return (flag & valueAddFlag) != 0;
    }

    public void setVASFlag(int flag){
        valueAddFlag |= flag;
    }

    public boolean hasExpItemEffect(){
        // Power index 81 in either timed slot counts.
        if( power1 == 81 || power2 == 81 )
            return true;

        return false;
    }

    public boolean hasAttrItemEffect()
    {
        // Power indices 1 to 6 are the flat indices that get adds to the six stat flags 4 to 9.
        for (int i = 1; i <= 6; ++i) {
            if( power1 == i || power2 == i){
                return true;
            }
        }

        return false;
    }

    /**
     * numStore 0 costs 0, 1 costs 350, and any larger count 280.
     */
    public int getStoreUpgradeCostOld(){

        switch (numStore) {
            case 0:
                return 0;
            case 1:
                return 350;
            default:
                return 280;
        }
    }

    /**
     * Returns a {money type, amount} pair for alterCost. The case-0 pair names flag 15 with amount
     * 0, so deducting it changes nothing.
     */
    public int[] getStoreUpgradeCost(){

        switch (numStore) {
            case 0:
                return new int[]{15, 0};
            case 1:
                return Common.COST_STORE1;
            default:
                return Common.COST_STORE2;
        }
    }

    /**
     * Builds a new Player carrying identity, display maxima and raw battle fields. autoSkillID and
     * soldierSkillList are assigned by reference, so the soldier and this record share those
     * arrays.
     */
    public Player createNewSoldier(){
        Player soldier = new Player();

        soldier.id = id;
        soldier.name = name;
        soldier.type = type;
        soldier.level = level;
        soldier.sex = sex;
        soldier.race = race;
        soldier.job = job;

        soldier.icon = icon;
        soldier.transportIcon = transportIcon;

        soldier.hp = hp;
        soldier.mp = mp;
        soldier.hpMax = hpMax;
        soldier.mpMax = mpMax;
        soldier.maxHpDisplay = maxHpDisplay;
        soldier.maxMpDisplay = maxMpDisplay;
        soldier.atkType = atkType;
        soldier.atkMin = atkMin;
        soldier.atkMax = atkMax;
        soldier.speed = speed;
        soldier.atkMelee =atkMelee;
        soldier.atkRange = atkRange;
        soldier.atkMagic = atkMagic;
        soldier.defMelee = defMelee;
        soldier.defRange = defRange;
        soldier.defMagic = defMagic;
        soldier.dodge = dodge;
        soldier.hitrate = hitrate;
        soldier.critical = critical;
        soldier.hitMagic = hitMagic;
        soldier.hitCurse = hitCurse;
        soldier.tough = tough;
        soldier.brkArmor = brkArmor;
        soldier.passMagic = passMagic;
        soldier.resistMagic = resistMagic;
        soldier.resistCurse = resistCurse;
        soldier.templateID = templateID;
        soldier.autoSkillID = this.autoSkillID;

        soldier.soldierSkillList = this.soldierSkillList;

        // The hair type is taken from the new soldier's icon data, which was copied just above, so
        // this must run after the icon assignments.
        soldier.setHairType((byte)soldier.getIcon((byte) 2, false));

        return soldier;

    }

    public short bornStatus = 0;

    /**
     * Copies progress, stats, currencies, timed powers and growth fields from p, then trims hp and
     * mp to this record's maxima. A null p leaves everything unchanged.
     */
    public void updateDetail(Player p){

        if (p == null) {
            return;
        }

        str = p.str;
        con = p.con;
        dex = p.dex;
        agi = p.agi;
        wil = p.wil;
        ilt = p.ilt;
        hp = p.hp;
        mp = p.mp;
        sp = p.sp;
        cp = p.cp;
        level = p.level;
        // publicLevel follows the newly copied level.
        publicLevel = level;
        exp = p.exp;
        expMax = p.expMax;
        money1 = p.money1;
        money2 = p.money2;
        money3 = p.money3;
        money4 = p.money4;

        if(p.autoSkillID != null){
            // Copies element by element into this record's own array, which therefore must be
            // non-null; p.autoSkillID must hold at least four entries.
            for (int i = 0; i < MAX_AUTO_SKILL_COUNT; ++i) {
                autoSkillID[i] = p.autoSkillID[i];
            }
        }

        countryRank = p.countryRank;
        countryHonor = p.countryHonor;
        honorPoint = p.honorPoint;
        winCount = p.winCount;
        killCount = p.killCount;

        // These fields are copied only when World.pv is at or above the matching threshold.
        if (World.pv >= World.PK_SERVER) {
            pkFraction = p.pkFraction;
        }

        if (World.pv >= World.PYLON) {
            pylon = p.pylon;
        }

        if (World.pv >= World.THREE_POINT_SEVEN_VERSION) {
            teamstatus = p.teamstatus;
        }

        power1 = p.power1;
        powerValue1 = p.powerValue1;
        expireTime1 = p.expireTime1;

        power2 = p.power2;
        powerValue2 = p.powerValue2;
        expireTime2 = p.expireTime2;

        numBag = p.numBag;
        numStore = p.numStore;
        vipStatus = p.vipStatus;

        magicLevel = p.magicLevel;
        magicStatus = p.magicStatus;

        strGrow = p.strGrow;
        conGrow = p.conGrow;
        dexGrow = p.dexGrow;
        agiGrow = p.agiGrow;
        wilGrow = p.wilGrow;
        iltGrow = p.iltGrow;

        baseLevel = p.baseLevel;
        baseStr = p.baseStr;
        baseCon = p.baseCon;
        baseDex = p.baseDex;
        baseAgi = p.baseAgi;
        baseWil = p.baseWil;
        baseIlt = p.baseIlt;

        isVisitor = p.isVisitor;

        hunger = p.hunger;
        hungerMax = p.hungerMax;

        age = p.age;

        // The maxima are computed with this record's bag and powers, so the trim can differ from
        // the values p had.
        if (hp > get((byte) 2)) {
            hp = get((byte) 2);
        }

        if (mp > get((byte) 3)) {
            mp = (short)get((byte) 3);
        }

        // Pushes the new bag and store counts into the bag.
        if (bag != null) {
            bag.setNumBag(numBag);
            bag.setNumStore(numStore);
        }
    }

    public static short getMaxAge(byte hierarchy)
    {
        // Example: hierarchy 0 gives 70 and hierarchy 3 gives 100.
        return (short)(hierarchy * 10 + 70);
    }

    public boolean canResist(int status)
    {
        // Type 1 records resist any status bit present in the resist part of bornStatus.
        if (type == 1) {
            if ((this.getBornResistStatus() & status) != 0) {
                return true;
            }
        }

        // Otherwise any requested bit within 0xE0 is resisted only while status bit 32768 is
        // active.
        if ((status & 0xE0) != 0) {
            return isStatus(32768);
        }

        return false;
    }

    public int getBornStatus()
    {
        // bornStatus packs two masks: bits 0xFE00 are statuses the record is born with, bits
        // 0x01F8 are statuses it resists. Example: 0x0208 gives 0x0200 here and 0x0008 in
        // getBornResistStatus.
        return bornStatus & 0xFE00;
    }

    public int getBornResistStatus()
    {
        return bornStatus & 0x01F8;
    }

    public boolean isStatus(int status)
    {
        // For type 1, born status bits count as active in addition to the status field. Any
        // overlap is enough.
        if(type == 1 && (getBornStatus() & status) != 0)
            return true;

        return (status & this.status) == 0 ? false : true;
    }

    /**
     * Scans the first four skill positions and returns the first type-2 skill found usable, as
     * {position, area, guard flag, guard type}. A guard skill is returned whatever its MP cost;
     * other type-2 skills need useMP not above mp, and costlier ones are skipped while the scan
     * goes on. It returns null when none qualify.
     */
    public byte[] getMonsterAutoSkillPos(int mp){

        Skill skill = null;
        for(byte i = 0; i < 4; ++i){
            skill = getMonsterSkill(i);
            if (skill != null && skill.type == 2){
                byte guardType = skill.getGuardType();
                if (guardType > 0) {
                    return new byte[]{i, skill.area, 1,  guardType};
                } else if (skill.useMP <= mp) {
                    return new byte[]{i, skill.area, 0, 0};
                }
            }
        }

        return null;
    }

    /**
     * Returns powerValue1 of the first type-2 guard skill among the first four positions, or 0.
     */
    public int getMonsterGuardRate()
    {
        Skill skill = null;
        for (byte i = 0; i < 4; ++i) {
             skill = getMonsterSkill(i);
             if (skill != null && skill.type == 2 && skill.getGuardType() > 0) {
                return skill.powerValue1;
             }
        }

        return 0;
    }

    public Skill getMonsterSkillByID(int skill)
    {
        if (this.skill == null || skillLevel == null)
            return null;

        // Linear search for the first position holding the id; the level comes from the same
        // index, so skillLevel must be at least as long as skill.
        for(int i = 0; i < this.skill.length; i++)
        {
            if(skill == this.skill[i])
                return World.getMonsterSkill(skill, skillLevel[i]);
        }
        return null;

    }

    public Skill getMonsterSkill(byte pos){

        if(World.monsterSkillList == null)
            return null;

        // Out-of-range positions and missing arrays return null.
        if(skill == null || skillLevel == null || pos < 0 || pos >= skill.length)
            return null;

        return World.getMonsterSkill(skill[pos], skillLevel[pos]);
    }

    public Skill getSkill(byte pos){

        // Anything other than the local player, a pet or a soldier id reads its own skill id
        // arrays.
        if (!isMyPlayer() && !isPet() && !World.isSolderID(id)){
            return getMonsterSkill(pos);
        }

        Skill skillList[];
        // Pets share Model.petSkillList and soldiers use soldierSkillList; every other case reads
        // the shared Model.skillList by position.
        if (isPet()) {
            skillList = Model.petSkillList;
        } else {
            skillList = Model.skillList;
            if(World.isSolderID(id))
                skillList = soldierSkillList;
        }

        if(skillList == null)
            return null;

        if(pos < 0 || pos >= skillList.length)
            return null;

        return skillList[pos];
    }

    public byte getSkillPosByID(int skillID)
    {
        Skill skillList[];
        if (isPet()) {
            skillList = Model.petSkillList;
        } else {
            skillList = Model.skillList;
            if(World.isSolderID(id))
                skillList = soldierSkillList;
        }

        if(skillList == null)
            return -1;

        for(int pos = 0; pos < skillList.length; ++pos)
        {
            if(skillList[pos] != null && skillList[pos].id == skillID)
            {
                return (byte)pos;
            }
        }

        return -1;
    }


    public Skill getSkillByID(int skill)
    {

        // Unlike getSkill, this asks isMyPlayerPet, so a pet that is not the local player's goes
        // to the per-record id lookup.
        boolean isMyPlayer = isMyPlayer();
        boolean isMyPlayerPet = isMyPlayerPet();

        if (!isMyPlayer && !isMyPlayerPet && !World.isSolderID(id)){
            return getMonsterSkillByID(skill);
        }

        Skill skillList[];
        if (isMyPlayerPet) {
            skillList = Model.petSkillList;
        } else {
            skillList = Model.skillList;
            if(World.isSolderID(id))
            {
                skillList = soldierSkillList;
            }
        }

        if(skillList == null)
            return null;

        for(int i = 0; i < skillList.length; i++)
        {
            if(skillList[i] != null && skillList[i].id == skill)
                return skillList[i];
        }
        return null;
    }


    /**
     * The weapon in bag slot 3 counts only while its durability is positive; otherwise 0 is
     * returned, which addWeaponSkillPower treats as no bonus.
     */
    public int getWeaponItemType()
    {
        if (bag == null) {
            return 0;
        }
        Item item = bag.getItem((short) 3);
        if (item == null) {
            return 0;
        }

        if (item.durability <= 0) {
            return 0;
        }

        return item.type;
    }


    /**
     * Same lookup without the durability check, so a worn-out weapon still reports its type.
     */
    public int getWeaponItemType2()
    {
        if (bag == null) {
            return 0;
        }
        Item item = bag.getItem((short) 3);
        if (item == null) {
            return 0;
        }
        return item.type;
    }


    public byte weaponDurabilty = 0;

    /**
     * Returns only the bonus part, value * percent / 100, with the percent summed from passives
     * and equipment at the same index. Example: 110 at 10% gives 11.
     */
    public int getSkillEquipmentPowerByPercent(int value, int skillIndex){
        int skillper = getPassiveSkillPower(skillIndex);

        if (bag != null) {
            skillper += bag.getEquipedPower((byte) skillIndex);
        }

        if (skillper == 0) {
            return 0;
        }

        return value * skillper / 100;

    }

    /**
     * Same as the method above but without equipment, so only passives and timed powers count.
     */
    public int getPassiveSkillPowerByPercent(int value, int skillIndex)
    {

        int skillper = getPassiveSkillPower(skillIndex);

        if(skillper == 0)
            return 0;

        return value * skillper / 100;
    }

    /**
     * Sums every source of power index power: both timed slots, then the power1 and power2 of each
     * type-1 skill in the chosen list. Example: a timed slot of 30 plus a skill of 20 gives 50.
     */
    public int getPassiveSkillPower(int power)
    {

        boolean isMyPlayer = isMyPlayer();
        boolean isMyPlayerPet = isMyPlayerPet();
        boolean isBrowsePet = isBrowsePet();
        // Other records get 0 here, so the get formulas give them no passive or timed bonuses.
        if (!isMyPlayer && !isMyPlayerPet && !isBrowsePet) {
            return 0;
        }

        int value = 0;

        if (getPower1() == power) {
            value += getPowerValue1();
        }

        if (getPower2() == power) {
            value += getPowerValue2();
        }

        Skill skillList[] = Model.skillList;

        // The local player's pet reads Model.petSkillList and a browsed pet reads
        // World.targetSkillList; otherwise the player's list is used.
        if(isMyPlayerPet)
        {
            skillList = Model.petSkillList;
        }
        else if(isBrowsePet)
        {
            skillList = World.targetSkillList;
        }

        if(skillList == null)
            return value;

        for(int i = 0; i < skillList.length; ++i)
        {
            Skill skill = skillList[i];
            if(skill != null && skill.type == 1)
            {
                if(skill.power1 == power)
                    value += skill.powerValue1;

                if(skill.power2 == power)
                    value += skill.powerValue2;
            }
        }

        return value;
    }

    /**
     * False when hp, read through get flag 0, is zero or less, or when status bit 1 is active.
     */
    public boolean isNormalStatus() {
        if (get((byte) 0) <= 0) {

            return false;
        }

        return !isStatus(1);
    }

    /**
     * All four conditions must pass: positive hp, positive hunger, age within getMaxAge for its
     * grade, and level not above the local player's level. World.myPlayer must be a Player for the
     * cast.
     */
    public boolean canBattle(){
        if(hp <= 0)
            return false;

        if(hunger <= 0)
            return false;

        if(age > Player.getMaxAge(grade)){
            return false;
        }

        if(level > ((Player)World.myPlayer).level )
        {
            return false;
        }

        return true;
    }

    //-----对宝宝的类型判断-------
    public byte getPetJob() {

        // atkType 2 maps to 8, 3 to 9, and every other value to 7.
        switch (atkType) {
            case 2:
                return 8;
            case 3:
                return 9;
            default:
                return 7;
        }
    }

    /**
     * Non-pets always get 22. Pets get 13 to 15 for grades 1 to 3, and 9 for any other grade.
     */
    public int getMaxSkillCount() {
        int count = 22;

        if (isPet() == false) {
            return count;
        }

        switch (grade) {
            case 3:
                count = 15;
                break;

            case 2:
                count = 14;
                break;

            case 1:
                count = 13;
                break;
            default:
                count = 9;
                break;
        }
        return count;
    }

    /**
     * Plain state fields for batch item use and shop flow; nothing in this class reads them.
     */
    public boolean isBatchUse = false;
    public int batchUseCount = 0;
    public int hasDoCount = 0;
    public StringBuilder itemList = new StringBuilder();
    public boolean isChooseHomItem = false;
    public boolean isAuto2Shop = false;

    /**
     * Subtracts the cost through addValue, so the money field floors at zero instead of going
     * negative.
     */
    public void deduceCost(int[] cost) {
        alterCost(cost, true);
    }

    public void undoCost(int[] cost) {
        alterCost(cost, false);
    }

    // cost is {money type, amount}
    public void alterCost(int[] cost, boolean sub) {
        if (cost == null) {
            return;
        }

        if (cost.length < 2) {
            return;
        }

        byte flag = (byte) cost[0];
        int value = cost[1];

        switch (flag) {
            case 15:
            case 16:
            case 17:
                addValue(flag, sub ? -value : value);
                break;
        }
    }

    public long createRoleTime = 0;

    /**
     * Fills a role record for the SDK user object and hands it over on the UI thread. The balance
     * is read from World.myPlayer, not from this record, and the level reported is level plus
     * offset.
     */
    public void submitRoleInfo(final boolean isCreate,final int offset){
        final GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(World.serverAreaId ); // 服务器ID
        gameRoleInfo.setServerName(World.serverAreaName); // 服务器名称
        gameRoleInfo.setGameRoleName(World.playerName); // 角色名称
        gameRoleInfo.setGameRoleID(World.playerID + ""); // 角色ID
        gameRoleInfo.setGameBalance(World.myPlayer.get((byte) 15) + ""); // 用户拥有游戏货币
        gameRoleInfo.setVipLevel("0"); // 用户VIPLevel
        gameRoleInfo.setGameUserLevel((level + offset) + ""); // 角色等级
        gameRoleInfo.setPartyName("帝国"); // 帮会名称
        // createRoleTime is held in milliseconds and reported in whole seconds.
        gameRoleInfo.setRoleCreateTime((createRoleTime / 1000) + ""); // 角色创建时间
        gameRoleInfo.setPartyId(countryId + ""); // 帮会ID
        gameRoleInfo.setGameRoleGender((sex == 0 ? "男" : "女")); // 性别
        gameRoleInfo.setGameRolePower("0"); // 角色战力
        gameRoleInfo.setPartyRoleId("0"); // 帮会角色ID
        gameRoleInfo.setPartyRoleName("无"); // 帮会角色名
        gameRoleInfo.setProfessionId(job + ""); // 角色职业ID
        gameRoleInfo.setProfession(Common.getjobstr(job)); // 角色职业名称
        gameRoleInfo.setFriendlist("无"); // 用户好友列表

        // gameRoleInfo and isCreate are final so the Runnable can capture them; the SDK call runs
        // later on the activity's UI thread.
        MainActivity.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().setGameRoleInfo(MainActivity.mainActivity,gameRoleInfo, isCreate);
            }
        });


    }

    /**
     * Clamps base + delta to 0 to 32767 in int arithmetic before narrowing, so the short never
     * wraps. Example: 32000 + 1000 gives 32767.
     */
    public short addShort(int base, int delta) {
        int result = base + delta;
        if (result > 32767) {
            return 32767;
        }
        if (result < 0) {
            return 0;
        }
        return (short) result;
    }

    /**
     * Same 0 to 32767 clamp for a plain assignment.
     */
    public short setShort(int value) {
        if (value > 32767) {
            return 32767;
        }
        if (value < 0) {
            return 0;
        }
        return (short) value;
    }
}
