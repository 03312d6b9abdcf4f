/*
 * Runs the desktop and the start menu. onCreate loads desktop cells from the database into
 * desktopApps, padding a first run out to twenty cells, and gives that list to the grid adapter;
 * changes made here go through setCell, which replaces one cell, refreshes the grid and rewrites
 * the whole table. The start menu list is rebuilt on every onResume from the package manager,
 * filtered by the hidden-apps set in preferences. Popup menus on desktop cells, the background,
 * start menu rows and folder apps edit the desktop, the folder table or preferences, with
 * openFolderName tying a folder dialog to its removal popup.
 */
package com.Dorvero.computerlauncher.Dorvero_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.Dorvero.computerlauncher.Dorvero_adapters.Dorvero_CustomAdapter;
import com.Dorvero.computerlauncher.Dorvero_adapters.Dorvero_CustomFolderAppsAdapter;
import com.Dorvero.computerlauncher.Dorvero_adapters.Dorvero_SectionedAppListAdapter;
import com.Dorvero.computerlauncher.recoveryapps_DB.recoveryapps_DesktopAppsDAO;
import com.Dorvero.computerlauncher.recoveryapps_DB.recoveryapps_DesktopFolderAppDAO;
import com.Dorvero.computerlauncher.recoveryapps_DB.recoveryapps_ThemeInfoDAO;
import com.Dorvero.computerlauncher.recoveryapps_interfaces.recoveryapps_Item;
import com.Dorvero.computerlauncher.recoveryapps_model.recoveryapps_AppDetail;
import com.Dorvero.computerlauncher.recoveryapps_model.recoveryapps_Attributes;
import com.Dorvero.computerlauncher.recoveryapps_model.recoveryapps_SectionAllibabaappsItem;
import com.Dorvero.computerlauncher.recoveryapps_util.recoveryapps_Constants;
import com.optyx.computerlauncher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * The launcher's home screen: a desktop grid of cells saved in the database, and a taskbar whose
 * Start button shows the list of launchable apps and whose Files button shows the file explorer.
 */
public class Dorvero_MainActivity extends Activity {

    /**
     * Set by Dorvero_WallpaperActivity; shown as the desktop background once it returns RESULT_OK.
     */
    public static Bitmap scaledImage;

    /**
     * Only pads a first-run desktop; a saved desktop keeps however many cells were stored.
     */
    private static final int DESKTOP_CELLS = 20;
    /**
     * Used both as a desktop cell name and as a folder name in the folder table, whose emptiness
     * the grid adapter is given.
     */
    private static final String RECYCLE_BIN = "Recycle Bin";

    /**
     * Shared editor: addRecentApp puts into it without applying, while the hide toggle applies
     * through it.
     */
    public SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    ArrayList<recoveryapps_Attributes> desktopApps;
    Dorvero_CustomAdapter adapter;
    /**
     * Mixes letter headers and apps in display order, so a start menu position is an index
     * straight into it.
     */
    ArrayList<recoveryapps_Item> appItems = new ArrayList<>();
    Dorvero_SectionedAppListAdapter listAdapter;
    ListView lv_start_menu;
    View ll_taskbar, fl_file_explorer;
    /**
     * Set by each openAppFolderDialog so removeFolderAppPopup knows which folder to delete from
     * and reopen.
     */
    String openFolderName;

