package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stand-in for ActiveAndroid's query (see ../ActiveAndroid.java): new Select().from(C).where(...)
 * .execute() lists the rows of C's table that meet every where clause.
 */
public class Select {

    public From from(Class<? extends Model> type) {
        return new From(type, null);
    }
}
