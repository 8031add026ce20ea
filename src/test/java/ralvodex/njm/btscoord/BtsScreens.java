package ralvodex.njm.btscoord;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weiwangcn.betterspinner.library.BetterSpinner;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ralvodex.njm.AppHarness;
import ralvodex.njm.activity.MainActivity;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.pms.R;

import static org.junit.Assert.assertEquals;

/** Opens the BTS screens from login and works their lists as a finger would, on a tall screen. */
@Config(qualifiers = "h1000dp")
abstract class BtsScreens extends AppHarness {

    /** Logs in, waits for the BTS configuration the login loads, opens BTS and taps the only role. */
    protected MainActivity openRole(String user) throws Exception {
        MainActivity main = login(user);
        waitFor(() -> BTSConfigManager.getInstance().getConfigStringFromSP() != null);
        click(main, R.id.transport_button);
        RecyclerView roles = top(main).getView().findViewById(R.id.permissionsList);
        row(roles, 0).performClick();
        settle();
        return main;
    }

    protected RecyclerView list(MainActivity main, int id) throws Exception {
        return top(main).getView().findViewById(id);
    }

    protected View field(MainActivity main, int id) throws Exception {
        return top(main).getView().findViewById(id);
    }

    protected void type(MainActivity main, int id, String value) throws Exception {
        ((EditText) field(main, id)).setText(value);
    }

    protected View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The message of the newest message box still open, which is then closed. */
    protected String message() throws Exception {
        settle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
                String m = ((TextView) shown.get(i).findViewById(android.R.id.message)).getText().toString();
                shown.get(i).dismiss();
                return m;
            }
        }
        return null;
    }

    /** Opens the spinner's list and picks the item with the given text. */
    protected void choose(BetterSpinner s, String item) throws Exception {
        s.performClick();
        settle();
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (item.equals(s.getAdapter().getItem(i))) {
                s.setListSelection(i);
                s.performCompletion();
            }
        }
        settle();
        assertEquals(item, s.getText().toString());
    }

    private void touch(RecyclerView rv, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        rv.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags the row most of its width to the right. */
    protected void swipe(RecyclerView rv, View row) throws Exception {
        float y = row.getTop() + row.getHeight() / 2f, x = 10;
        touch(rv, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 5; i++) {
            touch(rv, MotionEvent.ACTION_MOVE, x + i * row.getWidth() * 0.15f, y);
        }
        touch(rv, MotionEvent.ACTION_UP, x + row.getWidth() * 0.75f, y);
        settle();
    }

    /** Taps the middle of a view inside one of the list's rows. */
    protected void tap(RecyclerView rv, View v) throws Exception {
        int[] at = new int[2], base = new int[2];
        v.getLocationInWindow(at);
        rv.getLocationInWindow(base);
        float x = at[0] - base[0] + v.getWidth() / 2f, y = at[1] - base[1] + v.getHeight() / 2f;
        touch(rv, MotionEvent.ACTION_DOWN, x, y);
        touch(rv, MotionEvent.ACTION_UP, x, y);
        settle();
    }
}
