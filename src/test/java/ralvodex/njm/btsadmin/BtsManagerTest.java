/*
 * Robolectric tests that drive the route manager's transport screens against the fake server: the
 * roles list, routes with their assignment counts, tasks and guides, route and bus reports, and
 * recreation. The chain of helpers sets up most tests: openRoutes opens the manager role and waits
 * for both routes, openRouteOne enters the first route's tasks or guides, and send taps send and
 * dismisses the expected alert. Additions and deletions stay local until a send, and tests check
 * the server's JSON from bts() to see what was sent. Several tests replace a server route so it
 * fails, answers false or holds its reply on a latch.
 */
package ralvodex.njm.btsadmin;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ralvodex.njm.adapters.AdminReportAdapter;
import ralvodex.njm.adapters.RouteListAdapter;
import ralvodex.njm.fragments.BTSAdminFragment;
import ralvodex.njm.fragments.BTSAdminGuidesFragment;
import ralvodex.njm.fragments.BTSAdminPlateNumberSearchFragment;
import ralvodex.njm.fragments.BTSAdminReportDetailsFragment;
import ralvodex.njm.fragments.BTSAdminReportsFragment;
import ralvodex.njm.fragments.BTSAdminTaskEditFragment;
import ralvodex.njm.fragments.BTSAdminTasksAndGuidsFragment;
import ralvodex.njm.fragments.BTSAdminTasksFragment;
import ralvodex.njm.fragments.BTSUserRolesListFragment;
import ralvodex.njm.fragments.HomeFragment;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.SharedPreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The route manager's screens, from the roles list: routes, tasks, guides and reports. */
public class BtsManagerTest extends BtsAdminHarness {

    private void openRoutes() throws Exception {
        openRole("manager");
        click(main, R.id.groups_report_button);
        // Both routes must have loaded before rows are read; settle lets the remaining UI work
        // finish.
        waitFor(() -> count(R.id.RoutsList) == 2);
        settle();
    }

    /** From the routes list: the first route's tasks (tasksTv) or guides (guidesTv). */
    private void openRouteOne(int list) throws Exception {
        // The first row's add_btn opens route 1's screen, where the given tab is then clicked.
        row(R.id.RoutsList, 0).findViewById(R.id.add_btn).performClick();
        settle();
        click(main, list);
    }

    private void send(String message) throws Exception {
        click(main, R.id.send_report_ll);
        // Sends finish asynchronously, so the test waits for the exact alert text, then dismisses
        // it so later alerts can be read.
        waitFor(() -> message.equals(alertMessage()));
        okAlert();
    }

    private JsonObject assignment(String userId) {
        // Returns null when no assignment has that user id, which tests use to show a record is
        // absent.
        return stored(bts().get("userAssignments"), "userId", userId);
    }

    @Test
    public void rolesListOpensTheManagersScreen() throws Exception {
        openHome("manager", R.id.transport_button);
        assertEquals(BTSUserRolesListFragment.class, top(main).getClass());
        // two manager roles (routes 1 and 2) make one row
        assertEquals(1, count(R.id.permissionsList));
        assertEquals("مدير المسارات", text(row(R.id.permissionsList, 0), R.id.permtion_txt));
        row(R.id.permissionsList, 0).performClick();
        assertEquals(BTSAdminFragment.class, top(main).getClass());
    }

    @Test
    public void anAccountWithAGroupButNoRolesIsTurnedBack() throws Exception {
        // The fake server's account is changed before login, so guest has the manager's group but
        // no roles.
        stored(server.data.get("accounts"), "userName", "guest").addProperty("groupId", "12");
        openHome("guest", R.id.transport_button);
        assertEquals("لا توجد لديك صلاحيات في نظام النقل", alertMessage());
        assertEquals(0, count(R.id.permissionsList));
        okAlert();
        assertEquals(HomeFragment.class, top(main).getClass());
    }

