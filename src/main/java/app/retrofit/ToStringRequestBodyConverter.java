package app.retrofit;

import a4.b0_2;
import a4.v_2;

import o4.f_2;

final class ToStringRequestBodyConverter<T> implements f_2<T, b0_2> {
   static final ToStringRequestBodyConverter<Object> instance = new ToStringRequestBodyConverter<>();
   private static final v_2 MEDIA_TYPE = v_2.c("text/plain; charset=UTF-8");

   private ToStringRequestBodyConverter() {
   }

   @Override
   public b0_2 a(T value) {
      // A null value becomes the text "null" and is sent as UTF-8 plain text.
      return b0_2.d(MEDIA_TYPE, String.valueOf(value));
   }
}
