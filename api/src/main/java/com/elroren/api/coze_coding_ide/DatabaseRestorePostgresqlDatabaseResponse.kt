/*
 * Maps a rollback response's numeric code and message to and from a BamValue object keyed "code"
 * and "msg".
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 回滚响应
 */
data class DatabaseRestorePostgresqlDatabaseResponse(
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  /**
   * fromJson reads code with readDouble, so it is held as a Double even when it is a whole number
   * such as 0.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    Pair("code", bamValueOrNull(code)),
    Pair("msg", bamValueOrNull(msg)),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DatabaseRestorePostgresqlDatabaseResponse? {
      // A null object returns null.
      if (json == null) return null
      return DatabaseRestorePostgresqlDatabaseResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
