package yo.lib.gl.town.street

import yo.lib.gl.town.car.Car

/**
 * Makes the cars of a street life: randomise() is the scene's pick of the next car. The factory
 * also builds the service cars a scene may list (an ambulance and a rover) and tells whether the
 * weather suits open cars: no rain or snow and at least 20 °C.
 */
abstract class CarFactory(@JvmField val streetLife: StreetLife) {
    abstract fun randomise(): Car

    fun isConvertableWeather(): Boolean {
        val weather = streetLife.context.weather
        val mode = weather.sky.precipitation.mode
        return (mode == null || mode == "no") && weather.temperature.value >= 20f
    }

    fun createAmbulance(): Car {
        val car = Car(streetLife, "AmbulanceSymbol", 200f, 15f, 94f, -36f)
        car.speedRange.setRange(0.2f, 0.4f)
        return car
    }

    fun createRover(): Car {
        val car = Car(streetLife, "RoverSymbol", 160f, 16f, 74f, -34f)
        car.color1 = 0x5f6b4e
        return car
    }
}
