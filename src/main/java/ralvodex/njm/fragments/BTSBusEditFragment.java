/*
 * Shows a bus assignment form in one of two modes, chosen by which newInstance factory built it.
 * Edit mode shows an existing assignment read-only. Add mode fills the dropdowns from the sender,
 * receiver and guider lists and the stored config, and looks up the typed plate over the network.
 * When the add button is pressed, it builds a new assignment, hands it to the registered listener
 * and closes the screen. The lookup reply travels through the shared
 * AppConstants.PlateNumberResponse into onaResponseBack, which sets the Result flag that the add
 * button needs. A text watcher keeps the rounds field at pilgrims over capacity, rounded up, while
 * both are positive.
 */
package ralvodex.njm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;
import java.util.HashMap;

import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.AddingNewBusInterface;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.models.btsmodel.BtsConfigData;
import ralvodex.njm.models.btsmodel.PlateRequestBody;
import ralvodex.njm.models.btsmodel.ResponsePlate;
import ralvodex.njm.models.btsmodel.btsCorUsers;
import ralvodex.njm.models.btsmodel.btsbusesFromCoordinator;
import ralvodex.njm.models.btsmodel.btsguiders;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.DeviceUtils;
import ralvodex.njm.util.NetworkUtils;

/**
 * Keeps the form state in plain fields. The factories set the inputs, and the flags Result and
 * MatchResult carry the lookup and duplicate checks from the callbacks to the add button.
 */
public class BTSBusEditFragment extends BaseFragment {

    /**
     * Receives a newly built assignment. When it is null, a successful add still closes the
     * screen, but no one gets the bus.
     */
    private AddingNewBusInterface addingNewBusInterface;

    /**
     * The listener is read only when the add button is clicked, so it can be set any time before
     * that.
     */
    public void setAddingNewBusInterface(AddingNewBusInterface addingNewBusInterface) {
        this.addingNewBusInterface = addingNewBusInterface;
    }

    /**
     * -1 marks add mode. Any other value, set only by the first factory, makes onViewCreated take
     * the read-only edit path. The position is not used beyond that check.
     */
    private int Edit_Position = -1;
    /**
     * In edit mode, the assignment being shown. In add mode, a fresh object created in
     * onViewCreated that SetData and onaResponseBack fill in.
     */
    private btsbusesFromCoordinator Selected;

    /**
     * Builds the edit-mode fragment. The sender, receiver, guider and bus lists stay null, and the
     * edit path never reads them.
     */
    public static BTSBusEditFragment newInstance(int pos, btsbusesFromCoordinator Selected) {
        BTSBusEditFragment btsBusEditFragment = new BTSBusEditFragment();
        btsBusEditFragment.Edit_Position = pos;
        btsBusEditFragment.Selected = Selected;
        return btsBusEditFragment;
    }

    /**
     * Rounds count from the add-mode factory. It prefills the rounds field unless it is -1, and it
     * is the add-mode fallback when the watcher cannot compute rounds.
     */
    private int roundCount = -1;

    /**
     * Builds the add-mode fragment. The sender and receiver user lists feed the location and name
     * dropdowns, the guider list feeds the guide dropdown, and busListArray holds the existing
     * assignments that NoMatch checks for duplicates.
     */
    public static BTSBusEditFragment newInstance(int roundCount, ArrayList<btsCorUsers> btsUsersArrayListSender, ArrayList<btsCorUsers> btsUsersArrayListRec, ArrayList<btsguiders> btsGuidersArrayList, ArrayList<btsbusesFromCoordinator> busListArray) {
        BTSBusEditFragment btsBusEditFragment = new BTSBusEditFragment();
        btsBusEditFragment.roundCount = roundCount;
        btsBusEditFragment.btsUsersArrayListSender = btsUsersArrayListSender;
        btsBusEditFragment.btsUsersArrayListRec = btsUsersArrayListRec;
        btsBusEditFragment.btsGuidersArrayList = btsGuidersArrayList;
        btsBusEditFragment.busListArray = busListArray;

        return btsBusEditFragment;
    }

    private Button add_btn, delete_btn;
    private EditText busNumber, busType, driverName, roundes, pilgrims_txt, Capicity_txt;
    private BetterSpinner busCompany;
    private BetterSpinner senderLocation_spn, sender_spn, recLocation_spn, res_spn, guide_spn;
    private ArrayList<String> CompanyName, SenderLoc, SenderName, RecName, ResLoc, GuideName;

