package ralvodex.njm.btscoord;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ralvodex.njm.AppHarness;
import ralvodex.njm.fragments.BTSSRReportFragment;
import ralvodex.njm.fragments.BTSSenderAndReceiverBusesFragment;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.SharedPreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "h1000dp")
public class SenderReceiverTest extends AppHarness {

    private JsonObject assignment(int index) {
        return server.data.getAsJsonObject("bts").getAsJsonArray("busAssignments").get(index).getAsJsonObject();
    }

    private JsonArray rounds(int index, String side) {
        return assignment(index).getAsJsonArray(side);
    }

    /** Opens the bus list of the user's role and waits for its two buses of route 1. */
    private RecyclerView buses() throws Exception {
        assertTrue(top(main) instanceof BTSSenderAndReceiverBusesFragment);
        RecyclerView rv = view(R.id.tasks_list);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        return rv;
    }

    /** Opens the report of the bus in the row, ticks the box and presses the button. */
    private void report(RecyclerView rv, int row, int box) throws Exception {
        row(rv, row).findViewById(R.id.edit_imgg).performClick();
        assertTrue(top(main) instanceof BTSSRReportFragment);
        view(box).performClick();
        click(main, R.id.add_user_button);
    }

    private String count() throws Exception {
        return text(R.id.current_count_num);
    }

    private void confirmUndo() throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The sender's bus list, newest first, its search, and refresh after the server changed. */
    @Test
    public void senderListSearchRefresh() throws Exception {
        openRole("sender");
        RecyclerView rv = buses();
        assertEquals("1 - منى - عرفات", text(row(rv, 0), R.id.AreaName_text));
        assertEquals("KSA 5678", text(row(rv, 0), R.id.bus_Company));
        assertEquals("شركة رواحل للنقل", text(row(rv, 0), R.id.BusNum_txt));
        assertEquals("08/19/2018 10:00:00 AM", text(row(rv, 0), R.id.dateTV));
        assertEquals("ABC 1234", text(row(rv, 1), R.id.bus_Company));

        SearchView search = (SearchView) view(R.id.search);
        search.setQuery("abc", false);
        settle();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("ABC 1234", text(row(rv, 0), R.id.bus_Company));
        search.setQuery("عرفات", false);
        settle();
        assertEquals(2, rv.getAdapter().getItemCount());
        search.setQuery("xyz", false);
        settle();
        assertEquals(0, rv.getAdapter().getItemCount());

        server.data.getAsJsonObject("bts").getAsJsonArray("busAssignments").remove(1);
        click(main, R.id.refreshBtn);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("", search.getQuery().toString());
        assertEquals("ABC 1234", text(row(rv, 0), R.id.bus_Company));
    }

