/*
 * Holds a bot's knowledge-retrieval settings as a record whose properties are all optional, and
 * converts it to and from a BamValue object tree. toJson writes each property under a snake_case
 * key, and the companion fromJson reads the same keys back. Nested lists, objects and enum-like
 * values are handed to their own fromJson functions.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * topK is declared as a String, but both sides treat it as a 64-bit integer: toJson writes it with
 * bamInt64NumberOrNull and fromJson reads it with readInt64.
 */
data class BotCommonKnowledge(
    val knowledgeInfo: List<BotCommonKnowledgeInfo>? = null,
    val topK: String? = null,
    val minScore: Double? = null,
    val auto: Boolean? = null,
    val searchStrategy: BotCommonSearchStrategy? = null,
    val showSource: Boolean? = null,
    val noRecallReplyMode: BotCommonKnowledgeNoRecallReplyMode? = null,
    val noRecallReplyCustomizePrompt: String? = null,
    val showSourceMode: BotCommonKnowledgeShowSourceMode? = null,
    val recallStrategy: BotCommonRecallStrategy? = null,
    val knowledgeTypeMode: BotCommonKnowledgeTypeMode? = null
) : BamJsonSerializable {
    /**
     * Each key must stay identical to the one read in fromJson, or that property is looked up
     * under the wrong key and lost on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "knowledge_info" to bamValueOrNull(knowledgeInfo),
        "top_k" to bamInt64NumberOrNull(topK),
        "min_score" to bamValueOrNull(minScore),
        "auto" to bamValueOrNull(auto),
        "search_strategy" to bamValueOrNull(searchStrategy),
        "show_source" to bamValueOrNull(showSource),
        "no_recall_reply_mode" to bamValueOrNull(noRecallReplyMode),
        "no_recall_reply_customize_prompt" to bamValueOrNull(noRecallReplyCustomizePrompt),
        "show_source_mode" to bamValueOrNull(showSourceMode),
        "recall_strategy" to bamValueOrNull(recallStrategy),
        "knowledge_type_mode" to bamValueOrNull(knowledgeTypeMode)
    )

    companion object {
        // Returns null only for a null input. Otherwise each key is looked up on its own, and keys
        // it does not name are ignored. knowledge_info is read as a list whose items are unwrapped
        // by readObject before BotCommonKnowledgeInfo.fromJson parses them. recall_strategy is
        // also unwrapped by readObject first, while the enum-like fields get the raw value.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonKnowledge? {
            if (json == null) return null
            return BotCommonKnowledge(
                knowledgeInfo = readList(json.fields["knowledge_info"]) { item -> readObject(item) { BotCommonKnowledgeInfo.fromJson(it) } },
                topK = readInt64(json.fields["top_k"]),
                minScore = readDouble(json.fields["min_score"]),
                auto = readBoolean(json.fields["auto"]),
                searchStrategy = BotCommonSearchStrategy.fromJson(json.fields["search_strategy"]),
                showSource = readBoolean(json.fields["show_source"]),
                noRecallReplyMode = BotCommonKnowledgeNoRecallReplyMode.fromJson(json.fields["no_recall_reply_mode"]),
                noRecallReplyCustomizePrompt = readString(json.fields["no_recall_reply_customize_prompt"]),
                showSourceMode = BotCommonKnowledgeShowSourceMode.fromJson(json.fields["show_source_mode"]),
                recallStrategy = readObject(json.fields["recall_strategy"]) { item -> BotCommonRecallStrategy.fromJson(item) },
                knowledgeTypeMode = BotCommonKnowledgeTypeMode.fromJson(json.fields["knowledge_type_mode"])
            )
        }
    }
}
