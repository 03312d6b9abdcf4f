/*
 * Builds an alphabetical app list in which header rows and app rows are mixed in one item list,
 * telling them apart through isSection. App icons load through a dedicated Picasso instance whose
 * request handler receives the same item list, with each icon keyed by label plus package. Taps
 * and long presses are passed to Dorvero_MainActivity, so the context must be that activity.
 * getView inflates a fresh row on every call and never reuses convertView.
 */
package com.Dorvero.computerlauncher.Dorvero_adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Dorvero.computerlauncher.Dorvero_activity.Dorvero_MainActivity;
import com.Dorvero.computerlauncher.recoveryapps_handler.recoveryapps_AppIconRequestHandler;
import com.Dorvero.computerlauncher.recoveryapps_interfaces.recoveryapps_Item;
import com.Dorvero.computerlauncher.recoveryapps_model.recoveryapps_AppDetail;
import com.Dorvero.computerlauncher.recoveryapps_model.recoveryapps_Attributes;
import com.Dorvero.computerlauncher.recoveryapps_model.recoveryapps_SectionAllibabaappsItem;
import com.optyx.computerlauncher.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Dorvero_SectionedAppListAdapter extends ArrayAdapter<recoveryapps_Item> {
    private LayoutInflater vi;
    private ArrayList<recoveryapps_Item> allibabaappsItems;
    public Activity context;
    private Picasso picasso;

    public Dorvero_SectionedAppListAdapter(Activity context,ArrayList<recoveryapps_Item> allibabaappsItems) {
        // The resource id is 0 because getView inflates its own layouts instead of relying on the
        // ArrayAdapter default.
        super(context, 0, allibabaappsItems);
        this.allibabaappsItems = allibabaappsItems;
        this.context = context;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // One Picasso for this adapter, with the handler that loads app icons by label and package.
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.addRequestHandler(new recoveryapps_AppIconRequestHandler(context,allibabaappsItems));
        picasso = builder.build();

    }

    @Override
    public View getView(final int position,final View convertView,final ViewGroup parent) {
        // v is returned unchanged only when the item is null, in which case the caller gets back
        // the recycled view, or null.
        View v = convertView;
        final recoveryapps_Item item = allibabaappsItems.get(position);

        if (item != null) {
            if (item.isSection()) {
                // The cast relies on every item that reports isSection being a
                // recoveryapps_SectionAllibabaappsItem.
                final recoveryapps_SectionAllibabaappsItem sectionItem = (recoveryapps_SectionAllibabaappsItem) item;
                // Inflating with a null parent means the layout parameters of the row's root are
                // not applied.
                v = vi.inflate(R.layout.recoveryapps_apps_list_header, null);

                // Header rows have their click and long-click handling removed so they do not
                // react to taps.
                v.setOnClickListener(null);
                v.setClickable(false);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);

                final TextView sectionText = v.findViewById(R.id.list_item_section_text);
                sectionText.setText(String.valueOf(sectionItem.getAlphabet()));
            } else {

                final recoveryapps_AppDetail recoveryapps_appdetail = (recoveryapps_AppDetail) item;
                v = vi.inflate(R.layout.recoveryapps_apps_list_item_entry, null);

                final TextView title = v.findViewById(R.id.tv_app_name);
                final ImageView icon = v.findViewById(R.id.iv_icon);
                final ImageView hideIcon = v.findViewById(R.id.iv_hidden_icon);

                // Hidden apps still appear in the list, marked by a separate icon.
                if (recoveryapps_appdetail.isHidden) {
                    hideIcon.setVisibility(View.VISIBLE);
                }
                else {
                    hideIcon.setVisibility(View.GONE);
                }

                title.setText(recoveryapps_appdetail.label);

                // The key joins label and package with no separator; for example, label "Maps" and
                // pkg "com.x.maps" become "Mapscom.x.maps", and the request handler resolves that
                // key.
                picasso.load(recoveryapps_AppIconRequestHandler.getUri(recoveryapps_appdetail.label+recoveryapps_appdetail.pkg)).into(icon);

                // A tap records the app as recent unless that is switched off, passes the position
                // to the activity, and then applies the activity's editor so anything it staged is
                // saved.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                        // The setting defaults to true, so apps are recorded as recent when the
                        // preference has never been set.
                        if (sp.getBoolean("isRecentAppsEnabled", true)) {
                            ((Dorvero_MainActivity) context).addRecentApp(new recoveryapps_Attributes(
                                    recoveryapps_appdetail.label, true, recoveryapps_appdetail.pkg, recoveryapps_appdetail.info.name, recoveryapps_appdetail.isHidden));
                        }
                        ((Dorvero_MainActivity) context).listClickListener(position);
                        ((Dorvero_MainActivity) context).editor.apply();
                    }
                });

                // A long press passes the row view, the app and its position to the activity's
                // popup.
                v.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ((Dorvero_MainActivity) context).listLongClickShowPopup(v, recoveryapps_appdetail, position);
                        // Consumes the long press, so lifting the finger does not also launch the app.
                        return true;
                    }
                });
            }
        }
        return v;
    }
}
