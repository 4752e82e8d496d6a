// Stand-in for MPAndroidChart's PieData (the chart library is not on Maven Central): only what
// Dashboard calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieData {

    private final IPieDataSet dataSet;

    public PieData(IPieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public IPieDataSet getDataSet() {
        return dataSet;
    }
}
