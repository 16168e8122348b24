/*
 * Binds a list of menu titles to rows and keeps three pieces of row state apart from that list:
 * the cache text, the new-version flag and the gender flag. Each setter stores its value and then
 * redraws only the one row it belongs to, found by a fixed index. Taps report the holder's current
 * position to the listener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridalia.honeypomelo.R;

import java.util.List;

/**
 * Menu rows of the mine page (and the settings list): a title per row, the cache size beside the
 * clear-cache row, and a mark on the update row when a new version exists and on the
 * reading-taste row when the user has no gender. Rows follow R.array.mine_menu.
 */
public class MineMenuAdapter extends RecyclerView.Adapter<MineMenuAdapter.MenuViewHolder> {
    /**
     * These are the rows the extra state is drawn on. They must match the title order in the list,
     * or the dot and the cache text land on the wrong rows.
     */
    private static final int ROW_READ_TASTE = 1;
    private static final int ROW_UPDATE = 3;
    private static final int ROW_CLEAR_CACHE = 4;

    private final List<String> items;
    private OnItemClickListener listener;
    private boolean hasNewVersion = false;
    /**
     * Starts true, so the taste row shows no dot until setGenderSelected(false) is called.
     */
    private boolean genderSelected = true;
    private String cacheSize = "";

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public MineMenuAdapter(List<String> items) {
        this.items = items;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public boolean hasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
        notifyItemChanged(ROW_UPDATE);
    }

    public void setGenderSelected(boolean genderSelected) {
        this.genderSelected = genderSelected;
        notifyItemChanged(ROW_READ_TASTE);
    }

    public String getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
        notifyItemChanged(ROW_CLEAR_CACHE);
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mine_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        holder.title.setText(items.get(position));
        // Other rows get an empty note, so a recycled holder does not keep the cache text of a row
        // it showed earlier.
        holder.note.setText(position == ROW_CLEAR_CACHE ? cacheSize : "");
        boolean marked = (position == ROW_UPDATE && hasNewVersion) || (position == ROW_READ_TASTE && !genderSelected);
        // The dot is set on every bind, GONE included, for the same recycling reason.
        holder.dot.setVisibility(marked ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, and taps on NO_POSITION are dropped.
            int clicked = holder.getAdapterPosition();
            if (clicked != RecyclerView.NO_POSITION && listener != null) {
                listener.onItemClick(clicked, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView note;
        final View dot;

        MenuViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.mine_menu_item);
            note = itemView.findViewById(R.id.Data_size);
            dot = itemView.findViewById(R.id.mine_menu_dot);
        }
    }
}
