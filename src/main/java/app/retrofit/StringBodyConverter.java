/*
 * Returns the response body's full text unchanged through ResponseBody.string(); the factory uses
 * it for String return types.
 */
package app.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

final class StringBodyConverter implements Converter<ResponseBody, String> {
   static final StringBodyConverter instance = new StringBodyConverter();

   @Override
   public String convert(ResponseBody body) throws IOException {
      return body.string();
   }
}
