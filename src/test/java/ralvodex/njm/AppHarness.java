package ralvodex.njm;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import njm.server.StandInServer;
import ralvodex.njm.activity.LoginActivity;
import ralvodex.njm.activity.MainActivity;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.managers.SRSConfigManager;
import ralvodex.njm.managers.TCSConfigManager;
import ralvodex.njm.pms.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in on a free port for each test, points the app at it, and drives the app from its
 * launcher as a person would.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppHarness {
    protected StandInServer server;
    /** The main activity the helpers below work on; the test sets it. */
    protected MainActivity main;
    /** The controller of the main activity that login opened, to recreate, stop or restart it. */
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("njm.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: the server answers on other threads. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Lets pending work run for a short while when there is nothing to wait for. */
    protected void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher activity as the host does. */
    protected LoginActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LoginActivity.class.getName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Fills the login form and presses login. */
    protected void submitLogin(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.userName_input)).setText(user);
        ((EditText) login.findViewById(R.id.password_input)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
    }

    /** Logs in from the launcher and returns the main activity that opens, showing home. */
    protected MainActivity login(String user) throws Exception {
        final LoginActivity login = launch();
        submitLogin(login, user, "1234");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        settle();
        return controller.get();
    }

    /** Recreates the main activity that login opened, as a rotation does, and goes on with the new one. */
    protected void recreate() throws Exception {
        controller.recreate();
        main = controller.get();
        settle();
    }

    /** The fragment shown on top of the container. */
    protected Fragment top(AppCompatActivity activity) throws Exception {
        settle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Clicks the view with the given id inside the top fragment. */
    protected void click(AppCompatActivity activity, int id) throws Exception {
        View v = top(activity).getView().findViewById(id);
        v.performClick();
        settle();
    }

    /** Logs in, waits for the configuration of the part behind the home button (the login loads it), and taps the button. */
    protected void openHome(String user, int button) throws Exception {
        main = login(user);
        waitFor(() -> (button == R.id.tend_checking_button ? TCSConfigManager.getInstance().getTcsConfigFromSP()
                : button == R.id.feedback_button ? SRSConfigManager.getInstance().getSrsConfigFromSP()
                : BTSConfigManager.getInstance().getConfigStringFromSP()) != null);
        click(main, button);
    }

    /** Opens BTS from home and taps the first row of the roles list. */
    protected void openRole(String user) throws Exception {
        openHome(user, R.id.transport_button);
        row(view(R.id.permissionsList), 0).performClick();
        settle();
    }

    /** Taps the menu entry at index (an icon or a text row) of the menu on top. */
    protected void menu(int index) throws Exception {
        View row = ((ViewGroup) view(R.id.subMenuLL)).getChildAt(index);
        View icon = row.findViewById(R.id.subMenuIB), target = icon != null ? icon : row;
        assertTrue(target.isEnabled());
        target.performClick();
        settle();
    }

    protected void back(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            main.onBackPressed();
            settle();
        }
    }

    protected <T extends View> T view(int id) throws Exception {
        return top(main).getView().findViewById(id);
    }

    protected String text(int id) throws Exception {
        return ((TextView) view(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected void type(int id, String text) throws Exception {
        ((EditText) view(id)).setText(text);
    }

    protected static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Opens the drop-down list (a BetterSpinner) with the id with a tap and picks the entry at the position. */
    protected void pick(int id, int position) throws Exception {
        AutoCompleteTextView spinner = view(id);
        spinner.performClick();
        settle();
        spinner.setListSelection(position);
        spinner.performCompletion();
        settle();
    }

    /** Picks the entry with the text from the drop-down list with the id. */
    protected void choose(int id, String item) throws Exception {
        AutoCompleteTextView spinner = view(id);
        int i = 0;
        while (!item.equals(spinner.getAdapter().getItem(i))) {
            i++;
        }
        pick(id, i);
        assertEquals(item, spinner.getText().toString());
    }

    /** The alert on screen (a progress dialog shown later does not hide it), or null. */
    protected static AlertDialog alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    /** The message of the alert on screen, or null. */
    protected static String alertMessage() {
        AlertDialog d = alert();
        return d == null ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses the alert's button. */
    protected void okAlert() throws Exception {
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Waits for the alert, reads its message and presses its button. */
    protected String message() throws Exception {
        waitFor(() -> alert() != null);
        String m = alertMessage();
        okAlert();
        return m;
    }

    /** The row at the adapter position of the list, scrolled into sight when needed. */
    protected View row(RecyclerView rv, int position) throws Exception {
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            rv.scrollToPosition(position);
            settle();
        }
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Swipes the row at the position of the list aside with a finger, from left to right; returns the row. */
    protected ViewGroup swipe(RecyclerView rv, int position) throws Exception {
        ViewGroup row = (ViewGroup) row(rv, position);
        float y = row.getTop() + row.getHeight() / 2f, from = rv.getWidth() * 0.1f, to = rv.getWidth() * 0.8f;
        long t = SystemClock.uptimeMillis();
        touch(rv, t, t, MotionEvent.ACTION_DOWN, from, y);
        for (int i = 1; i <= 5; i++) {
            touch(rv, t, t + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y);
        }
        touch(rv, t, t + 120, MotionEvent.ACTION_UP, to, y);
        settle();
        return row;
    }

    /** Taps with a finger the middle of the view v (a row of the list or a view in a row). */
    protected void tap(RecyclerView rv, View v) throws Exception {
        int[] at = new int[2], vAt = new int[2];
        rv.getLocationInWindow(at);
        v.getLocationInWindow(vAt);
        float x = vAt[0] - at[0] + v.getWidth() / 2f, y = vAt[1] - at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(rv, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(rv, t, t + 50, MotionEvent.ACTION_UP, x, y);
        settle();
    }

    private static void touch(View v, long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The first object of the server's list whose field has the value, or null. */
    protected static JsonObject stored(JsonElement list, String field, String value) {
        for (JsonElement e : list.getAsJsonArray()) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
