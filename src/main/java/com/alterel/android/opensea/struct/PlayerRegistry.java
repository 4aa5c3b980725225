/*
 * Holds the process-wide game state behind a lazily created singleton. init(Context,
 * DisplayMetrics) first derives screen-to-game scaling, then reads version, identity and settings
 * from the "OPEN_SEA_PREFS" preferences, and finally calls fetchAll. fetchAll builds the managers
 * and the sound and vibration systems, and loads the world map, mission states, mission data,
 * bitmap index and digit widths. It then replays the saved mission states into the game, gate and
 * upgrade managers and writes the states back to "mission_states.dat". Most fetch methods build
 * their object only while the field is null, so repeated calls reuse it.
 */
package com.alterel.android.opensea.struct;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alterel.android.opensea.SoundSystem;
import com.alterel.android.opensea.VibrationSystem;
import com.alterel.android.opensea.inapp.IabHelper;
import com.alterel.android.opensea.inapp.InApp;
import com.alterel.android.opensea.level.MissionDataFactory;
import com.alterel.android.opensea.level.MissionDataInventory;
import com.alterel.android.opensea.level.MissionState;
import com.alterel.android.opensea.level.MissionStateInventory;
import com.alterel.android.opensea.ui.R;
import com.alterel.android.opensea.util.BitmapLoader;
import com.alterel.android.opensea.util.FileUtils;
import com.alterel.android.opensea.util.GameLog;
import com.alterel.android.opensea.util.LaunchGame;
import com.alterel.android.opensea.util.SparseArray;
import com.alterel.android.opensea.util.SparseIntArray;
import com.alterel.android.opensea.worldmap.Branch;
import com.alterel.android.opensea.worldmap.WorldMapFactory;
import com.alterel.android.opensea.worldmap.WorldMapTree;

/**
 * Singleton object that holds all the game data, saves progress and constant values related to
 * rendering and, sound.
 *
 */
public class PlayerRegistry {	

	
	private Context mContext;
	public SharedPreferences prefs;
	public boolean appFirstTime;
	public boolean appUpgrade;
	public boolean appShowWhatsNew;
	public boolean appShowUpdate;
	public boolean eulaAccepted;
	public long userId;
	public String playerName;
	public DisplayMetrics dm;
	/**
	 * Raw display size in pixels from DisplayMetrics; the view fields below are the largest
	 * rectangle of the game's aspect ratio that fits inside it, centered by the offsets.
	 */
	public float screenWidth;//real display dimensions
	public float screenHeight;
	public float viewWidth;//game view dimensions
	public float viewHeight;
	/**
	 * Margin in pixels on each side of the game view; after initDimensions at most one of the two
	 * offsets is non-zero.
	 */
	public float viewOffsetX;
	public float viewOffsetY;

	// dimensions for xml mission data, world map coords ...
	public float gameWidth;
	/**
	 * Set to 800 on high-resolution screens and 720 otherwise, with gameWidth fixed at 480.
	 */
	public float gameHeight;
	
	public float density;
	public float screenRatio;
	public float screenWidthInCm;
	public float gameRatio;
	/**
	 * View width divided by 480 on high-resolution screens, or by 320 otherwise.
	 */
	public float bitmapScale;
	public float viewScaleX;
	public float viewScaleY;
	public float uiScale;
	public float uiScaleX;
	public float uiScaleY;
	/**
	 * Multiplier from game coordinates to view pixels, computed as viewWidth / gameWidth.
	 */
	public float positionScale;
	public String deviceModel;
	public String sizeName;
	public boolean isHighRes;
	public int missionId;
	public boolean restartGame;
	public boolean bStartNewGame;
	public boolean missionComplete;
	public boolean endlessGame;
	public boolean soundHack;
	public int sdkInt;
	public int versionNum;
	public String versionName;
	public String packageName;
	/**
	 * True when the size resource string is one of the names listed in initDimensions.
	 */
	public boolean bLarge;
	
	public MissionStateInventory missionStateInventory    = null ;   
	public MissionDataInventory missionDataInventory      = null ;
	public GameManager          gameManager               = null ;
	public UpgradeManager       upgradeManager            = null ;
	public ChallengeManager     challengeManager          = null ;
	public GateManager          gateManager               = null ;
	public WorldMapUpdater      worldMapUpdater           = null ;
	public WorldMapTree         worldMapTree              ;	
	public SoundSystem          soundSystem               = null ;
	public VibrationSystem      vibrationSystem           = null ;
	public BitmapLoader         bitmapLoader              = null ;
	public SparseIntArray       charsWidthes              ;
	
