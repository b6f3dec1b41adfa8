package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the image cropper's screen, which is not served: a plain picker. The picked
 * picture is cropped whole into a file of its own, whose URI is returned as the crop result.
 */
public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Always picks an image itself and ignores any source image or options in the intent,
            // where the library crops the source it is given.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri picked = data != null ? data.getData() : null;
        if (resultCode == RESULT_OK && picked != null) {
            try {
                File cropped = File.createTempFile("cropped", ".jpg", getCacheDir());
                try (InputStream in = getContentResolver().openInputStream(picked);
                     OutputStream out = new FileOutputStream(cropped)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT",
                        new CropImage.ActivityResult(Uri.fromFile(cropped))));
            } catch (IOException e) {
                // A failed copy only cancels, where the library returns result code 204 along with
                // the error.
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
