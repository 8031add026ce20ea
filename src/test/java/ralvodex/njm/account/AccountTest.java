/*
 * Drives the account flows end to end: each test logs in through the launcher against the
 * harness's server, then taps views and checks toasts, dialogs, saved login data and the server's
 * stored JSON. server.data holds the accounts list. Several tests remove an account object from it
 * mid-test so the server refuses, then add the same object back so later calls succeed. The logout
 * helper both checks the confirmation path and clears saved login data, which lets one test log in
 * as several users in turn.
 */
package ralvodex.njm.account;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.esri.core.io.UserCredentials;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.ref.WeakReference;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ralvodex.njm.AppHarness;
import ralvodex.njm.activity.LoginActivity;
import ralvodex.njm.activity.MainActivity;
import ralvodex.njm.fragments.BTSUserRolesListFragment;
import ralvodex.njm.fragments.HomeFragment;
import ralvodex.njm.fragments.SubHomeFragment;
import ralvodex.njm.fragments.TCSTentReportFragment;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.managers.BTSConfigManager;
import ralvodex.njm.managers.PermissionManager;
import ralvodex.njm.managers.SRSConfigManager;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.CredentialsStorage;
import ralvodex.njm.util.LanguageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens: start, login, forgot password, user info, change password, logout, home menu, back. */
public class AccountTest extends AppHarness {

    /**
     * Returns the most recently created dialog, whether or not it is still showing, so callers
     * must make sure the one they want was opened last.
     */
    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Looks up the account record the server holds for the user name, or returns null. Edits to
     * this object change what the server answers.
     */
    private JsonObject account(String userName) {
        return stored(server.data.get("accounts"), "userName", userName);
    }

    /** Logs out through home's logout entry and its confirmation; returns the login screen's intent. */
    private Intent logout(MainActivity main) throws Exception {
        // Opens home's logout entry and confirms it in the dialog the entry shows.
        click(main, R.id.logoutLL);
        dialog().findViewById(R.id.dialog_button_ok).performClick();
        // The wait ends either when the app moves on to login (the server accepted) or when an
        // alert appears (the server refused).
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null || alertMessage() != null);
        // The call returns null on a refusal. It also consumes the intent, so later peeks see no
        // started activity.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void startShowsLoginThenGoesStraightHomeWithSavedLogin() throws Exception {
        LoginActivity first = launch();
        assertNotNull(first.findViewById(R.id.loginBtn));
        // On a first run there is no saved login, so the login screen stays and starts nothing.
        assertNull(shadowOf(first).getNextStartedActivity());

        login("srs");
        // After login() has saved the login data, a fresh launch forwards to MainActivity on its
        // own and finishes itself.
        LoginActivity again = launch();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void refusedPermissionHoldsHomeUntilGranted() throws Exception {
        login("srs");
        // The login data is already saved, so the relaunch goes straight to MainActivity, which
        // then finds the camera permission missing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Intent next = shadowOf(launch()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // No fragment is shown while a required permission is missing, and CAMERA is the first
        // name in the request.
        assertNull(top(main));
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);

