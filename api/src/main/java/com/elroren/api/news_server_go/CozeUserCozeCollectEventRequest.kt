/*
 * Describes a collect-event request: an operate type plus event, session and scene strings. These
 * are written to and read from a BamValue object under snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeUserCozeCollectEventRequest(
    val operateType: CozeUserCollectOperateType? = null,
    val eventId: String? = null,
    val sessionId: String? = null,
    val scene: String? = null
) : BamJsonSerializable {
    /**
     * These keys must match the ones fromJson reads. For example, operateType is written as
     * "operate_type" and read back from that same key.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "operate_type" to bamValueOrNull(operateType), 
        "event_id" to bamValueOrNull(eventId), 
        "session_id" to bamValueOrNull(sessionId), 
        "scene" to bamValueOrNull(scene)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeCollectEventRequest? {
            if (json == null) return null
            return CozeUserCozeCollectEventRequest(
                operateType = CozeUserCollectOperateType.Companion.fromJson(json.fields["operate_type"]), 
                eventId = readString(json.fields["event_id"]), 
                sessionId = readString(json.fields["session_id"]), 
                scene = readString(json.fields["scene"])
            )
        }
    }
}
