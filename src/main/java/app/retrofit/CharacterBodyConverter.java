package app.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

final class CharacterBodyConverter implements Converter<ResponseBody, Character> {
   static final CharacterBodyConverter instance;

   static {
      instance = new CharacterBodyConverter();
   }

   @Override
   public Character convert(ResponseBody body) {
      try {
         String value = body.string();
         // Empty or multi-character text is rejected. For example, "ab" is reported as length 2.
         if (value.length() != 1) {
            StringBuilder message = new StringBuilder();
            message.append("Expected body of length 1 for Character conversion but was ");
            message.append(value.length());
            throw new IOException(message.toString());
         } else {
            return value.charAt(0);
         }
      } catch (Throwable thrown) {
         // Rethrown unchanged, so the IOException reaches the caller even though convert() does not
         // declare it.
         throw rethrow(thrown);
      }
   }

   // Rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
