/*
 * Hands the four sticker drawables to MoreAppAdapter in array order. stickerIds is public and
 * static, so a picked position can be turned back into its drawable.
 */
package com.ixvivio.hdvideo.convrt.adapter;

import android.content.Context;

import com.ixvivio.hdvideo.convrt.util.MoreAppAdapter;
import com.love.photovideo.movie.makerinnw.stle.pstr.R;

/**
 * The sticker gallery: position n shows stickerIds[n].
 */
public class StickerGalleryAdapter extends MoreAppAdapter {

    public static int[] stickerIds = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4};

    public StickerGalleryAdapter(Context context) {
        super(context, stickerIds);
    }
}
