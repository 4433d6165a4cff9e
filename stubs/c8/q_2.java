// Stand-in for Kotlin's Ref.ObjectRef (shrunk name): an object holder.
package c8;

public final class q_2 {
    public Object W;
}
