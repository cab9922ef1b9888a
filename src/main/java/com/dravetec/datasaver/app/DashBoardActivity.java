/*
 * Drives the main settings screen for switching mobile data off and on by schedule. Each public
 * handler that takes a View stores its flag in the shared DATASAVER_PREFERENCES file and sets or
 * cancels an AlarmManager alarm, addressed to a receiver by a fixed request code. onCreate
 * restores each row from those preferences, then overrides rows whose demo has expired, then shows
 * at most one startup dialog. Picker dialogs pass their results to separate listener classes,
 * which receive this activity. Ads form a chain: an interstitial at start, a popup ad when it
 * fails, and one banner once either is finished.
 */
package com.dravetec.datasaver.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.Date;

public class DashBoardActivity extends Activity {

	/**
	 * Set to this activity in onCreate; nothing in this class resets it.
	 */
	public static DashBoardActivity dashBoardInstance = null;

	TextView stopTimeView, startTimeView, currentStatusView, stopMinutesView;
	ToggleButton dataStatusToggle;
	TextView stopDateView;
	/**
	 * A single editor is created in onCreate and reused by every handler. A put stays pending
	 * until some later commit writes it, and that commit can come from any method, along with any
	 * other pending changes.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private Button goProMinutesButton;
	private Button goProDateButton;
	private Button goProPeriodicButton;
	private Button goProStopTimeButton;
	TextView stopIntervalView;
	TextView startIntervalView;
	InterstitialAd interstitialAd;
	AdView bannerAd;
	private AdView popupAd;
	private ScrollView scrollContainer;
	/**
	 * Static, so once loadBannerAd sets it, it stays true for the rest of the process, across new
	 * instances of this activity. After that, onAdFinished no longer requests a banner.
	 */
	public static boolean bannerRequested = false;
	
	/**
	 * Starts loading an interstitial for a fixed set of test devices, and hands showAds with this
	 * activity to the listener. onCreate calls it only when a network is connected.
	 */
	private void loadInterstitialAd(boolean showAds) {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .addTestDevice("5574E00C5A0E7C42347B172B2C9BB18B")
		.addTestDevice("CC7D79C9F05094A9C491582596133441")
		.addTestDevice("66D57F5402A802DD063E0B5A1565E8E5")
		.addTestDevice("4F5818C286DEAD3849F786E3D3B46906")
		.addTestDevice("3E8C814E0B6965C1DDC51645D0CD6F8A")
		.addTestDevice("29996FE5BC495CCFCC7D462AE98D9BBF")
		.build();
         interstitialAd.loadAd(adRequest);
         
		interstitialAd.setAdListener(new InterstitialAdListener(this, showAds));
	}

