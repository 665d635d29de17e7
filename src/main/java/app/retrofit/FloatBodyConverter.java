/*
 * Reads the whole response body as a string and parses it with Float.valueOf, which ignores
 * surrounding whitespace and throws NumberFormatException on bad text.
 */
package app.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

final class FloatBodyConverter implements Converter<ResponseBody, Float> {
   static final FloatBodyConverter instance;

   static {
      instance = new FloatBodyConverter();
   }

   @Override
   public Float convert(ResponseBody body) throws IOException {
      return Float.valueOf(body.string());
   }
}
