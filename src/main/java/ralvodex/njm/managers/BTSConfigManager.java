/*
 * Caches BTS configuration, group reports, route reports and per-coordinator round counts as Gson
 * JSON strings in the app SharedPreferences, and starts the matching fetches on the REST client.
 * The fetch methods only enqueue a CustomCallback around the caller's listener and save nothing
 * themselves. A caller such as DataManager passes the result to the matching save method. The
 * readers return null when the key was never written.
 */
package ralvodex.njm.managers;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import ralvodex.njm.models.btsmodel.BtsConfigData;
import ralvodex.njm.models.btsmodel.GReportData;
import ralvodex.njm.models.btsmodel.GeneralValues;
import ralvodex.njm.models.btsmodel.GroupsNumberData;
import ralvodex.njm.models.btsmodel.btsRoutesReport;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.NetworkUtils;
import ralvodex.njm.util.SharedPreferenceUtils;

public class BTSConfigManager {
    private static BTSConfigManager configManager;

    /**
     * The constructor is public, so instances can also be made outside getInstance; any two
     * instances still share data through the same preference keys.
     */
    public BTSConfigManager() {
    }

    public static synchronized BTSConfigManager getInstance() {
        if (configManager == null) {
            configManager = new BTSConfigManager();
        }
        return configManager;
    }

    public void saveConfigToSP(BtsConfigData responseData) {
        SharedPreferenceUtils
                .getAppSharedPreferences()
                .edit()
                .putString("bts_config_data", NetworkUtils.getGSONConfiguration().toJson(responseData))
                .apply();
    }

    public void saveGroupReportsToSP(GReportData responseData) {
        SharedPreferenceUtils
                .getAppSharedPreferences()
                .edit()
                .putString(AppConstants.SP_GR_Config, NetworkUtils.getGSONConfiguration().toJson(responseData))
                .apply();
    }

    public void saveRouteDataToSP(btsRoutesReport responseData) {
        SharedPreferenceUtils
                .getAppSharedPreferences()
                .edit()
                .putString(AppConstants.SP_Route_Reports_Config, NetworkUtils.getGSONConfiguration().toJson(responseData))
                .apply();
    }

    public String getConfigStringFromSP() {
        return SharedPreferenceUtils
                .getAppSharedPreferences()
                .getString("bts_config_data", null);
    }

    /**
     * Parses the JSON on every call, so each call returns a fresh object; changing it has no
     * effect on the stored copy until saveConfigToSP is called again.
     */
    public BtsConfigData getBtsConfigFromSP() {
        String configJSON = getConfigStringFromSP();
        return configJSON != null ? NetworkUtils.getGSONConfiguration().fromJson(configJSON, BtsConfigData.class) : null;
    }

    /**
     * Reads the whole map, changes one entry and writes the whole map back. The id becomes a
     * string key, e.g. epcId 7 with 3 rounds stores {"7":3}, and saving 7 again replaces that
     * count.
     */
    public void saveRoundsNumbersForCoordinator(Integer epcId, Integer totalNumberRounds) {
        HashMap<String, Integer> map = getRoundsNumbersForCoordinator();
        // Nothing has been saved yet on the first call, so start from an empty map.
        if (map == null) map = new HashMap();

        map.put(String.valueOf(epcId), totalNumberRounds);
        String jsonString = NetworkUtils.getGSONConfiguration().toJson(map);
        SharedPreferenceUtils.getAppSharedPreferences().edit().putString(AppConstants.SP_ROUNDS_NUMBER, jsonString).apply();
    }

    /**
     * Keys are the coordinator ids as strings; returns null when no count has ever been saved.
     */
    public HashMap<String, Integer> getRoundsNumbersForCoordinator() {
        String jsonString = SharedPreferenceUtils.getAppSharedPreferences().getString(AppConstants.SP_ROUNDS_NUMBER, null);
        Type type = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        return jsonString != null ? NetworkUtils.getGSONConfiguration().fromJson(jsonString, type) : null;
    }

    public btsRoutesReport getBtsRoutesReportFromSP() {
        String configJSON = SharedPreferenceUtils
                .getAppSharedPreferences().getString(AppConstants.SP_Route_Reports_Config, null);
        return configJSON != null ? NetworkUtils.getGSONConfiguration().fromJson(configJSON, btsRoutesReport.class) : null;
    }

    /**
     * The group id is sent as given; DataManager passes AccountManager's stored group id, which is
     * "" when no one is logged in.
     */
    public void getBtsConfig(String groupId, NetworkManagerInterface<BtsConfigData> networkManagerInterface) {
        NetworkApi.getRestClient()
                .getBtsConfigData(groupId)
                .enqueue(new CustomCallback(networkManagerInterface));
    }

    public void getBtsRoutsReportData(NetworkManagerInterface<btsRoutesReport> networkManagerInterface) {
        NetworkApi.getRestClient()
                .getRoutsReportData()
                .enqueue(new CustomCallback(networkManagerInterface));
    }

    public void getBtsFullData(NetworkManagerInterface<GeneralValues> networkManagerInterface) {
        NetworkApi.getRestClient()
                .getFullData()
                .enqueue(new CustomCallback(networkManagerInterface));
    }

    /**
     * rid is passed straight to the REST call that selects the route.
     */
    public void getAllGroupsForSpesificRoute(int rid, NetworkManagerInterface<GroupsNumberData> networkManagerInterface) {
        NetworkApi.getRestClient()
                .getAllGroupsForSpesificRoute(rid)
                .enqueue(new CustomCallback(networkManagerInterface));
    }
}
