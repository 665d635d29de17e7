/*
 * Reads the whole response body as a string and parses it with Integer.valueOf; whitespace,
 * non-numeric text or overflow throws NumberFormatException.
 */
package app.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

final class IntegerBodyConverter implements Converter<ResponseBody, Integer> {
   static final IntegerBodyConverter instance;

   static {
      instance = new IntegerBodyConverter();
   }

   @Override
   public Integer convert(ResponseBody body) throws IOException {
      return Integer.valueOf(body.string());
   }
}
