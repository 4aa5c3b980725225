/*
 * Builds a level from its mission data. load chooses adventure or challenge, and loadMission
 * spawns the sea, background and treasures, then walks each group, adding one SpawningPeopleData
 * per person to peopleScheduler. Each entry takes the running start time in mStartTime and the
 * drifting horizontal position in mOffsetX. spawnPeople and spawnLovers read and advance those
 * fields and the group counters, so they only make sense inside the group loop. The scheduler is
 * then sorted by start time and handed to a spawner, and hero powers, enemies and the current
 * music track are configured last.
 */
package com.alterel.android.opensea.level;

import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.def.Enemy;
import com.alterel.android.opensea.def.HeroPower;
import com.alterel.android.opensea.def.Lightning;
import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.EnemyObjectManager;
import com.alterel.android.opensea.struct.FixedSizeArray;
import com.alterel.android.opensea.struct.GameManager;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.GameObjectFactory;
import com.alterel.android.opensea.struct.HeroPowerObjectManager;
import com.alterel.android.opensea.struct.ObjectManager;
import com.alterel.android.opensea.struct.PeopleObjectManager;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.struct.UpgradeManager;
import com.alterel.android.opensea.struct.WaveObjectManager;
import com.alterel.android.opensea.ui.OpenSea;
import com.alterel.android.opensea.util.GameFlowEvent;
import com.alterel.android.opensea.util.Utils;

import java.util.Comparator;

public class MissionSystem extends BaseObject {
	/**
	 * Running start time stamped on each scheduled person: set to 1 before the first group, then
	 * advanced by each group's deltaDelay, by the gap after each person and by the jittered gap
	 * between groups.
	 */
	private float						  mStartTime;
	private int                    mCurrentMissionId;
	/**
	 * Position of the last treasure in mMd.treasures, or -1 when the mission has none; the -1 test
	 * gates the keep-away-from-treasure moves.
	 */
	private float						  mTreasureX;
	private float						  mTreasureY;
	private ObjectManager          mRoot;
	private MissionData            mMd;
	/**
	 * Size of the group being scheduled; spawnPeople compares mCountNbPeopleInGroup with it so the
	 * offset stops drifting after the group's last person.
	 */
	private float                  mNbPeopleInCurrentGroup;
	private float						  mCountNbPeopleInGroup;
	/**
	 * Horizontal spawn position for the next person; the per-person clamps keep it within
	 * X_LIMIT_SPAWNING of both edges.
	 */
	private float						  mOffsetX;
	private boolean                mNewGame;
	/**
	 * Spawn entries for the current mission, created with capacity mMd.nbPeople and sorted
	 * ascending by startTime at the end of loadMission.
	 */
	public FixedSizeArray<SpawningPeopleData>   peopleScheduler;
	
	/**
	 * Base time gap between two people; spawnPeople divides it by its speed coefficient, so drunk
	 * people come every 1 / 2.5 = 0.4.
	 */
	private static float        DELAY_BETWEEN_PEOPLE = 1;
	private OpenSea             mOpenSeaActivity;
	
	private GameFlowEvent      mGameFlowEvent = new GameFlowEvent();
	
	/**
	 * Set by activePeopleType for each type that was scheduled, with bHero also set by any of the
	 * five hero types; loadMission clears all these people flags before scheduling.
	 */
	public boolean bPeon, bElder, bSloth, bRunner, bDrunk, bDumb, bMoses, bJess, bEli, bAbe, bNoah, bLovers;
	public boolean bHero, bBoat, bMummy, bWizard, bLightning, bTreasure;
	
	
	public MissionSystem() {
		reset();
	}

	@Override
	public void reset() {
	}
	
	/**
	 * Passes the activity from setOpenSeaActivity, which stays null until that setter is called.
	 */
	public void sendGameEvent(int gameEvent, int eventOrder, boolean now) {
		if (now) {
			mGameFlowEvent.postImmediate(gameEvent, eventOrder, mOpenSeaActivity);
		} else {
			mGameFlowEvent.post(gameEvent, eventOrder, mOpenSeaActivity);
		}
	}

