// Stand-in for MPAndroidChart's Highlight (the chart library is not on Maven Central): only what
// Dashboard calls.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
