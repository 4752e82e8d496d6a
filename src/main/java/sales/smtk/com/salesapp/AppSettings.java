/*
 * Settings screen whose buttons open the activation and profile screens, copy the app's SQLite
 * file to external storage, wipe and rebuild the local tables, drop the arrears list, or download
 * store and root code lists from the server. All six buttons share one onClick handler, which
 * picks the action by comparing the clicked view with each stored button. The database work runs
 * directly on the UI thread against salesAppDB.DB. The download is the exception: a background
 * task fetches JSON, then the UI thread writes it through SQLiteDB and opens MainActivity. The
 * progress field is shared between that task's start and finish steps.
 */
package sales.smtk.com.salesapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppSettings extends Activity implements View.OnClickListener{
    /**
     * Set once in onCreate and read again in onClick, where identity comparison picks the action;
     * the arrears-clear button uses the layout id button4.
     */
    private Button btnsetActive4n,btnsesscode,btnDeleteDB,btnSetUserProfile,btnREceiptClear,btn_refrsh;

    /**
     * Created in the download task's onPreExecute and dismissed in its onPostExecute; it stays
     * null until the first refresh.
     */
    private ProgressDialog progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);

        // If the layout lacks an id, findViewById gives null here and the matching
        // setOnClickListener call below throws.
        btnsetActive4n= (Button) findViewById( R.id.btnsetActive4n);
        btnSetUserProfile= (Button) findViewById( R.id.btnSetUserProfile);
        btnsesscode= (Button) findViewById( R.id.btnsesscode);
        btnDeleteDB= (Button) findViewById( R.id.btnDeleteDB);
        btnREceiptClear= (Button) findViewById( R.id.button4);
        btn_refrsh= (Button) findViewById( R.id.btn_refrsh);

        btnsetActive4n.setOnClickListener(this);
        btnSetUserProfile.setOnClickListener(this);
        btnsesscode.setOnClickListener(this);
        btnDeleteDB.setOnClickListener(this);
        btnREceiptClear.setOnClickListener(this);
        btn_refrsh.setOnClickListener(this);
    }
    @Override
    public void  onClick(View v) {

        // These are separate ifs rather than else-if, but a view can equal at most one button, so
        // only one branch runs per click.
        if(v==btnsetActive4n)
        {
            Intent iset = new Intent(this,Mobile_Activation.class);
            startActivity(iset);
        }
        if(v==btnSetUserProfile)
        {
            Intent iset = new Intent(this,UserProfile.class);
            startActivity(iset);
        }

        if(v==btnsesscode)
        {
            // Uses the same file name the app opens everywhere in this document, so the backup is
            // a copy of the live database.
            exportDB("salesAppDB.DB");
        }
        if(v==btnDeleteDB)
        {
            System.out.println("Clear Database");
            clearDatabase();
        }

        // Drops only arrears_list and does not recreate it; in this class only clearDatabase
        // creates it again.
        if(v==btnREceiptClear)
        {
            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", Context.MODE_PRIVATE, null);
            String sql_c="DROP TABLE IF EXISTS arrears_list;";
            db.execSQL(sql_c);
            db.close();
        }
        if(v==btn_refrsh)
        {
           getRefresh();
        }
    }

    /**
     * Copies the named database file into a Sales Backup folder, overwriting any earlier backup
     * with that name. Failures are only printed, so the user sees no message when the folder can't
     * be made or the copy throws.
     */
    private void exportDB(String db_name){
        // the app's own Downloads folder on external storage, which other apps can't read
        File sd = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Sales Backup"+File.separator);

        boolean success = true;

        // mkdir makes only the last folder, so this relies on getExternalFilesDir having created
        // the Downloads directory; if mkdir fails, success stays false and nothing is copied.
        if (!sd.exists()) {
            success = sd.mkdir();
        }
        if (success) {
            File data =  Environment.getDataDirectory();

            // Joined to the data directory this gives the standard app database path, e.g.
            // /data/data/<package>/databases/salesAppDB.DB.
            String  currentDBPath = "/data/"+ getApplication().getPackageName() +"/databases/"+db_name;
            String backupDBPath = db_name;
            File currentDB = new File(data, currentDBPath);
            File backupDB = new File(sd, backupDBPath);
            // try-with-resources closes both channels even when the transfer throws; opening the
            // FileOutputStream empties any existing backup first.
            try (FileChannel source = new FileInputStream(currentDB).getChannel();
                 FileChannel destination = new FileOutputStream(backupDB).getChannel()) {
                destination.transferFrom(source, 0, source.size());
                System.out.println("aaaaaa___"+destination.toString());
                Toast.makeText(this, "Please wait", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Drops five tables and recreates seven. Receipt, receipt history, arrears, session and login
     * rows are lost, while user_profile and sales_item keep their rows because they are only
     * created if missing. Any exception stops the remaining statements and is printed, which can
     * leave a table dropped but not recreated.
     */
    private void clearDatabase(){
        try {
            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", Context.MODE_PRIVATE, null);
            String sql_a="DROP TABLE IF EXISTS receipt;";
            String sql_b="DROP TABLE IF EXISTS receipt_history;";
            String sql_c="DROP TABLE IF EXISTS arrears_list;";
            String sql_d="DROP TABLE IF EXISTS sys_session;";
            String sql_e="DROP TABLE IF EXISTS user_login;";


            // DROP TABLE IF EXISTS succeeds whether or not the table is present, so the order of
            // these drops doesn't matter.
            db.execSQL(sql_a);
            db.execSQL(sql_b);
            db.execSQL(sql_c);
            db.execSQL(sql_d);
            db.execSQL(sql_e);
            db.close();

            SQLiteDatabase dbx = openOrCreateDatabase("salesAppDB.DB", Context.MODE_PRIVATE, null);
            dbx.execSQL(" CREATE TABLE IF NOT EXISTS receipt (\n" +
                    "\treceipt_no\tINTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,\n" +
                    "\tdate\tTEXT,\n" +
                    "\ttime\tTEXT,\n" +
                    "\tses_code\t INT(10),\n" +
                    "\tagreement_no\tTEXT,\n" +
                    "\tamount\tNUMERIC,\n" +
                    "\tpaid_amount\tNUMERIC,\n" +
                    "\tpay_type\tTEXT,\n" +
                    "\tcheque_no\tTEXT,\n" +
                    "\tcheque_date\tTEXT,\n" +
                    "\tbank\tTEXT,\n" +
                    "\tbranch\tTEXT,\n" +
                    "\taccount_no\tTEXT,\n" +
                    "\tlatitude\tTEXT,\n" +
                    "\tlongitude\tTEXT,\n" +
                    "\tstatus\tTEXT\n" +
                    ");");
            dbx.execSQL(" CREATE TABLE IF NOT EXISTS receipt_history (\n" +
                    "\tindex_no\tINTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,\n" +
                    "\treceipt_no\tTEXT,\n" +
                    "\tdate\tTEXT,\n" +
                    "\ttime\tTEXT,\n" +
                    "\tses_code\t INT(10),\n" +
                    "\tagreement_no\tTEXT,\n" +
                    "\tamount\tNUMERIC,\n" +
                    "\tpaid_amount\tNUMERIC,\n" +
                    "\tpay_type\tTEXT,\n" +
                    "\tcheque_no\tTEXT,\n" +
                    "\tcheque_date\tTEXT,\n" +
                    "\tbank\tTEXT,\n" +
                    "\tbranch\tTEXT,\n" +
                    "\taccount_no\tTEXT,\n" +
                    "\tlatitude\tTEXT,\n" +
                    "\tlongitude\tTEXT,\n" +
                    "\tstatus\tTEXT\n" +
                    ");");
            dbx.execSQL("CREATE TABLE IF NOT EXISTS arrears_list (\n" +
                    "\tindex_no INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                    "\tall_item TEXT,\n" +
                    "\tagr_no\tTEXT,\n" +
                    "\tcustomer_id TEXT,\n" +
                    "\tcustomer_name TEXT,\n" +
                    "\taddress TEXT,\n" +
                    "\tnic TEXT,\n" +
                    "\ttp TEXT,\n" +
                    "\ttot_paid TEXT,\n" +
                    "\ttot_bal TEXT,\n" +
                    "\tarr_amo TEXT,\n" +
                    "\tstore_id TEXT,\n" +
                    "\tinstallment TEXT,\n" +
                    "\tother_chargers TEXT,\n" +
                    "\tpenalty\tTEXT,\n" +
                    "\tlocation\tTEXT,\n" +
                    "\tis_custom\tINTEGER\n" +
                    ");");
            // The composite key allows one row per device address and session number. After a
            // clear this table is empty, so CashView's upload stops at its session read until a
            // session row is written again.
            dbx.execSQL("CREATE TABLE IF NOT EXISTS sys_session \n" +
                    "  ( mac_address VARCHAR(50) NOT NULL,\n" +
                    "  ses INT(10) NOT NULL,\n" +
                    "  op_code TEXT,\n" +
                    "  op_name TEXT,\n" +
                    "  branch_code TEXT,\n" +
                    "  branch_name TEXT,\n" +
                    "  branch_tp TEXT,\n" +
                    "  PRIMARY KEY (mac_address,ses)\n" +
                    " ) ;");

            // Not in the drop list, so existing profiles survive a clear.
            dbx.execSQL("CREATE TABLE IF NOT EXISTS user_profile (\n" +
                    "\tmac_address TEXT PRIMARY KEY ,\n" +
                    "\tuser_name TEXT,\n" +
                    "\tnic_no\tTEXT,\n" +
                    "\taddress TEXT,\n" +
                    "\temail TEXT,\n" +
                    "\tmobile_no\tTEXT\n" +
                    ");");

            // Also not dropped above; CashView empties its rows after a successful upload.
            dbx.execSQL(" CREATE TABLE IF NOT EXISTS `sales_item` (\n" +
                    "\t`index_no`\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n" +
                    "\t`nic`\tTEXT,\n" +
                    "\t`cus_name`\tTEXT,\n" +
                    "\t`store`\tTEXT,\n" +
                    "\t`root`\tTEXT,\n" +
                    "\t`cus_tp`\tTEXT,\n" +
                    "\t`cus_add`\tTEXT,\n" +
                    "\t`cus_note`\tTEXT,\n" +
                    "\t`location`\tTEXT,\n" +
                    "\t`referance_no`\tTEXT,\n" +
                    "\t`note`\tTEXT,\n" +
                    "\t`item`\tTEXT,\n" +
                    "\t`date`\tTEXT,\n" +
                    "\t`item_amount`\tTEXT,\n" +
                    "\t`status`\tINTEGER DEFAULT 0\n" +
                    ");");

            dbx.execSQL("CREATE TABLE IF NOT EXISTS user_login (\n" +
                    "\tindex_no INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                    "\tuser_name TEXT,\n" +
                    "\tpassword\tTEXT,\n" +
                    "\tcl TEXT,\n" +
                    "\tbc TEXT,\n" +
                    "\tstatus\tTEXT\n" +
                    ");");

            dbx.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call makes a fresh task, since an AsyncTask instance can execute only once.
     */
    private void getRefresh(){
        syncDatabaseDOWN();
    }

    private void syncDatabaseDOWN(){
        // doInBackground runs the request on a worker thread; onPreExecute and onPostExecute run
        // on the UI thread, so the database is opened, written and closed there.
        class SyncDown extends AsyncTask<String, Void, String> {

            ProgressDialog loading;
            /**
             * Built with the task, opened in onPreExecute and closed on both exit paths of
             * onPostExecute.
             */
            SQLiteDB sqLiteDB = new SQLiteDB(AppSettings.this);
            RegisterUserClass ruc = new RegisterUserClass();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                sqLiteDB.open();

                // Kept in the activity field so onPostExecute can dismiss it.
                progress = new ProgressDialog(AppSettings.this);
                progress.setMessage("Downloading Data");
                progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progress.setIndeterminate(true);
                progress.setProgress(10);
                progress.show();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try{
                    System.out.println(s);
                    // The reply must be a JSON object holding store_det and root_det arrays, each
                    // element having code and description strings; a non-JSON reply or a missing
                    // key throws into the catch below.
                    JSONObject jsonObj = new JSONObject(s);
                    JSONArray store_det = jsonObj.getJSONArray("store_det");
                    JSONArray root_det = jsonObj.getJSONArray("root_det");

                    progress.setMax(100);
                    progress.setProgress(5); // Main Progress

                    for (int i = 0; i < store_det.length(); i++) {
                        JSONObject j = store_det.getJSONObject(i);

                        // One insert per element: with 3 stores and 2 roots the two loops make 5
                        // inserts in all.
                        sqLiteDB.insertStoreDet(
                                j.getString("code"),
                                j.getString("description")
                        );
                    }

                    for (int i = 0; i < root_det.length(); i++) {
                        JSONObject k = root_det.getJSONObject(i);

                        sqLiteDB.insertRootDet(
                                k.getString("code"),
                                k.getString("description")
                        );
                    }




                } catch (Throwable t)
                {
                    // Throwable also covers runtime errors such as a null reply. The dialog and
                    // database are closed, and the method returns before the navigation, so the
                    // user stays on this screen.
                    Log.e("My App", "AppSettings JSON: \"" + t.getMessage() + "\"");
                    Toast.makeText(getApplicationContext(),"Error==="+t.getMessage(),Toast.LENGTH_LONG).show();
                    progress.dismiss();
                    sqLiteDB.close();
                    return;
                }
                progress.dismiss();
                sqLiteDB.close();
                Toast.makeText(getApplicationContext(),"Download Complete",Toast.LENGTH_LONG).show();
                // Reached only when both loops finished; MainActivity opens on top and this
                // activity is not finished.
                Intent i = new Intent(AppSettings.this,MainActivity.class);
                startActivity(i);
            }

            @Override
            protected String doInBackground(String... params) {

                // The map stays empty, so the POST carries no fields.
                HashMap<String, String> data = new HashMap<String,String>();

                // Runs on the worker thread; the reply string goes unchanged to onPostExecute.
                String result = ruc.sendPostRequest("http://sales-server.example/index.php/main/roid_getRefresh", data);

                return  result;
            }
        }
        SyncDown ru = new SyncDown();
        ru.execute();
    }
}