	public boolean              bMusicOn                  = true ;
	public boolean              bSoundOn                  = true ;
	public boolean              bVibrationOn              = true ;
	public boolean              bInAppSupported           = false;
	
	/**
	 * Set only at the end of init, after the game data and purchases have been loaded.
	 */
	public boolean              initialized               = false;
	
	/**
	 * Created on the first getInstance call and never cleared by this class.
	 */
	private static PlayerRegistry mInstance = null;
	private static final String FILE_INI_CHARS_WIDTHES_HD    = "ini/hud_char_widths_hd.ini";
	private static final String FILE_INI_CHARS_WIDTHES_MD    = "ini/hud_char_widths_md.ini";
	
	/**
	 * Synchronized so two threads calling at once cannot create two instances; the returned object
	 * stays empty until init is called.
	 */
	public static synchronized PlayerRegistry getInstance(){
		if(null == mInstance){
			mInstance = new PlayerRegistry();
			mInstance.initialized = false;
		}
		return mInstance;
	}
	
	/**
	 * Initializes the singleton, fake null access to the playerRegistry
	 * @param c
	 */
	public void init(Context c, DisplayMetrics dm){
		// The context must be stored first because initDimensions reads a string resource through
		// it.
		this.mContext = c;
		this.dm = dm;
		initDimensions();
	
		
		
		// Default that is replaced by the package's version name, or by "x.y.z" with versionNum -1
		// if the package cannot be found.
		this.versionName = "1.3.1";
		appShowUpdate = false;
		try {
			PackageManager manager = this.mContext.getPackageManager();
		    PackageInfo info = manager.getPackageInfo(
		        this.mContext.getPackageName(), 0);
		    this.versionName = info.versionName;
		    this.versionNum  = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			this.versionName = "x.y.z";
			this.versionNum  = -1;
		}
		
		this.prefs = this.mContext.getSharedPreferences("OPEN_SEA_PREFS", Context.MODE_PRIVATE);
		int lastVersion = this.prefs.getInt("LAST_VERSION", 0);
		
		this.eulaAccepted = this.prefs.getBoolean("EULA_ACCEPTED", false);
		// -1 marks a missing id; a new one is taken from the current time in milliseconds and
		// committed at once, so later launches reuse it.
		this.userId = this.prefs.getLong("USER_ID", -1);
		if(userId == -1){
			SharedPreferences.Editor e = this.prefs.edit();
			this.userId = System.currentTimeMillis();
			e.putLong("USER_ID", this.userId);
			e.commit();
		}
		
		// A stored LAST_VERSION of 0 means the preference was never written. Example: a first
		// launch with versionCode 12 sets appFirstTime and appUpgrade both true and stores 12; the
		// next launch with 12 stored sets both to false.
		this.appFirstTime = lastVersion == 0 ;
		this.appUpgrade   = Math.abs(lastVersion) < Math.abs(this.versionNum) ;
		if(this.appFirstTime){
			// Runs after initDimensions so the logged screen and view sizes are already computed.
			logDeviceParams();
		}
		
		// Must be known before fetchAll, which passes it to the SoundSystem constructor.
		this.soundHack = isSoundHacked();
		
		if(this.appUpgrade) {
			SharedPreferences.Editor e = this.prefs.edit();
			e.putInt("LAST_VERSION", this.versionNum);
			e.commit();
		}
		
		// Read before fetchAll because the sound and vibration systems are given these flags when
		// they are created.
		this.bMusicOn         = this.prefs.getBoolean("MUSIC_ON", true);
		this.bSoundOn         = this.prefs.getBoolean("SOUND_ON", true);
		this.bVibrationOn     = this.prefs.getBoolean("VIBRATION_ON", true);
		
		// fetchAll must come before fetchPurchases, which needs the gate manager that fetchAll
		// creates.
		fetchAll();
		fetchPurchases();
		this.initialized = true;
		
		// Started only after initialized has been set to true.
		LaunchGame lg = new LaunchGame();
		lg.execute(new Void[0]);
	}
	
