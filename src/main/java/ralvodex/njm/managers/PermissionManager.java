/*
 * Checks and requests runtime permissions for an activity. When the results come back, it shows a
 * dialog for each denied permission that offers to close the activity, and offers Retry when
 * Android says a rationale should be shown. Readable labels for location and external storage come
 * from string resources loaded when the single instance is built. Every request uses the code
 * PERMISSIONS, so the activity's onRequestPermissionsResult should pass that code's results to
 * handlePermissions.
 */
package ralvodex.njm.managers;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import ralvodex.njm.pms.R;

public class PermissionManager {

    /**
     * Request code given to requestPermissions; onRequestPermissionsResult receives it back to
     * tell these results apart.
     */
    public static final int PERMISSIONS = 1;
    static PermissionManager permissionManger;
    /**
     * Maps a permission name to the label shown in the denial dialog.
     */
    HashMap<String, String> permissionMaps = new HashMap<>();

    /**
     * The context is used only to read strings, so the labels stay in the language of the first
     * context passed in.
     */
    public PermissionManager(Context context) {
        permissionMaps.put(Manifest.permission.ACCESS_FINE_LOCATION, context.getString(R.string.currentLocation_txt));
        permissionMaps.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getString(R.string.externalStorage_txt));

    }

    /**
     * The context is ignored after the first call, since the existing instance is returned.
     */
    public static PermissionManager getInstance(Context context) {
        if (permissionManger == null) {
            permissionManger = new PermissionManager(context);
        }

        return permissionManger;
    }

    /**
     * Falls back to the raw name, e.g. "android.permission.CAMERA", for permissions without a
     * label.
     */
    public String getPermissionLabel(String permission) {
        String label = permissionMaps.get(permission);
        if (label == null) {
            label = permission;
        }

        return label;
    }

    /**
     * Returns true only if every permission is already granted. Otherwise it requests just the
     * missing ones and returns false, and the answer arrives later in onRequestPermissionsResult.
     * Example: with location granted and storage not, only storage is requested. An empty array
     * returns true and requests nothing.
     */
    public boolean requestPermissionIfRequired(final AppCompatActivity activity, String[] permissions) {
        boolean havePermission = true;
        String[] requestedPermissions;
        ArrayList<String> unGrantedPermission = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                //Permission is denied
                unGrantedPermission.add(permission);
                havePermission = false;
            }
        }
        if (!unGrantedPermission.isEmpty()) {
            requestedPermissions = unGrantedPermission.toArray(new String[unGrantedPermission.size()]);
            ActivityCompat.requestPermissions(activity, requestedPermissions, PERMISSIONS);
        }


        return havePermission;
    }

    /**
     * Same check as above but never asks the user.
     */
    public boolean checkAllPermissions(AppCompatActivity activity, String[] permissions) {
        boolean havePermission = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                //Permission is denied
                havePermission = false;
            }
        }
        return havePermission;
    }

    /**
     * grantResults and permissions are the parallel arrays from onRequestPermissionsResult. Each
     * denied entry opens its own dialog, so two denials stack two dialogs, and an empty result
     * array shows nothing.
     */
    public void handlePermissions(final AppCompatActivity activity, int[] grantResults, final String[] permissions) {
        boolean showPermissionRationale;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // This is false after the user chose not to be asked again; the dialog then offers
                // only Close Application.
                showPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                // Copied into a final local so the Retry listener can read the index.
                final int index = i;

                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setMessage("Please grant access to " + getPermissionLabel(permissions[i]) + " to use this application.")
                        .setNegativeButton("Close Application", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                activity.finish();
                            }
                        });

                if (showPermissionRationale) {
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry asks again for this one permission with the same code, so its
                            // result comes back through handlePermissions.
                            ActivityCompat.requestPermissions(activity, new String[]{permissions[index]}, PERMISSIONS);
                        }
                    });
                }

                builder.show();

            }
        }
    }
}
