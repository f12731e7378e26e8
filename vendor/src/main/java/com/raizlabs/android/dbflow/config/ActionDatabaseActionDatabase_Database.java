/*
 * Describes the database behind ActionDatabase to DBFlow as schema version 1, with foreign keys,
 * consistency checks and backup all turned off. Its constructor registers one model adapter,
 * ActionObject_Table, which receives the holder as well as this definition.
 */
package com.raizlabs.android.dbflow.config;

import host.exp.exponent.notifications.ActionDatabase;
import host.exp.exponent.notifications.ActionObject_Table;

public final class ActionDatabaseActionDatabase_Database extends DatabaseDefinition {
  public ActionDatabaseActionDatabase_Database(DatabaseHolder holder) {
    addModelAdapter(new ActionObject_Table(holder, this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return ActionDatabase.class;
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
