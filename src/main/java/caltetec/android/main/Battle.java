/*
 * Runs a turn-based battle over a twenty-slot model array in which positions 0 to 9 form the left
 * team and 10 to 19 the right team. Each call to run() builds one action per able model from
 * submitted plans, AI choices or defaults, orders them, turns each action through logic() into
 * affect controls, applies those to the models and to a carried buff list through processAffect,
 * and records animation controls for display. The buff list, the four guard tables and the round
 * counter are state shared across rounds, and run() clears the guard tables first so that auto
 * skills can refill them for the new round. Rolls made here draw from one Random seeded in the
 * constructor, except some AI target picks for pets, which go through Common.rand.
 * processResultList and processArenaResultList apply a result list computed elsewhere to the same
 * models to rebuild buffs and animations.
 */
package caltetec.android.main;

import com.alteto.quick.R;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class Battle {
    /**
     * Two code sets share the AI_ prefix: condition codes read by checkAICondition (ANYTIME,
     * ROUND0 to ROUND3 and the HP_BELOW ones) and target kinds read by getModelAITarget; each set
     * is read by its own switch, so a value repeated across the sets, such as 1 or 9, does not
     * clash.
     */
    public static final byte AI_HIGHEST_ARGO_ENEMY = 1;
    public static final byte AI_TARGET_ANYTIME = 1;
    public static final byte AI_TARGET_FRIEND_HP_BELOW_50 = 9;
    public static final byte AI_TARGET_HIGHEST_ATK_FRIEND = 9;
    public static final byte AI_TARGET_HIGHEST_DEF_FRIEND = 11;
    public static final byte AI_TARGET_HIGHEST_HP_ENEMY = 3;
    public static final byte AI_TARGET_HIGHEST_HP_FRIEND = 7;
    public static final byte AI_TARGET_HIGHEST_LV_ENEMY = 5;
    public static final byte AI_TARGET_LOWEST_ATK_FRIEND = 8;
    public static final byte AI_TARGET_LOWEST_DEF_FRIEND = 10;
    public static final byte AI_TARGET_LOWEST_HP_ENEMY = 2;
    public static final byte AI_TARGET_LOWEST_HP_FRIEND = 6;
    public static final byte AI_TARGET_LOWEST_LV_ENEMY = 4;
    public static final byte AI_TARGET_ME = 12;
    public static final byte AI_TARGET_NEVER = 0;
    public static final byte AI_TARGET_RANDOM = 0;
    public static final byte AI_TARGET_ROUND0 = 2;
    public static final byte AI_TARGET_ROUND1 = 3;
    public static final byte AI_TARGET_ROUND2 = 4;
    public static final byte AI_TARGET_ROUND3 = 5;
    public static final byte AI_TARGET_SELF_HP_BELOW_10 = 6;
    public static final byte AI_TARGET_SELF_HP_BELOW_20 = 7;
    public static final byte AI_TARGET_SELF_HP_BELOW_50 = 8;
    /**
     * Battle outcome codes stored in currentState by updateState; isEnd treats every value except
     * CONTINUE as finished.
     */
    public static final byte BOTH_LOSE = 3;
    public static final byte CONTINUE = 5;
    /**
     * Critical multipliers in tenths: calcDirectDamage multiplies by one of these and divides by
     * 10, so a 200 hit becomes 300 with CRITICAL_NORMAL and 340 with CRITICAL_STRONG.
     */
    public static final byte CRITICAL_NORMAL = 15;
    public static final byte CRITICAL_STRONG = 17;
    /**
     * Length of the int array returned by calcDirectDamage; the TYPE_ constants below index its
     * slots, and getAnimeTypeByDamageData ignores arrays shorter than this.
     */
    public static final byte DATASIZE_DAMAGE = 4;
    /**
     * Planning times in milliseconds: the constructor gives the first round FIRST_ROUND_PLAN_TIME,
     * run() gives later rounds NORMAL_ROUND_PLAN_TIME, and getPlanTime cuts the deadline to
     * DEFAULT_AUTO_TIME from now under auto battle.
     */
    public static final int DEFAULT_AUTO_TIME = 3000;
    public static final int DEFAULT_PLAN_TIME = 40000;
    /**
     * Percent escape chances chosen in logic_BATTLE_ESCAPE by the level gap between the escaping
     * model and the highest level on the other side.
     */
    public static final byte ESCAPE_RATE_HIGH = 95;
    public static final byte ESCAPE_RATE_LOW = 40;
    public static final byte ESCAPE_RATE_MID = 75;
    public static final int FIRST_ROUND_PLAN_TIME = 60000;
    public static final byte LEFT_WIN = 1;
    public static final byte LOCAL = 0;
    /**
     * modelList is indexed with MAX_MODEL_SIZE slots, the first MAX_TEAM_SIZE being the left side;
     * MAX_ROUND bounds both plan arrays and is the round at which updateState reports TIME_OVER.
     */
    public static final byte MAX_MODEL_SIZE = 20;
    public static final int MAX_ROUND = 30;
    public static final byte MAX_TEAM_SIZE = 10;
    public static final int NETWORK_DELAY = 0;
    public static final int NORMAL_ROUND_PLAN_TIME = 40000;
    public static final byte PASS_MAGIC_PARAM1 = 50;
    /**
     * Range codes understood by posToTarget: 0 to 19 a single position, 20 to 39 a row, 40 to 59 a
     * column and 60 to 79 a cross, each made by adding a position to the block start, plus 120,
     * 121 and 122 for both sides, the right side and the left side.
     */
    public static final byte POS_BOTH_SIDE = 120;
    public static final byte POS_COL_END = 59;
    public static final byte POS_COL_START = 40;
    public static final byte POS_CROSS_END = 79;
    public static final byte POS_CROSS_START = 60;
    public static final byte POS_LEFT_SIDE = 122;
    public static final byte POS_ONE_END = 19;
    public static final byte POS_ONE_START = 0;
    public static final byte POS_RIGHT_SIDE = 121;
    public static final byte POS_ROW_END = 39;
    public static final byte POS_ROW_START = 20;
    public static final byte REMOTE = 1;
    /**
     * Results of getResistStatus; createResistControl picks its message from the nonzero ones.
     */
    public static final byte RESIST_STATUS_MAGIC = 2;
    public static final byte RESIST_STATUS_NONE = 0;
    public static final byte RESIST_STATUS_PHYSIC = 1;
    public static final byte RIGHT_WIN = 2;
    public static final byte ROUND_DONE = 13;
    public static final byte ROUND_NOT_READY = 12;
    public static final byte ROUND_READY = 11;
    public static final byte TEAM_LEFT = 1;
    public static final byte TEAM_RIGHT = 2;
    public static final byte TIME_OVER = 4;
    /**
     * Slot indices into the calcDirectDamage result: the damage amount, then miss, critical and
     * defend flags stored as 1 or 0.
     */
    public static final byte TYPE_DAMAGE = 0;
    public static final byte TYPE_IS_CRITICAL = 2;
    public static final byte TYPE_IS_DEFEND = 3;
    public static final byte TYPE_IS_MISS = 1;

    /**
     * Seeded in every constructor except the no-argument one; randInt and randRange draw from it,
     * so adding, removing or reordering a roll shifts every later roll for a given seed.
     */
    public Random random = new Random();
    long seed = 0;
    public int id = 0;
    public byte currentState = CONTINUE;
    /**
     * Indexed directly from 0 to MAX_MODEL_SIZE - 1 by isLose, getAutoSkillPlan and the target
     * pickers, so it must hold at least twenty entries; null entries are empty positions.
     */
    public Player[] modelList = null;
    /**
     * Guard tables, one per attack type 1 to 4 as chosen in getGuardPos: entry p holds the
     * position of the model guarding position p, or -1 after clearGuardTarget.
     */
    public byte[] guardMelee = new byte[MAX_MODEL_SIZE];
    public byte[] guardRange = new byte[MAX_MODEL_SIZE];
    public byte[] guardMagic = new byte[MAX_MODEL_SIZE];
    public byte[] guardCurse = new byte[MAX_MODEL_SIZE];
    /**
     * planList keeps the plan arrays handed to setPlan, per round, for processing; sendPlanList
     * keeps the arrays of Control.cloneControl results built from them, which getAllLocalPlan
     * reads.
     */
    public Control[][] planList = new Control[MAX_ROUND][];
    public Control[][] sendPlanList = new Control[MAX_ROUND][];
    /**
     * Number of rounds already resolved; run() increments it only after processing, so AI round
     * conditions and the auto-skill rotation during a round see the value before the increment.
     */
    public int round = 0;
    /**
     * Absolute deadline in System.currentTimeMillis terms for planning the current round, read by
     * getPlanTime.
     */
    public long roundEndTime = 0;
    public Vector animeList = new Vector();
    /**
     * Lasting affects that survive into the next round; run() hands it to processControlList as
     * the old list and then replaces it with the list built that round.
     */
    public Vector buffList = new Vector();// items are Control
    public byte type = LOCAL;
    public int originalHP = 0;
    public int originalMP = 0;
    public int monsterGroup = 0;
    public int waitStatus = 0;
    public int planTime = 10000;
    /**
     * Highest level on each side, -1 until initBattleModelAttr sees a model there;
     * logic_BATTLE_ESCAPE compares an escaping model with the value of the opposite side.
     */
    public short maxLevelLeft = -1;
    public short maxLevelRight = -1;

    public Battle() {
    }

    /**
     * Starts a battle for play: seeds the Random, stores the models and group id and sets the
     * first deadline. Only in LOCAL mode are the statuses of non-NPC models cleared; both modes
     * compute the side level maxima and reset battle and display values.
     */
    public Battle(long seed, Player[] modelList, int groupID, byte type) {
        this.seed = seed;
        this.modelList = modelList;
        this.monsterGroup = groupID;
        random.setSeed(seed);
        this.type = type;
        round = 0;
        // 第一回合加1分钟准备时间
        roundEndTime = System.currentTimeMillis() + FIRST_ROUND_PLAN_TIME + NETWORK_DELAY;
        if (type == LOCAL) {
            initBattleModelStatus(this.modelList);
            initAllWaitStatus();
        }
        initBattleModelAttr(this.modelList);
        resetModelDisplayValue(this.modelList);
    }

    // if use this method, you must init maxLevel by yourself.
    public Battle(long seed, Player[] modelList, Control[] planList) {
        // Leaves round and roundEndTime at 0 and skips the status and battle-attribute setup of
        // the main constructor; only display values are reset.
        this.seed = seed;
        this.modelList = modelList;
        random.setSeed(seed);
        resetModelDisplayValue(this.modelList);
    }

    /**
     * Shortcut for a LOCAL battle with monster group 0.
     */
    public Battle(long seed, Player[] modelList) {
        this(seed, modelList, 0, LOCAL);
    }

    /**
     * Sets hp back to attribute 2 for NPC models when isResetModel is true and for non-NPC models
     * when isResetMyPlayer is true; passing both restores every model, passing neither changes
     * nothing.
     */
    public void recoverHP(boolean isResetModel, boolean isResetMyPlayer) {
        for (int i = 0; i < modelList.length; i++) {
            if (modelList[i] != null) {
                if (isResetModel && modelList[i].isNPC()) {
                    modelList[i].hp = modelList[i].get((byte) 2);
                }
                if (isResetMyPlayer && !modelList[i].isNPC()) {
                    modelList[i].hp = modelList[i].get((byte) 2);
                }
            }
        }
    }

    /**
     * Clears status to 0 for non-NPC models only, so monsters keep any status they entered with; a
     * null list is ignored.
     */
    public void initBattleModelStatus(Player[] modelList) {
        if (modelList == null) {
            return;
        }
        for (int i = 0; i < modelList.length; i++) {
            if (modelList[i] != null && !modelList[i].isNPC()) {
                modelList[i].status = 0;
            }
        }
    }

    /**
     * Walks the list once: filled slots below MAX_TEAM_SIZE raise maxLevelLeft and the rest raise
     * maxLevelRight, with -1 meaning the first model seen sets the value, e.g. left levels 5, 12
     * and 8 give 12. Non-NPC models that are the own player or the own pet also get
     * resetBattleAttr.
     */
    public void initBattleModelAttr(Player[] modelList) {
        if (modelList == null) {
            return;
        }
        for (int i = 0; i < modelList.length; i++) {
            if (modelList[i] == null) {
                continue;
            }
            if (i < MAX_TEAM_SIZE) {
                if (maxLevelLeft == -1
                        || (maxLevelLeft < modelList[i].level)) {
                    maxLevelLeft = (short) modelList[i].level;
                }
            } else {
                if (maxLevelRight == -1
                        || (maxLevelRight < modelList[i].level)) {
                    maxLevelRight = (short) modelList[i].level;
                }
            }

            // init max value (based on level)
            if (!modelList[i].isNPC() && (modelList[i].isMyPlayer() || modelList[i].isMyPlayerPet())) {
                modelList[i].resetBattleAttr();
            }
        }
    }

    /**
     * Calls resetDisplayValue on every filled slot; a null list is ignored.
     */
    public void resetModelDisplayValue(Player[] modelList) {
        if (modelList == null) {
            return;
        }
        for (int i = 0; i < modelList.length; i++) {
            if (modelList[i] == null) {
                continue;
            }
            modelList[i].resetDisplayValue();
        }
    }

    public int getRound() {
        return round;
    }

    /**
     * Resolves one round: builds and orders this round's actions, resolves them with the carried
     * buffs, then advances the round, sets the next deadline and the battle state, and returns the
     * animation controls produced.
     */
    public Vector run() {
        // Must come before getAutoSkillPlan, which registers guards through setGuardTarget;
        // clearing afterwards would drop those guards, and skipping the clear would keep last
        // round's guards.
        clearGuardTarget();
        Vector planList = getPlanList(round);
        Vector planSkillBuffList = getAutoSkillPlan();
        planList = sortPlanList(planList);
        planSkillBuffList = sortPlanList(planSkillBuffList);
        // planSkillBuffList need first process
        addAllElements(planSkillBuffList, planList);
        Vector resultList = new Vector();
        Vector nBuffList = new Vector();
        // The old buffList is only read and a fresh nBuffList is filled, so affects that end this
        // round are simply not carried over.
        processControlList(buffList, planSkillBuffList, nBuffList, resultList);

        // Incremented after resolving so that updateState sees the finished count; with MAX_ROUND
        // 30 the thirtieth resolved round ends in TIME_OVER unless a side has lost.
        round++;
        roundEndTime = System.currentTimeMillis() + NORMAL_ROUND_PLAN_TIME + NETWORK_DELAY;
        buffList = nBuffList;
        byte state = updateState();
        currentState = state;
        initAllWaitStatus();
        // handleBattleEnd runs on every run() whose resulting state is not CONTINUE.
        if (state != CONTINUE) {
            handleBattleEnd();
        }
        return resultList;
    }

    /**
     * Appends the non-null controls of sour to the end of des in their order; des is the list that
     * changes.
     */
    private void addAllElements(Vector des, Vector sour) {
        Enumeration enume = sour.elements();
        Control control;
        while (enume.hasMoreElements()) {
            control = (Control) enume.nextElement();
            if (control == null) {
                continue;
            }
            des.addElement(control);
        }
    }

    /**
     * Stores a plan for the current round with the same return codes as the two-argument form.
     */
    public int setPlan(Control[] plan) {
        return setPlan(round, plan);
    }

    /**
     * Returns -3 when planList or plan is null, -2 when round is outside 0 to MAX_ROUND - 1, else
     * 0; a second call for the same round replaces the earlier arrays.
     */
    public int setPlan(int round, Control[] plan) {
        if (planList == null) {
            return -3;
        }
        if (plan == null) {
            return -3;
        }
        if (!(round >= 0 && round < planList.length)) {
            return -2;
        }
        planList[round] = plan;
        // The stored array itself is what gets processed, and logic() may rewrite its controls,
        // for example turning a stunned model's action into ctype 58, while sendPlanList holds the
        // Control.cloneControl results taken here.
        Control[] cPlan = new Control[plan.length];
        for (int i = 0; i < plan.length; i++) {
            cPlan[i] = Control.cloneControl(plan[i]);
        }
        sendPlanList[round] = cPlan;
        return 0;
    }

    /**
     * Collects the given plans of a round, skipping nulls, then adds a monsterAI choice for each
     * NPC among positions 0 to 9; a round outside the plan array gives null.
     */
    public Vector getPlanListOld(int round) {
        if (round < 0 || round >= planList.length) {
            return null;
        }
        Vector res = new Vector();
        if (planList[round] != null) {
            for (int i = 0; i < planList[round].length; i++) {
                if (planList[round][i] == null) {
                    continue;
                }
                res.addElement(planList[round][i]);
            }
        }
        for (int i = 0; i < MAX_TEAM_SIZE; i++) {
            if (modelList[i] != null && modelList[i].isNPC()) {
                Control control = monsterAI(modelList[i]);
                if (control == null) {
                    continue;
                }
                res.addElement(control);
            }
        }
        return res;
    }

    /**
     * Builds one control per model in normal status, in position order. Given plans are matched by
     * actor position: NPCs and soldiers use monsterAI and defend when it returns null, pets use
     * their plan or defend, and other models use their plan or attack a random enemy, defending
     * only when no enemy is found. A round outside the array just has no given plans.
     */
    public Vector getPlanList(int round) {
        Hashtable h = new Hashtable();
        if (round >= 0 && round < planList.length && planList[round] != null) {
            for (int i = 0; i < planList[round].length; i++) {
                if (planList[round][i] != null) {
                    // Keyed by actor position, so when a plan holds two controls for the same
                    // actor the later one wins.
                    h.put(new Integer(planList[round][i].byte0), planList[round][i]);
                }
            }
        }
        Vector res = new Vector();
        for (int i = 0; i < modelList.length; i++) {
            // Models not in normal status get no control at all this round.
            if (modelList[i] == null || !modelList[i].isNormalStatus()) {
                continue;
            }
            Control control = null;
            if (modelList[i].isNPC() || modelList[i].isSoldier()) {
                control = monsterAI(modelList[i]);
                if (control == null) {
                    control = Control.create_BATTLE_DEFEND(modelList[i].position);
                }
            } else if (modelList[i].isPet()) {
                Integer iKey = new Integer(modelList[i].position);
                control = (Control) h.get(iKey);
                if (control == null) {
                    control = Control.create_BATTLE_DEFEND(modelList[i].position);
                }
            } else {
                Integer iKey = new Integer(modelList[i].position);
                control = (Control) h.get(iKey);
                // no plan given: attack a random enemy
                if (control == null) {
                    byte side = getTargetSide(modelList[i]);
                    // isMonster false makes getRandomTarget roll on the seeded Random.
                    Player target = getRandomTarget(side, false);
                    if (target == null) {
                        control = Control.create_BATTLE_DEFEND(modelList[i].position);
                    } else {
                        control = Control.create_BATTLE_ATTACK(modelList[i].position, target.position);
                    }
                }
            }

            if (control == null) {
                continue;
            }
            res.addElement(control);
        }
        return res;
    }

    /**
     * Returns a new list: controls whose actor position holds no model are dropped, the rest are
     * ordered by attribute 48 from high to low, and then all ctype 53 controls are moved in front.
     * A null input gives null.
     */
    public Vector sortPlanList(Vector planList) {
        if (planList == null) {
            return null;
        }
        Vector ps = new Vector();
        Enumeration enume = planList.elements();
        Control control;
        Player model;
        while (enume.hasMoreElements()) {
            control = (Control) enume.nextElement();
            if (control == null) {
                continue;
            }
            model = getBattleModel(control.byte0);
            if (model == null) {
                continue;
            }
            ps.addElement(control);
        }
        // sort by agi
        int size = ps.size();
        Control cCur;
        Control cNext;
        int aCur = 0;
        int aNext = 0;
        // For each i the inner loop swaps in any later control with a higher value, so slot i ends
        // with the highest remaining value; e.g. values 3, 7, 5 become 7, 3, 5 after i = 0 and 7,
        // 5, 3 after i = 1. Equal values are not swapped directly, but other swaps can still
        // change the relative order of ties.
        for (int i = 0; i < size - 1; i++) {
            cCur = (Control) ps.elementAt(i);
            aCur = getBattleModel(cCur.byte0).get((byte) 48);
            for (int j = i + 1; j < size; j++) {
                cNext = (Control) ps.elementAt(j);
                aNext = getBattleModel(cNext.byte0).get((byte) 48);
                if (aCur < aNext) {
                    ps.setElementAt(cCur, j);
                    ps.setElementAt(cNext, i);
                    cCur = cNext;
                    aCur = aNext;
                }
            }
        }
        // defend plans go first
        Vector lastPlanList = new Vector();
        // Two passes over the sorted list, first keeping ctype 53 and then everything else, so the
        // sorted order holds inside each part.
        enume = ps.elements();
        while (enume.hasMoreElements()) {
            control = (Control) enume.nextElement();
            if (control.ctype == 53) {
                lastPlanList.addElement(control);
            }
        }
        enume = ps.elements();
        while (enume.hasMoreElements()) {
            control = (Control) enume.nextElement();
            if (control.ctype != 53) {
                lastPlanList.addElement(control);
            }
        }
        return lastPlanList;
    }

    /**
     * Takes one animation list per fight, groups each with sortAnimeList and concatenates the
     * groups; World.battleControlCount[i] receives the number of groups of fight i and stays 0 for
     * a null list.
     */
    public static Vector sortArenaAnimeList(Vector aList) {
        if (aList == null) {
            return null;
        }
        Vector ps = new Vector();
        Vector aps = new Vector();
        World.battleControlCount = new int[aList.size()];
        for (int i = 0; i < aList.size(); i++) {
            Vector ll = (Vector) aList.elementAt(i);
            if (ll == null) {
                continue;
            }
            aps = sortAnimeList(ll);
            if (aps == null || aps.size() < 0) {
                continue;
            }
            World.battleControlCount[i] = aps.size();
            ps.addAll(aps);
        }
        return ps;
    }

    // return sorted Vector of vector
    public static Vector sortAnimeList(Vector animeList) {
        if (animeList == null) {
            return null;
        }
        // Keeps only ctype 70 and 71 controls. A ctype 71 joins the current group, opening one if
        // none exists. A ctype 70 opens a new group when it is the first ctype 70 seen or its
        // actor side (0 below MAX_TEAM_SIZE, else 1) differs from the previous one's, otherwise it
        // joins the current group, and either way it takes the next byte3 controls with it
        // whatever their ctype. E.g. actors at 2, 4 and 13 with byte3 1 each give [2, its target,
        // 4, its target] and [13, its target].
        Vector vs = new Vector();
        Vector nv = null;
        Enumeration enume = animeList.elements();
        Control control = null;
        int oldP = -1;
        int newP = -1;
        while (enume.hasMoreElements()) {
            control = (Control) enume.nextElement();
            if (control == null) {
                continue;
            }
            if (control.ctype != 71 && control.ctype != 70) {
                continue;
            }
            if (control.ctype == 71) {
                if (nv == null) {
                    nv = new Vector();
                    vs.addElement(nv);
                }
                nv.addElement(control);
                continue;
            }
            newP = (control.byte0 < MAX_TEAM_SIZE) ? 0 : 1;
            if (oldP == -1) {
                nv = new Vector();
                vs.addElement(nv);
                oldP = newP;
            }
            if (oldP == newP) {
                nv.addElement(control);
                int size = control.byte3;
                for (int i = 0; i < size; i++) {
                    if (!enume.hasMoreElements()) {
                        break;
                    }
                    control = (Control) enume.nextElement();
                    nv.addElement(control);
                }
            } else {
                nv = new Vector();
                vs.addElement(nv);
                nv.addElement(control);
                int size = control.byte3;
                for (int i = 0; i < size; i++) {
                    if (!enume.hasMoreElements()) {
                        break;
                    }
                    control = (Control) enume.nextElement();
                    nv.addElement(control);
                }
            }
            oldP = newP;
        }
        return vs;
    }

    /**
     * Resolves a round into two output lists that are cleared first: nbList gets the affects still
     * running and animeList the animations, while the first argument is the previous buff list.
     * Returns -3 if any list is null, else 0. Carried buffs tick before any action, actions run in
     * list order, and toughness removal comes last so it can see state-type-1 entries added this
     * round.
     */
    public int processControlList(Vector nBuffList, Vector pList, Vector nbList, Vector animeList) {
        if (nBuffList == null) {
            return -3;
        }
        if (pList == null) {
            return -3;
        }
        if (nbList == null) {
            return -3;
        }
        if (animeList == null) {
            return -3;
        }
        nbList.removeAllElements();
        animeList.removeAllElements();
        Control control;
        for (int i = 0; i < nBuffList.size(); i++) {
            control = (Control) nBuffList.elementAt(i);
            if (control == null) {
                continue;
            }
            // Each carried affect goes through processAffect, which adds it to nbList again in the
            // branches that keep it running; its animation uses source position 0.
            if (processAffect(control, nbList)) {
                createAffectAnime((byte) 0, control, animeList);
            }
        }
        for (int i = 0; i < pList.size(); i++) {
            control = (Control) pList.elementAt(i);
            if (control == null) {
                continue;
            }
            processOneControl(control, nbList, animeList);
        }
        processToughEffect(nbList, animeList);
        return 0;
    }

    /**
     * Applies the removal controls from getToughRemoveAffectList to nList and animates each with
     * the affected model as its own source.
     */
    public void processToughEffect(Vector nList, Vector animeList) {
        Vector v = getToughRemoveAffectList(nList);
        Control control;
        for (int i = 0; i < v.size(); i++) {
            control = (Control) v.elementAt(i);
            processAffect(control, nList);
            createAffectAnime(control.byte0, control, animeList);
        }
    }

    /**
     * For each model with at least one entry of state type 1 in the list, rolls isToughActivate
     * and on success builds a removal control carrying the status of its first such entry. Models
     * without such an entry draw no roll, so the seeded sequence is not advanced for them.
     */
    public Vector getToughRemoveAffectList(Vector nBuffList) {
        Vector vs = new Vector();
        Player model;
        for (byte i = 0; i < modelList.length; i++) {
            model = modelList[i];
            if (model == null) {
                continue;
            }
            short ss = findFirstNegBuff(i, nBuffList);
            if (ss == 0) {
                continue;
            }
            if (isToughActivate(model)) {
                Control control = Control.create_BATTLE_AFFECT_REMOVE(i, (byte) 0, (byte) 0, ss, (byte) 14, (byte) 0);
                vs.addElement(control);
            }
        }
        return vs;
    }

    /**
     * Attribute 61 is a chance out of 1000: randInt(1000) gives 0 to 999 and the check passes
     * below the value, so 150 means 15 percent. A value of 0 returns before rolling, so such
     * models consume no random number.
     */
    public boolean isToughActivate(Player model) {
        if (model == null) {
            return false;
        }
        int toughness = model.get((byte) 61);
        if (toughness == 0) {
            return false;
        }
        int ra = randInt(1000);
        if (ra < toughness) {
            // activate
            return true;
        }
        return false;
    }

    /**
     * Runs logic() for one action, applies every resulting affect to the models and nbList, then
     * builds the animations. Applying must come first because processAffect sets hasAnime, msg and
     * the dead tag in int1, which createAffectAnime reads. A null result from logic() produces no
     * animation at all.
     */
    public void processOneControl(Control control, Vector nbList, Vector animeList) {
        if (control == null) {
            return;
        }
        if (nbList == null) {
            return;
        }
        if (animeList == null) {
            return;
        }
        Vector vList = logic(control);
        if (vList == null) {
            return;
        }
        Enumeration enume = vList.elements();
        Control tmpControl;
        while (enume.hasMoreElements()) {
            tmpControl = (Control) enume.nextElement();
            processAffect(tmpControl, nbList);
        }
        createAnimeList(control, vList, animeList);
    }

    /**
     * for BATTLE_AFFECT control
     */
    public void createAffectAnime(byte sourcePos, Control control, Vector animeList) {
        // Turns one affect into a target animation: ctype 62 gets a fixed animation, and other
        // ctypes use the position and effect packed in short2 together with short0 and short1.
        if (animeList == null) {
            return;
        }
        if (control == null) {
            return;
        }
        if (!control.hasAnime) {
            return;
        }
        byte targetPos = control.byte0;
        byte value = control.byte1;
        byte unit = control.byte2;
        byte amount = control.byte3;
        short status = control.short0;
        short target = control.short1;
        short anime = control.short2;
        int needTransform = control.int1;
        // tough remove
        if (control.ctype == 62) {
            Control aControl = Control.create_ANIME_TARGET(sourcePos, targetPos, (byte) 14, (byte) 1, (short) 0, (short) 0, (short) 0);
            aControl.msg = control.msg;
            animeList.addElement(aControl);
            return;
        }
        // After processAffectBuff advances the counter on its final step, byte1 exceeds byte3,
        // e.g. 4 against 3, and such a ctype 61 control gets no animation.
        if (control.ctype == 61 && value > amount) {
            return;
        }
        // short2 holds the animation position in bits 8 to 14 and the effect in its low byte; e.g.
        // 0x0A05 gives position 10 and effect 5. A dead tag of 1 in int1 sets bit 7 of the
        // position byte.
        byte animePos = (byte) (anime >> 8 & 0x7f);
        if (needTransform == 1) {
            animePos |= 0x80;
        }
        short animeEffect = (short) (anime & 0xFF);
        // revive
        if (unit == 91 && getModel(targetPos) != null) {
            animePos = 16;
            unit = 0;
        }
        // For unit 91 on an existing model the position has been forced to 16 and the unit to 0
        // before this call.
        Control aControl = Control.create_ANIME_TARGET(sourcePos, targetPos, animePos, unit, status, target, animeEffect);
        aControl.msg = control.msg;
        animeList.addElement(aControl);
    }

    /**
     * Emits one actor control for the action followed by one target control per affect that kept
     * hasAnime; the actor's animation type is chosen from the action ctype.
     */
    public void createAnimeList(Control control, Vector vList, Vector animeList) {
        byte sourcePos = control.byte0;
        byte targetPos = control.byte1;
        byte ctype = control.ctype;
        byte animeType = 4;
        short status = 0;
        short target = 0;
        short anime = 0;
        Control aControl;
        switch (ctype) {
            case 51: // attack
                animeType = 1;
                status = 20;
                break;
            case 53: // defend
                animeType = 2;
                break;
            case 54: // escape
                // logic_BATTLE_ESCAPE sets byte1 to -1 on failure, so a failed escape shows type 6
                // and a successful one type 5.
                animeType = (control.byte1 == -1) ? (byte) 6 : (byte) 5;
                break;
            case 55: // use skill
                status = control.short0;
                target = control.short1;
                anime = control.short2;
                animeType = 3;
                break;
            case 56: // use item
                status = 4;
                break;
            case 58: // no action
                status = control.short0;
                target = control.short1;
                animeType = 7;
                break;
            default:
                animeType = 1;
                break;
        }
        aControl = Control.create_ANIME_ACTOR(sourcePos, targetPos, animeType, (byte) (vList == null ? 0 : vList.size()), status, target, anime);
        aControl.msg = control.msg;
        animeList.addElement(aControl);
        Enumeration enume = (vList == null ? new Vector() : vList).elements();
        Control tmpControl;
        byte size = 0;
        while (enume.hasMoreElements()) {
            tmpControl = (Control) enume.nextElement();
            if (tmpControl == null || !tmpControl.hasAnime) {
                continue;
            }
            createAffectAnime(sourcePos, tmpControl, animeList);
            size++;
        }
        // Overwrites byte3 with the number of target controls actually added, matching the way
        // sortAnimeList takes byte3 following controls after a ctype 70 control.
        aControl.byte3 = size;
    }

    /**
     * Applies one affect to its target and returns whether it should be animated, storing the same
     * value in hasAnime. Out-of-range or empty targets fail. Unit 91 acts only on models at 0 hp
     * or lower and every other unit only on living ones; a dead target also gets the target-dead
     * text. After the ctype handler runs, int1 records whether the target is now at 0 hp or lower.
     */
    public boolean processAffect(Control control, Vector nbList) {
        if (control == null) {
            return false;
        }
        byte targetPos = control.byte0;
        if (targetPos < 0 || targetPos >= modelList.length) {
            control.hasAnime = false;
            return false;
        }
        Player model = modelList[targetPos];
        if (model == null) {
            control.hasAnime = false;
            return false;
        }
        if (model.hp <= 0 && control.byte2 != 91) {
            control.hasAnime = false;
            control.msg = Common.getText(R.string.TARGET_IS_DEAD);
            return false;
        }
        if (model.hp > 0 && control.byte2 == 91) {
            control.hasAnime = false;
            return false;
        }
        if (nbList == null) {
            control.hasAnime = false;
            return false;
        }
        // resist
        handleResistStatus(control, model);
        // The immunity check runs first so that a resisted status is already zeroed out of short1
        // when the handler applies it.
        boolean res = false;
        switch (control.ctype) {
            case 60:
                res = processAffectNormal(control, model, nbList);
                break;
            case 61:
                res = processAffectBuff(control, model, nbList);
                break;
            case 62:
                // Ctype 62 removes every entry of this model sharing a bit with short0 and reports
                // success; other ctypes are not applied.
                control.msg = Common.getText(R.string.CLEAR) + Player.getStatusText(control.short0);
                res = removeAffectListByStatus(targetPos, control.short0, nbList);
                break;
            default:
                break;
        }
        // set dead tag
        control.int1 = (model.hp <= 0) ? 1 : 0;
        control.hasAnime = res;
        return res;
    }

    /**
     * must before encode control
     */
    public boolean handleResistStatus(Control control, Player model) {
        // Only ctypes 60 and 61 are checked. The mask 0x1f8 covers status bits 8 through 256; with
        // none set, or when canResist refuses, nothing changes. Otherwise short1 is cleared and
        // msg names the first bit found in the order 128, 64, 32, 16, 8, falling back to the
        // generic status text when only bit 256 is set. The return tells whether the status was
        // blocked.
        if (control == null) {
            return false;
        }
        if (model == null) {
            return false;
        }
        if (control.ctype != 60
                && control.ctype != 61) {
            return false;
        }
        short status = control.short1;
        // no status
        if ((status & 0x1f8) == 0) {
            return false;
        }
        if (!model.canResist(status)) {
            return false;
        }
        // set resist
        String res = Common.getText(R.string.STATUS);
        if (control.hasBattleStatus(128)) {
            res = Common.getText(R.string.STATUS_CHAO);
        } else if (control.hasBattleStatus(64)) {
            res = Common.getText(R.string.STATUS_STUN);
        } else if (control.hasBattleStatus(32)) {
            res = Common.getText(R.string.STATUS_SILENCE);
        } else if (control.hasBattleStatus(16)) {
            res = Common.getText(R.string.STATUS_BURN);
        } else if (control.hasBattleStatus(8)) {
            res = Common.getText(R.string.STATUS_POISON);
        }
        res += AndroidText.TEXT_IMMUNITY;

        control.short1 = 0;     // remove status
        control.msg = res;
        return true;
    }

    /**
     * Handles ctype 60, where byte1 counts steps done, byte3 is the total, byte2 the unit, short0
     * the amount and short1 the status. A total of 0 applies once and is not kept. Reaching the
     * total is the final step: the status goes out through unit 28 unless another entry of this
     * model still shares a bit, and the control is not re-added. Statuses 4 and 1 are refused on
     * the other steps, later steps reapply the amount and keep the control, and the first step
     * also adds the status.
     */
    private boolean processAffectNormal(Control control, Player model, Vector nbList) {
        byte value = control.byte1;
        byte unit = control.byte2;
        byte amount = control.byte3;
        short status = control.short1;
        byte index = model.position;
        short value16 = control.short0;
        if (value < 0 || amount < 0) {
            return false;
        }
        if (amount <= 0) {
            model.addValue(unit, value16);
            return true;
        }
        // Example with byte3 3: counter 0 is the first step, 1 and 2 reapply the amount, and at 3
        // the status is cleared and the counter moves to 4; this step returns true only for units
        // other than 0 and 1.
        if (value >= amount) { //affect final process
            if (status != 0 && countAffectListStatus(nbList, status, index) <= 0) {
                // none status, remove it
                model.addValue((byte) 28, status);
            }
            control.byte1++;
            return unit != 0 && unit != 1;
        }
        if (status == 4 || status == 1) {
            return false;
        }
        // Counter 1 with total 2 is sent through the first-step branch below, so the status and
        // the stack limit are handled again.
        if (value > 0
                && (value != 1 || amount != 2)) {
            model.addValue(unit, value16);
            control.byte1++;
            nbList.addElement(control);
            return true;
        }
        // Up to three entries of one state type may stack on a model; at three or more the
        // earliest one in nbList is removed first, except for state type 2, which has no limit.
        byte statusType = Common.getStateType(status);
        int statusAmount = getAffectListStatusCount(nbList, statusType, index);
        if (statusType != 2 && statusAmount >= 3) {
            removeFirstAffect(index, statusType, nbList);
        }
        model.addValue((byte) 27, status);
        model.addValue(unit, value16);
        control.byte1++;
        nbList.addElement(control);
        return true;
    }

    /**
     * Returns the status of the first entry in nbList belonging to position model whose status has
     * state type 1, or 0 when there is none.
     */
    public static short findFirstNegBuff(byte model, Vector nbList) {
        short ss = 0;
        Control c;
        Enumeration enume = nbList.elements();
        while (enume.hasMoreElements()) {
            c = (Control) enume.nextElement();
            if (c == null) {
                continue;
            }
            if (c.byte0 != model || Common.getStateType(c.short1) != 1) {
                continue;
            }
            ss = c.short1;
            break;
        }
        return ss;
    }

    /**
     * Handles ctype 61 with the same fields as ctype 60, but the amount is added only on step 0
     * and subtracted on the final step, so the buff lasts byte3 rounds and then undoes itself;
     * middle steps only advance the counter and return false, so they are not animated. E.g. +20
     * with byte3 3: +20 at step 0, nothing at 1 and 2, -20 at 3.
     */
    private boolean processAffectBuff(Control control, Player model, Vector nbList) {
        byte value = control.byte1;
        byte unit = control.byte2;
        byte amount = control.byte3;
        short status = control.short1;
        byte index = model.position;
        short value16 = control.short0;

        if (value < 0 || amount < 0) {
            return false;
        }
        if (amount == 0) {
            model.addValue(unit, value16);
            return true;
        }
        if (value >= amount) { //affect final process
            if (status != 0 && countAffectListStatus(nbList, status, index) <= 0) {
                // none status, remove it
                model.addValue((byte) 28, status);
            }
            control.byte1++;
            model.addValue(unit, -value16);
            return true;
        }
        if (status == 4 || status == 1) {
            return false;
        }
        if (value == 0) {
            byte statusType = Common.getStateType(status);
            int statusAmount = getAffectListStatusCount(nbList, statusType, index);

            if (statusType != 2 && statusAmount >= 3) {
                removeFirstAffect(index, statusType, nbList);
            }

            model.addValue((byte) 27, status);
            model.addValue(unit, value16);
            control.byte1++;
            nbList.addElement(control);
            return true;
        }
        control.byte1++;
        nbList.addElement(control);
        return false;
    }

    /**
     * Removes the earliest entry in nbList for this position and state type, undoing it through
     * removeAffect; nothing happens when none matches.
     */
    private void removeFirstAffect(byte modelIndex, byte type, Vector nbList) {
        if (nbList == null) {
            return;
        }
        Control firstControl = null;
        Control c;
        Enumeration enume = nbList.elements();
        while (enume.hasMoreElements()) {
            c = (Control) enume.nextElement();
            if (c == null) {
                continue;
            }
            if (c.byte0 != modelIndex || Common.getStateType(c.short1) != type) {
                continue;
            }
            // find match control
            firstControl = c;
            break;
        }
        if (firstControl != null) {
            removeAffect(firstControl, nbList);
        }
    }

    /**
     * Gathers the matches first and removes them afterwards, since removing from a Vector while
     * enumerating it would skip entries; the result is true in every case.
     */
    public boolean removeAffectListByStatus(byte index, short status, Vector nbList) {
        Vector vects = getAffectListByStatus(nbList, status, index);
        Enumeration enume = vects.elements();
        Control control;
        while (enume.hasMoreElements()) {
            control = (Control) enume.nextElement();
            if (control == null) {
                continue;
            }
            removeAffect(control, nbList);
        }
        return true;
    }

    /**
     * Takes one entry out of nbList and undoes it: units other than 0 and 1 get short0 subtracted,
     * and the status is cleared when no remaining entry of that model shares a bit. The removal
     * must come before the count, or the entry would count itself and the status would stay.
     * Positions outside modelList are ignored.
     */
    public void removeAffect(Control control, Vector nbList) {
        if (control == null) {
            return;
        }
        if (nbList == null) {
            return;
        }
        byte index = control.byte0;
        short status = control.short1;
        if (index < 0 || index >= modelList.length) {
            return;
        }
        nbList.removeElement(control);
        Player model = modelList[index];
        short value16 = control.short0;

        if (control.byte2 != 0 && control.byte2 != 1) {
            model.addValue(control.byte2, -value16);
        }
        // check status, is removable
        if (countAffectListStatus(nbList, status, index) <= 0) {
            // none status, remove it
            model.addValue((byte) 28, status);
        }
    }

    /**
     * returns the controls of the model whose status shares any bit with the given status
     */
    public static Vector getAffectListByStatus(Vector list, short status,
            byte index) {
        // Matching is by any shared bit, so a status of 8 | 16 returns entries carrying either
        // bit; a null list returns null.
        if (list == null) {
            return null;
        }
        Vector vs = new Vector();
        Control control;
        Enumeration enume = list.elements();
        while (enume.hasMoreElements()) {
            control = (Control) enume.nextElement();
            if (control == null || control.byte0 != index) {
                continue;
            }
            if ((control.short1 & status) != 0) {
                vs.addElement(control);
            }
        }
        return vs;
    }

    /**
     * Counts entries of position index sharing any bit with status; a null list gives 0.
     */
    public int countAffectListStatus(Vector list, short status, byte index) {
        int count = 0;
        if (list == null) {
            return 0;
        }
        Control ctl;
        Enumeration enume = list.elements();
        while (enume.hasMoreElements()) {
            ctl = (Control) enume.nextElement();
            if (ctl == null) {
                continue;
            }
            if ((ctl.short1 & status) == 0) {
                continue;
            }
            if (ctl.byte0 != index) {
                continue;
            }
            count++;
        }
        return count;
    }

    /**
     * Counts entries of position index whose status maps to statusType through
     * Common.getStateType, whatever their exact bits.
     */
    public int getAffectListStatusCount(Vector list, byte statusType, byte index) {
        int count = 0;
        if (list == null) {
            return 0;
        }
        Control ctl;
        Enumeration enume = list.elements();
        while (enume.hasMoreElements()) {
            ctl = (Control) enume.nextElement();
            if (ctl == null) {
                continue;
            }
            if (statusType != Common.getStateType(ctl.short1)) {
                continue;
            }
            if (ctl.byte0 != index) {
                continue;
            }
            count++;
        }
        return count;
    }

    public boolean isEnd() {
        return (getState() != CONTINUE);
    }

    public byte getState() {
        return currentState;
    }

    /**
     * Checks both sides every time: both losing gives BOTH_LOSE, one losing side decides before
     * the round limit, and TIME_OVER comes only when round has reached MAX_ROUND with both sides
     * standing. The result is also stored in currentState.
     */
    public byte updateState() {
        byte rs = CONTINUE;
        boolean leftLose = isLose(TEAM_LEFT);
        boolean rightLose = isLose(TEAM_RIGHT);
        if (leftLose && rightLose) { // both lost
            rs = BOTH_LOSE;
        } else if (leftLose) { // right win
            rs = RIGHT_WIN;
        } else if (rightLose) {
            rs = LEFT_WIN;
        } else if (round >= MAX_ROUND) {
            rs = TIME_OVER;
        } else {
            rs = CONTINUE;
        }
        this.currentState = rs;
        return rs;
    }

    /**
     * The model's side comes from its position; BOTH_LOSE, TIME_OVER and CONTINUE all give false.
     */
    public boolean isWin(Player model) {
        if (model == null) {
            return false;
        }
        byte side = (model.position < Battle.MAX_TEAM_SIZE) ? TEAM_LEFT : TEAM_RIGHT;
        if (currentState == LEFT_WIN && side == TEAM_LEFT) {
            return true;
        }
        if (currentState == RIGHT_WIN && side == TEAM_RIGHT) {
            return true;
        }
        return false;
    }

    /**
     * A side has lost when none of its ten positions holds a model that counts: empty slots, pets,
     * soldier ids, models whose attribute 0 is 0 or lower and models with status 1 are skipped, so
     * a side left with only a living pet has lost.
     */
    public boolean isLose(byte side) {
        byte start = (side == TEAM_LEFT) ? 0 : MAX_TEAM_SIZE;
        Player model;
        for (int i = start; i < start + MAX_TEAM_SIZE; i++) {
            model = modelList[i];
            if (model == null || model.isPet() || World.isSolderID(model.id) || model.get((byte) 0) <= 0
                    || model.isStatus(1)) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * Lists the sendPlanList entries of every resolved round in order, keeping controls whose
     * actor is at MAX_TEAM_SIZE or higher. A round with no plan array and each null entry add a
     * null placeholder, while left-side controls are skipped without one.
     */
    public Vector getAllLocalPlan() {
        Vector vs = new Vector();
        Control[] cs;
        Control control;
        int planLen = sendPlanList.length;
        for (int i = 0; i < round && i < planLen; i++) {
            cs = sendPlanList[i];
            if (cs == null) {
                vs.addElement(null);
                continue;
            }
            for (int j = 0; j < cs.length; j++) {
                control = cs[j];
                if (control == null) {
                    vs.addElement(null);
                    continue;
                }
                if (control.byte0 < MAX_TEAM_SIZE) {
                    continue;
                }
                Common.log3("battle", "getAllLocalPlan" + control.toString());
                vs.addElement(control);
            }
        }
        return vs;
    }

    public Control monsterAIOld(Player monster, Player[] inList) {
        Control mPlan = null;
        if (monster == null || inList == null) {
            return null;
        }
        if (monster.hp <= 0) {
            return null;
        }
        if (monster.isStatus(1)) {
            return null;
        }
        int[] mList = monster.skill;
        if (mList == null) {
            mList = new int[0];
        }
        // With three skills randInt(5) gives 0 to 4: 0 attacks the lowest-hp enemy, 1 tries to
        // escape and 2 to 4 pick skills 0 to 2; a branch that chooses nothing ends in an attack on
        // a random enemy.
        int action = randInt(mList.length + 2);
        if (action == 0) {
            Player target = getModelAITarget(monster, Battle.AI_TARGET_LOWEST_HP_ENEMY);
            mPlan = Control.create_BATTLE_ATTACK(monster.position, target.position);
        } else if (action == 1) {
            if (checkAICondition(monster, monster.escapeCond)) {
                mPlan = Control.create_BATTLE_ESCAPE(monster.position);
            }
        } else {
            byte skillID = (byte) (action - 2);
            if (mList[skillID] > 0) {
                byte AIType = Player.getAI(monster.skillAI[skillID]);
                byte condition = Player.getCond(monster.skillAI[skillID]);
                boolean flag = checkAICondition(monster, condition);
                if (flag) {
                    Skill aSkill = monster.getSkill(skillID);
                    if (aSkill != null && monster.get((byte) 1) >= aSkill.useMP) {
                        // check mp
                        Player target = getModelAITarget(monster, AIType);
                        mPlan = Control.create_BATTLE_USE_SKILL(monster.position,
                                target.position,
                                skillID);
                    }
                }
            }
        }
        if (mPlan == null) {
            Player target = getModelAITarget(monster, Battle.AI_TARGET_RANDOM);
            mPlan = Control.create_BATTLE_ATTACK(monster.position, target.position);
        }
        return mPlan;
    }

    /**
     * Picks an action for a pet or soldier: pets use Model.petSkillList and soldiers their own
     * soldierSkillList. Skills are tried in order, and the first type 3 skill with attribute 1 at
     * or above its useMP and a valid range becomes the action; otherwise the model attacks the
     * getAITargetHighArgo choice. Returns null without a skill list or without an enemy.
     */
    public Control petAI(Player monster) {
        Skill[] monsterSkills = null;
        if (monster.isPet()) {
            monsterSkills = Model.petSkillList;
        }
        boolean isSoldier = monster.isSoldier();
        if (isSoldier) {
            monsterSkills = monster.soldierSkillList;
        }
        if (monsterSkills == null) {
            return null;
        }
        byte side = getSide(monster);
        byte tState = getTargetSide(monster);
        // the chosen target carries over to the next skill
        Player target = null;
        for (int i = 0; i < monsterSkills.length; i++) {
            Skill skill = monsterSkills[i];
            if (skill == null) {
                continue;
            }
            // check skill condition
            if (skill.type != 3) {
                continue;
            }
            if (monster.get((byte) 1) < skill.useMP) {
                continue;
            }
            // Area 0 targets the model itself, area 6 the neighbour at position - 1 on the left
            // side or + 1 on the right, tens digit 0 or 1 a random model on the opposing side and
            // tens digit 2 a random model on its own side.
            if (skill.area == 0) {
                target = monster;
            } else if (skill.area == 6) {
                if (side == Battle.TEAM_LEFT) {
                    target = getModel((byte) (monster.position - 1));
                } else {
                    target = getModel((byte) (monster.position + 1));
                }
            } else {
                byte aType = (byte) (skill.area / 10);
                switch (aType) {
                    case 0:
                    case 1: {
                        // isSoldier == false is true for pets, so pets pick through Common.rand
                        // while soldiers roll on the seeded Random.
                        target = getRandomTarget(tState, isSoldier == false);
                    }
                    break;
                    case 2: {
                        target = getRandomTarget(side, isSoldier == false);
                    }
                    break;
                    default:
                        break;
                }
            }
            if (target == null) {
                continue;
            }
            // A negative code means the target does not suit this area, and the next skill is
            // tried.
            byte targetPos = getSkillRangePos(monster.position, target.position, skill);
            if (targetPos < 0) {
                continue;
            }
            return Control.create_BATTLE_USE_SKILL(monster.position, targetPos, (byte) i);
        }
        target = getModelAITarget(monster, Battle.AI_HIGHEST_ARGO_ENEMY);
        if (target == null) {
            return null;
        }
        return Control.create_BATTLE_ATTACK(monster.position, target.position);
    }

    /**
     * Chooses an action for a monster: null when dead or with status 1, petAI for pets and
     * soldiers, defend without a skill array and escape when its escape condition holds. Otherwise
     * the first skill in array order wins whose id is positive, whose skillAI condition holds,
     * which is type 3 with enough attribute 1 for useMP and which finds a target in range. Failing
     * that it attacks the getAITargetHighArgo choice, or returns null when there is none.
     */
    public Control monsterAI(Player monster) {
        Control mPlan = null;
        if (monster == null) {
            return null;
        }
        if (monster.hp <= 0) {
            return null;
        }
        if (monster.isStatus(1)) {
            return null;
        }
        if (monster.isPet() || monster.isSoldier()) {
            return petAI(monster);
        }
        int[] mList = monster.skill;
        if (mList == null) {
            return Control.create_BATTLE_DEFEND(monster.position);
        }
        // check escape
        if (checkAICondition(monster, monster.escapeCond)) {
            return Control.create_BATTLE_ESCAPE(monster.position);
        }
        // check skill
        for (byte i = 0; i < mList.length; i++) {
            if (mList[i] <= 0) {
                continue;
            }
            byte aiType = Player.getAI(monster.skillAI[i]);
            byte condition = Player.getCond(monster.skillAI[i]);
            boolean flag = checkAICondition(monster, condition);

            if (!flag) {
                continue;
            }
            Skill aSkill = monster.getSkill(i);
            if (aSkill == null || aSkill.type != 3
                    || monster.get((byte) 1) < aSkill.useMP) {
                continue;
            }
            Player target = getModelAITarget(monster, aiType);
            if (target == null) {
                continue;
            }
            // check range
            byte targetPos = getSkillRangePos(monster.position, target.position, aSkill);
            if (targetPos < 0) {
                continue;
            }
            mPlan = Control.create_BATTLE_USE_SKILL(monster.position,
                    targetPos,
                    i);
            return mPlan;
        }
        if (mPlan == null) {
            // use default action...
            Player target = getModelAITarget(monster, Battle.AI_HIGHEST_ARGO_ENEMY);
            if (target == null) {
                return null;
            }
            mPlan = Control.create_BATTLE_ATTACK(monster.position, target.position);
        }

        return mPlan;
    }

    /**
     * Returns false for models not in normal status whatever the condition. Percent checks use
     * integer math, attribute 0 * 100 / attribute 2, e.g. 45 of 500 gives 9 and passes the 10
     * percent check. The friend check scans positions 0 to 9 and skips the asking model. Round
     * conditions use round modulo 4, so ROUND2 holds at rounds 2, 6, 10 and so on. Unknown codes,
     * including AI_TARGET_NEVER, give false.
     */
    public boolean checkAICondition(Player model, byte condition) {
        if (model == null) {
            return false;
        }
        if (!model.isNormalStatus()) {
            return false;
        }
        switch (condition) {
            case Battle.AI_TARGET_ANYTIME:
                return true;
            case Battle.AI_TARGET_FRIEND_HP_BELOW_50:
                for (int i = 0; i < 10; i++) {
                    Player atcModel = modelList[i];
                    if (atcModel == null || !atcModel.isNormalStatus() || atcModel == model) {
                        continue;
                    }
                    int totalHP = atcModel.get((byte) 2);
                    if (atcModel.get((byte) 0) * 100 / totalHP <= 50) {
                        return true;
                    }
                }
                break;
            case Battle.AI_TARGET_ROUND0:
                if (getRound() % 4 == 0) {
                    return true;
                }
                break;
            case Battle.AI_TARGET_ROUND1:
                if (getRound() % 4 == 1) {
                    return true;
                }
                break;
            case Battle.AI_TARGET_ROUND2:
                if (getRound() % 4 == 2) {
                    return true;
                }
                break;
            case Battle.AI_TARGET_ROUND3:
                if (getRound() % 4 == 3) {
                    return true;
                }
                break;
            case Battle.AI_TARGET_SELF_HP_BELOW_10:
                int totalHP = model.get((byte) 2);
                if (model.get((byte) 0) * 100 / totalHP <= 10) {
                    return true;
                }
                break;
            case Battle.AI_TARGET_SELF_HP_BELOW_20:
                totalHP = model.get((byte) 2);
                if (model.get((byte) 0) * 100 / totalHP <= 20) {
                    return true;
                }
                break;
            case Battle.AI_TARGET_SELF_HP_BELOW_50:
                totalHP = model.get((byte) 2);
                if (model.get((byte) 0) * 100 / totalHP <= 50) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Sets the enemy and friend index ranges from the model's side and dispatches on the target
     * kind: argo and random picks use the opposing side, lowest and highest picks compare
     * attribute 0, 10, 24 or 49 over the chosen range, and AI_TARGET_ME returns the model itself.
     * Unknown kinds give null.
     */
    public Player getModelAITarget(Player model, byte aiType) {
        if (model == null) {
            return null;
        }
        byte side = getSide(model);
        int startEnemy;
        int endEnemy;
        int startPlayer;
        int endPlayer;
        if (side == TEAM_RIGHT) {
            startEnemy = 0;
            endEnemy = MAX_TEAM_SIZE;
            startPlayer = MAX_TEAM_SIZE;
            endPlayer = MAX_TEAM_SIZE * 2;
        } else {
            startEnemy = MAX_TEAM_SIZE;
            endEnemy = MAX_TEAM_SIZE * 2;
            startPlayer = 0;
            endPlayer = MAX_TEAM_SIZE;
        }
        // For pets the random picks go through Common.rand instead of the seeded Random.
        boolean isMonster = model.isPet();
        switch (aiType) {
            case Battle.AI_HIGHEST_ARGO_ENEMY:
                return getAITargetHighArgo(getTargetSide(model), isMonster);
            case Battle.AI_TARGET_RANDOM:
                return getAITargetRandom(getTargetSide(model), isMonster);               // only count enemy
            case Battle.AI_TARGET_LOWEST_HP_ENEMY:
                return getAITargetLowest((byte) 0, (byte) startEnemy, (byte) endEnemy);
            case Battle.AI_TARGET_HIGHEST_HP_ENEMY:
                return getAITargetHighest((byte) 0, (byte) startEnemy, (byte) endEnemy);
            case Battle.AI_TARGET_HIGHEST_LV_ENEMY:
                return getAITargetHighest((byte) 10, (byte) startEnemy, (byte) endEnemy);
            case Battle.AI_TARGET_LOWEST_LV_ENEMY:
                return getAITargetLowest((byte) 10, (byte) startEnemy, (byte) endEnemy);
            case Battle.AI_TARGET_LOWEST_HP_FRIEND:
                return getAITargetLowest((byte) 0, (byte) startPlayer, (byte) endPlayer);
            case Battle.AI_TARGET_LOWEST_DEF_FRIEND:
                return getAITargetLowest((byte) 24, (byte) startPlayer, (byte) endPlayer);
            case Battle.AI_TARGET_LOWEST_ATK_FRIEND:
                return getAITargetLowest((byte) 49, (byte) startPlayer, (byte) endPlayer);
            case Battle.AI_TARGET_HIGHEST_HP_FRIEND:
                return getAITargetHighest((byte) 0, (byte) startPlayer, (byte) endPlayer);
            case Battle.AI_TARGET_HIGHEST_DEF_FRIEND:
                return getAITargetHighest((byte) 24, (byte) startPlayer, (byte) endPlayer);
            case Battle.AI_TARGET_HIGHEST_ATK_FRIEND:
                return getAITargetHighest((byte) 49, (byte) startPlayer, (byte) endPlayer);
            case Battle.AI_TARGET_ME:
                return model;
        }
        return null;    // default value
    }

    /**
     * Rolls 0 to 99 and below 30 defers to a random target; otherwise returns the model in normal
     * status on that side with the highest argo, the earliest position winning ties, or null when
     * none qualifies.
     */
    public Player getAITargetHighArgo(byte side, boolean isMonster) {
        int selectTarget = 0;
        if (isMonster) {
            selectTarget = Common.rand(100);
        } else {
            selectTarget = randInt(100);
        }
        if (selectTarget < 30) {//30%去随机
            return getAITargetRandom(side, isMonster);
        }

        byte index = -1;
        int maxValue = 0;
        byte startIter = (byte) ((side == Battle.TEAM_LEFT) ? 0 : Battle.MAX_TEAM_SIZE);
        byte endIter = (byte) ((side == Battle.TEAM_LEFT) ? Battle.MAX_TEAM_SIZE : Battle.MAX_MODEL_SIZE);
        for (byte i = startIter; i < endIter; i++) {
            Player model = modelList[i];
            if (model == null || !model.isNormalStatus()) {
                continue;
            }
            if (index == -1) {
                index = i;
                maxValue = model.argo;
                continue;
            }
            if (model.argo <= maxValue) {
                continue;
            }
            index = i;
            maxValue = model.argo;
        }
        if (index < 0) {
            return null;
        }
        return modelList[index];
    }

    public Player getAITargetRandom(byte side, boolean isMonster) {
        return getRandomTarget(side, isMonster);
    }

    /**
     * Returns the first position on the side whose model is in normal status; 0 is returned both
     * for position 0 and when none qualifies.
     */
    public byte getAttackablePosition(int side) {
        int startIter = side == Battle.TEAM_LEFT ? 0 : Battle.MAX_TEAM_SIZE;
        int endIter = side == Battle.TEAM_LEFT ? Battle.MAX_TEAM_SIZE : Battle.MAX_MODEL_SIZE;
        for (byte i = (byte) startIter; i < (byte) endIter; i++) {
            if (modelList[i] == null || !modelList[i].isNormalStatus()) {
                continue;
            }
            return i;
        }
        return 0;
    }

    /**
     * Collects the positions on the side whose models are in normal status and picks one through
     * Common.rand for monsters or randRange otherwise; one candidate is returned without a roll
     * and none gives null. E.g. four candidates use randRange(0, 3).
     */
    public Player getRandomTarget(int side, boolean isMonster) {
        byte[] position = new byte[MAX_TEAM_SIZE];
        int startIter;
        int endIter;
        if (side == Battle.TEAM_LEFT) {
            startIter = 0;
            endIter = Battle.MAX_TEAM_SIZE;
        } else {
            startIter = Battle.MAX_TEAM_SIZE;
            endIter = Battle.MAX_MODEL_SIZE;
        }
        int count = 0;
        for (byte i = (byte) startIter; i < (byte) endIter; i++) {
            if (modelList[i] == null || !modelList[i].isNormalStatus()) {
                continue;
            }
            position[count] = i;
            count++;
        }
        if (count <= 0) {
            return null;
        }
        if (count == 1) {
            return modelList[position[0]];
        }
        int randomPosition;
        if (isMonster) {
            randomPosition = Common.rand(0, count - 1);
        } else {
            randomPosition = randRange(0, count - 1);
        }
        if (randomPosition < 0) {
            return null;
        }
        if (randomPosition >= MAX_TEAM_SIZE) {
            return null;
        }
        return modelList[position[randomPosition]];
    }

    /**
     * Strict less-than keeps the earliest position on ties; null when no model in normal status
     * lies between start and end - 1.
     */
    public Player getAITargetLowest(byte type, byte start, byte end) {
        int minVal = Integer.MAX_VALUE;
        byte target = -1;
        for (int i = start; i < end; i++) {
            Player model = modelList[i];
            if (model == null || !model.isNormalStatus()) {
                continue;
            }
            int value = model.get(type);
            if (value < minVal) {
                minVal = value;
                target = (byte) i;
            }
        }
        if (target == -1) {
            return null;
        }
        return modelList[target];
    }

    /**
     * Starts at 0 with strict greater-than, so a model is chosen only when its value is above 0;
     * ties keep the earliest position.
     */
    public Player getAITargetHighest(byte type, byte start, byte end) {
        int maxVal = 0;
        byte target = -1;
        for (int i = start; i < end; i++) {
            Player model = modelList[i];
            if (model == null || !model.isNormalStatus()) {
                continue;
            }
            int value = model.get(type);
            if (value > maxVal) {
                maxVal = value;
                target = (byte) i;
            }
        }
        if (target == -1) {
            return null;
        }
        return modelList[target];
    }

    /**
     * null for a missing list or an index outside it.
     */
    public Player getBattleModel(byte index) {
        if (modelList == null) {
            return null;
        }
        if (index >= 0 && index < modelList.length) {
            return modelList[index];
        }
        return null;
    }

    /**
     * Returns 0 to range - 1 from the seeded Random, so range must be positive; 0 would divide by
     * zero. Without a Random it returns 0.
     */
    public int randInt(int range) {
        if (random == null) {
            return 0;
        }
        int result = Math.abs(random.nextInt()) % range;
        return result;
    }

    /**
     * Inclusive on both ends: randRange(95, 105) is 95 + randInt(11). Equal bounds return min
     * without using a roll.
     */
    public int randRange(int min, int max) {
        if (min == max) {
            return min;
        }
        int temp = min + randInt(max - min + 1);
        return temp;
    }

    /**
     * type 56 gives the hit rate, type 60 the damage, both by attack type.
     */
    public int calcWithType(byte type, byte atkType, Player src, Player dest, Skill skill) {
        // Attack types 1, 2 and 3 map type 60 to damage formulas 63, 64 and 65, and types 1 to 4
        // map type 56 to hit formulas 70 to 73; attack type 5 gets hit rate 100, which the 0 to 99
        // roll in calcDirectDamage can never exceed. Other attack types give 0.
        int value = 0;
        switch (type) {
            case 60:
                if (atkType == 1) {
                    return calc((byte) 63, src, dest, skill);
                } else if (atkType == 2) {
                    return calc((byte) 64, src, dest, skill);
                } else if (atkType == 3) {
                    return calc((byte) 65, src, dest, skill);
                } else {
                    return 0;
                }
            case 56:
                if (atkType == 1) {
                    return calc((byte) 70, src, dest, skill);
                } else if (atkType == 2) {
                    return calc((byte) 71, src, dest, skill);
                } else if (atkType == 3) {
                    return calc((byte) 72, src, dest, skill);
                } else if (atkType == 4) {
                    return calc((byte) 73, src, dest, skill);
                } else if (atkType == 5) {
                    return 100;
                } else {
                    return 0;
                }
            default:
                break;
        }
        return value;
    }

    public int calc(byte index, Player model, Player enemy, Skill skill) {
        int value = 0;
        // A null skill becomes Skill.DUMMY_SKILL so the skill lookups below have an object to
        // read.
        if (skill == null) {
            skill = Skill.DUMMY_SKILL;
        }

        switch (index) {
            case 56:
                return calcWithType((byte) 56, model.getAttackType(skill), model, enemy, skill);
            case 57:
                return model.get((byte) 57) + skill.get((byte) 57);
            case 60:
                return calcWithType((byte) 60, model.getAttackType(skill), model, enemy, skill);
            case 63: {
                // enemy dodges against the physical damage
                int dodge = calc((byte) 66, enemy, model, null);
                int damage = calc((byte) 68, model, enemy, skill);
                // The float division keeps fractions before the 95 to 105 percent spread: dodge
                // 20, damage 300 and roll 100 give 80 * 300 / 10000 * 100 = 240. Status 2 on the
                // enemy halves the result, and results below 1 become 1.
                value = (int) ((100 - dodge) * damage / 10000f * randRange(95, 105));
                if (enemy.isStatus(2)) {
                    value >>= 1;
                }
                return value > 0 ? value : 1;
            }
            case 64: {
                // Same shape as formula 63 with dodge from formula 67 and damage from formula 69.
                value = (int) ((100 - calc((byte) 67, enemy, model, skill))
                        * calc((byte) 69, model, enemy, skill) / 10000f * randRange(95, 105));
                if (enemy.isStatus(2)) {
                    value >>= 1;
                }
                return value > 0 ? value : 1;
            }
            case 65: {
                // Dice between attributes 75 and 76 apply only to NPCs and pets; e.g. attribute 51
                // of 200, no skill damage or dice, rate 50 and roll 100 give 200 * 50 / 10000 *
                // 100 = 100.
                int damage = model.isNPC() || model.isPet()
                        ? randRange(model.get((byte) 75), model.get((byte) 76)) : 0;
                int rate = calc((byte) 72, model, enemy, skill);
                value = (int) ((model.get((byte) 51) + skill.getDamage() + damage) * rate / 10000f
                        * randRange(95, 105));
                return value > 0 ? value : 1;
            }
            case 66: {
                // dodge rate, capped between 0 and 75
                int dodge = (model.get((byte) 41) + model.get((byte) 52) - enemy.get((byte) 62)) * 150 / 100;
                // E.g. attributes 41 and 52 summing 40 with enemy attribute 62 at 0 give 40 * 150
                // / 100 = 60, and enemy attribute 10 of 8 gives a divisor of 20, so the rate is 3;
                // integer division drops the remainder.
                int hit = enemy.get((byte) 10) + 12;
                value = dodge / (hit != 0 ? hit : 1);
                value = (value > 75) ? 75 : value;
                value = (value < 0) ? 0 : value;
                return value;
            }
            case 67: {
                int dodge = (model.get((byte) 41) + model.get((byte) 53) - enemy.get((byte) 62)) * 150 / 100;
                int hit = enemy.get((byte) 10) + 12;
                value = dodge / (hit != 0 ? hit : 1);
                value = (value > 75) ? 75 : value;
                value = (value < 0) ? 0 : value;
                return value;
            }
            case 68: {
                // The dice between attributes 75 and 76 are added unless the model is a pet using
                // a skill whose attack type differs from its own.
                int damage = !model.isPet() || skill == Skill.DUMMY_SKILL || model.atkType == skill.getAttackType()
                        ? randRange(model.get((byte) 75), model.get((byte) 76)) : 0;
                return model.get((byte) 49) + damage + skill.getDamage();
            }
            case 69: {
                int damage = !model.isPet() || skill == Skill.DUMMY_SKILL || model.atkType == skill.getAttackType()
                        ? randRange(model.get((byte) 75), model.get((byte) 76)) : 0;
                return model.get((byte) 50) + damage + skill.getDamage();
            }
            case 70:
            case 71: {
                value = model.get((byte) 56)
                        + skill.getHitrate()
                        - enemy.get((byte) 55);
                // Hit rates from formulas 70 and 71 never drop below 30, and those from 72 and 73
                // below never drop under 10.
                value = (value >= 30) ? value : 30;
                return value;
            }
            case 72: {
                value = model.get((byte) 72)
                        + skill.get((byte) 72)
                        - enemy.get((byte) 58);
                value = (value >= 10) ? value : 10;
                return value;
            }
            case 73: {
                value = model.get((byte) 73)
                        + skill.get((byte) 73)
                        - enemy.get((byte) 59);
                value = (value >= 10) ? value : 10;
                return value;
            }
            default:
                break;
        }
        return 0;
    }

    /**
     * Do a static cal and return the result vector
     */
    public Vector logic(Control control) {
        // Returns the affect controls produced by one action, or null when the actor is missing or
        // at 0 hp or lower or the ctype is unknown; the given control may be rewritten first.
        if (control == null) {
            return null;
        }
        byte index = control.byte0;
        Player model = getModel(index);
        if (model == null) {
            return null;
        }
        // check if can moving
        if (model.hp <= 0) {
            return null;
        }
        // Status 64 turns the action into ctype 58 with the stun text; status 128 turns it into an
        // attack on a random position, which may be a friend.
        if (model.isStatus(64)) {
            control.ctype = 58;
            control.msg = Common.getText(R.string.STUN);
        } else if (model.isStatus(128)) {
            control.ctype = 51;
            control.byte1 = (byte) randRange(0, MAX_MODEL_SIZE - 1);
            // A roll equal to the actor's own position moves on by two, wrapping at
            // MAX_MODEL_SIZE, e.g. actor 18 rolling 18 attacks 0.
            if (control.byte0 == control.byte1) {
                control.byte1 = (byte) ((control.byte0 + 2) % MAX_MODEL_SIZE);
            }
            control.msg = Common.getText(R.string.CHAO);
        }
        Vector res;
        switch (control.ctype) {
            case 51:
                res = logic_BATTLE_ATTACK(control);
                break;
            case 53:
                res = logic_BATTLE_DEFEND(control);
                break;
            case 54:
                res = logic_BATTLE_ESCAPE(control);
                break;
            case 55:
                res = logic_BATTLE_USE_SKILL(control);
                break;
            case 56:
                res = logic_BATTLE_USE_ITEM(control);
                break;
            case 58:
                res = logic_BATTLE_NO_ACTION(control);
                break;
            default:
                res = null;
                break;
        }
        return res;
    }

    /**
     * Returns the control itself as its single result; processAffect leaves it with hasAnime
     * false, so only the actor animation is shown.
     */
    public Vector logic_BATTLE_NO_ACTION(Control control) {
        byte throwPos = control.byte0;
        Vector vs = new Vector();
        if (throwPos < 0 || throwPos >= modelList.length) {
            return vs;
        }
        vs.addElement(control);
        return vs;
    }

    /**
     * Uses the item in bag slot byte2 on the targets of its area. Permission, battle usability and
     * target failures set byte3 to -1 and append a reason to msg, and an invalid target also adds
     * an empty affect on the user so the text is shown. On success one unit of the item is removed
     * before effects are collected from every existing target without status 1.
     */
    public Vector logic_BATTLE_USE_ITEM(Control control) {
        Vector vs = new Vector();
        byte throwPos = control.byte0;
        byte targetPos = control.byte1;
        byte slot = control.byte2;
        if (throwPos < 0 || throwPos >= modelList.length) {
            return vs;
        }
        Player model = modelList[throwPos];
        if (model == null) {
            return vs;
        }
        if (targetPos < 0 || targetPos >= modelList.length) {
            return vs;
        }
        if (!model.isNormalStatus()) {
            return vs;
        }
        PlayerBag bag = model.bag;
        if (bag == null) {
            return vs;
        }
        Item item = bag.getBagItemBySlot((short) slot);
        if (item == null) {
            return vs;
        }
        control.msg = item.name;
        StringBuffer buff = new StringBuffer();
        if (!item.isPermissible(model, buff)) {
            control.msg += " " + Common.getText(R.string.CONDITION);
            control.byte3 = -1;
            return vs;
        }
        if (!item.isBattleUsable()) {
            control.msg += " " + Common.getText(R.string.ITEM_FAIL_NOT_USABLE);
            control.byte3 = -1;
            return vs;
        }
        byte posRange = getRangePosBySkillArea(throwPos, targetPos, item.area);
        byte[] targetList = posToTarget(posRange);

        if (posRange < 0 || targetList == null) {
            control.msg += " " + Common.getText(R.string.INVALID_TARGET);
            control.byte3 = -1;
            // show fail text
            vs.addElement(Control.create_BATTLE_AFFECT(throwPos,
                    (byte) 0, (byte) 0, (byte) 0, (short) 0, (short) 0, (byte) 0, (byte) 0));
            return vs;
        }
        bag.removeBagItemByID(item.id, 1);
        Vector itemResult;
        Player target;
        Enumeration enume;
        for (int i = 0; i < targetList.length; i++) {
            target = modelList[targetList[i]];
            if (target == null) {
                continue;
            }
            if (target.isStatus(1)) {
                continue;
            }
            itemResult = item.use(model, target);
            if (itemResult == null) {
                continue;
            }
            enume = itemResult.elements();
            while (enume.hasMoreElements()) {
                vs.addElement(enume.nextElement());
            }
        }
        return vs;
    }

    /**
     * Casts the skill at index byte2 on the range code in byte1. Silence (status 32) and too
     * little mp return an empty Vector rather than null, so processOneControl still shows the
     * actor with the failure text, while a null result shows nothing. The mp cost comes first as
     * an affect on the caster carrying -useMP.
     */
    public Vector logic_BATTLE_USE_SKILL(Control control) {
        byte throwPos = control.byte0;
        byte targetPos = control.byte1;
        byte skillID = control.byte2;
        Player model = modelList[throwPos];
        if (model == null) {
            return null;
        }
        if (model.hp <= 0) {
            return null;
        }
        Skill skill = model.getSkill(skillID);
        if (skill == null) {
            return null;
        }
        if (skill.type == 1) {
            return null;
        }
        // byte1 must already be a range code that the skill's area allows, such as
        // getRangePosBySkillArea produces.
        if (!checkSkillPos(targetPos, throwPos, skill.area)) {
            return null;
        }
        control.short0 = Common.byte2short(skill.anime1);
        control.short1 = Common.byte2short(skill.anime2);
        control.short2 = Common.byte2short(skill.anime3);
        control.msg = skill.name;
        if (model.isStatus(32)) {
            control.msg += " " + Common.getText(R.string.SKILL_FAIL_SILIENCE);
            control.short1 = 0;
            control.short2 = 0;
            return new Vector();
        }
        if (model.mp < skill.useMP) {
            control.msg += " "
                    + Common.getText(R.string.NO_MP)
                    + Common.getText(R.string.REQ_MP)
                    + skill.useMP
                    + " " + Common.getText(R.string.YOUR_MP)
                    + model.mp;
            return new Vector();
        }
        byte[] targetList = posToTarget(targetPos);
        if (targetList == null) {
            return null;
        }
        Vector vs = new Vector();
        if (skill.useMP > 0) {
            vs.addElement(Control.create_BATTLE_AFFECT(throwPos, (byte) 0,
                    (byte) 1, (byte) 0,
                    (short) (-skill.useMP), (short) 0,
                    (byte) 0, (byte) 0));
        }
        Player target;
        byte attackType = skill.getAttackType();
        for (int i = 0; i < targetList.length; i++) {
            byte targetIdx = targetList[i];
            if (targetIdx < 0 || targetIdx > MAX_MODEL_SIZE) {
                continue;
            }
            target = modelList[targetIdx];
            if (target == null) {
                continue;
            }
            if (target.isStatus(1)) {
                continue;
            }
            // Dead targets are skipped unless the skill ignores death; resistance is checked
            // before the guard here, so a resisting target is not guarded.
            if ((target.get((byte) 0) <= 0) && !skill.isIgnoreDie()) {
                continue;
            }
            int resistType = getResistStatus(model, target, skill);
            if (resistType > 0) {
                vs.addElement(createResistControl(targetIdx, resistType));
                continue;
            }

            // A guard that wins its roll takes the hit instead, and its text goes onto the damage
            // and effect controls.
            Player guard = getGuardModel(attackType, targetIdx);
            String msg = null;
            if (guard != null) {
                msg = getGuardMsg(guard, target);
                target = guard;
            }
            int value;
            boolean missed;
            byte ani;
            // Attack type 5 deals no damage and draws no damage rolls, but still gets the skill's
            // own effects.
            if (attackType == 5) {
                missed = false;
                value = 0;
                ani = 14;
            } else {
                int[] res = calcDirectDamage(model, target, skill);
                missed = (res[TYPE_IS_MISS] == 1);
                value = -res[TYPE_DAMAGE];
                ani = getAnimeTypeByDamageData(res);
            }
            if (missed) {
                vs.addElement(Control.create_BATTLE_AFFECT(target.position,
                        (byte) 0,
                        (byte) 0,
                        (byte) 0,
                        (short) (value),
                        (short) 0,
                        (byte) 11,
                        (byte) 0));
            } else {
                if (attackType == 1
                        || attackType == 2
                        || attackType == 3) {
                    Control control2 = Control.create_BATTLE_AFFECT(target.position,
                            (byte) 0,
                            (byte) 0,
                            (byte) 0,
                            (short) (value),
                            (short) 0,
                            ani,
                            (byte) 0);
                    control2.msg = (msg == null ? null : msg);
                    vs.addElement(control2);
                    // Damage feeds attribute 33 of the caster with a sign set by the target side:
                    // 120 damage to position 3 adds 120, to position 13 adds -120.
                    if (value < 0) {
                        int addValue = (targetIdx < Battle.MAX_TEAM_SIZE)
                                ? -value : value;
                        model.addValue((byte) 33, addValue);
                    }
                }

                // then the skill's own effects
                Control tmpControl;
                Enumeration enume = skill.use(model, target).elements();
                while (enume.hasMoreElements()) {
                    tmpControl = (Control) enume.nextElement();
                    if (tmpControl == null) {
                        continue;
                    }
                    tmpControl.msg = (msg == null ? null : msg);
                    vs.addElement(tmpControl);
                }
            }
        }
        // Effects on the caster are added once, after all targets, even when every target was
        // skipped.
        Enumeration enume = skill.getSelfAffect(model).elements();
        while (enume.hasMoreElements()) {
            vs.addElement(enume.nextElement());
        }
        return vs;
    }

    /**
     * The escape chance compares the actor's level with the highest level on the opposing side: 7
     * or more below gives 40, 7 or more above gives 95, anything between 75.
     */
    public Vector logic_BATTLE_ESCAPE(Control control) {
        byte throwPos = control.byte0;
        Player model = modelList[throwPos];
        if (model.hp <= 0) {
            return null;
        }

        Vector vs = new Vector();
        short maxLv = throwPos < Battle.MAX_TEAM_SIZE ? maxLevelRight : maxLevelLeft;
        // rate cal
        int rate = (model.level - maxLv <= -7)
                ? ESCAPE_RATE_LOW
                : ((model.level - maxLv >= 7)
                ? ESCAPE_RATE_HIGH
                : ESCAPE_RATE_MID);

        // Failure is a roll above the rate, so rate 75 succeeds on 76 of the 100 values; each
        // outcome emits one affect on the actor.
        if (randInt(100) > rate) {
            // for failed use
            control.byte1 = (byte) (-1);
            vs.addElement(Control.create_BATTLE_AFFECT(throwPos, (byte) 0,
                    (byte) 0, (byte) 0,
                    (short) 0, (short) 0, (short) 0));
        } else {
            vs.addElement(Control.create_BATTLE_AFFECT(throwPos, (byte) 0,
                    (byte) 27, (byte) 0,
                    (short) 1, (short) 0, (short) 0));
        }
        return vs;
    }

    /**
     * Emits one affect on the actor; since sortPlanList moves ctype 53 plans to the front, it is
     * applied before the other actions of the round resolve.
     */
    public Vector logic_BATTLE_DEFEND(Control control) {
        byte throwPos = control.byte0;
        Player model = modelList[throwPos];
        if (model.hp <= 0) {
            return null;
        }
        Vector vs = new Vector();
        vs.addElement(Control.create_BATTLE_AFFECT(throwPos,
                (byte) 1,
                (byte) 24, (byte) 1,
                (short) 0, (short) 2, (short) 0));
        return vs;
    }

    /**
     * return a vector of control with BATTLE_AFFECT type
     */
    public Vector logic_BATTLE_ATTACK(Control control) {
        // Attacks every living target covered by range code byte1 with the actor's own attack
        // type. The guard check comes before resistance here, so a guard's own resistance is what
        // counts. Each hit adds its damage to attribute 33 of the attacker as a positive amount
        // whatever the target side.
        byte throwPos = control.byte0;
        byte targetPos = control.byte1;
        if (control == null) {
            return null;
        }
        if (modelList == null) {
            return null;
        }

        if (throwPos < 0 || throwPos >= modelList.length) {
            return null;
        }
        if (targetPos < 0 || targetPos >= modelList.length) {
            return null;
        }
        Player model = modelList[throwPos];
        if (model.hp <= 0) {
            return null;
        }
        byte[] posList = posToTarget(targetPos);
        if (posList == null) {
            return null;
        }
        Player target;
        Vector vs = new Vector();
        for (int i = 0; i < posList.length; i++) {
            byte targetIdx = posList[i];
            if (targetIdx < 0 || targetIdx > MAX_MODEL_SIZE) {
                continue;
            }
            target = modelList[targetIdx];
            if (target == null) {
                continue;
            }
            if (target.get((byte) 0) <= 0 || target.isStatus(1)) {
                continue;
            }
            Player guard = getGuardModel(model.getAttackType(null), targetIdx);
            String msg = null;
            if (guard != null) {
                msg = getGuardMsg(guard, target);
                target = guard;
            }
            // The resist control is addressed to the original position even when a guard took
            // over.
            int res = getResistStatus(model, target, null);
            if (res > 0) {
                vs.addElement(createResistControl(targetIdx, res));
                continue;
            }

            int[] dam = calcDirectDamage(model, target, null);
            int value = -dam[TYPE_DAMAGE];
            byte ani = getAnimeTypeByDamageData(dam);

            Control control2 = Control.create_BATTLE_AFFECT(target.position,
                    (byte) 0,
                    (byte) 0,
                    (byte) 0,
                    (short) (value),
                    (short) 0,
                    ani,
                    (byte) 0);

            if (value < 0) {
                model.addValue((byte) 33, -value);
            }
            control2.msg = (msg == null ? null : msg);
            vs.addElement(control2);
        }
        return vs;
    }

    public Vector logic_BATTLE_ATTACK_old(Control control) {
        byte throwPos = control.byte0;
        byte targetPos = control.byte1;
        if (control == null) {
            return null;
        }
        if (modelList == null) {
            return null;
        }

        if (throwPos < 0 || throwPos >= modelList.length) {
            return null;
        }
        Player model = modelList[control.byte0];
        if (model.hp <= 0) {
            return null;
        }
        byte[] posList = posToTarget(targetPos);
        if (posList == null) {
            return null;
        }
        Player target;
        Vector vs = new Vector();
        for (int i = 0; i < posList.length; i++) {
            byte targetIdx = posList[i];
            if (targetIdx < 0 || targetIdx > MAX_MODEL_SIZE) {
                continue;
            }
            target = modelList[targetIdx];
            if (target == null) {
                continue;
            }
            if (target.get((byte) 0) <= 0 || target.isStatus(1)) {
                continue;
            }
            Player realTarget = target;
            byte guardPos = getGuardPos(model.getAttackType(null), targetIdx);
            boolean isGuard = false;
            if (guardPos >= 0) {
                Player g = modelList[guardPos];
                if (g != null
                        && g.get((byte) 0) > 0
                        && !g.isStatus(1)) {
                    if (randInt(100) <
                            (g.isNPC() ? g.getMonsterGuardRate()
                            : getGuardRate(g))) {
                        target = g;
                        isGuard = true;
                    }
                }
            }

            // hit rate cal
            int hitRate = calc((byte) 56, model, target, null);
            boolean miss = (randInt(100) > hitRate);
            // critical
            int criticalRate = calc((byte) 57, model, target, null);
            boolean critical = (randInt(100) < criticalRate);
            int value = 0;
            byte effect = 10;
            if (miss) {
                effect = 11;
                value = 0;
            } else {
                if (target.isStatus(2)) {
                    effect = 2;
                }
                value = -calc((byte) 60, model, target, null);
                if (critical) {
                    // A critical adds half the damage, e.g. -100 becomes -150.
                    value += (value / 2);
                    effect = 13;
                }
                if (value >= 0) {
                    value = -1;
                }
                if (value < 0) {
                    value = reduceDamage(target, value);
                }
            }
            byte ani = 2;
            String msg;
            if (!target.isStatus(1024) && !target.isStatus(4096)) {
                ani = effect;
                msg = null;
            } else {
                msg = Common.getText(R.string.RESIST_PHYSIC);
                value = 0;
            }
            if (isGuard) {
                msg = getGuardMsg(target, realTarget);
            }
            // The effect sits in the high byte of the packed animation short, with 0 in the low
            // byte.
            short animeShort = (short) (ani << 8 | 0);
            Control control2 = Control.create_BATTLE_AFFECT(target.position,
                    (byte) 0,
                    (byte) 0,
                    (byte) 0,
                    (short) (value),
                    (short) 0,
                    animeShort);

            if (value < 0) {
                model.addValue((byte) 33, -value);
            }
            control2.msg = msg;
            vs.addElement(control2);
        }
        return vs;
    }

    // include check targetType & modelList exist
    public static boolean checkSkillPos(byte targetPos, byte throwPos, byte skillArea) {
        // Maps the area to an allowed interval of range codes: area 0 only the thrower's own
        // position, units digit 1 to 4 the single, row, column or cross block, area 5 both sides,
        // 6 and 7 any single position, 15 the opposing side and 25 the own side; any other area
        // fails. E.g. area 12 accepts code 25, which lies in 20 to 39.
        boolean result = true;
        byte side = (throwPos < Battle.MAX_TEAM_SIZE) ? TEAM_LEFT : TEAM_RIGHT;
        int scope = skillArea % 10;
        byte min;
        byte max;
        if (skillArea == 0) {
            // self
            min = throwPos;
            max = throwPos;
        } else if (scope == 1) {
            min = POS_ONE_START;
            max = POS_ONE_END;
        } else if (scope == 2) {
            min = POS_ROW_START;
            max = POS_ROW_END;
        } else if (scope == 3) {
            min = POS_COL_START;
            max = POS_COL_END;
        } else if (scope == 4) {
            min = POS_CROSS_START;
            max = POS_CROSS_END;
        } else if (skillArea == 5) {
            min = POS_BOTH_SIDE;
            max = POS_BOTH_SIDE;
        } else if (skillArea == 6 || skillArea == 7) {
            min = POS_ONE_START;
            max = POS_ONE_END;
        } else if (skillArea == 15) {
            if (side == TEAM_LEFT) {
                min = POS_RIGHT_SIDE;
            } else {
                min = POS_LEFT_SIDE;
            }
            max = min;
        } else if (skillArea == 25) {
            if (side == TEAM_LEFT) {
                min = POS_LEFT_SIDE;
            } else {
                min = POS_RIGHT_SIDE;
            }
            max = min;
        } else {
            return false;
        }
        if (targetPos < min || targetPos > max) {
            result = false;
        }
        return result;
    }

    /**
     * Builds the guard text from string resources with the protected model's name coloured; a pet
     * guard also gets the owner text. Either argument null gives an empty string.
     */
    public static String getGuardMsg(Model g, Model r) {
        if (g == null) {
            return "";
        }
        if (r == null) {
            return "";
        }
        String s = AndroidText.TEXT_FOR;
        if (g.isPet()) {
            s += Common.getText(R.string.OWNER);
        }
        s += Common.htmlColorString(r.name, "#72E4FC")
                + Common.getText(R.string.DAMGE_HELP) + Common.getText(R.string.ATTACK);
        return s;
    }

    /**
     * Builds a zero-value affect on targetPos with animation code 2 and the physical or magic
     * resist text; other types leave msg null.
     */
    public static Control createResistControl(byte targetPos, int resistType) {
        Control r = Control.create_BATTLE_AFFECT(targetPos,
                (byte) 0,
                (byte) 0,
                (byte) 0,
                (short) 0,
                (short) 0,
                (byte) 2,
                (byte) 0);
        String m = null;
        if (resistType == RESIST_STATUS_PHYSIC) {
            m = Common.getText(R.string.RESIST_PHYSIC);
        } else if (resistType == RESIST_STATUS_MAGIC) {
            m = Common.getText(R.string.RESIST_MAGIC);
        }
        r.msg = m;
        return r;
    }

    /**
     * Returns the guard registered for this attack type and position when it is alive, lacks
     * status 1 and wins a percent roll against its rate, getMonsterGuardRate for NPCs and
     * getGuardRate otherwise. No roll is drawn when there is no living guard.
     */
    public Player getGuardModel(byte attackType, byte index) {
        byte guardPos = getGuardPos(attackType, index);
        if (guardPos < 0) {
            return null;
        }
        Player guard = modelList[guardPos];
        if (guard == null) {
            return null;
        }
        if (guard.get((byte) 0) <= 0) {
            return null;
        }
        if (guard.isStatus(1)) {
            return null;
        }
        boolean isGuard = randInt(100) <
                (guard.isNPC() ? guard.getMonsterGuardRate()
                : getGuardRate(guard));
        if (!isGuard) {
            return null;
        }
        return guard;
    }

    /**
     * Priority is miss 11, then critical 13, then defend 2, else 10; a null or short array gives
     * 7.
     */
    public static byte getAnimeTypeByDamageData(int[] res) {
        byte ani = 7;
        if (res != null
                && res.length >= DATASIZE_DAMAGE) {
            if (res[TYPE_IS_MISS] > 0) {
                ani = 11;
            } else if (res[TYPE_IS_CRITICAL] > 0) {
                ani = 13;
            } else if (res[TYPE_IS_DEFEND] > 0) {
                ani = 2;
            } else {
                ani = 10;
            }
        }
        return ani;
    }

    /**
     * Rolls hit, second chance, critical and strong critical in that order, each only when its
     * branch is reached, so changing the order shifts all later seeded rolls. Damage stays 0 for a
     * miss and for attack types outside 1 to 3.
     */
    public int[] calcDirectDamage(Player model, Player target, Skill skill) {
        int[] res = new int[DATASIZE_DAMAGE];
        if (model == null) {
            res[TYPE_IS_MISS] = 1;
            return res;
        }
        if (target == null) {
            res[TYPE_IS_MISS] = 1;
            return res;
        }
        boolean defend = target.isStatus(2);
        byte atkType = model.getAttackType(skill);

        // hit rate cal
        int hitRate = calc((byte) 56, model, target, skill);
        // A miss is a roll above the hit rate, so rate 30 hits on 31 of the 100 values.
        boolean missed = (randInt(100) > hitRate);
        int dodge;
        boolean isFlash;
        if (missed && (atkType == 3 || atkType == 4)) {
            // second chance to hit
            dodge = model.get((byte) 74) / 10;
            // Types 3 and 4 get a second chance of attribute 74 / 10 percent, e.g. 300 gives 30; a
            // hit this way marks the attack as a flash.
            missed = randInt(100) > dodge;
            isFlash = !missed;
        } else {
            dodge = 0;
            isFlash = false;
        }

        if (!missed && atkType >= 1 && atkType <= 3) {
            int value = calc((byte) 60, model, target, skill);
            // A type 3 flash replaces the damage with attribute 65 minus the target's attribute
            // 54, at least 1, times the chance plus 50 percent; e.g. 80 and a chance of 30 give 80
            // * 80 / 100 = 64.
            if (isFlash && atkType == 3) {
                int dir = model.get((byte) 65) - target.get((byte) 54);
                dodge += 50;
                value = (dir <= 0 ? 1 : dir) * dodge / 100;
            }
            // check critical
            int criticalRate = calc((byte) 57, model, target, skill);
            boolean critical = randInt(100) < criticalRate;
            if (critical) {
                // Only a critical rate above 100 gives a strong chance: rate 130 makes every roll
                // of 0 to 99 critical and 30 percent of them strong.
                int superRate = criticalRate - 100;
                if (superRate < 0) {
                    superRate = 0;
                }
                value = value * (randInt(100) < superRate ? CRITICAL_STRONG : CRITICAL_NORMAL) / 10;
            }
            // Damage that reduction leaves at 0 or lower becomes 1.
            value = reduceDamage(target, value);
            if (value <= 0) {
                value = 1;
            }
            if (missed) {
                value = 0;
                critical = false;
            }
            // Capped at Short.MAX_VALUE because callers store the negated damage in a short.
            res[TYPE_DAMAGE] = (value > Short.MAX_VALUE) ? Short.MAX_VALUE : value;
            res[TYPE_IS_MISS] = (missed) ? 1 : 0;
            res[TYPE_IS_CRITICAL] = (critical) ? 1 : 0;
            res[TYPE_IS_DEFEND] = (defend) ? 1 : 0;
            return res;
        }
        res[TYPE_DAMAGE] = 0;
        res[TYPE_IS_MISS] = (missed) ? 1 : 0;
        res[TYPE_IS_CRITICAL] = 0;
        res[TYPE_IS_DEFEND] = (defend) ? 1 : 0;
        return res;
    }

    /**
     * Status 1024 blocks both kinds, 4096 only attack types 1 and 2 and 2048 only types 3 and 4;
     * other attack types are not resisted.
     */
    public static int getResistStatus(Player model, Player target, Skill skill) {
        byte atkType = model.getAttackType(skill);
        if (atkType == 1 || atkType == 2) {
            // check physic resist
            if (target.isStatus(1024)
                    || target.isStatus(4096)) {
                return RESIST_STATUS_PHYSIC;
            }
        }
        if (atkType == 3 || atkType == 4) {
            // check magic resist
            if (target.isStatus(1024)
                    || target.isStatus(2048)) {
                return RESIST_STATUS_MAGIC;
            }
        }
        return RESIST_STATUS_NONE;
    }

    /**
     * Attribute 61 is a reduction out of 1000: 200 damage with 250 gives 200 / 1000 * 750 = 150.
     * Values of 0 or lower pass unchanged.
     */
    public static int reduceDamage(Player target, int value) {
        if (target == null) {
            return value;
        }
        if (value <= 0) {
            return value;
        }
        return (int) (value / 1000f * (1000 - target.get((byte) 61)));
    }

    /**
     * -1 for a position outside 0 to MAX_MODEL_SIZE - 1 or an attack type outside 1 to 4;
     * otherwise the table entry, which is -1 when nobody guards.
     */
    public byte getGuardPos(byte type, byte poss) {
        if (poss < 0 || poss >= MAX_MODEL_SIZE) {
            return -1;
        }
        switch (type) {
            case 1:
                return guardMelee[poss];
            case 2:
                return guardRange[poss];
            case 3:
                return guardMagic[poss];
            case 4:
                return guardCurse[poss];
        }
        return -1;
    }

    /**
     * Applies a list of results computed elsewhere. Controls other than ctypes 60, 61 and 62 are
     * action headers, and the affects after a header are applied to buffList and animated under
     * that header once the next header or the end of the list arrives. Affects before the first
     * header are animated on their own with their target as source. buffList is emptied first, so
     * it is rebuilt from the list.
     */
    public void processResultList(Vector vs) {
        buffList.removeAllElements();
        Vector tmp = new Vector();
        animeList = new Vector();
        Enumeration en = vs.elements();
        Control c = null;
        Control lastControl = null;
        while (en.hasMoreElements()) {
            c = (Control) en.nextElement();
            // an action control closes the previous group
            if (c.ctype != 60
                    && c.ctype != 61
                    && c.ctype != 62) {
                if (lastControl == null) {
                    Control temp;
                    for (int i = 0; i < tmp.size(); i++) {
                        temp = (Control) tmp.elementAt(i);
                        if (processAffect(temp, buffList)) {
                            createAffectAnime(temp.byte0, temp, animeList);
                        }
                    }
                } else {
                    // first process all buff
                    Control temp;
                    for (int i = 0; i < tmp.size(); i++) {
                        temp = (Control) tmp.elementAt(i);
                        processAffect(temp, buffList);
                    }
                    createAnimeList(lastControl, tmp, animeList);
                }
                tmp.removeAllElements();
                lastControl = c;
                continue;
            }
            tmp.addElement(c);
        }
        if (lastControl == null) {
            Control temp;
            for (int i = 0; i < tmp.size(); i++) {
                temp = (Control) tmp.elementAt(i);
                processAffect(temp, buffList);
                createAffectAnime(temp.byte0, temp, animeList);
            }
        } else {
            Control temp;
            for (int i = 0; i < tmp.size(); i++) {
                temp = (Control) tmp.elementAt(i);
                processAffect(temp, buffList);
            }
            createAnimeList(lastControl, tmp, animeList);
        }
    }

    /**
     * Runs the processResultList steps over each inner list, one per fight, sharing one buffList
     * across them; each fight gets a fresh animeList, which is appended to MainView.animeList.
     */
    public void processArenaResultList(Vector arenaList) {
        buffList.removeAllElements();
        Vector temp = new Vector();
        for (int x = 0; x < arenaList.size(); x++) {
            if (arenaList == null) {
                continue;
            }
            temp = (Vector) arenaList.elementAt(x);
            Control c = null;
            Control lastControl = null;
            Vector tmp = new Vector();
            animeList = new Vector();
            Enumeration en = temp.elements();
            while (en.hasMoreElements()) {
                c = (Control) en.nextElement();
                if (c.ctype != 60
                        && c.ctype != 61
                        && c.ctype != 62) {
                    if (lastControl == null) {
                        Control temp2;
                        for (int i = 0; i < tmp.size(); i++) {
                            temp2 = (Control) tmp.elementAt(i);
                            if (processAffect(temp2, buffList)) {
                                createAffectAnime(temp2.byte0, temp2, animeList);
                            }
                        }

                    } else {
                        // first process all buff
                        Control temp3;

                        for (int i = 0; i < tmp.size(); i++) {
                            temp3 = (Control) tmp.elementAt(i);
                            processAffect(temp3, buffList);
                        }
                        createAnimeList(lastControl, tmp, animeList);
                    }
                    tmp.removeAllElements();
                    lastControl = c;

                    continue;
                }
                tmp.addElement(c);
            }
            if (lastControl == null) {
                Control temp3;
                for (int i = 0; i < tmp.size(); i++) {
                    temp3 = (Control) tmp.elementAt(i);
                    processAffect(temp3, buffList);
                    createAffectAnime(temp3.byte0, temp3, animeList);
                }
            } else {
                Control temp3;
                for (int i = 0; i < tmp.size(); i++) {
                    temp3 = (Control) tmp.elementAt(i);
                    processAffect(temp3, buffList);
                }
                createAnimeList(lastControl, tmp, animeList);
            }
            if (animeList != null) {
                MainView.animeList.addElement(animeList);
            }
        }
    }

    /**
     * Positions below MAX_TEAM_SIZE are the left side; null counts as the right side.
     */
    public static byte getSide(Player model) {
        if (model == null) {
            return TEAM_RIGHT;
        }
        return (model.position < MAX_TEAM_SIZE) ? Battle.TEAM_LEFT : Battle.TEAM_RIGHT;
    }

    /**
     * Opposite of getSide for a model; null also gives the right side.
     */
    public static byte getTargetSide(Player model) {
        if (model == null) {
            return TEAM_RIGHT;
        }
        return (model.position >= MAX_TEAM_SIZE) ? Battle.TEAM_LEFT : Battle.TEAM_RIGHT;
    }

    /**
     * Returns -1 for a past round and DEFAULT_PLAN_TIME during the tutorial, else the milliseconds
     * left, which turn negative after the deadline. Under auto battle with more than 10000 ms left
     * the deadline moves to 3000 ms from now and 10000 is returned once; e.g. 25000 left returns
     * 10000, and a call a second later returns about 2000.
     */
    public int getPlanTime(int round) {
        if (round < getRound()) {
            return -1;
        }
        if (World.isTutorialDoing()) {
            return DEFAULT_PLAN_TIME;
        }
        long currentTime = System.currentTimeMillis();
        long result = roundEndTime - NETWORK_DELAY - currentTime;
        if (Common.isAutoBattle && result > 10000) {
            roundEndTime = System.currentTimeMillis() + NETWORK_DELAY + DEFAULT_AUTO_TIME;
            return 10000;
        }
        return (int) result;
    }

    /**
     * Fills up to three status values of the given state type for position index from buffList in
     * list order; unused slots stay 0.
     */
    public short[] getModelStatusByType(byte index, byte type) {
        short[] statusList = new short[3];
        if (buffList == null) {
            return statusList;
        }
        int size = 0;
        Control control;
        Enumeration enume = buffList.elements();
        while (enume.hasMoreElements()) {
            control = (Control) enume.nextElement();
            if (control == null) {
                continue;
            }
            if (control.byte0 != index) {
                continue;
            }
            if (Common.getStateType(control.short1) != type) {
                continue;
            }
            statusList[size++] = control.short1;
            if (size >= 3) {
                break;
            }
        }
        return statusList;
    }

    /**
     * Asks getAutoSkill for every living model without status 1; guard skills register guards as a
     * side effect and add no control.
     */
    public Vector getAutoSkillPlan() {
        Vector vs = new Vector();
        for (int i = 0; i < MAX_MODEL_SIZE; i++) {
            if (modelList[i] == null) {
                continue;
            }
            if (modelList[i].hp <= 0) {
                continue;
            }
            if (modelList[i].isStatus(1)) {
                continue;
            }
            Control control = getAutoSkill(modelList[i]);
            if (control == null) {
                continue;
            }
            vs.addElement(control);
        }
        return vs;
    }

    /**
     * The rate is powerValue1 of the skill this round's rotation selects when it is a guard skill,
     * otherwise 0.
     */
    public int getGuardRate(Player model) {
        if (model == null) {
            return 0;
        }
        int skillID = getAutoSkillIDByRound(model);
        if (skillID <= 0) {
            return 0;
        }
        Skill skill = model.getSkillByID(skillID);
        if (skill == null) {
            return 0;
        }
        if (!skill.isGuardSkill()) {
            return 0;
        }
        return skill.powerValue1;
    }

    /**
     * Rotates through the auto skills by round: three skills at round 7 give index 7 % 3 = 1.
     * Returns -1 without a list, without a count or for an index outside the array.
     */
    public int getAutoSkillIDByRound(Player model) {
        if (model == null) {
            return -1;
        }
        if (model.autoSkillID == null) {
            return -1;
        }
        int skillCount = model.getAutoSkillCount();
        if (skillCount <= 0) {
            return -1;
        }
        int index = (round % skillCount);
        if (index < 0 || index >= model.autoSkillID.length) {
            return -1;
        }
        return model.autoSkillID[index];
    }

    /**
     * NPCs read four bytes from getMonsterAutoSkillPos, an id, an area, a kind and a position
     * code, registering guards for kind 1 and otherwise casting with TEAM_LEFT as target side.
     * Other models take this round's rotating skill id: a guard type above 0 registers guards and
     * returns null, else the skill must be usable, affordable from attribute 1 and present in a
     * skill slot before a cast on a position picked from its area is returned. Guard code 6
     * registers all four tables.
     */
    public Control getAutoSkill(Player model) {
        if (model == null) {
            return null;
        }
        if (model.isNPC()) {
            byte[] autoSkillPos = model.getMonsterAutoSkillPos(model.get((byte) 1));
            if (autoSkillPos == null || autoSkillPos.length < 4) {
                return null;
            }
            byte skillID = autoSkillPos[0];
            byte scope = autoSkillPos[1];
            byte type = autoSkillPos[2];
            byte pos = autoSkillPos[3];
            if (type == 1) { // guardSkill
                if (pos == 6) { // ALL
                    for (byte i = 1; i <= 4; i++) {
                        setGuardTarget(model.position, i, scope);
                    }
                } else {
                    setGuardTarget(model.position, pos, scope);
                }
                return null;
            } else {
                byte targetSide = Battle.TEAM_LEFT;
                byte targetPos = getPositionFromSkillArea(model.position, targetSide, autoSkillPos[1]);
                return Control.create_BATTLE_USE_SKILL(model.position, targetPos, skillID);
            }
        }

        int id = getAutoSkillIDByRound(model);
        if (id <= 0) {
            return null;
        }
        Skill skill = model.getSkillByID(id);
        if (skill == null) {
            return null;
        }
        byte pos = skill.getGuardType();
        if (pos > 0) {
            if (pos == 6) { // ALL
                for (byte i = 1; i <= 4; i++) {
                    setGuardTarget(model.position, i, skill.area);
                }
            } else {
                setGuardTarget(model.position, pos, skill.area);
            }
            return null;
        }
        if (!isUsableSkill(model, skill)) {
            return null;
        }
        if (skill.useMP > model.get((byte) 1)) {
            return null;
        }
        byte skillPos = model.getSkillPosByID(id);
        if (skillPos < 0) {
            return null;
        }

        byte targetSide = getSide(model);
        byte targetPos = getPositionFromSkillArea(model.position, targetSide, skill.area);
        Control control = Control.create_BATTLE_USE_SKILL(model.position, targetPos, skillPos);
        return control;
    }

    /**
     * Skills with skillAtkType below 6 are usable when their attack type is 3, 4 or 5 or matches
     * the model's own; higher values are usable by soldiers and otherwise checked against the
     * model's weapon item type.
     */
    public static boolean isUsableSkill(Player model, Skill skill) {
        if (skill == null) {
            return false;
        }
        if (model == null) {
            return false;
        }
        if (skill.skillAtkType < 6) {
            byte atkType = skill.getAttackType();
            if (atkType == 3 || atkType == 5 || atkType == 4) {
                return true;
            }
            return (atkType == model.getAttackType(null));
        }
        if (model.isSoldier()) {
            return true;
        }
        return skill.isUsable(model.getWeaponItemType());
    }

    /**
     * All four tables share MAX_MODEL_SIZE entries, so one loop resets them.
     */
    public void clearGuardTarget() {
        for (int i = 0; i < guardMelee.length; i++) {
            guardMelee[i] = -1;
            guardRange[i] = -1;
            guardMagic[i] = -1;
            guardCurse[i] = -1;
        }
    }

    /**
     * Marks askPos as guard for each position in its area within the table for attack type 1 to 4.
     * The area is resolved with askPos as both thrower and target, so areas aimed at the enemy
     * side give a negative code and register nothing. E.g. area 22 at position 4 gives code 24,
     * covering 0, 2, 4, 6 and 8. A later guard overwrites an earlier one for the same position.
     */
    public void setGuardTarget(byte askPos, byte guardAtkType, byte protectScope) {

        byte[] guardList = null;
        switch (guardAtkType) {
            case 1:
                guardList = guardMelee;
                break;
            case 2:
                guardList = guardRange;
                break;
            case 3:
                guardList = guardMagic;
                break;
            case 4:
                guardList = guardCurse;
                break;
            default:
                break;
        }
        if (guardList == null) {
            return;
        }
        byte targetRange = Battle.getRangePosBySkillArea
                (askPos, askPos, protectScope);
        byte[] targetList = Battle.posToTarget(targetRange);
        if (targetList == null) {
            return;
        }
        for (int i = 0; i < targetList.length; i++) {
            if (targetList[i] < 0 || targetList[i] >= guardList.length) {
                continue;
            }
            guardList[targetList[i]] = askPos;
        }
    }

    /**
     * Area 0 keeps startPos, 5 gives both sides, and 15 and 25 give whole sides relative to
     * targetSide. Other areas roll a target position and convert it with getRangePosBySkillArea,
     * so an unsuitable area or roll yields a negative code. E.g. area 12 with targetSide left
     * rolls 10 to 19, and a roll of 14 gives row code 34.
     */
    public byte getPositionFromSkillArea(byte startPos, byte targetSide, byte skillArea) {
        byte targetPos = startPos;
        switch (skillArea) {
            case 0:
                break;
            case 5:
                targetPos = POS_BOTH_SIDE;
                break;
            case 15:
                if (targetSide == TEAM_LEFT) {
                    targetPos = Battle.POS_RIGHT_SIDE;
                } else {
                    targetPos = Battle.POS_LEFT_SIDE;
                }
                break;
            case 25:
                if (targetSide == TEAM_LEFT) {
                    targetPos = Battle.POS_LEFT_SIDE;
                } else {
                    targetPos = Battle.POS_RIGHT_SIDE;
                }
                break;
            default: {
                // pick a random target on the side the area allows
                int start = 0;
                int end = Battle.MAX_MODEL_SIZE;
                if (skillArea >= 11 && skillArea <= 14) {
                    start = (targetSide == TEAM_LEFT) ? Battle.MAX_TEAM_SIZE : 0;
                    end = start + Battle.MAX_TEAM_SIZE;
                } else if (skillArea >= 21 && skillArea <= 24) {
                    start = (targetSide == TEAM_LEFT) ? 0 : Battle.MAX_TEAM_SIZE;
                    end = start + Battle.MAX_TEAM_SIZE;
                }
                targetPos = getRangePosBySkillArea(
                        startPos,
                        (byte) randRange(start, end - 1),
                        skillArea);
            }
        }
        return targetPos;
    }

    /**
     * null for indices outside the list.
     */
    public Player getModel(byte index) {
        if (index >= 0 && index < modelList.length) {
            return modelList[index];
        } else {
            return null;
        }
    }

    /**
     * Returns -3 for null arguments, -2 when round is outside the plan array, 1 when this round's
     * plan holds a control whose actor is the model's position and 0 otherwise.
     */
    public int hasPlan(Player model) {
        if (planList == null) {
            return -3;
        }
        if (model == null) {
            return -3;
        }
        if (!(round >= 0 && round < planList.length)) {
            return -2;
        }
        if (planList[round] == null) {
            return 0;
        }
        Control[] plan = planList[round];
        for (int i = 0; i < plan.length; i++) {
            if (plan[i] == null) {
                continue;
            }
            if (plan[i].byte0 == model.position) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Expands a range code into positions; negative codes and codes outside the known blocks give
     * null.
     */
    public static final byte[] posToTarget(byte posRange) {
        if (posRange < 0) {
            return null;
        }
        if (posRange >= POS_ONE_START && posRange <= POS_ONE_END) {
            // single
            return new byte[]{posRange};
        }
        if (posRange >= POS_ROW_START && posRange <= POS_ROW_END) {
            // row
            byte orignal = (byte) (posRange - POS_ROW_START);
            // Rows hold five positions of one parity on one side: code 33 gives 13, so base 10 and
            // offset 1, which is 11, 13, 15, 17 and 19.
            byte startIter = (byte) (orignal / 10 * 10);
            byte[] posList;
            byte offset = (byte) ((orignal % 10) % 2);
            posList = new byte[]{(byte) (startIter + offset + 0),
                (byte) (startIter + offset + 2), (byte) (startIter + offset + 4), (byte) (startIter + offset + 6), (byte) (startIter + offset + 8)
            };
            return posList;
        }
        if (posRange >= POS_COL_START && posRange <= POS_COL_END) {
            // column
            byte orignal = (byte) (posRange - POS_COL_START);
            // Columns pair an even position with the next odd one: code 47 gives 7, rounded down
            // to 6, so 6 and 7.
            byte startIter = (byte) (orignal / 10 * 10);
            byte m = (byte) (orignal % 10);
            byte x = (byte) (m / 2 * 2);
            return new byte[]{(byte) (startIter + x + 0), (byte) (startIter + x + 1)};
        }
        if (posRange >= POS_CROSS_START && posRange <= POS_CROSS_END) {
            // left,right,up,down
            int orignal = posRange - POS_CROSS_START;
            // Crosses take the positions two apart and the pair partner: code 64 gives 2, 5, 4 and
            // 6, and code 75 is position 5 on the right side, so 3, 4, 5 and 7 shifted by 10.
            // Positions 0, 1, 8 and 9 use fixed lists of three.
            byte baseSide = (byte) (orignal / 10 * 10);
            byte pos = (byte) (orignal % 10);
            byte[] posList = null;
            if (pos == 0) {
                posList = new byte[]{0, 1, 2};
            } else if (pos == 1) {
                posList = new byte[]{0, 1, 3};
            } else if (pos == 8) {
                posList = new byte[]{6, 8, 9};
            } else if (pos == 9) {
                posList = new byte[]{7, 8, 9};
            } else if (pos == 2 || pos == 4 || pos == 6) {
                posList = new byte[]{(byte) (pos - 2), (byte) (pos + 1), pos, (byte) (pos + 2)};
            } else if (pos == 3 || pos == 5 || pos == 7) {
                posList = new byte[]{(byte) (pos - 2), (byte) (pos - 1), pos, (byte) (pos + 2)};
            }
            for (int i = 0; posList != null && baseSide > 0 && i < posList.length; i++) {
                posList[i] += baseSide;
            }
            return posList;
        }
        if (posRange == POS_BOTH_SIDE) {
            return new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19};
        }
        if (posRange == POS_RIGHT_SIDE) {
            return new byte[]{10, 11, 12, 13, 14, 15, 16, 17, 18, 19};
        }
        if (posRange == POS_LEFT_SIDE) {
            return new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        }
        return null;
    }

    /**
     * -1 for a null skill, else the area-based code.
     */
    public static final byte getSkillRangePos(byte throwPos, byte targetPos, Skill skill) {
        if (skill == null) {
            return -1;
        }
        return getRangePosBySkillArea(throwPos, targetPos, skill.area);
    }

    /**
     * Turns a target position and area into a range code. The tens digit says who may be aimed at,
     * 0 anyone, 1 the other side, 2 the thrower's side, and the units digit picks self, single,
     * row, column, cross, whole side or a partner for 6 and 7; whole-side areas skip the side
     * check. Errors are negative: -2 bad thrower, -3 bad target, -4 tens digit out of range, -5
     * and -6 wrong side, -7 self area with a nonzero tens digit, -8 unknown units digit. E.g.
     * thrower 3, target 14, area 12 gives 34.
     */
    public static final byte getRangePosBySkillArea(byte throwPos, byte targetPos, byte range) {
        if (throwPos < 0 || throwPos > MAX_MODEL_SIZE - 1) {
            return -2;
        }
        if (targetPos < 0 || targetPos > MAX_MODEL_SIZE - 1) {
            return -3;
        }
        int skillTarget = range / 10;
        int side = targetPos / MAX_TEAM_SIZE;
        int casterSide = throwPos / MAX_TEAM_SIZE;
        int modelPos = range % 10;
        int returnPos = -1;
        if (skillTarget > 2 || skillTarget < 0) {
            return -4;
        }
        // enemy areas must aim at the other side
        if (skillTarget == 1 && side == casterSide && modelPos != 5) {
            return -5;
        }
        // friend areas must aim at the own side
        if (skillTarget == 2 && side != casterSide && modelPos != 5) {
            return -6;
        }
        switch (modelPos) {
            case 0:
                if (skillTarget != 0) {
                    return -7;
                }
                returnPos = throwPos;
                break;
            case 1:
                returnPos = targetPos;
                break;
            case 2:
                returnPos = targetPos + POS_ROW_START;
                break;
            case 3:
                returnPos = targetPos + POS_COL_START;
                break;
            case 4:
                returnPos = targetPos + POS_CROSS_START;
                break;
            case 5:
                if (skillTarget == 0) {
                    returnPos = POS_BOTH_SIDE;
                } else if (skillTarget == 1) {
                    returnPos = (casterSide == 0 ? POS_RIGHT_SIDE : POS_LEFT_SIDE);
                } else if (skillTarget == 2) {
                    returnPos = (casterSide == 0 ? POS_LEFT_SIDE : POS_RIGHT_SIDE);
                }
                break;
            // Area 6 on the left is valid only for odd throwers and gives position - 1, on the
            // right only for even throwers and gives + 1; area 7 mirrors it, e.g. thrower 12 gives
            // 13 for area 6 and thrower 2 gives 3 for area 7, while the wrong parity gives -1.
            case 6:
                if (throwPos < MAX_TEAM_SIZE) {
                    if (throwPos % 2 == 0) {
                        return -1;
                    }
                    return (byte) (throwPos - 1);
                }
                if (throwPos % 2 == 1) {
                    return -1;
                }
                return (byte) (throwPos + 1);
            case 7:
                if (throwPos < MAX_TEAM_SIZE) {
                    if (throwPos % 2 == 1) {
                        return -1;
                    }
                    return (byte) (throwPos + 1);
                }
                if (throwPos % 2 == 0) {
                    return -1;
                }
                return (byte) (throwPos - 1);
            default:
                return -8;
        }
        return (byte) ((returnPos < 0) ? -9 : returnPos);
    }

    /**
     * Expands the area code into positions; for areas 6 and 7 targetPos must equal the partner
     * position found, otherwise null.
     */
    public static final byte[] getSkillRange(byte throwPos, byte targetPos, Skill skill) {
        byte rangePos = getSkillRangePos(throwPos, targetPos, skill);
        if (rangePos < 0) {
            return null;
        }
        if (skill.area == 7
                || skill.area == 6) {
            if (targetPos != rangePos) {
                return null;
            }
        }
        return posToTarget(rangePos);
    }

    private void initAllWaitStatus() {
    }

    public void handleBattleEnd() {
    }
}
