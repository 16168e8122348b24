/*
 * Runs MainActivity against the test backend to check tab switching, which interstitial ad shows,
 * the version-check dialog, offline and early-exit behaviour, double-back exit, and the book
 * city's featured and channel lists. dialogs joins the text of every showing dialog so a check
 * sees ads and update prompts together, and shown finds the visible fragment in the content
 * container. Some tests swap the OkHttpUtils client or hold backend replies, then restore the
 * client or release the replies.
 */
package com.bridalia.honeypomelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.bridalia.honeypomelo.activity.SearchActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import com.zhy.http.okhttp.OkHttpUtils;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import unnamed.LoadingDialog;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.BackendServer;
import unnamed.BookCityFragment;
import unnamed.BookshelfFragment;
import unnamed.FeaturedFragment;
import unnamed.MineFragment;
import unnamed.PreferenceStore;
import unnamed.SortFragment;

/** Jobs 2 (main screen) and 3 (book city), and the rules they rest on. */
public class MainScreenTest extends AppTest {
    private MainActivity main() {
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The text of every dialog on screen. */
    private static String dialogs() {
        StringBuilder out = new StringBuilder();
        // Dialogs that have been dismissed are skipped, so only what is on screen counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) out.append(text(d.getWindow().getDecorView()));
        return out.toString();
    }

    private static Fragment shown(MainActivity main) {
        // Gives the first fragment in the content container that is not hidden, or null when there
        // is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.getId() == R.id.content && !f.isHidden()) return f;
        return null;
    }

    @Test
    public void tabsSwitchFragmentsAndTheInterstitialAdShows() {
        MainActivity main = main();
        // No stored ad platform: the Baidu path, whose ad names its slot.
        waitFor(() -> dialogs().contains("BAIDU_SLOT_ID_2"));
        assertTrue(shown(main) instanceof BookCityFragment);
        int[] tabs = {R.id.ll_sort, R.id.ll_bookshelf, R.id.ll_mine, R.id.ll_bookCity};
        Class<?>[] fragments = {SortFragment.class, BookshelfFragment.class, MineFragment.class, BookCityFragment.class};
        // Each tab must show its fragment and be the only selected tab. The loop ends on book city
        // to check the way back.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            waitFor(() -> true);
            assertTrue(fragments[i].isInstance(shown(main)));
            for (int tab : tabs) assertEquals(tab == tabs[i], main.findViewById(tab).isSelected());
        }
    }

    @Test
    public void interstitialAdTakesTheTtPathWhenStored() {
        // With AD_TYPE stored as 0, the other ad path shows its own slot, and the default path's
        // ad must not also appear.
        new PreferenceStore(RuntimeEnvironment.getApplication()).put("AD_TYPE", 0);
        main();
        waitFor(() -> dialogs().contains("CSJ_SLOT_ID_2"));
        assertFalse(dialogs().contains("BAIDU_SLOT_ID_2"));
    }

