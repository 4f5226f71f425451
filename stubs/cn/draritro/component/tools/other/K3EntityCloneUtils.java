// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: deep copies of entities.
package cn.draritro.component.tools.other;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A Serializable object is copied through serialization. Any other object is copied field by field
 * (a no-argument constructor is needed), its field values copied the same way. Strings, boxed
 * primitives and enums are shared, as they cannot change.
 */
public class K3EntityCloneUtils {

    /** A deep copy of source; null for null. Throws IllegalStateException when it cannot copy. */
    public static <T> T clone(T source) {
        try {
            return copy(source, new IdentityHashMap<Object, Object>());
        } catch (Exception e) {
            throw new IllegalStateException("cannot clone " + source.getClass().getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T source, Map<Object, Object> copies) throws Exception {
        if (source == null || isImmutable(source)) {
            return source;
        }
        Object done = copies.get(source);
        if (done != null) {
            return (T) done;
        }
        Class<?> type = source.getClass();
        if (type.isArray()) {
            int length = Array.getLength(source);
            Object array = Array.newInstance(type.getComponentType(), length);
            copies.put(source, array);
            for (int i = 0; i < length; i++) {
                Array.set(array, i, copy(Array.get(source, i), copies));
            }
            return (T) array;
        }
        if (source instanceof Serializable) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(source);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            T result = (T) in.readObject();
            in.close();
            copies.put(source, result);
            return result;
        }
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object result = constructor.newInstance();
        copies.put(source, result);
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                field.set(result, copy(field.get(source), copies));
            }
        }
        return (T) result;
    }

    private static boolean isImmutable(Object o) {
        return o instanceof String || o instanceof Number || o instanceof Boolean
                || o instanceof Character || o instanceof Enum;
    }
}
