/*
 * Drives a home-screen widget with an on/off button for mobile data and a minutes button that
 * starts or cancels a timed switch-off. onReceive dispatches on the intent action. The on/off
 * action sets data to the opposite of its current state, a connectivity change redraws the button
 * icon, and the minutes action toggles an alarm for StopMinituesReceiver and redraws the minutes
 * label and end time. Every change goes out as a partial update to all placed instances, and the
 * click handlers are re-sent after each broadcast.
 */
package com.dravetec.datasaver.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

/**
 * Implementation of App Widget functionality.
 */
public class DataTimerWidgetProvider extends AppWidgetProvider {

	/**
	 * Cached by getPreferences on first use and shared by every call; several methods also assign
	 * it directly.
	 */
	public static SharedPreferences prefs;

	public static String onOffAction = "OnOffBtnClicked";
	public static String minutesAction = "MINUTES_BUTTON";
	public static String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";


	public static boolean toggle = false;


	/**
	 * Sets the button image from status, with true showing the on image, pushes it at once, and
	 * returns the same view.
	 */
	public static RemoteViews buildViews(Context context,boolean status) {
		RemoteViews view = new RemoteViews(context.getPackageName(),
				R.layout.data_timer_widget_provider);


		if (status) {
			view.setInt(R.id.btnOnOff, "setImageResource", R.drawable.btn_on);
		} else {			
			view.setInt(R.id.btnOnOff, "setImageResource", R.drawable.btn_off);
		}



		pushUpdate(context, view);
		return view;
	}

	/**
	 * Updates every placed instance of this widget. The update is partial: the home screen adds
	 * the view's settings to those it holds, so a push with only the click handlers or the minutes
	 * keeps the rest.
	 */
	public static void pushUpdate(Context context, RemoteViews view) {
		// Push update for this widget to the home screen
		ComponentName thisWidget = new ComponentName(context,
				DataTimerWidgetProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(thisWidget), view);

	}



	public static SharedPreferences getPreferences(Context context){
		// Built from the application context, so the static cache does not keep a reference to the
		// context passed in.
		if(prefs == null) prefs = context.getApplicationContext().getSharedPreferences("DATASAVER_PREFERENCES", Context.MODE_PRIVATE);
		return prefs;
	}

	public void bindClickIntents(Context context) {
		RemoteViews view = new RemoteViews(context.getPackageName(),
				R.layout.data_timer_widget_provider);


		Intent onOffIntent = new Intent(context, DataTimerWidgetProvider.class);
		onOffIntent.setAction(onOffAction);
		// Both click intents use request code 0. They stay distinct PendingIntents because their
		// actions differ, and both come back to onReceive as broadcasts.
		PendingIntent pending = PendingIntent.getBroadcast(context,0, onOffIntent, 0);
		view.setOnClickPendingIntent(R.id.btnOnOff, pending);


		Intent minuteEnabledIntent = new Intent(context, DataTimerWidgetProvider.class);
		minuteEnabledIntent.setAction(minutesAction);

		PendingIntent pendingMinutes = PendingIntent.getBroadcast(context,0, minuteEnabledIntent, 0);
		view.setOnClickPendingIntent(R.id.llMinutesBtn, pendingMinutes);


		pushUpdate(context, view);

	}




	public static void showAd(Context context){
		// Loads an interstitial only when a network is connected, and attaches an
		// AdCallbackWrapper holding it as the listener.
		if(AppUtils.isNetworkConnected(context)){
			final InterstitialAd interstitial = new InterstitialAd(context);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			interstitial.loadAd(new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice("5574E00C5A0E7C42347B172B2C9BB18B")
			.addTestDevice("4F5818C286DEAD3849F786E3D3B46906")
			.addTestDevice("3E8C814E0B6965C1DDC51645D0CD6F8A")
			.addTestDevice("29996FE5BC495CCFCC7D462AE98D9BBF")
			.build());
			
			interstitial.setAdListener(new AdCallbackWrapper(interstitial));
		}
	}

