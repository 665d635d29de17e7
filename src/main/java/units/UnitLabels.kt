package units

import i18n.Localizer

/** The label shown for a unit id (translated, the id itself when there is no translation). */
object UnitLabels {
    @JvmStatic
    fun format(unit: String): String = Localizer.translate(unit)
}
