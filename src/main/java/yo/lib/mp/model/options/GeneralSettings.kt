package yo.lib.mp.model.options

import java.util.UUID

/**
 * App-wide settings kept with the options but not chosen by the user: the client id (made once,
 * then stable), the session counter, the last version code (-1 = none) and schedules of
 * background checks (GMT milliseconds, 0 = none).
 */
object GeneralSettings : OptionsNode("settings") {
    const val NEW_LANDSCAPES_CHECK_INTERVAL_MS = 24L * 60 * 60 * 1000

    @JvmStatic
    fun getClientId(): String {
        return getString("clientId") ?: UUID.randomUUID().toString().also { setString("clientId", it) }
    }

    @JvmStatic
    fun getActivitySessionCount(): Long = getLong("activitySessionCount")

    /** Counts one more app session; called once per start of the model. */
    @JvmStatic
    fun incrementActivitySessionCount() = setLong("activitySessionCount", getActivitySessionCount() + 1)

    @JvmStatic
    fun getLastVersionCode(): Int = getInt("lastVersionCode", -1)

    @JvmStatic
    fun setLastVersionCode(code: Int) = setInt("lastVersionCode", code)

    @JvmStatic
    fun getNextFilesPurgeGmt(): Long = getLong("nextFilesPurgeGmt")

    @JvmStatic
    fun setNextFilesPurgeGmt(gmt: Long) = setLong("nextFilesPurgeGmt", gmt)

    @JvmStatic
    fun getNewLandscapesCheckGmt(): Long = getLong("newLandscapesCheckGmt")

    @JvmStatic
    fun setNewLandscapesCheckGmt(gmt: Long) = setLong("newLandscapesCheckGmt", gmt)

    @JvmStatic
    fun isNewLandscapesNotificationPending(): Boolean = getBoolean("newLandscapesNotificationPending")

    @JvmStatic
    fun setNewLandscapesNotificationPending(value: Boolean) = setBoolean("newLandscapesNotificationPending", value)

    @JvmStatic
    fun isLandscapeMovedToStorage(): Boolean = getBoolean("landscapeMovedToStorage")

    @JvmStatic
    fun setLandscapeMovedToStorage(value: Boolean) = setBoolean("landscapeMovedToStorage", value)
}