    @Test
    public void managersRoutesWithTheirCounts() throws Exception {
        openRoutes();
        assertEquals("منى - عرفات", text(row(R.id.RoutsList, 0), R.id.route_txt));
        // Each count is the number of assignments the server holds for that route, four for each
        // route here.
        assertEquals("4", text(row(R.id.RoutsList, 0), R.id.count_txt));
        assertEquals("عرفات - مزدلفة", text(row(R.id.RoutsList, 1), R.id.route_txt));
        assertEquals("4", text(row(R.id.RoutsList, 1), R.id.count_txt));
        // a user leaves route 2 on the server; refresh counts again
        bts().getAsJsonArray("userAssignments").remove(assignment("25"));
        click(main, R.id.refreshBtn);
        // Refresh recounts from the server: route 2 drops to 3 while route 1 stays at 4.
        waitFor(() -> text(row(R.id.RoutsList, 1), R.id.count_txt).equals("3"));
        assertEquals("4", text(row(R.id.RoutsList, 0), R.id.count_txt));
    }

    @Test
    public void tasksAreAddedAndDeletedThenSent() throws Exception {
        openRoutes();
        openRouteOne(R.id.tasksTv);
        assertEquals(BTSAdminTasksFragment.class, top(main).getClass());
        // Route 1 starts with the four assignments the server holds for it.
        assertEquals(4, count(R.id.tasks_list));
        assertEquals("مدير المسارات", text(row(R.id.tasks_list, 0), R.id.TaskMainName_text));
        assertEquals("لايوجد", text(row(R.id.tasks_list, 0), R.id.area_text));

        click(main, R.id.add_task_btn);
        // Spinners are picked by position; the stored record below shows that these positions give
        // role id 0 and location id 1.
        pick(R.id.user_spinner, 6);
        pick(R.id.role_spinner, 0);
        pick(R.id.area_spinner, 0);
        click(main, R.id.add_user_button);
        assertEquals(5, count(R.id.tasks_list));
        View added = row(R.id.tasks_list, 4);
        assertEquals("موظف النقل", text(added, R.id.TaskMainName_text));
        assertEquals("مسؤول إرسال", text(added, R.id.Task_text));
        assertEquals("مخيمات منى", text(added, R.id.area_text));
        // The tick stays hidden until the assignment has been sent.
        assertEquals(View.GONE, added.findViewById(R.id.tick_img).getVisibility());
        // Nothing reaches the server before send.
        assertNull(assignment("26"));

        send("تم الإرسال بنجاح");
        JsonObject stored = assignment("26");
        // The stored record carries the opened route, the picked role and location, group 12 and
        // creator 20.
        assertEquals(1, stored.get("routeId").getAsInt());
        assertEquals(0, stored.get("roleId").getAsInt());
        assertEquals(1, stored.get("locationId").getAsInt());
        assertEquals("12", stored.get("groupId").getAsString());
        assertEquals("20", stored.get("creator").getAsString());
        assertEquals(View.VISIBLE, row(R.id.tasks_list, 4).findViewById(R.id.tick_img).getVisibility());

        // the routes list counts it; the route lists it from the server
        back(2);
        // Going back two screens returns to the routes list, which recounts route 1 to include the
        // new assignment.
        waitFor(() -> text(row(R.id.RoutsList, 0), R.id.count_txt).equals("5"));
        openRouteOne(R.id.tasksTv);
        assertEquals(5, count(R.id.tasks_list));
        assertEquals("موظف النقل", text(row(R.id.tasks_list, 4), R.id.TaskMainName_text));

        // swipe, delete and send: gone
        swipe(view(R.id.tasks_list), 4);
        tapIn(R.id.tasks_list, 4, R.id.txt_delete);
        assertEquals(4, count(R.id.tasks_list));
        send("تم الحذف بنجاح");
        assertNull(assignment("26"));
        // Only the deleted assignment goes; user 22's stays.
        assertNotNull(assignment("22"));

        // swipe and undo: the row stays and nothing is sent
        swipe(view(R.id.tasks_list), 2);
        // Child 1 of the row is the overlay the swipe shows; undo hides it again.
        assertEquals(View.VISIBLE, ((android.view.ViewGroup) row(R.id.tasks_list, 2)).getChildAt(1).getVisibility());
        tapIn(R.id.tasks_list, 2, R.id.txt_undo);
        assertEquals(4, count(R.id.tasks_list));
        assertEquals(View.GONE, ((android.view.ViewGroup) row(R.id.tasks_list, 2)).getChildAt(1).getVisibility());
        click(main, R.id.send_report_ll);
        // With nothing staged, send shows no alert at all.
        assertNull(alertMessage());
        assertNotNull(assignment("22"));
        back(2);
        // The count on the routes list is back to 4.
        waitFor(() -> text(row(R.id.RoutsList, 0), R.id.count_txt).equals("4"));
    }

