/*
 * Fills a grid with one cell per colour string from the colors2 array, handing the adapter this
 * activity and the array.
 */
package com.Dorvero.computerlauncher.Dorvero_activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.Dorvero.computerlauncher.Dorvero_adapters.Dorvero_CustomColorAdapter;
import com.optyx.computerlauncher.R;

/**
 * Colour picker grid; the adapter saves the pick, sets RESULT_OK and finishes this screen.
 */
public class Dorvero_ColorsActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recoveryapps_colors_activity);

        GridView gv_colors = findViewById(R.id.gv_colors);
        // Dorvero_MainActivity.onResume indexes this same array with the stored "color_pos", so
        // reordering it changes which colour a saved pick shows.
        gv_colors.setAdapter(new Dorvero_CustomColorAdapter(this, getResources().getStringArray(R.array.colors2)));
    }
}
