package ralvodex.njm.btsadmin;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;

import ralvodex.njm.fragments.BTSAdminFragment;
import ralvodex.njm.fragments.BTSAdminGuidesFragment;
import ralvodex.njm.fragments.BTSAdminPlateNumberSearchFragment;
import ralvodex.njm.fragments.BTSAdminReportDetailsFragment;
import ralvodex.njm.fragments.BTSAdminRoutsFragment;
import ralvodex.njm.fragments.BTSAdminTasksFragment;
import ralvodex.njm.fragments.BTSUserRolesListFragment;
import ralvodex.njm.fragments.HomeFragment;
import ralvodex.njm.pms.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The route manager's screens, from the roles list: routes, tasks, guides and reports. */
public class BtsManagerTest extends BtsAdminHarness {

    private void openManager() throws Exception {
        openBts("manager");
        row(R.id.permissionsList, 0).performClick();
        settle();
    }

    private void openRoutes() throws Exception {
        openManager();
        click(main, R.id.groups_report_button);
        waitFor(() -> count(R.id.RoutsList) == 2);
        settle();
    }

    /** From the routes list: the first route's tasks (tasksTv) or guides (guidesTv). */
    private void openRouteOne(int list) throws Exception {
        row(R.id.RoutsList, 0).findViewById(R.id.add_btn).performClick();
        settle();
        click(main, list);
    }

    private void back(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            main.onBackPressed();
            settle();
        }
    }

    private void send(String message) throws Exception {
        click(main, R.id.send_report_ll);
        waitFor(() -> message.equals(alertMessage()));
        okAlert();
    }

    private JsonObject assignment(String userId) {
        return stored(bts().get("userAssignments"), "userId", userId);
    }

    @Test
    public void rolesListOpensTheManagersScreen() throws Exception {
        openBts("manager");
        assertEquals(BTSUserRolesListFragment.class, top(main).getClass());
        // two manager roles (routes 1 and 2) make one row
        assertEquals(1, count(R.id.permissionsList));
        assertEquals("مدير المسارات", text(row(R.id.permissionsList, 0), R.id.permtion_txt));
        row(R.id.permissionsList, 0).performClick();
        assertEquals(BTSAdminFragment.class, top(main).getClass());
    }

    @Test
    public void anAccountWithAGroupButNoRolesIsTurnedBack() throws Exception {
        stored(server.data.get("accounts"), "userName", "guest").addProperty("groupId", "12");
        openBts("guest");
        assertEquals("لا توجد لديك صلاحيات في نظام النقل", alertMessage());
        assertEquals(0, count(R.id.permissionsList));
        okAlert();
        assertEquals(HomeFragment.class, top(main).getClass());
    }

    @Test
    public void anAccountWithoutAGroupIsNotAllowed() throws Exception {
        main = login("guest");
        click(main, R.id.transport_button);
        assertEquals("غير مسموح لك بالدخول إلى هذه الخدمة", alertMessage());
        assertEquals(HomeFragment.class, top(main).getClass());
    }

    @Test
    public void managersRoutesWithTheirCounts() throws Exception {
        openRoutes();
        assertEquals("منى - عرفات", text(row(R.id.RoutsList, 0), R.id.route_txt));
        assertEquals("4", text(row(R.id.RoutsList, 0), R.id.count_txt));
        assertEquals("عرفات - مزدلفة", text(row(R.id.RoutsList, 1), R.id.route_txt));
        assertEquals("4", text(row(R.id.RoutsList, 1), R.id.count_txt));
        // a user leaves route 2 on the server; refresh counts again
        bts().getAsJsonArray("userAssignments").remove(assignment("25"));
        click(main, R.id.refreshBtn);
        waitFor(() -> text(row(R.id.RoutsList, 1), R.id.count_txt).equals("3"));
        assertEquals("4", text(row(R.id.RoutsList, 0), R.id.count_txt));
    }

    @Test
    public void tasksAreAddedAndDeletedThenSent() throws Exception {
        openRoutes();
        openRouteOne(R.id.tasksTv);
        assertEquals(BTSAdminTasksFragment.class, top(main).getClass());
        assertEquals(4, count(R.id.tasks_list));
        assertEquals("مدير المسارات", text(row(R.id.tasks_list, 0), R.id.TaskMainName_text));
        assertEquals("لايوجد", text(row(R.id.tasks_list, 0), R.id.area_text));

        click(main, R.id.add_task_btn);
        pick(R.id.user_spinner, 6);
        pick(R.id.role_spinner, 0);
        pick(R.id.area_spinner, 0);
        click(main, R.id.add_user_button);
        assertEquals(5, count(R.id.tasks_list));
        View added = row(R.id.tasks_list, 4);
        assertEquals("موظف النقل", text(added, R.id.TaskMainName_text));
        assertEquals("مسؤول إرسال", text(added, R.id.Task_text));
        assertEquals("مخيمات منى", text(added, R.id.area_text));
        assertEquals(View.GONE, added.findViewById(R.id.tick_img).getVisibility());
        assertNull(assignment("26"));

        send("تم الإرسال بنجاح");
        JsonObject stored = assignment("26");
        assertEquals(1, stored.get("routeId").getAsInt());
        assertEquals(0, stored.get("roleId").getAsInt());
        assertEquals(1, stored.get("locationId").getAsInt());
        assertEquals("12", stored.get("groupId").getAsString());
        assertEquals("20", stored.get("creator").getAsString());
        assertEquals(View.VISIBLE, row(R.id.tasks_list, 4).findViewById(R.id.tick_img).getVisibility());

        // the routes list counts it; the route lists it from the server
        back(2);
        waitFor(() -> text(row(R.id.RoutsList, 0), R.id.count_txt).equals("5"));
        openRouteOne(R.id.tasksTv);
        assertEquals(5, count(R.id.tasks_list));
        assertEquals("موظف النقل", text(row(R.id.tasks_list, 4), R.id.TaskMainName_text));

        // swipe, delete and send: gone
        swipe(R.id.tasks_list, 4);
        tapIn(R.id.tasks_list, 4, R.id.txt_delete);
        assertEquals(4, count(R.id.tasks_list));
        send("تم الحذف بنجاح");
        assertNull(assignment("26"));
        assertNotNull(assignment("22"));

        // swipe and undo: the row stays and nothing is sent
        swipe(R.id.tasks_list, 2);
        assertEquals(View.VISIBLE, ((android.view.ViewGroup) row(R.id.tasks_list, 2)).getChildAt(1).getVisibility());
        tapIn(R.id.tasks_list, 2, R.id.txt_undo);
        assertEquals(4, count(R.id.tasks_list));
        assertEquals(View.GONE, ((android.view.ViewGroup) row(R.id.tasks_list, 2)).getChildAt(1).getVisibility());
        click(main, R.id.send_report_ll);
        assertNull(alertMessage());
        assertNotNull(assignment("22"));
        back(2);
        waitFor(() -> text(row(R.id.RoutsList, 0), R.id.count_txt).equals("4"));
    }
}
