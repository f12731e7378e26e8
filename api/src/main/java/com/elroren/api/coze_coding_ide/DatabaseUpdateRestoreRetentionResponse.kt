/*
 * Holds the reply to a restore-retention update: the retention in hours, plus a code and msg. It
 * converts to and from a BamValue object under the same names in snake_case.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * code is a Double like retentionHours, so an integer code such as 0 is held as 0.0. Each field
 * defaults to null.
 */
data class DatabaseUpdateRestoreRetentionResponse(
  val retentionHours: Double? = null,
  val code: Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "retention_hours" to bamValueOrNull(retentionHours),
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg)
  )

  companion object {
    // Returns null for a null object and otherwise reads only the three named keys.
    fun fromJson(json: BamValue.ObjectValue?): DatabaseUpdateRestoreRetentionResponse? {
      if (json == null) return null
      return DatabaseUpdateRestoreRetentionResponse(
        retentionHours = readDouble(json.fields["retention_hours"]),
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"])
      )
    }
  }
}
