/*
 * Reads the whole response body as a string and parses it with Double.valueOf, which ignores
 * surrounding whitespace and throws NumberFormatException on bad text.
 */
package app.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

final class DoubleBodyConverter implements Converter<ResponseBody, Double> {
   static final DoubleBodyConverter instance;

   static {
      instance = new DoubleBodyConverter();
   }

   @Override
   public Double convert(ResponseBody body) throws IOException {
      return Double.valueOf(body.string());
   }
}
