/*
 * Keeps the signed-in user's profile in the user SharedPreferences and sends the login and
 * forgotten-password requests. login and forgetPassword build a call on the shared REST client and
 * enqueue it with a CustomCallback that wraps the caller's listener, so results arrive later and
 * not as return values. saveLoginDatInPref writes each profile field under its own string key. The
 * getters read those same keys back, and the role flags are stored as the strings "true" or
 * "false". logout and deleteUserDataInPref wipe the whole user store, so every getter falls back
 * to its default afterwards.
 */
package ralvodex.njm.managers;

import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import ralvodex.njm.models.ForgetPassword;
import ralvodex.njm.models.LoginData;
import ralvodex.njm.models.LoginRequestBody;
import ralvodex.njm.models.Role;
import ralvodex.njm.models.SendReportResponse;
import ralvodex.njm.networks.CustomCallback;
import ralvodex.njm.networks.NetworkApi;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.util.NetworkUtils;
import ralvodex.njm.util.SharedPreferenceUtils;

import retrofit.Call;

public class AccountManager {
    /**
     * Lazily created single instance, set only inside the synchronized getInstance.
     */
    static AccountManager accountManager;
    private Snackbar snackbar;

    // Singleton with synchronize blocker
    public static synchronized AccountManager getInstance() {
        if (accountManager == null) {
            accountManager = new AccountManager();
        }
        return accountManager;
    }

    /**
     * Clears local data only; no request is sent to the server.
     */
    public void logout() {
        deleteUserDataInPref();
    }

    /**
     * The returned call is already enqueued, and Retrofit runs a call once only, so repeating the
     * request needs clone() rather than another enqueue.
     */
    public Call<LoginData> login(LoginRequestBody loginRequestBody, final NetworkManagerInterface<LoginData> networkManagerInterface) {
        Call<LoginData> loginCall
                = NetworkApi.getRestClient().login(loginRequestBody);

        loginCall.enqueue(new CustomCallback(networkManagerInterface));

        return loginCall;
    }

    public Call<SendReportResponse> forgetPassword(ForgetPassword forgetPassword, final NetworkManagerInterface<SendReportResponse> networkManagerInterface) {
        Call<SendReportResponse> forgetPasswordCall
                = NetworkApi.getRestClient().forgetPassword(forgetPassword);

        forgetPasswordCall.enqueue(new CustomCallback(networkManagerInterface));

        return forgetPasswordCall;
    }


    /**
     * Expects the ids argument of saveLoginDatInPref to hold a JSON array of strings, e.g.
     * ["a","b"] gives a two-element list. Returns null rather than an empty list when nothing is
     * stored.
     */
    public ArrayList<String> getUserIds() {
        SharedPreferences sharedPreferences = SharedPreferenceUtils.getUserSharedPreferences();
        String userIdListString = sharedPreferences.getString("APP_USER_IDS_KEY", "");
        ArrayList<String> listOfId = null;
        if (!userIdListString.equals("")) {
            listOfId
                    = NetworkUtils.getGSONConfiguration().fromJson(
                    userIdListString,
                    new TypeToken<ArrayList<String>>() {
                    }.getType()
            );
        }
        return listOfId;
    }

    /**
     * The Boolean flags are unboxed by the if tests, so passing null for any of them throws
     * NullPointerException. ids and role must be JSON arrays for getUserIds and getRoles to parse
     * them.
     */
    public void saveLoginDatInPref(String userName, String ids, String role, String OfficeId, String Name, String Phone, String GroupId, Boolean isGM, String UserId, Boolean isSRS, Boolean isSA,Boolean isTcs) {
        SharedPreferences.Editor editor = SharedPreferenceUtils.getUserSharedPreferences().edit();
        String isGM_str;
        // Flags become the strings "true" or "false"; the is* readers treat any other stored value
        // as false.
        if (isGM ){
            isGM_str = "true";
        }else {
            isGM_str = "false";
        }
        String isTCS_s;
        if (isTcs ){
            isTCS_s = "true";
        }else {
            isTCS_s = "false";
        }
        String isSRS_str;
        if (isSRS ){
            isSRS_str = "true";
        }else {
            isSRS_str = "false";
        }
        String isSA_str;
        if (isSA ){
            isSA_str = "true";
        }else {
            isSA_str = "false";
        }
        // Each apply() commits everything put on this editor so far; the apply at the end commits
        // the keys added after these three lines.
        editor.putString("APP_LOGIN_USER_NAME_KEY", userName).apply();
        editor.putString("APP_USER_IDS_KEY", ids).apply();
        editor.putString("APP_ROLE_USER_KEY", role).apply();
        editor.putString("APP_USER_OFFICE_ID_KEY", OfficeId);
        editor.putString("APP_USER_NAME_KEY", Name);
        editor.putString("APP_USER_PHONE_KEY", Phone);
        editor.putString("APP_USER_GROUPID_KEY", GroupId);
        editor.putString("APP_USER_ISGM_KEY", isGM_str);
        editor.putString("APP_USER_ISTCS_KEY", isTCS_s);
        editor.putString("APP_USER_ID_KEY", UserId);
        editor.putString("APP_ISSRS_KEY", isSRS_str);
        editor.putString("APP_SUPERADMIN_KEY", isSA_str);
        editor.apply();
    }

