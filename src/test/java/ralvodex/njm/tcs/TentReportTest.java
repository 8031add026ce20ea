/*
 * Robolectric tests that drive the TCS tent report screens as the tcs account against the server
 * data held in server.data. Some tests swap a route with server.route to make a reply fail or
 * wait. The private helpers open the screen, run a search, read the laid-out rows and read the
 * reports the server holds. Together the tests show that adds, edits and swipe deletions change
 * only the screen's list until send, which stores the changes and one new check operation. The map
 * tests rely on the MapView here, whose taps hit features at the same map coordinates and whose
 * callout is added as a child view of the map.
 */
package ralvodex.njm.tcs;

import android.app.ProgressDialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ralvodex.njm.AppHarness;
import ralvodex.njm.fragments.ChangeTentIdAlertFragment;
import ralvodex.njm.fragments.TCSAddNewTentReportFragment;
import ralvodex.njm.fragments.TCSTentReportDetailsFragment;
import ralvodex.njm.fragments.TCSTentReportFragment;
import ralvodex.njm.fragments.TCSTentReportsMapFragment;
import ralvodex.njm.pms.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The TCS screens reached from home, TCS, Mina (or Arafat), as the tcs account. */
@Config(qualifiers = "w360dp-h800dp")
public class TentReportTest extends AppHarness {
    /** Logs in as tcs and taps home's TCS button, then the TCS menu entry at index. */
    private void openTcs(int entry) throws Exception {
        openHome("tcs", R.id.tend_checking_button);
        menu(entry);
    }

    /**
     * Looked up again on every call, so it reads whichever report fragment is on top after
     * navigation or recreate().
     */
    private RecyclerView list() throws Exception {
        return view(R.id.search_report_list);
    }

    /** Types the tent id, taps search and waits for the answer. */
    private void search(String tentId) throws Exception {
        type(R.id.tend_id_input, tentId);
        click(main, R.id.btnSearch);
        // Returns as soon as the latest dialog is not a showing ProgressDialog, so if a search
        // shows no progress dialog at all, this returns without waiting.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** The row texts shown: "category / type", in order. */
    private List<String> rows() throws Exception {
        // Lets pending layout finish first, because only laid-out children are read, not the
        // adapter's items.
        settle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            rows.add(text(row, R.id.SearchReportMainName_text) + " / " + text(row, R.id.SearchReportChildName_text));
        }
        return rows;
    }

    private void openRow(int position) throws Exception {
        tap(list(), row(list(), position));
    }

