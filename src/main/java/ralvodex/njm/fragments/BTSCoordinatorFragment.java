/*
 * Shows the bus routes a coordinator holds under one role, and lets the user open a route's buses,
 * open its guiders or set its round count. Loading is a chain. loadBusesFile fetches the buses for
 * the user and group. It then starts loadcorConfigFile on the UI thread, which fetches the
 * coordinator config and saves it as JSON in shared preferences. onAllBusesBack then builds the
 * route list from the user's roles and the stored config, fills in bus and guider counts, and
 * builds the list view. Child screens get their route through the static AppConstants routeId and
 * filtered fields, and call back here to reload.
 */
package ralvodex.njm.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import ralvodex.njm.adapters.CoordinatorRoutsAdapter;
import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.BTSCoordinatorInterface;
import ralvodex.njm.interfaces.NumberOfAddsChangedInterface;
import ralvodex.njm.interfaces.ReportRefreshInterface;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.models.Role;
import ralvodex.njm.models.btsmodel.AllBusesFromCoordinator;
import ralvodex.njm.models.btsmodel.BtsConfigData;
import ralvodex.njm.models.btsmodel.RoutesForUser;
import ralvodex.njm.models.btsmodel.btsCorConfig;
import ralvodex.njm.models.btsmodel.btsbusesFromCoordinator;
import ralvodex.njm.models.btsmodel.btsguiders;
import ralvodex.njm.models.btsmodel.btsroutes;
import ralvodex.njm.models.btsmodel.busList;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.FragmentUtils;
import ralvodex.njm.util.NetworkUtils;
import ralvodex.njm.util.SharedPreferenceUtils;

import lorsarex.njm.ralvodex.swipelibrary.OnItemClickListener;
import lorsarex.njm.ralvodex.swipelibrary.SwipeToDismissTouchListener;
import lorsarex.njm.ralvodex.swipelibrary.SwipeableItemClickListener;
import lorsarex.njm.ralvodex.swipelibrary.adapter.RecyclerViewAdapter;

public class BTSCoordinatorFragment extends BaseFragment implements BTSCoordinatorInterface {

    /**
     * Latest bus reply, in which each entry pairs a route id with its buses; getBuses and
     * setUpListOfUsers read it.
     */
    private AllBusesFromCoordinator mAllBuses;
    /**
     * Rebuilt on every onAllBusesBack, and the adapter shares it, so the pos values from adapter
     * rows and dialogs index into this list.
     */
    private ArrayList<RoutesForUser> mRoutesForUserList;
    private BtsConfigData mBtsConfigData;
    private ArrayList<Role> mRolesOfUser;
    private Toolbar toolbar;
    /**
     * Role id from the arguments; only the user's roles with this id contribute routes.
     */
    private Integer role;
    private ArrayList<Integer> arrUser;
    private ArrayList<btsguiders> arrGuide;
    private TextView refreshTv;

    private RecyclerView mRv_Coor_Routs;

    private CoordinatorRoutsAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;


    public BTSCoordinatorFragment() {
    }

