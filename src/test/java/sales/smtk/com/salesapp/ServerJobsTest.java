/*
 * Drives the screens that talk to the sales server through clicks under Robolectric, then checks
 * the local SQLite tables and what the server recorded. setUp starts a server and the app for each
 * test, with Wi-Fi connected and no mobile network, and tearDown stops that server. The tests
 * cover the new-day download, the store and root refresh, the day-end upload, the no-network
 * alert, the activation request, and how each screen behaves when the server refuses or cannot be
 * reached.
 */
package sales.smtk.com.salesapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sales.smtk.com.salesapp.AppTestSupport.*;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import salesserver.SalesServer;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private SalesServer server;

    @Before
    public void setUp() throws Exception {
        server = SalesServer.start();
        startApp();
        // A Wi-Fi-only device: no mobile radio, so no NetworkInfo for it
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the mobile entry means the online checks in these tests pass with a null mobile
        // NetworkInfo and only Wi-Fi connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        // This pairs with the start in setUp, so each test works against its own server instance.
        server.stop();
    }

    @Test
    public void startNewDayDownloadsTheStoresArrearsUserStoresAndRoots() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.btnSyncDown).performClick();
        // waitForStart returns the Intent that Home started, and the activity is built from it so
        // it gets the same extras.
        StartNewDay day = Robolectric.buildActivity(StartNewDay.class, waitForStart(home, StartNewDay.class)).setup().get();
        Spinner stores = day.findViewById(R.id.cboStore);
        Spinner roots = day.findViewById(R.id.cboRoot);
        // The spinners are filled after a server call, so the test waits for both adapters before
        // reading them.
        waitUntil(() -> stores.getAdapter() != null && roots.getAdapter() != null);
        assertEquals(2, stores.getAdapter().getCount());
        assertEquals("Main Street Store", stores.getSelectedItem().toString());
        assertEquals("North Root", roots.getSelectedItem().toString());

        day.findViewById(R.id.btnDownload).performClick();
        // Downloading before a date is chosen only shows this toast.
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());

        day.findViewById(R.id.btnGetDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 11 becomes month 12 in the text the field shows.
        picker.updateDate(2026, 11, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the work posted by the button click before the field is read.
        idle();
        assertEquals("2026-12-12", text(day, R.id.fromDateEtxt));

        day.findViewById(R.id.btnDownload).performClick();
        waitForStart(day, MainActivity.class);
        // The next three assertions check which arrears were stored: agreements AG1001 and AG1002
        // with is_custom=0, AG1003 with is_custom=1, and no row at all for AG2001.
        assertEquals(2, count("SELECT COUNT(*) FROM arrears_list WHERE is_custom=0 AND agr_no IN ('AG1001','AG1002')"));
        assertEquals(1, count("SELECT COUNT(*) FROM arrears_list WHERE is_custom=1 AND agr_no='AG1003'"));
        assertEquals(0, count("SELECT COUNT(*) FROM arrears_list WHERE agr_no='AG2001'"));
        assertEquals(1, count("SELECT COUNT(*) FROM user_login WHERE user_name='agent1' AND cl='CL01' AND bc='BR01'"));
        assertEquals(2, count("SELECT COUNT(*) FROM m_store"));
        assertEquals(2, count("SELECT COUNT(*) FROM m_root"));
    }

    @Test
    public void refreshFromHomeAndFromSettingsFillsStoresAndRoots() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.btnSales).performClick();
        // The Sales button also fills m_store and m_root before MainActivity opens.
        waitForStart(home, MainActivity.class);
        assertEquals(1, count("SELECT COUNT(*) FROM m_store WHERE code='ST02' AND description='Lake Road Store'"));
        assertEquals(2, count("SELECT COUNT(*) FROM m_root"));

        // Emptying both tables first shows that the Settings refresh fills them again, rather than
        // the rows being left over from the Home run.
        db().execSQL("DELETE FROM m_store");
        db().execSQL("DELETE FROM m_root");
        AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();
        settings.findViewById(R.id.btn_refrsh).performClick();
        waitForStart(settings, MainActivity.class);
        assertEquals(2, count("SELECT COUNT(*) FROM m_store"));
        assertEquals(1, count("SELECT COUNT(*) FROM m_root WHERE code='RT02' AND description='South Root'"));
    }

    @Test
    public void dayEndUploadsTheDayAndClearsIt() throws Exception {
        seedArrears();
        db().execSQL("INSERT INTO receipt (date,time,ses_code,agreement_no,amount,paid_amount,pay_type,status) VALUES "
                + "('2026-12-12','10:00:00',1,'AG1001',1500,1000,'CASH','1'), ('2026-12-12','11:00:00',1,'AG1002',3000,2500,'CHEQUE','1')");
        db().execSQL("INSERT INTO sales_item (nic,cus_name,store,root,referance_no,date) VALUES ('851234567V','Nimal','ST01','RT01','REF1','2026-12-12_10:00:00')");

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.btnSyncUp).performClick();
        CashView cash = Robolectric.buildActivity(CashView.class, waitForStart(home, CashView.class)).setup().get();
        cash.findViewById(R.id.btnCalculate).performClick();
        assertEquals("Please Enter Cash In Hand", ShadowToast.getTextOfLatestToast());
        // count returns the query's single value, so here it reads the session number, not a row
        // count. The session stays at 1 while no cash is entered.
        assertEquals(1, count("SELECT ses FROM sys_session"));
        ((EditText) cash.findViewById(R.id.txtcshInHand)).setText("3400");
        cash.findViewById(R.id.btnCalculate).performClick();
        // The system amount is the sum of paid_amount, 1000 + 2500 = 3500. The variance is cash in
        // hand minus that amount, 3400 - 3500 = -100.
        assertEquals("3500.0", text(cash, R.id.txtcshSysAmount));
        assertEquals("-100.0", text(cash, R.id.txtcshVariance));

        waitForStart(cash, MainActivity.class);
        JSONObject upload = server.getUploads().get(0);
        assertEquals(2, upload.getJSONArray("receipts").length());
        // Receipts are uploaded in insertion order, so index 1 is the second row inserted.
        assertEquals("AG1002", upload.getJSONArray("receipts").getJSONObject(1).getString("agreement_no"));
        assertEquals("REF1", upload.getJSONArray("sales").getJSONObject(0).getString("referance_no"));
        // Cash is sent as the text of a double, hence "3400.0".
        assertEquals("3400.0", upload.getString("cash"));
        assertEquals(PhoneResource.getMacAddr(), upload.getString("mac"));
        assertEquals("0", upload.getString("branch"));
        // A successful upload empties all three tables and moves the session on from 1 to 2.
        assertEquals(0, count("SELECT COUNT(*) FROM receipt") + count("SELECT COUNT(*) FROM arrears_list") + count("SELECT COUNT(*) FROM sales_item"));
        assertEquals(2, count("SELECT ses FROM sys_session"));
    }

    @Test
    public void syncUpWithoutNetworkShowsTheInternetAlert() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are marked disconnected, so no connection is left for the sync check.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.btnSyncUp).performClick();
        // Without a network, Sync Up starts no screen and shows the alert instead.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet settings", shadowOf(alert).getTitle().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the positive button's handler run before the started Intent is read.
        idle();
        assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void mobileActivationSendsTheDeviceAndStoresItsMac() throws Exception {
        Mobile_Activation activation = Robolectric.buildActivity(Mobile_Activation.class).setup().get();
        activation.findViewById(R.id.btnReq4nActivation).performClick();
        // Checking the name comes first: with both fields empty, only the name toast is asserted.
        assertTrue(ShadowToast.showedToast("Please Enter Full Name"));
        ((EditText) activation.findViewById(R.id.txtFullName)).setText("Saman Kumara");
        activation.findViewById(R.id.btnReq4nActivation).performClick();
        assertTrue(ShadowToast.showedToast("Please Enter Mobile No"));
        ((EditText) activation.findViewById(R.id.txtMobileNo)).setText("0771112223");
        activation.findViewById(R.id.btnReq4nActivation).performClick();

        String mac = PhoneResource.getMacAddr();
        waitUntil(() -> text(activation, R.id.textViewMsg).contains("Saman Kumara"));
        assertEquals(1, server.getActivations().size());
        assertEquals("Activation request sent for Saman Kumara (" + mac + ")", text(activation, R.id.textViewMsg));
        // The latest activation carries the mobile number and Build.MODEL, and the device's MAC is
        // saved in user_profile.
        Map<String, String> device = server.getActivations().get(server.getActivations().size() - 1);
        assertEquals("0771112223", device.get("mobile"));
        assertEquals(android.os.Build.MODEL, device.get("model"));
        assertEquals(1, count("SELECT COUNT(*) FROM user_profile WHERE mac_address=?", mac));
    }

    @Test
    public void failedRequestsGiveAnEmptyAnswerAndMalformedUploadsAreRefused() throws Exception {
        HashMap<String, String> bad = new HashMap<>();
        bad.put("UPLOAD_DATA", "not json");
        bad.put("ITEM_SALES", "[]");
        // Text that is not JSON in UPLOAD_DATA gets an answer starting with ERROR, and no upload
        // is recorded.
        String answer = new RegisterUserClass().sendPostRequest(FinalVariables.SYNC_UP_URL, bad);
        assertTrue(answer, answer.startsWith("ERROR"));
        assertTrue(server.getUploads().isEmpty());

        seedArrears();
        StartNewDay day = Robolectric.buildActivity(StartNewDay.class).setup().get();
        waitUntil(() -> ((Spinner) day.findViewById(R.id.cboRoot)).getAdapter() != null);
        server.stop();
        // Once the server is stopped, a request gives an empty string rather than throwing.
        assertEquals("", new RegisterUserClass().sendPostRequest(FinalVariables.GET_STORES_URL, new HashMap<>()));
        ((android.widget.TextView) day.findViewById(R.id.fromDateEtxt)).setText("2026-12-12");
        day.findViewById(R.id.btnDownload).performClick();
        // A download that fails shows a toast starting "Error===" and does not move on to
        // MainActivity.
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Error==="));
        assertEquals(null, shadowOf(day).getNextStartedActivity());

        // This screen opens after the server has stopped, so its spinners never get lists and the
        // download stops at the store-and-root check.
        StartNewDay noLists = Robolectric.buildActivity(StartNewDay.class).setup().get();
        ((android.widget.TextView) noLists.findViewById(R.id.fromDateEtxt)).setText("2026-12-12");
        noLists.findViewById(R.id.btnDownload).performClick();
        assertEquals("Please Select Store and Root", ShadowToast.getTextOfLatestToast());

        AppSettings settings = Robolectric.buildActivity(AppSettings.class).setup().get();
        settings.findViewById(R.id.btn_refrsh).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Error==="));
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        // A failed refresh leaves m_store empty.
        assertEquals(0, count("SELECT COUNT(*) FROM m_store"));

        CashView cash = Robolectric.buildActivity(CashView.class).setup().get();
        ((EditText) cash.findViewById(R.id.txtcshInHand)).setText("0");
        cash.findViewById(R.id.btnCalculate).performClick();
        // A failed day-end upload shows the empty answer as the toast text. The three seeded
        // arrears and session 1 are kept.
        waitUntil(() -> "".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(cash).getNextStartedActivity());
        assertEquals(3, count("SELECT COUNT(*) FROM arrears_list"));
        assertEquals(1, count("SELECT ses FROM sys_session"));
    }
}
