/*
 * Feeds JSON answers straight into WeatherParser.parse with a fresh cache record, then checks
 * which fields end up set, NaN, null or holding an error. Refused answers must throw
 * WeatherParseException and leave the record as it was.
 */
package yo.lib.mp.model.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import yo.lib.mp.model.weather.cache.CurrentWeatherRecord;
import yo.lib.mp.model.weather.cache.ForecastWeatherRecord;

/** How the weather parser treats missing, wrong and refused parts of an answer. */
public class WeatherParserTest {

    private static CurrentWeatherRecord current() {
        // Each test builds its own record for "gn:1", so no parsed state carries over between
        // tests.
        return new CurrentWeatherRecord(new WeatherRequest("gn:1", "current"));
    }

    @Test
    public void missingPartsStayNotProvided() throws Exception {
        CurrentWeatherRecord record = current();
        // The answer has only a temperature and a precipitation part, so humidity, wind,
        // visibility and clouds are all absent.
        WeatherParser.parse("{\"providerId\":\"p\",\"current\":{\"temperature\":12.5,"
                + "\"sky\":{\"precipitation\":{\"mode\":\"rain\",\"chance\":0.347}}}}", record);
        MomentWeather w = record.getWeather();
        assertTrue(w.have);
        assertEquals(12.5f, w.temperature.getValue(), 0.001f);
        // Absent numbers read as NaN, absent visibility is not unlimited, and absent clouds stay
        // null.
        assertTrue(w.humidity.isNan());
        assertTrue(w.wind.getSpeed().isNan());
        assertFalse(w.visibility.isUnlimited());
        assertNull(w.sky.clouds);
        // The "chance" of 0.347 is stored as the probability, and 0.347 × 100 = 34.7 rounds to 35.
        assertEquals(35, Math.round(w.sky.precipitation.probability * 100));
        assertTrue(record.isWeatherLoaded());
    }

    @Test
    public void wrongKindIsKeptAsError() throws Exception {
        CurrentWeatherRecord record = current();
        // Where numbers are expected the answer has strings, so the temperature becomes NaN and
        // keeps an error, and the wind keeps an error too.
        WeatherParser.parse("{\"current\":{\"temperature\":\"warm\",\"wind\":{\"speed\":\"x\"}}}", record);
        assertTrue(record.getWeather().temperature.isNan());
        assertNotNull(record.getWeather().temperature.getError());
        assertNotNull(record.getWeather().wind.getError());
    }

    @Test
    public void refusedAnswerLeavesRecordUnchanged() throws Exception {
        CurrentWeatherRecord record = current();
        // A good parse first sets the temperature to 3, and each refused answer below must leave
        // that value in place.
        WeatherParser.parse("{\"current\":{\"temperature\":3}}", record);
        // The three answers are an error answer, one with no weather part, and text that is not
        // JSON.
        for (String answer : new String[]{"{\"error\":\"unknown location\"}", "{\"providerId\":\"p\"}", "not json"}) {
            try {
                WeatherParser.parse(answer, record);
                fail(answer);
            } catch (WeatherParser.WeatherParseException expected) {
            }
            assertEquals(3f, record.getWeather().temperature.getValue(), 0f);
        }
        try {
            // A forecast interval that has only an end is refused as well.
            WeatherParser.parse("{\"intervals\":[{\"end\":5}]}", new ForecastWeatherRecord(new WeatherRequest("gn:1", "forecast")));
            fail();
        } catch (WeatherParser.WeatherParseException expected) {
        }
    }
}
