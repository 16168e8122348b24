// Stand-in for the carrier one-key login SDK (not served here). It answers as a phone whose number
// no carrier has verified: pre-login fails with code 1023. Only a test's own call to
// registerVerifiedNumber makes it hand out a login token, of the form "token-" + that number, which
// the backend stand-in turns back into the number. Answers come on the main looper; there is no
// authorization page.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class LoginSdkManager {
    private static final LoginSdkManager INSTANCE = new LoginSdkManager();
    private static final int SUCCESS = 1000;
    private static final int INIT_SUCCESS = 1022;
    private static final int NO_VERIFIED_NUMBER = 1023;
    private static final String NO_NUMBER_DATA =
            "{\"innerCode\":1023,\"innerDesc\":\"no carrier-verified number\",\"message\":\"pre-login failed\"}";

    private static volatile String verifiedNumber;

    private final Handler main = new Handler(Looper.getMainLooper());

    public static LoginSdkManager getInstance() {
        return INSTANCE;
    }

    /** For tests: the carrier verifies this number from now on (null: none again). */
    public static void registerVerifiedNumber(String phone) {
        verifiedNumber = phone;
    }

    public void init(Context context, String appId, InitListener listener) {
        main.post(() -> listener.onResult(INIT_SUCCESS, "{\"message\":\"init success\"}"));
    }

    public void initView(ViewInitListener listener) {
        final boolean verified = verifiedNumber != null;
        main.post(() -> listener.onResult(verified ? INIT_SUCCESS : NO_VERIFIED_NUMBER,
                verified ? "{\"message\":\"number verified\"}" : NO_NUMBER_DATA));
    }

    /** No authorization page is shown, so its look is not used. */
    public void setConfig(LoginUIConfig config) {
    }

    public void preLogin(boolean isFinish, Function2<Integer, String, Unit> openAuthResult,
                         Function2<Integer, String, Unit> loginResult) {
        final String phone = verifiedNumber;
        main.post(() -> {
            if (phone == null) {
                openAuthResult.invoke(NO_VERIFIED_NUMBER, NO_NUMBER_DATA);
                return;
            }
            openAuthResult.invoke(SUCCESS, "{\"innerCode\":0,\"innerDesc\":\"\",\"message\":\"success\"}");
            loginResult.invoke(SUCCESS, "{\"token\":" + JSONObject.quote("token-" + phone) + "}");
        });
    }

    public void quitAuthPage() {
    }
}
