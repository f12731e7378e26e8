/*
 * Describes one user action report and converts it to and from a BamValue object. toJson writes
 * each property under a snake_case key and fromJson reads the same keys back, so a key renamed on
 * one side must be renamed on the other. Every property is nullable and defaults to null, so a
 * report may carry only some fields.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * The three time values, timestampMs, stayTimeMs and incrementalStayedTime, are held as String. In
 * both directions they go through the int64 helpers instead of the plain value and string helpers
 * used for the other strings.
 */
data class CozeUserCozeUserActionReport(
    val actionType: CozeUserCozeUserActionType? = null,
    val sessionId: String? = null,
    val timestampMs: String? = null,
    val stayTimeMs: String? = null,
    val scene: String? = null,
    val incrementalStayedTime: String? = null,
    val objectType: String? = null,
    val objectId: String? = null,
    val feSessionId: String? = null,
    val attribute: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "action_type" to bamValueOrNull(actionType),
        "session_id" to bamValueOrNull(sessionId),
        "timestamp_ms" to bamInt64NumberOrNull(timestampMs),
        "stay_time_ms" to bamInt64NumberOrNull(stayTimeMs),
        "scene" to bamValueOrNull(scene),
        "incremental_stayed_time" to bamInt64NumberOrNull(incrementalStayedTime),
        "object_type" to bamValueOrNull(objectType),
        "object_id" to bamValueOrNull(objectId),
        "fe_session_id" to bamValueOrNull(feSessionId),
        "attribute" to bamValueOrNull(attribute),
    )

    companion object {
        // Returns null only for a null object. Each missing key leaves its property to whatever
        // the read helper yields. An action_type with no matching enum entry becomes a null
        // actionType, not an error.
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeUserActionReport? {
            if (json == null) return null
            return CozeUserCozeUserActionReport(
                actionType = CozeUserCozeUserActionType.fromJson(json.fields["action_type"]),
                sessionId = readString(json.fields["session_id"]),
                timestampMs = readInt64(json.fields["timestamp_ms"]),
                stayTimeMs = readInt64(json.fields["stay_time_ms"]),
                scene = readString(json.fields["scene"]),
                incrementalStayedTime = readInt64(json.fields["incremental_stayed_time"]),
                objectType = readString(json.fields["object_type"]),
                objectId = readString(json.fields["object_id"]),
                feSessionId = readString(json.fields["fe_session_id"]),
                attribute = readString(json.fields["attribute"]),
            )
        }
    }
}
