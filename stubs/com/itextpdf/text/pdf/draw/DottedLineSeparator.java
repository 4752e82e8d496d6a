// Stand-in for iText's com.itextpdf.text.pdf.draw.DottedLineSeparator (iText is AGPL, not used here): hands on to OpenPDF.
package com.itextpdf.text.pdf.draw;

public class DottedLineSeparator extends com.lowagie.text.pdf.draw.DottedLineSeparator {
}
