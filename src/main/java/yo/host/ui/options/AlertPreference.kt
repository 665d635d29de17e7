/*
 * A preference row that shows a message and a button labelled to open notification settings, whose
 * click runs clickListener. setText works before or after binding: the value is kept in a field
 * and pushed to the TextView found in onBindViewHolder.
 */
package yo.host.ui.options

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import i18n.Localizer
import yo.app.R

class AlertPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Preference(context, attrs, 0) {
    private var text: CharSequence = "[Some text here]"
    var clickListener: (()->Unit)? = null
    private var textView: TextView? = null

    private fun invokeClick() {
        this.clickListener?.invoke()
    }

    fun setText(value: CharSequence) {
        text = value
        if (this.textView != null) {
            textView!!.text = value
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val view = holder.itemView
        // Nullable lookup: if the layout has no such view, the text is only stored.
        textView = view.findViewById<TextView?>(R.id.text)
        if (textView != null) {
            textView!!.text = text
        }
        view.findViewById<TextView>(R.id.button)!!.apply {
            text = Localizer.format("Open {0}", Localizer.translate("Notification Settings"))
            setOnClickListener {
                this@AlertPreference.invokeClick()
            }
        }
        // Set after the base bind, so the row itself does not act as a click target and only the
        // button runs the listener.
        view.isClickable = false
    }

    companion object {
        @JvmStatic
        fun onButtonClick(preference: AlertPreference, view: View) = preference.invokeClick()
    }
}
