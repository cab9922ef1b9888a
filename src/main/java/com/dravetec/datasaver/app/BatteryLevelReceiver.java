/*
 * Checks the battery level each time its alarm fires. Once the level drops below the saved
 * threshold, it switches mobile data off, posts a notification, and turns off both the battery
 * watch and the periodic on/off cycle. While the level stays at or above the threshold, it re-arms
 * its own alarm on newer platform levels. All settings come from the shared DATASAVER_PREFERENCES
 * file that the other receivers and the service also read.
 */
package com.dravetec.datasaver.app;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.BatteryManager;
import android.os.Build;

import java.util.Date;

public class BatteryLevelReceiver extends BroadcastReceiver {

	public int getBatteryPercent(Context context) {
		// Passing a null receiver returns the last sticky battery broadcast without registering
		// anything. The percent is level over scale: level 45 with scale 100 gives 0.45, then 45.
		// If both extras are missing, -1 / -1 gives 100.
		Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		float batteryPct = (float) level / scale;
		return (int) (batteryPct * 100);
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("DATASAVER_PREFERENCES", Context.MODE_PRIVATE);
		
		boolean batteryEnabled = prefs.getBoolean("CONSTANT_BATTERY_LEVEL_WATCH", false);
		
		if(batteryEnabled){

			int level = getBatteryPercent(context);
			// A level equal to the threshold does not trigger; with the default 25, only 24 and
			// below do.
			int stopLevel = prefs.getInt("CONSTANT_BATTERY_LEVEL", 25); 

			if (level < stopLevel) {

				Intent intentnotify = new Intent(context, DashBoardActivity.class);

				boolean status = AppUtils.isMobileDataEnabled(context);

				AppUtils.setMobileDataEnabled(context, false);

				String msg = status ? context.getString(R.string.message_notification) +" Disabled":context.getString(R.string.message_notification_already) + " Disabled";

				String msgextra=context.getString(R.string.battery_message)
						+ " " + stopLevel + "%";

				AppUtils.showNotification(context,
						PendingIntent.getActivity(context, 214, intentnotify, PendingIntent.FLAG_CANCEL_CURRENT),
						context.getString(R.string.app_name),
						msg,
						msgextra, 108);

				Editor edit = prefs.edit();
				
				edit.putBoolean("CONSTANT_IS_ENABLED_PERIODIC", false);

				
				// Clearing the watch flag keeps MyAppService from re-arming this alarm and keeps a
				// late firing from acting again.
				edit.putBoolean("CONSTANT_BATTERY_LEVEL_WATCH", false);
				
				edit.commit();

				AppUtils.cancelAlarm(context, BatteryLevelReceiver.class, 108);

				AppUtils.cancelAlarm(context, PeriodicStopAlarmReceiver.class, 315);

				AppUtils.cancelAlarm(context, PeriodicStopAlarmReceiver.class, 316);

			} else if (Build.VERSION.SDK_INT > 18) {

				//If version is KitKat or above, the exact alarm fires once: check again in 10 minutes
				AppUtils.setRepeatingAlarm(context, BatteryLevelReceiver.class, 108, new Date().getTime() + 600000L, 600000L);
			}
		}
	}

}
