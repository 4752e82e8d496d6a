/*
 * Activity that only shows the contact view holder layout.
 */
package sales.smtk.com.salesapp;

import android.app.Activity;
import android.os.Bundle;

public class ContactViewHolder   extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_view_holder);
    }
}
