/*
 * Shows one of three transport report forms, chosen by the categoryId argument (1, 2 or 3), fills
 * their pick lists from the cached SRS config, and on send builds a TransportationData payload and
 * queues a transportation report. onCreate reads categoryId, and onViewCreated loads the config
 * and registers with the parent. A switch then sets the title and calls one of three loaders. Each
 * loader first binds the shared fields through loadViews, then binds the views only its layout
 * has. onSendButtonClicked uses the same switch to pick the matching builder. A builder returns
 * null when required fields are blank, and the fragment then shows a message and re-enables
 * send_report_ll. Any other categoryId inflates no form and never sends.
 */
package ralvodex.njm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;
import java.util.List;

import ralvodex.njm.interfaces.SRSReportInterface;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.managers.SRSConfigManager;
import ralvodex.njm.models.SendReportResponse;
import ralvodex.njm.models.srsmodel.BusCompany;
import ralvodex.njm.models.srsmodel.SRSQReaderResponse;
import ralvodex.njm.models.srsmodel.SendSRSReprotData;
import ralvodex.njm.models.srsmodel.SrsConfigData;
import ralvodex.njm.models.srsmodel.TransportationData;
import ralvodex.njm.models.srsmodel.TransportationSubType;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.DeviceUtils;

public class SRSReportTransportFragment extends SRSReportFragment implements SRSReportInterface {


    /**
     * Bound by loadViews, so it is present in all three forms.
     */
    private BetterSpinner busCompaniesTypeSpinner;
    /**
     * Bound only in the category 1 form.
     */
    private BetterSpinner damageTypeSpinner;
    private EditText busNumberInput, reportNameInput, reporterPhoneNumberInput,
            commentInput, driverNameInput, SuperVisorNameInput, groupIdInput;
    /**
     * The replacement box is bound for every form; the pilgrims box only for categories 1 and 2.
     */
    private CheckBox busReplacementCheckBox, busContainPilgrimsCheckBox;
    /**
     * Bound only in the category 3 form.
     */
    private BetterSpinner escapeAreaSpinner;

    private LinearLayout groupIdLL;


    private SrsConfigData mSrsConfigData;
    /**
     * Fixed from the arguments. It chooses the form and the builder, filters sub-types and is sent
     * in every payload.
     */
    private int mCategoryId;
    /**
     * Resolved on each send and kept between sends when nothing matches.
     */
    private int mSubCategoryId;


    /**
     * categoryId is sent as the category of every payload and passed to the map fragment. It is
     * kept in the arguments, so a recreated fragment reads it back in onCreate.
     */
    public static SRSReportTransportFragment newInstance(int categoryId) {
        SRSReportTransportFragment fragment = new SRSReportTransportFragment();
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment was made through newInstance, so the arguments hold
        // "categoryId".
        mCategoryId = getArguments().getInt("categoryId");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be loaded before the switch, because every loader reads lists from it.
        mSrsConfigData = SRSConfigManager.getInstance().getSrsConfigFromSP();
        setSrsReportInterface(this);


        // A value other than 1 to 3 leaves the title unset and the form empty.
        switch (mCategoryId) {
            case 1:
                setTitle(getActivity().getResources().getString(R.string.transport1_report_txt));
                loadBusReport();
                break;
            case 2:
                setTitle(getActivity().getResources().getString(R.string.transport2_report_txt));
                loadBusGuidReport();
                break;
            case 3:
                setTitle(getActivity().getResources().getString(R.string.transport3_report_txt));
                loadEscapeReport();
                break;
        }


    }


