/*
 * Confirms a repeating stop/start cycle chosen from two spinners of minute strings. It enables the
 * PeriodicStopAlarmReceiver component and shows both values on the dashboard. It also stores the
 * enabled flag and both durations in milliseconds, then schedules the first alarm for the end of
 * the first stop period. Only that first alarm is set here, and it carries the enabled flag as an
 * extra.
 */
package com.dravetec.datasaver.app;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

class PeriodicStopConfirmListener
  implements View.OnClickListener
{
  final DashBoardActivity activity;
  final Spinner stopSpinner;
  final Spinner startSpinner;
  final Dialog dialog;

  PeriodicStopConfirmListener(DashBoardActivity activity, Spinner stopSpinner, Spinner startSpinner, Dialog dialog)
  {
    this.activity = activity;
    this.stopSpinner = stopSpinner;
    this.startSpinner = startSpinner;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    int stopMinutes = Integer.parseInt((String)this.stopSpinner.getSelectedItem());
    int startMinutes = Integer.parseInt((String)this.startSpinner.getSelectedItem());
    
    // The receiver is enabled before the alarm is scheduled, because a disabled receiver component
    // does not receive broadcasts.
    AppUtils.enableComponent(this.activity, PeriodicStopAlarmReceiver.class);
    this.activity.stopIntervalView.setText(stopMinutes+"");
    this.activity.startIntervalView.setText(startMinutes+"");
    AppUtils.setTextColorState(true, this.activity.stopIntervalView, this.activity.getResources().getColor(android.R.color.holo_red_dark));
    AppUtils.setTextColorState(true, this.activity.startIntervalView, this.activity.getResources().getColor(android.R.color.holo_green_dark));
    
    TextView textView = (TextView)this.activity.findViewById(R.id.idSlash);
    textView.setText("/");
    AppUtils.setTextColorState(true, textView);
    
    textView = (TextView)this.activity.findViewById(R.id.idMinutes);
    textView.setText(this.activity.getString(R.string.minutes));
    AppUtils.setTextColorState(true, textView);
    
    CheckBox checkBox = (CheckBox)this.activity.findViewById(R.id.idCbPeriodic);
    this.activity.prefsEditor.putBoolean("CONSTANT_IS_ENABLED_PERIODIC", true);
    // Durations are stored as milliseconds in an int, so 15 minutes becomes 900000.
    this.activity.prefsEditor.putInt("CONSTANT_PERIODIC_MINUTES_STOP", stopMinutes * 60000);
    this.activity.prefsEditor.putInt("CONSTANT_PERIODIC_MINUTES_START", startMinutes * 60000);
    Calendar calendar = Calendar.getInstance();
    // Zeroing the seconds and milliseconds puts the alarm on a minute boundary: at 10:07:42 with a
    // 15-minute stop it fires at 10:22:00. Leniency rolls minutes past 59 into the next hour.
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.set(Calendar.MINUTE, stopMinutes + calendar.get(Calendar.MINUTE));
     Intent intent = new Intent(this.activity, PeriodicStopAlarmReceiver.class);
    intent.putExtra("CONSTANT_IS_ENABLED_PERIODIC", true);
     AppUtils.setAlarm(this.activity, intent, 315, calendar.getTimeInMillis());
    checkBox.setChecked(true);
    checkBox.setEnabled(true);
    this.activity.prefsEditor.commit();
    this.dialog.dismiss();
    checkBox = (CheckBox)this.activity.findViewById(R.id.idOnLockScreen);
    checkBox.setEnabled(true);
  }
}
