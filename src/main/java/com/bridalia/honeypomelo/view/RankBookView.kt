/*
 * Shows a book cover and name in an inflated layout. setData stores the BookDataBean so getData
 * can return it, sets the name, and loads the logo through Glide with rounded, center-cropped
 * options and no caching. setEmpty blanks the name and reloads the image with the same options,
 * but keeps the stored bean. On views built from XML, getData returns null until setData is
 * called.
 */
package com.bridalia.honeypomelo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.bean.BookDataBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import unnamed.RoundedCornersTransform

class RankBookView : ConstraintLayout {

    private lateinit var img: ImageView

    private lateinit var bookName: TextView

    /**
     * Set only by setData. setEmpty does not clear it, so after setEmpty getData still returns the
     * last book shown.
     */
    private var bean: BookDataBean? = null

    /**
     * The index argument is ignored; the view shows the given book.
     */
    constructor(context: Context, index: Int, bean: BookDataBean) : super(context) {
        // initView must run first, because setData writes to bookName and img.
        initView()
        setData(bean)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.layout_book_view,this)
        img = findViewById(R.id.book_img)
        bookName = findViewById(R.id.book_name)
    }

    public fun getData(): BookDataBean?{
        return bean
    }

    fun setData(data: BookDataBean) {
        bean = data
        bookName.text = data.name
        // This uses a 6 px rounded corner plus a RoundCornersTransform with 10 on each corner,
        // skips the memory cache and the disk cache.
        val requestOptions = RequestOptions
            .bitmapTransform(
                RoundedCorners(6)
            )
            .transform(CenterCrop(), RoundedCornersTransform(context, 10f, 10f, 10f, 10f)).skipMemoryCache(true).useAnimationPool(false)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
        // The placeholder shows while the logo loads, and the error drawable shows if loading
        // fails.
        Glide.with(this).load(data.logo)
            .apply(requestOptions).error(R.drawable.shape_sort_booklist_item_img)
            .placeholder(R.drawable.shape_sort_booklist_item_img)
            .into(img)
    }

    public fun setEmpty(){
        bookName.text = ""
        // These options match setData's, so an empty view is styled the same way as a filled one.
        val requestOptions = RequestOptions
            .bitmapTransform(
                RoundedCorners(6)
            )
            .transform(CenterCrop(), RoundedCornersTransform(context, 10f, 10f, 10f, 10f)).skipMemoryCache(true).useAnimationPool(false)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(this).load("")
            .apply(requestOptions).error(R.drawable.shape_sort_booklist_item_img)
            .placeholder(R.drawable.shape_sort_booklist_item_img)
            .into(img)
    }
}
