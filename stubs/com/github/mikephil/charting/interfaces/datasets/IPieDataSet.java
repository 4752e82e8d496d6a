// Stand-in for MPAndroidChart's IPieDataSet (the chart library is not on Maven Central): only what
// Dashboard calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet {

    int getEntryCount();

    PieEntry getEntryForIndex(int index);

    int getColor(int index);
}
