package app.token;

import java.util.Map;

import q4.a_2;
import q4.j_2;
import q4.o_2;

import yo.comments.google.api.model.TokenResponse;

/**
 * Requests a TokenResponse; the annotation value "token" names the target.
 */
public interface TokenApi {
    @o_2("token")
    o4.b_2<TokenResponse> requestToken(@j_2 Map<String, String> options, @a_2 String tokenResponse);
}
