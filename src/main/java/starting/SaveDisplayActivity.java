/*
 * Lists the .jpg files larger than 1 KB found directly in a folder named after the app_name string
 * in the root of external storage, shown as a two-column grid. A placeholder image is visible
 * whenever the list is empty, both at startup and whenever the adapter reports a change. Tapping
 * an image stores its path in AppState.savedImagePath and opens SoicalActivity. A native ad is
 * loaded once in onCreate.
 */
package starting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fensalin.blend.blendmecollage.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import java.io.File;
import java.util.ArrayList;

public class SaveDisplayActivity extends Activity {
    ArrayList<String> items;
    private RecyclerView recyclerView;
    private SavedImagesAdapter adapter;
    private ImageView backButton;
    private ImageView emptyView;

    /**
     * Static and reused: loadImagePaths clears and refills this same list and returns it, so the
     * adapter and both listeners all read one list.
     */
    private static ArrayList<String> savedImages = new ArrayList<String>();
    public static ArrayList<String> loadImagePaths(String album_name) {
        savedImages.clear();

        // Subfolders are not searched; only entries directly inside the folder are listed.
        String ExternalStorageDirectoryPath = Environment
                .getExternalStorageDirectory().toString();

        String targetPath = ExternalStorageDirectoryPath + "/" + album_name;

        File targetDirector = new File(targetPath);
        // listFiles returns null when the folder does not exist or cannot be read, and the result
        // is then an empty list.
        File[] files = targetDirector.listFiles();
        if(files!=null)
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    System.out.println("File " + files[i].getName());
                    // The match is case-sensitive and can be anywhere in the name. For example,
                    // "a.jpg.bak" is included but "A.JPG" is not.
                    if(files[i].getName().contains(".jpg")) {
                        File file = new File(files[i].getPath().toString());
                        // Files of 1024 bytes or less are skipped, such as empty or unfinished
                        // saves.
                        if (file.length() > 1024)
                            savedImages.add(files[i].getPath());
                    }
                } else if (files[i].isDirectory()) {
                    System.out.println("Directory " + files[i].getName());
                }
            }
        return savedImages;
    }

    private void loadNativeAd() {
        final NativeAd nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                View adView = NativeAdView.render(SaveDisplayActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                nativeAdContainer.setVisibility(View.VISIBLE);
                // The container is not cleared first; this is called only once per activity, from
                // onCreate.
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        finish();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_display);

        loadNativeAd();


        items=new ArrayList<String>();
        recyclerView = (RecyclerView) findViewById(R.id.rcy_cration);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false));
        backButton=(ImageView)findViewById(R.id.img_back);
        emptyView=(ImageView) findViewById(R.id.no_image);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        savedImages.clear();
        // The returned list is the same static object that was just cleared, so this assignment
        // keeps the same list.
        savedImages=loadImagePaths(getResources().getString(R.string.app_name));
        adapter = new SavedImagesAdapter(this, savedImages, new SavedImagesAdapter.EmptyStateListener() {
            @Override
            public void onListChanged() {
                // The size is read from savedImages, so the placeholder shows only when that
                // shared list is empty.
                int newSize = savedImages.size();
                int val = (newSize == 0) ? View.VISIBLE : View.GONE;
                emptyView.setVisibility(val);
            }
        }, new ImageClickListener() {
            @Override
            public void onImageClick(View view, int position) {
                Intent intent = new Intent(getApplicationContext(), SoicalActivity.class);
                // The position indexes savedImages, the same list the adapter displays.
                AppState.savedImagePath = savedImages.get(position);
                // If SoicalActivity is already in the task, CLEAR_TOP removes the activities above
                // it rather than adding a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        // Sets the placeholder for the first load, before any change is reported through the
        // listener.
        int newSize = savedImages.size();
        int val = (newSize == 0) ? View.VISIBLE : View.GONE;
        emptyView.setVisibility(val);


    }

}
