/*
 * Runs the main text-scanning screen. It sets up the toolbar, navigation drawer, action buttons
 * and text-to-speech, and restores the last saved image. startCrop opens the crop screen, and its
 * result returns to onActivityResult, which runs OcrTask on the cropped bitmap. If the chosen
 * language's .traineddata files are missing, it goes back through initializeOcr to
 * downloadTrainingData instead. initializeOcr reads the data source, language and page
 * segmentation mode from the shared preferences held by AppContainer, and these public fields are
 * shared with the callback classes that are handed this activity. Ads start at most once per
 * instance through adsStarted and only when the consent state allows ad requests.
 */
package com.jaltazo.textscanner;

import consent.ConsentHelper;

import com.google.android.play.core.review.ReviewManagerFactory;

import androidx.appcompat.app.ActionBarDrawerToggle;

import com.google.android.play.core.review.ReviewManager;

import androidx.core.view.GravityCompat;

import callbacks.ActionClickListener;
import callbacks.ActivityCallback;
import app.ads.callbacks.FullScreenAdLoadCallback;
import callbacks.LayoutListener;
import callbacks.OcrInitThread;
import app.ads.callbacks.OcrTask;
import app.ads.callbacks.ScreenProbe;
import app.ads.callbacks.TessDataDownloader;
import callbacks.TtsListener;


import core.AppContainer;
import core.OcrEngine;

import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.theartofdev.edmodo.cropper.CropImage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import com.google.android.gms.ads.AdSize;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import ads.AdLoadRequest;
import java.util.concurrent.atomic.AtomicBoolean;

