// Small replacement for an obfuscated outside utility library (HTTP / database / image loading):
// a where clause for com.b.a.d_2: conditions joined by AND, each value an SQL parameter.
package com.b.a.c.c;

import java.util.ArrayList;
import java.util.List;

public class k {
    public final StringBuilder sql = new StringBuilder();
    public final List<String> args = new ArrayList<>();

    public static k a(String column, String op, Object value) {
        return new k().b(column, op, value);
    }

    /** Adds "AND column op ?". */
    public k b(String column, String op, Object value) {
        sql.append(sql.length() == 0 ? "" : " AND ").append(column).append(' ').append(op).append(" ?");
        args.add(String.valueOf(value));
        return this;
    }
}
