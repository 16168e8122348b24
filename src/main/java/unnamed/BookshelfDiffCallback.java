package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import com.bridalia.honeypomelo.bean.BookshelfDataBean;

import java.util.List;
import java.util.Objects;

/**
 * Diff of two bookshelf lists, new list first: the same novel is the same item; its contents are
 * the same when its cell shows the same name, cover and progress.
 */
public class BookshelfDiffCallback extends DiffUtil.Callback {
    private final List<BookshelfDataBean> newList;
    private final List<BookshelfDataBean> oldList;

    /**
     * Arguments are the new list first, then the old one; swapping them at a call site turns
     * inserts into removals.
     */
    public BookshelfDiffCallback(List<BookshelfDataBean> newList, List<BookshelfDataBean> oldList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity is the novel id alone, so a renamed or re-covered novel is rebound in place,
        // not removed and reinserted.
        return oldList.get(oldItemPosition).getNovelId() == newList.get(newItemPosition).getNovelId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        BookshelfDataBean oldBook = oldList.get(oldItemPosition);
        BookshelfDataBean newBook = newList.get(newItemPosition);
        // Only fields the cell shows count; a change to any other bean field gives no rebind. Name
        // and logo may be null.
        return Objects.equals(oldBook.getName(), newBook.getName())
                && Objects.equals(oldBook.getLogo(), newBook.getLogo())
                && oldBook.getCurrentChapter() == newBook.getCurrentChapter()
                && oldBook.getTotalChapter() == newBook.getTotalChapter();
    }
}
