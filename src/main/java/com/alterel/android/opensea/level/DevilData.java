/*
 * Holds one enemy entry of a mission, filled from XML. compute turns the text devilType into a
 * numeric Enemy type code.
 */
package com.alterel.android.opensea.level;

import com.alterel.android.opensea.def.Enemy;
import com.alterel.android.opensea.util.XmlPopulater;

import java.io.Serializable;

public class DevilData extends XmlPopulater implements Serializable
{
	private static final long serialVersionUID = 9181623122810515114L;
	
	public String devilType;
	public float timeStart;
	public float timeEnd;
	public float periodStart;
	public float periodEnd;
	public boolean randomPosition;
	public boolean enable;
	
	public int type;

	/**
	 * The match ignores case. Any other text leaves type at -1. devilType must be set before this
	 * runs.
	 */
	public void compute()
	{
		type = -1;
		if (devilType.equalsIgnoreCase("boat"))
		{
			type = Enemy.TYPE_BOAT;
		}
		else if (devilType.equalsIgnoreCase("wizard"))
		{
			type = Enemy.TYPE_WIZARD;
		}
		else if (devilType.equalsIgnoreCase("mummy"))
		{
			type = Enemy.TYPE_MUMMY;
		}
	}
}
