/*
 * Describes how suggested replies are produced: a mode, an optional custom prompt and a chain task
 * name. Each is written to and read from a Bam object under snake_case keys; the mode goes through
 * BotCommonSuggestReplyMode and the strings through the shared helpers.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotCommonSuggestReplyInfo(
    val suggestReplyMode: BotCommonSuggestReplyMode? = null,
    val customizedSuggestPrompt: String? = null,
    val chainTaskName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "suggest_reply_mode" to bamValueOrNull(suggestReplyMode),
        "customized_suggest_prompt" to bamValueOrNull(customizedSuggestPrompt),
        "chain_task_name" to bamValueOrNull(chainTaskName),
    )

    companion object {
        // Returns null only for a null object. Any present object yields an instance, and each key
        // is decoded on its own, so one missing field does not stop the others from being read.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonSuggestReplyInfo? = json?.let {
            BotCommonSuggestReplyInfo(
                suggestReplyMode = BotCommonSuggestReplyMode.fromJson(it.fields["suggest_reply_mode"]),
                customizedSuggestPrompt = it.fields["customized_suggest_prompt"].readString(),
                chainTaskName = it.fields["chain_task_name"].readString(),
            )
        }
    }
}
