/*
 * One class serves three callback interfaces, and kind tells which role an instance plays. Kind 0
 * reacts to the consent result and kind 1 restores the saved text on pull-to-refresh. Kinds 2 to 4
 * handle Play tasks: an update check, a review request and an update check on resume. Every Play
 * result first passes the success check in onComplete, so a failed task never reaches the casts of
 * getResult.
 */
package callbacks;

import android.content.IntentSender;
import android.util.Log;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.jaltazo.textscanner.MainActivity;
import com.jaltazo.textscanner.R;

import app.ads.callbacks.InitCallback;
import core.AppContainer;
import errors.ConsentError;

/**
 * Main screen callbacks: 0 the consent result, 1 pull-to-refresh, 2 the update info, 3 the
 * review flow, 4 the update info on resume.
 */
public final class ActivityCallback implements InitCallback, SwipeRefreshLayout.OnRefreshListener, OnCompleteListener {
    public final MainActivity activity;
    public final int kind;

    public ActivityCallback(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onInitResult(ConsentError error) {
        // The error is only logged; the ad and menu checks below run whether or not it is null.
        if (error != null) {
            Log.w("MainActivity", error.errorCode + ": " + error.message);
        }
        // Ads start only when the consent platform allows requests; invalidateOptionsMenu makes
        // the menu rebuild against the new consent state.
        if (activity.consentInfo.consentInformation.canRequestAds()) {
            activity.initializeAds();
        }
        if (activity.consentInfo.needsOptionsMenu()) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Shows the last saved text again.
     */
    @Override
    public void onRefresh() {
        TextView capturedText = activity.findViewById(R.id.captured_text);
        // With nothing saved yet the default is the empty string, so the view is cleared rather
        // than left as it was.
        capturedText.setText(AppContainer.getInstance().preferences.getString("last_use_image_text", ""));
        // The text is set synchronously, so the spinner can be turned off straight away.
        activity.swipeRent.setRefreshing(false);
    }

    /**
     * Without a Play Store the task fails; that is logged and the screen goes on.
     */
    @Override
    public void onComplete(Task task) {
        if (!task.isSuccessful()) {
            Log.w("MainActivity", "Play task failed", task.getException());
            return;
        }
        switch (kind) {
            // Kind 2 starts an update only when one is available and the immediate type is
            // allowed; an update that allows only other types is ignored.
            case 2: {
                AppUpdateInfo info = (AppUpdateInfo) task.getResult();
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startImmediateUpdate(info);
                }
                break;
            }
            case 3:
                // The review flow's own result is not observed.
                activity.reviewManager.launchReviewFlow(activity, (ReviewInfo) task.getResult());
                break;
            // Every kind other than 2 and 3 lands here. It resumes an immediate update that is
            // already in progress, so the user is taken back into it.
            default: {
                AppUpdateInfo info = (AppUpdateInfo) task.getResult();
                if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    startImmediateUpdate(info);
                }
                break;
            }
        }
    }

    private void startImmediateUpdate(AppUpdateInfo info) {
        try {
            // 27 is the request code under which the update flow reports back to the activity; a
            // failure to send its intent is only logged.
            activity.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 27);
        } catch (IntentSender.SendIntentException e) {
            Log.e("MainActivity", "Update flow failed", e);
        }
    }
}
