/*
 * Shows a photo editing screen that loads a photo from the "Path" extra, decodes it at reduced
 * size, rotates it by its EXIF orientation and stretches it to screen size in a touch view. The
 * result is also stored in ConstantM.bitmap, which the toolbar actions check to decide whether an
 * image is set. onClick routes toolbar taps to a frame or sticker gallery, a text screen, an
 * opacity dialog, or removal of the newest sticker. Stickers are child views of the static
 * stickerLayer, so their order of addition decides which one undo removes. The settings menu item
 * captures mainLayout and writes it as PNG to imagePath, then closes the screen.
 */
package com.ixvivio.hdvideo.convrt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.love.photovideo.movie.makerinnw.stle.pstr.R;
import com.ixvivio.hdvideo.convrt.adapter.FrameGalleryAdapter;
import com.ixvivio.hdvideo.convrt.adapter.StickerGalleryAdapter;
import com.ixvivio.hdvideo.convrt.util.BannerAndFullAD;
import com.ixvivio.hdvideo.convrt.util.ConstantM;
import com.ixvivio.hdvideo.convrt.util.TouchImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class WorkActivity extends AppCompatActivity implements View.OnClickListener {

    FrameLayout adBar;
    Bitmap sourceBitmap;
    ImageView opacityButton, undoButton, stickerButton, frameButton, textButton;
    TouchImageView mainImage;
    RelativeLayout mainLayout;
    LinearLayout galleryLayout;
    Gallery gallery;
    /**
     * Static, so it is shared by every instance of this screen. Children are stacked in the order
     * they were added, and the last child is the one drawn on top and the one undo removes.
     */
    public static FrameLayout stickerLayer;
    ImageView frameImage;
    Dialog opacityDialog;
    /**
     * Alpha in the range 0 to 255 applied to mainImage; 255 is fully opaque. The dialog shows it
     * as a percent through getOpacityPercent and writes it back through setOpacity.
     */
    public int opacity = 255;
    String imagePath;


    /**
     * Returns null when any step throws. For example, an unreadable file leaves sourceBitmap null,
     * the createBitmap call then throws, and the catch ends in the null return that onCreate
     * treats as "path not found".
     */
    private Bitmap loadOrientedBitmap(String photoPath, int width, int height) {



        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Subsampling cuts the decoded pixel count well below the camera's full size, which
            // limits memory use before the further copies made by rotation and scaling.
            options.inSampleSize = 5;
            FileInputStream in = new FileInputStream(photoPath);
            sourceBitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            ExifInterface exif = new ExifInterface(photoPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Rotate according to the EXIF orientation tag
            Matrix matrix = new Matrix();
            // Any other orientation value, including flips or a missing tag, leaves the matrix as
            // identity, so the bitmap is copied unrotated.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            // For 90 or 270 degrees the returned bitmap has width and height swapped; filtering is
            // turned on for smoother rotation.
            return Bitmap.createBitmap(sourceBitmap, 0, 0,
                    sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Renders the image, frame overlay and sticker layer exactly as they are stacked on screen.
     * The cache is copied before it is disabled, because disabling the drawing cache releases it
     * and would invalidate a bitmap that had not been copied.
     */
    public Bitmap captureLayout() {

        mainLayout.setDrawingCacheEnabled(true);
        mainLayout.buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(mainLayout.getDrawingCache());
        mainLayout.setDrawingCacheEnabled(false);
        return bmp;
    }

    /**
     * Converts a percent from 0 to 100 into alpha. For example, 50 gives 0.5 × 255 = 127.5, which
     * rounds to 128. The float cast keeps the division from truncating to 0.
     */
    public void setOpacity(int value) {
        opacity = Math.round((float) value / 100 * 255f);
        mainImage.setAlpha(opacity);
    }

    /**
     * Must run after setContentView, or every lookup returns null. The five toolbar buttons
     * register this activity as their click listener, so their taps all arrive in onClick.
     */
    public void bindViews(final Activity activity) {
        mainImage = (TouchImageView) activity.findViewById(R.id.mainIMG);
        mainLayout = (RelativeLayout) activity.findViewById(R.id.mainLayout);
        stickerLayer = (FrameLayout) activity.findViewById(R.id.stickerLayout);
        frameImage = (ImageView) activity.findViewById(R.id.frameIMG);
        opacityButton = (ImageView) findViewById(R.id.opacityIMG);
        opacityButton.setOnClickListener(this);
        undoButton = (ImageView) findViewById(R.id.undoIMG);
        undoButton.setOnClickListener(this);
        stickerButton = (ImageView) findViewById(R.id.stickerIMG);
        stickerButton.setOnClickListener(this);
        frameButton = (ImageView) findViewById(R.id.framegalleyIMG);
        frameButton.setOnClickListener(this);
        textButton = (ImageView) findViewById(R.id.textIMG);
        textButton.setOnClickListener(this);
        galleryLayout = (LinearLayout) activity.findViewById(R.id.gallaryLayout);
        gallery = (Gallery) activity.findViewById(R.id.galleryAll);


    }

    /**
     * On success it shows a toast and finishes the activity. On failure it returns early and
     * leaves the screen open. The PNG format is lossless, so the quality argument of 100 has no
     * effect on the output.
     */
    public void saveImage(Context context, Bitmap bmp) {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/MovieMakerImage/");
        if (!folder.exists())
            folder.mkdirs();

        // Writes to imagePath, the path the photo was loaded from, so an existing file at that
        // path is replaced.
        File saveFile = new File(imagePath);
        try {
            OutputStream fOut = new FileOutputStream(saveFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The screen stays open, so the edit is not lost.
            Toast.makeText(getApplicationContext(), "Save Failed",
                    Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(getApplicationContext(), "Successfully Saved",
                Toast.LENGTH_LONG).show();
        finish();


    }

    /**
     * Scales to the exact screen pixel size without keeping the aspect ratio. The scaled copy is
     * published to ConstantM.bitmap, and that non-null value is what lets the frame, sticker, text
     * and opacity actions proceed.
     */
    public void showImage(Bitmap bitmap) {

        Bitmap resized = Bitmap.createScaledBitmap(bitmap, getScreenWidth(),
                getScreenHeight(), true);
        mainImage.setImageBitmap(resized);
        ConstantM.bitmap = resized;
    }

    /**
     * Inverse of setOpacity. For example, 128 / 255 × 100 ≈ 50.2, which rounds to 50, and the
     * default 255 gives 100.
     */
    public int getOpacityPercent() {
        return Math.round(opacity / 255f * 100);
    }

    /**
     * position indexes StickerGalleryAdapter.stickerIds, so it must be within that array. Each new
     * sticker becomes its own movable TouchImageView appended on top of the earlier ones.
     */
    public void addSticker(int position) {
        TouchImageView stickerImage = new TouchImageView(
                getApplicationContext());
        stickerImage.setImageResource(StickerGalleryAdapter
                .stickerIds[position]);
        stickerLayer.addView(stickerImage);

    }

    public int getScreenWidth() {
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        return metrics.widthPixels;


    }

    public int getScreenHeight() {
        WindowManager wm = getWindowManager();

        Display display = wm.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        return metrics.heightPixels;
    }

    @Override
    public void onClick(View view) {

        // Every case first offers an interstitial when BannerAndFullAD reports that one is due,
        // then does its own action.
        switch (view.getId()) {

            case R.id.framegalleyIMG:

                if (BannerAndFullAD.shouldShowInterstitial(getApplicationContext()))

                    BannerAndFullAD.showInterstitial(getApplicationContext());


                // The shared gallery is hidden first and then shown again with a new adapter, so
                // switching from stickers to frames replaces both the contents and the click
                // listener.
                if (galleryLayout.isShown())
                    galleryLayout.setVisibility(LinearLayout.GONE);

                if (ConstantM.bitmap == null)
                    Toast.makeText(getApplicationContext(), "Set Image First",
                            Toast.LENGTH_SHORT).show();
                else {
                    galleryLayout.setVisibility(LinearLayout.VISIBLE);
                    gallery.setAdapter(new FrameGalleryAdapter(this));

                    gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View arg1,
                                                int position, long id) {
                            galleryLayout.setVisibility(LinearLayout.GONE);
                            // Picking a frame replaces the single frame overlay rather than
                            // stacking frames.
                            frameImage
                                    .setImageResource(FrameGalleryAdapter.frameIds[position]);

                        }
                    });

                }
                break;

            case R.id.stickerIMG:

                if (BannerAndFullAD.shouldShowInterstitial(getApplicationContext()))

                    BannerAndFullAD.showInterstitial(getApplicationContext());


                if (galleryLayout.isShown())
                    galleryLayout.setVisibility(LinearLayout.GONE);

                if (ConstantM.bitmap == null)
                    Toast.makeText(getApplicationContext(), "Set Image First",
                            Toast.LENGTH_SHORT).show();
                else {
                    galleryLayout.setVisibility(LinearLayout.VISIBLE);
                    // The same gallery view is reused here; its item listener turns a tap into a
                    // new sticker and hides the gallery.
                    gallery.setAdapter(new StickerGalleryAdapter(this));

                    gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View arg1,
                                                int position, long id) {
                            galleryLayout.setVisibility(LinearLayout.GONE);
                            addSticker(position);

                        }
                    });

                }
                break;

            case R.id.textIMG:
                if (BannerAndFullAD.shouldShowInterstitial(getApplicationContext()))

                    BannerAndFullAD.showInterstitial(getApplicationContext());


                // Unlike the gallery cases, this case does not hide an open gallery before
                // starting TextActivity.
                if (ConstantM.bitmap == null)
                    Toast.makeText(getApplicationContext(), "Set Image First",
                            Toast.LENGTH_SHORT).show();

                else {
                    Intent intent = new Intent(getApplicationContext(),
                            TextActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.opacityIMG:


                if (BannerAndFullAD.shouldShowInterstitial(getApplicationContext()))

                    BannerAndFullAD.showInterstitial(getApplicationContext());


                if (ConstantM.bitmap == null)
                    Toast.makeText(getApplicationContext(), "Set Image First",
                            Toast.LENGTH_SHORT).show();
                else {

                    // A new dialog is built on every tap, so its listeners always refer to this
                    // dialog's own views.
                    opacityDialog = new Dialog(this);
                    opacityDialog.setTitle("Opacity Level");
                    opacityDialog.setContentView(R.layout.opacity_chooser);

                    // The window's current attributes are copied first, so only width, height and
                    // gravity change and the dialog spans the screen width.
                    WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                    wmlp.copyFrom(opacityDialog.getWindow().getAttributes());
                    wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    wmlp.gravity = Gravity.CENTER;
                    opacityDialog.getWindow().setAttributes(wmlp);

                    final TextView opacityText = (TextView) opacityDialog
                            .findViewById(R.id.opq_txt);

                    final SeekBar bar = (SeekBar) opacityDialog
                            .findViewById(R.id.opacity_seek);
                    bar.setMax(100);

                    // Seeds the bar from the current alpha, so reopening the dialog starts at the
                    // last applied value.
                    int progress = getOpacityPercent();

                    opacityText.setText(progress + "%");
                    bar.setProgress(progress);

                    bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar arg0) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar arg0) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar arg0, int progress,
                                                      boolean arg2) {
                            // Dragging only updates the label. The image alpha changes only when
                            // OK is pressed, so cancel leaves the opacity unchanged.
                            opacityText.setText(Integer.toString(progress) + "%");

                        }
                    });

                    ImageView ok = (ImageView) opacityDialog
                            .findViewById(R.id.opq_ok);
                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // The bar's 0 to 100 range matches the percent that setOpacity
                            // expects.
                            setOpacity(bar.getProgress());
                            opacityDialog.dismiss();
                        }
                    });

                    ImageView cancel = (ImageView) opacityDialog
                            .findViewById(R.id.opq_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            opacityDialog.dismiss();
                        }
                    });

                    opacityDialog.show();

                }

                break;

            case R.id.undoIMG:

                if (BannerAndFullAD.shouldShowInterstitial(getApplicationContext()))

                    BannerAndFullAD.showInterstitial(getApplicationContext());



                if (galleryLayout.isShown())
                    galleryLayout.setVisibility(LinearLayout.GONE);

                // Removes only the most recently added sticker, one per tap. With no stickers it
                // shows a message instead.
                if (stickerLayer.getChildCount() > 0) {

                    stickerLayer.removeViewAt(stickerLayer.getChildCount() - 1);
                } else
                    Toast.makeText(getApplicationContext(), "Select One Sticker",
                            Toast.LENGTH_SHORT).show();

                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window flags are set before setContentView so the layout is inflated into a
        // full-screen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_work);

        // Preloads an interstitial so the toolbar actions can show one later.
        BannerAndFullAD.loadInterstitial(getApplicationContext());
        bindViews(this);

        adBar = (FrameLayout) findViewById(R.id.adBar);
        // The banner is requested only when a network is available; otherwise adBar stays empty.
        if (BannerAndFullAD.isNetworkAvailable(getApplicationContext()))
            BannerAndFullAD.showBanner(adBar, getApplicationContext());

        // The flag is cleared before loading, so later creations of this screen skip this load
        // until something sets the flag again.
        if (CC.showExitAd) {
            CC.showExitAd = false;
            FbInt.loadInterstitial(getApplicationContext());}

        // Starts with the first frame overlay, so a frame is shown before the user picks one.
        frameImage.setImageResource(FrameGalleryAdapter.frameIds[0]);

        // The path comes from the caller's "Path" extra and is used both for loading and as the
        // save target.
        imagePath = getIntent().getStringExtra("Path");
        int maxWidth = 300;
        int maxHeight = 300;

        // An empty path, or a photo that can't be read, closes the activity instead of showing it.
        Bitmap bitmap = imagePath.length() != 0 ? loadOrientedBitmap(imagePath, maxWidth, maxHeight) : null;
        if (bitmap != null)
            showImage(bitmap);
        else {
            Toast.makeText(this, "path not found", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_editphoto, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item saves the composed image
        if (id == R.id.action_settings) {
            // Saving captures the current composition, not the decoded source bitmap, so frame,
            // stickers and opacity are included.
            saveImage(this, captureLayout());
            return true;
        }

        return super.onOptionsItemSelected(item);

    }
}
