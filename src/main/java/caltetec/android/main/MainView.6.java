/*
 * Runs the game as a set of numbered stages held in gStage. doStage first routes input events
 * (event 2) to the topmost layout and to World.handleGuildStep, then passes the event to the
 * handler for the current stage. paint runs the stage's event 4, draws the layouts and posts
 * handler messages when stats or chat text change. The battle handlers build the static battle and
 * battleAni objects, which updateCursor and pointSelectTarget then read. The values the handlers
 * return, such as 21, 22, 23, 10 and 11, match stage numbers in doStage's switch.
 */
package caltetec.android.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.alteto.quick.MainActivity;
import com.reyun.sdk.ReYunTrack;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.ChatMessageView;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MMO2LayOut;
import caltetec.android.view.OBLayout;
import caltetec.android.view.RegisterView;

// The game's main SurfaceView: it drives the screen stages, the layouts, battle setup and battle flow.
public class MainView extends SurfaceView implements SurfaceHolder.Callback, LayoutListener {
   /**
    * Starts at 2, so the first doStage calls are sent to doLogo.
    */
   public static int gStage = 2;
   /**
    * Key code given to layerLogic; it is reset to 0 after every event-2 pass, so each key press
    * reaches the layouts only once.
    */
   private static int gPressingKey = 0;
   /**
    * Deadline in milliseconds; doRegister sets it 2000 ms after the register view is shown.
    */
   public static long gTime = 0L;
   public static Context mainContext = null;
   public static BattleLayout battleLayout;
   private RegisterView registerView = null;
   public static Battle battle;
   public static BattleAniEngine battleAni;
   /**
    * Battle target position; pointSelectTarget moves it, and the battle start handlers reset it to
    * 0.
    */
   public int cursor = 0;
   /**
    * Time of the last chat poll in paint, used to poll at most once every 500 ms.
    */
   long messageRefreshTime = 0L;
   /**
    * A value of -1 means no pointer; pointSelectTarget ignores the point when both coordinates are
    * negative.
    */
   public static float point_x = -1.0F;
   public static float point_y = -1.0F;
   static String broLast = "";
   static String textLast = "";
   /**
    * Last seen player and pet values, shared by all instances; checkMPHP compares against them and
    * updates them.
    */
   static int myPlayerHP = 0;
   static int myPlayerMP = 0;
   static int myPlayerEXP = 0;
   static int myPetHP = 0;
   static int myPetMP = 0;
   static int myPetEXP = 0;
   /**
    * Holds Control entries; removePlanItem scans it for ctype 56.
    */
   public static Vector battlePlan = new Vector();
   public static boolean isPlayBattleResultMusic = false;
   public static boolean isFullScreenWaiting = false;
   static Uri musicUri;
   public static MMO2Player musicPlayer;
   Canvas canvas;
   Paint mPaint = null;
   /**
    * Bag slot from which removePlanItem takes one item.
    */
   public byte bagPos = 0;
   public int showMenuTime = 0;
   public int layoutNextStage = 0;
   /**
    * When this is 0, doStage passes -1,-1 to layerLogic in place of point_x and point_y.
    */
   public byte pointerStatus = 0;
   /**
    * Gates pointSelectTarget, and outside battle it lets doStage clear the pointer keys after an
    * input pass.
    */
   public static boolean isPointerReleased = false;

   /**
    * Event 1 shows a RegisterView with this view as its listener and sets gTime; event 3 cleans
    * the view and drops the reference so it can be collected. Every path returns 0.
    */
   private int doRegister(int event, int arg) {
      ReYunTrack.setRegisterWithAccountID("");
      switch(event) {
      case 1:
         this.registerView = new RegisterView(mainContext, (short)3);
         this.registerView.setListener(this);
         setLayout(this.registerView);
         gTime = System.currentTimeMillis() + 2000L;
         break;
      case 2:
         long now = System.currentTimeMillis();
         if(now > gTime) {
            return 0;
         }
         break;
      case 3:
         this.registerView.clean();
         this.registerView = null;
         System.gc();
      }

      return 0;
   }

