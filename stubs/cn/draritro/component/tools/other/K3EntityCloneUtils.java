// Replacement for the maker's K3 tools library (cn.draritro.component.tools), written for this
// project: deep copies of entities.
package cn.draritro.component.tools.other;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Entities are copied through serialization, so they must be Serializable.
 */
public class K3EntityCloneUtils {

    /** A deep copy of source; null for null. Throws IllegalStateException when it cannot copy. */
    @SuppressWarnings("unchecked")
    public static <T> T clone(T source) {
        if (source == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(source);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            T result = (T) in.readObject();
            in.close();
            return result;
        } catch (Exception e) {
            throw new IllegalStateException("cannot clone " + source.getClass().getName(), e);
        }
    }
}
