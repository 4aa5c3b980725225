/*
 * Loads short effects into a SoundPool and four looping music tracks into MediaPlayers, then plays
 * the effects through a per-type rate limiter. The constructor sizes the pool and the stream
 * arrays from maxStreams, then calls init, which registers four limiters. loadAll fills the public
 * static Sound and Music fields and must run before play, because play reads missionSuccess and
 * missionFailed. A second load of a resource returns the cached Sound, so mSounds holds one entry
 * per resource. Every started stream id except the two mission sounds goes into a ring buffer that
 * stopAll drains, and reset swaps in an empty pool and clears the cache.
 */
package com.alterel.android.opensea;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.alterel.android.opensea.struct.AllocationGuard;
import com.alterel.android.opensea.struct.FixedSizeArray;
import com.alterel.android.opensea.ui.R;
import com.alterel.android.opensea.util.SparseArray;

import java.io.IOException;
import java.util.Comparator;

public class SoundSystem {

	/**
	 * Passed unchanged to SoundPool.play as the stream priority.
	 */
	public static final int PRIORITY_LOW = 0;
	public static final int PRIORITY_NORMAL = 1;
	public static final int PRIORITY_HIGH = 2;
	public static final int PRIORITY_MUSIC = 3;

	/**
	 * Limiter keys that share one number space with the TYPE_ constants; a Sound's type selects
	 * its limiter in play.
	 */
	public static final int LIMITER_M = 10;
	public static final int LIMITER_L = 11;

	/**
	 * Limit of playable sounds
	 */
	private static int maxStreams = 32;

	/**
	 * Max amount of loaded sounds
	 */
	private static final int MAX_SOUNDS = 64;
	public static final int TYPE_PEOPLE_SCREAM = 1;
	public static final int TYPE_PEOPLE_YIPPEE = 2;

	public static final String MUSIC_POPEYE = "musicPopeye";
	public static final String MUSIC_EXODUS = "musicExodus";
	public static final String MUSIC_DARK_BOOKA = "musicDarkBooka";
	public static final String MUSIC_FLUTE = "musicFlute";

	/**
	 * Starts false, so play returns -1 until reset or setSoundEnabled(true) turns sound on.
	 */
	private boolean mSoundEnabled;
	private SoundPool mSoundPool;
	private Context mContext;

	// Comparator used to find if a sound is already loaded
	private static final SoundComparator sSoundComparator = new SoundComparator();

	/**
	 * Loaded sounds ordered by resource through sSoundComparator so findSound can locate them; it
	 * holds at most MAX_SOUNDS entries.
	 */
	private FixedSizeArray<Sound> mSounds;
	/**
	 * One reused search key, so findSound allocates nothing.
	 */
	private Sound mSearchDummy;

	public static Music musicPopeye;
	public static Music musicExodus;
	public static Music musicDarkBooka;
	public static Music musicFlute;
	public static Music musicCurrent;
	public static boolean keepMusic;

	// Used to limit the number of sounds with a given type that
	// are played in the same interval.
	private SparseArray<SoundLimiter> mLimiters;

	/**
	 * Ring buffer of recently started stream ids for stopAll; mNextStreamSlot is the next slot to
	 * overwrite.
	 */
	private int[] mLastStreams;
	private int mNextStreamSlot;
	private int[] mLoopingStreams;

	public static Sound peopleBeaten;
	public static Sound heroSaved;
	public static Sound missionSuccess;
	public static Sound missionFailed;
	public static Sound menuSwoosh;
	public static Sound menuPlay;
	public static Sound wizardMissileShoot;
	public static Sound wizardIncantation;
	public static Sound wizardLaugh;
	public static Sound boatComing;
	public static Sound boatIncantation;
	public static Sound boatMissileShoot;
	public static Sound devilShocked;
	public static Sound missileBlow;
	public static Sound mummyFight;
	public static Sound mummyGrowl;
	public static Sound screamPeon;
	public static Sound screamDrunk;
	public static Sound screamDumb;
	public static Sound screamSloth;
	public static Sound screamRunner;
	public static Sound screamElder;
	public static Sound screamMoses;
	public static Sound screamAbe;
	public static Sound screamJess;
	public static Sound screamNoah;
	public static Sound screamEli;
	public static Sound screamAdam;
	public static Sound screamEve;

