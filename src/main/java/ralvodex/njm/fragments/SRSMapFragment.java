/*
 * Shows a map for picking a location and hands the chosen X/Y back through SRSMapInterface.
 * onViewCreated builds the views and the map, which gets an OpenStreetMap layer and a tiled base
 * layer from the server, and listens for the map's status changes. Only when the MapView reports
 * INITIALIZED are the SRS feature layers for the given report type added and the starting extent
 * set. A single tap shows a callout with the tapped coordinates, and the callout's button passes
 * them to onChooseLoc. The GPS tracker only drives the current-location button, which starts the
 * map's location display with auto-pan.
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

import com.esri.android.map.LocationDisplayManager;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.ags.ArcGISTiledMapServiceLayer;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.android.map.osm.OpenStreetMapLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;

import java.util.ArrayList;

import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.SRSMapInterface;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.networks.GPSTRacker;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;

public class SRSMapFragment extends BaseFragment implements OnSingleTapListener, LocationListener, OnStatusChangedListener {

    /**
     * Receives the coordinates picked from the callout; while it is null, pressing the callout
     * button with non-zero coordinates does nothing.
     */
    private SRSMapInterface srsMapInterface;

    /**
     * The callout views are inflated once in setupCallOut and refilled by setCallout on every tap.
     */
    private View calloutView;
    private TextView mTitle;
    private TextView mDescription;
    private ImageButton calloutIconButton;

    private MapView mMap;
    private ImageButton ibCurrentLoc;

    private GPSTRacker mGpsTracker;


    private String mOfficeId = "";

    /**
     * Both are read from the arguments in onCreate, and addFeatureLayer uses them to pick which
     * SRS sublayers to load.
     */
    private AppConstants.MenuType mSrsReportType;
    private int mSrsId;

    public void setSrsMapInterface(SRSMapInterface srsMapInterface) {
        this.srsMapInterface = srsMapInterface;
    }

    /**
     * The report type and id are kept in the arguments bundle and read back in onCreate, so a
     * recreated fragment has them too. addFeatureLayer switches on the type once the map
     * initializes.
     */
    public static SRSMapFragment newInstance(AppConstants.MenuType srsReportType, int srsId) {
        SRSMapFragment srsMapFragment = new SRSMapFragment();
        Bundle args = new Bundle();
        args.putSerializable("srsReportType", srsReportType);
        args.putInt("srsId", srsId);
        srsMapFragment.setArguments(args);
        return srsMapFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be built through newInstance or otherwise given arguments; with none,
        // getArguments() returns null and this line throws.
        mSrsReportType = (AppConstants.MenuType) getArguments().getSerializable("srsReportType");
        mSrsId = getArguments().getInt("srsId");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_srs_map, container, false);
    }

    /**
     * Every feature layer created by addFeatureLayer is also collected here; nothing is ever
     * removed.
     */
    private ArrayList<ArcGISFeatureLayer> featureLayerList = new ArrayList<>();

    /**
     * These URLs are concatenated when the fragment object is constructed, so they use whatever
     * NetworkApi.getServerUrl() returns at that moment; layerN addresses sublayer N of the SRS map
     * service.
     */
    private final String baseMapUrl = NetworkApi.getServerUrl() + "arcgis/rest/services/NJM/BaseMap/MapServer";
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

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mToolbarInterface != null)
            mToolbarInterface.onFragmentChildOpen();

        // setUpViews must run first, because setupMap and the click listener below use mMap and
        // ibCurrentLoc, which it assigns.
        setUpViews(view);
        setupMap();

        mGpsTracker = new GPSTRacker(getActivity());

        // The icon shows whether a location could be obtained when the view was built;
        // availability is checked again on each click.
        if(mGpsTracker.canGetLocation()){
            ibCurrentLoc.setImageResource(R.drawable.ic_current_location_active);
        }
        else{
            ibCurrentLoc.setImageResource(R.drawable.ic_current_location_inactive);
        }
        ibCurrentLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGpsTracker.canGetLocation()) {
                    // Starting the location display and auto-panning to it centres the map on the
                    // device each time the button is pressed while a location is available;
                    // otherwise only the icon changes.
                    LocationDisplayManager ls = mMap.getLocationDisplayManager();
                    ls.start();
                    ls.setAutoPanMode(LocationDisplayManager.AutoPanMode.LOCATION);

                }else{
                    ibCurrentLoc.setImageResource(R.drawable.ic_current_location_inactive);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mToolbarInterface != null)
            mToolbarInterface.onToolbarBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // mMap is assigned in onViewCreated, so pause and unpause depend on the view having been
        // created before these lifecycle calls.
        mMap.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMap.unpause();
    }

    private void setupCallOut() {
        // The callout content is built once here and reused; setCallout only changes its texts and
        // the button's listener.
        calloutView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_callout, null);
        mTitle = (TextView) calloutView.findViewById(R.id.callout_id_textview);
        mDescription = (TextView) calloutView.findViewById(R.id.callout_name_textview);
        calloutIconButton = (ImageButton) calloutView.findViewById(R.id.callout_button);
        mMap.getCallout().setContent(calloutView);
    }

    private void setUpViews(View view) {
        mMap = (MapView) view.findViewById(R.id.map);
        ibCurrentLoc = (ImageButton) view.findViewById(R.id.current_location_button);
        setupCallOut();
    }

    private void setupMap() {
        // The fragment listens to the MapView's status, and addFeatureLayer waits for INITIALIZED,
        // so no feature layer exists before then.
        mMap.setOnStatusChangedListener(this);
        mMap.addLayer(new OpenStreetMapLayer());

        ArcGISTiledMapServiceLayer baseLayer = new ArcGISTiledMapServiceLayer(baseMapUrl);

        mMap.addLayer(baseLayer);

        mMap.getLocationDisplayManager().setLocationListener(this);
        // Auto-pan stays off until the current-location button turns it on.
        mMap.getLocationDisplayManager().setAutoPanMode(LocationDisplayManager.AutoPanMode.OFF);
        mMap.setOnSingleTapListener(this);
        mMap.getCallout().setContent(calloutView);

    }

    @Override
    public void onSingleTap(float x, float y) {
        Point loc = mMap.toMapPoint(x, y);
        // A tap where either map coordinate is exactly 0 shows no callout; the callout button
        // applies the same zero check again.
        if (loc.getX() == 0 || loc.getY() == 0) return;
        setCallout(loc);
    }

    public void setCallout(Point loc) {
        mTitle.setText(getActivity().getResources().getString(R.string.position_txt));
        // Coordinates are shown rounded to two places, e.g. an X of 4420000.1234 appears as
        // "X=4420000.12", while the button sends the unrounded values.
        mDescription.setText("X=" + String.format("%.2f", loc.getX()) + ",Y=" + String.format("%.2f", loc.getY()));
        // Copied into finals for the listener, which is replaced on every call, so the button
        // always sends the coordinates of the latest tap.
        final double X = loc.getX();
        final double Y = loc.getY();
        mMap.getCallout().show(loc);
        calloutIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (X == 0 || Y == 0) {
                    showSnackMessage(getActivity().getResources().getString(R.string.no_data_found_from_map_txt));
                } else {
                    if (srsMapInterface != null)
                        srsMapInterface.onChooseLoc(X, Y);
                }
            }
        });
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

    private void addFeatureLayer() {
        ArrayList<String> featureLayerURLList = new ArrayList<>();

        // Each report type maps to a fixed set of SRS sublayers: transport loads 0 and 5,
        // maintenance 1 and 6, and health 2, 3, 4, 7, 8 and 9 under either branch of the mSrsId
        // test; any other type adds none. A null mSrsReportType makes the switch throw
        // NullPointerException.
        switch (mSrsReportType) {
            case SRS_TRANSPORT:
                featureLayerURLList.add(layer0);
                featureLayerURLList.add(layer5);
                break;

            case SRS_HEALTH:
                if (mSrsId == 3) {
                    featureLayerURLList.add(layer2);
                    featureLayerURLList.add(layer3);
                    featureLayerURLList.add(layer4);
                    featureLayerURLList.add(layer7);
                    featureLayerURLList.add(layer8);
                    featureLayerURLList.add(layer9);
                } else {
                    featureLayerURLList.add(layer2);
                    featureLayerURLList.add(layer3);
                    featureLayerURLList.add(layer4);
                    featureLayerURLList.add(layer7);
                    featureLayerURLList.add(layer8);
                    featureLayerURLList.add(layer9);
                }
                break;

            case SRS_MAINTANANCE:
                featureLayerURLList.add(layer1);
                featureLayerURLList.add(layer6);
                break;
        }

        for (int i = 0; i < featureLayerURLList.size(); i++) {
            // ONDEMAND mode fetches features for the current map extent as it is viewed, rather
            // than the whole layer at once.
            ArcGISFeatureLayer srsFeatureLayer = new ArcGISFeatureLayer(featureLayerURLList.get(i),
                    ArcGISFeatureLayer.MODE.ONDEMAND);
            // An office ID of "-1" gets the always-true filter and sees every feature; anyone else
            // gets the filter built below, e.g. user id 42 yields user_id_creater='42' and status
            // <> -1.
            if (AccountManager.getInstance().getUserOfficeID().equals("-1")) {
                srsFeatureLayer.setDefinitionExpression("1 = 1");
            } else {
                // Only the current user's reports that are not deleted
                srsFeatureLayer.setDefinitionExpression("user_id_creater='" + AccountManager.getInstance().getUserId() + "' and status <> -1");
            }
            srsFeatureLayer.setOnStatusChangedListener(this);

            featureLayerList.add(srsFeatureLayer);
            mMap.addLayer(srsFeatureLayer);
        }
    }

    @Override
    public void onStatusChanged(Object object, OnStatusChangedListener.STATUS status) {
        // The MapView and every feature layer report to this method; only the map's INITIALIZED
        // and INITIALIZATION_FAILED statuses lead to any action.
        if (object instanceof MapView) {
            if (status == OnStatusChangedListener.STATUS.INITIALIZED) {

                // Add feature layer when map is initialized
                addFeatureLayer();

                // Map Envelope
                Envelope mapEnvelope = new Envelope();
                // The first view is this fixed rectangle in the map's coordinate system, set only
                // after the feature layers have been added.
                mapEnvelope.setCoords(4396873.765340867, 2401040.216208378, 4473980.809070602, 2471288.7904052837);
                mMap.setExtent(mapEnvelope);

            } else if (status == OnStatusChangedListener.STATUS.INITIALIZATION_FAILED) {
                // A map that fails to initialize gets no feature layers; the user sees only a
                // no-connection message.
                showSnackMessage(getActivity().getResources().getString(R.string.no_connection));
            }
        }
    }

}
