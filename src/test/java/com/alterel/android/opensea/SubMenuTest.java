/*
 * Exercises the world map's submenu screens against a player registry whose mission states win
 * sets directly instead of through play. Each test opens a pastille's submenu with open, reads
 * which buttons and texts it shows, clicks, and then reads states by id with state. back hands the
 * submenu's result to the map. The store helper keeps recorded purchases across tests, so
 * storeForgets clears them after each one. States are compared as raw numbers: win stores 3 plus
 * the stars, and a Check click leaves the checked item at 3.
 */
package com.alterel.android.opensea;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alterel.android.opensea.def.HeroPower;
import com.alterel.android.opensea.inapp.IabHelper;
import com.alterel.android.opensea.struct.BaseObject;
import com.alterel.android.opensea.struct.HeroPowerObjectManager;
import com.alterel.android.opensea.struct.PlayerRegistry;
import com.alterel.android.opensea.ui.*;
import com.alterel.android.opensea.worldmap.PastilleView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The world map's submenus: gates (by stars, by a key the store refuses or sold before), upgrades,
 * challenges and the promised land.
 */
public class SubMenuTest extends AppHarness {

	@After
	public void storeForgets() {
		IabHelper.forgetPurchases();
	}

	@Test
	public void gateOpenedByStars() {
		startAppAccepted();
		// With three stars on mission 1 and two on mission 2, the gate reads as unlocked and
		// offers no key.
		win(1, 3);
		win(2, 2);
		ActivityController<WorldMapActivity> controller = Robolectric.buildActivity(WorldMapActivity.class).setup();
		WorldMapActivity map = controller.get();
		SubMenuActivity sub = open(map, 601);
		assertEquals(sub.getString(R.string.gate_desc_unlocked_601), text(sub, R.id.tvDesc));
		assertFalse(shown(sub, R.id.btGetKey));
		click(sub, R.id.btCheck);
		// Check sets the gate to 3 and moves mission 4 behind it to 2.
		assertEquals(3, state(601));
		assertEquals(2, state(4));
		assertTrue(sub.isFinishing());
		back(map, sub);
		// Pausing and resuming, then running 60 frames, lets the map's updater run; afterwards its
		// new-unlock flag must be down.
		controller.pause().resume();
		frames(60);
		assertFalse(PlayerRegistry.getInstance().worldMapUpdater.newItemUnlocked);
	}

	@Test
	public void keyRefusedGateStaysLocked() {
		startAppAccepted();
		WorldMapActivity map = Robolectric.buildActivity(WorldMapActivity.class).setup().get();
		SubMenuActivity sub = open(map, 601);
		// With nothing won, the gate is out of reach: neither Get Key nor Check is shown.
		assertEquals(sub.getString(R.string.gate_desc_out_of_reach_601), text(sub, R.id.tvDesc));
		assertFalse(shown(sub, R.id.btGetKey) || shown(sub, R.id.btCheck));
		click(sub, R.id.btBack);
		assertTrue(sub.isFinishing());
		back(map, sub);
		win(1, 1);
		sub = open(map, 601);
		// After one star on mission 1, the gate is locked but offers a key, still with no Check.
		assertEquals(sub.getString(R.string.gate_desc_locked_601), text(sub, R.id.tvDesc));
		assertTrue(shown(sub, R.id.btGetKey) && !shown(sub, R.id.btCheck));
		click(sub, R.id.btGetKey);
		// In this setup the store refuses the key: the state stays 1, nothing is marked purchased,
		// and the submenu stays open.
		assertEquals(1, state(601));
		assertFalse(PlayerRegistry.getInstance().missionStateInventory.get(601).isPurchased());
		assertFalse(shown(sub, R.id.btCheck));
		assertFalse(sub.isFinishing());
	}

	@Test
	public void keyBoughtBeforeOpensGate() throws Exception {
		startAppAccepted();
		win(1, 1);
		// The purchase is recorded before a new process, and the next start alone brings gate 601
		// to 2, with no click.
		IabHelper.recordPurchase("key_601");
		newProcess();
		startApp();
		assertEquals(2, state(601));
		WorldMapActivity map = Robolectric.buildActivity(WorldMapActivity.class).setup().get();
		SubMenuActivity sub = open(map, 601);
		click(sub, R.id.btCheck);
		assertEquals(3, state(601));
		assertEquals(2, state(4));
	}

