package app.network;

import a4.d0_2;

import java.util.Map;

import o4.b_2;

import q4.d_2;
import q4.e_2;
import q4.o_2;

public interface WeatherService {

	/**
	 * Requests the v2/weather endpoint with the given parameter map.
	 */
	@o_2("v2/weather")
	@e_2
	b_2<d0_2> fetchWeather(@d_2 Map<String, String> query);
}
