/*
 * Plays one scripted battle effect per instance: an escape, an attack or skill, a character
 * animation, a shake, a revive, a chat line, a floating text image, a health bar tween or a
 * bouncing number. Static create methods build an instance with a type code, fill in positions,
 * targets and counters, and append it to the owning BattleAniEngine's battlePlanList or
 * animationControlList. Each call to action() advances it by one tick through a step-based routine
 * keyed on the type, and draw() paints the types that have visuals. isDone() reports when the
 * routine has finished. Reaction controls attached with addAnimeTarget stay inactive until the
 * skill raises TRIGGER_START_DOEFFECT or the engine's isBattlePlanAllEnd flag turns true.
 */
package caltetec.android.battle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Vector;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.Player;
import caltetec.android.main.ViewDraw;

/**
 * 戰鬥播放動畫/效果
 */
public class AnimationControl {

    /* 主要效果 */
    private static final byte TEXT_DIS_COUNT = 2;
    /**
     * Layout codes for text image effects; createTextImageEffect stores the chosen one in
     * textEffectType.
     */
    public static final byte TEXT_EFFECT_HORIZONTAL = 0;
    public static final byte TEXT_EFFECT_VERTICAL = 1;
    /**
     * Type codes passed to the constructor; action() and draw() switch on them to pick the
     * per-tick logic and the painter.
     */
    public static final byte BATTLE_CONTROL_NUMEFFECT = 1;
    public static final byte BATTLE_CONTROL_BAREFFECT = 2;
    public static final byte BATTLE_CONTROL_TEXTIMAGEEFFECT = 3;
    public static final byte BATTLE_CONTROL_ATTACK = 4;
    public static final byte BATTLE_CONTROL_SKILL = 5;
    public static final byte BATTLE_CONTROL_ESCAPE = 6;
    public static final byte BATTLE_CONTROL_RELIVE = 7;
    public static final byte BATTLE_CONTROL_PLAYER_SHAKE = 8;
    public static final byte BATTLE_CONTROL_PLAYER_ANIMATION = 9;
    public static final byte BATTLE_CONTROL_CHAT_MESSAGE = 10;
    /**
     * Initial value of showTime: number and bar effects linger this many ticks after they settle
     * before they set isDone.
     */
    private static final byte DEFAULT_SHOW_TIME = 8;
    public static final int DEFAULT_DELAY_TIME = 11;
    public static final int BATTLE_MAGIC_EFF_ID = 34;
    public static final byte STEP_0 = 0;
    public static final byte STEP_1 = 1;
    public static final byte STEP_2 = 2;
    public static final byte STEP_3 = 3;
    public static final byte STEP_4 = 4;
    public static final byte STEP_5 = 5;
    public static final byte STEP_6 = 6;
    public static final byte STEP_7 = 7;
    public static final byte STEP_8 = 8;
    public static final byte STEP_9 = 9;
    public static final byte STEP_10 = 10;
    /* 普攻或一般效果初始化 */
    public static final byte STEP_NORMAL = STEP_0;
    /**
     * Aliases naming the steps of exceteSkill's state machine; the same byte values serve as plain
     * step numbers in the other routines.
     */
    public static final byte STEP_START = STEP_1;
    public static final byte STEP_MOV = STEP_2;
    public static final byte STEP_ATTACK = STEP_3;
    public static final byte STEP_DOEFFECT = STEP_4;
    public static final byte STEP_ATTACK_BACK = STEP_5;
    public static final byte STEP_END = STEP_6;
    public static final byte STEP_ATTACK_DELAY = STEP_7;
    /* 全畫面攻擊效果(攻2) */
    public static final byte STEP_FULL_MOVE = STEP_8;
    /* 全畫面展示效果 */
    public static final byte STEP_FULL_VIEW = STEP_9;
    /** 開始移動特效煉彈 */
    public static final byte STEP_START_SKILL_LOCUS = STEP_10;
    /**
     * Selects the layer order in drawBarEffect: ADD draws the target width under the current
     * width, REDUCE draws the current width under the target width.
     */
    public static final byte BAR_EFFECT_ADD = 0;
    public static final byte BAR_EFFECT_REDUCE = 1;
    /**
     * Slot indices into hpEffectData: current shown HP, target HP, maximum HP, and the total
     * change from start to target.
     */
    private static final byte HPEFFECT_CURHP = 0;
    private static final byte HPEFFECT_ENDHP = 1;
    private static final byte HPEFFECT_MAXHP = 2;
    private static final byte HPEFFECT_CHANGE = 3;
    private static final byte HPEFFECT_SIZE = HPEFFECT_CHANGE + 1;
    /**
     * Bar size in base units; drawBarEffect multiplies both by ViewDraw.WIDTH_RATIO, so a ratio of
     * 2 gives a 60 by 14 pixel bar.
     */
    public static final byte BAR_WIDTH = 30;
    public static final byte BAR_HEIGHT = 7;
    /**
     * Slot indices into throwNumEffectData: horizontal speed, vertical speed, and the current
     * vertical offset of the bouncing number.
     */
    public static final byte THROW_NUM_HSPEED = 0;
    public static final byte THROW_NUM_VSPEED = 1;
    public static final byte THROW_NUM_DISINCREASE = 2;
    public static final byte MAX_THROW_NUM_EFFECT = 3;
    /**
     * Type code fixed at construction; it selects the branch in action() and draw().
     */
    byte type;
    /**
     * An inactive control does no logic and draws nothing; addAnimeTarget clears this flag, and a
     * DOEFFECT trigger or the end of the battle plan sets it again.
     */
    private boolean isActive;
    private boolean isDone = false;
    /**
     * Current step of whichever state machine this type runs; it starts at STEP_NORMAL.
     */
    byte step = STEP_NORMAL;
    /**
     * screenX and screenY hold either the home position restored at the end or the draw anchor,
     * depending on the type; motionCounter rises by one on each active undelayed tick and is reset
     * by steps that time themselves; stepCounter is a per-step counter.
     */
    int offsetX, screenX, screenY, motionCounter, stepCounter;
    /**
     * Settle time in ticks for bar and number effects; the full-screen move step also reuses it as
     * its current sprite speed.
     */
    int showTime = DEFAULT_SHOW_TIME;
    /**
     * While positive, action() spends each tick decrementing it and does nothing else; -1 means no
     * delay.
     */
    int delayTime = -1;//倒數時間
    /**
     * Engine that owns this control; factories set it, and the routines read positions, models and
     * sides from it.
     */
    public BattleAniEngine battleBelong;
    /* 主Player */
    Player attackPlayer, escapePlayer, shakePlayer;
    /* 一般動作 */
    byte fromAniID, toAniID, loopTime;
    /* 同步動畫放送 */
    Player animationPlayer;
    /**
     * When true, playerDie hides the played character and spawns a death sprite in its place after
     * the animation ends.
     */
    boolean isDie = false;
    /**
     * Sprite whose animation this control waits on: the animated sprite for player animations, or
     * the first target's hit sprite for skills.
     */
    GameSprite skillSprite;
    /* 聊天相關 */
    int charsBarIndex;
    /**
     * Speaker name passed with msg to battleBelong.setBattleMsg.
     */
    String chatName = "";
    /**
     * msg is the chat line shown before a skill or by a chat control; charsString is the text
     * drawn by a number effect.
     */
    public String msg = null, charsString;
    /* 文字特效 */
    byte[] charSpeed, charDisMove;
    /**
     * isLeftSize records whether the acting character is on the left side; isMove is read from the
     * attacker sprite's isTestMove at creation and makes a normal attack walk up to its target.
     */
    boolean isLeftSize, isMove;
    /**
     * Selects the attack style in exceteSkill: 20 is a normal attack with an optional walk, 4 and
     * 30 use their own attacker animations, anything else is a magic cast with a magic sound.
     */
    short animeStartType = -1;
    /**
     * Image drawn by a text image effect; null when the index did not match an entry in
     * ViewDraw.imgBattleText.
     */
    Bitmap textImage;
    /* 添加文字系列 */
    int textOffset, textMaxOffset;
    /**
     * Layout code recorded by createTextImageEffect.
     */
    byte textEffectType;
    /* 攻受目標串列 */
    short animeSpriteID = -1;
    /**
     * Created only for bar effects, sized HPEFFECT_SIZE; drawBarEffect reads the maximum slot and
     * skips the fill when it is zero.
     */
    public int[] hpEffectData;//[0]cur,[1]end,[2]max,[3]change,
    /* 受擊動畫播放 */
    byte[] initAnimation;
    /**
     * Battle positions of the targets; createBattleSkill rejects a null or empty array, and the
     * walk step uses only the first entry.
     */
    byte[] tarPoSs;
    /* 全畫面動畫 */
    Vector fullSpriteList = new Vector();
    //再加爆竹效果的動畫
    short animeSpriteID_Add = -1;
    /* 動畫開始觸發類型 */
    private byte triggerType = TRIGGER_START_NONE;
    /**
     * Trigger codes published for one tick through getTriggerType; action() resets to NONE before
     * each routine runs.
     */
    public static final byte TRIGGER_START_NONE = 0;
    // 開始攻擊
    public static final byte TRIGGER_START_ATTACK = 1;
    // 開始做攻受效果
    public static final byte TRIGGER_START_DOEFFECT = 2;
    /** 受招動畫串列 */
    public Vector animationAffectList = null;
    /**
     * Offsets that encode the kind of skill into animeSpriteID; STEP_ATTACK and
     * playMagicSoundEffect test them from the largest down, so 210 is a locus skill that becomes
     * sprite 110, 160 is a pet full-screen move that becomes 710, and 60 is a full-screen view
     * that becomes 110.
     */
    public static final int START_SKILL_NORMAL = 0;
    public static final int START_SKILL_FULL_1 = 0 + 50;
    public static final int START_SKILL_FULL_2 = 0 + 100;
    public static final int START_FULL_2_PET_BATTLE = 0 + 150;
    public static final int START_FULL_2_HC = 0 + 180;
    public static final int START_SKILL_LOCUS = 200 + 0;
    /**
     * Number of sprites that jumpToStepFullMove spawns, one per even position slot on one side.
     */
    public static final int MAX_FULL_SPRITE_NUM = 5;
    /**
     * Sprites spawned on each tick of the full-screen view step, which runs for nine ticks.
     */
    public static final int MAX_VIEW_SPRITE_NUM = 2;
    /**
     * Walking to or from a target snaps to the goal once motionCounter passes this, so a walk
     * takes at most about sixteen ticks even if the eased position never lands exactly.
     */
    public static final int MAX_SKILL_MOVE_COUNT = 15;
    /* 血條效果 */
    Player barEffectModel = null;
    /**
     * Stored by setAffectControl; no routine shown here reads it.
     */
    Control barAffectControl;
    /**
     * BAR_EFFECT_ADD or BAR_EFFECT_REDUCE, chosen by the caller.
     */
    byte barEffectType;
    /* 跳動爆炸數字類型 */
    public int[] throwNumEffectData;
    /* 爆擊效果圖片 */
    Bitmap criticalImage = null;