	/**
	 * Creates the managers and systems, then loads the game data
	 */
	public void fetchAll(){		
		// Each manager and system is created only if missing, so a second fetchAll keeps the
		// existing objects.
		if(null == gameManager){
			gameManager = new GameManager();
		}
		if(null == upgradeManager){
			upgradeManager = new UpgradeManager(this.mContext);
		}
		if(null == gateManager){
			gateManager = new GateManager(this.mContext);
		}
		if(null == challengeManager){
			challengeManager = new ChallengeManager(this.mContext);
		}
		if(null == soundSystem){
			soundSystem = new SoundSystem(this.mContext, this.soundHack);
			this.soundSystem.setSoundEnabled(this.bSoundOn);
			this.soundSystem.loadAll();
		}
		if(null == vibrationSystem){
			vibrationSystem = new VibrationSystem(this.mContext);
			this.vibrationSystem.setVibrationEnabled(this.bVibrationOn);
		}
		if(null == worldMapUpdater){
			worldMapUpdater = new WorldMapUpdater();
		}

		// The world map tree is loaded before the mission states because both init and update of
		// the state inventory take the tree.
		fetchWorldMapTree();
		fetchMissionStateInventory();
		fetchMissionDataInventory();
		fetchResIdMap();
		fetchCharsWidthes();
		
		
		//update gameManager with loaded info
		SparseArray<Branch> branches = this.worldMapTree.getTree();
		int nbBranches = branches.size();
		// Every branch whose mission is done or rated one to three stars unlocks the branches
		// after it, rebuilding progress from the saved states. Each branch id is expected to have
		// a mission state; a missing one would throw a NullPointerException at getState.
		for(int i = 0 ; i<nbBranches ; i++){
			int id = branches.keyAt(i);
			MissionState ms = this.missionStateInventory.get(id);
			// states 3 to 6 open the following branches
			if(ms.getState() == MissionState.STATE_DONE ||
					ms.getState() == MissionState.STATE_1_STAR ||
					ms.getState() == MissionState.STATE_2_STARS ||
					ms.getState() == MissionState.STATE_3_STARS ){
				gameManager.unlockNextBranches(id, false);
			}			
		}
		// Gates are updated only after all branch unlocks have been replayed.
		PlayerRegistry.getInstance().gateManager.updateGates(false);
		
		//update upgradeManager with loaded info
		// 500 -> 599
		for(int i = 500 ; i<=599 ; i++){
			// Ids 500 to 599 hold the upgrade missions. An id with no state is skipped, as is a
			// type other than the seven upgrade names. Each match is added to the upgrade
			// manager's list of the same name.
			MissionState ms = this.missionStateInventory.get(i);
			if(null != ms){
				String type = ms.getType();
				if(type.equals("UpgArk")){
					this.upgradeManager.list.get("UpgArk").add(ms);
				}
				else if(type.equals("UpgLightning")){
					this.upgradeManager.list.get("UpgLightning").add(ms);
				}
				else if(type.equals("UpgLove")){
					this.upgradeManager.list.get("UpgLove").add(ms);
				}
				else if(type.equals("UpgPath")){
					this.upgradeManager.list.get("UpgPath").add(ms);
				}
				else if(type.equals("UpgSwipeAll")){
					this.upgradeManager.list.get("UpgSwipeAll").add(ms);
				}
				else if(type.equals("UpgWoW")){
					this.upgradeManager.list.get("UpgWoW").add(ms);
				}
				else if(type.equals("UpgWrath")){
					this.upgradeManager.list.get("UpgWrath").add(ms);
				}
			}			
		}
		// Levels are computed only once all lists are filled, since each level counts the done
		// states in its list.
		this.upgradeManager.checkLevels();
		
		// Persists the states, including any created or updated while loading.
		storeMissionStateInventory();
	}
	
	/**
	 * Asks the store for the keys bought before, so that their gates open
	 */
	public void fetchPurchases(){
		// Starts the in-app billing helper and records in bInAppSupported whether setup succeeded;
		// the inventory is queried and passed to the gate manager only when it did.
		IabHelper store = new IabHelper(this.mContext, InApp.SETTINGS_ACTIVITY);
		this.bInAppSupported = store.startSetup();
		if(this.bInAppSupported){
			this.gateManager.checkPurchases(store.queryInventory());
		}
	}
	