    @Test
    public void theTaskFormAsksForWhatTheTaskNeedsAndAFailedSendSaysSo() throws Exception {
        openRoutes();
        openRouteOne(R.id.tasksTv);
        click(main, R.id.add_task_btn);
        // An empty form is refused.
        click(main, R.id.add_user_button);
        assertEquals("الرجاء تعبئة جميع البيانات", alertMessage());
        okAlert();
        // a sender needs an area
        pick(R.id.user_spinner, 6);
        pick(R.id.role_spinner, 0);
        // Role 0 shows the area picker, and the form is still refused until an area is picked.
        assertEquals(View.VISIBLE, view(R.id.area_lay).getVisibility());
        click(main, R.id.add_user_button);
        assertEquals("الرجاء تعبئة جميع البيانات", alertMessage());
        okAlert();
        // a coordinator has none
        pick(R.id.role_spinner, 3);
        // Role 3 hides the area picker; it is stored with locationId -1 and listed with the same
        // text as the existing tasks that have no area.
        assertEquals(View.GONE, view(R.id.area_lay).getVisibility());
        click(main, R.id.add_user_button);
        assertEquals(5, count(R.id.tasks_list));
        assertEquals("لايوجد", text(row(R.id.tasks_list, 4), R.id.area_text));
        send("تم الإرسال بنجاح");
        assertEquals(3, assignment("26").get("roleId").getAsInt());
        assertEquals(-1, assignment("26").get("locationId").getAsInt());

        // the server fails: a message, and the task stays unsent
        server.route("snbts/restserviceimpl.svc/assignuserstoroutes", req -> {
            throw new IllegalStateException();
        });
        // Taking the count before the failing send shows that the failed send adds nothing on the
        // server.
        int stored = bts().getAsJsonArray("userAssignments").size();
        click(main, R.id.add_task_btn);
        pick(R.id.user_spinner, 5);
        pick(R.id.role_spinner, 2);
        click(main, R.id.add_user_button);
        // each addition redraws the one list: a single divider
        assertEquals(1, ((RecyclerView) view(R.id.tasks_list)).getItemDecorationCount());
        send("حدث خطأ أثناء الإرسال");
        // Row 5 is the unsent addition, which keeps its tick hidden.
        assertEquals(View.GONE, row(R.id.tasks_list, 5).findViewById(R.id.tick_img).getVisibility());
        assertEquals(stored, bts().getAsJsonArray("userAssignments").size());
    }

    private void fillGuide(String name, String phone) throws Exception {
        // Opens the guide form, fills both fields and submits; the caller checks the outcome.
        click(main, R.id.add_Guide_btn);
        type(R.id.user_Name, name);
        type(R.id.phone_num, phone);
        click(main, R.id.add_Guide_button_edit);
    }

