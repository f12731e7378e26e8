// Stand-in for the DBFlow ORM's compiled statement (com.raizlabs.android.dbflow.structure.database.DatabaseStatement):
// the generated tables bind their columns' values to one.
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseStatement {
    void bindLong(int index, long value);

    void bindStringOrNull(int index, String value);
}