	/**
	 * Import data from demo version, integer tab 
	 * @param importTab the data as it was stored in the demo version
	 */
	public void updateMissionStatesFromDemoVersion(int [] importTab){
		// The states are written to disk only when the import reports success; otherwise the saved
		// file is left unchanged.
		boolean isOk = this.missionStateInventory.importData(importTab);
		if(isOk) storeMissionStateInventory();
	}
	
	/**
	 * Gets the mission states from file saved on disk, if the file is not present creates new 
	 * mission states.
	 * @return
	 */
	public  MissionStateInventory fetchMissionStateInventory(){
		// Loaded lazily. A saved inventory is updated against the current world map tree;
		// otherwise a fresh one is initialized from the tree. In both cases it is saved, and
		// worldMapTree must already be loaded.
		if(null == missionStateInventory){
			missionStateInventory = (MissionStateInventory) FileUtils.getObjectFromFile(this.mContext, "mission_states.dat");
			if(null != missionStateInventory){
				missionStateInventory.update(worldMapTree);
				storeMissionStateInventory();
			} else {
				missionStateInventory = new MissionStateInventory();
				missionStateInventory.init(worldMapTree);
			}
			storeMissionStateInventory();
		}
		
		return missionStateInventory;
	}
	
	/**
	 * Stores the mission states into the disk via serialization
	 * @return true if success
	 */
	public boolean storeMissionStateInventory(){
		// Returns whatever FileUtils reports for saving the current inventory object.
		return FileUtils.saveObjectInFile(this.mContext, "mission_states.dat", missionStateInventory );
	}
	
	/**
	 * Reset all mission states to "not played"
	 */
	public void reinitMissionStateInventory(){
		// Replaces the inventory with a fresh one built from the world map tree and overwrites the
		// saved file.
		missionStateInventory = new MissionStateInventory();
		missionStateInventory.init(worldMapTree);
		storeMissionStateInventory();
	}
	
	/**
	 * Parses the mission xml file to create the mission data inventory
	 */
	public MissionDataInventory fetchMissionDataInventory(){
		if(null == missionDataInventory){
			if(null == missionDataInventory){
				// Built from XML on the first call, then cached in the field.
				MissionDataFactory factory = new MissionDataFactory(this.mContext);
				missionDataInventory = factory.buildMissionDataListFromXml();
			}
		}
		return missionDataInventory;
	}
	
	/**
	 * Fetch char widthes from ini.
	 */
	public void fetchCharsWidthes(){
		String fileName = FILE_INI_CHARS_WIDTHES_HD;
		if(this.isHighRes){
			fileName = FILE_INI_CHARS_WIDTHES_HD;					
		}
		else {
			fileName = FILE_INI_CHARS_WIDTHES_HD;
		}
		
		// Index 0 to 9 maps to the width of the digit with that value.
		this.charsWidthes = new SparseIntArray(10);
		
		SparseIntArray iniValues = FileUtils.getIntValuesFromIniFile(this.mContext, fileName);
		for(int i=0 ; i<10 ; i++){
			// ASCII codes 48 to 57 are the characters '0' to '9', which are the keys read from the
			// ini file.
			int asciiCode = 48 + i;
			int charWidth = iniValues.get(asciiCode);
			this.charsWidthes.put(i, charWidth);
		}
	}
	
	/**
	 * Creates the tree of all branches / items in the world map
	 * @return
	 */
	public WorldMapTree fetchWorldMapTree(){
		if(null == worldMapTree){
			// Built from XML on the first call and cached afterwards.
			WorldMapFactory factory = new WorldMapFactory(this.mContext);
			worldMapTree = factory.buildWorldMapTreeFromXML();
		}
		return worldMapTree;
	}
	
	/**
	 * Prepares the bitmap loader so the bitmaps can be loaded later
	 */
	public void fetchResIdMap(){
		if(bitmapLoader == null){			
			AssetManager am = this.mContext.getAssets();
			// The loader is built once and lists the asset folder "bitmaps/high" or "bitmaps/mid",
			// depending on isHighRes.
			this.bitmapLoader = new BitmapLoader(this.isHighRes);
			String baseFolderName = "bitmaps/" + (this.isHighRes ? "high" : "mid");
			bitmapLoader.list(am, baseFolderName);	
		}		
	}
	
