/*
 * Points the static YoServer.serverUrl at a local MockWebServer, makes one synchronous
 * fetchWeather call through the factory-built service, and inspects both the response body and the
 * request the server recorded.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import retrofit2.Response;
import yo.lib.mp.model.server.YoServer;

/** The created WeatherService posts its form fields to v2/weather on the server YoServer names. */
public class WeatherServiceFactoryTest {
    @Test
    public void postsFormFieldsToWeatherEndpoint() throws Exception {
        // serverUrl is static and shared by every test, so the old value is put back in finally
        // even when an assertion fails.
        String saved = YoServer.serverUrl;
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("weather"));
            server.start();
            // The mock server's root URL ends in "/", so the service's relative path resolves to
            // /v2/weather.
            YoServer.serverUrl = server.url("/").toString();
            // A LinkedHashMap keeps insertion order, which makes the encoded body exactly
            // "lat=55.75&lon=37.62".
            Map<String, String> fields = new LinkedHashMap<>();
            fields.put("lat", "55.75");
            fields.put("lon", "37.62");

            Response<ResponseBody> response = WeatherServiceFactory.create().fetchWeather(fields).execute();

            assertEquals("weather", response.body().string());
            RecordedRequest request = server.takeRequest();
            assertEquals("POST", request.getMethod());
            assertEquals("/v2/weather", request.getPath());
            assertTrue(request.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
            assertEquals("lat=55.75&lon=37.62", request.getBody().readUtf8());
        } finally {
            YoServer.serverUrl = saved;
        }
    }
}
