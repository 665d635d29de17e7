/*
 * Maps the provider's items to view types, creates a holder for each type and binds it.
 * RecyclerView drives the flow: getItemViewType picks a type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder pushes item state into the holder. Every item lookup reads
 * myItemProvider.items() fresh, so positions are only valid against the provider's current list.
 * Banner holders are recorded as they are bound, so clearBanners can stop each of them later.
 */
package banner.list

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ads.SearchConfig
import yo.app.R
import items.NativeItem
import items.BannerItem
import items.SearchItem

class BannerAdapter(
    private val myCallback: ItemCallback,
    private val myNativeBannerViewController: SearchConfig,
    private val myItemProvider: ItemsProvider
) : RecyclerView.Adapter<BaseViewHolder<in SearchItem>>() {

    /**
     * One entry per banner holder ever bound, keyed by registration order. Entries are removed
     * only by clearBanners.
     */
    private val bannerHolders = SparseArray<BannerViewHolder>()

    @JvmField
    var clickHandler: ((BaseViewHolder<in SearchItem>) -> Unit)? = null

    /**
     * Walks the array by index and then looks up each key. Keys with no holder are skipped.
     */
    private fun forEachBanner(action: (BannerViewHolder) -> Unit) {
        for (i in 0 until bannerHolders.size()) {
            val key = bannerHolders.keyAt(i)
            bannerHolders.get(key)?.let(action)
        }
    }

    override fun getItemCount(): Int {
        return myItemProvider.items().size
    }

    /**
     * The mapping is: group native item gives 0, read-only native item gives 2, any other native
     * item gives 1, and a banner gives 3. onCreateViewHolder relies on these exact numbers. Any
     * other item class throws.
     */
    override fun getItemViewType(position: Int): Int {
        val item = myItemProvider.items()[position]
        when (item) {
            is NativeItem -> {
                return if (item.isGroup) {
                    0
                } else if (item.isReadOnly()) {
                    2
                } else {
                    1
                }
            }
            is BannerItem -> {
                return 3
            }
            else -> throw IllegalArgumentException("Unknown item type $item")
        }
    }

    /**
     * Holders are stopped before the array is emptied. A banner holder that is bound again
     * afterwards registers itself anew.
     */
    fun clearBanners() {
        forEachBanner { it.stop() }
        bannerHolders.clear()
    }

    /**
     * Drag and pin state is copied onto a native holder before bind runs, and it is recopied on
     * every bind because holders are reused. For example, an item with isDraggable true makes the
     * holder checked, which lets the swipe callback start a drag.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<in SearchItem>, position: Int) {
        when (holder) {
            is NativeViewHolder -> {
                holder.setLongClickHandler(clickHandler)
                val item = myItemProvider.items()[position]
                holder.setChecked(item.isDraggable)
                holder.pinned = item.isPinned
            }
        }
        holder.bind(position, myItemProvider.items()[position])
        if (holder is BannerViewHolder) {
            // SparseArray.indexOfValue compares by reference, so a reused holder is registered
            // only once. Keys stay 0..n-1 because they are removed only all at once.
            if (bannerHolders.indexOfValue(holder) < 0) {
                bannerHolders.put(bannerHolders.size(), holder)
            }
        }
    }

    /**
     * Type 3 gets the banner layout. Type 0 gets the group layout, and types 1 and 2 get the list
     * layout. Only type 1 passes true for both flags. Type 2 (read-only) passes false.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SearchItem> {
        val isBanner = viewType == 3
        val inflater: LayoutInflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (isBanner) {
            val view: View = inflater.inflate(R.layout.banner_item, parent, false)
            return BannerViewHolder(view, myNativeBannerViewController)
        }

        val compact = viewType == 1
        val selectable = viewType == 1
        val layoutId = if (viewType == 0) R.layout.group_item else R.layout.list_item
        val view: View = inflater.inflate(layoutId, parent, false)
        return NativeViewHolder(view, myCallback, compact, selectable)
    }

    companion object
}
