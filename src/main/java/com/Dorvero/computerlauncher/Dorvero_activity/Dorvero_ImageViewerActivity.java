/*
 * Opens a swipeable pager over every picture in the folder of the path passed as the "image_path"
 * extra, starting at that picture. The folder listing is filtered with recoveryapps_Util.isPicture
 * into one list of absolute paths. The pager adapter and both button handlers read that list. The
 * share and detail buttons act on the page shown at tap time, found through
 * viewPager.getCurrentItem().
 */
package com.Dorvero.computerlauncher.Dorvero_activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Dorvero.computerlauncher.Dorvero_adapters.Dorvero_ViewPagerAdapter;
import com.Dorvero.computerlauncher.recoveryapps_model.recoveryapps_FileListEntry;
import com.Dorvero.computerlauncher.recoveryapps_util.recoveryapps_FileActionsHelper;
import com.Dorvero.computerlauncher.recoveryapps_util.recoveryapps_Util;
import com.optyx.computerlauncher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class Dorvero_ImageViewerActivity extends Activity {

    ViewPager viewPager;
    PagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recoveryapps_image_viewer_activity);
        // The extra must be set, because new File(null) throws NullPointerException.
        final String selectedImagePath = getIntent().getStringExtra("image_path");
        int selectedItem = 0;
        File file = new File(selectedImagePath);
        // Sibling files come back in no guaranteed order, and that order becomes the page order.
        final File[] files = file.getParentFile().listFiles();
        final ArrayList<String> imagesList = new ArrayList<String>();
        for (int j = 0; j < files.length; j++) {
            if (recoveryapps_Util.isPicture(files[j]))
                imagesList.add(files[j].getAbsolutePath());
        }

        // Finds the page of the opened picture. If the folder's pictures are a, b and c and c was
        // passed, selectedItem becomes 2. If isPicture dropped the passed path, selectedItem stays
        // 0 and the first picture opens.
        for (int k = 0; k < imagesList.size(); k++) {
            if (imagesList.get(k).equals(selectedImagePath))
                selectedItem = k;
        }
        viewPager = findViewById(R.id.pager);
        adapter = new Dorvero_ViewPagerAdapter(this, imagesList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(selectedItem);
        // Keeps one page on each side of the visible one built.
        viewPager.setOffscreenPageLimit(1);

        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // The Uri is built from the page currently shown, not the one the activity was
                // opened with, and is served by the app's FileProvider with read access granted.
                Uri uri = FileProvider.getUriForFile(Dorvero_ImageViewerActivity.this, getPackageName() + ".fileprovider", new File(imagesList.get(viewPager.getCurrentItem())));
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share image using"));
            }
        });
        findViewById(R.id.iv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recoveryapps_FileListEntry entry = new recoveryapps_FileListEntry(imagesList.get(viewPager.getCurrentItem()));
                // Size and modification time are read from disk at tap time, not when the pager
                // was built.
                entry.setSize(entry.getPath().length());
                entry.setLastModified(new Date(entry.getPath().lastModified()));
                recoveryapps_FileActionsHelper.showProperties(entry, Dorvero_ImageViewerActivity.this);
            }
        });
    }

}
