package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's query (see ../ActiveAndroid.java): the table and where clauses of a
 * Select, or of an Update when it has a set clause. The clauses' ? take the given values.
 */
public class From {

    private final Class<? extends Model> type;
    private final String set;
    private final List<String> clauses = new ArrayList<>();
    private final List<String> args = new ArrayList<>();

    From(Class<? extends Model> type, String set) {
        this.type = type;
        this.set = set;
    }

    public From where(String clause, Object... args) {
        clauses.add("(" + clause + ")");
        for (Object arg : args) {
            this.args.add(String.valueOf(arg));
        }
        return this;
    }

    /**
     * The matching rows of a Select; an Update changes them and lists none.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = ActiveAndroid.getDatabase(type);
        String where = clauses.isEmpty() ? "" : " WHERE " + String.join(" AND ", clauses);
        String[] values = args.toArray(new String[0]);
        List<T> rows = new ArrayList<>();
        if (set != null) {
            db.execSQL("UPDATE " + ActiveAndroid.tableName(type) + " SET " + set + where, values);
            return rows;
        }
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + ActiveAndroid.tableName(type) + where, values)) {
            while (cursor.moveToNext()) {
                T row = (T) type.getDeclaredConstructor().newInstance();
                row.load(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
