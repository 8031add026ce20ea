/*
 * Shows the report for one group on the current route, chosen from a drop-down of group numbers.
 * When the view is created, the group numbers already held in AppConstants.groupNumbers fill the
 * spinner, the first one is selected, and its report is fetched at once; each later choice fetches
 * again. loadGReportFile posts the group id with AppConstants.routeId. On success, SetUpList
 * writes fourteen values from the reply into the text views that setUpViews bound, and
 * onViewCreated calls setUpViews before any request is made. The toolbar listener is told a child
 * screen opened in onViewCreated and is sent a back press in onDestroy.
 */
package ralvodex.njm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;

import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.models.GReportBody;
import ralvodex.njm.models.btsmodel.GReportData;
import ralvodex.njm.models.btsmodel.GroupsNumberData;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.NetworkUtils;

public class BTSGroupsReportFragment extends BaseFragment {

    /**
     * Views bound in setUpViews. Their names match neither the layout ids nor the values SetUpList
     * puts in them, so follow the getter on each SetUpList line to know what a view shows.
     */
    private TextView NoRecPill;
    private TextView totalGroups;
    private TextView finishedGroups;
    private TextView finishedBuses;
    private TextView ongoingBuses;
    private TextView ongoingGroups;
    private TextView NoSendPill;
    private TextView PillNumber;
    private TextView GroupsNotStarted;
    private TextView GrpipsPilMax;

    private TextView RecPil;
    private TextView sendPil;
    private Toolbar toolbar;
    private BetterSpinner gidSpinner;
    /**
     * Read from AppConstants.groupNumbers in onViewCreated, so that list must already be filled
     * before this screen opens.
     */
    private GroupsNumberData groupsNumberData;
    private TextView sendedrounds;
    private TextView groupstatus;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_report, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null when no toolbar listener is set; this back press pairs with the onFragmentChildOpen
        // call made in onViewCreated.
        if (mToolbarInterface != null) {
            mToolbarInterface.onToolbarBackPressed();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mToolbarInterface != null) {
            mToolbarInterface.onFragmentChildOpen();

        }


        setUpViews(view);

        // Spinner drop down elements
        groupsNumberData= AppConstants.groupNumbers;

        // Each result entry becomes an Integer through its text form, so an entry 7 goes to "7"
        // and then 7, while an entry whose text is not a whole number throws
        // NumberFormatException.
        ArrayList<Integer> groupsID=new ArrayList<>();

        for (int i = 0; i <groupsNumberData.getResult().size() ; i++) {

            groupsID.add(Integer.parseInt(String.valueOf(groupsNumberData.getResult().get(i))));
        }


