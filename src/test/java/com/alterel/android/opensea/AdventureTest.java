package com.alterel.android.opensea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.alterel.android.opensea.level.MissionState;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.FixedSizeArray;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.struct.WaveObjectManager;
import com.alterel.android.opensea.ui.BriefingActivity;
import com.alterel.android.opensea.ui.CutsceneActivity;
import com.alterel.android.opensea.ui.DebriefingFailedActivity;
import com.alterel.android.opensea.ui.DebriefingSuccessActivity;
import com.alterel.android.opensea.ui.OpenSea;
import com.alterel.android.opensea.ui.R;
import com.alterel.android.opensea.ui.SplashScreenActivity;
import com.alterel.android.opensea.ui.TipActivity;
import com.alterel.android.opensea.ui.TutorialActivity;
import com.alterel.android.opensea.ui.WorldMapActivity;
import com.alterel.android.opensea.worldmap.PastilleView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The adventure as a player goes through it: main menu, world map, briefing, tutorials, a mission
 * played by touches on OpenSea, the debriefings with their tip, and the progress kept.
 */
@Config(qualifiers = "w480dp-h800dp") // a 480x800 screen: the high-res game, one game unit a pixel
public class AdventureTest extends AppHarness {

	@Test
	public void missionWonByTouchesUnlocksTheNextBranch() {
		ActivityController<WorldMapActivity> map = mapFromMenu();
		// Mission 2 is still locked: no rays behind its pastille, no Play button in its briefing
		assertNull(pastille(map, 2).getBackground());
		ActivityController<BriefingActivity> locked = briefing(map, 2);
		assertNull(locked.get().findViewById(R.id.btPlay));
		assertNotNull(locked.get().findViewById(R.id.tvMissionLockedTitle));
		click(locked.get(), R.id.btBack);
		// Request code 6 is the one the map uses for briefings.
		back(map, 6, locked);

		ActivityController<OpenSea> game = missionFromMap(map, 1);
		ActivityController<DebriefingSuccessActivity> won = play(game, true, DebriefingSuccessActivity.class);
		MissionState ms = PlayerRegistry.getInstance().missionStateInventory.get(1);
		assertEquals(6, ms.getState());
		assertTrue(ms.getHighscore() > 0);
		assertEquals(View.VISIBLE, won.get().findViewById(R.id.ivStarThird).getVisibility());
		// progressReadBackAfterRestart reads this file back after a fresh process.
		assertTrue(new File(won.get().getFilesDir(), "mission_states.dat").exists());

		click(won.get(), R.id.btMap);
		// The success debriefing answers the game on request code 7; its map button makes the game
		// finish too.
		back(game, 7, won);
		assertTrue(game.get().isFinishing());
		// Code 0 delivers no result; the map just comes back to the front.
		back(map, 0, game);
		// The player leaves the map as the new path starts to show, and comes back.
		map.pause().stop();
		// 60 frames are 2 seconds; the unlock must still be shown after the interrupted animation
		// resumes.
		frames(60);
		map.restart().resume();
		frames(60);
		// Mission 2 now has the state 2, the same state a lost mission 1 keeps.
		assertEquals(2, PlayerRegistry.getInstance().missionStateInventory.get(2).getState());
		assertNotNull(pastille(map, 2).getBackground());
		// Only mission 1's three stars count so far.
		assertEquals("3", ((TextView) map.get().findViewById(R.id.tvNbStars)).getText().toString());
		assertNotNull(briefing(map, 2).get().findViewById(R.id.btPlay));
	}

	@Test
	public void missionLostAndRetried() {
		ActivityController<OpenSea> game = missionFromMap(mapFromMenu(), 1);
		ActivityController<DebriefingFailedActivity> lost = play(game, false, DebriefingFailedActivity.class);
		assertEquals(2, PlayerRegistry.getInstance().missionStateInventory.get(1).getState());

		click(lost.get(), R.id.btRetry);
		// The tip that this failure set comes first; the retry follows once it is read.
		ActivityController<TipActivity> tip = open(lost, TipActivity.class);
		click(tip.get(), R.id.btCheck);
		// Request code 51 is the tip returning to the debriefing, and 8 is the failed debriefing
		// returning to the game.
		back(lost, 51, tip);
		back(game, 8, lost);
		// Unlike the map button, a retry keeps OpenSea alive.
		assertFalse(game.get().isFinishing());
		frames(60);
		assertTrue(PlayerRegistry.getInstance().gameManager.running);
		assertTrue(BaseObject.sSystemRegistry.peopleObjectManager.getObjects().getCount() > 0);
	}

