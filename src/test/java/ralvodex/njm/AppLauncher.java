/*
 * Starts the app under Robolectric's native graphics from its launcher intent and can fill and
 * submit the login form from system properties. It then follows whatever activity the login screen
 * starts, grants any permissions that activity asks for, and draws its window into a PNG. All
 * waiting is done by idling the main looper, in waitForNextActivity and idle, because server
 * replies and screen changes only run when the looper is drained.
 */
package ralvodex.njm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import ralvodex.njm.activity.LoginActivity;
import ralvodex.njm.pms.R;

/**
 * Starts the app as the launcher would, against the server named by -Dnjm.server, and saves the
 * screen it shows to target/screen.png. With -Dnjm.user and -Dnjm.password it logs in first and
 * saves the next screen. Not a test (the name keeps it out of the suite); see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher
{
    @Test
    public void launch() throws Exception
    {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        idle();

        // Both properties must be set for a login to be attempted; if either is missing, the form
        // is left as the app shows it.
        String user = System.getProperty("njm.user"), password = System.getProperty("njm.password");
        if (user != null && password != null)
        {
            ((EditText) activity.findViewById(R.id.userName_input)).setText(user);
            ((EditText) activity.findViewById(R.id.password_input)).setText(password);
            activity.findViewById(R.id.loginBtn).performClick();
        }
        // The login screen goes on by itself when login data is saved, or after a login.
        Intent next = waitForNextActivity(activity, user != null ? 10000 : 0);
        if (next != null)
        {
            // This builds whichever activity class the intent names instead of assuming one, so
            // the saved screen is the one the app actually opened.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            idle();
            // The user allows what the permission dialog asks for.
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null)
            {
                // Granting in the shadow only changes what later permission checks return. The
                // activity learns the answer through the callback below, which gets one
                // PERMISSION_GRANTED for each requested name; for example, two names give
                // {GRANTED, GRANTED}.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                idle();
            }
        }
        else if (user != null)
            System.out.println("No screen followed the login (wrong user or password?)");

        View root = activity.getWindow().getDecorView();
        // The bitmap matches the root view's size, so the whole window is drawn, not just the
        // content area.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png))
        {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " -> " + png.getAbsolutePath());
    }

    private static Intent waitForNextActivity(Activity activity, long timeoutMillis) throws InterruptedException
    {
        // With a timeout of 0, the current time is never before end, so the condition reads the
        // next started activity once and returns it or null without sleeping. With 10000, it polls
        // every 50 ms for up to ten seconds, idling the looper so replies can arrive.
        long end = System.currentTimeMillis() + timeoutMillis;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end)
        {
            idle();
            Thread.sleep(50);
        }
        return next;
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
