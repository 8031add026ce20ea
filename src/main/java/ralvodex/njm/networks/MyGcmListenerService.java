package ralvodex.njm.networks;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

import java.util.Random;

import ralvodex.njm.activity.MainActivity;
import ralvodex.njm.pms.R;

/**
 * Builds a notification from each GCM message; tapping it opens MainActivity with the same Type,
 * Message and Value extras.
 */
public class MyGcmListenerService extends GcmListenerService
{
    private static final String TAG = "MyGcmListenerService";

    public static final String NOTIFICATION_KEY_TYPE = "Type";
    public static final String NOTIFICATION_KEY_MESSAGE = "Message";
    public static final String NOTIFICATION_KEY_VALUE = "Value";


    public static final String NOTIFICATION_TYPE_TCS = "TCS";

    public static final String NOTIFICATION_TYPE_SRS_Transportation = "SRS-Transportation";
    public static final String NOTIFICATION_TYPE_SRS_Health = "SRS-Health";
    public static final String NOTIFICATION_TYPE_SRS_Death = "SRS-Death";
    public static final String NOTIFICATION_TYPE_SRS_Maintenance = "SRS-Maintenance";


    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data)
    {
        // Message and value may be null when the sender leaves the key out; a missing type reads
        // as empty, so it matches no case below.
        String message = data.getString(NOTIFICATION_KEY_MESSAGE);
        String type = data.getString(NOTIFICATION_KEY_TYPE, "");
        String value = data.getString(NOTIFICATION_KEY_VALUE);

        // Stays empty for a type not listed below, so the notification then has no title.
        String title = "";

        switch (type)
        {
            case NOTIFICATION_TYPE_TCS:
                // The string resource is used as a format pattern, with value filling its
                // placeholder.
                title = String.format(getResources().getString(R.string.notification_title_tcs), value);
                break;

            case NOTIFICATION_TYPE_SRS_Transportation:
                title = String.format(getResources().getString(R.string.notification_title_srs_trans), value);
                break;

            case NOTIFICATION_TYPE_SRS_Health:
                title = String.format(getResources().getString(R.string.notification_title_srs_health), value);
                break;

            case NOTIFICATION_TYPE_SRS_Death:
                title = String.format(getResources().getString(R.string.notification_title_srs_death), value);
                break;
            case NOTIFICATION_TYPE_SRS_Maintenance:
                title = String.format(getResources().getString(R.string.notification_title_srs_maint), value);
                break;
        }

        sendNotification(type, title, message, value);

    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param type    type of the received message.
     * @param title   title shown in the notification.
     * @param message GCM message received.
     * @param value   value of the received message.
     */
    private void sendNotification(String type, String title, String message, String value)
    {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(NOTIFICATION_KEY_TYPE, type);
        intent.putExtra(NOTIFICATION_KEY_MESSAGE, message);
        intent.putExtra(NOTIFICATION_KEY_VALUE, value);

        // CLEAR_TOP reuses an existing MainActivity and drops activities above it instead of
        // stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The millisecond clock is truncated to int. It serves as both request code and
        // notification id, so each message gets its own PendingIntent and does not replace the
        // previous notification.
        int requestID = (int) System.currentTimeMillis();
        // ONE_SHOT lets the intent fire only once; later use of the same PendingIntent fails.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(requestID /* ID of notification */, notificationBuilder.build());
    }

    public int generateRandomIdToNotify()
    {
        Random random = new Random();
        // nextInt(8999) gives 0..8998, so the result is between 1000 and 9998 inclusive.
        return random.nextInt(8999) + 1000;
    }
}
