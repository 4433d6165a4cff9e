/*
 * Wraps InetAddress.getAllByName as a one-argument Kotlin function reference. invoke casts its
 * argument to a host string and returns the resolved address array, and any exception, checked
 * ones included, goes out unchanged through sneakyThrow. Reading INDEX forces the static
 * initializer, which builds one reference with arity 1 and the method's JVM descriptor.
 */
package app.probe;

import java.net.InetAddress;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class GetAllByNameFunction extends FunctionReferenceImpl implements Function1 {
    public static final int INDEX;

    static {
        INDEX = 0;
        new GetAllByNameFunction(1, InetAddress.class, "getAllByName", "getAllByName(Ljava/lang/String;)[Ljava/net/InetAddress;", 0);
    }

    public GetAllByNameFunction(int arity, Class<?> owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object host) {
        try {
            // UnknownHostException is checked, so it escapes invoke unwrapped through sneakyThrow.
            return InetAddress.getAllByName((String) host);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Relanza excepciones comprobadas sin declararlas.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable leaves unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
