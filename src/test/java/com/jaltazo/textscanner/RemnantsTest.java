/*
 * Exercises small callback and helper classes on their own, without building any activity. The
 * tests cover the cancel paths of AnimatorCancelListener and AdsActivityListener, content commits
 * routed to a View's receive-content listener, AdEventAdapter forwarding ad open and close, and
 * OcrTask driving AdLoader to build and load an ad URL into a WebView. Collaborators are lambdas
 * or java.lang.reflect.Proxy instances that write the methods called into a StringBuilder, so the
 * tests assert on a trace of calls.
 */
package com.jaltazo.textscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.ClipDescription;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import ads.AdRequestParams;
import adview.AdLoader;
import app.ads.callbacks.AdEventAdapter;
import app.ads.callbacks.AdsActivityListener;
import app.ads.callbacks.AnimatorCancelListener;
import app.ads.callbacks.OcrTask;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.Jt;
import com.google.android.gms.internal.ads.m5;
import com.google.android.gms.internal.ads.qb;

import fragments.EffectOperation;

import java.lang.reflect.Proxy;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemnantsTest {
    /** Cancel ends the animator (a null operation throws first) or cancels the operation. */
    @Test
    public void cancelEndsTheAnimatorOrCancelsTheOperation() {
        // The animator is started so that onCancel has something running to end. With a null
        // operation the NullPointerException comes before the animator is ended, which is why it
        // is still running afterwards.
        var animator = ValueAnimator.ofInt(0, 10);
        animator.start();
        assertThrows(NullPointerException.class, () -> new AnimatorCancelListener(animator, null).onCancel());
        assertTrue(animator.isRunning());
        // With a no-op operation, cancel ends the animator, which jumps it to its final value, 10.
        new AnimatorCancelListener(animator, (EffectOperation) () -> { }).onCancel();
        assertEquals(10, animator.getAnimatedValue());
        var calls = new StringBuilder();
        // Built from an EffectOperation, the listener's onCancel calls that operation; the
        // StringBuilder records the call.
        new AdsActivityListener((EffectOperation) () -> calls.append("cancel"), 5).onCancel();
        assertEquals("cancel", calls.toString());
    }

    /** The view's receiver gets the URI, description and link. */
    @Test
    public void commitContentReachesTheView() {
        // Holds a content URI, a description with one MIME type and a link URI, so each can be
        // checked where the content is received.
        var info = new InputContentInfoCompat(Uri.parse("content://a"),
                new ClipDescription("", new String[]{"image/png"}), Uri.parse("https://a.example/"));
        var view = new View(TestSupport.context());
        var listener = new AdsActivityListener(view, 0);
        // With no receive-content listener on the view yet, the commit reports false.
        assertFalse(listener.commitContent(info, 0, null));
        ViewCompat.setOnReceiveContentListener(view, new String[]{"image/*"}, (v, payload) -> {
            assertEquals(info.getContentUri(), payload.getClip().getItemAt(0).getUri());
            assertEquals(info.getDescription(), payload.getClip().getDescription());
            assertEquals(info.getLinkUri(), payload.getLinkUri());
            return null;
        });
        assertTrue(listener.commitContent(info, 0, null));
    }

    /** The ad's open (q) and close (c) reach the listener. */
    @Test
    public void adapterForwardsOpenAndClose() {
        var calls = new StringBuilder();
        // Every qb method called on the proxy appends its name; the adapter is given the proxy
        // inside a new Jt.
        var remote = (qb) Proxy.newProxyInstance(qb.class.getClassLoader(), new Class<?>[]{qb.class},
                (proxy, method, args) -> calls.append(method.getName()));
        var adapter = new AdEventAdapter(new AbstractAdViewAdapter(), new Jt(remote));
        adapter.onAdOpened();
        adapter.onAdClosed();
        assertEquals("qc", calls.toString());
    }

    /**
     * Builds params with a space in the query and extras added out of key order, runs OcrTask with
     * 1 on an AdLoader over a new WebView, and returns the URL that was loaded. The future passed
     * in decides whether signals are added.
     */
    String adUrl(CompletableFuture<m5> signals) {
        var params = new AdRequestParams("a b", "pub", "1");
        params.extraParams.put("z", "2");
        params.extraParams.put("a", "1");
        var webView = new WebView(TestSupport.context());
        // execute works off the test thread, so the test polls until the WebView has loaded a URL.
        new OcrTask(new AdLoader(webView.getContext(), webView, params, signals, "a.example"), 1).execute(new Void[0]);
        TestSupport.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** base#query, publisher, version, sorted extras, any signals. */
    @Test
    public void adUrlIsBuiltAndLoaded() {
        // Worked example: the host a.example becomes an https base with a trailing slash, "a b" is
        // encoded as a%20b, and the extras come out as a=1 then z=2 although z was added first.
        var url = "https://a.example/#query=a%20b&pubId=pub&mappver=1&a=1&z=2";
        // A completed future whose m5 gives "sig" appends &ms=sig; a future that never completes
        // leaves it out, and the URL still loads, so the loader doesn't wait for pending signals.
        assertEquals(url + "&ms=sig", adUrl(CompletableFuture.completedFuture(new m5(context -> "sig"))));
        assertEquals(url, adUrl(new CompletableFuture<>()));
    }
}
