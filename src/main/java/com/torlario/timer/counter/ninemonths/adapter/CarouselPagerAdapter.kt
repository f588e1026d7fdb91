/*
 * Pages of the help onboarding: one page a layout id, each page that layout inflated.
 */
package com.torlario.timer.counter.ninemonths.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * layouts is indexed by page position, so its order is the page order and its size the page count.
 */
class CarouselPagerAdapter(private val context: Context, private val layouts: Array<Int>) : PagerAdapter() {

    override fun getCount(): Int = layouts.size

    /**
     * instantiateItem returns the inflated view itself as the page key, so an identity check
     * matches a view to its page.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(layouts[position], container, false)
        // The pager hands this same view back to destroyItem, which removes it.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
