package com.alterel.android.opensea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.ui.R;
import com.alterel.android.opensea.ui.SplashScreenActivity;
import com.alterel.android.opensea.util.LaunchGame;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What a device does for the app under Robolectric: a fresh process (the registry singleton
 * cleared), media the player can open, no server reachable; and the steps a player takes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	/** A port on this machine where nothing listens, so the version check fails at once. */
	public static final String NO_SERVER = "http://127.0.0.1:9/checkNewMissions.php";

	@Before
	public void newProcess() throws Exception {
		// Clearing the private static singleton makes the next getInstance build a new,
		// uninitialized registry.
		Field instance = PlayerRegistry.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		// The version check hits the closed port, so no network wait slows a test.
		LaunchGame.SERVER_URL = NO_SERVER;
		// Ten minutes, as a track that doesn't end while a test runs: Robolectric's player books
		// each restart of a looping track that ends again, so short tracks flood the looper.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	/** Launches the app as the launcher does and waits for the init task to show the main menu. */
	public static SplashScreenActivity startApp() {
		SplashScreenActivity menu = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// This is an uptime deadline of 60 s for the init task to bring up the menu.
		long end = SystemClock.uptimeMillis() + 60000;
		while (menu.findViewById(R.id.btPlayAdventure) == null && !menu.isFinishing()) {
			// The init task posts to the main looper, which only runs when idled.
			idle();
			if (System.currentTimeMillis() > 0 && SystemClock.uptimeMillis() > end) break;
			try { Thread.sleep(20); } catch (InterruptedException e) { break; }
		}
		assertNotNull("main menu shown", menu.findViewById(R.id.btPlayAdventure));
		return menu;
	}

	/** Starts the app and accepts the EULA when it asks. */
	public static SplashScreenActivity startAppAccepted() {
		SplashScreenActivity menu = startApp();
		// This is null or hidden when the EULA is not asked for.
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		if (eula != null && eula.isShowing()) {
			eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}
		return menu;
	}

	/** Waits until LaunchGame, queued by init on the serial executor, has its answer. */
	public static void awaitVersionCheck() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks in order, so the latch opens only after everything queued
		// before it, LaunchGame included.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(30, TimeUnit.SECONDS));
		// This delivers what the task posted to the main looper on completion.
		idle();
	}

	/** The activity that {@code from} started last, which must be of class {@code cls}, created and resumed. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("an activity was started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	public static void idle() {
		// This runs every task due now, without advancing the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper for the given number of game frames (30 a second). */
	public static void frames(int count) {
		// Integer milliseconds: 1 frame is 33 ms, 3 frames 100 ms, 60 frames 2000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(count * 1000L / 30));
	}

	/** A finger's touch sent to the activity as the window would deliver it. */
	public static void touch(Activity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		// The event goes back to the pool only after dispatch, and must not be used afterwards.
		event.recycle();
	}
}
