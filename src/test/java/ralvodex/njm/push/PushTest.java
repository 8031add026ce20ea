/*
 * Tests that a push message handed to MyGcmListenerService as its start intent posts a
 * notification, and that the intent saved behind that notification's tap leads MainActivity to the
 * screen named by the message's Type and Value. deliver builds the service with the sender id,
 * Type, Message and Value extras, runs one start command, reads the first notification recorded by
 * Robolectric's NotificationManager shadow, and returns the intent behind its content
 * PendingIntent. Each test first logs in or stays logged out. It then starts MainActivity with
 * that intent, hands the intent to a running activity through onNewIntent, or recreates the
 * activity. Finally it checks the top fragment and the back stack, using the main field and
 * helpers inherited from AppHarness.
 */
package ralvodex.njm.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

import ralvodex.njm.AppHarness;
import ralvodex.njm.activity.MainActivity;
import ralvodex.njm.fragments.HomeFragment;
import ralvodex.njm.fragments.SRSUserComplaintMapFragment;
import ralvodex.njm.fragments.TCSTentReportFragment;
import ralvodex.njm.fragments.TCSTentReportsMapFragment;
import ralvodex.njm.networks.MyGcmListenerService;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message, delivered by starting the app's GCM service, gives a notification; its tap opens the screen. */
public class PushTest extends AppHarness {

    /** Delivers the message, checks the notification's title and returns the intent its tap sends. */
    private Intent deliver(String type, String value, int title) {
        // The application context builds the service intent and also reads the notification
        // manager and the strings, so both sides see the same recorded notifications.
        Context ctx = RuntimeEnvironment.getApplication();
        // create() runs before startCommand as in a real service lifecycle; startCommand(0, 1)
        // passes flags 0 and start id 1, and the message extras travel on the start intent itself.
        Robolectric.buildService(MyGcmListenerService.class, new Intent(ctx, MyGcmListenerService.class)
                .putExtra("from", AppConstants.SENDER_ID).putExtra("Type", type).putExtra("Message", "رسالة")
                .putExtra("Value", value)).create().startCommand(0, 1);
        // Each test delivers one message, so index 0 is that message's notification.
        Notification n = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The expected title is the given string resource formatted with Value; for example
        // notification_title_tcs with "1" is compared with EXTRA_TITLE, while EXTRA_TEXT must
        // equal the message body unchanged.
        assertEquals(ctx.getString(title, value), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("رسالة", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent returns the Intent the PendingIntent was built from, so a tap can be
        // replayed without sending the PendingIntent.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // The tap always targets MainActivity; choosing the screen from Type and Value happens
        // inside the activity.
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        return tap;
    }

    @Test
    public void tcsMessageOpensTheCheckOperationOnTheTentsMap() throws Exception {
        login("tcs");
        // Type "TCS" with Value "1" names check operation 1.
        Intent tap = deliver("TCS", "1", R.string.notification_title_tcs);
        // Passing the tap as the launch intent is the cold-start path; setup() drives the activity
        // through create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // Both conditions are needed, because the fragment can be on top before its detail views
        // exist.
        waitFor(() -> top(main) instanceof TCSTentReportsMapFragment
                && top(main).getView().findViewById(R.id.tvTentId) != null);
        assertEquals(main.getString(R.string.tcsReprotId, "1"), text(R.id.tvOptId));
        // Tent "A-101" is the tent the test server holds for operation 1.
        assertEquals(main.getString(R.string.tcsTentId, "A-101"), text(R.id.tvTentId));
        main.onBackPressed();
        // Back from the map lands on the report screen, so opening from a notification pushes that
        // screen under the map rather than the map alone.
        assertTrue(top(main) instanceof TCSTentReportFragment);
    }

    @Test
    public void recreatedActivityKeepsTheScreenTheMessageOpenedOnce() throws Exception {
        // The admin account is also routed to the TCS screen for this message.
        login("admin");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                deliver("TCS", "1", R.string.notification_title_tcs)).setup();
        waitFor(() -> top(c.get()) instanceof TCSTentReportsMapFragment);
        // The depth is recorded before recreating, because the recreated activity still carries
        // the same launch intent.
        int entries = c.get().getSupportFragmentManager().getBackStackEntryCount();
        main = c.recreate().get();
        assertTrue(top(main) instanceof TCSTentReportsMapFragment);
        // An equal back-stack count shows that the intent is not acted on a second time after
        // recreation.
        assertEquals(entries, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void srsMessageTappedInTheRunningAppOpensThatComplaint() throws Exception {
        // login returns the running activity here, so the message arrives while the app is open.
        main = login("srs");
        Intent tap = deliver("SRS-Health", "5", R.string.notification_title_srs_health);
        // The tap reaches the existing activity through onNewIntent instead of starting a new one.
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(main, tap);
        waitFor(() -> top(main) instanceof SRSUserComplaintMapFragment
                && top(main).getView().findViewById(R.id.tvName) != null);
        // The complaint number shown is the Value "5" after the complaintNumber_txt label and ":
        // ".
        assertEquals(main.getString(R.string.complainNumber_txt) + ": 5", text(R.id.tvName));
        assertEquals(main.getString(R.string.report_txt), text(R.id.tvTitle));
        assertEquals("6", text(R.id.noOfPOT_text));
    }

    @Test
    public void messageWithoutTypeNotifiesAndTapsWithoutTypeOrNumberOpenHomeOnly() throws Exception {
        // Type is left out of this message, while Value is still set.
        login("tcs");
        Context ctx = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MyGcmListenerService.class, new Intent(ctx, MyGcmListenerService.class)
                .putExtra("from", AppConstants.SENDER_ID).putExtra("Message", "رسالة").putExtra("Value", "1"))
                .create().startCommand(0, 1);
        Notification n = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // Only the body is checked, since no Type is present to choose a title.
        assertEquals("رسالة", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The three taps cover a missing Type, a missing Value, and a Value "x1" that is not a
        // number; each must fall back to the home screen.
        Intent[] taps = {new Intent(ctx, MainActivity.class).putExtra("Value", "1"),
                new Intent(ctx, MainActivity.class).putExtra("Type", "TCS"),
                new Intent(ctx, MainActivity.class).putExtra("Type", "TCS").putExtra("Value", "x1")};
        for (Intent tap : taps) {
            // This local main is separate from the inherited field, so each of the three
            // activities is checked on its own.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
            assertTrue(top(main) instanceof HomeFragment);
            // A count of 0 means nothing was pushed over home.
            assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        }
    }

    @Test
    public void messageTappedWhileLoggedOutOpensHomeOnly() throws Exception {
        // No login precedes this, so the tap arrives for a logged-out user.
        Intent tap = deliver("SRS-Death", "7", R.string.notification_title_srs_death);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // settle lets pending work run, so a late navigation would show up before the check.
        settle();
        assertTrue(top(main) instanceof HomeFragment);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }
}
