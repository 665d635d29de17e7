/*
 * Turns any value into a UTF-8 text/plain request body via String.valueOf, so a null value becomes
 * the text "null". A single shared instance serves every supported type.
 */
package app.retrofit;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import retrofit2.Converter;

final class ToStringRequestBodyConverter<T> implements Converter<T, RequestBody> {
   static final ToStringRequestBodyConverter<Object> instance = new ToStringRequestBodyConverter<>();
   /**
    * The media type is parsed once and reused for every body.
    */
   private static final MediaType MEDIA_TYPE = MediaType.get("text/plain; charset=UTF-8");

   private ToStringRequestBodyConverter() {
   }

   @Override
   public RequestBody convert(T value) {
      return RequestBody.create(MEDIA_TYPE, String.valueOf(value));
   }
}
