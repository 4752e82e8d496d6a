// Stand-in for iText's com.itextpdf.text.Font (iText is AGPL, not used here): hands on to OpenPDF.
package com.itextpdf.text;

import com.itextpdf.text.pdf.BaseFont;

public class Font extends com.lowagie.text.Font {

    public Font(BaseFont baseFont, float size) {
        super(baseFont.getOpenPdfFont(), size);
    }
}
