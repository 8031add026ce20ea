/*
 * Tests the srs account's "my complaints" screens: for each SRS entry it opens the last submenu
 * row, waits until the map's list button is enabled, then checks the count, the complaint ids
 * drawn by the map's graphics layers and the callout of a tapped point. openList moves to
 * SRSUserComplaintListFragment, whose RecyclerView rows are read as "id status" and filtered
 * through the SearchView. Status updates and deletes act on a row and are checked against the test
 * server's complaints JSON through status(). Other tests recreate the activity, add a complaint
 * whose type is absent from the configuration, or hold a server answer on a CountDownLatch so that
 * a screen is left or recreated while a request is pending. The h2000dp qualifier gives a tall
 * screen, so the RecyclerView lays out every row as a child, which rows() and rowOf() read.
 */
package ralvodex.njm.srs;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import ralvodex.njm.fragments.SRSUserComplaintListFragment;
import ralvodex.njm.pms.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The account's complaints on the map per type, their list and search, status update and delete. */
@Config(qualifiers = "h2000dp")
public class ComplaintsTest extends SrsScreens {

    /** Opens "my complaints" of the SRS entry (its last menu row) and waits for every layer to load. */
    private void openMyComplaints(int entry) throws Exception {
        // A null main means no activity has been started yet, so openSrs logs in and goes through
        // home; otherwise an earlier call left the app on the SRS menu after back(2), and only the
        // entry is tapped.
        if (main == null) {
            openSrs(entry);
        } else {
            menu(entry);
        }
        // The last child of subMenuLL is taken as the "my complaints" row, whatever number of rows
        // the entry has.
        menu(((ViewGroup) view(R.id.subMenuLL)).getChildCount() - 1);
        // The enabled list button is the sign that loading has finished.
        waitFor(() -> view(R.id.ivBtn).isEnabled());
    }

    private MapView map() throws Exception {
        return (MapView) view(R.id.map);
    }

    /** The ids of the complaints drawn by the map's layers. */
    private String drawn() throws Exception {
        // The TreeSet sorts the ids and drops duplicates, so the result reads like "[1, 2]"
        // whatever order the layers and graphics come in.
        TreeSet<Integer> ids = new TreeSet<>();
        for (Layer l : map().getLayers()) {
            // Only GraphicsLayer instances hold complaint graphics; every other layer is skipped.
            if (l instanceof GraphicsLayer) {
                for (int g : ((GraphicsLayer) l).getGraphicIDs()) {
                    ids.add((Integer) ((GraphicsLayer) l).getGraphic(g).getAttributeValue("complaint_id"));
                }
            }
        }
        return ids.toString();
    }

    /** Taps the map at x, y until a callout shows; its four lines. */
    private String tapMap(float x, float y) throws Exception {
        // The tap is repeated on each check until a callout shows, so a tap made before the
        // graphics are ready is retried.
        waitFor(() -> {
            map().getOnSingleTapListener().onSingleTap(x, y);
            return map().getCallout().isShowing();
        });
        settle();
        // Three fields are read, each followed by "|", so the result ends with "|", as the
        // expected strings in the tests do.
        String s = "";
        for (int id : new int[]{R.id.tvName, R.id.tvType, R.id.tvLoc}) {
            s += text(map(), id) + "|";
        }
        return s;
    }

    /** Taps the map's list button. */
    private RecyclerView openList() throws Exception {
        click(main, R.id.ivBtn);
        // The list button must replace the map with the complaint list fragment.
        assertTrue(top(main) instanceof SRSUserComplaintListFragment);
        return (RecyclerView) view(R.id.feature_list);
    }

