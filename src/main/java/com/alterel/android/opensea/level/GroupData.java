/*
 * Holds one group of people in a mission, with a count for each ordinary kind and an optional hero
 * name, filled from XML. compute works out the hero flag, the hero type, the total head count and
 * a per-type count map for the six ordinary kinds.
 */
package com.alterel.android.opensea.level;

import com.alterel.android.opensea.def.People;
import com.alterel.android.opensea.util.SparseIntArray;
import com.alterel.android.opensea.util.XmlPopulater;

import java.io.Serializable;

public class GroupData extends XmlPopulater	implements Serializable
{
	private static final long serialVersionUID = 9126344431056423932L;
	
	public float deltaDelay = 0;

	public int peon;
	public int sloth;
	public int dumb;
	public int drunk;
	public int elder;
	public int runner;
	public String hero;
	/**
	 * Filled only by compute and keyed by People type codes. The hero is not included.
	 */
	public SparseIntArray nbPeoplesByType = new SparseIntArray();
	public boolean hasHero;
	public int heroType;
	
	public int nbPeople;
	
	/**
	 * Hero names are case-sensitive. An unrecognised name clears hasHero and leaves heroType at
	 * -1, so that group counts no hero.
	 */
	public void compute()
	{
		hasHero = false;
		heroType = -1;
		
		if (hero != null)
		{
			hasHero = true;
			
			if (hero.equals("moses"))
			{
				heroType = People.TYPE_MOSES;
			}
			else if (hero.equals("abe"))
			{
				heroType = People.TYPE_ABE;
			}
			else if (hero.equals("eli"))
			{
				heroType = People.TYPE_ELI;
			}
			else if (hero.equals("noah"))
			{
				heroType = People.TYPE_NOAH;
			}
			else if (hero.equals("jess"))
			{
				heroType = People.TYPE_JESS;
			}
			else if (hero.equals("lovers"))
			{
				heroType = People.TYPE_LOVERS;
			}
			else
			{
				hasHero = false;
			}
		}
		
		// Example: 3 peons, 2 runners and hero "lovers" give 5 + 1 + 1 = 7 people.
		nbPeople = peon + sloth + dumb + drunk + elder + runner;
		
		if (hasHero)
		{
			nbPeople += 1;
		
			// Les amoureux appartiennent à deux personnes
			if (heroType == People.TYPE_LOVERS)
			{
				nbPeople += 1;
			}
		}
		
		nbPeoplesByType.put(People.TYPE_PEON, this.peon);
		nbPeoplesByType.put(People.TYPE_SLOTH, this.sloth);
		nbPeoplesByType.put(People.TYPE_DUMB, this.dumb);
		nbPeoplesByType.put(People.TYPE_DRUNK, this.drunk);
		nbPeoplesByType.put(People.TYPE_ELDER, this.elder);
		nbPeoplesByType.put(People.TYPE_RUNNER, this.runner);					
	}
}