        // A denial keeps home hidden and shows a dialog whose message names the refused
        // permission.
        main.onRequestPermissionsResult(PermissionManager.PERMISSIONS, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(top(main));
        assertTrue(text(dialog(), android.R.id.message).contains(Manifest.permission.CAMERA));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once the permission check passes and the callback reports a grant, home appears.
        main.onRequestPermissionsResult(PermissionManager.PERMISSIONS, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(top(main) instanceof HomeFragment);
    }

    @Test
    public void loginReachesHomeAndRejectsEmptyFieldAndWrongPassword() throws Exception {
        LoginActivity login = launch();
        // An empty password is caught locally with a toast, before any request is sent.
        submitLogin(login, "tcs", "");
        assertEquals(str(R.string.login_fill_fields_msg), ShadowToast.getTextOfLatestToast());

        // The harness logs everyone in with "1234", so "4321" is wrong. The server's refusal shows
        // an alert, starts nothing and saves no login data.
        submitLogin(login, "tcs", "4321");
        waitFor(() -> alertMessage() != null);
        assertEquals(str(R.string.login_wrong_credentials_msg), alertMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(AccountManager.getInstance().isAppLoginHasData());

        MainActivity main = login("tcs");
        assertTrue(top(main) instanceof HomeFragment);
        assertEquals("مراقب الخيام", AccountManager.getInstance().getUserFullName());
        assertEquals("7", AccountManager.getInstance().getUserId());
    }

    @Test
    public void forgotPasswordAsksForUserNameAndReportsServerAnswer() throws Exception {
        LoginActivity login = launch();
        // Without a user name, only a toast appears and nothing is sent.
        login.findViewById(R.id.forgetPassword_txt).performClick();
        assertEquals(str(R.string.login_forgetPassword_enterUserName_msg), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.userName_input)).setText("receiver");
        login.findViewById(R.id.forgetPassword_txt).performClick();
        waitFor(() -> alertMessage() != null);
        assertEquals(str(R.string.login_forgetPasswordSuccess_msg), alertMessage());
        // The success alert is dismissed so that alertMessage() waits for the next, fresh alert
        // rather than returning this one.
        dialog().dismiss();

        ((EditText) login.findViewById(R.id.userName_input)).setText("nobody");
        login.findViewById(R.id.forgetPassword_txt).performClick();
        waitFor(() -> alertMessage() != null);
        assertEquals(str(R.string.login_forgetPasswordFailure_msg), alertMessage());
    }

    @Test
    public void userInfoShowsNamePhoneAndOffice() throws Exception {
        MainActivity main = login("admin");
        click(main, R.id.userInfo);
        Dialog info = dialog();
        assertTrue(info.isShowing());
        assertEquals("مدير النظام", text(info, R.id.name_txt));
        assertEquals("0500000001", text(info, R.id.phone_txt));
        // the admin's office is -1: none
        assertEquals(str(R.string.notFound_txt), text(info, R.id.office_num));
    }

    @Test
    public void changePasswordChecksThenServerTakesNewPassword() throws Exception {
        MainActivity main = login("sender");
        click(main, R.id.userInfo);
        dialog().findViewById(R.id.changePassword_row).performClick();
        Dialog reset = dialog();
        // Each pair is a new password and its confirmation, matched by index to the toast below:
        // an empty field, a five-character password, and two passwords that differ.
        String[][] tries = {{"", "abcdef"}, {"abc12", "abc12"}, {"abcdef", "abcdeg"}};
        int[] messages = {R.string.please_fill_all_fields_txt, R.string.passwordLength_msg, R.string.passwordsDoNotMatch_msg};
        for (int i = 0; i < tries.length; i++) {
            ((EditText) reset.findViewById(R.id.newPassword_input)).setText(tries[i][0]);
            ((EditText) reset.findViewById(R.id.confirmNewPassword_input)).setText(tries[i][1]);
            reset.findViewById(R.id.submitBtn).performClick();
            assertEquals(str(messages[i]), ShadowToast.getTextOfLatestToast());
            // Each local refusal keeps the dialog open for another try.
            assertTrue(reset.isShowing());
        }
        // None of the three refused tries reached the server, so the stored password is unchanged.
        assertEquals("1234", account("sender").get("password").getAsString());

        // the account is gone from the server meanwhile: it refuses
        JsonObject sender = account("sender");
        // The dialog still holds "abcdef" in the new-password field, so after setting the
        // confirmation, only the server's refusal can close it.
        server.data.getAsJsonArray("accounts").remove(sender);
        ((EditText) reset.findViewById(R.id.confirmNewPassword_input)).setText("abcdef");
        reset.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> !reset.isShowing());
        assertEquals(str(R.string.resetPasswordFailure_msg), ShadowToast.getTextOfLatestToast());

        // The same object is added back, so the account has its original fields again.
        server.data.getAsJsonArray("accounts").add(sender);
        click(main, R.id.userInfo);
        dialog().findViewById(R.id.changePassword_row).performClick();
        Dialog again = dialog();
        ((EditText) again.findViewById(R.id.newPassword_input)).setText("abcdef");
        ((EditText) again.findViewById(R.id.confirmNewPassword_input)).setText(" abcdef ");
        again.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> !again.isShowing());
        assertEquals(str(R.string.resetPsswordSuccess_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("abcdef", account("sender").get("password").getAsString());

        Intent loginScreen = logout(main);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginScreen).setup().get();
        // After logging out, the old password is refused and the new one opens MainActivity.
        submitLogin(login, "sender", "1234");
        waitFor(() -> alertMessage() != null);
        assertEquals(str(R.string.login_wrong_credentials_msg), alertMessage());
        submitLogin(login, "sender", "abcdef");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutAsksThenClearsDataAndReturnsToLogin() throws Exception {
        MainActivity main = login("coordinator");
        click(main, R.id.logoutLL);
        assertEquals(str(R.string.are_you_sure_you_want_to_Log_Out), text(dialog(), R.id.alert_text));
        // Cancelling the confirmation closes the dialog and keeps the saved login.
        dialog().findViewById(R.id.dialog_button_cancel).performClick();
        assertFalse(dialog().isShowing());
        assertTrue(AccountManager.getInstance().isAppLoginHasData());

        // the server does not know the account: logout refused, data kept
        JsonObject coordinator = account("coordinator");
        server.data.getAsJsonArray("accounts").remove(coordinator);
        // A refused logout starts no activity and keeps the saved login data.
        assertNull(logout(main));
        assertEquals("لم يتم تسجيل الخروج", alertMessage());
        assertTrue(AccountManager.getInstance().isAppLoginHasData());
        // The refusal alert is dismissed so that the next logout waits for its own outcome.
        dialog().dismiss();

        server.data.getAsJsonArray("accounts").add(coordinator);
        Intent next = logout(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(AccountManager.getInstance().isAppLoginHasData());
        // A successful logout clears the user and group ids to empty strings as well as the
        // saved-login flag.
        assertEquals("", AccountManager.getInstance().getUserId());
        assertEquals("", AccountManager.getInstance().getUserGroupId());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.loginBtn));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Logs in, taps the home button, and checks the menu it opens; then logs out. */
    private void opens(String user, int button, String title, int rows) throws Exception {
        // The wait covers the SRS configuration, plus the BTS configuration when title is null,
        // before the button is tapped. A null title marks the BTS path, where the roles list opens
        // instead of a menu and rows is not checked.
        main = login(user);
        waitFor(() -> SRSConfigManager.getInstance().getSrsConfigFromSP() != null
                && (title != null || BTSConfigManager.getInstance().getBtsConfigFromSP() != null));
        click(main, button);
        if (title == null) {
            assertTrue(top(main) instanceof BTSUserRolesListFragment);
        } else {
            assertTrue(top(main) instanceof SubHomeFragment);
            assertEquals(title, text(R.id.tvTitle));
            assertEquals(rows, ((ViewGroup) view(R.id.subMenuLL)).getChildCount());
        }
        // One back press leaves the menu or roles list for home.
        main.onBackPressed();
        assertTrue(top(main) instanceof HomeFragment);
        // Logging out clears the saved login, so the next call to login() gets the login form
        // again.
        assertNotNull(logout(main));
    }

    @Test
    public void homeMenuOpensByRoleAndRefusesOthers() throws Exception {
        // Each role reaches only its own part. For example, tcs gets a TCS menu of two entries,
        // srs gets an SRS menu of three, admin gets a three-entry reports menu under transport,
        // and manager gets the roles list.
        opens("tcs", R.id.tend_checking_button, str(R.string.tcs_txt), 2);
        opens("srs", R.id.feedback_button, str(R.string.srs_txt), 3);
        opens("admin", R.id.transport_button, str(R.string.Reports), 3);
        opens("manager", R.id.transport_button, null, 0);

        // The guest is allowed none of the parts: each button shows the not-allowed alert and home
        // stays on top.
        MainActivity main = login("guest");
        for (int button : new int[]{R.id.tend_checking_button, R.id.feedback_button, R.id.transport_button}) {
            click(main, button);
            assertEquals(str(R.string.Not_Allowed), alertMessage());
            dialog().dismiss();
            assertTrue(top(main) instanceof HomeFragment);
        }
    }

    @Test
    public void btsRefusesAGroupIdThatIsNotANumber() throws Exception {
        // The group id is edited on the server before login, so the app receives it. A value with
        // spaces around a number is refused like one that is not a number.
        account("guest").addProperty("groupId", " 12 ");
        MainActivity main = login("guest");
        click(main, R.id.transport_button);
        assertEquals(str(R.string.Not_Allowed), alertMessage());
        assertTrue(top(main) instanceof HomeFragment);
    }

    @Test
    public void recreatedMenuKeepsItsTitleAndEntries() throws Exception {
        // login() sets controller, which recreate() uses, and recreate() also sets main to the new
        // activity.
        click(login("tcs"), R.id.tend_checking_button);
        recreate();
        assertTrue(top(main) instanceof SubHomeFragment);
        assertEquals(str(R.string.tcs_txt), text(R.id.tvTitle));
        assertEquals(2, ((ViewGroup) view(R.id.subMenuLL)).getChildCount());
    }

    @Test
    public void portalCredentialsStayApart() {
        UserCredentials dot = CredentialsStorage.getDOTUserCredentials();
        // Fetching the other portal's credentials must leave the DOT credentials already obtained
        // with their own user name.
        CredentialsStorage.getTransAdUserCredentials();
        assertEquals("DOT_USERNAME", dot.getUserName());
    }

    @Test
    public void languageListenerOutlivesACollection() throws Exception {
        String[] heard = new String[1];
        LanguageUtils.setLanguageChangeListener(code -> heard[0] = code);
        WeakReference<Object> probe = new WeakReference<>(new Object());
        // The loop runs until the probe has been collected, so at least one garbage collection has
        // happened after the listener was set. The listener must still be reachable for the
        // language change to reach it.
        while (probe.get() != null) {
            System.gc();
        }
        LanguageUtils.saveLanguageToPrefs("ar");
        settle();
        assertEquals("ar", heard[0]);
    }

    @Test
    public void backReturnsThroughScreensThenTwoPressesExit() throws Exception {
        MainActivity main = login("tcs");
        click(main, R.id.tend_checking_button);
        ((ViewGroup) top(main).getView().findViewById(R.id.subMenuLL)).getChildAt(0).findViewById(R.id.subMenuIB).performClick();
        assertTrue(top(main) instanceof TCSTentReportFragment);

        main.onBackPressed();
        assertTrue(top(main) instanceof SubHomeFragment);
        main.onBackPressed();
        assertTrue(top(main) instanceof HomeFragment);
        // Coming back to home leaves its buttons enabled for another tap.
        assertTrue(top(main).getView().findViewById(R.id.tend_checking_button).isEnabled());

        // On home, the first back press only shows the exit toast, and the second one finishes the
        // activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(str(R.string.exit_toast_txt), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
