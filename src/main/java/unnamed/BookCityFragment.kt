/*
 * Builds a three-tab book store screen. initData sizes a status-bar spacer, connects a strip of
 * title views to a ViewPager holding three child fragments, and restyles the status bar, header
 * background, tab colors and search icon whenever a page is selected. The navigator adapter's
 * getTitleView fills titleViews, and the page listener later reads that array with non-null
 * assertions, so it relies on the titles having been created first. A companion object caches one
 * fragment until onDestroy clears it, and bindListeners sends taps on the search icon to onClick,
 * which opens SearchActivity.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.bridalia.honeypomelo.R
import com.bridalia.honeypomelo.activity.SearchActivity
import com.bridalia.honeypomelo.view.indicator.MagicIndicator
import com.bridalia.honeypomelo.view.indicator.ViewPagerHelper
import com.bridalia.honeypomelo.view.indicator.build.navigator.CommonNavigator
import com.bridalia.honeypomelo.view.indicator.build.navigator.CommonNavigatorAdapter
import com.bridalia.honeypomelo.view.indicator.build.navigator.IPagerIndicator
import com.bridalia.honeypomelo.view.indicator.build.navigator.IPagerTitleView
import com.bridalia.honeypomelo.view.indicator.build.navigator.indicators.LinePagerIndicator
import com.bridalia.honeypomelo.view.indicator.build.navigator.titles.ScaleTransitionPagerTitleView

/**
 * 描述：书城页面
 */
class BookCityFragment : ShelfFragment() {
    /**
     * Keeps one title view per tab index, 0 to 2, so the page listener can recolor all three; the
     * size of 3 matches the three titles built in initData.
     */
    private val titleViews = arrayOfNulls<ScaleTransitionPagerTitleView>(3)

    /**
     * A single cached instance is shared across callers until it is destroyed, so initData runs
     * against whichever view that one fragment currently has.
     */
    companion object {
        private var instance: BookCityFragment? = null

        // The !! cannot fail on a single thread, because the branch above assigns instance
        // whenever it was null.
        fun getInstance(): BookCityFragment {
            if (instance == null) {
                instance = BookCityFragment()
            }
            return instance!!
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The next host gets a new fragment instead of this destroyed one.
        instance = null
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Only the search icon is handled, and bindListeners registers only that view; any
            // other id reaching here is ignored.
            R.id.iv_search -> ActivityUtils.start(requireActivity(), SearchActivity::class.java)
        }
    }

