// Stand-in for the DBFlow ORM's query entry (com.raizlabs.android.dbflow.sql.language.SQLite): the generated tables'
// count query (selectCountOf, from, where, hasData). No database stands behind it, so it finds no data.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class SQLite {
    public static SQLite selectCountOf(IProperty... properties) {
        return new SQLite();
    }

    public SQLite from(Class<?> table) {
        return this;
    }

    public SQLite where(OperatorGroup condition) {
        return this;
    }

    public boolean hasData(DatabaseWrapper databaseWrapper) {
        return false;
    }
}
