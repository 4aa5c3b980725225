/*
 * Drives a running mission through its in-game menu. startGame reaches the game the way a
 * briefing's Play leads to it, then key presses and clicks show or hide the menu layout. advances
 * compares the engine's game time across five frames to tell a paused game from a running one.
 * Help is paged from the menu, the sound toggle is read back from shared preferences, and leaving
 * the mission is followed to the failed debriefing and its result. gameTime reads the static
 * system registry that the running game fills.
 */
package com.alterel.android.opensea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.ui.BriefingActivity;
import com.alterel.android.opensea.ui.DebriefingFailedActivity;
import com.alterel.android.opensea.ui.HelpActivity;
import com.alterel.android.opensea.ui.OpenSea;
import com.alterel.android.opensea.ui.R;
import com.alterel.android.opensea.ui.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The in-game menu of a running mission (mission 1, played from its briefing) and the help it opens.
 */
public class GameMenuTest extends AppHarness {

	/** Briefing of mission 1 as its pastille opens it, Play, then the game the map starts on RESULT_OK. */
	private static ActivityController<OpenSea> startGame() {
		SplashScreenActivity menu = startAppAccepted();
		Intent pastille = new Intent(menu, BriefingActivity.class).putExtra("MISSION_ID", 1);
		BriefingActivity briefing = Robolectric.buildActivity(BriefingActivity.class, pastille).setup().get();
		click(briefing, R.id.btPlay);
		// Play only sets RESULT_OK here, so the game is built directly with a plain intent instead
		// of through a map.
		assertEquals(Activity.RESULT_OK, shadowOf(briefing).getResultCode());
		ActivityController<OpenSea> game = Robolectric.buildActivity(OpenSea.class, new Intent(menu, OpenSea.class)).setup();
		frames(3);
		return game;
	}

	private static float gameTime() {
		return BaseObject.sSystemRegistry.timeSystem.getGameTime();
	}

	private static boolean advances() {
		// If the game clock did not move over five frames, the game is treated as paused.
		float before = gameTime();
		frames(5);
		return gameTime() > before;
	}

	private static void pressMenuKey(OpenSea game, int keyCode) {
		// Both halves of the key press are sent; idle then lets any UI change the key posted take
		// effect.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle();
	}

	private static boolean menuShown(OpenSea game) {
		// The in-game menu is the view with id layout; it counts as shown only when VISIBLE.
		return game.findViewById(R.id.layout).getVisibility() == View.VISIBLE;
	}

	@Test
	public void menuPausesAndResumesTheFrames() {
		OpenSea game = startGame().get();
		assertTrue(advances());
		assertFalse(menuShown(game));
		// MENU opens the menu and Resume closes it. BACK opens it and a second BACK closes it.
		// Each time it shows, the game clock stops.
		pressMenuKey(game, KeyEvent.KEYCODE_MENU);
		assertTrue(menuShown(game));
		assertFalse(advances());
		click(game, R.id.btResume);
		assertFalse(menuShown(game));
		assertTrue(advances());
		pressMenuKey(game, KeyEvent.KEYCODE_BACK);
		assertTrue(menuShown(game));
		assertFalse(advances());
		pressMenuKey(game, KeyEvent.KEYCODE_BACK);
		assertFalse(menuShown(game));
		assertTrue(advances());
	}

	@Test
	public void helpFromTheMenuTurnsPagesAndReturnsToThePausedGame() {
		ActivityController<OpenSea> controller = startGame();
		OpenSea game = controller.get();
		pressMenuKey(game, KeyEvent.KEYCODE_MENU);
		click(game, R.id.btHelp);
		HelpActivity help = next(game, HelpActivity.class);
		// Pauses and stops the game as it would be while help covers it; restart, resume and
		// window focus bring it back below.
		controller.pause().stop();
		TextView page = help.findViewById(R.id.tvNumCurrentPage);
		TextView title = help.findViewById(R.id.tvHelpTitle);
		// Help opens at page 1 of 10, with Previous hidden on the first page.
		assertEquals("1 / 10", page.getText().toString());
		assertEquals(help.getString(R.string.help_title_1), title.getText().toString());
		assertEquals(View.INVISIBLE, help.findViewById(R.id.ivPrevious).getVisibility());
		click(help, R.id.ivNext);
		click(help, R.id.ivNext);
		assertEquals("3 / 10", page.getText().toString());
		assertEquals(help.getString(R.string.help_desc_3), ((TextView)help.findViewById(R.id.tvHelpDesc)).getText().toString());
		click(help, R.id.ivPrevious);
		assertEquals("2 / 10", page.getText().toString());
		assertEquals(help.getString(R.string.help_title_2), title.getText().toString());
		help.onBackPressed();
		assertTrue(help.isFinishing());
		// After returning from help, the menu is still up and the clock still frozen until Resume
		// is clicked.
		controller.restart().resume().windowFocusChanged(true);
		idle();
		assertTrue(menuShown(game));
		assertFalse(advances());
		click(game, R.id.btResume);
		assertTrue(advances());
	}

	@Test
	public void helpOpensAtTheGivenPageAndEndsAtTheLast() {
		Context app = RuntimeEnvironment.getApplication();
		// Opens at page 9. The first Next reaches 10; the second leaves it at 10, where Next is
		// hidden.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class,
				new Intent(app, HelpActivity.class).putExtra("NUM_PAGE_HELP", 9)).setup().get();
		click(help, R.id.ivNext);
		click(help, R.id.ivNext);
		assertEquals("10 / 10", ((TextView)help.findViewById(R.id.tvNumCurrentPage)).getText().toString());
		assertEquals(View.INVISIBLE, help.findViewById(R.id.ivNext).getVisibility());
	}

	@Test
	public void toggleFromTheMenuChangesTheStoredPreference() {
		OpenSea game = startGame().get();
		pressMenuKey(game, KeyEvent.KEYCODE_MENU);
		click(game, R.id.btSound);
		// SOUND_ON defaults to true when absent, so reading false proves the click stored the
		// change.
		assertFalse(game.getSharedPreferences("OPEN_SEA_PREFS", Context.MODE_PRIVATE).getBoolean("SOUND_ON", true));
		assertTrue(menuShown(game));
	}

	@Test
	public void leavingTheMissionEndsItAndOpensTheFailedDebriefing() {
		ActivityController<OpenSea> controller = startGame();
		OpenSea game = controller.get();
		pressMenuKey(game, KeyEvent.KEYCODE_MENU);
		// Opening the menu starts no activity by itself.
		assertNull(shadowOf(game).getNextStartedActivity());
		click(game, R.id.btLeaveGame);
		assertFalse(menuShown(game));
		// The debriefing is not started at the click; 60 frames let the game end the mission and
		// start it.
		frames(60);
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		Intent debriefing = started.intent;
		assertEquals(DebriefingFailedActivity.class.getName(), debriefing.getComponent().getClassName());
		// The failed debriefing is started for result with request code 8.
		assertEquals(8, started.requestCode);
		controller.pause().stop();
		// A result with RETRY false makes the game finish.
		shadowOf(game).receiveResult(debriefing, Activity.RESULT_OK, new Intent().putExtra("RETRY", false));
		assertTrue(game.isFinishing());
	}
}