	/**
	 * Keeps root for spawnBackground and anewGame for the music choice before dispatching on the
	 * game mode.
	 */
	public void load(ObjectManager root, boolean retry, boolean anewGame) {
		
		mRoot = root;
		mNewGame = anewGame;
		GameManager gm = PlayerRegistry.getInstance().gameManager;
		
		if (gm.mode == GameManager.MODE_ADVENTURE) {
			loadMission();
		} else {
			loadChallenge();
		}
	}
	
	public boolean loadMission() {
		mStartTime = 0;
		
		GameManager gm = PlayerRegistry.getInstance().gameManager;
		GameObjectFactory factory = sSystemRegistry.gameObjectFactory;
		WaveObjectManager waveManager = sSystemRegistry.waveObjectManager;
		PeopleObjectManager peopleManager = sSystemRegistry.peopleObjectManager;
		
		UpgradeManager upgradeManager = PlayerRegistry.getInstance().upgradeManager;
		
		float gameWidth = PlayerRegistry.getInstance().gameWidth;
		
		int id = gm.missionId;
		// Every later step, spawnSea and spawnBackground included, reads mMd, so it must be looked
		// up first.
		mMd = PlayerRegistry.getInstance().missionDataInventory.get(id);
		
		// In adventure mode lightning and swipe-all follow the player's upgrades; otherwise, as
		// when loadChallenge calls in, both are on, with the cooldown still taken from the upgrade
		// level.
		if (gm.mode == GameManager.MODE_ADVENTURE) {
			waveManager.setLightningEnabled(upgradeManager.hasLightning);
			waveManager.setSwipeAllEnabled(upgradeManager.hasSwipeAll);
			waveManager.setLightningCoolDown(Lightning.getDurationCooldownByLevel(upgradeManager.upgradeLightningLevel));
		} else {
			waveManager.setLightningEnabled(true);
			waveManager.setSwipeAllEnabled(true);
			waveManager.setLightningCoolDown(Lightning.getDurationCooldownByLevel(upgradeManager.upgradeLightningLevel));
		}
		
		// Runs before the treasure loop, whose random height reads the wave manager's sea
		// measurements.
		spawnSea();
		spawnBackground();
		
		mCountNbPeopleInGroup = 0;
		
		mTreasureX = -1;
		mTreasureY = -1;
		bTreasure = false;
		
		// Each treasure is added to the wave manager both as an object and as a treasure; a random
		// one lands at least 30 from either side, and only the last position stays in mTreasureX
		// and mTreasureY.
		for (TreasureData treasureData : mMd.treasures) {
			
			mTreasureX = treasureData.x;
			mTreasureY = treasureData.y;
			
			if (treasureData.randomPosition) {
				mTreasureX = Utils.random(30f, gameWidth - 30f);
				mTreasureY = Utils.random(waveManager.seaBottom + waveManager.waveHeight, waveManager.seaHeight - waveManager.waveHeight);
			}
			
	        GameObject go = factory.spawnTreasure(mTreasureX, mTreasureY);
			waveManager.add(go);
			waveManager.addTreasure(go);
			bTreasure = true;
		}

		bPeon = false;
		bElder = false;
		bSloth = false;
		bDumb = false;
		bRunner = false;
		bDrunk = false;
		bMoses = false;
		bNoah = false;
		bEli = false;
		bJess = false;
		bAbe = false;
		bLovers = false;
		bHero = false;
		bBoat = false;
		bMummy = false;
		bWizard = false;
		
		mCurrentMissionId = id;
		
		// Lovers use one entry here but count as two people in the group counter.
		peopleScheduler = new FixedSizeArray<SpawningPeopleData>(mMd.nbPeople);
		
		mOffsetX = Utils.random(People.X_LIMIT_SPAWNING, gameWidth - People.X_LIMIT_SPAWNING);
		mStartTime = 1;
		
		// we move the offset pos if it is too close from a treasure
		if (mTreasureX >= 0) {
			// Pushes the offset to exactly DELTA_MIN_FROM_TREASURE from the treasure, on its side
			// when that fits: say D = 100, treasure at 200, offset 230 gives dx = 30, so the
			// offset becomes 300; on the left side the fallback test is against 0, not the margin.
			float dx = mOffsetX - mTreasureX;
			if (Math.abs(dx) < People.DELTA_MIN_FROM_TREASURE) {
				if (dx > 0) {
					if (mTreasureX + People.DELTA_MIN_FROM_TREASURE < gameWidth - People.X_LIMIT_SPAWNING) {
						mOffsetX = mTreasureX + People.DELTA_MIN_FROM_TREASURE;
					} else {
						mOffsetX = mTreasureX - People.DELTA_MIN_FROM_TREASURE;
					}
				} else {
					if (mTreasureX - People.DELTA_MIN_FROM_TREASURE > 0) {
						mOffsetX = mTreasureX - People.DELTA_MIN_FROM_TREASURE;
					} else {
						mOffsetX = mTreasureX + People.DELTA_MIN_FROM_TREASURE;
					}
				}
			}
		}
		
		// Per group: the counters reset, the start time moves by deltaDelay, the optional hero is
		// scheduled first (lovers by their own path), then each type count from nbPeoplesByType in
		// key order.
		for (GroupData groupData : mMd.groups) {
			
			mCountNbPeopleInGroup = 0;
			mNbPeopleInCurrentGroup = groupData.nbPeople;
			
			mStartTime += groupData.deltaDelay;
			
			if (groupData.heroType != -1) {
				if (groupData.heroType == People.TYPE_LOVERS) {
					spawnLovers();
				} else {
					spawnPeople(groupData.heroType, 1);				
				}
			}
			
			int nbTypes = groupData.nbPeoplesByType.size();
			
			for (int i = 0; i < nbTypes; i ++) {
				int peopleType = groupData.nbPeoplesByType.keyAt(i);
				int nbPeople = groupData.nbPeoplesByType.valueAt(i);
				spawnPeople(peopleType, nbPeople);
			}
			// Gap to the next group is delayBetweenGroups plus a random jitter within
			// ±delayGroupRandom.
			mStartTime += mMd.delayBetweenGroups + Utils.random(-mMd.delayGroupRandom, mMd.delayGroupRandom);
			
			// we move the position for the next group
			float dx = Utils.random(mMd.deltaMinXGroup, mMd.deltaMaxXGroup) * (Utils.coinFlip() ? -1 : 1);
			
			// Past the right margin the shift is first cut to 75%, else reversed: with width 800,
			// margin 50, offset 600 and dx 200, 800 > 750 and 750 > 750 fails, so dx becomes -200.
			if (mOffsetX + dx > gameWidth - People.X_LIMIT_SPAWNING) {
				if ((mOffsetX + 0.75 * dx < gameWidth - People.X_LIMIT_SPAWNING)) {
					dx *= 0.75;
				} else {
					dx *= -1;
				}
			}
			
			// Past the left margin the tries run 75%, reversed, reversed 75%, and finally a jump
			// to the farther margin: with width 800, margin 100, offset 250, dx -200, 50 < 100 and
			// 100 > 100 fails, then 450 < 700 so dx becomes 200.
			if (mOffsetX + dx < People.X_LIMIT_SPAWNING) {
				if ((mOffsetX + 0.75 * dx > People.X_LIMIT_SPAWNING)) {
					dx *= 0.75;
				} else if (mOffsetX - dx < gameWidth - People.X_LIMIT_SPAWNING) {
					dx *= -1;
				} else if (mOffsetX - 0.75 * dx < gameWidth - People.X_LIMIT_SPAWNING) {
					dx *= -3/4f;
				} else {
					float distRight = gameWidth - People.X_LIMIT_SPAWNING - mOffsetX;
					float distLeft = mOffsetX - People.X_LIMIT_SPAWNING;
					if (distRight > distLeft) {
						dx = distRight;
					} else {
						dx = -distLeft;
					}
				}
			}
			
			mOffsetX += dx;
			
			// Same keep-away from the treasure as before the first group, applied to the next
			// group's offset.
			if (mTreasureX >= 0) {
				float dx2 = mOffsetX - mTreasureX;
				if (Math.abs(dx2) < People.DELTA_MIN_FROM_TREASURE) {
					if (dx2 > 0) {
						if (mTreasureX + People.DELTA_MIN_FROM_TREASURE < gameWidth - People.X_LIMIT_SPAWNING) {
							mOffsetX = mTreasureX + People.DELTA_MIN_FROM_TREASURE;
						} else {
							mOffsetX = mTreasureX - People.DELTA_MIN_FROM_TREASURE;
						}
					} else {
						if (mTreasureX - People.DELTA_MIN_FROM_TREASURE > 0) {
							mOffsetX = mTreasureX - People.DELTA_MIN_FROM_TREASURE;
						} else {
							mOffsetX = mTreasureX + People.DELTA_MIN_FROM_TREASURE;
						}
					}
				}
			}
		} // end of for-each group
		
		
		// we sort the scheduler by start time
		peopleScheduler.setComparator(new SpawningDataComparator());
		// The spawner consumes entries in start-time order, so the comparator must be set before
		// this sort.
		peopleScheduler.sort(true);
		
		// we create the spawner
		MissionPeopleSpawner peopleSpawner = new MissionPeopleSpawner(mMd.opacity);
		peopleManager.setPeopleSpawner(peopleSpawner);
		
		setPowers();
		setEnemies();
		
		// Two tracks by default, three for mission ids 28–40 and 128–145, and a positive nbMusics
		// in the mission's music data overrides both.
		int nbMusics = 2;
		if ((id >= 28 && id <= 40) || (id >= 128 && id <= 145)) {
			nbMusics = 3;
		}
		if (mMd.music != null && mMd.music.nbMusics > 0) {
			nbMusics = mMd.music.nbMusics;
		}
				
		// A new game takes the track named in the music data, leaving musicCurrent unchanged for
		// an unknown name, or else picks by id: with three tracks id 31 gives 31 % 3 = 1, the
		// second branch.
		if (mNewGame) {
			if (mMd.music != null) {
				if (mMd.music.name.equals("musicPopeye")) {
					SoundSystem.musicCurrent = SoundSystem.musicPopeye;
				} else if (mMd.music.name.equals("musicExodus")) {
					SoundSystem.musicCurrent = SoundSystem.musicExodus;
				} else if (mMd.music.name.equals("musicDarkBooka")) {
					SoundSystem.musicCurrent = SoundSystem.musicDarkBooka;
				}
			} else {
				if (nbMusics == 3) {
					if (id % 3 == 0) {
						SoundSystem.musicCurrent = SoundSystem.musicDarkBooka;
					} else if (id % 3 == 1) {
						SoundSystem.musicCurrent = SoundSystem.musicPopeye;
					} else {
						SoundSystem.musicCurrent = SoundSystem.musicExodus;
					}
				} else if (nbMusics == 2) {
					if (id % 2 == 0) {
						SoundSystem.musicCurrent = SoundSystem.musicPopeye;
					} else {
						SoundSystem.musicCurrent = SoundSystem.musicExodus;
					}
				}
			}
		} else {
			if (nbMusics == 2) {
				SoundSystem.musicCurrent = SoundSystem.musicCurrent == SoundSystem.musicExodus ? SoundSystem.musicPopeye : SoundSystem.musicExodus;
			} else if (nbMusics == 3) {
				if (SoundSystem.musicCurrent == SoundSystem.musicExodus) {
					SoundSystem.musicCurrent = SoundSystem.musicPopeye;
				} else if (SoundSystem.musicCurrent == SoundSystem.musicPopeye) {
					SoundSystem.musicCurrent = SoundSystem.musicDarkBooka;
				} else {
					SoundSystem.musicCurrent = SoundSystem.musicExodus;
				}
			}
		}

		// Restarts the chosen track from its beginning.
		SoundSystem.musicCurrent.rewind();
		
		return false;
	}
	
