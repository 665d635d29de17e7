/*
 * Binds a banner slot by handing its ad id and root view to the shared controller, and later stops
 * that same id through the controller. The checked state is only a local flag read by the swipe
 * callback. Each new holder starts with compact set to true.
 */
package banner.list

import android.view.View
import ads.SearchConfig
import items.BannerItem
import items.SearchItem
import logging.Log2

class BannerViewHolder(itemView: View, private val bannerViewController: SearchConfig) : BaseViewHolder<SearchItem>(itemView) {

    private lateinit var bannerAdId: String
    private var active = false

    init {
        compact = true
    }

    companion object {
        private var logEnabled = true
    }

    override fun bind(position: Int, item: SearchItem) {
        bindBanner(position, item as BannerItem)
    }

    override fun setSelected(selected: Boolean) {
        throw IllegalStateException("Not available")
    }

    override fun isChecked(): Boolean {
        return active
    }

    override fun setChecked(selected: Boolean) {
        this.active = selected
    }

    fun bindBanner(position: Int, item: BannerItem) {
        // A null ad id fails here with IllegalStateException. The id is kept so stop can release
        // the ad bound last.
        this.bannerAdId = checkNotNull(item.adId())
        this.bannerViewController.bind(bannerAdId, itemView)
    }

    private fun log(s: String) {
        if (logEnabled) {
            Log2.e("BannerItemViewHolder", "$this : $s")
        }
    }

    /**
     * Because bannerAdId is lateinit, calling this before any bind throws
     * UninitializedPropertyAccessException.
     */
    fun stop() {
        log("stop")
        bannerViewController.stop(bannerAdId)
    }
}
