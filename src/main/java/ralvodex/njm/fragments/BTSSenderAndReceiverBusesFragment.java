/*
 * Loads the rows the server returns for one role, fills in route and location names from the
 * cached config, and shows them newest first in a searchable list. onViewCreated wires the toolbar
 * search and refresh button, reads the cached config and calls getData. On a reply with a result,
 * getData stores it in mAllSRBuser, caches it as JSON, and calls setUpRecyclerView, which resolves
 * names, parses dates, sorts and builds a new adapter. Clicking a row opens a report screen whose
 * refresh callback reloads the list quietly. Search text filters the adapter once the first list
 * exists.
 */
package ralvodex.njm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import ralvodex.njm.adapters.SRBusesListAdapter;
import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.ListItemInterface;
import ralvodex.njm.interfaces.ReportRefreshInterface;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.models.btsmodel.AllBusesFromCoordinator;
import ralvodex.njm.models.btsmodel.BtsConfigData;
import ralvodex.njm.models.btsmodel.BusesForSenderAndReciever;
import ralvodex.njm.models.btsmodel.SRRequestBody;
import ralvodex.njm.models.btsmodel.btsSenderRecieverBuses;
import ralvodex.njm.models.btsmodel.btslocations;
import ralvodex.njm.models.btsmodel.btsroutes;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.DeviceUtils;
import ralvodex.njm.util.FragmentUtils;
import ralvodex.njm.util.NetworkUtils;
import ralvodex.njm.util.SharedPreferenceUtils;

public class BTSSenderAndReceiverBusesFragment extends BaseFragment implements ListItemInterface, SearchView.OnQueryTextListener {


    /**
     * Holds the latest reply that had a non-null result. setUpRecyclerView reads its result list
     * without a null check, so it may only run after this is set.
     */
    private BusesForSenderAndReciever mAllSRBuser = null;