    /** The sender reports a round with the pilgrims aboard, then undoes it; the server's count follows. */
    @Test
    public void senderReportThenUndo() throws Exception {
        openRole("sender");
        RecyclerView rv = buses();
        row(rv, 1).findViewById(R.id.edit_imgg).performClick();
        assertEquals("الجولة الحالية: 1", count());
        assertEquals("ABC 1234", text(R.id.Plate_txt));
        assertEquals("4", text(R.id.Round_MAX_txt));
        assertEquals("مخيمات منى", text(R.id.location_txt));
        assertEquals("سعد الغامدي", text(R.id.guide_txt));
        assertEquals("45", text(R.id.etPilegrimBus));
        type(R.id.etPilegrimBus, "40");
        view(R.id.checkBox_Ready).performClick();
        click(main, R.id.add_user_button);
        waitFor(() -> "الجولة الحالية: 2".equals(count()));
        assertEquals("[45,40]", rounds(0, "senderRounds").toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        settle();

        report(rv, 1, R.id.checkBox_notReady);
        confirmUndo();
        waitFor(() -> "الجولة الحالية: 1".equals(count()));
        assertEquals("[45]", rounds(0, "senderRounds").toString());
    }

    /** The sender's checks: pilgrims from 1 to the capacity; no undo below zero or of a round received. */
    @Test
    public void senderRules() throws Exception {
        rounds(0, "receiverRounds").add(45);
        openRole("sender");
        RecyclerView rv = buses();
        row(rv, 1).findViewById(R.id.edit_imgg).performClick();
        view(R.id.checkBox_Ready).performClick();
        type(R.id.etPilegrimBus, "");
        click(main, R.id.add_user_button);
        assertEquals(main.getString(R.string.actualPilgrimsEmpty_msg), message());
        type(R.id.etPilegrimBus, "46");
        click(main, R.id.add_user_button);
        assertEquals(main.getString(R.string.actualPilgrimsBetween1nBusCapacity_msg), message());
        assertEquals(1, rounds(0, "senderRounds").size());

        type(R.id.etPilegrimBus, "45");
        view(R.id.checkBox_notReady).performClick();
        click(main, R.id.add_user_button);
        confirmUndo();
        // its button goes back to the list
        assertEquals(main.getString(R.string.submitted_error_txt), message());
        assertEquals(1, rounds(0, "senderRounds").size());

        report(rv, 0, R.id.checkBox_notReady);
        confirmUndo();
        assertEquals(main.getString(R.string.Exceded_number_of_rounds), message());
    }

    /** The receiver's list; a round is received only once it was sent. */
    @Test
    public void receiverRounds() throws Exception {
        openRole("receiver");
        RecyclerView rv = buses();
        assertEquals("KSA 5678", text(row(rv, 0), R.id.bus_Company));
        report(rv, 0, R.id.checkBox_Ready);
        assertEquals(main.getString(R.string.submitted_error_txt), message());
        assertEquals(0, rounds(1, "receiverRounds").size());

        row(rv, 1).findViewById(R.id.edit_imgg).performClick();
        assertEquals("مشعر عرفات", text(R.id.location_txt));
        assertEquals("الجولة الحالية: 0", count());
        view(R.id.checkBox_Ready).performClick();
        click(main, R.id.add_user_button);
        waitFor(() -> "الجولة الحالية: 1".equals(count()));
        assertEquals("[45]", rounds(0, "receiverRounds").toString());
    }

    /** A role the app does not know adds no row and leaves the known role's row opening its list. */
    @Test
    public void unknownRoleAddsNoRow() throws Exception {
        JsonObject role = new JsonObject();
        role.addProperty("roleId", 4);
        role.addProperty("routeId", 1);
        stored(server.data.get("accounts"), "userName", "sender").getAsJsonArray("roles").add(role);
        openRole("sender");
        buses();
    }

    /** The list loads with the app in Arabic, as without a cached configuration, and its dates still sort it. */
    @Test
    public void listInArabicAndWithoutConfig() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("language", "ar").commit();
        openRole("sender");
        assertEquals("KSA 5678", text(row(buses(), 0), R.id.bus_Company));
        main.onBackPressed();
        SharedPreferenceUtils.getAppSharedPreferences().edit().remove("bts_config_data").commit();
        row(view(R.id.permissionsList), 0).performClick();
        assertEquals("KSA 5678", text(row(buses(), 0), R.id.bus_Company));
    }

    /**
     * Search and refresh before the first reply, and a recreation while the list loads: the
     * stand-in answers under its own lock, so holding it keeps the reply back.
     */
    @Test
    public void receiverListBeforeReplyAndRecreated() throws Exception {
        openHome("receiver", R.id.transport_button);
        synchronized (server) {
            row(view(R.id.permissionsList), 0).performClick();
            settle();
            ((SearchView) view(R.id.search)).setQuery("abc", false);
            click(main, R.id.refreshBtn);
            recreate();
        }
        assertEquals("KSA 5678", text(row(buses(), 0), R.id.bus_Company));
    }
}
