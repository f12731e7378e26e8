/*
 * Holds an optional id and name for one knowledge entry, read from and written to a BamValue
 * object under "id" and "name"; BotOpenApiCommonKnowledge builds its list from these.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotOpenApiKnowledgeInfo(
  val id: String? = null,
  val name: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BotOpenApiKnowledgeInfo? {
      // Null input returns null, not an empty entry.
      if (json == null) return null
      return BotOpenApiKnowledgeInfo(
        id = readString(json.fields["id"]),
        name = readString(json.fields["name"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
      "id" to bamValueOrNull(id),
      "name" to bamValueOrNull(name),
  )
}
