/*
 * Records one sales item in the local SQLite database salesAppDB.DB. onCreate binds the form,
 * checks that a location can be read, shows the sales_item row count, and fills the store and root
 * spinners from m_store and m_root. Tapping save runs validation; if it passes, itemSave inserts
 * one row with the current date, time and coordinates and then starts MainActivity. Each database
 * method opens its own connection instead of sharing one.
 */
package sales.smtk.com.salesapp;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SalesItem extends Activity implements View.OnClickListener {

    Button btnSave;
    TextView txtTotItems ;
    TextView txt_nic,txt_cus_name,txt_ref_no,txt_item_name,txt_note,txt_mobile;
    /**
     * Both spinners hold DataBean items built from a code and description pair, and only the code
     * of the selected item is saved.
     */
    private Spinner cboStore, cboRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sales_item);

        txt_nic = (TextView) findViewById(R.id.txt_nic);
        txt_cus_name = (TextView) findViewById(R.id.txt_cus_name);
        txt_ref_no = (TextView) findViewById(R.id.txt_ref_no);
        txt_item_name = (TextView) findViewById(R.id.txt_item_name);
        txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        txt_note = (TextView) findViewById(R.id.txt_note);
        txtTotItems  = (TextView) findViewById(R.id.txtTotItems);

        cboStore = (Spinner) findViewById(R.id.cbo_store);
        cboRoot = (Spinner) findViewById(R.id.cbo_root);

        // loading button
        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);

        // When no location can be read, the settings alert is shown and MainActivity is started,
        // but finish is not called, so this form stays beneath it in the back stack.
        MyLocation gps = new MyLocation(this);
        // check location valid
        if (!gps.canGetLocation()) {
            gps.showSettingsAlert();
            Intent  iset = new Intent(this, MainActivity.class);
            startActivity(iset);
        }


        //load item count
        getItemCount();

        // load the store and root lists into the spinners
        getStore();
        getRoot();

    }



    @Override
    public void onClick(View v) {
        // btnSave is the only view given this listener, so a reference comparison is enough to
        // recognise it.
        if (v == btnSave) {
            if(validation()) {
                itemSave();
            }
        }
    }

    // validation
    private boolean validation()
    {
        // NIC, reference number, mobile, store and root are required; each text check trims first,
        // so whitespace-only input counts as empty. The first missing field wins and only its toast
        // is shown.
        boolean is_ok = false;
        if(!txt_nic.getText().toString().trim().isEmpty()){
            if(!txt_ref_no.getText().toString().trim().isEmpty()) {
                if(!txt_mobile.getText().toString().trim().isEmpty()) {
                    is_ok = true;
                }else{
                    Toast.makeText(getApplicationContext(), "Please Enter Customer Mobile Number", Toast.LENGTH_SHORT).show();
                }
            }
            else{
                Toast.makeText(getApplicationContext(), "Please Enter  Referance No Number", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(getApplicationContext(), "Please Enter Correct NIC Number", Toast.LENGTH_SHORT).show();
        }
        // with m_store or m_root empty, a spinner has no selection to save
        if(is_ok && (cboStore.getSelectedItem() == null || cboRoot.getSelectedItem() == null)){
            Toast.makeText(getApplicationContext(), "Please Select Store and Root", Toast.LENGTH_SHORT).show();
            is_ok = false;
        }
        return is_ok;
    }
    // load item count
    private void getItemCount()
    {
        try{
            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", MODE_PRIVATE, null);

            // COUNT(*) with no GROUP BY returns exactly one row, even on an empty table, so
            // moveToNext succeeds and column x holds the count, for example "0".
            Cursor c = db.rawQuery("SELECT COUNT(*) as x FROM sales_item", null);
            if (c.moveToNext()) {
                txtTotItems.setText(c.getString(c.getColumnIndex("x")));
            }
            c.close();
            db.close();
        }catch (Exception e)
        {
            // Any failure leaves txtTotItems with the text it already had.
            e.printStackTrace();
        }
    }
    // Insert the item in sqlite db
    private void itemSave()
    {
        // These zeros remain when no location can be read, so the location column then gets
        // "0.0,0.0".
        double latitude = 0.0;
        double longitude = 0.0;
        MyLocation gps = new MyLocation(this);
        if (gps.canGetLocation()) {

              latitude = gps.getLatitude();
              longitude = gps.getLongitude();
        } else {
            gps.showSettingsAlert();
        }

        // DATE and time
        SimpleDateFormat sdDate = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdTime = new SimpleDateFormat("HH:mm:ss");
        // Each pattern is formatted from its own new Date(), and the two parts are joined in the
        // date column below as yyyy-MM-dd_HH:mm:ss.
        String sDate = sdDate.format(new Date());
        String sTime = sdTime.format(new Date());


        SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", MODE_PRIVATE, null);

        // Each optional field is stored trimmed, and the literal "0" is stored when it is empty or
        // whitespace only. For example, "  Sam " becomes "Sam" and "   " becomes "0".
        String  cusName="0";
        if (txt_cus_name.getText().toString().trim().isEmpty()) {
            cusName="0";
        }else{
            cusName=txt_cus_name.getText().toString().trim();
        }
        String  itemName="0";
        if (txt_item_name.getText().toString().trim().isEmpty()) {
            itemName="0";
        }else{
            itemName=txt_item_name.getText().toString().trim();
        }

        String  mobile="0";
        if (txt_mobile.getText().toString().trim().isEmpty()) {
            mobile="0";
        }else{
            mobile=txt_mobile.getText().toString().trim();
        }
        String  note="0";
        if (txt_note.getText().toString().trim().isEmpty()) {
            note="0";
        }else{
            note=txt_note.getText().toString().trim();
        }

        // get selected item
        DataBean storeBean = (DataBean)  cboStore.getSelectedItem();
        // Both casts assume the spinner holds DataBean items; validation has made sure that both
        // have a selection.
        DataBean rootBean = (DataBean)  cboRoot.getSelectedItem();

        ContentValues initialValues = new ContentValues();
        // nic and referance_no are stored exactly as typed, with no trimming. Validation only made
        // sure they are not blank after trimming.
        initialValues.put("nic", txt_nic.getText().toString());
        initialValues.put("cus_name", cusName);
        initialValues.put("referance_no", txt_ref_no.getText().toString());
        initialValues.put("item",itemName);
        // The store and root columns get the DataBean code, not the description shown in the
        // spinner.
        initialValues.put("store", storeBean.getCode());
        initialValues.put("root",rootBean.getCode());
        initialValues.put("cus_tp", mobile);
        initialValues.put("note", note);
        initialValues.put("date", sDate+"_"+sTime);
        // Doubles are joined with a comma through their default string form, so 6.9 and 79.86 give
        // "6.9,79.86".
        initialValues.put("location",latitude+","+longitude);
        //save the item
        db.insert("sales_item", null, initialValues);
        db.close();
        Toast.makeText(getApplicationContext(), "Item Details Saved.", Toast.LENGTH_SHORT).show();
        // After the insert and toast, control returns to MainActivity. This form is not finished.
        Intent iGps = new Intent(this, MainActivity.class);
        startActivity(iGps);
    }
    private void getStore() {
        try {
            ArrayList<DataBean> spinList = new ArrayList<DataBean>();
            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", MODE_PRIVATE, null);

            Cursor c = db.rawQuery("SELECT * FROM m_store", null);
            while (c.moveToNext())
            {
                // Each row of m_store becomes one DataBean, and the list keeps the cursor's row
                // order. The spinner shows the toString of each item.
                DataBean d = new DataBean(c.getString(c.getColumnIndex("code")), c.getString(c.getColumnIndex("description")));
                spinList.add(d);
            }
            c.close();
            db.close();
            ArrayAdapter<DataBean> dataAdapter = new ArrayAdapter<DataBean>(getApplicationContext(), android.R.layout.simple_spinner_item, spinList);
            dataAdapter.notifyDataSetChanged();
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            cboStore.setAdapter(dataAdapter);
            // On an empty table the adapter has no items, so the spinner has no selected item and
            // validation blocks the save.
            cboStore.setSelection(0);

        } catch (Throwable t) {
            // Any error leaves the spinner without an adapter; validation then stops the save for
            // the missing selection.
            Log.e("My App", "getStore" + t + "\"");
        }
    }


    /**
     * Does the same as getStore, but reads m_root and fills cboRoot. A failure leaves cboRoot
     * without an adapter, so validation also blocks the save.
     */
    private void getRoot() {
        try {
            ArrayList<DataBean> spinList = new ArrayList<DataBean>();
            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", MODE_PRIVATE, null);

            Cursor c = db.rawQuery("SELECT * FROM m_root", null);
            while (c.moveToNext())
            {
                DataBean d = new DataBean(c.getString(c.getColumnIndex("code")), c.getString(c.getColumnIndex("description")));
                spinList.add(d);
            }
            c.close();
            db.close();
            ArrayAdapter<DataBean> dataAdapter = new ArrayAdapter<DataBean>(getApplicationContext(), android.R.layout.simple_spinner_item, spinList);
            dataAdapter.notifyDataSetChanged();
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            cboRoot.setAdapter(dataAdapter);
            cboRoot.setSelection(0);


        } catch (Throwable t) {
            // The log text names getStore even though this failure comes from loading m_root.
            Log.e("My App", "getStore" + t + "\"");
        }
    }
}
