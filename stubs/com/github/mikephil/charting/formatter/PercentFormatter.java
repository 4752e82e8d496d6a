// Stand-in for MPAndroidChart's PercentFormatter (the chart library is not on Maven Central): only what
// Dashboard calls.
package com.github.mikephil.charting.formatter;

public class PercentFormatter {
}
