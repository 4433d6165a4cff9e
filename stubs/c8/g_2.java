// Stand-in for Kotlin's FunctionReference base (shrunk name); hands on to kotlin-stdlib's FunctionReferenceImpl.
package c8;

public abstract class g_2 extends kotlin.jvm.internal.FunctionReferenceImpl {
    public g_2(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
