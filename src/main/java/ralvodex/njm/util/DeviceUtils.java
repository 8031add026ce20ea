package ralvodex.njm.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceUtils
{
    /**
     * Does nothing for a null view, so a fragment's getView() can be passed as it is.
     */
    public static void hideKeyboard(View view)
    {
        if (view == null)
            return;
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Now, as "MM/dd/yyyy hh:mm:ss aa" with English digits and AM/PM: the form the reports are
     * sent with and the BTS screens use.
     */
    public static String getCurrentDate()
    {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH).format(new Date());
    }

    /**
     * The date and time of an epoch value in milliseconds, in the device's date and time formats.
     */
    public static String getDateFromMillis(Context context, long millis)
    {
        Date date = new Date(millis);
        return android.text.format.DateFormat.getDateFormat(context).format(date) + " "
                + android.text.format.DateFormat.getTimeFormat(context).format(date);
    }
}
