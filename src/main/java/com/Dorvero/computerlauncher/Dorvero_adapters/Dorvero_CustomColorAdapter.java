/*
 * Shows color swatches for Dorvero_ColorsActivity and records the user's pick. getView draws each
 * swatch from the colors2 string array and marks the row whose index matches the stored color_pos
 * preference. A tap saves that index, clears startmenu_color and finishes the activity with
 * RESULT_OK. The context must be that activity, because the tap handler casts to it.
 */
package com.Dorvero.computerlauncher.Dorvero_adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Dorvero.computerlauncher.Dorvero_activity.Dorvero_ColorsActivity;
import com.optyx.computerlauncher.R;

public class Dorvero_CustomColorAdapter extends BaseAdapter {

    private String[] colors;

    public Context mcontext;

    public Dorvero_CustomColorAdapter(Activity context, String[] colors) {
        super();
        this.mcontext = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int i) {
        return colors[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        View rowView = view;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.recoveryapps_color_list_items, viewGroup, false);
            holder = new ViewHolder();
            holder.iv_color = rowView.findViewById(R.id.iv_color);
            holder.iv_selected_color = rowView.findViewById(R.id.iv_selected_color);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        final SharedPreferences sPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
        final SharedPreferences.Editor edit = sPreferences.edit();

        holder.iv_color.setBackgroundColor(Color.BLACK);
        // Each bind replaces the field with the colors2 resource array, so after the first row is
        // drawn getCount and getItem read that array. Each entry must be a string Color.parseColor
        // accepts, such as #RRGGBB, or this call throws.
        colors = mcontext.getResources().getStringArray(R.array.colors2);
        holder.iv_color.setBackgroundColor(Color.parseColor(colors[i]));

        // color_pos defaults to -1, meaning no pick, and then no row shows the check mark; with
        // color_pos 3, only row 3 shows it.
        int colorPos = sPreferences.getInt("color_pos", -1);
        if (colorPos != -1) {
            if (colorPos == i) {
                holder.iv_selected_color.setVisibility(View.VISIBLE);
            } else {
                holder.iv_selected_color.setVisibility(View.GONE);
            }
        } else {
            holder.iv_selected_color.setVisibility(View.GONE);
        }
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pick is stored by index, so it means the entry at that position of colors2.
                // An empty startmenu_color string is written in the same edit.
                edit.putInt("color_pos", i);
                edit.putString("startmenu_color", "");
                edit.apply();
                ((Dorvero_ColorsActivity) mcontext).setResult(Activity.RESULT_OK);
                ((Dorvero_ColorsActivity) mcontext).finish();
            }
        });
        return rowView;
    }

    private static class ViewHolder {
        ImageView iv_color;
        ImageView iv_selected_color;
    }
}
