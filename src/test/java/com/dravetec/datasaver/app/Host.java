package com.dravetec.datasaver.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.AdRequest;

import host.HomeScreenWidgetService;
import host.PhoneDataSwitch;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.lang.reflect.Field;

/** The host's part: the phone's data switch and the home screen's widget service, as the phone would give them. */
final class Host {

	private Host() {
	}

	/** Sets up the stand-ins, with mobile data in the given state. */
	static void install(boolean dataEnabled) throws Exception {
		Application context = context();
		TelephonyManager telephonyManager = context.getSystemService(TelephonyManager.class);
		ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
		shadowOf(telephonyManager).setTelephonyManagerForSubscriptionId(1, telephonyManager);
		shadowOf(telephonyManager).setDataEnabled(dataEnabled);
		setService(context.getSystemService(ConnectivityManager.class), new PhoneDataSwitch(telephonyManager));
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		setService(appWidgetManager, new HomeScreenWidgetService(appWidgetManager));
		// The app's statics live as long as its process: each test starts a new one.
		DashBoardActivity.bannerRequested = false;
		DataTimerWidgetProvider.prefs = null;
		AdRequest.filled = false;
	}

	private static void setService(Object manager, Object service) throws Exception {
		Field field = manager.getClass().getDeclaredField("mService");
		field.setAccessible(true);
		field.set(manager, service);
	}

	static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return context().getSharedPreferences("DATASAVER_PREFERENCES", Context.MODE_PRIVATE);
	}

	/** The first-launch notices were seen on an earlier launch. */
	static void noticesSeen() {
		prefs().edit().putBoolean("SIM_WARNING_SHOWN", true).putBoolean("IS_WHATS_NEW_SHOWN", true).commit();
	}

	static void battery(int percent) {
		context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
	}

	static boolean dataOn() {
		return AppUtils.isMobileDataEnabled(context());
	}

	static DashBoardActivity launch() {
		DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The alarm scheduled under this request code, or null. */
	static ScheduledAlarm alarm(int requestCode) {
		for (ScheduledAlarm alarm : shadowOf(context().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getRequestCode() == requestCode) return alarm;
		}
		return null;
	}

	/** The alarm is due this many minutes from now, give or take the seconds that some alarms drop. */
	static void assertIn(ScheduledAlarm alarm, int minutes) {
		long expected = System.currentTimeMillis() + minutes * 60000L;
		assertTrue(Math.abs(alarm.triggerAtTime - expected) < 65000L);
	}

	/** Fires the alarm of this request code as the phone would, and lets its receiver run. */
	static void fire(int requestCode) throws Exception {
		ScheduledAlarm alarm = alarm(requestCode);
		shadowOf(context().getSystemService(AlarmManager.class)).fireAlarm(alarm);
		idle();
	}

	/** Title, text and sub text of the notification posted under this id. */
	static String notice(int id) {
		Notification notification = shadowOf(context().getSystemService(NotificationManager.class)).getNotification(id);
		return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
				+ notification.extras.getCharSequence(Notification.EXTRA_TEXT) + " | "
				+ notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT);
	}
}
