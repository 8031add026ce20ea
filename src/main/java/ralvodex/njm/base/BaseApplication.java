package ralvodex.njm.base;

import android.app.Application;

import ralvodex.njm.managers.ContextManager;

/**
 * Named in the manifest. Hands the application context to ContextManager before any screen
 * starts, so preferences can be read from anywhere.
 */
public class BaseApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        ContextManager.getInstance().init(getApplicationContext());
    }
}
