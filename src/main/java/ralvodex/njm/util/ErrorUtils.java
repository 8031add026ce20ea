/*
 * Error-reporting hooks with empty bodies; calls such as those in LocationUtils currently do
 * nothing.
 */
package ralvodex.njm.util;

import android.app.Activity;

public class ErrorUtils
{

    public static void initializeErrorReporting(Activity activity)
    {
    }

    public static void catchException(Exception e)
    {
    }

    public static void throwsError(Throwable t)
    {
    }
}
