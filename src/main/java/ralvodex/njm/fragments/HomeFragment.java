/*
 * Shows the home menu and the account actions. The TCS and SRS buttons go through
 * gotoSubHomeFragment, which, when the account flag allows it, disables all three menu buttons and
 * opens a SubHomeFragment with this fragment as its back listener, so onToolbarBackPressed can
 * enable them again. The BTS button opens the super admin sub-menu or, going by the group id, a
 * roles list. The info row opens a details dialog that can lead to a password reset dialog. The
 * logout row asks for confirmation, calls the logout endpoint and, on a "true" result, clears the
 * account and moves to the login screen.
 */
package ralvodex.njm.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import ralvodex.njm.activity.LoginActivity;
import ralvodex.njm.base.BaseFragment;
import ralvodex.njm.interfaces.FragmentChildInterface;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.models.LogoutRequestBody;
import ralvodex.njm.models.ResetPassword;
import ralvodex.njm.models.SendReportResponse;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.FragmentUtils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class HomeFragment extends BaseFragment implements FragmentChildInterface {

    /**
     * The menu buttons are fields because the child-screen callbacks toggle them later; those
     * callbacks expect onViewCreated to have assigned them.
     */
    ImageButton tcsIB, srsIB, btsIB;
    LinearLayout userInfo;
    private LinearLayout logoutLL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the view to the fragment manager.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Shows the user's name, phone and office number in a dialog without a title. Its
     * change-password row closes this dialog and opens the reset dialog.
     */
    private void infoDialog(String name, String phone, String officenum) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_custom_info);
        // A transparent window background keeps the default dialog frame from drawing behind the
        // custom layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView name_txt = (TextView) dialog.findViewById(R.id.name_txt);
        TableRow changePasswordTR = (TableRow) dialog.findViewById(R.id.changePassword_row);
        TextView phone_txt = (TextView) dialog.findViewById(R.id.phone_txt);
        TextView office_txt = (TextView) dialog.findViewById(R.id.office_num);

        // The null test comes first, so contains and equals are never called on null. Any value
        // that contains "-1", is empty or equals "Not Found" in any case shows the not-found text.
        // For example, "555-1234" contains "-1" and is shown as not found, while "5551234" is
        // shown as is.
        office_txt.setText(officenum == null || officenum.contains("-1") || officenum.equals("") || officenum.equalsIgnoreCase("Not Found") ? getString(R.string.notFound_txt) : officenum);
        name_txt.setText(name == null || name.contains("-1") || name.equals("") || name.equalsIgnoreCase("Not Found") ? getString(R.string.notFound_txt) : name);
        phone_txt.setText(phone == null || phone.contains("-1") || phone.equals("") || phone.equalsIgnoreCase("Not Found") ? getString(R.string.notFound_txt) : phone);

        changePasswordTR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info dialog closes before the reset dialog opens, so only one of the two is
                // on screen.
                dialog.dismiss();
                showResetPasswordDialog();
            }
        });

        dialog.show();
    }

    /**
     * Checks the two entries locally and then sends the new password for the current user id. The
     * dialog stays open after a validation message, so the user can correct the input.
     */
    private void showResetPasswordDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_reset_password);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText newPasswordEt = (EditText) dialog.findViewById(R.id.newPassword_input);
        final EditText confirmNewPasswordEt = (EditText) dialog.findViewById(R.id.confirmNewPassword_input);
        Button cancel = (Button) dialog.findViewById(R.id.cancelBtn);
        Button reset = (Button) dialog.findViewById(R.id.submitBtn);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = newPasswordEt.getText().toString().trim();
                String confirmPassword = confirmNewPasswordEt.getText().toString().trim();

                // Both entries are trimmed before the checks, which run in this order: empty, then
                // shorter than six, then not equal. For example, "abc" and "abc" get the length
                // message, and "abcdef" and "abcdeg" get the mismatch message. An entry of "
                // abcde  " counts as five characters.
                if (password.length() == 0 || confirmPassword.length() == 0) {
                    Toast.makeText(getContext(), getString(R.string.please_fill_all_fields_txt), Toast.LENGTH_SHORT).show();
                } else if (password.length() < 6 || confirmPassword.length() < 6) {
                    Toast.makeText(getContext(), getString(R.string.passwordLength_msg), Toast.LENGTH_SHORT).show();
                } else if (!password.equals(confirmPassword)) {
                    Toast.makeText(getContext(), getString(R.string.passwordsDoNotMatch_msg), Toast.LENGTH_SHORT).show();
                } else {
                    // The trimmed password is the one sent.
                    ResetPassword resetPassword = new ResetPassword(AccountManager.getInstance().getUserId(), password);
                    // The progress indicator starts before the request is queued. Both callbacks
                    // hide it and dismiss the dialog, so the dialog closes whatever the outcome.
                    showProgress();
                    NetworkApi.getRestClient().resetPassword(resetPassword).enqueue(new Callback<SendReportResponse>() {
                        @Override
                        public void onResponse(Response<SendReportResponse> response, Retrofit retrofit) {
                            // an error response carries no body
                            if (response.body() != null && "true".equals(response.body().getResult())) {
                                // Success is shown only when the body's result is exactly "true".
                                // Any other result gets the failure message.
                                Toast.makeText(getContext(), getString(R.string.resetPsswordSuccess_msg), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), getString(R.string.resetPasswordFailure_msg), Toast.LENGTH_SHORT).show();
                            }

                            hideProgress();
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // Reached when the request does not complete, for example when there
                            // is no connection. The user sees the same message as for a refused
                            // reset.
                            Toast.makeText(getContext(), getString(R.string.resetPasswordFailure_msg), Toast.LENGTH_SHORT).show();
                            hideProgress();
                            dialog.dismiss();
                        }
                    });
                }

            }
        });
        dialog.show();
    }

    /**
     * Shows a confirm dialog with the given message. OK sends the logout request for the current
     * user id, and Cancel only closes the dialog.
     */
    private void openLogoutDialog(String msg) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_custom_dialog);

        Button dialogButtonOk = (Button) dialog.findViewById(R.id.dialog_button_ok);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialog_button_cancel);
        TextView alertText = (TextView) dialog.findViewById(R.id.alert_text);

        alertText.setText(msg);
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog closes first, and the progress indicator covers the time the
                // request runs.
                dialog.dismiss();
                showProgress();
                LogoutRequestBody post = new LogoutRequestBody(AccountManager.getInstance().getUserId());
                NetworkApi.getRestClient().logout(post).enqueue(new CustomCallback<>(new NetworkManagerInterface<SendReportResponse>() {
                    @Override
                    public void success(SendReportResponse object) {
                        super.success(object);
                        hideProgress();
                        // Only a result of "true" logs the user out. The account is cleared before
                        // the login activity starts, and finishing the host activity takes the
                        // home screen out of the back stack.
                        if (object.getResult().equals("true")) {
                            Intent callLoginScreen = new Intent(getActivity(), LoginActivity.class);
                            AccountManager.getInstance().logout();
                            startActivity(callLoginScreen);
                            getActivity().finish();
                        } else {
                            showSnackMessage("لم يتم تسجيل الخروج");
                        }
                    }

                    @Override
                    public void failure(String errorMessage, boolean networkError) {
                        // The same message as for a refused logout is shown, whether the error
                        // came from the network or from the server.
                        super.failure(errorMessage, networkError);
                        hideProgress();
                        showSnackMessage("لم يتم تسجيل الخروج");
                    }

                }));
            }
        });
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Finds the views in the inflated layout and wires their listeners. The menu-button fields
        // are set here, before any child-screen callback can use them.
        super.onViewCreated(view, savedInstanceState);
        btsIB = (ImageButton) view.findViewById(R.id.transport_button);
        tcsIB = (ImageButton) view.findViewById(R.id.tend_checking_button);
        srsIB = (ImageButton) view.findViewById(R.id.feedback_button);
        userInfo = (LinearLayout) view.findViewById(R.id.userInfo);
        logoutLL = (LinearLayout) view.findViewById(R.id.logoutLL);

        tcsIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account's TCS flag is passed as isAllowed, so the permission check happens
                // inside gotoSubHomeFragment.
                gotoSubHomeFragment(AccountManager.getInstance().isTCS(), AppConstants.MenuType.TCS);

            }
        });

        srsIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gotoSubHomeFragment(AccountManager.getInstance().isSRS(), AppConstants.MenuType.SRS);
            }
        });

        btsIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A super admin always gets the BTS sub-menu. Any other user needs a non-blank
                // group id that parses to a number above zero; a blank id, an id that is not a
                // number, zero or a negative number shows the not-allowed message.
                if (AccountManager.getInstance().isSuperAdmin()) {
                    gotoSubHomeFragment(true, AppConstants.MenuType.BTS_SUPER_ADMIN);
                } else {
                    String groupId = AccountManager.getInstance().getUserGroupId();
                    if (groupId.trim().length() > 0) {
                        int gid;
                        try {
                            // Parsing uses the untrimmed id, and any value that does not parse
                            // falls back to 0. So "12" opens the list, while "abc" and " 12" (with
                            // a leading space, which Integer.parseInt rejects) both become 0 and
                            // are refused.
                            gid = Integer.parseInt(groupId);
                        } catch (NumberFormatException e) {
                            gid = 0;
                        }
                        if (gid > 0) {
                            final BTSUserRolesListFragment btsMainFragment = new BTSUserRolesListFragment();

                            // Unlike gotoSubHomeFragment, this path neither disables the menu
                            // buttons nor registers a back listener.
                            FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, btsMainFragment, FragmentUtils.ANIMATION.SLIDE, true);
                        } else {
                            showSnackMessage(getActivity().getResources().getString(R.string.Not_Allowed));
                        }
                    } else {
                        showSnackMessage(getActivity().getResources().getString(R.string.Not_Allowed));

                    }


                }
            }

        });

        userInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account values are read at click time, so the dialog shows the current
                // stored data.
                String officeID = AccountManager.getInstance().getUserOfficeID();
                String name = AccountManager.getInstance().getUserFullName();
                String phone = AccountManager.getInstance().getUserPhone();
                infoDialog(name, phone, officeID);
            }
        });
        logoutLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the account reports no login data, the tap does nothing and no dialog
                // appears.
                if (AccountManager.getInstance().isAppLoginHasData()) {
                    openLogoutDialog(getResources().getString(R.string.are_you_sure_you_want_to_Log_Out));

                }

            }
        });

    }

    /**
     * Called by a child screen that was given this fragment as its back listener. It enables all
     * three menu buttons again.
     */
    @Override
    public void onToolbarBackPressed() {
        tcsIB.setEnabled(true);
        srsIB.setEnabled(true);
        btsIB.setEnabled(true);
    }

    /**
     * Disables all three menu buttons while a child screen is open, so taps cannot start a second
     * screen underneath it.
     */
    @Override
    public void onFragmentChildOpen() {
        tcsIB.setEnabled(false);
        srsIB.setEnabled(false);
        btsIB.setEnabled(false);
    }

    /**
     * Opens the sub home menu of the given type when allowed, otherwise shows a not-allowed message.
     */
    private void gotoSubHomeFragment(boolean isAllowed, AppConstants.MenuType type) {
        if (isAllowed) {
            // The buttons are disabled before the sub-menu is added, so a second tap during the
            // slide animation cannot add another one. They stay disabled until
            // onToolbarBackPressed runs.
            srsIB.setEnabled(false);
            tcsIB.setEnabled(false);
            btsIB.setEnabled(false);
            SubHomeFragment subHomeFragment = SubHomeFragment.newInstance(type);
            // Registering this fragment is what lets the sub-menu enable the home buttons again
            // when it closes.
            subHomeFragment.setToolbarBackPressedInterface(HomeFragment.this);
            FragmentUtils.addFragmentToContainer((AppCompatActivity) getActivity(), R.id.container, subHomeFragment, FragmentUtils.ANIMATION.SLIDE, true);
        } else {
            showSnackMessage(getActivity().getResources().getString(R.string.Not_Allowed));
        }
    }


}
