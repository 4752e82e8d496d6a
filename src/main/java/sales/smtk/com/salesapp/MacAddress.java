/*
 * Activity that, when created, reads the MAC address of the current Wi-Fi connection through the
 * system WifiManager. It shows the address in a text view with its colons removed, so
 * "01:23:45:67:89:ab" appears as "0123456789ab".
 */
package sales.smtk.com.salesapp;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class MacAddress extends AppCompatActivity {
TextView txtMacAddress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mac_address);


txtMacAddress = (TextView) findViewById(R.id.textView2);
        WifiManager m_wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo m_wi = m_wm.getConnectionInfo();

String mac = m_wi.getMacAddress();

        // Show the Wi-Fi MAC address without separators
        String macWithoutColons = mac.replaceAll(":","");


        txtMacAddress.setText(macWithoutColons);




    }
}
