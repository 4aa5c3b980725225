package com.alterel.android.opensea.level;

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
	public SparseIntArray nbPeoplesByType = new SparseIntArray();
	public boolean hasHero;
	public int heroType;
	
	public int nbPeople;
	
	/**
	 * Derives hero flags, total head count and the per-type counts from the XML fields; safe to
	 * call again because every output is overwritten.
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
				heroType = 1;
			}
			else if (hero.equals("abe"))
			{
				heroType = 10;
			}
			else if (hero.equals("eli"))
			{
				heroType = 9;
			}
			else if (hero.equals("noah"))
			{
				heroType = 11;
			}
			else if (hero.equals("jess"))
			{
				heroType = 8;
			}
			else if (hero.equals("lovers"))
			{
				heroType = 14;
			}
			else
			{
				// An unrecognised hero name counts as no hero.
				hasHero = false;
			}
		}
		
		// E.g. 3 peons, 2 elders and hero "lovers" give 3 + 2 + 2 = 7.
		nbPeople = peon + sloth + dumb + drunk + elder + runner;
		
		if (hasHero)
		{
			nbPeople += 1;
		
			// Les amoureux appartiennent à deux personnes
			if (heroType == 14)
			{
				nbPeople += 1;
			}
		}
		
		// Keys are people type ids, kept in line with these fields.
		nbPeoplesByType.put(2, this.peon);
		nbPeoplesByType.put(5, this.sloth);
		nbPeoplesByType.put(7, this.dumb);
		nbPeoplesByType.put(6, this.drunk);
		nbPeoplesByType.put(3, this.elder);
		nbPeoplesByType.put(4, this.runner);					
	}
}
