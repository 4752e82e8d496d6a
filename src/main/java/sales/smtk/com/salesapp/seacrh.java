/*
 * Lists rows of the arrears_list table from the local SQLite database salesAppDB.DB in a ListView
 * and lets the user narrow them by an is_custom flag ("0" or "1") and by free text. onCreate loads
 * the "0" rows, shows counts of rows with no matching receipt, then wires three listeners. Typing
 * re-runs searchDBDataList with the checkbox state, toggling the checkbox reloads every row for
 * the chosen flag, and tapping the location label puts the nearest customer's agreement number
 * into the search box. Each query opens and closes the database on its own, and every refresh
 * binds a new adapter instead of updating the old one.
 */
package sales.smtk.com.salesapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class seacrh extends Activity {
    ListViewAdapter adapter;
    EditText editsearch;
    CheckBox chk_is_custom;
    ListView list;
    /**
     * Holds "1" or "0" as set by the text and checkbox listeners, and stays null until one of them
     * runs.
     */
    String is_custom;

    TextView lbl_custom_count, lbl_count,txtNearLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seacrh);

        // Load the non-custom arrears list from the database

        ArrayList<CustomerArrearsList> arraylist = getDBDataList("0");


        list = (ListView) findViewById(R.id.listview);

        // Pass results to ListViewAdapter Class
        adapter = new ListViewAdapter(seacrh.this, arraylist);

        // Binds the Adapter to the ListView
        list.setAdapter(adapter);

        // Locate the EditText
        editsearch = (EditText) findViewById(R.id.search);

        chk_is_custom = (CheckBox) findViewById(R.id.chk_is_custom);

        lbl_count = (TextView) findViewById(R.id.lbl_count);

        lbl_custom_count = (TextView) findViewById(R.id.lbl_custom_count);

        txtNearLocation = (TextView) findViewById(R.id.txtNearLocation);

