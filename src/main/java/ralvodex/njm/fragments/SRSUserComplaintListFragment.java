/*
 * Shows a list of the user's complaints, taken from the fragment arguments, in a RecyclerView. The
 * list is sorted by numeric complaint ID, newest first, and can be filtered from a search box. The
 * SRSSearchAdapter calls back through ComplaintListInterface when a row asks to delete or update.
 * Those callbacks open a confirm or status-choice dialog, then send a network request. On success
 * they change the adapter's rows and, if one is set, tell the ComplaintMapInterface to refresh its
 * feature layers. The fragment must be built with newInstance so onCreate finds its arguments, and
 * setupViews must run before any row callback, because it creates the adapter they use.
 */
package ralvodex.njm.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import ralvodex.njm.adapters.SRSSearchAdapter;
import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.ComplaintListInterface;
import ralvodex.njm.interfaces.ComplaintMapInterface;
import ralvodex.njm.models.srsmodel.ComplaintItem;
import ralvodex.njm.models.srsmodel.ComplaintServiceData;
import ralvodex.njm.models.srsmodel.ComplaintServiceResponse;
import ralvodex.njm.models.srsmodel.SrsConfigData;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;

/**
 * Passes itself to the adapter as the ComplaintListInterface that row actions call, and registers
 * itself with the SearchView as its query listener.
 */
public class SRSUserComplaintListFragment extends BaseFragment implements ComplaintListInterface, SearchView.OnQueryTextListener {

    private RecyclerView mFeatureList;
    private SRSSearchAdapter complaintReportAdapter;

    /**
     * Decides which complaint type goes to the server for each item and which status list the
     * update dialog offers.
     */
    private AppConstants.MenuType mSrsReportType;

    private TextView tvNoData;
    private Toolbar toolbar;

    private SearchView mSearchView;
    /**
     * Read from the arguments in onCreate, sorted in place in setupViews, then handed to the
     * adapter.
     */
    private ArrayList<ComplaintItem> complaintItems;

    /**
     * Labels shown in the update dialog; selectedItemId is an index into this array.
     */
    private String[] maintenanceStatuses;
    /**
     * Maps status keys to labels, as returned by SrsConfigData for the current report type; it is
     * replaced on every onUpdateItem.
     */
    private HashMap<Integer, String> updateList;
    private Collection<String> values;

    private View lastLine;

    /**
     * Index of the status checked in the open update dialog. It is reset each time the dialog is
     * built and changed by each radio click.
     */
    private int selectedItemId = 0;

    /**
     * Optional; while it is null, successful deletes and updates do not refresh the map layers.
     */
    private ComplaintMapInterface complaintMapInterface;

    public SRSUserComplaintListFragment() {

    }

