/*
 * Supplies device identifiers: the hardware address of the wlan0 interface as uppercase hex
 * without separators, and the model name from Build.MODEL. getMacAddress ignores its context and
 * delegates to getMacAddr; getMacAddressxx reads from WifiManager instead and falls back to the
 * same method.
 */
package sales.smtk.com.salesapp;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PhoneResource {
    public String getMacAddress(Context context) {
        return getMacAddr();
    }

    public String getMacAddressxx(Context context) {
        String MAC_ADDRESS;

        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        WifiInfo info = manager.getConnectionInfo();
        // Colons are removed so the placeholder check below can compare plain hex.
        MAC_ADDRESS = info.getMacAddress().replaceAll(":","");
        // Fall back to the network interface address when WifiInfo gives the placeholder 02:00:00:00:00:00
        if (MAC_ADDRESS.equals("020000000000")) {
           MAC_ADDRESS=getMacAddr();
        }
        return MAC_ADDRESS;
    }

    public String getMobileModule(){
        return Build.MODEL;
    }

    public static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is used; every other interface is skipped.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "0";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Masking with 0xFF stops sign extension, so byte -1 becomes "ff". Hex is not
                    // zero-padded, so byte 0x0A gives "a" and the result can be shorter than
                    // twelve characters.
                    res1.append(Integer.toHexString(b & 0xFF) + ":");
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                String x = res1.toString().replaceAll(":","");
                return x.toUpperCase();
            }
        } catch (Exception ex) {
        }
        // "0" is also returned when no wlan0 interface exists or when the lookup throws.
        return "0";
    }
}
