/*
 * Downloads Tesseract trained-data files on a background thread while MainActivity shows a
 * progress dialog. doInBackground takes the language string from its second parameter and fetches
 * each file through downloadTrainedData. That method resolves redirects, records a readable size
 * in fileSize and streams the body into activity.Tdir, publishing percentages as it goes.
 * onPreExecute must create the dialog first; onProgressUpdate writes the percentages and fileSize
 * into it, and onPostExecute closes it and either restarts OCR setup or shows a toast.
 */
package app.ads.callbacks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.jaltazo.textscanner.MainActivity;
import com.jaltazo.textscanner.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;

/**
 * Tess Data Downloader
 * AsyncTask to download tesseract trained data
 */
public final class TessDataDownloader extends AsyncTask<String, Integer, Boolean> {

    /**
     * Written on the background thread and read in onProgressUpdate on the UI thread; it is empty
     * for lengths of 1 GiB or more.
     */
    public String fileSize;

    /**
     * Downloads <language>.traineddata into activity.Tdir, following HTTP 301/302 redirects
     * by hand. A file of that name is overwritten. Returns false on a malformed URL or on any
     * exception.
     */
    public final boolean downloadTrainedData(String language) {
        // This value never changes, so every successful path returns true.
        boolean downloaded = true;
        String trainedDataName = language + ".traineddata";
        String url = "https://github.com/tesseract-ocr/tessdata_best/raw/4.0.0/" + trainedDataName;
        try {
            // Each pass makes one request; a 301 or 302 sends it round again with the resolved
            // Location.
            while (true) {
                URL obj;
                try {
                    obj = new URL(url);
                } catch (MalformedURLException e) {
                    return false;
                }

                HttpURLConnection checkConn = (HttpURLConnection) obj.openConnection();
                // Automatic following is off so the code handles 301 and 302 itself; any other
                // status, including other 3xx codes, is treated as final.
                checkConn.setInstanceFollowRedirects(false);

                int status = checkConn.getResponseCode();
                if (status != HttpURLConnection.HTTP_MOVED_PERM &&
                        status != HttpURLConnection.HTTP_MOVED_TEMP) {
                    checkConn.connect();

                    // Getting file length
                    int fileLength = checkConn.getContentLength();
                    String sizeString;
                    // For example, 2048 bytes gives "2.00 KB" and 5,242,880 bytes gives 5,242,880
                    // / 1,048,576 = "5.00 MB". String.format uses the default locale, so the
                    // decimal separator may be a comma.
                    if (fileLength < 1024) {
                        sizeString = fileLength + " Bytes";
                    } else if (fileLength < 1024 * 1024) {
                        double sizeInKB = fileLength / 1024.0;
                        sizeString = String.format("%.2f", sizeInKB) + " KB";
                    } else if (fileLength < 1024 * 1024 * 1024) {
                        double sizeInMB = fileLength / (1024.0 * 1024.0);
                        sizeString = String.format("%.2f", sizeInMB) + " MB";
                    } else {
                        sizeString = "";
                    }
                    fileSize = sizeString;

                    // The body is read through a new connection opened by openStream on the same
                    // URL; the length above came from checkConn.
                    InputStream input = new BufferedInputStream(obj.openStream());

                    // Writing Tesseract Trained Data to separate File
                    OutputStream output;
                    File triedData = new File(activity.Tdir, trainedDataName);
                    // java.nio.file.Files exists from API 26. Both branches create the file or
                    // truncate an existing one.
                    if (Build.VERSION.SDK_INT >= 26) {
                        output = Files.newOutputStream(triedData.toPath());
                    } else {
                        // Create a FileOutputStream for versions below 26
                        output = new FileOutputStream(triedData);
                    }

                    // Copies in 6 KiB chunks and publishes the cumulative percentage. For example,
                    // 3 MiB received of 12 MiB publishes 25.
                    // With no known length, no percentage is published.
                    byte[] data = new byte[6 * 1024];
                    // total is an int, so the percentage is computed in long: 30,000,000 bytes
                    // times 100 is 3,000,000,000, which would overflow an int.
                    int total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                        total += count;
                        if (fileLength > 0) {
                            publishProgress((int) (total * 100L / fileLength));
                        }
                    }

                    // Finish writing OutputStream
                    output.flush();
                    output.close();
                    input.close();
                    checkConn.disconnect();
                    return downloaded;
                }

                // Follow redirects
                String redirectUrl = checkConn.getHeaderField("Location");
                checkConn.disconnect();
                URL baseUrl = new URL(url);
                URL redirectUrlObj = new URL(baseUrl, redirectUrl); // Handle relative URLs
                url = redirectUrlObj.toExternalForm();
            }
        } catch (final Exception e) {
            // Any network or file failure during a pass ends the whole download with false.
            e.printStackTrace();
            return false;
        }
    }

    public TessDataDownloader(MainActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Downloads the trained data of the requested language(s)
     */
    @Override
    public final Boolean doInBackground(String... trainedData) {

        //Split trained data if multi language
        String language = trainedData[1];
        if (language.contains("+")) {
            // Splitting on the escaped "+" turns "eng+deu" into "eng" and "deu". &= does not
            // short-circuit, so after one failure the remaining languages are still fetched, but
            // the result stays false. Only files that hasTrainingData reports missing are fetched,
            // while a single language is always downloaded.
            String[] multi = language.split("\\+");
            boolean data = true;
            for (String multiData : multi) {
                boolean launchFlag = MainActivity.launchFlag;
                if (!activity.hasTrainingData(multiData)) {
                    data &= downloadTrainedData(multiData);
                }
            }
            return data;
        } else {
            return downloadTrainedData(language);
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // The dialog is stored on the activity so the progress and completion callbacks can reach
        // it, and making it non-cancelable keeps the user from dismissing it mid-download.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.setIndeterminate(true);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setTitle(activity.getString(R.string.setup_tesseract));
        // activity.languageCode must be in languageCodes; otherwise indexOf returns -1 and the
        // lookup in languageNames throws.
        activity.progressDialog.setMessage(activity.getString(R.string.downloading) + " " + activity.languageNames.get(activity.languageCodes.indexOf(activity.languageCode)));
        activity.progressDialog.show();
    }

    /**
     * Callback PostExec
     *
     * @param result Boolean value, trained data download success or not
     */
    @Override
    public final void onPostExecute(Boolean result) {
        // Nulling the field makes any later progress update skip the dialog.
        if (activity.progressDialog != null) {
            activity.progressDialog.cancel();
            activity.progressDialog = null;
        }
        // Only a successful download initializes OCR again; a failed one would start it once more.
        if (result) {
            activity.initializeOcr(null);
        } else {
            Toast.makeText(activity, activity.getString(R.string.download_missing_data), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Progress dialog
     *
     * @param integers progress percentage
     */
    @Override
    public final void onProgressUpdate(Integer... integers) {
        super.onProgressUpdate(integers);
        // Only the first value is used; the message is the percentage, then the i_percent string,
        // then fileSize, for example 25 followed by that string and "12.00 MB".
        int progress = integers[0];
        if (activity.progressDialog != null) {
            activity.progressDialog.setMessage(progress + activity.getString(R.string.i_percent) + fileSize);
            activity.progressDialog.show();
        }
    }

    public final MainActivity activity;

}
