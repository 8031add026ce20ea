/*
 * Holds one application-wide Context, set by init and handed out by getContext. getContext throws
 * IllegalStateException until init has run.
 */
package ralvodex.njm.managers;

import android.content.Context;

public class ContextManager {
    private static ContextManager instance;
    private Context mContext;

    public static ContextManager getInstance() {
        if (instance == null) {
            instance = new ContextManager();
        }
        return instance;
    }

    /**
     * Later calls replace the stored context.
     */
    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        if (mContext == null) {
            throw new IllegalStateException("Application context instance," +
                    "does not exist, please make sure to use BaseApplication class in manifest," +
                    " eg: android:name=\".base.BaseApplication\"");
        }
        return mContext;
    }
}