    private RecyclerView rvTasks;
    private RecyclerView.LayoutManager mLayoutManager;
    private Toolbar toolbar;
    private SearchView mSearchView;
    private TextView refreshTV;
    private SRBusesListAdapter mAdapter;
    /**
     * Starts as an empty list in onViewCreated. setUpRecyclerView then replaces it with whatever
     * getResult returns.
     */
    private ArrayList<btsSenderRecieverBuses> SRList;
    private BtsConfigData mBtsConfigData;
    private View lastLine;



    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sender_and_reciever_buses, container, false);
    }


    /**
     * Read from the arguments in onCreate. It is 0 or 1 when the roles list opens this screen.
     */
    private int roleId;

    /**
     * roleId is kept in the arguments Bundle so it survives the fragment being recreated. It goes
     * into every request body and into the report screen opened on click.
     */
    public static BTSSenderAndReceiverBusesFragment newInstance(int roleId) {

        BTSSenderAndReceiverBusesFragment frag = new BTSSenderAndReceiverBusesFragment();
        Bundle args = new Bundle();
        args.putInt("roleId", roleId);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by newInstance. If the fragment is created any other way,
        // getArguments() returns null and this line throws.
        roleId = getArguments().getInt("roleId");
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvTasks = (RecyclerView) view.findViewById(R.id.tasks_list);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        lastLine = view.findViewById(R.id.lastLine);

        setUpToolBar(toolbar, "");

        mSearchView = (SearchView) toolbar.findViewById(R.id.search);
        mSearchView.setOnQueryTextListener(this);
        // Keeps the search field expanded instead of collapsing it to an icon.
        mSearchView.setIconifiedByDefault(false);
        refreshTV = (TextView) toolbar.findViewById(R.id.refreshBtn);
        refreshTV.setVisibility(View.VISIBLE);
        refreshTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the search text without submitting it. Because the listener is already
                // set, the old adapter's filter is reset too; the reload then builds a fresh
                // adapter.
                mSearchView.setQuery("", false);
                getData(true);

            }
        });

        SRList=new ArrayList<>();
        // If the cached config can't be read, the error is only printed and mBtsConfigData stays
        // null; the list then shows without the names it would fill in.
        try {
            mBtsConfigData = BTSConfigManager.getInstance().getBtsConfigFromSP();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first load shows the progress indicator. Later quiet reloads come from the report
        // screen with false.
        getData(true);


    }

    /**
     * Sends the user id, the group id and roleId. hideProgress runs on every reply while the
     * fragment is attached, even if showProgress was false. A null result and a network failure
     * both end in the same generic snack message.
     */
    private void getData(boolean showProgress){
        if (showProgress) {
            showProgress();
        }
        String groupID = AccountManager.getInstance().getUserGroupId();
        String id=AccountManager.getInstance().getUserId();

        SRRequestBody body=new SRRequestBody(id,groupID,roleId);

        NetworkApi.getRestClient().getSenderReceiverBuserData(body).enqueue(new CustomCallback<>(new NetworkManagerInterface<BusesForSenderAndReciever>() {
            @Override
            public void success(BusesForSenderAndReciever object) {
                super.success(object);
                // The screen may have been left, or recreated, before the reply.
                if (!isAdded())
                    return;
                hideProgress();
                if (object.getResult() != null) {
                    // The whole reply is cached as JSON before the list is built from it.
                    SharedPreferenceUtils.getAppSharedPreferences().edit().putString(AppConstants.SP_SenderREcieverBuses_Config, NetworkUtils.getGSONConfiguration().toJson(object)).apply();
                    try {
                        mAllSRBuser = object;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Rebuilds the layout manager, the adapter and the name lookups on every
                    // successful reply.
                    setUpRecyclerView();
                } else {
                    showSnackMessage(getActivity().getResources().getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void failure(String errorMessage, boolean networkError) {
                super.failure(errorMessage, networkError);
                if (!isAdded())
                    return;
                hideProgress();
                showSnackMessage(getResources().getString(R.string.something_went_wrong));
            }
        }));

    }

    /**
     * Resolves names, turns creation dates into timestamps, sorts, toggles the divider line and
     * attaches a new adapter. It changes the rows of mAllSRBuser's result in place.
     */
    private void setUpRecyclerView(){


        mLayoutManager = new LinearLayoutManager(getActivity());
        rvTasks.setLayoutManager(mLayoutManager);
        rvTasks.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(ContextCompat.getColor(getActivity(), android.R.color.black)).sizeResId(R.dimen.list_divider_height).build());
        // Fills in names by matching ids against the config, using nested loops over rows times
        // config entries. If several entries share an id, the last one wins. An id with no match,
        // or no cached config, keeps whatever name it already had.
        if (mBtsConfigData != null) {
            for (int x=0;x<mAllSRBuser.getResult().size();x++){
                for (int y=0;y<mBtsConfigData.getBtsroutes().size();y++){
                    if(mAllSRBuser.getResult().get(x).getRouteId()==mBtsConfigData.getBtsroutes().get(y).getId()){
                        mAllSRBuser.getResult().get(x).setRouteName(mBtsConfigData.getBtsroutes().get(y).getName());
                    }
                }
            }

            for (int x=0;x<mAllSRBuser.getResult().size();x++){
                for (int y=0;y<mBtsConfigData.getBtslocations().size();y++){
                    if(mAllSRBuser.getResult().get(x).getSenderLocationId()==mBtsConfigData.getBtslocations().get(y).getId()){
                        mAllSRBuser.getResult().get(x).setSenderLocationName(mBtsConfigData.getBtslocations().get(y).getName());
                    }
                }
            }

            for (int x=0;x<mAllSRBuser.getResult().size();x++){
                for (int y=0;y<mBtsConfigData.getBtslocations().size();y++){
                    if(mAllSRBuser.getResult().get(x).getReceiverLocationId()==mBtsConfigData.getBtslocations().get(y).getId()){
                        mAllSRBuser.getResult().get(x).setRecieverLocationName(mBtsConfigData.getBtslocations().get(y).getName());
                    }
                }
            }
        }


         // From here on, SRList is the same list object that getResult returned.
         SRList = mAllSRBuser.getResult();

        // Parses each creation date into a timestamp, which is used only for the sort below.
        for (btsSenderRecieverBuses btssenderRecieverbuses : SRList) {
            // Pattern is month/day/year with a 12-hour clock and the server's English AM/PM
            // marker, parsed in the device's default time zone. A row that fails to parse keeps
            // its previous timestamp.
            DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH);
            try {
                Date date = formatter.parse(btssenderRecieverbuses.getCreationDate());
                btssenderRecieverbuses.timestamp = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Compares the second row to the first, so the order is descending. For example,
        // timestamps 2000 and 1000 sort as 2000, then 1000.
        Collections.sort(SRList, new Comparator<btsSenderRecieverBuses>() {
            public int compare(btsSenderRecieverBuses object1, btsSenderRecieverBuses object2) {
                return object2.timestamp.compareTo(object1.timestamp);
            }
        });

        // The divider line under the list shows only when there is at least one row.
        if (SRList != null && SRList.size() > 0) {
            lastLine.setVisibility(View.VISIBLE);
        } else {
            lastLine.setVisibility(View.GONE);
        }

        // The adapter reports clicks back to this fragment's onItemClick.
        mAdapter = new SRBusesListAdapter(SRList, getActivity(), this);
        rvTasks.setAdapter(mAdapter);

    }



    @Override
    public void onItemClick(int position) {
        // Closes the keyboard that the search field may have opened, before leaving the screen.
        DeviceUtils.hideKeyboard(getView());

        // Takes the row from the adapter's current data source, so the position matches what the
        // adapter shows.
        BTSSRReportFragment frag = BTSSRReportFragment.newInstance(roleId,mAdapter.getDataSource().get(position));
        frag.setSrReportRefreshInterface(new ReportRefreshInterface(){

            @Override
            public void onRefreshReport(int pos, NetworkManagerInterface<AllBusesFromCoordinator> callback) {
                // Ignores pos and callback, and reloads the whole list without the progress
                // indicator.
                getData(false);
            }
        });

        // Adds the report screen to the back stack, so Back returns to this list.
        FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, frag, FragmentUtils.ANIMATION.SHOW, true);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit does nothing extra, because filtering already happened as the text changed.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke, once the first list has loaded. Returning false leaves
        // SearchView's default handling in place.
        if (mAdapter != null)
            mAdapter.filter(newText);
        return false;
    }
}
