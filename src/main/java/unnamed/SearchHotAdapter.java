/*
 * Binds a list of hot-search beans to rows that show rank, a rounded cover, name, a status line
 * and search count, and forwards row clicks to an optional listener. setData replaces the list and
 * redraws every row. The holder looks up its five views once at creation, so binding only sets
 * their contents.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridalia.honeypomelo.R;
import com.bridalia.honeypomelo.bean.SearchHotDataBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot-search ranking: rank, cover, name, state and word count, and how often it was searched.
 */
public class SearchHotAdapter extends RecyclerView.Adapter<SearchHotAdapter.HotViewHolder> {
    private List<SearchHotDataBean> dataList = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    static class HotViewHolder extends RecyclerView.ViewHolder {
        final TextView rank;
        final ImageView cover;
        final TextView name;
        final TextView status;
        final TextView searchCount;

        HotViewHolder(View itemView) {
            super(itemView);
            rank = itemView.findViewById(R.id.search_HotSearchList_rank);
            cover = itemView.findViewById(R.id.search_HotSearchList_img);
            name = itemView.findViewById(R.id.search_HotSearchList_name);
            status = itemView.findViewById(R.id.search_HotSearchList_status);
            searchCount = itemView.findViewById(R.id.search_HotSearchList_searchCount);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<SearchHotDataBean> getDataList() {
        return dataList;
    }

    public void setData(List<SearchHotDataBean> data) {
        // The caller's list is kept as is, not copied, so later changes to it show on the next
        // bind. Null becomes an empty list so getItemCount still works.
        dataList = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public HotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_hot, parent, false));
    }

    @Override
    public void onBindViewHolder(HotViewHolder holder, int position) {
        SearchHotDataBean item = dataList.get(position);
        // The rank is one-based and follows adapter order, so position 0 shows 1.
        holder.rank.setText(String.valueOf(position + 1));
        // Glide's RoundedCorners takes its radius in pixels. The same drawable shows while loading
        // and on failure.
        Glide.with(holder.itemView.getContext())
                .load(item.getLogo())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(6)))
                .error(R.drawable.shape_sort_booklist_item_img)
                .placeholder(R.drawable.shape_sort_booklist_item_img)
                .into(holder.cover);
        holder.name.setText(item.getName());
        // State 1 picks the first label and any other value picks the second. Words are divided by
        // 10000 with integer division, so 123456 gives 12.
        holder.status.setText(item.getTagsName() + " · " + (item.getState() == 1 ? "连载" : "完结")
                + " · " + (item.getWords() / 10000) + "万字");
        holder.searchCount.setText(item.getSearchTimes() + "次搜索");
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens rather than captured at bind time, since
            // rows can shift after binding. NO_POSITION means the row is being removed or is not
            // yet laid out; such clicks, like clicks with no listener set, are dropped.
            int clicked = holder.getAdapterPosition();
            if (clicked != RecyclerView.NO_POSITION && listener != null) {
                listener.onItemClick(clicked, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
