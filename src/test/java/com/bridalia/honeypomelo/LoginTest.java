/*
 * Exercises SMS login, one-key login, and the gender and reading-taste screens against the test
 * backend. Results are read from the screens, from the app's PreferenceStore and from backend
 * calls. SMS codes are taken from BackendServer.lastSmsCode, so each test can type the code the
 * backend issued. One-key tests register a verified number with LoginSdkManager and reset it to
 * null in a finally block, so later tests start without one. latestTip reads the latest dialog
 * only while it is showing, and pref defaults to an empty string, so "" means nothing was stored.
 */
package com.bridalia.honeypomelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;
import com.bridalia.honeypomelo.activity.GenderActivity;
import com.bridalia.honeypomelo.activity.ReadTasteActivity;
import com.bridalia.honeypomelo.activity.SmsLogActivity;
import com.bridalia.honeypomelo.activity.WebActivity;
import com.bridalia.honeypomelo.bean.ReadTasteBean.ReadTasteDataBean;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.BackendServer;
import unnamed.LoginSdkManager;
import unnamed.PreferenceStore;
import unnamed.ReadTasteDiffCallback;

/** Jobs 12 (SMS login) and 13 (gender and reading taste), and the rules they rest on. */
public class LoginTest extends AppTest {
    static String latestTip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives "" when there is no dialog or the latest one has been dismissed, so a tip from an
        // earlier step cannot satisfy a later contains check.
        return dialog == null || !dialog.isShowing() ? "" : text(dialog.getWindow().getDecorView());
    }

    private static Object pref(String key) {
        // Reads with an empty-string default, so an unset key compares equal to "", as
        // refusedCodeStoresNothing and oneKeyLoginFailuresShowTips expect.
        return new PreferenceStore(RuntimeEnvironment.getApplication()).get(key, "");
    }

    private static SmsLogActivity smsScreen() {
        return launch(SmsLogActivity.class, new Intent(RuntimeEnvironment.getApplication(), SmsLogActivity.class));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void smsLoginStoresUserAndOpensGenderChoice() {
        String phone = "13800001201";
        SmsLogActivity sms = smsScreen();
        type(sms, R.id.et_phone, phone);
        sms.findViewById(R.id.tv_getCode).performClick();
        // The test waits for both the issued code and the label ending in "s", which marks the
        // countdown, before typing the code.
        waitFor(() -> BackendServer.lastSmsCode(phone) != null && ((TextView) sms.findViewById(R.id.tv_getCode)).getText().toString().endsWith("s"));
        type(sms, R.id.et_code, BackendServer.lastSmsCode(phone));
        sms.findViewById(R.id.tv_login).performClick();
        waitFor(() -> shadowOf(sms).peekNextStartedActivity() != null);
        assertTrue(latestTip().contains("登录成功"));
        next(sms, GenderActivity.class);
        // Login must store the status flag, the phone, and the user id and channel that match the
        // backend record for that user.
        assertEquals(true, new PreferenceStore(sms).get("LOGIN_STATUS", false));
        assertEquals(phone, pref("PHONE_NUMBER"));
        JsonObject user = call("selectUserByUserId", "userId", (String) pref("USER_ID")).getAsJsonObject("data");
        assertEquals(phone, user.get("mobilePhone").getAsString());
        assertEquals(user.get("channelId").getAsString(), pref("CHANNEL_ID"));
    }

    @Test
    public void genderAndTastesAreSavedThenMainScreenOpens() throws Exception {
        String id = login("13800001301");
        Application app = RuntimeEnvironment.getApplication();
        GenderActivity gender = launch(GenderActivity.class, new Intent(app, GenderActivity.class));
        // Choosing woman stores USER_SEX "2" at once, before the taste screen opens.
        gender.findViewById(R.id.woman).performClick();
        assertEquals("2", pref("USER_SEX"));
        ReadTasteActivity taste = next(gender, ReadTasteActivity.class);
        taste.findViewById(R.id.saveReadTaste).performClick();   // before the list has come: nothing to save
        RecyclerView grid = taste.findViewById(R.id.readTaste_recyclerView);
        // The test waits for six tastes and for the server to report gender 2, so the gender
        // update has finished before the tastes are saved.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 6
                && "2".equals(call("selectUserByUserId", "userId", id).getAsJsonObject("data").get("gender").getAsString()));
        // A fixed 1080x1920 layout creates holders for positions 0 and 2.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertTrue(text(taste.getWindow().getDecorView()).contains("女生\n"));
        assertTrue(text(grid).startsWith("古言\n现言\n校园\n"));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        taste.findViewById(R.id.saveReadTaste).performClick();
        waitFor(() -> shadowOf(taste).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(taste).getNextStartedActivity().getComponent().getClassName());
        // Choosing positions 0 and 2 must store taste ids 7 and 9, in that order, as listed by
        // ids().
        assertEquals("[7, 9]", ids(call("selectUserReadTaste", "userId", id)));

        // Opened again (mode 2, as the Mine menu does): the saved tastes are marked, and saving closes it.
        ReadTasteActivity again = launch(ReadTasteActivity.class, new Intent(app, ReadTasteActivity.class).putExtra("mode", 2));
        RecyclerView grid2 = again.findViewById(R.id.readTaste_recyclerView);
        // The test polls until the holder at position 2 exists and is selected, because the marks
        // appear only after the saved tastes load. Then position 0 must be marked and position 1
        // must not.
        waitFor(() -> grid2.getAdapter() != null && grid2.findViewHolderForAdapterPosition(2) != null
                && grid2.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_ReadTaste_text).isSelected());
        assertTrue(grid2.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_ReadTaste_text).isSelected());
        assertFalse(grid2.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_ReadTaste_text).isSelected());
        again.findViewById(R.id.saveReadTaste).performClick();
        // In mode 2, saving finishes the screen instead of opening the main screen.
        waitFor(again::isFinishing);
    }

    private static String ids(JsonObject reply) {
        List<Integer> ids = new ArrayList<>();
        // Collects the id of each item in the reply's data array, in reply order. The list's
        // toString gives the form "[7, 9]".
        reply.getAsJsonArray("data").forEach(t -> ids.add(t.getAsJsonObject().get("id").getAsInt()));
        return ids.toString();
    }

    @Test
    public void codeNeedsAnElevenDigitPhoneThenCountsDownSixtySeconds() {
        String phone = "13800001401";
        SmsLogActivity sms = smsScreen();
        TextView getCode = sms.findViewById(R.id.tv_getCode);
        // Dropping the first digit leaves ten digits, which must bring the wrong-number tip.
        type(sms, R.id.et_phone, phone.substring(1));
        getCode.performClick();
        assertTrue(latestTip().contains("请输入正确的手机号码"));
        type(sms, R.id.et_phone, phone);
        getCode.performClick();
        waitFor(() -> getCode.getText().toString().endsWith("s"));
        assertTrue(BackendServer.lastSmsCode(phone) != null);
        // While counting down, the button cannot be clicked.
        assertFalse(getCode.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After 30 s on the looper clock, the 60-second countdown must read 30s or 29s, depending
        // on whether the tick at the boundary has run.
        assertTrue(getCode.getText().toString().matches("(29|30)s"));
        // Another 31 s passes the 60-second total, so the label returns to the retry text and the
        // button is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    @Test
    public void refusedCodeStoresNothing() {
        String phone = "13800001501";
        SmsLogActivity sms = smsScreen();
        type(sms, R.id.et_phone, phone);
        sms.findViewById(R.id.tv_getCode).performClick();
        waitFor(() -> BackendServer.lastSmsCode(phone) != null);
        String code = BackendServer.lastSmsCode(phone);
        // A code missing its first character must bring the format tip.
        type(sms, R.id.et_code, code.substring(1));
        sms.findViewById(R.id.tv_login).performClick();
        assertTrue(latestTip().contains("请输入正确的验证码"));
        // The first digit is replaced by the next one, modulo 10, so 3xxxx becomes 4xxxx and 9xxxx
        // becomes 0xxxx. The code keeps its length but differs from the issued one, so the
        // server's refusal is shown.
        type(sms, R.id.et_code, (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        sms.findViewById(R.id.tv_login).performClick();
        waitFor(() -> latestTip().contains("验证码错误"));   // the reply came: the server's refusal is shown
        // After a refusal, no login flag, user id or next screen may exist.
        assertEquals(false, new PreferenceStore(sms).get("LOGIN_STATUS", false));
        assertEquals("", pref("USER_ID"));
        assertNull(shadowOf(sms).peekNextStartedActivity());
    }

    @Test
    public void oneKeyLoginTurnsRegisteredNumberIntoThatUser() throws Exception {
        String phone = "13800001601";
        String id = login(phone);
        call("updateUserInfoSelective", "id", id, "gender", "1");
        // Gender 1 is set on the server and the preferences are cleared, so one-key login must
        // bring the user id, phone and sex back from the server.
        new PreferenceStore(RuntimeEnvironment.getApplication()).clear();
        LoginSdkManager.registerVerifiedNumber(phone);
        try {
            SmsLogActivity sms = smsScreen();
            // Once the registered number logs in, the SMS screen finishes itself without starting
            // another screen.
            waitFor(sms::isFinishing);
            assertEquals(id, pref("USER_ID"));
            assertEquals(phone, pref("PHONE_NUMBER"));
            assertEquals("1", pref("USER_SEX"));
            assertNull(shadowOf(sms).peekNextStartedActivity());
        } finally {
            LoginSdkManager.registerVerifiedNumber(null);
        }
    }

    @Test
    public void oneKeyLoginFailuresShowTips() {
        SmsLogActivity sms = smsScreen();
        waitFor(() -> latestTip().contains("请打开移动网络"));
        // A number that matches no user must bring the one-key failure tip and store no user id.
        LoginSdkManager.registerVerifiedNumber("12345");
        try {
            sms.findViewById(R.id.tv_oneClick).performClick();
            waitFor(() -> latestTip().contains("一键登录失败，请尝试短信登录"));
        } finally {
            LoginSdkManager.registerVerifiedNumber(null);
        }
        assertEquals("", pref("USER_ID"));
        TelephonyManager phone = (TelephonyManager) sms.getSystemService(Context.TELEPHONY_SERVICE);
        // With the SIM marked absent, a click must bring the no-SIM tip at once.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        sms.findViewById(R.id.tv_oneClick).performClick();
        assertTrue(latestTip().contains("检测到您未安装sim卡，一键登录功能无法使用"));
    }

    @Test
    public void agreementLinksOpenWebScreen() {
        SmsLogActivity sms = smsScreen();
        String[] pages = {"UserAgreement", "PrivacyPolicy"};
        int[] links = {R.id.tv_userAgreement, R.id.tv_privacyPolicy};
        for (int i = 0; i < 2; i++) {
            sms.findViewById(links[i]).performClick();
            WebActivity web = next(sms, WebActivity.class);
            // The WebView is the first child of the webView container. Its last loaded URL must
            // end with the page name for each link.
            android.webkit.WebView view = (android.webkit.WebView) ((ViewGroup) web.findViewById(R.id.webView)).getChildAt(0);
            assertEquals("http://app-server.example/AppAgreement/" + pages[i] + ".html", shadowOf(view).getLastLoadedUrl());
        }
    }

    /** The taste screen passes (new list, adapter's list): a diff from 2 to 3 items must end with 3. */
    @Test
    public void tasteDiffTakesTheNewListFirst() {
        List<ReadTasteDataBean> oldList = new ArrayList<>(), newList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ReadTasteDataBean item = new ReadTasteDataBean();
            item.setId(i);
            newList.add(item);
            if (i < 2) oldList.add(item);
        }
        // Both lists share items 0 and 1, and the new list adds item 2. The count starts at the
        // old size, 2, and follows inserts and removals, so the single insert must bring it to 3.
        int[] size = {oldList.size()};
        DiffUtil.calculateDiff(new ReadTasteDiffCallback(newList, oldList), true).dispatchUpdatesTo(new ListUpdateCallback() {
            public void onInserted(int position, int count) { size[0] += count; }
            public void onRemoved(int position, int count) { size[0] -= count; }
            public void onMoved(int from, int to) {}
            public void onChanged(int position, int count, Object payload) {}
        });
        assertEquals(newList.size(), size[0]);
    }
}
