/*
 * Turns a server timeline, a list of time strings with a current index, into a chronological list
 * of frames. framesFor dispatches radar and precipitation APIs from capabilities data, and
 * framesForTimes picks a builder for a bare timeline. Each builder adds the current entry, walks
 * backward inserting earlier entries at index 0 so the order stays ascending, then walks forward
 * under spacing rules until a frame count cap is reached. Radar frames mix two timelines: past
 * frames from the radar's own times, and future ones from the 15-minute precipitation grid.
 * data.current must be a valid index into available.
 */
package app.weather

import app.duration.TimeSpan
import app.time.TimeFormat
import rs.weather.radar.foreca.model.CapabilitiesData
import rs.weather.radar.foreca.model.TimesData

/**
 * Builds the list of [Frame]s for a [RequestApi], based on the server timeline
 * presented in [TimesData] or [CapabilitiesData].
 *
 * Frames are picked around the current time: some past entries, then denser
 * near-term entries, then sparser ones further out.
 */
object TimelineBuilder {

    /**
     * Radar needs the full capabilities because its future frames come from the 15-minute grid;
     * precipitation APIs use only their own times, and any other API yields null.
     */
    fun framesFor(requestApi: RequestApi, data: CapabilitiesData): List<Frame>? = when (requestApi) {
        RequestApi.FORECA_EU_RADAR,
        RequestApi.FORECA_NA_RADAR,
        RequestApi.FORECA_AUSTRALIA_RADAR,
        RequestApi.FORECA_JAPAN_RADAR -> radarFrames(requestApi, data)
        RequestApi.FORECA_PRECIP_FORECAST_15MIN,
        RequestApi.FORECA_PRECIP_FORECAST -> framesForTimes(requestApi, checkNotNull(checkNotNull(data.getImageData(requestApi.imageKey())).times))
        else -> null
    }

    // The schedule is picked by the position of the request in the RequestApi declaration order.
    @JvmStatic
    fun framesForTimes(requestApi: RequestApi, data: TimesData): List<Frame> = when (requestApi.ordinal) {
        5 -> precipFrames(requestApi, data)
        6, 3, 4 -> forecastFrames(requestApi, data)
        2 -> historyFrames(requestApi, data)
        else -> sparseFrames(requestApi, data)
    }

    /**
     * Takes a contiguous index window around current, clamped at 0 and at the last index. Radar
     * uses 6 before and 6 after; others use 2 before and 4 after. Example: current 10 and 14
     * entries with radar give indices 4..13.
     */
    private fun sparseFrames(requestApi: RequestApi, data: TimesData): List<Frame> {
        val frames = ArrayList<Frame>()
        val current = data.current
        var start = (current - 2).coerceAtLeast(0)
        var stop = 4
        when (requestApi) {
            RequestApi.FORECA_EU_RADAR,
            RequestApi.FORECA_NA_RADAR,
            RequestApi.FORECA_AUSTRALIA_RADAR,
            RequestApi.FORECA_JAPAN_RADAR -> {
                start = (current - 6).coerceAtLeast(0)
                stop = 6
            }
            else -> {}
        }
        if (start == current && current > 0) start = current - 1
        val availables = checkNotNull(data.available)
        val end = current + stop
        val availableLastIndex = availables.lastIndex
        var last = end.coerceAtMost(availableLastIndex)
        if (start < 0) {
            while (start < 0) {
                stop = stop shr 1
                start = current - stop
            }
            last = (end + (current - start)).coerceAtMost(availableLastIndex)
        }
        for (i in start..last) {
            val available = availables[i]
            // Each entry gets a "Z" appended before parsing here, while the other builders parse
            // entries as given.
            val time = TimeFormat.parseTime("${available}Z")
            val frame = Frame(time, requestApi)
            if (i == current) frame.isCurrent = true
            frames.add(frame)
        }
        return frames
    }

