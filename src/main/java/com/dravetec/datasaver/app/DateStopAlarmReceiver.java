/*
 * Runs when the date-stop alarm fires and counts every firing in preferences. From the seventh
 * firing on, it only posts an expiry notice and sets an expired flag. Before that, if the date
 * stop is enabled, it switches mobile data off, ends the periodic cycle and its alarms, clears the
 * start-time flag and posts a notification.
 */
package com.dravetec.datasaver.app;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class DateStopAlarmReceiver extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("DATASAVER_PREFERENCES", Context.MODE_PRIVATE);
		
		Editor edit = prefs.edit();
		
		// The stored count starts at 0, so the first firing gives 1 and the seventh reaches the
		// expiry branch.
		long count = prefs.getLong("CONSTANT_DATE_STOP_COUNT", 0) + 1;
		
		edit.putLong("CONSTANT_DATE_STOP_COUNT", count);
		
		if(count >= 7){
			
			Intent intentNotify = new Intent(context, DashBoardActivity.class);
			
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 214, intentNotify, PendingIntent.FLAG_CANCEL_CURRENT);
			
			AppUtils.showNotification(context, pendingIntent , context.getString(R.string.app_name), context.getString(R.string.demo_expire_stop_daily_msg),context.getString(R.string.demo_expire_stop_date_msg_sub), 212);
			
			edit.putBoolean("CONSTANT_IS_DATE_STOP_DEMO_EXPIRED", true);
			
		}else{
			
			boolean enabledDate = prefs.getBoolean("IS_ENABLED_STOP_DATE", false);
			
			if(enabledDate){
				
				AppUtils.isMobileDataEnabled(context);
				
				AppUtils.setMobileDataEnabled(context, false);
				
				edit.putBoolean("CONSTANT_IS_ENABLED_PERIODIC", false);

				// This commit saves the periodic flag before the alarms are cancelled; the
				// start-time change below is saved by the final commit.
				edit.commit();

				//Cancel periodic..
				AppUtils.cancelAlarm(context, PeriodicStopAlarmReceiver.class, 315);

				AppUtils.cancelAlarm(context, PeriodicStopAlarmReceiver.class, 316);

				boolean start_time = prefs.getBoolean("IS_ENABLED_START_TIME", false);
				
				if(start_time){
					
					edit.putBoolean("IS_ENABLED_START_TIME", false);
				}
				
				Intent intentnotify = new Intent(context, DashBoardActivity.class);

				String msg = context.getString(R.string.message_notification) +" Disabled";
				
				String msgextra= context.getString(R.string.notification_date_disabled);

				AppUtils.showNotification(context,
						PendingIntent.getActivity(context, 214, intentnotify, PendingIntent.FLAG_CANCEL_CURRENT),
						context.getString(R.string.app_name),
						msg,
						msgextra, 314);
			}
		}
		
		edit.commit();

	}

}