	/**
	 * Reuses the mission layout, then marks every type from TYPE_MOSES to TYPE_NOAH active and
	 * installs a ChallengePeopleSpawner that waits gameManager.delayBeforeStart.
	 */
	public boolean loadChallenge() {
		boolean result = loadMission();
		// People keep coming without end, of any type from 1 to 11, so all of them are loaded.
		for (int type = People.TYPE_MOSES; type <= People.TYPE_NOAH; type++) {
			activePeopleType(type);
		}
		ChallengePeopleSpawner peopleSpawner = new ChallengePeopleSpawner();
		peopleSpawner.setDelayBeforeSpawning(PlayerRegistry.getInstance().gameManager.delayBeforeStart);
		sSystemRegistry.peopleObjectManager.setPeopleSpawner(peopleSpawner);
		return result;
	}
	
	/**
	 * Stacks waves downward from seaTop, one waveHeight apart, passing each index to the factory:
	 * seaTop 400 and height 50 put waves at 400, 350, 300.
	 */
	public void spawnSea() {
			
		WaveObjectManager waveManager = sSystemRegistry.waveObjectManager;
		GameObjectFactory factory = sSystemRegistry.gameObjectFactory;
		
		waveManager.computeSeaParameters(mMd.nbWaves, mMd.waveType);
		
        for (int i = 0 ; i < waveManager.nbWaves ; i ++) {
        	float y = waveManager.seaTop - i * waveManager.waveHeight;
        	
        	GameObject go = factory.spawnWave(y, i, mMd.waveType);
			waveManager.add(go);
        }
	}
	
