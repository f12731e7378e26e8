/*
 * Holds a code and a message and converts them to and from a JSON object under the keys code and
 * msg.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ModelDeleteFinetuneModelResponse(
  public val code: String? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  /**
   * code stays a String in Kotlin but is written through bamInt64NumberOrNull, and fromJson reads
   * it with readInt64, so both directions treat it as a 64-bit integer.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to code.bamInt64NumberOrNull(), "msg" to msg.bamValueOrNull())

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ModelDeleteFinetuneModelResponse? {
      if (json == null) return null
      return ModelDeleteFinetuneModelResponse(
          json.fields["code"].readInt64(),
          json.fields["msg"].readString(),
      )
    }
  }
}
