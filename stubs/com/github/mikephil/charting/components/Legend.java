// Stand-in for MPAndroidChart's Legend (the chart library is not on Maven Central): only what
// Dashboard calls.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm {
        SQUARE
    }

    public enum LegendPosition {
        LEFT_OF_CHART
    }

    private float formSize;
    private LegendForm form;
    private LegendPosition position;

    /**
     * Kept only; nothing reads these settings.
     */
    public void setFormSize(float size) {
        this.formSize = size;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }
}