    /**
     * Keeps the current frame, then on-the-hour entries (minute and second 0) reached in steps of
     * at most one hour, up to 13 frames. A second pass then adds entries in three-hour steps, up
     * to 17 frames.
     */
    private fun historyFrames(requestApi: RequestApi, data: TimesData): List<Frame> {
        val frames = ArrayList<Frame>()
        val availables = checkNotNull(data.available)
        val current = data.current
        var now = TimeFormat.parseTime(availables[current])
        val currentFrame = Frame(now, requestApi, true)
        frames.add(currentFrame)
        var prev = currentFrame.time
        var i = current
        var hourStartIndex = current
        while (i < availables.size) {
            if (frames.size >= 13) break
            now = TimeFormat.parseTime(availables[i])
            // The span is taken from the previously scanned entry, not from the last added frame.
            // With 10:00 as current, then 10:30 and 11:00, the 11:00 entry is added because 10:30
            // is only half an hour before it.
            if (now > currentFrame.time) {
                val span = TimeSpan.of(now - prev)
                if (span.hours <= 1) {
                    if (TimeFormat.minuteOf(now) == 0 && TimeFormat.secondOf(now) == 0) {
                        val frame = Frame(now, requestApi)
                        frames.add(frame)
                        hourStartIndex = i
                    }
                }
            }
            i++
            prev = now
        }
        // The second pass restarts at the index of the last hourly frame added. An entry exactly 3
        // hours after the last frame is added. A larger gap first adds the preceding on-hour
        // entry, if not already added. Example: last 13:00, then 14:00, 15:00, 18:00 adds 15:00
        // and 18:00.
        var last = frames[frames.size - 1].time
        prev = last
        for (index in hourStartIndex until availables.size) {
            if (frames.size >= 17) break
            now = TimeFormat.parseTime(availables[index])
            if (TimeFormat.minuteOf(now) == 0) {
                val span = TimeSpan.of(now - last)
                var h = span.hours
                if (h == 3L) {
                    val frame = Frame(now, requestApi)
                    last = now
                    frames.add(frame)
                } else if (h > 3L) {
                    if (prev != last) {
                        val frame = Frame(prev, requestApi)
                        frames.add(frame)
                    }
                    // The preceding entry alone may hit the cap of 17, in which case the current
                    // entry is dropped and last stays unchanged.
                    if (frames.size < 17) {
                        val frame2 = Frame(now, requestApi)
                        frames.add(frame2)
                        last = now
                    }
                }
                prev = now
            }
        }
        return frames
    }

    /**
     * Up to 6 earlier entries falling on :00 or :30 with zero seconds, then later ones until 10
     * frames, each within 30 minutes of the last frame added.
     */
    private fun precipFrames(requestApi: RequestApi, data: TimesData): List<Frame> {
        val frames = ArrayList<Frame>()
        val current = data.current
        val availables = checkNotNull(data.available)
        val now0 = TimeFormat.parseTime(availables[current])
        val currentFrame = Frame(now0, requestApi)
        currentFrame.isCurrent = true
        frames.add(currentFrame)
        // Walking backward and inserting at 0 keeps the list ascending; current 12:00 with 11:45,
        // 11:30, 11:15 and 11:00 gives 11:00, 11:30, 12:00.
        for (i in current - 1 downTo 0) {
            if (frames.size >= 7) break
            val now = TimeFormat.parseTime(availables[i])
            if (TimeFormat.minuteOf(now) == 0 || TimeFormat.minuteOf(now) == 30) {
                if (TimeFormat.secondOf(now) == 0) {
                    frames.add(0, Frame(now, requestApi))
                }
            }
        }
        for (i in current + 1 until availables.size) {
            if (frames.size >= 10) break
            val now = TimeFormat.parseTime(availables[i])
            val on30 = TimeFormat.minuteOf(now) == 0 || TimeFormat.minuteOf(now) == 30
            val last = frames[frames.size - 1]
            // The gap is measured from the last added frame, which does not move on skips. After
            // 12:00, entries 12:15, 12:30, 13:30 add 12:30, and nothing after 13:30 qualifies.
            if (TimeSpan.of(now - last.time).minutes <= 30) {
                if (on30 && TimeFormat.secondOf(now) == 0) {
                    frames.add(Frame(now, requestApi))
                }
            }
        }
        return frames
    }

