package views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** The layout inflater of a view group's context (Kotlin callers write parent.inflater). */
val ViewGroup.inflater: LayoutInflater
    get() = LayoutInflater.from(context)

/** Kotlin callers' spelling of enabling a view. */
fun setEnabled(view: View, enabled: Boolean) {
    view.isEnabled = enabled
}
