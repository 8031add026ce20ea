/*
 * Shows a user's service complaints as feature layers on a map, with a total count and a toolbar
 * button that opens them as a list. When the map view reports that it is initialized, the layer
 * URLs for the report type are loaded one at a time. Each layer is created and, once it
 * initializes, filtered by user, added to the map and queried. Only that query's callback starts
 * the next layer. Matching features become ComplaintItem entries for the list fragment, which can
 * ask this fragment to rebuild every layer. When a report id is given, the last layer's completion
 * searches for that complaint and opens its callout, and a tap on the map opens the callout of the
 * feature under it.
 */
package ralvodex.njm.fragments;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.android.map.LocationDisplayManager;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.osm.OpenStreetMapLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.Feature;
import com.esri.core.map.FeatureResult;
import com.esri.core.map.Graphic;
import com.esri.core.tasks.query.QueryParameters;
import com.esri.core.tasks.query.QueryTask;

import java.util.ArrayList;
import java.util.Map;

import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.ComplaintMapInterface;
import ralvodex.njm.interfaces.FragmentChildInterface;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.managers.SRSConfigManager;
import ralvodex.njm.models.srsmodel.ComplaintItem;
import ralvodex.njm.models.srsmodel.SrsConfigData;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.DeviceUtils;
import ralvodex.njm.util.FragmentUtils;

/**
 * The location callbacks are empty, so only taps and status changes drive behavior.
 */
