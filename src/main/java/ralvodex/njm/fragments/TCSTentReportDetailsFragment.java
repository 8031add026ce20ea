/*
 * Shows one report, picked from a list by position, and lets the user who created it change the
 * comment, count and status. onCreate reads the list and position from the arguments.
 * onViewCreated finds the views, loads the category config, turns the report's ids into names,
 * fills the fields and the status spinner, and decides who may edit. The done handler checks the
 * count, requires a change, builds a replacement report, puts it at the same position and passes
 * the list to the callback. Status text and numbers map 0 to open, 1 to fixed and 2 to in progress
 * in setUpSpinner, getStatusInt and getNewTentReport, so all three must change together.
 */
package ralvodex.njm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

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

public class TCSTentReportDetailsFragment extends BaseFragment {
    private Button mDoneButton;
    private TextView mSubCategoryText;
    private EditText mCommentInput;
    private EditText mCountInput;
    private BetterSpinner statusSpinner;
    private Toolbar toolbar;
    private TextView mMainCategoryText;
    /**
     * Index of the shown report in mSelectedTentReportList; the edited report replaces the element
     * at this index.
     */
    private int mPosition;
    private TcsConfigData tcsConfigData;
    ArrayList<TentReportDataList> mSelectedTentReportList = new ArrayList<>();
    private int mSubCategoryID;
    /**
     * mComment, mCount and mStatus are a snapshot of the stored report, taken in onViewCreated;
     * the done handler compares the inputs against them to detect a change.
     */
    private String mComment;
    private int mCount;
    private int mStatus;
    private String mMainCateName;
    private String mChildCatName;
    private int mCategoryID;
    private String mUserName;
    /**
     * Decided in onViewCreated; the done handler does nothing unless it is true.
     */
    private boolean hasPrivilegeToEdit;
    private TentReportInterface tentDetailsInterface;
    private static final String REPORTS = "reports";
    private static final String POSITION = "position";

    public void setTentDetailsInterface(TentReportInterface tentDetailsInterface){
        this.tentDetailsInterface = tentDetailsInterface;
    }

