/*
 * Runs one of two jobs, chosen by taskType. With 0 it optionally preprocesses a bitmap with
 * Leptonica, runs Tesseract recognition on it and shows the text in MainActivity. With any other
 * value it builds an ad request query from an AdLoader and loads the result into that loader's
 * WebView. target is cast to MainActivity or AdLoader according to taskType, so the constructor
 * arguments must match. For the OCR job, doInBackground writes a small JPEG thumbnail to
 * app-private storage, and onPostExecute reads it back for the preview.
 */
package app.ads.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.ads.m5;
import com.google.android.gms.internal.ads.n5;
import com.google.android.gms.internal.ads.q8;
import com.googlecode.leptonica.android.AdaptiveMap;
import com.googlecode.leptonica.android.Binarize;
import com.googlecode.leptonica.android.Convert;
import com.googlecode.leptonica.android.Enhance;
import com.googlecode.leptonica.android.Pix;
import com.googlecode.leptonica.android.ReadFile;
import com.googlecode.leptonica.android.Rotate;
import com.googlecode.leptonica.android.Skew;
import com.googlecode.leptonica.android.WriteFile;
import com.jaltazo.textscanner.MainActivity;
import com.jaltazo.textscanner.R;

import adview.AdLoader;
import util.UrlUtils;
import logging.Logger;
import ads.AdRequestParams;
import core.AppContainer;
import core.OcrEngine;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class OcrTask extends AsyncTask<Object, Void, String> {

    @Override
    public final String doInBackground(Object... objects) {
        // Only 0 is checked; every other value takes the ad path.
        switch (taskType) {
            case 0:
                // The cast succeeds only when the params array itself is a Bitmap[], and only its
                // first element is read.
                Bitmap[] bitmaps = (Bitmap[]) objects;
                Bitmap origBitmap = bitmaps[0];
                //preprocess the image with Leptonica if grayscale processing is enabled
                if (!MainActivity.launchFlag && ((SharedPreferences) AppContainer.getInstance().preferences).getBoolean("grayscale_image_ocr", true)) {
                    // A mutable ARGB_8888 copy gives Leptonica a known pixel format; the copy is
                    // recycled as soon as the Pix has been read from it.
                    Bitmap copy = origBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Pix source = ReadFile.readBitmap(copy);
                    copy.recycle();
                    // Each step goes through replace, so every intermediate native Pix is freed
                    // once its successor exists. The fixed order is grayscale, contrast, unsharp
                    // mask, Otsu and deskew, and only unsharp mask is on by default.
                    Pix pix = replace(source, Convert.convertTo8(source));
                    if (((SharedPreferences) AppContainer.getInstance().preferences).getBoolean("process_contrast", false)) {
                        pix = replace(pix, AdaptiveMap.pixContrastNorm(pix));
                    }
                    if (((SharedPreferences) AppContainer.getInstance().preferences).getBoolean("un_sharp_mask", true)) {
                        pix = replace(pix, Enhance.unsharpMasking(pix));
                    }
                    if (((SharedPreferences) AppContainer.getInstance().preferences).getBoolean("otsu_threshold", false)) {
                        pix = replace(pix, Binarize.otsuAdaptiveThreshold(pix));      //binarize image only if option enabled
                    }
                    // findSkew measures the page angle and rotate turns the image by that angle to
                    // level the lines.
                    if (((SharedPreferences) AppContainer.getInstance().preferences).getBoolean("deskew_img", false))
                        pix = replace(pix, Rotate.rotate(pix, Skew.findSkew(pix)));

                    // From here origBitmap is the processed image, so both the thumbnail and the
                    // OCR use it.
                    origBitmap = WriteFile.writeBitmap(pix);
                    pix.recycle();
                }
                // The flag is cleared on every OCR run, so a set launchFlag skips preprocessing
                // for one run only.
                MainActivity.launchFlag = false;
                //Store Image to be used as thumbnail
                Context context = (MainActivity) target;
                try {
                    // MODE_PRIVATE replaces last_file.jpeg on each run, and quality 30 keeps it
                    // small. A failed write is only logged, and recognition still goes ahead.
                    FileOutputStream stream = context.openFileOutput("last_file.jpeg", Context.MODE_PRIVATE);
                    origBitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // tessApi is a single static engine; onPostExecute later reads meanConfidence from
                // it, so it must not get another image in between.
                OcrEngine.tessApi.setImage(origBitmap);
                String recognizedText;

                try {
                    recognizedText = OcrEngine.tessApi.getUTF8Text();
                } catch (final Exception e) {   // Failed getting image recognition text
                    // Any recognition exception yields this short prefix as the displayed result.
                    return "Scan Failed:";
                }

                // Only a truly empty string is replaced; whitespace-only text passes here and
                // becomes blank after the trim in onPostExecute.
                if (recognizedText.isEmpty()) {
                    recognizedText = "Scan Failed: Couldn't read the image\nProblem may be related to Tesseracts or " +
                            "no Text on Image!";
                }
                return recognizedText;
            default:
                // The ad job reads no parameters.
                Void[] vs = (Void[]) objects;
                final AdLoader adLoader = (AdLoader) target;

                try {
                    // Waits at most 1000 ms. On timeout, interruption or failure it logs and
                    // leaves signalData as it was, possibly null, and the request continues.
                    adLoader.signalData = (m5) adLoader.signalDataFuture.get(1000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    Logger.log("", e);
                }

                Uri.Builder uriBuilder = new Uri.Builder();
                // appendEncodedPath adds the path as given, without encoding it again.
                uriBuilder.scheme("https://").appendEncodedPath((String) q8.d.t());

                //Add Query Params
                AdRequestParams adRequest = adLoader.requestParams;
                // appendQueryParameter encodes each value, so the three fixed parameters always
                // come first.
                uriBuilder.appendQueryParameter("query", (String) adRequest.query);
                uriBuilder.appendQueryParameter("pubId", (String) adRequest.publisherId);
                uriBuilder.appendQueryParameter("mappver", (String) adRequest.appVersion);

                //Add Custom Targeting Params
                TreeMap<String, String> customTargeting = adRequest.extraParams;
                Set<String> customTargetingKeys = customTargeting.keySet();
                // TreeMap iterates keys in sorted order, so extra parameters follow the fixed ones
                // alphabetically; for example, keys "b" and "a" are appended as a then b.
                for (String key : customTargetingKeys) {
                    uriBuilder.appendQueryParameter(key, customTargeting.get(key));
                }

                Uri clickUri = uriBuilder.build();
                m5 adData = adLoader.signalData;
                if (adData != null) {
                    try {
                        // When signal data was obtained, the URI is passed through m5.d with a
                        // value taken from adData for the loader's context. If that throws n5, the
                        // URI built so far is kept.
                        clickUri = m5.d(clickUri,
                                adData.b.h(adLoader.context));
                    } catch (n5 e) {
                        Logger.log("Unable to process ad data", e);
                    }
                }
                // Only the encoded query of the built URI, not its scheme or path, is passed to
                // UrlUtils.concat with the base URL and "#".
                return UrlUtils.concat(adLoader.baseUrl(), "#", clickUri.getEncodedQuery());
        }
    }

    @Override
    public final void onPostExecute(final String result) {
        switch (taskType) {
            case 0:
                //Hide progress bar
                ((MainActivity) target).progressIndicator.setVisibility(View.GONE);
                ((MainActivity) target).imagePreview.animate().alpha(1.0f).setDuration(450).start();
                // The plain text result is trimmed. The same trimmed text is displayed and
                // saved as last_use_image_text.
                String trim = result.trim();
                //display the recognised text
                TextView textView = ((MainActivity) target).findViewById(R.id.captured_text);
                textView.setText(trim);

                //display of accuracy level in Toast
                Toast.makeText(((MainActivity) target),
                        "With Accuracy:" + OcrEngine.tessApi.meanConfidence() + "%", Toast.LENGTH_SHORT).show();

                //store last captured text into preferences
                SharedPreferences.Editor editor = ((SharedPreferences) AppContainer.getInstance().preferences).edit();
                // apply writes the preference in the background, so the UI thread is not blocked.
                editor.putString("last_use_image_text", trim);
                editor.apply();

                //show the stored image as preview
                Context context = (MainActivity) target;
                Bitmap bitmap = null;
                try {
                    // Reads the thumbnail written in doInBackground. If it cannot be opened or
                    // decoded, bitmap stays null and the current preview is left as it is.
                    FileInputStream stream = context.openFileInput("last_file.jpeg");
                    bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    ((MainActivity) target).imagePreview.setImageBitmap(bitmap);
                }
                break;
            default:
                // Nothing is loaded when the loader has no WebView or the result is null.
                WebView webView = ((AdLoader) target).webView;
                if (webView != null && result != null) {
                    webView.loadUrl(result);
                }
        }
    }

    /**
     * Runs on the UI thread before doInBackground. The fade to 0.2 here is undone by the fade back
     * to 1.0 in onPostExecute, and the ad job needs no setup.
     */
    public void onPreExecute() {
        super.onPreExecute();
        switch (taskType) {
            case 0:
                //this method will be running on UI thread
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.progressIndicator.setProgress(0);
                mainActivity.progressIndicator.setVisibility(View.VISIBLE);
                //fade the image while processing
                mainActivity.imagePreview.animate().alpha(0.2f).setDuration(450).start();
                break;
            default:
                break;
        }
    }

    /**
     * Frees the native image that a preprocessing step has replaced, and returns the new one.
     */
    private static Pix replace(Pix previous, Pix next) {
        // The first argument is recycled, so callers pass the current image first, must not touch
        // it afterward, and must store the returned one.
        previous.recycle();
        return next;
    }

    /**
     * taskType 0 requires a MainActivity target; any other value requires an AdLoader.
     */
    public OcrTask(Object target, int taskType) {
        super();
        this.taskType = taskType;
        this.target = target;
    }

    public final int taskType;
    public final Object target;

}
