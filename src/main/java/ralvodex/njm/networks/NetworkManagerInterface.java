/*
 * Listener base class with empty bodies, so subclasses override only the callbacks they need.
 */
package ralvodex.njm.networks;

public class NetworkManagerInterface<T>
{

    public void success(T object)
    {
    }

    public void success(String rawResponse)
    {
    }

    public void failure(String errorMessage, boolean isNetworkError)
    {
    }
}
