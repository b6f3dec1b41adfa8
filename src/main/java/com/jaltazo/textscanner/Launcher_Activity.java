/*
 * Shows the splash layout, then hands control to DelayedRunnable, which gets this activity and the
 * value 1.
 */
package com.jaltazo.textscanner;

import handlers.DelayedRunnable;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class Launcher_Activity extends AppCompatActivity {
    public   static final int defaultFlag = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        // The no-argument Handler binds to this thread's looper, the main one during onCreate, and
        // runs the task after 1000 ms.
        new Handler().postDelayed(new DelayedRunnable(this, 1), 1000);


    }
}
