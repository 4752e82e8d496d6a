// Stand-in for MPAndroidChart's PieEntry (the chart library is not on Maven Central): only what
// Dashboard calls.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private final Object data;
    private String label;

    public PieEntry(float value, Object data) {
        super(value);
        this.data = data;
    }

    public PieEntry(float value, String label) {
        this(value, (Object) null);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }
}
