// Stand-in for iText's com.itextpdf.text.PageSize (iText is AGPL, not used here): hands on to OpenPDF.
package com.itextpdf.text;

import com.lowagie.text.Rectangle;

public class PageSize {

    public static final Rectangle A7 = com.lowagie.text.PageSize.A7;
}
