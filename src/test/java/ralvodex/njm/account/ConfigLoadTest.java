/*
 * Robolectric tests that log in against the fake server and check two things. First, the three
 * configurations the login fetches end up in shared preferences matching the server's data.
 * Second, refused or unreachable configuration requests reach the caller's failure callback with
 * the right network-error flag, show a toast and store nothing. `stored` parses a preference value
 * as JSON, and `assertHolds` compares server records with stored ones while ignoring fields the
 * app drops. The second test first has the server answer with an error, then points the app at a
 * closed port, so its steps must run in that order.
 */
package ralvodex.njm.account;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Map;

import ralvodex.njm.AppHarness;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.managers.DataManager;
import ralvodex.njm.managers.SRSConfigManager;
import ralvodex.njm.managers.TCSConfigManager;
import ralvodex.njm.models.TcsConfigData;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.util.SharedPreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The configurations a login loads, and requests that fail. */
public class ConfigLoadTest extends AppHarness {

    /**
     * Callers may ask only for keys the app has already written; the first test waits for all
     * three before reading any.
     */
    private JsonObject stored(String key) {
        return JsonParser.parseString(SharedPreferenceUtils.getAppSharedPreferences().getString(key, null)).getAsJsonObject();
    }

    /** Each stored record has as many entries as the server's, and every field it keeps holds the server's value. */
    private void assertHolds(JsonArray server, JsonArray stored) {
        // Records are matched by index, so the app must keep the server's order, and the size
        // check stops the loop from reading past the shorter array.
        assertEquals(server.size(), stored.size());
        for (int i = 0; i < server.size(); i++) {
            JsonObject s = server.get(i).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : stored.get(i).getAsJsonObject().entrySet()) {
                // Only fields present on both sides are compared, so a stored record that kept no
                // server field passes on count alone.
                if (s.has(e.getKey())) {
                    assertEquals(e.getKey(), s.get(e.getKey()), e.getValue());
                }
            }
        }
    }

    @Test
    public void loginStoresTheThreeConfigurations() throws Exception {
        login("manager");
        // Login fetches the configurations asynchronously; waiting until all three getters return
        // something keeps the reads below from parsing a missing preference.
        waitFor(() -> TCSConfigManager.getInstance().getConfigStringFromSP() != null
                && SRSConfigManager.getInstance().getSrsConfigFromSP() != null
                && BTSConfigManager.getInstance().getBtsConfigFromSP() != null);
        // The TCS configuration is compared whole, so the app must store it exactly as served.
        assertEquals(server.data.get("tcsConfig"), stored("tcs_config_cats"));
        // the app keeps no field of a region, so those records are compared by count only
        for (Map.Entry<String, JsonElement> e : server.data.getAsJsonObject("srsConfig").entrySet()) {
            // Each key of the server's srsConfig holds a list that the app stores under the same
            // key in srs_config_data.
            assertHolds(e.getValue().getAsJsonArray(), stored("srs_config_data").getAsJsonArray(e.getKey()));
        }

        JsonObject bts = server.data.getAsJsonObject("bts"), config = stored("bts_config_data");
        // Each pair maps the server's list name to the key the app stores that list under.
        String[][] lists = {{"routes", "btsroutes"}, {"roles", "btsroles"}, {"locations", "btslocations"},
                {"buses", "btsbuses"}, {"busCompanies", "btsbuscompanies"}};
        for (String[] l : lists) {
            assertHolds(bts.getAsJsonArray(l[0]), config.getAsJsonArray(l[1]));
        }
        // the users are those of the manager's group
        JsonArray group = new JsonArray();
        for (JsonElement u : bts.getAsJsonArray("users")) {
            // The id is read with getAsString, so both a numeric and a string 12 on the server
            // match.
            if ("12".equals(u.getAsJsonObject().get("groupId").getAsString())) {
                group.add(u);
            }
        }
        // Without this check, a filter that matched nothing would let the comparison below pass on
        // two empty arrays.
        assertTrue(group.size() > 0);
        assertHolds(group, config.getAsJsonArray("btsusers"));
    }

    @Test
    public void refusedAndUnreachableRequestsReachFailure() throws Exception {
        // Slot 0 gets the message (or "success"), slot 1 the network-error flag; an array lets the
        // anonymous callback write them.
        final Object[] failure = new Object[2];
        NetworkManagerInterface<TcsConfigData> caller = new NetworkManagerInterface<TcsConfigData>() {
            @Override
            public void success(TcsConfigData object) {
                failure[0] = "success";
            }

            @Override
            public void failure(String errorMessage, boolean isNetworkError) {
                failure[0] = errorMessage;
                failure[1] = isNetworkError;
            }
        };
        // the server answers 404 for the configuration
        server.route("sntcs/restserviceimpl.svc/gettcsconfiguration", req -> null);
        // With the route answering null the server returns 404, which is a refused request, so the
        // network-error flag must be false.
        TCSConfigManager.getInstance().getTcsConfig(caller);
        waitFor(() -> failure[0] != null);
        assertEquals(false, failure[1]);
        // The loader must fail the same way: it toasts the same message the direct call received
        // and leaves the TCS preference empty.
        DataManager.getInstance().loadTcsConfigData();
        waitFor(() -> failure[0].equals(ShadowToast.getTextOfLatestToast()));
        assertNull(TCSConfigManager.getInstance().getConfigStringFromSP());

        // no server on the port
        int closed;
        // Port 0 gets a free port from the system, and closing the socket leaves nothing listening
        // there, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("njm.server", "http://127.0.0.1:" + closed + "/");
        // Cleared so the wait below sees only the failure of the second request.
        failure[0] = null;
        TCSConfigManager.getInstance().getTcsConfig(caller);
        waitFor(() -> failure[0] != null);
        // A refused connection counts as a network error, unlike the 404 above.
        assertEquals(true, failure[1]);
        // The SRS loader is used here, so its failure also has to show the toast and store no SRS
        // configuration.
        DataManager.getInstance().loadSrsConfigFile();
        waitFor(() -> failure[0].equals(ShadowToast.getTextOfLatestToast()));
        assertNull(SRSConfigManager.getInstance().getSrsConfigFromSP());
    }
}