   // Returns true when the player's (or else the pet's) HP, MP or EXP changed since the last check.
   public boolean checkMPHP() {
      if(World.myPlayer == null) {
         return false;
      } else if(myPlayerHP == World.myPlayer.get((byte)0) && myPlayerMP == World.myPlayer.get((byte)1) && myPlayerEXP == World.myPlayer.get((byte)11)) {
         if(((Player)World.myPlayer).pet == null) {
            return false;
         } else if(myPetHP == ((Player)((Player)World.myPlayer).pet).get((byte)0) && myPetMP == ((Player)((Player)World.myPlayer).pet).get((byte)1) && myPetEXP == ((Player)((Player)World.myPlayer).pet).get((byte)11)) {
            return false;
         } else {
            myPetHP = ((Player)((Player)World.myPlayer).pet).get((byte)0);
            myPetMP = ((Player)((Player)World.myPlayer).pet).get((byte)1);
            myPetEXP = ((Player)((Player)World.myPlayer).pet).get((byte)11);
            return true;
         }
      } else {
         myPlayerHP = World.myPlayer.get((byte)0);
         myPlayerMP = World.myPlayer.get((byte)1);
         myPlayerEXP = World.myPlayer.get((byte)11);
         return true;
      }
   }

   /**
    * Does nothing until canvas is set. The stage's event 4 runs before drawing so the stage can
    * update state for this frame.
    */
   public void paint() {
      if(this.canvas != null) {
         doStage(gStage, 4, 0);
         MMO2LayOut fristLayout = this.getFirstLayout();
         if(fristLayout != null) {
            // A layout that asks for it draws the whole layout stack under it; otherwise only the
            // top layout is drawn.
            if(fristLayout.isShowLastLayout()) {
               this.paintAllLayout(this.canvas);
            } else {
               fristLayout.drawLayout(this.canvas, 0, 0, this.mPaint);
            }

            if(ViewDraw.pointerFrameIndex != -1 && gStage == 10 && fristLayout.type == -1) {
               ViewDraw.drawPointerEffect(this.canvas, ViewDraw.pointerFrameIndex, this.mPaint);
            }

            // In the world stage with a type -1 top layout, message 0 is sent only when checkMPHP
            // reports a change, message 13 on every frame and message 6 when a new bag item is
            // flagged.
            if(gStage == 10 && fristLayout.type == -1) {
               if(this.checkMPHP()) {
                  updateMainLayoutHandler.sendEmptyMessage(0);
               }

               updateMainLayoutHandler.sendEmptyMessage(13);
               if(World.hasNewBageItem) {
                  updateMainLayoutHandler.sendEmptyMessage(6);
               }
            }

            // Chat text is polled at most every 500 ms. Message 0 or 1 is posted when the normal
            // or broadcast text differs from textLast or broLast.
            if(System.currentTimeMillis() - this.messageRefreshTime > 500L) {
               ChatMessageView.getChatMessageView();
               String tempString2 = ChatMessageView.chatView.refreshMessage();
               if(!textLast.equals(tempString2)) {
                  chatMessageHandler.sendEmptyMessage(0);
               }

               tempString2 = ChatMessageView.chatView.refreshBroMessage();
               if(!broLast.equals(tempString2)) {
                  chatMessageHandler.sendEmptyMessage(1);
               }

               this.messageRefreshTime = System.currentTimeMillis();
            }
         }

      }
   }

