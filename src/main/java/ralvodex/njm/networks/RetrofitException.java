package ralvodex.njm.networks;

import java.io.IOException;

/**
 * A failed request. The message is shown to the user as it is.
 */
public class RetrofitException extends RuntimeException
{
    private RetrofitException(String message, Throwable exception)
    {
        super(message, exception);
    }

    /**
     * The request never completed: no connection, or the server did not answer.
     */
    public static RetrofitException networkError(IOException exception)
    {
        return new RetrofitException("تعذر الاتصال بالخادم، تأكد من اتصالك بالإنترنت وحاول مرة أخرى", exception);
    }

    /**
     * Anything else, such as a reply that could not be read.
     */
    public static RetrofitException unexpectedError(Throwable exception)
    {
        return new RetrofitException("حدث خطأ غير متوقع، حاول مرة أخرى", exception);
    }
}
