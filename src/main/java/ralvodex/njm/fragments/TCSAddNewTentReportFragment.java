/*
 * Adds one report to a tent through a form with a main category spinner, a dependent type spinner,
 * a quantity field and a remark field. onCreate takes the report lists and the tent id from the
 * arguments, and onViewCreated loads the category config, finds the views, fills the main category
 * spinner and gives the type spinner a single empty entry. Picking a main category refills the
 * type spinner with that category's types. The done handler checks the network and the fields,
 * then resolves the chosen names to ids in mSelectedmainCatID and mSelectedChildCatID. It rejects
 * a category and type pair already present in either list; otherwise it appends a report built
 * from those ids and passes the list to the TentReportInterface callback.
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
import android.widget.EditText;

import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;

import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.TentReportInterface;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.managers.TCSConfigManager;
import ralvodex.njm.models.TcsConfigData;
import ralvodex.njm.models.TcsMainCategoryDatum;
import ralvodex.njm.models.TcsTypeCategoryDatum;
import ralvodex.njm.models.TentReportDataList;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.DeviceUtils;
import ralvodex.njm.util.NetworkUtils;

public class TCSAddNewTentReportFragment extends BaseFragment {
    private Button doneButton;
    private EditText remarkInput;
    private EditText quantityInput;
    private Toolbar toolbar;
    private BetterSpinner mainCategorySpinner;
    private BetterSpinner childCategoryTypeSpinner;
    /**
     * The list new reports are appended to; onCreate replaces this empty default with the
     * arguments list whenever arguments exist.
     */
    ArrayList<TentReportDataList> mSelectedTentReportList = new ArrayList<>();
    ArrayList<TentReportDataList> mDeletedTentReportList = new ArrayList<>();
    /**
     * Written by the done handler's name lookups and read by getNewTentReport, so the lookups must
     * run before a report is built; a lookup that finds no match leaves the previous value (0 at
     * first).
     */
    int mSelectedmainCatID;
    int mSelectedChildCatID;
    /**
     * Filled in config order, so a position in the main spinner indexes straight into
     * getCategories().
     */
    ArrayList<String> mMainCatSpinnerNames = new ArrayList<>();
    ArrayList<String> mChildCatSpinnerNames = new ArrayList<>();
    private TentReportInterface tentReportInterface;
    private TcsConfigData tcsConfigData;

    private String tentId;
    private static final String REPORTS = "reports";
    private static final String DELETED_REPORTS = "deleted_reports";
    private static final String TENT_ID = "tent_id";

    /**
     * Receives the whole list after a report is added; when it is not set, the report is still
     * appended but no one is told.
     */
    public void setTentReportInterface(TentReportInterface tentReportInterface){
        this.tentReportInterface = tentReportInterface;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_report, container, false);
    }

    /**
     * The lists and the tent id are kept in the arguments Bundle so they survive the fragment being
     * recreated. Until then the lists are held by reference, so the report added in the done
     * handler lands in the caller's own list object. The deleted list is only read here, for the
     * duplicate check.
     */
    public static TCSAddNewTentReportFragment newInstance(ArrayList<TentReportDataList> selectedTentReportList, ArrayList<TentReportDataList> deletedTentReportList, String pTentId) {
        TCSAddNewTentReportFragment addNewTentReportFragment = new TCSAddNewTentReportFragment();
        Bundle args = new Bundle();
        args.putSerializable(REPORTS, selectedTentReportList);
        args.putSerializable(DELETED_REPORTS, deletedTentReportList);
        args.putString(TENT_ID, pTentId);
        addNewTentReportFragment.setArguments(args);

        return addNewTentReportFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the empty default lists stay and tentId stays null.
        if (getArguments() != null) {
            mSelectedTentReportList = (ArrayList<TentReportDataList>) getArguments().getSerializable(REPORTS);
            mDeletedTentReportList = (ArrayList<TentReportDataList>) getArguments().getSerializable(DELETED_REPORTS);
            tentId = getArguments().getString(TENT_ID);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tells the toolbar host a child screen opened; onDestroy sends the matching back-press
        // call.
        if(mToolbarInterface != null) {
            mToolbarInterface.onFragmentChildOpen();
        }

        // Must come before setUpView and loadSpinners, because the spinner fill and both click
        // handlers read categories and types from this config.
        tcsConfigData = TCSConfigManager.getInstance().getTcsConfigFromSP();
        setUpView(view);
        loadSpinners();
        // A single empty entry gives the type spinner an adapter before any main category is
        // chosen; empty type text fails the done handler's field check.
        ArrayList<String> tempChildNames = new ArrayList<>();
        tempChildNames.add("");
        RefreshChildSpinnerItems(tempChildNames);
    }

    ArrayAdapter<String> typeAdapter;
    /**
     * Builds a new adapter on every call, so the list passed in becomes the spinner's whole
     * content.
     */
    private void RefreshChildSpinnerItems(ArrayList<String> childNames) {
        typeAdapter
                = new ArrayAdapter<>(getActivity(),android.R.layout.simple_dropdown_item_1line,childNames);
        childCategoryTypeSpinner.setAdapter(typeAdapter);
    }

    private void loadSpinners() {
        for (TcsMainCategoryDatum catDatum : tcsConfigData.getCategories()) {
            mMainCatSpinnerNames.add(catDatum.getName());
        }

        ArrayAdapter<String> adapter=new ArrayAdapter<String> (getActivity(), android.R.layout.simple_dropdown_item_1line,mMainCatSpinnerNames);
        mainCategorySpinner.setAdapter(adapter);
        mainCategorySpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the old type text so a type of the previous category cannot be submitted
                // with the new one.
                childCategoryTypeSpinner.setText("");
                ArrayList<String> selectedChildNames = new ArrayList<>();
                // Works because the names were added in config order: picking the third name gives
                // position 2, and getCategories().get(2) supplies the id.
                int mainCatId = tcsConfigData.getCategories().get(position).getId();
                for(TcsTypeCategoryDatum childCategoryItem : tcsConfigData.getTypes()){
                    // Types are matched on their parent category id; a category with no types
                    // leaves the type spinner empty.
                    if(childCategoryItem.getCategoryId() == mainCatId){
                        selectedChildNames.add(childCategoryItem.getName());
                    }
                }

                RefreshChildSpinnerItems(selectedChildNames);
            }
        });

        // Picking a type needs no action here; the done handler reads the spinner's text directly.
        childCategoryTypeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    private void setUpView(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setUpToolBar(toolbar, getResources().getString(R.string.new_report_txt));

        mainCategorySpinner = (BetterSpinner) view.findViewById(R.id.add_main_category_spinner);
        childCategoryTypeSpinner = (BetterSpinner) view. findViewById(R.id.sub_category_type_spinner);
        doneButton = (Button) view.findViewById(R.id.done_button);
        quantityInput = (EditText) view.findViewById(R.id.quantity_input);
        remarkInput = (EditText) view.findViewById(R.id.remark_input);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tentIDValue = tentId;
                String commentValue = remarkInput.getText().toString().trim();
                String quantityValue = quantityInput.getText().toString().trim();

                // Offline, only the no-internet message is shown and no field is checked.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // Tent id, quantity and both spinner texts are required; the remark may be
                    // empty.
                    if(tentIDValue.equals("") || quantityValue.equals("") || mainCategorySpinner.getText().toString().equals("") || childCategoryTypeSpinner.getText().toString().equals("")){
                        showSnackMessage(getResources().getString(R.string.please_fill_all_fields_txt));
                    }else{
                        // The progress indicator is hidden again in both branches below, within
                        // the same click, since the checks run synchronously.
                        showProgress(getResources().getString(R.string.progress_checking_txt)+"...");
                        // Resolves the main category by trimmed name; the first category with that
                        // name wins.
                        for(int i=0; i < tcsConfigData.getCategories().size(); i++){
                            if(mainCategorySpinner.getText().toString().trim().equals(tcsConfigData.getCategories().get(i).getName().trim())){
                                mSelectedmainCatID = tcsConfigData.getCategories().get(i).getId();
                                break;
                            }
                        }
                        for(int i=0; i < tcsConfigData.getTypes().size(); i++){
                            // A type is matched by both its parent id and its name, so a type name
                            // shared by two categories resolves to the one under the chosen
                            // category.
                            if(mSelectedmainCatID == tcsConfigData.getTypes().get(i).getCategoryId() && childCategoryTypeSpinner.getText().toString().trim().equals(tcsConfigData.getTypes().get(i).getName().trim())){
                                mSelectedChildCatID = tcsConfigData.getTypes().get(i).getId();
                                break;
                            }
                        }

                        String userSelectedCatMain = mainCategorySpinner.getText().toString().trim();
                        String userSelectedCatSub = childCategoryTypeSpinner.getText().toString().trim();

                        // Pairs found in the deleted list also count, so a removed pair cannot be
                        // re-added while it is still listed there.
                        if(hasDuplicatedCategoryEntry(userSelectedCatMain.trim(), userSelectedCatSub.trim(), mSelectedTentReportList, mDeletedTentReportList)){
                            hideProgress();
                            showSnackMessage(getResources().getString(R.string.duplicated_category_txt));
                        }else {
                            hideProgress();

                            // Status text "0" parses to status 0.
                            TentReportDataList newRepItem = getNewTentReport(commentValue, quantityValue, "0", tentIDValue);
                            // The fragment does not close itself here; what happens next depends
                            // on the callback.
                            mSelectedTentReportList.add(newRepItem);
                            if(tentReportInterface != null){
                                tentReportInterface.onDonePressed(mSelectedTentReportList);
                            }

                        }

                    }
                } else {
                    showSnackMessage(getResources().getString(R.string.no_internet_txt));
                }

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the onFragmentChildOpen call made in onViewCreated.
        if(mToolbarInterface != null) {
            mToolbarInterface.onToolbarBackPressed();
        }
    }

    /**
     * Every new report gets the current device date and the current account name for all three
     * date fields and all three user fields. Flag id 0 is set here, while the details screen sets
     * 1 on edited reports.
     */
    private TentReportDataList getNewTentReport(String comment, String count, String status, String tentid) {
        String userName = AccountManager.getInstance().getUserName();
        TentReportDataList newReport = new TentReportDataList();
        newReport.setComments(comment);
        // The quantity must be a whole number: "12" gives 12, while other text makes
        // Integer.parseInt throw NumberFormatException.
        newReport.setCount(Integer.parseInt(count));
        newReport.setStatus(Integer.parseInt(status));
        newReport.setCategoryId(mSelectedmainCatID);
        newReport.setSubCategoryId(mSelectedChildCatID);
        newReport.setReportDetailsDate(DeviceUtils.getCurrentDate().trim());
        newReport.setReportDetailsDate_d(DeviceUtils.getCurrentDate().trim());
        newReport.setReportDetailsDate_u(DeviceUtils.getCurrentDate().trim());
        newReport.setTentId(tentid);
        newReport.setUsername(userName);
        newReport.setUsername_d(userName);
        newReport.setUsername_u(userName);
        newReport.setFlagId(0);
        return newReport;
    }

    /**
     * Compares by category names, not IDs. For each stored report, its IDs are mapped back to
     * names through the config before comparing; an id that the config does not list gives an
     * empty name, which matches no choice.
     */
    private boolean hasDuplicatedCategoryEntry(String SelectedMainCategory, String SelectedChildCategory,
                                               ArrayList<TentReportDataList> allTentReports, ArrayList<TentReportDataList> allDeletedTentReports) {
        // The first loop breaks with the flag and the second returns at once, so a match in either
        // list gives true.
        boolean isDuplicatedEntry = false;
        if (!allTentReports.isEmpty()) {
            String mainCatName;
            String subCatName;
            for (int i = 0; i < allTentReports.size(); i++) {
                TcsMainCategoryDatum mainCatItem = getMainCategoryItem(allTentReports.get(i).getCategoryId());
                // The type is looked up under the report's own category id, because type ids are
                // matched together with their parent.
                TcsTypeCategoryDatum subCatItem = getSubCategoryItem(allTentReports.get(i).getCategoryId(), allTentReports.get(i).getSubCategoryId());
                mainCatName = mainCatItem != null ? mainCatItem.getName() : "";
                subCatName = subCatItem != null ? subCatItem.getName() : "";
                if (SelectedMainCategory.trim().equals(mainCatName.trim()) && SelectedChildCategory.trim().equals(subCatName.trim())) {
                    isDuplicatedEntry = true;
                    break;
                }
            }
        }

        if (!allDeletedTentReports.isEmpty()) {
            String mainCatName;
            String subCatName;
            for (int j = 0; j < allDeletedTentReports.size(); j++) {
                TcsMainCategoryDatum mainCatItem = getMainCategoryItem(allDeletedTentReports.get(j).getCategoryId());
                TcsTypeCategoryDatum subCatItem = getSubCategoryItem(allDeletedTentReports.get(j).getCategoryId(), allDeletedTentReports.get(j).getSubCategoryId());
                mainCatName = mainCatItem != null ? mainCatItem.getName() : "";
                subCatName = subCatItem != null ? subCatItem.getName() : "";
                if (SelectedMainCategory.trim().equals(mainCatName.trim()) && SelectedChildCategory.trim().equals(subCatName.trim())) {
                    return true;
                }
            }
        }

        return isDuplicatedEntry;
    }

    /**
     * Linear scan of the config categories; returns the first with a matching id, or null when
     * none matches.
     */
    private TcsMainCategoryDatum getMainCategoryItem(int mainCatId){
        TcsMainCategoryDatum mainCategoryItem = null;
        for(TcsMainCategoryDatum item : tcsConfigData.getCategories()){
            if(item.getId() == mainCatId){
                mainCategoryItem = item;
                break;
            }
        }
        return mainCategoryItem;
    }

    /**
     * A type matches only when both its parent category id and its own id agree; null when none
     * does.
     */
    private TcsTypeCategoryDatum getSubCategoryItem(int maincat, int subCatId){
        TcsTypeCategoryDatum typeCategoryItem = null;
        for(TcsTypeCategoryDatum typeCatItem : tcsConfigData.getTypes()){
            if(typeCatItem.getCategoryId() == maincat && typeCatItem.getId() == subCatId){
                typeCategoryItem = typeCatItem;
                break;
            }
        }

        return typeCategoryItem;
    }


}
