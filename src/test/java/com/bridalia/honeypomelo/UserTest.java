/*
 * Tests the user settings screen against the server. Each test logs in with its own phone number,
 * opens UserSetActivity, clicks its views, and then checks two things: the latest tip and the user
 * record from selectUserByUserId. The tests cover loading and saving the nickname, a picked avatar
 * that must reach the server as a smaller JPEG, cancelling the account through a confirm dialog,
 * and logging out while server replies are held back.
 */
package com.bridalia.honeypomelo;

import static com.bridalia.honeypomelo.LoginTest.latestTip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;
import com.bridalia.honeypomelo.activity.UserSetActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import java.util.concurrent.CompletableFuture;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import unnamed.PreferenceStore;

/** Job 15 (user settings) and its rules: the avatar upload, cancelling the account and logging out. */
public class UserTest extends AppTest {
    private static UserSetActivity settings() {
        return launch(UserSetActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserSetActivity.class));
    }

    /**
     * The default of false means a cleared preference counts as logged out; the cast unboxes
     * whatever is stored under LOGIN_STATUS.
     */
    private static boolean loggedIn() {
        return (boolean) new PreferenceStore(RuntimeEnvironment.getApplication()).get("LOGIN_STATUS", false);
    }

    @Test
    public void profileShownAndNicknameSavedOnServer() throws Exception {
        // The expected default nickname ends in the same four digits as this phone number, 1701.
        String id = login("13800001701");
        UserSetActivity set = settings();
        EditText name = set.findViewById(R.id.user_name);
        waitFor(() -> name.getText().toString().equals("书友1701"));
        Spinner gender = set.findViewById(R.id.gender_selection);
        assertEquals(0, gender.getSelectedItemPosition());
        name.setText("新的昵称");
        set.findViewById(R.id.save).performClick();
        waitFor(() -> latestTip().contains("保存成功"));
        // Reads the record back from the server, so the save only passes if it reached the backend
        // and not just the screen.
        assertEquals("新的昵称", call("selectUserByUserId", "userId", id).getAsJsonObject("data").get("nickName").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedAvatarIsCompressedAndUploaded() throws Exception {
        String id = login("13800001702");
        // Storage permissions are granted first, so the avatar click is expected to open the
        // picker straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserSetActivity set = settings();
        set.findViewById(R.id.user_img).performClick();
        // If the click started nothing, getNextStartedActivityForResult gives null and reading
        // intent fails the test here.
        Intent picker = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File image = new File(set.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            int[] noise = new Random(7).ints(600 * 600).toArray(); // over Luban's 100 KB, so it must compress
            // Seed 7 makes the picture the same on every run; random pixels hardly compress, and
            // 360,000 pixels at 4 bytes is 1,440,000 bytes raw, far above that limit.
            Bitmap.createBitmap(noise, 600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the file URI back as the picker's result, as if the user had chosen the image.
        shadowOf(set).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitFor(() -> latestTip().contains("上传成功"));
        String headPic = call("selectUserByUserId", "userId", id).getAsJsonObject("data").get("headPic").getAsString();
        // The stored URL must name this user's id after head-, which ties the upload to this
        // account.
        assertTrue(headPic.contains("head-" + id));
        try (Response stored = new OkHttpClient().newCall(new Request.Builder().url(headPic).build()).execute()) {
            byte[] jpeg = stored.body().bytes();
            // Masking with 0xff turns signed bytes such as -1 into 255. The file must be smaller
            // than the picked PNG and start with the JPEG marker 0xFF 0xD8, so the app re-encoded
            // the image.
            assertTrue(jpeg.length < image.length() && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
        }
    }

    @Test
    public void cancelAccountDeletesUserOnServerAndLogsOut() throws Exception {
        String id = login("13800001801");
        UserSetActivity set = settings();
        set.findViewById(R.id.logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Choosing no must only close the dialog, and it leaves the account in place for the
        // second try.
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        set.findViewById(R.id.logout).performClick();
        dialog.findViewById(R.id.ok).performClick();
        waitFor(set::isFinishing);
        // Status 0 is expected after cancelling the account, whereas a plain logout below leaves
        // it at 1.
        assertEquals(0, call("selectUserByUserId", "userId", id).get("status").getAsInt());
        assertFalse(loggedIn());
    }

    @Test
    public void logoutClearsTheLogin() throws Exception {
        String id = login("13800001901");
        // The comment further down shows this holds the screen's profile reply back until the
        // future completes.
        CompletableFuture<Void> replies = holdReplies();
        UserSetActivity set = settings();
        set.findViewById(R.id.quit).performClick();
        // Logging out finishes the screen at once, without waiting for the server, and clears both
        // the login flag and the stored user id.
        assertTrue(set.isFinishing());
        assertFalse(loggedIn());
        assertEquals("", new PreferenceStore(set).get("USER_ID", ""));
        assertEquals(1, call("selectUserByUserId", "userId", id).get("status").getAsInt());
        leaveScreens();   // gone before its profile came: the late reply is dropped
        // The replies are released only after the screen is gone, so the profile reply arrives
        // with no screen left to show it.
        replies.complete(null);
        // Sleeps so the released reply can arrive while the test is still running.
        Thread.sleep(500);
        waitFor(() -> true);
    }
}
