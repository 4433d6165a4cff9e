/*
 * A Kotlin function object that trims surrounding whitespace from a string. IranCidrLoader maps
 * each line through the shared TRIM instance before filtering.
 */
package app.routing;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.text.StringsKt;

public final class TrimFunction extends FunctionReferenceImpl implements Function1 {
	public static final TrimFunction TRIM;

	static {
		TRIM = new TrimFunction(1, StringsKt.class, "trim", "trim(Ljava/lang/String;)Ljava/lang/String;", 1);
	}

	public TrimFunction(int arity, Class owner, String name, String signature, int flags) {
		super(arity, owner, name, signature, flags);
	}

	@Override
	public final Object invoke(Object obj) {
		String str = (String) obj;
		// trim on a CharSequence returns a CharSequence, so toString turns the result back into a
		// String.
		return StringsKt.trim(str).toString();
	}
}
