/*
 * Shows the weather source as a flat button with an antenna icon. update sets the label and
 * enables the button only when the weather has a link URL, and pressing it opens that link. The
 * action listener is added in doAttach and removed in doDetach.
 */
package yo.lib.gl.ui.inspector.phone

import i18n.Localizer
import platform.AppInfo
import app.model2.Platform
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import rs.lib.mp.gl.ui.Button
import rs.lib.mp.pixi.DisplayObject
import rs.lib.mp.pixi.Sprite
import yo.lib.mp.gl.core.YoStage
import yo.lib.mp.model.weather.WeatherManager

class ProviderPart : PhoneInspectorPart() {
	/**
	 * Created on the first update and reused afterwards.
	 */
	private var antennaImage: Sprite? = null
	private val button by lazy {
		val scale = (inspector.requireStage() as YoStage).uiManager.getScale()
		val b = Button()
		b.name = "yo-transparent-button"
		b.init()
		b.flat = true
		b.setIconAlign(0)
		b.setPressedEffect("alpha")
		b.setHoverEffect("color")
		// Padding is one unit times the UI scale on each side, while the minimum touch height is
		// 50 times the scale.
		val f = 1*scale
		b.setPaddingTop(f)
		b.setPaddingBottom(f)
		b.setPaddingLeft(f)
		b.setPaddingRight(f)
		b.setMinHeight(0f)
		b.setMinWidth(0f)
		b.minTouchHeight = 50 * scale
		b
	}

	private fun requestAntennaImage(): Sprite {
		if (antennaImage == null) {
			antennaImage = (inspector.requireStage() as YoStage).uiAtlas.createSprite("antenna")
			antennaImage!!.setFiltering(2)
		}
		return antennaImage!!
	}

	override fun doAttach() {
		button.setFontStyle(inspector.smallFontStyle)
		button.onAction.add(onAction)
	}

	override fun doDetach() {
		// Returns early when not attached, because the base detach calls this hook before it
		// checks attachment.
		if (!isAttached) return
		button.onAction.remove(onAction)
	}

	override fun getView(): DisplayObject {
		return button
	}

	override fun update() {
		val model = inspector.momentModel
		val w = model.weather
		// The non-null assertion throws if the location has no city info.
		val info = model.location.resolveCityInfo()!!
		val st = info.stationInfo
		val id = w.providerId
		val weatherLink = w.link
		val url = weatherLink?.url
		button.setEnabled(url != null)
		var stationName: String? = null
		// The station name is used only for unsubstituted weather; otherwise the provider's short
		// name is used, and if neither is known the translated Unknown is shown.
		stationName = if (st != null && !w.isSubstituted) {
			st.name
		} else if (id != null) {
			WeatherManager.getShortProviderName(id)
		} else {
			null
		}
		if (stationName == null) stationName = Localizer.translate("Unknown")

		button.getLabel().text = stationName
		val antenna = requestAntennaImage()
		button.setIcon(antenna)
		button.validate()
	}

	private val onAction = object : EventListener<Event> {
		override fun onEvent(e: Event?) {
			// The link is read again at click time rather than taken from the last update; nothing
			// happens if the inspector is not interactive or the link is gone.
			if (!inspector.isInteractive) return
			val weatherLink = inspector.momentModel.weather.link ?: return
			val url = weatherLink.url
			// Opening the URL is posted to the main thread controller.
			Platform.getMainThreadController().post {
				AppInfo.openUrl(url)
			}
		}
	}
}