	public static Sound yippeePeon;
	public static Sound yippeeDrunk;
	public static Sound yippeeDumb;
	public static Sound yippeeSloth;
	public static Sound yippeeRunner;
	public static Sound yippeeElder;
	public static Sound yippeeMoses;
	public static Sound yippeeAbe;
	public static Sound yippeeJess;
	public static Sound yippeeNoah;
	public static Sound yippeeEli;
	public static Sound yippeeAdam;
	public static Sound yippeeEve;

	public static Sound arkBoarding;
	public static Sound peopleDrownedBubbles;
	public static Sound treasurePicked;
	public static Sound waveOpen;
	public static Sound waveSlide;
	public static Sound waveSwipe;

	public static Sound lightning1;
	public static Sound lightning2;

	/**
	 * isHacked chooses 2 streams instead of 32, and that one value sizes the SoundPool,
	 * mLoopingStreams and mLastStreams.
	 */
	public SoundSystem(Context context, boolean isHacked) {
		mContext = context;

		if (isHacked) {
			maxStreams = 2;
		} else {
			maxStreams = 32;
		}

		mSoundPool = new SoundPool(maxStreams, /* stream type */
				AudioManager.STREAM_MUSIC, 0);

		mSounds = new FixedSizeArray<Sound>(MAX_SOUNDS, sSoundComparator);
		mSearchDummy = new Sound();

		mLoopingStreams = new int[maxStreams];
		for (int x = 0; x < mLoopingStreams.length; x++) {
			mLoopingStreams[x] = -1;
		}

		mLimiters = new SparseArray<SoundLimiter>(MAX_SOUNDS);

		mLastStreams = new int[maxStreams];
		for (int i = 0; i < mLastStreams.length; i++) {
			mLastStreams[i] = -1;
		}

		mNextStreamSlot = -1;

		init();
	}

	public void init() {
		mLimiters.put(TYPE_PEOPLE_SCREAM, new SoundLimiter(0.3f));
		mLimiters.put(TYPE_PEOPLE_YIPPEE, new SoundLimiter(0.1f));
		mLimiters.put(LIMITER_M, new SoundLimiter(0.2f));
		mLimiters.put(LIMITER_L, new SoundLimiter(0.5f));

		// Starts the ring buffer at slot 0; the -1 the constructor writes never reaches play,
		// because the constructor calls init straight after.
		mNextStreamSlot = 0;
	}

	/**
	 * Re-enables sound and zeroes every lastPlayTs, so the next play of each limited type passes
	 * at once. The released pool is replaced by an empty one, so sounds must be loaded again.
	 */
	public void reset() {
		// Releasing frees every loaded sample, so mSounds is cleared as well; otherwise load would
		// return soundIds from the released pool.
		mSoundPool.release();
		mSoundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
		mSounds.clear();

		mSoundEnabled = true;

		for (int i = 0; i < mLastStreams.length; i++)
			mLastStreams[i] = -1;

		for (int i = 0; i < mLimiters.size(); i++) {
			mLimiters.valueAt(i).lastPlayTs = 0L;
		}

		mNextStreamSlot = 0;
	}

