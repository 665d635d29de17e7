package yo.lib.mp.model.options

/** Sound options: the landscape sound volume from 0 (off) to 1. */
object SoundOptions : OptionsNode("sound") {
    var volume: Float
        get() = getFloat("volume", 0.5f)
        set(value) = setFloat("volume", value.coerceIn(0f, 1f))
}
