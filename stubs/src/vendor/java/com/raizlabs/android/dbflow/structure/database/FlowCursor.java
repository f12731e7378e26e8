// Stand-in for the DBFlow ORM's cursor (com.raizlabs.android.dbflow.structure.database.FlowCursor): the reads the
// generated tables make of a row (by column name, a missing or NULL column giving the default).
package com.raizlabs.android.dbflow.structure.database;

public interface FlowCursor {
    int getIntOrDefault(String columnName);

    long getLongOrDefault(String columnName);

    String getStringOrDefault(String columnName);

    int getColumnIndex(String columnName);

    boolean isNull(int columnIndex);

    boolean getBoolean(int columnIndex);
}
