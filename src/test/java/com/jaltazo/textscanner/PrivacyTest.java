/*
 * Opens the Privacy activity the way a user does, through the main screen's policy menu item, and
 * checks its WebView. The tests cover which page loads online and offline, the loading bar and
 * refresh timing, link routing, JavaScript-triggered reloads, error retries and the Back sequence.
 * open() builds a new MainActivity and follows the intents it starts until Privacy is reached,
 * then keeps a shadow of its WebView. Connectivity is switched through the shadow of the active
 * NetworkInfo, and Privacy chooses between the policy URL and the asset offline page from that
 * state.
 */
package com.jaltazo.textscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;

import app.ads.callbacks.PrivacyConsentListener;
import app.ads.callbacks.ReloadJsBridge;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The privacy policy screen, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    /**
     * The two pages the screen can load: the remote policy and the offline page from the app's
     * assets.
     */
    static final String POLICY = "https://developer-site.example/privacy-policy";
    static final String OFFLINE = "file:///android_asset/offline.html";
    /**
     * Replaced on every open(), so a test that reopens the screen works on the new instance.
     */
    Privacy privacy;
    ShadowWebView web;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshProcess();
        TestSupport.agreeToLicence();
        open();
    }

    /**
     * clickMenuItem fires the policy item on MainActivity; follow then builds each activity
     * started in turn and returns the last one, the Privacy screen.
     */
    void open() throws Exception {
        var main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.policy);
        privacy = (Privacy) TestSupport.follow(main);
        web = shadowOf(privacy.webView);
    }

    /**
     * Changes the state of the network info that ConnectivityManager reports. It must run before
     * open() for the first load to see it.
     */
    void online(boolean connected) {
        shadowOf(TestSupport.context().getSystemService(ConnectivityManager.class).getActiveNetworkInfo())
                .setConnectionStatus(connected);
    }

    /**
     * The request is a dynamic proxy on which every method returns the URI, so this works only
     * while the client reads nothing but getUrl(). A true result means the client handled the link
     * itself.
     */
    void click(String url) {
        var request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(privacy.webView, request));
    }

    /**
     * toUri(0) flattens the next started intent into one string, including its action when that
     * action isn't the default one.
     */
    String started() {
        return shadowOf(privacy).getNextStartedActivity().toUri(0);
    }

    String loaded() {
        return web.getLastLoadedUrl();
    }

    /**
     * Sends only the key-down event; the screen acts on the down event without waiting for the
     * key-up.
     */
    void back() {
        privacy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Online: the policy loads, bar shown till done; refresh reloads, stops after 2 s. */
    @Test
    public void onlineLoadsThePolicyAndRefreshReloadsIt() {
        // setUp ran with the network in its default connected state, so the first load is the
        // remote policy, and the bar stays visible until onPageFinished.
        assertEquals(POLICY, loaded());
        assertTrue(privacy.loadingBar.isShown());
        web.getWebViewClient().onPageFinished(privacy.webView, POLICY);
        assertFalse(privacy.loadingBar.isShown());

        var swipe = privacy.refreshLayout;
        swipe.setRefreshing(true);
        // The refresh listener is private, so it is fetched by reflection as the
        // PrivacyConsentListener that the screen installed.
        ReflectionHelpers.<PrivacyConsentListener>getField(swipe, "mListener").onRefresh();
        assertTrue(privacy.loadingBar.isShown());
        // Advances the clock by 1.9 s, so the stop is not yet due; the next 100 ms reaches 2 s and
        // the spinner stops.
        idleMainLooper(1900);
        assertTrue(swipe.isRefreshing());
        idleMainLooper(100);
        assertFalse(swipe.isRefreshing());
    }

    /** Offline page; its JS reload runs on the UI thread; load errors retry online. */
    @Test
    public void offlinePageReloadAndLoadErrors() throws Exception {
        // Goes offline before reopening, so the first load decision sees no connection.
        online(false);
        open();
        assertEquals(OFFLINE, loaded());

        online(true);
        // reloadPage is called on its own thread, as a JavaScript bridge call would be. Right
        // after join nothing new has loaded, because the work was posted to the main looper and
        // only idling runs it.
        var js = new Thread(((ReloadJsBridge) web.getJavascriptInterface("Android"))::reloadPage);
        js.start();
        js.join();
        assertEquals(OFFLINE, loaded());
        idleMainLooper();
        assertEquals(POLICY, loaded());

        // While online, a load error loads the failing URL again and shows a toast with the
        // error's description.
        web.getWebViewClient().onReceivedError(privacy.webView, -2, "no host", POLICY + "/x");
        assertEquals(POLICY + "/x", loaded());
        assertEquals("Error loading page: no host", ShadowToast.getTextOfLatestToast());
        // While offline, the same error falls back to the offline page instead of retrying.
        online(false);
        web.getWebViewClient().onReceivedError(privacy.webView, -2, "no host", POLICY);
        assertEquals(OFFLINE, loaded());
    }

    /** tel: dials, mailto: mails, other links load in place, or offline.html offline. */
    @Test
    public void linksOpenTheirIntentsOrLoadInPlace() {
        // tel: becomes a DIAL intent with the number as its data.
        click("tel:123");
        assertEquals("tel:123#Intent;action=android.intent.action.DIAL;end", started());
        click("mailto:me@example.com");
        // toUri omits the default action, VIEW.
        assertEquals("mailto:me@example.com", started());
        click("https://a.example/");
        assertEquals("https://a.example/", loaded());
        // While offline, a clicked web link loads the offline page instead of the link.
        online(false);
        click("https://a.example/2");
        assertEquals(OFFLINE, loaded());
    }

    /** Back shows the held ad, closing steps back or finishes; then history, then finish. */
    @Test
    public void backShowsTheAdThenStepsBackThenFinishes() throws Exception {
        // With history available, the first Back shows the held ad, and the key press itself calls
        // no goBack; the step back comes from posted work that idling runs.
        web.setCanGoBack(true);
        back();
        assertEquals(0, web.getGoBackInvocations());
        idleMainLooper();
        assertEquals(1, web.getGoBackInvocations());
        // The ad is not held again, so this Back steps back at once.
        back();
        assertEquals(2, web.getGoBackInvocations());
        web.setCanGoBack(false);
        back();
        assertTrue(privacy.isFinishing());

        // A fresh screen's shadow reports no history, so closing the ad finishes the activity
        // instead of stepping back.
        open();
        back();
        idleMainLooper();
        assertTrue(privacy.isFinishing());
    }
}
