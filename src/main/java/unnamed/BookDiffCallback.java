/*
 * Lets DiffUtil match an old book list against a new one. The constructor takes the new list
 * first, while DiffUtil queries by old and new positions. Rows are the same item when their novel
 * ids are equal, and unchanged when every shown field matches.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import com.bridalia.honeypomelo.bean.BookDataBean;

import java.util.List;
import java.util.Objects;

/**
 * Diff of two book lists, new list first: the same novel is the same item; its contents are the
 * same when what a row shows is unchanged.
 */
public class BookDiffCallback extends DiffUtil.Callback {
    private final List<BookDataBean> newList;
    private final List<BookDataBean> oldList;

    public BookDiffCallback(List<BookDataBean> newList, List<BookDataBean> oldList) {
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
        // Objects.equals lets two null novel ids count as the same item.
        return Objects.equals(oldList.get(oldItemPosition).getNovelId(), newList.get(newItemPosition).getNovelId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // When the items match but this comparison fails, DiffUtil reports a change for that row
        // instead of a remove and an insert.
        BookDataBean oldBook = oldList.get(oldItemPosition);
        BookDataBean newBook = newList.get(newItemPosition);
        return Objects.equals(oldBook.getName(), newBook.getName())
                && Objects.equals(oldBook.getLogo(), newBook.getLogo())
                && Objects.equals(oldBook.getInfo(), newBook.getInfo())
                && Objects.equals(oldBook.getAuthor(), newBook.getAuthor())
                && oldBook.getWords() == newBook.getWords()
                && oldBook.getScore() == newBook.getScore();
    }
}
