/*
 * Robolectric tests for WorkActivity's photo editing: setup writes a photo, opens it through the
 * "Path" extra and runs posted work, then each test drives the buttons, the gallery, the opacity
 * dialog, TextActivity, the save menu item or touch events. Results are read from ConstantM.bitmap
 * and WorkActivity.stickerLayer, which are static and so shared with other activities such as
 * TextActivity, as well as from drawable shadows, toasts, started intents and the file on disk.
 * touch builds multi-pointer MotionEvents by hand so gestures can be checked against the image
 * matrix.
 */
package com.ixvivio.hdvideo.convrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ixvivio.hdvideo.convrt.adapter.FrameGalleryAdapter;
import com.ixvivio.hdvideo.convrt.adapter.StickerGalleryAdapter;
import com.ixvivio.hdvideo.convrt.util.ConstantM;
import com.ixvivio.hdvideo.convrt.util.TouchImageView;
import com.love.photovideo.movie.makerinnw.stle.pstr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Edit a photo, and the touch gestures. */
@RunWith(RobolectricTestRunner.class)
public class WorkActivityTest {

    /**
     * Written anew before each test; failedSaveSaysSoAndKeepsTheEdit replaces it with a folder.
     */
    private File photo;
    private WorkActivity activity;

    @Before
    public void openPhoto() throws Exception {
        // The photo lives in MovieMakerImage under external storage;
        // unreadablePhotoClosesTheScreen reuses its folder.
        photo = MainActivityTest.writePhoto(new File(Environment.getExternalStorageDirectory(), "MovieMakerImage/temp0.jpg"), 400, 200, 6);
        // WorkActivity reads the photo's path from the "Path" extra.
        activity = Robolectric.buildActivity(WorkActivity.class, new Intent().putExtra("Path", photo.getPath())).setup().get();
        // Runs work posted during setup so the loaded bitmap is in place before any test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photoFillsTheScreen() {
        // The bitmap is scaled to exactly the screen's width and height, kept in static
        // ConstantM.bitmap, and is the very object mainImage draws.
        assertEquals(activity.getScreenWidth(), ConstantM.bitmap.getWidth());
        assertEquals(activity.getScreenHeight(), ConstantM.bitmap.getHeight());
        assertEquals(ConstantM.bitmap, ((BitmapDrawable) activity.mainImage.getDrawable()).getBitmap());
    }

