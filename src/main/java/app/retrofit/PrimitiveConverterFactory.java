/*
 * Retrofit converter factory for String, the boxed number, Boolean and Character types, and their
 * primitives. For requests, every one of these types shares ToStringRequestBodyConverter, which
 * sends String.valueOf of the value as text/plain. For responses, each type gets its own singleton
 * converter that parses the body text. Any other type gets null, which in Retrofit means this
 * factory declines and the next registered factory is asked.
 */
package app.retrofit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class PrimitiveConverterFactory extends Converter.Factory {
   /**
    * The constructor is private, so instances come only from create().
    */
   private PrimitiveConverterFactory() {
   }

   public static PrimitiveConverterFactory create() {
      return new PrimitiveConverterFactory();
   }

   @Override
   public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
      // Both the primitive class, for example Integer.TYPE for int, and the boxed class are
      // matched, since either can appear in a method signature. Identity comparison is enough
      // because each is a single Class object.
      return type != String.class && type != Boolean.TYPE && type != Boolean.class && type != Byte.TYPE && type != Byte.class && type != Character.TYPE && type != Character.class && type != Double.TYPE && type != Double.class && type != Float.TYPE && type != Float.class && type != Integer.TYPE && type != Integer.class && type != Long.TYPE && type != Long.class && type != Short.TYPE && type != Short.class ? null : ToStringRequestBodyConverter.instance;
   }

   @Override
   public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
      // Example: an int return type equals Integer.TYPE and gets IntegerBodyConverter, while
      // List<String> is a parameterized type that matches nothing, so null is returned.
      if (type == String.class) {
         return StringBodyConverter.instance;
      } else if (type != Boolean.class && type != Boolean.TYPE) {
         if (type != Byte.class && type != Byte.TYPE) {
            if (type != Character.class && type != Character.TYPE) {
               if (type != Double.class && type != Double.TYPE) {
                  if (type != Float.class && type != Float.TYPE) {
                     if (type != Integer.class && type != Integer.TYPE) {
                        if (type != Long.class && type != Long.TYPE) {
                           if (type != Short.class && type != Short.TYPE) {
                              return null;
                           } else {
                              return ShortBodyConverter.instance;
                           }
                        } else {
                           return LongBodyConverter.instance;
                        }
                     } else {
                        return IntegerBodyConverter.instance;
                     }
                  } else {
                     return FloatBodyConverter.instance;
                  }
               } else {
                  return DoubleBodyConverter.instance;
               }
            } else {
               return CharacterBodyConverter.instance;
            }
         } else {
            return ByteBodyConverter.instance;
         }
      } else {
         return BooleanBodyConverter.instance;
      }
   }
}
