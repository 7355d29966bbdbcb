package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

/**
 * Stand-in for ActiveAndroid's base class (see ActiveAndroid.java): a row of its class's table.
 * It can be made with no database open, as Gson does; the database is first needed by save().
 */
public abstract class Model {

    private Long id;

    public final Long getId() {
        return id;
    }

    /**
     * Inserts a new row or updates this one, and returns the row id, or -1 when the insert fails.
     * Values go in as text; the columns' types turn numbers back into numbers.
     */
    public final long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.columns(getClass())) {
                Object value = field.get(this);
                values.put(field.getAnnotation(Column.class).name(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = ActiveAndroid.tableName(getClass());
        if (id == null) {
            id = ActiveAndroid.getDatabase(getClass()).insert(table, null, values);
        } else {
            ActiveAndroid.getDatabase(getClass()).update(table, values, "Id = ?", new String[]{id.toString()});
        }
        return id;
    }

    public final void delete() {
        ActiveAndroid.getDatabase(getClass()).delete(ActiveAndroid.tableName(getClass()), "Id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Fills this model from the cursor's current row.
     */
    public final void load(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        try {
            for (Field field : ActiveAndroid.columns(getClass())) {
                int i = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                Class<?> type = field.getType();
                if (cursor.isNull(i)) {
                    if (!type.isPrimitive()) {
                        field.set(this, null);
                    }
                } else if (type == String.class) {
                    field.set(this, cursor.getString(i));
                } else if (type == Double.class || type == double.class) {
                    field.set(this, cursor.getDouble(i));
                } else if (type == Long.class || type == long.class) {
                    field.set(this, cursor.getLong(i));
                } else {
                    field.set(this, cursor.getInt(i));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
