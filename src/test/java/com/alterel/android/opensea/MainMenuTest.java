/*
 * Covers the launcher screen from a first start. It checks the EULA dialog and what refusing or
 * accepting leaves in shared preferences and the player registry, the intents each main-menu
 * button starts, the pressed look of a button, and the settings pop-up's music toggle. restart
 * clears Robolectric's record of dialogs and starts a new process, so a second start sees only
 * what was persisted.
 */
package com.alterel.android.opensea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alterel.android.opensea.def.IntentKey;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.ui.CutsceneActivity;
import com.alterel.android.opensea.ui.HelpActivity;
import com.alterel.android.opensea.ui.MenuChallengesActivity;
import com.alterel.android.opensea.ui.R;
import com.alterel.android.opensea.ui.SplashScreenActivity;
import com.alterel.android.opensea.ui.WorldMapActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 6: the launcher, the EULA and the main menu. */
public class MainMenuTest extends AppHarness {

	private static SharedPreferences prefs() {
		// The same preferences file the app writes its EULA and music flags to.
		return RuntimeEnvironment.getApplication().getSharedPreferences("OPEN_SEA_PREFS", Context.MODE_PRIVATE);
	}

	/** A new process (what @Before does) and the launcher again. */
	private void restart() throws Exception {
		// Clears the dialog record, so getLatestAlertDialog returns null afterwards unless a new
		// dialog shows.
		ShadowAlertDialog.reset();
		newProcess();
	}

	private static Intent started(SplashScreenActivity menu, int button, Class<?> cls) {
		// Clicks a button, then checks that the next started intent targets the expected class
		// before returning it.
		click(menu, button);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void firstStartAsksForTheEulaAndRefusingEndsTheApp() {
		SplashScreenActivity menu = startApp();
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(eula.isShowing());
		// The negative button refuses the EULA; idle lets the click's handlers run.
		eula.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(menu.isFinishing());
		// The default of false means a missing key also counts as not accepted.
		assertFalse(prefs().getBoolean("EULA_ACCEPTED", false));
	}

	@Test
	public void acceptedEulaIsRememberedOnTheNextStart() throws Exception {
		startAppAccepted();
		assertTrue(PlayerRegistry.getInstance().eulaAccepted);
		assertTrue(prefs().getBoolean("EULA_ACCEPTED", false));
		restart();
		SplashScreenActivity menu = startApp();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void eachMenuButtonOpensItsScreen() {
		SplashScreenActivity menu = startAppAccepted();
		// The same Play Adventure button starts the cutscene on its first click, without
		// COME_BACK, and the world map on its second.
		Intent movie = started(menu, R.id.btPlayAdventure, CutsceneActivity.class);
		assertFalse(movie.getBooleanExtra(IntentKey.COME_BACK, false));
		started(menu, R.id.btPlayAdventure, WorldMapActivity.class);
		started(menu, R.id.btChallenges, MenuChallengesActivity.class);
		// The Cutscene button starts the same screen with COME_BACK set to true.
		assertTrue(started(menu, R.id.btCutscene, CutsceneActivity.class).getBooleanExtra(IntentKey.COME_BACK, false));
		started(menu, R.id.btHelp, HelpActivity.class);

		// The first time's cutscene, skipped, goes on to the world map.
		CutsceneActivity cutscene = Robolectric.buildActivity(CutsceneActivity.class, movie).setup().get();
		click(cutscene, R.id.btSkip);
		// Moves the main looper's clock 300 ms ahead, so work that the skip posted with a delay
		// can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(cutscene.isFinishing());
		assertEquals(WorldMapActivity.class.getName(), shadowOf(cutscene).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancelledPressLetsTheButtonPopBack() {
		View button = startAppAccepted().findViewById(R.id.btChallenges);
		// A down press adds left padding as the pressed look; a cancel puts it back to 0.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(button.getPaddingLeft() > 0);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
		assertEquals(0, button.getPaddingLeft());
	}

	@Test
	public void settingsToggleIsStoredAndSurvivesARestart() throws Exception {
		SplashScreenActivity menu = startAppAccepted();
		click(menu, R.id.btSettings);
		PopupWindow popUp = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popUp.isShowing());
		ImageView music = popUp.getContentView().findViewById(R.id.btPopUpMusic);
		music.performClick();
		idle();
		// One click flips the registry flag, stores MUSIC_ON as false (its default is true) and
		// swaps the drawable to the off image.
		assertFalse(PlayerRegistry.getInstance().bMusicOn);
		assertFalse(prefs().getBoolean("MUSIC_ON", true));
		assertEquals(R.drawable.menu_stone_button_music_off, shadowOf(music.getDrawable()).getCreatedFromResId());

		restart();
		menu = startApp();
		// After the new process, the flag comes back from the stored preference.
		assertFalse(PlayerRegistry.getInstance().bMusicOn);
		click(menu, R.id.btSettings);
		music = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btPopUpMusic);
		assertEquals(R.drawable.menu_stone_button_music_off, shadowOf(music.getDrawable()).getCreatedFromResId());
	}
}
