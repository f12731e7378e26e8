/*
 * Carries the code and message that answer a prompt resource delete, converted to and from a
 * BamValue object under the code and msg keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PromptResourceDeletePromptResourceResponse(
    public val code: String? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
  /**
   * code is kept as a String but written through bamInt64NumberOrNull, and fromJson reads it with
   * readInt64, so both directions use the int64 helpers.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamInt64NumberOrNull(),
    "msg" to msg.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PromptResourceDeletePromptResourceResponse? = json?.let { v ->
      PromptResourceDeletePromptResourceResponse(
        code = v.fields["code"].readInt64(),
        msg = v.fields["msg"].readString(),
      )
    }
  }
}
