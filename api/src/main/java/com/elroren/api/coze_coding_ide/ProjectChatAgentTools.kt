/*
 * Holds two optional tool switches, web search and image generation, and converts them to and from
 * a BamValue object with snake_case keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ProjectChatAgentTools(
    val enableWebSearch: Boolean? = null,
    val enableImageGen: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "enable_web_search" to bamValueOrNull(enableWebSearch),
      "enable_image_gen" to bamValueOrNull(enableImageGen),
  )

  companion object {
    // Returns null only when the object itself is null; each key read here must match its twin in
    // toJson for a round trip.
    fun fromJson(json: BamValue.ObjectValue?): ProjectChatAgentTools? = json?.let {
      ProjectChatAgentTools(
        enableWebSearch = it.fields["enable_web_search"].readBoolean(),
        enableImageGen = it.fields["enable_image_gen"].readBoolean(),
      )
    }
  }
}
