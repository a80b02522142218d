// Small replacement for an obfuscated outside utility library (HTTP / database / image loading):
// the database. Hands on to android.database.sqlite; entities are mapped through the annotations
// com.b.a.c.a.* (table h, column b, id e; the id is always the entity's own) and values travel as SQL parameters.
package com.b.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class d_2 {
    private final SQLiteDatabase db;

    private d_2(SQLiteDatabase db) {
        this.db = db;
    }

    /** Opens (or creates) dir/name. */
    public static d_2 a(Context context, String dir, String name, f_2 listener) {
        new File(dir).mkdirs();
        return new d_2(SQLiteDatabase.openOrCreateDatabase(new File(dir, name), null));
    }

    public SQLiteDatabase a() {
        return db;
    }

    public void c() {
        db.close();
    }

    /** Runs a query as given. */
    public Cursor a(String sql) throws com.b.a.d.b {
        try {
            return db.rawQuery(sql, null);
        } catch (SQLException e) {
            throw new com.b.a.d.b(e);
        }
    }

    /** Saves the entity, replacing the row with the same id. */
    public void a(Object entity) throws com.b.a.d.b {
        try {
            ContentValues values = new ContentValues();
            for (Field field : fields(entity.getClass())) {
                Object value = field.get(entity);
                if (value == null) values.putNull(column(field));
                else if (value instanceof Number) values.put(column(field), ((Number) value).longValue());
                else values.put(column(field), value.toString());
            }
            db.insertWithOnConflict(table(entity.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException | IllegalAccessException e) {
            throw new com.b.a.d.b(e);
        }
    }

    /** The first row the selector matches, or null. */
    public <T> T a(com.b.a.c.c.g selector) throws com.b.a.d.b {
        List<T> rows = select(selector, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public <T> List<T> b(com.b.a.c.c.g selector) throws com.b.a.d.b {
        return select(selector, null);
    }

    /** Deletes the rows of the entity's table that match where. */
    public void a(Class<?> type, com.b.a.c.c.k where) throws com.b.a.d.b {
        try {
            db.delete(table(type), where.sql.toString(), where.args.toArray(new String[0]));
        } catch (SQLException e) {
            throw new com.b.a.d.b(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> select(com.b.a.c.c.g selector, String limit) throws com.b.a.d.b {
        List<T> rows = new ArrayList<>();
        com.b.a.c.c.k where = selector.where;
        try (Cursor cursor = db.query(table(selector.type), null, where == null ? null : where.sql.toString(),
                where == null ? null : where.args.toArray(new String[0]), null, null, selector.orderBy, limit)) {
            while (cursor.moveToNext()) {
                Object row = selector.type.getDeclaredConstructor().newInstance();
                for (Field field : fields(selector.type)) {
                    int i = cursor.getColumnIndex(column(field));
                    Class<?> t = field.getType();
                    if (i < 0 || cursor.isNull(i)) continue;
                    if (t == int.class || t == Integer.class) field.set(row, cursor.getInt(i));
                    else if (t == long.class || t == Long.class) field.set(row, cursor.getLong(i));
                    else field.set(row, cursor.getString(i));
                }
                rows.add((T) row);
            }
            return rows;
        } catch (SQLException | ReflectiveOperationException e) {
            throw new com.b.a.d.b(e);
        }
    }

    /** The entity's table name, creating the table from the annotated fields when it is missing. */
    private String table(Class<?> type) {
        com.b.a.c.a.h table = type.getAnnotation(com.b.a.c.a.h.class);
        String name = table != null ? table.a() : type.getSimpleName();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
        for (Field field : fields(type)) {
            Class<?> t = field.getType();
            boolean number = t == int.class || t == Integer.class || t == long.class || t == Long.class;
            sql.append(column(field)).append(number ? " INTEGER" : " TEXT");
            sql.append(field.isAnnotationPresent(com.b.a.c.a.e.class) ? " PRIMARY KEY, " : ", ");
        }
        db.execSQL(sql.substring(0, sql.length() - 2) + ")");
        return name;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && column(field) != null) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String column(Field field) {
        com.b.a.c.a.b column = field.getAnnotation(com.b.a.c.a.b.class);
        com.b.a.c.a.e id = field.getAnnotation(com.b.a.c.a.e.class);
        return column != null ? column.a() : id != null ? id.a() : null;
    }
}
