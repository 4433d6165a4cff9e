// Stand-in for Kotlin's FunctionReference base (shrunk name); hands on to kotlin-stdlib's FunctionReferenceImpl, whose receiver field the app reads.
package references;

public abstract class MethodFunction extends kotlin.jvm.internal.FunctionReferenceImpl {
    public MethodFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    public MethodFunction(int arity, Object receiver, Class owner, String name, String signature, int flags, int extraFlags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
