// Stand-in for the one-key login SDK's init listener (not served here).
package unnamed;

public interface InitListener {
    void onResult(int code, String result);
}
