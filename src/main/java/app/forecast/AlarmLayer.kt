package app.forecast

import rs.lib.mp.pixi.Container

/**
 * The alarm layer over the home screen's HUD. It holds the screen's alarm prompt (Snooze /
 * Dismiss): getPrompt() builds the prompt's buttons on first use and puts them in this layer, a
 * third of the way down the screen, so a shown prompt is part of the display tree.
 */
class AlarmLayer(private val screen: HomeScreen) : Container() {
    init {
        name = "alarm-layer"
    }

    fun getPrompt(): AlarmPrompt {
        val prompt = screen.alarmPromptController
        if (prompt.container == null) {
            val buttons = prompt.build()
            buttons.setY(screen.height / 3)
            addChild(buttons)
        }
        return prompt
    }
}
