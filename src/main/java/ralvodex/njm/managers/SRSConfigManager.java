/*
 * Caches SRS configuration as a Gson JSON string under "srs_config_data" in the app
 * SharedPreferences and starts its fetch on the REST client. getSrsConfig only enqueues a
 * CustomCallback around the caller's listener, and the caller stores the result with
 * saveConfigToSP.
 */
package ralvodex.njm.managers;

import ralvodex.njm.models.srsmodel.SrsConfigData;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.util.NetworkUtils;
import ralvodex.njm.util.SharedPreferenceUtils;

public class SRSConfigManager {
    private static SRSConfigManager configManager;

    public SRSConfigManager() {
    }

    public static synchronized SRSConfigManager getInstance() {
        if (configManager == null) {
            configManager = new SRSConfigManager();
        }
        return configManager;
    }

    public void saveConfigToSP(SrsConfigData responseData) {
        SharedPreferenceUtils
                .getAppSharedPreferences()
                .edit()
                .putString("srs_config_data", NetworkUtils.getGSONConfiguration().toJson(responseData))
                .apply();
    }

    public String getConfigStringFromSP() {
        return SharedPreferenceUtils
                .getAppSharedPreferences()
                .getString("srs_config_data", null);
    }

    /**
     * Returns null when nothing has been saved; parses again on every call, so each call returns a
     * new object.
     */
    public SrsConfigData getSrsConfigFromSP() {
        String configJSON = getConfigStringFromSP();
        return configJSON != null ? NetworkUtils.getGSONConfiguration().fromJson(configJSON, SrsConfigData.class) : null;
    }

    /**
     * Asynchronous; nothing is cached until the listener's success passes the data to
     * saveConfigToSP.
     */
    public void getSrsConfig(NetworkManagerInterface<SrsConfigData> networkManagerInterface) {
        NetworkApi.getRestClient()
                .getSrsConfigData()
                .enqueue(new CustomCallback(networkManagerInterface));
    }

}
