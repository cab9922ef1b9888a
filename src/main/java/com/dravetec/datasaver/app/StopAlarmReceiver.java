/*
 * Handles the daily stop alarm. Every firing is counted, and from the eightieth on it only posts
 * an expiry notice and sets an expired flag. Before that, when the stop time is enabled, it
 * re-registers the daily alarm on newer platform levels, ends the periodic cycle and cancels its
 * alarms, switches mobile data off, and posts a notification with id 212.
 */
package com.dravetec.datasaver.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

public class StopAlarmReceiver extends BroadcastReceiver {

	public void scheduleStop(Context context,SharedPreferences prefs){
		AppUtils.setRepeatingAlarm(context, StopAlarmReceiver.class, 212, prefs.getLong("CONSTANT_TIME_MILLISECONDS_STOP", 0), AlarmManager.INTERVAL_DAY);
	}


	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("DATASAVER_PREFERENCES", Context.MODE_PRIVATE);
		Editor edit = prefs.edit();

		boolean enabled = prefs.getBoolean("IS_ENABLED_STOP_TIME", false);

		// The count rises even when the stop time is disabled, because it is written before the
		// enabled check.
		long count = prefs.getLong("CONSTANT_DAILY_STOP_COUNT", 0) + 1;

		edit.putLong("CONSTANT_DAILY_STOP_COUNT", count);

		//if demo is expired
		if(count >= 80){

			Intent intentnotify = new Intent(context, DashBoardActivity.class);
			PendingIntent pendingNotify = PendingIntent.getActivity(context, 214, intentnotify, PendingIntent.FLAG_CANCEL_CURRENT);
			AppUtils.showNotification(context, pendingNotify, context.getString(R.string.app_name), context.getString(R.string.demo_expire_stop_daily_msg),context.getString(R.string.demo_expire_stop_daily_msg_sub), 212);

			edit.putBoolean("CONSTANT_IS_DAILY_STOP_DEMO_EXPIRED", true);

		}else{

			if(enabled){

				if(Build.VERSION.SDK_INT > 18){

					//If version is KitKat or above
					scheduleStop(context, prefs);
				}

				edit.putBoolean("CONSTANT_IS_ENABLED_PERIODIC", false);

				// Committed here so the periodic flag is saved before its alarms are cancelled;
				// the count is saved by this same commit.
				edit.commit();

				//Cancel periodic..
				AppUtils.cancelAlarm(context, PeriodicStopAlarmReceiver.class, 315);

				AppUtils.cancelAlarm(context, PeriodicStopAlarmReceiver.class, 316);

				boolean status = AppUtils.isMobileDataEnabled(context);

				AppUtils.setMobileDataEnabled(context, false);

				// status was read before switching off, so true selects the wording for data just
				// disabled.
				String msg = status ? context.getString(R.string.message_notification) +" Disabled":context.getString(R.string.message_notification_already) + " Disabled";
				String msgextra="";
				Intent intentnotify = new Intent(context, DashBoardActivity.class);
				AppUtils.showNotification(context, PendingIntent.getActivity(context, 214, 
						intentnotify, PendingIntent.FLAG_CANCEL_CURRENT), context.getString(R.string.app_name), msg, msgextra, 212);
			}
		}

		edit.commit();
	}

}
