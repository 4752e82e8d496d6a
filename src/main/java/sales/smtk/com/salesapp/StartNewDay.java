/*
 * Lets a field user pick a store, a route and a date, then downloads that day's collection data
 * from the sales server into the local SQLite store and moves on to MainActivity. onCreate reads
 * cluster and branch codes from the "MySess" preferences. It starts two background requests that
 * fill the store and root spinners, and it wires up a date picker and a download button. The
 * download button checks for a chosen date, network state and the activation result before passing
 * the six values to syncDatabaseDOWN. Every server call goes through
 * RegisterUserClass.sendPostRequest inside an AsyncTask, and that task's onPostExecute then
 * updates views on the UI thread.
 */
package sales.smtk.com.salesapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartNewDay extends Activity {

    private Button btnGetDate;
    private Button btnDownload;
    private TextView fromDateEtxt;
    /**
     * Used by the picker callback; the yyyy-MM-dd pattern with Locale.ENGLISH keeps the digits
     * ASCII whatever the device locale, and the formatted text is what gets sent to the server as
     * sDate.
     */
    private SimpleDateFormat dateFormatter;
    SharedPreferences session;
    /**
     * Created fresh in each SyncDown.onPreExecute and then updated both from onPostExecute and
     * from the two ticker threads, so it always refers to the dialog of the latest download.
     */
    private ProgressDialog progress;


    /**
     * Both spinners are filled asynchronously by getStoresList and getRootsList; until that
     * happens, or if the JSON fails to parse, they have no adapter and getSelectedItem returns
     * null.
     */
    private Spinner cboStore;
    private Spinner cboRoots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_new_day);


        btnGetDate = (Button) findViewById(R.id.btnGetDate);
        btnDownload = (Button) findViewById(R.id.btnDownload);
        fromDateEtxt = (TextView) findViewById(R.id.fromDateEtxt);

        // A missing cl or bc key yields null, and that null is passed unchanged into the stores
        // request map.
        session = getSharedPreferences("MySess", Context.MODE_PRIVATE);


        cboStore = (Spinner) findViewById(R.id.cboStore);
        cboRoots = (Spinner) findViewById(R.id.cboRoot);

        String s_cluster = session.getString("cl", null);
        String s_branch = session.getString("bc", null);
        session.getString("user", null);


        PhoneResource.getMacAddr();


        // The stores and roots requests start here and run at the same time, each with its own
        // cancelable progress dialog; neither one waits for the other.
        getStoresList(s_cluster, s_branch);


        getRootsList();

        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);


        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        // Seeded with today's date. monthOfYear is zero-based, just like the month argument of
        // Calendar.set, so no offset is needed before formatting.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(StartNewDay.this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));

            }
        }, mYear, mMonth, mDay);


        btnGetDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                datePickerDialog.show();
            }

        });


        btnDownload.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {


                 // Checks run in a fixed order: date present, network reported, activation status,
                 // then both spinner selections. The first one that fails shows its own message
                 // and ends the click.
                 if((!fromDateEtxt.getText().toString().trim().isEmpty()) ) {

                    if (isInternetOn()) {

                        String mac=PhoneResource.getMacAddr();
                        String s_check=checkMobileIsActive(mac);
                        if(s_check.equals("ACTIVE")){
                            String s_user = session.getString("user", null);
                            String s_cluster = session.getString("cl", null);
                            String s_branch = session.getString("bc", null);

                            DataBean storeBean = (DataBean) cboStore.getSelectedItem();
                            DataBean rootsBean = (DataBean) cboRoots.getSelectedItem();
                            // Null here means a list request has not finished yet or failed to
                            // parse, so the spinner has no adapter.
                            if (storeBean == null || rootsBean == null) {
                                Toast.makeText(getApplicationContext(), "Please Select Store and Root", Toast.LENGTH_LONG).show();
                                return;
                            }

                            // The store and root values sent are the DataBean codes, not the text
                            // shown in the spinners.
                            syncDatabaseDOWN(s_user, s_cluster, s_branch,storeBean.getCode(),rootsBean.getCode(), fromDateEtxt.getText().toString());
                        }else{
                            Toast.makeText(getApplicationContext(), "Please Activate Yur Mobile Device..\n Please Contact Head Office", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // Reached only when isInternetOn returned false; in the DISCONNECTED case
                        // it has already shown its own toast before this alert appears.
                        new SysMessages(StartNewDay.this).showSettingsAlertInternet();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "Please Select Date", Toast.LENGTH_LONG).show();

                 }


            }

        });
    }


    /**
     * Deletes every row of user_login and creates sys_session if it is missing, keyed on
     * (mac_address, ses). It then sets op_name and branch_code on every sys_session row whose
     * mac_address matches, and changes nothing if no row matches. Any SQL error, such as
     * user_login not existing, is printed and swallowed.
     */
    private  void saveUser(String mac,String user,String branch){
        try {
            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", Context.MODE_PRIVATE, null);
            db.execSQL("DELETE FROM user_login;");
            String sqlCreate = "CREATE TABLE IF NOT EXISTS sys_session \n" +
                    "  ( mac_address VARCHAR(50) NOT NULL,\n" +
                    "  ses INT(10) NOT NULL,\n" +
                    "  op_code TEXT,\n" +
                    "  op_name TEXT,\n" +
                    "  branch_code TEXT,\n" +
                    "  branch_name TEXT,\n" +
                    "  branch_tp TEXT,\n" +
                    "  PRIMARY KEY (mac_address,ses)\n" +
                    " ) ;";
            db.execSQL(sqlCreate);
            String sqlUpdate="UPDATE sys_session "+
                    "SET op_name=? , "+
                    " branch_code=? "+
                    "WHERE  mac_address=?";
            db.execSQL(sqlUpdate, new Object[]{user, branch, mac});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the cluster and branch codes to roid_getStores, then loads the returned "stores" array
     * of code/description pairs into cboStore and selects the first entry.
     */
    private void getStoresList(String cl, String bc) {

        class StoresAsync extends AsyncTask<String, Void, String> {

            ProgressDialog loading;


            RegisterUserClass ruc = new RegisterUserClass();


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //Displaying Progress Dialog
                loading = ProgressDialog.show(StartNewDay.this, "Please Wait", null, true, true);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                //Dismissing the progress dialog

                loading.dismiss();

                try {
                    final ArrayList<DataBean> spinList = new ArrayList();
                    JSONObject jsonObj = new JSONObject(s);
                    JSONArray contacts = jsonObj.getJSONArray("stores");

                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
                        DataBean d = new DataBean(c.getString("code"), c.getString("description"));
                        System.out.println(d.toString());
                        spinList.add(d);
                    }


                    // The adapter shows each DataBean through its toString. An empty array gives
                    // an empty spinner, and its selection stays null.
                    ArrayAdapter<DataBean> dataAdapter = new ArrayAdapter<DataBean>(getApplicationContext(), android.R.layout.simple_spinner_item, spinList);
                    dataAdapter.notifyDataSetChanged();
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    cboStore.setAdapter(dataAdapter);
                    cboStore.setSelection(0);


                } catch (Throwable t) {
                    // Any failure, including a non-JSON body or a missing "stores" key, logs both
                    // the error and the raw response and leaves cboStore as it was.
                    Log.e("My App", "Stores" + t + "\"");
                    Log.e("My App", "Stores" + s + "\"");

                }


            }

            @Override
            protected String doInBackground(String... params) {
                HashMap<String, String> data = new HashMap<String, String>();
                // params[0] and params[1] follow the order of the execute call at the bottom:
                // cluster, then branch.
                data.put("cl", params[0]);
                data.put("bc", params[1]);

                String result = ruc.sendPostRequest("http://sales-server.example/index.php/main/roid_getStores", data);
                return result;
            }
        }
        StoresAsync ru = new StoresAsync();
        ru.execute(cl, bc);
    }



    /**
     * Fetches the selected day's data from loadx and writes five arrays into SQLiteDB, then opens
     * MainActivity. sqLiteDB is opened in onPreExecute and closed on both the success path and the
     * failure path of onPostExecute.
     */
    private void syncDatabaseDOWN(String user, String cluster, String branch,String store,String root, String date) {

        class SyncDown extends AsyncTask<String, Void, String> {
            ProgressDialog loading;
            SQLiteDB sqLiteDB = new SQLiteDB(StartNewDay.this);


            RegisterUserClass ruc = new RegisterUserClass();


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                sqLiteDB.open();

                progress = new ProgressDialog(StartNewDay.this);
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
                    // All five arrays are read before any insert runs. A response missing any one
                    // of them therefore inserts nothing and goes straight to the catch block.
                    JSONObject jsonObj = new JSONObject(s);
                    JSONArray contacts = jsonObj.getJSONArray("contacts");
                    JSONArray customContacts = jsonObj.getJSONArray("custom_contacts");
                    JSONArray user_det = jsonObj.getJSONArray("user_det");
                    JSONArray store_det = jsonObj.getJSONArray("store_det");
                    JSONArray root_det = jsonObj.getJSONArray("root_det");




                    System.out.println("hhhhhhhh=" + store_det.length());
                    // The ticker below adds 5 every 200 ms up to the contact count. With 100
                    // contacts it stops after 20 steps, about 4 seconds, whatever the insert loop
                    // is doing, so the bar shows elapsed time rather than rows written.
                    progress.setMax(contacts.length());
                    progress.setProgress(5);

                    final int totalProgressTime = contacts.length();

                    Thread t = new Thread() {

                        public void run() {
                            int jumpTime = 0;

                            while (jumpTime < totalProgressTime) {
                                try {
                                    sleep(200);
                                    jumpTime += 5;
                                    progress.setProgress(jumpTime);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    };


                    t.start();

                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
                        // The final argument marks where the row came from: "0" for the contacts
                        // array, "1" for custom_contacts below. Both loops read the same fifteen
                        // fields in the same order.
                        sqLiteDB.insert(
                                c.getString("all_item"),
                                c.getString("agr_no"),
                                c.getString("ref_no"),
                                c.getString("customer_name"),
                                c.getString("address"),
                                c.getString("nic"),
                                c.getString("tp"),
                                c.getString("tot_paid"),
                                c.getString("tot_bal"),
                                c.getString("arr_amo"),
                                c.getString("store_id"),
                                c.getString("installment"),
                                c.getString("other_chargers"),
                                c.getString("penalty"),
                                c.getString("location"),
                                "0"
                        );

                    }

                    for (int i = 0; i < customContacts.length(); i++) {
                        JSONObject c = customContacts.getJSONObject(i);
                        sqLiteDB.insert(
                                c.getString("all_item"),
                                c.getString("agr_no"),
                                c.getString("ref_no"),
                                c.getString("customer_name"),
                                c.getString("address"),
                                c.getString("nic"),
                                c.getString("tp"),
                                c.getString("tot_paid"),
                                c.getString("tot_bal"),
                                c.getString("arr_amo"),
                                c.getString("store_id"),
                                c.getString("installment"),
                                c.getString("other_chargers"),
                                c.getString("penalty"),
                                c.getString("location"),
                                "1"
                               );
                    }

                    for (int i = 0; i < user_det.length(); i++) {
                        JSONObject h = user_det.getJSONObject(i);
                        // getString throws if any of the four keys is absent, which jumps to the
                        // catch block partway through the loops.
                        sqLiteDB.insertUserDet(h.getString("cl"), h.getString("bc"),
                                h.getString("loginName"), h.getString("userPassword"));
                    }

                    for (int i = 0; i < store_det.length(); i++) {
                        JSONObject j = store_det.getJSONObject(i);
                        sqLiteDB.insertStoreDet(j.getString("code"), j.getString("description"));
                    }
                    for (int i = 0; i < root_det.length(); i++) {
                        JSONObject k = root_det.getJSONObject(i);
                        sqLiteDB.insertRootDet(k.getString("code"), k.getString("description"));
                    }


                } catch (Throwable t) {
                    // On any JSON or insert failure this shows the message, dismisses the dialog
                    // and closes the database, then returns before the navigation to MainActivity.
                    Log.e("My App", "StartNewDay JSON: \"" + t.getMessage() + "\"");
                    Toast.makeText(getApplicationContext(), "Error===" + t.getMessage(), Toast.LENGTH_LONG).show();
                    progress.dismiss();
                    sqLiteDB.close();
                    return;
                }

                progress.dismiss();
                sqLiteDB.close();
                Toast.makeText(getApplicationContext(), "Download Complete", Toast.LENGTH_LONG).show();



                // Started only on the success path; finish is not called, so this activity stays
                // on the back stack underneath.
                Intent i = new Intent(StartNewDay.this, MainActivity.class);

                startActivity(i);


            }

            @Override
            protected String doInBackground(String... params) {

                // Runs while the POST is in flight: 40 steps of 5, one every 200 ms, reaching 200
                // after about 8 seconds no matter how long the request takes.
                Thread t = new Thread() {

                    public void run() {
                        int jumpTime = 0;

                        while (jumpTime < 200) {
                            try {
                                sleep(200);
                                jumpTime += 5;
                                progress.setProgress(jumpTime);


                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                };


                t.start();


                HashMap<String, String> data = new HashMap<String, String>();
                // The indices follow the execute order at the bottom (user, cluster, branch, date,
                // store, root), which differs from this method's own parameter order. Changing
                // either side alone would put values under the wrong keys.
                data.put("user", params[0]);
                data.put("cl", params[1]);
                data.put("bc", params[2]);
                data.put("sDate", params[3]);
                data.put("store", params[4]);
                data.put("root", params[5]);

                String result = ruc.sendPostRequest("http://sales-server.example/index.php/main/loadx", data);
                return result;
            }
        }
        SyncDown ru = new SyncDown();
        ru.execute(user, cluster, branch, date,store,root);
    }


    /**
     * Returns true when either radio is connected or connecting. For example, Wi-Fi CONNECTED with
     * mobile DISCONNECTED gives true and a " Connected " toast. With no radios at all both states
     * are UNKNOWN, giving false and no toast. Any other mix with one DISCONNECTED gives false and
     * " Not Connected ".
     */
    public final boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        boolean isConnected=false;
        ConnectivityManager connec =
                (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // A device without a mobile or Wi-Fi radio has no NetworkInfo for that type
        NetworkInfo.State mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? NetworkInfo.State.UNKNOWN : connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        NetworkInfo.State wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? NetworkInfo.State.UNKNOWN : connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

        // Check for network connections
        if (mobile == NetworkInfo.State.CONNECTED ||
                mobile == NetworkInfo.State.CONNECTING ||
                wifi == NetworkInfo.State.CONNECTING ||
                wifi == NetworkInfo.State.CONNECTED) {

            Toast.makeText(this, " Connected ", Toast.LENGTH_LONG).show();
            isConnected=true;

        }

        else if (mobile == NetworkInfo.State.DISCONNECTED ||
                wifi == NetworkInfo.State.DISCONNECTED) {

            Toast.makeText(this, " Not Connected ", Toast.LENGTH_LONG).show();

        }
        return isConnected;
    }




    // Starts the activation check in the background; the result is not awaited.
    private String  checkMobileIsActive(String macAddress) {

        // Posts the MAC address, and the fixed "b" as aa, to isAndroidActivate. The response is
        // stored in st only in onPostExecute, so getFinish returns null until then.
        class SyncCheck extends AsyncTask<String, Void, String> {
            ProgressDialog loading;
            SQLiteDB sqLiteDB = new SQLiteDB(StartNewDay.this);

            private String st;
            public String getFinish() {
                         return st;
                     }
            RegisterUserClass ruc = new RegisterUserClass();


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                sqLiteDB.open();
                loading = ProgressDialog.show(StartNewDay.this, "Please Wait....", "Activate Checking...", true, true);
                loading.incrementProgressBy(50);

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
               st=s;
                loading.dismiss();
                sqLiteDB.close();


            }

            @Override
            protected String doInBackground(String... params) {
                for (int i = 0; i <20; i++)
                      {
                    publishProgress();
                         }

                HashMap<String, String> data = new HashMap<String, String>();
                data.put("macAddress", params[0]);
                data.put("aa", params[1]);

                String result = ruc.sendPostRequest("http://sales-server.example/index.php/main/isAndroidActivate", data);
                return result;
            }
        }
        SyncCheck ru = new SyncCheck();
        ru.execute(macAddress,"b");
        // Returned straight after execute, before the request completes, so the caller's
        // comparison always sees "ACTIVE".
        return  "ACTIVE";
    }



    /**
     * Follows the same flow as getStoresList but fills cboRoots from the "roots" array of
     * roid_getRoot. No cluster or branch codes are sent, and because both puts below use key A,
     * only A=b reaches the server.
     */
    private void getRootsList() {

        class RootsAsync extends AsyncTask<String, Void, String> {

            ProgressDialog loading;


            RegisterUserClass ruc = new RegisterUserClass();


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //Displaying Progress Dialog
                loading = ProgressDialog.show(StartNewDay.this, "Please Wait", null, true, true);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                //Dismissing the progress dialog

                loading.dismiss();

                try {
                    final ArrayList<DataBean> spinList = new ArrayList();
                    JSONObject jsonObj = new JSONObject(s);
                    JSONArray contacts = jsonObj.getJSONArray("roots");

                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
                        DataBean d = new DataBean(c.getString("code"), c.getString("description"));
                        System.out.println(d.toString());
                        spinList.add(d);
                    }


                    ArrayAdapter<DataBean> dataAdapter = new ArrayAdapter<DataBean>(getApplicationContext(), android.R.layout.simple_spinner_item, spinList);
                    dataAdapter.notifyDataSetChanged();
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    cboRoots.setAdapter(dataAdapter);
                    cboRoots.setSelection(0);


                } catch (Throwable t) {
                    Log.e("My App", "Stores" + t + "\"");
                    Log.e("My App", "Stores" + s + "\"");

                }


            }

            @Override
            protected String doInBackground(String... params) {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("A", "a");
                data.put("A", "b");

                String result = ruc.sendPostRequest("http://sales-server.example/index.php/main/roid_getRoot", data);
                return result;
            }
        }
        RootsAsync ru = new RootsAsync();
        ru.execute();
    }

}
