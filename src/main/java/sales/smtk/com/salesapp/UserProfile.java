/*
 * Shows and saves a single local user profile tied to this device's MAC address. onCreate reads
 * the MAC through PhoneResource and prefills the form from the user_profile table when a row with
 * that MAC exists. The save button then replaces the table's contents with the form values. Both
 * database paths open salesAppDB.DB directly and print, then swallow, any SQL error.
 */
package sales.smtk.com.salesapp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class UserProfile extends AppCompatActivity implements View.OnClickListener  {
    private TextView txtUpMac;
    private  TextView txtUpNic;
    private  TextView txtUpUserName;
    private  TextView txtUpemail;
    private  TextView txtUpAddress;
    private  TextView txtUpMobile;
    private Button btnUPSave;
    PhoneResource phoneResource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

         txtUpMac=(TextView) findViewById(R.id.txtUpMac);
         txtUpNic=(TextView) findViewById(R.id.txtUpNic);
         txtUpUserName=(TextView) findViewById(R.id.txtUpUserName);
         txtUpemail=(TextView) findViewById(R.id.txtUpemail);
         txtUpAddress=(TextView) findViewById(R.id.txtUpAddress);
         txtUpMobile=(TextView) findViewById(R.id.txtUpMobile);
         btnUPSave=(Button) findViewById(R.id.btnUPSave);


        btnUPSave.setOnClickListener(this);

        phoneResource=new PhoneResource();
        // The MAC is read before checkMac so the lookup and the displayed value use the same
        // string; it is shown even when no stored profile matches.
        String macAddress=phoneResource.getMacAddress(getApplicationContext());
        checkMac(macAddress);

        txtUpMac.setText( macAddress);


    }

    @Override
    public void onClick(View v) {

        // btnUPSave is the only view registered with this listener, so this check just confirms
        // the source.
        if(v==btnUPSave){

            // The MAC field is the only required value; the other fields may be empty and are then
            // saved as empty strings after trimming.
            if(!txtUpMac.getText().toString().trim().isEmpty()){
                doSaveUserProfile();
                Toast.makeText(getApplicationContext(), "saved..", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), "Please Activate Your Mobile", Toast.LENGTH_SHORT).show();
            }

        }
    }
    /**
     * Deletes every user_profile row before inserting, so the table ends up with at most one
     * profile; each value is trimmed and bound as a parameter rather than pasted into the SQL.
     */
    private void doSaveUserProfile() {
        try {
            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", Context.MODE_PRIVATE, null);
            db.execSQL("DELETE FROM user_profile");
            String sqlUpdate = "insert into user_profile "+
                    "(user_name,nic_no,address,email,mobile_no,mac_address) values " +
                    "(?,?,?,?,?,?)";
                   db.execSQL(sqlUpdate, new Object[]{
                            txtUpUserName.getText().toString().trim(),
                            txtUpNic.getText().toString().trim(),
                            txtUpAddress.getText().toString().trim(),
                            txtUpemail.getText().toString().trim(),
                            txtUpMobile.getText().toString().trim(),
                            txtUpMac.getText().toString().trim()});
                   db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void checkMac(String macAddress) {
        try {
            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", Context.MODE_PRIVATE, null);
            String sql = "select * FROM user_profile WHERE mac_address=?";
            System.out.println(sql);
            Cursor cx = db.rawQuery(sql, new String[]{String.valueOf(macAddress)});
            System.out.println("cx.getCount()=="+cx.getCount());
            // Only the first matching row is used; moveToNext moves the cursor from before the
            // first row onto it, and the equals check repeats the WHERE condition on that row.
            if (cx.getCount() != 0) {
                cx.moveToNext();
                System.out.println("ssss----==="+cx.getString(cx.getColumnIndex("mac_address")));
                if (cx.getString(cx.getColumnIndex("mac_address")).equals(macAddress)) {
                    txtUpMac.setText(cx.getString(cx.getColumnIndex("mac_address")));
                    txtUpUserName.setText(cx.getString(cx.getColumnIndex("user_name")));
                    txtUpNic.setText(cx.getString(cx.getColumnIndex("nic_no")));
                    txtUpAddress.setText(cx.getString(cx.getColumnIndex("address")));
                    txtUpemail.setText(cx.getString(cx.getColumnIndex("email")));
                    txtUpMobile.setText(cx.getString(cx.getColumnIndex("mobile_no")));
                }
            }
            cx.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