   /**
    * For event 2, the top layout sees the input first. A nonzero result from layerLogic is
    * returned at once and the stage handler is not called. Other events go straight to the stage
    * switch.
    */
   public int doStage(int stage, int event, int arg) {
      int result = 0;
      if(event == 2) {
         MMO2LayOut first = this.getFirstLayout();
         if(first != null) {
            float px;
            float py;
            if(this.pointerStatus != 0) {
               px = point_x;
               py = point_y;
            } else {
               px = -1.0F;
               py = -1.0F;
            }

            result = this.layerLogic(first, arg, gPressingKey, px, py);
            // Pointer keys are not cleared here while a battle layout exists.
            if(isPointerReleased && battleLayout == null) {
               this.clearPointerKey();
            }

            gPressingKey = 0;
            if(result != 0) {
               // Any pending layout stage request is dropped when the layout returns a result.
               this.layoutNextStage = 0;
               return result;
            }

            // The layout already saw the key, so the stage handler gets 0 and does not act on the
            // same input twice.
            arg = 0;
         } else {
            result = 0;
         }

         // A guild step also consumes the input: keys and pointer are cleared, and arg is zeroed
         // before the stage handler runs.
         if(World.handleGuildStep()) {
            gPressingKey = 0;
            this.clearPointerKey();
            arg = 0;
         }
      }

      // Hand the event to the handler of the current stage.
      switch(stage) {
      default:
         break;
      case 1:
         result = this.doMainMenu(event, arg);
         break;
      case 2:
         result = this.doLogo(event, arg);
         break;
      case 3:
         result = this.doGameLoading(event, arg);
         break;
      case 6:
         result = this.doLogin(event, arg);
         break;
      case 7:
         result = this.doConnRegionLogin(event, arg);
         break;
      case 10:
         result = this.doWorld(event, arg);
         break;
      case 11:
         result = this.doConnWorld(event, arg);
         break;
      case 15:
         result = this.doCharListUI(event, arg);
         break;
      case 16:
         result = this.doCreateRole(event, arg);
         break;
      case 17:
         result = this.doConnCreateChar(event, arg);
         break;
      case 19:
         result = this.doConnGameLogin(event, arg);
         break;
      case 21:
         result = this.doBattlePlan(event, arg);
         break;
      case 22:
         result = this.doBattleLocalPlan(event, arg);
         break;
      case 23:
         result = this.doBattlePoll(event, arg);
         break;
      case 24:
         result = this.doBattleAnim(event, arg);
         break;
      case 25:
         result = this.doBattleReward(event, arg);
         break;
      case 26:
         result = this.doBattleExe(event, arg);
         break;
      case 27:
         result = this.doBattleLocalStart(event, arg);
         break;
      case 28:
         result = this.doBattleStart(event, arg);
         break;
      case 34:
         result = this.doRegister(event, arg);
         break;
      case 35:
         result = this.doConnRegister(event, arg);
         break;
      case 37:
         result = this.doMapImage(event, arg);
         break;
      case 38:
         result = this.doRegisterSuccess(event, arg);
         break;
      case 44:
         result = this.doConnGetChatList(event, arg);
         break;
      case 45:
         result = this.doConnBattleObExit(event, arg);
         break;
      case 46:
         result = this.doMainMenuSetting(event, arg);
         break;
      // Stage 99 has no handler and returns 99 itself.
      case 99:
         result = 99;
         break;
      case 100:
         result = this.doLogout(event, arg);
      }

      return result;
   }

   /**
    * Event 1 shows a full-screen wait, sets the player mode to 0, closes every layout and queues
    * the observer update request. Event 2 polls waitResponseNew and returns its code, except that
    * 199 leaves the result at 0.
    */
   private int doConnBattleObExit(int event, int initState) {
      int result = 0;
      int recvCode = 0;
      switch(event) {
      case 1:
         startWaiting(true);
         isFullScreenWaiting = true;
         World.myPlayer.mode = 0;
         closeAllLayout();
         World.toSendRequest = World.requestBattleObUpdate(-1, null);
         break;
      case 2:
         recvCode = this.waitResponseNew();
         if(recvCode != 199) {
            result = recvCode;
         }
      }

      return result;
   }

   /**
    * Only the first entry with ctype 56 counts. One item is removed from bagPos, and the loop
    * stops even if more such entries exist.
    */
   public void removePlanItem() {
      if(battlePlan != null) {
         for(int couter = 0; couter < battlePlan.size(); ++couter) {
            Control cPlanItem = (Control)battlePlan.elementAt(couter);
            if(cPlanItem.ctype == 56) {
               World.getMyplayerBag().removeBagItemByPos((short)this.bagPos, 1);
               break;
            }
         }

      }
   }

