/*
 * Null-tolerant helpers around org.json: string output, reading strings with defaults, walking and
 * optionally creating "/"-separated key paths, reading a stream into a JSONObject, and putting
 * values. Most helpers accept a null object and return null or the given default. A JSONException
 * is logged via Log2 instead of thrown, except in readJsonObject, which declares it.
 * getJsonObjectByPath builds on getValueByPath and adds a type check that throws only in debug
 * builds.
 */
package app.json;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

import app.model2.BuildFlags;
import model2.ErrorUtils;

import logging.Log2;

public class JsonUtils {
   public static String toJsonString(JSONObject object) {
      return object == null ? null : object.toString();
   }

   public static String toPrettyJsonString(JSONObject object) {
      String result = null;
      if (object == null) {
         return null;
      } else {
         try {
            // The output is indented by 4 spaces; if toString fails, the error is logged and null
            // is returned.
            result = object.toString(4);
         } catch (JSONException e) {
            Log2.logException(e);
         }

         return result;
      }
   }

   public static String getString(JSONObject object, String key) {
      return getStringOrDefault(object, key, (String)null);
   }

   /**
    * The default is returned when the object is null, the key is absent or getString throws.
    */
   public static String getStringOrDefault(JSONObject object, String key, String defaultValue) {
      if (object == null) {
         return defaultValue;
      } else if (!object.has(key)) {
         return defaultValue;
      } else {
         try {
            return object.getString(key);
         } catch (JSONException e) {
            Log2.logException(e);
            return defaultValue;
         }
      }
   }

   // Resolves a "/"-separated path, optionally creating missing nodes as JSONObjects
   public static Object getValueByPath(JSONObject object, String path, boolean create) {
      // A null path returns the object itself.
      if (object == null) {
         return null;
      } else if (path == null) {
         return object;
      } else {
         try {
            // Single-key path: with create, an absent key gets a new empty JSONObject stored and
            // returned.
            if (path.indexOf("/") == -1) {
               Object value = null;
               if (object.has(path)) {
                  value = object.get(path);
               }

               if (value == null && create) {
                  value = new JSONObject();
                  object.put(path, value);
               }

               return value;
            }

            // Example "a/b/c": keys a and b must resolve to JSONObjects, while c may be any type.
            // With create, missing a, b and c each receive an empty JSONObject, so the result is a
            // new empty object.
            String[] keys = path.split("/");
            Object value = null;
            for (int i = 0; i < keys.length; i++) {
               String key = keys[i];
               if (object.has(key)) {
                  value = object.get(key);
               } else {
                  value = null;
               }

               if (value == null && create) {
                  value = new JSONObject();
                  object.put(key, value);
               }

               if (value == null) {
                  return null;
               }

               // Only intermediate nodes must be JSONObjects; the last value is returned whatever
               // its type.
               if (i != keys.length - 1) {
                  if (!(value instanceof JSONObject)) {
                     Log2.logError("node is not JSONObject, path=" + key);
                     return null;
                  }

                  object = (JSONObject)value;
               }
            }

            return value;
         } catch (JSONException e) {
            Log2.logError(ErrorUtils.describe(e));
            return null;
         }
      }
   }

   public static JSONObject getJsonObjectByPath(JSONObject object, String path, boolean create) {
      // Example: path "a" holding a string logs an error that includes the parent JSON, then
      // throws IllegalArgumentException when BuildFlags.debug is set and returns null otherwise.
      Object value = getValueByPath(object, path, create);
      if (value == null) {
         return null;
      } else if (!(value instanceof JSONObject)) {
         String message = "child is not a JSONObject, path=" + path + ", parent...\n" + toJsonString(object);
         Log2.logError(message);
         if (BuildFlags.debug) {
            throw new IllegalArgumentException(message);
         } else {
            return null;
         }
      } else {
         return (JSONObject)value;
      }
   }

   public static JSONObject readJsonObject(InputStream stream) throws IOException, JSONException {
      // InputStreamReader without a charset decodes using the platform default charset.
      InputStreamReader reader = new InputStreamReader(stream);
      StringBuilder builder = new StringBuilder();
      char[] buffer = new char[8096];

      while (true) {
         // The stream is read in chunks of up to 8096 chars until read returns -1.
         int read = reader.read(buffer);
         if (read == -1) {
            break;
         }

         builder.append(buffer, 0, read);
      }

      String text = builder.toString();
      // An empty stream gives null instead of a parse error; any other text must parse, or the
      // JSONException propagates.
      if ("".equals(text)) {
         return null;
      }

      return new JSONObject(text);
   }

   public static void putInt(JSONObject object, String key, int value) {
      // A null object is silently ignored, and put failures are only logged.
      if (object != null) {
         try {
            object.put(key, value);
         } catch (JSONException e) {
            Log2.logException(e);
         }
      }
   }

   public static void putString(JSONObject object, String key, String value) {
      if (object != null) {
         try {
            object.put(key, value);
         } catch (JSONException e) {
            Log2.logException(e);
         }
      }
   }
}
