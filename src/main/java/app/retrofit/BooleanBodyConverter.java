package app.retrofit;

import a4.d0_2;

import o4.f_2;

final class BooleanBodyConverter implements f_2<d0_2, Boolean> {
   static final BooleanBodyConverter instance = new BooleanBodyConverter();

   @Override
   public Boolean a(d0_2 body) {
      // Any text other than "true", in any case, yields false rather than an error.
      return Boolean.valueOf(body.Y());
   }
}
