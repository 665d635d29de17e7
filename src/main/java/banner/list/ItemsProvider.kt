package banner.list

import items.SearchItem

/** Gives the rows a BannerAdapter shows. */
interface ItemsProvider {
    fun items(): List<SearchItem>
}
