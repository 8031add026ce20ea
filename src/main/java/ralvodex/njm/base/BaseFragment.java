/*
 * Base for the app's fragments, giving them shared behavior: the keyboard is hidden when the root
 * view is touched and when the fragment stops or is destroyed, the saved app language is applied
 * on creation, toolbars get a back button, and one progress dialog is shown and hidden. Subclasses
 * call setUpToolBar once their toolbar exists and pair showProgress with hideProgress. The back
 * button first notifies the interface stored by setToolbarBackPressedInterface, then either the
 * interface passed to setUpToolBar or, if none, pops the back stack.
 */
package ralvodex.njm.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ralvodex.njm.interfaces.FragmentChildInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AlertUtils;
import ralvodex.njm.util.DeviceUtils;
import ralvodex.njm.util.LanguageUtils;

public abstract class BaseFragment extends Fragment {
    /**
     * At most one dialog is held; null means none has been created since the last hideProgress.
     */
    ProgressDialog progressDialog;
    protected FragmentChildInterface mToolbarInterface;

    Snackbar snackbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning false leaves the touch unconsumed, so normal touch handling continues after
        // the keyboard is hidden.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DeviceUtils.hideKeyboard(v);
                return false;
            }
        });
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be an AppCompatActivity, else a
        // ClassCastException is thrown.
        LanguageUtils.setLanguage((AppCompatActivity) getActivity(), LanguageUtils.getLanguageFromPrefs());
    }
    public void setToolbarBackPressedInterface(FragmentChildInterface mToolbarInterface) {
        this.mToolbarInterface = mToolbarInterface;
    }

    /**
     * The title is set only when the toolbar layout contains a tvTitle view. One click can run two
     * handlers, the stored one first, then the passed one; the back stack is popped only when none
     * was passed here.
     */
    protected void setUpToolBar(Toolbar toolBar, String title, String subtitle, final FragmentChildInterface toolbarInterface) {

        TextView tvTitle = toolBar.findViewById(R.id.tvTitle);
        if (title != null && tvTitle != null)
            tvTitle.setText(title);

        if (subtitle != null)
            toolBar.setSubtitle(subtitle);

        // getContext must be non-null here, so the fragment has to be attached when this runs.
        toolBar.setNavigationIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_back));
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mToolbarInterface != null) {
                    mToolbarInterface.onToolbarBackPressed();
                }

                if (toolbarInterface != null) {
                    toolbarInterface.onToolbarBackPressed();
                } else {
                    getFragmentManager().popBackStack();
                }
            }
        });

    }

    /**
     * Does nothing while detached. If a dialog already exists it is shown again with its first
     * message and cancelable setting; new arguments apply only when a dialog is created.
     */
    public void showProgress(String message, boolean cancelable) {

        if (getActivity() != null) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());

                progressDialog.setMessage(message);
                progressDialog.setCancelable(cancelable);
                progressDialog.show();
            } else {

                progressDialog.show();
            }
        }
    }

    public void showProgress(String message) {
        showProgress(message, false);
    }

    public void showProgress() {
        showProgress(getString(R.string.loading_txt));
    }

    /**
     * Clearing the field lets the next showProgress build a fresh dialog with its own message.
     */
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void setUpToolBar(Toolbar toolbar, String title) {
        // The empty subtitle is non-null, so it replaces any earlier toolbar subtitle with empty
        // text.
        setUpToolBar(toolbar, title, "", null);
    }

    protected void setUpToolBar(Toolbar toolBar, String title, String subtitle) {
        setUpToolBar(toolBar, title, subtitle, null);
    }

    protected AppCompatActivity getBaseActivity() {
        return (AppCompatActivity) getActivity();
    }


    public void showSnackMessage(String message) {
        if (getActivity() != null) {
            // The button's listener only dismisses the dialog.
            AlertUtils.showAlert(getActivity(), message, "موافق", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        }
    }

    /**
     * The caller's listener decides what the button does, including whether the dialog is
     * dismissed.
     */
    public void showSnackMessage(String message, DialogInterface.OnClickListener l) {
        if (getActivity() != null) {
            AlertUtils.showAlert(getActivity(), message, "موافق", l);
        }
    }

    @Override
    public void onStop() {

        if (snackbar != null) {
            snackbar.dismiss();
        }

        // The keyboard is hidden only when the fragment is added and still has a root view to pass
        // to hideKeyboard.
        if (isAdded() && getView() != null) {
            DeviceUtils.hideKeyboard(getView());
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Same null guard as onStop, since hideKeyboard needs a view.
        if (getView() != null) {
            DeviceUtils.hideKeyboard(getView());
        }
    }


}
