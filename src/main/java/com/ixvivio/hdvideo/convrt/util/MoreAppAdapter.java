/*
 * A BaseAdapter over an array of drawable ids. The count is the array length, each item is the id
 * at that position, and each row id is the position itself. The cells are bare ImageViews, reused
 * through convertView.
 */
package com.ixvivio.hdvideo.convrt.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One cell an image, in the order of the given drawables: position n shows icons[n].
 */
public class MoreAppAdapter extends BaseAdapter {

    private Context context;
    private int[] icons;

    public MoreAppAdapter(Context context, int[] icons) {
        this.context = context;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        // The int id is returned boxed as an Integer.
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast back to ImageView holds because getView only ever creates ImageViews.
        ImageView icon = convertView == null ? new ImageView(context) : (ImageView) convertView;
        icon.setImageResource(icons[position]);
        return icon;
    }
}
