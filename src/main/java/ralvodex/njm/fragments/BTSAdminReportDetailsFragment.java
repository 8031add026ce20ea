/*
 * Shows one route's admin report totals and lets the user pick a bus on that route to fetch its
 * plate details. newInstance puts the report and the shared AppConstants.busesforroutes into the
 * arguments. onCreate reads the report back, and onViewCreated reads the buses, keeping those
 * whose route id equals AppConstants.routeId in three parallel lists. setUpViews binds the
 * TextViews and the spinner, then SetUpList fills in the totals. Picking a bus sends its plate
 * number and company name to the server, stores the reply in AppConstants.PlateNumber and opens
 * the plate search screen with it.
 */
package ralvodex.njm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;

import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.models.btsmodel.PlateInfoBody;
import ralvodex.njm.models.btsmodel.bBusesForReport;
import ralvodex.njm.models.btsmodel.btsPlateInfo;
import ralvodex.njm.models.btsmodel.btsrouteAdminReport;
import ralvodex.njm.models.btsmodel.busesForRoutesReprot;
import ralvodex.njm.models.btsmodel.busforroutsReport;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.FragmentUtils;
import ralvodex.njm.util.NetworkUtils;

public class BTSAdminReportDetailsFragment extends BaseFragment {
    /**
     * Bus lists per route, read back from the arguments in onViewCreated rather than from
     * AppConstants directly.
     */
    private busesForRoutesReprot busesRoutes;
    /**
     * Bound in setUpViews and filled in SetUpList; check setUpViews to see which layout view each
     * field holds before changing what is shown where.
     */
    private TextView totalGroups,NoRecPill,NoSendPill,finishedBuses,ongoingBuses,ongoingGroups
            ,finishedGroups,sendingpilgrimstotalCountsNumber,receivingpilgrimstotalCountsNumber;
    private Toolbar toolbar;
    private BetterSpinner PlateNumberSpn;
    /**
     * Set in onCreate from the arguments and passed to SetUpList once the views exist.
     */
    private btsrouteAdminReport adminreportdata = null;

    /**
     * Create only through this method. The report and the buses loaded for the routes are kept in
     * the arguments, so a recreated screen reads them back; SetUpList reads the report without a
     * null check.
     */
    public static BTSAdminReportDetailsFragment newInstance(btsrouteAdminReport adminreportdata) {
        BTSAdminReportDetailsFragment btsAdminReportDetailsFragment = new BTSAdminReportDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("adminreportdata", adminreportdata);
        args.putSerializable("busesRoutes", AppConstants.busesforroutes);
        btsAdminReportDetailsFragment.setArguments(args);
        return btsAdminReportDetailsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only set by newInstance, so creating this fragment any other way leaves
        // getArguments() null and this line throws.
        adminreportdata = (btsrouteAdminReport) getArguments().getSerializable("adminreportdata");
    }

    /**
     * CompanyNames, DisplayNames and PlateNumbers are parallel: index n in each describes the same
     * bus, because onViewCreated adds to all three in one step.
     */
    private ArrayList<String> CompanyNames = new ArrayList<>();
    private ArrayList<String> DisplayNames = new ArrayList<>();
    private ArrayList<String> PlateNumbers = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_admin_report_details,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // AppConstants.busesforroutes must already be loaded when newInstance keeps it. The reports
        // list only opens this screen once that value is non-null. Every result whose route id
        // equals AppConstants.routeId adds its buses, so duplicate route entries add duplicate buses.
        this.busesRoutes = (busesForRoutesReprot) getArguments().getSerializable("busesRoutes");
        // For example, with AppConstants.routeId 4 and results for route 4 (two buses) and route 7
        // (three buses), each list ends up with two entries, in the order the buses appear in
        // route 4's result.
        for (int i = 0; i < busesRoutes.getResult().size(); i++) {

            if (busesRoutes.getResult().get(i).getRouteId() == AppConstants.routeId)
            {
                if (busesRoutes.getResult().get(i).getBtsBuses().size() != 0)
                {
                    for (int x = 0; x < busesRoutes.getResult().get(i).getBtsBuses().size(); x++) {
                        DisplayNames.add(busesRoutes.getResult().get(i).getBtsBuses().get(x).getDisplayName());
                        CompanyNames.add(busesRoutes.getResult().get(i).getBtsBuses().get(x).getCompanyName());
                        PlateNumbers.add(busesRoutes.getResult().get(i).getBtsBuses().get(x).getPlateNumber());
                    }
                }

            }

        }

