/*
 * Carries a space id, a cursor id and a numeric limit, and converts them to and from a BamValue
 * object with the same snake_case keys in both directions.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DatabaseListSpaceDatabaseRequest(
  val spaceId: String? = null,
  val cursorId: String? = null,
  val limit: Double? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "space_id" to bamValueOrNull(spaceId),
      "cursor_id" to bamValueOrNull(cursorId),
      "limit" to bamValueOrNull(limit)
    )

  companion object {
    // Arguments are positional in constructor order. A null object returns null instead of a
    // request with all three fields null.
    fun fromJson(json: BamValue.ObjectValue?): DatabaseListSpaceDatabaseRequest? = if (json == null) null else DatabaseListSpaceDatabaseRequest(
      readString(json.fields["space_id"]),
      readString(json.fields["cursor_id"]),
      readDouble(json.fields["limit"])
    )
  }
}
