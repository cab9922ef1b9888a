/*
 * Robolectric tests that drive the data-timer home-screen widget through its views and check the
 * phone's data state, the saved preferences and the timer's alarm. setUp installs the host,
 * creates one widget from the provider's layout and idles so its first update lands. Each test
 * clicks views by id, calls Host.idle before asserting, and reads the views back from the shadow
 * widget manager by the stored widgetId. rebuild re-creates the widget from the views the home
 * screen holds, so later checks see every merged partial update.
 */
package com.dravetec.datasaver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private AppWidgetManager manager;
	private int widgetId;

	@Before
	public void setUp() throws Exception {
		Host.install(true);
		manager = AppWidgetManager.getInstance(Host.context());
		// createWidget returns the id of the widget made from the provider class and layout, and
		// every view lookup goes through it.
		widgetId = shadowOf(manager).createWidget(DataTimerWidgetProvider.class, R.layout.data_timer_widget_provider);
		Host.idle();
	}

	private View widget(int id) {
		return shadowOf(manager).getViewFor(widgetId).findViewById(id);
	}

	/** The home screen rebuilds the widget from the views it holds, as on a rotation. */
	private void rebuild() {
		shadowOf(manager).reconstructWidgetViewAsIfPhoneWasRotated(widgetId);
	}

	private int image() {
		// Reads which drawable resource the on/off button's image was made from, so the tests can
		// compare it with btn_on or btn_off.
		return shadowOf(((ImageView) widget(R.id.btnOnOff)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void onOffButtonSwitchesDataAndFollowsConnectivity() {
		rebuild();
		assertEquals(R.drawable.btn_on, image());
		widget(R.id.btnOnOff).performClick();
		Host.idle();
		assertFalse(Host.dataOn());
		assertEquals(R.drawable.btn_off, image());

		// Turning data on outside the widget and then sending the connectivity broadcast checks
		// that the button follows the phone's state, not only its own clicks.
		shadowOf(Host.context().getSystemService(TelephonyManager.class)).setDataEnabled(true);
		Host.context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.idle();
		assertEquals(R.drawable.btn_on, image());
	}

	@Test
	public void minutesButtonStartsAndCancelsTheTimer() {
		widget(R.id.llMinutesBtn).performClick();
		Host.idle();
		rebuild();
		assertEquals("15", ((TextView) widget(R.id.idTVMinutes)).getText().toString());
		// Expects a time such as "03:45 PM": two digits, a colon, two digits, a space, then AM or
		// PM.
		assertTrue(((TextView) widget(R.id.idTvEndTime)).getText().toString().matches("\\d\\d:\\d\\d [AP]M"));
		assertEquals(Color.parseColor("#00FF18"), ((TextView) widget(R.id.idTVMinutes)).getCurrentTextColor());
		assertTrue(Host.prefs().getBoolean("CONSTANT_IS_ENABLED_MINUTES_STOP", false));
		Host.assertIn(Host.alarm(318), 15);

		// A second click on the same button cancels the running timer.
		widget(R.id.llMinutesBtn).performClick();
		Host.idle();
		assertNull(Host.alarm(318));
		assertEquals("", ((TextView) widget(R.id.idTvEndTime)).getText().toString());
		assertEquals(Color.RED, ((TextView) widget(R.id.idTVMinutes)).getCurrentTextColor());
		// The default of true makes this fail if the key is missing, so the flag must be stored as
		// false.
		assertFalse(Host.prefs().getBoolean("CONSTANT_IS_ENABLED_MINUTES_STOP", true));
	}

	@Test
	public void knowsWhetherItIsPlacedAndIsResetWhenTheTimerEnds() throws Exception {
		Host.context().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(Host.context(), DataTimerWidgetProvider.class));
		Host.idle();
		assertTrue(Host.prefs().getBoolean("IS_WIDGET_EXISTS", false));

		widget(R.id.llMinutesBtn).performClick();
		Host.idle();
		// Firing the timer's alarm by hand stands for the time running out: data goes off and the
		// widget shows its stopped look.
		Host.fire(318);
		assertFalse(Host.dataOn());
		assertEquals("", ((TextView) widget(R.id.idTvEndTime)).getText().toString());
		assertEquals(Color.RED, ((TextView) widget(R.id.idTVMinutes)).getCurrentTextColor());

		// The home screen removes the widget, then tells the app.
		ReflectionHelpers.<Map<Integer, ?>>getField(shadowOf(manager), "widgetInfos").remove(widgetId);
		// The widget is dropped from the shadow's map before the delete broadcast, as a home
		// screen does; the default of true at the end again requires a stored false.
		Host.context().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(Host.context(), DataTimerWidgetProvider.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
		Host.idle();
		assertFalse(Host.prefs().getBoolean("IS_WIDGET_EXISTS", true));
	}
}
