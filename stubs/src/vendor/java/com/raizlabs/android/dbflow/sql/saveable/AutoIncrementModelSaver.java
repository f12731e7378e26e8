// Stand-in for the DBFlow ORM's saver for tables with an auto-increment key
// (com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver): the generated tables hand one out.
package com.raizlabs.android.dbflow.sql.saveable;

public class AutoIncrementModelSaver<T> extends ModelSaver<T> {
}