	/**
	 * Marks the widget as absent when its last instance is removed. onEnabled sets it back when
	 * the first instance is added.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);

		if(prefs == null){
			prefs = getPreferences(context);
		}
		
		Editor edit = prefs.edit();
		
		edit.putBoolean("IS_WIDGET_EXISTS", AppWidgetManager.getInstance(context)
				.getAppWidgetIds(new ComponentName(context, DataTimerWidgetProvider.class)).length > 0);
		
		edit.commit();
	}

	@Override
	public void onDisabled(Context context) {
	}

	@Override
	public void onEnabled(Context context) {
		
		if(prefs == null){
			prefs = getPreferences(context);
		}
		
		Editor edit = prefs.edit();
		
		edit.putBoolean("IS_WIDGET_EXISTS", true);
		
		edit.commit();
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		
		boolean status = AppUtils.isMobileDataEnabled(context);	
		
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.data_timer_widget_provider);

		// Computed from the state just read, so a click asks for the reverse of what the device
		// reports now, not of what the widget shows.
		toggle = !status;

		// super.onReceive has already routed the standard widget actions to onUpdate, onDeleted,
		// onEnabled and onDisabled; the branches here handle only the three custom actions.
		if (intent.getAction().equals(onOffAction)) {

			AppUtils.setMobileDataEnabled(context, toggle);
			buildViews(context,toggle);

			showAd(context);

		}else if (intent.getAction().equals(connectivityAction)) {

			buildViews(context,status);
		}
		else if (intent.getAction().equals(minutesAction)) {

			showAd(context);

			prefs = getPreferences(context);

			Editor edit = prefs.edit();

			int minutes = prefs.getInt("CONSTANT_MINUTES_STOP", 15);
			
			boolean minutesEnabled = false;

			// The saved flag decides the direction: false means this click starts the timer, true
			// means it cancels it.
			if(!prefs.getBoolean("CONSTANT_IS_ENABLED_MINUTES_STOP", false)){


				Calendar cal = Calendar.getInstance();
				int min = cal.get(Calendar.MINUTE);
				// Calendar is lenient by default, so an overflowing minute rolls into the next
				// hour: 10:50 plus 15 gives minute 65, read back as 11:05.
				cal.set(Calendar.MINUTE, min + minutes);


				AppUtils.setAlarm(context, new Intent(context, StopMinituesReceiver.class),
						318, cal.getTimeInMillis());

				// Read after the set, so the end time shown is the alarm time, not the current
				// time.
				int hour = cal.get(Calendar.HOUR_OF_DAY);
				int minute = cal.get(Calendar.MINUTE);
				
				String value = minutes+"";

				String endtime = new StringBuffer()
				.append(AppUtils.formatTime(hour, true)).append(":")
				.append(AppUtils.formatTime(minute, false))
				.append(" " + AppUtils.getAmPm(hour)).toString();


				view.setTextViewText(R.id.idTvEndTime, endtime);
								
				view.setTextViewText(R.id.idTVMinutes, value);
				
				view.setTextColor(R.id.idTVMinutes, Color.parseColor("#00FF18"));				

				Toast.makeText(context, context.getString(R.string.message_toast_minutes_disabled) + " " + (value)+" "+ context.getString(R.string.minutes), Toast.LENGTH_LONG).show();
				
				minutesEnabled = true;

			}else{

				AlarmManager alarmManager= (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				// Built with the same request code 318 and receiver as the setAlarm call above, so
				// the cancel can match that alarm.
				PendingIntent pendingIntent=PendingIntent.getBroadcast(context,318, new Intent(context, StopMinituesReceiver.class), 0);
				alarmManager.cancel(pendingIntent);

				if(prefs == null) prefs = getPreferences(context);

				String value = minutes+"";
				
				view.setTextViewText(R.id.idTVMinutes, value);
				
				view.setTextColor(R.id.idTVMinutes, Color.parseColor("#FF0000"));
				
				view.setTextViewText(R.id.idTvEndTime, "");

			}

			// Stays false when the cancel branch ran, so each click flips the saved flag.
			edit.putBoolean("CONSTANT_IS_ENABLED_MINUTES_STOP", minutesEnabled);

			// Writing the value back stores the default 15 on first use, so StopMinituesReceiver,
			// which defaults to 0, finds it set.
			edit.putInt("CONSTANT_MINUTES_STOP", minutes);


			edit.commit();



			pushUpdate(context,view);
		}

		// The click handlers are pushed again after every broadcast. Like the pushes above, the
		// push is partial and keeps what they set.
		bindClickIntents(context);

	}



	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		prefs = getPreferences(context);


		// Carries only the minutes text; the icon and click handlers are pushed by the two calls
		// before it, and the partial updates merge.
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.data_timer_widget_provider);
		int minutes = prefs.getInt("CONSTANT_MINUTES_STOP", 15);
		view.setTextViewText(R.id.idTVMinutes,minutes+"");


		boolean status = AppUtils.isMobileDataEnabled(context);

		buildViews(context,status);		
		bindClickIntents(context);

		pushUpdate(context, view);

	}


}
