/*
 * Checks the bookshelf tab and the read-history screen against favourites and history posted to
 * the backend beforehand. shelf adds each novel through addFavoriteBooks, opens the main screen's
 * bookshelf tab and waits until the list holds one row per novel plus a trailing add cell. item
 * lays a list out at 1080 by 4000 so the requested row has a view holder. The history test changes
 * the default time zone around each addBookHistory post so that one record carries an earlier date
 * than the other, and restores the zone afterwards.
 */
package com.bridalia.honeypomelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.bridalia.honeypomelo.activity.BookMsgActivity;
import com.bridalia.honeypomelo.activity.ReadActivity;
import com.bridalia.honeypomelo.activity.ReadHistoryActivity;
import com.bridalia.honeypomelo.activity.SearchActivity;
import java.util.TimeZone;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 10 (bookshelf) and job 14 (read history), against the favourites and history the backend stores. */
public class ShelfTest extends AppTest {
    /** The item view at position i, after laying the list out. */
    static View item(RecyclerView list, int i) {
        // Exact specs give the list a fixed size; 4000 px in height leaves room to bind every row
        // of these short lists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Logs in, puts the novels on the user's shelf (newest first on the shelf) and opens the bookshelf tab. */
    private static MainActivity shelf(String userId, String... novelIds) throws Exception {
        // Each add must return status 1 before the screen is opened.
        for (String id : novelIds) assertTrue(post("addFavoriteBooks", "userId", userId, "novelId", id).contains("\"status\":1"));
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.ll_bookshelf).performClick();
        waitFor(() -> main.findViewById(R.id.bookshelf_recyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.bookshelf_recyclerView)).getAdapter().getItemCount() == novelIds.length + 1);
        return main;
    }

    @Test
    public void bookshelfShowsFavouritesAndOpensThem() throws Exception {
        String userId = login("13800003101");
        // A bookmark at chapter 1 for novel 1 makes it show 1/2, while the other novel, with no
        // bookmark, shows 0/2.
        post("updateBookmark", "userId", userId, "novelId", "1", "chapterCount", "1");
        MainActivity main = shelf(userId, "1", "2");
        RecyclerView list = main.findViewById(R.id.bookshelf_recyclerView);
        assertTrue(main.findViewById(R.id.ll_bookshelf).isSelected());
        // Newest first: novel 2 was added last, so it takes row 0.
        assertEquals("小店的春天\n0/2\n", text(item(list, 0)));
        assertEquals("江城夜行\n1/2\n", text(item(list, 1)));

        item(list, 1).performClick();
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("1", read.getStringExtra("novelId"));
        // The bookmark's chapter count is passed on as ChapterPos, 1 here.
        assertEquals(1, read.getIntExtra("ChapterPos", 0));
        main.findViewById(R.id.search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.history).performClick();
        assertEquals(ReadHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With two books, the add cell sits at position 2, and tapping it switches to the
        // book-city tab.
        item(list, 2).performClick(); // the add cell
        // Runs the work posted by the tap so the tab change is applied before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.ll_bookCity).isSelected());
        assertFalse(main.findViewById(R.id.ll_bookshelf).isSelected());
    }

    @Test
    public void bookshelfEditModeDeletesThroughServerAndBackLeavesIt() throws Exception {
        String userId = login("13800003102");
        MainActivity main = shelf(userId, "3", "4", "5");
        RecyclerView list = main.findViewById(R.id.bookshelf_recyclerView);
        View select = item(list, 0).findViewById(R.id.item_bookshelf_select);
        assertEquals(View.GONE, select.getVisibility());

        main.findViewById(R.id.edit).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.menu_Bar).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.exit_editing).getVisibility());
        item(list, 0).performClick(); // selects 龙渊剑冢 instead of opening it
        assertTrue(item(list, 0).findViewById(R.id.item_bookshelf_select).isSelected());
        assertFalse(item(list, 1).findViewById(R.id.item_bookshelf_select).isSelected());
        assertTrue(shadowOf(main).getNextStartedActivity() == null);
        main.findViewById(R.id.delete).performClick();
        // Delete removes the selected row at once: 3 books plus the add cell make 4, less one
        // gives 3.
        assertEquals(3, list.getAdapter().getItemCount());
        // The server catches up after the list changes, so its favourites are waited for.
        waitFor(() -> fav(userId).contains("万古星河") && !fav(userId).contains("龙渊剑冢"));
        assertTrue(fav(userId).contains("灵界纪元"));

        main.findViewById(R.id.selectAll).performClick();
        main.findViewById(R.id.delete).performClick();
        // Selecting all and deleting leaves only the add cell.
        assertEquals(1, list.getAdapter().getItemCount());
        waitFor(() -> fav(userId).contains("\"data\":[]"));

        // Back is consumed while editing: it leaves edit mode and the activity stays open, with no
        // toast shown.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_Bar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.exit_editing).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.edit).getVisibility());
        assertFalse(main.isFinishing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    private static String fav(String userId) {
        return post("selectFavoriteBooks", "userId", userId);
    }

    /**
     * The server stamps each record with its own clock; a record stamped while the clock's zone read a date
     * before today's (UTC-12 against UTC+14 is always another day) is an earlier one for the screen.
     */
    @Test
    public void readHistorySplitsTodayAndEarlierAndOpensBook() throws Exception {
        String userId = login("13800003103");
        // The zone is saved so the finally block can put it back.
        TimeZone zone = TimeZone.getDefault();
        try {
            // Etc/GMT+12 is UTC-12 and Etc/GMT-14 is UTC+14, because the sign in Etc zone names is
            // reversed; they are 26 hours apart, so their dates always differ.
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            post("addBookHistory", "userId", userId, "novelId", "1", "chapterId", "2");
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
            post("addBookHistory", "userId", userId, "novelId", "3", "chapterId", "5");
            ReadHistoryActivity history = launch(ReadHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReadHistoryActivity.class));
            RecyclerView today = history.findViewById(R.id.today);
            RecyclerView before = history.findViewById(R.id.before);
            // The record posted under UTC+14 is the one counted as today.
            waitFor(() -> today.getAdapter().getItemCount() == 1);
            assertEquals("万古星河\n叶青玄\n第一章 边城少年\n", text(item(today, 0)));
            assertEquals(1, before.getAdapter().getItemCount());
            assertEquals("江城夜行\n林川\n第二章 码头\n", text(item(before, 0)));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            item(before, 0).performClick();
            BookMsgActivity book = next(history, BookMsgActivity.class);
            waitFor(() -> text(book.getWindow().getDecorView()).contains("林川"));
        } finally {
            // Restoring the zone keeps the change from reaching other tests.
            TimeZone.setDefault(zone);
        }
    }
}
