/*
 * Holds the reply to a database delete request as a numeric code and a message, converting it to
 * and from a JSON object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DatabaseDeletePostgresqlDatabaseResponse(
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DatabaseDeletePostgresqlDatabaseResponse? {
      val obj = json ?: return null
      return DatabaseDeletePostgresqlDatabaseResponse(
        readDouble(obj.fields["code"]),
        readString(obj.fields["msg"]),
      )
    }
  }
}
