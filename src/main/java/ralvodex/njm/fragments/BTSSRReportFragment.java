/*
 * Shows one bus's route, driver, guide and round counts for either the sending side (pos 0) or the
 * receiving side (pos 1), and lets the user report or undo a round there. newInstance stores the
 * side and the btsSenderRecieverBuses object. onViewCreated then binds the views in setupView
 * before SetList fills them. The add button reports a round directly when Ready is checked, or
 * asks for confirmation to undo one when NotReady is checked; both paths reach sendReq, which
 * posts the report. On a true server result, SetSyncSucceful writes the new round count into that
 * same object and notifies the refresh listener, and a success dialog then closes the screen.
 */
package ralvodex.njm.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.ReportRefreshInterface;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.models.BTSUpdateStatusResponse;
import ralvodex.njm.models.btsmodel.SRReportData;
import ralvodex.njm.models.btsmodel.SRReportRequestBody;
import ralvodex.njm.models.btsmodel.btsSenderRecieverBuses;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.DeviceUtils;

import org.json.JSONObject;

public class BTSSRReportFragment extends BaseFragment {
    private TextView curentCountNum;
    private TextView tvLocation,tvDriverName,tvType,tvGuide,tvPhone,tvRounds,tvPlate_txt,tvCapicity_txt,tvRouteName;
    private EditText etPilegrimBus;
    private CheckBox Ready_cb, NotReady_cb;
    /**
     * The same object passed to newInstance; SetSyncSucceful writes the server's round counts into
     * it, and the add-button and undo checks read those counts back.
     */
    private btsSenderRecieverBuses SRList;
    private Button add_btn, delete_btn;
    private JSONObject jObject = null;
    /**
     * 0 selects the sender side and 1 the receiver side; every branch tests only these two values,
     * so any other value leaves the location, round count and checkbox text unset.
     */
    private int pos;
    private Toolbar toolbar;
    private ReportRefreshInterface srReportRefreshInterface;
    private TableLayout tbl_ly;
    /**
     * These three are filled from the last response in SetSyncSucceful.
     */
    private int roundNumberCurrent = 0;
    private int status;
    private boolean resultSucceeded = false;
    private TableRow actualPilgrimsTR;

    /**
     * Optional; when it is null, a successful report updates only this screen and SRList.
     */
    public void setSrReportRefreshInterface(ReportRefreshInterface srReportRefreshInterface) {
        this.srReportRefreshInterface = srReportRefreshInterface;
    }

    /**
     * pos and SRList are kept only in fields, not in the arguments Bundle, so the fragment must be
     * created through this method before its view is built.
     */
    public static BTSSRReportFragment newInstance(int pos, btsSenderRecieverBuses SRList) {
        BTSSRReportFragment btssrReportFragment = new BTSSRReportFragment();
        btssrReportFragment.pos = pos;
        btssrReportFragment.SRList = SRList;
        return btssrReportFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_srreport, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // setupView must run before SetList, because SetList writes into the views that setupView
        // looks up; setupView also reads pos to set the row visibility and checkbox text.
        super.onViewCreated(view, savedInstanceState);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setUpToolBar(toolbar, getActivity().getResources().getString(R.string.Details));
        setupView(view);
        SetList();

    }