    /** The list rows shown: "id status" each. */
    private List<String> rows(RecyclerView list) throws Exception {
        settle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // The label prefixes are stripped, so a row reads as its id, a space and its status
            // text, for example "10" followed by the status.
            rows.add(text(r, R.id.complaint_id_text).replace("رقم البلاغ: ", "") + " " + text(r, R.id.status_text).replace("حالة البلاغ: ", ""));
        }
        return rows;
    }

    private View rowOf(RecyclerView list, String id) throws Exception {
        settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // Matching on the suffix ": " + id keeps ids apart: searching for "1" does not match a
            // row ending ": 10".
            if (text(r, R.id.complaint_id_text).endsWith(": " + id)) {
                return r;
            }
        }
        // A row that is filtered out or not laid out fails the test here.
        throw new AssertionError("no row " + id);
    }

    private int status(int id) {
        // The server's JSON is read directly, so the check does not depend on what the UI shows.
        for (JsonElement e : server.data.getAsJsonArray("complaints")) {
            JsonObject a = e.getAsJsonObject().getAsJsonObject("attributes");
            if (a.get("complaint_id").getAsInt() == id) {
                return a.get("status").getAsInt();
            }
        }
        // -9 is returned when no complaint has the id, which keeps it apart from the -1 that a
        // deleted complaint carries.
        return -9;
    }

    @Test
    public void myComplaintsMapForEachType() throws Exception {
        openMyComplaints(TRANSPORT);
        assertEquals("2", text(R.id.noOfPOT_text));
        // The two transport complaints, ids 1 and 2, are the ones drawn.
        waitFor(() -> drawn().equals("[1, 2]"));
        // The tap point lies on complaint 2, and its callout reports number, type and status.
        assertEquals("رقم البلاغ: 2|نوع البلاغ: بلاغ هروب|حالة البلاغ: قيد المعالجة|", tapMap(4450900f, 2421900f));
        // Going back twice returns to the screen where the next openMyComplaints taps an entry.
        back(2);

        // admin's complaint 11 and the deleted 12 are not the account's
        openMyComplaints(HEALTH);
        assertEquals("6", text(R.id.noOfPOT_text));
        // Six ids, 5 to 10, match the count of 6 read just above.
        waitFor(() -> drawn().equals("[5, 6, 7, 8, 9, 10]"));
        assertEquals("رقم البلاغ: 7|نوع البلاغ: حالة وفاة|حالة البلاغ: لم تعالج|", tapMap(4440450f, 2428350f));
        // A second tap at another point must switch the callout to complaint 6.
        assertEquals("رقم البلاغ: 6|نوع البلاغ: تنويم في مستشفى|حالة البلاغ: تم التوصيل|", tapMap(4450800f, 2422050f));
        back(2);

        openMyComplaints(MAINTENANCE);
        assertEquals("2", text(R.id.noOfPOT_text));
        // Only the maintenance complaints, 3 and 4, are drawn for this entry.
        waitFor(() -> drawn().equals("[3, 4]"));
        assertEquals("رقم البلاغ: 4|نوع البلاغ: المياه والصرف|حالة البلاغ: منتهية|", tapMap(4451020f, 2421780f));
    }

    @Test
    public void complaintListNewestFirstAndItsSearch() throws Exception {
        openMyComplaints(HEALTH);
        RecyclerView list = openList();
        // Newest first means descending ids, from 10 down to 5.
        assertEquals("[10 لم تعالج, 9 منتهية, 8 قيد المعالجة, 7 لم تعالج, 6 تم التوصيل, 5 لم تعالج]", rows(list).toString());
        SearchView search = (SearchView) view(R.id.search);
        // The query matches the status text, leaving the three open complaints.
        search.setQuery("لم تعالج", false);
        assertEquals("[10 لم تعالج, 7 لم تعالج, 5 لم تعالج]", rows(list).toString());
        // A number query matches the complaint id alone.
        search.setQuery("8", false);
        assertEquals("[8 قيد المعالجة]", rows(list).toString());
        // An empty query restores all six rows.
        search.setQuery("", false);
        assertEquals(6, rows(list).size());
    }

    /** Taps the row's update button, picks the status at index and taps update. */
    private void update(RecyclerView list, String id, int checked, int index) throws Exception {
        rowOf(list, id).findViewById(R.id.update_report).performClick();
        settle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The status already stored must be preselected before a new one is picked.
        assertEquals(checked, d.getListView().getCheckedItemPosition());
        // The item click passes a null view and uses the index as both position and id.
        d.getListView().performItemClick(null, index, index);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void updateAComplaintsStatus() throws Exception {
        openMyComplaints(HEALTH);
        RecyclerView list = openList();
        // a lost pilgrim can also be delivered (the fourth status)
        update(list, "8", 1, 3);
        waitFor(() -> status(8) == 4);
        assertTrue(rows(list).contains("8 تم التوصيل"));
        // a health complaint offers three; an open one starts on the first
        update(list, "5", 0, 2);
        waitFor(() -> status(5) == 2);
        assertTrue(rows(list).contains("5 منتهية"));
        // Back to the map, waiting again for it to reload.
        back(1);
        waitFor(() -> view(R.id.ivBtn).isEnabled());
        // The callout of complaint 8 shows the new status, so the map picks up the update after
        // returning from the list.
        assertEquals("رقم البلاغ: 8|نوع البلاغ: حاج تائه|حالة البلاغ: تم التوصيل|", tapMap(4440380f, 2428820f));
    }

    @Test
    public void deleteAComplaint() throws Exception {
        openMyComplaints(HEALTH);
        RecyclerView list = openList();
        SearchView search = (SearchView) view(R.id.search);
        // The list is filtered to complaint 7 before deleting, so afterwards the filtered list is
        // empty.
        search.setQuery("7", false);
        rowOf(list, "7").findViewById(R.id.delete_report).performClick();
        // Deleting asks for confirmation with delete_confirmation_msg.
        assertEquals(str(R.string.delete_confirmation_msg), message());
        // The server marks a deleted complaint with status -1.
        waitFor(() -> status(7) == -1);
        assertEquals(0, rows(list).size());
        search.setQuery("", false);
        // With the filter cleared, the other five remain in newest-first order.
        assertEquals("[10 لم تعالج, 9 منتهية, 8 قيد المعالجة, 6 تم التوصيل, 5 لم تعالج]", rows(list).toString());
        back(1);
        waitFor(() -> view(R.id.ivBtn).isEnabled());
        assertEquals("5", text(R.id.noOfPOT_text));
        waitFor(() -> drawn().equals("[5, 6, 8, 9, 10]"));
        // The layer count is still 2 + 6 after reloading, so coming back from the list does not
        // stack extra layers.
        assertEquals(2 + 6, map().getLayers().length);
    }

    @Test
    public void complaintListAndMapKeptWhenRecreated() throws Exception {
        openSrs(HEALTH);
        menu(((ViewGroup) view(R.id.subMenuLL)).getChildCount() - 1);
        waitFor(() -> view(R.id.ivBtn).isEnabled());
        openList();
        // Recreating while the list is on top must keep the list and all six of its rows.
        recreate();
        assertEquals("[10 لم تعالج, 9 منتهية, 8 قيد المعالجة, 7 لم تعالج, 6 تم التوصيل, 5 لم تعالج]",
                rows((RecyclerView) view(R.id.feature_list)).toString());
        back(1);
        waitFor(() -> view(R.id.ivBtn).isEnabled());
        // Back on the map after recreation, the count is loaded again.
        assertEquals("6", text(R.id.noOfPOT_text));
    }

    @Test
    public void aComplaintOfATypeMissingFromTheConfigurationIsCounted() throws Exception {
        // Copies the third complaint and gives it id 20 and main_type_id 9, a type the
        // configuration lacks.
        JsonObject c = server.data.getAsJsonArray("complaints").get(2).getAsJsonObject().deepCopy();
        c.getAsJsonObject("attributes").addProperty("OBJECTID", 20);
        c.getAsJsonObject("attributes").addProperty("complaint_id", 20);
        c.getAsJsonObject("attributes").addProperty("main_type_id", 9);
        server.data.getAsJsonArray("complaints").add(c);
        openMyComplaints(MAINTENANCE);
        // The count rises from 2 to 3, so the unconfigured complaint is still counted.
        assertEquals("3", text(R.id.noOfPOT_text));
    }

    @Test
    public void leavingTheMapWhileItsLayersLoad() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // The default handler is swapped for one that records exceptions from any thread; the
        // finally block restores it so later tests keep the original.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        CountDownLatch answer = new CountDownLatch(1);
        AtomicBoolean asked = new AtomicBoolean();
        // the last health layer answers late
        server.route("arcgis/rest/services/njm/srs/mapserver/9/query", req -> {
            asked.set(true);
            answer.await();
            return JsonParser.parseString("{\"features\":[]}");
        });
        try {
            openSrs(HEALTH);
            menu(((ViewGroup) view(R.id.subMenuLL)).getChildCount() - 1);
            // Back is pressed only after the request is pending, so the map is left while that
            // layer is still loading.
            waitFor(asked::get);
            back(1);
            answer.countDown();
            // The sleep gives the released request time to answer, and settle runs the main-thread
            // work it posts.
            Thread.sleep(500);
            settle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // An empty list means no thread crashed while the late answer was handled.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void aDeleteThatFailsAfterTheListWasRecreated() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        // The delete answer is held until after recreation and then reports failure with Result
        // false.
        server.route("snsrs/restserviceimpl.svc/deletecomplaint", req -> {
            answer.await();
            return JsonParser.parseString("{\"Result\":false}");
        });
        openSrs(HEALTH);
        menu(((ViewGroup) view(R.id.subMenuLL)).getChildCount() - 1);
        waitFor(() -> view(R.id.ivBtn).isEnabled());
        rowOf(openList(), "7").findViewById(R.id.delete_report).performClick();
        // Confirming the dialog sends the delete request, which now waits on the latch.
        okAlert();
        recreate();
        answer.countDown();
        Thread.sleep(500);
        settle();
        // After the failed delete, all six rows are still listed in the recreated list.
        assertEquals(6, rows((RecyclerView) view(R.id.feature_list)).size());
    }
}
