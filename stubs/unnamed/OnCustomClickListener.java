// Stand-in for the one-key login SDK's click listener of custom views on its authorization page (not
// served here).
package unnamed;

import android.content.Context;
import android.view.View;

public interface OnCustomClickListener {
    void onClick(Context context, View view);
}