	/**
	 * Needs mRoot from load, since the background is built under it and placed from seaBottom.
	 */
	public void spawnBackground() {
		WaveObjectManager waveManager = sSystemRegistry.waveObjectManager;
		BackgroundBuilder backgroundBuilder = sSystemRegistry.backgroundBuilder;
		backgroundBuilder.buildBackground(mRoot, mMd, waveManager.seaBottom);
	}
	
	/**
	 * Each hero power's duration comes from the matching upgrade level.
	 */
	public void setPowers() {
		
		HeroPowerObjectManager heroPowerObjectManager = sSystemRegistry.heroPowerObjectManager;
		UpgradeManager upgradeManager = PlayerRegistry.getInstance().upgradeManager;

		float abePD = HeroPower.getPowerDuration(People.TYPE_ABE, upgradeManager.upgradePathLevel);
		float eliPD = HeroPower.getPowerDuration(People.TYPE_ELI, upgradeManager.upgradeWrathLevel);
		float jessPD = HeroPower.getPowerDuration(People.TYPE_JESS, upgradeManager.upgradeWalkOnWaterLevel);
		float loversPD = HeroPower.getPowerDuration(People.TYPE_LOVERS, upgradeManager.upgradeLoveLevel);
		float noahPD = HeroPower.getPowerDuration(People.TYPE_NOAH, upgradeManager.upgradeArkLevel);
		
		heroPowerObjectManager.setPowerDuration(People.TYPE_ABE, abePD);
		heroPowerObjectManager.setPowerDuration(People.TYPE_ELI, eliPD);
		heroPowerObjectManager.setPowerDuration(People.TYPE_JESS, jessPD);
		heroPowerObjectManager.setPowerDuration(People.TYPE_LOVERS, loversPD);
		heroPowerObjectManager.setPowerDuration(People.TYPE_NOAH, noahPD);
	}
	
