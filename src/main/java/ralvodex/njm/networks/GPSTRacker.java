package ralvodex.njm.networks;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import ralvodex.njm.util.ErrorUtils;
import ralvodex.njm.util.LocationUtils;

/**
 * Reads the device's last known position once, when built, without waiting for a new fix. The
 * GPS fix is preferred to the network one; with neither, or without the location permission,
 * latitude and longitude are 0.0.
 */
public class GPSTRacker
{
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public GPSTRacker(Context context)
    {
        canGetLocation = LocationUtils.isLocationServicesEnabled(context);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try
        {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null)
            {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e)
        {
            ErrorUtils.catchException(e);
        }
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    /**
     * True when the GPS or the network provider is on.
     */
    public boolean canGetLocation()
    {
        return canGetLocation;
    }
}
