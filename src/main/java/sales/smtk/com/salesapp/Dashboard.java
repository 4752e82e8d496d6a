/*
 * Loads two sums from the local SQLite database, shows them as formatted text and plots them as a
 * two-slice pie chart. onCreate does the work in order: it binds the views, then runs one query
 * for the paid total over receipts and one for the due total over arrears_list rows where
 * is_custom is '0'. It writes both totals to the text views, copies them into yData, configures
 * the chart, and then calls addDataSet, which pairs yData with the labels in xData. The string
 * fields totalAmount and paidAmount carry the query results from the database block to the chart
 * code, and they keep their defaults if that block fails.
 */
package sales.smtk.com.salesapp;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Dashboard extends Activity {

    private static String TAG = "Dashboard";

    PieChart pieChart;
    /**
     * Slice values: index 0 is the due total and index 1 is the paid total. They are filled in
     * onCreate before addDataSet reads them, and the array must stay the same length as xData
     * because addDataSet indexes both with one counter.
     */
    private float[] yData = new float[2];
    private String[] xData = {"Total Amount", "Paid Amount"};

    /**
     * Two decimal places with thousands grouping, so 1234567.5 becomes 1,234,567.50 where the
     * default locale uses comma grouping and a dot decimal.
     */
    DecimalFormat df = new DecimalFormat("#,##0.00");


    private TextView dsh_due_txt;
    private TextView dsh_paid_txt;

    /**
     * Kept as strings because the cursor values are read with getString. These defaults are what
     * the text views and the chart use when the database block throws before assigning them.
     */
    String totalAmount ="1";
    String paidAmount ="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        Log.d(TAG, "onCreate:starting to on create chart");

        pieChart = (PieChart) findViewById(R.id.idPieChart);

        dsh_due_txt = (TextView)findViewById(R.id.dsh_due_txt);
        dsh_paid_txt = (TextView)findViewById(R.id.dsh_paid_txt);

        getDetails();

        try {


            SQLiteDatabase db = openOrCreateDatabase("salesAppDB.DB", Context.MODE_PRIVATE,null);

            // ifnull turns the NULL that SUM returns on an empty table into 0.0, so parseDouble
            // below receives a number.
            String sqlX = "SELECT ifnull(SUM(paid_amount), 0.0) as paidAmount FROM receipt";

            Cursor cx = db.rawQuery(sqlX, null);


            // An aggregate query without GROUP BY yields one row, so this loop body runs once.
            while (cx.moveToNext()) {

                paidAmount = cx.getString(cx.getColumnIndex("paidAmount"));

                System.out.println("paidAmount==" + cx.getString(cx.getColumnIndex("paidAmount")));

            }


            String sqlY = "SELECT ifnull( SUM(arr_amo) , 0.0) as TotalAmount FROM arrears_list where is_custom='0'";

            Cursor cy = db.rawQuery(sqlY, null);


            while (cy.moveToNext()) {

                totalAmount = cy.getString(cy.getColumnIndex("TotalAmount"));

                System.out.println("TotalAmount==" + cy.getString(cy.getColumnIndex("TotalAmount")));

            }

            // Parsing the string back to a double lets df format it, so "1500.0" is shown as
            // 1,500.00.
            dsh_due_txt.setText("Due Amount Total : " + df.format(Double.parseDouble(totalAmount)) );
            dsh_paid_txt.setText("Paid Amount Total : " + df.format(Double.parseDouble(paidAmount)) );

            cx.close();
            cy.close();
            db.close();


        } catch (Exception e) {

            e.printStackTrace();

            // Any failure, such as a missing table or a non-numeric value, is shown as a toast,
            // and the code below continues with whichever totals were already set.
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

        System.out.println("totalAmount" + totalAmount );
        System.out.println("paidAmount" + paidAmount );



        // The chart reads the same strings that the text views show, so the slices and the text
        // always match.
        yData[0] = Float.parseFloat(totalAmount);
        yData[1] = Float.parseFloat(paidAmount);


        Description des = new Description();
        des.setText("Sales by employee (in Thousand Rs.)");
        pieChart.setDescription(des);


        pieChart.setRotationEnabled(true);
        // Percent mode shows each slice as a share of the sum of both slices, not paid over due.
        // For example, due 300 and paid 100 are shown as 75% and 25%.
        pieChart.setUsePercentValues(true);


        pieChart.setDrawEntryLabels(true);


        pieChart.animateY(1400, Easing.EasingOption.EaseInCubic);
        pieChart.setHoleRadius(25f);
        pieChart.setTransparentCircleAlpha(0);
        pieChart.setCenterText("Day Summary");
        pieChart.setCenterTextSize(10);

        // This later call overrides the earlier setDrawEntryLabels(true), so slice names are not
        // drawn and only the legend names the slices.
        pieChart.setDrawEntryLabels(false);

        pieChart.setEntryLabelTextSize(20f);


        // Must run after yData is filled above, because addDataSet reads the array as it stands at
        // this point.
        addDataSet();


        // Selecting a slice only writes the entry and the highlight to the log; nothing on screen
        // changes.
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Log.d(TAG, "onValueSelected: Value select from chart.");
                Log.d(TAG, "onValueSelected: " + e.toString());
                Log.d(TAG, "onValueSelected: " + h.toString());

            }

            @Override
            public void onNothingSelected() {

            }
        });
    }


    /**
     * Builds one PieEntry per index, with value yData[i] and label xData[i], and wraps them in a
     * data set with percent-formatted values. It applies red and green colours and a square legend
     * on the left, installs the data on pieChart and calls invalidate to redraw.
     */
    private void addDataSet() {
        Log.d(TAG, "addDataSet started");

        ArrayList<PieEntry> yEntrys = new ArrayList<>();
        ArrayList<String> xEntrys = new ArrayList<>();

        for (int i = 0; i < yData.length; i++) {
            yEntrys.add(new PieEntry(yData[i], xData[i]));
        }

        for (int i = 1; i < xData.length; i++) {
            xEntrys.add(xData[i]);
        }


        PieDataSet pieDataSet = new PieDataSet(yEntrys, "Employee Sales");
        pieDataSet.setValueFormatter(new PercentFormatter());
        pieDataSet.setValueTextSize(15f);
        pieDataSet.setSliceSpace(2f);
        // The last call wins, so the value text size ends up as 12, not 15.
        pieDataSet.setValueTextSize(12);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Colours are applied in entry order: red goes to Total Amount and green to Paid Amount.
        colors.add(Color.RED);
        colors.add(Color.GREEN);

        pieDataSet.setColors(colors);

        Legend legend = pieChart.getLegend();


        legend.setFormSize(20f);
        legend.setForm(Legend.LegendForm.SQUARE);


        legend.setPosition(Legend.LegendPosition.LEFT_OF_CHART);


        ArrayList<IPieDataSet> dataSets = new ArrayList<>();


        PieData pieData = new PieData(pieDataSet);
        pieChart.setData(pieData);
        pieChart.invalidate();

    }


    private void getDetails() {

    }
}
