/*
 * Shows a fixed summary of one route's groups and buses from a report passed in at creation, and
 * lets the user open one category of groups. newInstance puts the report and route name into the
 * arguments and onCreate reads them back. onViewCreated then binds the views, sets the title with
 * the route name and fills twelve text views without any network call. Four image views act as
 * buttons: each checks its count in the stored report, then either shows a message or, through
 * goToReport, fetches the route's groups and opens BTSSemiRouteReportDetailsFragment with the
 * chosen category code. The route id comes from AppConstants.routeId, and the chosen code is also
 * written to AppConstants.pos.
 */
package ralvodex.njm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.models.btsmodel.SemiReportData;
import ralvodex.njm.models.btsmodel.btsroutegroupsReport;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.FragmentUtils;
import ralvodex.njm.util.NetworkUtils;

public class BTSRouteReportDetailsFragment extends BaseFragment  {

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
    /**
     * Image views used as buttons, one per group category; setUpViews gives each its click
     * listener.
     */
    private ImageView   workingGroup_btn;
    private Toolbar toolbar;
    private ImageView   finishedgroup_btn;
    private ImageView   notStartedgroup_btn;
    private ImageView   all_btn;

    /**
     * Report from the arguments. The shown values and all four click checks read it, and this
     * screen never replaces it.
     */
    private btsroutegroupsReport btsRoutesRep;
    /**
     * Category code of the last tap: 0 all, 1 active, 2 finished, 3 not started.
     */
    private int groupTypeId;
    private String routeName;


    /**
     * The report and route name are kept in the arguments and read back in onCreate. SetUpList and
     * the toolbar title read them, so the fragment must be built through this method with a
     * non-null report.
     */
    public static BTSRouteReportDetailsFragment newInstance(btsroutegroupsReport btsRoutesRep,String routeName)
    {
        BTSRouteReportDetailsFragment btsRouteReportDetailsFragment = new BTSRouteReportDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("btsRoutesRep", btsRoutesRep);
        args.putString("routeName", routeName);
        btsRouteReportDetailsFragment.setArguments(args);
        return btsRouteReportDetailsFragment;


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read on every creation, including when the system recreates the fragment, because the
        // arguments are kept with the fragment's saved state.
        btsRoutesRep = (btsroutegroupsReport) getArguments().getSerializable("btsRoutesRep");
        routeName = getArguments().getString("routeName");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_route_report_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpViews(view);
        // The values come straight from the stored report, so they appear without waiting for the
        // network.
        SetUpList();
    }

  /**
   * Each view shows String.valueOf of the getter on its line. The field names do not describe
   * these values, so go by the getter.
   */
  private void SetUpList() {

      ongoingBuses.setText(String.valueOf(btsRoutesRep.getActiveBusesCount()));//الحافلات النشطة
      ongoingGroups.setText(String.valueOf(btsRoutesRep.getActiveGroupsCount()));// المجموعات النشطة
      finishedBuses.setText(String.valueOf(btsRoutesRep.getDoneCountsNumber()));//الحافلات المنجزة
      finishedGroups.setText(String.valueOf(btsRoutesRep.getFinishedGroupsCount()));//المجموعات المنجزة
      totalGroups.setText(String.valueOf(btsRoutesRep.getGroupsTotalCountsNumber()));//مجموع المجموعات
      NoRecPill.setText(String.valueOf(btsRoutesRep.getGroupsTotalPilgrimsNumberNonReceiving()));///غير مستقبلين
      NoSendPill.setText(String.valueOf(btsRoutesRep.getGroupsTotalPilgrimsNumberNonSending()));///لم يغادرون
      PillNumber.setText(String.valueOf(btsRoutesRep.getGroupsTotalPilgrimsNumberReal()));///حجاج
      GrpipsPilMax.setText(String.valueOf(btsRoutesRep.getGroupstotalPilgrimsNumberMax()));///طاقة استيعابية
      GroupsNotStarted.setText(String.valueOf(btsRoutesRep.getNotStartedGroupsCount()));///مجموعات لم تبدأ
      RecPil.setText(String.valueOf(btsRoutesRep.getReceivedPilgrimsCount()));///مستقبلين
      sendPil.setText(String.valueOf(btsRoutesRep.getSendedPilgrimsCount()));///مغادرون







  }



