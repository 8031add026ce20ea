/*
 * Shows the admin menu screen, with a toolbar and two buttons that each open another admin screen
 * in the activity's R.id.container. Once the view exists, setupview binds the toolbar and both
 * buttons. The stored BTS configuration is then read into btsConfigData. The group-reports button
 * opens a BTSAdminRoutsFragment built with the argument 2. The all-reports button opens a new
 * BTSAdminReportsFragment, and both go through FragmentUtils with the SHOW animation.
 */
package ralvodex.njm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.models.btsmodel.BtsConfigData;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.FragmentUtils;

public class BTSAdminFragment extends BaseFragment {
    private Toolbar toolbar;
    private Button group_rep_admin, all_re_admin;
    private BtsConfigData btsConfigData;
    public BTSAdminFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_admin, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupview(view);
        // Runs after setupview, so the config is not loaded yet while the button listeners are
        // wired; neither listener reads it.
        btsConfigData = BTSConfigManager.getInstance().getBtsConfigFromSP();
    }

    private void setupview(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setUpToolBar(toolbar, getActivity().getResources().getString(R.string.Manager));
        group_rep_admin = (Button) view.findViewById(R.id.groups_report_button);
        group_rep_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new fragment instance rather than reusing an earlier one.
                BTSAdminRoutsFragment btsAdminRoutsFragment = BTSAdminRoutsFragment.newInstance(2);
                // getActivity() is cast to AppCompatActivity, so the host activity must be one or
                // this cast throws.
                FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, btsAdminRoutsFragment, FragmentUtils.ANIMATION.SHOW, true);
            }
        });

        all_re_admin = (Button) view.findViewById(R.id.All_report_button);
        all_re_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BTSAdminReportsFragment btsAdminReportsFragment = new BTSAdminReportsFragment();
                FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, btsAdminReportsFragment, FragmentUtils.ANIMATION.SHOW, true);
            }
        });
    }
}
