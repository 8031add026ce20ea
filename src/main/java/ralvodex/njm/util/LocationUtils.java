/*
 * Reports whether location can be obtained: true when either the GPS or the network provider is
 * enabled.
 */
package ralvodex.njm.util;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtils
{

    /**
     * Function to check GPS/wifi
     */
    public static boolean isLocationServicesEnabled(Context context)
    {
        boolean gps_enabled = false;
        boolean network_enabled = false;

        // A null context skips both checks and returns false.
        if (context != null)
        {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // Each provider has its own try, so a failure on GPS still lets the network check run.
            // A failed check counts as disabled.
            try
            {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex)
            {
                ex.printStackTrace();
                ErrorUtils.catchException(ex);
            }

            try
            {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex)
            {
                ex.printStackTrace();
                ErrorUtils.catchException(ex);
            }
        }

        return gps_enabled || network_enabled;
    }
}
