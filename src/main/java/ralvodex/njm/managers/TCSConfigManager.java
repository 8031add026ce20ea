/*
 * Caches TCS configuration as a Gson JSON string under "tcs_config_cats" in the app
 * SharedPreferences and starts its fetch on the REST client. getTcsConfig only enqueues a
 * CustomCallback around the caller's listener, and the caller stores the result with
 * saveConfigToSP.
 */
package ralvodex.njm.managers;

import ralvodex.njm.models.TcsConfigData;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.util.NetworkUtils;
import ralvodex.njm.util.SharedPreferenceUtils;

public class TCSConfigManager {
    private static TCSConfigManager configManager;

    public TCSConfigManager() {
    }

    public static synchronized TCSConfigManager getInstance() {
        if (configManager == null) {
            configManager = new TCSConfigManager();
        }
        return configManager;
    }

    public void saveConfigToSP(TcsConfigData responseData) {
        SharedPreferenceUtils
                .getAppSharedPreferences()
                .edit()
                .putString("tcs_config_cats", NetworkUtils.getGSONConfiguration().toJson(responseData))
                .apply();
    }

    public String getConfigStringFromSP() {
        return SharedPreferenceUtils
                .getAppSharedPreferences()
                .getString("tcs_config_cats", null);
    }

    /**
     * Returns null when nothing has been saved; parses again on every call, so each call returns a
     * new object.
     */
    public TcsConfigData getTcsConfigFromSP() {
        String configJSON = getConfigStringFromSP();
        return configJSON != null ? NetworkUtils.getGSONConfiguration().fromJson(configJSON, TcsConfigData.class) : null;
    }

    /**
     * Asynchronous; nothing is cached until the listener's success passes the data to
     * saveConfigToSP.
     */
    public void getTcsConfig(NetworkManagerInterface<TcsConfigData> networkManagerInterface) {
        NetworkApi.getRestClient()
                .getTcsConfigData()
                .enqueue(new CustomCallback(networkManagerInterface));
    }

}
