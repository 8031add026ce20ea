/*
 * Entry screen for one route, leading to its tasks and its guides. The route id comes from the
 * arguments bundle under "pos" and is read in onCreate. onViewCreated parses the users-and-guides
 * JSON that BTSAdminRoutsFragment cached under SP_All_KEY and keeps only the users and guides of
 * this route. Tapping guides or tasks opens BTSAdminGuidesFragment or BTSAdminTasksFragment with
 * the matching list and passes on the add callback, so an add there reaches the route list. If
 * nothing is cached, both lists stay empty.
 */
package ralvodex.njm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.NumberOfAddsChangedInterface;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.models.btsmodel.AllUsersAndGuide;
import ralvodex.njm.models.btsmodel.BtsConfigData;
import ralvodex.njm.models.btsmodel.btsguiders;
import ralvodex.njm.models.btsmodel.btsusersFromManager;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.FragmentUtils;
import ralvodex.njm.util.NetworkUtils;
import ralvodex.njm.util.SharedPreferenceUtils;

public class BTSAdminTasksAndGuidsFragment extends BaseFragment {
    private Toolbar toolbar;
    /**
     * Users of this route, handed to BTSAdminTasksFragment.
     */
    private ArrayList<btsusersFromManager> arrUser;
    /**
     * Guides of this route, handed to BTSAdminGuidesFragment.
     */
    private ArrayList<btsguiders> arrGuide;
    /**
     * Holds the route id that BTSAdminRoutsFragment passes in. It is kept in the arguments and read
     * back in onCreate.
     */
    private int routeId = 0;
    /**
     * Never called here; it is only passed to the two child screens.
     */
    private NumberOfAddsChangedInterface numberOfAddsChangedInterface;
    private AllUsersAndGuide allUsersAndGuideList = null;
    private BtsConfigData mBtsConfigData;
    private TextView tvGuides, tvTasks;

    public void setNumberOfAddsChangedInterface(NumberOfAddsChangedInterface numberOfAddsChangedInterface) {
        this.numberOfAddsChangedInterface = numberOfAddsChangedInterface;
    }

    public static BTSAdminTasksAndGuidsFragment newInstance(int routeId) {
        BTSAdminTasksAndGuidsFragment btsAdminTasksAndGuidsFragment = new BTSAdminTasksAndGuidsFragment();
        Bundle args = new Bundle();
        // The key is "pos" though it holds a route id; onCreate must read the same key.
        args.putInt("pos", routeId);
        btsAdminTasksAndGuidsFragment.setArguments(args);
        return btsAdminTasksAndGuidsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle, which newInstance always sets.
        routeId = getArguments().getInt("pos");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tasks_and_guids, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        arrUser = new ArrayList<>();
        // Both lists start empty so the click handlers pass an empty list when no cache exists.
        arrGuide = new ArrayList<>();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setUpToolBar(toolbar, getActivity().getResources().getString(R.string.Roles));

        tvGuides = (TextView) view.findViewById(R.id.guidesTv);
        tvGuides.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list passed is the one built in onViewCreated; a reload in the route list
                // does not rebuild it.
                BTSAdminGuidesFragment btsAdminGuidesFragment = BTSAdminGuidesFragment.newInstance(arrGuide);
                btsAdminGuidesFragment.setNumberOfAddsChangedInterface(numberOfAddsChangedInterface);

                FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container,
                        btsAdminGuidesFragment, FragmentUtils.ANIMATION.SHOW, true);
            }
        });
        // Null until a load in BTSAdminRoutsFragment has succeeded, and then both lists stay
        // empty.
        String json = SharedPreferenceUtils.getAppSharedPreferences().getString(AppConstants.SP_All_KEY, null);
        if (json != null) {
            // Parsed with the same Gson configuration that wrote the cache.
            allUsersAndGuideList = NetworkUtils.getGSONConfiguration().fromJson(json, AllUsersAndGuide.class);
            mBtsConfigData = BTSConfigManager.getInstance().getBtsConfigFromSP();
            setUpListOfUsers();
            setUpListOfGuide();
        }
        tvTasks = (TextView) view.findViewById(R.id.tasksTv);
        tvTasks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BTSAdminTasksFragment btsAdminTasksFragment = BTSAdminTasksFragment.newInstance(arrUser);
                btsAdminTasksFragment.setNumberOfAddsChangedInterface(numberOfAddsChangedInterface);

                FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, btsAdminTasksFragment,
                        FragmentUtils.ANIMATION.SHOW, true);
            }
        });

    }

    /**
     * Rebuilt, not appended, holding only users whose route id equals routeId.
     */
    private void setUpListOfUsers() {
        arrUser = new ArrayList<>();
        for (int i = 0; i < allUsersAndGuideList.getBtsusers().size(); i++) {
            if (allUsersAndGuideList.getBtsusers().get(i).getRouteId() == routeId) {
                arrUser.add(allUsersAndGuideList.getBtsusers().get(i));
            }
        }
    }

    private void setUpListOfGuide() {
        // Rebuilt, not appended, holding only guides whose route id equals routeId.
        arrGuide = new ArrayList<>();
        for (int i = 0; i < allUsersAndGuideList.getBtsguiders().size(); i++) {
            if (allUsersAndGuideList.getBtsguiders().get(i).getRouteId() == routeId) {
                arrGuide.add(allUsersAndGuideList.getBtsguiders().get(i));
            }
        }
    }
}
