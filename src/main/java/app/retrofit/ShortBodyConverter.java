package app.retrofit;

import a4.d0_2;

import o4.f_2;

final class ShortBodyConverter implements f_2<d0_2, Short> {
   static final ShortBodyConverter instance;

   static {
      instance = new ShortBodyConverter();
   }

   @Override
   public Short a(d0_2 body) {
      // Values outside -32768..32767 throw NumberFormatException rather than wrapping.
      return Short.valueOf(body.Y());
   }
}
