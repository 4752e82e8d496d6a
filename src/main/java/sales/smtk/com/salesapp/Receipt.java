/*
 * Records one payment against an agreement listed in arrears_list, saves it as a receipt row and
 * prints it. onCreate makes sure the receipt table exists, fills the screen from the arrears_list
 * row named by the "agNO" extra, and proposes the next receipt number. Cash payments go from the
 * Save button's confirmation dialog through listenerAccept to doCashPaymentSave and then
 * printReceipt. Cheque payments go from a details dialog to doChequePaymentSave and then
 * printReceipt. Both save methods insert the number shown in receiptNo, and printReceipt reads the
 * row back by that number, so saving must come before printing. Each method opens and closes its
 * own connection to salesAppDB.DB.
 */
package sales.smtk.com.salesapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Receipt extends Activity{

    TextView agNo;
    TextView item;
    TextView cusName;
    TextView amount;
    /**
     * The cheque fields are bound again each time the cheque dialog opens, so they always point at
     * the views of the most recently opened dialog.
     */
    EditText chqNO;
    EditText bank;
    EditText branch;
    EditText accNo;
    EditText chqDate;
    TextView txtPainAmount;
    private Button btnChequeDetails;
    private Button btnSave;
    private Button btnDatePic;
    /**
     * Bound to the same txtChqDate view as chqDate, so the date written here by the picker is what
     * the cheque save reads.
     */
    private TextView fromDateEtxt;
    private SimpleDateFormat dateFormatter;
    /**
     * Holds the proposed receipt number. Both save methods insert it as receipt_no, and
     * printReceipt uses it to find the saved row.
     */
    TextView receiptNo;
    TextView txtTotOutstand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);

        //GPS start
        // Formats the cheque date picked in the dialog as yyyy-MM-dd, the same pattern used for
        // the receipt's own date column.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        MyLocation gps = new MyLocation(this);
        // The settings alert and the MainActivity launch do not stop onCreate, so the rest of the
        // setup still runs.
        if(!gps.canGetLocation()){
            gps.showSettingsAlert();
            Intent iset = new Intent(Receipt.this, MainActivity.class);
            startActivity(iset);
        }

        //Get Passing params
        Intent i = getIntent();

        receiptNo = (TextView)findViewById(R.id.txtReceiptNo);
        agNo = (TextView)findViewById(R.id.txtAgreementNo);
        item = (TextView)findViewById(R.id.txtItemCode);
        cusName = (TextView)findViewById(R.id.txtCustomer);
        amount = (TextView)findViewById(R.id.txtAmount);
        txtPainAmount = (TextView) findViewById(R.id.txtPainAmount);
        txtTotOutstand = (TextView) findViewById(R.id.txtTotOutstand);
        //buttons
        btnSave = (Button)findViewById(R.id.btnSaver);
        btnChequeDetails = (Button)findViewById(R.id.btnChequeDetails);

        try{
            // The receipt table is created here so that the MAX query below has a table to read.
            // If any query in this block throws, the catch leaves the fields with their layout
            // defaults.
            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", Context.MODE_PRIVATE, null);
            db.execSQL(" CREATE TABLE IF NOT EXISTS receipt (\n" +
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

            String sql = "SELECT * FROM arrears_list WHERE arrears_list.agr_no=? ";
            // A missing "agNO" extra becomes the text "null" through String.valueOf, which matches
            // no agreement and leaves the fields unset.
            Cursor c = db.rawQuery(sql, new String[]{String.valueOf(i.getStringExtra("agNO"))});
            // If several rows share the agreement number, the values of the last row read stay on
            // screen.
            while(c.moveToNext()){
                agNo.setText(c.getString(c.getColumnIndex("agr_no")));
                item.setText(c.getString(c.getColumnIndex("all_item")));
                cusName.setText(c.getString(c.getColumnIndex("customer_name")));
                amount.setText(c.getString(c.getColumnIndex("arr_amo")));
                txtTotOutstand.setText(c.getString(c.getColumnIndex("tot_bal")));

            }
            c.close();

            //Set Receipt number  increment of last number
            String sql_re = "SELECT IFNULL(MAX(receipt_no)+1 , 1) as repno FROM receipt ";
            // An aggregate query always returns exactly one row, so the moveToNext result can be
            // ignored. On an empty table IFNULL turns the NULL into 1, and if the highest number
            // is 42 the screen shows 43. The save methods write this number explicitly rather than
            // letting AUTOINCREMENT choose it.
            Cursor cx = db.rawQuery(sql_re, null);
            cx.moveToNext();
            System.out.println(sql_re);
            System.out.println(cx.toString());
            receiptNo.setText( cx.getString(cx.getColumnIndex("repno")));
            cx.close();
            db.close();

        }catch(Exception e){
            e.printStackTrace();
        }

        //btn open CHQ details con
        btnChequeDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("btnChequeDetails---------");
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(Receipt.this);
                // A fresh cheque_details view is inflated on every click, so earlier entries are
                // not carried into a reopened dialog.
                final View mView = getLayoutInflater().inflate(R.layout.cheque_details, null);

                chqNO = (EditText) mView.findViewById(R.id.txtChqNo);
                bank = (EditText) mView.findViewById(R.id.txtChqBank);
                branch = (EditText) mView.findViewById(R.id.txtChqBranch);
                accNo = (EditText) mView.findViewById(R.id.txtChqaccNo);
                chqDate = (EditText) mView.findViewById(R.id.txtChqDate);
                Button btnSaveChequeDetails =  (Button)mView.findViewById(R.id.btnChqSave);
                Button btnDatePic =  (Button)mView.findViewById(R.id.btnDatePick);
                fromDateEtxt = (TextView)mView.findViewById(R.id.txtChqDate);

                // The picker opens on today's date. Calendar.MONTH is zero-based, which is the
                // same convention DatePickerDialog uses, so the month is passed through unchanged.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                final DatePickerDialog datePickerDialog = new DatePickerDialog(Receipt.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                Calendar newDate = Calendar.getInstance();
                                //set date
                                newDate.set(year, monthOfYear, dayOfMonth);
                                // monthOfYear is zero-based and is fed straight back into
                                // Calendar.set, so picking day 5 with monthOfYear 2 formats as
                                // "...-03-05".
                                fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
                            }
                        }, mYear, mMonth, mDay);


                btnDatePic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePickerDialog.show();
                    }
                });

                //save to data
                btnSaveChequeDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // printReceipt runs whatever doChequePaymentSave returns. If the form
                            // was rejected, no row carries the number, so printing finds nothing
                            // and the activity simply returns home.
                            doChequePaymentSave(
                                    chqNO.getText().toString().trim(),
                                    bank.getText().toString().trim(),
                                    branch.getText().toString().trim(),
                                    accNo.getText().toString().trim(),
                                    chqDate.getText().toString().trim()
                                    );
                            printReceipt(ReceiptType.CHEQUE_TYPE);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Receipt Saving Faild !!!"+e.getMessage(), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }
                });


                // The details dialog has no buttons of its own and is closed only by leaving the
                // activity or by the outside-touch or back behaviour of AlertDialog.
                mBuilder.setView(mView);
                AlertDialog dialog = mBuilder.create();
                dialog.show();
            }
        });

        //Save Button Action
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Receipt.this);
                    AlertDialog dialog = builder.create();
                    dialog.setTitle("Receipt Saveing ....");
                    dialog.setMessage("Do you Want Save Receipt ?");

                    View checkboxLayout = getLayoutInflater().inflate(R.layout.cheque_details, null);
                    builder.setView(checkboxLayout); // Again this is a set method, not add


                    // "Yes" runs listenerAccept, which saves and prints. "No" only dismisses.
                    // Because of setCancelable(false), these two buttons are the only way to close
                    // the dialog.
                    dialog.setButton("Yes",listenerAccept);
                    dialog.setButton2("No",listenerReject);

                    dialog.setCancelable(false);
                    dialog.show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Receipt Saving Faild !!!"+e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });


    }

    //Go to home button action -----------------------------
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and MainActivity is then started on top of
        // the task.
        super.onBackPressed();
        Intent homeIntent = new Intent(Receipt.this, MainActivity.class);
        startActivity(homeIntent);
    }

    // Dialog Model Confirm Action
    DialogInterface.OnClickListener listenerAccept = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            // Only checks that the paid amount is not blank; a non-numeric amount or an empty
            // sys_session makes doCashPaymentSave throw, and the save is reported as failed.
            if(!txtPainAmount.getText().toString().trim().isEmpty()){

                // The save and the print share one try block, so an exception thrown while saving
                // skips printing and is shown in the failure toast. printReceipt catches its own
                // exceptions.
                try {
                    //save  data
                    doCashPaymentSave();
                    //Print
                    printReceipt(ReceiptType.CASH_TYPE);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Receipt Saving Faild !!!"+e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }else{
                Toast.makeText(
                        getApplicationContext(), "Please Enter Payment Amount",
                        Toast.LENGTH_LONG).show();
            }

        }
    };

    /**
     * Dismisses the dialog without saving or printing anything.
     */
    DialogInterface.OnClickListener listenerReject = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    //Print Action
    private void printReceipt(String type){
        // The type is expected to be "CASH" or "CHEQUE"; any other value leaves printing empty, but
        // the printer connection still opens and the empty text is sent.
        System.out.println(type);
        try {
            String printing = "";

            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", Context.MODE_PRIVATE, null);
            // The operator name printed on the receipt comes from the first sys_session row, or
            // stays "0" when that table has no rows.
            Cursor u = db.rawQuery("select op_name FROM sys_session LIMIT 1", null);
            String operator = "0";
            if(u.moveToNext()){
                operator = u.getString(u.getColumnIndex("op_name"));
            }
            u.close();

            String qry= "select \n" +
                    "r.receipt_no,\n" +
                    "r.agreement_no,\n" +
                    "r.amount,\n" +
                    "r.paid_amount,\n" +
                    "r.date,\n" +
                    "r.time,\n" +
                    "r.cheque_no,\n" +
                    "r.cheque_date,\n" +
                    "ar.all_item,\n" +
                    "ar.tot_bal,\n" +
                    "ar.customer_name,\n" +
                    "ar.address\n" +
                    "\n" +
                    "from receipt r\n" +
                    "left join arrears_list ar on r.agreement_no=ar.agr_no WHERE r.receipt_no=? limit 1 ";
            // The row is looked up by the number on screen, so this finds something only after a
            // save has inserted that number. Because of the left join, a receipt without a
            // matching arrears_list row still prints, with null customer, item and balance values.
            Cursor cx = db.rawQuery(qry, new String[]{String.valueOf(receiptNo.getText())});
            if(cx.moveToNext()){

                PrinterSDK p = new PrinterSDK();
                //Prepare Print Text
                int x = (int) Double.parseDouble(cx.getString(cx.getColumnIndex("paid_amount")));
                String word = EnglishNumberToWords.convert(x);
                ReceiptTemplate rt = new ReceiptTemplate();

                // This local receiptNo shadows the field and holds the number as read from the
                // row.
                String receiptNo = cx.getString(cx.getColumnIndex("receipt_no"));

                if(type.equals(ReceiptType.CASH_TYPE)){
                    printing = rt.cashReceipt(
                            receiptNo,
                            cx.getString(cx.getColumnIndex("date"))+"  -  "+cx.getString(cx.getColumnIndex("time")),
                            cx.getString(cx.getColumnIndex("agreement_no")),
                            cx.getString(cx.getColumnIndex("customer_name")),
                            cx.getString(cx.getColumnIndex("address")),
                            cx.getString(cx.getColumnIndex("amount")),
                            cx.getString(cx.getColumnIndex("paid_amount")),
                            word,
                            "",
                            cx.getString(cx.getColumnIndex("all_item")),
                            cx.getString(cx.getColumnIndex("tot_bal")),
                            operator
                    );
                }

                if(type.equals(ReceiptType.CHEQUE_TYPE)){
                    printing = rt.chequeReceipt(
                            receiptNo,
                            cx.getString(cx.getColumnIndex("date"))+"  -  "+cx.getString(cx.getColumnIndex("time")),
                            cx.getString(cx.getColumnIndex("agreement_no")),
                            cx.getString(cx.getColumnIndex("customer_name")),
                            cx.getString(cx.getColumnIndex("address")),
                            cx.getString(cx.getColumnIndex("amount")),
                            cx.getString(cx.getColumnIndex("paid_amount")),
                            word,
                            "",
                            cx.getString(cx.getColumnIndex("all_item")),
                            cx.getString(cx.getColumnIndex("tot_bal")),
                            operator,
                            cx.getString(cx.getColumnIndex("cheque_date")),
                            cx.getString(cx.getColumnIndex("cheque_no"))
                    );
                }


                // The printer connection is closed first, then the printer is located and opened.
                // Only openBT's boolean result decides which branch runs.
                p.closeBT();
                p.findBT();
                boolean opnSt = p.openBT();
                //失敗
                if(!opnSt) {
                    // When the printer cannot be opened, the row saved a moment earlier is
                    // deleted, so MAX+1 proposes the same number again. For example, if 43 was
                    // saved and then deleted, the next receipt screen shows 43 once more.
                    db.execSQL("DELETE FROM receipt WHERE receipt_no=?", new Object[]{receiptNo});

                    Toast.makeText(getApplicationContext(),p.closeBT(),
                            Toast.LENGTH_SHORT).show();
                    Toast.makeText(getApplicationContext(),"Printer Problem",
                            Toast.LENGTH_SHORT).show();
                }
                else {
                    // The toasts show openBT's result and the strings returned by sendData and
                    // closeBT.
                    Toast.makeText(getApplicationContext(), "" + opnSt,
                            Toast.LENGTH_SHORT).show();
                    Toast.makeText(getApplicationContext(), p.sendData(printing),
                            Toast.LENGTH_SHORT).show();
                    Toast.makeText(getApplicationContext(), p.closeBT(),
                            Toast.LENGTH_SHORT).show();
                }

            }
            cx.close();

            db.close();
            // The home screen is started whether or not a row was found or printed. An exception
            // skips this and only shows the failure toast.
            Intent homeIntent = new Intent(Receipt.this, MainActivity.class);
            startActivity(homeIntent);
            //end of print
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Receipt Printing Faild !!!"+e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Pay Action Details save
    private long doCashPaymentSave(){

        // The coordinates stay 0 when no location is available. In that case the receipt is still
        // saved, and the settings alert is shown.
        double latitude = 0;
        double longitude = 0;

        MyLocation gps = new MyLocation(this);
        if(gps.canGetLocation()){
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        }else{
            gps.showSettingsAlert();
        }

        // The date and time come from two separate new Date() calls and are formatted with the
        // default locale.
        SimpleDateFormat sdDate = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdTime = new SimpleDateFormat("HH:mm:ss");

        String sDate = sdDate.format(new Date());
        String sTime = sdTime.format(new Date());

        SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", Context.MODE_PRIVATE, null);

        ContentValues initialValues = new ContentValues();
        // The receipt number is inserted explicitly. If a row with that number already exists,
        // SQLite rejects the insert and insert returns -1.
        initialValues.put("receipt_no",receiptNo.getText().toString());
        initialValues.put("date",sDate);
        initialValues.put("time",sTime);
        // getSessCode throws when sys_session is empty. The exception propagates out of this
        // method before anything is inserted.
        initialValues.put("ses_code",getSessCode(db));
        initialValues.put("agreement_no",agNo.getText().toString());
        // parseDouble throws on blank or non-numeric text, so an outstanding amount that
        // arrears_list did not fill stops the save.
        initialValues.put("amount",Double.parseDouble(amount.getText().toString()));
        initialValues.put("paid_amount",Double.parseDouble(txtPainAmount.getText().toString()));
        initialValues.put("pay_type",ReceiptType.CASH_TYPE);
        initialValues.put("status","1");
        // Cash receipts fill the cheque columns with "0" rather than leaving them NULL.
        initialValues.put("cheque_no","0" );
        initialValues.put("bank","0" );
        initialValues.put("branch","0" );
        initialValues.put("account_no","0" );
        initialValues.put("cheque_date","0" );
        initialValues.put("longitude",longitude);
        initialValues.put("latitude",latitude);


        long retr = 0;
        // insert returns the new row id, or -1 when SQLite rejects the row. That value is what
        // this method returns.
        retr = db.insert("receipt", null, initialValues);
        db.close();
        return retr;

    }

    // Pay Action Details save
    private long doChequePaymentSave(String cheque_no,String bank,String branch,String account_no, String chequeDate){

        double latitude = 0;
        double longitude = 0;

        MyLocation gps = new MyLocation(this);
        if(gps.canGetLocation()){
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            // The coordinates are shown to the user only on the cheque path.
            Toast.makeText(getApplicationContext(),"Your Location is - \nLat: "
                    + latitude + "\nLong: "+ longitude,Toast.LENGTH_LONG).show();

        }else{
            gps.showSettingsAlert();
        }

        // 0 means the form was rejected and nothing was inserted. 1 is returned after the insert
        // call, whatever that call returned.
        long retr = 0;

        // Rejects the save when any of the four fields is empty. The cheque date is not checked.
        if(cheque_no.trim().isEmpty() || bank.trim().isEmpty() || branch.trim().isEmpty() || account_no.trim().isEmpty() ){

            Toast.makeText(getApplicationContext(),"Please Fill All Fields to Continue Save",
                    Toast.LENGTH_LONG).show();

        }else{

            SimpleDateFormat sdDate = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdTime = new SimpleDateFormat("HH:mm:ss");
            String sDate = sdDate.format(new Date());
            String sTime = sdTime.format(new Date());

            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", Context.MODE_PRIVATE, null);


            ContentValues initialValues = new ContentValues();
            initialValues.put("receipt_no",receiptNo.getText().toString());
            initialValues.put("date",sDate);
            initialValues.put("time",sTime);
            initialValues.put("ses_code",getSessCode(db));
            initialValues.put("agreement_no",agNo.getText().toString());
            initialValues.put("amount",Double.parseDouble(amount.getText().toString()));
            // The paid amount is read from the main screen, not from the cheque dialog, so blank
            // or non-numeric text there throws here after the field check has passed.
            initialValues.put("paid_amount",Double.parseDouble(txtPainAmount.getText().toString()));
            initialValues.put("pay_type",ReceiptType.CHEQUE_TYPE);
            initialValues.put("cheque_no",cheque_no);
            initialValues.put("bank",bank);
            initialValues.put("branch",branch);
            initialValues.put("account_no",account_no);
            // The cheque date is stored exactly as typed or picked, and may be empty.
            initialValues.put("cheque_date", chequeDate);

            initialValues.put("status","1");
            initialValues.put("longitude",longitude);
            initialValues.put("latitude",latitude);

            db.insert("receipt", null, initialValues);
            db.close();
            retr = 1;
        }

        return retr;
    }


    //Get Session Code
    private String getSessCode(SQLiteDatabase db){
        // There is no WHERE clause, so the session code comes from whichever row SQLite returns
        // first.
        String sql_re = "SELECT ses FROM sys_session ";
        Cursor cses = db.rawQuery(sql_re, null);
        cses.moveToNext();
        // The finally block closes the cursor even when getString throws on an empty result. The
        // database stays open because the caller owns it and closes it.
        try {
            return cses.getString(cses.getColumnIndex("ses"));
        } finally {
            cses.close();
        }
    }


}
