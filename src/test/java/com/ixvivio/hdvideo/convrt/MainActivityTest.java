/*
 * Drives MainActivity end to end under Robolectric. Photos written to public folders are picked
 * through the real picker screen, copied into MovieMakerImage as temp0.jpg onward and shown in the
 * grid. They are then turned into frames img000.jpg onward in the temp folder and encoded with a
 * picked audio into a named video. pickAll and compressFrames press the controls a user would.
 * nextStarted and nextStartedForResult pass over unrelated intents, and waitFor keeps idling the
 * main looper while work finishes on other threads. The ffmpeg and ffprobe programs must be on the
 * host PATH for the encoding tests.
 */
package com.ixvivio.hdvideo.convrt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.love.photovideo.movie.makerinnw.stle.pstr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import droidninja.filepicker.FilePickerActivity;
import droidninja.filepicker.FilePickerConst;

/** Choose photos, make the video, my videos, and Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The copies of picked photos are expected under MovieMakerImage in the external storage root.
     */
    private final File storage = Environment.getExternalStorageDirectory();
    private final File images = new File(storage, "MovieMakerImage");

    @Test
    public void pickedPhotosAreCopiedAndShownAndBackDeletesThem() throws Exception {
        // One landscape photo in DCIM and one portrait photo in Pictures make the picker gather
        // from both places.
        File first = writePhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a.jpg"), 300, 200, 0);
        File second = writePhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "b.jpg"), 200, 300, 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The screen must ask for storage write as soon as it starts, before anything is picked.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        pickAll(activity);
        // Each copy must match its source byte for byte, and copies are numbered from temp0.
        assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(new File(images, "temp0.jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(second.toPath()), Files.readAllBytes(new File(images, "temp1.jpg").toPath()));
        assertEquals("2 images selected", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rcv_selected_image);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Idling runs the pending layout, so the grid has a child at index 0 to click.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).performClick();
        Intent edit = nextStarted(activity, WorkActivity.class);
        assertTrue(edit.getStringExtra("Path").startsWith(images.getPath() + "/temp"));

        // The temp folder is made by hand, so Back can be seen deleting it even though no frames
        // were made.
        new File(storage, activity.getString(R.string.temp_folder_name)).mkdirs();
        activity.onBackPressed();
        assertFalse(images.exists());
        assertFalse(new File(storage, activity.getString(R.string.temp_folder_name)).exists());
    }

    /**
     * A second, smaller pick must replace the earlier copies and frames rather than add to them.
     */
    @Test
    public void aSmallerPickLeavesNoCopiesOrFramesFromTheLastOne() throws Exception {
        writePhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a.jpg"), 300, 200, 0);
        File second = writePhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "b.jpg"), 300, 200, 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pickAll(activity);
        compressFrames(activity);

        // With one source gone the picker offers one photo, so a leftover temp1.jpg or img001.jpg
        // would appear in the listings below.
        second.delete();
        pickAll(activity);
        assertEquals("1 images selected", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{"temp0.jpg"}, images.list());
        compressFrames(activity);
        assertArrayEquals(new String[]{"img000.jpg"}, new File(storage, activity.getString(R.string.temp_folder_name)).list());
    }

    @Test
    public void framesKeepThePickOrderPastTenPhotos() throws Exception {
        // Eleven photos, p00 to p10, with EXIF orientation 6 (a quarter turn) on the odd ones.
        // Each frame's shape then shows which photo it came from, so frame i must match photo i
        // even past img009.
        for (int i = 0; i <= 10; i++) {
            writePhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), String.format("p%02d.jpg", i)), 300, 200, i % 2 == 1 ? 6 : 0);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pickAll(activity);
        compressFrames(activity);
        for (int i = 0; i <= 10; i++) {
            // Each 300x200 source must come out as a 720x480 frame, or as 480x720 where
            // orientation 6 asks for the quarter turn.
            assertEquals(i % 2 == 1 ? "480x720" : "720x480",
                    size(new File(storage, activity.getString(R.string.temp_folder_name) + String.format("/img%03d.jpg", i))));
        }
    }

    @Test
    public void makesTheVideoAfterAskingForAFreeName() throws Exception {
        writePhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a.jpg"), 300, 200, 0);
        writePhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "b.jpg"), 300, 200, 6);
        File audio = new File(storage, "song.m4a");
        // The host ffmpeg writes a three-second AAC sine tone; an exit status of 0 means the file
        // exists.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=duration=3",
                "-c:a", "aac", audio.getPath()).inheritIO().start().waitFor());
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pickAll(activity);

        final File frames = new File(storage, activity.getString(R.string.temp_folder_name));
        final File videos = new File(storage, activity.getString(R.string.video_folder_name));
        IntentForResult audioPicker = compressFrames(activity);
        // Only the set of sizes is compared, so either photo may end up in either frame.
        assertEquals(new HashSet<>(Arrays.asList("720x480", "480x720")),
                new HashSet<>(Arrays.asList(size(new File(frames, "img000.jpg")), size(new File(frames, "img001.jpg")))));
        assertEquals("audio/*", audioPicker.intent.getType());
        // An existing taken.mp4 gives the name dialog a clash to refuse.
        videos.mkdirs();
        new File(videos, "taken.mp4").createNewFile();
        // Answers the audio picker with the tone as a file: Uri.
        shadowOf(activity).receiveResult(audioPicker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(audio)));

        // A blank name must bring the warning, and an existing name the exists message. After each
        // OK the name dialog must be on top again for the next try.
        enterName("  ");
        assertEquals(activity.getString(R.string.dialog_desc_file_name_warning), message(ShadowDialog.getLatestDialog()));
        clickOk(ShadowDialog.getLatestDialog());
        enterName("taken");
        assertEquals(activity.getString(R.string.dialog_desc_file_exist), message(ShadowDialog.getLatestDialog()));
        clickOk(ShadowDialog.getLatestDialog());
        enterName("holiday");

        // The start of MyVideosActivity marks the end of encoding.
        nextStarted(activity, MyVideosActivity.class);
        File streams = new File(storage, "streams.txt");
        // ffprobe prints one stream kind per line, so the file must hold exactly one video stream
        // followed by one audio stream.
        assertEquals(0, new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0",
                new File(videos, "holiday.mp4").getPath()).redirectOutput(streams).start().waitFor());
        assertEquals("video\naudio\n", new String(Files.readAllBytes(streams.toPath())));
        // Once the video exists, both the photo copies and the frames must be gone.
        assertFalse(images.exists());
        assertFalse(frames.exists());

        MyVideosActivity myVideos = Robolectric.buildActivity(MyVideosActivity.class).setup().get();
        ListView list = (ListView) myVideos.findViewById(R.id.videoList);
        assertEquals("holiday.mp4", list.getAdapter().getItem(0));
        // Clicking row 0 must load that file's path into the VideoView and start playback.
        list.performItemClick(null, 0, 0);
        ShadowVideoView video = shadowOf((VideoView) myVideos.findViewById(R.id.videoView));
        assertEquals(new File(videos, "holiday.mp4").getPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    /**
     * A text file named .mp3 makes encoding fail. The error dialog must name that input, and its
     * OK must finish the screen.
     */
    @Test
    public void ffmpegErrorShowsItsMessageAndOkCloses() throws Exception {
        writePhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a.jpg"), 300, 200, 0);
        File notAudio = new File(storage, "broken.mp3");
        Files.write(notAudio.toPath(), "not audio".getBytes());
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pickAll(activity);
        shadowOf(activity).receiveResult(compressFrames(activity).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAudio)));
        enterName("broken");

        // String.valueOf turns a missing message into the text null, so the check keeps waiting
        // instead of throwing.
        waitFor(() -> String.valueOf(message(ShadowDialog.getLatestDialog())).contains("broken.mp3"));
        clickOk(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutFfmpegTheUnsupportedDialogClosesTheScreen() {
        // A program path that does not exist must bring up the unsupported dialog as soon as the
        // screen starts.
        System.setProperty("ffmpeg.program", "/nonexistent/ffmpeg");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.dialog_desc_unsupported), message(dialog));
            clickOk(dialog);
            assertTrue(activity.isFinishing());
        } finally {
            System.clearProperty("ffmpeg.program");
        }
    }

    /** The button, then every photo ticked in the picker and Done, answered back to the screen. */
    private static void pickAll(MainActivity activity) throws Exception {
        activity.findViewById(R.id.fab).performClick();
        // The picker is expected to open under FilePickerConst.REQUEST_CODE_PHOTO.
        IntentForResult pick = nextStartedForResult(activity, FilePickerConst.REQUEST_CODE_PHOTO);
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick.intent).setup().get();
        // Depends on the picker's layout: under the content root, the first child is Done and the
        // second is the photo list.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView photos = (ListView) root.getChildAt(1);
        for (int i = 0; i < photos.getCount(); i++) {
            photos.performItemClick(null, i, i);
        }
        root.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's own result intent is handed back as though the system had delivered it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** The menu item, up to the audio picker it opens once the frames are made. */
    private static IntentForResult compressFrames(final MainActivity activity) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // Request code 1 is the audio picker, which opens only once the frames have been made.
        return nextStartedForResult(activity, 1);
    }

    /** Waits for the screen to start that activity, passing over the permission requests. */
    static Intent nextStarted(final Activity activity, final Class<?> started) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains started intents until one targets the wanted class. Those skipped on the way
            // are consumed and not seen by later calls.
            for (Intent next; found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                // Intents without a component, such as implicit ones, never match.
                found[0] = next.getComponent() != null && next.getComponent().getClassName().equals(started.getName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static IntentForResult nextStartedForResult(final Activity activity, final int requestCode) throws Exception {
        final IntentForResult[] found = new IntentForResult[1];
        waitFor(() -> {
            // Same draining as nextStarted, but the match is on request code; skipped requests are
            // consumed too.
            for (IntentForResult next; found[0] == null && (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                found[0] = next.requestCode == requestCode ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void clickOk(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button posted, such as the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void enterName(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fileName)).setText(name);
        clickOk(dialog);
    }

    private static String message(Dialog dialog) {
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        // null when the dialog has no message view, as with a dialog built around a custom layout.
        return message == null ? null : message.getText().toString();
    }

    /** Runs the main looper until the condition holds, as work from other threads comes in. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 1200 rounds of 50 ms, about a minute, before the final assertion fails.
        for (int i = 0; i < 1200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private static String size(File image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read, so no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), options);
        return options.outWidth + "x" + options.outHeight;
    }

    /** A red JPEG of that size, with that EXIF orientation (0: none). */
    static File writePhoto(File file, int width, int height, int orientation) throws IOException {
        // Parent folders are created, since the public folders may not exist yet in the test
        // storage.
        file.getParentFile().mkdirs();
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, Color.RED);
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        // Orientation 0 writes no EXIF tag at all.
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }
}
