/*
 * Builds the maintenance report form inside the parent's reportForm container, fills its pick
 * lists from the cached SRS config, and on send turns the chosen names back into ids and queues a
 * maintenance report request. onCreate reads srsId from the arguments. onViewCreated then loads
 * the config, registers this fragment as the parent's SRSReportInterface and inflates the form, in
 * that order. Choosing a category refills and enables the damage-type list with that category's
 * sub-types. The parent calls onSendButtonClicked with the coordinates and a callback. If any of
 * the three lists is blank, it re-enables send_report_ll and shows a message instead of sending.
 */
package ralvodex.njm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;
import java.util.List;

import ralvodex.njm.interfaces.SRSReportInterface;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.managers.SRSConfigManager;
import ralvodex.njm.models.SendReportResponse;
import ralvodex.njm.models.srsmodel.MaintananceData;
import ralvodex.njm.models.srsmodel.MaintenanaceSubType;
import ralvodex.njm.models.srsmodel.MaintenanceType;
import ralvodex.njm.models.srsmodel.SRSQReaderResponse;
import ralvodex.njm.models.srsmodel.SendSRSReprotData;
import ralvodex.njm.models.srsmodel.SrsConfigData;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.DeviceUtils;

public class SRSReportMaintFragment extends SRSReportFragment implements SRSReportInterface {


    /**
     * The area list holds two fixed strings from resources; its trimmed text is sent as it is, not
     * as an id.
     */
    private BetterSpinner areaSpinner;
    private BetterSpinner categoryTypeSpinner;
    private BetterSpinner damageTypeSpinner;
    private LinearLayout groupIdLL;
    private EditText reporterNameInput, reporterPhoneNumberInput, commentInput, groupIdInput;


    private SrsConfigData mSrsConfigData;
    /**
     * Both ids start at 0 and are resolved from spinner text on each send; they keep their last
     * values between sends.
     */
    private int mCategoryId;
    private int mSubCategoryId;

    /**
     * Used only to build the map fragment.
     */
    private int mSrsId;


    /**
     * The id is kept in the arguments, so a recreated fragment reads it back in onCreate.
     */
    public static SRSReportMaintFragment newInstance(int srsId) {
        SRSReportMaintFragment fragment = new SRSReportMaintFragment();
        Bundle args = new Bundle();
        args.putInt("srsId", srsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment was made through newInstance, so the arguments exist and hold
        // "srsId".
        mSrsId = getArguments().getInt("srsId");
    }

     @Override
     public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
         super.onViewCreated(view, savedInstanceState);
         setTitle(getActivity().getResources().getString(R.string.maintenance_report_txt));
         // Must be set before loadReportForm, because loadSpinners and the send handler read the
         // type and sub-type lists from it.
         mSrsConfigData = SRSConfigManager.getInstance().getSrsConfigFromSP();

         // Registering here lets the parent route send clicks and map requests to this fragment.
         setSrsReportInterface(this);

        loadReportForm();
    }

