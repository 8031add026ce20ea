/*
 * Lists the routes the signed-in account may manage and shows how many users belong to each.
 * onViewCreated picks the routes from the stored configuration, builds the views, then calls
 * loadAllUsersFile. On success, loadAllUsersFile caches the users-and-guides response in shared
 * preferences and setUpListOfUsers counts users per route and builds the adapter. Tapping a route
 * opens BTSAdminTasksAndGuidsFragment, which reads that cache, and that screen's add callback,
 * like the toolbar refresh button, calls loadAllUsersFile again.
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

import ralvodex.njm.adapters.RouteListAdapter;
import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.ListItemInterface;
import ralvodex.njm.interfaces.NumberOfAddsChangedInterface;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.models.Role;
import ralvodex.njm.models.btsmodel.AllUsersAndGuide;
import ralvodex.njm.models.btsmodel.BtsConfigData;
import ralvodex.njm.models.btsmodel.btsroutes;
import ralvodex.njm.models.btsmodel.btsusersFromManager;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.FragmentUtils;
import ralvodex.njm.util.NetworkUtils;
import ralvodex.njm.util.SharedPreferenceUtils;

import lorsarex.njm.ralvodex.swipelibrary.SwipeToDismissTouchListener;
import lorsarex.njm.ralvodex.swipelibrary.adapter.RecyclerViewAdapter;

public class BTSAdminRoutsFragment extends BaseFragment implements ListItemInterface{
    /**
     * Rebuilt for each route inside setUpListOfUsers and reset afterwards; only its size is used
     * here, as a route's user count.
     */
    private ArrayList<btsusersFromManager> arrUser;
    /**
     * Roles of the signed-in account, used only to choose routes for an account that is not GM.
     */
    private ArrayList<Role> RolesOfUser;
    private int roleId = 0;
    /**
     * Definetion Of Variables
     */
    private Toolbar toolbar;
    /**
     * Configuration from shared preferences; its route list is the source of RoutsNamesObj and
     * also receives the per-route counts.
     */
    private BtsConfigData mBtsConfigData;
    private RouteListAdapter mAdapter;
    /**
     * Routes shown in the list, filled in onViewCreated; a list position is an index into this
     * list, which onItemClick relies on.
     */
    private ArrayList<btsroutes> RoutsNamesObj = new ArrayList<btsroutes>();
    private TextView refreshTv;
    /**
     * Latest server response; null until a request succeeds.
     */
    private AllUsersAndGuide mAllUserAndGuids = null;

    /**
     * Defintion of all views
     */
    private RecyclerView lv_Rout;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Creates the fragment and stores the given role id in roleId.
     */
    public static BTSAdminRoutsFragment newInstance(int roleId) {
        // The role id is set on the field, not in an arguments bundle as
        // BTSAdminTasksAndGuidsFragment does with its route id.
        BTSAdminRoutsFragment btsAdminRoutsFragment = new BTSAdminRoutsFragment();
        btsAdminRoutsFragment.roleId = roleId;
        return btsAdminRoutsFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_routs, container, false);
    }

    /**
     * Loads all users and guides from the server and caches them in shared preferences.
     */

    public void loadAllUsersFile() {
        // Callers call showProgress before this method, so every branch ends with hideProgress,
        // including the offline one that sends no request.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            String groupId = AccountManager.getInstance().getUserGroupId();
            String id = AccountManager.getInstance().getUserId();
            NetworkApi.getRestClient().getAllUserAndGuidersData(id, groupId)
                    .enqueue(new CustomCallback<AllUsersAndGuide>(new NetworkManagerInterface<AllUsersAndGuide>() {
                @Override
                public void success(AllUsersAndGuide object) {
                    super.success(object);
                    // The JSON goes under SP_All_KEY before the list is rebuilt;
                    // BTSAdminTasksAndGuidsFragment builds its user and guide lists from this key.
                    SharedPreferenceUtils.getAppSharedPreferences().edit().putString(AppConstants.SP_All_KEY,
                            NetworkUtils.getGSONConfiguration().toJson(object)).apply();
                    mAllUserAndGuids = object;
                    // A null body still hides the progress but leaves the current list and counts
                    // as they were.
                    if (mAllUserAndGuids != null) {
                        setUpListOfUsers();
                    }

                    hideProgress();
                }

                @Override
                public void failure(String errorMessage, boolean networkError) {
                    super.failure(errorMessage, networkError);
                    // On failure the list keeps its previous adapter and counts.
                    hideProgress();
                    showSnackMessage(errorMessage);
                }
            }));
        } else {
            hideProgress();
            showSnackMessage(getActivity().getResources().getString(R.string.no_internet_txt));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        arrUser = new ArrayList<>();

        // If loading throws, the stack trace is printed and both fields keep their previous
        // values, which are null on the first creation.
        try {
            mBtsConfigData = BTSConfigManager.getInstance().getBtsConfigFromSP();
            RolesOfUser = AccountManager.getInstance().getRoles();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // GM accounts see every configured route, in configuration order.
        if (AccountManager.getInstance().isGM()) {
            for (int i = 0; i < mBtsConfigData.getBtsroutes().size(); i++) {
                RoutsNamesObj.add(mBtsConfigData.getBtsroutes().get(i));
            }
        } else {
            // For each role whose role id is 2, the configured routes with that role's route id
            // are added. Roles (2, route 5), (3, route 7), (2, route 9) give routes 5 and 9. A
            // route appears once for each matching role.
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
        // Views come first so lv_Rout exists when the success callback sets the adapter.
        setUpViews(view);
        showProgress();
        loadAllUsersFile();
    }

    /**
     * set up route list
     */
    private void setUpListOfUsers() {
        // Counts users by route id. Users with route ids 5, 5, 9, 4 and routes 5, 9 give counts 2
        // and 1; a user on a route not listed is counted nowhere.
        for (int x = 0; x < RoutsNamesObj.size(); x++) {
            arrUser = new ArrayList<>();
            for (int i = 0; i < mAllUserAndGuids.getBtsusers().size(); i++) {
                if (mAllUserAndGuids.getBtsusers().get(i).getRouteId() == RoutsNamesObj.get(x).getId()) {
                    arrUser.add(mAllUserAndGuids.getBtsusers().get(i));
                }
            }
            // The listed route is one of the config's routes, so the count goes to that route.
            mBtsConfigData.getBtsroutes().get(mBtsConfigData.getBtsroutes().indexOf(RoutsNamesObj.get(x))).setCount(arrUser.size());
            // RoutsNamesObj is the list handed to the adapter, so this count is the one the list
            // shows.
            RoutsNamesObj.get(x).setCount(arrUser.size());
        }
        arrUser = new ArrayList<>();
        // A new adapter replaces the old one on every load; onDismiss goes through mAdapter.
        mAdapter = new RouteListAdapter(getActivity(), RoutsNamesObj, this);
        lv_Rout.setAdapter(mAdapter);
    }

    /**
     * initilization of all views
     */
    private void setUpViews(View v) {
        /**
         * toolbar init
         */
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        setUpToolBar(toolbar, getActivity().getResources().getString(R.string.group_manager));
        // The refresh control sits inside the toolbar layout.
        refreshTv = (TextView) toolbar.findViewById(R.id.refreshBtn);
        refreshTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                loadAllUsersFile();
            }
        });
        /**
         * set up recycler view
         */
        lv_Rout = (RecyclerView) v.findViewById(R.id.RoutsList);
        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        lv_Rout.setLayoutManager(mLayoutManager);
        // The swipe listener works through this wrapper around lv_Rout, not through mAdapter.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(lv_Rout);
        SwipeToDismissTouchListener<RecyclerViewAdapter> touchListener = new SwipeToDismissTouchListener<>(
                adapter,
                new SwipeToDismissTouchListener.DismissCallbacks<RecyclerViewAdapter>() {
                    @Override
                    public boolean canDismiss(int position) {
                        // Returns false for every position, so the listener is told no row may be
                        // dismissed.
                        return false;
                    }

                    @Override
                    public void onDismiss(RecyclerViewAdapter view, int position) {
                        mAdapter.remove(position);
                    }
                });
        lv_Rout.setOnTouchListener(touchListener);
        lv_Rout.addOnScrollListener((RecyclerView.OnScrollListener) touchListener.makeScrollListener());
    }

    @Override
    public void onItemClick(int position) {
        // The route id goes into the new fragment's arguments and into the static
        // AppConstants.routeId, where other screens can read it.
        BTSAdminTasksAndGuidsFragment btsAdminTasksAndGuidsFragment = BTSAdminTasksAndGuidsFragment.newInstance(RoutsNamesObj.get(position).getId());
        AppConstants.routeId=RoutsNamesObj.get(position).getId();

        // When the child screens report an add, the data is fetched again so the counts and the
        // cached JSON are updated.
        btsAdminTasksAndGuidsFragment.setNumberOfAddsChangedInterface(new NumberOfAddsChangedInterface() {
            @Override
            public void onNewAdd() {
                showProgress();
                loadAllUsersFile();
            }
        });
        // The last argument is true, and going back returns to this route list.
        FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, btsAdminTasksAndGuidsFragment,
                FragmentUtils.ANIMATION.SHOW, true);

    }
}
