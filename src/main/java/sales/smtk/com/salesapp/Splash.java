package sales.smtk.com.salesapp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Splash extends AppCompatActivity {
    /**
     * Delay in milliseconds before MainActivity opens: 3000 ms, i.e. 3 seconds.
     */
    private static int SPLASH_TIME_OUT = 3000;
    TextView txtAppVersion;
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        txtAppVersion =  (TextView) findViewById(R.id.txtAppVersion);

        // device MAC address identifies the session row
        PhoneResource phoneResource = new PhoneResource();
        String macAddress = phoneResource.getMacAddress(getApplicationContext());


        try{

            // Programatically change app version in splash screen
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            txtAppVersion.setText("SalesApp " + version );

            //excute the creating table
             SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", MODE_PRIVATE, null);

             // Every table uses IF NOT EXISTS, so this runs safely on each launch but never alters
             // a table that already exists; new columns need a separate migration.
             db.execSQL(" CREATE TABLE IF NOT EXISTS receipt (\n\treceipt_no\tINTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,\n\tdate\tTEXT,\n\ttime\tTEXT,\n\tses_code\t INT(10),\n\tagreement_no\tTEXT,\n\tamount\tNUMERIC,\n\tpaid_amount\tNUMERIC,\n\tpay_type\tTEXT,\n\tcheque_no\tTEXT,\n\tcheque_date\tTEXT,\n\tbank\tTEXT,\n\tbranch\tTEXT,\n\taccount_no\tTEXT,\n\tlatitude\tTEXT,\n\tlongitude\tTEXT,\n\tstatus\tTEXT\n);");
             db.execSQL(" CREATE TABLE IF NOT EXISTS receipt_history (\n\tindex_no\tINTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,\n\treceipt_no\tTEXT,\n\tdate\tTEXT,\n\ttime\tTEXT,\n\tses_code\t INT(10),\n\tagreement_no\tTEXT,\n\tamount\tNUMERIC,\n\tpaid_amount\tNUMERIC,\n\tpay_type\tTEXT,\n\tcheque_no\tTEXT,\n\tcheque_date\tTEXT,\n\tbank\tTEXT,\n\tbranch\tTEXT,\n\taccount_no\tTEXT,\n\tlatitude\tTEXT,\n\tlongitude\tTEXT,\n\tstatus\tTEXT\n);");
             db.execSQL("CREATE TABLE IF NOT EXISTS arrears_list (\n\tindex_no INTEGER PRIMARY KEY AUTOINCREMENT,\n\tall_item TEXT,\n\tagr_no\tTEXT,\n\tcustomer_id TEXT,\n\tcustomer_name TEXT,\n\taddress TEXT,\n\tnic TEXT,\n\ttp TEXT,\n\ttot_paid TEXT,\n\ttot_bal TEXT,\n\tarr_amo TEXT,\n\tstore_id TEXT,\n\tinstallment TEXT,\n\tother_chargers TEXT,\n\tpenalty\tTEXT,\n\tlocation\tTEXT,\n\tis_custom\tINTEGER\n);");
             db.execSQL("CREATE TABLE IF NOT EXISTS sys_session \n  ( mac_address VARCHAR(50) NOT NULL,\n  ses INT(10) NOT NULL,\n  op_code TEXT,\n  op_name TEXT,\n  branch_code TEXT,\n  branch_name TEXT,\n  branch_tp TEXT,\n  PRIMARY KEY (mac_address,ses)\n ) ;");
             db.execSQL("CREATE TABLE IF NOT EXISTS user_profile (\n\tmac_address TEXT PRIMARY KEY ,\n\tuser_name TEXT,\n\tnic_no\tTEXT,\n\taddress TEXT,\n\temail TEXT,\n\tmobile_no\tTEXT\n);");
             // status defaults to 0 for new rows, and SalesItem never sets it.
             db.execSQL(" CREATE TABLE IF NOT EXISTS `sales_item` (\n\t`index_no`\tINTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n\t`nic`\tTEXT,\n\t`cus_name`\tTEXT,\n\t`store`\tTEXT,\n\t`root`\tTEXT,\n\t`cus_tp`\tTEXT,\n\t`cus_add`\tTEXT,\n\t`cus_note`\tTEXT,\n\t`location`\tTEXT,\n\t`referance_no`\tTEXT,\n\t`note`\tTEXT,\n\t`item`\tTEXT,\n\t`date`\tTEXT,\n\t`item_amount`\tTEXT,\n\t`status`\tINTEGER DEFAULT 0\n);");
             db.execSQL("CREATE TABLE IF NOT EXISTS user_login (\n\tindex_no INTEGER PRIMARY KEY AUTOINCREMENT,\n\tuser_name TEXT,\n\tpassword\tTEXT,\n\tcl TEXT,\n\tbc TEXT,\n\tstatus\tTEXT\n);");
             db.execSQL("CREATE TABLE IF NOT EXISTS m_store (\n\tcode TEXT PRIMARY KEY ,\n\tdescription TEXT\n);");
             db.execSQL("CREATE TABLE IF NOT EXISTS m_root (\n\tcode TEXT PRIMARY KEY ,\n\tdescription TEXT\n);");

            // UPDATE BRANCH IN THE SYS_SESSION
            String sql = "SELECT * FROM sys_session WHERE mac_address=? " ;
            Cursor c = db.rawQuery(sql, new String[]{macAddress});
            // When this device has a session row, its branch_code is reset to '0'; rows for other
            // MAC addresses keep their branch, and ses is left unchanged.
            if(c.getCount()>0){
                String newSesCodeSql = "UPDATE sys_session SET branch_code='0' WHERE mac_address='"+macAddress+"'  ";
                db.execSQL(newSesCodeSql);
            }else{
                // On first launch, or under a new address, this device gets session 1 with branch
                // '0'; the primary key (mac_address, ses) permits only one such row per device.
                String newSesCodeSql = "INSERT INTO sys_session (mac_address, ses ,branch_code) VALUES ('"+macAddress+"', '1','0'); ";
                db.execSQL(newSesCodeSql);
            }
            c.close();
            db.close();
        }catch (Exception e)
        {
            // A failure at any step skips the remaining table creation and session setup, but the
            // splash still moves on to MainActivity.
            e.printStackTrace();

        }

        // The Handler is bound to the main thread's looper, so the delayed start runs on the UI
        // thread; finish removes the splash from the back stack.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Start your app main activity
                    Intent homeIntent = new Intent(Splash.this, MainActivity.class);
                    startActivity(homeIntent);

                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    // Leaving the splash before the delay ends cancels the pending start of MainActivity
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
