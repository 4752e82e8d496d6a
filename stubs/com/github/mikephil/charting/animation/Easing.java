// Stand-in for MPAndroidChart's Easing (the chart library is not on Maven Central): only what
// Dashboard calls.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInCubic
    }
}
