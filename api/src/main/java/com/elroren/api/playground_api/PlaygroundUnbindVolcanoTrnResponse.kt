/*
 * Models the unbind reply as a code, a message and a nested data object. It converts them to and
 * from a BAM object and passes the nested part to PlaygroundUnbindVolcanoTrnData.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundUnbindVolcanoTrnResponse(
  val code: String? = null,
  val msg: String? = null,
  val data: PlaygroundUnbindVolcanoTrnData? = null,
) : BamJsonSerializable {
  /**
   * As in the transfer response, code is a String but is written as a 64-bit integer number.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(this.code),
    "msg" to bamValueOrNull(this.msg),
    "data" to bamValueOrNull(this.data),
  )

  companion object {
    // readObject is given PlaygroundUnbindVolcanoTrnData.fromJson as the parser for the nested
    // data field, so account_name is parsed there.
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundUnbindVolcanoTrnResponse? = json?.let {
      PlaygroundUnbindVolcanoTrnResponse(
        code = readInt64(it.fields["code"]),
        msg = readString(it.fields["msg"]),
        data = readObject(it.fields["data"]) { value -> PlaygroundUnbindVolcanoTrnData.fromJson(value) },
      )
    }
  }
}
