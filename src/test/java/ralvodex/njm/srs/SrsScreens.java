package ralvodex.njm.srs;

import com.esri.android.map.MapView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Config;

import ralvodex.njm.AppHarness;
import ralvodex.njm.fragments.SRSMapFragment;
import ralvodex.njm.pms.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Opens the SRS screens from the home screen's SRS button as the srs account, and works them. */
@Config(qualifiers = "h1000dp")
abstract class SrsScreens extends AppHarness {
    /** SRS menu entries: transport, health, maintenance */
    static final int TRANSPORT = 0, HEALTH = 1, MAINTENANCE = 2;

    /** Logs in as srs, waits for the SRS configuration, taps home's SRS button, then the SRS entry. */
    protected void openSrs(int entry) throws Exception {
        openHome("srs", R.id.feedback_button);
        menu(entry);
    }

    /** Taps the form's send button and returns the message shown. */
    protected String send() throws Exception {
        click(main, R.id.send_report_ll);
        return message();
    }

    /** Opens the form's map, taps the point x, y and chooses it from the callout. */
    protected void pickLocation(float x, float y) throws Exception {
        click(main, R.id.pick_xpoint_map_button);
        assertTrue(top(main) instanceof SRSMapFragment);
        MapView map = (MapView) view(R.id.map);
        map.getOnSingleTapListener().onSingleTap(x, y);
        settle();
        assertEquals("X=" + String.format("%.2f", (double) x) + ",Y=" + String.format("%.2f", (double) y),
                text(map, R.id.callout_name_textview));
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