	/**
	 * For each devil type present in mMd.devils, copies its settings and starts the timer at
	 * timeStart; absent types leave the enemy manager as it was and their flag stays false.
	 */
	public void setEnemies() {
		EnemyObjectManager enemyObjectManager = sSystemRegistry.enemyObjectManager;
		if (mMd.devils.get(Enemy.TYPE_BOAT) != null) {
			DevilData devilData = mMd.devils.get(Enemy.TYPE_BOAT);
			enemyObjectManager.setEnableDevilBoat(devilData.enable);
			enemyObjectManager.setPeriodStartDevilBoat(devilData.periodStart);
			enemyObjectManager.setPeriodEndDevilBoat(devilData.periodEnd);
			enemyObjectManager.setTimeStartDevilBoat(devilData.timeStart);
			enemyObjectManager.setTimeEndDevilBoat(devilData.timeEnd);
			enemyObjectManager.setTimerDevilBoat(devilData.timeStart);
			bBoat = devilData.enable;
		}
		if (mMd.devils.get(Enemy.TYPE_MUMMY) != null) {
			DevilData devilData = mMd.devils.get(Enemy.TYPE_MUMMY);
			enemyObjectManager.setEnableMummy(devilData.enable);
			enemyObjectManager.setPeriodStartMummy(devilData.periodStart);
			enemyObjectManager.setPeriodEndMummy(devilData.periodEnd);
			enemyObjectManager.setTimeStartMummy(devilData.timeStart);
			enemyObjectManager.setTimeEndMummy(devilData.timeEnd);
			enemyObjectManager.setTimerMummy(devilData.timeStart);
			enemyObjectManager.setRandomPositionMummy(devilData.randomPosition);
			bMummy = devilData.enable;
		}
		if (mMd.devils.get(Enemy.TYPE_WIZARD) != null) {
			DevilData devilData = mMd.devils.get(Enemy.TYPE_WIZARD);
			enemyObjectManager.setEnableWizard(devilData.enable);
			enemyObjectManager.setPeriodStartWizard(devilData.periodStart);
			enemyObjectManager.setPeriodEndWizard(devilData.periodEnd);
			enemyObjectManager.setTimeStartWizard(devilData.timeStart);
			enemyObjectManager.setTimeEndWizard(devilData.timeEnd);
			enemyObjectManager.setTimerWizard(devilData.timeStart);
			bWizard = devilData.enable;
		}
	}
	
