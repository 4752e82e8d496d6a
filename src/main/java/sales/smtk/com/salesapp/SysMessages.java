package sales.smtk.com.salesapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Alerts shared by the screens that need the network or the location.
 */
public class SysMessages {

    private final Context mContext;

    /**
     * The context is used for the dialog and for starting the settings screen, so it should be an
     * Activity.
     */
    public SysMessages(Context context) {
        this.mContext = context;
    }

    // Tells the user the internet is off and offers the wireless settings
    public void showSettingsAlertInternet() {
        showSettingsAlert(mContext, "Internet settings",
                "Internet is not enabled. Do you want to go to settings menu?", Settings.ACTION_WIRELESS_SETTINGS);
    }

    // An alert with a button opening the given settings screen and one that cancels
    static void showSettingsAlert(final Context context, String title, String message, final String settingsAction) {
        // Shared by the internet alert here and by MyLocation for the location alert.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Starts the settings screen named by settingsAction from the given context.
                context.startActivity(new Intent(settingsAction));
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // The dialog is shown at once, and the method returns before the user answers.
        alertDialog.show();
    }
}
