/*
 * Extension properties that give an Activity typed access to the activity_search_results layout's
 * views by id, looked up afresh on each read. The declared types are all a caller can rely on.
 */
package kotlinx.android.synthetic.main.activity_search_results

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bridalia.honeypomelo.R

// Views of layout activity_search_results, looked up the way the removed kotlin-android-extensions plugin did.
val Activity.search_editText: EditText get() = findViewById(R.id.search_editText)
val Activity.searchResults_list: RecyclerView get() = findViewById(R.id.searchResults_list)
/**
 * Despite its name, this is declared as an ImageView, so progress APIs are not available through
 * it.
 */
val Activity.mProgressBar: ImageView get() = findViewById(R.id.mProgressBar)
val Activity.search_searchBut: View get() = findViewById(R.id.search_searchBut)
val Activity.edit_close: View get() = findViewById(R.id.edit_close)
val Activity.no_data_but: View get() = findViewById(R.id.no_data_but)
val Activity.no_data: View get() = findViewById(R.id.no_data)
