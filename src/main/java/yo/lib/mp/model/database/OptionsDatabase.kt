/*
 * Backs the options and location stores with two SQLite tables through one SQL driver.
 * Construction creates the tables when they are missing, so a store can be used as soon as the
 * database is made. Reads are queries that run their SQL on each execute and subscribe listeners
 * by table name. Writes go through upsert, which replaces the row with the same key and then
 * notifies that table's listeners, so an open query on the written table sees the change.
 */
package yo.lib.mp.model.database

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.db.LocationRow
import app.db.LocationStore
import app.db.PreferenceRow
import app.db.PreferenceStore

/**
 * The options database: a "preference" table (options JSON by key) and a "location" table
 * (location info JSON by location id). Both stores share the driver, so a transaction opened on
 * the database covers both. updateField writes the row of the key, adding it if it is new.
 */
class OptionsDatabase(private val sqlDriver: SqlDriver) : TransacterImpl(sqlDriver) {
    private val preferences = Preferences()
    private val locations = Locations()

    init {
        sqlDriver.execute(null, "CREATE TABLE IF NOT EXISTS preference (key TEXT PRIMARY KEY NOT NULL, json TEXT NOT NULL)", 0)
        sqlDriver.execute(null, "CREATE TABLE IF NOT EXISTS location (id TEXT PRIMARY KEY NOT NULL, json TEXT NOT NULL)", 0)
    }

    fun options(): PreferenceStore = preferences

    fun locations(): LocationStore = locations

    private inner class TableQuery<T : Any>(
        private val table: String,
        private val sql: String,
        private val key: String?,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Only keyed queries bind a parameter; loadAll passes a null key, so its SQL runs with no
         * parameters.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            sqlDriver.executeQuery(null, sql, mapper, if (key == null) 0 else 1) {
                if (key != null) bindString(0, key)
            }

        override fun addListener(listener: Listener) = sqlDriver.addListener(table, listener = listener)

        override fun removeListener(listener: Listener) = sqlDriver.removeListener(table, listener = listener)
    }

    private fun upsert(table: String, keyColumn: String, key: String, json: String) {
        // INSERT OR REPLACE makes a second write of the same key overwrite the first row instead
        // of failing on the primary key; for example, two updateField calls for "a" leave one row
        // holding the second json.
        sqlDriver.execute(null, "INSERT OR REPLACE INTO $table ($keyColumn, json) VALUES (?, ?)", 2) {
            bindString(0, key)
            bindString(1, json)
        }
        // Without this notification, queries listening on the table would not run again after a
        // write.
        notifyQueries(0) { emit -> emit(table) }
    }

    private inner class Preferences : TransacterImpl(sqlDriver), PreferenceStore {
        override fun get(key: String): Query<PreferenceRow> =
            TableQuery("preference", "SELECT key, json FROM preference WHERE key = ?", key) { c ->
                PreferenceRow(c.getString(0)!!, c.getString(1)!!)
            }

        override fun updateField(key: String, value: String) = upsert("preference", "key", key, value)
    }

    private inner class Locations : TransacterImpl(sqlDriver), LocationStore {
        override fun loadAll(): Query<LocationRow> =
            TableQuery("location", "SELECT id, json FROM location ORDER BY id", null) { c ->
                LocationRow(c.getString(0)!!, c.getString(1)!!)
            }

        override fun updateField(key: String, value: String) = upsert("location", "id", key, value)
    }
}
