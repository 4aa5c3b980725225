/*
 * Turns a field, optional type parts, an optional mission state and sometimes an id into an
 * underscore-joined resource name, then resolves it at run time with Resources.getIdentifier
 * against the "com.alterel.android.opensea.ui" package. getText looks up string resources and
 * getDrawable looks up drawables. The many small getters only fix the field and type parts and
 * pass the rest through. A name that resolves to no resource gives an empty string or a null
 * drawable rather than an exception.
 */
package com.alterel.android.opensea.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alterel.android.opensea.level.MissionState;

/**
 * Builds Android resource names from parts joined by "_" and looks them up by name in the
 * "com.alterel.android.opensea.ui" package, so every constant here must match resource file
 * names exactly.
 */
public class ResUtils {

	// field name constants
	public static final String FIELD_MISSION 		= "mission";
	public static final String FIELD_CHALLENGE 		= "challenge";
	public static final String FIELD_GATE 			= "gate";
	public static final String FIELD_UPGRADE 		= "upgrade";
	public static final String FIELD_PROMISED_LAND 	= "promised_land";
	public static final String FIELD_WORLDMAP 		= "worldmap";
	public static final String FIELD_HELP 			= "help";
	public static final String FIELD_BRIEFING 		= "briefing";
	public static final String FIELD_DEBRIEFING 	= "debriefing";
	
	/**
	 * Second name part, placed after the field; TYPE_NAME_UC names a separate resource for the
	 * upper-case name rather than converting case in code.
	 */
	public static final String TYPE_TITLE 			= "title";
	public static final String TYPE_DESC			= "desc";
	public static final String TYPE_TEXT			= "title";
	public static final String TYPE_NAME			= "name";
	public static final String TYPE_NAME_UC			= "name_uc";
	public static final String TYPE_TIP				= "tip";
	
	/**
	 * Suffixes appended after the type part; the star variants are only produced by getDrawable,
	 * since getText's switch has no case for them.
	 */
	public static final String STATE_LOCKED 	= "locked";
	public static final String STATE_UNLOCKED 	= "unlocked";	
	public static final String STATE_DONE 		= "done";
	public static final String STATE_1_STAR 	= "done_1star";
	public static final String STATE_2_STARS 	= "done_2stars";
	public static final String STATE_3_STARS 	= "done_3stars";	
	public static final String STATE_OUT_OF_REACH 	= "out_of_reach";

	
	/**
	 * Builds "field[_type][_state]_id" and returns that string resource, or "" when no such name
	 * exists. A state of -1 or a null type drops that part; for example getChallengeTitle(context,
	 * MissionState.STATE_LOCKED, 3) looks up "challenge_title_locked_3", and
	 * getMissionName(context, 7) looks up "mission_title_7".
	 */
	public static String getText(Context context, String fieldName, String typeName, int state, int id) {
		String text = "";
		
		StringBuilder sb = new StringBuilder(fieldName);
		if (typeName != null) {
			sb.append("_").append(typeName); 
		}
		
		// A state code with no case below adds nothing, so the lookup then uses the stateless
		// name.
		if (state != -1) {
			switch (state) {
				case MissionState.STATE_LOCKED: // locked
					sb.append("_").append(STATE_LOCKED); 
					break;				
				case MissionState.STATE_UNLOCKED: // unlocked
					sb.append("_").append(STATE_UNLOCKED); 
					break;				
				case MissionState.STATE_DONE: // done
					sb.append("_").append(STATE_DONE); 
					break;				
				case MissionState.STATE_OUT_OF_REACH: // out of reach
					sb.append("_").append(STATE_OUT_OF_REACH); 
					break;
			}
		}
			
		// The id is always last, so every text resource name ends in its numeric id.
		sb.append("_").append(id);
		
		// getIdentifier returns 0 when no resource of that name and type exists, which is why the
		// result is checked before getString.
		int idr = context.getResources().getIdentifier(sb.toString(), "string", "com.alterel.android.opensea.ui"); 

        if (idr != 0) {
        	text = context.getResources().getString(idr);
        }
        return text;
	}	

	
	/**
	 * Same naming scheme as getText but with two optional type parts and no id, resolved as a
	 * drawable, and null when the name is unknown. For example ("worldmap", "trial", "3waves",
	 * MissionState.STATE_LOCKED) resolves "worldmap_trial_3waves_locked".
	 */
	public static Drawable getDrawable(Context context, String fieldName, String typeName, String typeName2, int state) {
		Drawable drawable = null;
		
		StringBuilder sb = new StringBuilder(fieldName);

		if (typeName != null) {
			sb.append("_").append(typeName); 
		}
		
		if (typeName2 != null) {
			sb.append("_").append(typeName2); 
		}
		
		if (state != -1) {
			switch (state) {
				case MissionState.STATE_LOCKED: // locked
					sb.append("_").append(STATE_LOCKED); 
					break;				
				case MissionState.STATE_UNLOCKED: // unlocked
					sb.append("_").append(STATE_UNLOCKED); 
					break;				
				case MissionState.STATE_DONE: // done
					sb.append("_").append(STATE_DONE); 
					break;				
				case MissionState.STATE_1_STAR: // done with 1 star
					sb.append("_").append(STATE_1_STAR); 
					break;				
				case MissionState.STATE_2_STARS: // done with 2 stars
					sb.append("_").append(STATE_2_STARS); 
					break;				
				case MissionState.STATE_3_STARS: // done with 3 stars
					sb.append("_").append(STATE_3_STARS); 
					break;
				case MissionState.STATE_OUT_OF_REACH: // out of reach
					sb.append("_").append(STATE_OUT_OF_REACH); 
					break;
			}
		}

		int iDrawable = context.getResources().getIdentifier(sb.toString(), "drawable", "com.alterel.android.opensea.ui");
		
		if (iDrawable != 0) {
			drawable = context.getResources().getDrawable(iDrawable);
		}
		return drawable;
	}
	

