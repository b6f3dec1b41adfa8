/*
 * Routes each main-screen button to its action by the kind fixed at construction. Copy and speak
 * both read the text from the captured_text view at the moment of the click, not from saved
 * preferences. So they act on whatever is shown, including text restored by pull-to-refresh.
 */
package callbacks;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.jaltazo.textscanner.MainActivity;
import com.jaltazo.textscanner.R;
import com.jaltazo.textscanner.Settings;

/**
 * Clicks on the main screen: 0 the settings icon, 1 scan, 2 copy the shown text, 3 speak it, 4
 * the system's text-to-speech settings.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ActionClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // 797 is the request code that comes back to MainActivity's onActivityResult when
                // Settings closes.
                activity.startActivityForResult(new Intent(activity, Settings.class), 797);
                break;
            case 1:
                activity.startCrop();
                break;
            case 2:
                MainActivity.copyToClipboard(activity, shownText());
                break;
            case 3:
                // QUEUE_FLUSH drops speech still queued or playing, so a second press restarts
                // rather than queueing; "captured_text" is the utterance id of this request.
                activity.textToSpeech.speak(shownText(), TextToSpeech.QUEUE_FLUSH, null, "captured_text");
                break;
            // Any kind other than 0 to 3 lands here, not only 4.
            default:
                activity.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
                break;
        }
    }

    private String shownText() {
        TextView capturedText = activity.findViewById(R.id.captured_text);
        return capturedText.getText().toString();
    }
}
