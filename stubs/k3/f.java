// Stand-in for datatransport's SQLiteEventStore (not served): a its database, X its clock, c runs a query in a transaction.
package k3;

import android.database.sqlite.SQLiteDatabase;

public final class f {
    private final SQLiteDatabase db;
    public final Clock X;

    public f(SQLiteDatabase db, Clock clock) {
        this.db = db;
        X = clock;
    }

    public SQLiteDatabase a() {
        return db;
    }

    public Object c(e5.f query) {
        db.beginTransaction();
        try {
            Object result = query.a(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
