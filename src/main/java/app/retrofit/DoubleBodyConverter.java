package app.retrofit;

import a4.d0_2;

import o4.f_2;

final class DoubleBodyConverter implements f_2<d0_2, Double> {
   static final DoubleBodyConverter instance;

   static {
      instance = new DoubleBodyConverter();
   }

   @Override
   public Double a(d0_2 body) {
      // Surrounding whitespace, "NaN" and "Infinity" are accepted. Other non-numeric text throws
      // NumberFormatException.
      return Double.valueOf(body.Y());
   }
}
