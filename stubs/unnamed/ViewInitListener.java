// Stand-in for the one-key login SDK's pre-fetch listener (not served here).
package unnamed;

public interface ViewInitListener {
    void onResult(int code, String message);
}
