package ralvodex.njm.networks;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

import ralvodex.njm.interfaces.RestInterface;
import ralvodex.njm.util.NetworkUtils;

/**
 * Builds the Retrofit client over the server address. The client is kept and rebuilt only when
 * the address changes.
 */
public class NetworkApi
{
    private static RestInterface restClient;
    private static String restClientUrl;

    /**
     * The base URL, ending in "/": the "njm.server" system property, or the app's server when it
     * is unset.
     */
    public static String getServerUrl()
    {
        return System.getProperty("njm.server", "http://203.0.113.10/");
    }

    public static synchronized RestInterface getRestClient()
    {
        String serverUrl = getServerUrl();
        if (restClient == null || !serverUrl.equals(restClientUrl))
        {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(serverUrl)
                    .addConverterFactory(GsonConverterFactory.create(NetworkUtils.getGSONConfiguration()))
                    .build();
            restClient = retrofit.create(RestInterface.class);
            restClientUrl = serverUrl;
        }
        return restClient;
    }
}
