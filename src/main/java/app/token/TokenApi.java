/*
 * Retrofit interface for one POST to the relative token path, with caller-supplied headers and a
 * string body, returning TokenResponse.
 */
package app.token;

import java.util.Map;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

import yo.comments.google.api.model.TokenResponse;

public interface TokenApi {
    @POST("token")
    Call<TokenResponse> requestToken(@HeaderMap Map<String, String> options, @Body String tokenResponse);
}
