/*
 * Form for a guide's name and phone number whose result goes to the registered
 * AddingNewGuiderInterface. The Add button hides the keyboard and checks both fields. If both are
 * filled, it loads them into the single btsG object, marks it unsynced and hands it to the
 * callback, which decides whether to close this screen. The Delete button throws away the input by
 * clearing both fields and popping the back stack, without calling the callback.
 */
package ralvodex.njm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.AddingNewGuiderInterface;
import ralvodex.njm.models.btsmodel.btsguiders;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.DeviceUtils;

public class BTSAdminGuiderEditFragment extends BaseFragment {
    private Toolbar toolbar;
    /**
     * One object serves the fragment's whole life, so each valid Add overwrites its name and
     * mobile and passes the same reference again.
     */
    private btsguiders btsG = new btsguiders();
    private EditText name, phone;
    private Button add, delete;
    private AddingNewGuiderInterface addingNewGuiderInterface;

    /**
     * Must be set before the user taps Add; with no callback, a valid entry is filled in but goes
     * nowhere.
     */
    public void setAddingNewGuiderInterface(AddingNewGuiderInterface addingNewGuiderInterface) {
        this.addingNewGuiderInterface = addingNewGuiderInterface;
    }

    public BTSAdminGuiderEditFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guider_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SetupViews(view);
    }

    private void SetupViews(View v) {
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        setUpToolBar(toolbar, getActivity().getResources().getString(R.string.Guide));
        phone = (EditText) v.findViewById(R.id.phone_num);
        name = (EditText) v.findViewById(R.id.user_Name);
        add = (Button) v.findViewById(R.id.add_Guide_button_edit);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.hideKeyboard(getView());
                AddToTheList();
            }
        });
        delete = (Button) v.findViewById(R.id.delete_guide_button);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are cleared before the pop, and the callback is never called from
                // here, so nothing typed is passed on.
                phone.setText("");
                name.setText("");
                DeviceUtils.hideKeyboard(getView());
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    private void AddToTheList() {
        // Only length is checked, so whitespace-only text passes. Example: name "A" with phone ""
        // fails and shows the Please_fill_data snack.
        if (phone.getText() != null && name.getText() != null && phone.getText().toString().length() > 0 && name.getText().length() > 0) {
            btsG.setName(name.getText().toString());
            btsG.setMobile(phone.getText().toString());
            btsG.setIsSync(false);
            if (addingNewGuiderInterface != null) {
                addingNewGuiderInterface.onNewGuiderAdded(btsG);
            }
        } else {
            showSnackMessage(getActivity().getResources().getString(R.string.Please_fill_data));
        }
    }


}
