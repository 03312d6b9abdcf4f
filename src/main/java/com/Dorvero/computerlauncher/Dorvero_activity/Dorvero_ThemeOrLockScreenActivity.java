/*
 * Shows a two-column grid of themes or lock screens whose adapter gets a shared list and the
 * "activity_name" extra, with a toolbar title that appears only when collapsed. onCreate builds a
 * progress dialog, loads every stored response row from the DAO and sets up preferences, toolbar
 * and grid. Only when online does it run addAppsAndGamesSection, which refetches the rows, flags
 * the names it knows, and for the one supported activity name passes the "theme_date" preference
 * key to displayData. The dialog is dismissed in onPause if showing.
 */
package com.Dorvero.computerlauncher.Dorvero_activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Dorvero.computerlauncher.Dorvero_adapters.Dorvero_RecyclerViewAdapter;
import com.Dorvero.computerlauncher.recoveryapps_DB.recoveryapps_ResponsesDAO;
import com.Dorvero.computerlauncher.recoveryapps_DB.recoveryapps_ResponsesTable;
import com.Dorvero.computerlauncher.recoveryapps_model.recoveryapps_AppThemeOrLockScreen;
import com.Dorvero.computerlauncher.recoveryapps_util.recoveryapps_Constants;
import com.Dorvero.computerlauncher.recoveryapps_util.recoveryapps_Util;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.optyx.computerlauncher.R;

import java.util.ArrayList;
import java.util.List;

public class Dorvero_ThemeOrLockScreenActivity extends AppCompatActivity {

    /**
     * Backing list for the grid; the adapter built in onCreate receives this same reference.
     */
    private ArrayList<recoveryapps_AppThemeOrLockScreen> appThems = new ArrayList<>();

    private ProgressDialog pd_progressDialog;
    private Dorvero_RecyclerViewAdapter adapter;

    private SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    CollapsingToolbarLayout collapsingToolbar;

    private List<recoveryapps_ResponsesTable> responsesInfo;
    private recoveryapps_ResponsesDAO responsesInfoDao;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recoveryapps_theme_activity);

        // The wrapper applies the AlertDialogCustom style, and setCancelable(false) means the back
        // key cannot close it; onPause is where it gets dismissed.
        pd_progressDialog = new ProgressDialog(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_progressDialog.setMessage(" Please wait...");
        pd_progressDialog.setCancelable(false);
        pd_progressDialog.setTitle("Loading");

        //Database
        responsesInfoDao = new recoveryapps_ResponsesDAO();
        // First load of the stored rows; addAppsAndGamesSection clears and reloads them before
        // scanning.
        responsesInfo = responsesInfoDao.getAll();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = sharedPreferences.edit();

        // Null when the starting intent has no "activity_name" extra; the String switch in
        // addAppsAndGamesSection then throws NullPointerException, so callers must always supply
        // it.
        final String activityName = getIntent().getStringExtra("activity_name");

        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new OffsetChangedListener());

        RecyclerView rv = findViewById(R.id.recycler);
        rv.setHasFixedSize(true);
        rv.addItemDecoration(new Dorvero_ItemOffsetDecoration(this, R.dimen.large_margin));
        rv.setLayoutManager(new GridLayoutManager(this, 2));

        adapter = new Dorvero_RecyclerViewAdapter(Dorvero_ThemeOrLockScreenActivity.this, appThems, activityName);
        rv.setAdapter(adapter);

        // Offline, only a toast is shown and no stored data is checked.
        if (recoveryapps_Util.isOnline(this)) {
            addAppsAndGamesSection(activityName);
        } else {
            Toast.makeText(this, "Internet is unavailable", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed() finishes the activity, so the exit uses the left-slide
        // animations.
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

    // Shows the app name only while the toolbar is fully collapsed.
    class OffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {

        boolean isShow = false;
        /**
         * -1 marks the range as not yet read; it is cached on the first callback and reused after
         * that.
         */
        int scrollRange = -1;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (scrollRange == -1) {
                scrollRange = appBarLayout.getTotalScrollRange();
            }
            // verticalOffset runs from 0 when expanded down to minus the range when collapsed;
            // with a range of 300, an offset of -300 sums to 0 and the title is shown.
            if (scrollRange + verticalOffset == 0) {
                collapsingToolbar.setTitle(getString(R.string.app_name));
                isShow = true;
            } else if (isShow) {
                collapsingToolbar.setTitle(" ");
                isShow = false;
            }
        }
    }

    private void addAppsAndGamesSection(String activityName) {
        responsesInfo.clear();
        responsesInfo = responsesInfoDao.getAll();
        boolean isAppThemsExists = false;
        boolean isAppsCSApps = false;

        // A flag becomes true if any row carries the matching name; duplicate rows just leave it
        // true.
        for (int i = 0; i < responsesInfo.size(); i++) {
            if (responsesInfo.get(i).name.equals("appThems")) {
                isAppThemsExists = true;
            } else if (responsesInfo.get(i).name.equals("AppsCSApps")) {
                isAppsCSApps = true;
            }
        }

        // Only COMPUTER_LAUNCHER_APPS_ACTIVITY has a case; any other name leaves the method
        // without further work.
        switch (activityName) {
            case recoveryapps_Constants.COMPUTER_LAUNCHER_APPS_ACTIVITY:
                displayData(isAppThemsExists, activityName, " ", "appThems", "theme_date");
                break;

        }


    }


    public void displayData(boolean isExists, String activityName, String response, String uniqueKey, String timeKey) {

        // The "" default stands for no stored timestamp, in which case nothing runs; the time
        // difference is computed only when a timestamp exists and isExists is true.
        if (!sharedPreferences.getString(timeKey, "").equals("")) {
            if (isExists) {
                recoveryapps_Util.calculateTimeDifference(sharedPreferences.getString(timeKey, ""));
            }
        }


    }

    private void parseAppThemesResponse(String response, String uniqueKey, String timeKey) {

    }


    @Override
    public void onPause() {
        super.onPause();

        // Null-checked before calling isShowing, which throws if the dialog is still null.
        if (pd_progressDialog != null) {
            if (pd_progressDialog.isShowing()) {
                pd_progressDialog.dismiss();
            }
        }

    }
}
