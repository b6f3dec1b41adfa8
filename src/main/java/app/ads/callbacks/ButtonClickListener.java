package app.ads.callbacks;

import android.view.View;

import com.jaltazo.textscanner.LicenseActivity;

/**
 * The licence buttons: 0 agree stores the agreement, 1 decline asks the app to exit. Both
 * return to the main screen.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final LicenseActivity activity;
    public final int kind;

    public ButtonClickListener(LicenseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.getSharedPreferences("USER_READ_AGREED_LICENSE", 0).edit()
                    .putBoolean("USER_READ_AGREED_LICENSE", true).apply();
        } else {
            LicenseActivity.declined = true;
        }
        activity.finish();
    }
}
