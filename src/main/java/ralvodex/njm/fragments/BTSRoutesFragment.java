/*
 * Shows the routes from the stored BTS configuration as a list, and on a row tap opens a route
 * report screen or a groups report screen, depending on the selection_ID mode passed to
 * newInstance. onCreate reads the mode, and onViewCreated then runs setupViews, which fills
 * RoutsNamesObj from the configuration and gives it to an adapter that reports taps back through
 * onRouteClicked. In mode 1 the route reports are loaded when the view is set up and again on each
 * refresh tap, and mRoutesReportBuser is read back from BTSConfigManager after each successful
 * load. In mode 0 each tap requests the groups for the route in AppConstants.routeId.
 */
package ralvodex.njm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

import ralvodex.njm.adapters.RouteReportListAdapter;
import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.BTSRoutesInterface;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.managers.DataManager;
import ralvodex.njm.models.btsmodel.BtsConfigData;
import ralvodex.njm.models.btsmodel.GroupsNumberData;
import ralvodex.njm.models.btsmodel.btsRoutesReport;
import ralvodex.njm.models.btsmodel.btsroutes;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.FragmentUtils;

public class BTSRoutesFragment extends BaseFragment implements BTSRoutesInterface {

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView routereportList_RV;
    /**
     * Rows shown by the adapter; setUpListforAdapter appends to this list and never clears it.
     */
    private ArrayList<btsroutes> RoutsNamesObj = new ArrayList<>();
    private RouteReportListAdapter mAdapter;
    private BtsConfigData mBtsConfigData;

    private Toolbar toolbar;
    private TextView refreshBtn;

    /**
     * Stays null until a mode 1 load succeeds; onRouteClicked indexes its result by the tapped row
     * position, so report entries are expected in the same order as the configured routes.
     */
    private btsRoutesReport mRoutesReportBuser = null;
    /**
     * 1 selects the reports mode and 0 the groups mode; any other value leaves the refresh button
     * at its layout visibility and makes taps do nothing.
     */
    int selection_ID;

