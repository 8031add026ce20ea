/*
 * Keeps the chosen language code under "language" in the private "settings" preferences, with "en"
 * as the fallback. It applies that code to an activity's resources and tells a registered listener
 * when the stored code changes. ContextManager must already hold a context, because every
 * preference call goes through it.
 */
package ralvodex.njm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.Locale;

import ralvodex.njm.managers.ContextManager;

public class LanguageUtils
{

    public static void setLanguage(AppCompatActivity context, String LANG_CODE)
    {
        // Also becomes the JVM default locale, so isDefaultLangSameAppLang returns true straight
        // after this call.
        Locale locale = new Locale(LANG_CODE);
        Locale.setDefault(locale);
        // Copies the current configuration so only the locale changes; screen and density values
        // stay.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.locale = locale;
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        // Saving last means a listener sees the new code only after the resources are already
        // updated.
        saveLanguageToPrefs(LANG_CODE);
    }

    public static boolean isDefaultLangSameAppLang()
    {
        // Compares the stored code with the default locale's language. For example, stored "ar"
        // against a default of "en" gives false.
        return (getLanguageFromPrefs().equals(Locale.getDefault().getLanguage()));
    }

    public static boolean isArabic()
    {
        return getLanguageFromPrefs().equals("ar");
    }

    public static void saveLanguageToPrefs(String LANG_CODE)
    {
        SharedPreferences prefs = ContextManager.getInstance().getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        // apply writes to disk later, but the in-memory value changes at once, so
        // getLanguageFromPrefs already returns LANG_CODE.
        prefs.edit().putString("language", LANG_CODE).apply();
    }

    /**
     * The preferences hold their listeners weakly, so the registered one is kept here.
     */
    private static SharedPreferences.OnSharedPreferenceChangeListener languageListener;

    public static void setLanguageChangeListener(LanguageInterface languageInterface)
    {
        SharedPreferences prefs = ContextManager.getInstance().getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Each call replaces the stored reference, so only the latest listener is held strongly.
        languageListener = new SharedPreferences.OnSharedPreferenceChangeListener()
        {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
            {
                // Filters out changes to other keys in the same file.
                if (key.equals("language"))
                    languageInterface.OnLanguageChanged(getLanguageFromPrefs());
            }
        };
        prefs.registerOnSharedPreferenceChangeListener(languageListener);
    }

    public static String getLanguageFromPrefs()
    {
        SharedPreferences prefs = ContextManager.getInstance().getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Returns "en" until a language has been saved.
        return prefs.getString("language", "en");
    }

    public static void setDeviceLanguage(AppCompatActivity context)
    {
        // Always applies and saves "en", whatever the device locale is.
        setLanguage(context, "en");
    }

    public interface LanguageInterface
    {
        void OnLanguageChanged(String newLanguageCode);
    }

    public static void setRTLSupportIfRequired(AppCompatActivity activity)
    {
        // Layout direction follows the locale on API 17 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        }
    }
}