   // Places the pet, the player and then the sorted soldiers on the own side of the battle field.
   public static void initModelBattlePosition(Player[] modelList) {
      boolean isNoSoldier = !hasBattleSoldier();
      int battlePosition;
      // Without soldiers the own side starts at slot 14, with soldiers at 10. For example, with no
      // soldiers the pet takes 14 and the player 15; with soldiers the pet takes 10, the player 11
      // and soldiers start at 13.
      if(isNoSoldier) {
         battlePosition = 14;
      } else {
         battlePosition = 10;
      }

      if(World.myPlayer != null) {
         Player pubPet = (Player)((Player)World.myPlayer).pet;
         // A missing or unfit pet leaves its slot empty, but the player still moves one slot up.
         if(pubPet != null && pubPet.canBattle()) {
            pubPet.position = (byte)battlePosition;
            modelList[battlePosition] = pubPet;
         }

         ++battlePosition;
         World.myPlayer.position = (byte)battlePosition;
         modelList[battlePosition] = World.myPlayer;
         // Stepping by 2 keeps the soldiers on the odd slots after the player's slot.
         battlePosition = (byte)(battlePosition + 2);
      }

      if(isNoSoldier) {
         return;
      }

      World.soldierList = sortSoldierList(World.soldierList);

      for(int soldIndex = 0; soldIndex < World.soldierList.size(); ++soldIndex) {
         Player sold = (Player)World.soldierList.elementAt(soldIndex);
         // Soldiers with no HP are skipped and use no slot; the others are placed as new soldier
         // objects from createNewSoldier, not as the list entries.
         if(sold != null && sold.hp > 0) {
            Player soldCopy = sold.createNewSoldier();
            // Placement stops when the array runs out. With 20 slots at most four soldiers fit, at
            // 13, 15, 17 and 19.
            if(battlePosition >= modelList.length) {
               return;
            }

            soldCopy.position = (byte)battlePosition;
            modelList[battlePosition] = soldCopy;
            battlePosition += 2;
            battlePosition = (byte)battlePosition;
         }
      }
   }

   /**
    * Returns the first target with HP above 0 and without status 1. Type 1 searches the player's
    * own side (0-9 when the player is on the left side), type 2 the other side and any other type
    * all 20 slots.
    */
   public int updateCursor(int type) {
      if(battleAni == null) {
         return 0;
      } else {
         byte myPos = World.myPlayer != null?World.myPlayer.position:0;
         int byPass = 10;
         int escapeIndex = 19;
         switch(type) {
         case 1:
            if(battleAni.isLeftSide((byte)myPos)) {
               escapeIndex = 9;
               byPass = 0;
            }
            break;
         case 2:
            if(battleAni.isLeftSide((byte)myPos)) {
               escapeIndex = 19;
               byPass = 10;
            } else {
               escapeIndex = 9;
               byPass = 0;
            }
            break;
         default:
            escapeIndex = 19;
            byPass = 0;
         }

         // For type 1 the player's own slot is preferred when it qualifies.
         if(type == 1) {
            Player defendPlayer = battleAni.getPosModel((byte)myPos);
            if(defendPlayer.get((byte)0) > 0 && !defendPlayer.isStatus(1)) {
               return myPos;
            }
         }

         for(int nextIndex = byPass; nextIndex <= escapeIndex; ++nextIndex) {
            Player target = battleAni.getPosModel(nextIndex);
            if(target != null && target.get((byte)0) > 0 && !target.isStatus(1)) {
               return nextIndex;
            }
         }

         // When no slot qualifies, the start of the range is returned even though it holds no
         // valid target.
         return byPass;
      }
   }

