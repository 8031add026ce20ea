/*
 * Tests the coordinator's BTS screens: the routes list with its bus, guide and round counts, a
 * route's buses and a route's guides. Changes made on screen stay local until `send_report_ll` is
 * pressed, and the tests then check the records stored in `server.data`. `routes()` is the shared
 * entry point: it checks that the coordinator fragment is on top and waits until both routes have
 * loaded. `plate` imitates the focus changes that make the bus screen look a plate up, and
 * `assignment` reads back the stored assignment for a bus id.
 */
package ralvodex.njm.btscoord;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ralvodex.njm.AppHarness;
import ralvodex.njm.fragments.BTSAdminGuidesFragment;
import ralvodex.njm.fragments.BTSBusEditFragment;
import ralvodex.njm.fragments.BTSBusesFragment;
import ralvodex.njm.fragments.BTSCoordinatorFragment;
import ralvodex.njm.pms.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Sets the screen height to 1000dp, which gives the lists room to lay out the rows the tests read.
 */
@Config(qualifiers = "h1000dp")
public class CoordinatorTest extends AppHarness {

    /** The coordinator's screen, once its two routes show. */
    private RecyclerView routes() throws Exception {
        assertTrue(top(main) instanceof BTSCoordinatorFragment);
        RecyclerView routes = view(R.id.RoutsCoordList);
        // The adapter is set and filled asynchronously, so the wait covers both a null adapter and
        // a partial load.
        waitFor(() -> routes.getAdapter() != null && routes.getAdapter().getItemCount() == 2);
        return routes;
    }