    @Test
    public void framePickSetsThatFrame() {
        // The frame button opens the gallery; picking position 1 sets frameIds[1] and hides the
        // gallery again.
        activity.findViewById(R.id.framegalleyIMG).performClick();
        assertEquals(View.VISIBLE, activity.galleryLayout.getVisibility());
        activity.gallery.performItemClick(null, 1, 1);
        // getCreatedFromResId is Robolectric's record of the resource a drawable was made from.
        assertEquals(FrameGalleryAdapter.frameIds[1], shadowOf(activity.frameImage.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.galleryLayout.getVisibility());
    }

    @Test
    public void stickerPickAddsAStickerAndUndoRemovesIt() {
        activity.findViewById(R.id.stickerIMG).performClick();
        activity.gallery.performItemClick(null, 2, 2);
        // A count of 1 relies on the static stickerLayer holding no sticker before this pick.
        assertEquals(1, WorkActivity.stickerLayer.getChildCount());
        ImageView sticker = (ImageView) WorkActivity.stickerLayer.getChildAt(0);
        assertEquals(StickerGalleryAdapter.stickerIds[2], shadowOf(sticker.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.undoIMG).performClick();
        assertEquals(0, WorkActivity.stickerLayer.getChildCount());
        // A second undo finds no sticker left and shows a toast instead.
        activity.findViewById(R.id.undoIMG).performClick();
        assertEquals("Select One Sticker", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opacityOkAppliesAndCancelKeeps() {
        activity.findViewById(R.id.opacityIMG).performClick();
        ((SeekBar) activity.opacityDialog.findViewById(R.id.opacity_seek)).setProgress(50);
        activity.opacityDialog.findViewById(R.id.opq_ok).performClick();
        // 128 is half of 255 rounded up, so progress 50 is applied as half opacity.
        assertEquals(128, activity.mainImage.getImageAlpha());

        activity.findViewById(R.id.opacityIMG).performClick();
        // The dialog reopens at the applied progress, and cancel keeps the alpha at 128 although
        // the bar was moved to 10.
        assertEquals(50, ((SeekBar) activity.opacityDialog.findViewById(R.id.opacity_seek)).getProgress());
        ((SeekBar) activity.opacityDialog.findViewById(R.id.opacity_seek)).setProgress(10);
        activity.opacityDialog.findViewById(R.id.opq_cancel).performClick();
        assertEquals(128, activity.mainImage.getImageAlpha());
    }

    @Test
    public void textJoinsTheStickerLayerOnlyWhenGiven() throws Exception {
        activity.findViewById(R.id.textIMG).performClick();
        // The text button starts TextActivity; both text screens below are built from this one
        // intent.
        Intent text = MainActivityTest.nextStarted(activity, TextActivity.class);

        TextActivity empty = Robolectric.buildActivity(TextActivity.class, text).setup().get();
        // Done with no text adds nothing to the sticker layer.
        empty.findViewById(R.id.textDone).performClick();
        assertEquals(0, WorkActivity.stickerLayer.getChildCount());

        TextActivity given = Robolectric.buildActivity(TextActivity.class, text).setup().get();
        ((EditText) given.findViewById(R.id.stickerText)).setText("Happy day");
        given.findViewById(R.id.textDone).performClick();
        // TextActivity reaches WorkActivity's sticker layer through the static field, adds the
        // text as a TouchImageView, then finishes.
        assertEquals(1, WorkActivity.stickerLayer.getChildCount());
        assertTrue(WorkActivity.stickerLayer.getChildAt(0) instanceof TouchImageView);
        assertTrue(given.isFinishing());
    }

    @Test
    public void saveWritesTheComposedPictureOverThePhoto() throws Exception {
        // The action_settings menu item is the save.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), options);
        // Bytes 1 to 3 of a PNG file read "PNG", so the save writes PNG data although the name
        // ends in .jpg.
        assertEquals("PNG", new String(Files.readAllBytes(photo.toPath()), 1, 3));
        // The saved width is the main layout's, so the composed layout is written, not the
        // original photo.
        assertEquals(activity.mainLayout.getWidth(), options.outWidth);
        assertEquals("Successfully Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSaveSaysSoAndKeepsTheEdit() {
        // A folder at the photo's path makes the write fail.
        photo.delete();
        photo.mkdir();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
        // After a failed save the screen stays open so the edit is kept.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unreadablePhotoClosesTheScreen() {
        // A file that does not exist in the same folder; the activity finishes during setup.
        Intent missing = new Intent().putExtra("Path", new File(photo.getParentFile(), "missing.jpg").getPath());
        assertTrue(Robolectric.buildActivity(WorkActivity.class, missing).setup().get().isFinishing());
    }

    @Test
    public void dragMovesAndPinchScalesTheMatrix() {
        TouchImageView view = activity.mainImage;
        // A one-finger drag from (10, 10) to (40, 50) moves the image by (30, 40), starting from a
        // matrix with no translation.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 40, 50);
        touch(view, MotionEvent.ACTION_UP, 40, 50);
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        assertEquals(30, values[Matrix.MTRANS_X], 0.01);
        assertEquals(40, values[Matrix.MTRANS_Y], 0.01);

        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        // A second finger goes down at (200, 100), its index 1 packed into the action bits; the
        // two fingers start 100 apart.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        // The fingers move to 200 apart, so the scale doubles to 2 on both axes.
        touch(view, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        view.getImageMatrix().getValues(values);
        assertEquals(2, values[Matrix.MSCALE_X], 0.01);
        assertEquals(2, values[Matrix.MSCALE_Y], 0.01);
    }

    /** Sends one event with a pointer at each (x, y) pair. */
    private static void touch(View view, int action, float... xy) {
        // Values come in x, y pairs; an odd last value is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indices, 0 to count - 1.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are the same moment.
        long now = SystemClock.uptimeMillis();
        // dispatchTouchEvent sends the event through the view's own touch handling, as a real
        // touch would; meta state, buttons, device, edge flags, source and flags are 0, and both
        // precisions are 1.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
