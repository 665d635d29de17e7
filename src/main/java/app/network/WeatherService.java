/*
 * Retrofit interface whose one call sends the given map as form-encoded fields in a POST to
 * v2/weather and gives back the raw response body.
 */
package app.network;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.Call;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WeatherService {

	@POST("v2/weather")
	@FormUrlEncoded
	Call<ResponseBody> fetchWeather(@FieldMap Map<String, String> query);
}
