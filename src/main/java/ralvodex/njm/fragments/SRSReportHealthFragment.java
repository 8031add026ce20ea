/*
 * Builds one of four report forms picked by a category id, then checks and sends its data. The
 * category id from the arguments decides the form. Its layout is inflated into the base class's
 * reportForm, its inputs are bound to the shared fields below, its dropdowns get their lists, and
 * the reporter name and phone are filled in from AccountManager. When onSendButtonClicked runs, a
 * builder for the category checks the required fields. It returns either a HealthData or a
 * DeathData payload, or null after showing a snack message. A non-null payload is sent to the
 * matching health or death endpoint. publishQRCodeData can fill the pilgrim identity fields at any
 * time after the form is built.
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

import ralvodex.njm.interfaces.SRSReportInterface;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.managers.SRSConfigManager;
import ralvodex.njm.models.SendReportResponse;
import ralvodex.njm.models.srsmodel.DeathData;
import ralvodex.njm.models.srsmodel.HealthData;
import ralvodex.njm.models.srsmodel.SRSQReaderResponse;
import ralvodex.njm.models.srsmodel.SendSRSReprotData;
import ralvodex.njm.models.srsmodel.SrsConfigData;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.DeviceUtils;

public class SRSReportHealthFragment extends SRSReportFragment implements SRSReportInterface {
  /**
   * These spinners are shared by all forms but bound only by the form loaded: sexSpinner and
   * healthConditionSpinner stay null in the death form, and areaSpinner is set only there.
   */
  private BetterSpinner sexSpinner
      , healthConditionSpinner
      , areaSpinner
      , natSpinner;
  /**
   * Each form binds only the inputs its layout has; the burial permission, bus ticket and
   * permission confirmation inputs exist only in the death form, so they stay null for categories
   * 1, 2 and 4.
   */
  private EditText pilgrimNumberInput
      , pilgrimNameInput
      , burryPermissionNumberInput
      , busTicketNumberinput
      , permissionConfirmationNumberinput
      , commentInput
      , reportNameInput
      , ageInput
      , reporterPhoneNumberInput
      , passportNumberInput
      , groupIdInput;
  /**
   * Read once in onCreate; it drives the title, the form layout, the builder and the endpoint
   * chosen on send.
   */
  private int mCategoryId;
  //death report
  private CheckBox burryPermissionCheckBox, gotGroupStampCheckBox, sixPassportCopiesCheckbox, passportHasTicketCheckBox, finishApprovalPermissionCheckBox, receivedPassportCheckBox;
  private SrsConfigData mSrsConfigData;
  /**
   * Container around groupIdInput; it is shown only when the user's office id is "-1" and hidden
   * otherwise.
   */
  private LinearLayout groupIdLL;
  /**
   * The id is kept in the arguments, so a recreated fragment reads it back in onCreate. It decides
   * both the form that is inflated and the builder and endpoint used on send. Only 1 to 4 are
   * handled.
   */
  public static SRSReportHealthFragment newInstance(int categoryId) {
    SRSReportHealthFragment srsReportHealthFragment = new SRSReportHealthFragment();
    Bundle args = new Bundle();
    args.putInt("categoryId", categoryId);
    srsReportHealthFragment.setArguments(args);
    return srsReportHealthFragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Works only for fragments made by newInstance, because getArguments() is null when no Bundle
    // was set and this line would throw.
    mCategoryId = getArguments().getInt("categoryId");
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mSrsConfigData = SRSConfigManager.getInstance().getSrsConfigFromSP();
    // Registers this fragment as the base class's SRSReportInterface, so send clicks and scanned
    // QR data are handled by the methods below.
    setSrsReportInterface(this);
    // There is no default branch, so any id other than 1 to 4 leaves the form empty and the title
    // unset.
    switch (mCategoryId) {
      case 1:
        setTitle(getActivity().getResources().getString(R.string.health1_report_txt));
        loadAmbForm();
        break;
      case 2:
        setTitle(getActivity().getResources().getString(R.string.health2_report_txt));
        loadHospitalForm();
        break;
      case 3:
        setTitle(getActivity().getResources().getString(R.string.death_report_txt));
        loadDeathForm();
        break;
      case 4:
        setTitle(getActivity().getResources().getString(R.string.health4_report_txt));
        loadLostPilgrimForm();
        break;

    }
  }

  private void loadAmbForm() {
    View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_health_amb_guid_report, null);
    reportForm.addView(v);
    // loadView must run before loadSexSpinner, since loadSexSpinner sets the adapter on the
    // sexSpinner that loadView binds.
    loadView(v);
    healthConditionSpinner = (BetterSpinner) v.findViewById(R.id.health_condition_spinner);
    // The ambulance form gets the five health status entries; the lost pilgrim form puts a
    // different list in this same spinner.
    loadHealthConditionSpinner();
    loadSexSpinner();
  }

  private void loadHospitalForm() {
    View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_health_hospital_report
        , null);
    reportForm.addView(v);
    loadView(v);
    healthConditionSpinner = (BetterSpinner) v.findViewById(R.id.health_condition_spinner);
    loadSexSpinner();
    loadHealthConditionSpinner();
  }

  private void loadDeathForm() {
    // Binds its own views instead of calling loadView, because this layout has the area spinner,
    // the extra inputs and the checkboxes but no sex spinner.
    View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_death_report, null);
    reportForm.addView(v);
    areaSpinner = (BetterSpinner) v.findViewById(R.id.area_name_spinner);
    pilgrimNumberInput = (EditText) v.findViewById(R.id.pilgrim_number_input);
    burryPermissionNumberInput = (EditText) v.findViewById(R.id.burry_permission_number_input);
    busTicketNumberinput = (EditText) v.findViewById(R.id.bus_ticket_number_input);
    permissionConfirmationNumberinput = (EditText) v.findViewById(R.id.permission_confirmation_number_input);
    commentInput = (EditText) v.findViewById(R.id.comment_input);
    pilgrimNameInput = (EditText) v.findViewById(R.id.pilgrim_name_input);
    natSpinner = (BetterSpinner) v.findViewById(R.id.nat_spinner);
    passportNumberInput = (EditText) v.findViewById(R.id.passport_number_input);
    ageInput = (EditText) v.findViewById(R.id.age_input);
    groupIdInput = (EditText) v.findViewById(R.id.groupId_input);
    groupIdLL = (LinearLayout) v.findViewById(R.id.groupId_container);
    burryPermissionCheckBox = (CheckBox) v.findViewById(R.id.permission_checkBox);
    sixPassportCopiesCheckbox = (CheckBox) v.findViewById(R.id.six_passport_copies_checkBox);
    passportHasTicketCheckBox = (CheckBox) v.findViewById(R.id.passport_has_bus_ticket_checkBox);
    gotGroupStampCheckBox = (CheckBox) v.findViewById(R.id.you_got_group_stamp_checkBox);
    finishApprovalPermissionCheckBox = (CheckBox) v.findViewById(R.id.finish_approval_permission_checkBox);
    receivedPassportCheckBox = (CheckBox) v.findViewById(R.id.received_passport_checkBox);

    reportNameInput = (EditText) v.findViewById(R.id.reporter_name_input);
    // Fills in the reporter name and phone from the logged-in account; the user can still edit
    // both before sending.
    reportNameInput.setText(AccountManager.getInstance().getUserFullName());
    reporterPhoneNumberInput = (EditText) v.findViewById(R.id.reporter_phone_number_input);
    reporterPhoneNumberInput.setText(AccountManager.getInstance().getUserPhone());
    // Must come after areaSpinner and natSpinner are bound above, or setAdapter would be called on
    // null.
    loadAreaSpinner();
    loadNatSpinner();
    // getUserOfficeID() must not return null here, since equals is called on its result.
    groupIdLL.setVisibility(AccountManager.getInstance().getUserOfficeID().equals("-1") ? View.VISIBLE : View.GONE);
  }

  private void loadLostPilgrimForm() {
    View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_health_pilgrim_report, null);
    reportForm.addView(v);
    loadView(v);
    healthConditionSpinner = (BetterSpinner) v.findViewById(R.id.health_condition_spinner);
    // Fills healthConditionSpinner with the three guide status entries instead of the health ones;
    // the chosen text is still sent as the health condition.
    loadGuideConditionSpinner();
    loadSexSpinner();
  }

  /**
   * Binds the views that the ambulance, hospital and lost pilgrim layouts have in common. Each
   * layout must contain every id looked up here, or a null field causes a NullPointerException at
   * setText, setAdapter or send time.
   */
  private void loadView(View v) {
    sexSpinner = (BetterSpinner) v.findViewById(R.id.sex_spinner);
    pilgrimNumberInput = (EditText) v.findViewById(R.id.pilgrim_number_input);
    pilgrimNameInput = (EditText) v.findViewById(R.id.pilgrim_name_input);
    natSpinner = (BetterSpinner) v.findViewById(R.id.nat_spinner);
    passportNumberInput = (EditText) v.findViewById(R.id.passport_number_input);
    groupIdInput = (EditText) v.findViewById(R.id.groupId_input);
    groupIdLL = (LinearLayout) v.findViewById(R.id.groupId_container);
    ageInput = (EditText) v.findViewById(R.id.age_input);
    commentInput = (EditText) v.findViewById(R.id.comment_input);
    reportNameInput = (EditText) v.findViewById(R.id.reporter_name_input);
    reportNameInput.setText(AccountManager.getInstance().getUserFullName());
    reporterPhoneNumberInput = (EditText) v.findViewById(R.id.reporter_phone_number_input);
    reporterPhoneNumberInput.setText(AccountManager.getInstance().getUserPhone());
    loadNatSpinner();
    groupIdLL.setVisibility(AccountManager.getInstance().getUserOfficeID().equals("-1") ? View.VISIBLE : View.GONE);
  }

  private void loadSexSpinner() {

    // The payload carries the shown text, not a position, so the value sent follows the app's
    // language.
    ArrayList<String> healthReportSexList = new ArrayList<>();
    healthReportSexList.add(getResources().getString(R.string.male));
    healthReportSexList.add(getResources().getString(R.string.female));
    ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(getActivity()
        , android.R.layout.simple_dropdown_item_1line
        , healthReportSexList);
    sexSpinner.setAdapter(sexAdapter);
  }

  private void loadAreaSpinner() {

    ArrayList<String> areaList = new ArrayList<>();
    // Four area entries; the chosen text goes into DeathData as is.
    areaList.add(getResources().getString(R.string.makha_text));
    areaList.add(getResources().getString(R.string.mena_label_txt));
    areaList.add(getResources().getString(R.string.arafa_label_txt));
    areaList.add(getResources().getString(R.string.muzdalifa_text));
    ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(getActivity()
        , android.R.layout.simple_dropdown_item_1line
        , areaList);
    areaSpinner.setAdapter(areaAdapter);
  }

  private void loadNatSpinner() {
    // Unlike the other lists these are fixed literals, so they do not change with the app's
    // language; natSpinner may also hold a scanned value that is not in this list.
    ArrayList<String> natList = new ArrayList<>();
    natList.add("اندونيسيا");
    natList.add("ماليزيا");
    natList.add("الصين");
    natList.add("تايلند");
    natList.add("الفلبين");
    natList.add("سنغافورة");
    natList.add("بروناي");
    natList.add("كمبوديا");
    natList.add("فيتنام");
    natList.add("اليابان");
    natList.add("كوريا الجنوبية");
    natList.add("تيمور الشرقية");
    ArrayAdapter<String> natAdapter = new ArrayAdapter<String>(getActivity()
        , android.R.layout.simple_dropdown_item_1line
        , natList);
    natSpinner.setAdapter(natAdapter);

  }

  private void loadHealthConditionSpinner() {

    // Five status entries read from resources; the chosen text is sent as the health condition.
    ArrayList<String> healthConditionList = new ArrayList<>();
    healthConditionList.add(getResources().getString(R.string.health_status_1));
    healthConditionList.add(getResources().getString(R.string.health_status_2));
    healthConditionList.add(getResources().getString(R.string.health_status_3));
    healthConditionList.add(getResources().getString(R.string.health_status_4));
    healthConditionList.add(getResources().getString(R.string.health_status_5));
    ArrayAdapter<String> healthStatusAdapter = new ArrayAdapter<String>(getActivity()
        , android.R.layout.simple_dropdown_item_1line
        , healthConditionList);
    healthConditionSpinner.setAdapter(healthStatusAdapter);
  }

  private void loadGuideConditionSpinner() {

    ArrayList<String> healthConditionList = new ArrayList<>();
    healthConditionList.add(getResources().getString(R.string.guide_status_1));
    healthConditionList.add(getResources().getString(R.string.guide_status_2));
    healthConditionList.add(getResources().getString(R.string.guide_status_3));
    ArrayAdapter<String> healthStatusAdapter = new ArrayAdapter<String>(getActivity()
        , android.R.layout.simple_dropdown_item_1line
        , healthConditionList);
    healthConditionSpinner.setAdapter(healthStatusAdapter);
  }

  /**
   * Builds the payload for categories 1 and 4. Sex and condition must be non-empty after trimming;
   * every other field may be empty and is sent trimmed as it stands.
   */
  private SendSRSReprotData getAmbGuidReportData(double myLat, double myLng, double makkahLat, double makkahLng) {
    SendSRSReprotData sendSRSAmbGuideData = null;
    if (!sexSpinner.getText().toString().trim().equals("") && !healthConditionSpinner.getText().toString().trim().equals("")) {
      // Empty age and pilgrim number become "0". For example, an age of "  " trims to "" and is
      // sent as "0", while " 45 " is sent as "45".
      String age = ageInput.getText().toString().trim().equals("") ? "0" : ageInput.getText().toString().trim();
      String hajNo = pilgrimNumberInput.getText().toString().trim().equals("") ? "0" : pilgrimNumberInput.getText().toString().trim();
      HealthData hc = new HealthData(mCategoryId, hajNo, passportNumberInput.getText().toString().trim(), "", sexSpinner.getText().toString().trim(), age, 0, DeviceUtils.getCurrentDate(), AccountManager.getInstance().getUserName(), makkahLat, makkahLng, myLat, myLng
          , healthConditionSpinner != null ? healthConditionSpinner.getText().toString().trim() : ""
          , commentInput.getText().toString().trim(), pilgrimNameInput.getText().toString().trim(), natSpinner.getText().toString().trim(), groupIdInput.getText().toString().trim(), reportNameInput.getText().toString().trim(), reporterPhoneNumberInput.getText().toString().trim());
      sendSRSAmbGuideData = new SendSRSReprotData(hc);
    } else {
      // On failed checks send_report_ll is enabled again and null is returned, so
      // onSendButtonClicked sends nothing and the user can try again.
      send_report_ll.setEnabled(true);
      showSnackMessage(getActivity().getResources().getString(R.string.please_fill_all_fields_txt));
    }
    return sendSRSAmbGuideData;
  }

  private SendSRSReprotData getHospitalReportData(double myLat, double myLng, double makkahLat, double makkahLng) {
    SendSRSReprotData sendSRSHospReportData = null;
    // Only sex is required here. The hospital form may be sent with an empty health condition.
    if (!sexSpinner.getText().toString().trim().equals("")) {
      String age = ageInput.getText().toString().trim().equals("") ? "0" : ageInput.getText().toString().trim();
      String hajNo = pilgrimNumberInput.getText().toString().trim().equals("") ? "0" : pilgrimNumberInput.getText().toString().trim();
      HealthData hc = new HealthData(mCategoryId, hajNo, passportNumberInput.getText().toString().trim(), "", sexSpinner.getText().toString().trim(), age, 0, DeviceUtils.getCurrentDate(), AccountManager.getInstance().getUserName(), makkahLat, makkahLng, myLat, myLng
          , healthConditionSpinner.getText().toString().trim(), commentInput.getText().toString().trim(), pilgrimNameInput.getText().toString().trim(), natSpinner.getText().toString().trim(), groupIdInput.getText().toString().trim(), reportNameInput.getText().toString().trim(), reporterPhoneNumberInput.getText().toString().trim());
      sendSRSHospReportData = new SendSRSReprotData(hc);
    } else {
      send_report_ll.setEnabled(true);
      showSnackMessage(getActivity().getResources().getString(R.string.please_fill_all_fields_txt));
    }
    return sendSRSHospReportData;
  }

  private SendSRSReprotData getDeathReportData(double myLat, double myLng, double makkahLat, double makkahLng) {
    SendSRSReprotData sendSRSDeathData = null;
    // Area, burial permission number and permission confirmation number are required; the bus
    // ticket number, comment and pilgrim fields may be left empty.
    if (!areaSpinner.getText().toString().trim().equals("") && !burryPermissionNumberInput.getText().toString().trim().equals("") && !permissionConfirmationNumberinput.getText().toString().trim().equals("")) {
      String age = ageInput.getText().toString().trim().equals("") ? "0" : ageInput.getText().toString().trim();
      String hajNo = pilgrimNumberInput.getText().toString().trim().equals("") ? "0" : pilgrimNumberInput.getText().toString().trim();
      // Each flag starts at 0 and becomes 1 only when its checkbox is ticked, so an unticked box
      // is sent as 0.
      int isPermitToBurry = 0, isStampId = 0, isSixPassportCopies = 0, isPassportHasTicket = 0, isFinishPermissionApproval = 0, isReceivedPassport = 0;
      if (burryPermissionCheckBox.isChecked())
        isPermitToBurry = 1;
      if (gotGroupStampCheckBox.isChecked())
        isStampId = 1;
      if (sixPassportCopiesCheckbox.isChecked())
        isSixPassportCopies = 1;
      if (passportHasTicketCheckBox.isChecked())
        isPassportHasTicket = 1;
      if (finishApprovalPermissionCheckBox.isChecked())
        isFinishPermissionApproval = 1;
      if (receivedPassportCheckBox.isChecked())
        isReceivedPassport = 1;
      DeathData dc = new DeathData(mCategoryId, areaSpinner.getText().toString().trim(), hajNo, isPermitToBurry, burryPermissionNumberInput.getText().toString().trim(), isStampId, isSixPassportCopies, isPassportHasTicket, busTicketNumberinput.getText().toString().trim(), isFinishPermissionApproval, permissionConfirmationNumberinput.getText().toString().trim(), isReceivedPassport, 0, DeviceUtils.getCurrentDate(), AccountManager.getInstance().getUserName(), makkahLat, makkahLng, myLat, myLng, commentInput.getText().toString().trim(), pilgrimNameInput.getText().toString().trim(), natSpinner.getText().toString().trim(), age, passportNumberInput.getText().toString().trim(), groupIdInput.getText().toString().trim(), reportNameInput.getText().toString().trim(), reporterPhoneNumberInput.getText().toString().trim());
      sendSRSDeathData = new SendSRSReprotData(dc);
    } else {
      send_report_ll.setEnabled(true);
      showSnackMessage(getActivity().getResources().getString(R.string.please_fill_all_fields_txt));
    }
    return sendSRSDeathData;
  }

  @Override
  public void publishQRCodeData(SRSQReaderResponse object) {
    // Overwrites whatever the user typed. natSpinner gets the scanned text directly, even if it is
    // not one of the listed nationalities.
    pilgrimNameInput.setText(object.getHaji_name());
    pilgrimNumberInput.setText(object.getHaj_number());
    natSpinner.setText(object.getHaji_nationality());
    passportNumberInput.setText(object.getPassport_number());
  }

  /**
   * Picks the builder by category and sends its result. Every builder returns null when a required
   * field is missing, and then nothing is sent.
   */
  @Override
  public void onSendButtonClicked(double myLat, double myLng, double makkahLat, double makkahLng, NetworkManagerInterface<SendReportResponse> sendReportResponseNetworkManagerInterface) {
    SendSRSReprotData reportData = null;
    switch (mCategoryId) {
      case 1:
        reportData = getAmbGuidReportData(myLat, myLng, makkahLat, makkahLng);
        break;
      case 2:
        reportData = getHospitalReportData(myLat, myLng, makkahLat, makkahLng);
        break;
      case 3:
        reportData = getDeathReportData(myLat, myLng, makkahLat, makkahLng);
        break;
      case 4:
        // The lost pilgrim form reuses the ambulance builder, so it also needs a sex and a
        // selected guide status.
        reportData = getAmbGuidReportData(myLat, myLng, makkahLat, makkahLng);
        break;
    }
    if (reportData != null) {
      // The health builders wrap HealthData and the death builder wraps DeathData. getHc is
      // checked first, and that check picks the endpoint.
      if (reportData.getHc() != null) {
        // The caller's interface is wrapped in a CustomCallback, so the response reaches it when
        // the queued request finishes.
        NetworkApi.getRestClient().sendHealthReport(reportData).enqueue(new CustomCallback<>(sendReportResponseNetworkManagerInterface));
      } else if (reportData.getDc() != null) {
        NetworkApi.getRestClient().sendDeathReport(reportData).enqueue(new CustomCallback<>(sendReportResponseNetworkManagerInterface));
      }
    }
  }

  @Override
  public SRSMapFragment getMapFragmentInstance() {

    // The map screen gets the health menu type and this fragment's category id.
    return SRSMapFragment.newInstance(AppConstants.MenuType.SRS_HEALTH, mCategoryId);
  }

}
