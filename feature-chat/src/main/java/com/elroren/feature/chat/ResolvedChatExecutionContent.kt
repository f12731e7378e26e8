/*
 * Pairs a JSON content object with an enum tag that records which of three sources produced it.
 */
package com.elroren.feature.chat

import kotlinx.serialization.json.JsonObject

data class ResolvedChatExecutionContent(
    val content: JsonObject,
    val source: Source,
) {
  enum class Source {
    StreamFrame,
    LegacyContentV2,
    Content,
  }
}
