package ralvodex.njm.btsadmin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ralvodex.njm.AppHarness;
import ralvodex.njm.activity.MainActivity;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;

/** Opens the BTS part from the home screen and reads its screens. */
abstract class BtsAdminHarness extends AppHarness {
    MainActivity main;

    /** The app keeps pending additions and deletions in static lists; a new process starts with them empty. */
    @Before
    public void freshProcessState() {
        AppConstants.taskListNew.clear();
        AppConstants.taskListDeleted.clear();
        AppConstants.GuideListNew.clear();
        AppConstants.GuideListDeleted.clear();
    }

    /** Logs in, waits for the BTS configuration that the login loads, and taps the home screen's BTS button. */
    void openBts(String user) throws Exception {
        main = login(user);
        waitFor(() -> BTSConfigManager.getInstance().getConfigStringFromSP() != null);
        click(main, R.id.transport_button);
    }

    View view(int id) throws Exception {
        return top(main).getView().findViewById(id);
    }

    String text(int id) throws Exception {
        return ((TextView) view(id)).getText().toString();
    }

    /** The row at the adapter position in the list with the given id of the top screen. */
    View row(int list, int position) throws Exception {
        RecyclerView rv = (RecyclerView) view(list);
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            rv.scrollToPosition(position);
            settle();
        }
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    int count(int list) throws Exception {
        RecyclerView rv = (RecyclerView) view(list);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the super admin menu's icon at the index. */
    void tapMenu(int index) throws Exception {
        ((ViewGroup) view(R.id.subMenuLL)).getChildAt(index).findViewById(R.id.subMenuIB).performClick();
        settle();
    }

    /** The alert on screen (a progress dialog shown later does not hide it), or null. */
    static AlertDialog alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    /** The message of the alert on screen, or null. */
    static String alertMessage() {
        AlertDialog d = alert();
        return d == null ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses the alert's button. */
    void okAlert() throws Exception {
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Opens the drop-down list with the given id and picks the entry at the position. */
    void pick(int id, int position) throws Exception {
        AutoCompleteTextView spinner = (AutoCompleteTextView) view(id);
        spinner.performClick();
        settle();
        spinner.setListSelection(position);
        spinner.performCompletion();
        settle();
    }

    /** Swipes the row at the position of the list aside, from right to left. */
    void swipe(int list, int position) throws Exception {
        View rv = view(list);
        View row = row(list, position);
        float y = row.getTop() + row.getHeight() / 2f, from = rv.getWidth() * 0.8f, to = rv.getWidth() * 0.1f;
        long t = SystemClock.uptimeMillis();
        touch(rv, t, t, MotionEvent.ACTION_DOWN, from, y);
        for (int i = 1; i <= 5; i++) {
            touch(rv, t, t + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y);
        }
        touch(rv, t, t + 120, MotionEvent.ACTION_UP, to, y);
        settle();
    }

    /** Taps the view with the id in the row at the position of the list. */
    void tapIn(int list, int position, int id) throws Exception {
        View rv = view(list);
        View v = row(list, position).findViewById(id);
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
    JsonObject stored(JsonElement list, String field, String value) {
        for (JsonElement e : list.getAsJsonArray()) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject bts() {
        return server.data.getAsJsonObject("bts");
    }
}
