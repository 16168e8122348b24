package kotlinx.android.synthetic.main.activity_set

import android.app.Activity
import android.widget.ImageView
import com.bridalia.honeypomelo.R

// Views of layout activity_set, looked up the way the removed kotlin-android-extensions plugin did.
val Activity.return_left: ImageView get() = findViewById(R.id.return_left)
