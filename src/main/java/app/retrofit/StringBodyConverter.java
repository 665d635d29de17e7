package app.retrofit;

import a4.d0_2;

import o4.f_2;

final class StringBodyConverter implements f_2<d0_2, String> {
   static final StringBodyConverter instance = new StringBodyConverter();

   @Override
   public String a(d0_2 body) {
      // The text is returned as is, with no trimming or length check.
      return body.Y();
   }
}
