package app.db

// Row types of the stores in this package, one per table, with the columns their insert and
// update methods write. Rows are plain values: two rows with the same columns are equal.

/** An account record, stored as JSON under its id. */
data class AccountRow(val id: String, val json: String)

/** One forecast record: the raw value loaded from a source at a time, and its weather folder. */
data class ForecastRow(val sourceId: Long, val time: Long, val rawValue: String, val weatherDirName: String)

/** A location, stored as the JSON of its info under the location id. */
data class LocationRow(val id: String, val json: String)

/** A preference, stored as JSON under its key. */
data class PreferenceRow(val key: String, val json: String)

/** A usage record; totalSessionCount is the one column that may be null. */
data class RecordRow(
    val id: String,
    val providerId: Long,
    val value: Long,
    val lastSectionNumber: Long,
    val sessionCount: Long,
    val totalSessionCount: Long?,
    val totalSessionTime: String,
    val provider: String,
    val fix: Long,
    val lastUpdate: Long,
    val lastTimeApproximation: Long,
    val lastLocationTime: Long,
    val lastLatitude: String,
    val lastLongitude: String,
    val lastGpsTime: String,
    val lastGpsAccuracy: Long,
    val lastTimezone: Long,
)

/** One synced item: its source uri and time, the local time and row id, and the account. */
data class SyncRow(val id: Long, val srcUri: String, val srcTime: Long, val time: Long, val dbId: Long, val accountName: String)
