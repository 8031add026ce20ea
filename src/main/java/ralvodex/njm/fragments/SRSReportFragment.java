/*
 * Runs a report form whose location and scanned data are gathered through child fragments and
 * whose sending is left to an SRSReportInterface. The map button opens the map fragment the
 * interface supplies and writes the picked X/Y into two text fields. The scan button opens a
 * QReaderFragment, posts the decoded text to the server and hands the response to
 * publishQRCodeData. The send row checks both fields, passes the device latitude and longitude
 * with the parsed X/Y to onSendButtonClicked, and turns the returned result string into a success
 * or error message. Each launcher button is disabled while its child screen is open and re-enabled
 * by that child's back-pressed callback.
 */
package ralvodex.njm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.FragmentChildInterface;
import ralvodex.njm.interfaces.QReaderInterface;
import ralvodex.njm.interfaces.SRSMapInterface;
import ralvodex.njm.interfaces.SRSReportInterface;
import ralvodex.njm.models.SendReportResponse;
import ralvodex.njm.models.srsmodel.SRSQReaderRequestData;
import ralvodex.njm.models.srsmodel.SRSQReaderResponse;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.GPSTRacker;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.DeviceUtils;
import ralvodex.njm.util.FragmentUtils;
import ralvodex.njm.util.LogUtils;

public class SRSReportFragment extends BaseFragment {

    /**
     * Container for the form body, visible to subclasses; any touch on it hides the keyboard.
     */
    protected FrameLayout reportForm;

    /**
     * Everything beyond filling the X/Y fields goes through this interface: it supplies the map
     * fragment, receives QR results and performs the send. While it is null, the map and send
     * actions open and send nothing.
     */
    private SRSReportInterface srsReportInterface;

    private Toolbar toolbar;
    private ImageButton ibMap;
    private TextView tvXLoc;
    private TextView tvYLoc;
    private ImageView ivBtn;
    protected LinearLayout send_report_ll;
    /**
     * Created anew on each send click, so latitude and longitude are read from a fresh tracker
     * every time.
     */
    private GPSTRacker gpstRacker;

