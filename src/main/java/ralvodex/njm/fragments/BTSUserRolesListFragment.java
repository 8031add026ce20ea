/*
 * Shows one row for each distinct role id the signed-in user holds, and opens the screen for the
 * role that is clicked. setUpViews takes the roles from AccountManager and adds a manager entry
 * for GM users. It then keeps one role per id and builds two parallel lists: display strings for
 * the adapter and Role objects for mapping clicks back. With no roles, a dialog that can't be
 * cancelled shows and then pops the back stack. A click needs network: role ids 0 and 1 open the
 * bus list with that id, 2 the admin screen and 3 the coordinator screen.
 */
package ralvodex.njm.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import ralvodex.njm.adapters.PermissionListAdapter;
import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.ListItemInterface;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.models.Role;
import ralvodex.njm.models.btsmodel.BtsConfigData;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.FragmentUtils;
import ralvodex.njm.util.NetworkUtils;

public class BTSUserRolesListFragment extends BaseFragment implements ListItemInterface {


    private RecyclerView rvPerList;
    private RecyclerView.LayoutManager mLayoutManager;

    private Toolbar toolbar;
    /**
     * Row labels given to the adapter. Index i here matches index i in distinctRoles.
     */
    private ArrayList<String> permissions = new ArrayList<String>();
    /**
     * Role for each row in permissions, at the same index. onItemClick relies on this.
     */
    private ArrayList<Role> distinctRoles = new ArrayList<Role>();
    private BtsConfigData mBtsConfigDatas;
    private PermissionListAdapter mAdapter;

    /**
     * The list returned by AccountManager.getRoles(). A GM user gets a manager entry appended to
     * it.
     */
    private ArrayList<Role> rolesOfUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bts_user_roles, container, false);
        mBtsConfigDatas=BTSConfigManager.getInstance().getBtsConfigFromSP();
        return view;
    }

    private void setUpViews(View v) {
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        setUpToolBar(toolbar, getActivity().getResources().getString(R.string.tasks_txt));

        ArrayList<String> tempPermissionList = new ArrayList<String>();
        rvPerList = (RecyclerView) v.findViewById(R.id.permissionsList);
        rolesOfUser= AccountManager.getInstance().getRoles();


        // A GM gets a role with id 2 and route 0, but only when a roles list exists. With a null
        // list, a GM still gets the no-roles dialog.
        if(AccountManager.getInstance().isGM()){
            Role managerRole= new Role();
            managerRole.setRouteId(0);
            managerRole.setRoleId(2);
            if(rolesOfUser!=null) {

                    rolesOfUser.add(managerRole);
                }
            }


        if (rolesOfUser != null && rolesOfUser.size() > 0) {
            // Keyed by role id, so a later role with the same id replaces an earlier one. HashMap
            // promises no order, so the rows are not guaranteed to follow role id.
            HashMap<Integer, Role> rolesPerId = new HashMap<Integer, Role>();

            for (int i = 0; i < rolesOfUser.size(); i++) {
                rolesPerId.put(rolesOfUser.get(i).getRoleId(), rolesOfUser.get(i));
            }

            for (Role role : rolesPerId.values()) {

                // A role id outside 0 to 3 adds no row, and then no role is stored either.
                if (role.getRoleId() == 0) {
                    permissions.add(getActivity().getResources().getString(R.string.senderAndreciever));

                } else if (role.getRoleId() == 1) {
                    permissions.add(getActivity().getResources().getString(R.string.reciever));

                } else if (role.getRoleId() == 2) {
                    permissions.add(getActivity().getResources().getString(R.string.Manager));

                }else if (role.getRoleId() == 3) {
                    permissions.add(getActivity().getResources().getString(R.string.Coordinator));

                }
                // Inserting at the index of the row just added, and only when a row was added,
                // keeps distinctRoles aligned with permissions, so a clicked position maps back
                // to its role.
                if (distinctRoles.size() < permissions.size())
                    distinctRoles.add(permissions.size() - 1, role);
            }
        } else {


            // Shown when the roles list is null or empty. The adapter below is still built, with
            // no rows.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                    .setMessage(getActivity().getResources().getString(R.string.no_roles_msg))
                    .setCancelable(false)
                    .setPositiveButton(getActivity().getResources().getString(R.string.agree_txt), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Leaves this screen once the message is acknowledged.
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }

        // The adapter gets the same permissions list that the loop above filled.
        mAdapter = new PermissionListAdapter(getActivity(), permissions, this);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvPerList.setLayoutManager(mLayoutManager);
        rvPerList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(ContextCompat.getColor(getActivity(), android.R.color.black)).sizeResId(R.dimen.list_divider_height).build());
        rvPerList.setAdapter(mAdapter);


    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setUpViews needs the inflated view, because it looks up the toolbar and the list inside
        // it.
        setUpViews(view);
    }

    @Override
    public void onItemClick(int position) {

        // Offline, no screen opens and a snack message shows instead.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The clicked position indexes distinctRoles, which stays aligned with the displayed
            // labels.
            switch (distinctRoles.get(position).getRoleId()) {
                case 0:
                    BTSSenderAndReceiverBusesFragment senderFrag = BTSSenderAndReceiverBusesFragment.newInstance(0);
                    FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, senderFrag, FragmentUtils.ANIMATION.SHOW, true);
                    break;
                case 1:
                    BTSSenderAndReceiverBusesFragment receiverFrag = BTSSenderAndReceiverBusesFragment.newInstance(1);
                    FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, receiverFrag, FragmentUtils.ANIMATION.SHOW, true);
                    break;
                case 2:
                    // The admin screen is created without a role argument, unlike the other three.
                    BTSAdminFragment btsAdminFragment = new BTSAdminFragment();
                    FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, btsAdminFragment, FragmentUtils.ANIMATION.SHOW, true);
                    break;
                case 3:
                    BTSCoordinatorFragment btsCoordinatorFragment = BTSCoordinatorFragment.newInstance(3);
                    FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, btsCoordinatorFragment, FragmentUtils.ANIMATION.SHOW, true);
                    break;
            }
        } else {
            showSnackMessage(getActivity().getResources().getString(R.string.no_internet_txt));
        }
    }


}
