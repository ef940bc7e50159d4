/*
 * Builds a slideshow video with FFmpeg from picked photos and one picked audio track. The floating
 * button opens a photo picker, and its result copies each photo into MovieMakerImage/ as tempN.jpg
 * and shows the copies in a grid. The settings menu item then resizes those copies in a background
 * task into the temp folder as img000.jpg, img001.jpg and so on, and opens an audio picker. Once
 * audio is chosen and a unique file name is entered, FFmpeg encodes the frames and the audio into
 * an mp4 in the video folder. The steps pass state through shared fields: imageFolderPath,
 * imageFiles, audioSourcePath and the single progressDialog.
 */
package com.ixvivio.hdvideo.convrt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.love.photovideo.movie.makerinnw.stle.pstr.R;
import com.ixvivio.hdvideo.convrt.adapter.SelectedImagesRecyclerAdapter;
import com.ixvivio.hdvideo.convrt.model.Spacecraft;
import com.ixvivio.hdvideo.convrt.util.CommonMethods;
import com.ixvivio.hdvideo.convrt.util.ImageLoadingUtils;
import com.ixvivio.hdvideo.convrt.util.MarshmallowPermission;

import dagger.ObjectGraph;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.inject.Inject;

public class MainActivity extends AppCompatActivity {

    /**
     * Set when photos are picked; it is static, so every instance of the activity shares it.
     */
    private static String imageFolderPath = "";
    @Inject
    FFmpeg ffmpeg;
    RecyclerView selectedImagesView;
    /**
     * Sorted names of the files in imageFolderPath, set by loadImageFiles; null until they are
     * first listed.
     */
    String[] imageFiles = null;
    /**
     * Replaced by the picker's result list; the fab clears it before each pick so the picker opens
     * with nothing preselected.
     */
    ArrayList<String> selectedPhotoPaths = new ArrayList<>();
    private ImageLoadingUtils imageLoadingUtils;
    private ProgressDialog progressDialog;
    /**
     * Resolved file path of the chosen audio; the name dialog only opens when it is non-null.
     */
    private String audioSourcePath = null;
    /**
     * Appended to the typed name to form the output file.
     */
    private String videoExtension = ".mp4";

