/*
 * Tracks one mission or challenge run: how many people remain, are saved or died, the treasures
 * found, the score and the clock, and it closes the run. initMission or initChallenge resets the
 * counters and binds a MissionData and MissionState. The game then reports events through
 * manageSafe, manageDeath, the mummy and wizard handlers, findTreasure and the per-frame update,
 * and mode routes each event to adventure or challenge rules. endMission and endChallenge act only
 * while running is true and clear it, then start the HUD fade and record results through
 * PlayerRegistry. updateHud pushes the current counters to the HUD after changes.
 */
package com.alterel.android.opensea.struct;

import com.alterel.android.opensea.HudSystem;
import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.def.EnemyMummy;
import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.level.MissionData;
import com.alterel.android.opensea.level.MissionState;
import com.alterel.android.opensea.ui.R;
import com.alterel.android.opensea.util.SparseArray;
import com.alterel.android.opensea.worldmap.WorldMapTree;

import java.util.List;

public class GameManager extends BaseObject {

   public static final int MODE_ADVENTURE = 1;
   public static final int MODE_CHALLENGE = 2;

   /**
    * Chooses which handler manageSafe, manageDeath and update use; reset sets it to adventure and
    * initChallenge switches it afterwards.
    */
   public int mode;

   /**
    * Once an end method clears this, manageSafe, manageDeath, update and both end methods do
    * nothing until reset sets it again.
    */
   public boolean running;

   public MissionData missionData;
   public MissionState missionState;

   public int missionId;
   public int score;
   public int previousHighscore;
   public int nbPeopleInit;       		//valeur de départ -> equipe + samaritains
   public int nbPeople;     			//nombre actuel de personnages dans le niveau -> equipe + samaritains
   public int nbPeopleToSaveInit;				//valeur de départ a sauver -> samaritains
   public int nbPeopleToSave;     				//nombre actuel de personnages dans le niveau -> samaritains
   /**
    * Counts rescues in both modes; adventure compares it with nbPeopleToSaveInit for the objective
    * and with nbPeopleInit for a perfect run.
    */
   public int nbPeopleSaved;
   public int nbTreasuresFound;

   /**
    * Set only when a mission still in STATE_UNLOCKED is completed, marking its first success.
    */
   public boolean newMissionSuccessful;
   public boolean missionImproved;
   public boolean objectiveComplete;
   /**
    * Keeps the objective-complete popup from being shown more than once per run.
    */
   public boolean objectiveResultShown;
   public boolean objectivePerfect;
   
   public boolean beatMissionHighscore;
   /**
    * Both flags are cleared together once both are true, so each Adam and Eve pair grants the
    * combined power once.
    */
   public boolean bAdamSaved;
   public boolean bEveSaved;

   public boolean bSuccess;
   public boolean bTimeMode; // Challenge
   public boolean bJessSaved;
   public boolean bNoahSaved;

   /**
    * These counters and flags are read here only by endMission, to pick which tip to show next
    * time.
    */
   public int nbSwipe;
   public int nbSwipeAll;
   public int nbLightning;
   public boolean bPeopleFrightened;
   public boolean bMummyElectrified;
   
   /**
    * For timed challenges, time is the remaining countdown that update derives from timeInit,
    * timeElapsed and delayBeforeStart.
    */
   public float timeInit;         // Time initial
   public float time; // Time calculé
   public float delayBeforeStart;
   public float timeElapsed;
   public float timeSecondElapsed;
   public int   timeToDisplay;
   public int nbDeath;
   /**
    * Set only by initChallenge for challenges without a time limit; reset does not clear it.
    */
   public int nbDeathMax;

   /**
    * Starts in adventure mode with every run counter cleared by reset.
    */
   public GameManager() {
      running = true;

      mode = MODE_ADVENTURE;

      reset();
   }

