// Stand-in for iText's com.itextpdf.text.pdf.PdfPTable (iText is AGPL, not used here): hands on to OpenPDF.
package com.itextpdf.text.pdf;

public class PdfPTable extends com.lowagie.text.pdf.PdfPTable {

    public PdfPTable(int numColumns) {
        super(numColumns);
    }
}