    private void SetList() {
        tvRouteName.setText(String.valueOf(SRList.getRouteName()));
        // The sender side can edit the pilgrim count, while the receiver side sees it disabled but
        // still filled, because sendReq parses this field for every report.
        if (pos == 0) {
            etPilegrimBus.setEnabled(true);
            tvLocation.setText(String.valueOf(SRList.getSenderLocationName()));
            curentCountNum.setText(String.format(getActivity().getResources().getString(R.string.count_round), String.valueOf(SRList.getSenderCurrentRoundsCount())));
        } else if (pos == 1) {
            etPilegrimBus.setEnabled(false);
            tvLocation.setText(String.valueOf(SRList.getRecieverLocationName()));
            curentCountNum.setText(String.format(getActivity().getResources().getString(R.string.count_round), String.valueOf(SRList.getReceiverCurrentRoundsCount())));
        }
        // Prefilled with the bus capacity, so an unedited report counts a full bus: with capacity
        // 45 the field sends 45.
        etPilegrimBus.setText(String.valueOf(SRList.getBusCapacity()));
        tvDriverName.setText(String.valueOf(SRList.getDriverName()));
        tvType.setText(String.valueOf(SRList.getType()));
        tvGuide.setText(String.valueOf(SRList.getGuiderName()));
        tvPhone.setText(String.valueOf(SRList.getGuiderMobile()));
        tvRounds.setText(String.valueOf(SRList.getRoundsNumber()));
        tvPlate_txt.setText(String.valueOf(SRList.getPlateNumber()));
        tvCapicity_txt.setText(String.valueOf(SRList.getBusCapacity()));
    }

