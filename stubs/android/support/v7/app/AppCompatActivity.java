// Stand-in for the Android support library's AppCompatActivity (the support library is not on
// Maven Central): a plain framework Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