   // Picks the target position for the skill area type (12: rows, 13: column pairs, 14: cross); other types take the first live target.
   public int updateCursor(int type, int skillType) {
      if(battleAni == null) {
         return 0;
      } else {
         byte myPos = World.myPlayer != null?World.myPlayer.position:0;
         int byPass = 10;
         int escapeIndex = 19;
         // The side choice is the same as in updateCursor(int): type 1 is the player's side, type
         // 2 the opposite side and any other type the whole field.
         switch(type) {
         case 1:
            if(!battleAni.isLeftSide((byte)myPos)) {
               byPass = 10;
               escapeIndex = 19;
            } else {
               byPass = 0;
               escapeIndex = 9;
            }
            break;
         case 2:
            if(battleAni.isLeftSide((byte)myPos)) {
               byPass = 10;
               escapeIndex = 19;
            } else {
               byPass = 0;
               escapeIndex = 9;
            }
            break;
         default:
            escapeIndex = 19;
            byPass = 0;
         }

         // For skill types 12, 13 and 14 the loop only marks each slot 1 (alive and without status
         // 1) or 0. Any other skill type returns the first marked slot straight away.
         int[] hasPlayerList = new int[20];

         int front;
         for(front = byPass; front <= escapeIndex; ++front) {
            Player behind = battleAni.getPosModel(front);
            if(skillType == 12) {
               if(behind != null && behind.get((byte)0) > 0 && !behind.isStatus(1)) {
                  hasPlayerList[front] = 1;
               } else {
                  hasPlayerList[front] = 0;
               }
            } else if(skillType == 13) {
               if(behind != null && behind.get((byte)0) > 0 && !behind.isStatus(1)) {
                  hasPlayerList[front] = 1;
               } else {
                  hasPlayerList[front] = 0;
               }
            } else if(skillType == 14) {
               if(behind != null && behind.get((byte)0) > 0 && !behind.isStatus(1)) {
                  hasPlayerList[front] = 1;
               } else {
                  hasPlayerList[front] = 0;
               }
            } else if(behind != null && behind.get((byte)0) > 0 && !behind.isStatus(1)) {
               return front;
            }
         }

         int max;
         int maxIndex;
         int uiIndex;
         if(skillType == 12) {
            // Counts marked even slots against marked odd slots; a tie goes to the even ones. For
            // example, with byPass 10 and slots 11, 12, 13 and 15 marked, even=1 and odd=3, so 11
            // is returned.
            max = hasPlayerList[byPass] + hasPlayerList[byPass + 2] + hasPlayerList[byPass + 4] + hasPlayerList[byPass + 6] + hasPlayerList[byPass + 8];
            maxIndex = hasPlayerList[byPass + 1] + hasPlayerList[byPass + 3] + hasPlayerList[byPass + 5] + hasPlayerList[byPass + 7] + hasPlayerList[byPass + 9];
            if(max >= maxIndex) {
               for(front = byPass; front <= byPass + 8; front += 2) {
                  if(hasPlayerList[front] == 1) {
                     return front;
                  }
               }
            } else {
               for(front = byPass + 1; front <= byPass + 9; front += 2) {
                  if(hasPlayerList[front] == 1) {
                     return front;
                  }
               }
            }
         } else if(skillType == 13) {
            // Prefers the first even slot whose odd partner is also marked. Failing that it takes
            // any marked slot, and it falls back to byPass.
            for(front = byPass; front <= byPass + 8; front += 2) {
               if(hasPlayerList[front] == 1 && hasPlayerList[front] == hasPlayerList[front + 1]) {
                  return front;
               }
            }

            for(front = byPass; front <= escapeIndex; ++front) {
               if(hasPlayerList[front] == 1) {
                  return front;
               }
            }
         } else if(skillType == 14) {
            // Each slot's weight is the number of marked slots among itself, the slots 2 away and
            // its even/odd partner; neighbours outside the range are left out at the ends. For
            // example, slot 4 sums 2, 4, 5 and 6, and slot 5 sums 3, 4, 5 and 7.
            int[] weightList = new int[20];

            int minIndex;
            for(minIndex = byPass; minIndex <= escapeIndex; ++minIndex) {
               if(minIndex != 0 && minIndex != 10) {
                  if(minIndex == 1 || minIndex == 11) {
                     weightList[minIndex] = hasPlayerList[minIndex - 1] + hasPlayerList[minIndex] + hasPlayerList[minIndex + 1];
                     continue;
                  }

                  if(minIndex != 8 && minIndex != 18) {
                     if(minIndex == 9 || minIndex == 19) {
                        weightList[minIndex] = hasPlayerList[minIndex - 2] + hasPlayerList[minIndex - 1] + hasPlayerList[minIndex];
                        continue;
                     }

                     if(minIndex % 2 == 0) {
                        weightList[minIndex] = hasPlayerList[minIndex - 2] + hasPlayerList[minIndex] + hasPlayerList[minIndex + 1] + hasPlayerList[minIndex + 2];
                        continue;
                     }

                     weightList[minIndex] = hasPlayerList[minIndex - 2] + hasPlayerList[minIndex - 1] + hasPlayerList[minIndex] + hasPlayerList[minIndex + 2];
                     continue;
                  }

                  weightList[minIndex] = hasPlayerList[minIndex - 2] + hasPlayerList[minIndex] + hasPlayerList[minIndex + 1];
                  continue;
               }

               // Slots 0 and 10 have no slot 2 below, so they sum only themselves, +1 and +2.
               weightList[minIndex] = hasPlayerList[minIndex] + hasPlayerList[minIndex + 1] + hasPlayerList[minIndex + 2];
            }

            // The strict comparison keeps the earliest slot on ties, and byPass wins when every
            // weight is 0.
            minIndex = byPass + 1;

            // First position with the highest weight.
            for(uiIndex = byPass; minIndex <= escapeIndex; ++minIndex) {
               if(weightList[uiIndex] < weightList[minIndex]) {
                  uiIndex = minIndex;
               }
            }

            return uiIndex;
         }

         // Also reached for types 12 and 13 when nothing is marked.
         return byPass;
      }
   }

