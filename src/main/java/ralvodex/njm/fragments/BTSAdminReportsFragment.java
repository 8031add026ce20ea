/*
 * Lists the routes the signed-in user may see, with the number of users on each, and opens a
 * route's report details when it is tapped. onViewCreated picks the routes from the stored config,
 * filtering by role for non-GM users, binds the views, then starts the users and admin report
 * requests. The admin report reply goes to AppConstants.adminData and starts the buses-per-route
 * request, whose reply goes to AppConstants.busesforroutes, plus a second users request. Each
 * users reply counts users per route and rebuilds the list adapter. A tap needs both stored
 * results and hands the matching route's report to BTSAdminReportDetailsFragment.
 */
package ralvodex.njm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ralvodex.njm.adapters.AdminReportAdapter;
import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.ListItemInterface;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.models.Role;
import ralvodex.njm.models.btsmodel.AdminReportListData;
import ralvodex.njm.models.btsmodel.AllUsersAndGuide;
import ralvodex.njm.models.btsmodel.BtsConfigData;
import ralvodex.njm.models.btsmodel.adminReportData;
import ralvodex.njm.models.btsmodel.btsrouteAdminReport;
import ralvodex.njm.models.btsmodel.btsroutes;
import ralvodex.njm.models.btsmodel.btsusersFromManager;
import ralvodex.njm.models.btsmodel.busesForRoutesReprot;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.FragmentUtils;
import ralvodex.njm.util.NetworkUtils;
import ralvodex.njm.util.SharedPreferenceUtils;

public class BTSAdminReportsFragment extends BaseFragment implements ListItemInterface {
    private RecyclerView lv_Rout;
    private ArrayList<Role> RolesOfUser;
    /**
     * Routes shown in the list. The adapter gets this same list, so positions in onItemClick index
     * into it; it is filled once in onViewCreated.
     */
    private ArrayList<btsroutes> RoutsNamesObj = new ArrayList<btsroutes>();
    private AdminReportAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private Toolbar toolbar;
    private TextView refreshTv;
    private BtsConfigData mBtsConfigData;
    /**
     * Latest users reply; null until the first one arrives.
     */
    private AllUsersAndGuide mAllUserAndGuids = null;
    /**
     * Scratch list, replaced for each route while counting in setUpRecyclerView.
     */
    private ArrayList<btsusersFromManager> arrUser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_admin_report, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBtsConfigData = BTSConfigManager.getInstance().getBtsConfigFromSP();
        RolesOfUser = AccountManager.getInstance().getRoles();
        arrUser = new ArrayList<>();

