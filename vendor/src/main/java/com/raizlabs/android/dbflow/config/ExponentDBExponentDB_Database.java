/*
 * Describes the database behind ExponentDB to DBFlow as schema version 1, with foreign keys,
 * consistency checks and backup all turned off. Its constructor registers a single model adapter,
 * ExperienceDBObject_Table, with the shared holder.
 */
package com.raizlabs.android.dbflow.config;

import host.exp.exponent.storage.ExperienceDBObject_Table;
import host.exp.exponent.storage.ExponentDB;

public final class ExponentDBExponentDB_Database extends DatabaseDefinition {
  public ExponentDBExponentDB_Database(DatabaseHolder holder) {
    addModelAdapter(new ExperienceDBObject_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return ExponentDB.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    return 1;
  }
}
