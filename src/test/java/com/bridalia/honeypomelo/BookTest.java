/*
 * Drives the book detail screen and the reader through Robolectric against the test backend,
 * checking the detail text, the catalogue, bookshelf favourites, read history, page turning, text
 * size and page mode. The helpers chain together: openBook launches the detail screen for a novel
 * id and waits for its title, chapters selects the catalogue tab and waits for rows, layOut gives
 * a list a fixed width so its row holders exist, and read starts the reader and waits for pages.
 * Server-side results are checked with waitForStored, which polls an endpoint for a user until the
 * reply holds the given fragments. Each test that logs in uses its own phone number.
 */
package com.bridalia.honeypomelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.bridalia.honeypomelo.activity.BookMsgActivity;
import com.bridalia.honeypomelo.activity.ReadActivity;
import com.bridalia.honeypomelo.activity.SmsLogActivity;
import com.bridalia.honeypomelo.view.read.PageLoader;
import com.bridalia.honeypomelo.view.read.PageMode;
import com.bridalia.honeypomelo.view.read.PageView;
import com.bridalia.honeypomelo.view.read.ReadSettingManager;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 6 and 7: book detail and the reader, and the rules they rest on. */
public class BookTest extends AppTest {
    /** Waits until the user's record at that endpoint holds every one of the texts. */
    static void waitForStored(String path, String userId, String... texts) {
        // The reply is matched as raw text, so callers pass JSON fragments with their quotes and
        // delimiters; for example "novelId":7, keeps the comma so that it cannot also match
        // "novelId":70. With no texts, the first reply passes.
        waitFor(() -> {
            String reply = post(path, "userId", userId);
            for (String t : texts) if (!reply.contains(t)) return false;
            return true;
        });
    }

