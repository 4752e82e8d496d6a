/*
 * Builds a day-end cash summary PDF on a small A7 page. createPdf reads every row of the receipt
 * table and the first sys_session row from a database the caller opens and keeps. It lists each
 * receipt, adds up paid_amount, and prints that total, the cashier's entered cash and their
 * difference. getCell makes each table cell and getCurrentTimeStamp fills in the print time.
 * verifyStoragePermissions only asks for storage access; it does not wait for the user's answer.
 */
package sales.smtk.com.salesapp;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.DottedLineSeparator;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PdfDayEnd extends Activity {
    /**
     * Request code handed to requestPermissions; the permission result callback receives it back.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_day_end);

    }

        /**
         * Checks only the write permission but requests both; the request is asynchronous, so a
         * file write right after this call can still be refused.
         */
        public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.out.println("xxxxxxxxxxxxxx__permission======" + permission);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }
    /**
     * path must be an existing writable folder; day_end.pdf there is overwritten on each call, and
     * db is neither opened nor closed here.
     */
    public void createPdf(String path,SQLiteDatabase db,double enterCash) {
        try {
            DecimalFormat df = new DecimalFormat("#,##0.00");

            // Takes every receipt row with no filter, in the order the database returns them.
            Cursor cx = db.rawQuery("SELECT * FROM receipt",null);
            Cursor c_ses = db.rawQuery("SELECT ses FROM sys_session",null);
            // Moves to the first session row; if sys_session is empty, the getString below throws
            // and the catch at the end stops the whole report.
            c_ses.moveToNext();
            // A7 page with margins of 2 left, 2 right, 6 top and 2 bottom points.
            Document document = new Document(PageSize.A7,2,2,6,2);
            FileOutputStream fileOutputStream = new FileOutputStream(path + "/day_end.pdf");
            // The writer must be attached before open() so content added afterwards reaches the
            // file.
            PdfWriter.getInstance(document, fileOutputStream);

            document.open();


            PdfPTable t_headng = new PdfPTable(1);
            // Alignment values follow iText: 0 left, 1 centre, 2 right.
            t_headng.addCell(getCell("SAMPLE TRADING (PVT) LTD",1, false, 9, Font.BOLD));
            t_headng.addCell(getCell("Sample Town",1, false, 9, Font.BOLD));
            document.add(t_headng);

            PdfPTable t_tele = new PdfPTable(2);
            t_tele.addCell(getCell("Tel. 0110000000",1, false, 8, Font.NORMAL));
            t_tele.addCell(getCell("Fax.0110000001",1, false, 8, Font.NORMAL));
            document.add(t_tele);



            document.add(new Paragraph(" "));

            PdfPTable t_header = new PdfPTable(1);
            t_header.addCell(getCell("DayEnd Cash Summary",1, false, 9, Font.BOLD));
            document.add(t_header);

            LineSeparator lineSeparator = new LineSeparator();
            document.add(lineSeparator);


            PdfPTable t_inv = new PdfPTable(2);
            // Gives the label column 60 and the value column 100 as widths.
            t_inv.setTotalWidth(new float[]{60, 100});
            t_inv.addCell(getCell("Session No. ",0, false, 8, Font.NORMAL));
            t_inv.addCell(getCell("SES_"+c_ses.getString(c_ses.getColumnIndex("ses")),2, false, 8, Font.NORMAL));
            document.add(t_inv);

            PdfPTable t_date = new PdfPTable(2);
            t_date.setTotalWidth(new float[]{60,150});
            t_date.addCell(getCell("Date :",0, false, 8, Font.NORMAL));
            t_date.addCell(getCell(getCurrentTimeStamp(),2, false, 8, Font.NORMAL));
            document.add(t_date);

            double systemCash=0;

            document.add(new Paragraph(" "));

            while (cx.moveToNext()){
                // paid_amount is read as text and parsed; a null or non-numeric value throws and
                // ends the report. Receipts of 1500 and 250.5 give systemCash 1750.5.
                systemCash += Double.parseDouble(cx.getString(cx.getColumnIndex("paid_amount")));

                PdfPTable t_csh = new PdfPTable(2);
                t_csh.setTotalWidth(new float[]{100,100});
                t_csh.addCell(getCell("Receipt No :",0, false, 8, Font.NORMAL));
                t_csh.addCell(getCell(cx.getString(cx.getColumnIndex("receipt_no")),2, false, 8, Font.NORMAL));
                document.add(t_csh);

                PdfPTable t_totset = new PdfPTable(2);
                t_totset.setTotalWidth(new float[]{100,100});
                t_totset.addCell(getCell("Agreement No : ",0, false, 8, Font.NORMAL));
                t_totset.addCell(getCell(cx.getString(cx.getColumnIndex("agreement_no")),2, false, 8, Font.NORMAL));
                document.add(t_totset);

                // Parsed again only for display; the pattern groups thousands and keeps two
                // decimals, so 1500 prints as "1,500.00" and 0.5 as "0.50".
                String paid_amount = df.format(Double.parseDouble(cx.getString(cx.getColumnIndex("paid_amount"))));
                PdfPTable t_paid = new PdfPTable(2);
                t_paid.setTotalWidth(new float[]{100,100});
                t_paid.addCell(getCell("Paid Amount : ",0, false, 8, Font.NORMAL));
                t_paid.addCell(getCell(paid_amount,2, false, 8, Font.NORMAL));
                document.add(t_paid);

                document.add(new Paragraph(" "));
                DottedLineSeparator dottedLineSeparatorx = new DottedLineSeparator();
                document.add(dottedLineSeparatorx);

            }
            // calculate

            double variance = enterCash-systemCash;

            document.add(new Paragraph(" "));
            document.add(new Paragraph(" "));

            // Cashier cash 1800 against a system total of 1750.5 gives variance 49.5, shown as
            // "49.50"; a shortage prints with a minus sign, such as "-49.50".
            String systemCashx = df.format(systemCash);

            PdfPTable t_bpdue = new PdfPTable(2);
            t_bpdue.addCell(getCell("Total Collected Cash :",0, false, 8, Font.BOLD));
            t_bpdue.addCell(getCell(systemCashx,2, false, 8, Font.BOLD));
            document.add(t_bpdue);

            String enterCashx = df.format(enterCash);

            PdfPTable t_bpduea = new PdfPTable(2);
            t_bpduea.addCell(getCell("Cashier Enter Cash :",0, false, 8, Font.BOLD));
            t_bpduea.addCell(getCell(enterCashx,2, false, 8, Font.BOLD));
            document.add(t_bpduea);

            String variancex = df.format(variance);

            PdfPTable t_bpdueb = new PdfPTable(2);
            t_bpdueb.addCell(getCell("Variance Cash :",0, false, 8, Font.BOLD));
            t_bpdueb.addCell(getCell(variancex,2, false, 8, Font.BOLD));
            document.add(t_bpdueb);

            document.add(new Paragraph(" "));
            DottedLineSeparator dottedLineSeparator = new DottedLineSeparator();
            document.add(dottedLineSeparator);

            PdfPTable last = new PdfPTable(2);
            last.setTotalWidth(new float[]{100,100});
            last.addCell(getCell("Cashier Signature",0, false, 8, Font.NORMAL));
            last.addCell(getCell("Manager Signature",2, false, 8, Font.NORMAL));
            document.add(last);
            // Closing the document is what finishes the PDF; content added after this would be
            // lost.
            document.close();
            cx.close();
            c_ses.close();

        }catch (Exception e){
            e.printStackTrace();
        }
    }






    /**
     * Builds one cell with the default base font at the given size and style and zero padding.
     * When isBorder is false, setBorder(0) removes all four borders. If font creation fails it
     * returns an empty cell, so the table still gets its column.
     */
    public static PdfPCell getCell(String text, int alignment, boolean isBorder, int fontSize,int fontStyle) {

        PdfPCell cell=null;
        try {
            BaseFont bf = BaseFont.createFont();

            Font font = new Font(bf, fontSize);
            font.setStyle(fontStyle);

            cell = new PdfPCell(new Paragraph(text, font));
            cell.setPadding(0.0f);
            cell.setHorizontalAlignment(alignment);
            if(!isBorder){
                cell.setBorder(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            cell = new PdfPCell();
        }

        return cell;
    }
    /**
     * Device local time on a 24-hour clock in the pattern yyyy-MM-dd HH:mm:ss.
     */
    public static String getCurrentTimeStamp(){
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        String strDate = sdfDate.format(now);
        return strDate;
    }
}