   @Override
   public void reset() {
      running = true;
      mode = MODE_ADVENTURE;
      missionId = -1;
      score = 0;
      previousHighscore = 0;
      nbPeopleInit = 0;
      nbPeople = 0;
      nbPeopleToSaveInit = 0;
      nbPeopleToSave = 0;
      nbPeopleSaved = 0;
      nbTreasuresFound = 0;
      bAdamSaved=false;
      bEveSaved =false;
      newMissionSuccessful = false;
      missionImproved = false;
      objectiveComplete = false;
      objectiveResultShown = false;
      objectivePerfect = false;
      beatMissionHighscore = false;
      bSuccess = false;

      nbSwipe=0;
      nbSwipeAll=0;
      nbLightning=0;
      bPeopleFrightened=false;
      bMummyElectrified=false;
      bJessSaved=false;
      bNoahSaved = false;

      bTimeMode = false;
      timeElapsed=0.0f;
      timeSecondElapsed=0.0f;
      timeInit=0;
      time=0;
      timeToDisplay = 0;
      nbDeath = 0;
   }

   public void initMission(MissionData md, MissionState ms, boolean retry) {
      reset();

      if (!retry) {
         newMissionSuccessful = false;
      }

      missionData = md;
      missionState = ms;
      
      // The live counters start from the mission totals and only count down; the Init copies stay
      // fixed for the comparisons in manageSafeAdventure and endMission.
      missionId = md.id;
      nbPeopleInit = md.nbPeople;
      nbPeople = nbPeopleInit;
      nbPeopleToSaveInit = md.nbPeopleToSave;
      nbPeopleToSave = nbPeopleToSaveInit;

      updateHud();
   }

   /**
    * Reads the data and state for the current missionId first, because initMission calls reset,
    * which sets missionId to -1.
    */
   public void reinitMission() {
      MissionData md = PlayerRegistry.getInstance().missionDataInventory.get(missionId);
      MissionState ms = PlayerRegistry.getInstance().missionStateInventory.get(missionId);

      initMission(md, ms, true);
   }

   /**
    * Looks the mission up by id in the PlayerRegistry inventories and delegates to the main
    * initMission.
    */
   public void initMission(int missionId, boolean retry) {
      MissionData md = PlayerRegistry.getInstance().missionDataInventory.get(missionId);
      MissionState ms = PlayerRegistry.getInstance().missionStateInventory.get(missionId);
      initMission(md, ms, retry);
   }

   public void initMission(int missionId) {
      initMission(missionId, false);
   }

   public void initMission(MissionData md, MissionState ms) {
      initMission(md, ms, false);
   }

   /**
    * initMission resets mode to adventure, so the switch to challenge has to follow it.
    */
   public void initChallenge(MissionData md, MissionState ms) {
      initMission(md, ms, false);

      mode = MODE_CHALLENGE;

      // A timed challenge waits one second before counting down; with timeInit 60, time is still
      // 60 when one second has elapsed. Otherwise the run is limited by deaths.
      if (md.bTimeLimit) {
         delayBeforeStart = 1.0f;
         bTimeMode = true;
         timeInit = md.timeInit;
      }
      else {
         nbDeathMax = md.nbDeathMax;
      }
   }

   /**
    * Like reinitMission, reads by missionId before the reset inside initChallenge clears it.
    */
   public void reinitChallenge() {
      MissionData md = PlayerRegistry.getInstance().missionDataInventory.get(missionId);
      MissionState ms = PlayerRegistry.getInstance().missionStateInventory.get(missionId);

      initChallenge(md, ms);
   }

   /**
    * The safe animation and HUD refresh run even when the rescue has just ended the mission.
    */
   public void manageSafe(GameObject people) {
      if (running)
      {
         if (mode == MODE_ADVENTURE) {
            manageSafeAdventure(people);
         }
         else if (mode == MODE_CHALLENGE){
            manageSafeChallenge(people);
         }

         addSafeAnimation();
         updateHud();
      }
   }

