/*
 * Tracks a seek bar that picks a battery percentage on the dashboard. Each change is mirrored into
 * a text label, and the last value is saved through the activity's shared preferences editor when
 * the drag ends.
 */
package com.dravetec.datasaver.app;

import android.widget.SeekBar;
import android.widget.TextView;

class BatteryLevelSeekListener implements SeekBar.OnSeekBarChangeListener {

	final DashBoardActivity activity;
	private int batteryLevel = 0;
	private final int  minBatteryLevel = 5;
	
	BatteryLevelSeekListener(final DashBoardActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		final TextView batPer=(TextView)activity.findViewById(R.id.idTvBtryPer);
		batteryLevel = progress;
		
		// Enforces a floor of 5, so a progress of 2 is pushed back to 5 on both the bar and the
		// label.
		if(batteryLevel<minBatteryLevel){
			batteryLevel = minBatteryLevel;
		}
		
		seekBar.setProgress(batteryLevel);
		batPer.setText(" "+batteryLevel+"%");

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Saved only when the touch stops, so the stored value is whatever onProgressChanged last
		// kept, already clamped.
		activity.prefsEditor.putInt("CONSTANT_BATTERY_LEVEL",batteryLevel );
		activity.prefsEditor.commit();
	}
}