        ArrayAdapter<Integer> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_dropdown_item,groupsID);

        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        gidSpinner.setAdapter(adapter);
        // Shows the first group before any choice is made, which needs a non-empty result list,
        // since get(0) on an empty list throws.
        gidSpinner.setText(String.valueOf(groupsID.get(0)));

        // Loads the first group's report right away from the text just set, so the request sends
        // exactly the string the spinner shows.
        loadGReportFile(gidSpinner.getText().toString());

        gidSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the spinner text, which the spinner has already replaced with the chosen
                // item, instead of using position; choosing the same group again fetches it again.
                loadGReportFile(gidSpinner.getText().toString());
            }
        });





    }

    private void setUpViews(View view) {

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        // The title is the fixed groups-report string; setUpToolBar comes from BaseFragment.
        setUpToolBar(toolbar, getActivity().getResources().getString(R.string.groupsReports_txt));

        ongoingBuses = (TextView) view.findViewById(R.id.road_name_txt);
        ongoingGroups = (TextView) view.findViewById(R.id.location_txt);
        finishedBuses = (TextView) view.findViewById(R.id.driver_txt);
        finishedGroups = (TextView) view.findViewById(R.id.bus_type_txt);
        totalGroups = (TextView) view.findViewById(R.id.guide_txt);
        NoRecPill = (TextView) view.findViewById(R.id.mobile_txt);
        NoSendPill = (TextView) view.findViewById(R.id.Round_MAX_txt);

        PillNumber = (TextView) view.findViewById(R.id.R8_txt);
        GrpipsPilMax = (TextView) view.findViewById(R.id.R9txt);
        GroupsNotStarted = (TextView) view.findViewById(R.id.R0txt);
        RecPil = (TextView) view.findViewById(R.id.Round_MAX11_txt);
        sendPil = (TextView) view.findViewById(R.id.Round_M12_txt);
        sendedrounds = (TextView) view.findViewById(R.id.Round_M13_txt);
        groupstatus = (TextView) view.findViewById(R.id.Round_M14_txt);
        gidSpinner = (BetterSpinner) view.findViewById(R.id.GID_spinner);

    }

  /**
   * Fills each view with String.valueOf of one field of the reply's result, so the result must not
   * be null, and a getter that returns a null object shows as the text null.
   */
  private void SetUpList(GReportData mAllGR) {

      ongoingBuses.setText(String.valueOf(mAllGR.getResult().getNonReceivedCountsNumber()));//لم تستقبل الحافلات
      ongoingGroups.setText(String.valueOf(mAllGR.getResult().getDoneCountsNumber()));//انهت المناسك
      finishedBuses.setText(String.valueOf(mAllGR.getResult().getReceivedCountsNumber()));//استقبلت الحافلات
      finishedGroups.setText(String.valueOf(mAllGR.getResult().getSendedPilgrimsTotalCount()));//عدد الحجاج المغادرين
      totalGroups.setText(String.valueOf(mAllGR.getResult().getReceivedPilgrimsTotalCount()));//عدد من استقبلوا
      NoRecPill.setText(String.valueOf(mAllGR.getResult().getGroupCapacityReal()));//عدد الحجاج الفعلي
      NoSendPill.setText(String.valueOf(mAllGR.getResult().getNonReceivedPilgrimsTotalCount()));//عدد الحجاج الفعلي لم يستقبلون
      PillNumber.setText(String.valueOf(mAllGR.getResult().getTotalCountsNumber()));//عدد المجموعات الحجاج
      GrpipsPilMax.setText(String.valueOf(mAllGR.getResult().getNonSendedCountsNumber()));//عدد المجموعات الغير مغادرين
      GroupsNotStarted.setText(String.valueOf(mAllGR.getResult().getFinishingPercent()));//نسبة الانجاز
      RecPil.setText(String.valueOf(mAllGR.getResult().getGroupCapacity()));//الطاقة الاستيعابية
      sendPil.setText(String.valueOf(mAllGR.getResult().getNonSendedPilgrimsTotalCount()));//عدد الحجاج الغير مغادرين
      sendedrounds.setText(String.valueOf(mAllGR.getResult().getSendedCountsNumber()));//المغادرين
      groupstatus.setText(String.valueOf(mAllGR.getResult().getGroupStatus()));//حالة المجموعة


  }



    /**
     * The reply overwrites every value shown. When choices come quickly, whichever reply arrives
     * last stays on screen.
     */
    public void loadGReportFile(String groupId) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The progress shown here is hidden in both callbacks; the offline branch never shows
            // it, so it hides nothing.
            showProgress();

            GReportBody post = new GReportBody(groupId,String.valueOf(AppConstants.routeId));
            NetworkApi.getRestClient().getReportAccordingGroupOnSpesificRoute(post).enqueue(new CustomCallback<>(new NetworkManagerInterface<GReportData>() {

                @Override
                public void success(GReportData gReportData) {
                    super.success(gReportData);
                    hideProgress();
                    SetUpList(gReportData);

                }

                @Override
                public void failure(String errorMessage, boolean networkError) {
                    super.failure(errorMessage, networkError);
                    hideProgress();
                    // hideProgress runs first in every case, but the message needs getActivity(),
                    // which is null once the fragment is detached, so it is skipped then.
                    if (!isAdded()) {
                        return;
                    }
                    showSnackMessage(getActivity().getResources().getString(R.string.something_went_wrong));

                }


            }));


        } else {
            // Offline, no request is sent and the values already shown stay on screen.
            showSnackMessage(getActivity().getResources().getString(R.string.no_internet_txt));
        }

    }



}
