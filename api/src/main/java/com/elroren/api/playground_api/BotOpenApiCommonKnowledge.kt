/*
 * Maps a nullable list of knowledge entries to and from a BamValue object under the
 * "knowledge_infos" key, handing each entry to BotOpenApiKnowledgeInfo.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class BotOpenApiCommonKnowledge(
  val knowledgeInfos: List<BotOpenApiKnowledgeInfo>? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BotOpenApiCommonKnowledge? {
      if (json == null) return null
      // Each list element passes through readObject and then BotOpenApiKnowledgeInfo.fromJson,
      // which returns null for a null object.
      return BotOpenApiCommonKnowledge(
        knowledgeInfos = readList(json.fields["knowledge_infos"]) { readObject(it) { it0 ->
          BotOpenApiKnowledgeInfo.fromJson(it0)
        } },
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
      "knowledge_infos" to bamValueOrNull(knowledgeInfos),
  )
}
