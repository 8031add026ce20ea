package ralvodex.njm.srs;

import com.google.gson.JsonObject;

import org.junit.Test;

import ralvodex.njm.pms.R;

import static org.junit.Assert.assertEquals;

/** S1-S6: the SRS report forms, sent from their screens and then held by the server. */
public class ReportFormsTest extends SrsScreens {

    /** The complaint the server holds last, checked for its layer, id and creator; its report. */
    private JsonObject sent(int layer) {
        JsonObject c = lastComplaint();
        assertEquals(layer, c.get("layer").getAsInt());
        assertEquals(13, c.getAsJsonObject("attributes").get("complaint_id").getAsInt());
        return c.getAsJsonObject("report");
    }

    @Test
    public void transportReportsBusGuideAndEscape() throws Exception {
        openSrs(TRANSPORT);
        menu(0);
        assertEquals(str(R.string.transport1_report_txt), text(R.id.tvTitle));
        assertEquals("مسؤول البلاغات", text(R.id.reporter_name_input));
        // no location picked yet
        assertEquals(str(R.string.please_fill_all_fields_txt), send());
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
        assertEquals(str(R.string.submitted_successfully_txt), send());
        JsonObject tc = sent(0).getAsJsonObject("tc");
        assertEquals("1 2 4321 2 srs 4440000.0 2430000.0", tc.get("mainTypeId") + " " + tc.get("subTypeId") + " "
                + tc.get("busID").getAsString() + " " + tc.get("companyID") + " " + tc.get("userName").getAsString()
                + " " + tc.get("xPosition") + " " + tc.get("yPosition"));
    }
}
