/*
 * Runs the tent report screen: the user types a tent id or picks one on a map screen, loads that
 * tent's report rows from the server, changes them through add and details screens or by swiping
 * rows away, and sends the changes back. Visible rows live in mTentReportList, which the list
 * adapter and the add and details screens are all given, while swiped rows gather in
 * mDeletedTentReportList until a new load, a send or a clear. Sending first checks the typed id
 * with a tent id query, then reads the device position and posts the changed and deleted rows with
 * the tent's coordinates. Total cost and the read-only percentage bar are recomputed from the rows
 * and the stored category config after loads and removals. setUpRecyclerView must run before any
 * refresh or clear, since those use the adapter and swipe listener it creates.
 */
package ralvodex.njm.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import ralvodex.njm.adapters.TentListAdapter;
import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.FragmentChildInterface;
import ralvodex.njm.interfaces.OnTentIdChangedListener;
import ralvodex.njm.interfaces.TentMapInterface;
import ralvodex.njm.interfaces.TentReportInterface;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.managers.TCSConfigManager;
import ralvodex.njm.models.Bivalue;
import ralvodex.njm.models.Cod;
import ralvodex.njm.models.FeatureDatum;
import ralvodex.njm.models.NewTent;
import ralvodex.njm.models.SendReportData;
import ralvodex.njm.models.SendReportResponse;
import ralvodex.njm.models.TcsConfigData;
import ralvodex.njm.models.TcsMainCategoryDatum;
import ralvodex.njm.models.TcsTypeCategoryDatum;
import ralvodex.njm.models.TentIdData;
import ralvodex.njm.models.TentReportDataList;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.GPSTRacker;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AlertUtils;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.DeviceUtils;
import ralvodex.njm.util.FragmentUtils;
import ralvodex.njm.util.LogUtils;
import ralvodex.njm.util.NetworkUtils;

import lorsarex.njm.ralvodex.swipelibrary.OnItemClickListener;
import lorsarex.njm.ralvodex.swipelibrary.SwipeToDismissTouchListener;
import lorsarex.njm.ralvodex.swipelibrary.SwipeableItemClickListener;
import lorsarex.njm.ralvodex.swipelibrary.adapter.RecyclerViewAdapter;

