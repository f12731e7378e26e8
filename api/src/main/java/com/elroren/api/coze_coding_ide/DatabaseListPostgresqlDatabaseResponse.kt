/*
 * Holds a list of database connection entries, a numeric code and a message, and converts them to
 * and from a BamValue object under the same snake_case keys in both directions.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DatabaseListPostgresqlDatabaseResponse(
  val databaseConnectionInfo: List<DatabaseDatabaseConnectionInfo>? = null,
  val code: Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "database_connection_info" to bamValueOrNull(databaseConnectionInfo),
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg)
    )

  companion object {
    // Each list element is read as an object and passed to
    // DatabaseDatabaseConnectionInfo.fromJson. Arguments are positional and follow the
    // constructor's order. A null object returns null.
    fun fromJson(json: BamValue.ObjectValue?): DatabaseListPostgresqlDatabaseResponse? = if (json == null) null else DatabaseListPostgresqlDatabaseResponse(
      readList(json.fields["database_connection_info"]) { value -> readObject(value) { item -> DatabaseDatabaseConnectionInfo.fromJson(item) } },
      readDouble(json.fields["code"]),
      readString(json.fields["msg"])
    )
  }
}