    /**
     * Parses the role argument saved at login as a JSON array of Role objects; returns null when
     * the key is missing or empty.
     */
    public ArrayList<Role> getRoles() {
        SharedPreferences sharedPreferences = SharedPreferenceUtils.getUserSharedPreferences();
        String roleListString = sharedPreferences.getString("APP_ROLE_USER_KEY", "");
        ArrayList<Role> listOfRole = null;
        if (!roleListString.equals("")) {
            listOfRole
                    = NetworkUtils.getGSONConfiguration().fromJson(
                    roleListString,
                    new TypeToken<ArrayList<Role>>() {
                    }.getType()
            );
        }
        return listOfRole;
    }

    /**
     * Like the other string getters below, returns "" rather than null when nothing has been
     * saved.
     */
    public String getUserGroupId() {
        SharedPreferences sharedPreferences = SharedPreferenceUtils.getUserSharedPreferences();
        return sharedPreferences.getString("APP_USER_GROUPID_KEY", "");
    }

    /**
     * clear() removes every key in the user preferences file, not only the ones written by
     * saveLoginDatInPref.
     */
    public void deleteUserDataInPref() {
        SharedPreferences.Editor editor = SharedPreferenceUtils.getUserSharedPreferences().edit();
        editor.clear();
        editor.apply();
    }

    public String getUserId() {
        SharedPreferences sharedPreferences = SharedPreferenceUtils.getUserSharedPreferences();
        return sharedPreferences.getString("APP_USER_ID_KEY", "");
    }

    public String getUserOfficeID() {
        SharedPreferences sharedPreferences = SharedPreferenceUtils.getUserSharedPreferences();
        return sharedPreferences.getString("APP_USER_OFFICE_ID_KEY", "");
    }

    public String getUserFullName() {
        SharedPreferences sharedPreferences = SharedPreferenceUtils.getUserSharedPreferences();
        return sharedPreferences.getString("APP_USER_NAME_KEY", "");
    }

    public String getUserName() {
        SharedPreferences sharedPreferences = SharedPreferenceUtils.getUserSharedPreferences();
        return sharedPreferences.getString("APP_LOGIN_USER_NAME_KEY", "");
    }

    public String getUserPhone() {
        SharedPreferences sharedPreferences = SharedPreferenceUtils.getUserSharedPreferences();
        return sharedPreferences.getString("APP_USER_PHONE_KEY", "");
    }

    /**
     * Only the exact string "true" yields true; a missing key reads as "" and so gives false.
     */
    public boolean isGM() {
        SharedPreferences sharedPreferences = SharedPreferenceUtils.getUserSharedPreferences();
        String isGM_str = sharedPreferences.getString("APP_USER_ISGM_KEY", "");
        if(isGM_str.equals("true")){
            return true;
        }else {
            return false;
        }
    }
    public boolean isTCS() {
        SharedPreferences sharedPreferences = SharedPreferenceUtils.getUserSharedPreferences();
        String isTCS_str = sharedPreferences.getString("APP_USER_ISTCS_KEY", "");
        if(isTCS_str.equals("true")){
            return true;
        }else {
            return false;
        }
    }

    public boolean isSRS() {
        SharedPreferences sharedPreferences = SharedPreferenceUtils.getUserSharedPreferences();
        String isSRS_str = sharedPreferences.getString("APP_ISSRS_KEY", "");
        if(isSRS_str.equals("true")){
            return true;
        }else {
            return false;
        }
    }
    public boolean isSuperAdmin() {
        SharedPreferences sharedPreferences = SharedPreferenceUtils.getUserSharedPreferences();
        String isSuperAdmin = sharedPreferences.getString("APP_SUPERADMIN_KEY", "");
        if(isSuperAdmin.equals("true")){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Uses a null default, so this tests whether the keys exist, not what they hold; a stored
     * empty string still counts. Because putString with null removes a key, saving a null user
     * name or ids makes this false.
     */
    public boolean isAppLoginHasData() {
        return (SharedPreferenceUtils.getUserSharedPreferences().getString("APP_LOGIN_USER_NAME_KEY", null) != null
                && SharedPreferenceUtils.getUserSharedPreferences().getString("APP_USER_IDS_KEY", null) != null
        );
    }
}
