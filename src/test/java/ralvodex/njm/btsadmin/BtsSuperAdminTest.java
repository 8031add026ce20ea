/*
 * Drives the super admin's BTS screens under Robolectric through the harness and compares the text
 * they show with the JSON that `server.data` serves. Most tests reach a route's details through
 * `openRouteReports` and then `openRoute`, which wait on the report held by `BTSConfigManager` and
 * on the fragment at the top of `main`. Some tests change `server.data` partway through to check
 * that a refresh picks up the change. Others replace a server route with one that throws, or one
 * held back by a latch, to reach the failure and recreation paths.
 */
package ralvodex.njm.btsadmin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ralvodex.njm.adapters.RouteReportListAdapter;
import ralvodex.njm.fragments.BTSGeneralStatsFragment;
import ralvodex.njm.fragments.BTSGroupsReportFragment;
import ralvodex.njm.fragments.BTSRouteReportDetailsFragment;
import ralvodex.njm.fragments.BTSRoutesFragment;
import ralvodex.njm.fragments.BTSSemiRouteReportDetailsFragment;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The super admin's BTS menu: route reports, groups by type, the groups report, general statistics. */
public class BtsSuperAdminTest extends BtsAdminHarness {

    /** Opens the route reports and waits for the report that the screen loads. */
    private void openRouteReports() throws Exception {
        openHome("admin", R.id.transport_button);
        menu(0);
        // Both conditions are needed, because three rows can show before the report is stored, and
        // a tap on a row before that opens nothing.
        waitFor(() -> BTSConfigManager.getInstance().getBtsRoutesReportFromSP() != null && count(R.id.RoutsReportsList) == 3);
        // Lets pending UI work finish so that the rows read next are bound.
        settle();
    }

    /**
     * Taps the row at `position` and returns only once the route's details fragment is on top;
     * position 0 is route 1 in this data.
     */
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
        // `seen[i]` is the text expected in `ids[i]`, so both arrays must keep the same length and
        // order; for example, `R8_txt` pairs with the route's 520 pilgrims and `Round_M12_txt`
        // with its 135 sent.
        String[] seen = {"1", "1", "2", "1", "3", "1", "520", "370", "135", "90", "385", "430"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(seen[i], text(ids[i]));
        }

