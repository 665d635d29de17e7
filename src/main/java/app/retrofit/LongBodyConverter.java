package app.retrofit;

import a4.d0_2;

import o4.f_2;

final class LongBodyConverter implements f_2<d0_2, Long> {
   static final LongBodyConverter instance;

   static {
      instance = new LongBodyConverter();
   }

   @Override
   public Long a(d0_2 body) {
      // Throws NumberFormatException on non-numeric text or on values outside the 64-bit range.
      return Long.valueOf(body.Y());
   }
}