    /**
     * Runs one FFmpeg command with the shared progressDialog, which is shown on start and
     * dismissed on finish. If another command is still running, the exception is swallowed and
     * this command does not run.
     */
    private void runFfmpeg(String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onProgress(String s) {
                    // Each progress line from FFmpeg only resets the same text, so no percentage
                    // is shown.
                    progressDialog.setMessage("Processing...");
                }

                @Override
                public void onStart() {
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();
                }

                @Override
                public void onFinish() {
                    progressDialog.dismiss();
                    // Both working folders, the tempN.jpg copies and the imgNNN.jpg frames, are
                    // removed so the next video starts from nothing.
                    CommonMethods.deleteRecursive(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "MovieMakerImage/"));
                    CommonMethods.deleteRecursive(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.temp_folder_name)));
                    startActivity(new Intent(MainActivity.this, MyVideosActivity.class));
                    finish();
                }

                @Override
                public void onFailure(String s) {
                    // The FFmpeg output text is shown as is, and pressing OK closes the activity.
                    new AlertDialog.Builder(MainActivity.this).setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage(s)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    finish();
                                }
                            })
                            .create()
                            .show();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Ignored while another command is running
        }
    }

    /**
     * Asks for the output file name and starts encoding, and also loads an interstitial each time
     * it is shown. Empty and duplicate names open a warning whose OK button calls this method
     * again, so the dialog repeats until a usable name is given.
     */
    private void showFileNameDialog() {
        FbInt.loadInterstitial(getApplicationContext());
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialoglayout = inflater.inflate(R.layout.get_file_name_dialog_layout, null);
        final EditText fileNameEditText = (EditText) dialoglayout.findViewById(R.id.fileName);

        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle(getString(R.string.dialog_title_get_file_name))
                .setView(dialoglayout)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The name is trimmed, so a name made only of spaces counts as empty.
                        if (fileNameEditText.getText().toString().trim().isEmpty()) {
                            showEmptyNameWarning();
                        } else {
                            // For the name "trip" this gives <external
                            // storage>/<video_folder_name>/trip.mp4; the folder itself is created
                            // when the audio is picked.
                            String videoFinalPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.video_folder_name)).getAbsolutePath() + "/" + fileNameEditText.getText().toString().trim() + videoExtension;

                            // Existing videos are never overwritten; the user is sent back to
                            // enter another name.
                            if (new File(videoFinalPath).exists()) {
                                showFileExistsDialog();
                            } else {
                                // -framerate 1/2 holds each frame for two seconds, so 6 images
                                // make 12 seconds. img%03d.jpg matches the names written by
                                // compressImages, and the audio stream is copied without
                                // re-encoding. -shortest ends the output when the shorter of
                                // frames and audio ends, -r 24 sets the output frame rate and
                                // yuv420p the pixel format.
                                String[] command = new String[]{"-framerate", "1/2", "-i", Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.temp_folder_name) + "/img%03d.jpg",
                                        "-i", audioSourcePath, "-c:v", "libx264", "-preset", "ultrafast", "-threads", "5", "-c:a", "copy", "-shortest", "-r", "24", "-pix_fmt", "yuv420p", videoFinalPath};
                                runFfmpeg(command);
                            }

                        }
                    }
                }).setCancelable(false).create();
        alertDialog.show();
    }

    private void showEmptyNameWarning() {
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle(getString(R.string.dialog_title_file_name_warning))
                .setMessage(getString(R.string.dialog_desc_file_name_warning))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showFileNameDialog();
                    }
                }).setCancelable(false).create();
        alertDialog.show();
    }

    private void showFileExistsDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle(getString(R.string.dialog_title_file_exist))
                .setMessage(getString(R.string.dialog_desc_file_exist))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showFileNameDialog();
                    }
                }).setCancelable(false).create();
        alertDialog.show();
    }

    private void showUnsupportedDialog() {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.dialog_title_unsupported))
                .setMessage(getString(R.string.dialog_desc_unsupported))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Prepares the FFmpeg binary. A failure callback or FFmpegNotSupportedException both show the
     * unsupported dialog, which closes the activity.
     */
    private void loadFfmpegBinary() {

        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showUnsupportedDialog();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            // Handle if FFmpeg is not supported by device
            showUnsupportedDialog();
        }
    }

    /**
     * Resizes one image into a 720x480 JPEG at newPath, rotating it by its EXIF orientation, and
     * returns newPath whether or not the write succeeded.
     */
    public String compressImage(String imageUri, String newPath) {

        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

        // The first pass reads only the size into options, so no pixels are loaded yet.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(imageUri, options);

        float maxWidth = 720.0f;
        float maxHeight = 480.0f;

        // imageLoadingUtils picks the sample size from the bounds just read, so the real decode
        // loads a downsampled bitmap for large photos.
        options.inSampleSize = imageLoadingUtils.calculateInSampleSize(options, (int) maxWidth, (int) maxHeight);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            bmp = BitmapFactory.decodeFile(imageUri, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            // The target canvas is always 720x480, whatever the shape of the source.
            scaledBitmap = Bitmap.createBitmap((int) maxWidth, (int) maxHeight,
                    Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // Scale factors use the size of the sampled (second) decode
        float ratioX = maxWidth / options.outWidth;


        // X and Y are scaled separately, so the image is stretched to fill 720x480 rather than
        // letterboxed.
        float ratioY = maxHeight / options.outHeight;
        float middleX = maxWidth / 2.0f;
        float middleY = maxHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The bitmap is drawn centred on (360, 240), and the matrix scales about that point. A
        // 1440x960 decode gives a ratio of 0.5 and is drawn at (-360, -240), so its edges map to
        // 0..720 and 0..480.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        ExifInterface exif;
        try {

            exif = new ExifInterface(imageUri);

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            Log.d("EXIF", "Exif: " + orientation);

            Matrix matrix = new Matrix();

            // Only the three rotation tags are handled; any other value leaves the matrix as the
            // identity.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // A 90 or 270 degree turn swaps the result to 480x720.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                    matrix, true);

        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out;
        try {
            out = new FileOutputStream(newPath);

            // Quality 100 keeps the JPEG as close to the drawn bitmap as the format allows.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return newPath;

    }

    /**
     * Lists imageFolderPath and sorts the names. If the path is not a directory, imageFiles keeps
     * its previous value, and when that is null the activity shows a toast and finishes.
     */
    public void loadImageFiles() {
        File imgFile = new File(imageFolderPath); // to determine whether its a file or directory
        if (imgFile.isDirectory()) {
            imageFiles = imgFile.list();
            // temp2.jpg before temp10.jpg: shorter names first, then by name, is the pick order.
            Arrays.sort(imageFiles, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
                }
            });

        }
        if (imageFiles == null) {
            Toast.makeText(MainActivity.this, "No image found", Toast.LENGTH_SHORT).show();
            MainActivity.this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Photo result: the picks are copied into a fresh MovieMakerImage/ folder as
            // temp0.jpg, temp1.jpg and so on, listed again in pick order and shown in a two-column
            // grid.
            case FilePickerConst.REQUEST_CODE_PHOTO:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    selectedPhotoPaths = data.getStringArrayListExtra(FilePickerConst.KEY_SELECTED_PHOTOS);
                    ArrayList<Spacecraft> photoList = new ArrayList<>();
                    File imagesFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "MovieMakerImage/");
                    // Copies from an earlier, larger pick would otherwise stay and be listed.
                    CommonMethods.deleteRecursive(imagesFolder);
                    imagesFolder.mkdirs();

                    // This is the only place the path is set, so the settings action finds images
                    // only after a pick has gone through here.
                    imageFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "MovieMakerImage/";

                    try {
                        for (int i = 0; i < selectedPhotoPaths.size(); i++) {
                            // Index i names the copy, so the third photo becomes temp2.jpg; the
                            // sort in loadImageFiles restores this order.
                            String imagePathName = "temp" + String.valueOf(i) + ".jpg";
                            File to = new File(imageFolderPath + imagePathName);
                            CommonMethods.copyFile(this, new File(selectedPhotoPaths.get(i)), to);

                        }
                        // Fills imageFiles with the copied names in pick order.
                        loadImageFiles();


                        for (String s : imageFiles) {
                            String path = imageFolderPath + s;
                            Spacecraft p = new Spacecraft();
                            // The grid label is the file name after the last slash, for example
                            // temp2.jpg.
                            String photoPathName = path.substring(path.lastIndexOf("/") + 1);

                            p.setName(photoPathName);
                            Uri photoUri = Uri.fromFile(new File(path));
                            p.setUri(photoUri);

                            photoList.add(p);
                        }

                        if (photoList != null) {
                            selectedImagesView.setHasFixedSize(true);

                            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
                            selectedImagesView.setLayoutManager(mLayoutManager);

                            RecyclerView.Adapter adapter = new SelectedImagesRecyclerAdapter(photoList);
                            selectedImagesView.setAdapter(adapter);
                        } else {
                            Toast.makeText(this, "File Not Exist", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        Toast.makeText(this, String.valueOf(photoList.size()) + " images selected", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        // A copy or listing error is only printed, and the grid is not updated.
                        e.printStackTrace();
                    }
                }

                break;

            // Audio picker result; the request code matches openAudioPicker.
            case 1:
                if (data != null && resultCode == Activity.RESULT_OK) {
                    Uri selectedMediaUri = data.getData();

                    // CommonMethods.getPath resolves the picked Uri to a path; when that gives
                    // null, nothing further happens.
                    audioSourcePath = CommonMethods.getPath(getApplicationContext(), selectedMediaUri);

                    // Created here so the output path built in showFileNameDialog has an existing
                    // parent folder.
                    File videoFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.video_folder_name));
                    if (!videoFolder.exists()) {
                        videoFolder.mkdirs();
                    }

                    if (audioSourcePath != null) {
                        showFileNameDialog();
                    }

                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // The default back action runs first, then both working folders are deleted if they exist.
        super.onBackPressed();
        File imagesFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "MovieMakerImage/");
        if (imagesFolder.exists()) {
            CommonMethods.deleteRecursive(imagesFolder);
        }
        File tempFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.temp_folder_name) + "/");
        if (tempFolder.exists()) {
            CommonMethods.deleteRecursive(tempFolder);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Injection must come before loadFfmpegBinary, which uses the injected ffmpeg field.
        ObjectGraph.create(new DaggerDependencyModule(this)).inject(MainActivity.this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        loadFfmpegBinary();

        selectedImagesView = (RecyclerView) findViewById(R.id.rcv_selected_image);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static flag lets this button load the interstitial at most once per process.
                if (CC.showInterstitialAd) {
                    CC.showInterstitialAd = false;
                    FbInt.loadInterstitial(MainActivity.this.getApplicationContext());
                }
                selectedPhotoPaths.clear();
                // The picker allows up to 15 photos, which keeps frame indices below 100 in
                // compressImages.
                FilePickerBuilder.getInstance()
                        .setMaxCount(15)
                        .setSelectedFiles(selectedPhotoPaths)
                        .setActivityTheme(R.style.AppTheme)
                        .pickPhoto(MainActivity.this);
            }
        });

        imageLoadingUtils = new ImageLoadingUtils(MainActivity.this);
        // Created last here, yet it is used by CompressImageTask and runFfmpeg, which only start
        // later from user actions.
        progressDialog = new ProgressDialog(MainActivity.this);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        boolean handled = true;
        // The settings item starts the compress step: every listed image path is handed to
        // CompressImageTask. The item is reported as handled even when there is nothing to do.
        if (id == R.id.action_settings) {

            loadImageFiles();
            // When this is null, loadImageFiles has already shown a toast and finished the
            // activity.
            if (imageFiles != null) {
                if (imageFiles.length != 0) {
                    String[] imagePaths = new String[imageFiles.length];

                    for (int i = 0; i < imagePaths.length; i++) {
                        // The folder path ends with a slash, so joining gives, for example,
                        // .../MovieMakerImage/temp0.jpg.
                        imagePaths[i] = imageFolderPath + imageFiles[i];
                    }
                    new CompressImageTask().execute(imagePaths);
                } else {
                    Toast.makeText(this, "Please select and save at least one image.", Toast.LENGTH_SHORT).show();
                }
            }


            return handled;
        } else {

            handled = super.onOptionsItemSelected(item);
        }


        return handled;
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Asks for storage permission on every resume; any exception is only printed.
            MarshmallowPermission.requestStoragePermission(MainActivity.this, MainActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs compression off the UI thread: onPreExecute shows the progress dialog and
     * doInBackground writes the frames. onPostExecute then dismisses the dialog and opens the
     * audio picker, whose result arrives as request code 1.
     */
    private class CompressImageTask extends AsyncTask<String, Void, String> {

        protected String compressImages(String... imagesPath) {
            File tempFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.temp_folder_name));
            // Frames from an earlier, larger pick would otherwise be encoded too.
            CommonMethods.deleteRecursive(tempFolder);
            if (!tempFolder.exists()) {
                tempFolder.mkdirs();
            }
            for (int i = 0; i < imagesPath.length; i++) {

                String format = "";

                // Pads the index to three digits to match img%03d.jpg: i = 7 gives img007.jpg and
                // i = 12 gives img012.jpg.
                if (i < 10) {
                    format = "img00";
                } else {
                    format = "img0";
                }
                String imagePathName = format + String.valueOf(i) + ".jpg";

                File to = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.temp_folder_name) + "/" + imagePathName);

                // The returned path is not needed, since the name is already known from to.
                compressImage(imagesPath[i], to.getAbsolutePath());
            }

            return null;
        }

        protected void openAudioPicker(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            Intent intent = new Intent();

            intent.setType("audio/*");

            intent.setAction(Intent.ACTION_GET_CONTENT);

// Launch the audio selection
            startActivityForResult(intent, 1);

        }

        @Override
        protected String doInBackground(String... params) {
            // compressImages always returns null.
            return compressImages(params);
        }

        @Override
        protected void onPostExecute(String s) {
            openAudioPicker(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before doInBackground starts; it is not cancelable, so the
            // user waits until compression ends.
            progressDialog.setMessage(getResources().getString(R.string.compressing_images));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }


}
