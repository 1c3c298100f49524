/*
 * Drives SplashActivity under Robolectric past its splash to the consent dialog, accepts it, and
 * checks the started game activity, the finishing splash and the stored first-start flag.
 */
package com.alteto.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The launcher's first start: the splash, then the privacy consent, which nothing answers for the user; accepting it
 * opens the game and is remembered.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashConsentTest {
	@Test
	public void acceptingTheConsentOpensTheGameAndIsNotAskedAgain() {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = controller.get();
		// Advances the main looper's clock ten seconds so delayed splash messages run at once; the
		// dialog is only looked up after this.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

		AlertDialog consent = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(consent.isShowing());
		// No started activity yet shows the game waits for the consent answer.
		assertNull(shadowOf(splash).getNextStartedActivity());

		consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs whatever the click posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The default of true makes a never-written flag fail here, so false proves acceptance
		// saved it.
		assertFalse(splash.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("isFirstStart", true));
	}
}
