/*
 * Shared steps for the Robolectric tests. startApp runs Splash so the tables and session row
 * exist, and db opens the same database file the app writes. count, text, idle, waitUntil and
 * waitForStart read the results. Tests call startApp before any database helper, and seedArrears
 * adds three arrears rows through the app's own SQLiteDB.
 */
package sales.smtk.com.salesapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Helpers shared by the tests: the app's start, its database, and waiting for its background work. */
final class AppTestSupport {

    /**
     * Only static helpers, so the class is never instantiated.
     */
    private AppTestSupport() {
    }

    // The app's own start: Splash creates the tables and this device's session row
    static void startApp() {
        Robolectric.buildActivity(Splash.class).setup();
    }

    static SQLiteDatabase db() {
        // Opens the database by file name, so it sees whatever tables Splash created.
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("salesAppDB.DB", Context.MODE_PRIVATE, null);
    }

    /**
     * Returns the first column of the first row, which suits SELECT COUNT(*). The args fill the ?
     * placeholders in order.
     */
    static int count(String sql, String... args) {
        try (Cursor c = db().rawQuery(sql, args)) {
            // An aggregate query without GROUP BY always returns exactly one row, so this move
            // lands on it.
            c.moveToNext();
            return c.getInt(0);
        }
    }

    static String text(Activity activity, int id) {
        // Searches from the window's decor view, so any TextView in the activity's layout can be
        // read.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Runs queued main-looper tasks now, for example work posted by a dialog click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Lets the main looper and the AsyncTasks' threads run until the condition holds
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // After a 20-second limit, a background task that never finishes fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The pause gives background threads time to post their results to the looper.
            Thread.sleep(20);
        }
    }

    static Intent waitForStart(Activity from, Class<?> screen) throws InterruptedException {
        // peek leaves the intent queued, so the get below returns that same intent and its target
        // class can be checked.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    // Arrears rows as the download job stores them
    static void seedArrears() {
        SQLiteDB sqLiteDB = new SQLiteDB(RuntimeEnvironment.getApplication());
        sqLiteDB.open();
        // AG1003 is the only row whose last value is "1" and whose location is "0,0". It is the
        // row CollectionsTest treats as custom.
        sqLiteDB.insert("Rice Cooker", "AG1001", "C501", "Nimal Perera", "12 Temple Road", "851234567V", "0771234567",
                "2000", "8000", "1500", "ST01", "1000", "0", "0", "6.9271,79.8612", "0");
        sqLiteDB.insert("Television", "AG1002", "C502", "Kamala Silva", "4 Lake Lane", "905556667V", "0719876543",
                "5000", "25000", "3000", "ST01", "2500", "100", "50", "7.2906,80.6337", "0");
        sqLiteDB.insert("Sewing Machine", "AG1003", "C503", "Sunil Fernando", "7 Hill Street", "781112223V", "0701112223",
                "1000", "9000", "2000", "ST01", "1500", "0", "0", "0,0", "1");
        sqLiteDB.close();
    }
}