	@Test
	public void tipShownAfterTheDebriefingThatSetIt() {
		ActivityController<OpenSea> game = missionFromMap(mapFromMenu(), 1);
		ActivityController<DebriefingFailedActivity> lost = play(game, false, DebriefingFailedActivity.class);
		click(lost.get(), R.id.btMap);
		ActivityController<TipActivity> tip = open(lost, TipActivity.class);
		assertEquals(tip.get().getString(R.string.tip_open_and_move),
				((TextView) tip.get().findViewById(R.id.tvDesc)).getText().toString());
		click(tip.get(), R.id.btCheck);
		back(lost, 51, tip);
		back(game, 8, lost);
		assertTrue(game.get().isFinishing());
		assertEquals(0, PlayerRegistry.getInstance().getTipId());
	}

	@Test
	public void tutorialPagesLeadIntoTheGame() throws Exception {
		ActivityController<WorldMapActivity> map = winMissionOne();
		ActivityController<BriefingActivity> brief = briefing(map, 2);
		click(brief.get(), R.id.btPlay);
		ActivityController<?> from = brief;
		// Mission 2's briefing leads to two tutorial pages in this order; each page starts the
		// next one.
		for (String title : new String[] {"Touch a wave to open it", "Slide a wave to move its gap"}) {
			ActivityController<TutorialActivity> page = open(from, TutorialActivity.class);
			from.pause().stop().destroy();
			assertEquals(title, ((TextView) page.get().findViewById(R.id.tvTitle)).getText().toString());
			frames(10);
			// the first time, the check button comes only once the video has played through
			assertEquals(View.INVISIBLE, page.get().findViewById(R.id.btCheck).getVisibility());
			VideoView video = (VideoView) page.get().findViewById(R.id.vvTutorial);
			MediaPlayer player = new MediaPlayer();
			Uri clip = Uri.parse("android.resource://" + page.get().getPackageName() + "/1");
			// Robolectric's player opens only registered sources: this is a 1-second clip with no
			// preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(page.get(), clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
			player.setDataSource(page.get(), clip);
			player.prepare();
			// The VideoView shadow only records its listeners, so the test calls them itself.
			shadowOf(video).getOnPreparedListener().onPrepared(player);
			frames(60);
			// played to its end, the clip plays again on Replay
			shadowOf(video).getOnCompletionListener().onCompletion(player);
			page.get().findViewById(R.id.btRetry).performClick();
			// the still fades out again over the replayed clip
			assertEquals(View.VISIBLE, page.get().findViewById(R.id.ivCache2).getVisibility());
			click(page.get(), R.id.btCheck);
			frames(10);
			assertTrue(page.get().isFinishing());
			from = page;
		}
		// The last page closes to the map on code 6, and the map then starts the game.
		back(map, 6, from);
		ActivityController<OpenSea> game = open(map, OpenSea.class);
		frames(30);
		assertEquals(2, PlayerRegistry.getInstance().gameManager.missionId);
		assertTrue(PlayerRegistry.getInstance().gameManager.running);
	}

	@Test
	public void progressReadBackAfterRestart() throws Exception {
		winMissionOne();
		newProcess();
		SplashScreenActivity menu = startApp();
		// A total of 100 must leave the thousand-people flag unset when the map opens.
		PlayerRegistry.getInstance().missionStateInventory.nbTotalSaved = 100;
		click(menu, R.id.btPlayAdventure);
		ActivityController<WorldMapActivity> map = open(menu, WorldMapActivity.class);
		assertFalse(PlayerRegistry.getInstance().missionStateInventory.missionThousandPeopleSavedAchived);
		assertEquals(6, PlayerRegistry.getInstance().missionStateInventory.get(1).getState());
		assertEquals(2, PlayerRegistry.getInstance().missionStateInventory.get(2).getState());
		assertEquals("3", ((TextView) map.get().findViewById(R.id.tvNbStars)).getText().toString());
		assertNotNull(briefing(map, 2).get().findViewById(R.id.btPlay));
	}

	// ---------------------------------------------------------------------------------------------

	/** Main menu, Play (the intro cutscene the first time, skipped), the world map. */
	private static ActivityController<WorldMapActivity> mapFromMenu() {
		SplashScreenActivity menu = startAppAccepted();
		click(menu, R.id.btPlayAdventure);
		// Play opens the intro cutscene on a first run.
		ActivityController<CutsceneActivity> cutscene = open(menu, CutsceneActivity.class);
		click(cutscene.get(), R.id.btSkip);
		// One third of a second lets the skip start the map.
		frames(10);
		return open(cutscene, WorldMapActivity.class);
	}

