/*
 * Loads saved locations and the location manager's stored options from the options database, then
 * registers them in LocationInfoCollection and passes the stored JSON to the repository. doRun
 * reads the "location" options record and every location row inside one transaction. It only
 * collects the rows into locationMap and the text into jsonText; parsing waits until after commit.
 * The task does not finish on its own: the commit callback calls done(), a rollback calls
 * errorFinish, and doFinish requires success before calling locationManager.apply().
 */
package yo.lib.mp.model.location

import app.model2.ErrorReporter
import app.model2.Platform
import profiling.Profiler
import json.JsonConverter
import rs.lib.mp.RsError
import rs.lib.mp.json.JsonUtils
import rs.lib.mp.task.Task
import rs.lib.mp.task.TaskEvent
import app.db.LocationRow
import yo.lib.mp.model.database.MpOptionsDatabaseAccess

class LocationManagerLoadTask(val locationManager: LocationManager) : Task(Platform.threadController()) {
    /**
     * Location rows keyed by row id; filled inside the transaction and read only in the commit
     * callback.
     */
    private val locationMap = HashMap<String, LocationRow>()
    /**
     * JSON of the "location" options record, or null when that record does not exist.
     */
    var jsonText: String? = null

    init {
        isAutoFinish = false
    }

    /**
     * Puts each row's LocationInfo into the collection unless that id is already present. A
     * district needs its city first: if the city is not yet in the collection, it is parsed from
     * the row in locationMap whose key is the district's normalized cityId, and put before the
     * district.
     */
    fun addLocationInfos(locationMap: HashMap<String, LocationRow>) {
        Profiler.checkpoint()
        for ((id, part) in locationMap) {
            var info = LocationInfo.parseJsonString(part.json)
            val serverInfo = info.serverInfo
            if (serverInfo.isDistrict) {
                val cityId = LocationId.normalizeIdOrNull(serverInfo.cityId)
                if (LocationInfoCollection.getOrNull(cityId) == null) {
                    var cityRecord = locationMap.get(cityId)
                    if (cityRecord == null) {
                        ErrorReporter.setExtra("id", id)
                        ErrorReporter.setExtra("cityId", cityId)
                        ErrorReporter.logException(IllegalStateException("cityInfo missing"))
                        // A missing city record skips this district; the remaining entries
                        // and the Oxford fallback are still added.
                        continue
                    }

                    val cityInfo = LocationInfo.parseJsonString(cityRecord.json)
                    LocationInfoCollection.put(cityInfo)
                }

            }

            // Skips ids already present, such as a city put earlier for one of its districts, so
            // the existing entry is kept.
            if (LocationInfoCollection.getOrNull(id) != null) {
                continue
            }

            LocationInfoCollection.put(info)
        }
        // Make sure the built-in Oxford location is always available
        if (!locationMap.containsKey("gn:2640729")) {
            var json = """        {
            "landscape": "com.yowindow.village",
		    "server": {
                "id": "gn:2640729",
                "name": "Oxford",
                "path": "2635167/6269131/2640729",
                "latitude": "51.75",
                "longitude": "-1.26",
                "e_time_zone": "01:00",
                "season_map": "02.15:naked/04.01:spring/06.01:summer/09.15:autumn/11.01:naked/12.15:winter",
                "icao": "EGTK",
                "e_digest": "c2f98733a6e2bbcce98286a1694b0d47_01:00"
            }
        }"""
            // The literal is normalized before parsing; if readJson rejects it, the method throws.
            json = JsonUtils.normalize(json)
            val jo = JsonConverter.toJsonObject(json)
            val oxford = LocationInfo(null)
            val isSucceed = oxford.readJson(jo)
            if (!isSucceed) {
                throw RuntimeException("oxford data are broken")
            }
            LocationInfoCollection.put(oxford)
        }
    }

    override fun doFinish(e: TaskEvent) {
        require(this.isSuccess)
        locationManager.apply()
    }

    override fun doRun() {
        val db = MpOptionsDatabaseAccess.db
        db.transaction(false) {
            val tx = this
            // Registered before the queries, so a rolled-back transaction is logged and the task
            // ends with an error.
            tx.afterRollback {
                ErrorReporter.logException(IllegalStateException("jsonMap transaction error, LocationManager properties were not loaded."))
                errorFinish(RsError("error", "Error"))
            }

            tx.afterCommit {
                // No stored location rows marks a first launch.
                locationManager.repository.isFirstLaunch = locationMap.isEmpty()
                addLocationInfos(locationMap)
                if (jsonText != null) {
                    var json = JsonUtils.parse(jsonText!!)
                    locationManager.repository.readJson(json)
                }
                // Qualified because inside the transaction lambda this is the transaction, not the
                // task.
                this@LocationManagerLoadTask.done()
            }
            // The queries only fill jsonText and locationMap here; all parsing happens in
            // afterCommit.
            var record = db.options().get("location").executeAsOneOrNull()
            val parts = db.locations().loadAll().executeAsList()
            jsonText = record?.json
            for (part in parts) {
                locationMap.put(part.id, part)
            }
        }
    }
}
