/*
 * Extension properties that give an Activity typed access to the views of the activity_rank layout
 * by resource id. Each read calls findViewById again, because nothing is cached, so a view used
 * often is better kept in a local variable.
 */
package kotlinx.android.synthetic.main.activity_rank

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.bridalia.honeypomelo.R

// Views of layout activity_rank, looked up the way the removed kotlin-android-extensions plugin did.
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
/**
 * The getter declares a non-null type, so reading it before setContentView, or on a screen without
 * this id, fails at the read.
 */
val Activity.rv_novels: RecyclerView get() = findViewById(R.id.rv_novels)
val Activity.ll_back: View get() = findViewById(R.id.ll_back)
val Activity.refreshLayout: SmartRefreshLayout get() = findViewById(R.id.refreshLayout)
/**
 * The three cover images and the three title TextViews below form matching pairs: One, Two and
 * Three.
 */
val Activity.iv_bookOne: ImageView get() = findViewById(R.id.iv_bookOne)
val Activity.iv_bookTwo: ImageView get() = findViewById(R.id.iv_bookTwo)
val Activity.iv_bookThree: ImageView get() = findViewById(R.id.iv_bookThree)
val Activity.tv_bookOne: TextView get() = findViewById(R.id.tv_bookOne)
val Activity.tv_bookTwo: TextView get() = findViewById(R.id.tv_bookTwo)
val Activity.tv_bookThree: TextView get() = findViewById(R.id.tv_bookThree)
