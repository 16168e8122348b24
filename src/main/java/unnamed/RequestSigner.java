/*
 * Declares signing of a request and of a response from their parts and a timestamp, raw signing of
 * data with a key, and access to a key and a secret.
 */
package unnamed;

import android.content.Context;

/**
 * 请求签名接口
 */
public interface RequestSigner {
    String signRequest(Context context, String requestMethod, String requestPath, String requestBody, long timestamp, String requestMethod2);
    
    String signResponse(Context context, String responseStatus, String responseHeaders, String responseData, long responseTime, String responseMessage);
    
    String sign(String rawData, String key);
    
    String getKey();
    
    String getSecret();
}
