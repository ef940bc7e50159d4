/*
 * When Done is tapped, reads the trimmed text and renders it to a bitmap as white anti-aliased
 * text with a black shadow. It wraps the bitmap in a TouchImageView and adds that to
 * WorkActivity's static stickerLayer, then closes. Empty text only shows a toast and keeps the
 * screen open. WorkActivity.stickerLayer must already exist when Done is pressed.
 */
package com.ixvivio.hdvideo.convrt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvivio.hdvideo.convrt.util.TouchImageView;
import com.love.photovideo.movie.makerinnw.stle.pstr.R;

/**
 * Takes a text and puts it, drawn as a picture, on WorkActivity's sticker layer, where it moves
 * and undoes like a sticker.
 */
public class TextActivity extends AppCompatActivity {

    EditText textField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        textField = (EditText) findViewById(R.id.stickerText);
        findViewById(R.id.textDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After trimming, text made only of spaces counts as empty.
                String text = textField.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter Some Text", Toast.LENGTH_SHORT).show();
                    return;
                }
                TouchImageView textImage = new TouchImageView(getApplicationContext());
                textImage.setImageBitmap(drawText(text));
                WorkActivity.stickerLayer.addView(textImage);
                finish();
            }
        });
    }

    /**
     * Sizes the bitmap to the measured text width and the ascent-to-descent height, each plus 8
     * pixels. That leaves a 4-pixel margin on every side for the shadow.
     */
    private Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        paint.setColor(Color.WHITE);
        // The shadow has radius 4 and is offset 2 right and 2 down, which fits inside the 4-pixel
        // margin.
        paint.setShadowLayer(4, 2, 2, Color.BLACK);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 8,
                (int) Math.ceil(metrics.descent - metrics.ascent) + 8, Bitmap.Config.ARGB_8888);
        // ascent is negative, so the baseline at y = 4 - ascent sits below the top margin. For
        // example, an ascent of -60 puts the baseline at 64.
        new Canvas(bitmap).drawText(text, 4, 4 - metrics.ascent, paint);
        return bitmap;
    }
}
