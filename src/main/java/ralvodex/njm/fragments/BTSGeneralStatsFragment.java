/*
 * Shows the total pilgrim and group counts taken from AppConstants.generalValue, which must be
 * filled in before this screen opens. Once its view is created, it tells the toolbar interface
 * that a child screen is open, and when it is destroyed it reports a back press to that interface.
 */
package ralvodex.njm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;

public class BTSGeneralStatsFragment extends BaseFragment {

    private Toolbar toolbar;
    private TextView pill_num,group_num;
    public BTSGeneralStatsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_general_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

         // The toolbar interface may be unset, so each call to it is guarded.
         if(mToolbarInterface != null){
            mToolbarInterface.onFragmentChildOpen();
        }
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setUpToolBar(toolbar, getActivity().getResources().getString(R.string.generalStats_txt));
        pill_num =(TextView) view.findViewById(R.id.pill);
        group_num=(TextView) view.findViewById(R.id.group);

        // String.valueOf turns the counts into text; setText given a bare int would treat it as a
        // resource id.
        pill_num.setText(String.valueOf(AppConstants.generalValue.Result.getPilgrimsTotalCount()));
        group_num.setText(String.valueOf(AppConstants.generalValue.Result.getGroupsTotalCount()));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
         if(mToolbarInterface != null) {
            mToolbarInterface.onToolbarBackPressed();
        }
    }
}
