/*
 * Describes one scenery element: a type, a position string that defaults to empty, and marginX,
 * mdMarginY and hdMarginY, all zero by default.
 */
package com.alterel.android.opensea.level;

import com.alterel.android.opensea.util.XmlPopulater;

import java.io.Serializable;

public class SceneryData extends XmlPopulater implements Serializable {

	private static final long serialVersionUID = -8130906643505944634L;
	
	public String type;
	public String pos = "";
	public float marginX = 0;
	public float mdMarginY = 0;
	public float hdMarginY = 0;
	
	public void compute() {
	}

}
