/*
 * Reads the whole response body as a string and applies Boolean.valueOf, so only "true", in any
 * case, gives true.
 */
package app.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

final class BooleanBodyConverter implements Converter<ResponseBody, Boolean> {
   static final BooleanBodyConverter instance = new BooleanBodyConverter();

   @Override
   public Boolean convert(ResponseBody body) throws IOException {
      return Boolean.valueOf(body.string());
   }
}
