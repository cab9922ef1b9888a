/*
 * Checks the dashboard activity as a user meets it. It covers how saved preferences come back as
 * view text and colours, the order of the first-launch dialogs and the rate-prompt counter, the
 * data toggle, the help dialogs, the menu and share actions, the scroll arrow and the ad layout.
 * Each test starts from Host.install(false), so mobile data is off. Most tests mark the
 * first-launch notices as seen so that no notice dialog covers the screen, and Host.launch idles
 * the main looper before views are read.
 */
package com.dravetec.datasaver.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	@Before
	public void setUp() throws Exception {
		// Data starts off, which the toggle test and the red toggle colour rely on.
		Host.install(false);
	}

	@Test
	public void opensWithEverySavedSetting() {
		Host.noticesSeen();
		// Every setting is written before launch. The start-time flag is left unset, so a saved
		// time whose box is off must show grey and unchecked but still enabled.
		Host.prefs().edit().putString("STOP_TIME", "10 : 30 PM").putBoolean("IS_ENABLED_STOP_TIME", true)
				.putString("START_TIME", "06 : 15 AM").putString("STOP_DATE", "24-Dec-2026  11:50 PM")
				.putInt("CONSTANT_MINUTES_STOP", 20).putBoolean("CONSTANT_IS_ENABLED_MINUTES_STOP", true)
				.putInt("CONSTANT_PERIODIC_MINUTES_STOP", 300000).putInt("CONSTANT_PERIODIC_MINUTES_START", 120000)
				.putBoolean("CONSTANT_IS_ENABLED_PERIODIC", true).putBoolean("CONSTANT_IS_RUN_ON_LOCK_SCREEN", true)
				.putInt("CONSTANT_BATTERY_LEVEL", 40).putBoolean("CONSTANT_BATTERY_LEVEL_WATCH", true).commit();
		DashBoardActivity activity = Host.launch();

		assertEquals("10 : 30 PM", text(activity, R.id.idTvStopTime));
		// An enabled time shows in white, a disabled one in grey.
		assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.idTvStopTime)).getCurrentTextColor());
		assertTrue(box(activity, R.id.idCbStop).isChecked() && box(activity, R.id.idCbStop).isEnabled());
		assertEquals("06 : 15 AM", text(activity, R.id.idTvStartTime));
		assertEquals(Color.GRAY, ((TextView) activity.findViewById(R.id.idTvStartTime)).getCurrentTextColor());
		assertFalse(box(activity, R.id.idCbStart).isChecked());
		assertTrue(box(activity, R.id.idCbStart).isEnabled());
		assertEquals("24-Dec-2026  11:50 PM", text(activity, R.id.idTvStopDate));
		assertEquals("20 Minutes", text(activity, R.id.idTvStopAfter));
		assertTrue(box(activity, R.id.idCbStopMinute).isChecked());
		assertEquals("5/2 Minutes", text(activity, R.id.idTvStopInterval) + text(activity, R.id.idSlash)
				+ text(activity, R.id.idTvStartInterval) + " " + text(activity, R.id.idMinutes));
		// With periodic enabled, the interval text is dark red.
		assertEquals(activity.getResources().getColor(android.R.color.holo_red_dark),
				((TextView) activity.findViewById(R.id.idTvStopInterval)).getCurrentTextColor());
		assertTrue(box(activity, R.id.idCbPeriodic).isChecked() && box(activity, R.id.idOnLockScreen).isChecked());
		assertEquals(40, ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress());
		// The percent label has a leading space.
		assertEquals(" 40%", text(activity, R.id.idTvBtryPer));
		assertTrue(box(activity, R.id.idCbBtryWatch).isChecked());
		ToggleButton toggle = activity.findViewById(R.id.tbDataStatus);
		// With data off, the toggle is unchecked and red; the toggle test shows green once data is
		// on.
		assertFalse(toggle.isChecked());
		assertEquals(Color.RED, toggle.getCurrentTextColor());
	}

	@Test
	public void showsSimWarningThenWhatsNewThenCountsForTheRatePrompt() {
		// The first launch shows the SIM warning; its button saves the flag and dismisses the
		// dialog.
		Host.launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.idBtnWarning).performClick();
		assertTrue(Host.prefs().getBoolean("SIM_WARNING_SHOWN", false));
		assertFalse(dialog.isShowing());

		// The second launch, with the warning already seen, shows the what's-new dialog instead.
		Host.launch();
		dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog.findViewById(R.id.idBtnOk));
		dialog.findViewById(R.id.idBtnOk).performClick();
		assertTrue(Host.prefs().getBoolean("IS_WHATS_NEW_SHOWN", false));

		// Launches that showed a first-launch notice left the rate counter at 0; the third launch
		// counts as 1 and shows no prompt yet.
		assertEquals(0, Host.context().getSharedPreferences("apprater", 0).getLong("launch_count", 0));
		Host.launch();
		assertEquals(1, Host.context().getSharedPreferences("apprater", 0).getLong("launch_count", 0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void dataToggleSwitchesMobileData() {
		Host.noticesSeen();
		ToggleButton toggle = Host.launch().findViewById(R.id.tbDataStatus);
		// Each click flips the phone's data switch, and the toggle turns green while data is on.
		toggle.performClick();
		assertTrue(Host.dataOn());
		assertEquals(Color.GREEN, toggle.getCurrentTextColor());
		toggle.performClick();
		assertFalse(Host.dataOn());
	}

	@Test
	public void helpShowsEachSection() {
		Host.noticesSeen();
		DashBoardActivity activity = Host.launch();
		// Each pair is a section title and its help text; the title is also the view tag used to
		// find the help opener.
		int[][] sections = { { R.string.stop_mobile_data_at, R.string.help_stop_mobile_data },
				{ R.string.start_mobile_data_at, R.string.help_start_mobile_data },
				{ R.string.stop_mobile_data_after, R.string.help_stop_mobile_data_after },
				{ R.string.periodic_stop_mobile_data, R.string.help_periodic_data_off_on },
				{ R.string.battery_level, R.string.help_battery_level_stop_data } };
		for (int[] section : sections) {
			String title = activity.getString(section[0]);
			activity.findViewById(R.id.scrollView).findViewWithTag(title).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(activity.getString(section[1]), ((TextView) dialog.findViewById(R.id.idTVHelp)).getText().toString());
			// The battery section's dialog uses its own title instead of the section title.
			assertEquals(section[0] == R.string.battery_level ? "Stop internet when" : title,
					((TextView) dialog.findViewById(R.id.idTvHelpTitle)).getText().toString());
			dialog.findViewById(R.id.idBtnOk).performClick();
			assertFalse(dialog.isShowing());
		}
		// The date section's help joins its two strings with one space.
		activity.findViewById(R.id.scrollView).findViewWithTag(activity.getString(R.string.stop_mobile_data_by_date)).performClick();
		assertEquals(activity.getString(R.string.help_stop_mobile_data_by_date) + " " + activity.getString(R.string.help_stop_mobile_data_by_date_2),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.idTVHelp)).getText().toString());
	}

	@Test
	public void menuShareAndScrollArrow() {
		Host.noticesSeen();
		DashBoardActivity activity = Host.launch();
		// Rate us and Go Pro open the store pages of the two package names.
		shadowOf(activity).clickMenuItem(R.id.action_rate_us);
		assertEquals("market://details?id=com.dravetec.datasaver.app", shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity).clickMenuItem(R.id.action_go_pro);
		assertEquals("market://details?id=com.dravetec.datasaver.pro", shadowOf(activity).getNextStartedActivity().getDataString());
		// Tell a friend starts a chooser whose wrapped EXTRA_INTENT is a SEND intent whose text
		// ends with the store link.
		shadowOf(activity).clickMenuItem(R.id.action_tell_a_friend);
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.dravetec.datasaver.app"));
		((LinearLayout) activity.findViewById(R.id.idShareLayout)).getChildAt(0).performClick();
		// The first child of the share layout also opens a chooser.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

		// The second child of the scroll view's parent is the arrow: clicking it scrolls to the
		// maximum, and a positive scroll shows the content is taller than the view.
		ScrollView scroll = activity.findViewById(R.id.scrollView);
		((LinearLayout) scroll.getParent()).getChildAt(1).performClick();
		assertEquals(scroll.getMaxScrollAmount(), scroll.getScrollY());
		assertTrue(scroll.getScrollY() > 0);
	}

	@Test
	public void failedInterstitialShowsPopupAdThenBanner() {
		Host.noticesSeen();
		DashBoardActivity activity = Host.launch();
		// With AdRequest.filled false from Host.install, the banner is requested but stays hidden
		// and nothing is added to the ads layout.
		assertTrue(DashBoardActivity.bannerRequested);
		assertEquals(View.GONE, activity.bannerAd.getVisibility());
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.idads)).getChildCount());
	}

	@Test
	public void loadedInterstitialIsShownThenBannerFillsItsPlace() {
		Host.noticesSeen();
		// Set after install and before launch so ad loads succeed: the interstitial is shown and
		// no longer loaded, and the banner then becomes the first child of the ads layout and is
		// visible.
		AdRequest.filled = true;
		DashBoardActivity activity = Host.launch();
		assertFalse(activity.interstitialAd.isLoaded());
		LinearLayout ads = activity.findViewById(R.id.idads);
		assertEquals(activity.bannerAd, ads.getChildAt(0));
		assertEquals(View.VISIBLE, activity.bannerAd.getVisibility());
	}

	private static String text(DashBoardActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static CheckBox box(DashBoardActivity activity, int id) {
		return activity.findViewById(id);
	}
}