        // A GM sees every configured route in config order; any other user sees only routes
        // matched by a role with role id 2.
        if (AccountManager.getInstance().isGM())
        {

            for (int i = 0; i < mBtsConfigData.getBtsroutes().size(); i++) {
                RoutsNamesObj.add(mBtsConfigData.getBtsroutes().get(i));
            }
        }else {
            // A route is added once per matching role, so two role id 2 entries for route 3 list
            // route 3 twice.
            for (int i = 0; i < RolesOfUser.size(); i++) {
                if (RolesOfUser.get(i).getRoleId() == 2) {
                    for (int y = 0; y < mBtsConfigData.getBtsroutes().size(); y++) {
                        if (mBtsConfigData.getBtsroutes().get(y).getId() == RolesOfUser.get(i).getRouteId()) {
                            RoutsNamesObj.add(mBtsConfigData.getBtsroutes().get(y));
                        }
                    }
                }
            }
        }
        // setUpViews must run before the requests, because a users reply calls setUpRecyclerView,
        // which uses lv_Rout.
        setUpViews(view);
        loadAllUsersFile();
        loadADminReportFile();
    }

    public void loadADminReportFile() {
        // Progress is shown before the network check, so the offline branch hides it again.
        showProgress();
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            String groupId = AccountManager.getInstance().getUserGroupId();
            NetworkApi.getRestClient().getAdminReportData(groupId)
                    .enqueue(new CustomCallback<>(new NetworkManagerInterface<adminReportData>() {
                        @Override
                        public void success(adminReportData object) {
                            super.success(object);
                            // Stored before the isAdded check, so the value is kept even when the
                            // reply arrives after the screen is gone.
                            AppConstants.adminData = object;
                            hideProgress();
                            // A screen that was left meanwhile loads nothing more.
                            if (!isAdded()) {
                                return;
                            }
                            // The buses request starts only after the admin report succeeds. Users
                            // are requested again so the counts refresh along with the report.
                            loadBusesReportListFile();
                            loadAllUsersFile();
                        }

                        @Override
                        public void failure(String errorMessage, boolean networkError) {
                            super.failure(errorMessage, networkError);
                            hideProgress();
                            showSnackMessage(errorMessage);
                        }
                    }));
        } else {
            hideProgress();
            showSnackMessage(getActivity().getResources().getString(R.string.no_internet_txt));
        }
    }

    /**
     * Shows no progress and reports nothing on failure. Until it succeeds,
     * AppConstants.busesforroutes keeps its earlier value, and while that is null, taps in
     * onItemClick do nothing.
     */
    public void loadBusesReportListFile() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            String groupId = AccountManager.getInstance().getUserGroupId();
            NetworkApi.getRestClient().getBusesForRoutsData(groupId)
                    .enqueue(new CustomCallback<>(new NetworkManagerInterface<busesForRoutesReprot>() {
                        @Override
                        public void success(busesForRoutesReprot object) {
                            super.success(object);
                            AppConstants.busesforroutes = object;
                        }

                        @Override
                        public void failure(String errorMessage, boolean networkError) {
                            super.failure(errorMessage, networkError);
                        }
                    }));
        } else {
            showSnackMessage(getActivity().getResources().getString(R.string.no_internet_txt));
        }
    }

    public void loadAllUsersFile() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            String groupId = AccountManager.getInstance().getUserGroupId();
            String UserId = AccountManager.getInstance().getUserId();
            showProgress();
            NetworkApi.getRestClient().getAllUserAndGuidersData(UserId, groupId)
                    .enqueue(new CustomCallback<>(new NetworkManagerInterface<AllUsersAndGuide>() {
                        @Override
                        public void success(AllUsersAndGuide object) {
                            super.success(object);
                            hideProgress();
                            // The reply is saved as JSON under AppConstants.SP_All_KEY before the
                            // null check below.
                            SharedPreferenceUtils.getAppSharedPreferences().edit().putString(AppConstants.SP_All_KEY, NetworkUtils.getGSONConfiguration().toJson(object)).apply();
                            mAllUserAndGuids = object;
                            if (mAllUserAndGuids != null) {
                                // Each reply rebuilds the adapter with fresh counts.
                                setUpRecyclerView();
                            }
                        }

                        @Override
                        public void failure(String errorMessage, boolean networkError) {
                            super.failure(errorMessage, networkError);
                            hideProgress();
                            showSnackMessage(errorMessage);
                        }
                    }));
        } else {
            hideProgress();
            showSnackMessage(getActivity().getResources().getString(R.string.no_internet_txt));
        }
    }

    private void setUpViews(View v) {
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        setUpToolBar(toolbar, getActivity().getResources().getString(R.string.group_manager));

        refreshTv = (TextView) toolbar.findViewById(R.id.refreshBtn);
        refreshTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Refresh reruns the whole chain: the admin report first, then buses and users.
                loadADminReportFile();
            }
        });

        lv_Rout = (RecyclerView) v.findViewById(R.id.RoutsList);
    }

    private void setUpRecyclerView() {

        for (int x = 0; x < RoutsNamesObj.size(); x++) {
            arrUser = new ArrayList<>();
            // For example, with users on routes 5, 5 and 8, a listed route 5 gets a count of 2 and
            // route 8 gets 1; a route with no users gets 0.
            for (int i = 0; i < mAllUserAndGuids.getBtsusers().size(); i++) {
                if (mAllUserAndGuids.getBtsusers().get(i).getRouteId() == RoutsNamesObj.get(x).getId()) {
                    arrUser.add(mAllUserAndGuids.getBtsusers().get(i));
                }
            }

            // The listed route is one of the config's routes, so the count goes to that route.
            mBtsConfigData.getBtsroutes().get(mBtsConfigData.getBtsroutes().indexOf(RoutsNamesObj.get(x))).setCount(arrUser.size());
            RoutsNamesObj.get(x).setCount(arrUser.size());

        }
        // Leaves arrUser empty after counting instead of holding the last route's users.
        arrUser = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(getActivity());
        lv_Rout.setLayoutManager(mLayoutManager);
        // The adapter holds RoutsNamesObj itself, with this fragment as its click handler.
        mAdapter = new AdminReportAdapter(getActivity(), RoutsNamesObj, this);
        lv_Rout.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(int position) {
        // In this file, busesforroutes is set only after an admin report has succeeded, so when it
        // is non-null here, adminData has been set as well.
        if (AppConstants.busesforroutes != null) {
            int RouteId = RoutsNamesObj.get(position).getId();
            btsrouteAdminReport selectedrouteData = null;
            // The loop does not break, so if several results share the route id, the last one is
            // used.
            for (int i = 0; i < AppConstants.adminData.getResult().size(); i++) {
                if (AppConstants.adminData.getResult().get(i).getRouteId() == RouteId) {
                    selectedrouteData = AppConstants.adminData.getResult().get(i).getBtsroutebusesreport();
                }
            }
            if (selectedrouteData != null) {
                BTSAdminReportDetailsFragment btsAdminReportDetailsFragment = BTSAdminReportDetailsFragment.
                        newInstance(selectedrouteData);
                FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(),
                        R.id.container, btsAdminReportDetailsFragment, FragmentUtils.ANIMATION.SHOW, true);
            } else {
                // Shown when no admin report result matches the tapped route.
                showSnackMessage(getActivity().getResources().getString(R.string.no_data_available));
            }

        }
    }
}