        // The lists are filled before setUpViews builds the spinner adapter over DisplayNames.
        // SetUpList runs after setUpViews because it writes into the TextViews bound there.
        setUpViews(view);
        SetUpList(adminreportdata);
    }

    private void setUpViews(View v) {
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        // The toolbar title comes from the Reports string resource, not from the selected route.
        setUpToolBar(toolbar, getActivity().getResources().getString(R.string.Reports));

        sendingpilgrimstotalCountsNumber = (TextView)v.findViewById(R.id.sending_pilgrims_MAX_txt);
        receivingpilgrimstotalCountsNumber = (TextView)v.findViewById(R.id.receive_pilgrims_MAX_txt);
        ongoingBuses = (TextView) v.findViewById(R.id.road_name_txt);
        ongoingGroups = (TextView)v.findViewById(R.id.location_txt);
        finishedBuses = (TextView)v.findViewById(R.id.driver_txt);
        finishedGroups = (TextView)v.findViewById(R.id.bus_type_txt);
        totalGroups = (TextView)v.findViewById(R.id.guide_txt);
        NoRecPill = (TextView)v.findViewById(R.id.mobile_txt);
        NoSendPill = (TextView)v.findViewById(R.id.Round_MAX_txt);


        PlateNumberSpn = (BetterSpinner) v.findViewById(R.id.GID_spinner);

        // The adapter shows DisplayNames, so a route with no buses gives an empty spinner and no
        // click can reach the lists.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, DisplayNames);
        PlateNumberSpn.setAdapter(adapter);
        PlateNumberSpn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position refers to DisplayNames and is reused for the plate number and
                // company name of the same bus.
                loadPlateNumbertFile(PlateNumbers.get(position), CompanyNames.get(position));
            }
        });

    }

    /**
     * Works only while online. The request carries the user's group id, AppConstants.routeId as
     * text, and the chosen bus's plate number and company name. The progress indicator is shown
     * only after the network check, so the offline branch has nothing to hide.
     */
    public void loadPlateNumbertFile(String PlateNumber, String CompanyName) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            String groupId = AccountManager.getInstance().getUserGroupId();
            showProgress();
            NetworkApi.getRestClient().getPlateInforData(new PlateInfoBody(groupId,
                    String.valueOf(AppConstants.routeId), PlateNumber,CompanyName))
                    .enqueue(new CustomCallback<>(new NetworkManagerInterface<btsPlateInfo>() {
                        @Override
                        public void success(btsPlateInfo object) {
                            super.success(object);
                            // Hidden before the isAdded check, so the indicator ends even when the
                            // reply is dropped.
                            hideProgress();
                            // A screen that was left meanwhile opens nothing.
                            if (!isAdded()) {
                                return;
                            }
                            // Stored before onAplateNumberBack runs, because that method reads the
                            // value from AppConstants rather than from a parameter.
                            AppConstants.PlateNumber = object;
                            onAplateNumberBack();
                        }

                        @Override
                        public void failure(String errorMessage, boolean networkError) {
                            super.failure(errorMessage, networkError);
                            hideProgress();
                            // The server or network message is shown as is, and the screen stays
                            // where it is.
                            showSnackMessage(errorMessage);
                        }
                    }));
        } else {
            showSnackMessage(getActivity().getResources().getString(R.string.no_internet_txt));
        }
    }

    /**
     * Writes nine report values as text with String.valueOf. mAllGR must be non-null and the views
     * must already be bound, which is why onViewCreated calls setUpViews first.
     */
    private void SetUpList(btsrouteAdminReport mAllGR){

        ongoingBuses.setText(String.valueOf(mAllGR.getBusesCount())); //1
        ongoingGroups.setText(String.valueOf(mAllGR.getDoneCountsNumber())); //2
        finishedBuses.setText(String.valueOf(mAllGR.getNonReceivingTotalCount())); //3
        finishedGroups.setText(String.valueOf(mAllGR.getNonSendingTotalCount())); //4
        totalGroups.setText(String.valueOf(mAllGR.getReceivingPiligrimsTotalCount())); //5
        NoRecPill.setText(String.valueOf(mAllGR.getSendingPiligrimsTotalCount())); //6
        NoSendPill.setText(String.valueOf(mAllGR.getTotalCountsNumber())); //7
        sendingpilgrimstotalCountsNumber.setText(String.valueOf(mAllGR.getTotalSendingPilgrimsTotalCount())); //8
        receivingpilgrimstotalCountsNumber.setText(String.valueOf(mAllGR.getTotalReceivingPilgrimsTotalCount())); //9

    }

    /**
     * Passes whatever AppConstants.PlateNumber holds to the plate search screen under the
     * PlateData key, then adds that screen to the container with no animation.
     */
    public void onAplateNumberBack() {
        BTSAdminPlateNumberSearchFragment btsAdminPlateNumberSearchFragment = new BTSAdminPlateNumberSearchFragment();
        Bundle args = new Bundle();
        args.putSerializable("PlateData", AppConstants.PlateNumber);
        btsAdminPlateNumberSearchFragment.setArguments(args);
        FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, btsAdminPlateNumberSearchFragment, FragmentUtils.ANIMATION.NONE, true);
    }
}
