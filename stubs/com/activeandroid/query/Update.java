package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stand-in for ActiveAndroid's query (see ../ActiveAndroid.java): new Update(C).set(...)
 * .where(...).execute() changes the rows of C's table that meet every where clause.
 */
public class Update {

    private final Class<? extends Model> type;

    public Update(Class<? extends Model> type) {
        this.type = type;
    }

    public From set(String set) {
        return new From(type, set);
    }
}
