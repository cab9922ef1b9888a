/*
 * Switches mobile data on when the daily start alarm fires, if the start time is enabled. It then
 * posts a notification whose wording depends on whether data was already on. On newer platform
 * levels it registers the daily alarm again through scheduleStart, using the saved start time.
 */
package com.dravetec.datasaver.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

public class StartAlarmReceiver extends BroadcastReceiver {

	/**
	 * Uses request code 313 and a one-day interval, as MyAppService does when it restores alarms.
	 */
	public void scheduleStart(Context context, SharedPreferences prefs){
		AppUtils.setRepeatingAlarm(context, StartAlarmReceiver.class, 313, prefs.getLong("CONSTANT_TIME_MILLISECONDS_START", 0), AlarmManager.INTERVAL_DAY);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("DATASAVER_PREFERENCES", Context.MODE_PRIVATE);
		
		boolean enabled = prefs.getBoolean("IS_ENABLED_START_TIME", false);
		
		if(enabled){
			
			boolean status = AppUtils.isMobileDataEnabled(context);

			AppUtils.setMobileDataEnabled(context, true);

			if(Build.VERSION.SDK_INT > 18){

				//If version is KitKat or above
				scheduleStart(context, prefs);
			}

			// status was read before the switch, so false selects the wording for data just
			// enabled.
			String msgextra = !status ? context.getString(R.string.message_notification) + " Enabled" : context.getString(R.string.message_notification_already) + " Enabled";
			
			Intent intentnotify = new Intent(context, DashBoardActivity.class);

			AppUtils.showNotification(context, 
					PendingIntent.getActivity(context, 214, intentnotify, PendingIntent.FLAG_CANCEL_CURRENT),
					context.getString(R.string.app_name),
					msgextra,
					"", 313);
		}
		
	}

}