    @Test
    public void guidesAreAddedAndDeletedThenSent() throws Exception {
        openRoutes();
        openRouteOne(R.id.guidesTv);
        assertEquals(BTSAdminGuidesFragment.class, top(main).getClass());
        // Route 1 starts with two guides from the server.
        assertEquals(2, count(R.id.Guide_List));
        assertEquals("سعد الغامدي", text(row(R.id.Guide_List, 0), R.id.GuideMainName_text));
        assertEquals("0551000002", text(row(R.id.Guide_List, 1), R.id.Guide_Phone_text));

        fillGuide("خالد الدوسري", "0551000009");
        assertEquals(BTSAdminGuidesFragment.class, top(main).getClass());
        assertEquals(3, count(R.id.Guide_List));
        assertEquals("خالد الدوسري", text(row(R.id.Guide_List, 2), R.id.GuideMainName_text));
        // A new guide is not ticked until it has been sent.
        assertEquals(View.GONE, row(R.id.Guide_List, 2).findViewById(R.id.tick_img_Guide).getVisibility());
        send("تم الإرسال بنجاح");
        // The guide is looked up on the server by name; it carries the entered phone, route 1 and
        // group 12.
        JsonObject stored = stored(bts().get("guiders"), "name", "خالد الدوسري");
        assertEquals("0551000009", stored.get("mobile").getAsString());
        assertEquals(1, stored.get("routeId").getAsInt());
        assertEquals("12", stored.get("groupId").getAsString());
        assertEquals(View.VISIBLE, row(R.id.Guide_List, 2).findViewById(R.id.tick_img_Guide).getVisibility());

        // the route lists it from the server
        back(2);
        // The wait lets the routes list finish loading before the route is opened again.
        settle();
        openRouteOne(R.id.guidesTv);
        // The reopened route now lists three guides from the server.
        assertEquals(3, count(R.id.Guide_List));

        swipe(view(R.id.Guide_List), 2);
        tapIn(R.id.Guide_List, 2, R.id.txt_delete);
        assertEquals(2, count(R.id.Guide_List));
        send("تم الإرسال بنجاح");
        assertNull(stored(bts().get("guiders"), "name", "خالد الدوسري"));
        // Only the deleted guide leaves the server.
        assertNotNull(stored(bts().get("guiders"), "name", "فهد العتيبي"));

        swipe(view(R.id.Guide_List), 1);
        tapIn(R.id.Guide_List, 1, R.id.txt_undo);
        assertEquals(2, count(R.id.Guide_List));
        click(main, R.id.send_report_ll);
        // After an undo there is nothing to send, so no alert appears.
        assertNull(alertMessage());
        assertNotNull(stored(bts().get("guiders"), "name", "فهد العتيبي"));
    }

    @Test
    public void theGuideFormRefusesEmptyFieldsAndAKnownGuide() throws Exception {
        openRoutes();
        openRouteOne(R.id.guidesTv);
        // An empty phone is refused first; then the name and phone of a guide already on the route
        // are refused as a duplicate.
        fillGuide("سعد الغامدي", "");
        assertEquals("الرجاء تعبئة جميع البيانات", alertMessage());
        okAlert();
        type(R.id.phone_num, "0551000001");
        click(main, R.id.add_Guide_button_edit);
        assertEquals("عذراً، المرشد موجود مسبقاً", alertMessage());
        okAlert();
        back(1);
        // Neither attempt added a row.
        assertEquals(2, count(R.id.Guide_List));
    }

    @Test
    public void reportsOfARouteAndOfABus() throws Exception {
        openRole("manager");
        click(main, R.id.All_report_button);
        waitFor(() -> count(R.id.RoutsList) == 2);
        settle();
        assertEquals("منى - عرفات", text(row(R.id.RoutsList, 0), R.id.route_txt));
        assertEquals("4", text(row(R.id.RoutsList, 0), R.id.count_txt));
        row(R.id.RoutsList, 0).performClick();
        waitFor(() -> top(main) instanceof BTSAdminReportDetailsFragment);
        // group 12 on route 1: buses 100 (4 rounds, 1 sent of 45) and 101 (2 rounds), 280 pilgrims planned
        int[] ids = {R.id.road_name_txt, R.id.location_txt, R.id.driver_txt, R.id.bus_type_txt, R.id.guide_txt,
                R.id.mobile_txt, R.id.Round_MAX_txt, R.id.sending_pilgrims_MAX_txt, R.id.receive_pilgrims_MAX_txt};
        // Each expected string pairs by index with the view id above; the values follow the
        // figures in the comment, not the ids' names.
        String[] seen = {"2", "0", "6", "5", "0", "45", "6", "280", "280"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(seen[i], text(ids[i]));
        }

        // Picking a bus opens the plate-number screen with that bus's report.
        pick(R.id.GID_spinner, 0);
        waitFor(() -> top(main) instanceof BTSAdminPlateNumberSearchFragment);
        assertEquals("ABC 1234", text(R.id.guide_txt));
        assertEquals("شركة رواحل للنقل", text(R.id.location_txt));
        assertEquals("45", text(R.id.road_name_txt));
        assertEquals("1", text(R.id.mobile_txt));
        assertEquals("0", text(R.id.Round_MAX_txt));
        assertEquals("0", text(R.id.driver_txt));
    }