	/**
	 * Check for difference between phone real screen resolution and game coords and calculate coefs for
	 * correction.
	 */
	public void initDimensions(){
		this.screenWidth  = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
		
		// Horizontal dots per inch, so screenWidthInCm is 2.54 × pixels / dpi; 480 px at 240 dpi
		// gives 5.08 cm.
		this.density = dm.xdpi;
		this.screenRatio = this.screenHeight / this.screenWidth;
		this.screenWidthInCm = 2.54f * screenWidth / density;
		
		// Screens at least 800 px tall use the 480×800 game area with ratio 5/3; smaller screens
		// use 480×720 with ratio 3/2.
		this.isHighRes = this.screenHeight >= 800f;
		this.gameHeight = 800f;
		this.gameWidth  = 480f;
		if(this.isHighRes){
			this.gameRatio = (float) 5/(float) 3;	
		}
		else {
			this.gameHeight = 720f;
			this.gameRatio = (float) 3/(float) 2;
		}
		
		// in portrait mode		
		if(this.screenRatio > this.gameRatio){		
			this.viewWidth   = this.screenWidth;
			this.viewHeight  = this.screenWidth * this.gameRatio;
			this.viewOffsetX = 0f;
			this.viewOffsetY = (this.screenHeight - this.viewHeight)/2f;
		} else {
			this.viewHeight  = this.screenHeight;
			this.viewWidth   = this.screenHeight / this.gameRatio;
			this.viewOffsetX = (this.screenWidth - this.viewWidth)/2f;
			this.viewOffsetY = 0f;
		}
		this.bitmapScale = this.viewWidth/(this.isHighRes? 480f : 320f);
		
		// The string is compared against the listed size names to set bLarge.
		this.sizeName = this.mContext.getString(R.string.what_is_my_size);
		if(this.sizeName.equals("large") || sizeName.equals("w480dp") ||
				sizeName.equals("w560dp") || sizeName.equals("xlarge") ||
				sizeName.equals("w640dp") || sizeName.equals("w720dp") ||
				sizeName.equals("w800dp")){
			this.bLarge = true;
		}
		else {
			this.bLarge = false;
		}
		
		this.uiScale = bitmapScale;
		// shrink the ui on low density high resolution screens
		if(this.isHighRes && density < 220f){
			float coefDensity = 0.5f * (1-density/240f);
			this.uiScale = bitmapScale * (1 -coefDensity);
		}
		// Large screens scale the UI by screen size over 480×800, divided by 1.4. Other
		// high-resolution screens use the plain ratio, and low-resolution screens use 1.
		if(this.bLarge){
			this.uiScaleX = this.screenWidth/480f / 1.4f;
			this.uiScaleY = this.screenHeight/800f/ 1.4f;
		}
		else if(this.isHighRes){
			this.uiScaleX = this.screenWidth/480f;
			this.uiScaleY = this.screenHeight/800f;
		}
		else {
			this.uiScaleX = 1f;
			this.uiScaleY = 1f;
		}
		
		// Fixed scale from game coords to view coords
		this.positionScale = this.viewWidth/this.gameWidth;
		
	}

	/**
	 * Builds one string from build properties and the computed screen, view and game sizes, and
	 * logs it as a first-install event; init calls it only on first launch.
	 */
	public void logDeviceParams(){
		String model = Build.MODEL;
		String brand = Build.BRAND;
		String cpuAbi = Build.CPU_ABI;
        String device = Build.DEVICE;
        String display = Build.DISPLAY;
        String manuf = Build.MANUFACTURER;
        String product = Build.PRODUCT;
        String id = Build.ID;
        String release = Build.VERSION.RELEASE;
        String sdk = Build.VERSION.SDK;
        // Also stores the SDK level in sdkInt as a side effect.
        this.sdkInt = Build.VERSION.SDK_INT;
        StringBuilder sb = new StringBuilder();
        sb.append("model : " + model + " release : " + release);
        sb.append("sh : " + this.screenHeight + " sw : " + this.screenWidth);
        sb.append(" vh : " + this.viewHeight + " vw : " + this.viewWidth);
        sb.append(" vox : " + this.viewOffsetX + " voy : " + this.viewOffsetY);
        sb.append(" gh : " + this.gameHeight + " gw : " + this.gameWidth);
        sb.append(" id : " + id + " brand : " + brand + " cpuAbi : " + cpuAbi);
        sb.append(" device : " + device + " display : " + display + " manuf : " + manuf + " product : " + product);
        sb.append(" sdk : " + sdk);
        new GameLog(GameLog.EVENT_APP_FIRST_INSTALL, sb.toString());
    
	}
	
