/*
 * Shows each history bean's name as one row and reports clicks, with the row's current position,
 * to an optional listener. setData and clearData both swap in a new backing list and then redraw
 * every row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridalia.honeypomelo.R;
import com.bridalia.honeypomelo.bean.SearchHistoryDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's search history as chips; a click reports the row so the keyword can be searched again.
 */
public class SearchLikeAdapter extends RecyclerView.Adapter<SearchLikeAdapter.LikeViewHolder> {
    private List<SearchHistoryDataBean> dataList = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    static class LikeViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        LikeViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.search_likelist_text);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<SearchHistoryDataBean> getDataList() {
        return dataList;
    }

    public void setData(List<SearchHistoryDataBean> data) {
        // The given list is kept by reference, and null is replaced by an empty list.
        dataList = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void clearData() {
        // A fresh list is assigned instead of clearing the current one, so a list passed earlier
        // to setData is left unchanged.
        dataList = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public LikeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LikeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_like, parent, false));
    }

    @Override
    public void onBindViewHolder(LikeViewHolder holder, int position) {
        holder.text.setText(dataList.get(position).getName());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time; a click is ignored when it is NO_POSITION or no
            // listener is set.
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
