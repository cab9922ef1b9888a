/*
 * Runs an alternating cycle of mobile data on and off phases, driven by its own alarms. A boolean
 * extra on the firing intent picks the phase. True runs an on phase and schedules the next firing,
 * carrying false, after the saved start minutes under request code 316. False runs an off phase
 * and schedules the next firing, carrying true, after the saved stop minutes under request code
 * 315. Nothing is scheduled unless the periodic flag is set, and the cycle ends once the firing
 * count reaches 300.
 */
package com.dravetec.datasaver.app;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PeriodicStopAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("DATASAVER_PREFERENCES", Context.MODE_PRIVATE);

		Editor edit = prefs.edit();

		// Other receivers set this false and cancel 315 and 316 to end the cycle.
		boolean enabledPeriodic = prefs.getBoolean("CONSTANT_IS_ENABLED_PERIODIC", false);

		boolean status = AppUtils.isMobileDataEnabled(context);

		Intent intentnotify = new Intent(context, DashBoardActivity.class);
		PendingIntent pendingNotify = PendingIntent.getActivity(context, 214, intentnotify, PendingIntent.FLAG_CANCEL_CURRENT);

		long count = prefs.getLong("CONSTANT_PERIODIC_STOP_COUNT", 0) + 1;

		edit.putLong("CONSTANT_PERIODIC_STOP_COUNT", count);

		if(count >= 300){


			AppUtils.showNotification(context, pendingNotify, context.getString(R.string.app_name), context.getString(R.string.demo_expire_stop_daily_msg),context.getString(R.string.demo_expire_stop_periodic_msg_sub), 212);

			edit.putBoolean("CONSTANT_IS_PERIODIC_STOP_DEMO_EXPIRED", true);

		}else{

			boolean lockScreen = prefs.getBoolean("CONSTANT_IS_RUN_ON_LOCK_SCREEN", false);

			// With the lock-screen setting on, the off phase switches data off only while the
			// keyguard is in restricted input mode; with it off, the keyguard is not queried.
			boolean isPhoneLocked = false;
			if(lockScreen){
				KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
				if( myKM.inKeyguardRestrictedInputMode() ) {
					//it is locked
					isPhoneLocked = true;
				} else {
					//it is not locked
					isPhoneLocked = false;
				}
			}


			if(enabledPeriodic){

				Calendar cal = Calendar.getInstance();

				SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");

				Bundle bundle = intent.getExtras();

				long millis = 0;
				int min,minutes;

				Intent nextIntent = new Intent(context, PeriodicStopAlarmReceiver.class);

				// The extra comes from the intent built for the previous alarm; a missing extra
				// reads as false and selects the off phase.
				if(bundle.getBoolean("CONSTANT_IS_ENABLED_PERIODIC", false)){

					nextIntent.putExtra("CONSTANT_IS_ENABLED_PERIODIC", false);
					min = cal.get(Calendar.MINUTE);

					millis = prefs.getInt("CONSTANT_PERIODIC_MINUTES_START", 5);

					// The saved value is treated as milliseconds: 300000 becomes 300 seconds, then
					// 5 minutes.
					minutes = (int) ((millis / 1000) / 60);


					// Lenient Calendar arithmetic rolls minutes past 59 into the next hour; unlike
					// the off phase, seconds are kept.
					cal.set(Calendar.MINUTE, min + minutes);


					AppUtils.setAlarm(context, nextIntent, 316, cal.getTimeInMillis());

					if(!status) AppUtils.setMobileDataEnabled(context, true);

					String nexTime = context.getString(R.string.next_stop_time)
							+" "+timeFormat.format(cal.getTime());

					// All notifications here share id 317, so each replaces the one before it.
					AppUtils.showNotification(context, 
							pendingNotify, 
							context.getString(R.string.title_dashboard), 
							"Mobile data is ON for " + minutes+" "+ context.getString(R.string.minutes).toLowerCase() , 
							nexTime, 317);

					if(!lockScreen){

						if(!status) AppUtils.setMobileDataEnabled(context, true);

						String txt = context.getString(R.string.next_stop_time)
								+" "+timeFormat.format(cal.getTime());

						AppUtils.showNotification(context, 
								pendingNotify, 
								context.getString(R.string.title_dashboard), 
								"Mobile data is ON for " + minutes+" "+ context.getString(R.string.minutes).toLowerCase() , 
								txt, 317);

					}else{
						if(isPhoneLocked){

							if(!status) AppUtils.setMobileDataEnabled(context, true);

							String txt = context.getString(R.string.next_stop_time)
									+" "+timeFormat.format(cal.getTime());

							AppUtils.showNotification(context, 
									pendingNotify, 
									context.getString(R.string.title_dashboard), 
									"Mobile data is ON for " + minutes+" "+ context.getString(R.string.minutes).toLowerCase() , 
									txt, 317);
						}
					}



				}else{

					minutes = prefs.getInt("CONSTANT_PERIODIC_MINUTES_STOP",0);

					// Also stored in milliseconds: 600000 / 60000 gives 10 minutes.
					minutes = minutes / (60 * 1000);

					min = cal.get(Calendar.MINUTE);
					cal.set(Calendar.MINUTE,min + minutes);
					// Seconds and milliseconds are zeroed so the next on phase starts on a whole
					// minute.
					cal.set(Calendar.MILLISECOND, 0);
					cal.set(Calendar.SECOND, 0);


					String add = context.getString(R.string.next_start_time) +" "+timeFormat.format(cal.getTime());

					nextIntent.putExtra("CONSTANT_IS_ENABLED_PERIODIC", true);
					AppUtils.setAlarm(context, nextIntent, 315, cal.getTimeInMillis());


					// With the lock-screen setting on and the phone unlocked, the next on-phase
					// alarm is still set but data is left as it is.
					if(!lockScreen){
						AppUtils.setMobileDataEnabled(context, false);

						AppUtils.showNotification(context, pendingNotify, context.getString(R.string.app_name), "Mobile data is OFF for " + minutes +" minutes." , add, 317);

					}else{
						if(isPhoneLocked){
							AppUtils.setMobileDataEnabled(context, false);

							AppUtils.showNotification(context, pendingNotify, context.getString(R.string.app_name), "Mobile data is OFF for " + minutes +" minutes." , add, 317);

						}
					}

				}

			}

		}

		edit.commit();

	}

}
