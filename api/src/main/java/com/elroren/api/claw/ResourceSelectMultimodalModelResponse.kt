/*
 * Converts a response envelope with a code, a msg and a nested ResourceSelectMultimodalModelData
 * to and from a BamValue object. The nested part goes through its own type's toJson and fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceSelectMultimodalModelResponse(
  val code:String? = null,
  val msg:String? = null,
  val `data`:
      ResourceSelectMultimodalModelData? = null
) : BamJsonSerializable {
  /**
   * data is passed to bamValueOrNull as a whole object, and msg is passed the same way. code is
   * passed through the int64 number helper.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamInt64NumberOrNull(code), "msg" to bamValueOrNull(msg), "data" to bamValueOrNull(`data`))

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceSelectMultimodalModelResponse? {
      return if (json == null) {
        null
      } else {
        ResourceSelectMultimodalModelResponse(
          code = readInt64(json.fields["code"]),
          msg = readString(json.fields["msg"]),
          `data` = readObject(json.fields["data"]) {
        value -> ResourceSelectMultimodalModelData.fromJson(value)
      }
        )
      }
    }
  }
}
