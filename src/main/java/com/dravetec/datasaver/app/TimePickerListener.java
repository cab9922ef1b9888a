/*
 * Handles a time chosen in a time picker. The tag of the view that opened it decides whether the
 * daily stop alarm or the daily start alarm is set. Either branch schedules an alarm repeating
 * every AlarmManager.INTERVAL_DAY and writes the formatted time to the matching label. It also
 * stores the time text, millis and an enabled flag under that branch's keys, then shows a toast.
 * Afterwards the matching checkbox is checked and enabled, and the editor is committed once.
 */
package com.dravetec.datasaver.app;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

class TimePickerListener implements TimePickerDialog.OnTimeSetListener {

	final DashBoardActivity activity;
	/**
	 * Its tag picks the branch: "Stop" selects the stop alarm and any other tag the start alarm. A
	 * null tag makes the equals call throw.
	 */
	final View view;
	TimePickerListener(final DashBoardActivity activity, View view) {
		super();
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int min) {

		if (view.isShown()) {
			String AM_PM = AppUtils.getAmPm(hour);

			// Keeps today's date with the picked hour and minute and zeroed seconds and millis.
			// The date stays today even when the picked time has already passed.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, min);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);

			long timeInMillis = calendar.getTimeInMillis();
			StringBuffer timeString = new StringBuffer();
			// Builds the text as hour, " : ", minute, a space, then the AM/PM marker from
			// AppUtils.getAmPm.
			timeString.append(AppUtils.formatTime(hour, true)).append(" : ").append(AppUtils.formatTime(min, false));
			timeString.append(" " + AM_PM);

			boolean valForSelStat = true;
			CheckBox checkBox;

			// The branches use different request codes, 212 and 313, and write separate preference
			// keys, so setting one alarm leaves the other's stored values alone.
			if (this.view.getTag().equals("Stop")) {
				AppUtils.setRepeatingAlarm(activity, StopAlarmReceiver.class, 212, timeInMillis, AlarmManager.INTERVAL_DAY);
				checkBox = (CheckBox) activity.findViewById(R.id.idCbStop);
				activity.stopTimeView.setText(timeString.toString());
				AppUtils.setTextColorState(valForSelStat, activity.stopTimeView);
				activity.prefsEditor.putBoolean("IS_ENABLED_STOP_TIME", valForSelStat);
				activity.prefsEditor.putLong("CONSTANT_TIME_MILLISECONDS_STOP", timeInMillis);
				activity.prefsEditor.putString("STOP_TIME", timeString.toString());
				Toast.makeText(activity, activity.getString(R.string.message_toast_disabled) + " " + timeString + " " + activity.getString(R.string.message_toast_everyday), Toast.LENGTH_LONG).show();

			} else {
				AppUtils.setRepeatingAlarm(activity, StartAlarmReceiver.class, 313, timeInMillis, AlarmManager.INTERVAL_DAY);
				checkBox = (CheckBox) activity.findViewById(R.id.idCbStart);
				activity.startTimeView.setText(timeString.toString());
				AppUtils.setTextColorState(valForSelStat, activity.startTimeView);
				activity.prefsEditor.putString("START_TIME", timeString.toString());
				activity.prefsEditor.putBoolean("IS_ENABLED_START_TIME", valForSelStat);
				activity.prefsEditor.putLong("CONSTANT_TIME_MILLISECONDS_START", timeInMillis);
				Toast.makeText(activity, activity.getString(R.string.message_toast_enabled) + " " + timeString + " " + activity.getString(R.string.message_toast_everyday), Toast.LENGTH_LONG).show();
			}
			// Both branches assign checkBox before this point. Because valForSelStat is always
			// true, the box ends checked and enabled.
			checkBox.setChecked(valForSelStat);
			checkBox.setEnabled(valForSelStat);
			// A single commit covers whichever keys the chosen branch put above.
			activity.prefsEditor.commit();
		}
	}

}
