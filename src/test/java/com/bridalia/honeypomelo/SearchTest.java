/*
 * Drives the search and search-results screens and checks them against the backend: hot searches
 * and their click counts, the stored search history, keyword highlighting, the empty view, and
 * that nothing is requested offline. hotCount reads a novel's search count from selectHotSearch
 * and returns 0 for a novel not listed, so a test can compare counts before and after a tap.
 * search types a keyword and fires the IME search action; results launches the results screen
 * directly with a keyword extra.
 */
package com.bridalia.honeypomelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.bridalia.honeypomelo.activity.BookMsgActivity;
import com.bridalia.honeypomelo.activity.SearchActivity;
import com.bridalia.honeypomelo.activity.SearchResultsActivity;
import com.google.gson.JsonElement;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import unnamed.SearchHotAdapter;

/** Jobs 4 (search) and 5 (search results), and the rules they rest on. */
public class SearchTest extends AppTest {
    private static int hotCount(String novelId) {
        for (JsonElement e : call("selectHotSearch").get("data").getAsJsonArray()) {
            // The first entry with a matching novelId gives the count.
            if (e.getAsJsonObject().get("novelId").getAsString().equals(novelId)) return e.getAsJsonObject().get("searchTimes").getAsInt();
        }
        return 0;
    }

    private static SearchResultsActivity results(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class).putExtra("keyword", keyword);
        return launch(SearchResultsActivity.class, intent);
    }

    private static void search(EditText box, String keyword) {
        box.setText(keyword);
        // Setting the text is not enough; the search is fired through the editor action, as the
        // keyboard's search key would fire it.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchShowsHotAndHistoryClearsAndOpens() throws Exception {
        String user = login("13800000401");
        // Novel 1's hot count is read before any search, so a change made by the typed search
        // would show up below.
        int novelOne = hotCount("1");
        SearchActivity first = launch(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        RecyclerView hot = first.findViewById(R.id.search_HotSearchList);
        waitFor(() -> text(hot).contains("万古星河"));
        search(first.findViewById(R.id.search_editText), "剑");
        SearchResultsActivity found = next(first, SearchResultsActivity.class);
        waitFor(() -> text(found.findViewById(R.id.searchResults_list)).contains("龙渊剑冢"));
        // Typing a search must leave the hot-search count unchanged; only tapping a hot entry
        // raises it.
        assertEquals("opening search reports no hot-search click", novelOne, hotCount("1"));

        SearchActivity again = launch(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        View history = again.findViewById(R.id.search_likeList);
        // The reopened screen lists exactly the one keyword this user searched.
        waitFor(() -> text(history).equals("剑\n"));
        again.findViewById(R.id.clear_history).performClick();
        waitFor(() -> text(history).isEmpty());
        // Clearing empties the history on the server as well as on screen.
        assertEquals(0, call("selectSearchHistory", "userId", user).get("data").getAsJsonArray().size());

        RecyclerView hotList = again.findViewById(R.id.search_HotSearchList);
        waitFor(() -> hotList.getAdapter().getItemCount() > 0);
        // The top novel id is read from the adapter's data, so the tap and the count check refer
        // to the same book whatever order the server returns.
        String top = ((SearchHotAdapter) hotList.getAdapter()).getDataList().get(0).getNovelId();
        int before = hotCount(top);
        hotList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent book = shadowOf(again).getNextStartedActivity();
        assertEquals(BookMsgActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(top, book.getStringExtra("novelId"));
        // The count rises by exactly one, and is waited for since it may update after the book
        // screen is started.
        waitFor(() -> hotCount(top) == before + 1);
    }

    @Test
    public void resultsHighlightTheKeywordAndSearchAgain() {
        SearchResultsActivity screen = results("剑");
        RecyclerView list = screen.findViewById(R.id.searchResults_list);
        waitFor(() -> text(list).contains("龙渊剑冢"));
        assertEquals(View.GONE, screen.findViewById(R.id.no_data).getVisibility());
        assertHighlighted(list, "剑");
        search(screen.findViewById(R.id.search_editText), "星");
        waitFor(() -> text(list).contains("星海尽头") && !text(list).contains("龙渊剑冢"));
        assertHighlighted(list, "星");
    }

    /** Every book name shown has the keyword, and it is orange there. */
    private static void assertHighlighted(RecyclerView list, String keyword) {
        // measure(0, 0) and a fixed 1080 by 1920 layout create the view holders; a row below that
        // height would have none and make the loop throw.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            CharSequence name = ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.book_name)).getText();
            // If a name lacked the keyword, at would be -1 and the span lookup or the start check
            // would fail.
            int at = name.toString().indexOf(keyword);
            ForegroundColorSpan[] spans = ((Spanned) name).getSpans(at, at + keyword.length(), ForegroundColorSpan.class);
            // Only the first span over the keyword is checked; it must start at the keyword's
            // first index, so a keyword at index 2 needs a span starting at 2.
            assertEquals(name.toString(), Color.parseColor("#FFA200"), spans[0].getForegroundColor());
            assertEquals(at, ((Spanned) name).getSpanStart(spans[0]));
        }
    }

    @Test
    public void emptyResultShowsEmptyViewWhoseButtonGoesToMain() {
        SearchResultsActivity screen = results("没有这本书");
        waitFor(() -> screen.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertTrue(text(screen.findViewById(R.id.no_data)).contains("没有找到相关书籍"));
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.searchResults_list)).getAdapter().getItemCount());
        screen.findViewById(R.id.no_data_but).performClick();
        // The empty view's button opens the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineScreensMakeNoRequest() throws Exception {
        String user = login("13800000402");
        int before = hotCount("1");
        offline();

        SearchActivity search = launch(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        SearchResultsActivity results = results("江城");
        // A fixed sleep gives any background request time to come back before the checks.
        Thread.sleep(500);
        waitFor(() -> true);
        // Nothing asked, nothing said: no loading dialog or spinner, empty lists, no empty view, nothing stored.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, results.findViewById(R.id.mProgressBar).getVisibility());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.search_HotSearchList)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) results.findViewById(R.id.searchResults_list)).getAdapter().getItemCount());
        assertEquals(View.GONE, results.findViewById(R.id.no_data).getVisibility());
        // An unchanged hot count and an empty stored history show that no request reached the
        // server.
        assertEquals(before, hotCount("1"));
        assertEquals(0, call("selectSearchHistory", "userId", user).get("data").getAsJsonArray().size());
    }
}
