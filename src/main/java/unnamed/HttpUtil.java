/*
 * Sends one blocking HTTP POST and returns the response body as text. Every throwable is printed
 * and turned into an empty string. An empty result therefore stands alike for a failure, a non-200
 * reply or an empty body.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    public static String post(Context context, String requestUrl, String requestBody) {
        String response = "";
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url =new URL(requestUrl);
            urlConnection =(HttpURLConnection)url.openConnection();
            urlConnection.setRequestProperty("accept", "*/*");
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            // Both connecting and reading time out after 5000 ms.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5 * 1000);
            urlConnection.setUseCaches(false);
            urlConnection.addRequestProperty("Accept-Charset", "UTF-8");
            // A non-empty body is written as UTF-8 bytes, and opening the output stream makes the
            // connection. connect() is called only when there is nothing to send.
            if (!TextUtils.isEmpty(requestBody)) {
                DataOutputStream dataOutputStream = new DataOutputStream(new BufferedOutputStream(urlConnection.getOutputStream ()));
                dataOutputStream.write(requestBody.getBytes("UTF-8"));
                dataOutputStream.flush();
                dataOutputStream.close();

            } else {
               urlConnection.connect();
            }
            // Only a 200 status is read. Any other status leaves response as the empty string.
            if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream(); //获取输入流
                final StringBuilder stringBuilder = new StringBuilder();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    // readLine drops line breaks, so each line gets "\n" back. The result ends
                    // with a newline whenever the body had any content.
                    stringBuilder.append(line).append("\n");
                }
                response = stringBuilder.toString();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }finally {
            // An exception while closing is printed and does not change the returned value.
            try {
                if(bufferedReader != null) {
                    bufferedReader.close();
                }
                if(inputStream != null){
                    inputStream.close();
                }
                if(urlConnection != null){
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
