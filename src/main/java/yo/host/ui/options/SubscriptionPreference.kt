/*
 * A preference row advertising the subscription, whose title and summary are filled in each time
 * it is bound. Binding needs YoModel.licenseManager.billingModel to be set and throws
 * IllegalStateException when it is null. When the billing model reports it is unlocked for people
 * and no unlimited subscription is active, the translated texts are replaced by fixed Russian
 * strings that bypass Localizer.
 */
package yo.host.ui.options

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import i18n.Localizer
import yo.app.R
import yo.lib.mp.model.YoModel

class SubscriptionPreference : Preference {
    private lateinit var title: TextView
    private lateinit var summary: TextView

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val itemView = holder.itemView

        title = itemView.findViewById<TextView>(R.id.title)!!
        title.text = Localizer.translate("Remove limitations")

        summary = itemView.findViewById<TextView>(R.id.summary)!!
        // Each part is translated, then the joined sentence is passed through translate once more.
        summary.text = Localizer.translate(Localizer.translate("No ads") + ". " + Localizer.translate("All landscapes available") + ".")

        val billingModel = YoModel.licenseManager.billingModel ?: throw IllegalStateException("Required value was null.")
        if (billingModel.isUnlockedForPeople() && !billingModel.isUnlimitedSubscribed) {
            title.text = "Временно разблокировано"
            summary.text = "Пока не вернется возможность оплаты"
        }
    }
}