    override fun initData() {
        // Sets light status-bar text for page 0's blue header; onPageSelected repeats this exact
        // chain for position 0, so returning to the first tab restores the same state.
        ImmersionBar.with(this)
            .reset()
            .fitsSystemWindows(false)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.black33)
            .init()
        // The spacer gets exactly the status bar's height, so with fitsSystemWindows(false) the
        // header can draw behind the bar while the content below it starts beneath the bar.
        var statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        val linearParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight
        )
        // LinearLayout.LayoutParams are assigned here, so the view_status spacer is expected to
        // sit inside a LinearLayout.
        requireView().findViewById<View>(R.id.view_status).layoutParams = linearParams
        requireView().findViewById<LinearLayout>(R.id.ll_bac)
            .setBackground(resources.getDrawable(R.color.blue))
        // Title order sets both tab order and page order: indexes 0, 1 and 2 line up with
        // FeaturedFragment, MaleChannelFragment and FemaleChannelFragment below and with the cases
        // in onPageSelected.
        val titles = arrayListOf("精选", "男频", "女频")
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            // This count bounds index in getTitleView, which keeps titles[index] and
            // titleViews[index] in range.
            override fun getCount(): Int {
                return titles.size
            }


            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DensityUtils.dp(requireActivity(),2)
                indicator.lineWidth = DensityUtils.dp(requireActivity(),25)
                indicator.roundRadius = DensityUtils.dp(requireActivity(),2)
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator()
                indicator.setColors(Color.parseColor("#FFA200"))
                return indicator
            }



            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                // Selected and normal colors start as the same white, so color alone does not mark
                // the current tab; onPageSelected later switches both together to black or white.
                simplePagerTitleView.textSize = 20f
                simplePagerTitleView.selectedColor = Color.WHITE
                simplePagerTitleView.normalColor = Color.WHITE
                // Each listener captures its own index, so tapping a title moves the pager to that
                // title's page.
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        requireView().findViewById<ViewPager>(R.id.viewPager)
                            .setCurrentItem(index)
                    }
                })
                // Stores the view for later recoloring; if the navigator builds titles again, the
                // newest view replaces the old one in its slot.
                titleViews[index] = simplePagerTitleView
                return simplePagerTitleView
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.magicIndicator).setNavigator(commonNavigator)

        // The order of these adds must match titles, because getItem returns fragments by
        // position.
        val fragments = ArrayList<Fragment>()
        fragments.add(FeaturedFragment.getInstance())
        fragments.add(MaleChannelFragment.getInstance())
        fragments.add(FemaleChannelFragment.getInstance())
        // childFragmentManager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        val pagerAdapter = BookPagerAdapter(childFragmentManager, fragments, titles)
        requireView().findViewById<ViewPager>(R.id.viewPager).setAdapter(pagerAdapter)
        // A limit of 2 with three pages keeps every page alive once created; from page 0, the
        // pages at 1 and 2 are both kept.
        requireView().findViewById<ViewPager>(R.id.viewPager).setOffscreenPageLimit(2)
        //界面状态改变回调函数
        requireView().findViewById<ViewPager>(R.id.viewPager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Position 0 gets a blue header, white titles, a white search icon and light
                // status-bar text. Positions 1 and 2 get identical styling: a white header, black
                // titles, the dark search icon and dark status-bar text. Any other position
                // changes nothing.
                override fun onPageSelected(position: Int) {
                    when (position) {
                        0 -> {
                            ImmersionBar.with(this@BookCityFragment)
                                .reset()
                                .fitsSystemWindows(false)
                                .statusBarDarkFont(false)
                                .navigationBarColor(R.color.black33)
                                .init()
                            requireView().findViewById<LinearLayout>(R.id.ll_bac)
                                .setBackground(resources.getDrawable(R.color.blue))
                            titleViews[0]!!.selectedColor = Color.WHITE
                            titleViews[0]!!.normalColor = Color.WHITE
                            titleViews[1]!!.selectedColor = Color.WHITE
                            titleViews[1]!!.normalColor = Color.WHITE
                            titleViews[2]!!.selectedColor = Color.WHITE
                            titleViews[2]!!.normalColor = Color.WHITE
                            titleViews[1]!!.setTextColor(Color.WHITE)
                            titleViews[2]!!.setTextColor(Color.WHITE)
                            requireView().findViewById<ImageView>(R.id.iv_search)
                                .setImageResource(R.mipmap.iv_search_white)
                        }
                        1 -> {
                            ImmersionBar.with(this@BookCityFragment)
                                .reset()
                                .fitsSystemWindows(false)
                                .statusBarDarkFont(true)
                                .navigationBarColor(R.color.black33)
                                .init()
                            requireView().findViewById<LinearLayout>(R.id.ll_bac)
                                .setBackground(resources.getDrawable(R.color.white))
                            titleViews[0]!!.selectedColor = Color.BLACK
                            titleViews[0]!!.normalColor = Color.BLACK
                            titleViews[1]!!.selectedColor = Color.BLACK
                            titleViews[1]!!.normalColor = Color.BLACK
                            titleViews[2]!!.selectedColor = Color.BLACK
                            titleViews[2]!!.normalColor = Color.BLACK
                            titleViews[1]!!.setTextColor(Color.BLACK)
                            titleViews[2]!!.setTextColor(Color.BLACK)
                            requireView().findViewById<ImageView>(R.id.iv_search)
                                .setImageResource(R.mipmap.iv_search)
                        }
                        2 -> {
                            ImmersionBar.with(this@BookCityFragment)
                                .reset()
                                .fitsSystemWindows(false)
                                .statusBarDarkFont(true)
                                .navigationBarColor(R.color.black33)
                                .init()
                            requireView().findViewById<LinearLayout>(R.id.ll_bac)
                                .setBackground(resources.getDrawable(R.color.white))
                            titleViews[0]!!.selectedColor = Color.BLACK
                            titleViews[0]!!.normalColor = Color.BLACK
                            titleViews[1]!!.selectedColor = Color.BLACK
                            titleViews[1]!!.normalColor = Color.BLACK
                            titleViews[2]!!.selectedColor = Color.BLACK
                            titleViews[2]!!.normalColor = Color.BLACK
                            titleViews[1]!!.setTextColor(Color.BLACK)
                            titleViews[2]!!.setTextColor(Color.BLACK)
                            requireView().findViewById<ImageView>(R.id.iv_search)
                                .setImageResource(R.mipmap.iv_search)
                        }
                    }
                }
            })

        //将指示器与ViewPager绑定
        ViewPagerHelper.bind(
            requireView().findViewById<MagicIndicator>(R.id.magicIndicator),
            requireView().findViewById<ViewPager>(R.id.viewPager)
        )
    }

    /**
     * Registers this fragment as the search icon's click listener so the tap reaches onClick.
     */
    override fun bindListeners() {
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener(this)

    }

    override fun getTitle(): String {
        return "书城页面"
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_book_city
    }

    /**
     * 女频男频数据适配器
     */
    inner class BookPagerAdapter(
        fm: FragmentManager,
        private val fragments: List<Fragment>,
        private val titles: List<String>
    ) :
        FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * Returns the pre-built fragment for the position; the list passed in decides both the
         * pages and how many there are.
         */
        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getPageTitle(position: Int): CharSequence? {
            // The modulo maps any position onto a title, for example position 4 with 3 titles
            // gives index 1. An empty titles list would make this throw ArithmeticException.
            return titles[position % titles.size]
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
