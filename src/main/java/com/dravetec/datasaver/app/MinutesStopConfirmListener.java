/*
 * Confirms a one-time stop after a chosen number of minutes. It schedules a StopMinituesReceiver
 * alarm for now plus that many minutes, saves the choice and its enabled flag in the activity's
 * preferences, and updates the dashboard text and checkbox. When the preferences say a widget
 * exists, it also pushes the end time and the minute count to that widget. The spinner items must
 * be decimal strings, or parseInt throws before anything changes.
 */
package com.dravetec.datasaver.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RemoteViews;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Calendar;

class MinutesStopConfirmListener
  implements View.OnClickListener
{
  final DashBoardActivity activity;
  final Spinner spinnerMinutes;
  final Dialog dialog;

  MinutesStopConfirmListener(DashBoardActivity activity, Spinner spinnerMinutes, Dialog dialog)
  {
    this.activity = activity;
    this.spinnerMinutes = spinnerMinutes;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    int minutes = Integer.parseInt((String)this.spinnerMinutes.getSelectedItem());
    
    Calendar calendar = Calendar.getInstance();
    // Calendar is lenient by default, so a minute past 59 rolls into the next hour: at 13:50 with
    // 20 minutes the time becomes 14:10. Seconds are kept, so the alarm fires at the current
    // second of that minute.
    calendar.set(Calendar.MINUTE, minutes + calendar.get(Calendar.MINUTE));
    

    Intent stopIntent = new Intent(this.activity, StopMinituesReceiver.class);
    AppUtils.setAlarm(this.activity, stopIntent, 318, calendar.getTimeInMillis());

    this.activity.prefsEditor.putInt("CONSTANT_MINUTES_STOP", minutes);
    this.activity.prefsEditor.putBoolean("CONSTANT_IS_ENABLED_MINUTES_STOP", true);
    
    AppUtils.setTextColorState(true, this.activity.stopMinutesView);
    this.activity.stopMinutesView.setText(minutes + " " + this.activity.getString(R.string.minutes));
    
    CheckBox checkBox = (CheckBox)this.activity.findViewById(R.id.idCbStopMinute);
    checkBox.setEnabled(true);
    checkBox.setChecked(true);
    this.dialog.dismiss();
    // The commit comes after the dialog is dismissed; until then the edits are only pending in the
    // shared editor.
    this.activity.prefsEditor.commit();
    if (this.activity.prefs.getBoolean("IS_WIDGET_EXISTS", false))
    {
      RemoteViews remoteViews = new RemoteViews(this.activity.getPackageName(), R.layout.data_timer_widget_provider);
      if (remoteViews != null)
      {
        StringBuffer buffer = new StringBuffer();
        // Example: an end time of 14:10 is shown as "02:10 PM".
        buffer.append(AppUtils.formatTime(calendar.get(Calendar.HOUR_OF_DAY), true)).append(":");
        buffer.append(AppUtils.formatTime(calendar.get(Calendar.MINUTE), false));
        buffer.append(" " + AppUtils.getAmPm(calendar.get(Calendar.HOUR_OF_DAY)));
        
        remoteViews.setTextViewText(R.id.idTvEndTime, buffer.toString());
        remoteViews.setTextViewText(R.id.idTVMinutes, String.valueOf(minutes));
        remoteViews.setTextColor(R.id.idTVMinutes, Color.parseColor("#00FF18"));

        DataTimerWidgetProvider.pushUpdate(this.activity, remoteViews);
      }
    }
    Toast.makeText(this.activity, this.activity.getString(R.string.message_toast_minutes_disabled) + " " + minutes + " " + this.activity.getString(R.string.minutes), Toast.LENGTH_LONG).show();
  }
}