    /**
     * Reads what the server has saved, not the screen, so the tests can tell local list changes
     * from submitted ones; every element of tentReports needs a tentId string for this to work.
     */
    private List<JsonObject> stored(String tentId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("tentReports")) {
            if (tentId.equals(e.getAsJsonObject().get("tentId").getAsString())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** Opens the map from the tent report and waits for the tents and check operations to load. */
    private MapView openMap() throws Exception {
        click(main, R.id.ibChooseTent);
        assertTrue(top(main) instanceof TCSTentReportsMapFragment);
        MapView map = (MapView) view(R.id.map);
        // Feature layers fill their graphics on a background thread after addLayer, so the map can
        // be on top before any tent or operation can be hit by a tap.
        waitFor(() -> ((GraphicsLayer) map.getLayers()[2]).getGraphicIDs().length == 4
                && ((GraphicsLayer) map.getLayers()[3]).getGraphicIDs().length > 0);
        return map;
    }

    @Test
    public void searchListsReportsCompletionAndCost() throws Exception {
        openTcs(0);
        search("A-101");
        // The adapter count is checked apart from rows(), which only sees laid-out children.
        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals("[الكهرباء / مصباح, التكييف / مكيف صحراوي, السباكة / صنبور مياه]", rows().toString());
        // 580 is the sum over A-101's three rows; later tests show the lamp row is 4 × 15 = 60,
        // the air conditioner row 450 and the tap row 70.
        assertEquals("580.0", text(R.id.total_cost_text));
        // 33.33% matches one of the three rows, and the SeekBar holds the whole number 33.
        assertEquals("33.33%", text(R.id.percent_value_text));
        assertEquals(33, ((SeekBar) view(R.id.SKpercentage)).getProgress());

        search("Z-999");
        assertEquals(main.getString(R.string.no_data_available_txt), message());
        // A single space counts as no valid tent id, and the check runs without a server round
        // trip.
        type(R.id.tend_id_input, " ");
        click(main, R.id.btnSearch);
        assertEquals(main.getString(R.string.no_valid_tentid_txt), message());
    }

    @Test
    public void emptyResultClearsThePreviousRows() throws Exception {
        openTcs(0);
        search("A-101");
        // A-102 has no stored reports, so the A-101 rows and total from the first search must be
        // cleared, not kept.
        search("A-102");
        assertEquals(main.getString(R.string.no_data_available_txt), message());
        assertEquals(View.GONE, list().getVisibility());
        assertEquals(View.VISIBLE, view(R.id.empty_view).getVisibility());
        assertEquals("", text(R.id.total_cost_text));
    }

    @Test
    public void rowsOfUnlistedOrNoCategoryShowNoNames() throws Exception {
        JsonArray reports = server.data.getAsJsonArray("tentReports");
        // Deep copies keep A-101's own reports unchanged while the copies get new tent ids.
        JsonObject unlisted = reports.get(0).getAsJsonObject().deepCopy(), none = reports.get(1).getAsJsonObject().deepCopy();
        unlisted.addProperty("tentId", "A-102");
        // Category 9 is not among the listed categories, and the next copy has no category at all;
        // both rows must show empty names.
        unlisted.addProperty("categoryId", 9);
        none.addProperty("tentId", "A-103");
        none.add("categoryId", JsonNull.INSTANCE);
        reports.add(unlisted);
        reports.add(none);
        openTcs(0);
        // Searching A-101 first makes the later empty-name rows replace filled ones.
        search("A-101");
        search("A-103");
        assertEquals("[ / ]", rows().toString());
        search("A-102");
        assertEquals("[ / ]", rows().toString());
        openRow(0);
        assertEquals("", text(R.id.main_category_text));
        main.onBackPressed();
        click(main, R.id.ivBtn);
        choose(R.id.add_main_category_spinner, "الكهرباء");
        choose(R.id.sub_category_type_spinner, "مصباح");
        type(R.id.quantity_input, "1");
        click(main, R.id.done_button);
        // The empty-name row stays and the new lamp row is not refused as a duplicate, giving two
        // rows.
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void addCheckOperation() throws Exception {
        openTcs(0);
        type(R.id.tend_id_input, "A-102");
        click(main, R.id.ivBtn);
        waitFor(() -> top(main) instanceof TCSAddNewTentReportFragment);
        choose(R.id.add_main_category_spinner, "الكهرباء");
        choose(R.id.sub_category_type_spinner, "مصباح");
        // No quantity was typed yet, so the form refuses to finish.
        click(main, R.id.done_button);
        assertEquals(main.getString(R.string.please_fill_all_fields_txt), message());
        type(R.id.quantity_input, "3");
        type(R.id.remark_input, "مصابيح جديدة");
        click(main, R.id.done_button);

        assertTrue(top(main) instanceof TCSTentReportFragment);
        assertEquals("A-102", text(R.id.tend_id_input));
        assertEquals("[الكهرباء / مصباح]", rows().toString());
        // Three lamps at 15 each give 45.
        assertEquals("45.0", text(R.id.total_cost_text));
        // The added row lives only in the screen's list until send.
        assertEquals(0, stored("A-102").size());

        click(main, R.id.ivBtn);
        choose(R.id.add_main_category_spinner, "الكهرباء");
        choose(R.id.sub_category_type_spinner, "مصباح");
        type(R.id.quantity_input, "1");
        click(main, R.id.done_button);
        // A second lamp row for the same tent is refused even with a different quantity.
        assertEquals(main.getString(R.string.duplicated_category_txt), message());
        choose(R.id.sub_category_type_spinner, "مفتاح كهرباء");
        click(main, R.id.done_button);
        assertEquals("[الكهرباء / مصباح, الكهرباء / مفتاح كهرباء]", rows().toString());
        // One switch adds 10, so 45 + 10 = 55.
        assertEquals("55.0", text(R.id.total_cost_text));
    }

    @Test
    public void tentOfAnotherOfficeIsRefused() throws Exception {
        openTcs(0);
        type(R.id.tend_id_input, "B-201");
        click(main, R.id.ivBtn);
        // B-201 is refused before the add form opens, and the report screen stays on top.
        assertEquals(main.getString(R.string.no_valid_tentid_txt), message());
        assertTrue(top(main) instanceof TCSTentReportFragment);
    }

    @Test
    public void addButtonComesBackWhenTheReloadFails() throws Exception {
        // Every reload of a tent's reports now fails, which the app reports as no internet.
        server.route("sntcs/restserviceimpl.svc/getreportsintent", req -> {
            throw new IllegalStateException("down");
        });
        openTcs(0);
        type(R.id.tend_id_input, "A-102");
        click(main, R.id.ivBtn);
        assertEquals(main.getString(R.string.no_internet_txt), message());
        // After the failed reload the add button must be usable again.
        assertTrue(view(R.id.ivBtn).isEnabled());
    }

    @Test
    public void addFormKeepsTentAndRowsOnRecreationAndHandsTheReportBack() throws Exception {
        openTcs(0);
        search("A-101");
        click(main, R.id.ivBtn);
        // The add form must survive activity recreation together with the tent id and the rows it
        // checks duplicates against.
        recreate();
        assertTrue(top(main) instanceof TCSAddNewTentReportFragment);
        choose(R.id.add_main_category_spinner, "الكهرباء");
        choose(R.id.sub_category_type_spinner, "مصباح");
        type(R.id.quantity_input, "1");
        click(main, R.id.done_button);
        assertEquals(main.getString(R.string.duplicated_category_txt), message());
        choose(R.id.sub_category_type_spinner, "مفتاح كهرباء");
        click(main, R.id.done_button);
        assertTrue(top(main) instanceof TCSTentReportFragment);
        assertEquals("[الكهرباء / مصباح, التكييف / مكيف صحراوي, السباكة / صنبور مياه, الكهرباء / مفتاح كهرباء]", rows().toString());
        // 580 plus 10 for the switch.
        assertEquals("590.0", text(R.id.total_cost_text));
    }

    @Test
    public void editOwnRowOnly() throws Exception {
        openTcs(0);
        search("A-101");
        openRow(2);
        assertTrue(top(main) instanceof TCSTentReportDetailsFragment);
        // Row 2's count field has no key listener, so it cannot be typed into, and done leaves the
        // details screen open.
        assertNull(((EditText) view(R.id.category_count_input)).getKeyListener());
        click(main, R.id.detail_done_button);
        assertTrue(top(main) instanceof TCSTentReportDetailsFragment);
        main.onBackPressed();

        openRow(0);
        assertEquals("الكهرباء", text(R.id.main_category_text));
        assertEquals("4", text(R.id.category_count_input));
        click(main, R.id.detail_done_button);
        // Pressing done with nothing changed is refused.
        assertEquals(main.getString(R.string.you_should_make_atleast_one_change_txt), message());
        type(R.id.category_count_input, "5");
        choose(R.id.status_spinner, main.getString(R.string.status_fixed_txt));
        click(main, R.id.detail_done_button);

        assertTrue(top(main) instanceof TCSTentReportFragment);
        // One more lamp adds 15: 580 + 15 = 595.
        assertEquals("595.0", text(R.id.total_cost_text));
        // With this row now fixed, 66.67% matches two of the three rows.
        assertEquals("66.67%", text(R.id.percent_value_text));
    }

    @Test
    public void emptyCountIsRefused() throws Exception {
        openTcs(0);
        search("A-101");
        openRow(0);
        // An empty count is refused, and a comment typed afterwards does not change that.
        type(R.id.category_count_input, "");
        click(main, R.id.detail_done_button);
        assertEquals(main.getString(R.string.please_fill_all_fields_txt), message());
        type(R.id.category_comment_input, "مصابيح");
        click(main, R.id.detail_done_button);
        assertEquals(main.getString(R.string.please_fill_all_fields_txt), message());
        assertTrue(top(main) instanceof TCSTentReportDetailsFragment);
    }

    @Test
    public void detailsKeepTheRowOnRecreationAndHandItBack() throws Exception {
        openTcs(0);
        search("A-101");
        openRow(0);
        // The details screen must keep the row it was opened with through recreation.
        recreate();
        assertTrue(top(main) instanceof TCSTentReportDetailsFragment);
        assertEquals("الكهرباء", text(R.id.main_category_text));
        assertEquals("4", text(R.id.category_count_input));
        type(R.id.category_count_input, "5");
        click(main, R.id.detail_done_button);
        assertTrue(top(main) instanceof TCSTentReportFragment);
        // The edited row replaces the old one instead of being added, so the count stays 3.
        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals("595.0", text(R.id.total_cost_text));
    }

    @Test
    public void swipeUndoThenDelete() throws Exception {
        openTcs(0);
        search("A-101");
        ViewGroup row = swipe(list(), 0);
        // Child 1 of a swiped row is the panel with undo and delete; undo hides it and keeps the
        // row.
        assertEquals(View.VISIBLE, row.getChildAt(1).getVisibility());
        tap(list(), row.findViewById(R.id.txt_undo));
        assertEquals(View.GONE, row.getChildAt(1).getVisibility());
        assertEquals(3, list().getAdapter().getItemCount());

        row = swipe(list(), 0);
        tap(list(), row.findViewById(R.id.txt_delete));
        assertEquals("[التكييف / مكيف صحراوي, السباكة / صنبور مياه]", rows().toString());
        // Deleting the lamp row takes off 4 × 15 = 60, leaving 520.
        assertEquals("520.0", text(R.id.total_cost_text));
        // The deletion is local; the server still holds all three A-101 reports.
        assertEquals(3, stored("A-101").size());
    }

    @Test
    public void sendAddsEditsAndDeletes() throws Exception {
        openTcs(0);
        search("A-101");
        click(main, R.id.ivBtn);
        choose(R.id.add_main_category_spinner, "الأثاث");
        choose(R.id.sub_category_type_spinner, "سجادة");
        type(R.id.quantity_input, "2");
        type(R.id.remark_input, "سجاد ممزق");
        click(main, R.id.done_button);
        openRow(0);
        type(R.id.category_count_input, "6");
        click(main, R.id.detail_done_button);
        // Deletes the tap row, which is third after the new carpet row is added at the end.
        tap(list(), swipe(list(), 2).findViewById(R.id.txt_delete));

        click(main, R.id.send_report_ll);
        assertEquals(main.getString(R.string.submitted_successfully_txt), message());
        // A successful send clears the tent id field.
        assertEquals("", text(R.id.tend_id_input));
        // One report added and one deleted leave three stored.
        assertEquals(3, stored("A-101").size());
        // The server starts with two check operations, so the one just sent is at index 2.
        JsonObject op = server.data.getAsJsonArray("checkOperations").get(2).getAsJsonObject();
        JsonObject a = op.getAsJsonObject("attributes");
        assertEquals(3, a.get("operation_id").getAsInt());
        assertEquals("A-101", a.get("item_id").getAsString());
        // 580 plus 30 for two more lamps, less 70 for the tap row, is 540, so the two carpets add
        // 160 to reach 700.
        assertEquals(700.0, a.get("amount").getAsDouble(), 0);
        assertEquals("مصابيح محترقة، سجاد ممزق", a.get("comments").getAsString());
        assertEquals("مراقب الخيام", a.get("checker_name").getAsString());
        // This x matches the tap point that selects A-101 in chooseTentOnMap.
        assertEquals(592720.5, op.getAsJsonObject("geometry").get("x").getAsDouble(), 0);

        search("A-101");
        // Searching again reads back what the send stored, in the same order.
        assertEquals("[الكهرباء / مصباح, التكييف / مكيف صحراوي, الأثاث / سجادة]", rows().toString());
        assertEquals("700.0", text(R.id.total_cost_text));
    }

    @Test
    public void editedRowSwipedAwayIsDeleted() throws Exception {
        openTcs(0);
        search("A-101");
        openRow(1);
        type(R.id.category_count_input, "2");
        click(main, R.id.detail_done_button);
        tap(list(), swipe(list(), 1).findViewById(R.id.txt_delete));
        click(main, R.id.send_report_ll);
        assertEquals(main.getString(R.string.submitted_successfully_txt), message());
        // The edit to the air conditioner row was swiped away, so only two reports remain.
        assertEquals(2, stored("A-101").size());
        // 130 is 580 less the whole 450 air conditioner row, so the count typed before the swipe
        // does not count.
        assertEquals(130.0, server.data.getAsJsonArray("checkOperations").get(2).getAsJsonObject()
                .getAsJsonObject("attributes").get("amount").getAsDouble(), 0);
    }

    @Test
    public void sendNeedsAValidTentAndRows() throws Exception {
        openTcs(0);
        type(R.id.tend_id_input, "Z-999");
        click(main, R.id.send_report_ll);
        // Send checks the tent id before anything else.
        assertEquals(main.getString(R.string.no_valid_tentid_txt), message());
        type(R.id.tend_id_input, "A-102");
        click(main, R.id.send_report_ll);
        assertEquals(main.getString(R.string.please_select_any_report_to_send), message());
        // Neither refused send adds a check operation.
        assertEquals(2, server.data.getAsJsonArray("checkOperations").size());
    }

    @Test
    public void deletionsClearedAreNotSentForAnotherTent() throws Exception {
        openTcs(0);
        search("A-101");
        tap(list(), swipe(list(), 0).findViewById(R.id.txt_delete));
        // Clearing must also drop the pending deletion, or it would be sent for the next tent.
        click(main, R.id.clear_report_ll);
        type(R.id.tend_id_input, "A-102");
        click(main, R.id.send_report_ll);
        assertEquals(main.getString(R.string.please_select_any_report_to_send), message());
        assertEquals(2, server.data.getAsJsonArray("checkOperations").size());
    }

    @Test
    public void clearEmptiesTheScreen() throws Exception {
        openTcs(0);
        search("A-101");
        click(main, R.id.clear_report_ll);
        assertEquals("", text(R.id.tend_id_input));
        assertEquals("", text(R.id.total_cost_text));
        assertEquals(View.GONE, list().getVisibility());
        assertEquals(View.VISIBLE, view(R.id.empty_view).getVisibility());
        // The SeekBar goes back to 0 along with the text fields.
        assertEquals(0, ((SeekBar) view(R.id.SKpercentage)).getProgress());
    }

    @Test
    public void chooseTentOnMap() throws Exception {
        openTcs(0);
        MapView map = openMap();
        // Map coordinates equal screen pixels here, so this tap hits the feature at these
        // coordinates, which is A-102.
        map.getOnSingleTapListener().onSingleTap(592760f, 2368350f);
        settle();
        // The callout content is added as a child of the MapView, so its text can be found from
        // the map.
        assertEquals(main.getString(R.string.tend_id_txt) + ": A-102", text(map, R.id.callout_id_textview));
        map.findViewById(R.id.callout_button).performClick();
        // The callout button loads the chosen tent's reports, and A-102 has none.
        assertEquals(main.getString(R.string.no_data_available_txt), message());
        assertTrue(top(main) instanceof TCSTentReportFragment);
        assertEquals("A-102", text(R.id.tend_id_input));
        // Choosing a tent on the map shows the button for changing its id.
        assertEquals(View.VISIBLE, view(R.id.ediTentId_btn).getVisibility());

        map = openMap();
        map.getOnSingleTapListener().onSingleTap(592720.5f, 2368150f);
        settle();
        // The callout for A-101 shows the 580 total from its check operation.
        assertEquals(String.format(main.getString(R.string.tcsAmount), "580.0"), text(map, R.id.tvAmount));
        map.findViewById(R.id.callout_button).performClick();
        // The three rows load after the callout closes, so the test waits for them.
        waitFor(() -> list().getChildCount() == 3);
        assertEquals("A-101", text(R.id.tend_id_input));
        assertEquals("580.0", text(R.id.total_cost_text));
    }

    @Test
    public void changeTentId() throws Exception {
        openTcs(0);
        MapView map = openMap();
        map.getOnSingleTapListener().onSingleTap(592760f, 2368350f);
        settle();
        map.findViewById(R.id.callout_button).performClick();
        // Reads the no-data message so it does not show up in a later check.
        message();
        click(main, R.id.ediTentId_btn);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(ChangeTentIdAlertFragment.class.getName());
        View d = dialog.getView();
        assertEquals("A-102", text(d, R.id.currentTentId_text));
        ((EditText) d.findViewById(R.id.newTentId_input)).setText("A-102");
        d.findViewById(R.id.submitBtn).performClick();
        // Entering the tent's current id is refused with a toast.
        assertEquals(main.getString(R.string.enter_tent_id_txt), ShadowToast.getTextOfLatestToast());

        ((EditText) d.findViewById(R.id.newTentId_input)).setText("A-150");
        d.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> view(R.id.newTentId_text).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.newTentId_txt) + " : A-150", text(R.id.newTentId_text));
        // A successful change closes the dialog.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(ChangeTentIdAlertFragment.class.getName()));
        // The new id is saved on the A-102 tent, the second entry in tents.
        assertEquals("A-150", server.data.getAsJsonArray("tents").get(1).getAsJsonObject().get("newTentId").getAsString());

        map = openMap();
        map.getOnSingleTapListener().onSingleTap(592760f, 2368350f);
        settle();
        map.findViewById(R.id.callout_button).performClick();
        message();
        // Choosing A-102 again shows the saved new id.
        assertEquals(main.getString(R.string.newTentId_txt) + " : A-150", text(R.id.newTentId_text));
        map = openMap();
        map.getOnSingleTapListener().onSingleTap(592790f, 2368550f);
        settle();
        map.findViewById(R.id.callout_button).performClick();
        message();
        assertEquals("A-103", text(R.id.tend_id_input));
        // A-103 has no new id, so the label is hidden again.
        assertEquals(View.GONE, view(R.id.newTentId_text).getVisibility());
    }

    @Test
    public void replyAfterCancelShowsTheNewId() throws Exception {
        CountDownLatch cancelled = new CountDownLatch(1);
        server.route("sntcs/restserviceimpl.svc/changetentid", req -> {
            // Holds the server's reply until the dialog has been cancelled.
            cancelled.await(10, TimeUnit.SECONDS);
            JsonObject result = new JsonObject();
            result.addProperty("Result", "true");
            return result;
        });
        openTcs(0);
        MapView map = openMap();
        map.getOnSingleTapListener().onSingleTap(592760f, 2368350f);
        settle();
        map.findViewById(R.id.callout_button).performClick();
        message();
        click(main, R.id.ediTentId_btn);
        View d = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(ChangeTentIdAlertFragment.class.getName())).getView();
        ((EditText) d.findViewById(R.id.newTentId_input)).setText("A-150");
        d.findViewById(R.id.submitBtn).performClick();
        // Cancel is pressed while the change request is still waiting for its reply.
        d.findViewById(R.id.cancelBtn).performClick();
        settle();
        cancelled.countDown();
        // The late reply must still show the new id, even though its dialog is gone.
        waitFor(() -> view(R.id.newTentId_text).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.newTentId_txt) + " : A-150", text(R.id.newTentId_text));
    }

    @Test
    public void arafatIsNotAvailable() throws Exception {
        // Menu entry 1 leads to Arafat, which only shows a not-available message.
        openTcs(1);
        assertEquals(main.getString(R.string.notAvailable_txt), message());
    }
}
