/*
 * Checks the two PDF reports by writing them into a temporary folder and reading their text back
 * with the com.lowagie PDF reader. PdfReport.createPdf writes tmp_receipt.pdf from the given
 * values, and its print button sends a view intent for that file. PdfDayEnd.createPdf reads
 * receipt rows from the database and writes day_end.pdf, comparing the collected total with the
 * cashier's figure.
 */
package sales.smtk.com.salesapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sales.smtk.com.salesapp.AppTestSupport.*;

import android.content.Intent;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PdfTest {

    /**
     * Creates a new folder for each test, deleted afterwards, to hold the generated files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Splash's tables and the session row numbered 1 must exist before either report reads the
        // database.
        startApp();
    }

    // The text of every page, without its white space (the extractor joins cells without it)
    private static String textOf(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        // PdfReader numbers pages from 1, so the loop runs from 1 to the page count inclusive.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append(' ');
        }
        reader.close();
        return text.toString().replaceAll("\\s+", "");
    }

    @Test
    public void receiptPdfHoldsTheReceiptAndPrintSendsAViewIntent() throws Exception {
        PdfReport report = Robolectric.buildActivity(PdfReport.class).setup().get();
        // Receipt number 7 appears as REC_7. An amount of 1500 with 1000 paid gives the "Balance
        // To Be Pay. 500.0" line.
        report.createPdf(folder.getRoot().getPath(), "7", "AG1001", "1500", "1000", "one thousand",
                "2026-12-12 10:15:00", "Nimal Perera", "12 Temple Road");
        String text = textOf(new File(folder.getRoot(), "tmp_receipt.pdf"));
        for (String part : new String[]{"REC_7", "2026-12-12 10:15:00", "AG1001", "Nimal Perera", "12 Temple Road",
                "1500", "1000", "one thousand Rupees Only.", "Balance To Be Pay. 500.0"}) {
            // Spaces are stripped from the expected part too, so "one thousand Rupees Only." is
            // looked for as "onethousandRupeesOnly.".
            assertTrue(part + " in " + text, text.contains(part.replace(" ", "")));
        }

        report.findViewById(R.id.btnPrrintt).performClick();
        Intent view = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The intent's data is a file URI pointing at the very file createPdf wrote into the
        // folder.
        assertEquals(android.net.Uri.fromFile(new File(folder.getRoot(), "tmp_receipt.pdf")), view.getData());
    }

    @Test
    public void dayEndPdfListsEachReceiptWithTotalsAndVariance() throws Exception {
        // Two receipts paid 1000 and 2500 make the 3,500.00 total.
        db().execSQL("INSERT INTO receipt (agreement_no, amount, paid_amount) VALUES ('AG1001', 1500, 1000), ('AG1002', 3000, 2500)");
        PdfDayEnd dayEnd = Robolectric.buildActivity(PdfDayEnd.class).setup().get();
        // 3400 is the cashier's count, and 3400 minus 3500 gives the variance of -100.00.
        dayEnd.createPdf(folder.getRoot().getPath(), db(), 3400);
        String text = textOf(new File(folder.getRoot(), "day_end.pdf"));
        // SES_1 is the session row that startApp creates, and the amounts appear with thousands
        // separators and two decimals.
        for (String part : new String[]{"SES_1", "Receipt No : 1", "Agreement No : AG1001", "Paid Amount : 1,000.00",
                "Receipt No : 2", "Agreement No : AG1002", "Paid Amount : 2,500.00", "Total Collected Cash : 3,500.00",
                "Cashier Enter Cash : 3,400.00", "Variance Cash : -100.00"}) {
            assertTrue(part + " in " + text, text.contains(part.replace(" ", "")));
        }
    }
}