    public void setComplaintMapInterface(ComplaintMapInterface complaintMapInterface) {
        this.complaintMapInterface = complaintMapInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_complaints_list, container, false);
    }

    /**
     * Type and list are kept in the arguments and read back in onCreate, so a recreated fragment
     * has them too. setupViews sorts this same list in place, so the caller's list is reordered
     * too (a list restored after the process ended is a copy).
     */
    public static SRSUserComplaintListFragment newInstance(AppConstants.MenuType srsReportType,
                                                             ArrayList<ComplaintItem> complaintItems) {
        SRSUserComplaintListFragment srsUserComplaintListFragment = new SRSUserComplaintListFragment();
        Bundle args = new Bundle();
        args.putSerializable("srsReportType", srsReportType);
        args.putSerializable("complaintItems", complaintItems);
        srsUserComplaintListFragment.setArguments(args);
        return srsUserComplaintListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both casts need the arguments that newInstance stores under these exact keys.
        mSrsReportType = (AppConstants.MenuType) getArguments().getSerializable("srsReportType");
        complaintItems = (ArrayList<ComplaintItem>) getArguments().getSerializable("complaintItems");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tells the host a child screen is open; onDestroy undoes this with onToolbarBackPressed.
        if (mToolbarInterface != null) {
            mToolbarInterface.onFragmentChildOpen();
        }
        setupViews(view);
    }

    private void setupViews(final View v) {
        tvNoData = (TextView)v.findViewById(R.id.noData);
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        setUpToolBar(toolbar, "");

        lastLine = v.findViewById(R.id.lastLine);

        mFeatureList = (RecyclerView) v.findViewById(R.id.feature_list);
        mFeatureList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mFeatureList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(Color.BLACK)
                        .build());

        // Newest complaints first; non-numeric IDs are treated as equal
        Collections.sort(complaintItems, new Comparator<ComplaintItem>() {
            public int compare(ComplaintItem c1, ComplaintItem c2) {
                int i = 0;
                try {
                    Integer complaintId1 = Integer.parseInt(c1.getComplaintID());
                    Integer complaintId2 = Integer.parseInt(c2.getComplaintID());

                    // Arguments are swapped for descending order: with IDs "12" and "7",
                    // 7.compareTo(12) is negative, so "12" sorts first.
                    i = complaintId2.compareTo(complaintId1) ;
                } catch(Exception e) {

                }
                return i;
            }
        });

        // The adapter receives this fragment so its rows can call onDeleteItem and onUpdateItem.
        complaintReportAdapter = new SRSSearchAdapter(complaintItems, getActivity(),
                SRSUserComplaintListFragment.this);
        mFeatureList.setAdapter(complaintReportAdapter);

        // With zero items the no-data text shows and the last divider line hides; with one or
        // more, the reverse.
        tvNoData.setVisibility(complaintReportAdapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
        lastLine.setVisibility(complaintReportAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

        mSearchView = (SearchView) v.findViewById(R.id.search);

        mSearchView.setOnQueryTextListener(this);
        // Keeps the search field expanded instead of collapsed to an icon.
        mSearchView.setIconifiedByDefault(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with onFragmentChildOpen from onViewCreated so the host toolbar returns to its
        // prior state.
        if (mToolbarInterface != null) {
            mToolbarInterface.onToolbarBackPressed();
        }
    }

    /**
     * Builds a request from the adapter item at the given position: its ID, the complaint type
     * derived from the report type and its main type ID, and -1 in the status slot, where an
     * update sends the chosen status key.
     */
    public void makeRequestToDeleteComplaint(final int position) {

        final ComplaintItem complaintItem = complaintReportAdapter.getComplaintItem(position);

        ComplaintServiceData data = new ComplaintServiceData(
                complaintItem.getComplaintID(),
                SrsConfigData.getComplaintType(mSrsReportType, complaintItem.getMainTypeId()),
                -1);

        showProgress("جاري الحذف ...");

        // The request runs asynchronously; the callback uses the position captured when the
        // request was made.
        NetworkApi.getRestClient().deleteComplaint(data).enqueue(
                new CustomCallback<ComplaintServiceResponse>(new NetworkManagerInterface<ComplaintServiceResponse>() {
                    @Override
                    public void success(ComplaintServiceResponse object) {
                        super.success(object);

                        // Only a true result changes the list; a false result or a failure leaves
                        // the rows unchanged and shows a generic error.
                        if (object.getResult()) {
                            hideProgress();

                            complaintReportAdapter.removeItem(position);

                            // Reapplied here because removing a row can leave the list empty.
                            tvNoData.setVisibility(complaintReportAdapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
                            lastLine.setVisibility(complaintReportAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

                            if(complaintMapInterface != null) {
                                complaintMapInterface.onRefreshFeatureLayers(true);
                            }

                        } else {
                            // The isAdded check keeps getActivity from being used after the
                            // fragment has been detached while the request ran.
                            if (isAdded()) showSnackMessage(getActivity().getResources().getString(R.string.something_went_wrong));
                            hideProgress();
                        }
                    }

                    @Override
                    public void failure(String errorMessage, boolean networkError) {
                        super.failure(errorMessage, networkError);
                        if (isAdded()) showSnackMessage(getActivity().getResources().getString(R.string.something_went_wrong));
                        hideProgress();
                    }
                })
        );
    }

    /**
     * maintenanceStatus is the key that SrsConfigData.getMaintenanceStatusKey returned for the
     * label chosen in the update dialog.
     */
    public void makeRequestToUpdateComplaint(final int position, final int maintenanceStatus) {

        showProgress("جاري التعديل ...");

        final ComplaintItem complaintItem = complaintReportAdapter.getComplaintItem(position);

        ComplaintServiceData data = new ComplaintServiceData(
                complaintItem.getComplaintID(),
                SrsConfigData.getComplaintType(mSrsReportType, complaintItem.getMainTypeId()),
                maintenanceStatus);

        NetworkApi.getRestClient().updateComplaint(data).enqueue(
                new CustomCallback<ComplaintServiceResponse>(new NetworkManagerInterface<ComplaintServiceResponse>() {
                    @Override
                    public void success(ComplaintServiceResponse object) {
                        super.success(object);

                        hideProgress();

                        if (object.getResult()) {
                            // Stores the label for the new key as the item's status text, so the
                            // next onUpdateItem preselects it, then hands the item back to the
                            // adapter at the same position.
                            complaintItem.setStatus(SrsConfigData.getMaintenanceStatus(maintenanceStatus));
                            complaintReportAdapter.addItem(position, complaintItem);

                            if(complaintMapInterface != null) {
                                complaintMapInterface.onRefreshFeatureLayers(true);
                            }

                        } else {
                            if (isAdded()) showSnackMessage(getActivity().getResources().getString(R.string.something_went_wrong));
                            hideProgress();
                        }
                    }

                    @Override
                    public void failure(String errorMessage, boolean networkError) {
                        super.failure(errorMessage, networkError);
                        if (isAdded()) showSnackMessage(getActivity().getResources().getString(R.string.something_went_wrong));
                        hideProgress();
                    }
                })
        );
    }

    @Override
    public void onDeleteItem(final int position) {

        // Only the positive button sends the delete; the negative button does nothing beyond
        // closing the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setMessage(getActivity().getResources().getString(R.string.delete_confirmation_msg))
                .setPositiveButton(getActivity().getResources().getString(R.string.ok_txt), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SRSUserComplaintListFragment.this.makeRequestToDeleteComplaint(position);
                    }
                })
                .setNegativeButton(getActivity().getResources().getString(R.string.no_txt), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onUpdateItem(final int position) {
        if(updateList != null) {
            updateList = new HashMap<>();
        }

        if(values != null) {
            values = new ArrayList<>();
        }

        // Transport reports use the transportation list. Health reports use the lost-and-found
        // list when the item's main type ID is 4, and the health list otherwise. Every other
        // report type uses the maintenance list.
        if(mSrsReportType == AppConstants.MenuType.SRS_TRANSPORT) {
            updateList = SrsConfigData.getTransportationStatusListToUpdate();
        } else if(mSrsReportType == AppConstants.MenuType.SRS_HEALTH) {
            if(complaintReportAdapter.getDataSource().get(position).getMainTypeId() == 4) {
                updateList = SrsConfigData.getLostFoundStatusListToUpdate();
            } else {
                updateList = SrsConfigData.getHealthStatusListToUpdate();
            }
        } else {
            updateList = SrsConfigData.getMaintenanceStatusListToUpdate();
        }

        // One slot per map entry, filled in the loop below.
        maintenanceStatuses = new String[updateList.size()];

        // The labels follow the map's iteration order, so the dialog order is whatever order the
        // map returned by SrsConfigData gives.
        values = updateList.values();

        int counter = 0;
        selectedItemId = 0;
        // The dialog lists labels in this order. When a label equals the item's current status
        // text, its index becomes the preselected choice; otherwise the first is.
        for (String statuses : values) {
            maintenanceStatuses[counter] = statuses;
            // Example: labels [A, B, C] with current status "B" give selectedItemId 1. If two
            // labels match, the later index wins.
            if(statuses.equals(complaintReportAdapter.getComplaintItem(position).getStatus())) {
                selectedItemId = counter;
            }
            counter++;
        }


        // A custom title: centered 24sp text with medium_padding on every side.
        TextView textView = new TextView(getActivity());
        LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        textView.setLayoutParams(lp);
        textView.setTextSize(24f);
        textView.setGravity(Gravity.CENTER);
        int padding = getActivity().getResources().getDimensionPixelSize(R.dimen.medium_padding);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(getActivity().getResources().getString(R.string.choose_status_txt));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                .setCustomTitle(textView)
                .setPositiveButton(getActivity().getResources().getString(R.string.update_txt), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Turns the checked label back into its key. For example, selectedItemId 2
                        // sends getMaintenanceStatusKey(maintenanceStatuses[2]).
                        SRSUserComplaintListFragment.this.makeRequestToUpdateComplaint(position,
                                SrsConfigData.getMaintenanceStatusKey(maintenanceStatuses[selectedItemId]));
                    }
                })
                .setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setSingleChoiceItems(maintenanceStatuses, selectedItemId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SRSUserComplaintListFragment.this.selectedItemId = i;
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, since filtering already
        // happens on every change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters the adapter on each keystroke, so clearing the text passes an empty query to the
        // adapter.
        complaintReportAdapter.filter(newText);
        return false;
    }
}
