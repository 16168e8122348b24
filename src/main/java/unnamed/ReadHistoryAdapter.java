/*
 * RecyclerView adapter for a reading-history list. setBooks swaps in a list and refreshes every
 * row. onCreateViewHolder inflates a row, and BookViewHolder caches its cover, name, chapter and
 * author views. onBindViewHolder loads the cover with Glide, fills the texts and forwards clicks,
 * with the bound position, to the optional listener. A null list shows no rows.
 */
package unnamed;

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
import com.bridalia.honeypomelo.bean.ReadHistoryDataBean;

import java.util.List;

public class ReadHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is stored by reference, so a caller that edits it afterwards must call setBooks
     * again or notify the adapter itself.
     */
    public List<ReadHistoryDataBean> books=null;
    public OnItemClickListener listener=null;
    public class BookViewHolder extends RecyclerView.ViewHolder {
        /** 封面 */
        public ImageView coverImage;

        /** 书籍名称 */
        public TextView nameView;

        //chapter
        public TextView chapterView;

        /** 作者 */
        public TextView authorView;

        public BookViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.book_img);
            authorView = itemView.findViewById(R.id.book_author);
            chapterView=itemView.findViewById(R.id.book_chapter_name);
            nameView = itemView.findViewById(R.id.book_name);
        }
    }

    public void setBooks(List<ReadHistoryDataBean> books) {
        this.books = books;
        // This rebinds every visible row without item animations, which keeps each click
        // listener's captured position in step with the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so onBindViewHolder never indexes books before setBooks
        // has supplied a list.
        if (books != null) {
            return books.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever returns BookViewHolder, so this check always passes for
        // holders from this adapter.
        if (holder instanceof BookViewHolder) {
            BookViewHolder vh = (BookViewHolder) holder;

            // Skipping the memory cache and using DiskCacheStrategy.NONE means every bind fetches
            // the cover from its source again.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(6))
                    .transform(new CenterCrop(),new RoundedCornersTransform(holder.itemView.getContext(),10, 10, 10, 10))
                    .skipMemoryCache(true)
                    .useAnimationPool(false)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            Glide.with(holder.itemView.getContext())
                    .load(books.get(position).getLogo())
                    .apply(options)
                    .error(R.drawable.shape_sort_booklist_item_img)
                    .placeholder(R.drawable.shape_sort_booklist_item_img)
                    .into(vh.coverImage);
            vh.nameView.setText(books.get(position).getName());
            vh.authorView.setText(books.get(position).getAuthor());
            vh.chapterView.setText(books.get(position).getChapterName());
            // A new listener is attached on each bind, capturing the position passed to that bind.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until setListener is called, taps on a row do nothing.
                    if(listener != null){
                        listener.onItemClick(position,v);
                    }
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // attachToRoot is false because RecyclerView adds the row to itself.
       View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_readhisory_book,parent,false);
        return new BookViewHolder(view);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position and the tapped row view.
     */
    public interface OnItemClickListener{
        void onItemClick(int position,View view);
    }
}
