/*
 * Covers the app's start and its main menu. The first test checks that Splash shows the version,
 * creates every table and this device's session row (even when only another device's row exists),
 * and hands over to MainActivity after about three seconds. The second test clicks each menu
 * button and checks which screen it starts.
 */
package sales.smtk.com.salesapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartAndMenuTest {

    @Test
    public void splashCreatesTablesAndSessionThenOpensMenuAfterThreeSeconds() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals("SalesApp 1.0", ((TextView) splash.findViewById(R.id.txtAppVersion)).getText().toString());

        // Opening the same database file by name lets the test read what Splash created.
        SQLiteDatabase db = splash.openOrCreateDatabase("salesAppDB.DB", Activity.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("SELECT mac_address, ses, branch_code FROM sys_session", null);
        assertTrue(c.moveToNext());
        assertEquals(PhoneResource.getMacAddr(), c.getString(0));
        // A new device starts at session 1.
        assertEquals(1, c.getInt(1));
        c.close();
        for (String table : new String[]{"receipt", "receipt_history", "arrears_list", "user_profile", "sales_item", "user_login", "m_store", "m_root"}) {
            Cursor t = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
            assertEquals(table, 1, t.getCount());
            t.close();
        }

        // with a session row under another address only, this device still gets its own
        db.execSQL("UPDATE sys_session SET mac_address='A0B1C2D3E4F5'");
        // A second Splash run, with only a row for another address present, adds a row for this
        // device. The count below is 1, so only one such row is added.
        Robolectric.buildActivity(Splash.class).setup();
        Cursor own = db.rawQuery("SELECT ses FROM sys_session WHERE mac_address=?", new String[]{PhoneResource.getMacAddr()});
        assertEquals(1, own.getCount());
        own.close();

        // 2.9 s starts nothing, and 0.2 s more (3.1 s) starts MainActivity, which places the delay
        // between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachMenuButtonOpensItsScreen() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.btnSync, R.id.btnCollections, R.id.btnSalesItem, R.id.btnDailySummary,
                R.id.btnDashboard, R.id.btnSettings, R.id.btnMacAddress};
        // buttons and screens are parallel arrays: index i pairs a button with the screen it
        // should open.
        Class<?>[] screens = {Home.class, seacrh.class, SalesItem.class, DailySummary.class,
                Dashboard.class, AppSettings.class, MacAddress.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the Intent off the queue, so each pass of the loop sees
            // only the one its own click started.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
