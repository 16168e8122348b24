package unnamed;

/**
 * Both methods receive the call they report on, so one callback can serve several calls.
 */
public interface Callback<T> {

    /**
     * Called when the call failed with the given throwable.
     */
    void onFailure(ApiCall<T> call, Throwable t);

    /**
     * Called with the response of the call.
     */
    void onResponse(ApiCall<T> call, ApiResponse<T> response);
}
