/*
 * Browses folders on external storage. Taps on both lists lead to openFolder, which lists the
 * chosen folder, wraps each file as an entry with its size and modified date, sorts the entries
 * and copies their names into the files adapter. The entries field and the adapter's rows are
 * rebuilt together in the same order, so a tapped row's position picks the matching file. Pictures
 * leave the fragment for the image viewer with their absolute path under "image_path"; other files
 * do nothing.
 */
package com.Dorvero.computerlauncher.Dorvero_activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.Dorvero.computerlauncher.Dorvero_adapters.Dorvero_QuickLinkadapter;
import com.Dorvero.computerlauncher.recoveryapps_model.recoveryapps_FileListEntry;
import com.Dorvero.computerlauncher.recoveryapps_model.recoveryapps_QuickLinkDetail;
import com.Dorvero.computerlauncher.recoveryapps_util.recoveryapps_Constants;
import com.Dorvero.computerlauncher.recoveryapps_util.recoveryapps_FileListSorter;
import com.Dorvero.computerlauncher.recoveryapps_util.recoveryapps_Util;
import com.optyx.computerlauncher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * File explorer: quick links to the storage and its standard folders, and the open folder's
 * entries sorted by recoveryapps_FileListSorter. A tapped folder opens; a tapped picture opens in
 * Dorvero_ImageViewerActivity.
 */
public class Dorvero_FileListFragment extends Fragment {

    /**
     * Parallel to filesAdapter: entries.get(i) is the file whose name shows at row i, so the two
     * must only change together.
     */
    private final ArrayList<recoveryapps_FileListEntry> entries = new ArrayList<>();
    private ArrayAdapter<String> filesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recoveryapps_file_list_fragment, container, false);

        Drawable folderIcon = getResources().getDrawable(R.drawable.recoveryapps_folder);
        final List<recoveryapps_QuickLinkDetail> quickLinks = new ArrayList<>();
        // Storage comes first, then Downloads, Pictures and DCIM, so quick link positions run 0 to
        // 3 in that order.
        quickLinks.add(new recoveryapps_QuickLinkDetail(folderIcon, "Storage", Environment.getExternalStorageDirectory()));
        for (String dir : new String[]{Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            quickLinks.add(new recoveryapps_QuickLinkDetail(folderIcon, dir, Environment.getExternalStoragePublicDirectory(dir)));
        }
        ListView lv_quick_links = view.findViewById(R.id.lv_quick_links);
        lv_quick_links.setAdapter(new Dorvero_QuickLinkadapter(this, quickLinks));
        lv_quick_links.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes quickLinks directly, the same list handed to the adapter.
                openFolder(quickLinks.get(position).path);
            }
        });

        // Created empty before the openFolder call below, which fills it and would fail on a null
        // adapter.
        filesAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView lv_files = view.findViewById(R.id.lv_files);
        lv_files.setAdapter(filesAdapter);
        lv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                File file = entries.get(position).getPath();
                if (file.isDirectory()) {
                    openFolder(file);
                } else if (recoveryapps_Util.isPicture(file)) {
                    startActivityForResult(new Intent(getActivity(), Dorvero_ImageViewerActivity.class)
                            .putExtra("image_path", file.getAbsolutePath()), recoveryapps_Constants.FULL_SCREEN_VIEW_ACTIVITY);
                }
            }
        });
        openFolder(Environment.getExternalStorageDirectory());
        return view;
    }

    private void openFolder(File folder) {
        entries.clear();
        // listFiles gives null for an unreadable path or a non-folder; the list then shows empty
        // rather than failing.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                recoveryapps_FileListEntry entry = new recoveryapps_FileListEntry(file.getAbsolutePath());
                entry.setSize(file.length());
                entry.setLastModified(new Date(file.lastModified()));
                entries.add(entry);
            }
        }
        // Sorting must happen before the names are copied, or rows and entries would disagree.
        Collections.sort(entries, new recoveryapps_FileListSorter(getActivity()));
        // ArrayAdapter notifies its list on each clear and add, so the view refreshes without an
        // explicit call.
        filesAdapter.clear();
        for (recoveryapps_FileListEntry entry : entries) {
            filesAdapter.add(entry.getName());
        }
    }
}
