/*
 * End-of-day cash screen: it sums the paid receipt amounts in the local database, compares them
 * with the cash the user types, and uploads receipts, item sales, the device address and the
 * branch to the server. A click disables the button, checks connectivity, runs calculate, reads
 * the branch from sys_session, builds the two JSON arrays and starts the upload task. When the
 * server replies UPLOAD, the task clears the receipt, arrears and sales rows and advances the
 * session number. Every other outcome re-enables the button for another try.
 */
package sales.smtk.com.salesapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CashView extends AppCompatActivity {
    private Button btnCalculate;
    private TextView txtcshInHand,txtcshSysAmount,txtcshVariance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_view);

        txtcshInHand= (TextView) findViewById(R.id.txtcshInHand);
        txtcshSysAmount= (TextView) findViewById(R.id.txtcshSysAmount);
        txtcshVariance= (TextView) findViewById(R.id.txtcshVariance);
        btnCalculate= (Button) findViewById(R.id.btnCalculate);

        btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so repeated taps can't start a second upload; each failure path
                // below re-enables it, and success leaves the screen instead.
                btnCalculate.setClickable(false);
                if (isInternetOn()) {
                    try {
                        // Throws when the cash field isn't a number; the catch below then
                        // re-enables the button and nothing is sent.
                        String cashHand= calculate();
                        SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", Context.MODE_PRIVATE, null);
                        String sql_brn="SELECT * FROM sys_session ";
                        Cursor cd=db.rawQuery(sql_brn,null);
                        // Only the first sys_session row is used; on an empty table getString
                        // throws and the catch re-enables the button.
                        cd.moveToNext();
                        String branch=cd.getString(cd.getColumnIndex("branch_code"));
                        cd.close();
                        // A session without a branch code is sent as branch 0.
                        if(branch==null)branch="0";
                        String mac=PhoneResource.getMacAddr();
                        String receiptData=getReceiptData().toString();
                        // Argument order must match SyncUp's doInBackground, which reads them as
                        // params[0] to params[4].
                        syncDatabaseUP(receiptData,cashHand,mac,getSalesData().toString(),branch);
                        db.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                        btnCalculate.setClickable(true);
                    }
                } else {
                    // Offline: nothing is computed or sent.
                    btnCalculate.setClickable(true);
                    new SysMessages(CashView.this).showSettingsAlertInternet();
                }
            }
        });
    }

    /**
     * Returns the typed cash as text, e.g. 4100.0, after showing the system total and the
     * variance. With receipts paid 1500 and 2500.5 the total is 4000.5, so 4100 in hand shows a
     * variance of 99.5; a negative variance means less cash than recorded.
     */
    private String calculate(){
        double enterCash=0;
        double systemCash=0;
        try{
            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", Context.MODE_PRIVATE, null);

            // IFNULL counts null paid amounts as zero; on an empty table SUM yields null, so
            // systemCash stays 0.
            String sql_re="SELECT SUM(IFNULL(paid_amount,0)) as tot FROM receipt ";
            Cursor cses=db.rawQuery(sql_re,null);
            if(cses.moveToNext()){
                if(cses.getString(cses.getColumnIndex("tot"))!=null){
                    systemCash= Double.parseDouble(cses.getString(cses.getColumnIndex("tot")));
                }
            }
            cses.close();
            db.close();
            // The system total is shown before the typed value is parsed, so it appears even when
            // parsing fails.
            txtcshSysAmount.setText(systemCash+"");
            enterCash= Double.parseDouble(txtcshInHand.getText().toString());

            double variance=enterCash-systemCash;

            txtcshVariance.setText(variance+"");

        }catch (Exception e){
            e.printStackTrace();
            // no upload without the cash in hand
            Toast.makeText(getApplicationContext(), "Please Enter Cash In Hand", Toast.LENGTH_LONG).show();
            // Rethrown so onClick aborts the upload; no throws clause is needed because the try
            // block throws only unchecked exceptions.
            throw e;
        }
        return enterCash+"";
    }

    /**
     * Starts a one-shot upload task with a cancelable dialog; only an exact UPLOAD reply clears
     * local data.
     */
    private void syncDatabaseUP(String receiptData,String cashinHand,String macAddress,String salesData,String branch){
        class SyncUp extends AsyncTask<String, Void, String> {
            ProgressDialog loading;
            RegisterUserClass ruc = new RegisterUserClass();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(CashView.this,"Please Wait....","Uploading...",true,true);
                loading.setSecondaryProgress(1);
                loading.setMax(100);
                loading.incrementProgressBy(50);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                Toast.makeText(getApplicationContext(),s,Toast.LENGTH_LONG).show();
                System.out.println(s);
                // Any other reply, such as error text, keeps all local rows so the same data can
                // be sent again.
                if(s.equals("UPLOAD")) {
                    SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB",Context.MODE_PRIVATE, null);
                    // Rows are deleted while the tables stay; receipt_history is left untouched.
                    String sqlx="DELETE FROM receipt;";
                    db.execSQL(sqlx);
                    String sqly="DELETE FROM arrears_list;";
                    db.execSQL(sqly);
                    String sqlz="DELETE FROM sales_item;";
                    db.execSQL(sqlz);
                    // Advances the session number in every sys_session row, e.g. from 7 to 8.
                    db.execSQL("update sys_session set ses=ses+1");
                    db.close();

                    Intent i = new Intent(CashView.this, MainActivity.class);
                    startActivity(i);
                } else {
                    btnCalculate.setClickable(true);
                }
            }

            @Override
            protected String doInBackground(String... params) {

                // POST fields: the receipt JSON text, the cash amount, the device address, the
                // sales JSON text and the branch code.
                HashMap<String, String> data = new HashMap<String,String>();
                data.put("UPLOAD_DATA",params[0]);
                data.put("CASH_IN_HAND",params[1]);
                data.put("MAC_ADDRESS",params[2]);
                data.put("ITEM_SALES",params[3]);
                data.put("BRANCH",params[4]);


                System.out.println("data===="+data);
                // Runs on the worker thread; the reply returns unchanged to onPostExecute.
                String result = ruc.sendPostRequest("http://sales-server.example/index.php/main/InsertJson", data);

                System.out.println("result==="+result);


                return  result;
            }
        }
        SyncUp ru = new SyncUp();
        ru.execute(receiptData,cashinHand,macAddress,salesData,branch);
    }

    /**
     * Turns each receipt row into a JSON object. On any exception the partial array is replaced
     * with an empty one, so a failure uploads no receipts rather than some.
     */
    public JSONArray getReceiptData(){
        JSONArray jsonArray = new JSONArray();
        try
        {
            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", Context.MODE_PRIVATE, null);
            String sql="SELECT * FROM receipt ";

            Cursor c=db.rawQuery(sql,null);
            while(c.moveToNext()){
                JSONObject jsonObj = new JSONObject();
                // Every value is read as a string, so numbers travel as text; org.json's put with
                // a null value leaves that key out.
                jsonObj.put("receipt_no",c.getString(c.getColumnIndex("receipt_no")));
                jsonObj.put("date",c.getString(c.getColumnIndex("date")));
                // The column ses_code is sent under the key sess_code.
                jsonObj.put("sess_code",c.getString(c.getColumnIndex("ses_code")));
                jsonObj.put("time",c.getString(c.getColumnIndex("time")));
                jsonObj.put("agreement_no",c.getString(c.getColumnIndex("agreement_no")));
                jsonObj.put("amount",c.getString(c.getColumnIndex("amount")));
                jsonObj.put("paid_amount",c.getString(c.getColumnIndex("paid_amount")));
                jsonObj.put("pay_type",c.getString(c.getColumnIndex("pay_type")));
                jsonObj.put("cheque_no",c.getString(c.getColumnIndex("cheque_no")));
                jsonObj.put("bank",c.getString(c.getColumnIndex("bank")));
                jsonObj.put("branch",c.getString(c.getColumnIndex("branch")));
                jsonObj.put("account_no",c.getString(c.getColumnIndex("account_no")));
                jsonObj.put("cheque_date",c.getString(c.getColumnIndex("cheque_date")));
                jsonObj.put("status",c.getString(c.getColumnIndex("status")));
                jsonObj.put("latitude",c.getString(c.getColumnIndex("latitude")));
                jsonObj.put("longitude",c.getString(c.getColumnIndex("longitude")));

                jsonArray.put(jsonObj);
            }
            c.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }

    /**
     * Same pattern for sales_item, sending nine columns; index_no, cus_add, cus_note, item,
     * item_amount and status are not sent.
     */
    public JSONArray getSalesData(){
        JSONArray jsonArray = new JSONArray();
        try
        {
            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB",Context.MODE_PRIVATE, null);
            String sql="SELECT * FROM sales_item ";

            Cursor c=db.rawQuery(sql,null);
            while(c.moveToNext()){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("nic",c.getString(c.getColumnIndex("nic")));
                jsonObj.put("cus_name",c.getString(c.getColumnIndex("cus_name")));
                jsonObj.put("cus_tp",c.getString(c.getColumnIndex("cus_tp")));
                jsonObj.put("location",c.getString(c.getColumnIndex("location")));
                jsonObj.put("referance_no",c.getString(c.getColumnIndex("referance_no")));
                jsonObj.put("note",c.getString(c.getColumnIndex("note")));
                jsonObj.put("date",c.getString(c.getColumnIndex("date")));
                jsonObj.put("store",c.getString(c.getColumnIndex("store")));
                jsonObj.put("root",c.getString(c.getColumnIndex("root")));
                jsonArray.put(jsonObj);
            }
            c.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }

    /**
     * Returns true, with a Connected toast, when mobile or Wi-Fi is connected or connecting.
     * Otherwise a Not Connected toast shows only if at least one of them reports DISCONNECTED;
     * with both UNKNOWN, false comes back silently.
     */
    public final boolean isInternetOn() {
        boolean check=false;
        ConnectivityManager connec = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        // A device without a mobile or Wi-Fi radio has no NetworkInfo for that type
        NetworkInfo.State mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? NetworkInfo.State.UNKNOWN : connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        NetworkInfo.State wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? NetworkInfo.State.UNKNOWN : connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if ( mobile == android.net.NetworkInfo.State.CONNECTED ||
                mobile == android.net.NetworkInfo.State.CONNECTING ||
                wifi == android.net.NetworkInfo.State.CONNECTING ||
                wifi == android.net.NetworkInfo.State.CONNECTED ) {

            Toast.makeText(this, " Connected ", Toast.LENGTH_LONG).show();
            check=true;
        } else if (
                mobile == android.net.NetworkInfo.State.DISCONNECTED ||
                        wifi == android.net.NetworkInfo.State.DISCONNECTED  ) {

            Toast.makeText(this, " Not Connected ", Toast.LENGTH_LONG).show();
        }
        return check;
    }
}
