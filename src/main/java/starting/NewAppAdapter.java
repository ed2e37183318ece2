/*
 * Adds nothing to MainAppAdapter; it only passes the context and list through.
 */
package starting;

import android.content.Context;

import java.util.ArrayList;

/** A grid of promoted apps on ExitAcitivity. */
public class NewAppAdapter extends MainAppAdapter {
    public NewAppAdapter(Context context, ArrayList<AppItem> apps) {
        super(context, apps);
    }
}
