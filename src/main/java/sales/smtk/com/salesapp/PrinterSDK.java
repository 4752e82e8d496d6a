/*
 * Sends raw text to a Bluetooth printer over an RFCOMM socket using the serial port profile UUID.
 * Calls must go in the order findBT, then openBT, then sendData as often as needed, then closeBT.
 * The device, socket and stream fields carry the state between these calls.
 */
package sales.smtk.com.salesapp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

/**
 * The receipt printer, reached over Bluetooth SPP as the first paired device.
 */
public class PrinterSDK {

    // Standard serial port profile
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Stays null until findBT finds a bonded device, and openBT refuses to connect without it.
     */
    private BluetoothDevice mmDevice;
    private BluetoothSocket mmSocket;
    private OutputStream mmOutputStream;

    // Takes the first paired device as the printer
    public void findBT() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return;
        }
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        if (pairedDevices != null && !pairedDevices.isEmpty()) {
            // With several paired devices, the one chosen is whichever the set's iterator returns
            // first.
            mmDevice = pairedDevices.iterator().next();
        }
    }

    // Opens an RFCOMM socket to the printer; false with no printer or a failed connect
    public boolean openBT() {
        if (mmDevice == null) {
            return false;
        }
        try {
            mmSocket = mmDevice.createRfcommSocketToServiceRecord(SPP_UUID);
            mmSocket.connect();
            // The stream is only assigned once connect succeeds. After a failed or skipped openBT
            // it stays null, or keeps an earlier value.
            mmOutputStream = mmSocket.getOutputStream();
            return true;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the message's bytes in the platform default charset and reports the outcome as a
     * string instead of throwing. A null stream ends in "Data Not Sent".
     */
    public String sendData(String msg) {
        try {
            mmOutputStream.write(msg.getBytes());
            mmOutputStream.flush();
            return "Data Sent";
        } catch (Exception e) {
            e.printStackTrace();
            return "Data Not Sent";
        }
    }

    public String closeBT() {
        try {
            if (mmOutputStream != null) {
                mmOutputStream.close();
            }
            if (mmSocket != null) {
                mmSocket.close();
            }
            // Clearing both fields makes a second closeBT do nothing. A later sendData then fails
            // until openBT runs again.
            mmOutputStream = null;
            mmSocket = null;
            return "Bluetooth Closed";
        } catch (IOException e) {
            e.printStackTrace();
            return "Bluetooth Not Closed";
        }
    }
}
