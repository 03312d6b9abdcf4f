/*
 * Shows theme, lock-screen or launcher-app entries, choosing the layout, image source and click
 * action from the activity_name string passed in. onCreateViewHolder picks one of two layouts, and
 * onBindViewHolder loads the image with Picasso and attaches a click listener. Tapping the first
 * theme entry resets the stored theme preferences and finishes the activity with RESULT_OK. Any
 * other tap launches the entry's package, falling back to a store page when the launch throws, and
 * then clears the default-theme flag. The context must be an Activity because the click handler
 * calls setResult and finish on it.
 */
package com.Dorvero.computerlauncher.Dorvero_adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Dorvero.computerlauncher.recoveryapps_model.recoveryapps_AppThemeOrLockScreen;
import com.Dorvero.computerlauncher.recoveryapps_util.recoveryapps_Constants;
import com.optyx.computerlauncher.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Dorvero_RecyclerViewAdapter extends RecyclerView.Adapter<Dorvero_RecyclerViewAdapter.ViewHolder> {

    public Activity context;
    public ArrayList<recoveryapps_AppThemeOrLockScreen> appThems;

    public String activity_name;

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public RelativeLayout rl_main;

        ViewHolder(View itemView) {
            super(itemView);
            rl_main = itemView.findViewById(R.id.rl_main);
            name = itemView.findViewById(R.id.launcher_name);
            image = itemView.findViewById(R.id.launcher_icon);
        }
    }

    /**
     * activity_name must be non-null, since every create and bind compares it with equals.
     */
    public Dorvero_RecyclerViewAdapter(Activity context_, ArrayList<recoveryapps_AppThemeOrLockScreen> newAppsThems,String activity_name_) {
        this.context = context_;
        this.appThems = newAppsThems;

        this.activity_name = activity_name_;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = context.getLayoutInflater();
        View view;
        // Only THEME_ACTIVITY gets the theme layout; every other name, lock-screen and apps
        // included, gets the lock-screen layout.
        if (activity_name.equals(recoveryapps_Constants.THEME_ACTIVITY)){
            view = inflater.inflate(R.layout.recoveryapps_recycler_view_list_items, viewGroup, false);
        }else {
            view = inflater.inflate(R.layout.recoveryapps_recycler_view_lock_screen_list_items, viewGroup, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder viewHolder, final int position) {
        // The preferences and editor are fetched on every bind and captured by this row's click
        // listener.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // In theme mode, position 0 is treated as the default-theme entry, both here and in the
        // click handler.
        if (activity_name.equals(recoveryapps_Constants.THEME_ACTIVITY) && position == 0){
            Picasso.with(context).load(" ").placeholder(R.drawable.place_holder).into(viewHolder.image);
        } else
        if (activity_name.equals(recoveryapps_Constants.THEME_ACTIVITY)){
            Picasso.with(context).load(appThems.get(position).image).placeholder(R.drawable.place_holder).into(viewHolder.image);
        }else
        if (activity_name.equals(recoveryapps_Constants.LOCK_SCREEN_ACTIVITY)) {
            String img_url = " ".replace(
                    recoveryapps_Constants.APPEND_IMAGE_NAME, appThems.get(position).image);
            Picasso.with(context).load(img_url).into(viewHolder.image);
        }else
        if (activity_name.equals(recoveryapps_Constants.COMPUTER_LAUNCHER_APPS_ACTIVITY)) {
            Picasso.with(context).load(appThems.get(position).image).into(viewHolder.image);
        }
        viewHolder.name.setText(appThems.get(position).name);
        // The listener is replaced on every bind and captures the position from this bind.
        viewHolder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults are applied only while the flag is unset; a second tap on entry 0 with
                // the flag already true falls through to the else branch and tries to launch that
                // entry's pkg.
                if (activity_name.equals(recoveryapps_Constants.THEME_ACTIVITY) && position == 0 &&
                        !sharedPreferences.getBoolean("isApplyDefaultTheme", false)) {
                    editor.putBoolean("isApplyDefaultTheme", true);
                    // Putting null for a string key removes it, so these three settings return to
                    // their absent state.
                    editor.putString("taskbar_color", null);
                    editor.putString("startmenu_color", null);
                    editor.putInt("color_pos", -1);
                    editor.putString("taskbar_height", null);
                    editor.apply();
                    Toast.makeText(context, "Default theme applied", Toast.LENGTH_SHORT).show();
                    // The result is set before finish so that the calling activity receives
                    // RESULT_OK.
                    context.setResult(Activity.RESULT_OK);
                    context.finish();
                } else {
                    try {
                        // A null pkg skips the launch entirely, so there is no store fallback
                        // either.
                        if (appThems.get(position).pkg != null) {
                            // A package without a launch intent gives null here, and copying a
                            // null Intent throws, which sends control to the catch.
                            context.startActivity
                                    (new Intent(
                                            context.getPackageManager().getLaunchIntentForPackage(
                                                    appThems.get(position).pkg)));
                        }
                    } catch (Exception e) {
                        // App not installed: open its store page instead
                        String pkg = appThems.get(position).pkg;
                        context.startActivity(new Intent
                                (Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
                    }
                    // Any click other than the default-theme case clears the flag, so the next tap
                    // on entry 0 applies the defaults again.
                    editor.putBoolean("isApplyDefaultTheme", false);
                    editor.apply();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // appThems must be non-null, because its size is read directly.
        return appThems.size();
    }

}