    @Test
    public void aTapAfterARemovalActsOnTheRouteUnderTheFinger() throws Exception {
        openRoutes();
        ((RouteListAdapter) ((RecyclerView) view(R.id.RoutsList)).getAdapter()).remove(0);
        settle();
        row(R.id.RoutsList, 0).findViewById(R.id.add_btn).performClick();
        assertEquals(BTSAdminTasksAndGuidsFragment.class, top(main).getClass());
        // The opened route is kept in AppConstants.routeId, which must be 2.
        assertEquals(2, AppConstants.routeId);

        back(2);
        click(main, R.id.All_report_button);
        waitFor(() -> count(R.id.RoutsList) == 2);
        ((AdminReportAdapter) ((RecyclerView) view(R.id.RoutsList)).getAdapter()).remove(0);
        settle();
        row(R.id.RoutsList, 0).performClick();
        assertEquals(2, AppConstants.routeId);
    }

    @Test
    public void countsGoToTheirRoutesWhateverTheOrderOfTheConfiguration() throws Exception {
        JsonArray routes = bts().getAsJsonArray("routes");
        // Swaps the first two routes: the inner set stores route 0 at index 1 and returns the old
        // route 1, which the outer set stores at index 0.
        routes.set(0, routes.set(1, routes.get(0)));
        bts().getAsJsonArray("userAssignments").remove(assignment("25"));
        openRoutes();
        assertEquals("4", text(row(R.id.RoutsList, 0), R.id.count_txt));
        // Counts follow route ids, not positions in the configuration: route 1 keeps 4 and route
        // 2, without user 25, has 3.
        assertEquals("3", text(row(R.id.RoutsList, 1), R.id.count_txt));

        back(1);
        click(main, R.id.All_report_button);
        waitFor(() -> count(R.id.RoutsList) == 2);
        // The reports list matches counts to routes the same way.
        assertEquals("4", text(row(R.id.RoutsList, 0), R.id.count_txt));
        assertEquals("3", text(row(R.id.RoutsList, 1), R.id.count_txt));
    }

    @Test
    public void tasksAndGuidesComeBackAfterRecreation() throws Exception {
        openRoutes();
        openRouteOne(R.id.tasksTv);
        // Recreation must bring back the tasks screen with the four tasks of route 1.
        recreate();
        assertEquals(BTSAdminTasksFragment.class, top(main).getClass());
        assertEquals(4, count(R.id.tasks_list));
        // the route's screen keeps its route
        back(1);
        click(main, R.id.guidesTv);
        assertEquals(2, count(R.id.Guide_List));
        recreate();
        assertEquals(BTSAdminGuidesFragment.class, top(main).getClass());
        assertEquals(2, count(R.id.Guide_List));
    }

