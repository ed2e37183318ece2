package starting;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.fensalin.blend.blendmecollage.R;
import com.fensalin.blend.blendmecollage.ui.BlendActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends Activity implements View.OnClickListener{
    BroadcastReceiver networkReceiver;
    private MainAppAdapter mainAdapter;
    private ExpandableHeightGridView mainGrid;
    private InterstitialAd interstitialAd;
    private ImageView rateButton;
    private ScrollView scrollView;
    /**
     * True during the 2 seconds after a first back press while no apps are loaded; a second press
     * in that window exits.
     */
    boolean exitPending = false;
    boolean refreshNeeded = false;
    /**
     * Set to true only when a non-null fetch response is handled. The delayed retry checks it and
     * skips the fetch when it is true, and the network receiver sets it back to false after
     * scheduling a retry.
     */
    boolean fetchDone = false;
    /**
     * Set just before each interstitial is shown: 1 means open the gallery picker after the ad
     * closes, 2 means open SaveDisplayActivity.
     */
    int pendingAction = 0;


    // Fetch App JSON attributes
    static String detailsKey = "details";
    /**
     * These keys are read from every element of the details array. If any one is missing,
     * getString throws JSONException and the parse loop stops at that element.
     */
    static String appNameKey = "app_name";
    static String appLinksKey = "app_links";
    static String appIconKey = "app_icon";
    static String bannerIconKey = "banner_icon";
    static String accLinkKey = "acc_link";

    // Share Prefrence Keys
    public static String applistKey = "applistmain";
    /**
     * Key for the saved copy of newApps. applistKey holds the saved copy of trendingApps.
     */
    public static String gridBackKey="appgridback";

    public static ArrayList<AppItem> apps = new ArrayList<AppItem>();
    /**
     * Static, so these outlive this activity and are read by ExitAcitivity. They are cleared only
     * when a new fetch starts and when its response arrives.
     */
    public static ArrayList<AppItem> trendingApps = new ArrayList<AppItem>();
    public static ArrayList<AppItem> newApps = new ArrayList<AppItem>();

    /**
     * If nothing was ever saved under the key, json is null here. The result is whatever
     * Gson makes of that.
     */
    public static ArrayList<AppItem> loadAppList(Context con, String key) {
        // Every call reads and parses the stored JSON again, so callers never share one list
        // instance.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<AppItem>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }
    private GridView appsGrid;
    private AppGridAdapter appsAdapter;
    private ImageView playStartButton, playCreationButton;
    //Ad Code Start
    private void loadNativeAd() {

        final NativeAd nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is rendered in the 300 dp height layout and placed in the container,
                // which is hidden until an ad arrives.
                View adView = NativeAdView.render(LaunchActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                nativeAdContainer.setVisibility(View.VISIBLE);
                // Each resume loads an ad, so the one shown before is replaced.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView);
                // Scrolls back to the top because inserting the ad view can shift the content.
                scrollView.scrollTo(0, 0);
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

    /**
     * Below API 23, or when the permission is already granted, this adds nothing and returns true.
     * Otherwise it adds the permission and returns false only when no rationale should be shown,
     * as on a first request or after the user chose not to be asked again.
     */
    private boolean collectMissingPermission(List<String> missingPermissions, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
                if (shouldShowRequestPermissionRationale(permission)) {

                    return true;
                } else {

                    return false;
                }
            }
        }
        return true;
    }



    /**
     * setupGrids must run first, because showCachedApps and showSavedApps bind adapters to the
     * grids it looks up.
     */
    private void initialize() {
        refreshNeeded = true;
        setupGrids();
        // trendingApps is static, so a non-empty list here means a fetch earlier in this process
        // already filled it, and no new request is made.
        if(trendingApps.size()==0) {
            if (isNetworkAvailable(this)) {
                new FetchAppsTask(AppState.appListUrl, this).execute();
            } else {

                fetchDone = false;
                // Offline with nothing saved, the grids stay without adapters until the receiver
                // triggers a successful fetch.
                if (loadAppList(this, applistKey) != null) {

                    showSavedApps(this);
                }
            }
        }
        else
        {

            showCachedApps(this);
        }
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity instance.
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Both grids open the clicked item's link in a viewer, but only when AppState reports the
     * device online; otherwise a toast asks the user to connect.
     */
    private void setupGrids() {
        appsGrid = (GridView) findViewById(R.id.apps_rcycle);

        appsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                if (AppState.isOnline(LaunchActivity.this)) {
                    try {
                        Uri uri;
                        // Positions index the list the grid is bound to: trendingApps in
                        // showCachedApps, the saved copy in showSavedApps.
                        uri = Uri.parse(((AppItem) parent.getItemAtPosition(position)).getLink().toString());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                } else
                    Toast.makeText(LaunchActivity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        mainGrid = (ExpandableHeightGridView) findViewById(R.id.exgv_maindata);
        mainGrid.setExpanded(true);
        mainGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (AppState.isOnline(LaunchActivity.this)) {
                    try {
                        Uri uri;
                        uri = Uri.parse(((AppItem) parent.getItemAtPosition(position)).getLink().toString());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                } else
                    Toast.makeText(LaunchActivity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @TargetApi(Build.VERSION_CODES.M)

    private void requestStoragePermissions() {
        List<String> deniedNames = new ArrayList<String>();

        List<String> missingPermissions = new ArrayList<String>();
        // A false return only adds a label; the request below is still built from
        // missingPermissions.
        if (!collectMissingPermission(missingPermissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            deniedNames.add("Camera");
        }


        // One request covers every missing permission, under request code 123.
        if (missingPermissions.size() > 0) {
            requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 123);
        }
    }




    /**
     * The ad is created and wired only once; the null check makes later calls do nothing.
     */
    private void loadInterstitialAd() {


        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(LaunchActivity.this);
            interstitialAd.setAdUnitId(getApplicationContext().getString(R.string.G_Interstitial));
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // The next ad is requested as soon as this one closes, so a later button press
                    // can show one again.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    if (pendingAction == 1) {
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                    }
                    if (pendingAction == 2) {
                        startActivity(new Intent(LaunchActivity.this, SaveDisplayActivity.class));
                    }
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

    }


    /**
     * Both grids are bound to the same static trendingApps list, which is the list FetchAppsTask
     * fills.
     */
    void showCachedApps(Context context) {
        mainAdapter = new MainAppAdapter(context, trendingApps);
        mainGrid.setAdapter(mainAdapter);
        appsAdapter = new AppGridAdapter(context, trendingApps);
        appsGrid.setAdapter(appsAdapter);
    }

    /**
     * The list is written as JSON with commit, a synchronous write on the calling thread.
     * handleResponse calls this once for each parsed item.
     */
    void saveAppList(Context con, ArrayList<AppItem> list, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(con);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.commit();
    }

    /**
     * Unlike showCachedApps, each grid here gets its own parsed copy of the saved list. The only
     * caller checks first that a saved list exists.
     */
    void showSavedApps(Context context) {
        mainAdapter = new MainAppAdapter(context, loadAppList(this, applistKey));
        mainGrid.setAdapter(mainAdapter);

        appsAdapter = new AppGridAdapter(context, loadAppList(this, applistKey));
        appsGrid.setAdapter(appsAdapter);

    }

    public void retryLoadAfterDelay(final Context context) {

        // The Handler is bound to the looper of the calling thread. Because fetchDone is read when
        // the runnable runs, a response that arrives within the 4000 ms cancels this retry.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!fetchDone) {
                    if (isNetworkAvailable(context))
                        try {
                            // If a list is already loaded by then, the grids are only rebound to
                            // it and no request is made.
                            if (trendingApps.size() == 0) {

                                new FetchAppsTask(AppState.appListUrl, context).execute();

                            } else {

                                showCachedApps(context);
                            }
                        } catch (Exception e) {
                        }
                }
            }
        }, 4000);
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {

        boolean firstEvent = true;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.d("Network Available ", "Flag No 11");
            if (firstEvent) {
                firstEvent = false;
                refreshNeeded = true;
                Log.d("Network Available ", "Flag No 22");
            }
            // This runs for both Wi-Fi state changes and connectivity changes, so one switch of
            // network can schedule more than one retry.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Devices without Wi-Fi or mobile data report null for that network type
            if ((netInfo != null && netInfo.isAvailable()) || (mobileNetInfo != null && mobileNetInfo.isAvailable())) {
                Log.d("Network Available ", "Flag No 1");
                // A network type can be available without being connected, so the active network
                // is checked before a retry is scheduled.
                if (isNetworkAvailable(context) ) {
                    Log.d("Network Available ", "Flag No 2");
                    retryLoadAfterDelay(context);
                    refreshNeeded = false;
                    // fetchDone is cleared after the retry is posted; the runnable still sees
                    // false 4 seconds later unless a response arrives before then.
                    fetchDone = false;
                }
            }
        }

    }

    /**
     * A network that is still connecting counts as available.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting())
            return true;

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the gallery pick started from onClick or from onAdClosed.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri contentURI;
                contentURI = data.getData();
                try {
                    // The full bitmap is kept in the static AppState.pickedBitmap, and
                    // BlendActivity is started only if decoding succeeds.
                    AppState.pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contentURI);
                    startActivity(new Intent(getApplicationContext(), BlendActivity.class));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When no apps are loaded, exiting needs a double press. For example, a first press shows
        // the toast, and a second press within 2000 ms moves the task back and kills the process.
        // After the 2 seconds the flag resets and the count starts over.
        if (trendingApps.size() == 0) {
            if (exitPending) {
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            } else {
                exitPending = true;


                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
        } else {
            // When apps are loaded, back opens the exit screen and leaves this activity in place.
            startActivity(new Intent(this, ExitAcitivity.class));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.playstart:
                // interstitialAd is created in onCreate before any button listener is set, so it
                // is not null here.
                if (interstitialAd.isLoaded()) {
                    pendingAction = 1;
                    interstitialAd.show();
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                }
                break;
            case R.id.playcreation:
                if (interstitialAd.isLoaded()) {
                    pendingAction = 2;
                    interstitialAd.show();
                } else {
                    startActivity(new Intent(this, SaveDisplayActivity.class));
                }
                break;
            case R.id.rate:
                AppState.rateApp(LaunchActivity.this);
                break;
        }

    }

    /**
     * The URL comes in through the constructor, so execute is called with no arguments.
     * onPreExecute empties both static lists on the main thread before the request, so they stay
     * empty until the response arrives.
     */
    private class FetchAppsTask extends AsyncTask<String, Void, JSONObject> {
        String url;
        Context context;
        /**
         * This field shadows the static apps list and holds only the parsed details array.
         */
        JSONArray apps = new JSONArray();

        FetchAppsTask(String url, Context context) {
            this.url = url;
            this.context = context;
        }


        @Override
        protected JSONObject doInBackground(String... params) {
            return new AppListFetcher().fetchJson(url);
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            // Runs on the main thread after doInBackground, so the static lists and views are
            // changed only from that thread.
            handleResponse(response);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            trendingApps.clear();
            newApps.clear();
        }
        protected void handleResponse(JSONObject response) {
            // On a null response the lists stay empty from onPreExecute and fetchDone stays false,
            // so a later network retry fetches again.
            if (response != null) {
                fetchDone = true;
                // A retry can overlap this fetch; the latest response replaces the lists.
                trendingApps.clear();
                newApps.clear();
                try {
                    apps = response.getJSONArray(detailsKey);

                    for (int i = 0; i < apps.length(); i++) {

                        AppItem app = new AppItem();
                        JSONObject obj = apps.getJSONObject(i);
                        String name = obj.getString(appNameKey);
                        String link = obj.getString(appLinksKey);
                        String accLink = obj.getString(accLinkKey);
                        String icon = obj.getString(appIconKey);
                        String banner=obj.getString(bannerIconKey);
                        app.setName(name);
                        app.setLink(link);
                        app.setAccountLink(accLink);
                        app.setIcon(icon);
                        app.setBanner(banner);
                        // The first eight apps go to the main list, the rest to the back-screen grid
                        if (i < 8) {

                            // The list is shuffled and saved after each add, so the saved copy
                            // always matches the full list so far. For example, with 12 elements,
                            // indices 0 to 7 fill trendingApps and 8 to 11 fill newApps, and the
                            // last save of each holds all of its items.
                            trendingApps.add(app);
                            Collections.shuffle(trendingApps);
                            saveAppList(context, trendingApps, applistKey);
                        }

                        if (i>7) {

                            newApps.add(app);
                            Collections.shuffle(newApps);
                            saveAppList(context, newApps, gridBackKey);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The grids are rebound even after a null or partly parsed response, so they show
            // whatever the lists now hold.
            showCachedApps(context);
            // scrollView is set in onCreate, and this callback runs only after onCreate returns,
            // so the field is already assigned here.
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);


        // If API level is greater than 22 then need to ask .
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            requestStoragePermissions();
        }
        // initialize runs before scrollView is looked up; this works because only asynchronous
        // callbacks use scrollView.
        initialize();
        loadInterstitialAd();

        playStartButton = (ImageView) findViewById(R.id.playstart);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        playCreationButton = (ImageView) findViewById(R.id.playcreation);
        rateButton = (ImageView) findViewById(R.id.rate);
        playStartButton.setOnClickListener(this);
        playCreationButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);


    }
    @Override
    protected void onDestroy()
    {
        // Pairs with the registerReceiver call in initialize.
        unregisterReceiver(networkReceiver);

        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Every resume requests a new native ad, which replaces the one shown in the container.
        loadNativeAd();

    }
}
