package items

/** An ad banner row of the search list; adId names the ad it shows. */
class BannerItem(private val adId: String?) : SearchItem() {
    fun adId(): String? = adId
}