	/**
	 * Shown from onCreate while SIM_WARNING_SHOWN is false. Touching outside does not dismiss it,
	 * and its OK button is handled by SimWarningListener.
	 */
	private void showSimWarning() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.sim_conformation);
		dialog.setCanceledOnTouchOutside(false);
		Button btnOk = (Button) dialog.findViewById(R.id.idBtnWarning);
		btnOk.setOnClickListener(new SimWarningListener(this, dialog));
		dialog.show();
	}

	/**
	 * Shown on a start where the SIM warning was already seen but IS_WHATS_NEW_SHOWN is still
	 * false. Its OK button goes to WhatsNewListener.
	 */
	private void showWhatsNew() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.whats_new_dialog);
		dialog.setCanceledOnTouchOutside(false);
		Button btnOk = (Button) dialog.findViewById(R.id.idBtnOk);
		btnOk.setOnClickListener(new WhatsNewListener(this, dialog));
		dialog.show();
	}

	/**
	 * Locks the daily stop-time row once its demo has expired. Its change button becomes a Go Pro
	 * link, its checkbox is unchecked and disabled, and its text is replaced by the expiry
	 * message.
	 */
	public void showStopTimeDemoExpired() {

		goProStopTimeButton = (Button) findViewById(R.id.btnIdChange1);
		goProStopTimeButton.setText("Go Pro");
		goProStopTimeButton.setOnClickListener(new GooglePlayClickListener(this));

		CheckBox stopTimeCB = (CheckBox) findViewById(R.id.idCbStop);
		stopTimeCB.setChecked(false);
		stopTimeCB.setEnabled(false);
		// The flag written here is IS_ENABLED_STOP_TIME, the one idCbStop is restored from.
		prefsEditor.putBoolean("IS_ENABLED_STOP_TIME", false);
		stopTimeView
				.setText(getString(R.string.demo_expire_stop_daily_msg));
		AppUtils.setTextColorState(false, stopTimeView);
		prefsEditor.commit();
	}

	/**
	 * The same lock as the other expiry methods, for the stop-after-minutes row. It changes only
	 * views, writes no preference, and sets the text to 18sp.
	 */
	public void showStopMinutesDemoExpired() {

		goProMinutesButton = (Button) findViewById(R.id.btnIdSetMinutes);
		goProMinutesButton.setText("Go Pro");
		goProMinutesButton
				.setOnClickListener(new GooglePlayBannerClickListener(this));

		CheckBox stopMinutesCB = (CheckBox) findViewById(R.id.idCbStopMinute);
		stopMinutesCB.setChecked(false);
		stopMinutesCB.setEnabled(false);
		stopMinutesView.setTextSize(18f);
		stopMinutesView
				.setText(getString(R.string.demo_expire_stop_daily_msg));
		AppUtils.setTextColorState(false, stopMinutesView);
	}

	/**
	 * Checking enables BatteryLevelReceiver and schedules it under request code 108, first 600000
	 * ms (10 minutes) from now and then every 10 minutes. Unchecking disables the receiver and
	 * cancels with the same receiver and request code. The choice is committed either way.
	 */
	public void batteryCBListener(View view) {
		boolean isChecked = ((CheckBox) view).isChecked();
		if (isChecked) {
			AppUtils.enableComponent(this, BatteryLevelReceiver.class);
			AppUtils.setRepeatingAlarm(this, BatteryLevelReceiver.class,
					108,
					new Date().getTime() + 600000L,
					600000L);
		} else {
			AppUtils.disableComponent(this, BatteryLevelReceiver.class);
			AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
			Intent batteryAlarmIntent = new Intent(this, BatteryLevelReceiver.class);
			PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(this,
					108, batteryAlarmIntent, 0);
			manager.cancel(alarmPendingIntent);
		}
		prefsEditor.putBoolean("CONSTANT_BATTERY_LEVEL_WATCH", isChecked);
		prefsEditor.commit();
	}

	/**
	 * Besides locking the row, this clears the start-interval, minutes and slash texts, so only
	 * the expiry message remains in the periodic row.
	 */
	public void showPeriodicDemoExpired() {

		goProPeriodicButton = (Button) findViewById(R.id.btnIdChange4);
		goProPeriodicButton.setText("Go Pro");
		goProPeriodicButton
				.setOnClickListener(new GooglePlayMenuClickListener(this));

		CheckBox onOffCb = (CheckBox) findViewById(R.id.idCbPeriodic);
		onOffCb.setChecked(false);
		onOffCb.setEnabled(false);
		prefsEditor.putBoolean("CONSTANT_IS_ENABLED_PERIODIC", false);
		stopIntervalView
				.setText(getString(R.string.demo_expire_stop_daily_msg));
		startIntervalView.setText("");
		((TextView) findViewById(R.id.idMinutes)).setText("");
		((TextView) findViewById(R.id.idSlash)).setText("");
		stopIntervalView.setTextSize(18f);

		AppUtils.setTextColorState(false, stopIntervalView);

		prefsEditor.commit();
	}

	/**
	 * Schedules or cancels the daily start alarm for StartAlarmReceiver and commits
	 * IS_ENABLED_START_TIME. The toast appends the saved START_TIME text, which is empty if none
	 * is saved.
	 */
	public void changeStartAlarmStatus(View view) {

		boolean isChecked = ((CheckBox) view).isChecked();
		Intent intent;
		if (isChecked) {
			final long startTime = prefs.getLong(
					"CONSTANT_TIME_MILLISECONDS_START", 0L);
			// Request code 313 pairs with the cancel below. The stored start time is passed as the
			// first trigger; if none was saved it is 0. INTERVAL_DAY repeats it every 24 hours.
			AppUtils.setRepeatingAlarm(this, StartAlarmReceiver.class,
					313, startTime,
					AlarmManager.INTERVAL_DAY);
			AppUtils.setTextColorState(isChecked, startTimeView); // changing
																	// text
																	// color
			String startTimeStr = prefs.getString(
					"START_TIME", "");
			Toast.makeText(this,getString(R.string.message_toast_enabled) + " " + startTimeStr,
					Toast.LENGTH_LONG).show();
		} else {
			// AlarmManager.cancel removes only alarms whose PendingIntent matches this one, so the
			// receiver class and request code 313 must match those used when enabling.
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			intent = new Intent(this, StartAlarmReceiver.class);
			PendingIntent pendingAlarmintent = PendingIntent.getBroadcast(this,
					313, intent, 0);
			alarmManager.cancel(pendingAlarmintent);
		}
		prefsEditor.putBoolean("IS_ENABLED_START_TIME",
				isChecked);
		AppUtils.setTextColorState(isChecked, startTimeView); // changing text
																// color
		prefsEditor.commit();
	}

	/**
	 * Mirrors changeStartAlarmStatus for the daily stop alarm, using StopAlarmReceiver, request
	 * code 212, the stored time CONSTANT_TIME_MILLISECONDS_STOP and the flag IS_ENABLED_STOP_TIME.
	 */
	public void changeStopAlarmStatus(View view) {

		boolean isChecked = ((CheckBox) view).isChecked();
		Intent intent;

		if (isChecked) {
			final long stopTime = prefs.getLong(
					"CONSTANT_TIME_MILLISECONDS_STOP", 0L);
			AppUtils.setRepeatingAlarm(this, StopAlarmReceiver.class,
					212, stopTime,
					AlarmManager.INTERVAL_DAY);
			String stopTimeStr = prefs.getString("STOP_TIME", "");
			Toast.makeText(this,getString(R.string.message_toast_disabled) + " " + stopTimeStr, Toast.LENGTH_LONG).show();
		} else {
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			intent = new Intent(this, StopAlarmReceiver.class);
			PendingIntent pendingAlarmintent = PendingIntent.getBroadcast(this,
					212, intent, 0);
			alarmManager.cancel(pendingAlarmintent);
		}
		AppUtils.setTextColorState(isChecked, stopTimeView); // changing text
																// color
		prefsEditor.putBoolean("IS_ENABLED_STOP_TIME", isChecked);
		prefsEditor.commit();
	}

	/**
	 * Arms or cancels one alarm, request code 318, that fires CONSTANT_MINUTES_STOP minutes from
	 * now. When IS_WIDGET_EXISTS is set, it mirrors the state on the home-screen widget through
	 * DataTimerWidgetProvider.pushUpdate.
	 */
	public void changeStopMinuteAlarmStatus(View view) {

		boolean isChecked = ((CheckBox) view).isChecked();
		RemoteViews remoteView = new RemoteViews(getPackageName(),
				R.layout.data_timer_widget_provider);

		if (isChecked) {
			int m = prefs.getInt("CONSTANT_MINUTES_STOP", 0);
			Calendar calendar = Calendar.getInstance();
			// Calendar is lenient by default, so a minute value past 59 carries into the hour: at
			// 10:50 with m = 15 the field becomes 65 and the time resolves to 11:05. Seconds are
			// not cleared, so the alarm keeps the current second.
			calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + m);
			Intent intent = new Intent(this, StopMinituesReceiver.class);
			AppUtils.setAlarm(this, intent, 318,
					calendar.getTimeInMillis());
			Toast.makeText(this,getString(R.string.message_toast_minutes_disabled) + " " + m + " " + getString(R.string.minutes),
					Toast.LENGTH_LONG).show();
			// The widget shows the end time as hour:minute with an AM/PM suffix, each part
			// formatted by AppUtils, and its minutes label turns green.
			if (prefs.getBoolean("IS_WIDGET_EXISTS", false)) {
				if (remoteView != null) {
					remoteView.setTextViewText(R.id.idTvEndTime, new StringBuffer()
							.append(AppUtils.formatTime(calendar.get(Calendar.HOUR_OF_DAY), true))
							.append(":")
							.append(AppUtils.formatTime(calendar.get(Calendar.MINUTE),false))
							.append(" "+AppUtils.getAmPm(calendar.get(Calendar.HOUR_OF_DAY))).toString());
					remoteView.setTextColor(R.id.idTVMinutes, Color.parseColor("#00FF18"));
					DataTimerWidgetProvider.pushUpdate(this, remoteView);
				}
			}
		} else {
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			Intent intent = new Intent(this, StopMinituesReceiver.class);
			PendingIntent pendingAlarmintent = PendingIntent.getBroadcast(this,
					318, intent, 0);
			alarmManager.cancel(pendingAlarmintent);
			// Disabling blanks the widget's end time and turns its minutes label red.
			if (prefs.getBoolean("IS_WIDGET_EXISTS", false)) {
				if (remoteView != null) {
					remoteView.setTextColor(R.id.idTVMinutes, Color.parseColor("#FF0000"));
					remoteView.setTextViewText(R.id.idTvEndTime, "");
					DataTimerWidgetProvider.pushUpdate(this, remoteView);
				}
			}
		}
		AppUtils.setTextColorState(isChecked, stopMinutesView);
		prefsEditor.putBoolean("CONSTANT_IS_ENABLED_MINUTES_STOP",
				isChecked);
		prefsEditor.commit();
	}

	/**
	 * Locks the stop-by-date row like the other expiry methods and commits IS_ENABLED_STOP_DATE as
	 * false.
	 */
	public void showDateDemoExpired() {

		goProDateButton = (Button) findViewById(R.id.btnIdChange3);
		goProDateButton.setText("Go Pro");
		goProDateButton
				.setOnClickListener(new GooglePlayFooterClickListener(this));

		CheckBox stopDateCB = (CheckBox) findViewById(R.id.idCbDate);
		stopDateCB.setChecked(false);
		stopDateCB.setEnabled(false);
		prefsEditor.putBoolean("IS_ENABLED_STOP_DATE",
				false);
		stopDateView
				.setText(getString(R.string.demo_expire_stop_daily_msg));
		AppUtils.setTextColorState(false, stopDateView);
		prefsEditor.commit();
	}

	/**
	 * Opens a date picker on today's date. The chosen date goes to StopDateSetListener along with
	 * the same Calendar instance.
	 */
	public void dateChangeListener(View view) {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				new StopDateSetListener(this, cal), year, month, day);
		datePickerDialog.show();
	}

	/**
	 * Builds a medium-rectangle AdView inside a title-less dialog. The dialog is not shown here;
	 * it is handed to AdDialogListener, and the close image is wired to CloseDialogListener. The
	 * AdView is kept in popupAd so onPause, onResume and onDestroy can act on it.
	 */
	public void showPopupAd() {

		popupAd = new AdView(this);
		final Dialog adDialog = new Dialog(this);
		adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		adDialog.setContentView(R.layout.ads_popup);
		popupAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
		popupAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		
		LinearLayout adLayout = (LinearLayout) adDialog.findViewById(R.id.idLargeAds);
		adLayout.addView(popupAd);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("384f8c4beb00ad44")
				.addTestDevice("CC7D79C9F05094A9C491582596133441")
				.addTestDevice("66D57F5402A802DD063E0B5A1565E8E5")
				.addTestDevice("4F5818C286DEAD3849F786E3D3B46906")
				.addTestDevice("3E8C814E0B6965C1DDC51645D0CD6F8A")
				.addTestDevice("29996FE5BC495CCFCC7D462AE98D9BBF")
				.build();
		ImageView ivCloseBtn = (ImageView) adDialog.findViewById(R.id.ivClose);
		ivCloseBtn.setOnClickListener(new CloseDialogListener(this, adDialog));
		popupAd.loadAd(adRequest);
		popupAd.setAdListener(new AdDialogListener(this, adDialog));
	}

	/**
	 * Arms or cancels the stop-by-date alarm for DateStopAlarmReceiver under request code 314,
	 * starting at CONSTANT_TIME_MILLISECONDS_DATE_STOP, and commits IS_ENABLED_STOP_DATE.
	 */
	public void enableDisableDate(View view) {
		boolean isChecked = ((CheckBox) view).isChecked();
		if (isChecked) {
			final long dateStopTime = prefs.getLong(
					"CONSTANT_TIME_MILLISECONDS_DATE_STOP", 0L);
			// Passes 0 as the repeat interval, where the daily alarms pass INTERVAL_DAY.
			AppUtils.setRepeatingAlarm(this, DateStopAlarmReceiver.class,
					314, dateStopTime, 0L);
		} else {
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			Intent intent = new Intent(this, DateStopAlarmReceiver.class);
			PendingIntent pendingAlarmintent = PendingIntent.getBroadcast(this,
					314, intent, 0);
			alarmManager.cancel(pendingAlarmintent);
		}
		AppUtils.setTextColorState(isChecked, stopDateView);
		prefsEditor
				.putBoolean("IS_ENABLED_STOP_DATE", isChecked);
		prefsEditor.commit();
	}

	/**
	 * Starts or stops the periodic off/on cycle. Only the first off alarm, request code 315, is
	 * set here. Disabling cancels both 315 and 316 with the same intent and disables the
	 * PeriodicStopAlarmReceiver component. The lock-screen checkbox is enabled only while this is
	 * checked.
	 */
	public void enableDisablePeriodic(View view) {
		boolean isChecked = ((CheckBox) view).isChecked();
		CheckBox runOnLockScreenCB = (CheckBox) findViewById(R.id.idOnLockScreen);
		runOnLockScreenCB.setEnabled(isChecked);
		if (isChecked) {
			int stopInterval = prefs
					.getInt("CONSTANT_PERIODIC_MINUTES_STOP", 0);
			// The interval is stored in milliseconds. With none stored (0), checking arms nothing
			// but still commits the flag. Example: 300000 becomes 5, so at 14:58:40 the alarm is
			// set for 15:03:00, with seconds and milliseconds zeroed.
			if (stopInterval != 0) {
				stopInterval = stopInterval / (60 * 1000);
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + stopInterval);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				Intent intent = new Intent(this, PeriodicStopAlarmReceiver.class);
				intent.putExtra("CONSTANT_IS_ENABLED_PERIODIC", true);
				AppUtils.enableComponent(this, PeriodicStopAlarmReceiver.class);
				AppUtils.setAlarm(this, intent,
						315,
						calendar.getTimeInMillis());
			}
		} else {
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			Intent intent = new Intent(this, PeriodicStopAlarmReceiver.class);
			PendingIntent pendingAlarmintent = PendingIntent.getBroadcast(
					this, 315, intent, 0);
			alarmManager.cancel(pendingAlarmintent);
			PendingIntent pendingAlarmintent2 = PendingIntent.getBroadcast(
					this, 316, intent, 0);
			alarmManager.cancel(pendingAlarmintent2);
			AppUtils.disableComponent(this, PeriodicStopAlarmReceiver.class);
			// Unchecking periodic also unchecks the lock-screen option, but its stored preference
			// is left as it is.
			runOnLockScreenCB.setChecked(false);
		}
		// When active, the stop value is coloured dark red and the start value dark green. The
		// slash and minutes labels use the two-argument form.
		AppUtils.setTextColorState(isChecked, stopIntervalView,
				getResources().getColor(android.R.color.holo_red_dark));
		AppUtils.setTextColorState(isChecked, startIntervalView,
				getResources().getColor(android.R.color.holo_green_dark));
		TextView tv = (TextView) findViewById(R.id.idSlash);
		TextView minutes = (TextView) findViewById(R.id.idMinutes);
		AppUtils.setTextColorState(isChecked, tv);
		AppUtils.setTextColorState(isChecked, minutes);
		prefsEditor.putBoolean("CONSTANT_IS_ENABLED_PERIODIC", isChecked);
		prefsEditor.commit();
	}

	/** The launch interstitial failed: the popup ad takes its place. */
	public void onInterstitialFailed() {
		showPopupAd();
	}

	/** An interstitial or popup ad is done with: the banner is requested once. */
	public void onAdFinished() {
		if (!bannerRequested) {
			loadBannerAd();
		}
	}

	/**
	 * Sets bannerRequested before anything else, so onAdFinished will not start a second banner.
	 * The AdView is not added to the idads layout here; it is handed to BannerAdListener together
	 * with that layout.
	 */
	public void loadBannerAd() {
		bannerRequested = true;
		bannerAd = new AdView(this);
		bannerAd.setAdSize(AdSize.SMART_BANNER);
		bannerAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.idads);
		
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("384f8c4beb00ad44")
				.addTestDevice("5574E00C5A0E7C42347B172B2C9BB18B")
				.addTestDevice("CC7D79C9F05094A9C491582596133441")
				.addTestDevice("66D57F5402A802DD063E0B5A1565E8E5")
				.addTestDevice("4F5818C286DEAD3849F786E3D3B46906")
				.addTestDevice("3E8C814E0B6965C1DDC51645D0CD6F8A")
				.addTestDevice("29996FE5BC495CCFCC7D462AE98D9BBF")
				.build();
		bannerAd.loadAd(adRequest);
		
		bannerAd.setAdListener(new BannerAdListener(this, adLayout));
	}

	/**
	 * Shows off and on spinners that share one adapter over AppUtils.numberStrings(60), preselects
	 * each from its stored value, and leaves saving to PeriodicStopConfirmListener.
	 */
	public void intervalChangeListener(View view) {

		final Dialog dialog = new Dialog(this);
		dialog.setTitle(getString(R.string.set_onoff_interval));
		dialog.setContentView(R.layout.number_picker_dialog);
		TextView msgTxt = (TextView) dialog.findViewById(R.id.idTVMsg);
		TextView msgTxt2 = (TextView) dialog.findViewById(R.id.idTVMsg2);
		msgTxt2.setText(getString(R.string.set_start_interval));

		Button cancelBtn = (Button) dialog.findViewById(R.id.idBtnCancel);
		Button doneBtn = (Button) dialog.findViewById(R.id.idBtnDone);

		String[] numbers = AppUtils.numberStrings(60);
		final Spinner offSpinner = (Spinner) dialog
				.findViewById(R.id.idSpinnerStop);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, numbers);
		adapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		offSpinner.setAdapter(adapter);
		offSpinner.setOnItemSelectedListener(new ItemSelectedListener(this));
		
		int previousSelection = prefs.getInt("CONSTANT_PERIODIC_MINUTES_STOP", 0);
		// Stored values are milliseconds and the spinner position is minutes minus one: 300000 ms
		// gives 5 minutes, position 4. A stored 0 leaves the spinner at its first entry.
		if (previousSelection >= 1) {
			previousSelection = (previousSelection / (60 * 1000));
			offSpinner.setSelection(previousSelection - 1);
		}

		final Spinner onSpinner = (Spinner) dialog
				.findViewById(R.id.idSpinnerStart);
		onSpinner.setAdapter(adapter);
		onSpinner.setOnItemSelectedListener(new ItemSelectedListener(this));
		
		previousSelection = prefs.getInt("CONSTANT_PERIODIC_MINUTES_START", 0);
		if (previousSelection >= 1) {
			previousSelection = (previousSelection / (60 * 1000));
			onSpinner.setSelection(previousSelection - 1);
		}

		dialog.show();
		cancelBtn.setOnClickListener(new CancelDialogListener(this, dialog));
		doneBtn.setOnClickListener(new PeriodicStopConfirmListener(this,
				offSpinner, onSpinner, dialog));
	}

	/**
	 * A single-spinner dialog for the stop-after-minutes value. Unlike the interval dialog, it
	 * does not preselect the stored value, and MinutesStopConfirmListener handles Done.
	 */
	public void minutesClickListener(View view) {

		final Dialog dialog = new Dialog(this);
		dialog.setTitle(getString(R.string.set_minutes));
		dialog.setContentView(R.layout.minutes_picker_dialog);

		Button cancelBtn = (Button) dialog.findViewById(R.id.idBtnCancel);
		Button doneBtn = (Button) dialog.findViewById(R.id.idBtnDone);
		cancelBtn.setOnClickListener(new HideDialogListener(this, dialog));

		String[] numbers = AppUtils.numberStrings(60);
		final Spinner offSpinner = (Spinner) dialog
				.findViewById(R.id.idSpinnerStop);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, numbers);
		adapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		offSpinner.setAdapter(adapter);
		offSpinner.setOnItemSelectedListener(new ItemSelectedListener(this));

		doneBtn.setOnClickListener(new MinutesStopConfirmListener(this,
				offSpinner, dialog));
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dashBoardInstance = this;
		setContentView(R.layout.activity_dashboard);
		scrollContainer = (ScrollView) findViewById(R.id.scrollView);
		prefs = getApplicationContext().getSharedPreferences("DATASAVER_PREFERENCES", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		
		// With no network connection, no interstitial is requested here.
		if (AppUtils.isNetworkConnected(this)) {
			loadInterstitialAd(true);
		}
		setTitle(R.string.title_dashboard);
		View periodicTitle = findViewById(R.id.textViewPeriodic);
		periodicTitle.setSelected(true);
		stopTimeView = (TextView) findViewById(R.id.idTvStopTime);
		stopTimeView.setText(prefs.getString("STOP_TIME", ""));
		CheckBox stopCb = (CheckBox) findViewById(R.id.idCbStop);
		stopCb.setChecked(prefs.getBoolean("IS_ENABLED_STOP_TIME", false));
		// A row's checkbox is enabled here only when its saved text is non-empty; otherwise it
		// keeps the state the layout gives it.
		if (!stopTimeView.getText().equals(""))
			stopCb.setEnabled(true);
		AppUtils.setTextColorState(stopCb.isChecked(), stopTimeView);
		

		startTimeView = (TextView) findViewById(R.id.idTvStartTime);
		startTimeView
				.setText(prefs.getString("START_TIME", ""));
		CheckBox startCb = (CheckBox) findViewById(R.id.idCbStart);
		startCb.setChecked(prefs.getBoolean("IS_ENABLED_START_TIME", false));
		if (!startTimeView.getText().equals(""))
			startCb.setEnabled(true);
		AppUtils.setTextColorState(startCb.isChecked(), startTimeView);
		
		currentStatusView = (TextView) findViewById(R.id.idTVCurrentStatus);
		dataStatusToggle = (ToggleButton) findViewById(R.id.tbDataStatus);
		// The toggle starts from the actual mobile data state, green when on and red when off.
		dataStatusToggle.setChecked(AppUtils.isMobileDataEnabled(this));
		
		if(dataStatusToggle.isChecked()){
			dataStatusToggle.setTextColor(Color.GREEN);
		} else {
			dataStatusToggle.setTextColor(Color.RED);
		}

		SeekBar batteryLevelSeekBar = (SeekBar) findViewById(R.id.seekBar);
		batteryLevelSeekBar.setOnSeekBarChangeListener(new BatteryLevelSeekListener(this));
		// 0 means no level is saved yet, so 25 is used and queued in the editor, to be written by
		// the next commit from any method.
		int defaultBatteryLevel = prefs.getInt("CONSTANT_BATTERY_LEVEL", 0);
		if(defaultBatteryLevel == 0) {
			defaultBatteryLevel = 25;
			prefsEditor.putInt("CONSTANT_BATTERY_LEVEL", defaultBatteryLevel);
		}
		batteryLevelSeekBar.setProgress(defaultBatteryLevel);
		
		CheckBox batteryLevelWatchCheckBox = (CheckBox) findViewById(R.id.idCbBtryWatch);
		batteryLevelWatchCheckBox.setChecked(prefs.getBoolean("CONSTANT_BATTERY_LEVEL_WATCH", false));
		// When the watch is off, the receiver component is disabled again on each start, in step
		// with the stored flag.
		if(!batteryLevelWatchCheckBox.isChecked()) {
			AppUtils.disableComponent(this, BatteryLevelReceiver.class);
		}
		

		stopDateView = (TextView) findViewById(R.id.idTvStopDate);
		stopDateView.setText(prefs.getString("STOP_DATE", ""));
		CheckBox dateCB = (CheckBox) findViewById(R.id.idCbDate);
		dateCB.setChecked(prefs.getBoolean("IS_ENABLED_STOP_DATE", false));
		if (!stopDateView.getText().equals("")) {
			dateCB.setEnabled(true);
		}
		AppUtils.setTextColorState(dateCB.isChecked(), stopDateView);
		

		CheckBox stopMinutesCB = (CheckBox) findViewById(R.id.idCbStopMinute);
		stopMinutesCB.setChecked(prefs
				.getBoolean("CONSTANT_IS_ENABLED_MINUTES_STOP", false));

		stopMinutesView = (TextView) findViewById(R.id.idTvStopAfter);
		int m = prefs.getInt("CONSTANT_MINUTES_STOP", 0);
		// m == 0 means none is saved: 15 minutes is shown and queued, and the row is drawn
		// inactive whatever the checkbox says.
		if (m != 0) {
			AppUtils.setTextColorState(stopMinutesCB.isChecked(),
					stopMinutesView);
		}
		else{
			m = 15;
			prefsEditor.putInt("CONSTANT_MINUTES_STOP", m);
			AppUtils.setTextColorState(false, stopMinutesView);
		}        
		stopMinutesView.setText(m + " "+ getString(R.string.minutes));
		// The text always contains the number, so this check always passes and the checkbox is
		// enabled; a demo expiry below can still disable it.
		if (!stopMinutesView.getText().equals(""))
			stopMinutesCB.setEnabled(true);

		CheckBox perCB = (CheckBox) findViewById(R.id.idCbPeriodic);
		stopIntervalView = (TextView) findViewById(R.id.idTvStopInterval);
		startIntervalView = (TextView) findViewById(R.id.idTvStartInterval);
		TextView tv = (TextView) findViewById(R.id.idSlash);
		TextView minutes = (TextView) findViewById(R.id.idMinutes);
		int stopInterval = prefs.getInt("CONSTANT_PERIODIC_MINUTES_STOP", 0);
		int startInterval = prefs.getInt("CONSTANT_PERIODIC_MINUTES_START", 0);
		// Intervals are stored in milliseconds and shown in minutes, so 600000 and 300000 show as
		// 10 and 5. With no stop interval stored, the whole row is blanked and the checkbox keeps
		// its layout state.
		if (stopInterval != 0) {
			stopInterval = stopInterval / (60 * 1000);
			startInterval = startInterval / (60 * 1000);
			perCB.setEnabled(true);
			stopIntervalView.setText(stopInterval + "");
			startIntervalView.setText(startInterval + "");
			minutes.setText(getString(R.string.minutes));
			tv.setText("/");
		} else {
			stopIntervalView.setText("");
			startIntervalView.setText("");
			minutes.setText("");
			tv.setText("");
		}
		final boolean isOnOffEnabled = prefs
				.getBoolean("CONSTANT_IS_ENABLED_PERIODIC", false);
		perCB.setChecked(isOnOffEnabled);
		AppUtils.setTextColorState(isOnOffEnabled, stopIntervalView,
				getResources().getColor(android.R.color.holo_red_dark));
		AppUtils.setTextColorState(isOnOffEnabled, startIntervalView,
				getResources().getColor(android.R.color.holo_green_dark));
		AppUtils.setTextColorState(isOnOffEnabled, tv);
		AppUtils.setTextColorState(isOnOffEnabled, minutes);

		// The demo-expiry checks run after every row is restored, so they override the restored
		// checked, enabled and text state of their rows.
		if (prefs.getBoolean("CONSTANT_IS_DAILY_STOP_DEMO_EXPIRED", false)) {
			showStopTimeDemoExpired();
		}
		if (prefs.getBoolean("CONSTANT_IS_PERIODIC_STOP_DEMO_EXPIRED", false)) {
			showPeriodicDemoExpired();
		}
		if (prefs.getBoolean("CONSTANT_IS_DATE_STOP_DEMO_EXPIRED", false)) {
			showDateDemoExpired();
		}
		if (prefs.getBoolean("CONSTANT_IS_DAILY_STOP_MINUTES_DEMO_EXPIRED", false)) {
			showStopMinutesDemoExpired();
		}
		// The lock-screen option is usable only while periodic is on, and its saved value is
		// restored only in that case.
		CheckBox runOnLockScreenCB = (CheckBox) findViewById(R.id.idOnLockScreen);
		runOnLockScreenCB.setEnabled(isOnOffEnabled);
		if (isOnOffEnabled) {
			runOnLockScreenCB.setChecked(prefs.getBoolean(
					"CONSTANT_IS_RUN_ON_LOCK_SCREEN", false));
		}

		// showing sim warning
		boolean simWarning = prefs.getBoolean(
				"SIM_WARNING_SHOWN", false);
		// The SIM warning shows until SIM_WARNING_SHOWN is set. After that, what's-new shows until
		// IS_WHATS_NEW_SHOWN is set, and only once both are set may AppRater show its rating
		// dialog. This class reads these flags but never writes them.
		if (!simWarning) {
			showSimWarning();
		} else {
			boolean whatsNewShown = prefs.getBoolean(
					"IS_WHATS_NEW_SHOWN", false);
			if (!whatsNewShown) {
				showWhatsNew();
			} else {
				AppRater.maybeShowRateDialog(this);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Either ad view may be null if its ad was never requested; both are destroyed before
	 * super.onDestroy.
	 */
	@Override
	public void onDestroy() {
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		if(popupAd != null) {
			popupAd.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Every item, including an unmatched id, is reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_rate_us:
			AppUtils.openAppInStore(this);
			break;
		case R.id.action_go_pro:
			AppUtils.openProVersionInStore(this);
			break;
		case R.id.action_tell_a_friend:
			AppUtils.shareApp(this);
			break;
		}
		return true;
	}

	/**
	 * Ad views are paused before super.onPause, and onResume resumes them after super.onResume.
	 */
	@Override
	public void onPause() {

		if (bannerAd != null) {
			bannerAd.pause();
		}
		if (popupAd != null) {
			popupAd.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (bannerAd != null) {
			bannerAd.resume();
		}
		if (popupAd != null) {
			popupAd.resume();
		}
	}

	/**
	 * Scrolls to an absolute y offset equal to the value getMaxScrollAmount returns.
	 */
	public void onScrollArrowListener(View view) {
		scrollContainer.scrollTo(0, scrollContainer.getMaxScrollAmount());
	}
	
	public void onShareBtnClickedListener(View view) {
		AppUtils.shareApp(this);
	}

	/**
	 * The button's new checked state is the wanted data state. Its text colour is set to green or
	 * red before AppUtils.setMobileDataEnabled applies the state.
	 */
	public void onToggleDataBtnListener(View view) {
		boolean toggle = ((ToggleButton)view).isChecked();
		if(toggle) {
			((ToggleButton)view).setTextColor(Color.GREEN);
		} else {
			((ToggleButton)view).setTextColor(Color.RED);
		}
		AppUtils.setMobileDataEnabled(this, toggle);
	}

	/**
	 * The lock-screen choice is saved only while the periodic checkbox is checked; otherwise the
	 * click changes nothing stored.
	 */
	public void setRunOnLockScreen(View view) {
		CheckBox onOffCB = (CheckBox) findViewById(R.id.idCbPeriodic);
		if(onOffCB.isChecked()) {
			CheckBox cb = (CheckBox) findViewById(R.id.idOnLockScreen);
			cb.setEnabled(true);
			if(cb.isChecked()){
				prefsEditor.putBoolean("CONSTANT_IS_RUN_ON_LOCK_SCREEN", true);
			}else{
				prefsEditor.putBoolean("CONSTANT_IS_RUN_ON_LOCK_SCREEN", false);
			}
			prefsEditor.commit();
		}
	}

	/**
	 * The clicked view's tag chooses the help text and must equal one of these string resources.
	 * The battery entry uses a fixed title instead of the tag, and when no tag matches, the dialog
	 * keeps the layout's own texts.
	 */
	public void showHelp(View view) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.help_popup);
		TextView helpText = (TextView) dialog.findViewById(R.id.idTVHelp);
		Button btnOk = (Button) dialog.findViewById(R.id.idBtnOk);
		TextView helpTitle = (TextView) dialog.findViewById(R.id.idTvHelpTitle);
		String tag = (String) view.getTag();
		if(tag.equals(getString(R.string.stop_mobile_data_at))){
			helpText.setText(getString(R.string.help_stop_mobile_data));
			helpTitle.setText(tag);
		} else if(tag.equals(getString(R.string.start_mobile_data_at))){
			helpText.setText(getString(R.string.help_start_mobile_data));
			helpTitle.setText(tag);
		} else if(tag.equals(getString(R.string.stop_mobile_data_by_date))){
			helpText.setText(getString(R.string.help_stop_mobile_data_by_date)+" "+getString(R.string.help_stop_mobile_data_by_date_2));
			helpTitle.setText(tag);
		} else if(tag.equals(getString(R.string.battery_level))){
			helpText.setText(getString(R.string.help_battery_level_stop_data));
			helpTitle.setText("Stop internet when");
		} else if(tag.equals(getString(R.string.periodic_stop_mobile_data))){
			helpText.setText(getString(R.string.help_periodic_data_off_on));
			helpTitle.setText(getString(R.string.periodic_stop_mobile_data));
		} else if(tag.equals(getString(R.string.stop_mobile_data_after))){
			helpText.setText(getString(R.string.help_stop_mobile_data_after));
			helpTitle.setText(tag);
		}
		dialog.show();
		btnOk.setOnClickListener(new DismissDialogListener(this, dialog));
	}

	/**
	 * Opens a 12-hour time picker at the current time and hands the clicked view to
	 * TimePickerListener with the result. The negative button is replaced by one that uses
	 * DismissDialogListener2.
	 */
	public void timeClickListener(View view) {

		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);

		TimePickerDialog timePickerDialog = new TimePickerDialog(this,
				new TimePickerListener(this, view), hour, minute, false);
		timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.button_cancel),
				new DismissDialogListener2(this));
		timePickerDialog.show();
	}
}
