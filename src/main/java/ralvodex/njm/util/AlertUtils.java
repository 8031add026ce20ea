/*
 * Shows a message dialog with either one button or a positive and a negative button. Each dialog
 * is built and shown in one chain, and no reference to it is kept, so callers get no handle to
 * dismiss it.
 */
package ralvodex.njm.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Message dialogs. They can't be cancelled with back or an outside tap, so a button's listener
 * always decides what happens next.
 */
public class AlertUtils
{
    public static void showAlert(Context context, String message, String positiveText, DialogInterface.OnClickListener positiveListener)
    {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, positiveListener)
                .show();
    }

    /**
     * Works like the one-button form but adds a negative button after the positive one. Each
     * button runs its own listener.
     */
    public static void showAlert(Context context, String message, String positiveText, String negativeText,
                                 DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener)
    {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }
}