	private static ActivityController<WorldMapActivity> winMissionOne() {
		ActivityController<WorldMapActivity> map = mapFromMenu();
		ActivityController<OpenSea> game = missionFromMap(map, 1);
		ActivityController<DebriefingSuccessActivity> won = play(game, true, DebriefingSuccessActivity.class);
		click(won.get(), R.id.btMap);
		back(game, 7, won);
		back(map, 0, game);
		// Two seconds let the map show the path unlocked by the win.
		frames(60);
		return map;
	}

	private static PastilleView pastille(ActivityController<WorldMapActivity> map, int id) {
		ViewGroup layout = (ViewGroup) map.get().findViewById(R.id.layout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View v = layout.getChildAt(i);
			// Pastilles are matched by mission id, not by their order in the layout.
			if (v instanceof PastilleView && ((PastilleView) v).getPastille().getId() == id) return (PastilleView) v;
		}
		throw new AssertionError("no pastille " + id);
	}

	/** Taps the pastille of a mission on the map; its briefing opens. */
	private static ActivityController<BriefingActivity> briefing(ActivityController<WorldMapActivity> map, int id) {
		pastille(map, id).performClick();
		// The tap's handling runs before the started activity is read.
		idle();
		return open(map, BriefingActivity.class);
	}

	/** Briefing, Play: the map starts the game. */
	private static ActivityController<OpenSea> missionFromMap(ActivityController<WorldMapActivity> map, int id) {
		ActivityController<BriefingActivity> brief = briefing(map, id);
		click(brief.get(), R.id.btPlay);
		// The briefing's result on code 6 is what makes the map start OpenSea.
		back(map, 6, brief);
		return open(map, OpenSea.class);
	}

	/**
	 * Plays the mission on screen until a debriefing opens. A player who saves the people taps each
	 * wave, from the shore out, at the x where he sees them come, before they reach it.
	 */
	private static <T extends Activity> ActivityController<T> play(ActivityController<OpenSea> game, boolean save, Class<T> end) {
		// This converts game units to pixels; it is 1 under the class's @Config.
		float scale = PlayerRegistry.getInstance().positionScale;
		float height = PlayerRegistry.getInstance().gameHeight;
		// A losing player never taps.
		boolean opened = !save;
		// The loop runs at most 900 frames (30 s). peek leaves the intent in place, so open() can
		// still read it.
		for (int f = 0; f < 900 && shadowOf(game.get()).peekNextStartedActivity() == null; f++) {
			frames(1);
			FixedSizeArray<BaseObject> people = BaseObject.sSystemRegistry.peopleObjectManager.getObjects();
			// The x of the first person to appear is where every wave is tapped.
			if (!opened && people.getCount() > 0) {
				opened = true;
				float x = ((GameObject) people.get(0)).getPosition().x * scale;
				WaveObjectManager waves = BaseObject.sSystemRegistry.waveObjectManager;
				for (int w = 0; w <= waves.lastWaveId; w++) {
					// The middle of wave w is flipped into screen y. With height 800, seaTop 400
					// and waveHeight 100, wave 0 is at 800 - 350 = 450.
					float y = (height - (waves.seaTop - waves.waveHeight * (w + 0.5f))) * scale;
					touch(game.get(), MotionEvent.ACTION_DOWN, x, y);
					// Each press is held 3 frames (0.1 s), and the finger is off for 3 frames
					// before the next wave.
					frames(3);
					touch(game.get(), MotionEvent.ACTION_UP, x, y);
					frames(3);
				}
			}
		}
		// This fails unless the debriefing of the expected class was started.
		return open(game, end);
	}

	/** The screen {@code from} started last, created and resumed; {@code from} goes behind it. */
	private static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> cls) {
		ActivityController<T> next = open(from.get(), cls);
		// A finishing screen is left for back() to tear down; only one that stays goes behind.
		if (!from.get().isFinishing()) from.pause().stop();
		return next;
	}

	private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
		// getNextStartedActivity consumes the intent, so each start is opened only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("an activity was started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume with the real intent.
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/**
	 * {@code child} has closed: its result reaches {@code parent} (when it asked with a request
	 * code), which comes back to the front.
	 */
	private static void back(ActivityController<?> parent, int request, ActivityController<?> child) {
		Activity closed = child.get();
		// This fails unless the child called finish().
		assertTrue(closed.isFinishing());
		child.pause();
		if (request > 0) {
			// The child's setResult code and intent are delivered as Android would.
			shadowOf(parent.get()).callOnActivityResult(request, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
		}
		// As on a device, the parent gets its result before it resumes, and the child is stopped
		// only after that.
		parent.restart().resume();
		child.stop().destroy();
		idle();
	}
}
