package ralvodex.njm.srs;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.esri.android.map.MapView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ralvodex.njm.AppHarness;
import ralvodex.njm.activity.MainActivity;
import ralvodex.njm.fragments.SRSMapFragment;
import ralvodex.njm.managers.SRSConfigManager;
import ralvodex.njm.pms.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Opens the SRS screens from the home screen's SRS button as the srs account, and works them. */
@Config(qualifiers = "h1000dp")
abstract class SrsScreens extends AppHarness {
    /** SRS menu entries: transport, health, maintenance */
    static final int TRANSPORT = 0, HEALTH = 1, MAINTENANCE = 2;
    protected MainActivity main;

    /** Logs in as srs, waits for the SRS configuration, taps home's SRS button, then the SRS entry. */
    protected void openSrs(int entry) throws Exception {
        main = login("srs");
        waitFor(() -> SRSConfigManager.getInstance().getSrsConfigFromSP() != null);
        click(main, R.id.feedback_button);
        menu(entry);
    }

    /** Taps the menu entry at index (an icon or a text row) of the menu on top. */
    protected void menu(int index) throws Exception {
        View row = ((ViewGroup) view(R.id.subMenuLL)).getChildAt(index);
        View icon = row.findViewById(R.id.subMenuIB), target = icon != null ? icon : row;
        assertTrue(target.isEnabled());
        target.performClick();
        settle();
    }

    protected View view(int id) throws Exception {
        return top(main).getView().findViewById(id);
    }

    protected String text(int id) throws Exception {
        return ((TextView) view(id)).getText().toString();
    }

    protected void type(int id, String text) throws Exception {
        ((EditText) view(id)).setText(text);
    }

    /** Opens a spinner's list with a tap and picks the item. */
    protected void choose(int id, String item) throws Exception {
        BetterSpinner s = (BetterSpinner) view(id);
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

    /** Waits for the message dialog, reads it and taps its button. */
    protected String message() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        String m = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return m;
    }

    /** Taps the form's send button and returns the message shown. */
    protected String send() throws Exception {
        click(main, R.id.send_report_ll);
        return message();
    }

    protected String str(int res) {
        return main.getString(res);
    }

    /** Opens the form's map, taps the point x, y and chooses it from the callout. */
    protected void pickLocation(float x, float y) throws Exception {
        click(main, R.id.pick_xpoint_map_button);
        assertTrue(top(main) instanceof SRSMapFragment);
        MapView map = (MapView) view(R.id.map);
        map.getOnSingleTapListener().onSingleTap(x, y);
        settle();
        assertEquals("X=" + String.format("%.2f", (double) x) + ",Y=" + String.format("%.2f", (double) y),
                ((TextView) map.findViewById(R.id.callout_name_textview)).getText().toString());
        map.findViewById(R.id.callout_button).performClick();
        settle();
    }

    /** The last complaint the server holds. */
    protected JsonObject lastComplaint() {
        JsonElement last = null;
        for (JsonElement e : server.data.getAsJsonArray("complaints")) {
            last = e;
        }
        return last.getAsJsonObject();
    }
}
