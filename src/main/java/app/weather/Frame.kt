package app.weather

/** One radar timeline frame: a GMT time on a request layer; isCurrent marks the server's "now". */
class Frame(val time: Long, val api: RequestApi, var isCurrent: Boolean = false)
