/*
 * Maps CalendarSchedulerModel objects to and from rows of one SQLite table through DBFlow's
 * ModelAdapter contract. The static properties name the six columns, and the SQL strings define
 * the table and its insert, update and delete statements. The bind methods fill those statements'
 * placeholders in the same column order. SQLite assigns the id on insert and updateAutoIncrement
 * copies it back into the model; after that, update, delete and exists find the row by that id
 * alone. loadFromCursor goes the other way and turns a queried row back into a model.
 */
package host.exp.exponent.notifications.schedulers;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class CalendarSchedulerModel_Table extends ModelAdapter<CalendarSchedulerModel> {
  /**
   * Typed column handles for building DBFlow queries, one per table column.
   */
  public static final Property<Integer> id = new Property(CalendarSchedulerModel.class, (String)"id");

  public static final Property<Integer> notificationId = new Property(CalendarSchedulerModel.class, (String)"notificationId");

  public static final Property<String> experienceId = new Property(CalendarSchedulerModel.class, (String)"experienceId");

  public static final Property<Boolean> isRepeat = new Property(CalendarSchedulerModel.class, (String)"isRepeat");

  public static final Property<String> serializedDetails = new Property(CalendarSchedulerModel.class, (String)"serializedDetails");

  public static final Property<String> calendarData = new Property(CalendarSchedulerModel.class, (String)"calendarData");

  /**
   * The order here matches the CREATE TABLE column order and the indexes 0 to 5 that getProperty
   * assigns.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, notificationId, experienceId, isRepeat, serializedDetails, calendarData};

  public final Class<CalendarSchedulerModel> getModelClass() {
    return CalendarSchedulerModel.class;
  }

  public final String getTableName() {
    return "`CalendarSchedulerModel`";
  }

  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  public CalendarSchedulerModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Resolves a column name in two passes. quoteIfNeeded wraps a bare name in backticks, so "id"
   * and "`id`" both hit the `id` case and map to index 0, and the second switch returns the
   * matching handle. A name from another table, with different letter case or misspelled leaves n
   * at -1, falls through both switches and throws.
   */
  public final Property getProperty(String columnName) {
    final String columnName2 = QueryBuilder.quoteIfNeeded(columnName);
    int n = -1;
    switch(columnName2) {
      case "`isRepeat`":
        n = 3;
        break;
      case "`id`":
        n = 0;
        break;
      case "`calendarData`":
        n = 5;
        break;
      case "`experienceId`":
        n = 2;
        break;
      case "`notificationId`":
        n = 1;
        break;
      case "`serializedDetails`":
        n = 4;
        break;
    }
    switch(n) {
      case 0: {
        return (Property) this.id;
      }
      case 1: {
        return (Property) this.notificationId;
      }
      case 2: {
        return (Property) this.experienceId;
      }
      case 3: {
        return (Property) this.isRepeat;
      }
      case 4: {
        return (Property) this.serializedDetails;
      }
      case 5: {
        return (Property) this.calendarData;
      }
    }
    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
  }

  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  /**
   * IF NOT EXISTS makes a repeat run harmless on an existing table; isRepeat is kept as INTEGER 0
   * or 1, and the experienceId column holds the model's experience scope key.
   */
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `CalendarSchedulerModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `notificationId` INTEGER, `experienceId` TEXT, `isRepeat` INTEGER, `serializedDetails` TEXT, `calendarData` TEXT)";
  }

  /**
   * Binds the five non-id columns starting at placeholder n + 1. With n = 0 it fills placeholders
   * 1 to 5 of getInsertStatementQuery, and with n = 1 (from bindToStatement) it fills 2 to 6 after
   * the id. The boolean becomes 1 or 0 to fit the INTEGER column.
   */
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, CalendarSchedulerModel modelContainer, int n) {
    databaseStatement.bindLong(n + 1, (long) modelContainer.getNotificationId());
    databaseStatement.bindStringOrNull(n + 2, modelContainer.getExperienceScopeKey());
    databaseStatement.bindLong(n + 3, (long) (modelContainer.isRepeat() ? 1 : 0));
    databaseStatement.bindStringOrNull(n + 4, modelContainer.getSerializedDetails());
    databaseStatement.bindStringOrNull(n + 5, modelContainer.getCalendarData());
  }

  /**
   * Same five columns as bindToInsertStatement, keyed by quoted column name; id is left out so
   * SQLite picks it.
   */
  public final void bindToInsertValues(ContentValues contentValues, CalendarSchedulerModel modelContainer) {
    contentValues.put("`notificationId`", Integer.valueOf(modelContainer.getNotificationId()));
    contentValues.put("`experienceId`", modelContainer.getExperienceScopeKey());
    contentValues.put("`isRepeat`", Integer.valueOf(modelContainer.isRepeat() ? 1 : 0));
    contentValues.put("`serializedDetails`", modelContainer.getSerializedDetails());
    contentValues.put("`calendarData`", modelContainer.getCalendarData());
  }

  /**
   * Puts id ahead of the insert values, for writes that must keep the model's own id.
   */
  public final void bindToContentValues(ContentValues contentValues, CalendarSchedulerModel modelContainer) {
    contentValues.put("`id`", Integer.valueOf(modelContainer.getId()));
    bindToInsertValues(contentValues, modelContainer);
  }

  /**
   * Binds id at 1 and shifts the rest by one, matching the six placeholders of
   * getCompiledStatementQuery.
   */
  public final void bindToStatement(DatabaseStatement databaseStatement, CalendarSchedulerModel modelContainer) {
    databaseStatement.bindLong(1, (long) modelContainer.getId());
    bindToInsertStatement(databaseStatement, modelContainer, 1);
  }

  /**
   * Placeholders 1 to 6 feed the SET list in column order and placeholder 7 feeds WHERE `id`=?, so
   * the id is bound twice and both binds must carry the same value for the row to be updated in
   * place.
   */
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, CalendarSchedulerModel modelContainer) {
    databaseStatement.bindLong(1, (long) modelContainer.getId());
    databaseStatement.bindLong(2, (long) modelContainer.getNotificationId());
    databaseStatement.bindStringOrNull(3, modelContainer.getExperienceScopeKey());
    databaseStatement.bindLong(4, (long) (modelContainer.isRepeat() ? 1 : 0));
    databaseStatement.bindStringOrNull(5, modelContainer.getSerializedDetails());
    databaseStatement.bindStringOrNull(6, modelContainer.getCalendarData());
    databaseStatement.bindLong(7, (long) modelContainer.getId());
  }

  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, CalendarSchedulerModel modelContainer) {
    databaseStatement.bindLong(1, (long) modelContainer.getId());
  }

  /**
   * Receives the row id SQLite assigned on insert and narrows it to int to fit the model's id.
   */
  public final void updateAutoIncrement(CalendarSchedulerModel modelContainer, Number number) {
    modelContainer.setId((int) number.intValue());
  }

  public final Number getAutoIncrementingId(CalendarSchedulerModel modelContainer) {
    return (Number) modelContainer.getId();
  }

  /**
   * Omits id so the AUTOINCREMENT key assigns it; pairs with bindToInsertStatement at offset 0.
   */
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CalendarSchedulerModel`(`notificationId`,`experienceId`,`isRepeat`,`serializedDetails`,`calendarData`) VALUES (?,?,?,?,?)";
  }

  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CalendarSchedulerModel`(`id`,`notificationId`,`experienceId`,`isRepeat`,`serializedDetails`,`calendarData`) VALUES (?,?,?,?,?,?)";
  }

  public final String getUpdateStatementQuery() {
    return "UPDATE `CalendarSchedulerModel` SET `id`=?,`notificationId`=?,`experienceId`=?,`isRepeat`=?,`serializedDetails`=?,`calendarData`=? WHERE `id`=?";
  }

  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CalendarSchedulerModel` WHERE `id`=?";
  }

  /**
   * Reads each column by name, and the OrDefault getters cover a column that is absent or NULL.
   * isRepeat is checked by hand: an absent column (index -1) or a NULL value becomes false,
   * otherwise the stored 0 or 1 is read as a boolean.
   */
  public final void loadFromCursor(FlowCursor flowCursor, CalendarSchedulerModel modelContainer) {
    modelContainer.setId((int) flowCursor.getIntOrDefault("id"));
    modelContainer.setNotificationId((int) flowCursor.getIntOrDefault("notificationId"));
    modelContainer.setExperienceScopeKey(flowCursor.getStringOrDefault("experienceId"));
    final int columnIndex = flowCursor.getColumnIndex("isRepeat");
    if (columnIndex == -1 || flowCursor.isNull(columnIndex)) {
      modelContainer.setRepeat(false);
    }
    else {
      modelContainer.setRepeat((boolean) flowCursor.getBoolean(columnIndex));
    }
    modelContainer.setSerializedDetails(flowCursor.getStringOrDefault("serializedDetails"));
    modelContainer.setCalendarData(flowCursor.getStringOrDefault("calendarData"));
  }

  /**
   * The id > 0 test short-circuits, so a model whose id is 0 or negative reports false without
   * touching the database. Otherwise a count query filtered by getPrimaryConditionClause checks
   * whether the row is present.
   */
  public final boolean exists(CalendarSchedulerModel modelContainer, DatabaseWrapper databaseWrapper) {
    return modelContainer.getId() > 0 && SQLite.selectCountOf(new IProperty[0]).from(CalendarSchedulerModel.class).where(this.getPrimaryConditionClause(modelContainer)).hasData(databaseWrapper);
  }

  /**
   * Builds the condition `id` = model id, the only key used to locate a row.
   */
  public final OperatorGroup getPrimaryConditionClause(CalendarSchedulerModel modelContainer) {
    final OperatorGroup clause = OperatorGroup.clause();
    clause.and(this.id.eq(Integer.valueOf(modelContainer.getId())));
    return clause;
  }

  /**
   * Pairs with the AUTOINCREMENT id column and with the id-less insert query above.
   */
  public final ModelSaver<CalendarSchedulerModel> createSingleModelSaver() {
    return new AutoIncrementModelSaver<CalendarSchedulerModel>();
  }

  /**
   * Supplies the empty model that loadFromCursor fills.
   */
  public final CalendarSchedulerModel newInstance() {
    return new CalendarSchedulerModel();
  }
}
