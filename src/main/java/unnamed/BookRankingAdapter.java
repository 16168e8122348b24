/*
 * Shows a ranked book list in a RecyclerView, one page at a time. setBooks keeps the full list in
 * allBooks and shows only its first pageSize items in shownBooks, and loadMore widens that prefix
 * by pageSize. Each change is diffed against the previous shownBooks through BookDiffCallback and
 * DiffUtil, so only the rows that changed are updated. Rows are read from allBooks by position,
 * which works because shownBooks is always a leading part of allBooks.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bridalia.honeypomelo.R;
import com.bridalia.honeypomelo.bean.BookDataBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class BookRankingAdapter extends RecyclerView.Adapter<BookRankingAdapter.BookViewHolder> {
    public OnBookClickListener listener;
    /**
     * Start offset of the last page revealed: setBooks resets it to 0 and loadMore raises it by
     * pageSize.
     */
    public int    shownCount = 0;
    public int    pageSize   = 20;//每页大小
    public List<BookDataBean> allBooks   = new ArrayList<>();//当前数据
    public List<BookDataBean> shownBooks = new ArrayList<>();//当前展示的数据

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sort_book, parent, false);
        return new BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, final int position) {
        ImageView bookImg = holder.getView(R.id.sort_item_book_img);
        TextView bookScore = holder.getView(R.id.sort_item_book_score);
        TextView bookinfo = holder.getView(R.id.sort_item_book_introduction);
        TextView bookname = holder.getView(R.id.sort_item_book_name);
        TextView bookauthor = holder.getView(R.id.sort_item_book_Author);
        // Indexing allBooks is valid because the row count comes from shownBooks, whose items are
        // the first items of allBooks.
        final BookDataBean book =  allBooks.get(position);

        // The memory and disk caches are both bypassed, so each bind loads the cover again. The
        // same drawable serves as placeholder and error image.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(6))
                .transform( new CenterCrop(), new RoundedCornersTransform(holder.itemView.getContext(), 10f,10f,10f,10f))
                .skipMemoryCache(true)
                .useAnimationPool(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(holder.itemView.getContext())
                .load(book.getLogo())
                .apply(requestOptions)
                .error(R.drawable.shape_sort_booklist_item_img)
                .placeholder(R.drawable.shape_sort_booklist_item_img)
                .into(bookImg);
        bookScore.setText(book.getScore()+"");
        // All spaces are stripped from the introduction before it is shown.
        bookinfo.setText(book.getInfo().replace(" ",""));
        bookname.setText(book.getName());
        bookauthor.setText(book.getAuthor()+"."+book.getWords());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!= null){
                    // The position is read at click time, as a moved row keeps its old binding.
                    listener.onItemClick(holder.getAdapterPosition(),book);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shownBooks != null ? shownBooks.size() : 0;
    }

    public class BookViewHolder extends BaseViewHolder {
        public BookViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setListener(OnBookClickListener listener) {
        this.listener = listener;
    }

    public interface OnBookClickListener {
        void onItemClick(int position,BookDataBean bookDataBean);
    }

    /**
     * Example with 45 books and pageSize 20: shownCount returns to 0 and the first 20 books are
     * shown. With 20 or fewer books the whole list is shown. A null list is treated as empty and
     * removes every row.
     */
    public void setBooks(List<BookDataBean> books) {
        if(books != null){
            shownCount=0;
            allBooks = books;
            if(books.size()>pageSize){
                books = books.subList(0,shownCount+pageSize);
            }
            // The diff runs before shownBooks is replaced, so the callback still sees the old
            // rows. Passing true lets DiffUtil report moved items.
            BookDiffCallback callback = new BookDiffCallback(books,shownBooks);
            DiffUtil.calculateDiff(callback, true).dispatchUpdatesTo(this);
            shownBooks = books;
        }else{
            List<BookDataBean> list = new ArrayList<>();
            BookDiffCallback callback = new BookDiffCallback(list,shownBooks);
            DiffUtil.calculateDiff(callback, true).dispatchUpdatesTo(this);
            shownBooks = list;
        }

    }

    /**
     * Continuing the 45-book example: the first call sets shownCount to 20 and shows 40 items. The
     * second call sets it to 40, and since 60 exceeds 45 the whole allBooks list is shown.
     */
    public void loadMore(){
        shownCount +=pageSize;
        List<BookDataBean> books = allBooks;
        if(shownCount+pageSize<=allBooks.size()){
            // subList returns a view backed by allBooks, not a copy.
            books = books.subList(0,(shownCount+pageSize));
        }
        BookDiffCallback callback = new BookDiffCallback(books,shownBooks);
        DiffUtil.calculateDiff(callback, true).dispatchUpdatesTo(this);
        shownBooks = books;
    }

    public List<BookDataBean> getAllBooks(){
        return allBooks;
    }

    /**
     * Clearing goes through setBooks, so the removal is diffed like any other update.
     */
    public void clear(){
        setBooks(new ArrayList<>());
    }

}
