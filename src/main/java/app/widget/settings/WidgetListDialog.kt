/*
 * Builds the picker dialog from getWidgets(): one inflated row per WidgetInfo, in list order
 * clock, small clock, mini, nano. The rows are stacked in a vertical LinearLayout, which becomes
 * the AlertDialog's view. Each row's clicks go to a ClickForwarder built with this dialog and that
 * row's WidgetInfo. select() passes that WidgetInfo to onSelected, if one is set, and then
 * dismisses the dialog.
 */
package app.widget.settings

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import i18n.Localizer
import yo.app.R
import yo.widget.MiniWidgetProvider
import yo.widget.NanoWidgetProvider
import yo.widget.clock.ClockSmallWidgetProvider
import yo.widget.clock.ClockWidgetProvider

/**
 * The widget picker (API 31+): a dialog listing the widget kinds, each row with its title and
 * preview; a tap on a row hands its kind to [onSelected] and closes the dialog.
 */
class WidgetListDialog : DialogFragment() {
    @JvmField
    var onSelected: ((Any?) -> Any?)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        val inflater = LayoutInflater.from(context)
        for (widget in getWidgets()) {
            // Inflating with the list as parent without attaching lets the row keep its layout
            // params; addView attaches it afterwards.
            val row = inflater.inflate(R.layout.widget_select_list_item, list, false)
            row.findViewById<TextView>(R.id.title)!!.text = widget.title
            row.findViewById<ImageView>(R.id.image)!!.setImageResource(widget.previewResId)
            row.setOnClickListener(ClickForwarder(this, widget))
            list.addView(row)
        }
        return AlertDialog.Builder(context)
            .setTitle(Localizer.translate("Select a widget"))
            .setView(list)
            .create()
    }

    private fun select(widget: WidgetInfo) {
        // The handler is called first; dismiss() follows even when onSelected is null.
        onSelected?.invoke(widget)
        dismiss()
    }

    companion object {
        fun getWidgets(): List<WidgetInfo> = listOf(
            WidgetInfo(ClockWidgetProvider::class.java, Localizer.translate("Clock"), R.drawable.widget_preview_clock),
            WidgetInfo(ClockSmallWidgetProvider::class.java, Localizer.translate("Clock small"), R.drawable.widget_preview_clock_small),
            WidgetInfo(MiniWidgetProvider::class.java, Localizer.translate("Mini"), R.drawable.widget_preview_mini),
            WidgetInfo(NanoWidgetProvider::class.java, Localizer.translate("Nano"), R.drawable.widget_preview_nano),
        )

        @JvmStatic
        fun handleClick(owner: WidgetListDialog, item: WidgetInfo, view: View) = owner.select(item)
    }
}
