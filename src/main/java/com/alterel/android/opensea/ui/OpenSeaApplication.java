/*
 * Sets up process-wide state at startup by registering a SleepingDetector broadcast receiver for
 * screen-on and screen-off intents. The receiver stays registered for the life of the process. The
 * class also declares a public registry field and eight static string fields.
 */
package com.alterel.android.opensea.ui;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.util.SleepingDetector;

public class OpenSeaApplication extends Application
{
 
	public PlayerRegistry registry;
	
    public static String PART_1 = "YOUR_KEY_PART_1";
    public static String PART_2 = "YOUR_KEY_PART_2";
    public static String PART_3 = "YOUR_KEY_PART_3";
    public static String PART_4 = "YOUR_KEY_PART_4";    

    public static String CP_1 = "YOUR_LICENSE_PUBLIC_KEY_PART_1";
    public static String CP_2 = "YOUR_LICENSE_PUBLIC_KEY_PART_2";
    public static String CP_3 = "YOUR_LICENSE_PUBLIC_KEY_PART_3";
    public static String CP_4 = "YOUR_LICENSE_PUBLIC_KEY_PART_4";

    @Override
    public void onCreate()
    {
    	super.onCreate();
    	    	
        // Track screen on/off events
        IntentFilter userInteractionFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        userInteractionFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Android delivers screen-on and screen-off broadcasts only to receivers registered in
        // code, so the registration is done here rather than in the manifest.
        this.registerReceiver(new SleepingDetector(), userInteractionFilter);       
    }

}