	public void loadAll() {
		boatComing = load(R.raw.devil_boat_coming);
		boatIncantation = load(R.raw.devil_boat_incantation);
		boatMissileShoot = load(R.raw.devil_boat_missile_shoot);
		mummyFight = load(R.raw.devil_fight, LIMITER_L);
		mummyGrowl = load(R.raw.devil_mummy_growl, LIMITER_L);
		missileBlow = load(R.raw.devil_missile_blow);
		devilShocked = load(R.raw.devil_shocked, LIMITER_M);
		wizardIncantation = load(R.raw.devil_wizard_incantation, LIMITER_M);
		wizardLaugh = load(R.raw.devil_wizard_laugh, LIMITER_M);
		wizardMissileShoot = load(R.raw.devil_wizard_missile_shoot, LIMITER_M);
		menuPlay = load(R.raw.menu_play);
		menuSwoosh = load(R.raw.menu_swoosh);
		missionFailed = load(R.raw.mission_failed);
		missionSuccess = load(R.raw.mission_success);
		heroSaved = load(R.raw.hero_saved);
		peopleBeaten = load(R.raw.people_beaten);
		peopleDrownedBubbles = load(R.raw.people_drowned_bubbles);
		screamPeon = load(R.raw.people_scream_i10, TYPE_PEOPLE_SCREAM);
		screamDrunk = load(R.raw.people_scream_i12, TYPE_PEOPLE_SCREAM);
		screamDumb = load(R.raw.people_scream_i01, TYPE_PEOPLE_SCREAM);
		screamSloth = load(R.raw.people_scream_i06, TYPE_PEOPLE_SCREAM);
		screamRunner = load(R.raw.people_scream_i09, TYPE_PEOPLE_SCREAM);
		screamElder = load(R.raw.people_scream_i07, TYPE_PEOPLE_SCREAM);
		screamMoses = load(R.raw.people_scream_i14, TYPE_PEOPLE_SCREAM);
		screamAbe = load(R.raw.people_scream_s09, TYPE_PEOPLE_SCREAM);
		screamJess = load(R.raw.people_scream_i15, TYPE_PEOPLE_SCREAM);
		screamNoah = load(R.raw.people_scream_s08, TYPE_PEOPLE_SCREAM);
		screamEli = load(R.raw.people_scream_wilhelm, TYPE_PEOPLE_SCREAM);
		screamAdam = load(R.raw.people_scream_c07, TYPE_PEOPLE_SCREAM);
		screamEve = load(R.raw.people_scream_c01, TYPE_PEOPLE_SCREAM);
		yippeePeon = load(R.raw.people_yipee_01, TYPE_PEOPLE_YIPPEE);
		yippeeDrunk = load(R.raw.people_yipee_02, TYPE_PEOPLE_YIPPEE);
		// This reuses people_yipee_01, already loaded for yippeePeon, so load returns that same
		// Sound object; two samples back all thirteen yippee fields.
		yippeeDumb = load(R.raw.people_yipee_01, TYPE_PEOPLE_YIPPEE);
		yippeeSloth = load(R.raw.people_yipee_02, TYPE_PEOPLE_YIPPEE);
		yippeeRunner = load(R.raw.people_yipee_01, TYPE_PEOPLE_YIPPEE);
		yippeeElder = load(R.raw.people_yipee_02, TYPE_PEOPLE_YIPPEE);
		yippeeMoses = load(R.raw.people_yipee_01, TYPE_PEOPLE_YIPPEE);
		yippeeAbe = load(R.raw.people_yipee_02, TYPE_PEOPLE_YIPPEE);
		yippeeJess = load(R.raw.people_yipee_01, TYPE_PEOPLE_YIPPEE);
		yippeeNoah = load(R.raw.people_yipee_02, TYPE_PEOPLE_YIPPEE);
		yippeeEli = load(R.raw.people_yipee_01, TYPE_PEOPLE_YIPPEE);
		yippeeAdam = load(R.raw.people_yipee_02, TYPE_PEOPLE_YIPPEE);
		yippeeEve = load(R.raw.people_yipee_01, TYPE_PEOPLE_YIPPEE);
		arkBoarding = load(R.raw.noahs_ark_boarding);
		treasurePicked = load(R.raw.treasure_picked);
		waveOpen = load(R.raw.wave_open);
		waveSlide = load(R.raw.wave_slide);
		waveSwipe = load(R.raw.wave_swipe);
		lightning1 = load(R.raw.lightning_1);
		lightning2 = load(R.raw.lightning_2);

		// Load musical tracks
		try {
			// Each descriptor is closed as soon as its Music is built, since the Music constructor
			// has already called setDataSource and prepare.
			AssetFileDescriptor afd = mContext.getAssets().openFd(
					"music/music_desert_spinach.ogg");
			musicPopeye = new Music(afd);
			afd.close();
			musicPopeye.setLooping(true);
			musicPopeye.setVolume(0.4f);

			afd = mContext.getAssets().openFd("music/music_paced_exodus.ogg");
			musicExodus = new Music(afd);
			afd.close();
			musicExodus.setLooping(true);
			musicExodus.setVolume(0.4f);

			afd = mContext.getAssets().openFd("music/music_dark_bouka.ogg");
			musicDarkBooka = new Music(afd);
			afd.close();
			musicDarkBooka.setLooping(true);
			musicDarkBooka.setVolume(0.4f);

			afd = mContext.getAssets().openFd("music/music_intro_flute.ogg");
			musicFlute = new Music(afd);
			afd.close();
			musicFlute.setLooping(true);
			musicFlute.setVolume(0.4f);
		} catch (IOException e) {
			throw new RuntimeException(
					"Couldn't load music 'music_desert_spinach.ogg '");
		}
	}

