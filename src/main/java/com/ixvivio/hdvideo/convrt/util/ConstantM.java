/*
 * Static, so every screen reads and replaces the same Bitmap for the whole process.
 */
package com.ixvivio.hdvideo.convrt.util;

import android.graphics.Bitmap;

/**
 * The photo being edited, as shown; null until one is set.
 */
public class ConstantM {
    public static Bitmap bitmap;
}
