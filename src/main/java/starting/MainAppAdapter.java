/*
 * Backs a GridView with a list of AppItem, showing each app's name as one text row from the
 * platform's simple_list_item_1 layout. The three grid subclasses use it unchanged.
 */
package starting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** A grid of promoted apps, each cell showing the app's name. */
public class MainAppAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept by reference, so changes the caller makes show after the grid is told the data changed.
     */
    private final ArrayList<AppItem> apps;

    public MainAppAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public AppItem getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is offered and inflates otherwise. The cast needs the
        // layout's root to be a TextView.
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        cell.setText(apps.get(position).getName());
        return cell;
    }
}
