package com.alterel.android.opensea;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.ui.SplashScreenActivity;
import com.alterel.android.opensea.util.LaunchGame;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): Robolectric hosts the app, launches it as the launcher would and
 * saves a picture of the main menu to target/main_menu.png, after printing what the version check
 * took from the game server's answer.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHarness {

	@Test
	public void start() throws Exception {
		// -Dopensea.server=URL points the version check at the game server stand-in (README).
		if (System.getProperty("opensea.server") != null) LaunchGame.SERVER_URL = System.getProperty("opensea.server");
		SplashScreenActivity menu = startAppAccepted();
		// Waiting ensures the printed values come from the server's answer.
		awaitVersionCheck();
		PlayerRegistry registry = PlayerRegistry.getInstance();
		System.out.println("Version check: appShowUpdate=" + registry.appShowUpdate + ", packageName=" + registry.packageName);
		View screen = menu.getWindow().getDecorView();
		// Nothing draws the window here, so it is measured and laid out by hand at 480 by 800.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(picture));
		// FileOutputStream throws if the target directory does not exist under the working
		// directory.
		try (FileOutputStream out = new FileOutputStream("target/main_menu.png")) {
			// PNG ignores the quality of 100. A false result from compress fails the test.
			assertTrue(picture.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
	}
}
