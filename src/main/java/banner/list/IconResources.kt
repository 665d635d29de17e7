package banner.list

import items.NativeItem
import yo.app.R

/** The icon drawable of a row's kind. */
fun iconResFor(kind: NativeItem.Kind): Int = R.drawable.ic_place