    private TableLayout tbl_ly;
    private Toolbar toolbar;
    /**
     * Set true by the first plate lookup reply, whether a bus was found or not, and never reset. A
     * failed request leaves it unchanged. The add button refuses to proceed while it is false.
     */
    private Boolean Result = false;
    /**
     * Outcome of the last NoMatch run; false means an identical assignment already exists.
     */
    private Boolean MatchResult = true;
    private String PlateNumber;
    private LinearLayout llButtons;

    /**
     * Initial texts of the five dropdowns and the company field, captured in onViewCreated before
     * any choice is made. CheckifAvalible treats a field still equal to its snapshot as not
     * chosen.
     */
    private String SLName, SName, RLName, RName, GName, BusName;

    private ArrayList<btsCorUsers> btsUsersArrayListSender, btsUsersArrayListRec;
    private ArrayList<btsguiders> btsGuidersArrayList;
    private ArrayList<btsbusesFromCoordinator> busListArray;

    private BtsConfigData mBtsConfigData;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews must run first: it finds every view and creates the empty dropdown lists that
        // the steps below use.
        setupViews(view);
        // The snapshots are taken before setupList writes stored values, so in edit mode they hold
        // the layout's initial text.
        SLName = senderLocation_spn.getText().toString();
        SName = sender_spn.getText().toString();
        RLName = recLocation_spn.getText().toString();
        RName = res_spn.getText().toString();
        GName = guide_spn.getText().toString();
        BusName = busCompany.getText().toString();
        // Must be loaded before SetUpNewList and SetData, which read company and route names from
        // it.
        mBtsConfigData = BTSConfigManager.getInstance().getBtsConfigFromSP();

        if (Edit_Position != -1) {
            // Edit mode hides the add and delete buttons and only displays the stored values.
            llButtons.setVisibility(View.GONE);
            setupList();
        } else {
            llButtons.setVisibility(View.VISIBLE);
            // The add-mode factory leaves Selected null, so a new object is created here for
            // SetData and onaResponseBack to fill.
            Selected = new btsbusesFromCoordinator();
            // Fills the sender and receiver lists that the adapters in SetUpNewList will show.
            getSendersNameAndLocationName();
            getRecNameAndLocationName();
            if (roundCount != -1) {
                // Written before the watcher is attached, so this change does not trigger a
                // recalculation.
                roundes.setText(String.valueOf(roundCount));
            }
            SetUpNewList();

        }

