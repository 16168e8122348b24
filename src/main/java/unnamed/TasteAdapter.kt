package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.bean.ReadTasteBean.ReadTasteDataBean

/**
 * Grid of reading tastes of one type; a click toggles the taste's selected flag. The items keep
 * their flags, so [selectedTastes] lists what the user has chosen.
 */
class TasteAdapter(val type: Int, data: List<ReadTasteDataBean>?) :
    RecyclerView.Adapter<TasteAdapter.TasteViewHolder>() {

    /**
     * Copied so later changes to the caller's list cannot shift positions under the adapter. Null
     * gives an empty grid.
     */
    var items: List<ReadTasteDataBean> = ArrayList(data ?: emptyList())
        private set

    /** The selected tastes, in grid order. */
    val selectedTastes: List<ReadTasteDataBean>
        get() = items.filter { it.isSelected }

    /** Takes the new list; callers dispatch the DiffUtil result for it first. */
    fun setData(data: List<ReadTasteDataBean>?) {
        items = ArrayList(data ?: emptyList())
    }

    class TasteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.item_ReadTaste_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TasteViewHolder =
        TasteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_read_taste, parent, false))

    override fun onBindViewHolder(holder: TasteViewHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.name
        // Mirrors the item's flag in the view's selected state; the click handler keeps the two in
        // step through notifyItemChanged.
        holder.text.isSelected = item.isSelected
        holder.itemView.setOnClickListener {
            // The position is read at click time because rows may have moved since binding. It is
            // NO_POSITION while the row is being removed or relaid out, and then the click is
            // ignored.
            val clicked = holder.adapterPosition
            if (clicked != RecyclerView.NO_POSITION) {
                // The flag lives on the item object, and selectedTastes reads it from there.
                items[clicked].isSelected = !items[clicked].isSelected
                notifyItemChanged(clicked)
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