// The counts are computed once here and are not refreshed when the list changes.
setCountDet();

        // Capture Text in EditText
        editsearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable arg0) {
                // Lowercasing only changes the text passed to LIKE, which SQLite already compares
                // without case for ASCII letters.
                String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());

                // The checkbox is read on every keystroke, so the search always matches the flag
                // currently shown.
                boolean checked = chk_is_custom.isChecked();
                if (checked) {
                    is_custom = "1";
                } else {
                    is_custom = "0";
                }

                ArrayList<CustomerArrearsList> arraylist = searchDBDataList(text, is_custom);

                list = (ListView) findViewById(R.id.listview);
                // Detaching the old adapter first makes the list drop its old rows before the new
                // result set is bound.
                list.setAdapter(null);

                // Pass results to ListViewAdapter Class
                adapter = new ListViewAdapter(seacrh.this, arraylist);

                // Binds the Adapter to the ListView
                list.setAdapter(adapter);

            }

            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }
        });


        chk_is_custom.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    is_custom = "1";
                } else {
                    is_custom = "0";
                }

                // A toggle ignores any text in the search box and shows every row for the new flag
                // until the text changes again.
                ArrayList<CustomerArrearsList> arraylist = getDBDataList(is_custom);

                adapter = new ListViewAdapter(seacrh.this, arraylist);
                list.setAdapter(adapter);


            }
        });



        txtNearLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires afterTextChanged above, which sets is_custom from the checkbox and
                // refreshes the list, so is_custom is non-null by the next line.
                editsearch.setText(getNearCustomer());

                // This search uses the agreement number as typed, without lowercasing. An empty
                // result from getNearCustomer gives "" and so the "%%" pattern.
                ArrayList<CustomerArrearsList> arraylist = searchDBDataList(editsearch.getText().toString(), is_custom);

                list = (ListView) findViewById(R.id.listview);
                list.setAdapter(null);

                // Pass results to ListViewAdapter Class
                adapter = new ListViewAdapter(seacrh.this, arraylist);

                // Binds the Adapter to the ListView
                list.setAdapter(adapter);

            }
        });


    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity, and MainActivity is then started as a new
        // screen.
        super.onBackPressed();
        Intent homeIntent = new Intent(seacrh.this, MainActivity.class);
        startActivity(homeIntent);

    }

    /**
     * Shows two counts of arrears rows whose agr_no does not appear in receipt.agreement_no: flag
     * "0" under "Today" and flag "1" under "All". COUNT(*) always returns one row, so each
     * moveToNext succeeds when the query runs. On any exception the trace is printed and the
     * labels keep their layout text.
     */
    private void setCountDet() {

        try {
            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", Context.MODE_PRIVATE, null);
            Cursor c = db.rawQuery(" SELECT COUNT(*) as normal FROM arrears_list  WHERE is_custom='0' AND arrears_list.agr_no NOT IN (SELECT agreement_no FROM receipt)", null);
            Cursor c_custom = db.rawQuery(" SELECT COUNT(*) as custom FROM arrears_list WHERE is_custom='1' AND arrears_list.agr_no NOT IN (SELECT agreement_no FROM receipt)", null);

            if (c.moveToNext()) {
                String normal = c.getString(c.getColumnIndex("normal"));
                lbl_count.setText("Today = " + normal);
            }

            if (c_custom.moveToNext()) {
                String normal = c_custom.getString(c_custom.getColumnIndex("custom"));
                lbl_custom_count.setText("All = " + normal);
            }

            c.close();
            c_custom.close();
            db.close();


        } catch (Exception e) {

            e.printStackTrace();
        }


    }


    /**
     * Returns one CustomerArrearsList per arrears_list row whose is_custom equals the argument,
     * copying eight columns by name. The flag is joined into the SQL text, and in this class it
     * only ever receives "0" or "1". On an exception it returns whatever rows were already added,
     * possibly none.
     */
    public ArrayList<CustomerArrearsList> getDBDataList(String is_custom) {
        ArrayList<CustomerArrearsList> arraylist = new ArrayList<>();
        try {
            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", Context.MODE_PRIVATE, null);
            Cursor c = db.rawQuery("SELECT * FROM arrears_list WHERE is_custom='" + is_custom + "'", null);

            while (c.moveToNext()) {

                CustomerArrearsList wk = new CustomerArrearsList();
                wk.setAgrNo(c.getString(c.getColumnIndex("agr_no")));
                wk.setCustomerName(c.getString(c.getColumnIndex("customer_name")));
                wk.setAllItem(c.getString(c.getColumnIndex("all_item")));
                wk.setAddress(c.getString(c.getColumnIndex("address")));
                wk.setCustomerId(c.getString(c.getColumnIndex("customer_id")));
                wk.setNic(c.getString(c.getColumnIndex("nic")));
                wk.setTp(c.getString(c.getColumnIndex("tp")));
                wk.setLocation(c.getString(c.getColumnIndex("location")));
                arraylist.add(wk);

            }
            c.close();
            db.close();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return arraylist;
    }


    /**
     * Returns the rows with the given flag where any of seven columns contains searchText;
     * location is not searched. Each column maps onto the result object the same way as in
     * getDBDataList. For example, "ab" becomes "%ab%" and matches an agr_no such as "XAB12". Empty
     * text becomes "%%", which matches any row with at least one of those columns non-null.
     */
    public ArrayList<CustomerArrearsList> searchDBDataList(String searchText, String is_custom) {
        ArrayList<CustomerArrearsList> arraylist = new ArrayList<>();
        try {
            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", Context.MODE_PRIVATE, null);
            // The search text is bound as a parameter, one per LIKE clause
            String pattern = "%" + searchText + "%";
            Cursor c = db.rawQuery("SELECT * FROM arrears_list WHERE is_custom='" + is_custom + "'  AND (agr_no LIKE ? " +
                    " OR customer_name LIKE ? " +
                    " OR all_item LIKE ? " +
                    " OR address LIKE ? " +
                    " OR nic LIKE ? " +
                    " OR customer_id LIKE ? " +
                    " OR tp LIKE ?) ",
                    new String[]{pattern, pattern, pattern, pattern, pattern, pattern, pattern});

            while (c.moveToNext()) {

                CustomerArrearsList wk = new CustomerArrearsList();
                wk.setAgrNo(c.getString(c.getColumnIndex("agr_no")));
                wk.setCustomerName(c.getString(c.getColumnIndex("customer_name")));
                wk.setAllItem(c.getString(c.getColumnIndex("all_item")));
                wk.setAddress(c.getString(c.getColumnIndex("address")));
                wk.setCustomerId(c.getString(c.getColumnIndex("customer_id")));
                wk.setNic(c.getString(c.getColumnIndex("nic")));
                wk.setTp(c.getString(c.getColumnIndex("tp")));
                wk.setLocation(c.getString(c.getColumnIndex("location")));
                arraylist.add(wk);

            }
            c.close();
            db.close();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return arraylist;
    }



    /**
     * Returns the agr_no of the non-custom row whose stored location is closest to the device, or
     * "" when there are no such rows or something fails. If no location is available, it measures
     * from 0,0 and shows the settings prompt. Distances are keyed in a HashMap, so two rows at
     * exactly the same distance keep only the later agreement number.
     */
    private String getNearCustomer() {
        String nearestDistance="";
        String nearestAgreementNo="";

        try {

            final double latitude;
            final double longitude;

            final MyLocation gps;
            Location myLocation;

            gps = new MyLocation(seacrh.this);
            if (gps.canGetLocation()) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
            } else {
                latitude=0;
                longitude=0;
                gps.showSettingsAlert();
            }
            Location x = new Location("");
            myLocation = new Location("");
            // Pass the current latitude trough to the location object
            myLocation.setLatitude(latitude);
            // Pass the current longitude trough to the location object
            myLocation.setLongitude(longitude);



            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", Context.MODE_PRIVATE, null);
            // Rows whose location is "0,0" are left out of the search.
            Cursor c = db.rawQuery("SELECT * FROM arrears_list WHERE arrears_list.location<>'0,0' AND is_custom='0' ", null);
            HashMap<Float, String> hm = new HashMap<>();
            while (c.moveToNext()) {

                String agr_no = c.getString(c.getColumnIndex("agr_no"));
                String location = c.getString(c.getColumnIndex("location"));
                // Location is stored as "lat,lon". A value without a comma throws here, and the
                // outer catch ends the whole search and returns "".
                String lat = location.split(",")[0];
                String lon = location.split(",")[1];
                x = new Location("");
                x.setLatitude(Double.parseDouble(lat));
                x.setLongitude(Double.parseDouble(lon));
                // The distance is in metres.
                float v = myLocation.distanceTo(x);
                hm.put(v, agr_no);
                System.out.println(agr_no + " locations==================" + v);
            }

            // A TreeMap orders the float keys ascending, so the first entry is the smallest
            // distance. For distances 1200.5 to "A1" and 340.2 to "B7", the first entry is 340.2
            // to "B7".
            Map<Float, String> map = new TreeMap<>(hm);
            System.out.println("map.size()map.size()map.size()map.size()++++" + map.size());
            // This loop only prints every distance and agreement pair to standard output.
            Set<Map.Entry<Float, String>> set2 = map.entrySet();
            Iterator<Map.Entry<Float, String>> iterator2 = set2.iterator();
            while (iterator2.hasNext()) {
                Map.Entry<Float, String> me2 = iterator2.next();
                System.out.print(me2.getKey() + ": ");
                System.out.println(me2.getValue());

            }


            if ((map.size() > 0)) {
                Map.Entry<Float, String> entry = map.entrySet().iterator().next();
                // The distance is kept only for printing, and only the agreement number is
                // returned.
                nearestDistance = entry.getKey() + "";
                nearestAgreementNo = entry.getValue();
                System.out.println("=======================================================");
                System.out.println(nearestDistance);
                System.out.println(nearestAgreementNo);
                System.out.println("=======================================================");
            }
            c.close();
            db.close();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return nearestAgreementNo;
    }



}