    private void loadReportForm() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_maint_report, null);
        // Clearing first means only this form is shown, even if the view is created again.
        reportForm.removeAllViews();
        reportForm.addView(v);

        areaSpinner = (BetterSpinner) v.findViewById(R.id.area_spinner);
        categoryTypeSpinner = (BetterSpinner) v.findViewById(R.id.category_spinner);
        damageTypeSpinner = (BetterSpinner) v.findViewById(R.id.damage_type_spinner);
        groupIdInput = (EditText) v.findViewById(R.id.groupId_input);
        groupIdLL = (LinearLayout) v.findViewById(R.id.groupId_container);

        // The damage type stays locked until a category is picked;
        // RefreshMaintenanceSubCatSpinnerItems unlocks it.
        damageTypeSpinner.setEnabled(false);
        damageTypeSpinner.setFocusable(false);

        loadSpinners();

        reporterNameInput = (EditText) v.findViewById(R.id.reporter_name_input);
        reporterNameInput.setText(AccountManager.getInstance().getUserFullName());
        reporterPhoneNumberInput = (EditText) v.findViewById(R.id.reporter_phone_number_input);
        reporterPhoneNumberInput.setText(AccountManager.getInstance().getUserPhone());
        commentInput = (EditText) v.findViewById(R.id.remark_input);

        // The group id field is shown only when the office id is "-1". Its text is sent either
        // way, and it is empty if the field stayed hidden and untouched.
        if (AccountManager.getInstance().getUserOfficeID().equals("-1")) {
            groupIdLL.setVisibility(View.VISIBLE);
        } else {
            groupIdLL.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSendButtonClicked(double currLat, double currLng, double complaintLat, double complaintLng, NetworkManagerInterface<SendReportResponse> callback) {

        // Only the three spinners are required; the reporter name, phone and comment may be blank.
        if (!damageTypeSpinner.getText().toString().trim().equals("")
                    && !categoryTypeSpinner.getText().toString().trim().equals("")
                    && !areaSpinner.getText().toString().trim().equals("")) {

                // Looks up the category by its trimmed name and stops at the first match. For
                // example, if the text matches a type with id 4, mCategoryId becomes 4. With no
                // match the previous value, 0 at first, is kept.
                for (MaintenanceType mainType : mSrsConfigData.getMaintenanceTypes()) {
                    if (categoryTypeSpinner.getText().toString().trim().equals(mainType.getName().trim())) {
                        mCategoryId = mainType.getId();
                        break;
                    }

                }
                // Only the chosen category's sub-types are searched, as the damage-type list
                // offers only those. If none matches, the earlier value stays.
                for (MaintenanaceSubType subType : mSrsConfigData.getMaintenanaceSubTypes()) {
                    if (subType.getCategoryId() == mCategoryId && damageTypeSpinner.getText().toString().trim().equals(subType.getName().trim())) {
                        mSubCategoryId = subType.getId();
                    }
                }

                MaintananceData mc = new MaintananceData(areaSpinner.getText().toString().trim(), mCategoryId, mSubCategoryId,
                        reporterNameInput.getText().toString().trim(), reporterPhoneNumberInput.getText().toString().trim(), 0,
                        DeviceUtils.getCurrentDate(), AccountManager.getInstance().getUserName(), complaintLat, complaintLng, currLat,
                        currLng, commentInput.getText().toString().trim(), groupIdInput.getText().toString().trim());
                SendSRSReprotData sendSRSReprotData = new SendSRSReprotData(mc);
                // The progress is shown before the request is queued; CustomCallback hands the
                // outcome to the parent's callback.
                showProgress(getActivity().getResources().getString(R.string.progress_sending_txt));
                NetworkApi.getRestClient().sendMaintenanceReport(sendSRSReprotData).enqueue(new CustomCallback<>(callback));
        } else {
            // Re-enables the send control so the user can retry after filling the fields.
            send_report_ll.setEnabled(true);
            showSnackMessage(getActivity().getResources().getString(R.string.please_fill_all_fields_txt));
        }

    }


    private void loadSpinners() {
        ArrayList<String> maintenanceReportAreaList = new ArrayList<>();
        maintenanceReportAreaList.add(getResources().getString(R.string.mena_label_txt));
        maintenanceReportAreaList.add(getResources().getString(R.string.arafa_label_txt));

        ArrayAdapter<String> areaAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, maintenanceReportAreaList);
        areaSpinner.setAdapter(areaAdapter);


        ArrayList<String> maintenanceCategoryNameList = new ArrayList<>();
        // Names are added in config order, so a list position is also an index into
        // getMaintenanceTypes(), which the click listener relies on.
        List<MaintenanceType> maintenanceList = mSrsConfigData.getMaintenanceTypes();

        for (MaintenanceType maintenanceItem : maintenanceList) {
            maintenanceCategoryNameList.add(maintenanceItem.getName());
        }

        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, maintenanceCategoryNameList);
        categoryTypeSpinner.setAdapter(categoryAdapter);

        categoryTypeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears any damage type chosen under a previous category.
                damageTypeSpinner.setText("");
                ArrayList<String> selectedChildNames = new ArrayList<>();
                // The position indexes the same config list the adapter was built from. For
                // example, position 2 gives the id of the third MaintenanceType.
                int mainCatId = mSrsConfigData.getMaintenanceTypes().get(position).getId();
                for (MaintenanaceSubType childCategoryItem : mSrsConfigData.getMaintenanaceSubTypes()) {

                    if (childCategoryItem.getCategoryId() == mainCatId) {
                        selectedChildNames.add(childCategoryItem.getName());

                    }


                }
                RefreshMaintenanceSubCatSpinnerItems(selectedChildNames);
            }
        });

    }


    private void RefreshMaintenanceSubCatSpinnerItems(ArrayList<String> childNames) {

        // Each call replaces the earlier list. A category with no sub-types gives an empty list,
        // yet the spinner is still enabled.
        ArrayAdapter<String> mMaintenanceChildAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, childNames);
        damageTypeSpinner.setAdapter(mMaintenanceChildAdapter);

        damageTypeSpinner.setEnabled(true);
        damageTypeSpinner.setFocusable(true);


    }

    @Override
    public SRSMapFragment getMapFragmentInstance() {
        // The map fragment receives the maintenance menu type and this fragment's srsId.
        return SRSMapFragment.newInstance(AppConstants.MenuType.SRS_MAINTANANCE, mSrsId);
    }


    @Override
    public void publishQRCodeData(SRSQReaderResponse object) {

    }


}