   public void manageSafeAdventure(GameObject people) {
      nbPeople--;
      PlayerRegistry.getInstance().missionStateInventory.nbTotalSaved++;
      nbPeopleSaved++;
      // Clamped so rescues beyond the target keep the remaining count at zero.
      nbPeopleToSave = Math.max(nbPeopleToSave-1, 0);

      // Hero saved
      if (people.isHero()) {
         // Every hero except Moses plays the hero sound.
         if (people.getType() != People.TYPE_MOSES) {
            PlayerRegistry.getInstance().soundSystem.play(SoundSystem.heroSaved, false, SoundSystem.PRIORITY_HIGH);
         }

         int hero = people.getType();
         if      (hero==People.TYPE_ADAM) bAdamSaved = true;
         else if (hero==People.TYPE_EVE) bEveSaved  = true;
         else {
            // Heroes other than Adam and Eve get their power at once; Jess and Noah also set the
            // flags endMission checks for tips.
            if      (hero==People.TYPE_JESS) bJessSaved = true;
            else if (hero==People.TYPE_NOAH) bNoahSaved = true;
            sSystemRegistry.heroPowerObjectManager.enableHeroPower(hero);
         }

         // Adam and Eve together unlock a combined power
         if (bAdamSaved && bEveSaved) {
            bAdamSaved=false;
            bEveSaved =false;
            sSystemRegistry.heroPowerObjectManager.enableHeroPower(People.TYPE_LOVERS);
         }
      }

      score += getPoints(people.getType(), people.isHero());

      // With 5 people and a target of 3, the third rescue shows the objective popup once and play
      // goes on; the mission ends only when no one is left.
      if (nbPeople == 0) {
         noMorePeople();
      }
      else if ( nbPeopleSaved >= nbPeopleToSaveInit && !objectiveResultShown ) {
    	  objectiveComplete();
    	  objectiveComplete = true;
    	  objectiveResultShown = true;
      }
   }

   /**
    * Challenge rescues only add score and grant powers: no people count, no objective and no end
    * condition, and the Jess and Noah flags stay unset.
    */
   public void manageSafeChallenge(GameObject people) {
      nbPeopleSaved++;

      // Hero saved
      if (people.isHero()) {
         if (people.getType() != People.TYPE_MOSES) {
            PlayerRegistry.getInstance().soundSystem.play(SoundSystem.heroSaved, false, SoundSystem.PRIORITY_HIGH);
         }

         int hero = people.getType();
         if      (hero==People.TYPE_ADAM) bAdamSaved = true;
         else if (hero==People.TYPE_EVE) bEveSaved  = true;
         else {
            sSystemRegistry.heroPowerObjectManager.enableHeroPower(hero);
         }

         // Adam and Eve together unlock a combined power
         if (bAdamSaved && bEveSaved) {
            bAdamSaved=false;
            bEveSaved =false;
            sSystemRegistry.heroPowerObjectManager.enableHeroPower(People.TYPE_LOVERS);
         }
      }

      score += getPoints(people.getType(), people.isHero());
   }

   public void manageMummySafe(GameObject mummy) {
      // The 100 is added to an int score, so the float is narrowed implicitly by the compound
      // assignment. It comes first, so an end below stores it with the score.
      if (missionData.bSaveMummies) {
         score += EnemyMummy.POINTS;
      }
      // endChallenge does not check mode, so this ends the run with event 15 whenever the mission
      // sets the flag.
      if (missionData.bGameEndOnMummySafe) {
        endChallenge(15);
      }
   }

   /**
    * The wizard itself is not used; only the mission flag decides whether the run ends.
    */
   public void manageWizardSafe(GameObject ennemy) {
      if (missionData.bGameEndOnWizardSafe) {
         endChallenge(15);
      }
   }

   public void manageMummyDeath(GameObject mummy) {
      if (missionData.bSaveMummies) {
         // Mummy deaths count toward the same death limit as people deaths, but only when the
         // mission asks for mummies to be saved; a timed challenge has no such limit.
         nbDeath++;

         if (!missionData.bTimeLimit && nbDeath>=nbDeathMax){
            endChallenge(15);
         }
      }
   }

   /**
    * Ignored after the run has ended, so deaths during the fade change nothing.
    */
   public void manageDeath(GameObject people) {
      if (running) {
         if (mode == MODE_ADVENTURE) {
            manageDeathInAdventure(people);
         }
         else if (mode == MODE_CHALLENGE){
            manageDeathInChallenge(people);
         }
      }
   }