    /**
     * The mode is kept in the argument Bundle and read back in onCreate.
     */
    public static BTSRoutesFragment newInstance(int selectionId) {
        BTSRoutesFragment fragment = new BTSRoutesFragment();
        Bundle args = new Bundle();
        args.putInt("selection_ID", selectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the fragment having been built through newInstance, which puts this key into
        // the arguments.
        selection_ID = getArguments().getInt("selection_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_route_report_list, container, false);
    }

    private void setupViews(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        refreshBtn = (TextView) toolbar.findViewById(R.id.refreshBtn);
        if (selection_ID == 1) {
            refreshBtn.setVisibility(View.VISIBLE);
        }else if(selection_ID == 0){
            refreshBtn.setVisibility(View.GONE);
        }

        // Only mode 1 does anything on click; in mode 0 the button is hidden and its branch is
        // empty.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selection_ID == 1) {
                    showProgress();
                    DataManager.getInstance().loadRoutsReportsFile(new NetworkManagerInterface<btsRoutesReport>() {
                        @Override
                        public void success(btsRoutesReport object) {
                            super.success(object);

                            hideProgress();
                            // The object passed to the callback is not used; the report is read
                            // back through BTSConfigManager instead.
                            mRoutesReportBuser = BTSConfigManager.getInstance().getBtsRoutesReportFromSP();
                        }

                        @Override
                        public void failure(String errorMessage, boolean networkError) {
                            super.failure(errorMessage, networkError);

                            hideProgress();

                        }
                    });
                }else if(selection_ID == 0){

                }
            }
        });

        setUpToolBar(toolbar, getActivity().getResources().getString(R.string.routes_txt));

        routereportList_RV = (RecyclerView) view.findViewById(R.id.RoutsReportsList);

        // Same load as the refresh button, run once when the view is set up so reports can be
        // ready before the first tap.
        if (selection_ID == 1) {
            showProgress();
            DataManager.getInstance().loadRoutsReportsFile(new NetworkManagerInterface<btsRoutesReport>() {
                @Override
                public void success(btsRoutesReport object) {
                    super.success(object);

                    hideProgress();
                    mRoutesReportBuser = BTSConfigManager.getInstance().getBtsRoutesReportFromSP();
                }

                @Override
                public void failure(String errorMessage, boolean networkError) {
                    super.failure(errorMessage, networkError);

                    hideProgress();

                }
            });
        }

        // Has to run before setUpListforAdapter, which loops over the routes of this
        // configuration.
        mBtsConfigData = BTSConfigManager.getInstance().getBtsConfigFromSP();

        setUpListforAdapter();

        setUpRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the onFragmentChildOpen call in onViewCreated, so the hosting toolbar is told
        // when this child screen goes away.
        if (mToolbarInterface != null) {
            mToolbarInterface.onToolbarBackPressed();
        }

    }


    private void setUpListforAdapter() {

        // Copies the routes one by one in their configured order, which is the order
        // onRouteClicked relies on for positions.
        for (int i = 0; i < mBtsConfigData.getBtsroutes().size(); i++) {
            RoutsNamesObj.add(mBtsConfigData.getBtsroutes().get(i));

        }


    }

    private void setUpRecyclerView() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        routereportList_RV.setLayoutManager(mLayoutManager);

        // add a divider after each item for more clarity
        routereportList_RV.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(ContextCompat.getColor(getActivity(), android.R.color.black))
                        .sizeResId(R.dimen.list_divider_height)
                        .build());

        mAdapter = new RouteReportListAdapter(getActivity(), RoutsNamesObj);
        // Registers this fragment so that row taps arrive in onRouteClicked with the tapped
        // position.
        mAdapter.setBtsRoutesInterface(this);
        routereportList_RV.setAdapter(mAdapter);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mToolbarInterface != null) {
            mToolbarInterface.onFragmentChildOpen();
        }

        setupViews(view);
    }

    @Override
    public void onRouteClicked(int pos) {

        if (selection_ID == 1) {
            // mRoutesReportBuser stays null until a report load has succeeded; until then a tap
            // opens nothing.
            if (mRoutesReportBuser == null) {
                return;
            }
            // The same position indexes both lists: tapping the third row, for example, uses
            // report entry 2 for its groups and adapter item 2 for the title.
            BTSRouteReportDetailsFragment youFragment = BTSRouteReportDetailsFragment.newInstance(
                    mRoutesReportBuser.getResult().get(pos).getBtsroutegroups(), mAdapter.getmTaskDatReports().get(pos).getName());
            FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container,
                    youFragment, FragmentUtils.ANIMATION.SHOW, true);
        }else if(selection_ID == 0){
            showProgress();

            // The route comes from the shared AppConstants.routeId, not from pos, so the tapped
            // row does not change the request.
            BTSConfigManager.getInstance().getAllGroupsForSpesificRoute(AppConstants.routeId, new NetworkManagerInterface<GroupsNumberData>() {
                @Override
                public void success(GroupsNumberData object) {
                    super.success(object);
                    hideProgress();
                    // A screen that was left meanwhile opens nothing.
                    if (!isAdded()) {
                        return;
                    }
                    if (object.getResult().size() > 0) {
                        // The groups are handed over through this shared field, since
                        // BTSGroupsReportFragment is built with no arguments.
                        AppConstants.groupNumbers = object;
                        BTSGroupsReportFragment youFragment = new BTSGroupsReportFragment();

                        FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container,
                                youFragment, FragmentUtils.ANIMATION.SHOW, true);
                    }else{
                        // An empty result opens nothing and shows a message instead.
                        showSnackMessage(getActivity().getResources().getString(R.string.no_data_avaliable));
                    }

                }

                @Override
                public void failure(String errorMessage, boolean networkError) {
                    super.failure(errorMessage, networkError);
                    hideProgress();
                    // Shows the error text from the request; unlike the success path, this does
                    // not check isAdded first.
                    showSnackMessage(errorMessage);
                }
            });
        }
    }


}
