/*
 * Registers this device with the sales server and records its network address locally. A click on
 * the activation button first checks connectivity through isInternetOn, then requires non-blank
 * name and mobile fields. registerMobile reads the wlan0 address and model through PhoneResource,
 * shows the address, and starts the background POST in mobileRegister. checkMac then runs straight
 * away on the UI thread, without waiting for the server's reply, and stores the address in the
 * user_profile table of salesAppDB.DB.
 */
package sales.smtk.com.salesapp;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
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

public class Mobile_Activation extends AppCompatActivity implements View.OnClickListener {
    private Button btnReq4nActivation;
    private TextView textViewMsg;
    private TextView txtFullName;
    private TextView txtMobile;
    private TextView txtMacAddress;
    /**
     * Replaced with a new instance on every registerMobile call.
     */
    PhoneResource phoneResource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile__activation);
        txtMacAddress=(TextView) findViewById(R.id.txtMacAddress);
        textViewMsg = (TextView) findViewById(R.id.textViewMsg);
        txtFullName=(TextView) findViewById(R.id.txtFullName);
        txtMobile=(TextView) findViewById(R.id.txtMobileNo);
        btnReq4nActivation = (Button) findViewById(R.id.btnReq4nActivation);
        btnReq4nActivation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The activity is registered as listener only on this button, so comparing by identity is
        // enough.
        if(v==btnReq4nActivation){
            System.out.println( v);
            if(isInternetOn()){
                // The trim only decides whether a field counts as blank; the untrimmed text is
                // what gets sent.
                if (txtFullName.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please Enter Full Name", Toast.LENGTH_SHORT).show();
                }else if(txtMobile.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please Enter Mobile No", Toast.LENGTH_SHORT).show();
                }else {
                    // Returns as soon as the background task has been started, so checkMac stores
                    // the address whatever the server answers.
                    String mac = registerMobile();
                    checkMac(mac);
                }
            }else {
                new SysMessages(Mobile_Activation.this).showSettingsAlertInternet();
            }
        }
    }

    private String registerMobile(){
        phoneResource = new PhoneResource();
        // PhoneResource yields "0" when no wlan0 hardware address can be read, and that value is
        // then sent and stored like any other.
        String macAddress = phoneResource.getMacAddress(getApplicationContext());
        String phoneModel = phoneResource.getMobileModule();
        System.out.println(phoneModel+"macAddress="+macAddress);
        txtMacAddress.setText(macAddress);
        mobileRegister(macAddress,phoneModel,txtFullName.getText().toString(),txtMobile.getText().toString());
        return macAddress;
    }

    // Stores the device MAC address in the local user profile table if it is not there yet
    private void checkMac(String macAddress){
        try {
            // IF NOT EXISTS lets this run on every click; mac_address is the primary key, so the
            // table holds at most one row per address.
            String USER_TABLE_CREATE =
                    " CREATE TABLE IF NOT EXISTS user_profile (\n" +
                            "\tmac_address\tTEXT PRIMARY KEY,\n" +
                            "\tuser_name\tTEXT,\n" +
                            "\tnic_no\tTEXT,\n" +
                            "\taddress\tTEXT,\n" +
                            "\temail\tTEXT,\n" +
                            "\tphone_model\tTEXT,\n" +
                            "\tother_details\tTEXT,\n" +
                            "\tstatus\tTEXT,\n" +
                            "\tmobile_no\tTEXT\n" +
                            ");"
                    ;
            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", MODE_PRIVATE,null);
            db.execSQL(USER_TABLE_CREATE);

            String selectMacAddress = "select mac_address FROM user_profile WHERE mac_address=?";
            // The address is passed as a bound argument rather than concatenated into the SQL.
            Cursor cx = db.rawQuery(selectMacAddress, new String[]{macAddress});
            System.out.println("cx.getCount()=="+cx.getCount());
            // A count of zero means the address is new; the row inserted below holds only the
            // address, so the other columns stay null.
            if(cx.getCount() != 0) {
                cx.moveToNext();
                String userMacAddress = cx.getString(cx.getColumnIndex("mac_address"));
                if (!userMacAddress.equals(macAddress)){
                    ContentValues initialValues = new ContentValues();
                    initialValues.put("mac_address", macAddress);
                    // SQLiteDatabase.insert reports a constraint conflict by returning -1 rather
                    // than throwing.
                    db.insert("user_profile", null, initialValues);
                    System.out.println("Mobile_Activation===MSG : INSERT MAC ADDRESS");
                }
            }else{
                ContentValues initialValues = new ContentValues();
                initialValues.put("mac_address", macAddress);
                db.insert("user_profile", null, initialValues);
                System.out.println("Mobile_Activation===MSG : INSERT MAC ADDRESS");
            }
            cx.close();
            db.close();
        } catch (Exception e) {
            // Any database failure is only printed; the registration request has already been
            // started by then.
            e.printStackTrace();
        }

    }

    private void mobileRegister(String macAddress,String phoneModel,String fullName,String mobileNO){
        // Runs sendPostRequest off the UI thread; onPreExecute and onPostExecute run on the UI
        // thread, so they may touch the views.
        class RegisterUser extends AsyncTask<String, Void, String>{
            ProgressDialog loading;
            RegisterUserClass ruc = new RegisterUserClass();
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The last two arguments make the dialog indeterminate and cancelable; cancelling
                // hides it but does not stop the request.
                loading = ProgressDialog.show(Mobile_Activation.this,"Please Wait","Mobile Activating.......",true,true);
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // The raw string returned by sendPostRequest is shown both in textViewMsg and in a
                // toast.
                textViewMsg.setText(s);
                Toast.makeText(getApplicationContext(),s,Toast.LENGTH_LONG).show();
            }
            @Override
            protected String doInBackground(String... params) {
                // The indexes depend on the argument order in the execute call below: address,
                // model, name, mobile.
                HashMap<String,String> data = new HashMap<>();
                data.put("macAddress",params[0]);
                data.put("model",params[1]);
                data.put("name",params[2]);
                data.put("mobile",params[3]);


                String result = ruc.sendPostRequest("http://sales.example/index.php/main/roid_ActivateMobile",data);

                return  result;
            }
        }

        RegisterUser ru = new RegisterUser();
        // Keep this order in step with the params indexes in doInBackground.
        ru.execute(macAddress,phoneModel,fullName,mobileNO);
    }


    //Check internet connection
    public final boolean isInternetOn() {
        // Stays false when neither branch matches, for example when both types are UNKNOWN on a
        // device with no such radios, and no toast is shown then.
        boolean status = false;
        // get Connectivity Manager object to check connection
        ConnectivityManager connec =(ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // A device without a mobile or Wi-Fi radio has no NetworkInfo for that type
        NetworkInfo.State mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? NetworkInfo.State.UNKNOWN : connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        NetworkInfo.State wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? NetworkInfo.State.UNKNOWN : connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

        // Check for network connections
        if ( mobile == NetworkInfo.State.CONNECTED ||
                mobile == NetworkInfo.State.CONNECTING ||
                wifi == NetworkInfo.State.CONNECTING ||
                wifi == NetworkInfo.State.CONNECTED ) {

            Toast.makeText(this, " Connected ", Toast.LENGTH_LONG).show();
            status=true;

        }else if (

                mobile == NetworkInfo.State.DISCONNECTED ||
                        wifi == NetworkInfo.State.DISCONNECTED ) {

            Toast.makeText(this, " Not Connected ", Toast.LENGTH_LONG).show();
            status=false;
        }
        return status;
    }
}