public class SRSUserComplaintMapFragment extends BaseFragment implements OnSingleTapListener,
        LocationListener, OnStatusChangedListener {

    private MapView mMap;
    /**
     * Tiled base map added just above the OpenStreetMap layer; these two sit at layer indices 0
     * and 1, which refreshAllFeatureLayers keeps.
     */
    private final String baseMapUrl = NetworkApi.getServerUrl() + "arcgis/rest/services/NJM/BaseMap/MapServer";
    /**
     * Sub-layers 0 to 9 of one service; addFeatureLayer picks which of them each report type
     * loads. Layers 3 and 8 are filtered on user_id_create, the rest on user_id_creater.
     */
    private final String layer0 = NetworkApi.getServerUrl() + "arcgis/rest/services/NJM/SRS/MapServer/0";
    private final String layer1 = NetworkApi.getServerUrl() + "arcgis/rest/services/NJM/SRS/MapServer/1";
    private final String layer2 = NetworkApi.getServerUrl() + "arcgis/rest/services/NJM/SRS/MapServer/2";
    private final String layer3 = NetworkApi.getServerUrl() + "arcgis/rest/services/NJM/SRS/MapServer/3";
    private final String layer4 = NetworkApi.getServerUrl() + "arcgis/rest/services/NJM/SRS/MapServer/4";
    private final String layer5 = NetworkApi.getServerUrl() + "arcgis/rest/services/NJM/SRS/MapServer/5";
    private final String layer6 = NetworkApi.getServerUrl() + "arcgis/rest/services/NJM/SRS/MapServer/6";
    private final String layer7 = NetworkApi.getServerUrl() + "arcgis/rest/services/NJM/SRS/MapServer/7";
    private final String layer8 = NetworkApi.getServerUrl() + "arcgis/rest/services/NJM/SRS/MapServer/8";
    private final String layer9 = NetworkApi.getServerUrl() + "arcgis/rest/services/NJM/SRS/MapServer/9";
    /**
     * Layer queries started but not yet answered; the loading chain moves on only when this is
     * back to zero.
     */
    private int responseCount = 0;
    /**
     * Feature layers currently on the map, in load order; tap handling and the specific-report
     * search walk this list.
     */
    private ArrayList<ArcGISFeatureLayer> featureLayerList = new ArrayList<>();
    /**
     * Listed complaints, each with an index equal to its position here; shared with the list
     * fragment when it opens.
     */
    private ArrayList<ComplaintItem> complaintItems = new ArrayList<>();
    /**
     * Checked for each layer in getSpecificReport before that layer is searched.
     */
    private boolean keepSearchingForComplaint = true;
    private Toolbar toolbar;
    private TextView tvName, tvType, tvDate, tvLoc;
    private AppConstants.MenuType mSrsReportType;
    /**
     * URLs for the current report type, built when the map initializes and reused by
     * refreshAllFeatureLayers.
     */
    private ArrayList<String> featureLayerURLList;
    private TextView totalTV;
    private ImageView ivCompList;
    /**
     * -1 means no specific report; any other value is a complaint id to look up and show in a
     * callout after loading.
     */
    private int reportId = -1;
    /**
     * "SRS-Health" or "SRS-Death" narrows which layers getSpecificReport searches; any other
     * value, including the default empty string, searches every layer.
     */
    private String notificationType = "";

    public SRSUserComplaintMapFragment() {

    }

    /**
     * Opens the user's own complaints of one type with no specific report, so onCreate reads
     * reportId as -1 and notificationType as empty.
     */
    public static SRSUserComplaintMapFragment newInstance(AppConstants.MenuType srsReportType) {
        SRSUserComplaintMapFragment srsMapFragment = new SRSUserComplaintMapFragment();
        Bundle args = new Bundle();
        args.putSerializable("srsReportType", srsReportType);
        srsMapFragment.setArguments(args);
        return srsMapFragment;
    }

    /**
     * Opens the complaints of one type and, after loading, searches for reportId and opens its
     * callout.
     */
    public static SRSUserComplaintMapFragment newInstance(int reportId, AppConstants.MenuType srsReportType, String notificationType) {
        SRSUserComplaintMapFragment srsMapFragment = new SRSUserComplaintMapFragment();
        Bundle args = new Bundle();
        args.putSerializable("srsReportType", srsReportType);
        args.putInt("reportId", reportId);
        args.putString("notificationType", notificationType);
        srsMapFragment.setArguments(args);
        return srsMapFragment;
    }

    /**
     * The type, report id and notification type come from the arguments, so a recreated fragment
     * has them too.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless one of the newInstance factories built this fragment, so
        // other construction fails here.
        mSrsReportType = (AppConstants.MenuType) getArguments().getSerializable("srsReportType");
        reportId = getArguments().getInt("reportId", -1);
        notificationType = getArguments().getString("notificationType", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_srs_user_complaints_map, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tells the parent a child screen opened; onDestroy sends the matching back-pressed
        // signal.
        if (mToolbarInterface != null) {
            mToolbarInterface.onFragmentChildOpen();
        }
        // Views must come first: setupMap and setupCallout use mMap, which setUpViews assigns.
        setUpViews(view);
        setupMap();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mToolbarInterface != null) {
            mToolbarInterface.onToolbarBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The MapView must follow the host lifecycle; mMap is assigned in onViewCreated, which
        // runs before these.
        mMap.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMap.unpause();
    }

    //Setup Callout
    private void setupCallout() {
        // The callout content is inflated once, and each callout opening only refills these four
        // TextViews.
        View calloutView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_user_complaints_map_callout, null);
        tvName = (TextView) calloutView.findViewById(R.id.tvName);
        tvType = (TextView) calloutView.findViewById(R.id.tvType);
        tvLoc = (TextView) calloutView.findViewById(R.id.tvLoc);
        tvDate = (TextView) calloutView.findViewById(R.id.tvDate);
        mMap.getCallout().setContent(calloutView);
    }

    //View Initialization
    private void setUpViews(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The title depends on whether a specific report was requested.
        setUpToolBar(toolbar, reportId != -1 ? getActivity().getResources().getString(R.string.report_txt)
                : getActivity().getResources().getString(R.string.myComplaint));
        mMap = (MapView) view.findViewById(R.id.map);
        totalTV = (TextView) view.findViewById(R.id.noOfPOT_text);

        ivCompList = (ImageView) toolbar.findViewById(R.id.ivBtn);
        // Stays disabled until the last layer's query completes, so the list never opens on
        // partial data.
        ivCompList.setEnabled(false);
        ivCompList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while the list is shown so it cannot be opened twice; the back callback
                // re-enables it.
                ivCompList.setEnabled(false);
                // refreshAllFeatureLayers assigns a new list to complaintItems instead of clearing
                // it, so after a refresh the field no longer refers to the list handed over here.
                SRSUserComplaintListFragment srsUserComplaintListFragment = SRSUserComplaintListFragment.newInstance(mSrsReportType, complaintItems);
                srsUserComplaintListFragment.setToolbarBackPressedInterface(new FragmentChildInterface() {
                    @Override
                    public void onToolbarBackPressed() {
                        ivCompList.setEnabled(true);
                        DeviceUtils.hideKeyboard(SRSUserComplaintMapFragment.this.getView());
                    }

                    @Override
                    public void onFragmentChildOpen() {
                        ivCompList.setEnabled(false);
                    }
                });

                srsUserComplaintListFragment.setComplaintMapInterface(new ComplaintMapInterface() {
                    @Override
                    public void onRefreshFeatureLayers(boolean performQuery) {
                        // Drops all feature layers and counts and reloads them from the first URL.
                        refreshAllFeatureLayers(performQuery);
                    }
                });

                FragmentUtils.addFragmentToContainer(((AppCompatActivity) getActivity()), R.id.container, srsUserComplaintListFragment, FragmentUtils.ANIMATION.NONE, true);
            }
        });
    }

    //Setup Map
    private void setupMap() {
        // Layers load only after this listener sees the map initialize, through addFeatureLayer.
        mMap.setOnStatusChangedListener(this);
        // Order matters: OpenStreetMap becomes index 0 and the base map index 1, and
        // refreshAllFeatureLayers removes only indices 2 and up.
        mMap.addLayer(new OpenStreetMapLayer());
        mMap.addLayer(new ArcGISTiledMapServiceLayer(baseMapUrl));
        mMap.getLocationDisplayManager().setLocationListener(this);
        // Auto pan is off, so location updates do not move the view.
        mMap.getLocationDisplayManager().setAutoPanMode(LocationDisplayManager.AutoPanMode.OFF);
        mMap.setOnSingleTapListener(this);
        setupCallout();
    }

    /**
     * Searches the loaded layers for reportId and opens a callout on each feature found. It runs
     * once, after the last layer has loaded, so featureLayerList is complete.
     */
    private void getSpecificReport() {
        showProgress();
        for (final ArcGISFeatureLayer complaintFeatureLayer : featureLayerList) {
            // For "SRS-Death" only layers with id 3 or 8 are searched; for "SRS-Health" every
            // layer except 3 and 8; otherwise all of them.
            if (keepSearchingForComplaint && (notificationType.equals("SRS-Health") ? (complaintFeatureLayer.getLayerServiceInfo().getId() != 3 && complaintFeatureLayer.getLayerServiceInfo().getId() != 8) : (notificationType.equals("SRS-Death") ? (complaintFeatureLayer.getLayerServiceInfo().getId() == 3 || complaintFeatureLayer.getLayerServiceInfo().getId() == 8) : true))) {
                final QueryTask queryTask = new QueryTask(complaintFeatureLayer.getUrl());
                QueryParameters queryParameters = new QueryParameters();
                // The id is compared as a quoted string: reportId 42 gives complaint_id = '42'.
                queryParameters.setWhere("complaint_id = '" + reportId + "'");
                queryParameters.setOutFields(new String[]{"*"});
                queryTask.execute(queryParameters, new CallbackListener<FeatureResult>() {
                    @Override
                    public void onCallback(FeatureResult featureResult) {

                        // Each searched layer answers separately, and each answer hides the
                        // progress shown above.
                        hideProgress();
                        if (featureResult != null) {
                            for (Object object : featureResult) {
                                if (object instanceof Feature) {
                                    Feature feature = (Feature) object;
                                    // A single callout exists, so if several features match, the
                                    // last one handled is the one shown.
                                    openCalloutOnSpecificGraphic(feature);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideProgress();
                        throwable.printStackTrace();
                    }
                });
            }
        }
    }

    //on Single Tap listener
    @Override
    public void onSingleTap(float x, float y) {

        // Layers are checked in load order. The first layer with a feature at the tap point wins
        // and ends the method.
        for (ArcGISFeatureLayer complaintFeatureLayer : featureLayerList) {

            try {
                // Hit test with a tolerance of 20 and at most one id returned.
                int[] graphics = complaintFeatureLayer.getGraphicIDs(x, y, 20, 1);
                if (graphics != null && graphics.length > 0) {
                    Graphic graphic = complaintFeatureLayer.getGraphic(graphics[0]);
                    openCalloutOnSpecificGraphic(graphic);
                    return;
                } else if (mMap.getCallout() != null) {
                    // A layer with no hit hides the callout, but a later layer with a hit reopens
                    // it, so the callout stays hidden only when no layer is hit.
                    mMap.getCallout().hide();
                }
            } catch (Exception e) {
                // An error in one layer is printed and the remaining layers are still checked.
                e.printStackTrace();
            }
        }
    }

    /**
     * Used both for features from getSpecificReport and for tapped graphics. complaint_id and
     * main_type_id must be Integer values, time a Long and the geometry a Point, or the casts
     * throw.
     */
    private void openCalloutOnSpecificGraphic(Feature graphic) {
        Map<String, Object> attributes = graphic.getAttributes();
        int complaintId = (int) attributes.get("complaint_id");
        int mainTypeId = (int) attributes.get("main_type_id");
        SrsConfigData srsConfigData = SRSConfigManager.getInstance().getSrsConfigFromSP();
        String mainType = srsConfigData.getMainTypeFromID(mainTypeId, mSrsReportType);
        long seconds = (long) attributes.get("time");
        String formattedDate = DeviceUtils.getDateFromMillis(getActivity(), seconds);
        Integer status = (Integer) attributes.get("status");
        // The status text comes from the static lookup, and the type name from the stored SRS
        // config for the current report type.
        String maintenanceStatus = SrsConfigData.getMaintenanceStatus(status);

        tvName.setText(getString(R.string.complainNumber_txt) + ": " + complaintId);
        tvType.setText(getString(R.string.complainType_txt) + ": " + mainType);
        tvDate.setText(getString(R.string.date_txt) + ": " + formattedDate);
        tvLoc.setText(getString(R.string.complain_status_txt) + ": " + maintenanceStatus);
        // The callout content was set once in setupCallout and is anchored at the feature's point.
        mMap.getCallout().show((Point) graphic.getGeometry());
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    //on init success in mMap
    private void addFeatureLayer() {
        // A fresh list on each map initialization; the default case leaves it empty.
        featureLayerURLList = new ArrayList<>();
        switch (mSrsReportType) {

            // Health loads six sub-layers, maintenance two and transport two; the loading chain
            // walks them in this order.
            case SRS_HEALTH:
                featureLayerURLList.add(layer2);
                featureLayerURLList.add(layer3);
                featureLayerURLList.add(layer4);
                featureLayerURLList.add(layer7);
                featureLayerURLList.add(layer8);
                featureLayerURLList.add(layer9);
                break;
            case SRS_MAINTANANCE:
                featureLayerURLList.add(layer1);
                featureLayerURLList.add(layer6);
                break;
            case SRS_TRANSPORT:
                featureLayerURLList.add(layer0);
                featureLayerURLList.add(layer5);
                break;
            default:
                break;
        }

        // Starts the sequential chain at the first URL; each later layer is started from the
        // previous layer's query callback.
        getRequestForComplainItems(featureLayerURLList, 0);


    }

    /**
     * Creates the layer for URL index i, which must be a valid index, and defers all work until
     * that layer reports INITIALIZED.
     */
    private void getRequestForComplainItems(final ArrayList<String> featureLayerURLList, final int i) {
        final ArcGISFeatureLayer complaintFeatureLayer = new ArcGISFeatureLayer(featureLayerURLList.get(i), ArcGISFeatureLayer.MODE.ONDEMAND);

        if (getActivity() != null && getActivity().getResources() != null) {
            showProgress(getActivity().getResources().getString(R.string.progress_loading_txt));
        }

        complaintFeatureLayer.setOnStatusChangedListener(new OnStatusChangedListener() {

            @Override
            public void onStatusChanged(Object source, STATUS inStatus) {

                // Other statuses are ignored, so a layer that never initializes is not added or
                // queried, and the chain stops there.
                if (inStatus == OnStatusChangedListener.STATUS.INITIALIZED) {
                    // For user id "abc" and reportId 42 this gives "(user_id_creater='abc' and
                    // status <> -1) or complaint_id=42".
                    if (!AccountManager.getInstance().getUserOfficeID().equals("-1") && complaintFeatureLayer.getLayerServiceInfo() != null) {
                        if (complaintFeatureLayer.getLayerServiceInfo().getId() != 3 && complaintFeatureLayer.getLayerServiceInfo().getId() != 8) {
                            complaintFeatureLayer.setDefinitionExpression("(user_id_creater='" + AccountManager.getInstance().getUserId() + "' and status <> -1) or complaint_id=" + reportId);
                        } else {
                            complaintFeatureLayer.setDefinitionExpression("(user_id_create='" + AccountManager.getInstance().getUserId() + "' and status <> -1) or complaint_id=" + reportId);
                        }
                    }

                    // Office id "-1" overrides any filter and shows every feature.
                    if (AccountManager.getInstance().getUserOfficeID().equals("-1")) {
                        complaintFeatureLayer.setDefinitionExpression("1 = 1");
                    }

                    // Re-registers this same anonymous listener on the layer.
                    complaintFeatureLayer.setOnStatusChangedListener(this);

                    complaintFeatureLayer.setExpirationInterval(20);
                    complaintFeatureLayer.setAutoRefreshOnExpiration(true);

                    // The layer goes into the list and onto the map before its query runs, so taps
                    // can find it while the query is pending.
                    featureLayerList.add(complaintFeatureLayer);
                    mMap.addLayer(complaintFeatureLayer);
                    queryFeatureLayer(complaintFeatureLayer, i, featureLayerURLList);
                }
            }
        });
    }

    /**
     * Total shown in totalTV; with a report id it also counts features not owned by the user, so
     * it can exceed the number of listed items.
     */
    private int complaintCount = 0;

    /**
     * Queries every feature in the layer's filter, turns those the user owns into ComplaintItem
     * entries, then either starts the next URL or, at the last index, finishes loading.
     */
    public void queryFeatureLayer(final ArcGISFeatureLayer featureLayer, final int i, final ArrayList<String> featureLayerURLList) {

        final QueryTask queryTask = new QueryTask(featureLayer.getUrl());
        QueryParameters queryParameters = new QueryParameters();
        // Office id "-1" queries everything; everyone else reuses the layer's definition
        // expression set at initialization.
        if (AccountManager.getInstance().getUserOfficeID().equals("-1")) {
            queryParameters.setWhere("1=1");
        } else {
            queryParameters.setWhere(featureLayer.getDefinitionExpression());
        }
        queryParameters.setOutFields(new String[]{"*"});

        // Counted before the query starts, so the callback's check at zero means no query is still
        // open.
        responseCount++;
        ivCompList.setEnabled(false);
        queryTask.execute(queryParameters, new CallbackListener<FeatureResult>() {
            @Override
            public void onCallback(FeatureResult objects) {
                responseCount--;
                // The screen may have been left while the query ran; then nothing is loaded further.
                final Activity activity = getActivity();
                if (activity == null) return;
                //if any response received
                if (objects != null) {
                    for (Object element : objects) {
                        if (element instanceof Feature) {
                            Feature feature = (Feature) element;
                            try {
                                // A missing attribute or a type that does not match makes the cast
                                // throw; the catch below skips only that feature.
                                int complaintID = (int) feature.getAttributeValue("complaint_id");

                                int mainTypeID = (int) feature.getAttributeValue("main_type_id");
                                long seconds = (long) feature.getAttributeValue("time");
                                int status = (int) feature.getAttributeValue("status");
                                String formattedDate = DeviceUtils.getDateFromMillis(getActivity(), seconds);

                                SrsConfigData srsConfigData = SRSConfigManager.getInstance().getSrsConfigFromSP();
                                String maintenanceStatus = SrsConfigData.getMaintenanceStatus(status);
                                String mainType = srsConfigData.getMainTypeFromID(mainTypeID, mSrsReportType);

                                ComplaintItem complaintItem = new ComplaintItem(Integer.toString(complaintID), formattedDate,
                                        maintenanceStatus, mainType, mainTypeID);

                                if (!AccountManager.getInstance().getUserOfficeID().equals("-1")) {
                                    String userId = (String) feature.getAttributeValue("user_id_creater");

                                    if (userId == null) {
                                        userId = (String) feature.getAttributeValue("user_id_create");
                                    }
                                    // Lowercased, then the first and last characters are dropped:
                                    // "[Ab]" becomes "ab". This is compared with getUserId
                                    // unchanged.
                                    userId = userId.toLowerCase();
                                    userId = userId.substring(1, userId.length() - 1);

                                    if (userId.equals(AccountManager.getInstance().getUserId())) {
                                        complaintItem.setIndex(complaintItems.size());
                                        complaintItems.add(complaintItem);
                                        complaintCount++;
                                    } else if (reportId != -1) {
                                        complaintCount++;
                                    }
                                } else {
                                    // Office id "-1" counts and lists every feature.
                                    complaintCount++;
                                    complaintItem.setIndex(complaintItems.size());
                                    complaintItems.add(complaintItem);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    //go for next feature layer
                    // Only the last layer's callback updates the total and re-enables the list
                    // button. Every earlier layer instead starts loading the next one.
                    if (responseCount == 0) {
                        // Index size minus one is the last URL: for transport, with two URLs, i ==
                        // 1 finishes loading.
                        if (i == featureLayerURLList.size() - 1) {
                            // The view updates are posted through runOnUiThread on the activity
                            // captured above.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivCompList.setEnabled(true);
                                    totalTV.setText(String.valueOf(complaintCount));
                                    hideProgress();

                                    if (reportId != -1) {
                                        // Runs only after every layer is in featureLayerList, so
                                        // the search covers them all.
                                        getSpecificReport();
                                    }
                                }
                            });
                        } else if (i < featureLayerURLList.size()) {
                            getRequestForComplainItems(featureLayerURLList, i + 1);
                        }
                    }


                }
            }

            @Override
            public void onError(Throwable throwable) {
                // On error nothing further is requested, so later layers in the chain stay
                // unloaded. The list button is re-enabled only if some items were already loaded.
                responseCount--;
                final Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        if (complaintItems.size() > 0) {
                            ivCompList.setEnabled(true);
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onStatusChanged(Object source, OnStatusChangedListener.STATUS status) {
        // The feature layers have their own listeners, so only the map view's status is handled
        // here.
        if (source instanceof MapView) {
            if (status == OnStatusChangedListener.STATUS.INITIALIZED) {
                addFeatureLayer();
                Envelope envelope = new Envelope();
                // A fixed initial extent, set after layer loading has been started.
                envelope.setCoords(4396873.765340867, 2401040.216208378, 4473980.809070602, 2471288.7904052837);
                mMap.setExtent(envelope);

            } else if (status == OnStatusChangedListener.STATUS.INITIALIZATION_FAILED) {

                // The map could not initialize, so no layers load and only a message is shown.
                showSnackMessage(getActivity().getResources().getString(R.string.no_connection));
            }
        }
    }

    /**
     * Needs featureLayerURLList, which exists only after the map has initialized. It resets all
     * counters, replaces the item list and reloads from the first URL.
     */
    public void refreshAllFeatureLayers(boolean performQuery) {
        responseCount = 0;
        complaintItems = new ArrayList<>();
        complaintCount = 0;
        featureLayerList.clear();
        // Removes from the top down so the indices still to remove do not shift. Indices 0 and 1,
        // the OpenStreetMap and base map layers, are kept.
        for (int i = mMap.getLayers().length - 1; i >= 2; i--) {
            mMap.removeLayer(i);
        }

        getRequestForComplainItems(featureLayerURLList, 0);
        // The callout may point at a feature that is no longer shown, so it is hidden.
        mMap.getCallout().hide();

    }

}
