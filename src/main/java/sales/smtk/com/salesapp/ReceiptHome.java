package sales.smtk.com.salesapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Menu for one agreement: opens the payment screen or shows directions to the stored location.
 */
public class ReceiptHome extends Activity implements View.OnClickListener{


    private Button btnPayment;
    private Button btnVisit;
    private TextView txtAgreementNo;
    private TextView txtNic;

    String agNO;
    String location="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_home);

        btnPayment = (Button)findViewById(R.id.btn_receipt);
        btnVisit = (Button)findViewById(R.id.btn_location);
        btnPayment.setOnClickListener(this);
        btnVisit.setOnClickListener(this);

        Intent i = getIntent();
        // location may be null when the extra is missing; the equals call in onClick would then
        // throw.
        agNO = i.getStringExtra("agNO");
        location = i.getStringExtra("location");

        txtAgreementNo = (TextView)findViewById( R.id.textView17);
        txtNic = (TextView)findViewById( R.id.textView18);
        txtAgreementNo.setText("Agreement No = "+i.getStringExtra("agNO"));
        txtNic.setText("NIC No = "+i.getStringExtra("nic"));

    }


    @Override
    public void onClick(View v) {

        if(v==btnPayment){
            Intent intent = new Intent(getApplicationContext(), Receipt.class);
            intent.putExtra("agNO",agNO);
            startActivity(intent);
        }

        if(v==btnVisit){
            // "0,0" marks an agreement with no saved location.
            if(location=="0,0" || location.equals("0,0")){
                Toast.makeText(getApplicationContext(), "No Location Details Found", Toast.LENGTH_SHORT).show();
            }else{

                // If the current position cannot be read, the location settings prompt is shown
                // instead of directions.
                double latitude = 0;
                double longitude = 0;
                MyLocation gps = new MyLocation(this);
                if(gps.canGetLocation()){
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                }else{
                    gps.showSettingsAlert();
                    return;
                }
                showDirections(location,latitude,longitude);
            }
        }
    }


    // Opens Google Maps with directions from the given coordinates to the stored location
    public void showDirections(String location,double lat1,double lng1) {

        // The device position is the start address and the stored location is the destination.
        // Setting the class name makes the intent require the Google Maps app; without it,
        // startActivity throws.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?saddr="+lat1+","+lng1+"&daddr="+location));
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(intent);

    }

}
