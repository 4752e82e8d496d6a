// Stand-in for MPAndroidChart's Entry (the chart library is not on Maven Central): only what
// Dashboard calls.
package com.github.mikephil.charting.data;

public class Entry {

    private final float y;

    public Entry(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Entry, y: " + y;
    }
}
