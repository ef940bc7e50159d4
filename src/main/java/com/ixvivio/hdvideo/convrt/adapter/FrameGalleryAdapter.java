/*
 * Hands the three frame drawables to MoreAppAdapter in array order. frameIds is public and static,
 * so other code can turn a chosen position back into its drawable.
 */
package com.ixvivio.hdvideo.convrt.adapter;

import android.content.Context;

import com.ixvivio.hdvideo.convrt.util.MoreAppAdapter;
import com.love.photovideo.movie.makerinnw.stle.pstr.R;

/**
 * The frame gallery: position n shows frameIds[n].
 */
public class FrameGalleryAdapter extends MoreAppAdapter {

    public static int[] frameIds = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3};

    public FrameGalleryAdapter(Context context) {
        super(context, frameIds);
    }
}
