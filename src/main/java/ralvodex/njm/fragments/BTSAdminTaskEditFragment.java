/*
 * Form for choosing a user, a task and, for some tasks, an area, and handing the result to a
 * listener. The spinners are filled from the configuration in shared preferences, and each
 * spinner's click listener writes the chosen text and position into the shared Selected object.
 * Add checks that a user and a task are chosen, and an area when the area row is visible, then
 * pops the back stack and passes Selected to onNewTaskAdded. Remove pops the back stack without
 * reporting anything. setAddingNewTaskInterface must be called before Add is pressed for the
 * result to reach anyone.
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
import android.widget.Button;
import android.widget.LinearLayout;

import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;
import java.util.List;

import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.AddingNewTaskInterface;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.models.btsmodel.BtsConfigData;
import ralvodex.njm.models.btsmodel.btslocations;
import ralvodex.njm.models.btsmodel.btsroles;
import ralvodex.njm.models.btsmodel.btsusers;
import ralvodex.njm.models.btsmodel.btsusersFromManager;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.DeviceUtils;

public class BTSAdminTaskEditFragment extends BaseFragment {
    /**
     * The one object that every spinner choice writes into and that Add hands to the listener; the
     * text first shown is whatever a new btsusersFromManager holds.
     */
    private btsusersFromManager Selected = new btsusersFromManager();
    /**
     * Definetion Of Variables
     */
    private Toolbar toolbar;
    private BtsConfigData mBtsConfigData;
    /**
     * When this is null, Add still closes the screen but reports nothing.
     */
    private AddingNewTaskInterface addingNewTaskInterface;
    /**
     * Stays -1 unless newInstance sets it; like the other fields it is not kept in the arguments
     * bundle.
     */
    private int Edit_Position = -1;

    public void setAddingNewTaskInterface(AddingNewTaskInterface addingNewTaskInterface) {
        this.addingNewTaskInterface = addingNewTaskInterface;
    }

    /**
     * Defintion of Views
     */
    private BetterSpinner user_spn;
    private BetterSpinner task_spn;
    private BetterSpinner area_spn;
    private LinearLayout area_lvv;
    private Button add;
    private Button remove;

    /**
     * Creates the fragment and stores the given position as the edit position.
     */
    public static BTSAdminTaskEditFragment newInstance(int pos) {
        BTSAdminTaskEditFragment btsAdminTaskEditFragment = new BTSAdminTaskEditFragment();
        btsAdminTaskEditFragment.Edit_Position = pos;
        return btsAdminTaskEditFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On an exception mBtsConfigData stays null, which leaves the spinners without entries.
        try {
            mBtsConfigData = BTSConfigManager.getInstance().getBtsConfigFromSP();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setViews(view);
    }

    /**
     * setting up views
     */
    private void setViews(View v) {
        /**
         * tollbar init
         */
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        setUpToolBar(toolbar, getActivity().getResources().getString(R.string.Tasks));
        area_lvv = (LinearLayout) v.findViewById(R.id.area_lay);
        /**
         * spinner init
         */
        user_spn = (BetterSpinner) v.findViewById(R.id.user_spinner);
        task_spn = (BetterSpinner) v.findViewById(R.id.role_spinner);
        area_spn = (BetterSpinner) v.findViewById(R.id.area_spinner);
        // Without a stored configuration the lists stay empty, and add asks for the data.
        if (mBtsConfigData != null) {
            setUpSpinner(user_spn, mBtsConfigData.getBtsusers());
            setUpSpinnerRole(task_spn, mBtsConfigData.getBtsroles());
            setUpSpinnerArea(area_spn, mBtsConfigData.getBtslocations());
        }
        /**
         * show the current values of Selected in the spinners
         */
        if (Selected != null) {
            user_spn.setText(Selected.getName());
            task_spn.setText(Selected.getTask());
            // The area row is forced visible only when Selected already has an area; otherwise it
            // keeps its layout visibility.
            if (Selected.getLocationName() != null) {
                area_lvv.setVisibility(View.VISIBLE);
            }
            area_spn.setText(Selected.getLocationName());
        }
        /**
         * set listeners on spinners
         */
        task_spn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 in the configured role order show the area row. Any other
                // position hides it and clears the area (name null, id 0) and
                // AppConstants.isSelected, so a stale area is not sent.
                if (position == 0 || position == 1) {
                    area_lvv.setVisibility(View.VISIBLE);
                } else {

                    area_lvv.setVisibility(View.GONE);
                    AppConstants.isSelected = false;
                    Selected.setLocationName(null);
                    Selected.setLocationId(0);
                }
                Selected.setRoleName(task_spn.getText().toString());
                // The name comes from the spinner text after the choice; taskPos keeps the index
                // into the configured roles.
                Selected.setTaskPos(position);
            }
        });
        /**
         * listener for area
         */
        area_spn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppConstants.isSelected = true;
                Selected.setLocationName(area_spn.getText().toString());
                // The stored location id is the spinner position, not an id from the location
                // data: choosing the third area stores 2.
                Selected.setLocationId(position);
            }
        });
        user_spn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Selected.setName(user_spn.getText().toString());
                // userPos is the index into the configured user list, matching the order
                // setUpSpinner uses.
                Selected.setUserPos(position);
            }
        });
        /**
         * button edit
         */
        add = (Button) v.findViewById(R.id.add_user_button);
        remove = (Button) v.findViewById(R.id.delete_user_button);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here drops any choices in Selected without calling the listener.
                DeviceUtils.hideKeyboard(getView());
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a user and task chosen but the area row visible and no area chosen, the
                // message is shown and the screen stays open.
                if (Selected.getName() != null && Selected.getRoleName() != null) {
                    if (area_lvv.getVisibility() == View.VISIBLE && Selected.getLocationName() == null) {
                        showSnackMessage(getActivity().getResources().getString(R.string.Please_fill_data));
                    } else {
                        if (Selected != null) {
                            // The pop is only requested here, since popBackStack is asynchronous,
                            // and the listener is called after it.
                            getActivity().getSupportFragmentManager().popBackStack();

                            // A hidden area row always leaves a location id of -1, while changing
                            // the task clears it to 0 first.
                            if (area_lvv.getVisibility() == View.GONE) {
                                Selected.setLocationName(null);
                                Selected.setLocationId(-1);

                            }
                            DeviceUtils.hideKeyboard(getView());
                            if (addingNewTaskInterface != null)
                                addingNewTaskInterface.onNewTaskAdded(Selected);

                        }
                    }
                } else {
                    showSnackMessage(getActivity().getResources().getString(R.string.Please_fill_data));

                }
            }
        });
    }

    /**
     * init spinner
     */
    private void setUpSpinner(BetterSpinner spinner, List<btsusers> usersList) {
        // Names keep the list order, so spinner position i is index i of the configured users.
        ArrayList<String> usersName = new ArrayList<>();
        for (int i = 0; i < usersList.size(); i++) {
            usersName.add(usersList.get(i).getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, usersName);
        spinner.setAdapter(adapter);
    }

    private void setUpSpinnerRole(BetterSpinner spinner, List<btsroles> usersRole) {
        // Same mapping for roles: position i is index i of the configured roles.
        ArrayList<String> usersName = new ArrayList<>();
        for (int i = 0; i < usersRole.size(); i++) {
            usersName.add(usersRole.get(i).getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, usersName);
        spinner.setAdapter(adapter);
    }

    private void setUpSpinnerArea(BetterSpinner spinner, List<btslocations> AreaList) {
        // Same mapping for locations; setUpSpinnerArea's positions become the location ids stored
        // above.
        ArrayList<String> usersName = new ArrayList<>();
        for (int i = 0; i < AreaList.size(); i++) {
            usersName.add(AreaList.get(i).getName());

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, usersName);
        spinner.setAdapter(adapter);
    }
}
