/*
 * Tests each SRS report form of the srs account: a test fills the fields, picks a place through
 * pickLocation, taps send and compares the message shown, first with a required field missing and
 * then with the form complete. After a successful send, sent() reads the server's last complaint,
 * checks its layer, its complaint_id against the counter next and its creator field, and returns
 * its report object, whose fields are joined for one assertion. Other tests recreate the activity
 * mid-form, feed codes to the QR reader through QREader.holdBeforeCamera, add a configuration
 * entry, or hold the server's answer on a latch while the form is left.
 */
package ralvodex.njm.srs;

import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.esri.android.map.MapView;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;

import github.nisrulz.qreader.QREader;
import ralvodex.njm.fragments.QReaderFragment;
import ralvodex.njm.fragments.SRSMapFragment;
import ralvodex.njm.fragments.SRSReportHealthFragment;
import ralvodex.njm.fragments.SubHomeFragment;
import ralvodex.njm.pms.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The SRS report forms, sent from their screens (the place picked on the map), then held by the server. */
public class ReportFormsTest extends SrsScreens {

    /**
     * The complaint_id expected on the next sent() check; it starts at 13 and each check raises it
     * by one, so every successful send in a test must be checked in order.
     */
    private int next = 13;

    /** The report the server holds last, after checking it is the next complaint, by srs, on the layer. */
    private JsonObject sent(int layer) {
        JsonObject c = lastComplaint(), a = c.getAsJsonObject("attributes");
        assertEquals(layer, c.get("layer").getAsInt());
        // next++ compares before incrementing: the first check in a test expects 13, the second
        // 14.
        assertEquals(next++, a.get("complaint_id").getAsInt());
        // The creator key differs by layer: layer 3 uses "user_id_create", the others
        // "user_id_creater", and both must hold "{8}".
        assertEquals("{8}", a.get(layer == 3 ? "user_id_create" : "user_id_creater").getAsString());
        return c.getAsJsonObject("report");
    }

    /** Values of the report's fields, joined by "|". */
    private String fields(JsonObject report, String... names) {
        StringBuilder b = new StringBuilder();
        for (String n : names) {
            // The separator goes only before values after the first, so the names a and b with
            // values 1 and 2 give "1|2".
            b.append(b.length() > 0 ? "|" : "").append(report.get(n).getAsString());
        }
        return b.toString();
    }

    @Test
    public void transportReportsBusGuideAndEscape() throws Exception {
        openSrs(TRANSPORT);
        menu(0);
        assertEquals(str(R.string.transport1_report_txt), text(R.id.tvTitle));
        assertEquals("مسؤول البلاغات", text(R.id.reporter_name_input));
        // no place picked yet
        assertEquals(str(R.string.please_fill_all_fields_txt), send());
        // The picked point fills the x and y fields, shown as "4440000.0" and "2430000.0".
        pickLocation(4440000f, 2430000f);
        assertEquals("4440000.0", text(R.id.x_location_text));
        assertEquals("2430000.0", text(R.id.y_location_text));
        type(R.id.bus_number_input, "4321");
        type(R.id.driver_name_input, "سالم");
        type(R.id.supervisor_name_input, "ماجد");
        // no damage type
        assertEquals(str(R.string.please_fill_all_fields_txt), send());
        choose(R.id.damage_type_spinner, "حادث مروري");
        choose(R.id.bus_companies_spinner, "شركة الحافلات الثانية");
        ((CheckBox) view(R.id.bus_contain_pilgrims_checkBox)).setChecked(true);
        assertEquals(str(R.string.submitted_successfully_txt), send());
        assertTrue(top(main) instanceof SubHomeFragment);
        // The second bus company gives companyID 2, and the report lands on layer 0.
        assertEquals("1|2|4321|2|1|ماجد|srs|4440000.0|2430000.0", fields(sent(0), "mainTypeId", "subTypeId",
                "busID", "companyID", "isHasPilgrims", "guiderName", "userName", "xPosition", "yPosition"));

        menu(1);
        assertEquals(str(R.string.transport2_report_txt), text(R.id.tvTitle));
        pickLocation(4441000f, 2429000f);
        type(R.id.bus_number_input, "77");
        type(R.id.driver_name_input, "سالم");
        // no supervisor
        assertEquals(str(R.string.please_fill_all_fields_txt), send());
        type(R.id.supervisor_name_input, "ماجد");
        assertEquals(str(R.string.submitted_successfully_txt), send());
        // No company is chosen on this form, so companyID is 0.
        assertEquals("2|13|77|0|ماجد", fields(sent(0), "mainTypeId", "subTypeId", "busID", "companyID", "guiderName"));

        menu(2);
        assertEquals(str(R.string.transport3_report_txt), text(R.id.tvTitle));
        pickLocation(4442000f, 2428000f);
        choose(R.id.escape_area_spinner, "جسر الجمرات");
        // no bus number
        assertEquals(str(R.string.please_fill_all_fields_txt), send());
        type(R.id.bus_number_input, "99");
        assertEquals(str(R.string.submitted_successfully_txt), send());
        // guiderName is empty on this form, so the joined string ends with "|".
        assertEquals("3|5|99|", fields(sent(0), "mainTypeId", "subTypeId", "busID", "guiderName"));
    }

