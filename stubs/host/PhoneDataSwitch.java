// Stand-in for the phone's mobile-data switch, the connectivity service that the host here does not play.
// The host puts it in ConnectivityManager's mService; AppUtils.setMobileDataEnabled reaches it by reflection, and
// the state is kept in the host's TelephonyManager, where ConnectivityManager.getMobileDataEnabled reads it back.
package host;

import android.net.IConnectivityManager;
import android.telephony.TelephonyManager;

public class PhoneDataSwitch extends IConnectivityManager.Default {

	private final TelephonyManager telephonyManager;

	public PhoneDataSwitch(TelephonyManager telephonyManager) {
		this.telephonyManager = telephonyManager;
	}

	public void setMobileDataEnabled(boolean enabled) {
		telephonyManager.setDataEnabled(enabled);
	}
}
