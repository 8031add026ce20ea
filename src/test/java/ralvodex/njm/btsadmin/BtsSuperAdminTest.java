package ralvodex.njm.btsadmin;

import com.google.gson.JsonObject;

import org.junit.Test;

import ralvodex.njm.fragments.BTSGeneralStatsFragment;
import ralvodex.njm.fragments.BTSGroupsReportFragment;
import ralvodex.njm.fragments.BTSRouteReportDetailsFragment;
import ralvodex.njm.fragments.BTSSemiRouteReportDetailsFragment;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.pms.R;

import static org.junit.Assert.assertEquals;

/** The super admin's BTS menu: route reports, groups by type, the groups report, general statistics. */
public class BtsSuperAdminTest extends BtsAdminHarness {

    /** Opens the route reports and waits for the report that the screen loads. */
    private void openRouteReports() throws Exception {
        openHome("admin", R.id.transport_button);
        menu(0);
        waitFor(() -> BTSConfigManager.getInstance().getBtsRoutesReportFromSP() != null && count(R.id.RoutsReportsList) == 3);
        settle();
    }

    private void openRoute(int position) throws Exception {
        row(R.id.RoutsReportsList, position).performClick();
        waitFor(() -> top(main) instanceof BTSRouteReportDetailsFragment);
    }

    @Test
    public void routeReportsShowARoutesCountersAndRefresh() throws Exception {
        openRouteReports();
        assertEquals("منى - عرفات", text(row(R.id.RoutsReportsList, 0), R.id.route_txt));
        assertEquals("مزدلفة - منى", text(row(R.id.RoutsReportsList, 2), R.id.route_txt));
        openRoute(0);
        // route 1: groups 12 (under way), 15 (finished), 18 (not started); 520 pilgrims, 135 sent, 90 received
        int[] ids = {R.id.road_name_txt, R.id.location_txt, R.id.driver_txt, R.id.bus_type_txt, R.id.guide_txt,
                R.id.R0txt, R.id.R8_txt, R.id.R9txt, R.id.Round_M12_txt, R.id.Round_MAX11_txt, R.id.Round_MAX_txt, R.id.mobile_txt};
        String[] seen = {"1", "1", "2", "1", "3", "1", "520", "370", "135", "90", "385", "430"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(seen[i], text(ids[i]));
        }

        // the receiver of bus 100 receives its first round; refresh shows it
        JsonObject bus100 = server.data.getAsJsonObject("bts").getAsJsonArray("busAssignments").get(0).getAsJsonObject();
        bus100.getAsJsonArray("receiverRounds").add(45);
        main.onBackPressed();
        settle();
        view(R.id.refreshBtn).performClick();
        waitFor(() -> BTSConfigManager.getInstance().getBtsRoutesReportFromSP().getResult().get(0).getBtsroutegroups().getReceivedPilgrimsCount() == 135);
        openRoute(0);
        assertEquals("135", text(R.id.Round_MAX11_txt));
        assertEquals("3", text(R.id.driver_txt));
        assertEquals("385", text(R.id.mobile_txt));
    }

    @Test
    public void groupsByType() throws Exception {
        openRouteReports();
        openRoute(0);
        click(main, R.id.info_type_lbl);
        waitFor(() -> top(main) instanceof BTSSemiRouteReportDetailsFragment);
        settle();
        assertEquals(1, count(R.id.RoutsReportsList));
        assertEquals("مدير المجموعة: عبدالرحمن الشهري", text(row(R.id.RoutsReportsList, 0), R.id.srr_name_txt));
        assertEquals("الجوال: +966500000012", text(row(R.id.RoutsReportsList, 0), R.id.srr_id_txt));

        main.onBackPressed();
        click(main, R.id.info_all_lbl);
        waitFor(() -> top(main) instanceof BTSSemiRouteReportDetailsFragment);
        settle();
        assertEquals(3, count(R.id.RoutsReportsList));
        assertEquals("مدير المجموعة: إبراهيم المالكي", text(row(R.id.RoutsReportsList, 2), R.id.srr_name_txt));

        // route 3 has no group under way: a message, and the screen stays
        main.onBackPressed();
        main.onBackPressed();
        settle();
        openRoute(2);
        click(main, R.id.info_type_lbl);
        assertEquals("لا توجد مجموعات نشطة", alertMessage());
        assertEquals(BTSRouteReportDetailsFragment.class, top(main).getClass());
    }

    @Test
    public void groupsReport() throws Exception {
        openHome("admin", R.id.transport_button);
        menu(1);
        row(R.id.RoutsReportsList, 0).performClick();
        waitFor(() -> top(main) instanceof BTSGroupsReportFragment);
        waitFor(() -> text(R.id.Round_M14_txt).length() > 0);
        // group 12 on route 1: 6 rounds, 1 sent (45 pilgrims), none received, of 280 pilgrims
        assertEquals("12", text(R.id.GID_spinner));
        int[] ids = {R.id.road_name_txt, R.id.location_txt, R.id.driver_txt, R.id.bus_type_txt, R.id.guide_txt, R.id.mobile_txt,
                R.id.Round_MAX_txt, R.id.R8_txt, R.id.R9txt, R.id.R0txt, R.id.Round_MAX11_txt, R.id.Round_M12_txt, R.id.Round_M13_txt, R.id.Round_M14_txt};
        String[] seen = {"6", "0", "0", "45", "0", "280", "280", "6", "5", "0%", "280", "235", "1", "نشطة"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(seen[i], text(ids[i]));
        }

        pick(R.id.GID_spinner, 1);
        waitFor(() -> text(R.id.Round_M14_txt).equals("منتهية"));
        assertEquals("15", text(R.id.GID_spinner));
        assertEquals("100%", text(R.id.R0txt));
        assertEquals("90", text(R.id.mobile_txt));
    }

    @Test
    public void generalStatistics() throws Exception {
        openHome("admin", R.id.transport_button);
        menu(2);
        waitFor(() -> top(main) instanceof BTSGeneralStatsFragment);
        assertEquals("520", text(R.id.pill));
        assertEquals("3", text(R.id.group));
    }
}
