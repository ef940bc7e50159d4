/*
 * Replacement for the droidninja file picker library, which no registry serves: opens
 * FilePickerActivity, which answers request 233 with the ticked paths as the string list extra
 * "SELECTED_PHOTOS". Members as the app calls them.
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class FilePickerBuilder {

    private final Intent intent = new Intent();

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    /** The most photos that can be ticked. */
    public FilePickerBuilder setMaxCount(int maxCount) {
        intent.putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount);
        return this;
    }

    /** The photos ticked when the picker opens. */
    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedPhotos) {
        intent.putStringArrayListExtra(FilePickerConst.KEY_SELECTED_PHOTOS, selectedPhotos);
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        intent.putExtra(FilePickerActivity.EXTRA_THEME, theme);
        return this;
    }

    public void pickPhoto(Activity activity) {
        intent.setClass(activity, FilePickerActivity.class);
        activity.startActivityForResult(intent, FilePickerConst.REQUEST_CODE_PHOTO);
    }
}
