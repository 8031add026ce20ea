/*
 * Writes verbose log lines while shouldLog is true. Also aborts when a fragment was not built
 * through its factory method.
 */
package ralvodex.njm.util;

import android.support.v4.app.Fragment;
import android.util.Log;

public class LogUtils {
    /**
     * Package-private and not final, so code in this package can silence logging.
     */
    static boolean shouldLog = true;

    public static void log(String message) {
        if (shouldLog)
            Log.v("General Log", message);
    }

    public static void log(String TAG, String message) {
        if (shouldLog)
            Log.v(TAG, message);
    }

    public static void invalidConstructorError(Fragment fragment) {
        String reason = "Please use the newInstance method of " + fragment.getClass().getName() + " to initialize the fragment";

        if (shouldLog)
            Log.e("Error", reason);

        // Throws even when logging is off.
        throw new RuntimeException(reason);
    }
}
