/*
 * Lists the sort pages' categories and keeps exactly one of them selected by index. setData resets
 * the selection to the first row. A tap moves the selection, rebinds the old and new rows and then
 * calls the listener, so getSelectedTags already returns the new category's id inside that
 * callback.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridalia.honeypomelo.R;
import com.bridalia.honeypomelo.bean.CategoryLeftLabelBean.CategoryLeftLabelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Left-hand category list of the sort pages. One category is selected at a time, the first one
 * after new data; a tap selects the row, then tells the listener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private List<CategoryLeftLabelModel> data = new ArrayList<>();
    /**
     * An index into data, not a category id.
     */
    private int selectedPosition = 0;
    private OnCategoryClickListener listener;

    public interface OnCategoryClickListener {
        void onCategoryClick(int position, View view);
    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public List<CategoryLeftLabelModel> getData() {
        return data;
    }

    public void setData(ArrayList<CategoryLeftLabelModel> data) {
        // The list is kept by reference, not copied.
        this.data = data;
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    /** The id of the selected category, sent as the books' tags. */
    public String getSelectedTags() {
        // At least one category is needed; an empty list makes this get throw
        // IndexOutOfBoundsException.
        return data.get(selectedPosition).getId();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sort_left, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        boolean selected = position == selectedPosition;
        holder.name.setText(data.get(position).getName());
        holder.name.setSelected(selected);
        // INVISIBLE keeps the mark's space, so a row has the same layout whether it is selected or
        // not.
        holder.mark.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            int clicked = holder.getAdapterPosition();
            if (clicked == RecyclerView.NO_POSITION) {
                return;
            }
            // Only the two affected rows are rebound. Tapping the row that is already selected
            // rebinds that row twice and still calls the listener.
            int old = selectedPosition;
            selectedPosition = clicked;
            notifyItemChanged(old);
            notifyItemChanged(clicked);
            // The listener runs after the selection has changed, so it sees the new selected
            // position.
            if (listener != null) {
                listener.onCategoryClick(clicked, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View mark;

        CategoryViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_sort_text);
            mark = itemView.findViewById(R.id.item_sort_left_view);
        }
    }
}
