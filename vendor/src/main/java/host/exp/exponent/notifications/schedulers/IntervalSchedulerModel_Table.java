/*
 * Maps IntervalSchedulerModel objects to and from rows of one SQLite table through DBFlow's
 * ModelAdapter contract. The seven column handles, the SQL strings and the bind methods all follow
 * the same column order, with the two time columns after the four shared ones. SQLite assigns the
 * id on insert and updateAutoIncrement writes it back into the model. Update, delete and exists
 * then locate the row by that id alone, and loadFromCursor rebuilds a model from a queried row.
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

public final class IntervalSchedulerModel_Table extends ModelAdapter<IntervalSchedulerModel> {
  /**
   * Typed column handles for building DBFlow queries, one per table column.
   */
  public static final Property<Integer> id = new Property(IntervalSchedulerModel.class, (String)"id");

  public static final Property<Integer> notificationId = new Property(IntervalSchedulerModel.class, (String)"notificationId");

  public static final Property<String> experienceId = new Property(IntervalSchedulerModel.class, (String)"experienceId");

  public static final Property<Boolean> isRepeat = new Property(IntervalSchedulerModel.class, (String)"isRepeat");

  public static final Property<String> serializedDetails = new Property(IntervalSchedulerModel.class, (String)"serializedDetails");

  public static final Property<Long> scheduledTime = new Property(IntervalSchedulerModel.class, (String)"scheduledTime");

  public static final Property<Long> interval = new Property(IntervalSchedulerModel.class, (String)"interval");

  /**
   * The order here matches the CREATE TABLE column order and the indexes 0 to 6 that getProperty
   * assigns.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, notificationId, experienceId, isRepeat, serializedDetails, scheduledTime, interval};

  public final Class<IntervalSchedulerModel> getModelClass() {
    return IntervalSchedulerModel.class;
  }

  public final String getTableName() {
    return "`IntervalSchedulerModel`";
  }

  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  public IntervalSchedulerModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Resolves a column name in two passes. quoteIfNeeded adds backticks to a bare name, so
   * "interval" and "`interval`" both reach index 6, and the second switch returns the handle for
   * that index. Any name not listed, including one with different letter case, leaves n at -1,
   * matches no case and throws.
   */
  public final Property getProperty(String columnName) {
    final String columnName2 = QueryBuilder.quoteIfNeeded(columnName);
    int n = -1;
    switch(columnName2) {
      case "`interval`":
        n = 6;
        break;
      case "`isRepeat`":
        n = 3;
        break;
      case "`id`":
        n = 0;
        break;
      case "`scheduledTime`":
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
        return (Property) this.scheduledTime;
      }
      case 6: {
        return (Property) this.interval;
      }
    }
    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
  }

  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  /**
   * IF NOT EXISTS keeps a repeat run from failing on an existing table; scheduledTime and interval
   * are INTEGER columns holding the model's long values, and isRepeat holds 0 or 1.
   */
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `IntervalSchedulerModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `notificationId` INTEGER, `experienceId` TEXT, `isRepeat` INTEGER, `serializedDetails` TEXT, `scheduledTime` INTEGER, `interval` INTEGER)";
  }

  /**
   * Binds the six non-id columns starting at placeholder n + 1. With n = 0 it fills placeholders 1
   * to 6 of getInsertStatementQuery, and with n = 1 it fills 2 to 7 after the id. The boolean
   * becomes 1 or 0, and the two times are bound as longs with no cast.
   */
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, IntervalSchedulerModel modelContainer, int n) {
    databaseStatement.bindLong(n + 1, (long) modelContainer.getNotificationId());
    databaseStatement.bindStringOrNull(n + 2, modelContainer.getExperienceScopeKey());
    databaseStatement.bindLong(n + 3, (long) (modelContainer.isRepeat() ? 1 : 0));
    databaseStatement.bindStringOrNull(n + 4, modelContainer.getSerializedDetails());
    databaseStatement.bindLong(n + 5, modelContainer.getScheduledTime());
    databaseStatement.bindLong(n + 6, modelContainer.getInterval());
  }

  /**
   * Same six columns as bindToInsertStatement, keyed by quoted column name; id is omitted so
   * SQLite assigns it.
   */
  public final void bindToInsertValues(ContentValues contentValues, IntervalSchedulerModel modelContainer) {
    contentValues.put("`notificationId`", Integer.valueOf(modelContainer.getNotificationId()));
    contentValues.put("`experienceId`", modelContainer.getExperienceScopeKey());
    contentValues.put("`isRepeat`", Integer.valueOf(modelContainer.isRepeat() ? 1 : 0));
    contentValues.put("`serializedDetails`", modelContainer.getSerializedDetails());
    contentValues.put("`scheduledTime`", Long.valueOf(modelContainer.getScheduledTime()));
    contentValues.put("`interval`", Long.valueOf(modelContainer.getInterval()));
  }

  /**
   * Puts id before the insert values for writes that must keep the model's own id.
   */
  public final void bindToContentValues(ContentValues contentValues, IntervalSchedulerModel modelContainer) {
    contentValues.put("`id`", Integer.valueOf(modelContainer.getId()));
    bindToInsertValues(contentValues, modelContainer);
  }

  /**
   * Binds id at 1 and shifts the others by one, matching the seven placeholders of
   * getCompiledStatementQuery.
   */
  public final void bindToStatement(DatabaseStatement databaseStatement, IntervalSchedulerModel modelContainer) {
    databaseStatement.bindLong(1, (long) modelContainer.getId());
    bindToInsertStatement(databaseStatement, modelContainer, 1);
  }

  /**
   * Placeholders 1 to 7 feed the SET list in column order and placeholder 8 feeds WHERE `id`=?, so
   * the id appears twice. Adding a column means inserting a bind before the last one and moving
   * that final id bind up by one.
   */
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, IntervalSchedulerModel modelContainer) {
    databaseStatement.bindLong(1, (long) modelContainer.getId());
    databaseStatement.bindLong(2, (long) modelContainer.getNotificationId());
    databaseStatement.bindStringOrNull(3, modelContainer.getExperienceScopeKey());
    databaseStatement.bindLong(4, (long) (modelContainer.isRepeat() ? 1 : 0));
    databaseStatement.bindStringOrNull(5, modelContainer.getSerializedDetails());
    databaseStatement.bindLong(6, modelContainer.getScheduledTime());
    databaseStatement.bindLong(7, modelContainer.getInterval());
    databaseStatement.bindLong(8, (long) modelContainer.getId());
  }

  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, IntervalSchedulerModel modelContainer) {
    databaseStatement.bindLong(1, (long) modelContainer.getId());
  }

  /**
   * Receives the row id SQLite assigned on insert and narrows it to int to fit the model's id.
   */
  public final void updateAutoIncrement(IntervalSchedulerModel modelContainer, Number number) {
    modelContainer.setId((int) number.intValue());
  }

  public final Number getAutoIncrementingId(IntervalSchedulerModel modelContainer) {
    return (Number) modelContainer.getId();
  }

  /**
   * Omits id so the AUTOINCREMENT key assigns it; pairs with bindToInsertStatement at offset 0.
   */
  public final String getInsertStatementQuery() {
    return "INSERT INTO `IntervalSchedulerModel`(`notificationId`,`experienceId`,`isRepeat`,`serializedDetails`,`scheduledTime`,`interval`) VALUES (?,?,?,?,?,?)";
  }

  public final String getCompiledStatementQuery() {
    return "INSERT INTO `IntervalSchedulerModel`(`id`,`notificationId`,`experienceId`,`isRepeat`,`serializedDetails`,`scheduledTime`,`interval`) VALUES (?,?,?,?,?,?,?)";
  }

  public final String getUpdateStatementQuery() {
    return "UPDATE `IntervalSchedulerModel` SET `id`=?,`notificationId`=?,`experienceId`=?,`isRepeat`=?,`serializedDetails`=?,`scheduledTime`=?,`interval`=? WHERE `id`=?";
  }

  public final String getDeleteStatementQuery() {
    return "DELETE FROM `IntervalSchedulerModel` WHERE `id`=?";
  }

  /**
   * Reads each column by name, and the OrDefault getters cover a column that is absent or NULL.
   * isRepeat is resolved by hand: an index of -1 or a NULL value becomes false, and otherwise the
   * stored 0 or 1 is read as a boolean. The two time values are read back as longs, matching how
   * they were bound.
   */
  public final void loadFromCursor(FlowCursor flowCursor, IntervalSchedulerModel modelContainer) {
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
    modelContainer.setScheduledTime(flowCursor.getLongOrDefault("scheduledTime"));
    modelContainer.setInterval(flowCursor.getLongOrDefault("interval"));
  }

  /**
   * The id > 0 test short-circuits, so a model whose id is 0 or negative reports false with no
   * query. Otherwise a count query filtered by getPrimaryConditionClause checks for the row.
   */
  public final boolean exists(IntervalSchedulerModel modelContainer, DatabaseWrapper databaseWrapper) {
    return modelContainer.getId() > 0 && SQLite.selectCountOf(new IProperty[0]).from(IntervalSchedulerModel.class).where(this.getPrimaryConditionClause(modelContainer)).hasData(databaseWrapper);
  }

  /**
   * Builds the condition `id` = model id, the only key used to locate a row.
   */
  public final OperatorGroup getPrimaryConditionClause(IntervalSchedulerModel modelContainer) {
    final OperatorGroup clause = OperatorGroup.clause();
    clause.and(this.id.eq(Integer.valueOf(modelContainer.getId())));
    return clause;
  }

  /**
   * Pairs with the AUTOINCREMENT id column and with the id-less insert query above.
   */
  public final ModelSaver<IntervalSchedulerModel> createSingleModelSaver() {
    return new AutoIncrementModelSaver<IntervalSchedulerModel>();
  }

  /**
   * Supplies the empty model that loadFromCursor fills.
   */
  public final IntervalSchedulerModel newInstance() {
    return new IntervalSchedulerModel();
  }
}
