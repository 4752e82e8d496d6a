/*
 * Drives the Receipt payment screen end to end. Cash and cheque payments are saved to the receipt
 * table and printed to a faked paired Bluetooth printer whose bytes the test collects. pairPrinter
 * must run before the screen opens so that PrinterSDK.findBT finds the device. Failures are
 * checked as well: a missing amount, no printer, no session row and an empty cheque form.
 */
package sales.smtk.com.salesapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sales.smtk.com.salesapp.AppTestSupport.*;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {

    /**
     * The printer thread fills this buffer, and it is read only after that thread has been joined.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Thread printer;

    @Before
    public void setUp() {
        startApp();
        seedArrears();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT);
        // Gives MyLocation an enabled provider with a fix before any receipt screen is opened.
        CollectionsTest.setLocation(6.9, 79.8);
    }

    // The paired printer: a shadow device whose socket the test reads
    private void pairPrinter() throws Exception {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        // The shadow device is the only bonded device, so findBT, which takes the first, picks it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        // The sink returns whatever the app writes to this device's socket.
        InputStream sink = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        // transferTo blocks until the stream ends, so it runs on its own thread while the screen
        // prints.
        printer = new Thread(() -> {
            try {
                sink.transferTo(printed);
            } catch (Exception ignored) {
                // the socket was closed
            }
        });
        printer.start();
    }

    private String printedText() throws InterruptedException {
        // Waits up to 5 seconds for the copy to end, which happens once the app closes the printer
        // connection.
        printer.join(5000);
        return printed.toString(StandardCharsets.UTF_8);
    }

    private Receipt open() {
        // Only agNO is passed, and the screen loads the remaining fields from the seeded AG1001
        // row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Receipt.class).putExtra("agNO", "AG1001");
        return Robolectric.buildActivity(Receipt.class, intent).setup().get();
    }

    private static void saveAndAnswerYes(Receipt receipt) {
        // Saving asks for confirmation first. The click on the positive button runs the save, and
        // idle lets the posted work finish.
        receipt.findViewById(R.id.btnSaver).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void cashReceiptIsSavedAndPrinted() throws Exception {
        pairPrinter();
        Receipt receipt = open();
        assertEquals("AG1001", text(receipt, R.id.txtAgreementNo));
        assertEquals("Rice Cooker", text(receipt, R.id.txtItemCode));
        assertEquals("Nimal Perera", text(receipt, R.id.txtCustomer));
        // 1500 and 8000 come from AG1001's seeded values, and receipt numbers start at 1 on an
        // empty table.
        assertEquals("1500", text(receipt, R.id.txtAmount));
        assertEquals("8000", text(receipt, R.id.txtTotOutstand));
        assertEquals("1", text(receipt, R.id.txtReceiptNo));

        ((EditText) receipt.findViewById(R.id.txtPainAmount)).setText("1250.50");
        saveAndAnswerYes(receipt);

        // ses_code=1 links the receipt to the session row that Splash creates.
        assertEquals(1, count("SELECT COUNT(*) FROM receipt WHERE receipt_no=1 AND pay_type='CASH' AND paid_amount=1250.5 AND ses_code=1"));
        String text = printedText();
        assertTrue(text, text.contains("CUSTOMER INVOICE"));
        assertTrue(text, text.contains("ALM_1"));
        assertTrue(text, text.contains("AG1001"));
        assertTrue(text, text.contains("Nimal Perera"));
        // White space is collapsed so the phrase still matches when it is wrapped, since every
        // printed line must fit in 40 characters.
        assertTrue(text, text.replaceAll("\\s+", " ").contains("one thousand two hundred fifty rupees only."));
        for (String line : text.split("\n")) {
            assertTrue(line, line.length() <= 40);
        }
        // After printing, the screen returns to the main menu.
        assertEquals(MainActivity.class.getName(), shadowOf(receipt).getNextStartedActivity().getComponent().getClassName());
    }

    // After a printer failure the deleted number is offered again, and the receipt saved under it prints
    @Test
    public void cashReceiptNeedsAnAmountAndAPrinter() throws Exception {
        // No printer is paired yet, so once an amount is entered the save fails at the printer.
        Receipt receipt = open();
        saveAndAnswerYes(receipt);
        assertEquals("Please Enter Payment Amount", ShadowToast.getTextOfLatestToast());
        // A missing amount stops the save before any row is written.
        assertEquals(0, count("SELECT COUNT(*) FROM receipt"));

        ((EditText) receipt.findViewById(R.id.txtPainAmount)).setText("1000");
        saveAndAnswerYes(receipt);
        assertEquals("Printer Problem", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("SELECT COUNT(*) FROM receipt"));

        // Clears the shadow device state left by earlier calls before a printer is paired for the
        // second screen.
        ShadowBluetoothDevice.reset();
        pairPrinter();
        Receipt again = open();
        // The shown number is read instead of assumed, and it must match both the saved row and
        // the ALM_ text on the printout.
        String shown = text(again, R.id.txtReceiptNo);
        ((EditText) again.findViewById(R.id.txtPainAmount)).setText("1000");
        saveAndAnswerYes(again);
        assertEquals(1, count("SELECT COUNT(*) FROM receipt WHERE receipt_no=" + shown));
        assertTrue(printedText().contains("ALM_" + shown));

        // no session row, as after Delete DB: the save fails and says so
        db().execSQL("DELETE FROM sys_session");
        Receipt noSession = open();
        ((EditText) noSession.findViewById(R.id.txtPainAmount)).setText("500");
        saveAndAnswerYes(noSession);
        // Only the start of the toast text is fixed, so any detail after it does not matter.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Receipt Saving Faild !!!"));
        // Still only the one receipt saved under the offered number.
        assertEquals(1, count("SELECT COUNT(*) FROM receipt"));
    }

    @Test
    public void chequeReceiptIsSavedAndPrinted() throws Exception {
        pairPrinter();
        Receipt receipt = open();
        ((EditText) receipt.findViewById(R.id.txtPainAmount)).setText("1500");
        // The cheque button opens a dialog for the cheque's number, bank, branch, account and
        // date.
        receipt.findViewById(R.id.btnChequeDetails).performClick();
        Dialog cheque = ShadowDialog.getLatestDialog();
        ((EditText) cheque.findViewById(R.id.txtChqNo)).setText("123456");
        ((EditText) cheque.findViewById(R.id.txtChqBank)).setText("People's Bank");
        ((EditText) cheque.findViewById(R.id.txtChqBranch)).setText("Kandy");
        ((EditText) cheque.findViewById(R.id.txtChqaccNo)).setText("0099887766");
        cheque.findViewById(R.id.btnDatePick).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 11 is December and the field reads 2026-12-20.
        picker.updateDate(2026, 11, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2026-12-20", ((EditText) cheque.findViewById(R.id.txtChqDate)).getText().toString());

        // Saving from the dialog both stores and prints the receipt, with no confirmation to
        // answer.
        cheque.findViewById(R.id.btnChqSave).performClick();
        // The doubled quote escapes the apostrophe in the bank name inside the SQL string literal.
        assertEquals(1, count("SELECT COUNT(*) FROM receipt WHERE pay_type='CHEQUE' AND cheque_no='123456' AND bank='People''s Bank'"
                + " AND branch='Kandy' AND account_no='0099887766' AND cheque_date='2026-12-20' AND paid_amount=1500"));
        String text = printedText();
        assertTrue(text, text.contains("CUSTOMER CHEQUE INVOICE"));
        assertTrue(text, text.contains("2026-12-20"));
        assertTrue(text, text.contains("123456"));
        assertTrue(text, text.replaceAll("\\s+", " ").contains("one thousand five hundred rupees only."));
        assertEquals(MainActivity.class.getName(), shadowOf(receipt).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chequeWithAllFieldsEmptyIsNotSaved() {
        Receipt receipt = open();
        receipt.findViewById(R.id.btnChequeDetails).performClick();
        // The save is tried with every field empty, including the amount on the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnChqSave).performClick();
        assertTrue(ShadowToast.showedToast("Please Fill All Fields to Continue Save"));
        assertEquals(0, count("SELECT COUNT(*) FROM receipt"));
    }
}
