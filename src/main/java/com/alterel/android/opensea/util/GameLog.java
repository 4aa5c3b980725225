package com.alterel.android.opensea.util;

import com.alterel.android.opensea.struct.PlayerRegistry;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * GameLog event
 * 
 * 1:
 *   APP INIT (first install)
 * 
 * 3: 
 *   APP INIT ONLY (upgrade)
 *   
 * 4:
 *   GAME NEW START (launch 1st mission)
 *   
 * 10:
 *   START MISSION + missionId
 *   
 * 11:
 *   END MISSION: SUCCESS + missionId
 * 
 * 12:
 *   END MISSION: FAILED + missionId
 * 
 * 13:
 *   ABORT MISSION + missionId
 * 
 * 14:
 *   END ALL MISSIONS: COMPLETE
 * 
 * 15:
 *   RETRY MISSION + missionId
 * 
 * 21:
 *   BEGIN CHALLENGE + [nbBlocks|missionId]
 * 
 * 22:
 *   END CHALLENGE + [nbBordersSucceeded|missionId]
 *   
 * 50:
 *   NB LIGHTNING (light wall break) + per missionId
 * 
 * 51:
 *   NB SWIPE + per missionId
 * 
 * 52:
 *   NB SWIPE ALL + per missionId
 * 
 * 60:
 *   CLICK WORLDMAP
 * 
 * 80:
 *   HAS PLAYED DEMO
 * 
 * 81:
 *   HAS FINISHED DEMO + I_CAN_SWIPE
 * 
 * 99:
 *   QUIT
 * 
 * 101: 
 * 	 SET SFX ON 	  
 * 
 * 102: 
 * 	 SET SFX OFF
 * 
 * 103:
 *   DISPLAY HELP MENU 
 * 
 * 104:
 *   DISPLAY HELP IN-GAME 
 */

public class GameLog {

	/**
	 * RemoteLoggerTask posts these numbers as eventId, so changing one changes what the server
	 * receives for that event.
	 */
	public static final int EVENT_APP_FIRST_INSTALL = 1; // Do not change
	public static final int EVENT_APP_UPGRADE = 3; // Do not change
	public static final int EVENT_NEW_GAME = 4; // Do not change
	public static final int EVENT_BEGIN_MISSION = 10; // Do not change
	public static final int EVENT_END_MISSION_SUCCESS = 11; // Do not change
	public static final int EVENT_END_MISSION_FAILED = 12; // Do not change
	public static final int EVENT_ABORT_MISSION = 13; // Do not change
	public static final int EVENT_END_MISSION_COMPLETE = 14; // Do not change
	public static final int EVENT_RETRY_MISSION = 15; // Do not change
	public static final int EVENT_BEGIN_CHALLENGE = 21; // Do not change
	public static final int EVENT_END_CHALLENGE = 22; // Do not change
	public static final int EVENT_NB_LIGTHNING = 50; // Do not change
	public static final int EVENT_NB_SWIPE = 51; // Do not change 
	public static final int EVENT_NB_SWIPE_ALL = 52; // Do not change 
	public static final int EVENT_CLICK_WORLDMAP = 60; // Do not change
	public static final int EVENT_HAS_PLAYED_DEMO = 80; // Do not change
	public static final int EVENT_HAS_FINISHED_DEMO = 81; // Do not change
	public static final int EVENT_QUIT = 99; // Do not change
	public static final int EVENT_SET_SFX_ON = 101; // Do not change
	public static final int EVENT_SET_SFX_OFF = 102; // Do not change
	public static final int EVENT_DISPLAY_HELP_MENU = 103; // Do not change
	public static final int EVENT_DISPLAY_HELP_IN_GAME = 104; // Do not change
	
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Pattern uses a 24-hour clock and the device's default time zone.
	 */
	private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat(DATE_FORMAT);
	
	/**
	 * Copied from PlayerRegistry when the log is built, not when it is sent.
	 */
	public long userId;
	public int eventId;
	public int missionId;
	public int score;
	public int state;
	public float time;
	public String text;
	/**
	 * Set at construction, so it records when the event happened, not when it was posted.
	 */
	public String dt; // event date
	
	/**
	 * Every constructor leaves text non-null, turning null into "", so it is always posted as a
	 * value. Fields a constructor does not take are set to 0.
	 */
	public GameLog(int eventId, int missionId, int score, int state, float time, String text) {
		super();
		this.eventId = eventId;
		this.userId = PlayerRegistry.getInstance().userId;
		this.missionId = missionId;
		this.score = score;
		this.state = state;
		this.time = time;
		this.text = (text == null ? "" : text);
		this.dt = DATE_FORMATTER.format(new Date());
	}

	/**
	 * text is always "" here because the field is still null when it is tested.
	 */
	public GameLog(int eventId, int missionId, int score, int state) {
		super();
		this.eventId = eventId;
		this.userId = PlayerRegistry.getInstance().userId;
		this.missionId = missionId;
		this.score = score;
		this.state = state;
		this.time = 0;
		this.text = (this.text == null ? "" : this.text);
		this.dt = DATE_FORMATTER.format(new Date());
	}
	
	/**
	 * state, time and text are fixed at 0, 0 and "".
	 */
	public GameLog(int eventId, int missionId, int score) {
		super();
		this.eventId = eventId;
		this.userId = PlayerRegistry.getInstance().userId;
		this.missionId = missionId;
		this.score = score;
		this.state = 0;
		this.time = 0;
		this.text = (this.text == null ? "" : this.text);
		this.dt = DATE_FORMATTER.format(new Date());
	}

	/**
	 * score is fixed at 0.
	 */
	public GameLog(int eventId, int missionId, int state, String text) {
		super();
		this.eventId = eventId;
		this.userId = PlayerRegistry.getInstance().userId;
		this.missionId = missionId;
		this.score = 0;
		this.state = state;
		this.time = 0;
		this.text = (text == null ? "" : text);
		this.dt = DATE_FORMATTER.format(new Date());
	}

	public GameLog(int eventId, String text) {
		super();
		this.eventId = eventId;
		this.userId = PlayerRegistry.getInstance().userId;
		this.missionId = 0;
		this.score = 0;
		this.state = 0;
		this.time = 0;
		this.text = (text == null ? "" : text);
		this.dt = DATE_FORMATTER.format(new Date());
	}

	public GameLog(int eventId) {
		super();
		this.eventId = eventId;
		this.userId = PlayerRegistry.getInstance().userId;
		this.missionId = 0;
		this.score = 0;
		this.state = 0;
		this.time = 0;
		this.text = "";
		this.dt = DATE_FORMATTER.format(new Date());
	}
	
}
