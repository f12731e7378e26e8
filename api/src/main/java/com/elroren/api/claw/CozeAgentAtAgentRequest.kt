/*
 * Carries a request in which a source claw addresses one or more target claws, and converts it to
 * and from a BamValue object keyed by snake_case names. toJson and fromJson must use the same key
 * strings, or a round trip loses that field.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentAtAgentRequest(
    val projectId: String? = null,
    val sourceClawId: String? = null,
    val targets: List<CozeAgentAtAgentTarget>? = null,
    val replyToMessageId: String? = null,
    val mode: String? = null,
    val responseMessage: String? = null,
) : BamJsonSerializable {
    /**
     * The two id fields are Strings in Kotlin but are written through the int64 helper, and
     * fromJson reads them back with readInt64, so the two sides must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "source_claw_id" to bamInt64NumberOrNull(sourceClawId),
        "targets" to bamValueOrNull(targets),
        "reply_to_message_id" to bamValueOrNull(replyToMessageId),
        "mode" to bamValueOrNull(mode),
        "response_message" to bamValueOrNull(responseMessage),
    )

    companion object {
        // Returns null only for a null object; otherwise each field comes from its reader, and
        // each targets item is read as an object and parsed by CozeAgentAtAgentTarget.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentAtAgentRequest? {
            if (json == null) return null
            return CozeAgentAtAgentRequest(
                projectId = readInt64(json.fields["project_id"]),
                sourceClawId = readInt64(json.fields["source_claw_id"]),
                targets = readList(json.fields["targets"]) { item ->
                    readObject(item) { obj -> CozeAgentAtAgentTarget.fromJson(obj) }
                },
                replyToMessageId = readString(json.fields["reply_to_message_id"]),
                mode = readString(json.fields["mode"]),
                responseMessage = readString(json.fields["response_message"]),
            )
        }
    }
}
