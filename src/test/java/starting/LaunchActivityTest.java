/*
 * Robolectric tests of the start and exit screens, using a local HTTP server that serves
 * stubs/apps.json and counts requests. Before each test AppState.appListUrl is pointed at that
 * server, and AsyncTasks run inline, so a fetch can finish during activity setup. Static app lists
 * and the picked bitmap are cleared first because they outlive each test. The tests cover the
 * storage permission, saving and reloading fetched lists, the offline fallback and delayed
 * refetch, links opening only when online, photo picking, the store link and back handling.
 */
package starting;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import com.fensalin.blend.blendmecollage.R;
import com.fensalin.blend.blendmecollage.ui.BlendActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private HttpServer server;
    /**
     * Requests served so far, showing whether and when a fetch happened.
     */
    private int requests;

    @Before
    public void setUp() throws Exception {
        // Left over from an earlier test, these lists could satisfy later checks without any
        // fetch.
        LaunchActivity.trendingApps.clear();
        LaunchActivity.newApps.clear();
        AppState.pickedBitmap = null;
        // Granted by default; one test denies it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        final byte[] body = Files.readAllBytes(Paths.get("stubs/apps.json"));
        // Port 0 lets the system pick a free port, which is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/apps.json", exchange -> {
            requests++;
            // A fixed-length 200 response with the whole stub body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        AppState.appListUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/apps.json";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * setup() runs create, start and resume; idling then delivers anything posted to the main
     * looper.
     */
    static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // No active network makes AppState.isOnline return false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static String cellText(GridView grid, int position) {
        // Builds a fresh cell with no convertView and reads its text.
        return ((TextView) grid.getAdapter().getView(position, null, grid)).getText().toString();
    }

    @Test
    public void startScreenAsksForStorageAndShowsTheFetchedAppsItSaved() {
        // Denied, so the start screen must request it; the fetch still runs.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        LaunchActivity activity = start(LaunchActivity.class);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(8, LaunchActivity.trendingApps.size());
        assertEquals(2, LaunchActivity.newApps.size());
        // The fetched lists were also saved under these keys and load back at the same sizes.
        assertEquals(8, LaunchActivity.loadAppList(activity, LaunchActivity.applistKey).size());
        assertEquals(2, LaunchActivity.loadAppList(activity, LaunchActivity.gridBackKey).size());
        // Both grids show the trending list.
        for (int id : new int[]{R.id.exgv_maindata, R.id.apps_rcycle}) {
            GridView grid = activity.findViewById(id);
            assertEquals(8, grid.getAdapter().getCount());
            assertEquals(LaunchActivity.trendingApps.get(3).getName(), cellText(grid, 3));
        }
    }

    @Test
    public void offlineTheSavedListIsShownAndANetworkComingUpFetchesAfterFourSeconds() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(LaunchActivity.applistKey, "[{\"name\":\"Saved app\",\"link\":\"https://example.org/s\"}]").commit();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        goOffline();
        LaunchActivity activity = start(LaunchActivity.class);
        // Offline, no request is made.
        assertEquals(0, requests);
        GridView grid = activity.findViewById(R.id.exgv_maindata);
        assertEquals("Saved app", cellText(grid, 0));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The broadcast reports the restored network to the start screen.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // At 3.9 seconds the refetch has not run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(0, requests);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // At 4 seconds exactly one request is made, and the grid then holds the fetched list.
        assertEquals(1, requests);
        assertEquals(8, grid.getAdapter().getCount());
    }

    @Test
    public void tappingAnAppOpensItsLinkOnlyWhenOnline() {
        LaunchActivity activity = start(LaunchActivity.class);
        GridView grid = activity.findViewById(R.id.exgv_maindata);
        // Position 2 with id 2; the view argument is not needed.
        grid.performItemClick(null, 2, 2);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(LaunchActivity.trendingApps.get(2).getLink()), opened.getData());

        goOffline();
        // The same tap while offline starts nothing and shows a toast instead.
        grid.performItemClick(null, 2, 2);
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startPicksAPhotoAndOpensTheEditorWithIt() {
        LaunchActivity activity = start(LaunchActivity.class);
        activity.findViewById(R.id.playstart).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // At launch the pick intent is started directly, with no chooser around it.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The chosen photo is decoded into AppState.pickedBitmap before the editor opens.
        assertNotNull(AppState.pickedBitmap);
        assertEquals(BlendActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStorePageOfThisApp() {
        LaunchActivity activity = start(LaunchActivity.class);
        activity.findViewById(R.id.rate).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store address must use this app's package name.
        assertEquals("market://details?id=com.fensalin.blend.blendmecollage", store.getDataString());
    }

    @Test
    public void backWithoutAppsAsksForASecondBack() {
        // Offline, so no apps are loaded.
        goOffline();
        LaunchActivity activity = start(LaunchActivity.class);
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backWithAppsOpensTheExitScreenWhereNoReturns() {
        LaunchActivity launch = start(LaunchActivity.class);
        launch.onBackPressed();
        // With apps loaded, back opens the exit screen instead of asking twice.
        assertEquals(ExitAcitivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());

        ExitAcitivity exit = start(ExitAcitivity.class);
        GridView trending = exit.findViewById(R.id.exgv_trendingappdata);
        GridView newer = exit.findViewById(R.id.exgv_newappdata);
        // The grid named trending holds the two newApps and the other holds the eight
        // trendingApps; the link check below confirms this.
        assertEquals(2, trending.getAdapter().getCount());
        assertEquals(8, newer.getAdapter().getCount());
        trending.performItemClick(null, 1, 1);
        assertEquals(Uri.parse(LaunchActivity.newApps.get(1).getLink()), shadowOf(exit).getNextStartedActivity().getData());

        exit.findViewById(R.id.back_btn).performClick();
        assertEquals(LaunchActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());

        // Back on the exit screen shows a dialog rather than returning.
        exit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.fensalin.blend.blendmecollage", shadowOf(exit).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.no).performClick();
        assertEquals(LaunchActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        // Choosing no returns to the start screen and finishes the exit screen.
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitScreenFilledFromTheSavedListsOpensTheTappedApps() {
        start(LaunchActivity.class);
        // Emptying the static lists forces the exit screen to fill both grids from the lists saved
        // during the start.
        LaunchActivity.trendingApps.clear();
        LaunchActivity.newApps.clear();
        ExitAcitivity exit = start(ExitAcitivity.class);
        for (int id : new int[]{R.id.exgv_trendingappdata, R.id.exgv_newappdata}) {
            GridView grid = exit.findViewById(id);
            grid.performItemClick(null, 1, 1);
            // Each tap opens the link of the tapped item, whatever list it came from.
            assertEquals(Uri.parse(((AppItem) grid.getItemAtPosition(1)).getLink()), shadowOf(exit).getNextStartedActivity().getData());
        }
    }
}
