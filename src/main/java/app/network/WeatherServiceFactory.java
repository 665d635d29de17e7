package app.network;

import app.retrofit.PrimitiveConverterFactory;
import app.tls.CertHostnameVerifier;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import yo.lib.mp.model.server.YoServer;

/**
 * Creates the Retrofit WeatherService: requests go to YoServer.serverUrl, String and primitive
 * bodies pass through PrimitiveConverterFactory, and the OkHttp client checks TLS host names with
 * CertHostnameVerifier. Each call builds a new service on the current server URL.
 */
public final class WeatherServiceFactory {
    private WeatherServiceFactory() {
    }

    public static WeatherService create() {
        OkHttpClient client = new OkHttpClient.Builder()
                .hostnameVerifier(CertHostnameVerifier.INSTANCE)
                .build();
        return new Retrofit.Builder()
                .baseUrl(YoServer.serverUrl)
                .addConverterFactory(PrimitiveConverterFactory.create())
                .client(client)
                .build()
                .create(WeatherService.class);
    }
}
