/*
 * Static helpers shared by the app's screens and listeners: clock text for display, notifications,
 * AlarmManager scheduling keyed by PendingIntent request code, enabling and disabling manifest
 * components, reading and switching the mobile data setting by reflection, and Play Store and
 * share intents. The methods hold no state of their own. Each one looks up the system service it
 * needs from the Context it is given. An alarm is identified by its receiver intent plus its
 * request code, so setAlarm, setRepeatingAlarm and cancelAlarm act on the same alarm only when
 * both match.
 */
package com.dravetec.datasaver.app;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

public class AppUtils
{
    /**
     * Hours 0 to 11 give "AM" and 12 to 23 give "PM", so 0 is AM and 12 is PM.
     */
    public static String getAmPm(int hour)
    {
        String str = "PM";
        if (hour < 12) {
            str = "AM";
        }
        return str;
    }

    /**
     * Pads to two digits. With twelveHour set, 13 becomes "01", 0 becomes "12" and 12 stays "12".
     * Without it, 5 becomes "05".
     */
    public static String formatTime(int value, boolean twelveHour)
    {
        StringBuffer buffer = new StringBuffer();
        int i = value;
        if (twelveHour)
        {
            if (i > 12) {
                i -= 12;
            }
            if (i == 0) {
                i = 12;
            }
        }
        if (i < 10) {
            buffer.append("0");
        }
        buffer.append(i);
        return buffer.toString();
    }

    public static void showNotification(Context context, PendingIntent pendingIntent, String title, String text, String subText, int notificationId)
    {
        // Auto-cancel removes the notification when it is tapped. Posting again with the same
        // notificationId replaces the one already shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher).setContentTitle(title).setContentText(text).setSubText(subText).setTicker(text).setAutoCancel(true);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }

    public static void setAlarm(Context context, Intent intent, int requestCode, long timeInMillis)
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_UPDATE_CURRENT keeps an existing PendingIntent for the same intent and request
        // code, but swaps in this intent's extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // A time of 0 schedules nothing, though the PendingIntent above has already been created
        // or updated.
        if (timeInMillis != 0L)
        {
            // From API 19 on, set() may be delayed by the system, so setExact is used there to
            // fire on time. RTC does not wake a sleeping device.
            if (Build.VERSION.SDK_INT > 18) {
                alarmManager.setExact(AlarmManager.RTC, timeInMillis, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC, timeInMillis, pendingIntent);
            }
        }
    }

