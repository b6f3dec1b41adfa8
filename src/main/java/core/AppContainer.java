package core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the context and preferences that the main screen stores for the rest of the app.
 */
public final class AppContainer {
    private static final AppContainer instance = new AppContainer();

    public Context context;
    public SharedPreferences preferences;

    public static AppContainer getInstance() {
        return instance;
    }
}
