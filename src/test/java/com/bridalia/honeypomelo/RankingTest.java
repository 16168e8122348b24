/*
 * Drives the rank screen and the sort tab under Robolectric and checks what they show, how they
 * page and filter, and which book screen a tap opens. The rank helper launches the screen with a
 * gender extra and waits until the first top-three name is filled, so each test starts from a
 * loaded screen. rows lays a list out so its view holders exist before row reads a name from one.
 * sortTab opens the main screen, taps the sort tab and waits for the top-three heading and the
 * ranking list. The last test drives the ranking adapter alone, with no screen, on a built list of
 * 45 books.
 */
package com.bridalia.honeypomelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.bridalia.honeypomelo.activity.BookMsgActivity;
import com.bridalia.honeypomelo.activity.RankActivity;
import com.bridalia.honeypomelo.bean.BookDataBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import unnamed.BookRankingAdapter;

/** Jobs 8 and 9: the sort tab and the rank screen, and the paging and filter rules they rest on. */
public class RankingTest extends AppTest {
    /**
     * Waiting on the first top-three name means the server's reply has been bound, so callers can
     * read the title, the top three and the list right away.
     */
    static RankActivity rank(String gender) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankActivity.class).putExtra("gender", gender);
        RankActivity rank = launch(RankActivity.class, intent);
        waitFor(() -> ((TextView) rank.findViewById(R.id.tv_bookOne)).length() > 0);
        return rank;
    }

    /** The list's rows laid out, so that each has its view holder. */
    static RecyclerView rows(Activity activity, int id) {
        return BookTest.layOut(activity.findViewById(id));
    }

    /**
     * The list must be laid out first, as rows does; otherwise findViewHolderForAdapterPosition
     * returns null and this throws NullPointerException.
     */
    static String row(RecyclerView list, int position, int nameId) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(nameId)).getText().toString();
    }

    static String name(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rankShowsTopThreeAndListAndOpensBooks() {
        RankActivity rank = rank("1");
        assertEquals("男频排行榜", name(rank, R.id.tv_title));
        assertEquals("万古星河 逆天剑尊 都市医仙",
                name(rank, R.id.tv_bookOne) + " " + name(rank, R.id.tv_bookTwo) + " " + name(rank, R.id.tv_bookThree));
        RecyclerView list = rows(rank, R.id.rv_novels);
        assertEquals("神话之上", row(list, 0, R.id.name));
        // The list's whole text is the assertion message, so a failure shows what was rendered.
        assertTrue(text(list), text(list).contains("24.1万热度\n"));

        // The tap goes to the row's child with id all, not to itemView itself.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.all).performClick();
        BookMsgActivity book = next(rank, BookMsgActivity.class);
        assertEquals("神话之上", name(book, R.id.book_name));

        rank.findViewById(R.id.iv_bookOne).performClick();
        BookMsgActivity first = next(rank, BookMsgActivity.class);
        // Unlike the row tap above, the name is waited for rather than asserted at once, so it may
        // arrive after the screen opens.
        waitFor(() -> name(first, R.id.book_name).equals("万古星河"));

        // Gender "2" gives the female title on a freshly launched screen.
        assertEquals("女频排行榜", name(rank("2"), R.id.tv_title));
    }

    @Test
    public void rankPagesByFourteenLoadMoreAppendsRefreshResets() {
        RankActivity rank = rank("1");
        SmartRefreshLayout layout = rank.findViewById(R.id.refreshLayout);
        RecyclerView list = rows(rank, R.id.rv_novels);
        // The first page holds 14 rows, so position 13 is its last row.
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals("商海沉浮", row(list, 13, R.id.name));

        // autoLoadMore returns true here because a load was started.
        assertTrue(layout.autoLoadMore());
        // 15 rows after one load-more: the second page added a single book after the first 14, and
        // the state back at None means the load has finished.
        waitFor(() -> list.getAdapter().getItemCount() == 15 && layout.getState() == RefreshState.None);
        // Laying out again and reading row 0 shows that the new page was appended and the first
        // page was kept in place.
        assertEquals("神话之上", row(rows(rank, R.id.rv_novels), 0, R.id.name));
        assertEquals("御剑少年", row(list, 14, R.id.name));
        // After the one-book page, autoLoadMore returns false because the layout has been told
        // that no more data remains.
        assertFalse("the last page is shown: no more to load", layout.autoLoadMore());

        // Refresh goes back to the first page: the count drops from 15 to 14 rather than growing.
        layout.autoRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 14 && layout.getState() == RefreshState.None);
        assertEquals("商海沉浮", row(rows(rank, R.id.rv_novels), 13, R.id.name));
        // The refresh clears the no-more-data state, so load-more works again and reaches 15 once
        // more.
        assertTrue(layout.autoLoadMore());
        waitFor(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void rankWithoutGenderIsFemaleAndOfflineStopsLoadingAndLoadsNoMore() {
        Intent noGender = new Intent(RuntimeEnvironment.getApplication(), RankActivity.class);
        // With no gender extra the screen falls back to the female title, the same as gender "2".
        assertEquals("女频排行榜", name(launch(RankActivity.class, noGender), R.id.tv_title));
        // Lets the first screen's request finish so its loading dialog is closed before the
        // offline screen is checked.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // its reply came
        offline();
        RankActivity rank = launch(RankActivity.class, noGender);
        // Offline, the new screen leaves no loading dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        SmartRefreshLayout layout = rank.findViewById(R.id.refreshLayout);
        // Load-more still starts, then returns to None without adding any rows.
        assertTrue(layout.autoLoadMore());
        waitFor(() -> layout.getState() == RefreshState.None);
        assertEquals(0, ((RecyclerView) rank.findViewById(R.id.rv_novels)).getAdapter().getItemCount());
    }

    static MainActivity sortTab() {
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.ll_sort).performClick();
        // The null check comes first because the sort tab's views exist only once the tab is
        // shown.
        waitFor(() -> main.findViewById(R.id.ranked_1_3_text) != null && name(main, R.id.ranked_1_3_text).length() > 0
                && ((RecyclerView) main.findViewById(R.id.sort_bookList)).getAdapter().getItemCount() > 0);
        return main;
    }

    static String topThree(Activity main) {
        // Joins the three hottest-book views' texts in rank order, compared below as
        // "first\nsecond\nthird\n".
        return text(main.findViewById(R.id.hottest_book1)) + text(main.findViewById(R.id.hottest_book2)) + text(main.findViewById(R.id.hottest_book3));
    }

    @Test
    public void sortTabShowsCategoriesTopThreeAndRankingAndOpensBooks() {
        MainActivity main = sortTab();
        assertEquals("古代言情\n现代言情\n青春校园\n", text(main.findViewById(R.id.sort_sortList)));
        assertEquals("古代言情类全网最热前三", name(main, R.id.ranked_1_3_text));
        assertEquals("凤鸣九天\n宫阙深深\n锦绣良缘\n", topThree(main));
        RecyclerView list = rows(main, R.id.sort_bookList);
        assertEquals("琉璃盏", row(list, 0, R.id.sort_item_book_name));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("琉璃盏", name(next(main, BookMsgActivity.class), R.id.book_name));
        main.findViewById(R.id.hottest_book1).performClick();
        assertEquals("凤鸣九天", name(next(main, BookMsgActivity.class), R.id.book_name));
    }

    @Test
    public void sortFiltersAndCategoryChangeTheList() {
        MainActivity main = sortTab();
        RecyclerView list = main.findViewById(R.id.sort_bookList);
        int all = list.getAdapter().getItemCount();
        // Waiting for a count that differs from all shows the filtered list has arrived; a
        // filtered list of the same size would make this wait time out.
        rows(main, R.id.sort_sortGrid_status).findViewHolderForAdapterPosition(1).itemView.performClick(); // 完结
        waitFor(() -> list.getAdapter().getItemCount() != all);
        // The status filter reaches the top three too: only the third place changes.
        assertEquals("凤鸣九天\n宫阙深深\n琉璃盏\n", topThree(main));
        assertEquals("桃夭记", row(rows(main, R.id.sort_bookList), 0, R.id.sort_item_book_name));

        rows(main, R.id.sort_sortGrid_condition).findViewHolderForAdapterPosition(1).itemView.performClick(); // 评分
        // Position 1 of the condition grid reorders the top three, so the second place changes.
        waitFor(() -> topThree(main).startsWith("凤鸣九天\n琉璃盏\n"));

        rows(main, R.id.sort_sortList).findViewHolderForAdapterPosition(1).itemView.performClick(); // 现代言情
        // The new category empties the list at once, before its reply arrives.
        assertEquals("the old ranking is cleared at once", 0, list.getAdapter().getItemCount());
        // Changing category resets the status filter to its first cell.
        assertTrue(rows(main, R.id.sort_sortGrid_status).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_sortGrid_text).isSelected());
        waitFor(() -> name(main, R.id.ranked_1_3_text).equals("现代言情类全网最热前三") && topThree(main).startsWith("总裁的秘书\n"));
    }

    @Test
    public void rankingAdapterShowsPagesOfTwentyAndClears() {
        List<BookDataBean> books = new ArrayList<>();
        // 45 books in pages of 20 give counts of 20, 40 and then 45, because the third page adds
        // only the 5 that are left.
        for (int i = 1; i <= 45; i++) {
            BookDataBean book = new BookDataBean();
            book.setId(i);
            book.setName("书" + i);
            books.add(book);
        }
        BookRankingAdapter adapter = new BookRankingAdapter();
        adapter.setBooks(books);
        assertEquals(20, adapter.getItemCount());
        adapter.loadMore();
        assertEquals(40, adapter.getItemCount());
        adapter.loadMore();
        assertEquals(45, adapter.getItemCount());
        // clear empties the adapter, whatever page it had reached.
        adapter.clear();
        assertEquals(0, adapter.getItemCount());
    }
}
