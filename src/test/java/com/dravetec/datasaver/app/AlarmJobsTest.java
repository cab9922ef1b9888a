/*
 * Drives each scheduling feature of the dashboard end to end under Robolectric. A test sets a
 * time, date, minute count, interval pair or battery level through the real views and dialogs, and
 * checks the text, preferences and alarm that result. It then fires that alarm through Host and
 * checks the data switch, the posted notification and any alarm armed again. setUp starts each
 * test with data on, the first-launch notices marked seen and the periodic flag set, so a stop job
 * can be seen clearing that flag. Host holds the shared state: the app's preferences, the shadow
 * alarm manager and the telephony data switch.
 */
package com.dravetec.datasaver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {

	/**
	 * One day in milliseconds, used as the upper bound for a daily alarm and as its step: a stop
	 * time saved as T must be armed at T + DAY.
	 */
	private static final long DAY = 86400000L;

	private DashBoardActivity activity;

	@Before
	public void setUp() throws Exception {
		// Data starts on so a stop job has something to switch off; the periodic flag is written
		// before launch so the dashboard reads it when it is created.
		Host.install(true);
		Host.noticesSeen();
		Host.prefs().edit().putBoolean("CONSTANT_IS_ENABLED_PERIODIC", true).commit();
		activity = Host.launch();
	}

	/**
	 * Opens the time picker behind the given button, sets the time and confirms it; idle lets the
	 * main looper run whatever the confirmation posted before the caller reads views, preferences
	 * or alarms.
	 */
	private void pickTime(int buttonId, int hour, int minute) {
		activity.findViewById(buttonId).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Checks the alarm's local hour and minute, and that it lies within the next 24 hours, so a
	 * time already past today must have moved to tomorrow. The strings are unpadded, so 06:05
	 * compares as 6:5.
	 */
	private static void assertAt(ScheduledAlarm alarm, int hour, int minute) {
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(hour + ":" + minute, at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
		long now = System.currentTimeMillis();
		assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + DAY);
	}

	@Test
	public void dailyStopTurnsDataOffAndRearmsTheNextDay() throws Exception {
		// Midnight, 0:00, shows as 12 : 00 AM in twelve-hour form; picking it also checks the stop
		// box and saves that display text.
		pickTime(R.id.btnIdChange1, 0, 0);
		assertEquals("12 : 00 AM", text(R.id.idTvStopTime));
		assertEquals("Mobile data will be switched off at 12 : 00 AM every day", ShadowToast.getTextOfLatestToast());
		assertTrue(((CheckBox) activity.findViewById(R.id.idCbStop)).isChecked());
		assertEquals("12 : 00 AM", Host.prefs().getString("STOP_TIME", ""));
		ScheduledAlarm alarm = Host.alarm(212);
		assertAt(alarm, 0, 0);
		// The saved millisecond value is exactly one day before the armed trigger.
		assertEquals(Host.prefs().getLong("CONSTANT_TIME_MILLISECONDS_STOP", 0) + DAY, alarm.triggerAtTime);

		// Firing the stop switches data off and clears the periodic flag set in setUp, and an
		// alarm under 212 is still scheduled at the same trigger time.
		Host.fire(212);
		assertFalse(Host.dataOn());
		assertEquals("Mobile Data Timer | Mobile data Disabled | ", Host.notice(212));
		assertFalse(Host.prefs().getBoolean("CONSTANT_IS_ENABLED_PERIODIC", true));
		assertEquals(alarm.triggerAtTime, Host.alarm(212).triggerAtTime);

		// Unchecking the stop box cancels the alarm and clears its enabled flag.
		activity.findViewById(R.id.idCbStop).performClick();
		assertNull(Host.alarm(212));
		assertFalse(Host.prefs().getBoolean("IS_ENABLED_STOP_TIME", true));
	}

	@Test
	public void dailyStartTurnsDataOn() throws Exception {
		// Data starts off here so the start job's effect on the switch shows.
		Host.install(false);
		pickTime(R.id.btnIdChange2, 6, 5);
		assertEquals("06 : 05 AM", text(R.id.idTvStartTime));
		assertTrue(Host.prefs().getBoolean("IS_ENABLED_START_TIME", false));
		assertAt(Host.alarm(313), 6, 5);

		Host.fire(313);
		assertTrue(Host.dataOn());
		assertEquals("Mobile Data Timer | Mobile data Enabled | ", Host.notice(313));
		// After firing, the start alarm is again due at 06:05 within the next day.
		assertAt(Host.alarm(313), 6, 5);
	}

	@Test
	public void dateStopTurnsDataOffAt2350OnTheDay() throws Exception {
		// The start flag is set beforehand so the test can see the date stop clear it.
		Host.prefs().edit().putBoolean("IS_ENABLED_START_TIME", true).commit();
		// Next year keeps 24 December in the future on whatever day the test runs.
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		activity.findViewById(R.id.btnIdChange3).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, Calendar.DECEMBER, 24);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		// The date dialog has no time step: the dashboard fixes the time at 11:50 PM, shown after
		// two spaces.
		assertEquals("24-Dec-" + year + "  11:50 PM", text(R.id.idTvStopDate));
		assertTrue(((CheckBox) activity.findViewById(R.id.idCbDate)).isChecked());
		Calendar at = Calendar.getInstance();
		at.set(year, Calendar.DECEMBER, 24, 23, 50, 0);
		// Compared in whole seconds because the expected Calendar keeps the current milliseconds
		// from getInstance.
		assertEquals(at.getTimeInMillis() / 1000, Host.alarm(314).triggerAtTime / 1000);
		// Toggling the box off and on cancels the alarm and then arms the same trigger again.
		activity.findViewById(R.id.idCbDate).performClick();
		assertNull(Host.alarm(314));
		activity.findViewById(R.id.idCbDate).performClick();
		assertEquals(at.getTimeInMillis() / 1000, Host.alarm(314).triggerAtTime / 1000);

		// A date stop switches data off and also clears both the periodic and the start flags.
		Host.fire(314);
		assertFalse(Host.dataOn());
		assertFalse(Host.prefs().getBoolean("CONSTANT_IS_ENABLED_PERIODIC", true));
		assertFalse(Host.prefs().getBoolean("IS_ENABLED_START_TIME", true));
		assertEquals("Mobile Data Timer | Mobile data Disabled | Switched off on the chosen date", Host.notice(314));
	}

	@Test
	public void minuteTimerTurnsDataOffAfterTheMinutes() throws Exception {
		activity.findViewById(R.id.btnIdSetMinutes).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.idSpinnerStop)).setSelection(9);
		// Spinner position 9 yields 10 minutes, saved as a plain count and not in milliseconds as
		// the periodic values are.
		dialog.findViewById(R.id.idBtnDone).performClick();
		assertEquals("10 Minutes", text(R.id.idTvStopAfter));
		assertEquals(10, Host.prefs().getInt("CONSTANT_MINUTES_STOP", 0));
		assertTrue(((CheckBox) activity.findViewById(R.id.idCbStopMinute)).isChecked());
		// assertIn allows 65 seconds of slack, since this alarm may drop the seconds of the
		// current time.
		Host.assertIn(Host.alarm(318), 10);

		Host.fire(318);
		assertFalse(Host.dataOn());
		assertEquals("Mobile Data Timer | Mobile data Disabled | Switched off after 10 minutes", Host.notice(318));
		// The minute stop runs once: firing it clears its enabled flag.
		assertFalse(Host.prefs().getBoolean("CONSTANT_IS_ENABLED_MINUTES_STOP", true));
	}

	@Test
	public void periodicCycleAlternatesDataOnAndOff() throws Exception {
		Host.install(false);
		// Spinner positions 4 and 1 give 5 minutes off and 2 minutes on, stored in milliseconds as
		// 300000 and 120000.
		activity.findViewById(R.id.btnIdChange4).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.idSpinnerStop)).setSelection(4);
		((Spinner) dialog.findViewById(R.id.idSpinnerStart)).setSelection(1);
		dialog.findViewById(R.id.idBtnDone).performClick();
		assertEquals("5/2 Minutes", text(R.id.idTvStopInterval) + text(R.id.idSlash) + text(R.id.idTvStartInterval)
				+ " " + text(R.id.idMinutes));
		assertEquals(300000, Host.prefs().getInt("CONSTANT_PERIODIC_MINUTES_STOP", 0));
		assertEquals(120000, Host.prefs().getInt("CONSTANT_PERIODIC_MINUTES_START", 0));
		// The first off-phase alarm falls on a whole minute.
		assertEquals(0, Host.alarm(315).triggerAtTime % 60000);
		Host.assertIn(Host.alarm(315), 5);

		// Firing 315 turns data on and arms 316 for the 2-minute on phase; the status notification
		// is posted under 317.
		Host.fire(315);
		assertTrue(Host.dataOn());
		Host.assertIn(Host.alarm(316), 2);
		assertTrue(Host.notice(317).startsWith("Mobile Data Timer | Mobile data is ON for 2 minutes | Next stop at "));

		// Firing 316 turns data off and arms 315 again for 5 minutes, so the two alarms alternate.
		Host.fire(316);
		assertFalse(Host.dataOn());
		Host.assertIn(Host.alarm(315), 5);
		assertTrue(Host.notice(317).startsWith("Mobile Data Timer | Mobile data is OFF for 5 minutes. | Next start at "));

		// The lock-screen box saves its choice straight to preferences.
		activity.findViewById(R.id.idOnLockScreen).performClick();
		assertTrue(Host.prefs().getBoolean("CONSTANT_IS_RUN_ON_LOCK_SCREEN", false));
	}

	@Test
	public void batteryWatchTurnsDataOffBelowTheLevel() throws Exception {
		// The level is saved only when tracking stops, so after setProgress the test calls the
		// listener's onStopTrackingTouch itself.
		SeekBar seekBar = activity.findViewById(R.id.seekBar);
		seekBar.setProgress(40);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		assertEquals(40, Host.prefs().getInt("CONSTANT_BATTERY_LEVEL", 0));
		// Enabling the watch arms a check 10 minutes ahead under 108.
		activity.findViewById(R.id.idCbBtryWatch).performClick();
		Host.assertIn(Host.alarm(108), 10);

		// A sticky battery broadcast of 39 out of 100 puts the level just under the 40% threshold.
		Host.battery(39);
		Host.fire(108);
		assertFalse(Host.dataOn());
		assertEquals("Mobile Data Timer | Mobile data Disabled | Battery level is below 40%", Host.notice(108));
		// Below the level, the check switches data off, turns the watch off and leaves no check
		// armed.
		assertFalse(Host.prefs().getBoolean("CONSTANT_BATTERY_LEVEL_WATCH", true));
		assertNull(Host.alarm(108));
	}

	@Test
	public void bootRearmsSavedAlarmsAndClearsPeriodic() {
		// The saved triggers are tiny epoch values far in the past, so the daily ones must come
		// back later in time but at the same offset into the day.
		Host.prefs().edit().putBoolean("IS_ENABLED_STOP_TIME", true).putLong("CONSTANT_TIME_MILLISECONDS_STOP", 1000L)
				.putBoolean("IS_ENABLED_START_TIME", true).putLong("CONSTANT_TIME_MILLISECONDS_START", 2000L)
				.putBoolean("CONSTANT_BATTERY_LEVEL_WATCH", true)
				.putBoolean("IS_ENABLED_STOP_DATE", true).putLong("CONSTANT_TIME_MILLISECONDS_DATE_STOP", 4000L).commit();
		// The boot broadcast starts MyAppService; Robolectric only records the start, so the
		// service is created by hand to run its rearming.
		Host.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Host.idle();
		Intent service = shadowOf(Host.context()).getNextStartedService();
		assertEquals(MyAppService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(MyAppService.class, service).create();

		// The remainder modulo DAY shows the daily stop kept its offset of 1000 ms into the UTC
		// day after being moved forward.
		assertEquals(1000L, Host.alarm(212).triggerAtTime % DAY);
		assertEquals(2000L, Host.alarm(313).triggerAtTime % DAY);
		Host.assertIn(Host.alarm(108), 10);
		// The date stop is armed exactly as stored, even though that time is past.
		assertEquals(4000L, Host.alarm(314).triggerAtTime);
		// Boot clears the periodic flag instead of arming it again.
		assertFalse(Host.prefs().getBoolean("CONSTANT_IS_ENABLED_PERIODIC", true));
	}
}
