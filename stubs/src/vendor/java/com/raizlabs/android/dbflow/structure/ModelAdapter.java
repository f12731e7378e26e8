// Stand-in for the DBFlow ORM's table adapter base (com.raizlabs.android.dbflow.structure.ModelAdapter): the base of
// the generated tables, made for a database definition.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

public class ModelAdapter<T> {
    public ModelAdapter(DatabaseDefinition databaseDefinition) {
    }
}