    /**
     * These read through recoveryapps_DatabaseHelper, so Dorvero_LauncherApplication must have run
     * init before this activity is created.
     */
    recoveryapps_DesktopAppsDAO desktopAppsDao = new recoveryapps_DesktopAppsDAO();
    recoveryapps_DesktopFolderAppDAO folderAppDao = new recoveryapps_DesktopFolderAppDAO();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recoveryapps_activity_main);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();

        // With nothing saved yet, the desktop is the Recycle Bin followed by blank cells.
        desktopApps = desktopAppsDao.getAll();
        if (desktopApps.isEmpty()) {
            desktopApps.add(new recoveryapps_Attributes(RECYCLE_BIN, false, R.drawable.recycle_bin, "", false));
            // On a first run this gives the Recycle Bin at 0 and blank cells at 1 to 19; the
            // padding is only saved once setCell runs.
            while (desktopApps.size() < DESKTOP_CELLS) {
                desktopApps.add(new recoveryapps_Attributes("", false, R.drawable.transparent, "", false));
            }
        }
        GridView gridView = findViewById(R.id.grid_view);
        // The Recycle Bin emptiness flag is computed here and refreshed by saveFolderApp and by
        // folder-app removal.
        adapter = new Dorvero_CustomAdapter(this, desktopApps, folderAppDao.getByFolder(RECYCLE_BIN).isEmpty(),
                gridView, new recoveryapps_ThemeInfoDAO().getAll());
        gridView.setAdapter(adapter);

        lv_start_menu = findViewById(R.id.lv_start_menu);
        // The adapter is given appItems itself, so loadApps refills that list and only needs to
        // notify.
        listAdapter = new Dorvero_SectionedAppListAdapter(this, appItems);
        lv_start_menu.setAdapter(listAdapter);
        ll_taskbar = findViewById(R.id.ll_taskbar);
        fl_file_explorer = findViewById(R.id.fl_file_explorer);

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each taskbar button shows or hides its own panel independently; both can be open
                // at once.
                toggle(lv_start_menu);
            }
        });
        findViewById(R.id.btn_files).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(fl_file_explorer);
            }
        });
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.fl_file_explorer, new Dorvero_FileListFragment()).commit();
        }
    }

    /**
     * Applies what the settings screen saved: the picked colour, a transparent taskbar, and
     * whether hidden apps show in the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        // -1 means no pick and uses the default taskbar colour; otherwise it indexes colors2, so 2
        // parses the third string.
        int colorPos = sharedPreferences.getInt("color_pos", -1);
        int color = colorPos == -1 ? getResources().getColor(R.color.recoveryapps_taskbar)
                : Color.parseColor(getResources().getStringArray(R.array.colors2)[colorPos]);
        lv_start_menu.setBackgroundColor(color);
        // Transparency applies only to the taskbar; the start menu keeps the colour.
        ll_taskbar.setBackgroundColor(sharedPreferences.getBoolean("isTransparentTaskBar", false) ? Color.TRANSPARENT : color);
        // Reloading on each resume picks up installs, removals and hide settings changed while
        // away, such as in the settings screen.
        loadApps();
    }

    private void toggle(View view) {
        // INVISIBLE as well as GONE counts as hidden, so either becomes VISIBLE.
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills the start menu with every launchable app sorted by label, with a letter header before
     * each new first letter; hidden apps are left out unless "isShowHiddenApp" is on.
     */
    private void loadApps() {
        PackageManager pm = getPackageManager();
        // With no stored set, nothing is hidden.
        Set<String> hiddenApps = sharedPreferences.getStringSet("hiddenApps", new HashSet<String>());
        boolean showHidden = sharedPreferences.getBoolean("isShowHiddenApp", false);
        ArrayList<recoveryapps_AppDetail> apps = new ArrayList<>();
        // Matches launcher-icon activities; an app with two such activities gives two rows, and
        // hiding by package hides both.
        for (ResolveInfo ri : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
            boolean isHidden = hiddenApps.contains(ri.activityInfo.packageName);
            // Hidden apps shown anyway keep isHidden true, so their popup offers Unhide.
            if (!isHidden || showHidden) {
                apps.add(new recoveryapps_AppDetail(ri.loadLabel(pm).toString(), ri.activityInfo.packageName, ri.activityInfo, isHidden));
            }
        }
        Collections.sort(apps, new Comparator<recoveryapps_AppDetail>() {
            @Override
            public int compare(recoveryapps_AppDetail a, recoveryapps_AppDetail b) {
                // Case is ignored so that, for example, "camera" and "Clock" sort together under
                // C.
                return a.label.compareToIgnoreCase(b.label);
            }
        });
        appItems.clear();
        // Starting from char 0 makes the first app open a header unless its label begins with that
        // char.
        char section = 0;
        for (recoveryapps_AppDetail app : apps) {
            // Example: "alarm", "Apps", "Browser" yield header A, alarm, Apps, header B, Browser;
            // an empty label goes under '#'.
            char letter = app.label.isEmpty() ? '#' : Character.toUpperCase(app.label.charAt(0));
            if (letter != section) {
                appItems.add(new recoveryapps_SectionAllibabaappsItem(letter));
                section = letter;
            }
            appItems.add(app);
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * The explicit class name targets one activity; NEW_TASK starts the app in its own task, and a
     * missing component shows a toast instead of crashing.
     */
    private void openApp(String pkg, String infoName) {
        try {
            startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(pkg, infoName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "App not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The time argument is not used; opening needs only the package and activity name.
     */
    public void onItemClickListener(recoveryapps_Attributes app, String time) {
        openApp(app.pkg, app.infoName);
    }

    /**
     * The position counts the letter headers too, as the list does.
     */
    public void listClickListener(int position) {
        // The position must point at an app row; a header there fails the cast.
        recoveryapps_AppDetail app = (recoveryapps_AppDetail) appItems.get(position);
        openApp(app.pkg, app.info.name);
        lv_start_menu.setVisibility(View.GONE);
    }

    /**
     * Puts the app first in "recent_apps" ("package/activity" lines, newest first); the caller
     * applies the editor.
     */
    public void addRecentApp(recoveryapps_Attributes app) {
        // A missing or empty value splits to one empty string, dropped below. Example: stored
        // "a/X\nb/Y" and opening b/Y gives "b/Y\na/X".
        ArrayList<String> recent = new ArrayList<>(Arrays.asList(sharedPreferences.getString("recent_apps", "").split("\n")));
        String entry = app.pkg + "/" + app.infoName;
        // Removing the old copy first moves an entry to the front instead of listing it twice.
        recent.remove(entry);
        recent.remove("");
        recent.add(0, entry);
        editor.putString("recent_apps", TextUtils.join("\n", recent));
    }

    public void listLongClickShowPopup(View v, final recoveryapps_AppDetail app, int position) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenu().add(0, 1, 0, "Add to Desktop");
        // The second item's label follows the app's current state, and the handler flips that
        // state.
        popup.getMenu().add(0, 2, 0, app.isHidden ? "Unhide" : "Hide");
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    addToDesktop(app);
                } else {
                    // The stored set must not be changed in place, so a copy is saved.
                    Set<String> hiddenApps = new HashSet<>(sharedPreferences.getStringSet("hiddenApps", new HashSet<String>()));
                    if (app.isHidden) {
                        hiddenApps.remove(app.pkg);
                    } else {
                        hiddenApps.add(app.pkg);
                    }
                    // apply writes asynchronously, but preferences update in memory at once, so
                    // loadApps already sees the new set.
                    editor.putStringSet("hiddenApps", hiddenApps).apply();
                    loadApps();
                }
                return true;
            }
        });
        popup.show();
    }

    private void addToDesktop(recoveryapps_AppDetail app) {
        // Takes the lowest-index cell with an empty name; named cells such as folders and the
        // Recycle Bin are skipped.
        for (int i = 0; i < desktopApps.size(); i++) {
            if (desktopApps.get(i).name.isEmpty()) {
                // The cell keeps the package and activity name so Open can launch it later.
                setCell(i, new recoveryapps_Attributes(app.label, true, app.pkg, app.info.name, false));
                return;
            }
        }
        Toast.makeText(this, "Desktop is full", Toast.LENGTH_SHORT).show();
    }

    public void gridLongClickShowPopup(View v, final int position) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenu().add(0, 1, 0, "Open");
        popup.getMenu().add(0, 2, 0, "Remove");
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The cell is read when the item is chosen, not when the popup was built.
                recoveryapps_Attributes cell = desktopApps.get(position);
                if (item.getItemId() == 2) {
                    // Remove leaves the same blank cell as first-run padding, so addToDesktop can
                    // reuse it.
                    setCell(position, new recoveryapps_Attributes("", false, R.drawable.transparent, "", false));
                } else if (cell.pkg.isEmpty()) {
                    openAppFolderDialog(cell.name);
                } else {
                    onItemClickListener(cell, cell.time);
                }
                return true;
            }
        });
        popup.show();
    }

    public void backgroundShowPopup(View v, final int position) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenu().add(0, 1, 0, "New Folder");
        popup.getMenu().add(0, 2, 0, "Wallpaper");
        popup.getMenu().add(0, 3, 0, "Settings");
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == 1) {
                    // The new folder replaces whatever cell was long-pressed at that position.
                    newFolderDialog(position);
                } else if (item.getItemId() == 2) {
                    // The result comes back through onActivityResult and the static scaledImage.
                    startActivityForResult(new Intent(Dorvero_MainActivity.this, Dorvero_WallpaperActivity.class),
                            recoveryapps_Constants.BACKGROUND_ACTIVITY_CODE);
                } else {
                    // Its result is not checked; onResume applies what it saved when this activity
                    // returns.
                    startActivityForResult(new Intent(Dorvero_MainActivity.this, Dorvero_LauncherSettingsActivity.class),
                            recoveryapps_Constants.LAUNCHER_SETTINGS_ACTIVITY);
                }
                return true;
            }
        });
        popup.show();
    }

    private void newFolderDialog(final int position) {
        final EditText editText = new EditText(this);
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setTitle("New Folder")
                .setView(editText)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming makes a name of only spaces count as empty.
                        String name = editText.getText().toString().trim();
                        if (name.isEmpty()) {
                            Toast.makeText(Dorvero_MainActivity.this, "Folder name is empty", Toast.LENGTH_SHORT).show();
                        } else {
                            // Folder contents are keyed by this name in the folder table, so two
                            // folders with the same name show the same apps.
                            setCell(position, new recoveryapps_Attributes(name, false, R.drawable.recoveryapps_folder, "", false));
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void openAppFolderDialog(String folderName) {
        openFolderName = folderName;
        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        // Created without showing so the adapter can be given the dialog before it appears.
        AlertDialog alert = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setTitle(folderName)
                .setView(gridView)
                .create();
        // Folder rows are read once per opening, so changes need the dialog reopened.
        gridView.setAdapter(new Dorvero_CustomFolderAppsAdapter(this, folderAppDao.getByFolder(folderName), alert));
        alert.show();
    }

    /**
     * Returns false when the app is already in the folder.
     */
    public boolean saveFolderApp(String folderName, recoveryapps_Attributes app) {
        if (!folderAppDao.insert(folderName, app)) {
            return false;
        }
        // Recomputed after every successful insert, whichever folder it went into.
        adapter.Empty = folderAppDao.getByFolder(RECYCLE_BIN).isEmpty();
        return true;
    }

    public void removeFolderAppPopup(View v, final recoveryapps_Attributes app, final AlertDialog alert) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenu().add(0, 1, 0, "Remove");
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Deletes from openFolderName, the folder whose dialog is open, matching the app
                // by package and activity name.
                folderAppDao.delete(openFolderName, app.pkg, app.infoName);
                adapter.Empty = folderAppDao.getByFolder(RECYCLE_BIN).isEmpty();
                adapter.notifyDataSetChanged();
                // The dialog is closed and rebuilt so its grid rereads the folder without the
                // removed app.
                alert.dismiss();
                openAppFolderDialog(openFolderName);
                return true;
            }
        });
        popup.show();
    }

    /**
     * Puts the cell at that desktop position, shows it and saves the desktop.
     */
    private void setCell(int position, recoveryapps_Attributes cell) {
        // The list changes first, the grid redraws from it, then the whole desktop is saved.
        desktopApps.set(position, cell);
        adapter.notifyDataSetChanged();
        saveDesktopAppsListToDataBase();
    }

    /**
     * Writes the desktop's cells, in order; the desktop adapter calls it on a worker thread.
     */
    public void saveDesktopAppsListToDataBase() {
        // Every cell is rewritten, with each list index becoming its stored position.
        desktopAppsDao.saveAll(desktopApps);
    }

    /**
     * A tap on a blank desktop cell closes the start menu.
     */
    public void setFlags() {
        lv_start_menu.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, cancelled results and a null bitmap leave the background unchanged.
        if (requestCode == recoveryapps_Constants.BACKGROUND_ACTIVITY_CODE && resultCode == RESULT_OK && scaledImage != null) {
            findViewById(R.id.rl_desktop).setBackground(new BitmapDrawable(getResources(), scaledImage));
        }
    }
}