    /**
     * 將動畫控制物件傳入儲存
     */
    public AnimationControl(byte Ttpye) {
        // New controls start active; addAnimeTarget is what parks them until triggered.
        type = Ttpye;
        setActive(true);
    }

    /**
     * Only isActive is changed; steps, counters and isDone keep their values.
     */
    public void setActive(boolean isBool) {
        isActive = isBool;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isDone() {
        return isDone;
    }

    //設定暫停時間
    public void delay(int num) {
        // Sets the number of upcoming active ticks that action() will skip; a value of 0 or less
        // means no skip.
        delayTime = num;
    }

    /**
     * Runs one tick: an inactive control only checks whether it should wake, a delayed one only
     * counts down, and an awake one clears its trigger, bumps motionCounter and runs its type's
     * routine.
     */
    public void action() {
        // A woken control returns here without running, so its first real step happens on the
        // following tick.
        if (!isActive()) {
            if (battleBelong != null) {
                // Fallback wake-up: parked reactions start once the engine reports the whole
                // battle plan finished, even if no DOEFFECT trigger reached them.
                if (battleBelong.isBattlePlanAllEnd) {
                    setActive(true);
                }
            }
            return;
        }
        if (delayTime > 0) {
            delayTime--;
            return;
        }
        // Clearing first means getTriggerType only ever reports a trigger raised during the tick
        // that just ran.
        setTriggerType(TRIGGER_START_NONE);
        // Incremented before the routine, so a routine that resets it to 0 sees 1 on its next
        // tick.
        motionCounter++;
        switch (type) {
            case BATTLE_CONTROL_SKILL://技能表演
            case BATTLE_CONTROL_ATTACK://攻采取動作
                // Skills and attacks also advance their full-screen sprites after the step logic,
                // which removes those whose motion has ended.
                exceteSkill();
                logicFullSpriteList();//在攻擊後表演
                break;
            case BATTLE_CONTROL_CHAT_MESSAGE://聊天表演
                // Chat controls finish in a single tick.
                showBattleChatMessage();
                isDone = true;
                break;
            case BATTLE_CONTROL_ESCAPE://玩家逃跑
                exceteEscape();
                break;
            case BATTLE_CONTROL_NUMEFFECT://怪展出數字
                exceteNumEffect();
                break;
            case BATTLE_CONTROL_BAREFFECT://血條展示
                exceteBarEffect();
                break;
            case BATTLE_CONTROL_TEXTIMAGEEFFECT://文字圖片展示
                exceteTextImageEffect();
                break;
            case BATTLE_CONTROL_RELIVE://重生動畫
                exceteBattlePlayerRelive();
                break;
            case BATTLE_CONTROL_PLAYER_SHAKE://震動
                exceteBattlePlayerShake();
                break;
            case BATTLE_CONTROL_PLAYER_ANIMATION://多個mon動畫展示
                exceteBattlePlayerAnimation();
                break;
        }
    }

    /**
     * Null and empty messages post nothing, so a skill with no chat line skips this quietly.
     */
    private final void showBattleChatMessage() {
        if (msg != null && !"".equals(msg)) {
            battleBelong.setBattleMsg(chatName, msg, false);
        }
    }

    /**
     * 有人物逃跑時的動畫控制器
     * 1.顯示文字 2.等待 3.左右飛出 4.消失並還原位置
     */
    public void exceteEscape() {
        // Escape runs four steps: show a text image and wait, play the run animation, fly off the
        // own side of the screen with doubling speed, then hide and restore the character.
        switch (step) {
            case STEP_NORMAL:
                escapePlayer.battleSprite.setSpriteVisible(true);
                // Text image index 5 is shown horizontally above the escaping character.
                createBattleTextImageEffect(battleBelong, 5, escapePlayer, TEXT_EFFECT_HORIZONTAL);
                stepCounter = 0;
                step = STEP_START;
                break;
            case STEP_START: {
                stepCounter++;
                // Waits four ticks after the text appears before the run starts.
                if (stepCounter >= 4) {
                    escapePlayer.battleSprite.setCurAnimation(8, 1);
                    // motionCounter becomes the flight speed from here; since action() adds one
                    // before each step and the step doubles it afterwards, the character moves 3,
                    // 7, 15, 31 pixels on successive ticks.
                    step = STEP_MOV;
                    //開始移動的速度
                    motionCounter = 2;
                }
                break;
            }
            case STEP_MOV: {
                // Left-side characters exit left and right-side ones exit right, each ending once
                // the sprite is 50 pixels past the screen edge.
                if (isLeftSize) {
                    escapePlayer.battleSprite.spriteX -= motionCounter;
                    if (escapePlayer.battleSprite.spriteX <= -50) {
                        step = STEP_END;
                    }
                } else {
                    escapePlayer.battleSprite.spriteX += motionCounter;
                    if (escapePlayer.battleSprite.spriteX >= (ViewDraw.SCREEN_WIDTH + 50)) {
                        step = STEP_END;
                    }
                }
                // Doubling makes the speed grow fast, so the exit takes only a few ticks.
                motionCounter *= 2;
                break;
            }
            // Hidden and put back at the saved home position with the idle animation, so a later
            // revive or reuse starts from the original spot.
            case STEP_END: {
                escapePlayer.battleSprite.setSpriteVisible(false);
                escapePlayer.battleSprite.spriteX = (short) screenX;
                escapePlayer.battleSprite.spriteY = (short) screenY;
                escapePlayer.battleSprite.setCurAnimation(4, -1);
                escapePlayer.battleSprite.setFront(false);
                isDone = true;
                break;
            }
        }
    }

    public static AnimationControl createBattleEscapeControl(BattleAniEngine belong, int position) {
        // The control is built before the engine check but returned only when the engine and the
        // character at the position both exist.
        AnimationControl animationControl = new AnimationControl(BATTLE_CONTROL_ESCAPE);
        animationControl.battleBelong = belong;
        if (belong == null) {
            return null;
        }
        // Returns null when the position holds no character, so nothing is queued.
        animationControl.escapePlayer = belong.getPosModel(position);
        if (animationControl.escapePlayer == null) {
            return null;
        }
        // The side decides the direction the character flees in exceteEscape.
        animationControl.isLeftSize = belong.isLeftSide((byte) position);
        //結束後恢復原位置
        animationControl.screenX = animationControl.escapePlayer.battleSprite.spriteX;
        // Home position saved now and restored in STEP_END after the character has flown off
        // screen.
        animationControl.screenY = animationControl.escapePlayer.battleSprite.spriteY;
        // Escapes go into battlePlanList rather than animationControlList.
        belong.battlePlanList.addElement(animationControl);
        return animationControl;
    }

    //角色死亡
    public void playerDie() {
        // Does nothing unless a character is attached, still visible and marked to die; the
        // GameSprite factory overload leaves animationPlayer null, so its controls skip this.
        if (animationPlayer == null) {
            return;
        }
        if (!animationPlayer.battleSprite.isSpriteVisible()) {
            return;
        }
        if (!isDie) {
            return;
        }
        // The character is hidden even if no death sprite can be made below.
        animationPlayer.battleSprite.setSpriteVisible(false);
        if (battleBelong == null) {
            return;
        }
        // The death sprite is a clone of the engine's base sprite, played once on animation 1 at
        // the character's current spot and added to the character's effect sprite list.
        GameSprite dieSprite = GameSprite.cloneSprite(battleBelong.baseCurSprite);
        if (dieSprite == null) {
            return;
        }
        dieSprite.setCurAnimation(1, 1);
        dieSprite.setMotionTurnOff(true);
        dieSprite.setSpritePosition(animationPlayer.battleSprite.spriteX, animationPlayer.battleSprite.spriteY);
        animationPlayer.battleEffectSpriteList.addElement(dieSprite);
    }

    /**
     * 一般玩家作動畫動畫
     */
    public void exceteBattlePlayerAnimation() {
        // A loop count of 0 or less ends the control at once without touching the sprite.
        if (loopTime <= 0) {
            isDone = true;
            return;
        }
        switch (step) {
            case STEP_NORMAL:
                // The animation array reference is stored so later ticks can tell whether
                // something else has replaced the animation.
                skillSprite.setCurAnimation(fromAniID, loopTime);
                initAnimation = skillSprite.getCurAnimation();
                // offsetX shifts only the start position; screenX keeps the unshifted value so
                // STEP_END can put the character back.
                skillSprite.setSpritePosition(screenX + offsetX, screenY);
                step = STEP_START;
                break;
            case STEP_START:
                byte[] nowAni = skillSprite.getCurAnimation();
                // A different array means another control or the engine changed the animation;
                // this one stops instead of overriding it.
                if (nowAni != initAnimation) {
                    playerDie();
                    step = STEP_END;
                    break;
                }
                if (nowAni == null) {
                    playerDie();
                    step = STEP_END;
                    break;
                }
                // When the loops are used up, the follow-up animation starts, unless toAniID is
                // -99, which keeps the sprite as it is.
                if (skillSprite.getLoopTime() <= 0) {
                    if (toAniID != -99) {
                        skillSprite.setCurAnimation(toAniID, -1);
                    }
                    playerDie();
                    step = STEP_END;
                }
                break;
            case STEP_END:
                // Only Player-based controls restore a position; GameSprite-based ones have no
                // animationPlayer.
                if (animationPlayer != null) {
                    animationPlayer.battleSprite.setSpritePosition(screenX, screenY);
                }
                isDone = true;
                break;
        }
    }

    /**
     * 加入一般玩家類型動畫
     *
     * @param belog    BATTLE版本
     * @param isUse    使用者
     * @param fromStep 開始動畫
     * @param toType   結束動畫
     * @param loop     做幾次
     */
    public static AnimationControl createBattlePlayerAnimation(BattleAniEngine belog,
                                                               Player isUse, int fromStep, int toType, int loop, int offX, boolean isDie) {
        // The Player overload delegates to the GameSprite overload, then records the character so
        // playerDie and the position restore can reach it.
        if (isUse == null) {
            return null;
        }
        AnimationControl animationControl = createBattlePlayerAnimation(belog, isUse.battleSprite, fromStep, toType, loop, offX, isDie);
        if (animationControl != null) {
            animationControl.animationPlayer = isUse;
        }
        return animationControl;
    }

    /**
     * Queues a one-off animation on any sprite; belog must be non-null because the control is
     * appended to its animationControlList.
     */
    public static AnimationControl createBattlePlayerAnimation(BattleAniEngine belog,
                                                               GameSprite isUse, int fromStep, int toType, int loop,
                                                               int offX, boolean isDie) {
        if (isUse == null) {
            return null;
        }
        AnimationControl animationControl = new AnimationControl(BATTLE_CONTROL_PLAYER_ANIMATION);
        animationControl.battleBelong = belog;
        animationControl.skillSprite = isUse;
        /* 初始化圖檔 */
        animationControl.fromAniID = (byte) fromStep;
        // Both IDs and the loop count are narrowed to byte, so values outside -128 to 127 wrap,
        // e.g. 200 becomes -56.
        animationControl.toAniID = (byte) toType;
        /* 內容控制 */
        animationControl.loopTime = (byte) loop;
        animationControl.offsetX = offX;
        animationControl.isDie = isDie;
        //結束後恢復原位置
        animationControl.screenX = isUse.spriteX;
        // The home position is taken before offsetX is applied in the first step.
        animationControl.screenY = isUse.spriteY;
        belog.animationControlList.addElement(animationControl);
        return animationControl;
    }

    /**
     * 一般玩家重生動畫
     */
    public void exceteBattlePlayerRelive() {
        // Reviving is instant: the character reappears, the control finishes and sound 27 plays in
        // one tick.
        animationPlayer.battleSprite.setSpriteVisible(true);
        isDone = true;
        playSoundEffect(27);
    }

    /**
     * 加入一般玩家重生動畫
     *
     * @param belog 多版本
     * @param type  角色位置
     */
    public static AnimationControl createBattlePlayerRelive(BattleAniEngine belog, int type) {
        // Returns null when no character sits at the given position; belog must be non-null.
        AnimationControl animationControl = new AnimationControl(BATTLE_CONTROL_RELIVE);
        animationControl.battleBelong = belog;
        Player isUse = belog.getPosModel(type);
        if (isUse == null) {
            return null;
        }
        animationControl.animationPlayer = isUse;
        belog.animationControlList.addElement(animationControl);
        return animationControl;
    }

    /**
     * Replaces the speaker name and line used by showBattleChatMessage.
     */
    public void setChatMessage(String name, String msg) {
        this.chatName = name;
        this.msg = msg;
    }

    /**
     * Takes the speaker name from the character at the position; returns null and queues nothing
     * when that slot is empty.
     */
    public static AnimationControl createBattleChatMessage(BattleAniEngine belog, int position, String msg) {
        AnimationControl animationControl = new AnimationControl(BATTLE_CONTROL_CHAT_MESSAGE);
        animationControl.battleBelong = belog;
        Player isUse = belog.getPosModel(position);
        if (isUse == null) {
            return null;
        }
        animationControl.chatName = isUse.name;
        animationControl.msg = msg;
        belog.animationControlList.addElement(animationControl);
        return animationControl;
    }

    /**
     * Same as the Player overload with no horizontal offset.
     */
    public static AnimationControl createBattlePlayerAnimation(BattleAniEngine belog,
                                                               Player isUse, int fromStep, int toType, int loop, boolean isDie) {
        return createBattlePlayerAnimation(belog, isUse, fromStep, toType, loop, 0, isDie);
    }

    /**
     * 震動
     */
    public void exceteBattlePlayerShake() {
        // stepCounter counts down first, so a shake made with loopNum ticks lasts loopNum ticks,
        // and on the last one the character is back home.
        stepCounter--;
        int ox = 0;
        int oy = 0;
        if (stepCounter > 0) {
            int base = 2;
            // Even counts push 2 pixels left and odd counts 2 pixels right, with a random vertical
            // wobble from Common.rand(-1, 1); with loopNum 3 the ticks go left, right, then home.
            if ((stepCounter & 0x01) == 0) {
                ox = -base;
            } else {
                ox = base;
            }
            oy = Common.rand(-1, 1);
        }
        // Offsets are applied to the saved home position rather than accumulated, so the sprite
        // cannot drift.
        shakePlayer.battleSprite.spriteX = (short) (screenX + ox);
        shakePlayer.battleSprite.spriteY = (short) (screenY + oy);
        // Counts of 0 or less at creation also finish on the first tick, after resetting to home.
        if (stepCounter <= 0) {
            isDone = true;
        }
    }

    /**
     * 加入一般玩家震動動畫
     *
     * @param belog   多版本
     * @param isUse   使用者
     * @param loopNum 震動次數
     */
    public static AnimationControl createBattlePlayerShake(BattleAniEngine belog, Player isUse, int loopNum) {
        AnimationControl animationControl = new AnimationControl(BATTLE_CONTROL_PLAYER_SHAKE);
        animationControl.battleBelong = belog;
        // isUse must be non-null because its sprite position is read next.
        animationControl.shakePlayer = isUse;
        //震動後恢復原位置
        animationControl.screenX = isUse.battleSprite.spriteX;
        // Home position that each shake tick offsets from and the last tick restores.
        animationControl.screenY = isUse.battleSprite.spriteY;
        animationControl.stepCounter = loopNum;
        belog.animationControlList.addElement(animationControl);
        return animationControl;
    }

    /**
     * 根據角色新增動畫
     */
    public static void createBattleSprite(BattleAniEngine engine, GameSprite sprite, int loop, Player player) {
        // Attaches a ready sprite as an effect on the character: it plays loop times at the
        // character's spot, is mirrored for characters not on the left side, and goes into the
        // character's effect list, which is created here on first use.
        if (engine == null) {
            return;
        }
        if (player == null) {
            return;
        }
        if (player.battleSprite == null) {
            return;
        }
        if (sprite == null) {
            return;
        }
        if (player.battleEffectSpriteList == null) {
            player.battleEffectSpriteList = new Vector();
        }
        // Marking the motion alive with turn-off set lets the sprite run its loops and then end.
        sprite.setMotionAlive(true);
        sprite.setMotionTurnOff(true);
        sprite.setLoopTime(loop);
        sprite.setSpritePosition(player.battleSprite.spriteX, player.battleSprite.spriteY);
        if (!engine.isLeftSide(player.position)) {
            sprite.setRotate(true);
        }
        player.battleEffectSpriteList.addElement(sprite);
    }

    /**
     * Searches the effect lists of positions 0 to 19 for a sprite with the wanted nameID and
     * returns a clone, so an already loaded effect is reused instead of created again.
     */
    private static final GameSprite getEffectCloneSprite(BattleAniEngine belong, int nameID) {
        if (belong == null) {
            return null;
        }
        for (int i = 0; i < 20; i++) {
            Player temp = belong.getPosModel(i);
            if (temp == null) {
                continue;
            }
            if (temp.battleEffectSpriteList == null) {
                continue;
            }
            int count = temp.battleEffectSpriteList.size();
            for (int j = 0; j < count; j++) {
                GameSprite model = (GameSprite) temp.battleEffectSpriteList.elementAt(j);
                if (model == null) {
                    continue;
                }
                if (model.nameID == nameID) {
                    return GameSprite.cloneSprite(model);
                }
            }
        }
        return null;
    }

    /**
     * Effect indices map to sprite IDs by adding 100, e.g. index 5 looks for nameID 105; -1 means
     * no effect.
     */
    public static void createBattleSprite(BattleAniEngine belong, int index, int loop, Player player) {
        if (belong == null) {
            return;
        }
        if (index == -1) {
            return;
        }
        int tid = index + 100;
        // A clone from any character's effect list is tried first; only when none exists is a new
        // sprite created, after a System.gc() call.
        GameSprite model = getEffectCloneSprite(belong, tid);
        if (model == null) {
            System.gc();
            model = GameSprite.createSprite(tid, true);
        }
        createBattleSprite(belong, model, loop, player);
    }

    /**
     * 展示動畫
     */
    public void draw(Canvas g, int x, int y, Paint paint) {
        // Only text image, number, bar, attack and skill types draw anything; the other types act
        // by moving or animating character sprites.
        if (!isActive()) {
            return;
        }
        switch (type) {
            case BATTLE_CONTROL_TEXTIMAGEEFFECT:
                drawTextImageEffect(g, paint);
                break;
            case BATTLE_CONTROL_NUMEFFECT:
                drawNumEffect(g, x, y, paint);
                break;
            case BATTLE_CONTROL_BAREFFECT:
                drawBarEffect(g, paint);
                break;
            case BATTLE_CONTROL_ATTACK:
            case BATTLE_CONTROL_SKILL:
                drawFullSpriteList(g, paint);
                break;
        }
    }

    /**
     * 動作結合檢查使動畫執行完畢
     */
    public static boolean isAnimationIDCheck(GameSprite checkSprite) {
        // Tells whether a sprite's current animation has finished; a null sprite or a null
        // animation counts as finished.
        if (checkSprite == null) {
            return true;
        }
        boolean rss = true;
        byte[] id = checkSprite.getCurAnimation();
        if (id != null) {
            // A non-negative id[1] names the frame that counts as finished: done once that frame
            // is reached or the loops run out; with a negative id[1] only the loop count decides.
            if (id[1] >= 0) {
                if (checkSprite.getCurFrame() != id[1] && checkSprite.getLoopTime() > 0) {
                    rss = false;
                }
            } else if (checkSprite.getLoopTime() > 0) {
                rss = false;
            }
        }
        return rss;
    }

    /**
     * IDs of 0 or less mean the skill has no main effect sprite, as in createBattleAttack, which
     * passes 0.
     */
    public boolean isHasAnimeSprite() {
        boolean rs = (animeSpriteID > 0);
        return rs;
    }

    /**
     * Walks backwards so removing a finished sprite does not shift entries that are still to be
     * visited.
     */
    void logicFullSpriteList() {
        GameSprite sprite;
        for (int i = (fullSpriteList.size() - 1); i >= 0; i--) {
            sprite = (GameSprite) fullSpriteList.elementAt(i);
            if (sprite == null) {
                continue;
            }
            sprite.action();
            if (sprite.isMotionAlive()) {
                continue;
            }
            fullSpriteList.removeElement(sprite);
        }
    }

    /**
     * Sprites carry absolute screen coordinates, so they are drawn with no offset.
     */
    void drawFullSpriteList(Canvas g, Paint paint) {
        GameSprite sprite;
        for (int i = (fullSpriteList.size() - 1); i >= 0; i--) {
            sprite = (GameSprite) fullSpriteList.elementAt(i);
            if (sprite == null) {
                continue;
            }
            sprite.draw(g, 0, 0, paint);
        }
    }

    /**
     * Decoded IDs from 700 to 799 mark pet battle sprites, which get a different move animation
     * and the visibility check in the full-screen move.
     */
    public boolean isBattleSprite() {
        if (animeSpriteID >= 700 && animeSpriteID < 800) {
            return true;
        }
        return false;
    }

    /**
     * 做一般朝目攻擊
     */
    public void jumpToStepStartSkillLocus() {
        // One projectile sprite per target starts at the attacker's position, plays once and is
        // mirrored for a left-side attacker; STEP_START_SKILL_LOCUS then steers sprite i toward
        // target i.
        isLeftSize = battleBelong.isLeftSide(attackPlayer.position);
        GameSprite sprite;
        for (int i = 0; i < tarPoSs.length; i++) {
            sprite = GameSprite.createSprite(animeSpriteID, false);
            if (sprite != null) {
                sprite.setLoopTime(1);
                sprite.setMotionTurnOff(true);
                if (isLeftSize) {
                    sprite.setRotate(true);
                }
                sprite.setSpritePosition(
                        (int) battleBelong.getPosition(attackPlayer.position, 0),
                        (int) battleBelong.getPosition(attackPlayer.position, 1)
                );
                fullSpriteList.addElement(sprite);
            }
        }
        step = STEP_START_SKILL_LOCUS;
    }

    /**
     * 做一般全畫面攻擊
     */
    public void jumpToStepFullMove() {
        // Five sprites start at position slots 0, 2, 4, 6 and 8 for a left-side attacker or 11,
        // 13, 15, 17 and 19 otherwise, each with up to 20 pixels of random horizontal jitter.
        isLeftSize = battleBelong.isLeftSide(attackPlayer.position);
        boolean isBattleSprite = isBattleSprite();
        GameSprite sprite;
        for (int i = 0; i < MAX_FULL_SPRITE_NUM; i++) {
            sprite = GameSprite.createSprite(animeSpriteID, isBattleSprite);
            if (sprite != null) {
                // Pet battle sprites use animation 4 and other sprites animation 2, both with loop
                // count -1.
                if (isBattleSprite) {
                    sprite.setCurAnimation(4, -1);
                } else {
                    sprite.setCurAnimation(2, -1);
                }
                int pPosition = i * 2;
                if (isLeftSize) {
                    sprite.setRotate(true);
                } else {
                    pPosition += 11;
                }
                sprite.setSpritePosition(
                        (int) battleBelong.getPosition(pPosition, 0) + Common.rand(-20, 20),
                        (int) battleBelong.getPosition(pPosition, 1)
                );
                fullSpriteList.addElement(sprite);
            }
        }
        // showTime becomes the sprite speed, starting at 1 and rising each moving tick;
        // stepCounter 0 marks the moving phase.
        step = STEP_FULL_MOVE;
        showTime = 1;
        stepCounter = 0;
    }

    /**
     * Same test as isHasAnimeSprite for the extra burst effect ID.
     */
    public boolean isHasAnimeSprite_Add() {
        boolean rs = (animeSpriteID_Add > 0);
        return rs;
    }

    /**
     * 開始進行攻受展示
     */
    public void exceteSkill() {
        // The attack and skill state machine: start the attacker's animation, optionally walk to
        // the target, decode the effect ID into a projectile, full-screen move, full-screen view
        // or on-target effect, trigger the target reactions, walk back and wait for the effect to
        // end.
        int i, xb, yb;
        GameSprite sprite;
        switch (step) {
            // The chat line, attacker animation, text image and sound all start in the same first
            // tick.
            case STEP_NORMAL:
                showBattleChatMessage();
                if (animeStartType == 20) {
                    //普通攻擊
                    attackPlayer.battleSprite.setCurAnimation(5, 1);
                    // Normal attacks use animation 5 and text image 0; style 4 uses animation 9
                    // with sound 27 and no text.
                    createBattleTextImageEffect(battleBelong, 0, attackPlayer, TEXT_EFFECT_VERTICAL);
                } else if (animeStartType == 4) {
                    attackPlayer.battleSprite.setCurAnimation(9, 1);
                    playSoundEffect(27);
                } else {
                    if (animeStartType == 30) {
                        attackPlayer.battleSprite.setCurAnimation(15, 1);
                    } else {
                        attackPlayer.battleSprite.setCurAnimation(13, 1);
                        // The still-encoded animeSpriteID is passed here; playMagicSoundEffect
                        // strips the offsets itself.
                        playMagicSoundEffect(animeSpriteID);
                    }
                    createBattleTextImageEffect(battleBelong, 3, attackPlayer, TEXT_EFFECT_VERTICAL);
                }
                // Callers reading getTriggerType after this tick learn that the attack has begun.
                setTriggerType(TRIGGER_START_ATTACK);
                step = STEP_START;
                break;
            case STEP_START:
                // Nothing moves on until the attacker's wind-up animation has finished.
                if (isAnimationIDCheck(attackPlayer.battleSprite)) {
                    //根據類型區分攻擊
                    if (animeStartType == 20) {
                        //需要移動到目標前
                        if (isMove) {
                            // A moving normal attack plays animation 6 and walks; motionCounter
                            // restarts so the walk can be capped by MAX_SKILL_MOVE_COUNT.
                            attackPlayer.battleSprite.setCurAnimation(6, 1);
                            step = STEP_MOV;
                            motionCounter = 0;
                            break;
                        }
                        attackPlayer.battleSprite.setCurAnimation(7, 1);
                        // A normal attack in place chooses its swing sound from the weapon type:
                        // 25 gives sound 12, 23 gives 13, 22 gives 14, and any other weapon plays
                        // no swing sound here.
                        int type = attackPlayer.getWeaponItemType2();
                        switch (type) {
                            case 25:
                                playSoundEffect(12);
                                break;
                            case 23:
                                playSoundEffect(13);
                                break;
                            case 22:
                                playSoundEffect(14);
                                break;
                        }
                        step = STEP_ATTACK;
                        break;
                    }
                    // Skills other than the normal attack go straight to the attack step without a
                    // walk.
                    step = STEP_ATTACK;
                }
                break;
            case STEP_MOV:
                // The attacker is drawn in front and the first target behind it while they
                // overlap.
                attackPlayer.battleSprite.setFront(true);
                Player target = battleBelong.getPosModel(tarPoSs[0]);
                int pPosition = tarPoSs[0];
                if (target != null) {
                    target.battleSprite.setFront(false);
                }
                xb = (int) battleBelong.getPosition(pPosition, 0);
                yb = battleBelong.getPosition(pPosition, 1);
                // The goal stops 29 pixels short on the side the attacker comes from; an attacker
                // at x 300 walking to a target at x 100 aims for x 129.
                if (attackPlayer.battleSprite.spriteX > xb) {
                    xb += 29;
                } else if (attackPlayer.battleSprite.spriteX < xb) {
                    xb -= 29;
                }
                // Each coordinate is stepped through Common.entropy every tick; arrival is
                // detected only when both equal the goal exactly.
                attackPlayer.battleSprite.spriteX = (short) Common.entropy(attackPlayer.battleSprite.spriteX, xb, true);
                attackPlayer.battleSprite.spriteY = (short) Common.entropy(attackPlayer.battleSprite.spriteY, yb, true);
                // Guarantees the walk ends: after more than MAX_SKILL_MOVE_COUNT ticks the
                // attacker is placed on the goal.
                if (motionCounter > MAX_SKILL_MOVE_COUNT) {
                    attackPlayer.battleSprite.spriteX = (short) xb;
                    attackPlayer.battleSprite.spriteY = (short) yb;
                }
                if ((attackPlayer.battleSprite.spriteX == xb) && (attackPlayer.battleSprite.spriteY == yb)) {
                    attackPlayer.battleSprite.setCurAnimation(7, 1);
                    // On arrival the swing sound is 11 for weapon types 21 and 36 and 10 for all
                    // others.
                    int type = attackPlayer.getWeaponItemType2();
                    switch (type) {
                        case 21:
                        case 36:
                            playSoundEffect(11);
                            break;
                        default:
                            playSoundEffect(10);
                            break;
                    }
                    step = STEP_ATTACK;
                }
                break;
            case STEP_ATTACK:
                // Once the attack animation ends, the effect ID is decoded; the checks go from the
                // largest offset down because each range lies above the previous one.
                if (isAnimationIDCheck(attackPlayer.battleSprite)) {
                    // Locus skills: 215 becomes sprite 115, and one projectile per target is
                    // launched.
                    if (animeSpriteID > START_SKILL_LOCUS) {
                        animeSpriteID -= START_SKILL_LOCUS;
                        animeSpriteID += 100;
                        jumpToStepStartSkillLocus();
                        break;
                    }
                    // Full-screen moves: above 180 maps into the 800s, above 150 into the 700s,
                    // otherwise into the 100s; for example 200 becomes 820 and 160 becomes 710.
                    if (animeSpriteID > START_SKILL_FULL_2) {
                        //全畫面攻
                        if (animeSpriteID > START_FULL_2_HC) {
                            animeSpriteID -= START_FULL_2_HC;
                            animeSpriteID += 800;
                        } else if (animeSpriteID > START_FULL_2_PET_BATTLE) {
                            //寵物動畫
                            animeSpriteID -= START_FULL_2_PET_BATTLE;
                            animeSpriteID += 700;
                        } else {
                            animeSpriteID -= START_SKILL_FULL_2;
                            animeSpriteID += 100;
                        }
                        jumpToStepFullMove();
                        break;
                    }
                    if (animeSpriteID > START_SKILL_FULL_1) {
                        //全畫面展示
                        animeSpriteID -= START_SKILL_FULL_1;
                        // Full-screen views: 60 becomes 110, and sprites are then scattered over
                        // the screen for nine ticks.
                        animeSpriteID += 100;
                        step = STEP_FULL_VIEW;
                        break;
                    }
                    //普通攻擊
                    //無技能狀態下
                    if (!isHasAnimeSprite() && !isHasAnimeSprite_Add()) {
                        /* 打人特效 */
                        setTriggerType(TRIGGER_START_DOEFFECT);
                    }
                    // On-target effects: each existing target gets the main sprite at ID plus 100
                    // and the extra sprite at its ID plus 100, e.g. 7 becomes 107; the first
                    // target's sprite is stored as skillSprite so later steps wait for it, with
                    // the extra sprite used when there is no main one.
                    for ( i = 0; i < tarPoSs.length; i++) {
                        Player target2 = battleBelong.getPosModel(tarPoSs[i]);
                        if (target2 == null) {
                            continue;
                        }
                        if (isHasAnimeSprite()) {
                            sprite = GameSprite.createSprite(animeSpriteID + 100, true);
                            createBattleSprite(battleBelong, sprite, 1, target2);
                            if (i == 0) {
                                skillSprite = sprite;
                            }
                        }
                        if (isHasAnimeSprite_Add()) {
                            sprite = GameSprite.createSprite(animeSpriteID_Add + 100, true);
                            createBattleSprite(battleBelong, sprite, 1, target2);
                            if (i == 0 && skillSprite == null) {
                                skillSprite = sprite;
                            }
                        }
                    }
                    // With no effect sprites at all, the DOEFFECT trigger has already fired above,
                    // so targets react as the swing lands.
                    step = STEP_DOEFFECT;
                    break;
                }
                break;
            case STEP_FULL_VIEW:
                // stepCounter is not reset before this step, so for a skill it runs from 1 to 9
                // over nine ticks, spawning two sprites each, then moves on.
                stepCounter++;
                if (stepCounter < 10) {
                    for (i = 0; i < MAX_VIEW_SPRITE_NUM; i++) {
                        // Sprites are cached in Common.aniSpriteMap; the cached one is loaded once
                        // and only clones are placed on screen.
                        sprite = Common.aniSpriteMap.get(animeSpriteID);
                        if (sprite == null) {
                            sprite = GameSprite.createSprite(animeSpriteID, false);
                            Common.loadaniSprite(animeSpriteID, sprite);
                        }
                        sprite = GameSprite.cloneSprite(sprite);
                        if (sprite != null) {
                            sprite.setLoopTime(1);
                            sprite.setMotionTurnOff(true);
                            if (battleBelong.isLeftSide(attackPlayer.position)) {
                                sprite.setRotate(true);
                            }
                            // Positions are random within the battle area, from 10 pixels in
                            // horizontally and below the message strip vertically.
                            sprite.setSpritePosition(
                                    (int) Common.rand(10, battleBelong.battleWidth - 20),
                                    (int) Common.rand(BattleAniEngine.PLAYER_MESSAGE_HEIGHT, battleBelong.battleHeight));
                            fullSpriteList.addElement(sprite);
                        }
                    }
                    break;
                }
                // The view sprites are left to finish on their own; skillSprite stays null here,
                // so the next step does not wait on them.
                step = STEP_DOEFFECT;
                break;
            case STEP_START_SKILL_LOCUS:
                // Sprite i is steered toward target i; sprites beyond the target count are left
                // alone.
                for ( i = 0; i < fullSpriteList.size(); i++) {
                    sprite = (GameSprite) fullSpriteList.elementAt(i);
                    if (sprite == null) {
                        continue;
                    }
                    if (i >= tarPoSs.length) {
                        continue;
                    }
                    pPosition = tarPoSs[i];
                    xb = (int) battleBelong.getPosition(pPosition, 0);
                    yb = battleBelong.getPosition(pPosition, 1);
                    sprite.spriteX = (short) Common.entropy(sprite.spriteX, xb, true);
                    sprite.spriteY = (short) Common.entropy(sprite.spriteY, yb, true);
                }
                // Projectiles play once and are removed by logicFullSpriteList when they end; the
                // reaction step starts only after all have gone.
                if (fullSpriteList.size() <= 0) {
                    step = STEP_DOEFFECT;
                }
                break;
            case STEP_DOEFFECT:
                //技能動畫播完後觸發受擊效果
                boolean nowDo = isAnimationIDCheck(skillSprite);
                // Normal attacks do not wait for an effect sprite, only for the attacker's own
                // animation.
                if (animeStartType == 20) {
                    nowDo = true;
                }
                //攻擊者動畫還未結束的話
                if ((attackPlayer.battleSprite.getCurAnimation() != null) && (attackPlayer.battleSprite.getLoopTime() > 0)) {
                    // While the attacker still has loops left, nothing is triggered; once it is
                    // free it gets its return animation, 8 once for a normal attack or the looping
                    // idle 4 otherwise.
                    nowDo = false;
                } else {
                    if (animeStartType == 20) {
                        attackPlayer.battleSprite.setCurAnimation(8, 1);
                    } else {
                        attackPlayer.battleSprite.setCurAnimation(4, -1);
                    }
                }
                // motionCounter restarts here so the walk back is capped by MAX_SKILL_MOVE_COUNT
                // from this point.
                if (nowDo) {
                    motionCounter = 0;
                    // Raising DOEFFECT also activates every parked reaction control through
                    // makeAnimeTargetActive.
                    setTriggerType(TRIGGER_START_DOEFFECT);
                    if (animationAffectList != null) {
                        /* 受擊音效播放 */
                        for ( i = 0; i < animationAffectList.size(); i++) {
                            AnimationControl ani = (AnimationControl) animationAffectList.elementAt(i);
                            // Sound 20 plays once for each attached reaction whose start animation
                            // is 11.
                            if (ani.fromAniID != 11) {
                                continue;
                            }
                            playSoundEffect(20);
                        }
                    }
                    step = STEP_ATTACK_BACK;
                }
                break;
            case STEP_FULL_MOVE:
                // The move alternates two phases: on stepCounter 0 or 10 the sprites slide with a
                // speed that grows by one each tick; in between stepCounter counts up as a pause.
                boolean isGR = isBattleSprite();
                if (stepCounter == 0 || stepCounter == 10) {
                    showTime++;
                    // Sprites of a left-side attacker move right and are removed past battleWidth;
                    // the others move left and are removed at x 0 or below.
                    xb = -showTime;
                    if (isLeftSize) {
                        i = (int) battleBelong.battleWidth;
                        xb = -xb;
                    } else {
                        i = 0;
                    }
                    boolean checkDis = false;
                    for (int z = (fullSpriteList.size() - 1); z >= 0; z--) {
                        sprite = (GameSprite) fullSpriteList.elementAt(z);
                        if (sprite == null) {
                            continue;
                        }
                        sprite.spriteX += xb;
                        if (isLeftSize) {
                            // For pet battle sprites, the first time any sprite comes within view
                            // (near slot 11 when moving right, at slot 1 when moving left), the
                            // move pauses.
                            if (isGR && stepCounter == 0) {
                                //可被玩家看見時才播動畫
                                if (sprite.spriteX >= (battleBelong.getPosition(11, 0) - 24)) {
                                    checkDis = true;
                                }
                            }
                            // Removed sprites also get loop time -1 so they stop playing.
                            if (sprite.spriteX >= i) {
                                sprite.setLoopTime(-1);
                                fullSpriteList.removeElement(sprite);
                            }
                        } else {
                            if (isGR && stepCounter == 0) {
                                //可被玩家看見時才播動畫
                                if (sprite.spriteX <= battleBelong.getPosition(1, 0)) {
                                    checkDis = true;
                                }
                            }
                            if (sprite.spriteX <= i) {
                                sprite.setLoopTime(-1);
                                fullSpriteList.removeElement(sprite);
                            }
                        }
                    }
                    // On the pause, the speed drops back to 1 and every sprite gets a one-shot
                    // animation 7 that returns to 4; these GameSprite-based controls have no
                    // character for playerDie to hide.
                    if (checkDis) {
                        showTime = 1;
                        for (int z = (fullSpriteList.size() - 1); z >= 0; z--) {
                            sprite = (GameSprite) fullSpriteList.elementAt(z);
                            if (sprite == null) {
                                continue;
                            }
                            createBattlePlayerAnimation(battleBelong, sprite,
                                    7, 4, 1, 0, true);
                        }
                        // stepCounter 1 starts the pause; it then counts up to 10 over nine ticks,
                        // and because the check needs stepCounter 0, no second pause follows.
                        stepCounter = 1;

                    }
                    // Once every sprite has left the screen, the reaction step begins.
                    if (fullSpriteList.size() <= 0) {
                        step = STEP_DOEFFECT;
                    }
                    break;
                }
                stepCounter++;
                if (stepCounter >= 10) {
                    stepCounter = 10;
                }
                break;
            case STEP_ATTACK_BACK:
                // A normal attack walks back to the home position saved at creation, snapping
                // there after MAX_SKILL_MOVE_COUNT ticks; an attacker that never moved is already
                // home and finishes at once.
                if (animeStartType == 20) {
                    i = (int) screenX;
                    yb = (int) screenY;
                    attackPlayer.battleSprite.spriteX = (short) Common.entropy(attackPlayer.battleSprite.spriteX, i, true);
                    attackPlayer.battleSprite.spriteY = (short) Common.entropy(attackPlayer.battleSprite.spriteY, yb, true);
                    if (motionCounter > MAX_SKILL_MOVE_COUNT) {
                        attackPlayer.battleSprite.spriteX = (short) i;
                        attackPlayer.battleSprite.spriteY = (short) yb;
                    }
                    if ((attackPlayer.battleSprite.spriteX == i) && (attackPlayer.battleSprite.spriteY == yb)) {
                        attackPlayer.battleSprite.setCurAnimation(4, -1);
                        step = STEP_END;
                        motionCounter = 0;
                    }
                } else {
                    // Other skills skip the walk and just return to idle.
                    attackPlayer.battleSprite.setCurAnimation(4, -1);
                    step = STEP_END;
                    motionCounter = 0;
                }
                break;
            case STEP_END:
                attackPlayer.battleSprite.setFront(false);
                // The control lingers at least six ticks after the return and then waits until the
                // effect sprite's motion has ended before it is done.
                if (motionCounter < 6) {
                    break;
                }
                // 等技能動畫結束
                if (skillSprite != null && skillSprite.isMotionAlive()) {
                    break;
                }
                isDone = true;
                break;
        }
    }

    /**
     * 加入技能動畫
     *
     * @param belog        所屬戰鬥
     * @param player       攻擊者位置
     * @param tarPoSs      目標位置
     * @param startType    開始類型
     * @param spriteID     技能動畫ID
     * @param spriteID_Add 附加動畫ID
     */
    public static AnimationControl createBattleSkill(BattleAniEngine belog, int player, byte[] tarPoSs, int startType,
                                                     int spriteID, int spriteID_Add) {
        // Returns null for an empty attacker slot or a null or empty target list; belog must be
        // non-null.
        AnimationControl animationControl = new AnimationControl(BATTLE_CONTROL_SKILL);
        animationControl.battleBelong = belog;
        animationControl.attackPlayer = belog.getPosModel(player);
        if (animationControl.attackPlayer == null) {
            return null;
        }
        if (tarPoSs == null) {
            return null;
        }
        if (tarPoSs.length <= 0) {
            return null;
        }
        animationControl.tarPoSs = tarPoSs;
        animationControl.animeStartType = (short) startType;
        // Both sprite IDs are masked to 0 to 255, so the encoded offsets must fit in one byte; 300
        // would become 44.
        animationControl.animeSpriteID = (short) (spriteID & 0xff);
        animationControl.animeSpriteID_Add = (short) (spriteID_Add & 0xff);
        // The attacker is snapped to its slot position now, which is also the home the normal
        // attack walks back to.
        animationControl.screenX = belog.getPosition(player, 0);
        animationControl.screenY = belog.getPosition(player, 1);
        animationControl.attackPlayer.battleSprite.setSpritePosition(animationControl.screenX, animationControl.screenY);
        // Whether a normal attack walks to its target is decided once, from the sprite at
        // creation.
        animationControl.isMove = animationControl.attackPlayer.battleSprite.isTestMove();
        // Skills and attacks go into battlePlanList.
        belog.battlePlanList.addElement(animationControl);
        return animationControl;
    }

    /**
     * 取得目前觸發動畫
     */
    public byte getTriggerType() {
        // Valid only for the tick just run, since action() resets it at the start of each tick.
        return triggerType;
    }

    /**
     * 設定觸發程度
     */
    public void setTriggerType(byte type) {
        // Besides storing the value, the DOEFFECT code wakes every parked reaction control.
        triggerType = type;
        switch (type) {
            case TRIGGER_START_DOEFFECT:
                makeAnimeTargetActive();
                break;
        }
    }

    /**
     * 加入普殺
     */
    public static AnimationControl createBattleAttack(BattleAniEngine belog, int player, int tar) {
        // A normal attack is a skill with start type 20, one target and no effect sprites, so
        // targets react when the swing lands.
        byte[] targets = {(byte) tar};
        AnimationControl animation = createBattleSkill(belog, player, targets, 20, 0, 0);
        return animation;
    }

    /**
     * Wakes every parked reaction; they then start on their next action() call, subject to any
     * delay they carry.
     */
    private void makeAnimeTargetActive() {
        if (animationAffectList == null) {
            return;
        }
        AnimationControl temp;
        for (int i = 0; i < animationAffectList.size(); i++) {
            temp = (AnimationControl) animationAffectList.elementAt(i);
            temp.setActive(true);
        }
    }

    /**
     * 加入受招動畫,等觸發後才啟動
     *
     * @param targetAnime 受招動畫
     */
    public void addAnimeTarget(AnimationControl targetAnime) {
        //內容檢查
        if (targetAnime == null) {
            return;
        }
        // The list is created on first use; the same control added twice appears twice.
        if (animationAffectList == null) {
            animationAffectList = new Vector();
        }
        // Parking the reaction keeps it from playing until the skill triggers DOEFFECT or the
        // battle plan ends.
        targetAnime.setActive(false);
        animationAffectList.addElement(targetAnime);
    }

    /**
     * 文字綁圖展示
     */
    public void exceteTextImageEffect() {
        // Raises the image in stages by motionCounter, which is 1 on the first tick: with
        // textMaxOffset 20 the offsets run 0, 0, 10, 10, six ticks of 20, 10, 10, 0, 0, and the
        // control is done on tick 15.
        if (motionCounter <= TEXT_DIS_COUNT) {
            textOffset = 0;
        } else if (motionCounter <= 4) {
            textOffset = textMaxOffset / 2;
        } else if (motionCounter <= 10) {
            textOffset = textMaxOffset;
        } else if (motionCounter <= 12) {
            textOffset = textMaxOffset / 2;
        } else if (motionCounter <= 14) {
            textOffset = 0;
        } else {
            isDone = true;
        }
    }

    /**
     * 動畫展示
     */
    public void drawTextImageEffect(Canvas g, Paint paint) {
        // Controls without an image draw nothing, though they still run through their timing.
        if (textImage == null) {
            return;
        }
        // The image is centred horizontally on the anchor and drawn one image height below it,
        // less the current rise.
        int ox = (int) screenX - (textImage.getWidth() / 2);
        int oy = (int) screenY + textImage.getHeight() - textOffset;
        ViewDraw.drawImage2(g, ox, oy, textImage, ViewDraw.WIDTH_RATIO);
    }

    /**
     * 產生
     *
     * @param belog
     * @param maxHeight  文字圖索引,無圖時作為最大高度
     * @param tx         座標x
     * @param ty         座標y
     * @param effectType
     */
    private static final AnimationControl createTextImageEffect(BattleAniEngine belog,
                                                                int maxHeight, int tx, int ty, byte effectType) {
        // The index doubles as a maximum rise: a valid index picks an image and the rise becomes
        // half its height; otherwise no image is shown and the index itself is kept as the rise.
        AnimationControl temp = null;
        Bitmap showImage = null;
        if (ViewDraw.imgBattleText != null) {
            if (maxHeight >= 0) {
                if (maxHeight < ViewDraw.imgBattleText.length) {
                    showImage = ViewDraw.imgBattleText[maxHeight];
                }
            }
        }
        temp = new AnimationControl(BATTLE_CONTROL_TEXTIMAGEEFFECT);
        temp.battleBelong = belog;
        temp.screenX = (int) tx;
        temp.screenY = (int) ty;
        temp.textEffectType = effectType;
        if (showImage == null) {
            temp.textMaxOffset = maxHeight;
        } else {
            temp.textMaxOffset = showImage.getHeight() / 2;
        }
        temp.textImage = showImage;
        temp.textOffset = 0;
        // Queued in every case, so belog must be non-null.
        belog.animationControlList.addElement(temp);
        return temp;
    }

    /**
     * 角色建立文字開或同事圖
     */
    public static AnimationControl createBattleTextImageEffect(BattleAniEngine belog,
                                                               int index, Player target, byte effectType) {
        // Text is anchored 34 pixels above the character's sprite position, or at 0, 0 when there
        // is no character or sprite.
        int tx = 0, ty = 0;
        if ((target != null) && (target.battleSprite != null)) {
            tx = target.battleSprite.spriteX;
            ty = target.battleSprite.spriteY - 40 + 6;
        }
        return createTextImageEffect(belog, index, tx, ty, effectType);
    }

    /**
     * 設定攻受控制
     */
    public void setAffectControl(Control affectControl) {
        // Stores the control in barAffectControl.
        barAffectControl = affectControl;
    }

    /**
     * 血條展示
     */
    public void exceteBarEffect() {
        // Step 0 eases the shown HP toward the target HP; step 1 holds the bar for showTime ticks
        // and then finishes.
        switch (step) {
            case 0:
                // The total change is pushed to the character once, on the first tick, and the
                // reference is cleared so it is not applied again.
                if (barEffectModel != null) {
                    barEffectModel.addDisplayValue((byte) 0, hpEffectData[HPEFFECT_CHANGE]);
                    barEffectModel = null;
                }
                // The bar moves on when Common.entropy brings the shown HP exactly to the target.
                hpEffectData[HPEFFECT_CURHP] =
                        Common.entropy(hpEffectData[HPEFFECT_CURHP], hpEffectData[HPEFFECT_ENDHP], false);
                if (hpEffectData[HPEFFECT_CURHP] == hpEffectData[HPEFFECT_ENDHP]) {
                    step = STEP_START;
                    motionCounter = 0;
                }
                break;
            case 1:
                // motionCounter was reset on reaching the target, so the bar stays visible for
                // showTime ticks, 8 by default.
                if (motionCounter >= showTime) {
                    isDone = true;
                }
                break;
        }
    }

    /**
     * 畫血條動畫
     */
    public void drawBarEffect(Canvas g, Paint paint) {
        // The bar is centred on the anchor and scaled by WIDTH_RATIO; each frame layer insets by
        // one ratio unit per side, so at ratio 2 the layers are 60 by 14, 56 by 10 and a 52 by 6
        // fill.
        int ox = (int) screenX - ((ViewDraw.WIDTH_RATIO * BAR_WIDTH) / 2);
        int oy = (int) screenY - ((ViewDraw.WIDTH_RATIO * BAR_HEIGHT) / 2);
        int width = (ViewDraw.WIDTH_RATIO * BAR_WIDTH);
        int height = (ViewDraw.WIDTH_RATIO * BAR_HEIGHT);
        int x = ox, y = oy, w = width, h = height;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0xf2, 0xe0, 0xe5));
        g.drawRect(x, y, x + w, y + h, paint);
        x += (ViewDraw.WIDTH_RATIO * 1);
        y += (ViewDraw.WIDTH_RATIO * 1);
        w -= (ViewDraw.WIDTH_RATIO * 2);
        h -= (ViewDraw.WIDTH_RATIO * 2);

