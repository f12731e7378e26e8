/*
 * The result of an Acrosite call: a code, a message and a data payload, converted to and from a
 * BamValue object keyed "code", "msg" and "data". Instances are built through fromJson and written
 * back with toJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/** Acrosite结果 */
data class AcrositeAcrositeAPIResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: String? = null
) : BamJsonSerializable {
  /**
   * Although code is a String, it is written with bamInt64NumberOrNull, not bamValueOrNull, and
   * fromJson reads it with readInt64. The same pair handles _sort in AcrositeBuzList.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AcrositeAcrositeAPIResponse? {
      if (json == null) return null
      return AcrositeAcrositeAPIResponse(
        readInt64(json.fields["code"]),
        readString(json.fields["msg"]),
        readString(json.fields["data"])
      )
    }
  }
}
