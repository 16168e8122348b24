/*
 * Shows the user's bookshelf as a three-column grid and keeps it in step with the server. onResume
 * and pull-to-refresh call loadBookshelf, which diffs the fetched list against the adapter's
 * books. Clicking opens a book, or switches to tab 0 for the add item. A long press or the edit
 * button enters edit mode, where books can be selected and deleted. Edit mode is shared state
 * between the adapter, the host MainActivity's menu bar, the refresh layout and the two view
 * groups, and back or the exit view leaves it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bridalia.honeypomelo.MainActivity;
import com.bridalia.honeypomelo.R;
import com.bridalia.honeypomelo.activity.ReadActivity;
import com.bridalia.honeypomelo.activity.ReadHistoryActivity;
import com.bridalia.honeypomelo.activity.SearchActivity;
import com.bridalia.honeypomelo.bean.BaseBean;
import com.bridalia.honeypomelo.bean.BookshelfDataBean;
import com.bridalia.honeypomelo.bean.BookshelfListBean;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.ConnectException;
import okhttp3.Call;
import java.util.List;

public class BookshelfFragment extends ShelfFragment {
    public ImageView searchButton;
    public ImageView historyButton;
    public ImageView editButton;
    public RecyclerView recyclerView;
    public TextView selectAllView;
    public TextView deleteView;
    public SwipeRefreshLayout refreshLayout;
    public BookshelfAdapter adapter;
    public BookshelfAdapter.OnItemListener adapterListener;
    public Group menuGroup;
    public Group editGroup;
    public TextView exitEditingView;
    public BookshelfApi bookshelfApi = new BookshelfApi();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.history:
                startActivity(new Intent(getActivity(), ReadHistoryActivity.class));
                break;
            case R.id.edit:
                enterEditMode();
                break;
            case R.id.selectAll:
                adapter.selectAll();
                break;
            case R.id.delete:
                deleteSelected();
                break;
            case R.id.exit_editing:
                exitEditMode();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so changes made in other screens, such as reading or searching,
        // show up here.
        loadBookshelf();
    }

    @Override
    public void initViews() {
        searchButton = getContentView().findViewById(R.id.search);
        historyButton = getContentView().findViewById(R.id.history);
        editButton = getContentView().findViewById(R.id.edit);
        recyclerView = getContentView().findViewById(R.id.bookshelf_recyclerView);
        selectAllView = getContentView().findViewById(R.id.selectAll);
        deleteView = getContentView().findViewById(R.id.delete);
        refreshLayout = getContentView().findViewById(R.id.RefreshLayout);
        // initViews must run before bindListeners, which reads every view and the adapter assigned
        // here.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new BookshelfAdapter();
        menuGroup = getContentView().findViewById(R.id.group_menu);
        editGroup = getContentView().findViewById(R.id.group_edit);
        exitEditingView = getContentView().findViewById(R.id.exit_editing);
    }

    @Override
    public void bindListeners() {
        searchButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        exitEditingView.setOnClickListener(this);
        adapterListener = new BookshelfAdapter.OnItemListener() {
            @Override
            public void onItemClick(int pos, View v) {
                // The last item is not a book
                if (pos + 1 != adapter.getItemCount()) {
                    Intent intent = new Intent(getActivity(), ReadActivity.class);
                    // The numeric id is turned into a String by concatenating an empty string.
                    intent.putExtra("novelId", adapter.getBooks().get(pos).getNovelId() + "");
                    intent.putExtra("ChapterPos", adapter.getBooks().get(pos).getCurrentChapter());
                    startActivity(intent);
                }
            }

            @Override
            public void onAddClick() {
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    // Only acts when the host really is a MainActivity, so a different host makes
                    // this click a no-op.
                    mainActivity.updateTabSelection(0);
                    mainActivity.showFragment(0);
                }
            }

            @Override
            public void onItemLongClick(int pos) {
                enterEditMode();
            }
        };
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // setRefreshing(false) is called in both callbacks of loadBookshelf, so the
                // spinner always stops once the request finishes.
                refreshLayout.setRefreshing(true);
                loadBookshelf();
            }
        });
        adapter.setListener(adapterListener);
        recyclerView.setAdapter(adapter);
    }

    public final void deleteSelected() {
        // The selection is read before removeSelectedBooks, since afterwards the adapter no longer
        // holds these books.
        List<BookshelfDataBean> temp = adapter.getSelectedBooks();
        // The list changes at once; the server deletions below run afterwards, one request per
        // book, and the adapter does not wait for them.
        adapter.removeSelectedBooks();
        adapter.notifyDataSetChanged();
        if (temp != null) {
            for (final BookshelfDataBean book : temp) {
                deleteBook(book);
            }
        }
    }

    public final void deleteBook(final BookshelfDataBean book) {
        bookshelfApi.deleteSelectedBooks(this, book, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                BaseBean baseBean = GsonHolder.GsonInstance.getInstance().getGson().fromJson(response, BaseBean.class);
                // A status of 1 shows a success tip naming the book; any other status shows
                // nothing.
                if (baseBean.getStatus() == 1) {
                    TipDialog dialog = new TipDialog(getContext());
                    dialog.showTip(book.getName() + "删除成功", R.mipmap.iv_success);
                    dialog.cancel();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.toString();
                TipDialog dialog = new TipDialog(getContext());
                dialog.showTip(book.getName() + "删除失败", R.mipmap.iv_error);
                dialog.cancel();
            }
        });
    }

    /**
     * The cast assumes the host is a MainActivity. Swipe refresh is turned off so a pull cannot
     * reload the list while books are being selected.
     */
    public final void enterEditMode() {
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
        ((MainActivity) getActivity()).setMenuBarHidden(true);
        refreshLayout.setEnabled(false);
        editGroup.setVisibility(View.VISIBLE);
        menuGroup.setVisibility(View.GONE);
    }

    /**
     * Undoes each step of enterEditMode in the same order.
     */
    public final void exitEditMode() {
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
        ((MainActivity) getActivity()).setMenuBarHidden(false);
        refreshLayout.setEnabled(true);
        editGroup.setVisibility(View.GONE);
        menuGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when back was used up to leave edit mode; false lets the caller handle
     * back as usual.
     */
    public boolean handleBackPress() {
        if (adapter.isEditMode()) {
            exitEditMode();
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_bookshelf;
    }

    @Override
    public String getTitle() {
        return "书架页";
    }

    /**
     * Fetches the favourite books and, on status 1, animates the change from the adapter's current
     * list to the new one.
     */
    public final void loadBookshelf() {
        bookshelfApi.selectFavoriteBooks(this, new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                BookshelfListBean bookshelfListBean = GsonHolder.GsonInstance.getInstance().getGson().fromJson(response, BookshelfListBean.class);
                if (bookshelfListBean.getStatus() == 1) {
                    // The diff must use adapter.getBooks() as the old list before setBooks
                    // replaces it; swapping these two steps would compare the new list with
                    // itself.
                    DiffUtil.calculateDiff(new BookshelfDiffCallback(bookshelfListBean.getData(), adapter.getBooks()))
                            .dispatchUpdatesTo(adapter);
                    adapter.setBooks(bookshelfListBean.getData());
                    recyclerView.scrollToPosition(0); // 恢复初始位置
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.toString();
                // Only a ConnectException shows a tip; other errors just stop the spinner.
                if (e instanceof ConnectException) {
                    TipDialog dialog = new TipDialog(getContext());
                    dialog.showTip("连接异常！请检查网络", R.mipmap.iv_error);
                    dialog.cancel();
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
