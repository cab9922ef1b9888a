/*
 * Handles the date chosen in the stop-date picker. It pins the calendar to 11:50 PM of that day,
 * then shows and stores the formatted date. It schedules an alarm for that instant with an
 * interval of 0 and marks the date checkbox enabled and checked. The calendar comes from the
 * activity, so its fields also change for any other holder.
 */
package com.dravetec.datasaver.app;

import android.app.DatePickerDialog;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class StopDateSetListener implements DatePickerDialog.OnDateSetListener {

	final DashBoardActivity activity;
	final Calendar calendar;
	StopDateSetListener(final DashBoardActivity activity, Calendar calendar) {
		super();
		this.activity = activity;
		this.calendar = calendar;
	}

	/**
	 * called when the stop date is selected
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {

		// Acts only when the picker is on screen, so a callback from a hidden picker changes
		// nothing.
		if (view.isShown()) {

			// The fixed 23:50:00 matches the literal "11:50 PM" text added below, so changing one
			// requires changing the other.
			int hour = 23;
			int minutes = 50;
			int seconds = 0;

			calendar.set(year, month, day, hour, minutes, seconds);
			
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
			String formattedDate = sdf.format(calendar.getTime());
			// Inserting the formatted date at index 0 yields the date, two spaces, then 11:50 PM.
			StringBuffer timeString = new StringBuffer();
			timeString.append("  ").append("11:50 PM");
			timeString.insert(0, formattedDate);

			activity.stopDateView.setText(timeString);
			// Request code 314 differs from the 212 and 313 used for the daily time alarms.
			AppUtils.setRepeatingAlarm(activity, DateStopAlarmReceiver.class, 314, calendar.getTimeInMillis(), 0L);
			activity.prefsEditor.putBoolean("IS_ENABLED_STOP_DATE", true);
			activity.prefsEditor.putString("STOP_DATE", timeString.toString());
			// Stores the same instant the alarm was just scheduled for.
			activity.prefsEditor.putLong("CONSTANT_TIME_MILLISECONDS_DATE_STOP", calendar.getTimeInMillis());
			activity.prefsEditor.commit();
			AppUtils.setTextColorState(true, activity.stopDateView);

			CheckBox checkBox = (CheckBox) activity.findViewById(R.id.idCbDate);
			checkBox.setEnabled(true);
			checkBox.setChecked(true);
			Toast.makeText(activity, activity.getString(R.string.message_toast_disabled_date) + " " + timeString, Toast.LENGTH_LONG).show();
		}
	}
}
