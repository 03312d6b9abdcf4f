/*
 * Turns a list of quick-link entries into list rows, each showing the entry's icon and name. Rows
 * come from the inflater of the fragment's activity and are reused through a holder kept in each
 * view's tag. getCount and getItem treat a null list as empty, while getView reads the list
 * directly.
 */
package com.Dorvero.computerlauncher.Dorvero_adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Dorvero.computerlauncher.Dorvero_activity.Dorvero_FileListFragment;
import com.Dorvero.computerlauncher.recoveryapps_model.recoveryapps_QuickLinkDetail;
import com.optyx.computerlauncher.R;

import java.util.List;

public class Dorvero_QuickLinkadapter extends BaseAdapter {

    private List<recoveryapps_QuickLinkDetail> quickLinkItems;
    private LayoutInflater mInflater;

    /**
     * The fragment must be attached when the adapter is built, because its activity supplies the
     * inflater used for every row.
     */
    public Dorvero_QuickLinkadapter(Dorvero_FileListFragment fileListFragment, List<recoveryapps_QuickLinkDetail> files) {
        this.quickLinkItems = files;
        mInflater = fileListFragment.getActivity().getLayoutInflater();
    }

    public static class QuickLinkViewHolder {
        public ImageView resIcon;
        public TextView resName;
        public TextView resMeta;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View rowView = view;
        QuickLinkViewHolder h;
        // A null view means there is no recycled row, so one is inflated against the parent
        // without being attached to it.
        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.recoveryapps_quick_link_item, viewGroup, false);
            h  = new QuickLinkViewHolder();
            h.resName  = rowView.findViewById(R.id.quick_link_txt);
            h.resIcon  = rowView.findViewById(R.id.quick_link_resIcon);
            // Keeping the holder in the tag lets recycled rows skip the view lookups.
            rowView.setTag(h);
        } else
        {
            // Recycled rows are assumed to come from this adapter, so their tag is a
            // QuickLinkViewHolder.
            h = (QuickLinkViewHolder) rowView.getTag();
        }
        h.resIcon.setImageDrawable(quickLinkItems.get(position).icon);
        h.resName.setText(quickLinkItems.get(position).name);
        return rowView;
    }

    public long getItemId(int position)
    {
        // The id is the position itself, so ids change whenever entries shift.
        return position;
    }

    public Object getItem(int position)
    {
        if (this.quickLinkItems == null) {
            return null;
        }
        return quickLinkItems.get(position);
    }

    public int getCount()
    {
        if (this.quickLinkItems == null) {
            return 0;
        }
        return quickLinkItems.size();
    }

    /**
     * Returns the same list instance the adapter reads, so changes made to it change what the rows
     * show.
     */
    public List<recoveryapps_QuickLinkDetail> getItems()
    {
        return this.quickLinkItems;
    }

}
