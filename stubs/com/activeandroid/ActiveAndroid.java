package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the ActiveAndroid ORM, which no registry serves: a small working replacement on
 * android.database.sqlite with only the members the app calls. The database is the file named by
 * the manifest's meta-data AA_DB_NAME. Each Model class gets its table on first use: an Id
 * primary key and its @Column fields, named by @Table or else by the class's simple name.
 */
public final class ActiveAndroid {

    private static SQLiteDatabase database;
    private static final Set<Class<?>> tables = new HashSet<>();

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        try {
            String name = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("AA_DB_NAME");
            database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        tables.clear();
    }

    public static void beginTransaction() {
        database.beginTransaction();
    }

    public static void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public static void endTransaction() {
        database.endTransaction();
    }

    /**
     * The database, with the table of this Model class made if it is not there yet.
     */
    public static SQLiteDatabase getDatabase(Class<?> type) {
        if (tables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                Class<?> t = field.getType();
                String sqlType = t == String.class ? "TEXT"
                        : t == Double.class || t == double.class ? "REAL" : "INTEGER";
                sql.append(", ").append(field.getAnnotation(Column.class).name()).append(' ').append(sqlType);
            }
            database.execSQL(sql.append(')').toString());
        }
        return database;
    }

    public static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    public static List<Field> columns(Class<?> type) {
        List<Field> columns = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                columns.add(field);
            }
        }
        return columns;
    }
}
