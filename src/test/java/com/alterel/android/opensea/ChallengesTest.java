package com.alterel.android.opensea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alterel.android.opensea.level.MissionStateInventory;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.FixedSizeArray;
import com.alterel.android.opensea.struct.GameManager;
import com.alterel.android.opensea.struct.GameObject;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.struct.Vector2;
import com.alterel.android.opensea.struct.WaveObjectManager;
import com.alterel.android.opensea.ui.BriefingChallengeActivity;
import com.alterel.android.opensea.ui.DebriefingChallengeActivity;
import com.alterel.android.opensea.ui.MenuChallengesActivity;
import com.alterel.android.opensea.ui.OpenSea;
import com.alterel.android.opensea.ui.R;
import com.alterel.android.opensea.util.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The challenges (issue 8): the challenge menu, a challenge played in OpenSea by touches until
 * its own rules end it, and its debriefing with Back and Retry.
 */
public class ChallengesTest extends AppHarness {

	/**
	 * Music as long as a real track: with the harness's one-second media the looping game music
	 * ends every second, and after a pause and resume the media player's stand-in books each
	 * looping restart twice, which doubles its events every second.
	 */
	/** The main menu's challenge menu, after the given challenges were enabled as the submenu does. */
	private static MenuChallengesActivity challengeMenu(int... enabled) {
		// The harness starts the launcher with the EULA already accepted, so the main menu is
		// usable at once.
		Activity main = startAppAccepted();
		// Challenges are enabled before the menu opens, so the menu it builds already shows them
		// as playable.
		for (int id : enabled) {
			PlayerRegistry.getInstance().challengeManager.enableChallenge(id);
		}
		click(main, R.id.btChallenges);
		return next(main, MenuChallengesActivity.class);
	}

	/** Taps a slot, then Play on its briefing, and returns the game the menu starts. */
	private static ActivityController<OpenSea> play(MenuChallengesActivity menu, int slot) {
		click(menu, slot);
		// The briefing's request is read before next() takes it, so the briefing's result can be
		// handed back under that same intent.
		Intent request = shadowOf(menu).peekNextStartedActivityForResult().intent;
		BriefingChallengeActivity briefing = next(menu, BriefingChallengeActivity.class);
		click(briefing, R.id.btPlay);
		// Robolectric passes no results between activities. The menu starts the game only after it
		// is given the briefing's result by hand.
		shadowOf(menu).receiveResult(request, shadowOf(briefing).getResultCode(), shadowOf(briefing).getResultIntent());
		Intent game = shadowOf(menu).getNextStartedActivity();
		assertEquals(OpenSea.class.getName(), game.getComponent().getClassName());
		return Robolectric.buildActivity(OpenSea.class, game).setup();
	}

	/** How many people came while playUntilEnd touched the sea: the manager numbers them from 0. */
	private static int sPeopleCame;

