/*
 * Shows the main menu and opens one screen for each button. onCreate binds seven buttons from
 * activity_main and registers the activity as their shared click listener. onClick then compares
 * the clicked view with each field to choose which activity to start.
 */
package sales.smtk.com.salesapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * The main menu: one button for each part of the day's work.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are kept as fields so that onClick can tell by reference which button was pressed.
     */
    private Button btnSync, btnCollections, btnSalesItem, btnDailySummary, btnDashboard, btnSettings, btnMacAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btnSync = (Button) findViewById(R.id.btnSync);
        btnCollections = (Button) findViewById(R.id.btnCollections);
        btnSalesItem = (Button) findViewById(R.id.btnSalesItem);
        btnDailySummary = (Button) findViewById(R.id.btnDailySummary);
        btnDashboard = (Button) findViewById(R.id.btnDashboard);
        btnSettings = (Button) findViewById(R.id.btnSettings);
        btnMacAddress = (Button) findViewById(R.id.btnMacAddress);

        // All seven buttons share this listener. A new button needs a field, a lookup, this call
        // and a branch in onClick.
        btnSync.setOnClickListener(this);
        btnCollections.setOnClickListener(this);
        btnSalesItem.setOnClickListener(this);
        btnDailySummary.setOnClickListener(this);
        btnDashboard.setOnClickListener(this);
        btnSettings.setOnClickListener(this);
        btnMacAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click can match at most one of these fields, so it starts at most one screen. A view
        // that matches none starts nothing.
        if (v == btnSync) {
            startActivity(new Intent(this, Home.class));
        }
        if (v == btnCollections) {
            // The collections button opens the seacrh screen, the arrears list that
            // CollectionsTest drives.
            startActivity(new Intent(this, seacrh.class));
        }
        if (v == btnSalesItem) {
            startActivity(new Intent(this, SalesItem.class));
        }
        if (v == btnDailySummary) {
            startActivity(new Intent(this, DailySummary.class));
        }
        if (v == btnDashboard) {
            startActivity(new Intent(this, Dashboard.class));
        }
        if (v == btnSettings) {
            startActivity(new Intent(this, AppSettings.class));
        }
        if (v == btnMacAddress) {
            startActivity(new Intent(this, MacAddress.class));
        }
    }
}
