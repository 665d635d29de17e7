/*
 * Gives the Android stage a font manager built on its renderer, which must be an AndroidRenderer
 * for the cast to succeed.
 */
package yo.lib.gl.stage

import androidfont.AndroidFontManager
import androidgl.AndroidRenderer
import font.FontManager
import rs.lib.mp.pixi.Renderer
import yo.lib.mp.gl.core.YoStage

class AndroidYoStage(renderer: Renderer) : YoStage(renderer) {
    override fun doCreateFontManager(): FontManager {
        return AndroidFontManager(renderer as AndroidRenderer)
    }

}