	/**
	 * For touchFrames, opens every wave of the sea where the next one to cross it walks, holding
	 * each touch a moment to widen it; then lets the sea be, until the game starts its next
	 * screen (at most 3000 frames), and pauses the game as that screen comes up. Returns the
	 * frames played.
	 */
	private static int playUntilEnd(ActivityController<OpenSea> game, int touchFrames) {
		PlayerRegistry registry = PlayerRegistry.getInstance();
		sPeopleCame = 0;
		float scale = registry.positionScale;
		int played = 0;
		// Runs until the game starts its next screen. The 3000-frame cap makes a run that never
		// ends fail instead of hanging.
		while (shadowOf(game.get()).peekNextStartedActivity() == null && played < 3000) {
			WaveObjectManager sea = BaseObject.sSystemRegistry.waveObjectManager;
			// Touching stops as soon as touchFrames is reached, even partway through the waves.
			for (int wave = 0; wave < sea.nbWaves && played < touchFrames; wave++) {
				// Middle of the wave, counting down from seaTop. For example, with seaTop 600 and
				// waveHeight 100, wave 0 is at 550 and wave 1 at 450.
				float waveY = sea.seaTop - sea.waveHeight * wave - sea.waveHeight / 2;
				// With nobody above the wave, the touch lands at x 240. MAX_VALUE lets the first
				// person found above the wave win.
				float x = 240, nextY = Float.MAX_VALUE;
				FixedSizeArray<BaseObject> people = BaseObject.sSystemRegistry.peopleObjectManager.getObjects();
				for (int i = 0; i < people.getCount(); i++) {
					Vector2 at = ((GameObject) people.get(i)).getPosition();
					// Ids start at 0, so the highest id plus one counts everyone who came,
					// including those already gone.
					sPeopleCame = Math.max(sPeopleCame, ((GameObject) people.get(i)).getId() + 1);
					// The lowest person still above the wave is the next to reach it, since people
					// walk towards smaller y.
					if (at.y > waveY && at.y < nextY) {
						x = at.x;
						nextY = at.y;
					}
				}
				// Game y grows upwards and screen y downwards, so y is flipped against gameHeight
				// and then scaled to pixels like x.
				float y = (registry.gameHeight - waveY) * scale;
				touch(game.get(), MotionEvent.ACTION_DOWN, x * scale, y);
				// The touch is held 8 frames to widen the opening, then released for 1, so each
				// touch counts as 9 frames.
				frames(8);
				touch(game.get(), MotionEvent.ACTION_UP, x * scale, y);
				frames(1);
				played += 9;
			}
			// Once the touches are spent, idle frames are counted in the same steps of 9.
			if (played >= touchFrames) {
				frames(9);
				played += 9;
			}
		}
		// The game is paused as it would be when the new screen covers it.
		game.pause();
		return played;
	}

	/** The debriefing the game started for its result (request 12). */
	private static DebriefingChallengeActivity debriefing(ActivityController<OpenSea> game) {
		// 12 is the challenge debriefing's request; a failed mission uses 8.
		assertEquals(12, shadowOf(game.get()).peekNextStartedActivityForResult().requestCode);
		return next(game.get(), DebriefingChallengeActivity.class);
	}

