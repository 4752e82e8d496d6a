/*
 * Writes a single payment receipt as tmp_receipt.pdf on an A7 page and opens it in an external
 * viewer. createPdf lays out the header, receipt, agreement and customer details, due and paid
 * amounts, the amount in words, the remaining balance and signature lines, and remembers its
 * folder in pdfFolder. print reads pdfFolder back, so it finds the file only after createPdf has
 * run on the same instance. onCreate asks for storage permission before wiring the buttons.
 */
package sales.smtk.com.salesapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;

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

import java.io.File;
import java.io.FileOutputStream;

public class PdfReport extends Activity {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    Button btnCreate;
    Button btnPrrintt;
    // the folder createPdf wrote tmp_receipt.pdf to
    private String pdfFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_report);
        // Asked first so a later write to shared storage is more likely to be allowed; the answer
        // arrives asynchronously.
        verifyStoragePermissions(this);
        btnCreate = (Button) findViewById(R.id.btnPdfCreate);
        btnPrrintt = (Button) findViewById(R.id.btnPrrintt);

                btnCreate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

        btnPrrintt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                print();
            }
        });
    }

    public void print()
    {
        // If pdfFolder is still null, File treats the name as a bare relative path.
        File file = new File(pdfFolder, "tmp_receipt.pdf");
        System.out.println(file.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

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
     * amount and paid_amount must parse as doubles for the balance; the amount in words and
     * dateTime are printed exactly as the caller gives them.
     */
    public void createPdf(String path,String receipt_no,String agreement_no, String amount, String paid_amount,String word,String dateTime,String customer,String address) {
        try {

            System.out.println("receiptNo------------"+receipt_no);
            // Stored before anything is written, so print points here even if the write below
            // fails.
            pdfFolder = path;
            System.out.println("Your file has been written");
            Document document = new Document(PageSize.A7,2,2,10,2);
            FileOutputStream fileOutputStream = new FileOutputStream(path + "/tmp_receipt.pdf");
            System.out.println("sacedddddd path........====" + path + "/tmp_receipt.pdf");
            PdfWriter.getInstance(document, fileOutputStream);

            document.open();


            PdfPTable t_headng = new PdfPTable(1);
            t_headng.addCell(getCell("SAMPLE TRADING (PVT) LTD",1, false, 9, Font.BOLD));
            t_headng.addCell(getCell("Sample Town",1, false, 9, Font.BOLD));
            document.add(t_headng);

            PdfPTable t_tele = new PdfPTable(2);
            t_tele.addCell(getCell("Tel. 0110000000",1, false, 8, Font.NORMAL));
            t_tele.addCell(getCell("Fax.0110000001",1, false, 8, Font.NORMAL));
            document.add(t_tele);


            document.add(new Paragraph(" "));

            LineSeparator lineSeparator = new LineSeparator();
            document.add(lineSeparator);

            PdfPTable t_inv = new PdfPTable(2);
            t_inv.setTotalWidth(new float[]{60, 100});
            t_inv.addCell(getCell("Receipt No. ",0, false, 8, Font.NORMAL));
            // The receipt number is shown with a REC_ prefix.
            t_inv.addCell(getCell("REC_"+receipt_no,2, false, 8, Font.NORMAL));
            document.add(t_inv);

            PdfPTable t_date = new PdfPTable(2);
            t_date.setTotalWidth(new float[]{60,150});
            t_date.addCell(getCell("Date :",0, false, 8, Font.NORMAL));
            t_date.addCell(getCell(dateTime,2, false, 8, Font.NORMAL));
            document.add(t_date);

            PdfPTable t_ag = new PdfPTable(2);
            t_ag.setTotalWidth(new float[]{40,60});
            t_ag.addCell(getCell("Agreement No :",0, false, 8, Font.NORMAL));
            t_ag.addCell(getCell(agreement_no,2, false, 8, Font.NORMAL));
            document.add(t_ag);

            PdfPTable t_cus = new PdfPTable(2);
            t_cus.setTotalWidth(new float[]{60,150});
            t_cus.addCell(getCell("Customer :",0, false, 8, Font.NORMAL));
            // Customer and address values are left-aligned, unlike the right-aligned values in the
            // other rows, so long text wraps from the left edge.
            t_cus.addCell(getCell(customer,0, false, 8, Font.NORMAL));
            document.add(t_cus);

            PdfPTable t_cus_addre = new PdfPTable(2);
            t_cus_addre.setTotalWidth(new float[]{60,150});
            t_cus_addre.addCell(getCell("Address :",0, false, 8, Font.NORMAL));
            t_cus_addre.addCell(getCell(address,0, false, 8, Font.NORMAL));
            document.add(t_cus_addre);

            document.add(new Paragraph(" "));

            PdfPTable t_csh = new PdfPTable(2);
            t_csh.setTotalWidth(new float[]{100,100});
            // These two rows pass true, so their cells keep iText's default borders and box the
            // amounts.
            t_csh.addCell(getCell("Due Amount :",0, true, 8, Font.NORMAL));
            t_csh.addCell(getCell(amount,2, true, 8, Font.NORMAL));
            document.add(t_csh);

            PdfPTable t_totset = new PdfPTable(2);
            t_totset.setTotalWidth(new float[]{100,100});
            t_totset.addCell(getCell("Total Paid : ",0, true, 8, Font.NORMAL));
            t_totset.addCell(getCell(paid_amount,2, true, 8, Font.NORMAL));
            document.add(t_totset);

            document.add(new Paragraph(" "));

            PdfPTable t_amt_word = new PdfPTable(2);
            t_amt_word.setTotalWidth(new float[]{60,100});
            t_amt_word.addCell(getCell("Amount in word :",0, false, 8, Font.NORMAL));
            // The caller's wording is followed by " Rupees Only." and set in bold.
            t_amt_word.addCell(getCell(word+" Rupees Only.",2, false, 8, Font.BOLD));
            document.add(t_amt_word);

            document.add(new Paragraph(" "));


            // Parsed from the same strings printed above; amount "5000" and paid "1200" give
            // 3800.0, and an overpayment gives a negative value.
            double balance = Double.parseDouble(amount)-Double.parseDouble(paid_amount);


            PdfPTable t_bpdue = new PdfPTable(1);
            // The double is appended without formatting, so 3800 shows as "3800.0" rather than
            // with two decimals.
            t_bpdue.addCell(getCell("Balance To Be Pay. "+balance,0, false, 8, Font.BOLD));
            document.add(t_bpdue);




            document.add(new Paragraph(" "));
            DottedLineSeparator dottedLineSeparator = new DottedLineSeparator();
            document.add(dottedLineSeparator);

            PdfPTable last = new PdfPTable(2);
            last.setTotalWidth(new float[]{100,100});
            last.addCell(getCell("Cashier Signature",0, false, 8, Font.NORMAL));
            last.addCell(getCell("Customer Signature",2, false, 8, Font.NORMAL));
            document.add(last);
            document.close();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as the day-end builder: default base font, zero padding, borders removed unless
     * isBorder is true, and an empty cell if font creation fails.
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
}