    /**
     * Any text in the title view is taken as the sign that the detail reply has arrived and the
     * screen is filled.
     */
    static BookMsgActivity openBook(String novelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookMsgActivity.class).putExtra("novelId", novelId);
        BookMsgActivity book = launch(BookMsgActivity.class, intent);
        waitFor(() -> ((TextView) book.findViewById(R.id.book_name)).length() > 0);
        return book;
    }

    /** Opens the catalogue tab and returns its chapter list once the chapters are shown. */
    static RecyclerView chapters(Activity book) {
        ((TabLayout) book.findViewById(R.id.bookmsg_tabLayout)).getTabAt(1).select();
        // The list is looked up again on every poll, with a null check, because the catalogue view
        // may not exist until the tab has been selected.
        waitFor(() -> book.findViewById(R.id.chapterList) != null
                && ((RecyclerView) book.findViewById(R.id.chapterList)).getAdapter().getItemCount() > 0);
        return book.findViewById(R.id.chapterList);
    }

    static RecyclerView layOut(RecyclerView list) {
        // The list is measured at exactly 320 px wide with unbounded height, so the list can lay
        // out every row and findViewHolderForAdapterPosition finds a holder for each position. The
        // same list is returned so calls can be chained.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 320, list.getMeasuredHeight());
        return list;
    }

    static ReadActivity read(BookMsgActivity book) {
        // Start reading opens the reader, and the loader having at least one page means the
        // chapter text has been split into pages.
        book.findViewById(R.id.start_reading).performClick();
        ReadActivity reader = next(book, ReadActivity.class);
        waitFor(() -> loader(reader).getPageCount() > 0);
        return reader;
    }

    static PageLoader loader(Activity reader) {
        return ((PageView) reader.findViewById(R.id.read_View)).getPageLoader();
    }

    /** A tap on the page at the given fraction of its width. */
    static void tap(Activity reader, float x) {
        View page = reader.findViewById(R.id.read_View);
        long now = SystemClock.uptimeMillis();
        // x is a fraction of the width: 0.9 is taken as the next page, 0.1 as the previous page,
        // and 0.5 opens the menu. Down and up hit the same mid-height point 50 ms apart, so
        // together they form a tap.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, page.getWidth() * x, page.getHeight() / 2f, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, page.getWidth() * x, page.getHeight() / 2f, 0));
    }

    @Test
    public void bookDetailShowsBookAndCatalogueAndStartsReading() {
        BookMsgActivity book = openBook("3");
        String shown = text(book.getWindow().getDecorView());
        assertTrue(shown, shown.contains("万古星河\n"));
        assertTrue(shown, shown.contains("叶青玄/著\n") && shown.contains("8800\n"));
        assertTrue(shown, shown.contains("连载.玄幻奇幻.235万字\n"));
        assertTrue(shown, shown.contains("9.2\n"));
        // The star bar must hold five child views.
        assertEquals(5, ((LinearLayout) book.findViewById(R.id.book_star)).getChildCount());
        assertTrue(shown, shown.contains("详情") && shown.contains("目录"));
        // The chapter list's parent is read so the header with serial status and chapter count
        // comes before the two chapter titles.
        assertEquals("连载 共2章\n第一章 边城少年\n第二章 石碑之光\n", text((View) layOut(chapters(book)).getParent()));
        // book_bar stays hidden while the catalogue tab is selected and must return once the
        // detail tab is chosen again.
        assertEquals(View.GONE, book.findViewById(R.id.book_bar).getVisibility());
        ((TabLayout) book.findViewById(R.id.bookmsg_tabLayout)).getTabAt(0).select();
        waitFor(() -> book.findViewById(R.id.book_bar).getVisibility() == View.VISIBLE);

        ReadActivity reader = read(book);
        assertEquals("万古星河", ((TextView) reader.findViewById(R.id.read_book_name)).getText().toString());
        // Start reading opens the first chapter, index 0.
        assertEquals(0, loader(reader).getmCurChapterPos());
    }

    @Test
    public void addToBookshelfStoresFavouriteWhenLoggedInElseOpensLogin() throws Exception {
        BookMsgActivity book = openBook("5");
        // Logged out, the add button leads to SMS login instead of storing a favourite.
        book.findViewById(R.id.add_bookshelf).performClick();
        next(book, SmsLogActivity.class);

        String userId = login("13800000601");
        book = openBook("5");
        book.findViewById(R.id.add_bookshelf).performClick();
        // The dialog is polled because the favourite request is asynchronous; only after its tip
        // appears is the server record checked for the book name.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("加入书架"));
        assertEquals("加入书架成功\n", text(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        waitForStored("selectFavoriteBooks", userId, "\"name\":\"龙渊剑冢\"");
    }

    @Test
    public void catalogueClickSavesHistoryAndOpensThatChapter() throws Exception {
        String userId = login("13800000602");
        BookMsgActivity book = openBook("7");
        // Clicking the second row, position 1, both stores read history for that chapter and opens
        // the reader at chapter index 1.
        layOut(chapters(book)).findViewHolderForAdapterPosition(1).itemView.performClick();
        waitForStored("selectReadHistory", userId, "\"novelId\":7,", "\"chapterName\":\"第二章 舰长会议\"");
        ReadActivity reader = next(book, ReadActivity.class);
        waitFor(() -> loader(reader).getPageCount() > 0);
        assertEquals(1, loader(reader).getmCurChapterPos());
    }

    @Test
    public void readerLaysOutPagesTurnsThemAndOpensNextChapterAtTheEnd() throws Exception {
        String userId = login("13800000603");
        // The book is made a favourite first, so the move to the next chapter can be seen in the
        // favourite's currentChapter.
        post("addFavoriteBooks", "userId", userId, "novelId", "19");
        ReadActivity reader = read(openBook("19"));
        PageLoader pages = loader(reader);
        // More than one page is needed for the forward and back taps to move within the chapter.
        assertTrue("pages: " + pages.getPageCount(), pages.getPageCount() > 1);
        assertTrue("the reading banner ad", ((ViewGroup) reader.findViewById(R.id.ad_banner)).getChildCount() > 0);
        tap(reader, 0.9f);
        assertEquals(1, pages.getPagePos());
        tap(reader, 0.1f);
        assertEquals(0, pages.getPagePos());
        while (pages.getPagePos() < pages.getPageCount() - 1) tap(reader, 0.9f);
        // Tapping forward from the last page of chapter 0 crosses into chapter 1, which must open
        // at page 0 once its pages are loaded.
        tap(reader, 0.9f);
        assertEquals(1, pages.getmCurChapterPos());
        waitFor(() -> pages.getPageCount() > 0);
        assertEquals(0, pages.getPagePos());
        waitForStored("selectReadHistory", userId, "\"chapterName\":\"第二章 初见\"");
        // Crossing the chapter must update both the history entry and the favourite's
        // currentChapter, to 1.
        waitForStored("selectFavoriteBooks", userId, "\"currentChapter\":1,");

        tap(reader, 0.5f);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.read_ll_bottom_menu).getVisibility());
        reader.findViewById(R.id.read_dialog_textsize).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView sizes = layOut(dialog.findViewById(R.id.list));
        String shown = text(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("字号\n小\n中\n大\n特大\n"));
        // The page count at the current size is kept: the largest size, position 3, must give more
        // pages, and going back to position 1 must give exactly the same count.
        int pageCount = pages.getPageCount();
        sizes.findViewHolderForAdapterPosition(3).itemView.performClick(); // 特大
        assertTrue(pages.getPageCount() > pageCount);
        // The size list is laid out again so that a holder exists at position 1 after the first
        // choice.
        layOut(sizes).findViewHolderForAdapterPosition(1).itemView.performClick(); // 中, as before
        assertEquals(pageCount, pages.getPageCount());
    }

    @Test
    public void pageModeChoiceIsKeptAsScroll() {
        ReadActivity reader = read(openBook("20"));
        // The loop runs twice. In the second round, the scroll entry at position 3 must already be
        // marked as selected, which shows that the first round's choice was kept in the
        // ReadSettingManager singleton.
        for (int round = 0; round < 2; round++) {
            reader.findViewById(R.id.read_dialog_turn_anim).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            View scroll = layOut(dialog.findViewById(R.id.list)).findViewHolderForAdapterPosition(3).itemView;
            assertEquals("滚动", ((TextView) scroll).getText().toString());
            if (round == 1) assertTrue("滚动 is shown as the chosen mode", scroll.isSelected());
            scroll.performClick();
            assertEquals(PageMode.SCROLL, ReadSettingManager.getInstance().getPageMode());
            dialog.dismiss();
        }
    }
}
