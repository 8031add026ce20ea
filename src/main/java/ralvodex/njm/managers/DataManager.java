/*
 * Refreshes the cached TCS, SRS and BTS configuration and the BTS route reports. Each load method
 * checks connectivity, fetches through the matching config manager and stores the result with that
 * manager's save method. A failure shows a Toast with the error message, and no connection shows
 * one with the no-internet string. The single instance takes its Context from ContextManager, so
 * ContextManager.init must run before the first getInstance call.
 */
package ralvodex.njm.managers;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.widget.Toast;

import ralvodex.njm.models.TcsConfigData;
import ralvodex.njm.models.btsmodel.BtsConfigData;
import ralvodex.njm.models.btsmodel.btsRoutesReport;
import ralvodex.njm.models.srsmodel.SrsConfigData;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.NetworkUtils;

public class DataManager {
    static DataManager dataManager;
    private Snackbar snackbar;
    private Context ctx;

    /**
     * The context is captured on the first call only; this throws IllegalStateException if
     * ContextManager has not been initialised yet.
     */
    public static synchronized DataManager getInstance() {
        if (dataManager == null) {
            dataManager = new DataManager(ContextManager.getInstance().getContext());
        }
        return dataManager;
    }

    public DataManager(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Returns at once; the configuration reaches TCSConfigManager's cache only when the request
     * succeeds later, so read it with getTcsConfigFromSP after that.
     */
    public void loadTcsConfigData() {
        if (NetworkUtils.isNetworkAvailable(ctx)) {
            TCSConfigManager.getInstance().getTcsConfig(new NetworkManagerInterface<TcsConfigData>() {
                @Override
                public void success(TcsConfigData tcsConfigData) {
                    super.success(tcsConfigData);
                    TCSConfigManager.getInstance().saveConfigToSP(tcsConfigData);
                }

                @Override
                public void failure(String errorMsg, boolean isNetworkError) {
                    super.failure(errorMsg, isNetworkError);
                    Toast.makeText(ctx, errorMsg, Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // This no-internet message uses LENGTH_LONG; the other load methods use LENGTH_SHORT.
            Toast.makeText(ctx, ctx.getResources().getString(R.string.no_internet_txt), Toast.LENGTH_LONG).show();
        }

    }

    public void loadSrsConfigFile() {
        if (NetworkUtils.isNetworkAvailable(ctx)) {
            SRSConfigManager.getInstance().getSrsConfig(new NetworkManagerInterface<SrsConfigData>() {
                @Override
                public void success(SrsConfigData srsConfigData) {
                    super.success(srsConfigData);
                    SRSConfigManager.getInstance().saveConfigToSP(srsConfigData);
                }

                @Override
                public void failure(String errorMsg, boolean isNetworkError) {
                    super.failure(errorMsg, isNetworkError);
                    Toast.makeText(ctx, errorMsg, Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(ctx, ctx.getResources().getString(R.string.no_internet_txt), Toast.LENGTH_SHORT).show();
        }

    }

    public void loadBtsConfigFile() {
        if (NetworkUtils.isNetworkAvailable(ctx)) {
            // The stored group id selects which BTS configuration the server returns.
            BTSConfigManager.getInstance().getBtsConfig(
                    AccountManager.getInstance().getUserGroupId(),
                    new NetworkManagerInterface<BtsConfigData>() {
                        @Override
                        public void success(BtsConfigData btsConfigData) {
                            super.success(btsConfigData);
                            BTSConfigManager.getInstance().saveConfigToSP(btsConfigData);
                        }

                        @Override
                        public void failure(String errorMsg, boolean isNetworkError) {
                            super.failure(errorMsg, isNetworkError);
                            Toast.makeText(ctx, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(ctx, ctx.getResources().getString(R.string.no_internet_txt), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Refreshes the cache without notifying any caller.
     */
    public void loadRoutsReportsFile() {
        loadRoutsReportsFile(null);
    }

    /**
     * The optional callback is told after the data is saved, and apply() updates the in-memory
     * preferences at once, so its success handler can already read the new report from
     * BTSConfigManager.
     */
    public void loadRoutsReportsFile(final NetworkManagerInterface<btsRoutesReport> callback) {
        if (NetworkUtils.isNetworkAvailable(ctx)) {
            BTSConfigManager.getInstance().getBtsRoutsReportData(new NetworkManagerInterface<btsRoutesReport>() {
                @Override
                public void success(btsRoutesReport btsRoutesReport) {
                    super.success(btsRoutesReport);
                    BTSConfigManager.getInstance().saveRouteDataToSP(btsRoutesReport);

                    if (callback != null) {
                        callback.success(btsRoutesReport);
                    }

                }

                @Override
                public void failure(String errorMsg, boolean isNetworkError) {
                    super.failure(errorMsg, isNetworkError);
                    Toast.makeText(ctx, errorMsg, Toast.LENGTH_SHORT).show();

                    // Errors reach the caller after the Toast, so a caller that shows its own
                    // message produces two.
                    if (callback != null) {
                        callback.failure(errorMsg, isNetworkError);
                    }
                }
            });
        } else {
            // The callback is not invoked in this branch, so a caller waiting on it gets no result
            // when offline.
            Toast.makeText(ctx, ctx.getResources().getString(R.string.no_internet_txt), Toast.LENGTH_SHORT).show();
        }

    }
}
