/*
 * Fills the app grid inside a folder dialog from the folder's saved app rows and lets the user
 * launch or remove each app. getView picks an icon by app name or from the installed activity. The
 * click and long-press handlers turn the row into a recoveryapps_Attributes and hand it to
 * Dorvero_MainActivity, so the Activity passed in must be that class. The AlertDialog passed in is
 * dismissed after a launch and is handed to the remove popup.
 */
package com.Dorvero.computerlauncher.Dorvero_adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Dorvero.computerlauncher.Dorvero_activity.Dorvero_MainActivity;
import com.Dorvero.computerlauncher.recoveryapps_DB.recoveryapps_DesktopFolderAppTable;
import com.Dorvero.computerlauncher.recoveryapps_model.recoveryapps_Attributes;
import com.Dorvero.computerlauncher.recoveryapps_util.recoveryapps_Util;
import com.optyx.computerlauncher.R;

import java.util.ArrayList;

public class Dorvero_CustomFolderAppsAdapter extends BaseAdapter {
    public Activity mcontext;
    /**
     * The caller's list is kept as given; changes to it appear after notifyDataSetChanged.
     */
    public ArrayList<recoveryapps_DesktopFolderAppTable> desktopFolderApps;
    public AlertDialog alert;

    public Dorvero_CustomFolderAppsAdapter(Activity context, ArrayList<recoveryapps_DesktopFolderAppTable> alertattributes, AlertDialog alert) {
        super();
        this.mcontext = context;
        this.desktopFolderApps = alertattributes;
        this.alert = alert;
    }

    @Override
    public int getCount() {
        return desktopFolderApps.size();
    }

    @Override
    public Object getItem(int i) {
        return desktopFolderApps.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        View rowView = view;
        // Views are inflated once and their child views cached in the tag. Recycled rows reuse the
        // holder, which is why every field below is set on each bind.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.recoveryapps_recent_apps_grid_items, viewGroup, false);
            holder = new ViewHolder();
            holder.iv_icon = rowView.findViewById(R.id.iv_icon);
            holder.tv_name = rowView.findViewById(R.id.tv_name);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // These three names get bundled icons chosen by exact name. Other apps load their activity
        // icon only when infoName is set; otherwise the row shows the default app icon.
        holder.iv_icon.setImageResource(R.drawable.filetype_apk);
        if (desktopFolderApps.get(position).appName.equals("WhatsApp")){
            holder.iv_icon.setImageResource(R.drawable.whatsapps);
        } else if (desktopFolderApps.get(position).appName.equals("YouTube")){
            holder.iv_icon.setImageResource(R.drawable.youtube_icon);
        } else if (desktopFolderApps.get(position).appName.equals("Google")){
            holder.iv_icon.setImageResource(R.drawable.google_icon);
        } else if (desktopFolderApps.get(position).infoName != null) {
            // A missing or uninstalled package is only logged, and the row keeps the default icon.
            try {
                ActivityInfo activityInfo = recoveryapps_Util.getActivityInfo(mcontext, desktopFolderApps.get(position).pkg, desktopFolderApps.get(position).infoName);
                if (activityInfo != null) {
                    holder.iv_icon.setImageDrawable(recoveryapps_Util.drawableToBitmap(mcontext, activityInfo.loadIcon(mcontext.getPackageManager()), false));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.tv_name.setText(desktopFolderApps.get(position).appName);

        // A tap launches the app through the same activity call the desktop grid uses, here with
        // an empty time value, then closes the folder dialog.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Dorvero_MainActivity) mcontext).onItemClickListener(new recoveryapps_Attributes(desktopFolderApps.get(position).appName,desktopFolderApps.get(position).isApp,desktopFolderApps.get(position).pkg,desktopFolderApps.get(position).infoName,false),"");
                alert.dismiss();
            }
        });
        // A long press opens the activity's remove popup for this app, passing the anchor view,
        // the rebuilt attributes and the dialog.
        rowView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ((Dorvero_MainActivity) mcontext).removeFolderAppPopup(view,new recoveryapps_Attributes(desktopFolderApps.get(position).appName,desktopFolderApps.get(position).isApp,desktopFolderApps.get(position).pkg,desktopFolderApps.get(position).infoName,false),alert);
                // Consumes the long press, so lifting the finger does not also launch the app.
                return true;
            }
        });
        return rowView;
    }

    private static class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
    }
}
