/*
 * Fires when the widget's minutes timer ends. Every firing is counted; from the hundredth on, it
 * only posts an expiry notice and sets an expired flag. Before that it cancels the periodic
 * alarms, switches mobile data off, and posts a notification naming the saved minutes. It also
 * clears the minutes flag the widget reads and resets the widget's minutes label and end time.
 */
package com.dravetec.datasaver.app;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

public class StopMinituesReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("DATASAVER_PREFERENCES", Context.MODE_PRIVATE);

		Editor edit = prefs.edit();

		// Starting from 0, the hundredth firing reaches 100 and takes the expiry branch.
		long count = prefs.getLong("CONSTANT_DAILY_STOP_MINUTES_COUNT", 0) + 1;

		edit.putLong("CONSTANT_DAILY_STOP_MINUTES_COUNT", count);

		if(count >= 100){

			Intent notifyintent = new Intent(context, DashBoardActivity.class);
			PendingIntent pending = PendingIntent.getActivity(context, 214, notifyintent,PendingIntent.FLAG_CANCEL_CURRENT);
			AppUtils.showNotification(context, pending , context.getString(R.string.app_name), context.getString(R.string.demo_expire_stop_daily_msg),context.getString(R.string.demo_expire_stop_minutes_msg_sub), 318);

			edit.putBoolean("CONSTANT_IS_DAILY_STOP_MINUTES_DEMO_EXPIRED", true);


		}else{

			if (Build.VERSION.SDK_INT > 18) {

				//If version is KitKat or above
			} else {
				//Android version is lower than 4.4
			}


			AppUtils.cancelAlarm(context, PeriodicStopAlarmReceiver.class, 315);

			AppUtils.cancelAlarm(context, PeriodicStopAlarmReceiver.class, 316);

			boolean status = AppUtils.isMobileDataEnabled(context);

			//Disable mobile data..
			AppUtils.setMobileDataEnabled(context, false);

			String msg = status ? context.getString(R.string.message_notification) +" Disabled":context.getString(R.string.message_notification_already) + " Disabled";

			// Defaults to 0 here, while the widget defaults to 15 and writes the value back on
			// each minutes click.
			String msgextra=context.getString(R.string.notification_minutes_disabled) + " "+ prefs.getInt("CONSTANT_MINUTES_STOP", 0) + " "+ context.getString(R.string.minutes).toLowerCase();

			Intent intentnotify = new Intent(context, DashBoardActivity.class);

			AppUtils.showNotification(context, 
					PendingIntent.getActivity(context, 214, intentnotify,
							PendingIntent.FLAG_CANCEL_CURRENT
							), 
							context.getString(R.string.app_name), msg, msgextra, 318);

			// Cleared so the next minutes click on the widget starts a new timer instead of
			// cancelling one.
			edit.putBoolean("CONSTANT_IS_ENABLED_MINUTES_STOP", false);

			// Only the minutes text, its red color and the empty end time change in this partial
			// update; the on/off icon and click handlers stay as they were.
			RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.data_timer_widget_provider);
			view.setTextViewText(R.id.idTVMinutes, String.valueOf(prefs.getInt("CONSTANT_MINUTES_STOP", 0)));
			
			view.setTextViewText(R.id.idTvEndTime, "");

			view.setTextColor(R.id.idTVMinutes, Color.parseColor("#FF0000"));

			DataTimerWidgetProvider.pushUpdate(context,view);
		}

		edit.commit();

	}

}