	/**
	 * Type 0 is not among the keys registered in init.
	 */
	public Sound load(int resource) {
		return load(resource, 0);
	}

	public Sound load(int resource, int type) {
		Sound sound;

		// Deduplicates by resource: a repeat load returns the first Sound unchanged, including its
		// original type, so a different type argument has no effect.
		int index = findSound(resource);
		if (index < 0) {
			sound = new Sound();

			sound.resource = resource;
			sound.type = type;
			// The id the pool returns is what play later passes back to it.
			sound.soundId = mSoundPool.load(mContext, resource, 1);
			mSounds.add(sound);
			// Re-sorting after every add keeps the array ordered by resource for findSound.
			mSounds.sort(false);
		} else {
			sound = mSounds.get(index);
		}

		return sound;
	}

	/**
	 * Plays once at normal priority, full volume and rate 1.0.
	 */
	public final synchronized int play(Sound sound) {
		return play(sound, false, PRIORITY_NORMAL);
	}

	public final synchronized int play(Sound sound, boolean looping, int priority) {
		return play(sound, looping, priority, 1.0f, 1.0f);
	}

	// Max rate is 2, min 0.5
	public final synchronized int play(Sound sound, boolean looping,
			int priority, float volume, float rate) {
		// Stays -1 when sound is disabled or the limiter refuses the play.
		int streamId = -1;

		if (mSoundEnabled) {
			if (sound.type != 0) {
			}

			// isLimited stamps the time whenever it lets a play through, so an allowed call itself
			// starts the next waiting window for every sound of that type.
			SoundLimiter limiter = mLimiters.get(sound.type);
			if (limiter == null || !limiter.isLimited()) {
				// Left and right get the same volume; loop -1 repeats forever and 0 plays once;
				// rate reaches the pool unchanged.
				streamId = mSoundPool.play(sound.soundId, volume, volume,
						priority, looping ? -1 : 0, rate);

				// The two mission sounds stay out of the ring buffer, so stopAll leaves them
				// playing.
				if (sound.soundId != missionSuccess.soundId
						&& sound.soundId != missionFailed.soundId) {
					mLastStreams[mNextStreamSlot] = streamId;
					// Example with maxStreams 32: slot 31 wraps to 0, so the 33rd recorded stream
					// overwrites the first, and stopAll reaches only the 32 most recent.
					mNextStreamSlot = (mNextStreamSlot + 1) % maxStreams;
				}
			}
		}

		return streamId;
	}

	/**
	 * Stops only the streams still held in mLastStreams and marks their slots empty, so a second
	 * call does nothing until new plays arrive.
	 */
	public final void stopAll() {
		for (int i = 0; i < mLastStreams.length; i++) {
			if (mLastStreams[i] != -1) {
				mSoundPool.stop(mLastStreams[i]);
				mLastStreams[i] = -1;
			}
		}
	}

	public final void stop(int streamId) {
		mSoundPool.stop(streamId);
	}

	public final void pause(int streamId) {
		mSoundPool.pause(streamId);
	}

	public final void resume(int streamId) {
		mSoundPool.resume(streamId);
	}

	private static final class SoundComparator implements Comparator<Sound> {
		@Override
		public int compare(Sound object1, Sound object2) {
			// Orders non-null Sounds by ascending resource id and puts nulls after them; two nulls
			// compare equal.
			int result = 0;

			if (object1 == null && object2 != null) {
				result = +1;
			} else if (object1 != null && object2 == null) {
				result = -1;
			} else if (object1 != null && object2 != null) {
				result = object1.resource - object2.resource;
			}

			return result;
		}
	}

	private final int findSound(int resource) {
		// The comparator reads only resource, so setting it on the shared dummy is enough for the
		// lookup; load treats a negative result as not found.
		mSearchDummy.resource = resource;
		return mSounds.find(mSearchDummy, false);
	}

	public final synchronized void setSoundEnabled(boolean enabled) {
		mSoundEnabled = enabled;
	}

