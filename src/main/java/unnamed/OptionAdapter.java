/*
 * Shows an array of option labels as centred, padded text rows and tracks one selected index,
 * starting from the index the caller passes in. A tap stores the tapped position as the new
 * selection and redraws every row, so both the old and the new selected rows recolour. It then
 * tells the listener.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The option rows of ReadSettingDialog; the selected row is drawn in the accent colour.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(int pos, View v);
    }

    private final String[] options;
    private int selected;
    private OnItemClickListener listener;

    public OptionAdapter(String[] options, int selected) {
        this.options = options;
        this.selected = selected;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        // 14dp of padding on each side, converted to pixels with the display density.
        int pad = DensityUtils.dp2px(parent.getContext(), 14);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        // With a bare number, setTextSize uses scaled sp units.
        tv.setTextSize(16);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView tv = (TextView) holder.itemView;
        tv.setText(options[position]);
        // The selected state and the colour are set on every bind, so a recycled row does not keep
        // an earlier row's highlight.
        tv.setSelected(position == selected);
        tv.setTextColor(position == selected ? Color.parseColor("#FF8C00") : Color.parseColor("#333333"));
        tv.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            selected = pos;
            notifyDataSetChanged();
            if (listener != null) listener.onItemClick(pos, v);
        });
    }

    @Override
    public int getItemCount() {
        return options.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
