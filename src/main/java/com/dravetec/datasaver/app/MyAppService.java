/*
 * Re-registers alarms from saved settings when the service is created, then stops itself at once.
 * Daily stop and start times repeat every day. The battery check first runs ten minutes from now
 * and repeats every ten minutes, and the date stop is set with interval 0. The periodic flag is
 * cleared, so the on/off cycle is not resumed.
 */
package com.dravetec.datasaver.app;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.IBinder;

import java.util.Date;

public class MyAppService extends Service {

	private SharedPreferences prefs;

	@Override
	public IBinder onBind(Intent intent) {
		
		// No binding is offered; the work happens in onCreate.
		return null;
	}

	@Override
	public void onCreate() {

		prefs = getApplicationContext().getSharedPreferences("DATASAVER_PREFERENCES", Context.MODE_PRIVATE);
		
		boolean stopTimeEnabled = prefs.getBoolean("IS_ENABLED_STOP_TIME", false);
		boolean startTimeEnabled = prefs.getBoolean("IS_ENABLED_START_TIME", false);
		
		boolean batteryEnabled = prefs.getBoolean("CONSTANT_BATTERY_LEVEL_WATCH", false);
		
		boolean dateStopEnabled = prefs.getBoolean("IS_ENABLED_STOP_DATE", false);
		
		// The request codes match those the receivers reschedule and cancel with.
		if(stopTimeEnabled) AppUtils.setRepeatingAlarm(this, StopAlarmReceiver.class, 212, prefs.getLong("CONSTANT_TIME_MILLISECONDS_STOP", 0), AlarmManager.INTERVAL_DAY);
		
		if(startTimeEnabled) AppUtils.setRepeatingAlarm(this, StartAlarmReceiver.class, 313, prefs.getLong("CONSTANT_TIME_MILLISECONDS_START", 0), AlarmManager.INTERVAL_DAY);
		
		if(batteryEnabled) AppUtils.setRepeatingAlarm(this, BatteryLevelReceiver.class, 108, (new Date()).getTime() + 10 * 60 * 1000, 10 * 60 * 1000);
		
		if(dateStopEnabled) AppUtils.setRepeatingAlarm(this, DateStopAlarmReceiver.class, 314, prefs.getLong("CONSTANT_TIME_MILLISECONDS_DATE_STOP", 0), 0);

		Editor edit = prefs.edit();

		edit.putBoolean("CONSTANT_IS_ENABLED_PERIODIC", false);

		edit.commit();

		// All work is done inside onCreate, so the service ends without waiting for a start
		// command.
		stopSelf();

	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

}