   /**
    * With 3 people and 2 still to save, one death leaves 2, which is not below 2, so play goes on;
    * a second death leaves 1 and fails with event 10.
    */
   public void manageDeathInAdventure(GameObject people) {
      nbPeople--;

      if (nbPeople == 0) {
         noMorePeople();
      }
      else if (nbPeople < nbPeopleToSave)
      {
         endMission(10);
      }
      updateHud();
   }

   public void manageDeathInChallenge(GameObject people) {
      // Deaths count against nbDeathMax only in challenges without a time limit; timed ones ignore
      // them.
      if (!missionData.bTimeLimit) {
         nbDeath++;
         if (nbDeath>=nbDeathMax){
            endChallenge(15);
         }
      }
   }

   @Override
   public void update(float timeDelta, BaseObject parent) {
      if (running) {
         if (mode == MODE_CHALLENGE) {
            this.timeElapsed+=timeDelta;
            this.timeSecondElapsed+=timeDelta;

            if (missionData.bTimeLimit) {
               // During the start delay it returns early, skipping the HUD refresh. With timeInit
               // 30 and a one-second delay, at 11 seconds elapsed time is 30 - 11 + 1 = 20, and
               // the run ends once elapsed passes 31.
               if (this.timeElapsed < delayBeforeStart) {
                  return;
               }

               this.time = (this.timeInit - this.timeElapsed + delayBeforeStart);
               if (this.time < 0) {
                  endChallenge(15);
               }
            }
            else {
               // Without a time limit the score grows by one whenever more than 0.1 s has built
               // up; the surplus is dropped, so there is at most one point per frame.
               if ( this.timeSecondElapsed > 0.1f ) {
                  this.timeSecondElapsed = 0;
                  this.score++;
               }
            }

            updateHud();
         }
      }
   }

   /**
    * Synchronized and gated by running, so only the first caller ends the run. Challenges get no
    * stars; the state is stored and the success sound plays only when the highscore is beaten.
    */
   synchronized public void endChallenge(int event) {
      if(running) {
         running = false;

         fading(event);
         
         if (score > missionState.getHighscore()) {
        	PlayerRegistry.getInstance().soundSystem.play(SoundSystem.missionSuccess, false, SoundSystem.PRIORITY_HIGH);
         	previousHighscore = missionState.getHighscore();
            missionState.setHighscore(score);
            beatMissionHighscore = true;
            PlayerRegistry.getInstance().storeMissionStateInventory();
         }
      }
   }

   /**
    * Ends as a failure (10) if anyone still had to be saved, otherwise as a success (9).
    */
   public void noMorePeople() {
      if (nbPeopleToSave > 0) {
         endMission(10);
      }
      else {
         // Must be set before endMission, which reads it to decide failure or success and to pass
         // it to the fade.
         objectiveComplete = true;
         endMission(9);   // noMorePeople
      }
   }

   /**
    * Queues the event for the HUD to send when the fade finishes; events 9 and 15 fade in 0.65 s,
    * 10 fades in 1 s after 0.4 s, and others in 0.5 s.
    */
   public void fading(int event) {
      HudSystem hud = sSystemRegistry.hudSystem;
      if (hud != null) {
         hud.sendGameEventOnFadeComplete(event, 0);

         float duration;
         float delay;
         switch (event) {
            case 9:
            case 15:
            {
               duration = 0.65f;
               delay = 0.0f;
               break;
            }

            case 10:
            {
               duration = 1.0f;
               delay = 0.4f;
               break;
            }

            case 11:
            case 12:
            case 16:
            {
               duration = 0.5f;
               delay = 0.0f;
               break;
            }
            default:
            {
               duration = 0.5f;
               delay = 0.0f;
               break;
            }
         }

         // The last argument is true when the objective was not reached.
         hud.startFade(false, duration, delay, !objectiveComplete);
      }
   }

