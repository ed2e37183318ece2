/*
 * Robolectric tests of the blend editor. setUp puts a 200x100 blue photo in AppState.pickedBitmap
 * and builds BlendActivity. Each test then drives buttons, lists, seek bars and layer touches, and
 * checks the views, the static selection fields, the saved file and the activities started.
 * AsyncTask work runs inline unless a test swaps the executor. Image-loader results reach the main
 * looper and are waited for by polling. BitmapUtils is also checked on its own.
 */
package com.fensalin.blend.blendmecollage.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fensalin.blend.blendmecollage.R;
import com.fensalin.blend.blendmecollage.util.BitmapUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import starting.AppState;
import starting.SoicalActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlendActivityTest {
    /**
     * Centre colour of the first sticker as drawn on the sticker view, used to find where the
     * sticker is.
     */
    private static final int STICKER_RED = 0xFFE53935;
    private BlendActivity activity;
    private ViewGroup saveArea;
    private ImageView frame;
    /**
     * Colour of the frame after its first load, taken in setUp.
     */
    private int frameColor;

    @Before
    public void setUp() throws InterruptedException {
        // Runs each AsyncTask on the calling thread, so work started by a click is finished when
        // the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppState.pickedBitmap = solid(200, 100, Color.BLUE);
        // Static fields outlive an activity, so a selection left by an earlier test is cleared
        // before building.
        BlendActivity.selectedBitmap = null;
        // setup() takes the activity through create, start and resume, so views are laid out.
        activity = Robolectric.buildActivity(BlendActivity.class).setup().get();
        saveArea = activity.findViewById(R.id.relSave);
        frame = activity.findViewById(R.id.frameImage);
        // Waits for the first frame picture, so every test starts with the frame settled.
        frameColor = loadedColor(frame, null);
    }

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void touch(View view, int action, float x, float y) {
        // Synthetic event with down time and event time 0, taken as view-local coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static Bitmap shownBitmap(View view) {
        // Only works when the view is an ImageView showing a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /** Runs the main looper until the image loader shows a new picture, and gives its middle colour. */
    private static int loadedColor(ImageView view, Drawable before) throws InterruptedException {
        // Polls up to 500 times, about five seconds, until a drawable other than before is shown.
        // Idling runs results posted to the main looper, and the sleep gives background loading
        // time. A null before accepts any first drawable.
        for (int i = 0; i < 500 && (view.getDrawable() == null || view.getDrawable() == before); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Drawable shown = view.getDrawable();
        // A cross-fade ends on its last layer.
        if (shown instanceof LayerDrawable) {
            shown = ((LayerDrawable) shown).getDrawable(((LayerDrawable) shown).getNumberOfLayers() - 1);
        }
        // Drawing at the intrinsic size and sampling the centre keeps the check the same for any
        // kind of drawable and any view scaling.
        Bitmap drawn = Bitmap.createBitmap(shown.getIntrinsicWidth(), shown.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        shown.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
        shown.draw(new Canvas(drawn));
        return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
    }

    /**
     * Decodes the resource directly, giving the colour the views should end up showing.
     */
    private int resourceColor(int id) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), id);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Shows a section through its button and taps the cell at position of its list. */
    private void tapInList(int button, int list, int position) {
        activity.findViewById(button).performClick();
        // Idling lets the list lay out its rows before it is looked at.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = activity.findViewById(list);
        assertEquals(View.VISIBLE, recycler.getVisibility());
        // Child index matches adapter position only while the list is unscrolled and starts at row
        // 0.
        recycler.getChildAt(position).findViewById(R.id.imageView).performClick();
    }

    /**
     * The picker is started for a result as a chooser that wraps the ACTION_PICK intent in
     * EXTRA_INTENT. Answering with a media content URI acts as if a picture was chosen.
     */
    private void pickPhoto(int requestCode) {
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
    }

    @Test
    public void opensWithThePickedPhotoAsASoftHalfTransparentLayer() {
        // One banner view was added to its container.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.banner_container)).getChildCount());
        // The save area is square.
        assertEquals(saveArea.getLayoutParams().width, saveArea.getLayoutParams().height);
        // The frame starts as bg_1, slot 1 of backgroundIds, because slot 0 is the gallery tile.
        assertEquals(resourceColor(R.drawable.bg_1), frameColor);
        // Two children: the photo layer is child 1.
        assertEquals(2, saveArea.getChildCount());
        // Child 1 of the layer group is the shown image; child 0 keeps the bitmap before
        // softening.
        ImageView layer = (ImageView) ((ViewGroup) saveArea.getChildAt(1)).getChildAt(1);
        assertSame(BlendActivity.blendImage, layer);
        // The shown image starts at alpha 125.
        assertEquals(125, layer.getImageAlpha());
        Bitmap soft = shownBitmap(layer);
        // blendEdges has faded the corner to fully transparent.
        assertEquals(0, Color.alpha(soft.getPixel(0, 0)));
        // The middle is beyond the fade and keeps the solid blue.
        assertEquals(Color.BLUE, soft.getPixel(soft.getWidth() / 2, soft.getHeight() / 2));
    }

    @Test
    public void bitmapUtilsFitInsideAndFadeTheBorder() {
        Bitmap wide = solid(200, 100, Color.RED);
        // 200x100 into 100x100: min(0.5, 1.0) = 0.5, so the height becomes 50.
        assertEquals(50, BitmapUtils.scaleBitmap(wide, 100, 100).getHeight());
        // Into 400x100: min(2.0, 1.0) = 1, so the width stays 200 and nothing grows.
        assertEquals(200, BitmapUtils.scaleBitmap(wide, 400, 100).getWidth());

        Bitmap soft = BitmapUtils.blendEdges(solid(20, 20, Color.RED), 5);
        // x = 19 is the last column, so edge = 0 and alpha is 0.
        assertEquals(0, Color.alpha(soft.getPixel(19, 10)));
        // Edge 2 with amount 5 gives 255*2/5 = 102.
        assertEquals(255 * 2 / 5, Color.alpha(soft.getPixel(2, 10)));
        // Edge 9 is not below 5, so the centre is untouched.
        assertEquals(Color.RED, soft.getPixel(10, 10));
        Bitmap hard = BitmapUtils.blendEdges(solid(20, 20, Color.RED), 1);
        // With amount 1 only the outer ring, edge 0, fades.
        assertEquals(0, Color.alpha(hard.getPixel(0, 5)));
        // Edge 1 is not below 1, so one pixel in is already full colour.
        assertEquals(Color.RED, hard.getPixel(1, 1));
    }

    @Test
    public void photoAddsAnotherLayerOnTop() {
        // Request code 1 is the add-photo pick, told apart from the frame's code 6.
        activity.findViewById(R.id.photoLayout).performClick();
        pickPhoto(1);
        assertEquals(3, saveArea.getChildCount());
        // The new layer sits on top as child 2 and becomes the selected image.
        assertSame(((ViewGroup) saveArea.getChildAt(2)).getChildAt(1), BlendActivity.blendImage);
    }

    @Test
    public void backgroundPresetOrGalleryPictureBecomesTheFrame() throws InterruptedException {
        Drawable before = frame.getDrawable();
        // Row 2 is bg_2; comparing against before makes the wait skip the old frame.
        tapInList(R.id.backgroundLayout, R.id.recyclerView, 2);
        assertEquals(resourceColor(R.drawable.bg_2), loadedColor(frame, before));

        // Row 0 is the gallery tile, which opens a picker instead of setting a preset.
        tapInList(R.id.backgroundLayout, R.id.recyclerView, 0);
        pickPhoto(6);
        // The frame shows the very bitmap object that AppState.pickedBitmap then holds.
        assertSame(AppState.pickedBitmap, shownBitmap(activity.findViewById(R.id.frameImage)));
    }

    @Test
    public void overlayTapSetsTheOverlayImage() throws InterruptedException {
        ImageView overlay = activity.findViewById(R.id.imageViewOverlay);
        // Row 2 is over_3; the overlay is empty at first, so any drawable ends the wait.
        tapInList(R.id.overlayout, R.id.over_recycle, 2);
        assertEquals(resourceColor(R.drawable.over_3), loadedColor(overlay, null));
        Drawable before = overlay.getDrawable();
        tapInList(R.id.overlayout, R.id.over_recycle, 0);
        // Row 0 is over_1, waited for past the previous overlay drawable.
        assertEquals(resourceColor(R.drawable.over_1), loadedColor(overlay, before));
    }

    @Test
    public void stickerTapAddsAStickerThatCanBeDragged() {
        tapInList(R.id.btn_stick, R.id.sticker_recycle, 0);
        View stickers = activity.findViewById(R.id.sticker_view);
        // Centre of the sticker view, where the first sticker is expected to be drawn.
        int x = stickers.getWidth() / 2, y = stickers.getHeight() / 2;
        Bitmap drawn = Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888);
        stickers.draw(new Canvas(drawn));
        assertEquals(STICKER_RED, drawn.getPixel(x, y));

        touch(stickers, MotionEvent.ACTION_DOWN, x, y);
        // A drag 80 pixels right along the same row.
        touch(stickers, MotionEvent.ACTION_MOVE, x + 80, y);
        // Clears the canvas so nothing from the first drawing remains.
        drawn.eraseColor(0);
        stickers.draw(new Canvas(drawn));
        assertEquals(STICKER_RED, drawn.getPixel(x + 80, y));
        // The old spot no longer shows the sticker, so it moved and was not copied.
        assertNotEquals(STICKER_RED, drawn.getPixel(x, y));
    }

    @Test
    public void seekBarsSetAlphaAndReSoftenTheTouchedLayer() {
        // Idling lets the seek bar section lay out, so the bars have a width to touch.
        activity.findViewById(R.id.blendLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View border = activity.findViewById(R.id.borderSeekbar);
        View edge = activity.findViewById(R.id.opacitySeekbar);
        // The layer selected when the editor opened with the picked photo.
        ImageView layer = BlendActivity.blendImage;
        // The top of the arc is half way: progress 128 of 255.
        touch(border, MotionEvent.ACTION_DOWN, border.getWidth() / 2f, 1);
        // Alpha is 255 minus progress, so the half-way point gives 127.
        assertEquals(255 - 128, layer.getImageAlpha());

        touch(edge, MotionEvent.ACTION_DOWN, edge.getWidth() / 2f, 1);
        // Until a layer is touched, selectedBitmap is still the null set in setUp, so this bar
        // only shows a warning.
        assertEquals("Please touch on image first.", ShadowToast.getTextOfLatestToast());

        // Touching the layer's group runs PhotoTouchListener, which fills selectedBitmap.
        touch(saveArea.getChildAt(1), MotionEvent.ACTION_DOWN, 5, 5);
        touch(edge, MotionEvent.ACTION_DOWN, edge.getWidth() / 2f, 1);
        // Read after the touch, because the re-softened bitmap replaces the layer's image.
        Bitmap soft = shownBitmap(layer);
        assertEquals("1281.0", layer.getContentDescription());
        // 64 pixels in from the top edge, half way through the 128 pixel fade.
        assertEquals(255 * 64 / 128, Color.alpha(soft.getPixel(soft.getWidth() / 2, 64)));
    }

    @Test
    public void touchSelectsALayerAndDragMovesIt() {
        // The layer made from the picked photo, held before a second one is added above it.
        View first = saveArea.getChildAt(1);
        activity.findViewById(R.id.photoLayout).performClick();
        pickPhoto(1);
        // Touching the lower layer moves the selection back to it, even though a newer layer
        // exists.
        touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        assertSame(((ViewGroup) first).getChildAt(1), BlendActivity.blendImage);
        assertSame(shownBitmap(((ViewGroup) first).getChildAt(0)), BlendActivity.selectedBitmap);
        touch(first, MotionEvent.ACTION_MOVE, 40, 30);
        // In these synthetic events the raw position equals the given one, so 10 to 40 gives 30
        // and 10 to 30 gives 20.
        assertEquals(30, first.getTranslationX(), 0);
        assertEquals(20, first.getTranslationY(), 0);
    }

    @Test
    public void saveWritesTheComposedPictureAndOpensTheShareScreen() {
        activity.findViewById(R.id.cilck_save).performClick();
        // Idling lets the save finish and post its results.
        shadowOf(Looper.getMainLooper()).idle();
        // Pictures go into a folder named after app_name on external storage; this one must hold
        // exactly one file.
        File[] saved = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("BLEND_\\d+\\.jpg"));
        assertEquals(saved[0].getPath(), AppState.savedImagePath);
        // The first broadcast after saving carries the new file's URI.
        assertEquals(Uri.fromFile(saved[0]), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getData());

        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The picture keeps the save area's width.
        assertEquals(saveArea.getLayoutParams().width, picture.getWidth());
        // Half-transparent blue layer over the light blue frame at the top; the frame alone below.
        int layered = picture.getPixel(picture.getWidth() / 2, 50), frame = picture.getPixel(5, picture.getHeight() - 5);
        // Loose bounds allow for JPEG loss and the 125 alpha blend over the frame.
        assertTrue(Color.red(layered) < 120 && Color.blue(layered) > 240);
        // A delta of 2 allows for JPEG rounding.
        assertEquals(0xB3, Color.red(frame), 2);
        assertEquals(SoicalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After saving, the editor finishes and the share screen takes over.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAPhotoBothSeekBarsAskForATouch() {
        // With no picked photo the editor opens without a layer.
        AppState.pickedBitmap = null;
        // Cleared because the static field still holds the layer from setUp's activity.
        BlendActivity.blendImage = null;
        activity = Robolectric.buildActivity(BlendActivity.class).setup().get();
        activity.findViewById(R.id.blendLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View border = activity.findViewById(R.id.borderSeekbar);
        View edge = activity.findViewById(R.id.opacitySeekbar);
        touch(border, MotionEvent.ACTION_DOWN, border.getWidth() / 2f, 1);
        // Just left of the gap at the bottom: progress 0.
        touch(edge, MotionEvent.ACTION_DOWN, edge.getWidth() / 2f - 1, edge.getHeight());
        // Both bars warn, so each checks for a selection on its own.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please touch on image first.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveDrawsTheSaveAreaOnTheUiThread() {
        // Array holder so the anonymous view can record a thread.
        final Thread[] drawnOn = new Thread[1];
        // A view that records which thread first draws it after the reset below.
        saveArea.addView(new View(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                if (drawnOn[0] == null) {
                    drawnOn[0] = Thread.currentThread();
                }
            }
        }, new ViewGroup.LayoutParams(10, 10));
        // Lets the first layout and draw happen, then clears the record so only drawing during
        // save counts.
        shadowOf(Looper.getMainLooper()).idle();
        drawnOn[0] = null;
        // Each task now runs on a new thread, and join holds the click until it ends, so
        // background work is done yet off the main thread.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        activity.findViewById(R.id.cilck_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The save area must have been drawn on the main thread, not inside the background task.
        assertSame(Looper.getMainLooper().getThread(), drawnOn[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveThatCannotWriteStaysInTheEditorAndSaysSo() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        // The parent must exist for createNewFile to succeed.
        folder.getParentFile().mkdirs();
        // A file where the pictures' folder should be.
        assertTrue(folder.createNewFile());
        // Creating the pictures' folder now fails because a file already has its name.
        activity.findViewById(R.id.cilck_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Could not save the picture.", ShadowToast.getTextOfLatestToast());
        // No broadcast, no share screen and no finish: a failed save stays in the editor.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
