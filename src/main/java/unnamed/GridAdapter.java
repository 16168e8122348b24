/*
 * The adapter rewrites the choice flags of the GridItemBean cells itself, so after a tap only the
 * tapped cell is chosen. A tap reads the holder's current position, sets every flag from it and
 * redraws all cells. Only then is the listener called with that position and view.
 * getSelectedValue reads the same flags, so it reflects the latest tap or resetChoice.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridalia.honeypomelo.R;
import com.bridalia.honeypomelo.bean.GridItemBean;

import java.util.List;

/**
 * One filter row of the sort pages: single choice among its items. A tap chooses the cell, then
 * tells the listener.
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridViewHolder> {
    /**
     * The list is kept as given, and its beans' choice flags are changed in place.
     */
    private final List<GridItemBean> items;
    private OnGridItemClickListener listener;

    public interface OnGridItemClickListener {
        void onGridItemClick(int position, View view);
    }

    public GridAdapter(List<GridItemBean> items) {
        this.items = items;
    }

    public void setListener(OnGridItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The position of the chosen cell as a string; null for the first cell (no filter) or when
     * none is chosen.
     */
    public String getSelectedValue() {
        for (int i = 1; i < items.size(); i++) {
            if (items.get(i).isChoice()) {
                return String.valueOf(i);
            }
        }
        return null;
    }

    /** Chooses the first cell again. */
    public void resetChoice() {
        choose(0);
    }

    /**
     * Marks only the cell at position as chosen, and nothing on an empty list. Every cell is
     * redrawn because the previously chosen one is not tracked.
     */
    private void choose(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChoice(i == position);
        }
        notifyDataSetChanged();
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sort_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        GridItemBean item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.title.setSelected(item.isChoice());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because the bound position can be out of date.
            // NO_POSITION means the holder has no current place in the data, so that tap is
            // ignored.
            int clicked = holder.getAdapterPosition();
            if (clicked == RecyclerView.NO_POSITION) {
                return;
            }
            choose(clicked);
            if (listener != null) {
                listener.onGridItemClick(clicked, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        GridViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_sortGrid_text);
        }
    }
}
