/*
 * Tests the version check the app runs at each start: a test may start a local GameServer that
 * knows a newest version number, point LaunchGame at it, walk from the splash screen to the world
 * map, then check PlayerRegistry and the latest dialog. Each server belongs to one test and is
 * stopped after it.
 */
package com.alterel.android.opensea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alterel.android.opensea.server.GameServer;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.ui.R;
import com.alterel.android.opensea.ui.SplashScreenActivity;
import com.alterel.android.opensea.ui.WorldMapActivity;
import com.alterel.android.opensea.util.LaunchGame;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Issue 11: the version check at each start against the game server stand-in, and the update dialog. */
public class VersionCheckTest extends AppHarness {

	private static final String PACKAGE = "com.alterel.android.opensea.ui";
	private GameServer mServer;

	@After
	public void stopServer() {
		// mServer stays null when startToMap was given 0, since no server is started then.
		if (mServer != null) mServer.stop();
	}

	/** Starts the app against the stand-in (none when newest is 0), lets LaunchGame answer, opens the world map. */
	private WorldMapActivity startToMap(int newest) throws Exception {
		if (newest != 0) {
			// Port 0 lets the system pick a free port; url() reads back the one chosen, so tests
			// never clash over a fixed port.
			mServer = new GameServer(0, newest, PACKAGE);
			LaunchGame.SERVER_URL = mServer.url();
		}
		SplashScreenActivity menu = startAppAccepted();
		awaitVersionCheck();
		click(menu, R.id.btPlayAdventure);
		// The first press starts the cutscene; it is taken off the queue so that the activity read
		// next is the one the second press starts.
		shadowOf(menu).getNextStartedActivity(); // the first time's cutscene
		click(menu, R.id.btPlayAdventure);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(WorldMapActivity.class.getName(), intent.getComponent().getClassName());
		// The window takes the focus once shown, as on a device.
		WorldMapActivity map = Robolectric.buildActivity(WorldMapActivity.class, intent).setup().windowFocusChanged(true).get();
		idle();
		return map;
	}

	@Test
	public void oldVersionIsToldToUpdateAndTheButtonOpensTheStore() throws Exception {
		// The app reports 2200, below the server's 2201, so the server answers
		// appShowUpdate===true together with PACKAGE.
		WorldMapActivity map = startToMap(2201);
		assertEquals(2200, PlayerRegistry.getInstance().versionNum);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + PACKAGE, store.getDataString());
	}

	@Test
	public void newestVersionShowsNoDialog() throws Exception {
		// 2200 is not below 2200, so the server answers appShowUpdate===false.
		startToMap(2200);
		assertFalse(PlayerRegistry.getInstance().appShowUpdate);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog == null || !dialog.isShowing());
	}

	@Test
	public void noServerReachableGoesOnWithout() throws Exception {
		WorldMapActivity map = startToMap(0);
		assertFalse(PlayerRegistry.getInstance().appShowUpdate);
		assertFalse(map.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}
}
