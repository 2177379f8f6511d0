/*
 * Reads feature switches from Firebase Remote Config; isQuizGptEnabled returns the current
 * QuizGPTEnabled value, which is false until a value has been set or fetched.
 */
package helpers;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The remote settings of the app (Firebase Remote Config).
 */
public class AppSettings {

    public final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();

    public boolean isQuizGptEnabled() {
        return config.getBoolean("QuizGPTEnabled");
    }
}