	/**
	 * Returns true only when the model name contains either listed substring and the SDK level is
	 * below 14; it also records deviceModel and sdkInt.
	 */
	public boolean isSoundHacked(){
		boolean res = false;
		this.deviceModel = Build.MODEL; 
		this.sdkInt = Build.VERSION.SDK_INT;
		if(this.deviceModel.indexOf("GT-I910")!=-1 ||
				this.deviceModel.indexOf("BIONIC")!=-1){
			res = true;
		}
		if(res){
			if(sdkInt < 14){
				res = true;
			}
			else {
				res = false;
			}
		}
		return res;
	}
	
	/* GETTERS SETTERS AREA */
	
	public void switchSound(){
		// Toggles the flag, applies it to the sound system, persists it and logs the new state;
		// soundSystem must already exist, so fetchAll must have run.
		this.bSoundOn = ! this.bSoundOn;
    	this.soundSystem.setSoundEnabled(this.bSoundOn);    	
    	SharedPreferences.Editor e = this.prefs.edit();
		e.putBoolean("SOUND_ON", bSoundOn);
		e.commit();
		new GameLog(this.bSoundOn ? GameLog.EVENT_SET_SFX_ON :
			GameLog.EVENT_SET_SFX_OFF);
	}
	
	public void switchMusic(){
		// Only flips and persists the flag; nothing here starts or stops the music.
		this.bMusicOn = ! this.bMusicOn;        	
    	SharedPreferences.Editor e = this.prefs.edit();
		e.putBoolean("MUSIC_ON", bMusicOn);
		e.commit();
	}
	
	public void switchVibration(){
		// Follows the same pattern as switchSound but for the vibration system, without logging.
		this.bVibrationOn = ! this.bVibrationOn;        	
    	this.vibrationSystem.setVibrationEnabled(this.bVibrationOn);    		
    	SharedPreferences.Editor e = this.prefs.edit();
		e.putBoolean("VIBRATION_ON", bVibrationOn);
		e.commit();
	}
	
	public Context getContext(){
		return this.mContext;
	}
	
	public void setContext(Context c){
		// The preference helpers below reopen prefs through this context.
		this.mContext = c;
	}
	
	public void showTipNextTime(int tipId){
		// Each helper from here on reopens the preferences through the current context and
		// replaces the prefs field.
		prefs = this.mContext.getSharedPreferences("OPEN_SEA_PREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = prefs.edit();
		e.putInt("TIP_ID", tipId);
		e.commit();
	}
	
	public int getTipId(){
		prefs = this.mContext.getSharedPreferences("OPEN_SEA_PREFS", Context.MODE_PRIVATE);
		return prefs.getInt("TIP_ID", 0);
	}
	
	public boolean isTutorialFirstTime(String tutorialStage){
		prefs = this.mContext.getSharedPreferences("OPEN_SEA_PREFS", Context.MODE_PRIVATE);
		// Keys are "TUTORIALS" followed by the stage name; an unseen stage reads as true until
		// setTutorialFirstTime stores false.
		return prefs.getBoolean("TUTORIALS"+tutorialStage, true);
	}
	
	public void setTutorialFirstTime(String tutorialStage){
		prefs = this.mContext.getSharedPreferences("OPEN_SEA_PREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = prefs.edit();
		e.putBoolean("TUTORIALS"+tutorialStage, false);
		e.commit();
	}
	
	public boolean isMovieIntroFirstTime(){
		prefs = this.mContext.getSharedPreferences("OPEN_SEA_PREFS", Context.MODE_PRIVATE);
		// Defaults to true until setMovieIntroFirstTime stores false.
		return prefs.getBoolean("MOVIE_INTRO_FIRST_T", true);
	}
	
	public void setMovieIntroFirstTime(){
		prefs = this.mContext.getSharedPreferences("OPEN_SEA_PREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = prefs.edit();
		e.putBoolean("MOVIE_INTRO_FIRST_T", false);
		e.commit();
	}
	
	public boolean getBooleanFromPrefs(String prefName){
		prefs = this.mContext.getSharedPreferences("OPEN_SEA_PREFS", Context.MODE_PRIVATE);
		// Returns false for any key that was never written.
		return prefs.getBoolean(prefName, false);
	}

}
