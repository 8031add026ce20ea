package ralvodex.njm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;

import ralvodex.njm.adapters.SemiRRAdapter;
import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.models.btsmodel.SemiReportData;
import ralvodex.njm.models.btsmodel.groupsList;
import ralvodex.njm.pms.R;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link BTSSemiRouteReportDetailsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BTSSemiRouteReportDetailsFragment extends BaseFragment {
    private Toolbar toolbar;
    private RecyclerView routereportSemiList_RV;
    private RecyclerView.LayoutManager mLayoutManager;
    private SemiRRAdapter mAdapter;
    private int groupTypeId;
    private SemiReportData data;
    private String screenTitle;

    /**
     * groupTypeId is matched against each result's getGroupTypeId. screenTitle becomes the toolbar
     * title. All three are kept in the arguments and read back in onCreate.
     */
    public static BTSSemiRouteReportDetailsFragment newInstance(SemiReportData data, int groupTypeId,String screenTitle) {
        BTSSemiRouteReportDetailsFragment btsSemiRouteReportDetailsFragment = new BTSSemiRouteReportDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        args.putInt("pos", groupTypeId);
        args.putString("screenTitle", screenTitle);
        btsSemiRouteReportDetailsFragment.setArguments(args);
        return btsSemiRouteReportDetailsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (SemiReportData) getArguments().getSerializable("data");
        groupTypeId = getArguments().getInt("pos");
        screenTitle = getArguments().getString("screenTitle");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_semi_route_report_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }


    private void setupViews(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setUpToolBar(toolbar, screenTitle);
        routereportSemiList_RV = (RecyclerView) view.findViewById(R.id.RoutsReportsList);

        // Each result whose group type equals groupTypeId replaces the adapter with its groups, so
        // with several matches the last one is shown. With no match the list never gets an adapter.
        // Must run after the RecyclerView is looked up.
        for (int i = 0; i < data.getResult().size(); i++) {
            if (data.getResult().get(i).getGroupTypeId() == groupTypeId)
                setUpRecyclerView(data.getResult().get(i).getGroups());
        }
    }

    private void setUpRecyclerView(ArrayList<groupsList> SemiList) {
        mLayoutManager = new LinearLayoutManager(getActivity());
        routereportSemiList_RV.setLayoutManager(mLayoutManager);
        mAdapter = new SemiRRAdapter(SemiList, getActivity());
        // The sticky header decoration reads its header data from the same adapter, so it is built
        // from mAdapter before the adapter is attached, in place of the one of an earlier adapter.
        if (routereportSemiList_RV.getItemDecorationCount() > 0)
            routereportSemiList_RV.removeItemDecorationAt(0);
        routereportSemiList_RV.addItemDecoration(new StickyRecyclerHeadersDecoration(mAdapter));
        routereportSemiList_RV.setAdapter(mAdapter);
    }
}
