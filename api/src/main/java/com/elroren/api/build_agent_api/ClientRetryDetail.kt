/*
 * Pairs a message id with a list of prompt blocks and converts both to and from a BAM JSON object.
 * Both directions use the keys "msg_id" and "prompt".
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ClientRetryDetail(
    val msgId: String? = null,
    val prompt: List<ClientPromptBlock>? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "msg_id" to bamValueOrNull(this.msgId),
            "prompt" to bamValueOrNull(this.prompt)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ClientRetryDetail? {
            if (json == null) return null
            // Prompt entries are decoded the same way as in ClientQueryDetail, each through
            // ClientPromptBlock.fromJson, after the null check above returns null for a missing
            // object.
            return ClientRetryDetail(
                msgId = readString(json.fields["msg_id"]),
                prompt = readList(json.fields["prompt"]) { value -> readObject(value, ClientPromptBlock::fromJson) }
            )
        }
    }
}
