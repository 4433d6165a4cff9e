// Stand-in for Kotlin's Lazy (shrunk name); hands on to kotlin-stdlib's lazy.
package o7;

public final class k_2 {
    private final kotlin.Lazy<Object> value;

    public k_2(kotlin.jvm.functions.Function0 initializer) {
        value = kotlin.LazyKt.lazy(initializer);
    }

    public Object getValue() {
        return value.getValue();
    }

    public boolean a() {
        return value.isInitialized();
    }
}
