package com.dravetec.datasaver.app;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.b_2;

import host.HomeScreenWidgetService;
import host.PhoneDataSwitch;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.lang.reflect.Field;

/** The host's part: the phone's data switch and the home screen's widget service, as the phone would give them. */
final class Host {

	private Host() {
	}

	/** Sets up the stand-ins, with mobile data in the given state; returns the application context. */
	static Context install(boolean dataEnabled) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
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
		b_2.filled = false;
		return context;
	}

	private static void setService(Object manager, Object service) throws Exception {
		Field field = manager.getClass().getDeclaredField("mService");
		field.setAccessible(true);
		field.set(manager, service);
	}
}
