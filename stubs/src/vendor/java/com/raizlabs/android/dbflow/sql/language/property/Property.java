// Stand-in for the DBFlow ORM's column property (com.raizlabs.android.dbflow.sql.language.property.Property): a
// table's column by name; eq gives a condition for the generated tables' primary-key clause, which no query runs here.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;

public class Property<T> implements IProperty {
    public Property(Class<?> table, String columnName) {
    }

    public OperatorGroup eq(T value) {
        return OperatorGroup.clause();
    }
}