    @Test
    public void healthReportsAmbulanceHospitalAndLostPilgrim() throws Exception {
        openSrs(HEALTH);
        menu(0);
        assertEquals(str(R.string.health1_report_txt), text(R.id.tvTitle));
        pickLocation(4440000f, 2430000f);
        choose(R.id.health_condition_spinner, str(R.string.health_status_3));
        // no sex
        assertEquals(str(R.string.please_fill_all_fields_txt), send());
        choose(R.id.sex_spinner, str(R.string.male));
        type(R.id.age_input, "61");
        assertEquals(str(R.string.submitted_successfully_txt), send());
        // Health reports land on layer 2; pilgrimID is 0 because no pilgrim was scanned.
        assertEquals("1|ذكر|61|0|حرجة|مسؤول البلاغات", fields(sent(2), "mainTypeId", "gender", "age", "pilgrimID",
                "healthStatus", "complaintName"));

        menu(1);
        assertEquals(str(R.string.health2_report_txt), text(R.id.tvTitle));
        pickLocation(4440000f, 2430000f);
        // only the sex is needed here
        choose(R.id.sex_spinner, str(R.string.female));
        assertEquals(str(R.string.submitted_successfully_txt), send());
        // healthStatus is empty here, since this form asks only for the sex.
        assertEquals("2|أنثى|", fields(sent(2), "mainTypeId", "gender", "healthStatus"));

        // Row 3 skips row 2, the death form, which has its own test.
        menu(3);
        assertEquals(str(R.string.health4_report_txt), text(R.id.tvTitle));
        pickLocation(4440000f, 2430000f);
        choose(R.id.sex_spinner, str(R.string.male));
        // no guide status
        assertEquals(str(R.string.please_fill_all_fields_txt), send());
        choose(R.id.health_condition_spinner, str(R.string.guide_status_1));
        assertEquals(str(R.string.submitted_successfully_txt), send());
        // This report lands on layer 4 rather than 2.
        assertEquals("4|تائه", fields(sent(4), "mainTypeId", "healthStatus"));

        // a report the server refuses keeps its form for another try
        server.route("snsrs/restserviceimpl.svc/sendhealthcomplaint", req -> JsonParser.parseString("{\"Result\":\"-1\"}"));
        menu(1);
        pickLocation(4440000f, 2430000f);
        choose(R.id.sex_spinner, str(R.string.male));
        // A Result of "-1" shows something_went_wrong instead of the success message.
        assertEquals(str(R.string.something_went_wrong), send());
        // The form stays on top with its send button enabled, so the report can be sent again.
        assertTrue(top(main) instanceof SRSReportHealthFragment && view(R.id.send_report_ll).isEnabled());
    }

