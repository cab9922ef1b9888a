/*
 * Checks the demo limits on the four stop features. Each feature counts its runs in a preference,
 * and once the count reaches its limit it leaves data on, marks itself expired and posts a notice
 * instead. A table gives, for each feature, the receiver, count key, limit, expiry flag, notice
 * id, notice sub text and enabling flag, and both tests walk it in order. Data starts on in setUp,
 * so a stop that still works shows as data going off.
 */
package com.dravetec.datasaver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoLimitsTest {

	@Before
	public void setUp() throws Exception {
		Host.install(true);
	}

	/** Receiver, count key, limit, expiry flag, notice id, notice sub text, the flag that turns the feature on. */
	private static final Object[][] FEATURES = {
			{ StopAlarmReceiver.class, "CONSTANT_DAILY_STOP_COUNT", 80, "CONSTANT_IS_DAILY_STOP_DEMO_EXPIRED", 212, R.string.demo_expire_stop_daily_msg_sub, "IS_ENABLED_STOP_TIME" },
			{ DateStopAlarmReceiver.class, "CONSTANT_DATE_STOP_COUNT", 7, "CONSTANT_IS_DATE_STOP_DEMO_EXPIRED", 212, R.string.demo_expire_stop_date_msg_sub, "IS_ENABLED_STOP_DATE" },
			{ StopMinituesReceiver.class, "CONSTANT_DAILY_STOP_MINUTES_COUNT", 100, "CONSTANT_IS_DAILY_STOP_MINUTES_DEMO_EXPIRED", 318, R.string.demo_expire_stop_minutes_msg_sub, "CONSTANT_IS_ENABLED_MINUTES_STOP" },
			{ PeriodicStopAlarmReceiver.class, "CONSTANT_PERIODIC_STOP_COUNT", 300, "CONSTANT_IS_PERIODIC_STOP_DEMO_EXPIRED", 212, R.string.demo_expire_stop_periodic_msg_sub, "CONSTANT_IS_ENABLED_PERIODIC" } };

	@Test
	public void eachFeatureSwitchesBelowItsLimitAndOnlyNotifiesAtIt() {
		TelephonyManager telephony = Host.context().getSystemService(TelephonyManager.class);
		for (Object[] feature : FEATURES) {
			String countKey = (String) feature[1];
			int limit = (Integer) feature[2];
			// Starting two below the limit, 78 for the daily stop's 80, the first run still
			// switches data off and the second brings the count to the limit, where data is left
			// on.
			Host.prefs().edit().putLong(countKey, limit - 2).putBoolean((String) feature[6], true).commit();
			// Sent straight to the receiver class, with the periodic extra set to false.
			Intent alarm = new Intent(Host.context(), (Class<?>) feature[0]).putExtra("CONSTANT_IS_ENABLED_PERIODIC", false);
			// Data is forced on before each run, since the previous feature's run may have left it
			// off.
			shadowOf(telephony).setDataEnabled(true);
			Host.context().sendBroadcast(alarm);
			Host.idle();
			assertFalse(countKey, Host.dataOn());
			assertFalse(Host.prefs().getBoolean((String) feature[3], false));

			shadowOf(telephony).setDataEnabled(true);
			// The enabling flag is set again because the first run may have cleared it.
			Host.prefs().edit().putBoolean((String) feature[6], true).commit();
			Host.context().sendBroadcast(alarm);
			Host.idle();
			assertTrue(countKey, Host.dataOn());
			assertEquals(limit, Host.prefs().getLong(countKey, 0));
			assertTrue(Host.prefs().getBoolean((String) feature[3], false));
			// All four notices share the daily-stop message as their text; only the sub text
			// differs.
			assertEquals("Mobile Data Timer | " + Host.context().getString(R.string.demo_expire_stop_daily_msg) + " | "
					+ Host.context().getString((Integer) feature[5]), Host.notice((Integer) feature[4]));
		}
	}

	@Test
	public void dashboardShowsGoProForExpiredFeatures() {
		Host.noticesSeen();
		// The start time is saved and enabled to check that expiry touches only the stop features.
		Host.prefs().edit().putString("STOP_TIME", "10 : 30 PM").putBoolean("IS_ENABLED_STOP_TIME", true)
				.putString("START_TIME", "06 : 15 AM").putBoolean("IS_ENABLED_START_TIME", true).commit();
		for (Object[] feature : FEATURES) {
			Host.prefs().edit().putBoolean((String) feature[3], true).commit();
		}
		DashBoardActivity activity = Host.launch();
		int[][] features = { { R.id.btnIdChange1, R.id.idCbStop }, { R.id.btnIdChange3, R.id.idCbDate },
				{ R.id.btnIdSetMinutes, R.id.idCbStopMinute }, { R.id.btnIdChange4, R.id.idCbPeriodic } };
		// For each expired feature the button reads Go Pro, its box is unchecked and disabled, and
		// a click opens the pro store page.
		for (int[] feature : features) {
			Button button = activity.findViewById(feature[0]);
			assertEquals("Go Pro", button.getText().toString());
			CheckBox box = activity.findViewById(feature[1]);
			assertFalse(box.isChecked() || box.isEnabled());
			button.performClick();
			assertEquals("market://details?id=com.dravetec.datasaver.pro", shadowOf(activity).getNextStartedActivity().getDataString());
		}
		// The stop-time text is replaced by the expiry message and its flag is cleared, while the
		// start time stays enabled and checked.
		assertEquals(activity.getString(R.string.demo_expire_stop_daily_msg), ((TextView) activity.findViewById(R.id.idTvStopTime)).getText().toString());
		assertFalse(Host.prefs().getBoolean("IS_ENABLED_STOP_TIME", true));
		assertTrue(Host.prefs().getBoolean("IS_ENABLED_START_TIME", false));
		assertTrue(((CheckBox) activity.findViewById(R.id.idCbStart)).isChecked());
	}
}
