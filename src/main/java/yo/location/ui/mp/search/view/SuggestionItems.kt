/*
 * Wraps a mutable list of SearchItem as an ItemsProvider and returns that same list instance, so
 * later changes to it show up in the adapter.
 */
package yo.location.ui.mp.search.view

import banner.list.ItemsProvider
import items.SearchItem

class SuggestionItems(private val list: MutableList<SearchItem>) : ItemsProvider {

    override fun items(): List<SearchItem> = list
}
