/*
 * Gives access to two private preference files, "AppFile" and "user", through ContextManager's
 * context, and defines the key names used with them.
 */
package ralvodex.njm.util;

import android.content.Context;
import android.content.SharedPreferences;

import ralvodex.njm.managers.ContextManager;

public class SharedPreferenceUtils
{

    public static final String CONFIG_FILE = "AppFile";
    /**
     * Kept in a separate file from CONFIG_FILE, so clearing one file leaves the other intact.
     */
    public static final String USER_DATA = "user";

    /**
     * These are key names only; the file they are stored in is chosen by the caller.
     */
    public static final String MAP_STATUS = "map_status";
    public static final String IS_APP_INSTALLED = "is_app_installed";
    public static final String TCS_CONFIG_CATS = "tcs_config_cats";
    public static final String TCS_MAIN_CAT_NAME = "tcs_main_cat_name";
    public static final String TCS_SUB_CAT_NAME = "tcs_sub_cat_name";

    public static SharedPreferences getAppSharedPreferences()
    {
        Context context = ContextManager.getInstance().getContext();
        // Both methods need ContextManager to already hold a context.
        return context.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getUserSharedPreferences()
    {
        Context context = ContextManager.getInstance().getContext();
        return context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
    }
}
