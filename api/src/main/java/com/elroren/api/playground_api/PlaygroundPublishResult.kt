/*
 * Maps a publish outcome to and from a JSON object keyed by snake_case names, with every field
 * optional. toJson writes each property through bamValueOrNull, and fromJson reads the same four
 * keys back. The nested connector info and the status are handed to their own fromJson methods, so
 * the keys here and in those types must stay in step.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundPublishResult(
    val publishConnectorInfo: PlaygroundPublishConnectorInfo? = null,
    val publishResultStatus: PlaygroundPublishResultStatus? = null,
    val publishResultMsg: String? = null,
    val publishAuditFailedMsg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "publish_connector_info" to bamValueOrNull(publishConnectorInfo),
        "publish_result_status" to bamValueOrNull(publishResultStatus),
        "publish_result_msg" to bamValueOrNull(publishResultMsg),
        "publish_audit_failed_msg" to bamValueOrNull(publishAuditFailedMsg),
    )

    companion object {
        // A null object yields null rather than an empty result. A missing key gives null from the
        // map lookup, and that null is passed to its reader.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundPublishResult? {
            if (json == null) return null
            return PlaygroundPublishResult(
                publishConnectorInfo = readObject(json.fields["publish_connector_info"]) { PlaygroundPublishConnectorInfo.fromJson(it) },
                publishResultStatus = PlaygroundPublishResultStatus.fromJson(json.fields["publish_result_status"]),
                publishResultMsg = readString(json.fields["publish_result_msg"]),
                publishAuditFailedMsg = readString(json.fields["publish_audit_failed_msg"]),
            )
        }
    }
}
