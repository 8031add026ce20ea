/*
 * Adapts a Retrofit callback to a NetworkManagerInterface listener, so each request ends in one
 * success or failure call. A non-2xx HTTP response and a thrown error both go to failure. Only an
 * IOException is reported with isNetworkError true. Nothing is delivered when no listener was
 * given.
 */
package ralvodex.njm.networks;

import java.io.IOException;

import ralvodex.njm.util.LogUtils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class CustomCallback<T> implements Callback<T>
{

    NetworkManagerInterface networkManagerInterface;

    public CustomCallback(NetworkManagerInterface networkManagerInterface)
    {
        this.networkManagerInterface = networkManagerInterface;
    }

    @Override
    public void onResponse(Response<T> response, Retrofit retrofit)
    {

        // With a null listener the response is dropped, including a failed one.
        if (networkManagerInterface != null)
        {

            LogUtils.log("Success callback");
            // A 404 or 500 still lands here: it goes to failure with a fixed message and
            // isNetworkError false.
            if (response.isSuccess())
                networkManagerInterface.success(response.body());
            else
                networkManagerInterface.failure("Success was not returned from server", false);
        }
    }

    @Override
    public void onFailure(Throwable t)
    {

        // I/O errors such as a refused connection are flagged as network errors. Any other
        // throwable, such as a parse error, is not.
        if (t instanceof IOException)
        {
            RetrofitException exception = RetrofitException.networkError((IOException) t);

            if (networkManagerInterface != null)
                networkManagerInterface.failure(exception.getMessage(), true);
        }
        else
        {

            RetrofitException exception = RetrofitException.unexpectedError(t);
            if (networkManagerInterface != null)
                networkManagerInterface.failure(exception.getMessage(), false);
        }
    }
}
