package app.retrofit;

import a4.d0_2;

import o4.f_2;

final class FloatBodyConverter implements f_2<d0_2, Float> {
   static final FloatBodyConverter instance;

   static {
      instance = new FloatBodyConverter();
   }

   @Override
   public Float a(d0_2 body) {
      // Same parsing rules as Double, except that magnitudes beyond the float range become
      // infinity, e.g. "1e40".
      return Float.valueOf(body.Y());
   }
}
