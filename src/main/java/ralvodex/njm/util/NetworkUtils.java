package ralvodex.njm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class NetworkUtils
{
    /**
     * One instance for the REST client and for the data cached in preferences. Field names are
     * the JSON keys as they are, and null fields are left out.
     */
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
            .create();

    /**
     * False for a null context or when no network is connected.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        if (context == null)
            return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static Gson getGSONConfiguration()
    {
        return GSON;
    }
}
