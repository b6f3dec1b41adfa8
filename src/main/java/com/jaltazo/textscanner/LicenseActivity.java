/*
 * Shows a bundled asset page in a WebView behind a progress dialog, and on every resume checks a
 * saved agreement flag. If the flag is set, the agree and decline buttons and the text view are
 * hidden; otherwise each button gets a ButtonClickListener, told apart by the number passed with
 * it. The page load reports through PageLoadClient, which is given this activity.
 */
package com.jaltazo.textscanner;

import app.ads.callbacks.ButtonClickListener;
import app.ads.callbacks.PageLoadClient;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class LicenseActivity extends AppCompatActivity {
    public WebView webView;
    public Button agreeButton,declineButton;
    public ProgressDialog progressDialog;
    public Context context;
    /**
     * Set when the user declines; the main screen then exits instead of asking again.
     */
    public static boolean declined;
    public LicenseActivity() {
    }

    /**
     * onCreate replaces context with the activity itself, so the value passed here is not kept
     * once the activity is created.
     */
    public LicenseActivity(Context context) {
        this.context = context;
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);

        // onResume needs a context for the preference lookup, so it is set here before the first
        // resume.
        context=LicenseActivity.this;

        webView=(WebView)findViewById(R.id.website);
        webView.loadUrl("file:///android_asset/about.html");
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setBackgroundColor(0x00000000);
        progressDialog = new ProgressDialog(LicenseActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Replaces the plain client set above, so page events go to PageLoadClient.
        webView.setWebViewClient(new PageLoadClient(this, 1));
    }
    @Override
    public final void onStart() {
        super.onStart();
    }
    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Runs on every return to this screen, so the buttons disappear as soon as the stored flag
     * reads true.
     */
    @Override
    public final void onResume() {
        super.onResume();


        boolean es = getAgreedToLicence(context);

        if (es) {
                findViewById(R.id.decline_btn).setVisibility(View.GONE);
                findViewById(R.id.agree_btn).setVisibility(View.GONE);

                findViewById(R.id.text).setVisibility(View.GONE);

        } else {

            agreeButton = (Button) findViewById(R.id.agree_btn);
            // The agree button gets 0 and the decline button gets 1, and ButtonClickListener tells
            // them apart by that number.
            agreeButton.setOnClickListener(new ButtonClickListener(this, 0));
            declineButton = (Button) findViewById(R.id.decline_btn);
            declineButton.setOnClickListener(new ButtonClickListener(this, 1));


        }




    }
    /**
     * Reads a boolean from a preferences file whose name is also used as the key. Mode 0 is
     * MODE_PRIVATE. When the key is absent the result is false, so on first run the buttons are
     * shown.
     */
    private boolean getAgreedToLicence(Context context)
    {
        SharedPreferences shared = context.getSharedPreferences("USER_READ_AGREED_LICENSE", 0);
        return (shared.getBoolean("USER_READ_AGREED_LICENSE", false));
    }



}
