package yo.lib.gl.ui.inspector.phone

import yo.lib.mp.model.location.moment.MomentAstro
import yo.lib.mp.model.location.moment.MomentModel

/** The moment model's sky (moon phase) for the inspector lines. */
val MomentModel.astro: MomentAstro
    get() = MomentAstro(this)

/** The moment model's day (sunrise, sunset, waxing moon) for the inspector lines. */
val MomentModel.day: MomentAstro
    get() = MomentAstro(this)
