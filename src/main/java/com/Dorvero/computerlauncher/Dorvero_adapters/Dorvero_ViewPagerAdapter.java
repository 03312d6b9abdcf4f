/*
 * Pages through images given as path or URL strings, with one zoomable PhotoView per page loaded
 * by Glide. instantiateItem inflates each page, adds it to the container and returns it as the
 * page key. isViewFromObject and destroyItem cast that key to RelativeLayout, so the item layout's
 * root must be a RelativeLayout.
 */
package com.Dorvero.computerlauncher.Dorvero_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.optyx.computerlauncher.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class Dorvero_ViewPagerAdapter extends PagerAdapter {

    private ArrayList<String> image_paths;

    Context context;

    public Dorvero_ViewPagerAdapter(Context context, ArrayList<String> image_paths) {
        this.context = context;
        this.image_paths = image_paths;

    }

    @Override
    public int getCount() {
        // image_paths must be non-null, and each string in it is one page.
        return image_paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The page is inflated without being attached, and it is added to the container once,
        // below.
        View itemView = inflater.inflate(R.layout.recoveryapps_viewpager_item, container, false);

        PhotoView imageView = itemView.findViewById(R.id.iv_image);
        Glide.with(context).load(image_paths.get(position)).into(imageView);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page view that was added in instantiateItem is removed here when the pager no longer
        // needs it.
        container.removeView((RelativeLayout) object);
    }
}