        // Attached after both setup paths have written their initial text, so those writes never
        // recompute rounds. The capacity and pilgrims fields share this watcher, so editing either
        // one recomputes from both current values.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An edit that leaves the field empty, such as clearing it, leaves the rounds
                // field untouched.
                if (s.length() > 0) {

                    try {
                        // An empty field counts as 0, which sends the calculation to the fallback
                        // below.
                        Float pilgrimCount = pilgrims_txt.getText().toString().length() > 0 ? Float.parseFloat(pilgrims_txt.getText().toString()) : 0F;
                        Float busSize = Capicity_txt.getText().toString().length() > 0 ? Float.parseFloat(Capicity_txt.getText().toString()) : 0F;
                        // Rounds needed: pilgrims divided by bus capacity, rounded up
                        if (pilgrimCount > 0 && busSize > 0) {
                            // Example: 95 pilgrims and capacity 40 give 2.375, which rounds up to
                            // 3; 80 and 40 give exactly 2.
                            Double maxRounds = Math.ceil(pilgrimCount / busSize);
                            roundes.setText(String.valueOf(maxRounds.intValue()));
                        } else {
                            // With either value at zero, rounds fall back to the stored count in
                            // edit mode or the factory count in add mode.
                            if (Edit_Position != -1) {
                                roundes.setText(String.valueOf(Selected.getRoundsNumber()));
                            } else {
                                roundes.setText(String.valueOf(roundCount));
                            }
                        }
                    } catch (Exception e) {
                        // Text that Float.parseFloat rejects, such as a lone dot, lands here and
                        // takes the same fallback as a zero value.
                        e.printStackTrace();
                        if (Edit_Position != -1) {
                            roundes.setText(String.valueOf(Selected.getRoundsNumber()));
                        } else {
                            roundes.setText(String.valueOf(roundCount));
                        }
                    }
                }
            }
        };

        Capicity_txt.addTextChangedListener(textWatcher);
        pilgrims_txt.addTextChangedListener(textWatcher);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container. Tapping the empty background hides the soft
        // keyboard.
        View view = inflater.inflate(R.layout.fragment_bus_edit, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.hideKeyboard(v);
            }
        });
        return view;
    }

    /**
     * On success, the reply is stored in the shared AppConstants.PlateNumberResponse before
     * onaResponseBack runs, because that method reads it from there. Without a network, only a
     * message is shown and Result stays as it was.
     */
    public void getBusDetails(String PlateNumber, String CompanyName) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            showProgress();
            NetworkApi.getRestClient()
                    .getBusDetails(new PlateRequestBody(PlateNumber, CompanyName))
                    .enqueue(new CustomCallback<>(new NetworkManagerInterface<ResponsePlate>() {
                        @Override
                        public void success(ResponsePlate object) {
                            super.success(object);
                            // The progress indicator is hidden on both success and failure, so it
                            // does not stay up after a reply.
                            hideProgress();
                            AppConstants.PlateNumberResponse = object;
                            onaResponseBack();

                        }

                        @Override
                        public void failure(String errorMessage, boolean networkError) {
                            super.failure(errorMessage, networkError);
                            hideProgress();
                            showSnackMessage(errorMessage);

                        }
                    }));
        } else {
            showSnackMessage(getActivity().getResources().getString(R.string.no_internet_txt));
        }

    }

    /**
     * Prepares add mode: the plate lookup on focus loss, plus the guide and company lists and the
     * adapters for all six dropdowns.
     */
    private void SetUpNewList() {

        busNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The lookup uses the trimmed plate and company texts. It is skipped while either
                // is empty or while the company field's selection start is 0.
                if (!hasFocus) {
                    PlateNumber = busNumber.getText().toString().trim();
                    if (PlateNumber.length() != 0 && busCompany.getSelectionStart() != 0 && busCompany.getText().toString().length() != 0) {
                        getBusDetails(PlateNumber, busCompany.getText().toString().trim());
                    }

                }
            }
        });
        // Keyed by guider id, so a guider listed twice appears once, keeping the later entry.
        // HashMap iteration order is not list order, so the dropdown order can differ from the
        // input.
        HashMap<Integer, btsguiders> names = new HashMap<>();
        for (int i = 0; i < btsGuidersArrayList.size(); i++) {
            names.put(btsGuidersArrayList.get(i).getGuiderId(), btsGuidersArrayList.get(i));
        }
        for (btsguiders btscorguiders : names.values()) {
            // Each entry reads name, " - ", mobile; SetData splits on that separator to get the
            // name back.
            GuideName.add(btscorguiders.getName() + " - " + btscorguiders.getMobile());
        }
        // Company names come from the stored config in its order, duplicates included.
        for (int i = 0; i < mBtsConfigData.getBtsbuscompanies().size(); i++) {
            CompanyName.add(mBtsConfigData.getBtsbuscompanies().get(i).getName());
        }

        // Each adapter wraps one of the lists filled above; the setAdapter calls below pair them
        // with the dropdowns.
        final ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_dropdown_item_1line, SenderLoc);
        final ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_dropdown_item_1line, SenderName);
        final ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_dropdown_item_1line, ResLoc);
        final ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_dropdown_item_1line, RecName);
        final ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_dropdown_item_1line, GuideName);
        final ArrayAdapter<String> adapter6 = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_dropdown_item_1line, CompanyName);
        senderLocation_spn.setAdapter(adapter1);
        sender_spn.setAdapter(adapter2);
        recLocation_spn.setAdapter(adapter3);
        res_spn.setAdapter(adapter4);
        guide_spn.setAdapter(adapter5);
        busCompany.setAdapter(adapter6);

    }

    private void getRecNameAndLocationName() {

        // Locations are deduplicated by location id and names by user id. Two users with the same
        // name but different ids both appear. A location shared by many users appears once, with
        // the location name of the last such user. Order follows the HashMap, not the input list.
        HashMap<Integer, btsCorUsers> locs = new HashMap<>();
        HashMap<String, btsCorUsers> names = new HashMap<>();
        for (int i = 0; i < btsUsersArrayListRec.size(); i++) {
            locs.put(btsUsersArrayListRec.get(i).getLocationId(), btsUsersArrayListRec.get(i));
            names.put(btsUsersArrayListRec.get(i).getUserId(), btsUsersArrayListRec.get(i));
        }
        for (btsCorUsers user : locs.values()) {
            ResLoc.add(user.getLocationName());
        }
        for (btsCorUsers user : names.values()) {
            RecName.add(user.getName());
        }

    }

    private void getSendersNameAndLocationName() {
        // Same deduplication as for receivers, applied to the sender list.
        HashMap<Integer, btsCorUsers> locs = new HashMap<>();
        HashMap<String, btsCorUsers> names = new HashMap<>();

        for (int i = 0; i < btsUsersArrayListSender.size(); i++) {
            locs.put(btsUsersArrayListSender.get(i).getLocationId(), btsUsersArrayListSender.get(i));
            names.put(btsUsersArrayListSender.get(i).getUserId(), btsUsersArrayListSender.get(i));
        }
        for (btsCorUsers user : locs.values()) {
            SenderLoc.add(user.getLocationName());
        }
        for (btsCorUsers user : names.values()) {
            SenderName.add(user.getName());
        }

    }

    /**
     * Finds every view and wires the buttons. It also creates the six empty dropdown lists, so it
     * must run before anything adds to them.
     */
    private void setupViews(View v) {
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        setUpToolBar(toolbar, getActivity().getResources().getString(R.string.Busses));
        tbl_ly = (TableLayout) v.findViewById(R.id.tbl_ly);
        tbl_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUtils.hideKeyboard(v);
            }
        });
        llButtons = (LinearLayout) v.findViewById(R.id.buttons);
        busNumber = (EditText) v.findViewById(R.id.bus_num_txt);
        busType = (EditText) v.findViewById(R.id.bus_type_txt);
        busCompany = (BetterSpinner) v.findViewById(R.id.bus_comp_txt);
        driverName = (EditText) v.findViewById(R.id.bus_driver_txt);
        roundes = (EditText) v.findViewById(R.id.round_txt);
        Capicity_txt = (EditText) v.findViewById(R.id.Capicity_txt);
        pilgrims_txt = (EditText) v.findViewById(R.id.pilgrims_txt);

        SenderName = new ArrayList<>();
        SenderLoc = new ArrayList<>();
        CompanyName = new ArrayList<>();
        RecName = new ArrayList<>();
        ResLoc = new ArrayList<>();
        GuideName = new ArrayList<>();

        senderLocation_spn = (BetterSpinner) v.findViewById(R.id.sender_spn_loc);
        sender_spn = (BetterSpinner) v.findViewById(R.id.sender_spn_txt);
        recLocation_spn = (BetterSpinner) v.findViewById(R.id.rec_loc_txt);
        res_spn = (BetterSpinner) v.findViewById(R.id.rec_spn_txt);
        guide_spn = (BetterSpinner) v.findViewById(R.id.guide_spn_txt);

        add_btn = (Button) v.findViewById(R.id.add_user_button);
        // Add proceeds in stages. SetData must find every required field filled, a plate lookup
        // must have answered, and NoMatch must find no identical assignment. Only then is the
        // listener called and the screen closed. Each failed stage shows its own message and
        // leaves the form open.
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SetData writes the form into Selected before the later checks, so a rejected
                // attempt still leaves those values in Selected.
                if (SetData()) {
                    if (Result) {
                        // NoMatch compares the just-filled Selected, so it must run after SetData.
                        NoMatch();
                        if (MatchResult) {
                            if (addingNewBusInterface != null)
                                addingNewBusInterface.onNewBusAdded(Selected);
                            getActivity().getSupportFragmentManager().popBackStack();
                        } else {
                            showSnackMessage(getActivity().getResources().getString(R.string.Bus_Alread_there));

                        }
                    } else {
                        showSnackMessage(getActivity().getResources().getString(R.string.please_check_bus_number));

                    }

                } else {
                    showSnackMessage(getActivity().getResources().getString(R.string.please_fill_all_fields_txt));

                }
            }
        });

        delete_btn = (Button) v.findViewById(R.id.delete_user_button);
        // Only closes the screen; nothing is removed or changed.
        delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    // Sets MatchResult to false when an identical bus assignment is already in the list
    private void NoMatch() {
        // With an empty busListArray, the body never runs and MatchResult keeps its previous
        // value, which starts true. Otherwise it ends true unless a match breaks out first.
        for (int i = 0; i < busListArray.size(); i++) {
            // All six must agree: the bus, guider and both location ids by ==, the sender and
            // receiver ids by equals. Names, plate text, rounds and counts are not compared.
            // Selected carries bus id 0 when the lookup found no bus, so it then matches any
            // listed entry with id 0 and the same other ids.
            if (Selected.getBusId() == busListArray.get(i).getBusId() && Selected.getGuiderId() == busListArray.get(i).getGuiderId() && Selected.getSenderId().equals(busListArray.get(i).getSenderId()) && Selected.getSenderLocationId() == busListArray.get(i).getSenderLocationId() && Selected.getReceiverId().equals(busListArray.get(i).getReceiverId()) && Selected.getReceiverLocationId() == busListArray.get(i).getReceiverLocationId()) {
                MatchResult = false;
                break;
            }
            MatchResult = true;


        }

    }

    /**
     * Returns false without touching Selected when CheckifAvalible reports a missing field.
     * Otherwise it copies the form into Selected, parsing rounds, pilgrims and capacity as ints,
     * and marks the assignment unsynced. It then resolves the route, sender, guider, location and
     * receiver ids by matching texts against the lists.
     */
    private boolean SetData() {
        boolean filled;
        if (!CheckifAvalible()) {

            Selected.setPlateNumber(busNumber.getText().toString());
            Selected.setType(busType.getText().toString());
            Selected.setCompanyName(busCompany.getText().toString());
            Selected.setDriverName(driverName.getText().toString());
            Selected.setRoundsNumber(Integer.parseInt(roundes.getText().toString()));
            Selected.setSenderLocationName(senderLocation_spn.getText().toString());
            Selected.setSenderName(sender_spn.getText().toString());
            Selected.setNumberIfPilgrims(Integer.parseInt(pilgrims_txt.getText().toString()));
            Selected.setReceiverLocationName(recLocation_spn.getText().toString());
            Selected.setReceiverName(res_spn.getText().toString());
            // The guide text has the form built in SetUpNewList; for example "X - 123" splits into
            // "X" and "123", and only the name part is kept.
            String[] guiderNamePhone = guide_spn.getText().toString().split(" - ");
            Selected.setGuiderName(guiderNamePhone[0].trim());
            // The route comes from the shared AppConstants.routeId, not from this form.
            Selected.setRouteId(AppConstants.routeId);
            Selected.setCapicity(Integer.parseInt(Capicity_txt.getText().toString().trim()));
            Selected.setIsSync(false);
            // The route name is looked up in the config by that id. If no route matches, the name
            // is left unset.
            for (int i = 0; i < mBtsConfigData.getBtsroutes().size(); i++) {
                if (mBtsConfigData.getBtsroutes().get(i).getId() == AppConstants.routeId) {
                    Selected.setRoutName(mBtsConfigData.getBtsroutes().get(i).getName());
                }
            }
            // Matching is by the whole name, and the last matching entry in list order wins. The
            // loops below follow the same rule for guiders, locations and receivers.
            for (int i = 0; i < btsUsersArrayListSender.size(); i++) {
                // When no name matches, the id keeps the value Selected already had: the default
                // for a fresh object, or a value from an earlier attempt.
                if (btsUsersArrayListSender.get(i).getName().equals(sender_spn.getText().toString())) {
                    Selected.setSenderId(btsUsersArrayListSender.get(i).getUserId());
                }
            }
            for (int x = 0; x < btsGuidersArrayList.size(); x++) {
                // Guider names are trimmed on both sides before comparing, while the sender and
                // receiver loops compare untrimmed text.
                if (btsGuidersArrayList.get(x).getName().trim().equals(guiderNamePhone[0].trim())) {
                    Selected.setGuiderId(btsGuidersArrayList.get(x).getGuiderId());
                }
            }



            // Sender locations are matched only against the sender list and receiver locations
            // only against the receiver list.
            for (int y = 0; y < btsUsersArrayListSender.size(); y++) {
                if (btsUsersArrayListSender.get(y).getLocationName().equals(senderLocation_spn.getText().toString())) {
                    Selected.setSenderLocationId(btsUsersArrayListSender.get(y).getLocationId());
                }
            }

            for (int y = 0; y < btsUsersArrayListRec.size(); y++) {
                if (btsUsersArrayListRec.get(y).getLocationName().equals(recLocation_spn.getText().toString())) {
                    Selected.setReceiverLocationId(btsUsersArrayListRec.get(y).getLocationId());
                }
            }

            for (int y = 0; y < btsUsersArrayListRec.size(); y++) {
                if (btsUsersArrayListRec.get(y).getName().equals(res_spn.getText().toString())) {
                    Selected.setReceiverId((btsUsersArrayListRec.get(y).getUserId()));
                }
            }

            filled = true;
        } else {
            filled = false;

        }
        return filled;
    }

    // True when a required field is still empty or unchanged from its initial value
    private boolean CheckifAvalible() {
        // Type and driver name are not checked and may be empty. Only the capacity text is
        // trimmed. The company and dropdown texts are compared with the snapshots from
        // onViewCreated rather than tested for emptiness.
        return BusName.equals(busCompany.getText().toString()) || busNumber.getText().toString().length() == 0 || roundes.getText().toString().length() == 0 || pilgrims_txt.getText().toString().length() == 0 || Capicity_txt.getText().toString().trim().length() == 0 || SLName.equals(senderLocation_spn.getText().toString()) || SName.equals(sender_spn.getText().toString()) || RLName.equals(recLocation_spn.getText().toString()) || RName.equals(res_spn.getText().toString()) || GName.equals(guide_spn.getText().toString());
    }

    /**
     * Empties the plate, type and driver fields; other fields and Selected keep their values.
     */
    private void clearData() {
        busNumber.setText("");
        busType.setText("");
        driverName.setText("");
    }

    /**
     * Disables the text fields and the add button, then fills them from Selected. String.valueOf
     * turns a null value into the text "null". The dropdowns stay enabled but get empty adapters,
     * so they show the stored text and offer no choices.
     */
    private void setupList() {
        busNumber.setEnabled(false);
        busType.setEnabled(false);
        busCompany.setEnabled(false);
        driverName.setEnabled(false);
        roundes.setEnabled(false);
        add_btn.setEnabled(false);
        Capicity_txt.setEnabled(false);
        pilgrims_txt.setEnabled(false);

        busNumber.setText(String.valueOf(Selected.getPlateNumber()));
        busType.setText(String.valueOf(Selected.getType()));
        busCompany.setText(String.valueOf(Selected.getCompanyName()));
        driverName.setText(String.valueOf(Selected.getDriverName()));
        roundes.setText(String.valueOf(Selected.getRoundsNumber()));
        pilgrims_txt.setText(String.valueOf(Selected.getNumberIfPilgrims()));
        senderLocation_spn.setText(String.valueOf(Selected.getSenderLocationName()));
        sender_spn.setText(String.valueOf(Selected.getSenderName()));
        recLocation_spn.setText(String.valueOf(Selected.getReceiverLocationName()));
        res_spn.setText(String.valueOf(Selected.getReceiverName()));
        guide_spn.setText(String.valueOf(Selected.getGuiderName()));
        Capicity_txt.setText(String.valueOf(Selected.getCapicity()));

        final ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        final ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        final ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        final ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        final ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        final ArrayAdapter<String> adapter6 = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        senderLocation_spn.setAdapter(adapter1);
        sender_spn.setAdapter(adapter2);
        recLocation_spn.setAdapter(adapter3);
        res_spn.setAdapter(adapter4);
        guide_spn.setAdapter(adapter5);
        busCompany.setAdapter(adapter6);
    }

    /**
     * A found bus fills type, capacity and driver from the reply, locks those fields and records
     * the bus id. Otherwise the fields are cleared and unlocked for manual entry, and the bus id
     * is cleared.
     */
    public void onaResponseBack() {

        // A null result means the server found no bus for that plate and company.
        if (AppConstants.PlateNumberResponse.getResult() != null) {
            busType.setEnabled(false);
            driverName.setEnabled(false);
            Capicity_txt.setEnabled(false);
            // Setting capacity here fires the watcher, so rounds are recomputed from the current
            // pilgrims count.
            busType.setText(String.valueOf(AppConstants.PlateNumberResponse.getResult().getModel()));
            Capicity_txt.setText(String.valueOf(AppConstants.PlateNumberResponse.getResult().getBusCapacity()));
            driverName.setText(String.valueOf(AppConstants.PlateNumberResponse.getResult().getDriverName()));
            // This bus id is what NoMatch later compares.
            Selected.setBusId(AppConstants.PlateNumberResponse.getResult().getId());
        } else {
            busType.setHint(getResources().getString(R.string.enter_value));
            busType.setText("");
            driverName.setHint(getResources().getString(R.string.enter_value));
            driverName.setText("");
            Capicity_txt.setHint(getResources().getString(R.string.enter_value));
            // Clearing capacity fires the watcher with empty text, which leaves rounds unchanged.
            Capicity_txt.setText("");
            busType.setEnabled(true);
            driverName.setEnabled(true);
            Capicity_txt.setEnabled(true);
            // Resetting to 0 stops a bus id from an earlier found plate from carrying over.
            Selected.setBusId(0);
        }
        // Set on both branches, so any reply, found or not, lets the add button proceed.
        Result = true;

    }

}
