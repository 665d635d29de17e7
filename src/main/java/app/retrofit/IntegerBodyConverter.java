package app.retrofit;

import a4.d0_2;

import o4.f_2;

final class IntegerBodyConverter implements f_2<d0_2, Integer> {
   static final IntegerBodyConverter instance;

   static {
      instance = new IntegerBodyConverter();
   }

   @Override
   public Integer a(d0_2 body) {
      // Whitespace is not trimmed, so " 5" throws NumberFormatException, as do values beyond the
      // 32-bit range.
      return Integer.valueOf(body.Y());
   }
}
