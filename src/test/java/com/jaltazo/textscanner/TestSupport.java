/*
 * Helpers the test classes here call: resetting static app state between tests, accepting the
 * licence, installing Tesseract training data from the host system, polling until asynchronous
 * work finishes, following chains of started activities, collecting visible text, and drawing
 * images of known words. The images are drawn with java.awt and then copied pixel by pixel into an
 * Android Bitmap. WORDS is the text that the OCR checks expect to read back.
 */
package com.jaltazo.textscanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import consent.ConsentHelper;
import core.AppContainer;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** What the tests share. */
final class TestSupport {
    /**
     * Two lines of text, drawn one per row; OCR checks join them with a single space to form the
     * expected output.
     */
    static final String[] WORDS = {"The quick brown fox", "jumps over the lazy dog"};

    private TestSupport() {
    }

    /** The app keeps some state in statics; each test starts as a fresh process would. */
    static void freshProcess() throws IOException {
        FakeNetwork.install();
        // Clears the singleton's cached context and preferences so that no test sees the
        // application or preferences of the test before it.
        AppContainer.getInstance().context = null;
        AppContainer.getInstance().preferences = null;
        LicenseActivity.declined = false;
        MainActivity.launchFlag = false;
        // Resets ConsentHelper's static instance field by reflection, so the next use creates a
        // new one.
        ReflectionHelpers.setStaticField(ConsentHelper.class, "instance", null);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Agrees on the licence screen, as the user does before using the app. */
    static void agreeToLicence() {
        // setup() runs create, start and resume, so the agree button is laid out and can be
        // clicked.
        Robolectric.buildActivity(LicenseActivity.class).setup().get().findViewById(R.id.agree_btn).performClick();
    }

    /** Copies Debian's training data where the main screen looks for it. */
    static File installTrainingData(String language) throws IOException {
        // The folder sits under the external files directory named best, which matches the data
        // source that main reads as "best"; mkdirs just returns false if the folder already
        // exists.
        File tessdata = new File(context().getExternalFilesDir("best"), "tessdata");
        tessdata.mkdirs();
        File file = new File(tessdata, language + ".traineddata");
        // REPLACE_EXISTING lets a language be installed twice; the source file must exist on the
        // host, or Files.copy throws.
        Files.copy(Path.of("/usr/share/tesseract-ocr/5/tessdata", file.getName()), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** Runs the main looper, and waits for other threads, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // The 30-second deadline uses wall-clock time, since the background threads run in real
        // time.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            // Each pass runs the posted main-looper work, then sleeps 20 ms so that other threads
            // can make progress; a condition that never holds ends in an AssertionError.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts each activity that the given one starts, as Android would, and returns the last. */
    static Activity follow(Activity activity) throws ClassNotFoundException {
        Intent next;
        // Each started intent is taken off the current activity and its class is loaded by name;
        // the loop ends when the newest activity starts nothing. Only explicit intents work here,
        // since an implicit one has no component.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        return activity;
    }

    /** The texts that a screen shows, and the pages its web views load. */
    static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        // Views that are invisible or gone add nothing, and neither does anything beneath them.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Buttons count as TextViews too; an empty TextView matches no branch and adds nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof WebView) {
            // A WebView appears as its last loaded URL inside a "[page …]" marker.
            texts.add("[page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        } else if (view instanceof ViewGroup) {
            // Children are visited in order, so the list follows the layout depth-first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Printed words, drawn with java.awt since Robolectric's legacy canvas draws nothing. */
    static BufferedImage wordsImage(double skewDegrees, int ink, int paper) {
        // The canvas is 1000 by 320 pixels; rotating about its centre, (500, 160), tilts both
        // lines together.
        BufferedImage image = new BufferedImage(1000, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(paper));
        g.fillRect(0, 0, 1000, 320);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // The rotation is applied before drawing, so the text comes out tilted by skewDegrees; 0
        // leaves it level.
        g.rotate(Math.toRadians(skewDegrees), 500, 160);
        g.setColor(new java.awt.Color(ink));
        // 52-point sans-serif text; the baselines fall at y = 120 and y = 210 (120 + 90·i), each
        // line starting 80 pixels from the left.
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 52));
        for (int i = 0; i < WORDS.length; i++) {
            g.drawString(WORDS[i], 80, 120 + 90 * i);
        }
        g.dispose();
        return image;
    }

    static Bitmap wordsBitmap(double skewDegrees, int ink, int paper) {
        BufferedImage image = wordsImage(skewDegrees, ink, paper);
        int w = image.getWidth(), h = image.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // getRGB returns packed ARGB ints, with alpha 0xff for an RGB image, and setPixels copies
        // them into the ARGB_8888 bitmap using a row stride of w.
        bitmap.setPixels(image.getRGB(0, 0, w, h, null, 0, w), 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** A picture file of black words on white. */
    static File wordsPicture() throws IOException {
        // Written as a PNG in the app's cache directory, black on white and unskewed; each call
        // overwrites the same file.
        File file = new File(context().getCacheDir(), "words.png");
        ImageIO.write(wordsImage(0, 0x000000, 0xffffff), "png", file);
        return file;
    }
}
