/*
 * Opens MainActivity on the mine tab, logged out and logged in, to check the header, what each
 * menu row starts, the mark on the taste row when no gender is chosen, the update check, cache
 * size and clearing, and the feedback screen. mine launches the main screen, clicks the mine tab
 * and idles the main looper so the tab's views exist. row takes a menu row by position, in the
 * order these tests use: history, taste, feedback, update, cache, about.
 */
package com.bridalia.honeypomelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.bridalia.honeypomelo.activity.AboutUsActivity;
import com.bridalia.honeypomelo.activity.FeedbackActivity;
import com.bridalia.honeypomelo.activity.ReadHistoryActivity;
import com.bridalia.honeypomelo.activity.ReadTasteActivity;
import com.bridalia.honeypomelo.activity.SmsLogActivity;
import com.bridalia.honeypomelo.activity.UserSetActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.BackendServer;

/** Job 11 (the mine tab) and job 19 (feedback), with the rules of the mine menu. */
public class MineTest extends AppTest {
    private static MainActivity mine() {
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.ll_mine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    private static View row(MainActivity main, int i) {
        return ShelfTest.item((RecyclerView) main.findViewById(R.id.personal_menu), i);
    }

    @Test
    public void mineShowsLoginPromptOrUserAndItsMenu() throws Exception {
        MainActivity main = mine();
        View header = main.findViewById(R.id.book_user_name);
        // Logged out, the header shows the login prompt, and the avatar opens SMS login.
        waitFor(() -> "请登录".equals(((android.widget.TextView) header).getText().toString()));
        for (String entry : new String[]{"阅读记录", "阅读口味", "意见反馈", "检查更新", "清除缓存", "关于我们"}) {
            assertTrue(entry, text(main.findViewById(R.id.personal_menu)).contains(entry));
        }
        main.findViewById(R.id.book_user_img).performClick();
        next(main, SmsLogActivity.class);

        login("13800003201");
        MainActivity user = mine();
        // The shown name is the fixed prefix plus the last four digits of the phone, so
        // 13800003201 gives 书友3201.
        waitFor(() -> text(user.findViewById(R.id.book_user_name)).equals("书友3201\n"));
        user.findViewById(R.id.edit_user).performClick();
        assertEquals(UserSetActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
        row(user, 0).performClick();
        assertEquals(ReadHistoryActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
        row(user, 1).performClick();
        Intent taste = shadowOf(user).getNextStartedActivity();
        assertEquals(ReadTasteActivity.class.getName(), taste.getComponent().getClassName());
        // The taste row opens the taste screen in mode 2, where saving closes it.
        assertEquals(2, taste.getIntExtra("mode", 0));
        row(user, 5).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
    }

    /** The reading-taste row is marked for a user who has not chosen a gender, and only for such a user. */
    @Test
    public void mineMarksTasteRowOnlyWithoutGender() throws Exception {
        login("13800003202");
        MainActivity main = mine();
        waitFor(() -> text(main.findViewById(R.id.book_user_name)).equals("书友3202\n"));
        // A newly logged-in user has no gender, so the taste row's dot is visible. Once gender is
        // set on the server, it must be gone.
        assertEquals(View.VISIBLE, row(main, 1).findViewById(R.id.mine_menu_dot).getVisibility());

        String userId = login("13800003203");
        post("updateUserInfoSelective", "id", userId, "gender", "2");
        MainActivity chosen = mine();
        waitFor(() -> text(chosen.findViewById(R.id.book_user_name)).equals("书友3203\n"));
        assertEquals(View.GONE, row(chosen, 1).findViewById(R.id.mine_menu_dot).getVisibility());
    }

    @Test
    public void mineUpdateCheckSaysLatestOrOffersTheNewVersion() {
        try {
            // Server version "0" must not count as newer: the tip says the app is current and the
            // update dot stays hidden. With 99.0.0, the new-version dialog and the dot appear.
            BackendServer.setAndroidVersion("0");
            MainActivity main = mine();
            row(main, 3).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前已是最新版本"));
            assertEquals(View.GONE, row(main, 3).findViewById(R.id.mine_menu_dot).getVisibility());

            BackendServer.setAndroidVersion("99.0.0");
            row(main, 3).performClick();
            waitFor(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本 99.0.0"));
            assertEquals(View.VISIBLE, row(main, 3).findViewById(R.id.mine_menu_dot).getVisibility());
        } finally {
            BackendServer.setAndroidVersion("1.0.0");
        }
    }

    @Test
    public void mineShowsCacheSizeAndClearsIt() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "t3-cache.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 × 1024 zero bytes must be shown as 3.00KB. After clearing, the size must read
            // 0.0Byte and the file must be gone.
            out.write(new byte[3 * 1024]);
        }
        MainActivity main = mine();
        waitFor(() -> text(row(main, 4)).contains("3.00KB"));
        row(main, 4).performClick();
        waitFor(() -> text(row(main, 4)).contains("0.0Byte"));
        assertTrue(!cached.exists());
    }

    @Test
    public void feedbackOpensFromMineAndCloses() {
        MainActivity main = mine();
        row(main, 2).performClick();
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        assertTrue(text(feedback.getWindow().getDecorView()).contains("意见反馈"));
        // The back arrow finishes the feedback screen.
        feedback.findViewById(R.id.return_left).performClick();
        assertTrue(feedback.isFinishing());
    }
}
