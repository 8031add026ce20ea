/*
 * Hosts the app's screens in one container view. On a first creation it shows HomeFragment once
 * PermissionManager's request step or the permission callback allows it, and it also opens any
 * screen named by the launching push notification's extras; later notifications reach the running
 * activity through onNewIntent and take the same path. Back presses pop the fragment back stack,
 * and with an empty stack the first press shows a custom toast and the next one exits. The
 * homeFragment field, set by loadHomeScreen, is handed to the TCS sub-home screen as its toolbar
 * back handler.
 */
package ralvodex.njm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.esri.android.runtime.ArcGISRuntime;

import ralvodex.njm.base.BaseActivity;
import ralvodex.njm.fragments.HomeFragment;
import ralvodex.njm.fragments.SRSUserComplaintMapFragment;
import ralvodex.njm.fragments.SubHomeFragment;
import ralvodex.njm.fragments.TCSTentReportFragment;
import ralvodex.njm.fragments.TCSTentReportsMapFragment;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.managers.PermissionManager;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.FragmentUtils;

public class MainActivity extends BaseActivity
{
    /**
     * Null until loadHomeScreen runs; the TCS notification path passes whatever it holds at that
     * moment.
     */
    private HomeFragment homeFragment;
    /**
     * Set by the first back press at an empty back stack and never cleared in this class, so each
     * later press at an empty stack exits without a toast.
     */
    private boolean shouldExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A true result means nothing has to be requested, so home loads now. Otherwise home loads
        // from onRequestPermissionsResult. A recreated activity gets its screens back from the saved
        // state, so home and a notification that launched the activity open on the first create only.
        if(PermissionManager.getInstance(this).requestPermissionIfRequired(this, requiredPermissions) && savedInstanceState == null)
            loadHomeScreen();
        if(savedInstanceState == null)
            handlePushNotification(getIntent());
        ArcGISRuntime.setClientId("YOUR_ARCGIS_CLIENT_ID");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults)
    {
        // The outcome is judged from the returned permissions, not from requestCode: if
        // PermissionManager's check of them passes, home loads; otherwise the grant results go to
        // its handlePermissions.
        if(PermissionManager.getInstance(this).checkAllPermissions(this, permissions))
            loadHomeScreen();
        else
            PermissionManager.getInstance(this).handlePermissions(this, grantResults, permissions);
    }

    @Override
    public void onBackPressed()
    {
        // A non-empty fragment back stack is popped by the default handling; the exit toast
        // applies only once the stack is empty.
        if(getSupportFragmentManager().getBackStackEntryCount() > 0)
            super.onBackPressed();
        else
        {
            if(!shouldExit)
            {
                // The inflated layout is the toast's whole view, so its text comes from
                // layout_toast rather than from a string passed here.
                Toast toast = new Toast(this);
                toast.setView(LayoutInflater.from(this).inflate(R.layout.layout_toast, null));
                toast.show();
                shouldExit = true;
            }
            else
                super.onBackPressed();
        }
    }

    private void handlePushNotification(Intent intent)
    {
        // Notifications open screens only when the intent carries extras and AccountManager's
        // isAppLoginHasData is true; otherwise the intent is ignored.
        if(intent != null && intent.getExtras() != null && AccountManager.getInstance().isAppLoginHasData())
        {
            // A missing Type reads as empty and opens nothing, like an unknown one.
            String type = intent.getExtras().getString("Type", "");
            String Value = intent.getExtras().getString("Value");
            // Value must hold an integer; a missing or non-numeric Value names no screen, so
            // nothing opens.
            int ID;
            try {
                ID=Integer.valueOf(Value);
            } catch (NumberFormatException e) {
                return;
            }
            SubHomeFragment subHomeFragment;
            TCSTentReportFragment tentReportFragment ;
            TCSTentReportsMapFragment tentReportsMapFragment;
            // Type must match one of these strings exactly, case included. For example, Type
            // "SRS-Health" with Value "42" opens the complaint map for id 42 with the health menu
            // type.
            switch (type)
            {
                case "TCS":
                    // TCS accounts get the TCS sub-home menu and then the tent report added after
                    // it, so the report sits on top of the menu. Other accounts get the tent
                    // reports map for the same id.
                    if(AccountManager.getInstance().isTCS()){
                         subHomeFragment = SubHomeFragment.newInstance(AppConstants.MenuType.TCS);
                        subHomeFragment.setToolbarBackPressedInterface(homeFragment);
                        FragmentUtils.addFragmentToContainer(MainActivity.this, R.id.container, subHomeFragment, FragmentUtils.ANIMATION.SLIDE, true);
                         tentReportFragment = TCSTentReportFragment.newInstance(ID);
                        FragmentUtils.addFragmentToContainer(MainActivity.this, R.id.container,tentReportFragment, FragmentUtils.ANIMATION.SHOW, true);
                    }
                    else {
                        tentReportsMapFragment=TCSTentReportsMapFragment.newInstance(ID);
                        FragmentUtils.addFragmentToContainer(MainActivity.this, R.id.container, tentReportsMapFragment, FragmentUtils.ANIMATION.NONE, true);
                    }
                    break;
                case "SRS-Transportation":
                        SRSUserComplaintMapFragment srsUserComplaintMapFragment = SRSUserComplaintMapFragment.newInstance(ID,AppConstants.MenuType.SRS_TRANSPORT,"SRS-Transportation");
                        FragmentUtils.addFragmentToContainer(MainActivity.this, R.id.container, srsUserComplaintMapFragment, FragmentUtils.ANIMATION.NONE, true);
                    break;
                case "SRS-Health":
                    SRSUserComplaintMapFragment srsHealthComplaintMapFragment = SRSUserComplaintMapFragment.newInstance(ID,AppConstants.MenuType.SRS_HEALTH,"SRS-Health");
                    FragmentUtils.addFragmentToContainer(MainActivity.this, R.id.container, srsHealthComplaintMapFragment, FragmentUtils.ANIMATION.NONE, true);
                    break;
                case "SRS-Death":
                    // Death notifications reuse the SRS_HEALTH menu type and differ from health
                    // ones only in the title string passed.
                    SRSUserComplaintMapFragment srsDeathComplaintMapFragment = SRSUserComplaintMapFragment.newInstance(ID,AppConstants.MenuType.SRS_HEALTH,"SRS-Death");
                    FragmentUtils.addFragmentToContainer(MainActivity.this, R.id.container, srsDeathComplaintMapFragment, FragmentUtils.ANIMATION.NONE, true);
                    break;
                case "SRS-Maintenance":
                    SRSUserComplaintMapFragment srsMaintenanceComplaintMapFragment = SRSUserComplaintMapFragment.newInstance(ID,AppConstants.MenuType.SRS_MAINTANANCE,"SRS-Maintenance");
                    FragmentUtils.addFragmentToContainer(MainActivity.this, R.id.container, srsMaintenanceComplaintMapFragment, FragmentUtils.ANIMATION.NONE, true);
                    break;
                default:
                    break;
            }
        }
    }

    private void loadHomeScreen()
    {
        // Replacing rather than adding makes home the container's base screen; the instance is
        // kept for the TCS notification path.
        homeFragment = new HomeFragment();
        FragmentUtils.replaceFragmentToContainer(this, R.id.container, homeFragment);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Handles notifications delivered to an already running instance; unlike onCreate there is
        // no saved-state check, since the intent is new.
        handlePushNotification(intent);
    }
}
