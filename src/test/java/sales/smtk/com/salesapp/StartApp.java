/*
 * Runs the app's start once as a single test. It starts SalesServer, lets Splash's delay pass,
 * builds MainActivity from the Intent Splash started, and prints the label of each button beside
 * btnSync. It then draws the whole window into a bitmap saved as a PNG. NATIVE graphics mode makes
 * the drawing produce real pixels, and the finally block stops the server even when a step fails.
 */
package sales.smtk.com.salesapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import salesserver.SalesServer;

/**
 * The app's start under Robolectric, its host here: the stand-in server runs, Splash opens, its
 * 3 s pass, MainActivity follows; prints the menu's labels and writes target/main-menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SalesServer server = SalesServer.start();
        try {
            Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // MainActivity is built from Splash's own Intent, so it opens as the app would open
            // it.
            MainActivity menu = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // idle runs the work posted during setup before the views are read and drawn.
            shadowOf(Looper.getMainLooper()).idle();

            // Every child of the menu buttons' parent is cast to Button, so any other view type
            // placed there would throw.
            ViewGroup buttons = (ViewGroup) menu.findViewById(R.id.btnSync).getParent();
            System.out.println("SalesApp menu:");
            for (int i = 0; i < buttons.getChildCount(); i++) {
                System.out.println("  [" + ((Button) buttons.getChildAt(i)).getText() + "]");
            }

            View screen = menu.getWindow().getDecorView();
            // createBitmap rejects a zero width or height, so the decor view must already be laid
            // out.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/main-menu.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getPath());
        } finally {
            server.stop();
        }
    }
}
