/*
 * Describes the database behind SchedulersDatabase to DBFlow as schema version 1, with foreign
 * keys, consistency checks and backup all turned off. Its constructor registers two model adapters
 * with the shared holder, CalendarSchedulerModel_Table and IntervalSchedulerModel_Table, so both
 * tables belong to this one database definition.
 */
package com.raizlabs.android.dbflow.config;

import host.exp.exponent.notifications.managers.SchedulersDatabase;
import host.exp.exponent.notifications.schedulers.CalendarSchedulerModel_Table;
import host.exp.exponent.notifications.schedulers.IntervalSchedulerModel_Table;

public final class SchedulersDatabaseSchedulersDatabase_Database extends DatabaseDefinition {
  public SchedulersDatabaseSchedulersDatabase_Database(DatabaseHolder holder) {
    addModelAdapter(new CalendarSchedulerModel_Table(this), holder);
    addModelAdapter(new IntervalSchedulerModel_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return SchedulersDatabase.class;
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