	@Test
	public void upgradeRaisesHeroPower() {
		startAppAccepted();
		win(1, 1);
		win(2, 1);
		win(3, 1);
		PlayerRegistry r = PlayerRegistry.getInstance();
		// Three wins leave the upgrade at level 1; Check on upgrade 504 raises it to 2.
		assertEquals(1, r.upgradeManager.getUpgradeLevel("UpgArk"));
		WorldMapActivity map = Robolectric.buildActivity(WorldMapActivity.class).setup().get();
		SubMenuActivity sub = open(map, 504);
		assertEquals(sub.getString(R.string.upgrade_desc_unlocked_504), text(sub, R.id.tvDesc));
		click(sub, R.id.btCheck);
		assertEquals(2, r.upgradeManager.getUpgradeLevel("UpgArk"));
		back(map, sub);

		pastille(map, 1).performClick();
		idle();
		BriefingActivity brief = next(map, BriefingActivity.class);
		click(brief, R.id.btPlay);
		// Hands the briefing's Play result to the map, which then starts the game.
		shadowOf(map).receiveResult(new Intent(map, BriefingActivity.class), shadowOf(brief).getResultCode(), shadowOf(brief).getResultIntent());
		next(map, OpenSea.class);
		// Waits up to 300 frames for the mission to start running.
		for (int f = 0; f < 300 && !r.gameManager.running; f++) {
			frames(1);
		}
		assertTrue(r.gameManager.running);
		HeroPowerObjectManager powers = BaseObject.sSystemRegistry.heroPowerObjectManager;
		// The duration for power 11 matches the level-2 constant, so the upgrade bought on the map
		// reached the game.
		assertEquals(HeroPower.DURATION_NOAH_POWER_LVL_2, powers.getPowerDuration(11), 0f);

		// Two heroes saved on one frame: the parade shows both powers.
		powers.enableHeroPower(8);
		powers.enableHeroPower(10);
		frames(1);
		assertTrue(powers.getCount() > 0);
		// Jess's power ends first; Abe's and the lovers', started with it and as long, end together.
		powers.setPowerDuration(8, 0.5f);
		powers.setPowerDuration(10, 1.5f);
		powers.setPowerDuration(14, 1.5f);
		powers.enableHeroPower(8);
		powers.enableHeroPower(10);
		powers.enableHeroPower(14);
		for (int f = 0; f < 60; f++) {
			frames(1);
			assertEquals("frame " + f, powers.isPowerActive(10), powers.isPowerActive(14));
		}
		assertFalse(powers.isPowerActive(14));
	}

	@Test
	public void challengeEnabledFromMap() {
		startAppAccepted();
		win(1, 1);
		win(2, 1);
		WorldMapActivity map = Robolectric.buildActivity(WorldMapActivity.class).setup().get();
		SubMenuActivity sub = open(map, 701);
		assertFalse(shown(sub, R.id.btGoToChallenges));
		click(sub, R.id.btCheck);
		// The first Check enables challenge 701 (state 3); reopened, the submenu hides Check and
		// offers the way to the challenges.
		assertEquals(3, state(701));
		back(map, sub);
		sub = open(map, 701);
		assertFalse(shown(sub, R.id.btCheck));
		click(sub, R.id.btGoToChallenges);
		MenuChallengesActivity challenges = next(sub, MenuChallengesActivity.class);
		click(challenges, R.id.btChallenge0);
		BriefingChallengeActivity brief = next(challenges, BriefingChallengeActivity.class);
		// Slot 0 of the challenge menu briefs challenge 701.
		assertEquals(701, brief.getIntent().getIntExtra("CHALLENGE_ID", 0));
	}

	@Test
	public void promisedLandOpensItsChallenge() {
		startAppAccepted();
		win(5, 1);
		WorldMapActivity map = Robolectric.buildActivity(WorldMapActivity.class).setup().get();
		SubMenuActivity sub = open(map, 800);
		assertEquals(sub.getString(R.string.promised_land_title_unlocked_800), text(sub, R.id.tvTitle));
		click(sub, R.id.btCheck);
		// Checking the promised land sets both 800 and challenge 720 to 3, and the updater records
		// 800 as the item just unlocked.
		assertEquals(3, state(800));
		assertEquals(3, state(720));
		assertEquals(800, PlayerRegistry.getInstance().worldMapUpdater.ItemUnlockedId);
	}

	/** Mission id won with this many stars, stored as the game stores a won mission. */
	private static void win(int id, int stars) {
		PlayerRegistry r = PlayerRegistry.getInstance();
		// Stars add to 3, so two stars are stored as state 5.
		r.missionStateInventory.get(id).setState(3 + stars);
		// Follows with what the game does after a win: it unlocks the next branches, updates the
		// gates and stores the inventory, so later checks see the same data as after play.
		r.gameManager.unlockNextBranches(id, false);
		r.gateManager.updateGates(false);
		r.storeMissionStateInventory();
	}

	private static int state(int id) {
		return PlayerRegistry.getInstance().missionStateInventory.get(id).getState();
	}

	private static SubMenuActivity open(WorldMapActivity map, int id) {
		// Clicks the pastille and idles so its handler starts the submenu, then returns that
		// submenu.
		pastille(map, id).performClick();
		idle();
		return next(map, SubMenuActivity.class);
	}

	/** The submenu's result reaches the map. */
	private static void back(WorldMapActivity map, SubMenuActivity sub) {
		// The request intent names the submenu class, like the one the map started.
		shadowOf(map).receiveResult(new Intent(map, SubMenuActivity.class), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
	}

	private static PastilleView pastille(WorldMapActivity map, int id) {
		// Scans the map layout's direct children for the PastilleView whose pastille has this id;
		// fail throws, so the final null is never returned.
		ViewGroup layout = (ViewGroup) map.findViewById(R.id.layout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View v = layout.getChildAt(i);
			if (v instanceof PastilleView && ((PastilleView) v).getPastille().getId() == id) return (PastilleView) v;
		}
		fail("no pastille " + id);
		return null;
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
