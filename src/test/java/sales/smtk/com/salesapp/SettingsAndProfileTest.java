/*
 * Drives the sales-item form, the Settings buttons, the database backup, the user profile and the
 * MAC screen under Robolectric, each on a freshly started app. Rows are seeded straight into the
 * database, the screen is built, buttons are clicked, and the results are checked through toasts,
 * field text, stored rows and the next started Intent.
 */
package sales.smtk.com.salesapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sales.smtk.com.salesapp.AppTestSupport.*;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndProfileTest {

    @Before
    public void setUp() {
        startApp();
    }

    /**
     * Sets the text of the EditText with this id on the given screen.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void salesItemValidatesAndSavesWithStoreRootDefaultsDateAndLocation() {
        // With the fine-location permission granted and a location of 6.9, 79.8 set, the saved row
        // should carry "6.9,79.8".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CollectionsTest.setLocation(6.9, 79.8);
        SQLiteDB master = new SQLiteDB(RuntimeEnvironment.getApplication()).open();
        master.insertStoreDet("ST01", "Main Street Store");
        master.insertStoreDet("ST02", "Lake Road Store");
        master.insertRootDet("RT01", "North Root");
        master.close();
        // This earlier row is why the total-items field shows "1" below.
        db().execSQL("INSERT INTO sales_item (nic) VALUES ('earlier')");

        // without stores the save stops at the empty store spinner
        db().execSQL("DELETE FROM m_store");
        // All three text fields are filled, so the empty store spinner is the only thing that can
        // stop the save.
        SalesItem empty = Robolectric.buildActivity(SalesItem.class).setup().get();
        type(empty, R.id.txt_nic, "851234567V");
        type(empty, R.id.txt_ref_no, "REF9");
        type(empty, R.id.txt_mobile, "0771234567");
        empty.findViewById(R.id.btnSave).performClick();
        assertEquals("Please Select Store and Root", ShadowToast.getTextOfLatestToast());
        db().execSQL("INSERT INTO m_store VALUES ('ST01', 'Main Street Store'), ('ST02', 'Lake Road Store')");

        SalesItem screen = Robolectric.buildActivity(SalesItem.class).setup().get();
        assertEquals("1", text(screen, R.id.txtTotItems));
        assertEquals(2, ((Spinner) screen.findViewById(R.id.cbo_store)).getAdapter().getCount());
        assertEquals("North Root", ((Spinner) screen.findViewById(R.id.cbo_root)).getSelectedItem().toString());

        screen.findViewById(R.id.btnSave).performClick();
        // The fields are checked in order (NIC, reference number, mobile), and one toast appears
        // per click.
        assertEquals("Please Enter Correct NIC Number", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.txt_nic, "851234567V");
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("Please Enter  Referance No Number", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.txt_ref_no, "REF9");
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("Please Enter Customer Mobile Number", ShadowToast.getTextOfLatestToast());
        // None of the refused saves wrote a row.
        assertEquals(1, count("SELECT COUNT(*) FROM sales_item"));

        type(screen, R.id.txt_mobile, "0771234567");
        ((Spinner) screen.findViewById(R.id.cbo_store)).setSelection(1);
        screen.findViewById(R.id.btnSave).performClick();
        assertEquals("Item Details Saved.", ShadowToast.getTextOfLatestToast());
        try (Cursor c = db().rawQuery("SELECT store, root, cus_name, item, note, cus_tp, location, date FROM sales_item WHERE nic='851234567V'", null)) {
            c.moveToNext();
            assertEquals("ST02", c.getString(0));
            assertEquals("RT01", c.getString(1));
            // Customer name, item and note, left blank, are each stored as "0", so together they
            // read "000".
            assertEquals("000", c.getString(2) + c.getString(3) + c.getString(4));
            assertEquals("0771234567", c.getString(5));
            assertEquals("6.9,79.8", c.getString(6));
            // The date is stored as yyyy-MM-dd_HH:mm:ss, with an underscore between date and time.
            assertTrue(c.getString(7), c.getString(7).matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d:\\d\\d:\\d\\d"));
        }
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsDeleteDbRecreatesItsTablesEmptyAndClearDropsTheArrears() {
        seedArrears();
        db().execSQL("INSERT INTO receipt (agreement_no) VALUES ('AG1001')");
        db().execSQL("INSERT INTO receipt_history (agreement_no) VALUES ('AG1001')");
        db().execSQL("INSERT INTO user_login (user_name) VALUES ('agent1')");
        db().execSQL("INSERT INTO m_store VALUES ('ST01', 'Main Street Store')");
        AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();

        // Delete DB leaves these five tables in place but empty. m_store keeps its row.
        settings.findViewById(R.id.btnDeleteDB).performClick();
        for (String table : new String[]{"receipt", "receipt_history", "arrears_list", "sys_session", "user_login"}) {
            assertEquals(table, 0, count("SELECT COUNT(*) FROM " + table));
        }
        assertEquals(1, count("SELECT COUNT(*) FROM m_store"));

        seedArrears();
        settings.findViewById(R.id.button4).performClick();
        // button4 drops arrears_list altogether, so the table is gone from sqlite_master, not just
        // its rows.
        assertEquals(0, count("SELECT COUNT(*) FROM sqlite_master WHERE name='arrears_list'"));

        settings.findViewById(R.id.btnsetActive4n).performClick();
        assertEquals(Mobile_Activation.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.btnSetUserProfile).performClick();
        assertEquals(UserProfile.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    // The backup reads the database from Environment.getDataDirectory() (ANDROID_DATA, set by the pom),
    // so the app's data directory is linked there as a device lays it out
    @Test
    public void settingsBackupCopiesTheDatabaseToSalesBackupInDownloads() throws Exception {
        // The link is ANDROID_DATA/data/<package>, pointing at the app's real data directory.
        Path link = Paths.get(System.getenv("ANDROID_DATA"), "data", RuntimeEnvironment.getApplication().getPackageName());
        Files.createDirectories(link.getParent());
        // Removing an old link lets the test run again without createSymbolicLink failing on an
        // existing path.
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, RuntimeEnvironment.getApplication().getDataDir().toPath());
        // This row marks the copy, so finding it proves the backup holds the current database.
        db().execSQL("INSERT INTO m_store VALUES ('ST09', 'Backup Store')");
        AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();
        // btnsesscode is the button that starts the backup.
        settings.findViewById(R.id.btnsesscode).performClick();

        // the app's own Downloads folder, which other apps can't read
        File backup = new File(settings.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Sales Backup/salesAppDB.DB");
        // The copy is opened read-only so that checking it does not change the file.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = copy.rawQuery("SELECT description FROM m_store WHERE code='ST09'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Backup Store", c.getString(0));
        } finally {
            copy.close();
        }
    }

    @Test
    public void userProfileShowsTheMacLoadsAndSavesTheProfile() {
        UserProfile profile = Robolectric.buildActivity(UserProfile.class).setup().get();
        // The MAC field is filled from PhoneResource.getMacAddr when the screen opens.
        assertEquals(PhoneResource.getMacAddr(), text(profile, R.id.txtUpMac));
        type(profile, R.id.txtUpUserName, "Saman Kumara");
        type(profile, R.id.txtUpNic, "801234567V");
        type(profile, R.id.txtUpemail, "saman@example.com");
        profile.findViewById(R.id.btnUPSave).performClick();
        assertEquals("saved..", ShadowToast.getTextOfLatestToast());

        // A new screen loads the saved profile back into its fields.
        UserProfile again = Robolectric.buildActivity(UserProfile.class).setup().get();
        assertEquals("Saman Kumara", text(again, R.id.txtUpUserName));
        assertEquals("saman@example.com", text(again, R.id.txtUpemail));

        ((android.widget.TextView) again.findViewById(R.id.txtUpMac)).setText("");
        // With the MAC field empty, saving is refused.
        again.findViewById(R.id.btnUPSave).performClick();
        assertEquals("Please Activate Your Mobile", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceMacScreenShowsTheWifiMacWithoutColons() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // A MAC of six colon-separated pairs should show as 12 characters with the colons removed.
        shadowOf(info).setMacAddress("a4:5e:60:c1:22:0f");
        shadowOf(wifi).setConnectionInfo(info);
        MacAddress screen = Robolectric.buildActivity(MacAddress.class).setup().get();
        assertEquals("a45e60c1220f", text(screen, R.id.textView2));
    }
}