    private static int alerts() {
        // Counts the alert dialogs still showing, which lets tests wait for two errors that appear
        // together.
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void guidesTheServerDidNotTakeStayPendingAndAreSentAgain() throws Exception {
        // Request bodies are recorded so the test can check what each call carried.
        List<String> added = new ArrayList<>(), removed = new ArrayList<>();
        JsonObject yes = new JsonObject(), no = new JsonObject();
        yes.addProperty("Result", "true");
        no.addProperty("Result", "false");
        server.route("snbts/restserviceimpl.svc/assignguiderstoroutes", req -> {
            added.add(req.body.toString());
            // Assign call 1 answers false, calls 2 and 3 throw, later calls succeed; remove call 1
            // throws, later ones succeed.
            if (added.size() == 2 || added.size() == 3) {
                throw new IllegalStateException();
            }
            return added.size() == 1 ? no : yes;
        });
        server.route("snbts/restserviceimpl.svc/removeguidersfromspecificroute", req -> {
            removed.add(req.body.toString());
            if (removed.size() == 1) {
                throw new IllegalStateException();
            }
            return yes;
        });
        openRoutes();
        openRouteOne(R.id.guidesTv);
        fillGuide("خالد الدوسري", "0551000009");
        // the server answers false, then fails
        send("حدث خطأ أثناء الإرسال");
        send("حدث خطأ أثناء الإرسال");
        // a synced guider is deleted too, and both requests fail
        swipe(view(R.id.Guide_List), 0);
        // Deleting a synced guide at row 0 also stages a removal, so the next send makes a failing
        // assign (call 3) and a failing remove (call 1), giving two alerts.
        tapIn(R.id.Guide_List, 0, R.id.txt_delete);
        click(main, R.id.send_report_ll);
        waitFor(() -> alerts() == 2);
        assertEquals("حدث خطأ أثناء الإرسال", alertMessage());
        okAlert();
        okAlert();
        // the next send carries both again
        click(main, R.id.send_report_ll);
        waitFor(() -> alerts() == 2);
        okAlert();
        okAlert();
        assertEquals(4, added.size());
        assertTrue(added.get(3).contains("0551000009"));
        assertEquals(2, removed.size());
        assertTrue(removed.get(1).contains("0551000001"));
        // After the deletion the new guide sits at row 1 and is now ticked.
        assertEquals(View.VISIBLE, row(R.id.Guide_List, 1).findViewById(R.id.tick_img_Guide).getVisibility());
    }

    @Test
    public void reportScreensComeBackAfterRecreationAndALateBusReplyOpensNothing() throws Exception {
        JsonObject plate = new JsonObject(), info = new JsonObject();
        info.addProperty("plateNumber", "ABC 1234");
        plate.add("Result", info);
        // The latch holds the bus report reply until the screen has been recreated.
        CountDownLatch reply = new CountDownLatch(1);
        server.route("snbts/restserviceimpl.svc/getreportaccordingroutegroupbus", req -> {
            reply.await(10, TimeUnit.SECONDS);
            return plate;
        });
        openRole("manager");
        click(main, R.id.All_report_button);
        waitFor(() -> count(R.id.RoutsList) == 2);
        row(R.id.RoutsList, 0).performClick();
        waitFor(() -> top(main) instanceof BTSAdminReportDetailsFragment);
        // a bus is picked, and the screen is recreated before the reply
        pick(R.id.GID_spinner, 0);
        recreate();
        // The reply arrives after recreation and must not open the plate screen; the details
        // screen keeps its figures.
        reply.countDown();
        settle();
        assertEquals(BTSAdminReportDetailsFragment.class, top(main).getClass());
        assertEquals("2", text(R.id.road_name_txt));
        assertEquals("45", text(R.id.mobile_txt));

        pick(R.id.GID_spinner, 0);
        waitFor(() -> top(main) instanceof BTSAdminPlateNumberSearchFragment);
        // restored in a new process: the app's statics are empty
        AppConstants.PlateNumber = null;
        recreate();
        assertEquals(BTSAdminPlateNumberSearchFragment.class, top(main).getClass());
        assertEquals("ABC 1234", text(R.id.guide_txt));
    }

    @Test
    public void aReportsListRecreatedWhileItLoadsLeavesTheOldReplyAlone() throws Exception {
        JsonObject none = new JsonObject();
        none.add("Result", new JsonArray());
        CountDownLatch reply = new CountDownLatch(1);
        // The old list's reply is empty; the recreated list must still load both routes from its
        // own request.
        server.route("snbts/restserviceimpl.svc/getreportroutegroupbusesextended", req -> {
            reply.await(10, TimeUnit.SECONDS);
            return none;
        });
        openRole("manager");
        click(main, R.id.All_report_button);
        recreate();
        reply.countDown();
        waitFor(() -> count(R.id.RoutsList) == 2);
        assertEquals(BTSAdminReportsFragment.class, top(main).getClass());
    }

    @Test
    public void theTaskFormOpensWithoutAStoredConfiguration() throws Exception {
        openRoutes();
        openRouteOne(R.id.tasksTv);
        // Removing the stored configuration after the route is open checks that the task form
        // still opens without it and still refuses an empty submission.
        SharedPreferenceUtils.getAppSharedPreferences().edit().remove("bts_config_data").commit();
        click(main, R.id.add_task_btn);
        assertEquals(BTSAdminTaskEditFragment.class, top(main).getClass());
        click(main, R.id.add_user_button);
        assertEquals("الرجاء تعبئة جميع البيانات", alertMessage());
    }
}
