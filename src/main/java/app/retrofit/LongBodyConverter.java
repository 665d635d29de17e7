/*
 * Reads the whole response body as a string and parses it with Long.valueOf; whitespace,
 * non-numeric text or overflow throws NumberFormatException.
 */
package app.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

final class LongBodyConverter implements Converter<ResponseBody, Long> {
   static final LongBodyConverter instance;

   static {
      instance = new LongBodyConverter();
   }

   @Override
   public Long convert(ResponseBody body) throws IOException {
      return Long.valueOf(body.string());
   }
}
