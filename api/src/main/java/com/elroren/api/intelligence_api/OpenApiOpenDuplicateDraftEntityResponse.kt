/*
 * Wraps the reply to the duplicate-draft call: a nested data object plus a code and a message,
 * read from and written to a BAM object. The code is held as a String but written as an int64
 * number. fromJson reads it back from that number with readInt64.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenApiOpenDuplicateDraftEntityResponse(
  val data: OpenApiOpenDuplicateDraftEntityData? = null,
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenApiOpenDuplicateDraftEntityResponse? = json?.let {
      OpenApiOpenDuplicateDraftEntityResponse(
        data = readObject(it.fields["data"]) { value -> OpenApiOpenDuplicateDraftEntityData.fromJson(value) },
        code = readInt64(it.fields["code"]),
        msg = readString(it.fields["msg"])
      )
    }
  }
}
