// Stand-in for iText's com.itextpdf.text.pdf.draw.LineSeparator (iText is AGPL, not used here): hands on to OpenPDF.
package com.itextpdf.text.pdf.draw;

public class LineSeparator extends com.lowagie.text.pdf.draw.LineSeparator {
}