   synchronized public void endMission(int event) {
      if(running)
      {
    	  running = false;

    	  fading(event);

    	  // Cleared on each end so only this run's result can set them again below.
    	  missionImproved = false;
    	  newMissionSuccessful = false;

    	  // Each check ties one mission id to one tip shown on the next attempt, chosen by what
    	  // the player did or missed.
    	  if( !objectiveComplete && missionId == 1 ) {
    		  PlayerRegistry.getInstance().showTipNextTime(R.string.tip_open_and_move);
    	  }

    	  if( nbSwipe==0 && missionId==2 ) {
    		  PlayerRegistry.getInstance().showTipNextTime(R.string.tip_swipe_mummy);
    	  }

    	  if( !bPeopleFrightened && missionId==3 ) {
    		  PlayerRegistry.getInstance().showTipNextTime(R.string.tip_lightning_people);
    	  }

    	  if( !bMummyElectrified && missionId==4 ) {
    		  PlayerRegistry.getInstance().showTipNextTime(R.string.tip_lightning_mummy);
    	  }

    	  if( nbSwipeAll==0 && missionId==5 ) {
    		  PlayerRegistry.getInstance().showTipNextTime(R.string.tip_swipe_all);
    	  }

    	  if( !bJessSaved && missionId==8 ) {
    		  PlayerRegistry.getInstance().showTipNextTime(R.string.tip_jess);
    	  }

    	  if( nbSwipe==0 && missionId==11 ) {
    		  PlayerRegistry.getInstance().showTipNextTime(R.string.tip_swipe_boat);
    	  }

    	  if (!bNoahSaved && missionId == 20) {
    		  PlayerRegistry.getInstance().showTipNextTime(R.string.tip_nono_not_saved);
    	  }
    	  if (!objectiveComplete && bNoahSaved && missionId == 20) {
    		  PlayerRegistry.getInstance().showTipNextTime(R.string.tip_nono_mission_failed);
    	  }

    	  // A failed mission plays the failure sound and keeps no score.
    	  if (!objectiveComplete)    //failed
    	  {
    		  PlayerRegistry.getInstance().soundSystem.play(SoundSystem.missionFailed, false, SoundSystem.PRIORITY_HIGH);
    		  score = 0;
    	  }
    	  else  //complete
    	  {
    		  PlayerRegistry.getInstance().soundSystem.play(SoundSystem.missionSuccess, false, SoundSystem.PRIORITY_HIGH);

    		  int currentState = missionState.getState();
    		  // Flags the world map to show the newly succeeded mission.
    		  if (currentState == MissionState.STATE_UNLOCKED) {
    			  newMissionSuccessful = true;
    			  PlayerRegistry.getInstance().worldMapUpdater.newItemUnlocked = true;
    			  PlayerRegistry.getInstance().worldMapUpdater.ItemUnlockedId = missionId;
    		  }

    		  // States 4, 5 and 6 are one, two and three stars
    		  int newState;
    		  // With a two-star threshold of 300 and a three-star threshold of 500, a score of 350
    		  // gives STATE_2_STARS.
    		  if (score>=missionData.scoreThreeStars) {
    			  newState = MissionState.STATE_3_STARS;
    		  }
    		  else if (score>=missionData.scoreTwoStars) {
    			  newState = MissionState.STATE_2_STARS;
    		  }
    		  else {
    			  newState = MissionState.STATE_1_STAR;
    		  }

    		  if (score > missionState.getHighscore()) {
    			  previousHighscore = missionState.getHighscore();
    			  missionState.setHighscore(score);
    			  beatMissionHighscore = true;
    		  }

    		  // Perfect only when every starting person was saved, counting from nbPeopleInit.
    		  if ( nbPeopleSaved == nbPeopleInit ) {
    			  objectivePerfect = true;
    		  }

    		  // The state only rises; the stored score changes with it, while the highscore above
    		  // is kept separately.
    		  if ( newState > currentState ) {
    			  missionState.setState(newState);
    			  missionState.setScore(score);

    			  missionImproved = true;

    			  PlayerRegistry.getInstance().worldMapUpdater.itemIdListToUpdate.put(missionId, missionId);
    		  }

    		  // Passes save false because the inventory is stored just below, after the gates are
    		  // updated.
    		  unlockNextBranches(missionId, false);

    		  PlayerRegistry.getInstance().gateManager.updateGates(false);
    		  PlayerRegistry.getInstance().storeMissionStateInventory();
    	  }
      } 
   }

