// Stand-in for Kotlin's require/check failures (shrunk name); kind 19, made by DispatchAdapter, is datatransport's active-contexts query.
package e5;

public final class f {
    public f(int kind) {
    }

    public java.util.List<d3.j_2> a(android.database.sqlite.SQLiteDatabase db) {
        java.util.List<d3.j_2> contexts = new java.util.ArrayList<>();
        // Returns every stored context, unlike datatransport, which lists only contexts that have
        // pending events.
        try (android.database.Cursor c = db.rawQuery("SELECT backend_name, priority FROM transport_contexts", null)) {
            while (c.moveToNext()) {
                contexts.add(new d3.j_2(c.getString(0), c.getInt(1)));
            }
        }
        return contexts;
    }

    public static void g(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void o(String message) {
        throw new IllegalStateException(message);
    }
}