    /**
     * The list and position are kept in the arguments Bundle so they survive the fragment being
     * recreated. Until then the list is held by reference, so set() in the done handler replaces
     * the element in the caller's list.
     */
    public static TCSTentReportDetailsFragment newInstance(ArrayList<TentReportDataList> selectedTentReports, int position) {
        TCSTentReportDetailsFragment tentReportDetailsFragment = new TCSTentReportDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(REPORTS, selectedTentReports);
        args.putInt(POSITION, position);
        tentReportDetailsFragment.setArguments(args);
        return tentReportDetailsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the position stays 0 and the list stays empty.
        if (getArguments() != null) {
            mSelectedTentReportList = (ArrayList<TentReportDataList>) getArguments().getSerializable(REPORTS);
            mPosition = getArguments().getInt(POSITION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before the fields below are filled, and the config must be loaded
        // before the name lookups.
        setUpViews(view);
        tcsConfigData = TCSConfigManager.getInstance().getTcsConfigFromSP();
        // The position must lie within the list, or ArrayList.get throws
        // IndexOutOfBoundsException.
        mCategoryID = mSelectedTentReportList.get(mPosition).getCategoryId();
        mSubCategoryID = mSelectedTentReportList.get(mPosition).getSubCategoryId();
        // A category or type that the config does not list shows an empty name.
        TcsMainCategoryDatum mainCategoryItem = getMainCategoryItem(mCategoryID);
        TcsTypeCategoryDatum subCategoryItem = getSubCategoryItem(mCategoryID, mSubCategoryID);
        mMainCateName = mainCategoryItem != null ? mainCategoryItem.getName() : "";
        mChildCatName = subCategoryItem != null ? subCategoryItem.getName() : "";
        mComment = mSelectedTentReportList.get(mPosition).getComments();
        mStatus = mSelectedTentReportList.get(mPosition).getStatus();
        mCount = mSelectedTentReportList.get(mPosition).getCount();
        mUserName = mSelectedTentReportList.get(mPosition).getUsername();

        mMainCategoryText.setText(mMainCateName);
        mSubCategoryText.setText(mChildCatName);
        mCountInput.setText(String.valueOf(mCount));
        mCommentInput.setText(mComment);
        setUpSpinner(mStatus);

        String userName = AccountManager.getInstance().getUserName();

        // Only the user who created the report may edit it
        if (!userName.equals(mUserName)) {
            hasPrivilegeToEdit = false;
            // Removing the key listeners stops typing; the status spinner can still be opened, but
            // the done handler ignores the press for this user.
            mCommentInput.setKeyListener(null);
            mCountInput.setKeyListener(null);
        } else {
            hasPrivilegeToEdit = true;
        }

    }



    /**
     * The item order matches the numbers 0, 1 and 2; a status outside that range leaves the
     * spinner text unset.
     */
    private void setUpSpinner(int status) {
        String[] statusList
                = new String[]{getResources().getString(R.string.status_open_txt), getResources().getString(R.string.status_fixed_txt), getResources().getString(R.string.status_in_progress_txt)};
        ArrayAdapter<String> adapter=new ArrayAdapter<String> (getActivity(), android.R.layout.simple_dropdown_item_1line,statusList);
        statusSpinner.setAdapter(adapter);

        if(status == 0){
            statusSpinner.setText(getResources().getString(R.string.status_open_txt));
        }else if(status == 1){
            statusSpinner.setText(getResources().getString(R.string.status_fixed_txt));
        }else if(status == 2){
            statusSpinner.setText(getResources().getString(R.string.status_in_progress_txt));
        }
    }


    /**
     * Reverse of setUpSpinner: the fixed text gives 1, and text matching none of the three falls
     * back to 0, the open value.
     */
    private int getStatusInt(String statusText) {

        int statusValue = 0;
        if (statusText.equals(getResources().getString(R.string.status_open_txt))) {
            statusValue = 0;
        } else if (statusText.equals(getResources().getString(R.string.status_fixed_txt))) {
            statusValue = 1;
        } else if (statusText.equals(getResources().getString(R.string.status_in_progress_txt))) {
            statusValue = 2;
        }

        return statusValue;
    }

    /**
     * First category with a matching id, or null when the config has none.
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
     * Requires both the parent category id and the type id to match; null otherwise.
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


    private void setUpViews(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setUpToolBar(toolbar, getResources().getString(R.string.tent_detail_txt));
        mCommentInput = (EditText) view.findViewById(R.id.category_comment_input);
        mCountInput = (EditText) view.findViewById(R.id.category_count_input);
        mSubCategoryText = (TextView) view.findViewById(R.id.sub_category_text);
        statusSpinner = (BetterSpinner) view.findViewById(R.id.status_spinner);
        mMainCategoryText = (TextView) view.findViewById(R.id.main_category_text);
        mDoneButton = (Button) view.findViewById(R.id.detail_done_button);

        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presses from a user who did not create the report are ignored, with no message.
                if (hasPrivilegeToEdit) {
                    // Saving requires a whole number in the count field and at least one change in
                    // the trimmed comment, the status or the count.
                    int count;
                    try {
                        // An empty count field also fails here, since parsing "" throws and shows
                        // the fill-all-fields message.
                        count = Integer.parseInt(mCountInput.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        showSnackMessage(getResources().getString(R.string.please_fill_all_fields_txt));
                        return;
                    }
                    // For example, a stored comment "leak", status 0 and count 3 against inputs "
                    // leak ", open and "3" count as unchanged, because the comment is trimmed
                    // before comparing.
                    if (mComment.equals(mCommentInput.getText().toString().trim()) && mStatus == getStatusInt(statusSpinner.getText().toString().trim()) && mCount == count) {
                        showSnackMessage(getResources().getString(R.string.you_should_make_atleast_one_change_txt));
                    } else {
                        // The comment is passed untrimmed, although the change check above
                        // compared the trimmed text.
                        TentReportDataList tempReport = getNewTentReport(mCommentInput.getText().toString(), statusSpinner.getText().toString().trim(), mPosition);
                        // set keeps the report at its position, so the caller's list order is
                        // unchanged.
                        if (mSelectedTentReportList.get(mPosition) != null) {
                            mSelectedTentReportList.set(mPosition, tempReport);
                        }

                        if(tentDetailsInterface != null){
                            tentDetailsInterface.onDonePressed(mSelectedTentReportList);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a new report instead of changing the stored one, copying its category ids, tent id,
     * the three user names and the created date. Status text matching none of the three strings
     * leaves setStatus uncalled. Parsing the count again succeeds because the done handler has
     * already parsed the same text.
     */
    private TentReportDataList getNewTentReport(String comment, String status, int position) {
        TentReportDataList newReport = new TentReportDataList();
        newReport.setComments(comment);
        if (status.equals(getResources().getString(R.string.status_open_txt))) {
            newReport.setStatus(0);
        } else if (status.equals(getResources().getString(R.string.status_fixed_txt))) {
            newReport.setStatus(1);
        } else if (status.equals(getResources().getString(R.string.status_in_progress_txt))) {
            newReport.setStatus(2);
        }

        newReport.setCount(Integer.parseInt(mCountInput.getText().toString().trim()));
        newReport.setCategoryId(mSelectedTentReportList.get(position).getCategoryId());
        newReport.setSubCategoryId(mSelectedTentReportList.get(position).getSubCategoryId());
        // The original created date goes through getFormattedDate, while the _d and _u dates take
        // the current device date.
        newReport.setReportDetailsDate(getFormattedDate(mSelectedTentReportList.get(position).getReportDetailsDate()));
        newReport.setReportDetailsDate_d(DeviceUtils.getCurrentDate().trim());
        newReport.setReportDetailsDate_u(DeviceUtils.getCurrentDate().trim());
        newReport.setTentId(mSelectedTentReportList.get(position).getTentId());
        newReport.setUsername(mSelectedTentReportList.get(position).getUsername());
        newReport.setUsername_d(mSelectedTentReportList.get(position).getUsername_d());
        newReport.setUsername_u(mSelectedTentReportList.get(position).getUsername_u());
        // Flag id 1, whereas the add screen sets 0 on new reports.
        newReport.setFlagId(1);
        // A loaded row stays one, so a later swipe still sends its deletion.
        newReport.addedFlag = mSelectedTentReportList.get(position).addedFlag;
        return newReport;
    }

    /**
     * Parses and re-formats with MM/dd/yyyy, so a single-digit month or day comes back
     * zero-padded. Empty input returns "" without parsing, and text that fails to parse prints the
     * stack trace and also returns "".
     */
    private String getFormattedDate(String dateInput) {
        String formattedDate = "";
        if (!dateInput.equals("")) {
            try {

                SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
                Date newDate = df.parse(dateInput);
                formattedDate = df.format(newDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return formattedDate;
    }
}