        paint.setColor(Color.rgb(62, 1, 46));
        g.drawRect(x, y, x + w, y + h, paint);
        x += (ViewDraw.WIDTH_RATIO * 1);
        y += (ViewDraw.WIDTH_RATIO * 1);
        w -= (ViewDraw.WIDTH_RATIO * 2);
        h -= (ViewDraw.WIDTH_RATIO * 2);
        int cWidth = 0, endWidth = 0;
        // With a maximum of 0 only the frames are drawn, which also avoids dividing by zero.
        if (hpEffectData[HPEFFECT_MAXHP] == 0) {
            return;
        }
        // Widths are proportional to HP: 50 of 200 HP over a 52 pixel fill gives 13 pixels; any
        // positive HP shows at least 1 pixel.
        cWidth = (hpEffectData[HPEFFECT_CURHP] * w) / hpEffectData[HPEFFECT_MAXHP];
        if (hpEffectData[HPEFFECT_CURHP] > 0 && cWidth == 0) {
            cWidth = 1;
        }
        endWidth = (hpEffectData[HPEFFECT_ENDHP] * w) / hpEffectData[HPEFFECT_MAXHP];
        if (hpEffectData[HPEFFECT_ENDHP] > 0 && endWidth == 0) {
            endWidth = 1;
        }
        //畫無目標的顏色
        paint.setColor(Color.rgb(145, 66, 79));
        g.drawRect(x, y, x + w, y + h, paint);
        //畫有目標的顏色
        if (barEffectType == BAR_EFFECT_ADD) {
            // When adding, the target width lies under the current width, so the top layer grows
            // until it covers it.
            paint.setColor(Color.rgb(41, 142, 138));
            g.drawRect(x, y, x + endWidth, y + h, paint);
            paint.setColor(Color.rgb(0xff, 0xd3, 0x29));
            g.drawRect(x, y, x + cWidth, y + h, paint);
        } else {
            // When reducing, the current width lies under the target width, so the strip between
            // them shrinks as the shown HP falls.
            paint.setColor(Color.rgb(255, 84, 0));
            g.drawRect(x, y, x + cWidth, y + h, paint);
            paint.setColor(Color.rgb(0xff, 0xd3, 0x29));
            g.drawRect(x, y, x + endWidth, y + h, paint);
        }
    }

    /**
     * Builds the bar at the given anchor; the change slot is end minus source, so going from 120
     * to 80 stores -40.
     */
    private static final AnimationControl createBarEffect(BattleAniEngine belong,
                                                          Player model, int tx, int ty, int sourceHP, int endHP, int maxHP, byte effectType) {
        AnimationControl temp = null;
        temp = new AnimationControl(BATTLE_CONTROL_BAREFFECT);
        temp.battleBelong = belong;
        temp.screenX = (int) tx;
        temp.screenY = (int) ty;
        temp.barEffectType = effectType;
        temp.hpEffectData = new int[HPEFFECT_SIZE];
        temp.hpEffectData[HPEFFECT_CURHP] = sourceHP;
        temp.hpEffectData[HPEFFECT_ENDHP] = endHP;
        temp.hpEffectData[HPEFFECT_MAXHP] = maxHP;
        // belong must be non-null because the control is queued on it.
        temp.hpEffectData[HPEFFECT_CHANGE] = endHP - sourceHP;
        temp.barEffectModel = model;
        belong.animationControlList.addElement(temp);
        return temp;
    }

    /**
     * Anchors the bar at the character's sprite position, or at 0, 0 when there is none.
     */
    public static AnimationControl createBattleBarEffect(BattleAniEngine belong,
                                                         Player model, int sourceHP, int endHP, int maxHP, byte effectType) {
        int tx = 0, ty = 0;
        if ((model != null) && (model.battleSprite != null)) {
            tx = model.battleSprite.spriteX;
            ty = model.battleSprite.spriteY;
        }
        return createBarEffect(belong, model, tx, ty, sourceHP, endHP, maxHP, effectType);
    }

    /**
     * 設定水平速度
     */
    public void setHSpeed(int value) {
        // Ignored for controls without number effect data, which only createNumEffect allocates.
        if (throwNumEffectData == null) {
            return;
        }
        throwNumEffectData[THROW_NUM_HSPEED] = value;
    }

    /**
     * 設定垂直速度
     */
    public void setVSpeed(int value) {
        // Negative values start the number moving upward.
        if (throwNumEffectData == null) {
            return;
        }
        throwNumEffectData[THROW_NUM_VSPEED] = value;
    }

    /**
     * 丟數值特效
     */
    public void exceteNumEffect() {
        // Step 0 bounces the number: it drifts by the horizontal speed, its offset moves by the
        // vertical speed, and while above the baseline the speed gains one per tick.
        switch (step) {
            case 0: {
                screenX += throwNumEffectData[THROW_NUM_HSPEED];
                throwNumEffectData[THROW_NUM_DISINCREASE] += throwNumEffectData[THROW_NUM_VSPEED];
                if (throwNumEffectData[THROW_NUM_DISINCREASE] < 0) {
                    throwNumEffectData[THROW_NUM_VSPEED]++;
                }
                else {
                    // On reaching or passing the baseline, the offset is clamped to 0 and the
                    // speed is reversed and halved; starting at -3 the offsets go -3, -5, -6, -6,
                    // -5, -3, 0, then a small bounce of -1, -1, 0, after which the halved speed is
                    // 0 and the number settles.
                    throwNumEffectData[THROW_NUM_DISINCREASE] = 0;
                    throwNumEffectData[THROW_NUM_VSPEED] = (short) (-throwNumEffectData[THROW_NUM_VSPEED] / 2);
                    // Integer division ends the bouncing once the speed is 1 or -1, so the number
                    // settles in a finite number of ticks.
                    if (throwNumEffectData[THROW_NUM_VSPEED] == 0) {
                        step = STEP_START;
                        motionCounter = 0;
                    }
                }
                break;
            }
            case 1: {
                // After settling, the number stays for showTime ticks, 8 by default.
                if (motionCounter >= showTime) {
                    isDone = true;
                }
                break;
            }
        }
    }

    /**
     * A negative digit set index means plain text; otherwise the string is drawn with digit images
     * from ViewDraw.imgNumbar.
     */
    public void drawNumEffect(Canvas g, int offX, int offY, Paint paint) {
        if (charsString == null) {
            return;
        }
        int x = (int) screenX + offX;
        int y = (int) screenY + offY;
        //地圖座標使用
        y += ((int) throwNumEffectData[THROW_NUM_DISINCREASE]);
        // Plain text is drawn at size 18 with a border and raised by its own height.
        if (charsBarIndex < 0) {
            paint.setTextSize(18);
            y -= ViewDraw.getTextHeight(charsString, paint);
            ViewDraw.drawBorderString(g, 0x00395959, 0x00ffff00, charsString, x, y, paint);
            return;
        }
        // The critical image is centred on the number's anchor and lifted 8 pixels.
        if (criticalImage != null) {
            g.drawBitmap(criticalImage, x - (criticalImage.getWidth() / 2),
                    y - (criticalImage.getHeight() / 2) - 8, null);
        }
        // The shift is half the string's width in digits; with a 200 pixel strip of 10 digits,
        // each digit is 20 pixels wide, so "123" is shifted left by 30.
        int frLen = ViewDraw.imgNumbar[charsBarIndex].getWidth() / ViewDraw.NUMBERIMG_COUNT[charsBarIndex] * charsString.length() / 2;
        ViewDraw.drawAndroidNumber(g, charsString, charsBarIndex, x - frLen,
                y - ViewDraw.imgNumbar[charsBarIndex].getHeight(), paint);
    }

    /**
     * 新增數值特效
     *
     * @param belong          所屬戰鬥
     * @param numString       顯示的字串
     * @param tx              目標x
     * @param ty              目標y
     * @param horizontalSpeed 水平
     * @param verticalSpeed   垂直
     * @param index           顯示數字串號
     * @param isCritical      是否爆擊
     */
    public static AnimationControl createNumEffect(BattleAniEngine belong, String numString, int tx, int ty, int horizontalSpeed,
                                                   int verticalSpeed, int index, boolean isCritical) {
        // The bounce data is allocated for every number effect, including plain text ones.
        AnimationControl temp = new AnimationControl(BATTLE_CONTROL_NUMEFFECT);
        temp.battleBelong = belong;
        temp.screenX = (int) tx;
        temp.screenY = (int) ty;
        temp.charsBarIndex = index;
        temp.charsString = numString;
        temp.throwNumEffectData = new int[MAX_THROW_NUM_EFFECT];
        temp.throwNumEffectData[THROW_NUM_HSPEED] = horizontalSpeed;
        temp.throwNumEffectData[THROW_NUM_VSPEED] = verticalSpeed;
        // isCritical only adds the critical image; the motion is the same.
        if (isCritical) {
            temp.criticalImage = ViewDraw.battleCriticalImg;
        }
        // With a null engine the control is still built and returned but is not queued.
        if (belong != null) {
            belong.animationControlList.addElement(temp);
        }
        return temp;
    }

    /**
     * Shows a message as plain text 24 pixels above the character, rising with speed -3 and no
     * drift; returns null if the slot or its sprite is missing.
     */
    public static AnimationControl createBattleTextEffect(BattleAniEngine engine, String message, int pos) {
        AnimationControl animation = null;
        if (engine == null) {
            return null;
        }
        Player player = engine.getPosModel(pos);
        if (player == null) {
            return null;
        }
        if (player.battleSprite == null) {
            return null;
        }
        int horizontalSpeed = 0;
        int verticalSpeed = -3;
        // 跳動位置
        int space = -24;
        animation = createNumEffect(engine, message, player.battleSprite.spriteX, player.battleSprite.spriteY + space,
                horizontalSpeed, verticalSpeed, -1, false);
        return animation;

    }

    /**
     * 寫血條,加上丟出效果
     */
    public static AnimationControl createBattleNumEffect(BattleAniEngine engine, int num, int pos, boolean isNegativeAdd) {
        // Shows the absolute value as digit images: positive numbers use set 2 and rise straight
        // up; others use set 1 and drift outward, left for left-side characters and right
        // otherwise.
        AnimationControl animation = null;
        String message = "";
        if (engine == null) {
            return null;
        }
        Player player = engine.getPosModel(pos);
        if (player == null) {
            return null;
        }
        if (player.battleSprite == null) {
            return null;
        }
        // Both numbers start 24 pixels above the character's sprite position.
        int horizontalSpeed = 0;
        int verticalSpeed = -3;
        // 跳動位置
        int space = -24;
        //水平丟改為以下
        horizontalSpeed = engine.isLeftSide((byte) pos) ? -1 : 1;
        // Positive numbers cancel the drift chosen above.
        if (num > 0) {
            horizontalSpeed = 0;
        }
        // 數字圖樣式
        int color = 1;
        // This flag removes the drift, slows the rise to -2 and is also passed on as the critical
        // flag, so the critical image is shown.
        if (isNegativeAdd) {
            horizontalSpeed = 0;
            verticalSpeed = -2;
        }
        if (num > 0) {
            color = 2;
        }
        // Only the magnitude is displayed; -35 shows as 35.
        message = "" + ((num < 0) ? (-num) : num);
        animation = createNumEffect(engine, message, player.battleSprite.spriteX, player.battleSprite.spriteY + space,
                horizontalSpeed, verticalSpeed, color, isNegativeAdd);
        return animation;
    }

    /**
     * 玩家作技能時掉用行為音效
     */
    public static void playMagicSoundEffect(int sfxID) {
        // Strips the same encoding offsets as the attack step, checking the largest offset first,
        // so 160 becomes 10 and 215 becomes 15.
        int offsetType = sfxID;
        if (offsetType > START_SKILL_LOCUS) {
            offsetType -= START_SKILL_LOCUS;
        } else if (offsetType > START_SKILL_FULL_2) {
            if (offsetType > START_FULL_2_HC) {
                offsetType -= START_FULL_2_HC;
            } else if (offsetType > START_FULL_2_PET_BATTLE) {
                offsetType -= START_FULL_2_PET_BATTLE;
            } else {
                offsetType -= START_SKILL_FULL_2;
            }
        } else if (offsetType > START_SKILL_FULL_1) {
            offsetType -= START_SKILL_FULL_1;
        }
        // Decoded values outside 1 to 33 play nothing.
        if (offsetType < 1 || offsetType > 33) {
            return;
        }
        int soundID = -1;
        // Table from decoded effect to sound ID; for example effect 10 plays sound 28 and effect
        // 15 plays sound 19.
        switch (offsetType) {
            case 4:
                soundID = 18;
                break;
            case 2:
            case 27:
                soundID = 26;
                break;
            case 1:
            case 13:
            case 23:
            case 25:
            case 32:
                soundID = 15;
                break;
            case 3:
                soundID = 17;
                break;
            case 5:
            case 6:
            case 14:
            case 15:
            case 16:
                soundID = 19;
                break;
            case 7:
                soundID = 12;
                break;
            case 11:
                soundID = 27;
                break;
            case 8:
            case 17:
                soundID = 10;
                break;
            case 18:
                soundID = 21;
                break;
            case 24:
            case 26:
                soundID = 14;
                break;
            case 28:
            case 31:
            case 33:
                soundID = 25;
                break;
            case 29:
                soundID = 23;
                break;
            case 30:
                soundID = 24;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
                soundID = 13;
                break;
            case 9:
            case 10:
            case 12:
                soundID = 28;
                break;
        }
        if (soundID < 0) {
            return;
        }
        playSoundEffect(soundID);
    }

    /**
     * 撥放音效
     *
     * @param id 音效ID
     */
    public static void playSoundEffect(int id) {
        // Hands the ID to Common.play with a second argument of 0.
        Common.play(id, 0);
    }
}