    /** The coordinator's routes with bus and guide counts, refresh, and rounds kept per route. */
    @Test
    public void routesRefreshAndRounds() throws Exception {
        openRole("coordinator");
        RecyclerView routes = routes();
        View r1 = row(routes, 0), r2 = row(routes, 1);
        assertEquals("منى - عرفات", text(r1, R.id.route_txt));
        // Route 1 has 2 buses, 2 guides and 3 rounds, while route 2 has no buses and 1 guide.
        assertEquals("2", text(r1, R.id.count_txt));
        assertEquals("2", text(r1, R.id.countGuider_txt));
        assertEquals("3", text(r1, R.id.Round_name_txt));
        assertEquals("عرفات - مزدلفة", text(r2, R.id.route_txt));
        assertEquals("0", text(r2, R.id.count_txt));
        assertEquals("1", text(r2, R.id.countGuider_txt));

        r2.findViewById(R.id.rounds_btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Pressing OK with the field empty is refused with a validation message, and the dialog
        // stays open for the next try.
        d.findViewById(R.id.dialog_button_ok).performClick();
        assertEquals("الرجاء اضافة رقم صحيح", message());
        ((EditText) d.findViewById(R.id.alert_text2)).setText("5");
        d.findViewById(R.id.dialog_button_ok).performClick();
        settle();
        // The value 5 is kept for route 2 alone.
        assertEquals("5", text(row(routes, 1), R.id.Round_name_txt));

        // Removing the first stored assignment leaves route 1 with one bus after the refresh,
        // while both routes keep their rounds, 3 and 5.
        server.data.getAsJsonObject("bts").getAsJsonArray("busAssignments").remove(0);
        click(main, R.id.refreshBtn);
        waitFor(() -> "1".equals(text(row(routes, 0), R.id.count_txt)));
        assertEquals("3", text(row(routes, 0), R.id.Round_name_txt));
        assertEquals("5", text(row(routes, 1), R.id.Round_name_txt));
        // a bus added on route 2 starts with its route's rounds
        row(routes, 1).findViewById(R.id.add_btn).performClick();
        click(main, R.id.add_task_btn);
        // A new bus on route 2 starts from that route's 5 rounds, not from route 1's 3.
        assertEquals("5", text(R.id.round_txt));
    }

    private JsonObject assignment(int busId) {
        return stored(server.data.getAsJsonObject("bts").get("busAssignments"), "busId", "" + busId);
    }

    /** A route's buses: add one with its plate looked up, view one, swipe, undo, delete, send. */
    @Test
    public void routeBuses() throws Exception {
        openRole("coordinator");
        RecyclerView routes = routes();
        // opened a second time, the route still shows each bus's own plate
        row(routes, 0).findViewById(R.id.add_btn).performClick();
        main.onBackPressed();
        row(routes, 0).findViewById(R.id.add_btn).performClick();
        // Opening the route a second time must rebuild the list with each bus's own plate, which
        // the checks below confirm.
        assertTrue(top(main) instanceof BTSBusesFragment);
        RecyclerView buses = view(R.id.tasks_list);
        assertEquals(2, buses.getAdapter().getItemCount());
        assertEquals("KSA 5678", text(row(buses, 0), R.id.bus_Company));
        assertEquals("شركة رواحل للنقل", text(row(buses, 0), R.id.BusNum_txt));
        assertEquals("منى - عرفات", text(row(buses, 0), R.id.AreaName_text));
        assertEquals("ABC 1234", text(row(buses, 1), R.id.bus_Company));
        assertEquals(View.VISIBLE, row(buses, 0).findViewById(R.id.tick_img).getVisibility());

        // add a bus: the plate lookup fills its model, driver and capacity
        click(main, R.id.add_task_btn);
        assertTrue(top(main) instanceof BTSBusEditFragment);
        // The rounds field starts from the route's 3 before any pilgrims are typed.
        assertEquals("3", text(R.id.round_txt));
        choose(R.id.bus_comp_txt, "شركة السفر الآمن");
        plate("HJJ 1357");
        // The plate lookup is asynchronous, so the test waits until it fills in the capacity of
        // 40.
        waitFor(() -> "40".equals(text(R.id.Capicity_txt)));
        assertEquals("سكانيا", text(R.id.bus_type_txt));
        assertEquals("عمر حسن", text(R.id.bus_driver_txt));
        type(R.id.pilgrims_txt, "130");
        // The rounds come from pilgrims and capacity: 130 pilgrims in a 40-seat bus is 3.25 loads,
        // rounded up to 4.
        assertEquals("4", text(R.id.round_txt));
        choose(R.id.sender_spn_loc, "مخيمات منى");
        choose(R.id.sender_spn_txt, "مسؤول الإرسال");
        choose(R.id.rec_loc_txt, "مشعر عرفات");
        choose(R.id.rec_spn_txt, "مسؤول الاستقبال");
        choose(R.id.guide_spn_txt, "فهد العتيبي - 0551000002");
        // Saving adds the bus to the local list at the top, as the next checks show; nothing
        // reaches the server yet.
        click(main, R.id.add_user_button);
        assertTrue(top(main) instanceof BTSBusesFragment);
        assertEquals(3, buses.getAdapter().getItemCount());
        assertEquals("HJJ 1357", text(row(buses, 0), R.id.bus_Company));
        assertEquals(View.GONE, row(buses, 0).findViewById(R.id.tick_img).getVisibility());

        // view a bus
        row(buses, 2).findViewById(R.id.edit_imgg).performClick();
        assertTrue(top(main) instanceof BTSBusEditFragment);
        // A bus opened through its edit icon is shown read only, with the save buttons hidden.
        assertEquals(View.GONE, view(R.id.buttons).getVisibility());
        assertEquals("ABC 1234", text(R.id.bus_num_txt));
        assertEquals("مسؤول الإرسال", text(R.id.sender_spn_txt));
        assertEquals("سعد الغامدي", text(R.id.guide_spn_txt));
        main.onBackPressed();
        assertTrue(top(main) instanceof BTSBusesFragment);

        // swipe bus 101, undo, swipe again and delete
        swipe(buses, 1);
        // The row's second child is the panel a swipe reveals, holding the undo and delete
        // actions.
        View panel = ((ViewGroup) row(buses, 1)).getChildAt(1);
        assertEquals(View.VISIBLE, panel.getVisibility());
        tap(buses, panel.findViewById(R.id.txt_undo));
        assertEquals(View.GONE, panel.getVisibility());
        // Undo hides the panel and keeps all three buses.
        assertEquals(3, buses.getAdapter().getItemCount());
        swipe(buses, 1);
        tap(buses, ((ViewGroup) row(buses, 1)).getChildAt(1).findViewById(R.id.txt_delete));
        assertEquals(2, buses.getAdapter().getItemCount());
        // Deleting removes the row locally only; bus 101's record stays on the server until the
        // list is sent.
        assertNotNull(assignment(101));

        click(main, R.id.send_report_ll);
        // One send carries both changes, so the test waits until bus 101's record is gone and the
        // new bus, stored under id 103, exists.
        waitFor(() -> assignment(101) == null && assignment(103) != null);
        JsonObject added = assignment(103);
        // The stored fields match the form: 4 rounds, 130 pilgrims, sender "22" stored as a
        // string, receiver location 2 and guide 2.
        assertEquals(4, added.get("roundsNumber").getAsInt());
        assertEquals(130, added.get("numberOfPilgrims").getAsInt());
        assertEquals("22", added.get("senderId").getAsString());
        assertEquals(2, added.get("receiverLocationId").getAsInt());
        assertEquals(2, added.get("guiderId").getAsInt());
        // the next load shows the change: the added bus now carries the server's creation date
        waitFor(() -> buses.getAdapter().getItemCount() == 2 && !text(row(buses, 0), R.id.creationDate_text).isEmpty());
        // After the reload, the added bus shows a server creation date and a tick.
        assertEquals(View.VISIBLE, row(buses, 0).findViewById(R.id.tick_img).getVisibility());
        assertEquals("HJJ 1357", text(row(buses, 0), R.id.bus_Company));
        assertEquals("ABC 1234", text(row(buses, 1), R.id.bus_Company));
        main.onBackPressed();
        // Route 1 still counts 2 buses, since one was removed and one was added.
        assertEquals("2", text(row(routes, 0), R.id.count_txt));
    }

    /** A route's guides opened from the coordinator; a guide added there shows in the route's count. */
    @Test
    public void routeGuides() throws Exception {
        openRole("coordinator");
        RecyclerView routes = routes();
        // Route 2's guides list holds its single guide.
        row(routes, 1).findViewById(R.id.addGuider_btn).performClick();
        assertTrue(top(main) instanceof BTSAdminGuidesFragment);
        RecyclerView guides = view(R.id.Guide_List);
        assertEquals(1, guides.getAdapter().getItemCount());
        assertEquals("ماجد الحربي", text(row(guides, 0), R.id.GuideMainName_text));
        main.onBackPressed();

        row(routes, 0).findViewById(R.id.addGuider_btn).performClick();
        RecyclerView guides1 = view(R.id.Guide_List);
        assertEquals(2, guides1.getAdapter().getItemCount());
        click(main, R.id.add_Guide_btn);
        type(R.id.user_Name, "خالد الزهراني");
        type(R.id.phone_num, "0551000009");
        click(main, R.id.add_Guide_button_edit);
        assertTrue(top(main) instanceof BTSAdminGuidesFragment);
        assertEquals(3, guides1.getAdapter().getItemCount());
        // Sending stores the new guide, and the routes list shows route 1's count as 3 only after
        // it loads again.
        click(main, R.id.send_report_ll);
        assertEquals(main.getString(R.string.submitted_successfully_txt), message());
        main.onBackPressed();
        waitFor(() -> "3".equals(text(row(routes, 0), R.id.countGuider_txt)));
        // The guide added on route 1 leaves route 2's count at 1.
        assertEquals("1", text(row(routes, 1), R.id.countGuider_txt));
    }

    /** Focuses the plate field, types the plate and leaves the field, which looks the plate up. */
    private void plate(String plate) throws Exception {
        // The lookup runs when the plate field loses focus, so the field is focused first and
        // focus then moves to the pilgrims field.
        view(R.id.bus_num_txt).requestFocus();
        type(R.id.bus_num_txt, plate);
        view(R.id.pilgrims_txt).requestFocus();
        settle();
    }

    /** Adding a bus: all fields needed, the plate looked up first, no second identical assignment; an unknown plate is typed in and created. */
    @Test
    public void addBusChecks() throws Exception {
        openRole("coordinator");
        RecyclerView routes = routes();
        row(routes, 0).findViewById(R.id.add_btn).performClick();
        click(main, R.id.add_task_btn);
        // Saving an empty form is refused with the fill-all-fields message.
        click(main, R.id.add_user_button);
        assertEquals(main.getString(R.string.please_fill_all_fields_txt), message());

        plate("ABC 1234");
        choose(R.id.bus_comp_txt, "شركة رواحل للنقل");
        type(R.id.Capicity_txt, "45");
        type(R.id.pilgrims_txt, "90");
        choose(R.id.sender_spn_loc, "مخيمات منى");
        choose(R.id.sender_spn_txt, "مسؤول الإرسال");
        choose(R.id.rec_loc_txt, "مشعر عرفات");
        choose(R.id.rec_spn_txt, "مسؤول الاستقبال");
        choose(R.id.guide_spn_txt, "سعد الغامدي - 0551000001");
        click(main, R.id.add_user_button);
        // The plate was looked up before a company was chosen, and the save is refused with the
        // check-bus-number message, so the plate is looked up again below.
        assertEquals(main.getString(R.string.please_check_bus_number), message());

        plate("ABC 1234");
        waitFor(() -> "مرسيدس".equals(text(R.id.bus_type_txt)));
        // A plate the lookup finds disables the capacity field, because its value comes from the
        // stored bus.
        assertFalse(view(R.id.Capicity_txt).isEnabled());
        click(main, R.id.add_user_button);
        // Bus ABC 1234 already has an assignment on this route, so the save is refused.
        assertEquals(main.getString(R.string.Bus_Alread_there), message());

        plate("NEW 777");
        // An unknown plate makes the bus fields editable and empty, with a hint, so the details
        // can be typed in.
        waitFor(() -> view(R.id.Capicity_txt).isEnabled());
        assertEquals("", text(R.id.bus_type_txt));
        assertEquals(main.getString(R.string.enter_value), ((EditText) view(R.id.bus_driver_txt)).getHint().toString());
        type(R.id.bus_type_txt, "نيوبلان");
        type(R.id.bus_driver_txt, "سعيد");
        type(R.id.Capicity_txt, "50");
        // 90 pilgrims in a 50-seat bus is 1.8 loads, rounded up to 2 rounds.
        assertEquals("2", text(R.id.round_txt));
        click(main, R.id.add_user_button);
        assertEquals(3, ((RecyclerView) view(R.id.tasks_list)).getAdapter().getItemCount());
        click(main, R.id.send_report_ll);
        waitFor(() -> assignment(104) != null);
        // The new bus is stored as the fifth entry in `buses`, with the typed plate and capacity.
        JsonObject bus = server.data.getAsJsonObject("bts").getAsJsonArray("buses").get(4).getAsJsonObject();
        assertEquals("NEW 777", bus.get("plateNumber").getAsString());
        assertEquals(50, bus.get("busCapacity").getAsInt());
        assertEquals(1, assignment(104).get("guiderId").getAsInt());
    }

    /** A sender whose name holds the chosen sender's name is not taken for the chosen one. */
    @Test
    public void addBusSenderByWholeName() throws Exception {
        JsonObject bts = server.data.getAsJsonObject("bts");
        JsonObject user = new JsonObject();
        user.addProperty("userId", "27");
        user.addProperty("name", "مسؤول الإرسال الثاني");
        user.addProperty("groupId", "12");
        bts.getAsJsonArray("users").add(user);
        // The copy is deep, so that setting user 27 on it leaves user 22's assignment unchanged,
        // and both users then appear as senders.
        JsonObject sender = stored(bts.get("userAssignments"), "userId", "22").deepCopy();
        sender.addProperty("userId", "27");
        bts.getAsJsonArray("userAssignments").add(sender);
        openRole("coordinator");
        row(routes(), 0).findViewById(R.id.add_btn).performClick();
        click(main, R.id.add_task_btn);
        choose(R.id.bus_comp_txt, "شركة السفر الآمن");
        plate("HJJ 1357");
        waitFor(() -> "40".equals(text(R.id.Capicity_txt)));
        type(R.id.pilgrims_txt, "130");
        choose(R.id.sender_spn_loc, "مخيمات منى");
        choose(R.id.sender_spn_txt, "مسؤول الإرسال");
        choose(R.id.rec_loc_txt, "مشعر عرفات");
        choose(R.id.rec_spn_txt, "مسؤول الاستقبال");
        choose(R.id.guide_spn_txt, "فهد العتيبي - 0551000002");
        click(main, R.id.add_user_button);
        click(main, R.id.send_report_ll);
        waitFor(() -> assignment(103) != null);
        // The chosen name is only the beginning of user 27's name, and the stored sender must
        // still be user 22.
        assertEquals("22", assignment(103).get("senderId").getAsString());
    }

    /**
     * The routes show again after the screen is recreated, also when that comes while the buses
     * load: the stand-in answers under its own lock, so holding it keeps the reply back.
     */
    @Test
    public void routesAfterRecreate() throws Exception {
        openHome("coordinator", R.id.transport_button);
        synchronized (server) {
            // Opens the coordinator's first permission row, which loads the routes while their
            // reply is held back.
            row(view(R.id.permissionsList), 0).performClick();
            settle();
            recreate();
        }
        // The lock is released here, so the reply arrives after recreation, and the rebuilt screen
        // must still show both routes.
        RecyclerView routes = routes();
        assertEquals("منى - عرفات", text(row(routes, 0), R.id.route_txt));
        assertEquals("2", text(row(routes, 0), R.id.count_txt));
    }
}
