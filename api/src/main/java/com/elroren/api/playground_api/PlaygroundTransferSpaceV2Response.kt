/*
 * Holds the code and message of a space transfer reply and converts them to and from a BAM object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PlaygroundTransferSpaceV2Response(
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  /**
   * code is a String here, yet it is written with bamInt64NumberOrNull and read with readInt64, so
   * its JSON form is a number rather than text.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(this.code),
    "msg" to bamValueOrNull(this.msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundTransferSpaceV2Response? = json?.let {
      PlaygroundTransferSpaceV2Response(
        code = readInt64(it.fields["code"]),
        msg = readString(it.fields["msg"]),
      )
    }
  }
}
