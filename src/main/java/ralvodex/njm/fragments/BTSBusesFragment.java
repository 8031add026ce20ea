/*
 * Shows the buses on the current route, lets the user add buses or swipe them away, and sends
 * those changes to the server. On view creation it loads the coordinator config, from shared
 * preferences or else from the network. It splits that config's users and guiders for
 * AppConstants.routeId into sender, receiver and guider lists, which are handed to the add screen.
 * The bus rows come from AppConstants.filtered and are enriched with names from the stored
 * BtsConfigData, sorted newest first and bound to a BusesAdapter. Added and removed buses wait in
 * separate pending lists shared through static AppConstants fields, and the send button posts each
 * non-empty list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ralvodex.njm.adapters.BusesAdapter;
import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.AddingNewBusInterface;
import ralvodex.njm.interfaces.ListItemInterface;
import ralvodex.njm.interfaces.ReportRefreshInterface;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.models.SendReportResponse;
import ralvodex.njm.models.btsmodel.AllBusesFromCoordinator;
import ralvodex.njm.models.btsmodel.BtsConfigData;
import ralvodex.njm.models.btsmodel.CoorDeleteBusData;
import ralvodex.njm.models.btsmodel.CoorDeleteRequestBody;
import ralvodex.njm.models.btsmodel.CoorReportData;
import ralvodex.njm.models.btsmodel.CoorReportRequestBody;
import ralvodex.njm.models.btsmodel.btsCorConfig;
import ralvodex.njm.models.btsmodel.btsCorUsers;
import ralvodex.njm.models.btsmodel.btsbusesFromCoordinator;
import ralvodex.njm.models.btsmodel.btsguiders;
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

/**
 * Serves as the row click target for BusesAdapter and as the callback the add screen uses to hand
 * back a new bus.
 */
public class BTSBusesFragment extends BaseFragment implements ListItemInterface, AddingNewBusInterface {


    private ImageView addTasked;

    private RecyclerView tasks_RV;

    private LinearLayout send_btn;

    private Toolbar toolbar;

    private RecyclerView.LayoutManager mLayoutManager;

    private BusesAdapter mAdapter;

    /**
     * Rows shown in the list. After populateData or onNewBusAdded it is the same list object as
     * AppConstants.BusList, so changes made through one are seen through the other.
     */
    private ArrayList<btsbusesFromCoordinator> mTempReportList;

    /**
     * Buses added locally and not yet sent. onNewBusAdded points it at AppConstants.BusListNew,
     * and a successful assign call empties it.
     */
    private ArrayList<btsbusesFromCoordinator> mTempReportListAdded;

    /**
     * Synced buses the user swiped and confirmed for removal. It is shared as
     * AppConstants.BusListDeleted and cleared only when the server accepts the removal.
     */
    private ArrayList<btsbusesFromCoordinator> mTempReportListDeleted;

    /**
     * Users of the current route with role id 0, filled by filterData.
     */
    private ArrayList<btsCorUsers> btsUsersArrayListSender;

    /**
     * Users of the current route with role id 1, filled by filterData.
     */
    private ArrayList<btsCorUsers> btsUsersArrayListRec;

    /**
     * Guiders of the current route, filled by filterData.
     */
    private ArrayList<btsguiders> btsGuidersArrayList;

    /**
     * canDismiss raises canDelete, and the delete tap lowers it after recording the bus, so the
     * pending lists change only after a swipe. isReadyTosend is set when a row is dismissed.
     */
    private boolean canDelete = false, isReadyTosend = false;

    /**
     * Coordinator config, parsed from cached JSON or received from getCoorConfigData.
     */
    private btsCorConfig mAllCorConfig;

    /**
     * Route and bus lookup data from BTSConfigManager. populateData matches each row's ids against
     * it.
     */
    private BtsConfigData mBtsConfigData;

    /**
     * roundsCount goes to the add screen and pos goes to onRefreshReport. Both stay -1 unless
     * newInstance sets them.
     */
    private int roundsCount = -1, pos = -1;

    /**
     * Optional listener asked to reload after a successful send. When it is null, no reload
     * happens.
     */
    private ReportRefreshInterface reportRefreshInterface;

    public static BTSBusesFragment newInstance(int roundsCount, int pos) {
        BTSBusesFragment btsBusesFragment = new BTSBusesFragment();
        btsBusesFragment.roundsCount = roundsCount;
        btsBusesFragment.pos = pos;
        return btsBusesFragment;
    }

