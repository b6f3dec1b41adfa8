/*
 * Waits for the text-to-speech engine to report its start, then sets the device's current locale
 * as the speech language. A failed start only writes a log line with the status.
 */
package callbacks;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.jaltazo.textscanner.MainActivity;

import java.util.Locale;

/**
 * Sets the speech language once text-to-speech has started.
 */
public final class TtsListener implements TextToSpeech.OnInitListener {
    public final MainActivity activity;

    public TtsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            activity.textToSpeech.setLanguage(Locale.getDefault());
        } else {
            Log.e("TTS", "Text to speech failed to start: " + status);
        }
    }
}
