/*
 * Drives the collections screens against the seeded arrears rows. It covers the seacrh list with
 * its search box, custom check box, counts and nearest-customer button. It also covers the
 * ReceiptHome agreement menu and the list adapters' filters. setLocation fakes a GPS fix that
 * MyLocation reads as the last known location, and ReceiptTest reuses it.
 */
package sales.smtk.com.salesapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sales.smtk.com.salesapp.AppTestSupport.*;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    @Before
    public void setUp() {
        startApp();
        seedArrears();
        // The permission is granted before any screen asks LocationManager for a position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static void setLocation(double latitude, double longitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // MyLocation only reads a provider that is enabled, so the provider is switched on before
        // the fix is stored.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static List<String> agreements(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads the adapter's items rather than the rows on screen, so the check covers
            // exactly what the filter kept.
            shown.add(((CustomerArrearsList) list.getAdapter().getItem(i)).getAgrNo());
        }
        return shown;
    }

    @Test
    public void collectionsListSearchCustomCountsAndNearestCustomer() {
        // AG1002 gets a receipt of 1000 paid out of 3000 before the screen opens, and it still
        // appears in the list below.
        db().execSQL("INSERT INTO receipt (agreement_no, amount, paid_amount) VALUES ('AG1002', 3000, 1000)");
        // The fix at 7.28, 80.63 is close to AG1002's 7.2906,80.6337 and far from AG1001's
        // 6.9271,79.8612. This is why the nearest-customer button later picks AG1002.
        setLocation(7.28, 80.63);
        seacrh screen = Robolectric.buildActivity(seacrh.class).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        // AG1003 is absent because custom rows stay hidden until chk_is_custom is ticked.
        assertEquals(Arrays.asList("AG1001", "AG1002"), agreements(list));
        assertEquals("Today = 1", text(screen, R.id.lbl_count));
        assertEquals("All = 1", text(screen, R.id.lbl_custom_count));

        ((EditText) screen.findViewById(R.id.search)).setText("temple");
        // "temple" finds AG1001 through its address, which shows the search ignores case and looks
        // beyond the agreement number.
        assertEquals(Arrays.asList("AG1001"), agreements(list = screen.findViewById(R.id.listview)));
        // only AG1003, a custom row, is on Hill Street
        ((EditText) screen.findViewById(R.id.search)).setText("hill");
        assertEquals(Arrays.asList(), agreements(list = screen.findViewById(R.id.listview)));

        ((CheckBox) screen.findViewById(R.id.chk_is_custom)).setChecked(true);
        // Ticking the box keeps the "hill" search and switches to custom rows, so AG1003 now
        // appears.
        assertEquals(Arrays.asList("AG1003"), agreements(list));

        ((CheckBox) screen.findViewById(R.id.chk_is_custom)).setChecked(false);
        // With the box cleared, the button writes the closest agreement into the search box, and
        // the list filters down to that one row.
        screen.findViewById(R.id.txtNearLocation).performClick();
        assertEquals("AG1002", text(screen, R.id.search));
        assertEquals(Arrays.asList("AG1002"), agreements(list));

        // Builds row 0's view and clicks it. This opens ReceiptHome with the row's agreement
        // number as agNO and its stored location string.
        list.getAdapter().getView(0, null, new FrameLayout(screen)).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReceiptHome.class.getName(), open.getComponent().getClassName());
        assertEquals("AG1002", open.getStringExtra("agNO"));
        assertEquals("7.2906,80.6337", open.getStringExtra("location"));
    }

    /**
     * Opens the agreement menu the way the list does, with AG1001, its NIC and the given location.
     */
    private static ReceiptHome agreementMenu(String location) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiptHome.class)
                .putExtra("agNO", "AG1001").putExtra("nic", "851234567V").putExtra("location", location);
        return Robolectric.buildActivity(ReceiptHome.class, intent).setup().get();
    }

    @Test
    public void agreementMenuOpensPaymentAndDirections() {
        ReceiptHome menu = agreementMenu("6.9271,79.8612");
        assertEquals("Agreement No = AG1001", text(menu, R.id.textView17));
        menu.findViewById(R.id.btn_receipt).performClick();
        Intent payment = shadowOf(menu).getNextStartedActivity();
        assertEquals(Receipt.class.getName(), payment.getComponent().getClassName());
        assertEquals("AG1001", payment.getStringExtra("agNO"));

        // The current fix becomes saddr and the stored location becomes daddr in the maps URL.
        setLocation(6.5, 80.1);
        menu.findViewById(R.id.btn_location).performClick();
        Intent maps = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("http://maps.google.com/maps?saddr=6.5,80.1&daddr=6.9271,79.8612", maps.getDataString());
    }

    @Test
    public void visitWithoutSavedLocationSaysSo() {
        // "0,0" is the stored value for no location, so no maps intent starts and a toast explains
        // why.
        ReceiptHome menu = agreementMenu("0,0");
        menu.findViewById(R.id.btn_location).performClick();
        assertEquals("No Location Details Found", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void adaptersFilterOnAgreementNumber() {
        // Two hand-built rows, of which only XAB12 contains "ab" in either case.
        List<CustomerArrearsList> arrears = new ArrayList<>();
        List<SummaryObject> summary = new ArrayList<>();
        for (String agreement : new String[]{"AG1001", "XAB12"}) {
            CustomerArrearsList row = new CustomerArrearsList();
            row.setAgrNo(agreement);
            arrears.add(row);
            SummaryObject line = new SummaryObject();
            line.setAgreementNo(agreement);
            summary.add(line);
        }
        ListViewAdapter arrearsAdapter = new ListViewAdapter(RuntimeEnvironment.getApplication(), arrears);
        ListViewSummaryAdapter summaryAdapter = new ListViewSummaryAdapter(RuntimeEnvironment.getApplication(), summary);

        // One filter gets lower case and the other upper case, showing that both adapters ignore
        // case.
        arrearsAdapter.filter("ab");
        summaryAdapter.filter("AB");
        assertEquals("XAB12", arrearsAdapter.getItem(0).getAgrNo());
        assertEquals(1, arrearsAdapter.getCount());
        assertEquals("XAB12", summaryAdapter.getItem(0).getAgreementNo());
        assertEquals(1, summaryAdapter.getCount());

        // An empty filter brings back every row.
        arrearsAdapter.filter("");
        summaryAdapter.filter("");
        assertEquals(2, arrearsAdapter.getCount());
        assertEquals(2, summaryAdapter.getCount());
    }
}
