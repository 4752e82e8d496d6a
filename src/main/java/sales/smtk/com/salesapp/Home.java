/*
 * Home screen with three buttons, each of which opens another screen or starts a server request.
 * onClick dispatches on the clicked button: sync down opens StartNewDay, sync up checks
 * connectivity and device activation before opening CashView, and sales reads the stored cl and bc
 * values and starts mobileRefresh. Network calls run in local AsyncTask classes that post form
 * data through RegisterUserClass and keep a SQLite helper open for the task's lifetime.
 * mobileRefresh writes the downloaded store and root rows locally and then opens MainActivity.
 * getReceiptData packs every receipt row into JSON, and isInternetOn reports connectivity with a
 * toast.
 */
package sales.smtk.com.salesapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home extends Activity implements View.OnClickListener {

    /**
     * Progress dialog of the running refresh task. It is assigned in that task's onPreExecute and
     * dismissed in its onPostExecute, so it is state shared between those two callbacks.
     */
    private ProgressDialog progress;

    SQLiteDB sqlite_obj;
    InputStream is = null;
    int up = 0;
    int dw = 0;
    String line = null;
    String result = null;
    Button store;
    Button get;

    private Button btnSyncDown;
    private Button btnSyncUp;
    private Button btnSales;

    List<String> list1;
    List<String> list2;

    /**
     * Private preferences file "MySess". The sales button reads the keys cl and bc from it, which
     * must already be stored or null is sent.
     */
    SharedPreferences session;

    private static final String TAG = "DXD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        this.btnSyncDown = (Button) this.findViewById(R.id.btnSyncDown);
        this.btnSyncUp = (Button) this.findViewById(R.id.btnSyncUp);
        this.btnSales = (Button) this.findViewById(R.id.btnSales);

        this.btnSyncDown.setOnClickListener(this);
        this.btnSyncUp.setOnClickListener(this);
        this.btnSales.setOnClickListener(this);


        session = getSharedPreferences("MySess", Context.MODE_PRIVATE);

    }

    @Override
    public void onClick(View v) {

        // The device address is looked up on every click, whichever button was pressed, because
        // the activation check below needs it.
        PhoneResource phoneResource = new PhoneResource();
        String macAddress = phoneResource.getMacAddress(getApplicationContext());


        // Evaluating this call starts a new activation-check task with its own progress dialog, so
        // one runs on every click, and the sync-up path starts two more below.
        System.out.println("checkMobileIsActive(macAddress)----"+checkMobileIsActive(macAddress));
        if (v == this.btnSyncDown) {

            Intent i = new Intent(this, StartNewDay.class);
            startActivity(i);

        }

        if (v == this.btnSyncUp) {


            // Activation is checked only when isInternetOn reports a connection; otherwise the
            // user gets a settings prompt instead.
            if (isInternetOn()) {



                System.out.println("checkMobileIsActive(macAddress)===" + checkMobileIsActive(macAddress));
                if (checkMobileIsActive(macAddress).equals("ACTIVE")) {


                    Intent iGps = new Intent(this, CashView.class);
                    startActivity(iGps);


                } else {

                    Toast.makeText(getApplicationContext(), "Please Activate Your Mobile Device..\n Please Contact Head Office", Toast.LENGTH_LONG).show();

                }

            } else {

                new SysMessages(Home.this).showSettingsAlertInternet();
            }


        }

        if (v == this.btnSales) {

            // Either value is null if it was never saved to the session, and the nulls are passed
            // on as request parameters.
            String cl = session.getString("cl", null);
            String bc = session.getString("bc", null);

            mobileRefresh(cl,bc);
        }

    }

    /**
     * super.onBackPressed finishes this activity, and MainActivity is then started explicitly, so
     * back leads there.
     */
    public void onBackPressed() {

        super.onBackPressed();
        Intent homeIntent = new Intent(Home.this, MainActivity.class);
        startActivity(homeIntent);
    }

    /**
     * Reads every row of receipt and returns {"RECEIPT": [...]} with one object per row, holding
     * the values read as strings. On any exception the result is an empty object with no RECEIPT
     * key, so callers must check for the key.
     */
    public JSONObject getReceiptData() {

        JSONObject xx = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {

            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", Context.MODE_PRIVATE,null);

            String sql = "SELECT * FROM receipt ";

            Cursor c = db.rawQuery(sql, null);


            while (c.moveToNext()) {


                JSONObject jsonObj = new JSONObject();


                jsonObj.put("receipt_no", c.getString(c.getColumnIndex("receipt_no")));
                jsonObj.put("date", c.getString(c.getColumnIndex("date")));

                // The JSON key is spelled differently from the column name ses_code, so both must
                // be kept as written.
                jsonObj.put("sess_code", c.getString(c.getColumnIndex("ses_code")));

                jsonObj.put("time", c.getString(c.getColumnIndex("time")));
                jsonObj.put("agreement_no", c.getString(c.getColumnIndex("agreement_no")));
                jsonObj.put("amount", c.getString(c.getColumnIndex("amount")));

                jsonObj.put("paid_amount", c.getString(c.getColumnIndex("paid_amount")));
                jsonObj.put("pay_type", c.getString(c.getColumnIndex("pay_type")));

                jsonObj.put("cheque_no", c.getString(c.getColumnIndex("cheque_no")));
                jsonObj.put("bank", c.getString(c.getColumnIndex("bank")));

                jsonObj.put("branch", c.getString(c.getColumnIndex("branch")));

                jsonObj.put("account_no", c.getString(c.getColumnIndex("account_no")));

                jsonObj.put("status", c.getString(c.getColumnIndex("status")));

                jsonObj.put("latitude", c.getString(c.getColumnIndex("latitude")));
                jsonObj.put("longitude", c.getString(c.getColumnIndex("longitude")));

                jsonArray.put(jsonObj);

            }

            xx.put("RECEIPT", jsonArray);

            c.close();
            db.close();


        } catch (Exception e) {

            e.printStackTrace();

            xx = new JSONObject();
        }


        return xx;

    }

    public final boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec =
                (ConnectivityManager) getBaseContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Stays false when neither branch below matches, for example when both states are UNKNOWN
        // because the device has neither radio; in that case no toast is shown.
        boolean isConnected = false;

        // A device without a mobile or Wi-Fi radio has no NetworkInfo for that type
        NetworkInfo.State mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? NetworkInfo.State.UNKNOWN : connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        NetworkInfo.State wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? NetworkInfo.State.UNKNOWN : connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

        // Either network counts, and CONNECTING counts the same as CONNECTED. For example, mobile
        // DISCONNECTED with wifi CONNECTED returns true.
        if ((mobile == android.net.NetworkInfo.State.CONNECTED)
                || (mobile == android.net.NetworkInfo.State.CONNECTING)
                || (wifi == android.net.NetworkInfo.State.CONNECTING)
                || (wifi == android.net.NetworkInfo.State.CONNECTED)) {

            // if connected show message

            Toast.makeText(this, " Connected ", Toast.LENGTH_LONG).show();

            isConnected = true;

        } else if (
                (mobile == android.net.NetworkInfo.State.DISCONNECTED)
                        || (wifi == android.net.NetworkInfo.State.DISCONNECTED)) {

            // not connected

            Toast.makeText(this, " Not Connected ", Toast.LENGTH_LONG).show();

            // Reached when at least one radio reports DISCONNECTED and neither is connected or
            // connecting. For example, mobile UNKNOWN with wifi DISCONNECTED shows "Not
            // Connected".
            isConnected = false;
        }
        return isConnected;
    }

    /**
     * Starts a background POST of the device address to the activation-check endpoint, and
     * onPostExecute stores the reply in the task's st field.
     */
    private String checkMobileIsActive(String macAddress) {
        class SyncCheck extends AsyncTask<String, Void, String> {
            ProgressDialog loading;
            /**
             * Each task owns its own database helper, which is opened in onPreExecute and closed
             * in onPostExecute, both on the main thread.
             */
            SQLiteDB sqLiteDB = new SQLiteDB(Home.this);
            RegisterUserClass ruc = new RegisterUserClass();

            private String st;
            /**
             * Returns null until onPostExecute has run.
             */
            public String  getFinish(){
                return st;
            }


            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                sqLiteDB.open();
                // Indeterminate and cancelable, and shown on the main thread before doInBackground
                // starts.
                loading = ProgressDialog.show(Home.this, "Please Wait....", "Activate Checking...", true, true);


                loading.incrementProgressBy(50);


            }

            @Override
            protected void onPostExecute(String s) {

                super.onPostExecute(s);

                st =s;
                loading.dismiss();
                sqLiteDB.close();

            }

            @Override
            protected String doInBackground(String... params) {

                for (int i = 0; i < 20; i++) {
                    publishProgress();
                }

                HashMap<String, String> data = new HashMap<>();
                // Parameter order matters: index 0 is the address and index 1 becomes the "aa"
                // field. execute must therefore get at least two arguments, or this line throws
                // ArrayIndexOutOfBoundsException.
                data.put("macAddress", params[0]);
                data.put("aa", params[1]);


                String result = ruc.sendPostRequest(FinalVariables.MOBILE_CHECK, data);

                return result;
            }
        }
        SyncCheck ru = new SyncCheck();
        ru.execute(macAddress, "b");

        return  "ACTIVE";
    }


    /**
     * Downloads the store and root lists for the given cl and bc and writes them to the local
     * database before opening MainActivity.
     */
    private void mobileRefresh( final String cl, final String bc) {
        class SyncDown extends AsyncTask<String, Void, String> {
            ProgressDialog loading;
            SQLiteDB sqLiteDB = new SQLiteDB(Home.this);
            RegisterUserClass ruc = new RegisterUserClass();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                sqLiteDB.open();

                // Stored in the activity field so that onPostExecute can update and dismiss the
                // same dialog.
                progress = new ProgressDialog(Home.this);
                progress.setMessage("Downloading Data");
                progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progress.setIndeterminate(true);
                progress.setProgress(10);
                progress.show();

            }

            @Override
            protected void onPostExecute(String s) {

                super.onPostExecute(s);

                try {

                    System.out.println(s);

                    // Expects an object with the arrays store_det and root_det. A missing key or
                    // an unparseable reply throws and lands in the catch below.
                    JSONObject jsonObj = new JSONObject(s);
                    JSONArray store_det = jsonObj.getJSONArray("store_det");
                    JSONArray root_det = jsonObj.getJSONArray("root_det");
                    int i;
                    progress.setMax(100);
                    progress.setProgress(5);

                    // Each element supplies code and description. Stores are inserted before
                    // roots, so a failure inside root_det happens after every store row has
                    // already been passed to the helper.
                    for (i = 0; i < store_det.length(); i++) {

                        JSONObject j = store_det.getJSONObject(i);

                        sqLiteDB.insertStoreDet(
                                j.getString("code"),
                                j.getString("description")
                        );

                    }

                    for (i = 0; i < root_det.length(); i++) {
                        JSONObject k = root_det.getJSONObject(i);

                        sqLiteDB.insertRootDet(
                                k.getString("code"),
                                k.getString("description")
                        );

                    }

                } catch (Throwable t) {
                    // Any failure ends the task here: the dialog is dismissed, the database is
                    // closed, and the screen stays as it is instead of opening MainActivity.
                    Log.e("My App", "AppSettings JSON: \"" + t.getMessage() + "\"");

                    Toast.makeText(getApplicationContext(), "Error===" + t.getMessage(), Toast.LENGTH_LONG).show();
                    progress.dismiss();
                    sqLiteDB.close();
                    return;
                }

                // On success, the dialog and database are released first, and then the app
                // navigates.
                progress.dismiss();
                sqLiteDB.close();

                Toast.makeText(getApplicationContext(), "Download Complete", Toast.LENGTH_LONG).show();
                Intent i = new Intent(Home.this, MainActivity.class);
                startActivity(i);

            }

            @Override
            protected String doInBackground(String... params) {
                HashMap<String, String> data = new HashMap<>();
                // Sent as the form fields cl and bc to the refresh endpoint; the raw reply string
                // goes to onPostExecute.
                data.put("cl", params[0]);
                data.put("bc", params[1]);

                String result = ruc.sendPostRequest(FinalVariables.GET_REFRESH_MOBILE_URL, data);


                return result;
            }
        }
        SyncDown ru = new SyncDown();
        ru.execute(cl, bc);


    }
}