import fullscreen.FullScreenAd;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public SwipeRefreshLayout swipeRent;
    public static boolean launchFlag;
    public OcrEngine ocrEngine;
    /**
     * Parallel lists loaded from the lang_codes and lang_names string arrays in onCreate. onResume
     * finds a code's display name by using the same index in both lists, so the two arrays must
     * keep the same order and length.
     */
    public ArrayList languageCodes;
    public ArrayList languageNames;
    public ImageView imagePreview;
    public TessDataDownloader downloadTask;
    public OcrTask recognitionTask;
    public TextToSpeech textToSpeech;
    public ProgressDialog progressDialog;
    public NavigationView navigationView;
    public MainActivity mainActivity;
    /**
     * Root folder under the app's external files directory. OcrInitThread receives it, and Tdir is
     * its tessdata subfolder, where hasTrainingData looks for <code>.traineddata files.
     */
    public File f_appFilesDir;
    public File Tdir;
    /**
     * dataSource, languageCode and pageSegMode are filled from preferences by initializeOcr and
     * then read by the OCR and download callbacks.
     */
    public String dataSource;
    public String languageCode;
    public int pageSegMode;
    public LinearProgressIndicator progressIndicator;
    public FloatingActionButton scanFab;
    public FloatingActionButton pickFab;
    public TextView languageLabel;
    public DrawerLayout drawerLayout;
    public ImageView speakButton;
    public ReviewManager reviewManager;
    public AppUpdateManager appUpdateManager;
    /**
     * Reference to this activity, used where intents and helper objects need the activity as their
     * context.
     */
    public final MainActivity self = this;

    /**
     * Static helper that takes the activity explicitly. It places the text on the system clipboard
     * as a plain-text clip labelled "copy" and confirms with a short toast.
     */
    public static void copyToClipboard(MainActivity activity, String text) {
        ClipboardManager clipboardManager =
                (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("copy", text);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(activity, "Text Copied", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Installs the toolbar as the support action bar
        // The toolbar is installed only when the delegate's host is an Activity. If the theme
        // already supplies a window-decor action bar, this throws instead of replacing it.
        setSupportActionBar(toolbar);
        toolbar.setTitle(null);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
                drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Syncs the toggle indicator with the current drawer state
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemTextAppearance(R.style.InterSemiBold);
        // AppContainer is a process-wide singleton. Its context and preferences are filled only
        // when still null, so whichever activity sets them first keeps them for later readers.
        AppContainer appContainer = AppContainer.getInstance();
        if (appContainer.context == null) {
            appContainer.context = this;
        }
        if (appContainer.preferences == null) {
            appContainer.preferences = PreferenceManager.getDefaultSharedPreferences((Context) appContainer.context);
        }
        List mAdviceNamesArray = Arrays.asList(getResources().getStringArray(R.array.lang_names));
        languageNames = new ArrayList(mAdviceNamesArray);
        mAdviceNamesArray = Arrays.asList(getResources().getStringArray(R.array.lang_codes));
        languageCodes = new ArrayList(mAdviceNamesArray);
        imagePreview = findViewById(R.id.image_preview);
        progressIndicator = findViewById(R.id.progress_indicator);
        swipeRent = findViewById(R.id.swiperent);
        scanFab = findViewById(R.id.scan_fab);
        pickFab = findViewById(R.id.pick_fab);
        languageLabel = findViewById(R.id.language_label);
        // getExternalFilesDir can return null when external storage is unavailable, in which case
        // requireNonNull throws here. Both folder levels are created before any download tries to
        // write into tessdata.
        f_appFilesDir = new File(Objects.requireNonNull(getExternalFilesDir("best")).getAbsolutePath());
        f_appFilesDir.mkdirs();
        Tdir = new File(f_appFilesDir, "tessdata");
        Tdir.mkdirs();
        // Passing null makes initializeOcr read the language from preferences, then either start
        // the engine or start a download.
        initializeOcr(null);
        // Each listener class is shared between several views, and its integer argument picks
        // which behaviour runs for this particular view. The same pattern applies to
        // ActivityCallback and LayoutListener below.
        scanFab.setOnClickListener(new ActionClickListener(this, 1));
        pickFab.setOnClickListener(new ActionClickListener(this, 2));
        swipeRent.setOnRefreshListener(new ActivityCallback(this, 1));
        Bitmap bitmap = null;
        // persist_data defaults to true. A missing last_file.jpeg in private storage makes
        // openFileInput throw FileNotFoundException, an IOException caught below, so the preview
        // keeps its layout default.
        boolean persistData = ((SharedPreferences) AppContainer.getInstance().preferences).getBoolean("persist_data", true);
        if (persistData) {
            FileInputStream fis;
            try {
                fis = this.openFileInput("last_file.jpeg");
                bitmap = BitmapFactory.decodeStream(fis);
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                imagePreview.setImageBitmap(bitmap);
            }
        }
        ImageView settings = findViewById(R.id.settings);
        settings.setOnClickListener(new ActionClickListener(this, 0));
        speakButton = findViewById(R.id.text_speech);
        TextToSpeech.OnInitListener initListener = new TtsListener(this);
        // The engine initializes asynchronously and reports to TtsListener. It is shut down in
        // onDestroy.
        textToSpeech = new TextToSpeech(this, initListener);
        speakButton.setOnClickListener(new ActionClickListener(this, 3));
        ImageView speechSettings = findViewById(R.id.speech_settings);
        speechSettings.setOnClickListener(new ActionClickListener(this, 4));
        appUpdateManager = AppUpdateManagerFactory.create(this);
        ActivityCallback fetchListener = new ActivityCallback(this, 2);
        // Update info is also requested in onResume, with a different ActivityCallback mode, so
        // the result is handled on every return to the screen.
        appUpdateManager.getAppUpdateInfo().addOnCompleteListener(fetchListener);
        Context applicationContext = getApplicationContext();
        // Falls back to the activity itself when no application context is available.
        Context reviewContext = applicationContext == null ? this : applicationContext;
        reviewManager = ReviewManagerFactory.create(reviewContext);
        reviewManager.requestReviewFlow().addOnCompleteListener(new ActivityCallback(this, 3));
        // onResume uses mainActivity to build LicenseActivity and its launch intent.
        mainActivity = self;
        LicenseActivity licenseActivity = new LicenseActivity(self);
        SharedPreferences sharedPreferences = licenseActivity.context.getSharedPreferences("USER_READ_AGREED_LICENSE", 0);
        // The agreement flag lives in a preferences file and key that are both named
        // USER_READ_AGREED_LICENSE. While it is false, onResume keeps launching LicenseActivity.
        boolean cancelAgree = sharedPreferences.getBoolean("USER_READ_AGREED_LICENSE", false);
        if (!cancelAgree) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("USER_READ_AGREED_LICENSE", false);
            editor.apply();
        }
        this.consentInfo =
                ConsentHelper.getInstance(getApplicationContext());
        consentInfo.requestConsent(
                this,
                new ActivityCallback(this, 0));
        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInfo.consentInformation.canRequestAds()) {
            initializeAds();
        }
        // Prepare the banner ad container
        adContainer = findViewById(R.id.ad_container);
        // The container's width is known only after layout, so a layout listener is registered.
        // loadBannerAd falls back to the screen width when the width is still 0.
        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutListener(this, 0));
        // Checked again here so the full-screen ad request is made only when the consent state
        // allows it at this point.
        // Once ads have started, initializeAds has already made it.
        if (!adsStarted.get() && consentInfo.consentInformation.canRequestAds()) {
            AdLoadRequest adRequest = new AdLoadRequest(new AdLoadRequest.Builder());
            FullScreenAd.load(
                    this,
                    getString(R.string.privacy_policy_url),
                    adRequest,
                    new FullScreenAdLoadCallback(this, 2));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the options menu resource. Returning true lets the menu be shown.
        getMenuInflater().inflate(2131689474, menu);
        // Shows icons in the overflow menu
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts a running task, and AsyncTask then skips onPostExecute, so no
        // result is delivered to the destroyed activity.
        if (recognitionTask != null && recognitionTask.getStatus() ==
                AsyncTask.Status.RUNNING) {
            recognitionTask.cancel(true);
        }
        if (downloadTask != null && downloadTask.getStatus() ==
                AsyncTask.Status.RUNNING) {
            downloadTask.cancel(true);
        }
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        if (ocrEngine != null) {
            // Checks the field but releases the engine through the static OcrEngine.instance.
            OcrEngine.instance.release();
        }
        // textToSpeech is always created in onCreate, so it is not null here.
        textToSpeech.shutdown();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public final void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // When the drawer is open, back closes it first. Otherwise back performs the normal back
        // behaviour.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int item = menuItem.getItemId();
        if (item == 2131361867) {
            Intent settingsIntent = new Intent(self, Settings.class);
            // Request code 797 is matched in onActivityResult, which re-runs initializeOcr so that
            // changed OCR preferences take effect.
            startActivityForResult(settingsIntent, 797);
        }

        // These are separate if chains rather than one switch. Each item id matches at most one
        // branch, and ids that return neither here nor below fall through to super.
        if (item == R.id.about) {
            Intent intent = new Intent(self, About.class);
            startActivity(intent);
            return true;
        } else if (item == R.id.share) {
            shareApp();
        } else if (item == R.id.more_apps) {
            String url = "https://play.google.com/store/apps/developer?id=Example+Studio&hl=en";
            Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(launch);
        }
        if (item == R.id.intro) {
            startActivity(new Intent(self, Intro.class));
        } else if (item == R.id.share_text) {
            shareText();
        }
        if (item == R.id.policy) {
            Intent intent = new Intent(MainActivity.this, Privacy.class);
            startActivity(intent);
        } else if (item == R.id.update) {
            // Tries the Play Store app's market: URI first. If no app can handle it,
            // ActivityNotFoundException falls back to the same page on the web.
            try {
                String packageName = this.getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName));
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException anfe) {
                String packageName = this.getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                startActivity(intent);
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The drawer holds the same items as the options menu. The drawer closes after a pick.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        onOptionsItemSelected(menuItem);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Sends the share text plus the store link built from the package name through a system
     * chooser titled "Share via".
     */
    public final void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                this.getString(R.string.app_share) +
                        "\n Download the app from the link below: " +
                        "https://play.google.com/store/apps/details?id=" +
                        this.getPackageName());
        sendIntent.setType("text/plain");
        Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
        startActivity(shareIntent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        final TextView languageLabel = this.languageLabel;
        String languageCode = this.languageCode;
        List languageNames = this.languageNames;
        ArrayList languageCodes = this.languageCodes;
        // Refreshes the language label on every resume. onActivityResult runs before onResume, so
        // a language changed in Settings is already in languageCode here.
        int index = languageCodes.indexOf(languageCode);
        Object languageName = languageNames.get(index);
        languageLabel.setText((String) languageName);
        ActivityCallback fetchListener = new ActivityCallback(this, 4);
        appUpdateManager.getAppUpdateInfo().addOnCompleteListener(fetchListener);
        // When the license was declined, the activity finishes and System.exit(0) ends the whole
        // process.
        if (LicenseActivity.declined) {
            finish();
            System.exit(0);
        }
        LicenseActivity licenseActivity = new LicenseActivity(mainActivity);
        SharedPreferences sharedPreferences = licenseActivity.context.getSharedPreferences(
                "USER_READ_AGREED_LICENSE",
                0);
        boolean userAgreed = sharedPreferences.getBoolean("USER_READ_AGREED_LICENSE", false);
        // Until the agreement is recorded as true, every resume launches LicenseActivity again.
        if (!userAgreed) {
            Intent intent = new Intent(mainActivity, LicenseActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 797 is the Settings request from onOptionsItemSelected. Any result reloads the OCR
        // settings.
        if (requestCode == 797) {
            initializeOcr(null);
        }
        // -1 is Activity.RESULT_OK, and 203 is the request code used by startCrop. When training
        // data is missing, no recognition runs. initializeOcr is called with a non-null argument,
        // so the current languageCode is kept and a download starts.
        if (resultCode == -1 && requestCode == 203) {
            boolean hasData = hasTrainingData(languageCode);
            if (hasData) {
                CropImage.ActivityResult cropResult = data != null ? data.getParcelableExtra(
                        "CROP_IMAGE_EXTRA_RESULT") : null;
                Uri uri = cropResult.getUri();
                Bitmap bitmap = null;
                try {
                    // Loads the cropped image at full size through the content resolver. If this
                    // fails, the stack trace is printed and bitmap stays null.
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imagePreview.setImageURI(uri);
                // OcrTask in mode 0 runs recognition in the background on the single bitmap passed
                // to execute.
                recognitionTask = new OcrTask(this,0);
                recognitionTask.execute(new Bitmap[]{bitmap});
            } else {
                initializeOcr(languageCode);
            }
        }
        // For request 27, any result other than RESULT_OK closes this activity.
        if (requestCode == 27 && resultCode != -1) {
            finish();
        }
    }

    public final void initializeOcr(final String tessdataLanguages) {
        // The training data source defaults to "best".
        dataSource = ((SharedPreferences) AppContainer.getInstance().preferences).getString(
                "tess_training_data_source",
                "best");
        // Only whether the argument is null matters here. With null, languageCode is reloaded from
        // language_for_tesseract (default "eng"). Otherwise the current field value is kept.
        if (tessdataLanguages == null) {
            languageCode = ((SharedPreferences) AppContainer.getInstance().preferences).getString("language_for_tesseract", "eng");
        }
        String psm = ((SharedPreferences) AppContainer.getInstance().preferences).getString("key_ocr_psm_mode", "1");
        // The mode string defaults to "1". A non-numeric stored value makes parseInt throw
        // NumberFormatException.
        pageSegMode = Integer.parseInt(Objects.requireNonNull(psm));
        File appFilesDir = this.f_appFilesDir;
        Tdir = new File(f_appFilesDir, "tessdata");
        boolean hasData = hasTrainingData(languageCode);
        if (hasData) {
            // The engine is started on a separate thread and given the parent folder of tessdata.
            new OcrInitThread(this, appFilesDir).start();
        } else {
            String tag = "MainActivity";
            StringBuilder stringBuilder = new StringBuilder("initializeOCR: language data doesn't exist ");
            stringBuilder.append(languageCode);
            Log.d(tag, stringBuilder.toString());
            downloadTrainingData(dataSource, languageCode);
        }
    }

    /**
     * Checks that the traineddata file exists for each language in a "+"-joined code. For example,
     * "eng" needs tessdata/eng.traineddata, and "eng+deu" checks eng then deu and returns false at
     * the first missing file. It returns true only when every listed file exists.
     */
    public final boolean hasTrainingData(final String language) {
        Tdir = new File(f_appFilesDir, "tessdata");
        boolean all = false;
        boolean exists;
        File trainingData;
        if (!language.contains("+")) {
            trainingData = new File(Tdir, language + ".traineddata");
            exists = trainingData.exists();
            if (exists) {
                all = true;
            }
        } else {
            String[] languages = language.split("\\+");
            int length = languages.length;
            int index = 0;
            while (index < length) {
                String lang = languages[index];
                trainingData = new File(Tdir, lang + ".traineddata");
                exists = trainingData.exists();
                if (!exists) {
                    return all;
                }
                ++index;
            }
            all = true;
        }
        return all;
    }

    public final void downloadTrainingData(String dataSource, String languageCode) {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Starts a download only when the active network reports connected. Otherwise it shows a
        // toast and leaves downloadTask unchanged.
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if (isConnected) {
            TessDataDownloader tessDataDownloader = new TessDataDownloader(this);
            downloadTask = tessDataDownloader;
            // The two strings are passed in order as the AsyncTask parameters: data source first,
            // then language code.
            downloadTask.execute(dataSource, languageCode);
        } else {
            Toast.makeText(this, (CharSequence) this.getString(R.string.download_missing_data), Toast.LENGTH_SHORT).show();
        }
    }

    public final void startCrop() {
        // Guidelines are turned on, and validate() checks the option values before they are
        // parceled into the intent.
        CropImageOptions options = new CropImageOptions();
        options.guidelines = CropImageView.Guidelines.ON;
        options.validate();
        Intent intent = new Intent();
        intent.setClass(self, CropImageActivity.class);
        Bundle bundle = new Bundle();
        // No source URI is supplied in the bundle. The crop result comes back to onActivityResult
        // under request code 203.
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
        startActivityForResult(intent, 203);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public final void shareText() {
        // Shares the text saved under last_use_image_text, defaulting to empty, followed by the
        // store link.
        String text = ((SharedPreferences) AppContainer.getInstance().preferences).getString("last_use_image_text", "");
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                text + "\n: https://play.google.com/store/apps/details?id=" +
                        this.getPackageName() + "\n\n" +
                        "Download the app here and learn more\n");
        sendIntent.setType("text/plain");
        Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
        startActivity(shareIntent);
    }

    public FullScreenAd consentForm;
    public ConsentHelper consentInfo;
    public AdView adView;
    public FrameLayout adContainer;
    /**
     * initializeAds loads a banner only while bannerEnabled is true. adsStarted records that ad
     * setup has already begun.
     */
    public final AtomicBoolean bannerEnabled = new AtomicBoolean(false);
    public final AtomicBoolean adsStarted = new AtomicBoolean(false);

    public final void initializeAds() {
        // getAndSet makes the setup run once, even though onCreate and the consent callback can
        // both reach it.
        if (adsStarted.getAndSet(true)) return;
        MobileAds.initialize(
                this,
                new ScreenProbe(2));
        if (bannerEnabled.get()) {
            loadBannerAd();
        }
        AdLoadRequest adRequest = new AdLoadRequest(new AdLoadRequest.Builder());
        FullScreenAd.load(
                this,
                getString(R.string.privacy_policy_url),
                adRequest,
                new FullScreenAdLoadCallback(this, 2));
    }

    public final void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.id_banner_ad_unit));
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float dpWidth;
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts the container width to whole dp. For example, a width of 1080 px at density
        // 2.75 gives 392.7, which truncates to 392 dp before the anchored adaptive size is
        // requested for the current orientation.
        dpWidth = (int) (adWidthPixels / density);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this,
                (int) dpWidth));
        // Clears the container first, so repeated calls do not stack banner views.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdLoadRequest adRequest = new AdLoadRequest(new AdLoadRequest.Builder());
        adView.loadAd(adRequest);
    }
}
