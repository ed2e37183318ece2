/*
 * Static values that several screens read and write, kept for the life of the process rather than
 * for one activity. Also holds helpers for checking connectivity and opening the store page.
 */
package starting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.fensalin.blend.blendmecollage.R;

/**
 * State shared by the screens: the promoted-apps address, the picked and saved pictures, and the
 * drawables of the editor's lists.
 */
public class AppState {
    /** By default the stand-in app list that README's start command serves on this machine. */
    public static String appListUrl = "http://127.0.0.1:8000/apps.json";
    /**
     * Photo chosen at launch or from the frame picker, read when the editor is built; null when
     * none was picked.
     */
    public static Bitmap pickedBitmap;
    /**
     * Path of the last saved picture, which SoicalActivity reads when it opens.
     */
    public static String savedImagePath;
    /** Slot 0 is the "pick from gallery" tile. */
    public static int[] backgroundIds = {R.drawable.bg_gallery, R.drawable.bg_1, R.drawable.bg_2};
    /**
     * Drawable ids in list order; a row's position indexes these arrays.
     */
    public static int[] overlayIds = {R.drawable.over_1, R.drawable.over_2, R.drawable.over_3};
    public static int[] stickerIds = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3};

    public static boolean isOnline(Context context) {
        // A null result means no active network, which counts as offline.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean shouldShowAds(Context context) {
        // For now the same test as isOnline.
        return isOnline(context);
    }

    public static void rateApp(Context context) {
        // The store address is built from the running package name.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
