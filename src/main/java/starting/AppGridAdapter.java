/*
 * Adds nothing to MainAppAdapter; it only passes the context and list through.
 */
package starting;

import android.content.Context;

import java.util.ArrayList;

/** A grid of promoted apps on LaunchActivity. */
public class AppGridAdapter extends MainAppAdapter {
    public AppGridAdapter(Context context, ArrayList<AppItem> apps) {
        super(context, apps);
    }
}
