/*
 * Cancel listener that, when its signal fires, ends the given Animator at once and, when
 * FragmentManager verbose logging is on, logs which operation was canceled.
 */
package app.ads.callbacks;

import android.animation.Animator;
import android.util.Log;

import android.os.CancellationSignal;

import fragments.EffectOperation;

import kotlin.jvm.internal.Intrinsics;

public final class AnimatorCancelListener implements CancellationSignal.OnCancelListener {
    public final Object operation;
    public final Object animator;

    public AnimatorCancelListener(Object animator, Object operation) {
        this.animator = animator;
        this.operation = operation;
    }

    @Override
    public void onCancel() {
        EffectOperation operation = (EffectOperation) this.operation;
        // A null operation throws here, before the animator is ended; otherwise the operation is
        // used only in the log message.
        Intrinsics.checkNotNullParameter(operation, "$operation");
        ((Animator) animator).end();
        if (Log.isLoggable("FragmentManager", 2))
            Log.v("FragmentManager", "Animator from operation " + operation + " has been canceled.");
    }
}
