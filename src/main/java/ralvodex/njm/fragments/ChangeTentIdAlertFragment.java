/*
 * Dialog that shows the current tent id, takes a new one, and sends both with the user id to the
 * server. The result goes to the OnTentIdChangedListener set through setChangeTentIdListener. That
 * listener must be set before Send is tapped, because both network callbacks call it without a
 * null check. newInstance puts the current id into the arguments, and onCreate reads it back
 * before the view shows it.
 */
package ralvodex.njm.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ralvodex.njm.interfaces.OnTentIdChangedListener;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.models.NewTent;
import ralvodex.njm.models.SendReportResponse;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;

public class ChangeTentIdAlertFragment extends DialogFragment {

    /**
     * Bundle key that newInstance and onCreate share for the current tent id.
     */
    private static final String TENT_ID = "tent_id";
    TextView currentTentIdTV;
    EditText newTentIdET;
    Button send, cancel;

    private String currentTentId;

    private OnTentIdChangedListener mListener;


    public static ChangeTentIdAlertFragment newInstance(String currentTentId) {
        ChangeTentIdAlertFragment fragment = new ChangeTentIdAlertFragment();
        Bundle args = new Bundle();
        args.putString(TENT_ID, currentTentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, currentTentId stays null and the current id text shows empty.
        if (getArguments() != null) {
            currentTentId = getArguments().getString(TENT_ID);
        }
    }

    public void setChangeTentIdListener(OnTentIdChangedListener listener) {
        mListener = listener;
    }


    /**
     * Reads the current id back from its text view, not from the field, with both values trimmed.
     */
    private NewTent buildNewTentData() {
        return new NewTent(currentTentIdTV.getText().toString().trim(), newTentIdET.getText().toString().trim(),
                AccountManager.getInstance().getUserId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_change_tent_id_alert, container, false);

        currentTentIdTV = (TextView) rootView.findViewById(R.id.currentTentId_text);
        newTentIdET = (EditText) rootView.findViewById(R.id.newTentId_input);
        send = (Button) rootView.findViewById(R.id.submitBtn);
        cancel = (Button) rootView.findViewById(R.id.cancelBtn);

        // Must run before the dialog's content is set. onCreateView runs before DialogFragment
        // sets the content, so this call takes effect.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        currentTentIdTV.setText(currentTentId);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepts only a trimmed id that is not empty and differs from the current one.
                // For example, current "A12" with " A12 " typed trims to an equal value and shows
                // the toast.
                if (newTentIdET.getText().toString().trim().length() > 0 && !newTentIdET.getText().toString().trim().equals(currentTentIdTV.getText().toString().trim())) {
                    NetworkApi.getRestClient().changeTentId(buildNewTentData()).enqueue(new CustomCallback<>(new NetworkManagerInterface<SendReportResponse>() {
                        @Override
                        public void success(SendReportResponse object) {
                            super.success(object);

                            // Only the exact string "true" counts as success, and then the new id
                            // is passed on, even after a cancel. Any other result reports a
                            // localized failure message while the dialog is still attached.
                            if (object.getResult().equals("true")) {
                                // Passes the new id read from the input again, trimmed.
                                mListener.onTentIdChange(newTentIdET.getText().toString().trim(), true);

                            } else if (isAdded()) {
                                mListener.onTentIdChange(getString(R.string.changeTentIdFailure_msg), false);
                            }
                            if (getDialog() != null) {
                                getDialog().dismiss();
                            }
                        }

                        @Override
                        public void failure(String errorMessage, boolean networkError) {
                            super.failure(errorMessage, networkError);
                            // The error text is passed on with false. The dialog is dismissed on
                            // every outcome, unless a cancel dismissed it already.
                            mListener.onTentIdChange(errorMessage, false);

                            if (getDialog() != null) {
                                getDialog().dismiss();
                            }

                        }
                    }));
                } else {
                    // Covers both an empty entry and an entry equal to the current id.
                    Toast.makeText(getActivity(), getString(R.string.enter_tent_id_txt), Toast.LENGTH_SHORT).show();
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the dialog. A request already sent still completes and calls the
                // listener.
                getDialog().dismiss();
            }
        });

        return rootView;
    }
}
