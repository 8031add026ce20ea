/*
 * Shows a map of tents, offices and check-operation reports, filtered to the signed-in user's
 * office and user ids, and opens a detail callout for whichever feature is tapped. onViewCreated
 * builds the filter strings, sets up the map and adds an OpenStreetMap basemap, then the office,
 * tent and report layers in that order. When the MapView reports INITIALIZED, location display
 * starts and queryOffice zooms to the office. If a reportId was given, getSpecificTent then
 * fetches that report and opens its callout. Callout text views are rebound by whichever callout
 * setup ran last, so a setup must run before its fill method.
 */
package ralvodex.njm.fragments;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.LocationDisplayManager;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.osm.OpenStreetMapLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Graphic;
import com.esri.core.tasks.SpatialRelationship;
import com.esri.core.tasks.ags.query.Query;

import java.util.ArrayList;
import java.util.Map;

import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.TentMapInterface;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.models.srsmodel.SrsConfigData;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.pms.R;

/**
 * Fragment to display Map of the tents in the user's office
 */

public class TCSTentReportsMapFragment extends BaseFragment implements OnSingleTapListener,
        LocationListener, OnStatusChangedListener {

    /**
     * Found in setUpViews; every map, layer and callout call below depends on it, so setUpViews
     * must run before setupMap.
     */
    private MapView mMap;
    /**
     * Created and added to the map only once the map reaches INITIALIZED, so it is null before
     * that.
     */
    private GraphicsLayer pointLayer;
    private ArcGISFeatureLayer mFeatureLayerTent;
    private ArcGISFeatureLayer mFeatureLayerOffice;
    /**
     * Check-operation report layer filtered by userIds; taps look here first, and getSpecificTent
     * queries it by operation id.
     */
    private ArcGISFeatureLayer mFeatureLayerService;

    /**
     * Replaced on every setupCallOut or setupReportCallout call, and the callout's content is
     * swapped with it.
     */
    private View calloutView;
    private TextView mTitle, mDescription;
    private TextView tvOpId, tvTentId, tvNewTentId, tvAmount, tvStatus, tvComment, tvOfficeId, tvCheckerName;
    private ImageButton calloutIconButton;
    private TentMapInterface tentMapInterface;
    /**
     * Set from the callout button before being passed to tentMapInterface.onChooseTent.
     */
    String selectedTentID;
    String selecteNewTentID;
    /**
     * The value "-1" means no office filter: whereCase stays "1=1" and queryOffice zooms to a
     * fixed envelope.
     */
    String mOfficeId = "";
    /**
     * Definition expression shared by the office and tent layers, for example OFFICE_ID='12' when
     * the office id is "12".
     */
    private String whereCase;
    /**
     * Definition expression for the report layer; by default it excludes status 3 and keeps
     * position_flag 0 for all users.
     */
    private String userIds;
    /**
     * Tent layer 0 and office layer 1 come from one map service; the report layer comes from a
     * separate service.
     */
    String tentUrl = NetworkApi.getServerUrl() + "arcgis/rest/services/NJM/MinaTentsService/MapServer/0";
    String officeUrl = NetworkApi.getServerUrl() + "arcgis/rest/services/NJM/MinaTentsService/MapServer/1";
    String mapServiceLayerUrl = NetworkApi.getServerUrl() + "arcgis/rest/services/NJM/TCSCheckOperationsService/MapServer/0";

    /**
     * -1 means no report was requested; any other value makes queryOffice call getSpecificTent
     * after zooming.
     */
    private int reportId = -1;
    /**
     * Sets reportId on the new fragment directly rather than through arguments.
     */
    public static TCSTentReportsMapFragment newInstance(int reportId) {
        TCSTentReportsMapFragment tcsTentReportsMapFragment = new TCSTentReportsMapFragment();
        tcsTentReportsMapFragment.reportId = reportId;
        return tcsTentReportsMapFragment;
    }

    /**
     * Set this before onViewCreated, because the callout setups read it once to show or hide the
     * callout button.
     */
    public void setTentMapInterface(TentMapInterface tentMapInterface) {
        this.tentMapInterface = tentMapInterface;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tells the host toolbar that a child screen is open; onDestroy later sends the matching
        // back-pressed call.
        if (mToolbarInterface != null) {
            mToolbarInterface.onFragmentChildOpen();
        }
        setUpViews(view);

        whereCase = "1=1";
        userIds = "1=1 and status!=3 and position_flag=0";

        mOfficeId = AccountManager.getInstance().getUserOfficeID();
        if (!mOfficeId.equals("-1")) {
            whereCase = "OFFICE_ID='" + mOfficeId.trim() + "'";
        }

        ArrayList<String> allUserIdInfo = AccountManager.getInstance().getUserIds();
        // The user filter replaces the default only when an office is set and the account lists at
        // least one user id.
        if (!mOfficeId.equals("-1") && allUserIdInfo != null && allUserIdInfo.size() > 0) {
            userIds = getUserIds();
        }

        // Runs before the feature layers are added, so the OpenStreetMap basemap is added first
        // and the later layers draw above it.
        setupMap();
        mFeatureLayerOffice = new ArcGISFeatureLayer(officeUrl, ArcGISFeatureLayer.MODE.ONDEMAND);
        mFeatureLayerOffice.setDefinitionExpression(whereCase);
        mMap.addLayer(mFeatureLayerOffice);
        mMap.enableWrapAround(true);
        mMap.setEsriLogoVisible(true);

        mFeatureLayerTent = new ArcGISFeatureLayer(tentUrl, ArcGISFeatureLayer.MODE.ONDEMAND);
        mFeatureLayerTent.setDefinitionExpression(whereCase);
        mMap.addLayer(mFeatureLayerTent);
        mMap.enableWrapAround(true);
        mMap.setEsriLogoVisible(true);

        mFeatureLayerService = new ArcGISFeatureLayer(mapServiceLayerUrl, ArcGISFeatureLayer.MODE.ONDEMAND);
        // Uses userIds rather than whereCase, so reports are filtered by user ids, not by office.
        mFeatureLayerService.setDefinitionExpression(userIds.trim());
        mMap.addLayer(mFeatureLayerService);
        mMap.enableWrapAround(true);
        mMap.setEsriLogoVisible(true);


    }


    /**
     * Fetch a specific tent report object and open call out on it
     */
    private void getSpecificTent() {
        // Both callback branches call hideProgress, so the indicator is cleared on success and on
        // error.
        showProgress();
        Query query = new Query();
        query.setReturnGeometry(true);
        query.setOutFields(new String[]{"*"});
        // For reportId 42 the where clause reads "operation_id =42".
        query.setWhere("operation_id =" + reportId);
        mFeatureLayerService.queryFeatures(query, new CallbackListener<FeatureSet>() {
            @Override
            public void onCallback(final FeatureSet featureSet) {
                hideProgress();
                // An empty result opens no callout. Otherwise only the first graphic is used, and
                // the view work is posted to the UI thread.
                if (featureSet.getGraphics() != null && featureSet.getGraphics().length > 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Must come before openCalloutOnSpecificGraphic, whose tv fields are
                            // bound only by this setup.
                            setupReportCallout();
                            openCalloutOnSpecificGraphic(featureSet.getGraphics()[0]);
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                hideProgress();
            }
        });
    }


    /**
     * Fill the report call out with the graphic's attributes and show it on the graphic
     */
    private void openCalloutOnSpecificGraphic(Graphic graphic) {
        // The casts below expect the report layer's attribute types; a missing or differently
        // typed operation_id, amount or status value would make the cast or unboxing fail.
        final Map<String, Object> attributes = graphic.getAttributes();
        int reportId = (int) attributes.get("operation_id");
        String tentId = (String) attributes.get("item_id");
        String newTentId = (String) attributes.get("newTentId");
        double amount = (double) attributes.get("amount");
        Integer status = (Integer) attributes.get("status");
        // Turns the numeric status code into display text through SrsConfigData.
        String maintenanceStatus = SrsConfigData.getTCSStatus(status);
        String comment = (String) attributes.get("comments");
        Integer officeId = (Integer) attributes.get("officeid");
        String checkerName = (String) attributes.get("checker_name");

        // Each row formats its label resource with the value, turned into a string where needed.
        tvOpId.setText(String.format(getActivity().getResources().getString(R.string.tcsReprotId), String.valueOf(reportId)));
        tvTentId.setText(String.format(getActivity().getResources().getString(R.string.tcsTentId), String.valueOf(tentId)));
        // The new tent row is shown only when the attribute is non-null.
        if (newTentId != null) {
            tvNewTentId.setText(getActivity().getResources().getString(R.string.newTentId_txt) + " : " + newTentId);
            tvNewTentId.setVisibility(View.VISIBLE);
        } else {
            tvNewTentId.setVisibility(View.GONE);
        }
        tvAmount.setText(String.format(getActivity().getResources().getString(R.string.tcsAmount), String.valueOf(amount)));
        tvStatus.setText(String.format(getActivity().getResources().getString(R.string.tcsStatus), maintenanceStatus));
        tvComment.setText(String.format(getActivity().getResources().getString(R.string.tcsComment), comment));
        tvOfficeId.setText(String.format(getActivity().getResources().getString(R.string.tcsOfficeId), String.valueOf(officeId)));
        tvCheckerName.setText(String.format(getActivity().getResources().getString(R.string.tcsCheckerName), checkerName));

        // Rebinds the button on every open, so it always acts on the graphic most recently shown.
        calloutIconButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An item_id other than the empty string is passed to onChooseTent; an empty one
                // shows a snack message. A newTentId key, if present, always leads to
                // onNewTentIdShown, with null when its value is absent.
                for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                    if (entry.getKey().equals("item_id")) {
                        Object tempTentID = entry.getValue();
                        if (!tempTentID.equals(""))
                        {
                            selectedTentID = tempTentID.toString();
                            if (tentMapInterface != null)
                                tentMapInterface.onChooseTent(selectedTentID);
                        }
                        else
                            showSnackMessage(getResources().getString(R.string.no_data_found_from_map_txt));
                    }
                    if (entry.getKey().equals("newTentId")) {
                        Object tempTentID = entry.getValue();
                        if (tempTentID != null && tentMapInterface != null) {
                            selecteNewTentID = tempTentID.toString();
                            if(tentMapInterface != null)
                                tentMapInterface.onNewTentIdShown(selecteNewTentID);
                        } else {
                            if(tentMapInterface != null)
                                tentMapInterface.onNewTentIdShown(null);
                        }
                    }
                }
            }
        });

        // Assumes report features are point geometries; the callout is anchored at that point.
        mMap.getCallout().show((Point) graphic.getGeometry());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location display starts once the map is initialized and stops when the screen goes.
        mMap.getLocationDisplayManager().stop();
        if (mToolbarInterface != null) {
            mToolbarInterface.onToolbarBackPressed();
        }
    }

    /**
     * Fetch the location of user's office
     */
    private void queryOffice() {
        showProgress();
        Query queryToextends = new Query();
        // Same office filter as whereCase, so the query matches the office layer's own definition
        // expression.
        if (!mOfficeId.equals("-1")) {
            queryToextends.setWhere("OFFICE_ID='" + mOfficeId.trim() + "'");
        } else {
            queryToextends.setWhere("1=1");
        }
        queryToextends.setReturnGeometry(true);
        queryToextends.setInSpatialReference(mMap.getSpatialReference());
        queryToextends.setSpatialRelationship(SpatialRelationship.INTERSECTS);
        mFeatureLayerOffice.queryFeatures(queryToextends, new CallbackListener<FeatureSet>() {
            @Override
            public void onCallback(FeatureSet featureSet) {
                // Without an office, the fixed envelope in spatial reference 32637 is projected
                // into the map's reference and used as the extent; the query result is ignored.
                if (mOfficeId.equals("-1")) {
                    Envelope env = new Envelope(592688.025832687, 2.367988422151649E06,
                            592985.445535315, 2.369819088972742E06);
                    SpatialReference inputSr = SpatialReference.create(32637);
                    SpatialReference outputSr = mMap.getSpatialReference();

                    Envelope env1 = (Envelope) GeometryEngine.project(env, inputSr, outputSr);
                    mMap.setExtent(env1);
                } else {
                    // Unions every returned office geometry and zooms to it with padding 100 and
                    // animation. If offices are stored as several features, the extent covers all
                    // of them.
                    Graphic gs[] = featureSet.getGraphics();

                    Geometry geometries[] = new Geometry[gs.length];
                    int i = 0;
                    for (Graphic g : gs) {
                        geometries[i] = g.getGeometry();
                        i++;
                    }

                    Geometry g = GeometryEngine.union(geometries, mMap.getSpatialReference());
                    mMap.setExtent(g, 100, true);


                }

                // Runs on the UI thread. hideProgress comes first because getSpecificTent starts
                // its own progress indicator.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        if (reportId != -1) {
                            getSpecificTent();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                hideProgress();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Map pause and unpause follow the fragment's lifecycle.
        mMap.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMap.unpause();
    }

    /**
     * Inflates the tent callout layout and binds mTitle, mDescription and the button, which
     * setCalloutAndShow fills.
     */
    private void setupCallOut() {

        //  Configure call out
        calloutView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_callout, null);

        mTitle = (TextView) calloutView.findViewById(R.id.callout_id_textview);
        mDescription = (TextView) calloutView.findViewById(R.id.callout_name_textview);
        calloutIconButton = (ImageButton) calloutView.findViewById(R.id.callout_button);
        calloutIconButton.setVisibility(tentMapInterface == null ? View.GONE : View.VISIBLE);

        mMap.getCallout().setContent(calloutView);
    }


    /**
     * Inflates the report callout layout and binds the tv fields that openCalloutOnSpecificGraphic
     * fills.
     */
    private void setupReportCallout() {

        //  Configure call out
        calloutView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tcs_report_map_callout, null);

        tvOpId = calloutView.findViewById(R.id.tvOptId);
        tvTentId = calloutView.findViewById(R.id.tvTentId);
        tvNewTentId = calloutView.findViewById(R.id.tvNewTentId);
        tvAmount = calloutView.findViewById(R.id.tvAmount);
        tvStatus = calloutView.findViewById(R.id.tvStatus);
        tvComment = calloutView.findViewById(R.id.tvComment);
        tvOfficeId = calloutView.findViewById(R.id.tvOfficeId);
        tvCheckerName = calloutView.findViewById(R.id.tvCheckerName);


        calloutIconButton = calloutView.findViewById(R.id.callout_button);
        calloutIconButton.setVisibility(tentMapInterface == null ? View.GONE : View.VISIBLE);

        mMap.getCallout().setContent(calloutView);
    }

    /**
     * For ids ["7","9"] the result is "(user_id='7' or user_id='9') and status!=3 and
     * position_flag=0", and for ["7"] it is "(user_id='7') and ...". The caller checks that the
     * list is non-empty first.
     */
    private String getUserIds() {
        String userIds = "";
        ArrayList<String> userIdList = AccountManager.getInstance().getUserIds();
        for (int i = 0; i < userIdList.size(); i++) {
            if (i == (userIdList.size() - 1)) {
                userIds = userIds + "user_id='" + userIdList.get(i).trim() + "'";
            } else {
                userIds = userIds + "user_id='" + userIdList.get(i).trim() + "' or ";
            }
        }
        return "(" + userIds + ") and status!=3 and position_flag=0";
    }

    /**
     * Set Details to the call out
     */
    public void setCalloutAndShow(Graphic graphic, boolean center) {
        final Map<String, Object> attribute = graphic.getAttributes();
        mTitle.setText(getResources().getString(R.string.tend_id_txt) + ": " + attribute.get("TENT_ID"));
        mDescription.setText(getString(R.string.tentType_txt) + ": " + attribute.get("CATEGORY"));

        double x = (double) attribute.get("X");
        double y = (double) attribute.get("Y");

        // X and Y are read as coordinates in reference 32637 and projected into the map's
        // reference before centring and showing the callout.
        SpatialReference inputSr = SpatialReference.create(32637);
        SpatialReference outputSr = mMap.getSpatialReference();

        //point by creating instance
        Point pnt = new Point(x, y);
        Point pnt1 = (Point) GeometryEngine.project(pnt, inputSr, outputSr);

        if (center) {
            mMap.centerAt(pnt1, true);
        }
        mMap.getCallout().show(pnt1);

        // Same walk as the report callout, but it reads TENT_ID instead of item_id.
        calloutIconButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                for (Map.Entry<String, Object> entry : attribute.entrySet()) {
                    if (entry.getKey().equals("TENT_ID")) {
                        Object tempTentID = entry.getValue();
                        if (!tempTentID.equals(""))
                        {
                            selectedTentID = tempTentID.toString();
                            if (tentMapInterface != null)
                                tentMapInterface.onChooseTent(selectedTentID);
                        }
                        else
                            showSnackMessage(getResources().getString(R.string.no_data_found_from_map_txt));
                    }
                    if (entry.getKey().equals("newTentId")) {
                        Object tempTentID = entry.getValue();
                        if (tempTentID != null && tentMapInterface != null) {
                            selecteNewTentID = tempTentID.toString();
                            if(tentMapInterface != null)
                                tentMapInterface.onNewTentIdShown(selecteNewTentID);
                        } else {
                            if(tentMapInterface != null)
                                tentMapInterface.onNewTentIdShown(null);
                        }
                    }
                }
            }
        });
    }

    private void setUpViews(View view) {
        mMap = (MapView) view.findViewById(R.id.map);
        setupCallOut();
    }

    /**
     * setup a map with parameters
     */
    private void setupMap() {

        // The location listener is set and auto-pan stays off; display starts only once the map is
        // initialized.
        mMap.getLocationDisplayManager().setLocationListener(this);
        mMap.getLocationDisplayManager().setAutoPanMode(LocationDisplayManager.AutoPanMode.OFF);
        mMap.getCallout().setContent(calloutView);
        // Caps zoom at scale 16 before any layers are added.
        mMap.setMaxScale(16);
        mMap.addLayer(new OpenStreetMapLayer(true));
        mMap.setOnStatusChangedListener(this);
        mMap.setOnSingleTapListener(this); // Setup the click listener for the features.
    }


    @Override
    public void onSingleTap(float x, float y) {

        // Reports get first priority: at most one graphic is taken within the dimension-resource
        // tolerance.
        int[] reportGraphicIds = mFeatureLayerService.getGraphicIDs(x, y, getResources().getDimensionPixelSize(R.dimen.map_clickTolerance), 1);
        // Runs before the result is checked, so a miss swaps the content again through
        // setupCallOut below.
        setupReportCallout();
        if (reportGraphicIds == null || reportGraphicIds.length == 0) {
            setupCallOut();

            //Hide callOut in case it is shown
            if (mMap.getCallout().isShowing()) {
                mMap.getCallout().hide();
            }

            // Only when no report is hit are tents searched; a miss on both leaves the callout
            // hidden.
            int[] tentGraphicIds = mFeatureLayerTent.getGraphicIDs(x, y, getResources().getDimensionPixelSize(R.dimen.map_clickTolerance), 1);
            if (tentGraphicIds != null && tentGraphicIds.length != 0) {
                Graphic graphic = mFeatureLayerTent.getGraphic(tentGraphicIds[0]);
                if (graphic != null) {
                    setCalloutAndShow(graphic, true);
                }
            }


        } else {
            Graphic graphic = mFeatureLayerService.getGraphic(reportGraphicIds[0]);
            if (graphic != null) {
                openCalloutOnSpecificGraphic(graphic);
            }
        }
    }

    /**
     * Location updates are received but not used; the callbacks below are left empty.
     */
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

    /**
     * Only MapView status is handled. INITIALIZED starts location display, adds pointLayer and
     * runs queryOffice, and any other MapView status shows the no-connection message.
     */
    @Override
    public void onStatusChanged(Object object, STATUS status) {
        if (object instanceof MapView) {
            if (status == STATUS.INITIALIZED) {
                mMap.getLocationDisplayManager().start();
                pointLayer = new GraphicsLayer(GraphicsLayer.RenderingMode.DYNAMIC);
                mMap.addLayer(pointLayer);

                queryOffice();
            } else {
                showSnackMessage( getActivity().getResources().getString(R.string.no_connection));
            }
        }
    }

}