    private fun radarFrames(requestApi: RequestApi, data: CapabilitiesData): List<Frame> {
        val frames = ArrayList<Frame>()
        val imageData = checkNotNull(data.getImageData(requestApi.imageKey()))
        val times = checkNotNull(imageData.times)
        val available = checkNotNull(times.available)
        val now0 = TimeFormat.parseTime(available[times.current])
        val currentFrame = Frame(now0, requestApi)
        currentFrame.isCurrent = true
        frames.add(currentFrame)
        val halfhourFrames = ArrayList<Frame>()
        for (i in times.current - 1 downTo 0) {
            // halfhourFrames counts this pass's additions, limiting the past to 6 frames, so at
            // most 7 frames including the current one.
            if (frames.size >= 21 || halfhourFrames.size >= 6) break
            val now = TimeFormat.parseTime(available[i])
            if (TimeFormat.minuteOf(now) == 0 || TimeFormat.minuteOf(now) == 30) {
                if (TimeFormat.secondOf(now) == 0) {
                    val frame = Frame(now, requestApi)
                    frames.add(0, frame)
                    halfhourFrames.add(frame)
                }
            }
        }
        val gridRequestApi = RequestApi.FORECA_PRECIP_FORECAST_15MIN
        val gridData = checkNotNull(data.getImageData(gridRequestApi.imageKey()))
        val gridTimes = checkNotNull(gridData.times)
        val gridAvailable = checkNotNull(gridTimes.available)
        // The list is reused only as a per-pass counter, so it is emptied before each pass.
        halfhourFrames.clear()
        // Past frames were inserted at the front, so the last frame is still the radar's current
        // frame, and the first grid gap is measured from it.
        var last = frames[frames.size - 1].time
        var i = gridTimes.current + 1
        while (i < gridAvailable.size) {
            if (frames.size >= 21 || halfhourFrames.size >= 12) break
            val now = TimeFormat.parseTime(gridAvailable[i])
            // last moves with every scanned entry, so the pass follows the grid while consecutive
            // entries stay at most 15 minutes apart. It keeps only on-hour entries, and i stays at
            // the entry that broke the loop. Example: radar current 12:00 with grid entries 12:15,
            // 12:30, 12:45, 13:00 adds 13:00.
            if (TimeSpan.of(now - last).minutes > 15) break
            last = now
            if (TimeFormat.minuteOf(now) == 0) {
                val frame = Frame(now, gridRequestApi)
                last = now
                frames.add(frame)
                halfhourFrames.add(frame)
            }
            i++
        }
        halfhourFrames.clear()
        // The hourly pass resumes one entry before the point where the 15-minute pass stopped.
        for (index in maxOf(gridTimes.current + 1, i - 1) until gridAvailable.size) {
            if (frames.size >= 21 || halfhourFrames.size >= 12) break
            val last = frames[frames.size - 1]
            // The 24-hour limit is checked against the last frame before adding, so one frame can
            // land past it.
            if (TimeSpan.of(last.time - currentFrame.time).hours > 24) break
            val now = TimeFormat.parseTime(gridAvailable[index])
            if (TimeFormat.minuteOf(now) != 0) continue
            val lastGrid = frames[frames.size - 1]
            // Hourly frames need a span of at least two whole hours from the last frame, thinning
            // the far future.
            if (TimeSpan.of(now - lastGrid.time).hours < 2) continue
            val frame = Frame(now, gridRequestApi)
            frames.add(frame)
            halfhourFrames.add(frame)
        }
        return frames
    }

    /**
     * The first two passes match precipFrames; a third pass starting four entries after current
     * adds on-hour, zero-second entries whose span from the last frame is more than one hour, up
     * to 17 frames.
     */
    private fun forecastFrames(requestApi: RequestApi, data: TimesData): List<Frame> {
        val frames = ArrayList<Frame>()
        val current = data.current
        val availables = checkNotNull(data.available)
        val now0 = TimeFormat.parseTime(availables[current])
        val currentFrame = Frame(now0, requestApi)
        currentFrame.isCurrent = true
        frames.add(currentFrame)
        for (i in current - 1 downTo 0) {
            if (frames.size >= 7) break
            val now = TimeFormat.parseTime(availables[i])
            if (TimeFormat.minuteOf(now) == 0 || TimeFormat.minuteOf(now) == 30) {
                if (TimeFormat.secondOf(now) == 0) {
                    frames.add(0, Frame(now, requestApi))
                }
            }
        }
        for (i in current + 1 until availables.size) {
            if (frames.size >= 10) break
            val now = TimeFormat.parseTime(availables[i])
            val on30 = TimeFormat.minuteOf(now) == 0 || TimeFormat.minuteOf(now) == 30
            val last = frames[frames.size - 1]
            val recentEnough = TimeSpan.of(now - last.time).minutes <= 30
            if (on30 && recentEnough && TimeFormat.secondOf(now) == 0) {
                frames.add(Frame(now, requestApi))
            }
        }
        for (i in current + 4 until availables.size) {
            if (frames.size >= 17) break
            val now = TimeFormat.parseTime(availables[i])
            val onHour = TimeFormat.minuteOf(now) == 0
            val last = frames[frames.size - 1]
            val moreThanHour = TimeSpan.of(now - last.time).hours > 1
            if (onHour && moreThanHour && TimeFormat.secondOf(now) == 0) {
                frames.add(Frame(now, requestApi))
            }
        }
        return frames
    }
}