    @Test
    public void deathReportWithThePilgrimScannedFromHisCode() throws Exception {
        openSrs(HEALTH);
        menu(2);
        assertEquals(str(R.string.death_report_txt), text(R.id.tvTitle));
        // The button on this form opens the code reader.
        click(main, R.id.ivBtn);
        assertTrue(top(main) instanceof QReaderFragment);
        QREader.holdBeforeCamera("NJM-HAJJ-100001");
        // The wait ends only when the reader has closed and the passport field is filled from the
        // scanned code.
        waitFor(() -> !(top(main) instanceof QReaderFragment) && text(R.id.passport_number_input).length() > 0);
        assertEquals("أحمد محمد علي|100001|مصر|A1234567", text(R.id.pilgrim_name_input) + "|"
                + text(R.id.pilgrim_number_input) + "|" + text(R.id.nat_spinner) + "|" + text(R.id.passport_number_input));
        // The scan button is enabled again after the reader returns.
        assertTrue(main.findViewById(R.id.ivBtn).isEnabled());

        pickLocation(4440000f, 2430000f);
        choose(R.id.area_name_spinner, str(R.string.mena_label_txt));
        type(R.id.burry_permission_number_input, "B-55");
        // no permission confirmation number
        assertEquals(str(R.string.please_fill_all_fields_txt), send());
        type(R.id.permission_confirmation_number_input, "C-66");
        ((CheckBox) view(R.id.permission_checkBox)).setChecked(true);
        // The checked box is sent as isPermit 1, and isDelegated stays 0.
        assertEquals(str(R.string.submitted_successfully_txt), send());
        // Death reports land on layer 3, the layer that uses the "user_id_create" key.
        assertEquals("3|منى|B-55|1|C-66|0|100001|أحمد محمد علي|A1234567", fields(sent(3), "mainTypeId", "address",
                "permitID", "isPermit", "delegateID", "isDelegated", "pilgrimID", "haji_name", "passport_number"));
    }

    @Test
    public void maintenanceReportWithDamageTypesOfTheCategory() throws Exception {
        openSrs(MAINTENANCE);
        menu(0);
        assertEquals(str(R.string.maintenance_report_txt), text(R.id.tvTitle));
        // The damage type stays disabled until a category is chosen.
        assertFalse(view(R.id.damage_type_spinner).isEnabled());
        pickLocation(4440000f, 2430000f);
        choose(R.id.area_spinner, str(R.string.arafa_label_txt));
        choose(R.id.category_spinner, "المياه والصرف");
        // Choosing the category leaves exactly 2 damage types offered.
        assertEquals(2, ((AutoCompleteTextView) view(R.id.damage_type_spinner)).getAdapter().getCount());
        // no damage type
        assertEquals(str(R.string.please_fill_all_fields_txt), send());
        choose(R.id.damage_type_spinner, "انسداد الصرف");
        assertEquals(str(R.string.submitted_successfully_txt), send());
        // Maintenance reports land on layer 1 and carry the account's name and mobile number.
        assertEquals("عرفات|2|4|مسؤول البلاغات|0500000003", fields(sent(1), "regionName", "mainTypeId", "subTypeId",
                "complainerName", "complainerMobile"));
    }

    @Test
    public void transportFormKeepsItsTypeWhenRecreated() throws Exception {
        openSrs(TRANSPORT);
        menu(2);
        // The form is recreated straight after opening, before any field is filled.
        recreate();
        assertEquals(str(R.string.transport3_report_txt), text(R.id.tvTitle));
        pickLocation(4442000f, 2428000f);
        choose(R.id.escape_area_spinner, "جسر الجمرات");
        type(R.id.bus_number_input, "99");
        assertEquals(str(R.string.submitted_successfully_txt), send());
        // mainTypeId 3 shows that the recreated form kept the third transport type.
        assertEquals("3|5", fields(sent(0), "mainTypeId", "subTypeId"));
    }