    public static void enableComponent(Context context, Class componentClass)
    {
        ComponentName componentName = new ComponentName(context, componentClass);
        context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Builds an intent for receiverClass with no extras. PendingIntent matching ignores extras, so
     * this cancels an alarm set with the same class and request code even if that alarm carried
     * extras.
     */
    public static void cancelAlarm(Context context, Class receiverClass, int requestCode)
    {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, requestCode, new Intent(context, receiverClass), 0));
    }

    public static void setRepeatingAlarm(Context context,  Class receiverClass, int requestCode, long timeInMillis, long interval)
    {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, new Intent(context, receiverClass), PendingIntent.FLAG_UPDATE_CURRENT);
        int sdkInt = Build.VERSION.SDK_INT;
        if (timeInMillis != 0L)
        {
            // Request code 314 takes a one-shot path that uses the time as given, even if it is
            // already in the past.
            if (requestCode == 314)
            {
                if (sdkInt > 18) {
                    alarmManager.setExact(AlarmManager.RTC, timeInMillis, pendingIntent);
                } else {
                    alarmManager.set(AlarmManager.RTC, timeInMillis, pendingIntent);
                }
            }
            else
            {
                // Move the start time past now by whole intervals
                long now = new Date().getTime();
                // Example: a start of 08:00, now 08:25 and an interval of 10 minutes give 08:30.
                // The interval must be positive whenever the start is in the past, or this loop
                // does not end.
                while (timeInMillis < now) {
                    timeInMillis += interval;
                }
                // On API 19 and above only a single exact alarm is set, so AlarmManager does not
                // repeat the interval. Below that, setRepeating fires every interval.
                if (sdkInt > 18) {
                    alarmManager.setExact(AlarmManager.RTC, timeInMillis, pendingIntent);
                } else {
                    alarmManager.setRepeating(AlarmManager.RTC, timeInMillis, interval, pendingIntent);
                }
            }
        }
    }

    public static void setMobileDataEnabled(Context context, boolean enabled)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Tries the hidden service method first; the direct call always runs afterwards
        try
        {
            // Reads the ConnectivityManager's private mService field and calls its hidden
            // setMobileDataEnabled(boolean) by reflection. Any of the reflection failures caught
            // below is only printed.
            Field serviceField = Class.forName(connectivityManager.getClass().getName()).getDeclaredField("mService");
            serviceField.setAccessible(true);
            Object connectivityService = serviceField.get(connectivityManager);
            Method setMobileDataEnabledMethod = Class.forName(connectivityService.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(connectivityService, enabled);
        }
        catch (ClassNotFoundException classNotFoundException)
        {
            classNotFoundException.printStackTrace();
        }
        catch (NoSuchFieldException noSuchFieldException)
        {
            noSuchFieldException.printStackTrace();
        }
        catch (IllegalAccessException illegalAccessException)
        {
            illegalAccessException.printStackTrace();
        }
        catch (NoSuchMethodException noSuchMethodException)
        {
            noSuchMethodException.printStackTrace();
        }
        catch (InvocationTargetException invocationTargetException)
        {
            invocationTargetException.printStackTrace();
        }
        finally {
            // Because this is a finally block, setMobileDataEnabledDirect runs after the
            // reflective attempt whether or not that attempt succeeded. Its checked exceptions are
            // also only printed.
            try
            {
                setMobileDataEnabledDirect(context, enabled);
            }
            catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void setTextColorState(boolean enabled, TextView textView)
    {
        if (enabled)
        {
            textView.setTextColor(Color.WHITE);
        }
        else
        {
            textView.setTextColor(Color.GRAY);
        }
    }

    /**
     * Enabled text takes the given color, while the two-argument form uses white. Disabled text is
     * gray in both forms.
     */
    public static void setTextColorState(boolean enabled, TextView textView, int color)
    {
        if (enabled)
        {
            textView.setTextColor(color);
        }
        else
        {
            textView.setTextColor(Color.GRAY);
        }
    }

    public static boolean isNetworkConnected(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network. Otherwise the network must be both
        // available and connected.
        return (connectivityManager.getActiveNetworkInfo() != null) && (connectivityManager.getActiveNetworkInfo().isAvailable()) && (connectivityManager.getActiveNetworkInfo().isConnected());
    }

    public static void disableComponent(Context context,  Class componentClass)
    {
        ComponentName componentName = new ComponentName(context, componentClass);
        context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    public static void setMobileDataEnabledDirect(Context context, boolean enabled)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.getActiveNetworkInfo();
        // Calls the hidden ConnectivityManager.setMobileDataEnabled(boolean). If the platform
        // lacks it, NoSuchMethodException reaches the caller.
        Method method = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
        method.setAccessible(true);
        method.invoke(connectivityManager, enabled);
    }

    public static boolean isMobileDataEnabled(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean mobileDataEnabled = false;
        // Any failure, including a missing hidden getter, leaves the result false. So false can
        // also mean the state could not be read.
        try
        {
            Method getMobileDataEnabledMethod = Class.forName(connectivityManager.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            mobileDataEnabled = (Boolean)getMobileDataEnabledMethod.invoke(connectivityManager);
        }
        catch (Exception exception)
        {
        }
        return mobileDataEnabled;
    }

    /**
     * Returns the strings "1" up to count, so 3 gives {"1", "2", "3"} and 0 gives an empty array.
     */
    public static String[] numberStrings(int count)
    {
        String[] numbers = new String[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = Integer.toString(i + 1);
        }
        return numbers;
    }

    public static void shareApp(Context context)
    {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.share_subect));
        // The text is the share message, two spaces, then the web store URL with this app's
        // package name appended.
        String str = context.getString(R.string.share_msg) + "  " + context.getString(R.string.google_play_web_url) + context.getPackageName();
        intent.putExtra("android.intent.extra.TEXT", str);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_type)));
    }

    public static void openProVersionInStore(Context context)
    {
        // Tries the market URL first and falls back to the web URL if no activity handles it. A
        // failure of the fallback is not caught.
        try
        {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(context.getString(R.string.google_play_market_url) + context.getString(R.string.google_play_pro_package))));
        }
        catch (ActivityNotFoundException activityNotFoundException)
        {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(context.getString(R.string.google_play_web_url) + context.getString(R.string.google_play_pro_package))));
        }
    }

    /**
     * Uses the same market-then-web fallback as openProVersionInStore, but for this app's own
     * package.
     */
    public static void openAppInStore(Context context)
    {
        try
        {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(context.getString(R.string.google_play_market_url) + context.getPackageName())));
        }
        catch (ActivityNotFoundException activityNotFoundException)
        {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(context.getString(R.string.google_play_web_url) + context.getPackageName())));
        }
    }
}
