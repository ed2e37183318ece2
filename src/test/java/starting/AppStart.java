/*
 * Launch harness run through the JUnit runner. It finds the launcher activity from the package
 * manager rather than by name, starts it, waits for promoted apps, renders the window to a PNG and
 * prints the grid contents. It makes no assertions, so it passes whenever nothing throws.
 */
package starting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.fensalin.blend.blendmecollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test (README runs it with -Dtest=AppStart): launches the manifest's
 * MAIN/LAUNCHER activity under Robolectric, lets the promoted-apps fetch finish, writes the screen
 * to target/start-screen.png and prints the app names shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass fails at once if the launcher component is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        // Waits at most 100 rounds of 50 ms, about five seconds, idling the main looper each round
        // so posted fetch results arrive. If the list is still empty after that, it carries on
        // anyway.
        for (int i = 0; i < 100 && LaunchActivity.trendingApps.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view is laid out by setup(), so it has the window's size to draw into.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // A relative path resolves against the working directory, so the target folder must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GridView grid = activity.findViewById(R.id.exgv_maindata);
        System.out.println("Started " + activity.getLocalClassName() + "; promoted apps shown: "
                + (grid.getAdapter() == null ? 0 : grid.getAdapter().getCount()));
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            // The cast relies on the adapter's items being AppItem, as MainAppAdapter returns.
            System.out.println("  " + ((AppItem) grid.getAdapter().getItem(i)).getName());
        }
    }
}
