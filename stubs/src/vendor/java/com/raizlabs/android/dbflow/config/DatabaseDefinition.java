// Stand-in for the DBFlow ORM's database definition (com.raizlabs.android.dbflow.config.DatabaseDefinition; DBFlow 4.x
// is served by no registry this build uses): the base of the generated database holders, which name their database
// class, version and switches. No database is opened here, so an added table adapter is not kept.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public abstract class DatabaseDefinition {
    protected void addModelAdapter(ModelAdapter<?> modelAdapter, DatabaseHolder holder) {
    }

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract boolean backupEnabled();

    public abstract int getDatabaseVersion();
}
