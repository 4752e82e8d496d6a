/*
 * Lists each local receipt with its agreement number, customer name, due amount and paid amount,
 * and shows the receipt count and both totals above the list. onCreate must bind the three total
 * views before it calls getSummaryList, which writes to them while it builds the rows for the
 * adapter.
 */
package sales.smtk.com.salesapp;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DailySummary extends Activity{

    private TextView tot_ag_count,tot_due,tot_collection;
    ListViewSummaryAdapter adapter;
    ListView list;
    /**
     * Two decimals with thousands grouping: 1234.5 shows as 1,234.50.
     */
    private DecimalFormat df = new DecimalFormat("#,##0.00");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_summary);
        tot_ag_count= (TextView) findViewById(R.id.tot_ag_count);
        tot_due= (TextView) findViewById(R.id.tot_due);
        tot_collection= (TextView) findViewById(R.id.tot_collection);

        ArrayList<SummaryObject> arraylist=getSummaryList();
        list = (ListView) findViewById(R.id.listSummaryView);

        adapter = new ListViewSummaryAdapter(this, arraylist);
        list.setAdapter(adapter);

    }

    public ArrayList<SummaryObject> getSummaryList(){
        int agCount=0;
        double dueTot=0;
        double collectionTot=0;
        ArrayList<SummaryObject> arraylist = new ArrayList<SummaryObject>();
        try {
            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", Context.MODE_PRIVATE, null);
            // The left join keeps receipts whose agreement isn't in arrears_list, with null
            // agreement number and customer name; an agreement listed twice there gives two rows
            // per receipt.
            Cursor c = db.rawQuery("SELECT a.agr_no,a.customer_name,r.amount,r.paid_amount FROM receipt r left join arrears_list a on r.agreement_no=a.agr_no", null);
            while (c.moveToNext()) {
                // Counts rows, not distinct agreements, so two receipts for one agreement count as
                // 2.
                agCount++;

                SummaryObject k = new SummaryObject();
                k.setAgreementNo(c.getString(c.getColumnIndex("agr_no")));
                k.setCustomerName(c.getString(c.getColumnIndex("customer_name")));

                // A null amount makes parseDouble throw; the loop stops, the totals keep their
                // layout text and the rows built so far are returned.
                dueTot+=Double.parseDouble(c.getString(c.getColumnIndex("amount")));
                k.setDueAmount(""+df.format(Double.parseDouble(c.getString(c.getColumnIndex("amount")))));

                collectionTot+=Double.parseDouble(c.getString(c.getColumnIndex("paid_amount")));
                k.setPaidAmount(""+df.format(Double.parseDouble(c.getString(c.getColumnIndex("paid_amount")))));

                arraylist.add(k);

            }
            tot_ag_count.setText(""+agCount);
            tot_due.setText(""+df.format(dueTot));
            tot_collection.setText(""+df.format(collectionTot));

            c.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return arraylist;
    }
}
