/*
 * Feeds TimelineBuilder a capabilities map with one 15-minute image series and checks which
 * entries become frames and which of them is current.
 */
package app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.time.TimeFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import rs.weather.radar.foreca.model.CapabilitiesData;
import rs.weather.radar.foreca.model.TimesData;

public class TimelineBuilderTest {
    /** 15-minute entries 10:00..14:00, current 12:00: the precipitation schedule keeps :00 and :30. */
    @Test
    public void precipitationLayerKeepsHalfHoursAroundCurrent() {
        List<String> times = new ArrayList<>();
        // m runs 0, 15, …, 240, giving 17 entries from 10:00 to 14:00.
        for (int m = 0; m <= 240; m += 15) {
            times.add(String.format("2024-05-01T%02d:%02d:00", 10 + m / 60, m % 60));
        }
        RequestApi api = RequestApi.FORECA_PRECIP_FORECAST_15MIN;
        CapabilitiesData data = new CapabilitiesData(Collections.singletonMap(api.imageKey(),
                new CapabilitiesData.ImageData(new TimesData(8, times))));
        List<Frame> frames = TimelineBuilder.INSTANCE.framesFor(api, data);
        // Keeping only :00 and :30 leaves 10:00, 10:30, …, 14:00, nine frames, with 12:00 fifth at
        // index 4.
        assertEquals(9, frames.size());
        assertEquals(TimeFormat.parseTime("2024-05-01T10:00:00"), frames.get(0).getTime());
        assertTrue(frames.get(4).isCurrent());
        assertEquals(TimeFormat.parseTime("2024-05-01T14:00:00"), frames.get(8).getTime());
    }
}
