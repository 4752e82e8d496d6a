// Stand-in for iText's com.itextpdf.text.pdf.BaseFont (iText is AGPL, not used here): hands on to OpenPDF.
package com.itextpdf.text.pdf;

import java.io.IOException;

public class BaseFont {

    private final com.lowagie.text.pdf.BaseFont font;

    private BaseFont(com.lowagie.text.pdf.BaseFont font) {
        this.font = font;
    }

    // The default font: Helvetica, Cp1252, not embedded
    public static BaseFont createFont() throws IOException {
        return new BaseFont(com.lowagie.text.pdf.BaseFont.createFont());
    }

    public com.lowagie.text.pdf.BaseFont getOpenPdfFont() {
        return font;
    }
}
