/*
 * Converts a Serializable object to a Base64 string by Java serialization, and stringToObject
 * turns that string back into the object. Both methods catch every exception, print it and return
 * null, so callers must check for null.
 */
package cvu.development.kiss.BLL.Utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns serializable objects into Base64 strings, so they can travel in fragment arguments, and back.
 */
public class SerializableUtils {

    public static String objectToString(Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // Base64.DEFAULT wraps long output with line breaks; decoding with the same flag
            // accepts them.
            return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object stringToObject(String encodedObject) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encodedObject, Base64.DEFAULT)));
            // Returned as Object, so the caller casts it to the type that objectToString was
            // given.
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
