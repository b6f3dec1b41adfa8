package handlers;

import android.content.Intent;

import app.ads.callbacks.ReloadJsBridge;

import com.jaltazo.textscanner.Launcher_Activity;
import com.jaltazo.textscanner.MainActivity;
import com.jaltazo.textscanner.Privacy;

/**
 * Work posted to the main thread: 1 the splash opens the main screen and finishes, 2 Privacy
 * stops its refresh spinner, 6 the JavaScript bridge reloads the policy page.
 */
public final class DelayedRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                Launcher_Activity splash = (Launcher_Activity) target;
                splash.startActivity(new Intent(splash, MainActivity.class));
                splash.finish();
                break;
            case 2:
                ((Privacy) target).refreshLayout.setRefreshing(false);
                break;
            default:
                ((ReloadJsBridge) target).activity.loadPolicyPage();
                break;
        }
    }
}
