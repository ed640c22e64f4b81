/*
 * Backs the gallery list with the stored lockscreens. Each row is an ImageView whose thumbnail
 * ImageLoader loads from that lockscreen's download url at reduced size.
 */
package com.tornetro.rose.Util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tornetro.rose.helper.ImageLoader;
import com.tornetro.rose.model.Lockscreen;
import com.tornetro.wolf.R;

import java.util.List;

/**
 * The gallery's rows: a thumbnail of each stored lockscreen.
 */
public class CustomAdapter extends BaseAdapter {

    // Sample size for the thumbnails: a quarter of the picture's width and height.
    private static final int THUMBNAIL_COMPRESSION = 4;

    private Activity mActivity;
    private List<Lockscreen> mLockscreens;
    private ImageLoader mImageLoader;

    public CustomAdapter(Activity activity) {
        mActivity = activity;
        // The list is read once, here; getCategories builds a fresh list from JSON, so a catalogue
        // stored later shows only in a new adapter.
        mLockscreens = AppController.getInstance().getPrefManger().getCategories();
        mImageLoader = new ImageLoader(activity);
    }

    @Override
    public int getCount() {
        return mLockscreens.size();
    }

    @Override
    public Lockscreen getItem(int position) {
        return mLockscreens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, and the list_row root must be an ImageView for the
        // cast below.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.list_row, parent, false);
        }
        // With THUMBNAIL_COMPRESSION at 4, a 400 by 600 picture decodes as 100 by 150.
        mImageLoader.DisplayImage(getItem(position).getDownload(), (ImageView) convertView,
                THUMBNAIL_COMPRESSION);
        return convertView;
    }
}
