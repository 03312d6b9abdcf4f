/*
 * Lets the user pick one of six bundled wallpapers; every frame, marker and both toolbar icons
 * share one click handler. Picking a frame hides all markers, shows the matching one, and decodes
 * that drawable into the static scaledImage field of Dorvero_MainActivity. Back finishes without
 * setting a result, so the caller gets RESULT_CANCELED, while done returns RESULT_OK. The bitmap
 * is written at pick time, not at done, so a pick followed by back still leaves the new image in
 * the static field.
 */
package com.Dorvero.computerlauncher.Dorvero_activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.optyx.computerlauncher.R;

/**
 * Picker for six built-in wallpapers. The chosen bitmap goes straight into a static field of
 * Dorvero_MainActivity, and "done" finishes with RESULT_OK.
 */
public class Dorvero_WallpaperActivity extends Activity implements View.OnClickListener {

    /**
     * markerN shows which wallN is selected; after any pick exactly one is visible.
     */
    ImageView marker1, marker2, marker3, marker4, marker5, marker6;
    ImageView iv_done, iv_back;
    FrameLayout wall1, wall2, wall3, wall4, wall5, wall6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recoveryapps_wallpaper_dialog);

        bindView();
    }

    private void bindView() {

        iv_back = findViewById(R.id.iv_back);
        iv_done = findViewById(R.id.iv_done);

        wall1 = findViewById(R.id.wall1);
        wall2 = findViewById(R.id.wall2);
        wall3 = findViewById(R.id.wall3);
        wall4 = findViewById(R.id.wall4);
        wall5 = findViewById(R.id.wall5);
        wall6 = findViewById(R.id.wall6);

        marker1 = findViewById(R.id.marker1);
        marker2 = findViewById(R.id.marker2);
        marker3 = findViewById(R.id.marker3);
        marker4 = findViewById(R.id.marker4);
        marker5 = findViewById(R.id.marker5);
        marker6 = findViewById(R.id.marker6);

        iv_back.setOnClickListener(this);
        iv_done.setOnClickListener(this);

        wall1.setOnClickListener(this);
        wall2.setOnClickListener(this);
        wall3.setOnClickListener(this);
        wall4.setOnClickListener(this);
        wall5.setOnClickListener(this);
        wall6.setOnClickListener(this);

        marker1.setOnClickListener(this);
        marker2.setOnClickListener(this);
        marker3.setOnClickListener(this);
        marker4.setOnClickListener(this);
        marker5.setOnClickListener(this);
        marker6.setOnClickListener(this);

    }

    /**
     * Hides all six markers so the caller can then show just one, keeping the selection exclusive.
     */
    private void handleVisibility() {

        marker1.setVisibility(View.GONE);
        marker2.setVisibility(View.GONE);
        marker3.setVisibility(View.GONE);
        marker4.setVisibility(View.GONE);
        marker5.setVisibility(View.GONE);
        marker6.setVisibility(View.GONE);


    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_done) {
            // Returns RESULT_OK even when nothing was picked; scaledImage then keeps whatever it
            // held before.
            setResult(RESULT_OK);
            finish();
        } else {
            // Marker clicks match no case and do nothing, since only wall frame ids are handled
            // here.
            switch (id) {
                case R.id.wall1:
                    handleVisibility();
                    marker1.setVisibility(View.VISIBLE);
                    // Each pick decodes the full resource again and replaces the previous bitmap;
                    // clicking wall3 then wall5 leaves wall5's bitmap in the field.
                    Dorvero_MainActivity.scaledImage =
                            BitmapFactory.decodeResource(getResources(), R.drawable.wall1);
                    break;
                case R.id.wall2:
                    handleVisibility();
                    marker2.setVisibility(View.VISIBLE);
                    Dorvero_MainActivity.scaledImage =
                            BitmapFactory.decodeResource(getResources(), R.drawable.wall2);
                    break;
                case R.id.wall3:
                    handleVisibility();
                    marker3.setVisibility(View.VISIBLE);
                    Dorvero_MainActivity.scaledImage =
                            BitmapFactory.decodeResource(getResources(), R.drawable.wall3);
                    break;
                case R.id.wall4:
                    handleVisibility();
                    marker4.setVisibility(View.VISIBLE);
                    Dorvero_MainActivity.scaledImage =
                            BitmapFactory.decodeResource(getResources(), R.drawable.wall4);
                    break;
                case R.id.wall5:
                    handleVisibility();
                    marker5.setVisibility(View.VISIBLE);
                    Dorvero_MainActivity.scaledImage =
                            BitmapFactory.decodeResource(getResources(), R.drawable.wall5);
                    break;
                case R.id.wall6:
                    handleVisibility();
                    marker6.setVisibility(View.VISIBLE);
                    Dorvero_MainActivity.scaledImage =
                            BitmapFactory.decodeResource(getResources(), R.drawable.wall6);
                    break;
            }
        }
    }
}
