package astro

/** A place on the earth: latitude and longitude in degrees (north and east positive). */
class EarthPosition(val latitude: Double, val longitude: Double)
