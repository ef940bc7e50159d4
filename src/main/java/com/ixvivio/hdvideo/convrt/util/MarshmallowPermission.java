/*
 * Requests storage read and write in one prompt under request code 2, which the activity's
 * permission result callback receives. Only the write grant is checked, so any later call asks
 * again while write is missing, even if read was granted.
 */
package com.ixvivio.hdvideo.convrt.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class MarshmallowPermission {

    /**
     * Compare this code with the request code in the permission result callback to recognise this
     * request.
     */
    public static final int STORAGE_PERMISSION_REQUEST_CODE = 2;

    /**
     * Asks for reading and writing the external storage, unless writing is already granted.
     */
    public static void requestStoragePermission(Activity activity, Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
        }
    }
}
