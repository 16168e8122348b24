/*
 * Drives a ViewPager2 with exactly two pages. Page 0 shows the book text given to the constructor,
 * and page 1 shows a summary line above a nested chapter list. The view type equals the position,
 * so each page inflates its own layout. One ChapterAdapter instance serves the nested list for the
 * adapter's whole lifetime. Chapter updates go straight to that adapter, and chapter clicks reach
 * the outer listener with the chapter's index.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridalia.honeypomelo.R;
import com.bridalia.honeypomelo.bean.BookChapterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The two pages of the book detail screen for its ViewPager2: page 0 the book's details, page 1 the
 * catalogue (a chapter summary above the chapter list). A chapter click reports its position.
 */
public class BookMsgPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These constants serve both as positions and as view types.
     */
    private static final int PAGE_DETAILS = 0;
    private static final int PAGE_CATALOG = 1;

    /**
     * Fixed at construction; the details page can only show this text.
     */
    private final String info;
    private String chapterSummary = "";
    /**
     * Created once and attached when the catalogue page's holder is built, so a chapter update
     * never has to rebind the page.
     */
    private final ChapterAdapter chapterAdapter = new ChapterAdapter();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public BookMsgPagerAdapter(String info) {
        this.info = info;
    }

    /**
     * Only the nested list is notified; the page itself is not rebound.
     */
    public void setChapterList(List<BookChapterBean> chapters) {
        chapterAdapter.setChapters(chapters);
    }

    public void setChapterSummary(String summary) {
        // No default onBindViewHolder(holder, position, payloads) override exists, so this notify
        // ends in the two-argument bind, which reads chapterSummary.
        chapterSummary = summary;
        // With a payload the page's holder is rebound in place, keeping its chapter list.
        notifyItemChanged(PAGE_CATALOG, summary);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 0 gives the details layout, position 1 the catalogue layout.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == PAGE_DETAILS) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.page_bookmsg_details, parent, false)) { };
        }
        View page = inflater.inflate(R.layout.page_bookmsg_catalog, parent, false);
        RecyclerView list = page.findViewById(R.id.chapterList);
        list.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        list.setAdapter(chapterAdapter);
        return new RecyclerView.ViewHolder(page) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The page's only bind work is to set its text.
        if (position == PAGE_DETAILS) {
            ((TextView) holder.itemView.findViewById(R.id.book_details)).setText(info);
        } else {
            ((TextView) holder.itemView.findViewById(R.id.book_catalog)).setText(chapterSummary);
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    /** Rows of the catalogue page: one chapter title each. */
    class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<BookChapterBean> chapters = new ArrayList<>();

        void setChapters(List<BookChapterBean> list) {
            // A null list becomes an empty list; a non-null list is kept as given, not copied.
            chapters = list != null ? list : new ArrayList<>();
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_bookmsg_chapter, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.chapter_name)).setText(chapters.get(position).getTitle());
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, so a row moved after binding still reports
                // its current index. NO_POSITION is skipped.
                int clicked = holder.getAdapterPosition();
                if (clicked != RecyclerView.NO_POSITION && onItemClickListener != null) {
                    // The position is an index into the chapter list, counted from 0.
                    onItemClickListener.onItemClick(clicked, v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return chapters.size();
        }
    }
}