    private void setUpViews(View view) {

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        // routeName, read by onCreate earlier, fills the placeholder in the title format string.
        setUpToolBar(toolbar, String.format(getActivity().getResources().getString(R.string.routeReportDetails_txt), routeName));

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

        workingGroup_btn = (ImageView) view.findViewById(R.id.info_type_lbl);
        finishedgroup_btn = (ImageView) view.findViewById(R.id.info_done_lbl);
        notStartedgroup_btn = (ImageView) view.findViewById(R.id.info_nots__lbl);
        all_btn = (ImageView) view.findViewById(R.id.info_all_lbl);
        workingGroup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button checks its own count first. With 3 active groups this calls
                // goToReport(1, ...); with 0 only a message shows and no request is sent.
                if(btsRoutesRep.getActiveGroupsCount()>0)
                {
                    goToReport(1,getActivity().getResources().getString(R.string.activeGroupsScreen));
                }
                else {
                    showSnackMessage(getActivity().getResources().getString(R.string.noActiveGroups));
                }
            }
        });

        finishedgroup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check for finished groups, with code 2.
                if(btsRoutesRep.getFinishedGroupsCount()>0)
                {
                    goToReport(2,getActivity().getResources().getString(R.string.finishedGroupsScreen));
                }
                else {
                    showSnackMessage(getActivity().getResources().getString(R.string.noFinishedGroups));
                }


            }
        });

        notStartedgroup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check for groups not started, with code 3.
                if(btsRoutesRep.getNotStartedGroupsCount()>0)
                {
                    goToReport(3,getActivity().getResources().getString(R.string.notStartedGroupsScreen));

                }
                else {
                    showSnackMessage(getActivity().getResources().getString(R.string.NoNotStartedGroups));
                }



            }
        });

        all_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The all button checks only the total group count and sends code 0, so it opens
                // whenever the total is positive, whatever the three category counts are.
                if(btsRoutesRep.getGroupsTotalCountsNumber()>0)
                {
                    goToReport(0,getActivity().getResources().getString(R.string.groupsTotalCountsScreen));
                }
                else {
                    showSnackMessage(getActivity().getResources().getString(R.string.NogroupsTotalCounts));
                }


            }
        });

    }

    /**
     * Stores groupTypeId in a field because the async callback reads it later. If a second tap
     * comes before the reply, the callback uses the later code. Progress is shown here, not in the
     * load method, which hides it on every outcome.
     */
    private void goToReport(int groupTypeId, String name)
    {




        this.groupTypeId=groupTypeId;
        showProgress();

        // The route id for the request comes from AppConstants.routeId; name is passed on
        // unchanged to the next fragment.
        loadSemiRoutsReportsFile(AppConstants.routeId,name);

    }







    /**
     * The request is the same for every category, since groupTypeId is not sent. The category
     * code only goes with the response to the next fragment.
     */
    public void loadSemiRoutsReportsFile(int routeId , final String name) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {



            // The whole reply is handed as is to the next fragment, together with the category
            // code.
            NetworkApi.getRestClient().getAllGroupsAccordingSpesificRouteWithTypes(routeId).enqueue(new CustomCallback<>(new NetworkManagerInterface<SemiReportData>() {

                @Override
                public void success(SemiReportData object) {
                    super.success(object);
                    hideProgress();
                    // A screen that was left meanwhile opens nothing.
                    if (!isAdded()) {
                        return;
                    }
                    // Written before the new fragment is created and added, so AppConstants.pos
                    // already holds this code when that fragment starts.
                    AppConstants.pos=groupTypeId;

                    BTSSemiRouteReportDetailsFragment btsSemiRouteReportDetailsFragment = BTSSemiRouteReportDetailsFragment.newInstance(object,groupTypeId,name);
                    // Adds the new fragment into R.id.container of the host activity; the cast
                    // needs the host to be an AppCompatActivity.
                    FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, btsSemiRouteReportDetailsFragment, FragmentUtils.ANIMATION.NONE, true);


                }

                @Override
                public void failure(String errorMessage, boolean networkError) {
                    super.failure(errorMessage, networkError);
                    hideProgress();
                    // Shows the message text that comes from the callback as is, not a fixed
                    // string.
                    showSnackMessage(errorMessage);

                }


            }));


        } else {
            // No callback runs offline, so this is the only place that clears the progress on this
            // path.
            hideProgress();
            showSnackMessage(getActivity().getResources().getString(R.string.no_internet_txt));
        }

    }

}
