/*
 * Stand-in for uCrop's crop screen (see UCrop): crops the source image to its centred square,
 * writes it as a JPEG to the destination and answers RESULT_OK with the destination; a source that
 * can't be read or a destination that can't be written answers RESULT_CANCELED.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap image = BitmapFactory.decodeStream(in);
            int side = Math.min(image.getWidth(), image.getHeight());
            Bitmap square = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
            try (OutputStream out = getContentResolver().openOutputStream(destination)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, getIntent());
        } catch (Exception e) {
            // A failure here gives RESULT_CANCELED with no error extra; uCrop answers
            // UCrop.RESULT_ERROR with the error.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
