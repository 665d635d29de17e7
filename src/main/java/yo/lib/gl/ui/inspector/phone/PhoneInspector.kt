package yo.lib.gl.ui.inspector.phone

import font.FontStyle
import layout.VerticalLayout
import rs.lib.mp.event.EventListener
import rs.lib.mp.ui.LayoutContainer
import text.TextLabel
import text.TextLabelFactory
import yo.lib.mp.model.location.moment.MomentModel

/**
 * The phone weather inspector: the weather of its moment model, one part per line, stacked top
 * down. The parts are attached once the inspector is on a stage (their views read the stage's
 * scale and atlas), filled then and again whenever the moment model changes;
 * textColor/textAlpha and the three font styles are the look the parts share (onSchemeChange
 * passes a new look on). Taps reach the parts only while isInteractive.
 */
class PhoneInspector(@JvmField val momentModel: MomentModel) : LayoutContainer(VerticalLayout()) {
    var textColor = 0xffffff
    var textAlpha = 1f
    var isExpandable = true
        private set
    val smallFontStyle = FontStyle("default", 14f)
    val temperatureFontStyle = FontStyle("default", 40f)
    val windFontStyle = FontStyle("default", 24f)

    val parts: List<PhoneInspectorPart> = listOf(TemperaturePart(), DescriptionPart(), FeelsLikePart(),
        WindPart(), PressurePart(), HumidityPart(), DewPointPart(), VisibilityPart(), UvIndexPart(),
        WaterPart(), SunrisePart(), SunsetPart(), DayLengthPart(), MoonPhasePart(), TimePart(),
        UpdateTimePart(), ProviderPart())

    private val onMomentModelChange = EventListener<Any?> { update() }

    init {
        name = "phoneInspector"
        momentModel.onChange.add(onMomentModelChange)
    }

    override fun doStageAdded() {
        super.doStageAdded()
        for (part in parts) {
            if (!part.isAttached) part.attach(this, this)
        }
        apply()
    }

    fun setExpandable(value: Boolean) {
        isExpandable = value
    }

    fun createSimpleTextField(name: String): TextLabel {
        val label = TextLabelFactory.create(smallFontStyle)
        label.name = name
        return label
    }

    fun update() {
        for (part in parts) {
            if (part.isAttached) part.update()
        }
        apply()
    }

    fun onSchemeChange() {
        for (part in parts) {
            if (part.isAttached) part.onSchemeChange()
        }
    }

    override fun doDispose() {
        momentModel.onChange.remove(onMomentModelChange)
        for (part in parts) {
            if (part.isAttached) part.detach()
        }
        super.doDispose()
    }
}