   /**
    * Returns true only when the pointed slot is already the cursor, so the first tap moves the
    * cursor and a second tap on the same slot confirms it. It returns false until the pointer is
    * released and ignores negative slot indexes.
    */
   public boolean pointSelectTarget(float px, float py) {
      if(px >= 0.0F || py >= 0.0F) {
         if(!isPointerReleased) {
            return false;
         }

         Object offset = this.getPointerDataKey(px, py);
         if(offset != null) {
            int offsetIndex = ((Integer)offset).intValue();
            if(offsetIndex >= 0) {
               if(offsetIndex == this.cursor) {
                  return true;
               }

               this.cursor = offsetIndex;
            }
         }
      }

      return false;
   }

   /**
    * Event 1 switches to music type 12 only if it is not already playing, discards the old
    * animation engine and opens the observer layout when observing. Event 2 returns 0 until
    * battle.modelList exists. It then builds the engine and returns 23 for observers, whose
    * pointer data is set up first, or 21 for a player who must plan.
    */
   private int doBattleStart(int event, int arg) {
      int result = 0;
      switch(event) {
      case 1:
         isPlayBattleResultMusic = true;
         closeAllLayout();
         if(World.musicType != 12) {
            musicPlayer.stop();
            World.musicType = 12;
            playeGameMusic();
         }

         if(battleAni != null) {
            battleAni.clear();
            battleAni = null;
            System.gc();
         }

         this.cursor = 0;
         this.showMenuTime = 10;
         if(World.isBattleOb()) {
            OBLayout bl = new OBLayout(mainContext);
            MainActivity.mainView.setLayout(bl);
         }
         break;
      case 2:
         if(battle != null && battle.modelList != null) {
            battleAni = new BattleAniEngine(battle.modelList, World.map, true);
            if(World.isBattleOb()) {
               if(battleAni != null) {
                  battleAni.initPosPointerData();
               }

               result = 23;
            } else {
               result = 21;
            }
         }
      }

      return result;
   }

   /**
    * Builds an android.resource URI from the package name and the resource id that getMusicRes
    * gives for World.musicType, then plays it through musicPlayer, which must already be set.
    */
   public static void playeGameMusic() {
      musicUri = Uri.parse("android.resource://" + MainActivity.mainActivity.getPackageName() + "/" + Integer.toString(getMusicRes(World.musicType)));
      musicPlayer.play(mainContext, musicUri, true, 3);
   }