	/** Presses a debriefing button and hands its result back to the game, which then resumes. */
	private static void answer(ActivityController<OpenSea> game, DebriefingChallengeActivity debriefing, int button) {
		// A fresh intent for the same class matches the one the game started, so the game accepts
		// the result.
		Intent request = new Intent(game.get(), DebriefingChallengeActivity.class);
		click(debriefing, button);
		shadowOf(game.get()).receiveResult(request, shadowOf(debriefing).getResultCode(), shadowOf(debriefing).getResultIntent());
		// The game resumes as it would once the debriefing closes.
		game.resume();
		idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void enabledChallengePlayedToItsEndStoresAndShowsTheHighscore() {
		MenuChallengesActivity menu = challengeMenu(705);
		ActivityController<OpenSea> game = play(menu, R.id.btChallenge1);
		GameManager gm = PlayerRegistry.getInstance().gameManager;
		assertEquals(GameManager.MODE_CHALLENGE, gm.mode);
		assertEquals(705, gm.missionId);

		// After 600 frames of touches the sea is left alone, so the remaining lives run out.
		playUntilEnd(game, 600);
		// Three lives: the third death ends it; the score counts the time survived and the saved.
		assertFalse(gm.running);
		assertEquals(3, gm.nbDeath);
		// People kept coming past the nine of the mission data until the third was lost.
		assertTrue("people came: " + sPeopleCame, sPeopleCame > 9);
		assertTrue(gm.beatMissionHighscore);
		int score = gm.score;
		assertEquals(score, PlayerRegistry.getInstance().missionStateInventory.get(705).getHighscore());
		// The file is read back to check the highscore was written, not only kept in memory.
		MissionStateInventory stored = (MissionStateInventory) FileUtils.getObjectFromFile(menu, "mission_states.dat");
		assertEquals(score, stored.get(705).getHighscore());

		DebriefingChallengeActivity debriefing = debriefing(game);
		assertEquals(debriefing.getString(R.string.challenge_debriefing_title_highscore_beaten, score), text(debriefing, R.id.tvTitle));
		assertEquals(debriefing.getString(R.string.challenge_first_highscore), text(debriefing, R.id.tvDesc));

		answer(game, debriefing, R.id.btBack);
		assertTrue(game.get().isFinishing());
	}

	@Test
	public void lockedSlotShowsTheTipAndOpensNothing() {
		MenuChallengesActivity menu = challengeMenu();
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.tvMenuChallengeTip).getVisibility());
		click(menu, R.id.btChallenge0);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.tvMenuChallengeTip).getVisibility());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void retryStartsTheChallengeAgain() {
		ActivityController<OpenSea> game = play(challengeMenu(710), R.id.btChallenge2);
		GameManager gm = PlayerRegistry.getInstance().gameManager;
		playUntilEnd(game, 300);
		assertFalse(gm.running);

		answer(game, debriefing(game), R.id.btRetry);
		assertFalse(game.get().isFinishing());
		assertTrue(gm.running);
		assertEquals(710, gm.missionId);
		assertEquals(0, gm.nbDeath);
		// A few frames show the restarted run is scoring from zero again.
		frames(30);
		assertTrue("the new run scores again", gm.score > 0 && gm.running);
		// A long run: the score passes five digits on the HUD.
		gm.score = 99999;
		frames(30);
		assertTrue(gm.score > 99999 && gm.running);

		playUntilEnd(game, 300);
		assertFalse(gm.running);
		assertNotNull(debriefing(game));
	}

	@Test
	public void wizardGettingThroughEndsItsChallenge() {
		ActivityController<OpenSea> game = play(challengeMenu(720), R.id.btChallenge4);
		GameManager gm = PlayerRegistry.getInstance().gameManager;
		GameObject wizard = null;
		for (int f = 0; f < 300 && wizard == null; f++) {
			frames(1);
			FixedSizeArray<BaseObject> enemies = BaseObject.sSystemRegistry.enemyObjectManager.getObjects();
			for (int i = 0; i < enemies.getCount(); i++) {
				GameObject enemy = (GameObject) enemies.get(i);
				if (enemy.getType() == 11 && enemy.getState() == 10) wizard = enemy;
			}
		}
		assertNotNull("a wizard walks", wizard);
		// It walks on past the bottom of the screen.
		wizard.getPosition().y = -wizard.height - 1;
		// A few frames let the game see the wizard has passed.
		frames(3);
		assertFalse(gm.running);
		// Fewer than three deaths shows the wizard ended the run, not the lost lives.
		assertTrue(gm.nbDeath < 3);
	}

	@Test
	public void timeLimitedChallengeScoresTheSavedUntilItsTimeRunsOut() {
		MenuChallengesActivity menu = challengeMenu(701);
		ActivityController<OpenSea> game = play(menu, R.id.btChallenge0);
		GameManager gm = PlayerRegistry.getInstance().gameManager;
		assertTrue(gm.bTimeMode);
		// 60 s after a 1 s start delay, then the fade: about 1850 frames, however well it goes.
		int played = playUntilEnd(game, 3000);
		assertFalse(gm.running);
		// A negative time shows the clock ran out rather than the lives.
		assertTrue(gm.time < 0);
		assertTrue("ended after " + played + " frames", played > 1830 && played < 1900);
		// Those who crossed in time make the score, stored as the highscore.
		assertTrue(gm.nbPeopleSaved > 0 && gm.score > 0);
		MissionStateInventory stored = (MissionStateInventory) FileUtils.getObjectFromFile(menu, "mission_states.dat");
		assertEquals(gm.score, stored.get(701).getHighscore());
		assertNotNull(debriefing(game));
	}
}
