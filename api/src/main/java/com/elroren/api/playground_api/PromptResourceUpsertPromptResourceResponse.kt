/*
 * Converts the upsert-prompt-resource reply between a BamValue object and this data class;
 * fromJson reads the data, code and msg keys, and toJson writes the same three keys back.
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

data class PromptResourceUpsertPromptResourceResponse(
  val data: PromptResourceShowPromptResource? = null,
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PromptResourceUpsertPromptResourceResponse? = json?.let {
      PromptResourceUpsertPromptResourceResponse(
        data = it.fields["data"].readObject { item -> PromptResourceShowPromptResource.fromJson(item) },
        code = it.fields["code"].readInt64(),
        msg = it.fields["msg"].readString(),
      )
    }
  }

  /**
   * The code key is written with the int64 helper, matching readInt64 in fromJson, while data and
   * msg go through the generic bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )
}