        // the receiver of bus 100 receives its first round; refresh shows it
        JsonObject bus100 = server.data.getAsJsonObject("bts").getAsJsonArray("busAssignments").get(0).getAsJsonObject();
        // Adding 45 to the first assignment's `receiverRounds` records a received round of 45
        // pilgrims, so the route's received count goes from 90 to 135.
        bus100.getAsJsonArray("receiverRounds").add(45);
        // The refresh button is on the routes list, so the test first leaves the details screen.
        main.onBackPressed();
        settle();
        view(R.id.refreshBtn).performClick();
        // Refresh is asynchronous, so the test waits on the stored report rather than on the view
        // before opening the route again.
        waitFor(() -> BTSConfigManager.getInstance().getBtsRoutesReportFromSP().getResult().get(0).getBtsroutegroups().getReceivedPilgrimsCount() == 135);
        openRoute(0);
        assertEquals("135", text(R.id.Round_MAX11_txt));
        // The driver field goes from 2 to 3, and the mobile field from 430 to 385, which is 430
        // minus the 45 just received.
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
        // On route 1 only group 12 is under way, so the list holds one row.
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
        // Together with the back press above, this leaves both the group list and the details
        // screen to return to the routes list.
        main.onBackPressed();
        settle();
        // Position 2 is route 3, which has no group under way, so the label shows an alert instead
        // of opening a list.
        openRoute(2);
        click(main, R.id.info_type_lbl);
        assertEquals("لا توجد مجموعات نشطة", alertMessage());
        assertEquals(BTSRouteReportDetailsFragment.class, top(main).getClass());
    }

    @Test
    public void groupsReport() throws Exception {
        openHome("admin", R.id.transport_button);
        // Menu entry 1 opens the groups report, where tapping a route opens the report for its
        // groups.
        menu(1);
        row(R.id.RoutsReportsList, 0).performClick();
        waitFor(() -> top(main) instanceof BTSGroupsReportFragment);
        // The fields fill only after the report arrives, so the test waits on the status field,
        // which is filled last in the checks below.
        waitFor(() -> text(R.id.Round_M14_txt).length() > 0);
        // group 12 on route 1: 6 rounds, 1 sent (45 pilgrims), none received, of 280 pilgrims
        assertEquals("12", text(R.id.GID_spinner));
        int[] ids = {R.id.road_name_txt, R.id.location_txt, R.id.driver_txt, R.id.bus_type_txt, R.id.guide_txt, R.id.mobile_txt,
                R.id.Round_MAX_txt, R.id.R8_txt, R.id.R9txt, R.id.R0txt, R.id.Round_MAX11_txt, R.id.Round_M12_txt, R.id.Round_M13_txt, R.id.Round_M14_txt};
        // Pairs with `ids` index by index; 235 is the 280 pilgrims minus the 45 sent, 5 is the 6
        // rounds minus the 1 sent, and 0% follows from none received.
        String[] seen = {"6", "0", "0", "45", "0", "280", "280", "6", "5", "0%", "280", "235", "1", "نشطة"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(seen[i], text(ids[i]));
        }

        // Picking spinner entry 1 switches to group 15, and the wait on its status text covers the
        // reload.
        pick(R.id.GID_spinner, 1);
        waitFor(() -> text(R.id.Round_M14_txt).equals("منتهية"));
        assertEquals("15", text(R.id.GID_spinner));
        // Group 15 is finished, so its share reads 100%.
        assertEquals("100%", text(R.id.R0txt));
        assertEquals("90", text(R.id.mobile_txt));
    }

    @Test
    public void generalStatistics() throws Exception {
        openHome("admin", R.id.transport_button);
        menu(2);
        waitFor(() -> top(main) instanceof BTSGeneralStatsFragment);
        // The totals match route 1's 520 pilgrims and its 3 groups.
        assertEquals("520", text(R.id.pill));
        assertEquals("3", text(R.id.group));
    }

    @Test
    public void routeReportScreensComeBackAfterRecreation() throws Exception {
        openRouteReports();
        openRoute(0);
        click(main, R.id.info_type_lbl);
        waitFor(() -> top(main) instanceof BTSSemiRouteReportDetailsFragment);
        // After the activity is rebuilt, the fragment stack and the list's loaded rows must come
        // back without a new tap.
        recreate();
        assertEquals(BTSSemiRouteReportDetailsFragment.class, top(main).getClass());
        assertEquals(1, count(R.id.RoutsReportsList));
        back(1);
        // One step back shows route 1's details again, with its 520 pilgrims.
        assertEquals("520", text(R.id.R8_txt));
        // the routes list stays in report mode
        back(1);
        assertEquals(View.VISIBLE, view(R.id.refreshBtn).getVisibility());
        // Checks that a tap on another route still opens its details after recreation.
        openRoute(1);
    }

    @Test
    public void aRouteTappedWithoutItsReportOpensNothing() throws Exception {
        // Every request for the routes report now fails, so the report is never stored.
        server.route("snbts/restserviceimpl.svc/getreportroutegroupsallroutes", req -> {
            throw new IllegalStateException();
        });
        openHome("admin", R.id.transport_button);
        menu(0);
        // The tap comes without waiting for the report, and the list must stay on top.
        row(R.id.RoutsReportsList, 0).performClick();
        assertEquals(BTSRoutesFragment.class, top(main).getClass());
    }

    @Test
    public void aRouteTappedAfterARemovalIsTheRouteUnderTheFinger() throws Exception {
        openRouteReports();
        ((RouteReportListAdapter) ((RecyclerView) view(R.id.RoutsReportsList)).getAdapter()).remove(0);
        settle();
        row(R.id.RoutsReportsList, 0).performClick();
        // With route 1 removed, the first row holds route 2, so a tap there must set `routeId` to
        // 2.
        assertEquals(2, AppConstants.routeId);
    }

    @Test
    public void anOfflineTapOnAGroupTypeLeavesNoProgressBehind() throws Exception {
        openRouteReports();
        openRoute(0);
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(main, R.id.info_type_lbl);
        assertEquals(str(R.string.no_internet_txt), alertMessage());
        // Scans every dialog shown in the test, so a progress dialog opened before the offline
        // check and left showing fails it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }

    @Test
    public void aGroupReportFailingAfterRecreationReachesOnlyTheNewScreen() throws Exception {
        // The latch holds the group report's reply until the screen has been recreated.
        CountDownLatch reply = new CountDownLatch(1);
        server.route("snbts/restserviceimpl.svc/getreportaccordinggrouponspesificroute", req -> {
            // The wait is bounded at 10 seconds, so a test that never counts down does not hang
            // the server thread.
            reply.await(10, TimeUnit.SECONDS);
            throw new IllegalStateException();
        });
        openHome("admin", R.id.transport_button);
        menu(1);
        row(R.id.RoutsReportsList, 0).performClick();
        waitFor(() -> top(main) instanceof BTSGroupsReportFragment);
        recreate();
        // The failure is released only after recreation, so the alert must reach the new fragment.
        reply.countDown();
        waitFor(() -> alert() != null);
        assertEquals(str(R.string.something_went_wrong), alertMessage());
        assertEquals(BTSGroupsReportFragment.class, top(main).getClass());
    }
}