	/**
	 * Schedules nb people of one type, each a start-time gap later: three drunk people from time 5
	 * get 5, 5.4 and 5.8, leaving mStartTime at 6.2.
	 */
	public void spawnPeople(int type, int nb) {
		
		SpawningPeopleData spawningPeopleData = null;
		
		float gameWidth = PlayerRegistry.getInstance().gameWidth;
				
		float coefSpeed = 1;
		
		if (type == People.TYPE_DRUNK) {
			coefSpeed = 2.5f;
		}
		
		// One base swing angle per call, shared by all runners of that call.
		float angleOfSwingInit = Utils.random(People.ANGLE_MIN_RUNNER, People.ANGLE_MAX_RUNNER) * Utils.randSign();
		
		for (int i = 0 ; i < nb ; i++) {

			spawningPeopleData = new SpawningPeopleData(type, mOffsetX, mStartTime);
			
			if (type == People.TYPE_RUNNER) {
				// Each runner gets the base jittered by up to 9; a flipped sign divides it by 3,
				// then it is clamped to the maximum and raised to the minimum magnitude, while
				// exactly 0 stays 0 because signum(0) is 0.
				float angle = angleOfSwingInit + Utils.random(-9f, 9f);
				// if angle lost sign, /= 3
				if (Math.signum(angle) != Math.signum(angleOfSwingInit)) {
					angle /= 3;
				}
				angle = Utils.clamp(angle, -People.ANGLE_MAX_RUNNER, People.ANGLE_MAX_RUNNER);
				// if absolute of angle below 10
				if (Math.abs(angle) < People.ANGLE_MIN_RUNNER) {
					// set to 10 with original sign
					angle = Math.signum(angle) * People.ANGLE_MIN_RUNNER;
				}
				spawningPeopleData.angleInit = angle;
			} 
	        
			peopleScheduler.add(spawningPeopleData);
	        // mark the type of people
	        activePeopleType(type);
			mStartTime += DELAY_BETWEEN_PEOPLE / coefSpeed;
			
			mCountNbPeopleInGroup ++;
			// Drift only between people of the same group, scaled by 1 / coefSpeed so drunk people
			// stand closer, then clamped to the margins.
			if (mCountNbPeopleInGroup < mNbPeopleInCurrentGroup) {
				mOffsetX += Utils.random(-mMd.deltaMaxXPeople, mMd.deltaMaxXPeople) / coefSpeed;
				mOffsetX = Utils.clamp(mOffsetX, People.X_LIMIT_SPAWNING, gameWidth - People.X_LIMIT_SPAWNING);
			}
		}

	}
	