    private void setupView(View v) {
        tbl_ly = (TableLayout) v.findViewById(R.id.tbl_ly);
        // Tapping the table background closes the soft keyboard opened by the pilgrim count field.
        tbl_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.hideKeyboard(v);
            }
        });
        etPilegrimBus = (EditText) v.findViewById(R.id.etPilegrimBus);
        actualPilgrimsTR = (TableRow) v.findViewById(R.id.actualPilgrimsTR);
        tvRouteName = (TextView) v.findViewById(R.id.road_name_txt);
        tvLocation = (TextView) v.findViewById(R.id.location_txt);
        tvDriverName = (TextView) v.findViewById(R.id.driver_txt);
        tvType = (TextView) v.findViewById(R.id.bus_type_txt);
        tvGuide = (TextView) v.findViewById(R.id.guide_txt);
        tvPhone = (TextView) v.findViewById(R.id.mobile_txt);
        tvRounds = (TextView) v.findViewById(R.id.Round_MAX_txt);
        Ready_cb = (CheckBox) v.findViewById(R.id.checkBox_Ready);
        // Only the sender side shows the actual-pilgrims row, which matches the capacity check
        // that sendReq runs only for pos 0.
        if (pos == 0) {
            actualPilgrimsTR.setVisibility(View.VISIBLE);
            Ready_cb.setText(getActivity().getResources().getString(R.string.sender_txt));
        } else if (pos == 1) {
            actualPilgrimsTR.setVisibility(View.GONE);
            Ready_cb.setText(getActivity().getResources().getString(R.string.Ready_TO_Go));
        }
        NotReady_cb = (CheckBox) v.findViewById(R.id.checkBox_notReady);
        curentCountNum = (TextView) v.findViewById(R.id.current_count_num);
        tvPlate_txt = (TextView) v.findViewById(R.id.Plate_txt);
        tvCapicity_txt = (TextView) v.findViewById(R.id.Capicity_txt);
        // These two listeners make the checkboxes mutually exclusive: checking one clears the
        // other, while unchecking one leaves both clear.
        NotReady_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Ready_cb.setChecked(false);
                }
            }
        });
        Ready_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    NotReady_cb.setChecked(false);
                }
            }
        });
        add_btn = (Button) v.findViewById(R.id.add_user_button);
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NotReady takes the undo path behind a confirmation. Ready reports a round only
                // while this side's current count is below the route's round limit: 2 of 3 passes,
                // and 3 of 3 shows the exceeded message. With neither box checked the click does
                // nothing.
                if (NotReady_cb.isChecked()) {
                    showConfirmDialog();
                } else if (Ready_cb.isChecked()) {
                    if ((pos == 0 ? SRList.getSenderCurrentRoundsCount() : SRList.getReceiverCurrentRoundsCount()) < SRList.getRoundsNumber()) {
                        // Made unclickable so a second tap cannot send a duplicate report while
                        // the request runs; the validation returns and the network callbacks in
                        // sendReq make it clickable again.
                        add_btn.setClickable(false);
                        sendReq();
                    } else {
                        showSnackMessage(getActivity().getResources().getString(R.string.Exceded_number_of_rounds));
                        add_btn.setClickable(true);
                    }
                }
            }
        });

        delete_btn = (Button) v.findViewById(R.id.delete_user_button);
        delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears Ready and leaves the screen without sending anything.
                Ready_cb.setChecked(false);
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Builds the report from SRList, the user and group ids from AccountManager and the pilgrim
     * count, then posts it. The location id comes from the side chosen by pos. When no report is
     * built, nothing is sent and no progress is shown.
     */
    private void sendReq() {
        SRReportData data = null;
        SRReportRequestBody body = null;
        String LocationIDd = null;
        if (pos == 0) {
            LocationIDd = String.valueOf(SRList.getSenderLocationId());
        } else if (pos == 1) {
            LocationIDd = String.valueOf(SRList.getReceiverLocationId());
        }
        if (pos == 0) {

            // A sender report needs a pilgrim count from 1 up to the shown capacity: with capacity
            // 50, the values 0 and 51 are rejected and 1 to 50 pass. A rejection restores the
            // button that the caller made unclickable.
            if (etPilegrimBus.getText().toString().isEmpty()) {
                showSnackMessage(getActivity().getResources().getString(R.string.actualPilgrimsEmpty_msg));
                add_btn.setEnabled(true);
                add_btn.setClickable(true);
                return;
            } else if (Integer.valueOf(etPilegrimBus.getText().toString()) > Integer.valueOf(tvCapicity_txt.getText().toString()) || Integer.valueOf(etPilegrimBus.getText().toString()) < 1) {
                showSnackMessage(getActivity().getResources().getString(R.string.actualPilgrimsBetween1nBusCapacity_msg));
                add_btn.setEnabled(true);
                add_btn.setClickable(true);
                return;
            }
        } else if (pos == 1) {
            LocationIDd = String.valueOf(SRList.getReceiverLocationId());
        }
        // status 0 reports a round, status 1 undoes one
        if (Ready_cb.isChecked()) {
            data = new SRReportData(AccountManager.getInstance().getUserId(), String.valueOf(SRList.getRouteId()), String.valueOf(SRList.getGuiderId()), String.valueOf(SRList.getBusId()), String.valueOf(pos), LocationIDd, 0, AccountManager.getInstance().getUserGroupId(), Integer.valueOf(etPilegrimBus.getText().toString()));
        } else if (NotReady_cb.isChecked()) {
            if (pos == 0) {
                // An undo is built only when this side already has at least one round and no more
                // than the limit, so a count of 0 leaves data null.
                if ((SRList.getSenderCurrentRoundsCount() != 0) && (SRList.getSenderCurrentRoundsCount() <= SRList.getRoundsNumber())) {
                    data = new SRReportData(AccountManager.getInstance().getUserId(), String.valueOf(SRList.getRouteId()), String.valueOf(SRList.getGuiderId()), String.valueOf(SRList.getBusId()), String.valueOf(pos), LocationIDd, 1, AccountManager.getInstance().getUserGroupId(), Integer.valueOf(etPilegrimBus.getText().toString()));
                }
            } else if (pos == 1) {
                if ((SRList.getReceiverCurrentRoundsCount() != 0) && (SRList.getReceiverCurrentRoundsCount() <= SRList.getRoundsNumber())) {
                    data = new SRReportData(AccountManager.getInstance().getUserId(), String.valueOf(SRList.getRouteId()), String.valueOf(SRList.getGuiderId()), String.valueOf(SRList.getBusId()), String.valueOf(pos), LocationIDd, 1, AccountManager.getInstance().getUserGroupId(), Integer.valueOf(etPilegrimBus.getText().toString()));
                }
            }
        }
        // data stays null when neither checkbox is checked or the undo count check fails, and in
        // that case the method ends without a request.
        if (data != null) {
            body = new SRReportRequestBody(data);
            showProgress(getActivity().getResources().getString(R.string.progress_sending_txt)+"...");
            NetworkApi.getRestClient().sendSRReport(body).enqueue(new CustomCallback<>(new NetworkManagerInterface<BTSUpdateStatusResponse>() {
                @Override
                public void success(BTSUpdateStatusResponse object) {
                    super.success(object);
                    hideProgress();
                    // The call can return a response whose result is false; only a true result
                    // updates the counts and shows the success dialog.
                    if (object.getResult().getResult()) {
                        SetSyncSucceful(object);
                        showAlert();
                        add_btn.setClickable(true);

                    } else
                    {
                        // The message's button dismisses it and leaves the screen, and getActivity
                        // is checked because the fragment may be detached by the time the user
                        // taps.
                        showSnackMessage(getActivity().getResources().getString(R.string.submitted_error_txt), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (getActivity() != null)
                                    getActivity().getSupportFragmentManager().popBackStack();
                            }
                        });
                        add_btn.setClickable(true);
                    }
                }


                @Override
                public void failure(String errorMessage, boolean networkError) {
                    super.failure(errorMessage, networkError);
                    hideProgress();
                    // A transport or server failure ends the same way as a false result: an error
                    // message whose button leaves the screen.
                    showSnackMessage(getActivity().getResources().getString(R.string.submitted_error_txt), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (getActivity() != null)
                                getActivity().getSupportFragmentManager().popBackStack();
                        }
                    });
                    add_btn.setClickable(true);
                }
            }));


        }
    }

    /**
     * Asks before an undo. The positive button repeats the count check that sendReq makes for an
     * undo, so an out-of-range count shows the exceeded message here instead of ending silently in
     * sendReq.
     */
    private void showConfirmDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.are_you_sure_To_undo));
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (pos == 0) {
                    if ((SRList.getSenderCurrentRoundsCount() != 0) && (SRList.getSenderCurrentRoundsCount() <= SRList.getRoundsNumber())) {
                        add_btn.setClickable(false);
                        sendReq();
                    } else {
                        showSnackMessage(getActivity().getResources().getString(R.string.Exceded_number_of_rounds));
                        add_btn.setClickable(true);
                    }
                }
                else if (pos == 1) {
                    if ((SRList.getReceiverCurrentRoundsCount() != 0) && (SRList.getReceiverCurrentRoundsCount() <= SRList.getRoundsNumber())) {
                        sendReq();
                    }
                    else {
                        showSnackMessage(getActivity().getResources().getString(R.string.Exceded_number_of_rounds));
                    }
                }
                // The dialog is closed after either branch, whether or not a request was started.
                dialog.cancel();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.no_txt), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Its OK button clears both checkboxes and pops this fragment, so the screen closes only after
     * the user acknowledges the success.
     */
    public void showAlert() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_custom_dialog_srreportsucces);
        Button dialogButtonOk = (Button) dialog.findViewById(R.id.dialog_button_ok);
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Ready_cb.setChecked(false);
                NotReady_cb.setChecked(false);
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });

        dialog.show();
    }

    /**
     * Takes the round count from the server response instead of changing it locally, so a report
     * and an undo both end on the server's number. The count is written to this side's field in
     * SRList and shown on screen, and a listener, if set, is asked to refresh.
     */
    public void SetSyncSucceful(BTSUpdateStatusResponse result) {
        roundNumberCurrent = result.getResult().getRoundNumberCurrent();
        resultSucceeded = result.getResult().getResult();
        status = result.getResult().getStatus();
        if (resultSucceeded == true) {
            if (pos == 0) {
                curentCountNum.setText(String.format(getActivity().getResources().getString(R.string.count_round),String.valueOf(roundNumberCurrent)));
                SRList.setSenderCurrentRoundsCount(roundNumberCurrent);
            } else if (pos == 1) {
                curentCountNum.setText(String.format(getActivity().getResources().getString(R.string.count_round),String.valueOf(roundNumberCurrent)));
                SRList.setReceiverCurrentRoundsCount(roundNumberCurrent);
            }
            // Also stored as the bus's current round number, apart from the side-specific counts
            // above.
            SRList.setRoundNumberCurrent(roundNumberCurrent);
            if (srReportRefreshInterface!=null) {
                srReportRefreshInterface.onRefreshReport(-1,null);
            }
        }
    }
}
