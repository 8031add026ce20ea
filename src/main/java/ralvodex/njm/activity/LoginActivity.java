/*
 * login and forgetPassword each check the typed fields, show a modal progress dialog, and call
 * AccountManager with a NetworkManagerInterface callback. Each callback hides the dialog first and
 * then shows the outcome in an alert. A good login goes on to save the profile and open the main
 * screen. The progressDialog field is shared by showProgress and hideProgress, so at most one
 * request is tracked at a time.
 */
package ralvodex.njm.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;

import ralvodex.njm.base.BaseActivity;
import ralvodex.njm.managers.AccountManager;
import ralvodex.njm.managers.DataManager;
import ralvodex.njm.models.ForgetPassword;
import ralvodex.njm.models.LoginData;
import ralvodex.njm.models.LoginRequestBody;
import ralvodex.njm.models.Result;
import ralvodex.njm.models.SendReportResponse;
import ralvodex.njm.networks.NetworkManagerInterface;
import ralvodex.njm.pms.R;
import ralvodex.njm.util.AlertUtils;
import ralvodex.njm.util.AppConstants;
import ralvodex.njm.util.LogUtils;
import ralvodex.njm.util.NetworkUtils;

/**
 * The launcher. With saved login data it goes straight on to MainActivity (which asks for the
 * permissions); otherwise it shows the login form. A login saves the profile, has DataManager fetch
 * the TCS, SRS and BTS configurations, and opens MainActivity.
 */
public class LoginActivity extends BaseActivity
{
    private EditText userNameEt, passwordEt;
    /**
     * The dialog of the request in progress, or null when none is shown.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so a saved login never builds the form. The return skips
        // the view lookups.
        if (AccountManager.getInstance().isAppLoginHasData())
        {
            openMainScreen();
            return;
        }
        setContentView(R.layout.activity_login);
        userNameEt = (EditText) findViewById(R.id.userName_input);
        passwordEt = (EditText) findViewById(R.id.password_input);

        findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                login();
            }
        });
        findViewById(R.id.forgetPassword_txt).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                forgetPassword();
            }
        });
    }

    private void login()
    {
        final String userName = userNameEt.getText().toString().trim();
        final String password = passwordEt.getText().toString().trim();
        // Both values are trimmed first, so a field holding only spaces counts as empty.
        if (userName.length() == 0 || password.length() == 0)
        {
            Toast.makeText(this, getString(R.string.login_fill_fields_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog cannot be cancelled, so the form cannot be sent again while a request is
        // running.
        showProgress();
        // getToken blocks, so it runs off the main thread; the login callbacks come back on the
        // main thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Stays null when getToken throws, and is still sent in the request body.
                String registrationId = null;
                try
                {
                    registrationId = InstanceID.getInstance(LoginActivity.this)
                            .getToken(AppConstants.SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                }
                catch (Exception e)
                {
                    // Without a registration id the login still works; only push messages are lost.
                    LogUtils.log("GCM token: " + e.getMessage());
                }
                // Called on the worker thread.
                AccountManager.getInstance().login(new LoginRequestBody(userName, password, registrationId), loginCallback);
            }
        }).start();
    }

    private final NetworkManagerInterface<LoginData> loginCallback = new NetworkManagerInterface<LoginData>()
    {
        @Override
        public void success(LoginData loginData)
        {
            super.success(loginData);
            hideProgress();
            // A wrong user name or password is answered with a null Result.
            Result result = loginData == null ? null : loginData.getResult();
            if (result == null)
            {
                showMessage(getString(R.string.login_wrong_credentials_msg));
                return;
            }
            // ids and roles are saved as JSON text made by the app's Gson configuration. Reading
            // them back needs the same element types, String and Role.
            Gson gson = NetworkUtils.getGSONConfiguration();
            AccountManager.getInstance().saveLoginDatInPref(result.getUserName(), gson.toJson(result.getIds()),
                    gson.toJson(result.getRoles()), result.getOfficeId(), result.getName(), result.getPhone(),
                    result.getGroupId(), result.getIsGM(), result.getUserId(), result.getIsSRS(),
                    result.getIsSuperAdmin(), result.getIsTcs());
            // The BTS configuration is asked for by the group id saved just above.
            DataManager.getInstance().loadTcsConfigData();
            DataManager.getInstance().loadSrsConfigFile();
            DataManager.getInstance().loadBtsConfigFile();
            // Runs after the three load calls are started, and finish takes the login screen off
            // the back stack.
            openMainScreen();
        }

        @Override
        public void failure(String errorMessage, boolean isNetworkError)
        {
            super.failure(errorMessage, isNetworkError);
            hideProgress();
            // The message is shown as given, for network and server errors alike.
            showMessage(errorMessage);
        }
    };

    /**
     * The password is recovered for the name typed in the user name field.
     */
    private void forgetPassword()
    {
        // Only the user name is needed, and the password field is ignored.
        String userName = userNameEt.getText().toString().trim();
        if (userName.length() == 0)
        {
            Toast.makeText(this, getString(R.string.login_forgetPassword_enterUserName_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        AccountManager.getInstance().forgetPassword(new ForgetPassword(userName), new NetworkManagerInterface<SendReportResponse>()
        {
            @Override
            public void success(SendReportResponse response)
            {
                super.success(response);
                hideProgress();
                // The result is compared as the text "true". Any other value, null included, shows
                // the failure message.
                if ("true".equals(response.getResult()))
                    showMessage(getString(R.string.login_forgetPasswordSuccess_msg));
                else
                    showMessage(getString(R.string.login_forgetPasswordFailure_msg));
            }

            @Override
            public void failure(String errorMessage, boolean isNetworkError)
            {
                super.failure(errorMessage, isNetworkError);
                hideProgress();
                showMessage(errorMessage);
            }
        });
    }

    private void openMainScreen()
    {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void showMessage(String message)
    {
        // An alert whose single button only closes it.
        AlertUtils.showAlert(this, message, "موافق", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                dialogInterface.dismiss();
            }
        });
    }

    private void showProgress()
    {
        // A new dialog is made on each call and replaces the stored reference.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_txt));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void hideProgress()
    {
        if (progressDialog != null)
        {
            // Setting the field to null makes a second call do nothing.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
