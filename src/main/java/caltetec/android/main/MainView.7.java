/*
 * Runs the battle and world-connection screens as phase handlers: each doXxx method is called with
 * phase 1 to set up, 2 for per-tick logic, 3 to clean up and 4 to draw, and its logic returns a
 * state code such as 10, 23 or 24, or 0 to keep running. The battle handlers share state through
 * static fields. Planning fills battlePlan, polling sends it to the server, and local execution or
 * server data fills animeList. The animation handler sorts animeList into battleAni, shows the
 * result, requests rewards and tears down through clearBattleData. doConnWorld waits for a world
 * update reply behind a full-screen waiting state.
 */
package caltetec.android.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.lantenor.empire.utility.RClassReader;
import java.util.Hashtable;
import java.util.Vector;
import caltetec.android.battle.BattleAniEngine;
import caltetec.android.view.BattleLayout;
import caltetec.android.view.LayoutListener;
import caltetec.android.view.MainLayout;

/**
 * Holds the per-view drawing objects and the static battle state that every phase handler reads
 * and writes, so only one battle can be tracked at a time.
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback,LayoutListener{

    boolean run=false;
    /**
     * Target of every phase-4 draw call; the handlers pass it to battleAni and ViewDraw without
     * checking it, so it must be set before drawing.
     */
    Canvas canvas;
    
    Paint mPaint=null;
    public static Vector animeList=null;

    /**
     * Result-display countdown for doBattleAnim: -1 means not started, then it counts down from 20
     * once the battle has ended and all animations are done.
     */
    public int counter=-1;
    /**
     * Plans queued during planning and sent with requestBattlePlan while polling; doBattleAnim
     * empties it at init so the next round starts with no plans.
     */
    public static Vector battlePlan=new Vector();
    /**
     * nextPollTime gates server polls to at least five seconds apart; waitTime is set to one
     * minute after each poll sent by doBattlePoll.
     */
    public static long nextPollTime=0,waitTime=0;
    public static boolean isWaiting = false;
    public static boolean isFullScreenWaiting=false;
    
    public static Battle battle = null;
    /**
     * Battle kept aside while an arena battle runs; doBattleAnim moves it back into battle and
     * returns 28 when the arena animation engine is gone.
     */
    public static Battle Cache_battle = null;
    public static BattleAniEngine battleAni;
    public static BattleLayout battleLayout=null;
    public static Context mainContext;
    public static byte mode=0;
    public static boolean startlog=false;
    public static boolean logthreadFlag=false;
    /**
     * Cleared whenever a planning handler runs its cleanup phase.
     */
    public static Hashtable pointerHash=new Hashtable();
    //戰鬥結束處理是否已初始化
    boolean isbattleRewardInit=false;
    /**
     * Same one-shot guard as isbattleRewardInit, for the observer exit path, which sends no reward
     * request.
     */
    boolean isbattleOBExitInit=false;

    /**
     * Reset to 0 when a world connection starts and set to 33 when a won battle waits for a
     * reward.
     */
    public static int loadingConnState=0;
    /**
     * False only while doConnWorld is waiting on a busy connection after its init; cleanup sets it
     * back to true.
     */
    public boolean isConnWorldReady=true;   
    
    
    /**
     * Waits on the server for the next battle step. Observers poll with requestBattleObPoll and
     * players resend their queued battlePlan, both at most every five seconds while the connection
     * is idle. A reply of 199 from waitResponseNew keeps waiting, -100 triggers a world update
     * request from the login block, and any other value is returned as the next state.
     */
    private int doBattlePoll(int phase,int elapsedTime){
        switch(phase){
        case 1://init
            nextPollTime=System.currentTimeMillis();
            startWaiting(false);
            if(battleAni!=null)
        	    battleAni.setShowWaitingStatus(true);
        	// Menu message 5 is sent only to a player with a battle layout, never while observing.
        	if(!World.isBattleOb() && battleLayout!=null)
            	battleMenuHandler.sendEmptyMessage(5);	
            break;
      
        case 3://cleanup
        	stopWaiting();
            break;
      
        case 2://logic
        	if(battleAni!=null)
        		battleAni.logic();
        	 // Sending only when the connection is not busy and the poll time has passed stops
        	 // requests from stacking; with a poll at 1000 ms the next one is allowed at 6000 ms.
        	 if(!World.isConnBusy()&&(System.currentTimeMillis()>=nextPollTime)){
                 nextPollTime=System.currentTimeMillis()+5000L;
                 waitTime	=System.currentTimeMillis()+60000L;
                 if(World.isBattleOb())
                	 World.toSendRequest=World.requestBattleObPoll(battle);
                 else
                	 World.toSendRequest=World.requestBattlePlan(battle,battlePlan);
                 World.doSend(World.toSendRequest);
             }
             
             // The waiting call runs every tick, whether or not a request went out this tick.
             int next=waitResponseNew(false);
             if(next==199){//還未收到新資料
                 break;
             }
             if(next==-100) {
                 World.doSend(World.requestWorldUpdate(World.getLoginBlock(),null,false,false));
                 break;
             }
             return next;
   
            	       
             case 4://draw
                 if(battleAni!=null)                         
                     battleAni.draw(canvas,mPaint);
                 break;
      }//switch     
      return 0;

    }
    /**
     * Lets the player choose a plan for a server-run battle. When the round's plan time runs out,
     * a default plan is queued and 23 is returned; 23 is also returned when the player cannot act
     * and no pet fights for them, or when the layout reports the plan ready. Arena battles skip
     * planning, build animeList from World.battleResultList and return 24. Otherwise the battle is
     * polled with no plan every five seconds.
     */
    private int doBattlePlan(int phase,int elapsedTime){
        switch(phase){
        case 1://init
        	// In auto battle the round is cut to three seconds from now.
        	if(Common.isAutoBattle)
        		battle.roundEndTime=(System.currentTimeMillis()+3000L);  
        	if(battleLayout == null)
            	battleLayout = new BattleLayout(mainContext,(short)7,this,battleAni,true);
        	else{
        		battleLayout.initData(this,battleAni,true);
            	battleLayout.initPlan();
            	battleMenuHandler.sendEmptyMessage(100);
        	}
        	battleLayout.setListener(this);
        	setLayout(battleLayout);

            
            // Delays the first poll by five seconds so the player has time to choose before the
            // server is asked.
            nextPollTime=System.currentTimeMillis()+5000L;

            break;
      
        case 3://cleanup
        	pointerHash.clear();
            break;
      
        case 2://logic
        // Arena battles never take this timeout path; they are handled further down.
        if(battle.getPlanTime(battle.getRound())<=0&&!World.isInArenaBattle)//出招時間已到
            {
    	
                if(battle.hasPlan(World.myPlayer)!=1)
                {
                	// Fallback plan: a skill when the auto view is 0 to 3, with its target range
                	// built from autoCursor and autoSkillPos, otherwise a plain attack on the
                	// position getAttackablePosition gives for side 1.
                	byte defaultTarget=battle.getAttackablePosition((byte)1);//default
                	Control plan= null;	

               if(battleLayout.autoChooseSkillView>=0&&battleLayout.autoChooseSkillView<=3&& //SKILL 1~SKILL 4 
               battleLayout!=null)  
        	   plan=Control.create_BATTLE_USE_SKILL(World.myPlayer.position,
                        Battle.getSkillRangePos(World.myPlayer.position,(byte)battleLayout.autoCursor,
                        		World.myPlayer.getSkill((byte)battleLayout.autoSkillPos)),(byte)battleLayout.autoSkillPos);
               else 
            	   plan=Control.create_BATTLE_ATTACK(World.myPlayer.position,defaultTarget);  
				   battlePlan.addElement(plan);	 
                	// The pet plan from monsterAI is queued only when the current actor is the
                	// player and the layout allows a pet plan.
                	if(BattleLayout.curActor==World.myPlayer){
	                	BattleLayout.playerPlan=plan;	         
	                    if(battleLayout.isCanPetPlan()){//if pet available
	                    	if(battle!=null&&((Player)World.myPlayer).pet!=null){
	                    		BattleLayout.petPlan=battle.monsterAI((Player)((Player)World.myPlayer).pet);
	                    		if(BattleLayout.petPlan!=null)
	                    			battlePlan.addElement(BattleLayout.petPlan);
	                    	}
	                    }
                	}
                }// player no plan yet!!^
             // Hides the status display before leaving for state 23, whether or not a default plan
             // was added.
             battleAni.setShowStatus(false);      		           
                return 23;
            }
            Player pet = (Player)((Player)World.myPlayer).pet;
            boolean petInBattle = pet != null && battleAni.isHasMyPetInBattle() && pet.isNormalStatus();
            // A player not in normal status can still plan through a pet that is in the battle and
            // in normal status; only when neither can act does the handler hide the timer and
            // return 23.
            if(!World.isInArenaBattle && !World.myPlayer.isNormalStatus() && !petInBattle){//等待對方
            	if(battleAni!=null)
                    battleAni.setShowTime(false);
                return 23; 
            }
            
            if(!World.isInArenaBattle &&battleLayout!=null){
	            battleLayout.logic(elapsedTime);
	            if(battleLayout.isPlanReady())
	                return 23;
            }            
            // A new animeList is created before processArenaResultList runs.
            if(World.isInArenaBattle){
            	animeList = new Vector();
				battle.processArenaResultList(World.battleResultList);
				return 24;
			}
            
            // Polls send a null plan here, so only the five-second keep-alive goes out until a
            // plan is ready.
            if(System.currentTimeMillis()>nextPollTime && !World.isConnBusy()){
            	World.toSendRequest =World.requestBattlePlan(battle,null);
            	nextPollTime=System.currentTimeMillis()+5000L;
                World.doSend(World.toSendRequest);
            }
            int next=waitResponseNew(false);
            if(next==199){//還未收到新資料
                break;
            }
            if(next==-100) {
                World.doSend(World.requestWorldUpdate(World.getLoginBlock(),null,false,false));
                break;
            }
        	return next;
        case 4://draw
            if(battleAni!=null)
                battleAni.draw(canvas,mPaint);
            break;
        }//switch  
        
        return 0;

    }
    /**
     * Plans a battle that is run on the device. The round gets three seconds in auto battle and
     * forty otherwise, and a missing battle returns 10 in both init and logic. When plan time runs
     * out or the layout is ready, 26 is returned. Meanwhile localBattleSoftSync checks the server,
     * and any non-zero result ends planning.
     */
    private int doBattleLocalPlan(int phase,int elapsedTime){
        switch(phase){
        case 1://init
        	// Returning 10 here skips building the layout when there is no battle.
        	if(battle==null)
        		return 10;
        	if(Common.isAutoBattle)
        		battle.roundEndTime=(System.currentTimeMillis()+3000L);
        	else
        		battle.roundEndTime=(System.currentTimeMillis()+40000L);
        	if(battleLayout == null)
            	battleLayout = new BattleLayout(mainContext,(short)7,this,battleAni,true);
        	else{
        		battleLayout.initData(this,battleAni,true);
            	battleLayout.initPlan();
            	battleMenuHandler.sendEmptyMessage(100);
        	}
        	battleLayout.setListener(this);
        	setLayout(battleLayout);
            MainLayout.isCompleteTeleport=false;
        	
            break;
      
        case 3://cleanup
        	pointerHash.clear();
            break;
      
        case 2://logic
            if(battle==null)
        		return 10;
        	if(battle.getPlanTime(battle.getRound())<=0){
        		battleAni.setShowStatus(false);
                return 26;
            }
            if(battleLayout!=null){
	            battleLayout.logic(elapsedTime);
	            if(battleLayout.isPlanReady())
	                return 26;
            }

            int next=localBattleSoftSync();
            if(next!=0){
            	// For 28 and 25 the battle data is kept; for any other code, such as 99 from a
            	// failed sync or 10 after a network error, it is cleared before leaving.
            	if(next==28 || next==25)
            		return next;
            	clearBattleData( );
            	return next;
            }
        	break;
        case 4://draw
            if(battleAni!=null)
                battleAni.draw(canvas,mPaint);
            break;
        }//switch  
        
        return 0;

    }
    /**
     * Runs one round on the device. Init fills in a default plan when the player has none, then
     * battle.run produces animeList and the soldiers' HP and MP are updated from battle.modelList.
     * Logic always returns 24 on its first tick, so doBattleAnim plays the result.
     */
    private int doBattleExe(int phase,int elapsedTime){
        switch(phase){
        case 1://init
        	// Same fallback choice as in doBattlePlan: a skill for auto view 0 to 3, else an
        	// attack on the default target.
        	if(battle.hasPlan(World.myPlayer)!=1){
            	byte defaultTarget=battle.getAttackablePosition((byte)1);//default
            	Control[] plans=null;
            	Control playerPlan= null;	
            	if(battleLayout.autoChooseSkillView>=0&&battleLayout.autoChooseSkillView<=3&& //SKILL 1~SKILL 4 
                battleLayout!=null)  
            	playerPlan=Control.create_BATTLE_USE_SKILL(World.myPlayer.position,
                         Battle.getSkillRangePos(World.myPlayer.position,(byte)battleLayout.autoCursor,
                        		 World.myPlayer.getSkill((byte)battleLayout.autoSkillPos)),(byte)battleLayout.autoSkillPos);
                else 
    				playerPlan=Control.create_BATTLE_ATTACK(World.myPlayer.position,defaultTarget);  
            	
            	if(battleLayout.isCanPetPlan() ){//if pet available
	                if(battle!=null&&((Player)World.myPlayer).pet!=null){
	                	BattleLayout.petPlan=battle.monsterAI((Player)((Player)World.myPlayer).pet);
	                	if(BattleLayout.petPlan!=null)
	                		plans=new Control[]{playerPlan,BattleLayout.petPlan};
	                }
	            }else{ 
	            	plans=new Control[]{playerPlan};
	            }
            	battle.setPlan(plans);
        	}
            // animeList must be set here, because doBattleAnim reads and sorts it in its own init.
            animeList=battle.run();
           
            if(battle!=null)
            	updateSoldierHPMP(battle.modelList);
        	
            break;
        case 2://logic
			return 24;
        case 4://draw
            // Exceptions while drawing are dropped so one bad frame does not stop the loop.
            try {
                if(battleAni!=null)
                    battleAni.draw(canvas,mPaint);
            } catch (Exception e) {
            }
            break;
      }//switch
      return 0;

    }
    /**
     * Plays the round's animations, then shows the result for a countdown of twenty logic ticks
     * before leaving the battle. If the battle is not over, it returns 23 for observers, 22 for
     * type 0 and 21 otherwise. After the countdown it takes the observer exit or the reward path,
     * each guarded by a one-shot flag, because counter stays at 0 and the branch runs again every
     * tick until a return leaves it.
     */
    private int doBattleAnim(int phase,int elapsedTime){
        switch(phase){
        case 1://init
        	// The plans were already sent or run, so the queue is emptied before the next round.
        	battlePlan.removeAllElements();
        	if(battleLayout != null)
            	battleMenuHandler.sendEmptyMessage(5);

            if(battleAni!=null){
            	battleAni.needWait=false;
            	if(animeList !=null){
            		// Arena and normal lists use different sort methods; animeList is dropped once
            		// battleAni holds the sorted list.
            		Vector animeSortedList=null;
					if(World.isInArenaBattle){
						animeSortedList=Battle.sortArenaAnimeList(animeList);
						animeList= null;
						battleAni.setPlanSequenceList(animeSortedList);
	            		battleAni.setShowWaitingStatus(false);
	            		// startlog stays true for one logic tick only; the first tick of logic
	            		// clears it.
	            		startlog = true;
					}
					else{
						animeSortedList=Battle.sortAnimeList(animeList);
	            		animeList= null;
	            		battleAni.setPlanSequenceList(animeSortedList);
	            		battleAni.setShowWaitingStatus(false);
					}
            	}
            }
            MainLayout.isCompleteTeleport=false;
            // Resets the result countdown for the new round.
            counter=-1;//時間控制
            
            break;
      
        case 3://cleanup
        	if(World.isGuildBattleSkillAttack)
        		World.isGuildSkillAttackAnimFinish=true;
        	// Tear-down happens only after the reward or exit path has started, then the flags are
        	// reset so the next battle runs them again.
        	if(isbattleRewardInit){
        		clearBattleData();
        		closeAllLayout();
        		isbattleRewardInit=false;
        	}
        	if(isbattleOBExitInit){
        		closeAllLayout();
        		isbattleOBExitInit=false;
        	}
        	break;
      
        case 2://logic
        	if(World.isInArenaBattle){
        		// Arena battles keep syncing with the server on every animation tick; a negative
        		// sync result returns 99.
        		if (World.softSync() < 0) {
                    return 99;
                }
                byte[] response = World.getResponse();
                if (response != null) {
                	handleResponse(response);
                }
        	}
        	// Without an animation engine the handler returns 28 to an arena-cached battle if one
        	// was saved, or 10 otherwise.
        	if(battleAni==null){
        		if(World.isInArenaBattle){
        			World.isInArenaBattle=false;
        			if(Cache_battle!=null){
        				battle=Cache_battle;
        				Cache_battle=null;
        				return 28;
        			}
        		}
        		return 10;
        	}
        	battleAni.logic();
			if(World.isInArenaBattle && startlog){
				startlog=false;
        	}
			// Nothing is decided until every animation has ended.
			if(battle!=null &&battleAni.isAnimationAllEnd()){
				if(!battle.isEnd()){        //not battle end
                    if(World.isBattleOb())
						return 23;
					else if(battle.type==0)
						return 22;
					else
						return 21;
				}else{
					// On the first tick after the end counter is -1, so the code below sets it to
					// 20 and decrements it to 19; nineteen ticks later it reaches 0 and this
					// branch runs.
					if(counter==0){
						if(World.isInArenaBattle){
							World.isInArenaBattle=false;
							World.isturn=true;
							logthreadFlag = true;
							return 0;
						}
                        if(World.isBattleOb()){
                            // The first pass starts full-screen waiting and builds the observer
                            // update request; later passes only wait, staying at 10 while
                            // waitResponseNew gives 199.
                            if(!isbattleOBExitInit){///batleOB不需要recive reward
                                isbattleOBExitInit=true;
                                startWaiting(true);
                                isFullScreenWaiting=true;
                                World.myPlayer.mode=0;
                        		closeAllLayout();
                            	World.toSendRequest=World.requestBattleObUpdate(-1,null);
                          }
                            if(isbattleOBExitInit){
                                int next=waitResponseNew();
                                World.myPlayer.mode=0;
                                if(next==199){  
                                    return 10;
                                }
                                return next;
                            }
                        }else{
                            // In country or world war maps, a result state that is neither the
                            // player's side nor 4 marks the war as lost.
                            if(World.isInCountryWarMap()||World.isInWorldWarMap){
                            	byte attackside=battle.getState();
                            	if(attackside!=Battle.getSide(World.myPlayer) && attackside!=4){
                            		World.isWorldWarOrCountryWarLose=true;
                            	}
                            }
                            if(!isbattleRewardInit){///batle需要recive reward
                                isbattleRewardInit=true;
                                // Snaps pixel position to the grid at 24 pixels per cell: grid 3,5
                                // gives pixel 72,120.
                                World.myPlayer.px=(short)(World.myPlayer.gx*24);
                                World.myPlayer.py=(short)(World.myPlayer.gy*24);
                                if(World.myPlayer!=null){
                    				World.myPlayer.resetBattleAttr();
                                	if(World.myPlayer.hasPet())
                                		((Player)((Player)World.myPlayer).pet).resetBattleAttr();
                                }
                                // The guard win is set at most once, only for a won battle on
                                // someone else's farm against the farm's battle group.
                                if(World.isInFarm() && World.isGuardWin==false && World.farmBattleGroup>0 && battle.isWin(World.myPlayer) && World.isMyFarm()==false
                                		 && World.battleMonsterGroup==World.farmBattleGroup){
                                	World.isGuardWin=true;
                                }
                                if(!World.isInArenaBattle){
                                	World.toSendRequest=World.requestBattleReward(battle,World.battleMonsterGroup);
                                	World.doSend(World.toSendRequest);
                                	battleLayout.initPlan();
                                }
                                // A won battle that waits for a reward sets loading state 33 and
                                // marks a serial battle.
                                if(battle.isWin(World.myPlayer)&&World.isBattleWaitReward()){
                                		setLoadingConnState(33);
                                		World.isSerialBattle=true;
                                }
                            	// Only type 0 battles advance the shared battle seed, once per
                            	// battle.
                            	if(battle!=null && battle.type == 0)
                        			World.battleSeed=Common.nextSeed(World.battleSeed);
                            }//end if(!isbattleRewardInit){              
                            if(isbattleRewardInit){
                            	World.battleID=0;
								World.battleMonsterGroup=-1;
                                if(World.isInArenaBattle)
									return 0;
                                // For type 1 battles the handler stays at 0 until a response
                                // arrives. A first byte of 118 keeps waiting, 33 is handled by
                                // handleResponse, and any other response returns 11.
                                if(battle!=null && battle.type == 1){
                                	byte[] response=World.getResponse();                       	
                                	if(response==null){
                                		return 0;
                                	}else{
	                                	if(response[0]==118){
	                                		return 0;
	                                	}
	                                	
	                                    if (response.length > 0 && response[0] == 33) { 
	                                    	return handleResponse(response);
	                                    }
		                               
	                                    return 11;
                                	}
                                 	
                                }
            				// Adds 1 to value 28 each time this line is reached, just before
            				// leaving with 10.
            				if(World.myPlayer!=null)
                				World.myPlayer.addValue((byte)28,1);
                
                            if(World.myPlayer!=null &&World.isSpannedArena){
								World.protectedtime=System.currentTimeMillis();
							}
                            	return 10;
                            }
                        }
                    
                    
                    }
	                // Starts the countdown and hides the round timer on the first finished tick.
	                if(counter==-1){
	                    counter=20;              
	                    battleAni.setShowTime(false);            
	                }
	                counter--;
                }//battle.ended
			}
        	
            break;
      
        case 4://draw
            ViewDraw.clearScreen(canvas,mPaint);
            try {
                if(battleAni!=null)                         
                    battleAni.draw(canvas,mPaint);
            } catch (Exception e) {                    
            }
            // The win or loss text is drawn only while the countdown is above 0, from the battle's
            // result side and the player's side.
            if(counter>0 && battle != null){
                byte side=battle.getState();
                byte myside=Battle.getSide(World.myPlayer);
                ViewDraw.drawBattleWinOrLostText(canvas,side,myside,World.isBattleOb(),mPaint);
            }
            break;
      }//switch  
      return 0;
    }
    /**
     * Polls the server during local planning. A failed sync gives 99, a response that
     * handleResponse maps to 28 adds a PK tip to chat and returns 28, and any other non-zero
     * result adds a network error, resets the player's mode and returns 10. It returns 0 when
     * there is nothing to act on.
     */
    private int localBattleSoftSync(){

        if (World.softSync() < 0) {
            return 99;
        }
        byte[] response = World.getResponse();
        if (response != null) {
        	int rewardNext=handleResponse(response);
            if(rewardNext!=0){
            	// Only 28 keeps the player's mode untouched.
            	if(rewardNext==28){
    				chatAddMessage(Common.getText(RClassReader.string.TIPS), Common.getText(RClassReader.string.BEING_PK_INFO));
            		return rewardNext;
            	}
            	else{
					chatAddMessage(Common.getText(RClassReader.string.SYSTEM_INFO), Common.getText(RClassReader.string.ERROR_NET));
        			World.myPlayer.mode=0;
        			return 10;
            	}
            }
		}
        return 0;
    }

    /**
     * Drops all static battle state; animeList is always cleared, even when the rest is skipped.
     */
    public static void clearBattleData(){

        animeList=null;
        // When both the engine and the battle are already null the method returns early, leaving
        // battleLayout and World.battleModelList as they are.
        if(battleAni == null && battle==null)
            return ;
        if(battleAni != null)
            battleAni.clear();
        battleAni = null;
        battle=null;
        battleLayout=null;
        World.battleModelList=null;
        System.gc();
    }
    /**
     * Requests a world update and waits for the reply. Init builds the request and enters
     * full-screen waiting. While the connection is busy, logic stays on 199, 0 or 10 and returns
     * any other code. Once it is idle, negative codes and 0 stay, 10 becomes 37 and other codes
     * are returned after waiting stops.
     */
    private int doConnWorld(int phase,int elapsedTime){
    	switch(phase){
         case 1://init
        	 // Bit 4 of elapsedTime in the init phase sets the request's third argument: 5 & 4 = 4
        	 // gives true, 3 & 4 = 0 gives false.
        	 String toMapName=Control.getSingleListHex(false);
             int myPointer=World.getUpdateBaseBlock();
             // A pending full update uses the login block instead of the update base block; the
             // flag is cleared so this happens once.
             if(World.needFullWorldUpdate){
            	 World.needFullWorldUpdate=false;
            	 myPointer=World.getLoginBlock();   
            }
             World.toSendRequest=World.requestWorldUpdate(myPointer,toMapName,(elapsedTime&4)!=0,false);
             Control.allClear();        
             clearBattleData();
             startWaiting(true);
             isFullScreenWaiting = true;

             loadingConnState=0;
             isConnWorldReady=false;
             break;
         case 3://cleanup
             isConnWorldReady=true;
             break;
         case 2://logic
        	 // Here 10 means keep waiting, unlike the idle path below, where it leads to 37.
        	 if(!isConnWorldReady && World.isConnBusy ()){
                 
                 int next=waitResponseNew(false);
                 if(next==199){
                     break;
                 }
                 if(next==0||next==10){
                	 break;
                 }
             	 stopWaiting();
            	 return next;
             }
            	 // Reached on every logic tick once the connection is no longer busy, so waiting
            	 // is started again if something stopped it.
            	 isConnWorldReady=true;
            	 
                if(!isWaiting){
                 startWaiting(false);                    
                 isFullScreenWaiting=true;
                 }
                 int next=waitResponseNew();
                 if(next==199){
                     break;
                 }
                 // A negative result keeps the handler running instead of returning an error code.
                 if(next<0)
                	 return 0; 
                 if(next==10 ||next==0){
					if(next==10)
						return 37;
                 }
                 else{
                	 stopWaiting();
                	 return next;
                 } 

             break;
         }//switch
    	return 0;
    }
    /**
     * Resets World.missionEndTargetID to -1 after reading it into a local.
     */
    public void handlerMissionEndTarget() {
    	short missionEndTargetID = World.missionEndTargetID;
		World.missionEndTargetID = -1;
	}
}
