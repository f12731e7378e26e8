/*
 * Converts a code and msg pair to and from a BamValue object. toJson writes the keys code and msg,
 * and fromJson reads those same keys back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ResourceSelectModelResponse(val code:String? = null, val msg:String? = null) : BamJsonSerializable {
  /**
   * code is held as a String, but it is written through bamInt64NumberOrNull and read back through
   * readInt64, while msg goes through the plain value and string helpers.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamInt64NumberOrNull(code), "msg" to bamValueOrNull(msg))

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceSelectModelResponse? {
      return if (json == null) {
        null
      } else {
        ResourceSelectModelResponse(code = readInt64(json.fields["code"]), msg = readString(json.fields["msg"]))
      }
    }
  }
}
