package sales.smtk.com.salesapp;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device position from the GPS or network provider, whichever is enabled.
 */
public class MyLocation {

    private final Context mContext;
    private final LocationManager locationManager;
    private Location location;

    public MyLocation(Context context) {
        this.mContext = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The position is read only here, so later getters keep returning this fix and never
        // refresh it.
        getLocation();
    }

    // Last known fix of the first enabled provider that has one
    private void getLocation() {
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Once GPS has given a fix the network provider is not asked; a provider with no
                // last fix leaves location null, so the next one is tried.
                if (location == null && locationManager.isProviderEnabled(provider)) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            // Without the location permission, location stays null and both getters return 0.
            e.printStackTrace();
        }
    }

    /**
     * Reports whether a provider is enabled right now, not whether a fix was found, so this can be
     * true while the getters return 0.
     */
    public boolean canGetLocation() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 0 stands for "no fix", which a caller cannot tell apart from a real zero coordinate.
     */
    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    // Tells the user location is off and offers the location settings
    public void showSettingsAlert() {
        SysMessages.showSettingsAlert(mContext, "GPS settings",
                "GPS is not enabled. Do you want to go to settings menu?", Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }
}
