/*
 * Holds one mission's settings as filled from XML: waves, background, devils, groups of people,
 * scenery, treasures, tutorials and challenge options. compute runs each group's compute, totals
 * people and heroes, and fills in star thresholds that were not preset.
 */
package com.alterel.android.opensea.level;

import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.util.SparseArray;
import com.alterel.android.opensea.util.XmlPopulater;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MissionData extends XmlPopulater implements Serializable
{
	private static final long serialVersionUID = -1846593272919374774L;
	/**
	 * Public and not final, so any code can change this limit.
	 */
	public static int MAX_NB_GROUPS = 20;
	
    public int id = 0;
    public int nbWaves = 6;
    public String waveType = "a";
    public String backgroundType = "a";
    public MusicData music;      
    public float delayBetweenGroups = 0f;
    public float delayGroupRandom = 0f;
    public int timeInit;
    public float deltaMinXGroup = 0f;
    public float deltaMaxXGroup = 0f;
    public float deltaMaxXPeople = 0f;
    public boolean bSaveMummies;
    public int nbPeopleToSave = 0;
    
    public boolean bGameEndOnMummySafe;
    public boolean bGameEndOnWizardSafe;
    public SparseArray<DevilData> devils = new SparseArray<DevilData>(3);
    public List<GroupData> groups = new ArrayList<GroupData>();
    public List<SceneryData> sceneries = new ArrayList<SceneryData>();
    public List<TreasureData> treasures = new ArrayList<TreasureData>();
    public List<TutorialData> tutorials = new ArrayList<TutorialData>();
    
    public OpacityData opacity = new OpacityData();
    
    public boolean hasTutorial = false;
    public boolean hasTreasure = false;
    
    public boolean bUpgrade;
    public String upgradeType;
    public int upgradeLevel = 0;
    public boolean bChallenge;
    
    public int challengeId;
    public String drawingName;
    public String drawingLockedName;
    public int nbStarsToOpen;
    
    public int challengeType;
    // Challenge time 				
    public boolean bTimeLimit;
    public boolean bInvisibility;
    public boolean bGate;
    public boolean bPromisedLand;
    
    public int scoreTwoStars = 0;
    public int scoreThreeStars = 0;
    public int nbHeroes = 0;
    public int nbPeople = 0;
    
    public int nbDeathMax;
    
    /**
     * Run compute after the groups are loaded, because the totals come from each group's computed
     * values.
     */
    public void compute()
    {
		nbPeople = 0;
		nbHeroes = 0;
		// If the range is inverted, its minimum is clamped down to its maximum.
		if (deltaMinXGroup > deltaMaxXGroup)
		{
			deltaMinXGroup = deltaMaxXGroup;
		}
		for (GroupData group : groups)
		{
			group.compute();
			if (group.hasHero)
			{
				nbHeroes++;
				// Lovers count as two heroes, matching the two people that GroupData adds for
				// them.
				if (group.heroType == People.TYPE_LOVERS)
				{
					nbHeroes++;
				}
			}
				
			nbPeople += group.nbPeople;
		}
		
		//Max = 100 for each people + 200 for each hero
		float maxScore = (nbPeople - nbHeroes) * People.POINTS_PEOPLE + nbHeroes * People.POINTS_HERO;
		//Min = 100 for each people to save + 200 for each hero needed
		float minScore = this.nbPeopleToSave * People.POINTS_PEOPLE;
		// This is how many heroes must be saved even if every ordinary person is saved. Example:
		// 10 people with 2 heroes and 9 to save gives 2 - (10 - 9) = 1. The minimum score then
		// becomes 8 ordinary people plus 1 hero.
		int remainingHeroesNeeded = nbHeroes - (this.nbPeople - this.nbPeopleToSave);
		
		if (remainingHeroesNeeded > 0)
		{
			minScore = (this.nbPeopleToSave - remainingHeroesNeeded) * People.POINTS_PEOPLE + remainingHeroesNeeded * People.POINTS_HERO;
		}
		
		// A threshold already set to a nonzero value is kept. Otherwise two stars need the minimum
		// score plus 70% of the gap up to the maximum, rounded.
		if (this.scoreTwoStars == 0)
		{
			this.scoreTwoStars = Math.round((maxScore - minScore) * 0.70f + minScore);
		}
		if (this.scoreThreeStars == 0)
		{
			// Three stars need the full maximum score: every person saved, heroes at hero points.
			this.scoreThreeStars = (int) maxScore;
		}
		
    }
}