	public final boolean getSoundEnabled() {
		return mSoundEnabled;
	}

	/**
	 * One loaded sample: its resource id, the pool's soundId, and the type that keys its limiter.
	 */
	public class Sound extends AllocationGuard {
		public int resource;
		public int soundId;
		public int type;
	}

	public class SoundLimiter extends AllocationGuard {
		/**
		 * Minimum gap in seconds between allowed plays; lastPlayTs is in milliseconds, hence the
		 * division by 1000 in isLimited.
		 */
		public float delayBetweenPlays;
		public long lastPlayTs;

		public SoundLimiter(float delayBetweenPlays) {
			this.delayBetweenPlays = delayBetweenPlays;
		}

		/**
		 * @return True if not allowed
		 */
		public boolean isLimited() {
			boolean bLimited = false;

			long nowTs = System.currentTimeMillis();

			// Example with delayBetweenPlays 0.3: last play at 1000 ms, a call at 1200 ms gives
			// delta 0.2 and is refused without moving lastPlayTs; a call at 1350 gives 0.35, is
			// allowed and stamps 1350.
			final float delta = (nowTs - lastPlayTs) / 1000.0f;
			if (delta < delayBetweenPlays) {
				bLimited = true;
			} else {
				lastPlayTs = nowTs;
			}

			return bLimited;
		}
	}

	/**
	 * Wraps one MediaPlayer; isPrepared tells whether it must be prepared again before start, and
	 * both stop and playback completion clear it.
	 */
	public class Music extends AllocationGuard implements
			MediaPlayer.OnCompletionListener {
		MediaPlayer mediaPlayer;
		boolean isPrepared = false;

		/** Creates a new Music instance */
		public Music(AssetFileDescriptor assetDescriptor) {
			mediaPlayer = new MediaPlayer();

			try {
				// The start offset and length select just this asset's bytes from the descriptor,
				// which may cover a larger file.
				mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
						assetDescriptor.getStartOffset(),
						assetDescriptor.getLength());
				mediaPlayer.prepare();
				isPrepared = true;
				mediaPlayer.setOnCompletionListener(this);
			} catch (Exception e) {
				// Any failure in setDataSource or prepare ends up here, so construction either
				// yields a prepared player or throws.
				throw new RuntimeException("Couldn't load music");
			}
		}

		/**
		 * Always call dispose when you are done with the Music
		 */
		public void dispose() {
			// After release the player cannot be used again, so no other method should be called
			// on this Music.
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.release();
		}

		/** @return whether this music is looping */
		public boolean isLooping() {
			return mediaPlayer.isLooping();
		}

		/** @return whether this music is playing */
		public boolean isPlaying() {
			return mediaPlayer.isPlaying();
		}

		/** @return stopped **/
		public boolean isStopped() {
			// True after stop or after playback completes.
			return isPrepared == false;
		}

		/** Pauses the music */
		public void pause() {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}

		public void play() {
			play(true);
		}

		/** Plays the music. */
		public void play(boolean bRewind) {
			// When already playing, the call does nothing, even with bRewind.
			if (!mediaPlayer.isPlaying()) {
				try {
					synchronized (this) {
						// A player left stopped must be prepared again before start; the lock
						// keeps this check in step with stop and onCompletion, which clear the
						// flag.
						if (!isPrepared)
							mediaPlayer.prepare();
						if (bRewind)
							mediaPlayer.seekTo(0);
						mediaPlayer.start();
					}
				} catch (IllegalStateException e) {
					// Errors are printed and swallowed, so a caller gets no signal when start
					// fails.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		public void rewind() {
			try {
				synchronized (this) {
					mediaPlayer.seekTo(0);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

		public void setLooping(boolean isLooping) {
			mediaPlayer.setLooping(isLooping);
		}

		/** Sets the volume relative to the musics maximum volume */
		public void setVolume(float volume) {
			mediaPlayer.setVolume(volume, volume);
		}

		/** Stops the music; it is prepared again on the next play */
		public void stop() {
			// Stop leaves the player in its stopped state; clearing isPrepared makes the next play
			// prepare it first.
			mediaPlayer.stop();
			synchronized (this) {
				isPrepared = false;
			}
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			// Clears isPrepared when a track ends, so isStopped then reports true.
			synchronized (this) {
				isPrepared = false;
			}
		}
	}
}