    /**
     * The role is kept in the arguments Bundle so it survives the fragment being recreated.
     */
    public static BTSCoordinatorFragment newInstance(Integer role) {
        BTSCoordinatorFragment btsCoordinatorFragment = new BTSCoordinatorFragment();
        Bundle args = new Bundle();
        args.putInt("role", role);
        btsCoordinatorFragment.setArguments(args);

        return btsCoordinatorFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments Bundle that newInstance sets.
        role = getArguments().getInt("role");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_coordinator, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        refreshTv = (TextView) toolbar.findViewById(R.id.refreshBtn);
        refreshTv.setVisibility(View.VISIBLE);
        refreshTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A full reload with no target position and no caller to notify.
                loadBusesFile(-1, null);
            }
        });
        setUpToolBar(toolbar, getActivity().getResources().getString(R.string.Busses));
        loadBusesFile(-1, null);
        arrUser = new ArrayList<>();

    }

    /**
     * pos is an index into mRoutesForUserList, or -1 when no route's buses need refreshing. When a
     * callback is given, it is told only the outcome of the bus request, before the config request
     * and the list rebuild have run.
     */
    public void loadBusesFile(final int pos, final NetworkManagerInterface<AllBusesFromCoordinator> callback) {

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            String groupID = AccountManager.getInstance().getUserGroupId();
            String id = AccountManager.getInstance().getUserId();

            // The progress shown here is hidden on failure below, or later once loadcorConfigFile
            // has its outcome.
            showProgress();
            NetworkApi.getRestClient().getBusesData(id, groupID).enqueue(new CustomCallback<>(new NetworkManagerInterface<AllBusesFromCoordinator>() {
                @Override
                public void success(final AllBusesFromCoordinator object) {
                    super.success(object);
                    // The screen may have been left, or recreated, before the reply; there is
                    // nothing to update then.
                    if (!isAdded())
                        return;
                    mAllBuses = object;
                    // Starts the second request; the route list is rebuilt only after that one
                    // replies.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadcorConfigFile();
                        }
                    });


                    // This runs before that rebuild, so getBuses pairs the fresh buses with the
                    // route list already on screen; for example, pos 1 picks the new buses of the
                    // second displayed route.
                    if(pos!=-1)
                    {
                        AppConstants.filtered = getBuses(pos);
                    }
                    if (callback != null)
                        callback.success(object);
                }

                @Override
                public void failure(String errorMessage, boolean networkError) {
                    super.failure(errorMessage, networkError);
                    showSnackMessage(errorMessage);
                    hideProgress();
                    if (callback != null)
                        callback.failure(errorMessage, networkError);
                }
            }));
        } else {
            // No request is made here, so no progress is shown and the callback is never called.
            showSnackMessage(getActivity().getResources().getString(R.string.no_internet_txt));
        }
    }


    /**
     * For each route, finds the result entries with the same route id and stores the size of their
     * bus list as its count. With several matches the last one wins, and a route with no match
     * keeps its earlier count. For example, route id 7 with an entry holding 4 buses gets count 4.
     */
    private void setUpListOfUsers() {
        for (int x = 0; x < mRoutesForUserList.size(); x++) {
            for (int i = 0; i < mAllBuses.getResult().size(); i++) {
                if (mAllBuses.getResult().get(i).getRouteId() == mRoutesForUserList.get(x).getBtsroutes().getId()) {
                    mRoutesForUserList.get(x).getBtsroutes().setCount(mAllBuses.getResult().get(i).getBtsbuses().size());
                }
            }
        }
    }

    /**
     * Reads the config that loadcorConfigFile saved, not the reply object, so it must run after
     * that save. For each route it collects the guiders whose route id matches, adding them both
     * to arrGuide and to the route's own guiders list, then stores how many matched. When no JSON
     * is stored, no counts are set.
     */
    private void setUpListOfGuiders() {
        arrGuide = new ArrayList<>();
        String json = SharedPreferenceUtils.getAppSharedPreferences().getString(AppConstants.SP_All_Cor_Config, null);
        if (json != null) {
            btsCorConfig btsCorconfig = NetworkUtils.getGSONConfiguration().fromJson(json, btsCorConfig.class);
            for (int x = 0; x < mRoutesForUserList.size(); x++) {

                int guiderCount = 0;
                for (int i = 0; i < btsCorconfig.getBtsguiders().size(); i++) {
                    if (btsCorconfig.getBtsguiders().get(i).getRouteId() == mRoutesForUserList.get(x).getBtsroutes().getId()) {
                        guiderCount++;
                        arrGuide.add(btsCorconfig.getBtsguiders().get(i));
                        mRoutesForUserList.get(x).guiders.add(btsCorconfig.getBtsguiders().get(i));
                    }
                }
                mRoutesForUserList.get(x).getBtsroutes().setGuidersCount(guiderCount);
            }

        }
    }

    private void SetupViews() {
        // getView is null once the view is gone, and the list is then left unbuilt.
        if (getView() != null) {
            mRv_Coor_Routs = (RecyclerView) getView().findViewById(R.id.RoutsCoordList);
            try {
                setUpRecyclerView();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Pos indexes the adapter's rows. The typed number replaces that row's round count and is
     * saved per position through BTSConfigManager; the adapter then reloads its rounds map before
     * redrawing.
     */
    private void warningDialog(String msg, final int Pos) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_custom_dialog_coor);
        final EditText textnum = (EditText) dialog.findViewById(R.id.alert_text2);
        Button dialogButtonOk = (Button) dialog.findViewById(R.id.dialog_button_ok);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialog_button_cancel);

        TextView alertText = (TextView) dialog.findViewById(R.id.alert_text);
        alertText.setText(msg);

        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field keeps the dialog open and shows a message instead.
                if (textnum.getText().toString().length() > 0) {
                    mAdapter.getmTaskDatReports().get(Pos).setNumberOfRounds(Integer.parseInt(textnum.getText().toString()));
                    BTSConfigManager.getInstance().saveRoundsNumbersForCoordinator(Pos, Integer.parseInt(textnum.getText().toString()));
                    mAdapter.refreshRoundsMap();
                    mAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                } else {
                    showSnackMessage("الرجاء اضافة رقم صحيح");
                }

            }
        });


        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    private void setUpRecyclerView() {

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRv_Coor_Routs.setLayoutManager(mLayoutManager);

        // The adapter shares mRoutesForUserList and receives the saved per-position round counts.
        mAdapter = new CoordinatorRoutsAdapter(getActivity(), mRoutesForUserList, this, BTSConfigManager.getInstance().getRoundsNumbersForCoordinator());
        mRv_Coor_Routs.setAdapter(mAdapter);


        final SwipeToDismissTouchListener<RecyclerViewAdapter> touchListener =
                new SwipeToDismissTouchListener<>(
                        new RecyclerViewAdapter(mRv_Coor_Routs),
                        new SwipeToDismissTouchListener.DismissCallbacks<RecyclerViewAdapter>() {
                            @Override
                            public boolean canDismiss(int position) {
                                // No row is reported as dismissible, whatever its position.
                                return false;
                            }

                            @Override
                            public void onDismiss(RecyclerViewAdapter view, int position) {
                                mAdapter.remove(position);
                            }
                        });
        mRv_Coor_Routs.setOnTouchListener(touchListener);
        mRv_Coor_Routs.addOnScrollListener((RecyclerView.OnScrollListener) touchListener.makeScrollListener());
        mRv_Coor_Routs.addOnItemTouchListener(new SwipeableItemClickListener(getActivity(),
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The delete view commits pending dismisses, and the undo view restores
                        // the pending row.
                        if (view.getId() == R.id.txt_delete) {
                            touchListener.processPendingDismisses();
                        } else if (view.getId() == R.id.txt_undo) {
                            touchListener.undoPendingDismiss();
                        }


                    }
                }));


    }

    /**
     * Fetches the coordinator config for the user's group. On success, the JSON copy is written
     * with apply before onAllBusesBack reads it back through setUpListOfGuiders. Progress is
     * hidden on each outcome, including when there is no network.
     */
    public void loadcorConfigFile() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            String groupID = AccountManager.getInstance().getUserGroupId();
            NetworkApi.getRestClient().getCoorConfigData(groupID).enqueue(new CustomCallback<>(new NetworkManagerInterface<btsCorConfig>() {
                @Override
                public void success(final btsCorConfig object) {
                    super.success(object);

                    SharedPreferenceUtils.getAppSharedPreferences().edit().putString(AppConstants.SP_All_Cor_Config, NetworkUtils.getGSONConfiguration().toJson(object)).apply();

                    try {
                        // Errors while building the list are printed and swallowed, so the
                        // progress is still hidden after them.
                        onAllBusesBack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hideProgress();


                }

                @Override
                public void failure(String errorMessage, boolean networkError) {
                    hideProgress();
                    super.failure(errorMessage, networkError);
                }
            }));
        } else {
            hideProgress();
            showSnackMessage(getActivity().getResources().getString(R.string.no_internet_txt));
        }
    }


    /**
     * Returns the bus list of the first result entry whose route id equals that of route Pos, or
     * null when none matches; mAllBuses must already be loaded.
     */
    public ArrayList<btsbusesFromCoordinator> getBuses(int Pos) {
        ArrayList<btsbusesFromCoordinator> btsbuses = null;
        for (int i = 0; i < mAllBuses.getResult().size(); i++) {
            if (mAllBuses.getResult().get(i).getRouteId() == mRoutesForUserList.get(Pos).getBtsroutes().getId()) {
                btsbuses = mAllBuses.getResult().get(i).getBtsbuses();
                break;
            }
        }
        return btsbuses;
    }


    /**
     * Adds one entry for each match between a user role whose id equals role and a config route
     * whose id equals that role's route id, each with 3 rounds by default. For example, roles
     * {role 2, route 7} and {role 5, route 9} with role 2 give a single entry for route 7. Count
     * always equals the list size, so each add appends.
     */
    public void onAllBusesBack() {
        // If reading the config or roles throws, these fields keep their earlier values.
        try {
            mBtsConfigData = BTSConfigManager.getInstance().getBtsConfigFromSP();
            mRolesOfUser = AccountManager.getInstance().getRoles();
        } catch (Exception e) {
            e.printStackTrace();
        }


        mRoutesForUserList = new ArrayList<>();
        int Count = 0;
        for (int i = 0; i < mRolesOfUser.size(); i++) {
            if (mRolesOfUser.get(i).getRoleId() == (role)) {
                RoutesForUser RoutesForUsersObj;
                RoutesForUsersObj = new RoutesForUser();
                for (int y = 0; y < mBtsConfigData.getBtsroutes().size(); y++) {

                    if (mBtsConfigData.getBtsroutes().get(y).getId() == (mRolesOfUser.get(i).getRouteId())) {
                        RoutesForUsersObj.setBtsroutes(mBtsConfigData.getBtsroutes().get(y));
                        RoutesForUsersObj.setNumberOfRounds(3);
                        mRoutesForUserList.add(Count, RoutesForUsersObj);
                        Count++;
                    }
                }
            }
        }
        // Bus counts and guiders are filled in before the views are built, so the adapter sees
        // them.
        setUpListOfUsers();
        setUpListOfGuiders();
        SetupViews();

    }


    @Override
    public void onAddGuiderClicked(int pos) {
        // The guiders screen gets this route's guiders, and gets its route id through the static
        // field; each new add reloads the whole chain.
        BTSAdminGuidesFragment btsAdminGuidesFragment = BTSAdminGuidesFragment.newInstance(mRoutesForUserList.get(pos).guiders);
        AppConstants.routeId = mRoutesForUserList.get(pos).getBtsroutes().getId();
        btsAdminGuidesFragment.setNumberOfAddsChangedInterface(new NumberOfAddsChangedInterface() {
            @Override
            public void onNewAdd() {
                loadBusesFile(-1, null);
            }
        });
        FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, btsAdminGuidesFragment, FragmentUtils.ANIMATION.SHOW, true);
    }

    @Override
    public void onAddReplyClicked(int pos) {
        warningDialog("اضف عدد الردود", pos);
    }


    @Override
    public void onAddClicked(int pos) {
        // The buses screen reads its route's buses and id from these static fields, which are set
        // just before it opens.
        AppConstants.filtered = getBuses(pos);
        AppConstants.routeId = mRoutesForUserList.get(pos).getBtsroutes().getId();
        // The round count comes from the adapter's row, which the reply dialog may have changed
        // from the default of 3.
        final int roundCount = mAdapter.getmTaskDatReports().get(pos).getNumberOfRounds();
        BTSBusesFragment busesFragment = BTSBusesFragment.newInstance(roundCount,pos);
        busesFragment.setReportRefreshInterface(new ReportRefreshInterface() {
            @Override
            public void onRefreshReport(final int pos, final NetworkManagerInterface<AllBusesFromCoordinator> callback) {
            // Reloads, repoints AppConstants.filtered at this route, and then passes the result to
            // the buses screen's callback.
            loadBusesFile(pos,callback);
            }
        });
        FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, busesFragment, FragmentUtils.ANIMATION.SHOW, true);
    }
}
