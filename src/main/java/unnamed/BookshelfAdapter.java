/*
 * Shows a bookshelf grid with one cell per book and a final cell for adding. The item count is
 * therefore books.size() + 1. Selection state lives on each BookshelfDataBean. In edit mode a tap
 * flips that state and rebinds the row; outside edit mode taps and long presses go to the
 * listener. setBooks, setEditMode and removeSelectedBooks do not notify, so callers must refresh
 * the adapter after them.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridalia.honeypomelo.R;
import com.bridalia.honeypomelo.bean.BookshelfDataBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookshelf grid: one cell per book, then a trailing cell that adds a book. In edit mode a tap
 * on a book toggles its selection instead of opening it.
 */
public class BookshelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are view types, not positions. The add cell's type comes from its place at the end of
     * the list.
     */
    private static final int TYPE_BOOK = 0;
    private static final int TYPE_ADD = 1;

    /**
     * Held by reference; getBooks returns this same list, so a caller's edits change what the
     * adapter shows.
     */
    private List<BookshelfDataBean> books = new ArrayList<>();
    private boolean editMode = false;
    private OnItemListener listener;

    public interface OnItemListener {
        void onItemClick(int pos, View v);

        void onAddClick();

        void onItemLongClick(int pos);
    }

    public void setListener(OnItemListener listener) {
        this.listener = listener;
    }

    public List<BookshelfDataBean> getBooks() {
        return books;
    }

    public void setBooks(List<BookshelfDataBean> books) {
        // The adapter is not notified, so the caller must refresh it, for example with
        // BookshelfDiffCallback.
        this.books = books;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Leaving edit mode drops every selection. */
    public void setEditMode(boolean editMode) {
        // The selection marks only show or hide on the next rebind, since nothing is notified
        // here.
        this.editMode = editMode;
        if (!editMode) {
            for (BookshelfDataBean book : books) {
                book.setSelected(false);
            }
        }
    }

    public void selectAll() {
        for (BookshelfDataBean book : books) {
            book.setSelected(true);
        }
        // Every cell is rebound, so each select mark shows its new state.
        notifyDataSetChanged();
    }

    public List<BookshelfDataBean> getSelectedBooks() {
        List<BookshelfDataBean> selected = new ArrayList<>();
        for (BookshelfDataBean book : books) {
            if (book.isSelected()) {
                selected.add(book);
            }
        }
        return selected;
    }

    public void removeSelectedBooks() {
        // Rows are removed from the list without any notify. Matching goes by BookshelfDataBean's
        // equals.
        books.removeAll(getSelectedBooks());
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three books, positions 0 to 2 are book cells and position 3 is the add
        // cell.
        return position == books.size() ? TYPE_ADD : TYPE_BOOK;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ADD) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_bookshelf_add, parent, false)) {
            };
        }
        return new BookViewHolder(inflater.inflate(R.layout.item_bookshelf, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add cell ignores taps while edit mode is on.
        if (!(holder instanceof BookViewHolder)) {
            holder.itemView.setOnClickListener(v -> {
                if (!editMode && listener != null) {
                    listener.onAddClick();
                }
            });
            return;
        }
        BookViewHolder vh = (BookViewHolder) holder;
        BookshelfDataBean book = books.get(position);
        Glide.with(vh.itemView.getContext())
                .load(book.getLogo())
                .placeholder(R.drawable.shape_sort_booklist_item_img)
                .error(R.drawable.shape_sort_booklist_item_img)
                .into(vh.cover);
        vh.name.setText(book.getName());
        // Shows progress as current/total, for example "12/300".
        vh.schedule.setText(book.getCurrentChapter() + "/" + book.getTotalChapter());
        // GONE outside edit mode, so the mark takes no space there.
        vh.select.setVisibility(editMode ? View.VISIBLE : View.GONE);
        vh.select.setSelected(book.isSelected());
        vh.itemView.setOnClickListener(v -> {
            // The position is read at click time, so a tap during a pending layout or a removal,
            // which gives NO_POSITION, is ignored.
            int pos = vh.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (editMode) {
                // The flip changes the bean itself, and only that row is rebound to redraw its
                // mark.
                books.get(pos).setSelected(!books.get(pos).isSelected());
                notifyItemChanged(pos);
            } else if (listener != null) {
                listener.onItemClick(pos, v);
            }
        });
        vh.itemView.setOnLongClickListener(v -> {
            int pos = vh.getAdapterPosition();
            // Returning false leaves the press unconsumed, so edit mode turns long presses into
            // ordinary presses.
            if (editMode || pos == RecyclerView.NO_POSITION || listener == null) {
                return false;
            }
            listener.onItemLongClick(pos);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // The extra item is the trailing add cell, so an empty shelf still shows one cell.
        return books.size() + 1;
    }

    /**
     * Finds the four child views once, when the holder is created.
     */
    static class BookViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView schedule;
        final ImageView select;

        BookViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.item_bookshelf_img);
            name = itemView.findViewById(R.id.item_bookshelf_name);
            schedule = itemView.findViewById(R.id.item_bookshelf_schedule);
            select = itemView.findViewById(R.id.item_bookshelf_select);
        }
    }
}