	/**
	 * Places a pair 240–340 apart, centred on the offset when there is room, else pinned to the
	 * nearer margin: width 800, margin 50, offset 100 and distance 300 give 50 < 150, so positions
	 * 50 and 350.
	 */
	public void spawnLovers() {
		float gameWidth = PlayerRegistry.getInstance().gameWidth;
		
		float dist = Utils.random(240f, 340f);
		float adamOffsetX = 0; 
		
		if (mOffsetX - People.X_LIMIT_SPAWNING < dist / 2) {

			adamOffsetX = People.X_LIMIT_SPAWNING;
			
		} else if (gameWidth - People.X_LIMIT_SPAWNING - mOffsetX < dist / 2) {
			
			adamOffsetX = gameWidth - People.X_LIMIT_SPAWNING - dist;
			
		} else {
			adamOffsetX = mOffsetX - dist / 2;
		}

		float eveOffsetX = adamOffsetX + dist;
		
		SpawningPeopleData spawningLoversData = new SpawningPeopleData(People.TYPE_LOVERS, adamOffsetX, eveOffsetX, mStartTime);
		peopleScheduler.add(spawningLoversData);
		mCountNbPeopleInGroup += 2;
		
		activePeopleType(People.TYPE_LOVERS);		
		// Both bounds are 1, so the gap after the lovers is 1.
		mStartTime += Utils.random(1f, 1f);
		
		// Unlike spawnPeople, this drift is neither scaled nor skipped at the group's end.
		mOffsetX += Utils.random(-mMd.deltaMaxXPeople, mMd.deltaMaxXPeople);
		mOffsetX = Utils.clamp(mOffsetX, People.X_LIMIT_SPAWNING, gameWidth - People.X_LIMIT_SPAWNING);
	}
	
    /**
     * Types outside the listed cases change no flag.
     */
    private void activePeopleType(int type) {
    	switch (type) {
    	case People.TYPE_PEON :
    		bPeon = true;
    		break;
    	case People.TYPE_ELDER :
    		bElder = true;
    		break;
    	case People.TYPE_SLOTH :
    		bSloth = true;
    		break;
    	case People.TYPE_DUMB :
    		bDumb = true;
    		break;
    	case People.TYPE_RUNNER :
    		bRunner = true;
    		break;
    	case People.TYPE_DRUNK :
    		bDrunk = true;
    		break;
    	case People.TYPE_MOSES :
    		bMoses = true;
    		break;
    	case People.TYPE_JESS :
    		bJess = true;
    		bHero = true;
    		break;
    	case People.TYPE_ELI :
    		bEli = true;
    		bHero = true;
    		break;
    	case People.TYPE_ABE :
    		bAbe = true;
    		bHero = true;
    		break;
    	case People.TYPE_LOVERS :
    		bLovers = true;
    		bHero = true;
    		break;
    	case People.TYPE_NOAH :
    		bNoah = true;
    		bHero = true;
    		break;
    	}
    }
	
	public int getCurrentMissionId() {
		return mCurrentMissionId;
	}

	public void setCurrentMissionId(int currentMissionId) {
		this.mCurrentMissionId = currentMissionId;
	}
	
	
	/**
	 * Orders entries ascending by startTime and puts null before non-null.
	 */
	private static class SpawningDataComparator implements Comparator<SpawningPeopleData> {
		
		@Override
		public int compare(SpawningPeopleData object1, SpawningPeopleData object2) {

			int result = 0;
			
			if (null != object1 && null != object2) {
				if (object1.startTime < object2.startTime) {
					result = -1;
				} else {
					result = 1;
				}
			} else if (null == object1 && null != object2) {
				result = -1;
			} else if (null == object2 && null != object1) {
				result = 1;
			}
			
			return result;
		}
	}

	public void setOpenSeaActivity(OpenSea a) {
		mOpenSeaActivity = a;
	}
}