	/**
	 * Fixes the field to "worldmap", so pastille images are named
	 * "worldmap_<type>[_<type2>][_<state>]", for example "worldmap_gate_done".
	 */
	public static Drawable getPastilleDrawable(Context context, String typeName, String typeName2, int state) {
		return getDrawable(context, ResUtils.FIELD_WORLDMAP, typeName, typeName2, state);
	}

	
	/**
	 * Mission text ignores state: -1 keeps the state part out of the name.
	 */
	public static String getMissionName(Context context, int id) {
		return ResUtils.getText(context, ResUtils.FIELD_MISSION, ResUtils.TYPE_TITLE, -1, id);
	}
	
	public static String getMissionDesc(Context context, int id) {
		return ResUtils.getText(context, ResUtils.FIELD_MISSION, ResUtils.TYPE_DESC, -1, id);
	}

	/**
	 * Challenges, gates, upgrades and promised lands have per-state titles and descriptions, so
	 * the state part goes into the name from here on.
	 */
	public static String getChallengeTitle(Context context, int state, int id) {
		return ResUtils.getText(context, ResUtils.FIELD_CHALLENGE, ResUtils.TYPE_TITLE, state, id);
	}
	
	public static String getChallengeDesc(Context context, int state, int id) {
		return ResUtils.getText(context, ResUtils.FIELD_CHALLENGE, ResUtils.TYPE_DESC, state, id);
	}

	public static String getChallengeName(Context context, int id) {
		return ResUtils.getText(context, ResUtils.FIELD_CHALLENGE, ResUtils.TYPE_NAME, -1, id);
	}

	public static String getChallengeNameUpperCase(Context context, int id) {
		return ResUtils.getText(context, ResUtils.FIELD_CHALLENGE, ResUtils.TYPE_NAME_UC, -1, id);
	}

	public static String getChallengeTip(Context context, int id) {
		return ResUtils.getText(context, ResUtils.FIELD_CHALLENGE, ResUtils.TYPE_TIP, -1, id);
	}

	public static String getGateTitle(Context context, int state, int id) {
		return ResUtils.getText(context, ResUtils.FIELD_GATE, ResUtils.TYPE_TITLE, state, id);
	}
	
	public static String getGateDesc(Context context, int state, int id) {
		return ResUtils.getText(context, ResUtils.FIELD_GATE, ResUtils.TYPE_DESC, state, id);
	}

	public static String getUpgradeTitle(Context context, int state, int id) {
		return ResUtils.getText(context, ResUtils.FIELD_UPGRADE, ResUtils.TYPE_TITLE, state, id);
	}
	
	public static String getUpgradeDesc(Context context, int state, int id) {
		return ResUtils.getText(context, ResUtils.FIELD_UPGRADE, ResUtils.TYPE_DESC, state, id);
	}
	
	public static String getPromisedLandTitle(Context context, int state, int id) {
		return ResUtils.getText(context, ResUtils.FIELD_PROMISED_LAND, ResUtils.TYPE_TITLE, state, id);
	}
	
	public static String getPromisedLandDesc(Context context, int state, int id) {
		return ResUtils.getText(context, ResUtils.FIELD_PROMISED_LAND, ResUtils.TYPE_DESC, state, id);
	}
	
	public static String getHelpTitle(Context context, int id) {
		return ResUtils.getText(context, ResUtils.FIELD_HELP, ResUtils.TYPE_TITLE, -1, id);
	}
	
	public static String getHelpDesc(Context context, int id) {
		return ResUtils.getText(context, ResUtils.FIELD_HELP, ResUtils.TYPE_DESC, -1, id);
	}
}
