/*
 * Describes one side of a diff as a prompt, model info and conversation id. It is serialized to a
 * JSON object with snake_case keys and parsed back from one.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class MethodStructDiffModeConfig(
    val prompt: String? = null,
    val modelInfo: BotCommonModelInfo? = null,
    val conversationId: String? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("prompt" to bamValueOrNull(prompt), "model_info" to bamValueOrNull(modelInfo), "conversation_id" to bamValueOrNull(conversationId))

    companion object {
        // readObject hands the nested model_info object to BotCommonModelInfo.fromJson. A null
        // input object yields null instead of an instance.
        fun fromJson(json: BamValue.ObjectValue?): MethodStructDiffModeConfig? = if (json == null) null else MethodStructDiffModeConfig(
            prompt = readString(json.fields["prompt"]),
            modelInfo = readObject(json.fields["model_info"]) { BotCommonModelInfo.fromJson(it) },
            conversationId = readString(json.fields["conversation_id"]),
        )
    }
}
