// Stand-in for iText's com.itextpdf.text.pdf.PdfWriter (iText is AGPL, not used here): hands on to OpenPDF.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.lowagie.text.DocumentException;

import java.io.OutputStream;

public class PdfWriter {

    public static com.lowagie.text.pdf.PdfWriter getInstance(Document document, OutputStream os) throws DocumentException {
        // Returns OpenPDF's writer type.
        return com.lowagie.text.pdf.PdfWriter.getInstance(document, os);
    }
}
