/*
 * Launches the about-us, web, settings, operator-notice and ad-test screens under Robolectric and
 * checks what each shows, which intent a tap starts, and that back or the return arrow finishes
 * the screen. open builds a plain intent for a class. page reads the WebView held as the first
 * child of the webView container, whose shadow records the last URL loaded. A web screen's URL is
 * checked through the WebView of the next WebActivity, not through the intent that started it.
 */
package com.bridalia.honeypomelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.bridalia.honeypomelo.activity.AboutUsActivity;
import com.bridalia.honeypomelo.activity.OperatorLogActivity;
import com.bridalia.honeypomelo.activity.SetActivity;
import com.bridalia.honeypomelo.activity.TestReadAdActivity;
import com.bridalia.honeypomelo.activity.WebActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 16 (about us), 17 (web screen) and 18 (settings list, operator notice, ad test screen). */
public class ScreensTest extends AppTest {
    /**
     * Both the about-us row and the web-screen test load this page, so the expected URL is shared.
     */
    private static final String USER_AGREEMENT = "http://agreements.example/AppAgreement/UserAgreement.html";

    private static <T extends Activity> T open(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    private static WebView page(WebActivity web) {
        // The WebView is child 0 of the container with the webView id, not that view itself; a
        // different layout there makes this cast fail.
        return (WebView) ((ViewGroup) web.findViewById(R.id.webView)).getChildAt(0);
    }

    @Test
    public void aboutUsOpensBothAgreementsInTheWebScreen() {
        AboutUsActivity about = open(AboutUsActivity.class);
        assertTrue(text(about.getWindow().getDecorView()).contains("关于我们"));
        about.findViewById(R.id.user_agreement).performClick();
        // Each agreement tap opens its own WebActivity, and next returns the screen just started.
        assertEquals(USER_AGREEMENT, shadowOf(page(next(about, WebActivity.class))).getLastLoadedUrl());
        about.findViewById(R.id.privacy_agreement).performClick();
        assertEquals("http://agreements.example/AppAgreement/PrivacyPolicy.html",
                shadowOf(page(next(about, WebActivity.class))).getLastLoadedUrl());
        about.findViewById(R.id.return_left).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void aboutUsPhoneRowsAskForCallPermissionThenCall() {
        Application app = RuntimeEnvironment.getApplication();
        // Denying first makes the first tap go to the permission request instead of placing a
        // call.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        AboutUsActivity about = open(AboutUsActivity.class);
        about.findViewById(R.id.phone).performClick();
        // Robolectric records the permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(about).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(about).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, both rows start an ACTION_CALL intent with a tel URI;
        // the number itself is not checked.
        for (int row : new int[]{R.id.phone, R.id.business_Cooperation}) {
            about.findViewById(row).performClick();
            Intent call = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel", call.getData().getScheme());
        }
    }

    @Test
    public void webScreenLoadsTheUrlAndKeepsLinksInside() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", USER_AGREEMENT);
        WebActivity web = launch(WebActivity.class, intent);
        WebView page = page(web);
        assertEquals(USER_AGREEMENT, shadowOf(page).getLastLoadedUrl());
        String link = "http://agreements.example/AppAgreement/PrivacyPolicy.html";
        // shouldOverrideUrlLoading returns true and the link then becomes the last loaded URL, so
        // links open in the same WebView.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        // No other activity is started for the link.
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void settingsOperatorAndAdTestScreensShowTheirContentAndClose() {
        SetActivity set = open(SetActivity.class);
        String shown = text(set.getWindow().getDecorView());
        assertTrue(shown, shown.contains("设置") && shown.contains("消息通知") && shown.contains("隐私设置") && shown.contains("账号与安全"));
        set.findViewById(R.id.return_left).performClick();
        assertTrue(set.isFinishing());

        OperatorLogActivity operator = open(OperatorLogActivity.class);
        String notice = text(operator.findViewById(R.id.operator_Protocol));
        // The notice text starts with the operator_text resource and ends with the terms title.
        assertTrue(notice, notice.startsWith(operator.getString(R.string.operator_text)) && notice.endsWith("《中国移动认证服务条款》\n"));
        // Opening this screen also raises a toast, whose text is checked here.
        assertEquals("中国联通", ShadowToast.getTextOfLatestToast());
        operator.onBackPressed();
        assertTrue(operator.isFinishing());

        TestReadAdActivity ads = open(TestReadAdActivity.class);
        ads.findViewById(R.id.baidu).performClick();
        // The ad view fills in after the tap, so its text is waited for.
        waitFor(() -> text(ads.findViewById(R.id.sideSlipADView)).contains("7395038"));
        // The play tap only has to run without throwing before back closes the screen.
        ads.findViewById(R.id.play).performClick();
        ads.onBackPressed();
        assertTrue(ads.isFinishing());
    }
}
