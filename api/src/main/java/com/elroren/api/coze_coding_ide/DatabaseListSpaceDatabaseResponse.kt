/*
 * Holds a list of space database entries, the next cursor id, a numeric code and a message, and
 * converts them to and from a BamValue object under the same snake_case keys in both directions.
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

data class DatabaseListSpaceDatabaseResponse(
  val databases: List<DatabaseSpaceDatabaseInfo>? = null,
  val nextCursorId: String? = null,
  val code: Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "databases" to bamValueOrNull(databases),
      "next_cursor_id" to bamValueOrNull(nextCursorId),
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg)
    )

  companion object {
    // Each element of databases is read as an object and decoded by
    // DatabaseSpaceDatabaseInfo.fromJson. The other fields follow the constructor's order
    // positionally, and a null object returns null.
    fun fromJson(json: BamValue.ObjectValue?): DatabaseListSpaceDatabaseResponse? = if (json == null) null else DatabaseListSpaceDatabaseResponse(
      readList(json.fields["databases"]) { value -> readObject(value) { item -> DatabaseSpaceDatabaseInfo.fromJson(item) } },
      readString(json.fields["next_cursor_id"]),
      readDouble(json.fields["code"]),
      readString(json.fields["msg"])
    )
  }
}
