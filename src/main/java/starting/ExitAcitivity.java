/*
 * Shows two grids of promoted apps when the user backs out of the launch screen, and lets the user
 * exit, go back or rate the app. onCreate fills each grid from a static list in LaunchActivity or,
 * if that list is empty, from the copy saved in shared preferences under the matching key. A click
 * on any item opens that item's link with ACTION_VIEW. The back key opens a dialog whose buttons
 * kill the process, reopen LaunchActivity, or call AppState.rateApp.
 */
package starting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensalin.blend.blendmecollage.R;

import java.util.Collections;

public class ExitAcitivity extends Activity {


    /**
     * Both grids are found in onCreate and set expanded there, so each measures its full content
     * height inside the scrolling layout.
     */
    private ExpandableHeightGridView trendingGrid, newGrid;
    private TrendingAppAdapter trendingAdapter;
    private NewAppAdapter newAdapter;
    private ImageView backButton;


    /**
     * The grids and lists are paired crosswise: newGrid shows LaunchActivity.trendingApps and
     * trendingGrid shows LaunchActivity.newApps, or their saved copies (see onCreate). A click
     * takes the item from the grid's own adapter.
     */
    private void setupItemClicks() {
        newGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                                           @Override
                                           public void onItemClick(AdapterView<?> parent,View view,int position, long id){
                                               try {
                                                   Uri uri;
                                                   // The item is looked up by position in the list the
                                                   // grid shows, the static one or the saved copy. Any
                                                   // exception is caught and the click does nothing.
                                                   uri = Uri.parse(((AppItem) parent.getItemAtPosition(position)).getLink().toString());
                                                   Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                   startActivity(intent);
                                               } catch (Exception e) {

                                           }

                                           }

                                       }

        );
        trendingGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                                           @Override
                                           public void onItemClick(AdapterView<?> parent,View view,int position, long id){
                                               try {
                                            Uri uri;
                                            uri = Uri.parse(((AppItem) parent.getItemAtPosition(position)).getLink().toString());
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                               } catch (Exception e) {

                                               }
                                           }

                                       }

        );
    }

    @Override
    public void onBackPressed() {
        // The dialog is built anew on every back press and is not cancelable, so the back key and
        // outside touches do not close it; only its buttons act.
        final Dialog dialog = new Dialog(ExitAcitivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.exit_dialog);
        TextView yes, no, rate;
        yes = (TextView) dialog.findViewById(R.id.yes);
        no = (TextView) dialog.findViewById(R.id.no);
        rate = (TextView) dialog.findViewById(R.id.rate);
        // The listeners are attached right after show on the same thread, so they are in place
        // before any tap can be handled.
        dialog.show();
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The task goes to the background first, then the process kills itself; no later
                // lifecycle callbacks of this activity run after that.
                ExitAcitivity.this.moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);

            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                dialog.dismiss();
                // Opens LaunchActivity with a fresh intent and finishes this screen, so this
                // activity does not stay behind it in the back stack.
                startActivity(new Intent(ExitAcitivity.this, LaunchActivity.class));
                finish();
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Rating leaves the dialog open; the user still has to pick yes or no.
                AppState.rateApp(ExitAcitivity.this);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        trendingGrid=(ExpandableHeightGridView) findViewById(R.id.exgv_trendingappdata);
        newGrid=(ExpandableHeightGridView) findViewById(R.id.exgv_newappdata);
        backButton=(ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ExitAcitivity.this,LaunchActivity.class));
                finish();
            }
        });
        // Expansion is set before any adapter is bound, so the first measure already uses the full
        // height.
        trendingGrid.setExpanded(true);
        newGrid.setExpanded(true);
        setupItemClicks();

// One try wraps both grids, so an exception while filling the first grid also leaves the second
// grid empty.
try {
    if (LaunchActivity.newApps.size() >= 1) {

        trendingAdapter = new TrendingAppAdapter(ExitAcitivity.this, LaunchActivity.newApps);
        trendingGrid.setAdapter(trendingAdapter);
        // This reorders the shared static list that the grid and its clicks read by position.
        Collections.shuffle(LaunchActivity.newApps);
    } else {
        // Shared preferences are read and parsed up to three times here, and each call returns its
        // own list, so the adapter gets a copy separate from the one that was checked.
        if (LaunchActivity.loadAppList(getApplicationContext(), LaunchActivity.gridBackKey) != null && LaunchActivity.loadAppList(getApplicationContext(), LaunchActivity.gridBackKey).size() > 0) {
            try {
                trendingAdapter = new TrendingAppAdapter(ExitAcitivity.this, LaunchActivity.loadAppList(getApplicationContext(), LaunchActivity.gridBackKey));
                trendingGrid.setAdapter(trendingAdapter);
            } catch (Exception e) {
            }
        }
    }

    // The first eight fetched apps go to newGrid. When the list is empty, the fallback below reads
    // applistKey, where those same eight were saved.
    if (LaunchActivity.trendingApps.size()>= 1)
    {
        newAdapter = new NewAppAdapter(ExitAcitivity.this, LaunchActivity.trendingApps);
        newGrid.setAdapter(newAdapter);
        Collections.shuffle(LaunchActivity.trendingApps);
    }

    else {
        if (LaunchActivity.loadAppList(getApplicationContext(), LaunchActivity.applistKey) != null && LaunchActivity.loadAppList(getApplicationContext(), LaunchActivity.applistKey).size() > 0) {
            newAdapter = new NewAppAdapter(ExitAcitivity.this, LaunchActivity.loadAppList(getApplicationContext(), LaunchActivity.applistKey));
            newGrid.setAdapter(newAdapter);
        }
    }
}catch (Exception e){}
    }
}
