/*
 * Closeable base type that holds one static raw HashMap shared by every user of the class.
 */
package app.camera;

import java.io.Closeable;
import java.util.HashMap;

public abstract class ResourceRegistry implements Closeable {
    public static final HashMap REGISTRY = new HashMap();
}