    @Test
    public void updateDialogOnlyWhenServerVersionIsNewer() throws Exception {
        String installed = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        try {
            // When the server reports the installed version, no update dialog may appear.
            BackendServer.setAndroidVersion(installed);
            MainActivity same = main();
            // The featured hot list comes after two requests, long after the version reply.
            waitFor(() -> ((RecyclerView) same.findViewById(R.id.rv_hot)).getAdapter().getItemCount() > 0);
            Thread.sleep(500);
            waitFor(() -> true);
            assertFalse(dialogs().contains("发现新版本"));
            // A reply with no usable version record shows nothing, as a failed check does.
            OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
            // An empty body, a JSON body with no version record, and an HTML body must each show
            // no update dialog.
            for (String body : new String[] {"", "{\"status\":1}", "<html>"}) {
                // The interceptor answers only the version endpoint, with a 200 and the given
                // body. Every other path reaches the real backend, so the rest of the screen still
                // loads.
                OkHttpUtils.initClient(client.newBuilder().addInterceptor(chain -> !chain.request().url().encodedPath().endsWith("selectVersionControl")
                        ? chain.proceed(chain.request()) : new Response.Builder().request(chain.request())
                        .protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(body, null)).build()).build());
                main();
                Thread.sleep(300);
                waitFor(() -> true);
            }
            OkHttpUtils.initClient(client);
            assertFalse(dialogs().contains("发现新版本"));
            // A newer server version must show the dialog with that version number.
            BackendServer.setAndroidVersion("99.0.0");
            main();
            waitFor(() -> dialogs().contains("发现新版本 99.0.0"));
        } finally {
            BackendServer.setAndroidVersion(installed);
        }
    }

    @Test
    public void offlineBookCityShowsNoEndlessLoading() {
        offline();
        main();
        waitFor(() -> true);
        // Offline, no loading dialog may be left showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof LoadingDialog && d.isShowing());
    }

    @Test
    public void leavingBeforeTheBookCityRepliesComeIsQuiet() throws Exception {
        // Replies are held until the screens are left, then released, so they arrive after the
        // views are gone. With no assertions, the test passes as long as nothing throws.
        CompletableFuture<Void> replies = holdReplies();
        MainActivity main = main();
        waitFor(() -> main.findViewById(R.id.rv_see) != null && main.findViewById(R.id.bannerView) != null);
        leaveScreens();
        replies.complete(null);
        Thread.sleep(1000);
        waitFor(() -> true);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = main();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        // The first back press shows the exit toast and does not finish the screen.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Waiting 2.1 s passes the two-second window, so the next press counts as a first press
        // again. The toast is reset so that the second toast is a new one.
        Thread.sleep(2100);
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A third press right after the second finishes the screen.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void bookCityShowsFeaturedAndChannelsAndOpensSearch() {
        MainActivity main = main();
        View root = main.getWindow().getDecorView();
        RecyclerView hot = main.findViewById(R.id.rv_hot), see = main.findViewById(R.id.rv_see);
        waitFor(() -> hot.getAdapter().getItemCount() > 0 && see.getAdapter().getItemCount() > 0);
        assertTrue(text(root).contains("精选\n男频\n女频"));
        assertTrue(text(hot).contains("万古星河"));
        assertTrue(text(see).contains("林川/著"));
        // The male channel: a white bar, and its tags with their books.
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals(Color.WHITE, ((ColorDrawable) main.findViewById(R.id.ll_bac).getBackground()).getColor());
        View male = main.findViewById(R.id.rv_novelType);
        waitFor(() -> text(male).contains("都市生活"));
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0);
        assertEquals(main.getResources().getColor(R.color.blue), ((ColorDrawable) main.findViewById(R.id.ll_bac).getBackground()).getColor());
        main.findViewById(R.id.iv_search).performClick();
        next(main, SearchActivity.class);
    }

    @Test
    public void featuredRefreshReplacesAndLoadMoreAppends() {
        MainActivity main = main();
        RecyclerView see = main.findViewById(R.id.rv_see);
        // The first page of must-read books holds 14 book rows.
        waitFor(() -> books(see) == 14);
        FeaturedFragment featured = FeaturedFragment.Companion.getInstance();
        SmartRefreshLayout layout = featured.requireView().findViewById(R.id.refreshLayout);
        // 26 must-read books: the first 14, then the other 12 below them.
        featured.onLoadMore(layout);
        // Load more is checked at once, while the refresh is awaited until the count leaves 26.
        assertEquals(26, books(see));
        featured.onRefresh(layout);
        waitFor(() -> books(see) != 26);
        assertEquals(14, books(see));
    }

    /** Book rows (view type 1) in the must-read list, ads left out. */
    private static int books(RecyclerView list) {
        int n = 0;
        // Only rows of view type 1 are counted, so ad rows do not change the book totals.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == 1) n++;
        return n;
    }
}
