/*
 * Reads the whole response body as a string and parses it with Short.valueOf; non-numeric text or
 * values outside -32768..32767 throw NumberFormatException.
 */
package app.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

final class ShortBodyConverter implements Converter<ResponseBody, Short> {
   static final ShortBodyConverter instance;

   static {
      instance = new ShortBodyConverter();
   }

   @Override
   public Short convert(ResponseBody body) throws IOException {
      return Short.valueOf(body.string());
   }
}