    public void setReportRefreshInterface(ReportRefreshInterface reportRefreshInterface) {
        this.reportRefreshInterface = reportRefreshInterface;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buses, container, false);
    }

    /**
     * Requests the coordinator config for the user's group id and runs filterData on the result.
     * With no network it only shows a snackbar, and the role and guider lists stay empty.
     */
    public void loadcorConfigFile() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            String groupID = AccountManager.getInstance().getUserGroupId();
            NetworkApi.getRestClient().getCoorConfigData(groupID).enqueue(new CustomCallback<btsCorConfig>(new NetworkManagerInterface<btsCorConfig>() {
                @Override
                public void success(btsCorConfig object) {
                    super.success(object);

                    // The JSON is cached before filterData runs, so it is stored even if filtering
                    // throws. Later views then read it without a network call.
                    SharedPreferenceUtils.getAppSharedPreferences()
                            .edit()
                            .putString(AppConstants.SP_All_Cor_Config, NetworkUtils.getGSONConfiguration().toJson(object))
                            .apply();
                    try {
                        mAllCorConfig = object;
                        filterData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void failure(String errorMessage, boolean networkError) {
                    // On failure the role and guider lists stay empty; only the base callback
                    // reacts to the error.
                    super.failure(errorMessage, networkError);

                }
            }));
        } else {
            showSnackMessage(getActivity().getResources().getString(R.string.no_internet_txt));

        }
    }

    /**
     * Order matters here. The lists are created first because filterData fills them, and
     * setUpViews runs before populateData because populateData uses tasks_RV.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTempReportList = new ArrayList<>();
        mTempReportListAdded = new ArrayList<>();
        mTempReportListDeleted = new ArrayList<>();
        btsUsersArrayListSender = new ArrayList<>();
        btsUsersArrayListRec = new ArrayList<>();
        btsGuidersArrayList = new ArrayList<>();


        // A null result means nothing is cached yet, which starts the network load. That load
        // finishes asynchronously, so filterData may run after this method returns.
        String json = SharedPreferenceUtils.getAppSharedPreferences()
                .getString(AppConstants.SP_All_Cor_Config, null);

        if (json == null) {
            loadcorConfigFile();
        } else {

            try {
                mAllCorConfig = NetworkUtils.getGSONConfiguration().fromJson(json, btsCorConfig.class);
                filterData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        setUpViews(view);
        try {

            // populateData reads mBtsConfigData for every row, so it is loaded just before that
            // call.
            mBtsConfigData = BTSConfigManager.getInstance().getBtsConfigFromSP();

        } catch (Exception e) {
            e.printStackTrace();
        }
        populateData();
    }

    /**
     * Does nothing when AppConstants.filtered is null. Otherwise it marks every row as synced and
     * fills display names by matching ids. For a row with routeId 3, the route whose id is 3
     * supplies the route name. The bus with the same busId supplies driver, model, company and
     * plate. If several entries share an id, the last match wins. With no match the fields keep
     * their old values. Appending an empty string turns a null value into the text null.
     */
    private void populateData() {
        if (AppConstants.filtered != null) {
            mTempReportList = AppConstants.filtered;


            for (int x = 0; x < mTempReportList.size(); x++) {
                mTempReportList.get(x).setIsSync(true);

                for (int y = 0; y < mBtsConfigData.getBtsroutes().size(); y++) {
                    if (mTempReportList.get(x).getRouteId() == mBtsConfigData.getBtsroutes().get(y).getId()) {
                        mTempReportList.get(x).setRoutName(mBtsConfigData.getBtsroutes().get(y).getName() + "");
                    }
                }
                for (int z = 0; z < mBtsConfigData.getBtsbuses().size(); z++) {
                    if (mTempReportList.get(x).getBusId() == mBtsConfigData.getBtsbuses().get(z).getId()) {
                        mTempReportList.get(x).setDriverName(mBtsConfigData.getBtsbuses().get(z).getDriverName() + "");
                        mTempReportList.get(x).setType(mBtsConfigData.getBtsbuses().get(z).getModel() + "");
                    }
                }
                for (int zx = 0; zx < mBtsConfigData.getBtsbuses().size(); zx++) {
                    if (mTempReportList.get(x).getBusId() == mBtsConfigData.getBtsbuses().get(zx).getId()) {
                        mTempReportList.get(x).setCompanyName(mBtsConfigData.getBtsbuses().get(zx).getCompanyName() + "");
                        mTempReportList.get(x).setPlateNumber(mBtsConfigData.getBtsbuses().get(zx).getPlateNumber() + "");
                    }
                }
            }


            // Publishes the same list object so that onNewBusAdded can append to it.
            AppConstants.BusList = mTempReportList;

            // The list is made visible only on this path. With no filtered data it keeps the
            // visibility set in the layout.
            tasks_RV.setVisibility(View.VISIBLE);
            setUpRecyclerView();

        }

    }

    private void setUpViews(View v) {

        toolbar = v.findViewById(R.id.toolbar);
        setUpToolBar(toolbar, getActivity().getResources().getString(R.string.Busses));


        tasks_RV = v.findViewById(R.id.tasks_list);
        addTasked = v.findViewById(R.id.add_task_btn);
        send_btn = v.findViewById(R.id.send_report_ll);
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each pending list gets its own request. When both are non-empty, two calls go
                // out and their replies can arrive in either order.
                if (mTempReportListAdded.size() != 0)
                    assignBusToRoute();
                if (mTempReportListDeleted.size() != 0)
                    removeBusesFromSpecificRoute();
            }
        });


        addTasked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Passes the role and guider lists as filled so far, which are still empty if the
                // config has not finished loading. This fragment is registered so the new bus
                // comes back through onNewBusAdded.
                BTSBusEditFragment btsBusEditFragment = BTSBusEditFragment.newInstance(roundsCount, btsUsersArrayListSender, btsUsersArrayListRec, btsGuidersArrayList, mTempReportList);
                btsBusEditFragment.setAddingNewBusInterface(BTSBusesFragment.this);

                FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, btsBusEditFragment, FragmentUtils.ANIMATION.SHOW, true);


            }
        });

    }

    /**
     * Keeps only entries whose routeId equals AppConstants.routeId. Users with role id 0 go to the
     * sender list and role id 1 to the receiver list; any other role id is skipped. The lists are
     * appended to without being cleared first.
     */
    private void filterData() {
        for (int i = 0; i < mAllCorConfig.getBtsusers().size(); i++) {
            if (mAllCorConfig.getBtsusers().get(i).getRouteId() == AppConstants.routeId) {
                if (mAllCorConfig.getBtsusers().get(i).getRoleId() == 0)
                    btsUsersArrayListSender.add(mAllCorConfig.getBtsusers().get(i));
                else if (mAllCorConfig.getBtsusers().get(i).getRoleId() == 1)
                    btsUsersArrayListRec.add(mAllCorConfig.getBtsusers().get(i));
            }

        }
        for (int i = 0; i < mAllCorConfig.getBtsguiders().size(); i++)
            if (mAllCorConfig.getBtsguiders().get(i).getRouteId() == AppConstants.routeId) {
                btsGuidersArrayList.add(mAllCorConfig.getBtsguiders().get(i));

            }
    }

    /**
     * Rebuilds the adapter over mTempReportList. It runs after the initial load and again after
     * each added bus.
     */
    private void setUpRecyclerView() {


        mLayoutManager = new LinearLayoutManager(getActivity());
        tasks_RV.setLayoutManager(mLayoutManager);
        tasks_RV.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), android.R.color.black))
                .sizeResId(R.dimen.list_divider_height)
                .build());


        // Converts creationDate into a timestamp for sorting. The text must be month/day/year
        // followed by a 12-hour time and an AM or PM marker. If parsing fails, the timestamp stays
        // as it was. Rows without a date get the current time, so new local buses sort to the top.
        for (btsbusesFromCoordinator object : mTempReportList) {
            final DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH);
            if (object.getCreationDate() != null) {
                try {
                    Date date = formatter.parse(object.getCreationDate());
                    object.setTimestamp(date.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                object.setTimestamp(System.currentTimeMillis());
            }
        }
        // Comparing rhs to lhs gives descending order. A timestamp of 2000 sorts before 1000, so
        // the newest rows come first.
        Collections.sort(mTempReportList, new Comparator<btsbusesFromCoordinator>() {
            @Override
            public int compare(final btsbusesFromCoordinator lhs, btsbusesFromCoordinator rhs) {
                return rhs.getTimestamp().compareTo(lhs.getTimestamp());
            }
        });


        mAdapter = new BusesAdapter(mTempReportList, getActivity(), this);

        tasks_RV.setAdapter(mAdapter);

        // canDismiss allows every row. onDismiss removes the row from the adapter and raises
        // isReadyTosend.
        final SwipeToDismissTouchListener<RecyclerViewAdapter> touchListener = new SwipeToDismissTouchListener<>(new RecyclerViewAdapter(tasks_RV), new SwipeToDismissTouchListener.DismissCallbacks<RecyclerViewAdapter>() {
            @Override
            public boolean canDismiss(int position) {
                canDelete = true;


                return true;
            }

            @Override
            public void onDismiss(RecyclerViewAdapter view, int position) {
                mAdapter.remove(position);
                isReadyTosend = true;
            }
        });
        tasks_RV.setOnTouchListener(touchListener);
        tasks_RV.addOnScrollListener((RecyclerView.OnScrollListener) touchListener.makeScrollListener());
        tasks_RV.addOnItemTouchListener(new SwipeableItemClickListener(getActivity(),
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A delete tap confirms the swipe. A synced bus is queued for removal on
                        // the server. An unsynced bus is only dropped from the pending added list.
                        if (view.getId() == R.id.txt_delete) {
                            if (canDelete) {

                                if (mTempReportList.get(position).getIsSync())
                                    mTempReportListDeleted.add(mTempReportList.get(position));
                                else {
                                    mTempReportListAdded.remove(mTempReportList.get(position));

                                }
                                AppConstants.BusListDeleted = mTempReportListDeleted;

                                canDelete = false;
                            }
                            touchListener.processPendingDismisses();

                        } else if (view.getId() == R.id.txt_undo) {
                            // Undo leaves the pending lists unchanged, since they change only on a
                            // delete tap.
                            touchListener.undoPendingDismiss();

                        }

                    }
                }));


    }

    /**
     * Opens the edit screen for the tapped row. Unlike the add path, no callback is set here, so
     * nothing comes back through onNewBusAdded.
     */
    @Override
    public void onItemClick(int position) {
        BTSBusEditFragment btsBusEditFragment = BTSBusEditFragment.newInstance(position, mTempReportList.get(position));
        FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, btsBusEditFragment, FragmentUtils.ANIMATION.SHOW, true);

    }


    /**
     * Builds one CoorReportData per pending added bus. Each carries the current time in the same
     * pattern used for parsing creation dates, plus the user and group ids. The loop runs only
     * when AppConstants.BusListNew is non-empty.
     */
    private void assignBusToRoute() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH);
        String currentDateandTime = sdf.format(new Date());


        List<CoorReportData> routesbuses = new ArrayList<>();
        int count = 0;

        if (AppConstants.BusListNew.size() > 0) {

            for (btsbusesFromCoordinator reportItem : mTempReportListAdded) {

                CoorReportData data = new CoorReportData(reportItem.getRouteId(), reportItem.getCompanyName(), reportItem.getDriverName(), reportItem.model, reportItem.getPlateNumber(), String.valueOf(reportItem.getCapicity()), currentDateandTime, AccountManager.getInstance().getUserId(), AccountManager.getInstance().getUserGroupId(), reportItem.getRoundsNumber(), reportItem.getSenderId(), reportItem.getSenderLocationId(), reportItem.getReceiverId(), reportItem.getReceiverLocationId(), reportItem.getGuiderId(), reportItem.getNumberIfPilgrims());
                // count always equals the list size, so add(count, data) appends and keeps the
                // order of mTempReportListAdded.
                routesbuses.add(count, data);
                count++;
            }
        }


        final CoorReportRequestBody post = new CoorReportRequestBody(routesbuses);
        // Both callbacks hide the progress indicator again.
        showProgress();
        NetworkApi.getRestClient().assignBusToRoute(post).enqueue(new CustomCallback<SendReportResponse>(new NetworkManagerInterface<SendReportResponse>() {
            @Override
            public void success(SendReportResponse object) {
                super.success(object);
                hideProgress();
                if (mTempReportListAdded.size() != 0)
                    SetSyncSucceful(object);

            }

            @Override
            public void failure(String errorMessage, boolean networkError) {
                super.failure(errorMessage, networkError);
                hideProgress();
                showSnackMessage(getActivity().getResources().getString(R.string.submitted_error_txt));

            }
        }));


    }

    /**
     * The reply counts as success when its result text contains true. On success every row is
     * marked synced, the pending added list is reset and the listener is asked to reload. A failed
     * check only shows the error snackbar.
     */
    public void SetSyncSucceful(SendReportResponse result) {

        if (result.getResult().contains("true")) {
            showSnackMessage(getActivity().getResources().getString(R.string.submitted_successfully_txt));
            // BusListNew gets a new list before mTempReportListAdded is cleared. The clear
            // therefore empties only the old list, which mTempReportListAdded may still share.
            AppConstants.BusListNew = new ArrayList<>();

            for (int i = 0; i < mTempReportList.size(); i++) mTempReportList.get(i).setIsSync(true);

            mTempReportListAdded.clear();
            mAdapter.notifyDataSetChanged();

            if (reportRefreshInterface != null)
                reportRefreshInterface.onRefreshReport(pos, new NetworkManagerInterface<AllBusesFromCoordinator>() {
                    @Override
                    public void success(AllBusesFromCoordinator object) {
                        super.success(object);
                        // If AppConstants.filtered is null, populateData does nothing and the list
                        // stays empty.
                        mTempReportList = new ArrayList<>();

                        populateData();
                    }

                    @Override
                    public void failure(String errorMessage, boolean networkError) {
                        super.failure(errorMessage, networkError);

                    }
                });


        } else {
            showSnackMessage(getActivity().getResources().getString(R.string.submitted_error_txt));

        }
    }

    /**
     * Handles the removal response. The pending deletion lists are cleared only when the server
     * accepted them; otherwise they stay for another try.
     */
    public void SetSyncSuccefulDeleted(SendReportResponse result) {

        if (result.getResult().contains("true")) {
            showSnackMessage(getActivity().getResources().getString(R.string.deleted));


            // Both fields usually hold the same object, since the delete tap assigns
            // mTempReportListDeleted to BusListDeleted.
            AppConstants.BusListDeleted.clear();
            mTempReportListDeleted.clear();
            if (reportRefreshInterface != null)
                reportRefreshInterface.onRefreshReport(-1, null);

        } else {
            showSnackMessage(getActivity().getResources().getString(R.string.submitted_error_txt));

        }

    }


    /**
     * Sends one CoorDeleteBusData per queued bus, carrying its route, bus, round, sender, receiver
     * and guider ids. The loop checks AppConstants.BusListDeleted but reads
     * mTempReportListDeleted. The two are the same list once any delete tap has happened.
     */
    private void removeBusesFromSpecificRoute() {


        List<CoorDeleteBusData> routsbuses = new ArrayList<>();
        int count = 0;

        if (AppConstants.BusListDeleted.size() > 0) {
            for (btsbusesFromCoordinator reportItem : mTempReportListDeleted) {
                CoorDeleteBusData data = new CoorDeleteBusData(reportItem.getRouteId(), reportItem.getBusId(), AccountManager.getInstance().getUserId(), AccountManager.getInstance().getUserGroupId(), reportItem.getRoundsNumber(), reportItem.getSenderId(), reportItem.getSenderLocationId(), reportItem.getReceiverId(), reportItem.getReceiverLocationId(), reportItem.getGuiderId());
                routsbuses.add(count, data);
                count++;
            }
        }

        final CoorDeleteRequestBody post = new CoorDeleteRequestBody(routsbuses);
        showProgress();
        NetworkApi.getRestClient().removeBusesFromSpecificRoute(post).enqueue(new CustomCallback<SendReportResponse>(new NetworkManagerInterface<SendReportResponse>() {
            @Override
            public void success(SendReportResponse object) {
                super.success(object);
                hideProgress();

                SetSyncSuccefulDeleted(object);

            }

            @Override
            public void failure(String errorMessage, boolean networkError) {
                super.failure(errorMessage, networkError);
                hideProgress();
                showSnackMessage(getActivity().getResources().getString(R.string.submitted_error_txt));

            }
        }));


    }

    /**
     * Marks the bus unsynced, so a later delete tap drops it from the pending added list instead
     * of queuing a server removal. The bus is appended to both shared lists and the fields are
     * pointed at them. The recycler view is then rebuilt to show the new row.
     */
    @Override
    public void onNewBusAdded(btsbusesFromCoordinator newBus) {

        newBus.setIsSync(false);
        AppConstants.BusListNew.add(newBus);

        AppConstants.BusList.add(newBus);
        mTempReportList = AppConstants.BusList;
        mTempReportListAdded = AppConstants.BusListNew;
        tasks_RV.setVisibility(View.VISIBLE);

        setUpRecyclerView();


    }


}
