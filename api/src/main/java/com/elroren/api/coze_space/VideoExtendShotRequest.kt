/*
 * Converts an extend-shot request to and from a Bam JSON object holding three optional strings:
 * two claw identifiers and wf_req_payload. The payload stays an opaque string here and is not
 * parsed as a nested object. toJson and fromJson use the same three keys, so a request survives a
 * round trip unchanged.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoExtendShotRequest(
    val clawSessionId: String? = null,
    val clawConversationId: String? = null,
    val wfReqPayload: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "claw_session_id" to clawSessionId.bamValueOrNull(),
            "claw_conversation_id" to clawConversationId.bamValueOrNull(),
            "wf_req_payload" to wfReqPayload.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoExtendShotRequest? {
            // Null input returns null before any field is read.
            if (json == null) return null
            return VideoExtendShotRequest(
                clawSessionId = json.fields["claw_session_id"].readString(),
                clawConversationId = json.fields["claw_conversation_id"].readString(),
                wfReqPayload = json.fields["wf_req_payload"].readString()
            )
        }
    }
}
