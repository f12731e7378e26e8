/*
 * Converts a resume chat request to and from the Bam JSON value tree, pairing each camelCase
 * property with a snake_case key. toJson and the companion fromJson use the same five keys.
 * fromJson passes its constructor arguments by position in declaration order, so reordering the
 * properties means reordering the reads.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Resume chat Request
 */
data class DeveloperApiResumeChatRequest(
    val interruptMessageId: kotlin.String? = null,
    val conversationId: kotlin.String? = null,
    val toolOutputs: kotlin.collections.List<DeveloperApiToolOutput>? = null,
    val scene: DeveloperApiScene? = null,
    val resumeMessageId: kotlin.String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "interrupt_message_id" to bamValueOrNull(interruptMessageId),
        "conversation_id" to bamValueOrNull(conversationId),
        "tool_outputs" to bamValueOrNull(toolOutputs),
        "scene" to bamValueOrNull(scene),
        "resume_message_id" to bamValueOrNull(resumeMessageId)
    )

    companion object {
        // Returns null for a null object. tool_outputs is decoded in two steps: readList walks the
        // array, and for each element readObject passes it to DeveloperApiToolOutput.fromJson,
        // with the inner lambda's jv shadowing the outer one. scene is different: it goes straight
        // to DeveloperApiScene.fromJson with no readObject step.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiResumeChatRequest? {
            val obj = json ?: return null
            return DeveloperApiResumeChatRequest(
                readString(obj.fields["interrupt_message_id"]),
                readString(obj.fields["conversation_id"]),
                readList(obj.fields["tool_outputs"]) { jv ->
                    readObject(jv) { jv ->
                        DeveloperApiToolOutput.fromJson(jv)
                    }
                },
                DeveloperApiScene.fromJson(obj.fields["scene"]),
                readString(obj.fields["resume_message_id"])
            )
        }
    }
}
