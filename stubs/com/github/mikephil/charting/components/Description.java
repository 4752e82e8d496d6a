// Stand-in for MPAndroidChart's Description (the chart library is not on Maven Central): only what
// Dashboard calls.
package com.github.mikephil.charting.components;

public class Description {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }
}