    protected void setSrsReportInterface(SRSReportInterface srsReportInterface) {
        this.srsReportInterface = srsReportInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_srs_report, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ibMap = (ImageButton) view.findViewById(R.id.pick_xpoint_map_button);
        tvXLoc = (TextView) view.findViewById(R.id.x_location_text);
        tvYLoc = (TextView) view.findViewById(R.id.y_location_text);
        ivBtn = (ImageView) view.findViewById(R.id.ivBtn);
        send_report_ll = (LinearLayout) view.findViewById(R.id.send_report_ll);
        reportForm = (FrameLayout) view.findViewById(R.id.reportForm);

        ibMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.hideKeyboard(getView());
                // Disabled at once so a second tap cannot stack another map fragment; the child's
                // onToolbarBackPressed turns it back on.
                ibMap.setEnabled(false);
                if (srsReportInterface != null) {
                    SRSMapFragment srsMapFragment = srsReportInterface.getMapFragmentInstance();
                    // The map fragment reports through this pair: onFragmentChildOpen keeps the
                    // button off while the map is shown, and onToolbarBackPressed restores it when
                    // the map closes.
                    srsMapFragment.setToolbarBackPressedInterface(new FragmentChildInterface() {
                        @Override
                        public void onToolbarBackPressed() {
                            ibMap.setEnabled(true);
                            DeviceUtils.hideKeyboard(getView());
                        }

                        @Override
                        public void onFragmentChildOpen() {
                            ibMap.setEnabled(false);
                        }
                    });
                    srsMapFragment.setSrsMapInterface(new SRSMapInterface() {
                        @Override
                        public void onChooseLoc(double x, double y) {
                            // The map is popped before the fields are filled.
                            getActivity().getSupportFragmentManager().popBackStack();
                            // String.valueOf keeps full precision, e.g. 4420000.5 shows as
                            // "4420000.5", and the send handler parses these texts back with
                            // Double.valueOf.
                            tvXLoc.setText(String.valueOf(x));
                            tvYLoc.setText(String.valueOf(y));
                        }
                    });
                    // Shown in R.id.container; onChooseLoc closes it again with popBackStack.
                    FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container,
                            srsMapFragment, FragmentUtils.ANIMATION.NONE, true);
                }
            }
        });

        ivBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new reader is created on every tap, and ivBtn stays disabled until the
                // reader's back-pressed callback runs.
                QReaderFragment qReaderFragment = new QReaderFragment();
                ivBtn.setEnabled(false);
                qReaderFragment.setQReaderInterface(new QReaderInterface() {
                    @Override
                    public void onDetectCode(String data) {
                        // Progress shown here is hidden in both callbacks; only a successful
                        // lookup is passed on, and a failure leaves the form unchanged.
                        showProgress();
                        SRSQReaderRequestData post = new SRSQReaderRequestData(data);
                        // The scanned text is wrapped in a request object and posted
                        // asynchronously; the callbacks below run when the server answers.
                        NetworkApi.getRestClient().retrieveHajjiInfoFromQRURL(post)
                                .enqueue(new CustomCallback<SRSQReaderResponse>(new NetworkManagerInterface<SRSQReaderResponse>() {
                            @Override
                            public void success(SRSQReaderResponse object) {
                                super.success(object);
                                hideProgress();
                                if (srsReportInterface != null) {
                                    srsReportInterface.publishQRCodeData(object);
                                }
                            }

                            @Override
                            public void failure(String errorMessage, boolean networkError) {
                                super.failure(errorMessage, networkError);
                                hideProgress();
                            }
                        }));
                    }
                });
                qReaderFragment.setToolbarBackPressedInterface(new FragmentChildInterface() {
                    @Override
                    public void onToolbarBackPressed() {
                        ivBtn.setEnabled(true);
                    }

                    @Override
                    public void onFragmentChildOpen() {
                        ivBtn.setEnabled(false);
                    }
                });
                FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container,
                        qReaderFragment, FragmentUtils.ANIMATION.NONE, true);
            }
        });

        send_report_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.hideKeyboard(getView());
                gpstRacker = new GPSTRacker(getActivity());
                // Disabled for the duration of a send; the empty-field branch and both network
                // callbacks, while the fragment is still added, enable it again.
                send_report_ll.setEnabled(false);
                // Both fields are filled only by the map picker, so an empty one means no location
                // has been chosen yet.
                if (tvXLoc.getText().toString().isEmpty() || tvYLoc.getText().toString().isEmpty()) {
                    send_report_ll.setEnabled(true);
                    showSnackMessage(getActivity().getResources().getString(R.string.please_fill_all_fields_txt));
                } else {
                    if (srsReportInterface != null) {
                        // Latitude and longitude come from the GPS tracker, while X and Y are the
                        // map coordinates picked earlier; the callbacks below handle the outcome.
                        srsReportInterface.onSendButtonClicked(
                                gpstRacker.getLatitude(), gpstRacker.getLongitude(),
                                Double.valueOf(tvXLoc.getText().toString()), Double.valueOf(tvYLoc.getText().toString()),
                                new NetworkManagerInterface<SendReportResponse>() {
                                    @Override
                                    public void success(SendReportResponse obj) {
                                        super.success(obj);
                                        hideProgress();
                                        // The form may have been left while the report was on
                                        // its way; then nothing here is shown any more.
                                        if (!isAdded()) return;
                                        send_report_ll.setEnabled(true);
                                        // The result is a number held in a string: an empty or
                                        // negative value counts as failure, e.g. "-1", while zero
                                        // or positive, e.g. "15", closes the form and shows
                                        // success.
                                        if (!obj.getResult().equals("")) {
                                            if (Integer.parseInt(obj.getResult()) < 0) {
                                                showSnackMessage(getResources().getString(R.string.something_went_wrong));
                                            } else {
                                                getActivity().getSupportFragmentManager().popBackStack();
                                                showSnackMessage(getResources().getString(R.string.submitted_successfully_txt));
                                            }
                                        } else {
                                            showSnackMessage(getResources().getString(R.string.something_went_wrong));
                                        }
                                    }

                                    @Override
                                    public void failure(String errorMessage, boolean networkError) {
                                        super.failure(errorMessage, networkError);
                                        hideProgress();
                                        if (!isAdded()) return;
                                        send_report_ll.setEnabled(true);
                                        // The error message is only logged; the user sees the
                                        // generic error text.
                                        LogUtils.log(errorMessage);
                                        showSnackMessage(getResources().getString(R.string.something_went_wrong));
                                    }
                                });
                    }
                }
            }
        });

        reportForm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the form hide the keyboard; returning false leaves the event
                // unconsumed, so the form's own touch handling still runs.
                DeviceUtils.hideKeyboard(getView());
                return false;
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the parent a child screen is open as soon as the fragment is created; onDestroy
        // sends the matching back-pressed call.
        if (mToolbarInterface != null)
            mToolbarInterface.onFragmentChildOpen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mToolbarInterface != null)
            mToolbarInterface.onToolbarBackPressed();
    }

    /**
     * toolbar is assigned in onViewCreated, so this must be called only after the view exists.
     */
    protected void setTitle(String title) {
        setUpToolBar(toolbar, title);
    }
}