/**
 * Use the {@link TCSTentReportFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TCSTentReportFragment extends BaseFragment {
    private TextView tentIdNewtext;
    private EditText tentIDInput;
    private TextView tentTotalCost;
    private ImageButton searchButton;
    private LinearLayout send_report_ll, clear_report_ll;
    private TentListAdapter tentListAdapter;
    /**
     * Trimmed id of the most recent search request, set when the request starts rather than when
     * it succeeds; the No button of the change-id dialog puts it back into the input.
     */
    private String currentTentId = "";
    private Toolbar mToolbar;
    /**
     * Categories and types from the stored config, cleared and refilled by LoadTcsConfigFile; the
     * types also supply the per-item cost used for the total.
     */
    private ArrayList<TcsMainCategoryDatum> mMenaMainCatNames = new ArrayList<>();
    private ArrayList<TcsTypeCategoryDatum> mMenaChildCatNames = new ArrayList<>();
    private RecyclerView mSearchList;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Rows shown in the list, with status 3 rows dropped on load; this same list object is passed
     * to the adapter and to the add and details screens.
     */
    private ArrayList<TentReportDataList> mTentReportList = new ArrayList<>();
    /**
     * Rows swiped out of the list. buildPostData sends each one without addedFlag as status 3 with
     * flag 2; the list is emptied by a new load, by the Yes button of the change-id dialog and by
     * clearAll(false).
     */
    private ArrayList<TentReportDataList> mDeletedTentReportList = new ArrayList<>();
    private SwipeToDismissTouchListener<RecyclerViewAdapter> mTouchListener;
    /**
     * True after a search that left visible rows or after the add screen returns; it lets the add
     * icon open the add screen without checking the id on the server again.
     */
    private boolean canAddNewOp = false;
    /**
     * Lets the change-id dialog appear only once per run of delete keys; the dialog buttons and
     * reportSearch set it back to true.
     */
    private boolean oneTime = true;
    /**
     * Sent in the request built by buildPostData; set to 1 when the last search returned any row
     * at all, even if every row was dropped for status 3, and to 0 otherwise.
     */
    private int mOperationValue = 0;
    /**
     * Device position read from GPSTRacker when a send passes the id check; both stay 0.0 until
     * then.
     */
    private double mLongitude = 0.0, mLatitude = 0.0;
    private GPSTRacker gpstRacker;
    private ImageButton mapButton, editTentIdBtn;
    /**
     * -1 means no report was given; any other value makes onViewCreated open the map screen at
     * once and is passed on to that screen.
     */
    private int reportId = -1;
    private ImageView ivNewReport;
    private TentMapInterface tentMapInterface;
    private TextView emptyViewText;
    private TextView percentageTxt;
    private SeekBar mSeekBar;
    /**
     * Features returned by the id check of the latest send; buildPostData reads the tent's x and y
     * from it, so it has to be set before checkOperationStatus runs.
     */
    private List<FeatureDatum> mTentIdFeatureList;

    /**
     * Done listener of the add-report screen. It is a field so that onViewCreated can hand it to an
     * add screen that was recreated with this one; that screen's list is then a copy, whose rows
     * this screen takes over.
     */
    private final TentReportInterface addReportInterface = new TentReportInterface() {
        @Override
        public void onDonePressed(ArrayList<TentReportDataList> tentReportDataArrayList) {
            getActivity().getSupportFragmentManager().popBackStack();
            // When the child hands back this very list, clearing it first would empty it before
            // addAll, so the copy is made only for a different list object.
            if (tentReportDataArrayList != mTentReportList) {
                mTentReportList.clear();
                mTentReportList.addAll(tentReportDataArrayList);
            }
            // The id shown is read from the last returned row, so the returned list is expected to
            // hold at least one row.
            String TentID = tentReportDataArrayList.get(tentReportDataArrayList.size() - 1).getTentId();
            tentIDInput.setText(TentID.trim());
            mSearchList.setVisibility(View.VISIBLE);
            emptyViewText.setVisibility(View.GONE);
            refreshRecyclerView();
            // The id was checked before this screen opened, so the next add keeps these rows.
            canAddNewOp = true;
        }
    };

    /** Done listener of the details screen, a field for the same reason as addReportInterface. */
    private final TentReportInterface reportDetailsInterface = new TentReportInterface() {
        @Override
        public void onDonePressed(ArrayList<TentReportDataList> tentReportList) {
            getActivity().getSupportFragmentManager().popBackStack();
            if (tentReportList != mTentReportList) {
                mTentReportList.clear();
                mTentReportList.addAll(tentReportList);
            }
            // Global flag set only on this details path; the add path above leaves it untouched.
            AppConstants.isReportEdited = true;
            String TentID = tentReportList.get(tentReportList.size() - 1).getTentId();
            tentIDInput.setText(TentID.trim());
            mSearchList.setVisibility(View.VISIBLE);
            emptyViewText.setVisibility(View.GONE);
            refreshRecyclerView();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tent_report, container, false);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TCSTentReportFragment.
     */
    public static TCSTentReportFragment newInstance(int reportId) {
        // The id is stored on the new instance, and -1 keeps onViewCreated from opening the map.
        TCSTentReportFragment TCSTentReportFrag = new TCSTentReportFragment();
        TCSTentReportFrag.reportId = reportId;
        return TCSTentReportFrag;
    }

    /**
     * Hands the current rows, pending deletions and typed id to the add screen. The add icon stays
     * disabled until that screen reports a toolbar back press; its done press reaches
     * addReportInterface.
     */
    private void gotoAddNewReport() {
        ivNewReport.setEnabled(false);
        TCSAddNewTentReportFragment addNewTentReportFrag = TCSAddNewTentReportFragment.newInstance(mTentReportList, mDeletedTentReportList, tentIDInput.getText().toString());
        addNewTentReportFrag.setToolbarBackPressedInterface(new FragmentChildInterface() {
            @Override
            public void onToolbarBackPressed() {
                ivNewReport.setEnabled(true);
            }

            @Override
            public void onFragmentChildOpen() {
                ivNewReport.setEnabled(false);
            }
        });
        addNewTentReportFrag.setTentReportInterface(addReportInterface);
        FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, addNewTentReportFrag, FragmentUtils.ANIMATION.SLIDE, true);
    }

    private void changeTentId() {
        // Shown from the delete-key listener when rows are loaded, asking whether to drop them for
        // a new id.
        AlertUtils.showAlert(getActivity(), getActivity().getResources().getString(R.string.changeTentId_msg),
                getActivity().getResources().getString(R.string.ok_txt),
                getActivity().getResources().getString(R.string.no_txt),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes keeps the typed text but drops the rows and pending deletions. No puts
                        // back the id of the last search. Both paths reset oneTime so the prompt can
                        // appear again on the next delete key.
                        clearAll(true);
                        // clearAll(true) keeps pending deletions along with the id, so they are
                        // dropped here on their own.
                        mDeletedTentReportList.clear();
                        oneTime = true;
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        tentIDInput.setText(currentTentId);
                        oneTime = true;
                    }
                });
    }

    /**
     * Starts the tent id query and shows progress; each caller's callback has to hide it again.
     * With typed " A'1 " and office 7, the clause becomes TENT_ID='A''1'  and OFFICE_ID='7'; an
     * office id of "-1" leaves the office condition out.
     */
    private void validateTentId(final NetworkManagerInterface<TentIdData> callback) {
        showProgress(getActivity().getResources().getString(R.string.progress_checking_txt) + "...");
        String officeId = AccountManager.getInstance().getUserOfficeID();
        String whereCase;
        // quotes in the typed id are doubled so they stay inside the string literal
        whereCase = "TENT_ID='" + tentIDInput.getText().toString().trim().replace("'", "''") + "'";
        if (!officeId.equals("-1")) {
            whereCase += "  and OFFICE_ID='" + officeId + "'";
        }
        NetworkApi.getRestClient().getTentIds(whereCase, "*","pjson").enqueue(new CustomCallback<>(callback));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar = (Toolbar) view.findViewById(R.id.layoutToolbar);
        setUpToolBar(mToolbar, getActivity().getResources().getString(R.string.tent_report_txt));
        // Tells the parent that a child screen is now open; onDestroy sends the matching
        // back-press signal.
        if (mToolbarInterface != null) {
            mToolbarInterface.onFragmentChildOpen();
        }
        ivNewReport = (ImageView) mToolbar.findViewById(R.id.ivBtn);
        mapButton = (ImageButton) view.findViewById(R.id.ibChooseTent);
        tentIDInput = (EditText) view.findViewById(R.id.tend_id_input);
        tentIdNewtext = (TextView) view.findViewById(R.id.newTentId_text);
        tentTotalCost = (TextView) view.findViewById(R.id.total_cost_text);
        searchButton = (ImageButton) view.findViewById(R.id.btnSearch);
        editTentIdBtn = (ImageButton) view.findViewById(R.id.ediTentId_btn);
        percentageTxt = (TextView) view.findViewById(R.id.percent_value_text);
        mSeekBar = (SeekBar) view.findViewById(R.id.SKpercentage);
        // Consuming every touch makes the bar display-only; its value changes only through
        // setSeekBarValue.
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }

        });
        mSearchList = (RecyclerView) view.findViewById(R.id.search_report_list);
        emptyViewText = (TextView) view.findViewById(R.id.empty_view);
        clear_report_ll = (LinearLayout) view.findViewById(R.id.clear_report_ll);
        send_report_ll = (LinearLayout) view.findViewById(R.id.send_report_ll);

        // The map listener is built once per instance and kept across view recreation. It reads
        // the view fields when called, and those point at the latest view.
        if (tentMapInterface == null) {
            tentMapInterface = new TentMapInterface() {
                @Override
                public void onChooseTent(String tentId) {
                    // Closes the map screen, puts the chosen id into the input and searches for it
                    // with messages on, then shows the edit-id button.
                    getActivity().getSupportFragmentManager().popBackStack();
                    tentIDInput.setText(tentId);
                    reportSearch(true, null);
                    editTentIdBtn.setVisibility(View.VISIBLE);
                }

                @Override
                public void onNewTentIdShown(String newTentId) {
                    // A null id hides the new-id line; any other value is shown after the label.
                    if (newTentId != null) {
                        tentIdNewtext.setVisibility(View.VISIBLE);
                        tentIdNewtext.setText(getString(R.string.newTentId_txt) + " : " + newTentId);
                    } else {
                        tentIdNewtext.setVisibility(View.GONE);
                    }

                }
            };
        }

        // Returning false lets the key still reach the input, so the character is deleted even
        // while the dialog opens. Only the first delete key while rows are loaded raises the
        // dialog.
        tentIDInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
                    if (mTentReportList.size() > 0 && oneTime) {
                        changeTentId();
                        oneTime = false;
                    }
                }
                return false;
            }
        });
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTentsMap();
            }
        });

        // Only the keyboard Done action starts a search; any other action is left to the default
        // handling.
        tentIDInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DeviceUtils.hideKeyboard(v);
                    reportSearch(true, null);
                    handled = true;
                }
                return handled;
            }

        });

        editTentIdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the change-id dialog for the typed id. On success the new id is shown
                // under the input; on failure the string passed back is shown as a message.
                ChangeTentIdAlertFragment changeTentIdAlertFrag = ChangeTentIdAlertFragment.newInstance(tentIDInput.getText().toString().trim());
                changeTentIdAlertFrag.setChangeTentIdListener(new OnTentIdChangedListener() {
                    @Override
                    public void onTentIdChange(String tentId, boolean isSuccess) {
                        if (isSuccess) {
                            tentIdNewtext.setVisibility(View.VISIBLE);
                            tentIdNewtext.setText(getString(R.string.newTentId_txt) + " : " + tentId);
                        } else {
                            showSnackMessage(tentId);
                        }
                    }
                });
                changeTentIdAlertFrag.show(getFragmentManager(), ChangeTentIdAlertFragment.class.getName());
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.hideKeyboard(getView());
                reportSearch(true, null);
            }
        });

        clear_report_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rows, deletions and the typed id, and the next add has to check the id on
                // the server again.
                clearAll(false);
                canAddNewOp = false;
            }
        });

        send_report_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.hideKeyboard(getView());
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // An empty input does nothing at all, and the send button stays enabled.
                    if (!tentIDInput.getText().toString().isEmpty()) {
                        // The send button stays disabled until one of the outcome paths below
                        // enables it again.
                        send_report_ll.setEnabled(false);
                        validateTentId(new NetworkManagerInterface<TentIdData>() {
                            @Override
                            public void success(TentIdData tentIdData) {
                                super.success(tentIdData);
                                hideProgress();
                                List<FeatureDatum> list = tentIdData.getFeatures();
                                boolean isTentIdValid = false;
                                // A feature counts only if its TENT_ID equals the trimmed input
                                // exactly; a non-empty reply with no exact match is treated as an
                                // invalid id.
                                if (list != null && list.size() > 0) {
                                    String tentId = tentIDInput.getText().toString().trim();
                                    for (FeatureDatum featureData : list) {
                                        if (tentId.equals(featureData.getAttributes().getTENT_ID())) {
                                            isTentIdValid = true;
                                            break;
                                        }
                                    }
                                    if (isTentIdValid) {
                                        gpstRacker = new GPSTRacker(getActivity());
                                        mLatitude = gpstRacker.getLatitude();
                                        mLongitude = gpstRacker.getLongitude();
                                        // The request is built only when something changed: any
                                        // row remains in the list or a row was swiped away.
                                        if (!mTentReportList.isEmpty() || !mDeletedTentReportList.isEmpty()) {
                                            mTentIdFeatureList = tentIdData.getFeatures();
                                            checkOperationStatus();
                                        } else {
                                            showSnackMessage(getResources().getString(R.string.please_select_any_report_to_send));
                                            send_report_ll.setEnabled(true);
                                        }
                                    }
                                }
                                // Covers a null or empty feature list as well as a reply with no
                                // exact match.
                                if (!isTentIdValid) {
                                    send_report_ll.setEnabled(true);
                                    showSnackMessage(getResources().getString(R.string.no_valid_tentid_txt));
                                }

                            }

                            @Override
                            public void failure(String errorMessage, boolean networkError) {
                                super.failure(errorMessage, networkError);
                                hideProgress();
                                send_report_ll.setEnabled(true);
                                showSnackMessage(getActivity().getResources().getString(R.string.Please_send_again));
                            }
                        });
                    }
                } else {
                    send_report_ll.setEnabled(true);
                    showSnackMessage(getActivity().getResources().getString(R.string.no_internet_txt));
                }
            }
        });


        // Add flow: with rows already loaded for this id the add screen opens at once; otherwise
        // the id is checked, the rows are reloaded quietly, and then the add screen opens.
        ivNewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.hideKeyboard(getView());
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (!tentIDInput.getText().toString().isEmpty()) {
                        ivNewReport.setEnabled(false);
                        // canAddNewOp is true only after a search that produced visible rows or
                        // an add. In that case the id was already checked and the network round
                        // trip is skipped.
                        if (canAddNewOp) {
                            gotoAddNewReport();

                        } else {
                            validateTentId(new NetworkManagerInterface<TentIdData>() {
                                @Override
                                public void success(TentIdData tentIdData) {
                                    super.success(tentIdData);
                                    hideProgress();
                                    List<FeatureDatum> list = tentIdData.getFeatures();
                                    boolean isTentIdValid = false;
                                    if (list != null && list.size() > 0) {
                                        String tentId = tentIDInput.getText().toString().trim();
                                        for (FeatureDatum featureData : list) {
                                            if (tentId.equals(featureData.getAttributes().getTENT_ID())) {
                                                isTentIdValid = true;
                                                break;
                                            }

                                        }
                                        if (isTentIdValid) {
                                            // Quiet reload: no no-data messages and no clearing on
                                            // failure. The add screen opens on any reply,
                                            // including a null or empty one, and gets whatever
                                            // rows loadToReportList left.
                                            reportSearch(false, new NetworkManagerInterface<TentReportDataList[]>() {
                                                @Override
                                                public void success(TentReportDataList[] tentReportDataList) {
                                                    super.success(tentReportDataList);
                                                    gotoAddNewReport();
                                                }

                                                @Override
                                                public void failure(String errorMessage, boolean networkError) {
                                                    super.failure(errorMessage, networkError);
                                                    ivNewReport.setEnabled(true);
                                                }
                                            });

                                        }
                                    }
                                    // Reached for a null or empty feature list and for a reply
                                    // with no exact match, re-enabling the icon that was disabled
                                    // above.
                                    if (!isTentIdValid) {
                                        ivNewReport.setEnabled(true);
                                        showSnackMessage(getResources().getString(R.string.no_valid_tentid_txt));

                                    }
                                }

                                @Override
                                public void failure(String errorMessage, boolean networkError) {
                                    super.failure(errorMessage, networkError);
                                    ivNewReport.setEnabled(true);
                                    hideProgress();

                                }
                            });
                        }
                    } else {
                        showSnackMessage(getResources().getString(R.string.no_valid_tentid_txt));

                    }
                } else {
                    showSnackMessage(getResources().getString(R.string.no_internet_txt));

                }
            }
        });

        // Config has to be loaded before setUpRecyclerView builds the adapter over these lists.
        LoadTcsConfigFile();
        mSearchList.setVisibility(View.GONE);
        emptyViewText.setVisibility(View.VISIBLE);
        setUpRecyclerView();
        // An add or details screen recreated over this one gets its done listener back.
        Fragment addReportFrag = getFragmentManager().findFragmentByTag(TCSAddNewTentReportFragment.class.getName());
        if (addReportFrag instanceof TCSAddNewTentReportFragment) {
            ((TCSAddNewTentReportFragment) addReportFrag).setTentReportInterface(addReportInterface);
        }
        Fragment reportDetailsFrag = getFragmentManager().findFragmentByTag(TCSTentReportDetailsFragment.class.getName());
        if (reportDetailsFrag instanceof TCSTentReportDetailsFragment) {
            ((TCSTentReportDetailsFragment) reportDetailsFrag).setTentDetailsInterface(reportDetailsInterface);
        }
        // Runs after all listeners and the adapter exist, because the map's choose callback
        // searches and fills the list.
        if (reportId != -1) {
            openTentsMap();
        }
    }


    /**
     * Needs setUpRecyclerView to have run first. The swipe touch listener is attached only here,
     * so swiping starts working after the first refresh. Config is reloaded before the bar and
     * cost are recomputed, and the cost uses those type costs.
     */
    private void refreshRecyclerView() {
        LoadTcsConfigFile();
        initSeekBar(mTentReportList);
        mSearchList.setOnTouchListener(mTouchListener);
        tentListAdapter.notifyDataSetChanged();
        calculateTotalCost();
    }

    private void openTentsMap() {
        DeviceUtils.hideKeyboard(getView());
        // The input loses focus and focusability while the map screen is open, so typing and the
        // delete-key prompt cannot fire behind it.
        tentIDInput.setFocusable(false);
        tentIDInput.clearFocus();
        // The map button stays disabled until the map screen reports a toolbar back press.
        mapButton.setEnabled(false);
        TCSTentReportsMapFragment tentReportsMapFrag = TCSTentReportsMapFragment.newInstance(reportId);
        tentReportsMapFrag.setToolbarBackPressedInterface(new FragmentChildInterface() {
            @Override
            public void onToolbarBackPressed() {
                mapButton.setEnabled(true);
            }

            @Override
            public void onFragmentChildOpen() {
                mapButton.setEnabled(false);
            }
        });
        tentReportsMapFrag.setTentMapInterface(tentMapInterface);
        FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, tentReportsMapFrag, FragmentUtils.ANIMATION.NONE, true);
    }


    /**
     * With no stored config both lists end up empty; every item cost then reads 0, and clearAll no
     * longer clears the rows.
     */
    private void LoadTcsConfigFile() {
        if (!mMenaMainCatNames.isEmpty()) {
            mMenaMainCatNames.clear();
        }
        if (!mMenaChildCatNames.isEmpty()) {
            mMenaChildCatNames.clear();
        }
        TcsConfigData data = TCSConfigManager.getInstance().getTcsConfigFromSP();
        if (data != null) {
            mMenaMainCatNames.addAll(data.getCategories());
            mMenaChildCatNames.addAll(data.getTypes());
        }
    }

    /**
     * Replaces the rows with the server result. Flags are reset so that nothing loaded counts as
     * changed or added, pending deletions are dropped, and status 3 rows are skipped. Example: two
     * rows, both status 3, leave the list empty while mOperationValue becomes 1.
     */
    private void loadToReportList(TentReportDataList[] list) {
        if (!mTentReportList.isEmpty()) {
            mTentReportList.clear();
        }
        if (list.length > 0) {
            mOperationValue = 1;
        } else {
            mOperationValue = 0;
        }
        mDeletedTentReportList.clear();
        for (TentReportDataList reportList : list) {
            reportList.dirtyFlag = false;
            reportList.addedFlag = false;
            if (reportList.getStatus() != 3) {
                mTentReportList.add(reportList);
            }
        }
    }

    /**
     * Builds the send request from the changed rows, which carry dirtyFlag, taken from the
     * adapter's rows, plus the deleted rows that lack addedFlag. It needs mTentIdFeatureList to be
     * set, and the x and y of the first feature whose trimmed TENT_ID equals the typed id; with no
     * match they stay 0.0.
     */
    private SendReportData buildPostData() {
        List<Bivalue> bivalues = new ArrayList<>();
        if (mTentReportList.size() > 0) {
            for (TentReportDataList reportList : tentListAdapter.getmTentDatReports()) {
                if (reportList.dirtyFlag) {
                    Bivalue bivalueObject = new Bivalue(reportList.getCategoryId(), reportList.getSubCategoryId(), reportList.getCount(), reportList.getComments(),
                            reportList.getReportDetailsDate(), reportList.getUsername(), reportList.getStatus(), reportList.getFlagId(), reportList.getReportDetailsDate_u(),
                            reportList.getReportDetailsDate_d(), reportList.getUsername_u(), reportList.getUsername_d());
                    bivalues.add(bivalueObject);
                }
            }
        }
        for (TentReportDataList reportList : mDeletedTentReportList) {
            if (!reportList.addedFlag) {
                // These writes change the deleted row objects themselves, so they keep status 3
                // and flag 2 after the request is built.
                reportList.setStatus(3);
                reportList.setFlagId(2);
                Bivalue bival = new Bivalue(reportList.getCategoryId(), reportList.getSubCategoryId(), reportList.getCount(), reportList.getComments(),
                        reportList.getReportDetailsDate(), reportList.getUsername(), reportList.getStatus(), reportList.getFlagId(), reportList.getReportDetailsDate_u(),
                        reportList.getReportDetailsDate_d(), reportList.getUsername_u(), reportList.getUsername_d());
                bivalues.add(bival);
            }
        }
        double x = 0.0, y = 0.0;
        for (int i = 0; i < mTentIdFeatureList.size(); i++) {
            if (mTentIdFeatureList.get(i).getAttributes().getTENT_ID() != null && mTentIdFeatureList.get(i).getAttributes().getTENT_ID().trim().equals(tentIDInput.getText().toString().trim())) {
                x = mTentIdFeatureList.get(i).getAttributes().getX();
                y = mTentIdFeatureList.get(i).getAttributes().getY();
                break;
            }
        }
        String userName = AccountManager.getInstance().getUserName();
        Cod cod = new Cod(tentIDInput.getText().toString().trim(), userName.trim(), DeviceUtils.getCurrentDate(),
                4, x, y, mLatitude, mLongitude, 0, 0, mOperationValue, bivalues);
        return new SendReportData(cod);
    }

    /**
     * Sends the built request. On a reply the screen is fully cleared, whatever the result. A
     * result of "-1" shows the error message, "12" shows the success message, and an empty result
     * shows the error message.
     */
    private void checkOperationStatus() {
        if (!tentIDInput.getText().toString().trim().equals("")) {
            SendReportData sendReportData = buildPostData();
            if (sendReportData != null) {
                showProgress();
                NetworkApi.getRestClient().sendCheckOperationDetails(sendReportData).enqueue(new CustomCallback<>(new NetworkManagerInterface<SendReportResponse>() {
                    @Override
                    public void success(SendReportResponse response) {
                        super.success(response);
                        hideProgress();
                        clearAll(false);
                        send_report_ll.setEnabled(true);
                        if (!response.getResult().equals("")) {
                            if (Integer.parseInt(response.getResult()) < 0) {
                                showSnackMessage(getResources().getString(R.string.something_went_wrong));
                            } else {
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
                        send_report_ll.setEnabled(true);
                        LogUtils.log(errorMessage);
                        showSnackMessage(getResources().getString(R.string.something_went_wrong));

                    }
                }));
            } else {
                send_report_ll.setEnabled(true);
            }
        } else {
            send_report_ll.setEnabled(true);
            showSnackMessage(getResources().getString(R.string.no_valid_tentid_txt));
        }
    }

    private void postNewTentId(NewTent tentid) {
        NetworkApi.getRestClient().changeTentId(tentid).enqueue(new CustomCallback<>(new NetworkManagerInterface<SendReportResponse>() {
            @Override
            public void success(SendReportResponse response) {
                super.success(response);
                if (!response.getResult().equals("")) {
                } else {
                }
            }

            @Override
            public void failure(String errorMessage, boolean networkError) {
                super.failure(errorMessage, networkError);
            }
        }));
    }

    /**
     * Loads the rows for the typed tent. showMsg controls the no-data messages and whether a
     * failure clears the screen. The optional callback is told of the outcome after the screen is
     * updated.
     */
    private void reportSearch(final boolean showMsg, final NetworkManagerInterface<TentReportDataList[]> networkManagerInterface) {
        // State is reset before the request, so the add shortcut and the delete prompt depend on
        // this search's outcome.
        mOperationValue = 0;
        canAddNewOp = false;
        oneTime = true;
        if (!tentIDInput.getText().toString().trim().equals("")) {
            currentTentId = tentIDInput.getText().toString().trim();
            showProgress();
            String tempTentID = tentIDInput.getText().toString().trim();
            // The id is trimmed before the request; an input holding only spaces takes the else
            // branch and shows the invalid-id message.
            NetworkApi.getRestClient().getTentReport(tempTentID).enqueue(new CustomCallback<>(new NetworkManagerInterface<TentReportDataList[]>() {
                @Override
                public void success(TentReportDataList[] list) {
                    super.success(list);
                    hideProgress();
                    // An empty array clears the previous rows, total and bar but keeps the typed
                    // id and the new id text. A null result with showMsg clears the rows but keeps
                    // the typed id.
                    if (list != null) {
                        loadToReportList(list);
                        if (!mTentReportList.isEmpty()) {
                            mSearchList.setVisibility(View.VISIBLE);
                            emptyViewText.setVisibility(View.GONE);
                            refreshRecyclerView();
                            canAddNewOp = true;
                        } else {
                            mSearchList.setVisibility(View.GONE);
                            emptyViewText.setVisibility(View.VISIBLE);
                            tentTotalCost.setText("");
                            refreshRecyclerView();
                            if (showMsg) {
                                showSnackMessage(getResources().getString(R.string.no_data_available_txt));
                            }
                        }
                    } else if (showMsg) {
                        showSnackMessage(getResources().getString(R.string.no_data_available_txt));
                        clearAll(true);
                        mTentReportList.clear();

                    }
                    // The caller is notified after the screen has been updated, and gets the raw
                    // result, which may be null or empty.
                    if (networkManagerInterface != null) {
                        networkManagerInterface.success(list);
                    }
                }

                @Override
                public void failure(String errorMessage, boolean networkError) {
                    super.failure(errorMessage, networkError);
                    hideProgress();
                    // With showMsg a failed search clears everything, the typed id included. The
                    // quiet add-flow search keeps the screen, and the no-internet message is shown
                    // for any failure either way.
                    if (showMsg) {
                        clearAll(false);
                    }
                    showSnackMessage(getResources().getString(R.string.no_internet_txt));
                    if (networkManagerInterface != null) {
                        networkManagerInterface.failure(errorMessage, networkError);
                    }
                }
            }));

        } else {
            showSnackMessage(getResources().getString(R.string.no_valid_tentid_txt));
        }
    }

    /**
     * Sets the bar to the share of rows that triggered, as a percentage; a zero total gives 0.
     * Example: 2 of 3 gives 66.67, so the bar shows 66 after truncation and the text reads 66.67%.
     */
    private void setSeekBarValue(double percentageTriggerCount, double totalReportCount) {
        double progressValue = 0.0;
        if (totalReportCount != 0) {
            progressValue = (percentageTriggerCount / totalReportCount) * 100;
        }
        int progressIntValue = (int) progressValue;
        mSeekBar.setProgress(progressIntValue);
        updateSeekbarPercentValue(progressValue);
    }

    /**
     * A row counts toward the percentage only when its status is 1; the total is every row in the
     * given list.
     */
    private void initSeekBar(ArrayList<TentReportDataList> tentReportList) {
        double percentageTriggerCount = 0;
        for (TentReportDataList reportDataList : tentReportList) {
            if (reportDataList.getStatus() == 1)
                percentageTriggerCount = percentageTriggerCount + 1;
        }
        setSeekBarValue(percentageTriggerCount, tentReportList.size());
    }


    private void updateSeekbarPercentValue(double progressValue) {
        // With no required integer digit, 0 is written as .00% and 100 as 100.00%.
        DecimalFormat f = new DecimalFormat("##.00");
        percentageTxt.setText(f.format(progressValue) + "%");
    }

    private void setUpRecyclerView() {

        mLayoutManager = new LinearLayoutManager(getActivity());
        mSearchList.setLayoutManager(mLayoutManager);
        mSearchList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(ContextCompat.getColor(getActivity(), android.R.color.black))
                        .sizeResId(R.dimen.list_divider_height)
                        .build());
        // The adapter is built over the fragment's own category, type and row lists, and
        // LoadTcsConfigFile and loadToReportList refill those same list objects.
        tentListAdapter = new TentListAdapter(mMenaMainCatNames, mMenaChildCatNames, mTentReportList, getActivity());
        mSearchList.setAdapter(tentListAdapter);
        mTouchListener =
                new SwipeToDismissTouchListener<>(
                        new RecyclerViewAdapter(mSearchList),
                        new SwipeToDismissTouchListener.DismissCallbacks<RecyclerViewAdapter>() {
                            @Override
                            public boolean canDismiss(int position) {
                                // Any row can be swiped away.
                                return true;
                            }

                            @Override
                            public void onDismiss(RecyclerViewAdapter view, int position) {
                                // The row is recorded for deletion before the adapter removes it,
                                // since reading the position afterwards would give the next row.
                                mDeletedTentReportList.add(mTentReportList.get(position));
                                tentListAdapter.remove(position);
                                //seekbar value loading.
                                if (mTentReportList.size() > 0) {
                                    // While rows remain, cost and bar are recomputed. Removing the
                                    // last row instead calls clearAll(true), which keeps the typed
                                    // id and the pending deletions for sending.
                                    calculateTotalCost();
                                    initSeekBar(mTentReportList);

                                } else clearAll(true);

                            }
                        });
        mSearchList.addOnScrollListener((RecyclerView.OnScrollListener) mTouchListener.makeScrollListener());

        mSearchList.addOnItemTouchListener(new SwipeableItemClickListener(getActivity(),
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The delete and undo views inside a swiped row confirm or cancel that
                        // pending dismiss; a tap anywhere else on a row opens its details screen
                        // with the whole list and the row's position.
                        if (view.getId() == R.id.txt_delete) {
                            mTouchListener.processPendingDismisses();
                        } else if (view.getId() == R.id.txt_undo) {
                            mTouchListener.undoPendingDismiss();
                        } else {
                            if (mTentReportList.get(position) != null) {
                                TCSTentReportDetailsFragment reportDetailsFragment = TCSTentReportDetailsFragment.newInstance(mTentReportList, position);
                                reportDetailsFragment.setTentDetailsInterface(reportDetailsInterface);
                                FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, reportDetailsFragment, FragmentUtils.ANIMATION.NONE, true);

                            }
                        }
                    }
                }));
    }

    /**
     * Sums type cost times count over all rows. Example: cost 2.5 × 4 plus cost 10 × 1 gives 20.0,
     * shown as "20.0". An empty list or a total of 0 leaves the previous text in place.
     */
    private void calculateTotalCost() {
        if (mTentReportList.size() > 0) {
            double totalCost = 0.0;
            for (TentReportDataList reportDataList : mTentReportList) {
                double tempTotalCost = getReportItemCost(reportDataList.getSubCategoryId());
                double ActualCost = tempTotalCost * (reportDataList.getCount());
                totalCost = totalCost + ActualCost;
            }
            if (totalCost != 0.0) tentTotalCost.setText(String.valueOf(totalCost));
        }
    }

    /**
     * Uses the cost of the first type whose id matches; a subcategory missing from the config adds
     * 0.
     */
    private double getReportItemCost(int childCatId) {
        double itemCost = 0.0;
        for (int i = 0; i < mMenaChildCatNames.size(); i++) {
            if (mMenaChildCatNames.get(i).getId() == childCatId) {
                itemCost = mMenaChildCatNames.get(i).getCost();
                break;
            }
        }
        return itemCost;
    }

    @Override
    public void onDestroy() {
        // The parent is told the child screen closed, matching the open signal sent in
        // onViewCreated.
        super.onDestroy();
        if (mToolbarInterface != null) {
            mToolbarInterface.onToolbarBackPressed();
        }
    }

    /**
     * Resets the list, totals and seek bar. keepTentID leaves the typed id, the edit button and
     * the pending deletions as they are; without it the deletions are dropped with the id.
     */
    private void clearAll(boolean keepTentID) {
        DeviceUtils.hideKeyboard(getView());
        // Rows are cleared only when both config lists hold data; without config the row list is
        // left as it is, though it is hidden below.
        if (mMenaMainCatNames.size() > 0 && mMenaChildCatNames.size() > 0 && mTentReportList.size() > 0) {
            mTentReportList.clear();
            tentListAdapter.notifyDataSetChanged();
        }
        emptyViewText.setVisibility(View.VISIBLE);
        mSearchList.setVisibility(View.GONE);
        if (!keepTentID) {
            tentIDInput.setText("");
            editTentIdBtn.setVisibility(View.GONE);
            mDeletedTentReportList.clear();
        }
        tentTotalCost.setText("");
        tentIdNewtext.setVisibility(View.GONE);
        // Zero total resets the bar to 0 and the text to .00%.
        setSeekBarValue(0, 0);
    }
}
