/*
 * Models the reply to a history notice query, made of a notice flag plus a code and message, and
 * converts it to and from an object value.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProjectGetProjectHistoryNoticeResponse(
  val notice: Boolean? = null,
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
"notice" to bamValueOrNull(notice),
"code" to bamInt64NumberOrNull(code),
"msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectGetProjectHistoryNoticeResponse? {
      // Null input returns null before any field is read.
      if (json == null) return null
      return ProjectGetProjectHistoryNoticeResponse(
json.fields["notice"].readBoolean(),
json.fields["code"].readInt64(),
json.fields["msg"].readString(),
      )
    }
  }
}