   /**
    * For each next branch still locked: a gate mission becomes reachable and unlocks only if the
    * gate check passes for its star count or it was purchased; any other mission unlocks directly.
    * Branches already unlocked are left as they are.
    */
   public void unlockNextBranches(int currentMissionId, boolean save) {
      SparseArray<MissionState> missionStates = PlayerRegistry.getInstance().missionStateInventory.getMissionStateMap();
      SparseArray<MissionData> missionDatas = PlayerRegistry.getInstance().missionDataInventory.getMissionDataMap();
      WorldMapTree tree = PlayerRegistry.getInstance().worldMapTree;

      // Set next missions to available
      List<Integer> nextBranchIdList = tree.get(currentMissionId).getNextBranchList();
      for ( int branchId : nextBranchIdList )
      {
         MissionState nextMissionState = missionStates.get(branchId);
         MissionData nextMissionData = missionDatas.get(branchId);
			  
         if (nextMissionState.getState()==MissionState.STATE_LOCKED) {
            boolean bUnlock = true;
						 
            if (nextMissionData.bGate) {
               nextMissionState.setReachable(true);
               if (!PlayerRegistry.getInstance().gateManager.checkUnlockGate(nextMissionData.nbStarsToOpen)
                    && !nextMissionState.isPurchased()) {
                  bUnlock = false;
               }
               else {
                  bUnlock = true;
               }
            }

            if (bUnlock) {
               nextMissionState.setState(MissionState.STATE_UNLOCKED);
            }
         }
      }
		 
      if(save) {
         PlayerRegistry.getInstance().storeMissionStateInventory();
      }
   }

   /**
    * Only bHero decides the points; type does not change the result.
    */
   public int getPoints(int type, boolean bHero) {
      int points;
      if (bHero) {
         points = People.POINTS_HERO;
      }
      else {
         points = People.POINTS_PEOPLE;
      }

      return points;
   }

   /**
    * Has no running check, so a treasure picked after the end still adds score.
    */
   public void findTreasure() {
      nbTreasuresFound++;
      score += People.POINTS_TREASURE;
      PlayerRegistry.getInstance().soundSystem.play(SoundSystem.treasurePicked, false, SoundSystem.PRIORITY_NORMAL);
   }

   public void updateHud() {
      HudSystem hud = sSystemRegistry.hudSystem;
      if (hud != null) {
         hud.setNbPeopleToCross(nbPeople);
         hud.setNbPeopleToSave(nbPeopleToSave);
         hud.setScore(score);
         // The remaining time is truncated to whole seconds, and lives are clamped at zero.
         hud.setTime((int)time);
         hud.setNbLives(Math.max(nbDeathMax - nbDeath, 0));
      }
   }

   public void addSafeAnimation() {
      HudSystem hud = sSystemRegistry.hudSystem;
      if (hud != null) {
         hud.addAnimationPeopleSafe();
      }
   }

   public void objectiveComplete() {
      HudSystem hud = sSystemRegistry.hudSystem;
      if (hud != null) {
         hud.popObjectiveComplete();
         hud.setAnimationPeopleSafeLoop(true);
      }
   }

   /**
    * Sums the stored highscores of every mission whose type is "Trial"; the local score hides the
    * field and leaves the current run untouched.
    */
   public int getAdventureScore()
   {
      int score = 0;
      SparseArray<MissionState> missionStates = PlayerRegistry.getInstance().missionStateInventory.getMissionStateMap();
      int nbMissions = missionStates.size();
      for(int i=0; i<nbMissions; i++) {
         MissionState ms = missionStates.valueAt(i);
         if (ms.getType().equals("Trial")) {
        	score += ms.getHighscore();
         }
      }

      return score;
   }

}