    private void loadBusReport() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_trans_bus_report, null);
        reportForm.removeAllViews();
        reportForm.addView(v);

        // Shared fields come first; the bus-only views below are then bound from the same inflated
        // view.
        loadViews(v);

        damageTypeSpinner = (BetterSpinner) v.findViewById(R.id.damage_type_spinner);

        SuperVisorNameInput = (EditText) v.findViewById(R.id.supervisor_name_input);
        busContainPilgrimsCheckBox = (CheckBox) v.findViewById(R.id.bus_contain_pilgrims_checkBox);

        // Must run after damageTypeSpinner is bound, since it sets that spinner's adapter.
        loadBusReportSpinners();
    }

    private void loadBusReportSpinners() {
        ArrayList<String> transportationNameList = new ArrayList<>();
        List<TransportationSubType> transportList = mSrsConfigData.getTransportationSubTypes();

        for (TransportationSubType transportItem : transportList) {

            // Keeps only this fragment's sub-types. For example, with categoryId 1 a sub-type
            // whose categoryId is 3 is left out.
            if (mCategoryId == transportItem.getCategoryId()) {
                transportationNameList.add(transportItem.getName());
            }
        }

        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, transportationNameList);
        damageTypeSpinner.setAdapter(categoryAdapter);
        loadBusCompaniesSpinner();
    }

    private void loadBusCompaniesSpinner() {


        ArrayList<String> busCompanyList = new ArrayList<>();
        List<BusCompany> companyList = mSrsConfigData.getBusCompanies();

        // Lists every company in config order, with no filtering by category.
        for (BusCompany busCompanyItem : companyList) {
            busCompanyList.add(busCompanyItem.getName());
        }


        ArrayAdapter<String> companyAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, busCompanyList);
        busCompaniesTypeSpinner.setAdapter(companyAdapter);

    }


    private void loadEscapeSpinners() {
        ArrayList<String> transportationNameList = new ArrayList<>();
        List<TransportationSubType> transportList = mSrsConfigData.getTransportationSubTypes();

        for (TransportationSubType transportItem : transportList) {
            // Uses the same filter as the bus damage list, but fills the escape-area spinner
            // instead.
            if (transportItem.getCategoryId() == mCategoryId) {
                transportationNameList.add(transportItem.getName());
            }
        }
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, transportationNameList);
        escapeAreaSpinner.setAdapter(categoryAdapter);
        loadBusCompaniesSpinner();

    }


    /**
     * This form has no damage-type spinner; its sub-category is fixed when the report is built.
     */
    private void loadBusGuidReport() {

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_trans_bus_guid_report, null);
        reportForm.removeAllViews();
        reportForm.addView(v);
        loadViews(v);
        SuperVisorNameInput = (EditText) v.findViewById(R.id.supervisor_name_input);
        busContainPilgrimsCheckBox = (CheckBox) v.findViewById(R.id.bus_contain_pilgrims_checkBox);

        loadBusCompaniesSpinner();
    }


    /**
     * The escape form binds no supervisor or pilgrims views, and its builder does not read them.
     */
    private void loadEscapeReport() {

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_trans_escape_report, null);
        reportForm.removeAllViews();
        reportForm.addView(v);
        loadViews(v);
        escapeAreaSpinner = (BetterSpinner) v.findViewById(R.id.escape_area_spinner);
        loadEscapeSpinners();
    }

    /**
     * Each of the three layouts must contain all these ids. The reporter name and phone are
     * prefilled from the account.
     */
    private void loadViews(View v) {

        busCompaniesTypeSpinner = (BetterSpinner) v.findViewById(R.id.bus_companies_spinner);

        busNumberInput = (EditText) v.findViewById(R.id.bus_number_input);
        reportNameInput = (EditText) v.findViewById(R.id.reporter_name_input);
        reportNameInput.setText(AccountManager.getInstance().getUserFullName());
        reporterPhoneNumberInput = (EditText) v.findViewById(R.id.reporter_phone_number_input);
        reporterPhoneNumberInput.setText(AccountManager.getInstance().getUserPhone());

        driverNameInput = (EditText) v.findViewById(R.id.driver_name_input);
        commentInput = (EditText) v.findViewById(R.id.comment_input);
        busReplacementCheckBox = (CheckBox) v.findViewById(R.id.bus_replacement_checkBox);
        groupIdInput = (EditText) v.findViewById(R.id.groupId_input);
        groupIdLL = (LinearLayout) v.findViewById(R.id.groupId_container);


        // The group id field is shown only when the office id is "-1"; its text is sent in every
        // payload.
        if (AccountManager.getInstance().getUserOfficeID().equals("-1")) {
            groupIdLL.setVisibility(View.VISIBLE);
        } else {
            groupIdLL.setVisibility(View.GONE);
        }

    }

    /**
     * Returns null unless the bus number, damage type, driver and supervisor are all non-blank
     * after trimming, and the caller treats null as an incomplete form.
     */
    private SendSRSReprotData getBusReportData(double currLat, double currLng, double complaintLat, double complaintLng) {

        SendSRSReprotData data = null;

        if (!busNumberInput.getText().toString().trim().equals("")
                && !damageTypeSpinner.getText().toString().trim().equals("")
                && !driverNameInput.getText().toString().trim().equals("")
                && !SuperVisorNameInput.getText().toString().trim().equals("")) {

            // Searches this category's transport sub-types, the ones the damage-type list offers.
            // With no match the earlier mSubCategoryId stays.
            for (TransportationSubType subType : mSrsConfigData.getTransportationSubTypes()) {
                if (subType.getCategoryId() == mCategoryId && damageTypeSpinner.getText().toString().trim().equals(subType.getName().trim())) {
                    mSubCategoryId = subType.getId();
                }
            }

            // Stays 0 when no company name matches, for example when the spinner was left empty.
            // The loop does not break, so the last matching company wins.
            int companyId = 0;
            for (BusCompany companyType : mSrsConfigData.getBusCompanies()) {
                if (busCompaniesTypeSpinner.getText().toString().trim().equals(companyType.getName().trim())) {
                    companyId = companyType.getId();
                }
            }
            // Each checkbox is turned into a 0/1 flag for the payload.
            int isBusChanged = 0;
            int isHasPilgrims = 0;

            if (busReplacementCheckBox.isChecked()) {
                isBusChanged = 1;
            }

            if (busContainPilgrimsCheckBox.isChecked()) {
                isHasPilgrims = 1;
            }

            TransportationData tc = new TransportationData(mCategoryId, mSubCategoryId, busNumberInput.getText().toString().trim(),
                    reportNameInput.getText().toString().trim(), reporterPhoneNumberInput.getText().toString().trim(),
                    driverNameInput.getText().toString().trim(), SuperVisorNameInput.getText().toString().trim(),
                    isBusChanged, isHasPilgrims, companyId, 1,
                    DeviceUtils.getCurrentDate(), AccountManager.getInstance().getUserName(), complaintLat, complaintLng, currLat, currLng,
                    commentInput.getText().toString().trim(), groupIdInput.getText().toString().trim());
            data = new SendSRSReprotData(tc);

        }


        return data;
    }


    /**
     * Requires the bus number, driver and supervisor; this form has no damage type to check.
     */
    private SendSRSReprotData getBusGuidReportData(double currLat, double currLng, double complaintLat, double complaintLng) {
        SendSRSReprotData data = null;

        if (!busNumberInput.getText().toString().trim().equals("")
                && !driverNameInput.getText().toString().trim().equals("")
                && !SuperVisorNameInput.getText().toString().trim().equals("")) {


            // The sub-category is a fixed value here rather than one read from a spinner.
            mSubCategoryId = 13;

            int companyId = 0;
            for (BusCompany companyType : mSrsConfigData.getBusCompanies()) {
                if (busCompaniesTypeSpinner.getText().toString().trim().equals(companyType.getName().trim())) {
                    companyId = companyType.getId();
                }
            }
            int isBusChanged = 0;
            int isHasPilgrims = 0;

            if (busReplacementCheckBox.isChecked()) {
                isBusChanged = 1;
            }

            if (busContainPilgrimsCheckBox.isChecked()) {
                isHasPilgrims = 1;
            }

            TransportationData tc = new TransportationData(mCategoryId, mSubCategoryId, busNumberInput.getText().toString().trim(),
                    reportNameInput.getText().toString().trim(), reporterPhoneNumberInput.getText().toString().trim(),
                    driverNameInput.getText().toString().trim(), SuperVisorNameInput.getText().toString().trim(),
                    isBusChanged, isHasPilgrims, companyId, 1,
                    DeviceUtils.getCurrentDate(), AccountManager.getInstance().getUserName(), complaintLat, complaintLng, currLat, currLng,
                    commentInput.getText().toString().trim(), groupIdInput.getText().toString().trim());
            data = new SendSRSReprotData(tc);

        }
        return data;
    }


    /**
     * Only the bus number is required. The sub-category comes from the escape-area spinner and
     * keeps its earlier value if no name matches.
     */
    private SendSRSReprotData getEscapeReportData(double currLat, double currLng, double complaintLat, double complaintLng) {

        SendSRSReprotData data = null;

        if (!busNumberInput.getText().toString().trim().equals("")) {

            for (TransportationSubType subType : mSrsConfigData.getTransportationSubTypes()) {
                if (subType.getCategoryId() == mCategoryId && escapeAreaSpinner.getText().toString().trim().equals(subType.getName().trim())) {
                    mSubCategoryId = subType.getId();
                }
            }

            int companyId = 0;
            for (BusCompany companyType : mSrsConfigData.getBusCompanies()) {
                if (busCompaniesTypeSpinner.getText().toString().trim().equals(companyType.getName().trim())) {
                    companyId = companyType.getId();
                }
            }
            int isBusChanged = 0;
            // Always 0 for this form, which has no pilgrims checkbox.
            int isHasPilgrims = 0;

            if (busReplacementCheckBox.isChecked()) {
                isBusChanged = 1;
            }

            TransportationData tc = new TransportationData(mCategoryId, mSubCategoryId, busNumberInput.getText().toString().trim(),
                    reportNameInput.getText().toString().trim(), reporterPhoneNumberInput.getText().toString().trim(),
                    driverNameInput.getText().toString().trim(), "",
                    isBusChanged, isHasPilgrims, companyId, 1,
                    DeviceUtils.getCurrentDate(), AccountManager.getInstance().getUserName(), complaintLat, complaintLng, currLat, currLng,
                    commentInput.getText().toString().trim(), groupIdInput.getText().toString().trim());
            data = new SendSRSReprotData(tc);

        }
        return data;
    }

    @Override
    public void onSendButtonClicked(double currLat, double currLng, double complaintLat, double complaintLng, NetworkManagerInterface<SendReportResponse> callback) {

        SendSRSReprotData data = null;
        // Mirrors the switch in onViewCreated, so the builder reads the views of the inflated
        // form; any other categoryId leaves data null.
        switch (mCategoryId) {

            case 1:
                data = getBusReportData(currLat, currLng, complaintLat, complaintLng);

                break;
            case 2:

                data = getBusGuidReportData(currLat, currLng, complaintLat, complaintLng);


                break;
            case 3:

                data = getEscapeReportData(currLat, currLng, complaintLat, complaintLng);

                break;
        }


        if (data != null) {
            // CustomCallback hands the outcome to the parent's callback.
            NetworkApi.getRestClient().sendTransportationReport(data).enqueue(new CustomCallback<>(callback));
        } else {
            // An incomplete form is reported, and the send control is re-enabled so the user can
            // retry.
            showSnackMessage(getResources().getString(R.string.please_fill_all_fields_txt));
            send_report_ll.setEnabled(true);
        }

    }

    @Override
    public SRSMapFragment getMapFragmentInstance() {
        // The map fragment receives the transport menu type and this fragment's categoryId.
        return SRSMapFragment.newInstance(AppConstants.MenuType.SRS_TRANSPORT, mCategoryId);
    }


    @Override
    public void publishQRCodeData(SRSQReaderResponse object) {

    }
}