   /**
    * Event 1 sets the player mode to 5, switches the music as doBattleStart does, clears old
    * battle data and returns -1. Event 2 builds the whole local battle.
    */
   private int doBattleLocalStart(int event, int arg) {
      int result = -1;
      switch(event) {
      case 1:
         World.myPlayer.mode = 5;
         isPlayBattleResultMusic = true;
         closeAllLayout();
         if(World.musicType != 12) {
            musicPlayer.stop();
            World.musicType = 12;
            playeGameMusic();
         }

         clearBattleData();
         this.cursor = 0;
         break;
      case 2:
         // The own side is filled by initModelBattlePosition. Each monster is then stored at the
         // slot its own position field names.
         Player[] monsterGroup = new Player[20];
         initModelBattlePosition(monsterGroup);
         Player player = World.myPlayer;
         Player[] monsterList = World.createMonsterModelByGroupId(World.battleMonsterGroup);
         if(monsterList != null && monsterList.length != 0) {
            for(int count = 0; count < monsterList.length; ++count) {
               if(monsterList[count] != null) {
                  monsterGroup[monsterList[count].position] = monsterList[count];
               }
            }

            // HP and MP are clamped to stats 2 and 3 before they are saved as the battle's
            // original values.
            int hpLimit = player.get((byte)2);
            if(player.hp > hpLimit) {
               player.hp = hpLimit;
            }

            short mpLimit = (short)player.get((byte)3);
            if(player.mp > mpLimit) {
               player.mp = mpLimit;
            }

            battle = new Battle(World.battleSeed, monsterGroup);
            battle.originalHP = player.hp;
            battle.originalMP = player.mp;
            battleAni = new BattleAniEngine(monsterGroup, World.map);
            result = 22;
         } else {
            result = 10;
            World.battleMonsterGroup = -1;
         }
      }

      return result;
   }

   /**
    * Event 1 restores the map pixel position from the grid position at 24 per cell (gx 3 gives px
    * 72) and resets battle attributes. It then sends the reward request and waits on state 33
    * after a win. Event 2 picks the next stage, and event 3 clears the battle data and layouts.
    */
   private int doBattleReward(int event, int arg) {
      switch(event) {
      case 1:
         World.myPlayer.px = (short)(World.myPlayer.gx * 24);
         World.myPlayer.py = (short)(World.myPlayer.gy * 24);
         if(World.myPlayer != null) {
            World.myPlayer.resetBattleAttr();
            if(World.myPlayer.hasPet()) {
               ((Player)((Player)World.myPlayer).pet).resetBattleAttr();
            }
         }
         // In a farm that is not the player's own, a win against the farm battle group sets
         // isGuardWin, so the check does not run again.
         if(World.isInFarm() && !World.isGuardWin
                 && World.farmBattleGroup > 0) {
            if(battle.isWin(World.myPlayer) && !World.isMyFarm()) {
               if(World.battleMonsterGroup == World.farmBattleGroup) {
                  World.isGuardWin = true;
               }
            }
         }

         World.toSendRequest = World.requestBattleReward(battle, World.battleMonsterGroup);
         World.doSend(World.toSendRequest);
         if(battle.isWin(World.myPlayer)) {
            if(World.isBattleWaitReward()) {
               setLoadingConnState(33);
            }
         }

         // The seed advances only after type 0 battles, so the next local battle gets a new seed.
         if(battle != null && battle.type == 0) {
            World.battleSeed = Common.nextSeed(World.battleSeed);
         }

         return 0;
      case 2:
         World.battleID = 0;
         World.battleMonsterGroup = -1;
         // For type 1 battles, a null response returns 0 so polling goes on. A response whose
         // first byte is 33 goes to handleResponse, and any other response leads to stage 11.
         if(battle != null && battle.type == 1) {
            byte[] response = World.getResponse();
            if(response == null) {
               return 0;
            } else if(response.length > 0 && response[0] == 33) {
               return this.handleResponse(response);
            } else {
               return 11;
            }
         } else {
            if(World.myPlayer != null) {
               // For other battle types, stat 28 is raised by 1 before returning to the world
               // stage.
               World.myPlayer.addValue((byte)28, 1);
            }

            return 10;
         }
      case 3:
         clearBattleData();
         closeAllLayout();
         return 0;
      default:
         return 0;
      }
   }
}
