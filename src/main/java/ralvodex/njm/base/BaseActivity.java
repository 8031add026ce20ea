package ralvodex.njm.base;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ralvodex.njm.util.ErrorUtils;
import ralvodex.njm.util.LanguageUtils;

/**
 * Applies the saved language and its layout direction, and names the permissions the app asks
 * for at start.
 */
public class BaseActivity extends AppCompatActivity
{
    protected String[] requiredPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LanguageUtils.setLanguage(this, LanguageUtils.getLanguageFromPrefs());
        LanguageUtils.setRTLSupportIfRequired(this);
        ErrorUtils.initializeErrorReporting(this);
    }
}
