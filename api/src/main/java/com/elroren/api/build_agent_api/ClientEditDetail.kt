/*
 * Carries an edit to a client message as a JSON object. toJson writes the two message ids and the
 * prompt blocks under snake_case keys, and fromJson reads the same keys back. Both directions must
 * use identical key strings, or a round trip loses the field.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ClientEditDetail(
    /** 可选。原始消息 id。 */
    val rawMsgId: String? = null,
    /** 可选。客户端本地的 message id。 */
    val localMsgId: String? = null,
    /** 可选。Prompt 内容块列表。 */
    val prompt: List<ClientPromptBlock>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "raw_msg_id" to bamValueOrNull(rawMsgId),
        "local_msg_id" to bamValueOrNull(localMsgId),
        "prompt" to bamValueOrNull(prompt),
    )

    companion object {
        // A null object yields null. Otherwise each prompt element is read as an object and passed
        // to ClientPromptBlock.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ClientEditDetail? {
            if (json == null) return null
            return ClientEditDetail(
                rawMsgId = readString(json.fields["raw_msg_id"]),
                localMsgId = readString(json.fields["local_msg_id"]),
                prompt = readList(json.fields["prompt"]) { value ->
                    readObject(value) { obj -> ClientPromptBlock.fromJson(obj) }
                },
            )
        }
    }
}
