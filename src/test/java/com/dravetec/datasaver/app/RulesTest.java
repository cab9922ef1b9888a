/*
 * Tests single rules of the app, several by calling app methods directly instead of going through
 * views. It covers twelve-hour formatting in AppUtils and how setRepeatingAlarm treats past and
 * zero start times. It also covers the AppRater thresholds and buttons, the lock-screen condition
 * on the periodic off phase, and how turning periodic off cancels both phases. The battery watch's
 * lower bound and its behaviour exactly at the level are checked last. setUp starts each test with
 * data on.
 */
package com.dravetec.datasaver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private static final long DAY = 86400000L;

	@Before
	public void setUp() throws Exception {
		Host.install(true);
	}

	@Test
	public void timesAreShownInTwelveHourFormWithAmPm() {
		// formatTime pads to two digits; with the flag true it maps 0 and 12 to 12 and 13 to 01,
		// and with it false it keeps the 24-hour value.
		assertEquals("01", AppUtils.formatTime(13, true));
		assertEquals("12", AppUtils.formatTime(0, true));
		assertEquals("12", AppUtils.formatTime(12, true));
		assertEquals("05", AppUtils.formatTime(5, false));
		assertEquals("13", AppUtils.formatTime(13, false));
		assertEquals("AM", AppUtils.getAmPm(11));
		assertEquals("PM", AppUtils.getAmPm(12));
	}

	@Test
	public void repeatingAlarmMovesAPastStartIntoTheFutureButSetsTheDateStopAsGiven() {
		long now = System.currentTimeMillis();
		// A start three days and one second back moves forward by whole intervals to the first
		// trigger after now, which is four days later.
		long start = now - 3 * DAY - 1000L;
		AppUtils.setRepeatingAlarm(Host.context(), StopAlarmReceiver.class, 212, start, DAY);
		assertEquals(start + 4 * DAY, Host.alarm(212).triggerAtTime);
		// An interval of 0 arms the alarm at the start as given, even in the past.
		AppUtils.setRepeatingAlarm(Host.context(), DateStopAlarmReceiver.class, 314, start, 0L);
		assertEquals(start, Host.alarm(314).triggerAtTime);
		// A start of 0 arms nothing.
		AppUtils.setRepeatingAlarm(Host.context(), StartAlarmReceiver.class, 313, 0L, DAY);
		assertNull(Host.alarm(313));
	}

	/**
	 * Calls the rate check the given number of times, each counting as one launch, and returns the
	 * last dialog left showing, or null if none was.
	 */
	private static Dialog launchCounted(DashBoardActivity activity, int times) {
		Dialog shown = null;
		for (int i = 0; i < times; i++) {
			AppRater.maybeShowRateDialog(activity);
			Dialog latest = ShadowDialog.getLatestDialog();
			if (latest != null && latest.isShowing()) shown = latest;
		}
		return shown;
	}

	@Test
	public void ratePromptNeedsSevenLaunchesAndThreeDaysUntilNoThanks() {
		Host.noticesSeen();
		SharedPreferences rater = Host.context().getSharedPreferences("apprater", 0);
		// First launch two days back: nine counted launches show nothing while under three days.
		rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 2 * DAY).commit();
		DashBoardActivity activity = Host.launch();
		assertNull(launchCounted(activity, 9));
		// With the count reset and the first launch four days back, six launches show nothing and
		// the seventh shows the prompt.
		rater.edit().putLong("launch_count", 0).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
		assertNull(launchCounted(activity, 6));
		Dialog dialog = launchCounted(activity, 1);
		// Download opens the pro page but leaves the dialog up; Remind me later closes it without
		// stopping later prompts.
		findButton(dialog, "Download Full Version").performClick();
		assertEquals("market://details?id=com.dravetec.datasaver.pro", shadowOf(activity).getNextStartedActivity().getDataString());
		findButton(dialog, "Remind me later").performClick();
		assertFalse(dialog.isShowing());

		// Past both thresholds, each further launch prompts again.
		dialog = launchCounted(activity, 1);
		findButton(dialog, "Rate This App").performClick();
		assertEquals("market://details?id=com.dravetec.datasaver.app", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());

		dialog = launchCounted(activity, 1);
		// After No thanks, launches are no longer counted: the count stays at 9, from the 6 + 1 +
		// 1 + 1 launches before it.
		findButton(dialog, "No, thanks").performClick();
		assertFalse(dialog.isShowing());
		assertTrue(rater.getBoolean("dontshowagain", false));
		assertNull(launchCounted(activity, 3));
		assertEquals(9, rater.getLong("launch_count", 0));
	}

	/**
	 * Finds the first view in the dialog whose text matches, since the rate dialog's buttons are
	 * found by label; it throws if there is none.
	 */
	private static View findButton(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	@Test
	public void periodicOffPhaseSwitchesOnlyWhileLockedInLockScreenMode() {
		Host.prefs().edit().putBoolean("CONSTANT_IS_ENABLED_PERIODIC", true).putBoolean("CONSTANT_IS_RUN_ON_LOCK_SCREEN", true)
				.putInt("CONSTANT_PERIODIC_MINUTES_STOP", 300000).commit();
		// While the keyguard is not in restricted input mode, the off phase leaves data on but
		// still arms the alarm under 315.
		Intent offPhase = new Intent(Host.context(), PeriodicStopAlarmReceiver.class).putExtra("CONSTANT_IS_ENABLED_PERIODIC", false);
		Host.context().sendBroadcast(offPhase);
		Host.idle();
		assertTrue(Host.dataOn());
		assertNotNull(Host.alarm(315));

		// Once the shadow keyguard reports restricted input mode, the same broadcast switches data
		// off.
		shadowOf(Host.context().getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
		Host.context().sendBroadcast(offPhase);
		Host.idle();
		assertFalse(Host.dataOn());
	}

	@Test
	public void switchingPeriodicOffCancelsBothPhasesAndTheLockScreenChoice() throws Exception {
		Host.noticesSeen();
		Host.prefs().edit().putInt("CONSTANT_PERIODIC_MINUTES_STOP", 300000).putInt("CONSTANT_PERIODIC_MINUTES_START", 120000).commit();
		DashBoardActivity activity = Host.launch();
		CheckBox periodic = activity.findViewById(R.id.idCbPeriodic);
		CheckBox lockScreen = activity.findViewById(R.id.idOnLockScreen);
		// The lock-screen box stays disabled until periodic is checked.
		assertFalse(lockScreen.isEnabled());
		periodic.performClick();
		assertTrue(lockScreen.isEnabled());
		// Firing 315 arms 316, so both phases have an alarm when periodic is turned off.
		Host.fire(315);
		assertNotNull(Host.alarm(316));

		// Lock screen is checked first, so turning periodic off must also uncheck and disable it.
		lockScreen.performClick();
		periodic.performClick();
		assertNull(Host.alarm(315));
		assertNull(Host.alarm(316));
		assertFalse(lockScreen.isChecked() || lockScreen.isEnabled());
		assertFalse(Host.prefs().getBoolean("CONSTANT_IS_ENABLED_PERIODIC", true));
	}

	@Test
	public void batteryWatchKeepsDataAtTheLevelAndChecksAgainLater() throws Exception {
		Host.noticesSeen();
		DashBoardActivity activity = Host.launch();
		SeekBar seekBar = activity.findViewById(R.id.seekBar);
		seekBar.setProgress(2);
		// A progress of 2 is raised to 5, the lowest level allowed, and the label follows.
		assertEquals(5, seekBar.getProgress());
		assertEquals(" 5%", ((TextView) activity.findViewById(R.id.idTvBtryPer)).getText().toString());
		seekBar.setProgress(30);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		activity.findViewById(R.id.idCbBtryWatch).performClick();

		// At exactly the 30% level data stays on, the watch stays enabled and the check is armed
		// again 10 minutes ahead.
		Host.battery(30);
		Host.fire(108);
		assertTrue(Host.dataOn());
		assertTrue(Host.prefs().getBoolean("CONSTANT_BATTERY_LEVEL_WATCH", false));
		Host.assertIn(Host.alarm(108), 10);
	}
}
