/*
 * Reads the whole response body as a string and parses it with Byte.valueOf; non-numeric text or
 * values outside -128..127 throw NumberFormatException.
 */
package app.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

final class ByteBodyConverter implements Converter<ResponseBody, Byte> {
   static final ByteBodyConverter instance;

   static {
      instance = new ByteBodyConverter();
   }

   @Override
   public Byte convert(ResponseBody body) throws IOException {
      return Byte.valueOf(body.string());
   }
}
