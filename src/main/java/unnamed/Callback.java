package unnamed;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Both methods receive the call they report on, so one callback can serve several calls.
 */
public interface Callback<T> {

    /**
     * Called when the call failed with the given throwable.
     */
    void onFailure(Call<T> call, Throwable t);

    /**
     * Called with the response of the call.
     */
    void onResponse(Call<T> call, Response<T> response);
}
