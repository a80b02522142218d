// Small replacement for an obfuscated outside utility library (HTTP / database / image loading):
// a select of one entity class for com.b.a.d_2: where (com.b.a.c.c.k) and order by.
package com.b.a.c.c;

public class g {
    public final Class<?> type;
    public k where;
    public String orderBy;

    private g(Class<?> type) {
        this.type = type;
    }

    public static g a(Class<?> type) {
        return new g(type);
    }

    /** Sets the where clause to "column op ?". */
    public g a(String column, String op, Object value) {
        where = k.a(column, op, value);
        return this;
    }

    /** Adds "AND column op ?". */
    public g b(String column, String op, Object value) {
        where.b(column, op, value);
        return this;
    }

    /** Orders the rows by the column. */
    public g a(String column) {
        orderBy = column;
        return this;
    }
}
