// Stand-in for iText's com.itextpdf.text.pdf.PdfPCell (iText is AGPL, not used here): hands on to OpenPDF.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Paragraph;

public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {

    public PdfPCell() {
        super();
    }

    public PdfPCell(Paragraph paragraph) {
        super(paragraph);
    }
}
