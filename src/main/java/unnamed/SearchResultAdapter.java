/*
 * Shows a list of books as rows, each with a cover loaded through Glide, the name with the search
 * keyword highlighted, an introduction and a status line. setBooks swaps in the list and redraws
 * all rows. Clicks on a row go to whichever listener is set at the moment of the click.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridalia.honeypomelo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bridalia.honeypomelo.bean.BookDataBean;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultViewHolder> {
    /**
     * The list is held by reference, not copied. It is null until setBooks is called, and while it
     * is null getItemCount reports 0, so onBindViewHolder never reads it.
     */
    public List<BookDataBean> books;
    public String highlightKeyword;

    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public class ResultViewHolder extends BaseViewHolder {
        public ResultViewHolder(View v) {
            super(v);
        }
    }

    public SearchResultAdapter(String highlightKeyword) {
        this.highlightKeyword = highlightKeyword;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_results, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        BookDataBean book = books.get(position);

        ImageView bookImg = holder.getView(R.id.book_img);
        TextView bookName = holder.getView(R.id.book_name);
        TextView bookIntro = holder.getView(R.id.book_introduction);
        TextView bookStatus = holder.getView(R.id.book_status);

        // Skipping the memory cache and using DiskCacheStrategy.NONE means the cover is loaded
        // again on each bind rather than served from a cache.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(6))
                .transform(
                        new CenterCrop(),
                        new RoundedCornersTransform(
                                holder.itemView.getContext(),
                                10.0F,
                                10.0F,
                                10.0F,
                                10.0F))
                .skipMemoryCache(true)
                .useAnimationPool(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(holder.itemView.getContext())
                .load(book.getLogo())
                .apply(options)
                .error(R.drawable.shape_sort_booklist_item_img)
                .placeholder(R.drawable.shape_sort_booklist_item_img)
                .into(bookImg);
        bookName.setText(KeywordHighlighter.highlight(book.getName(), highlightKeyword, Color.parseColor("#FFA200")));
        bookIntro.setText(book.getInfo());
        // Integer division truncates the word count to whole units of 10000. For example, tag name
        // "Fantasy", state 1 and 1234567 words give "Fantasy.连载123万字". Any state other than 1
        // shows "完结", and fewer than 10000 words shows 0.
        bookStatus.setText(book.getTagsName() + "." +
                (book.getState()==1? "连载" :"完结") +
                (book.getWords()/10000) + "万字");

        // A new click listener is attached on every bind. It reads itemClickListener at click
        // time, so setListener also takes effect on rows already shown. It reports the position
        // this row was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return books != null ? books.size() : 0;
    }

    public void setListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Does not redraw anything; the new keyword applies to rows as they are next bound.
     */
    public void setHighlightKeyword(String highlightKeyword) {
        this.highlightKeyword = highlightKeyword;
    }

    public List<BookDataBean> getBooks() {
        return books;
    }

    public void setBooks(List<BookDataBean> books) {
        this.books = books;
        notifyDataSetChanged();
    }
}
