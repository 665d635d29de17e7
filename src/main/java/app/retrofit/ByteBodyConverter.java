package app.retrofit;

import a4.d0_2;

import o4.f_2;

final class ByteBodyConverter implements f_2<d0_2, Byte> {
   static final ByteBodyConverter instance;

   static {
      instance = new ByteBodyConverter();
   }

   @Override
   public Byte a(d0_2 body) {
      // Throws NumberFormatException for non-numeric text or for values outside -128..127.
      return Byte.valueOf(body.Y());
   }
}
