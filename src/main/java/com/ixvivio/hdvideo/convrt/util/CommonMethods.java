/*
 * Static file helpers that work on plain paths. They remove a tree depth first, copy bytes from
 * one file to another, and turn a file: or content: Uri into a path the other helpers can take.
 */
package com.ixvivio.hdvideo.convrt.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CommonMethods {

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        // listFiles is null for a plain file or an unreadable folder, so such a file goes straight
        // to delete.
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            // Children go first because File.delete does not remove a folder that still holds
            // anything.
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Overwrites the destination. A copy that fails partway leaves whatever bytes were already
     * written.
     */
    public static void copyFile(Context context, File source, File destination) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            // The nested try blocks close the output before the input, and still close the input
            // when opening the output throws.
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[8192];
                int length;
                // read gives -1 at end of file, which ends the loop.
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * The file path of a file: Uri, or of a content: Uri through its data column; null when there
     * is none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Only the DATA column is asked for, so the path is column 0. A content Uri with no
            // row gives null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    // The finally block closes the cursor even after the early return.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
