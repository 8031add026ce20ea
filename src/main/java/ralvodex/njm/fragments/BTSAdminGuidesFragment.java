/*
 * Lists a route's guides for an admin and holds local additions and swipe deletions until Send
 * pushes them to the server. The list from the arguments is marked synced and published as
 * AppConstants.taskListGuide, which the adapter, the duplicate check and the add callback all
 * share. Additions go to AppConstants.GuideListNew as unsynced items. Deletions of synced items
 * collect in mTempReportListDeleted, which is mirrored into AppConstants.GuideListDeleted. Send
 * starts sendReport and deleteGuider separately when their lists are non-empty. Each clears its
 * pending list only when the reply's result contains "true", and then calls
 * numberOfAddsChangedInterface.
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

import java.util.ArrayList;
import java.util.List;

import ralvodex.njm.adapters.GuideListAdapter;
import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.AddingNewGuiderInterface;
import ralvodex.njm.interfaces.NumberOfAddsChangedInterface;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.models.SendReportResponse;
import ralvodex.njm.models.btsmodel.AdminGuiderData;
import ralvodex.njm.models.btsmodel.AdminGuiderRequestData;
import ralvodex.njm.models.btsmodel.BtsConfigData;
import ralvodex.njm.models.btsmodel.btsguiders;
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

public class BTSAdminGuidesFragment extends BaseFragment {
    private RecyclerView Guides_RV;
    private RecyclerView.LayoutManager mLayoutManager;
    private Toolbar toolbar;
    private ImageView addTasked;
    /**
     * Displayed list; after onViewCreated it is the same object as AppConstants.taskListGuide.
     */
    private ArrayList<btsguiders> mTempReportList;
    /**
     * Pending additions. It starts as an empty list for each view and is replaced by
     * AppConstants.GuideListNew after the first accepted add, so from then on both names point at
     * one list.
     */
    private ArrayList<btsguiders> mTempReportListnew;
    /**
     * Guides that were already synced and have been swiped away; the list is cleared only when the
     * server confirms their removal.
     */
    private ArrayList<btsguiders> mTempReportListDeleted;
    private GuideListAdapter mAdapter;
    /**
     * canDelete goes up when a swipe asks canDismiss and goes down once a delete tap has recorded
     * the item, so one swipe records at most one deletion.
     */
    private boolean canDelete = false, isReadyTosend = false;
    private BtsConfigData mBtsConfigData;
    private LinearLayout Send_btn;
    private NumberOfAddsChangedInterface numberOfAddsChangedInterface;

    public void setNumberOfAddsChangedInterface(NumberOfAddsChangedInterface numberOfAddsChangedInterface) {
        this.numberOfAddsChangedInterface = numberOfAddsChangedInterface;
    }

    public BTSAdminGuidesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory so the list is set. The list is kept by reference in the arguments, so
     * marking it synced below changes the caller's list too, and a recreated screen gets it back.
     */
    public static BTSAdminGuidesFragment newInstance(ArrayList<btsguiders> arrGuide) {
        BTSAdminGuidesFragment btsAdminGuidesFragment = new BTSAdminGuidesFragment();
        Bundle args = new Bundle();
        args.putSerializable("arrGuide", arrGuide);
        btsAdminGuidesFragment.setArguments(args);
        return btsAdminGuidesFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast: the Bundle must hold an ArrayList<btsguiders> under "arrGuide". Without
        // newInstance there are no arguments, getArguments() returns null and this line throws.
        mTempReportList = (ArrayList<btsguiders>) getArguments().getSerializable("arrGuide");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guides, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rebuilt on every view creation, so pending items held in these fields by an earlier view
        // are dropped, while AppConstants.GuideListNew keeps what it held.
        mTempReportListnew = new ArrayList<>();
        mTempReportListDeleted = new ArrayList<>();
        setUpViews(view);
        // A failure while reading the stored config is only printed, which leaves mBtsConfigData
        // null.
        try {
            mBtsConfigData = BTSConfigManager.getInstance().getBtsConfigFromSP();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Guides from the arguments count as already on the server. This flag later decides
        // whether a swipe-delete queues a server removal or just drops a pending addition.
        for (int x = 0; x < mTempReportList.size(); x++) {
            mTempReportList.get(x).setIsSync(true);
        }
        // Published by reference, so adds made through AppConstants.taskListGuide grow the same
        // list the adapter shows.
        AppConstants.taskListGuide = mTempReportList;
        Guides_RV.setVisibility(View.VISIBLE);
        setUpRecyclerView();
    }

    private void setUpViews(View v) {
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        setUpToolBar(toolbar, getActivity().getResources().getString(R.string.Guide));
        Guides_RV = (RecyclerView) v.findViewById(R.id.Guide_List);
        addTasked = (ImageView) v.findViewById(R.id.add_Guide_btn);
        Send_btn = (LinearLayout) v.findViewById(R.id.send_report_ll);
        Send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two requests are independent. With both lists non-empty, both go out at
                // once, and each reply hides the progress and shows its own snack.
                if (mTempReportListnew != null && mTempReportListnew.size() > 0) {
                    sendReport();
                }
                if (mTempReportListDeleted != null && mTempReportListDeleted.size() > 0) {
                    deleteGuider();
                }
            }
        });
        addTasked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BTSAdminGuiderEditFragment btsAdminGuiderEditFragment = new BTSAdminGuiderEditFragment();
                btsAdminGuiderEditFragment.setAddingNewGuiderInterface(new AddingNewGuiderInterface() {
                    @Override
                    public void onNewGuiderAdded(btsguiders btsG) {
                        // A guide is a duplicate only when both name and mobile equal an entry
                        // that is shown or awaiting deletion. Example: the same name with a
                        // different mobile is accepted.
                        boolean canAdd = true;
                        for (btsguiders guider : AppConstants.taskListGuide) {
                            if (guider.getName().equals(btsG.getName()) && guider.getMobile().equals(btsG.getMobile())) {
                                canAdd = false;
                                break;
                            }
                        }
                        if (canAdd) {
                            for (btsguiders guider : AppConstants.GuideListDeleted) {
                                if (guider.getName().equals(btsG.getName()) && guider.getMobile().equals(btsG.getMobile())) {
                                    canAdd = false;
                                    break;
                                }
                            }
                        }
                        if (canAdd) {
                            btsG.setIsSync(false);
                            // Added to both the pending list and the displayed list, so the row
                            // appears at once, unsynced, before any send.
                            AppConstants.GuideListNew.add(btsG);
                            AppConstants.taskListGuide.add(btsG);
                            // These reassignments make the fields point at the shared AppConstants
                            // lists, so later delete taps and sendReport work on the same objects.
                            mTempReportList = AppConstants.taskListGuide;
                            mTempReportListnew = AppConstants.GuideListNew;
                            Guides_RV.setVisibility(View.VISIBLE);
                            // The adapter shows the same grown list and redraws, then the edit
                            // screen is popped.
                            mAdapter.notifyDataSetChanged();
                            getActivity().getSupportFragmentManager().popBackStack();
                        } else {
                            // Duplicate message; the edit screen is not popped, so the user can
                            // change the input and try again.
                            showSnackMessage("عذراً، المرشد موجود مسبقاً");
                        }
                    }
                });
                // The callback is attached before the edit screen is added, so it is in place
                // before Add can be tapped.
                FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, btsAdminGuiderEditFragment, FragmentUtils.ANIMATION.NONE, true);
            }
        });
    }

    /**
     * Each call replaces the adapter. It also adds another divider decoration and another set of
     * touch listeners to Guides_RV, so it runs once per view.
     */
    private void setUpRecyclerView() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        Guides_RV.setLayoutManager(mLayoutManager);
        Guides_RV.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), android.R.color.black))
                .sizeResId(R.dimen.list_divider_height)
                .build());
        mAdapter = new GuideListAdapter(mTempReportList, getActivity());
        Guides_RV.setAdapter(mAdapter);
        final SwipeToDismissTouchListener<RecyclerViewAdapter> touchListener =
                new SwipeToDismissTouchListener<>(
                        new RecyclerViewAdapter(Guides_RV),
                        new SwipeToDismissTouchListener.DismissCallbacks<RecyclerViewAdapter>() {
                            @Override
                            public boolean canDismiss(int position) {
                                // Every row may be swiped; answering here also arms the one-time
                                // bookkeeping in the delete tap.
                                canDelete = true;
                                return true;
                            }

                            @Override
                            public void onDismiss(RecyclerViewAdapter view, int position) {
                                // Runs when processPendingDismisses settles a swipe, and removes
                                // the row through the adapter.
                                mAdapter.remove(position);
                                isReadyTosend = true;
                            }
                        });
        Guides_RV.setOnTouchListener(touchListener);
        Guides_RV.addOnScrollListener((RecyclerView.OnScrollListener) touchListener.makeScrollListener());
        Guides_RV.addOnItemTouchListener(new SwipeableItemClickListener(getActivity(),
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The item is read at position before processPendingDismisses removes the
                        // row, so this bookkeeping has to come first.
                        if (view.getId() == R.id.txt_delete) {
                            if (canDelete) {
                                // A synced guide must also be removed on the server, so it is
                                // queued. An unsynced one was never sent, so it is only taken out
                                // of the pending additions.
                                if (mTempReportList.get(position).getIsSync())
                                    mTempReportListDeleted.add(mTempReportList.get(position));
                                else
                                    mTempReportListnew.remove(mTempReportList.get(position));
                                // Publishes the pending deletions so the add callback's duplicate
                                // check also rejects a guide that is awaiting removal.
                                AppConstants.GuideListDeleted = mTempReportListDeleted;
                                canDelete = false;
                            }
                            touchListener.processPendingDismisses();
                        } else if (view.getId() == R.id.txt_undo) {
                            // Undo only reverts the swipe; nothing is recorded until a delete tap,
                            // so no pending list needs changing.
                            touchListener.undoPendingDismiss();
                        }
                    }
                })); // item clicks


    }

    private void sendReport() {
        // The check uses the shared GuideListNew, while the request is built from
        // mTempReportListnew; after the first add these are the same list.
        if (AppConstants.GuideListNew.size() > 0) {
            List<AdminGuiderData> guiders = new ArrayList<>();
            int count = 0;
            for (btsguiders reportItem : mTempReportListnew) {
                // Each entry carries the guide's name and mobile, plus the current user's group
                // id, AppConstants.routeId and the user id.
                AdminGuiderData data = new AdminGuiderData(reportItem.getName(), reportItem.getMobile(),
                        AccountManager.getInstance().getUserGroupId(), AppConstants.routeId,
                        AccountManager.getInstance().getUserId());
                // add(count, ...) with count rising from 0 appends in order. Example: three
                // pending guides fill indices 0, 1 and 2.
                guiders.add(count, data);
                count++;
            }

            AdminGuiderRequestData post = new AdminGuiderRequestData(guiders);
            showProgress();
            NetworkApi.getRestClient().assignGuidersToRoutes(post).enqueue(new CustomCallback<>(new NetworkManagerInterface<SendReportResponse>() {
                @Override
                public void success(SendReportResponse object) {
                    super.success(object);
                    hideProgress();
                    // SetSyncSucceful picks the message and clears the pending list only when
                    // the server took it.
                    if (AppConstants.GuideListNew.size() != 0) {
                        SetSyncSucceful(object);
                    }
                }

                @Override
                public void failure(String errorMessage, boolean networkError) {
                    super.failure(errorMessage, networkError);
                    hideProgress();
                    showSnackMessage(getActivity().getResources().getString(R.string.submitted_error_txt));
                    // Failed additions stay in the displayed list, still marked unsynced, and
                    // stay pending for the next send.
                }
            }));
        }
    }

    public void SetSyncSucceful(SendReportResponse result) {
        // Substring test: any result text that contains "true" counts as success.
        if (result.getResult().contains("true")) {
            showSnackMessage(getActivity().getResources().getString(R.string.submitted_successfully_txt));
            AppConstants.GuideListNew.clear();
            // Marks every displayed guide synced, so a later swipe-delete of any of these rows
            // queues a server removal.
            for (int i = 0; i < mTempReportList.size(); i++) {
                mTempReportList.get(i).setIsSync(true);
            }
            mAdapter.notifyDataSetChanged();
            if (numberOfAddsChangedInterface != null)
                numberOfAddsChangedInterface.onNewAdd();
        } else {
            showSnackMessage(getActivity().getResources().getString(R.string.submitted_error_txt));
        }
    }

    private void deleteGuider() {
        // Checks AppConstants.GuideListDeleted, which the delete tap set to
        // mTempReportListDeleted, so the check and the loop read the same list.
        if (AppConstants.GuideListDeleted.size() > 0) {
            List<AdminGuiderData> guiders = new ArrayList<>();
            int count = 0;
            for (btsguiders reportItem : mTempReportListDeleted) {
                AdminGuiderData data = new AdminGuiderData(reportItem.getName(), reportItem.getMobile(),
                        AccountManager.getInstance().getUserGroupId(), AppConstants.routeId,
                        AccountManager.getInstance().getUserId());
                guiders.add(count, data);
                count++;
            }

            AdminGuiderRequestData post = new AdminGuiderRequestData(guiders);
            showProgress();
            NetworkApi.getRestClient().removeGuidersFromSpecificRoute(post).enqueue(new CustomCallback<>(new NetworkManagerInterface<SendReportResponse>() {
                @Override
                public void success(SendReportResponse object) {
                    hideProgress();
                    // Only the pending deletions are settled here; pending additions wait for
                    // their own reply.
                    if (AppConstants.GuideListDeleted.size() != 0) {
                        if (object.getResult().contains("true")) {
                            // Clearing this also empties AppConstants.GuideListDeleted, the same
                            // list, so removed guides stop blocking a re-add through the
                            // deleted-list check.
                            mTempReportListDeleted.clear();
                            showSnackMessage(getActivity().getResources().getString(R.string.submitted_successfully_txt));
                            if (numberOfAddsChangedInterface != null)
                                numberOfAddsChangedInterface.onNewAdd();
                        } else {
                            showSnackMessage(getActivity().getResources().getString(R.string.submitted_error_txt));
                        }
                    }
                }

                @Override
                public void failure(String errorMessage, boolean networkError) {
                    super.failure(errorMessage, networkError);
                    hideProgress();
                    showSnackMessage(getActivity().getResources().getString(R.string.submitted_error_txt));
                }
            }));
        }
    }


}
