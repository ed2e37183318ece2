/*
 * Robolectric tests of the saved-creations gallery. Each test writes picture files into the
 * app-named folder and opens the gallery from the start screen, as a user would. It then checks
 * which files the grid lists, when the empty placeholder shows, that tapping a picture leads to
 * SoicalActivity and its share chooser, and that deleting removes the file. No activity starts for
 * real: each step takes the intent the previous screen recorded and builds the next activity from
 * it.
 */
package starting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.fensalin.blend.blendmecollage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveDisplayActivityTest {
    /**
     * Shared by setUp and picture(); the gallery is expected to list what is written here.
     */
    private File folder;

    @Before
    public void setUp() {
        folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        // Needed before picture() runs, since FileOutputStream cannot create missing parent
        // folders.
        folder.mkdirs();
    }

    /** A picture file: a PNG of the given width, padded to at least bytes long. */
    private File picture(String name, int width, int bytes) throws IOException {
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        // The bytes are always PNG whatever the name says, so the first test's BLEND_4.png differs
        // from the jpg files only by its extension.
        Bitmap bitmap = Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Zero padding after the PNG data sets the file size. With 2048 the file passes one
        // kilobyte; with 0 it is just the small 20 by 10 PNG, which the first test counts on being
        // under that. The third test shows the image still decodes with the padding.
        out.write(new byte[bytes]);
        out.close();
        return file;
    }

    /** My creations on the start screen, through the interstitial, opens the gallery. */
    private SaveDisplayActivity openCreations() {
        LaunchActivityTest.goOffline();
        LaunchActivity launch = LaunchActivityTest.start(LaunchActivity.class);
        launch.findViewById(R.id.playcreation).performClick();
        // The click only records the intent; building the gallery from it here is what actually
        // opens it.
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(SaveDisplayActivity.class.getName(), next.getComponent().getClassName());
        SaveDisplayActivity creations = Robolectric.buildActivity(SaveDisplayActivity.class, next).setup().get();
        // Lets work the gallery posted to the main thread run, so the grid and placeholder are
        // settled before the tests look.
        shadowOf(Looper.getMainLooper()).idle();
        return creations;
    }

    /**
     * Visibility of the empty-gallery view: VISIBLE with no pictures, GONE once the grid has any.
     */
    private static int placeholder(SaveDisplayActivity creations) {
        return creations.findViewById(R.id.no_image).getVisibility();
    }

    @Test
    public void gridShowsSavedJpgsOverOneKilobyte() throws IOException {
        picture("BLEND_1.jpg", 20, 2048);
        picture("BLEND_2.jpg", 20, 2048);
        picture("BLEND_3.jpg", 20, 0);
        picture("BLEND_4.png", 20, 2048);
        SaveDisplayActivity creations = openCreations();
        // Of the four files, BLEND_3 fails the size test and BLEND_4 is not a jpg, leaving 2.
        assertEquals(2, ((RecyclerView) creations.findViewById(R.id.rcy_cration)).getAdapter().getItemCount());
        assertEquals(View.GONE, placeholder(creations));
    }

    @Test
    public void withNoPicturesThePlaceholderShows() {
        assertEquals(View.VISIBLE, placeholder(openCreations()));
    }

    @Test
    public void tappingAPictureOpensTheShareScreenWhichSharesIt() throws IOException {
        File file = picture("BLEND_5.jpg", 30, 2048);
        SaveDisplayActivity creations = openCreations();
        ((RecyclerView) creations.findViewById(R.id.rcy_cration)).getChildAt(0).findViewById(R.id.saved_image).performClick();
        Intent next = shadowOf(creations).getNextStartedActivity();
        assertEquals(SoicalActivity.class.getName(), next.getComponent().getClassName());

        SoicalActivity share = Robolectric.buildActivity(SoicalActivity.class, next).setup().get();
        ImageView shown = share.findViewById(R.id.share_image);
        // Width 30, unlike the 20 used elsewhere, shows the share screen decoded this very file.
        assertEquals(30, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deletingTheLastPictureRemovesItsFileAndBringsThePlaceholderBack() throws IOException {
        File file = picture("BLEND_6.jpg", 20, 2048);
        SaveDisplayActivity creations = openCreations();
        RecyclerView grid = creations.findViewById(R.id.rcy_cration);
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        assertFalse(file.exists());
        // Checked right after the click with no looper idle, so the adapter and placeholder must
        // update synchronously.
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, placeholder(creations));
    }
}