    @Test
    public void deathFormAndItsMapKeepTheirTypeWhenRecreated() throws Exception {
        openSrs(HEALTH);
        menu(2);
        recreate();
        assertEquals(str(R.string.death_report_txt), text(R.id.tvTitle));
        click(main, R.id.ivBtn);
        QREader.holdBeforeCamera("NJM-HAJJ-100001");
        waitFor(() -> !(top(main) instanceof QReaderFragment) && text(R.id.passport_number_input).length() > 0);
        // the map that picks the place keeps the health layers
        click(main, R.id.pick_xpoint_map_button);
        // The activity is recreated a second time, now with the place-picking map on top.
        recreate();
        assertTrue(top(main) instanceof SRSMapFragment);
        // The recreated map keeps 2 + 6 layers, the same as a health map loaded normally.
        assertEquals(2 + 6, ((MapView) view(R.id.map)).getLayers().length);
    }

    @Test
    public void scannerStopsWhileHiddenAndHandsOverOneCode() throws Exception {
        openSrs(HEALTH);
        menu(2);
        click(main, R.id.ivBtn);
        // in the background the camera reads nothing
        controller.pause().stop();
        QREader.holdBeforeCamera("NJM-HAJJ-100001");
        Thread.sleep(300);
        settle();
        // The reader is still on top, so nothing was read while it was hidden.
        assertTrue(top(main) instanceof QReaderFragment);
        // After restart and resume the held code is read and the reader closes.
        controller.restart().resume();
        waitFor(() -> !(top(main) instanceof QReaderFragment) && text(R.id.passport_number_input).length() > 0);

        // a code read on two frames closes the reader alone
        click(main, R.id.ivBtn);
        QREader.holdBeforeCamera("NJM-HAJJ-100001");
        Thread.sleep(300);
        // The same code is held for two frames in a row.
        QREader.holdBeforeCamera("NJM-HAJJ-100001");
        Thread.sleep(300);
        settle();
        // The health form is on top, so the reader closed once and did not pop a second screen.
        assertTrue(top(main) instanceof SRSReportHealthFragment);
    }

    @Test
    public void maintenanceDamageTypeOfTheChosenCategory() throws Exception {
        // an air conditioning damage type named like an electricity one
        server.data.getAsJsonObject("srsConfig").getAsJsonArray("MaintenanaceSubTypes")
                .add(JsonParser.parseString("{\"id\":6,\"categoryId\":3,\"name\":\"انقطاع الكهرباء\"}"));
        openSrs(MAINTENANCE);
        menu(0);
        pickLocation(4440000f, 2430000f);
        choose(R.id.area_spinner, str(R.string.mena_label_txt));
        choose(R.id.category_spinner, "الكهرباء");
        choose(R.id.damage_type_spinner, "انقطاع الكهرباء");
        assertEquals(str(R.string.submitted_successfully_txt), send());
        // subTypeId 1 shows that the name was resolved within the chosen category, not to the
        // added id 6.
        assertEquals("1|1", fields(sent(1), "mainTypeId", "subTypeId"));
    }

    @Test
    public void leavingAFormWhileItsReportIsOnItsWay() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        // The transport send is held on the latch, and its eventual answer reports success with id
        // "13".
        server.route("snsrs/restserviceimpl.svc/sendtranscomplaint", req -> {
            answer.await();
            return JsonParser.parseString("{\"Result\":\"13\"}");
        });
        openSrs(TRANSPORT);
        menu(2);
        pickLocation(4442000f, 2428000f);
        type(R.id.bus_number_input, "99");
        // The send button is clicked directly rather than through send(), since no message is read
        // while the request waits.
        click(main, R.id.send_report_ll);
        // The form is left while its request is still pending.
        back(1);
        answer.countDown();
        Thread.sleep(500);
        settle();
        // Once the late answer arrives, the sub-home screen is still on top.
        assertTrue(top(main) instanceof SubHomeFragment);
    }
}
