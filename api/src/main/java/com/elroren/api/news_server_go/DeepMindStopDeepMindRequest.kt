/*
 * Request body for stopping a deep-mind session: a single session id written to and read from the
 * "session_id" key of a BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeepMindStopDeepMindRequest(
    val sessionId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to sessionId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeepMindStopDeepMindRequest? {
            // Null input returns null; otherwise the id comes through readString, so it is handled
            // as a plain string here rather than through int64 helpers.
            if (json == null) {
                return null
            }
            return DeepMindStopDeepMindRequest(
                sessionId = json.fields["session_id"].readString(),
            )
        }
    }
}
