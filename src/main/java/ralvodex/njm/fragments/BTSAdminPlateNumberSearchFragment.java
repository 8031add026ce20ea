/*
 * Fills seven text views with fields of the btsPlateInfo result passed under "PlateData".
 * onViewCreated reads the argument, binds the toolbar and views, then writes each value in as
 * text. The binding has to come first because SetUpList writes straight into those views.
 */
package ralvodex.njm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.models.btsmodel.btsPlateInfo;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;

/**
 * Read-only bus details taken from the arguments' PlateData, which the caller sets from
 * AppConstants.PlateNumber.
 */
public class BTSAdminPlateNumberSearchFragment extends BaseFragment {
    private Toolbar toolbar;
    private TextView ongoingBuses, ongoingGroups, finishedBuses, finishedGroups, totalGroups, NoRecPill, NoSendPill;
    private btsPlateInfo PlateData;

    public BTSAdminPlateNumberSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_plate_number_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The caller must put a btsPlateInfo under "PlateData". With no arguments, getArguments()
        // is null and this line throws.
        PlateData = (btsPlateInfo) getArguments().getSerializable("PlateData");
        setUpViews(view);
        SetUpList(PlateData);
    }

    private void setUpViews(View v) {
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        setUpToolBar(toolbar, getActivity().getResources().getString(R.string.BusDetails));
        // What each view shows follows the setters below, not the field names: ongoingBuses shows
        // bus capacity, ongoingGroups the company name, finishedBuses the done count,
        // finishedGroups the done pilgrims count, totalGroups the plate number, NoRecPill the
        // receiving count and NoSendPill the sending count.
        ongoingBuses = (TextView) v.findViewById(R.id.road_name_txt);
        ongoingGroups = (TextView) v.findViewById(R.id.location_txt);
        finishedBuses = (TextView) v.findViewById(R.id.driver_txt);
        finishedGroups = (TextView) v.findViewById(R.id.bus_type_txt);
        totalGroups = (TextView) v.findViewById(R.id.guide_txt);
        NoRecPill = (TextView) v.findViewById(R.id.Round_MAX_txt);
        NoSendPill = (TextView) v.findViewById(R.id.mobile_txt);
    }

    private void SetUpList(btsPlateInfo mAllGR) {
        // getResult() must be non-null. String.valueOf turns a number into decimal text, and any
        // getter that returns a null object makes its view show "null".
        ongoingBuses.setText(String.valueOf(mAllGR.getResult().getBusCapacity()));
        ongoingGroups.setText(String.valueOf(mAllGR.getResult().getCompanyName()));
        finishedBuses.setText(String.valueOf(mAllGR.getResult().getDoneCountsNumber()));
        finishedGroups.setText(String.valueOf(mAllGR.getResult().getDonePilgrimsCountsNumber()));
        totalGroups.setText(String.valueOf(mAllGR.getResult().getPlateNumber()));
        NoRecPill.setText(String.valueOf(mAllGR.getResult().getReceivingCountsNumber()));
        NoSendPill.setText(String.valueOf(mAllGR.getResult().getSendingCountsNumber()));
    }
}
