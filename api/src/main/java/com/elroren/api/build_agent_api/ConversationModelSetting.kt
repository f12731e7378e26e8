/*
 * Pairs a model name with an auto-fallback flag and converts them to and from a BAM object under
 * the keys model_name and set_auto_fallback.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ConversationModelSetting(
    val modelName: String? = null,
    val setAutoFallback: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "model_name" to bamValueOrNull(modelName),
    "set_auto_fallback" to bamValueOrNull(setAutoFallback)
  )

  companion object {
    // Returns null only for a null json. Otherwise each field is read from its key, with the
    // arguments in constructor order.
    fun fromJson(json: BamValue.ObjectValue?): ConversationModelSetting? =
      json?.let {
        ConversationModelSetting(
          readString(it.fields["model_name"]),
          readBoolean(it.fields["set_auto_fallback"]),
        )
      }
  }
}
