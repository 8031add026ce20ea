/*
 * Shows an administrator's list of route task assignments, lets them add assignments through an
 * edit screen or swipe rows away, and uploads both kinds of change from one send button. The list
 * given to newInstance is read back in onCreate, then in onViewCreated becomes
 * AppConstants.taskList, which the adapter displays and new tasks are appended to. New tasks also
 * go into AppConstants.taskListNew, and swiped-away synced tasks go into a delete list shared as
 * AppConstants.taskListDeleted. sendReport and deleteTask each send one batch request; on a reply
 * whose result contains "true", each clears its pending list and notifies the optional
 * NumberOfAddsChangedInterface.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ralvodex.njm.adapters.TaskListAdapter;
import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.AddingNewTaskInterface;
import ralvodex.njm.interfaces.NumberOfAddsChangedInterface;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.models.SendReportResponse;
import ralvodex.njm.models.btsmodel.AdminTaskData;
import ralvodex.njm.models.btsmodel.AdminTaskRequestData;
import ralvodex.njm.models.btsmodel.BtsConfigData;
import ralvodex.njm.models.btsmodel.btsusersFromManager;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.FragmentUtils;

import lorsarex.njm.ralvodex.swipelibrary.OnItemClickListener;
import lorsarex.njm.ralvodex.swipelibrary.SwipeToDismissTouchListener;
import lorsarex.njm.ralvodex.swipelibrary.SwipeableItemClickListener;
import lorsarex.njm.ralvodex.swipelibrary.adapter.RecyclerViewAdapter;

public class BTSAdminTasksFragment extends BaseFragment {

    private RecyclerView tasks_RV;
    private LinearLayout send_btn;
    private ImageView addTasked;
    private Toolbar toolbar;
    /**
     * Tasks shown in the list; after onViewCreated it is the same object as AppConstants.taskList
     * and the adapter's data.
     */
    private ArrayList<btsusersFromManager> mTempReportList;
    /**
     * Tasks added on this screen and not yet uploaded; after the first add it refers to the same
     * list as AppConstants.taskListNew.
     */
    private ArrayList<btsusersFromManager> mTempReportListAdded;
    /**
     * Synced tasks swiped away and waiting for the remove request; emptied only after the server
     * reports success.
     */
    private ArrayList<btsusersFromManager> mTempReportListDeleted;
    private TaskListAdapter mAdapter;
    /**
     * Set by the swipe callback when a row starts to be dismissed and cleared once a delete tap
     * has been recorded, so a delete tap without a fresh swipe records nothing.
     */
    private boolean canDelete = false;
    private boolean isReadyTosend = false;
    private NumberOfAddsChangedInterface numberOfAddsChangedInterface;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Users, roles and locations, used to turn positions chosen on the edit screen into server
     * ids; stays null if reading it fails.
     */
    private BtsConfigData mBtsConfigData;

    /**
     * Optional listener told through onNewAdd after either upload succeeds; when null, nobody is
     * told.
     */
    public void setNumberOfAddsChangedInterface(NumberOfAddsChangedInterface numberOfAddsChangedInterface) {
        this.numberOfAddsChangedInterface = numberOfAddsChangedInterface;
    }

    /**
     * The list is kept as given in the arguments, not copied, so a recreated screen gets it back.
     * onViewCreated marks its items as synced and shares it through AppConstants.
     */
    public static BTSAdminTasksFragment newInstance(ArrayList<btsusersFromManager> mTempReportList) {
        BTSAdminTasksFragment btsAdminTasksFragment = new BTSAdminTasksFragment();
        Bundle args = new Bundle();
        args.putSerializable("mTempReportList", mTempReportList);
        btsAdminTasksFragment.setArguments(args);
        return btsAdminTasksFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the list stored by newInstance with an unchecked cast; getArguments() is null
        // unless the fragment was built through newInstance.
        mTempReportList = (ArrayList<btsusersFromManager>) getArguments().getSerializable("mTempReportList");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tasks, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pending adds and deletes start empty each time the view is built.
        mTempReportListAdded = new ArrayList<>();
        mTempReportListDeleted = new ArrayList<>();
        setUpViews(view);
                        try {
                            // Errors are only logged, so the screen still opens without config
                            // data.
                            mBtsConfigData = BTSConfigManager.getInstance().getBtsConfigFromSP();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Tasks passed in are already stored on the server
                        for (int i = 0; i < mTempReportList.size(); i++) {
                            mTempReportList.get(i).setIsSync(true);
                        }

                        // Publishing the list lets the add callback append to it through
                        // AppConstants.
                        AppConstants.taskList = mTempReportList;
                        tasks_RV.setVisibility(View.VISIBLE);
                        setUpRecyclerView();
    }

    private void setUpViews(View v) {
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        setUpToolBar(toolbar, getActivity().getResources().getString(R.string.Tasks));
        tasks_RV = (RecyclerView) v.findViewById(R.id.tasks_list);
        addTasked = (ImageView) v.findViewById(R.id.add_task_btn);
        send_btn = (LinearLayout) v.findViewById(R.id.send_report_ll);
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upload new assignments first, then the removed ones
                sendReport();
                // Both requests are started at once; neither waits for the other's reply.
                deleteTask();
            }
        });
        addTasked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit screen with argument 1; the callback below runs when it hands
                // back a new task.
                BTSAdminTaskEditFragment btsAdminTaskEditFragment = BTSAdminTaskEditFragment.newInstance(1);
                btsAdminTaskEditFragment.setAddingNewTaskInterface(new AddingNewTaskInterface() {
                    @Override
                    public void onNewTaskAdded(btsusersFromManager newTask) {
                        // New tasks start unsynced, so deleting one before sending only drops it
                        // from the pending adds.
                        newTask.setIsSync(false);
                        newTask.setRouteId(AppConstants.routeId);
                        // Local time, month first, 12-hour clock with an AM/PM marker; this string
                        // is sent in the add request.
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
                        String currentDateandTime = sdf.format(new Date());
                        newTask.setCreationDate(currentDateandTime);
                        // The edit screen returns list positions; map them to ids
                        newTask.setId(mBtsConfigData.getBtsusers().get(newTask.getUserPos()).getId());
                        newTask.setCreator(AccountManager.getInstance().getUserId());
                        newTask.setRoleId(mBtsConfigData.getBtsroles().get(newTask.getTaskPos()).getId());
                        newTask.setGroupid(AccountManager.getInstance().getUserGroupId());
                        // A value of -1 means no location and is sent unchanged; any other value
                        // is a position, so 0 becomes the id of the first configured location.
                        if(newTask.getLocationId()!=-1){
                            newTask.setLocationId(mBtsConfigData.getBtslocations().get(newTask.getLocationId()).getId());
                        }

                        // Adding to both shared lists keeps the pending uploads and the shown rows
                        // in step; the fields are then pointed at those same lists.
                        AppConstants.taskListNew.add(newTask);
                        AppConstants.taskList.add(newTask);
                        mTempReportList = AppConstants.taskList;
                        mTempReportListAdded = AppConstants.taskListNew;
                        tasks_RV.setVisibility(View.VISIBLE);
                        // The adapter shows the same shared list, so it only has to redraw.
                        mAdapter.notifyDataSetChanged();
                    }
                });
                // Added with back stack enabled, so going back returns to this list.
                FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, btsAdminTaskEditFragment,
                        FragmentUtils.ANIMATION.NONE, true);
            }
        });
    }

    private void setUpRecyclerView() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        tasks_RV.setLayoutManager(mLayoutManager);

        tasks_RV.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(ContextCompat.getColor(getActivity(), android.R.color.black))
                        .sizeResId(R.dimen.list_divider_height)
                        .build());
        // The adapter gets mTempReportList itself, so later changes to that list appear after a
        // notify.
        mAdapter = new TaskListAdapter(mTempReportList, getActivity());
        tasks_RV.setAdapter(mAdapter);
        // Swiping a row asks canDismiss, which always allows it and arms canDelete; the row leaves
        // the adapter only in onDismiss.
        final SwipeToDismissTouchListener<RecyclerViewAdapter> touchListener =
                new SwipeToDismissTouchListener<>(
                        new RecyclerViewAdapter(tasks_RV),
                        new SwipeToDismissTouchListener.DismissCallbacks<RecyclerViewAdapter>() {
                            @Override
                            public boolean canDismiss(int position) {
                                canDelete = true;
                                return true;
                            }

                            @Override
                            public void onDismiss(RecyclerViewAdapter view, int position) {
                                // Removes the row from the adapter only; which task was removed is
                                // recorded in the delete tap handler, not here.
                                mAdapter.remove(position);
                                isReadyTosend = true;
                            }
                        });
        tasks_RV.setOnTouchListener(touchListener);
        // The swipe helper's scroll listener is registered as well; the cast assumes it is a
        // RecyclerView scroll listener.
        tasks_RV.addOnScrollListener((RecyclerView.OnScrollListener) touchListener.makeScrollListener());
        tasks_RV.addOnItemTouchListener(new SwipeableItemClickListener(getActivity(),
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Only taps on the delete or undo view of a swiped row settle the pending
                        // dismiss; other taps do nothing.
                        if (view.getId() == R.id.txt_delete) {
                            if (canDelete) {
                                // Synced tasks must be removed on the server; unsent ones are just dropped
                                if (mTempReportList.get(position).getIsSync()) {
                                    mTempReportListDeleted.add(mTempReportList.get(position));

                                } else {
                                    // Removing by object works because the item is the same
                                    // instance held in the pending-add list.
                                    mTempReportListAdded.remove(mTempReportList.get(position));
                                }
                                // Shares the delete list so other code sees the pending removals.
                                AppConstants.taskListDeleted=mTempReportListDeleted;
                                canDelete = false;

                            }
                            // Runs after the task at this position has been recorded, since
                            // finishing the dismiss goes through onDismiss, which removes the row.
                            touchListener.processPendingDismisses();
                        } else if (view.getId() == R.id.txt_undo) {
                            touchListener.undoPendingDismiss();
                        }
                    }
                }));
    }

    private void sendReport() {
        // Nothing is sent when there are no pending adds.
        if (mTempReportListAdded.size() > 0) {


            List<AdminTaskData> routesusers = new ArrayList<AdminTaskData>();

            int count = 0;
            for (btsusersFromManager reportItem : mTempReportListAdded) {
                AdminTaskData data = new AdminTaskData(
                        reportItem.getRouteId(),
                        reportItem.getId(),
                        reportItem.getCreationDate(),
                        reportItem.getCreator(),
                        reportItem.getRoleId(),
                        reportItem.getGroupid(),
                        reportItem.getLocationId()
                );
                // count always equals the list size here, so each item is simply appended in
                // order.
                routesusers.add(count, data);
                count++;
            }
            AdminTaskRequestData post = new AdminTaskRequestData(routesusers);
            showProgress();
            // One request carries every pending add; the lists stay as they are until the reply
            // arrives.
            NetworkApi.getRestClient().assignUsersToRoutes(post).enqueue(new CustomCallback<>(new NetworkManagerInterface<SendReportResponse>() {
                @Override
                public void success(SendReportResponse object) {
                    super.success(object);
                    hideProgress();
                    // Skips handling if the shared pending-add list was emptied before the reply
                    // arrived.
                    if (AppConstants.taskListNew.size() != 0) {
                        SetSyncSucceful(object);
                    }


                }

                @Override
                public void failure(String errorMessage, boolean networkError) {
                    super.failure(errorMessage, networkError);
                    hideProgress();
                    // The pending adds are kept on failure, so pressing send again retries them.
                    showSnackMessage(getActivity().getResources().getString(R.string.submitted_error_txt));
                }
            }));
        }
    }

    /**
     * A reply counts as success when its result text contains "true" anywhere; then the pending
     * adds are cleared and every shown task is marked synced.
     */
    public void SetSyncSucceful(SendReportResponse result) {
        if (result.getResult().contains("true")) {
            AppConstants.taskListNew.clear();
            mTempReportListAdded.clear();
            // Marking every row synced means a later swipe of one of these tasks queues a server
            // delete instead of just dropping it.
            for (int i = 0; i < mTempReportList.size(); i++) {
                mTempReportList.get(i).setIsSync(true);
            }
            mAdapter.notifyDataSetChanged();
            if (numberOfAddsChangedInterface != null) {
                numberOfAddsChangedInterface.onNewAdd();
            }

            showSnackMessage(getActivity().getResources().getString(R.string.submitted_successfully_txt));
        } else {
            showSnackMessage(getActivity().getResources().getString(R.string.submitted_error_txt));
        }
    }

    /**
     * Same check as SetSyncSucceful for the remove reply; only the pending delete lists are
     * cleared, and the shown list is not touched.
     */
    public void SetSyncSuccefulDeleted(SendReportResponse result) {
        if (result.getResult().contains("true")) {
            AppConstants.taskListDeleted.clear();
            mTempReportListDeleted.clear();

            if (numberOfAddsChangedInterface != null) {
                numberOfAddsChangedInterface.onNewAdd();
            }

            showSnackMessage(getActivity().getResources().getString(R.string.deleted));
        } else {
            showSnackMessage(getActivity().getResources().getString(R.string.submitted_error_txt));
        }
    }

    /**
     * Sends one remove request for all pending deletes; does nothing when there are none.
     */
    private void deleteTask() {
        if (mTempReportListDeleted.size() > 0) {


            List<AdminTaskData> routesusers = new ArrayList<AdminTaskData>();

            int count = 0;
            for (btsusersFromManager reportItem : mTempReportListDeleted) {
                // Unlike the add payload, this uses the current AppConstants.routeId and the
                // signed-in user's group id instead of the item's own, and passes no creation
                // date.
                AdminTaskData data = new AdminTaskData(
                        AppConstants.routeId,
                        reportItem.getId(),
                        reportItem.getCreator(),
                        reportItem.getRoleId(),
                        AccountManager.getInstance().getUserGroupId(),
                        reportItem.getLocationId()
                );
                routesusers.add(count, data);
                count++;
            }
            AdminTaskRequestData post = new AdminTaskRequestData(routesusers);
            showProgress();
            NetworkApi.getRestClient().removeUsersFromSpecificRoute(post).enqueue(new CustomCallback<>(new NetworkManagerInterface<SendReportResponse>() {
                @Override
                public void success(SendReportResponse object) {
                    super.success(object);
                    hideProgress();
                    // Skips handling when the delete list was emptied before the reply arrived.
                    if (mTempReportListDeleted.size() != 0) {
                        SetSyncSuccefulDeleted(object);
                    }


                }

                @Override
                public void failure(String errorMessage, boolean networkError) {
                    super.failure(errorMessage, networkError);
                    hideProgress();
                    // The pending deletes are kept on failure, so pressing send again retries
                    // them.
                    showSnackMessage(getActivity().getResources().getString(R.string.submitted_error_txt));
                }
            }));
        }
    }
}
