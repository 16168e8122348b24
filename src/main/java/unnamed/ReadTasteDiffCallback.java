/*
 * Lets DiffUtil compare two lists of reading-taste items. Sizes come straight from the lists, no
 * pair of positions is ever reported as the same item, and content equality looks only at the
 * selected flag.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import com.bridalia.honeypomelo.bean.ReadTasteBean;

import java.util.List;

public class ReadTasteDiffCallback extends DiffUtil.Callback {

    public List<ReadTasteBean.ReadTasteDataBean> newItems, oldItems;

    /**
     * The new list comes first and the old list second, the reverse of DiffUtil's old-then-new
     * naming.
     */
    public ReadTasteDiffCallback(List<ReadTasteBean.ReadTasteDataBean> newItems,List<ReadTasteBean.ReadTasteDataBean> oldItems){
        this.newItems=newItems;
        this.oldItems=oldItems;
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Because this is always false, DiffUtil treats every old item as removed and every new
        // one as inserted, and it never asks areContentsTheSame.
        return false;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).isSelected()==newItems.get(newItemPosition).isSelected();
    }
}
