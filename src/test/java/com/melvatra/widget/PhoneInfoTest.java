/*
 * Checks PhoneInfo through a shadow TelephonyManager: the line number, Build.MODEL, and a carrier
 * name picked from the subscriber id's prefix.
 */
package com.melvatra.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class PhoneInfoTest {

	@Test
	public void readsNumberModelAndCarrierFromTheImsiPrefix() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class));
		// PhoneInfo is built before any shadow value is set, so it must look values up on each
		// call rather than at construction.
		PhoneInfo info = new PhoneInfo(app);
		phone.setLine1Number("13800138000");
		phone.setSubscriberId("460001234567890");
		assertEquals("13800138000", info.getPhoneNumber());
		assertEquals(Build.MODEL, info.getDeviceModel());
		// unreadable without the phone state permission
		phone.setReadPhoneStatePermission(false);
		assertEquals("N/A", info.getProvidersName());

		phone.setReadPhoneStatePermission(true);
		// Prefixes 46000, 46001 and 46003 give the three carrier names; any other prefix or a null
		// id gives "N/A".
		assertEquals("中国移动", info.getProvidersName());
		phone.setSubscriberId("460011234567890");
		assertEquals("中国联通", info.getProvidersName());
		phone.setSubscriberId("460031234567890");
		assertEquals("中国电信", info.getProvidersName());
		phone.setSubscriberId("310260123456789");
		assertEquals("N/A", info.getProvidersName());
		phone.setSubscriberId(null);
		assertEquals("N/A", info.getProvidersName());
	}
}
