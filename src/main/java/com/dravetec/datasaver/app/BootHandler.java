/*
 * On each broadcast it receives, starts MyAppService, which re-registers the enabled alarms and
 * then stops itself.
 */
package com.dravetec.datasaver.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootHandler extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, MyAppService.class);
		context.startService(service);

	}

}
