/*
 * Checks the daily summary and the dashboard against the same seeded day. setUp starts the app,
 * seeds the arrears and adds two receipts: due amounts of 1500 and 3000, and paid amounts of 1000
 * and 2500. Both screens read these rows and show totals of 4,500.00 due and 3,500.00 paid.
 */
package sales.smtk.com.salesapp;

import static org.junit.Assert.assertEquals;
import static sales.smtk.com.salesapp.AppTestSupport.*;

import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.view.View;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SummaryDashboardTest {

    @Before
    public void setUp() {
        startApp();
        seedArrears();
        db().execSQL("INSERT INTO receipt (agreement_no, amount, paid_amount, pay_type) VALUES "
                + "('AG1001', 1500, 1000, 'CASH'), ('AG1002', 3000, 2500, 'CHEQUE')");
    }

    @Test
    public void dailySummaryListsTheDaysReceiptsAndTotals() {
        DailySummary summary = Robolectric.buildActivity(DailySummary.class).setup().get();
        assertEquals("2", text(summary, R.id.tot_ag_count));
        // Totals are formatted with grouping commas and two decimals: 1500 + 3000 gives
        // "4,500.00", and 1000 + 2500 gives "3,500.00".
        assertEquals("4,500.00", text(summary, R.id.tot_due));
        assertEquals("3,500.00", text(summary, R.id.tot_collection));

        ListView list = summary.findViewById(R.id.listSummaryView);
        assertEquals(2, list.getAdapter().getCount());
        // Building row 1 through the adapter shows the second receipt, with its customer name
        // taken from the seeded arrears.
        View row = list.getAdapter().getView(1, null, new FrameLayout(summary));
        assertEquals("AG1002", text(row, R.id.sumr_a));
        assertEquals("Kamala Silva", text(row, R.id.sumr_b));
        assertEquals("3,000.00", text(row, R.id.sumr_c));
        assertEquals("2,500.00", text(row, R.id.sumr_d));
    }

    @Test
    public void dashboardShowsTheDueTotalAndThePieOfDueAndPaid() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertEquals("Due Amount Total : 4,500.00", text(dashboard, R.id.dsh_due_txt));
        IPieDataSet pie = ((PieChart) dashboard.findViewById(R.id.idPieChart)).getData().getDataSet();
        assertEquals(2, pie.getEntryCount());
        // Entry 0 is the due total, 1500 + 3000 = 4500, drawn red. Entry 1 is the paid total, 1000
        // + 2500 = 3500, drawn green.
        assertEquals(4500f, pie.getEntryForIndex(0).getValue(), 0.001);
        assertEquals(3500f, pie.getEntryForIndex(1).getValue(), 0.001);
        assertEquals(Color.RED, pie.getColor(0));
        assertEquals(Color.GREEN, pie.getColor(1));
    }
}
